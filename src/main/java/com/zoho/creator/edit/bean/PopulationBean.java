/*
 * Declares the operations an implementation must provide to add, update, reorder, delete and
 * populate application components such as pages, sections, forms, fields, views, workflows,
 * schedules, themes, payment settings and chats. Inputs arrive as metadata objects, edit beans,
 * ANTLR CommonTree parse trees, meta-zip AppDSContext objects or persistence DataObjects. Most
 * methods return nothing and declare Exception, so callers must handle failures as checked
 * exceptions. Several operations come as overloads that add trailing flags or holders, and the
 * interface fixes no order of calls.
 */
package com.zoho.creator.edit.bean;

import com.adventnet.appcreator.forms.HtmlPageBuilderForm;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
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
import com.zoho.creator.edit.schedule.bean.CustomScheduleBean;
import com.zoho.creator.edit.schedule.bean.FormScheduleBean;
import com.zoho.creator.edit.util.FieldTypeCaster;
import com.zoho.creator.edit.util.PopulationController;
import com.zoho.creator.edit.view.bean.PivotAnalyticsData;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.Payment_Config;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.iengine.dto.payment.PaymentPageInfo;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessData;
import com.zoho.creator.populationlayer.Module;
import com.zoho.creator.AtomicAPI.PostProcessModule;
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
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

public interface PopulationBean {


	/**
	 * Receives everything through the PopulationController argument; no application or form is
	 * passed separately.
	 */
	void addAndUpdateField(PopulationController populationController)throws Exception;


	void updateReportColumnName(PopulationController populationController)throws Exception;



	/**
	 * The FieldTypeCaster argument is the only input, so it alone must identify the form, the
	 * field and the new type.
	 */
	void changeFieldType(FieldTypeCaster fieldTypeCaster) throws Exception;



	/**
	 * Returns a persistence Row; the overload below it omits isHidden and leaves the visibility
	 * choice to the implementation.
	 */
	Row addPage(ZCApplication zcApplication, String displayName, String pageName, boolean isHidden) throws Exception;

	Row addPage(ZCApplication zcApplication, String displayName, String pageName) throws Exception;

	/**
	 * sectionMappingType is a boxed Integer, so null can be passed; the five-argument overload
	 * adds a primitive isHidden flag.
	 */
	Row addSection(ZCApplication zcApplication, String sectionName, String sectionLinkName, Integer sectionMappingType) throws Exception;

	Row addSection(ZCApplication zcApplication, String sectionName, String sectionLinkName, Integer sectionMappingType, boolean isHidden) throws Exception;


	void addForm(ZCApplication zcApplication, FormBean formBean) throws Exception;

	void addIntegrationForm(ZCApplication zcApplication, String returnURL, FormBean formBean) throws Exception;

	void addHtmlPage(ZCApplication zcApplication, HtmlPageBuilderForm htmlPageBuilderForm, CreatorRequest creatorRequest) throws Exception;
	
	/**
	 * isPublish is a boxed Boolean, so callers can pass null as well as true or false; the
	 * three-argument overload has no such flag.
	 */
	void addHtmlPage(ZCApplication zcApplication, HtmlPageBuilderForm htmlPageBuilderForm, CreatorRequest creatorRequest, Boolean isPublish) throws Exception;

	/**
	 * The longer overload adds a primitive isSave flag; both identify the target through the
	 * ZCPage together with componentId, currentAppId and page.
	 */
	void deleteHtmlPage(ZCPage zcPage, Long componentId, Long currentAppId,String page) throws Exception;
	void deleteHtmlPage(ZCPage zcPage, Long componentId, Long currentAppId, String page, boolean isSave) throws Exception;

	void addDefaultButtons(FormBean formBean) throws Exception;

	void updateLayout(ZCApplication zcApplication, FormBean formBean) throws Exception;

	/**
	 * Takes every editable form attribute as a separate argument, including a Locale and an
	 * options string, alongside the FormBean.
	 */
	void updateForm(ZCApplication zcApplication, FormBean formBean, String formLinkName, String formDisplayName, String icon, String formNotes, Locale locale, String options,String iconColor) throws Exception;

