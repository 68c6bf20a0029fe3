/*
 * Same paging flow as BasePageListActivity, with views looked up through rootView, so init is only
 * valid from onViewCreated.
 */
package com.gardarix.meiyuexiu.activity.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.bean.CommonPageBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * The fragment form of BasePageListActivity.
 */
public abstract class BasePageListFragment extends BaseFragment {
    protected RecyclerView recyclerView;
    protected SmartRefreshLayout refreshLayout;
    /**
     * Pages count from 1; refresh resets the index to 1.
     */
    protected int pageIndex = 1;
    protected CommonPageBean pageBean;

    @Override
    protected void init() {
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        // init runs from onViewCreated, while the fragment is attached, so getActivity() returns
        // its host here.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
                @Override
                public void onRefresh(RefreshLayout layout) {
                    pageIndex = 1;
                    loadData();
                }

                @Override
                public void onLoadmore(RefreshLayout layout) {
                    // For example, with 3 pages in total the third load-more stops the spinner
                    // instead of requesting page 4.
                    if (pageBean == null || pageIndex >= pageBean.getTotalPageCount()) {
                        refreshLayout.finishLoadmore();
                    } else {
                        pageIndex++;
                        loadData();
                    }
                }
            });
        }
    }

    public void finishRefreshLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
        }
    }

    public void setDataEmpty(boolean isEmpty) {
        // showRecyclerView acts on rootView, so this only has an effect once the view exists.
        finishRefreshLoadMore();
        showRecyclerView(!isEmpty);
    }
}
