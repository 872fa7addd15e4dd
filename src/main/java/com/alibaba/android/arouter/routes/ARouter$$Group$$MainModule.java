/*
 * Fills the "MainModule" group of the route table with three provider routes and one activity
 * route. ARouter$$Root$$main maps the group name to this class, and ARouter runs loadInto the
 * first time a path in the group is looked up, not at start-up.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$MainModule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each put replaces any earlier entry with the same path, so a path must be unique across
    // every group loaded into the table.
    atlas.put("/MainModule/provider/DMSSCompatibleProvider", RouteMeta.build(RouteType.PROVIDER, com.mm.android.phone.DMSSCompatibleProvider.class, "/MainModule/provider/DMSSCompatibleProvider", "MainModule", null, -1, Integer.MIN_VALUE));
    atlas.put("/MainModule/provider/DMSSLocalDataProvider", RouteMeta.build(RouteType.PROVIDER, com.mm.android.main.DMSSLocalDataProvider.class, "/MainModule/provider/DMSSLocalDataProvider", "MainModule", null, -1, Integer.MIN_VALUE));
    atlas.put("/MainModule/provider/DMSSMainProvider", RouteMeta.build(RouteType.PROVIDER, com.mm.android.main.DMSSMainProvider.class, "/MainModule/provider/DMSSMainProvider", "MainModule", null, -1, Integer.MIN_VALUE));
    atlas.put("/MainModule/activity/PushEventsTabActivity", RouteMeta.build(RouteType.ACTIVITY, com.mm.android.main.PushEventsTabActivity.class, "/MainModule/activity/PushEventsTabActivity", "MainModule", null, -1, Integer.MIN_VALUE));
  }
}
