/*
 * Adds the one activity route of the "deviceaddmodule" group, which ARouter$$Root$$main maps here;
 * the group name is lower-case and must match exactly.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$deviceaddmodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/deviceaddmodule/activity/AddDeviceActivity", RouteMeta.build(RouteType.ACTIVITY, com.mm.android.deviceaddmodule.AddDeviceActivity.class, "/deviceaddmodule/activity/AddDeviceActivity", "deviceaddmodule", null, -1, Integer.MIN_VALUE));
  }
}
