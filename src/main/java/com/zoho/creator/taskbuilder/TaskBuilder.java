/*
 * Gathers what a task editor template needs for one form: buttons, fields, SMS services,
 * templates, placeholder fields, recipient emails, views and push settings. When a task id is set,
 * it also loads that stored action and replaces the name, description and type with its values,
 * adding its config. Values are collected in a sorted map inside one try block and published after
 * it, so a failure midway is logged and whatever was collected up to that point is still added.
 * RuleBuilder creates one of these per rule editor and, when loading a single task, another per
 * action.
 */
package com.zoho.creator.taskbuilder;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.util.ValueStack;
import com.zoho.creator.deluge.services.connection.Connections;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.util.ServiceUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.tempuserdetails.TempAppUserDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONObject;

public class TaskBuilder extends TaskBuilderBean{

  private static final Logger LOGGER = Logger.getLogger(TaskBuilder.class.getName());
  public TaskBuilder(ValueStack valueStack,HttpServletRequest request,HttpServletResponse response)
  {
    super(valueStack,request,response);
  }

  @SuppressWarnings({"unchecked"})
  public void evaluateExtraParams()
  {  
    super.evaluateExtraParams();
    // A TreeMap, so addCustomeParams adds the keys in alphabetical order.
    Map<String, Object> paramsMap = new TreeMap<String, Object>();
    try
    {
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      ZCForm form = mmb.getForm(Long.parseLong(getFormId()));
      IEClientFactory.getInstance().getClientServiceInfo().getConnectionMeta();
      paramsMap.put("isStatelessForm", form.isStatelessForm());
      paramsMap.put("buttons",IteratorUtils.toList(form.getButtons()));
      paramsMap.put("userfields",form.getUserFields());
      paramsMap.put("systemfields",form.getSystemFields());
      paramsMap.put("hasSubform", form.hasSubform());
      paramsMap.put("name", getName());
      paramsMap.put("description", getDescription());
      paramsMap.put("type", getType());
      // Boolean.valueOf gives true only for the text true, in any case; a missing or other value
      // gives false.
      Boolean skipSms = Boolean.valueOf(BusinessUtil.getRebrandValForKey("skipsmsoption"));
      paramsMap.put("isSkipSmsNotification",skipSms);
      paramsMap.put("categoryDetails", ServiceUtil.getCategoryByServices(ZCIntegService.ServiceCategory.SMS, IntegrationContext.TaskService.NOTIFICATION_SERVICE));
      paramsMap.put("SMSServices",Connections.getInstance().getConnectedServicesForCategory("SMS"));
      // Each template's link name maps to its display name, and the map is published as templates.
      Iterator<Template_Config> templates = form.getTemplates();
      Map<String,Object> templateMap = new HashMap<String,Object>();
      // The default entry goes in first, so a template whose link name is default replaces its
      // display text.
      templateMap.put("default","Default");
      while(templates.hasNext())
      {
        Template_Config templateConfig = templates.next();
        templateMap.put(templateConfig.getLinkName(),templateConfig.getDisplayName());
      }
      ZCApplication app = form.getApplication();
      String appProp = app.getApplicationPropertyValue(99);
      boolean showConnectNotification = appProp!=null && "ZohoIntranet".equals(appProp);
      paramsMap.put("showConnectNotification",showConnectNotification);
      paramsMap.put("templates",templateMap);
      Iterator<ZCFormField> formFieldIt = form.getFormFields();
      List inputFieldArray = new ArrayList();
      JSONObject inputFieldsObj = new JSONObject();
      // Four fixed user placeholders come first in the list, ahead of the form's own fields.
      inputFieldsObj.put("key","${zoho.adminuserid}");
      inputFieldsObj.put("value","Admin User");
      inputFieldArray.add(inputFieldsObj);
      inputFieldsObj = new JSONObject();
      inputFieldsObj.put("key","${zoho.loginuserid}");
      inputFieldsObj.put("value","Login User");
      inputFieldArray.add(inputFieldsObj);
      inputFieldsObj = new JSONObject();
      inputFieldsObj.put("key","${Modified_User}");
      inputFieldsObj.put("value","Modified User");
      inputFieldArray.add(inputFieldsObj);
      inputFieldsObj = new JSONObject();
      inputFieldsObj.put("key","${Added_User}");
      inputFieldsObj.put("value","Added User");
      inputFieldArray.add(inputFieldsObj);
      while(formFieldIt.hasNext())
      {
        ZCFormField formField = formFieldIt.next();
        // Only system lookup and email address fields that take user input are offered; a field
        // labelled Email becomes the key ${Email}, with its display name as the value.
        if((formField.getComponentType()==ZCFormField.ComponentType.SYSTEM_LOOKUP || formField.getComponentType()==ZCFormField.ComponentType.EMAIL_ADDRESS) && formField.isUserInputField() )
        {
          inputFieldsObj = new JSONObject();
          inputFieldsObj.put("key","${"+formField.getLabelName()+"}");
          inputFieldsObj.put("value",formField.getDisplayName());
          inputFieldArray.add(inputFieldsObj);
        }
      }
      List<HashMap<String,String>> usersList = new ArrayList<HashMap<String,String>>();
      ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
      List<String> emailList = new ArrayList<String>();
      // The super admin is added without the ZC_EMAIL_IDS check, and emailList keeps any later
      // address from being listed twice.
      HashMap<String,String> userMap =new HashMap<String,String>(); 
      userMap.put("emailId",zcAccountUsers.getSuperAdminEmail());
      usersList.add(userMap);
      emailList.add(zcAccountUsers.getSuperAdminEmail());
      // Users of the application are added in the order returned, skipping addresses already
      // listed and those in ZC_EMAIL_IDS.
      for(Long userId : TempAppUserDetails.getAppUserIds(form.getApplicationId()))
      {
        MyUsers user = zcAccountUsers.getMyUserEntity(userId);
        String email = user.getEmailId();
        if(!emailList.contains(email) && !DataModelConstants.ZC_EMAIL_IDS.contains(email))
        {
          userMap = new HashMap<String,String>();
          userMap.put("emailId",email);
          emailList.add(email);
          usersList.add(userMap);
        }
      }
      // A second source of users: User_Applications rows filtered on APPLICATION_ID against this
      // application's id, deduplicated the same way.
      SelectQuery selectQuery = new SelectQueryImpl(new Table("User_Applications"));
      selectQuery.addSelectColumn(new Column(null,"*"));
      selectQuery.setCriteria(new Criteria(new Column("User_Applications","APPLICATION_ID"),app.getApplicationId(),0));
      DataObject sharedCompDobj = ZohoCreatorUtil.getPersistence().get(selectQuery);
      Iterator<Row> userappIt = sharedCompDobj.getRows("User_Applications");
      while(userappIt.hasNext())
      {
        Row userApp = userappIt.next();
        // A null USER_ID fails on unboxing and ends the try block, so every parameter after this
        // point is skipped.
        long userId = (Long) userApp.get("USER_ID");
        MyUsers user = zcAccountUsers.getMyUserEntity(userId);
        String email = user.getEmailId();
        if(!emailList.contains(email) && !DataModelConstants.ZC_EMAIL_IDS.contains(email))
        {
          userMap = new HashMap<String,String>();
          userMap.put("emailId",email);
          emailList.add(email);
          usersList.add(userMap);
        }
      }
      boolean isPushNotificationEnabled = ServerSettings.isPushNotificationEnabled();
      paramsMap.put("isPushNotificationEnabled",isPushNotificationEnabled);
      paramsMap.put("myUsersList", usersList);
      paramsMap.put("userField",inputFieldArray);
      paramsMap.put("views",form.getApplication().getViewsAndReports(form.getFormId()));
      // This runs after the defaults above, so the stored action's name, link name and type
      // replace the tag's name, description and type.
      if(this.getTaskId()!=null)
      {
        SelectQuery query = new SelectQueryImpl(new Table("App_Workflow_Actions"));
        query.addSelectColumn(new Column(null,"*"));
        Criteria crit = new Criteria(new Column("App_Workflow_Actions","ACTION_ID"), getTaskId(),0);
        query.setCriteria(crit);
        // This is read through the cached persistence, unlike the User_Applications query, which
        // goes through getPersistence.
        DataObject dob = ZohoCreatorUtil.getCachedPer().get(query);
        Row actionRow = dob.getFirstRow("App_Workflow_Actions");
        int type = (Integer)actionRow.get("TYPE");
        paramsMap.put("name", actionRow.get("NAME"));
        paramsMap.put("description", actionRow.get("LINK_NAME"));
        paramsMap.put("type", type);
        String configStr  = (String)actionRow.get("CONFIG");
        // The CONFIG column holds JSON text, which is passed through revertTaskConfig with the
        // form and action type before it is exposed as taskconfig.
        JSONObject taskConfig = new JSONObject(configStr);
        taskConfig = ZohoCreatorUtil.revertTaskConfig(form,taskConfig,type);
        paramsMap.put("taskconfig",taskConfig);
      }
    }catch(Exception e)
    {
      LOGGER.log(Level.SEVERE,"Exception",e);
    }
    // This sits outside the try block, so the template gets the parameters collected before any
    // exception.
    this.addCustomeParams(paramsMap);
  }
  
  /**
   * Copies every entry into the component's parameters one key at a time, in the map's key order.
   */
  private void addCustomeParams(Map<String,Object> paramsMap)
  {
    Iterator<String> itr = paramsMap.keySet().iterator();
    while(itr.hasNext())
    {
      String key = itr.next();
      this.addParameter(key,paramsMap.get(key));
    }
  }  
}
