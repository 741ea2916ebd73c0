package com.zoho.creator.deluge.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.View_Function;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.util.ZiaModelService;
import com.zoho.creator.live.util.ZiaService;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.instance.ZCFormulaField;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Helpers for reading custom function and namespace details, computing Zia field values,
 * converting Zia inputs and outputs, and checking form components and workflow arguments.
 */
public class DelugeUtil 
{
	public static Map<Integer,String> eventDisplayNameHash;
	
	private static final Logger LOGGER = Logger.getLogger(DelugeUtil.class.getName());
	
	/**
	 * Groups the application's functions by namespace; functions with no namespace go under the
	 * key "Default", which is kept out of the "nameSpaces" list and reported through
	 * "hasFuncInDefault" instead.
	 */
	public static Hashtable<String,Object> getFunctionDetails(Long applicationId,Long zuid) throws DataAccessException, JSONException 
	{
		Hashtable<String,Object> details = new Hashtable<String,Object>();
		List<String> nameSpaces = new ArrayList<String>();
		boolean hasFuncInDefault = false;
		SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
		sq.addSelectColumn(new Column(null, "*"));
		
		Join join1 = new Join("Application_Functions", "Custom_Workflow", new String[] {"FUNCTION_ID"}, new String[] {"FUNCTION_ID"},1);
		Join join2 = new Join("Custom_Workflow", "NameSpace", new String[] {"NAMESPACE_ID"}, new String[] {"NAMESPACE_ID"},1);
		sq.addJoin(join1);
		sq.addJoin(join2);
		
		sq.setCriteria(ZCCriteria.get(new Column("Application_Functions","APPLICATION_ID"), applicationId, 0));
		// Sorting by namespace and then by function name sets the order of the LinkedHashMap below
		// and of the "nameSpaces" list.
		sq.addSortColumn(new SortColumn("NameSpace","NAMESPACE",true));
		sq.addSortColumn(new SortColumn("Custom_Workflow","FUNCTION_NAME",true));
		
		DataObject dataObject = PopulationUtil.getPersistence(zuid).get(sq);
		
		Iterator<Row> customFunctions = dataObject.getRows("Custom_Workflow");
		
		LinkedHashMap<String,Object> finalFuncDetails = new LinkedHashMap<String,Object>();
		
		while(customFunctions.hasNext()) 
		{
			Row customWorkFlowRow = customFunctions.next();
			
			JSONObject function = new JSONObject();
			
			Long functionId = (Long) customWorkFlowRow.get("FUNCTION_ID");
			// Parameters come from a separate lookup per function, and they are appended to the
			// syntax in the order those rows are returned.
			DataObject funcDataObj = getUserDefinedFunctionDetails(functionId);
			Iterator<Row> parameters = funcDataObj.getRows("Parameter");
			
			String returnType = (String) customWorkFlowRow.get("RETURNTYPE");
			returnType = CommonUtil.getVariableDatatypeInReverse(false, returnType);
			String nameSpaceName = "Default";
			String functionName = (String) customWorkFlowRow.get("FUNCTION_NAME");
			int language = (Integer) customWorkFlowRow.get("LANGUAGE");
			
			function.put("language", language);
			function.put("languageStr", ZohoCreatorUtil.FunctionLanguage.getFunctionLanguageName(language));
			
			// The syntax is the qualified name followed by typed parameters, e.g. namespace
			// "util", function "sum" and parameters (T a, T b) give "util.sum(T a,T b)".
			StringBuilder syntax; 
			if(customWorkFlowRow.get("NAMESPACE_ID") != null) 
			{
				Long nameSpaceId = (Long) customWorkFlowRow.get("NAMESPACE_ID");
				Criteria criteria = ZCCriteria.get(new Column("NameSpace", "NAMESPACE_ID"), nameSpaceId, 0);
				Row nameSpaceRow = dataObject.getRow("NameSpace", criteria);
				nameSpaceName = (String) nameSpaceRow.get("NAMESPACE");
				syntax = new StringBuilder(nameSpaceName+"."+functionName);
				function.put("functionName", functionName);
				function.put("returnType", returnType);
				function.put("functionID", ""+functionId);
				function.put("nameSpaceID", ""+nameSpaceId);
			}
			else 
			{
				syntax = new StringBuilder(functionName);
				function.put("functionName", functionName);
				function.put("returnType", returnType);
				function.put("functionID", ""+functionId);
				function.put("nameSpaceID", (Object) null);
			}
			// Stored before "(" is appended, so this holds only the qualified name.
			function.put("funcUrlVal", syntax.toString());
			syntax.append("(");
			while(parameters.hasNext()) 
			{
				Row paRow = parameters.next();
				String paramName = (String) paRow.get("PARAM_NAME");
				String paramType = (String) paRow.get("PARAM_TYPE");
				// Parameters with an NVIEW_ID keep their stored type unchanged; only the others
				// are converted back to a variable type name.
				if(paRow.get("NVIEW_ID")==null) 
				{
					paramType = CommonUtil.getVariableDatatypeInReverse(false, paramType);
				}
				syntax.append(paramType).append(" ").append(paramName).append(",");
			}
			// Drops the one trailing comma; a function with no parameters ends up as "name()".
			syntax = new StringBuilder(syntax.toString().replaceAll(",$", ""));
			syntax.append(")");
			function.put("syntax", syntax.toString());
			
			List<Object> functions = new ArrayList<Object>();
			if(finalFuncDetails.containsKey(nameSpaceName)) 
			{
				functions = (List<Object>) finalFuncDetails.get(nameSpaceName);
			}
			if(nameSpaces.contains(nameSpaceName) == false)
			{
				if(!"Default".equals(nameSpaceName)) 
				{
					nameSpaces.add(nameSpaceName);
				}
			}
			functions.add(function);
			finalFuncDetails.put(nameSpaceName, functions);
		}
		if(finalFuncDetails.containsKey("Default"))
		{
			hasFuncInDefault = true;
		}
		details.put("finalFuncDetails", finalFuncDetails);
		details.put("nameSpaces", nameSpaces);
		details.put("hasFuncInDefault", hasFuncInDefault);
		return details;
	}
	
