/*
 * Lets the user edit a bound truck's details and send them to the server. The truck arrives as a
 * serialized BindTruckInfoEntity in the launching intent; it is copied into the views and into the
 * m-prefixed fields. The user then changes those fields through the radio group, the truck-type
 * grid and picker activities started for a result. Submit builds an RqModifyTruckinfoEntity from
 * the fields, and its callback is routed through MyHandler. On success the activity returns the
 * engine and frame numbers and finishes; an "invalid_token" error opens login with request code 0,
 * and a successful login resubmits.
 */
package com.garnevik.shipper.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivel.networkmodule.bll.impl.UserInfoBll;
import com.ixvivel.networkmodule.bll.interfaces.IUserInfoBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.BindTruckInfoEntity;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.request.RqModifyTruckinfoEntity;
import com.ixvivel.networkmodule.utils.StringUtils;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.adapter.TruckTypeGridviewAdapter;
import com.garnevik.shipper.bean.TruckTypeItem;
import com.garnevik.shipper.view.MyGridview;
import com.garnevik.shipper.view.NavigationTitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both listener interfaces so that the title bar's back button and the truck-type
 * grid's cell taps call back into this activity, which it registers in initView and initData.
 */
public class TruckinfoActivity  extends Activity implements
        NavigationTitleView.NavigationTitleViewListener, TruckTypeGridviewAdapter.TruckTypeGridviewAdapterListener{

    private NavigationTitleView navigation_title = null;
    private TextView tvCompanyName,tvRegisterDate,tvCarTypeName,tvCarTypeValue,tvInsuranceDate;
    private RadioGroup rgCarNumType;
    private RadioButton rbCarNumTypeSmall,rbCarNumTypeBig;
    private MyGridview gvTruckType;
    private LinearLayout llCompany,llCheckinDate, llInsuranceDate;
    private Button btnSubmit;
    private EditText etFrameNum,etEngineNum,etCarTypeValue;
    private AppApplication app;
    private IUserInfoBll userInfoBll;

    /**
     * Read from application storage in initData and read again after a successful re-login, so the
     * retried request carries the new token.
     */
    private String mToken = "";

    private ImageView imgArrow;
    /**
     * Set only from the incoming entity; identifies which truck the modify request updates.
     */
    private int mCarId;
    private String mCarNum = "";
    /**
     * 0 when the small-plate radio is checked and 1 otherwise; also loaded from the entity.
     */
    private int mCarNumType = 0;
    private int mCompanyID = 0;
    /**
     * Truck type code, which is the grid position plus one; 7 and 9 switch the value input to a
     * typed number instead of the length picker.
     */
    private int mCarType = 1;
    private String mEngineNum = "";
    private String mFrameNum = "";
    /**
     * Holds the text sent as the type value. For types 7 and 9 it is rebuilt on submit as number
     * plus unit; for the other types it comes from the length picker or the loaded entity.
     */
    private String mCarTypeValue = "";
    private String mInsuranceDate = "";
    private String mCheckinDate = "";

    private TruckTypeGridviewAdapter adapter;
    private List<TruckTypeItem> truckTypeItems = new ArrayList<TruckTypeItem>();

    /**
     * Stays null when the activity is started without extras, in which case no view is prefilled.
     */
    private BindTruckInfoEntity truck_info_entity;

    //Handler
    private static final int MSG_MODIFY_TRUCK_INFO_OK = 0;
    private static final int MSG_MODIFY_TRUCK_INFO_FAIL = 1;
    /**
     * Created during field initialization, so it is bound to the looper of the thread that builds
     * the activity; network callbacks post here so that the views are changed from that thread.
     */
    private MyHandler handler = new MyHandler();

    /**
     * Shared by every modify request; it only turns the outcome into a message, and the handling
     * is done in MyHandler.
     */
    private CallBackListener mModifyTruckInfoCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            Message msg = new Message();
            msg.what = MSG_MODIFY_TRUCK_INFO_OK;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            // The failure entity travels in msg.obj so the handler can show its error text and
            // check for an expired token.
            FailedEntity failedEntity = (FailedEntity) entity;
            Message msg = new Message();
            msg.what = MSG_MODIFY_TRUCK_INFO_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };

    /**
     * Handles taps on the company row, both date rows, the length text and the submit button; each
     * picker is started with the clicked view's id as its request code, and onActivityResult
     * dispatches on that same id.
     */
    View.OnClickListener onclick_handler = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The bundle is filled only in the two date branches, and only when the row already
            // shows a date; otherwise the picker is started with no preset value.
            Bundle bd = new Bundle();
            switch (v.getId()) {

                case R.id.llCompanyName:
                    Intent intent = new Intent(TruckinfoActivity.this,
                            CompanyListActivity.class);
                    startActivityForResult(intent, R.id.llCompanyName);
                    break;
                case R.id.llCheckinDate:

                    Intent intent1 = new Intent(TruckinfoActivity.this,
                            SelectPicPopupWindow.class);
                    intent1.putExtra("pv_type", 2);
                    if (StringUtils.isNotEmpty(tvRegisterDate.getText()
                            .toString())) {
                        bd.putString("update_text", tvRegisterDate.getText()
                                .toString());
                        intent1.putExtras(bd);
                    }

                    startActivityForResult(intent1, R.id.llCheckinDate);
                    break;

                case R.id.llInsuranceDate:
                    Intent intent2 = new Intent(TruckinfoActivity.this,
                            SelectPicPopupWindow.class);
                    intent2.putExtra("pv_type", 16);
                    if (StringUtils.isNotEmpty(tvInsuranceDate.getText()
                            .toString())) {
                        bd.putString("update_text", tvInsuranceDate.getText()
                                .toString());
                        intent2.putExtras(bd);
                    }
                    startActivityForResult(intent2, R.id.llInsuranceDate);
                    break;
                case R.id.tvCarTypeValue:
                    Intent intent3 = new Intent(TruckinfoActivity.this, SelectPicPopupWindow.class);
                    intent3.putExtra("pv_type", 24);
                    // Unlike the date cases, the current value is put straight on the intent even
                    // when it is empty.
                    intent3.putExtra("update_text", mCarTypeValue);
                    startActivityForResult(intent3, R.id.tvCarTypeValue);
                    break;
                // Submit re-reads the text boxes, so any typing since the truck was loaded is
                // sent.
                case R.id.btnSubmit:
                    mFrameNum = etFrameNum.getText().toString().trim();
                    mEngineNum = etEngineNum.getText().toString().trim();

                    String typeValue = etCarTypeValue.getText().toString().trim();
                    // Only the typed-number types rebuild the value, and they append the unit. For
                    // example, typing "12.5" for type 9 gives "12.5吨". Other types keep the value
                    // picked earlier.
                    switch (mCarType) {
                        case 7://立方量
                            // 未填写时保持为空，以便下面的完整性检查生效
                            mCarTypeValue = typeValue.isEmpty() ? "" : typeValue + "立方米";
                            break;
                        case 9://吨位
                            mCarTypeValue = typeValue.isEmpty() ? "" : typeValue + "吨";
                            break;
                    }
                    // An empty type value stops the submit with a toast and sends no request; the
                    // other fields are not checked here.
                    if (!StringUtils.isNotEmpty(mCarTypeValue)) {
                        Toast.makeText(TruckinfoActivity.this, "请填写完整信息",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        modifyTruckInfo(mToken);
                    }

                    break;

            }
        }

    };

    /**
     * Shows the title-bar spinner before sending; each path through MyHandler hides it again.
     */
    private void modifyTruckInfo(String token) {
        navigation_title.showProgress(true);

        // Sends the current field values, not the view texts, so dates and the length must already
        // have been copied into fields by onActivityResult.
        RqModifyTruckinfoEntity entity = new RqModifyTruckinfoEntity(mCarId, mCarNumType, mCarType, mCarTypeValue, mEngineNum, mFrameNum, mCheckinDate, mInsuranceDate);
        userInfoBll.modifyTruckinfo(token, entity, mModifyTruckInfoCallBackListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_truck_info);

        initView();
        // initData must follow initView: it sets the adapter on the grid, sets the title, and
        // fills views that initView looks up.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 统计页面
        MobclickAgent.onPageStart("绑定车辆信息页面");
        // 统计时长
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // onPageEnd 在 onPause 之前调用
        MobclickAgent.onPageEnd("绑定车辆信息页面");
        MobclickAgent.onPause(this);
    }

    /**
     * Only looks up views and attaches listeners; it reads no data, which is why it has to run
     * before initData fills these views.
     */
    private void initView() {
        navigation_title = (NavigationTitleView) findViewById(R.id.navigator_tv);
        navigation_title.setLeftButtonParams(null,
                R.drawable.main_navigation_back_n, 45);
        navigation_title.registerNavigationTitleListener(this);
        navigation_title.showLeftButton(true);

        tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
        llCompany = (LinearLayout) findViewById(R.id.llCompanyName);
        rgCarNumType = (RadioGroup) findViewById(R.id.rgCarNumType);
        rbCarNumTypeSmall = (RadioButton) findViewById(R.id.rbSmall);
        rbCarNumTypeBig = (RadioButton) findViewById(R.id.rbBig);
        tvRegisterDate = (TextView) findViewById(R.id.tvRegisterDate);
        gvTruckType = (MyGridview) findViewById(R.id.gvTruckType);
        llCheckinDate = (LinearLayout) findViewById(R.id.llCheckinDate);
        etFrameNum = (EditText) findViewById(R.id.etFrameNum);
        etEngineNum = (EditText) findViewById(R.id.etEngineNum);
        tvCarTypeName = (TextView) findViewById(R.id.tvCarTypeName);
        tvCarTypeValue = (TextView) findViewById(R.id.tvCarTypeValue);
        etCarTypeValue = (EditText) findViewById(R.id.etCarTypeValue);
        imgArrow = (ImageView) findViewById(R.id.imgArrow);
        tvInsuranceDate = (TextView) findViewById(R.id.tvInsuranceDate);
        llInsuranceDate = (LinearLayout) findViewById(R.id.llInsuranceDate);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        llCompany.setOnClickListener(onclick_handler);
        llCheckinDate.setOnClickListener(onclick_handler);
        llInsuranceDate.setOnClickListener(onclick_handler);
        tvCarTypeValue.setOnClickListener(onclick_handler);
        btnSubmit.setOnClickListener(onclick_handler);

        // Keeps mCarNumType in step with the radios; any checked id other than the small button
        // counts as 1.
        rgCarNumType
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                        if (checkedId == rbCarNumTypeSmall.getId())
                            mCarNumType = 0;//小车号
                        else
                            mCarNumType = 1;//大车号
                    }
                });
    }

    /**
     * Builds the grid items from a string array resource, numbering them from 1 so that an item's
     * id equals the truck type code. The first entry, for example, gets id 1.
     */
    private void initData() {
        app = ((AppApplication) getApplication());
        // The request queue is shared through a static field of the application class.
        userInfoBll = new UserInfoBll(AppApplication.requestQueue);
        mToken = app.getStringValue("access_token");

        String[] truck_type = getResources().getStringArray(R.array.bind_truck_trucktype);

        for (int i = 0; i < truck_type.length; i++) {
            String truckType = truck_type[i];
            TruckTypeItem truckTypeItem = new TruckTypeItem(i + 1, truckType, false);
            truckTypeItems.add(truckTypeItem);
        }
        adapter = new TruckTypeGridviewAdapter(this, truckTypeItems, this);
        gvTruckType.setAdapter(adapter);

        //获得车辆信息
        Bundle bd = this.getIntent().getExtras();
        // The title shows the "car_num" extra, while every editable field comes from the
        // serialized entity.
        if (bd != null) {
            truck_info_entity = (BindTruckInfoEntity) bd.getSerializable("truck_info");
            navigation_title.setTitle(bd.getString("car_num"));
            updateTruckinfoView(truck_info_entity);
        }
    }

    /**
     * 刷新车辆信息
     */
    private void updateTruckinfoView(BindTruckInfoEntity entity) {
        // Copies each entity value into both its view and its field, so that a submit without
        // edits resends the loaded values.
        int car_id = entity.getId();
        int car_num_type = entity.getCarNumType();
        int car_type = entity.getCarType();
        String car_type_value = entity.getCarTypeValue();
        String checkin_date = entity.getCheckinDate();
        String frame_num = entity.getFrameNum();
        String engine_num = entity.getEngineNum();
        String insurance_date = entity.getInsuranceDate();

        mCarId = car_id;


        //车牌类型
        switch (car_num_type) {
            case 0:
                rbCarNumTypeSmall.setChecked(true);
                break;
            case 1:
                rbCarNumTypeBig.setChecked(true);
                break;
        }
        // The value is stored even when it is neither 0 nor 1, in which case no radio gets
        // checked.
        mCarNumType = car_num_type;

        //truck type

        for (int i = 0; i < truckTypeItems.size(); i++)
            if (i == car_type - 1)
                truckTypeItems.get(i).setSelected(true);
            else
                truckTypeItems.get(i).setSelected(false);

        // The loop above selects the cell at index car_type minus 1, so type 3 highlights the
        // third cell; a type outside the grid's range leaves no cell selected.
        adapter.notifyDataSetChanged();

        mCarType = car_type;
        // Same view switching as onClickTruckTypeItem, but keyed on the type code (7, 9) instead
        // of the grid position (6, 8).
        if (car_type == 7) {
            //立方量
            tvCarTypeName.setText("罐体方量");
            tvCarTypeValue.setVisibility(View.GONE);
            etCarTypeValue.setVisibility(View.VISIBLE);
            imgArrow.setVisibility(View.GONE);
        } else if (car_type == 9) {
            //吨位
            tvCarTypeName.setText("吨位");
            tvCarTypeValue.setVisibility(View.GONE);
            etCarTypeValue.setVisibility(View.VISIBLE);
            imgArrow.setVisibility(View.GONE);
        } else {
            //车厢长度
            tvCarTypeName.setText("车厢长度");
            tvCarTypeValue.setVisibility(View.VISIBLE);
            etCarTypeValue.setVisibility(View.GONE);
            imgArrow.setVisibility(View.VISIBLE);
        }
        mCarType = car_type;


        //车辆信息内容
        if (StringUtils.isNotEmpty(car_type_value)) {
            // A stored value such as "12.5立方米" shows in full in the text view and as "12.5" in the
            // text box, because every character other than digits and dots is stripped.
            tvCarTypeValue.setText(car_type_value);
            // The text box takes the number alone; submit appends the unit again.
            etCarTypeValue.setText(car_type_value.replaceAll("[^0-9.]", ""));
            mCarTypeValue = car_type_value;
        }
        if (StringUtils.isNotEmpty(checkin_date)) {
            tvRegisterDate.setText(checkin_date);
            mCheckinDate = checkin_date;
        }
        if (StringUtils.isNotEmpty(frame_num)) {
            etFrameNum.setText(frame_num);
            mFrameNum = frame_num;
        }
        if (StringUtils.isNotEmpty(engine_num)) {
            etEngineNum.setText(engine_num);
            mEngineNum = engine_num;
        }
        if (StringUtils.isNotEmpty(insurance_date)) {
            tvInsuranceDate.setText(insurance_date);
            mInsuranceDate = insurance_date;
        }
    }

    /**
     * Mirrors updateTruckinfoView for a tapped cell: it selects that one cell, switches the value
     * input to match, and stores the new type.
     */
    @Override
    public void onClickTruckTypeItem(int position) {

        for (int i = 0; i < truckTypeItems.size(); i++)
            if (i == position)
                truckTypeItems.get(i).setSelected(true);
            else
                truckTypeItems.get(i).setSelected(false);

        adapter.notifyDataSetChanged();

        // The branches test the tapped position, while mCarType still holds the previous type
        // until the last line, which the length branch relies on.
        if (position == 6) {
            //立方量
            tvCarTypeName.setText("罐体方量");
            tvCarTypeValue.setVisibility(View.GONE);
            etCarTypeValue.setVisibility(View.VISIBLE);
            imgArrow.setVisibility(View.GONE);
        } else if (position == 8) {
            //吨位
            tvCarTypeName.setText("吨位");
            tvCarTypeValue.setVisibility(View.GONE);
            etCarTypeValue.setVisibility(View.VISIBLE);
            imgArrow.setVisibility(View.GONE);
        } else {
            //车厢长度
            tvCarTypeName.setText("车厢长度");
            tvCarTypeValue.setVisibility(View.VISIBLE);
            etCarTypeValue.setVisibility(View.GONE);
            imgArrow.setVisibility(View.VISIBLE);
            // A volume or tonnage is no length: coming from types 7 or 9, a length must be picked.
            if (mCarType == 7 || mCarType == 9) {
                // The field and the view are cleared together, so submit shows the fill-in toast
                // until a length is picked.
                mCarTypeValue = "";
                tvCarTypeValue.setText("");
            }
        }


        // Grid positions are zero-based while truck type codes start at 1, matching the ids built
        // in initData; for example, tapping the seventh cell (position 6) stores type 7 and shows
        // the volume input.
        mCarType = position + 1;
    }

    /**
     * The left title button behaves the same as the system back key, so no result is set.
     */
    @Override
    public void onTitleLeftButtonClick() {
        onBackPressed();
    }

    @Override
    public void OnTitleRightButtonClick() {
    }

    /**
     * Request codes are view ids, except 0, which belongs to the login screen started after an
     * invalid token.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

            // A successful login rereads the stored token and resends the same field values
            // without the user tapping submit again.
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    mToken = app.getStringValue("access_token");
                    modifyTruckInfo(mToken);
                }
                break;
            case R.id.llCompanyName:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle extras = data.getExtras();
                    // The company id and name are kept here; the modify request built in
                    // modifyTruckInfo does not take the company id.
                    mCompanyID = extras.getInt("company_id");
                    String strCompanyName = extras.getString("company_name");
                    tvCompanyName.setText(strCompanyName);
                }
                break;
            case R.id.llCheckinDate:
                // The date pickers count any result other than RESULT_CANCELED as a choice, and
                // both return it under "pv_select_value".
                if (resultCode != Activity.RESULT_CANCELED) {
                    Bundle extras = data.getExtras();
                    String pv_select_value = extras.getString("pv_select_value");
                    tvRegisterDate.setText(pv_select_value);
                    mCheckinDate = pv_select_value;
                }
                break;

            case R.id.llInsuranceDate:
                if (resultCode != Activity.RESULT_CANCELED) {
                    Bundle extras = data.getExtras();
                    String pv_select_value = extras.getString("pv_select_value");
                    tvInsuranceDate.setText(pv_select_value);
                    mInsuranceDate = pv_select_value;
                }
                break;
            case R.id.tvCarTypeValue:
                // The length picker counts only RESULT_OK as a choice; it fills the value field
                // that the submit check tests.
                if (resultCode == Activity.RESULT_OK) {
                    Bundle extras = data.getExtras();
                    String truck_length_name = extras.getString("pv_select_value");
                    tvCarTypeValue.setText(truck_length_name);
                    mCarTypeValue = truck_length_name;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Runs on the looper bound when the handler was created, so the toasts, result setting and
     * finish happen there and not in the network callback.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_MODIFY_TRUCK_INFO_OK://修改车辆信息成功
                    navigation_title.showProgress(false);
                    Toast.makeText(TruckinfoActivity.this, "修改成功",
                            Toast.LENGTH_SHORT).show();
                    // The result carries the engine and frame numbers read back from the text
                    // boxes, so the caller can refresh its own display.
                    Intent intent = new Intent();
                    Bundle bd = new Bundle();
                    String strEngine = etEngineNum.getText().toString().trim();
                    String strFrame = etFrameNum.getText().toString().trim();
                    bd.putString("engine_num", strEngine);
                    bd.putString("frame_num", strFrame);
                    intent.putExtras(bd);
                    setResult(RESULT_OK, intent);

                    TruckinfoActivity.this.finish();
                    break;
                case MSG_MODIFY_TRUCK_INFO_FAIL:
                    navigation_title.showProgress(false);
                    // The spinner is hidden first, so it stops whether or not the error leads to a
                    // re-login.
                    FailedEntity failedEntity = (FailedEntity) msg.obj;
                    Toast.makeText(TruckinfoActivity.this, failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    // Only the exact error text "invalid_token" leads to login; the login result
                    // comes back as request code 0 in onActivityResult.
                    if (failedEntity.getError().equals("invalid_token")) {
                        Toast.makeText(TruckinfoActivity.this, "修改失败，请重新登录", Toast.LENGTH_SHORT).show();
                        Intent intentLogin = new Intent(TruckinfoActivity.this, LoginActivity.class);
                        startActivityForResult(intentLogin, 0);
                    } else {
                        Toast.makeText(TruckinfoActivity.this, failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

}
