/*
 * Presents one database Row of a form's table as a FormEntity, reading and writing values on that
 * row and on related rows held in a sub-form DataObject. The constructor collects the keys of the
 * form's value fields once. getValue resolves a FieldKey to a ZCFormField, fetches the raw value
 * from the row, a composite group row or lookup mapping rows, and converts it with
 * RowToEntitySanitizer. setValue converts with EntityToRowSanitizer first and writes onto the
 * passed Row and DataObject objects in place.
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

public class RowToFormEntityAdapter extends FormEntity{
	
	/**
	 * Wrapped table row: plain fields are read and written here by column name, and it also
	 * carries the group-field keys and the base-form primary key used to reach related rows.
	 */
	private Row row;
	/**
	 * Holds the related rows that lookup and composite access query by criteria: composite group
	 * tables, lookup mapping tables and referenced form tables.
	 */
	private DataObject subFormDataObject;
	/**
	 * Built once in the constructor; getFields hands out a copy so callers cannot alter this set.
	 */
	private Set<FieldKey> fieldKeySet;
	private EntityToRowSanitizer entityToRowSanitizer;
	private RowToEntitySanitizer rowToEntitySanitizer;
	
	public RowToFormEntityAdapter(ZCForm form, DataObject subFormDataObject, Row row) throws Exception {
		super(form);
		this.row = row;
		this.subFormDataObject = subFormDataObject;
		this.rowToEntitySanitizer = RowToEntitySanitizer.getInstance();
		this.entityToRowSanitizer = EntityToRowSanitizer.getInstance();
		// Runs after super(form) because it reads getForm().
		this.fillFieldKeySet();
	}

	/**
	 * Walks every field of the form and keeps only those with isValueField true, so other fields
	 * never appear in getFields.
	 */
	private void fillFieldKeySet() throws Exception{

		this.fieldKeySet = new HashSet<>();
		Iterator<ZCFormField> it = this.getForm().getFormFields();
		while(it.hasNext()){
			ZCFormField formField = it.next();
			if(formField.isValueField()){
				this.fieldKeySet.add(FormEntityUtil.getFieldKey(formField));
			}
		}
		
	}

	@Override
	public void setValue(FieldKey fieldKey, Object value) throws Exception {
		ZCFormField formField = FormEntityUtil.getFormField(this.getForm(), fieldKey);
		setValue(formField, value);
	}

	/**
	 * Sanitizing happens before the write so the stored value is in row form. Composite sub-fields
	 * go to their group row, select fields are rejected with UnsupportedOperationException, and
	 * any other field is set on this row under its column name.
	 */
	private void setValue(ZCFormField formField, Object value) throws Exception{
		value = entityToRowSanitizer.sanitize(formField, value);
		if(formField.isCompositeComponent()){
			this.setCompositeSubFieldValue(formField, value);
		} else {
			if(formField.isSelectField()){
				throw new UnsupportedOperationException("Setting  value for Select field id not supported.");
			}
			this.row.set(formField.getColumnName(), value);
		}
	}

	@Override
	public Set<FieldKey> getFields() throws Exception {
		return new HashSet<>(fieldKeySet);
	}
	
	@Override
	public Object getValue(FieldKey fieldKey) throws Exception{
		// A key with no matching form field yields null instead of an exception.
		ZCFormField formField = FormEntityUtil.getFormField(this.getForm(), fieldKey);
		if(formField == null){
			return null;
		}
		Object value = getValue(formField);
		return rowToEntitySanitizer.sanitize(formField, value);
	}

	/**
	 * Check order matters: composite component first, then related (lookup) field, then the plain
	 * column of this row.
	 */
	private Object getValue(ZCFormField formField) throws MissingMetaObjectException, DataAccessException, MetaDataException {
		if(formField.isCompositeComponent()){
			return getCompositeSubFieldValue(formField);
		}
		if(formField.isRelatedField()){
			return getLookupFieldValue(formField);
		}
		return row.get(formField.getColumnName());
	}

	/**
	 * Multi-select lookups return the whole list; single-select returns the first element or null,
	 * e.g. [] gives null and [x, y] gives x.
	 */
	private Object getLookupFieldValue(ZCFormField formField) throws DataAccessException, MissingMetaObjectException, MetaDataException {
		List<Object> valueList = getLookupRefValue(formField);
		if(formField.isMultiSelectField()){
			return valueList;
		} else {
			Object value = valueList.size() == 0 ? null : valueList.get(0);
			return value;
		}
	}

	/**
	 * Two-step lookup: find mapping-table rows whose base-form PK column equals this row's PK,
	 * then for each fetch the referenced form's row by the key held in getRelRefPkColumnName and
	 * collect its getRefFieldColumnName value, in mapping-row order.
	 */
	private List<Object> getLookupRefValue(ZCFormField formField) throws MetaDataException, DataAccessException, MissingMetaObjectException {
		String relTableName = formField.getMappingTableName();
		String baseFormPk = formField.getForm().getPKColumnName();
		Criteria RelTableCriteria = ZCCriteria.get(new Column(relTableName, baseFormPk), row.get(baseFormPk), 0);
		String refTableAlias = formField.getRefFormTableAlias();
		String refTablePK = formField.getRefFormPKColumnName();
		Iterator relItr = subFormDataObject.getRows(relTableName, RelTableCriteria);
		List<Object> valueList = new ArrayList<Object>();
		while(relItr.hasNext()){
			Row relRow = (Row) relItr.next();
			Criteria refTableCriteria = ZCCriteria.get(new Column(refTableAlias, refTablePK), relRow.get(formField.getRelRefPkColumnName()), 0);
			Row dataRow = subFormDataObject.getRow(refTableAlias, refTableCriteria);
			valueList.add(dataRow.get(formField.getRefFieldColumnName()));
		}
		return valueList;
	}

	/**
	 * The group-field column of this row holds the key of the composite group's row; the table
	 * name comes from the group's component type via AppCreatorUtil, with key column table name
	 * plus "_PK". Returns null when that key is null or the row is absent from the DataObject.
	 */
	private Object getCompositeSubFieldValue(ZCFormField subField) throws MissingMetaObjectException, DataAccessException {
		Object alt_PK = row.get(subField.getGroupField().getColumnName());
		if(alt_PK == null) {
			return null;
		}
		String tableName = AppCreatorUtil.getALTableName(subField.getGroupField().getComponentType().getIntValue());
		Criteria criteria = ZCCriteria.get(new Column(tableName, tableName + "_PK"), alt_PK, 0);
		Row compositeFieldRow =  subFormDataObject.getRow(tableName, criteria);
		if(compositeFieldRow != null) {
			return compositeFieldRow.get(subField.getColumnName());
		}
		return null;
	}
	
	/**
	 * Mirrors getCompositeSubFieldValue; when the group key or group row is missing the write is
	 * dropped, so no group row is created here.
	 */
	private void setCompositeSubFieldValue(ZCFormField subField, Object value) throws DataAccessException, MissingMetaObjectException{
		Object alt_PK = this.row.get(subField.getGroupField().getColumnName());
		if(alt_PK == null) {
			return;
		}
		String tableName = AppCreatorUtil.getALTableName(subField.getGroupField().getComponentType().getIntValue());
		Criteria criteria = ZCCriteria.get(new Column(tableName, tableName + "_PK"), alt_PK, 0);
		Row compositeFieldRow =  subFormDataObject.getRow(tableName, criteria);
		if(compositeFieldRow != null) {
			compositeFieldRow.set(subField.getColumnName(), value);
		}
	}
}
