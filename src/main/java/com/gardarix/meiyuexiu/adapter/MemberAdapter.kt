/*
 * Renders each ShopBasicData as a membership-card row. onCreate inflates the row and caches its
 * views in Holder, and onBind fills them in. isNumType chooses between a count-based card (number
 * of uses and price per use) and a recharge card (recharge price and per-item discounts). When an
 * item has no memberBean, only the bare labels are shown and the state tag is hidden. Tapping the
 * state tag sends the card id and the opposite sale flag through callback, so the caller applies
 * the change and rebinds.
 */
package com.gardarix.meiyuexiu.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.bean.ShopBasicData
import com.gardarix.meiyuexiu.utils.DecimaStringFormat

class MemberAdapter(var context: Context?, val isAll: Boolean, val isNumType: Boolean, var callback:(Int?,Int?)->Unit) : BaseRecyclerAdapter<ShopBasicData>() {
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_member, parent, false)
        return Holder(view)
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, position: Int, data: ShopBasicData?) {
        val holder = viewHolder as Holder
        holder.tvTitle.text = data?.cutBaseName
        if (!isAll){
            holder.tvSet.visibility = View.GONE
        }
        val memberBean = data?.memberBean
        // With no card attached, every label shows its prefix with an empty value and nothing can
        // be toggled.
        if (memberBean == null){
            holder.tvSale.text = "售价:"
            if (isNumType){
                holder.tvRechreOrNum.text = "次数："
                holder.tvZK.text = "每次："
            }else{
                holder.tvRechreOrNum.text = "充值价："
                holder.tvZK.text = "折扣："
            }
            holder.tvState.visibility = View.GONE
        }else{
            holder.tvSale.text = "售价:"+DecimaStringFormat.deleteMostTwo(memberBean.sellPrice)
            if (isNumType){
                holder.tvRechreOrNum.text = "次数："+memberBean.num
                // The price per use is sellPrice divided by num; for example, 300 over 10 uses
                // gives 30 before formatting.
                holder.tvZK.text = "每次："+DecimaStringFormat.deleteMostTwo(memberBean.sellPrice/memberBean.num)
            }else{
                holder.tvRechreOrNum.text = "充值价："+DecimaStringFormat.deleteMostTwo(memberBean.investPrice)
                var content =""
                // Each discount item adds its sku name, its formatted discount and "折" plus two
                // spaces. An empty list leaves only the "折扣：" prefix.
                for (project in memberBean.cardSkuItemList){
                    content += project.skuName+DecimaStringFormat.deleteMostTwo(project.discount)+"折  "
                }
                holder.tvZK.text = "折扣："+content
            }
            holder.tvState.visibility = View.VISIBLE
            // A buyFlag of 0 means on sale. Any other value is shown as sale-restricted in the red
            // color.
            if (memberBean.buyFlag==0){
                holder.tvState.text = "出售中"
                holder.tvState.setTextColor(context!!.resources.getColor(R.color.color_fad10b))
            }else{
                holder.tvState.text = "已限售"
                holder.tvState.setTextColor(context!!.resources.getColor(R.color.color_FD6260))
            }
            // Toggles the sale state: passes the card id and the flag to switch to
            holder.tvState.setOnClickListener { 
                callback(memberBean.id ,if (memberBean.buyFlag==0) 1 else 0 )
            }
        }
    }

    /**
     * The six text views are looked up once per inflated row, so rebinding does not search the
     * view tree again.
     */
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTitle:TextView = itemView.findViewById(R.id.tvTitle)
        var tvSet:TextView = itemView.findViewById(R.id.tvSet)
        var tvSale:TextView = itemView.findViewById(R.id.tvSale)
        var tvRechreOrNum:TextView = itemView.findViewById(R.id.tvRechreOrNum)
        var tvZK:TextView = itemView.findViewById(R.id.tvZK)
        var tvState:TextView = itemView.findViewById(R.id.tvState)
    }

}
