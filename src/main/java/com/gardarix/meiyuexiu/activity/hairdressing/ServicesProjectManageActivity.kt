/*
 * Manages a leader's service categories (left list) and the service items of the open category
 * (right list), and assigns selected items to staff. Both adapters hold the same list instances as
 * the activity, so every refresh clears and refills them in place and then calls
 * notifyDataSetChanged. With the IS_SELECT extra true, the screen edits the item set of one
 * SubaccountItem and the header text submits it. Otherwise the header text toggles an edit mode
 * for deleting and updating categories, and btnRight assigns the selection to barbers. Add and
 * update screens return through onActivityResult, which reloads the data.
 */
package com.gardarix.meiyuexiu.activity.hairdressing

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.google.gson.Gson
import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.activity.hairdressing.adapterFrag.ServicesProjectManageLeftAdapter
import com.gardarix.meiyuexiu.activity.hairdressing.adapterFrag.ServicesProjectManageRightAdapter
import com.gardarix.meiyuexiu.app.MyApplication
import com.gardarix.meiyuexiu.bean.CommonBean
import com.gardarix.meiyuexiu.bean.GetCutSkusByLeader
import com.gardarix.meiyuexiu.bean.GetCutSkusByLeaderResult
import com.gardarix.meiyuexiu.bean.HairdOrderCenterAllAdapterResult
import com.gardarix.meiyuexiu.bean.ItemBean
import com.gardarix.meiyuexiu.bean.LeaderCutSkuItem
import com.gardarix.meiyuexiu.bean.ServiceSelect
import com.gardarix.meiyuexiu.bean.SubAccountDto
import com.gardarix.meiyuexiu.bean.SubaccountItem
import com.gardarix.meiyuexiu.bean.commonbean.TagsBean
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.utils.CommonUtil
import com.gardarix.meiyuexiu.view.CommonConfirmListDialog
import com.gardarix.meiyuexiu.view.CommonListDialog
import com.gardarix.meiyuexiu.view.GridItemDivider
import com.gardarix.meiyuexiu.view.HeadView
import com.gardarix.meiyuexiu.view.SimpleConfirmDialog

/**
 * 服务项目管理
 */
class ServicesProjectManageActivity : BaseActivity(), View.OnClickListener, CommonConfirmListDialog.CallBack,CommonListDialog.CallBack {

    private var recyclerViewLeft: RecyclerView? = null
    private var recyclerViewRight: RecyclerView? = null
    private var layContainer: View? = null
    private var btnLeft: TextView? = null
    private var btnRight: TextView? = null
    private var headView: HeadView? = null
    /**
     * Read from the IS_SELECT extra in init; false unless the caller sets it.
     */
    private var isSelect = false
    /**
     * Categories from the server; leftAdapter keeps this same instance, so it is never reassigned.
     */
    private var list = ArrayList<GetCutSkusByLeader>()
    private var leftAdapter: ServicesProjectManageLeftAdapter? = null
    private var rightAdapter: ServicesProjectManageRightAdapter? = null
    /**
     * True while the left list is in edit mode; the right list stays hidden for that time.
     */
    private var isEdit = false
    /**
     * Items of the single open category; rightAdapter keeps this same instance.
     */
    private var listRight = ArrayList<LeaderCutSkuItem>()
    /**
     * Filled by loadBarber only when empty, so later assignment taps reuse it without a request.
     */
    private var listBarber = ArrayList<ItemBean>()
    /**
     * Set only in select mode; its leaderCutSkillList marks which items start selected.
     */
    private var item: SubaccountItem? = null

    companion object {
        var IS_SELECT = "isSelect"
        var ITEM = "item"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_services_project_manage
    }

