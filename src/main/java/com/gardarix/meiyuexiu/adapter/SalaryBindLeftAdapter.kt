/*
 * Supplies the left-hand tag list for the salary-binding screen, one row per TagsBean in the list.
 * A checked bean gets a white row background and a colored marker strip, while unchecked rows get
 * transparent ones. The row root carries its bean as a tag and forwards clicks to the listener.
 * The adapter never toggles isChecked itself, so changes made by the caller appear only after the
 * adapter is notified.
 */
package com.gardarix.meiyuexiu.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.bean.commonbean.TagsBean

import java.util.ArrayList

/**
 * 绑定工资 左adapter
 */
class SalaryBindLeftAdapter(var context: Context, var list: ArrayList<TagsBean>?, var listener: View.OnClickListener) : RecyclerView.Adapter<SalaryBindLeftAdapter.MyHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): MyHolder {
        return MyHolder(LayoutInflater.from(context).inflate(R.layout.item_project_select_left, parent, false))
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows rather than an error.
        return list?.size ?: 0
    }

    override fun onBindViewHolder(holder: MyHolder?, position: Int) {
        val bean = list?.get(position)
        holder?.textView?.text = bean?.name
        // Both branches set both backgrounds because reused holders would otherwise keep the
        // checked look.
        if (bean!=null&&bean.isChecked) {
            holder?.v?.setBackgroundResource(R.color.white)
            holder?.spc?.setBackgroundResource(R.color.color_486EF9)
        }else{
            holder?.v?.setBackgroundResource(R.color.transparent)
            holder?.spc?.setBackgroundResource(R.color.transparent)
        }

        // The tag is set on the whole row view, which is also the click target.
        holder?.v?.tag = bean
        holder?.v?.setOnClickListener(listener)
    }

    class MyHolder(view: View) : RecyclerView.ViewHolder(view) {
        var v: View = view
        var spc: View = view.findViewById(R.id.spc)
        var textView: TextView = view.findViewById(R.id.textView)
    }
}
