/*
 * Renders each reply as one TextView line of styled, partly clickable text. getView reuses
 * recycled rows through a ViewHolder on the tag and builds the line from the sender name, an
 * optional separator with a target name, and the reply body. It draws the names bold and black and
 * the rest gray. Tapping the gray part posts a COMMENT_REPLY_USER message on the default EventBus,
 * carrying the sender's id, name and user object and the diary id given to the constructor.
 */
package com.braneza.feed.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.feed.FeedConstant;
import com.external.eventbus.EventBus;
import com.braneza.feed.protocol.REPLY;
import com.braneza.gaibianjia.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedReplyAdapter extends BaseAdapter {

	public List<REPLY> mList;
	private LayoutInflater mInflater;
	private Context mContext;
	
	private int mDiaryID;
	private String mUserId;
 	
	public FeedReplyAdapter(Context context, List<REPLY> list, int diaryId, String userId) {
		mContext = context;
		mList = list;
		mDiaryID = diaryId;
		mUserId = userId;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the REPLY at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		// A new row is inflated and its two views are cached in a ViewHolder on the tag, so
		// recycled rows skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.feed_reply_item, null);
			holder.mLayout = (LinearLayout) convertView.findViewById(R.id.feed_reply_content_layout);
			holder.mContent = (TextView) convertView.findViewById(R.id.feed_reply_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final REPLY reply = mList.get(position);
		String fromUserName = "";
		// A null sender name becomes an empty string, so the concatenation below does not print
		// "null".
		if(reply.fromUser.name != null)
			fromUserName = reply.fromUser.name;
		String content = "";
		// With a target, the line is sender, the 4-character separator, target, ": ", body. For
		// example, a 3-character sender and a 2-character target put the separator at 3..7 and the
		// target at 7..9, and the gray span runs from 9 to the end.
		if(reply.toUser.name != null){
			content = fromUserName+" \u56de\u590d "+reply.toUser.name+": "+reply.content;
		}
		else{
			content = fromUserName+": "+reply.content;
		}
		SpannableStringBuilder ssb = new SpannableStringBuilder(content);
		// names are matched literally, not as regular expressions
		Pattern fromUserNamePattern = Pattern.compile(Pattern.quote(fromUserName));
		Matcher matcher = fromUserNamePattern.matcher(content);

		ClickableSpan fromUserSpan = null;
		// Because content begins with fromUserName, the first match is at 0 and end() equals the
		// name's length, even for an empty name, which gives a zero-length match. The span offsets
		// below depend on this.
		if (matcher.find()) {
			fromUserSpan = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
				}
				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setColor(Color.parseColor("#000000"));
					ds.setFakeBoldText(true);
					ds.setUnderlineText(false);
				}
			};
			// SPAN_EXCLUSIVE_INCLUSIVE means text inserted at the span's end joins it, while text
			// inserted at its start does not.
			ssb.setSpan(fromUserSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		
		ClickableSpan contentSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// Only a reply with a sender name posts the event. The Bundle carries the keys
				// userId, userName, diaryId and user.
				if(reply.fromUser.name != null){
					Message msg = new Message();
					msg.what = FeedConstant.COMMENT_REPLY_USER;
					Bundle b = new Bundle();
					b.putString("userId", reply.fromUser.id);
					b.putString("userName", reply.fromUser.name);
					b.putInt("diaryId", mDiaryID);
					b.putSerializable("user", reply.fromUser);
					msg.setData(b);
			        EventBus.getDefault().post(msg);
				}
			}
			
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.parseColor("#555555"));
				ds.setUnderlineText(false);
			}
		};
		ClickableSpan toUserSpan = null;
		if(reply.toUser.name != null){
			Pattern toUserNamePattern = Pattern.compile(Pattern.quote(reply.toUser.name));
			Matcher toUserMatcher = toUserNamePattern.matcher(content);
			// This search only decides whether the bold target span is created; where the span
			// goes is computed from the sender match, not from toUserMatcher.
			if(toUserMatcher.find()){
				toUserSpan = new ClickableSpan() {
					@Override
					public void onClick(View widget) {
					}
					@Override
					public void updateDrawState(TextPaint ds) {
						ds.setColor(Color.parseColor("#000000"));
						ds.setFakeBoldText(true);
						ds.setUnderlineText(false);
					}
				};
				// the reply target follows the sender name and the 4-char separator
				ssb.setSpan(toUserSpan, matcher.end()+4, matcher.end()+4+reply.toUser.name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			// The gray clickable span starts right after the target name, so it also covers the ":
			// " before the body.
			ssb.setSpan(contentSpan, matcher.end()+4+reply.toUser.name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		else{
			// Without a target, the gray span starts right after the sender name and includes the
			// ": " separator.
			ssb.setSpan(contentSpan, matcher.end(), content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		// Setting even an empty listener makes the layout clickable; taps on it do nothing.
		holder.mLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		holder.mContent.setText(ssb);
		// LinkMovementMethod routes touches on the TextView to the spans' onClick; without it the
		// ClickableSpans would only change how the text is drawn.
		holder.mContent.setMovementMethod(LinkMovementMethod.getInstance());
		
		return convertView;
	}

	class ViewHolder {
        private LinearLayout mLayout;
        private TextView mContent;
	}
}
