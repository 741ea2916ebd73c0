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
import com.zoho.deluge.error.ExecutionException;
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
 * Helpers for classifying action types, building XML for namespaces and
 * functions, listing function arguments, and looking up custom function details.
 */
public class DelugeUtil {

	public static HashSet<Integer> variableUpdateRestrictedActions;
	public static HashSet<Integer> subformRowActions;
	public static HashSet<Integer> dualRecordInvolvedActions;
	
	public static boolean isSubFormRowAction(int actionType) {
		return subformRowActions.contains(actionType);
	}

	/**
	 * Type 16 also counts as a commit and a validate action.
	 */
	public static boolean isDeleteAction(int actionTypeInt) {
		return actionTypeInt == 15 || actionTypeInt == 16;
	}
	
	public static boolean isCommitAction(int actionType) {
		return actionType == 2
				|| actionType == 22
				|| actionType == 16
				|| actionType == 13
				|| actionType == 6;
	}
	
	public static boolean isUpdateRestrictedActions(int actionType) {
		return variableUpdateRestrictedActions.contains(actionType);
	}


	public static boolean isDualRecordInvolvedAction(int actionType) {
		return dualRecordInvolvedActions.contains(actionType);
	}

	public static boolean isBatchWorkflow(int actionType) {
		return actionType == 48
				|| actionType == 47
				|| actionType == 49 ;
	}

	/**
	 * Type 12 also counts as a validate and a submit action.
	 */
	public static boolean isEditOnValidate(int actionType) {
		return actionType == 12;
	}

	public static boolean isValidateTypeExecution(
			int actionTypeInt) {
		return actionTypeInt == 1
				|| actionTypeInt == 12
				|| actionTypeInt == 16;
	}

	public static boolean isSuccessTypeExecution(
			int actionTypeInt) {
		return actionTypeInt == 2
				|| actionTypeInt == 13
				|| actionTypeInt == 15;
	}

	public static boolean isSubmitAction(int actionTypeInt) {
		return actionTypeInt == 1
				|| actionTypeInt == 12
				|| actionTypeInt == 15
				|| actionTypeInt == 5;
	}

	/**
	 * The error type is checked for null before its code is read.
	 */
	public static boolean isTerminateError(ExecutionException eex) {
		return eex.getErrorType() != null && eex.getErrorType().getCode() == 113;
	}
	
	public static String getXMLNameSpaceWithFunction(Long sharedBy,Long appID,String nameSpace) throws DataAccessException{
		String xmlString = "<namespaces>";
		Row row=null;
		Iterator<Row> itr=null;
		DataObject dataObject =getFunctionsBasedOnNameSpace(appID,nameSpace);
		// The unnamed group is only listed when no namespace was asked for. In that case the query
		// has no namespace filter, so every namespace of the app follows below.
		if(!dataObject.isEmpty() && nameSpace==null){
			xmlString+="<namespace>";
			xmlString+="<name>default namespace</name>";
			xmlString +=getXMLFunctionsInNameSpace(dataObject,sharedBy,appID,nameSpace,null,null);
			xmlString+="</namespace>";
		}
		itr = dataObject.getRows("NameSpace");		
		while(itr.hasNext()){
			row=itr.next();
			String eachNameSpace = (String)row.get("NAMESPACE");
			xmlString+="<namespace>";
			xmlString+="<name>"+eachNameSpace+"</name>";
			// Every namespace gets an element, but functions are only filled in for the one that
			// was requested.
			if(nameSpace!=null && nameSpace.equals(eachNameSpace)) {
				xmlString +=getXMLFunctionsInNameSpace(dataObject,sharedBy,appID,eachNameSpace,null,null);
			}
			xmlString+="</namespace>";
		}
		xmlString+="</namespaces>";
		return xmlString;
	}
	
