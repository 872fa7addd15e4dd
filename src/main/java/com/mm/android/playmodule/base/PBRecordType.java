/*
 * Immutable label and numeric code of one record type. It is Serializable so it can travel as an
 * Intent extra, which is how the record type panel sends it.
 */
package com.mm.android.playmodule.base;

import java.io.Serializable;

/**
 * A record type of the playback search: -1 all, 0 normal, 1 alarm, 2 motion detect, 3 smart.
 */
public class PBRecordType implements Serializable {

    private final String recordTypeStr;
    private final int recordType;

    public PBRecordType(String recordTypeStr, int recordType) {
        this.recordTypeStr = recordTypeStr;
        this.recordType = recordType;
    }

    public String getRecordTypeStr() {
        return recordTypeStr;
    }

    public int getRecordType() {
        return recordType;
    }
}