	/**
	 * Both maps are TreeMaps keyed by function id, so entries are ordered by id, and namespaces
	 * are ordered by name.
	 */
	public static Hashtable<String,Object> getAppFunctionDetails(Long appID,Long zuid)  throws DataAccessException
	{
		Hashtable<String,Object> mainHash = new Hashtable<String,Object>();
		SortedMap<Long,Object> workflowHash = new TreeMap<Long,Object>();
		SortedMap<String,Object> nameSpaceHash = new TreeMap<String,Object>();
		
		SortedMap<Long,Object> wfHash = new TreeMap<Long,Object>();
		
		SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
		sq.addSelectColumn(new Column(null, "*"));
		
		Join j1 = new Join("Application_Functions", "Custom_Workflow", new String[] {"FUNCTION_ID"}, new String[] {"FUNCTION_ID"},1);
		Join j2 = new Join("Custom_Workflow", "NameSpace", new String[] {"NAMESPACE_ID"}, new String[] {"NAMESPACE_ID"},1);
		sq.addJoin(j1);
		sq.addJoin(j2);
		
		sq.setCriteria(new Criteria(new Column("Application_Functions", "APPLICATION_ID"), appID, 0));
		DataObject dataObject = PopulationUtil.getPersistence(zuid).get(sq);
		
		Iterator<Row> appFunctions = dataObject.getRows("Application_Functions");
		List<String> addedNameSpace = new ArrayList<String>();
		
		while(appFunctions.hasNext())
		{
			Row appFunction = appFunctions.next();
			Long functionID = (Long) appFunction.get("FUNCTION_ID");
			//Custom_Workflow
			Hashtable<String,Object> functionDetail = new Hashtable<String,Object>();
			
			Criteria cr1 = new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), functionID, 0);
			Row funcDetRow = dataObject.getRow("Custom_Workflow", cr1);
			int language = (Integer) funcDetRow.get("LANGUAGE");
			
