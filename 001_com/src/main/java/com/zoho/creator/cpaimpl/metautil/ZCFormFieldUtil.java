/*
 * Static helpers that read a form field's storage details from its metadata entities: the mapping
 * table, the owning form's table, the column name, and column default values taken from the
 * persistence metadata. Table lookups go through the shared metadata handle CPAImplUtil.MMB,
 * either by the field's form id or as the account-level table for a parent group's component type.
 * Apart from getMappingTableName and isZiaField, each method dereferences the field's entities
 * without a null check, so an absent entity throws NullPointerException instead of giving a null
 * result.
 */
package com.zoho.creator.cpaimpl.metautil;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCFormFieldUtil {

  /**
   * Returns null when the field has no select metadata or that metadata holds no option entity, so
   * callers must handle null.
   */
  public static String getMappingTableName(ZCFormField zcFormField) {
    Form_Select_Option formSelectOption = getFormSelectOptionEntity(zcFormField);
    if (formSelectOption != null) {
      return formSelectOption.getTableName();
    }
    return null;
  }

  /**
   * Checks only the select metadata; the option entity it returns may still be null, and
   * getMappingTableName checks for that.
   */
  private static Form_Select_Option getFormSelectOptionEntity(ZCFormField zcFormField) {
    return zcFormField.getSelectFieldMeta() != null ? zcFormField.getSelectFieldMeta().getFormSelectOptionEntity() : null;
  }

  /**
   * Looks up the form by the component entity's form id through CPAImplUtil.MMB and reads that
   * form's table name; the checked exceptions come from that lookup.
   */
  public static String getTableName(ZCFormField zcFormField) throws MissingMetaObjectException, DataAccessException {
    return ZCFormUtil.getTableName((ZCForm) CPAImplUtil.MMB.getForm(zcFormField.getFormComponentEntity().getFormId()));
  }

  public static String getColumnName(ZCFormField zcFormField) {
    return zcFormField.getFormComponentEntity().getColumnName();
  }

  public static boolean isZiaField(ZCFormField zcFormField) {
    return zcFormField.getZiaFieldEntity() != null;
  }

  /**
   * Has no null check: call it only after isZiaField returns true, or getType is called on null
   * and throws NullPointerException.
   */
  public static Integer getZiaFieldType(ZCFormField zcFormField) {
    return zcFormField.getZiaFieldEntity().getType();
  }

  public static boolean isCompositeComponent(ZCFormField zcFormField) {
    // Compares the component's sequence number with the constant -2104; a null sequence number
    // throws on intValue.
    return zcFormField.getFormComponentEntity().getSequenceNumber().intValue() == -2104;
  }

  /**
   * Uses the parent group field's component type, so the field must have a parent group, and the
   * table is the account-level one for that type rather than the form's own table.
   */
  public static String getAltTableName(ZCFormField zcFormField) throws MissingMetaObjectException, DataAccessException {
    return CPAImplUtil.MMB.getAccount().getAccountLevelTableName(zcFormField.getParentGroupField().getComponentType().getIntValue());
  }

  /**
   * The default comes from the schema metadata of the form's table and column, not from the
   * field's own metadata entities.
   */
  public static Object getDefaultValue(ZCFormField formField) throws MissingMetaObjectException, DataAccessException, MetaDataException {
    TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(formField.getForm().getTableName());
    ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(formField.getColumnName());
    return columnDefinition.getDefaultValue();
  }

  /**
   * For a child inside a parent group field, the table is the account-level table keyed by the
   * parent's component type, and the column is the child's column.
   */
  public static Object getDefaultValue(ZCFormField parentField, ZCFormField childField) throws MetaDataException {
    String tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(parentField.getComponentType().getIntValue());
    TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
    ColumnDefinition columnDefinition = tableDef.getColumnDefinitionByName(childField.getColumnName());
    return columnDefinition.getDefaultValue();
  }
}
