/*
 * Chooses a CustomFunctionIdeOperations or FormWorkflowIdeOperations implementation from the
 * module's workflow type, then forwards fetch, upsert, criteria, expression and visual-builder
 * calls to it. It also runs a user-defined function by workflow id, checks sender email domains
 * for DKIM authentication, and extracts the body of a function script. The CriteriaType and
 * WorkflowType enums map stored int and string codes back to their constants.
 */
package com.zoho.creator.edit.workflow.crudoperations;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.action.execution.ScriptExecutionResponseHolder;
import com.zoho.creator.edit.action.interfaces.WorkflowScriptExecution;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.workflow.bean.IdeModuleInfo;
import com.zoho.creator.edit.workflow.interfaces.IdeOperationsAPI;
import com.zoho.creator.integration.internal.ZohoTransmailDKIM;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.Resultant;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONObject;

public class IdeOperationsUtil {

	private static final Logger LOGGER = Logger.getLogger(IdeOperationsUtil.class.getName());

	private WorkflowType wfType;
	private IdeOperationsAPI ideOperationsAPI;

	/**
	 * Codes 1 and 2 select which validation path the criteria methods take.
	 */
	public enum CriteriaType {
		DEFAULT_CRITERIA(1), DATA_ACCESS_CRITERIA(2);

		private final int value;

		private CriteriaType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Scans both constants in turn; an unmatched code such as 3 returns null.
		 */
		public static CriteriaType fromValue(int value) {
			for (CriteriaType type : values()) {
				if (type.getValue() == value) {
					return type;
				}
			}
			return null;
		}
	}

	/*
	 * WorkflowType (String) -> Name of the workflow type
	 */
	public enum WorkflowType {
		CUSTOM_FUNCTION("CUSTOM_FUNCTION"), FORM_WORKFLOW("FORM_WORKFLOW");

		private final String value;

		private WorkflowType(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		/**
		 * Compares with equals on the stored value, so a null or unknown string returns null
		 * rather than throwing.
		 */
		public static WorkflowType fromValue(String value) {
			for (WorkflowType type : values()) {
				if (type.getValue().equals(value)) {
					return type;
				}
			}
			return null;
		}
	}