	/**
	 * The result always starts with "Default", even for an app with no functions. Each namespace
	 * name found after that appears once, in the order the rows are read.
	 */
	public static JSONArray getNameSpaceList(Long appID) throws DataAccessException, JSONException {
		Iterator itr;

		SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
		sq.addSelectColumn(new Column(null,"*"));
		sq.addJoin(new Join(new Table("Application_Functions"), new Table("Custom_Workflow"), new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"}, 2));
		sq.addJoin(new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[]{"NAMESPACE_ID"},new String[]{"NAMESPACE_ID"}, 1));
		
		Criteria criteria = ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"), appID, 0);

		sq.setCriteria(criteria);
		
		DataObject dataObject = PopulationUtil.getPersistence().get(sq);

		List<String> nameSpaces = new ArrayList<>();
		nameSpaces.add("Default");
		Row row=null;

		itr = dataObject.getRows("NameSpace");
		
		while(itr.hasNext()){
			row=(Row)itr.next();
			String eachNameSpace = (String)row.get("NAMESPACE");
			if (!nameSpaces.contains(eachNameSpace))
				nameSpaces.add(eachNameSpace);

		}
		return new JSONArray(nameSpaces);
	}
	
	
	public static String getXMLFunctionsInNameSpace(Long sharedBy,Long appID,String nameSpace,String execType, String formCompName) throws DataAccessException{
		// The label written for the unnamed group maps back to null here. nameSpace must not be
		// null on entry.
		nameSpace = nameSpace.equals("default namespace") ? null : nameSpace;
		DataObject functionDet = getFunctionsBasedOnNameSpace(appID,nameSpace);
		return getXMLFunctionsInNameSpace(functionDet,sharedBy,appID,nameSpace,execType,formCompName);
	}


	public static String getXMLFunctionsInNameSpace(DataObject functionDet,Long sharedBy,Long appID,String nameSpace,String execType, String formCompName) throws DataAccessException{
		Iterator itr;
		String xmlString = "<functions>";
		// Null, empty and the literal text "null" all mean the default namespace, which is the
		// functions whose NAMESPACE_ID is null.
		if(nameSpace == null || nameSpace.isEmpty() || nameSpace.equals("null")) {
			itr = functionDet.getRows("Custom_Workflow", new Criteria(new Column("Custom_Workflow", "NAMESPACE_ID"), null, 0));
		}else {
			itr = functionDet.getRows("Custom_Workflow", new Criteria(new Column("NameSpace", "NAMESPACE"), nameSpace, 0), new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[]{"NAMESPACE_ID"},new String[]{"NAMESPACE_ID"}, 2));	
		}
		while(itr.hasNext()){
			Row eachFunc = (Row)itr.next();

			// Each function is built in its own buffer so that a rejected one can be left out
			// entirely.
			String tempXmlString = "";
			tempXmlString+="<function>";
			tempXmlString+="<id>"+eachFunc.get("FUNCTION_ID")+"</id>";
			tempXmlString+="<name>"+eachFunc.get("FUNCTION_NAME")+"</name>";

			boolean haveFunction = true;
			if(eachFunc.get("PARAM_LIST_ID")!=null){

				Criteria paramCri=new Criteria(new Column("ParameterListValue","PARAM_LIST_ID"),eachFunc.get("PARAM_LIST_ID"),0);
				Iterator<Row> paramsRow = functionDet.getRows("ParameterListValue",paramCri);
				// parameters ordered by their sequence number
				SortedMap sortedHash=Collections.synchronizedSortedMap( new TreeMap<>());
				while(paramsRow.hasNext()){
					Row eachParam = (Row)paramsRow.next();
					int seqNo=Integer.valueOf(eachParam.get("SEQUENCE_NO").toString());
					Row paramDet=functionDet.getRow("Parameter",eachParam);
					sortedHash.put(seqNo,paramDet);
				}
				String args="(";
				boolean continueLoop=false;
				int itrcount=0;
				// With execType "single" only the first parameter is ever considered. The second
				// pass stops at the check below, and a first parameter without NVIEW_ID stops the
				// loop right after its name is added.
				while(!sortedHash.isEmpty()){
					if(itrcount>0 && (execType !=null && execType.equals("single")))
					{
						continueLoop=true;
						break;
					}
					itrcount++;
					Object key=sortedHash.firstKey();
					Row paramRow=(Row)sortedHash.remove(key);
					args+="<"+paramRow.get("PARAM_NAME")+">";

					String tempDataType = (String) paramRow.get("PARAM_TYPE");

					// A form-typed parameter (NVIEW_ID set) whose PARAM_TYPE is not formCompName
					// drops the whole function from the output, not just this argument.
					if(formCompName!= null &&  paramRow.get("NVIEW_ID") != null && !formCompName.equals(tempDataType)) {
						
						haveFunction = false;
						continueLoop = true;
						break;
					}
					if(paramRow.get("NVIEW_ID") == null && (execType !=null && execType.equals("single"))) {
						continueLoop = true;
						break;
					}
					// The separator goes in only while parameters remain, so seq 2 "y" and seq 1
					// "x" give "(<x>, <y>)".
					if(!sortedHash.isEmpty()){
						args+=", ";
					}
				}
				args+=")";
				// CDATA is needed because the argument names are wrapped in angle brackets.
				tempXmlString+="<argstring><![CDATA["+args+"]]></argstring>";
			}
			tempXmlString+="</function>";

			if(haveFunction) {
				xmlString += tempXmlString;
			}
		}
		xmlString+="</functions>";
		return xmlString ;
	}

