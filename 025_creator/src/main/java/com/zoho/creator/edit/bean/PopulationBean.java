/*
 * Declares the operations that build and change application structure: pages and sections, forms
 * and fields, views, workflows and their actions, schedules, themes, payments and chat agents.
 * Every method except addThirdPartyField declares a throws clause, mostly the broad Exception, so
 * callers must handle or propagate failures from any implementation. Inputs come in three shapes:
 * edit beans such as FormBean, ViewBean and ApplicationBean; parsed script trees (CommonTree,
 * FormTree, ViewTree), often with a WorkFlowSymbolTable; or an AppDSContext. The interface holds
 * no state and fixes no call order, so any ordering is left to implementations and their callers.
 */
package com.zoho.creator.edit.bean;

import com.adventnet.appcreator.forms.WorkflowBean;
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
import com.zoho.creator.edit.chatagent.bean.ChatAgentBean;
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

/**
 * No method here has a default body, so adding a method to this interface requires every
 * implementing class to supply one.
 */
public interface PopulationBean {
	/**
	 * Both field methods take a PopulationController as their only argument, so all the field and
	 * report data they act on must already be set on the controller before the call.
	 */
	public void addAndUpdateField(PopulationController controller) throws Exception;
	public void updateReportColumnName(PopulationController controller) throws Exception;
	/**
	 * Field type conversion is driven entirely by the FieldTypeCaster argument; unlike most of its
	 * neighbours it takes no application, form or id.
	 */
	public void changeFieldType(FieldTypeCaster caster) throws Exception ;
	/**
	 * The two addPage overloads differ only by the trailing pagePositionRemovable flag, and both
	 * return a persistence Row, so callers read the new record's columns directly instead of
	 * getting an id.
	 */
	public Row addPage(ZCApplication zcapp,String pageName,String pageLinkName,boolean pagePositionRemovable) throws Exception;
	public Row addPage(ZCApplication zcapp,String pageName,String pageLinkName) throws Exception;
	/**
	 * Section position is a boxed Integer, so a caller may pass null; the second overload adds a
	 * reportEnabled flag and, like the first, returns a Row.
	 */
	public Row addSection(ZCApplication zcapp,String sectionName,String sectionlinkName,Integer position)throws Exception;
	public Row addSection(ZCApplication zcapp,String sectionName,String sectionlinkName,Integer position,boolean reportEnabled)throws Exception;
	/**
	 * Forms can be added from a FormBean with a ZCApplication, as here and in addIntegrationForm,
	 * which also takes an explicit formLinkName. They can also come from a parsed FormTree with an
	 * ApplicationBean, while addFormAlone takes only the bean.
	 */
	void addForm(ZCApplication zcapp, FormBean form) throws Exception;
	void addIntegrationForm(ZCApplication zcapp, String formLinkName, FormBean form) throws Exception;
	/**
	 * The five-argument deleteHtmlPage adds the shouldMoveParameters flag, so the four-argument
	 * form leaves that choice to the implementation.
	 */
	public void deleteHtmlPage(ZCPage zcPage, Long htmlViewId, Long pageCompId, String sectionName) throws Exception;
	public void deleteHtmlPage(ZCPage zcPage, Long htmlViewId, Long pageCompId, String sectionName, boolean shouldMoveParameters) throws Exception;
	public void addDefaultButtons(FormBean fb) throws Exception;
	public void updateLayout(ZCApplication zcapp, FormBean form) throws Exception;
	/**
	 * This updateForm passes every editable form attribute at once, including a Locale and owner
	 * and permalink strings, so a caller changing one attribute must still pass an argument for
	 * each of the others.
	 */
	public void updateForm(ZCApplication zcapp, FormBean form, String newFormName, String newDisplayName, String successMessage, String failureMessage, Locale formLocale, String formOwner, String formPermalink) throws Exception;
	/**
	 * Order updates take maps from Long ids to Integer positions. The section variants add a
	 * trailing single Integer beside the map, and the page-component variants also take the
	 * pageId.
	 */
	public void updatePageOrder(ApplicationBean applicationBean, Map<Long, Integer> applicationOrderMap) throws Exception;
	public void updateSectionOrder(ApplicationBean applicationBean, Map<Long, Integer> sectionOrderMap, Integer pageOrderMap) throws Exception;
	public void updatePageComponentsOrder(ApplicationBean applicationBean,Long pageId,Map<Long,Integer> pageCompOrderMap) throws Exception;
	public void updateSectionPageComponentsOrder(ApplicationBean applicationBean,Long pageId, Map<Long, Integer> pageCompOrderMap, Integer sectionOrderMap) throws Exception;
	public void updatePageDetails(ApplicationBean applicationBean, Long applnId, String newDisplayName, String newLinkName, String newDescription) throws Exception;
	/**
	 * updateSectionDetails is the only details update that returns a value, a boolean, and it also
	 * accepts a new Integer position; updatePageDetails returns nothing.
	 */
	public boolean updateSectionDetails(ApplicationBean applicationBean, Long pageId, String newDisplayName, String newLinkName, String newDescription, Integer newPosition) throws Exception;
	public void updatePageVisibility(ApplicationBean applicationBean, Long applnId, boolean shouldHidePage) throws Exception;
	/**
	 * Section visibility needs both the ZCApplication and the ApplicationBean, plus appLnId,
	 * sectionCompId and an Integer FormCompId; page visibility needs only the ApplicationBean,
	 * applnId and the flag.
	 */
	public void updateSectionCompVisibility(ZCApplication zcApp, ApplicationBean applicationBean, Long appLnId, Long sectionCompId, boolean shouldHideSection, Integer FormCompId) throws Exception;
	void deletePage(ApplicationBean applicationBean, Long pageId, Long customViewCompID) throws  Exception;
	/**
	 * deleteSection returns a String while deletePage returns nothing, so only section deletion
	 * hands a result back to the caller.
	 */
	String deleteSection(ApplicationBean applicationBean, Long pComponentID, Long sectionCompId) throws  Exception;
	/**
	 * Takes the component id, a caller-supplied List of DeletedComponent, a CreatorComponentType
	 * and a FieldDeletionInput that together describe what is being removed.
	 */
	void deleteFormsAndFields(Long compId, List<DeletedComponent> deletedComps, PackageConstants.CreatorComponentType componentType, FieldDeletionInput fieldDeletionInput)  throws  Exception;
	/**
	 * addRemaining is a flag alongside the Population list; the property to update is a
	 * FormProperty.PROPERTY and the form is identified only by its Long id.
	 */
	void addSystemFieldsandUpdateProperty(List<Population> populationList,boolean addRemaining, FormProperty.PROPERTY property, Long formId) throws Exception;
	/**
	 * Both template and duplication entry points take the HttpServletRequest, so callers must have
	 * a servlet request at hand; duplicateForm also takes the new formId and the sourceFormId.
	 */
	public void addFormTemplate(HttpServletRequest request,ZCApplication zcapp, FormBean form, String formTemplateLogicalName, String formTemplateDisplayName) throws Exception;
	public void duplicateForm(HttpServletRequest request, ZCApplication zcapp, FormBean form, Long formId, Long sourceFormId) throws Exception;
	/**
	 * Whole-application population has two overloads: a CommonTree with an ApplicationBean and an
	 * isNewApp flag, or a CommonTree with an AppDSContext. The MetaZip methods and
	 * populateViewLazyComponents take only the AppDSContext.
	 */
	void populateAppToDB(CommonTree appTree, ApplicationBean appBean, boolean isNewApp) throws Exception;
	void populateAppToDB(CommonTree appTree, AppDSContext appDSContext) throws Exception;

