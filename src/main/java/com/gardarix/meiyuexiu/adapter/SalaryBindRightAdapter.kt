/*
 * Lists salary options in a RecyclerView with a radio icon on each row, and lets the user select
 * at most one. Binding reads the SalaryBean at a row's position and labels it by salaryType plus
 * its 1-based position. It shows salaryPrice through DecimaStringFormat.deleteMostTwo with a yuan
 * suffix and mirrors isSelect on the icon. The selection lives in the beans of the shared list, so
 * a tap rewrites those flags and then redraws every row.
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
import com.gardarix.meiyuexiu.bean.SalaryBean
import com.gardarix.meiyuexiu.utils.DecimaStringFormat

class SalaryBindRightAdapter(var context: Context, var list: ArrayList<SalaryBean>) : RecyclerView.Adapter<SalaryBindRightAdapter.MyHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): MyHolder {
        return MyHolder(LayoutInflater.from(context).inflate(R.layout.item_project_select_right, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyHolder?, position: Int) {
        val bean = list[position]
        holder?.run {
            imageView.isSelected = bean.isSelect
        }
        // A salaryType of 1 picks the first label and any other value picks the second, so type 2
        // at position 0 shows 底薪+提成1.
        holder?.run {
            // Both kinds are numbered from 1.
            tvName.text = (if (bean.salaryType == 1) "保底" else "底薪+提成") + (position + 1)
        }
        holder?.run {
            tvPrice.text = DecimaStringFormat.deleteMostTwo(bean.salaryPrice) + "元"
        }
        holder?.run {
            // Single selection: clear every item, then toggle the tapped one
            v.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The old flag is read before all flags are cleared, so tapping the row that
                    // is already selected leaves no row selected.
                    val select = bean.isSelect
                    for (b in list)
                        b.isSelect = false
                    bean.isSelect = !select
                    // Every row is rebound because the row that was selected before could be
                    // anywhere in the list.
                    notifyDataSetChanged()
                }
            })
        }
        holder?.run {
            imageView.setImageResource(R.drawable.selector_radio)
        }
    }

    class MyHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        var v: View = view
        var tvName: TextView = view.findViewById(R.id.tvName)
        var tvPrice: TextView = view.findViewById(R.id.tvPrice)
        var imageView: ImageView = view.findViewById(R.id.imageView)
    }
}
