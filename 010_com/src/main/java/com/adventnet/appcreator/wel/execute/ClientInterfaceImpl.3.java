package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.scheduler.utils.ScheduleIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.error.ErrorUtil;
import com.adventnet.workengine.error.EvalError;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.service.ClientServiceFactory;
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
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class ClientInterfaceImpl implements ClientInterface {
	private static final Logger out = Logger.getLogger(ClientInterfaceImpl.class.getName());
	private Long adminZUID = null;
	private String dateFormatInTable ="dd-MMM-yyyy";
	private String timeZoneInTable =DataModelConstants.DEFAULTTIMEZONE;
	SystemProperties systemProps;
	
	//Add Row
	
	public Long addRecord(WorkFlowStructure wfStruct, Row insertRowTask, SortedMap insertRowSortedMap, HashMap evaluvateValueMap, Hashtable workflowTemplateVars ) throws Exception {
		out.log(Level.SEVERE, "RECORDCOUNTVARIATIONDEBUGLOG ::  ADDRECORDTASK EXECUTION");
		String owner = null;
		String adminMailID = null;
		String loginUser = null;
		String emailID = null;
		String ipAddress = null;
		// The outer catch reads errorCode and params, so each failing path sets both just before
		// it throws.
		ErrorCode errorCode = ErrorCode.NONE;
		Object[] params = new Object[0];
		Object valueStr= null;
		DataObject addRowDO = DataAccess.constructDataObject();
		List rowList = new ArrayList();
		HashMap columnProperty = new HashMap();
		HashMap referencecolumnProperty = new HashMap();
		HashMap pickListDefaultValueMap = new HashMap();
		// These run before dateFormatInTable and timeZoneInTable are read below.
		getDateFormat();
		getTimeZone();
		String appTimeZone = timeZoneInTable ;
		String NVName = (String)insertRowTask.get("NVIEW_NAME");
		String dominantTable = com.adventnet.workengine.util.PersistenceUtil.getDominantTableofView(NVName);	
		Long formId = AppCreatorUtil.getFormIDForNView(NVName);
		Criteria formCompCri = new Criteria(new Column("Form_Component", "FORM_ID"), formId, 0);

		DataObject formComp = FormUtil.getFormDetails(formId, true, false, true, true, false, false);
		String taskFormName = (String)formComp.getFirstRow("Page_Component").get("DISPLAY_NAME");
		String errorFieldName = (String)formComp.getFirstRow("Form_Component").get("DISPLAY_NAME");
		Hashtable metaInfo = new Hashtable();
		metaInfo.put("taskFormName", taskFormName);		
		Iterator formCompRows = formComp.getRows("Form_Component", formCompCri);
		HashMap mantoryFieldMap = new HashMap();
		boolean referedComponent = false;
		boolean isNewForm = FormUtil.isNewForm(formId);
		Long loginUserId = null;

		List thisSystemFieldsList = new ArrayList();
		Hashtable formulaWorkflowTemplateVars = new Hashtable();
		// This is a copy, so formula variables added below never reach the caller's
		// workflowTemplateVars. The caller's table is what is passed to addRecordIdtoReportHash.
		formulaWorkflowTemplateVars.putAll(workflowTemplateVars);
		if(workflowTemplateVars.containsKey("MICKEY_ADMIN") ){
			owner = (String)workflowTemplateVars.get("MICKEY_ADMIN");
		}
		if(workflowTemplateVars.containsKey("MICKEY_ADMINMAILID") ){
			adminMailID = (String)workflowTemplateVars.get("MICKEY_ADMINMAILID");
		}
		if(workflowTemplateVars.containsKey("MICKEY_USER") ){
			loginUser = (String)workflowTemplateVars.get("MICKEY_USER");
		}
		if(workflowTemplateVars.containsKey("MICKEY_USERMAILID") ){
			emailID = (String)workflowTemplateVars.get("MICKEY_USERMAILID");
		}
		if(workflowTemplateVars.containsKey("CURRENT_IP_ADDRESS") ){
			ipAddress = (String)workflowTemplateVars.get("CURRENT_IP_ADDRESS");
		}
		List workflowIDList = new ArrayList();
		List formulaColumnNamesList = new ArrayList();
		List formulaLabelNamesList = new ArrayList();
		List formulaFormComponentList = new ArrayList();
		String autoNumberLabelName = null;
		String autoNumberColName = null;
		while(formCompRows.hasNext()){
			referedComponent = false;
			Row formCompRow = (Row)formCompRows.next();
			Long formCompID = (Long)formCompRow.get("FORM_COMPONENT_ID");
			Integer componentType = (Integer)formCompRow.get("COMPONENT_TYPE");
			Boolean isMantory = (Boolean)formCompRow.get("IS_MANDATORY");
			String componentColName = (String)formCompRow.get("COLUMN_NAME");
			String componentLabelName = (String)formCompRow.get("LABEL_NAME");
			SymbolAliasImpl symbolAlias = null; 
			String referedSymbolName = null ;
			// These system fields are filled outside the loop. The times and IP addresses are set
			// on the row, and ID is added after the first update.
			if(componentLabelName.equals("Added_Time") || componentLabelName.equals("Modified_Time") || componentLabelName.equals("ID") || componentLabelName.equals("Added_User_IP_Address") || componentLabelName.equals("Modified_User_IP_Address") ){
				continue;
			}
			HashMap filedProMap = new HashMap();
			filedProMap.put("columnName", componentColName);
			filedProMap.put("labelName", componentLabelName);
			filedProMap.put("fieldType", componentType);
			filedProMap.put("isMantory", isMantory);
			// IS_MANDATORY must be non-null, because the unboxing throws otherwise.
			if(isMantory){
				HashMap tempMap = new HashMap();
				// Plain fields are keyed by column name. Types 12 and 13 are keyed by the
				// "table.column" symbol instead, because lookup values clear their entry by
				// addTableName+"."+columnName. Each value is a one-entry map from that key to the
				// label, which is read back when the error is built.
				if ( componentType != 12 && componentType != 13){
					tempMap.put(componentColName, componentLabelName);
					mantoryFieldMap.put(componentColName, tempMap);
				}
				else{
					DataObject rootPath = DataAccess.constructDataObject();
					symbolAlias = new SymbolAliasImpl();
					symbolAlias.setFormDetails(formId, null);
					referedSymbolName = symbolAlias.getTableColFromNView(NVName, componentLabelName, rootPath, 1, new Hashtable());
					tempMap.put(referedSymbolName, componentLabelName);
					mantoryFieldMap.put(referedSymbolName, tempMap);
				}
			}
			switch (componentType) {
				case 1: case 4: case 20: case 21: {
					Row formTxtFieldRow = formComp.getRow("Form_Text_Field", formCompRow);
					out.log(Level.INFO, "componentLabelName while insert record ::: "+componentLabelName + "     formCompRow ::: "+formCompRow+"   formTxtFieldRow ::: "+formTxtFieldRow);
					filedProMap.put("textWidth", formTxtFieldRow.get("TEXT_WIDTH"));
					filedProMap.put("maxLength", formTxtFieldRow.get("MAX_LENGTH"));
					// Type 21 keeps width and length only, with no default.
					if(componentType == 21){
						break;
					}
					// Type 1 reads its default from Form_Simple_Field and type 4 from
					// Form_Email_Field. Type 20 gets none.
					if(componentType == 1){
						Row formSimpleFieldRow = formComp.getRow("Form_Simple_Field", formTxtFieldRow);
						String defaultValue = (String)formSimpleFieldRow.get("INITIAL_VALUE");
						filedProMap.put("defaultValue", defaultValue);
					}else if(componentType != 20){
						Row formEmailFieldRow = formComp.getRow("Form_Email_Field", formTxtFieldRow);
						String defaultValue = (String)formEmailFieldRow.get("INITIAL_VALUE");
						filedProMap.put("defaultValue", defaultValue);
					}
					
					break;
				}
				case 3:{
					Row formTXTAreaRow = formComp.getRow("Form_Text_Area", formCompRow);
					filedProMap.put("textRows", formTXTAreaRow.get("TEXT_ROWS"));
					filedProMap.put("textColumns", formTXTAreaRow.get("TEXT_COLUMNS"));
					break;
				}
				case 5: case 6: case 7:{
					Row formNumFieldRow = formComp.getRow("Form_Number_Field", formCompRow);
					String defaultValue = (String)formNumFieldRow.get("INITIAL_VALUE");
					String fieldSubType = (String)formNumFieldRow.get("DISPLAY_TYPE");
					filedProMap.put("fieldSubType", fieldSubType);
					filedProMap.put("defaultValue", defaultValue);
					if(componentType == 5){
						break;
					}else if(componentType == 7){
						formComp.getRow("Form_Percentage", formNumFieldRow);
					}else if(componentType == 6){
						formComp.getRow("Form_Currency", formNumFieldRow);					
					}	
					break;
				}
				case 9:{
					Row formCheckBoxRow = formComp.getRow("Form_Check_Box", formCompRow);
					Boolean isChecked = (Boolean)formCheckBoxRow.get("IS_CHECKED");
					filedProMap.put("defaultValue", isChecked);
					break;
				}
					
				case 10: case 22:{
					Row formDateFieldRow = formComp.getRow("Form_Date_Field", formCompRow);
					filedProMap.put("dateFormat", formDateFieldRow.get("FORMAT"));
					String defaultValue = (String)formDateFieldRow.get("DEFAULT_VALUE");
					if(StringUtils.isNotBlank(defaultValue)){
						// Date defaults are parsed with dateFormatInTable ("dd-MMM-yyyy" as
						// initialised) into a Timestamp.
						Timestamp defaultTime = DateTimeUtil.getDateObject(defaultValue, dateFormatInTable);
						filedProMap.put("defaultValue", defaultTime);
					}
					break;
				}
				case 12: case 13:{
					Row formSelectRow = formComp.getRow("Form_Select", formCompRow);
					Integer selectType = (Integer)formSelectRow.get("SELECT_TYPE");
					Row formSingleSelect = formComp.getRow("Form_Single_Select", formSelectRow);
					if(formSingleSelect == null){
						formSingleSelect = formComp.getRow("Form_Single_Select", formSelectRow);
					}
					// The symbol is resolved again only when the mandatory branch did not already
					// resolve it.
					if(symbolAlias == null){
						DataObject rootPath = DataAccess.constructDataObject();
						symbolAlias = new SymbolAliasImpl();
						symbolAlias.setFormDetails(formId, null);
						referedSymbolName = symbolAlias.getTableColFromNView(NVName, componentLabelName, rootPath, 1, new Hashtable());
					}
					// Select fields are stored under their "table.column" symbol in
					// referencecolumnProperty.
					componentColName = referedSymbolName;
					// Select type 1 is marked userDefined, so unknown values become new lookup
					// rows instead of failing. Its default is also queued as a picklist default.
					if (selectType == 1){
						String defaultValue = (String)formSelectRow.get("DEFAULT_VALUE");
						filedProMap.put("userDefined", "true");
						if(defaultValue != null && !defaultValue.equals("")){
							filedProMap.put("defaultValue", defaultValue);
							pickListDefaultValueMap.put(componentColName, defaultValue);
						}
						componentColName = referedSymbolName;
					}
					referedComponent = true;
					break;
				}	
				// These four lists are index-aligned per formula field and must grow together for
				// calculateFormula.
				case 15:{
					Row scriptFieldRow = formComp.getRow("Form_Script_Field", formCompRow);
					Long workflowid = (Long)scriptFieldRow.get("WORKFLOW_ID");
					workflowIDList.add(workflowid);
					formulaColumnNamesList.add(componentColName);
					formulaLabelNamesList.add(componentLabelName);
					formulaFormComponentList.add(formCompID);
					break;
				}
				case 30:{
					thisSystemFieldsList.add(componentColName);
					break;
				}
				case 31:
					// The auto-number value exists only after the first update, so only its names
					// are kept here.
					autoNumberColName = componentColName;
					autoNumberLabelName = componentLabelName;
				break;
				default :
					break;
			}
			if(!referedComponent){
				columnProperty.put(componentColName, filedProMap);
			}else{
				referencecolumnProperty.put(componentColName, filedProMap);
			}
		}
		Row dominantTableRow = new Row(dominantTable);
		Hashtable defaultValueHash = new Hashtable();
		Iterator defaultValueIterator = columnProperty.keySet().iterator();
		while(defaultValueIterator.hasNext()){
			String colName = (String)defaultValueIterator.next();
			HashMap colPro = (HashMap)columnProperty.get(colName);
			if(colPro.containsKey("defaultValue")){
				Object val = colPro.get("defaultValue");
				if(val != null && !val.equals("")){
					defaultValueHash.put(colName, val);
				}
			}
			// Types 18 and 20 always get an empty default, configured or not, unless an expression
			// supplies them.
			if((Integer)colPro.get("fieldType") == 18 || (Integer)colPro.get("fieldType") == 20){
				defaultValueHash.put(colName, "");
			}
		}
		// One timestamp serves as both added and modified time, so the two are equal on insert.
		Timestamp addedTime = new Timestamp(System.currentTimeMillis());
		// Migrated forms set both user ids and user names. Older forms set names only, and new
		// forms set ids only. An unknown login user falls back to the public user id.
		if(FormUtil.isMigratedForm(formId)) {
			loginUserId = getUserId(loginUser);
			if(loginUserId == null){
				loginUserId = getPublicUserId();
			}
			dominantTableRow.set(DataModelConstants.COLUMN_ADDEDUSER_ID, loginUserId);
			dominantTableRow.set(DataModelConstants.COLUMN_MODIFIEDUSER_ID, loginUserId);
			dominantTableRow.set(DataModelConstants.COLUMN_ADDEDUSER, loginUser);
			dominantTableRow.set(DataModelConstants.COLUMN_MODIFIEDUSER, loginUser);
		}
		else if(!isNewForm){
			dominantTableRow.set(DataModelConstants.COLUMN_ADDEDUSER, loginUser);
			dominantTableRow.set(DataModelConstants.COLUMN_MODIFIEDUSER, loginUser);
		}
		else{
			loginUserId = getUserId(loginUser); 
			if(loginUserId == null){
				loginUserId=getPublicUserId();
			}
			dominantTableRow.set(DataModelConstants.COLUMN_ADDEDUSER_ID, loginUserId);
			dominantTableRow.set(DataModelConstants.COLUMN_MODIFIEDUSER_ID, loginUserId);
		}
		dominantTableRow.set(DataModelConstants.COLUMN_ADDEDTIME, addedTime);
		dominantTableRow.set(DataModelConstants.COLUMN_MODIFIEDTIME, addedTime);
		if(ZohoCreatorUtil.hasIPAddressColumns(formId)) {
			HashMap<String, ZCFormField> ipFieldsMap = ZCFormWrapper.getInstance(formId).getFormFieldsMap(FormConstants.IP_FIELDS_LIST);
			dominantTableRow.set(ipFieldsMap.get("Added_User_IP_Address").getColumnName(), ipAddress);
			dominantTableRow.set(ipFieldsMap.get("Modified_User_IP_Address").getColumnName(), ipAddress);
		}
		
		// The formula variables are a Hashtable, so the user value put here must be non-null.
		if(!isNewForm){
			formulaWorkflowTemplateVars.put(DataModelConstants.LABEL_ADDEDUSER, (String)dominantTableRow.get("ADDED_USER"));
			formulaWorkflowTemplateVars.put(DataModelConstants.LABEL_MODIFIEDUSER, (String)dominantTableRow.get("MODIFIED_USER"));
		}else{
			formulaWorkflowTemplateVars.put(DataModelConstants.LABEL_ADDEDUSER, loginUser);
			formulaWorkflowTemplateVars.put(DataModelConstants.LABEL_MODIFIEDUSER, loginUser);
 			}
		formulaWorkflowTemplateVars.put(DataModelConstants.LABEL_ADDEDTIME, (Timestamp)dominantTableRow.get("ADDED_TIME"));
		formulaWorkflowTemplateVars.put(DataModelConstants.LABEL_MODIFIEDTIME, (Timestamp)dominantTableRow.get("MODIFIED_TIME"));
		
		try {
			// Expressions apply in ascending sequence order, so a later one for the same column
			// overrides an earlier one.
			Iterator sequence = insertRowSortedMap.keySet().iterator();
			while(sequence.hasNext()){	
				Integer seq = (Integer)sequence.next();	
				Row insRowExprRow = (Row)insertRowSortedMap.get(seq);
				String addTableName = (String)insRowExprRow.get("TABLE_NAME");
				String columnName = (String)insRowExprRow.get("COLUMN_NAME");
				// User id columns are never taken from expressions; they were set from the login
				// user above.
				if (columnName.equals(DataModelConstants.COLUMN_ADDEDUSER_ID) || columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID)){
					continue;
				}
				Long pathID = (Long)insRowExprRow.get("PATH_ID");
				DataObject pathObject = null;
				if(pathID != null){
					pathObject = wfStruct.getSpecificPathObject(pathID);
				}
				String relTable = null;
				Object value = evaluvateValueMap.get(seq);
				// An expression for a column drops that column's default, even if the expression
				// evaluates to null.
				defaultValueHash.remove(columnName);
				if(dominantTable.equals(addTableName)){
					HashMap colPro = (HashMap)columnProperty.get(columnName);
					if(colPro != null && ((Integer)colPro.get("fieldType") == 20 || (Integer)colPro.get("fieldType") == 18)){
						// File values for types 18 and 20 are replaced by the result of
						// uploadTempFileToZFS. Type 18 is then sized at "/"+value and counted
						// against the file size limit.
						value = uploadTempFileToZFS((String)value , (Integer)colPro.get("fieldType"));
					}
					if(colPro != null && (Integer)colPro.get("fieldType") == 18){
						Long fileSize = ClientServiceFactory.getInstance().getFileSize(getAdminZUID().toString(), "/" + value);
						getFileSizeLimit().updateFileSize(fileSize, true);
						getFileSizeLimit().addFilePath((String)value);
					}
					if(colPro != null && (Integer)colPro.get("fieldType") == 24){
						value = AppScriptUtil.filterXssInValAddedViaScript(24,(String)value);
					}
					// A numeric string is taken as a user id; for example, "1024" becomes 1024L.
					// Anything else is resolved with getUserId.
					if(colPro != null && (Integer)colPro.get("fieldType") == 30){
						try{
							value = Long.parseLong(value.toString());
						}catch(Exception e){
							value = getUserId(String.valueOf(value));
						}
					}
					dominantTableRow.set(columnName, value);
					// Any expression for a dominant-table column clears its mandatory entry, even
					// when the value is null.
					mantoryFieldMap.remove(columnName);
					HashMap tempFiledPro = (HashMap)columnProperty.get(columnName);
					// The null check matters, since Hashtable.put throws on a null value.
					if(tempFiledPro != null && value != null){
						formulaWorkflowTemplateVars.put((String)tempFiledPro.get("labelName"), getConvertedValue(value,appTimeZone));
					}
				}else{
					// Null, empty and "-Select-" lookup values are skipped. The field then stays
					// in the mandatory check and keeps any picklist default.
					if(value != null && !value.equals("") && !value.equals("-Select-")) {
						String referedColKeySring = addTableName+"."+columnName;
						HashMap referedColPro = (HashMap)referencecolumnProperty.get(referedColKeySring);
						// The relation table joins the two tables. col1 holds the dominant row's
						// side and col2 the lookup row's side.
						relTable = WorkEngineUtil.getConnectingTable(dominantTable,addTableName,pathObject);
						String col1 = WorkEngineUtil.getConnectingColumn(relTable,dominantTable);
						String col2 = WorkEngineUtil.getConnectingColumn(relTable,addTableName);
						DataObject nViewDataObj = com.adventnet.workengine.util.PersistenceUtil.getNViewTableData(addTableName, columnName, value);
						Long formCompID = AppCreatorUtil.getFormCompIDFromRelTable(relTable, formId);
						// When the relation table gives no component id, it falls back to the
						// component found by label.
						formCompID = formCompID != null ? formCompID : AppScriptUtil.getFormCompID(formId, (String)referedColPro.get("labelName")) ;
						// The existing relation rows for the chosen lookup rows are deleted
						// directly through persistence. This happens now, ahead of the update of
						// addRowDO below.
						if(getIsBidirectAndSingleSelect(formCompID)){
							//Need to remove existing relation
							List pkList = new ArrayList();
							Iterator it = nViewDataObj.getRows(addTableName);
							while(it.hasNext()){
								Row nViewRow = (Row)it.next();
								pkList.add(nViewRow.get(col2));
							}
							Criteria cr = new Criteria(new Column(relTable,col2), pkList.toArray(), 8);
							AppCreatorUtil.getPersistence().delete(cr);
						}
						if(value != null){
							formulaWorkflowTemplateVars.put((String)referedColPro.get("labelName"), getConvertedValue(value,appTimeZone));
						}
						if(value instanceof List){
							java.util.List arrayList = (java.util.ArrayList)value;
							for(int index = 0; index < arrayList.size(); index++){
								Row nViewDataRow;
								Criteria cri = new Criteria(new Column(addTableName, columnName), arrayList.get(index), 0);
								nViewDataRow = nViewDataObj.getRow(addTableName, cri);
								if(nViewDataRow != null){
									Row referenceRow = new Row(relTable);
									referenceRow.set(col1, dominantTableRow.get(col1));
									referenceRow.set(col2, nViewDataRow.get(col2));
									rowList.add(referenceRow);
								}else{
									// A missing value is added to the lookup table, with
									// SEQUENCE_NUMBER taken from getMaximumValue. Otherwise the
									// value is rejected and its label and value are reported.
									if(referedColPro.containsKey("userDefined")){
										Row addNewValueRef = new Row(addTableName);
										addNewValueRef.set(columnName, arrayList.get(index));
										addNewValueRef.set("SEQUENCE_NUMBER", WorkEngineUtil.getMaximumValue(addTableName, "SEQUENCE_NUMBER"));
										addRowDO.addRow(addNewValueRef);
										Row referenceRow = new Row(relTable);
										referenceRow.set(col1, dominantTableRow.get(col1));
										referenceRow.set(col2, addNewValueRef.get(col2));
										rowList.add(referenceRow);
									}else{
										HashMap tempMap = (HashMap)referencecolumnProperty.get(referedColKeySring);
										errorCode = ErrorCode.ERR_LOOKUP_NOT_HAVE_VALUE;
										params = new Object[]{tempMap.get("labelName"), arrayList.get(index)};
										WorkFlowExecException exception = new WorkFlowExecException();
										throw exception;
									}
								}
							}	
						}else{
							Row nViewDataRow = nViewDataObj.getRow(addTableName);
							if(nViewDataRow != null){
								Row referenceRow = new Row(relTable);
								referenceRow.set(col1, dominantTableRow.get(col1));
								referenceRow.set(col2, nViewDataRow.get(col2));
								rowList.add(referenceRow);
							}else{
								if(referedColPro.containsKey("userDefined")){
									Row addNewValueRef = new Row(addTableName);
									addNewValueRef.set(columnName, value);
									addNewValueRef.set("SEQUENCE_NUMBER", WorkEngineUtil.getMaximumValue(addTableName, "SEQUENCE_NUMBER"));
									addRowDO.addRow(addNewValueRef);
									Row referenceRow = new Row(relTable);
									referenceRow.set(col1, dominantTableRow.get(col1));
									referenceRow.set(col2, addNewValueRef.get(col2));
									rowList.add(referenceRow);
								}else{
									HashMap tempMap = (HashMap)referencecolumnProperty.get(referedColKeySring);
									errorCode = ErrorCode.ERR_LOOKUP_NOT_HAVE_VALUE;
									params = new Object[]{tempMap.get("labelName"), value};
									WorkFlowExecException exception = new WorkFlowExecException();
									throw exception;
								}
							}
						}
						// A resolved lookup satisfies its mandatory entry and overrides its
						// picklist default.
						mantoryFieldMap.remove(referedColKeySring);
						pickListDefaultValueMap.remove(referedColKeySring);
					}
				}
			}
			// Defaults are applied after the expressions, so only columns no expression touched
			// get one.
			Iterator defaultValColItr = defaultValueHash.keySet().iterator();
			while(defaultValColItr.hasNext()){
				String colName = (String)defaultValColItr.next();
				dominantTableRow.set(colName,defaultValueHash.get(colName));
				HashMap fieldProperty = (HashMap)columnProperty.get(colName);
				String defaultValLabelName = (String)fieldProperty.get("labelName");
				Integer fieldType = (Integer)fieldProperty.get("fieldType");
				String fieldSubType = (String)fieldProperty.get("fieldSubType");
				// Numeric defaults are typed for formulas by DISPLAY_TYPE. For NUMBER, "12"
				// becomes 12L; "12.5" would throw here. For PERCENTAGE, CURRENCY or DECIMAL,
				// "12.5" becomes 12.5. Other subtypes add no formula variable.
				if(fieldType == 5 || fieldType == 7 || fieldType == 6){
					if(fieldSubType.equalsIgnoreCase("NUMBER")){
						Long defaultVal = Long.parseLong((String)defaultValueHash.get(colName));
						formulaWorkflowTemplateVars.put(defaultValLabelName, defaultVal);
					}else if(fieldSubType.equalsIgnoreCase("PERCENTAGE") || fieldSubType.equalsIgnoreCase("CURRENCY") || fieldSubType.equalsIgnoreCase("DECIMAL")){
						Double defaultVal = Double.parseDouble((String)defaultValueHash.get(colName));
						formulaWorkflowTemplateVars.put(defaultValLabelName, defaultVal);
					}
				}else{
					formulaWorkflowTemplateVars.put(defaultValLabelName, defaultValueHash.get(colName));
				}	
				mantoryFieldMap.remove(colName);
			}
			
			
			// These are picklist defaults that no expression resolved. A missing value is always
			// created as a new lookup row, since only type-1 selects were queued.
			Iterator picklistDefIterator = pickListDefaultValueMap.keySet().iterator();
			while(picklistDefIterator.hasNext()){
				DataObject pathObject = null;
				String tempTableColName = (String)picklistDefIterator.next();
				Object value = pickListDefaultValueMap.get(tempTableColName);
				mantoryFieldMap.remove(tempTableColName);
				// The key is "table.column", split at the first dot. For example, "T.C" gives
				// table "T" and column "C".
				int tabIndex = tempTableColName.indexOf(".");
				String addTableName = tempTableColName.substring(0, tabIndex);
				String columnName = tempTableColName.substring(tabIndex + 1);
				String relTable = null;
				String referedColKeySring = addTableName+"."+columnName;
				HashMap referedColPro = (HashMap)referencecolumnProperty.get(referedColKeySring);
				relTable = WorkEngineUtil.getConnectingTable(dominantTable,addTableName,pathObject);
				String col1 = WorkEngineUtil.getConnectingColumn(relTable,dominantTable);
				String col2 = WorkEngineUtil.getConnectingColumn(relTable,addTableName);
				DataObject nViewDataObj = com.adventnet.workengine.util.PersistenceUtil.getNViewTableData(addTableName, columnName, value);
				Row nViewDataRow = nViewDataObj.getRow(addTableName);
				if(value != null){
					formulaWorkflowTemplateVars.put((String)referedColPro.get("labelName"), value);
				}
				if(nViewDataRow != null){
					Row referenceRow = new Row(relTable);
					referenceRow.set(col1, dominantTableRow.get(col1));
					referenceRow.set(col2, nViewDataRow.get(col2));
					rowList.add(referenceRow);
				}else{
					Row addNewValueRef = new Row(addTableName);
					addNewValueRef.set(columnName, value);
					addNewValueRef.set("SEQUENCE_NUMBER", WorkEngineUtil.getMaximumValue(addTableName, "SEQUENCE_NUMBER"));
					addRowDO.addRow(addNewValueRef);
					Row referenceRow = new Row(relTable);
					referenceRow.set(col1, dominantTableRow.get(col1));
					referenceRow.set(col2, addNewValueRef.get(col2));
					rowList.add(referenceRow);
				}
			}
			
			
			// All unset mandatory labels are reported together in one error.
			if(mantoryFieldMap.size() != 0){
				Iterator mantoryFieldIterator = mantoryFieldMap.keySet().iterator();
				errorCode = ErrorCode.ERR_NULL_FOR_MANDATORY ;
				List mandatoryLabelNames = new ArrayList();
				while(mantoryFieldIterator.hasNext()){
					String tempColName = (String)mantoryFieldIterator.next();
					HashMap tempMap = (HashMap)mantoryFieldMap.get(tempColName);
					String tempLabelName = (String)tempMap.get(tempColName);
					mandatoryLabelNames.add(tempLabelName);
				}
				params = new Object[]{mandatoryLabelNames};
				WorkFlowExecException exception = new WorkFlowExecException();
				throw exception;
			}
			addRowDO.addRow(dominantTableRow);
			for(int index = 0; index < rowList.size(); index++){
				addRowDO.addRow((Row)rowList.get(index));
			}
			try{
				// Formulas run through a fresh instance set to the owner's IAM time zone.
				// adminZUID must be non-null here.
				com.adventnet.appcreator.wel.execute.ClientInterfaceImpl clientObject = new com.adventnet.appcreator.wel.execute.ClientInterfaceImpl(getAppId(),formId,adminZUID, systemProps);
				String ownerZuidStr = adminZUID.toString();
				clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(ownerZuidStr));
				// The first update stores the record, so the auto-number value and RECORD_LINK_ID
				// can be read back for the formula variables.
				AppCreatorUtil.getPersistence().update(addRowDO);
				if(autoNumberColName != null)
				{
					formulaWorkflowTemplateVars.put(autoNumberLabelName,  dominantTableRow.get(autoNumberColName));
				}
                		formulaWorkflowTemplateVars.put("ID", (Long)dominantTableRow.get("RECORD_LINK_ID"));
				AppScriptUtil.calculateFormula(getAppId(),dominantTableRow, formulaWorkflowTemplateVars, 
																			workflowIDList, formulaColumnNamesList, formulaLabelNamesList, formulaFormComponentList
																			, owner, adminMailID, loginUser, emailID, ipAddress, clientObject, ownerZuidStr);
				// A second update runs only when formula calculation changed columns of the
				// dominant row.
				if(dominantTableRow.getChangedColumnIndices()!= null){
					addRowDO.updateRow(dominantTableRow);
					AppCreatorUtil.getPersistence().update(addRowDO);
				}
			} catch(DataAccessException de) {
				out.log(Level.INFO, "Error", de);
				Integer errorCodeInt = de.getErrorCode();
				// Code 1001 maps to ERR_UNIGUE_VALUE. Code -9999 maps to ERR_ADD_VAL, which
				// reports the value and label of the first failing column.
				switch(errorCodeInt){
					case 1001: 
						errorCode = ErrorCode.ERR_UNIGUE_VALUE;
						break;
					case -9999: 
						errorCode = ErrorCode.ERR_ADD_VAL;
						String displayColumnName=null;
						String errorColumn = de.getColumnNames()[0];
						// This assumes the sequence keys run from 0 to size-1. Each is looked up
						// with get(i) rather than by iterating the keys.
						for(int i=0;i<insertRowSortedMap.size();i++){
							Row r = (Row)insertRowSortedMap.get(i);
							if(r.get("COLUMN_NAME").equals(errorColumn)){
								valueStr = evaluvateValueMap.get(i);
							}
						}
						Iterator it = formComp.getRows("Form_Component");
						while(it.hasNext()){
							Row  r = (Row)it.next();
							String columnName = (String)r.get("COLUMN_NAME");
							if(errorColumn.equals(columnName)){
								displayColumnName=(String)r.get("LABEL_NAME");
							}
						}
						params = new Object[]{valueStr, displayColumnName};
						break;
					default:
						break;
				}
				// This is rethrown so that the outer catch wraps it with the code chosen here.
				throw de;	
			}
			// Counting, scheduling and report registration run only after a successful save.
			RecordCountUtil.increaseCountForForm(formId.longValue(), 1);
			ScheduleIntegrationUtil.addType3DataSchedule(formId, formComp, addRowDO);
			addRecordIdtoReportHash("ADDRECORD", formId, (Long)dominantTableRow.get("RECORD_LINK_ID"),AppScriptUtil.getPkValue(dominantTableRow),workflowTemplateVars);
			 return (Long)dominantTableRow.get("RECORD_LINK_ID");
		} catch (Exception e) {
			// Every failure in the method ends here, wrapped with whatever errorCode and params
			// were set last. A failure before any of them is set reports ErrorCode.NONE with no
			// params.
			EvalError error = new EvalError(errorCode, params);
			throw ErrorUtil.getWorkFlowExecException(e, error);   
		} 
	} 
	
}
