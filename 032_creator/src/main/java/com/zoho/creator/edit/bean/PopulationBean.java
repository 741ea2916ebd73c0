/*
 * Declares the operations for writing an application's metadata: pages and sections, forms and
 * fields, HTML pages, views, layouts, rules and tasks, workflows, schedules, themes, approvals and
 * payment setup. Every method is abstract, so implementing classes decide how each change is
 * carried out. Inputs come in three shapes: live metadata objects such as ZCApplication and
 * ZCForm, edit beans such as FormBean and ApplicationBean, or ANTLR CommonTree parse trees paired
 * with a WorkFlowSymbolTable for scripted parts. Most methods declare throws Exception, so callers
 * must catch or propagate it. addTheme and deleteTheme narrow this to DataAccessException, and
 * addThirdPartyField declares no checked exception.
 */
package com.zoho.creator.edit.bean;

import com.adventnet.appcreator.forms.HtmlPageBuilderForm;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.AtomicAPI.PostProcessModule;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletedComponent;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.ApprovalBean;
import com.zoho.creator.bean.workflow.ScheduleWorkflowBean;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.form.population.FieldDeletionInput;
import com.zoho.creator.edit.schedule.bean.CustomScheduleBean;
import com.zoho.creator.edit.schedule.bean.FormScheduleBean;
import com.zoho.creator.edit.util.FieldTypeCaster;
import com.zoho.creator.edit.util.PopulationController;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.Payment_Config;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.iengine.dto.payment.PaymentPageInfo;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessData;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.rulebuilder.RuleBuilderForm;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.creator.themes.CustomThemeBean;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

public interface PopulationBean {

	/**
	 * All input arrives through the PopulationController and nothing is returned, so success shows
	 * only in side effects and failure only as a thrown exception.
	 */
	public void addAndUpdateField(PopulationController controller) throws Exception;

	/**
	 * Takes the same PopulationController type as addAndUpdateField, so a caller holding one
	 * controller can pass it to either method.
	 */
	public void updateReportColumnName(PopulationController controller) throws Exception;

	public void changeFieldType(FieldTypeCaster fieldTypeCaster) throws Exception;

	/**
	 * Unlike addForm, which is void, adding a page returns the persistence Row it produced, so
	 * callers can read the new page's values from that Row.
	 */
	public Row addPage(ZCApplication zcApp, String pageName, String pageLinkName, boolean isReference)
			throws Exception;

	/**
	 * Overload without the isReference flag; the value it implies is left to the implementing
	 * class.
	 */
	public Row addPage(ZCApplication zcApp, String pageName, String pageLinkName) throws Exception;

	/**
	 * pageNumber is a boxed Integer, so a null can reach the implementation; the overload below
	 * omits isAppCreatorApp.
	 */
	public Row addSection(ZCApplication zcApp, String sectionName, String section_linkname, Integer pageNumber,
			boolean isAppCreatorApp) throws Exception;

	public Row addSection(ZCApplication zcApp, String sectionName, String section_linkname, Integer pageNumber)
			throws Exception;

	/**
	 * Adds a form described by a FormBean to a loaded ZCApplication; the FormTree overload further
	 * down works from a parsed script and an ApplicationBean instead.
	 */
	public void addForm(ZCApplication zcApp, FormBean formBean) throws Exception;

	public void addIntegrationForm(ZCApplication zcApp, String appLinkName, FormBean formBean) throws Exception;

	public void addHtmlPage(ZCApplication zcApp, HtmlPageBuilderForm builderForm, CreatorRequest request) throws Exception;

	/**
	 * isHomePage is a boxed Boolean, so callers may pass null as well as true or false; the
	 * three-argument overload has no home-page flag at all.
	 */
	public void addHtmlPage(ZCApplication zcApp, HtmlPageBuilderForm builderForm, CreatorRequest request, Boolean isHomePage) throws Exception;

	public void deleteHtmlPage(ZCPage zcPage, Long appId, Long tableId, String appLinkName) throws Exception;

	/**
	 * Here the home-page flag is a primitive boolean and can never be null, unlike the Boolean
	 * flag taken by addHtmlPage.
	 */
	public void deleteHtmlPage(ZCPage zcPage, Long appId, Long tableId, String appLinkName, boolean isNotHomePage) throws Exception;

	public void addDefaultButtons(FormBean formBean) throws Exception;

	public void updateLayout(ZCApplication zcApp,FormBean formBean) throws Exception;
	
	/**
	 * Identifies the form through several plain strings plus a Locale, whereas the FormTree
	 * overload takes a parse tree and an isCopy flag.
	 */
	public void updateForm(ZCApplication zcApp, FormBean formBean, String appLinkName, String componentName, String userLinkName, String formName, Locale locale,
			String namespace, String userName) throws Exception;
	
