/*
 * Fills the inflated layout's group_container with one home_service_item row per SERVICE, showing
 * title, content and an optional thumb icon. onFinishInflate must have run before bindData,
 * because that is where the container is found. bindData clears the container first, so a second
 * call replaces the rows instead of adding to them. Tapping a row opens WebViewActivity with the
 * service url under "weburl".
 */
package com.braneza.gaibianjia.home.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.WebViewActivity;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.SERVICE;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Home header with the services on offer; a tap opens the service's page.
 */
public class ServiceGroupView extends LinearLayout {

    private LinearLayout mContainer;

    public ServiceGroupView(Context context) {
        super(context);
    }

    public ServiceGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Set only when the view is inflated from a layout that holds group_container; bindData
        // depends on it.
        mContainer = (LinearLayout) findViewById(R.id.group_container);
    }

    public void bindData(List<SERVICE> services) {
        mContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final SERVICE service : services) {
            // Passing the container as parent with attachToRoot false gives the item the
            // container's layout params; the item is added explicitly at the end of the loop.
            View item = inflater.inflate(R.layout.home_service_item, mContainer, false);
            ((TextView) item.findViewById(R.id.service_title)).setText(service.title);
            ((TextView) item.findViewById(R.id.service_content)).setText(service.content);
            // Without an icon the row keeps the item layout's own image.
            if (service.icon != null) {
                ImageLoader.getInstance().displayImage(service.icon.thumb, (ImageView) item.findViewById(R.id.service_icon));
            }
            // service is final, so each listener captures its own row's service; a null or empty
            // url makes the tap do nothing.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(service.url)) {
                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                        intent.putExtra("weburl", service.url);
                        getContext().startActivity(intent);
                    }
                }
            });
            mContainer.addView(item);
        }
    }
}
