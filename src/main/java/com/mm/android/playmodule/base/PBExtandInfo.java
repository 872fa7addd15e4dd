/*
 * Immutable pair handed to a playback window: the day to search and the record type to filter by.
 * Both are kept exactly as given.
 */
package com.mm.android.playmodule.base;

import java.util.Date;

/**
 * The day and record type a playback window searches.
 */
public class PBExtandInfo {

    private final Date date;
    private final PBRecordType pbRecordType;

    public PBExtandInfo(Date date, PBRecordType pbRecordType) {
        this.date = date;
        this.pbRecordType = pbRecordType;
    }

    public Date getDate() {
        return date;
    }

    public PBRecordType getPbRecordType() {
        return pbRecordType;
    }
}
