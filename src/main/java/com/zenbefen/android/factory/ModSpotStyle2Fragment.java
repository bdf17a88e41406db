/*
 * Shows a module's content list, split into tabs when the server returns more than one tag.
 * getTagsFromNet requests the tag list and stores each valid response in fdb under the request
 * URL. If the request fails, it rebuilds the list from that stored copy. setTabs then takes one of
 * two paths: with zero or one tag, replaceFragment adds a single SpotStyle2ListViewLayout;
 * otherwise it sets up a SoptStyle2DataList whose ViewPager drives selected(). The content view is
 * built once and reused whenever the fragment asks for it again.
 */
package com.zenbefen.android.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.SoptStyle2DataList;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.modspotstyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ModSpotStyle2Fragment extends ModSpotBaseFragment {
    private RelativeLayout main_layout;
    private FrameLayout page_layout;
    private SoptStyle2DataList dataList;
    private SpotStyle2ListViewLayout listLayout;
    private ArrayList<TabData> titles = new ArrayList<>();

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflation, view lookup, listener setup and the first network fetch run only when the
        // view is first created; later calls reuse the same view and its state.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.spot2_root_home_layout, null);
            initBaseViews(mContentView);
            initTabLayout();
            setListener();
            getTagsFromNet();
        }
        // The reused view may still be attached to its previous container, and a View can have
        // only one parent, so it is removed first; adding it to a new parent would otherwise throw
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
    }

    @Override
    public void onStart() {
        super.onStart();
        // dataList is non-null only after setTabs has taken the multi-tag branch, so single-list
        // screens skip this.
        if (dataList != null) {
            dataList.reinit();
        }
    }

    /**
     * A single list is filtered by sort_id only when exactly one tag exists; a null or empty list
     * leaves sort_id null. The list view replaces the one an earlier call added and is inserted at
     * index 0, below any existing children, and onRefresh starts its first load.
     */
    private void replaceFragment(ArrayList<TagBean> tagBeanList) {
        String sort_id = null;
        if (tagBeanList != null && tagBeanList.size() == 1) {
            sort_id = tagBeanList.get(0).getId();
        }
        SpotStyle2ListViewLayout fragment = new SpotStyle2ListViewLayout(mContext, sign, fdb, sort_id, 0);
        fragment.setView(mRequestLayout, main_layout);
        page_layout.removeView(listLayout);
        listLayout = fragment;
        page_layout.addView(fragment, 0);
        fragment.getListView().onRefresh();
    }

    private void initTabLayout() {
        page_layout = mContentView.findViewById(R.id.pager_layout);
        main_layout = mContentView.findViewById(R.id.main_layout);
    }

    private void getTagsFromNet() {
        showProgressView(false, main_layout);
        final String url = ConfigureUtils.getUrl(api_data, "tuwenol_home_sort");
        // The stored copy is looked up before the request so the error listener can fall back to
        // it through the captured final variable.
        final DBDetailBean detailBean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                // An invalid response returns without calling setTabs, so neither layout is built.
                if (!ValidateHelper.isHogeValidData(mContext, result, false)) {
                    return;
                }
                // Saves the raw response under the URL so a later failed request can rebuild the
                // tabs from it.
                Util.save(fdb, DBDetailBean.class, result, url);
                ArrayList<TagBean> tagBeanList = JsonUtil.getTagBeanList(result);
                setTabs(tagBeanList);
            }

        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String result) {
                // With no stored copy, null reaches setTabs, which falls to the single-list path
                // with no sort_id.
                ArrayList<TagBean> tagBeanList = null;
                if (detailBean != null) {
                    tagBeanList = JsonUtil.getTagBeanList(detailBean.getData());
                }
                setTabs(tagBeanList);
            }
        });
    }

    @Override
    public void goBack() {
        // Back is passed on on the single-list path, and with the pager when isNonLeftView is true.
        if (dataList == null || dataList.isNonLeftView()) {
            super.goBack();
        }
    }

    private void setListener() {
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry fetches the tags again and swaps the failure view for the request
                // layout.
                getTagsFromNet();
                mRequestLayout.setVisibility(View.VISIBLE);
                mLoadingFailureLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads data for the newly selected page and moves the column bar to the same position,
     * passing true to updatePosition.
     */
    private void selected(int position) {
        dataList.getData(position);
        dataList.getCompColumnBarBase().updatePosition(position, true);
    }

    public void setTabs(ArrayList<TagBean> tagBeanList) {
        // Zero or one tag gives a plain list with no tab bar or pager.
        if (tagBeanList == null || tagBeanList.size() <= 1) {
            replaceFragment(tagBeanList);
            return;
        }
        if (dataList == null) {//防止先没数据，再有数据，上面的tab下面的view页面已经创建好，不能重复创建
            dataList = new SoptStyle2DataList(mContext, sign, module_data, actionBar, fdb);
            dataList.setView(mRequestLayout, main_layout);
            page_layout.addView(dataList.getView(), 0);
            dataList.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    ModSpotStyle2Fragment.this.selected(position);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }


            });
        }
        // titles is rebuilt from scratch each call: each tag's name becomes the tab title and its
        // id becomes the tab tag.
        titles.clear();
        for (TagBean tagBean : tagBeanList) {
            TabData tabData = new TabData();
            tabData.setTitle(tagBean.getName());
            tabData.setTag(tagBean.getId());
            titles.add(tabData);
        }

        if (titles.size() < 1) {
            TabData tabData = new TabData();
            tabData.setTitle("全部");
            tabData.setTag("");
            titles.add(tabData);
        }
        dataList.setTabs(titles);
        show(false);
    }

    @Override
    public void left2Right() {
    }

    /**
     * Dereferences dataList directly, so it must only be called after setTabs has created it.
     */
    public void show(boolean smooth) {
        dataList.show(smooth);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // The private field is looked up by name on the androidx Fragment class. A missing or
        // inaccessible field is rethrown as RuntimeException, which fails the detach.
        try {
            // Clear the child fragment manager so a re-attached fragment does not reuse a stale one
            Field mChildFragmentManagerField = Fragment.class.getDeclaredField("mChildFragmentManager");
            mChildFragmentManagerField.setAccessible(true);
            mChildFragmentManagerField.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
