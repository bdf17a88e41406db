/*
 * Spot list screen: a header holds a slider of top pictures, a preview block of upcoming items and
 * a block of currently live items, above a list loaded in pages (show_tailer=0). Header loads are
 * chained: slider, then preview (show_tailer=1), then live items (show_tailer=2), then the first
 * list refresh, and each step continues to the next even when its request fails. isEmpty records
 * whether the last finished chain's header blocks got data, and this decides whether a refresh with
 * no valid list data shows the empty view. An optional tag id is appended as &sid= to every list URL.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.SpotStyle2Adapter;
import com.zenbefen.android.factory.adapter.SpotStyle2ReviewAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle2.R;
import com.zenbefen.android.factory.ui.views.NoScrollListview;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpotStyle2AllFragment extends BaseSimpleFragment implements DataLoadListener {
    private ListViewLayout listView;
    private SliderImageViewBase slideImageView;
    private NoScrollListview livingList;
    private LinearLayout live_preview_layout;
    private TextView preview_livenum;
    private SpotStyle2Adapter livingadapter;
    private RelativeLayout header_img_layout;
    private LinearLayout slide_layout;
    private LinearLayout pre_layout;
    private LinearLayout living_baselayout;
    private TagBean tagBean;
    /**
     * Replaced by the configured slider aspect ratio when the view is first built.
     */
    private float cardScale = 0.306f;
    /**
     * True until the first onLoadMore; only then does the header chain trigger the list load, so a
     * pull refresh that restarts the chain cannot start another list load.
     */
    private boolean isfirst = true;
    /**
     * Set from headerEmpty when a header chain ends, so a list answer that a pull refresh gets
     * before its chain ends still sees the header on screen.
     */
    private boolean isEmpty = true;
    /**
     * Reset to true at the start of each header chain and set false by any header block that
     * receives data.
     */
    private boolean headerEmpty = true;
    /**
     * Query suffix for all list requests; stays empty when no tag or tag id is given.
     */
    private String params = "";

    public SpotStyle2AllFragment() {

    }

    public SpotStyle2AllFragment(Map<String, String> module_data, TagBean tagBean) {
        this.module_data = module_data;
        this.tagBean = tagBean;
        if (tagBean != null && !Util.isEmpty(tagBean.getId())) {
            params = "&sid=" + tagBean.getId();
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The view is inflated and set up once and reused when the fragment's view is requested
        // again. initListView must run before initLiveHeader, which attaches the header to
        // listView.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.spot2_main, null);
            cardScale = Float.valueOf(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563"));
            actionBar.setVisibility(View.GONE);
            initListView();
            initLiveHeader(listView);
        }
        //管理Vew
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        // A view can have only one parent, so the cached view is detached before being returned
        // for attachment again.
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    private void initLiveHeader(ListViewLayout listview) {
        View head = LayoutInflater.from(mContext).inflate(R.layout.spot2_list_item4_spot_list_header, null);
        header_img_layout = head.findViewById(R.id.live_list_item4_spot_header_img_layout);
        slide_layout = head.findViewById(R.id.live_list_item4_spot_slide_layout);
        preview_livenum = head.findViewById(R.id.live_list_item4_spot_header_livenum);
        live_preview_layout = head.findViewById(R.id.live_list_item4_spot_header_live_herald_layout);
        TextView markView = head.findViewById(R.id.live_list_item4_spot_header_mark);
        pre_layout = head.findViewById(R.id.live_list_item4_spot_header_prelayout);
        living_baselayout = head.findViewById(R.id.live_list_item4_spot_header_living_baselayout);
        livingList = head.findViewById(R.id.list_living);
        livingList.setBackgroundColor(Color.WHITE);
        livingadapter = new SpotStyle2Adapter(mContext, sign);
        livingList.setAdapter(livingadapter);

        TextView markReviewView = head.findViewById(R.id.live_list_item4_spot_header_review_mark);

        // Both preview and review marks get the configured button colour, with a 2dp corner.
        Util.setCompoundDrawables(preview_livenum, Util.toDip(10), Util.toDip(13), 2);

        int color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ef4850");
        int conner = Util.toDip(2);
        markView.setBackgroundDrawable(SpotUtil.getGradientDrawable(color, conner));
        markReviewView.setBackgroundDrawable(SpotUtil.getGradientDrawable(color, conner));

        listview.setHeaderView(head);
        // Tapping the preview count opens the ModSpotPreview module for the same sign.
        preview_livenum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModSpotPreview", null), "", "", null);
            }
        });
        // Starts the header chain, which ends by loading the first page of the list.
        getLiveSpotSlide();
    }

    public void getLiveSpotSlide() {
        // Each chain run starts as empty; any header block that gets data sets it back to false.
        headerEmpty = true;
        final String url = ConfigureUtils.getUrl(api_data, "top_pic");
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String str) {
                // The raw response is stored under its URL via Util.save before being parsed.
                Util.save(fdb, DBDetailBean.class, str, url);
                ArrayList<SpotBean> slideImgs = SpotJsonUtil.getSpotList(str);
                creatSlideData(slideImgs);
                getLiveForecastFromNet();
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String ex) {
                // On failure the slider keeps its current state and the chain still moves on.
                getLiveForecastFromNet();
            }
        });
    }

    public void getLiveForecastFromNet() {
        // Same endpoint as the list and live blocks, told apart only by show_tailer; 1 selects the
        // preview items.
        final String url = ConfigureUtils.getUrl(api_data, "live_spot_list") + "&show_tailer=1" + params;
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String str) {
                Util.save(fdb, DBDetailBean.class, str, url);
                ArrayList<SpotBean> previewList = SpotJsonUtil.getSpotList(str);
                addPreviewItem(previewList);
                getLivingSpotFromNet();
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String ex) {
                getLivingSpotFromNet();
            }
        });
    }

    public void getLivingSpotFromNet() {
        String url = ConfigureUtils.getUrl(api_data, "live_spot_list") + "&show_tailer=2" + params;
        // This response is not saved; a non-empty result replaces the live block's rows and
        // scrolls it to the top, and an empty or unparsed one hides the block.
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String str) {
                ArrayList<SpotBean> spotList = SpotJsonUtil.getSpotList(str);
                if (spotList != null && spotList.size() > 0) {
                    headerEmpty = false;
                    Util.setVisibility(living_baselayout, View.VISIBLE);
                    livingadapter.clearData();
                    livingList.setSelection(0);
                    livingadapter.appendData(spotList);
                } else {
                    Util.setVisibility(living_baselayout, View.GONE);
                }
                isEmpty = headerEmpty;
                if (isfirst) {
                    // isNetworkDone is true because the header chain has just finished, so
                    // onLoadMore does not start it again.
                    onLoadMore(listView, true, true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String ex) {
                isEmpty = headerEmpty;
                if (isfirst) {
                    onLoadMore(listView, true, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (slideImageView != null) {
            // The slider is released here because it is kept across refreshes.
            slideImageView.destoryView();
        }
    }

    private void creatSlideData(final ArrayList<SpotBean> slideImgs) {
        if (slideImgs != null && slideImgs.size() > 0) {
            headerEmpty = false;
            // The reused slider is removed before being added again at the end, so it is never
            // added twice.
            slide_layout.removeAllViews();
            final int count = (slideImgs == null) ? 0 : slideImgs.size();
            // Titles are collected in the same order as the items so index i of the slider matches
            // item i.
            List<String> titles = new ArrayList<String>();
            for (int i = 0; i < count; i++) {
                titles.add(slideImgs.get(i).getTitle());
            }
            if (slideImageView == null) {
                // The slider is built lazily once and then reused on later refreshes.
                slideImageView = CompUtil.getSliderImage(mContext, module_data);
            }
            if (slideImageView != null) {
                // Width is the screen width and height is width times cardScale; a 1080 px screen
                // with 0.563 gives 608 px, after truncation.
                slideImageView.setAttr(mContext, module_data, (int) (Variable.WIDTH - Variable.DESITY * 0), (int) ((Variable.WIDTH - Variable.DESITY * 0) * cardScale));
                slideImageView.setPageIndicator(0);
                slideImageView.setTitles(titles);
                slideImageView.setHeadItems(slideImgs);
                // Images are bound per page through the callback rather than all up front.
                slideImageView.setImages(count, new LoadImageCallback() {
                    @Override
                    public void loadImage(int index, SliderImageViewItem item) {
                        initImageView(slideImgs, index, item);
                    }
                });
                slideImageView.show(mContext);
                slide_layout.addView(slideImageView);
            }
            Util.setVisibility(header_img_layout, View.VISIBLE);
        } else {
            Util.setVisibility(header_img_layout, View.GONE);
        }
    }

    private void initImageView(final ArrayList<SpotBean> slideImgs, final int pos, SliderImageViewItem convertView) {

        ImageView livinglistimage = convertView.getImageView();
        // Images are requested at screen width by 8/15 of it; for 1080 px that is 1080 by 576.
        SpotUtil.loadImage(mContext, slideImgs.get(pos).getIndexPic(), livinglistimage, Variable.WIDTH, Variable.WIDTH * 8 / 15, 0);
        livinglistimage.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                // Tapping opens the item's own module with its id and title as extras, and passes
                // its outlink to Go2Util.
                if (slideImgs.get(pos) != null) {
                    Map<String, String> extraMap = new HashMap<String, String>();
                    extraMap.put("id", slideImgs.get(pos).getId());
                    extraMap.put("title", slideImgs.get(pos).getTitle());
                    Go2Util.goTo(mContext, Go2Util.join(slideImgs.get(pos).getModule_id(), "", extraMap), slideImgs.get(pos).getOutlink(), "", null);
                }
            }
        });
    }

    private void addPreviewItem(ArrayList<SpotBean> preList) {
        if (preList != null && preList.size() > 0) {
            headerEmpty = false;
            Util.setVisibility(pre_layout, View.VISIBLE);
            live_preview_layout.removeAllViews();
            // At most two rows are shown, but the count label uses the full list size; five items
            // give two rows and the label "5场".
            int length = preList.size();
            length = length > 2 ? 2 : preList.size();
            preview_livenum.setText(preList.size() + "场");
            for (int i = 0; i < length; i++) {
                SpotBean spotBean = preList.get(i);
                View herald = LayoutInflater.from(mContext).inflate(R.layout.spot2_list_item4_spot_header_herald, null);
                TextView tagTextView = herald.findViewById(R.id.live_list_item4_spot_header_live_herald_tag);
                TextView titleTextView = herald.findViewById(R.id.live_list_item4_spot_header_live_herald_title);
                TextView timeTextView = herald.findViewById(R.id.live_list_item4_spot_header_live_herald_time);
                tagTextView.setBackgroundDrawable(SpotUtil.getGradientDrawable(Color.parseColor("#fa9927"), 0));
                try {
                    // start_time is read as seconds and multiplied by 1000 before formatting. A
                    // missing or non-numeric value throws, and the row then shows an empty time.
                    timeTextView.setText(DataConvertUtil.timestampToString(Long.parseLong(spotBean.getStart_time()) * 1000, "MM/dd HH:mm"));
                } catch (Exception e) {
                    timeTextView.setText("");
                }
                titleTextView.setText(spotBean.getTitle());
                live_preview_layout.addView(herald);
            }
        } else {
            Util.setVisibility(pre_layout, View.GONE);
        }
    }

    private void initListView() {
        // Top padding is 0 inside a "more" module; otherwise it uses menuActualHeight, falling
        // back to menuHeight and then 0, and is converted with Util.toDip.
        int actualHeight = ConfigureUtils.isMoreModule(this.sign) ? 0 :
                (ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0)));
        listView = mContentView.findViewById(R.id.listview);
        int paddingTop = Util.toDip(actualHeight);
        listView.getListView().init(0, paddingTop);
        listView.setListLoadCall(this);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new SpotStyle2ReviewAdapter(mContext, sign));
        // Loading more starts off and is turned on only after a full page arrives.
        listView.getListView().setPullLoadEnable(false);
    }

    @Override
    public void onLoadMore(DataListView xListView, boolean isRefresh) {
        onLoadMore(xListView, isRefresh, false);
    }

    private void onLoadMore(final DataListView xListLayout, final boolean isRefresh, boolean isNetworkDone) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        // A refresh starts from 0, while loading more continues after the rows already shown; with
        // 20 rows the request asks for offset=20.
        int offset = isRefresh ? 0 : adapter.getCount();
        final String url = ConfigureUtils.getUrl(api_data, "live_spot_list") + "&show_tailer=0&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT + params;
        isfirst = false;
        if (isRefresh && !isNetworkDone) {
            getLiveSpotSlide();
        }
        // On a refresh with no rows yet, the cached copy for this URL is shown first so the list
        // is not blank while waiting. Every refresh uses offset 0, so this URL matches the one
        // saved after a successful refresh.
        if (isRefresh && xListLayout.getAdapter().isEmpty()) {
            DBListBean dbAuthorNews = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (dbAuthorNews != null) {
                ArrayList<SpotBean> data = SpotJsonUtil.getSpotList(dbAuthorNews.getData());
                adapter.clearData();
                xListLayout.setRefreshTime(dbAuthorNews.getSave_time());
                adapter.appendData(data);
                xListLayout.showData(false);
            }
        }
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String str) {
                try {
                    if (!ValidateHelper.isValidData(mActivity, str, false)) {
                        // With no valid data, a refresh clears the list and shows the empty view
                        // only when the header also has nothing to show.
                        if (isRefresh) {
                            adapter.clearData();
                            if (isEmpty) {
                                ((ListViewLayout) xListLayout).showEmpty();
                            } else {
                                xListLayout.showData(true);
                            }
                        }
                        // Loading more with no valid data keeps the current rows and just reports
                        // there is no more data.
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                        }
                        return;
                    }
                    // Only first pages are saved, matching the cache lookup on refresh.
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, str, url);
                    }
                    ArrayList<SpotBean> reviews = SpotJsonUtil.getSpotList(str);
                    if (reviews.size() == 0) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                        }
                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        adapter.appendData(reviews);
                    }
                    // A page shorter than DEFAULT_COUNT means the end was reached, so pull-to-load
                    // is turned off; a full page keeps it on.
                    xListLayout.setPullLoadEnable(reviews.size() >= Variable.DEFAULT_COUNT);
                    xListLayout.showData(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    xListLayout.showData(true);
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String ex) {
                // A network error shows the failure view whether this was a refresh or a
                // load-more.
                xListLayout.showFailure();
                Util.isConnected();
            }
        });
    }

}
