/*
 * Pairs a query column with the form or module field it came from, the table alias and record
 * store it is read from, and optional base-side details for a joined source: base alias, base
 * record store and base join field. The base join field is stored as a ZCField and turned into a
 * JoinField only on demand. The ignore methods clear the field or the base details so that callers
 * see null for them.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.ds.query.Column;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.internal.JoinField;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.ZCField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ZCModuleField;

public class FieldColumn {

  private Column column;

  private boolean isChildRelationShip;

  private String tableAlias;
  private String baseTableAlias;

  private ZCField zcField;
  private ZCField baseJoinZCField;

  private JoinField baseJoinField;

  private RecordStore recordStore;
  private RecordStore baseRecordStore;

  public boolean isChildRelationShip() {
    return isChildRelationShip;
  }

  public void setChildRelationShip(boolean childRelationShip) {
    isChildRelationShip = childRelationShip;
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

  public void setTableAlias(String tableAlias) {
    this.tableAlias = tableAlias;
  }

  public ZCField getZCField() {
    return zcField;
  }

  public void setZCField(ZCField zcField) {
    this.zcField = zcField;
  }

  /**
   * Module fields report their own field id; any other non-null field is cast to ZCFormField and
   * reports its form component id. The result is null when no field is set, for example after
   * ignoreZCField.
   */
  public Long getFieldId() {
    Long fieldId = null;
    if (zcField != null) {
      if (zcField instanceof ZCModuleField) {
        fieldId = ((ZCModuleField) zcField).getFieldId();
      } else {
        fieldId = ((ZCFormField) zcField).getFormComponentId();
      }
    }
    return fieldId;
  }

  public void ignoreZCField() {
    this.zcField = null;
  }

  public Column getColumn() {
    return column;
  }

  public void setColumn(Column column) {
    this.column = column;
  }

  public RecordStore getBaseRecordStore() {
    return baseRecordStore;
  }

  public void setBaseRecordStore(RecordStore baseRecordStore) {
    this.baseRecordStore = baseRecordStore;
  }

  public String getBaseTableAlias() {
    return baseTableAlias;
  }

  public void setBaseTableAlias(String baseTableAlias) {
    this.baseTableAlias = baseTableAlias;
  }

  public void setBaseJoinZCField(ZCField zcField) {
    this.baseJoinZCField = zcField;
  }

  /**
   * Only records the ZCField; the JoinField itself is built later by getBaseJoinField.
   */
  public void setBaseJoinField(ZCField zcField) {
    setBaseJoinZCField(zcField);
  }

  /**
   * Resolved through CPAImplUtil.getJoinField on the first call and reused by later calls; a
   * DataValidationException from that lookup reaches the caller.
   */
  public JoinField getBaseJoinField() throws DataValidationException {
    if (baseJoinField == null) {
      baseJoinField = CPAImplUtil.getJoinField(baseJoinZCField);
    }
    return baseJoinField;
  }

  /**
   * Field id of the base join field; null when no base join field is set.
   */
  public Long getBaseJoinFieldId() throws DataValidationException {
    return (baseJoinZCField != null) ? getBaseJoinField().getFieldId() : null;
  }

  public ZCField getBaseJoinZCField() {
    return baseJoinZCField;
  }

  /**
   * Because baseJoinZCField becomes null, getBaseJoinFieldId returns null afterwards.
   */
  public void ignoreBaseStorageCompDetails() {
    this.baseRecordStore = null;
    this.baseTableAlias = null;
    this.baseJoinZCField = null;
  }
}
