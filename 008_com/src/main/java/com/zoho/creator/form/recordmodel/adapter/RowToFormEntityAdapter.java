/*
 * Adapts one subform row held in a DataObject to the FormEntity contract, so that field values can
 * be read and written by FieldKey. Plain fields map straight to a column of the row. A composite
 * sub-field lives in a separate row whose key is stored in the group field's column. A lookup
 * field is resolved through mapping-table rows to rows of the referenced form, all found inside
 * the same DataObject. Values pass through the row-to-entity sanitizer on read and the
 * entity-to-row sanitizer on write, and each write is reported back to the DataObject with
 * updateRow.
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
	/**
	 * Holds the adapted row together with the mapping-table, referenced-form and composite rows;
	 * every lookup and every write goes through this DataObject rather than the database.
	 */
	private DataObject subFormDataObject; 
	/**
	 * Keys of the form's value fields, built once by the constructor; getFields hands out a copy,
	 * so callers cannot change this set.
	 */
	private Set<FieldKey> fieldKeySet;
	private EntityToRowSanitizer entityToRowSanitizer;
	private RowToEntitySanitizer rowToEntitySanitizer;
	
	public RowToFormEntityAdapter(ZCForm form,  DataObject subFormDataObject, Row row) throws Exception
	{
		super(form);
		this.row = row;
		this.subFormDataObject = subFormDataObject; 
		rowToEntitySanitizer = RowToEntitySanitizer.getInstance();
		entityToRowSanitizer =  EntityToRowSanitizer.getInstance();
		// Runs after super(form) because it reads the form through getForm().
		fillFieldKeySet();
	}
	
	private void fillFieldKeySet() throws Exception
	{
		fieldKeySet = new HashSet<FieldKey>();
		Iterator it = this.getForm().getFormFields();
		while(it.hasNext())
		{
			ZCFormField formField = (ZCFormField) it.next();
			// Only value fields get a key; any other form field is left out of the entity.
			if(formField.isValueField())
			{
				fieldKeySet.add(FormEntityUtil.getFieldKey(formField));
			}	
		}
	}
	
	@Override
	public void setValue(FieldKey fieldKey, Object value) throws Exception {
		ZCFormField formField = FormEntityUtil.getFormField(this.getForm(), fieldKey);
		setValue(formField, value);
	}

	/**
	 * The value is sanitized before branching, so composite and plain writes both store the
	 * converted value; a composite write does nothing when its group column is null or its
	 * composite row is missing.
	 */
	private void setValue(ZCFormField formField, Object value) throws Exception {
		value = entityToRowSanitizer.sanitize(formField, value);
		if(formField.isCompositeComponent())
		{
			setCompositeSubFieldValue(formField, value);
		}
		else
		{
			if(formField.isSelectField())
			{
				// Select fields cannot be written through this adapter; the exception is thrown
				// after sanitizing but before the row is touched.
				throw new UnsupportedOperationException("Setting  value for Select field id not supported.");
			}
			row.set(formField.getColumnName(), value);
			subFormDataObject.updateRow(row);
		}
	}

	@Override
	public Set<FieldKey> getFields() throws Exception {
		return new HashSet<FieldKey>(fieldKeySet);//clone
	}

	@Override
	public Object getValue(FieldKey fieldKey) throws Exception {
		ZCFormField formField = FormEntityUtil.getFormField(this.getForm(), fieldKey);
		// An unknown key yields null without calling the sanitizer.
		if(formField == null ) return null;
		Object value = getValue(formField);
		return rowToEntitySanitizer.sanitize(formField, value);
	}
	
	
	/**
	 * Composite sub-fields are checked before lookups, so a field that is both takes the composite
	 * path; anything else is read from its own column.
	 */
	private Object getValue(ZCFormField formField) throws MissingMetaObjectException, DataAccessException, MetaDataException {
		if(formField.isCompositeComponent())
		{
			return getCompositeSubFieldValue(formField);
		}
		else if(formField.isRelatedField())//lookup
		{
			return getLookupFieldValue(formField);
		}
		return row.get(formField.getColumnName());
	}
	
	private Object getLookupFieldValue(ZCFormField formField) throws DataAccessException, MissingMetaObjectException, MetaDataException
	{
		List<Object> valueList = getLookupRefValue(formField);
		// A multi-select lookup returns the whole list, which may be empty; a single lookup
		// returns the first value or null. Example: two mapping rows give a two-item list, and a
		// single lookup keeps only the first.
		if(formField.isMultiSelectField()) return valueList;
		Object value = valueList.size() == 0 ? null : valueList.get(0);
		return value;
	}
	
	
	private List<Object> getLookupRefValue(ZCFormField formField) throws MetaDataException, DataAccessException, MissingMetaObjectException
	{
		String relTableName = formField.getMappingTableName();
		String baseFormPk = formField.getForm().getPKColumnName();//pk of form containing this field
		// Mapping rows are matched on the column named after the base form's primary key, using
		// this row's value for that key.
		Criteria RelTableCriteria = ZCCriteria.get(new Column(relTableName, baseFormPk), row.get(baseFormPk), 0);
		String refTableAlias = formField.getRefFormTableAlias();//refTable
		String refTablePK = formField.getRefFormPKColumnName();
		Iterator relItr = subFormDataObject.getRows(relTableName, RelTableCriteria);
		List<Object> valueList = new ArrayList<Object>();
		while(relItr.hasNext())
		{
			Row relRow = (Row) relItr.next();
			// Each mapping row's reference column gives the primary key of one referenced-form
			// row, which is looked up under the table alias; the result list follows the
			// DataObject's iteration order.
			Criteria refTableCriteria = ZCCriteria.get(new Column(refTableAlias, refTablePK), relRow.get(formField.getRelRefPkColumnName()), 0);
			Row dataRow = subFormDataObject.getRow(refTableAlias, refTableCriteria);
			valueList.add(dataRow.get(formField.getRefFieldColumnName()));
		}
		return valueList;		
	}
	
	private Object getCompositeSubFieldValue(ZCFormField subField) throws MissingMetaObjectException, DataAccessException
	{
		// The group field's column stores the primary key of the composite row; null means no
		// composite data exists for this record.
		Object alt_PK = row.get(subField.getGroupField().getColumnName());
		if(alt_PK != null)
		{
			String tableName = AppCreatorUtil.getALTableName(subField.getGroupField().getComponentType().getIntValue());
			// Composite tables are keyed by a column named after the table with "_PK" appended.
			Criteria criteria = ZCCriteria.get(new Column(tableName, tableName+"_PK"), alt_PK, 0);
			Row compositeFieldRow = subFormDataObject.getRow(tableName,criteria);
			if(compositeFieldRow != null)
			{
				return compositeFieldRow.get(subField.getColumnName());
			}
		}
		return null;
	}
	
	private void setCompositeSubFieldValue(ZCFormField subField, Object value) throws DataAccessException, MissingMetaObjectException
	{
		Object alt_PK = row.get(subField.getGroupField().getColumnName());
		if(alt_PK != null)
		{
			String tableName = AppCreatorUtil.getALTableName(subField.getGroupField().getComponentType().getIntValue());
			Criteria criteria = ZCCriteria.get(new Column(tableName, tableName+"_PK"), alt_PK, 0);
			Row compositeFieldRow = subFormDataObject.getRow(tableName,criteria);
			if(compositeFieldRow != null)
			{
				compositeFieldRow.set(subField.getColumnName(), value);
				subFormDataObject.updateRow(compositeFieldRow);
			}
		}
	}
}
