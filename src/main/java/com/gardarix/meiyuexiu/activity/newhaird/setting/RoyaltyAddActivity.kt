/*
 * Builds and submits a profit-sharing rule that binds selected positions to tiered rows of
 * spending amount and share ratio, either creating a new rule or editing one passed in the intent.
 * init reads the mode flag and the Royalty to edit, wires the views, then either adds one empty
 * row or rebuilds rows and selected positions from the rule's strings. loadData fetches the
 * positions that the multi-select dialog offers. Rows are kept both as children of layContainer
 * and in listItem in the same order, so adding and deleting must touch both. Submit validates,
 * serialises rows and position ids back into the formats initUpdate parses, and sends them.
 */
package com.gardarix.meiyuexiu.activity.newhaird.setting

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.bean.CommonBean
import com.gardarix.meiyuexiu.bean.Royalty
import com.gardarix.meiyuexiu.bean.RoyaltyPosition
import com.gardarix.meiyuexiu.bean.ZXBean
import com.gardarix.meiyuexiu.bean.commonbean.TagsBean
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.view.CommonListManyDialog
import com.gardarix.meiyuexiu.view.CommonOptionEdit
import com.gardarix.meiyuexiu.view.RoyaltySetItem

/**
分润规则设置-添加页
 */
class RoyaltyAddActivity : BaseActivity(), View.OnClickListener {

    var layContainer: LinearLayout? = null
    var layPosition: CommonOptionEdit? = null
    var btnAdd: ImageView? = null
    var btnDelete: ImageView? = null
    var btnSubmit: TextView? = null
    /**
     * Mirrors layContainer's children index for index; delete removes the same position from both.
     */
    var listItem: ArrayList<RoyaltySetItem>? = ArrayList()
    var positions: List<RoyaltyPosition> ? = null
    /**
     * In edit mode these carry only cutBaseId, which is the only field submit reads.
     */
    var selectPositions: ArrayList<RoyaltyPosition>? = null //选择了的职位

    /**
     * Decides which init path runs, which id is submitted and which success message is shown.
     */
    var isUpdate = false
    var updateBean: Royalty? = null

    override fun getLayoutId()= R.layout.activity_royalty_add

    override fun init() {
        // The current false value is the default when the extra is absent, so a plain launch opens
        // in add mode.
        isUpdate=intent.getBooleanExtra("commonKeyBoolean",isUpdate)
        if (isUpdate){//如果是修改
            updateBean=intent.getSerializableExtra("commonKey") as Royalty
        }

        layContainer=findViewById(R.id.layContainer)
        layPosition=findViewById(R.id.layPosition)
        btnAdd=findViewById(R.id.btnAdd)
        btnDelete=findViewById(R.id.btnDelete)
        btnSubmit=findViewById(R.id.btnSubmit)
        btnAdd?.setOnClickListener(this)
        btnDelete?.setOnClickListener(this)
        btnSubmit?.setOnClickListener(this)
        //绑定职位
        layPosition?.initData("绑定职位","请选择",null, R.drawable.icon_click_tag,false)
        layPosition?.setClickModel(true)
        layPosition?.setOnClickListener(this)

        if (!isUpdate)//如果不是修改（是添加）
            // Going through the normal add handler gives a new rule one numbered empty row.
            btnAdd?.performClick()
        else
            initUpdate()
    }

    //修改界面初始化数据
    fun initUpdate() {
        //初始化分润设置
        val strs = updateBean?.targetRatioStr?.split(";")
        var count=0
        // Each ';'-separated segment becomes one row: "100,5;200,8" gives row 1 with money 100 and
        // ratio 5, then row 2 with 200 and 8; count is pre-incremented so numbering starts at 1.
        strs!!.forEach {
            val itemStrs=it.split(",")//分割开消费金额和给予的分润比例
            val item=RoyaltySetItem(this)
            layContainer?.addView(item)
            listItem?.add(item)
            item.updateIndex(++count,itemStrs[0],itemStrs[1])//更新分润设置条目
        }
        //选择好的职位
        layPosition?.setInputTextValue(updateBean?.positionIdNameStr)
        selectPositions=ArrayList()
        // Ids are comma-separated and each is trimmed before toInt, so "3, 7" parses as 3 and 7,
        // while a non-numeric id throws.
        val positionIdStrs=updateBean?.positionIdStr!!.split(",")
        positionIdStrs.forEach {
            val position=RoyaltyPosition()
            position.cutBaseId=it.trim().toInt()
            selectPositions?.add(position)
        }
    }

    override fun loadData() {
        super.loadData()
        //获取职位数据
        Api.getShopServiceIml().getShopCashBonusPosition(ProgressSubscriber(this,object :SubscriberOnNextListener<ZXBean<List<RoyaltyPosition>>>(){
            override fun onNext(t: ZXBean<List<RoyaltyPosition>>?) {
                // Cached for the position dialog; until this callback runs, positions stays null.
                positions=t!!.result
            }
        }))
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btnAdd->{//添加分销设置item
                val item=RoyaltySetItem(this)
                layContainer?.addView(item)
                listItem?.add(item)
                updateIndex()//更新下标
            }
            R.id.btnDelete->{//删除分销设置item
                val itemSize=layContainer?.childCount
                // Always removes the last row, so the numbers of the remaining rows stay correct
                // without calling updateIndex.
                if (itemSize!! <=0)return
                layContainer?.removeViewAt(itemSize-1)
                listItem?.removeAt(itemSize-1)
            }
            R.id.layPosition ->{//（绑定职位）选择
                CommonListManyDialog(this,positions, object : CommonListManyDialog.CallBack{
                    override fun onCallBack(list: MutableList<TagsBean>?) {
                        // The chosen tags are taken as the position list; names are joined with
                        // joinToString's default ", " separator for display.
                        selectPositions=list as ArrayList<RoyaltyPosition>
                        val nameStr=list.joinToString {
                            it.name.toString()
                        }
                        layPosition?.setInputTextValue(nameStr)
                    }
                }).show()
            }
            R.id.btnSubmit->{//提交(保存设置)
                // A rule needs at least one row; an empty ratio string could not be opened again.
                if (listItem!!.isEmpty()){
                    showMsg("请输入完整")
                    return
                }
                listItem!!.forEach {
                    if (it.getValue()==null){//如果有一个上面是空的
                        showMsg("请输入完整")
                        return
                    }
                }
                if (selectPositions==null|| selectPositions?.size==0){
                    showMsg("请选择绑定职位")
                    return
                }

                // Ids 3 and 7 give "3,7", the same format initUpdate splits.
                val positionIdStr=selectPositions!!.joinToString(","){
                    it.cutBaseId.toString()
                }
                // Rows (100,5) and (200,8) give "100,5;200,8", matching the split in initUpdate.
                val targetRatioStr=listItem!!.joinToString(";"){
                    "${it.getValue()!!.money},${it.getValue()!!.proportion}"
                }
                //添加或保存修改的分润设置
                Api.getShopServiceIml().addOrUpdateShopCashBonus(positionIdStr,"",targetRatioStr,if (isUpdate)updateBean!!.id else 0,ProgressSubscriber(this,object :SubscriberOnNextListener<CommonBean>(){
                    override fun onNext(t: CommonBean?) {
                        showMsg(if (isUpdate)"修改成功" else "添加成功")
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }))
            }
        }
    }

    //配置item的下标
    private fun updateIndex(){
        // Renumbers every row from 1 in list order after an add.
        var index=0
        listItem!!.forEach {
            it.updateIndex(++index)
        }
    }


}
