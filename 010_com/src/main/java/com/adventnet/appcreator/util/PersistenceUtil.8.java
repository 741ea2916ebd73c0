package com.adventnet.appcreator.util;
import com.adventnet.appcreator.nview.NViewUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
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
import java.util.logging.Level;
import java.util.logging.Logger;

public class PersistenceUtil 
{

    private static Logger out = Logger.getLogger(PersistenceUtil.class.getName());


    /**
     * Rebuilds the storage column of every Form_Component row in returnDOB, one component at a
     * time. Each component gets its table column re-created with a type chosen by which detail row
     * exists for it, and its existing data is migrated into that column. Any exception other than
     * the logged DataAccessExceptions stops the loop, and components already handled stay altered.
     */
    public static void changeFormComponentType(DataObject returnDOB, String dateFormat, String timeZone) throws DataAccessException, SQLException, MetaDataException, QueryConstructionException 
    {
        if (dateFormat == null) 
        {
            dateFormat = "dd-MMM-yyyy";
        }
        if (timeZone == null) 
        {
            timeZone = DataModelConstants.DEFAULTTIMEZONE;
        }

        Iterator it = returnDOB.getRows("Form_Component");

        while (it.hasNext()) 
        {
            Row nextRow = (Row) it.next();
            Long formComponentID = (Long) nextRow.get("FORM_COMPONENT_ID");
            Long fmId = (Long) nextRow.get("FORM_ID");
            int fcType = (Integer) nextRow.get("COMPONENT_TYPE");
            String columnName = (String) nextRow.get("COLUMN_NAME");
            Boolean isUniq = (Boolean) nextRow.get("IS_UNIQUE");
            String tName = getTableName(formComponentID);
            boolean isPickList = false;
            Criteria dummyCrit = null;

            AlterTableQuery alQuery = null;
            // When COLUMN_NAME is set, the new column is copy_<id> and the data is migrated from
            // the old column. When it is missing or empty, the name is derived from the label,
            // isPickList becomes true, and the picklist migration path is used instead.
            if (columnName != null && columnName.length() > 0) 
            {
                try 
                {
                    TableDefinition tdf = MetaDataUtil.getTableDefinitionByName(tName);
                    // A null definition or a column index of -1 means there is no copy_<id> column
                    // from an earlier run, so nothing is altered. Otherwise it is altered with
                    // operation 3 before the operation-1 query below is built.
                    if (tdf != null && tdf.getColumnIndex("copy_" + formComponentID) != -1) 
                    {
                        AlterTableQuery delQuery = new AlterTableQueryImpl(tName, "copy_" + formComponentID, 3);
                        AppCreatorUtil.getPersistence().alterTable(delQuery);
                    }
                } 
                catch (DataAccessException dae) 
                {
                    out.log(Level.SEVERE, "Exception", dae);
                }
                alQuery = new AlterTableQueryImpl(tName, "copy_" + formComponentID, 1);
            } 
            else 
            {
                String lblName = (String) nextRow.get("LABEL_NAME");
                columnName = AppCreatorUtil.getModifiedFormString(lblName, formComponentID);

                AlterTableQuery delQuery = new AlterTableQueryImpl(tName, columnName, 3);
                try 
                {
                    AppCreatorUtil.getPersistence().alterTable(delQuery);
                } 
                catch (Exception dae) 
                {
                    // the column may not exist yet
                }
                alQuery = new AlterTableQueryImpl(tName, columnName, 1);
                isPickList = true;
            }

            // A null IS_UNIQUE is treated as not unique.
            boolean isUnique = false;
            if(isUniq != null)
            {
                isUnique = isUniq;
            }

            AlterTableQuery uniqQuery = null;
            // In the copy_ branch, columnName still holds the original name, so the unique
            // constraint is keyed on it, not on copy_<id>. For example, AMOUNT gives the
            // constraint AMOUNT_UK.
            List s = new ArrayList();
            s.add(columnName);
            String constraintName = columnName + "_UK";
            if (isUnique) 
            {
                uniqQuery = new AlterTableQueryImpl(tName, 4);
                uniqQuery.setUniqueCols(s);
                uniqQuery.setConstraintName(constraintName);
            }

            Boolean isDate = AppCreatorUtil.containsRow(returnDOB, "Form_Date_Field", "FORM_COMPONENT_ID", formComponentID);

            // The branches are tried in this order and only the first match runs. A component with
            // a text-field row is never treated as a number, check box, text area, date or select.
            if (AppCreatorUtil.containsRow(returnDOB, "Form_Text_Field", "FORM_COMPONENT_ID", formComponentID)) 
            {
                Row textRow = returnDOB.getRow("Form_Text_Field", nextRow);
                Integer maxLength = (Integer) textRow.get("MAX_LENGTH");
                if (AppCreatorUtil.containsRow(returnDOB, "Form_Simple_Field", "FORM_COMPONENT_ID", formComponentID)) 
                {
                    Row simpleFieldRow = returnDOB.getRow("Form_Simple_Field", textRow);
                    String initialValue = null;
                    if (simpleFieldRow != null) 
                    {
                        initialValue = (String) simpleFieldRow.get("INITIAL_VALUE");
                    }
                    alQuery.setDataType("CHAR");
                    if (initialValue != null) 
                    {
                        alQuery.setDefaultValue(initialValue);
                    }
                    alQuery.setMaxLength(255);
                    AppScriptUtil.createColumn(alQuery);
                    // The trailing number passed to the migrate methods differs per branch (1, 2,
                    // 4, 8, 5, 9, 3, 22, 10) and has to stay paired with the data type used in
                    // that branch.
                    if (isPickList) 
                    {
                        migratePicklistData(tName, columnName, nextRow, "CHAR", 1);
                    } 
                    else 
                    {
                        // Only this call and the DATETIME one pass dateFormat and timeZone. These
                        // are the only places where the defaults set at the top take effect.
                        migrateColumnData(tName, columnName, "CHAR", 1,formComponentID, dateFormat, timeZone);
                    }
                    
                }
                else if (AppCreatorUtil.containsRow(returnDOB, "Form_Password_Field", "FORM_COMPONENT_ID", formComponentID)) 
                {
                    Row passwordFieldRow = returnDOB.getRow("Form_Password_Field", textRow);
                    alQuery.setDataType("CHAR");
                    alQuery.setMaxLength(255);
                    AppScriptUtil.createColumn(alQuery);
                    if (isPickList) 
                    {
                        migratePicklistData(tName, columnName, nextRow, "CHAR", 2);
                    } 
                    else 
                    {
                        migrateColumnData(tName, columnName, "CHAR", 2, formComponentID);
                    }
                } 
                else if (AppCreatorUtil.containsRow(returnDOB, "Form_Email_Field", "FORM_COMPONENT_ID", formComponentID)) 
                {
                    Row emailRow = returnDOB.getRow("Form_Email_Field", textRow);
                    String emailValue = (String) emailRow.get("INITIAL_VALUE");
                    alQuery.setDataType("CHAR");
                    alQuery.setMaxLength(255);
                    if (emailValue != null) 
                    {
                        alQuery.setDefaultValue(emailValue);
                    }
                    AppScriptUtil.createColumn(alQuery);
                    if (isPickList) 
                    {
                        migratePicklistData(tName, columnName, nextRow, "CHAR", 4);
                    } 
                    else 
                    {
                        migrateColumnData(tName, columnName, "CHAR", 4, formComponentID);
                    }
                } 
                else if (AppCreatorUtil.containsRow(returnDOB, "Form_Phone_Field", "FORM_COMPONENT_ID", formComponentID)) 
                {
                    returnDOB.getRow("Form_Phone_Field", nextRow);
                    alQuery.setDataType("CHAR");
                    alQuery.setMaxLength(255);
                    AppScriptUtil.createColumn(alQuery);
                    if (isPickList) 
                    {
                         migratePicklistData(tName, columnName, nextRow, "CHAR", 8);
                    } 
                    else 
                    {
                        migrateColumnData(tName, columnName, "CHAR", 8, formComponentID);
                    }
                }
                // This runs even when none of the four text sub-types matched and no column was
                // created.
                removeSumForFormComponent(formComponentID);
                AppCreatorUtil.getPersistence().delete(new Criteria(new Column("View_To_AutoCriteria", "FORM_COMPONENT_ID"), formComponentID, 0));

            }
            else if (AppCreatorUtil.containsRow(returnDOB, "Form_Number_Field", "FORM_COMPONENT_ID", formComponentID)) 
            {
                Row numRow = returnDOB.getRow("Form_Number_Field", nextRow);
                String initialValue = (String) numRow.get("INITIAL_VALUE");
                Integer maxLength = (Integer) numRow.get("MAX_LENGTH");
                int i = maxLength;
                int decimalLength = (Integer) numRow.get("DECIMAL_LENGTH");
                String numType = "";
                // A DECIMAL_LENGTH above zero gives DOUBLE and zero or less gives BIGINT. For
                // example, 2 gives DOUBLE and 0 gives BIGINT.
                if (decimalLength > 0) 
                {
                    alQuery.setDataType("DOUBLE");
                    numType = "DOUBLE";
                    if (initialValue != null) 
                    {
                        alQuery.setDefaultValue(new Double(initialValue));
                    }
                } 
                else 
                {
                    alQuery.setDataType("BIGINT");
                    numType = "BIGINT";
                    if (initialValue != null) 
                    {
                        // A non-numeric INITIAL_VALUE, or a decimal such as "12.5" in this BIGINT
                        // branch, throws NumberFormatException and stops the whole loop.
                        alQuery.setDefaultValue(new Long(initialValue));
                    }
                }
                alQuery.setMaxLength(99);
                AppScriptUtil.createColumn(alQuery);
                if (isPickList) 
                {
                    migratePicklistData(tName, columnName, nextRow, numType, 5);
                } 
                else 
                {
                    migrateColumnData(tName, columnName, numType, 5, formComponentID);
                }
                // Unlike the other branches, number fields do not call removeSumForFormComponent.
                AppCreatorUtil.getPersistence().delete(new Criteria(new Column("View_To_AutoCriteria", "FORM_COMPONENT_ID"), formComponentID, 0));

            }
            else if (AppCreatorUtil.containsRow(returnDOB, "Form_Check_Box", "FORM_COMPONENT_ID", formComponentID)) 
            {
                Row checkBoxRow = returnDOB.getRow("Form_Check_Box", nextRow);
                alQuery.setDataType("BOOLEAN");
                alQuery.setMaxLength(5);
                alQuery.setDefaultValue(new Boolean(false));
                AppScriptUtil.createColumn(alQuery);
                if (isPickList) 
                {
                    migratePicklistData(tName, columnName, nextRow, "BOOLEAN", 9);
                } 
                else 
                {
                    migrateColumnData(tName, columnName, "BOOLEAN", 9, formComponentID);
                }
                removeSumForFormComponent(formComponentID);
                AppCreatorUtil.getPersistence().delete(new Criteria(new Column("View_To_AutoCriteria", "FORM_COMPONENT_ID"), formComponentID, 0));
            }
            else if (fcType == 24 || fcType == 3) 
            {
                returnDOB.getRow("Form_Text_Area", nextRow);
                alQuery.setDataType("CHAR");
                alQuery.setMaxLength(350);
                AppScriptUtil.createColumn(alQuery);
                if (isPickList) 
                {
                     migratePicklistData(tName, columnName, nextRow, "CHAR", 3);
                } 
                else 
                {
                    migrateColumnData(tName, columnName, "CHAR", 3, formComponentID);
                }
                removeSumForFormComponent(formComponentID);
                AppCreatorUtil.getPersistence().delete(new Criteria(new Column("View_To_AutoCriteria", "FORM_COMPONENT_ID"), formComponentID, 0));
            }
            else if (AppCreatorUtil.containsRow(returnDOB, "Form_Date_Field", "FORM_COMPONENT_ID", formComponentID)) 
            {
                Row dateRow = returnDOB.getRow("Form_Date_Field", nextRow);
                // Only types 22 and 10 create a column here. Any other type reaching this branch
                // still has its sums and auto criteria removed.
                if (fcType == 22) 
                {
                    alQuery.setDataType("DATETIME");
                    AppScriptUtil.createColumn(alQuery);
                    if (isPickList) 
                    {
                         migratePicklistData(tName, columnName, nextRow, "DATETIME", 22);
                    } 
                    else 
                    {
                        migrateColumnData(tName, columnName, "DATETIME", 22, formComponentID, dateFormat, timeZone);
                    }
                }
                if (fcType == 10) 
                {
                    alQuery.setDataType("DATE");
                    AppScriptUtil.createColumn(alQuery);
                    if (isPickList) 
                    {
                         migratePicklistData(tName, columnName, nextRow, "DATE", 10);
                    } 
                    else 
                    {
                        migrateColumnData(tName, columnName, "DATE", 10, formComponentID);
                    }
                }
                removeSumForFormComponent(formComponentID);
                AppCreatorUtil.getPersistence().delete(new Criteria(new Column("View_To_AutoCriteria", "FORM_COMPONENT_ID"), formComponentID, 0));
            } 
            else if (AppCreatorUtil.containsRow(returnDOB, "Form_Select", "FORM_COMPONENT_ID", formComponentID)) 
            {
                // The select branch never uses alQuery. Select type 1 builds a hidden list form,
                // type 4 reuses the existing option row, and any other value only refreshes the
                // NView and removes sums. This branch never deletes View_To_AutoCriteria rows.
                Row formSelectRow = returnDOB.getRow("Form_Select", nextRow);
                Integer selectType = (Integer) formSelectRow.get("SELECT_TYPE");
                // Unboxing throws NullPointerException if SELECT_TYPE is null.
                int selectTypeValue = selectType;

                Long optionID = null;
                String childTableName = null;
                Timestamp creationTime = new Timestamp(System.currentTimeMillis());

                if (selectTypeValue == 1) 
                {
                    // create a hidden list form holding the choices, then link the select field to it
                    DataObject newObject = DataAccess.constructDataObject();
                    Row newPageCompRow = new Row("Page_Component");
                    newPageCompRow.set("PAGE_ID", new Long(0L));
                    newPageCompRow.set("SEQUENCE_NUMBER", new Integer(0));
                    newPageCompRow.set("COMPONENT_NAME", columnName);
                    newPageCompRow.set("DISPLAY_NAME", columnName);
                    newPageCompRow.set("CREATION_TIME", creationTime);
                    newPageCompRow.set("IS_SYSTEM_COMPONENT", Boolean.TRUE);
                    newPageCompRow.set("APPLICATION_ID", AppCreatorUtil.getAppIdForPageCompId(fmId));
                    Row newFormRow = new Row("Form");
                    // FORM_ID is taken from the page component row before either row is persisted,
                    // so both rows are added together in one data object under the same key.
                    newFormRow.set("FORM_ID", newPageCompRow.get("PAGE_COMPONENT_ID"));
                    newFormRow.set("CATEGORY", (Object)FormEnums.FormCategory.LIST_HIDDEN_FORM.getFormCategory());
                    newObject.addRow(newPageCompRow);
                    newObject.addRow(newFormRow);

                    String listColumnName = columnName + "_NAME";

                    // The hidden form gets two components. The first is a unique, mandatory type-1
                    // text field labelled <column>_NAME with MAX_LENGTH 250. The second is a
                    // type-5 number field labelled SEQUENCE_NUMBER.
                    Row newFormComponentRow = new Row("Form_Component");
                    newFormComponentRow.set("FORM_ID", newFormRow.get("FORM_ID"));
                    newFormComponentRow.set("LABEL_NAME", listColumnName);
                    newFormComponentRow.set("IS_MANDATORY", new Boolean(true));
                    newFormComponentRow.set("IS_UNIQUE", new Boolean(true));
                    newFormComponentRow.set("SEQUENCE_NUMBER", new Integer(1));
                    newFormComponentRow.set("COMPONENT_TYPE", (Object)1);
                    newFormComponentRow.set("MODEL_TYPE", FieldEnums.FieldModelType.getModelTypeForComponentType(1));
                    newFormComponentRow.set("VISIBILITY_TYPE", (Object)1);
                    newFormComponentRow.set("CREATION_TIME", creationTime);
                    newObject.addRow(newFormComponentRow);

                    Row newTextFieldRow = new Row("Form_Text_Field");
                    newTextFieldRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
                    newTextFieldRow.set("MAX_LENGTH", new Integer(250));
                    newTextFieldRow.set("TEXT_WIDTH", new Integer(20));
                    newObject.addRow(newTextFieldRow);

                    Row newSimpleFieldRow = new Row("Form_Simple_Field");
                    newSimpleFieldRow.set("FORM_COMPONENT_ID", newTextFieldRow.get("FORM_COMPONENT_ID"));
                    newObject.addRow(newSimpleFieldRow);

                    Row newSeqRow = new Row("Form_Component");
                    newSeqRow.set("FORM_ID", newFormRow.get("FORM_ID"));
                    newSeqRow.set("LABEL_NAME", "SEQUENCE_NUMBER");
                    newSeqRow.set("IS_MANDATORY", new Boolean(true));
                    newSeqRow.set("SEQUENCE_NUMBER", new Integer(2));
                    newSeqRow.set("COMPONENT_TYPE", (Object)5);
                    newSeqRow.set("MODEL_TYPE", FieldEnums.FieldModelType.getModelTypeForComponentType(5));
                    newSeqRow.set("VISIBILITY_TYPE", (Object)1);
                    newSeqRow.set("CREATION_TIME", creationTime);
                    newObject.addRow(newSeqRow);

                    Row newNumberFieldRow = new Row("Form_Number_Field");
                    newNumberFieldRow.set("FORM_COMPONENT_ID", newSeqRow.get("FORM_COMPONENT_ID"));
                    newNumberFieldRow.set("MAX_LENGTH", new Integer(99));
                    newNumberFieldRow.set("TEXT_WIDTH", new Integer(20));
                    newObject.addRow(newNumberFieldRow);

                    DataObject createdObject = AppCreatorUtil.getPersistence().add(newObject);
                    // The text component is found again by its label. For example, columnName
                    // COLOR gives the label COLOR_NAME.
                    Row newCompRow = createdObject.getRow("Form_Component", new Criteria(new Column("Form_Component", "LABEL_NAME"), listColumnName, 0));

                    Row selectOptionRow = new Row("Form_Select_Option");
                    selectOptionRow.set("FORM_COMPONENT_ID", formSelectRow.get("FORM_COMPONENT_ID"));
                    selectOptionRow.set("REF_FORM_COMPONENT_ID", newCompRow.get("FORM_COMPONENT_ID"));
                    // The option row is added in a second call because it needs the
                    // FORM_COMPONENT_ID generated by the first add.
                    DataObject relatedObject = DataAccess.constructDataObject();
                    relatedObject.addRow(selectOptionRow);
                    DataObject resultObject = AppCreatorUtil.getPersistence().add(relatedObject);
                    Row selOptionRow = resultObject.getRow("Form_Select_Option");
                    childTableName = getTableName((Long) newCompRow.get("FORM_COMPONENT_ID"));
                    optionID = (Long) selOptionRow.get("OPTION_ID");
                    // The final argument is true for the newly built list form and false for the
                    // existing one in select type 4.
                    String relTableName = TableGenerationUtil.createRelationshipTables(tName, childTableName, (Long) selOptionRow.get("FORM_COMPONENT_ID"), (Long) newCompRow.get("FORM_COMPONENT_ID"), true);

                    WritableDataObject formSelectOptionObject = (WritableDataObject) DataAccess.constructDataObject();
                    formSelectOptionObject.addRow(selOptionRow);
                    // clearOperations drops the add recorded for the existing row, so the update
                    // call writes only the TABLE_NAME change.
                    formSelectOptionObject.clearOperations();

                    Row updateRow1 = (Row) selOptionRow.clone();
                    updateRow1.set("TABLE_NAME", relTableName);
                    formSelectOptionObject.updateRow(updateRow1);

                    AppCreatorUtil.getPersistenceLite().update(formSelectOptionObject);
                } 
                else if (selectTypeValue == 4) 
                {
                    Row formSelectOptionRow = null;
                    Iterator tempIter = returnDOB.getRows("Form_Select_Option", formSelectRow);

                    while (tempIter.hasNext()) 
                    {
                        formSelectOptionRow = (Row) tempIter.next();
                    }
                    optionID = (Long) formSelectOptionRow.get("OPTION_ID");
                    Long formCompID = (Long) formSelectOptionRow.get("FORM_COMPONENT_ID");
                    Long refFormCompID = (Long) formSelectOptionRow.get("REF_FORM_COMPONENT_ID");
                    childTableName = getTableName(refFormCompID);
                    String relTableName = TableGenerationUtil.createRelationshipTables(tName, childTableName, formCompID, refFormCompID, false);

                    WritableDataObject formSelectOptionObject = (WritableDataObject) DataAccess.constructDataObject();
                    formSelectOptionObject.addRow(formSelectOptionRow);
                    formSelectOptionObject.clearOperations();

                    Row updateRow1 = (Row) formSelectOptionRow.clone();
                    updateRow1.set("TABLE_NAME", relTableName);
                    formSelectOptionObject.updateRow(updateRow1);

                    AppCreatorUtil.getPersistenceLite().update(formSelectOptionObject);
                }
                NViewUtil.updateFormNView(fmId, formComponentID);
                removeSumForFormComponent(formComponentID);
            }

            // The unique constraint is added after the column has been created and filled, so
            // existing values are already in place when it applies. A DataAccessException here is
            // only logged and the loop continues.
            if (uniqQuery != null) 
            {
                try 
                {
                    AppCreatorUtil.getPersistence().alterTable(uniqQuery);
                } 
                catch (DataAccessException udae) 
                {
                    out.log(Level.SEVERE, "Exception", udae);
                }
            }
        }
    }
}
