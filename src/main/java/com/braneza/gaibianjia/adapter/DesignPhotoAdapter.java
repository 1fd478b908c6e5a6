/*
 * Shows square photos: getView inflates photo_item only when no view is recycled, caches its
 * ImageView in a ViewHolder stored as the view's tag, then sizes it to width by width and loads
 * the PHOTO's large image through the shared ImageLoader. Count and items come straight from the
 * photos list given to the constructor.
 */
package com.braneza.gaibianjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ZalteZa.ZalteZaApp;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.PHOTO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DesignPhotoAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<PHOTO> photos;
    /**
     * Side length in pixels, applied to both dimensions of each image.
     */
    private int width;

    public DesignPhotoAdapter(Context context,	ArrayList<PHOTO> photos, int width) {
        this.context = context;
        this.photos = photos;
        this.inflater = LayoutInflater.from(this.context);
        this.width = width;
    }

    public int getCount() {
        return photos.size();
    }

    public Object getItem(int position) {
        return photos.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is nothing to recycle, so one is inflated and its holder
        // attached as the tag; otherwise the tag already holds the earlier holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.photo_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.photo_item_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PHOTO photo = photos.get(position);

        ViewGroup.LayoutParams layoutParams = holder.img.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        holder.img.setLayoutParams(layoutParams);
        holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ImageLoader.getInstance().displayImage(photo.large,holder.img,
                ZalteZaApp.optionsImage );

        return convertView;
    }

    class ViewHolder {
        private ImageView img;
    }

}
