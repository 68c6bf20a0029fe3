/*
 * Shows the shop's member card types, either discount or count-based depending on a flag, and lets
 * the user add new types or edit existing ones. init reads the arguments and builds an optional
 * header, which opens a multi-select dialog of catalog types not yet added. It also wires the
 * adapter, whose buy-flag toggle calls updateBuyFlag. loadData fetches the shop's list, then
 * requests card detail for each item, then fetches the base catalog and removes types already
 * present. That filtered catalog feeds the header dialog. A successful add, a successful flag
 * update, or an OK result from the edit screen on request 11 each call loadData again.
 */
package com.gardarix.meiyuexiu.activity.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BasePageListFragment
import com.gardarix.meiyuexiu.activity.newhaird.setting.MemberAddActivity
import com.gardarix.meiyuexiu.activity.newhaird.setting.MemberNumAddActivity
import com.gardarix.meiyuexiu.adapter.BaseRecyclerAdapter
import com.gardarix.meiyuexiu.adapter.MemberAdapter
import com.gardarix.meiyuexiu.app.AppConfig
import com.gardarix.meiyuexiu.app.MyApplication
import com.gardarix.meiyuexiu.bean.CommonBean
import com.gardarix.meiyuexiu.bean.MemberDetail
import com.gardarix.meiyuexiu.bean.ShopBasicData
import com.gardarix.meiyuexiu.bean.ShopBasicParentData
import com.gardarix.meiyuexiu.bean.ZXBean
import com.gardarix.meiyuexiu.bean.commonbean.TagsBean
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.utils.CommonUtil
import com.gardarix.meiyuexiu.view.CommonListManyDialog

import org.json.JSONArray
import org.json.JSONObject

class MemberSetFragment : BasePageListFragment() {

    /**
     * The shop's current card types, replaced on every load. openItem later mutates these same
     * objects.
     */
    var listData = arrayListOf<ShopBasicData>()
    /**
     * Catalog types not yet added. It stays null until the second request in loadData returns, and
     * header clicks are ignored until then.
     */
    var listMemberCanSet: List<ShopBasicParentData>? = null
    var adapter: MemberAdapter? = null
    var isAll = false         //是否显示所有项目
    /**
     * The leader id used for the list query. A missing or 0 argument falls back to
     * MyApplication.getLeaderId().
     */
    var leaderIdNotAll: Int = 0
    var selectDialog: CommonListManyDialog? = null
    var headerView: View? = null
    var isNumType: Boolean = false   //是否次数型类型

    override fun getLayoutID(): Int {
        return R.layout.common_recycler
    }

