/*
 * Registers the message module's two providers into a map the caller supplies, each as a PROVIDER
 * route in the "MessageModule" group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

public class ARouter$$Providers$$messagemodule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // One key is a short dotted string and the other an interface-style name; lookups must match
    // either one exactly, because the map compares whole keys.
    providers.put("com.mm.android.e.f.a", RouteMeta.build(RouteType.PROVIDER, com.mm.android.messagemodule.provider.MessageProvider.class, "/MessageModule/provider/MessageProvider", "MessageModule", null, -1, Integer.MIN_VALUE));
    providers.put("com.mm.android.core.provider.IPushProvider", RouteMeta.build(RouteType.PROVIDER, com.mm.android.messagemodule.push.PushConfigProvider.class, "/MessageModule/provider/PushConfigProvider", "MessageModule", null, -1, Integer.MIN_VALUE));
  }
}