	/**
	 * Every identifier here is an Integer, while most other methods in this interface take Long
	 * ids.
	 */
	public void saveLayout(String name, Integer appLinkId, String layoutName, Integer id, boolean userlayout, Integer formId) throws Exception;

	/**
	 * Each order map pairs a Long key with an Integer order value; the section variants below also
	 * take an Integer pageId.
	 */
	public void updatePageOrder(ApplicationBean appBean, Map<Long, Integer> pageOrderMap) throws Exception;
	
	public void updateSectionOrder(ApplicationBean appBean, Map<Long, Integer> sectionOrderMap, Integer pageId) throws Exception;
	
	public void updatePageComponentsOrder(ApplicationBean appBean, Long pageId, Map<Long, Integer> componentOrderMap) throws Exception;
	
	public void updateSectionPageComponentsOrder(ApplicationBean appBean, Long sectionId, Map<Long, Integer> componentOrderMap, Integer pageId) throws Exception;
	
	public void updatePageDetails(ApplicationBean appBean, Long pageId, String pageName, String pageLinkName, String description) throws Exception;

	/**
	 * The only page or section update that returns a boolean, so callers get an outcome back
	 * instead of relying on exceptions alone.
	 */
	public boolean updateSectionDetails(ApplicationBean appBean, Long sectionId, String sectionName, String sectionLinkName, String descriptionValue, Integer pageId) throws Exception;

	public void updatePageVisibility(ApplicationBean appBean, Long pageId, boolean isVisible) throws Exception;

	public void updateSectionCompVisibility(ZCApplication zcApp, ApplicationBean appBean, Long tableId,
			Long pageId, boolean isVisible, Integer pageValue) throws Exception;
	
	public void deletePage(ApplicationBean appBean, Long pageId, Long homePageId) throws Exception;
	
	/**
	 * Returns a String, unlike deletePage, which returns nothing.
	 */
	public String deleteSection(ApplicationBean appBean, Long appId, Long tableId) throws Exception;
	
	/**
	 * Deletion is driven by a list of DeletedComponent entries, tagged with a component type from
	 * PackageConstants and further input from FieldDeletionInput.
	 */
	public void deleteFormsAndFields(Long appId,List<DeletedComponent> deletedComponentExecuteQueueBean,
			PackageConstants.CreatorComponentType appBuilderComponentType,FieldDeletionInput fieldDeletionInput) throws Exception;
	
	public void addSystemFieldsandUpdateProperty(List<Population> population,boolean isAddSystemFieldsFromBackend,FormProperty.PROPERTY formNameStyleProperty,Long clientId) throws Exception;
	
	public void addFormTemplate(HttpServletRequest request, ZCApplication zcApp, FormBean formBean, String templateName, String duplicatingFormName) throws Exception;
	
	public void duplicateForm(HttpServletRequest request, ZCApplication zcApp, FormBean formBean, Long formId, Long viewId) throws Exception;	
	
	/**
	 * Two entry points load a whole application from a CommonTree: this one pairs it with an
	 * ApplicationBean and an extension-install flag, the next with an AppDSContext.
	 */
	public void populateAppToDB(CommonTree appTree, ApplicationBean appBean, boolean isExtensionInstall) throws Exception;
	
	public void populateAppToDB(CommonTree appTree, AppDSContext dsContext) throws Exception;
	
	public void populatePreCommit(CommonTree formTree, FormBean formBean) throws Exception;
	
	public void addForm(FormTree formTree,ApplicationBean appBean)throws Exception;
	
	public void addFormAlone(FormBean formBean)throws Exception;
	
	public void updateForm(FormTree formTree,ApplicationBean appBean,boolean isCopy)throws Exception;
	
	public void updateFormAlone(FormBean formBean)throws Exception;
	
	public void addView(ViewTree viewTree,ApplicationBean appBean)throws Exception;
	
	public void duplicateView(ViewTree viewTree,ApplicationBean appBean,Long formId,HashMap<String, Object> initParams)throws Exception;
	
	public void updateView(ViewTree viewTree,ApplicationBean appBean)throws Exception;
	
	public void populateFormSchedule(FormScheduleBean scheduleBean,ApplicationBean appBean,WorkFlowSymbolTable symbolTable) throws Exception;
	
	public void populateCustomSchedule(CustomScheduleBean customScheduleBean,ApplicationBean appBean,WorkFlowSymbolTable symbolTable) throws Exception;

