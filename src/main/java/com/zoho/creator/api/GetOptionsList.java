/*
 * Serves the selectable options of one form field as a response written straight to the servlet
 * writer: lookup values for lookup fields, and user entries for users fields. `execute` resolves
 * the application, then the form (directly or through a view's base form), then the field, and
 * runs a permission check when the sharer is not the logged-in user. Each stage records a code and
 * message in `errObject`, and the next stage runs only while that object is still empty. Lookup
 * options come from one of three sources: an integration service module query, the record-based
 * filter path in `getDynamicValues`, or `LookupSearchTemp`. `ConstructMetaApiResponse` then
 * renders either `result` or the error.
 */
package com.zoho.creator.api;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Workflow;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.executor.ApiExecutor;
import com.zoho.creator.iengine.executor.TaskExecutor;
import com.zoho.creator.iengine.module.manager.ModuleManager;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleQueryUtil;
import com.zoho.creator.live.dispatchaction.LookupSearchTemp;
import com.zoho.creator.live.dispatchaction.PermissionCheck;
import com.zoho.creator.live.form.SelectFieldOption;
import com.zoho.creator.live.form.UserFieldRecord;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.view.ViewMetaImpl;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOptionsList extends Action
{
  private static Logger logger = Logger.getLogger(GetOptionsList.class.getName());

  /**
   * Always returns null, so Struts performs no forward and the printed body is the whole response.
   * Any exception, including a `NumberFormatException` from the numeric parameters, is only logged
   * by the outer catch, and then nothing is printed.
   */
  public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)
  throws IOException,ServletException,JSONException
  {
    try
    {
      BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
      String appLinkName = request.getParameter("applinkname");
      String formLinkName = request.getParameter("formlinkname");
      String fieldName = request.getParameter("fieldname");
      String responseType = request.getParameter("type");
      
      // Defaults to 1, which is direct form access. A non-numeric value throws before any output
      // is produced.
      int formAccessType = request.getParameter("formAccessType") != null ? Integer.parseInt(request.getParameter("formAccessType")) : 1;
      String viewLinkName = request.getParameter("viewLinkName");
      
      boolean zcRefValue = request.getParameter("zcRefValue") != null ? Boolean.valueOf(request.getParameter("zcRefValue")) : false;
      // `startindex` defaults to 0 and `limit` to 200. Both pass unchanged, with no range check,
      // to whichever fetch path is chosen below.
      int startIdx = request.getParameter("startindex") != null ? Integer.parseInt(request.getParameter("startindex")) : 0;
      int limit = request.getParameter("limit") != null ? Integer.parseInt(request.getParameter("limit")) : 200;
      // An empty `errObject` means no error so far. Every later stage checks `length() == 0`, so
      // the first error recorded stops all further work.
      JSONObject errObject = new JSONObject();
      JSONObject result = new JSONObject();
      ZCApplication application = null;
      // access types 2, 3 and 4 are view based (add, edit, bulk edit)
      boolean isBasedOnView = (formAccessType == 2) || (formAccessType == 3) || (formAccessType == 4);
      try
      {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        application = mmb.getApplication(appLinkName);
      }
      catch(MissingMetaObjectException e)
      {
        // If the application is missing, `application` stays null, but the empty-error guard below
        // keeps it from being dereferenced.
        errObject.put("code",2892);
        errObject.put("message","Specified application name is not valid.Provide a correct one.");
      }
      if(errObject.length() == 0)
      {
        ZCForm zcForm = null;
        ZCView zcView = null;
        try
        {
          Long pageComponent  = null;
          ViewMetaImpl.Permission permission = null;
          if(isBasedOnView) 
          {
            // In view-based access the field is resolved on the view's base form, and the access
            // type picks the permission: 2 is ADD, 3 is EDIT and 4 is BULK_EDIT.
            zcView = application.getView(viewLinkName);
            zcForm = zcView.getBaseForm();
            pageComponent = zcView.getViewId();
            if(formAccessType == 2)
            {
              permission = ViewMetaImpl.Permission.ADD;
            }
            else if(formAccessType == 3)
            {
              permission = ViewMetaImpl.Permission.EDIT;
            }
            else if(formAccessType == 4) 
            {
              permission = ViewMetaImpl.Permission.BULK_EDIT;
            }
          }
          else
          {
            zcForm = application.getForm(formLinkName);
            pageComponent = zcForm.getFormId();
          }
          // Permission is checked only when the sharer differs from the logged-in user. The object
          // returned by `checkPermission` replaces `errObject`, so any content in it blocks the
          // field lookup.
          if(!baseContext.getSharedBy().equals(baseContext.getLoginUserZuid()))
          {
            PermissionCheck permissionObj = new PermissionCheck(request,baseContext,appLinkName,zcForm.getLinkName(),formAccessType);
            if(viewLinkName != null && !"".equals(viewLinkName))
            {
              permissionObj.setViewName(viewLinkName);
            }
            errObject = permissionObj.checkPermission();
          }
        }
        catch(MissingMetaObjectException formNameExp)
        {
          // A missing view or form both raise `MissingMetaObjectException`, so `isBasedOnView`
          // decides which code is reported: 2894 for a view, 2893 for a form.
          if(isBasedOnView)
          {
            errObject.put("code",2894);
            errObject.put("message","Specified view name is not valid. Provide a correct one.");
          }
          else
          {
            errObject.put("code",2893);
            errObject.put("message","Specified form name is not valid. Provide a correct one.");
          }
        }
        if(errObject.length() == 0)
        {
          ZCFormField formField = null;
          try
          {
            // A null field and any exception thrown during lookup both map to code 2935.
            formField = zcForm.getFormField(fieldName);
            if(formField == null)
            {
              errObject.put("code",2935);
              errObject.put("message","Specified field name is not valid. Provide a correct one.");
            }
          }
          catch(Exception e)
          {
            errObject.put("code",2935);
            errObject.put("message","Specified field name is not valid. Provide a correct one.");
          }
          
          if(errObject.length() == 0)
          {
            // Only lookup and users fields produce options; every other field type ends in code
            // 2936.
            if(formField.isLookupField()) 
            { //getlookup values.
              String searchVal = request.getParameter("searchValue");
              Long formId = formField.getFormId();
              Long subFormId = null;
              // For a subform lookup, `subformcomponent` must name a field of the referenced form.
              // `zcForm` and `formField` are then switched to that form and field, while `formId`
              // keeps the parent field's form id and `subFormId` takes the referenced form's id.
              // If the parameter is missing or empty, the result is code 2936.
              if(formField.isSubForm())
              {
                ZCForm zcRefForm = formField.getRefForm();
                subFormId = zcRefForm.getFormId();
                String subformcomponent = request.getParameter("subformcomponent");
                if(subformcomponent != null && !"".equals(subformcomponent))
                {
                  formField = zcRefForm.getFormField(subformcomponent);
                  zcForm = zcRefForm;
                  if(formField == null)
                  {
                    errObject.put("code",2935);
                    errObject.put("message","Specified field name is not valid. Provide a correct one.");
                  }
                }
                else
                {
                  errObject.put("code",2936);
                  errObject.put("message","It is not a lookup field");
                }
              }
              if(errObject.length() == 0)
              {
                if(formField.isIntegrationField()) {
                  // A null search value becomes an empty string, so the `!"".equals(searchVal)`
                  // test below treats absent and empty alike.
                  searchVal = searchVal != null ? searchVal : "";
                  JSONArray resultArr1 = new JSONArray();
                  ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
                  // The page window is taken from `startindex` and `limit`, and the application id
                  // comes from the form of the parent field returned by
                  // `getParentFieldForInlineSubformField()`.
                  moduleQuery.getRange().setNumOfObjects(limit);
                  moduleQuery.getRange().setStartIndex(startIdx);
                  moduleQuery.setApiLinkNameVsLabelName(ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.FIELD, formField));
                  moduleQuery.setValueTransformationNeeded(false);
                  moduleQuery.setLogNeeded(true);
                  moduleQuery.setApplicationId(formField.getParentFieldForInlineSubformField().getForm().getApplicationId());
                  moduleQuery.setComponentDetails(ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.FIELD, formField));
                  moduleQuery.setContext(14);
                  String combinedSearchVals = request.getParameter("combinedSearchVals");
                  // A non-empty `combinedSearchVals` JSON array takes precedence. Otherwise a
                  // non-empty `searchValue` becomes a single entry keyed by the first combined
                  // label name. With neither, no search values are set on the query.
                  if(combinedSearchVals != null && !"".equals(combinedSearchVals))
                  {
                    JSONArray combinedSearchJson = new JSONArray(combinedSearchVals);
                    moduleQuery.setSearchValues(combinedSearchJson);
                  }
                  else if(!"".equals(searchVal))
                  {
                    JSONArray searchValues = new JSONArray();
                    JSONObject searchValue = new JSONObject();
                    String labelName = IntegrationUtil.getCombinedFieldLabelNames(formField).optString(0);
                    searchValue.put("labelName", labelName);
                    searchValue.put("value", searchVal);
                    searchValues.put(searchValue);
                    moduleQuery.setSearchValues(searchValues);
                  }
                  ZCDataSource datasource = ZCDataSource.getInstance(formField.getServiceModuleId());
                  moduleQuery.setDatasource(datasource);
                  ModuleManager moduleManager = ModuleManager.getInstance(moduleQuery);
                  IntegResponseInfo apiResponse;
                  // The search branch runs when the query has search values, and the fetch-all
                  // branch otherwise. A `CODE_BASED` connector goes through `ModuleManager`
                  // directly, while other deployment types run through `TaskExecutor` with
                  // `SEARCH` or `FETCH_ALL`.
                  if(moduleQuery.getSearchValues() != null) {
                    if(datasource.getConnector().getDeploymentType().getValue() == ZCIntegServiceVersion.DeploymentType.CODE_BASED.getValue())
                    {
                      apiResponse = moduleManager.searchRecords();
                    }
                    else {
                      apiResponse = TaskExecutor.execute(datasource, ApiExecutor.ExecutionType.SEARCH, moduleQuery);
                    }
                  }
                  else {
                    if(datasource.getConnector().getDeploymentType().getValue() == ZCIntegServiceVersion.DeploymentType.CODE_BASED.getValue())
                    {
                      apiResponse = moduleManager.getRecords();

                    }
                    else {
                      apiResponse = TaskExecutor.execute(datasource, ApiExecutor.ExecutionType.FETCH_ALL, moduleQuery);
                    }
                  }
                  // Only the first element of the formatted array is read. It is an object whose
                  // entries each carry `id` and `text`. For example,
                  // `{"r1":{"id":"101","text":"Acme"}}` yields `[{"key":"101","value":"Acme"}]`,
                  // and output order follows the `JSONObject` key iteration.
                  JSONArray formattedResponse = IntegrationUtil.getFormattedDataForIntegrationCombinedFields(apiResponse, formField);
                  JSONObject responseObject = formattedResponse.getJSONObject(0);
                  Iterator<String> keysIter = responseObject.keys();
                  while (keysIter.hasNext())
                  {
                    JSONObject idVsFieldObj = responseObject.getJSONObject(keysIter.next());
                    JSONObject valueObj = new JSONObject();
                    valueObj.put("key", idVsFieldObj.optString("id"));
                    valueObj.put("value", idVsFieldObj.optString("text"));
                    resultArr1.put(valueObj);
                  }
                  result.put("lookupvalues", resultArr1);


                }
                else {
                  JSONArray resultArr1 = new JSONArray();
                    Form_Select_Workflow formSelectWF = formField.getFormSelectWorkflowEntity();
                    Form_Select_Criteria_Workflow formSelectCriteria = formField.getFormSelectCriteriaWorkflowEntity();
                    // A field counts as filtered when it has a select workflow or a select
                    // criteria workflow. The record-based path also needs `reclinkid` and
                    // view-based access, because `getDynamicValues` reads the record and the
                    // view's criteria. All other cases use `LookupSearchTemp` with the form ids
                    // and the search text.
                    boolean isFilter = (formSelectWF != null || formSelectCriteria != null);
                    if(isFilter && request.getParameter("reclinkid") != null && isBasedOnView) {
                      resultArr1 = getDynamicValues(application, baseContext, request, zcView, zcForm, formField, startIdx, limit, zcRefValue, isFilter);
                    }
                    else {
                      Long formCompId = formField.getFormComponentId();
                      boolean isCombinedValue = ApiUtil.isCombinedValue(formField);
                      LookupSearchTemp lookupObject = new LookupSearchTemp(form, request, baseContext);
                      lookupObject.isCombinedValue(isCombinedValue);
                      lookupObject.isRefValue(zcRefValue);
                      resultArr1 = lookupObject.getLookupValues(application, formId, formCompId, subFormId, searchVal, startIdx, limit);
                    }
                    
                    result.put("lookupvalues", resultArr1);
                }
              }
            }
            else 
            {
              if(formField.isUsersField())
              {
                JSONArray resultArr1 = new JSONArray();
                String searchVal = request.getParameter("searchValue");
                // The users record is built from the search value and start index. The limit and
                // encoding flag are set before `getRecord()` is called. Each `{id, text}` entry of
                // `data` is then overwritten in place with `{key, value}`, and the same array is
                // returned.
                UserFieldRecord userFieldRecord = (UserFieldRecord) SelectFieldOption.getUserFieldRecord(formField, searchVal, startIdx);
                userFieldRecord.setLimit(limit);
                userFieldRecord.setEncodeChoices(false);
                JSONArray data = (JSONArray) userFieldRecord.getRecord().get("data");
                for (int i = 0; i < data.length(); i++) {
                  JSONObject option = (JSONObject) data.get(i);
                  JSONObject newoption = new JSONObject();
                  newoption.put("key", (Object) option.get("id"));
                  newoption.put("value", (Object) option.get("text"));
                  data.put(i, newoption);
                }
                result.put("lookupvalues", data);
              }
              else
              {
                errObject.put("code",2936);
                errObject.put("message","It is not a lookup field");
              }
            }
          }
        }
      }
      // The parameter map passed here is always empty. `responseType` comes from the `type`
      // request parameter, and `fieldName` is passed to the lookup options response.
      Map<String,String> paramDetails = new HashMap<String,String>();
      ConstructMetaApiResponse constructApiResponse = new ConstructMetaApiResponse(response,result,errObject,responseType,paramDetails);
      PrintWriter pw = response.getWriter();
      pw.println(constructApiResponse.getLookupOptionsResponse(fieldName));
    }
    catch(Exception e) 
    {
      logger.log(Level.SEVERE, e.getMessage(), e);
    }
    return null;
  }
  /**
   * Loads the record named by `reclinkid` and builds a map from field label to current value for
   * every non-subform field. It then passes that map, together with every request parameter, to
   * `ApiUtil.getLookupOptionsJSON` so the filter can be evaluated against the record. Any
   * exception is logged and an empty array is returned.
   */
  private JSONArray getDynamicValues(ZCApplication application, BaseContext baseContext, HttpServletRequest request, ZCView zcView, ZCForm zcForm, ZCFormField formField, int startIdx, int limit, boolean zcRefValue, boolean isFilter) {
    JSONArray resultArr1 = new JSONArray();
    try 
    {
      Map<String, Object> fieldValueMap = new HashMap<String, Object>();
      SimpleDateFormat toDateTimeFormat = CommonUtil.getAppDateTimeFormat(application);
      String reclinkid = request.getParameter("reclinkid");
      // Matches the record link id column of the form's table against the `reclinkid` parameter.
      // `getPKBasedCriteria` then combines this with the view's criteria expression.
      Criteria recCriteria = new Criteria(new Column(zcForm.getTableName(), DataModelConstants.COLUMN_RECORDLINKID),reclinkid, 0);
      // The criteria id comes from the view's base criteria file id when
      // `BusinessUtil.isNewPopulation()` holds, and from its criteria expression id otherwise.
      Long criteriaExpressionId = BusinessUtil.isNewPopulation() ? zcView.getBaseCriteriaFileID() : zcView.getCriteriaExpressionId();
      Criteria criteria = CommonUtil.getPKBasedCriteria(zcForm, baseContext, recCriteria, criteriaExpressionId);
      DataObject recordDataObject = CommonUtil.getRecordDataObject(zcForm, criteria);
      // When no record matched, `tableRow` is null. `fieldValueMap` then stays empty, but options
      // are still requested with that empty map.
      Row tableRow = recordDataObject.getRow(zcForm.getTableName());
      Iterator<ZCFormField> tempFormFieldItr = zcForm.getFormFields();
      while (tempFormFieldItr.hasNext()) {
        ZCFormField formeachField = tempFormFieldItr.next();
        if (tableRow != null && !formeachField.isSubForm()) {
          // Values are read by component type using the application's time zone and date format.
          // Keys are label names, so two fields sharing a label would keep only the later value.
          Object valObj = CommonUtil.getValueFromRowBasedOnCompType(recordDataObject, tableRow, formeachField,
              zcForm.getApplication().getTimeZone(), zcForm.getApplication().getDateFormat(), false, true);
          fieldValueMap.put(formeachField.getLabelName(), valObj);
        }
      }
      Map<String,String> paramDetails = new HashMap<String,String>();
      Enumeration<String> paramEnu = request.getParameterNames();
      // Every request parameter is copied into `paramDetails`, with decoding applied only as
      // described in the comment below. `replaceAll` treats its first argument as a regular
      // expression, so the constant is matched as a pattern.
      while(paramEnu.hasMoreElements())
      {
        String parameterName = paramEnu.nextElement();
        String paramValue = request.getParameter(parameterName);
        // Only values that contain the filter ampersand constant are decoded. The &gt; and &lt;
        // entities are unescaped only in that case.
        if(paramValue.contains(DataModelConstants.FILTER_AMPERSAND_CONSTANT))
        {
          paramValue =paramValue.replaceAll(DataModelConstants.FILTER_AMPERSAND_CONSTANT, "&");
          if(paramValue.contains("&gt;") ||paramValue.contains("&lt;")) 
          {
            // For example, a decoded value `x &gt; 3` becomes `x > 3`.
            paramValue =paramValue.replaceAll("&gt;", ">").replaceAll("&lt;", "<");
          }
        }
        paramDetails.put(parameterName,paramValue);
      }
      // Both optional arguments are passed as null. `toDateTimeFormat` is the application's
      // date-time format from `CommonUtil`.
      resultArr1 = ApiUtil.getLookupOptionsJSON(formField, startIdx, limit, zcRefValue, isFilter, baseContext, fieldValueMap, null, paramDetails, toDateTimeFormat, null);
    }
    catch(Exception e)
    {
      logger.log(Level.SEVERE,"Error in dynamic lookup Fetch",e);
    }
    return resultArr1;
  }

}
