/*
 * Holds one stored channel: its row id, its number and its display name. Each field is a plain
 * settable value, and name starts as null.
 */
package com.mm.android.mobilecommon.entity.db;

import java.io.Serializable;

/**
 * A channel row of the local store: number num (from 0) of its device.
 */
public class Channel implements Serializable {
    private int id;
    private int num;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
