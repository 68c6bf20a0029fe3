/*
 * Shows LeaderCutSkuItem rows with a name, a price ending in 元, and a radio-style image. Tapping a
 * row flips that item's own isSelect flag and redraws the whole list. The selection is kept in the
 * list items themselves, so whoever holds the list can read the choices from it. The adapter's
 * isSelect flag only decides whether the radio image is drawn at all.
 */
package com.gardarix.meiyuexiu.activity.hairdressing.adapterFrag

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.bean.LeaderCutSkuItem
import com.gardarix.meiyuexiu.utils.DecimaStringFormat

import java.util.ArrayList

class ServicesProjectManageRightAdapter(
        var context: Context,
        var isSelect: Boolean,
        var list: ArrayList<LeaderCutSkuItem>
) : RecyclerView.Adapter<ServicesProjectManageRightAdapter.MyHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): MyHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_services_project_manage_right, parent, false)
        return MyHolder(v)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyHolder?, position: Int) {
        val item = list[position]
        // This selected state reaches the screen only through the selector drawable set further
        // down; when that drawable is cleared, it shows nothing.
        holder?.imageView?.isSelected = item.isSelect

        holder?.tvName?.text = item.skuItemName
        holder?.tvPrice?.text =

                "${DecimaStringFormat.DecimaTFormat(item.price)}元"

        // An exact comparison: a discountPrice of 0.0 keeps the price dark grey, and any other
        // value turns it blue. The text still shows price.
        if (item.discountPrice == 0.0) {
            holder?.tvPrice?.setTextColor(context.resources.getColor(R.color.color_333333))
        } else {
            holder?.tvPrice?.setTextColor(context.resources.getColor(R.color.color_486EF9))
        }

        // A new listener is set on every bind, so a recycled row toggles the item it shows now. It
        // toggles even when the adapter's isSelect is false.
        holder?.v?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                item.isSelect = !item.isSelect
                notifyDataSetChanged()
            }
        })

        if (isSelect) {
            holder?.imageView?.setImageResource(R.drawable.selector_radio)
        } else {
            holder?.imageView?.setImageDrawable(null)
        }

    }

    class MyHolder(view: View) : RecyclerView.ViewHolder(view) {
        var v = view;
        var tvName: TextView = view.findViewById(R.id.tvName)
        var tvPrice: TextView = view.findViewById(R.id.tvPrice)
        var imageView: ImageView = view.findViewById(R.id.imageView)

    }
}
