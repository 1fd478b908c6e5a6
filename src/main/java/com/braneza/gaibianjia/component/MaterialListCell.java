/*
 * Displays one material entry as four text fields: name, brand, model and specification.
 * onFinishInflate calls init to look up the child text views once inflation is done. bindData then
 * copies the MATERIAL fields into those views, so it must only run after inflation.
 */
package com.braneza.gaibianjia.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.MATERIAL;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MaterialListCell extends LinearLayout {

    private TextView mBrand;
    private TextView mModel;
    private TextView mProperty;
    private TextView mName;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public MaterialListCell(Context context) {
        super(context);
        mContext = context;
    }

    private Context mContext;

    public MaterialListCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MaterialListCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MaterialListCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        init();
    }


    /**
     * Looks the four children up by id once. Later setText calls rely on these views existing in
     * the inflated layout.
     */
    private void init() {
        mName = (TextView) findViewById(R.id.material_cell_name);
        mBrand = (TextView) findViewById(R.id.material_cell_brand);
        mModel = (TextView) findViewById(R.id.material_cell_model);
        mProperty = (TextView) findViewById(R.id.material_cell_property);
    }

    /**
     * Each call overwrites all four texts, so a reused cell keeps nothing from an earlier item.
     * The specif field goes into the property view.
     */
    public void bindData(MATERIAL product) {
        mName.setText(product.matname);
        mProperty.setText(product.specif);
        mModel.setText(product.model);
        mBrand.setText(product.brand);
    }
}