    override fun init() {
        // The field's own value, false, serves as the default when the extra is absent.
        isSelect = intent.getBooleanExtra(IS_SELECT, isSelect)
        headView = findViewById(R.id.headView) as HeadView?
        btnLeft = findViewById(R.id.btnLeft) as TextView?
        btnRight = findViewById(R.id.btnRight) as TextView?
        layContainer = findViewById(R.id.layContainer)
        recyclerViewLeft = findViewById(R.id.recyclerViewLeft) as RecyclerView?
        recyclerViewRight = findViewById(R.id.recyclerViewRight) as RecyclerView?
        recyclerViewLeft?.layoutManager = LinearLayoutManager(this)
        recyclerViewRight?.layoutManager = LinearLayoutManager(this)
        val divider = GridItemDivider.Builder(this)
                .setHorizontalSpan(R.dimen.dp_2)
                .setVerticalSpan(0)
                .setColorResource(R.color.white)
                .setShowLastLine(true)
                .build()
        recyclerViewLeft?.addItemDecoration(divider)
        // The activity is the last argument; onClick reads the tag of btnDelete, btnUpdate and
        // leftContainer views as a GetCutSkusByLeader.
        leftAdapter = ServicesProjectManageLeftAdapter(this, isEdit, list, this)
        rightAdapter = ServicesProjectManageRightAdapter(this, isSelect, listRight)
        recyclerViewLeft?.adapter = leftAdapter
        recyclerViewRight?.adapter = rightAdapter
        headView?.setRightTextOnClick(this)
        btnLeft?.setOnClickListener(this)
        btnRight?.setOnClickListener(this)
        if (isSelect) {
            // Select mode needs a SubaccountItem under ITEM; the cast throws if it is missing.
            item = intent.getSerializableExtra(ITEM) as SubaccountItem
            // Adding and assigning are hidden in select mode; only the header's "完成" acts there.
            btnLeft?.visibility = View.GONE
            btnRight?.visibility = View.GONE
            headView?.setRightText("完成")
        }
    }

    /**
     * Fetches the leader's sub-accounts; an empty or null list returns without a dialog, otherwise
     * the dialog opens from this callback.
     */
    private fun loadBarber() {
        Api.getShopServiceIml().getAllSubAccount(MyApplication.getLeaderId(), ProgressSubscriber<HairdOrderCenterAllAdapterResult>(mContext, object : SubscriberOnNextListener<HairdOrderCenterAllAdapterResult>() {
            override fun onNext(t: HairdOrderCenterAllAdapterResult?) {
                val list = t?.result?.subAccountList
                val size = list?.size ?: 0
                if (size <= 0) {
                    return
                }
                listBarber.addAll(paseList(list))
                showSelectDialog()
            }
        }))
    }

    /**
     * Maps each account to an unselected ItemBean whose id is subUserId; a null input yields an
     * empty list.
     */
    private fun paseList(list: List<SubAccountDto>?): List<ItemBean> {
        val listReuslt = ArrayList<ItemBean>()
        list?.let {
            list.forEach {
                listReuslt.add(ItemBean(it.headerImg, it.subName, it.position, false, it.subUserId))
            }
        }
        return listReuslt
    }

    /**
     * An empty result clears both lists and shows the empty view. Otherwise the categories are
     * replaced; select mode opens the category chosen by initSelect, while management mode opens
     * the first one.
     */
    override fun loadData() {
        super.loadData()
        Api.getShopServiceIml().getCutSkusByLeader(ProgressSubscriber<GetCutSkusByLeaderResult>(this, object : SubscriberOnNextListener<GetCutSkusByLeaderResult>() {
            override fun onNext(t: GetCutSkusByLeaderResult?) {
                val list = t?.result
                if (list == null || list.size == 0) {
                    // The deleted categories and their items leave the lists too.
                    this@ServicesProjectManageActivity.list.clear()
                    listRight.clear()
                    leftAdapter?.notifyDataSetChanged()
                    rightAdapter?.notifyDataSetChanged()
                    showRecyclerView(false)
                    return
                }
                showRecyclerView(true)
                this@ServicesProjectManageActivity.list.clear()
                this@ServicesProjectManageActivity.list.addAll(list)
                var listC: ArrayList<LeaderCutSkuItem>? = null
                if (isSelect) {
                    listC = initSelect(t)
                } else {
                    list[0].isOpen = true
                    listC = this@ServicesProjectManageActivity.list[0].skuItemList
                }
                leftAdapter?.notifyDataSetChanged()
                listRight.clear()
                // A null listC leaves the right list empty.
                listRight.addAll(listC ?: ArrayList())
                rightAdapter?.notifyDataSetChanged()
            }
        }))
    }