  /**
   * populatePreCommit pairs a single CommonTree node with a FormBean rather than a whole
   * application tree.
   */
  void populatePreCommit(CommonTree treeNode, FormBean formBean) throws Exception;
	void addForm(FormTree formTree, ApplicationBean appBean) throws Exception;
	void addFormAlone(FormBean formBean) throws Exception;
	/**
	 * The tree-based updateForm adds an isFullUpdate flag, while updateFormAlone, like
	 * addFormAlone, takes only a FormBean.
	 */
	void updateForm(FormTree formTree, ApplicationBean applnBean, boolean isFullUpdate) throws Exception;
	void updateFormAlone(FormBean formBean) throws Exception;
	void addView(ViewTree viewTree, ApplicationBean appBean) throws Exception;
	/**
	 * duplicateView takes the target viewId and a HashMap<String, Object> of source view data in
	 * addition to the ViewTree and ApplicationBean.
	 */
	public void duplicateView(ViewTree viewTree, ApplicationBean appBean, Long viewId, HashMap<String, Object> sourceViewData) throws Exception;
	void updateView(ViewTree viewTree, ApplicationBean appBean) throws Exception;
	/**
	 * Schedule and function population take a WorkFlowSymbolTable; populateUserDefinedFunctions,
	 * the plural form, is the one that omits it.
	 */
	void populateFormSchedule(FormScheduleBean formScheduleBean, ApplicationBean appBean, WorkFlowSymbolTable symbolTable) throws Exception;
	void populateCustomSchedule(CustomScheduleBean customScheduleBean, ApplicationBean appBean, WorkFlowSymbolTable symbolTable) throws Exception;
	/**
	 * Returns a plain Object, so callers must cast to whatever type their implementation produces.
	 */
	Object populateCustomScheduleWorkflow(CommonTree workflowCommonTree, ApplicationBean appBean, WorkFlowSymbolTable workFlowSymbolTable, Long workflowId) throws Exception;
	void populateUserDefinedFunction(CommonTree commonTree, ApplicationBean applicationBean, WorkFlowSymbolTable symbolTable, WorkflowBean workflowBean) throws Exception;
	void populateUserDefinedFunctions(CommonTree commonTree, ApplicationBean applicationBean, WorkflowBean workflowBean) throws Exception;
	/**
	 * These seven tree-driven workflow methods share the trailing WorkFlowSymbolTable and
	 * WorkflowBean pair. They differ in the extra owner they receive: none, a FormBean, a
	 * customViewID with a FormBean, a FormComponentBean, or a FormComponentBean with a subform
	 * fieldLinkName.
	 */
	void populateHtmlView(CommonTree tree, ApplicationBean applicationBean, WorkFlowSymbolTable symbolTable, WorkflowBean workflowBean) throws Exception;
	void populateWorkflowPage(CommonTree workflowPageSymbolTable, ApplicationBean applicationBean, WorkFlowSymbolTable symbolTable, WorkflowBean workflowBean) throws Exception;
	void populateHtmlViewViaScripBuilder(CommonTree tree, ApplicationBean applicationBean, WorkFlowSymbolTable symbolTable, WorkflowBean workflowBean) throws Exception;
	void populateFormActionWorkFlow(CommonTree tree, ApplicationBean applicationBean, FormBean formBean, WorkFlowSymbolTable symbolTable, WorkflowBean workflowBean) throws Exception;
	void populateFormButtonCompWorkflow(CommonTree tree, Long customViewID, ApplicationBean applicationBean, FormBean formBean, WorkFlowSymbolTable symbolTable, WorkflowBean workflowBean) throws Exception;
	void populateFormCompActionWorkflow(CommonTree tree, ApplicationBean applicationBean, FormComponentBean formCompBean, WorkFlowSymbolTable symbolTable, WorkflowBean workflowBean) throws Exception;
	void populateSubFormCompActionWorkflow(CommonTree tree, ApplicationBean applicationBean, FormComponentBean formCompBean, String fieldLinkName, WorkFlowSymbolTable symbolTable, WorkflowBean workflowBean) throws Exception;
	/**
	 * Task and rule methods work on a ZCForm: addTask returns a JSONObject, createRuleAndAddTasks
	 * returns a String, and updateRule takes its ruleCriteria as a String.
	 */
	JSONObject addTask(ZCForm zcForm, TaskBuilderForm taskBuilderForm)throws Exception;
	void deleteWorkflow(ZCWorkflows zcWorkflows) throws Exception;
	void deleteWFAction(App_Workflow_Actions appWFAction) throws Exception;
	void addTaskToGroup(Long taskId, Long workflowGroupId)throws Exception;
	String createRuleAndAddTasks(ZCForm zcForm,FormBean fb,RuleBuilderForm ruleBuilderForm)throws Exception;
	void updateRule(String ruleCriteria,ZCForm zcForm,FormBean fb,RuleBuilderForm ruleBuilderForm)throws Exception;
	/**
	 * deleteAutomationWorkflows works from a form id alone; getUnAssocaitedWorkflowGroup returns a
	 * Long of the same type that addTaskToGroup takes as workflowGroupId.
	 */
	void deleteAutomationWorkflows(Long formId)throws Exception;
	void saveAutomationWorkflow(String taskName,ZCForm zcForm,String wfGroupName)throws Exception;
	Long getUnAssocaitedWorkflowGroup(ZCForm zcForm)throws Exception;
	/**
	 * subformWidthEnabled is passed as a String rather than a boolean, and the result is a List of
	 * Strings.
	 */
	public List<String> adjustSubformWidth(Long subFormCompId,JSONObject inParam, String subformWidthEnabled)  throws Exception;
	/**
	 * addTheme and deleteTheme are the only methods narrowed to DataAccessException. addTheme
	 * returns a Long and takes an isNew flag, and deleteTheme takes a primitive long, so null
	 * cannot be passed.
	 */
	public Long addTheme(CustomThemeBean cb,boolean isNew) throws DataAccessException;
	public void deleteTheme(long oldthemeid,CustomThemeUtil.ThemeType type) throws DataAccessException;
	/**
	 * associateTheme takes both newthemeId and oldThemeId, while dissociateTheme takes a single
	 * themeId; all theme links carry a ThemeType.
	 */
	public void associateTheme(String linkName,Long applnId,Long newthemeId,Long oldThemeId, CustomThemeUtil.ThemeType type) throws Exception;
	public void dissociateTheme(String linkName,Long applnId,Long themeId, CustomThemeUtil.ThemeType type) throws Exception;
	public void renameTheme(CustomThemeBean theme)throws Exception;
	/**
	 * wfType is a String and enableOrDisableVal an int, not enums, so the values accepted are
	 * fixed by the implementation rather than by this signature.
	 */
	public void changeWorkflowStatus(ZCApplication zcApp, String wfType, int enableOrDisableVal, boolean isFDActivate) throws Exception;
	public void deleteSchedules(ZCWorkflows zcWorkflow) throws Exception;
	/**
	 * All three workflow-action methods return a JSONObject: addWorkflowAction with an
	 * updatewfGroupName flag, updateWorkflowAction with a taskId, and addUpdateWorkflow from a
	 * RuleBuilderForm and taskName.
	 */
	JSONObject addWorkflowAction(ZCWorkflows zcWorkflow, boolean updatewfGroupName, ZCForm zcForm,FormBean fb,TaskBuilderForm taskBuilderForm)  throws Exception;
	void updateWFModifiedByAndTime(ZCWorkflows zcWorkflow)  throws Exception;
	JSONObject updateWorkflowAction(ZCWorkflows zcWorkflow, ZCForm zcForm,TaskBuilderForm taskBuilderForm, Long taskId)  throws Exception;
  JSONObject addUpdateWorkflow(ZCForm zcForm, FormBean fb, RuleBuilderForm ruleBuilderForm, String taskName) throws Exception;
	/**
	 * createRule is a primitive boolean for SMS but a boxed Boolean for connect notifications, so
	 * only the latter can receive null; the push variant takes a RuleBuilderForm instead of a
	 * flag.
	 */
	void addSMSNotificationWorkflow(ZCForm zcForm, FormBean fb, TaskBuilderForm tbf, boolean createRule) throws Exception;
  void addConnectNotificationWorkflow(ZCForm zcForm, FormBean fb, TaskBuilderForm tbf, Boolean createRule)throws Exception;

