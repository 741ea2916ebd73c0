/*
 * Turns an AI agent's per-component change set into an application definition and deploys it.
 * applyAIChanges first builds a JSON from the stored application's metadata. It then sends each
 * component under "actions" to a service that merges it into that JSON, or, for chat agents,
 * applies it directly. It calls importApplicationJSON only when a component other than portal or
 * chat agents was seen, and applies a portal change last. importApplicationJSON fills a
 * DelugeAppBean from the JSON and sets one bit in the DS task code for each kind of content found.
 * It then runs the zip DS action and passes the resulting DS meta to a deployment package, which
 * is executed through the CPH API in the AI-wrapper flow.
 */
package com.zoho.creator.ds.aiservice.beanfiller;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.CPHAPI.CPHAPI;
import com.zoho.creator.CPHAPI.CPHAPIFactory;
import com.zoho.creator.authz.aiservice.service.PermissionService;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.DSProcessor;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.util.DSGenerationUtil;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.ds.aiservice.ApplicationPropertyConstants;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.chatagent.aiservice.ChatAgentAIService;
import com.zoho.creator.edit.portal.aiservice.PortalAIService;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.view.aiservice.view.ViewService;
import com.zoho.creator.edit.workflow.aiservice.blueprint.service.BlueprintService;
import com.zoho.creator.edit.workflow.aiservice.customfunction.service.CustomFunctionService;
import com.zoho.creator.edit.workflow.aiservice.formworkflow.service.FormWorkflowService;
import com.zoho.creator.edit.workflow.aiservice.reportworkflow.service.ReportWorkflowService;
import com.zoho.creator.edit.workflow.aiservice.scheduleworkflow.service.ScheduleWorkflowService;
import com.zoho.creator.form.aiservice.FormService;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.DeploymentPackageBean;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.settings.aiservice.AppMenuJSONHandlerService;
import com.zoho.creator.settings.aiservice.SettingsService;
import com.zoho.creator.settings.aiservice.property.SettingsConstants;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ApplicationService {
    private static final Logger LOGGER = Logger.getLogger(ApplicationService.class.getName());
    // ---------------------------------------------------------------
    // DS Helpers
    // ---------------------------------------------------------------
    private static final Set<String> NON_DS_COMPONENTS =
            Collections.unmodifiableSet(
                    new HashSet<>(
                            Arrays.asList(
                                    "portal",
                                    ApplicationPropertyConstants.CHAT_AGENTS
                            )
                    )
            );

    /**
     * Case-insensitive membership test over NON_DS_COMPONENTS, so "Portal" and "portal" both
     * match; a null name matches nothing because equalsIgnoreCase returns false for null.
     */
    private static boolean isNonDSComponent(String componentName) {
        for (String nonDS : NON_DS_COMPONENTS) {
            if (nonDS.equalsIgnoreCase(componentName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires link_name in applyJSON, since getString throws when it is missing, and needs an
     * application stored under that link name, because generateApplicationJSON is called in update
     * mode. If "actions" is absent, the base JSON is built but nothing is applied or imported.
     */
    public void applyAIChanges(JSONObject applyJSON, Long scopeID) throws Exception {
        String appLinkName = applyJSON.getString(ApplicationPropertyConstants.LINK_NAME);
        // Fixed to true, so the base JSON comes from stored metadata and importApplicationJSON
        // reloads the app bean after the DS action.
        Boolean isUpdate = true;
        JSONObject applicationJSON =  generateApplicationJSON(appLinkName, isUpdate);
        if(applyJSON.has("actions")) {
            JSONObject actionJSON = applyJSON.getJSONObject("actions");
            Iterator<String> compKeyItr = actionJSON.keys();
            // Portal changes are held here and applied only after the loop and the import, so the
            // portal step always follows any DS deployment in this call.
            JSONObject deferredPortalEnvelope = null;
            // Becomes true as soon as any key other than portal or chat_agents appears, including
            // keys that match no branch below; e.g. actions {portal, chat_agents} skips the
            // import, while {forms, portal} runs it.
            boolean hasDSChanges = false;
            while(compKeyItr.hasNext()) {
                String componentName = compKeyItr.next();
                // Determine if this component contributes to DS
                if (!isNonDSComponent(componentName)) {
                    hasDSChanges = true;
                }
                // -------------------------  WORKFLOWS -------------------------
                if (componentName.equalsIgnoreCase(ApplicationPropertyConstants.WORKFLOWS)) {
                    Iterator<String> workflowTypeKeyItr = actionJSON.getJSONObject(ApplicationPropertyConstants.WORKFLOWS).keys();
                    if (workflowTypeKeyItr.hasNext()) {
                        String wfType = workflowTypeKeyItr.next();
                        // Unlike the component-name checks around it, this switch compares
                        // case-sensitively.
                        switch (wfType) {
                            case "form_workflows" -> {
                                FormWorkflowService.processAIAgentFormWorkflowsSON(actionJSON.getJSONObject(ApplicationPropertyConstants.WORKFLOWS), applicationJSON);
                            }
                            case "blueprints" -> {
                                BlueprintService.processAIAgentBlueprintsJSON(actionJSON.getJSONObject(ApplicationPropertyConstants.WORKFLOWS), applicationJSON);
                            }
                            case "custom_schedule" -> {
                                ScheduleWorkflowService.processAIAgentCustomScheduleJSON(actionJSON.getJSONObject(ApplicationPropertyConstants.WORKFLOWS), applicationJSON);
                            }
                            case "form_schedule" -> {
                                ScheduleWorkflowService.processAIAgentFormScheduleJSON(actionJSON.getJSONObject(ApplicationPropertyConstants.WORKFLOWS), applicationJSON);
                            }
                            case "report_workflow" -> {
                                ReportWorkflowService.processAIAgentReportWorkflowsJson(actionJSON.getJSONObject(ApplicationPropertyConstants.WORKFLOWS), applicationJSON);
                            }
                            case "custom_function" -> {
                                CustomFunctionService.processAIAgentCustomFunctionJSON(actionJSON.getJSONObject(ApplicationPropertyConstants.WORKFLOWS), applicationJSON);
                            }
                        }
                    }
                }

                // Forms, reports, permissions and app menu are merged into applicationJSON by
                // their services; theme, pages, app properties, language and logo are copied in as
                // the incoming objects.
                if (componentName.equalsIgnoreCase(ApplicationPropertyConstants.FORMS)) {
                    FormService.processAIAgentFormsJSON(actionJSON.getJSONObject(ApplicationPropertyConstants.FORMS), applicationJSON);
                }
                if (componentName.equalsIgnoreCase(ApplicationPropertyConstants.REPORTS)) {
                    ViewService.processAIAgentReportsJSON(actionJSON.getJSONObject(ApplicationPropertyConstants.REPORTS),applicationJSON);

                }
                if (componentName.equalsIgnoreCase(ApplicationPropertyConstants.THEME)) {
                    applicationJSON.put(ApplicationPropertyConstants.THEME, actionJSON.getJSONObject(ApplicationPropertyConstants.THEME));
                }
                if (componentName.equalsIgnoreCase(ApplicationPropertyConstants.PAGES)) {
                    applicationJSON.put(ApplicationPropertyConstants.PAGES, actionJSON.getJSONObject(ApplicationPropertyConstants.PAGES));
                }
                if (componentName.equalsIgnoreCase(ApplicationPropertyConstants.APP_PROPERTIES)) {
                    applicationJSON.put(ApplicationPropertyConstants.APP_PROPERTIES, actionJSON.getJSONObject(ApplicationPropertyConstants.APP_PROPERTIES));
                }
                // The incoming key "language" is stored under appLanguage in the application JSON,
                // unlike the other copied keys, which keep their names.
                if (componentName.equalsIgnoreCase("language")) {
                    applicationJSON.put(ApplicationPropertyConstants.APP_LANGUAGE, actionJSON.getJSONObject("language"));
                }
                if (componentName.equalsIgnoreCase(ApplicationPropertyConstants.APP_LOGO)) {
                    applicationJSON.put(ApplicationPropertyConstants.APP_LOGO, actionJSON.getJSONObject(ApplicationPropertyConstants.APP_LOGO));
                }
                if (componentName.equalsIgnoreCase(ApplicationPropertyConstants.PERMISSIONS)) {
                    PermissionService.getInstance().processAIAgentPermissionsJSON(actionJSON.getJSONObject(ApplicationPropertyConstants.PERMISSIONS), applicationJSON);
                }

                if (componentName.equalsIgnoreCase(ApplicationPropertyConstants.APP_MENU)) {
                    AppMenuJSONHandlerService.processAIAgentAppMenuJSON(actionJSON.getJSONObject(ApplicationPropertyConstants.APP_MENU), appLinkName, applicationJSON);
                }

                if (componentName.equalsIgnoreCase("portal")) {
                    deferredPortalEnvelope = actionJSON.getJSONObject("portal");
                }

                // Chat agents are applied immediately with the link name and scope ID rather than
                // through applicationJSON, and on their own they never trigger the DS import.
                if (componentName.equalsIgnoreCase(ApplicationPropertyConstants.CHAT_AGENTS)) {
                    ChatAgentAIService.processAIAgentChatJSON(actionJSON.getJSONObject(ApplicationPropertyConstants.CHAT_AGENTS), appLinkName,scopeID);
                }

            }
            if (hasDSChanges) {
                importApplicationJSON(applicationJSON,scopeID,isUpdate);
            }
            if (deferredPortalEnvelope != null) {
                PortalAIService.applyAIPortal(deferredPortalEnvelope, appLinkName);
            }
        }

    }

    /**
     * Deploys applicationJSON as an AI import. The task code gains one bit for each DS kind that
     * has content: app, workflow, web device and permissions. A null scopeID fails at toString,
     * and a null isUpdate fails when it is unboxed.
     */
    public void importApplicationJSON(JSONObject applicationJSON, Long scopeID,Boolean isUpdate) throws Exception {
        // ---------------------------------------------------------------
        // 1. Fill DelugeAppBean from JSON
        // ---------------------------------------------------------------
        JSONToAppBeanFiller jsonFiller = fillApplicationBean(applicationJSON,scopeID);
        DelugeAppBean appBean = jsonFiller.getAppBean();
        AppDSContext exportDSContext = appBean.getAppDSContext();
        exportDSContext.setIsBeanExport(true);
        exportDSContext.appMetaFileName = appBean.getAppLinkName();
        exportDSContext.dSZipMetaEntity.setDsZipMetaFileName(appBean.getAppLinkName());
        // Screen name of the scope owner, recorded as the user who shared the application
        exportDSContext.sharedByDispName = AppCreatorUtil.getScreenNameFromZuid(scopeID);
        // Negated all-empty check: the app DS bit is set when at least one of forms, reports or
        // pages is reported modified.
        if(!(DSGenerationUtil.getModifiedForms(appBean).isEmpty() && DSGenerationUtil.getModifiedReports(appBean).isEmpty() && DSGenerationUtil.getModifiedPages(appBean).isEmpty())) {
            // The |= keeps bits set earlier; e.g. with both app and permission changes the code
            // ends as APP_DS.code | PERMISSIONS_DS.code.
            exportDSContext.dsTaskActualCode |= AppDSOperations.DSNames.APP_DS.code;
        }
        // Each container is tested for null before isEmpty, so an unset container counts as empty;
        // one non-empty container is enough for the workflow bit.
        if(((appBean.getBlueprintBeanMapContainer() !=null && !appBean.getBlueprintBeanMapContainer().isEmpty()) ||
                (appBean.getFormWorkflowBeanMapContainer() !=null && !appBean.getFormWorkflowBeanMapContainer().isEmpty()) ||
                (appBean.getCustomScheduleBeanMapContainer() !=null && !appBean.getCustomScheduleBeanMapContainer().isEmpty()) ||
                (appBean.getFormScheduleBeanContainer() !=null && !appBean.getFormScheduleBeanContainer().isEmpty())||
                (appBean.getReportWorkflowBeanContainer() !=null && !appBean.getReportWorkflowBeanContainer().isEmpty())||
                (appBean.getCustomFunctionBeanMapContainer() !=null && !appBean.getCustomFunctionBeanMapContainer().isEmpty()))) {
            exportDSContext.dsTaskActualCode |= AppDSOperations.DSNames.WORKFLOW_DS.code;
        }
        // 1 selects the web device bean
        if (appBean.getAppDeviceBean(1) != null) {
            exportDSContext.dsTaskActualCode |= AppDSOperations.DSNames.DEVICE_WEB_DS.code;
        }
        if (appBean.getPermissionBeans() != null && !appBean.getPermissionBeans().isEmpty()) {
            exportDSContext.dsTaskActualCode |= AppDSOperations.DSNames.PERMISSIONS_DS.code;
        }
        // Initial FTL values are stored on the context before the processor is built from it,
        // requesting app export mode, canvas export and a patch definition.
        exportDSContext.ftlIntitalValues.put("dsExportContext",AppDSOperations.DSExportContext.APP_EXPORT);
        exportDSContext.ftlIntitalValues.put("isCanvasExportNeeded",true);
        exportDSContext.ftlIntitalValues.put("isPatchDefinition",true);

        // Runs the zip DS action for the scope. The dSZipMetaEntity on the context is handed to
        // appVersionBean below, so this step must come first.
        DSUtil.getZipDSActionBean(scopeID.toString()).executeZipDSAction(DSProcessor.getInstance(exportDSContext));

        if (isUpdate) {
            // Replaces the filled bean with one built from the stored application, looked up by
            // the filled bean's app ID. The filled context stays in exportDSContext, and the
            // reloaded bean is what the settings steps below receive.
            appBean = BeanCreationUtil.getAppBean(scopeID + "", MetaManagerBeanImpl.getInstance().getApplication(appBean.getAppID()));
            appBean.setUpdate(true);
        }
        DeploymentPackageBean depPackBean= DeploymentPackageBean.getInstance(true);
        depPackBean.setHasDS(true);
        AppVersionBean appVersionBean = AppVersionBean.getInstance(depPackBean);
        appVersionBean.setDsZipMetaEntity(exportDSContext.dSZipMetaEntity);
        appVersionBean.setAIImport(true);
        // A field-order JSON is attached only when a field position was recorded on the support
        // bean. generateReorderJSON wraps it under Order_Base_Json, only the inner object is
        // passed on, and a post-DS action is flagged.
        if(exportDSContext.getAiAppPopulationSupportBean().isPositionChanged()) {
            appVersionBean.setOrderComponentsJSON(exportDSContext.getAiAppPopulationSupportBean().generateReorderJSON().getJSONObject("Order_Base_Json"));
            depPackBean.setHasPostDSAction(true);
        }
        // True only when the app properties setting carries dateFormat, is24HourFormat or
        // timeZone; the formatted values then go in as JSON components and a JSON action is
        // flagged.
        if(exportDSContext.getAiAppPopulationSupportBean().isAppSettingsPropertyChanged(SettingsConstants.SettingsPropertyType.APP_TIMEZONE_PROPERTIES)) {
            appVersionBean.setJsonComponentsJSON(SettingsService.formatDateTimeProperties(appBean, exportDSContext.getAiAppPopulationSupportBean()));
            depPackBean.setHasJsonAction(true);
        }
        depPackBean.addAppIdVsApplicationVersionBean(appBean.getAppID(), appVersionBean);
        // Executes the package through the AI-wrapper flow with the scope ID and the logged-in
        // user's ZUID; the settings step after it runs only if this does not throw.
        CPHAPIFactory.getCPHAPI(CPHAPI.FlowType.AIWRAPPER, depPackBean, scopeID, Long.valueOf(AppCreatorUtil.getLoginUserZuid())).execute();
        SettingsService.populateSettingsChangesIfModified(appBean, exportDSContext.getAiAppPopulationSupportBean());
    }

    /**
     * Builds a new bean for the scope with an export context linked both ways and marks it as an
     * update. JSONToAppBeanFiller then populates it from the JSON. The filler is returned, and
     * callers reach the bean through getAppBean.
     */
    private JSONToAppBeanFiller fillApplicationBean(JSONObject applicationJSON,Long scopeID) throws Exception {

        DelugeAppBean appBean = new DelugeAppBean(scopeID);
        
        AppDSContext appDSContext = new AppDSContext(appBean, AppDSOperations.DSAction.EXPORT);
        appBean.setAppDSContext(appDSContext);
        appBean.setUpdate(true);
        // 569 is the app menu feature flag
        if(FeatureUtil.isFeatureEnabled(569)) {
            appBean.setAppMenuEnabledForApp(Boolean.TRUE);
        }
        JSONToAppBeanFiller jsonFiller= new JSONToAppBeanFiller(appBean,applicationJSON);
        jsonFiller.fillValues();
        return jsonFiller;
    }

    /*
     * Generates JSON for Application creation or for update JSON response
     */
    public JSONObject generateApplicationJSON(String appLinkName, Boolean isUpdate) throws Exception {
        // For creation, the link name doubles as the display name, with fixed date and time
        // patterns and the default time zone. For an update, values come from the stored web
        // application entity, and time_format then holds the boolean from is24HourFormat rather
        // than a pattern.
        JSONObject appJSONObject = new JSONObject();
        if(!isUpdate) {
            appJSONObject.put(ApplicationPropertyConstants.LINK_NAME, appLinkName);
            appJSONObject.put(ApplicationPropertyConstants.DISPLAY_NAME, appLinkName);
            appJSONObject.put(ApplicationPropertyConstants.TIME_FORMAT, "HH:mm:ss");
            appJSONObject.put(ApplicationPropertyConstants.DATE_FORMAT, "dd-MMM-yyyy");
            appJSONObject.put(ApplicationPropertyConstants.TIME_ZONE, DataModelConstants.DEFAULTTIMEZONE);
        }else {
            ZCApplication appMeta = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
            appJSONObject.put(ApplicationPropertyConstants.LINK_NAME, appLinkName);
            appJSONObject.put(ApplicationPropertyConstants.DISPLAY_NAME, appMeta.getWebApplicationEntity().getApplicationName());
            appJSONObject.put(ApplicationPropertyConstants.DATE_FORMAT, appMeta.getWebApplicationEntity().getDateFormat());
            appJSONObject.put(ApplicationPropertyConstants.TIME_ZONE, appMeta.getWebApplicationEntity().getTimeZone());
            appJSONObject.put(ApplicationPropertyConstants.TIME_FORMAT, appMeta.is24HourFormat());
        }
        return appJSONObject;
    }
    
    public DeploymentPackageBean initializeCPHAPIInputs() throws Exception{
        return null;
    }
}
