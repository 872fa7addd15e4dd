/*
 * Adds a single PROVIDER entry for the play module to a map the caller supplies, keyed by a lookup
 * string.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

public class ARouter$$Providers$$playmodule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The group "DMSSPlayModule" equals the path's first segment, and an entry already in the map
    // under this key is replaced.
    providers.put("com.mm.android.e.b.i", RouteMeta.build(RouteType.PROVIDER, com.mm.android.playphone.DMSSPlayCompatibleProvider.class, "/DMSSPlayModule/provider/DMSSPlayCompatibleProvider", "DMSSPlayModule", null, -1, Integer.MIN_VALUE));
  }
}