	/**
	 * The only populate method that returns a value, typed as Object, and the only one that is
	 * given a schedule id.
	 */
	public Object populateCustomScheduleWorkflow(CommonTree customTree,ApplicationBean appBean,WorkFlowSymbolTable symbolTable,Long scheduleID) throws Exception;
	
	public void populateUserDefinedFunction(CommonTree customTree,ApplicationBean appBean,WorkFlowSymbolTable symbolTable,WorkflowBean workflowBean) throws Exception;
	
	/**
	 * Unlike populateUserDefinedFunction above, this plural form takes no WorkFlowSymbolTable.
	 */
	public void populateUserDefinedFunctions(CommonTree customTree,ApplicationBean appBean,WorkflowBean workflowBean) throws Exception;
	
	public void populateHtmlView(CommonTree customTree,ApplicationBean appBean,WorkFlowSymbolTable symbolTable,WorkflowBean workflowBean) throws Exception;
	
	public void populateWorkflowPage(CommonTree viewTree,ApplicationBean appBean,WorkFlowSymbolTable symbolTable,WorkflowBean workflowBean) throws Exception;
	
	public void populateHtmlViewViaScripBuilder(CommonTree customTree,ApplicationBean appBean,WorkFlowSymbolTable symbolTable,WorkflowBean workflowBean) throws Exception;
	
	public void populateFormActionWorkFlow(CommonTree workflowTree,ApplicationBean appBean, FormBean formBean,WorkFlowSymbolTable symbolTable,WorkflowBean workflowBean) throws Exception;
	
	/**
	 * Same inputs as populateFormActionWorkFlow plus the Long id of the button component.
	 */
	public void populateFormButtonCompWorkflow(CommonTree workflowTree,Long componentId,ApplicationBean appBean, FormBean formBean,WorkFlowSymbolTable symbolTable,WorkflowBean workflowBean) throws Exception;
	
	public void populateFormCompActionWorkflow(CommonTree actionTree,ApplicationBean appBean,FormComponentBean formCompBean,WorkFlowSymbolTable symbolTable,WorkflowBean workflowBean) throws Exception;
	
	public void populateSubFormCompActionWorkflow(CommonTree actionTree,ApplicationBean appBean,FormComponentBean subFormCompBean,String subFormCompName, WorkFlowSymbolTable symbolTable,WorkflowBean workflowBean) throws Exception;

	/**
	 * Returns its result as a JSONObject rather than as a metadata object.
	 */
	public JSONObject addTask(ZCForm zcForm, TaskBuilderForm taskBuilderForm) throws Exception;

	public void deleteWorkflow(ZCWorkflows workflow) throws Exception;

	public void deleteWFAction(App_Workflow_Actions appWFAction) throws Exception;

	public void addTaskToGroup(Long taskId, Long workflowGroupId) throws Exception;

	/**
	 * Returns a String; updateRule below identifies an existing rule by a String ruleId.
	 */
	public String createRuleAndAddTasks(ZCForm zcForm, FormBean formBean, RuleBuilderForm ruleBuilderForm) throws Exception;
	
	public void updateRule(String ruleId, ZCForm zcForm, FormBean formBean, RuleBuilderForm ruleBuilderForm) throws Exception;

	public void deleteAutomationWorkflows(Long formId) throws Exception;

	public void saveAutomationWorkflow(String showflowLinkName, ZCForm zcForm, String workflowName) throws Exception;

	public Long getUnAssocaitedWorkflowGroup(ZCForm zcForm) throws Exception;
	
	public List<String> adjustSubformWidth(Long ownerId, JSONObject compJSON, String appLinkName) throws Exception;

	/**
	 * Declares only DataAccessException, so callers need not catch the broader Exception; the
	 * result is returned as a Long.
	 */
	public Long addTheme(CustomThemeBean themeBean, boolean isDefault) throws DataAccessException;

	/**
	 * appId is a primitive long, so unlike the boxed ids elsewhere it can never be null.
	 */
	public void deleteTheme(long appId, CustomThemeUtil.ThemeType themeType) throws DataAccessException;

	public void associateTheme(String appLinkName, Long ownerId, Long themeId, Long componentLinkName, CustomThemeUtil.ThemeType themeType) throws Exception;

	public void dissociateTheme(String appLinkName, Long componentLinkName, Long id, CustomThemeUtil.ThemeType themeType) throws Exception;

	public void renameTheme(CustomThemeBean themeBean) throws Exception;
	
	/**
	 * The workflow is named by link name within the given application; type is a plain int code
	 * and isEnable selects the new state.
	 */
	public void changeWorkflowStatus(ZCApplication zcApp, String linkName, int type, boolean isEnable) throws Exception;
	
