/*
 * Confirms a decoration order before booking it. onCreate reads the plan, service id, package and
 * group id lists and the detail objects from the launching Intent, and starts an order check with
 * the same selection the create request later sends. It then builds a ListView whose header shows
 * the plan and consignee and whose footer shows prices and a promo-code field. Server results come
 * back through OnHttpResponse, chosen by the class of the finished HttpApi. A consignee picked in
 * AddAddressAcitivty returns through onActivityResult and must be present before the confirm
 * button creates the order. EventBus messages from list rows open detail screens built from the
 * Intent data.
 */
package com.braneza.gaibianjia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.Utils.ToastUtil;
import com.ZalteZa.Utils.Utils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.HttpApi;
import com.ZalteZa.model.HttpApiResponse;
import com.external.eventbus.EventBus;
import com.braneza.gaibianjia.GaibianjiaApp;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.adapter.PackeageAdapter;
import com.braneza.gaibianjia.model.GroupInfoModel;
import com.braneza.gaibianjia.model.OrderCheckModel;
import com.braneza.gaibianjia.model.OrderCreatModel;
import com.braneza.gaibianjia.model.OrderModel;
import com.braneza.gaibianjia.model.OrderPaymentModel;
import com.braneza.gaibianjia.model.PakageListModel;
import com.braneza.gaibianjia.model.ServiceInfoModel;
import com.braneza.gaibianjia.protocol.CONSIGNEE;
import com.braneza.gaibianjia.protocol.DECORATION_PLAN;
import com.braneza.gaibianjia.protocol.DECORATION_SERVICE;
import com.braneza.gaibianjia.protocol.DECORATION_SERVICE_GROUP;
import com.braneza.gaibianjia.protocol.ENUM_DECORATION_SERVICE_TYPE;
import com.braneza.gaibianjia.protocol.GroupInfoApi;
import com.braneza.gaibianjia.protocol.ORDER_DECORATION_SERVICE;
import com.braneza.gaibianjia.protocol.OrderCheckApi;
import com.braneza.gaibianjia.protocol.OrderCreateApi;
import com.braneza.gaibianjia.protocol.OrderPaymentsApi;
import com.braneza.gaibianjia.protocol.PACKAGE_ITEM;
import com.braneza.gaibianjia.protocol.PHOTO;
import com.braneza.gaibianjia.protocol.PackageListApi;
import com.braneza.gaibianjia.protocol.ServiceInfoApi;
import com.braneza.gaibianjia.showroom.activity.ShowRoomDetailActivity;
import com.braneza.gaibianjia.showroom.model.DecorationModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ConfirmOrderActivity extends BaseActivity implements HttpApiResponse {

    /**
     * Request code for the address screen; onActivityResult only reads results that carry it.
     */
    private static final int REQUST_CODE = 1;

    private ImageView mBack;
    private TextView mTitle;
    private ListView orderDetail;
    private View headView;
    private View footView;
    private Button confirm;
    private TextView address;
    private LinearLayout consignee_layout;
    private TextView consignee_name;
    private TextView consignnee_number;
    private TextView consignnee_address;
    private LinearLayout decoration_plan;

    /**
     * Null until an address screen returns one; the confirm button does not create an order
     * without it.
     */
    private CONSIGNEE consignee;
    private TextView deposit;
    private EditText discount;
    private LinearLayout discount_layout;
    private TextView discout_price;
    private TextView price;
    private TextView price_info;
    private TextView package_price;


    private OrderCheckModel orderCheckModel;
    private GroupInfoModel groupInfoModel;
    private ServiceInfoModel serviceInfoModel;
    private OrderCreatModel orderCreatModel;
    private OrderPaymentModel orderPaymentModel;

    private PakageListModel pakageListModel;
    /**
     * Replaced in onCreate by the "package_id_list" extra, so this empty list only holds until
     * then.
     */
    private ArrayList<String> packageIdList = new ArrayList<String>();
    private ArrayList<PACKAGE_ITEM> packageItems = new ArrayList<PACKAGE_ITEM>();
    private ArrayList<DECORATION_SERVICE_GROUP> decorationServiceGroups = new ArrayList<>();
    private DECORATION_SERVICE decorationService;

    private DecorationModel decorationModel;
    private OrderModel orderModel;


    private ImageView img;
    private TextView decorationName;
    private TextView layout;
    private TextView area;
    private TextView style;
    private LinearLayout address_layout;

    private PackeageAdapter packeageAdapter;

    /**
     * Row data for the list adapter, taken from the "services" extra in onCreate.
     */
    private ArrayList<ORDER_DECORATION_SERVICE> services = new ArrayList<>();

    protected ImageLoader imageLoader = ImageLoader.getInstance();

     @Override

    protected void onCreate(Bundle savedInstanceState) {
        // The models are built before the check request is sent below, and each gets this activity
        // as context.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_order);
        mBack = (ImageView) findViewById(R.id.top_view_back);
        mTitle = (TextView) findViewById(R.id.top_view_title);
        mTitle.setText("确认订单");



        orderCheckModel = new OrderCheckModel(ConfirmOrderActivity.this);
        groupInfoModel = new GroupInfoModel(ConfirmOrderActivity.this);
        serviceInfoModel = new ServiceInfoModel(ConfirmOrderActivity.this);
        pakageListModel = new PakageListModel(ConfirmOrderActivity.this);
        orderCreatModel = new OrderCreatModel(ConfirmOrderActivity.this);
        orderPaymentModel = new OrderPaymentModel(ConfirmOrderActivity.this);


        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmOrderActivity.this.finish();
            }
        });


         //得到前面落地页传递过来的落地页数据
         DECORATION_PLAN plan = (DECORATION_PLAN) getIntent().getSerializableExtra("DECORATION_PLAN");
         String service_id = getIntent().getStringExtra("service");
         // "groups" carries group ids for the requests, while "groups_list" carries the full group
         // objects that onEvent searches.
         packageIdList = getIntent().getStringArrayListExtra("package_id_list");
         final ArrayList<String> groupIdList = getIntent().getStringArrayListExtra("groups");
         packageItems = (ArrayList<PACKAGE_ITEM>) getIntent().getSerializableExtra("PACKAGE_LIST");
         decorationServiceGroups = (ArrayList<DECORATION_SERVICE_GROUP>) getIntent().getSerializableExtra("groups_list");
         decorationService = (DECORATION_SERVICE) getIntent().getSerializableExtra("select_basic");


         // The check request carries the same groups, items, plan and service that the confirm
         // button later sends to OrderCreatModel, so the displayed prices match the order created.
         orderCheckModel.groups = groupIdList;
         orderCheckModel.items = packageIdList;
         orderCheckModel.plan_id = plan.id;
         orderCheckModel.service = service_id;
         orderCheckModel.check(this);




        orderDetail = (ListView) this.findViewById(R.id.order_detail);
        // Header and footer are inflated with no parent and added before any adapter is set, which
        // older Android versions require for addHeaderView.
        headView = getLayoutInflater().inflate(R.layout.order_detail_head, null);
        footView = getLayoutInflater().inflate(R.layout.order_footview, null);


        discount = (EditText) footView.findViewById(R.id.discount);
        // price, price_info and confirm come from the activity layout rather than the footer, so
        // they stay visible while the list scrolls.
        price = (TextView) this.findViewById(R.id.price);
        price_info = (TextView) this.findViewById(R.id.price_info);
        confirm = (Button) this.findViewById(R.id.confirm);
        package_price = (TextView) footView.findViewById(R.id.package_price);
        deposit = (TextView) footView.findViewById(R.id.deposit);
        discount_layout = (LinearLayout) footView.findViewById(R.id.discount_layout);
        discout_price = (TextView) footView.findViewById(R.id.discout_price);

        orderDetail.addHeaderView(headView);
        orderDetail.addFooterView(footView);
        orderDetail.setAdapter(null);

        address = (TextView)headView.findViewById(R.id.address);

        consignee_layout = (LinearLayout)headView.findViewById(R.id.consignnee);

        consignee_name = (TextView)headView.findViewById(R.id.consignnee_name);

        consignnee_number = (TextView)headView.findViewById(R.id.consignnee_number);

        consignnee_address = (TextView)headView.findViewById(R.id.consignnee_address);

        img = (ImageView) headView.findViewById(R.id.img);
        decorationName = (TextView)headView.findViewById(R.id.name);
        layout = (TextView)headView.findViewById(R.id.house_layouts);
        area = (TextView)headView.findViewById(R.id.area);
        style = (TextView)headView.findViewById(R.id.style);


        address_layout = (LinearLayout)findViewById(R.id.address_layout);



        // The current consignee, if any, goes to the address screen under "configness", and the
        // chosen one comes back under the same key in onActivityResult.
        address_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConfirmOrderActivity.this,AddAddressAcitivty.class);
                if (consignee != null){
                    intent.putExtra("configness",consignee);
                }
                startActivityForResult(intent, REQUST_CODE);
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // The visibility of the address prompt acts as the "consignee chosen" flag, since
                 // onActivityResult hides it. Even then, create is sent only when plan,
                 // packageIdList and consignee are all non-null; otherwise the tap does nothing.
                 if (address.getVisibility() == View.GONE){
                     if (plan != null && packageIdList != null && consignee != null){
                         orderCreatModel.groups = groupIdList;
                         orderCreatModel.items = packageIdList;
                         orderCreatModel.plan_id = plan.id;
                         orderCreatModel.service = service_id;

                         // The promo code is sent only while the discount line is visible, which
                         // means the last check accepted it. Once the text is edited again, the
                         // line is hidden and the code is left out.
                         if (discount_layout.getVisibility() == View.VISIBLE){
                             orderCreatModel.promo_code = discount.getText().toString();
                         }

                         orderCreatModel.consignee_id = consignee.id;
                         orderCreatModel.create(ConfirmOrderActivity.this);
                     }
                 }else {
                     ToastUtil.toastShow(ConfirmOrderActivity.this,"请填写装修地址");
                 }
             }

        });


        decoration_plan = (LinearLayout)headView.findViewById(R.id.decoration_plan);
        decoration_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the plan id goes to the detail screen under "DECORATION_PLAN", not the plan
                // object.
                Intent it = new Intent(ConfirmOrderActivity.this, ShowRoomDetailActivity.class);
                it.putExtra("DECORATION_PLAN", plan.id);
                startActivity(it);
            }

        });



        discount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit drops a discount shown for an earlier code until a new check confirms it.
                if (discount_layout.getVisibility() == View.VISIBLE){
                    discount_layout.setVisibility(View.GONE);
                    // The total is restored from the last check result still held in
                    // orderCheckModel.order.
                    price_info.setText("总价：￥" + Utils.formatBalance(orderCheckModel.order.total_fee));
                }
                // A check is sent when the text length is exactly 7. For example, typing the 7th
                // character sends one and an 8th does not, while deleting back to 7 sends another.
                // The code also stays set on orderCheckModel after that.
                if (discount.getText().length() == 7){
                    orderCheckModel.promo_code = discount.getText().toString();
                    orderCheckModel.check(ConfirmOrderActivity.this);
                }
            }
        });

        if (plan.photos != null && plan.photos.size()>0){

            // Only the first photo's large image is shown.
            PHOTO photo = plan.photos.get(0);

            imageLoader.displayImage(photo.large, img, GaibianjiaApp.options);

        }
        if (plan.name != null){
            decorationName.setText(plan.name);
        }

        if (plan.area != null){
            // The area gets a superscript 2 through HTML; for example "85" renders as 85m².
            area.setText(Html.fromHtml(plan.area + "m<small><sup>2</sup></small>"));
        }

        if (plan.house_layout != null && !TextUtils.isEmpty(plan.house_layout.name)){
            layout.setText(plan.house_layout.name);
        }
        if (plan.style.name != null){
            style.setText(plan.style.name);
        }



        // This runs after the three texts are set, because it measures their content.
        setTextWidth(); //限制area ,layout ,style 三个TextView的最大宽度



        services = (ArrayList<ORDER_DECORATION_SERVICE>) getIntent().getSerializableExtra("services");



        packeageAdapter = new PackeageAdapter(ConfirmOrderActivity.this,services);
         orderDetail.setAdapter(packeageAdapter);


        //注册EventBus
        EventBus.getDefault().register(this);

    }

        /**
         * Caps the area, layout and style labels at a third of 71% of the screen width minus 12
         * dp. For example, on a 1080 px screen where 12 dp converts to 36 px: 0.71 × 1080 = 766.8,
         * truncated to 766, minus 36 gives 730, and 730 / 3 = 243. A label measuring wider than
         * 243 px is fixed at 243, and narrower ones keep their size.
         */
        private void setTextWidth(){
            WindowManager wm = (WindowManager) this
                    .getSystemService(WINDOW_SERVICE);

            int width_screen = wm.getDefaultDisplay().getWidth();

            //71%
            width_screen =  (int)(0.71 * width_screen) - Utils.dip2px(ConfirmOrderActivity.this,12);

            int width = width_screen / 3;

            area.getPaint();
            layout.getPaint();
            style.getPaint();

            // UNSPECIFIED measure specs let each TextView report its full natural text width with
            // no parent limit.
            int length = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            area.measure(length, length);
            layout.measure(length, length);
            style.measure(length, length);

            //获取TextView的参数

            ViewGroup.LayoutParams style_lp = style.getLayoutParams();
            ViewGroup.LayoutParams layout_lp = layout.getLayoutParams();
            ViewGroup.LayoutParams area_lp = area.getLayoutParams();

            int area_width =  area.getMeasuredWidth();
            int layout_width =  layout.getMeasuredWidth();
            int style_width =  style.getMeasuredWidth();


            if (area_width > width){
                area_lp.width = width;
                area.setLayoutParams(area_lp);
            }
            if (layout_width > width){
                layout_lp.width = width;
                layout.setLayoutParams(layout_lp);
            }
            if (style_width > width){
                style_lp.width = width;
                style.setLayoutParams(style_lp);
            }


        }


    /**
     * Clears focus from the promo field and hides the keyboard attached to its window. It is
     * called when a check result arrives.
     */
    private void hideSoftInput(){
        discount.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(discount.getWindowToken(), 0);

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not examined, so any return for this request that carries data is taken as
        // the new consignee.
        if (requestCode == REQUST_CODE && data != null){
            consignee = (CONSIGNEE) data.getSerializableExtra("configness");
            // Hiding the address prompt is what lets the confirm button proceed, and it swaps in
            // the consignee block.
            address.setVisibility(View.GONE);
            consignee_layout.setVisibility(View.VISIBLE);
            consignee_name.setText("联系人：" + consignee.name);
            consignnee_number.setText("联系电话：" + consignee.phone);
            consignnee_address.setText(consignee.city + consignee.building + consignee.address);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
           // Dispatch compares exact classes with equals, so a subclass of one of these APIs would
           // match no branch.
           if (api.getClass().equals(OrderCheckApi.class)){
               hideSoftInput();
               // The footer shows total_fee and price, while the bottom bar shows deposit as raw
               // text and total_fee formatted through Utils.formatBalance.
               package_price.setText("总价：￥" + Utils.formatBalance(orderCheckModel.order.total_fee));
               deposit.setText("订金：￥" + Utils.formatBalance(orderCheckModel.order.price));
               price.setText("￥" + orderCheckModel.order.deposit);
               price_info.setText("总价：￥" + Utils.formatBalance(orderCheckModel.order.total_fee));

               // promo_amount is parsed as an integer. For example, "50" shows the discount line
               // with "-￥50" and appends 已优惠：￥50 to the total. An empty or zero amount with text
               // in the field is treated as a rejected code: a toast is shown and the field is
               // refocused. On the first check from onCreate the field is empty, so no toast
               // appears.
               if (!TextUtils.isEmpty(orderCheckModel.order.promo_amount) &&
                       Integer.parseInt(orderCheckModel.order.promo_amount) > 0 ){
                   discount_layout.setVisibility(View.VISIBLE);
                   discout_price.setText("-￥" + orderCheckModel.order.promo_amount);
                   price_info.setText("总价：￥" + Utils.formatBalance(orderCheckModel.order.total_fee) + "  已优惠：￥" + orderCheckModel.order.promo_amount);
               }else if (discount.getText().length() > 0){
                   ToastUtil.toastShow(ConfirmOrderActivity.this,"您输入无效，请重新输入");
                   discount.requestFocus();
               }
           }else if (api.getClass().equals(GroupInfoApi.class)){
               Intent intent = new Intent(ConfirmOrderActivity.this,ConfirmOrderPackageActivity.class);
               intent.putExtra("groups", groupInfoModel.group);
               intent.putExtra("order",false);
               startActivity(intent);
               overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
           }else if (api.getClass().equals(ServiceInfoApi.class)){
               Intent intent = new Intent(ConfirmOrderActivity.this,ConfirmOrderBasicActivity.class);
               intent.putExtra("DECORATION_SERVICE",serviceInfoModel.service);
               intent.putExtra("order",false);
               startActivity(intent);
               overridePendingTransition(R.anim.push_buttom_in,R.anim.push_buttom_out);

           }else if (api.getClass().equals(PackageListApi.class)){
               Intent intent = new Intent(ConfirmOrderActivity.this,ConfirmOrderProdoctsActivity.class);
               intent.putExtra("pakages",pakageListModel.packages);
               intent.putExtra("order",false);
               startActivity(intent);
               overridePendingTransition(R.anim.push_buttom_in,R.anim.push_buttom_out);
           }else if (api.getClass().equals(OrderCreateApi.class)){
               ToastUtil.toastShow(ConfirmOrderActivity.this,"预约成功");
               ConfirmOrderActivity.this.finish();
           }else if (api.getClass().equals(OrderPaymentsApi.class)){
               // The pay screen opens only when at least one payment method came back; it receives
               // the created order under "id".
               if (orderPaymentModel.payments.size() > 0){
                   Intent intent = new Intent(this,PayAcvitiy.class);
                   intent.putExtra("id",orderCreatModel.order);
                   intent.putExtra("payments",orderPaymentModel.payments);
                   startActivity(intent);
               }
           }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call at the end of onCreate, so events stop once the screen
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every event is cast to Message, and only what values 16 and 10 are acted on. For 16, the
     * message's ORDER_DECORATION_SERVICE category type picks the detail screen.
     */
    public void onEvent(Object event) {
        Message message = (Message) event;
        /** 跳转到详细界面
         */
        if (message.what == 16)
        {
            ORDER_DECORATION_SERVICE order_decoration_service = (ORDER_DECORATION_SERVICE)message.obj;


            if (order_decoration_service.category.type == ENUM_DECORATION_SERVICE_TYPE.ZHUCAI.value()
                    ||order_decoration_service.category.type == ENUM_DECORATION_SERVICE_TYPE.JIAJU.value()
                    ||order_decoration_service.category.type == ENUM_DECORATION_SERVICE_TYPE.JIADIAN.value()){

                // The first group whose id equals the service's group_id is opened, then the
                // method returns. If no group matches, nothing opens.
                for (int i = 0; i < decorationServiceGroups.size(); i++) {
                    DECORATION_SERVICE_GROUP decorationServiceGroup = decorationServiceGroups.get(i);

                    if (decorationServiceGroup.id.equals(order_decoration_service.group_id)) {
                        Intent intent = new Intent(ConfirmOrderActivity.this,ConfirmOrderPackageActivity.class);
                        intent.putExtra("groups", decorationServiceGroup);
                        intent.putExtra("order",false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                        return;
                    }
                }

            }else if (order_decoration_service.category.type == ENUM_DECORATION_SERVICE_TYPE.PRODUCT.value()){
                // Products open with the package items from the Intent rather than with fresh
                // server data.
                Intent intent = new Intent(ConfirmOrderActivity.this,ConfirmOrderProdoctsActivity.class);
                intent.putExtra("pakages",packageItems);
                intent.putExtra("order",false);
                startActivity(intent);
                overridePendingTransition(R.anim.push_buttom_in,R.anim.push_buttom_out);

            }else if (order_decoration_service.category.type == ENUM_DECORATION_SERVICE_TYPE.BASIC.value()){
                Intent intent = new Intent(ConfirmOrderActivity.this,ConfirmOrderBasicActivity.class);
                intent.putExtra("DECORATION_SERVICE",decorationService);
                intent.putExtra("order",false);
                startActivity(intent);
                overridePendingTransition(R.anim.push_buttom_in,R.anim.push_buttom_out);
            }

        }else if (message.what == 10){
            // A message with what 10 closes this screen.
            finish();
        }
    }
}
