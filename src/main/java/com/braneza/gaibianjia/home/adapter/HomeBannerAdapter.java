/*
 * Supplies the pages of a looping banner pager: each BANNER becomes an inflated page showing its
 * large photo, and tapping the photo opens a screen chosen from the banner's url. Links that begin
 * with the app's plans, products or orders prefixes open the matching detail screen with the id
 * that follows the prefix. Any other valid web URL opens in a web view. Each tap that passes the
 * url and type check is also counted as an analytics event.
 */
package com.braneza.gaibianjia.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.Utils;
import com.ZalteZa.activity.WebViewActivity;
import com.external.viewPager.LoopViewPager;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.activity.OrderDetailActivity;
import com.braneza.gaibianjia.activity.ProductDetailAcitivty;
import com.braneza.gaibianjia.protocol.BANNER;
import com.braneza.gaibianjia.protocol.ENUM_BANNER_TYPE;
import com.braneza.gaibianjia.showroom.activity.ShowRoomDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HomeBannerAdapter extends PagerAdapter {

	private LayoutInflater mInflater;
	private List<BANNER> list;
	private Context mContext;

	public HomeBannerAdapter(Context context,List<BANNER> list) {
		super();
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * The container must be a LoopViewPager; the page removed is the view that instantiateItem
	 * returned as its key.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((LoopViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key object, so a page matches its
		// key only when the two are the same view.
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		ViewHolder holder = new ViewHolder();
		View imageLayout = mInflater.inflate(R.layout.news_banner_item, null);
		holder.image = (ImageView) imageLayout.findViewById(R.id.news_banner_image);

		final BANNER banner = list.get(position);
		// banner.photo must be non-null; ImageLoader loads the image asynchronously with the
		// app-wide display options.
		ImageLoader.getInstance().displayImage(banner.photo.large, holder.image, ZalteZaApp.optionsImage);

		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Banners with no url, or of the TEXT type, ignore taps and log no event.
				if(banner.url != null && banner.url.length() > 0 && banner.type != ENUM_BANNER_TYPE.TEXT.value()){
					if(banner.url.startsWith("gaibianjia://plans/")){
						String messageId = banner.url.replaceAll("gaibianjia://plans/","");
						Intent intentMessage = new Intent(mContext, ShowRoomDetailActivity.class);
						intentMessage.putExtra("DECORATION_PLAN", messageId);
						// mContext must be an Activity, since each branch casts it to one to set
						// the slide-in transition.
						mContext.startActivity(intentMessage);
						((Activity)mContext).overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
					}else if(banner.url.startsWith("gaibianjia://products/")){
						String messageId = banner.url.replaceAll("gaibianjia://products/","");
						Intent intentMessage = new Intent(mContext, ProductDetailAcitivty.class);
						intentMessage.putExtra("product", messageId);
						mContext.startActivity(intentMessage);
						((Activity)mContext).overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
					}else if(banner.url.startsWith("gaibianjia://orders/")){
						String messageId = banner.url.replaceAll("gaibianjia://orders/","");
						Intent intentMessage = new Intent(mContext, OrderDetailActivity.class);
						intentMessage.putExtra("id", messageId);
						mContext.startActivity(intentMessage);
						((Activity)mContext).overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
					}else if(Utils.isURL(banner.url)){
						Intent intentMessage = new Intent(mContext, WebViewActivity.class);
						intentMessage.putExtra("weburl", banner.url);
						mContext.startActivity(intentMessage);
						((Activity)mContext).overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
					}

					// Logged after any branch, including for a url that matched none of them.
					MobclickAgent.onEvent(mContext,"banner_event");
				}
			}
		});

		((LoopViewPager)view).addView(imageLayout, 0);
		return imageLayout;
	}

	class ViewHolder {
		public ImageView image;
	}

}
