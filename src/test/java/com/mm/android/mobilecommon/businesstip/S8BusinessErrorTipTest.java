package com.mm.android.mobilecommon.businesstip;

import static org.junit.Assert.assertEquals;

import com.mm.android.mobilecommon.R;

import org.junit.Test;

/** Error code to the tip shown: codes of one kind share a tip, unknown codes get the generic one. */
public class S8BusinessErrorTipTest {

    @Test
    public void mapsCodesToTips() {
        assertEquals(R.string.mobile_common_bec_device_offline, BusinessErrorTip.getErrorTipInt(BusinessErrorCode.BEC_DEVICE_OFFLINE));
        assertEquals(R.string.mobile_common_bec_device_offline, BusinessErrorTip.getErrorTipInt(BusinessErrorCode.BEC_FITTING_OFFLINE));
        assertEquals(R.string.mobile_common_bec_common_timeout, BusinessErrorTip.getErrorTipInt(BusinessErrorCode.BEC_COMMON_NULL_DATE));
        assertEquals(R.string.mobile_common_bec_user_auth_error, BusinessErrorTip.getErrorTipInt(BusinessErrorCode.BEC_LOGIN_ERROR));
        assertEquals(R.string.mobile_common_bec_common_unknown, BusinessErrorTip.getErrorTipInt(BusinessErrorCode.BEC_DEVICE_RING_NAME_REPEAT));
    }
}
