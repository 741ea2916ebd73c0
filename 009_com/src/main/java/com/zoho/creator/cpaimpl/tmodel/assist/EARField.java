/*
 * Wraps one form field and derives what is needed to add a companion column for it. It builds a
 * temporary column name, a column definition whose type and length depend on whether the data is
 * being encrypted, and a count query telling whether the field's current column holds data. The
 * constructor fixes whether the field's varchar length may be changed; maxLenInDb is set
 * separately.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.EARConstants;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class EARField {
	private ZCFormField formField;
	private int maxLenInDb = 0;
	private boolean isMaxLenMutableVarCharField = false;
	
	public EARField(ZCFormField formField) {
		this.formField = formField;
		int componentType = formField.getComponentType().getIntValue();
		// Mutable when the type is 1 and not an IP address field, or when the type is 4 or 8.
		this.isMaxLenMutableVarCharField = ((componentType == 1) && !formField.isIPAddressField())
				|| ((componentType == 4) || (componentType == 8));
	}

	public ZCFormField getFormField() {
		return formField;
	}

	public void setMaxLenInDb(int maxLenInDb) {
		this.maxLenInDb = maxLenInDb;
	}

	public int getMaxLenInDb() {
		return maxLenInDb;
	}

	public boolean isMaxLenMutableVarCharField() {
		return isMaxLenMutableVarCharField;
	}

	public String getActualColumnName() {
		return formField.getColumnName();
	}

	public String getNewColumnName() {
		Long formCompId = formField.getFormComponentId();
		// Counts the digits of the component id, which must be positive for log10; 12345 gives
		// floor(4.09 + 1) = 5.
		int formCompLength = (int)(Math.log10(formCompId) + 1);
		// Adds 1 for the underscore and 5 for "_TEMP"; with id 12345 this is 11, leaving 19
		// characters for the name.
		int sofarLength = 1 + formCompLength + 5;
		int remainLength = 30 - sofarLength;
		int columnLength = getActualColumnName().length();
		if(columnLength < remainLength){
			remainLength = columnLength;
		}
		// The name is cut so the result stays within 30 characters. For example, "NAME" with id
		// 12345 gives "NAME_12345_TEMP", while a 25-character name keeps only its first 19.
		return CPAUtil.concatenate(new String[] { formField.getColumnName().substring(0, remainLength), "_", formCompId.toString(), "_TEMP" });
	}

	public ColumnDefinition getActualColumnDef() throws DataAccessException, MissingMetaObjectException, MetaDataException {
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(formField.getTableName());
		return tableDef.getColumnDefinitionByName(getActualColumnName());
	}

	public ColumnDefinition getNewColumnDef(boolean isToEncrypt) throws Exception {
		ColumnDefinition tempEARColDef = new ColumnDefinition();
		tempEARColDef.setColumnName(getNewColumnName());
		ColumnDefinition actualColumn = getActualColumnDef();
		tempEARColDef.setDataType(getNewColumnDataType(isToEncrypt));
		// Encrypting keeps the actual column's max length under the cipher type. Otherwise a CHAR
		// column gets the form's initial varchar length, and other types get no length.
		if (isToEncrypt) {
			tempEARColDef.setMaxLength(actualColumn.getMaxLength());
		} else {
			if (tempEARColDef.getDataType().equals("CHAR")) {
				tempEARColDef.setMaxLength(FormUtil.getVarcharFieldInitialColumnLength(formField));
			}
		}
		// Nullability is always copied from the existing column.
		tempEARColDef.setNullable(actualColumn.isNullable());
		return tempEARColDef;
	}

	public String getActualColumnDataType() throws Exception {
		return CPAImplUtil.getColumnDataType(formField).name();
	}

	public String getNewColumnDataType(boolean isToEncrypt) throws Exception {
		return isToEncrypt ? EARConstants.CIPHER_COLUMN_DATATYPE : getActualColumnDataType();
	}
	
	/**
	 * This method checks if data exists in the actual column of this field.
	 * @return - true if migration is needed else false
	 * @throws Exception
	 */
	public boolean checkIfMigrationNeeded() throws Exception {
		
		String tableName = formField.getTableName();
		Table table = Table.getTable(tableName);
		SelectQuery selQuery = new SelectQueryImpl(table);
		// Builds a COUNT(*) over the field's table, filtered by a criterion on the actual column.
		selQuery.addSelectColumn(new Column(null, "*").count());
		Column actualColumn = Column.getColumn(tableName, getActualColumnName()); 
		Criteria crit = CDACriteria.get(actualColumn, null, 1);
		selQuery.setCriteria(crit);
		
		try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)){
			// An empty result or a count of zero means no migration; the count is read as an
			// Integer.
			if(!dataSet.next()) {
				return false;
			}
			int count = (Integer) dataSet.getValue(1);
			if(count <= 0) {
				return false;
			}
		}
		
		return true;
	}
}
