/*
 * Shows LeaderCutSkuItem rows as a radio list with a name and a price. The selection lives in each
 * item's isSelect rather than in the adapter, so the caller can read the chosen item straight from
 * the list it passed in. Tapping a row makes it the only selected item and redraws the whole list.
 */
package com.gardarix.meiyuexiu.adapter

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

class ProjectSelectRightAdapter(var context: Context, var list: ArrayList<LeaderCutSkuItem>) : RecyclerView.Adapter<ProjectSelectRightAdapter.MyHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): MyHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_project_select_right, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyHolder?, position: Int) {
        val bean = list[position]
        // The selector drawable set below picks its checked or unchecked image from this selected
        // state.
        holder?.imageView?.isSelected = bean.isSelect
        holder?.tvName?.text = bean.skuItemName
        holder?.tvPrice?.text = DecimaStringFormat.deleteMostTwo(bean.price) + "元"
        // Prices turn the highlight color whenever discountPrice is anything other than exactly
        // 0.0.
        if (bean.discountPrice == 0.0) {
            holder?.tvPrice?.setTextColor(context.resources.getColor(R.color.color_333333))
        } else {
            holder?.tvPrice?.setTextColor(context.resources.getColor(R.color.color_486EF9))
        }
        // Single selection: clear every item, then select the tapped one
        holder?.v?.setOnClickListener {
            for (item in list) {
                item.isSelect = false
            }
            bean.isSelect = true
            // A full refresh is needed because the previously selected row may sit anywhere in the
            // list and must redraw as unchecked.
            notifyDataSetChanged()
        }
        holder?.imageView?.setImageResource(R.drawable.selector_radio)
    }


    class MyHolder(view: View) : RecyclerView.ViewHolder(view) {
        var v: View = view
        var tvName: TextView = view.findViewById(R.id.tvName)
        var tvPrice: TextView = view.findViewById(R.id.tvPrice)
        var imageView: ImageView = view.findViewById(R.id.imageView)
    }
}
