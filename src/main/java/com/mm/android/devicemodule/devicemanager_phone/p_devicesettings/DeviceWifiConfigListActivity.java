/*
 * Lists the Wi-Fi networks for a device and lets the user move the device to one of them, showing
 * a panel that matches the presenter's result. Setup passes the launch intent to the presenter and
 * requests the list. The presenter answers through showWifiListState, showCurWifi and
 * showWifiList. Tapping an open network connects it through the presenter at once, while any other
 * network opens the password screen with request code 303. An offline device can be reconfigured
 * through the add-device route with request code 300. Each finish here sets a result: 305 with the
 * current Wi-Fi on back, 302 with the new Wi-Fi info on success, or a forwarded 301.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.WifiConfigListContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.WifiConfigListPresenterImpl;
import com.mm.android.devicemodule.devicemanager_phone.adapter.WifiListAdapter;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.List;

public class DeviceWifiConfigListActivity<T extends WifiConfigListContract.WifiConfigListPresenter> extends BaseMvpActivity<T> implements
        View.OnClickListener, AdapterView.OnItemClickListener, WifiConfigListContract.WifiConfigListView {

    private TextView curWifiText;
    private View curWifiStateLayout;
    private TextView selectedWifiName;
    private ImageView selectedWifiLock;

    /**
     * For codes 0 to 4, showWifiListState makes exactly one of these five panels visible and hides
     * the others.
     */
    private View wifiErrorView;
    private View wifiEmptyView;
    private View offlineView;
    private View wifiListLayout;
    private View noWifiView;
    private ListView wifiListView;
    /**
     * Created on the first showWifiList call and reused after that.
     */
    private WifiListAdapter adapter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_device_function_wifi_config_list);
    }

    @Override
    protected void initView() {
        ImageView titleLeftBackImage = (ImageView) findViewById(R.id.title_left_image);
        titleLeftBackImage.setBackgroundResource(R.drawable.title_btn_back);
        titleLeftBackImage.setOnClickListener(this);

        TextView refreshWifiText = (TextView) findViewById(R.id.title_right_text);
        refreshWifiText.setVisibility(View.VISIBLE);
        refreshWifiText.setText(getResources().getString(R.string.device_add_onlien_no_wifi_refresh));
        refreshWifiText.setOnClickListener(this);

        TextView titleCenterText = (TextView) findViewById(R.id.title_center);
        titleCenterText.setText(R.string.smartconfig_step1);

        TextView reconfigText = (TextView) findViewById(R.id.wifi_config_device_offline_reconfig);
        reconfigText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        reconfigText.setOnClickListener(this);

        wifiErrorView = findViewById(R.id.wifi_config_wifi_error);
        wifiEmptyView = findViewById(R.id.wifi_config_wifi_empty);
        offlineView = findViewById(R.id.wifi_config_device_offline);
        wifiListLayout = findViewById(R.id.wifi_config_wifi_list_layout);
        selectedWifiName = (TextView) findViewById(R.id.selected_wifi_name);
        selectedWifiLock = (ImageView) findViewById(R.id.selected_wifi_right_lock);
        wifiListView = (ListView) findViewById(R.id.select_wifi_list);
        wifiListView.setOnItemClickListener(this);
        curWifiText = (TextView) findViewById(R.id.cur_wifi_text);
        curWifiStateLayout = findViewById(R.id.cur_wifi_state_layout);
        noWifiView = findViewById(R.id.wifi_config_phone_no_wifi);
    }

    @Override
    protected void initPresenter() {
        mPresenter = (T) new WifiConfigListPresenterImpl<>(this);
    }

    @Override
    protected void initData() {
        mPresenter.dispatchIntentData(getIntent());
        // The intent is dispatched before the list request, so the presenter holds the launch data
        // when the request starts.
        mPresenter.requestWifiList(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            returnCurrentWifi();
        } else if (id == R.id.title_right_image || id == R.id.title_right_text) {
            mPresenter.requestWifiList(this);
        } else if (id == R.id.wifi_config_device_offline_reconfig) {
            // Opens the add-device screen through ARouter with addWay 104 and the current device,
            // under request code 300; onActivityResult forwards its 301 result.
            ARouter.getInstance().build("/deviceaddmodule/activity/AddDeviceActivity").withInt("addWay", 104).withSerializable("deviceEntity", mPresenter.getDevice()).navigation(this, 300);
        }
    }

    @Override
    public void onBackPressed() {
        // System back goes to the same exit as the title back button, so the caller gets result
        // 305 with the current Wi-Fi info instead of a plain cancel.
        returnCurrentWifi();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two outcomes are forwarded and close this screen: 301 from the add-device flow, and 302
        // from the password screen, which must carry a non-null intent. Any other pair of codes
        // leaves this screen open.
        if (300 == requestCode && 301 == resultCode) {
            setResult(301);
            finish();
        } else if (303 == requestCode && 302 == resultCode && data != null) {
            setResult(302, data);
            finish();
        }
        // super runs after finish() in every branch.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showWifiListState(int stateCode) {
        // 0成功 1失败 2空 3设备离线 设备已离线，无法配置Wifi 4手机无wifi
        if (0 == stateCode) {
            wifiListLayout.setVisibility(View.VISIBLE);
            wifiErrorView.setVisibility(View.GONE);
            wifiEmptyView.setVisibility(View.GONE);
            offlineView.setVisibility(View.GONE);
            noWifiView.setVisibility(View.GONE);
        } else if (1 == stateCode) {
            wifiListLayout.setVisibility(View.GONE);
            wifiErrorView.setVisibility(View.VISIBLE);
            wifiEmptyView.setVisibility(View.GONE);
            offlineView.setVisibility(View.GONE);
            noWifiView.setVisibility(View.GONE);
        } else if (2 == stateCode) {
            wifiListLayout.setVisibility(View.GONE);
            wifiErrorView.setVisibility(View.GONE);
            wifiEmptyView.setVisibility(View.VISIBLE);
            offlineView.setVisibility(View.GONE);
            noWifiView.setVisibility(View.GONE);
        } else if (3 == stateCode) {
            wifiListLayout.setVisibility(View.GONE);
            wifiErrorView.setVisibility(View.GONE);
            wifiEmptyView.setVisibility(View.GONE);
            offlineView.setVisibility(View.VISIBLE);
            noWifiView.setVisibility(View.GONE);
        } else if (4 == stateCode) {
            wifiListLayout.setVisibility(View.GONE);
            wifiErrorView.setVisibility(View.GONE);
            wifiEmptyView.setVisibility(View.GONE);
            offlineView.setVisibility(View.GONE);
            noWifiView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCurWifi(String curWifiSSID, boolean is5G) {
        // An empty SSID hides both the current Wi-Fi caption and its row.
        if (curWifiSSID.isEmpty()) {
            curWifiText.setVisibility(View.GONE);
            curWifiStateLayout.setVisibility(View.GONE);
        } else {
            curWifiText.setVisibility(View.VISIBLE);
            curWifiStateLayout.setVisibility(View.VISIBLE);
            selectedWifiName.setText(curWifiSSID);

            // The lock icon is made visible whenever an SSID is shown.
            selectedWifiLock.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showWifiList(List<WifiInfo> infoList) {
        if (adapter == null) {
            adapter = new WifiListAdapter(this, R.layout.device_module_wifi_config_item);
        }
        // Each call replaces the adapter's data and reattaches the adapter, so a refresh redraws
        // the whole list.
        adapter.setData(infoList);
        wifiListView.setAdapter(adapter);
    }

    public void returnCurrentWifi() {
        Intent intent = new Intent();
        // Whatever getCurWifiInfo holds goes back with code 305, even when nothing was changed.
        intent.putExtra("curWifiInfo", mPresenter.getCurWifiInfo());
        setResult(305, intent);
        finish();
    }

    @Override
    public void onWifiConfigSuccess(CurWifiInfo curWifiInfo) {
        // This is the path for an open network joined directly. It uses the same 302 code the
        // password screen returns, so the caller sees one success code either way.
        Intent intent = new Intent();
        intent.putExtra("curWifiInfo", curWifiInfo);
        setResult(302, intent);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // adapter is set by the time a row can be tapped, because rows only appear after
        // showWifiList.
        WifiInfo selectedWifiInfo = (WifiInfo) adapter.getItem(position);
        // An auth of "OPEN" in any letter case, such as "open", connects at once; any other value,
        // null included, goes to the password screen.
        if ("OPEN".equalsIgnoreCase(selectedWifiInfo.getAuth())) {
            mPresenter.connectWifi(selectedWifiInfo);
        } else {
            Intent intent = new Intent(this, DeviceWifiPwdActivity.class);
            intent.putExtra("wifiInfo", selectedWifiInfo);
            intent.putExtra("deviceEntity", mPresenter.getDevice());
            // onActivityResult checks request code 303 for the password screen's 302 result.
            startActivityForResult(intent, 303);
        }
    }
}
