/*
 * Runs a helper script's custom function and, for developer and test runs, renders its outcome
 * onto the HTTP request. Concrete helpers supply the argument values through getParamValueMap.
 * execute turns those values into the function's argument list and runs the function. postExecute
 * uses the same function details to build the displayed result and the argument descriptions. The
 * shared ZCPHelperScriptInfo supplies the request, application, scope and workflow ids, and the
 * constructor links that info back to this helper. Instances are built through a self-typed
 * builder that must receive the script info before build is called.
 */
package com.zoho.creator.service.deluge.helper;

import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.deluge.action.CustomWorkflow;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.service.deluge.dto.ZCPHelperScriptInfo;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.deluge.execute.Resultant;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Service Handler for ZCP Service
 * 
 */
public abstract class ZCPServiceHelper { 
	
	protected ZCPHelperScriptInfo zCPScriptInfo;
	protected ZCPScriptConstants.ServiceHelperType serviceHelperType;
	
	/**
	 * Constructor for ZCPServiceHelper.
	 *
	 * @param builder
	 *            instance of ZCPServiceHelper.builder.
	 */
	protected ZCPServiceHelper(Builder<?> builder) {
		// withZCPScriptInfo must have been called on the builder, otherwise the next line fails
		// with a NullPointerException; after that line the info points back to this helper.
		zCPScriptInfo = builder.zCPScriptInfo;
		zCPScriptInfo.setZcpServiceHelper(this);
	}
	
	/**
	 * Reads the parameter definitions stored under paramDetail and lets fillParamDetail match
	 * paramValueMap to them using the active application's date format. It then runs the function
	 * with the workflow id, active scope and system properties and returns the engine's result.
	 */
	public Resultant  execute(Map<String,Object> paramValueMap,Map<String,Object> funcDetails, HashMap<String,Object> systemProps) throws Exception {
		List<Map<String,Object>> params = (List<Map<String,Object>>) funcDetails.get("paramDetail");
		List<Object> detail = (List<Object>) CustomWorkflow.fillParamDetail(zCPScriptInfo.getRequest(),params, zCPScriptInfo.getActiveApplication().getDateFormat(), false, paramValueMap);
		return DelugeExecution.executeCustomFunctionWithFunctionDetail(zCPScriptInfo.getWorkflowId(), funcDetails, zCPScriptInfo.getActiveScopeId(), zCPScriptInfo.getActiveApplication(), systemProps, detail);
	}
	
	

