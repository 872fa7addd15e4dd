/*
 * Shows the accounts a device is shared with, and lets the user add or cancel a share through a
 * presenter. The base activity's hooks bind the views and build the presenter with this screen as
 * its view. initData then hands the launching intent to the presenter before it requests the list.
 * The presenter answers through showShareList and showCancelShareDialog. A share added on the add
 * screen is appended to the adapter's list in place, with no new request. Leaving the screen hands
 * the current share count back to the caller.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.ShareListContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.ShareListPresenterImpl;
import com.mm.android.devicemodule.devicemanager_phone.adapter.ShareListAdapter;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.cloud.SharedAccountEntity;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.SendBroadcastActionUtil;

import java.util.List;

public class DeviceShareListActivity<T extends ShareListContract.ShareListPresenter> extends BaseMvpActivity<T> implements View.OnClickListener,
    ShareListContract.ShareListView, ShareListAdapter.ShareListAdapterListener {

    private ListView shareListView;
    private ShareListAdapter adapter;
    private TextView sharedUserText;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_device_function_share_list);
    }

    @Override
    protected void initView() {
        TextView titleCenterText = (TextView) findViewById(R.id.title_center);
        titleCenterText.setText(R.string.device_function_share);

        ImageView backImage = (ImageView) findViewById(R.id.title_left_image);
        backImage.setBackgroundResource(R.drawable.title_btn_back);
        backImage.setOnClickListener(this);

        ImageView addImage = (ImageView) findViewById(R.id.title_right_image);
        addImage.setBackgroundResource(R.drawable.title_add_btn);
        addImage.setVisibility(View.VISIBLE);
        addImage.setOnClickListener(this);

        sharedUserText = (TextView) findViewById(R.id.share_shared_user);
        shareListView = (ListView) findViewById(R.id.share_list);
    }

    @Override
    protected void initPresenter() {
        // The presenter is built with this activity as its view; the cast to T is unchecked.
        mPresenter = (T) new ShareListPresenterImpl<>(this);
    }

    @Override
    protected void initData() {
        mPresenter.dispatchIntentData(getIntent());
        // The adapter is created before getShareList is called, so showShareList has an adapter to
        // fill; this activity is also the adapter's listener.
        adapter = new ShareListAdapter(this, R.layout.device_module_device_function_share_list_item, this);
        mPresenter.getShareList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears the activity down.
        mPresenter.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back takes the same exit as the title back button, so the caller still gets the
        // share count; returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            finishWithResult();
        } else if (id == R.id.title_right_image) {
            Intent intent = new Intent(this, DeviceAddShareActivity.class);
            // The device's getIp value travels under the deviceSN key, along with the presenter's
            // current share users.
            intent.putExtra("deviceSN", mPresenter.getDevice().getIp());
            intent.putExtra("shareUsers", mPresenter.getShareUsers());
            // onActivityResult matches request code 217 to pick up the account added there.
            goToActivityForResult(intent, 217);
        }
    }

    @Override
    public void showShareList(List<SharedAccountEntity> shareList) {
        // The adapter's data is replaced and the adapter reattached so the list redraws; with two
        // accounts the header ends in "(2/6)".
        adapter.setData(shareList);
        shareListView.setAdapter(adapter);
        sharedUserText.setText(getString(R.string.device_function_shared_user) + "(" + shareList.size()+ "/6)");
    }

    @Override
    public void sendLoginOut() {
        SendBroadcastActionUtil.sendLoginOutAction(getBaseContext(), 2027);
    }

    @Override
    public void showCancelShareDialog(final SharedAccountEntity account) {
        // The dialog cannot be dismissed by tapping outside it; only the confirm button calls
        // cancelShare, and the cancel button just closes it.
        new CommonAlertDialog.Builder(this).setMessage(R.string.device_function_cancel_share_tips).setCancelable(false)
            .setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
                mPresenter.cancelShare(account);
            }
            }).setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
            }
        }).show();
    }

    /**
     * CurrentShareNum is the number of rows the adapter holds now, sent with RESULT_CANCELED; for
     * example, after one share is added to a list of two, the caller reads 3.
     */
    protected void finishWithResult() {
        Intent i = new Intent();
        i.putExtra("CurrentShareNum", adapter.getData().size());
        setResult(RESULT_CANCELED, i);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (217 == requestCode) {
            // Only result code 20000 carries a new account. It becomes an entity keyed by the same
            // device value used at launch, is appended to the adapter's list, and the counter is
            // refreshed, with no request to the presenter.
            if (20000 == resultCode) {
                String newAccount = data.getStringExtra("gx_new_account");
                String gxUserId = data.getStringExtra("gx_new_userid");
                SharedAccountEntity entity = new SharedAccountEntity();
                entity.setDeviceSN(mPresenter.getDevice().getIp());
                entity.setToAccount(newAccount);
                entity.setUserId(gxUserId);
                adapter.getData().add(entity);

                // Reattaching the adapter makes the list show the appended row.
                shareListView.setAdapter(adapter);
                sharedUserText.setText(getString(R.string.device_function_shared_user) + "(" + adapter.getData().size()+ "/6)");
            }
        }
    }

}
