/*
 * Wraps the column metadata of one analytics table so each column can be traced back to the view
 * or form field it came from. getInstances loads every column data set for a table and keys a new
 * wrapper by each map key. Select columns resolve through their view component, and criteria
 * columns through either a view or a form named by their stored table name. Columns of neither
 * kind give null or an empty array.
 */
package com.zoho.creator.metaobject.impl;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.ZRTable_Criteria_Columns;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAnalyticsTableField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

public class ZCAnalyticsTableFieldImpl extends ZCAnalyticsTableField {

	/**
	 * Builds a fresh HashMap on each call, with one wrapper per data set, under the keys that
	 * fetchAllQueries returns.
	 */
	public static Map<Long, ZCAnalyticsTableField> getInstances(Long tableId) throws Exception {
		Map<Long, ZCAnalyticsTableField> tableFieldMap = new HashMap<>();
		for (Map.Entry<Long, EntityDataSet> entry : fetchAllQueries(tableId).entrySet()) {
			tableFieldMap.put(entry.getKey(), new ZCAnalyticsTableFieldImpl(entry.getValue()));
		}
		return tableFieldMap;
	}
	
	private ZCAnalyticsTableFieldImpl(EntityDataSet eds) {
		super(eds);
	}

	
	@Deprecated
	@Override
	public Long getColumnId() {
		return getZRTableColumnEntity().getColumnId();
	}

	@Override
	@Deprecated
	public int getSequenceNumber() {
		// A missing sequence number is reported as -1.
		return getZRTableColumnEntity().getSequenceNumber() != null ? getZRTableColumnEntity().getSequenceNumber().intValue() : -1;
	}

	@Override
	@Deprecated
	public String getColumnName() {
		return getZRTableColumnEntity().getColumnName();
	}

	@Override
	@Deprecated
	public ColumnType getColumnType() {
		return ColumnType.fromValue(getZRTableColumnEntity().getColumnType().intValue());
	}

	@Override
	@Deprecated
	public ZCViewField getViewField() throws DataAccessException, MissingMetaObjectException {
		// Only select columns have a view field. Any other column gives null.
		if (isSelectField()) {
			return MetaManagerBeanImpl.getInstance().getViewField(getZRTableSelectColumnEntity().getViewComponentId());
		}
		return null;
	}

	@Override
	@Deprecated
	public ZCFormField getFormField() throws DataAccessException, MissingMetaObjectException {
		if (isSelectField()) {
			return getViewField().getFormField();
		} else if (isCriteriaField()) {
			ZRTable_Criteria_Columns criteriaColumn = getZRTableCriteriaColumnEntity();
			// When a view id is stored, the field is resolved by table name and column alias
			// within that view, and any failure, including a failed cast, returns null. Otherwise
			// the form id is the table name with every "t_" removed, so "t_123" gives form 123. A
			// non-numeric remainder throws NumberFormatException.
			if (criteriaColumn.getViewId() != null) {
				try {
					ZCView view = MetaManagerBeanImpl.getInstance().getView(criteriaColumn.getViewId());
					return (ZCFormField) view.resolveField(criteriaColumn.getTableName(), criteriaColumn.getColumnAlias());
				} catch (Exception excp) {
					return null;
				}
			} else {
				ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(Long.valueOf(criteriaColumn.getTableName().replace("t_", "")));
				if (form != null) {
					return (ZCFormField) form.resolveField(criteriaColumn.getColumnAlias());
				}
			}
		}
		return null;
	}

	@Override
	@Deprecated
	public String[] getQualifiedColumnNames() throws Exception {
		if (isSelectField()) {
			return getViewField().getQualifiedColumnNames();
		} else if (isCriteriaField()) {
			ZRTable_Criteria_Columns criteriaColumn = getZRTableCriteriaColumnEntity();
			// A criteria column yields one alias-qualified name, so table alias t1 and column
			// alias c2 give "t1.c2". A column of neither kind gives an empty array.
			return new String[] { criteriaColumn.getTableAlias() + "." + criteriaColumn.getColumnAlias() };
		}
		return ArrayUtils.EMPTY_STRING_ARRAY;
	}

}
