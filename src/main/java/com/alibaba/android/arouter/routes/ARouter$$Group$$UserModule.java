/*
 * Adds the single activity route of the "UserModule" group, which ARouter$$Root$$main maps to this
 * loader; opening the login screen goes through this path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$UserModule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/UserModule/activity/UserLoginActivity", RouteMeta.build(RouteType.ACTIVITY, com.mm.android.usermodule.login.UserLoginActivity.class, "/UserModule/activity/UserLoginActivity", "UserModule", null, -1, Integer.MIN_VALUE));
  }
}