	public IdeOperationsUtil(ZCApplication app, Long sharedByZuid, IdeModuleInfo moduleInfo) {
		// The type string must match a WorkflowType value exactly. Otherwise fromValue returns
		// null, and switching on null throws NullPointerException before any delegate is chosen.
		this.wfType = WorkflowType.fromValue(moduleInfo.getWorkflowType());
		switch (wfType) {
		case CUSTOM_FUNCTION:
			ideOperationsAPI = new CustomFunctionIdeOperations(app, sharedByZuid, moduleInfo);
			break;
		case FORM_WORKFLOW:
			ideOperationsAPI = new FormWorkflowIdeOperations(app, sharedByZuid, moduleInfo);
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a new instance on every call; nothing is cached.
	 */
	public static IdeOperationsUtil getInstance(ZCApplication app, Long sharedByZuid, IdeModuleInfo moduleInfo) {
		return new IdeOperationsUtil(app, sharedByZuid, moduleInfo);
	}

	public JSONObject fetchScript() throws Exception {
		return ideOperationsAPI.fetchScript();
	}

	public JSONObject upsertScript(JSONObject inputJSON) throws Exception {
		JSONObject responseJSON = ideOperationsAPI.upsertScript(inputJSON);
		return responseJSON;
	}

	public JSONObject getModuleInfoJSONAfterSave() {
		return ideOperationsAPI.getModuleInfoJSONAfterSave();
	}

	/**
	 * Executes the user defined function with the given system properties and arguments
	 * 
	 * @param systemProps
	 * @param argVals
	 * @param workflowid
	 * @param appLinkName
	 * @return the resultant of the execution
	 * @throws Exception
	 */
	public Resultant executeFunction(HashMap<String, Object> systemProps, List<Object> argVals, Long workflowid, String appLinkName) throws Exception {
		// The holder collects the execution output, and its resultant is returned even when
		// execution fails.
		WorkflowScriptExecution workflowScriptExecution = WorkflowScriptExecution.getInstance();
		ScriptExecutionResponseHolder scriptExecutionResponseHolder = new ScriptExecutionResponseHolder();
		try {
			workflowScriptExecution.executeUserDefinedFunction(scriptExecutionResponseHolder, workflowid, AppCreatorUtil.getZohoSpaceId(), appLinkName, systemProps, argVals);
		} catch (ExecutionException e) {
			LOGGER.log(Level.SEVERE, " EXCEPTION WHILE EXECUTING USER DEFINED FUNCTION ::: " + e.getMessage(), e);
		}
		return scriptExecutionResponseHolder.getResultant();
	}

	/**
	 Method to validate the visual builder and set the visual bean JSONObject to the response JSONObject
	 * @param app
	 * @param workflowString
	 * @param preDeclaredVariables
	 * @param responseJSON
	 * @throws Exception
	 */
	public void validateVisualBean(ZCApplication app, String workflowString, JSONArray preDeclaredVariables, JSONObject responseJSON) throws Exception {
		// Validation runs before the visual JSON is built, on the same script and variables.
		validateVisualBean(app, workflowString, preDeclaredVariables);
		JSONObject visualJSON = getVisualJSON(app, workflowString, preDeclaredVariables);
		// On success, visualBean and status are written into the caller's responseJSON. A null
		// visual JSON throws an Exception with no message and leaves responseJSON unchanged.
		if (visualJSON != null) {
			responseJSON.put("visualBean", visualJSON);
			responseJSON.put("status", "success");
		}
		else {
			throw new Exception();
		}
	}

	public JSONArray generateCriteriaJSON(ZCApplication app, String criteriaString, JSONArray preDeclaredVariables, String refFormLinkname, CriteriaType criteriaType) throws Exception {
		// This method and the forwarding methods below need the delegate the constructor chose for
		// the workflow type.
		return ideOperationsAPI.generateCriteriaJSON(app, criteriaString, preDeclaredVariables, refFormLinkname, criteriaType);
	}

	public String validateCriteriaString(ZCApplication app, String criteriaString, JSONArray preDeclaredVariables, String refFormLinkname, CriteriaType criteriaType) throws Exception {
		return ideOperationsAPI.validateCriteriaString(app, criteriaString, preDeclaredVariables, refFormLinkname, criteriaType);
	}

	public String generateAndValidateCriteriaString(ZCApplication app, JSONArray crieriaJSONArray, JSONArray preDeclaredVariables, String refFormLinkname, CriteriaType criteriaType) throws Exception {
		return ideOperationsAPI.generateAndValidateCriteriaString(app, crieriaJSONArray, preDeclaredVariables, refFormLinkname, criteriaType);
	}

	public String validateExpression(CommonTree expressionTree, DelugeFormBean formBean, JSONArray preDeclaredVariables) throws Exception {
		return ideOperationsAPI.validateExpression(expressionTree, formBean, preDeclaredVariables);
	}

	private void validateVisualBean(ZCApplication app, String script, JSONArray preDeclaredVariables) throws Exception {
		ideOperationsAPI.validateVisualBean(app, script, preDeclaredVariables);
	}

	private JSONObject getVisualJSON(ZCApplication app, String script, JSONArray preDeclaredVariables) throws Exception {
		return ideOperationsAPI.getVisualJSON(app, script, preDeclaredVariables);
	}

	public static boolean hasUnverifiedSenderDomain(List<String> emailDomains) throws Exception {
		// Returns false without checking any domain for a null list, an on-premise build, or a
		// Bookings client space.
		if (emailDomains == null || ZohoCreatorUtil.IS_ONPREMISE || PlatformUtil.isBookingsClient(AppCreatorUtil.getZohoSpaceId())) {
			return false;
		}
		// Returns true at the first domain that DKIM does not authenticate. An empty list, or a
		// list of only authenticated domains, yields false.
		for (String domain : emailDomains) {
			if (!ZohoTransmailDKIM.getInstance().isDomainAuthenticated(domain)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Takes the text between the first '{' and the last '}' and trims it. For "void f() { info 1;
	 * }" the result is "info 1;". Null or blank input, a missing brace, or "}{" gives an empty
	 * string.
	 */
	public static String getSnippetFromFunctionScript(String functionScript) {
		String snippet = "";
		if (functionScript != null && !functionScript.trim().isEmpty()) {
			int startIndex = functionScript.indexOf("{");
			int endIndex = functionScript.lastIndexOf("}");
			if (startIndex != -1 && endIndex != -1 && endIndex > startIndex) {
				snippet = functionScript.substring(startIndex + 1, endIndex).trim();
			}
		}
		return snippet;
	}

}
