/*
 * Shows the diary list for the order given in the ORDER_ID extra, with pull-to-refresh and
 * load-more. A logged-in user can comment on a diary or reply to a commenter. FeedModel fetches
 * the pages and posts comments. OnHttpResponse routes by API class, either refreshing the
 * FeedAdapter or inserting the returned reply into the matching diary. Event-bus Messages with
 * what FEED_REPLY or COMMENT_REPLY_USER set the reply target fields and open the input bar, and
 * submit sends the typed text with those fields. Events are received only between onResume and
 * onPause. The FEED_IS_SEND preference triggers a one-time reload on resume.
 */
package com.braneza.feed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.Utils.ToastUtil;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.HttpApi;
import com.ZalteZa.model.HttpApiResponse;
import com.external.eventbus.EventBus;
import com.external.maxwin.view.IXListViewListener;
import com.external.maxwin.view.XListView;
import com.braneza.feed.FeedConstant;
import com.braneza.feed.adapter.FeedAdapter;
import com.braneza.feed.model.FeedModel;
import com.braneza.feed.protocol.DiaryCommentApi;
import com.braneza.feed.protocol.DiaryListApi;
import com.braneza.feed.protocol.REPLY;
import com.braneza.gaibianjia.protocol.USER;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.user.acitvity.UserLoginActivity;

public class DiaryListActivity extends BaseActivity implements View.OnClickListener, IXListViewListener, HttpApiResponse {
    /**
     * Intent extra key for the order whose diaries are listed. The same key forwards the order to
     * WriteDiaryActivity.
     */
    public static final String ORDER_ID = "ORDER_ID";

    private ImageView mBack;
    private TextView mTitle;
    private TextView mRight;

    private XListView mListView;
    private LinearLayout mEmptyLayout;
    private LinearLayout mEmptyView;
    private TextView mEmptyText;
    private ImageView mEmptyImg;

    private FeedModel mModel;
    private FeedAdapter mAdapter;

    private LinearLayout mInputView;
    private EditText mEditText;
    private TextView mSubmit;

