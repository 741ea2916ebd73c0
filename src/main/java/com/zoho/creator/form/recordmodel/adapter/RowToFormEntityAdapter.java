/*
 * Exposes one persistence Row held in a DataObject as a FormEntity, so form values can be read and
 * written by FieldKey. The field set lists each value field of the form, whatever the row holds.
 * Reads and writes first resolve the key to a form field, then take one of three paths. Plain
 * columns come straight from the row, composite sub-fields come from a second row found through
 * the group field's column, and lookup fields are gathered through a mapping table. Writes pass
 * through the entity-to-row sanitizer and reads through the row-to-entity sanitizer.
 */
package com.zoho.creator.form.recordmodel.adapter;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.datacontract.FieldKey;
import com.zoho.creator.form.recordmodel.FormEntity;
import com.zoho.creator.form.recordmodel.FormEntityUtil;
import com.zoho.creator.form.recordmodel.sanitizer.EntityToRowSanitizer;
import com.zoho.creator.form.recordmodel.sanitizer.RowToEntitySanitizer;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RowToFormEntityAdapter extends FormEntity {

	private Row row;
	
	private DataObject subFormDataObject;
	
	private Set<FieldKey> fieldKeySet;
	
	private EntityToRowSanitizer entityToRowSanitizer;
	
	private RowToEntitySanitizer rowToEntitySanitizer;
	
	public RowToFormEntityAdapter(ZCForm form, DataObject subFormDataObject, Row row) throws Exception {
		super(form);
		this.row = row;
		this.subFormDataObject = subFormDataObject;
		this.rowToEntitySanitizer = RowToEntitySanitizer.getInstance();
		this.entityToRowSanitizer = EntityToRowSanitizer.getInstance();
		fillFieldKeySet();
	}
	
	/**
	 * Built once from form metadata, so writes never change the set.
	 */
	private void fillFieldKeySet() throws Exception {
		fieldKeySet = new HashSet<FieldKey>();
		for (Iterator<ZCFormField> it = getForm().getFormFields(); it.hasNext();) {
			ZCFormField formField = it.next();
			if(formField.isValueField()) {
				fieldKeySet.add(FormEntityUtil.getFieldKey(formField));
			}
		}
	}

	@Override
	public void setValue(FieldKey fieldKey, Object value) throws Exception  {
		ZCFormField formField = FormEntityUtil.getFormField(getForm(), fieldKey);
		setValue(formField, value);
	}
	
	/**
	 * The value is sanitized before the branch, so composite sub-fields get the same cleaning as
	 * plain columns. Select fields are refused with UnsupportedOperationException.
	 */
	private void setValue(ZCFormField formField, Object value) throws Exception {
		value = entityToRowSanitizer.sanitize(formField, value);
		if (formField.isCompositeComponent()) {
			setCompositeSubFieldValue(formField, value);
		} else {
			if (formField.isSelectField()) {
				throw new UnsupportedOperationException("Setting  value for Select field id not supported.");
			} else {
				row.set(formField.getColumnName(), value);
				// Registers the changed row with the DataObject that holds it.
				subFormDataObject.updateRow(row);
			}
		}
	}

	@Override
	public Set<FieldKey> getFields() throws Exception {
		return new HashSet<FieldKey>(fieldKeySet);
	}

	@Override
	public Object getValue(FieldKey fieldKey) throws Exception {
		ZCFormField formField = FormEntityUtil.getFormField(getForm(), fieldKey);
		// A key that names no field of the form yields null.
		if(formField == null) {
			return null;
		}
		Object value = getValue(formField);
		return rowToEntitySanitizer.sanitize(formField, value);
	}
	
	private Object getValue(ZCFormField formField) throws MissingMetaObjectException, DataAccessException, MetaDataException {
		// The composite check comes first, so a composite sub-field is never treated as a lookup.
		if(formField.isCompositeComponent()) {
			return getCompositeSubFieldValue(formField);			
	 	}else if(formField.isRelatedField()) {
			return getLookupFieldValue(formField);
		}else {
			return row.get(formField.getColumnName());
		}
	}
	
	/**
	 * Multi-select lookups return the whole list. Single ones return the first value, or null when
	 * no mapping row exists. For example, two mapping rows give a two-element list, and a
	 * single-select field takes only its first element.
	 */
	private Object getLookupFieldValue(ZCFormField formField) throws DataAccessException, MissingMetaObjectException, MetaDataException {
		List<Object> valueList = getLookupRefValue(formField);
		if(formField.isMultiSelectField()) {
			return valueList;
		}
		Object value = valueList.size() == 0 ? null : valueList.get(0);
		return value;
	}
	
	/**
	 * Works in two steps. Mapping-table rows are selected by this row's value in the base form's
	 * primary key column. Then each mapping row's referenced key selects one row of the referenced
	 * form table, and that row's referenced field column value is collected.
	 */
	private List<Object> getLookupRefValue(ZCFormField formField) throws MetaDataException, DataAccessException, MissingMetaObjectException {
		String relTableName = formField.getMappingTableName();
		String baseFormPk = formField.getForm().getPKColumnName();
		Criteria RelTableCriteria = ZCCriteria.get(new Column(relTableName, baseFormPk), row.get(baseFormPk), 0);
		String refTableAlias = formField.getRefFormTableAlias();
		String refTablePK = formField.getRefFormPKColumnName();
		Iterator relItr = subFormDataObject.getRows(relTableName, RelTableCriteria);
		List<Object> valueList = new ArrayList<Object>();
		while (relItr.hasNext()) {
			Row relRow = (Row) relItr.next();
			Criteria refTableCriteria = ZCCriteria.get(new Column(refTableAlias, refTablePK), relRow.get(formField.getRelRefPkColumnName()), 0);
			Row dataRow = subFormDataObject.getRow(refTableAlias, refTableCriteria);
			valueList.add(dataRow.get(formField.getRefFieldColumnName()));
		}
		return valueList;
	}

	private Object getCompositeSubFieldValue(ZCFormField subField) throws MissingMetaObjectException, DataAccessException {
		// The group field's column in this row holds the primary key of the composite's own row.
		// That row lives in a table named from the group field's component type, whose key column
		// is the table name plus "_PK". A null key or a missing row gives null.
		Object alt_PK = row.get(subField.getGroupField().getColumnName());
		if(alt_PK != null) {
			String tableName = AppCreatorUtil.getALTableName(subField.getGroupField().getComponentType().getIntValue());
			Criteria criteria = ZCCriteria.get(new Column(tableName, tableName+"_PK"),alt_PK ,0);
			Row compositeFieldRow = subFormDataObject.getRow(tableName, criteria);
			if(compositeFieldRow != null) {
				return compositeFieldRow.get(subField.getColumnName());
			}
		}
		return null;
	}
	private void setCompositeSubFieldValue(ZCFormField subField, Object value) throws DataAccessException, MissingMetaObjectException {
		// Uses the same lookup as the getter. When the key is null or the row is absent, the write
		// is dropped without error.
		Object alt_PK = row.get(subField.getGroupField().getColumnName());
		if(alt_PK != null) {
			String tableName = AppCreatorUtil.getALTableName(subField.getGroupField().getComponentType().getIntValue());
			Criteria criteria = ZCCriteria.get(new Column(tableName, tableName+"_PK"),alt_PK ,0);
			Row compositeFieldRow = subFormDataObject.getRow(tableName, criteria);
			if(compositeFieldRow != null) {
				compositeFieldRow.set(subField.getColumnName(),value);
				subFormDataObject.updateRow(compositeFieldRow);
			}
		}
	}

	
}
