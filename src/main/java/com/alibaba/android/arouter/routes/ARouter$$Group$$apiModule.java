/*
 * Fills the "apiModule" group with five provider routes whose classes are in the config package.
 * ARouter$$Root$$main maps that group name here, and ARouter loads the entries only when a path in
 * the group is first resolved.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$apiModule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/apiModule/provider/AccountCustomProvider", RouteMeta.build(RouteType.PROVIDER, com.mm.android.base.config.AccountCustomProvider.class, "/apiModule/provider/AccountCustomProvider", "apiModule", null, -1, Integer.MIN_VALUE));
    // The path ends in ChannelCacheProvider but the class built is ChannelCacheProviderImpl;
    // callers look up the path, so they never see the class name.
    atlas.put("/apiModule/provider/ChannelCacheProvider", RouteMeta.build(RouteType.PROVIDER, com.mm.android.base.config.ChannelCacheProviderImpl.class, "/apiModule/provider/ChannelCacheProvider", "apiModule", null, -1, Integer.MIN_VALUE));
    atlas.put("/apiModule/provider/DeviceProvider", RouteMeta.build(RouteType.PROVIDER, com.mm.android.base.config.DeviceProvider.class, "/apiModule/provider/DeviceProvider", "apiModule", null, -1, Integer.MIN_VALUE));
    atlas.put("/apiModule/provider/P2PProvider", RouteMeta.build(RouteType.PROVIDER, com.mm.android.base.config.P2PProvider.class, "/apiModule/provider/P2PProvider", "apiModule", null, -1, Integer.MIN_VALUE));
    atlas.put("/apiModule/provider/RecordProvider", RouteMeta.build(RouteType.PROVIDER, com.mm.android.base.config.RecordProvider.class, "/apiModule/provider/RecordProvider", "apiModule", null, -1, Integer.MIN_VALUE));
  }
}
