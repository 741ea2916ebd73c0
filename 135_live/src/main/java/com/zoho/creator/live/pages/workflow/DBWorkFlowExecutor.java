/*
 * Runs a database workflow triggered from a page and builds the JSON reply for the client. execute
 * merges admin and login details with the caller's workflow hash and sets the workflow id, then
 * calls executeBtnAction, which builds a client interface and task JSON constructor and runs the
 * workflow through the creator bean. A failure is logged and, for WorkEngineException, also
 * written to the app logs, but a response is still returned. Print-log messages go only to app
 * owners or role-1 users. Client tasks gathered in the holder become "result".
 */
package com.zoho.creator.live.pages.workflow;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ErrorMessage;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.adventnet.workengine.message.ClientTaskHolder;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.live.action.PageWorkFlowContext;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class DBWorkFlowExecutor extends PageActionExecutor
{

  private static Logger logger = Logger.getLogger(DBWorkFlowExecutor.class.getName());
  private ClientTaskJSONConstructor clientTaskJSONConstructor;
  private ClientInterfaceImpl clientObject;
  
  public DBWorkFlowExecutor(PageWorkFlowContext pageWfBean) 
  {
    this.pageWfBean = pageWfBean;
  }

  /**
   * Needs workflowTempHash and the workflow id set first, as execute does; the inherited exeWF is
   * replaced by whatever executeClientWorkflow returns.
   */
  public void executeBtnAction() throws Exception
  {
    exeWF = new ExecuteWorkFlow();
    ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
    clientObject = getClientInterFaceObj();
    // Built before the run on the same clientObject, so its holder is the one the workflow fills
    // and execute later serializes.
    clientTaskJSONConstructor =  new ClientTaskJSONConstructor(clientObject,this.pageWfBean.getApp());
    exeWF = zohoBean.executeClientWorkflow(exeWF, pageWfBean.getWorkFlowId(), workflowTempHash, clientObject, true);
  }
  
  public ClientInterfaceImpl getClientInterFaceObj()
  {
    ClientInterfaceImpl clientObject = new ClientInterfaceImpl(pageWfBean.getApp().getApplicationId(), null, AuthUtil.getScopeId());
    clientObject.setUserTimeZone(pageWfBean.getApp().getTimeZone());
    clientObject.setInvokedBy("CREATOR");
    clientObject.setActionScriptType(new Integer(0));
    // Each call makes a new holder, so tasks from earlier runs are not carried over.
    clientObject.setHolderClass(new ClientTaskHolder());
    return clientObject;
  }

  /**
   * Values come from the thread's Variables: scope name as admin display, super admin email, login
   * name, login email and IP address.
   */
  public Hashtable getWorkFlowTemplateHash() throws Exception
  {
    String adminUserDisp = ((Variables)AuthUtil.variables.get()).getScope().getScopeName();
    Hashtable workflowTempHash = new Hashtable();
    AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, adminUserDisp, ZCAccountUsers.getInstance().getSuperAdminEmail(), ((Variables)AuthUtil.variables.get()).getLogin().getLoginName(), ((Variables)AuthUtil.variables.get()).getLogin().getLoginEmail(), ((Variables)AuthUtil.variables.get()).getIPAddress());
    return workflowTempHash;
  }

  @Override
  public JSONObject execute() throws Exception 
  {
    JSONObject responseObj = new JSONObject();
    WorkFlowMessage message = null;
    Map<String,Object> argumentMap = getPageArguments();
    try
    {
      workflowTempHash = getWorkFlowTemplateHash();
      // putAll runs after the template is built, so caller entries with the same keys override the
      // admin and login values.
      workflowTempHash.putAll((Map)argumentMap.get("workFlowHash"));
      pageWfBean.setWorkFlowId((Long)argumentMap.get("workFlowId"));
      executeBtnAction();
      message = exeWF.getMessage();
    }
    catch (Exception e)
    {
      // Every exception is caught here; message then stays null and no infoMsg is added.
      logger.log(Level.SEVERE, e.getMessage(), e);
      if (e instanceof WorkEngineException)
      {
        ErrorMessage.getErrorMessage((WorkEngineException)e, ((Variables)AuthUtil.variables.get()).getScope().getScopeId().toString(), ((Variables)AuthUtil.variables.get()).getLogin().getLoginZuid().toString(),((Variables)AuthUtil.variables.get()).getApplication().getAppId());
        Long appId = ((Variables)AuthUtil.variables.get()).getApplication().getAppId();
        String scopeId = ((Variables)AuthUtil.variables.get()).getScope().getScopeId().toString();
        logger.log(Level.SEVERE, "applogscheck applogsDBWorkFlowExecutor Exception", e);
        // The failure is logged against the view found from the page link name and the current
        // workflow id.
        AppLogsUtil.customActionLog(((Variables)AuthUtil.variables.get()).getApplication().getAppId(), AppLogsUtil.getViewId(appId,scopeId,this.pageWfBean.getPageLinkName()), this.pageWfBean.getWorkFlowId(), e);
      }
    }
    if (message != null)
    {
      HashMap map = message.getPrintLogMap();
      Long customViewID = new Long(0L);
      int wfType = 0;
      String loginUserZuid = ((Variables)AuthUtil.variables.get()).getLogin().getLoginZuid()+"";
      Boolean isAppOwner = BusinessUtil.isAppOwner(pageWfBean.getApp().getApplicationId(), loginUserZuid, ((Variables)AuthUtil.variables.get()).getScope().getScopeId()+"");
      // Role starts at 4 and keeps that value when a non-owner has no MyUsers row.
      int role = Integer.parseInt("4");
      // non-owners get their role from the MyUsers table
      if(!isAppOwner)
      {
        Criteria roleCrit = new Criteria(new Column("MyUsers", "ZUID"), loginUserZuid, 0);
        SelectQuery query = QueryConstructor.get("MyUsers", roleCrit);
        // The lookup goes through the cached persistence rather than a direct query.
        DataObject varDO = AppCreatorUtil.getCachedPer().get(query);
        Row myUsersRow = varDO.getRow("MyUsers");
        if(myUsersRow != null)
          role = (Integer)myUsersRow.get("ROLE");
      }
      // Example: a non-owner whose row holds role 1 sees the real messages; a non-owner without a
      // row keeps role 4 and gets the fixed placeholder.
      if( !isAppOwner && role != Integer.parseInt("1")){
        responseObj.put("infoMsg", "<b>ErrorMessage</b>");
      }else{
        responseObj.put("infoMsg", ErrorMessage.getUserMessages(map, 2, wfType));
      }
    }
    // Always set; if "successMsg" is absent, string concatenation turns null into the text "null"
    // before filtering.
    responseObj.put("successMsg", AppScriptUtil.filterXssContent(argumentMap.get("successMsg")+""));
    // Tasks are only serialized when executeBtnAction got far enough to create the constructor.
    if (clientTaskJSONConstructor != null)
    {
      responseObj.put("result", clientTaskJSONConstructor.getJSONArray(clientObject.getHolderClass(),((Variables)AuthUtil.variables.get()).getApplication().getAppId()));
    }
    return responseObj;
  }
}
