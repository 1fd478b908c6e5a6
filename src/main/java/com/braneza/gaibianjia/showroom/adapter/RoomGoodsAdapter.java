/*
 * Shows package items as rows with the product's first photo, name, unit price, quantity and a
 * total of price times quantity. When isClick is true, tapping a row opens the product detail
 * screen for that product. The holder caches the five child views found in each inflated
 * room_good_item.
 */
package com.braneza.gaibianjia.showroom.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.adapter.BeeBaseAdapter;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.activity.ProductDetailAcitivty;
import com.braneza.gaibianjia.protocol.PACKAGE_ITEM;
import com.braneza.gaibianjia.protocol.PHOTO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class RoomGoodsAdapter extends BeeBaseAdapter{

    /**
     * Read at click time rather than bind time, so changing it also affects rows already on
     * screen.
     */
    public boolean isClick = true;

    public  RoomGoodsAdapter(Context c, ArrayList data){
        super(c,data);
    }

    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
        RoomGoodHolder holder = new RoomGoodHolder();
        holder.mGoodImage = (ImageView)cellView.findViewById(R.id.good_image);
        holder.mGoodName = (TextView)cellView.findViewById(R.id.good_name);
        holder.mSinglePrice = (TextView)cellView.findViewById(R.id.single_price);
        holder.mGoodCount = (TextView)cellView.findViewById(R.id.good_count);
        holder.mTotalPrice = (TextView)cellView.findViewById(R.id.total_price);
        return holder;
    }


    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder holderBase) {
        final   PACKAGE_ITEM packageItem = (PACKAGE_ITEM)dataList.get(position);
        RoomGoodHolder holder = (RoomGoodHolder)holderBase;

        // Only the first photo is displayed. With no photos the image view is cleared.
        if (packageItem.product.photos.size()>0){
            PHOTO photo = packageItem.product.photos.get(0);
            ImageLoader.getInstance().displayImage(photo.large, holder.mGoodImage, ZalteZaApp.options);
        } else {
            // Cancelling first stops a load still pending from an earlier bind of this reused view
            // from filling the image after it has been cleared.
            ImageLoader.getInstance().cancelDisplayTask(holder.mGoodImage);
            holder.mGoodImage.setImageDrawable(null);
        }
        holder.mGoodName.setText(packageItem.product.name);
        holder.mSinglePrice.setText("单价：￥"+packageItem.product.price);
        holder.mGoodCount.setText("用量："+ String.valueOf(packageItem.count));

        // The price arrives as a string and is parsed here. Price "80" with count 3 gives 240.0,
        // and a price that is not a number throws NumberFormatException.
        double totol = Double.parseDouble(packageItem.product.price)*packageItem.count;
        holder.mTotalPrice.setText("总价：￥"+ String.valueOf(totol));

        // A fresh listener is attached on each bind, capturing this row's item and replacing the
        // one left from the view's previous item.
        cellView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isClick){
                    Intent it = new Intent(mContext, ProductDetailAcitivty.class);
                    if(packageItem.product!=null){
                        it.putExtra("product",packageItem.product.id);
                    }
                    // The cast requires mContext to be an Activity so the slide transition can be
                    // applied after the detail screen starts.
                    mContext.startActivity(it);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            }
        });

        return null;
    }

    @Override
    public View createCellView() {
        View cellView = mInflater.inflate(R.layout.room_good_item, null);
        return cellView;
    }

    /**
     * Caches the image and the four text views of a room_good_item row.
     */
    public class RoomGoodHolder extends BeeCellHolder{
        public ImageView mGoodImage;
        public TextView mGoodName;
        public TextView mSinglePrice;
        public TextView mGoodCount;
        public TextView mTotalPrice;
    }
}
