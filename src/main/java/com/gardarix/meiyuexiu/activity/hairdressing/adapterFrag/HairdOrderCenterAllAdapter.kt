/*
 * Turns a list of SubAccountDto into rows that each show an avatar, a name and three order counts.
 * Each row's container keeps its dto as a tag and sends clicks to the supplied listener, which
 * reads the tag to tell which sub-account was picked.
 */
package com.gardarix.meiyuexiu.activity.hairdressing.adapterFrag

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.bean.SubAccountDto
import com.gardarix.meiyuexiu.utils.CommonUtil

class HairdOrderCenterAllAdapter(var context: Context, var list: List<SubAccountDto>, var listener: View.OnClickListener) :
        RecyclerView.Adapter<HairdOrderCenterAllAdapter.MyHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): MyHolder {
        return MyHolder(LayoutInflater.from(context).inflate(R.layout.item_haird_order_center_all, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyHolder?, position: Int) {
        var dto = list[position]
        // The tag is what the shared listener uses to find this row's dto.
        holder?.layContainer?.tag = list.get(position)
        holder?.layContainer?.setOnClickListener(listener)
        CommonUtil.showQiNiuImgRound(context,holder!!.imgHeader, dto.headerImg)
        holder.tvName.text = dto.subName
        // Html.fromHtml renders only the number in the given font color, e.g. newOrderNum 3 shows
        // "新订单: 3" with just the 3 colored.
        holder.tvNew.text = Html.fromHtml("新订单: <font color='#f57510'>" + dto.newOrderNum + "</font>")
        holder.tvIng.text = Html.fromHtml("进行中: <font color='#f57510'>" + dto.onOrderNum + "</font>")
        holder.tvTotal.text = Html.fromHtml("今日订单: <font color='#f57510'>" + dto.totalOrderNum + "</font>")
    }

    /**
     * Looks up each row view once when the holder is created, so binding only sets values; a
     * layout without one of these ids fails the cast.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var layContainer = itemView.findViewById(R.id.layContainer) as View
        var imgHeader = itemView.findViewById(R.id.imgHeader) as ImageView
        var tvName = itemView.findViewById(R.id.tvName) as TextView
        var tvNew = itemView.findViewById(R.id.tvNew) as TextView
        var tvIng = itemView.findViewById(R.id.tvIng) as TextView
        var tvTotal = itemView.findViewById(R.id.tvTotal) as TextView
    }

}
