/*
 * Lets the user reorder a RecyclerView's items by long-press dragging, then sends the new order to
 * the server. As the dragged item crosses its neighbours, the callback object reorders the shared
 * list in place and tells the adapter. When the drag ends, it numbers every list entry from 1 in
 * its current order and uploads id/order pairs through Api. The type field chooses both the bean
 * class each entry is cast to and the type value passed to the request. Callers get an
 * ItemTouchHelper from getHelper and attach it to their RecyclerView.
 */
package com.gardarix.meiyuexiu.utils

import android.content.Context
import android.os.Vibrator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper

import com.gardarix.meiyuexiu.bean.CommonBean
import com.gardarix.meiyuexiu.bean.GoodsListBean
import com.gardarix.meiyuexiu.bean.GoodsManagerListBean
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener

import java.util.Collections

import org.json.JSONArray
import org.json.JSONObject

class MyItemTouchHelper {

    /**
     * onMove swaps entries in this same list object, so the caller that passed it in sees the new
     * order; at runtime it has to be a list that supports set.
     */
    val list : List<Any>
    val context : Context
    val adapter : RecyclerView.Adapter<out RecyclerView.ViewHolder>?
    val type : Int

    constructor(context : Context, adapter : RecyclerView.Adapter<out RecyclerView.ViewHolder>?,
                list : List<Any>, type : Int){
        this.context = context
        this.adapter = adapter
        this.list = list
        this.type = type
    }

    companion object {
        /**
         * 商品分类
         */
        val TYPE_GOODS_TYPE = 1
        /**
         * 商品
         */
        val TYPE_GOODS = 2
    }

    interface CallBack{
        fun callback(list : List<Any>)
    }

    var myCall: ItemTouchHelper.Callback = object : ItemTouchHelper.Callback(){
        override fun onMove(recyclerView: RecyclerView?, source: RecyclerView.ViewHolder?, target: RecyclerView.ViewHolder?): Boolean {
            val fromPosition = source!!.adapterPosition //得到拖动ViewHolder的position
            val toPosition = target!!.adapterPosition//得到目标ViewHolder的position
            // Moves the dragged entry one step at a time so the entries in between shift by one.
            // From 1 to 4 it swaps (1,2), (2,3), (3,4), leaving the dragged entry at 4 and the old
            // 2..4 at 1..3. From 4 to 1 the else branch swaps (4,3), (3,2), (2,1).
            if (fromPosition < toPosition){
                //分别把中间所有的item的位置重新交换
                var i = fromPosition
                while (i < toPosition ){
                    Collections.swap(list,i,i+1)
                    i++
                }
            } else{
                var i = fromPosition
                while (i >= toPosition+1 ){
                    Collections.swap(list,i,i-1)
                    i--
                }
            }

            adapter?.notifyItemMoved(fromPosition,toPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder?, direction: Int) {
        }

        override fun getMovementFlags(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?): Int {
            var dragFlags = 0
            // GridLayoutManager extends LinearLayoutManager, so it must be tested first. Grids
            // drag in all four directions and linear lists only vertically; any other layout
            // manager gets 0, which turns dragging off. Swipe flags are 0, so no swipe reaches
            // onSwiped.
            if (recyclerView?.layoutManager is GridLayoutManager){
                dragFlags =  ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            } else if (recyclerView?.layoutManager is LinearLayoutManager){
                dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            }
            return makeMovementFlags(dragFlags,0)
        }

        override fun clearView(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // Rebinds every row once the drag finishes, after notifyItemMoved has only moved views
            // during the drag.
            adapter?.notifyDataSetChanged()
            //拖动结束后重新排序，请求接口
            var array = JSONArray()
            var sort = 0
            // Order values are 1-based in current list order, so a list of three entries gives 1,
            // 2, 3. Each cast throws ClassCastException if an entry is not the class that matches
            // type. With a type other than the two constants, each entry becomes an empty JSON
            // object.
            for (bean in list){
                sort++
                var obj = JSONObject()
                if (type == TYPE_GOODS_TYPE){//商品分类更新
                    obj.put("id",(bean as GoodsListBean.Result).id)
                    obj.put("order",sort)
                }else if (type == TYPE_GOODS){//商品更新
                    obj.put("id",(bean as GoodsManagerListBean.Item).id)
                    obj.put("order",sort)
                }
                array.put(obj)
            }

            // The request carries type and the array as a JSON string; onNext does nothing with
            // the response.
            Api.getShopServiceIml().UpdateCateDetailOrder(type,array.toString(),ProgressSubscriber<CommonBean>(context,object:SubscriberOnNextListener<CommonBean>(){
                override fun onNext(t: CommonBean?) {
                }
            }))
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            // Vibrates for 70 ms whenever an item leaves the idle state, that is, when a drag
            // begins.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE){
                val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
                vibrator!!.vibrate(70)
            }
            super.onSelectedChanged(viewHolder, actionState)
        }

        // Long-pressing any row starts the drag, so no separate drag handle is needed.
        override fun isLongPressDragEnabled(): Boolean {
            return true
        }

    }

    /**
     * Each call builds a new ItemTouchHelper around the same callback; call attachToRecyclerView
     * on the result.
     */
    fun getHelper() : ItemTouchHelper{
        return ItemTouchHelper(myCall)
    }


}
