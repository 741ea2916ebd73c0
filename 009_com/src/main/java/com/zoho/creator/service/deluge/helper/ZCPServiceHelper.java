/*
 * Base for helpers that run a service's Deluge handler or config script and report the outcome. A
 * subclass supplies argument values through getParamValueMap. execute binds those values to the
 * function's parameter details, runs the script against the active application and synchronizes
 * the resultant. postExecute acts only on developer-run handlers and config test runs: it renders
 * the output through a FreeMarker template and stores it, with argument details, as request
 * attributes. Constructing a helper links it back into its script info, so the script info must be
 * set through the Builder first.
 */
package com.zoho.creator.service.deluge.helper;

import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.deluge.execute.BasicExecutionUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.deluge.action.CustomWorkflow;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.service.deluge.dto.ZCPHelperScriptInfo;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.SystemProperties;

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

public abstract class ZCPServiceHelper {
	
	protected ZCPHelperScriptInfo zCPScriptInfo;
	protected ZCPScriptConstants.ServiceHelperType serviceHelperType;
	
	/**
	 * Registers this helper on the shared script info. A builder that never received script info
	 * makes this throw NullPointerException.
	 */
	protected ZCPServiceHelper(Builder<?> builder){
		this.zCPScriptInfo = builder.zCPScriptInfo;
		this.zCPScriptInfo.setZcpServiceHelper(this);
	}
	
	/**
	 * funcDetails must carry returnType, paramDetail and executeContent.
	 * CustomWorkflow.fillParamDetail merges paramDetail with paramValueMap, using the active
	 * application's date format.
	 */
	public Resultant execute(Map<String, Object> paramValueMap, Map<String, Object> funcDetails, HashMap<String, Object> systemProps) throws Exception{
		String returnType = (String) funcDetails.get("returnType");		
		List<Map<String, Object>> params = (List<Map<String, Object>>) funcDetails.get("paramDetail");
		List<Object> detail =  (List<Object>) CustomWorkflow.fillParamDetail(zCPScriptInfo.getRequest(), params,
				zCPScriptInfo.getActiveApplication().getDateFormat(), false, paramValueMap);
		
		String script = (String) funcDetails.get("executeContent");
		
		// The referencer is created for the active scope and app link name, then tagged with the
		// return type and workflow id before the script runs.
		ExecutionReferencer referencer = ExecutionUtil.getReferencerBasedApp(zCPScriptInfo.getActiveScopeId().toString(), zCPScriptInfo.getAppLinkName(), systemProps);
		referencer.getWfResult().setReturnType(returnType);
        referencer.getWfResult().setCallFunctionId(zCPScriptInfo.getWorkflowId()); //workflowId
        
        Resultant resultant = ExecutionUtil.executeCustomWorkflow(referencer, script, detail);
		
		// Every resultant passes through doAllSyncronization before it is returned to the caller.
		ExecutionUtil.doAllSyncronization(resultant);
		return resultant;
	}
	
