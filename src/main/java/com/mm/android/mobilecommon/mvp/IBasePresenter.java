/*
 * Both dispatch calls are default no-ops, so a presenter that needs an Intent's or a Bundle's
 * start data overrides the matching one.
 */
package com.mm.android.mobilecommon.mvp;

import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the contracts' presenters. A screen hands its start data over with one of the
 * dispatch calls before it asks the presenter for anything.
 */
public interface IBasePresenter {

    default void dispatchIntentData(Intent intent) {
    }

    default void dispatchBundleData(Bundle bundle) {
    }
}
