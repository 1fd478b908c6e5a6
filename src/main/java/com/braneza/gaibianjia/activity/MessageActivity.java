/*
 * Shows the user's messages. Cached messages are displayed at once, then a fresh list is requested
 * from MessageModel. OnMessageResponse updates the adapter from the model's messageList and more
 * fields, and pull gestures map to messageList(false) and messageListMore. Tapping a LINK message
 * parses its URL: the app's plans, products and orders prefixes open the matching detail screen,
 * and any other valid URL opens a web view.
 */
package com.braneza.gaibianjia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.Utils.ToastUtil;
import com.ZalteZa.Utils.Utils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.activity.WebViewActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.IXListViewListener;
import com.external.maxwin.view.XListView;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.adapter.MessageAdapter;
import com.braneza.gaibianjia.model.MessageModel;
import com.braneza.gaibianjia.protocol.ENUM_MESSAGE_TYPE;
import com.braneza.gaibianjia.protocol.HISTORY;
import com.braneza.gaibianjia.protocol.MessageListApi;
import com.braneza.gaibianjia.showroom.activity.ShowRoomDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity implements IXListViewListener,BusinessResponse{

	private ImageView mBack;
	private TextView mTitle;
	private TextView mRightText;
	private XListView mListView;
	private LinearLayout empty_view;
	private View line;
	private MessageAdapter mMessageAdapter;
	private MessageModel mMessageModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message);
		
		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mRightText = (TextView) findViewById(R.id.user_top_view_right);
		mListView = (XListView) findViewById(R.id.message_list);
		empty_view = (LinearLayout) findViewById(R.id.empty_view);
		line = findViewById(R.id.line);
		
		mTitle.setText("消息");
		// The right-hand text is hidden, and its click only shows a toast.
		mRightText.setVisibility(View.GONE);
		mRightText.setText("全部已读");
		mRightText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ToastUtil.toastShow(MessageActivity.this, "全部已读");
			}
		});
		
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The listener is registered before any request so that responses reach OnMessageResponse.
		mMessageModel = new MessageModel(this);
		mMessageModel.addResponseListener(this);
		
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this, 0);
		
		// The size check below relies on getMessageCache having filled messageList. When it has
		// entries, the adapter is set now so cached rows show before the network answers.
		mMessageModel.getMessageCache();
		
		if (mMessageModel.messageList.size()>0) {
			mMessageAdapter = new MessageAdapter(this, mMessageModel.messageList);
			mListView.setAdapter(mMessageAdapter);
		}
		// First network request. onRefresh calls the same method with false.
		mMessageModel.messageList(true);
		
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position counts header rows, so the header count is subtracted and the
				// result is bounds-checked. Example: with one header, position 0 gives -1 and is
				// ignored, and position 1 gives message 0.
				if (position - mListView.getHeaderViewsCount() >= 0 && position - mListView.getHeaderViewsCount() <= mMessageModel.messageList.size()-1) {
					
					HISTORY history = mMessageModel.messageList.get(position-mListView.getHeaderViewsCount());
					
					// Messages of any other type do nothing when tapped.
					if (history.type == ENUM_MESSAGE_TYPE.LINK.value()) {
						if (history.url.startsWith("gaibianjia://plans/")) { 
							//跳转到效果图详情
				        	String messageId = history.url.replaceAll("gaibianjia://plans/","");
				        	Intent intentMessage = new Intent(MessageActivity.this, ShowRoomDetailActivity.class);
				        	intentMessage.putExtra("DECORATION_PLAN", messageId);
				        	startActivity(intentMessage);
				        } else if (history.url.startsWith("gaibianjia://products/")) { 
				        	//跳转到商品详情
				        	String messageId = history.url.replaceAll("gaibianjia://products/","");
				        	Intent intentMessage = new Intent(MessageActivity.this, ProductDetailAcitivty.class);
				        	intentMessage.putExtra("product", messageId);
				        	startActivity(intentMessage);
				        } else if (history.url.startsWith("gaibianjia://orders/")) { 
				        	//跳转到订单详情
				        	String messageId = history.url.replaceAll("gaibianjia://orders/","");
				        	Intent intentMessage = new Intent(MessageActivity.this, OrderDetailActivity.class);
				        	intentMessage.putExtra("id", messageId);
				        	startActivity(intentMessage);
				        } else if (Utils.isURL(history.url)) {
				        	//跳转到URL
				        	Intent intentMessage = new Intent(MessageActivity.this,WebViewActivity.class);
							intentMessage.putExtra("weburl", history.url);
							startActivity(intentMessage);
				        }
					}
				}
				
				
			}
		});
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only message-list responses are handled, matched by the URL suffix.
		if( url.endsWith(MessageListApi.apiURI)){
			mListView.stopRefresh();
			mListView.stopLoadMore();
			if (mMessageModel.messageList.size() > 0) {	
				// A more value of 0 means no further page, so the load-more footer is turned off.
				if ( mMessageModel.more == 0)
					mListView.setPullLoadEnable(false);
				else
					mListView.setPullLoadEnable(true);
				empty_view.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
				
				if (mMessageAdapter == null) {
					mMessageAdapter = new MessageAdapter(this, mMessageModel.messageList);
					mListView.setAdapter(mMessageAdapter);
				} else {
					// The existing adapter is reused and pointed at the model's current list.
					mMessageAdapter.dataList = mMessageModel.messageList;
					mMessageAdapter.notifyDataSetChanged();
				}
			}else {
				// An empty result also hides the divider line along with the list.
				empty_view.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		mMessageModel.messageList(false);
	}
	@Override
	public void onLoadMore(int id) {
		mMessageModel.messageListMore();
	}
}
