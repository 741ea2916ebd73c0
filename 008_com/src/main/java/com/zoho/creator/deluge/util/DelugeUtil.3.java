package com.zoho.creator.deluge.util;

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
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that map workflow action names to numeric type codes, classify those codes, and
 * list an app's functions and their arguments as XML or JSON.
 */
public class DelugeUtil {
	
	// Maps a form action ("onclick", "presubmit", "onload", ...) and its mode (add, edit, delete) to a workflow type code
	public static int getFormWorkflowType(String actionType, String add_edit_delete) {
		// onclick and presubmit return before add_edit_delete is lowercased, so only those two
		// actions tolerate a null mode.
		actionType = actionType.toLowerCase();
		if(actionType.equals("onclick"))
		{
			return 51;
		}
		
		if(actionType.equals("presubmit"))
		{
			return 22;
		}
		
		// Delete has no onload code, and any unmatched pair falls through to -1.
		add_edit_delete = add_edit_delete.toLowerCase();
		
		if(add_edit_delete.equals("add"))
		{
			if(actionType.equals("onload"))
			{
				return 3;
			}
			if(actionType.equals("onvalidate"))
			{
				return 1;
			}
			if(actionType.equals("onsuccess"))
			{
				return 2;
			}
		}
		else if(add_edit_delete.equals("edit"))
		{
			if(actionType.equals("onload"))
			{
				return 14;
			}
			if(actionType.equals("onvalidate"))
			{
				return 12;
			}
			if(actionType.equals("onsuccess"))
			{
				return 13;
			}
		}
		else if(add_edit_delete.equals("delete"))
		{
			if(actionType.equals("onvalidate"))
			{
				return 15;
			}
			if(actionType.equals("onsuccess"))
			{
				return 16;
			}
		}
		return -1;
	}
	
	public static int getFormCompWorkflowType(String workflowType, boolean isSubForm) throws Exception{
		workflowType = workflowType.toLowerCase();
		
		// The subform flag changes only onuserinput (21 or 11) and onupdate (20 or 10); row add
		// and delete codes are the same either way.
		if(workflowType.equals("onuserinput"))
		{
		if(isSubForm)
		{
			return 21;
		}
			return 11;
		}
		else if(workflowType.equals("onupdate"))
		{
		if(isSubForm)
		{
			return 20;
		}
			return 10;
		}
		else if(workflowType.equals("onaddrow"))
		{
			return 23;
		}
		else if(workflowType.equals("ondeleterow"))
		{
			return 24;
		}
		return -1;
	}
	
	public static boolean isFormCompAction(int actionType) {
		if(actionType == 11 || actionType == 10|| actionType == 23|| actionType == 24||actionType == 31 || actionType == 33 || actionType == 34 || actionType == 41 || actionType == 43 || actionType == 44)
		{
			return true;
		}

		return false;
	}

	public static boolean isSubFormAction(int actionType) {
		if(actionType == 21 || actionType == 32 || actionType == 42)
		{
			return true;
		}

		return false;
	}
	
	/**
	 * This field has no initializer here; calling isSubFormRowAction before it is assigned throws
	 * NullPointerException.
	 */
	public static HashSet<Integer> subformRowActions;
	
	public static boolean isSubFormRowAction(int actionType){
		return subformRowActions.contains(actionType);
	}
	
	public static boolean isDeleteAction(int actionTypeInt) {
		if(actionTypeInt == 15 || actionTypeInt == 16)
		{
			return true;
		}
		return false;
	}
	
