package com.zoho.creator.deluge.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.execute.ZCDelugeField;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.View_Function;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
import com.zoho.creator.live.util.ZiaModelService;
import com.zoho.creator.live.util.ZiaService;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.instance.ZCFormulaField;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.deluge.DataTypes;

import freemarker.ext.beans.BeansWrapper;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class DelugeUtil {
	private static final Logger LOGGER = Logger.getLogger(DelugeUtil.class.getName());
	/**
	 * Only formula inputs from the same form as the changed field are collected. A field that
	 * fails to load is logged and skipped, so the result may be partial.
	 */
	public static Set<Long> getReferredFieldsInFormula(Set<Long> fieldIds){
		Set<Long> referredFieldsInFormula = new HashSet<Long>();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		for(Long fieldId : fieldIds)
		{
			try
			{
				ZCFormField formField = (ZCFormField)mmb.getFormField(fieldId);
				Long formId = formField.getFormId();
				for (Long formulaFieldId: formField.getTargetFormulaFields())
				{
					ZCFormulaField formulaField = (ZCFormulaField)mmb.getFormField(formulaFieldId);
					for (ZCFormField formulaDependentField: formulaField.getInputFieldsForFormula())
					{
						if(Objects.equals(formId, formulaDependentField.getFormId()))
						{
							referredFieldsInFormula.add(formulaDependentField.getFormComponentId());
						}
					}
				}
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE, "Exception in getUsedCompIdInFormula: ", e);
			}
		}
		return referredFieldsInFormula;
	}
	public static Map<Long,Object> calculateAllZiaComponents(List<Long> ziaCompIds, Map<Long,Object> currentFormIdVsValues) {
		Iterator<Long> ziaItr = ziaCompIds.iterator();
		Map<Long, Object> ziafieldValues = new HashMap<Long, Object>();
		Map<ZCFormField,Set<Long>> inputVsModels = new HashMap<ZCFormField, Set<Long>>();
		while (ziaItr.hasNext()) {
			 Long ziaId = ziaItr.next();
			try {
				ZCFormField ziaFld = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(ziaId);
				ZCFormFieldWrapper fieldMeta = ZCFormFieldWrapper.getInstance(ziaFld);
				if(fieldMeta.isCustomOCRField()) {
					ZCFormField inputField = ziaFld.getZiaBaseField();
					// Custom OCR fields are grouped by their base input field, so each model runs
					// once per input value instead of once per output field.
					Set<Long> models = inputVsModels.containsKey(inputField) ? inputVsModels.get(inputField) : new HashSet<Long>();
					models.add(fieldMeta.getZiaModelId());
					inputVsModels.put(inputField, models);
				}
				else {
					Map inputMap = new HashMap();
					for (ZCFormField fld : ZCFormFieldWrapper.getInstance(ziaFld).getZiaDependentFields()) {

						Object transformedInput = transformZiaInput(fld,currentFormIdVsValues.get(fld.getFormComponentId()));
						inputMap.put(fld.getLabelName(), transformedInput);
					}

					Object ziaValue = ZiaService.getInstance(ziaFld).getOutput(inputMap);
					ziafieldValues.put(ziaFld.getFormComponentId(), ziaValue);
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while calculating Zia Field values", e);
			}
		}
		if(!inputVsModels.isEmpty()) {
			ZCForm form = null;
			for(Map.Entry<ZCFormField,Set<Long>> entry : inputVsModels.entrySet()) {
				ZCFormField inputField = entry.getKey();
				try {
					// The form is taken from the first input field, and every model's output
					// labels are resolved against it. All inputs are therefore expected to belong
					// to the same form.
					if(form == null) {
						form = inputField.getForm();
					}
					Object inputValue = currentFormIdVsValues.get(inputField.getFormComponentId());
					// An empty input produces no OCR output, so the fields it feeds are absent
					// from the result.
					if(inputValue != null) {
						Map<ZCFormField,Object> inputs = new HashMap<ZCFormField, Object>();
						inputs.put(inputField, inputValue);
						for(Long modelId : entry.getValue()) {
							Map<String,Object> resultMap = ZiaModelService.getInstance(modelId,4).getOutput(inputs);
							for(String labelName : resultMap.keySet()) {
								ziafieldValues.put(form.getFormField(labelName).getFormComponentId(), resultMap.get(labelName));	
							}
						}
					}
				}
				catch(Exception e) {
					LOGGER.log(Level.SEVERE, "Error while calculating custom ocr value for input field:{0}",new Object[]{inputField.getFormComponentId(),e});
				}
			}
		}
		return ziafieldValues;
	}
	
    public static Object transformZiaInput(ZCFormField fld,Object fldVal) throws Exception{
		Integer componentType = fld.getComponentType().getIntValue();
		switch(componentType) {
		case 22: // date-time component
			ZCApplication zcApp = fld.getForm().getApplicationMeta();
			String dateFormat = zcApp.getDateFormat();
			return DateTimeUtil.handleTimeStampField(fldVal, 22, dateFormat);

		case 10: // date component
			zcApp = fld.getForm().getApplicationMeta();
			dateFormat = zcApp.getDateFormat();
			// The stored date value must be ISO text such as yyyy-MM-dd, and it is reformatted
			// into the application's date format. A null value throws here, and the caller then
			// logs it and skips the Zia field.
			return LocalDate.parse(fldVal.toString(),  DateTimeFormatter.ISO_DATE).format(DateTimeFormatter.ofPattern(dateFormat));
		default : return fldVal;
       }		
	}
    
    public static Object transformZiaOutput(ZCFormField ziaField,Object val) throws Exception {
		switch(ziaField.getComponentType().getIntValue()) {
		case 22: // date-time component
			ZCApplication zcApp = ziaField.getForm().getApplicationMeta();
			String dateFormat = zcApp.getDateFormat();
			Timestamp ts = DateTimeUtil.getDateObject((String)val, dateFormat);
			// Zia returns text in the application's date format and time zone. It is converted to
			// DataModelConstants.DEFAULTTIMEZONE to match how other values are stored.
			return DateTimeUtil.convertTimeZone(ts,zcApp.getTimeZone(),DataModelConstants.DEFAULTTIMEZONE);
		
		case 10: // date component
			zcApp = ziaField.getForm().getApplicationMeta();
			dateFormat = zcApp.getDateFormat();
			return DateTimeUtil.getDate((String)val, dateFormat);
		default : return val;
		}
    }
      public static boolean isRelComponent(ZCDelugeField field) {
		// Lookups, subforms and non-inline select components count as relational. Inline select
		// components do not.
		return (field.isLookup() || field.isSubForm() || (field.isSelectComponent() && !field.isInlineComponent()));
	}
	
	public static Hashtable getCustomActionFunctions(ZCView view,Long applicationID,Long functionId) throws Exception{
		View_Function viewFunction = view.getViewActionsDetails().getCustomActionForFunctionId(functionId);
		Hashtable functionHash = new Hashtable();
		if(viewFunction.getCustomWfId() !=null){
			Long functionID = viewFunction.getCustomWfId();
			DataObject functionDet = getUserDefinedFunctionDetails(functionID);
			Row appRow = functionDet.getRow("WebApplication");
			Long appID = (Long)appRow.get("APPLICATION_ID");
			// Application name and link name are added only when the function belongs to a
			// different application than the one given.
			if(!applicationID.equals(appID))
			{
				functionHash.put("applicationName",appRow.get("APPLICATION_NAME"));
				functionHash.put("applicationLinkName",appRow.get("LINK_NAME"));
			}
			
			Row customWorkflow =  functionDet.getRow("Custom_Workflow");
			functionHash.put("functionname",customWorkflow.get("FUNCTION_NAME"));
			if(customWorkflow.get("NAMESPACE_ID") != null) {
				Row nameSpaceRow = functionDet.getRow("NameSpace", ZCCriteria.get(new Column("NameSpace", "NAMESPACE_ID"), customWorkflow.get("NAMESPACE_ID"), 0));
				functionHash.put("path",nameSpaceRow.get("NAMESPACE"));
			}
			Persistence persistence = AppCreatorUtil.getPersistence();
			SelectQuery query = new SelectQueryImpl(new Table("View_Function"));
			Criteria cr1 = ZCCriteria.get(new Column("View_Function","FUNCTION_ID"),functionId,0);
			query.setCriteria(cr1);
			String[] baseCols = {"FUNCTION_ID"};
			String[] refCols = {"FUNCTION_ID"};
			Join join = new Join("View_Function", "View_Fn_Seq_Config",baseCols,refCols,1);
			query.addJoin(join);
	
			String[] baseCols1 = {"FUNCTION_ID","SEQUENCE_ID"};
			String[] refCols1 = {"FUNCTION_ID","SEQUENCE_ID"};
			Join join1 = new Join("View_Fn_Seq_Config", "Fn_Seq_Component_Config",baseCols1,refCols1,1);
			query.addJoin(join1);
	
			String[] baseCols2 = {"FORM_COMPONENT_ID"};
			String[] refCols2 = {"FORM_COMPONENT_ID"};
			Join join2 = new Join("Fn_Seq_Component_Config", "Form_Component",baseCols2,refCols2,1);
			query.addJoin(join2);
	
			query.addSelectColumn(new Column("View_Function", "*"));
			query.addSelectColumn(new Column("View_Fn_Seq_Config", "*"));
			query.addSelectColumn(new Column("Fn_Seq_Component_Config", "*"));
			query.addSelectColumn(new Column("Form_Component", "*"));
			
			
			DataObject dataObject =  persistence.get(query);
			Iterator<Row> itr1 = dataObject.getRows("View_Fn_Seq_Config");
			List argList = new ArrayList();
		
			while(itr1.hasNext()){
				Row argRow = itr1.next();
				Criteria cr3 = ZCCriteria.get(new Column("Fn_Seq_Component_Config", "FUNCTION_ID"),argRow.get("FUNCTION_ID"),0);
				cr3 = cr3.and(ZCCriteria.get(new Column("Fn_Seq_Component_Config", "SEQUENCE_ID"),argRow.get("SEQUENCE_ID"),0));
				Row compConfigRow = dataObject.getRow("Fn_Seq_Component_Config",cr3);
				cr3 =  ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"),compConfigRow.get("FORM_COMPONENT_ID"),0); 
				Row formCompRow = dataObject.getRow("Form_Component",cr3);
				int seqid = Integer.parseInt(compConfigRow.get("SEQUENCE_ID").toString());
				// ParameterListValue.SEQUENCE_NO is one-based while SEQUENCE_ID is zero-based, so
				// SEQUENCE_ID 0 is matched against SEQUENCE_NO 1.
				Criteria cr4 = ZCCriteria.get(new Column("ParameterListValue", "SEQUENCE_NO"),Integer.parseInt(compConfigRow.get("SEQUENCE_ID").toString())+1,0);
				Row paramListRow = functionDet.getRow("ParameterListValue",cr4);
				String variableType = "";
				boolean isNviewParam = false;
				if(paramListRow != null)
				{
					Row paramRow = functionDet.getRow("Parameter",ZCCriteria.get(new Column("Parameter", "PARAM_ID"),paramListRow.get("PARAM_ID"),0));
					variableType = (String)paramRow.get("PARAM_TYPE");
					if(paramRow.get("NVIEW_ID")!=null)
					{
						isNviewParam = true;
					}
				}
				String formcompname;
				if(formCompRow == null)
				{
					// With no Form_Component row, the literal text "null" fills the slot so later
					// positions keep their index.
					formcompname = "null";
				}
				else
				{
					// For parameters tied to an NVIEW_ID, the parameter type is shown instead of
					// the field label.
					if(isNviewParam)
					{
						formcompname = variableType;
					}
					else
					{
						formcompname = formCompRow.get("LABEL_NAME").toString();
					}
				}
				// List.add(index, value) needs seqid to be no larger than the list's current size.
				// Sequence ids must therefore run from 0 without gaps and arrive in ascending
				// order, or this throws. A lower id arriving later shifts the entries already
				// placed to the right.
				argList.add(seqid,formcompname);
			}
			functionHash.put("arglist",argList);
		}
		return functionHash;
	}
	
	public static boolean isArgumentPresent(Long workflowID) throws DataAccessException {
		Criteria cr = new Criteria(new Column("Workflow_Page", "FILE_ID"),workflowID,0);
        DataObject dataObject = PopulationUtil.getPersistence().get("Workflow_Page", cr);
        // This expects a Workflow_Page row for the id. If there is none, getRow yields nothing to
        // read PARAM_LIST_ID from.
        return dataObject.getRow("Workflow_Page").get("PARAM_LIST_ID") != null;
	}
	public static DataObject getHtmlArgumentObject(Long workflowID) throws DataAccessException {
		SelectQuery sq = new SelectQueryImpl(new Table("Workflow_Page"));
        sq.addSelectColumn(new Column(null, "*"));
        sq.setCriteria(new Criteria(new Column("Workflow_Page", "FILE_ID"),workflowID, 0));
        sq.addJoin(new Join("Workflow_Page", "ParameterList", new String[]{"PARAM_LIST_ID"}, new String[]{"PARAM_LIST_ID"}, 1));
        sq.addJoin(new Join("ParameterList", "ParameterListValue", new String[]{"PARAM_LIST_ID"}, new String[]{"PARAM_LIST_ID"}, 1));
        sq.addJoin(new Join("ParameterListValue", "Parameter", new String[]{"PARAM_ID"}, new String[]{"PARAM_ID"}, 1));
        return PopulationUtil.getPersistence().get(sq);
	}
	public static void zcloudFunctionMetaValidation(String namespace,String functionName,String returnType,List<Map<String,String>> paramInfo,boolean isUpdate) throws Exception{
		// On update, both the feature check and the return type check are skipped.
		if(!isUpdate && !SystemIntegrationUtil.isSystemServiceFeatureEnabled(Connections.SystemService.ZOHOCLOUD)){
			throw new Exception("zcloudFunctionNotEnabled");
		}
		// Any non-null namespace is rejected, so these functions can only live without a
		// namespace.
		if(namespace != null){
			throw new Exception("Invalid_Namespace");
		}
		if(!isUpdate && (returnType == null || !returnType.equalsIgnoreCase(DataTypes.DelugeType.COLLECTION.getTypeAsString()))){
			throw new Exception("Invalid_Return_Type");
		}
		
		// The name must start with a letter or underscore and may hold at most 50 characters in
		// total. For example, "_calc1" passes, while "1calc" and any 51-character name fail.
		String regex = "^[a-zA-Z_][a-zA-Z0-9_]{0,49}$";
		boolean isValidfunctionName = Pattern.matches(regex, functionName);
		if(!isValidfunctionName) {
			 throw new Exception("Invalid_Function_Name");
		}
		
		int paramCount = 0;
		for(Map<String,String> paramMap : paramInfo){
			paramCount++;
			if(!Pattern.matches(regex, paramMap.get("paramName"))){
				throw new Exception("Invalid_Param_Name");
			}else if(!DataTypes.DelugeType.STRING.getTypeAsString().equalsIgnoreCase(paramMap.get("paramType"))){
				throw new Exception("Invalid_Param_Type");
			}
		}
		// The count is checked only after every parameter has passed. An invalid name or type
		// among 21 parameters reports that error first, and 21 valid parameters throw here.
		if(paramCount > 20){
			throw new Exception("Param_Count_Exceeded");
		}
	}
	public static void functionMetaValidation(String newNamespace,Long functionId,String newFunctionName,Long applicationId) throws Exception{
		if(!isUniqueFunctionName(newFunctionName,newNamespace,applicationId,functionId)){
			throw new Exception("Duplicate_Function_Name");
		}else{
			boolean isValidNamespace = true;
			if(newNamespace != null) {
				// Namespaces follow the same shape as function names but allow up to 80
				// characters. A null namespace is accepted.
				isValidNamespace = Pattern.matches("^[a-zA-Z_][a-zA-Z0-9_]{0,79}$", newNamespace);
			}
			if(!isValidNamespace){
				throw new Exception("Invalid_Namespace");
			}
		}
	}
	public static boolean isUniqueFunctionName(String functionName,String nameSpace,Long applicationId,Long functionId) throws SQLException { 
		SelectQuery wfQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
		Column countCol=new Column("Custom_Workflow","FUNCTION_ID").count();
        countCol.setColumnAlias("UNIQUE_FUNCTION_COUNT");
		wfQuery.addSelectColumn(countCol);
		wfQuery.addJoin(new Join(new Table("Custom_Workflow"),new Table("Application_Functions"),new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"},1));
		wfQuery.addJoin(new Join(new Table("Custom_Workflow"),new Table("NameSpace"),new String[]{"NAMESPACE_ID"},new String[]{"NAMESPACE_ID"},1));

		Criteria criteria = ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"), applicationId,0);
		criteria=criteria.and(ZCCriteria.get(new Column("NameSpace", "NAMESPACE"), nameSpace,0));
		criteria=criteria.and(ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_NAME"), functionName,0));
		criteria=criteria.and(ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"), functionId,1));
		wfQuery.setCriteria(criteria);
		
		DataSet ds = null;
		Connection con = null;
		boolean isUnique;
		try
		{
			RelationalAPI relAPI = RelationalAPI.getInstance();
			con = relAPI.getConnection();
			ds = relAPI.executeQuery(wfQuery,con);
			int noOfFunctions = 0;
			if(ds.next())
			{
				noOfFunctions = (Integer)ds.getValue("UNIQUE_FUNCTION_COUNT");
			}
			// A count above zero means another function with this name already exists in the same
			// namespace and application.
			isUnique = noOfFunctions > 0 ? false : true;
		}
		catch(Exception e)
		{	
			LOGGER.log(Level.SEVERE,"Error in function name validation",e);
			// A failed query reports the name as taken, so functionMetaValidation throws
			// Duplicate_Function_Name rather than accepting the name.
			isUnique = false;
		}
		finally
		{
			if (con !=null) {
		    	con.close();
		    }
		    if (ds !=null) {
		    	ds.close();
		    }
		}
		return isUnique;	
	}
	
	public static HashMap<String, Object> loadDelugeInitialValues(Long sharedByZUID, String sharedByDisp, ZCApplication app) {
		String userTimeZone = null;
		if(sharedByZUID != null) {
			userTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(sharedByZUID+"");
		}
		// This falls back to the default time zone when there is no sharer or when IAM gives no
		// zone.
		if(userTimeZone == null) {
			userTimeZone = DataModelConstants.DEFAULTTIMEZONE;
		}
		
		// The current time is shifted from the default zone into the sharer's zone before
		// formatting.
		Timestamp currentTime = DateTimeUtil.convertTimeZone(new Timestamp(System.currentTimeMillis()), DataModelConstants.DEFAULTTIMEZONE, userTimeZone);
		// "now" carries no zone marker, so readers get the sharer's local wall-clock time.
		SimpleDateFormat ss = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("sharedByDisp", sharedByDisp);
		hashMap.put("sharedBy", sharedByZUID);
		hashMap.put("now", ss.format(currentTime));
		hashMap.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
		hashMap.put("app", app);
		hashMap.put("tab", "\t");
		return hashMap;
	}

	public static String getAppContent(Long sharedByZUID, String sharedByDisp, Long loginUserZUID, ZCApplication app) throws Exception {
		HashMap<String, Object> values = loadDelugeInitialValues(sharedByZUID, sharedByDisp, app);
		values.put("version", "1.0");
		values.put("isDefinition", false);
		values.put("timeFormat", app.is24HourFormat());
		// Theme data is merged after the sign-in properties, so theme keys win on any name clash.
		// Both override the base values set above.
		values.putAll(GenerateScript.getSignInProperty(app.getApplicationId()));
		values.putAll(CustomThemeUtil.getCustomThemeData(app, sharedByZUID, loginUserZUID));
		String content = DelugeScriptUtil.getAppDefinitionStr(values);
		return content;
	}
}
