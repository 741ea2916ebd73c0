/*
 * Holds mapping state for one component, whose id is fixed at construction: a raw map pairing old
 * values with new ones, a count of records written, and the last old value stored. Nothing here
 * fills them; each stays null until its setter is called.
 */
package com.zoho.creator.dmo.restore;

import java.util.Map;

public class OldVsNewDataMap {
    private Map oldVsNewValues;
    private final Long componentId;
    private Long writtenRecordCount;
    private Object lastOldValue;

    public OldVsNewDataMap(Long componentId){
        this.componentId = componentId;
    }

    public Long getComponentId(){
        return this.componentId;
    }

    public void setOldVsNewValues(Map oldVsNewValues){
        this.oldVsNewValues = oldVsNewValues;
    }
    public Map getOldVsNewValues(){
        return oldVsNewValues;
    }

    public Long getWrittenRecordCount() {
        return writtenRecordCount;
    }

    public void setWrittenRecordCount(Long writtenRecordCount) {
        this.writtenRecordCount = writtenRecordCount;
    }

    public Object getLastOldValue() {
        return lastOldValue;
    }

    public void setLastOldValue(Object lastOldValue) {
        this.lastOldValue = lastOldValue;
    }

}
