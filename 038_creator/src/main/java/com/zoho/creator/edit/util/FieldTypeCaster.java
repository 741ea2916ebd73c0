/*
 * Changes the stored type of one form field from the bean's component type to its target type.
 * castField loads the field's metadata rows into one DataObject and builds a ComponentTables for
 * the source type and one for the target type. It passes each table name to addAndUpdateRow to
 * delete, add or overwrite rows, then writes everything with one persistence update. Unless the
 * form is stateless, some type pairs then also change the backing column, either in place or, for
 * formula fields, by scheduling the formula and dropping and re-adding the column.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FieldTypeCaster {
    private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(FieldTypeCaster.class.getName());
    private FormComponentBean formComponentBean = null;
    /**
     * Both are built in castField from the same bean and form component id. sourceComponent lists
     * the tables to clear, and targetComponent supplies the rows to write.
     */
    ComponentTables sourceComponent, targetComponent;
    /**
     * Both are taken from the bean at construction. castField can rewrite targetType for two
     * pairs, and the rewritten value drives the target tables and the column switch.
     */
    int sourceType, targetType;
    boolean isFormula = false;
    /**
     * Operation codes read by addAndUpdateRow; any other value makes it do nothing.
     */
    private int add = 1,update = 2,delete = 3;
    public FieldTypeCaster(FormComponentBean formComponentBean, boolean isFormulaField) {
    	this.formComponentBean = formComponentBean;
    	sourceType = formComponentBean.getComponentType();
    	targetType = formComponentBean.getTargetType();
    	isFormula = isFormulaField;
	}
    /**
     * The metadata is written before the column is changed, so a failure in the alter step happens
     * after pers.update has already stored the new type's rows.
     */
    public void castField() throws Exception {
        Persistence pers = ZohoCreatorUtil.getPersistence();
        //Metadata is fetched with the stored component type; the bean's own type is restored afterwards
        if (isFormula) {
        	// The formula branch wins over the others, so a formula field never gets a display
        	// type set here.
        	formComponentBean.setComponentType(15);
        }
        else if (sourceType == 100 || sourceType == 101) {
            // These branches cast to RelatedFormComponentBean, so for these source codes the bean
            // must be of that class or the cast throws ClassCastException.
            formComponentBean.setComponentType(12);
        	((RelatedFormComponentBean)formComponentBean).setDisplayType(sourceType);
        }
        else if (sourceType == 1100 || sourceType == 1101) {
        	formComponentBean.setComponentType(29);
        	((RelatedFormComponentBean)formComponentBean).setDisplayType(sourceType);
        }
        else if ( sourceType == 102 || sourceType == 103) {
        	formComponentBean.setComponentType(13);
        	((RelatedFormComponentBean)formComponentBean).setDisplayType(sourceType);
        }
		DataObject dataObject = PopulationUtil.getFormCompMetaDataObject(formComponentBean);
		formComponentBean.setComponentType(sourceType);
    	Row formComponentRow = dataObject.getFirstRow("Form_Component");
    	PopulationUtil.setComponentModifiedDetails(formComponentRow);
    	// The Form_Component row's id is copied back into the bean, and the same id keys both
    	// ComponentTables instances.
    	Long formComponentId = (Long) formComponentRow.get("FORM_COMPONENT_ID");
		formComponentBean.setFormComponentId(formComponentId);
		// For source type 5 the bean must be a NumberComponentBean. Its max length is loaded from
		// the stored Form_Number_Field row before the source tables are built.
		if( sourceType == 5) {
    		Row formNumberFieldRow = dataObject.getFirstRow("Form_Number_Field");
    		((NumberComponentBean)formComponentBean).setMaxLength((Integer) formNumberFieldRow.get("MAX_LENGTH"));
    	}
    	sourceComponent = new ComponentTables(formComponentBean, sourceType, isFormula, formComponentId);

    	// Example: source 100 with target 1101 is treated as target 101, and source 101 with
    	// target 1100 as target 100. targetType keeps the rewritten value for the rest of the
    	// method.
    	if (sourceType == 100 && targetType == 1101) {
    		targetType = 101;
    	}
    	else if (sourceType == 101 && targetType == 1100) {
    		targetType = 100;
    	}
    	targetComponent = new ComponentTables( formComponentBean , targetType, isFormula, formComponentId);
    	//removing sourceComponent's specific table values
		List<String> sourceSpecificTableList = sourceComponent.getSpecificTables();
		Iterator<String> sourceSpecificItr = sourceSpecificTableList.iterator();
		while (sourceSpecificItr.hasNext()) {
            String tableName = sourceSpecificItr.next();
        	// Deletes every row of that table that dataObject currently holds.
        	addAndUpdateRow(dataObject, sourceComponent, tableName, delete);
        }
		//Bringing data from targetcomponent's specific tables into dataObject
		List<String> targetSpecificTableList = targetComponent.getSpecificTables();
        Iterator<String> targetSpecificItr = targetSpecificTableList.iterator();
        while (targetSpecificItr.hasNext()) {
            String tableName = targetSpecificItr.next();
			// Target-specific rows are new Row objects built from ComponentTables' maps, so
			// pers.update inserts them.
			addAndUpdateRow(dataObject, targetComponent, tableName, add);
		}
        //Removing source rows of generic tables the target doesn't share, updating the shared ones.
        List<String> sourceGenericFields = sourceComponent.getGenericTables();
        Iterator<String> sourceGenericItr = sourceGenericFields.iterator();
        while (sourceGenericItr.hasNext()) {
        	String tableName = sourceGenericItr.next();
        	//Removing source rows
			if (!tableName.equals("Form_Component") && !sourceComponent.getGenericFields(tableName).contains(targetType)) {
				addAndUpdateRow(dataObject, sourceComponent, tableName, delete);
			}else {
				//Updating row values.
				if( !tableName.equals("Form_User_Input") && !tableName.equals("Mc_Camera_Properties")) {
					addAndUpdateRow(dataObject, targetComponent, tableName, update);
            	}
			}
		}
        //Bringing values from target's generic tables which are newly added so not available in dataobject
        List<String> targetGenericFields = targetComponent.getGenericTables();
        Iterator<String> targetGenericItr = targetGenericFields.iterator();
        while (targetGenericItr.hasNext()) {
        	String tableName = targetGenericItr.next();
			// Only generic tables whose field-type list lacks the source type are added, because
			// the source never had those rows. Tables the source shared were already handled by
			// the update pass above.
			if (!tableName.equals("Form_Component") && !targetComponent.getGenericFields(tableName).contains(sourceType)) {
            	if( !tableName.equals("Form_User_Input") && !tableName.equals("Mc_Camera_Properties")) {
	               	addAndUpdateRow(dataObject, targetComponent, tableName, add);
            	}
			}
		}
        // All the deletes, inserts and updates collected above are written in this one call.
        pers.update(dataObject);
        if(!formComponentBean.getFormBean().isStatelessForm()) {  //stateless forms have no table column to alter
        	String tableName = formComponentBean.getFormBean().getTableName();
        	String columnName = (String) formComponentRow.get("COLUMN_NAME");
        	// colDef is changed in memory below, and it reaches the database only if isAltered
        	// becomes true.
        	ColumnDefinition colDef = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName);
        	boolean isAltered=false;
	    	// Only the pairs listed below change the column. Any other pair, including an
	    	// unchanged type, leaves isAltered false and skips the alter.
	    	switch (targetType) {
	    	 	case 1:
	    	 	case 4:
	    	 		if (sourceType == 3 || sourceType == 24) {
	                    colDef.setDataType("CHAR");
	                    colDef.setMaxLength(255);
	                    isAltered = true;
	            	}
	            	break;
	    	 	case 3:
	    	 	case 24:
	    	 		if (sourceType == 1 || sourceType == 4) {
	                    UniqueKeyDefinition ud=null;
	                    // For formula fields the unique key lookup is skipped, so ud stays null
	                    // and no key is removed.
	                    if(!isFormula) {
	                    	ud = MetaDataUtil.getTableDefinitionByName(tableName).getUniqueKeyDefinitionByName(columnName+"_UK");
	                    }
	                    // The unique key named after the column plus "_UK" is removed before the
	                    // column becomes a 65535-length CHAR with no uniqueness and no default.
	                    if(ud != null) {
	                    	AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
	                        alQuery.removeUniqueKey(columnName+"_UK");
	                        ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
	                    }
	                    colDef.setDataType("CHAR");
	                    colDef.setMaxLength(65535);
	                    colDef.setUnique(false);
	                    colDef.setDefaultValue(null);
	                    isAltered = true;
	            	}
	            	break;
	    	 	case 5:
		 			// Example: source 6 to target 5 sets BIGINT, and source 5 to target 6 sets
		 			// DOUBLE in the next case.
		 			if (sourceType == 19 || sourceType == 7 || sourceType == 6) {
	                    colDef.setDataType("BIGINT");
	                    isAltered = true;
	            	}
			        break;
	            case 6:
	            case 7:
	            case 19:
	                if (sourceType == 5) {
	                    colDef.setDataType("DOUBLE");
	                    isAltered = true;
	            	}
			        break;
	            default:
	                break;
	    	 }
        	if(isAltered) {
        		// For a formula field, its id is queued with the formula scheduler and the column
        		// is replaced through dropAndAddColumn. Any other field keeps its column and
        		// modifies it in place.
        		if(isFormula) {
        			List formulaList = new ArrayList();
        			formulaList.add(formComponentBean.getFormComponentId());
        			AppScriptUtil.addFormulaScheduler(formulaList);
        			FieldPopulation.dropAndAddColumn(colDef, tableName);
        		}
        		else {
                    AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
                    alQuery.modifyColumn(columnName, colDef);
                    ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
        		}
		  	}
       }
	}
    /**
     * Applies one operation to one table in dataObject. add turns each map from getTableValueList
     * into a new Row, update copies each map onto the existing row for that table, and delete
     * removes all of that table's rows.
     */
    private void addAndUpdateRow(DataObject dataObject, ComponentTables tableComponent, String tableName, int operation) throws DataAccessException {
		if( operation == add ) {
			Iterator<HashMap<String,Object>> rowItr = tableComponent.getTableValueList(tableName).iterator();
			while( rowItr.hasNext() ) {
				HashMap<String, Object> rowMap = rowItr.next();
				Row row = new Row(tableName);
				Iterator<String> valueItr = rowMap.keySet().iterator();
				while( valueItr.hasNext() ) {
					String columnName = valueItr.next();
					row.set(columnName, rowMap.get(columnName));
				}
				dataObject.addRow(row);
			}
		}
		else if( operation == update ) {
			Iterator<HashMap<String,Object>> rowItr = tableComponent.getTableValueList(tableName).iterator();
			while( rowItr.hasNext() ) {
				HashMap<String, Object> rowMap = rowItr.next();
				// Each map's columns are set on the row getRow returns for this table, and
				// updateRow then marks that row as changed.
				Row row = dataObject.getRow(tableName);
				Iterator<String> valueItr = rowMap.keySet().iterator();
				while( valueItr.hasNext() ) {
					String columnName = valueItr.next();
					row.set(columnName, rowMap.get(columnName));
				}
				dataObject.updateRow(row);
			}
		}
		else if( operation == delete ) {
			Iterator<Row> rowItr = dataObject.getRows(tableName);
			while( rowItr.hasNext() ) {
				dataObject.deleteRow(rowItr.next());
			}
		}
    }
}
