/*
 * Only isSynchronizeLocalSelected returns a value, letting the presenter read the form's choice;
 * the other methods deliver results of the cloud bind check, of login and of adding.
 */
package com.mm.android.devicemodule.devicemanager_base.contract;

import java.util.List;

/**
 * Answers of DeviceAddPresenter's cloud bind check to the add-device form.
 */
public interface DeviceAddView {

    /**
     * what: 700 not registered, 701 bound by self, 702/703 server message in result, 704 offline,
     * 705 network error, 706 no cloud support, 708 bind failed.
     */
    void onCloudAddError(int what, Object result);

    void onLoginError(int errorCode, int leftLogTimes);

    void onDeviceAdded(String sn);

    /**
     * The device can not be bound to the cloud; the form saves it locally.
     */
    void onSubmitReady();

    boolean isSynchronizeLocalSelected();

    /**
     * The device is already bound; ids.get(0) is the binder's user id.
     */
    void onSynchronizeLocal(List<String> ids, String sn);
}
