/*
 * Builds one RingBean per ring name in the given order, so a ring's position in getList() is its
 * index. The index of the current ring is kept alongside.
 */
package com.mm.android.mobilecommon.entity.ring;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The rings a device offers and the index of the one it plays.
 */
public class RingstoneConfig implements Serializable {
    private final List<RingBean> list = new ArrayList<>();
    private int ringIndex;

    /**
     * An empty names array gives an empty list; a null one makes the loop throw
     * NullPointerException. ringIndex is stored as it is given.
     */
    public RingstoneConfig(String[] names, int ringIndex) {
        for (String name : names) {
            list.add(new RingBean(name));
        }
        this.ringIndex = ringIndex;
    }

    public List<RingBean> getList() {
        return list;
    }

    public int getRingIndex() {
        return ringIndex;
    }

    public void setRingIndex(int ringIndex) {
        this.ringIndex = ringIndex;
    }

    public static class RingBean implements Serializable {
        private final String name;

        public RingBean(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
