/*
 * Converts an existing form field from its current component type to a target type by rewriting
 * its metadata rows and, for forms that have a backing table, altering the stored column.
 * castField loads the field's metadata into one DataObject and builds a ComponentTables for each
 * of the two types. It then hands each table to addAndUpdateRow to delete, add or update its rows,
 * and saves everything with a single update call. Afterwards, a few type pairs also change the
 * column's SQL type.
 */
package com.zoho.creator.edit.util;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FieldTypeCaster 
{
	private static final Logger LOGGER = Logger.getLogger(FieldTypeCaster.class.getName());
	private FormComponentBean formComponentBean;
	/**
	 * Both are built in castField from the same bean and the same FORM_COMPONENT_ID, differing
	 * only in the type passed.
	 */
	ComponentTables sourceComponent;
	ComponentTables targetComponent;
	int sourceType;
	int targetType;
	/**
	 * Operation codes for addAndUpdateRow; they are only compared with each other, so only their
	 * distinctness matters.
	 */
	private int add = 1;
	private int update = 2;
	private int delete = 3;
	
	/**
	 * Get the FormComponentBean
	 * Gets the component type and target type
	 * @param formComponentBean 
	 * 	*/
	public FieldTypeCaster(FormComponentBean formComponentBean)
	{
		this.formComponentBean = formComponentBean;
		sourceType = formComponentBean.getComponentType();
		targetType = formComponentBean.getTargetType();
	}
	public void castField()throws Exception
	{		
		Persistence pers = ZohoCreatorUtil.getPersistence();
		// For 100/101, 1100/1101 and 102/103, the bean's type is mapped to 12, 29 or 13 just for
		// the metadata lookup below, keeping the original as display type; this cast needs a
		// RelatedFormComponentBean.
		if(sourceType == 100 || sourceType == 101) {
			formComponentBean.setComponentType(12);
			((RelatedFormComponentBean) formComponentBean).setDisplayType(sourceType);
		}
		else if(sourceType == 1100 || sourceType == 1101) {
			formComponentBean.setComponentType(29);
			((RelatedFormComponentBean) formComponentBean).setDisplayType(sourceType);
		}
		else if(sourceType == 102 || sourceType == 103) {
			formComponentBean.setComponentType(13);
			((RelatedFormComponentBean) formComponentBean).setDisplayType(sourceType);
		}
		
		DataObject dataObject = PopulationUtil.getFormCompMetaDataObject(formComponentBean);
		// Restores the real type so that ComponentTables and later checks see sourceType, not the
		// mapped lookup type.
		formComponentBean.setComponentType(sourceType);
		Row formComponentRow = dataObject.getFirstRow("Form_Component");
		PopulationUtil.setComponentModifiedDetails(formComponentRow);
		/**
		 * Set the old formcomponentId
		 * in the formcomponentbean 
		 *	*/
		formComponentBean.setFormComponentId((Long)formComponentRow.get("FORM_COMPONENT_ID"));
		
		// The stored MAX_LENGTH is copied into the bean before the source ComponentTables is built
		// from it.
		if(sourceType == 5) {
			Row formNumberFieldRow = dataObject.getFirstRow("Form_Number_Field");
			((NumberComponentBean)formComponentBean).setMaxLength((Integer)formNumberFieldRow.get("MAX_LENGTH"));
		}
		sourceComponent = new ComponentTables(formComponentBean,sourceType,(Long) formComponentRow.get("FORM_COMPONENT_ID"));

		// Casting from 100 to 1101 is done as 100 to 101, and from 101 to 1100 as 101 to 100
		if(sourceType == 100 && targetType == 1101)
		{
			targetType =101;
		}
		else if(sourceType == 101 && targetType == 1100)
		{
			targetType = 100;
		}
		
		// Built after the remap above, so a 100 to 1101 cast uses the tables for 101; the remapped
		// targetType also drives the column switch further down.
		targetComponent = new ComponentTables(formComponentBean,targetType,(Long) formComponentRow.get("FORM_COMPONENT_ID"));

		// Source-only tables are cleared before target-only tables are added, so a delete never
		// removes rows that were just added for a shared table name.
		List<String> sourceSpecificTableList = sourceComponent.getSpecificTables();
		Iterator<String> sourceSpecificItr = sourceSpecificTableList.iterator();
		while(sourceSpecificItr.hasNext()) {
			String tableName = sourceSpecificItr.next();
			addAndUpdateRow(dataObject,sourceComponent,tableName,delete);
		}
		List<String> targetSpecificTableList = targetComponent.getSpecificTables();
		Iterator<String> targetSpecificItr = targetSpecificTableList.iterator();
		while(targetSpecificItr.hasNext()) {
			String tableName = targetSpecificItr.next();
			addAndUpdateRow(dataObject,targetComponent,tableName,add);
		}
		List<String> sourceGenericFields = sourceComponent.getGenericTables();
		Iterator<String> sourceGenericItr = sourceGenericFields.iterator();
		while(sourceGenericItr.hasNext()) {
			String tableName = sourceGenericItr.next();
			// A generic table is kept when it is Form_Component or lists targetType, and then
			// takes the target values; otherwise its rows are dropped. Kept Form_User_Input and
			// Mc_Camera_Properties rows are left unchanged.
			if(tableName.equals("Form_Component")||sourceComponent.getGenericFields(tableName).contains(targetType)) {
				if(!tableName.equals("Form_User_Input") && !tableName.equals("Mc_Camera_Properties")) {
					addAndUpdateRow(dataObject,targetComponent,tableName,update);
				}
			}
			else {
				addAndUpdateRow(dataObject,sourceComponent,tableName,delete);
			}
		}
		List<String> targetGenericFields = targetComponent.getGenericTables();
		Iterator<String> targetGenericItr = targetGenericFields.iterator();
		while(targetGenericItr.hasNext()) {
			String tableName = targetGenericItr.next();
			// Adds target generic tables that the source did not keep, using the mirror test with
			// sourceType; Form_Component is excluded because its row already exists.
			if(!tableName.equals("Form_Component") && !targetComponent.getGenericFields(tableName).contains(sourceType)) {
				if(!tableName.equals("Form_User_Input") && !tableName.equals("Mc_Camera_Properties")) {
					addAndUpdateRow(dataObject,targetComponent,tableName,add);
				}
			}
		}
		pers.update(dataObject);
		// Column changes apply only to forms with a backing table; stateless forms stop after the
		// metadata update.
		if(!formComponentBean.getFormBean().isStatelessForm()) {
			String tableName = formComponentBean.getFormBean().getTableName();
			String columnName = (String) formComponentRow.get("COLUMN_NAME");
			ColumnDefinition colDef = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName);
			boolean isAltered = false;
			switch (targetType) 
			{
				case 1:
				case 4:
				{
					// For example, casting 3 to 1 turns the column into CHAR(255); other sources
					// leave it unchanged.
					if (sourceType == 3 || sourceType == 24) {
						colDef.setDataType("CHAR");
						colDef.setMaxLength(255);
						isAltered = true;
					}
					break;
				}
				case 3:
				case 24:
				{
					if (sourceType == 1 || sourceType == 4) {
						// The unique key named columnName + "_UK" is removed in its own alterTable
						// call before the column itself is modified.
						UniqueKeyDefinition ud = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(tableName).getUniqueKeyDefinitionByName(columnName + "_UK");
						if (ud != null) 
						{
							AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
							alQuery.removeUniqueKey(columnName + "_UK");
							ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
						}
						colDef.setDataType("CHAR");
						colDef.setMaxLength(350);
						colDef.setUnique(false);
						colDef.setDefaultValue(null);
						isAltered = true;
					}
					break;
				}
				case 5:
				{
					// Casts among 6, 7 and 19 and 5 switch the column between BIGINT (to 5) and
					// DOUBLE (from 5).
					if (sourceType == 19 || sourceType == 7 || sourceType == 6) {
						colDef.setDataType("BIGINT");
						isAltered = true;
					}
					break;
				}
				
				case 6:
				case 7:
				case 19:
				{
					if(sourceType == 5) {
						colDef.setDataType("DOUBLE");
						isAltered = true;
					}
					break;
				}
			}
			// A failed column change is only logged, so the metadata already saved by pers.update
			// stays in place.
			if (isAltered) {
				try {
					AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
					alQuery.modifyColumn(columnName, colDef);
					ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
				}
				catch (Exception e) {
					LOGGER.log(Level.SEVERE,"Exception",e);
				}
			}
		}
		
	}
	
	/**
	 * Applies one operation to a table's rows in the DataObject. Add builds a new Row from each
	 * value map. Update writes every map onto the row returned by getRow for that table, so
	 * several maps all overwrite that same row. Delete removes every row of the table and ignores
	 * tableComponent.
	 */
	@SuppressWarnings("unchecked")
	private void addAndUpdateRow(DataObject dataObject, ComponentTables tableComponent, String tableName, int operation) throws DataAccessException {
		if(operation == add) {
			Iterator<HashMap<String, Object>> rowItr = tableComponent.getTableValueList(tableName).iterator();
			while(rowItr.hasNext()) {
				HashMap<String, Object> rowMap = rowItr.next();
				Row row = new Row(tableName);
				Iterator<String> valueItr = rowMap.keySet().iterator();
				while (valueItr.hasNext()) {
					String columnName = valueItr.next();
					row.set(columnName, rowMap.get(columnName));
				}
				dataObject.addRow(row);
			}
		}
		else if(operation == update) {
			Iterator<HashMap<String, Object>> rowItr = tableComponent.getTableValueList(tableName).iterator();
			while(rowItr.hasNext()) {
				HashMap<String, Object> rowMap = rowItr.next();
				Row row = dataObject.getRow(tableName);
				Iterator<String> valueItr = rowMap.keySet().iterator();
				while (valueItr.hasNext()) {
					String columnName = valueItr.next();
					row.set(columnName, rowMap.get(columnName));
				}
				dataObject.updateRow(row);
			}
		}
		else if(operation == delete) {
			Iterator<Row> rowItr = dataObject.getRows(tableName);
			while(rowItr.hasNext()) {
				dataObject.deleteRow(rowItr.next());
			}
		}
	}
}
