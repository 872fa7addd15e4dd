/*
 * Fills the "MessageModule" group with its two provider routes. ARouter$$Root$$messagemodule maps
 * that group name to this class, and ARouter runs loadInto the first time a path under
 * "/MessageModule/" is resolved.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$MessageModule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/MessageModule/provider/MessageProvider", RouteMeta.build(RouteType.PROVIDER, com.mm.android.messagemodule.provider.MessageProvider.class, "/MessageModule/provider/MessageProvider", "MessageModule", null, -1, Integer.MIN_VALUE));
    atlas.put("/MessageModule/provider/PushConfigProvider", RouteMeta.build(RouteType.PROVIDER, com.mm.android.messagemodule.push.PushConfigProvider.class, "/MessageModule/provider/PushConfigProvider", "MessageModule", null, -1, Integer.MIN_VALUE));
  }
}
