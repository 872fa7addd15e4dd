/*
 * Adds the two routes of the "DMSSPlayModule" group to the router's table, keyed by full path.
 * ARouter calls loadInto only after ARouter$$Root$$playmodule has mapped that group name to this
 * class. Each entry names the class the router creates and whether it is a provider or an
 * activity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$DMSSPlayModule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group string passed here must equal the first path segment, because the root table finds
    // this loader by that name.
    atlas.put("/DMSSPlayModule/provider/DMSSPlayCompatibleProvider", RouteMeta.build(RouteType.PROVIDER, com.mm.android.playphone.DMSSPlayCompatibleProvider.class, "/DMSSPlayModule/provider/DMSSPlayCompatibleProvider", "DMSSPlayModule", null, -1, Integer.MIN_VALUE));
    atlas.put("/DMSSPlayModule/activity/DetectAreaPlayActivity", RouteMeta.build(RouteType.ACTIVITY, com.mm.android.playphone.DetectAreaPlayActivity.class, "/DMSSPlayModule/activity/DetectAreaPlayActivity", "DMSSPlayModule", null, -1, Integer.MIN_VALUE));
  }
}