	public static JSONArray getFunctionsInNameSpace(Long appID, String nameSpace, Long formId) throws Exception {
	return getFunctionsInNameSpace(appID,nameSpace,formId,false,false);
	}
	
	public static JSONArray getFunctionsInNameSpace(Long appID, String nameSpace, Long formId,boolean entireJson,boolean customResponse) throws Exception {
		JSONObject funcDetail;
		JSONArray argDetails;
		SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
		sq.addSelectColumn(new Column(null,"*"));
		sq.addJoin(new Join(new Table("Application_Functions"), new Table("Custom_Workflow"), new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"}, 2));
		
		Criteria criteria = ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"), appID, 0);
		// "Default" is the same label that getNameSpaceList puts first, and it selects functions
		// with no namespace.
		if ("Default".equals(nameSpace)) {
			criteria = criteria.and(ZCCriteria.get(new Column("Custom_Workflow", "NAMESPACE_ID"), null, 0));
		} else {
			sq.addJoin(new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[]{"NAMESPACE_ID"},new String[]{"NAMESPACE_ID"}, 1));
			criteria = criteria.and(ZCCriteria.get(new Column("NameSpace", "NAMESPACE"), nameSpace, 0));
		}

		sq.setCriteria(criteria);
		
		DataObject dataObject = PopulationUtil.getPersistence().get(sq);
		
		Iterator<Row> itr = dataObject.getRows("Custom_Workflow");
		String functionReturnType;
		JSONArray funcDetails = new JSONArray();
		while(itr.hasNext()) {
			Row eachFunc = itr.next();
			// RETURNTYPE must be present. It is upper-cased so the MAP check and the returned
			// value are case-insensitive.
			functionReturnType = eachFunc.get("RETURNTYPE").toString().toUpperCase();
			// With customResponse set, only functions returning MAP are kept.
			if(customResponse && !"MAP".equals(functionReturnType)) {
			continue;	
			}
			funcDetail = new JSONObject();
			Long functionID = (Long) eachFunc.get("FUNCTION_ID");
			int language = (Integer)eachFunc.get("LANGUAGE");
			argDetails = getFunctionArgs(functionID);
			
			// Only language 0 functions can be added. For any other language addFunction stays
			// false.
			boolean addFunction=language==0;
			// With entireJson set, a function is kept only if it has exactly one argument and that
			// argument is STRING. The length test runs first, so getJSONObject(0) is never reached
			// on an empty list.
			if(addFunction && entireJson && (argDetails.length()!=1 || !"STRING".equalsIgnoreCase(argDetails.getJSONObject(0).getString("dataType")))) {
				continue;
			}
			if(!argDetails.isEmpty() && addFunction){
				for(int argSeq=0;argSeq<argDetails.length();argSeq++)
				{
					JSONObject argField=argDetails.getJSONObject(argSeq);
					String dataType=(String) argField.get("dataType");
					// When formId is given, any form argument bound to another form excludes the
					// function. When formId is null, this check is skipped.
					if("NVIEW".equals(dataType) && formId!=null && !argField.get("NVIEW_ID").equals(formId))
					{				
					addFunction=false;
					break;
					}
				}
			}
			if(addFunction) {
				// The id is sent as a string, not a number.
				funcDetail.put("funcID", ((Long) eachFunc.get("FUNCTION_ID")).toString());
				funcDetail.put("funcName", eachFunc.get("FUNCTION_NAME"));
				funcDetail.put("funcReturnType", functionReturnType);

				int functionLanguageValue = (int) eachFunc.get("LANGUAGE");
				funcDetail.put("funcLanguage",
						ZohoCreatorUtil.FunctionLanguage.getFunctionLanguageName(functionLanguageValue).toUpperCase());
				
				funcDetails.put(funcDetail);
			}
		}
		return funcDetails;
	}
	
	public static DataObject getFunctionsBasedOnNameSpace(Long appID,String nameSpace) throws DataAccessException{
		Persistence persistence=PopulationUtil.getPersistence();
		SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
		Criteria criteria=ZCCriteria.get(new Column("Application_Functions","APPLICATION_ID"),appID,0);
		sq.addSelectColumn(new Column(null,"*"));

		Join j1 = new Join(new Table("Application_Functions"), new Table("Custom_Workflow"), new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"}, 2);
		sq.addJoin(j1);

		// Without a usable namespace name, no namespace filter is added. Callers then pick
		// default-namespace rows out of the result themselves.
		if(nameSpace != null && !nameSpace.isEmpty() && !nameSpace.equals("null")) {
			criteria=criteria.and(ZCCriteria.get(new Column("NameSpace","NAMESPACE"),nameSpace,0));

		}
		Join j2 = new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[]{"NAMESPACE_ID"},new String[]{"NAMESPACE_ID"}, 1);
		sq.addJoin(j2);

		sq.setCriteria(criteria);
		DataObject dataObject =persistence.get(sq);
		Iterator<Row> customWorkflows = dataObject.getRows("Custom_Workflow");
		List<Long> paramListID = new ArrayList<>();
		while (customWorkflows.hasNext()) {
			Row customWorkflow = customWorkflows.next();
			if(customWorkflow.get("PARAM_LIST_ID") != null) {
				paramListID.add((Long) customWorkflow.get("PARAM_LIST_ID"));
			}
		}
		// Parameters for all functions come from one extra query and are merged into the same
		// DataObject. Callers can then read ParameterListValue and Parameter rows without querying
		// again. The query is skipped when no function has a parameter list.
		if(!paramListID.isEmpty()) {
			SelectQuery paramQry = new SelectQueryImpl(new Table("ParameterListValue"));
			paramQry.addSelectColumn(new Column(null, "*"));
			paramQry.addJoin(new Join(new Table("ParameterListValue"), new Table("Parameter"), new String[] { "PARAM_ID" }, new String[] { "PARAM_ID" }, 2));
			paramQry.setCriteria(
					ZCCriteria.get(new Column("ParameterListValue", "PARAM_LIST_ID"), paramListID.toArray(), 8));
			// Rows come back in ascending sequence order.
			paramQry.addSortColumn(new SortColumn(new Column("ParameterListValue", "SEQUENCE_NO"), Boolean.TRUE));
			DataObject paramObj = persistence.get(paramQry);
			dataObject.merge(paramObj);
		}
		return dataObject;
	}
	
	public static String getXMLFunctionsWithArgs(Long sharedBy, Long appID, String nameSpace, String functionName) throws Exception{
		// Both the "default namespace" label and the literal "null" mean no namespace.
		nameSpace = nameSpace!=null && (nameSpace.equals("default namespace") || nameSpace.equals("null")) ? null : nameSpace;
		Hashtable<String, Object> functionDet = getCustomFunctionDetails(appID, functionName, nameSpace);

		String xmlString = "<argvariables>";
		
		Map<String,Object> eachParam;
		List<Map<String, Object>> paramDetail =  (List<Map<String, Object>>)functionDet.get("paramDetail");
		if(paramDetail!= null){
			// seqid is the 0-based position in paramDetail.
			for(int argInd=0;argInd<paramDetail.size();argInd++) {
                eachParam = (Map<String,Object>)paramDetail.get(argInd);
                String paramType = (String) eachParam.get("paramType");
                String dataType = paramType;
                // For a form parameter, type holds the form link name and datatype is NVIEW. For
                // any other parameter, type is the reverse-mapped variable type and datatype is
                // the raw parameter type.
                if(eachParam.containsKey("nviewID")) {
                	Long formID = (Long) eachParam.get("nviewID");
                	ZCForm form = BeanCreationUtil.getFormDetails(sharedBy+"", appID, formID);
                	paramType = form.getFormLinkName();
                	dataType = "NVIEW";
                }
                xmlString += "<variable>";
                xmlString += "<name>" + eachParam.get("paramName") + "</name>";
                xmlString += "<type>" + (dataType.equals("NVIEW") ? paramType : CommonUtil.getVariableDatatypeInReverse(false,paramType)) + "</type>";
                xmlString += "<seqid>" + argInd + "</seqid>";
                xmlString += "<datatype>" + dataType + "</datatype>";
                xmlString += "</variable>";
            }
		}
		xmlString+="</argvariables>";
		return xmlString ;
	}


	/**
	 * Returns an empty array when the function has no parameter list.
	 */
	public static JSONArray getFunctionArgs(Long functionID) throws Exception {
		Persistence persistence = PopulationUtil.getPersistence();
		JSONArray paramDetails = new JSONArray();
		SelectQuery sq = new SelectQueryImpl(new Table("Custom_Workflow"));
		sq.addSelectColumn(new Column(null, "*"));
		Criteria criteria=ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"),functionID,0);
		sq.setCriteria(criteria);
		DataObject dataObject =persistence.get(sq);
		

		Row functionRow = dataObject.getRow("Custom_Workflow");
		Long paramListID = (Long) functionRow.get("PARAM_LIST_ID");

		if(paramListID != null){
			SelectQuery squ = new SelectQueryImpl(new Table("ParameterListValue"));
			squ.addSelectColumn(new Column(null,"*"));
			Join j3 = new Join(new Table("ParameterListValue"), new Table("Parameter"),new String[]{"PARAM_ID"},new String[]{"PARAM_ID"}, 1);
			squ.addJoin(j3);
			squ.setCriteria(ZCCriteria.get(new Column("ParameterListValue","PARAM_LIST_ID"),paramListID,0));

			DataObject dataOb = persistence.get(squ);
			Row paramRow;
			Iterator<Row> paramRows = dataOb.getRows("Parameter");
			// seqid counts from 0 in the order the Parameter rows come back.
			int seqid = 0;
			while(paramRows.hasNext()){
				paramRow = (Row)paramRows.next();
				String formLinkName = "";

				JSONObject paramDetail = new JSONObject();
				String dataType = (String) paramRow.get("PARAM_TYPE");
				paramDetail.put("paramName",paramRow.get("PARAM_NAME"));
				
				Long nviewId =(Long) paramRow.get("NVIEW_ID");
				// A parameter bound to a form reports dataType NVIEW and the form's link name as
				// type. It also carries NVIEW_ID, which getFunctionsInNameSpace compares with
				// formId.
				if(nviewId != null) {
					dataType = "NVIEW";
					formLinkName = MetaManagerBeanImpl.getInstance().getForm(nviewId).getFormLinkName();
					paramDetail.put("NVIEW_ID", nviewId);
				}
				paramDetail.put("dataType", dataType);
				paramDetail.put("type", dataType.equals("NVIEW") ? formLinkName :  CommonUtil.getVariableDatatypeInReverse(false,dataType));
				paramDetail.put("seqid",seqid++);
				paramDetails.put(paramDetail);
			}
		}
		return paramDetails;
	}

	public static boolean isServiceHandlerFunctionExist(Long currentAppID,String functionName, String nameSpace) throws DataAccessException {

		SelectQuery sq = new SelectQueryImpl(new Table("Service_Handler_Functions"));
		Criteria handlerCriteria = ZCCriteria.get(new Column("Service_Handler_Functions", "APPLICATION_ID"), currentAppID, 0);
		Criteria funcCriteria = ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_NAME"), functionName, 0);
		
		// An empty namespace is treated the same as null.
		nameSpace = (nameSpace != null && nameSpace.isEmpty()) ? null : nameSpace;
		Criteria nameSpaceCriteria = ZCCriteria.get(new Column("NameSpace", "NAMESPACE"), nameSpace, 0);
		
		sq.addSelectColumn(new Column(null,"*"));
		Join handlerJoin = new Join(new Table("Service_Handler_Functions"), new Table("Custom_Workflow"), new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 1);
		Join nameSpaceJoin = new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[] { "NAMESPACE_ID" }, new String[] { "NAMESPACE_ID" }, 1);
		Join workflowJoin = new Join(new Table("Custom_Workflow"), new Table("Workflow_Files"), new String[] { "FILE_ID" }, new String[] { "WORKFLOW_ID" }, 1);

		sq.addJoin(handlerJoin);
		sq.addJoin(nameSpaceJoin);
		sq.addJoin(workflowJoin);
		Criteria allCriteria = handlerCriteria.and(funcCriteria).and(nameSpaceCriteria);
		sq.setCriteria(allCriteria);
		DataObject dataObject = PopulationUtil.getPersistence().get(sq);
		// True when at least one function row matched the app, name and namespace.
		return dataObject.containsTable("Custom_Workflow");
	}