			if(funcDetRow.get("NAMESPACE_ID") !=null)
			{
				Long nameSpaceID = (Long) funcDetRow.get("NAMESPACE_ID");
				Criteria cr2 = new Criteria(new Column("NameSpace", "NAMESPACE_ID"), nameSpaceID, 0);
				Row nameSpaceRow = dataObject.getRow("NameSpace", cr2);
			
				String nameSpace = (String) nameSpaceRow.get("NAMESPACE");
				String functionName = (String) funcDetRow.get("FUNCTION_NAME");
				Long functionid = (Long) funcDetRow.get("FUNCTION_ID");
				
				functionDetail.put("nameSpaceID", nameSpaceID);
				functionDetail.put("nameSpace", nameSpace);
				functionDetail.put("functionID", functionid);
				functionDetail.put("name", functionName);
				functionDetail.put("language",language);
				
				workflowHash.put(functionid, functionDetail);
				
				SortedMap<Long,Object> nspaceWFHash;
				// addedNameSpace records which namespaces already have a map in nameSpaceHash; the
				// else branch depends on that map having been stored the first time the namespace
				// was seen.
				if(addedNameSpace.contains(nameSpace) == false)
				{
					addedNameSpace.add(nameSpace);
					nspaceWFHash = new TreeMap<Long,Object>();
				}
				else 
				{
					nspaceWFHash = (TreeMap<Long,Object>) nameSpaceHash.get(nameSpace);
				}
				nspaceWFHash.put(functionid, functionDetail);
				nameSpaceHash.put(nameSpace, nspaceWFHash);
				// Reassigning here does not affect the map already stored under this function id.
				functionDetail = new Hashtable<String,Object>();
			}
			else
			{
				String functionName = (String) funcDetRow.get("FUNCTION_NAME");
				
				functionDetail.put("functionID", functionID);
				functionDetail.put("name", functionName);
				functionDetail.put("language",language);
				
				workflowHash.put(functionID, functionDetail);
				wfHash.put(functionID, functionDetail);
				
				// Every function without a namespace shares the single wfHash instance, so putting
				// it again only replaces the key with the same map.
				nameSpaceHash.put("Default Namespace", wfHash);
			}
		}
		mainHash.put("workflows", workflowHash);
		mainHash.put("namespaces",nameSpaceHash);
		return mainHash;
	}
	
	public static String getActionTypeStr(int actionType)
	{
		// Returns null for action types that have no entry in eventDisplayNameHash.
		return eventDisplayNameHash.get(Integer.valueOf(actionType));
	}
	
	public static Set<Long> getReferredFieldsInFormula(Long fieldId)
	{
		// Set.of rejects a null element, so a null fieldId throws here.
		return getReferredFieldsInFormula(Set.of(fieldId));
	}
	
	
	/**
	 * For each field, collects the inputs of every formula that uses it, keeping only inputs on
	 * the same form as that field. A field that fails is logged and skipped, and the others are
	 * still processed.
	 */
	public static Set<Long> getReferredFieldsInFormula(Set<Long> fieldIds)
	{		
		Set<Long> referredFieldsInFormula = new HashSet<Long>();
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		
		for (Long fieldId : fieldIds) 
		{
			try 
			{
				ZCFormField formField = (ZCFormField) mmb.getFormField(fieldId);
				Long formId = formField.getFormId();
	
				for (Long formulaFieldId : formField.getTargetFormulaFields()) 
				{
					ZCFormulaField formulaField = (ZCFormulaField) mmb.getFormField(formulaFieldId);
					for (ZCFormField formulaDependentField : formulaField.getInputFieldsForFormula())
					{
						if(Objects.equals(formId, formulaDependentField.getFormId()))
						{
							referredFieldsInFormula.add(formulaDependentField.getFormComponentId());
						}
					}
				}
			}
			catch (Exception e) 
			{
				LOGGER.log(Level.SEVERE, "Exception in getUsedCompIdInFormula: ", e);
			}
		}
		return referredFieldsInFormula;
	}
	
	/**
	 * Returns values keyed by form component id. A field whose calculation fails is logged and
	 * left out of the result, so callers must not expect one entry per id.
	 */
	public static Map<Long,Object> calculateAllZiaComponents(List<Long> ziaCompIds, Map<Long,Object> currentFormIdVsValues)
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Iterator<Long> ziaItr = ziaCompIds.iterator();
		Map<Long,Object> ziafieldValues = new HashMap<Long,Object>();
		Map<ZCFormField, Set<Long>> inputVsModels = new HashMap<ZCFormField, Set<Long>>();		
		while(ziaItr.hasNext())
		{
			Long ziaId = ziaItr.next();
			try
			{
				ZCFormField ziaFld = (ZCFormField) mmb.getFormField(ziaId);
				ZCFormFieldWrapper fieldMeta = ZCFormFieldWrapper.getInstance(ziaFld);
				
				// Custom OCR fields are grouped by their base input field, so each model runs only
				// once per input, in the second pass below.
				if(fieldMeta.isCustomOCRField())
				{					
					ZCFormField inputField = ziaFld.getZiaBaseField();
					Set<Long> models = inputVsModels.containsKey(inputField) ? inputVsModels.get(inputField) : new HashSet<Long>();
					models.add(fieldMeta.getZiaModelId());					
					inputVsModels.put(inputField, models);
					
				   	continue;
				}
				
				Map inputMap = new HashMap();
				
				// Inputs are keyed by label name, with date and timestamp values first converted
				// to the application's format.
				for(ZCFormField fld : ZCFormFieldWrapper.getInstance(ziaFld).getZiaDependentFields())
				{
					Object transformedInput = transformZiaInput(fld,currentFormIdVsValues.get(fld.getFormComponentId()));
					inputMap.put(fld.getLabelName(),transformedInput);
				}
				Object ziaValue = ZiaService.getInstance(ziaFld).getOutput(inputMap);
				ziafieldValues.put(ziaFld.getFormComponentId(), ziaValue);
				
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE, "Exception while calculating Zia Field values", e);
			}
		}
		if(!inputVsModels.isEmpty())
		{
			ZCForm form = null;
			for(Map.Entry<ZCFormField, Set<Long>> entry : inputVsModels.entrySet())
			{
				ZCFormField inputField = entry.getKey();
				try
				{
					// The form is resolved once, from the first input field, and then reused to
					// map output labels for every entry, so all input fields are expected to share
					// one form.
					if(form == null)
					{
						form = inputField.getForm();
					}
					Object inputValue = currentFormIdVsValues.get(inputField.getFormComponentId());
					// When the input field has no value, no model runs and none of its OCR fields
					// appear in the result.
					if(inputValue != null)
					{
						Map<ZCFormField,Object> inputs = new HashMap<ZCFormField,Object>(); 
						inputs.put(inputField, inputValue);
						for(Long modelId : entry.getValue())
						{
							Map<String,Object> resultMap = ZiaModelService.getInstance(modelId,4).getOutput(inputs);	
							for(String labelName : resultMap.keySet())
							{
								ziafieldValues.put(form.getFormField(labelName).getFormComponentId(), resultMap.get(labelName));
							}
						}
					}
				}
				catch(Exception e)
				{
					LOGGER.log(Level.SEVERE, "Error while calculating custom ocr value for input field:{0}", new Object[] {inputField.getFormComponentId(), e} );
				}				
			}
		}
		return ziafieldValues;
	}
	
	
	/**
	 * Component types other than 10 and 22 are returned unchanged. For type 10 the value must be
	 * non-null and its string form must parse as an ISO date.
	 */
	public static Object transformZiaInput(ZCFormField fld, Object fldVal) throws Exception
	{
		Integer componentType = fld.getComponentType().getIntValue();
		switch(componentType)
		{
			case 10:
				ZCApplication zcApp = fld.getForm().getApplicationMeta();
				String dateFormat = zcApp.getDateFormat();
				return LocalDate.parse(fldVal.toString(), DateTimeFormatter.ISO_DATE).format(DateTimeFormatter.ofPattern(dateFormat)); // ISO date to the application's date format
			
			case 22:
				zcApp = fld.getForm().getApplicationMeta();
				dateFormat = zcApp.getDateFormat();
				return DateTimeUtil.handleTimeStampField(fldVal, 22, dateFormat);
		}
		
		return fldVal;
	}
	
	/**
	 * Reverses transformZiaInput. For types 10 and 22 the value must be a String in the
	 * application's date format, or the cast fails.
	 */
	public static Object transformZiaOutput(ZCFormField ziaField, Object val) throws Exception
	{
		switch(ziaField.getComponentType().getIntValue())
		{
			case 10:
				ZCApplication zcApp = ziaField.getForm().getApplicationMeta();
				String dateFormat = zcApp.getDateFormat() ;
				return DateTimeUtil.getDate((String)val, dateFormat);
				
			
			case 22: // application time zone -> default time zone
				zcApp = ziaField.getForm().getApplicationMeta();
				dateFormat = zcApp.getDateFormat() ;
				Timestamp ts = DateTimeUtil.getDateObject((String)val, dateFormat);
				return DateTimeUtil.convertTimeZone(ts, zcApp.getTimeZone(), DataModelConstants.DEFAULTTIMEZONE);
		}
		return val;
	}
	
	public static boolean isRelComponent(DelugeFormComponentBean formField) 
	{
		// Select components count only when they are not inline.
		return formField.isLookup() || formField.isSubForm() || (formField.isSelectComponent() && !formField.isInlineComponent()); 
	}
	
	public static boolean isSystemField(DelugeFormComponentBean formField) 
	{
		// Only the added-user and modified-user columns count; the column name must be non-null.
		String columnName = formField.getColumnName();
		return columnName.equals(DataModelConstants.COLUMN_ADDEDUSER_ID) || columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID);
	}
	
	/**
	 * functionId identifies the view's custom action and is used for the View_Function query,
	 * while functionID is the custom workflow it points to and is used for the function's own
	 * details.
	 */
	public static Hashtable getCustomActionFunctions(ZCView view,Long applicationID,Long functionId) throws Exception
	{
		View_Function viewFunction = view.getViewActionsDetails().getCustomActionForFunctionId(functionId);
		
		Hashtable functionHash = new Hashtable();
		
		if(viewFunction.getCustomWfId() == null)
		{
			return functionHash;
		}
		Long functionID = viewFunction.getCustomWfId();
		
		DataObject functionDet = getUserDefinedFunctionDetails(functionID);
		Row appRow = functionDet.getRow("WebApplication");
		Long appID = (Long) appRow.get("APPLICATION_ID");
		// The owning application's names are added only when the function belongs to a different
		// application from applicationID.
		if(!applicationID.equals(appID))
		{
			functionHash.put("applicationName", appRow.get("APPLICATION_NAME"));
			functionHash.put("applicationLinkName", appRow.get("LINK_NAME"));
		}
		
		Row customWorkflow = functionDet.getRow("Custom_Workflow");
		functionHash.put("functionname", customWorkflow.get("FUNCTION_NAME"));
		if(customWorkflow.get("NAMESPACE_ID") != null)
		{			
			Row nameSpaceRow = functionDet.getRow("NameSpace",ZCCriteria.get(new Column("NameSpace", "NAMESPACE_ID"), customWorkflow.get("NAMESPACE_ID"), 0));
			functionHash.put("path", nameSpaceRow.get("NAMESPACE"));
		}
		
		Persistence persistence = AppCreatorUtil.getPersistence();
		
		SelectQuery query = new SelectQueryImpl(new Table("View_Function"));
		Criteria cr1 = ZCCriteria.get(new Column("View_Function", "FUNCTION_ID"), functionId, 0);
		query.setCriteria(cr1);
		
		String[] baseCols ={"FUNCTION_ID"};
		String[] refCols ={"FUNCTION_ID"};
		Join join = new Join("View_Function", "View_Fn_Seq_Config", baseCols, refCols, 1);
		query.addJoin(join);
		
		String[] baseCols1 ={"FUNCTION_ID","SEQUENCE_ID"};
		String[] refCols1 ={"FUNCTION_ID","SEQUENCE_ID"};
		Join join1 = new Join("View_Fn_Seq_Config", "Fn_Seq_Component_Config", baseCols1, refCols1, 1);
		query.addJoin(join1);
		
		String[] baseCols2 ={"FORM_COMPONENT_ID"};
		String[] refCols2 ={"FORM_COMPONENT_ID"};
		Join join2 = new Join("Fn_Seq_Component_Config", "Form_Component", baseCols2, refCols2, 1);
		query.addJoin(join2);
		
		query.addSelectColumn(new Column("View_Function", "*"));
		query.addSelectColumn(new Column("View_Fn_Seq_Config", "*"));
		query.addSelectColumn(new Column("Fn_Seq_Component_Config", "*"));
		query.addSelectColumn(new Column("Form_Component", "*"));
		DataObject dataObject = persistence.get(query);
		Iterator<Row> itr1 = dataObject.getRows("View_Fn_Seq_Config");
		List argList = new ArrayList();
		while(itr1.hasNext())
		{
			Row argRow = itr1.next();
			Criteria cr3 = ZCCriteria.get(new Column("Fn_Seq_Component_Config", "FUNCTION_ID"), argRow.get("FUNCTION_ID"), 0);
			cr3 = cr3.and(ZCCriteria.get(new Column("Fn_Seq_Component_Config", "SEQUENCE_ID"), argRow.get("SEQUENCE_ID"), 0));
			Row compConfigRow = dataObject.getRow("Fn_Seq_Component_Config", cr3);
			
			cr3 = ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), compConfigRow.get("FORM_COMPONENT_ID"), 0);
			Row formCompRow = dataObject.getRow("Form_Component", cr3);
			
			int seqid = Integer.parseInt(compConfigRow.get("SEQUENCE_ID").toString());
			// SEQUENCE_NO is one-based while SEQUENCE_ID is zero-based, so sequence id 0 matches
			// SEQUENCE_NO 1.
			Criteria cr4 = ZCCriteria.get(new Column("ParameterListValue", "SEQUENCE_NO"),Integer.parseInt(compConfigRow.get("SEQUENCE_ID").toString())+1, 0);
			Row paramListRow = functionDet.getRow("ParameterListValue", cr4);
			
			// Stays empty when no parameter row matches the sequence.
			String variableType = "";
			boolean isNviewParam = false;
			if(paramListRow != null)
			{
				Row paramRow = functionDet.getRow("Parameter", ZCCriteria.get(new Column("Parameter", "PARAM_ID"), paramListRow.get("PARAM_ID"), 0));
				
				variableType = (String) paramRow.get("PARAM_TYPE");
				if(paramRow.get("NVIEW_ID") != null)
				{
					isNviewParam = true;
				}
			}
			
			String formcompname;
			
			if(formCompRow == null)
			{
				// A missing form component is stored as the literal string "null", not as a null
				// entry.
				formcompname = "null";
			}
			else if(isNviewParam)
			{
				formcompname =variableType;
			}
			else
			{
				formcompname= formCompRow.get("LABEL_NAME").toString();
			}
			// Inserts at index seqid, so each seqid must not exceed the list's current size when
			// its row is reached, or add throws IndexOutOfBoundsException.
			argList.add(seqid,formcompname);
		}
		functionHash.put("arglist",argList);
		return functionHash;
	}
	
	/**
	 * True when the workflow page for this id has a parameter list; a page row is expected to
	 * exist for the id.
	 */
	public static boolean isArgumentPresent(Long workflowID) throws DataAccessException
	{
		Criteria cr = new Criteria(new Column("Workflow_Page","FILE_ID"),workflowID,0);
			
		DataObject dataObject = PopulationUtil.getPersistence().get("Workflow_Page", cr);
		
		Row appFormulaRow = dataObject.getRow("Workflow_Page");
		
		return (appFormulaRow.get("PARAM_LIST_ID") != null);

	}

}