	/**
	 * Does nothing unless the script was run by the developer as a handler or as a config test.
	 * For those runs it renders the log, error or return value and exposes the argument details to
	 * the request.
	 */
	public void postExecute(Resultant resultant, Map<String, Object> funcDetails) throws Exception{
		ZCPScriptConstants.ZCPScriptExecutionType zcpScriptExecutionType = zCPScriptInfo.getZcpScriptExecutionType();
		if (zcpScriptExecutionType.equals(ZCPScriptConstants.ZCPScriptExecutionType.HANDLER_SCRIPT_EXECUTION_BY_DEV) || zcpScriptExecutionType.equals(ZCPScriptConstants.ZCPScriptExecutionType.CONFIG_SCRIPT_TEST_EXECUTION)) {
			String returnType = (String) funcDetails.get("returnType");

			boolean isAdminUser = BasicExecutionUtil.isAdminUser((SystemProperties) resultant.getSystemProps(), zCPScriptInfo.getAppId());

			// The template is loaded from the templates folder under the Creator conf directory.
			File f = new File(ConfigUtil.getCreatorConfDir() + "/templates/");
			Configuration configuration = new Configuration();
			configuration.setDirectoryForTemplateLoading(f);
			Template funcTemplate = configuration.getTemplate("executeScript.ftl");
			StringWriter sw = new StringWriter();
			HashMap<String, Object> values = new HashMap<>();
			
			HashMap<String, Object> functionLog = new HashMap<>();
			List<Map<String, Object>> params = new ArrayList<>();
			
			String loggerString = ErrorUtil.getLoggerString(resultant);
			// Log output is added only when it is non-empty.
			if (loggerString != null && !loggerString.equals("")) {
				functionLog.put("logMessage", loggerString);
			}
			// A failure yields an error message whose detail depends on whether the user is an app
			// admin. A success shows the HTML-encoded result unless the return type is VOID.
			if (resultant.isFailure()) {
				functionLog.put("isError", true);
				functionLog.put("errorMessage",
						ErrorUtil.generateErrorMessage(resultant.getExecException(), isAdminUser, "Execution Failed"));
			} else {
				if (!returnType.equalsIgnoreCase("VOID")) {
					functionLog.put("returnValue", IAMEncoder.encodeHTML(resultant.getResult() + ""));
				}
			}

			values.put("functionLog", functionLog);
			values.put("i18n", WorkflowUtil.getFTLTranslator(zCPScriptInfo.getRequest()));
			funcTemplate.process(values, sw);
			String result = sw.getBuffer().toString();
			zCPScriptInfo.getRequest().setAttribute("result", result);

			// Without paramDetail the list stays empty, which later forces isArgValue to true.
			if (funcDetails.get("paramDetail") != null) {
				params = (List<Map<String, Object>>) funcDetails.get("paramDetail");
			}
			List<String> dateFields = new ArrayList<>();

			List<Map<String, String>> argDetail = new ArrayList<>();
			DelugeAppBean appBean = new DelugeAppBean(zCPScriptInfo.getDevScopeId(), zCPScriptInfo.getAppLinkName());
			appBean.setAppID(zCPScriptInfo.getAppId());

			//argument details for display
			for (int i = 0; i < params.size(); i++) {
				Map<String, Object> param = params.get(i);
				Map<String, String> forDisplay = new HashMap<>();
				String paramName = (String) param.get("paramName");
				String paramType = (String) param.get("paramType");
				// Argument names are "args-" plus the parameter name, the same form as the keys
				// subclasses return. An NVIEW parameter also gets its view name appended, so
				// paramName rec with view Orders gives "args-rec-Orders".
				String argName = "args-" + paramName;
				String displayType = paramType;
				if (paramType.equalsIgnoreCase("NVIEW")) {
					Long nviewID = Long.valueOf(param.get("nviewID") + "");
					// The view name is taken from the parameter when present. Otherwise it is
					// looked up by nviewID through the app bean.
					String nviewName = param.containsKey("nviewName") ? (String) param.get("nviewName")
							: appBean.getNView(nviewID).getFormLinkName();
					argName = argName + "-" + nviewName;
					displayType = nviewName;
					forDisplay.put("nviewName", nviewName);
				}
				forDisplay.put("argName", argName);
				forDisplay.put("paramName", paramName);
				forDisplay.put("displayType", displayType);
				forDisplay.put("paramType", paramType);
				argDetail.add(forDisplay);
				// Only TIMESTAMP arguments are listed in dateFields.
				if (paramType.equalsIgnoreCase("TIMESTAMP")) {
					dateFields.add(argName);
				}
			}

			boolean isArgDetails = false;
			// isArgValue comes from the request. When it is false and parameters exist, the result
			// attribute is replaced by the argument list and isArgDetails is set.
			boolean isArgValue = Boolean.parseBoolean(zCPScriptInfo.getRequest().getParameter("isArgValue"));
			if (!params.isEmpty()) {
				isArgDetails = Boolean.TRUE;
			} else {
				isArgValue = true;// no arguments
			}

			JSONObject argDetailJSON = new JSONObject();
			argDetailJSON.put("argDetail", argDetail);
			argDetailJSON.put("dateFields", dateFields);
			if (isArgValue) {
				zCPScriptInfo.getRequest().setAttribute("result", result);
			} else {
				zCPScriptInfo.getRequest().setAttribute("result", argDetail);
				zCPScriptInfo.getRequest().setAttribute("isArgDetails", isArgDetails);
			}
			// These attributes are set on every developer or test run, whichever result branch was
			// taken.
			zCPScriptInfo.getRequest().setAttribute("dateFields", dateFields);
			zCPScriptInfo.getRequest().setAttribute("isScheduleScript", false);
			zCPScriptInfo.getRequest().setAttribute("workflowid", zCPScriptInfo.getWorkflowId());
		}
		
	}
	
	public abstract Map<String, Object> getParamValueMap() throws Exception;
	
	public ZCPHelperScriptInfo getZCPHandlerScriptInfo() {
		return zCPScriptInfo;
	}
	
    /**
     * Self-typed builder: T is the concrete builder, so withZCPScriptInfo can return it through
     * self() for chaining.
     */
    public static abstract class Builder<T extends Builder<T>>{
    	
    	ZCPHelperScriptInfo zCPScriptInfo = null;
    	ZCPScriptConstants.ServiceHelperType serviceHelperType;
    	
    	protected Builder(ZCPScriptConstants.ServiceHelperType serviceHelperType){
    		this.serviceHelperType = serviceHelperType;
    	}
    	
		public T withZCPScriptInfo(ZCPHelperScriptInfo zCPScriptInfo) {
			// Null script info is rejected here, because the helper constructor dereferences it.
			this.zCPScriptInfo = Objects.requireNonNull(zCPScriptInfo);
			return self();
		}
    	
    	protected abstract T self();
    	
    	public abstract ZCPServiceHelper build() throws CloneNotSupportedException;
    }
}
