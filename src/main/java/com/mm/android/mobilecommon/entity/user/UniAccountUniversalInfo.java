package com.mm.android.mobilecommon.entity.user;

import java.io.Serializable;

/**
 * Account details an update sends to the cloud.
 */
public class UniAccountUniversalInfo implements Serializable {
}
