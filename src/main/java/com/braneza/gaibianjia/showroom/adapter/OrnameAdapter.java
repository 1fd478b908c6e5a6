/*
 * Lists ornament package items with image, name, unit price, quantity, a computed total and a
 * check box. It also keeps a selection list that is shared with the caller. Each bind reads that
 * list to set the box, then installs a listener that adds or removes the item by id. Tapping a row
 * opens the product detail screen with the product id. The constructor replaces the empty default
 * list with the caller's list, so selections made here are seen through the caller's reference.
 */
package com.braneza.gaibianjia.showroom.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.adapter.BeeBaseAdapter;
import com.ZalteZa.view.RoundedWebImageView;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.activity.ProductDetailAcitivty;
import com.braneza.gaibianjia.protocol.PACKAGE_ITEM;
import com.braneza.gaibianjia.protocol.PHOTO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

// 饰品Adapter
public class OrnameAdapter extends BeeBaseAdapter{
    /**
     * Membership is tested by PACKAGE_ITEM.id, not by object identity.
     */
    public ArrayList<PACKAGE_ITEM> mSelectedItem = new ArrayList<PACKAGE_ITEM>();
    public OrnameAdapter(Context c, ArrayList data,ArrayList selectData){
        super(c,data);
        // The caller's list itself is stored, not a copy.
        mSelectedItem = selectData;
    }

    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
        RoomGoodHolder holder = new RoomGoodHolder();
        holder.mGoodImage = (RoundedWebImageView)cellView.findViewById(R.id.good_image);
        holder.mGoodName = (TextView)cellView.findViewById(R.id.good_name);
        holder.mSinglePrice = (TextView)cellView.findViewById(R.id.single_price);
        holder.mGoodCount = (TextView)cellView.findViewById(R.id.good_count);
        holder.mTotalPrice = (TextView)cellView.findViewById(R.id.total_price);
        holder.checkBox = (CheckBox)cellView.findViewById(R.id.check);
        return holder;
    }

    public int getViewTypeCount(){
        return 10000;
    }

    public int getItemViewType(int position){
        // Android only reuses a row view for a position of the same type, so each position below
        // 10000 effectively keeps its own view. Positions 3 and 10003 would share type 3.
        return position%10000;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder holderBase) {
        final   PACKAGE_ITEM packageItem = (PACKAGE_ITEM)dataList.get(position);
        RoomGoodHolder holder = (RoomGoodHolder)holderBase;

        // Only the first photo's large URL is loaded.
        if (packageItem.product.photos.size()>0){
            PHOTO photo = packageItem.product.photos.get(0);
            ImageLoader.getInstance().displayImage(photo.large, holder.mGoodImage, ZalteZaApp.options);
        }
        holder.mGoodName.setText(packageItem.product.name);
        holder.mSinglePrice.setText("单价：￥"+packageItem.product.price);
        holder.mGoodCount.setText("用量："+ String.valueOf(packageItem.count));
        // The checked state is recomputed from the shared selection list on every bind, so it
        // follows scrolling and any outside changes to the list.
        if (isPacketSelect(packageItem.id)){
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);
        }
        // Every toggle goes through setPackageSelected. That call drops entries with this item's
        // id and re-adds the item only when the box is checked.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    setPackageSelected(packageItem,true);
                }else{
                    setPackageSelected(packageItem,false);
                }
            }
        });

        // The total is the price string parsed as a double times count. Price "12.5" and count 4
        // give 50.0, shown as "总价：￥50.0". A non-numeric price throws NumberFormatException.
        double totol = Double.parseDouble(packageItem.product.price)*packageItem.count;
        holder.mTotalPrice.setText("总价：￥"+ String.valueOf(totol));

        // Starts ProductDetailAcitivty with the product id under the "product" extra. The
        // transition cast requires mContext to be an Activity.
        cellView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(mContext, ProductDetailAcitivty.class);
                if(packageItem.product!=null){
                    it.putExtra("product",packageItem.product.id);
                }
                mContext.startActivity(it);
                ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        return null;
    }

    @Override
    public View createCellView() {
        View cellView = mInflater.inflate(R.layout.orname_item, null);
        return cellView;
    }

    /**
     * Caches the six child views looked up once in createCellHolder.
     */
    public class RoomGoodHolder extends BeeCellHolder{
        public RoundedWebImageView mGoodImage;
        public TextView mGoodName;
        public TextView mSinglePrice;
        public TextView mGoodCount;
        public TextView mTotalPrice;
        public CheckBox checkBox;
    }

    /**
     * Scans the selection linearly by id. An empty list gives false.
     */
    public boolean isPacketSelect(String packet_id){
        for (int i=0;i<mSelectedItem.size();i++){
            PACKAGE_ITEM groupData = mSelectedItem.get(i);
            if (groupData.id.equals(packet_id)){
                return true;
            }
        }
        return false;
    }

    /**
     * Removes entries whose id equals packageData.id, then appends packageData only when
     * isSelected is true. A call with false therefore only deselects.
     */
    public void setPackageSelected(PACKAGE_ITEM packageData,boolean isSelected) {
        for(int i=0;i<mSelectedItem.size();i++){
            PACKAGE_ITEM groupData = mSelectedItem.get(i);
            if (groupData.id.equals(packageData.id)){
                mSelectedItem.remove(i);
            }
        }
        if (isSelected){
            mSelectedItem.add(packageData);
        }
    }
}
