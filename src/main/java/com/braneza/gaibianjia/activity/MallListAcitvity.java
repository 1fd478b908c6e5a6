/*
 * Shows the products of one category, sorted by whichever of three tabs is active: default, price
 * or popularity. Each tab click stores a sort code in sort_by, moves the underline to that tab and
 * asks MallModel for the first page. MallModel answers through OnMessageResponse, which either
 * fills the list or shows the empty view. Pull-to-refresh repeats the first-page request, and
 * load-more asks for the next page. Both read the shared sort_by and category_id, so new pages
 * follow the tab that is currently active.
 */
package com.braneza.gaibianjia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.IXListViewListener;
import com.external.maxwin.view.XListView;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.adapter.MallListAdapter;
import com.braneza.gaibianjia.model.MallModel;
import com.braneza.gaibianjia.protocol.ENUM_DECORATION_PLAN_SORT_BY;
import com.braneza.gaibianjia.protocol.ProductListApi;

import org.json.JSONException;
import org.json.JSONObject;

public class MallListAcitvity extends BaseActivity implements BusinessResponse, IXListViewListener {
    /**
     * Intent extra keys that callers fill. The category id is sent with every list request, and
     * the title is only shown in the top bar.
     */
    public static final String CATEGORY_ID = "category_id";
    public static final String CATEGORY_TITLE = "category_title";

    private ImageView mBack;
    private TextView mTitle;
    private XListView mall_list;
    private MallListAdapter mallListAdapter;

    private RelativeLayout default_layout;
    private RelativeLayout price_layout;
    private RelativeLayout hot_layout;

    private View default_line;
    private View price_line;
    private View hot_line;

    private ImageView arrow;
    private LinearLayout empty_view;
    private MallModel mallModel;
    private String category_id;
    /**
     * Direction of the price sort, so that a repeat tap on the price tab can flip it. It only
     * matters while the price tab is selected.
     */
    private Boolean isUpPrice = true;
    /**
     * Starts at DEFAULT to match the first request and the default tab, which is underlined first.
     * Refresh and load-more reuse it.
     */
    private int sort_by = ENUM_DECORATION_PLAN_SORT_BY.DEFAULT.value();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_list);

        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // If the caller did not set the extra, category_id is null, and it is passed on unchanged
        // to every request.
        category_id = getIntent().getStringExtra(CATEGORY_ID);
        mTitle.setText(getIntent().getStringExtra(CATEGORY_TITLE));

        default_line = findViewById(R.id.default_line);
        hot_line = findViewById(R.id.hot_line);
        price_line = findViewById(R.id.price_line);

        default_layout = (RelativeLayout) findViewById(R.id.default_layout);
        price_layout = (RelativeLayout) findViewById(R.id.price_layout);
        hot_layout = (RelativeLayout) findViewById(R.id.hot_layout);

        arrow = (ImageView) findViewById(R.id.arrow);
        mall_list = (XListView) findViewById(R.id.mall_list);
        empty_view = (LinearLayout) findViewById(R.id.empty_view);

        // The listener is registered before the first request so that its response reaches
        // OnMessageResponse.
        mallModel = new MallModel(this);
        mallModel.addResponseListener(this);
        mall_list.setPullRefreshEnable(true);
        mall_list.setXListViewListener(this, 0);
        mallModel.getMallList(sort_by, category_id);

        default_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                default_line.setVisibility(View.VISIBLE);
                price_line.setVisibility(View.INVISIBLE);
                hot_line.setVisibility(View.INVISIBLE);
                // Only the sort code and the underline change here. The price arrow keeps its last
                // image.
                sort_by = ENUM_DECORATION_PLAN_SORT_BY.DEFAULT.value();
                mallModel.getMallList(sort_by, category_id);
            }
        });
        price_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the already selected price tab flips the direction. A tap coming from
                // another tab always asks for ascending and sets isUpPrice and the arrow image
                // to match.
                if (price_line.getVisibility() == View.VISIBLE) {
                    // Example: the price tab is selected and ascending. A tap shows the down arrow
                    // and sends PRICE_DESC, and the next tap shows the up arrow and sends
                    // PRICE_ASC.
                    if (isUpPrice) { //逆序
                        arrow.setImageResource(R.drawable.d1_down);

                        isUpPrice = false;
                        sort_by = ENUM_DECORATION_PLAN_SORT_BY.PRICE_DESC.value();
                    } else { //正序
                        arrow.setImageResource(R.drawable.d1_up);
                        isUpPrice = true;
                        sort_by = ENUM_DECORATION_PLAN_SORT_BY.PRICE_ASC.value();
                    }
                } else {
                    arrow.setImageResource(R.drawable.d1_up);
                    isUpPrice = true;
                    sort_by = ENUM_DECORATION_PLAN_SORT_BY.PRICE_ASC.value();
                }
                // The underline moves only after the check above, because that check reads
                // price_line visibility to tell a repeat tap. Moving the underline first would
                // make every tap look like a repeat.
                default_line.setVisibility(View.INVISIBLE);
                price_line.setVisibility(View.VISIBLE);
                hot_line.setVisibility(View.INVISIBLE);

                mallModel.getMallList(sort_by, category_id);
            }
        });
        hot_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sort_by = ENUM_DECORATION_PLAN_SORT_BY.POPULARITY.value();

                default_line.setVisibility(View.INVISIBLE);
                price_line.setVisibility(View.INVISIBLE);
                hot_line.setVisibility(View.VISIBLE);
                mallModel.getMallList(sort_by,category_id);
            }
        });
        mall_list.setPullRefreshEnable(true);
        mall_list.setXListViewListener(this, 0);

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only product list responses are handled, matched by the suffix of the request URL.
        if (url.endsWith(ProductListApi.apiURI)) {
            // Both indicators are stopped because the response does not say whether refresh or
            // load-more started the request.
            mall_list.stopRefresh();
            mall_list.stopLoadMore();

            if (mallModel.products.size() > 0) {
                empty_view.setVisibility(View.GONE);
                mall_list.setVisibility(View.VISIBLE);

                // The adapter is created on the first non-empty result. Later results point the
                // existing adapter at the model's list and notify it.
                if (mallListAdapter == null) {
                    mallListAdapter = new MallListAdapter(this, mallModel.products);
                    mall_list.setAdapter(mallListAdapter);
                } else {
                    mallListAdapter.dataList = mallModel.products;
                    mallListAdapter.notifyDataSetChanged();
                }

                // A more value of 0 hides the load-more footer. Any other value, for example 1,
                // shows it so that onLoadMore can fetch the next page.
                if (mallModel.more == 0) {
                    mall_list.setPullLoadEnable(false);
                } else {
                    mall_list.setPullLoadEnable(true);
                }
            } else {
                // An empty result swaps the list for the empty view and leaves the load-more
                // setting as it was.
                empty_view.setVisibility(View.VISIBLE);
                mall_list.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        // Repeats the first-page request with the current tab's sort code.
        mallModel.getMallList(sort_by, category_id);
    }

    @Override
    public void onLoadMore(int id) {
        // Fetches the next page with the same sort code and category, so appended rows keep the
        // active order.
        mallModel.getMallListMore(sort_by, category_id);
    }

}
