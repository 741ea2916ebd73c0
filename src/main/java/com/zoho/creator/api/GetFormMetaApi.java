/*
 * Serves a form's metadata as an API response. It reads request parameters naming an application
 * and either a form or a view whose base form is used, and loads them through MetaManagerBean. It
 * then runs permission, encryption, form restriction or lock, and client-version checks before
 * building the metadata with ApiUtil.getFormMetaJson. A single errorObject carries the first
 * failure. Each stage runs only while errorObject is empty, and both errorObject and the metadata
 * go to ConstructMetaApiResponse, which produces the written body.
 */
package com.zoho.creator.api;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Restriction;
import com.zoho.creator.live.dispatchaction.PermissionCheck;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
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
import org.json.JSONObject;

/**
 * Struts action whose execute writes the whole response itself, so the mapping is never used to
 * forward.
 */
public class GetFormMetaApi extends Action {
  /**
   * One logger is shared by all requests; the start and end markers are logged at SEVERE.
   */
  private static Logger logger = Logger.getLogger(GetFormMetaApi.class.getName());
  
  /**
   * Returns null, so Struts does no forward. Exceptions inside the try are logged and answered
   * with a server error if nothing was written yet.
   */
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                               HttpServletResponse response)
    throws IOException, ServletException {
    logger.severe("GETFORMMETAAPI :: STARTS");
    // The base context carries the login user, the admin user and the locale used by the checks
    // below.
    BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
    // Boolean.valueOf(null) is false, so a missing islookupfetch means a normal fetch.
    boolean islookupfetch = Boolean.valueOf(request.getParameter("islookupfetch")).booleanValue();
    String appLinkName = request.getParameter("applinkname");
    String formLinkName = request.getParameter("formlinkname");
    // Defaults to 1 when absent. The parse happens before the try block, so a non-numeric value
    // raises NumberFormatException out of execute instead of being answered by the catch at the
    // end.
    int formAccessType =
      request.getParameter("formAccessType") != null ? Integer.parseInt(request.getParameter("formAccessType")) : 1;
    String viewLinkName = request.getParameter("viewLinkName");
    String responseType = request.getParameter("type");
    String metaDataType = request.getParameter("metaData");
    
    String device_type = (String)request.getAttribute("device_type");
    boolean isBulkEditMeta = request.getParameter("bulkeditfields") != null ? Boolean.parseBoolean(request.getParameter("bulkeditfields")) : false;
    
    boolean zcRefValue = request.getParameter("zcRefValue") != null ? Boolean.valueOf(request.getParameter("zcRefValue")).booleanValue() : false;
    // Device OS and app version, used to restrict the api for older clients
    int osType = request.getAttribute("os_type") != null ? Integer.parseInt((String)request.getAttribute("os_type")) : 1;
    String appVersion = (request.getAttribute("app_version") != null) ? (String)request.getAttribute("app_version") : null;
    boolean isCodeSignedApp = request.getAttribute("iscodesignedapp") != null ? Boolean.valueOf((String)request.getAttribute("iscodesignedapp")).booleanValue() : false;
    boolean isSDK = false;
    String agentType = request.getHeader("AGENT-TYPE");
    // Only these two exact AGENT-TYPE values mark an SDK client, and SDK clients skip the version
    // restriction further down.
    if("Android SDK".equals(agentType) || "iOS SDK".equals(agentType)){
    	isSDK = true;
    }
    
    String applicationid = request.getParameter("appid");
    Long appId = null;
    // A missing or empty appid leaves appId null, so the application is then looked up by
    // applinkname instead.
    if(applicationid != null && !"".equals(applicationid)) {
    	appId = Long.parseLong(applicationid);
    }
    String formidStr = request.getParameter("formid");
    Long formId = null;
    if(formidStr != null && !"".equals(formidStr)) {
    	formId = Long.parseLong(formidStr);
    }
    String zcAction = request.getParameter("zcAction") != null ? request.getParameter("zcAction") : "";
    // Set only when zcAction is exactly "formmeta"; a missing zcAction becomes "" and gives false.
    boolean isFormMeta = "formmeta".equals(zcAction) ? true : false;
    boolean isOrg = request.getAttribute("isOrg") == null ? false :
  		  					((Boolean)request.getAttribute("isOrg")).booleanValue();
    
    // For org requests with no admin mail yet, an admin user is built from the sharedBy id, which
    // must parse as a long, and the app owner's email looked up by applinkname.
    if(isOrg) {
    	if(baseContext.getAdminUserMailId() == null) {
    		String sharedByEmailID = (String)OrgUtil.getAppOwnerDetails(appLinkName).get("emailId");
    		BaseContext.ZCUser adminUser = baseContext.new ZCUser(Long.parseLong(baseContext.getSharedBy()), baseContext.getSharedByDisp(), sharedByEmailID);
    		baseContext.setAdminUser(adminUser);
    	}
    }
    
    Long reclinkid = null;
    boolean isEditRecord = false;
    // A reclinkid alone marks an edit. The isEditRecord flag below can also mark one without a
    // record id, and then no record criteria are built.
    if (request.getParameter("reclinkid") != null) {
    	reclinkid = Long.parseLong(request.getParameter("reclinkid"));
    	isEditRecord = true;
    }
    if (request.getParameter("isEditRecord") != null && "true".equals(request.getParameter("isEditRecord"))) {
    	isEditRecord = true;
    }
    // View-based requests resolve the form through viewLinkName, so that parameter must name an
    // existing view. Example: formAccessType=1 with bulkeditfields=true is still view-based.
    boolean isBasedOnView = formAccessType == 2 || isEditRecord || isBulkEditMeta;
    JSONObject errorObject = null;
    try {
      errorObject = new JSONObject();
      JSONObject formMetaJson = new JSONObject();
      ZCApplication application = null;
      ZCForm zcForm = null;
      ZCView zcView = null;
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      boolean isMainUser = false;
      // Holds every request parameter plus flags added later, and is shared by the metadata
      // builder and the response builder.
      Map<String, String> paramDetails = new HashMap<String, String>();
      // The filter ampersand constant is turned back into "&". &gt; and &lt; are decoded only in
      // values that contained that constant.
      for (Enumeration<String> paramEnu = request.getParameterNames(); paramEnu.hasMoreElements(); ) {
        String parameterName = paramEnu.nextElement();
        String paramValue = request.getParameter(parameterName);
        if (paramValue.contains(DataModelConstants.FILTER_AMPERSAND_CONSTANT)) {
          paramValue = paramValue.replaceAll(DataModelConstants.FILTER_AMPERSAND_CONSTANT, "&");
          if (paramValue.contains("&gt;") || paramValue.contains("&lt;")) {
            paramValue = paramValue.replaceAll("&gt;", ">").replaceAll("&lt;", "<");
          }
        }
        paramDetails.put(parameterName, paramValue);
      }
      try {
    	  // appId wins over applinkname. When it is used, appLinkName is overwritten with the
    	  // application's real link name, so the permission check sees a consistent name.
    	  if (appId != null) {
    		  application = mmb.getApplication(appId);
    		  appLinkName = application.getApplicationLinkName();
    	  } else {
    		  application = mmb.getApplication(appLinkName);
    	  }
      } catch (MissingMetaObjectException e) {
        errorObject.put("code", 2892);
        errorObject.put("message", "Specified application name is not valid.Provide a correct one.");
      }
      // errorObject was just created, so it can only be non-empty here if the application lookup
      // failed.
      if (application != null && errorObject.length() == 0) {
        try {
          if (isBasedOnView) {
            zcView = application.getView(viewLinkName);
            zcForm = zcView.getBaseForm();
          } else {
        	  if (formId != null) {
        		  zcForm = application.getForm(formId);
        	  } else {
        		  zcForm = application.getForm(formLinkName);
        	  }
          }
          // Edit wins over bulk edit. Example: formAccessType=2 with a reclinkid becomes 3; with
          // only bulkeditfields=true it becomes 4.
          if (isEditRecord) {
            formAccessType = 3;
          } else if(isBulkEditMeta) {
            formAccessType = 4;	
          }
          // The form link name comes from the resolved form, so a form given by id or through a
          // view still passes its link name.
          PermissionCheck permissionObj =
            new PermissionCheck(request, baseContext, appLinkName, zcForm.getLinkName(), formAccessType);
          if(viewLinkName != null && !"".equals(viewLinkName)) {
        	  permissionObj.setViewName(viewLinkName);
          }
          try {
			// The checks run in order: super admin, then application developer, then, for org
			// requests only, profile developer. An exception stops the chain, is logged, and
			// leaves isMainUser as it stood.
			if (!isMainUser) {
				ZCAccountUsers zcAccountUsers = ZCAccountUsers
						.getInstance();
				isMainUser = zcAccountUsers.getSuperAdminZuid().equals(
						Long.parseLong(baseContext.getLoginUserZuid()));
			}
			if (!isMainUser) {
				isMainUser = baseContext.isApplicationDeveloper(application
						.getApplicationId());
				if (!isMainUser && isOrg) {
					logger.log(Level.SEVERE, "L287 :: Login User Id :" + baseContext.getLoginUserId());
					Long profileId = mmb.getResource(application.getApplicationId()).getProfileId(baseContext.getLoginUserId());
					logger.log(Level.SEVERE, "L289 :: Profile Id :" + profileId);
					if(profileId != null) {
						isMainUser = mmb.getResource(
									application.getApplicationId()).isProfileDeveloper(
											profileId);
					}
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "L211 :: Error in Main User check.");
		}
          // Main users bypass checkPermission entirely; for everyone else its result replaces
          // errorObject.
          errorObject = !isMainUser ? permissionObj.checkPermission() : new JSONObject();
          // The encryption message is reported only when the permission check passed, so an
          // existing permission error is kept.
          if (errorObject.length() == 0 &&
              application.getWebApplicationEntity().getStatus().intValue() == DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING.getIntValue()) {
            // Code 2955 is reported while the application's status is the encrypting state.
            errorObject.put("code", 2955);
            errorObject.put("message", "You cannot add/modify any data while Encryption is going on.");
          }
        } catch (MissingMetaObjectException e) {
          // Which message is reported follows isBasedOnView: 2894 for the view path, 2893 for a
          // form looked up by id or link name.
          if (isBasedOnView) {
            errorObject.put("code", 2894);
            errorObject.put("message", "Specified view name is not valid. Provide a correct one.");
          } else {
            errorObject.put("code", 2893);
            errorObject.put("message", "Specified form name is not valid. Provide a correct one.");
          }
        }
      }
      // Runs only when the application, form, permission and encryption checks all left
      // errorObject empty.
      if (errorObject.length() == 0) {
        // Only metaData=complete gives true; any other value or no value gives false.
        Boolean isCompleteMetaData = "complete".equals(metaDataType) ? Boolean.TRUE : Boolean.FALSE;
        paramDetails.put("isCompleteMetaData", isCompleteMetaData.toString());
        paramDetails.put("isBulkEditMeta", ""+isBulkEditMeta);
        paramDetails.put("zcRefValue",""+zcRefValue);
        String userAgent = request.getHeader("User-Agent") != null ? request.getHeader("User-Agent") : "";
        // userAgent is never null here. A User-Agent containing ZohoReports is passed on to the
        // metadata builder as fromUserAgent.
        if (userAgent != null && userAgent.contains("ZohoReports")){
          paramDetails.put("fromUserAgent", userAgent);
        }
        
        List<String> viewFieldList = null;
        Criteria criteria = null;
        boolean isEditVisibleFields = false;
        if (isBasedOnView) {
          isEditVisibleFields = zcView.isAllowToEditOnlyVisibleFields();
          // Builds criteria matching the record's RECORDLINKID column to reclinkid.
          // getPKBasedCriteria combines these with the view's criteria, using the expression id
          // chosen by BusinessUtil.isNewPopulation.
          if (isEditRecord && reclinkid != null) {
              Criteria recCriteria =
                  new Criteria(new Column(zcForm.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), reclinkid,
                               0);
            Long criteriaExpressionId = null;
            if(!BusinessUtil.isNewPopulation()) {
          	  criteriaExpressionId = zcView.getCriteriaExpressionId();
            }else {
          	  criteriaExpressionId = zcView.getBaseCriteriaFileID();
            }
            criteria = CommonUtil.getPKBasedCriteria(zcForm, baseContext, recCriteria, criteriaExpressionId);
          }
          // The field list limits editing to the view's visible fields; it stays null when the
          // view allows editing all fields.
          viewFieldList = zcView.isAllowToEditOnlyVisibleFields() ?
                          CommonUtil.getViewFieldList(zcView.getViewFields().iterator()) : null;
        }
        // Form restrictions and locks apply only when adding a record
        Form formObj = zcForm.getFormEntity();
        Iterator<Form_Restriction> formRestrictionIt = formObj.getChildEntities("Form_Restriction", new String[]{"FORM_ID"});
		// Runs only when the form has at least one Form_Restriction row. Unlike the contains test
		// above, the ZohoReports exclusion here needs the whole User-Agent to equal ZohoReports,
		// ignoring case.
		if(formRestrictionIt.hasNext() && !isEditRecord && !isBulkEditMeta && !"ZohoReports".equalsIgnoreCase(userAgent)) {
			Map userConfiguredValidationErrorMap = FormUtil.validateUserConfiguredValidations(baseContext
					.getLoginUserZuid(), zcForm.getFormId(), formObj.getTableName(),
					AppCreatorUtil.getIPAddress(request), AppCreatorUtil
							.getLoginUserName(request), request.getLocale(),
					formAccessType, formObj.getStructureType(), baseContext.getLoginUserId());
			String formRestrictError = (String) userConfiguredValidationErrorMap.get("errorMsg");
			String formLockError = FormUtil.getRestrictionMsg(zcForm.getFormId(), request.getLocale());
			// A lock message takes precedence over the user-configured validation message.
			// Example: lock "Form closed" with validation "Limit reached" reports "Form closed".
			formRestrictError = formLockError != null && !"".equals(formLockError) ? formLockError : formRestrictError;
			if (formRestrictError != null && !"".equals(formRestrictError)) {
				// Code 2942 is added after the earlier emptiness check, so metadata building still
				// runs with this error present.
				errorObject.put("code", 2942);
				errorObject.put("message", formRestrictError);
			}
		}
		// Restricts the api with respect to device OS and app version
		if(!isCodeSignedApp && appVersion != null && !(isSDK)) {
			// The check is skipped for code-signed apps, SDK clients and requests without
			// app_version. The header is read again under a lowercase name when the first read
			// gives an empty string.
			String user_agent = request.getHeader("User-Agent") != null ? 
					request.getHeader("User-Agent").toUpperCase() : "";
			if("".equals(user_agent)) {
	  			logger.severe("Inside user-agent check");
	  			user_agent = request.getHeader("user-agent") != null ? 
	  					request.getHeader("user-agent").toUpperCase() : "";	
	  		}
			// Matched on the uppercased User-Agent, so "Customer Portal" in any case selects the
			// portal app type.
			boolean isPortalApp = user_agent.contains("CUSTOMER PORTAL");
			ApiFeatureRestriction restriction = 
					ApiFeatureRestriction.getInstance(ApiFeatureRestriction.RestrictionType.ZOHOLICS_19_TIMEZIA);
			restriction.setFeatureType(ApiFeatureRestriction.FeatureType.FORM);
			restriction.setOsType(osType);
			restriction.setAppVersion(appVersion);
			ApiFeatureRestriction.AppType appType = isPortalApp ? 
					ApiFeatureRestriction.AppType.PORTAL_APP : ApiFeatureRestriction.AppType.CREATOR_APP;
			restriction.setAppType(appType);
			// Code 8008 is added only when the restriction finds such fields in the form and the
			// OS and app version set above are not compatible.
			if(restriction.isTimeOrZiaFieldExists(zcForm) && !restriction.isCompatibleVersion()) {
				errorObject.put("code", 8008);
				errorObject.put("message", "This form has new type fields. Please update your app to access this form.");
			}
		}
        // The locale is set before building, so the metadata is produced for the request's locale.
        baseContext.setLocale(request.getLocale());
        // errorObject is passed in and may already hold code 2942 or 8008 from the checks above.
        formMetaJson =
          ApiUtil.getFormMetaJson(application, zcForm, errorObject, isEditRecord, criteria, paramDetails, null,
                                  isMainUser, isFormMeta, viewFieldList, baseContext, isEditVisibleFields, device_type,islookupfetch);
      }
      // This runs on every path. When an earlier check failed, formMetaJson is still the empty
      // object and errorObject carries the error, formatted according to the type parameter.
      ConstructMetaApiResponse constructApiResponse =
        new ConstructMetaApiResponse(response, formMetaJson, errorObject, responseType, paramDetails);
      String metaResponse = constructApiResponse.getFieldMetaResponse();
      // The writer is fetched only after the body is built, so a failure while building leaves the
      // response uncommitted for sendError.
      PrintWriter pw = response.getWriter();
      pw.println(metaResponse);
    } catch (Exception e) {
      logger.log(Level.SEVERE, e.getMessage(), e);
      // sendError is only possible while nothing has been committed; after that the exception is
      // only logged.
      if (!response.isCommitted()) {
        response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      }
    }
    logger.severe("GETFORMMETAAPI :: ENDS");
    // Returning null tells Struts that the response is already complete.
    return null;
  }


}
