/*
 * Maps the route group name "EventCollectionModule" to the class that holds that group's routes,
 * storing the class itself rather than an instance.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$eventCollectionModule implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("EventCollectionModule", ARouter$$Group$$EventCollectionModule.class);
  }
}
