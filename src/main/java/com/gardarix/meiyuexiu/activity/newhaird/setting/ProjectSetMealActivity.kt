/*
 * Lists the set meals for one shop item, opens ProjectSetMealAddActivity to add or edit one, and
 * deletes one after a long-press confirmation. init reads the ShopBasicData and leaderId extras,
 * and every later step reuses them: loadData passes them to getSkuItemSet, and both launch paths
 * forward them in a bundle. Row clicks and long clicks reach this activity because it is handed to
 * the adapter as both listeners, and each row's tag carries its MealProject. Every successful add,
 * edit or delete ends in loadData, so the list is fetched again rather than changed locally.
 */
package com.gardarix.meiyuexiu.activity.newhaird.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BasePageListActivity
import com.gardarix.meiyuexiu.adapter.MealSonAdapter
import com.gardarix.meiyuexiu.bean.CommonBean
import com.gardarix.meiyuexiu.bean.MealProject
import com.gardarix.meiyuexiu.bean.ShopBasicData
import com.gardarix.meiyuexiu.bean.ZXBean
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.view.HeadView
import com.gardarix.meiyuexiu.view.SimpleConfirmDialog

class ProjectSetMealActivity:BasePageListActivity(), View.OnClickListener, View.OnLongClickListener {
    var titleView: HeadView? = null
    var sbd:ShopBasicData?=null
    /**
     * Stays 0 when the launching intent has no "leaderId" extra, because the current value is
     * passed as the default.
     */
    var leaderIdNotAll:Int=0
    var headerView: LinearLayout? = null
    var adapter: MealSonAdapter? = null
    override fun init() {
        super.init()
        val context = this
        // Inflated against the list without attaching it, so the adapter can place it as its
        // header row.
        headerView = LayoutInflater.from(context).inflate(R.layout.item_img_tv_add, recyclerView, false) as LinearLayout
        sbd= intent.getSerializableExtra("commonBean") as ShopBasicData
        leaderIdNotAll= intent.getIntExtra("leaderId",leaderIdNotAll)
        titleView=findViewById(R.id.headView)
        titleView?.setCenterText(sbd?.cutBaseName)
        adapter = MealSonAdapter(context, this, this).apply {
            this@ProjectSetMealActivity.headerView?.let { setHeaderView(it) }
        }
        recyclerView.adapter = adapter
        // Header row opens the screen for adding a new set meal
        headerView?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val bundle= Bundle()
                bundle.putSerializable("commonBean",sbd)
                bundle.putInt("leaderId",leaderIdNotAll)
                startActivityForResult(ProjectSetMealAddActivity::class.java,22,bundle)
            }
        })
    }

    override fun loadData() {
        super.loadData()
        // On success the adapter's whole list is replaced. finishRefreshLoadMore runs even when
        // the response is not a success, so the refresh indicator stops either way.
        Api.getShopServiceIml().getSkuItemSet(leaderIdNotAll,sbd!!.cutBaseId,
            ProgressSubscriber(this,object : SubscriberOnNextListener<ZXBean<List<MealProject>>>(){
                override fun onNext(t: ZXBean<List<MealProject>>?) {
                    if(t!=null&&t.isSuccess){
                        adapter?.resetData(t.result as ArrayList<MealProject>)
                    }
                    finishRefreshLoadMore()
                }
            }))
    }

    override fun getLayoutId(): Int {
        return R.layout.common_recycler_header
    }

    override fun onClick(v: View?) {
        if(v==null)return
        if(v.id==R.id.layItem){
            val data= v.tag as MealProject
            val bundle= Bundle()
            bundle.putSerializable("commonBean",sbd)
            bundle.putInt("leaderId",leaderIdNotAll)
            // isUpdate and the tapped MealProject under commonKey mark this launch as an edit,
            // unlike the header's add launch, which sends neither.
            bundle.putBoolean("isUpdate",true)
            bundle.putSerializable("commonKey",data)
            startActivityForResult(ProjectSetMealAddActivity::class.java,22,bundle)
        }
    }

    override fun onLongClick(v: View?): Boolean {
        // Returns true on every path, which consumes the long press so the row's click does not
        // also fire.
        if(v==null)return true
        if(v.id==R.id.layItem){
            val bean= v.tag as MealProject
            val dialog=SimpleConfirmDialog(this,"确认删除${bean.skuItemName}?")
            dialog.setCallBack(object : SimpleConfirmDialog.CallBack{
                override fun onConfirm() {
                    Api.getShopServiceIml().deleteItem(bean.id,
                        ProgressSubscriber(this@ProjectSetMealActivity,object : SubscriberOnNextListener<CommonBean>(){
                            override fun onNext(t: CommonBean?) {
                                if(t?.success!!){
                                    showMsg("删除成功")
                                    loadData()
                                }
                            }
                        }))
                }

                override fun onCancel() {

                }

            })
            dialog.show()
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Add and edit share request code 22, so a RESULT_OK from either one reloads the list.
        if (resultCode == Activity.RESULT_OK && requestCode == 22) {
            loadData()
        }
    }
}
