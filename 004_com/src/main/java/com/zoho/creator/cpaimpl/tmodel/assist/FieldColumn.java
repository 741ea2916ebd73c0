/*
 * Mutable holder that pairs a query Column with the field it comes from, its table alias and
 * record store. It can also carry a second set of base storage details: a base record store, base
 * table alias and base join field. Callers fill it through setters. The two id getters and the two
 * ignore methods then read or clear the field set and the base set.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.ds.query.Column;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.metaobject.ZCField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ZCModuleField;

public class FieldColumn {

    private Column column;
    /**
     * Set only through its setter; this class never reads it except in the getter.
     */
    private boolean isChildRelationShip;
    private String tableAlias;
    private String baseTableAlias;
    private ZCField zcField;
    private ZCField baseJoinField;
    private RecordStore recordStore;
    private RecordStore baseRecordStore;
    
    
    public boolean isChildRelationShip() {
        return isChildRelationShip;
    }


    public void setChildRelationShip(boolean isChildRelationShip) {
        this.isChildRelationShip = isChildRelationShip;
    }


    public RecordStore getRecordStore() {
        return recordStore;
    }


    public void setRecordStore(RecordStore recordStore) {
        this.recordStore = recordStore;
    }


    public String getTableAlias() {
        return tableAlias;
    }


    public void setTableAlias( String tableAlias ) {
        this.tableAlias = tableAlias;
    }


    public ZCField getZCField() {
        return zcField;
    }


    public void setZCField( ZCField zcField ) {
        this.zcField = zcField;
    }


    public Long getFieldId() {
        if( zcField != null ) {
            // Module fields give their field id; any other non-null field is cast to ZCFormField
            // and gives its form component id.
            if( zcField instanceof ZCModuleField ) {
                return ( (ZCModuleField) zcField ).getFieldId();
            }
            return ( (ZCFormField) zcField ).getFormComponentId();
        }
        // Null when no field is set or after ignoreZCField.
        return null;
    }
    
    public void ignoreZCField() {
        // Clears only the field, so getFieldId returns null afterwards, while the column, alias
        // and record store stay set.
        zcField = null;
    }


    public Column getColumn() {
        return column;
    }


    public void setColumn( Column column ) {
        this.column = column;
    }


    public RecordStore getBaseRecordStore() {
        return baseRecordStore;
    }


    public void setBaseRecordStore( RecordStore baseRecordStore ) {
        this.baseRecordStore = baseRecordStore;
    }


    public String getBaseTableAlias() {
        return baseTableAlias;
    }


    public void setBaseTableAlias( String baseTableAlias ) {
        this.baseTableAlias = baseTableAlias;
    }


    public ZCField getBaseJoinField() {
        return baseJoinField;
    }


    public void setBaseJoinField( ZCField zcField ) {
        baseJoinField = zcField;
    }
    
    public Long getBaseJoinFieldId() {
        // Resolves the id in the same way as getFieldId, but for the base join field.
        if( baseJoinField != null ) {
            if( baseJoinField instanceof ZCModuleField ) {
                return ( (ZCModuleField) baseJoinField ).getFieldId();
            }
            return ( (ZCFormField) baseJoinField ).getFormComponentId();
        }
        return null;
    }

    public void ignoreBaseStorageCompDetails() {
        // The three base details are cleared together, so getBaseRecordStore, getBaseTableAlias
        // and getBaseJoinField all return null afterwards. The main column, field and record store
        // are left as they are.
        baseRecordStore = null;
        baseTableAlias = null;
        baseJoinField = null;
    }

}