	public static boolean isCommitAction(int actionType) {
		if(actionType == 2 || actionType == 22 || actionType == 12 || actionType  == 13 || actionType == 6)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Same rule as subformRowActions: it must be assigned before isUpdateRestrictedActions is
	 * called.
	 */
	public static HashSet<Integer> variableUpdateRestrictedActions;
	
	public static boolean isUpdateRestrictedActions(int actionType) {
		return variableUpdateRestrictedActions.contains(actionType);
	}
	
	/**
	 * Same rule: it must be assigned before isDualRecordInvolvedAction is called.
	 */
	public static HashSet<Integer> dualRecordInvolvedActions;
	
	public static boolean isDualRecordInvolvedAction(int actionType) {
		return dualRecordInvolvedActions.contains(actionType);
	}
	
	
	public static boolean isBatchWorkflow(int actionType) {
		if(actionType == 48 || actionType == 47 || actionType == 49)
		{
			return true;
		}
		return false;
	}
	
	public static String getXMLNameSpaceWithFunction(Long sharedBy, Long appID, String nameSpace) throws DataAccessException
	{
		String xmlString = "<namespaces>";
		
		DataObject dataObject = getFunctionsBasedOnNameSpace(sharedBy, appID, nameSpace);
		// The default namespace entry is written only when no namespace was requested and at least
		// one function row came back.
		if(!dataObject.isEmpty() && (nameSpace == null))
		{
			xmlString += "<namespace>";
			xmlString += "<name>default namespace</name>";
			xmlString += getXMLFunctionsInNameSpace(dataObject, sharedBy, appID, nameSpace, null, null);
			xmlString += "</namespace>";
		}
		
		Iterator<Row> itr = dataObject.getRows("NameSpace");
		
		while(itr.hasNext())
		{
			Row row = itr.next();
			String eachNameSpace = (String)row.get("NAMESPACE");
			xmlString += "<namespace>";
			xmlString += "<name>"+eachNameSpace+"</name>";
			// Every namespace gets a name element, but functions are listed only under the one
			// that was requested.
			if(nameSpace != null && nameSpace.equals(eachNameSpace))
			{
				xmlString += getXMLFunctionsInNameSpace(dataObject, sharedBy, appID, eachNameSpace, null, null);
			}
			xmlString += "</namespace>";
		}
		
		xmlString += "</namespaces>";
		
		return xmlString;
	}
	
	public static JSONArray getNameSpaceList(Long appID) throws DataAccessException, JSONException
	{
		Persistence pers = PopulationUtil.getPersistence();
		SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
        sq.addSelectColumn(new Column(null, "*"));
        sq.addJoin(new Join(new Table("Application_Functions"), new Table("Custom_Workflow"), new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 2));
        sq.addJoin(new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[] { "NAMESPACE_ID" }, new String[] { "NAMESPACE_ID" }, 1));
		Criteria crit = new Criteria(new Column("Application_Functions", "APPLICATION_ID"), (Object)appID, 0);
        sq.setCriteria(crit);
        DataObject dataObject = pers.get(sq);
        List<String> nameSpaces = new ArrayList<String> ();
        // "Default" is always first, so the array is never empty, even for an app with no
        // functions.
        nameSpaces.add("Default");
        Iterator<Row> itr = dataObject.getRows("NameSpace");
        while(itr.hasNext())
		{
			Row row = itr.next();
			String eachNameSpace = (String)row.get("NAMESPACE");
			// Rows repeat a namespace once per function, so duplicates are skipped while keeping
			// first-seen order.
			if(!nameSpaces.contains(eachNameSpace)){
				nameSpaces.add(eachNameSpace);
			}
		}
        return new JSONArray(nameSpaces);
	}
	
	
	/**
	 * Loads the rows for a namespace and builds the functions XML in one call.
	 */
	public static String getXMLFunctionsInNameSpace(Long sharedBy, Long appID,String nameSpace, String execType, String formCompName) throws DataAccessException {
		// The display label "default namespace" maps to null, meaning functions with no namespace;
		// a null argument throws here.
		nameSpace = nameSpace.equals("default namespace") ? null : nameSpace;
		DataObject functionDet = getFunctionsBasedOnNameSpace(sharedBy, appID, nameSpace);
		return getXMLFunctionsInNameSpace(functionDet, sharedBy, appID, nameSpace, execType, formCompName);
	}
	
