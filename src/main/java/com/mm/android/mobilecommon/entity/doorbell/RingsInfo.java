/*
 * Pairs a ring's index and name, both fixed, with a checked flag. A list toggles the flag through
 * setChecked to mark the chosen ring.
 */
package com.mm.android.mobilecommon.entity.doorbell;

/**
 * One ring of a door bell and whether it is checked in the list.
 */
public class RingsInfo {
    private final int index;
    private final String name;
    private boolean checked;

    public RingsInfo(int index, String name, boolean checked) {
        this.index = index;
        this.name = name;
        this.checked = checked;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