    override fun init() {
        super.init()

        // The current field values serve as defaults when a key is absent.
        isAll = arguments.getBoolean("commonKey", isAll)
        leaderIdNotAll = arguments.getInt("leaderId", 0)
        if (leaderIdNotAll == 0) {
            leaderIdNotAll = MyApplication.getLeaderId()
        }
        isNumType = arguments.getBoolean("commonKeyBoolean", isNumType)

        //所有项目时才有的header
        if (isAll) {
            // The header exists only in all-items mode. Otherwise headerView stays null and the
            // adapter receives a null header.
            headerView = LayoutInflater.from(activity).inflate(R.layout.worker_type_header, null, false)
            val tvTips = headerView!!.findViewById<TextView>(R.id.tvTips)
            tvTips.text = if (isNumType) "选择门店次数卡类别" else "选择门店折扣卡类别"
            val tvRight = headerView!!.findViewById<TextView>(R.id.tvRight)
            tvRight.text = "设置"
            CommonUtil.showRoundDrawable(activity, tvRight, 0, 0, 0, 0)

            headerView!!.setOnClickListener {
                if (listMemberCanSet == null) {
                    return@setOnClickListener
                }

                //选择操作
                selectDialog = CommonListManyDialog(activity, listMemberCanSet,
                        object : CommonListManyDialog.CallBack {
                            override fun onCallBack(list: List<TagsBean>?) {
                                if (list == null || list.size == 0) {
                                    return
                                }

                                // Each selected entry is cast back to ShopBasicParentData, because
                                // the dialog was built from listMemberCanSet. It is then
                                // serialized with its id, parent id, name and attribute type. The
                                // whole array goes in a single addShopData call.
                                val array = JSONArray()
                                for (bean in list) {
                                    val data = bean as ShopBasicParentData
                                    val obj = JSONObject()
                                    obj.put("cutBaseId", data.id)
                                    obj.put("cutBaseParentId", data.parentId)
                                    obj.put("cutBaseName", data.cutBaseName)
                                    obj.put("attrType", if (isNumType) AppConfig.ATTR_MEMBER_NUM else AppConfig.ATTR_MEMBER)
                                    array.put(obj)
                                }

                                Api.getShopServiceIml().addShopData(0, array.toString(),
                                        ProgressSubscriber(activity, object : SubscriberOnNextListener<CommonBean>() {

                                            override fun onNext(t: CommonBean?) {
                                                // Reloading refreshes both the shop list and the
                                                // remaining selectable types.
                                                if (t!!.success) {
                                                    loadData()
                                                }
                                            }
                                        }))
                            }
                        })
                selectDialog?.setTitle("<font color='#649eff'>${if (isNumType) "次数卡" else "折扣卡"}</font>  种类选择")
                selectDialog?.show()
            }
        }

        // The adapter callback supplies a card id and its new buy flag. On success the list
        // reloads; otherwise the server message is shown.
        adapter = MemberAdapter(activity, isAll, isNumType) { id, buyFlag ->
            Api.getShopServiceIml().updateBuyFlag(id, buyFlag, ProgressSubscriber(context, object : SubscriberOnNextListener<CommonBean>() {
                override fun onNext(t: CommonBean?) {
                    if (t!!.result.isSuccess()) {
                        loadData()
                    } else {
                        showMsg(t.result.msg)
                    }
                }

            }
            ))
        }
        adapter?.setHeaderView(headerView)
        recyclerView.adapter = adapter

        // Clicks open the edit screen only in all-items mode. The count or discount flag decides
        // which screen, and request code 11 is matched in onActivityResult.
        adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<Any> {
            override fun onItemClick(pos: Int, obj: Any?) {
                if (!isAll) {
                    //不是所有项目就不可点击
                    return
                }

                val data = obj as ShopBasicData
                val bundle = Bundle()
                bundle.putSerializable("commonBean", data)

                if (isNumType) {
                    startActivityForResult(MemberNumAddActivity::class.java, 11, bundle)
                } else {
                    startActivityForResult(MemberAddActivity::class.java, 11, bundle)
                }
            }
        })
    }

    override fun loadData() {
        super.loadData()
        // The attribute type chooses between count cards and discount cards. The same choice is
        // repeated in the catalog request.
        Api.getShopServiceIml().getHairCutShopData(leaderIdNotAll, 0, if (isNumType) AppConfig.ATTR_MEMBER_NUM else AppConfig.ATTR_MEMBER, ProgressSubscriber(activity, object : SubscriberOnNextListener<ZXBean<List<ShopBasicData>>>() {
            override fun onNext(t: ZXBean<List<ShopBasicData>>?) {
                listData = t!!.result as ArrayList<ShopBasicData>
                finishRefreshLoadMore()

                adapter?.resetData(listData)
                adapter?.notifyDataSetChanged()

                // One getLeaderCardSku request is made per item, and each response redraws the
                // whole adapter. With 5 items, that means 5 requests and 5 redraws.
                for (data in listData) {
                    openItem(data)
                }

                // The empty state shows only outside all-items mode. In all-items mode the header
                // still offers types to add.
                if (!isAll && (listData == null || listData.size == 0)) {
                    setDataEmpty(true)
                } else {
                    setDataEmpty(false)
                }

                // The catalog request starts only after the shop list arrives, because the filter
                // below compares against listData.
                Api.getShopServiceIml().getHairCutBaseData(0, if (isNumType) AppConfig.ATTR_MEMBER_NUM else AppConfig.ATTR_MEMBER, ProgressSubscriber(activity, object : SubscriberOnNextListener<ZXBean<List<ShopBasicParentData>>>() {
                    override fun onNext(t: ZXBean<List<ShopBasicParentData>>?) {
                        listMemberCanSet = t?.result

                        // Catalog entries already used by the shop are marked checked. For
                        // example, with catalog ids 1, 2 and 3 and a shop item whose cutBaseId is
                        // 2, entries 1 and 3 remain after the filter.
                        for (data in listMemberCanSet!!) {
                            for (item in listData) {
                                if (data.id == item.cutBaseId) {
                                    data.isChecked = true
                                }
                            }
                        }
                        listMemberCanSet = listMemberCanSet!!.filter {
                            !it.isChecked
                        }

                        // When nothing is left to add, the header is removed.
                        if (listMemberCanSet == null || listMemberCanSet!!.size == 0) {
                            adapter?.setHeaderView(null)
                        }

                        adapter?.notifyDataSetChanged()
                    }

                }))
            }
        }))
    }

    /**
     * Attaches the card detail for one shop card type, looked up by its cutBaseId, then refreshes
     * the list.
     */
    fun openItem(sb: ShopBasicData) {
        Api.getShopServiceIml().getLeaderCardSku(sb.cutBaseId, ProgressSubscriber(activity, object : SubscriberOnNextListener<ZXBean<MemberDetail>>() {
            override fun onNext(t: ZXBean<MemberDetail>?) {
                sb.setMemberBean(t?.result)
                adapter?.notifyDataSetChanged()
            }

        }))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a returning edit screen on request 11 with RESULT_OK triggers a reload.
        if (resultCode == Activity.RESULT_OK && requestCode == 11) {
            loadData()
        }
    }
}
