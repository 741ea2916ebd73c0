/*
 * Wraps each query result set of an analytics table as a field and exposes that field's column
 * metadata. A field is resolved either as a select field, through its view field, or as a criteria
 * field, through a table alias and column alias. getInstances is the only way to build one, since
 * the constructor is private.
 */
package com.zoho.creator.metaobject.impl;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.ZRTable_Criteria_Columns;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAnalyticsTableField;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;

public class ZCAnalyticsTableFieldImpl extends ZCAnalyticsTableField
{
  /**
   * Builds one field per entry of fetchAllQueries(tableId), keeping the same Long keys; an empty
   * result gives an empty map.
   */
  public static Map<Long, ZCAnalyticsTableField> getInstances(Long tableId) throws Exception
  {
    Map<Long, ZCAnalyticsTableField> tableFieldMap = new HashMap<>();
    for (Map.Entry<Long, EntityDataSet> entry : fetchAllQueries(tableId).entrySet())
    {
      tableFieldMap.put(entry.getKey(), (new ZCAnalyticsTableFieldImpl(entry.getValue())));
    }
    return tableFieldMap;
  }

  private ZCAnalyticsTableFieldImpl(EntityDataSet eds)
  {
    super(eds);
  }

  @Override
  @Deprecated
  public Long getColumnId()
  {
    return getZRTableColumnEntity().getColumnId();
  }

  @Override
  @Deprecated
  public int getSequenceNumber()
  {
    // A missing sequence number is reported as -1 instead of throwing on unboxing.
    return getZRTableColumnEntity().getSequenceNumber() != null ? getZRTableColumnEntity().getSequenceNumber().intValue() : -1;
  }

  @Override
  @Deprecated
  public String getColumnName()
  {
    return getZRTableColumnEntity().getColumnName();
  }

  @Override
  @Deprecated
  public ColumnType getColumnType()
  {
    return ColumnType.fromValue(getZRTableColumnEntity().getColumnType().intValue());
  }

  @Override
  @Deprecated
  public ZCViewField getViewField() throws DataAccessException, MissingMetaObjectException
  {
    if (isSelectField())
    {
      // Select fields resolve through the view component id; any other field has no view field and
      // gets null.
      return MetaManagerBeanImpl.getInstance().getViewField(getZRTableSelectColumnEntity().getViewComponentId());
    }
    return null;
  }

  @Override
  @Deprecated
  public ZCFormField getFormField() throws DataAccessException, MissingMetaObjectException
  {
    if (isSelectField())
    {
      // Select fields take the form field from their view field, so both lookups agree.
      return getViewField().getFormField();
    }
    if (isCriteriaField())
    {
      ZRTable_Criteria_Columns criteriaColumn = getZRTableCriteriaColumnEntity();
      // The form id comes from the criteria table name with "t_" removed, for example "t_123"
      // gives 123; replace removes every occurrence, and a non-numeric remainder makes
      // Long.valueOf throw NumberFormatException.
      ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(Long.valueOf(criteriaColumn.getTableName().replace("t_", "")));
      if (null != form)
        return form.resolveField(criteriaColumn.getColumnAlias());
    }
    return null;
  }

  @Override
  @Deprecated
  public String[] getQualifiedColumnNames() throws Exception
  {
    if (isSelectField())
    {
      return getViewField().getQualifiedColumnNames();
    }
    if (isCriteriaField())
    {
      ZRTable_Criteria_Columns criteriaColumn = getZRTableCriteriaColumnEntity();
      // Criteria fields give a single alias-qualified name, for example alias "x" and column "c"
      // give "x.c".
      return new String[]{criteriaColumn.getTableAlias() + "." + criteriaColumn.getColumnAlias()};
    }
    // A field that is neither a select nor a criteria field has no column names, so an empty array
    // is returned instead of null.
    return ArrayUtils.EMPTY_STRING_ARRAY;
  }
}
