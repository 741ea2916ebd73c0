/*
 * Changes a form field's component type in place. The constructor records the field's current type
 * as the source and the requested type as the target, and castField then reads the field's
 * metadata rows. It deletes rows of tables used only by the old type, adds rows for tables used
 * only by the new type, updates rows of shared tables, and saves everything in one update. For
 * forms backed by a database table, it then changes the column's data type when the type pair
 * needs it. ComponentTables supplies, for each type, its tables and the row values to write, and
 * addAndUpdateRow applies one add, update or delete pass per table.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.edit.form.ColumnDefaultValueProvider;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.filestorage.impl.FormFieldStorageImpl;
import com.zoho.creator.form.schedules.FieldCalculationTask;
import com.zoho.creator.metaobject.ZCDBFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FieldTypeCaster {
	private static final Logger LOGGER = Logger.getLogger(FieldTypeCaster.class.getName());
	private FormComponentBean formComponentBean=null;
	ComponentTables sourceComponent ;
	ComponentTables targetComponent;
	
	/**
	 * sourceType and targetType are taken from the bean at construction, and castField may remap
	 * targetType before it is used.
	 */
	int sourceType;
	int targetType;
	int actualOldComponentType;
	/**
	 * Operation codes passed to addAndUpdateRow and compared there by value.
	 */
	private int add=1;
	private int update=2;
	private int delete=3;
	
	/**
	 * The actual old type is kept apart from sourceType; castField checks it for 15 and 42 when
	 * reading metadata and when altering the column.
	 */
	public FieldTypeCaster(FormComponentBean formComponentBean,int actualOldComponentType)
	{
		this.formComponentBean=formComponentBean;
		sourceType=formComponentBean.getComponentType();
		targetType=formComponentBean.getTargetType();
		this.actualOldComponentType=actualOldComponentType;
	}
	public void castField() throws Exception
	{
		Persistence pers=ZohoCreatorUtil.getPersistence();
		// Metadata is read under the stored component type; display variants map to their base type
		if(actualOldComponentType == 15 || actualOldComponentType == 42)
		{
			formComponentBean.setComponentType(actualOldComponentType);
		}
		else if(sourceType == 100 || sourceType == 101)
		{
			// The bean must be a RelatedFormComponentBean here. For source 1101, for example, the
			// metadata is read as type 29 with display type 1101.
			formComponentBean.setComponentType(12);
			((RelatedFormComponentBean)formComponentBean).setDisplayType(sourceType);
		}
		else if(sourceType == 1100 || sourceType == 1101)
		{
			formComponentBean.setComponentType(29);
			((RelatedFormComponentBean)formComponentBean).setDisplayType(sourceType);
		}
		else if(sourceType == 102 || sourceType == 103)
		{
			formComponentBean.setComponentType(13);
			((RelatedFormComponentBean)formComponentBean).setDisplayType(sourceType);
		}
		DataObject dataObject=PopulationUtil.getFormCompMetaDataObject(formComponentBean);
		// The original type is restored right after the metadata read, so the rest of the method
		// works with sourceType again.
		formComponentBean.setComponentType(this.sourceType);
		Row formComponentRow=dataObject.getFirstRow("Form_Component");
		// These modified details go into the Form_Component row and are saved with the other row
		// changes by pers.update below.
		PopulationUtil.setComponentModifiedDetails(formComponentRow);
		Long formComponentId=(Long) formComponentRow.get("FORM_COMPONENT_ID");
		formComponentBean.setFormComponentId(formComponentId);
		// For type 5, the bean must be a NumberComponentBean and a Form_Number_Field row must
		// exist. Its MAX_LENGTH is copied onto the bean before ComponentTables is built.
		if(sourceType == 5)
		{
			Row formNumberFieldRow=dataObject.getFirstRow("Form_Number_Field");
			((NumberComponentBean)formComponentBean).setMaxLength((Integer)formNumberFieldRow.get("MAX_LENGTH"));
		}
		
		sourceComponent=new ComponentTables(formComponentBean,sourceType,formComponentId);
		
		// Remaps pairs across the two display families: 100 to 1101 becomes 101, and 101 to 1100
		// becomes 100. The target tables and the column switch below both see the remapped value.
		if(sourceType == 100 && targetType == 1101) {
			targetType = 101;
		} else if(sourceType == 101 && targetType == 1100) {
			targetType = 100;
		}
		
		targetComponent=new ComponentTables(formComponentBean,targetType,formComponentId);
		
		// Every row of a table used only by the source type is removed.
		List<String> sourceSpecificList=sourceComponent.getSpecificTables();
		Iterator<String> sourceSpecificItr=sourceSpecificList.iterator();
		while(sourceSpecificItr.hasNext())
		{
			String tableName=sourceSpecificItr.next();
			addAndUpdateRow(dataObject,sourceComponent,tableName,delete);
		}
		
		// Each table used only by the target type gets new rows built from the target's value
		// lists.
		List<String> targetSpecificList=targetComponent.getSpecificTables();
		Iterator<String> targetSpecificItr=targetSpecificList.iterator();
		while(targetSpecificItr.hasNext())
		{
			String tableName=targetSpecificItr.next();
			addAndUpdateRow(dataObject,targetComponent,tableName,this.add);
		}
		
		// A shared source table is cleared when the target type is not among the types that use
		// it. Otherwise its rows get target values, except Form_User_Input and
		// Mc_Camera_Properties, which keep their rows. Form_Component is never cleared.
		List<String> sourceGenericFields =sourceComponent.getGenericTables();
		Iterator<String> sourceGenericItr=sourceGenericFields.iterator();
		while(sourceGenericItr.hasNext())
		{
			String tableName=sourceGenericItr.next();
			if(!tableName.equals("Form_Component") && !sourceComponent.getGenericFields(tableName).contains(this.targetType))
			{
				addAndUpdateRow(dataObject, sourceComponent, tableName, delete);
			}
			else
			{
				if(!tableName.equals("Form_User_Input") && !tableName.equals("Mc_Camera_Properties"))
					addAndUpdateRow(dataObject, targetComponent, tableName, update);
			}
		}
		
		// A target table whose type list lacks the source type had no rows for this field, so rows
		// are added. Form_Component, Form_User_Input and Mc_Camera_Properties are skipped.
		List<String> targetGenericFields =targetComponent.getGenericTables();
		Iterator<String> targetGenericItr=targetGenericFields.iterator();
		while(targetGenericItr.hasNext())
		{
			String tableName=targetGenericItr.next();
			if(!tableName.equals("Form_Component") && !targetComponent.getGenericFields(tableName).contains(this.sourceType))
			{
				if(!tableName.equals("Form_User_Input") && !tableName.equals("Mc_Camera_Properties")) 
					addAndUpdateRow(dataObject, targetComponent, tableName, add);
			}
		}
		// All deletes, adds and updates from the passes above are written together in this single
		// update.
		pers.update(dataObject);
		// Only forms that are not stateless have a backing table whose column may need changing.
		if(formComponentBean.getFormBean().isStatelessForm() == false)
		{
			String tableName=formComponentBean.getFormBean().getTableName();
			String columnName = (String) formComponentRow.get("COLUMN_NAME");
			// The column definition is looked up by the form's table name and the COLUMN_NAME
			// stored on the Form_Component row.
			ColumnDefinition colDef=com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName);
			boolean isAltered = false;
			switch(this.targetType)
			{
                // Casting 3 or 24 to 1 or 4 narrows the column to CHAR(255); for example, source 3
                // with target 1 sets isAltered.
                case 1:
                case 4:
                	if(this.sourceType == 3 || this.sourceType == 24)
                	{
        				colDef.setDataType("CHAR");
        				colDef.setMaxLength(255);
        				isAltered = true;
                	}
        			break;
                case 3:
   				case 24:
   					// Going from 1 or 4 to 3 or 24 drops the column's unique key, if any, and
   					// widens it to non-unique CHAR(65535) with a default from
   					// ColumnDefaultValueProvider. The unique key is named column name plus "_UK",
   					// and it is removed only when the actual old type is neither 15 nor 42.
   					if(this.sourceType == 1 || this.sourceType == 4) {
   						
			        	if(actualOldComponentType != 15 && actualOldComponentType != 42)
			        	{
			        		UniqueKeyDefinition ud =com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(tableName).getUniqueKeyDefinitionByName(columnName+"_UK");
			        		if(ud!=null)
			        		{
			        			AlterTableQuery alQuery=new AlterTableQueryImpl(tableName);
			        			alQuery.removeUniqueKey(columnName+"_UK");
			        			ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
			        		}
			        	}
   						colDef.setDataType("CHAR");
   						colDef.setMaxLength(65535);
   						colDef.setUnique(false);
  						colDef.setDefaultValue(ColumnDefaultValueProvider.getInstance().getDefaultValue(ZCDBFormField.ComponentType.fromValue(targetType), formComponentBean.getIsUnique().booleanValue(), formComponentBean.getLabelName()));
   						isAltered = true;
   					}
   					break;
                // Casting 19, 7 or 6 to 5 makes the column BIGINT. Any source and target pair not
                // listed in this switch leaves isAltered false, so no DDL runs.
                case 5:
                	if(this.sourceType == 19 || this.sourceType == 7 || this.sourceType == 6) {
    					colDef.setDataType("BIGINT");
    					isAltered = true;
                	}
                	break;
                case 6:
               	case 7:
               	case 19:
               		// Casting 5 to 6, 7 or 19 makes the column DOUBLE.
               		if(this.sourceType == 5) {
    					colDef.setDataType("DOUBLE");
    					isAltered = true;
                	}
                	break;
                default:
                	break;
			}
			// For an old type of 15, a formula scheduler is registered for this field before the
			// column is dropped and re-added. For 42, the column is dropped and re-added and then
			// the barcode job is queued. Any other type has its column modified in place.
			if(isAltered) {
				if(actualOldComponentType == 15) { //formula field
					List formulaList = new ArrayList();
					formulaList.add(formComponentBean.getFormComponentId());
					AppScriptUtil.addFormulaScheduler(formulaList);
					FieldPopulation.dropAndAddColumn(colDef, tableName);
				} else if(actualOldComponentType == 42) {
					FieldPopulation.dropAndAddColumn(colDef, tableName);
					handleBarcodeTypeChangePostProcess(formComponentBean);
				} else {
					AlterTableQuery alQuery=new AlterTableQueryImpl(tableName);
					alQuery.modifyColumn(columnName, colDef);
					ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
				}
			}
		}
		
	}
	/**
	 * With add, each value map becomes a new row. With update, each map is written onto the row
	 * that dataObject.getRow(tableName) returns. With delete, the value lists are ignored and
	 * every row of that table in the data object is removed.
	 */
	private void addAndUpdateRow(DataObject dataObject,ComponentTables tableComponent,String tableName,int operation) throws DataAccessException
	{
		if(operation==this.add)
		{
			List<HashMap<String, Object>> values = tableComponent.getTableValueList(tableName);
			Iterator<HashMap<String, Object>> rowItr = values.iterator();
			while (rowItr.hasNext()) {
				HashMap<String, Object> rowMap = rowItr.next();
				Row row = new Row(tableName);
				Iterator<String> valueItr = rowMap.keySet().iterator();
				while (valueItr.hasNext()) {
					String columnName = (String) valueItr.next();
					row.set(columnName, rowMap.get(columnName));
				}
				dataObject.addRow(row);
			}
		}
		else if(operation==this.update)
		{
			List<HashMap<String, Object>> values = tableComponent.getTableValueList(tableName);
			Iterator<HashMap<String, Object>> rowItr = values.iterator();
			while (rowItr.hasNext()) {
				HashMap<String, Object> rowMap = rowItr.next();
				Row row = dataObject.getRow(tableName);
				Iterator<String> valueItr = rowMap.keySet().iterator();
				while (valueItr.hasNext()) {
					String columnName = (String) valueItr.next();
					row.set(columnName, rowMap.get(columnName));
				}
				dataObject.updateRow(row);
			}
		}
		else if(operation==this.delete)
		{
			
			Iterator<Row> rowItr = dataObject.getRows(tableName);
			while (rowItr.hasNext()) {
				dataObject.deleteRow(rowItr.next());
			}
		}
	}
	
	/**
	 * Queues barcode recalculation and image generation for this one field. If queuing fails, all
	 * stored files of the field are deleted instead, and failures from either step are logged, not
	 * passed back to castField.
	 */
	private void handleBarcodeTypeChangePostProcess(FormComponentBean formComponentBean) {
		try{
			
			Set<Long> barcodeCompsSet = new HashSet<Long>();
			barcodeCompsSet.add(formComponentBean.getFormComponentId());
			FieldCalculationTask.triggerFieldJob(CPAEnums.FieldComputationJobType.BARCODE_CALCULATION_AND_IMG_GENERATION, formComponentBean.getFormBean().getFormID(), barcodeCompsSet);
		}catch(Exception ex){
			LOGGER.log(Level.SEVERE, "Exception in registering recalculating barcode for AppId-{0},FormId-{1},FieldId-{2}...", new Object[]{formComponentBean.getFormBean().getAppBean().getAppID(), formComponentBean.getFormBean().getFormID(), formComponentBean.getFormComponentId()});
			LOGGER.log(Level.SEVERE, "Exception in registering recalculating barcode is-", ex);
			FormBean formBean = formComponentBean.getFormBean();
			try{
				FormFieldStorageImpl formFieldStorageImpl = new FormFieldStorageImpl(formBean.getAppBean().getAppID(), formBean.getFormID(), formComponentBean.getFormComponentId());
				formFieldStorageImpl.deleteAllFilesInFormField();
			}catch(Exception ex2){
				LOGGER.log(Level.SEVERE, "Exception in deleting barcode field images for AppId-{0},FormId-{1},FieldId-{2}...", new Object[]{formBean.getAppBean().getAppID(), formBean.getFormID(), formComponentBean.getFormComponentId()});
				LOGGER.log(Level.SEVERE, "Exception in deleting barcode field images is-", ex2);
			}
		}
	}
}