	/**
	 * None of its arguments identifies an application, form or view, so the target must come from
	 * state the implementation holds.
	 */
	void saveLayout(String layoutName, Integer layoutType, String layoutPrivilege, Integer layoutStatus, boolean populateReference, Integer referredLayoutId) throws Exception;

	/**
	 * Maps each Long id to an Integer position; the interface does not require the map to cover
	 * every page.
	 */
	void updatePageOrder(ApplicationBean applicationBean, Map<Long, Integer> pageOrderMap) throws Exception;

	/**
	 * noofUnassigned is a boxed Integer passed beside the order map, and the interface does not
	 * tie its value to the map's size.
	 */
	void updateSectionOrder(ApplicationBean applicationBean, Map<Long, Integer> sectionOrderMap, Integer noofUnassigned) throws Exception;

	void updatePageComponentsOrder(ApplicationBean applicationBean, Long pageId, Map<Long, Integer> sectionOrderMap) throws Exception;

	void updateSectionPageComponentsOrder(ApplicationBean applicationBean, Long pageId, Map<Long, Integer> sectionOrderMap, Integer noofUnassigned) throws Exception;

	void updatePageDetails(ApplicationBean applicationBean, Long pageId, String linkName, String pageName, String pageDescription) throws Exception;


	/**
	 * Returns a boolean that callers should check, unlike the void updatePageDetails.
	 */
	boolean updateSectionDetails(ApplicationBean applicationBean, Long sectionId, String linkName, String sectionName, String sectionDesc, Integer pageId) throws Exception;

	void updatePageVisibility(ApplicationBean applicationBean, Long pageId, boolean isVisible) throws Exception;

	void updateSectionCompVisibility(ZCApplication appMeta,ApplicationBean applicationBean, Long pageId, Long sectionId, boolean isVisible, Integer compCategory) throws Exception;

	void deletePage(ApplicationBean applicationBean, Long pageId, Long sectionId) throws Exception;

	/**
	 * Returns a String, whereas deletePage returns nothing.
	 */
	String deleteSection(ApplicationBean applicationBean, Long sectionId, Long pageId) throws Exception;

	/**
	 * The second overload adds a linkName and a FormDSHolder.
	 */
	String deleteForm(String pageName, ZCForm zcForm, ResourceBundle messages) throws Exception;

	String deleteForm(String pageName, ZCForm zcForm, ResourceBundle messages, String linkName,FormDSHolder formDSHolder) throws Exception;

	/**
	 * Three overloads: the second adds linkName, and the third adds a primitive isDelete flag, a
	 * FormDSHolder and PivotAnalyticsData.
	 */
	String deleteField(String tabName, ZCForm zcForm, String infoCompType, String pageComponentType, ZCForm parentForm, ResourceBundle messages) throws Exception;

	String deleteField(String tabName, ZCForm zcForm, String infoCompType, String pageComponentType, ZCForm parentForm,
   			          ResourceBundle messages, String linkName) throws Exception;

	String deleteField(String tabName, ZCForm zcForm, String infoCompType, String pageComponentType, ZCForm parentForm,ResourceBundle messages, String linkName,boolean isDelete, FormDSHolder formDSHolder,PivotAnalyticsData pivotData) throws Exception;
	/**
	 * exists is a primitive boolean that callers must always supply, and the form is named only by
	 * its Long id.
	 */
	void addSystemFieldsandUpdateProperty(List<Population> populatedSystemFields, boolean exists, FormProperty.PROPERTY property, Long formID) throws Exception;

	/**
	 * DataAccessException and MissingMetaObjectException are declared beside Exception, so a
	 * caller catching Exception already covers both.
	 */
	void deleteSystemFieldsandUpdateProperty(ZCFormField zcFormField, FormProperty.PROPERTY property, ZCForm ZCForm) throws DataAccessException, MissingMetaObjectException, Exception;

	void addFormTemplate(HttpServletRequest request,ZCApplication zcApplication, FormBean formBean, String formName, String linkName) throws Exception;

