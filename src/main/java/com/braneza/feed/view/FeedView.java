/*
 * A list cell that binds one diary entry into views found once after inflation. bindData clears
 * and rebuilds the photo grid and the reply rows on each call, so a reused cell never keeps an
 * earlier entry's children. The comment label posts a Message carrying the entry's list position
 * on the EventBus rather than calling its host directly.
 */
package com.braneza.feed.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.ImageUtil;
import com.external.eventbus.EventBus;
import com.braneza.feed.FeedConstant;
import com.braneza.feed.component.FeedReplyCell;
import com.braneza.feed.protocol.DIARY;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.PHOTO;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Cell of the diary list (feed_item): writer, time, text, phase and tag, photos and replies; its
 * comment button asks the list screen for the comment box.
 */
public class FeedView extends LinearLayout
{
	private ImageView mAvatar;
	private TextView mName, mTime, mContent, mPhase, mComment;
	private GridLayout mPhotos;
	private LinearLayout mReplys;

	public FeedView(Context context) {
		super(context);
	}

	public FeedView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mAvatar = (ImageView) findViewById(R.id.feed_item_avatar);
		mName = (TextView) findViewById(R.id.feed_item_name);
		mTime = (TextView) findViewById(R.id.feed_item_time);
		mContent = (TextView) findViewById(R.id.feed_item_content);
		mPhase = (TextView) findViewById(R.id.feed_item_phase);
		mPhotos = (GridLayout) findViewById(R.id.feed_item_photos);
		mComment = (TextView) findViewById(R.id.feed_item_comment);
		mReplys = (LinearLayout) findViewById(R.id.feed_item_replys);
	}

	/**
	 * position is the entry's index in the list; it is captured here and sent with the reply
	 * request.
	 */
	public void bindData(DIARY diary, final int position)
	{
		// When the writer has no avatar, the avatar view is left showing whatever it held before.
		if (diary.userInfo.avatar != null) {
			ImageLoader.getInstance().displayImage(diary.userInfo.avatar.thumb, mAvatar, ZalteZaApp.options_head);
		}
		mName.setText(diary.userInfo.name);
		mTime.setText(diary.created_at);
		mContent.setText(diary.content);
		// Stage title and tag are joined as "title  #tag"; a null title or tag name drops that
		// part, but stageInfo and tagInfo themselves must be present.
		mPhase.setText((diary.stageInfo.title == null ? "" : diary.stageInfo.title)
				+ (diary.tagInfo.name == null ? "" : "  #" + diary.tagInfo.name));

		mPhotos.removeAllViews();
		// Three squares per row: on a 1080-pixel-wide screen where 50dp converts to 150px, each
		// side is (1080 - 150) / 3 = 310 pixels.
		int size = (getResources().getDisplayMetrics().widthPixels - ImageUtil.Dp2Px(getContext(), 50)) / 3;
		for (PHOTO photo : diary.photo) {
			ImageView img = new ImageView(getContext());
			GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
			lp.width = size;
			lp.height = size;
			// These margins are in pixels, not dp.
			lp.setMargins(4, 4, 4, 4);
			img.setLayoutParams(lp);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(photo.thumb, img, ZalteZaApp.options);
			mPhotos.addView(img);
		}
		mPhotos.setVisibility(diary.photo.size() > 0 ? View.VISIBLE : View.GONE);

		mComment.setText("评论(" + diary.replyTotal + ")");
		mComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The receiver tells the request apart by what == FEED_REPLY and finds the entry
				// through arg1.
				Message msg = new Message();
				msg.what = FeedConstant.FEED_REPLY;
				msg.arg1 = position;
				EventBus.getDefault().post(msg);
			}
		});

		mReplys.removeAllViews();
		for (int i = 0; i < diary.replys.size(); i++) {
			// Inflating against mReplys without attaching gives the row the parent's layout
			// params; addView below attaches it once.
			FeedReplyCell cell = (FeedReplyCell) LayoutInflater.from(getContext()).inflate(R.layout.feed_reply_item, mReplys, false);
			// Each reply row gets the diary id and the signed-in uid along with its reply.
			cell.bindData(diary.replys.get(i), diary.id, SESSION.getInstance().uid);
			mReplys.addView(cell);
		}
		mReplys.setVisibility(diary.replys.size() > 0 ? View.VISIBLE : View.GONE);
	}
}
