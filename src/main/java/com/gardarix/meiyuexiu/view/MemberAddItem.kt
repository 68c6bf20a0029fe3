/*
 * Shows one row for choosing a base project and entering its discount. Tapping the project field
 * opens a CommonListDialog over list. A pick is dropped if it matches this row's current choice or
 * any entry returned by selectedList, so the same project cannot be chosen twice. getValue yields
 * the chosen bean only when both fields have text, and getZK reads the discount separately as a
 * number.
 */
package com.gardarix.meiyuexiu.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.bean.ShopBasicData
import com.gardarix.meiyuexiu.bean.commonbean.TagsBean
import com.gardarix.meiyuexiu.utils.DecimaStringFormat

import android.widget.LinearLayout

/**
 * @Desc: 基础项目的选择组件
 */
class MemberAddItem(context : Context?,var list : ArrayList<ShopBasicData>,
                    var selectedList : () -> ArrayList<ShopBasicData>) : LinearLayout(context),
        View.OnClickListener{

    /**
     * Kotlin runs property initializers and init blocks in declaration order. Declared above the
     * init block, these null initializers run before init() assigns the views; declared below it,
     * they would reset the views to null.
     */
    var layProject: CommonOptionEdit? = null
    var layZK: CommonOptionEdit? = null

    init {
        init()
    }

    var selectBean : ShopBasicData? = null
    var index = 0

    private fun init(){
        val view = LayoutInflater.from(context).inflate(R.layout.item_member_add, this, false)
        addView(view)
        layProject = view.findViewById(R.id.layProject)
        layZK = view.findViewById(R.id.layZK)
        //选择项目
        layProject?.initData("选择项目","请选择",null,R.drawable.icon_click_tag,true)
        layProject?.setClickModel(true)
        layProject?.setOnClickListener(this)

        //折扣
        layZK?.initData("折扣","请填写","折",0,false)
        layZK?.setInputDouble()
        layZK?.setMaxLength(3)
    }

    fun updateBean(selectBean : ShopBasicData){
        this.selectBean = selectBean
        layProject?.setInputTextValue(selectBean.cutBaseName)
        // A discount of 0 or less leaves the discount field blank instead of showing a value.
        if (selectBean.discount.compareTo(0.0) > 0){
            layZK?.setInputTextValue(DecimaStringFormat.deleteMostTwo(selectBean.discount))
        }
    }

    fun updateIndex(index : Int){
        layProject?.setLeftText("选择项目${index}")
        this.index = index
    }

    fun getValue() : ShopBasicData?{
        val project = layProject?.getEditStr()
        val zk = layZK?.getEditStr()
        // Only checks that both fields have text; the discount is not written into the returned
        // bean, so callers read it with getZK.
        if (selectBean != null && !TextUtils.isEmpty(project) && !TextUtils.isEmpty(zk)){
            return selectBean
        }
        return null
    }

    fun getZK() : Double{
        val zk = layZK?.getEditStr()
        if (TextUtils.isEmpty(zk)){
            return 0.0
        } else
            return zk!!.toDouble()
    }

    override fun onClick(v: View?) {
        // The list entries are passed to the dialog as TagsBean, and the chosen one is cast back
        // to ShopBasicData.
        CommonListDialog(context,list as List<TagsBean>,object : CommonListDialog.CallBack{
            //重复选择项目，做一次校验
            override fun onCallBack(bean : TagsBean?) {
                val picked = bean as ShopBasicData
                if (selectBean != null && selectBean!!.cutBaseId == picked.cutBaseId){
                    return
                }
                for (bean in selectedList()){
                    if (bean.cutBaseId == picked.cutBaseId){
                        return
                    }
                }
                selectBean = picked
                layProject?.setInputTextValue(selectBean!!.cutBaseName)
            }
        }).show()
    }
}
