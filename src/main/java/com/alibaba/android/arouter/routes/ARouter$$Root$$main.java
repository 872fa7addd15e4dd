/*
 * Maps six group names to their loader classes so the router can find a group's table from a
 * path's first segment. The group loaders themselves run only later, on demand.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$main implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("commonModule", ARouter$$Group$$commonModule.class);
    routes.put("playModule", ARouter$$Group$$playModule.class);
    routes.put("apiModule", ARouter$$Group$$apiModule.class);
    routes.put("MainModule", ARouter$$Group$$MainModule.class);
    routes.put("UserModule", ARouter$$Group$$UserModule.class);
    routes.put("deviceaddmodule", ARouter$$Group$$deviceaddmodule.class);
  }
}
