/*
 * Builds the variable map that workflow scripts run against when a form is submitted. Each
 * fillWorkflowTempHash entry point first stores admin and login details and, when an existing
 * record is being edited, audit values read from the stored row (record ID, added and modified
 * user, time, IP, blueprint). It then walks the form's fields and stores each converted value
 * under the field's label name. One entry point reads values from a plain request map, the other
 * from the servlet request and its ActionForm, and a matching private getValue overload reads each
 * field; the getPrimitiveValue overloads turn submitted text into dates, times, numbers, booleans
 * or strings by component type. WFFormCompDetail decides which subform fields need a value at all,
 * and DataTransformerException wraps the first field that fails.
 */
package com.adventnet.appcreator.newGenerateJS;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.forms.FormData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.forms.SubFormData;
import com.adventnet.appcreator.parser.urlex.URLExpressionParser;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.NewNViewDataObjectConsUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.FieldDetails;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.live.blueprint.BlueprintLiveUtil;
import com.zoho.creator.live.transformers.DataTransformerSetting;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.StringReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.json.JSONObject;

/**
 * All members are static, so callers use the class directly and keep no per-instance state.
 */
public class TemplateDataUtil {

    private static final Logger LOGGER = Logger.getLogger(TemplateDataUtil.class.getName());

	/**
	 * Subform fields are identified by their form link name alone; every other field gets the form
	 * link name plus its label name.
	 */
	public static FieldDetails getFieldDetail(ZCFormField zcFormField) throws DataAccessException, MissingMetaObjectException{
		if(zcFormField.isSubForm()){
			return new FieldDetails(zcFormField.getForm().getFormLinkName());
		}
	return new FieldDetails(zcFormField.getForm().getFormLinkName(),zcFormField.getLabelName());
	}
	
	
	/**
	 * Fills only the admin and login entries, taking scope name, login name, login email and IP
	 * from the thread-bound auth variables; no record or field values are added.
	 */
	public static void fillCustomWorkflowTempHash(Map<String,Object> workFlowTempHash) throws Exception{
		String adminUserDisp = AuthUtil.variables.get().getScope().getScopeName();

		AppScriptUtil.setAdminAndLoginDetails(workFlowTempHash, adminUserDisp, ZCAccountUsers.getInstance().getSuperAdminEmail(), AuthUtil.variables.get().getLogin().getLoginName(), AuthUtil.variables.get().getLogin().getLoginEmail(), AuthUtil.variables.get().getIPAddress());
	}
	
