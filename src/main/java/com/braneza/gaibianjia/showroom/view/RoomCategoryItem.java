/*
 * A tile for one room category showing its image, name and price range. Tapping it opens
 * RoomDetailActivity with the ROOM as the "ROOM" extra. While attached it listens on the default
 * EventBus. A what-5 Message whose package's ext.id equals this room's id replaces the price text
 * with the package name. CombineRoomItem.onClick posts exactly such a message after stamping the
 * room id into the package.
 */
package com.braneza.gaibianjia.showroom.view;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.external.eventbus.EventBus;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.PACKAGE;
import com.braneza.gaibianjia.protocol.ROOM;
import com.braneza.gaibianjia.showroom.activity.RoomDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RoomCategoryItem extends LinearLayout {

    private Context mContext;
    private ImageView mCategoryImage;
    private TextView mRoomName;
    private TextView mRoomPrice;
    private ROOM mRoom;

    public RoomCategoryItem(Context context) {
        super(context);
        mContext = context;
    }

    public RoomCategoryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public RoomCategoryItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public RoomCategoryItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isregister check keeps a reattached tile from registering twice.
        if (!EventBus.getDefault().isregister(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {

        // Unregistering on detach stops a tile that is off screen from receiving further package
        // updates.
        if (EventBus.getDefault().isregister(this))
        {
            EventBus.getDefault().unregister(this);
        }

        super.onDetachedFromWindow();
    }

    private void init() {
        mCategoryImage = (ImageView)findViewById(R.id.category_image);
        mRoomName = (TextView)findViewById(R.id.category_name);
        mRoomPrice = (TextView)findViewById(R.id.category_price);
    }

    public void bindData(ROOM room) {
        mRoom = room;
        ImageLoader.getInstance().displayImage(room.category.icon.large, mCategoryImage, ZalteZaApp.options);
        mRoomName.setText(room.category.name);
        // For example, low 80 and high 200 give "￥80~￥200". Rebinding also replaces any package
        // name an earlier event put here.
        mRoomPrice.setText("￥" + room.price_range.low + "~" + "￥" + room.price_range.high);

        // A new listener is set on every bind; it reads mRoom when clicked, so it opens the room
        // currently bound.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, RoomDetailActivity.class);
                it.putExtra("ROOM", mRoom);
                mContext.startActivity(it);
            }
        });
    }

    public void onEvent(Object event) {
        // Every object posted on the default EventBus reaches this method and is cast to Message.
        Message message = (Message) event;
        if (message.what == 5) {
            PACKAGE pack = (PACKAGE) message.obj;
            // compareTo returning 0 means the ids match, so only the tile of the room that owns
            // the package changes. This needs bindData to have set mRoom.
            if (pack.ext.id.compareTo(mRoom.id) == 0) {
                mRoomPrice.setText(pack.name);
            }
        }
    }
}