    /**
     * Marks every item whose pair (category id, item id) matches an entry of item's
     * leaderCutSkillList, opens the first category holding a match and returns its items. Example:
     * categories A(id 1, items 10, 11) and B(id 2, item 20) with the entry (2, 20) select item 20,
     * open B and return B's items; with no entry matching, A is opened and A's items returned.
     * Calling it with an empty result throws at it[0]; loadData only calls it after its empty
     * check.
     */
    fun initSelect(t: GetCutSkusByLeaderResult?): ArrayList<LeaderCutSkuItem>? {
        var i: Int = 0
        var listC: ArrayList<LeaderCutSkuItem>? = null
        t?.result?.forEach {
            var leader = it
            it.skuItemList.forEach { sub ->
                item?.leaderCutSkillList?.forEach {
                    if (it.skuId == leader.id && it.skuItemId == sub.id) {
                        sub.isSelect = true
                        // i only moves from 0 to 1, so later matches are still selected but do not
                        // change the open category.
                        if (i == 0) {
                            listC = leader.skuItemList
                            leader.isOpen = true
                            i++
                        }
                    }
                }
            }
        }
        if (i == 0 && t != null) {
            t.result?.let {
                it[0].isOpen = true
            }
        }
        if (listC == null) {
            t?.result?.let {
                listC = it[0].skuItemList
            }
        }
        return listC
    }

    override fun showRecyclerView(hasData: Boolean) {
        recyclerViewLeft?.visibility = if (hasData) View.VISIBLE else View.GONE
        // The right list is shown only with data and outside edit mode.
        recyclerViewRight?.visibility = if (hasData && !isEdit) View.VISIBLE else View.GONE
        findViewById<View>(R.id.dataNull)?.visibility = if (hasData) View.GONE else View.VISIBLE
    }

