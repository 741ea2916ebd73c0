package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.scheduler.utils.ScheduleIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.error.EvalError;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;
import com.zoho.deluge.livedata.SystemProperties;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Workflow-side client used by script actions to add records to a form in the current application.
 */
public class ClientInterfaceImpl implements ClientInterface {
    private static final Logger out = Logger.getLogger(ClientInterfaceImpl.class.getName());
    private Long adminZUID = null;
    /**
     * Pattern used to parse stored date-field defaults.
     */
    private String dateFormatInTable = "dd-MMM-yyyy";
    SystemProperties systemProps;

    /**
     * Adds one record to the form named formName, taking values keyed by field label, and returns
     * the new RECORD_LINK_ID. An unknown label, an unknown reference value, blank mandatory fields
     * or a failed write raise WorkFlowExecException. A missing form raises a plain Exception.
     */
    public Long addRecordFunction(WorkFlowStructure wfStruct, String formName, HashMap evaluvateValueMap, Hashtable workflowTemplateVars) throws Exception {
        
        String owner = null;
        String adminMailID = null;
        String loginUser = null;
        String emailID = null;
        String ipAddress = null;
        String errorMessage = null;
        String viewName = null;
        String baseTableName = null;
        Long formId = null;

        DataObject addRowDO = DataAccess.constructDataObject();

        List rowList = new ArrayList();
        HashMap columnProperty = new HashMap();
        HashMap referencecolumnProperty = new HashMap();
        HashMap pickListDefaultValueMap = new HashMap();
                
        getDateFormat();
        DataObject formObject = FormUtil.getFormDetailsByName(getAppId(), formName, true, false, true, true, false, false, false);
        Row formRow = formObject.getRow("Form");
        // A null "Form" row means no form by that name in this application.
        if(formRow != null)
            {
                String tableName  = "";
                String columnName = "";

                DataObject rootPath = DataAccess.constructDataObject();
                DataObject superDOObj = DataAccess.constructDataObject();;
                baseTableName = (String)formRow.get("TABLE_NAME");
                Criteria cri = new Criteria(new Column("Form_To_SuperDO","FORM_ID"), formRow.get("FORM_ID"), 0);
                Row superDO = formObject.getRow("Form_To_SuperDO", cri);
                
                // The form must have a Form_To_SuperDO row and a matching NviewConfiguration row,
                // since both are read without a null check.
                cri = new Criteria(new Column("NviewConfiguration","VIEWID"), superDO.get("NVIEW_ID"), 0);
                Row nviewConfRow = formObject.getRow("NviewConfiguration",cri); 
                viewName = (String)nviewConfRow.get("VIEWNAME");
                SymbolAliasImpl symbolAlias = new SymbolAliasImpl();
                formId = (Long)formRow.get("FORM_ID");
                symbolAlias.setFormDetails(formId,null);
                
                // First pass: every supplied label must be a component of the form. An unknown
                // label aborts before anything is built.
                Iterator columnList = evaluvateValueMap.keySet().iterator();
                
                HashMap varHash =  AppScriptUtil.getFormComponentTypesAsHash(formObject, formRow, true,new ArrayList());
                HashMap<String,List> columnListMap = new HashMap();
                while(columnList.hasNext())
                    {
                        String labelName = (String)columnList.next();
                        if(varHash.containsKey(labelName))
                            {
                                String dataType = (String)varHash.get(labelName);
                                String symbolName =  symbolAlias.getTableColFromNView(viewName,labelName,rootPath, 1,new Hashtable());
                                
                                Criteria colCriteria = new Criteria(new Column("Form_Component","LABEL_NAME"), labelName, 0);
                                Row componentRow = formObject.getRow("Form_Component",colCriteria);
                               
                                if(componentRow != null){
                                    Integer componentType = (Integer)componentRow.get("COMPONENT_TYPE");
                                    validateDataType(formObject, componentRow, labelName, evaluvateValueMap, componentType.intValue());
                                }
                                Object pathID = null;
                                if(symbolName != null)
                                    {
                                        // The symbol is split at the first dot: "Orders.Item"
                                        // gives table "Orders" and column "Item". A label whose
                                        // symbol is null or has no dot is never written.
                                        int dotindex = symbolName.indexOf(".");
                                        
                                        if(dotindex !=-1)
                                            {
                                                List tempList = new ArrayList();
                                                tempList.add(symbolName.substring(0,dotindex));
                                                tempList.add(symbolName.substring(dotindex+1));
                                                tempList.add(pathID);
                                                columnListMap.put(labelName,tempList);
                                            }

                                    }

                            }
                        else
                            {
                                String   erMessage = "Invalid Field Name "+labelName;
                                EvalError error = new EvalError( ErrorCode.CUSTOM, new Object [] {erMessage} );
                                WorkFlowExecException exception = new WorkFlowExecException();
                                exception.pushtoErrorStack( error );
                                throw exception;
                        
                            }

                    }
            
                // The main row goes into the view's dominant table. Values for other tables are
                // attached through link rows.
                String dominantTable =  com.adventnet.workengine.util.PersistenceUtil.getDominantTableofView(viewName);
                HashMap mantoryFieldMap = new HashMap();
                boolean referedComponent = false;
                // Formula variables are a copy, so the entries added below leave the caller's
                // table unchanged.
                Hashtable formulaWorkflowTemplateVars = new Hashtable();
                formulaWorkflowTemplateVars.putAll(workflowTemplateVars);
                // Each of these keys is optional; an absent key leaves the value null, and that
                // null is written to the audit columns.
                if(workflowTemplateVars.containsKey("MICKEY_ADMIN"))
                    owner = (String)workflowTemplateVars.get("MICKEY_ADMIN");
                if(workflowTemplateVars.containsKey("MICKEY_ADMINMAILID"))
                    adminMailID  = (String)workflowTemplateVars.get("MICKEY_ADMINMAILID");
                if(workflowTemplateVars.containsKey("MICKEY_USER"))
                    loginUser = (String)workflowTemplateVars.get("MICKEY_USER");
                if(workflowTemplateVars.containsKey("MICKEY_USERMAILID"))
                    emailID = (String)workflowTemplateVars.get("MICKEY_USERMAILID");
                if(workflowTemplateVars.containsKey("CURRENT_IP_ADDRESS"))
                	ipAddress = (String)workflowTemplateVars.get("CURRENT_IP_ADDRESS");

                List workflowIDList = new ArrayList();
                List formulaColumnNamesList = new ArrayList();
                List formulaLabelNamesList = new ArrayList();
                List formulaFormComponentList = new ArrayList();

                // Second pass: collects properties and defaults for every component. Direct fields
                // go into columnProperty by column name, select fields into
                // referencecolumnProperty by symbol.
                Iterator formCompRows =formObject.getRows("Form_Component",formRow);
                while(formCompRows.hasNext())
                    {
                        referedComponent = false;
                        Row formCompRow = (Row)formCompRows.next();
                        Long formCompID = (Long)formCompRow.get("FORM_COMPONENT_ID"); 
                        Integer componentType = (Integer)formCompRow.get("COMPONENT_TYPE");
                        // IS_MANDATORY must be non-null, because it is unboxed below.
                        Boolean isMantory = (Boolean)formCompRow.get("IS_MANDATORY");
                        String componentColName = (String)formCompRow.get("COLUMN_NAME");
                        String componentLabelName = (String)formCompRow.get("LABEL_NAME");
                        String referedSymbolName = null;
                        // System fields are filled by this method itself and are never mandatory
                        // inputs.
                        if(componentLabelName.equals("Added_User") || componentLabelName.equals("Added_Time") || componentLabelName.equals("Modified_User") || componentLabelName.equals("Modified_Time") || componentLabelName.equals("ID") || componentLabelName.equals("Added_User_IP_Address") || componentLabelName.equals("Modified_User_IP_Address"))
                            {
                                continue;
                            }
                        else
                            {
                                HashMap filedProMap = new HashMap();
                                filedProMap.put("columnName",componentColName);
                                filedProMap.put("labelName",componentLabelName);
                                filedProMap.put("fieldType",componentType);
                                filedProMap.put("isMantory",isMantory);
                                // Mandatory fields are tracked in one map and removed as values
                                // are found. Select types 12 and 13 are keyed by their
                                // "TABLE.COLUMN" symbol; all others are keyed by column name. Each
                                // entry maps its key to the label, which is what the error at the
                                // end lists.
                                if(isMantory.booleanValue())
                                    {
                                        HashMap tempMap = new HashMap();
                                        if(componentType.intValue() != 12 && componentType.intValue() != 13)
                                            {
                                                tempMap.put(componentColName,componentLabelName);
                                                mantoryFieldMap.put(componentColName,tempMap);

                                            }
                                        else
                                            {
                                                DataObject rootPath1 = DataAccess.constructDataObject();
                                                SymbolAliasImpl symbolAlias1 = new SymbolAliasImpl();
                                                symbolAlias1.setFormDetails(formId,null);
                                                referedSymbolName =  symbolAlias1.getTableColFromNView(viewName,componentLabelName,rootPath1, 1,new Hashtable());
                                                tempMap.put(referedSymbolName,componentLabelName);
                                                mantoryFieldMap.put(referedSymbolName,tempMap);

                                            }

                                    }
                                switch(componentType.intValue())
                                    {
                                    case 1 : 
                                    case 4  : 
                                    case 20 :
                                    case 21 :

                                        Row formTxtFieldRow =  formObject.getRow("Form_Text_Field",formCompRow);
                                        filedProMap.put("textWidth",formTxtFieldRow.get("TEXT_WIDTH"));
                                        filedProMap.put("maxLength",formTxtFieldRow.get("MAX_LENGTH"));
                                        if(componentType.intValue() == 1)
                                            {
                                                Row formSimpleFieldRow =  formObject.getRow("Form_Simple_Field",formTxtFieldRow);

                                                String defaultValue = (String)formSimpleFieldRow.get("INITIAL_VALUE");
                                                filedProMap.put("defaultValue",defaultValue);
                                            }
                                        else if(componentType ==4)
                                            {
                                                Row formEmailFieldRow =  formObject.getRow("Form_Email_Field",formTxtFieldRow);
                                                String defaultValue = (String)formEmailFieldRow.get("INITIAL_VALUE");
                                                filedProMap.put("defaultValue",defaultValue);

                                            }
                                        break;
                                    case 3 :
                                        Row formTXTAreaRow =  formObject.getRow("Form_Text_Area", formCompRow);
                                        filedProMap.put("textRows",formTXTAreaRow.get("TEXT_ROWS"));
                                        filedProMap.put("textColumns",formTXTAreaRow.get("TEXT_COLUMNS"));

                                        break;
                                    case 5  :
                                    case 6  :
                                    case 7  :  

                                        Row formNumFieldRow =  formObject.getRow("Form_Number_Field", formCompRow);
                                        String defaultValue = (String)formNumFieldRow.get("INITIAL_VALUE");
                                        String fieldSubType = (String)formNumFieldRow.get("DISPLAY_TYPE");
                                        filedProMap.put("fieldSubType",fieldSubType);
                                        filedProMap.put("defaultValue",defaultValue);

                                        if(componentType.intValue() == 5)
                                            {
                                                int i = 10; 
                                            }
                                        else if(componentType.intValue() == 7)
                                            {
                                                Row formPercentRow =  formObject.getRow("Form_Percentage", formNumFieldRow);

                                            }
                                        else if(componentType.intValue() == 6)
                                            {
                                                Row formCurrencyRow =  formObject.getRow("Form_Currency", formNumFieldRow);
                                            }

                                        break;
                                    case 9  :
                                        Row formCheckBoxRow = formObject.getRow("Form_Check_Box",formCompRow);
                                        Boolean isChecked = (Boolean)formCheckBoxRow.get("IS_CHECKED");
                                        filedProMap.put("defaultValue",isChecked);
                                        break;
                                    case 10  :

                                    case 22  :
                                        Row formDateFieldRow =  formObject.getRow("Form_Date_Field",formCompRow);
                                        filedProMap.put("dateFormat", formDateFieldRow.get("FORMAT"));
                                        // Date defaults are stored as text in dateFormatInTable
                                        // and turned into a Timestamp here.
                                        defaultValue = (String)formDateFieldRow.get("DEFAULT_VALUE");
                                        if(defaultValue != null)
                                            {
                                                Timestamp defaultTime = DateTimeUtil.getDateObject(defaultValue,dateFormatInTable);
                                                filedProMap.put("defaultValue",defaultTime);
                                            }
                                        break;
                                    case 12 :
                                    case 13 :
                                        Row formSelectRow = formObject.getRow("Form_Select",formCompRow);
                                        Integer selectType = (Integer)formSelectRow.get("SELECT_TYPE");
                                    
                                        Row formSingleSelect =  formObject.getRow("Form_Single_Select",formSelectRow);
                                        if(formSingleSelect == null)
                                            {

                                                Row formMultiSelect =  formObject.getRow("Form_Single_Select",formSelectRow);

                                            }
                                        // Select fields are re-keyed by their resolved
                                        // "TABLE.COLUMN" symbol rather than COLUMN_NAME. This lets
                                        // referencecolumnProperty and pickListDefaultValueMap
                                        // match the keys built from columnListMap in the
                                        // supplied-value loop.
                                        rootPath = DataAccess.constructDataObject();
                                        symbolAlias = new SymbolAliasImpl();
                                        symbolAlias.setFormDetails(formId,null);
                                        referedSymbolName = symbolAlias.getTableColFromNView(viewName,componentLabelName,rootPath, 1,new Hashtable());
                                        componentColName = referedSymbolName;
                                        // A default is kept only for SELECT_TYPE 1 and only when
                                        // non-empty. "userDefined" marks the list as open to new
                                        // values.
                                        if(selectType.intValue() == 1)
                                            {
                                                defaultValue = (String)formSelectRow.get("DEFAULT_VALUE");
                                                filedProMap.put("userDefined","true");
                                                if(defaultValue != null && !defaultValue.equals(""))
                                                    {
                                                        filedProMap.put("defaultValue",defaultValue);
                                                        pickListDefaultValueMap.put(componentColName,defaultValue);
                                                    }
                                            }
                                        referedComponent = true;

                                        break;
                                    // The four formula lists are parallel: one index describes one
                                    // script field for calculateFormula.
                                    case 15 :
                                        Row scriptFieldRow = formObject.getRow("Form_Script_Field",formCompRow); 
                                        Long workflowid = (Long)scriptFieldRow.get("WORKFLOW_ID");
                               
                                        workflowIDList.add(workflowid);
                                        formulaColumnNamesList.add(componentColName);
                                        formulaLabelNamesList.add(componentLabelName);
                                        formulaFormComponentList.add(formCompID);                             
                                        break;
                                    }
                                // referedComponent is reset for every component, so only select
                                // fields go to the reference map.
                                if(!referedComponent)
                                    columnProperty.put(componentColName,filedProMap);
                                else
                                    referencecolumnProperty.put(componentColName,filedProMap);
                            }

                    }
            
                Row dominantTableRow = new Row(dominantTable);
                Hashtable defaultValueHash = new Hashtable();
                Iterator defaultValueIterator = columnProperty.keySet().iterator();
                while(defaultValueIterator.hasNext())
                    {
                        String colName = (String) defaultValueIterator.next();
                        HashMap colPro = (HashMap)columnProperty.get(colName);
                        if(colPro.containsKey("defaultValue"))
                            {
                                Object val = colPro.get("defaultValue");
                                // Null and empty defaults are not applied.
                                if(val != null && !val.equals(""))
                                    defaultValueHash.put(colName,val);
                            }
                    }
                // The added and modified audit columns share one instant and one user.
                Timestamp addedTime = new Timestamp(System.currentTimeMillis());
                dominantTableRow.set(com.adventnet.appcreator.util.DataModelConstants.COLUMN_ADDEDUSER,loginUser);
                dominantTableRow.set(com.adventnet.appcreator.util.DataModelConstants.COLUMN_ADDEDTIME,addedTime);
                dominantTableRow.set(com.adventnet.appcreator.util.DataModelConstants.COLUMN_MODIFIEDUSER,loginUser);
                dominantTableRow.set(com.adventnet.appcreator.util.DataModelConstants.COLUMN_MODIFIEDTIME,addedTime);
                // IP columns are set only when the base table has them.
                if(ZohoCreatorUtil.hasIPAddressColumns(baseTableName)) {
        			HashMap<String, ZCFormField> ipFieldsMap = ZCFormWrapper.getInstance(formId).getFormFieldsMap(FormConstants.IP_FIELDS_LIST);
        			dominantTableRow.set(ipFieldsMap.get("Added_User_IP_Address").getColumnName(), ipAddress);
        			dominantTableRow.set(ipFieldsMap.get("Modified_User_IP_Address").getColumnName(), ipAddress);
        		}
                // Audit values are exposed to formulas under their field labels.
                formulaWorkflowTemplateVars.put(com.adventnet.appcreator.util.DataModelConstants.LABEL_ADDEDUSER,(String)dominantTableRow.get("ADDED_USER"));
                formulaWorkflowTemplateVars.put(com.adventnet.appcreator.util.DataModelConstants.LABEL_ADDEDTIME,(java.sql.Timestamp)dominantTableRow.get("ADDED_TIME"));
                formulaWorkflowTemplateVars.put(com.adventnet.appcreator.util.DataModelConstants.LABEL_MODIFIEDUSER,(String)dominantTableRow.get("MODIFIED_USER"));
                formulaWorkflowTemplateVars.put(com.adventnet.appcreator.util.DataModelConstants.LABEL_MODIFIEDTIME,(java.sql.Timestamp)dominantTableRow.get("MODIFIED_TIME"));
               
                
                    
                // Third pass: writes each supplied value. A value for a dominant-table column goes
                // straight onto the new row. A value for any other table becomes a link row in the
                // connecting table.
                Iterator sequence = columnListMap.keySet().iterator();
                while(sequence.hasNext())
                    {
                        String tempLabelName = (String) sequence.next();
                        List tempColProList = columnListMap.get(tempLabelName);
                        String addTableName = (String)tempColProList.get(0);
                        String addColumnName = (String)tempColProList.get(1);
                        String strPathID = (String)tempColProList.get(2);
                        DataObject pathObject =null;
                        if(strPathID != null)
                            {
                                pathObject = wfStruct.getSpecificPathObject(Long.parseLong(strPathID));
                            }
                        Object value = evaluvateValueMap.get(tempLabelName);
                        // A supplied value replaces the column default, even when the value itself
                        // is null.
                        defaultValueHash.remove(addColumnName);
                        if(dominantTable.equals(addTableName))
                            {
                                dominantTableRow.set(addColumnName,value);
                                // A label present in the input clears its mandatory entry here
                                // whatever its value, including null.
                                mantoryFieldMap.remove(addColumnName);

                                HashMap tempFiledPro = (HashMap)columnProperty.get(addColumnName);
                                if(tempFiledPro != null && value != null)
                                    formulaWorkflowTemplateVars.put((String)tempFiledPro.get("labelName"),value);
                                continue;
                            }
                        else
                            {
                                // Null, empty and the "-Select-" placeholder are not linked. In
                                // that case the mandatory entry and any pick-list default for the
                                // field stay in place, because the removals at the end of this
                                // branch are skipped.
                                if(value == null  || value.equals("") || value.equals("-Select-"))
                                    {
                                       
                                        continue;
                                    }
                                String referedColKeySring = addTableName+"."+addColumnName;
                                HashMap referedColPro = (HashMap)referencecolumnProperty.get(referedColKeySring);
                                // relTable joins the dominant table to the lookup table. col1 is
                                // its column toward the dominant row and col2 its column toward
                                // the lookup row.
                                String relTable = WorkEngineUtil.getConnectingTable(dominantTable, addTableName, pathObject);
                                String col1 = WorkEngineUtil.getConnectingColumn(relTable, dominantTable);
                                String col2 = WorkEngineUtil.getConnectingColumn(relTable, addTableName);
                                DataObject nViewDataObj = com.adventnet.workengine.util.PersistenceUtil.getNViewTableData(addTableName,addColumnName,value);
                                if(value != null)
                                    formulaWorkflowTemplateVars.put((String)referedColPro.get("labelName"),value);
                                // Multi-select values arrive as a list, and each element gets its
                                // own link row. The value must be an ArrayList, or the cast below
                                // fails.
                                if(value instanceof java.util.List)
                                    {
                                        List arrayList =  (ArrayList)value;
                                        for(int index = 0;index<arrayList.size();index++)
                                            {
                                                Criteria cri1 = new Criteria(new Column(addTableName,addColumnName),arrayList.get(index) , 0);
                                                Row nViewDataRow = nViewDataObj.getRow(addTableName,cri1);
                                                if(nViewDataRow != null)
                                                    {
                                                        Row referenceRow = new Row(relTable);
                                                        referenceRow.set(col1, dominantTableRow.get(col1));
                                                        referenceRow.set(col2, nViewDataRow.get(col2));
                                                        rowList.add(referenceRow);
                                                    }
                                                else
                                                    {
                                                        // Only a user-defined pick list (SELECT_TYPE 1) may
                                                        // take a value missing from its lookup table. For
                                                        // any other reference field, an unknown value aborts
                                                        // the whole add.
                                                        if(!referedColPro.containsKey("userDefined"))
                                                            {
                                                                HashMap tempMap = (HashMap)referencecolumnProperty.get(referedColKeySring);
                                                                String   erMessage = "Reference Field '"+tempMap.get("labelName") +"' not having the value '"+arrayList.get(index)+"'";

                                                                EvalError error = new EvalError( ErrorCode.CUSTOM, new Object [] {erMessage} );
                                                                WorkFlowExecException exception = new WorkFlowExecException();
                                                                exception.pushtoErrorStack( error );
                                                                throw exception;

                                                            }
                                                        // A value missing from a user-defined list is added
                                                        // to the lookup table in the same write as the
                                                        // record, then linked.
                                                        Row addNewValueRef = new Row(addTableName);
                                                        addNewValueRef.set(addColumnName,arrayList.get(index));
                                                        addNewValueRef.set("SEQUENCE_NUMBER",WorkEngineUtil.getMaximumValue(addTableName,"SEQUENCE_NUMBER"));
                                                        addRowDO.addRow(addNewValueRef);
                                                        Row referenceRow = new Row(relTable);
                                                        referenceRow.set(col1, dominantTableRow.get(col1));
                                                        referenceRow.set(col2,addNewValueRef.get(col2));
                                                        rowList.add(referenceRow);
                                                    }
                                            }

                                    }
                                else
                                    {
                                        Row nViewDataRow = nViewDataObj.getRow(addTableName);
                                        if(nViewDataRow != null)
                                            {
                                                Row referenceRow = new Row(relTable);
                                                referenceRow.set(col1, dominantTableRow.get(col1));
                                                referenceRow.set(col2, nViewDataRow.get(col2));
                                                rowList.add(referenceRow);
                                            }
                                        else
                                            {
                                                if(!referedColPro.containsKey("userDefined"))
                                                    {
                                                        HashMap tempMap = (HashMap)referencecolumnProperty.get(referedColKeySring);
                                                        String   erMessage = "Reference Field  '"+tempMap.get("labelName") +"' not having the value '"+value+"'";
                                                                    
                                                        EvalError error = new EvalError( ErrorCode.CUSTOM, new Object [] {erMessage} );
                                                        WorkFlowExecException exception = new WorkFlowExecException();
                                                        exception.pushtoErrorStack( error );
                                                        throw exception;
                                                    }
  
                                                Row addNewValueRef = new Row(addTableName);
                                                addNewValueRef.set(addColumnName,value);
                                                addNewValueRef.set("SEQUENCE_NUMBER",WorkEngineUtil.getMaximumValue(addTableName,"SEQUENCE_NUMBER"));
                                                addRowDO.addRow(addNewValueRef);
                                                Row referenceRow = new Row(relTable);
                                                referenceRow.set(col1, dominantTableRow.get(col1));
                                                referenceRow.set(col2,addNewValueRef.get(col2));
                                                rowList.add(referenceRow);
                                            }


                                    }
                                // Once linked, the field counts as filled, and its pick-list
                                // default is dropped so it is not linked a second time.
                                mantoryFieldMap.remove(referedColKeySring);
                                pickListDefaultValueMap.remove(referedColKeySring);
                            

                            }
                   

                    }
                // Only defaults for columns with no supplied value are left here. The row receives
                // the stored string; the formula variables get a typed copy.
                Iterator defaultValColItr = defaultValueHash.keySet().iterator();
                while(defaultValColItr.hasNext())
                    {
                        String colName = (String)defaultValColItr.next();
                        dominantTableRow.set(colName, defaultValueHash.get(colName));
                        // Keys of defaultValueHash all come from columnProperty, so this lookup
                        // finds an entry.
                        HashMap fieldProperty = (HashMap)columnProperty.get(colName);
                        String defaultValLabelName = (String)fieldProperty.get("labelName");
                        Integer fieldType  = (Integer)fieldProperty.get("fieldType");
                        String fieldSubType  = (String)fieldProperty.get("fieldSubType");
                        // Number-like types 5, 6 and 7 are converted by DISPLAY_TYPE: "12" becomes
                        // 12L for NUMBER, and "12.5" becomes 12.5 for PERCENTAGE, CURRENCY or
                        // DECIMAL. Other sub-types are not added to the formula variables.
                        if(fieldType.intValue() == 5 || fieldType.intValue() == 7|| fieldType.intValue() ==6)
                            {
                                if(fieldSubType.equalsIgnoreCase("NUMBER"))
                                    {
                                        Long defaultVal = Long.parseLong((String)defaultValueHash.get(colName));
                                        formulaWorkflowTemplateVars.put(defaultValLabelName,defaultVal);
                                    }
                                else if(fieldSubType.equalsIgnoreCase("PERCENTAGE") || fieldSubType.equalsIgnoreCase("CURRENCY") || fieldSubType.equalsIgnoreCase("DECIMAL"))
                                    {
                                        Double defaultVal = Double.parseDouble((String)defaultValueHash.get(colName));
                                        formulaWorkflowTemplateVars.put(defaultValLabelName,defaultVal);
                                    }
                            }
                        else
                            {
                                formulaWorkflowTemplateVars.put(defaultValLabelName,defaultValueHash.get(colName));
                            }
                        mantoryFieldMap.remove(colName);
                    }
            
                // Pick-list defaults left over are fields the caller did not supply. Each key must
                // contain a dot, since it is split into table and column at the first one.
                Iterator picklistDefIterator = pickListDefaultValueMap.keySet().iterator();
            
                while(picklistDefIterator.hasNext())
                    {
                        DataObject pathObject = null;
                        String tempTableColName = (String)picklistDefIterator.next();
                        Object value = pickListDefaultValueMap.get(tempTableColName);
                        mantoryFieldMap.remove(tempTableColName);
                        int tabIndex = tempTableColName.indexOf(".");
                        String addTableName = tempTableColName.substring(0,tabIndex);
                        String columnName1 = tempTableColName.substring(tabIndex+1);
                        String referedColKeySring = addTableName+"."+columnName1;
                        HashMap referedColPro = (HashMap)referencecolumnProperty.get(referedColKeySring);
                        String relTable = WorkEngineUtil.getConnectingTable(dominantTable, addTableName, pathObject);
                        String col1 = WorkEngineUtil.getConnectingColumn(relTable, dominantTable);
                        String col2 = WorkEngineUtil.getConnectingColumn(relTable, addTableName);
                        DataObject nViewDataObj = com.adventnet.workengine.util.PersistenceUtil.getNViewTableData(addTableName,columnName1,value);
                        Row nViewDataRow = nViewDataObj.getRow(addTableName);
                        if(value != null)
                            formulaWorkflowTemplateVars.put((String)referedColPro.get("labelName"),value);                                                                                    
                        // Every key here comes from a SELECT_TYPE 1 field. A default missing from
                        // the lookup table is therefore always inserted rather than rejected.
                        if(nViewDataRow != null)
                            {
                                Row referenceRow = new Row(relTable);
                                referenceRow.set(col1, dominantTableRow.get(col1));
                                referenceRow.set(col2, nViewDataRow.get(col2));
                                rowList.add(referenceRow);    
                            }
                        else
                            {
                                Row addNewValueRef = new Row(addTableName);
                                addNewValueRef.set(columnName1,value);
                                addNewValueRef.set("SEQUENCE_NUMBER",WorkEngineUtil.getMaximumValue(addTableName,"SEQUENCE_NUMBER"));
                                addRowDO.addRow(addNewValueRef);
                                Row referenceRow = new Row(relTable);
                                referenceRow.set(col1, dominantTableRow.get(col1));
                                referenceRow.set(col2,addNewValueRef.get(col2));
                                rowList.add(referenceRow);
                            }
                    
                    }

                // Nothing is written unless every mandatory entry was cleared by a supplied value,
                // a column default or a pick-list default. Otherwise the labels still left are
                // reported and the record is not added.
                if(mantoryFieldMap.size() == 0)
                    {
                        // The dominant row is added before its link rows.
                        addRowDO.addRow(dominantTableRow);
                        for(int index = 0;index<rowList.size();index++)
                            {
                                addRowDO.addRow((Row)rowList.get(index));

                            }
                        try
                            {
                                // Formulas get a separate client bound to the owner's time zone.
                                // adminZUID must be non-null here.
                                ClientInterfaceImpl clientObject = new ClientInterfaceImpl(getAppId(), formId, adminZUID, systemProps);
                                String ownerZuidStr = adminZUID.toString();
                                clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(ownerZuidStr));
                                // The record and its link rows are stored first, so RECORD_LINK_ID
                                // can be read and passed to the formulas as "ID".
                                AppCreatorUtil.getPersistence().update(addRowDO);
                                formulaWorkflowTemplateVars.put("ID", (Long) dominantTableRow.get("RECORD_LINK_ID"));
                                // Formula fields run against the stored row and may set further
                                // columns. Those columns are written by a second update only when
                                // the row reports changes.
                                AppScriptUtil.calculateFormula(getAppId(), dominantTableRow, formulaWorkflowTemplateVars, workflowIDList, formulaColumnNamesList, formulaLabelNamesList, formulaFormComponentList, owner, adminMailID, loginUser, emailID, ipAddress, clientObject, owner);
                                if(dominantTableRow.getChangedColumnIndices() != null)
                                    {
                                        addRowDO.updateRow(dominantTableRow);
                                        AppCreatorUtil.getPersistence().update(addRowDO);
                                       		
                                    }
                            }
                        catch(DataAccessException de)
                            {
                                // Any DataAccessException from either update becomes a single
                                // custom error that wraps the cause. The record count and schedule
                                // steps below are then skipped.
                                out.log(Level.INFO, "Error",de);
                                Iterator iterator1 = mantoryFieldMap.keySet().iterator();
                                errorMessage = "The following field is unique ";
                                EvalError error = new EvalError( ErrorCode.CUSTOM, new Object[]{errorMessage});
                                WorkFlowExecException Te = new WorkFlowExecException(de);
                                Te.pushtoErrorStack( error );
                                throw Te;
                            
                            }
                        // Bookkeeping runs only after a successful write.
                        RecordCountUtil.increaseCountForForm(formId, 1);
                        ScheduleIntegrationUtil.addType3DataSchedule(formId, formObject, addRowDO);
                        // The report hash gets the caller's template variables, not the copy
                        // extended for formulas.
                        addRecordIdtoReportHash("ADDRECORD", formId, (Long)dominantTableRow.get("RECORD_LINK_ID"), AppScriptUtil.getPkValue(dominantTableRow), workflowTemplateVars);
                        return (Long)dominantTableRow.get("RECORD_LINK_ID");
               
                    }
                else
                    {
                        // Labels are joined with commas and the trailing comma is cut. For
                        // example, "...blank Name,Email," becomes "...blank Name,Email". The map
                        // is non-empty here, so there is always a comma to remove.
                        Iterator mantoryFieldIterator = mantoryFieldMap.keySet().iterator();
                        errorMessage = "The following  mandatory field should not be left blank ";
                    
                        while(mantoryFieldIterator.hasNext())
                            {
                                String tempColName = (String)mantoryFieldIterator.next();
                                HashMap tempMap = (HashMap)mantoryFieldMap.get(tempColName);
                                String tempLabelName = (String)tempMap.get(tempColName);
                                errorMessage += tempLabelName+",";
                            }
                        errorMessage = errorMessage.substring(0,errorMessage.length()-1);
                                   
                        EvalError error = new EvalError( ErrorCode.CUSTOM, new Object[]{errorMessage});
                        WorkFlowExecException exception = new WorkFlowExecException();
                        exception.pushtoErrorStack( error );
                        throw exception;
                    }
            
                
            }
        else
            throw new Exception("invalid form name");
      
    }
}
