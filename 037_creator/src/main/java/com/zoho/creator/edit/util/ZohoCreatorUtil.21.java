package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.command.FormDataUpdate;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component_Link;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.account.AccountPlanMeta;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.stratus.StratusApi;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.creator.util.CoreUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ZohoCreatorUtil {

    
    private static final Logger LOGGER = ZohoCreatorUtil.out;

    public static HashMap<String, String> fontMap;
    
    /**
     * Returns 0 for a null id, missing details, a null status or any exception, so these cases
     * cannot be told apart from a stored status of 0.
     */
    public static int getSpaceIdStatus(Long creatorUserId) 
    {
		 try 
		 {
			if(creatorUserId == null) 
			{
				return 0;
			}
			else {
				PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
				ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserID(creatorUserId);
				if(zidDetails != null) 
				{
					Integer status = zidDetails.getStatus();
					if(status == null)
					{
						return 0;
					}
					return status;
				}
				else 
				{
					return 0;
				}
			}
		 }
		 catch(Exception e) 
		 {
			 LOGGER.log(Level.SEVERE, "[FEATURE TRACKING] [Warning] Exception while fetching space id status ", e);
			 return 0;
		 }
		
	}
	
	public static JSONObject getConnectNotificationDetails(ZCForm form) throws Exception
	{
		ZCApplication app = form.getApplication();
		JSONObject connectNotificationDetails = new JSONObject();
		boolean flag = true;
		ZCWorkflows workflowsMeta = app.getAppWorkflows(form.getFormId());

		// Only events of type 1 are scanned. Both loops stop once flag turns false, so the first
		// matching action is used and any later ones are ignored.
		Iterator<App_Workflow_Events> events = workflowsMeta.getWorkflowEventEntity(1);
		while (events.hasNext() && flag) {
			App_Workflow_Events on = (App_Workflow_Events) events.next();

			App_Workflows workflowEnt = app.getWorkflowtEntity(on.getWorkflowId());
			ZCWorkflows workflow = app.getWorkflow(workflowEnt.getLinkName());
			Iterator<App_Workflow_Groups> groups = workflow.getGroups();
			while (groups.hasNext() && flag) {
				App_Workflow_Groups group = (App_Workflow_Groups) groups.next();

				// Groups that carry a criteria are skipped. Only a connect-notification action in
				// a group without criteria counts.
				if (group.getCriteriaId() == null) {
					Iterator<App_Workflow_Actions> actions = group.getChildEntities("App_Workflow_Actions", "GROUP_ID", App_Workflow_Actions.typeEqual(ZCForm.TaskType.CONNECT_NOTIFICATION.getIntValue()));

					if (actions.hasNext()) {
						App_Workflow_Actions action = (App_Workflow_Actions) actions.next();
						
						// The stored details go through their string form into a new object, so
						// the put calls below change that copy and not the object held by the
						// workflow metadata.
						String connectNotificationObjectStr = ((JSONObject) workflowsMeta.getConnectNotificationDetails(form.getFormId()).get(action.getActionId())).toString();
						connectNotificationDetails = new JSONObject(connectNotificationObjectStr);
						connectNotificationDetails.put("isConnectNotificationEnabled", group.getWorkflowIdBean().getStatus());
						connectNotificationDetails.put("taskId", action.getActionId());
						connectNotificationDetails.put("taskName", action.getLinkName());
						connectNotificationDetails.put("ruleName", group.getWorkflowIdBean().getLinkName());
						flag = false;
					}
				}
			}
		}
		// When nothing matched, this returns an empty object rather than null.
		// updateConnectNotification tests length() == 0 on it to choose between adding a workflow
		// and updating one.
		return connectNotificationDetails;
	}

    public static void updateConnectNotification(String appName, String compName)
    {
        try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication app = (ZCApplication) mmb.getApplication(appName);
            ZCForm form = app.getForm(compName);

            HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
            // Outside a request the switch is taken as off and sharedBy is null. Boolean.valueOf
            // gives false for a missing parameter or for anything other than "true" in any case.
            Boolean isEnabled = (request != null) ? Boolean.valueOf(request.getParameter("isConnectNotificationEnabled")) : Boolean.valueOf(false);
            String sharedBy = request != null ? (String) request.getAttribute("sharedBy") : null;
            TaskBuilderForm taskBuilderForm = new TaskBuilderForm();
            // Request parameters are copied onto the bean first. The name, task type and
            // description set after this replace whatever the request sent.
            BeanUtils.populate(taskBuilderForm, request != null ? request.getParameterMap() : null);
            taskBuilderForm.setName("Post record as a feed in wall");

            taskBuilderForm.setTaskType(ZCForm.TaskType.CONNECT_NOTIFICATION.getIntValue());
            taskBuilderForm.setDescription("FEED NOTIFICATION");
            taskBuilderForm.setTaskType(13);

            PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
            FormBean formBean = BeanCreationUtil.getFormBean(sharedBy, appName, compName, null, true);

            JSONObject connectNotificationDetailsObject = getConnectNotificationDetails(form);

            if (connectNotificationDetailsObject == null || connectNotificationDetailsObject.length() == 0) {

                populationBean.addConnectNotificationWorkflow(form, formBean, taskBuilderForm, isEnabled);

            } else {

                String workflowName = (String) connectNotificationDetailsObject.get("ruleName");
                // taskId was stored from getActionId(), so the cast relies on that value being a
                // Long.
                Long actionId = (Long) connectNotificationDetailsObject.get("taskId");

                ZCWorkflows workflow = app.getWorkflow(workflowName);

                populationBean.updateWorkflowAction(workflow, form, taskBuilderForm, actionId);

                // A status of 1 means enabled. The status is changed only when the requested state
                // differs, so saving again with the same flag leaves the workflow status alone.
                int isNotifyEnabled = connectNotificationDetailsObject.getInt("isConnectNotificationEnabled");

                boolean notifyEnable = isNotifyEnabled == 1;

                if (isEnabled.booleanValue() != notifyEnable) {

                    populationBean.changeWorkflowStatus(form.getApplication(), workflowName, isEnabled.booleanValue() ? 1 : 0, false);
                }
            }

        } catch (Exception e) {

            // Failures are only logged, and the caller gets no result to check.
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * A failed application lookup propagates to the caller. An exception inside the loop stops the
     * remaining updates and is only logged.
     */
    public static void updateModifiedTimeForPageComp(String appLinkName) throws Exception {

        ZCApplication app = (ZCApplication) MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
        try {
            List<Long> pageCompIds = app.getPageComponentIds();
            for (int i = 0; i < pageCompIds.size(); i++) {

                TableUpdateManager.getInstance().updateModifiedTime(((Long) pageCompIds.get(i)).longValue());
            }
        } catch (Exception e) {

            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * Returns "error" only when the form does not exist or an exception is thrown. If the chain
     * runs, the result is "success", and record errors are written to the log but not returned.
     */
    public static String addRecordForWork(ZCApplication app, Long scopeId, String formName, Hashtable valueTable) throws Exception {

        if (app.getForm(formName) != null) {
            try {

                ZCForm form = app.getForm(formName);
                BaseContext baseContext = CommonUtil.getBaseContext(scopeId + "", form);

                LiveUpdateContext mainContext = new LiveUpdateContext(null, baseContext, form, FormRecordContext.Action.ADD);

                FormRecordContext recordContext = new FormRecordContext(mainContext, null);

                recordContext.setValueTable(valueTable);
                recordContext.setMultiValueTable(new Hashtable());
                recordContext.setErrorValueTable(new Hashtable());

                List<FormRecordContext> formRecordContexts = new ArrayList<FormRecordContext>();
                formRecordContexts.add(recordContext);

                mainContext.setRecordContextIterator(formRecordContexts.iterator());

                mainContext.setRecordType(1);
                mainContext.setFormAccessType(1);
                mainContext.getConfiguration().setPaymentValidationRequire(false);
                // Rows with errors are skipped instead of aborting the add, so problems show up in
                // the record result read after execute.
                mainContext.getConfiguration().setSkipRowOnError(true);
                mainContext.getConfiguration().setAddLookupOptions(true);
                mainContext.getConfiguration().setSkipOnCommit(false);
                mainContext.getConfiguration().setSkipOnSubmit(false);
                mainContext.getConfiguration().setSkipOnUpdate(true);
                mainContext.getConfiguration().setBulkRecordUpdate(false);

                Boolean newPopulation = Boolean.valueOf(BusinessUtil.isNewPopulation());
                mainContext.getConfiguration().setIsNewPopulation(newPopulation);

                FormDataUpdate mainChain = CommonUtil.getLiveUpdateChain(form, FormRecordContext.Action.ADD, mainContext.getConfiguration());

                mainChain.execute(mainContext);

                recordContext = mainContext.getRecordContextIterator().hasNext() ? (FormRecordContext) mainContext.getRecordContextIterator().next() : null;

                RecordContextResult recordContextResult = recordContext.getRecordContextResult();
                List errors = new ArrayList();

                if (recordContext != null) {

                    // A record error message takes precedence over the context exception text.
                    // Field validation errors are used only when neither of those is present.
                    if (recordContextResult.getErrorMsg() != null) {

                        errors.add(recordContextResult.getErrorMsg());

                    } else if ((mainContext.getLiveUpdateContextExp() != null) && (!"".equals(mainContext.getLiveUpdateContextExp()))) {

                        errors.add(mainContext.getLiveUpdateContextExp());
                    }

                    if (errors.isEmpty()) {

                        errors = recordContextResult.getFormDataValidateErrors();
                    }

                    LOGGER.log(Level.SEVERE, "WORK APP - Error object on adding record ", errors);
                }

                return "success";

            } catch (Exception exception) {
                LOGGER.log(Level.SEVERE, "WORK APP - Error occurred while adding record to form :: {0,e}. ValueTable :: {1,e}", new Object[]{formName, valueTable});

                LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
            }
        }

        return "error";
    }

    /**
     * The returned JSON holds ERROR on failure or PUBLISH_KEY on success. ADDRECORD_STATUS is
     * added when a target form and field are given.
     */
    public static JSONObject publishComponent(Long scopeId, ZCApplication app, String componentName, String targetFormName, String targetFieldName, HttpServletRequest request) throws IOException, JSONException
    {
        JSONObject returnObj = new JSONObject();
        ResourceBundle rb = ResourceBundle.getBundle("AppMessageResources", AppCreatorUtil.getLocale(request));
        try {
            Page_Component pageComponent = app.getPageComponentEntity(componentName);

            if (pageComponent == null) {

                returnObj.put("ERROR", "No such component named \"" + componentName + "\" exists in this app");

                return returnObj;
            }

            ZohoCreatorBean bean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", scopeId + "");
            ZCAccount zcaccount = bean.getAccount();
            AccountPlanMeta zcAccountPlan = zcaccount.getPlanDetails();
            ZCTransactionDetails zcTransObj = zcAccountPlan.getZCTransactionDetailsEntity();
            // The plan name is parsed as an integer. A non-numeric name throws, is caught below
            // and is reported as the generic error message.
            Integer plan = Integer.valueOf(Integer.parseInt(zcTransObj.getPlanname()));
            boolean isPublishAllowed = true;

            int publicAccessKey = UpdatePlanImpl.getInstance(scopeId + "").getPubliAccessKey();
            boolean isPublicComponentEnabled = publicAccessKey == 1;
            boolean isWorkAppsAccount = DeveloperUtil.isWorkApp(scopeId.toString(), app.getApplicationId());
            Page_Component_Link pageCompLink = app.getPageComponentLinks(pageComponent.getPageComponentId());

            // Only a component with no stored link is published anew. An existing link is returned
            // as it is, without the plan or confirmation checks.
            if ((pageCompLink == null) || ((pageCompLink != null) && (pageCompLink.getLink() == null))) {

                // The plan's web-component limit applies only to accounts that are neither
                // work-app accounts nor have a public access key of 1.
                if ((!isWorkAppsAccount) && (!isPublicComponentEnabled)) {

                    String publishErrorKey = AccountProfile.getWebComponentLimitMsg(plan);

                    // A null message key means the plan sets no limit here.
                    if (publishErrorKey != null) {

                        isPublishAllowed = false;
                        String publishErrorString = PopulationUtil.getMessage(rb, publishErrorKey, null);

                        returnObj.put("ERROR", publishErrorString);
                    }
                }

                if (isPublishAllowed) {

                    if (AccountProfile.isConfirmed(AppCreatorUtil.getOwnerZuid())) {
                        int compType = app.getPageComponentType(componentName);
                        String key = "";
                        Long pageCompId = null;
                        // Type 2 takes the form id, 5 the report id and 3 the view's page
                        // component id. For any other type pageCompId stays null when it is passed
                        // on.
                        if (compType == 2) {
                            pageCompId = app.getForm(componentName).getFormId();
                        } else if (compType == 5) {
                            pageCompId = app.getReport(componentName).getReportId();
                        } else if (compType == 3) {
                            pageCompId = app.getView(componentName).getPageComponentId();
                        }

                        key = PublishUtil.publishPageComponent(pageCompId, null).getString("privateKey");

                        returnObj.put("PUBLISH_KEY", key);

                        // The key is also added as a record to the target form under the named
                        // field, but only when both names are non-blank.
                        if (StringUtils.isNotBlank(targetFormName) && StringUtils.isNotBlank(targetFieldName)) {

                            Hashtable valueTable = new Hashtable();
                            valueTable.put(targetFieldName, key);
                            String status = addRecordForWork(app, scopeId, targetFormName, valueTable);

                            returnObj.put("ADDRECORD_STATUS", status);

                        }

                    } else {

                        returnObj.put("ERROR", PopulationUtil.getMessage(rb, "zc.settings.unconfirmeduserpublish", new String[]{app.getPageComponentTypeName(pageComponent.getPageComponentId())}));

                    }

                }

            } else {

                returnObj.put("PUBLISH_KEY", pageCompLink.getLink());
            }

        } catch (Exception e) {

            LOGGER.log(Level.SEVERE, e.getMessage(), e);

            // Any exception becomes a localized generic error, and the cause is only in the log.
            returnObj.put("ERROR", PopulationUtil.getMessage(rb, "zc.formlive.erroroccured", null));
        }

        LOGGER.log(Level.FINE, "Response of Publish component :: {0}", returnObj);

        return returnObj;
    }

    /**
     * True only when isCreator5App is false for the app and workflow V2 is enabled on it.
     */
    public static final boolean isWorkflowV2EnabledAppForC4(ZCApplication app) {

        if (!isCreator5App(app)) {

            return WorkflowUtil.isWorkflowV2Enabled(app);
        }

        return false;
    }

    /**
     * True when at least one Payment_Config row is found for the form.
     */
    public static boolean hasC5Payment(Long formId) throws DataAccessException {
        SelectQuery paymentQuery = (SelectQuery) new SelectQueryImpl(new Table("Payment_Config"));
        paymentQuery.addSelectColumn(new Column("Payment_Config", "PAYMENT_CONFIG_ID"));
        paymentQuery.addSelectColumn(new Column("Payment_Config", "FORM_ID"));
        Criteria paymentCriteria = ZCCriteria.get(new Column("Payment_Config", "FORM_ID"), formId, 0);
        paymentQuery.setCriteria(paymentCriteria);
        DataObject paymentObj = getPersistence().get(paymentQuery);

        return !paymentObj.isEmpty();
    }

    /**
     * fontMap must be assigned before this is called. Fonts not in the map are returned unchanged.
     */
    public static String getFontMapping(String font) {
        if (fontMap.containsKey(font))
            return (String) fontMap.get(font);
        return font;
    }

    /**
     * A null, empty or unknown module name gives "". "_AR_Model" has a type in getLinkFieldType
     * but no table here, so it also gives "".
     */
    public static String getLinkFieldMetaTableNameFormModule(String moduleName) {
        if (StringUtils.isEmpty(moduleName))
            return "";
        switch (moduleName) {
            case "_Blueprint":
                return "Blueprint";
            case "_Transition":
                return "Transition";
            case "_Form_Picklist_Option":
                return "Form_Picklist_Option";
        }
        return "";
    }

    /**
     * Unknown modules return null, so callers must not unbox the result. A null name throws
     * NullPointerException from the switch on a String.
     */
    public static Integer getLinkFieldType(String moduleName) {
        switch (moduleName) {
            case "_Blueprint":
                return 1;
            case "_Transition":
                return 2;
            case "_Form_Picklist_Option":
                return 3;
            case "_AR_Model":
                return 4;
        }
        return null;
    }

    public static boolean showPDBannerForSharedUser() {
        return ServerSettings.isPropertyEnable("pdbannerforshareduser");
    }

    public static final Boolean showPlanDeprecatedBanner(Boolean isSuperAdmin, Boolean isDeveloper) {
        // Both arguments must be non-null, since they are unboxed here.
        boolean isAdmin = (isSuperAdmin.booleanValue() || isDeveloper.booleanValue());
        try {
            // Feature 75 must be enabled. The banner is shown to admins and developers, or to any
            // user when the server property for shared users is on.
            if (FeatureUtil.isFeatureEnabled(75) && (isAdmin || showPDBannerForSharedUser())) {
                int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
                String planVersion = PricingUtil.getPlanVersion(planNo);
                // Versions v1 to v4 match in any case. Any other version, or an exception, gives
                // false.
                return (planVersion.equalsIgnoreCase("v1") || planVersion.equalsIgnoreCase("v2") || planVersion.equalsIgnoreCase("v3") || planVersion.equalsIgnoreCase("v4"));
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occurred in ApiDeprecation " + e.getMessage(), e);
        }
        return Boolean.valueOf(false);
    }

    public static final Boolean showApiDeprecationBanner(Boolean isSuperAdmin, Boolean isDeveloper) {
        Boolean showOldPopDeprecBanner = Boolean.valueOf(false);
        try {
            // All four checks must pass, and any exception gives false.
            showOldPopDeprecBanner = Boolean.valueOf((FeatureUtil.isFeatureEnabled(545) && isSuperAdmin() && (!isCreator5App("")) && (!SpaceUtil.isC6Account())));
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occurred while setting Old Population Deprecation Banner " + e.getMessage(), e);
        }
        return showOldPopDeprecBanner;
    }

    public static String getBucketNameFromZuid(long zuid, StratusApi.Type type) throws Exception {
        // Same name format as getBucketNameFromScopeId, using the space id resolved from the admin
        // zuid.
        return "zohocreator-" + SpaceUtil.getSpaceIdForAdminZuid(Long.valueOf(zuid)) + "-" + type.getStringValue();
    }

    public static String getBucketNameFromScopeId(long scopeId, StratusApi.Type type) throws Exception {
        // For example, scope id 1001 and a type whose string value is "data" give
        // "zohocreator-1001-data".
        return "zohocreator-" + scopeId + "-" + type.getStringValue();
    }

    public static boolean isSetupPermitted() throws Exception 
	{
		return ZCAccountUsers.getInstance().isSetupPermitted(AppCreatorUtil.getCurrentUserId(null));
	}
    
	public static boolean showOPNotificationBanner() 
	{
		try 
		{
			// Setup permission is checked only when the user is not a super admin. Any exception
			// hides the banner.
			return (CoreUtils.getInstance().showOPNotificationBanner()) && (isSuperAdmin() || isSetupPermitted());
		} catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Error occurred while checking is super admin or setup permitted : ",e );
			return false;
		}
	}

	public static boolean needToCloseBanner() 
	{
		try 
		{
			// Both checks run before the call, so an exception from either one returns false.
			return CoreUtils.getInstance().needToCloseBanner(isSuperAdmin(),isSetupPermitted());
		}catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Error occurred while checking is super admin or setup permitted : ",e );
			return false;
		}
	}

	public static String getOpNotificationBannerContent() { 
		return CoreUtils.getInstance().getOpNotificationBannerContent();
	}

	/**
	 * Access is decided by the app's AuthModel, built for the user id and email that belong to the
	 * given zuid.
	 */
	public static boolean isEditModeAccessible(Long appId, Long zuid) throws Exception {
		ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
		Long userID = zcAccountUser.getUserIdFromZuid(zuid);
		AuthModelContext authModelContext = new AuthModelContext(userID, zuid, zcAccountUser.getEmailId(userID));
		AuthModel authModel = AuthModel.getInstance(appId, authModelContext);
		return authModel.isAppEditModeAccessible();
	}
}
