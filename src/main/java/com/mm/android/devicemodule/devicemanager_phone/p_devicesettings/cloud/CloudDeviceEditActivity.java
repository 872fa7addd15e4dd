/*
 * Builds on the screen HubTargetActivity sets up, adding a name field and a save button. Save runs
 * the cloud rename and then the local database update on an RxThread worker, and a main-looper
 * handler finishes the screen on success or shows a save-failed toast.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mm.android.base.views.TitleScreen;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.HubTargetActivity;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.provider.AppSessionManager;

/**
 * Edit a cloud device; opened by the settings hub with "device" (DeviceEntity), request 200.
 * Its name is saved at the cloud and in the account's cloud devices; an empty name is refused.
 */
public class CloudDeviceEditActivity extends HubTargetActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final DeviceEntity device = (DeviceEntity) getIntent().getSerializableExtra("device");
        // Looked up by id, so it must come after super.onCreate, which sets up the title screen.
        LinearLayout screen = (LinearLayout) findViewById(com.mm.android.direct.gdmssphone.R.id.screen);
        final EditText name = TitleScreen.input(screen, R.id.device_edit_name, R.string.hub_device_name, false);
        name.setText(device.getName());
        TitleScreen.button(screen, R.id.title_right_text, R.string.common_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so a name of only spaces is refused like an empty one.
                final String text = name.getText().toString().trim();
                if (text.isEmpty()) {
                    showToast(R.string.error_name_is_null);
                    return;
                }
                Handler handler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        // Message 1 is success; every other message shows the save-failed toast.
                        if (msg.what == 1) {
                            finish();
                        } else {
                            showToast(R.string.emap_save_failed);
                        }
                    }
                };
                new RxThread().createThread(new BaseRxOnSubscribe(handler) {
                    @Override
                    public void doTask() throws BusinessException {
                        // The cloud rename comes first; if it throws, the entity and the local
                        // copy keep the old name.
                        AppSessionManager.deviceService().renameDevice(device.getSN(), text, 15000);
                        // Set only after the cloud accepted the rename, so updateDevice stores the
                        // new name.
                        device.setName(text);
                        DeviceDao.getInstance(CloudDeviceEditActivity.this, AppSessionManager.getInstance().getUsername(3)).updateDevice(device);
                        getHander().sendEmptyMessage(1);
                    }
                });
            }
        });
    }
}
