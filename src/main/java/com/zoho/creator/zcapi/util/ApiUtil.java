package com.zoho.creator.zcapi.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorInstrumentManager;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.adventnet.appcreator.wel.execute.ServiceDetailsImpl;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.executionlimit.TaskDetails;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.AIServiceUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.criteriabuilder.object.CriteriaObject;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.edit.application.ApplicationUtil;
import com.zoho.creator.edit.audittrial.exportaudit.ExportAuditUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.entitymodel.appcreator.Application_Languages;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.entitymodel.appcreator.Approval;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.iengine.constants.PaymentConstants;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.payment.PaymentSettingInfo;
import com.zoho.creator.iengine.dto.payment.TransactionInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentPageIntegrator;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentSettingIntegrator;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.live.blueprint.promptaction.PromptAction;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.application.AppComponentsMeta;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.impl.ZCDashboardAppsImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.ml.consumer.vertical.ComponentNamingResult;
import com.zoho.creator.ml.consumer.vertical.IconRecommender;
import com.zoho.creator.ml.consumer.vertical.NameGenerator;
import com.zoho.creator.ml.consumer.vertical.Zia;
import com.zoho.creator.notificationcenter.NotificationConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.translation.AITranslator;
import com.zoho.creator.zcapi.framework.translation.Translator;
import com.zoho.creator.zcapi.logging.ApiLoggingUtil;
import com.zoho.creator.zcapi.logging.ApiLoggingUtilImpl;
import com.zoho.deluge.limitation.UserExecutionDetails;
import com.zoho.deluge.mail.Mail;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.io.Closeable;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.dispatcher.StrutsRequestWrapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiUtil
{
    /**
     * Class-wide logger; the helpers that catch exceptions report them here instead of rethrowing,
     * so a false, null or empty result often means a failure was logged.
     */
    private static Logger logger = Logger.getLogger(ApiUtil.class.getName());
    
    // HTTP 2xx Success
    public static final int STATUS_OK                   = 200;
    public static final int STATUS_CREATED              = 201;
    public static final int STATUS_ACCEPTED             = 202;
    public static final int STATUS_NOCONTENT            = 204;
    // HTTP 3xx Redirection
    public static final int STATUS_MOVEDPERMANENTLY     = 301;
    public static final int STATUS_FOUND                = 302;
    public static final int STATUS_SEEOTHER             = 303;
    public static final int STATUS_NOTMODIFIED          = 304;
    public static final int STATUS_TEMPORARYREDIRECTED  = 307;
    // HTTP 4xx Client errors
    public static final int STATUS_BADREQUEST           = 400;
    public static final int STATUS_UNAUTHORIZED         = 401;
    public static final int STATUS_FORBIDDEN            = 403;
    public static final int STATUS_NOTFOUND             = 404;
    public static final int STATUS_METHODNOTALLOWED     = 405;
    public static final int STATUS_NOTACCEPTABLE        = 406;
    public static final int STATUS_PRECONDITIONFAILED   = 412;
    public static final int STATUS_UNSUPPORTEDMEDIATYPE = 415;
    // HTTP 5xx Server errors
    public static final int STATUS_INTERNALSERVERERROR  = 500;
    public static final int STATUS_NOTIMPLEMENTED       = 501;
    public static final String ZC_CHECKED               = "zc_checked";
    public static final String ZC_UNCHECKED             = "zc_unchecked";

    //HTTPMETHODS
    public static final String HTTPMETHOD_GET           = "GET";
    public static final String HTTPMETHOD_POST          = "POST";
    public static final String HTTPMETHOD_PUT           = "PUT";
    public static final String HTTPMETHOD_PATCH         = "PATCH";
    public static final String HTTPMETHOD_DELETE        = "DELETE";
    public static final String HTTPMETHOD_OPTIONS       = "OPTIONS";
    public static final String HTTPMETHOD_HEAD          = "HEAD";


    //RequestBody Keys
    public static final String REQUESTBODY_META_ID      = "ID";
    public static final String REQUESTBODY_DATA         = "data";
    public static final String REQUESTBODY_RESPONSE     = "response";
    public static final String REQUESTBODY_CRITERIA     = "criteria";
    
    //construct responses
    public static final int SUCCESS_RESPONSE            = 3000;
    public static final int CRITERITA_ERROR             = 3001;
    public static final int ARRAY_RESPONSE              = 3001;
    public static final int OBJECT_RESPONSE             = 3002;
    public static final int LIMIT_ERROR                 = 3003;
    public static final int ERROR_RESPONSE              = 3200;
    
    /**
     * Patterns for SimpleDateFormat: the DB forms are year-first, the RETURN forms are day-first
     * with a short month name; getAppInfo formats its dates with RETURN_DATE_FORMAT, giving values
     * like 10-Jan-2020.
     */
    public static final String RETURN_DATE_DB_FORMAT    = "yyyy-MM-dd";
    public static final String RETURN_DATE_DB_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String RETURN_DATE_FORMAT       = "dd-MMM-yyyy";
    public static final String RETURN_DATE_TIME_FORMAT  = "dd-MMM-yyyy HH:mm:ss";
    public static final String OPENURL                  = "openurl";
    public static final String MESSAGE                  = "message";
    public static final String TASK                     = "task";
    public static final String RESULT                   = "result";

    /**
     * One shared logging helper created when the class loads; being static final, every caller
     * uses the same instance.
     */
    public static final ApiLoggingUtil API_LOGGING_UTIL = new ApiLoggingUtilImpl();

    /**
     * Delegates with ignoreZIAType false, so a field flagged as a Zia field is mapped by its Zia
     * type before its component type is considered.
     */
    public static int getFieldApiConstantsType(ZCFormField formField)
    {
        return getFieldApiConstantsType(formField,false);
    }

    /**
     * Translates a form field's internal component type into the type number the API reports. If
     * ignoreZIAType is false and the field is a Zia field, Zia types 1 to 5 return early; any
     * other Zia type falls through to the component switch. Component types with no case return 0,
     * while types 39 and 46 to 49 that are neither auto-render nor datasource-option link fields,
     * and type 41, break out of the switch and return 43.
     */
    public static int getFieldApiConstantsType(ZCFormField formField, boolean ignoreZIAType)
    {
        if(!ignoreZIAType && formField.isZiaField()){

            // Zia types pair up as 1 to 39, 2 to 38, 3 to 37, 4 to 35 and 5 to 36, so the result
            // is not a simple offset of the input.
            switch(formField.getZiaType()) {
                case 1:
                    return 39;
                case 2:
                    return 38;
                case 3:
                    return 37;
                case 4:
                    return 35;
                case 5:
                    return 36;
            }
        }
        // Each case either returns a fixed number, consults the display type or field flags first,
        // or breaks to the 43 fallback after the switch.
        switch(formField.getComponentType().getIntValue()){
            case 1:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                // Component type 5 splits on display type: display type 19 reports 6, any other
                // display type reports 5.
                return (formField.getDisplayType() == (19) ? 6 : 5);// No I18N for display type 19
            case 6:
                return 8;
            case 7:
                return 7;
            case 8:
                return 27;
            case 9:
                return 16;
            case 10:
                return 10;
            case 11:
                return 34;
            // Types 12 and 29 share one branch: display type 101 or 1101 gives 13; otherwise
            // isIntegrationField is tested before isIntegField, so a field for which both hold
            // reports 31, not 22, and a field with neither reports 12.
            case 12:
            case 29:
                int displayType = formField.getDisplayType();
                if(displayType == (101) || displayType == (1101)) // No I18N for display type 101, 1101
                {
                    return 13;
                }
                else
                {
                    if(formField.isIntegrationField())
                    {
                        return 31;
                    }
                    if(formField.isIntegField()) {
                        return 22;
                    }
                    return 12;
                }
            case 13:
                // The subform test comes before the display type test, so a subform whose display
                // type is 103 still reports 21 rather than 15.
                if (formField.isSubForm()) {
                    return 21;
                }
                int multiDisplayType = formField.getDisplayType();
                if(multiDisplayType == (103)){ //No I18N
                    return 15;
                }
                else
                {
                    return 14;
                }
            case 14:
                return 24;
            case 15 : 
                return 20;
            case 18:
                return 19;
            case 20:
                return 18;
            case 21:
                return 17;
            case 22:
                return 11;
            case 24:
                return 4;
            // Component type 25 reports 22, the same number an integ field of type 12 or 29
            // reports, so the API number alone cannot tell these apart.
            case 25:
                return 22;
            case 26:
                return 23;
            case 30:
                return 26;
            case 31:
                return 9;
            case 33:
                return 29;
            case 34: 
                return 30;
            case 35:
                return 28;
            case 36:
                return 25;
            case 39:
            case 46:
            case 47:
            case 48:
            case 49:
                // The auto-render test runs first; a field that is both an auto-render field and a
                // datasource-option link field reports 41.
                if(ZCFormFieldWrapper.getInstance(formField).isARField()) // auto render record field
                {
                    return 41;
                }
                else if(ZCFormFieldWrapper.isDatasourceOptionsLinkField(formField))
                {
                    return 42;
                }
                // Neither flag set: break instead of return, which leads to the 43 after the
                // switch.
                break;
            case 41:
                // Type 41 has an empty body and also ends at the 43 fallback.
                break;
            case 42:
                return 44;
            case 43: 
                return 46;
            case 44: 
                return 45;
            case 137:
                return 32;
            case 138:
                return 33;
            // Any component type not listed reports 0, which differs from the 43 used for types
            // 39, 41 and 46 to 49.
            default:
                return 0;
        }
        // Reached only through the break statements inside the switch.
        return 43;
    }

    /**
     * Maps internal view type codes to API view numbers. Several inputs collapse onto one output:
     * 4 and 6 both give 6, 5 and 8 both give 8; 15 gives 10, 16 gives 4, 20 gives 5, 1 to 3, 7 and
     * 9 map to themselves, and any other code gives 0.
     */
    public static int getViewApiConstantsType(int viewType)
    {
        switch(viewType)
        {
            case 1 :
                return 1;
            case 2 :
                return 2;
            case 3 :
                return 3;
            case 4 :
                return 6;
            case 5 :
                return 8;
            case 6 :
                return 6;
            case 7 :
                return 7;
            case 8 :
                return 8;
            case 9 :
                return 9;
            case 15 :
                return 10;
            case 16 :
                return 4;
            case 20 :
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Reads application property 150 from cached metadata. A missing property counts as enabled,
     * so an app reports true until updateApplicationApiStatus stores a value; a stored value goes
     * through Boolean.parseBoolean, so anything other than "true" in any case reads as false.
     * Exceptions from the application lookup propagate to the caller.
     */
    public static boolean getApplicationApiStatus(Long applicationId) throws Exception {
        Application_Properties property = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getApplicationProperty(150);
        return (property == null || (Boolean.parseBoolean(property.getValue())));
    }

    /**
     * Upserts property 150 for one application: fetches the matching Application_Properties rows,
     * adds a row when none exists or updates the existing one, then persists the data object with
     * one update call. A DataAccessException is logged and returns false; other runtime
     * exceptions, such as a null apiStatus reaching toString, are not caught here.
     */
    public static boolean updateApplicationApiStatus(Long applicationId, Boolean apiStatus) {
        Persistence pers = AppCreatorUtil.getPersistence();
        DataObject dobj;
        Row propsRow;
        try {
            Criteria criteria = new Criteria(new Column("Application_Properties", "APPLICATION_ID"), applicationId, 0);
            // The two conditions are ANDed so the fetch targets just this application's property
            // 150 row.
            criteria = criteria.and(new Criteria(new Column("Application_Properties", "PROPERTY"), 150, 0));

            dobj = pers.get("Application_Properties", criteria);
            // A null row means the property was never stored, which sends control to the insert
            // branch below.
            propsRow = dobj.getRow("Application_Properties");
            if (propsRow == null) {
                propsRow = new Row("Application_Properties");
                propsRow.set("APPLICATION_ID", applicationId);
                propsRow.set("PROPERTY", 150);
                // The Boolean is stored in its string form, "true" or "false", which
                // getApplicationApiStatus parses back.
                propsRow.set("VALUE", apiStatus.toString());
                dobj.addRow(propsRow);
            } else {
                propsRow.set("VALUE", apiStatus.toString());
                dobj.updateRow(propsRow);
            }
            // One update call persists either the newly added row or the modified one.
            pers.update(dobj);
            return true;
        }
        catch (DataAccessException e) {
            logger.log(Level.SEVERE, e.getMessage());
            return false;
        }
    }
    
    /**
     * Checks and increments the developer API counter for the current user execution context. With
     * an appLinkName attribute the limit object uses the no-argument constructor, without one it
     * is built with argument 1. The counter is persisted whether or not the limit was hit. Any
     * exception is logged and the result keeps the value already assigned, so a failure while
     * logging an over-limit hit, such as a missing sharedBy attribute, still returns true.
     */
    public static boolean isDeveloperAPILimitReached(HttpServletRequest request)
    {
        boolean isDeveloperLimitReached = false;
        UserExecutionDetails userExecutionDetails = CreatorUserExecutionDetailsImpl.getInstance();
        try
        {
            // The attribute is cast to String; a value of another type throws ClassCastException,
            // which the catch below logs, returning false.
            String appLinkName = request.getAttribute("appLinkName") != null ? (String)request.getAttribute("appLinkName") : null;
            ExecutionLimit developerAPILimit = (appLinkName != null) ?  new ExecutionLimit() : new ExecutionLimit(1);
            isDeveloperLimitReached = developerAPILimit.checkAndIncrementTaskLimit(userExecutionDetails, WorkEngineUtil.ResettingLimit.DEV_API);
            // Persisting right after the check keeps the increment even if the logging steps that
            // follow fail.
            developerAPILimit.persistTaskExecLimit();

            if(isDeveloperLimitReached)
            {
                // sharedBy is parsed just for the log line and must be a numeric String attribute
                // on the over-limit path.
                long scopeID = Long.parseLong((String)request.getAttribute("sharedBy")); // No I18N
                TaskDetails taskDetails = developerAPILimit.getTaskDetails(userExecutionDetails,WorkEngineUtil.ResettingLimit.DEV_API);
                logger.log(Level.SEVERE,"[Developer API USAGE Limit] - SCOPEID : {0} MAX-LIMIT : {1} OVER-COUNT : {2}  : APP_LINKNAME : {3}",new Object[]{scopeID,taskDetails.getMaxCount(),taskDetails.getOvrCount(), appLinkName});// No I18N
            }
            else
            {
                logger.log(Level.SEVERE,"::: Developer API count Incremented :::");// No I18N
            }
        }
        catch(Exception ex)
        {
            logger.log(Level.SEVERE,"Exception while increasing limit  for Creator API :: "+request.getRequestURI(),ex);
        }
        return isDeveloperLimitReached;
    } 

    /**
     * Same flow as isDeveloperAPILimitReached for the CUSTOM_API counter, except the limit is
     * built with argument 0 whatever the request holds, and nothing is logged when under the
     * limit. Exceptions are logged, and the value assigned before the failure is returned.
     */
    public static boolean isCustomAPILimitReached(HttpServletRequest request)
    {
        boolean isCustomAPILimitReached = false;
        UserExecutionDetails userExecutionDetails = CreatorUserExecutionDetailsImpl.getInstance();
        try
        {
            ExecutionLimit customAPILimit = new ExecutionLimit(0);
            isCustomAPILimitReached = customAPILimit.checkAndIncrementTaskLimit(userExecutionDetails,WorkEngineUtil.ResettingLimit.CUSTOM_API);
            // Persisted before the over-limit logging so a failure there cannot drop the
            // increment.
            customAPILimit.persistTaskExecLimit();

            if(isCustomAPILimitReached)
            {
                long scopeID = Long.parseLong((String)request.getAttribute("sharedBy")); // No I18N
                TaskDetails taskDetails = customAPILimit.getTaskDetails(userExecutionDetails,WorkEngineUtil.ResettingLimit.CUSTOM_API);
                logger.log(Level.SEVERE,"[Custom API USAGE Limit] - SCOPEID : {0} MAX-LIMIT : {1} OVER-COUNT : {2}  : ",new Object[]{scopeID,taskDetails.getMaxCount(),taskDetails.getOvrCount()});// No I18N
            }
        }
        catch(Exception ex)
        {
            logger.log(Level.SEVERE,"Exception while increasing limit  for Creator API :: "+request.getRequestURI(),ex);
        }
        return isCustomAPILimitReached;
    }

    /**
     * Decides whether the request comes from an internal agent. It parses sharedBy as the scope
     * id, tags instrumentation custom fields for the request, and looks up the plan record for
     * that space. Only when no plan record is present are the User-Agent and AGENT-TYPE headers
     * tested against the known agent set, followed by three flags from the agent type checklist. A
     * present plan record, an unparseable sharedBy or any other exception gives false.
     */
    public static boolean isCreatorAgentRequest(HttpServletRequest request)
    {
        boolean isCreatorAgentRequest = false;
        try
        {
            Long scopeID = Long.valueOf((String)request.getAttribute("sharedBy")); // No I18N
            // Instrumentation tagging happens before the plan check, so it runs for every request
            // whose sharedBy parses, agent or not.
            CreatorInstrumentManager.getInstance().setCustomFields(request, scopeID, null, null);
            ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstanceForSpaceId(scopeID);
            
            if(!zuidVsPlanNew.isPresent())
            {
                // Short-circuit OR: the header tests run first, and the checklist is fetched again
                // for each flag that gets evaluated.
                isCreatorAgentRequest = DataModelConstants.CreatorAgentsUserAgent.USERAGENTS.contains(request.getHeader("User-Agent")) ||
                                            DataModelConstants.CreatorAgentsUserAgent.USERAGENTS.contains(request.getHeader("AGENT-TYPE")) ||
                                            IntegrationServiceAgentTypeHandler.getAgentTypeCheckList().isZohoSheet2App ||
                                            IntegrationServiceAgentTypeHandler.getAgentTypeCheckList().isInternalUserAgent ||
                                            IntegrationServiceAgentTypeHandler.getAgentTypeCheckList().isMicroserviceUserAgent;
    
            }
        }
        catch(Exception ex)
        {
            logger.log(Level.SEVERE,"Exception while checking Agent Type :: "+request.getRequestURI(),ex);
        }
        return isCreatorAgentRequest;
    }

    /**
     * Walks the application's approval entities and returns true at the first match. With
     * permissionModel set, access to the approval's form through isPageComponentShared is enough.
     * Failing that, an approval with any associated form components returns true outright; only an
     * approval with none is checked for the user id or role id being involved. No approvals, or
     * any exception, gives false.
     */
    public static boolean isApprover(ZCApplication app, Long userId, Long roleId, boolean permissionModel, String loginUserZuid) throws Exception
    {
        try
        {
            Iterator<Approval> approvals = app.getAppComponentsDetails().getApprovalEntities();
            while(approvals.hasNext())
            {
                Approval approvalEntity = approvals.next();
                if(permissionModel)
                {
                    // A false share result does not skip the entity; control falls through to the
                    // association and involvement checks below.
                    if(isPageComponentShared(approvalEntity.getFormId(), loginUserZuid, app.getApplicationId()))
                    {
                        return true;
                    }
                }
                ZCApproval approval = MetaManagerBeanImpl.getInstance().getApproval(approvalEntity.getApprovalId());
                Set<Long> formComps = approval.getAllAssociatedFormComponentIds();
                // A non-empty associated form set returns true before the user and role are ever
                // checked.
                if(formComps.size() != 0)
                {
                    return true;
                }
                else
                {
                    if(approval.isUserInvloved(userId) || approval.isUserInvloved(roleId))
                    {
                        return true;
                    }
                }
            }
            return false;
        }
        catch (Exception e)
        {
            logger.log(Level.SEVERE, "Exception in isApprover flow", e);
            return false;
        }
    }

    /**
     * Builds the client-side rule list for a form. For each workflow of the form with status 1,
     * each group becomes one JSON object holding its condition script, the fields that condition
     * uses, an execute_on event and the tasks whose type is in WorkflowUtil.clientTasks. Groups
     * left with no client tasks are dropped. An APIV2Exception propagates to the caller; any other
     * exception replaces the whole result with an empty array.
     */
    public static JSONArray getRulesJSON(ZCForm form, int formAccessType, long sharedBy) throws APIV2Exception {
        JSONArray obj = new JSONArray();
        try{
            Iterator<App_Workflows> workflows = form.getApplication().getWorkflows(form.getFormId());

            while(workflows.hasNext())
            {
                App_Workflows workflowEnt = workflows.next();
                ZCWorkflows workflow = form.getApplication().getWorkflow(workflowEnt.getLinkName());

                // A workflow with any other status is skipped along with all its groups.
                if(workflow.getStatus() != 1){
                    continue;
                }

                Iterator<App_Workflow_Groups> groupsItr = workflow.getGroups();
                while(groupsItr.hasNext())
                {
                    JSONObject groupMap = new JSONObject();
                    App_Workflow_Groups group = groupsItr.next();

                    JSONArray actionList = new JSONArray();

                    Iterator<App_Workflow_Actions> actionsItr = workflow.getActions(group.getGroupId());
                    while(actionsItr.hasNext())
                    {
                        JSONObject actionMap = new JSONObject();

                        App_Workflow_Actions action = actionsItr.next();
                        int actionType = action.getType();

                        // Non-client task types are filtered out before their configs are parsed,
                        // so those configs are never read.
                        if(!WorkflowUtil.clientTasks.contains(actionType)){
                            continue;
                        }

                        actionMap.put("task_type", action.getType());

                        JSONObject actionConfig = new JSONObject();
                        if(action.getConfig() != null)
                        {
                            // The stored config string is parsed into JSON; a null config leaves
                            // an empty object, which revertTaskConfig still receives.
                            actionConfig = new JSONObject(action.getConfig());
                        }

                        // The returned object replaces actionConfig, so the later checks and the
                        // emitted task_config use the reverted version.
                        actionConfig = ZohoCreatorUtil.revertTaskConfig(form, actionConfig, action.getType());

                        // logging custom fields and attributes for composite sub field set value task in mobile client
                        try
                        {
                            // This block mostly logs. It throws in one case: a task of type 14
                            // from a mobile agent whose app version is below the platform
                            // threshold, when any FIELDS entry names a composite subfield, that
                            // is, contains a dot.
                            HttpServletRequest request = SecurityUtil.getCurrentRequest();
                            String agentType = request.getHeader("AGENT-TYPE");

                            if(actionType == 14 && isMobileAgent(agentType))
                            {
                                HashMap<String,String> device_info = AppCreatorUtil.getDeviceInfo(request.getHeader("zc_device_info"));
                                boolean isPortal = request.getAttribute("isPortal") != null ? (boolean)request.getAttribute("isPortal") : false;
                                // An empty device-info map means not code-signed; otherwise the
                                // codesignedapp entry is parsed, and a missing entry reads as
                                // false.
                                boolean isCodeSignedApp = device_info.isEmpty() ? false : Boolean.parseBoolean(device_info.get("codesignedapp"));
                                // os must be numeric; a missing entry throws
                                // NumberFormatException, which the generic catch below logs, and
                                // the version check is skipped for this task.
                                int os = Integer.parseInt(device_info.get("os")); // No I18N
                                String appversion = device_info.get("appversion") != null ? device_info.get("appversion") : ""; // No I18N
                                // versionCompare returns 2 when the threshold is the greater
                                // version, so this is true for the Android agents below 6.12.4;
                                // for example "6.12.3" gives 2 and "6.12.4" gives 0. An empty
                                // appversion is padded to ".0.0", splits into two zeros and also
                                // compares as older.
                                boolean hasCompositeSubFieldProperty = ((agentType.equals("ZohoCreator - Android") || agentType.equals("CreatorPortalApp - Android")) && versionCompare(appversion,"6.12.4") == 2) ? true : false;
                                // The iOS agents use threshold 6.14.4; a true result from the
                                // Android test is kept.
                                hasCompositeSubFieldProperty = hasCompositeSubFieldProperty ? true : ((agentType.equals("ZohoCreator - IOS") || agentType.equals("CreatorPortalApp - IOS")) && versionCompare(appversion,"6.14.4") == 2) ? true : false;

                                // FIELDS must be a JSONArray of strings; any other shape throws
                                // and ends in the generic catch, which only logs.
                                JSONArray fieldsArray = (JSONArray)actionConfig.get("FIELDS");
                                String fieldLinkName;

                                for(int counter=0;counter<fieldsArray.length();counter++)
                                {
                                    fieldLinkName = (String)fieldsArray.get(counter);

                                    if(fieldLinkName.contains("."))
                                    {
                                        logger.log(Level.SEVERE,"Composite subfield set value task for field {0}:::: common-subfield-property={1};portal={2};codesignedapp={3};os={4};appversion={5};agent-type:{6}",new Object[]{fieldLinkName,""+FeatureUtil.isFeatureEnabled(70),""+isPortal,""+isCodeSignedApp,""+os,appversion,agentType});

                                        if(hasCompositeSubFieldProperty)
                                        {
                                            // Thrown on the first dotted field, so later fields in
                                            // the same task are neither logged nor checked.
                                            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_COMPOSITE_FIELD_APP_VERSION);
                                        }
                                    }
                                }
                            }
                        }
                        catch(APIV2Exception ex)
                        {
                            // Rethrown so the version error reaches the caller instead of the
                            // logging-only catch below.
                            throw ex;
                        }
                        catch(Exception ex)
                        {
                            // Other failures in this block are logged only; the task is still
                            // added to the group.
                            logger.log(Level.SEVERE,"Exception in logging rules for composite subfield",ex);
                        }
                        
                        //Converting composite subfield linkname to the mapped subfield
                        if(actionType == 14 && !FeatureUtil.isFeatureEnabled(70))
                        {
                            // With feature 70 off, dotted composite subfield names in this task
                            // config are rewritten to the part after the dot before being emitted.
                            formatCompositeFieldsInActionConfig(actionConfig);
                        }

                        actionMap.put("task_config", actionConfig);

                        actionList.put(actionMap);
                    }

                    // Groups with no client tasks are left out so the client never receives a
                    // group without tasks.
                    if(actionList.length() == 0)
                    {
                        continue;
                    }

                    if(group.getCriteriaId() != null)
                    {
                        // The group's criteria id is rendered back to script text, and
                        // CriteriaObject parses that text to list the fields it refers to.
                        String conditionString = DelugeScriptHandler.getRenderScript(group.getCriteriaId(),form.getApplicationId()).getScript();
                        groupMap.put("condition", conditionString);

                        CriteriaObject cobj = new CriteriaObject(conditionString);
                        groupMap.put("condition_fields", new JSONArray(cobj.getCriteriaComponentList().toString()));
                        // Event type 4 is reported as 3; every other event type passes through,
                        // the same rule as the no-criteria branch below.
                        groupMap.put("execute_on", workflow.getEventType() == 4 ? 3 : workflow.getEventType());
                    }
                    else{
                        // Without criteria the condition keys are still present, as an empty
                        // string and an empty array, so clients can read them without checking.
                        groupMap.put("condition", "");
                        groupMap.put("condition_fields", new JSONArray());
                        groupMap.put("execute_on", workflow.getEventType() == 4 ? 3 : workflow.getEventType());
                    }

                    groupMap.put("tasks", actionList);
                    obj.put(groupMap);
                }
            }
        }catch (APIV2Exception ex){
            throw ex;
        }catch (Exception e){
            // Groups already built are discarded; the caller gets an empty array.
            logger.log(Level.SEVERE, "Exception for RULE AND WORKFLOW BUILDER : " + e.getMessage(), e);
            return new JSONArray();
        }

        return obj;
    }

    /**
     * Online form: delegates with isOffline false, so the result holds label names.
     */
    public static JSONArray getDynamicLookupComponents(ZCFormField field) throws Exception {
        return getDynamicLookupComponents(field, false);
    }

    /**
     * Finds the form components that a field's select-criteria workflow refers to. The query joins
     * Form_Select_Criteria_Workflow to WF_In_File_ModuleComp on FILE_ID, then to Form_Component on
     * the module component id, filtered by the field's component id and by FORM_ID, and reads
     * through the cache persistence. Offline mode returns FORM_COMPONENT_ID values as Longs;
     * online mode returns LABEL_NAME strings. A null isOffline throws when it is unboxed.
     */
    public static JSONArray getDynamicLookupComponents(ZCFormField field, Boolean isOffline) throws Exception {
        JSONArray lookupFields = new JSONArray();

        SelectQuery query = null;
        query = new SelectQueryImpl(new Table("Form_Select_Criteria_Workflow"));

        query.addJoin(new Join("Form_Select_Criteria_Workflow",
                "WF_In_File_ModuleComp",
                new String[]{"FILE_ID"},
                new String[]{"FILE_ID"}, 1));

        query.addJoin(new Join("WF_In_File_ModuleComp",
                "Form_Component",
                new String[]{"MODULE_COMPONENT_ID"},
                new String[]{"FORM_COMPONENT_ID"}, 1));

        // The component id is compared by the string form of the Long.
        Criteria crit = new Criteria(new Column("Form_Select_Criteria_Workflow","FORM_COMPONENT_ID"),field.getFormComponentId().toString(),0);
        if(isOffline) {
            // Offline builds the FORM_ID condition through ZCCriteria with operator 1 and online
            // through a plain Criteria with operator 0, so the two modes may select different
            // component sets.
            crit = crit.and(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), field.getForm().getFormId(), 1));    // No I18N
        }else{
            crit = crit.and(new Criteria(new Column("Form_Component", "FORM_ID"), field.getForm().getFormId(), 0));    // No I18N
        }
        query.setCriteria(crit);

        query.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
        query.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));

        // Only the two selected Form_Component columns are populated on the rows read below.
        DataObject data = MetaManagerBeanImpl.getCachePersistence().get(query);
        Iterator<Row> rows = data.getRows("Form_Component");
        if(isOffline){
            while(rows.hasNext()){
                Row row = rows.next();
                Long formcompid = (Long)row.get("FORM_COMPONENT_ID");
                lookupFields.put(formcompid);
            }
        }else{
            while(rows.hasNext()){
                Row row = rows.next();
                String labelName = (String) row.get("LABEL_NAME");   // No I18N
                lookupFields.put(labelName);
            }
        }

        return lookupFields;
    }

    /**
     * Adds key and value to object unless the value is a default: false, an empty string, an empty
     * array, a description object whose type equals Integer 0, a column_layout equal to 1, or an
     * empty user_input object. For example ("column_layout", 2) is written and ("column_layout",
     * 1) is not. Equality uses Object.equals, so a description type held as Long 0 does not match
     * and the object is kept.
     */
    public static void checkAndSkipDefaultMeta(String key, Object value, JSONObject object) throws JSONException {
        if(value instanceof Boolean){
            if(!(Boolean)value){
                return;
            }
        }
        if(value instanceof String){
            if("".equals(value)){
                return;
            }
        }
        if(value instanceof JSONArray){
            if(((JSONArray) value).length() == 0){
                return;
            }
        }
        // A description value that is not a JSONObject throws ClassCastException here, and one
        // without a type key throws JSONException.
        if("description".equals(key) && ((JSONObject)value).get("type").equals(0)){
            return;
        }
        if("column_layout".equals(key) && value.equals(1)){
            return;
        }
        if(value instanceof JSONObject && "user_input".equals(key) && ((JSONObject) value).length() == 0){
            return;
        }


        object.put(key, value);
    }

    /**
     * Throws APIV2Exception when the link name is not a field of the form. A dotted name such as
     * "sub.field" needs "sub" to be a subform or lookup field on form, and "field" to exist on the
     * form that field refers to. A name with more than one dot, such as "a.b.c", sets the inner
     * name to an empty string and checks that against the referenced form.
     */
    public static void validateField(ZCForm form,String fieldLinkName) throws Exception {
        if(fieldLinkName.contains("."))
        {
            String[] linkNames = fieldLinkName.split("\\.");
            String subFormLinkName = linkNames[0];
            String subFormFieldLinkName = (linkNames.length == 2) ? linkNames[1] : "";
            // A null first lookup short-circuits before isSubForm is called, so unknown names
            // report INVALID_SUBFORM_FIELD_ERROR rather than throwing NullPointerException.
            if(form.getFormField(subFormLinkName) == null || (!form.getFormField(subFormLinkName).isSubForm() && !form.getFormField(subFormLinkName).isLookupField()))
            {
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_SUBFORM_FIELD_ERROR,subFormLinkName);
            }
            else if(form.getFormField(subFormLinkName).getRefForm().getFormField(subFormFieldLinkName) == null)
            {
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_FORM_FIELD_ERROR,subFormFieldLinkName);
            }
        }
        else if(form.getFormField(fieldLinkName) == null)
        {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_FORM_FIELD_ERROR,fieldLinkName);
        }
    }

    /**
     * Membership test against the API user agent set; getRulesJSON uses it to gate the composite
     * subfield version check.
     */
    public static boolean isMobileAgent(String agentType) {
        return DataModelConstants.CreatorAgentsUserAgent.APIUSERAGENTS.contains(agentType);
    }

    // Gets the actual file path from the component value of upload type fields
    public static String getActualFilePath(String value, ZCFormField formField) throws JSONException {
        // Image and signature values are expected to contain markup; the text after "image/" up to
        // the next double quote is kept, and a value without "image/" is returned unchanged. If
        // "image/" is present but no later quote follows, substring throws
        // StringIndexOutOfBoundsException. Types not listed pass through unchanged.
        switch(formField.getComponentType()) {

            case IMAGE:
            case SIGNATURE:

                if(value.indexOf("image/") != -1) {

                    value = value.substring(value.indexOf("image/") + 6);
                    value = value.substring(0, value.indexOf("\""));
                }
                break;

            case FILE_UPLOAD:
            case AUDIO:
            case VIDEO:

                if(value.lastIndexOf('/') != -1) {
                    // The substring starts at the last slash itself, so the result keeps it; for
                    // example "a/b/c.txt" becomes "/c.txt".
                    value = value.substring(value.lastIndexOf('/'), value.length());
                }
                break;
        }

        return value;
    }

    /**
     * Converts each element's string form to Long. A null array returns null and an empty array an
     * empty list. An element that does not parse, such as "12a" or 1.5, throws APIV2Exception with
     * INVALID_NUMBER_FORMAT_ERROR.
     */
    public static List<Long> getLongList(JSONArray jsonArray) throws Exception {
        if(jsonArray == null){
            return null;
        }
        List<Long> longList = new ArrayList<Long>();
        for(int i = 0; i < jsonArray.length(); ++i) {
            try
            {
                longList.add(Long.parseLong(jsonArray.get(i).toString())); //No I18N
            }
            catch(NumberFormatException e)
            {
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_NUMBER_FORMAT_ERROR);
            }
        }
        return  longList;
    }

    /**
     * Reverse conversion: null in, null out; a null element throws NullPointerException on
     * toString.
     */
    public static List<String> getStringList(List<Long> longList) {
        if(longList == null){
            return null;
        }
        List<String> stringList = new ArrayList<String>();
        for(Long longValue : longList) {
            stringList.add(longValue.toString());
        }
        return stringList;
    }

    /**
     * True for exactly the seven codes listed; the order of the tests does not affect the result.
     */
    public static boolean isUploadTypeFields(int fieldType)
    {
        return fieldType == 20 || fieldType == 18 || 
                fieldType == 138 || fieldType == 137 ||
                fieldType == 36 || fieldType == 44 || 
                fieldType == 43;
    }
    
    /**
     * Builds the record-id criteria for a bulk update or delete. CommonUtil supplies the matching
     * primary keys: null raises INVALID_CRITERIA_ERROR and an empty list raises NO_DATA_AVAILABLE.
     * Up to 200 ids give a criteria on RECORD_LINK_ID with the id array and operator 8. Above 200
     * with applyUpdateDeleteLimit set, a shortened list is used and mainContext is marked as
     * having more records; without it, mainContext is marked as over the limit and null is
     * returned.
     */
    public static Criteria updateDeleteApiCriteria(ZCForm form,ZCView view,String criteriaStr,LiveUpdateContext mainContext,boolean applyUpdateDeleteLimit) throws APIV2Exception
    {
        Criteria criteria = null;
        List<Long> pkList = CommonUtil.getUpdateDeleteApiPkList(form, view,criteriaStr);
        if(pkList != null)
        {
            if(pkList.isEmpty())
            {
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_DATA_AVAILABLE);
            }
            int size = pkList.size();
            if(size <= 200)
            {
                Long[] idArray = pkList.toArray(new Long[pkList.size()]);
                criteria = ZCCriteria.get(new Column(form.getTableName(), "RECORD_LINK_ID"), idArray, 8); // No i18N li id
            }
            else if(size > 200 && applyUpdateDeleteLimit)
            {
                // subList(0, size - 1) drops the last id, so 201 ids leave 200 in the criteria.
                pkList = pkList.subList(0, pkList.size()-1);
                Long[] idArray = pkList.toArray(new Long[pkList.size()]);
                criteria = ZCCriteria.get(new Column(form.getTableName(), "RECORD_LINK_ID"), idArray, 8); // No i18N li id
                mainContext.setHasMoreRecords(true);
            }
            else
            {
                // No criteria is built in this branch; the caller must read the context flag to
                // learn why null came back.
                mainContext.setApiRecordLimitExceeded(true);
            }
        }
        else
        {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_CRITERIA_ERROR);
        }
        return criteria;
    }
    
    /**
     * Resolves the login user from the zuid, builds an AuthModel for that user in the application,
     * then checks access by what kind of component the id names: form access for forms, record
     * view permission for views or reports, page access for pages. An id of none of these kinds
     * gives false, and so does a non-numeric zuid or any lookup failure, which is logged at INFO.
     */
    public static boolean isPageComponentShared(Long pageCompId, String loginUserZuid, Long appID)
    {
        try
        {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
            Long loginUserId = zcAccountUser.getUserIdFromZuid(Long.parseLong(loginUserZuid));
            String loginEmailId = zcAccountUser.getEmailFromZuid(Long.parseLong(loginUserZuid));
            AuthModelContext authModelContext = new AuthModelContext(loginUserId, Long.valueOf(Long.parseLong(loginUserZuid)), loginEmailId);
            AuthModel authModel = AuthModel.getInstance(appID, authModelContext);
            ZCApplication app = mmb.getApplication(appID);
            AppComponentsMeta appComponentsMeta = app.getAppComponentsDetails();
            
            if (appComponentsMeta.isForm(pageCompId)) //Form Component
            {
                return authModel.isFormAccessible(pageCompId);
            }
            else if (appComponentsMeta.isView(pageCompId) || appComponentsMeta.isReport(pageCompId))
            {
                return authModel.isViewRecordAllowed(pageCompId);
            }
            else if (appComponentsMeta.isPage(pageCompId)) //Page
            {
                return authModel.isPageAccessible(pageCompId);
            }
        }
        catch(Exception ex)
        {
            logger.log(Level.INFO, ex.getMessage(), ex);
        }
        return false;
    }    
    
    /**
     * Lowercase two-letter region codes mapped to dialing prefixes with a leading "+", filled once
     * by the static block below. It is a plain HashMap shared by all callers. Several codes share
     * a prefix, for example "us", "ca", "do" and "pr" all map to "+1", so looking up a code from a
     * prefix is not unique.
     */
    public static final Map<String, String> COUNTRIES = new HashMap<String, String>();

    static {
        COUNTRIES.put("af", "+93");
        COUNTRIES.put("al", "+355");
        COUNTRIES.put("dz", "+213");
        COUNTRIES.put("as", "+1684");
        COUNTRIES.put("ad", "+376");
        COUNTRIES.put("ao", "+244");
        COUNTRIES.put("ai", "+1264");
        COUNTRIES.put("ag", "+1268");
        COUNTRIES.put("ar", "+54");
        COUNTRIES.put("am", "+374");
        COUNTRIES.put("aw", "+297");
        COUNTRIES.put("au", "+61");
        COUNTRIES.put("at", "+43");
        COUNTRIES.put("az", "+994");
        COUNTRIES.put("bs", "+1242");
        COUNTRIES.put("bh", "+973");
        COUNTRIES.put("bd", "+880");
        COUNTRIES.put("bb", "+1246");
        COUNTRIES.put("by", "+375");
        COUNTRIES.put("be", "+32");
        COUNTRIES.put("bz", "+501");
        COUNTRIES.put("bj", "+229");
        COUNTRIES.put("bm", "+1441");
        COUNTRIES.put("bt", "+975");
        COUNTRIES.put("bo", "+591");
        COUNTRIES.put("ba", "+387");
        COUNTRIES.put("bw", "+267");
        COUNTRIES.put("br", "+55");
        COUNTRIES.put("io", "+246");
        COUNTRIES.put("vg", "+1284");
        COUNTRIES.put("bn", "+673");
        COUNTRIES.put("bg", "+359");
        COUNTRIES.put("bf", "+226");
        COUNTRIES.put("bi", "+257");
        COUNTRIES.put("kh", "+855");
        COUNTRIES.put("cm", "+237");
        COUNTRIES.put("ca", "+1");
        COUNTRIES.put("cv", "+238");
        // "bq" and "cw" both map to "+599".
        COUNTRIES.put("bq", "+599");
        COUNTRIES.put("ky", "+1345");
        COUNTRIES.put("cf", "+236");
        COUNTRIES.put("td", "+235");
        COUNTRIES.put("cl", "+56");
        COUNTRIES.put("cn", "+86");
        // "cx" and "cc" reuse the "+61" of "au".
        COUNTRIES.put("cx", "+61");
        COUNTRIES.put("cc", "+61");
        COUNTRIES.put("co", "+57");
        COUNTRIES.put("km", "+269");
        COUNTRIES.put("cd", "+243");
        COUNTRIES.put("cg", "+242");
        COUNTRIES.put("ck", "+506");
        COUNTRIES.put("ci", "+225");
        COUNTRIES.put("hr", "+385");
        COUNTRIES.put("cu", "+53");
        COUNTRIES.put("cw", "+599");
        COUNTRIES.put("cy", "+357");
        COUNTRIES.put("cz", "+420");
        COUNTRIES.put("dk", "+45");
        COUNTRIES.put("dj", "+253");
        COUNTRIES.put("dm", "+1767");
        COUNTRIES.put("do", "+1");
        COUNTRIES.put("ec", "+593");
        COUNTRIES.put("eg", "+20");
        COUNTRIES.put("sv", "+503");
        COUNTRIES.put("gq", "+240");
        COUNTRIES.put("er", "+291");
        COUNTRIES.put("ee", "+372");
        COUNTRIES.put("et", "+251");
        COUNTRIES.put("fk", "+500");
        COUNTRIES.put("fo", "+298");
        COUNTRIES.put("fj", "+679");
        COUNTRIES.put("fi", "+358");
        COUNTRIES.put("fr", "+33");
        COUNTRIES.put("gf", "+594");
        COUNTRIES.put("pf", "+689");
        COUNTRIES.put("ga", "+241");
        COUNTRIES.put("gm", "+220");
        COUNTRIES.put("ge", "+995");
        COUNTRIES.put("de", "+49");
        COUNTRIES.put("gh", "+233");
        COUNTRIES.put("gi", "+350");
        COUNTRIES.put("gr", "+30");
        COUNTRIES.put("gl", "+299");
        COUNTRIES.put("gd", "+1473");
        COUNTRIES.put("gp", "+590");
        COUNTRIES.put("gu", "+1671");
        COUNTRIES.put("gt", "+502");
        // "gg", "im" and "je" share "+44" with "gb".
        COUNTRIES.put("gg", "+44");
        COUNTRIES.put("gn", "+224");
        COUNTRIES.put("gw", "+245");
        COUNTRIES.put("gy", "+592");
        COUNTRIES.put("ht", "+509");
        COUNTRIES.put("hn", "+504");
        COUNTRIES.put("hk", "+852");
        COUNTRIES.put("hu", "+36");
        COUNTRIES.put("is", "+354");
        COUNTRIES.put("in", "+91");
        COUNTRIES.put("id", "+62");
        COUNTRIES.put("ir", "+98");
        COUNTRIES.put("iq", "+964");
        COUNTRIES.put("ie", "+353");
        COUNTRIES.put("im", "+44");
        COUNTRIES.put("il", "+972");
        COUNTRIES.put("it", "+39");
        COUNTRIES.put("jm", "+1876");
        COUNTRIES.put("jp", "+81");
        COUNTRIES.put("je", "+44");
        COUNTRIES.put("jo", "+962");
        // "kz" and "ru" both map to "+7".
        COUNTRIES.put("kz", "+7");
        COUNTRIES.put("ke", "+254");
        COUNTRIES.put("ki", "+686");
        COUNTRIES.put("xk", "+383");
        COUNTRIES.put("kw", "+965");
        COUNTRIES.put("kg", "+996");
        COUNTRIES.put("la", "+856");
        COUNTRIES.put("lv", "+371");
        COUNTRIES.put("lb", "+961");
        COUNTRIES.put("ls", "+266");
        COUNTRIES.put("lr", "+231");
        COUNTRIES.put("ly", "+218");
        COUNTRIES.put("li", "+423");
        COUNTRIES.put("lt", "+370");
        COUNTRIES.put("lu", "+352");
        COUNTRIES.put("mo", "+853");
        COUNTRIES.put("mk", "+389");
        COUNTRIES.put("mg", "+261");
        COUNTRIES.put("mw", "+265");
        COUNTRIES.put("my", "+60");
        COUNTRIES.put("mv", "+960");
        COUNTRIES.put("ml", "+223");
        COUNTRIES.put("mt", "+356");
        COUNTRIES.put("mh", "+692");
        COUNTRIES.put("mq", "+596");
        COUNTRIES.put("mr", "+222");
        COUNTRIES.put("mu", "+230");
        COUNTRIES.put("yt", "+262");
        COUNTRIES.put("mx", "+52");
        COUNTRIES.put("fm", "+691");
        COUNTRIES.put("md", "+373");
        COUNTRIES.put("mc", "+377");
        COUNTRIES.put("mn", "+976");
        COUNTRIES.put("me", "+382");
        COUNTRIES.put("ms", "+1664");
        COUNTRIES.put("ma", "+212");
        COUNTRIES.put("mz", "+258");
        COUNTRIES.put("mm", "+95");
        COUNTRIES.put("na", "+264");
        COUNTRIES.put("nr", "+674");
        COUNTRIES.put("np", "+977");
        COUNTRIES.put("nl", "+31");
        COUNTRIES.put("nc", "+687");
        COUNTRIES.put("nz", "+64");
        COUNTRIES.put("ni", "+505");
        COUNTRIES.put("ne", "+227");
        COUNTRIES.put("ng", "+234");
        COUNTRIES.put("nu", "+683");
        COUNTRIES.put("nf", "+672");
        COUNTRIES.put("kp", "+850");
        COUNTRIES.put("mp", "+1670");
        COUNTRIES.put("no", "+47");
        COUNTRIES.put("om", "+968");
        COUNTRIES.put("pk", "+92");
        COUNTRIES.put("pw", "+680");
        COUNTRIES.put("ps", "+970");
        COUNTRIES.put("pa", "+507");
        COUNTRIES.put("pg", "+675");
        COUNTRIES.put("py", "+595");
        COUNTRIES.put("pe", "+51");
        COUNTRIES.put("ph", "+63");
        COUNTRIES.put("pl", "+48");
        COUNTRIES.put("pt", "+351");
        COUNTRIES.put("pr", "+1");
        COUNTRIES.put("qa", "+974");
        COUNTRIES.put("re", "+262");
        COUNTRIES.put("ro", "+40");
        COUNTRIES.put("ru", "+7");
        COUNTRIES.put("rw", "+250");
        COUNTRIES.put("bl", "+590");
        COUNTRIES.put("sh", "+290");
        COUNTRIES.put("kn", "+1869");
        COUNTRIES.put("lc", "+1758");
        COUNTRIES.put("mf", "+590");
        COUNTRIES.put("pm", "+508");
        COUNTRIES.put("vc", "+1784");
        COUNTRIES.put("ws", "+685");
        COUNTRIES.put("sm", "+378");
        COUNTRIES.put("st", "+239");
        COUNTRIES.put("sa", "+966");
        COUNTRIES.put("sn", "+221");
        COUNTRIES.put("rs", "+381");
        COUNTRIES.put("sc", "+248");
        COUNTRIES.put("sl", "+232");
        COUNTRIES.put("sg", "+65");
        COUNTRIES.put("sx", "+1721");
        COUNTRIES.put("sk", "+421");
        COUNTRIES.put("si", "+386");
        COUNTRIES.put("sb", "+677");
        COUNTRIES.put("so", "+252");
        COUNTRIES.put("za", "+27");
        COUNTRIES.put("kr", "+82");
        COUNTRIES.put("ss", "+211");
        COUNTRIES.put("es", "+34");
        COUNTRIES.put("lk", "+94");
        COUNTRIES.put("sd", "+249");
        COUNTRIES.put("sr", "+597");
        COUNTRIES.put("sj", "+47");
        COUNTRIES.put("sz", "+268");
        COUNTRIES.put("se", "+46");
        COUNTRIES.put("ch", "+41");
        COUNTRIES.put("sy", "+963");
        COUNTRIES.put("tw", "+886");
        COUNTRIES.put("tj", "+992");
        COUNTRIES.put("tz", "+255");
        COUNTRIES.put("th", "+66");
        COUNTRIES.put("tl", "+670");
        COUNTRIES.put("tg", "+228");
        COUNTRIES.put("tk", "+690");
        COUNTRIES.put("to", "+676");
        COUNTRIES.put("tt", "+1868");
        COUNTRIES.put("tn", "+216");
        COUNTRIES.put("tr", "+90");
        COUNTRIES.put("tm", "+993");
        COUNTRIES.put("tc", "+1649");
        COUNTRIES.put("tv", "+688");
        COUNTRIES.put("vi", "+1340");
        COUNTRIES.put("ug", "+256");
        COUNTRIES.put("ua", "+380");
        COUNTRIES.put("ae", "+971");
        COUNTRIES.put("gb", "+44");
        COUNTRIES.put("us", "+1");
        COUNTRIES.put("uy", "+598");
        COUNTRIES.put("uz", "+998");
        COUNTRIES.put("vu", "+678");
        COUNTRIES.put("va", "+39");
        COUNTRIES.put("ve", "+58");
        COUNTRIES.put("vn", "+84");
        COUNTRIES.put("wf", "+681");
        COUNTRIES.put("eh", "+212");
        COUNTRIES.put("ye", "+967");
        COUNTRIES.put("zm", "+260");
        COUNTRIES.put("zw", "+263");
        // Added after "zw"; the insertion order has no effect on a HashMap.
        COUNTRIES.put("ax", "+358");
    }

    /**
     * Fetches one CRM user record for the current session. Only OAuth token sessions are handled:
     * the ticket gets the oauth-token scheme prefix, the CRM response is reduced by
     * getFormattedUsrData, and the first formatted user is returned. Other token types, an empty
     * result and any exception give an empty JSONObject.
     */
    public static JSONObject getUsersData(String columnName, int serType, int modType)
    {
        JSONObject userObj = new JSONObject();
        try
        {
            String userTicket = IAMUtil.getCurrentTicket();
            String tokenType = IAMUtil.getCurrentTokenType().name();
            String result = "";
            if("OAUTHTOKEN".equalsIgnoreCase(tokenType))
            {
                userTicket = "Zoho-oauthtoken" + " " + userTicket;
                result = getZohoDataFromRecordIDOauth(userTicket, serType, modType, columnName);
                logger.log(Level.SEVERE, "result ~~>{0,e}", result);
                // An empty response string from the HTTP helper makes the JSONObject constructor
                // throw; the catch below logs it and userObj stays empty.
                JSONArray recArray = getFormattedUsrData(new JSONObject(result));
                if(recArray.length() > 0)
                {
                    userObj = recArray.getJSONObject(0);
                }
            }
        }
        catch (Exception ex) 
        {
            logger.log(Level.SEVERE, "::: Error while fetching USERS_MODULE data ::: {0}",ex);
        }
        return userObj;
    }

    /**
     * Sends a GET to the CRM v2 REST path built from the module name and colName, with the given
     * Authorization header, a service header, and an X-CRM-ORG header when an org id resolves.
     * Four module names are remapped first, for example SalesOrders to Sales_Orders and Users to
     * users. Returns the response body, or an empty string after logging any failure; the response
     * is closed in finally on every path.
     */
    public static String getZohoDataFromRecordIDOauth(String userTicket, int serviceType, int moduleType, String colName) throws IOException
    {
        HttpClientResponse httpResp = null;
        try
        {
            String module = ZohoIntegrationUtil.getCRMLinkName(moduleType);
            // If getCRMLinkName returns null, switching on it throws NullPointerException, which
            // the generic catch turns into an empty-string result.
            switch (module) {
                case "SalesOrders":
                    module = "Sales_Orders";
                    break;
                case "PurchaseOrders":
                    module = "Purchase_Orders";
                    break;
                case "PriceBooks":
                    module = "Price_Books";
                    break;
                case "Users":
                    module = "users";
                    break;
            }
            String urlString = ZohoIntegrationUtil.ZOHOCRM_URL + "/crm/v2/" + module + "/"+ colName;
            logger.log(Level.SEVERE, "L2832 UrlString~~>{0,e}", urlString);
            HttpClientFactory requestObj = HttpClientFactory.getInstance(urlString, HttpClientFactory.HttpMethod.GET);
            Map<String, String> headers = new HashMap<String, String>();
            // The value is used as the complete header, including the scheme prefix that
            // getUsersData adds.
            headers.put("Authorization", userTicket);
            headers.put("X-ZOHO-SERVICE", "creator/integration");// No I18N

            // Starts empty so a failed org lookup just omits the X-CRM-ORG header; a null return
            // would instead fail at isEmpty and end in the outer catch.
            String orgId = "";

            try {
                orgId = ConnectionUtil.getOrgIDforCRM();
            } catch (Exception ex) {
                logger.log(Level.SEVERE, "::::Exception occurred While Populating SOID:::: {0}", ex.getMessage());// No I18N
            }

            if (!orgId.isEmpty()) {
                logger.log(Level.SEVERE, "::::PASSING ORG_ID to CRM ApiUtil1 :::: {0}", orgId);// No I18N
                headers.put("X-CRM-ORG", orgId);// No I18N
            }
            requestObj.setProxy(false);
            requestObj.setHeaders(headers);

            httpResp = requestObj.execute();
            return httpResp.getResponse();
        }
        catch (HttpClientException hce) 
        {
            logger.log(Level.SEVERE, hce.getMessage(), hce);
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "L2818 {0}", e.getMessage());// No I18N
        } finally {
            // Runs on the return path as well; httpResp is still null if execute was never
            // reached.
            HttpClientFactory.closeResource(new Closeable[]{httpResp});
        }
        return "";
    }

    /**
     * Flattens a CRM response: takes the array under the response's first key and maps each
     * element's id, last_name and email to id, UserName and EmailID. A missing key raises
     * JSONException, which stops the loop and returns the users collected so far. An object with
     * no keys makes keys().next() throw NoSuchElementException, which is not caught here.
     */
    public static JSONArray getFormattedUsrData(JSONObject response)
    {
        JSONArray extRecords = new JSONArray();
        try
        {
            // JSONObject keys are unordered, so this depends on the response having a single
            // top-level key.
            String data = response.keys().next().toString();
            String userID = "";
            String userName = "";
            String emailID = "";
            int searchCounter = 0;
            JSONArray moduleName = new JSONArray(response.get(data).toString());
            searchCounter = moduleName.length();
            logger.log(Level.SEVERE, "CRM USERS RESPONSE RECORD COUNT :: {0}", searchCounter);
            for(int i=0; i<searchCounter; i++)
            {
                JSONObject userObj = new JSONObject(moduleName.get(i).toString());
                JSONObject user = new JSONObject();
                userID = userObj.getString("id");
                userName = userObj.getString("last_name");
                emailID = userObj.getString("email");
                user.put("id", userID);// No I18N
                user.put("UserName", userName);// No I18N
                user.put("EmailID", emailID);// No I18N 
                extRecords.put(user);
            }

        }
        catch(JSONException ex)
        {
            logger.log(Level.SEVERE, "exception occurred while parsing USERS_FIELDS_DATA :::{0}",ex);
        }
        return extRecords;
    }

    /**
     * Writes an audit entry for a report print or export. The action decides the type: "export",
     * compared case-sensitively, records EXPORT with the file format and password false; any other
     * value records PRINT and ignores fileType. A null action throws NullPointerException.
     */
    public static void writeToAudit(ZCView view, String action, String recordCount, String fileType, JSONObject criteria, JSONObject fields) throws Exception
    {
        JSONObject exportInfo = new JSONObject();
        exportInfo.put("recordCount", recordCount);
        exportInfo.put("criteria", criteria);
        exportInfo.put("fields", fields);

        int actionType = LayoutConstants.Actions.PRINT.getType();
        if (action.equals("export")) {
            actionType = LayoutConstants.Actions.EXPORT.getType();
            exportInfo.put("format", fileType);
            exportInfo.put("password", false);
        }
        ExportAuditUtil.writeExportAudit(view, actionType, exportInfo);
    }

    /**
     * Reads the current Variables from AuthUtil.variables and reports whether the user is an app
     * maintainer.
     */
    public static boolean isAdminOrDeveloper()
    {
        return ((Variables) AuthUtil.variables.get()).isAppMaintainer() ? true : false;
    }

    /**
     * True if the current Variables report super admin, administrator or C6 app administrator;
     * evaluation stops at the first true.
     */
    public static boolean isSuperAdminOrAdmin()
    {
        return (((Variables) AuthUtil.variables.get()).isSuperAdmin() 
                || ((Variables) AuthUtil.variables.get()).isAdministrator() 
                || ((Variables) AuthUtil.variables.get()).isC6AppAdministrator())
                ? true : false;
    }

    /**
     * Lowercases and trims each element, rejects the whole call at the first invalid address, and
     * keeps first occurrences in input order, so two entries differing only in case or surrounding
     * spaces collapse to one. An empty array raises the same error code as an invalid address.
     * Duplicates are found by scanning the list, so the work grows with the square of the count.
     */
    public static List<String> getValidateAndDistinctEmailList(JSONArray emailArray) throws Exception {
        List<String> emailList = new ArrayList<>();
        if(emailArray.length() > 0){
            for(Object email : emailArray) {
                String emailStr = email.toString().toLowerCase().trim();
                if(!IAMUtil.isValidEmailId(emailStr)){
                    throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PASS_THE_VALID_EMAIL_ADDRESS);
                }
                if (!emailList.contains(emailStr))
                {
                    emailList.add(emailStr);
                }
            }
        }else{
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PASS_THE_VALID_EMAIL_ADDRESS);
        }

        return emailList;
    }

    /**
     * Requires an appLinkName attribute; calling toString on a missing one throws. True when
     * environments are enabled for the app and it is either the IDE copy or the stage copy.
     */
    public static boolean isDevOrStageApp(HttpServletRequest request) throws Exception {
        ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(request.getAttribute("appLinkName").toString());
        boolean isDevOrStageApp = (EnvironmentUtil.isEnvironmentEnabledForApp(currentApp.getApplicationId().longValue())) && (EnvironmentUtil.isIdeApp(currentApp) || EnvironmentUtil.isStageApp(currentApp));
        return isDevOrStageApp;
    }

    /**
     * Placeholder values for sample records, keyed by component type code. Codes 23, 24 and 28,
     * and any unlisted code, give an empty string. Numbers and dates are returned as strings, with
     * codes 10 and 11 in the day-month-year shape of RETURN_DATE_FORMAT.
     */
    public static Object getSampleDataObject(int componentType) {
        switch (componentType) {
            case 1:
                return "Single Line of Text"; // No i18N
            case 2:
                return "Multiple\nLines\nof text"; // No i18N
            case 3:
                return "user@sample.example"; // No i18N
            case 4:
                return "<div><b>Rich</b> <u>Text</u></div>"; // No i18N
            case 5:
                return "1000"; // No i18N
            case 6:
                return "1000.03"; // No i18N
            case 7:
                return "86.45"; // No i18N
            case 8:
                return "789.32"; // No i18N
            case 9:
                return "1"; // No i18N
            case 10:
                return "10-Jan-2020"; // No i18N
            case 11:
                return "10-Jan-2020 22:12:10"; // No i18N
            case 12:
                return "Choice 1"; // No i18N
            case 13:
                return "Choice 2"; // No i18N
            case 14:
                return "Choice 2,Choice 3"; // No i18N
            case 15:
                return "Choice 1,Choice 2"; // No i18N
            case 16:
                return "true"; // No i18N
            case 17:
                return "<a href= \"https://www.zoho.com\" target = \"_blank\">zoho</a>"; // No i18N
            case 18:
                return "1605793663692_image.jpg"; // No i18N
            case 19:
                return "1605793663677_file.txt"; // No i18N          
            case 20:
                return "Single Line of Text - user@sample.example"; // No i18N
            case 21:
            case 22:
                return "3888833000000114037"; // No i18N
            case 23:
            case 24:
            case 28:
                return "";
            case 25:
                return "1643273218845_signature.png"; // No i18N
            case 26:
                return "52129000000009001"; // No i18N
            case 27:
                return "+15550100000"; // No i18N
            case 29:
                return "Mr. Sam Example Jr"; // No i18N
            case 30:
                return "100 Example Street, Sampletown, ST, 00000, United States"; // No i18N
            case 31:
                return "508947000000217063";
            case 32:
                return "1643273215822_443926_SampleAudio_0.4mb.mp3";
            case 33:
                return "1643273216060_1055736_SampleVideo_1280x720_1mb.mp4";
            case 34:
                return "22:12:10";
            default: // no sample data for other types of fields
                return "";
        }
    }

    /**
     * True if the form has an on-validate or on-success workflow for event code 1; a failure is
     * logged without its exception and reported as false.
     */
    public static boolean hasOnCreateWorkflows(ZCForm zcForm)
    {
        try
        {
            return WorkflowUtil.hasOnvalidateWorkflow(zcForm.getFormId(),1) || WorkflowUtil.hasOnSuccessWorkflow(zcForm.getFormId(), 1);
        }
        catch(Exception ex)
        {
            logger.log(Level.SEVERE, "Exception Occurred while checking Create workflows");// NO I18N
            return false;
        }
    }

    /**
     * Same check as hasOnCreateWorkflows with event code 2.
     */
    public static boolean hasOnEditWorkflows(ZCForm zcForm)
    {
        try
        {
            return WorkflowUtil.hasOnvalidateWorkflow(zcForm.getFormId(),2) || WorkflowUtil.hasOnSuccessWorkflow(zcForm.getFormId(), 2);
        }
        catch(Exception ex)
        {
            logger.log(Level.SEVERE, "Exception Occurred while checking Edit workflows");// NO I18N
            return false;
        }
    }

    /**
     * Changes previousReqObj in place and returns it: equal form_id values increment
     * same_form_count, different ones increment other_form_count. For example previous {form_id:
     * 5, same_form_count: 2} with current form_id 5 leaves same_form_count at 3. Both counters
     * must already be present as ints, and equality is Object.equals, so a Long 5 and an Integer 5
     * count as different forms.
     */
    public static JSONObject getCalculatedChainMap(JSONObject previousReqObj, JSONObject curReqObj)
    {
        if(previousReqObj.get("form_id").equals(curReqObj.get("form_id")))
        {
            int count = previousReqObj.getInt("same_form_count");
            previousReqObj.put("same_form_count", ++count);
        }
        else
        {
            int count = previousReqObj.getInt("other_form_count");
            previousReqObj.put("other_form_count", ++count);
        }
        return previousReqObj;
    }

    /**
     * Throws PERMISSION_DENIED_ERROR unless the current agent type checklist has the isZohoDeluge
     * flag set.
     */
    public static void zohoDelugeAgentValidation(String agentType) throws APIV2Exception
    {
        if(!IntegrationServiceAgentTypeHandler.getAgentTypeCheckList().isZohoDeluge)
        {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_ERROR);
        }
    }

    /**
     * Resolves and authorizes a file download target, returning field, form, record id and subform
     * details in a map. Starting from the app and view, it may move to a linked view's destination
     * app, view, record and linking field, to a related block's child form and record, or to a
     * subform's linked view. Field and record checks run unless the target is a related record, or
     * a linked view was given without isAR. Finally the field permission check must return 400,
     * else FIELD_PERMISSON_RESTRICTED_ERROR is thrown.
     */
    public static Map<String, Object> downloadValidation(String fieldLinkName, String appLinkName, String viewLinkName, String recordLinkId, String subFormRecId, String linkedViewInfo, String relatedBlockInfo, String subFormLinkedViewId, boolean isAR) throws Exception
    {
        // A missing or empty recordLinkId becomes 0; a non-numeric one throws
        // NumberFormatException.
        Long recId = (recordLinkId != null && !"".equals(recordLinkId))? Long.parseLong(recordLinkId) : 0l;

        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

        ZCApplication app = mmb.getApplication(appLinkName);
        ZCView view = app.getView(viewLinkName);
        ZCFormField linkingField = null;
        if(linkedViewInfo != null)// linked view
        {
            JSONObject linkedViewJson = new JSONObject(linkedViewInfo);
            Map<String, Object> linkedViewDetailsMap = ViewUtil.getLinkedViewDetails(linkedViewJson, view);
            view = (ZCView) linkedViewDetailsMap.get("destinationView");
            linkingField = (ZCFormField) linkedViewDetailsMap.get("destLinkingField");
            // destrecordid must be held as a String in the JSON; a numeric JSON value fails the
            // cast.
            recId = (Long.parseLong((String)linkedViewJson.get("destrecordid")));
            app = (ZCApplication) linkedViewDetailsMap.get("destapplinkname");
        }

        ZCForm form = view.getBaseForm();
        boolean isRelatedRecord = false;
        if (relatedBlockInfo != null) //related block
        {
            JSONObject relatedBlockJson = new JSONObject(relatedBlockInfo);
            // devicetype must be an Integer in the JSON, and relatedrecordid a String.
            int deviceType = (int) relatedBlockJson.get("devicetype");
            String baseIdentifier = (String) relatedBlockJson.get("blockidentifier");
            Long childRecordId = Long.parseLong((String) relatedBlockJson.get("relatedrecordid"));

            // Validation uses the parent record id; recId is switched to the child id only after
            // it passes.
            if (!ViewBlockUtil.validateRelatedBlock(view, deviceType, baseIdentifier, recId, childRecordId))
            {
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.REPORT_NOT_ACCESSIBLE);
            }
            if (ViewBlockUtil.isRelatedBlock(view, deviceType, baseIdentifier))
            {
                linkingField = ViewBlockUtil.getLinkingFormField(view, deviceType, baseIdentifier);
            }
            // Marks the related-record path so the field and record checks below are skipped.
            isRelatedRecord = true;

            ZCView refView = ViewBlockUtil.getRelatedBlockAutoView(view, deviceType, baseIdentifier);
            form = refView.getBaseForm();
            recId = childRecordId;
        }
        if(subFormLinkedViewId != null)// linked view for subform
        {
            // A subform linked view replaces view and form but leaves app and recId unchanged.
            view = mmb.getView(Long.valueOf(subFormLinkedViewId));
            form = view.getBaseForm();
        }
        // For example a plain report download with no linked view and no related block runs both
        // checks, while a linked-view download runs them only when isAR is true.
        if(!isRelatedRecord && (linkedViewInfo == null || isAR)) //field and record permission check
        {
            validateField(form,fieldLinkName);
            if(!ViewUtil.checkRecordPermission(app,view,recId))
            {
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.RECORD_ID_NOT_FOUND, "" + recId);
            }
        }

        Long subformRecId = null;
        String baseFieldLinkName = null;
        ZCFormField baseFormField = null;
        ZCFormField field;
        // For "sub.field" the map gets the inner name as fieldLinkName and the subform as
        // baseFieldLinkName; subformRecId is parsed only when isAR is false and becomes 0 if
        // subFormRecId is missing or empty.
        if(fieldLinkName.contains(".")) // subform case
        {
            baseFieldLinkName = fieldLinkName.split("\\.")[0]; // No I18N
            fieldLinkName = fieldLinkName.split("\\.")[1]; // No I18N
            baseFormField = form.getFormField(baseFieldLinkName);
            ZCForm subform = baseFormField.getRefForm();
            field = subform.getFormField(fieldLinkName);
            if(!isAR)
            {
                subformRecId = (subFormRecId != null && !"".equals(subFormRecId)) ? Long.parseLong(subFormRecId) : 0l;
            }
        }
        else
        {
            field = form.getFormField(fieldLinkName);
        }
        int permissionValidationCode;
        // An inline subform reached through a linking field is checked on the linking field
        // instead of the target field.
        if (form.isInlineSubForm() && linkingField != null) // Inline Subform
        {
            permissionValidationCode = ViewUtil.validateFieldPermissions(linkingField, null, true);
        }
        else
        {
            permissionValidationCode = ViewUtil.validateFieldPermissions(field, baseFormField, true);
        }
        if(permissionValidationCode != 400)
        {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.FIELD_PERMISSON_RESTRICTED_ERROR, fieldLinkName);
        }
        // Callers read these fixed keys back; subformRecId and baseFieldLinkName stay null for a
        // field outside a subform.
        Map<String, Object> status = new HashMap<>();
        status.put("fieldLinkName", fieldLinkName);
        status.put("recId", recId);
        status.put("form", form);
        status.put("subformRecId", subformRecId);
        status.put("baseFieldLinkName", baseFieldLinkName);
        status.put("field", field);
        return status;
    }

    // Returns 0 if equal, 1 if v1 is greater, 2 if v2 is greater
    public static int versionCompare(String v1, String v2) {
        // Counts dots to align the segment counts: the shorter version gets ".0" per missing
        // segment, so "6.12" against "6.12.4" becomes "6.12.0" against "6.12.4".
        int v1Len = StringUtils.countMatches(v1, ".");
        int v2Len = StringUtils.countMatches(v2, ".");
        if(v1Len != v2Len) //If the compared two version have different length of ".",need to add ".0" to make right compare
        {
            int count = Math.abs(v1Len-v2Len);
            if(v1Len > v2Len)
            {
                for(int i=1;i<=count;i++)
                {
                    v2 = v2 + ".0"; // NO I18N
                }
            }
            else
            {
                for(int i=1;i<=count;i++)
                {
                    v1 = v1 + ".0"; // NO I18N
                }
            }
        }

        // Exact equality after padding returns 0, so "6.12" and "6.12.0" compare equal.
        if(v1.equals(v2))
        {
            return 0;
        }

        // StringUtils.split drops empty tokens, so an empty or dot-led input yields fewer segments
        // than its dot count suggests.
        String[] v1Str = StringUtils.split(v1,".");
        String[] v2Str = StringUtils.split(v2,".");

        int num1, num2;

        int i = 0;
        // Segments are compared as integers over v1's length, so "6.9" is below "6.10"; "6.12.3"
        // against "6.12.4" returns 2 at the third segment. A non-numeric segment throws
        // NumberFormatException.
        while(i < v1Str.length)
        {
            num1 = Integer.parseInt(v1Str[i]);
            num2 = Integer.parseInt(v2Str[i]);
            if(num1 != num2)
            {
                if(num1 > num2)
                {
                    return 1;
                }
                else
                {
                    return 2;
                }
            }
            i++;
        }
        // Reached when the strings differ but every segment matches numerically, for example
        // "6.01" against "6.1", which returns -1 rather than 0.
        return  -1;
    }
    
    /**
     * Unwraps the Struts wrapper to the security wrapper inside it; the request must be exactly
     * these wrapper types, or the casts throw ClassCastException.
     */
    public static boolean isMultipartRequest(HttpServletRequest request)
    {
        StrutsRequestWrapper strutsrequest = (StrutsRequestWrapper)request;
        SecurityRequestWrapper secrequest = (SecurityRequestWrapper)strutsrequest.getRequest();
        return secrequest.isMultipartRequest();
    }

    /**
     * Builds the app info JSON for clients. Environment apps report their production link name and
     * id, and a stage app adds the latest package version of its development app; other apps
     * report themselves as production and, with environments enabled, their installed version.
     * Creator name, creation date, workspace name, display name and link name are added, ids only
     * when id_required is set. Apps for which isCreator5App holds get theme data. Language data
     * needs both translations and the feature. Portal and connection or payment reference data are
     * added last.
     */
    public static JSONObject getAppInfo(ZCApplication  app,String sharedBy,String sharedByDisp,int deviceType,boolean id_required,String zcVersion,Object locale,Object browserLanguage,Object serverName) throws Exception
    {
        JSONObject appInfo = new JSONObject();
        Long appInfoId = app.getApplicationId();
        String applinkName = app.getApplicationLinkName();

        // A new formatter per call, since SimpleDateFormat cannot be shared safely across threads.
        SimpleDateFormat sdf = new SimpleDateFormat(ApiUtil.RETURN_DATE_FORMAT);
        Long createdBy = null;
        if(EnvironmentUtil.isEnvironmentApp(applinkName))
        {
            // A failure fetching production details is logged and leaves createdBy null, so
            // created_by is simply left out.
            try{
                String prodAppLinkName = EnvironmentUtil.getProductionAppLinkName(applinkName);
                appInfo.put("prod_link_name", prodAppLinkName);
                Long prodAppId = MetaManagerBeanImpl.getInstance().getApplication(prodAppLinkName).getApplicationId();
                appInfo.put("prod_application_id", "" + prodAppId);

                createdBy = ZCDashboardAppsImpl.getInstance().getWebApplicationEntity(prodAppId).getCreatedBy();
            }catch (Exception ex){
                logger.severe("Exception occured while fetching production app linkname and id");
            }

            if(EnvironmentUtil.isStageApp(applinkName))// stage app version info
            {
                DataObject dObj = PackageUtil.getLatestPackageDataObject(EnvironmentUtil.getDevelopmentAppID(appInfoId));
                // Version fields appear only when a package exists for the development app.
                if(!dObj.isEmpty())
                {
                    appInfo.put("version_number", dObj.getFirstRow("Deployment_App_Version").get("VERSION_NO"));
                    appInfo.put("version_date", sdf.format(dObj.getFirstRow("Deployment_Package").get("CREATED_DATETIME")));
                }
            }
        }
        else
        {
            appInfo.put("prod_link_name", applinkName);
            appInfo.put("prod_application_id", "" + appInfoId);
            createdBy = ZCDashboardAppsImpl.getInstance().getWebApplicationEntity(appInfoId).getCreatedBy();

            if(EnvironmentUtil.isEnvironmentEnabledForApp(applinkName))
            {
                // A null row leaves the version fields out.
                Row row = PackageUtil.getInstalledAppRow(appInfoId);
                if(row != null)
                {
                    appInfo.put("version_number", row.get("VERSION_NO")); // Installed version number
                    appInfo.put("version_date", sdf.format(row.get("INSTALLED_DATETIME")));  // Installed date time
                }
            }
        }

        if(createdBy != null)
        {
            appInfo.put("created_by", getUserDisplayName(createdBy));
        }
        appInfo.put("created_on", sdf.format(app.getCreationDate()));
        appInfo.put("workspace_name",sharedByDisp);
        String displayName = app.getApplicationDisplayName();
        // The rebrand key is "App." followed by the application id.
        if(TranslationUtil.hasTranslation()){
            displayName = TranslationUtil.getRebrandValue("App."+appInfoId,displayName);
        }
        appInfo.put("application_name",displayName);
        appInfo.put("link_name",applinkName);
        // Ids are sent as strings; application_id is built by concatenation.
        if(id_required){
            appInfo.put("application_id", "" + appInfoId);
            appInfo.put("workspace_id",sharedBy);
        }
        if(ZohoCreatorUtil.isCreator5App(app))
        {
            // versionCompare returns 1 only when zcVersion is above 2.0, so "2.1" gets the
            // detailed theme while "2" and "2.0" take the older branch. A null zcVersion becomes
            // "null.0" and throws NumberFormatException.
            if(ApiUtil.versionCompare(zcVersion, "2.0") == 1)
            {
                JSONObject themeJson = CustomThemeUtil.getThemeDataForAPI(app,deviceType);
                JSONObject apiThemeJson = new JSONObject();

                // With custom colors on, the brand and dark-mode colors are sent with derived font
                // colors and a preferred mode; otherwise only the color value from the theme data.
                boolean isCustomColorsEnabled = themeJson.getBoolean("isCustomColorsEnabled");
                if(isCustomColorsEnabled) {
                    JSONObject theme_color_json = new JSONObject();
                    String brandColor = themeJson.getString("brandColor");
                    String darkModeColor = themeJson.getString("darkModeColor");
                    theme_color_json.put("theme_color", brandColor);
                    theme_color_json.put("dark_theme_color", darkModeColor);
                    theme_color_json.put("theme_font_color", CustomThemeUtil.getTextColorForBrandColor(brandColor));
                    theme_color_json.put("dark_theme_font_color", CustomThemeUtil.getTextColorForBrandColor(darkModeColor));
                    theme_color_json.put("preferred_color", CustomThemeUtil.getPreferredModeForBrandColor(CustomThemeUtil.getTextColorForBrandColor(brandColor)));
                    apiThemeJson.put("theme_color_details", theme_color_json);
                }else{
                    apiThemeJson.put("color",themeJson.get("color"));
                }

                JSONObject fontJson = new JSONObject();
                String fontName = themeJson.getString("fontname");
                fontJson.put("font_name", fontName);
                fontJson.put("font_version", CustomThemeUtil.getFontVersion(fontName));
                fontJson.put("is_custom_font",CustomThemeUtil.isUserUploadCustomFont(fontName));
                apiThemeJson.put("font_details", fontJson);

                apiThemeJson.put("style", themeJson.get("style"));
                apiThemeJson.put("is_custom_color_enabled", isCustomColorsEnabled);
                appInfo.put("layout_type",themeJson.get("layoutType"));
                appInfo.put("theme", apiThemeJson);
            }
            else
            {
                JSONObject themeJson = CustomThemeUtil.getThemeDataForAPI(app,deviceType);
                JSONObject apiThemeJson = new JSONObject();
                // The older shape sends color 1 when the theme data has none, and layoutType as an
                // int.
                apiThemeJson.put("color", themeJson.has("color") ? themeJson.getInt("color") : 1);
                apiThemeJson.put("style", themeJson.get("style"));
                appInfo.put("theme", apiThemeJson);
                appInfo.put("layout_type", themeJson.getInt("layoutType"));
            }
        }
        // Language data needs both a translation on the app and the multi-language plan feature.
        if(app.hasLanguageTranslation() && ZCPlanMeta.getInstance().isFeatureEnabled(Feature.MULTI_LANGUAGE)){

            JSONObject languageObj = new JSONObject();
            JSONArray value = new JSONArray();
            Long appId = app.getApplicationId();

            // The login language setting selects one of four shapes: "browser" (type 1) uses
            // locale or else browserLanguage, "user" (type 2) uses the IAM user's language or
            // "en", "userchoice" (type 3) lists each configured language plus the default from
            // property 10051, and any other value (type 4) is sent as the language itself.
            String language = app.getLangaugeWithLogin();

            if("browser".equals(language)){ //No I18N
                languageObj.put("type", 1);
                // locale wins over browserLanguage; either is cast to String.
                String zc_locale = (locale != null) ? (String)locale : (String)browserLanguage;
                JSONObject rtlObj = getRTLData(zc_locale, appId);
                value.put(rtlObj);
            }else if("user".equals(language)){ //No I18N
                languageObj.put("type", 2);

                CreatorUser user = ((Variables) AuthUtil.variables.get()).getLogin().getIAMUser();
                language = user != null ? user.getLanguage() : "en";

                JSONObject rtlObj = getRTLData(language, appId);
                value.put(rtlObj);
            }else if("userchoice".equals(language)){ //No I18N
                languageObj.put("type", 3);
                Iterator<Application_Languages> languageList = app.getApplicationLanguageEntities();
                while(languageList.hasNext()){
                    Application_Languages lang = languageList.next();
                    JSONObject rtlObj = getRTLData(lang.getLanguage(), appId);
                    value.put(rtlObj);
                }

                String defaultLang = ApplicationProperties.getAppProperty(Long.parseLong(sharedBy),                 
                        app.getApplicationId(),10051);
                languageObj.put("default_choice",defaultLang);
            }else{
                languageObj.put("type", 4);//No I18N
                JSONObject rtlObj = getRTLData(language, appId);
                value.put(rtlObj);
            }
            languageObj.put("value", value);

            appInfo.put("language", languageObj);
        }
        if(app.getCustomerPortalEntity() != null){
            JSONObject portalInfoObj = new JSONObject();
            portalInfoObj.put("portal_url",ClientPortalUtil.getPortalURL(appInfoId));
            // serverName is converted with toString, so a null serverName throws when the app has
            // a portal.
            if(DomainUtil.isPortalDomain(serverName.toString()))
            {
                portalInfoObj.put("from_email",getPortalFromEmail(app));
            }

            appInfo.put("portal_info",portalInfoObj);
        }
        // The result must carry both is_referenced and is_deprecated booleans, read just below.
        JSONObject connectionReferences = ConnectionReferenceUtil.isConnectionReferencedInApplication(app.getApplicationId(), true);

        appInfo.put("is_connection_referenced", connectionReferences.getBoolean("is_referenced"));
        appInfo.put("is_connection_deprecated",connectionReferences.getBoolean("is_deprecated"));

        appInfo.put("is_payment_referenced", ConnectionReferenceUtil.hasPaymentGatewayReference(app.getApplicationId()));

        return appInfo;
    }

    /**
     * Wraps ZCConnection.getInstance; any exception becomes a ResourceException with
     * RESOURCE_NOT_EXISTS and resource CONNECTION, and the original exception is not attached.
     */
    public static ZCConnection getConnection(String connectionLinkName, String appLinkName) throws ResourceException {
        ZCConnection connection = null;
        try {
            connection = ZCConnection.getInstance(connectionLinkName, appLinkName);
        } catch (Exception exception) {
            ResourceException resourceException = new ResourceException(ResourceException.ResourceErrorKey.RESOURCE_NOT_EXISTS);
            resourceException.setResource(ResourceException.Resource.CONNECTION);
            throw resourceException;
        }
        return connection;
    }

    /**
     * Throws CONNECTION_NOT_ACCESSIBLE unless the account holds an Application_Connection entity
     * that is referenced, has this connection id and belongs to the application in the current
     * Variables.
     */
    public static void checkIfAppConnection(ZCConnection connection) throws Exception {
        BeanPredicate beanPredicate = BeanPredicate.allPredicate(new BeanPredicate[]{
                Application_Connection.isReferencedEqual(true),
                Application_Connection.connenctionIdEqual(connection.getConnectionId()),
                Application_Connection.applicationIdEqual(((Variables) AuthUtil.variables.get()).getApplication().getAppId())
        });
        Iterator<Application_Connection> appConnection = MetaManagerBeanImpl.getInstance().getAccount().getAppConnectionEntities(beanPredicate);
        if (!appConnection.hasNext()) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CONNECTION_NOT_ACCESSIBLE);
        }
    }

    /**
     * Merges the invalid and valid connection arrays into one list, invalid first, adds the error
     * message, and hands off to the name-based overload using errorDetails.type.
     */
    public static void connectionExceptionHandler(JSONObject connections) throws Exception {
        String errorType = connections.getJSONObject("errorDetails").getString("type");
        JSONArray connectionsArray = connections.has("invalidCxnArr") ? connections.getJSONArray("invalidCxnArr") : new JSONArray();
        JSONArray validConnections = connections.has("validCxnArr") ? connections.getJSONArray("validCxnArr") : new JSONArray();
        // The merged array is the one taken from the input when invalidCxnArr exists, so putAll
        // also appends to the caller's JSON.
        connectionsArray.putAll(validConnections);

        JSONObject errorObject = new JSONObject();
        errorObject.put("connections", connectionsArray);
        errorObject.put("error_description", connections.getJSONObject("errorDetails").getString("msg"));
        // Every branch of the overload throws, so this method never returns normally.
        connectionExceptionHandler(errorType, errorObject);
    }

    /**
     * Maps error names case-insensitively to API error codes; two names each lead to the
     * disabled-app and deprecated codes. Unknown names throw GENERAL_ERR without the connection
     * details.
     */
    public static void connectionExceptionHandler(String exName, JSONObject connection) throws Exception {
        if ("UNAUTHORIZED".equalsIgnoreCase(exName)) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NOT_AUTHORIZED_CONNECTION, connection);
        } else if ("DISABLED".equalsIgnoreCase(exName)) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DISABLED_CONNECTION_ERROR, connection);
        } else if ("APP_ACCESS_DISABLED".equalsIgnoreCase(exName) || "ACCESSDISABLED".equalsIgnoreCase(exName)) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DISABLED_APP_CONNECTION_ERROR, connection);
        } else if ("RETIRED".equalsIgnoreCase(exName) || "DEPRECATED_NO_REPLACEMENT".equalsIgnoreCase(exName)) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DEPRECATED_CONNECTION_ERROR, connection);
        } else {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
        }
    }

    /**
     * Same pattern for datasource errors; each branch throws, and unknown names get GENERAL_ERR
     * without errorObject.
     */
    public static void datasourceExceptionHandler(String exName, JSONObject errorObject) throws Exception {
        if ("DATASOURCE_DISABLED".equalsIgnoreCase(exName)) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DATASOURCE_DISABLED_ERROR, errorObject);
        } else if ("DATASOURCE_NOT_ALLOWED".equalsIgnoreCase(exName)) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DATASOURCE_NOT_ALLOWED_ERROR, errorObject);
        }else if("DATASOURCE_IN_SYNC".equalsIgnoreCase(exName)){ //Datasource sync already in progress
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DATASOURCE_IN_SYNC_ERROR, errorObject);
        }else if("DATASOURCE_CONFIG_REQUIRED".equalsIgnoreCase(exName)) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DATASOURCE_NOT_CONFIGURED_ERROR, errorObject);
        } else {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
        }
    }

    /**
     * Returns the portal's configured from address, falling back to the administrator's email,
     * which is looked up even when a from address exists. A null portal entity throws
     * NullPointerException.
     */
    public static String getPortalFromEmail(ZCApplication application) throws DataAccessException {
        Customer_Portals portalObj = application.getCustomerPortalEntity();
        String appAdminEmail = ZCAccountUsers.getInstance().getEmailId(portalObj.getAdministrator());
        String fromEmail = portalObj.getFromEmail() != null ? portalObj.getFromEmail() : appAdminEmail;
        return fromEmail;
    }

    /**
     * Pairs a language code with its text direction; direction 1 from LiveUtil sets isRTL, any
     * other value leaves it false.
     */
    private static JSONObject getRTLData(String lang, Long appId) throws Exception{
        int direction = 0;
        boolean isRTL = false;
        JSONObject rtlObj = new JSONObject();
        direction = LiveUtil.getAppDirection(lang, appId);
        isRTL = direction == 1;
        rtlObj.put("name", lang);
        rtlObj.put("isRTL", isRTL);
        return rtlObj;
    }


    /**
     * Queries the form for a record whose ID field equals recordId and reports whether at least
     * one came back; the form must have an ID field.
     */
    public static boolean hasRecordId(ZCForm form,Long recordId) throws Exception
    {
        RecordQuery readQuery = RecordQuery.getInstance(form.getFormId());
        readQuery.setCriteria(new FieldCriteria(FormField.getInstance(form.getFormField("ID").getFormComponentId()), recordId, BasicFieldOperator.EQUAL));
        RecordSet recordSet = QueryManager.getInstance().getRecordSet(readQuery);
        return recordSet.getRecords().hasNext();
    }

    /**
     * Reads zcApiVersion from the current request and drops its first character, for example
     * "v2.1" becomes "2.1"; a missing attribute gives "2".
     */
    public static String getApiVersion()
    {
        String apiVersion = (String)SecurityUtil.getCurrentRequest().getAttribute("zcApiVersion");
        return apiVersion != null ? apiVersion.substring(1) : "2";
    }

    /**
     * True when versionCompare gives 1 or 0; current "2.1" against target "2" pads to "2.0" and
     * returns 1. A -1 result counts as not greater or equal.
     */
    public static boolean isApiVersionGreaterThanOrEqualTo(String targetApiVersion)
    {
        int result = versionCompare(getApiVersion(), targetApiVersion);
        return result == 1 || result == 0;
    }

    /**
     * Maps the login zuid to a user id and asks the account users helper about it; a zuid with no
     * user id gives false.
     */
    public static boolean isPortalUser() throws Exception
    {
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        Long userId = zcAccountUsers.getUserIdFromZuid(Long.valueOf(AppCreatorUtil.getLoginUserZuid()));
        return userId != null && zcAccountUsers.isPortalUser(userId);
    }
    
    /**
     * Builds a plain-text mail through the service details factory, tags it with mail type 2 and
     * the scope id, and returns the send result.
     */
    public static JSONObject sendFeedBackMail(String from,List<String> toAddrList,String subject,String message,Long scopeId) throws Exception
    {
        ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
        Mail mail = serviceDetailsImpl.getMailInstance(from,toAddrList,subject);
        mail.setMessage(message,Mail.ContentType.TEXT);
        mail.setMailType(2);               //Setting the mail type as feedback
        mail.setScopeID(scopeId);         //Setting the scope id
        return mail.send();
    }
    
    /**
     * Rewrites each dotted FIELDS entry in place to its second segment, and when VALUES exists
     * moves that entry's value to the new key. For example FIELDS ["addr.city"] with VALUES
     * {"addr.city": "X"} becomes ["city"] with {"city": "X"}.
     */
    public static void formatCompositeFieldsInActionConfig(JSONObject actionConfig)
    {
        JSONArray fieldsArray = (JSONArray)actionConfig.get("FIELDS"); 
        String fieldLinkName;
        for(int counter=0;counter<fieldsArray.length();counter++)
        {
            fieldLinkName = (String)fieldsArray.get(counter);

            if(fieldLinkName.contains("."))
            {
                String [] fieldLinkNameArr = fieldLinkName.split("\\.");
                String subFieldLinkName = fieldLinkNameArr[1];
                // Replacing at the same index keeps FIELDS in its original order.
                fieldsArray.put(counter, subFieldLinkName);
                
                if(actionConfig.has("VALUES"))  //Processing the values Map   
                {
                    JSONObject valueMap = (JSONObject)actionConfig.get("VALUES");
                    // JSONObject.get throws JSONException when VALUES lacks the dotted key, so
                    // each dotted field needs a value entry.
                    valueMap.put(subFieldLinkName,valueMap.get(fieldLinkName));
                    valueMap.remove(fieldLinkName);
                }
            }
        }
    }

    /**
     * Formats the current login user id through getUserDisplayName; any failure gives "Not
     * Available".
     */
    public static String getLoginUserName(){
        try{
            return ApiUtil.getUserDisplayName(((Variables)AuthUtil.variables.get()).getLogin().getLoginUserId());
        }
        catch(Exception e){
            logger.log(Level.SEVERE, "Exception occured when fetching User Name for recent imports.", e);
        }
        return "Not Available";
    }

    /**
     * Joins first and last name with a space and trims, so a missing part leaves no stray space; a
     * user with only a first name gets just that. Both parts missing, or any lookup failure, gives
     * "Not Available".
     */
    public static String getUserDisplayName(Long userId) {
        try{
            MyUsers userEntity = AppCreatorUtil.getZohoCreatorBean().getMyUserEntity(userId);
            String firstName = userEntity.getFirstName() != null ? userEntity.getFirstName() : "";
            String lastName = userEntity.getLastName() != null ? userEntity.getLastName() : "";
            String fullName = (firstName + " " + lastName).trim();

            // return the name only when not empty. Otherwise send the default.
            return fullName.isEmpty() ? "Not Available" : fullName;
        }catch(Exception e){
            logger.log(Level.SEVERE, "Exception occured when fetching User Name for recent imports.", e);
        }
        return "Not Available";
    }

    /**
     * Looks up the payment history for one record and returns a summary, or null when there is
     * nothing to show. Forms other than C5 payment forms need their history table defined, and the
     * view must be one of the form's auto views. The history row's hosted page id drives a
     * transaction lookup: a successful hosted page adds status, customer, amount and recurring
     * cycles, any other status adds a display status and an error message. Any exception returns
     * null.
     */
    public static JSONObject getPaymentDetails(ZCForm form, ZCView view, Long recLinkId){
        JSONObject pmtDetails  = new JSONObject();
        try{
            String pmtHistoryTable = form.getPaymentHistoryTable();
            if(!form.isC5PaymentForm()) {
                boolean tableExists = (MetaDataUtil.getTableDefinitionByName(pmtHistoryTable) != null);
                if(!tableExists){
                    return null;
                }
            }
            // Auto view ids are drained into a list so contains can test the given view.
            Iterator<Long> defalutViewIds = form.getAutoViewIds();

            List<Long> defaultIdList = new ArrayList<>();
            defalutViewIds.forEachRemaining(defaultIdList::add);


            if(!defaultIdList.contains(view.getViewId())){
                return null;
            }

            SelectQuery query = new SelectQueryImpl(new Table(pmtHistoryTable));
            query.addSelectColumn(new Column(null,"*"));
            Column searchColumn = new Column(form.getTableName(),"RECORD_LINK_ID");
            // The history table's PK column, named after the table, is joined to the form's
            // primary key column so the filter on RECORD_LINK_ID can apply.
            Join tTableJoin = new Join(pmtHistoryTable, form.getTableName(), new String[]{pmtHistoryTable+"_PK"}, new String[]{form.getPKColumnName()}, 2);
            query.addJoin(tTableJoin);
            query.setCriteria(new Criteria(searchColumn,recLinkId,0));

            DataObject dob = ZohoCreatorUtil.getPersistence().get(query);

            // One row is read; any further history rows for the record are ignored.
            Row pmtRow = dob.getRow(pmtHistoryTable);
            if(pmtRow == null){
                return null;
            }

            String hostedPageId = (String) pmtRow.get("HOSTED_PAGE_ID");

            TransactionInfo transactionInfo = PaymentPageIntegrator.getInstance().getTransactionDetails(hostedPageId);

            if(transactionInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS){
                return null;
            }
            String hostedPageStatus = transactionInfo.getTransactionStatus();
            if(hostedPageStatus.equals(PaymentConstants.HostedPageStatusVsDisplayStatus.SUCCESS.getKey())) {
                String invoiceStatus = transactionInfo.getInvoiceStatus();
                pmtDetails.put("status", PaymentConstants.TransactionStatusVsDisplayStatus.getDisplayStatus(invoiceStatus));
                pmtDetails.put("customer_name", transactionInfo.getCustomerName());
                pmtDetails.put("customer_email", transactionInfo.getEmail());
                // The currency symbol and the amount are concatenated with no separator.
                pmtDetails.put("amount", transactionInfo.getCurrencySymbol() + transactionInfo.getPaymentAmount());
                if(transactionInfo.isRecurring()) {
                    String subscriptionId = transactionInfo.getSubscriptionId();
                    PaymentSettingInfo paymentSettingInfo = PaymentSettingIntegrator.getInstance().getRecurringSubscriptionDetails(subscriptionId);
                    JSONArray payments = paymentSettingInfo.getPaymentsArray();
                    List<String> pmts = new ArrayList<>();
                    // Only each payment's date is kept, in the order returned.
                    for(int i=0;i<payments.length();i++){
                        JSONObject pmt = payments.getJSONObject(i);
                        pmts.add(pmt.get("date").toString());
                    }
                    pmtDetails.put("payment_cycles", pmts);
                    pmtDetails.put("next_billing", transactionInfo.getNext_billing_at());
                }

            }else{
                // A non-success hosted page reports the display form of the hosted page status
                // rather than an invoice status.
                pmtDetails.put("status",PaymentConstants.HostedPageStatusVsDisplayStatus.getDisplayStatus(hostedPageStatus));
                pmtDetails.put("message","Error in processing payment");
            }
            pmtDetails.put("payment_gateway", transactionInfo.getPaymentGateway());
            pmtDetails.put("transaction_id",transactionInfo.getGatewayTransactionId());
            pmtDetails.put("creator_reference_number",hostedPageId);

            return pmtDetails;
        }catch (ResourceException resourceException){
            logger.log(Level.SEVERE,"Failed to retrieve payment transaction details ",resourceException);
            return null;
        }catch(Exception ex){
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * Throws APIV2Exception with errorCode on every path; device info picks the message.
     * Code-signed apps tell admins and developers to re-codesign and others to contact an
     * administrator; apps that are not code-signed, including those without a codesignedapp entry,
     * are told to update.
     */
    public static void throwDynamicMobileAppUpdateException(APIV2Exception.ApiV2ErrorCodes errorCode, String deviceInfo) throws APIV2Exception {
        HashMap<String,String> deviceInfoMap = AppCreatorUtil.getDeviceInfo(deviceInfo);
        boolean isCodeSignedApp = Boolean.parseBoolean(deviceInfoMap.get("codesignedapp"));

        if(isCodeSignedApp) {
            if(ApiUtil.isAdminOrDeveloper())
            {
                throw new APIV2Exception(errorCode,"Please re-codesign the application.");
            }
            throw new APIV2Exception(errorCode,"Please contact your administrator.");
        } else {
            throw new APIV2Exception(errorCode, "Please update this application to the latest version.");
        }
    }

    /**
     * True only for demo users whose profile in this application has type 2; any failure is logged
     * and gives false.
     */
    public static boolean isPortalDemoUser(Long loginUserId, Long applicationId) throws Exception
    {
        boolean isPortalDemoUser = false;
        try
        {
            if(ShareSettingsUtil.isDemoUser(loginUserId))
            {
                ZCAppResource appResource = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource();
                isPortalDemoUser = (appResource.getProfileEntity(appResource.getProfileId(loginUserId)).getType()).intValue() == 2;
            }
        }
        catch (Exception e)
        {
            logger.log(Level.SEVERE, "Exception occurred while checking if the user is a portal demo user.", e);
        }
        return isPortalDemoUser;
    }

    /**
     * Builds the blueprint configuration map and caches it on the current request as
     * bp_during_config_map, so later calls in the same request return that instance. Form requests
     * take the record id from the required ID parameter and the view from viewLinkName; report
     * requests take both from request attributes and use the view's base form as the action form.
     * formAccessType must be a numeric parameter.
     */
    public static HashMap<PromptAction.CONFIGURATION_TYPE, Object> getBpDuringConfigMap() throws Exception {
        HttpServletRequest request = SecurityUtil.getCurrentRequest();
        if(request.getAttribute("bp_during_config_map") != null){
            // Unchecked cast; whatever is stored under this attribute is returned as this map
            // type.
            return (HashMap<PromptAction.CONFIGURATION_TYPE, Object>)request.getAttribute("bp_during_config_map");
        }
        HashMap<PromptAction.CONFIGURATION_TYPE, Object> configMap = new HashMap<>();

        String actionFormLinkName;
        String baseViewLinkName;
        Long baseRecLinkId;

        if(request.getAttribute("formLinkName") != null){ //No I18n
            // A missing or empty ID fails with VALID_RECORD_ID_NOT_FOUND; a non-numeric one still
            // throws NumberFormatException below.
            if(request.getParameter("ID") == null || request.getParameter("ID").isEmpty()){
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.VALID_RECORD_ID_NOT_FOUND);
            }
            actionFormLinkName = (String)request.getAttribute("formLinkName");
            baseViewLinkName = request.getParameter("viewLinkName");
            baseRecLinkId = Long.parseLong(request.getParameter("ID"));
        }else {
            baseViewLinkName = (String) request.getAttribute("viewLinkName");
            actionFormLinkName = MetaManagerBeanImpl.getInstance().getApplication((String)request.getAttribute("appLinkName")).getView(baseViewLinkName).getBaseForm().getLinkName();
            baseRecLinkId = Long.parseLong((String)request.getAttribute("recordLinkId"));
        }

        configMap.put(PromptAction.CONFIGURATION_TYPE.ACTION_FORM_LINKNAME,actionFormLinkName);
        configMap.put(PromptAction.CONFIGURATION_TYPE.BASE_REPORT_LINKNAME,baseViewLinkName);
        configMap.put(PromptAction.CONFIGURATION_TYPE.RECORD_LINK_ID,baseRecLinkId);
        configMap.put(PromptAction.CONFIGURATION_TYPE.BLUEPRINT_LINKNAME,request.getParameter("blueprint_link_name"));
        configMap.put(PromptAction.CONFIGURATION_TYPE.TRANSITION_LINKNAME,request.getParameter("transition_link_name"));
        configMap.put(PromptAction.CONFIGURATION_TYPE.FORM_ACCESS_TYPE, LiveUtil.AccessType.fromInt(Integer.parseInt(request.getParameter("formAccessType"))));

        // Cached only after each value resolved, so a failure leaves nothing cached and the next
        // call tries again.
        request.setAttribute("bp_during_config_map",configMap);
        return configMap;
    }

    /**
     * Name generation without translation: per section it gathers field and choice names, asks the
     * name generator for component names, builds the same section structure as constructLinkNames,
     * and sets icon_details straight from the icon recommender for that section's names. It has no
     * custom_text or language step and returns the bare array.
     */
    public static JSONArray constructLinkNamesDeprecated(JSONArray configArr) {

        JSONArray generatedLinkNamesArr = new JSONArray();

        // The bundle is loaded and not kept; a missing MessageResources bundle throws
        // MissingResourceException.
        ResourceBundle.getBundle("MessageResources");

        NameGenerator nameGenerator = (NameGenerator) Zia.getNameGenerator();
        IconRecommender iconRecommender =  (IconRecommender) Zia.getComponentIconRecommender();

        for(int i=0; i<configArr.length(); i++) // Iterating through each section
        {

            JSONObject configObj = configArr.getJSONObject(i);

            String baseFormName = configObj.getJSONObject("form_details").getString("form_name");

            JSONObject reportDetails = configObj.optJSONObject("report_details", new JSONObject());
            JSONObject panelDetails = configObj.optJSONObject("panel_details", new JSONObject());
            JSONObject chartDetails = configObj.optJSONObject("chart_details", new JSONObject());

            Set<String> componentNames = new HashSet<>();
            List<String>  generatedNames = new ArrayList<>();
            // The form name goes in first so it also gets an icon.
            generatedNames.add(baseFormName);

            for(String key : reportDetails.keySet()){
                if("kanban_report".equals(key) || "map_report".equals(key)){
                    componentNames.addAll(getComponentNames(reportDetails.optJSONArray(key, new JSONArray()), "field_name"));
                }
            }

            for(String key : panelDetails.keySet()){
                if("sum".equals(key) || "average".equals(key) || "minimum".equals(key) || "maximum".equals(key)){
                    componentNames.addAll(getComponentNames(panelDetails.optJSONArray(key, new JSONArray()), "field_name"));
                }else if("count_with_criteria".equals(key)){
                    componentNames.addAll(getComponentNames(panelDetails.optJSONArray(key, new JSONArray()), "choice_value"));
                }else if("grouped_count".equals(key)){
                    componentNames.addAll(getComponentNames(panelDetails.optJSONArray(key, new JSONArray()), "count_with_criteria", "choice_values"));
                }
            }

            for(String key : chartDetails.keySet()){
                if(ApiConstants.GenerateLinkNamesConstants.CHART_KEYS.contains(key)){
                    componentNames.addAll(getComponentNames(chartDetails.optJSONArray(key, new JSONArray()), "field_name"));
                }
            }

            ComponentNamingResult result = nameGenerator.generateComponetNames(baseFormName, componentNames);

            JSONObject generatedLinkNamesObj = new JSONObject();
            JSONObject reportDetailsObj = new JSONObject();
            JSONArray listReportsArr = new JSONArray();
            JSONObject listReportObj = new JSONObject();
            String listReportName = result.getDefaultReportName();
            generatedNames.add(listReportName);

            listReportObj.put("name", listReportName);
            listReportsArr.put(listReportObj);
            reportDetailsObj.put("list_report", listReportsArr);
            generatedLinkNamesObj.put("report_details", reportDetailsObj);
            generatedLinkNamesObj.put("section_name", result.getSectionName());
            generatedLinkNamesObj.put("success_message", result.getSuccessMessage());
            generatedNames.add(result.getSectionName());


            generatedLinkNamesArr.put(generatedLinkNamesObj);

            // report_details reuses the object that already holds list_report; any other category
            // gets a fresh object.
            for(String category : ApiConstants.GenerateLinkNamesConstants.CATEGORIES){

                if(configObj.has(category)){

                    JSONObject categoryObj;
                    if("report_details".equals(category)){
                        categoryObj = generatedLinkNamesObj.getJSONObject(category);
                    }else{
                        categoryObj = new JSONObject();
                        generatedLinkNamesObj.put(category, categoryObj);
                    }
                    JSONObject categoryInputData = configObj.optJSONObject(category, new JSONObject());

                    Set<String> keys = ApiConstants.GenerateLinkNamesConstants.CATEGORIES_VS_KEYS.get(category);

                    for(String key : keys) {
                        if(categoryInputData.has(key)){

                            JSONArray namesArr = new JSONArray();
                            categoryObj.put(key, namesArr);
                            if("calendar_report".equals(key) || "timeline_report".equals(key) || "count_without_criteria".equals(key)){
                                JSONObject nameObj = new JSONObject();
                                String generatedName = (String) generateName(result, category, key, null);
                                generatedNames.add(generatedName);
                                nameObj.put("name", generatedName);
                                namesArr.put(nameObj);
                            }else{

                                JSONArray fieldNameArr = categoryInputData.optJSONArray(key, new JSONArray());

                                for(int j=0; j<fieldNameArr.length(); j++){
                                    JSONObject nameObj = new JSONObject();
                                    Object generatedName = generateName(result, category, key, fieldNameArr.getJSONObject(j));
                                    // grouped_count returns a JSONObject whose PT array holds
                                    // several names, and each one is collected for icons.
                                    if(key.equals("grouped_count")){
                                        JSONArray choices = ((JSONObject) generatedName).getJSONArray("PT");
                                        for(Object choice : choices){
                                            generatedNames.add((String)choice);
                                        }
                                    }else{
                                        generatedNames.add((String) generatedName);
                                    }
                                    nameObj.put("name", generatedName);
                                    namesArr.put(nameObj);
                                }
                            }
                        }
                    }
                }
            }

            // One recommender call per section.
            Map<String, String> iconDetails = iconRecommender.getIcons(generatedNames);
            generatedLinkNamesObj.put("icon_details", new JSONObject(iconDetails));
        }

        return generatedLinkNamesArr;

    }

    /**
     * Reads section_details and generates names per section as constructLinkNamesDeprecated does,
     * but keeps every generated name in a per-section icon_details array and the form names in
     * formList by section index. The response holds section_details and any custom_text. When
     * language is set to a code other than English, the response is passed to the AI translator,
     * and generateIconDetails then turns each icon_details array into a name-to-icon map.
     */
    public static JSONObject constructLinkNames(JSONObject dataObj) throws Exception{

        JSONArray generatedLinkNamesArr = new JSONArray();

        NameGenerator nameGenerator = (NameGenerator) Zia.getNameGenerator();

        JSONArray configArr = dataObj.getJSONArray("section_details");
        // custom_text is copied into the response as given.
        JSONArray customTextArr = dataObj.optJSONArray("custom_text", null);
        List<String> formList = new ArrayList<String>();

        for(int i=0; i<configArr.length(); i++) // Iterating through each section
        {

            JSONObject configObj = configArr.getJSONObject(i);

            String baseFormName = configObj.getJSONObject("form_details").getString("form_name");

            JSONObject reportDetails = configObj.optJSONObject("report_details", new JSONObject());
            JSONObject panelDetails = configObj.optJSONObject("panel_details", new JSONObject());
            JSONObject chartDetails = configObj.optJSONObject("chart_details", new JSONObject());

            Set<String> componentNames = new HashSet<>();
            JSONArray  generatedNames = new JSONArray();
            // Index i of formList matches index i of generatedLinkNamesArr, which
            // generateIconDetails relies on.
            formList.add(baseFormName);

            // Only kanban and map report keys contribute field names; other report keys add
            // nothing here.
            for(String key : reportDetails.keySet()){
                if("kanban_report".equals(key) || "map_report".equals(key)){
                    componentNames.addAll(getComponentNames(reportDetails.optJSONArray(key, new JSONArray()), "field_name"));
                }
            }

            for(String key : panelDetails.keySet()){
                if("sum".equals(key) || "average".equals(key) || "minimum".equals(key) || "maximum".equals(key)){
                    componentNames.addAll(getComponentNames(panelDetails.optJSONArray(key, new JSONArray()), "field_name"));
                }else if("count_with_criteria".equals(key)){
                    componentNames.addAll(getComponentNames(panelDetails.optJSONArray(key, new JSONArray()), "choice_value"));
                }else if("grouped_count".equals(key)){
                    // Each grouped_count entry contributes both its choice_values and its
                    // field_name.
                    componentNames.addAll(getComponentNames(panelDetails.optJSONArray(key, new JSONArray()), "count_with_criteria", "choice_values"));
                }
            }

            for(String key : chartDetails.keySet()){
                if(ApiConstants.GenerateLinkNamesConstants.CHART_KEYS.contains(key)){
                    componentNames.addAll(getComponentNames(chartDetails.optJSONArray(key, new JSONArray()), "field_name"));
                }
            }

            // The HashSet removes names repeated across reports, panels and charts before the
            // generator sees them.
            ComponentNamingResult result = nameGenerator.generateComponetNames(baseFormName, componentNames);

            JSONObject generatedLinkNamesObj = new JSONObject();
            JSONObject reportDetailsObj = new JSONObject();
            JSONArray listReportsArr = new JSONArray();
            JSONObject listReportObj = new JSONObject();
            String listReportName = result.getDefaultReportName();
            generatedNames.put(listReportName);

            listReportObj.put("name", listReportName);
            // custom_text is "Show " plus the list report name, for example "Show Orders Report".
            listReportObj.put("custom_text", "Show "+listReportName);
            listReportsArr.put(listReportObj);
            reportDetailsObj.put("list_report", listReportsArr);
            generatedLinkNamesObj.put("report_details", reportDetailsObj);
            generatedLinkNamesObj.put("section_name", result.getSectionName());
            generatedLinkNamesObj.put("success_message", result.getSuccessMessage());
            generatedNames.put(result.getSectionName());


            generatedLinkNamesArr.put(generatedLinkNamesObj);

            for(String category : ApiConstants.GenerateLinkNamesConstants.CATEGORIES){

                if(configObj.has(category)){

                    JSONObject categoryObj;
                    if("report_details".equals(category)){
                        categoryObj = generatedLinkNamesObj.getJSONObject(category);
                    }else{
                        categoryObj = new JSONObject();
                        generatedLinkNamesObj.put(category, categoryObj);
                    }
                    JSONObject categoryInputData = configObj.optJSONObject(category, new JSONObject());

                    Set<String> keys = ApiConstants.GenerateLinkNamesConstants.CATEGORIES_VS_KEYS.get(category);

                    for(String key : keys) {
                        if(categoryInputData.has(key)){

                            JSONArray namesArr = new JSONArray();
                            categoryObj.put(key, namesArr);
                            // These three keys take no field input and yield one name; every other
                            // key yields one name per input object.
                            if("calendar_report".equals(key) || "timeline_report".equals(key) || "count_without_criteria".equals(key)){
                                JSONObject nameObj = new JSONObject();
                                String generatedName = (String) generateName(result, category, key, null);
                                generatedNames.put(generatedName);
                                nameObj.put("name", generatedName);
                                namesArr.put(nameObj);
                            }else{

                                JSONArray fieldNameArr = categoryInputData.optJSONArray(key, new JSONArray());

                                for(int j=0; j<fieldNameArr.length(); j++){
                                    JSONObject nameObj = new JSONObject();
                                    Object generatedName = generateName(result, category, key, fieldNameArr.getJSONObject(j));
                                    if(key.equals("grouped_count")){
                                        JSONArray choices = ((JSONObject) generatedName).getJSONArray("PT");
                                        for(Object choice : choices){
                                            generatedNames.put(choice.toString());
                                        }
                                    }else{
                                        generatedNames.put(generatedName.toString());
                                    }
                                    // For grouped_count the whole returned JSONObject is stored as
                                    // the name, not just its PT list.
                                    nameObj.put("name", generatedName);
                                    namesArr.put(nameObj);
                                }
                            }
                        }
                    }
                }
            }

            // Here icon_details is still a plain array of names; generateIconDetails later
            // replaces it with an object.
            generatedLinkNamesObj.put("icon_details", generatedNames);
        }
        JSONObject response = new JSONObject();
        if(customTextArr != null)
        {
            response.put("custom_text",customTextArr);
        }
        response.put("section_details",generatedLinkNamesArr);

        String languageCode = dataObj.optString("language", null);
        boolean needIconRetranslation = false;

        // A blank language or en, english or eng in any case skips translation.
        if(StringUtils.isNotBlank(languageCode) && !("en".equalsIgnoreCase(languageCode) || "english".equalsIgnoreCase(languageCode) || "eng".equalsIgnoreCase(languageCode))){

            needIconRetranslation = true;

            // The translator is given the response object, which also holds the icon_details
            // arrays that generateIconDetails reads next.
            Translator translator = new AITranslator(response, (String) TranslationUtil.getLanguageMap().get(languageCode));
            translator.translatePrimitiveStrings();

        }

        // formList holds untranslated form names, while the icon_details names may have been
        // translated; needIconRetranslation tells the next step to map them back to English for
        // the lookup.
        generateIconDetails(generatedLinkNamesArr, formList, needIconRetranslation);

        return response;
    }

    /**
     * Appends each section's form name from formList by index to its icon_details array, gathers
     * all names, and when needed translates them to English through a self-mapped JSON object. It
     * then asks the icon recommender for icons and replaces each icon_details array with an object
     * from name to icon, using an empty string when none is found.
     */
    private static void generateIconDetails(JSONArray generatedNamesArr, List<String> formList, boolean needIconRetranslation) throws Exception {

        List<String> iconKeys = new ArrayList<String>();
        for(int i=0; i<generatedNamesArr.length(); i++){
            JSONArray iconDetailsArr = generatedNamesArr.getJSONObject(i).getJSONArray("icon_details");
            // formList needs at least one entry per section, or get throws
            // IndexOutOfBoundsException.
            iconDetailsArr.put(formList.get(i));
            for(int j=0; j<iconDetailsArr.length(); j++){
                iconKeys.add(iconDetailsArr.getString(j));
            }
        }

        JSONObject iconKeysEnglishTranslation = null;

        if(needIconRetranslation){
             // Each key maps to itself so the translator can rewrite the values while the keys
             // keep the original text for the lookup below.
             iconKeysEnglishTranslation = new JSONObject();
            for(String iconKey : iconKeys){
                iconKeysEnglishTranslation.put(iconKey, iconKey);
            }
            Translator translator = new AITranslator(iconKeysEnglishTranslation, (String) TranslationUtil.getLanguageMap().get("en"));
            translator.translatePrimitiveStrings();
            iconKeys = new ArrayList<String>();
            // Repeated names collapse to one key, so iconKeys can end up shorter than before.
            for(String key : iconKeysEnglishTranslation.keySet()){
                iconKeys.add(iconKeysEnglishTranslation.getString(key));
            }
        }

        Map<String, String> iconsMap = ((IconRecommender)Zia.getComponentIconRecommender()).getIcons(iconKeys);

        for(int i=0; i<generatedNamesArr.length(); i++){
            JSONObject sectionObj = generatedNamesArr.getJSONObject(i);
            JSONArray iconDetailsArr = sectionObj.getJSONArray("icon_details");
            JSONObject iconDetailsObj = new JSONObject();
            for(int j=0; j<iconDetailsArr.length(); j++){
                String componentName = iconDetailsArr.getString(j);
                // With retranslation the icon is found by the English value stored under the
                // original name.
                iconDetailsObj.put(componentName, iconsMap.getOrDefault(needIconRetranslation ? iconKeysEnglishTranslation.getString(componentName): componentName, ""));
            }
            sectionObj.put("icon_details", iconDetailsObj);
        }
    }

    /**
     * Plain case with no component type: each entry contributes the string under key.
     */
    private static Set<String> getComponentNames(JSONArray fieldNameArr, String key) {
        return getComponentNames(fieldNameArr, null, key);
    }

    /**
     * For count_with_criteria each entry contributes every element of its key array plus its
     * field_name; otherwise each entry contributes the string under key. A missing key throws
     * JSONException.
     */
    private static Set<String> getComponentNames(JSONArray fieldNameArr, String componentType, String key) {
        Set<String> componentNames = new HashSet<>();
        for(int j=0; j<fieldNameArr.length(); j++){
            if("count_with_criteria".equals(componentType)){
                JSONObject obj = fieldNameArr.getJSONObject(j);
                JSONArray arr = obj.getJSONArray(key);
                for(int i=0; i<arr.length(); i++){
                    componentNames.add(arr.getString(i));
                }
                componentNames.add(obj.getString("field_name"));
            }else{
                componentNames.add(fieldNameArr.getJSONObject(j).getString(key));
            }
        }
        return componentNames;
    }

    /**
     * Dispatches on key to the matching ComponentNamingResult getter, passing field_name,
     * choice_value, or field plus choices from inputObj. calendar_report, timeline_report and
     * count_without_criteria do not read inputObj, so callers pass null for them. A key with no
     * case returns the empty string.
     */
    private static Object generateName(ComponentNamingResult result, String category, String key, JSONObject inputObj){

        Object name =  "";
        String inputValue = null;

        switch(key) {

            case "kanban_report":
                inputValue = inputObj.getString("field_name");
                name = result.getKanbanReportName(inputValue);
                break;

            case "map_report":
                inputValue = inputObj.getString("field_name");
                name = result.getMapReportNamee(inputValue);
                break;

            case "calendar_report":
                name = result.getCalendarReportName();
                break;

            case "timeline_report":
                name = result.getTimelineReportName();
                break;

            case "count_without_criteria":
                name = result.getPanelWithoutCriteriaName();
                break;

            case "count_with_criteria":
                inputValue = inputObj.getString("choice_value");
                name = result.getPanelWithCriteriaName(inputValue);
                break;

            case "grouped_count":
                String fieldName = inputObj.getString("field_name");
                JSONArray choiceValues = inputObj.getJSONArray("choice_values");
                name = result.getGroupedPanelName(fieldName, choiceValues);
                break;

            case "sum":
                inputValue = inputObj.getString("field_name");
                name = result.getPanelName(inputValue);
                break;

            case "average":
                inputValue = inputObj.getString("field_name");
                name = result.getPanelAverageName(inputValue);
                break;

            case "minimum":
                inputValue = inputObj.getString("field_name");
                name = result.getPanelMinimumName(inputValue);
                break;

            case "maximum":
                inputValue = inputObj.getString("field_name");
                name = result.getPanelMaximumName(inputValue);
                break;

            case "column_chart":
            case "bar_chart":
            case "line_chart":
            case "scatter_chart":
            case "area_chart":
            case "web_chart":
            case "pie_chart":
            case "funnel_chart":
            case "donut_chart":
                inputValue = inputObj.getString("field_name");
                name = result.getChartsName(inputValue, ApiConstants.GenerateLinkNamesConstants.ChartTypeConstants.getChartType(key).getChartType());
                break;

        }

        return name;
    }

    /**
     * Throws KEY_MISSING_IN_REQUEST_BODY naming the first absent key met; when several are
     * missing, the set's iteration order decides which one is reported.
     */
    public static void checkJsonObjHasKeys(JSONObject jsonObj, Set<String> requiredKeys) throws APIV2Exception
    {
        for(String key : requiredKeys)
        {
            if(!jsonObj.has(key))
            {
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.KEY_MISSING_IN_REQUEST_BODY,key);
            }
        }
    }
 

    /**
     * A channel entry in data decides alone: true only when it equals the standalone app channel
     * type, and a non-numeric value throws NumberFormatException. Without a channel, true for
     * code-signed apps per device info or for the two SDK agent strings.
     */
    public static boolean isScopeIdBasedAction(String agentType, HashMap<String, String> device_info, JSONObject data) {
        if(data != null && data.has("channel")) { //No i18N
            int channelType = Integer.parseInt("" + data.get("channel")); //No i18N
            return channelType == NotificationConstants.ChannelType.STANDALONE_APP.getType();
        }
        boolean isCodeSignedApp = device_info.isEmpty() ? false : Boolean.parseBoolean(device_info.get("codesignedapp"));
        boolean isSDK = "Android SDK".equals(agentType) || "iOS SDK".equals(agentType); // No i18N
        return isCodeSignedApp || isSDK;
    }

    /**
     * Clients allowed the custom logo feature get the icon type and value as given. Other clients
     * get icon types 4 and 5 replaced by type 3 with an alphabet icon from the display name; any
     * other type is passed through, with its value sent under app_icon_name instead of
     * app_icon_value.
     */
    public static void addAppIconDetails(JSONObject appInfo, String agentType, String appIconType, String appIconValue, String appDisplayName) {
        if(MobileAgentVersionCheckHandler.isAllowedMobileAgentAndVersion(MobileAgentVersionCheckHandler.CUSTOM_APP_LOGO_FEATURE)) {
            appInfo.put("app_icon_type", appIconType);  // No i18N
            appInfo.put("app_icon_value", appIconValue);  // No i18N
        } else {
            if ("4".equals(appIconType) || "5".equals(appIconType)) {  // No i18N
                appInfo.put("app_icon_type", "3");  // No i18N
                appInfo.put("app_icon_name", ZohoCreatorUtil.getAlphabetIcon(appDisplayName));  // No i18N
            } else {
                appInfo.put("app_icon_type", appIconType);  // No i18N
                appInfo.put("app_icon_name", appIconValue);  // No i18N
            }
        }
    }

    /**
     * The workspace bean's create-app permission for the user's primary email and the org-level
     * check must both pass; scopeId must be numeric. When they do not, throwException chooses
     * between throwing NO_APP_CREATION_PERMISSION and returning false.
     */
    public static boolean checkForAppCreationPermission(String scopeId, boolean throwException) throws Exception {
        CreatorUser user = CreatorIAMUtil.getCurrentUser();
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", scopeId);
        // The org-level check runs only when the bean check passes.
        boolean isCreateAppPermitted = zohoCreatorBean.isCreateAppPermitted(user.getPrimaryEmail()) && ZohoOneCreatorUtil.canCreateCreatorApplication(user.getZuid(), Long.parseLong(scopeId));
        if(isCreateAppPermitted) {
            return true;
        } else if(throwException) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_APP_CREATION_PERMISSION);
        }
        return false;
    }

    /**
     * Looks up the org of the current space with the CREATOR org type; when one exists and reports
     * isZohoOne, builds a redirect URL for it, sets it as the error code's message and throws
     * ACCOUNT_ASSOCIATED_TO_ZOHOONE. Otherwise it returns without effect.
     */
    public static void checkZohoOneAssociation() throws Exception {
        Long spaceId = AppCreatorUtil.getZohoSpaceId();
        ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.OrgType.CREATOR.getType(), spaceId);
        if(zoOrg != null && zoOrg.isZohoOne()) {
            String zoRedirectURL = ZohoOneUtil.getRedirectURL(zoOrg.getOrgId(), "application", "ZohoCreator", null);
            APIV2Exception.ApiV2ErrorCodes errorCode = APIV2Exception.ApiV2ErrorCodes.ACCOUNT_ASSOCIATED_TO_ZOHOONE;
            errorCode.setErrorMessage(zoRedirectURL);
            throw new APIV2Exception(errorCode);
        }
    }
    
    /**
     * Takes each object's file name, with docName preferred over doc_name; an entry with neither
     * gives an empty string, so positions stay aligned with the input.
     */
    public static String[] multiFileFieldsValueTransformer(JSONArray jsonArray) {
        String [] filepaths = new String[jsonArray.length()];
        for(int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            String filepath = obj.has("docName") ? obj.getString("docName") : (obj.has("doc_name") ? obj.getString("doc_name") : "");
            filepaths[i] = filepath;
        }
        return filepaths;
    }
    
    /**
     * Renames doc_name to docName in place and returns the same array; if both keys exist, the
     * doc_name value overwrites docName.
     */
    public static JSONArray multiFileFieldsValueTransformerForWF(JSONArray jsonArray) {
        for(int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            if (obj.has("doc_name")) {
                Object filepath = obj.remove("doc_name");
                obj.put("docName", filepath);
            }
        }
        return jsonArray;
    }
    
    /**
     * Shortcut with no values object.
     */
    public static JSONObject getUpsertErrorObj(String errorType, JSONArray errorArr, int rowNumber) {
        return getUpsertErrorObj(null, errorType, errorArr, rowNumber);
    }

    /**
     * Result shape: an optional values object, error_list holding one entry keyed by errorType,
     * and row_number. For example ("missing", arr, 3) gives {error_list: {missing: arr},
     * row_number: 3}.
     */
    public static JSONObject getUpsertErrorObj(JSONObject valuesObj, String errorType, JSONArray errorArr, int rowNumber) {
        JSONObject errorObj = new JSONObject();
        if(valuesObj != null) {
            errorObj.put("values", valuesObj);  // No i18N
        }
        JSONObject errorListObj = new JSONObject();
        errorListObj.put(errorType, errorArr);
        errorObj.put("error_list", errorListObj);  // No i18N
        errorObj.put("row_number", rowNumber);  // No i18N
        return errorObj;
    }
    
    /**
     * Each permission is checked on its own; a failure is logged and leaves that flag false, so
     * the object gets both keys either way.
     */
    public static void includeWorkspaceCreationPermissionDetails(JSONObject workSpaceObj,Long scopeId){
        JSONObject createAppPermissionsObj = new JSONObject();
        boolean galleryAppPermission = false;
        boolean createWithZiaPermission = false;

        try{
            createWithZiaPermission = AIServiceUtil.isMobileAppCreationAllowedUsingLLM(scopeId);

        }catch(Exception e){
            logger.log(Level.SEVERE,"Exception while checking create with Zia permission  with scopeid: {0} - {1}",new Object[]{scopeId,e});
        }
        try{

            galleryAppPermission = ApplicationUtil.isCurrentUserPermittedForGalleryAppInstallation(scopeId);
        }catch (Exception ex){
            logger.log(Level.SEVERE,"Exception while getting install gallery app permission with scopeid: {0} - {1}",new Object[]{scopeId,ex});
        }

        createAppPermissionsObj.put("create_with_zia",createWithZiaPermission);
        createAppPermissionsObj.put("gallery_app",galleryAppPermission);

        workSpaceObj.put("create_app_permissions",createAppPermissionsObj);
    }

    /**
     * Same pattern for the plan: each check fails to false independently and plan_details gets
     * both keys.
     */
    public static void includeWorkspacePlanDetails(JSONObject workSpaceObj,Long scopeId){
        JSONObject planDetailsObj = new JSONObject();
        boolean isFreePlan = false;
        boolean isAppLimitReached = false;
        try{
            isFreePlan = AccountProfile.isFreePlan(scopeId);

        }catch(Exception e){
            logger.log(Level.SEVERE,"Exception while checking free plan  with scopeid: {0} - {1}",new Object[]{scopeId,e});
        }
        try{

            isAppLimitReached = ApplicationUtil.isApplicationLimitReached(scopeId);
        }catch (Exception ex){
            logger.log(Level.SEVERE,"Exception while checking app limit reached with scopeid: {0} - {1}",new Object[]{scopeId,ex});
        }
        planDetailsObj.put("is_free_plan",isFreePlan);
        planDetailsObj.put("is_app_limit_reached",isAppLimitReached);
        workSpaceObj.put("plan_details",planDetailsObj);
    }

    /**
     * Same pattern for the AI details: each check fails to false independently and additional_info
     * gets both keys.
     */
    public static void includeAdditionalDetails(JSONObject workSpaceObj,Long scopeId){
        JSONObject additionalDetailsObj = new JSONObject();
        boolean isPlatformAIConnected = false;
        boolean isMultiModalSupport = false;
        try{
            isPlatformAIConnected = AIConnectionUtil.isPlatformOrgCreated(scopeId);

        }catch(Exception e){
            logger.log(Level.SEVERE,"Exception while checking isPlatformOrgConnected  with scopeid: {0} - {1}",new Object[]{scopeId,e});
        }
        try{

            isMultiModalSupport = AIServiceUtil.isMultiModalInputSupportedForLLM(scopeId);
        }catch (Exception ex){
            logger.log(Level.SEVERE,"Exception while checking isMultiModalSupport with scopeid: {0} - {1}",new Object[]{scopeId,ex});
        }

        additionalDetailsObj.put("is_platform_ai_connected",isPlatformAIConnected);
        additionalDetailsObj.put("is_multi_modal_supported",isMultiModalSupport);
        workSpaceObj.put("additional_info",additionalDetailsObj);
    }

    // fetch domain details based on server name and check if the request is for a customer portal
    public static boolean isCustomerPortal() throws DataAccessException {
        // Two routes give true. The server name ends with the configured portal domain pattern and
        // is not a service request, the app server name or the live server. Or it is a custom
        // portal domain that resolves to a ZID whose domain details are non-empty.
        boolean isCustomerPortal = false;
        String serverName = SecurityUtil.getCurrentRequest().getServerName();
        String customerPortalUrl = BusinessUtil.getRebrandValForKey("customerportaldomainpattern");
        String liveserver = BusinessUtil.getRebrandValForKey("creatorliveserver");
        boolean isCustomDomain = DomainUtil.isPortalDomain(serverName);

        // The non-null, non-empty test guards the endsWith check on the pattern.
        if (customerPortalUrl != null && !customerPortalUrl.equals("") && serverName.endsWith(customerPortalUrl)
                && !PlatformUtil.isZohoServiceRequest(serverName) && !serverName.equals(DomainUtil.getRebrandDomainForKey("creatorappservername"))
                && !serverName.equals(liveserver)) {
            isCustomerPortal = true;
        } else if (isCustomDomain) {
            logger.log(Level.INFO,"isCustomDomain=true, serverName={0}",serverName);
            // Custom domains are resolved to their ZID; a domain with no ZID leaves the result
            // false.
            ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(serverName);
            if (zidDetails != null) {
                HashMap<String, String> domainDetails = ClientPortalUtil.getDomainDetailsForPortalAccount(serverName, String.valueOf(zidDetails.getZid()));
                String scopeName = zidDetails.getScreenName();
                Long scopeId = zidDetails.getZid();
                logger.log(Level.INFO,"scopeName={0}, scopeId={1}",new String[]{scopeName, scopeId.toString()});
                if (!domainDetails.isEmpty()) {
                    isCustomerPortal = true;
                }
            }
        }
        return isCustomerPortal;
    }

	/**
	 * The row number in a row key such as "row_3", the part after the first underscore.
	 */
	public static int getRowNumber(String rowKey) {
		// Splits on every underscore and parses the second piece, so "row_3" and "row_3_x" both
		// give 3. A key with no underscore throws ArrayIndexOutOfBoundsException, and a
		// non-numeric piece throws NumberFormatException.
		String[] rowKeyArr = rowKey.split("_");
		return Integer.parseInt(rowKeyArr[1]);
	}
}
