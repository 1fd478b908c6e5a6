/*
 * Shows one decoration service order row. After XML inflation, onFinishInflate looks up the child
 * views once, and bindData then fills them from an ORDER_DECORATION_SERVICE and its list position.
 * The header block appears only at position 0, and the category icon loads through the shared
 * ImageLoader. The secondary label depends on the category type. Tapping the show view posts the
 * service on the default EventBus instead of acting on it here.
 */
package com.braneza.gaibianjia.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.Utils.Utils;
import com.external.eventbus.EventBus;
import com.braneza.gaibianjia.GaibianjiaApp;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.ENUM_DECORATION_SERVICE_TYPE;
import com.braneza.gaibianjia.protocol.ORDER_DECORATION_SERVICE;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PackageCell extends LinearLayout {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private Context mContext;

    private ImageView icon;
    private TextView room_name;
    private TextView price;
    private TextView package_name;
    private TextView show;
    private LinearLayout first_visible;
    private LinearLayout layout;

    public PackageCell(Context context) {
        super(context);
        mContext = context;
    }

    public PackageCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public PackageCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PackageCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child lookups happen here and not in the constructors because the children exist only
        // once inflation finishes. A cell built in code and never inflated keeps null view fields,
        // and bindData would then fail on them.
        init();
    }

    private void init() {
        first_visible = (LinearLayout)findViewById(R.id.first_visible);
        icon = (ImageView)findViewById(R.id.icon);
        layout = (LinearLayout)findViewById(R.id.layout);
        room_name = (TextView)findViewById(R.id.room_name);
        price = (TextView)findViewById(R.id.price);
        package_name = (TextView)findViewById(R.id.package_name);
        show = (TextView)findViewById(R.id.show);
    }

    public void bindData(final ORDER_DECORATION_SERVICE service, int position) {

        // Both branches set the visibility, so a cell rebound to a different position never keeps
        // the header state from its earlier bind.
        if (position == 0) {
            first_visible.setVisibility(View.VISIBLE);
        }
        else {
            first_visible.setVisibility(View.GONE);
        }

        // When large is null the ImageView is left untouched and any earlier image stays.
        // service.category and its icon must be non-null or this check throws.
        if (service.category.icon.large != null) {
            this.imageLoader.displayImage(service.category.icon.large,
                    icon, GaibianjiaApp.options);
        }

        if (service.category.name != null) {
            room_name.setText(service.category.name);
        }

        price.setText("￥" + Utils.formatBalance(String.valueOf(service.price)));

        // The three types ZHUCAI, JIAJU and JIADIAN show group_name, BASIC hides the label, and
        // PRODUCT shows the count with a 个 suffix, so a count of 3 gives "3个". A type matching
        // none of these leaves the label's visibility and text as the previous bind left them.
        if (service.category.type == ENUM_DECORATION_SERVICE_TYPE.ZHUCAI.value()
                || service.category.type == ENUM_DECORATION_SERVICE_TYPE.JIAJU.value()
                || service.category.type == ENUM_DECORATION_SERVICE_TYPE.JIADIAN.value()) {
            package_name.setVisibility(View.VISIBLE);
            package_name.setText(service.group_name);
        }
        else if (service.category.type == ENUM_DECORATION_SERVICE_TYPE.BASIC.value()) {
            package_name.setVisibility(View.GONE);
        }
        else if (service.category.type == ENUM_DECORATION_SERVICE_TYPE.PRODUCT.value()) {
            package_name.setVisibility(View.VISIBLE);
            package_name.setText(service.count+"个");
        }

        // Each bind installs a new listener that captures this call's service. A click posts a
        // Message on the default EventBus with obj set to that service and what set to 16, and the
        // cell does no further handling.
        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.obj = service;
                message.what = 16;
                EventBus.getDefault().post(message);
            }
        });

    }
}
