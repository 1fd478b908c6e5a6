/*
 * Shows a list of decoration plans that the user can narrow by house layout, style and sort order,
 * each picked from a grid that drops down over a mask view. ShowRoomModel holds the plan, filter
 * and sort lists and the current selections, and the fragment hands those same list objects to its
 * adapters. Picking a grid item stores the choice in the model and starts a header refresh;
 * onRefresh and onLoadMore then read the stored choices to build the request, and
 * OnMessageResponse updates the adapters and loading state when a reply arrives. Favorite changes
 * posted on EventBus are applied in place to the matching plan.
 */
package com.braneza.gaibianjia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.external.maxwin.view.IXListViewListener;
import com.external.maxwin.view.XListView;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.code.activity.CaptureActivity;
import com.braneza.gaibianjia.protocol.BUILDING;
import com.braneza.gaibianjia.protocol.DECORATION_PLAN;
import com.braneza.gaibianjia.protocol.DECORATION_STYLE;
import com.braneza.gaibianjia.protocol.FilterListApi;
import com.braneza.gaibianjia.protocol.HOUSE_LAYOUT;
import com.braneza.gaibianjia.protocol.PlanListApi;
import com.braneza.gaibianjia.protocol.PlanListResponse;
import com.braneza.gaibianjia.showroom.activity.ShowRoomDetailActivity;
import com.braneza.gaibianjia.showroom.adapter.ShowRoomAdapter;
import com.braneza.gaibianjia.showroom.adapter.ShowRoomLayoutAdapter;
import com.braneza.gaibianjia.showroom.adapter.ShowRoomSortAdapter;
import com.braneza.gaibianjia.showroom.adapter.ShowRoomStyleAdapter;
import com.braneza.gaibianjia.showroom.model.ShowRoomModel;
import com.braneza.gaibianjia.view.MyGridView;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverFragment extends Fragment implements BusinessResponse, IXListViewListener, View.OnClickListener{

    private ShowRoomModel mShowRoomModel;
    private ShowRoomAdapter mShowRoomAdapter;

    private XListView mShowRoomListView;

    private TextView mTopViewTitle;
    private ImageView mBackImageView;

    private View mMaskView;

    private LinearLayout mEmptyLayout;

    private LinearLayout mSRLayoutLayout;
    private LinearLayout mSRStyleLayout;
    private LinearLayout mSRSortLayout;
    private TextView mShowRoomLayout;
    private ImageView mShowRoomLayoutArrow;
    private TextView mShowRoomStyle;
    private ImageView mShowRoomStyleArrow;
    private TextView mShowRoomSortView;
    private ImageView mShowRoomSortViewArrow;
    private TextView mDefaultRateTextView;

    /**
     * Records which of the three arrows is turned to 180 degrees: LayoutArrow, StyleArrow or
     * SortArrow, or -1 when none is. Only rotateanimation and rotateanimationback change it, and
     * onClick reads it to turn the previously open arrow back before opening another.
     */
    private int arrowStatus = -1;

    private MyGridView mStyleGridVIew;
    private ShowRoomStyleAdapter mShowRoomStyleAdapter;
    private MyGridView mLayoutGridView;
    private ShowRoomLayoutAdapter mShowRoomLayoutAdapter;
    private MyGridView mSortGridView;
    private ShowRoomSortAdapter mShowRoomSortAdapter;

    /**
     * Building whose id goes into every filter and plan request; it is created here and not
     * reassigned anywhere in this class.
     */
    private BUILDING mBuilding = new BUILDING();

    /**
     * Builds the view, wires the listeners and starts the first loads. The order matters: the
     * adapters are built over the model's lists, so the model must exist and its cache must be
     * loaded before any adapter is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.showroom, null);
        LinearLayout topView = (LinearLayout)mainView.findViewById(R.id.top_view);
        ImageView backImageView = (ImageView) topView.findViewById(R.id.top_view_back);
        backImageView.setVisibility(View.GONE);
        TextView topView_title = (TextView) topView.findViewById(R.id.top_view_title);
        topView_title.setText("实景样板房");
        // The code icon in the top bar opens CaptureActivity with the same slide transition used
        // for the plan detail screen.
        ImageView code = (ImageView)topView.findViewById(R.id.code);
        code.setVisibility(View.VISIBLE);
        code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getActivity(), CaptureActivity.class);
                startActivity(it);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        mShowRoomListView = (XListView)mainView.findViewById(R.id.showroom_list);

        initTopBar(mainView);

        mMaskView = mainView.findViewById(R.id.mask_view);
        mMaskView.setOnClickListener(this);

        mEmptyLayout = (LinearLayout)mainView.findViewById(R.id.empty_layout);

        mDefaultRateTextView = (TextView)mainView.findViewById(R.id.default_rate);
        mDefaultRateTextView.setOnClickListener(this);

        mShowRoomModel = new ShowRoomModel(getActivity());
        mShowRoomModel.addResponseListener(this);

        // Cached plans are loaded before the adapter is built, so the list has rows to show before
        // the first network reply arrives.
        mShowRoomModel.loadPlanCache();

        // The adapter is given the model's own mPlanList. When the model changes that list, the
        // rows update after notifyDataSetChanged.
        mShowRoomAdapter = new ShowRoomAdapter(getActivity(), mShowRoomModel.mPlanList);
        mShowRoomListView.setAdapter(mShowRoomAdapter);

        // The 0 given here comes back as the id argument of onRefresh and onLoadMore, which ignore
        // it.
        mShowRoomListView.setXListViewListener(this, 0);

        mShowRoomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // List positions run one ahead of mPlanList indices. Position 0 and any position
                // past the last plan are ignored; for example, position 3 opens the plan at index
                // 2.
                if(i-1 < 0 || i-1 >= mShowRoomModel.mPlanList.size())
                    return;

                DECORATION_PLAN item = mShowRoomModel.mPlanList.get(i-1);

                Intent it = new Intent(getActivity(), ShowRoomDetailActivity.class);
                // Only the plan's id is passed, under the key "DECORATION_PLAN", so the detail
                // screen receives a string rather than the plan object.
                it.putExtra("DECORATION_PLAN", item.id);
                startActivity(it);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        mStyleGridVIew = (MyGridView)mainView.findViewById(R.id.style_grid);
        mShowRoomStyleAdapter = new ShowRoomStyleAdapter(getActivity(), mShowRoomModel.mStyleList);
        mStyleGridVIew.setAdapter(mShowRoomStyleAdapter);
        mStyleGridVIew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The bound check ignores grid positions past the end of the style list.
                if (i < mShowRoomModel.mStyleList.size()) {
                    DECORATION_STYLE item = mShowRoomModel.mStyleList.get(i);
                    // The choice is stored twice: in the model, where the requests read it, and in
                    // the adapter, where it marks the highlighted cell. Both must be set together
                    // or the grid and the results disagree.
                    mShowRoomModel.mSelectedStyleId = item.id;
                    mShowRoomStyle.setText(item.name);
                    mShowRoomStyleAdapter.mSelectedStyleId = item.id;
                    mShowRoomStyleAdapter.notifyDataSetChanged();

                    mLayoutGridView.setVisibility(View.GONE);
                    mStyleGridVIew.setVisibility(View.GONE);
                    mMaskView.setVisibility(View.GONE);

                    // The new style id is already in the model, so the refresh this starts loads
                    // the list with it.
                    mShowRoomListView.startHeaderRefresh();

                    // rotateanimationback also resets all three labels to empty_color and sets
                    // arrowStatus back to -1.
                    mShowRoomStyleArrow.startAnimation(rotateanimationback());
                }
            }
        });

        mLayoutGridView = (MyGridView)mainView.findViewById(R.id.layout_grid);
        mShowRoomLayoutAdapter = new ShowRoomLayoutAdapter(getActivity(), mShowRoomModel.mLayoutList);
        mLayoutGridView.setAdapter(mShowRoomLayoutAdapter);
        mLayoutGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same flow as the style grid: store the layout id in the model and the adapter,
                // close every grid and the mask, then refresh.
                if (i < mShowRoomModel.mLayoutList.size()) {
                    HOUSE_LAYOUT item = mShowRoomModel.mLayoutList.get(i);
                    mShowRoomModel.mSelectedLayoutId = item.id;
                    mShowRoomLayout.setText(item.name);
                    mShowRoomLayoutAdapter.mSelectedLayoutId = item.id;
                    mShowRoomLayoutAdapter.notifyDataSetChanged();

                    mLayoutGridView.setVisibility(View.GONE);
                    mStyleGridVIew.setVisibility(View.GONE);
                    mSortGridView.setVisibility(View.GONE);
                    mMaskView.setVisibility(View.GONE);

                    mShowRoomListView.startHeaderRefresh();

                    mShowRoomLayoutArrow.startAnimation(rotateanimationback());
                }
            }
        });

        mSortGridView = (MyGridView)mainView.findViewById(R.id.sort_grid);
        mShowRoomSortAdapter = new ShowRoomSortAdapter(getActivity(), mShowRoomModel.mSortList);
        mSortGridView.setAdapter(mShowRoomSortAdapter);
        mSortGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i < mShowRoomModel.mSortList.size()) {
                    // mSortList elements are cast to ShowRoomModel.SORT_BY, whose sortId and
                    // sortName fill the same roles as id and name in the other grids.
                    ShowRoomModel.SORT_BY item = (ShowRoomModel.SORT_BY) mShowRoomModel.mSortList.get(i);
                    mShowRoomModel.mSelectedSortId = item.sortId;
                    mShowRoomSortView.setText(item.sortName);
                    mShowRoomSortAdapter.mSelectedSortId = item.sortId;
                    mShowRoomSortAdapter.notifyDataSetChanged();

                    mLayoutGridView.setVisibility(View.GONE);
                    mStyleGridVIew.setVisibility(View.GONE);
                    mSortGridView.setVisibility(View.GONE);
                    mMaskView.setVisibility(View.GONE);

                    mShowRoomListView.startHeaderRefresh();

                    mShowRoomSortViewArrow.startAnimation(rotateanimationback());
                }
            }
        });

        // The filter reply is handled in OnMessageResponse, which redraws the layout and style
        // grids. The header refresh that follows loads the first page of plans with the default
        // selections.
        mShowRoomModel.fetchFilterList(mBuilding.id);
        mShowRoomListView.startHeaderRefresh();

        //注册事件监听
        if(!EventBus.getDefault().isregister(this)){
            // The isregister check stops a recreated view from registering the same fragment a
            // second time. onDestroy removes the registration.
            EventBus.getDefault().register(this);
        }

        return mainView;
    }

    /**
     * Finds the three filter headers and their arrows and routes their clicks to onClick. The sort
     * label is the same default_rate view as mDefaultRateTextView, so its click listener is set
     * twice to the same handler.
     */
    private void initTopBar(View mainView) {
        mShowRoomLayout = (TextView)mainView.findViewById(R.id.layout);
        mShowRoomLayoutArrow = (ImageView)mainView.findViewById(R.id.layout_arrow);
        mSRLayoutLayout = (LinearLayout)mainView.findViewById(R.id.layout_layout);
        mShowRoomStyle = (TextView)mainView.findViewById(R.id.room_style);
        mShowRoomStyleArrow = (ImageView)mainView.findViewById(R.id.room_style_arrow);
        mSRStyleLayout = (LinearLayout)mainView.findViewById(R.id.room_style_layout);
        mShowRoomSortView = (TextView)mainView.findViewById(R.id.default_rate);
        mShowRoomSortViewArrow = (ImageView)mainView.findViewById(R.id.default_rate_arrow);
        mSRSortLayout = (LinearLayout)mainView.findViewById(R.id.default_rate_layout);

        mSRSortLayout.setOnClickListener(this);
        mSRStyleLayout.setOnClickListener(this);
        mSRLayoutLayout.setOnClickListener(this);
        mShowRoomSortView.setOnClickListener(this);
    }

    /**
     * Handles replies from ShowRoomModel, telling them apart by the end of the request URL. For
     * plan lists, the adapter is redrawn from the model's updated list, both loading indicators
     * are stopped, and the JSON is parsed again only to read its paging block.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith(PlanListApi.apiURI)) {
            mShowRoomListView.loadMoreShow();
            mShowRoomAdapter.notifyDataSetChanged();
            mShowRoomListView.stopRefresh();
            mShowRoomListView.stopLoadMore();
            PlanListResponse response = new PlanListResponse();
            response.fromJson(jo);
            // When more is 0, pull-to-load is turned off so onLoadMore cannot ask for pages past
            // the last one.
            if (response.paged.more == 0) {
                mShowRoomListView.setPullLoadEnable(false);
            } else {
                mShowRoomListView.setPullLoadEnable(true);
            }
            // A total of 0 hides the list and shows the empty layout in its place. Any other total
            // shows the list again, so a later non-empty result brings the list back.
            if (response.paged.total == 0) {
                mShowRoomListView.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.VISIBLE);
            } else {
                mShowRoomListView.setVisibility(View.VISIBLE);
                mEmptyLayout.setVisibility(View.GONE);
            }

        }
        else if(url.endsWith(FilterListApi.apiURI)) {
            // Only the layout and style grids are redrawn here, because the filter reply fills
            // those two lists in the model.
            mShowRoomLayoutAdapter.notifyDataSetChanged();
            mShowRoomStyleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the first page with the layout, style, building and sort values currently stored, so a
     * grid choice takes effect only once a refresh runs.
     */
    @Override
    public void onRefresh(int id) {
        mShowRoomModel.fetchPreShowRoomList(mShowRoomModel.mSelectedLayoutId, mShowRoomModel.mSelectedStyleId,mBuilding.id, mShowRoomModel.mSelectedSortId);
    }

    @Override
    public void onLoadMore(int id) {
        // Same four arguments as onRefresh, but for the page after the ones already loaded.
        mShowRoomModel.fetchNextShowRoomList(mShowRoomModel.mSelectedLayoutId, mShowRoomModel.mSelectedStyleId,mBuilding.id, mShowRoomModel.mSelectedSortId);
    }

    /**
     * Toggles the three drop-down grids. Each opening branch hides the other two grids and shows
     * the mask. It turns back the arrow that arrowStatus marks as open, turns its own arrow, and
     * only then sets the label colors. This order is needed because rotateanimationback clears
     * arrowStatus and every label color, so calling it after rotateanimation would undo both.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.default_rate_layout:
            case R.id.default_rate:
                if (mSortGridView.getVisibility() != View.VISIBLE) {

                    mStyleGridVIew.setVisibility(View.GONE);
                    mLayoutGridView.setVisibility(View.GONE);
                    mSortGridView.setVisibility(View.VISIBLE);
                    mMaskView.setVisibility(View.VISIBLE);

                    // Example: with the layout grid open (arrowStatus 0), tapping sort first turns
                    // the layout arrow back, which sets arrowStatus to -1.
                    // rotateanimation(SortArrow) then sets it to 2, and finally the sort label
                    // turns red.
                    if (arrowStatus == LayoutArrow) {
                        mShowRoomLayoutArrow.startAnimation(rotateanimationback());
                    } else if (arrowStatus == StyleArrow) {
                        mShowRoomStyleArrow.startAnimation(rotateanimationback());
                    }
                    mShowRoomSortViewArrow.startAnimation(rotateanimation(SortArrow));

                    mShowRoomLayout.setTextColor(getResources().getColor(R.color.empty_color));
                    mShowRoomStyle.setTextColor(getResources().getColor(R.color.empty_color));
                    mShowRoomSortView.setTextColor(getResources().getColor(R.color.red_color));

                } else {

                    mStyleGridVIew.setVisibility(View.GONE);
                    mLayoutGridView.setVisibility(View.GONE);
                    mSortGridView.setVisibility(View.GONE);
                    mMaskView.setVisibility(View.GONE);

                    mShowRoomSortViewArrow.startAnimation(rotateanimationback());
                }
                break;

            case R.id.layout_layout:
                // Same toggle pattern as the sort case, with the layout arrow and label in the
                // open role.
                if (mLayoutGridView.getVisibility() != View.VISIBLE) {

                    mLayoutGridView.setVisibility(View.VISIBLE);
                    mStyleGridVIew.setVisibility(View.GONE);
                    mSortGridView.setVisibility(View.GONE);
                    mMaskView.setVisibility(View.VISIBLE);

                    if (arrowStatus == SortArrow) {
                        mShowRoomSortViewArrow.startAnimation(rotateanimationback());
                    } else if (arrowStatus == StyleArrow) {
                        mShowRoomStyleArrow.startAnimation(rotateanimationback());
                    }
                    mShowRoomLayoutArrow.startAnimation(rotateanimation(LayoutArrow));

                    mShowRoomLayout.setTextColor(getResources().getColor(R.color.red_color));
                    mShowRoomStyle.setTextColor(getResources().getColor(R.color.empty_color));
                    mShowRoomSortView.setTextColor(getResources().getColor(R.color.empty_color));

                } else {

                    mLayoutGridView.setVisibility(View.GONE);
                    mStyleGridVIew.setVisibility(View.GONE);
                    mSortGridView.setVisibility(View.GONE);
                    mMaskView.setVisibility(View.GONE);

                    mShowRoomLayoutArrow.startAnimation(rotateanimationback());
                }
                break;

            case R.id.room_style_layout:
                // Same toggle pattern, with the style arrow and label in the open role.
                if (mStyleGridVIew.getVisibility() != View.VISIBLE) {

                    mStyleGridVIew.setVisibility(View.VISIBLE);
                    mLayoutGridView.setVisibility(View.GONE);
                    mSortGridView.setVisibility(View.GONE);
                    mMaskView.setVisibility(View.VISIBLE);

                    if (arrowStatus == LayoutArrow) {
                        mShowRoomLayoutArrow.startAnimation(rotateanimationback());
                    } else if (arrowStatus == SortArrow) {
                        mShowRoomSortViewArrow.startAnimation(rotateanimationback());
                    }
                    mShowRoomStyleArrow.startAnimation(rotateanimation(StyleArrow));

                    mShowRoomLayout.setTextColor(getResources().getColor(R.color.empty_color));
                    mShowRoomStyle.setTextColor(getResources().getColor(R.color.red_color));
                    mShowRoomSortView.setTextColor(getResources().getColor(R.color.empty_color));

                } else {

                    mStyleGridVIew.setVisibility(View.GONE);
                    mLayoutGridView.setVisibility(View.GONE);
                    mSortGridView.setVisibility(View.GONE);
                    mMaskView.setVisibility(View.GONE);

                    mShowRoomStyleArrow.startAnimation(rotateanimationback());
                }
                break;

            // Tapping the mask closes whichever grid is open. The arrow that arrowStatus names is
            // turned back; if none is marked, nothing rotates.
            case R.id.mask_view:
                mStyleGridVIew.setVisibility(View.GONE);
                mLayoutGridView.setVisibility(View.GONE);
                mSortGridView.setVisibility(View.GONE);
                mMaskView.setVisibility(View.GONE);

                if (arrowStatus == LayoutArrow) {
                    mShowRoomLayoutArrow.startAnimation(rotateanimationback());
                } else if (arrowStatus == SortArrow) {
                    mShowRoomSortViewArrow.startAnimation(rotateanimationback());
                } else if (arrowStatus == StyleArrow) {
                    mShowRoomStyleArrow.startAnimation(rotateanimationback());
                }
                break;
        }
    }

    /**
     * Ids stored in arrowStatus to tell the arrows apart; -1 is used separately to mean no arrow
     * is turned.
     */
    private static int LayoutArrow = 0;
    private static int StyleArrow = 1;
    private static int SortArrow = 2;

    /**
     * Builds a 200 ms half turn from 0 to 180 degrees. Pivot type 1 is Animation.RELATIVE_TO_SELF,
     * so the 0.5f values put the pivot at the image's centre, and setFillAfter keeps the arrow
     * turned after the animation ends. Storing arrow in arrowStatus is what marks that filter as
     * open.
     */
    private RotateAnimation rotateanimation(int arrow) {
        RotateAnimation ra = new RotateAnimation(0f, 180f, 1, 0.5f, 1, 0.5f);
        ra.setFillAfter(true);
        ra.setDuration(200);
        arrowStatus = arrow;
        return ra;
    }

    /**
     * Reverse turn from 180 back to 0 with the same pivot and duration. It also greys all three
     * labels and clears arrowStatus, so callers that open another filter must call this before
     * rotateanimation and before coloring labels.
     */
    private RotateAnimation rotateanimationback() {

        mShowRoomLayout.setTextColor(getResources().getColor(R.color.empty_color));
        mShowRoomStyle.setTextColor(getResources().getColor(R.color.empty_color));
        mShowRoomSortView.setTextColor(getResources().getColor(R.color.empty_color));

        RotateAnimation ra = new RotateAnimation(180f, 0f, 1, 0.5f, 1, 0.5f);
        ra.setFillAfter(true);
        ra.setDuration(200);
        arrowStatus = -1;
        return ra;
    }

    /**
     * Unregisters from EventBus so events stop reaching this fragment once it is destroyed.
     */
    @Override
    public void onDestroy() {

        if(EventBus.getDefault().isregister(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Receives events from the default EventBus and casts each one to Message. For both codes,
     * only the first plan in the adapter's list whose id equals the message's string is changed,
     * after which the method returns. If no plan matches, the list is left as it was. Example: a
     * matching plan with favorites_count 5 becomes favorited with a count of 6.
     */
    public void onEvent(Object event){
        Message message = (Message)event;

        // 13: a plan was added to favorites
        if(message.what == 13){
            String plan_id = (String)message.obj;
            for(int i=0;i<mShowRoomAdapter.dataList.size();i++){
                DECORATION_PLAN plan = (DECORATION_PLAN) mShowRoomAdapter.dataList.get(i);
                if(plan_id.equals(plan.id)){
                    ((DECORATION_PLAN) mShowRoomAdapter.dataList.get(i)).is_favorited=true;
                    ((DECORATION_PLAN) mShowRoomAdapter.dataList.get(i)).favorites_count++;
                    // Redraws the rows so the changed favorite state and count appear at once,
                    // without refetching the list.
                    mShowRoomAdapter.notifyDataSetChanged();
                    return;
                }
            }
        // 14: a plan was removed from favorites
        }else if(message.what == 14){
            String plan_id = (String)message.obj;
            for(int i=0;i<mShowRoomAdapter.dataList.size();i++){
                DECORATION_PLAN plan = (DECORATION_PLAN) mShowRoomAdapter.dataList.get(i);
                if(plan_id.equals(plan.id)){
                    ((DECORATION_PLAN) mShowRoomAdapter.dataList.get(i)).is_favorited=false;
                    ((DECORATION_PLAN) mShowRoomAdapter.dataList.get(i)).favorites_count--;
                    // Redraws the rows after un-favoriting; for example, a count of 6 becomes 5.
                    mShowRoomAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

}
