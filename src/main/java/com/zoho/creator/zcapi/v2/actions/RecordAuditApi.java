/*
 * Serves record audit history read-only: get returns audit entries as JSON and exportRecordAudits
 * streams an export to the response, while add, update, delete, options and head return null. Both
 * working methods run the same guards in order: resolve the app and form, reject environment apps
 * that are not production, then on C6 accounts require a super admin, account administrator or
 * APP_ADMIN maintainer. After that they turn query parameters into a params map (searchKey, recId,
 * date criteria) that configures a RecordAuditOperation over the form.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.edit.audittrial.AuditOperation;
import com.zoho.creator.edit.audittrial.recordaudit.RecordAuditOperation;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.framework.feature.recordaudit.RecordAuditEnums;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordAuditApi extends ApiExecutor {

  @Override
  public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
    return null;
  }

  @Override
  public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
    return null;
  }

  @Override
  public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
    return null;
  }

  @Override
  public JSONObject get(ApiRequestParser reqProcessor) throws Exception {

    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
    ZCForm form = app.getForm(getFormLinkName());

    // Apps outside the environment feature pass; only environment apps other than production are
    // refused.
    if((EnvironmentUtil.isEnvironmentApp(app) && !EnvironmentUtil.isProductionApp(app)))
    {
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PRODUCTION_ONLY_API);
    }

    ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");

    // Applies only on C6 accounts, and the checks short-circuit, so the first role the user holds
    // skips the rest; Long.parseLong throws NumberFormatException if the zuid is not numeric.
    if(SpaceUtil.isC6Account() && !zcBean.isSuperAdmin(Long.parseLong(getLoginUserZuid())) && !zcBean.isAccountAdministrator(getLoginUserId()) && !AppUserHelperImpl.getInstance().isAppMaintainer(app.getApplicationId(),getLoginUserId(),Arrays.asList(new AppUser.AppMaintainerPermission[]{AppUser.AppMaintainerPermission.APP_ADMIN}))){
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_ERROR);
    }

    JSONObject responseJson = new JSONObject();
    String auditId = request.getParameter("record_key");
    // A non-empty record_key selects a single-audit lookup; otherwise the filtered list branch
    // runs.
    if (auditId!= null && !"".equals(auditId)) { //No i18n
      if (auditId.indexOf('_') < 0) {
        throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_CPA_CRITERIA_ERROR, "record_key must be in the form <recId>_<recKey>");
      }
      // Splits at the first underscore only, so "123_abc_d" gives recId "123" and recKey "abc_d".
      String recordId = auditId.substring(0,auditId.indexOf('_'));
      String recordKey= auditId.substring(auditId.indexOf('_')+1);
      Map<String, String> params = new HashMap<String, String>();
      params.put("recId",recordId);//No I8N
      params.put("recKey",recordKey);//No I8N
      AuditOperation auditOperation  = new RecordAuditOperation(form,params);
      // Requests a limit of 1 and takes the first entry, so "audits" is a single object here but
      // an array in the list branch.
      JSONObject pdfz = (JSONObject)auditOperation.getAuditRecords(1, true).get(0);
      responseJson.put("audits", pdfz);
    } else {
      // Each list call returns at most 200 entries; further pages come through next_page_key.
      Integer dataLimit = 200;
      Map<String, String> params = new HashMap<String, String>();
      if(request.getParameter("action") != null) {//No I18N
        String operation = request.getParameter("action");//No I18N
        params.put("searchKey", operation);//No I18N
      }
      String recordId = request.getParameter("ID");//No I18N
      if(recordId != null && !"".equals(recordId)) {//No I18N
        params.put("recId",recordId);//No I18N
      }
      String auditDate = request.getParameter("audit_date");//No I18N
      String fromDate = request.getParameter("from_date");//No I18N
      String toDate = request.getParameter("to_date");//No I18N

      // audit_date wins over a range: with audit_date and both range dates given, only recDate is
      // used. With neither date filter, no date keys are added.
      boolean isValidSpecificDateCriteria = auditDate!=null && !"".equals(auditDate);
      boolean isValidDateRangeCriteria = fromDate!=null && !"".equals(fromDate) && toDate!=null && !"".equals(toDate); 
      // True when exactly one of from_date and to_date is non-empty; it only throws when
      // audit_date is also absent, because the specific-date branch is checked first.
      boolean isInvalidDateRangeCriteria =  (fromDate!=null && !"".equals(fromDate) && (toDate== null || "".equals(toDate)) ) || ((fromDate== null || "".equals(fromDate))&& toDate!= null && !"".equals(toDate));

      if(isValidSpecificDateCriteria) { 
        params.put("recDate", auditDate);//No I18N
        params.put("dateOpr", String.valueOf(RecordAuditEnums.SearchCriteria.CUSTOM_DATE.getIntValue()));//No I18N
      } else if (isValidDateRangeCriteria) {
        params.put("fromDate", fromDate);//No I18N
        params.put("toDate", toDate);//No I18N
        params.put("dateOpr", String.valueOf(RecordAuditEnums.SearchCriteria.CUSTOM_RANGE.getIntValue()));//No I18N
      } else if(isInvalidDateRangeCriteria) {
        throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_CPA_CRITERIA_ERROR, "both from_date and to_date are required for range filter");
      }

      String nextPageKey = request.getParameter("next_page_key");//No I18N
      // Keeps the text after the first underscore, so "p_42" becomes "42"; without an underscore
      // indexOf gives -1, so the whole key is kept.
      if(nextPageKey != null) {
        params.put("nextPageKey",nextPageKey.substring(nextPageKey.indexOf('_')+1));//No I18N
      }
      RecordAuditOperation auditOperation  = new RecordAuditOperation(form,params);
      JSONArray auditRecords = new JSONArray();
      for(JSONObject recordJson :auditOperation.getAuditRecords(dataLimit, false)) {
        auditRecords.put(recordJson);
      }
      responseJson.put("audits", auditRecords);
    }
    // Added after either branch, so both the single and list responses carry code 3000.
    responseJson.put("code", 3000);
    return responseJson;
  }

  /**
   * Same guards and filters as the list branch of get, but with no page key or 200-entry limit,
   * and the output is written to the response rather than returned.
   */
  public void exportRecordAudits() throws Exception 
  {
    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
    ZCForm form = app.getForm(getFormLinkName());

    if((EnvironmentUtil.isEnvironmentApp(app) && !EnvironmentUtil.isProductionApp(app)))
    {
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PRODUCTION_ONLY_API);
    }

    ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");

    if(SpaceUtil.isC6Account() && !zcBean.isSuperAdmin(Long.parseLong(getLoginUserZuid())) && !zcBean.isAccountAdministrator(getLoginUserId()) && !AppUserHelperImpl.getInstance().isAppMaintainer(app.getApplicationId(),getLoginUserId(),Arrays.asList(new AppUser.AppMaintainerPermission[]{AppUser.AppMaintainerPermission.APP_ADMIN}))){
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_ERROR);
    }

    Map<String, String> params = new HashMap<String, String>();
    if(request.getParameter("action") != null) {//No I18N
      String operation = request.getParameter("action");//No I18N
      params.put("searchKey", operation);//No I18N
    }
    String recordId = request.getParameter("ID");//No I18N
    if(recordId != null && !"".equals(recordId)) {//No I18N
      params.put("recId",recordId);//No I18N
    }
    String auditDate = request.getParameter("audit_date");//No I18N
    String fromDate = request.getParameter("from_date");//No I18N
    String toDate = request.getParameter("to_date");//No I18N

    boolean isValidSpecificDateCriteria = auditDate!=null && !"".equals(auditDate);
    boolean isValidDateRangeCriteria = fromDate!=null && !"".equals(fromDate) && toDate!=null && !"".equals(toDate); 
    boolean isInvalidDateRangeCriteria =  (fromDate!=null && !"".equals(fromDate) && (toDate== null || "".equals(toDate)) ) || ((fromDate== null || "".equals(fromDate))&& toDate!= null && !"".equals(toDate));

    if(isValidSpecificDateCriteria) { 
      params.put("recDate", auditDate);//No I18N
      params.put("dateOpr", String.valueOf(RecordAuditEnums.SearchCriteria.CUSTOM_DATE.getIntValue()));//No I18N
    } else if (isValidDateRangeCriteria) {
      params.put("fromDate", fromDate);//No I18N
      params.put("toDate", toDate);//No I18N
      params.put("dateOpr", String.valueOf(RecordAuditEnums.SearchCriteria.CUSTOM_RANGE.getIntValue()));//No I18N
    } else if(isInvalidDateRangeCriteria) {
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_CPA_CRITERIA_ERROR, "both from_date and to_date are required for range filter");
    }
    RecordAuditOperation auditOperation  = new RecordAuditOperation(form,params);
    auditOperation.export(response);
  }

  @Override
  public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
    return null;
  }

  @Override
  public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
    return null;
  }
}