	public static String getXMLFunctionsInNameSpace(DataObject functionDet, Long sharedBy, Long appID, String nameSpace, String execType, String formCompName) throws DataAccessException {
		
		String xmlString = "<functions>";
		Iterator<Row> itr;
		if(nameSpace != null && !nameSpace.isEmpty() && !nameSpace.equals("null"))
		{
			// Without a namespace, only functions whose NAMESPACE_ID is null are listed, so
			// "null", empty and null all mean the default namespace.
			itr = functionDet.getRows("Custom_Workflow", new Criteria(new Column("NameSpace", "NAMESPACE"), nameSpace, 0), new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[]{"NAMESPACE_ID"}, new String[]{"NAMESPACE_ID"}, 2));
		} else {
			itr = functionDet.getRows("Custom_Workflow", new Criteria(new Column("Custom_Workflow", "NAMESPACE_ID"), null, 0));
		}
		while(itr.hasNext())
		{
			//<function><id></id><name></name><argstring></argstring></function>
			Row eachFunc = itr.next();
			String tempXmlString = "";
			tempXmlString += "<function>";
			tempXmlString += "<id>"+eachFunc.get("FUNCTION_ID")+"</id>";
			tempXmlString += "<name>"+eachFunc.get("FUNCTION_NAME")+"</name>";
			boolean haveFunction = true;
			if(eachFunc.get("PARAM_LIST_ID") != null)
			{
				Criteria paramCri = new Criteria(new Column("ParameterListValue", "PARAM_LIST_ID"), eachFunc.get("PARAM_LIST_ID"), 0);
				Iterator<Row> paramsRow = functionDet.getRows("ParameterListValue", paramCri);
				SortedMap sortedHash = Collections.synchronizedSortedMap(new TreeMap());
				while (paramsRow.hasNext())
				{
					Row eachParam = (Row)paramsRow.next();
					// SEQUENCE_NO is read through its string form, so any numeric column type
					// parses to int.
					int seqNo = Integer.valueOf(eachParam.get("SEQUENCE_NO").toString()).intValue();
					Row paramDet = functionDet.getRow("Parameter", eachParam);
					// A repeated SEQUENCE_NO overwrites the earlier parameter, so only one of them
					// appears.
					sortedHash.put(seqNo, paramDet);
				}
				String args = "(";
				boolean continueLoop = false;
				int itrcount = 0;
				// Parameters are drained in ascending SEQUENCE_NO order, so sequence numbers 2 and
				// 1 for b and a give "(<a>, <b>)".
				while(!sortedHash.isEmpty())
				{
					// With execType "single", the loop stops before a second parameter is written,
					// so at most one name shows in the argument string.
					if(itrcount > 0 && execType != null && execType.equals("single")){
						continueLoop = true;
						break;
					}
					itrcount++;
					Object key = sortedHash.firstKey();
					Row paramRow = (Row)sortedHash.remove(key);
					args += "<"+paramRow.get("PARAM_NAME")+">";
					String tempDataType = (String) paramRow.get("PARAM_TYPE");
					// With formCompName set, a form-typed parameter whose PARAM_TYPE differs from
					// formCompName drops the whole function from the output.
					if(formCompName != null && paramRow.get("NVIEW_ID")!=null ) {
						if(!formCompName.equals(tempDataType)) {
							haveFunction = false;
							continueLoop = true;
							break;
						}
					}
					else if(paramRow.get("NVIEW_ID")==null && execType!=null && execType.equals("single")) {
						continueLoop = true;
						break;
					}
					if(!sortedHash.isEmpty()){
						args += ", ";
					}
				}
				args += ")";
				tempXmlString += "<argstring><![CDATA["+args+"]]></argstring>";
				
			}
			tempXmlString += "</function>";
			if(haveFunction) {
				xmlString += tempXmlString;
			}
			
		}
		
		xmlString += "</functions>";
		