    /**
     * The chosen tag's name goes to the add screen as "serName"; request code 888 reloads on
     * success.
     */
    override fun onCallBack(tagsBean: TagsBean?) {
        val bundle = Bundle()
        bundle.putSerializable("serName", tagsBean?.name)
        startActivityForResult(ServicesProjectAddActivity::class.java, 888, bundle)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnLeft -> {
                // A fixed set of seven category names is offered for a new category.
                var list = java.util.ArrayList<TagsBean>()
                list.add(TagsBean("洗发", false))
                list.add(TagsBean("剪发", false))
                list.add(TagsBean("吹头", false))
                list.add(TagsBean("烫发", false))
                list.add(TagsBean("染发", false))
                list.add(TagsBean("养护", false))
                list.add(TagsBean("其他", false))
                CommonListDialog(mContext, list, this).show()
            }
            R.id.btnRight -> {
                val listSelect = getSelectServices(false)
                if (listSelect.size == 0) {
                    showMsg("请选择服务项目")
                    return
                }
                // The first tap loads barbers and the dialog is shown from loadBarber's callback.
                if (listBarber.size == 0) {
                    loadBarber()
                    return
                }
                showSelectDialog()
            }
            R.id.right_text -> {
                if (isSelect) {
                    val listSelect = getSelectServices(false)
                    if (listSelect.size == 0) {
                        showMsg("请选择服务项目")
                        return
                    }
                    // This local shadows the field; it is sent as 1 when CommonUtil.getProject
                    // gives non-empty text for item, else 0.
                    var isEdit = 0
                    if (!TextUtils.isEmpty(CommonUtil.getProject(item))) {
                        isEdit = 1
                    }
                    Api.getShopServiceIml().addOrUpdateCutSkill(isEdit, item!!.subUserId, Gson().toJson(listSelect), ProgressSubscriber<CommonBean>(this, object : SubscriberOnNextListener<CommonBean>() {
                        override fun onNext(t: CommonBean?) {
                            // Only a successful result returns RESULT_OK and closes the screen;
                            // any other result leaves it open.
                            if (t?.result?.isSuccess ?: false) {
                                showMsg("修改成功")
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        }
                    }))
                    return
                }
                // The text is set before the flag flips: entering edit mode shows "完成" and hides
                // the right list, leaving it shows "管理".
                if (!isEdit) {
                    headView?.setRightText("完成")
                    recyclerViewRight?.visibility = View.GONE
                } else {
                    headView?.setRightText("管理")
                    recyclerViewRight?.visibility = View.VISIBLE
                }
                isEdit = !isEdit
                leftAdapter?.isEdit = isEdit
                leftAdapter?.notifyDataSetChanged()
            }
            R.id.btnDelete -> {
                val bean = v?.tag as GetCutSkusByLeader
                val dialog = SimpleConfirmDialog(mContext, "确认删除${bean.skuName}?")
                dialog.setCallBack(object : SimpleConfirmDialog.CallBack {
                    override fun onConfirm() {
                        // After deletion loadData refreshes both lists, including the empty case.
                        Api.getShopServiceIml().deleteLeaderSkuById(bean.id, ProgressSubscriber<CommonBean>(mContext, object : SubscriberOnNextListener<CommonBean>() {
                            override fun onNext(t: CommonBean?) {
                                showMsg("删除成功")
                                loadData()
                            }
                        }))
                    }

                    override fun onCancel() {
                    }
                })
                dialog.show()
            }
            R.id.btnUpdate -> {
                val leader = v?.tag as GetCutSkusByLeader
                val bundle = Bundle()
                bundle.putBoolean("isEdit", true)
                bundle.putSerializable("DATA", leader)
                // Request code 999 makes onActivityResult reload when the update screen returns
                // RESULT_OK.
                startActivityForResult(ServicesProjectAddActivity::class.java, 999, bundle)
            }
            R.id.leftContainer -> {
                // Only one category is open at a time; the clicked one's items replace the right
                // list.
                list.forEach { it.isOpen = false }
                val leader = v?.tag as GetCutSkusByLeader
                leader.isOpen = true
                leftAdapter?.notifyDataSetChanged()
                listRight.clear()
                listRight.addAll(leader.skuItemList)
                rightAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Collects selected items from every category, not just the open one. Example: item 10
     * selected in category 1 and item 20 in category 2 give [(1, 10, name), (2, 20, name)]. With
     * clearSelect true it also unselects each item and refreshes the right list.
     */
    private fun getSelectServices(clearSelect: Boolean): ArrayList<ServiceSelect> {
        val listSelect = ArrayList<ServiceSelect>()
        list.forEach {
            val category = it
            it.skuItemList.forEach {
                if (it.isSelect) {
                    listSelect.add(ServiceSelect(category.id, it.id, it.skuItemName))
                }
                if (clearSelect) {
                    it.isSelect = false
                }
            }
        }
        if (clearSelect) {
            rightAdapter?.notifyDataSetChanged()
        }
        return listSelect
    }

    private fun showSelectDialog() {
        // The barber list passed here is the cached listBarber.
        val dialog = CommonConfirmListDialog(this, listBarber, this, false)
        dialog.setTitle("分配项目给手艺人")
        dialog.setBtn("确认分配")
        dialog.show()
    }

    /**
     * Joins the chosen barbers' ids with commas, e.g. ids 5 and 9 give "5,9"; a null or empty list
     * gives "".
     */
    override fun onCallBack(tagsBean: MutableList<ItemBean>?) {
        var ids = ""
        tagsBean?.forEachIndexed { index, itemBean ->
            ids += if (index == 0) {
                itemBean.id
            } else {
                "," + itemBean.id
            }
        }
        // Selection is cleared here, before the request, so it is gone whatever the response.
        val listSelect = getSelectServices(true)
        Api.getShopServiceIml().addCutSkillCraft(ids, Gson().toJson(listSelect), ProgressSubscriber<CommonBean>(mContext, object : SubscriberOnNextListener<CommonBean>() {
            override fun onNext(t: CommonBean?) {
                showMsg("分配成功")
            }
        }))
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK from the update (999) or add (888) screen reloads; other results are
        // ignored.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            loadData()
        } else if (requestCode == 888 && resultCode == Activity.RESULT_OK) {
            loadData()
        }
    }
}