	public static Hashtable<String, Object> getCustomFunctionDetails(Long appID, String functionName, String nameSpace) throws Exception {
		Criteria funcCriteria = new Criteria(new Column("Custom_Workflow", "FUNCTION_NAME"), functionName, 0);
		// An empty namespace is treated the same as null.
		nameSpace = (nameSpace != null && nameSpace.isEmpty()) ? null : nameSpace;
		Long functionID = null;
		Criteria nameSpaceCriteria = new Criteria(new Column("NameSpace", "NAMESPACE"), nameSpace, 0);
		funcCriteria = funcCriteria.and(nameSpaceCriteria);
		SelectQuery sq = new SelectQueryImpl(new Table("Custom_Workflow"));
		sq.addSelectColumn(new Column(null, "*"));
		Join j1 = new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[] { "NAMESPACE_ID" },
				new String[] { "NAMESPACE_ID" }, 1);
		sq.addJoin(j1);
		// With a null appID, functions are matched by name and namespace across all apps. The
		// Application_Functions join is only added when it is needed.
		if (appID != null) {
			funcCriteria = funcCriteria.and(new Criteria(new Column("Application_Functions", "APPLICATION_ID"), appID, 0));
			Join j2 = new Join(new Table("Custom_Workflow"), new Table("Application_Functions"), new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 1);
			sq.addJoin(j2);
		}
		sq.setCriteria(funcCriteria);
		DataObject dataObject = PopulationUtil.getPersistence().get(sq);
		// If several functions match, the first row read is used.
		if (dataObject.containsTable("Custom_Workflow")) {
			Row applicationRow = dataObject.getRow("Custom_Workflow");
			functionID = (Long) applicationRow.get("FUNCTION_ID");
		}
		// Returns null when no function matches.
		if (functionID == null) {
			return null;
		}
		return getCustomFunctionDetails(functionID, appID);
	}
	
	public static Hashtable<String, Object> getCustomFunctionDetailsWithScript(Long functionId) throws Exception {
		return getCustomFunctionDetailsWithScript(functionId, null);
	}	
}