		return xmlString;
	}
	
	public static JSONArray getFunctionsInNameSpace(Long appID,String nameSpace,Long formId) throws Exception{
		return getFunctionsInNameSpace(appID, nameSpace, formId, false, false);
	}
	
	public static JSONArray getFunctionsInNameSpace(Long appID,String nameSpace,Long formId, boolean entireJson, boolean customResponse) throws Exception{
		Persistence pers = PopulationUtil.getPersistence();
		SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
        sq.addSelectColumn(new Column(null, "*"));
        sq.addJoin(new Join(new Table("Application_Functions"), new Table("Custom_Workflow"), new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 2));
		Criteria crit = new Criteria(new Column("Application_Functions", "APPLICATION_ID"), (Object)appID, 0);
		// "Default" selects functions without a namespace; any other value, null included, is
		// matched against the NameSpace name.
		if("Default".equals(nameSpace)){
			crit = crit.and(new Criteria(new Column("Custom_Workflow", "NAMESPACE_ID"), null, 0));
		} else{
			sq.addJoin(new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[] { "NAMESPACE_ID" }, new String[] { "NAMESPACE_ID" }, 1));
			crit = crit.and(new Criteria(new Column("NameSpace", "NAMESPACE"), nameSpace, 0));
		}
        sq.setCriteria(crit);
        DataObject dataObject = pers.get(sq);
        
		Iterator<Row> itr = dataObject.getRows("Custom_Workflow");
		JSONArray funcDetails = new JSONArray();
		while(itr.hasNext())
		{
			Row eachFunc = itr.next();
			String functionReturnType = eachFunc.get("RETURNTYPE").toString().toUpperCase();
			// With customResponse, only functions returning MAP are kept.
			if(customResponse && !"MAP".equals(functionReturnType)) {
				continue;
			}
			JSONObject funcDetail = new JSONObject();
			Long functionID = (Long) eachFunc.get("FUNCTION_ID");
			int language = (Integer) eachFunc.get("LANGUAGE");
				
			// This runs a separate query for each function row.
			JSONArray argDetails = getFunctionArgs(appID, nameSpace, functionID);
			// Only functions with LANGUAGE 0 can be listed; every other language is dropped.
			boolean addFunction = language == 0;

			// With entireJson, a function qualifies only if it takes exactly one STRING argument.
			if(addFunction && entireJson) {
				if (argDetails.length() != 1 || !"STRING".equalsIgnoreCase(argDetails.getJSONObject(0).getString("dataType"))) {
					continue;
				}
			}
			
			if (argDetails.length() != 0 && addFunction) {
				for(int argSeq = 0;argSeq<argDetails.length();argSeq++) {
					JSONObject argField = argDetails.getJSONObject(argSeq);
					String dataType = (String) argField.get("dataType");
					// When formId is given, a function whose form-typed argument points at another
					// form is dropped.
					if("NVIEW".equals(dataType) && formId!=null && !argField.get("NVIEW_ID").equals(formId)) {
						addFunction = false;
						break;
					}
				}
			}
			if(addFunction) {
				funcDetail.put("funcID", ((Long)eachFunc.get("FUNCTION_ID")).toString());
				funcDetail.put("funcName", (Object) eachFunc.get("FUNCTION_NAME"));
				funcDetail.put("funcReturnType", functionReturnType);
				int functionLanguageValue = (Integer) eachFunc.get("LANGUAGE");
				String functionLanguage = ZohoCreatorUtil.FunctionLanguage.getFunctionLanguageName(functionLanguageValue);
				funcDetail.put("funcLanguage", functionLanguage.toUpperCase());
				funcDetails.put(funcDetail);
			}	
		}
		
		return funcDetails;
	}
	
	
	
	/**
	 * Loads the app's functions with their namespaces, plus the parameter rows of every function
	 * that has a parameter list.
	 */
	public static DataObject getFunctionsBasedOnNameSpace(Long sharedBy, Long appID, String nameSpace) throws DataAccessException
	{
		DataObject dataObject;
		Persistence pers = PopulationUtil.getPersistence();
		SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));

		Criteria crit = new Criteria(new Column("Application_Functions", "APPLICATION_ID"), appID, 0);
		
		sq.addSelectColumn(new Column(null, "*"));
		Join j1 = new Join(new Table("Application_Functions"), new Table("Custom_Workflow"), new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 2);
		sq.addJoin(j1);
		
		// The string "null" and the empty string are treated like null, so no namespace filter is
		// applied.
		if(nameSpace != null && !nameSpace.isEmpty() && !nameSpace.equals("null"))
		{
			crit = crit.and(new Criteria(new Column("NameSpace", "NAMESPACE"), nameSpace, 0));
		}
		
		// The NameSpace join is added even without a filter so its rows land in the DataObject for
		// the XML builders.
		Join j2 = new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[] { "NAMESPACE_ID" }, new String[] { "NAMESPACE_ID" }, 1);
		sq.addJoin(j2);
		
		sq.setCriteria(crit);
		dataObject = pers.get(sq);
		
		//ParamList
		Iterator<Row> customWorkflows = dataObject.getRows("Custom_Workflow");
		List<Long> paramListID = new ArrayList<Long>();
		while(customWorkflows.hasNext()) {
			Row customWorkflow = customWorkflows.next();
			if(customWorkflow.get("PARAM_LIST_ID")!=null) {
				paramListID.add((Long)customWorkflow.get("PARAM_LIST_ID"));
			}
		}
			
		// Parameter rows for all collected list ids are fetched in one query and merged in, so
		// later lookups need no extra queries.
		if(paramListID.size()>0) {
			SelectQuery paramQry = new SelectQueryImpl(new Table("ParameterListValue"));
			paramQry.addSelectColumn(new Column(null, "*"));
			paramQry.addJoin(new Join(new Table("ParameterListValue"), new Table("Parameter"), new String[] { "PARAM_ID" }, new String[] { "PARAM_ID" }, 2));
			paramQry.setCriteria(new Criteria(new Column("ParameterListValue", "PARAM_LIST_ID"),paramListID.toArray(),8));
			paramQry.addSortColumn(new SortColumn(new Column("ParameterListValue", "SEQUENCE_NO"),Boolean.TRUE));
			DataObject paramObj = pers.get(paramQry);
			dataObject.merge(paramObj);
		}
		return dataObject;
	}
	
	public static String getXMLFunctionsWithArgs(Long sharedBy, Long appID, String nameSpace, String functionName) throws Exception
	{
		// "default namespace" and "null" both map to null before the function details are read.
		nameSpace = (nameSpace != null && (nameSpace.equals("default namespace") || nameSpace.equals("null")) ? null : nameSpace);
		
		Hashtable<String,Object> functionDet = getUserDefinedFunctionDetailsFromFile(sharedBy, appID, functionName, nameSpace);
		String xmlString = "<argvariables>";
		List<Map<String, Object>> paramDetail = (List<Map<String, Object>>) functionDet.get("paramDetail");
		
		if(paramDetail != null)
		{
			for(int argInd = 0;argInd<paramDetail.size();argInd++){
				Map<String, Object> eachParam = paramDetail.get(argInd);
				String paramType = (String)eachParam.get("paramType");
				
				String dataType = paramType;
				// A parameter tied to a form reports the form's link name as its type and NVIEW as
				// its datatype.
				if(eachParam.containsKey("nviewID")) {
					Long formID = (Long) eachParam.get("nviewID");
					ZCForm form = BeanCreationUtil.getFormDetails(sharedBy+"", appID, formID);
					paramType=form.getFormLinkName();
					dataType = "NVIEW";
				}
				
				xmlString += "<variable>";
				xmlString += "<name>"+eachParam.get("paramName")+"</name>";
				xmlString += "<type>"+ (dataType.equals("NVIEW") ?  paramType:CommonUtil.getVariableDatatypeInReverse(false, paramType))+"</type>";
				// seqid is the position in paramDetail, starting at 0.
				xmlString += "<seqid>"+ argInd+"</seqid>";
				xmlString += "<datatype>"+ dataType+"</datatype>";
				xmlString += "</variable>";
			}	
		}
		
		xmlString += "</argvariables>";
		return xmlString;
	}
	
	public static JSONArray getFunctionArgs(Long appID,String nameSpace,Long functionID) throws Exception {
		Persistence pers = PopulationUtil.getPersistence();
		JSONArray paramDetails = new JSONArray();
		
		SelectQuery sq  = new SelectQueryImpl(new Table("Custom_Workflow"));
		sq.addSelectColumn(new Column(null, "*"));
		Criteria crit = new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), (Object)functionID, 0);
		sq.setCriteria(crit);
		DataObject dataObject = pers.get(sq);
		// This assumes the function row exists; a missing FUNCTION_ID gives a null row and the
		// next line throws.
		Row functionRow = dataObject.getRow("Custom_Workflow");
		Long paramListID = (Long)functionRow.get("PARAM_LIST_ID");
		if(paramListID != null)
		{
			SelectQuery squ = new SelectQueryImpl(new Table("ParameterListValue"));
			Criteria criter = new Criteria(new Column("ParameterListValue", "PARAM_LIST_ID"), (Object)paramListID, 0);
			squ.addSelectColumn(new Column(null, "*"));
			Join j3 = new Join(new Table("ParameterListValue"), new Table("Parameter"), new String[] { "PARAM_ID" }, new String[] { "PARAM_ID" }, 1);
			squ.addJoin(j3);
			squ.setCriteria(criter);
			DataObject dataOb = pers.get(squ);
			Iterator<Row> paramRows = dataOb.getRows("Parameter");
			// seqid counts rows in the order the query returns them, since no sort on SEQUENCE_NO
			// is added here.
			int seqid = 0;
			while(paramRows.hasNext())
			{
				Row paramRow = paramRows.next();
				String formLinkName = "";
				JSONObject paramDetail = new JSONObject();
				String dataType = (String)paramRow.get("PARAM_TYPE");
				paramDetail.put("paramName", (Object) paramRow.get("PARAM_NAME"));
				Long nviewId = (Long) paramRow.get("NVIEW_ID");
				// A form-typed parameter takes NVIEW as its dataType and the form's link name as
				// its type.
				if(nviewId!=null) {
					dataType = "NVIEW";
					formLinkName =  MetaManagerBeanImpl.getInstance().getForm(nviewId).getFormLinkName();
					paramDetail.put("NVIEW_ID",nviewId);
				}
				paramDetail.put("dataType", dataType);
				paramDetail.put("type", dataType.equals("NVIEW") ? formLinkName:CommonUtil.getVariableDatatypeInReverse(false, dataType));
				paramDetail.put("seqid", seqid++);
				paramDetails.put(paramDetail);
			}
		}
		
		return paramDetails;
	}
	
	/**
	 * Checks whether a service handler function with the given name and namespace exists in the given app
	 * @param currentAppID
	 * @param functionName
	 * @param nameSpace
	 * @return true if such a function exists
	 * @throws DataAccessException
	 */
	public static boolean isServiceHandlerFunctionExist(Long currentAppID, String functionName, String nameSpace) throws DataAccessException {
		SelectQuery sq = new SelectQueryImpl(new Table("Service_Handler_Functions"));
        Criteria handlerCriteria = ZCCriteria.get(new Column("Service_Handler_Functions", "APPLICATION_ID"), currentAppID, 0);
        Criteria funcCriteria = ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_NAME"), functionName, 0);
        // An empty namespace is treated the same as null.
        nameSpace = (nameSpace != null && nameSpace.isEmpty() ? null : nameSpace);
        Criteria nameSpaceCriteria = ZCCriteria.get(new Column("NameSpace", "NAMESPACE"), nameSpace, 0);

        sq.addSelectColumn(new Column(null, "*"));
        Join handlerJoin = new Join(new Table("Service_Handler_Functions"), new Table("Custom_Workflow"),
                new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 1);
        Join nameSpaceJoin = new Join(new Table("Custom_Workflow"), new Table("NameSpace"),
                new String[]{"NAMESPACE_ID"}, new String[]{"NAMESPACE_ID"}, 1);
        Join workflowJoin = new Join(new Table("Custom_Workflow"), new Table("Workflow_Files"),
                new String[]{"FILE_ID"}, new String[]{"WORKFLOW_ID"}, 1);
        sq.addJoin(handlerJoin);
        sq.addJoin(nameSpaceJoin);
        sq.addJoin(workflowJoin);

        sq.setCriteria(handlerCriteria.and(funcCriteria).and(nameSpaceCriteria));
        DataObject dataObject = null;
        dataObject = PopulationUtil.getPersistence().get(sq);

        // The result is true if at least one matching Custom_Workflow row came back.
        return dataObject.containsTable("Custom_Workflow");
    }
	
	
}
