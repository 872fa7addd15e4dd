package com.mm.android.devicemodule.devicemanager_base.entity;

import java.io.Serializable;

/**
 * One solar power system of a device.
 */
public class SolarSystemItem implements Serializable {
}