	public void postExecute(Resultant resultant,Map<String,Object> functionDetails) throws Exception{
		ZCPScriptConstants.ZCPScriptExecutionType zcpScriptExecutionType = zCPScriptInfo.getZcpScriptExecutionType();
		// Only developer handler runs and config test runs produce display output; every other
		// execution type leaves the request untouched.
		if( zcpScriptExecutionType.equals(ZCPScriptConstants.ZCPScriptExecutionType.HANDLER_SCRIPT_EXECUTION_BY_DEV) || zcpScriptExecutionType.equals(ZCPScriptConstants.ZCPScriptExecutionType.CONFIG_SCRIPT_TEST_EXECUTION)) {
			// returnType must be present, because it is dereferenced whenever the run succeeds.
			String returnType = (String) functionDetails.get("returnType");
			boolean isAdminUser = ExecutionUtil.isAdminUser(resultant.getSystemProps(), zCPScriptInfo.getAppId());
			File f = new File(ConfigUtil.getCreatorConfDir() + "/templates/");
			Configuration cfg = new Configuration(); 
			cfg.setDirectoryForTemplateLoading(f);
			Template funcTemplate = cfg.getTemplate("executeScript.ftl");
			StringWriter sw = new StringWriter();
			HashMap<String, Object> values = new HashMap<String, Object>();
			HashMap<String, Object> functionLog = new HashMap<String, Object>();
			List<Map<String, Object>> params = new ArrayList<Map<String, Object>>();
			// The template's functionLog receives the log text when it is non-empty. On failure it
			// receives the error message, with more detail when isAdminUser is true. On success it
			// receives the HTML-encoded return value unless the return type is VOID.
			String loggerString = ErrorUtil.getLoggerString(resultant);
			if (loggerString != null && !loggerString.equals("")) {
				functionLog.put("logMessage", loggerString);
			}
			if (resultant.isFailure()) {
				functionLog.put("isError", true);
				functionLog.put("errorMessage",ErrorUtil.generateErrorMessage(resultant.getExecException(), isAdminUser,"Execution Failed"));
			} else {
				if (!returnType.equalsIgnoreCase("VOID")) {
					functionLog.put("returnValue",IAMEncoder.encodeHTML("" + resultant.getResult().getReturnValue()));
				}
			}
			values.put("functionLog", functionLog);
			values.put("i18n",WorkflowUtil.getFTLTranslator(zCPScriptInfo.getRequest()));
			funcTemplate.process(values, sw);
			String result = sw.getBuffer().toString();
			zCPScriptInfo.getRequest().setAttribute("result", result);
			if (functionDetails.get("paramDetail") != null) {
				params = (List<Map<String, Object>>) functionDetails.get("paramDetail");
			}
			List<String> dateFields = new ArrayList<String>();
			List<Map<String, String>> argDetail = new ArrayList<Map<String, String>>();
			DelugeAppBean appBean = new DelugeAppBean(zCPScriptInfo.getDevScopeId(), zCPScriptInfo.getAppLinkName());
			appBean.setAppID(zCPScriptInfo.getAppId());
			for (int i = 0;i < params.size(); i++) {
				Map<String, Object> param = params.get(i);
				Map<String, String> forDisplay = new HashMap<String, String>();
				String paramName = (String) param.get("paramName");
				String paramType = (String) param.get("paramType");
				// Argument names are prefixed with args-. For an NVIEW parameter the view name is
				// appended, taken from nviewName or else looked up by nviewID; for example,
				// paramName order with view Orders gives args-order-Orders and displayType Orders.
				String argName = "args-" + paramName;
				String displayType = paramType;
				if (paramType.equalsIgnoreCase("NVIEW")) {
					Long nviewID = Long.valueOf("" + param.get("nviewID"));
					String nviewName = param.containsKey("nviewName") ? (String) param.get("nviewName") : appBean.getNView(nviewID).getFormLinkName();
					argName = argName + "-" + nviewName;
					displayType = nviewName;
					forDisplay.put("nviewName", nviewName);
				}
				forDisplay.put("argName", argName);
				forDisplay.put("paramName", paramName);
				forDisplay.put("displayType", displayType);
				forDisplay.put("paramType", paramType);
			    argDetail.add(forDisplay);
			    // The names of TIMESTAMP arguments are also collected in dateFields, which is set
			    // on the request as its own attribute.
			    if (paramType.equalsIgnoreCase("TIMESTAMP")) {
			      dateFields.add(argName);
			    }
			}
			boolean isArgDetails = false;
			// With no parameters the rendered result is always shown. Otherwise the isArgValue
			// request parameter chooses between the rendered result and the argument descriptions,
			// and the descriptions are marked by isArgDetails set to true.
			boolean isArgValue = Boolean.parseBoolean(zCPScriptInfo.getRequest().getParameter("isArgValue"));
			if(!params.isEmpty()){
				isArgDetails = Boolean.TRUE;
			}else{
				isArgValue = true;
			}
			
			JSONObject argDetailJSON = new JSONObject();
			argDetailJSON.put("argDetail", argDetail);
			argDetailJSON.put("dateFields", dateFields);
			if (isArgValue){
				zCPScriptInfo.getRequest().setAttribute("result", result);
			}else{
				zCPScriptInfo.getRequest().setAttribute("result", argDetail);
				zCPScriptInfo.getRequest().setAttribute("isArgDetails", isArgDetails);
			}
			zCPScriptInfo.getRequest().setAttribute("dateFields", dateFields);
			zCPScriptInfo.getRequest().setAttribute("isScheduleScript", false);
			zCPScriptInfo.getRequest().setAttribute("workflowid", zCPScriptInfo.getWorkflowId());
		}
	}
	
	public ZCPHelperScriptInfo getZCPHandlerScriptInfo() {
		return zCPScriptInfo;
	}

	public abstract Map<String,Object> getParamValueMap() throws Exception;

	

	/**
	 * This class represents the abstract builder for ZCPServiceHelper Objects.
	 *
	 * @param <T>
	 */
	public static abstract class Builder<T extends Builder<T>> {

		ZCPHelperScriptInfo zCPScriptInfo = null;
		ZCPScriptConstants.ServiceHelperType serviceHelperType;

		protected Builder(ZCPScriptConstants.ServiceHelperType serviceHelperType) {
			this.serviceHelperType = serviceHelperType;
		}

		public T withZCPScriptInfo(ZCPHelperScriptInfo zCPScriptInfo) {
			// Rejects null so the helper constructor can dereference the info without checking.
			this.zCPScriptInfo = Objects.requireNonNull(zCPScriptInfo);
			return self();
		}

		/**
		 * Returns the concrete builder, so chained with-calls keep the subclass type.
		 */
		protected abstract T self();

		public abstract ZCPServiceHelper build() throws CloneNotSupportedException;

	}

	

}
