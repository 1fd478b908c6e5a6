/*
 * A reply row view that renders one REPLY as a single TextView of styled spans: the sender and
 * target names in bold black and the body in gray. Tapping the gray part posts a
 * COMMENT_REPLY_USER message on the default EventBus. onFinishInflate must have run before
 * bindData, because it looks up the text and layout children that bindData writes to. The diary id
 * passed to bindData goes into the posted Bundle.
 */
package com.braneza.feed.component;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.feed.FeedConstant;
import com.external.eventbus.EventBus;
import com.braneza.feed.protocol.REPLY;
import com.braneza.gaibianjia.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedReplyCell extends LinearLayout
{
	private TextView mContent;
	private LinearLayout mLayout;
	
	public FeedReplyCell(Context context) {
		super(context);
	}
	
	public FeedReplyCell(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	public FeedReplyCell(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	public FeedReplyCell(Context context, AttributeSet attr, int defStyle, int defStyle1) {
		super(context, attr, defStyle, defStyle1);
	}

	@Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Child views exist only once inflation has finished, so the lookups happen here rather
        // than in the constructors.
        init();
    }

    private void init()
    {
		mLayout = (LinearLayout) findViewById(R.id.feed_reply_content_layout);
		mContent = (TextView) findViewById(R.id.feed_reply_content);
		
    }
	
	public void bindData(final REPLY reply, final int mDiaryID, final String mUserId)
	{
		String fromUserName = "";
		// A null sender name is replaced by an empty string so the built line never contains
		// "null".
		if(reply.fromUser.name != null)
			fromUserName = reply.fromUser.name;
		String content = "";
		if(reply.toUser.name != null){
			// For example, a 4-character sender and a 3-character target put the separator at 4..8
			// and the target at 8..11, and the body span starts at 11, covering ": " and the reply
			// text.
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
		// The line begins with the sender name, so this match is always at 0 and end() is the
		// name's length; a zero-length name still matches at 0.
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
			// Text later inserted at the span's end is included in it, but text inserted at its
			// start is not.
			ssb.setSpan(fromUserSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		
		ClickableSpan contentSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// The message is posted only when the sender has a name; the Bundle carries
				// userId, userName, diaryId and the serialized user.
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
			// The match only gates creation of the bold span; its offsets come from the sender
			// match plus the separator length.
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
			// The gray clickable body starts right after the target name.
			ssb.setSpan(contentSpan, matcher.end()+4+reply.toUser.name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		else{
			// Without a target, the gray span begins right after the sender name.
			ssb.setSpan(contentSpan, matcher.end(), content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		mLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		mContent.setText(ssb);
		// Without LinkMovementMethod, touches never reach the ClickableSpans' onClick.
		mContent.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
