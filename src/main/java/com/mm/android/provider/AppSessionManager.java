/*
 * Static facade over the app's services. Most accessors ask ARouter on each call for the provider
 * registered under an interface type, and the alias methods below reuse those lookups under other
 * names. Error texts come from one shared ErrorMessageProvider. init must run once with a context
 * before getApplicationContext returns anything but null. Instance methods reach the device and
 * account providers per call and pass their results and exceptions through unchanged.
 */
package com.mm.android.provider;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.core.provider.AccountProvider;
import com.mm.android.core.provider.IAppProvider;
import com.mm.android.core.provider.IErrorMessageProvider;
import com.mm.android.core.provider.ILocalDataProvider;
import com.mm.android.core.provider.IMainProvider;
import com.mm.android.core.provider.IPushProvider;
import com.mm.android.core.provider.IUserProvider;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.device.IDevice;

import java.util.List;

/**
 * The app's one session facade. Providers registered in the route tables are looked up through
 * ARouter; the other accessors hand out the provider that does the same job.
 */
public class AppSessionManager {
    /**
     * Created eagerly with the class, so getInstance always returns the same object.
     */
    private static final AppSessionManager instance = new AppSessionManager();
    /**
     * One static instance serves both error accessors and the instance error methods.
     */
    private static final ErrorMessageProvider errorMessageProvider = new ErrorMessageProvider();
    private static Context applicationContext;

    /** The application starts the session with its context. */
    public static void init(Context context) {
        // Only the application context is kept, so the static field never pins an activity.
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static AppSessionManager getInstance() {
        return instance;
    }

    public static IAppProvider getAppProvider() {
        // A lookup runs on every call; no provider is cached here, and the result depends on what
        // the route tables register.
        return ARouter.getInstance().navigation(IAppProvider.class);
    }

    public static IUserProvider getUserProvider() {
        return ARouter.getInstance().navigation(IUserProvider.class);
    }

    public static AccountProvider getAccountProvider() {
        return ARouter.getInstance().navigation(AccountProvider.class);
    }

    public static IMainProvider getMainProvider() {
        return ARouter.getInstance().navigation(IMainProvider.class);
    }

    public static IMainProvider getDMSSMainProvider() {
        return getMainProvider();
    }

    public static ILocalDataProvider getDMSSLocalDataProvider() {
        return ARouter.getInstance().navigation(ILocalDataProvider.class);
    }

    public static IPushProvider getPushProvider() {
        return ARouter.getInstance().navigation(IPushProvider.class);
    }

    public static IDevice getDeviceProvider() {
        return ARouter.getInstance().navigation(IDevice.class);
    }

    // The same providers under the names other callers use.
    public static IDevice deviceService() {
        return getDeviceProvider();
    }

    public static IDevice getCloudDeviceProvider() {
        return getDeviceProvider();
    }

    public static IAppProvider appService() {
        return getAppProvider();
    }

    public static AccountProvider userService() {
        return getAccountProvider();
    }

    public static IAppProvider getReportProvider() {
        return getAppProvider();
    }

    public static IMainProvider getFlutterFunProvider() {
        return getMainProvider();
    }

    public static IMainProvider getDMSSDeviceAddProvider() {
        return getMainProvider();
    }

    public static IPushProvider getHuaweiPushProvider() {
        return getPushProvider();
    }

    public static IPushProvider getDevicePushManager() {
        return getPushProvider();
    }

    public static IErrorMessageProvider getErrorMessageProvider() {
        return errorMessageProvider;
    }

    public static IErrorMessageProvider getErrorCodeProvider() {
        return errorMessageProvider;
    }

    public boolean isErrorToastEnabled() {
        return true;
    }

    public String getErrorTip(Context context, int code, String defaultMessage) {
        return errorMessageProvider.getErrorMessage(context, code, defaultMessage);
    }

    public String getErrorMessage(Context context, int code, String defaultMessage) {
        return errorMessageProvider.getErrorMessage(context, code, defaultMessage);
    }

    public boolean setConfigValue(String deviceSn, String key, int value, int timeout) throws BusinessException {
        // BusinessException from the device provider propagates to the caller unchanged.
        return getDeviceProvider().setConfigValue(deviceSn, key, value, timeout);
    }

    public boolean setRingSound(String deviceSn, String channel, int index, String type, int timeout) throws BusinessException {
        return getDeviceProvider().setRingSound(deviceSn, channel, index, type, timeout);
    }

    public String getUsername(int modelType) {
        return getAccountProvider().getUsername(modelType);
    }

    // Playback panels and cloud storage.
    public void showSelectPanel(Fragment fragment) {
        // The fragment argument is not passed on; RecordTypePanel.show takes it alone.
        com.mm.android.playmodule.helper.RecordTypePanel.show(fragment);
    }

    public void showSmartSelectPanel(Fragment fragment, List<Integer> aiType, String deviceId, boolean portrait) {
    }

    public void dismissSelectPanel(Fragment fragment) {
        // Dismissal takes no fragment, so it acts on whatever panel RecordTypePanel holds.
        com.mm.android.playmodule.helper.RecordTypePanel.dismiss();
    }

    /** The cloud storage page is not part of the app: its message is shown. */
    public void openCloudStorage(Activity activity, String message, int defCode) {
        // The message is shown as a short toast on the given activity.
        android.widget.Toast.makeText(activity, message, android.widget.Toast.LENGTH_SHORT).show();
    }
}
