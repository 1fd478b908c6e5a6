package com.ZalteZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalteZa.Utils.FirstLetterUtil;
import com.ZalteZa.Utils.Utils;
import com.ZalteZa.adapter.BeeBaseAdapter;
import com.ZalteZa.view.Util;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The framework's rules: city initials, amount formats and the adapter's row binding. */
@RunWith(RobolectricTestRunner.class)
public class CoreUiRulesTest {

	@Test
	public void cityInitials() {
		String[][] cases = {{"北京", "B"}, {"上海", "S"}, {"重庆", "C"}, {"长沙", "C"}, {"厦门", "X"},
				{"哈尔滨", "H"}, {"亳州", "B"}, {"Lhasa", "L"}, {"3号城", "#"}, {"", "#"}};
		for (String[] c : cases) {
			assertEquals(c[0], c[1], FirstLetterUtil.getFirstLetter(c[0].isEmpty() ? "" : c[0].substring(0, 1)));
		}
	}

	@Test
	public void amounts() {
		assertEquals("12.50", Utils.formatBalance("12.5"));
		assertEquals("0.01", Utils.formatBalance("0.005"));
		assertEquals("0.00", Utils.formatBalance(""));
		assertEquals("0.00", Utils.formatBalance(null));
		assertEquals("0.00", Utils.formatBalance("abc"));
		assertEquals("2.5", Utils.formatDistance("2.456"));
		assertEquals("1,234,567.5", Util.addComma("1234567.5"));
		assertEquals("-1,000", Util.addComma("-1000"));
		assertEquals("999", Util.addComma("999"));
		assertEquals("n/a", Util.addComma("n/a"));
		assertEquals(Arrays.asList("a", "b"), Utils.removeDuplicate(new ArrayList<String>(Arrays.asList("a", "b", "a"))));
	}

	@Test
	public void adapterMakesHolderOnceAndBindsEachRow() {
		Context context = RuntimeEnvironment.getApplication();
		final int[] holders = {0};
		BeeBaseAdapter adapter = new BeeBaseAdapter(context, new ArrayList<String>(Arrays.asList("one", "two"))) {
			class Holder extends BeeCellHolder {
				TextView text;
			}

			@Override
			protected BeeCellHolder createCellHolder(View cellView) {
				holders[0]++;
				Holder h = new Holder();
				h.text = (TextView) cellView;
				return h;
			}

			@Override
			protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {
				((Holder) h).text.setText(h.position + ":" + dataList.get(position));
				return null;
			}

			@Override
			public View createCellView() {
				return new TextView(mContext);
			}
		};
		assertEquals(2, adapter.getCount());
		View row = adapter.getView(0, null, null);
		assertEquals("0:one", ((TextView) row).getText().toString());
		assertSame(row, adapter.getView(1, row, null));
		assertEquals("1:two", ((TextView) row).getText().toString());
		assertEquals(1, holders[0]);
	}
}
