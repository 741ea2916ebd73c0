/*
 * Lists an application's Deluge custom functions as CustomFunctionBean objects, and builds a bean
 * from a JSON description of a function. getAllCustomFunction runs one joined query over
 * functions, namespaces and script files. For each function it loads the script, reads the
 * namespace from the same result, and fetches parameter rows to build a call-signature string.
 * getCustomFunctionByName reruns that listing and scans it by name.
 * getCustomFunctionBeanBeanFromJson fills the instance's own bean, so repeated calls on one
 * instance overwrite and return the same object.
 */
package com.zoho.creator.edit.workflow.aiservice.customfunction;

import com.adventnet.appcreator.gensrc.GenerationException;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.llm_interface.bean.workflow.CustomFunctionBean;
import com.zoho.llm_interface.bean.workflow.FunctionArgumentBean;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomFunctionAIEditImpl {

	/**
	 * Created once in the constructor and filled in place by getCustomFunctionBeanBeanFromJson;
	 * callers holding an earlier result see later changes.
	 */
	private CustomFunctionBean customFunctionBean;
	private String appLinkName;
	private String customFunctionLinkName;
	
	public CustomFunctionAIEditImpl(String appLinkName, String customFunctionLinkName) {
		this.appLinkName = appLinkName;
		this.customFunctionLinkName = customFunctionLinkName;		
		customFunctionBean = new CustomFunctionBean();
	}

	/**
	 * Builds one bean per Custom_Workflow row of the application. It sets return type, name,
	 * language, script, namespace, syntax and arguments; description is not set on this path.
	 */
	public static List<CustomFunctionBean> getAllCustomFunction(String appLinkName) throws MetaException, DataAccessException, GenerationException {
		ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(appLinkName);
        Long appId = zcApplication.getApplicationId();
        SelectQuery cusFunQuery = new SelectQueryImpl(new Table("Application_Functions"));
        cusFunQuery.addSelectColumn(new Column(null, "*"));
        // NameSpace and Workflow_Files rows join off Custom_Workflow. The NameSpace rows fetched
        // here are later looked up in the same DataObject, so no second namespace query is needed.
        Join appFunctionJoin = new Join(new Table("Application_Functions"), new Table("Custom_Workflow"),
                new String[] {"FUNCTION_ID"},new String[] {"FUNCTION_ID"}, 1);
        Join namespaceJoin = new Join(new Table("Custom_Workflow"), new Table("NameSpace"),
                 new String[] {"NAMESPACE_ID"},new String[] {"NAMESPACE_ID"}, 1);
        Join functionScriptJoin = new Join(new Table("Custom_Workflow"),new Table("Workflow_Files"),
                new String[] {"FILE_ID"}, new String[] {"WORKFLOW_ID"}, 1);
        cusFunQuery.addJoin(appFunctionJoin);
        cusFunQuery.addJoin(namespaceJoin);
        cusFunQuery.addJoin(functionScriptJoin);
       // Restricts rows to this application and to Deluge functions, so rows in other languages
       // never reach the loop.
       Criteria cr = ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"), appId, 0);
       cr =  cr.and(ZCCriteria.get(new Column("Custom_Workflow","LANGUAGE"), Integer.valueOf(WorkflowConstants.FunctionLanguage.DELUGE.getLanguageCode()), 0));
       cusFunQuery.setCriteria(cr);
       DataObject dataObject = PopulationUtil.getPersistence().get(cusFunQuery);
       Iterator<Row> customFunctions = dataObject.getRows("Custom_Workflow");
       List<CustomFunctionBean> customFunctionBeanList = new ArrayList<> ();
       while(customFunctions.hasNext()) {
    	   	Row customWorkflowRow = customFunctions.next();
    	   	JSONObject jsonObject = new JSONObject();
			CustomFunctionBean customFunctionBean = new CustomFunctionBean();
			String returnType = (String)customWorkflowRow.get("RETURNTYPE");
			// The stored return type is a datatype string; reversing it yields the form that
			// FunctionReturnType.fromString accepts.
			WorkflowConstants.FunctionReturnType functionReturnType = WorkflowConstants.FunctionReturnType.fromString(CommonUtil.getVariableDatatypeInReverse(returnType));
			customFunctionBean.setReturnType(functionReturnType);
			String functionName = (String)customWorkflowRow.get("FUNCTION_NAME");
			customFunctionBean.setFunctionName(functionName);
			
			int language = (Integer) customWorkflowRow.get("LANGUAGE");
			WorkflowConstants.FunctionLanguage functionLanguage = WorkflowConstants.FunctionLanguage.fromCode(language);
			customFunctionBean.setFunctionLanguage(functionLanguage);
			
			// Only functions with a linked file get script content; otherwise scriptContent stays
			// unset on the bean.
			if (customWorkflowRow.get("FILE_ID") != null) {
				Long fileId = (Long) customWorkflowRow.get("FILE_ID");
				String script = ZohoCreatorUtil.getWorkflowString(fileId, null, appId, false);
				customFunctionBean.setScriptContent(script);
			}
			String nameSpaceName = "Default";
			Criteria nameSpaceCriteria;
			Row nameSpaceRow ;
			StringBuilder syntax ;
			// With a namespace, the bean takes the NameSpace row's NAMESPACE value and the syntax
			// is prefixed with it; without one, the bean gets "Default" and the syntax is the bare
			// function name.
			if(customWorkflowRow.get("NAMESPACE_ID") != null) {
				Long nameSpaceId = (Long)customWorkflowRow.get("NAMESPACE_ID");
				nameSpaceCriteria = ZCCriteria.get(new Column("NameSpace","NAMESPACE_ID"),nameSpaceId,0);
				nameSpaceRow = dataObject.getRow("NameSpace",nameSpaceCriteria);
				nameSpaceName = (String)nameSpaceRow.get("NAMESPACE");
				customFunctionBean.setNamespace(nameSpaceName);
				syntax = new StringBuilder(nameSpaceName+"."+functionName);
			}else {
				customFunctionBean.setNamespace(nameSpaceName);
				syntax = new StringBuilder(functionName);
			}
			syntax.append("(");
			// Parameters come from a separate lookup per function, so the listing makes one extra
			// call for each function returned.
			DataObject funcDataObj = DelugeUtil.getUserDefinedFunctionDetails((Long)customWorkflowRow.get("FUNCTION_ID"));
			Iterator<Row> parameters = funcDataObj.getRows("Parameter");
			List<FunctionArgumentBean> functionArgumentBeanList = new ArrayList<FunctionArgumentBean>();
			while (parameters.hasNext()) {
				Row paramRow = parameters.next();
				String paramName = (String) paramRow.get("PARAM_NAME");
				String paramType = (String) paramRow.get("PARAM_TYPE");
				// A parameter with a null or empty name or type is left out of both the argument
				// list and the syntax.
				if (paramType != null && !paramType.isEmpty() && paramName != null && !paramName.isEmpty()) {
					// Only parameters without an NVIEW_ID have their type converted; the others
					// keep PARAM_TYPE as stored.
					if (paramRow.get("NVIEW_ID") == null) {
						paramType = CommonUtil.getVariableDatatypeInReverse(paramType);
					}
					FunctionArgumentBean functionArgumentBean = FunctionArgumentBean.from(paramName,paramType);
					functionArgumentBeanList.add(functionArgumentBean);
					syntax.append(paramType).append(" ").append(paramName).append(",");
				}
			}
			
			// Drop the trailing comma after the last parameter
			syntax = new StringBuilder(syntax.toString().replaceAll(",$", ""));
			syntax.append(")");
			// Example: namespace Util, function sum, parameters a and b each of type T gives
			// "Util.sum(T a,T b)". The regex removes only the comma left by the last parameter,
			// and a function without parameters gives "sum()".
			customFunctionBean.setSyntax(syntax.toString());
			// A function without usable parameters leaves the bean's arguments untouched, whereas
			// the JSON path always sets a list, even an empty one.
			if(!functionArgumentBeanList.isEmpty()) {
				customFunctionBean.setArguments(functionArgumentBeanList);	
			}
			customFunctionBeanList.add(customFunctionBean);
       }
       return customFunctionBeanList;
	}

	/**
	 * Reloads the full listing on every call and returns the first bean whose name equals
	 * functionName exactly, case-sensitively. Functions with the same name in different namespaces
	 * are not told apart.
	 */
	public static CustomFunctionBean getCustomFunctionByName(String appLinkName,String functionName) throws Exception {
		List<CustomFunctionBean> customFunctionBeanList = getAllCustomFunction(appLinkName);
		for(CustomFunctionBean customFunctionBean : customFunctionBeanList) {
			if(functionName.equals(customFunctionBean.getFunctionName())) {
				return customFunctionBean;
			}
		}
		// Reached when no name matches, including when the application has no Deluge functions.
		throw new Exception("Function doesn't exist , creating new function");
	}

	/**
	 * Every key read with getString or getJSONArray must be present, or org.json throws
	 * JSONException. The keys read are function_name, return_type, namespace, description,
	 * script_content and arguments.
	 */
	public CustomFunctionBean getCustomFunctionBeanBeanFromJson(JSONObject jsonObject) throws Exception {	
		customFunctionBean.setFunctionName(jsonObject.getString("function_name"));
		// valueOf needs the exact enum constant name, so a differently cased or unknown value
		// throws IllegalArgumentException.
		WorkflowConstants.FunctionReturnType functionReturnType = WorkflowConstants.FunctionReturnType.valueOf(jsonObject.getString("return_type"));
		customFunctionBean.setReturnType(functionReturnType);
        customFunctionBean.setNamespace(jsonObject.getString("namespace"));
        // Language is always set to DELUGE; the JSON's language value is never read.
        WorkflowConstants.FunctionLanguage functionLanguage = WorkflowConstants.FunctionLanguage.DELUGE;
		customFunctionBean.setFunctionLanguage(functionLanguage);
		customFunctionBean.setDescription(jsonObject.getString("description"));
		customFunctionBean.setScriptContent(jsonObject.getString("script_content"));
        JSONArray arguments = jsonObject.getJSONArray("arguments");
		Iterator<Object> argumentsIterator = arguments.iterator();
		List<FunctionArgumentBean> functionArgumentList = new ArrayList<FunctionArgumentBean>();
		while(argumentsIterator.hasNext()) {
			// Each array element must be a JSON object, or the cast throws ClassCastException.
			org.json.JSONObject argument = (org.json.JSONObject) argumentsIterator.next();
			FunctionArgumentBean functionArgumentBean = new FunctionArgumentBean();
			// Only FORM_OBJECT arguments read form_link_name, and for them it is required; other
			// types ignore that key and go through valueOf on arg_type.
			if(argument.getString("arg_type").equals(WorkflowConstants.FunctionArgumentType.FORM_OBJECT.name()))
			{
				functionArgumentBean.setArgType(WorkflowConstants.FunctionArgumentType.FORM_OBJECT);
				functionArgumentBean.setArgName(argument.getString("arg_name"));
				functionArgumentBean.setFormLinkName(argument.getString("form_link_name"));
			} 
			else
			{
				WorkflowConstants.FunctionArgumentType argumentType = WorkflowConstants.FunctionArgumentType.valueOf(argument.getString("arg_type"));
				functionArgumentBean.setArgType(argumentType);
				functionArgumentBean.setArgName(argument.getString("arg_name"));
			}
			functionArgumentList.add(functionArgumentBean);
		}
		// An empty arguments array yields an empty list on the bean.
		customFunctionBean.setArguments(functionArgumentList);
		return customFunctionBean;
	}

}