	public void deleteSchedules(ZCWorkflows workflow) throws Exception;

	public JSONObject addWorkflowAction(ZCWorkflows workflow, boolean repeat, ZCForm zcForm, FormBean formBean, TaskBuilderForm taskBuilderform) throws Exception;

	public void updateWFModifiedByAndTime(ZCWorkflows workflow) throws Exception;
	
	public JSONObject updateWorkflowAction(ZCWorkflows workflow, ZCForm zcForm, TaskBuilderForm taskBuilderform, Long actionId) throws Exception;

	public JSONObject addUpdateWorkflow(ZCForm zcForm, FormBean formBean, RuleBuilderForm ruleBuilderForm, String type) throws Exception;

	public void addSMSNotificationWorkflow(ZCForm zcForm, FormBean formBean, TaskBuilderForm taskBuilderFrom, boolean populateActionFromBean) throws Exception;

	public void addConnectNotificationWorkflow(ZCForm zcForm, FormBean formBean, TaskBuilderForm taskBuilderFrom, Boolean populateActionFromBean) throws Exception;

	public void addPushNotifyWorkflow(ZCForm zcForm, FormBean formBean, RuleBuilderForm ruleBuilderForm, TaskBuilderForm taskBuilderFrom) throws Exception;

	public Long addAndGetNamespaceId(String namespace) throws Exception;
	
	public void hidePageAndSection(Long pageId, Long tableId) throws Exception;
	
	public void saveCustomAction(HttpServletRequest request, ViewBean viewBean, ZCApplication zcApp, Long formId, String actionName) throws Exception;
	
	public void updatePreActionWorkflow(Long userId)throws Exception;
	
	public void updateWorkflowCustomProcess(Long userId, Long accountsServerId, Map<String, Object> sbPersonalizeDetails, boolean isDefaultProcess, boolean isBlueprintConfigured)throws Exception;
	
	/**
	 * The only method here that declares no checked exception, so implementations cannot throw one
	 * from it.
	 */
	public void addThirdPartyField(FormComponentBean compBean);
	
	public void populateAppWorkflow(AppWorkflowBean workflowBean, int status, DataObject dataObject) throws Exception;
	
	/**
	 * Receives two data objects, one typed only as Object and one as DataObject, along with both
	 * the immutable form and its FormBean.
	 */
	public void configurePayment(ZCForm immutableForm, FormBean formBean, Long workflowId, Object dataObject, PaymentPageInfo paymentPageInfo, 
			Long appId, Long formId, DataObject obj) throws Exception;
	
	public void updatePaymentConfig(String primaryKeyString, ZCForm immutableForm, Payment_Config paymentConfig, PaymentPageInfo paymentPageInfo, Long linkNameCount) throws Exception;

	public void updatePaymentCriteria(FormBean formBean, Payment_Config paymentConfig, String paymentCriteria) throws Exception;
	
	public boolean createPaymentHistoryTable(ZCForm zcForm) throws Exception;
	
	/**
	 * Returns the resulting ZCWorkflows, while populateAppWorkflow and populateApproval, which
	 * take the same int status, return nothing.
	 */
	public ZCWorkflows scheduleOperation(ScheduleWorkflowBean workflowBean, int status) throws Exception;
	
	public void populateApproval(ApprovalBean approvalBean, int status, DataObject dataObject) throws Exception;

	/**
	 * These three take only an AppDSContext, the same context type used by the second
	 * populateAppToDB overload.
	 */
	public void populateAppWorkflowsFromMetaZip(AppDSContext dsContext) throws Exception;
	
	public void populateAppFunctionFromMetaZip(AppDSContext dsContext) throws Exception;
	
	public void populateViewLazyComponents(AppDSContext dsContext) throws Exception;
	
	public void updateCustomLayout(Long viewId, ViewBean viewBean) throws Exception;
	
	public void updateCanvasLayout(Long viewId, ViewBean viewBean) throws Exception;

	public void updateApprovalWorkflow(ApprovalBean approvalBean) throws Exception;
	
	public void deleteAppWorkflow(Long zuid, String appLinkName) throws Exception;
	
	/**
	 * The LinkedHashMap type keeps the PostProcessModule keys in insertion order, so an
	 * implementation that walks this cache sees entries in the order they were added.
	 */
	public void deletePaymentWorkflow(Long zuid, String appLinkName, LinkedHashMap<PostProcessModule, PostProcessData> appAtomicCache) throws Exception;
	
	public void updateAppWorkflowLinkName(Long ownerId, String linkName, String updatedLinkName, LinkedHashMap<PostProcessModule, PostProcessData> appAtomicCache) throws Exception;
}
