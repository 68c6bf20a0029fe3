/*
 * Shows the team's online income for one month: the total, the team size and a per-member list,
 * where each row opens that member's details. init sets year and month to the current month, fills
 * the date and month labels, and wires an AchievementAdapter over listData. loadData then requests
 * the income for "year-month", and showData fills the views. Picking a month in the date dialog
 * updates year and month, clears listData and loads again.
 */
package com.gardarix.meiyuexiu.activity.hairdressing

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.widget.TextView

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.activity.hairdressing.adapterFrag.AchievementAdapter
import com.gardarix.meiyuexiu.bean.CutShopOnlineIncome
import com.gardarix.meiyuexiu.bean.CutShopOnlineIncomeResult
import com.gardarix.meiyuexiu.bean.GetCutShopOnlineIncomeResult
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.utils.DecimaStringFormat
import com.gardarix.meiyuexiu.utils.ToastUtils
import com.gardarix.meiyuexiu.utils.city.view.DateSelectorDialog

import java.util.ArrayList
import java.util.Calendar

class AchievementActivity : BaseActivity(), View.OnClickListener {

    var tvPrice: TextView?=null
    var tvMonth: TextView?=null
    var tvNumber: TextView?=null
    var tvDate: TextView?=null
    var recyclerView: RecyclerView?=null
    /**
     * Shared with the adapter, so rows are changed in place and the adapter is notified rather
     * than replaced.
     */
    private var listData: MutableList<CutShopOnlineIncome>?=null
    var adapter:AchievementAdapter?=null

    override fun init() {
        tvPrice=findViewById(R.id.tvPrice)
        tvMonth=findViewById(R.id.tvMonth)
        tvNumber=findViewById(R.id.tvNumber)
        tvDate=findViewById(R.id.tvDate)
        recyclerView=findViewById(R.id.recyclerView)
        year= Calendar.getInstance().get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so the fourth month reads 3 and is stored as 4.
        this.month= Calendar.getInstance().get(Calendar.MONTH)+1
        tvDate?.text=year.toString()+"年"+month+"月"
        updateMonth()
        tvDate?.setOnClickListener(this)
        listData=ArrayList()
        adapter= AchievementAdapter(this,this, listData!!)
        recyclerView?.layoutManager= LinearLayoutManager(this)
        recyclerView?.adapter=adapter
    }

    override fun loadData() {
        super.loadData()
        // The period is sent as year, dash, month with no zero padding, so month 4 of year y
        // becomes "y-4".
        Api.getShopServiceIml().getCutShopOnlineIncome(year.toString()+"-"+month,
                ProgressSubscriber<GetCutShopOnlineIncomeResult>(this, object : SubscriberOnNextListener<GetCutShopOnlineIncomeResult>() {
                    override fun onNext(t: GetCutShopOnlineIncomeResult?) {
                        // A null response throws here; a failed one only shows the server's error
                        // message and leaves listData untouched.
                        if (t!!.success){
                            showData(t.result)
                        }else{
                            ToastUtils.s(t.error.message)
                        }
                    }

                }))
    }

    private fun showData(data: CutShopOnlineIncomeResult) {
        // The views and the list are non-null asserted, so this must only run after init.
        tvPrice!!.text=DecimaStringFormat.deleteZero(data.totalIncome.toString())
        tvNumber!!.text=data.teamNum.toString()
        // Rows are appended; a month pick clears the list before its load.
        listData!!.addAll(data.cutShopProxyDtos)
        adapter!!.notifyDataSetChanged()
        // Passes whether any row is present after the append.
        showRecyclerView(listData!!.size>0)
    }

    private var month: Int =0
    private var year: Int =0

    private fun updateMonth() {
        // The month number is wrapped in a coloured font tag and rendered through Html.fromHtml.
        tvMonth?.text=Html.fromHtml("团队<font color='#F57510'>$month</font>月业绩")
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tvDate->{
                showDateSelectorDialog()
            }
            R.id.layContainer->{
                // The tapped view's tag must be a CutShopOnlineIncome; the person screen receives
                // its header image and sub-user id.
                val data=v.tag as CutShopOnlineIncome
                val bundle= Bundle()
                bundle.putString(AchievementPersonActivity.IMG_HEADER,data.headerImg)
                bundle.putInt(AchievementPersonActivity.SUB_USER_ID,data.subUserId)
                startActivity(AchievementPersonActivity::class.java, bundle)
            }
        }
    }

    private var dateSelectorDialog: DateSelectorDialog? = null
    private fun showDateSelectorDialog() {
        // The dialog is built once and reused, but its listener is replaced on every show.
        if (dateSelectorDialog == null) {
            dateSelectorDialog =
                    DateSelectorDialog(this)
        }
        dateSelectorDialog?.show()
        dateSelectorDialog?.setOnAddressChangedListener(object :
                DateSelectorDialog.OnAddressChangedListener {
            override fun onCanceled() {
                dateSelectorDialog?.dismiss()
            }

            override fun onConfirmed(b: String, e: String) {
                // Updates the labels and fields, then loads the picked month in place of the rows.
                tvDate?.text=b+e
                // Each picked string ends in one unit character, as in the label built in init.
                // That character is dropped and the rest parsed, so a non-numeric remainder throws
                // NumberFormatException.
                year=b.substring(0,b.length-1).toInt()
                month=e.substring(0,e.length-1).toInt()
                updateMonth()
                listData?.clear()
                loadData()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_achievement
    }

}
