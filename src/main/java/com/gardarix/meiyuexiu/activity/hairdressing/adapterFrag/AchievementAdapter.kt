/*
 * Binds a list of CutShopOnlineIncome entries to item_achievement rows in a RecyclerView, showing
 * each entry's subName, header image and formatted totalIncome. Clicks on any row's container go
 * to the one listener passed in, and the row's entry is set as that view's tag so the listener can
 * tell rows apart.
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
import com.gardarix.meiyuexiu.bean.CutShopOnlineIncome
import com.gardarix.meiyuexiu.utils.CommonUtil
import com.gardarix.meiyuexiu.utils.DecimaStringFormat

class AchievementAdapter(
    var context: Context,
    var listener:View.OnClickListener,
    var list: List<CutShopOnlineIncome>
):RecyclerView.Adapter<AchievementAdapter.ViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_achievement,parent,false))
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(viewHolder: ViewHolder?, i: Int) {
        val item = list[i]
        viewHolder?.tvName?.text = item.subName
        CommonUtil.showQiNiuImgRound(context,viewHolder!!.imgHeader,item.headerImg)
        // totalIncome is turned into a string and passed through DecimaStringFormat.DecimaTFormat,
        // then wrapped in a font tag so Html.fromHtml colours only the amount after the label.
        viewHolder?.tvScore?.text = Html.fromHtml("推广积分：<font color='#F57510'> ¥${DecimaStringFormat.DecimaTFormat(item.totalIncome.toString())}</font>")

        viewHolder?.layContainer?.setOnClickListener(listener)
        // The tag is set again on every bind because a recycled row would otherwise hand the
        // listener the entry it showed before.
        viewHolder?.layContainer?.tag = item
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var layContainer: View = itemView.findViewById(R.id.layContainer)
        var imgHeader: ImageView = itemView.findViewById(R.id.imgHeader)
        var tvName: TextView = itemView.findViewById(R.id.tvName)
        var tvScore: TextView = itemView.findViewById(R.id.tvScore)
    }

}
