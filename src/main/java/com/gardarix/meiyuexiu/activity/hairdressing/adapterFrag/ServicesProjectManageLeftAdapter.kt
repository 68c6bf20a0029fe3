/*
 * Shows a list of GetCutSkusByLeader entries as rows labelled with their skuName, and lays them
 * out for either browsing or editing. When browsing, the item whose isOpen flag is set is
 * highlighted. In edit mode no row is highlighted, and each row shows a menu with delete and
 * update buttons. The row and both buttons hand their clicks to the single listener passed in, and
 * each view's tag holds its row's item.
 */
package com.gardarix.meiyuexiu.activity.hairdressing.adapterFrag

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.bean.GetCutSkusByLeader

import java.util.ArrayList

class ServicesProjectManageLeftAdapter(

        var context: Context,
        var isEdit: Boolean,
        var list: ArrayList<GetCutSkusByLeader>,
        var listener: View.OnClickListener
) : RecyclerView.Adapter<ServicesProjectManageLeftAdapter.MyHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): MyHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_services_project_manage_left, parent, false)
        return MyHolder(v)
    }

    override fun getItemCount(): Int {
        return list.size

    }

    override fun onBindViewHolder(holder: MyHolder?, position: Int) {

        // The delete/update menu appears only in edit mode; GONE also removes the space it would
        // take.
        holder?.layMenu?.visibility = if (isEdit) View.VISIBLE else View.GONE

        val item = list[position]
        holder?.textView?.text = item.skuName


        // Both branches set a background because holders are recycled, so a reused row could
        // otherwise keep an earlier row's highlight.
        if (item.isOpen) {
            holder?.v?.setBackgroundResource(R.color.white)
            holder?.spc?.setBackgroundResource(R.color.color_486EF9)
        } else {
            holder?.v?.setBackgroundResource(R.color.transparent)
            holder?.spc?.setBackgroundResource(R.color.transparent)
        }

        // In edit mode the open item is not highlighted
        if (isEdit) {
            holder?.v?.setBackgroundResource(R.color.transparent)
            holder?.spc?.setBackgroundResource(R.color.transparent)
        }


        // The tags let the shared listener find which item was clicked; it has to tell the row,
        // delete and update apart by the view it receives.
        holder?.v?.tag = item
        holder?.btnDelete?.tag = item
        holder?.btnUpdate?.tag = item

        holder?.v?.setOnClickListener(listener)
        holder?.btnDelete?.setOnClickListener(listener)
        holder?.btnUpdate?.setOnClickListener(listener)

    }

    /**
     * Views are looked up once per holder; if the layout lacks one of these ids, the non-null
     * property throws when the holder is built.
     */
    class MyHolder(view: View) : RecyclerView.ViewHolder(view) {
        var v = view;
        var spc: View = view.findViewById(R.id.spc)
        var layMenu: View = view.findViewById(R.id.layMenu)
        var textView: TextView = view.findViewById(R.id.textView)


        var btnDelete: TextView = view.findViewById(R.id.btnDelete)
        var btnUpdate: TextView = view.findViewById(R.id.btnUpdate)


    }
}
