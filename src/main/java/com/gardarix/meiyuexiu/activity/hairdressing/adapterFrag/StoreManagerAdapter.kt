/*
 * Shows a list of staff entries as swipeable rows, each with a header image, "name(phone)", a
 * skill line and a position. An edit flag decides whether each row's delete label is visible, and
 * tapping that label passes the entry's subUserId to the StoreManagerItemListener given at
 * construction. The list is nullable but must be non-null whenever the RecyclerView counts items.
 * setIsEdit only stores the flag, so rows already on screen keep their old delete visibility until
 * they are bound again.
 */
package com.gardarix.meiyuexiu.activity.hairdressing.adapterFrag

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.daimajia.swipe.SwipeLayout
import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.bean.StoreManagerBean
import com.gardarix.meiyuexiu.utils.CommonUtil
import com.gardarix.meiyuexiu.view.SwipeLayout.RecyclerSwipeAdapter

/**
 * Function:店铺管理
 */

class StoreManagerAdapter(var context: Context, var list: List<StoreManagerBean.ResultBean.DirectorStaffListBean>?, var listener: StoreManagerItemListener) : RecyclerSwipeAdapter<StoreManagerAdapter.ViewHolder>() {

    /**
     * Read only in onBindViewHolder, so a change takes effect row by row as rows are rebound.
     */
    var isedit = false //是否是编辑模式


    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder
    {
        val view = LayoutInflater.from(context).inflate(R.layout.item_store_manag, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list throws NullPointerException here, so callers must assign a list before the
        // adapter is attached.
        return list!!.size
    }

    fun setIsEdit(isedit: Boolean) {
        this.isedit = isedit
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: StoreManagerAdapter.ViewHolder, position: Int) {
        val bean = list?.get(position)

        // Set on every bind, because holders are recycled and must not keep another mode.
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut)

        CommonUtil.showQiNiuImg(context,holder.imgView,bean?.headerImg)
        // With subName "A" and phone "123" this shows "A(123)"; a null bean or field prints the
        // literal text "null".
        holder.tv_name.text = "${bean?.subName}(${bean?.phone})"
        holder.tv_detail.text = "擅长：${bean?.expertSkill}"
        holder.tv_project.text = bean?.position

        // Both branches are needed, because a recycled holder would otherwise keep the visibility
        // left by its previous row.
        if (isedit)
        {
            holder.tvDelete.visibility = View.VISIBLE
        }else
        {
            holder.tvDelete.visibility = View.GONE
        }

        // The click passes subUserId, not the adapter position, so deletion stays tied to this
        // entry even if positions shift.
        holder.tvDelete.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if (bean != null) {
                    listener.mainclickItem(bean.subUserId)
                }
            }
        })

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var swipeLayout = itemView.findViewById(R.id.swipe) as SwipeLayout
        var tvDelete = itemView.findViewById(R.id.tv_delete) as TextView
        var imgView = itemView.findViewById(R.id.img_store_manag) as ImageView
        var tv_name = itemView.findViewById(R.id.tv_name) as TextView
        var tv_detail = itemView.findViewById(R.id.tv_detail) as TextView
        var tv_project = itemView.findViewById(R.id.tv_project) as TextView


    }


    //item点击事件
    interface StoreManagerItemListener {
        fun mainclickItem(id: Int)
    }

    /**
     * Every row uses the same swipe view id, whatever the position.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipe
    }
}
