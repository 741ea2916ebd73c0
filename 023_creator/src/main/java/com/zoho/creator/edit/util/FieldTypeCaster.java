/*
 * Converts a form field from one component type to another by rewriting its stored metadata, then
 * changing the database column where the type pair calls for it. castField loads the field's
 * metadata rows into one DataObject and builds two ComponentTables, one for the source type and
 * one for the target type, from the same bean and form component id. It then deletes the
 * source-only table rows, adds the target-only rows, and overwrites or drops the shared
 * generic-table rows. It saves everything with one update call. For forms that are not stateless,
 * it then alters the data column's SQL type for a fixed set of type pairs.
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
import java.util.logging.Logger;

public class FieldTypeCaster  {

	private static final Logger LOGGER = Logger.getLogger(FieldTypeCaster.class.getName());
	private FormComponentBean formComponentBean;
	ComponentTables sourceComponent;
	ComponentTables targetComponent;
	int sourceType;
	int targetType;
	/**
	 * Operation codes passed to addAndUpdateRow to pick whether table rows are added, updated or
	 * deleted.
	 */
	private int add=1,update=2,delete=3;

	/**
	 * The source and target types are read here, before castField changes the bean's component
	 * type, so both keep the values the bean had when it was built.
	 */
	public FieldTypeCaster(FormComponentBean formComponentBean) {
		this.formComponentBean=formComponentBean;
		sourceType=formComponentBean.getComponentType();
		targetType=formComponentBean.getTargetType();
	}

	public void castField() throws Exception {
		Persistence pers = ZohoCreatorUtil.getPersistence();
		//source might be a lookup mapped field component; load it with its base component type
		if(sourceType==100||sourceType==101){
			formComponentBean.setComponentType(12);
			((RelatedFormComponentBean)formComponentBean).setDisplayType(sourceType);
		}
		else if(sourceType==1100||sourceType==1101){
			formComponentBean.setComponentType(29);
			((RelatedFormComponentBean)formComponentBean).setDisplayType(sourceType);
		}
		else if(sourceType==102||sourceType==103){
			formComponentBean.setComponentType(13);
			((RelatedFormComponentBean)formComponentBean).setDisplayType(sourceType);
		}
		//form component row is same for both source and dest
		DataObject dataObject=PopulationUtil.getFormCompMetaDataObject(formComponentBean);
		// Restores the original type so that both ComponentTables below are built from the bean's
		// real source type.
		formComponentBean.setComponentType(sourceType);
		Row formComponentRow=dataObject.getFirstRow("Form_Component");
		PopulationUtil.setComponentModifiedDetails(formComponentRow);
		formComponentBean.setFormComponentId((Long)formComponentRow.get("FORM_COMPONENT_ID"));
		// For source type 5 the stored MAX_LENGTH is copied into the bean, which must then be a
		// NumberComponentBean.
		if(sourceType==5){
			Row formNumberFieldRow=dataObject.getFirstRow("Form_Number_Field");
			((NumberComponentBean)formComponentBean).setMaxLength(((Integer)formNumberFieldRow.get("MAX_LENGTH")));
		}
		sourceComponent = new ComponentTables(formComponentBean,sourceType,(Long)formComponentRow.get("FORM_COMPONENT_ID"));
		// Remaps the target before its tables are built: source 100 with target 1101 uses target
		// 101, and source 101 with target 1100 uses target 100.
		if(sourceType==100&&targetType==1101){
			targetType=101;
		}
		else if(sourceType==101&&targetType==1100){
			targetType=100;
		}
		targetComponent = new ComponentTables(formComponentBean,targetType,(Long)formComponentRow.get("FORM_COMPONENT_ID"));
		//dest table row details will be either added or updated to the original row.
		List<String> sourceSpecificTableList=sourceComponent.getSpecificTables();
		Iterator<String> sourceSpecificItr=sourceSpecificTableList.iterator();
		// Every row of each source-specific table is removed from the DataObject.
		while(sourceSpecificItr.hasNext()){
			String tableName=sourceSpecificItr.next();
			addAndUpdateRow(dataObject, sourceComponent, tableName, delete);
		}
		List<String> targetSpecificTableList=targetComponent.getSpecificTables();
		Iterator<String> targetSpecificItr=targetSpecificTableList.iterator();
		while(targetSpecificItr.hasNext()){
			String tableName=targetSpecificItr.next();
			addAndUpdateRow(dataObject, targetComponent, tableName, add);
		}
		List<String> sourceGenericFields=sourceComponent.getGenericTables();
		Iterator<String> sourceGenericItr=sourceGenericFields.iterator();
		while(sourceGenericItr.hasNext()){
			String tableName=sourceGenericItr.next();
			// A source generic table is kept when it is Form_Component or when its generic field
			// list contains the target type, and its row is overwritten with target values;
			// Form_User_Input and Mc_Camera_Properties are then left untouched. Any other source
			// generic table has its rows deleted.
			if(tableName.equals("Form_Component")||sourceComponent.getGenericFields(tableName).contains(targetType)){
				if(!tableName.equals("Form_User_Input")&&!tableName.equals("Mc_Camera_Properties")){
					addAndUpdateRow(dataObject, targetComponent, tableName, update);
				}
			}
			else{
				addAndUpdateRow(dataObject, sourceComponent, tableName, delete);
			}
		}
		List<String> targetGenericFields=targetComponent.getGenericTables();
		Iterator<String> targetGenericItr=targetGenericFields.iterator();
		while(targetGenericItr.hasNext()){
			String tableName=targetGenericItr.next();
			// Tables that the source also has were already handled in the loop above, so only
			// target generic tables new to this field get rows added.
			if(tableName.equals("Form_Component")||targetComponent.getGenericFields(tableName).contains(sourceType)){
				continue;
			}
			if(!tableName.equals("Form_User_Input") &&!tableName.equals("Mc_Camera_Properties")){
				addAndUpdateRow(dataObject, targetComponent, tableName, add);
			}
		}
		// All queued adds, updates and deletes are written in one call, before any column change
		// is made.
		pers.update(dataObject);
		if(!formComponentBean.getFormBean().isStatelessForm()){
			String tableName=formComponentBean.getFormBean().getTableName();
			String columnName=(String)formComponentRow.get("COLUMN_NAME");
			ColumnDefinition colDef = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName);
			boolean isAltered=false;
			// Example: source 1 cast to target 3 drops any unique key named COLUMN_NAME_UK, then
			// changes the column to a non-unique CHAR of length 350 with no default. Source 5 cast
			// to target 6 makes the column DOUBLE. Pairs not listed leave the column unchanged.
			switch(targetType){
				case 1:
				case 4:
					if(sourceType==3||sourceType==24){
						colDef.setDataType("CHAR");
						colDef.setMaxLength(255);
						isAltered=true;
					}
					break;
				case 3:
				case 24:
					if(sourceType==1||sourceType==4){
						UniqueKeyDefinition ud=com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(tableName).getUniqueKeyDefinitionByName(columnName+"_UK");
						// The unique key is removed in its own ALTER, ahead of the column modify
						// below.
						if(ud!=null){
							AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
							alQuery.removeUniqueKey(columnName+"_UK");
							ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
						}
						colDef.setDataType("CHAR");
						colDef.setMaxLength(350);
						colDef.setUnique(false);
						colDef.setDefaultValue(null);
						isAltered=true;
					}
					break;
				case 5:
					if(sourceType==19||sourceType==7||sourceType==6){
						colDef.setDataType("BIGINT");
						isAltered=true;
					}
					break;
				case 6:
				case 7:
				case 19:
					if(sourceType==5){
						colDef.setDataType("DOUBLE");
						isAltered=true;
					}
					break;
				default:
					break;
			}
			// All column edits made in the switch go out as one modifyColumn ALTER.
			if(isAltered){
				AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
				alQuery.modifyColumn(columnName, colDef);
				ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
			}
		}
	}

	/**
	 * For add, a new row is built from each column map that getTableValueList returns. For update,
	 * each map's values are written into the row that getRow(tableName) returns. For delete, every
	 * row of that table in the DataObject is removed. Any other operation value does nothing.
	 */
	private void addAndUpdateRow(DataObject dataObject,ComponentTables tableComponent,String tableName,int operation) throws DataAccessException{
		if(operation==add){
			Iterator<HashMap<String,Object>> rowItr=tableComponent.getTableValueList(tableName).iterator();
			while(rowItr.hasNext()){
				HashMap<String,Object> rowMap=rowItr.next();
				Row row=new Row(tableName);
				Iterator<String> valueItr=rowMap.keySet().iterator();
				while(valueItr.hasNext()){
					String columnName=valueItr.next();
					row.set(columnName,rowMap.get(columnName));
				}
				dataObject.addRow(row);
			}
		}
		else if(operation==update){
			Iterator<HashMap<String,Object>> rowItr=tableComponent.getTableValueList(tableName).iterator();
			while(rowItr.hasNext()){
				HashMap<String,Object> rowMap=rowItr.next();
				Row row=dataObject.getRow(tableName);
				Iterator<String> valueItr=rowMap.keySet().iterator();
				while(valueItr.hasNext()){
					String columnName=valueItr.next();
					row.set(columnName,rowMap.get(columnName));
				}
				dataObject.updateRow(row);
			}
		}
		else if(operation==delete){
			Iterator<Row> rowItr=dataObject.getRows(tableName);
			while(rowItr.hasNext()){
				dataObject.deleteRow(rowItr.next());
			}
		}
	}
}
