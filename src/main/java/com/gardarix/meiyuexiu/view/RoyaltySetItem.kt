/*
 * Shows one commission target row: a "目标N" label plus money and proportion inputs. One updateIndex
 * overload only relabels the row; the other also fills both fields from stored strings. getValue
 * turns the two inputs into a RoyaltyBean only when neither is empty.
 */
package com.gardarix.meiyuexiu.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.bean.commonbean.RoyaltyBean
import com.gardarix.meiyuexiu.utils.DecimaStringFormat

/**
 * @Desc: 提成目标设置
 */
class RoyaltySetItem(context: Context?) : LinearLayout(context) {

    /**
     * Declared before the init block so that init() assigns the views after their null
     * initializers have already run.
     */
    var tvTips: TextView? = null
    var etMoney: EditText? = null
    var etBl: EditText? = null

    init {
        init()
    }

    private fun init(){
        val view = LayoutInflater.from(context).inflate(R.layout.item_royalty_add, this, false)
        addView(view)

        tvTips = view.findViewById(R.id.tvTips)
        etMoney = view.findViewById(R.id.etMoney)
        etBl = view.findViewById(R.id.etBl)
    }

    fun updateIndex(index : Int){
        tvTips?.text = "目标${index}"
    }

    fun updateIndex(index : Int,money : String,proportion : String){
        tvTips?.text = "目标${index}"
        etMoney?.setText(DecimaStringFormat.deleteZero(money))
        etBl?.setText(DecimaStringFormat.deleteZero(proportion))
    }

    fun getValue() : RoyaltyBean?{
        val money = etMoney?.text.toString()
        val bl = etBl?.text.toString()
        if (!TextUtils.isEmpty(money) && !TextUtils.isEmpty(bl)){
            return RoyaltyBean(money.toDouble(),bl.toDouble())
        }
        return null
    }
}
