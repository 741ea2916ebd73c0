package com.zoho.creator.deluge.util;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.function.CustomFunctionMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class DelugeUtil {
	private static final Logger LOGGER = Logger.getLogger(DelugeUtil.class.getName());

	/**
	 * Builds a <functions> XML list from a DataObject that must already hold Custom_Workflow,
	 * NameSpace, ParameterListValue and Parameter rows, such as the one from
	 * getFunctionsBasedOnNameSpace. No database query is made here.
	 */
	public static String getXMLFunctionsInNameSpace(DataObject functionDet,Long sharedBy,Long appID,String nameSpace,String execType,String formCompName) throws DataAccessException{
		String xmlString = "<functions>";
		Iterator<Row> itr = null;
		// The literal string "null" is treated like a missing namespace. In that case only
		// functions whose NAMESPACE_ID is null are listed.
		if(nameSpace != null && !nameSpace.isEmpty() && !nameSpace.equals("null")){
			itr = functionDet.getRows("Custom_Workflow",new Criteria(new Column("NameSpace","NAMESPACE"),nameSpace,0),new Join(new Table("Custom_Workflow"),new Table("NameSpace"),new String[]{"NAMESPACE_ID"},new String[]{"NAMESPACE_ID"},Join.INNER_JOIN));
		}
		else{
			itr = functionDet.getRows("Custom_Workflow",new Criteria(new Column("Custom_Workflow","NAMESPACE_ID"),null,0));
		}

		while(itr.hasNext()){
			Row eachFunc = itr.next();
			String tempXmlString = "";
			tempXmlString = tempXmlString + "<function>";
			tempXmlString = tempXmlString + "<id>" +eachFunc.get("FUNCTION_ID")+ "</id>";
			tempXmlString = tempXmlString + "<name>" +eachFunc.get("FUNCTION_NAME")+ "</name>";

			boolean haveFunction = true;
			String tempDataType = "";
			if(eachFunc.get("PARAM_LIST_ID") != null ){
				Criteria paramCri = new Criteria(new Column("ParameterListValue","PARAM_LIST_ID"),eachFunc.get("PARAM_LIST_ID"),0);
				Iterator<Row> paramsRow = functionDet.getRows("ParameterListValue",paramCri);
				// Parameters are keyed by SEQUENCE_NO so firstKey() yields them in declared order.
				// A repeated sequence number keeps only the last row read for it.
				SortedMap sortedHash = Collections.synchronizedSortedMap(new TreeMap());
				while(paramsRow.hasNext()){
					Row eachParam = paramsRow.next();
					// Throws if SEQUENCE_NO is null or not an integer.
					int seqNo = Integer.valueOf(eachParam.get("SEQUENCE_NO").toString());
					Row paramDet = functionDet.getRow("Parameter",eachParam);
					sortedHash.put(seqNo,paramDet);
				}

				String args = "(";
				boolean continueLoop = false;
				int itrcount = 0;
				while(!sortedHash.isEmpty()){
					// With execType "single" at most the first parameter is listed; this check
					// stops the loop on the second pass.
					if(itrcount > 0 && execType != null &&execType.equals("single")){
						continueLoop = true;
						break;	
					}
					itrcount++;
					Object key = sortedHash.firstKey();
					Row paramRow =  (Row) sortedHash.remove(key);
					// Parameter names go in angle brackets, which is why argstring is wrapped in
					// CDATA.
					args = args + "<"+paramRow.get("PARAM_NAME")+">";
					tempDataType = (String) paramRow.get("PARAM_TYPE");

					// A form-typed parameter (NVIEW_ID set) whose PARAM_TYPE is not formCompName
					// drops the whole function from the output, not just this parameter.
					if(formCompName != null && paramRow.get("NVIEW_ID") != null && !formCompName.equals(tempDataType)){
						haveFunction = false;
						continueLoop = true;
						break;
					}

					if(paramRow.get("NVIEW_ID") == null && execType != null &&execType.equals("single")){
						continueLoop = true;
						break;
					}

					if(!sortedHash.isEmpty()){
						args = args + ", ";
					}
				}
				args = args + ")";   
				tempXmlString = tempXmlString + "<argstring><![CDATA["+ args + "]]></argstring>";   
			}

			tempXmlString = tempXmlString + "</function>";
			if(haveFunction== true) {
				xmlString = xmlString + tempXmlString;
			}

		}

		xmlString = xmlString + "</functions>";

		return xmlString;
	}

	/**
	 * Lists functions of any return type and does not require a single STRING argument.
	 */
	public static JSONArray getFunctionsInNameSpace(Long appID,String nameSpace,Long formId) throws Exception{
		return getFunctionsInNameSpace(appID,nameSpace,formId,false,false);
	}

	public static JSONArray getFunctionsInNameSpace(Long appID,String nameSpace,Long formId,boolean entireJson,boolean customResponse) throws Exception{
		SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
		sq.addSelectColumn(new Column(null,"*"));
		sq.addJoin(new Join(new Table("Application_Functions"),new Table("Custom_Workflow"),new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"},Join.INNER_JOIN));

		Criteria criteria = ZCCriteria.get(new Column("Application_Functions","APPLICATION_ID"),appID,0);
		// "Default" selects functions with no namespace. Any other value, including null, is
		// matched against NameSpace.NAMESPACE.
		if("Default".equals(nameSpace)) {
			criteria = criteria.and(ZCCriteria.get(new Column("Custom_Workflow","NAMESPACE_ID"),null,0));
		}
		else {
			sq.addJoin(new Join(new Table("Custom_Workflow"),new Table("NameSpace"),new String[]{"NAMESPACE_ID"},new String[]{"NAMESPACE_ID"},Join.LEFT_JOIN));
			criteria=criteria.and(ZCCriteria.get(new Column("NameSpace","NAMESPACE") , nameSpace , 0));
		}
		sq.setCriteria(criteria);

		DataObject dataObject = PopulationUtil.getPersistence().get(sq);
		Iterator<Row> itr = dataObject.getRows("Custom_Workflow");
		JSONArray funcDetails = new JSONArray();
		while(itr.hasNext()){
			Row eachFunc = itr.next();
			// Throws if RETURNTYPE is null.
			String functionReturnType = eachFunc.get("RETURNTYPE").toString().toUpperCase();
			// customResponse keeps only functions that return MAP.
			if(customResponse && !"MAP".equals(functionReturnType)) {
				continue;
			}
			JSONObject funcDetail = new JSONObject();
			Long functionID = (Long) eachFunc.get("FUNCTION_ID");
			int language = ((Integer)eachFunc.get("LANGUAGE")).intValue();
			// Runs its own queries for every function row.
			JSONArray argDetails=getFunctionArgs(functionID);
			// Only LANGUAGE 0 functions can be added; all others are skipped.
			boolean addFunction = language == 0;
			// entireJson keeps only functions taking exactly one STRING argument.
			if(addFunction && entireJson && (argDetails.length() != 1 || !"STRING".equalsIgnoreCase(argDetails.getJSONObject(0).getString("dataType")))) {
				continue;
			}
			if(!argDetails.isEmpty() && addFunction) {
				for(int argSeq=0;argSeq<argDetails.length();argSeq++) {
					JSONObject argField=argDetails.getJSONObject(argSeq);
					String dataType = (String)argField.get("dataType");
					// With a formId, every form-typed argument must point at that form, or the
					// function is left out. With a null formId no form check is made.
					if("NVIEW".equals(dataType) && formId != null) {
						if(!argField.get("NVIEW_ID").equals(formId)) {
							addFunction=false;
							break;
						}
					}
				}
			}

			if(addFunction) {
				funcDetail.put("funcID",((Long)eachFunc.get("FUNCTION_ID")).toString());
				funcDetail.put("funcName", eachFunc.get("FUNCTION_NAME"));
				funcDetail.put("funcReturnType", functionReturnType);
				int functionLanguageValue = (int)eachFunc.get("LANGUAGE");
				funcDetail.put("funcLanguage",ZohoCreatorUtil.FunctionLanguage.getFunctionLanguageName(functionLanguageValue).toUpperCase());
				funcDetails.put(funcDetail);
			}
		}
		return funcDetails;
	}


	/**
	 * Returns function rows plus their ordered parameter rows in one DataObject, for
	 * getXMLFunctionsInNameSpace to read.
	 */
	public static DataObject getFunctionsBasedOnNameSpace(Long appID,String nameSpace) throws DataAccessException{
		Persistence persistence = PopulationUtil.getPersistence();
		SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
		Criteria criteria = ZCCriteria.get(new Column("Application_Functions","APPLICATION_ID"),appID,0);

		sq.addSelectColumn(new Column(null,"*"));
		Join j1 = new Join(new Table("Application_Functions"),new Table("Custom_Workflow"),new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"},Join.INNER_JOIN);
		sq.addJoin(j1);
		

		// Without a usable namespace, functions from all namespaces are returned. The LEFT join
		// keeps functions that have no namespace.
		if(nameSpace != null && !nameSpace.isEmpty() && !nameSpace.equals("null")){
			criteria=criteria.and(ZCCriteria.get(new Column("NameSpace","NAMESPACE") , nameSpace , 0));
		}
		
		Join j2 = new Join(new Table("Custom_Workflow"),new Table("NameSpace"),new String[]{"NAMESPACE_ID"},new String[]{"NAMESPACE_ID"},Join.LEFT_JOIN);
		sq.addJoin(j2);
		sq.setCriteria(criteria);

		DataObject dataObject = persistence.get(sq);
		Iterator<Row> customWorkflows = dataObject.getRows("Custom_Workflow");
		List<Long> paramListID = new ArrayList<>();
		while(customWorkflows.hasNext()) {
			Row customWorkflow = customWorkflows.next();
			if(customWorkflow.get("PARAM_LIST_ID") != null) {
				paramListID.add((Long)customWorkflow.get("PARAM_LIST_ID"));
			}
		}
		// All parameter lists are loaded in one query instead of one per function. It is skipped
		// when no function has parameters.
		if(!paramListID.isEmpty()) {
			SelectQuery paramQry = new SelectQueryImpl(new Table("ParameterListValue"));
			paramQry.addSelectColumn(new Column(null,"*"));
			paramQry.addJoin(new Join(new Table("ParameterListValue"),new Table("Parameter"),new String[] {"PARAM_ID"},new String[]{"PARAM_ID"},Join.INNER_JOIN));
			paramQry.setCriteria(ZCCriteria.get(new Column("ParameterListValue",  "PARAM_LIST_ID"),paramListID.toArray(),8));
			// Sorted by SEQUENCE_NO so merged rows follow declared parameter order.
			paramQry.addSortColumn(new SortColumn(new Column("ParameterListValue","SEQUENCE_NO"),Boolean.TRUE));
			DataObject paramObj = persistence.get(paramQry);
			dataObject.merge(paramObj);
		}

		return dataObject;
	}

	public static String getXMLFunctionsWithArgs(Long sharedBy,Long appID,String nameSpace,String functionName) throws Exception{
		// "default namespace" and "null" both mean functions outside any namespace.
		nameSpace = nameSpace != null && (nameSpace.equals("default namespace") || nameSpace.equals("null")) ? null : nameSpace;
		Hashtable functionDet = getCustomFunctionDetails(appID, functionName, nameSpace);
		String xmlString = "<argvariables>";
		List paramDetail = (List) functionDet.get("paramDetail");
		int argInd=0;
		Map eachParam = null;
		if(paramDetail != null) {
			for(;argInd < paramDetail.size();argInd++) {
				eachParam = (Map)paramDetail.get(argInd);
				String paramType = (String)eachParam.get("paramType");
				String dataType = paramType;
				if(eachParam.containsKey("nviewID")) {
					// Form-typed parameters report the form link name as type and "NVIEW" as
					// datatype. Other types are mapped through
					// CommonUtil.getVariableDatatypeInReverse.
					Long formID = (Long)eachParam.get("nviewID");
					ZCForm form = BeanCreationUtil.getFormDetails(sharedBy+"", appID, formID);
					paramType = form.getFormLinkName();
					dataType = "NVIEW";
				}
				xmlString = xmlString + "<variable>";
				xmlString = xmlString + "<name>"+ eachParam.get("paramName")+"</name>";
				xmlString = xmlString + "<type>"+ (dataType.equals("NVIEW") ? paramType : CommonUtil.getVariableDatatypeInReverse(paramType)) +"</type>";
				// seqid is the zero-based position in paramDetail.
				xmlString = xmlString + "<seqid>"+argInd+"</seqid>";
				xmlString = xmlString + "<datatype>"+dataType+"</datatype>";
				xmlString = xmlString + "</variable>";
			}
		}
		xmlString = xmlString + "</argvariables>";
		return xmlString;
	}

	public static JSONArray getFunctionArgs(Long functionID) throws Exception{
		Persistence persistence = PopulationUtil.getPersistence();
		JSONArray paramDetails=new JSONArray();
		SelectQuery sq = new SelectQueryImpl(new Table("Custom_Workflow"));
		sq.addSelectColumn(new Column(null,"*"));
		Criteria criteria= ZCCriteria.get(new Column("Custom_Workflow","FUNCTION_ID"),functionID,0);
		sq.setCriteria(criteria);
		DataObject dataObject = persistence.get(sq);
		// Assumes the function exists; getRow result is used without a check.
		Row functionRow = dataObject.getRow("Custom_Workflow");
		Long paramListID = (Long) functionRow.get("PARAM_LIST_ID");
		if(paramListID !=null ){
			SelectQuery squ = new SelectQueryImpl(new Table("ParameterListValue"));
			squ.addSelectColumn(new Column(null,"*"));
			Join j3 = new Join(new Table("ParameterListValue"),new Table("Parameter"),new String[]{"PARAM_ID"},new String[]{"PARAM_ID"},Join.LEFT_JOIN);
			squ.addJoin(j3);
			squ.setCriteria(ZCCriteria.get(new Column("ParameterListValue","PARAM_LIST_ID"),paramListID,0));

			DataObject dataOb = persistence.get(squ);
			// seqid follows the order rows come back in. No sort column is set here.
			Iterator<Row> paramRows = dataOb.getRows("Parameter");
			int seqid = 0;

			while(paramRows.hasNext()){
				Row paramRow = paramRows.next();
				String formLinkName = "";
				JSONObject paramDetail=new JSONObject();
				String dataType = (String) paramRow.get("PARAM_TYPE");
				paramDetail.put("paramName",paramRow.get("PARAM_NAME"));
				Long nviewId = (Long)paramRow.get("NVIEW_ID");
				if(nviewId != null) {
					dataType = "NVIEW";
					// Makes one metadata lookup per form-typed parameter.
					formLinkName = MetaManagerBeanImpl.getInstance().getForm(nviewId).getFormLinkName();
					paramDetail.put("NVIEW_ID",nviewId);
				}
				paramDetail.put("dataType",dataType);
				paramDetail.put("type",dataType.equals("NVIEW") ? formLinkName : CommonUtil.getVariableDatatypeInReverse(dataType));
				paramDetail.put("seqid",seqid++);
				paramDetails.put(paramDetail);
			}
		}
		return paramDetails;
	}

	public static boolean isServiceHandlerFunctionExist(Long currentAppID, String functionName, String nameSpace)
			throws DataAccessException {
		SelectQuery sq = new SelectQueryImpl(new Table("Service_Handler_Functions"));
		Criteria handlerCriteria = ZCCriteria.get(new Column("Service_Handler_Functions", "APPLICATION_ID"),currentAppID, 0);
		Criteria funcCriteria = ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_NAME"), functionName, 0);
		// An empty namespace is treated as null, so only handlers for functions without a
		// namespace match.
		nameSpace = nameSpace != null && nameSpace.isEmpty() ? null : nameSpace;
		Criteria nameSpaceCriteria = ZCCriteria.get(new Column("NameSpace", "NAMESPACE"), nameSpace, 0);
		sq.addSelectColumn(new Column(null , "*"));
		Join handlerJoin = new Join(new Table("Service_Handler_Functions"),new Table("Custom_Workflow"),new String[] { "FUNCTION_ID" },new String[] { "FUNCTION_ID" },Join.LEFT_JOIN);
		Join nameSpaceJoin = new Join(new Table("Custom_Workflow"),new Table("NameSpace"),new String[] { "NAMESPACE_ID" },new String[] { "NAMESPACE_ID" },Join.LEFT_JOIN);
		Join workflowJoin = new Join(new Table("Custom_Workflow"),new Table("Workflow_Files"),new String[] { "FILE_ID" },new String[] { "WORKFLOW_ID" },Join.LEFT_JOIN);
		sq.addJoin(handlerJoin);
		sq.addJoin(nameSpaceJoin);
		sq.addJoin(workflowJoin);
		sq.setCriteria(handlerCriteria.and(funcCriteria).and(nameSpaceCriteria));
		DataObject dataObject = PopulationUtil.getPersistence().get(sq);
		// True when at least one service handler of this app refers to a function with this name
		// and namespace.
		return dataObject.containsTable("Custom_Workflow");
	}

	/**
	 * Looks up a function ID by name and namespace, then delegates to the ID-based overload.
	 * Returns null when no function matches, unlike the ID overload, which returns an empty table.
	 */
	public static Hashtable<String, Object> getCustomFunctionDetails(Long appID,String functionName,String nameSpace)throws Exception{
		Criteria funcCriteria = new Criteria(new Column("Custom_Workflow","FUNCTION_NAME"),functionName,0);	
		nameSpace = nameSpace != null && nameSpace.isEmpty() ? null : nameSpace;
		Long functionID = null;
		funcCriteria = funcCriteria.and(new Criteria(new Column("NameSpace","NAMESPACE") , nameSpace , 0));
		SelectQuery sq = new SelectQueryImpl(new Table("Custom_Workflow"));
		sq.addSelectColumn(new Column(null,"*"));
		Join j1 = new Join(new Table("Custom_Workflow"),new Table("NameSpace"),new String[]{"NAMESPACE_ID"},new String[]{"NAMESPACE_ID"},Join.LEFT_JOIN);
		sq.addJoin(j1);
		
		// With a null appID the name and namespace are matched across all applications.
		if(appID != null){
			funcCriteria = funcCriteria.and(new Criteria(new Column("Application_Functions","APPLICATION_ID"),appID,0));
			Join j2 = new Join(new Table("Custom_Workflow"),new Table("Application_Functions"),new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"},Join.LEFT_JOIN);
			sq.addJoin(j2);
		}
		sq.setCriteria(funcCriteria);
		DataObject dataObject = PopulationUtil.getPersistence().get(sq);
		if(dataObject.containsTable("Custom_Workflow")) {
			// If several functions match, only the first row is used.
			Row applicationRow = dataObject.getRow("Custom_Workflow");
			functionID = (Long)applicationRow.get("FUNCTION_ID");
		}

		if(functionID == null) {
			LOGGER.log(Level.SEVERE,"getCustomFunctionDetails: functionID is null. Function: {0}.{1}.{2}", new Object[]{appID,nameSpace,functionName});
			return null;
		}
		return getCustomFunctionDetails(functionID,appID);
	}

	public static Hashtable<String, Object> getCustomFunctionDetails(CustomFunctionMeta customFunction)throws Exception{
		return getCustomFunctionDetails(customFunction,null);
	}

	public static Hashtable<String, Object> getCustomFunctionDetailsWithExecuteScript(Long functionID)throws Exception{
		return  getCustomFunctionDetailsWithExecuteScript(MetaManagerBeanImpl.getInstance().getCustomFunction(functionID),null);
	}

	public static Hashtable<String, Object> getCustomFunctionDetailsWithExecuteScript(CustomFunctionMeta customFunction,Long currentAppID)throws Exception{
		Hashtable<String, Object> functionDetails = getCustomFunctionDetails(customFunction,currentAppID);
		// Only Deluge functions get executeContent. It needs WFFILE_ID in the details and throws
		// if that is missing.
		if(customFunction.getFunctionLanguage() == CustomFunctionMeta.FunctionLanguage.DELUGE) {
			functionDetails.put("executeContent", DelugeScriptHandler.getExecuteScript(Long.valueOf(functionDetails.get("WFFILE_ID").toString())).getScript());
		}
		return functionDetails;
	}

	public static Hashtable<String, Object> getCustomFunctionDetails(Long functionId)throws Exception{
		return getCustomFunctionDetails(functionId,null);
	}

	public static Hashtable<String, Object> getCustomFunctionDetails(Long functionID, Long currentAppId)throws Exception{
		CustomFunctionMeta customFunction = MetaManagerBeanImpl.getInstance().getCustomFunction(functionID);
		if(customFunction == null) {
			LOGGER.log(Level.SEVERE,"getCustomFunctionDetails: customFunction is null. FunctionId: {0}", functionID);
			return new Hashtable<>();
		}
		return getCustomFunctionDetails(customFunction,currentAppId);
	}

	/**
	 * Returns only FUNCTION_ID values of the app's functions, read through DataAccess rather than
	 * PopulationUtil's persistence.
	 */
	public static DataObject getCustomFunctionsInApp(long appID) throws DataAccessException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
		selectQuery.addSelectColumn(new Column("Custom_Workflow","FUNCTION_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Application_Functions","APPLICATION_ID"), appID, 0));
		selectQuery.addJoin(new Join("Custom_Workflow","Application_Functions",new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"},Join.INNER_JOIN));
		return DataAccess.get(selectQuery);
	}
}
