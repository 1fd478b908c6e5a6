/*
 * Runs the diary screens end to end against the TestBackend stub server, signed in as the demo
 * owner. The helpers write and list diaries directly on the server with the session's sid and uid.
 * They open DiaryListActivity for ORDER, read the diaries shown by keeping only adapter items that
 * are DIARY, and follow each started intent after sending it through a Parcel, as the system
 * would. Phase and tag screens hand their choice back to the write screen through newIntent, while
 * album, camera and preview results come back through receiveResult. All waiting goes through
 * TestBackend.idleUntil.
 */
package com.braneza.feed.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.braneza.feed.protocol.DIARY;
import com.braneza.feed.view.FeedView;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.TestBackend;
import com.braneza.gaibianjia.user.acitvity.UserLoginActivity;
import com.imagepicker.activity.PhotoWallActivity;
import com.imagepicker.activity.SendImagePreviewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Diaries of an order against the stub server: the list's pages, comments and writing a diary with phase, tag and photos. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

	/** The demo owner's finished order, as OrderDetailActivity hands it on. */
	private static final String ORDER = "10001";

	@Before
	public void setUp() throws Exception {
		// Each test starts the stub backend and signs in, so SESSION holds a fresh sid and uid.
		TestBackend.start();
		TestBackend.signIn("13800138000", "123456");
	}

	private static JSONObject session() throws Exception {
		// The sid and uid every direct server call needs.
		return new JSONObject().put("sid", SESSION.getInstance().sid).put("uid", SESSION.getInstance().uid);
	}

	private static void writeOnServer(String content) throws Exception {
		// Writes straight to the server with stage 1, tag 1 and no photo, and fails the test
		// unless succeed is 1.
		JSONObject r = TestBackend.post("/diary/create", session().put("order_id", Integer.valueOf(ORDER))
				.put("content", content).put("stage_id", 1).put("tag_id", 1).put("photo", ""));
		assertEquals(1, r.getInt("succeed"));
	}

	private static JSONArray diariesOnServer() throws Exception {
		// 100 per page, so one call returns all of the order's diaries.
		return TestBackend.post("/diary/list", session().put("order_id", ORDER)
				.put("paging", new JSONObject().put("page", 1).put("per_page", 100))).getJSONArray("diaries");
	}

	private static ActivityController<DiaryListActivity> openList() {
		Intent it = new Intent(Intent.ACTION_VIEW).setClassName("com.braneza.gaibianjia", DiaryListActivity.class.getName());
		// The list reads the order from the ORDER_ID extra.
		it.putExtra("ORDER_ID", ORDER);
		return Robolectric.buildActivity(DiaryListActivity.class, it).setup();
	}

	/** Diaries the list shows (without its header and footer). */
	private static List<DIARY> shown(DiaryListActivity a) {
		ListAdapter ad = ((android.widget.ListView) a.findViewById(R.id.diary_list_listview)).getAdapter();
		List<DIARY> out = new ArrayList<DIARY>();
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			// Header and footer rows have no DIARY item, so they are skipped.
			if (ad.getItem(i) instanceof DIARY) {
				out.add((DIARY) ad.getItem(i));
			}
		}
		return out;
	}

	private static FeedView cell(DiaryListActivity a, int position) {
		android.widget.ListView list = (android.widget.ListView) a.findViewById(R.id.diary_list_listview);
		// Offsets by the header rows: with one header, diary 0 is list row 1.
		int row = position + list.getHeaderViewsCount();
		return (FeedView) list.getAdapter().getView(row, null, list);
	}

	private static Intent next(Activity a, Class<?> screen) {
		// Waits until a start has been recorded, then takes it off the queue and checks which
		// screen it opens.
		TestBackend.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), it.getComponent().getClassName());
		return it;
	}

	/** The intent as the system hands it to the next screen: through a parcel. */
	private static Intent parcelled(Intent it) {
		Parcel p = Parcel.obtain();
		it.writeToParcel(p, 0);
		// Rewinds to the start before reading back, otherwise createFromParcel would read from the
		// end.
		p.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return copy;
	}

	private static String picture(File file) throws Exception {
		file.getParentFile().mkdirs();
		// A real 40 by 30 PNG file, so image loading and upload have actual data to work on.
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff3366cc);
		FileOutputStream out = new FileOutputStream(file);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}

	private static int status(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Only the HTTP status is read, to show that the URL is served.
			return c.getResponseCode();
		} finally {
			c.disconnect();
		}
	}

	@Test
	public void listShowsFirstPageThenRefreshesAndLoadsMore() throws Exception {
		for (int i = 1; i <= 12; i++) {
			writeOnServer("第" + i + "篇");
		}
		// Read from the server because earlier diaries of the order also count toward the total.
		int total = diariesOnServer().length();
		DiaryListActivity a = openList().get();
		// The first page holds 10 diaries, newest first, so the last one written is on top.
		TestBackend.idleUntil(() -> shown(a).size() == 10);
		assertEquals("第12篇", shown(a).get(0).content);
		assertEquals(View.GONE, a.findViewById(R.id.empty_view).getVisibility());
		assertEquals("第12篇", ((TextView) cell(a, 0).findViewById(R.id.feed_item_content)).getText().toString());

		// the footer ("查看更多") asks for the next page
		android.widget.ListView list = (android.widget.ListView) a.findViewById(R.id.diary_list_listview);
		// The last adapter row is the footer; its first child is the row that carries the click
		// listener.
		ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.getChildAt(0).performClick();
		// Two pages give 20 diaries, fewer if the server has fewer.
		TestBackend.idleUntil(() -> shown(a).size() == Math.min(total, 20));
		// Index 11 is the twelfth newest, which is the first of the 12 just written.
		assertEquals("第1篇", shown(a).get(11).content);

		// pulling down starts again from the first page, where a diary written since comes first
		writeOnServer("刷新后的新日记");
		((com.external.maxwin.view.XListView) list).startHeaderRefresh();
		TestBackend.idleUntil(() -> shown(a).size() == 10 && "刷新后的新日记".equals(shown(a).get(0).content));
	}

	@Test
	public void commentFromTheBoxAndReplyToAUser() throws Exception {
		writeOnServer("等评论的日记");
		DiaryListActivity a = openList().get();
		TestBackend.idleUntil(() -> shown(a).size() > 0 && "等评论的日记".equals(shown(a).get(0).content));
		int diaryId = shown(a).get(0).id;

		cell(a, 0).findViewById(R.id.feed_item_comment).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.feed_comment_view).getVisibility());
		// an empty comment stays on the phone
		a.findViewById(R.id.feed_comment_submit).performClick();
		// An empty comment is refused on the phone with a toast, and the box stays open.
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.feed_comment_edittext)).setText("进度不错");
		a.findViewById(R.id.feed_comment_submit).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.feed_comment_view).getVisibility());
		TestBackend.idleUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		// The count and the reply line update in place after the comment is sent.
		assertEquals(1, shown(a).get(0).replyTotal);
		TextView line = (TextView) cell(a, 0).findViewById(R.id.feed_reply_content);
		String me = shown(a).get(0).userInfo.name;
		assertEquals(me + ": 进度不错", line.getText().toString());
		assertEquals("进度不错", diariesOnServer().getJSONObject(0).getJSONArray("replys").getJSONObject(0).getString("content"));

		// tapping a reply's text answers its writer
		Spanned text = (Spanned) line.getText();
		ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
		// The last clickable span belongs to the reply just sent; tapping it turns the box into a
		// reply to that writer, shown in the hint.
		spans[spans.length - 1].onClick(line);
		assertEquals("回复" + me, ((EditText) a.findViewById(R.id.feed_comment_edittext)).getHint().toString());
		((EditText) a.findViewById(R.id.feed_comment_edittext)).setText("自己回复自己");
		a.findViewById(R.id.feed_comment_submit).performClick();
		TestBackend.idleUntil(() -> shown(a).get(0).replyTotal == 2);
		// A reply shows both names around the reply marker, then the text.
		assertEquals(me + " 回复 " + me + ": 自己回复自己",
				((TextView) cell(a, 0).findViewById(R.id.feed_reply_content)).getText().toString());
		// The diary keeps its id, so the same diary was updated rather than a new one added.
		assertEquals(diaryId, shown(a).get(0).id);

		// signed out, the comment button leads to signing in
		a.getSharedPreferences("user_info", 0).edit().putBoolean("isLogin", false).commit();
		cell(a, 0).findViewById(R.id.feed_item_comment).performClick();
		next(a, UserLoginActivity.class);
	}

	/** The write screen, opened from the list's button, once its upload token is in. */
	private static ActivityController<WriteDiaryActivity> openWrite(DiaryListActivity list) {
		list.findViewById(R.id.user_top_view_right).performClick();
		ActivityController<WriteDiaryActivity> write = Robolectric.buildActivity(WriteDiaryActivity.class,
				parcelled(next(list, WriteDiaryActivity.class))).setup();
		// Publishing needs the upload token, so callers wait until the screen has stored it.
		TestBackend.idleUntil(() -> ReflectionHelpers.getField(write.get(), "uploadToken") != null);
		return write;
	}

	/** Chooses the phase at that position on its screen, which hands it back to the write screen. */
	private static void choosePhase(ActivityController<WriteDiaryActivity> write, int position) {
		WriteDiaryActivity w = write.get();
		w.findViewById(R.id.write_diary_phase).performClick();
		ChoosePhaseActivity phase = Robolectric.buildActivity(ChoosePhaseActivity.class, next(w, ChoosePhaseActivity.class)).setup().get();
		GridView phases = (GridView) phase.findViewById(R.id.choose_phase_gridview);
		// The phase list holds 5 entries once loaded.
		TestBackend.idleUntil(() -> phases.getAdapter() != null && phases.getAdapter().getCount() == 5);
		phases.performItemClick(null, position, position);
		phase.findViewById(R.id.user_top_view_right).performClick();
		// The phase screen starts the write screen again, which is delivered as a new intent to
		// the open write screen.
		write.newIntent(parcelled(next(phase, WriteDiaryActivity.class)));
	}

	/** The tag screen opened from the write screen, its tags loaded. */
	private static ChooseTagActivity openTags(WriteDiaryActivity w) {
		w.findViewById(R.id.write_diary_tag).performClick();
		ChooseTagActivity tag = Robolectric.buildActivity(ChooseTagActivity.class, next(w, ChooseTagActivity.class)).setup().get();
		GridView all = (GridView) tag.findViewById(R.id.choose_tag_gridview_all);
		TestBackend.idleUntil(() -> all.getAdapter() != null && all.getAdapter().getCount() == 5);
		return tag;
	}

	/** Picks that many new pictures from the album through the add button. */
	private static void pick(WriteDiaryActivity w, View add, int count) throws Exception {
		add.performClick();
		// The add button opens a dialog whose album entry starts PhotoWallActivity for a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.avatar_album).performClick();
		Intent album = shadowOf(w).getNextStartedActivityForResult().intent;
		assertEquals(PhotoWallActivity.class.getName(), album.getComponent().getClassName());
		ArrayList<String> picked = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			// Each pick is a real PNG in the cache directory, since image loading and upload need
			// an actual file.
			picked.add(picture(new File(w.getCacheDir(), "pick" + i + ".png")));
		}
		// Returns the same extras PhotoWallActivity sets on done: code 100 and the list of paths.
		shadowOf(w).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("code", PhotoWallActivity.CODE_PICKED).putStringArrayListExtra("paths", picked));
	}

	@Test
	public void writingAsksForTextThenPhaseThenTag() throws Exception {
		ActivityController<WriteDiaryActivity> write = openWrite(openList().get());
		WriteDiaryActivity w = write.get();
		// Publishing checks text first, then phase, then tag, each with its own toast.
		w.findViewById(R.id.user_top_view_right).performClick();
		assertEquals("请输入日记内容", ShadowToast.getTextOfLatestToast());
		((EditText) w.findViewById(R.id.write_diary_content)).setText("水电改造完成");
		w.findViewById(R.id.user_top_view_right).performClick();
		assertEquals("请选择装修阶段", ShadowToast.getTextOfLatestToast());
		choosePhase(write, 1);
		assertEquals("水电", ((TextView) w.findViewById(R.id.write_diary_phase_text)).getText().toString());
		w.findViewById(R.id.user_top_view_right).performClick();
		assertEquals("请选择装修标签", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bothTagGridsKeepOneSelection() throws Exception {
		ChooseTagActivity tag = openTags(openWrite(openList().get()).get());
		GridView common = (GridView) tag.findViewById(R.id.choose_tag_gridview_common);
		GridView all = (GridView) tag.findViewById(R.id.choose_tag_gridview_all);
		assertEquals(3, common.getAdapter().getCount());
		// The common grid starts with its first tag highlighted.
		assertEquals(0, selected(common));
		all.performItemClick(null, 4, 4);
		assertEquals(4, selected(all));
		// Picking in the all grid clears the common grid's highlight, so only one tag is
		// highlighted across both grids.
		assertEquals(-1, selected(common));
		common.performItemClick(null, 1, 1);
		// Common tag 1 lines up with position 1 of the all grid.
		assertEquals(1, selected(all));
	}

	@Test
	public void photosStopAtNineAndAPreviewedOneIsRemoved() throws Exception {
		WriteDiaryActivity w = openWrite(openList().get()).get();
		// a photo taken, then ten picked of which eight fit
		GridLayout grid = (GridLayout) w.findViewById(R.id.write_diary_photo);
		View add = grid.getChildAt(0);
		add.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.avatar_photograph).performClick();
		Intent camera = shadowOf(w).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Writes the photo to the file the camera intent named, then reports success with no data,
		// as a camera app would.
		picture(new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(w).receiveResult(camera, Activity.RESULT_OK, null);
		// One photo plus the add button makes 2 cells.
		assertEquals(2, grid.getChildCount());
		pick(w, add, 10);
		assertEquals("最多可添加9张图片", ShadowToast.getTextOfLatestToast());
		// 1 taken and 8 of the 10 picked fit the limit of 9; the 9 photos and the hidden add
		// button make 10 cells.
		assertEquals(10, grid.getChildCount());
		assertEquals(View.GONE, add.getVisibility());

		// By now child 0 is a photo, because tapping it opens the preview and not the add dialog.
		grid.getChildAt(0).performClick();
		Intent previewIntent = shadowOf(w).getNextStartedActivityForResult().intent;
		assertEquals(SendImagePreviewActivity.class.getName(), previewIntent.getComponent().getClassName());
		SendImagePreviewActivity preview = Robolectric.buildActivity(SendImagePreviewActivity.class, parcelled(previewIntent)).setup().get();
		preview.findViewById(R.id.user_top_view_right).performClick();
		preview.findViewById(R.id.user_top_view_back).performClick();
		// The preview's result goes back through a parcel. With one photo removed there are 8
		// photos plus the add button, shown again.
		shadowOf(w).receiveResult(previewIntent, shadowOf(preview).getResultCode(), parcelled(shadowOf(preview).getResultIntent()));
		assertEquals(9, grid.getChildCount());
		assertEquals(View.VISIBLE, add.getVisibility());
	}

	@Test
	public void writtenDiaryShowsInTheListWithItsPhotos() throws Exception {
		ActivityController<DiaryListActivity> listController = openList();
		DiaryListActivity list = listController.get();
		ActivityController<WriteDiaryActivity> write = openWrite(list);
		// The list is paused while writing, and after resume it must show the new diary.
		listController.pause();
		WriteDiaryActivity w = write.get();
		((EditText) w.findViewById(R.id.write_diary_content)).setText("水电改造完成");
		choosePhase(write, 1);
		ChooseTagActivity tag = openTags(w);
		((GridView) tag.findViewById(R.id.choose_tag_gridview_common)).performItemClick(null, 1, 1);
		tag.findViewById(R.id.user_top_view_right).performClick();
		write.newIntent(parcelled(next(tag, WriteDiaryActivity.class)));
		assertEquals("验收", ((TextView) w.findViewById(R.id.write_diary_tag_text)).getText().toString());
		pick(w, ((GridLayout) w.findViewById(R.id.write_diary_photo)).getChildAt(0), 2);

		w.findViewById(R.id.user_top_view_right).performClick();
		// Publishing finishes the write screen once the server has accepted the diary.
		TestBackend.idleUntil(() -> w.isFinishing());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		listController.resume();
		TestBackend.idleUntil(() -> shown(list).size() > 0 && "水电改造完成".equals(shown(list).get(0).content));
		DIARY d = shown(list).get(0);
		assertEquals("水电", d.stageInfo.title);
		assertEquals("验收", d.tagInfo.name);
		assertEquals(2, d.photo.size());
		for (int i = 0; i < d.photo.size(); i++) {
			// Each photo's large URL must answer 200, which proves it was uploaded.
			assertEquals(200, status(d.photo.get(i).large));
		}
		assertEquals(2, ((GridLayout) cell(list, 0).findViewById(R.id.feed_item_photos)).getChildCount());
	}

	@Test
	public void aSecondTapOnPublishSendsTheSamePhoto() throws Exception {
		ActivityController<WriteDiaryActivity> write = openWrite(openList().get());
		WriteDiaryActivity w = write.get();
		// A unique text, so counting matches on the server finds only this test's diaries.
		String content = "墙面刷漆" + System.nanoTime();
		((EditText) w.findViewById(R.id.write_diary_content)).setText(content);
		choosePhase(write, 1);
		ChooseTagActivity tag = openTags(w);
		((GridView) tag.findViewById(R.id.choose_tag_gridview_common)).performItemClick(null, 1, 1);
		tag.findViewById(R.id.user_top_view_right).performClick();
		write.newIntent(parcelled(next(tag, WriteDiaryActivity.class)));
		pick(w, ((GridLayout) w.findViewById(R.id.write_diary_photo)).getChildAt(0), 1);

		w.findViewById(R.id.user_top_view_right).performClick();
		// Two taps in a row publish twice; each of the two diaries must carry exactly the one
		// photo.
		w.findViewById(R.id.user_top_view_right).performClick();
		List<JSONObject> sent = new ArrayList<JSONObject>();
		TestBackend.idleUntil(() -> {
			try {
				sent.clear();
				JSONArray all = diariesOnServer();
				for (int i = 0; i < all.length(); i++) {
					if (content.equals(all.getJSONObject(i).getString("content"))) {
						sent.add(all.getJSONObject(i));
					}
				}
				return sent.size() == 2;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		for (JSONObject d : sent) {
			assertEquals(1, d.getJSONArray("photo").length());
		}
	}

	/** The highlighted cell of a tag grid: the one drawn in the selected colour, or -1. */
	private static int selected(GridView grid) {
		int red = grid.getResources().getColor(R.color.red_color);
		int found = -1;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View v = grid.getAdapter().getView(i, null, grid);
			if (((TextView) v.findViewById(R.id.tag_cell_text)).getCurrentTextColor() == red) {
				// Fails if more than one cell is highlighted, so each call also checks that a
				// single selection holds.
				assertEquals(-1, found);
				found = i;
			}
		}
		return found;
	}
}
