/*
 * Shows a row of two product tiles in a mall list, filling the left tile from the first product
 * and the right tile from the second. After inflation, init looks up the child views, attaches
 * click handlers that open the product detail screen with the tapped product's id, and keeps both
 * images square. bindData stores the list in products, and the click handlers read that field at
 * tap time, so a tap always uses the list bound last. Images load through the shared ImageLoader
 * instance with the app's product display options.
 */
package com.braneza.gaibianjia.component;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.gaibianjia.GaibianjiaApp;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.activity.ProductDetailAcitivty;
import com.braneza.gaibianjia.protocol.PHOTO;
import com.braneza.gaibianjia.protocol.PRODUCT;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MallListCell extends LinearLayout {
    private ImageView productLeftImage;
    private TextView productLeftCurrentPrice;
    private TextView productLeftName;
    private TextView productLeftPrice;
    private ImageView productRightImage;
    private TextView productRightCurrentPrice;
    private TextView productRightName;
    private TextView productRightPrice;
    private LinearLayout product_left;
    private LinearLayout product_right;

    /**
     * Last list passed to bindData. The click handlers index into it when tapped: position 0 for
     * the left tile, position 1 for the right.
     */
    ArrayList<PRODUCT> products;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public MallListCell(Context context) {
        super(context);
    }
    /**
     * Used to build the Intents, and cast to Activity to set the transition, so the click handlers
     * expect an Activity context.
     */
    private Context mContext;
    public MallListCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MallListCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MallListCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }


    /**
     * Child views exist only once inflation finishes, so the lookups and listeners are set up here
     * rather than in the constructors.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        init();
    }


    private void init() {
        product_left = (LinearLayout) findViewById(R.id.product_left);
        product_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, ProductDetailAcitivty.class);
                // With no first product the detail screen still opens, just without the product
                // extra.
                if(products.size() > 0){
                    it.putExtra("product", products.get(0).id);
                }
                mContext.startActivity(it);
                ((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        productLeftImage = (ImageView)findViewById(R.id.product_image_left);
        productLeftCurrentPrice = (TextView)findViewById(R.id.product_current_price_left);
        productLeftName = (TextView)findViewById(R.id.product_name_left);
        productLeftPrice = (TextView)findViewById(R.id.product_price_left);

        product_right = (LinearLayout) findViewById(R.id.product_right);
        product_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, ProductDetailAcitivty.class);
                // Same as the left tile, but the extra is added only when the list holds at least
                // two entries.
                if(products.size() > 1){
                    it.putExtra("product", products.get(1).id);
                }
                mContext.startActivity(it);
                ((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        productRightCurrentPrice = (TextView)findViewById(R.id.product_current_price_right);
        productRightImage = (ImageView)findViewById(R.id.product_image_right);
        productRightName = (TextView)findViewById(R.id.product_name_right);
        productRightPrice = (TextView)findViewById(R.id.product_price_right);

        // keep product images square: height follows measured width
        ViewTreeObserver vto_one  = productRightImage.getViewTreeObserver();
        // The listener stays registered for the view's lifetime and runs before every frame.
        // Returning true lets that frame draw.
        vto_one.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int width = productRightImage.getMeasuredWidth();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) productRightImage.getLayoutParams();
                if (params.height != width) { // only on a change: setting them again would lay out anew every frame
                    params.height = width;
                    productRightImage.setLayoutParams(params);
                }
                return true;
            }
        });

        ViewTreeObserver vto_two  = productLeftImage.getViewTreeObserver();
        vto_two.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int width = productLeftImage.getMeasuredWidth();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) productLeftImage.getLayoutParams();
                if (params.height != width) { // only on a change: setting them again would lay out anew every frame
                    params.height = width;
                    productLeftImage.setLayoutParams(params);
                }
                return true;
            }
        });
    }

    /**
     * Fills at most two tiles, and entries past index 1 are ignored. The list must be non-null. An
     * empty list leaves both tiles' earlier content in place and only hides the right tile.
     */
    public void bindData(ArrayList<PRODUCT> list) {
        products = list;
        if (products.size() > 0) {
            PRODUCT product = products.get(0);
            // Only the first photo's large URL is shown. A product without photos keeps whatever
            // image the tile already had.
            if (product.photos != null && product.photos.size() > 0) {
                PHOTO photo = product.photos.get(0);
                imageLoader.displayImage(photo.large, productLeftImage, GaibianjiaApp.options_prodouct);
            }
            if(product.name != null){
                // Shown as the brand name, a space, then the product name; brand "A" with name
                // "Sofa" gives "A Sofa". product.brand must be non-null whenever name is set.
                productLeftName.setText(product.brand.name + " " + product.name);
            }
            if(product.current_price != null){
                productLeftCurrentPrice.setText(product.current_price);
            }
            if(product.price != null){
                // The original price gets the yuan sign in front and is struck through. The
                // strike-through flag is OR-ed into the existing paint flags, so the other flags
                // stay set; price "199" reads ￥199 with a line through it.
                productLeftPrice.setText("￥" + product.price);
                productLeftPrice.getPaint().setFlags(productLeftPrice.getPaint().getFlags() | Paint. STRIKE_THRU_TEXT_FLAG);
            }
        }

        if (products.size() > 1) {
            // Made visible again because an earlier bind with a single product may have hidden it.
            product_right.setVisibility(View.VISIBLE);
            PRODUCT product = products.get(1);
            if (product.photos != null && product.photos.size() > 0) {
                PHOTO photo = product.photos.get(0);
                imageLoader.displayImage(photo.large, productRightImage, GaibianjiaApp.options_prodouct);
            }
            if(product.name != null){
                productRightName.setText(product.brand.name + " " + product.name);
            }
            if(product.current_price != null){
                productRightCurrentPrice.setText(product.current_price);
            }
            if(product.price != null){
                productRightPrice.setText("￥" + product.price);
                productRightPrice.getPaint().setFlags(productRightPrice.getPaint().getFlags() | Paint. STRIKE_THRU_TEXT_FLAG);
            }
        } else {
            // INVISIBLE rather than GONE keeps the right half's space, so the left tile keeps its
            // half width when the row holds one product.
            product_right.setVisibility(View.INVISIBLE);
        }
    }
}