	void duplicateForm(HttpServletRequest request, ZCApplication zcApplication, FormBean formBean, Long formComponentId, Long pageId) throws Exception;

	/**
	 * Both overloads start from an ANTLR CommonTree; one adds an ApplicationBean and an
	 * isApplication flag, the other an AppDSContext.
	 */
	void populateAppToDB(CommonTree appTree, ApplicationBean applicationBean, boolean isApplication) throws Exception;

	void populateAppToDB(CommonTree appTree, AppDSContext context) throws Exception;

	void populatePreCommit(CommonTree appTree, FormBean formBean) throws Exception;

	/**
	 * These FormTree and ViewTree variants work from parsed trees, unlike the earlier addForm and
	 * updateForm that take a ZCApplication with a FormBean.
	 */
	void addForm(FormTree formTree, ApplicationBean applicationBean)throws Exception;

	void updateForm(FormTree formTree, ApplicationBean applicationBean, boolean isFormProperty)throws Exception;
	
	void addView(ViewTree viewTree, ApplicationBean applicationBean) throws Exception;

	/**
	 * existsMap is a HashMap of String to Object, so the interface does not type its values.
	 */
	void duplicateView(ViewTree viewTree, ApplicationBean applicationBean, Long id, HashMap<String, Object> existsMap) throws Exception;

	void updateView(ViewTree viewTree, ApplicationBean applicationBean) throws Exception;

	void populateFormSchedule(FormScheduleBean scheduleBean, ApplicationBean applicationBean,WorkFlowSymbolTable symbolTable) throws Exception;

	void populateCustomSchedule(CustomScheduleBean scheduleBean, ApplicationBean applicationBean,WorkFlowSymbolTable symbolTable)throws Exception;

	/**
	 * The only populate method here that returns Object, so callers must cast the result to use
	 * it.
	 */
	Object populateCustomScheduleWorkflow(CommonTree appTree, ApplicationBean applicationBean, WorkFlowSymbolTable symbolTable,
			Long customScheduleId) throws Exception;

	void populateUserDefinedFunction(CommonTree appTree, ApplicationBean applicationBean, WorkFlowSymbolTable symbolTable, WorkflowBean workflowBean) throws Exception;

	/**
	 * The plural variant takes no WorkFlowSymbolTable, unlike populateUserDefinedFunction.
	 */
	void populateUserDefinedFunctions(CommonTree appTree, ApplicationBean applicationBean, WorkflowBean workflowBean) throws Exception;

	void populateHtmlView(CommonTree appTree, ApplicationBean applicationBean, WorkFlowSymbolTable symbolTable, WorkflowBean workflowBean) throws Exception;
	
	void populateWorkflowPage(CommonTree appTree, ApplicationBean applicationBean, WorkFlowSymbolTable symbolTable,WorkflowBean workflowBean) throws Exception;

	void populateHtmlViewViaScripBuilder(CommonTree appTree, ApplicationBean applicationBean,WorkFlowSymbolTable symbolTable, WorkflowBean workflowBean) throws Exception;

	void populateFormActionWorkFlow(CommonTree appTree, ApplicationBean applicationBean, FormBean formBean, WorkFlowSymbolTable symbolTable, WorkflowBean workflowBean) throws Exception;

	void populateFormButtonCompWorkflow(CommonTree appTree,Long formId,ApplicationBean applicationBean, FormBean formBean, WorkFlowSymbolTable symbolTable, WorkflowBean workflowBean) throws Exception;

	void populateFormCompActionWorkflow(CommonTree appTree, ApplicationBean applicationBean, FormComponentBean formComponentBean, WorkFlowSymbolTable symbolTable, WorkflowBean workflowBean) throws Exception;

	void populateSubFormCompActionWorkflow(CommonTree appTree, ApplicationBean applicationBean, FormComponentBean formComponentBean, String workflowName, WorkFlowSymbolTable symbolTable, WorkflowBean workflowBean) throws Exception;

	/**
	 * Returns a JSONObject, as do addWorkflowAction, updateWorkflowAction and addUpdateWorkflow.
	 */
	JSONObject addTask(ZCForm zcForm, TaskBuilderForm taskBuilderForm) throws Exception;