	/**
	 * Map-based variant: dataMap carries submitted values keyed by label name, plus entries such
	 * as "actiontype", "locale" and "ZCGridActionForm". refForm supplies the fields to walk and
	 * may differ from zcForm when a subform is processed, while zcForm supplies the table and
	 * stored record. Results are written into workFlowTempHash, which is also read back by
	 * getValue for subform-row context.
	 */
	public static void fillWorkflowTempHash(ZCForm zcForm, ZCForm refForm ,HashMap<String, Object> dataMap,Map<String, Object> workFlowTempHash, ClientInterfaceImpl clientObject, WFFormCompDetail wfFormCompDetail) throws Exception
	{
		
		String adminUserDisp = AuthUtil.variables.get().getScope().getScopeName();
		MetaManagerBeanImpl.getInstance().getAccount();
		Row tableRow = null;

		// Admin and login details go in first, so any system properties added just below with the
		// same keys replace them.
		AppScriptUtil.setAdminAndLoginDetails(workFlowTempHash, adminUserDisp, ZCAccountUsers.getInstance().getSuperAdminEmail(), AuthUtil.variables.get().getLogin().getLoginName(), AuthUtil.variables.get().getLogin().getLoginEmail(), AuthUtil.variables.get().getIPAddress());
		
		// Under new population the full set of system properties from the execution layer is
		// merged on top of the admin and login entries.
		if(BusinessUtil.isNewPopulation()) {
			HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(AuthUtil.variables.get().getScope().getScopeId(), AuthUtil.variables.get().getLogin().getLoginZuid(), AuthUtil.variables.get().getScope().getScopeName(),  ZCAccountUsers.getInstance().getSuperAdminEmail(), AuthUtil.variables.get().getLogin().getLoginName(), AuthUtil.variables.get().getLogin().getLoginEmail(), zcForm.getApplication().getApplicationLinkName(), AuthUtil.variables.get().getIPAddress());
	        workFlowTempHash.putAll(systemProps);
		}
        
		// Audit values are read only for an edit of a form backed by its own table; on add nothing
		// exists yet, and third-party forms are skipped.
		if(clientObject.isEditRecord() && !zcForm.isThirdpartyForm())
		{
			Criteria cr = new  Criteria(new Column(zcForm.getTableName(), zcForm.getPKColumnName()), clientObject.getPKIDValue(), 0);
			DataObject dataobj = AppCreatorUtil.getPersistence().get(zcForm.getTableName(),cr);
			
			tableRow = dataobj.getRow(zcForm.getTableName());
			// The script-visible ID is the record's RECORD_LINK_ID column, not its primary key.
			workFlowTempHash.put("ID", (Long) tableRow.get("RECORD_LINK_ID"));
			// Forms that store user IDs resolve them to user names; other forms already hold the
			// names as text.
			if(zcForm.isAddedUserIDBased() || zcForm.isBothAddedUserIDNameBased()){
				 workFlowTempHash.put(DataModelConstants.LABEL_ADDEDUSER, AppCreatorAuthUtil.getUserName((Long) tableRow.get(DataModelConstants.COLUMN_ADDEDUSER_ID)));
				 workFlowTempHash.put(DataModelConstants.LABEL_MODIFIEDUSER, AppCreatorAuthUtil.getUserName((Long)tableRow.get(DataModelConstants.COLUMN_MODIFIEDUSER_ID)));
            }else{
				 workFlowTempHash.put(DataModelConstants.LABEL_ADDEDUSER, (String) tableRow.get(DataModelConstants.COLUMN_ADDEDUSER));
				 workFlowTempHash.put(DataModelConstants.LABEL_MODIFIEDUSER, (String) tableRow.get(DataModelConstants.COLUMN_MODIFIEDUSER));
			}
			// Stored times are in the default zone and are converted to the application's zone, so
			// scripts see local added and modified times.
			workFlowTempHash.put(DataModelConstants.LABEL_ADDEDTIME, DateTimeUtil.convertTimeZone((Timestamp) tableRow.get(DataModelConstants.COLUMN_ADDEDTIME), DataModelConstants.DEFAULTTIMEZONE, zcForm.getWebApplicationEntity().getTimeZone()));
			workFlowTempHash.put(DataModelConstants.LABEL_MODIFIEDTIME, DateTimeUtil.convertTimeZone((Timestamp) tableRow.get(DataModelConstants.COLUMN_MODIFIEDTIME), DataModelConstants.DEFAULTTIMEZONE, zcForm.getWebApplicationEntity().getTimeZone()));
			// A missing stored IP is exposed as an empty string rather than null, so the key is
			// present whenever the form has IP columns.
			if(ZohoCreatorUtil.hasIPAddressColumns(zcForm.getFormId())){
				HashMap<String, ZCFormField> ipFieldsMap = ZCFormWrapper.getInstance(zcForm.getFormId()).getFormFieldsMap(FormConstants.IP_FIELDS_LIST);
				workFlowTempHash.put(DataModelConstants.LABEL_ADDED_IP_ADDRESS, tableRow.get(ipFieldsMap.get("Added_User_IP_Address").getColumnName()) == null ? "" : tableRow.get(ipFieldsMap.get("Added_User_IP_Address").getColumnName()));
				workFlowTempHash.put(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS, tableRow.get(ipFieldsMap.get("Modified_User_IP_Address").getColumnName()) ==null ? "" :tableRow .get(ipFieldsMap.get("Modified_User_IP_Address").getColumnName()));
			}
			// With blueprint V2 the job record ID is exposed as "Blueprint" only when one exists;
			// otherwise the stage's option value is looked up from the stored option ID and
			// exposed as "Blueprint_Stage".
			if(zcForm.getBlueprintJobLookupField() != null) {
			    if(BlueprintUtil.isBlueprintV2Enabled(zcForm.getWebApplicationEntity().getApplicationId())) {
					Long bpJobRecord = BlueprintLiveUtil.getBlueprintJobRecordId(zcForm, clientObject.getPKIDValue());
					if(bpJobRecord != null) workFlowTempHash.put("Blueprint", bpJobRecord);
                }
		        else {
		        	ZCFormField stageField = zcForm.getBlueprintStageField();
		    		if(stageField != null && tableRow.get(stageField.getColumnName()) != null) {
		    			workFlowTempHash.put("Blueprint_Stage", stageField.getOptionValueFromOptionId((Long) tableRow.get(stageField.getColumnName())));
		    		}
		        }
	        } 
		}
		
		
		// Both time zones are the default, so submitted dates are parsed with the application's
		// date format but not shifted between zones.
		DataTransformerSetting setting = new DataTransformerSetting();
		setting.setDateFormat(zcForm.getWebApplicationEntity().getDateFormat());
		setting.setFromTimeZone(DataModelConstants.DEFAULTTIMEZONE);
		setting.setToTimeZone(DataModelConstants.DEFAULTTIMEZONE);
		
		DataObject valDO = DataAccess.constructDataObject();
		Row valRow = null;
		// A second fetch of every column by the "<table>_PK" key gives valRow, which supplies
		// stored auto-number values in the loop below.
		if(clientObject.isEditRecord() && !zcForm.isThirdpartyForm()){
			String tablename = zcForm.getTableName();
			Table tblName = new Table(tablename);
			SelectQuery query = new SelectQueryImpl(tblName);
			query.addSelectColumn(new Column(null, "*"));
			query.setCriteria(new Criteria(new Column(tablename, tablename + "_PK"), clientObject.getPKIDValue(), 0));
			valDO =(AppCreatorUtil.getPersistence().get(query));
			valRow = valDO.getFirstRow(tablename);
		}

		Iterator <ZCFormField> iter;
		String columnName = null;
		String labelName = null;
		iter = refForm.getFormFields();
		while (iter.hasNext()) {
			ZCFormField zcFormField = (ZCFormField)iter.next();
			try{
				columnName = zcFormField.getColumnName();
				labelName = zcFormField.getLabelName();
				// On edit, auto-number fields take their stored value instead of anything
				// submitted, and skip conversion entirely.
				if (clientObject.isEditRecord() && zcFormField.getComponentType() == ZCDBFormField.ComponentType.AUTO_NUMBER) {
					if(refForm.getFormId() == zcForm.getFormId()) {	//For subform - form_id shoud be same
						workFlowTempHash.put(zcFormField.getLabelName(), valRow.get(zcFormField.getColumnName()));
					}
                    continue;
                }

                // Component type code 40, plain text fields and fields WFFormCompDetail reports as
                // not needed are left out of the map.
                if((zcFormField.getComponentType().getIntValue() == 40) || (zcFormField.getComponentType() == ZCDBFormField.ComponentType.PLAIN_TEXT || !wfFormCompDetail.getIsValueNeeded(zcFormField))) 
				{
					continue;
				}
				
				// For a script field when actiontype is 2, the stored column value is copied into
				// dataMap under the label so getValue returns the stored text; "actiontype" must
				// be present in dataMap whenever a script field reaches this check.
				if(zcFormField.getComponentType() == ZCDBFormField.ComponentType.SCRIPT && Integer.parseInt(dataMap.get("actiontype").toString())==2 && tableRow!=null &&tableRow.get(columnName)!=null) {
					dataMap.put(labelName,tableRow.get(columnName).toString());
				}
				// A null result is not stored, so the label key stays absent rather than mapped to
				// null.
				Object value = getValue(zcFormField, setting, dataMap, clientObject, workFlowTempHash);
				if (value != null)
				{
					workFlowTempHash.put(zcFormField.getLabelName(), value);
				}
			}
			catch (Throwable t) {
				LOGGER.log(Level.SEVERE, "Error..", t);
				Locale locale = (Locale)dataMap.get("locale");
				if(locale == null)
				{
					// With no locale in dataMap the message falls back to English.
					locale = new Locale("en");
				}
				// The display name is HTML-encoded because it is joined into a message that
				// carries an HTML line break.
				String displayName = IAMEncoder.encodeHTML(zcFormField.getDisplayName());
				String message = AppCreatorUtil.getMessage(locale, "zc.message.invalidentriesfound") + "<br/>" + "FieldName : "+displayName;
				throw new DataTransformerException(message, t);
			}
		}
	}	



