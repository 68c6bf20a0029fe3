/*
 * Binds each SalaryBean into an item_salary_son row that shows a numbered label, the amount in
 * yuan and a month count. Each row's container carries its bean as a tag and forwards clicks to
 * the shared onClickListener, so that listener can read the clicked bean from the view's tag. The
 * isSalary flag chooses one label text for every row.
 */
package com.gardarix.meiyuexiu.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.bean.SalaryBean
import com.gardarix.meiyuexiu.utils.DecimaStringFormat

/**
 * 工资列表adapter
 */
class SalaryAdapter(var context: Context?, var isAll: Boolean,var isSalary: Boolean, var onClickListener: View.OnClickListener) : BaseRecyclerAdapter<SalaryBean>() {

    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return Holder(LayoutInflater.from(context).inflate(R.layout.item_salary_son, parent, false))
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, i: Int, data: SalaryBean?) {
        val holder = viewHolder as Holder
        // The bean is stored as the tag so one listener instance can serve all rows.
        holder.layContainer.setOnClickListener(onClickListener)
        holder.layContainer.tag = data

        // The number is the position plus one, so with isSalary false the row at position 0 reads
        // "保底1".
        holder.tvLeft.text = "${if (isSalary) "底薪+提成" else "保底"}${i + 1}"
        // The price text goes through DecimaStringFormat.deleteZero before "元" is appended.
        holder.tvMiddle.text = "${DecimaStringFormat.deleteZero(data?.salaryPrice.toString())}元"
        holder.tvRight.text = "${data?.salaryMonth}月"
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var layContainer: View = itemView.findViewById(R.id.layContainer)
        var tvLeft: TextView = itemView.findViewById(R.id.tvLeft)
        var tvMiddle: TextView = itemView.findViewById(R.id.tvMiddle)
        var tvRight: TextView = itemView.findViewById(R.id.tvRight)
    }
}
