/*
 * Shows a list of Item entries in item_achievement_person rows, where each bind writes the entry's
 * income, formatted and coloured, into tvScore. The view holder looks up ten views once, when the
 * row is created, so later binds do not search the layout again. The adapter has no click handling
 * and holds no state beyond the context and list it was given.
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
import com.gardarix.meiyuexiu.bean.Item
import com.gardarix.meiyuexiu.utils.DecimaStringFormat

/**
 * One row per income entry; each row shows its own income.
 */
class AchievementPersonAdapter(
    var context: Context,
    var list: List<Item>
):RecyclerView.Adapter<AchievementPersonAdapter.ViewHolder>(){

    /**
     * Rows are inflated with the adapter's own context and attachToRoot false, leaving
     * RecyclerView to attach them to parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_achievement_person,parent,false))
    }

    /**
     * An empty list gives zero rows, so onBindViewHolder is not called and list is not indexed.
     */
    override fun getItemCount() = list.size

    /**
     * Only tvScore is set, so the other held views keep whatever the layout or a recycled row left
     * in them.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder?, i: Int) {
        // income goes through toString and DecimaStringFormat.DecimaTFormat, then sits inside a
        // font tag so that only the amount takes the colour.
        viewHolder?.tvScore?.text = Html.fromHtml("推广积分：<font color='#F57510'> ¥${DecimaStringFormat.DecimaTFormat(list[i].income.toString())}</font>")
    }

    /**
     * Each field is a non-null Kotlin type, so a missing id in item_achievement_person fails as
     * soon as the row is created rather than later during a bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvOrder: TextView = itemView.findViewById(R.id.tvOrder)
        var tvDate: TextView = itemView.findViewById(R.id.tvDate)
        var imgHeader: ImageView = itemView.findViewById(R.id.imgHeader)
        var tvName: TextView = itemView.findViewById(R.id.tvName)
        var tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
        var tvGuige: TextView = itemView.findViewById(R.id.tvGuige)
        var tvNum: TextView = itemView.findViewById(R.id.tvNum)
        var tvPriceTotal: TextView = itemView.findViewById(R.id.tvPriceTotal)
        var tvStatus: TextView = itemView.findViewById(R.id.tvStatus)
        var tvScore: TextView = itemView.findViewById(R.id.tvScore)
    }

}