	/**
	 * Request-based variant: values come from the servlet request parameters and the ActionForm,
	 * and the shared BaseContext supplies admin and login details. Unlike the map variant it walks
	 * zcForm's own fields and applies no third-party check before reading the stored row.
	 */
	public static void fillWorkflowTempHash(ZCForm zcForm,BaseContext baseContext, HttpServletRequest request,ActionForm form,Map<String, Object> workFlowTempHash,ClientInterfaceImpl clientObject, WFFormCompDetail wfFormCompDetail) throws Exception
	{
		
		// Organisation contexts show the owner's display name as admin instead of the shared-by
		// name.
		String adminUserDisp = baseContext.getSharedByDisp();
		if(baseContext.getIsOrg())
		{
			adminUserDisp = AppCreatorUtil.getOwnerDisplayName();
		}
		// Admin and login details are set here only outside new population.
		if(!BusinessUtil.isNewPopulation()) {
			AppScriptUtil.setAdminAndLoginDetails(workFlowTempHash, adminUserDisp, baseContext.getAdminUserMailId(), baseContext.getLoginUser().getDisplayName(), baseContext.getLoginUserMailId(), AppCreatorUtil.getIPAddress(request));
		}
		Row tableRow = null;
		
		if(clientObject.isEditRecord())
		{
			
			Criteria cr = new  Criteria(new Column(zcForm.getTableName(), zcForm.getPKColumnName()), clientObject.getPKIDValue(), 0);
			// Only the columns read below are selected, so any new audit value read from tableRow
			// must also get a select column here.
			SelectQuery selectQuery = new SelectQueryImpl(new Table(zcForm.getTableName()));
			selectQuery.setCriteria(cr);
			selectQuery.addSelectColumn(new Column(zcForm.getTableName(), zcForm.getPKColumnName()));
			selectQuery.addSelectColumn(new Column(zcForm.getTableName(), "RECORD_LINK_ID"));
			if(zcForm.isAddedUserIDBased() || zcForm.isBothAddedUserIDNameBased()){
				selectQuery.addSelectColumn(new Column(zcForm.getTableName(), DataModelConstants.COLUMN_ADDEDUSER_ID));
				selectQuery.addSelectColumn(new Column(zcForm.getTableName(), DataModelConstants.COLUMN_MODIFIEDUSER_ID));
			 }else{
				selectQuery.addSelectColumn(new Column(zcForm.getTableName(), DataModelConstants.COLUMN_ADDEDUSER));
				selectQuery.addSelectColumn(new Column(zcForm.getTableName(), DataModelConstants.COLUMN_MODIFIEDUSER));
			}
			selectQuery.addSelectColumn(new Column(zcForm.getTableName(), DataModelConstants.COLUMN_ADDEDTIME));
			selectQuery.addSelectColumn(new Column(zcForm.getTableName(), DataModelConstants.COLUMN_MODIFIEDTIME));
			if(ZohoCreatorUtil.hasIPAddressColumns(zcForm.getFormId())){
				HashMap<String, ZCFormField> ipFieldsMap = ZCFormWrapper.getInstance(zcForm.getFormId()).getFormFieldsMap(FormConstants.IP_FIELDS_LIST);
				selectQuery.addSelectColumn(new Column(zcForm.getTableName(), ipFieldsMap.get("Added_User_IP_Address").getColumnName()));
				selectQuery.addSelectColumn(new Column(zcForm.getTableName(), ipFieldsMap.get("Modified_User_IP_Address").getColumnName()));
			}
			// Auto-number columns are selected so the field loop can return their stored values on
			// edit.
			Iterator <ZCFormField> iter = zcForm.getAutoNumberFields();
			while (iter.hasNext()) {
				ZCFormField zcFormField = (ZCFormField)iter.next();
				selectQuery.addSelectColumn(new Column(zcForm.getTableName(), zcFormField.getColumnName()));
			}

			DataObject dataobj = AppCreatorUtil.getPersistence().get(selectQuery);
			tableRow = dataobj.getRow(zcForm.getTableName());
			workFlowTempHash.put("ID", (Long) tableRow.get("RECORD_LINK_ID"));
			if(zcForm.isAddedUserIDBased() || zcForm.isBothAddedUserIDNameBased()){
				workFlowTempHash.put(DataModelConstants.LABEL_ADDEDUSER, AppCreatorAuthUtil.getUserName((Long) tableRow.get(DataModelConstants.COLUMN_ADDEDUSER_ID)));
				workFlowTempHash.put(DataModelConstants.LABEL_MODIFIEDUSER, AppCreatorAuthUtil.getUserName((Long)tableRow.get(DataModelConstants.COLUMN_MODIFIEDUSER_ID)));
            }else{
            	workFlowTempHash.put(DataModelConstants.LABEL_ADDEDUSER, (String) tableRow.get(DataModelConstants.COLUMN_ADDEDUSER));
            	workFlowTempHash.put(DataModelConstants.LABEL_MODIFIEDUSER, (String) tableRow.get(DataModelConstants.COLUMN_MODIFIEDUSER));
			}
			workFlowTempHash.put(DataModelConstants.LABEL_ADDEDTIME, DateTimeUtil.convertTimeZone((Timestamp) tableRow.get(DataModelConstants.COLUMN_ADDEDTIME), DataModelConstants.DEFAULTTIMEZONE, zcForm.getWebApplicationEntity().getTimeZone()));
			workFlowTempHash.put(DataModelConstants.LABEL_MODIFIEDTIME, DateTimeUtil.convertTimeZone((Timestamp) tableRow.get(DataModelConstants.COLUMN_MODIFIEDTIME), DataModelConstants.DEFAULTTIMEZONE, zcForm.getWebApplicationEntity().getTimeZone()));
			if(ZohoCreatorUtil.hasIPAddressColumns(zcForm.getFormId())){
				HashMap<String, ZCFormField> ipFieldsMap = ZCFormWrapper.getInstance(zcForm.getFormId()).getFormFieldsMap(FormConstants.IP_FIELDS_LIST);
				workFlowTempHash.put(DataModelConstants.LABEL_ADDED_IP_ADDRESS, tableRow.get(ipFieldsMap.get("Added_User_IP_Address").getColumnName()) ==null ? "" :tableRow.get(ipFieldsMap.get("Added_User_IP_Address").getColumnName()));
				workFlowTempHash.put(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS, tableRow.get(ipFieldsMap.get("Modified_User_IP_Address").getColumnName()) ==null ? "" :tableRow .get(ipFieldsMap.get("Modified_User_IP_Address").getColumnName()));
			}
		}
		
		DataTransformerSetting setting = new DataTransformerSetting();
		setting.setDateFormat(zcForm.getWebApplicationEntity().getDateFormat());
		setting.setFromTimeZone(DataModelConstants.DEFAULTTIMEZONE);
		setting.setToTimeZone(DataModelConstants.DEFAULTTIMEZONE);
		
		Iterator <ZCFormField> iter = zcForm.getFormFields();
		while (iter.hasNext()) {
			ZCFormField zcFormField = (ZCFormField)iter.next();
			try{
				// On edit, auto-number fields take the stored value from tableRow and skip
				// conversion.
				if (clientObject.isEditRecord() && zcFormField.getComponentType() == ZCDBFormField.ComponentType.AUTO_NUMBER) {
					workFlowTempHash.put(zcFormField.getLabelName(), tableRow.get(zcFormField.getColumnName()));
					continue;
                }
				if(zcFormField.getComponentType() == ZCDBFormField.ComponentType.PLAIN_TEXT || !wfFormCompDetail.getIsValueNeeded(zcFormField)) {
					continue;
				}
				Object value = getValue(zcFormField, setting, request, form, clientObject, workFlowTempHash);
				if (value != null)
				{
					workFlowTempHash.put(zcFormField.getLabelName(), value);
				}
			}
			catch (Throwable t) {
				LOGGER.log(Level.SEVERE, "Error..", t);
				String displayName = IAMEncoder.encodeHTML(zcFormField.getDisplayName());
				String message = "Invalid value found <br/>" + "FieldName : "+displayName;
				throw new DataTransformerException(message, t);
			}
		}
	}	
	
