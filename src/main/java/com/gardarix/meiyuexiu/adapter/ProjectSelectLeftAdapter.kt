/*
 * Lists GetCutSkusByLeader entries by skuName and highlights the ones whose isOpen is true. Every
 * row's root view stores its entry in tag and shares one click listener, so that listener reads
 * the tag to learn which entry was tapped.
 */
package com.gardarix.meiyuexiu.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.bean.GetCutSkusByLeader

class ProjectSelectLeftAdapter(var context: Context, var list: ArrayList<GetCutSkusByLeader>?, var listener: View.OnClickListener) : RecyclerView.Adapter<ProjectSelectLeftAdapter.MyHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): MyHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_project_select_left, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list shows no rows instead of failing.
        return list?.size ?: 0
    }

    override fun onBindViewHolder(holder: MyHolder?, position: Int) {
        val leader: GetCutSkusByLeader? = list?.get(position)
        holder?.textView?.text = leader?.skuName
        // Both branches set the backgrounds because holders are recycled, so a row that was
        // highlighted must be cleared explicitly.
        if (leader!=null && leader.isOpen){
            holder?.v?.setBackgroundResource(R.color.white)
            holder?.spc?.setBackgroundResource(R.color.color_486EF9)
        }else{
            holder?.v?.setBackgroundResource(R.color.transparent)
            holder?.spc?.setBackgroundResource(R.color.transparent)
        }
        // The tag is refreshed on every bind so that a recycled view hands the listener its
        // current entry, not an earlier one.
        holder?.v?.tag = leader
        holder?.v?.setOnClickListener(listener)
    }

    class MyHolder(view: View) : RecyclerView.ViewHolder(view) {
        var v: View = view
        var spc: View = view.findViewById(R.id.spc)
        var textView: TextView = view.findViewById(R.id.textView)
    }
}
