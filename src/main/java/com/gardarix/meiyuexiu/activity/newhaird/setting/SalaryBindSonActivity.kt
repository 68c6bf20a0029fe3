/*
 * Lets the user pick one salary scheme from two fixed categories and bind it to the staff account
 * passed in the intent. The left list holds the two categories, ids 1 and 2, with the first
 * checked at start. loadData fetches each category's schemes into its own list, and whichever
 * response belongs to the checked category fills the right-hand list. Switching category rebuilds
 * the right adapter over the other list and clears selections in the list being hidden. The
 * header's right text submits the selected scheme with the account's staffId, then returns
 * RESULT_OK and closes.
 */
package com.gardarix.meiyuexiu.activity.newhaird.setting

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.adapter.SalaryBindLeftAdapter
import com.gardarix.meiyuexiu.adapter.SalaryBindRightAdapter
import com.gardarix.meiyuexiu.bean.AccountRelation
import com.gardarix.meiyuexiu.bean.CommonBean
import com.gardarix.meiyuexiu.bean.SalaryBean
import com.gardarix.meiyuexiu.bean.ZXBean
import com.gardarix.meiyuexiu.bean.commonbean.TagsBean
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.view.HeadView

class SalaryBindSonActivity : BaseActivity(), View.OnClickListener {
    private var layContainer: View? = null
    private var recyclerViewLeft: RecyclerView? = null
    private var recyclerViewRight: RecyclerView? = null
    private var headView: HeadView? = null
    /**
     * Read from the "commonBean" extra in init; only its staffId is used, as the target of the
     * binding on submit.
     */
    var account: AccountRelation? = null
    var leftAdapter: SalaryBindLeftAdapter? = null
    private var rightAdapter: SalaryBindRightAdapter? = null
    /**
     * The two fixed categories: index 0 has id 1 (guaranteed minimum) and index 1 has id 2 (base
     * plus commission); onClick keeps exactly one of them checked.
     */
    var listLeft: ArrayList<TagsBean> = ArrayList()
    /**
     * Schemes of category 1, replaced by each response to the first request in loadData.
     */
    var listRight: ArrayList<SalaryBean> = ArrayList()
    /**
     * Schemes of category 2, filled by the second request in loadData.
     */
    var listRightSalary: ArrayList<SalaryBean> = ArrayList()
    override fun init() {
        account = intent.getSerializableExtra("commonBean") as AccountRelation
        headView = findViewById(R.id.headView)
        layContainer = findViewById(R.id.layContainer)
        recyclerViewLeft = findViewById(R.id.recyclerViewLeft)
        recyclerViewRight = findViewById(R.id.recyclerViewRight)
        recyclerViewLeft?.layoutManager = LinearLayoutManager(this)
        recyclerViewRight?.layoutManager = LinearLayoutManager(this)
        headView?.setRightTextOnClick(this)
        // Starting with the first category checked is what lets the first response in loadData
        // show its list without any tap.
        listLeft.add(TagsBean("保底", true, 1))
        listLeft.add(TagsBean("底薪+提成", false, 2))
        // The activity is passed as click listener, and onClick reads the tapped leftContainer
        // view's tag as its TagsBean.
        leftAdapter = SalaryBindLeftAdapter(this, listLeft, this)
        recyclerViewLeft?.adapter = leftAdapter

    }

    override fun loadData() {
        super.loadData()
        //保底分类的列表
        Api.getShopServiceIml().getHairSalaryDataList(1, ProgressSubscriber(this, object : SubscriberOnNextListener<ZXBean<List<SalaryBean>?>>() {
            override fun onNext(t: ZXBean<List<SalaryBean>?>?) {
                // A null result leaves the category empty.
                listRight = t?.result as ArrayList<SalaryBean>? ?: ArrayList()
                // If the user switched category before this response arrived, the list is only
                // stored and is shown when they switch back.
                if (listLeft[0].isChecked) {
                    rightAdapter = SalaryBindRightAdapter(this@SalaryBindSonActivity, listRight)
                    recyclerViewRight?.adapter = rightAdapter
                }
            }
        }))
        //底薪+提成分类的列表
        Api.getShopServiceIml().getHairSalaryDataList(2, ProgressSubscriber(this, object : SubscriberOnNextListener<ZXBean<List<SalaryBean>?>>() {
            override fun onNext(t: ZXBean<List<SalaryBean>?>?) {
                listRightSalary = t?.result as ArrayList<SalaryBean>? ?: ArrayList()
                // A null result here likewise leaves category 2 empty.
                if (listLeft[1].isChecked) {
                    rightAdapter = SalaryBindRightAdapter(this@SalaryBindSonActivity, listRightSalary)
                    recyclerViewRight?.adapter = rightAdapter
                }
            }
        }))

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_project_select
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.leftContainer -> {
                val bean: TagsBean = v?.tag as TagsBean
                // Tapping the category that is already checked does nothing, so the current list
                // and its selections stay as they are.
                if (bean.isChecked) return
                for (category in listLeft) {
                    category.isChecked = false
                }
                bean.isChecked = true
                leftAdapter?.notifyDataSetChanged()

                // For example, tapping id 2 shows listRightSalary and clears isSelect in
                // listRight, so submit can only find a selection in the visible list.
                if (bean.id == 1) {
                    rightAdapter = SalaryBindRightAdapter(this, listRight);
                    recyclerViewRight?.adapter = rightAdapter
                    for (salary in listRightSalary) {
                        salary.isSelect = false
                    }
                } else {
                    rightAdapter = SalaryBindRightAdapter(this, listRightSalary);
                    recyclerViewRight?.adapter = rightAdapter
                    for (salary in listRight) {
                        salary.isSelect = false
                    }
                }

            }
            R.id.right_text -> {
                // Both lists are scanned, and if several items are selected the last one found
                // wins, with category 2 scanned after category 1.
                var bdSelect: SalaryBean? = null
                for (bean in listRight) {
                    if (bean.isSelect) {
                        bdSelect = bean
                    }
                }
                for (bean in listRightSalary) {
                    if (bean.isSelect) {
                        bdSelect = bean
                    }
                }
                // With nothing selected the tap is ignored silently and no request is made.
                if (bdSelect == null) return
                Api.getShopServiceIml().addOrUpdateSubSalaryData(account!!.staffId, bdSelect.id, ProgressSubscriber(this,object :SubscriberOnNextListener<CommonBean>(){
                    override fun onNext(t: CommonBean?) {
                        val result = t!!.result
                        // On an unsuccessful result nothing is shown and the screen stays open.
                        if (result!!.isSuccess){
                            setResult(Activity.RESULT_OK)
                            showMsg("设置成功");
                            this@SalaryBindSonActivity.finish()
                        }
                    }
                }))


            }
        }

    }
}