	/**
	 * Reads and converts one field's value from requestMap. When workFlowTempHash holds both
	 * "fieldName" and "rowSeqNO", the lookup first switches to that subform row's values; then
	 * related fields, composite fields and plain fields are handled in turn.
	 */
	private static Object getValue(ZCFormField formField, DataTransformerSetting setting, HashMap<String ,Object> requestMap, ClientInterfaceImpl clientObject, Map workFlowTempHash) throws Exception{
		if(workFlowTempHash.get("fieldName")!=null && workFlowTempHash.get("rowSeqNO")!=null){						
			// In subform-row context the row is found in the grid form's subform data named by
			// "fieldName"; with no grid form the original map is kept.
			RecordActionForm info = (RecordActionForm)requestMap.get("ZCGridActionForm");
			if(info != null){
				SubFormData subFormDatas = info.getSF(""+workFlowTempHash.get("fieldName"));
				HashMap subFormrecMap = subFormDatas.getRecordsMap();
				java.util.Iterator keyItr = subFormrecMap.keySet().iterator();
				HashMap valueMap = null;
				while(keyItr.hasNext()){
					Object key = keyItr.next();
					// Keys are compared with equals, so "rowSeqNO" must have the same type as the
					// record map keys to match.
					if(key.equals(workFlowTempHash.get("rowSeqNO"))){
						FormData formData = (FormData)subFormrecMap.get(key);
						// Multi-valued entries are merged into the map returned for single values,
						// so later lookups by label see both kinds.
						valueMap = formData.getSingleValuedMap();
						valueMap.putAll(formData.getMultiValuedMap());
						break;
					}
				}
				// If no row key matched, valueMap stays null and the original requestMap is used.
				requestMap = valueMap!=null?valueMap:requestMap;
			}
		}
		if(formField.isRelatedField()) {
			if(formField.isSubForm()) {
				// Payment subforms have a value only on edit, built from the stored record and the
				// form's select options; on add null is returned, so no entry is stored.
				if(formField.getIsPaymentSubForm()) {
	
					if(clientObject.isEditRecord()) {
	
						// Loads the Form row joined through Form_Component, Form_Select and
						// Form_Select_Option, filtered to this subform's component ID.
						SelectQuery query = new SelectQueryImpl(Table.getTable("Form"));
						query.addSelectColumn(new Column(null, "*"));
						query.addJoin(new Join("Form", "Form_Component",new String[] {"FORM_ID"},new String[] {"FORM_ID"},1));
						query.addJoin(new Join("Form_Component", "Form_Select",new String[] {"FORM_COMPONENT_ID"},new String[] {"FORM_COMPONENT_ID"},1));
						query.addJoin(new Join("Form_Select", "Form_Select_Option",new String[] {"FORM_COMPONENT_ID"},new String[] {"FORM_COMPONENT_ID"},1));
						query.setCriteria(new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formField.getFormComponentId(), 0));
						DataObject formDO = AppCreatorUtil.getPersistence().get(query);
						return NewNViewDataObjectConsUtil.getNewNViewDataObjectForPaymentSubformOnEditScript(clientObject, formDO, formField.getFormComponentId());
	
					}
					else {
						return null;
					}
				}
				else {
					// Other subforms are built from the submitted grid data for this label, with
					// the application's date format and time zone.
					RecordActionForm fInfo = (RecordActionForm)requestMap.get("ZCGridActionForm");
		
					SubFormData subFormData = fInfo.getSF(formField.getLabelName());
					WebApplication webApp = formField.getForm().getWebApplicationEntity();
					Map<String, String> webAppsHash = new HashMap<String, String>();
					webAppsHash.put("dateFormat", webApp.getDateFormat());
					webAppsHash.put("timeZone",webApp.getTimeZone());
					// When actiontype is 1 or 2 the "skip-forumla-calc" flag is set in the shared
					// map before the subform object is built, and it stays set for later fields.
					if(requestMap.get("actiontype")!= null && (Integer.parseInt(requestMap.get("actiontype").toString()) == 1 || Integer.parseInt(requestMap.get("actiontype").toString()) == 2)){
						workFlowTempHash.put("skip-forumla-calc", true);
					}
					return NewNViewDataObjectConsUtil.getTemplateNViewDataObj(formField.getFormId(), formField.getLabelName(), subFormData, workFlowTempHash, webAppsHash, clientObject,formField.getMultiSelectDisplayType());
				}
			}	
			// Each submitted value of a multi-select lookup is converted with the referenced
			// field's type; a missing array gives an empty list, not null.
			if(formField.isMultiSelectField()) {
				List<Object> valueList = new ArrayList<Object>();
				String[] values= (String[]) requestMap.get(formField.getLabelName());
				ZCFormField refFormField = formField.getRefFormField();
				if(values!=null) {
					for(int i=0;i<values.length;i++) {
						valueList.add(getPrimitiveValue(refFormField, values[i], setting));
					}
				}
				return valueList;
			}
			// Integration values arrive as JSON text; only its "id" is returned, and an absent
			// label or missing "id" gives an empty string.
			if(formField.isIntegrationField()) {
				String labelName = formField.getLabelName();
				if(requestMap.containsKey(labelName)) {
					JSONObject value = new JSONObject((String)requestMap.get(labelName));
		            if(value.has("id")) {
		                return value.get("id"); //stringpart if present will be ignored here
		            }
				}
	            return "";
			}
			// A single lookup value is converted using the type of the referenced form's field,
			// not the lookup field itself.
			return getPrimitiveValue(formField.getRefFormField(), (String) requestMap.get(formField.getLabelName()), setting);
		}
		else if(formField.isCompositeField()) {
			CompositeData cd = new CompositeData();
			if(workFlowTempHash.get("fieldName")!=null && workFlowTempHash.get("rowSeqNO")!=null){
				if(requestMap.get(formField.getLabelName())!=null)
					cd = (CompositeData)requestMap.get(formField.getLabelName());
			}
			else{
				RecordActionForm fInfo = (RecordActionForm)requestMap.get("ZCGridActionForm");
				if(fInfo != null) {
					cd = fInfo.getCF(formField.getLabelName());
					WebApplication webApp = formField.getForm().getWebApplicationEntity();
					Map<String, String> webAppsHash = new HashMap<String, String>();
					webAppsHash.put("dateFormat", webApp.getDateFormat());
					webAppsHash.put("timeZone",webApp.getTimeZone());
				}
			}
			return cd;
		}
		else {
            // Plain fields are routed by component type code; codes not listed go through
            // getPrimitiveValue.
            switch (formField.getComponentType().getIntValue())
            {
                case 18:
                case 43:
                case 44:
                case 137:
                case 138:		
						// These codes return the stored object from the map as is, without
						// conversion.
						return requestMap.get(formField.getLabelName());
                
                case 20:
                	// An image source that is already a JSONObject is returned directly; otherwise
                	// the separate image entries are collected and parsed.
                	Object source = requestMap.get("zcsource-" + formField.getLabelName());
                	if(source instanceof JSONObject) {
                		return source;
                	}
                    return AppCreatorUtil.parseImageField(getImageValues(formField.getLabelName(), requestMap), formField.getLabelName());
                case 21:
                	return AppCreatorUtil.parseUrlField(getUrlValues(formField.getLabelName(), requestMap), formField.getLabelName());
                	
                case 29:
                	// A non-blank "othersVal<componentId>" entry overrides the field's own value;
                	// for example "Other text" wins over a selected option, while a blank one
                	// falls back to the option.
                	String value = (String) requestMap.get("othersVal" + formField.getFormComponentId());
    				return StringUtils.isBlank(value) ? (String) requestMap.get(formField.getLabelName()) : value;	  
                default:
                	return getPrimitiveValue(formField, (String) requestMap.get(formField.getLabelName()), setting);
            }
		}
	}
	
	/**
	 * Request-based counterpart of the map reader: values come from request parameters, and
	 * subform and composite data from the ActionForm, which must be a RecordActionForm for those
	 * fields.
	 */
	private static Object getValue(ZCFormField formField, DataTransformerSetting setting, HttpServletRequest request, ActionForm form, ClientInterfaceImpl clientObject, Map workFlowTempHash) throws Exception{
		if(formField.isRelatedField()) {		
			if(formField.isSubForm()) {
				if(formField.getIsPaymentSubForm()) {
	
					if(clientObject.isEditRecord()) {
	
						SelectQuery query = new SelectQueryImpl(Table.getTable("Form"));
						query.addSelectColumn(new Column(null, "*"));
						query.addJoin(new Join("Form", "Form_Component",new String[] {"FORM_ID"},new String[] {"FORM_ID"},1));
						query.addJoin(new Join("Form_Component", "Form_Select",new String[] {"FORM_COMPONENT_ID"},new String[] {"FORM_COMPONENT_ID"},1));
						query.addJoin(new Join("Form_Select", "Form_Select_Option",new String[] {"FORM_COMPONENT_ID"},new String[] {"FORM_COMPONENT_ID"},1));
						query.setCriteria(new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formField.getFormComponentId(), 0));
						DataObject formDO = AppCreatorUtil.getPersistence().get(query);
						return NewNViewDataObjectConsUtil.getNewNViewDataObjectForPaymentSubformOnEditScript(clientObject, formDO, formField.getFormComponentId());
	
					}
					else {
						return null;
					}
				}
				else {
					RecordActionForm fInfo = (RecordActionForm)form;
					SubFormData subFormData = fInfo.getSF(formField.getLabelName());
					WebApplication webApp = formField.getForm().getWebApplicationEntity();
					Map<String, String> webAppsHash = new HashMap<String, String>();
					webAppsHash.put("dateFormat", webApp.getDateFormat());
					webAppsHash.put("timeZone",webApp.getTimeZone());
					return NewNViewDataObjectConsUtil.getTemplateNViewDataObj(formField.getFormId(), formField.getLabelName(), subFormData, workFlowTempHash, webAppsHash, clientObject,formField.getMultiSelectDisplayType());
				}
			}				
			if(formField.isMultiSelectField()) {
				List<Object> valueList = new ArrayList<Object>();
				// Multi-select values come from getParameterValues, so every repeated parameter
				// with the label's name is converted.
				String[] values= (String[]) request.getParameterValues(formField.getLabelName());
				ZCFormField refFormField = formField.getRefFormField();
				if(values!=null) {
					for(int i=0;i<values.length;i++) {
						valueList.add(getPrimitiveValue(refFormField, values[i], setting));
					}
				}
				return valueList;
			}
			if(formField.isIntegrationField()) {
				// The integration parameter is parsed as JSON and only its "id" is returned, or an
				// empty string when absent.
				JSONObject value = new JSONObject(request.getParameter(formField.getLabelName()));
				if(value.has("id")) {
					return value.get("id");
				}
				return "";
			}
			// This overload passes the request on to getPrimitiveValue.
			return getPrimitiveValue(formField.getRefFormField(), (String) request.getParameter(formField.getLabelName()), setting, request);
		}
		else if(formField.isCompositeField()) {
			// Composite values come straight from the ActionForm by label name.
			RecordActionForm fInfo = (RecordActionForm)form;
			CompositeData compositeData = fInfo.getCF(formField.getLabelName());
			formField.getForm().getWebApplicationEntity();
			return compositeData;
		}
		else {
            switch (formField.getComponentType().getIntValue())
            {
                case 20:
                    return AppCreatorUtil.parseImageField(getImageValues(formField.getLabelName(), request), formField.getLabelName());
                case 21:
                	return AppCreatorUtil.parseUrlField(getUrlValues(formField.getLabelName(), request), formField.getLabelName());
                case 29:
                	String value = (String) request.getParameter("othersVal" + formField.getFormComponentId());
    				return StringUtils.isBlank(value) ? request.getParameter(formField.getLabelName()) : value;
                // Only multi-select system lookups are collected into a list here; any other field
                // with code 30 falls through to the default conversion of a single parameter.
                case 30:
                	if(formField.isMultiSelectSystemLookupField()) {
        				List<Object> valueList = new ArrayList<Object>();
        				if(request.getParameterValues(formField.getLabelName())!=null) {
        					String[] values= (String[]) request.getParameterValues(formField.getLabelName());
        					if(values!=null) {
        						for(int i=0;i<values.length;i++) {
        							valueList.add(getPrimitiveValue(formField, values[i], setting));
        						}
        					}
        				}
        				return valueList;
        			}
                default:
                	return getPrimitiveValue(formField, (String) request.getParameter(formField.getLabelName()), setting,request);
            }
		}
		
	}
	
	/**
	 * Convenience overload that converts without a request.
	 */
	public static Object getPrimitiveValue(ZCFormField formField, String value, DataTransformerSetting setting) throws Exception
	{
		return getPrimitiveValue(formField, value, setting, null);
	}

	/**
	 * Maps the field's component type code to a column type name and delegates to the string-typed
	 * conversion; unlisted codes are treated as "CHAR", which returns the text unchanged.
	 */
	public static Object getPrimitiveValue(ZCFormField formField, String value, DataTransformerSetting setting, HttpServletRequest request) throws Exception
	{
		switch (formField.getComponentType().getIntValue())
		{
			case 9:
				return getPrimitiveValue("BOOLEAN", value, setting);
			case 10:
				return getPrimitiveValue("DATE", value, setting);
			case 11:
				return getPrimitiveValue("TIME", value, setting);
			case 22:
				return getPrimitiveValue("DATETIME", value, setting);
			case 7:
			case 6:
			case 5:
				//decimal check
				return getPrimitiveValue(formField.getDecimalLength() > 0 ? "DOUBLE" : "BIGINT", value, setting);
			case 15:
				// This code uses the field's actual column data type as the conversion type.
				return getPrimitiveValue(formField.getColumnDataType(), value, setting);
			case 26:
				return getPrimitiveValue("BIGINT", value, setting);

			default:
				return getPrimitiveValue("CHAR", value, setting);
		}
	}

	/**
	 * Converts submitted text to the object for columnType. "CHAR" returns the text even when null
	 * or blank; for other types a blank value or "-Select-" gives null, except "BOOLEAN", which is
	 * always evaluated. Number parse failures are logged and rethrown.
	 */
	public static Object getPrimitiveValue(String columnType, String value, DataTransformerSetting setting) throws Exception
	{
		try
		{
			if(columnType.equals("CHAR"))
			{
				return value;
			}
			// By operator precedence "BOOLEAN" enters even with a blank value, so a blank checkbox
			// becomes false instead of null.
			if(StringUtils.isNotBlank(value) && !"-Select-".equals(value) || "BOOLEAN".equals(columnType))
			{
				if("DATE".equals(columnType))
				{
					try
					{
						// A date that fails to parse with the application's date format is
						// returned as the raw string.
						return DateTimeUtil.getDate(value,setting.getDateFormat());
					}
					catch(Exception e)
					{
						return value;
					}
				}
				else if("DATETIME".equals(columnType))
				{
					try
					{
						// The value is first normalised to the common date-time text and parsed
						// with the date-time format; if that fails, the same variable, normalised
						// or not, is parsed with the date-only format, and if both fail the string
						// is returned.
						value = DateTimeUtil.formatTimeToCommonFormat(value, 22, setting.getDateFormat());
						return DateTimeUtil.getTimestamp(value, setting.getDateTimeFormat());
					}
					catch(Exception e)
					{
						try
						{
							return DateTimeUtil.getTimestamp(value, setting.getDateFormat());
						}
						catch(Exception e1)
						{
							return value;
						}
					}
				}
				else if("TIME".equals(columnType))
				{
					try
					{
						// A time that cannot be parsed is returned as the raw string.
						return Time.from(value);
					}
					catch (Exception e) 
					{	
					}
					return value;
				}
				else if("BIGINT".equals(columnType))
				{
					return new Long(value);
				}
				else if("DOUBLE".equals(columnType))
				{
					return new Double(value);
				}
				else if("BOOLEAN".equals(columnType))
				{
					// Only blank, "false" and "zc_unchecked" give false; any other text, such as
					// "on" or "true", gives true.
					return !StringUtils.isBlank(value) && !value.equals("false") && !value.equals("zc_unchecked");
				}
				else
				{
					// An unrecognised column type with a non-blank value gives null.
					return null;
				}
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "TypeCase Error...", e);
			throw e;
		}
		return null;
	}
 
	/**
	 * Collects the image parts stored under prefixed keys such as "zcsource-<label>", including
	 * the image type, keeping the prefixed keys and leaving out absent parts.
	 */
	private static Map<String, String> getImageValues(String labelName, HashMap<String ,Object> requestMap) {
		Map<String,String> valueTable = new HashMap<String,String>();
		String urllink = (String) requestMap.get("zcfieldlink-" + labelName);
		String target = (String) requestMap.get("zctarget-" + labelName);
		String source = (String) requestMap.get("zcsource-" + labelName);
		String title =   (String) requestMap.get("zctitle-" + labelName);
		String alttext = (String) requestMap.get("zcalttext-" + labelName);
		String imgtype = (String) requestMap.get("zcimagetype-" + labelName);
		
		if(urllink != null) {
			valueTable.put("zcfieldlink-" + labelName, urllink);
		}
		if(target != null) {
			valueTable.put("zctarget-" + labelName, target);
		}
		if(source != null) {
			valueTable.put("zcsource-" + labelName, source);
		}
		if(title != null) {
			valueTable.put("zctitle-" + labelName, title);
		}
		if(alttext != null) {
			valueTable.put("zcalttext-" + labelName, alttext);
		}
		if(imgtype != null) {
			valueTable.put("zcimagetype-" + labelName, imgtype);
		}
		return valueTable;
	}

	/**
	 * Collects the URL parts stored under prefixed keys such as "zcurl-<label>", keeping the
	 * prefixed keys and leaving out absent parts.
	 */
	private static Map<String, String> getUrlValues(String labelName,
			HashMap<String, Object> requestMap) {
		Map<String,String> valueTable = new HashMap<String,String>();
		String urllink = (String) requestMap.get("zcurl-" + labelName);
		String lnkname = (String) requestMap.get("zclnkname-" + labelName);
		String title =   (String) requestMap.get("zctitle-" + labelName);
		String targ = (String) requestMap.get("zctarg-" + labelName);
		
		if(urllink != null) {
			valueTable.put("zcurl-" + labelName, urllink);
		}
		if(lnkname != null) {
			valueTable.put("zclnkname-" + labelName, lnkname);
		}
		if(title != null) {
			valueTable.put("zctitle-" + labelName, title);
		}
		if(targ != null) {
			valueTable.put("zctarg-" + labelName, targ);
		}
		return valueTable;
	}

	/**
	 * Request counterpart of the image collector; it reads no image type parameter.
	 */
	private static Map<String,String> getImageValues(String labelName, HttpServletRequest request) {
		Map<String,String> valueTable = new HashMap<String,String>();
		String urllink = request.getParameter("zcfieldlink-" + labelName);
		String target = request.getParameter("zctarget-" + labelName);
		String source = request.getParameter("zcsource-" + labelName);
		String title =   request.getParameter("zctitle-" + labelName);
		String alttext = request.getParameter("zcalttext-" + labelName);
		
		if(urllink != null) {
			valueTable.put("zcfieldlink-" + labelName, urllink);
		}
		if(target != null) {
			valueTable.put("zctarget-" + labelName, target);
		}
		if(source != null) {
			valueTable.put("zcsource-" + labelName, source);
		}
		if(title != null) {
			valueTable.put("zctitle-" + labelName, title);
		}
		if(alttext != null) {
			valueTable.put("zcalttext-" + labelName, alttext);
		}
		return valueTable;
	}

	/**
	 * Collects URL parts from request parameters, then fills any part still missing from the
	 * field's own parameter.
	 */
	private static Map<String,String> getUrlValues(String labelName, HttpServletRequest request) {
		Map<String,String> valueTable = new HashMap<String,String>();
		String urllink = request.getParameter("zcurl-" + labelName);
		String lnkname = request.getParameter("zclnkname-" + labelName);
		String title =   request.getParameter("zctitle-" + labelName);
		String targ = request.getParameter("zctarg-" + labelName);
		
		//The whole url value may also be passed as the field's own parameter, so parse it when present.
		if(request.getParameter(labelName) != null){
			try
			{	
				String fieldvalue = request.getParameter(labelName).toString();
				if(!"".equals(fieldvalue))
				{
					LOGGER.log(Level.SEVERE, "#ZZ - URL Expression Parser in TemplateDataUtil getUrlValues");
					URLExpressionParser urlpa= new URLExpressionParser(new StringReader(fieldvalue));
					// The parser returns parts keyed by bare prefixes such as "zcurl-", which are
					// then given the label to form the output keys.
					Hashtable splitHash =urlpa.Input(false);
					
					//Assign if only there value is not present.
					if(urllink == null && splitHash.containsKey("zcurl-")){
						urllink = splitHash.get("zcurl-").toString();
					}
					if(lnkname == null && splitHash.containsKey("zclnkname-")){
						lnkname = splitHash.get("zclnkname-").toString();
					}
					if(targ == null && splitHash.containsKey("zctarg-")){
						targ = splitHash.get("zctarg-").toString();
					}
					if(title == null && splitHash.containsKey("zctitle-")){
						title = splitHash.get("zctitle-").toString();
					}
				}
			}
			catch(Exception e){
				// A parse failure is logged and ignored, so separately submitted parts are still
				// returned.
				LOGGER.log(Level.SEVERE, "Exception in Parsing Url Vals on script Execution :: "+e.getMessage(), e);
			}
		}
	
		if(urllink != null) {
			valueTable.put("zcurl-" + labelName, urllink);
		}
		if(lnkname != null) {
			valueTable.put("zclnkname-" + labelName, lnkname);
		}
		if(title != null) {
			valueTable.put("zctitle-" + labelName, title);
		}
		if(targ != null) {
			valueTable.put("zctarg-" + labelName, targ);
		}
		return valueTable;
	}

	
	/**
	 * Decides, for one workflow run, whether a subform field's value must be built into the map;
	 * every non-subform field is always needed.
	 */
	public static class WFFormCompDetail{		
		/**
		 * True when the run is for formula calculation, which narrows which subforms are needed.
		 */
		Boolean isFormulaCalc ; 
		Long workflowID; 
		/**
		 * The field the workflow is bound to; a subform with the same component ID is always
		 * needed when the other conditions allow it.
		 */
		ZCFormField zcFormField ; 
		Boolean isNewPopulation;
		/**
		 * Defaults to false, and the four-argument constructor also passes false.
		 */
		private Boolean isNewLive = false;
		
		public WFFormCompDetail(ZCFormField zcFormField,Long workflowID, Boolean isFormulaCalc,Boolean isNewPopulation) 
		{
			this (zcFormField, workflowID, isFormulaCalc, isNewPopulation, false);
		}
		
		public WFFormCompDetail(ZCFormField zcFormField,Long workflowID, Boolean isFormulaCalc,Boolean isNewPopulation, Boolean isNewLive) 
		{
			this.workflowID = workflowID;
			this.isFormulaCalc = isFormulaCalc;
			this.zcFormField = zcFormField;
			this.isNewPopulation = isNewPopulation;
			this.isNewLive = isNewLive;
		}
		
		public Boolean getIsValueNeeded(ZCFormField zcFormField)
		{
			if (zcFormField.isSubForm())
			{
				if(isNewLive && this.isFormulaCalc)
				{
					// With new live and formula calculation, a subform is needed when the matching
					// workflow ID list contains this workflow (the file list under new population,
					// the regular list otherwise), when it is the bound field, or when under new
					// population any formula file workflow refers to it.
					return ( (isNewPopulation ? zcFormField.getReferingFileWorkflowIDs().contains(workflowID) : zcFormField.getReferingWorkflowIDs().contains(workflowID)) || (zcFormField.getFormComponentId().equals(this.zcFormField == null ? null : this.zcFormField.getFormComponentId())) || ( isNewPopulation && !zcFormField.getReferingFormulaFileWorkflowIDs().isEmpty()));
				}
				
				// Otherwise a subform is needed only outside formula calculation and when the
				// workflow refers to it, it is the bound field, or new population is on; with no
				// bound field the component comparison is against null and fails.
				return (!this.isFormulaCalc && (zcFormField.getReferingWorkflowIDs().contains(workflowID) || (zcFormField.getFormComponentId().equals(this.zcFormField == null ? null : this.zcFormField.getFormComponentId())) || isNewPopulation));
			}
			return Boolean.TRUE;
		}
	}
	
	/**
	 * Raised by the fill methods for the first field whose value cannot be read or converted, with
	 * the original error kept as the cause; its constructor is package-private.
	 */
	public static class DataTransformerException extends Exception {
		
		DataTransformerException(String message, Throwable t){
			super(message, t);
		}
	}
}
