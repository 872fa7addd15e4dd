/*
 * A provider with an empty init, so the router can build and initialize it through its route
 * without setup.
 */
package com.mm.android.base.config;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Registered in the route table; nothing in the app calls a member of it.
 */
public class DecodeProvider implements IProvider {
    @Override
    public void init(Context context) {
    }
}