    /**
     * toUserId is 0 for a plain comment on the diary (FEED_REPLY) and is the target user's id for
     * a reply (COMMENT_REPLY_USER).
     */
    private int toUserId, mDirayId, parentCommentId;     // 要回复的用户userid， 和所属日志的id
    private String toUsername;      // 要回复的用户名称
    private USER toUser;
    private String order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_list_layout);
        init();
    }

    private void init() {

        order_id = getIntent().getStringExtra(DiaryListActivity.ORDER_ID);
        mModel = new FeedModel(this);
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mRight = (TextView) findViewById(R.id.user_top_view_right);
        mListView = (XListView) findViewById(R.id.diary_list_listview);
        // Inflated without a parent and added as a list header, so it scrolls with the list.
        // OnHttpResponse toggles its empty_view child.
        mEmptyLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.empty_layout, null);
        mEmptyView = (LinearLayout) mEmptyLayout.findViewById(R.id.empty_view);
        mEmptyText = (TextView) mEmptyLayout.findViewById(R.id.empty_text);
        mEmptyImg = (ImageView) mEmptyLayout.findViewById(R.id.empty_img);
        mInputView = (LinearLayout)findViewById(R.id.feed_comment_view);
        mEditText = (EditText)findViewById(R.id.feed_comment_edittext);
        mSubmit = (TextView)findViewById(R.id.feed_comment_submit);

        mEmptyImg.setImageResource(R.drawable.diary_list_empty);
        mEmptyText.setText("您目前还没写装修日记");

        mListView.setXListViewListener(this,0);
        // init makes no direct fetch. Loading goes through the list's refresh, and getDiaryListPro
        // runs in onRefresh.
        mListView.startHeaderRefresh();
        mListView.setPullLoadEnable(true);
        mListView.setAdapter(null);
        mListView.addHeaderView(mEmptyLayout);

        mTitle.setText("装修日记");
        mRight.setText("写日记");
        mRight.setVisibility(View.VISIBLE);

        mBack.setOnClickListener(this);
        mRight.setOnClickListener(this);
        mSubmit.setOnClickListener(this);

        // Pressing the list hides the input bar and keyboard. Returning false lets the list still
        // scroll and take clicks.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    closeKeyBoard();
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.user_top_view_right: {
                // order_id is forwarded so the new diary belongs to the same order.
                Intent intent = new Intent(DiaryListActivity.this, WriteDiaryActivity.class);
                intent.putExtra(DiaryListActivity.ORDER_ID, order_id);
                startActivity(intent);
                break;
            }
            case R.id.feed_comment_submit: {
                String content = mEditText.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    // Sends using the target fields last set by onEvent. The bar is hidden at
                    // once, but the text is cleared only when the comment response arrives.
                    mModel.comment(this, mDirayId, content, toUserId, parentCommentId);
                    closeKeyBoard();
                } else {
                    ToastUtil.toastShow(DiaryListActivity.this,"请输入评论内容");
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The isregister check prevents double registration. Pairing with onPause means only the
        // resumed screen handles events.
        if(!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        // When the flag is true, the first page is reloaded and the flag is written back as false,
        // so one set of the flag causes one reload.
        if(shared.getBoolean(FeedConstant.FEED_IS_SEND,false)){
            mModel.getDiaryListPro(this, order_id);
            editor.putBoolean(FeedConstant.FEED_IS_SEND, false);
            editor.commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void onRefresh(int id) {
        // onRefresh loads the first page and onLoadMore the next. Both answer through
        // OnHttpResponse with DiaryListApi.
        mModel.getDiaryListPro(this, order_id);
    }

    @Override
    public void onLoadMore(int id) {
        mModel.getDiaryListNext(this, order_id);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass().equals(DiaryListApi.class)) {
            // Both indicators are stopped because the response does not say whether a refresh or a
            // load-more triggered it.
            mListView.stopLoadMore();
            mListView.stopRefresh();

            // An empty list shows the empty view and hides load-more. Otherwise the adapter is
            // created once and later given the updated list through setData.
            if (mModel.diaryList != null && mModel.diaryList.size() > 0) {
                mEmptyView.setVisibility(View.GONE);
                if (mAdapter == null) {
                    mAdapter = new FeedAdapter(this, mModel.diaryList);
                    mListView.setAdapter(mAdapter);
                    mListView.stopLoadMore();
                    mListView.stopRefresh();
                } else {
                    mAdapter.setData(mModel.diaryList);
                }
                // more == 0 means there is no further page. Any other value keeps load-more
                // enabled.
                if (mModel.more == 0) {
                    mListView.setPullLoadEnable(false);
                } else {
                    mListView.setPullLoadEnable(true);
                }
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
                mListView.loadMoreHide();
            }
        } else if(api.getClass().equals(DiaryCommentApi.class)){
            mEditText.setText("");
            ToastUtil.toastShow(DiaryListActivity.this,"评论成功");
            // Finds the diary commented on through mDirayId, stopping at the first match. The
            // returned reply goes in at index 0, replyTotal grows by one, and the list is handed
            // back to the adapter to redraw.
            for(int i = 0; i < mModel.diaryList.size(); i++){
                if(mModel.diaryList.get(i).id == mDirayId){
                    REPLY replyItem = ((DiaryCommentApi)api).response.reply;
                    mModel.diaryList.get(i).replys.add(0, replyItem);
                    mModel.diaryList.get(i).replyTotal++;
                    mAdapter.setData(mModel.diaryList);
                    break;
                }
            }
        }
    }

    public void onEvent(Object event) {
        // Each event is read as an android.os.Message, and its what field picks the branch.
        Message msg = (Message) event;
        if (msg.what == FeedConstant.FEED_REPLY) {
            // Login state comes from the "isLogin" preference. When it is false, the user gets a
            // toast and the login screen, and the input bar stays closed.
            if (!shared.getBoolean("isLogin", false)) {
                ToastUtil.toastShow(this, "请先登录");
                Intent intent = new Intent(this, UserLoginActivity.class);
                startActivity(intent);
            } else {
                // Clearing the target and hint keeps a plain comment from going out as a reply to
                // a previously chosen user.
                toUserId = 0;
                mEditText.setHint("");
                // arg1 is the row position in mModel.diaryList, used to find the diary id.
                int position = msg.arg1;
                mDirayId = mModel.diaryList.get(position).id;
                showInputView();
            }
        } else if(msg.what == FeedConstant.COMMENT_REPLY_USER){
            if (!shared.getBoolean("isLogin", false)) {
                ToastUtil.toastShow(DiaryListActivity.this, "请先登录");
                Intent intent = new Intent(DiaryListActivity.this, UserLoginActivity.class);
                startActivity(intent);
            } else {
                Bundle bundle = msg.getData();
                // userId arrives as a string and is parsed with Integer.valueOf. The hint becomes
                // "回复" followed by the user name.
                toUserId = Integer.valueOf(bundle.getString("userId"));
                mDirayId = bundle.getInt("diaryId");
                toUser = (USER)bundle.getSerializable("user");
                toUsername = bundle.getString("userName");
                mEditText.setHint("回复"+toUsername);
                showInputView();
            }
        }
    }

    private void showInputView(){
        mInputView.setVisibility(View.VISIBLE);
        // Focus is requested before the keyboard is shown, so the keyboard attaches to mEditText.
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText,InputMethodManager.SHOW_FORCED);
        // 强制显示软键盘
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void closeKeyBoard(){
        // Hides the bar and keyboard but keeps the typed text. It is called by the list's touch
        // listener and after submit.
        mInputView.setVisibility(View.GONE);
        mEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
}
