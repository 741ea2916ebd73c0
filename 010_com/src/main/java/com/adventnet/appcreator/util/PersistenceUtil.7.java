package com.adventnet.appcreator.util;
import com.adventnet.appcreator.nview.NViewUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormEnums;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PersistenceUtil {
    
    /**
     * Does nothing unless dobj holds a Form row. It builds table "t_<formId>" with a BIGINT key
     * "t_<formId>_PK" filled by generator "t_<formId>_UG", e.g. form 42 gives t_42, t_42_PK and
     * t_42_UG. It adds one column per non-select component, then handles select fields, the link
     * id and the auto increment field.
     */
    public static void createFormTables(DataObject dobj,long appId,String appUser) throws DataAccessException, MetaDataException, SQLException, Exception 
    {
        if(dobj.containsTable("Form")) {
            // create Form tables
            Row formRow = dobj.getRow("Form");
            Long formId = (Long)dobj.getValue("Form","FORM_ID",formRow);
			Row pageRow =  dobj.getRow("Page_Component");
			Long pageId = (Long)dobj.getValue("Page_Component","PAGE_ID",pageRow);
            
            StringBuffer temp = new StringBuffer();
            temp.append("t_");
            temp.append(formId);
            String tableName =temp.toString();
            
            TableDefinition td =new TableDefinition();
            td.setTableName(tableName);
            //new column define
            
            ColumnDefinition cd =new ColumnDefinition();
            String pkName = tableName + "_PK";
            cd.setColumnName(pkName);
            cd.setDataType("BIGINT");
            
            UniqueValueGeneration uvg =new UniqueValueGeneration();
            String ugName = tableName +"_UG";
            uvg.setGeneratorName(ugName);
            
            cd.setUniqueValueGeneration(uvg);
            td.addColumnDefinition(cd);
            
            //Adding RECORD_TYPE column
            if(!FormEnums.FormCategory.isInlineForm((Integer) formRow.get("CATEGORY")) && !FormEnums.FormCategory.isListHiddenForm((Integer) formRow.get("CATEGORY"))) {
                ColumnDefinition recordTypeColumn = new ColumnDefinition();
                recordTypeColumn.setColumnName("RECORD_TYPE");
                recordTypeColumn.setDataType("INTEGER");
				recordTypeColumn.setDefaultValue(2);
                recordTypeColumn.setNullable(false);
                td.addColumnDefinition(recordTypeColumn);
            }
            
            PrimaryKeyDefinition pkd =new PrimaryKeyDefinition();
            pkd.setName(pkName);
            pkd.addColumnName(pkName);
            td.setPrimaryKey(pkd);
            
            //new column define end
            
            //getting the Form_Component rows that are not select fields
            Criteria fCIterCrit = new Criteria(new Column("Form_Component","COMPONENT_TYPE"),Integer.valueOf(12),1);
            Iterator fCIter=dobj.getRows("Form_Component",fCIterCrit);
            
            while(fCIter.hasNext()) {
                Row fcRow = (Row)fCIter.next();
                td.addColumnDefinition(appendColumntoTable(dobj, fcRow)); 
            }
        
            // The table has to exist before the unique constraint below is added through an alter
            // query, and before the form row records its table name.
            AppCreatorUtil.getPersistence().createTable("appcreatorgen",td);
            //Generating unique constraint after the table is created
            boolean isUnique=false;
            AlterTableQuery uniqQuery = null;
            Iterator uniqueIter=dobj.getRows("Form_Component",fCIterCrit);
            while(uniqueIter.hasNext()) {
            Row fcRow = (Row)uniqueIter.next();
            int fcType =(Integer)fcRow.get("COMPONENT_TYPE");
            String columnName = (String) fcRow.get("COLUMN_NAME");
            if(fcType == 1) {
                Boolean isUniq=(Boolean)fcRow.get("IS_UNIQUE");
                if(isUniq !=null){
                    isUnique = isUniq;
                }
                if(isUnique){
                    List uniqueCols = new ArrayList();
                    uniqueCols.add(columnName);               
                    String constraintName= columnName+"_UK";
                    TableDefinition tn=MetaDataUtil.getTableDefinitionByName(tableName);
                    tn.getUniqueKeyDefinitionByName(constraintName);
                    if(isUnique) { 
                        uniqQuery = new AlterTableQueryImpl(tableName,4);
                        uniqQuery.setUniqueCols(uniqueCols);
                        uniqQuery.setConstraintName(constraintName);
                        AppCreatorUtil.getPersistence().alterTable(uniqQuery);
                        break;
                    } 
                }
               }  
            }
         
            //Start:updating form table name to formrow
            WritableDataObject updateObject = (WritableDataObject)DataAccess.constructDataObject();
            updateObject.addRow(formRow);
            updateObject.clearOperations();
            Row updateRow = (Row)formRow.clone();
            updateRow.set("TABLE_NAME",tableName);
            updateObject.updateRow(updateRow);
            AppCreatorUtil.getPersistence().update(updateObject);
            //End of updating formRow

            // checking for select fields
            fCIterCrit = new Criteria(new Column("Form_Component","COMPONENT_TYPE"),Integer.valueOf(12),0);
            Iterator componentIter = dobj.getRows("Form_Component",fCIterCrit);
            while(componentIter.hasNext()) {
                Row fcRow = (Row)componentIter.next();
                Long fcId = (Long)fcRow.get("FORM_COMPONENT_ID");
                
                String tempColumnName =(String) fcRow.get("LABEL_NAME");
                String columnNameForComp = AppCreatorUtil.replaceSpace(tempColumnName);
                String columnName = null;
                // This naming rule must match the one in appendColumntoTable. A label equal to
                // SEQUENCE_NUMBER in any case is used unchanged, and every other label is combined
                // with the component id.
                if(!columnNameForComp.equalsIgnoreCase("SEQUENCE_NUMBER")) {
                    columnName = AppCreatorUtil.getModifiedFormString(columnNameForComp,fcId);
                }
                else {
                    columnName = columnNameForComp;
                }
                // Each select component needs a Form_Select row with a non-null SELECT_TYPE,
                // otherwise unboxing below throws a NullPointerException.
                Row formSelectRow = dobj.getRow("Form_Select",fcRow);
                Integer selectType = (Integer) formSelectRow.get("SELECT_TYPE");
                
                int selectTypeValue = selectType.intValue();
				 
                Long optionID = null;
				String childTableName=null;
                // One timestamp is shared by every row created for this select component.
                Timestamp creationTime = new Timestamp(System.currentTimeMillis());
                // checking for normal select non-form. Normal select option component, with no ref to any forms.
                if(selectTypeValue == 1) {
                    // creating a form for select options and updating the ref id for the parent component
                    
                        // generating new rows of page component and form
                        DataObject newObject = DataAccess.constructDataObject();
                        
                        // inserting page component
                        Row newPageCompRow = new Row("Page_Component");
                        newPageCompRow.set("PAGE_ID",new Long(0));
                        newPageCompRow.set("SEQUENCE_NUMBER",new Integer(0));
                        newPageCompRow.set("COMPONENT_NAME",columnName);
                        newPageCompRow.set("DISPLAY_NAME",columnName);
                        newPageCompRow.set("CREATION_TIME",creationTime);
                        newPageCompRow.set("IS_SYSTEM_COMPONENT",true);                        
                        newPageCompRow.set("APPLICATION_ID",appId);
                        
                        // inserting to form
                        Row newFormRow = new Row("Form");
                        // The new form shares its id with the new page component row.
                        newFormRow.set("FORM_ID",newPageCompRow.get("PAGE_COMPONENT_ID"));
                        // Giving the hidden form the LIST_HIDDEN_FORM category means its recursive
                        // table build skips the RECORD_TYPE column.
                        newFormRow.set("CATEGORY",Integer.valueOf(FormEnums.FormCategory.LIST_HIDDEN_FORM.getFormCategory()));
                                        
                        newObject.addRow(newPageCompRow);
                        newObject.addRow(newFormRow);
                        
                         
                        //adding name field
                        String listColumnName = columnName+"_NAME";
                        Row newFormComponentRow = new Row("Form_Component");
                        newFormComponentRow.set("FORM_ID",newFormRow.get("FORM_ID"));
                        newFormComponentRow.set("LABEL_NAME",listColumnName);
                        newFormComponentRow.set("IS_MANDATORY",new Boolean(true));
                        // Because the name field is mandatory, unique and of type 1, the recursive
                        // table build gives its column a unique constraint.
                        newFormComponentRow.set("IS_UNIQUE",new Boolean(true));
                        newFormComponentRow.set("SEQUENCE_NUMBER",new Integer(1));
                        newFormComponentRow.set("COMPONENT_TYPE",Integer.valueOf(1));
                        newFormComponentRow.set("MODEL_TYPE",Integer.valueOf(FieldEnums.FieldModelType.getModelTypeForComponentType(1)));
                        newFormComponentRow.set("VISIBILITY_TYPE", Integer.valueOf(1));
                        newFormComponentRow.set("CREATION_TIME",creationTime);

                        newObject.addRow(newFormComponentRow);
                        
                        Row newTextFieldRow = new Row("Form_Text_Field");
                        newTextFieldRow.set("FORM_COMPONENT_ID",newFormComponentRow.get("FORM_COMPONENT_ID"));
                        // This length becomes the CHAR length of the name column in the hidden
                        // form's table.
                        newTextFieldRow.set("MAX_LENGTH",new Integer(250));
                        newTextFieldRow.set("TEXT_WIDTH",new Integer(20));
                        
                        newObject.addRow(newTextFieldRow);
                        
                        Row newSimpleFieldRow = new Row("Form_Simple_Field");
                        newSimpleFieldRow.set("FORM_COMPONENT_ID",newTextFieldRow.get("FORM_COMPONENT_ID"));
                        
                        newObject.addRow(newSimpleFieldRow);
                        
                        
                        //adding sequence number field
                        Row newSeqRow = new Row("Form_Component");
                        newSeqRow.set("FORM_ID",newFormRow.get("FORM_ID"));
                        // With this label the column keeps the plain name SEQUENCE_NUMBER in the
                        // child table.
                        newSeqRow.set("LABEL_NAME","SEQUENCE_NUMBER");
                        newSeqRow.set("IS_MANDATORY",new Boolean(true));
                        newSeqRow.set("SEQUENCE_NUMBER",new Integer(2));
                        newSeqRow.set("COMPONENT_TYPE",Integer.valueOf(5));
                        newSeqRow.set("MODEL_TYPE",Integer.valueOf(FieldEnums.FieldModelType.getModelTypeForComponentType(5)));
                        newSeqRow.set("VISIBILITY_TYPE", Integer.valueOf(1));
                        newSeqRow.set("CREATION_TIME",creationTime);

                        newObject.addRow(newSeqRow);
                        
                        Row newNumberFieldRow = new Row("Form_Number_Field");
                        newNumberFieldRow.set("FORM_COMPONENT_ID",newSeqRow.get("FORM_COMPONENT_ID"));
                        newNumberFieldRow.set("MAX_LENGTH",new Integer(250));
						newNumberFieldRow.set("TEXT_WIDTH",new Integer(20));
                        
                        newObject.addRow(newNumberFieldRow);
                        
                        
                        // The hidden form contains only type 1 and type 5 components and no type
                        // 12 select, so the recursive createFormTables call on it goes only one
                        // level deep. It gets its own table, name field column and unique key.
                        DataObject createdObject = AppCreatorUtil.getPersistenceLite().add(newObject);
						//Creating table for the Select List Hidden Form
						createFormTables(createdObject, appId, appUser);
						// retrieving the form and Form components row from the data object
						Long fmId = (Long)createdObject.getValue("Form","FORM_ID",createdObject.getRow("Form"));
                        // The nview is created only after the hidden form's table exists.
                        NViewUtil.createFormNview(fmId);
                        Row newCompRow = createdObject.getRow("Form_Component",new Criteria(new Column("Form_Component","LABEL_NAME"),listColumnName,0));
                    
						// adding an selectOption row for the nested form
                        Row selectOptionRow = new Row("Form_Select_Option");
                        selectOptionRow.set("FORM_COMPONENT_ID",formSelectRow.get("FORM_COMPONENT_ID"));
                        selectOptionRow.set("REF_FORM_COMPONENT_ID",newCompRow.get("FORM_COMPONENT_ID"));
                        DataObject relatedObject = DataAccess.constructDataObject();
                        relatedObject.addRow(selectOptionRow);
                        // OPTION_ID and the component id are read from the returned object, not
                        // from selectOptionRow.
                        DataObject resultObject = AppCreatorUtil.getPersistence().add(relatedObject);
                        
                        Row selOptionRow = resultObject.getRow("Form_Select_Option");
						childTableName = TableGenerationUtil.getTableNameForFormComponent((Long)newCompRow.get("FORM_COMPONENT_ID"));

                        optionID = (Long)selOptionRow.get("OPTION_ID");
						// Links the parent form's table with the hidden form's table. The returned
						// table name is then stored on the select option row, using the same
						// clear-and-update pattern as the form row.
						String relTableName = TableGenerationUtil.createRelationshipTables(tableName,childTableName,(Long)selOptionRow.get("FORM_COMPONENT_ID"),(Long)newCompRow.get("FORM_COMPONENT_ID"),true);
  				
						WritableDataObject formSelectOptionObject = (WritableDataObject)DataAccess.constructDataObject();
						formSelectOptionObject.addRow(selOptionRow);
						formSelectOptionObject.clearOperations();
						Row updateRow1 = (Row)selOptionRow.clone();
						updateRow1.set("TABLE_NAME",relTableName);
						formSelectOptionObject.updateRow(updateRow1);
						AppCreatorUtil.getPersistence().update(formSelectOptionObject);
                }
            }

			//adding link_id field to the form
			TableGenerationUtil.addFormLinkId(formId);
			//adding the auto increment field to the form
			TableGenerationUtil.addAutoIncrementField(formRow);
            
            return;
        }
    }
    
    /**
     * Builds the column for one non-select component from its type. As a side effect it persists
     * the chosen COLUMN_NAME back to the component row. Types not listed below, like 14, leave the
     * data type unset.
     */
    private static ColumnDefinition appendColumntoTable(DataObject dobj,Row fcRow) throws DataAccessException, MetaDataException, SQLException 
    {
        Long fcId = (Long)fcRow.get("FORM_COMPONENT_ID");
        int fcType =(Integer)fcRow.get("COMPONENT_TYPE");
        String tempColumnName =(String) fcRow.get("LABEL_NAME");
        Boolean isUniq=(Boolean)fcRow.get("IS_UNIQUE");
        String columnNameForComp = AppCreatorUtil.replaceSpace(tempColumnName);
        String columnName = null;
        AlterTableQuery uniqQuery = null;
        // A label equal to SEQUENCE_NUMBER in any case keeps its plain name. Every other label is
        // combined with the component id so that columns stay distinct. createFormTables applies
        // the same rule to select fields.
        if(!columnNameForComp.equalsIgnoreCase("SEQUENCE_NUMBER")) {
            columnName = AppCreatorUtil.getModifiedFormString(columnNameForComp,fcId);
        }
        else {
            columnName = columnNameForComp;
        }
        
        ColumnDefinition cd =new ColumnDefinition();
        cd.setColumnName(columnName);
        // component type 14 leaves the column's data type unset
        if (fcType == 14) {
        }
        else if( fcType == 1 || fcType == 2 || fcType == 4) { //text or email field
            
            Row textRow = dobj.getRow("Form_Text_Field", fcRow);
            Integer maxLength = (Integer)textRow.get("MAX_LENGTH");
            cd.setDataType("CHAR");
            cd.setMaxLength(maxLength);
            if(fcType == 4) {
                //For email field
                Row emailRow = dobj.getRow("Form_Email_Field",textRow);
                Object emailValue= emailRow.get("INITIAL_VALUE");
                if(emailValue != null)
                {
                    cd.setDefaultValue(emailValue.toString());
                }
            }
            else {
            	Row simpleFieldRow = dobj.getRow("Form_Simple_Field",textRow);
                Object initialValue = null;
                // A text field without a Form_Simple_Field row simply gets no default.
                if(simpleFieldRow != null) {
                    initialValue = simpleFieldRow.get("INITIAL_VALUE");
                }               
                if(initialValue != null)
                {
                    cd.setDefaultValue(initialValue.toString());
                }
                
            }
        }
        else if(fcType == 8) {      // for phone  field
            
            Row phoneRow = dobj.getRow("Form_Phone_Field", fcRow);
            cd.setDataType("CHAR");
        }
        else if (fcType == 5 || fcType==16 || fcType==7 || fcType == 6) { //number fields
            Row numberRow = dobj.getRow("Form_Number_Field", fcRow);
            String initialValue = (String) numberRow.get("INITIAL_VALUE");
            int maxLength = (Integer) numberRow.get("MAX_LENGTH");
            int decimalLength = (Integer)numberRow.get("DECIMAL_LENGTH");
            cd.setMaxLength(maxLength);
            // Any positive decimal length makes the column DOUBLE. Zero or less makes it BIGINT.
            if ( decimalLength > 0)
            {
                cd.setDataType("DOUBLE");
                if(initialValue != null)
                {
                    // The initial value must parse as a number, e.g. "12.5" gives 12.5. A
                    // non-numeric string throws NumberFormatException.
                    cd.setDefaultValue(new Double(initialValue));
                }
            }
            else
            {
                cd.setDataType("BIGINT");
                if(initialValue !=null) {
                 // Here the value must be a whole number, e.g. "12" gives 12. A value such as
                 // "12.5" throws NumberFormatException.
                 cd.setDefaultValue(new Long(initialValue));
                }
            }
        }
        else if (fcType == 9) { //checkbox
            // if its checkbox, we have to make the datatype boolean for the column.
            Row checkBoxRow = dobj.getRow("Form_Check_Box",fcRow);
            cd.setDataType("BOOLEAN");
            cd.setMaxLength(5);
            // Checkbox columns always default to false.
            cd.setDefaultValue(Boolean.valueOf(false));            
        }
        else if(fcType == 3) {
            // if its text area, we have to make the datatype as char and need to have max_length has 500.
            Row textAreaRow = dobj.getRow("Form_Text_Area",fcRow);
            cd.setDataType("CHAR");
            cd.setMaxLength(500);
        }
        else if(fcType == 10) { // DATE FIELD
            cd.setDataType("DATE");
        }
		else if(fcType == 22) { // DATETIME FIELD
            cd.setDataType("DATETIME");
        }

        WritableDataObject updateObject = (WritableDataObject)DataAccess.constructDataObject();
        updateObject.addRow(fcRow);
        updateObject.clearOperations();
        Row updateRow = (Row)fcRow.clone();
        updateRow.set("COLUMN_NAME",columnName);
        updateObject.updateRow(updateRow);
        AppCreatorUtil.getPersistenceLite().update(updateObject);
                        
        return cd;
    }  

    /**
     * Uses the date pattern dd-MMM-yyyy and DataModelConstants.DEFAULTTIMEZONE as defaults for the
     * three-argument overload.
     */
    public static void changeFormComponentType(DataObject returnDOB) throws DataAccessException, SQLException, MetaDataException, QueryConstructionException {
        String dateFormat = "dd-MMM-yyyy";
        String timeZone = DataModelConstants.DEFAULTTIMEZONE;
        changeFormComponentType(returnDOB, dateFormat, timeZone);
    }
}
