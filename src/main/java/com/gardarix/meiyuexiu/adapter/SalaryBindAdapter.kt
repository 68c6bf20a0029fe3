/*
 * Binds each AccountRelation into an item_salary_bind row: a rounded header image, a marker for
 * unverified accounts, the name with position, the phone and an optional salary line. The salary
 * line appears only when price, month and type are all positive. Type 1 is labelled 保底, and any
 * other positive type is labelled 底薪+提成. Both labels are numbered by position plus one. Unlike
 * SalaryAdapter, this adapter sets no tag and no click listener on its rows.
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
import com.gardarix.meiyuexiu.bean.AccountRelation
import com.gardarix.meiyuexiu.utils.CommonUtil
import com.gardarix.meiyuexiu.utils.DecimaStringFormat

/**
 * 绑定领取工资页面adapter
 */
class SalaryBindAdapter(var context: Context?) : BaseRecyclerAdapter<AccountRelation>() {

    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return Holder(LayoutInflater.from(context).inflate(R.layout.item_salary_bind, parent, false))
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, i: Int, data: AccountRelation?) {
        val holder = viewHolder as Holder
        // The non-null assertion means a null item throws a NullPointerException here instead of
        // binding an empty row.
        CommonUtil.showQiNiuImgRound(context, holder.imgLeft, data!!.headerImg)
        // A verified account hides the marker, and an unverified one shows it.
        holder.imgNew.visibility = if (data.isVerify) View.GONE else View.VISIBLE
        holder.tvName.text = data.subName + "  " + data.position
        holder.tvPhone.text = "电话: " + data.phone

        // All three fields must be above zero, so price 3000 and month 6 with type 0 still hides
        // the line. Visibility is set in both branches because recycled holders keep whatever
        // state the previous item left.
        if (!(data.salaryPrice > 0 && data.salaryMonth > 0 && data.salaryType > 0)){//有勾选才显示
            holder.laySalary.visibility = View.GONE
        }else{
            holder.laySalary.visibility = View.VISIBLE
            // With type 2, the row at position 0 reads "底薪+提成1".
            if (data.salaryType==1){//1-保底，其他-底薪+提成
                holder.tvLeft.text = "保底${i + 1}"
            }else{
                holder.tvLeft.text = "底薪+提成${i + 1}"
            }
            // The price is passed through DecimaStringFormat.deleteZero before "元" is appended.
            holder.tvMiddle.text = "${DecimaStringFormat.deleteZero(data.salaryPrice.toString())}元"
            holder.tvRight.text = "${data.salaryMonth}月"
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var layItem: View = itemView.findViewById(R.id.layItem)
        var imgLeft: ImageView = itemView.findViewById(R.id.imgLeft)
        var imgNew: ImageView = itemView.findViewById(R.id.imgNew)
        var tvName: TextView = itemView.findViewById(R.id.tvName)
        var tvPhone: TextView = itemView.findViewById(R.id.tvPhone) //电话

        var laySalary: View = itemView.findViewById(R.id.laySalary)
        var tvLeft: TextView = itemView.findViewById(R.id.tvLeft)
        var tvMiddle: TextView = itemView.findViewById(R.id.tvMiddle)
        var tvRight: TextView = itemView.findViewById(R.id.tvRight)
    }
}
