/*
 * Registers the main module's service providers by adding entries to a map that the caller
 * supplies, keyed by lookup string and pointing to RouteMeta records. Each record is a PROVIDER
 * route naming the implementing class, a path and a group. The caller owns the map; this code only
 * adds to it and never reads it back.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.mm.android.base.config.ChannelCacheProviderImpl;
import com.mm.android.base.config.DecodeProvider;
import com.mm.android.base.config.P2PProvider;
import com.mm.android.base.config.RecordProvider;
import com.mm.android.base.config.UserProvider;
import com.mm.android.phone.DMSSCompatibleProvider;

import java.util.Map;

/**
 * Holds no state, so loadInto can be run on any map, and each call writes the same eleven entries.
 */
public class ARouter$$Providers$$main implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Map.put replaces any earlier value for an equal key, so if another provider group adds the
    // same key, whichever loadInto runs last decides which class is registered.
    providers.put("com.mm.android.core.provider.IAppProvider", RouteMeta.build(RouteType.PROVIDER, com.mm.android.phone.provider.APPProvider.class, "/commonModule/provider/APPProvider", "commonModule", null, -1, Integer.MIN_VALUE));
    providers.put("com.mm.android.core.provider.IUserProvider", RouteMeta.build(RouteType.PROVIDER, UserProvider.class, "/commonModule/provider/UserProvider", "commonModule", null, -1, Integer.MIN_VALUE));
    // Keys are matched as whole strings, so a short dotted key like this one is found only by a
    // lookup using exactly these characters.
    providers.put("com.mm.android.e.b.j", RouteMeta.build(RouteType.PROVIDER, DecodeProvider.class, "/playModule/provider/DecodeProvider", "playModule", null, -1, Integer.MIN_VALUE));
    // RouteMeta.build takes the route type, target class, path, group, parameter types, priority
    // and extra value; every provider here passes null, -1 and Integer.MIN_VALUE for the last
    // three.
    providers.put("com.mm.android.core.provider.AccountProvider", RouteMeta.build(RouteType.PROVIDER, com.mm.android.base.config.AccountCustomProvider.class, "/apiModule/provider/AccountCustomProvider", "apiModule", null, -1, Integer.MIN_VALUE));
    // The channel-cache key includes type arguments, so a lookup must match the whole string,
    // angle brackets included.
    providers.put("com.mm.android.unifiedapimodule.channel.IChannelCache<com.mm.android.mobilecommon.entity.UniChannelInfo>", RouteMeta.build(RouteType.PROVIDER, ChannelCacheProviderImpl.class, "/apiModule/provider/ChannelCacheProvider", "apiModule", null, -1, Integer.MIN_VALUE));
    providers.put("com.mm.android.unifiedapimodule.device.IDevice", RouteMeta.build(RouteType.PROVIDER, com.mm.android.base.config.DeviceProvider.class, "/apiModule/provider/DeviceProvider", "apiModule", null, -1, Integer.MIN_VALUE));
    providers.put("com.mm.android.e.b.l", RouteMeta.build(RouteType.PROVIDER, P2PProvider.class, "/apiModule/provider/P2PProvider", "apiModule", null, -1, Integer.MIN_VALUE));
    providers.put("com.mm.android.e.g.a", RouteMeta.build(RouteType.PROVIDER, RecordProvider.class, "/apiModule/provider/RecordProvider", "apiModule", null, -1, Integer.MIN_VALUE));
    // In every entry the group argument equals the path's first segment, with the same case, here
    // "MainModule" for "/MainModule/provider/...".
    providers.put("com.mm.android.e.b.c", RouteMeta.build(RouteType.PROVIDER, DMSSCompatibleProvider.class, "/MainModule/provider/DMSSCompatibleProvider", "MainModule", null, -1, Integer.MIN_VALUE));
    providers.put("com.mm.android.core.provider.ILocalDataProvider", RouteMeta.build(RouteType.PROVIDER, com.mm.android.main.DMSSLocalDataProvider.class, "/MainModule/provider/DMSSLocalDataProvider", "MainModule", null, -1, Integer.MIN_VALUE));
    providers.put("com.mm.android.core.provider.IMainProvider", RouteMeta.build(RouteType.PROVIDER, com.mm.android.main.DMSSMainProvider.class, "/MainModule/provider/DMSSMainProvider", "MainModule", null, -1, Integer.MIN_VALUE));
  }
}
