/*
 * Loads the product categories through MallModel and shows them twice. The left ListView shares
 * the model's list through ShopListAdapter, and the right ScrollView holds one ShopListCell per
 * category. Every reply for ProductCategoryListApi rebuilds the right side in the same order as
 * the list, so a tapped position on the left can scroll to the matching right row. The fragment is
 * registered on EventBus for its whole life and reloads the categories when an event with what ==
 * 8 arrives.
 */
package com.braneza.gaibianjia.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.adapter.ShopListAdapter;
import com.braneza.gaibianjia.component.ShopListCell;
import com.braneza.gaibianjia.model.MallModel;
import com.braneza.gaibianjia.protocol.ProductCategoryListApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The mall tab: the product categories on the left (ShopListAdapter), and on the right each
 * category with its sub-categories in a horizontal list (ShopListCell); a sub-category opens
 * MallListAcitvity. MainActivity posts what == 8 when the tab is shown again: the categories reload.
 */
public class MallFragment extends Fragment implements BusinessResponse {

    private MallModel mallModel;
    private ListView category_list;
    private ShopListAdapter shopListAdapter;
    private ScrollView sub_scroll;
    private LinearLayout sub_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.mall_fragment, null);
        mainView.findViewById(R.id.top_view_back).setVisibility(View.GONE);
        TextView title = (TextView) mainView.findViewById(R.id.top_view_title);
        title.setText("商城");

        category_list = (ListView) mainView.findViewById(R.id.category_list);
        sub_scroll = (ScrollView) mainView.findViewById(R.id.sub_scroll);
        sub_layout = (LinearLayout) mainView.findViewById(R.id.sub_layout);

        mallModel = new MallModel(getActivity());
        mallModel.addResponseListener(this);
        // The adapter is given the model's own categories list, so once the model refills that
        // list, notifyDataSetChanged is enough to update the left side.
        shopListAdapter = new ShopListAdapter(getActivity(), mallModel.categories);
        category_list.setAdapter(shopListAdapter);
        category_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped category is highlighted and its row on the right scrolled to the top.
                shopListAdapter.mCurrentSelectedPosition = position;
                shopListAdapter.notifyDataSetChanged();
                // The right rows exist only after the first reply has been handled. Their index
                // matches the category position because OnMessageResponse adds them in list order.
                if (position < sub_layout.getChildCount()) {
                    sub_scroll.smoothScrollTo(0, sub_layout.getChildAt(position).getTop());
                }
            }
        });
        // The result comes back through OnMessageResponse, since the fragment was added as a
        // response listener above.
        mallModel.getCategoryList();

        // The guard keeps the fragment from being registered twice on the default bus.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        return mainView;
    }

    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only the category list reply is handled. Replies for any other URL are ignored.
        if (url.endsWith(ProductCategoryListApi.apiURI)) {
            shopListAdapter.notifyDataSetChanged();
            // The right side is cleared and rebuilt from scratch on each reply, so a reload never
            // leaves duplicate rows. An empty category list leaves it empty.
            sub_layout.removeAllViews();
            for (int i = 0; i < mallModel.categories.size(); i++) {
                // Inflating with attachToRoot false gives the cell the layout params of sub_layout
                // without adding it. addView below then adds it at the end, keeping the index
                // equal to the category position.
                ShopListCell cell = (ShopListCell) LayoutInflater.from(getActivity()).inflate(R.layout.mall_sub_category_cell, sub_layout, false);
                cell.bindData(mallModel.categories.get(i));
                sub_layout.addView(cell);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering in onDestroy matches the registration made in onCreateView.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Called by EventBus for posted events. Only what == 8 starts a reload, and every other code
     * is ignored.
     */
    public void onEvent(Object event) {
        Message message = (Message) event;
        if (message.what == 8) {
            mallModel.getCategoryList();
        }
    }
}
