/*
 * Fills the "commonModule" group with two providers. The user route builds UserProvider, the class
 * that keeps the signed-in user in preferences.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$commonModule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Paths and classes need not share a package: this provider is in the phone package, while the
    // next one is in the config package.
    atlas.put("/commonModule/provider/APPProvider", RouteMeta.build(RouteType.PROVIDER, com.mm.android.phone.provider.APPProvider.class, "/commonModule/provider/APPProvider", "commonModule", null, -1, Integer.MIN_VALUE));
    atlas.put("/commonModule/provider/UserProvider", RouteMeta.build(RouteType.PROVIDER, com.mm.android.base.config.UserProvider.class, "/commonModule/provider/UserProvider", "commonModule", null, -1, Integer.MIN_VALUE));
  }
}
