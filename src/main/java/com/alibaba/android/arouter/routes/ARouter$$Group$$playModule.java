/*
 * Adds the "playModule" group's single provider route, DecodeProvider. ARouter$$Root$$main maps
 * the group here, and this group is separate from "DMSSPlayModule".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$playModule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/playModule/provider/DecodeProvider", RouteMeta.build(RouteType.PROVIDER, com.mm.android.base.config.DecodeProvider.class, "/playModule/provider/DecodeProvider", "playModule", null, -1, Integer.MIN_VALUE));
  }
}
