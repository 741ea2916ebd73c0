/*
 * Base class for running a service-level Deluge handler or config script against the application
 * described by a ZCPHelperScriptInfo. Subclasses are created through the self-typed Builder, which
 * must receive the script info before build. The constructor links that info back to the new
 * helper. execute binds the function's declared parameters to values, runs the script under a
 * referencer and releases it on every path. postExecute then, only for developer test runs,
 * renders the outcome through a template and stores it along with argument metadata as request
 * attributes.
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

public abstract class ZCPServiceHelper
{
  /**
   * Shared state used by both phases: the request, the active application, scope ids, app id,
   * workflow id and execution type.
   */
  protected ZCPHelperScriptInfo zCPScriptInfo = null;
  protected ZCPScriptConstants.ServiceHelperType serviceHelperType = null;
  
  /**
   * builder.zCPScriptInfo must already be set through withZCPScriptInfo; if it is null, the
   * back-link call on the next line fails with a null dereference.
   */
  protected ZCPServiceHelper(Builder<?> builder) {
    this.zCPScriptInfo = builder.zCPScriptInfo;
    this.zCPScriptInfo.setZcpServiceHelper(this);
  }

  public abstract Map<String, Object> getParamValueMap() throws Exception;
  
  /**
   * Reads three keys from the function details: returnType, paramDetail and executeContent (the
   * script text). The declared parameters are filled from paramValueMap, and the application's
   * date format is passed along to the filling step.
   */
  public Resultant execute(Map<String, Object> paramValueMap, Map<String, Object> fuctionDetails, HashMap<String,Object> systemProps) throws Exception
  {
    String returnType = (String)fuctionDetails.get("returnType");
    List<Map<String, Object>> params = (List<Map<String, Object>>)fuctionDetails.get("paramDetail");
    
    List<Object> detail = (List<Object>)CustomWorkflow.fillParamDetail(zCPScriptInfo.getRequest(), params, zCPScriptInfo.getActiveApplication().getDateFormat(), false, paramValueMap);
    String script = (String)fuctionDetails.get("executeContent");
    ExecutionReferencer referencer = null;

    try
    {
      // The referencer is bound to the active scope id and the app link name. The return type and
      // workflow id are set on its result before the script runs.
      referencer = ExecutionUtil.getReferencerBasedApp(zCPScriptInfo.getActiveScopeId().toString(), zCPScriptInfo.getAppLinkName(), systemProps);
      referencer.getWfResult().setReturnType(returnType);
      referencer.getWfResult().setCallFunctionId(zCPScriptInfo.getWorkflowId());
      Resultant resultant = ExecutionUtil.executeCustomWorkflow(referencer, script, detail);
      // Synchronization finishes before the resultant is returned to the caller.
      ExecutionUtil.doAllSyncronization(resultant);
      return resultant;
    }
    finally
    {
      // Runs whether execution succeeds or throws, so dependencies are released on both paths.
      ExecutionUtil.closeDependencies(referencer);
    }
  }
  
  /**
   * Does nothing unless the run is a developer handler test or a config test; the other seven
   * execution types leave the request untouched.
   */
  @SuppressWarnings("unchecked")
  public void postExecute(Resultant resultant, Map<String, Object> functionDetails) throws Exception
  {
    ZCPScriptConstants.ZCPScriptExecutionType zcpScriptExecutionType = zCPScriptInfo.getZcpScriptExecutionType();
    
    if(zcpScriptExecutionType.equals(ZCPScriptConstants.ZCPScriptExecutionType.HANDLER_SCRIPT_EXECUTION_BY_DEV)
      || zcpScriptExecutionType.equals(ZCPScriptConstants.ZCPScriptExecutionType.CONFIG_SCRIPT_TEST_EXECUTION))
    {
      String returnType = (String)functionDetails.get("returnType");

      boolean isAdminUser = BasicExecutionUtil.isAdminUser((SystemProperties)resultant.getSystemProps(), zCPScriptInfo.getAppId());

      // The executeScript.ftl template is loaded from the templates folder of the Creator config
      // directory on every call.
      File f = new File(ConfigUtil.getCreatorConfDir() + "/templates/");

      Configuration configuration = new Configuration();
      configuration.setDirectoryForTemplateLoading(f);
      Template funcTemplate = configuration.getTemplate("executeScript.ftl");

      StringWriter sw = new StringWriter();

      HashMap<String, Object> values = new HashMap<String, Object>();
      HashMap<String, Object> functionLog = new HashMap<String, Object>();
      List<Map<String, Object>> params = new ArrayList<Map<String, Object>>();

      // Log text is added only when it is neither null nor empty.
      String loggerString = ErrorUtil.getLoggerString(resultant);
      if ((loggerString != null) && (!loggerString.equals(""))) {
        functionLog.put("logMessage", loggerString);
      }

      // A failure records only the error. A successful run records its result only when the return
      // type is not VOID, case-insensitively, and that branch expects returnType to be present.
      // The "" + step turns a null result into the text "null" before HTML encoding.
      if (resultant.isFailure())
      {
        functionLog.put("isError", Boolean.valueOf(true));
        functionLog.put("errorMessage", ErrorUtil.generateErrorMessage(resultant.getExecException(), isAdminUser, "Execution Failed"));
      }
      else if (!returnType.equalsIgnoreCase("VOID"))
      {
        functionLog.put("returnValue", IAMEncoder.encodeHTML("" + resultant.getResult()));
      }

      values.put("functionLog", functionLog);
      values.put("i18n", WorkflowUtil.getFTLTranslator(zCPScriptInfo.getRequest()));

      funcTemplate.process(values, sw);

      String result = sw.getBuffer().toString();

      zCPScriptInfo.getRequest().setAttribute("result", result);

      // When paramDetail is absent, params stays empty, so the loop below is skipped and
      // isArgValue is forced to true.
      if (functionDetails.get("paramDetail") != null) {
        params = (List<Map<String, Object>>)functionDetails.get("paramDetail");
      }

      List<String> dateFields = new ArrayList<String>();
      List<Map<String, String>> argDetail = new ArrayList<Map<String, String>>();

      String argName = "";

      DelugeAppBean appBean = new DelugeAppBean(zCPScriptInfo.getDevScopeId(), zCPScriptInfo.getAppLinkName());
      appBean.setAppID(zCPScriptInfo.getAppId());

      for (int i = 0; i < params.size(); i++)
      {
        Map<String, Object> param = params.get(i);
        Map<String, String> forDisplay = new HashMap<String, String>();

        String paramName = (String)param.get("paramName");
        String paramType = (String)param.get("paramType");
        // Example: a parameter "count" gets the name "args-count". If it is an NVIEW whose form
        // link name is "orders", the name becomes "args-count-orders" and its display type becomes
        // "orders".
        argName = "args-" + paramName;

        String displayType = paramType;

        if (paramType.equalsIgnoreCase("NVIEW"))
        {
          Long nviewID = Long.valueOf("" + param.get("nviewID"));
          // A name supplied in the parameter map wins. Otherwise the name is looked up by nviewID
          // through a bean built on the dev scope id.
          String nviewName = param.containsKey("nviewName") ? (String)param.get("nviewName") : appBean.getNView(nviewID).getFormLinkName();
          argName = argName + "-" + nviewName;
          displayType = nviewName;
          forDisplay.put("nviewName", nviewName);
        }

        forDisplay.put("argName", argName);
        forDisplay.put("paramName", paramName);
        forDisplay.put("displayType", displayType);
        forDisplay.put("paramType", paramType);

        argDetail.add(forDisplay);

        // TIMESTAMP arguments are collected so the client can treat them as date fields.
        if (paramType.equalsIgnoreCase("TIMESTAMP")) {
          dateFields.add(argName);
        }
      }

      boolean isArgDetails = false;
      // parseBoolean yields false for a missing parameter or for any value other than "true",
      // ignoring case.
      boolean isArgValue = Boolean.parseBoolean(zCPScriptInfo.getRequest().getParameter("isArgValue"));
      if (!params.isEmpty()) {
        isArgDetails = Boolean.valueOf(true);
      } else {
        isArgValue = true;
      }

      JSONObject argDetailJSON = new JSONObject();
      argDetailJSON.put("argDetail", argDetail);
      argDetailJSON.put("dateFields", dateFields);

      // When isArgValue is true, result holds the rendered HTML. Otherwise result is replaced by
      // the list of argument descriptions, and the isArgDetails flag is added.
      if (isArgValue) {
        zCPScriptInfo.getRequest().setAttribute("result", result);
      } else {
        zCPScriptInfo.getRequest().setAttribute("result", argDetail);
        zCPScriptInfo.getRequest().setAttribute("isArgDetails", Boolean.valueOf(isArgDetails));
      }

      zCPScriptInfo.getRequest().setAttribute("dateFields", dateFields);
      zCPScriptInfo.getRequest().setAttribute("isScheduleScript", Boolean.valueOf(false));
      zCPScriptInfo.getRequest().setAttribute("workflowid", this.zCPScriptInfo.getWorkflowId());      
    }
  }
  
  public ZCPHelperScriptInfo  getZCPHandlerScriptInfo() {
    return zCPScriptInfo;
  }

  /**
   * The self-referencing type parameter lets withZCPScriptInfo return the concrete builder type,
   * so calls chain without casts.
   */
  public static abstract class Builder<T extends Builder<T>> {
    ZCPHelperScriptInfo zCPScriptInfo = null;
    ZCPScriptConstants.ServiceHelperType serviceHelperType =  null;

    protected Builder(ZCPScriptConstants.ServiceHelperType serviceHelperType) {
      this.serviceHelperType = serviceHelperType;
    }

    /**
     * Rejects null right away with a NullPointerException, rather than failing later inside the
     * helper constructor.
     */
    public T withZCPScriptInfo(ZCPHelperScriptInfo zCPScriptInfo) {
      this.zCPScriptInfo = Objects.requireNonNull(zCPScriptInfo);

      return self();
    }

    protected abstract T self();

    public abstract ZCPServiceHelper build()
      throws CloneNotSupportedException;
  }
}
