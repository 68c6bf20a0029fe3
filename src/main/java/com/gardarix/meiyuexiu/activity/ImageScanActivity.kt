/*
 * Pages through the image keys passed in the intent, loading each one into a PhotoView through
 * CommonUtil.showQiNiuImg, with a header title "position/total". The image list and currentItem
 * are shared by the activity, the inner adapter and the page listener. When editing, the header's
 * right icon deletes the shown image. finish always puts the current list back into the intent as
 * the result.
 */
package com.gardarix.meiyuexiu.activity

import android.app.Activity
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.utils.CommonUtil
import com.gardarix.meiyuexiu.view.HeadView
import com.gardarix.meiyuexiu.view.photoview.PhotoView

class ImageScanActivity : BaseActivity(), View.OnClickListener {
    override fun getLayoutId(): Int = R.layout.activity_image_scan

    var headView: HeadView? = null
    var viewPager: ViewPager? = null
    var pagerAdapter: MyPagerAdapter? = null
    var imageList: ArrayList<String>? = null
    /**
     * init replaces this with the CURRENT_ITEM extra, which defaults to 0.
     */
    var currentItem: Int = 1
    var isEdit = true

    override fun init() {
        headView = findViewById(R.id.headView)
        viewPager = findViewById(R.id.viewPager)

        // The as? cast gives null if the extra is missing or not an ArrayList, and getCount then
        // throws on its !!.
        imageList = intent.getSerializableExtra(IMAGE_LIST) as? ArrayList<String>
        currentItem = intent.getIntExtra(CURRENT_ITEM, 0)
        // Edit mode stays on unless the caller passes false.
        isEdit = intent.getBooleanExtra(IS_EDIT, isEdit)

        headView?.setRightOnClick(this)
        pagerAdapter = MyPagerAdapter()
        viewPager?.adapter = pagerAdapter
        // Passing false jumps straight to the page without a smooth scroll.
        viewPager?.setCurrentItem(currentItem, false)
        viewPager?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                currentItem = position
                updateTitle()
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })
        updateTitle()
        headView?.showRightImg(isEdit)
    }

    override fun finish() {
        // The caller receives the list after any deletions, even when it is empty.
        intent.putExtra(IMAGE_LIST, imageList)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.head_add_icon -> {
                // Guards against a pager index that no longer exists in the list.
                if (viewPager?.currentItem!! >= imageList!!.size) {
                    return
                }
                imageList?.removeAt(viewPager?.currentItem!!)
                // Removing the last image closes the screen.
                if (imageList!!.size == 0) {
                    finish()
                    return
                }
                // Example: three images with index 2 shown; after removing one the size is 2, so
                // currentItem becomes 1 and the title reads "2/2".
                if (currentItem >= imageList!!.size) {
                    currentItem = imageList!!.size - 1
                }
                updateTitle()
                // Since getItemPosition returns POSITION_NONE, this rebuilds every page against
                // the shorter list.
                pagerAdapter?.notifyDataSetChanged()
                viewPager?.setCurrentItem(currentItem, false)
            }
        }
    }

    fun updateTitle() {
        // Shown 1-based: index 0 of three images reads "1/3".
        var title = "" + (currentItem + 1) + "/" + imageList?.size
        headView?.setCenterText(title)
    }

    /**
     * ViewPager适配器
     */
    inner class MyPagerAdapter : PagerAdapter() {
        override fun getCount(): Int {
            return imageList!!.size
        }

        override fun isViewFromObject(view: View?, obj: Any?): Boolean {
            // The page object is the PhotoView that instantiateItem returns.
            return view === obj
        }

        override fun instantiateItem(container: ViewGroup?, position: Int): Any {
            val view = PhotoView(mContext);
            CommonUtil.showQiNiuImg(mContext, view, imageList?.get(position));
            container?.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup?, position: Int, obj: Any?) {
            container?.removeView(obj as? View)
        }

        override fun getItemPosition(`object`: Any?): Int {
            // Treating every page as gone makes notifyDataSetChanged recreate them all after a
            // deletion.
            return PagerAdapter.POSITION_NONE
        }
    }

    companion object {
        val IMAGE_LIST = "imageList"
        val CURRENT_ITEM = "currentItem"
        val IS_EDIT = "isEdit"
    }


}
