/*
 * Lists SubaccountItem entries as item_barber_manage rows, each showing a header image, name with
 * phone, a description and a right-hand action button whose label, icon and visibility depend on
 * type. The listener passed in handles the action button and finds the row's item in its tag. The
 * adapter itself handles header image clicks: it reads the image url stored on layParent and opens
 * ImageScanActivity with that single url, which requires context to be a BaseActivity.
 */
package com.gardarix.meiyuexiu.activity.hairdressing.adapterFrag

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.ImageScanActivity
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.bean.SubaccountItem
import com.gardarix.meiyuexiu.utils.CommonUtil

class BarberManageAdapter:RecyclerView.Adapter<BarberManageAdapter.ViewHolder>, View.OnClickListener{
    // The clicked header image's parent carries the image url as its tag
    override fun onClick(v: View?) {
        // This relies on onBindViewHolder tagging layParent with the header url; a null url opens
        // the viewer with an empty page, and the view's parent is assumed to be layParent.
        var tag: String? = (v!!.parent as View).tag as String?
        val bundle = Bundle()
        // The url is wrapped in a one-element list because ImageScanActivity receives its images
        // under IMAGE_LIST as one serialized list.
        val list = ArrayList<String?>()
        list.add(tag)
        bundle.putSerializable(ImageScanActivity.IMAGE_LIST, list)
        bundle.putBoolean(ImageScanActivity.IS_EDIT,false)
        (context as BaseActivity).startActivity(ImageScanActivity::class.java, bundle)
    }

    /**
     * type picks the action button's text, icon and visibility in onBindViewHolder; the default
     * TYPE_ALL hides the button.
     */
    var type = BarberManageFragment.TYPE_ALL

    var context: Context? = null
    var list: ArrayList<SubaccountItem>? = null

    /**
     * After this constructor alone, list stays null, so getItemCount returns 0 until list is
     * assigned.
     */
    constructor()

    var listener: View.OnClickListener? = null

    constructor(context: Context, list: ArrayList<SubaccountItem>?,type: Int,listener: View.OnClickListener) : this(){
        this.context = context
        this.list = list
        this.type = type
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_barber_manage, parent, false))
    }

    override fun getItemCount(): Int {
        return list?.size ?:0
    }

    override fun onBindViewHolder(viewHolder: BarberManageAdapter.ViewHolder, i: Int) {
        val item = list?.get(i)

        CommonUtil.showQiNiuImg(context,viewHolder.img_header,item?.headerImg)
        // The url goes on layParent rather than on the image because onClick reads the tag from
        // the clicked view's parent.
        viewHolder.layParent.tag = item?.headerImg
        viewHolder.img_header.setOnClickListener(this)
        viewHolder.tv_name.text = "${item?.subName}(${item?.phone})"
        viewHolder.tv_tips.text = item?.desc
        CommonUtil.getProject(item)

        // The whole item is the tag so the shared listener can tell which subaccount's button was
        // pressed.
        viewHolder.actionRight.tag = item
        viewHolder.actionRight.setOnClickListener(listener)
        // TYPE_WORKING offers a rest action with the goods_shelve icon; any other type offers a
        // work action with icon_to_work.
        if(type == BarberManageFragment.TYPE_WORKING){
            viewHolder.actionRight.text = "休息"
            CommonUtil.showRoundDrawable(context!!, viewHolder.actionRight, R.drawable.goods_shelve,0,0,0)
        }else{
            viewHolder.actionRight.text = "工作"
            CommonUtil.showRoundDrawable(context!!, viewHolder.actionRight, R.drawable.icon_to_work,0,0,0)
        }
        // Visibility is set in both branches because a recycled holder would otherwise keep the
        // state from its previous bind.
        if(type == BarberManageFragment.TYPE_ALL){
            viewHolder.actionRight.visibility = View.GONE
        }else{
            viewHolder.actionRight.visibility = View.VISIBLE
        }
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var img_header: ImageView = itemView.findViewById(R.id.img_header)
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var tv_tips: TextView = itemView.findViewById(R.id.tv_tips)
        var tv_count: TextView = itemView.findViewById(R.id.tv_count)
        var actionRight: TextView = itemView.findViewById(R.id.actionRight)
        var layParent: RelativeLayout = itemView.findViewById(R.id.layParent)
    }
}