	void addPushNotifyWorkflow(ZCForm zcForm, FormBean fb, RuleBuilderForm rbf, TaskBuilderForm tbf)throws Exception;
	Long addAndGetNamespaceId(String logicalName)throws Exception;
	void hidePageAndSection(Long pageId,Long sectionId)throws Exception;
	void saveCustomAction(HttpServletRequest request, ViewBean vb, ZCApplication zcApp, Long userId, String zoneId)throws Exception;
	void updatePreActionWorkflow(Long viewId)throws Exception;
	/**
	 * Takes a Map<String, Object> of post-module values and an isCustomPostProcess flag along with
	 * the view and page ids.
	 */
	void updateWorkflowCustomProcess(Long viewId, Long pageId, Map<String, Object> postModuleMap, boolean isCustomPostProcess)throws Exception;
	void addThirdPartyField(FormComponentBean fcb);
	/**
	 * populateAppWorkflow, scheduleOperation and populateApproval select their behaviour with an
	 * int, and this interface declares no constants for it; populateAppWorkflow also takes a
	 * DataObject.
	 */
	void populateAppWorkflow(AppWorkflowBean appWfBean,int populationType, DataObject dataObject)throws Exception;

	/**
	 * paymentConfig is a plain Object, and a DataObject is passed in as with populateAppWorkflow;
	 * the payment kind arrives as a PaymentPageInfo.
	 */
	void configurePayment(ZCForm zcForm,FormBean formBean,Long workflowId,Object paymentConfig,PaymentPageInfo paymentType,Long provider,Long paymentConfigId,DataObject dataObject) throws Exception;
	void updatePaymentConfig(String paymentAmt,ZCForm zcForm,Payment_Config paymentConfig,PaymentPageInfo paypageInfo,Long type)throws Exception;
	void updatePaymentCriteria(FormBean formBean,Payment_Config paymentConfig,String criteriaCondition)throws Exception;
	/**
	 * createPaymentHistoryTable is the only payment method that returns a value, a boolean.
	 */
	boolean createPaymentHistoryTable(ZCForm zcForm) throws Exception;
	ZCWorkflows scheduleOperation(ScheduleWorkflowBean scheduleBean, int operationType)throws Exception;
	void populateApproval(ApprovalBean approvalWorkflowBean, int populationType)throws Exception;
	void populateAppWorkflowsFromMetaZip(AppDSContext applnDSContext) throws Exception;
	void populateAppFunctionFromMetaZip(AppDSContext applnDSContext) throws Exception;
	void populateViewLazyComponents(AppDSContext applnDSContext) throws Exception;
	void updateCustomLayout(Long sectionCompId, ViewBean vb)throws Exception;
	void updateCanvasLayout(Long sectionCompId, ViewBean vb)throws Exception;
	void updateApprovalWorkflow(ApprovalBean approvalBean)throws Exception;
	void deleteAppWorkflow(Long workflowId, String workflowType)throws Exception;
	/**
	 * The post-process argument is a LinkedHashMap, which iterates its PostProcessModule entries
	 * in insertion order, so callers control the order in which modules are visited.
	 */
	void deletePaymentWorkflow(Long workflowId,String paymentAmount,LinkedHashMap<PostProcessModule,PostProcessData> postProcessMap)throws Exception;
	void updateAppWorkflowLinkName(Long workflowId, String workflowType, String workflowName, LinkedHashMap<PostProcessModule,PostProcessData> postProcessMap)throws Exception;
	/**
	 * The chat methods each take a single ChatAgentBean and return nothing.
	 */
	void addChat(ChatAgentBean chat)throws Exception;
	void deleteChat(ChatAgentBean chat)throws Exception;
	void updateChat(ChatAgentBean chat)throws Exception;
}