	void deleteWorkflow(ZCWorkflows zcWorkflow) throws Exception;

	void deleteWFAction(App_Workflow_Actions workflowAction) throws Exception;

	void addTaskToGroup(Long id, Long workflowActionId) throws Exception;

	String createRuleAndAddTasks(ZCForm zcForm, FormBean formBean, RuleBuilderForm ruleBuilderForm) throws Exception;

	void updateRule(String evaluation, ZCForm zcForm, FormBean formBean, RuleBuilderForm ruleBuilderForm) throws Exception;

	void deleteAutomationWorkflows(Long workflowGroupId) throws Exception;

	void saveAutomationWorkflow(String orchestrationName, ZCForm zcForm, String workflowType)throws Exception;

    /**
     * Returns a boxed Long, so callers that unbox the result must check it for null first.
     */
    Long getUnAssocaitedWorkflowGroup(ZCForm zcForm) throws Exception;

	List<String> adjustSubformWidth(Long subformId, JSONObject formDetails,String formLinkName) throws Exception;

	/**
	 * Declares only DataAccessException, like deleteTheme, so callers need not catch a general
	 * Exception here.
	 */
	Long addTheme(CustomThemeBean customTheme, boolean b) throws DataAccessException;

	/**
	 * themeId is a primitive long, so null cannot be passed, while associateTheme takes a boxed
	 * Long.
	 */
	void deleteTheme(long themeId,CustomThemeUtil.ThemeType themeType) throws DataAccessException;

	void associateTheme(String associationType,Long themeId,Long appId,Long entityId,CustomThemeUtil.ThemeType themeType) throws Exception;

	void dissociateTheme(String associationType,Long appId,Long entityId,CustomThemeUtil.ThemeType themeType) throws Exception;

	void renameTheme(CustomThemeBean customTheme) throws Exception;

	void changeWorkflowStatus(ZCApplication zcApplication, String workflowName, int status,boolean isModified) throws Exception;

	void deleteSchedules(ZCWorkflows workflow) throws Exception;

	JSONObject addWorkflowAction(ZCWorkflows zcWorkflow, boolean isEdit, ZCForm zcForm, FormBean formBean,
			TaskBuilderForm taskBuilderForm) throws Exception;

	void updateWFModifiedByAndTime(ZCWorkflows zcWorkflows) throws Exception;

	JSONObject updateWorkflowAction(ZCWorkflows zcWorkflow, ZCForm zcForm, TaskBuilderForm taskBuilderForm,
			Long workflowActionId) throws Exception;

	JSONObject addUpdateWorkflow(ZCForm zcForm, FormBean formBean, RuleBuilderForm ruleBuilderForm, String ruleKey)
			throws Exception;

	/**
	 * isDelete is primitive here but a boxed Boolean in addConnectNotificationWorkflow, where null
	 * can also be passed.
	 */
	void addSMSNotificationWorkflow(ZCForm zcForm, FormBean formBean, TaskBuilderForm taskBuilderForm, boolean isDelete)
			throws Exception;

	void addConnectNotificationWorkflow(ZCForm zcForm, FormBean formBean, TaskBuilderForm taskBuilderForm, Boolean isDelete)
			throws Exception;

	void addPushNotifyWorkflow(ZCForm zcForm, FormBean formBean, RuleBuilderForm ruleBuilderForm, TaskBuilderForm taskBuilderForm) throws Exception;

	Long addAndGetNamespaceId(String namespace) throws Exception;
	void hidePageAndSection(Long componentId, Long appId)  throws Exception;

	void updateFormLinkName(FormBean formBean) throws Exception;

	void saveCustomAction(HttpServletRequest request, ViewBean viewBean, ZCApplication zcApplication,Long viewId, String linkName) throws Exception;

	void updatePreActionWorkflow(Long workflowServiceId) throws Exception;

	/**
	 * startNodeObject is an untyped String-to-Object map, and isUiType and isProcess are primitive
	 * flags callers must always supply.
	 */
	void updateWorkflowCustomProcess(Long processId, Long startNodeId, Map<String, Object> startNodeObject, boolean isUiType, boolean isProcess) throws Exception;

