/*
 * Runs a user-defined function through the script-processor hooks: it loads the function details,
 * builds system properties from the login and request context, executes the script with an
 * argument list and turns the result into an output object. executeScript reads functionDetails
 * and systemProps, and processOutput reads resultant, so those fields must be filled before these
 * methods run. A test execution takes its arguments from the request and returns the raw result,
 * while a normal run passes the values of the parameter map and returns a JSON summary that
 * depends on the caller's profile.
 */
package com.zoho.creator.service.deluge.impl;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.populate.PlatformFilePopulationUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.deluge.action.CustomWorkflow;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.service.deluge.ZCPScriptProcessor;
import com.zoho.creator.service.deluge.dto.ZCPCustomFunctionInfo;
import com.zoho.creator.service.deluge.dto.ZCPScriptOutPut;
import com.zoho.creator.service.util.CommonAppUtil;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZCPCustomFunctionImpl extends ZCPScriptProcessor{

  /**
   * Holds the same object that the superclass receives, typed as the subclass so that test mode
   * and the workflow id can be read.
   */
  protected ZCPCustomFunctionInfo zcpCustomFunctionInfo;

  public ZCPCustomFunctionImpl(ZCPCustomFunctionInfo zcpScriptInfo) {
    super(zcpScriptInfo);
    this.zcpCustomFunctionInfo = zcpScriptInfo;
  }

  @Override
  protected Map<String, Object> getFunctionDetails() {
    Map<String, Object> funcDet;
    // For normal runs the flag is cleared only around the load and then set back to true; test
    // runs load with the flag left as it is.
    if (!this.zcpCustomFunctionInfo.isTestExecution()) {
      CommonAppUtil.commonDBFlag.set(false);
      funcDet= DelugeUtil.getUserDefinedFunctionDetailsFromFile(zcpCustomFunctionInfo.getActiveScopeId(),zcpCustomFunctionInfo.getWorkFlowId());
      CommonAppUtil.commonDBFlag.set(true);
    } else {
      funcDet= DelugeUtil.getUserDefinedFunctionDetailsFromFile(zcpCustomFunctionInfo.getActiveScopeId(),zcpCustomFunctionInfo.getWorkFlowId());
    }
    return funcDet;
  }

  @Override
  protected HashMap<String, Object> getSystemProps() throws Exception {
    // The sharing user is the current scope id, and its screen name is the display value; the
    // login name, email and zuid come from the login context, and the remote address from the
    // request.
    Long loginUserZuid = AuthUtil.variables.get().getLogin().getLoginZuid();
    String adminMailId = ZCAccountUsers.getInstance().getSuperAdminEmail();
    String loginMailId = AuthUtil.variables.get().getLogin().getLoginEmail();
    Long sharedBy = AuthUtil.getScopeId();
    String sharedByDisp = AppCreatorUtil.getScreenNameFromZuid(sharedBy);
    return ExecutionUtil.getSystemProps(sharedBy, loginUserZuid, sharedByDisp, adminMailId, AuthUtil.variables.get().getLogin().getLoginName(), loginMailId, this.zcpScriptInfo.getAppLinkName(),this.zcpScriptInfo.getRequest().getRemoteAddr());
  }

  @Override
  protected void preExecute() {
  }

  @Override
  protected Resultant executeScript() throws Exception {

    String returnType = (String) functionDetails.get("returnType");
    List<Map<String, Object>> params = (List<Map<String, Object>>) functionDetails.get("paramDetail");
    List detail = new ArrayList<>();

    // Normal runs pass the map's values in the order its key set iterates, so argument order
    // follows that map. Test runs build the list with fillParamDetail from the request, the
    // parameter details and the app date format.
    if (!this.zcpCustomFunctionInfo.isTestExecution()) {
      for (String key : zcpCustomFunctionInfo.getParamValueMap().keySet()) {
        detail.add(zcpCustomFunctionInfo.getParamValueMap().get(key));
      }
    }else{
      detail = (List) CustomWorkflow.fillParamDetail(this.zcpCustomFunctionInfo.getRequest(),params,this.zcpCustomFunctionInfo.getActiveApplication().getDateFormat(),false,zcpCustomFunctionInfo.getParamValueMap());
    }
    ExecutionReferencer referencer = ExecutionUtil.getReferencerBasedApp(this.zcpCustomFunctionInfo.getActiveScopeId().toString(), this.zcpCustomFunctionInfo.getAppLinkName(), this.systemProps);
    referencer.getWfResult().setReturnType(returnType);
    referencer.getWfResult().setCallFunctionId(this.zcpCustomFunctionInfo.getWorkFlowId());
    String script = (String) functionDetails.get("executeContent");
    // An empty script in the common-DB flow is filled into functionDetails, which the cast
    // requires to be a Hashtable, and then read again.
    if (PlatformFilePopulationUtil.isCommonDBFlow() && script.isEmpty())
    {
      CommonAppUtil.fillExecuteScript((Hashtable) functionDetails);
      script = (String) functionDetails.get("executeContent");
    }
    Resultant resultant = ExecutionUtil.executeCustomWorkflow(referencer, script, (List) detail);
    ExecutionUtil.doAllSyncronization(resultant);
    
    return resultant;
  }

  @Override
  protected void postExecute() {
  }

  @Override
  protected ZCPScriptOutPut processOutput() throws Exception {
    ZCPScriptOutPut zcpScriptOutPut = new ZCPScriptOutPut();
    // Test runs return the raw resultant with status true even when execution failed.
    if (!this.zcpCustomFunctionInfo.isTestExecution()) {
      JSONObject processedOutPut = new JSONObject();
      ZCAppResource zcresource=MetaManagerBeanImpl.getInstance().getResource(this.zcpCustomFunctionInfo.getAppId());
      Profiles profile=zcresource.getProfileEntity(zcresource.getProfileId(AuthUtil.variables.get().getLogin().getLoginUserId()));
      // profiles of type 2 get no execution details
      if(profile!=null && profile.getType().intValue()!=2){
        JSONArray logMessage = printAndGetLoggers(Level.SEVERE);
        processedOutPut.put("status", "success");
        processedOutPut.put("logMessage", logMessage);
        if (resultant.isFailure()) {
          processedOutPut.put("status", "failure");
          zcpScriptOutPut.setExecutionStatus(false);
          List errorList = ErrorUtil.generateErrorLogMessage(resultant.getExecException());
          for (int i = 0; i < errorList.size(); i++) {
            // Each message is wrapped in double quotes, so an error text x becomes "x" with the
            // quote characters included.
            errorList.set(i, "\"" + errorList.get(i) + "\"");
          }
          processedOutPut.put("errormessage", errorList);
        } else {
          // The comparison ignores case, so "void" and "VOID" both omit returnvalue.
          if (!((String) functionDetails.get("returnType")).equalsIgnoreCase("VOID")) {
            processedOutPut.put("returnvalue", (Object) resultant.getResult());
          }
          zcpScriptOutPut.setExecutionStatus(true);
        }
      }
      zcpScriptOutPut.setProcessedOutput(processedOutPut);
    }else{
      zcpScriptOutPut.setExecutionStatus(true);
      zcpScriptOutPut.setProcessedOutput(resultant);
    }
    return zcpScriptOutPut;
  }

}