	/**
	 * Declares no checked exception, as do deleteThirdPartyField and deleteThirdPartyForm, so
	 * implementations must handle or wrap any checked failure internally.
	 */
	void addThirdPartyField(FormComponentBean formComponentBean,String moduleId);
	
	void deleteThirdPartyField(ZCForm zcForm,ZCFormField zcFormField,String moduleId);

	String deleteThirdPartyForm(ZCForm zcForm, ZCApplication zcApplication, String linkName, FormDSHolder formDSHolder);

	void moveThirdPartyFormToSection(ZCApplication zcApplication, ApplicationBean applicationBean, Long formComponentId, String linkName)throws Exception;

	/**
	 * configCount is a primitive int here but a boxed Long in configurePayment.
	 */
	void populateAppWorkflow(AppWorkflowBean appWorkflowBean, int configCount, DataObject dataObject)throws Exception;

	/**
	 * blueprint is typed as Object, so the interface places no type constraint on it.
	 */
	void configurePayment(ZCForm zcForm,FormBean formBean, Long configCount, Object blueprint, PaymentPageInfo addForm, Long appId, Long componentId, DataObject dataObject)throws Exception;

	void updatePaymentConfig(String currentFieldName, ZCForm zcForm, Payment_Config paymentConfig,PaymentPageInfo paymentPageInfo,Long componentFieldId) throws Exception;

	void updatePaymentCriteria(FormBean formBean,Payment_Config paymentConfig,String criteriaId) throws Exception;
	
	boolean createPaymentHistoryTable(ZCForm paymentForm) throws Exception;

	ZCWorkflows scheduleOperation(ScheduleWorkflowBean scheduleBean, int action) throws Exception;

	/**
	 * formComponentId is a primitive int here, while other methods such as duplicateForm take
	 * component ids as Long.
	 */
	void populateApproval(ApprovalBean approvalbean, int formComponentId, DataObject dataObject)throws Exception;

	/**
	 * This and the next two meta-zip methods take an AppDSContext, the same type the second
	 * populateAppToDB overload uses.
	 */
	void populateAppWorkflowsFromMetaZip(AppDSContext dsContext)throws Exception;
	
	void populateAppFunctionFromMetaZip(AppDSContext metaZipDataObjectContext)  throws Exception;

	void populateViewLazyComponents(AppDSContext metaZipDataObjectContext) throws Exception;

	void updateCustomLayout(Long viewId, ViewBean viewBean)throws Exception;

	void updateCanvasLayout(Long viewId, ViewBean viewBean) throws Exception;

	/**
	 * The add, update and delete chat operations all take the same ChatAgentBean type.
	 */
	void addChat(com.zoho.creator.edit.chatagent.bean.ChatAgentBean chatBean) throws Exception;

	void updateChat(com.zoho.creator.edit.chatagent.bean.ChatAgentBean chatBean) throws Exception;

	void deleteChat(com.zoho.creator.edit.chatagent.bean.ChatAgentBean chatBean) throws Exception;

	void deleteFormsAndFields(Long appId, List<com.zoho.creator.CRUDOperations.DeletionModule.DeletedComponent> deletedComponents, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType componentType, com.zoho.creator.edit.form.population.FieldDeletionInput fieldDeletionInput) throws Exception;

	void updateApprovalWorkflow(ApprovalBean approvalbean)throws Exception ;

	void deleteAppWorkflow(Long actionId, String actionLinkName)throws Exception;

	/**
	 * This and updateAppWorkflowLinkName take a LinkedHashMap, so an implementation that iterates
	 * the PostProcessModule entries sees them in insertion order.
	 */
	void deletePaymentWorkflow(Long actionId, String actionLinkName, LinkedHashMap<PostProcessModule, PostProcessData> postProcessDataMap)throws Exception;

	void updateAppWorkflowLinkName(Long actionId, String oldLinkName, String newLinkName, LinkedHashMap<PostProcessModule, PostProcessData> postProcessDataMap)throws Exception;

}
