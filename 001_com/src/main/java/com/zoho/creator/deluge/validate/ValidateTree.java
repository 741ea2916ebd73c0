package com.zoho.creator.deluge.validate;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.deluge.objects.ButtonTree;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.recordsummary.bean.RecordSummaryEditBean;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.exception.PopulateException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONObject;
import com.zoho.creator.approval.ApprovalBuilderForm;
import com.zoho.creator.approval.ApprovalBuilderStep;
import com.zoho.creator.edit.form.bean.PaymentBean;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.PaymentsUtil;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.rulebuilder.RuleBuilderForm;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.live.report.LiveViewConstants;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
import java.text.StringCharacterIterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.logging.Level;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.canvas.CanvasUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.page.util.PagesIntegUtil;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import org.json.JSONArray;
import com.adventnet.appcreator.util.HtmlParser;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.view.layout.ActionMessage;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import com.adventnet.appcreator.util.FormUtil;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.util.FormsBluePrintUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.metaobject.ZCDBForm;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.workengine.parser.util.OperatorConstants;
import org.antlr.runtime.CommonToken;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.AudioComponentBean;
import com.zoho.creator.edit.form.bean.AutoNumberComponentBean;
import com.zoho.creator.edit.form.bean.DateComponentBean;
import com.zoho.creator.edit.form.bean.DateTimeComponentBean;
import com.zoho.creator.edit.form.bean.DecisionBoxComponentBean;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.FileUploadComponentBean;
import com.zoho.creator.edit.form.bean.GroupComponentBean;
import com.zoho.creator.edit.form.bean.ImageComponentBean;
import com.zoho.creator.edit.form.bean.IntegrationComponentBean;
import com.zoho.creator.edit.form.bean.MultiLineComponentBean;
import com.zoho.creator.edit.form.bean.PhoneNumberComponentBean;
import com.zoho.creator.edit.form.bean.PlainTextComponentBean;
import com.zoho.creator.edit.form.bean.RichTextComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.bean.SectionComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.form.bean.TimeComponentBean;
import com.zoho.creator.edit.form.bean.UrlComponentBean;
import com.zoho.creator.edit.form.bean.VideoComponentBean;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.adventnet.appcreator.util.FormAIUtil;
import com.zoho.creator.edit.util.FormFieldPropertiesUtil;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelManager;
import com.zoho.creator.ml.consumer.ocr.OCRField;
import com.zoho.creator.mlengine.utils.MLUtils;
import java.lang.reflect.InvocationTargetException;
import java.util.SortedMap;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.edit.util.ZohoIntegrationUtil;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.edit.application.HiddenApplication;
import com.zoho.creator.edit.util.NameUtil;
import java.text.Normalizer;
import java.util.Iterator;
import java.util.ResourceBundle;
import com.zoho.creator.deluge.objects.DeviceTree;
import com.zoho.creator.deluge.objects.SectionTree;
import com.zoho.creator.edit.device.bean.DeviceBean;
import com.zoho.creator.edit.section.bean.SectionBean;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.creator.bean.workflow.ApprovalBean;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.bean.workflow.PaymentWorkflowBean;
import com.zoho.creator.bean.workflow.ScheduleWorkflowBean;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.blueprint.bean.GroupTransitionBean;
import com.zoho.creator.edit.blueprint.bean.SingleTransitionBean;
import com.zoho.creator.edit.blueprint.bean.StageBean;
import com.zoho.creator.edit.blueprint.bean.TransitionBean;
import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.edit.schedule.ScheduleUtil;
import com.zoho.creator.iengine.constants.Connections;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.OAuthConfigConstants;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorDynamicOAuthConfigInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorOAuthConfigInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import java.util.TreeSet;
import com.zoho.creator.deluge.objects.ContextualMessagesTree;
import com.zoho.creator.edit.customMessages.CustomMessagesObj;
import com.zoho.creator.edit.customMessages.bean.ContextualMessagesBean;
import com.zoho.creator.integration.internal.SearchCriteriaOperator;
import com.zoho.creator.live.request.CreatorAttribute;

@SuppressWarnings("unchecked")
public class ValidateTree {
	
  private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	
	SymbolTable symTable = null;
	
	boolean isUpdate = false;

	boolean isNewPopulation = false;
	boolean isAdvanceFormTemplate = false;
	
	Set<String> currencySymbols = new HashSet<>();
	
	/**
	 * Codes of the rich text toolbar options, font families and font sizes.
	 */
	public static Map<String, String> toolbarProps;
	
	static {
		toolbarProps = new HashMap<>();
		toolbarProps.put("style", "1");
		toolbarProps.put("strike-through", "2");
		toolbarProps.put("FONT_FAMILY", "3");
		toolbarProps.put("FONT_SIZE", "4");
		toolbarProps.put("indent", "5");
		toolbarProps.put("FONT_COLOR", "6");
		toolbarProps.put("BACKGROUND_COLOR", "7");
		toolbarProps.put("remove-formatting", "8");
		toolbarProps.put("alignment", "9");
		toolbarProps.put("link", "10");
		toolbarProps.put("table", "11");
		toolbarProps.put("ruler", "12");
		toolbarProps.put("bullets-and-numbering", "13");
		toolbarProps.put("script-text", "14");
		toolbarProps.put("code", "15");
		toolbarProps.put("html", "16");
		toolbarProps.put("quote", "17");
		toolbarProps.put("Serif", "100");
		toolbarProps.put("Arimo", "101");
		toolbarProps.put("Ptmono", "102");
		toolbarProps.put("Heuristica", "103");
		toolbarProps.put("OpenSans", "104");
		toolbarProps.put("Tinos", "105");
		toolbarProps.put("Lato", "106");
		toolbarProps.put("DejaVuSans", "107");
		toolbarProps.put("ComicNeue", "108");
		toolbarProps.put("EBGaramond", "109");
		toolbarProps.put("RobotoCondensed", "110");
		toolbarProps.put("ArchivoBlack", "111");
		toolbarProps.put("Carlito", "112");
		toolbarProps.put("1", "200");
		toolbarProps.put("2", "201");
		toolbarProps.put("3", "202");
		toolbarProps.put("4", "203");
		toolbarProps.put("5", "204");
		toolbarProps.put("6", "205");
		toolbarProps.put("7", "206");
		// The map is read-only after this point, and any put throws an
		// UnsupportedOperationException. Font families use codes from 100 and font sizes "1" to
		// "7" use codes 200 to 206.
		toolbarProps = Collections.unmodifiableMap(toolbarProps);
	}
	
	public ValidateTree(SymbolTable symbolTable, boolean isUpdate,  boolean isNewPopulation,boolean isAdvanceFormTemplate){
		this.isNewPopulation = isNewPopulation;
		symTable = symbolTable;
		this.isUpdate = isUpdate;
		this.isAdvanceFormTemplate=isAdvanceFormTemplate;
	}

	public enum TreeType {
		FIELD, REPORT_BASEFORM, VIEW;
	}
	
	/**
	 * Each type's code and name must stay unique, because lookups return the first match.
	 */
	public enum TaskType {
		HIDE_FIELDS(1, "hidefields"),
		DISABLE_FIELDS(2, "disablefields"),
		ENABLE_FIELDS(3, "enablefields"),
		SHOW_FIELDS(4, "showfields"),
		SUCCESS_MESSAGE(5, "successmessage"),
		URL_REDIRECTION(6, "urlredirection"),
		EMAIL_NOTIFICATION(7, "email"),
		SMS_NOTIFICATION(8, "sms"),
		HIDE_ADD_ENTRY(9, "hideAddEntry"),
		SHOW_ADD_ENTRY(10, "showAddEntry"),
		HIDE_DELETE_ENTRY(11, "hideDeleteEntry"),
		SHOW_DELETE_ENTRY(12, "showDeleteEntry"),
		CONNECT_NOTIFICATION(13, "connect"),
		SET_FIELD_VALUE(14, "setFieldValue"),
		PUSH_NOTIFICATION(15, "push"),
		INTEGRATION(16, "integration"),
		CUSTOM_PROCESS(17, "custom"),
		ADD_RECORD(20, "addRecord"),
		UPDATE_RECORD(21, "updateRecord"),
		DELETE_RECORD(22, "deleteRecord");
		
		private final int intValue;
		private final String displayValue;
		
		TaskType(int intValue, String displayValue){
			this.intValue = intValue;
			this.displayValue = displayValue;
		}
		
		public Integer getIntValue(){
			return intValue;
		}
		
		public String getDisplayValue(){
			return displayValue;
		}
		
		/**
		 * Codes 18 and 19 are unassigned, so they throw like any other unknown code.
		 */
		public static TaskType fromIntValue(int intValue){
			for(TaskType taskType : values()){
				if(taskType.intValue == intValue){
					return taskType;
				}
			}
			throw new IllegalArgumentException("Invalid Task type: " + intValue);
		}
		
		/**
		 * Matching ignores case, so "HIDEFIELDS" gives HIDE_FIELDS. A null value matches nothing
		 * and throws.
		 */
		public static TaskType fromStringValue(String value){
			for(TaskType taskType : values()){
				if(taskType.displayValue.equalsIgnoreCase(value)){
					return taskType;
				}
			}
			throw new IllegalArgumentException("Invalid Task type: " + value);
		}
	}
	
	public enum AppWorkflowTaskType {
		HIDE_FIELDS(1, "hide"),
		DISABLE_FIELDS(2, "disable"),
		ENABLE_FIELDS(3, "enable"),
		SHOW_FIELDS(4, "show"),
		SUCCESS_MESSAGE(5, "SUCCESSMESSAGE"),
		URL_REDIRECTION(6, "openURL"),
		EMAIL_NOTIFICATION(7, "sendmail"),
		SMS_NOTIFICATION(8, "sendsms"),
		HIDE_ADD_ENTRY(9, "hideadd"),
		SHOW_ADD_ENTRY(10, "showadd"),
		HIDE_DELETE_ENTRY(11, "hidedelete"),
		SHOW_DELETE_ENTRY(12, "showdelete"),
		CONNECT_NOTIFICATION(13, "connect"),
		SET_FIELD_VALUE(14, "SET_FIELD_VALUE"),
		PUSH_NOTIFICATION(15, "PUSHNOTIFICATION"),
		INTEGRATION(16, "integration"),
		CUSTOM_PROCESS(17, "custom"),
		ADD_RECORD(20, "INSERTTASK"),
		UPDATE_RECORD(21, "UPDATE_RECORD"),
		DELETE_RECORD(22, "DELETERECORD");
		
		private final int intValue;
		private final String displayValue;
		
		AppWorkflowTaskType(int intValue, String displayValue){
			this.intValue = intValue;
			this.displayValue = displayValue;
		}
		
		public Integer getIntValue(){
			return intValue;
		}
		
		public String getDisplayValue(){
			return displayValue;
		}
		
		/**
		 * An unknown code returns null, unlike TaskType, which throws. Codes 18 and 19 match no
		 * constant.
		 */
		public static AppWorkflowTaskType fromIntValue(int intValue){
			for(AppWorkflowTaskType taskType : values()){
				if(taskType.intValue == intValue){
					return taskType;
				}
			}
			return null;
		}
		
		/**
		 * Matching ignores case, so "SENDMAIL" gives EMAIL_NOTIFICATION. A null value matches
		 * nothing and returns null.
		 */
		public static AppWorkflowTaskType fromStringValue(String value){
			for(AppWorkflowTaskType taskType : values()){
				String displayValue = taskType.displayValue;
				if(taskType.displayValue.equalsIgnoreCase(value)){
					return taskType;
				}
			}
			return null;
		}
	}
	
	public enum AppWorkflowExecutionContext {
		/**
		 * ON_START has the same contexts as CREATED. CREATED_OR_EDITED lists ADD and UPDATE
		 * separately, while ADDORUPDATE is its actual context.
		 */
		CREATED("add", Arrays.asList(new Integer[]{FormRecordContext.Action.ADD.getIntValue()}),
				FormRecordContext.Action.ADD.getIntValue()),
		CREATED_OR_EDITED("addoredit",
				Arrays.asList(new Integer[]{FormRecordContext.Action.ADD.getIntValue(),
				FormRecordContext.Action.UPDATE.getIntValue()}), FormRecordContext.Action.ADDORUPDATE.getIntValue()),
		EDITED("edit", Arrays.asList(new Integer[]{FormRecordContext.Action.UPDATE.getIntValue()}),
				FormRecordContext.Action.UPDATE.getIntValue()),
		DELETE("delete", Arrays.asList(new Integer[]{FormRecordContext.Action.DELETE.getIntValue()}),
				FormRecordContext.Action.DELETE.getIntValue()),
		ON_START("start", Arrays.asList(new Integer[]{FormRecordContext.Action.ADD.getIntValue()}),
				FormRecordContext.Action.ADD.getIntValue()),
		ON_CLICK("click", Arrays.asList(new Integer[]{7}), FormRecordContext.Action.WORKFLOW_EXECUTION.getIntValue()),
		BULK_REC_EXEC("collection", Arrays.asList(new Integer[]{9}), 9),
		SINGLE_REC_EXEC("each", Arrays.asList(new Integer[]{8}), 8);
		
		public String typeStr;
		public List<Integer> executionContexts;
		public int actualExecutionContext;
		
		AppWorkflowExecutionContext(String typeStr, List<Integer> executionContexts, int actualExecutionContext){
			this.typeStr = typeStr;
			this.executionContexts = executionContexts;
			this.actualExecutionContext = actualExecutionContext;
		}
		
		/**
		 * The input is lowercased before matching, so every typeStr constant must stay lowercase.
		 * A null input throws a NullPointerException.
		 */
		public static AppWorkflowExecutionContext getAppWorkflowExecutionContext(String typeStr){
			typeStr = typeStr.toLowerCase();
			for(AppWorkflowExecutionContext each : values()){
				if(each.typeStr.equals(typeStr)){
					return each;
				}
			}
			return null;
		}
	}
	
	public CommonTree convertFieldTreeIntoObject(String formLinkName,CommonTree fieldTree) throws Exception{
		DelugeFormBean delugeFormBean = (DelugeFormBean) symTable.getNView(formLinkName);
		// The resulting component is registered as modified on the form. The input tree itself is
		// returned unchanged.
		DelugeFormComponentBean frmObj = validateField(fieldTree, delugeFormBean, false, false, 1, false);
		delugeFormBean.addModifiedFormComps(frmObj);
		return fieldTree;
	}
	
	public CommonTree convertButtonTreeIntoObject(String formLinkName,CommonTree buttonTree) throws Exception{
		ButtonTree buttonObj = convertButtonTreeIntoObject(buttonTree,true);
		DelugeFormBean delugeFormBean = (DelugeFormBean) symTable.getNView(formLinkName);
		// The form bean is attached before the component is registered as modified, so the
		// registered component already carries its form.
		buttonObj.getButtomCompBean().setFormBean(delugeFormBean);
		delugeFormBean.addModifiedFormComps(buttonObj.getButtomCompBean());
		return buttonObj;
	}
	
	public void convertRecordSummaryIntoObject(String formLinkName,CommonTree recordSummaryTree) throws Exception{
		DelugeFormBean delugeFormBean = (DelugeFormBean) symTable.getNView(formLinkName);
		// Passing isChild as true makes the given tree the template, so the 0 passed as sqNo has
		// no effect.
		convertRecordSummaryIntoObject(delugeFormBean, recordSummaryTree, 0, true);
	}
	
	public RecordSummaryEditBean convertRecordSummaryIntoObject(DelugeFormBean delugeFormBean, CommonTree recordSummaryTree, int sqNo,boolean isChild) throws Exception{
		RecordSummaryEditBean recordSummaryEditBean=new RecordSummaryEditBean();
		// The symbol table must be a DelugeAppBean, or this cast throws a ClassCastException.
		recordSummaryEditBean.setAppBean((DelugeAppBean) symTable);
		CommonTree templateTree = null;
		// A child tree is itself the template, so sqNo is ignored. Otherwise sqNo selects the
		// template among the children of recordSummaryTree.
		if(isChild){
			templateTree = recordSummaryTree;
		}else{
			templateTree = (CommonTree) recordSummaryTree.getChild(sqNo);
		}	
		
		// Each template's name is the text of its first child, and its attributes sit under that
		// child's first subtree of type 53. If there is no such subtree, templateAttrTree is null
		// and the loop throws a NullPointerException.
		CommonTree templateAttrTree = (CommonTree) ((CommonTree)templateTree.getChild(0)).getFirstChildWithType(53);
		String templateLinkName = removeQuotes(templateTree.getChild(0).getText());
		String templateDisplayName = templateLinkName;
		// Attributes are applied in tree order, so a later page content or display name overwrites
		// an earlier one. The display name stays equal to the link name unless one is given.
		for(int templateAttrInd = 0; templateAttrInd < templateAttrTree.getChildCount(); templateAttrInd++){
			CommonTree recordSummaryAttributesTree = (CommonTree) templateAttrTree.getChild(templateAttrInd);
			if(recordSummaryAttributesTree.getType() == 53){
				for(int index = 0; index < recordSummaryAttributesTree.getChildCount(); index++){
					CommonTree recordSummaryAttributeTree = (CommonTree) recordSummaryAttributesTree.getChild(index);
					if(recordSummaryAttributeTree.getType() == 49){
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(recordSummaryAttributeTree);
						String label = attributeEntity.get("LABEL").toString();
						String labelContent = attributeEntity.get("LABELCONTENT").toString();
						// Only the label is compared ignoring case here. The other labels must
						// match exactly.
						if(label.equalsIgnoreCase("iscustomlayout") && labelContent.equalsIgnoreCase("true")){
							recordSummaryEditBean.setTemplateTypeVal(1);
						}
						else if(label.equals(AppSyntax.NEWPAGE.CONTENT.getLabel())){
							String jsonPageContent = removeQuotes(labelContent);
							recordSummaryEditBean.setPageContent(jsonPageContent);
							// The line number stored is that of the whole record summary tree, not
							// of the attribute that holds the content.
							recordSummaryEditBean.setRecSummaryTreeLineNo(recordSummaryTree.getLine());
						}
						else if(label.equals(AppSyntax.NEWPAGE.DISPLAYNAME.getLabel())){
							templateDisplayName = removeQuotes(labelContent);
						}
					}
				}
			}else if(recordSummaryAttributesTree.getType() == 693){
				String jsonPageContent = removeQuotes(recordSummaryAttributesTree.getChild(0).getText());
				recordSummaryEditBean.setPageContent(jsonPageContent);
				recordSummaryEditBean.setRecSummaryTreeLineNo(recordSummaryTree.getLine());
			}else if(recordSummaryAttributesTree.getType() == 110){
				CommonTree dispNameTree = (CommonTree) recordSummaryAttributesTree.getChild(0);
				if(dispNameTree.getType() == 756){
					templateDisplayName = removeQuotes(dispNameTree.getText());
				}
			}
		}
		// On this account type the template type ends up as either 1 or 0. Any other value set on
		// the bean is reset to 0.
		if(ZohoCreatorUtil.isAccountCreator5()){
			if(recordSummaryEditBean.getTemplateTypeVal() != 1){
				recordSummaryEditBean.setTemplateTypeVal(0);
			}
		}
		recordSummaryEditBean.setTemplateLinkName(templateLinkName);
		recordSummaryEditBean.setTemplateDisplayName(templateDisplayName);
		recordSummaryEditBean.setAddOrUpdate(true);
		delugeFormBean.addTemplate(recordSummaryEditBean);
		return recordSummaryEditBean;
	}

	public FormTree convertFormTreeIntoObject(CommonTree formTree,String formLinkName,boolean isCustomParsing,boolean isFromTemplate, boolean isFromDS) throws Exception {
		FormTree frmObj = validateForm(formTree, formLinkName, isCustomParsing, isFromTemplate, isFromDS);
		return frmObj;
	}

	/**
	 * Fills the fields that belong to the task's type. Link name, name and task type are always
	 * set, and an unlisted type returns with only those. The first invalid reference throws
	 * PopulateException or ApplicationException.
	 */
	public static TaskBuilderForm getTaskBuilderForm(CommonTree taskTree, FormBean formBean, AppWorkflowBean appWorkflowInstance) throws Exception {
		TaskBuilderForm taskBuilderForm = new TaskBuilderForm();
		// The form's app bean is preferred; appWorkflowInstance must be non-null when there is no
		// form bean or the form has no app bean.
		DelugeAppBean  symTable = (DelugeAppBean)(formBean!=null && formBean.getAppBean()!=null ?formBean.getAppBean():appWorkflowInstance.getAppBean());
		taskBuilderForm.setLinkName(removeQuotesAndEscapeChars(taskTree.getText()));
		taskBuilderForm.setName(removeQuotesAndEscapeChars(taskTree.getFirstChildWithType(110).getChild(0).getText()));
		taskBuilderForm.setTaskType(TaskType.fromStringValue(taskTree.getFirstChildWithType(585).getChild(0).getText()).getIntValue());
		
		switch(taskBuilderForm.getTaskType()) {
			case 1:
			case 3:
			case 2: {
				// The fields node (type 509) must be present; the form bean is required for field
				// validation.
				CommonTree fieldsTree = (CommonTree) taskTree.getFirstChildWithType(509);
				String actionFields = "";
				for(int i=0;i<fieldsTree.getChildCount();i++) {
					String fieldLinkName = fieldsTree.getChild(i).getText();
					// Field link names are joined with commas in tree order, so a then b gives
					// "a,b"; no fields gives "". The first unknown field aborts the task with its
					// line.
					actionFields = (i==0) ? fieldLinkName : actionFields+","+fieldLinkName;
					if(!formBean.hasFormComponent(fieldLinkName)) {
						throw new PopulateException("fieldNotExistInForm",new String[] { fieldLinkName,formBean.getFormLinkName() },fieldsTree.getLine());
					}
				}	
				taskBuilderForm.setActionFields(actionFields);
				break;
			}
			case 5: {
				CommonTree successMsgTree = (CommonTree) taskTree.getFirstChildWithType(81);
				StringBuffer message = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) successMsgTree.getChild(0), message);
				taskBuilderForm.setSuccessMessage(removeQuotesAndEscapeChars(message.toString())); 
				break;
			}
			case 4: {
				CommonTree fieldsTree = (CommonTree) taskTree.getFirstChildWithType(509);
				String actionFields = "";
				for(int i=0;i<fieldsTree.getChildCount();i++) {
					String fieldLinkName = fieldsTree.getChild(i).getText();
					actionFields = (i==0) ? fieldLinkName : actionFields+","+fieldLinkName;
					if(!formBean.hasFormComponent(fieldLinkName)) {
						throw new PopulateException("fieldNotExistInForm",new String[] { fieldLinkName,formBean.getFormLinkName() },fieldsTree.getLine());
					}
				}
				taskBuilderForm.setActionFields(actionFields);
				break;
			}
			case 9: 
			case 10: 
			case 11: 
			case 12: {
				CommonTree subformfieldsTree = (CommonTree) taskTree.getFirstChildWithType(509);
				String actionFields = "";
				for(int i=0;i<subformfieldsTree.getChildCount();i++) {
					String fieldLinkName = subformfieldsTree.getChild(i).getText();
					actionFields = (i==0) ? fieldLinkName : actionFields+","+fieldLinkName;
					if(!formBean.hasFormComponent(fieldLinkName)) {
						throw new PopulateException("fieldNotExistInForm",new String[] { fieldLinkName,formBean.getFormLinkName() },subformfieldsTree.getLine());
					}
					else
					{
						// 13 is the subform component type
						if(formBean.getFormComponentBean(fieldLinkName).getComponentType().intValue() != 13)
						{
							// Both checks give the same error: the component must be type 13 and
							// also report isSubForm. The cast below is reached only after the type
							// check passes.
							throw new PopulateException("fieldIsNotASubForm",new String[] { fieldLinkName,formBean.getFormLinkName() },subformfieldsTree.getLine());
						}
						else if(!((RelatedFormComponentBean)formBean.getFormComponentBean(fieldLinkName)).isSubForm())
						{
							throw new PopulateException("fieldIsNotASubForm",new String[] { fieldLinkName,formBean.getFormLinkName() },subformfieldsTree.getLine());
						}
					} 
				}	
				taskBuilderForm.setActionFields(actionFields);
				break;
			}
			case 6: {
				CommonTree urlTree = (CommonTree) taskTree.getFirstChildWithType(350);
				if(urlTree != null) {
					StringBuffer url = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) urlTree.getChild(0), url);
					taskBuilderForm.setRedirectWebsite(url.toString());
				}
				// Property node 53 is looked for inside the URL node, so open-in and redirect
				// target are read only when a URL is given.
				urlTree = urlTree != null ? (CommonTree) urlTree.getFirstChildWithType(53) : null;
				if(urlTree != null) {
					for (Object eachPropObj : urlTree.getChildren()) {
						CommonTree eachPropTree = (CommonTree) eachPropObj;
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachPropTree);
						String label = attributeEntity.get("LABEL").toString();
						int type = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
						Object value = attributeEntity.get("LABELCONTENT");
						if(label.equals(AppSyntax.APPWORKFLOW.OPEN_IN.getLabel())) {
							taskBuilderForm.setOpenIn(removeQuotesAndEscapeChars(value.toString()));
						} else if(label.equalsIgnoreCase("form") || label.equalsIgnoreCase("view") || label.equalsIgnoreCase("page")) {
							taskBuilderForm.setRedirectComponent(removeQuotesAndEscapeChars(value.toString()));
						}
					}
				}
				break;
			}
			
			case 7: {
				// Sending mail must be allowed before any part of the email node is read; the
				// error key differs for the owner and for other users.
				if(!WorkflowUtil.isSendmailAllowed()) {
					if(AppCreatorUtil.getLoginUserZuid().equals(AppCreatorUtil.getOwnerZuid())) {
						throw new PopulateException("sendmailtaskverificationerror");
					} else {
						throw new PopulateException("sendmailtaskverificationerrordev");
					}
				}
				CommonTree emailTree = (CommonTree) taskTree.getFirstChildWithType(208);
				StringBuffer cont = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(41)).getChild(0), cont);
				String fromEmailID = cont.toString();
				// A value written as ${name} is cut down to name, so "${zoho.loginuserid}" becomes
				// "zoho.loginuserid".
				if(fromEmailID.startsWith("${")) {
					fromEmailID = fromEmailID.substring(2, fromEmailID.lastIndexOf("}"));
				}
				// The login-user and admin-user variables are exempt from the from-address check;
				// any other sender is validated against the form.
				if(!fromEmailID.equalsIgnoreCase("zoho.loginuserid") && !fromEmailID.equalsIgnoreCase("zoho.adminuserid")) {
					WorkflowUtil.validateFromEmailAddress((DelugeFormBean) formBean, fromEmailID, false, emailTree.getLine());
				}
				taskBuilderForm.setEmailFrom(fromEmailID);
				cont = new StringBuffer();
				ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(42), cont);
				taskBuilderForm.setEmailTo(cont.toString());
				// Cc, Bcc and Reply-To are optional and default to an empty string, while To is
				// always validated.
				if(emailTree.getFirstChildWithType(580) != null) {
					cont = new StringBuffer();
					ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(580), cont);
					taskBuilderForm.setEmailCc(cont.toString());
				} else {
					taskBuilderForm.setEmailCc("");
				}
				if(emailTree.getFirstChildWithType(579) != null) {
					cont = new StringBuffer();
					ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(579), cont);
					taskBuilderForm.setEmailBcc(cont.toString());
				} else {
					taskBuilderForm.setEmailBcc("");
				}
				if(emailTree.getFirstChildWithType(581) != null) {
					cont = new StringBuffer();
					ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(581), cont);
					taskBuilderForm.setEmailReplyTo(cont.toString());
				} else {
					taskBuilderForm.setEmailReplyTo("");
				}
				cont = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(583)).getFirstChildWithType(582).getChild(0), cont);
				taskBuilderForm.setEmailSubject(replaceEscapeCharacters(cont.toString()));
				cont = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(583)).getChild(1), cont);
				taskBuilderForm.setEmailMessage(replaceEscapeCharacters(cont.toString()));
				// The third child of the message node gives the content type when present,
				// otherwise HTML.
				if((CommonTree) ((CommonTree) emailTree.getFirstChildWithType(583)).getChild(2) != null) {
					taskBuilderForm.setContentType(replaceEscapeCharacters(((CommonTree) emailTree.getFirstChildWithType(583)).getChild(2).getChild(0).getText()));
				}else{
					taskBuilderForm.setContentType("HTML");
				}
				// Language defaults to English when node 584 is absent.
				if(emailTree.getFirstChildWithType(584) != null) {
					taskBuilderForm.setLanguage(replaceEscapeCharacters(emailTree.getFirstChildWithType(584).getChild(0).getText()));
				}else {
					taskBuilderForm.setLanguage("English");
				}
				
				if (emailTree.getFirstChildWithType(500) != null) {
					taskBuilderForm.setRecordSummary(replaceEscapeCharacters(emailTree.getFirstChildWithType(500).getChild(0).getText()));
				}

				break;
			}
			
			case 8: {
				 CommonTree smsTree = (CommonTree)taskTree.getFirstChildWithType(58);
	                StringBuffer to = new StringBuffer();
	                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree)smsTree.getFirstChildWithType(42).getChild(0), to);
	                taskBuilderForm.setToNumber(to.toString());
	                StringBuffer smsMsg = new StringBuffer();
	                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree)smsTree.getFirstChildWithType(88).getChild(0), smsMsg);
	                taskBuilderForm.setSmsMessage(replaceEscapeCharacters(smsMsg.toString()));
	                // Connection nodes (type 59) are counted among the task node's own children; a
	                // second one is rejected.
	                List childTrees = taskTree.getChildren(); 
	                boolean isConnectionAlreadyInTree = false;
	                for(Object tree:childTrees){
	                	CommonTree smsPropertyTree = (CommonTree)tree;
	                	if(smsPropertyTree.getType() == 59){
	                		if(isConnectionAlreadyInTree){
	                			throw new ApplicationException("workflow.sendsms.morethanoneconnection",smsPropertyTree.getLine());
	                		}
	                		isConnectionAlreadyInTree = true;
	                	}
	                	
	                }
	                // Separately, the sms node itself must contain a connection, whose quoted link
	                // name becomes the connection name.
	                if(smsTree.getFirstChildWithType(59) == null)
	                {
	                	throw new ApplicationException("workflow.sendsms.connectionmissing",smsTree.getLine());
	                }
	                String connectionLinkName = removeQuotes(smsTree.getFirstChildWithType(59).getChild(0).getText());
	                taskBuilderForm.setConnectionName(connectionLinkName);
			break;
			}
			case 13: {
				CommonTree connectTree = (CommonTree) taskTree.getFirstChildWithType(211);
				StringBuffer action= new StringBuffer();
				// Action defaults to "feed" and is replaced only when node 56 is present.
				taskBuilderForm.setAction("feed");
				if(connectTree.getFirstChildWithType(56) != null)
				{
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(56).getChild(0), action);
					taskBuilderForm.setAction(action.toString());
				}
				StringBuffer itemName= new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(212).getChild(0), itemName);
				taskBuilderForm.setItemName(itemName.toString());
				StringBuffer recordTitle= new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(213).getChild(0), recordTitle);
				taskBuilderForm.setRecordTitle(recordTitle.toString());
				StringBuffer recordDescription= new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(214).getChild(0), recordDescription);
				taskBuilderForm.setRecordDesc(recordDescription.toString());
				StringBuffer connectMessage= new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(583).getChild(0), connectMessage);
				taskBuilderForm.setConnectMessage(connectMessage.toString());
				StringBuffer recordSummary= new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(178).getChild(0), recordSummary);
				taskBuilderForm.setRecordSummary(recordSummary.toString());
				
				break;
			}
			case 14: {
				CommonTree setvaluetree= (CommonTree) taskTree.getFirstChildWithType(359);
				setvaluetree = (CommonTree)setvaluetree.getChild(0);
				String actionFields = "";
				String[] fieldValuesArray = new String[setvaluetree.getChildCount()];
				// component types whose value can be set
				List<Integer> allowedFields = new ArrayList<Integer> (Arrays.asList(new Integer[] {1, 2, 3, 4, 5, 6, 7, 10, 14, 22, 24}));
				for(int i=0;i<setvaluetree.getChildCount();i++) {
					CommonTree onekeypairvalue = (CommonTree)setvaluetree.getChild(i);
					String fieldLinkName = onekeypairvalue.getChild(0).getText();
					actionFields = (i==0) ? fieldLinkName : actionFields+","+fieldLinkName;
					// A name counts as present if it is a form component or a key of the composite
					// subcomponent map.
					if(!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)) {
						throw new PopulateException("fieldNotExistInForm",new String[] { fieldLinkName,formBean.getFormLinkName() }, setvaluetree.getLine());
					} 
					// Composite subcomponents skip the component-type check; only ordinary
					// components must be one of the allowed types.
					if(!formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName) && !allowedFields.contains((formBean.getFormComponentBean(fieldLinkName)).getComponentType())) {
						throw new PopulateException("setValueNotApplicable",new String[] {fieldLinkName},setvaluetree.getLine());
					}
					
					
					String oneFieldValue = StringEscapeUtils.unescapeJava(trimDoubleQuotes(onekeypairvalue.getChild(1).getText()));
					// Each entry is "link=value", one per pair and in tree order, with Java
					// escapes in the value already unescaped.
					fieldValuesArray[i] = fieldLinkName + "=" + oneFieldValue;
				}
				taskBuilderForm.setActionFields(actionFields);
				taskBuilderForm.setFieldValues(fieldValuesArray);
				break;
			}
			
			case 15: {
				CommonTree pushNotifyTree = (CommonTree) taskTree.getFirstChildWithType(218);
				StringBuffer cont = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(219).getChild(0), cont);
				taskBuilderForm.setSenderType(cont.toString());
				
				cont = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(42).getChild(0), cont);
				taskBuilderForm.setSendTo(cont.toString());

				cont = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(220).getChild(0), cont);
				taskBuilderForm.setTitle(replaceEscapeCharacters(cont.toString()));
				cont = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(583).getChild(0), cont);
				taskBuilderForm.setPushMessage(replaceEscapeCharacters(cont.toString()));
				cont = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(54).getChild(0), cont);
				taskBuilderForm.setView(cont.toString());
				break;
			}

			case 16:
				// From here taskTree points at the property node 53, not the task node; a missing
				// node or one without children leaves these properties unset.
				taskTree = (CommonTree) taskTree.getFirstChildWithType(53);
				if(taskTree != null && taskTree.getChildren() != null) {
					for(Object integAttrTreeObj : taskTree.getChildren()) {
						CommonTree integAttrTree = (CommonTree) integAttrTreeObj;
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(integAttrTree);
						String label = attributeEntity.get("LABEL").toString();
						CommonTree treeValue = (CommonTree) attributeEntity.get("LABELCONTENT");
						int contentType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
						Object value = treeValue.getText();
						// a key-value map of integration field to form field
						if(contentType == 12 && treeValue.getChildren() != null && treeValue.getChildren().size() > 0) {
							JSONObject fieldMeta = new JSONObject();
							for(Object eachKeyPair : treeValue.getChildren()) {
								CommonTree eachKeyPairTree = (CommonTree) eachKeyPair;
								String integFieldLinkName = eachKeyPairTree.getChild(0).getText();
								String fieldLinkName = eachKeyPairTree.getChild(1).getText();
								if(!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)) {
									throw new PopulateException("fieldNotExistInForm",new String[] { fieldLinkName,formBean.getFormLinkName() },treeValue.getLine());
								}
								integFieldLinkName = removeQuotes(integFieldLinkName);
								fieldMeta.put(integFieldLinkName, fieldLinkName);
							}
							value = fieldMeta;
						}
						// Labels that getField does not resolve are skipped without error. The
						// setter is found by name and declared type, so the runtime class of value
						// must match that type or invoke throws.
						AppSyntax.INTEG_PROPERTIES integProp = AppSyntax.INTEG_PROPERTIES.getField(label);
						if(integProp != null) {
							Method method = taskBuilderForm.getClass().getMethod(integProp.getMethodName(), integProp.getDataType());
							method.setAccessible(true);
							Object[] param = {value};
							method.invoke(taskBuilderForm, param);
						}
					}
				}
				break;

			case 17: {
				// Starts at 1 and is replaced by the declared workflow type or by the subform rule
				// below.
				Integer wfType = 1;
				for(Object customProcessAttrTreeObj : taskTree.getChildren()) {
					CommonTree customProcessChildTree = (CommonTree) customProcessAttrTreeObj;
					if(customProcessChildTree.getType() == 53) {
						for(Object eachpropObj : customProcessChildTree.getChildren()) {
							CommonTree eachPropTree = (CommonTree) eachpropObj;
							if(eachPropTree.getType() == 88) {
								// Reassigning customProcessChildTree here does not disturb the
								// enclosing loop, because the enhanced for read its children list
								// once before iterating; the variable then holds the script body
								// handed to setWfTree.
								customProcessChildTree = (CommonTree) eachPropTree.getFirstChildWithType(4);
								taskBuilderForm.setWfTree(customProcessChildTree);
								continue;
							}
							if(eachPropTree.getType() == 49) {
								HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachPropTree);
								String label = attributeEntity.get("LABEL").toString();
								int lineNum = (Integer) attributeEntity.get("LINE_NUM");
								CommonTree value = (CommonTree) attributeEntity.get("LABELCONTENT");
								if(label.equals(AppSyntax.APPWORKFLOW.WORKFLOWTYPE.getLabel())) {
									// An unresolved workflow type name for this execution context
									// is rejected with the attribute's line.
									wfType = DelugeUtil.CustomProcessWorkflowType.getWorkflowType(removeQuotes(value.toString()), appWorkflowInstance.getExecutionContext());
									if(wfType == null) {
										throw new ApplicationException("invalidWFType", taskBuilderForm.getLinkName(), lineNum);
									}
									taskBuilderForm.setScriptType(wfType);
									continue;
								}
								if(label.equals(AppSyntax.APPWORKFLOW.FIELD.getLabel())) {
									String fieldLinkName = value.toString();
									String subFormCompLinkname = null;
									// subform field given as subform.field
									if(value.getType() == 189) {
										CommonTree subFormTree = (CommonTree) value.getChild(0);
										fieldLinkName = subFormTree.getText();
										subFormCompLinkname = subFormTree.getChild(0).getText();
									}
									if(!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)) {
										throw new ApplicationException("fieldNotExistInForm",new String[] { fieldLinkName.toString(),formBean.getFormLinkName() },eachPropTree.getLine());
									}
									if(subFormCompLinkname != null) {
										DelugeFormComponentBean subformbean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
										if(!subformbean.isSubForm()) {
											throw new ApplicationException("fieldIsNotASubForm",new String[] { fieldLinkName,formBean.getFormLinkName() },eachPropTree.getLine());
										}
										// The referenced form's component details are loaded
										// before its fields are looked up.
										subformbean.getRefNView().loadNViewCompDetails();
										if(!subformbean.getRefNView().hasFormComponent(subFormCompLinkname) && !subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname)) {
											throw new ApplicationException("fieldNotExistInSubForm",new String[] { subFormCompLinkname,fieldLinkName },eachPropTree.getLine());
										}
										taskBuilderForm.setSubFormCompLinkName(subFormCompLinkname);
										// A subform field overrides any workflow type set earlier:
										// context 1 gives script type 32, context 2 gives 42, and
										// 4 or any other context gives 21.
										switch(appWorkflowInstance.getExecutionContext()) {
											case 1:
												taskBuilderForm.setScriptType(32);
												break;
											case 2:
												taskBuilderForm.setScriptType(42);
												break;
											case 4:
												taskBuilderForm.setScriptType(21);
												break;
											default:
												taskBuilderForm.setScriptType(21);
												break;
										}
									}
									// wfType follows the script type, so it is whatever the
									// workflow type or subform rule last set.
									wfType = taskBuilderForm.getScriptType();
									taskBuilderForm.setFormCompLinkName(fieldLinkName);
									continue;
								}
								if(label.equals(AppSyntax.APPWORKFLOW.FUNCTION.getLabel())) {
									// A function label only resets the function name to empty.
									taskBuilderForm.setFnName("");
								}
							}
						}
					}
				}
				break;
			}

			case 20:
			case 21:
			case 22: {
				CommonTree dataAccessTree = (CommonTree) taskTree.getFirstChildWithType(53);
				CommonTree formAttrTree = (CommonTree)dataAccessTree.getFirstChildWithType(49);	
				// Without a first attribute child of type 49, none of the data-access settings are
				// filled in.
				if(formAttrTree != null)
				{
					HashMap<String, Object> formAttributeEntity = AppSyntax.convertAttributeTree(formAttrTree);					
					String label = formAttributeEntity.get("LABEL").toString();
					if(label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
						taskBuilderForm.setFormLinkName(formAttributeEntity.get("LABELCONTENT").toString());
					} 
									
					CommonTree fieldAttrTree = (CommonTree)dataAccessTree.getFirstChildWithType(15);	
					// Types 21 and 22 need a criteria; types 20 and 21 take field/value pairs. So
					// 20 has no criteria, and 22 has no assignments.
					if(taskBuilderForm.getTaskType().intValue() != 20){
						CommonTree criteriaTree = (CommonTree) dataAccessTree.getFirstChildWithType(8).getChild(0);
						// getChild(0) gives null when the criteria node has no children, so an
						// empty criteria is reported as invalidCriteria.
						if(criteriaTree == null){
							throw new PopulateException("invalidCriteria", dataAccessTree.getLine());
						}
						taskBuilderForm.setCriteriaTree(criteriaTree);
					}
					if(taskBuilderForm.getTaskType().intValue() != 22){
						List<String> fields = new ArrayList<String> ();
						List<String> values = new ArrayList<String> ();
						for(int i=0;i<fieldAttrTree.getChildCount();i++) {
							CommonTree eachFieldTree = (CommonTree)fieldAttrTree.getChild(i);
							// Only type-49 children count. fields and values are appended
							// together, so index i of setSetField pairs with index i of
							// setSetValue.
							if(eachFieldTree.getType() == 49){
								String fieldName = eachFieldTree.getFirstChildWithType(221).getChild(0).getText();
								String fieldValue = removeQuotesAndEscapeChars(eachFieldTree.getFirstChildWithType(222).getChild(0).getText());
								fields.add(fieldName);
								values.add(fieldValue);
							}
						}
						taskBuilderForm.setSetField(fields.toArray(new String[fields.size()]));
						taskBuilderForm.setSetValue(values.toArray(new String[values.size()]));
					}										
				}
				break;
			}

			default: {
				break;
			}
		}
		return taskBuilderForm;
	}

	public static String trimDoubleQuotes(String text) 
	{
		int textLength = text.length();
		// Only one pair of enclosing quotes is stripped, so "\"ab\"" gives "ab". A single '"'
		// character is returned unchanged.
		if (textLength >= 2 && text.charAt(0) == '"' && text.charAt(textLength - 1) == '"') return text.substring(1, textLength - 1);
		   return text;
		}


	/**
	 * Children of types 110, 343 and 201 must be present. Types 547, 342 and 363 are optional and
	 * leave the form's defaults when absent.
	 */
	public static RuleBuilderForm getRuleBuilderForm(CommonTree ruleTree, FormBean formBean) throws Exception
	{
		RuleBuilderForm ruleBuilderForm = new RuleBuilderForm();
		ruleBuilderForm.setLinkName(ValidateTree.removeQuotesAndEscapeChars(ruleTree.getText()));
		ruleBuilderForm.setName(ValidateTree.removeQuotesAndEscapeChars(ruleTree.getFirstChildWithType(110).getChild(0).getText()));
		if(ruleTree.getFirstChildWithType(547) != null)
		{
			ruleBuilderForm.setDescription(StringEscapeUtils.unescapeJava(ValidateTree.removeQuotes(((CommonTree)ruleTree.getFirstChildWithType(547).getChild(0)).getText())));
		}
		if(ruleTree.getFirstChildWithType(342) != null)
		{
			ruleBuilderForm.setCriteriaTree((CommonTree)ruleTree.getFirstChildWithType(342).getChild(0));
		}
		String executeon = ruleTree.getFirstChildWithType(343).getChild(0).getText();
		// The match is case-insensitive, and anything other than add or update maps to "3". For
		// example "Update" gives "2" and "both" gives "3".
		executeon = executeon.equalsIgnoreCase("add") ? "1" : executeon.equalsIgnoreCase("update") ? "2" : "3";  
		ruleBuilderForm.setExecuteon(executeon);
		CommonTree tasksTree = (CommonTree)ruleTree.getFirstChildWithType(201);
		String tasks = "";
		for(int i=0;i<tasksTree.getChildCount();i++)
		{
			// Task names are joined with commas in tree order, so children a and b give "a,b".
			// With no children the result is "".
			tasks = i == 0 ? tasksTree.getChild(i).getText() : tasks + "," + tasksTree.getChild(i).getText();
		}
		ruleBuilderForm.setTasks(tasks);
		if(ruleTree.getFirstChildWithType(363) != null)
		{
			ruleBuilderForm.setStatus(((CommonTree)ruleTree.getFirstChildWithType(363).getChild(0)).getText().equalsIgnoreCase("enable"));
		}
		return ruleBuilderForm;
	}

	
	public static RuleBuilderForm getGroupBuilderForm(CommonTree groupTree, FormBean formBean, AppWorkflowBean appWorkflowInstance) throws Exception
	{
		RuleBuilderForm ruleBuilderForm = new RuleBuilderForm();
		ruleBuilderForm.setLinkName(removeQuotesAndEscapeChars(((CommonTree) groupTree.getChild(0)).getText()));
		// This loop also visits the first child used for the link name. Children of types other
		// than 110, 53 and 595 are ignored. A later condition attribute replaces an earlier one.
		for (Object eachChildObj : groupTree.getChildren())
		{
			CommonTree eachChildTree = (CommonTree) eachChildObj;
			if(eachChildTree.getType()==110)
				ruleBuilderForm.setName(removeQuotesAndEscapeChars(eachChildTree.getChild(0).getText()));
			else if(eachChildTree.getType()==53)
			{
				
				for (int eachPropTreeindex = 0;eachPropTreeindex < eachChildTree.getChildCount();eachPropTreeindex++)
				{
					CommonTree eachPropTree = (CommonTree) eachChildTree.getChild(eachPropTreeindex);
					HashMap<String, Object> attribute = AppSyntax.convertAttributeTree(eachPropTree);
					 String contentLabel = (String)attribute.get("LABEL");
					 if(contentLabel.equals(AppSyntax.APPWORKFLOW.CONDITION.getLabel()))
					 {
						 ruleBuilderForm.setCriteriaTree((CommonTree)attribute.get("LABELCONTENT"));
					 }
				}
			}
			else if(eachChildTree.getType()==595)
			{
				for (Object eachActionsObj : eachChildTree.getChildren())
				{
					CommonTree eacActionTree = (CommonTree) eachActionsObj;
					TaskBuilderForm actionInstance = getTaskBuilderForm(eacActionTree, formBean, appWorkflowInstance);
					ruleBuilderForm.addToActionList(actionInstance);
				}
			}
		}
		return ruleBuilderForm;
	}
	
	
	public static ApprovalBuilderForm getApprovalBuilderForm(CommonTree approvalTree, FormBean  formBean)
	{
		ApprovalBuilderForm approvalBuilderForm = new ApprovalBuilderForm();
		approvalBuilderForm.setLinkName(ValidateTree.removeQuotesAndEscapeChars(approvalTree.getText()));
		approvalBuilderForm.setName(ValidateTree.removeQuotesAndEscapeChars(approvalTree.getFirstChildWithType(110).getChild(0).getText()));
		// The status is inactive only for the exact, case-sensitive text "inactive" after quote
		// removal. Any other value counts as active.
		approvalBuilderForm.setApprovalStatus("inactive".equals(ValidateTree.removeQuotesAndEscapeChars(approvalTree.getFirstChildWithType(363).getChild(0).getText())) ?false:true);
		if(approvalTree.getFirstChildWithType(342) != null)
			approvalBuilderForm.setCriteriaTree((CommonTree)approvalTree.getFirstChildWithType(342).getChild(0));
		// The presence of a type 382 child, not its content, decides between the admin-only lock
		// and unlocked.
		if(approvalTree.getFirstChildWithType(382) != null)
			approvalBuilderForm.setRecordStatu(Fields.RECORD_STATUS.LOCK_CONST.ADMIN_ONLY.getIntValue());
		else
			approvalBuilderForm.setRecordStatu(Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getIntValue());
		//Approval Recall Start
		if(approvalTree.getFirstChildWithType(384) != null)
			approvalBuilderForm.setRecall_BName(approvalTree.getFirstChildWithType(384).getChild(0).getText());
		//Approval Recall End
		
		CommonTree approvalStepsTree = (CommonTree)approvalTree.getFirstChildWithType(204);
		List<ApprovalBuilderStep> apStepList = new ArrayList<>();
		// Steps keep their tree order.
		for(int i=0;i<approvalStepsTree.getChildCount();i++)
		{			
			CommonTree approvalStepTree = (CommonTree)approvalStepsTree.getChild(i);
			ApprovalBuilderStep tempStep = new ApprovalBuilderStep(approvalStepTree);
			apStepList.add(tempStep);			
		}	
		approvalBuilderForm.setApprovalStep(apStepList);
		return approvalBuilderForm;
	}

	private PaymentBean validatePaymentConfig(CommonTree paymentTree,FormBean frmBean) throws Exception {
		PaymentBean payBean = new PaymentBean();
		int enableType = paymentTree.getChild(0).getType();
		// On a Creator5 account payment is always disabled, whatever the first child's type.
		// Otherwise it is enabled only when that type is 620.
		boolean isEnable = ZohoCreatorUtil.isAccountCreator5() ? false : enableType == 620;
		payBean.setEnable(isEnable);
		payBean.setFormBean(frmBean);
		
		CommonTree attrTree = (CommonTree)paymentTree.getFirstChildWithType(53);
		// Unrecognised attribute types are skipped, and a repeated attribute overwrites the
		// earlier value.
		for (int attrInd = 0; attrInd < attrTree.getChildCount(); attrInd++)
		{
			CommonTree eachAttr = (CommonTree) attrTree.getChild(attrInd);
			int attrType = eachAttr.getType();
			String attrValue = eachAttr.getChild(0).getText();
			if(attrType == 585)
			{
				// The type is lowercased before lookup, so the script value's case does not
				// matter.
				attrValue = attrValue.toLowerCase();
				payBean.setPaymentType(PaymentsUtil.getPaymentType(attrValue));
			}
			else if(attrType == 540) 	
			{
				payBean.setPayPalEmailID(removeQuotes(attrValue));
			}
			else if(attrType == 541)
			{
				payBean.setEnvironement(PaymentsUtil.getEnvironmentInt(attrValue));
			}
			else if(attrType == 499) 
			{
				ZCDBFormField.CurrencyTypes cur = ZCDBFormField.CurrencyTypes.fromScriptValue(attrValue);
				payBean.setCurrency(cur.getIntValue().toString());
			}
			else if(attrType == 543) 
			{
				boolean isPaymentAddr = false;
				// Only "yes", in any case, requests a shipping address. Any other value leaves it
				// off.
				if(attrValue.toLowerCase().equals("yes"))
					isPaymentAddr = true;
				payBean.setNeedShippingAddr(isPaymentAddr);
			}
			else if (attrType == 544)
			{
				payBean.setLangunage(attrValue);
			}
			else if(attrType == 545) 
			{
				// recurring period is "<count>-<first letter of unit>", e.g. "3-M"
				CommonTree recPeriodTree = (CommonTree)eachAttr.getChild(0);
				// Non-numeric count text throws NumberFormatException, and empty unit text makes
				// substring throw.
				int recTime = Integer.valueOf(recPeriodTree.getText());
				String recPeriod = recPeriodTree.getChild(0).getText().toUpperCase().substring(0, 1);
				String recurring = recTime + "-" + recPeriod;
				payBean.setRecurring(Boolean.TRUE);
				payBean.setRecurringDuration(recurring);
			}
			else if(attrType == 546) 	
			{
				payBean.setAmtLabelName(attrValue);
			}
			else if(attrType == 547) 	
			{
				payBean.setItemLabelName(attrValue);
			}
			else if(attrType == 548) 	
			{
				payBean.setQuantityLabelName(attrValue);
			}
		}
		return payBean;
	}

	/**
	 * Returns null for view type 5, which is only recorded as ignored. Otherwise it returns a
	 * ViewTree whose client object is the populated ViewBean, which is also added to the app bean.
	 * hasLazyComp is sticky: once a referenced form, field or view is unresolved it stays true,
	 * and the view is registered as lazy.
	 */
	public ViewTree convertViewTreeIntoObject(CommonTree tree, boolean isReport) throws Exception {
		
		if (ZohoCreatorUtil.IS_ONPREMISE) {
			ValidateOnpremise(tree, TreeType.VIEW);
		}
		
		ViewTree viewTreeObj = new ViewTree(tree);
		boolean hasLazyComp = false;
		// Children of type 95 and 126 must be present, or this throws a NullPointerException
		// before any validation.
		String viewType = tree.getFirstChildWithType(95).getChild(0).getText(); //No i18n
		Boolean isAutoView = tree.getFirstChildWithType(526)!=null;
		Integer viewtypeAsInt = ViewConstants.getViewType(viewType);
		String viewLinkName = validateLinkName(removeQuotes(tree.getFirstChildWithType(126).getChild(0).getText()));
		Map<String , String> changeSubformPrimaryFieldsMap = new HashMap <String , String>();
		// Type 5 views only get noted as ignored components and build no bean, so callers must
		// accept a null result.
		if(viewtypeAsInt.intValue() == 5) {
			((DelugeAppBean)symTable).addToIgnoredComp(viewLinkName,viewType);
			return null;
		}
		if(!isUpdate && ((DelugeAppBean)symTable).hasComponent(viewLinkName) && !isAdvanceFormTemplate && !isReport) { //For advanced form templates and reports the view name may match an existing component, so they are excluded.
			throw new PopulateException("reportLinkNameAlreadyExist",viewLinkName,tree.getLine());
		}		
		ViewBean viewBean = null;
		if(!isUpdate) {
			viewBean = new ViewBean();
			viewBean.setUpdate(false);
		}else {
			viewBean = ((DelugeAppBean)symTable).getViewBean(viewLinkName);
			if(viewBean == null) {
				viewBean = new ViewBean();
				viewBean.setUpdate(false);
			}
			// Layout info is loaded only for a bean that already exists and has a view ID, not for
			// one created just above.
			if(ZohoCreatorUtil.isAccountCreator5() && isUpdate && viewBean.isUpdate() && viewBean.getViewID() != null) {					
				BeanCreationUtil.loadLayoutInfo(viewBean);
			}
		}
		// For reports, a registered view bean with this name replaces whichever bean was chosen
		// above, so later setters modify the existing one.
		if(isReport) {
			if(symTable.hasView(viewLinkName)) {
				viewBean = ((DelugeAppBean)symTable).getViewBean(viewLinkName);
			}
		}
		viewBean.setViewLinkName(viewLinkName);
		viewBean.setViewDisplayName(viewLinkName);
		viewBean.setViewType(ViewConstants.getViewType(viewType));
		logger.log(Level.SEVERE, "VALIDATE TREE :: VALIDATION BEGINS FOR VIEW: {0}", viewLinkName);
		//add other attributes for auto view*
		if(isAutoView) {
	        // On update, an auto view may only target a view that is currently the default view;
	        // anything else is rejected.
	        if(viewBean.isUpdate()){
	            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	            ZCView zcView = mmb.getView(viewBean.getViewID());
	            if(!zcView.isDefaultView()){
	                throw new ApplicationException("viewNotDefault",tree.getLine());
	            }
	        }
			viewBean.setAutoView(isAutoView);
		}
		//Setting the view options*
		CommonTree viewOptions = (CommonTree) tree.getFirstChildWithType(687);
		if(viewOptions != null) {
			for(int optsInd=0; optsInd<viewOptions.getChildCount(); optsInd++) {
				CommonTree options = (CommonTree) viewOptions.getChild(optsInd);
				if(options.getType() == 402) {
					if(options.getChild(0).getType() == 401) {
						// Integer.valueOf throws NumberFormatException if the page size text is
						// not a plain integer.
						viewBean.setPageSize(Integer.valueOf(options.getChild(1).getText()));
					}
				}else if(options.getType() == 511) {
					// Left alignment is switched off only when the option carries more than two
					// children.
					if(options.getChild(0).getType() == 403 && options.getChildCount()>2) {
						viewBean.setIsLeftAligned(false);
					}
				}else if(options.getType() == 183) {
					viewBean.setIcon(removeQuotes(options.getChild(0).getText()));
				}else if(options.getType() == 377) {
				    viewBean.setIsApprovalProcess(true);
				}else if(options.getType() == 673) {
					viewBean.setRecordLayoutType(removeQuotes(options.getChild(0).getText()));
				} 
				else if(options.getType() == 252) {
					viewBean.setCustomLayoutTree(options);
				}
				else if(options.getType() == 221) { 
					if(options.getChild(0).getType() == 699) {
						viewBean.setLabelWidth(Integer.parseInt(options.getChild(0).getText()));
					}
					
					// Only the unit text matching width unit 2 selects 2; any other unit falls
					// back to 1.
					if(options.getChild(1).getText().equalsIgnoreCase(ViewConstants.getWidthUnit(2))) {
						viewBean.setLabelWidthSel(2);
					}
					else{
						viewBean.setLabelWidthSel(1);
					}
				}
				else if(options.getType() == 334) { 
					viewBean.setRecordsPerRow(Integer.parseInt(options.getChild(1).getText()));
				}
			}
		}
		//Setting view properties*		
		CommonTree viewAttri = (CommonTree) tree.getFirstChildWithType(53);
		if(viewAttri != null) {
			for(int attrInd=0; attrInd<viewAttri.getChildCount(); attrInd++) {
				CommonTree attribute = (CommonTree) viewAttri.getChild(attrInd);
				if(attribute.getType() == 110) {
					// Overrides the display name defaulted to the link name above.
					viewBean.setViewDisplayName(removeQuotesAndEscapeChars(attribute.getChild(0).getText()));
				} if(attribute.getType() == 183) {
					viewBean.setIcon(removeQuotes(attribute.getChild(0).getText()));
				}
				if(attribute.getType() == 622) {
					viewBean.setHidden(attribute.getChild(0).getText().equalsIgnoreCase("true"));
				}if(attribute.getType() == 177) {
					// Templates are rejected for view types 4 and 6 before the template name is
					// stored.
					if(viewBean.getViewType() == 4 || viewBean.getViewType() == 6){
						throw new PopulateException("templateNotSupported",attribute.getLine());
					}
					viewBean.setTemplateLinkName(removeQuotes(attribute.getChild(0).getText()));	
					((DelugeAppBean) symTable).addLazyComponent(viewLinkName);
					hasLazyComp=true;
				}
				if(attribute.getType() == 179) {
					// Outside creator 5 accounts a print template attribute is silently ignored
					// rather than rejected.
					if(ZohoCreatorUtil.isAccountCreator5()) {
						boolean isSupportedViewTypes = false;
						switch(viewBean.getViewType()) {
							case 1:
							case 2:
							case 3:
							case 9:
							case 15:
							case 16:
							case 20:{
								isSupportedViewTypes = true;
								break;
							}
							default:
								break;
						}
						if(!isSupportedViewTypes) {
							throw new PopulateException("templateNotSupported",attribute.getLine());
						}
						viewBean.setActivePrintTemplateName(removeQuotes(attribute.getChild(0).getText()));
						((DelugeAppBean) symTable).addLazyComponent(viewLinkName);
						hasLazyComp=true;
					}
				}
			}
		}
		//Setting view components*
		CommonTree viewProp = (CommonTree) tree.getFirstChildWithType(120);
		List<ViewComponentBean> viewCompsList = new ArrayList<ViewComponentBean>();
		HashMap<String, ViewComponentBean> viewCompBeansVsLabelName = new HashMap<String, ViewComponentBean>();
		List<String> viewCompNamesList = new ArrayList<>();
		List<String> customActionFields = new ArrayList<String>(); 
		HashMap<String, List<String>> refCompNamesList = new HashMap<>();
		// Shared across all properties; the merge-field loop and the final key building both
		// overwrite it.
		String completeLinkName = null;
		int customActInd = 1;
		// One column counter for custom-action columns, fields and merge fields, so their order in
		// the tree decides their sequence numbers.
		int columnSeqNo = 1;
		// A child of type 120 is required; its absence fails here.
		for(int propInd=0; propInd<viewProp.getChildCount(); propInd++) {
			CommonTree property = (CommonTree) viewProp.getChild(propInd);
			if(property.getType() == 25) {
				String formName = property.getChild(0).getText();
				// An unknown base form gets a placeholder bean named after it, and the whole view
				// is treated as lazy.
				if(!symTable.hasForm(formName)){
					hasLazyComp = true;
					viewTreeObj.setLazyComp(true);
					viewBean.setFormBean(new DelugeFormBean(formName));
				}
				else{
					viewBean.setFormBean((DelugeFormBean) symTable.getNView(formName));
				}
				CommonTree criteriaTree = (CommonTree) property.getFirstChildWithType(8);
				viewBean.setCriteriaTree(criteriaTree);
				if (criteriaTree != null) {
					// Failures in the lazy check are only logged, so a bad criteria tree does not
					// stop the view from being built.
					try {
						checkForLazyCompInCriteria(criteriaTree, viewBean);
					}
					catch(Exception e) {
						logger.log(Level.INFO,"VIEW BASE CRITERIA LAZY COMP CHECK ERROR:::"+viewBean.getViewLinkName(), e);
					}
				}
			}else if(property.getType() == 99) {
				String custActName = property.getChild(0).getText();
				// Duplicate custom actions are detected on the raw token text, before quotes are
				// removed.
				if (customActionFields.contains(custActName)) {
					throw new ApplicationException("customActionAlreadyExists",	removeQuotesAndEscapeChars(custActName),property.getLine());
				}
				ViewComponentBean viewComponent = validateCustomAction((CommonTree) property.getChild(0), viewBean);
				viewComponent.setSeqNo(columnSeqNo++);
				viewComponent.setEnableCustomActEachRec(true);
				viewComponent.setCustomSeqNo(customActInd++);
				viewCompsList.add(viewComponent);
				viewBean.setHasCustomLazyComponent(true);
				customActionFields.add(custActName);
			}else if(property.getType() == 115) {
				ViewComponentBean viewComponent = new ViewComponentBean();
				viewComponent.setComponentTree(property);
				boolean removeSubForm  = false;
				CommonTree componentNameTree = (CommonTree) property.getChild(0);
				String refCompLinkName = null;
				String componentLinkName=removeQuotes(componentNameTree.getText()); //replaced by the dotted child names when the name tree has children.
				// With children, the quoted text becomes the reference name and the children are
				// joined with dots; for example "Lookup" with children A and B gives reference
				// Lookup and name A.B.
				if(componentNameTree.getChildCount() > 0){
					refCompLinkName = componentLinkName;
					for (int i=0;i<componentNameTree.getChildCount();i++){
						CommonTree child = (CommonTree) componentNameTree.getChild(i);
						if(i == 0){
							componentLinkName = child.getText();
						}
						else{
							componentLinkName = componentLinkName + "." +child.getText();
						}
					}
				}
				viewComponent.setComponentLinkName(componentLinkName);
				viewComponent.setSeqNo(columnSeqNo++);
				viewComponent.setReferenceCompLinkName(refCompLinkName);
				// The skip happens after a sequence number was taken, so the numbering keeps a gap
				// for it.
				if(refCompLinkName != null && componentLinkName.equalsIgnoreCase("Blueprint_Stage")){
					continue; // blueprint stage component within a lookup is skipped.
				}
				// Plain names must be unique across the view, while referenced names only need to
				// be unique within their own reference component.
				if(refCompLinkName == null && viewCompNamesList.contains(componentLinkName)) {
					throw new PopulateException("viewCompAlreadyExist", new String[]{componentLinkName, viewLinkName},property.getLine());
				}
				else if(refCompLinkName != null) {
					List<String> refCompList = null;
					if(refCompNamesList.containsKey(refCompLinkName)){
						refCompList = refCompNamesList.get(refCompLinkName);
					}
					else{
						refCompList = new ArrayList<String>();
						refCompNamesList.put(refCompLinkName, refCompList);
					}
					if(refCompList.contains(componentLinkName)) {
						throw new PopulateException("viewCompAlreadyExist", new String[]{(refCompLinkName+"."+componentLinkName), viewLinkName},property.getLine());
					}
					//to check lazy component of ref comp
					if(symTable.hasForm(viewBean.getFormLinkName())) {
						DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) viewBean.getFormBean().getFormComponentBean(refCompLinkName);
						if(AppScriptUtil.isADLMPublish.get()) {
							if(formCompBean == null) {
								viewBean.setHasLazyComp(true);
								((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
							}
							else { // if the base form has the ref comp now, check for lazy-ness.
								FormBean relFormBean = formCompBean.getRefNView();
								if(relFormBean == null) {
									hasLazyComp = true;
									((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
								}
								else {
									((DelugeFormBean)relFormBean).loadNViewCompDetails();
									// Loads the related form's component details first so that
									// hasFormComponent sees the current fields.
									if(!relFormBean.hasFormComponent(componentLinkName)) { // when ref form has this comp missing, it is lazy comp.
										hasLazyComp = true;
										viewTreeObj.setLazyComp(true);
									}
								}
							}
						}
						if(formCompBean !=null && formCompBean.isLazyComponent()) {
							hasLazyComp = true;
							viewTreeObj.addLazyComponent(viewComponent);
						}
					}
					else{
						hasLazyComp = true;  // base form is not known yet, so the component is treated as lazy.
						viewTreeObj.addLazyComponent(viewComponent);
					}
					refCompList.add(componentLinkName);
				}
				else {
					viewCompNamesList.add(componentLinkName);
				}

				// During an ADLM publish, a field missing from the base form marks the view lazy;
				// the check is skipped once the bean is already lazy.
				if(AppScriptUtil.isADLMPublish.get() && !viewBean.hasLazyComp()) {
					if(viewBean.getFormBean().getFormComponentBean(componentLinkName) == null) {
						//Lazy component
						viewBean.setHasLazyComp(true);
						((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
					}
				}
				CommonTree componentsAttri = (CommonTree) property.getFirstChildWithType(53);
				if(componentsAttri != null ) {
					if(componentsAttri.getChildCount() > 0)	{
						for(int compAttrInd = 0; compAttrInd<componentsAttri.getChildCount(); compAttrInd++) {
							CommonTree compAttr = (CommonTree) componentsAttri.getChild(compAttrInd);
							int compType = compAttr.getType();
							String compNodeText = compAttr.getText();
							String treeString = compAttr.toStringTree();
							// A display-name attribute whose value is a fetch (child type 27)
							// falls through to the merge-field branch below instead.
							if(compType == 110 && compAttr.getChild(0).getType() != 27 /*its not fetch attribute*/) {
								//The component display name for the merge component is set while sub form comp.
								viewComponent.setComponentDisplayName(removeQuotesAndEscapeChars(compAttr.getChild(0).getText()));
							}else if(compType == 401) {
								for(int i=0;i<compAttr.getChildCount();i++){
									int propType = compAttr.getChild(i).getType();

									switch (propType) {
									case 629:
										viewComponent.setEnableSum(Boolean.TRUE);break;
									case 630:
										viewComponent.setEnableAverage(Boolean.TRUE);break;
									case 631:
										viewComponent.setEnableMin(Boolean.TRUE);break;
									case 632:
										viewComponent.setEnableMax(Boolean.TRUE);break;
									default:
										break;
									}
								}
							}else if(compType == 528) {
								viewComponent.setColumnWidth(compAttr.getChild(0).getText());
								if(compAttr.getChildCount()>1){
									// The unit text is converted to its integer code and stored as
									// a string.
									String unitOfWidth = Integer.toString(ViewConstants.getIntValueofColumnWidthUnit(compAttr.getChild(1).getText()));
									viewComponent.setUnitOfWidth(unitOfWidth);
								}
							}else if(compType == 527) {
								viewComponent.setColumnHeight(compAttr.getChild(0).getText());
							} else if(compType == 529) {
								viewComponent.setSelectedDecision(removeQuotes(compAttr.getChild(0).getText()));
							} else if(compType == 530) {
								viewComponent.setUnSelectedDecision(removeQuotes(compAttr.getChild(0).getText()));
							}else if(compType == 620) {
								List<CommonTree> values = compAttr.getChildren();
								List<String> fmtNames = new ArrayList<>();
								for(int i=0; i<values.size(); i++) {
									fmtNames.add(removeQuotes(values.get(i).getText()));
								}
								// -1 marks an unrecognised format name. Each name is checked in
								// turn, so one attribute can set both a location format and a
								// display format.
								int val=-1;
								for(String fmtName: fmtNames) {
									if(fmtName.equalsIgnoreCase("Show_As_Text") 
											|| fmtName.equalsIgnoreCase("Show_As_Decimal_Coordinates") 
											|| fmtName.equalsIgnoreCase("Show_As_DMS_Coordinates") ) {
										val = ViewConstants.LocationDisplayFormat.getIntValue(fmtName);
										viewComponent.setLocationDisplayFormat(val);
									}else {
										val = ViewConstants.FieldDisplayFormat.getFieldDispFormatAssignedVal(fmtName);
										viewComponent.setDisplayFormatValue(val);
									}
									if(val == -1) {
										throw new ApplicationException("invalidFieldProperty", compAttr.getLine());
									}
								}
							}else if(compType == 467) {
								String encryptDispText = compAttr.getChild(0).getText();
								String encryptDispFormat = compAttr.getChild(1).getText();
								// Show or hide with "all" maps directly to SHOWALL or HIDEALL.
								// Otherwise only "show" is allowed: "first" selects first-N, any
								// other word selects last-N, and N comes from the child of type
								// 523.
								if((encryptDispText.equalsIgnoreCase("show") || encryptDispText.equalsIgnoreCase("hide")) && encryptDispFormat.equalsIgnoreCase("all")) {
									int encrColDispType  = encryptDispText.equalsIgnoreCase("show") ? ViewConstants.EncryptionFormat.SHOWALL.getIntValue() : ViewConstants.EncryptionFormat.HIDEALL.getIntValue();
									viewComponent.setEncrColDispType(encrColDispType + "");
								}
								else {
									if(encryptDispText.equalsIgnoreCase("show")) {
										if(encryptDispFormat.equalsIgnoreCase("first")) {
											viewComponent.setEncrColDispType(ViewConstants.EncryptionFormat.SHOW_FIRSTNCHAR.getIntValue()+"");
										}
										else {
											viewComponent.setEncrColDispType(ViewConstants.EncryptionFormat.SHOW_LASTNCHAR.getIntValue()+"");
										}
										Integer hideNChars = Integer.parseInt(compAttr.getFirstChildWithType(523).getChild(0).getText());
										viewComponent.setEncrNVal(hideNChars);
									}
									else {
										throw new ApplicationException("invalidFieldProperty", compAttr.getLine());
									}
								}
							}else if(compType == 96){
								String refViewLinkName = compAttr.getChild(0).getText();
								viewComponent.setRefViewLinkName(refViewLinkName);
								// On update the referenced view is not checked, so it never makes
								// the view lazy there.
								if(!isUpdate && !symTable.hasView(refViewLinkName)) {
									hasLazyComp = true;
									viewTreeObj.addLazyComponent(viewComponent);
								}
							}else if(compType == 392){
								String isLinkEnable = compAttr.getChild(0).getText();
								if(isLinkEnable != null) {
									viewComponent.setIsLinkEnabled(Boolean.parseBoolean(isLinkEnable));
								}
							}
							
							else if(compAttr.getChild(0).getType() == 27) {
								List<ViewComponentBean> subFormMergeFields = new ArrayList<>();
								boolean isBpAsPrimary = false;
								CommonTree fetchField = (CommonTree) compAttr.getChild(0);
								// Children are the fetch fields followed by one separator tree.
								// For example, 3 fetch fields plus the separator give 4 children,
								// mergeFieldsCount 2, a loop over i = 0..2, and separators at
								// index 0 and 1.
								int mergeFieldsCount = compAttr.getChildCount() - 2;
								if(fetchField.getChild(0).getChild(0).getText().equalsIgnoreCase("Blueprint_Stage")  || (fetchField.getChild(0).getChild(0).getText().equalsIgnoreCase("Blueprint"))){
									// A fetch of only the blueprint field drops the whole
									// component: removeSubForm makes it skip being added after the
									// attribute loop.
									if(mergeFieldsCount <= 0){
										// if subform comp is defined to fetch only blueprint field
										removeSubForm = true;
										continue;
									}
									else{
										// blueprint field is the first fetch field, so the next one becomes primary
										fetchField = (CommonTree) compAttr.getChild(1);
										// Recorded so the bean knows the primary field moved off
										// the blueprint field.
										changeSubformPrimaryFieldsMap.put(componentLinkName, fetchField.getChild(0).getChild(0).getText());
										isBpAsPrimary = true;
									}
								}
								
								CommonTree separatorTree = (CommonTree) compAttr.getFirstChildWithType(217);
								
								for(int i=0; i<=mergeFieldsCount; i++) {
									fetchField = (CommonTree) compAttr.getChild(i);
									
									if(fetchField.getChild(0).getChild(0).getText().equalsIgnoreCase("Blueprint_Stage")){
										continue;
									}
									
									ViewComponentBean viewCB = new ViewComponentBean();
									
									String subFormCompLinkName = fetchField.getChild(0).getChild(0).getText();
									String subFormLinkName = fetchField.getChild(0).getText();
									
								  // When the subform field is not found in the base form, the
								  // laziness checks are skipped, but the merge field is still
								  // built.
								  FormComponentBean subFormBean = viewBean.getFormBean().getFormComponentBean(subFormLinkName);
									
									if(subFormBean != null){
										if(((DelugeFormComponentBean)subFormBean).isLazyComponent()){ 
											//if subfom itself is lazy subform, then all its components in view should be lazy
											hasLazyComp = true;
											viewTreeObj.addLazyComponent(viewComponent);
										}
										else{ 
											//if subform is normal, then check the target field's laziness 
											FormBean refFormBean = ((RelatedFormComponentBean)subFormBean).getReferenceFormBean();
											DelugeFormComponentBean subFormCompBean = (DelugeFormComponentBean) refFormBean.getFormComponentBean(subFormCompLinkName);
											if((AppScriptUtil.isADLMPublish.get() && !refFormBean.hasFormComponent(subFormCompLinkName)) || (subFormCompBean != null && subFormCompBean.isLazyComponent())){ 
												hasLazyComp = true;
												viewTreeObj.addLazyComponent(viewComponent);
											}
										}
									}
									
									if(i==0 || isBpAsPrimary){ //the first fetch field, or the one after a leading blueprint field, is the primary field.
										viewComponent.setComponentLinkName(fetchField.getChild(0).getChild(0).getText());
										viewComponent.setReferenceCompLinkName(fetchField.getChild(0).getText());
										isBpAsPrimary = false;
										continue;
									}
									viewCB.setComponentLinkName(subFormCompLinkName);
									viewCB.setReferenceCompLinkName(subFormLinkName);
									viewCB.setSeqNo(columnSeqNo++);
									viewCB.setViewBean(viewBean);
									// Separator i-1 sits between fetch field i-1 and fetch field
									// i, so the primary field (i = 0) has none.
									String separator = removeQuotesAndEscapedSpecialCharacter(separatorTree.getChild(i-1).getText());
								    // Trailing spaces are stored as a count instead of in the
								    // separator; for example "-  " becomes "-" with
								    // trailingSpaceCount 2.
								    int trailingSpaceCount = 0;
								    StringCharacterIterator seperatorItr = new StringCharacterIterator(separator);
								    for (char sep = seperatorItr.last();sep != StringCharacterIterator.DONE; sep = seperatorItr.previous()) {
								        if (sep == ' ') {
								            trailingSpaceCount++;
								            continue;
								        } else {
								            break;
								        } 
								    }
							    	separator = separator.substring(0, separator.length() - trailingSpaceCount);
									viewCB.setTrailingSpace(trailingSpaceCount);
									viewCB.setSeparator(separator);
									// The fetch position is kept as the display order, so gaps
									// appear where Blueprint_Stage fields were skipped.
									viewCB.setMergeCompDisplayOrder(i);
									completeLinkName = fetchField.getChild(0).getText()+"."+fetchField.getChild(0).getChild(0).getText();
									viewCB.setComponentDisplayName(removeQuotesAndEscapeChars(completeLinkName));
									viewCompBeansVsLabelName.put(completeLinkName, viewCB);
									viewCompsList.add(viewCB);
									subFormMergeFields.add(viewCB);	
								}
								viewComponent.setSubFormMergeFields(subFormMergeFields);
								// The primary field is keyed the same way as the merge fields,
								// reference.name, so sort and group clauses can find it.
								viewCompBeansVsLabelName.put(viewComponent.getReferenceCompLinkName()+"."+viewComponent.getComponentLinkName(), viewComponent);
							}else if(compType == 49) {
								HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(compAttr);
								String label = attributeEntity.get("LABEL").toString();
								String value = attributeEntity.get("LABELCONTENT").toString();
								if(AppSyntax.VIEW.SHOW_VALUE_ON_CLICK.getLabel().equalsIgnoreCase(label)) {
									// Reads the encryption display type set by an earlier
									// attribute, so it only applies when that attribute came
									// first. It is ignored for SHOWALL or when no encryption
									// format was given.
									if(viewComponent.getEncrColDispType() != null && !viewComponent.getEncrColDispType().equals(ViewConstants.EncryptionFormat.SHOWALL.getIntValue()+"")) {
										if(value.equalsIgnoreCase("enable")) {
											viewComponent.setShowEncrValueOnClick(1);
										}
										else {
											viewComponent.setShowEncrValueOnClick(0);
										}
									} 
								}
								else {
									viewComponent.addToViewCompPropertyMap(label,value);
								}
							}
						}
					}
				}
				// The flag is reset so the next component starts clean; the dropped component goes
				// into neither the list nor the map.
				if(removeSubForm) {
					removeSubForm = false;
					continue;
				}
				completeLinkName = componentLinkName;
				if(refCompLinkName != null){
					completeLinkName = refCompLinkName + "." + completeLinkName; 
				}
				viewComponent.setCompleteLinkName(completeLinkName);
				viewCompBeansVsLabelName.put(completeLinkName, viewComponent);
				viewComponent.setViewBean(viewBean);
				viewCompsList.add(viewComponent);
			}
			// Runs after every property, so the view is re-registered as lazy on each pass once
			// any property was found lazy.
			if(hasLazyComp) {
				((DelugeAppBean) symTable).addLazyComponent(viewLinkName);
			}
		}
		//setting filters*
		CommonTree filterTree = (CommonTree) tree.getFirstChildWithType(668);
		if(filterTree != null) {
			LinkedList<String> filterComps = new LinkedList<String>();
			LinkedHashMap<String, CommonTree> customFilters = new LinkedHashMap<String, CommonTree>();
			for(int filterInd=0; filterInd<filterTree.getChildCount(); filterInd++) {
				CommonTree filterCompTree = (CommonTree) filterTree.getChild(filterInd);
				if(filterCompTree.getType() == 97){
					String filterName = removeQuotesAndEscapeChars(filterCompTree.getChild(0).getText());
					// Filter names are compared after quotes and escapes are removed, so names
					// that differ only in quoting clash.
					if(customFilters.containsKey(filterName)){
						throw new PopulateException("customFilterExist", filterCompTree.getLine());
					}
					customFilters.put(filterName, (CommonTree) filterCompTree.getChild(1));
					if((CommonTree) filterCompTree.getChild(1)!=null){
						try {
							checkForLazyCompInCriteria((CommonTree) filterCompTree.getChild(1), viewBean);
						}
						catch(Exception e) {
							logger.log(Level.INFO,"CUSTOM FILTER CRITERIA LAZY COMP CHECK ERROR:::"+viewBean.getViewLinkName(), e);
						}
					}
				}
				else{
					filterComps.add(filterCompTree.getText());
				}
			}
			if(!filterComps.isEmpty()) {
				viewBean.setFilterComps(filterComps);
			}
			if(!customFilters.isEmpty()) {
				viewBean.setCustomFilters(customFilters);
			}
		}
		//setting Sort & Group*
		CommonTree sortByTree = (CommonTree) tree.getFirstChildWithType(132);
		if(sortByTree != null){
			// Must run after the components are built, since sort and group entries are resolved
			// through viewCompBeansVsLabelName.
			traverseSortOrGroupClause(sortByTree, viewBean, viewCompBeansVsLabelName, true);
		}
		
		CommonTree groupByTree = (CommonTree) tree.getFirstChildWithType(129);
		if(groupByTree != null){
			traverseSortOrGroupClause(groupByTree, viewBean, viewCompBeansVsLabelName, false);
		}
		
		//setting Permissions
		CommonTree permissionTree = (CommonTree) tree.getFirstChildWithType(116);
		if(permissionTree != null) {
			validatePermissions(permissionTree, viewBean);
		}
		//setting CustomAction
		CommonTree customActionsTree = (CommonTree) tree.getFirstChildWithType(98);
		if(customActionsTree != null) {
			for(int ind=0; ind<customActionsTree.getChildCount(); ind++) {
				ViewComponentBean viewCompBean = validateCustomAction((CommonTree) customActionsTree.getChild(ind), viewBean);
				// Block-level custom actions continue the custom-action counter from inline ones
				// but take no column sequence number.
				viewCompBean.setCustomSeqNo(customActInd++);
				viewCompsList.add(viewCompBean);
			}
			viewBean.setHasCustomLazyComponent(true);
		}
		
		//Conditional Formatting
		CommonTree conditionFormatTree = (CommonTree) tree.getFirstChildWithType(210);
		if(conditionFormatTree != null){
			LinkedHashMap<String, CommonTree> conditionFormatMap = new LinkedHashMap<String, CommonTree>();
			for(int ind=0; ind<conditionFormatTree.getChildCount(); ind++) {
				CommonTree conditionFormatAttrTree = (CommonTree) conditionFormatTree.getChild(ind);
				// Keyed by position ("0", "1", ...) in a LinkedHashMap, so tree order is
				// preserved.
				conditionFormatMap.put(ind+"", conditionFormatAttrTree);
				if(conditionFormatAttrTree!=null){
					CommonTree criteriaTree=(CommonTree) conditionFormatAttrTree.getFirstChildWithType(342);
					if(criteriaTree!=null){
						try{
							checkForLazyCompInCriteria(criteriaTree, viewBean);
						}
						catch(Exception e){
							logger.log(Level.INFO,""+"CONDITIONAL FORMATTING CRITERIA LAZY COMP CHECK ERROR:::"+viewBean.getViewLinkName(),e);
						}
					}
				}
			}
			viewBean.setConditionalFormatting(conditionFormatMap);
		}
		
		//Report related groups
		CommonTree relatedGroupTree = (CommonTree) tree.getFirstChildWithType(368);
		if(relatedGroupTree != null){
			LinkedHashMap<String, CommonTree> relatedGroupsMap = new LinkedHashMap<String, CommonTree>();
			for(int ind=0; ind<relatedGroupTree.getChildCount(); ind++) {
				CommonTree relatedGroupAttrTree = (CommonTree) relatedGroupTree.getChild(ind);
				relatedGroupsMap.put(ind+"", relatedGroupAttrTree);
			}
			viewBean.setRelatedGroups(relatedGroupsMap);
		}
		
		// Calendar types 2 and 15 expect an options child of type 121; a view without it fails
		// here. Kanban (16) and map (20) views expect the same.
		if(viewBean.getViewType()==2 || viewBean.getViewType()==15 ) {
			CommonTree calendarOptions = (CommonTree) tree.getFirstChildWithType(121);
			for(int calOptInd=0; calOptInd<calendarOptions.getChildCount(); calOptInd++) {
				CommonTree calOptTree = (CommonTree) calendarOptions.getChild(calOptInd);
				String fieldVal= removeQuotes(calOptTree.getChild(0).getText());
				if(calOptTree.getType() == 401) {
					viewBean.setCalendayDispField(fieldVal);
				}else if(calOptTree.getType() == 158) {
					viewBean.setCalendarDispType(ViewConstants.getCalendarDisplayType(fieldVal));
				}else if(calOptTree.getType() == 157) {
					viewBean.setStartDateField(fieldVal);
				}else if(calOptTree.getType() == 101) {
					viewBean.setEndDateField(fieldVal);
				}else if(calOptTree.getType() == 256) {
					String allowedViews = "";
					for(int i=0; i<calOptTree.getChildCount(); i++) {
						String calViewType = calOptTree.getChild(i).getText();
						allowedViews = (i==0)?calViewType : allowedViews+","+calViewType;
					}
					viewBean.setAllowedViews(allowedViews);
				}else if(calOptTree.getType() == 104) {
					viewBean.setWeekly(fieldVal);
				}else if(calOptTree.getType() == 511) {
					// Left alignment is turned off for any second child other than the exact text
					// "left".
					if(calOptTree.getChild(0).getType() == 403 && !"left".equals(calOptTree.getChild(1).getText())) {
						viewBean.setIsLeftAligned(false);
					}
				}else if(calOptTree.getType() == 183) {
					viewBean.setIcon(fieldVal);
				}else if(calOptTree.getType() == 265) {
					calOptTree = (CommonTree) calOptTree.getFirstChildWithType(53);
					// A single value child selects type "2" and a literal default date; several
					// children select type "1" with separate day, month and year values.
					String defaultDateValueType = calOptTree.getChildCount() == 1 ? "2" : "1";
					viewBean.setDefaultDayType(defaultDateValueType);
					viewBean.setDefaultMonthType(defaultDateValueType);
					viewBean.setDefaultYearType(defaultDateValueType);
					if(calOptTree.getChildCount() == 1) {
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree)calOptTree.getChild(0));
						String label = attributeEntity.get("LABEL").toString();
						String value = removeQuotes(attributeEntity.get("LABELCONTENT").toString());
						viewBean.setDefalutDateValue(value);
					}
					else {
						for(Object eachValTree : calOptTree.getChildren()) {
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree)eachValTree);
							String label = attributeEntity.get("LABEL").toString();
							String valueStr = attributeEntity.get("LABELCONTENT").toString();
							int value =  LiveViewConstants.DEFAULT_DATE.getDefaultDateValFromStr(valueStr);
							if(AppSyntax.VIEW.DAY.getLabel().equals(label)) {
								viewBean.setDefaultDayValue(value);
							}
							else if(AppSyntax.VIEW.MONTH.getLabel().equals(label)) {
								viewBean.setDefaultMonthValue(value);
							}
							else if(AppSyntax.VIEW.YEAR.getLabel().equals(label)) {
								viewBean.setDefaultYearValue(value);
							}
						}
					}
				}
			}
		}
		
		else if(viewBean.getViewType()==16) {
			CommonTree kanbanViewCompPropTree = (CommonTree) tree.getFirstChildWithType(121);
			for(int calOptInd=0; calOptInd<kanbanViewCompPropTree.getChildCount(); calOptInd++) {
				CommonTree kanbanOptTree = (CommonTree) kanbanViewCompPropTree.getChild(calOptInd);
				if(kanbanOptTree.getType() == 49) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(kanbanOptTree);
					String label = attributeEntity.get("LABEL").toString();
					String value = attributeEntity.get("LABELCONTENT").toString();
					if(label.equals(AppSyntax.VIEW.SHOW_EMPTY_CATEGORY.getLabel())) {
						viewBean.setIsShowEmptyCategory(true);
						viewBean.setKanbanEmptyCategoryName(removeQuotesAndEscapeChars(value));
					}else if(label.equals(AppSyntax.VIEW.SHOW_OTHER_CATEGORY.getLabel())) {
						viewBean.setIsShowOtherCategory(true);
						viewBean.setKanbanOtherCategoryName(removeQuotesAndEscapeChars(value));
					}else if(label.equals(AppSyntax.VIEW.CATEGORY_FILTER_TYPE.getLabel())) {
						// Unknown filter-type or sort-order values leave the earlier setting
						// unchanged.
						if("lookupcriteria".equalsIgnoreCase(value)) { //No i18N
							viewBean.setKanbanGrpFilterType(1);
						}else if("customcriteria".equalsIgnoreCase(value)) { //No i18N
							viewBean.setKanbanGrpFilterType(2);
						}else if("manual".equalsIgnoreCase(value)) { //No i18N
							viewBean.setKanbanGrpFilterType(3);
						}
					}else if(label.equals(AppSyntax.VIEW.CATEGORY_FILTER_CRITERIA.getLabel())) {
						viewBean.setKanbanFilterCriteriaStr(value);
						
					}else if(label.equals(AppSyntax.VIEW.CATEGORY_SORTING_ORDER.getLabel())) {
						if("ascending".equalsIgnoreCase(value)) { //No i18N
							viewBean.setKanbanGrpFieldSortOrder(1);
						}else if("descending".equalsIgnoreCase(value)) { //No i18N
							viewBean.setKanbanGrpFieldSortOrder(2);
						}else if("custom".equalsIgnoreCase(value)) { //No i18N
							viewBean.setKanbanGrpFieldSortOrder(3);
						}
					}
					// Checked on its own rather than in the else-if chain, so the record-count
					// label is matched independently.
					if(label.equals(AppSyntax.VIEW.SHOW_RECORD_COUNT.getLabel())) {
						viewBean.setIsKanbanShowCountEnabled("enable".equalsIgnoreCase(value));
					}
				}
				else if(kanbanOptTree.getType() == 183) {
					String fieldVal= removeQuotes(kanbanOptTree.getChild(0).getText());
					viewBean.setIcon(fieldVal);
				}
				else {
					String fieldVal= removeQuotes(kanbanOptTree.getChild(0).getText());
					if(kanbanOptTree.getType() == 401) {
						viewBean.setKanbanGroupFieldLinkName(fieldVal);
					}
				}
			}
		}
		
		else if(viewBean.getViewType()==20) {
			CommonTree mapViewCompPropTree = (CommonTree) tree.getFirstChildWithType(121);
			for(int calOptInd=0; calOptInd<mapViewCompPropTree.getChildCount(); calOptInd++) {
				CommonTree mapOptTree = (CommonTree) mapViewCompPropTree.getChild(calOptInd);
				if(mapOptTree.getType() == 270) {
					viewBean.setLocationType(2);
					CommonTree locationTree = (CommonTree) mapOptTree.getFirstChildWithType(53);
					for(int latlongIndex=0;latlongIndex<locationTree.getChildCount();latlongIndex++) {
						CommonTree latLongtree = (CommonTree)locationTree.getChild(latlongIndex);
						HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(latLongtree);
						String label  = attributeEntity.get("LABEL").toString();
						String value  =  removeQuotes(attributeEntity.get("LABELCONTENT").toString());
						int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
		                int lineNum = (Integer) attributeEntity.get("LINE_NUM");
		                // Latitude and longitude must be tokens of lexer type 700; anything else
		                // is rejected with an error naming the decimal type.
		                if(contentLexerType != 700) {
		                	throw new ApplicationException("notSupportedValueForProp",new String[]{label, (String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.DECIMAL.getTypeAsString()),viewBean.getViewLinkName()}, lineNum);
		                }
		                if(label.equals(AppSyntax.VIEW.LONGITUDE.getLabel())) {
		                	viewBean.setLongitude(value);
		                }
		                else if(label.equals(AppSyntax.VIEW.LATITUDE.getLabel())) {
		                	viewBean.setLatitude(value);
		                }
					}
				}
				else if(mapOptTree.getType() == 49) {
					HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(mapOptTree);
					String label  = attributeEntity.get("LABEL").toString(); //No i18n
					CommonTree valueTree =(CommonTree)mapOptTree.getChild(1);
					if(label.equals(AppSyntax.VIEW.RADIUS.getLabel())) {
						String distance = valueTree.getChild(0).getText();
						viewBean.setRadius(Integer.parseInt(distance));
						// With no unit given, the units default to 2; "kms" also gives 2 and any
						// other unit gives 1.
						if(valueTree.getChild(1)!=null) {
							String unit = valueTree.getChild(1).getText();
							viewBean.setUnits(unit.equalsIgnoreCase("kms")?2:1);
						}
						else {
							viewBean.setUnits(2);
						}
					}
				}
				else if(mapOptTree.getType() == 183) {
					String fieldVal= removeQuotes(mapOptTree.getChild(0).getText());
					viewBean.setIcon(fieldVal);
				}
				else {
					String fieldVal= removeQuotes(mapOptTree.getChild(0).getText());
					if(mapOptTree.getType() == 401) {
						viewBean.setMappingFieldLinkName(fieldVal);
			            DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) viewBean.getFormBean().getFormComponentBean(fieldVal); // map region field.
			            // A mapping field that is unknown or itself lazy makes the whole view
			            // lazy.
			            if(formCompBean == null || formCompBean.isLazyComponent()) {
		                    viewBean.setHasLazyComp(true);
		                    ((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
			            }
					}
				}
			}
		}
		viewBean.setViewCompsList(viewCompsList);
		viewBean.setViewCompByLabelMap(viewCompBeansVsLabelName);
		if(!changeSubformPrimaryFieldsMap.isEmpty()) {
			viewBean.setChangeSubformPrimaryFieldsMap(changeSubformPrimaryFieldsMap);
		}
		HashMap<String, ViewBlock> layoutInfo = new HashMap<>();
		CommonTree quickViewConfigTree = (CommonTree) tree.getFirstChildWithType(450);
		CommonTree detailedViewConfigTree = (CommonTree) tree.getFirstChildWithType(451);
		// Either layout block marks the report as C5-based. Both are stored under layout key 1 as
		// "quick_view" and "detail_view", and an empty map is stored when neither is present.
		if(quickViewConfigTree != null){
			viewBean.setC5BasedReport(true);
			viewBean.setViewCompsList(viewCompsList);
			ViewBlock quickViewConfigObject = convertViewConfigTreeIntoObject(quickViewConfigTree, ViewConstants.getViewType(viewType), 1, false, viewBean);
			layoutInfo.put("quick_view", quickViewConfigObject);
		}
		if(detailedViewConfigTree != null){
			viewBean.setC5BasedReport(true);
			ViewBlock detailedViewConfigObject = convertViewConfigTreeIntoObject(detailedViewConfigTree, ViewConstants.getViewType(viewType), 1, true, viewBean);
			layoutInfo.put("detail_view", detailedViewConfigObject);
		}
		viewBean.addToLayoutInfo(1, layoutInfo);
		viewBean.setAppBean((DelugeAppBean) symTable);
		viewTreeObj.setClientObject(viewBean);
		((DelugeAppBean) symTable).addViewBean(viewBean);
		// Merges the local flag into the bean, then lets the bean's flag, which earlier steps may
		// also have set, decide the tree's lazy state.
		if(hasLazyComp) {
			viewBean.setHasLazyComp(hasLazyComp);
		}
		if(viewBean.hasLazyComp()){
			viewTreeObj.setLazyComp(true);
		}
		viewBean.setViewTree(viewTreeObj);
		return viewTreeObj;
	}

	public void parseReportAttributeProperty(ReportBean reportBean,CommonTree attribute,int deviceType){

		HashMap<String,Object> attributeElements = AppSyntax.convertAttributeTree(attribute);
		String label = (String) attributeElements.get("LABEL");
		// Every attribute must carry LABELCONTENT, or toString() throws. The value is trimmed
		// before its quotes are removed.
		String labelContent = removeQuotes(attributeElements.get("LABELCONTENT").toString().trim());

		if (label.equals(AppSyntax.VIEW.PIVOT_LEGEND.getLabel())) {
			if(LayoutConstants.LEGEND_POSITION_LIST.contains(labelContent))
				reportBean.addToChartLegendPositionMap(deviceType, labelContent);
		} else if (label.equals(AppSyntax.VIEW.PIVOT_LAYOUT.getLabel())) {
			try {
				// Non-numeric text is logged and skipped.
				Integer tableLayoutType = Integer.valueOf(labelContent);
				// only layout types 1 to 7 are accepted
				if(tableLayoutType >= 1 && tableLayoutType <= 7)
					reportBean.addToTableLayoutTypeMap(deviceType, tableLayoutType);
			} catch (NumberFormatException e) {
				logger.log(Level.INFO, "Invalid number format ::",e);
			}
		} else if(label.equals(AppSyntax.VIEW.TYPE.getLabel())) {
			// Unlike the other values, the report type matches case-insensitively.
			if(labelContent.equalsIgnoreCase("PIVOTCHART") || labelContent.equalsIgnoreCase("PIVOTTABLE")) {
				reportBean.setReportType(ViewConstants.getReportType(labelContent));
			}else {
				// TYPE is the only attribute whose bad value stops parsing with an error tied to
				// the source line; other unrecognised values are silently skipped.
				throw new ApplicationException("invalidReportType", attribute.getLine());
			}
		}else if(label.equals(AppSyntax.VIEW.RECORDS_DISPLAYED.getLabel())) {
			if(labelContent.equals("logged_in_user_records")) {
				reportBean.setLoginUserCheck(true);
			}
		}else if(label.equals(AppSyntax.VIEW.ALLOW_EXPORT.getLabel())) {
			// These flags are only ever set to true here; "false" or any other value, including
			// "TRUE", leaves the bean unchanged.
			if(labelContent.equals("true")) {
				reportBean.setExportOption(true);
			}
		}else if(label.equals(AppSyntax.VIEW.ALLOW_VIEW_UNDERLYING_DATA.getLabel())) {
			if(labelContent.equals("true")) {
				reportBean.setViewUnderlyingdata(true);
			}
		}else if(label.equals(AppSyntax.VIEW.SHOW_ZIA_INSIGHTS.getLabel())) {
			// Insights switch on only when asked for and the plan enables the feature.
			if(labelContent.equals("true") && ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ZIA_INSIGHT)) {
				reportBean.setShowZiaInsights(true);
			}
		}else if(label.equals(AppSyntax.VIEW.ZRREPORTID.getLabel())){
			reportBean.setZrReportId(labelContent);
		}else if(label.equals(AppSyntax.VIEW.ZRREPORTNAME.getLabel())){
			reportBean.setZrReportName(labelContent);
		}
	}

	/**
	 * Builds the ViewBlock for one device and one view kind (detail or quick) from a parsed config
	 * tree. The block is reused from viewBean's layout info only when both this.isUpdate and
	 * viewBean.isUpdate() are true; otherwise a fresh block is made. Any exception is logged and
	 * then rethrown unchanged.
	 */
	public ViewBlock convertViewConfigTreeIntoObject(CommonTree viewConfigTree,int  viewType, Integer  deviceType, boolean isDetailedView, ViewBean viewBean) throws Exception{
		int templateType = ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(deviceType,isDetailedView);
		ViewBlock viewBlock;
		// In update mode, layoutInfo must already hold a map for deviceType with the matching
		// "detail_view" or "quick_view" entry.
		if(isUpdate && viewBean.isUpdate()) {
			if(isDetailedView) {
				viewBlock = ((HashMap<String,ViewBlock>)viewBean.getLayoutInfo().get(deviceType)).get("detail_view");
			}
			else {
				viewBlock = ((HashMap<String,ViewBlock>)viewBean.getLayoutInfo().get(deviceType)).get("quick_view");
			}
			// Actions are added back later through addAction. Clearing them here keeps a reused
			// block from carrying the previous set along with the new one.
			viewBlock.setActions(new HashMap());
		}
		else {
			viewBlock = new ViewBlock();
			viewBlock.setTemplateType(templateType);
		}
		DelugeFormBean formBean = (DelugeFormBean)viewBean.getFormBean();
		try
		{
			viewBlock.setViewType(viewType);
			// When there is no layout subtree, the data blocks are left as they are and the
			// dataBlocksMissing check is skipped.
			CommonTree layoutTree =  (CommonTree) viewConfigTree.getFirstChildWithType(673);
			if (layoutTree != null){
				boolean hasDataBlocks = false;
				List<DataBlock> dataBlocks = new ArrayList();
				Hashtable<String, DataBlock> oldDataBlocksMap = null;
				Integer recordsPerRow = null;
				Integer recordWidth = null;
				List<String> dataBlocksPresent = new ArrayList();
				List<String> relatedFields = new ArrayList();
				if(isUpdate && viewBean.isUpdate()) {
					oldDataBlocksMap = viewBlock.getIdentBasedDataBlockMap();
				}
				// Children are handled in tree order, and later children read what earlier ones
				// set. The data-block branch reads the layout type from the properties child, and
				// blocks inherit recordsPerRow and recordWidth only if the properties child came
				// first.
				for(int i=0 ; i < layoutTree.getChildCount() ; i++ ){
					CommonTree childTree =  (CommonTree) layoutTree.getChild(i);
					// Children of this type carry named templates. They are rejected outright for
					// detail views.
					if(childTree.getType() == 431) {
						if(isDetailedView) {
							throw new ApplicationException("customLayoutDVNotSupported",childTree.getLine());
						}
						CommonTree customLayoutTree = childTree;
						
						if(customLayoutTree != null && customLayoutTree.getChildCount() > 0) {
							Map<String,  Map<String,Object>> qvCustomLayoutMap = new LinkedHashMap();
							for(int eachTemplate = 0; eachTemplate < customLayoutTree.getChildCount(); eachTemplate++) {
								CommonTree eachTemplateTree = (CommonTree)customLayoutTree.getChild(eachTemplate);
								if(eachTemplateTree != null && eachTemplateTree.getChildCount() > 0) {
									CommonTree templatePropsTree =  (CommonTree) eachTemplateTree.getChild(0);
									if(templatePropsTree != null && templatePropsTree.getChildCount() > 0) {
										// Both start empty, so a template with no name or no
										// content property fails the check after the loop.
										String  displayName = "" , content = "";
										Map<String, Object> zmlContentMap = new HashMap<String, Object>();
										for(int eachProp = 0; eachProp < templatePropsTree.getChildCount(); eachProp++) {
											CommonTree eachAttribute = (CommonTree) templatePropsTree.getChild(eachProp);
											HashMap<String,Object> property= AppSyntax.convertAttributeTree(eachAttribute);
											String label =  (String) property.get("LABEL");
											String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
											if(label.equalsIgnoreCase(AppSyntax.VIEW.DISPLAY_NAME.getLabel())) {
												// Names are checked only against templates already
												// stored from this subtree. Within one template, if
												// content comes before the name, the invalidZml
												// message is built with an empty name.
												if(qvCustomLayoutMap.containsKey(value)) {
													throw new ApplicationException("duplicateLayoutName",(int)property.get("LINE_NUM"));
												}
												displayName = value;
											}
											if(label.equalsIgnoreCase(AppSyntax.VIEW.CONTENT.getLabel())) {
												// The regex matches a literal backslash followed by
												// n, not a newline. Text "a\nb" written with a
												// backslash becomes "ab".
												value = value.replaceAll("\\\\n","");
												content = value;
												
												JSONObject validationJson = PagesIntegUtil.validateZML(content, true);
												boolean isContentValid = validationJson.getBoolean("isValid");
												if(!isContentValid) {
													throw new ApplicationException("invalidZml",new String[] {displayName,validationJson.getString("msg")}, templatePropsTree.getLine());
												}
												zmlContentMap.put("content", content);
												zmlContentMap.put("contentLineNum", (int)property.get("LINE_NUM"));
											}
										}
										// The missing name is reported before the missing content.
										// Only a template with both is stored, keyed by display
										// name in definition order.
										if(displayName.isEmpty() ||  content.isEmpty()) {
											if(displayName.isEmpty()) {
												throw new ApplicationException("missingCustomLayoutDisplayName",templatePropsTree.getLine());
											}else if(content.isEmpty()) {
												throw new ApplicationException("missingCustomLayoutContent",templatePropsTree.getLine());
											}
										}else {
											qvCustomLayoutMap.put(displayName, zmlContentMap);
										}	
									}
								}								
							}
							if(!LayoutConstants.isDetailView(templateType)) {
								viewBean.addQVCustomLayouts(qvCustomLayoutMap);
							}
						}
					}
					if(childTree.getType() ==  53) {						
						CommonTree layoutPropsTree = childTree;
						if(layoutPropsTree != null && layoutPropsTree.getChildCount() > 0) {
							for(int eachChildindex = 0; eachChildindex < layoutPropsTree.getChildCount(); eachChildindex++) {
								CommonTree eachAttribute = (CommonTree) layoutPropsTree.getChild(eachChildindex);
								HashMap<String,Object> property= AppSyntax.convertAttributeTree(eachAttribute);
								String label =  (String) property.get("LABEL");
								String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
								CommonTree valueObj = (CommonTree)property.get("LABELCONTENT");
								int contentType = (int)property.get("CONTENTLEXERTYPE");
								int LineNum = (int)property.get("LINE_NUM");
								// This is only a placeholder. Inside the TYPE branch every path
								// either assigns a real value or throws.
								int layoutType = -999;
								if(label.equalsIgnoreCase(AppSyntax.VIEW.TYPE.getLabel())){
								
									if (valueObj.getType() == 172){
										// This value type stores the negated number of its second
										// child, so a child "3" gives -3. Plain numbers are stored
										// as is. Both other accepted forms give 0, which is the
										// value the source and selected-layout properties require.
										layoutType =  -1 * Integer.valueOf(valueObj.getChild(1).getText());
									}else if (contentType == 699) {
										layoutType =  Integer.valueOf(value);
									}else if(valueObj.getType() == 614 ) {
										layoutType =  0;
									}else if(valueObj.toString().equalsIgnoreCase(AppSyntax.VIEW.CANVAS.getLabel()) ) {
										layoutType =  0;
									}else {
										
										throw new ApplicationException("notSupportedLayoutType", new String[] {viewBean.getViewLinkName()},LineNum);
									}
									viewBlock.setLayoutType(layoutType);									
								}
								if(label.equalsIgnoreCase(AppSyntax.VIEW.SOURCE.getLabel())) {
									if(isDetailedView) {
										// A detail-view source is accepted only for layout type 0,
										// and only on a zip import or when not importing from an
										// app. TYPE must therefore appear before SOURCE in the
										// same property list.
										if(viewBlock.getLayoutType() == 0 && (symTable.isZipDSImport() || !symTable.isFromAppImportDs())) {
											Map<String, Map<String, Object>> dvCustomLayoutMap = new LinkedHashMap();											
											if(symTable.isZipDSImport()) {
												Map<String, Object> contentMap = new HashMap();
												HashMap<String, HashMap<String,InputStream>> canvasResources = ((DelugeAppBean)symTable).getCanvasResources();
												// On a zip import, the resources must hold an entry
												// for this view's link name. The source value names
												// the stream inside that entry.
												HashMap<String, InputStream> canvasLayoutsMap = (HashMap<String, InputStream>)canvasResources.get(viewBean.getViewLinkName());
												 ByteArrayInputStream  inputStream = (ByteArrayInputStream)canvasLayoutsMap.get(value);
												 if(inputStream == null) {
													throw new ApplicationException("invalidLayoutName", viewBean.getViewLinkName(),LineNum);
												 }
												 JSONObject  canvasJSON = new JSONObject(AppScriptUtil.byteToStringUTFSupport(inputStream));
												 CanvasUtil.validateCanvas(canvasJSON);
												contentMap.put("contentLineNum",(int) LineNum);
												contentMap.put("content",canvasJSON);
												contentMap.put("isFromAppIDE", Boolean.FALSE);
												dvCustomLayoutMap.put(value, contentMap);												
											}
											else {
												// Outside a zip import, the layout must already be
												// registered on the bean under this name.
												if(viewBean.getDVCustomLayouts().containsKey(value)) {
													dvCustomLayoutMap.put(value, viewBean.getDVCustomLayouts().get(value));
													viewBean.addDVCustomLayouts(dvCustomLayoutMap);
												}
												else {
													throw new ApplicationException("invalidLayoutName", viewBean.getViewLinkName(),LineNum);
												}
											}	
											
											// The template name recorded here is what the
											// related-block canvas check later uses to look up the
											// canvas JSON.
											viewBlock.setCustomLayoutTemplateName(value);
											viewBean.addDVCustomLayouts(dvCustomLayoutMap);
											
										}else {
											throw new ApplicationException("noCanvasLayoutSupport",LineNum);
										}										
									}else {
										throw new ApplicationException("canvasLayoutQVNotSupported",LineNum);
									}
								}
								if(label.equalsIgnoreCase(AppSyntax.VIEW.SELECTED_LAYOUT.getLabel())) {
									// A selected layout in a quick view produces one synthetic
									// block named "datablock1". Its fields come from the stored
									// template content, not from a fields subtree.
									if(viewBlock.getLayoutType() == 0 && viewBean.getQVCustomLayouts().containsKey(value)) {
										viewBlock.setCustomLayoutTemplateName(value);
										String dataBlockName = "datablock1";
										DataBlock dataBlock;
										// In update mode the old "datablock1" is reused with its
										// actions cleared. Only a new block gets template type,
										// display type 1 and the fields block type.
										if((this.isUpdate && viewBean.isUpdate()) && (oldDataBlocksMap != null && oldDataBlocksMap.containsKey(dataBlockName))) {
											dataBlock = oldDataBlocksMap.get(dataBlockName);
									    	dataBlock.setActions(new HashMap());
									    }else {
									    	dataBlock  = new DataBlock();
											dataBlock.setTemplateType(viewBlock.getTemplateType());
											dataBlock.setDisplayType(1);
											dataBlock.setBlockType(ViewConstants.FIELDSBLOCK);
									    }
										dataBlock.setIsSameFormRelation(true);
										dataBlock.setIdentifier(dataBlockName);
										dataBlock.setBaseIdentifier(dataBlockName);
										dataBlock.setLayoutType(viewBlock.getLayoutType());
										dataBlock.setBaseLayoutType(LayoutConstants.LayoutPatterns.getBaseLayoutType(viewBlock.getLayoutType()));
										dataBlock.setTemplateId(0L);
										dataBlock.setTitle("Overview");
										dataBlock.setIsTitleConfigured(true);
				
										Map<String,Object> customLayoutMap = viewBean.getQVCustomLayouts().get(value);
										String layoutZml = (String)customLayoutMap.get("content");
										JSONArray usedFields = PagesIntegUtil.getUsedFieldsFromDS(layoutZml);
										List<DataBlockField> dataBlockFields = new ArrayList();
										for(int k=0;k < usedFields.length(); k++) {
											String fieldCompleteLinkName = usedFields.getString(k);
											// Validation runs only when the label map exists. With
											// a null map, every used field is accepted.
											if(viewBean.getViewCompByLabelMap() !=null && !viewBean.getViewCompByLabelMap().containsKey(fieldCompleteLinkName)) {
												throw new ApplicationException("missingFieldDefCustomLayout", new String[] {fieldCompleteLinkName, value},(int)property.get("LINE_NUM"));
											}
											DataBlockField dataBlockField = new DataBlockField();
											dataBlockField.setDelugeName(fieldCompleteLinkName);
											if(fieldCompleteLinkName.indexOf(".") != -1) {
												// Only the first two dot-separated parts are used.
												// "Customer.Email" gives mapping "Customer" and name
												// "Email", and "a.b.c" gives "a" and "b".
												String[] linkNames = fieldCompleteLinkName.split("\\.");
												dataBlockField.setMappingCompLinkName(linkNames[0]);
												dataBlockField.setDelugeName(linkNames[1]);
											}
											// Identifiers are 1-based positions in the used-fields
											// array, for example "datablock1.1" and
											// "datablock1.2".
											dataBlockField.setIdentifier("datablock1."+(k+1));
											dataBlockFields.add(dataBlockField);
										}
										dataBlock.setFields(dataBlockFields);
										dataBlocks.add(dataBlock);									
									}else{
										if(viewBlock.getLayoutType() != 0) {
											throw new ApplicationException("noCustomLayoutSupport",LineNum);
										}else if (!viewBean.getQVCustomLayouts().containsKey(value)) {
											throw new ApplicationException("invalidLayoutName", viewBean.getViewLinkName(), LineNum);
										}
									}
									
								}
								if(label.equalsIgnoreCase(AppSyntax.VIEW.RECORDS_PER_ROW.getLabel())) {
									if(!isDetailedView && (viewBean.getViewType() == 9 || viewBean.getViewType() == 3) ) {
										// "custom" is stored as -1. Any other non-numeric text
										// throws NumberFormatException.
										recordsPerRow = value.equals("custom") ? -1 : Integer.parseInt(value);
										if(viewBean.getViewType() == 3) {
											// For view type 3 the accepted range is 1 to 5, so
											// "custom" (-1) is rejected. Only this type also
											// stores the value on viewBean.
											if(recordsPerRow > 5 || recordsPerRow <= 0) {
												throw new ApplicationException("recordsPerRowExceedsLimit",new String[] {"1","5"}, LineNum);
											}
											viewBean.setRecordsPerRow(recordsPerRow);
										}else {
											// For view type 9 the accepted values are -1 to 4.
											if(recordsPerRow >= 5 || recordsPerRow < -1) {
												throw new ApplicationException("recordsPerRowExceedsLimit",new String[] {"0","4"}, LineNum);
											}
										}
										if(viewBlock.getLayoutType() == 0) {
											// dataBlocks.get(0) needs the selected-layout property
											// earlier in this list to have added "datablock1".
											dataBlocks.get(0).setRecordsPerRow(recordsPerRow);
										}
									}
								}
								if(label.equalsIgnoreCase(AppSyntax.VIEW.RECORD_WIDTH.getLabel())) {
									// Records per row must already have been parsed, because the
									// comparison unboxes recordsPerRow. Width applies only when it
									// is -1 ("custom").
									if(!isDetailedView && viewBean.getViewType() == 9 &&  recordsPerRow == -1) {
										
										recordWidth = Integer.parseInt(value);											
										// The accepted width is 0 to 999.
										if(recordWidth >= 1000 || recordWidth < 0) {
											throw new ApplicationException("widthExceedsLimit", LineNum);
										}
										if(viewBlock.getLayoutType() == 0) {
											dataBlocks.get(0).setWidth(recordWidth);
										}									
									}
								}
							}
						}
					}
					if(childTree.getType() ==  195) {
						// Explicit data blocks are refused for layout type 0 in quick views, and
						// in detail views coming from the app IDE. The check relies on TYPE having
						// been read earlier.
						if(viewBlock.getLayoutType() == 0 && (!isDetailedView || ((DelugeAppBean) symTable).isFromAppIDE())) {
							throw new ApplicationException("datablockNotSupported", childTree.getLine());
						}
						DataBlock dataBlock = new DataBlock() ;
						ViewBean relatedViewBean = null;
						CommonTree layoutDataBlockTree = childTree;
						if (layoutDataBlockTree != null ) {
							
							// The block name is the first child of the type-126 node. Names must
							// be unique within this layout.
							String blockName = ((CommonTree) layoutDataBlockTree.getFirstChildWithType(126)).getChild(0).getText();
							if(dataBlocksPresent.contains(blockName)) {
								throw new ApplicationException("dataBlockAlreadyExists", blockName, childTree.getLine());
							}
							dataBlocksPresent.add(blockName);
							// In update mode a fresh block takes only the layout types of the old
							// block with the same name. Everything else is rebuilt from the tree.
							if((this.isUpdate && viewBean.isUpdate()) && (oldDataBlocksMap != null && oldDataBlocksMap.containsKey(blockName))) {
								DataBlock oldDataBlock = oldDataBlocksMap.get(blockName);
								dataBlock.setLayoutType(oldDataBlock.getLayoutType());
								dataBlock.setBaseLayoutType(oldDataBlock.getBaseLayoutType());
						    	dataBlock.setActions(new HashMap());
						    }
							dataBlock.setTitle("");
							dataBlock.setTemplateType(viewBlock.getTemplateType());
							dataBlock.setDisplayType(ViewConstants.DISPLAY_AUTO);
							dataBlock.setBlockType(ViewConstants.FIELDSBLOCK);
							dataBlock.setIsSameFormRelation(true);
							dataBlock.setIdentifier(blockName);
							dataBlock.setBaseIdentifier(blockName);
							// The layout-level values parsed earlier are copied to every block of
							// non-type-3 quick views.
							if(!isDetailedView && viewBean.getViewType() != 3 ) {
								if(recordsPerRow != null) {
									dataBlock.setRecordsPerRow(recordsPerRow);
								}
								if(recordWidth != null) {
									dataBlock.setWidth(recordWidth);
								}
							}							
							CommonTree layoutDataBlockPropTree =  (CommonTree) layoutDataBlockTree.getFirstChildWithType(53);
							if (layoutDataBlockPropTree != null && layoutDataBlockPropTree.getChildCount()>0){
								for(int eachChildindex = 0; eachChildindex < layoutDataBlockPropTree.getChildCount(); eachChildindex++) {
									CommonTree eachAttribute = (CommonTree) layoutDataBlockPropTree.getChild(eachChildindex);
									HashMap<String,Object> property= AppSyntax.convertAttributeTree(eachAttribute);
									String label =  (String) property.get("LABEL");
									CommonTree valueObj = (CommonTree)property.get("LABELCONTENT");
									String value = removeQuotes(valueObj.toString().trim());							
									if(label.equalsIgnoreCase(AppSyntax.VIEW.RELATED_FIELD.getLabel())) {
										String fieldValue = value;
										CommonTree obj = null;
										// Two value shapes carry the field path in different
										// places. The path is the node text with each child
										// appended after a dot, so "Orders" with child "Customer"
										// gives "Orders.Customer".
										if(valueObj.getType() == 189){
											obj = (CommonTree)valueObj.getChild(0);
										}else if(valueObj.getType() == 18) {
											obj = (CommonTree) valueObj.getFirstChildWithType(25).getChild(0);
										}
										if(obj != null) {
											fieldValue = removeQuotes(obj.toString().trim());											
											for(int ind = 0; ind < obj.getChildCount(); ind++) {
												String val = ((CommonTree)obj.getChild(ind)).toString().trim();
												fieldValue  += "."+val;
											}
										}
										// Duplicate related fields are rejected across all blocks
										// of this layout, not just within one block.
										if(relatedFields.contains(fieldValue)) {
											throw new ApplicationException("relatedFieldAlreadyExists",fieldValue, eachAttribute.getLine());
										}
										relatedFields.add(fieldValue);										
										dataBlock.setBlockType(ViewConstants.RELATEDDATABLOCK);
										
										relatedViewBean = new ViewBean();
										CommonTree fetTreeWithCriteria =(CommonTree) valueObj.getFirstChildWithType(25);
										if(valueObj.getType() == 189){
											fetTreeWithCriteria = valueObj;
										}
										if(fetTreeWithCriteria != null ) {
											value = fetTreeWithCriteria.getChild(0).getText();
											if(fetTreeWithCriteria.getChild(0).getChildCount() > 0) {
												dataBlock.setIsSameFormRelation(false);
												String relatedFormLinkName = null;
												String relatedFieldLinkName = null;
												String relatedAppLinkName = null;
												CommonTree relatedFieldTree = (CommonTree)fetTreeWithCriteria.getChild(0);												
												// One child means form.field. Two children mean
												// app.form.field, so "crm" with children "Leads" and
												// "Owner" gives app "crm", form "Leads" and field
												// "Owner".
												if(relatedFieldTree.getChild(1) == null) {
													relatedFormLinkName = value;
													relatedFieldLinkName = relatedFieldTree.getChild(0).getText();
												}
												else {
													relatedAppLinkName = value;
													relatedFormLinkName = relatedFieldTree.getChild(0).getText();
													relatedFieldLinkName = relatedFieldTree.getChild(1).getText();
												}
												dataBlock.setRelatedForm(relatedFormLinkName);
												dataBlock.setRelatedFormCompName(relatedFieldLinkName);
												dataBlock.setRelatedAppName(relatedAppLinkName);
											}else {
												dataBlock.setIsSameFormRelation(true);
												dataBlock.setRelatedFormCompName(value);
											}		
											relatedViewBean.setCriteriaTree((CommonTree) fetTreeWithCriteria.getFirstChildWithType(8));
										}else {
											dataBlock.setIsSameFormRelation(true);
											dataBlock.setRelatedFormCompName(value);
										}										
										Boolean isFirstTimePopulation = true;
										HashMap<Integer, HashMap<String, ViewBlock>> layoutInfo = null;
										// For an existing view, layout info is reloaded for all
										// devices. Otherwise the in-memory layout info is used.
										if(viewBean.isUpdate() && viewBean.getViewID() != null) {
											layoutInfo = BeanCreationUtil.getAllDevicesLayoutInfo(viewBean);
										}else {
											layoutInfo = viewBean.getLayoutInfo();																			
										}
										// Devices 1 to 3 are searched for a detail-view related
										// block on the same form component. The search stops at
										// the first match.
										for(int device = 1;device<=3;device++) {
											HashMap<String, ViewBlock> deviceBasedLayoutInfo = layoutInfo != null ? layoutInfo.get(device) : null;
											if(deviceBasedLayoutInfo != null && deviceBasedLayoutInfo.get("detail_view") != null){
												ViewBlock dvViewBlock = layoutInfo.get(device).get("detail_view");
												List<DataBlock> dvDataBlockList = dvViewBlock.getDataBlocks();
												for(DataBlock itrDataBlock : dvDataBlockList) {
													if(itrDataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK) {
														if(isBasedOnSameFormComponent(dataBlock, itrDataBlock)) {
															// In update mode, only the id and names are copied
															// onto the new bean, with page id 0. Otherwise the
															// other device's bean object itself is taken, so
															// later changes such as the populate flags and the
															// component list apply to both devices.
															if(viewBean.isUpdate()) {
																relatedViewBean.setPageID(0l);
																ZCView relatedView = itrDataBlock.getZCView();
																relatedViewBean.setViewID(relatedView.getViewId());
																relatedViewBean.setViewDisplayName(relatedView.getDisplayName());
																relatedViewBean.setViewLinkName(relatedView.getViewLinkName());
															}
															else {
																relatedViewBean = itrDataBlock.getRelatedViewBean();																
															}
															isFirstTimePopulation = false;
															break;
														}
													}
												}
												// stop at the first device whose detail view already has a matching related block
												if(!isFirstTimePopulation) {
													break;
												}
											}
										}
										// Only a bean with no match gets page id 0. A shared bean
										// keeps its page id.
										if(isFirstTimePopulation) {
											relatedViewBean.setPageID(0l);											
										}
										relatedViewBean.setIsPopulateRelatedView(true);
										relatedViewBean.setIsPopulateRelatedViewFields(true);
										dataBlock.setRelatedViewBean(relatedViewBean);										
									}else if(label.equalsIgnoreCase(AppSyntax.VIEW.TITLE.getLabel())) {
										dataBlock.setTitle(value);
										dataBlock.setIsTitleConfigured(true);
									}else if(label.equalsIgnoreCase("layouttype")) {
										int layoutType = 0;
										if(valueObj.getType() == 172) {
											layoutType =  -1 * Integer.valueOf(valueObj.getChild(1).getText());
										}else {
											layoutType =  Integer.valueOf(value);
										}										
										dataBlock.setLayoutType(layoutType);
										dataBlock.setBaseLayoutType(LayoutConstants.LayoutPatterns.getBaseLayoutType(layoutType));
									}else if(((!isDetailedView ) && label.equalsIgnoreCase("DISPLAYTYPE"))) {
										if(deviceType != 1 && dataBlock.getLayoutType() != -1) {
											switch(value.toLowerCase()) {
												case "auto":
													dataBlock.setDisplayType(ViewConstants.DISPLAY_AUTO);
													break;
												case "list":
													dataBlock.setDisplayType(ViewConstants.DISPLAY_LIST);
													break;
												case "card":
													dataBlock.setDisplayType(ViewConstants.DISPLAY_CARD);
													break;
												default:
													throw new ApplicationException("incorrectDisplayType",eachAttribute.getLine());
											}
										}
									}
								}
								if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK)  {
									DelugeFormBean relatedFormBean=null;
									Boolean isViewLazyComp = false;
									String relatedFormLinkName = dataBlock.getRelatedForm();
									String relatedFieldLinkName = dataBlock.getRelatedFormCompName();
									String relatedAppLinkName = dataBlock.getRelatedAppName();
									
									if(isDetailedView && viewBlock.getLayoutType() == 0) {
										// The name is built as field, form.field, or
										// app.form.field to compare with the canvas related-list
										// ids.
										String rlBlockName = relatedFieldLinkName;
										if(relatedFormLinkName != null) {
											rlBlockName = relatedFormLinkName +".";
											rlBlockName+=relatedFieldLinkName;
											if(relatedAppLinkName != null) {
												rlBlockName = relatedAppLinkName+"."+rlBlockName;
											}
										}
										Map<String, Map<String, Object>> dvCustomLayoutsMap = viewBean.getDVCustomLayouts();
										// This needs SOURCE to have set a template name that is
										// present in the detail-view custom layouts.
										Map<String, Object> customLayoutMap = dvCustomLayoutsMap.get(viewBlock.getCustomLayoutTemplateName());
										JSONObject canvasJSON = (JSONObject) customLayoutMap.get("content");										
										JSONObject componentsJSON = CanvasUtil.getCanvasTypeVsIds(canvasJSON, ".");
										String relBlockArrayString = componentsJSON.getJSONArray("table_relatedlist").toString();
										// This is a substring test on the JSON text of the array,
										// not a comparison of its elements.
										if(relBlockArrayString.contains(rlBlockName)) {
											dataBlock.setIsCanvasCustomHTML(true);
										}
									}
									
									if(dataBlock.isSameFormRelation()) {
										DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean)formBean.getNViewCompDetail(relatedFieldLinkName);
										if(formComponentBean == null) {
											// An unresolvable target makes the view lazy instead
											// of failing. The view is then registered with the
											// symbol table as a lazy component.
											isViewLazyComp = true;
										}else {
											if(formComponentBean.isLazyComponent()) {
												isViewLazyComp = true;
											}
											relatedFormBean = (DelugeFormBean) formComponentBean.getRefNView();
										}
									}else {
										if(relatedAppLinkName == null) {										
											if(symTable.hasForm(relatedFormLinkName)) {
												relatedFormBean = (DelugeFormBean) symTable.getNView(relatedFormLinkName);
											}else {
												isViewLazyComp = true;
											}
										}else {
											// Underscores become hyphens before the app lookup, so
											// "my_app" is looked up as "my-app".
											relatedAppLinkName = relatedAppLinkName.replaceAll("_", "-");
											if(symTable.isZipDSImport()) {
												SymbolTable refSymTable = (SymbolTable)BeanCreationUtil.getAppBean(symTable.getOwnerZUID()+"",relatedAppLinkName);
												if(refSymTable == null) {
													isViewLazyComp = true;
												}else {
													if(refSymTable.hasForm(relatedFormLinkName)) {
														relatedFormBean = (DelugeFormBean) refSymTable.getNView(relatedFormLinkName);
													}else {
														isViewLazyComp = true;
													}
												}
											}else {
												try{
													relatedFormBean = (DelugeFormBean) BeanCreationUtil.getFormBean(symTable.getOwnerZUID()+"",relatedAppLinkName,relatedFormLinkName, null,true);
												}catch(MissingMetaObjectException exp) {
													// Only a missing application is fatal. A missing
													// form in an existing app makes the view lazy.
													if(exp.getResourceName().equals("Application")) {
														throw new PopulateException("applicationNotExist", relatedAppLinkName, layoutDataBlockPropTree.getLine());
													}else {
														isViewLazyComp =  true;
													}	
												}
											}
										}
									}							
									if(relatedFormBean != null) {
										relatedFormBean.loadNViewCompDetails();
										relatedViewBean.setFormBean(relatedFormBean);
										if(!isViewLazyComp){
											DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean)relatedFormBean.getNViewCompDetail(relatedFieldLinkName);
											// For cross-form blocks, a missing or lazy target
											// field in the related form also makes the view lazy.
											if(!dataBlock.isSameFormRelation() && (formComponentBean == null || formComponentBean.isLazyComponent())) {
												isViewLazyComp = true;
											}
										}
									}
									if(isViewLazyComp){
										viewBean.setHasLazyComp(true);
										((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
									}else {	
										// The criteria are checked only when every target
										// resolved.
										if(relatedViewBean.getCriteriaTree() != null) {
											checkForLazyCompInCriteria(relatedViewBean.getCriteriaTree(), relatedViewBean, viewBean,false,false,false);
										}
									}
								}
							}
							// This is read back from the symbol table per view. A lazy result in
							// any earlier block therefore skips the per-field resolution checks
							// for this block too.
							Boolean isViewLazyComp = viewBean.hasLazyComp() && ((DelugeAppBean) symTable).isLazyComp(viewBean.getViewLinkName());
							CommonTree layoutTemplateFieldsTree = (CommonTree) layoutDataBlockTree.getFirstChildWithType(15);
							List<ViewComponentBean> viewCompList = new ArrayList();
							if (layoutTemplateFieldsTree != null && layoutTemplateFieldsTree.getChildCount() > 0) {
								List<DataBlockField> dataBlockFields = new ArrayList();
								List<String> fields = new ArrayList();
								for(int eachChildindex = 0; eachChildindex < layoutTemplateFieldsTree.getChildCount(); eachChildindex++) {
									CommonTree eachfieldTree = (CommonTree) layoutTemplateFieldsTree.getChild(eachChildindex);
									CommonTree fieldNameTree = (CommonTree) eachfieldTree.getChild(0);
									DataBlockField dataBlockfield = new DataBlockField();
									// Related blocks always number fields under "datablock1",
									// whatever their own name. Fields of other blocks use the
									// block name, so the third field of "b2" is "b2.3". Numbers
									// are tree positions, so skipped children leave gaps.
									dataBlockfield.setIdentifier((dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK ?  "datablock1" : blockName)+"."+(eachChildindex+1));
									String actualLabelName = fieldNameTree.getText();
									String labelName = removeQuotesAndEscapeChars(actualLabelName);
									dataBlockfield.setDelugeName(labelName);
									if(fieldNameTree.getChildCount() > 0 ) {
										String relFieldLabelName =  removeQuotesAndEscapeChars(fieldNameTree.getChild(0).getText());
										 // A Blueprint_Stage sub-field is kept only when the
										 // change map has a replacement keyed by the full label.
										 // Otherwise the field is dropped without an error.
										 if(relFieldLabelName.equalsIgnoreCase("Blueprint_Stage")) {
											 if(viewBean.getChangeSubformPrimaryFieldsMap() != null && viewBean.getChangeSubformPrimaryFieldsMap().get(actualLabelName) != null) {
												 relFieldLabelName = (String)viewBean.getChangeSubformPrimaryFieldsMap().get(actualLabelName);
											 }else {
												 continue;
											 }											
										 }										
										dataBlockfield.setDelugeName(relFieldLabelName);
										dataBlockfield.setMappingCompLinkName(labelName);
										// From here the key is "Sub.Field". Duplicate detection
										// and the label-map check both use this key.
										labelName =labelName+"."+relFieldLabelName;
										actualLabelName = labelName;
									}
									// A duplicate is only logged. The first occurrence is kept and
									// later ones are not added.
									if(fields.contains(actualLabelName)) {
										logger.log(Level.SEVERE, "ADDITION OF DUPLICATE FIELD IN REPORT LAYOUT: FIELD NAME: {0}", labelName);
									}
									else {
										fields.add(actualLabelName);								
										// The definition check applies only to plain fields
										// blocks, and skips nodes of type 756, which are resolved
										// as custom actions below.
										if(dataBlock.getBlockType() == ViewConstants.FIELDSBLOCK && fieldNameTree.getType() != 756 && viewBean.getViewCompByLabelMap() !=null && !viewBean.getViewCompByLabelMap().containsKey(labelName)) {
											throw new ApplicationException("missinglayoutfielddefinition",labelName, fieldNameTree.getLine());
										}
										CommonTree eachfieldAttrTree = (CommonTree) eachfieldTree.getFirstChildWithType(53);						
										if (eachfieldAttrTree != null && eachfieldAttrTree.getChildren() != null) {
											for (Object each : eachfieldAttrTree.getChildren()) {
												CommonTree eachAttributeTree = (CommonTree) each;
												if (eachAttributeTree.getType() == 110 && eachAttributeTree.getChildCount() > 0) {
													dataBlockfield.setDisplayName(removeQuotesAndEscapeChars(eachAttributeTree.getChild(0).getText()));										
												}
											}
										}
										if(fieldNameTree.getType() == 756) {
											// The custom action is matched by name. A display name
											// given on the field is also written onto the shared
											// component bean.
											ViewComponentBean cusActViewCompBean = getCustomActionComponentByDispName(dataBlockfield.getDelugeName(), viewBean);
											if(cusActViewCompBean == null) {
												throw new PopulateException("fieldNotExistInForm", new String[] {dataBlockfield.getDelugeName(),viewBean.getFormLinkName()},fieldNameTree.getLine());
											}
											if(dataBlockfield.getDisplayName() != null) {
												cusActViewCompBean.setComponentDisplayName(dataBlockfield.getDisplayName());
											}
											dataBlockfield.setViewCompBean(cusActViewCompBean);
										}
										dataBlockFields.add(dataBlockfield);

										//----------------------------------------------------------adding vc to viewcompbean---------------------------------------
										if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK) {
											DelugeFormBean relatedFormBean = (DelugeFormBean) relatedViewBean.getFormBean();
															
											viewCompList = relatedViewBean.getViewCompsList() != null ? relatedViewBean.getViewCompsList() : viewCompList;
											Boolean isNewViewComp = true;
											for(ViewComponentBean viewComp : viewCompList) {
												// A component counts as already present only when
												// the link name matches and, for sub-fields, the
												// reference component matches too.
												if(viewComp.getComponentLinkName().equals(dataBlockfield.getDelugeName()) 
														&&(dataBlockfield.getMappingCompLinkName() == null || (viewComp.getReferenceCompLinkName()!=null && viewComp.getReferenceCompLinkName().equals(dataBlockfield.getMappingCompLinkName())))) {
													isNewViewComp = false;
													break;
												}
											}
											if(isNewViewComp){
												ViewComponentBean viewComponent = new ViewComponentBean();
												viewComponent.setComponentLinkName(dataBlockfield.getDelugeName());
												// The sequence number is the field's tree position,
												// not its index in the list.
												viewComponent.setSeqNo(eachChildindex+1);
												viewComponent.setReferenceCompLinkName(dataBlockfield.getMappingCompLinkName());
												if(!isViewLazyComp) {
													if(viewComponent.getReferenceCompLinkName() != null) {
														RelatedFormComponentBean relatedFormComponentBean = (RelatedFormComponentBean)relatedFormBean.getNViewCompDetail(viewComponent.getReferenceCompLinkName());
														if(relatedFormComponentBean == null || relatedFormComponentBean.isLazyComponent()) {
															isViewLazyComp = true;
														}
														DelugeFormBean refNView = relatedFormComponentBean == null ? null : (DelugeFormBean) relatedFormComponentBean.getRefNView();
														if(refNView == null) {
															isViewLazyComp = true;
														}else{
															refNView.loadNViewCompDetails();																	
															DelugeFormComponentBean refFCBean = (DelugeFormComponentBean)refNView.getFormComponentBean(viewComponent.getComponentLinkName());
															if(refFCBean == null ||  refFCBean.isLazyComponent()){
																isViewLazyComp = true;
															}																	
														}																
													}else {
														DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean)relatedFormBean.getNViewCompDetail(viewComponent.getComponentLinkName());
														if(formComponentBean == null || formComponentBean.isLazyComponent()) {
															isViewLazyComp = true;
														}
													}
													if(isViewLazyComp){
														viewBean.setHasLazyComp(true);
														((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
													}
												}
												
												if(dataBlockfield.getDisplayName() != null ) {
													viewComponent.setComponentDisplayName(removeQuotesAndEscapeChars(dataBlockfield.getDisplayName()));
												}
												viewCompList.add(viewComponent);
											}
										}
									}
								}
								dataBlock.setFields(dataBlockFields);
							}
							if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK) {
								relatedViewBean.setViewCompsList(viewCompList);
								setupRelatedDataBlockFieldsInfo(relatedViewBean, dataBlock, deviceType,formBean.getAppID());
							}
							
							CommonTree layoutTemplateFilterTree = (CommonTree) layoutDataBlockTree.getFirstChildWithType(668);
							if(relatedViewBean != null && layoutTemplateFilterTree != null && layoutTemplateFilterTree.getChildCount() > 0) {
								LinkedList<String> filterComp = new LinkedList<String>();
								layoutTemplateFilterTree.getChildren().stream().forEach(each1 -> filterComp.add(((CommonTree)each1).getText()));
								relatedViewBean.setFilterComps(filterComp);								
							}
						}	
						dataBlocks.add(dataBlock);
						hasDataBlocks = true;
					}
				}
				viewBlock.setDataBlocks(dataBlocks);
				// Missing blocks are an error for non-zero layout types. For a detail view with
				// layout type 0, they are an error only when AppScriptUtil.isADLMPublish is set.
				if(!hasDataBlocks && (viewBlock.getLayoutType() != 0 || ((isDetailedView && (int)viewBlock.getLayoutType() == 0) && AppScriptUtil.isADLMPublish.get()))) {
					throw new ApplicationException("dataBlocksMissing",layoutTree.getLine());
				}
			}
			
			
			CommonTree menuTree = (CommonTree) viewConfigTree.getFirstChildWithType(403);
			if(menuTree != null) {
				//------------------HEADERMENU------------------------------------------------------------------------------------------------------------
				CommonTree headerMenuTree = (CommonTree) menuTree.getFirstChildWithType(328);
				if (headerMenuTree != null && headerMenuTree.getChildCount() > 0) {
					for (int eachPermissionIndex = 0; eachPermissionIndex < headerMenuTree.getChildCount(); eachPermissionIndex++) {
						CommonTree eachPermissionTree = (CommonTree) headerMenuTree.getChild(eachPermissionIndex);
						CommonTree linkNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(126);
						String permissionLinkName = linkNameTree.getChild(0).getText();
						// A link-name child of this token type maps to the view-record action
						// whatever its text.
						if (linkNameTree.getChild(0).getType() == 267) {
							permissionLinkName = ViewConstants.Actions.VIEWRECORD.name;
						}
						int permissionType = ViewConstants.Actions.getActionForName(permissionLinkName); 
						// In quick views the bulk-edit name is forced to the bulk-edit type,
						// whatever getActionForName returned.
						if(!isDetailedView && permissionLinkName.equals(ViewConstants.Actions.BULKEDIT.name)) {
							permissionType = ViewConstants.Actions.BULKEDIT.getType();
						}
						// -1 is rejected unless the node is type 614. Such nodes, and types 0 and
						// CUSTOM, go to the custom branch, which must find the action by name or
						// throw.
						if(permissionType == -1 && eachPermissionTree.getType() != 614) {
							throw new ApplicationException("invalidSystemAction",linkNameTree.getLine());
						}
						if(permissionType != 0 && permissionType != ViewConstants.Actions.CUSTOM.type && eachPermissionTree.getType() != 614) {
							Actions action = new Actions();
							
							action.setContextType(LayoutConstants.ActionContext.HEADERMENU.context);
							// Identifiers are position based, such as the header-menu name
							// followed by ".1" and ".2". Reordering entries changes them.
							action.setIdentifier(LayoutConstants.ActionContext.HEADERMENU.name+"."+(eachPermissionIndex+1));
							action.setType(permissionType);
							action.setName(permissionLinkName);
							viewBlock.addAction(action);
							CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(110);
							if(dispNameTree != null) {
								String dispName = removeQuotes(dispNameTree.getChild(0).getText());
								action.setName(dispName);
							}
						}else {
							Actions action = new Actions();
							String deviceName = DataModelConstants.getDeviceNameString(deviceType);
							action.setContextType(LayoutConstants.ActionContext.HEADERMENU.context);
							action.setIdentifier(LayoutConstants.ActionContext.HEADERMENU.name+"."+(eachPermissionIndex+1));							
							action.setType(ViewConstants.Actions.CUSTOM.type);
							// The base name is the unquoted link name. It is also the display name
							// when none is given, and the key used to find the custom action.
							action.setBaseActionName(removeQuotesAndEscapeChars(permissionLinkName));
							CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(110);
							if(dispNameTree != null) {
								String dispName = removeQuotes(dispNameTree.getChild(0).getText());
								action.setName(dispName);
							}else {
								action.setName(action.getBaseActionName());
							}
							action.setViewCompBean(getCustomActionComponentByDispName(action.getBaseActionName(),viewBean));							
							if(action.getViewCompBean() ==  null) {
								throw new ApplicationException("notSupportedActionType",new String[]{permissionLinkName,viewBean.getViewLinkName(),deviceName},linkNameTree.getLine());
							}
							viewBlock.addAction(action);
							
						}
					}
				}
				//------------------END OF HEADERMENU------------------------------------------------------------------------------------------------------------

				
				
				//------------------RECORDMENU------------------------------------------------------------------------------------------------------------			
				if (!isDetailedView) {
					// The record menu is read only for quick views.
					CommonTree recordMenuTree = (CommonTree) menuTree.getFirstChildWithType(325);
					if(recordMenuTree != null) {
						for (int eachPermissionIndex = 0; eachPermissionIndex < recordMenuTree.getChildCount(); eachPermissionIndex++) {
							CommonTree eachPermissionTree = (CommonTree) recordMenuTree.getChild(eachPermissionIndex);
							CommonTree linkNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(126);
							String permissionLinkName = linkNameTree.getChild(0).getText();
							if (linkNameTree.getChild(0).getType() == 267) {
								permissionLinkName = ViewConstants.Actions.VIEWRECORD.name;
							}
							int permissionType = ViewConstants.Actions.getActionForName(permissionLinkName);
							if(permissionType == -1 && eachPermissionTree.getType() != 614) {
								throw new ApplicationException("invalidSystemAction",linkNameTree.getLine());
							}
							if(permissionType != 0 && permissionType != ViewConstants.Actions.CUSTOM.type && eachPermissionTree.getType() != 614) {
								// Record-menu and gesture actions attach to
								// viewBlock.getFirstDataBlock(), so the layout must have produced
								// at least one block. The identifier is prefixed with that block's
								// identifier.
								DataBlock datablock = viewBlock.getFirstDataBlock();
								Actions action = new Actions();
								action.setContextType(LayoutConstants.ActionContext.BOTTOMMENU.context);
								action.setIdentifier(datablock.getIdentifier()+"."+LayoutConstants.ActionContext.BOTTOMMENU.name+"."+(eachPermissionIndex+1));
								action.setType(permissionType);
								action.setName(permissionLinkName);
								datablock.addAction(action);
								CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(110);
								if(dispNameTree != null) {
									String dispName = removeQuotes(dispNameTree.getChild(0).getText());
									action.setName(dispName);
								}
							}else {
								DataBlock datablock = viewBlock.getFirstDataBlock();
								Actions action = new Actions();
								String deviceName = DataModelConstants.getDeviceNameString(deviceType);
								action.setContextType(LayoutConstants.ActionContext.BOTTOMMENU.context);
								action.setIdentifier(datablock.getIdentifier()+"."+LayoutConstants.ActionContext.BOTTOMMENU.name+"."+(eachPermissionIndex+1));
								action.setType(ViewConstants.Actions.CUSTOM.type);
								action.setBaseActionName(removeQuotesAndEscapeChars(permissionLinkName));
								CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(110);
								if(dispNameTree != null) {
									String dispName = removeQuotes(dispNameTree.getChild(0).getText());
									action.setName(dispName);
								}else {
									action.setName(action.getBaseActionName());
								}
								action.setViewCompBean(getCustomActionComponentByDispName(action.getBaseActionName(),viewBean));
								if(action.getViewCompBean() ==  null) {
									throw new ApplicationException("notSupportedActionType",new String[]{permissionLinkName,viewBean.getViewLinkName(),deviceName},linkNameTree.getLine());
								}
								datablock.addAction(action);							
							}
						}							
					}
				}
				//------------------END OF RECORDMENU------------------------------------------------------------------------------------------------------------

			}

			//------------------ACTIONS------------------------------------------------------------------------------------------------------------
			
			CommonTree actionTree = (CommonTree) viewConfigTree.getFirstChildWithType(57);
			if(actionTree != null) {
				for (int eachActionindex = 0; eachActionindex < actionTree.getChildCount(); eachActionindex++) {
					CommonTree eachActionTree = (CommonTree) actionTree.getChild(eachActionindex);
					// The context name is "on", then the position text, then the action name. For
					// example, "Left" and "Swipe" give "onLeftSwipe". A name of token type 268
					// replaces the whole name with the long-press context name.
					String actionContextName = "on";					
					CommonTree actionPostionTree = (CommonTree) eachActionTree.getFirstChildWithType(266);
					if(actionPostionTree != null) {						
						actionContextName = actionContextName + actionPostionTree.getChild(0).getText();
					}
					CommonTree actionNameTree = (CommonTree) eachActionTree.getChild(0);
					if(actionNameTree!=null) {
						if(actionNameTree.getType() == 268){
							actionContextName = LayoutConstants.ActionContext.ONLONGPRESS.getName();
						}else {
							actionContextName = actionContextName + actionNameTree.getText();
						}
					}					
					 
					// The support check and the context-type lookup use the name with its spaces.
					// Spaces are removed only for the identifier.
					if(!LayoutConstants.ActionContext.isActionSupported(deviceType, actionContextName)) {
						String deviceName = DataModelConstants.getDeviceNameString(deviceType);
						throw new ApplicationException("notSupportedGestureType",new String[]{actionContextName,viewBean.getViewLinkName(),deviceName},eachActionTree.getLine());
					}
					int actionContextType =  LayoutConstants.ActionContext.getContextTypeForName(actionContextName);
					actionContextName = actionContextName.replace(" ", "");
					CommonTree permissonsTree = (CommonTree) eachActionTree.getFirstChildWithType(736);
					if(permissonsTree != null) {
						for (int eachPermissionIndex = 0; eachPermissionIndex < permissonsTree.getChildCount(); eachPermissionIndex++) {
							CommonTree eachPermissionTree = (CommonTree) permissonsTree.getChild(eachPermissionIndex);
							CommonTree linkNameTree = (CommonTree)  eachPermissionTree.getFirstChildWithType(126);
							String permissionLinkName = linkNameTree.getChild(0).getText();
							if(linkNameTree.getChild(0).getType() == 267) {
								permissionLinkName = ViewConstants.Actions.VIEWRECORD.name;
							}							
							int permissionType = ViewConstants.Actions.getActionForName(permissionLinkName);
							if(permissionType == -1 && eachPermissionTree.getType() != 614) {
								throw new ApplicationException("invalidSystemAction",linkNameTree.getLine());
							}
							if(permissionType != 0 && permissionType != ViewConstants.Actions.CUSTOM.type && eachPermissionTree.getType() != 614) {
								DataBlock datablock = viewBlock.getFirstDataBlock();
								Actions action = new Actions();
								action.setContextType(actionContextType);
								action.setIdentifier(datablock.getIdentifier()+"."+actionContextName+"."+(eachPermissionIndex+1));
								action.setType(permissionType);
								action.setName(permissionLinkName);
								datablock.addAction(action);
								CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(110);
								if(dispNameTree != null) {
									String dispName = removeQuotes(dispNameTree.getChild(0).getText());
									action.setName(dispName);
								}
							}else {
								DataBlock datablock = viewBlock.getFirstDataBlock();
								Actions action = new Actions();
								String deviceName = DataModelConstants.getDeviceNameString(deviceType);
								action.setContextType(actionContextType);
								action.setIdentifier(datablock.getIdentifier()+"."+actionContextName+"."+(eachPermissionIndex+1));							
								action.setType(ViewConstants.Actions.CUSTOM.type);
								action.setBaseActionName(removeQuotesAndEscapeChars(permissionLinkName));
								CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(110);
								if(dispNameTree != null) {
									String dispName = removeQuotes(dispNameTree.getChild(0).getText());
									action.setName(dispName);
								}else {
									action.setName(action.getBaseActionName());
								}
								action.setViewCompBean(getCustomActionComponentByDispName(action.getBaseActionName(), viewBean));
								if(action.getViewCompBean() ==  null) {
									throw new ApplicationException("notSupportedActionType",new String[]{permissionLinkName,viewBean.getViewLinkName(),deviceName},linkNameTree.getLine());
								}
								datablock.addAction(action);
							}							
						}							
					}
				}			
			}
			// The abstract ZML is generated last, so it reflects every block and action added
			// above.
			String zml = ViewBlockUtil.getAbstractZmlForViewBlock(viewBlock);
			viewBlock.setAbstractZML(zml);	
			
		}catch(Exception e){
			// The exception is logged here and rethrown as is, so callers see the original type,
			// such as ApplicationException or PopulateException.
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}		
		return viewBlock;
	}

	private boolean isBasedOnSameFormComponent(DataBlock currentDataBlock, DataBlock existingDataBlock) throws Exception
	{
		if (currentDataBlock.getRelatedFormCompName().equals(existingDataBlock.getRelatedFormCompName())) 
		{
			// When the current block is a same-form relation, the result depends only on the
			// existing block's flag. Form and app are not compared.
			if (currentDataBlock.isSameFormRelation()) {
				return existingDataBlock.isSameFormRelation();
			}
			
			if (currentDataBlock.getRelatedForm().equals(existingDataBlock.getRelatedForm())) 
			{
				// A null app name matches only another null app name.
				if (currentDataBlock.getRelatedAppName() != null) 
				{
					return currentDataBlock.getRelatedAppName().equals(existingDataBlock.getRelatedAppName());
				}
				else 
				{
					return existingDataBlock.getRelatedAppName() == null;
				}
			}
		}
		return false;
	}
	
	private static void setupRelatedDataBlockFieldsInfo(ViewBean relatedViewBean, DataBlock dataBlock,int deviceType, Long appId)
	{
		HashMap<String, ViewBlock> deviceSpecificDefaultLayoutInfo = ViewBlockUtil.getDeviceSpecificDefaultLayoutInfo(-1,deviceType, appId);
		// Every default layout for the device gets the block's fields, but only detail_view also
		// takes its layout, template and title settings.
		deviceSpecificDefaultLayoutInfo.forEach((key, eachLayout)->{
			eachLayout.getFirstDataBlock().setFields(dataBlock.getFields());
			if("detail_view".equals(key)) {
				eachLayout.getFirstDataBlock().setBaseLayoutType(dataBlock.getBaseLayoutType());
				eachLayout.getFirstDataBlock().setLayoutType(dataBlock.getLayoutType());
				eachLayout.getFirstDataBlock().setTemplateType(dataBlock.getTemplateType());
				eachLayout.getFirstDataBlock().setTitle(dataBlock.getTitle());
				eachLayout.getFirstDataBlock().setIsTitleConfigured(dataBlock.isTitleConfigured());
			}
			// The ZML is built after the edits above, so it reflects them.
			String zml = ViewBlockUtil.getAbstractZmlForViewBlock(eachLayout);
			eachLayout.setAbstractZML(zml);
		});
		relatedViewBean.addToLayoutInfo(deviceType, deviceSpecificDefaultLayoutInfo);
	}
	
	private void validatePermissions(CommonTree permissionTree,ViewBean viewBean) throws PopulateException{
		List<CommonTree> permissionNodes = permissionTree.getChildren();
		for(int j=0;j<permissionNodes.size();j++)
		{
			CommonTree permission = (CommonTree) permissionNodes.get(j);
			// Boolean.valueOf gives true only for "true" in any case. Anything else turns the
			// permission off.
			boolean val = Boolean.valueOf(permission.getChild(0).getText());
			if (permission.getType() == 416) 
			{
				viewBean.setAllowToAdd(val);
			}
			else if (permission.getType() == 417) 
			{
				viewBean.setAllowToEdit(val);
			}
			else if (permission.getType() == 408) 
			{
				viewBean.setAllowToDelete(val);
			}
			else if(permission.getText().toLowerCase().equals("duplicate")){
				viewBean.setAllowToDuplicate(val);
			}
			else if (permission.getType() == 173) 
			{
				viewBean.setAllowToBulkEdit(val);
			}
		}
	}
	
	private ViewComponentBean validateCustomAction(CommonTree customActionTree, ViewBean viewBean ) throws PopulateException, JSONException 
	{
		ViewComponentBean viewComponent = new ViewComponentBean();
		String customActionDispName =removeQuotesAndEscapeChars(customActionTree.getText());
		viewComponent.setCustomActName(customActionDispName);
		// The display name defaults to the action name and is replaced when a header node is
		// present.
		viewComponent.setComponentDisplayName(viewComponent.getCustomActName());
		viewComponent.setComponentTree(customActionTree);
		viewComponent.setViewBean(viewBean);
		viewComponent.setCustomComponent(true);
		Actions action  = new Actions();
		action.setBaseActionName(customActionDispName);
		action.setType(ViewConstants.Actions.CUSTOM.getType());
		viewComponent.setAction(action);
		// Every lookup from here on is relative to the action's body node, not to the node that
		// carries the display name.
		customActionTree = (CommonTree) customActionTree.getChild(0);
		CommonTree messageTree = (CommonTree) customActionTree.getFirstChildWithType(583);
		if (messageTree != null) 
		{
			viewComponent.setCustomActSuccessMsg(removeQuotesAndEscapeChars(messageTree.getChild(0).getText()));
		}
		CommonTree customHeader = (CommonTree) customActionTree.getFirstChildWithType(125);
		if (customHeader != null) 
		{
			viewComponent.setComponentDisplayName(removeQuotesAndEscapeChars(customHeader.getChild(0).getText()));
		}
		Boolean boolVal  = true;
		for (int actInd = 0; actInd < customActionTree.getChildCount(); actInd++) 
		{
			CommonTree actionTree =  (CommonTree) customActionTree.getChild(actInd);
			if (actionTree != null) 
			{
				if (actionTree.getType() == 399) 
				{
					
					CommonTree headerTree  =  (CommonTree) actionTree.getFirstChildWithType(328);
					if (headerTree != null) 
					{
						CommonTree valTree = (CommonTree) actionTree.getFirstChildWithType(646);
						boolVal = Boolean.valueOf(valTree.getText());
						viewComponent.setEnableCustomActHeader(boolVal);
					}
					CommonTree editMenuTree  =  (CommonTree) actionTree.getFirstChildWithType(403);
					if (editMenuTree != null) 
					{
						CommonTree valTree = (CommonTree) actionTree.getFirstChildWithType(646);
						boolVal = Boolean.valueOf(valTree.getText());
						viewComponent.setEnableCustomActEditMenu(boolVal);
					}
				}
			}
		}
		CommonTree executeTree  =  (CommonTree) customActionTree.getFirstChildWithType(424);
		// The execute flag depends on boolVal, which holds the value of the last header or
		// edit-menu setting seen in the loop above. It stays true when there was none.
		if (executeTree != null && boolVal) 
		{
			viewComponent.setCollectionRecExecute(true);
		}
		CommonTree customactionCritTree  =  (CommonTree) customActionTree.getFirstChildWithType(342);
		if (customactionCritTree != null) 
		{
			viewComponent.setComponentCriteriaTree((CommonTree) customactionCritTree.getChild(0));
			if((CommonTree) customactionCritTree.getChild(0) != null)
			{
				// A failure in the lazy-component check is only logged, so the custom action is
				// still built.
				try {
					checkForLazyCompInCriteria((CommonTree) customactionCritTree.getChild(0), viewBean);
				} catch (Exception e) {
					logger.log(Level.INFO, "CUSTOM ACTION CRITERIA LAZY COMP CHECK ERROR:::"+viewBean.getViewLinkName(),e);
				}
			}
		}
		CommonTree confirmMsgTree  =  (CommonTree) customActionTree.getFirstChildWithType(280);
		if (confirmMsgTree != null) {
			CommonTree confirmMsgKeyTree = (CommonTree) confirmMsgTree.getFirstChildWithType(221);
			String confirmMsgKey = confirmMsgKeyTree.getChild(0).toString();
			// Only a "before" confirmation is accepted.
			if(!confirmMsgKey.equals("before")) {
				throw new PopulateException("invalidProperty", confirmMsgTree.getLine());
			}
			CommonTree attributes = (CommonTree) confirmMsgTree.getFirstChildWithType(53);
			if(attributes == null) {
				throw new PopulateException("missingConfirmationDetails", confirmMsgTree.getLine());
			}
			String singleRecMsg = "";
			String bulkRecMsg = "";
			String confirmButton = "";
			String cancelButton = "";
			for(int attrInd = 0; attrInd < attributes.getChildCount(); attrInd ++) {
				CommonTree attrTree = (CommonTree) attributes.getChild(attrInd);
				int attrType = attrTree.getType();
				if(attrType == 49)
				{
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
					String label = attributeEntity.get("LABEL").toString();
					String contentValue =  removeQuotesAndEscapeChars(attributeEntity.get("LABELCONTENT").toString());
					int lineNum = (Integer) attributeEntity.get("LINE_NUM");
					if (contentValue.isEmpty()) {
						throw new PopulateException("confirmMessageEmpty",label, lineNum);
					}
					contentValue =  HtmlParser.replaceNewline(replaceEscapeCharacters(contentValue));
					if(label.equals(AppSyntax.VIEW.CUSTOMACTION_CONFIRM_SINGLEREC.getLabel())) {
						action.setIsSingleRecConfirmMsgPresent(true);
						singleRecMsg = contentValue;
					}
					else if(label.equals(AppSyntax.VIEW.CUSTOMACTION_CONFIRM_BULKREC.getLabel())) {
						action.setIsBulkRecConfirmMsgPresent(true);
						bulkRecMsg = contentValue;
					}
					else if(label.equals(AppSyntax.VIEW.CUSTOMACTION_BUTTON_CONFIRM.getLabel())) {
						confirmButton = contentValue;
					}
					else if(label.equals(AppSyntax.VIEW.CUSTOMACTION_BUTTON_CANCEL.getLabel())) {
						cancelButton = contentValue;
					}
					else 
					{
						throw new PopulateException("invalidProperty", lineNum);
					}
					// This runs after each attribute, so an over-long button label fails on the
					// line of the attribute being read at that moment.
					if(confirmButton.length() > 200 || cancelButton.length() > 200)
					{
						throw new PopulateException("buttonMaxLenExceeded",lineNum);
					}
				}
			}
			JSONArray buttonDetailsArr = new JSONArray();
			// At least one of the single-record or bulk messages is required, and both button
			// labels must be present.
			if(!(action.isSingleRecConfirmMsgPresent() || action.isBulkRecConfirmMsgPresent())) {
				throw new PopulateException("missingMessageDetails", confirmMsgTree.getLine());
			}
			if(confirmButton.isEmpty() || cancelButton.isEmpty()) {
				throw new PopulateException("missingButtonDetails", confirmMsgTree.getLine());
			}
			JSONObject confirmButtonJson = new JSONObject();
			// The confirm button is always type 1 and cancel type 2. The same array is shared by
			// the single-record and bulk messages.
			confirmButtonJson.put("type", 1);
			confirmButtonJson.put("label", confirmButton);
			buttonDetailsArr.put(confirmButtonJson);
			JSONObject cancelButtonJson = new JSONObject();
			cancelButtonJson.put("type", 2);
			cancelButtonJson.put("label", cancelButton);
			buttonDetailsArr.put(cancelButtonJson);
			if(action.isSingleRecConfirmMsgPresent()) {
				JSONObject messageDetailsJson = new JSONObject();
				JSONObject messageJson = new JSONObject();
				Integer identifier = 0;
				Map<Integer, Object> fieldMapping = new HashMap<>();
				Pattern pattern = Pattern.compile("(?<=\\$\\{)[A-Za-z0-9\\.\\_]+(?=\\})");
				Matcher matcher = pattern.matcher(singleRecMsg);
				List<String> identifiedFields = new ArrayList<>();
				// Each distinct ${field} placeholder is replaced by a numbered one and mapped to its field
				while(matcher.find()) {
					identifier++;
					String matchedSubString = matcher.group();
					if(!identifiedFields.contains(matchedSubString)) {
						fieldMapping.put(identifier, matchedSubString);
						singleRecMsg = singleRecMsg.replaceAll("\\$\\{"+matchedSubString+"\\}", "\\${"+identifier+"}");
						identifiedFields.add(matchedSubString);
					}
				}
				messageJson.put("content", singleRecMsg);
				messageDetailsJson.put("message", messageJson);
				messageDetailsJson.put("buttons", buttonDetailsArr);
				ActionMessage singleRecMessage = new ActionMessage();
				singleRecMessage.setMessageDetailsJson(messageDetailsJson);
				// Placeholders mean field values must be fetched for the message, so the component
				// is marked lazy.
				if(!fieldMapping.isEmpty()) {
					viewComponent.setLazyComp(true);
					singleRecMessage.setIsConfirmMsgFieldMappingPresent(true);
					singleRecMessage.setFieldMappingJson(fieldMapping);
				}
				action.setSingleRecConfirmMsg(singleRecMessage);
			}
			if(action.isBulkRecConfirmMsgPresent()) {
				JSONObject messageDetailsJson = new JSONObject();
 				JSONObject messageJson = new JSONObject();
 				// The user-facing ${record_count} token is rewritten to the internal
 				// ${zc-recordcount} token.
 				if(bulkRecMsg.contains("${record_count}")) {
 					bulkRecMsg = bulkRecMsg.replaceAll("\\$\\{record_count\\}", "\\${zc-recordcount}");
 				}
 				bulkRecMsg = HtmlParser.replaceNewline(bulkRecMsg);
 				messageJson.put("content",bulkRecMsg);
 				messageDetailsJson.put("message", messageJson);
 				messageDetailsJson.put("buttons", buttonDetailsArr);
 				ActionMessage bulkRecMessage = new ActionMessage();
 				bulkRecMessage.setMessageDetailsJson(messageDetailsJson);
 				action.setBulkRecConfirmMsg(bulkRecMessage);
			}
		}
		return viewComponent;
	}
	
	private void traverseSortOrGroupClause(CommonTree treeObj, ViewBean viewBean, HashMap<String, ViewComponentBean> viewCompBeansMap,boolean isSorting){
		// A missing or empty clause leaves any tree already set on the view unchanged.
		if(treeObj == null || treeObj.getChildCount() == 0){
			return;
		}
		if(isSorting){
			viewBean.setSortingTree(treeObj);
		}
		else{
			viewBean.setGroupingTree(treeObj);
		}
		CommonTree sortCompTree = null;
		if(!isSorting){
			// For grouping, only the first child is checked for the record-count display setting.
			sortCompTree = (CommonTree) treeObj.getChild(0);
			if(sortCompTree.getType() == 130){
				CommonTree groupPropTree = (CommonTree) sortCompTree.getChild(0);
				if(groupPropTree.getType() == 131){
					Boolean isDispRecCnt =  Boolean.parseBoolean(groupPropTree.getChild(0).getText().toLowerCase());
					viewBean.setDisplayGroupRecCount(isDispRecCnt);
				}
			}
		}
	}
	public static ButtonTree convertButtonTreeIntoObject(CommonTree childTree) throws PopulateException {
		return convertButtonTreeIntoObject(childTree, false);
	}

	public static ButtonTree convertButtonTreeIntoObject(CommonTree childTree,boolean isChild) throws PopulateException {
		return convertButtonTreeIntoObject(childTree, isChild, null);
	}

	public static ButtonTree convertButtonTreeIntoObject(CommonTree childTree,boolean isChild,DelugeFormBean delugeFormBean) throws PopulateException {
		CommonTree buttonTree;
		CommonTree btnActionTree;
		// A top-level call gets the wrapper node, whose first child is the button and whose parent
		// is the action node. A nested call gets the button itself, and the action node is then
		// two levels up.
		if( ! isChild) {
			buttonTree = (CommonTree) childTree.getChild(0);
			btnActionTree = (CommonTree) childTree.getParent();
		}
		else {
			buttonTree = childTree;
			btnActionTree = childTree.getParent() != null ? (CommonTree) childTree.getParent().getParent() : null;
		}
		String buttonLinkName = buttonTree.getText();
		String exLabelName = buttonLinkName; 
		CommonTree newLinkNameTree = (CommonTree) buttonTree.getFirstChildWithType(155);
		if (newLinkNameTree != null) {
			buttonLinkName = removeQuotes(newLinkNameTree.getChild(0).getText());
		}
		
		int attrCnt = buttonTree.getChildCount();
		
		ButtonTree buttonObj = new ButtonTree(childTree);
		
		ButtonComponentBean buttonCompBean;
		// A button the form already knows keeps its existing bean, so earlier settings carry over
		// and are only overwritten below.
		if (delugeFormBean != null && delugeFormBean.hasFormComponent(buttonLinkName)) {
			buttonCompBean = (ButtonComponentBean)delugeFormBean.getFormComponentBean(buttonLinkName);
		}
		else {
			buttonCompBean = new ButtonComponentBean(buttonLinkName,buttonLinkName);
		}
		buttonObj.setButtomCompBean(buttonCompBean);
		
		buttonObj.setLinkName(buttonLinkName);
		// Every button tree must carry a type node, or this line fails with a
		// NullPointerException.
		CommonTree typeTree = (CommonTree) buttonTree.getFirstChildWithType(585).getChild(0);
		int buttonType = typeTree.getType();
		int buttonTypeInt = 62;
		int actionType = 1;  //Default values submit-1, cancel-2
		if(buttonType == 497) {
			buttonTypeInt = 63;
		}
		else if(buttonType == 496) {
			buttonTypeInt = 64;
			actionType = 2;
		}
		else if(buttonType == 498) {
			buttonTypeInt = 61;
		}
		else if(buttonType == 495) {
			// A button of this type whose link name is "Update" in any case gets action type 2.
			if(buttonLinkName.equalsIgnoreCase("Update")) {
				actionType = 2;
			}
		}
		// Under this parent node the action type is always 2, whatever the button type set it to.
		if(btnActionTree != null && btnActionTree.getType() == 72) {
			actionType = 2;
		}
		buttonObj.setButtonType(typeTree.getText());
		buttonCompBean.setActionType(actionType);
		buttonCompBean.setComponentType(buttonTypeInt);
		buttonCompBean.setButtonType(buttonTypeInt);
		buttonCompBean.setLabelName(buttonLinkName);
		// exLabelName keeps the name as written before any rename given by the child node read
		// above.
		buttonCompBean.setExLabelName(exLabelName);
		buttonCompBean.setFormCompTree(buttonTree);
		
		for(int attrInd = 0; attrInd < attrCnt; attrInd ++)
		{
			CommonTree attrTree = (CommonTree) buttonTree.getChild(attrInd);
			int attrType = attrTree.getType();
			if(attrType == 110)
			{
				buttonCompBean.setDisplayName(removeQuotes(attrTree.getChild(0).getText()));
			}
			else if(attrType == 640)
			{
				buttonCompBean.setDescription(removeQuotesAndEscapeChars(attrTree.getChild(0).getText()));
			}
		}
		
		CommonTree actionTree = (CommonTree) buttonTree.getFirstChildWithType(57);
		if(actionTree != null)
		{
			CommonTree clickTree = (CommonTree) actionTree.getFirstChildWithType(68);
			CommonTree validateTree = (CommonTree) actionTree.getFirstChildWithType(66);
			CommonTree successTree = (CommonTree) actionTree.getFirstChildWithType(67);
			// These two button types may carry no actions at all, and type 61 may only have a
			// click action.
			if(buttonTypeInt == 63 || buttonTypeInt == 64)
			{
				throw new PopulateException("resetAndCancelNoActions", actionTree.getLine());
			}
			
			if (buttonTypeInt == 61 && (validateTree != null || successTree != null)) 
			{
				throw new PopulateException("customNoFormAction", actionTree.getLine());
			}
			buttonObj.addChild(actionTree);
		}
		
		return buttonObj;
	}

	public boolean validateFieldLinkNames(List<CommonTree> fieldsTree, DelugeFormBean delugeFormBean, Set<String> fieldList) {
		boolean hasLinkNameChanges = false;
		boolean isAppRestore = ((ApplicationBean)symTable).getRequestType() == PopulateData.ActionContext.APP_RESTORE;
		boolean isMarketPlaceInstall = ((ApplicationBean)symTable).getRequestType() == PopulateData.ActionContext.MARKETPLACE_CREATION;
		String curAppLinkName = delugeFormBean.getAppBean() != null ? delugeFormBean.getAppBean().getAppLinkName() : null;
		// App restore, marketplace install and production-environment apps keep their link names
		// untouched, and no link-name validation runs for them.
		if(isAppRestore || isMarketPlaceInstall || (StringUtils.isNotBlank(curAppLinkName) && EnvironmentUtil.isEnvironmentEnabledForApp(curAppLinkName) && EnvironmentUtil.EnvironmentType.PRODUCTION.equals(EnvironmentUtil.getEnvironmentType(curAppLinkName))) ) {
			return hasLinkNameChanges;
		}
		String formLinkName = delugeFormBean.getFormLinkName();
		Map<String,FormComponentBean> newLinkNameMap = new HashMap<String,FormComponentBean>();
		fieldList = fieldList == null ? new HashSet<String>() : fieldList;
		for(CommonTree fieldTree : fieldsTree)
		{
			CommonTree newLinkNameTree = (CommonTree) fieldTree.getFirstChildWithType(155);
			String labelName = removeQuotes(fieldTree.getText());
			if (newLinkNameTree != null) 
			{
				String newLabelName = removeQuotes(newLinkNameTree.getChild(0).getText());
				if (delugeFormBean.hasFormComponent(newLabelName)) 
				{
					FormComponentBean frmCompBean = delugeFormBean.getFormComponentBean(newLabelName);
					// The component that already owns the new name is parked here rather than
					// dropped. A later field that still carries that old name can claim it, which
					// lets two fields swap link names in one pass.
					delugeFormBean.removeFormComponentBean(newLabelName);
					newLinkNameMap.put(newLabelName, (frmCompBean));
				}
				if (!delugeFormBean.hasFormComponent(labelName) && !newLinkNameMap.containsKey(labelName))
				{
					throw new PopulateException("fieldNotExist", new String[]{labelName},fieldTree.getLine());
				}
				FormComponentBean frmCompBean;
				if (newLinkNameMap.containsKey(labelName)) 
				{
					frmCompBean = newLinkNameMap.get(labelName);
					newLinkNameMap.remove(labelName);
				}
				else 
				{
					frmCompBean = delugeFormBean.getFormComponentBean(labelName);
					delugeFormBean.removeFormComponentBean(labelName);
				}
				frmCompBean.setLabelName(newLabelName);
				frmCompBean.setExLabelName(labelName);
				frmCompBean.setIsUpdate(true);
				frmCompBean.setLinkNameChanged(true);
				delugeFormBean.addFormComponentBean(frmCompBean);
				delugeFormBean.getRenamedComponents().put(labelName, newLabelName);
				labelName = newLabelName;
				hasLinkNameChanges = true;
			}
			validateFieldLinkName(formLinkName, fieldList, labelName, fieldTree.getLine());
			// Names are recorded in lower case, so a later field that differs only by case is
			// checked against this one. A set passed in by the caller is filled in place.
			fieldList.add(labelName.toLowerCase());
		}
		// A parked component that no field claimed has lost its name with nothing put back in its
		// place, so the whole rename is rejected.
		if (!newLinkNameMap.isEmpty()) 
		{
			throw new PopulateException("formCompNotExist");
		}
		return hasLinkNameChanges;
	}

	/**
	 * Rejects constructs that on-premise setups do not support. For fields: a child of type 449,
	 * or field type 37. For report base forms: report types 1 and 2.
	 */
	public void ValidateOnpremise(CommonTree tree,TreeType treeType) throws ApplicationException
	{
		if(treeType == TreeType.FIELD)
		{
			int fieldType = getFieldTypeAsInt(tree);
			CommonTree AIFieldCheck  = (CommonTree)tree.getFirstChildWithType(449);
			if(AIFieldCheck !=null)
			{
				throw new ApplicationException("onpremiseZiaError", tree.getLine());
			}
			if(fieldType == 37)
			{
				throw new ApplicationException("onpremiseFieldError", "Integration", tree.getLine());
			}
		}
		else if (treeType == TreeType.REPORT_BASEFORM) 
		{
			CommonTree attrTree = (CommonTree) tree.getFirstChildWithType(53);
			CommonTree typeAttr = (CommonTree) attrTree.getFirstChildWithType(585);
			String value = (removeQuotesAndEscapeChars(typeAttr.getChild(0).getText()));
			int reportBaseformType = ViewConstants.getReportType(value);
			if (reportBaseformType == 1) 
			{
				throw new ApplicationException("onpremiseReportError", "Pivot Chart", tree.getLine());
			}
			if (reportBaseformType == 2) 
			{
				throw new ApplicationException("onpremiseReportError", "Pivot Table", tree.getLine());
			}
		}
	}
	/**
	 * Runs the on-premise check only on on-premise setups, and the platform check only for
	 * platform-service apps coming from a data source.
	 */
	public void ValidateReport(CommonTree tree, SymbolTable applicationBean, boolean isFromDS) 
	{
		if (ZohoCreatorUtil.IS_ONPREMISE) 
		{
			ValidateOnpremise(tree, TreeType.REPORT_BASEFORM);
		}
		if (((DelugeAppBean)applicationBean).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS)  
		{
			ValidatePlatform(tree, TreeType.REPORT_BASEFORM);
		}
	}
	
	/**
	 * Parses one form tree into a FormTree, filling its DelugeFormBean with attributes, fields,
	 * buttons, templates, properties, geofencing, blueprint stages and feature fields. Unless
	 * custom parsing, the bean is registered in the app symbol table.
	 */
	public FormTree validateForm(CommonTree formTree, String formLinkName, boolean isCustomParsing,boolean isFromTemplate,boolean isFromDS) throws Exception
	{
		boolean isStatelessForm = false;
		// Duplicate form names are rejected only when creating, and not for advance form
		// templates.
		if(isUpdate == false && ((DelugeAppBean)symTable).hasComponent(formLinkName) && !isAdvanceFormTemplate)
		{
			throw new PopulateException("formLinkNameAlreadyExist", formLinkName, formTree.getLine());
		}
		FormTree frmObj = new FormTree(formTree, formLinkName);
		DelugeFormBean delugeFormBean = null;
		// A plain update reuses the bean already in the symbol table, so existing ids and
		// components carry over. Creation and custom parsing start from a fresh bean.
		if(isUpdate && !isCustomParsing)
		{
			delugeFormBean = (DelugeFormBean)symTable.getNView(formLinkName);
		}
		else
		{
			delugeFormBean = new DelugeFormBean(formLinkName);
		}
		// The feature property in effect before this parse is kept so the bit checks further down
		// can tell what the script turned on or off. For example, old value 8 and parsed value 40
		// means only bit 32 was newly set, so IP address fields get added and location fields do
		// not.
		Long oldFeatureProperty = delugeFormBean.getFeatureProperty();
		delugeFormBean.setFeatureProperty(0L);		//reset to default before the form's properties are read
		// Captured before the attributes are read, so a change to the encrypt-IP flag can be
		// spotted after parsing and pushed to both IP address fields.
		boolean encryptIP =  delugeFormBean.isEncryptIP();
		// Record owner defaults to "Added_User" for this parse. The previous owner is kept so
		// validateRecordOwner runs only when the owner actually changes.
		String oldRecordOwner = delugeFormBean.getRecordOwner();
		delugeFormBean.setRecordOwner("Added_User");
		delugeFormBean.setAppBean((DelugeAppBean)symTable);
		delugeFormBean.setAutoView(false); //false by default
		delugeFormBean.setIsStatelessForm(false);
		delugeFormBean.setFormDisplayName(formLinkName);
		delugeFormBean.setFormCategory(FormEnums.FormCategory.NORMAL_FORM.getFormCategory());	
		delugeFormBean.setSystemComponent(Boolean.FALSE);
		preFillFormProperties(delugeFormBean);
		CommonTree attribute = (CommonTree)formTree.getFirstChildWithType(53);
		if(attribute != null)
		{
			for (int attrInd=0; attrInd<attribute.getChildCount(); attrInd++)
			{
				CommonTree attrTree = (CommonTree)attribute.getChild(attrInd);
				int attrType = attrTree.getType();
				attrTree.getChild(0).getText();
				if(attrType == 49)
				{
					HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
					validateFormAttributes(attributeEntity,delugeFormBean);
				}
			}
		}
		frmObj.setClientObject(delugeFormBean);
		
		// The attribute loop runs first, so this sees whatever stateless flag the attributes left.
		// Stateless forms skip title handling entirely.
		if(!delugeFormBean.isStatelessForm())
		{
			CommonTree formTitleTree = (CommonTree)formTree.getFirstChildWithType(288);
			if(formTitleTree != null)
			{
				CommonTree formTitleAttributeTree = (CommonTree)formTitleTree.getFirstChildWithType(53);
				if(formTitleAttributeTree != null)
				{
					for(int i = 0; i < formTitleAttributeTree.getChildCount(); i++)
					{
						CommonTree eachTitleAttribute = (CommonTree) formTitleAttributeTree.getChild(i);
						if(eachTitleAttribute.getType() == 49)
						{
							HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(eachTitleAttribute);
							String label = attributeEntity.get("LABEL").toString();
							String labelContent = attributeEntity.get("LABELCONTENT").toString();
							labelContent = removeQuotesAndEscapeChars(labelContent);
							
							if(label.equals(AppSyntax.FORMTITLE.DISPLAYNAME.getLabel()) || label.equals(AppSyntax.FORMTITLE.ONADD.getLabel()) || label.equals(AppSyntax.FORMTITLE.ONEDIT.getLabel()))
							{
								// Display name and add/edit titles must be non-blank and at most
								// 50 characters after quotes and escapes are removed.
								if(StringUtils.isBlank(labelContent))
								{
									throw new ApplicationException((label.equals(AppSyntax.FORMTITLE.DISPLAYNAME.getLabel())) ? "formNameEmpty" : "formTitleEmpty", eachTitleAttribute.getLine());
								}
								if(labelContent.length() > 50)
								{
									throw new ApplicationException((label.equals(AppSyntax.FORMTITLE.DISPLAYNAME.getLabel())) ? "formNameMaxCharLimit" : "formTitleMaxCharLimit", eachTitleAttribute.getLine());
								}
								if(label.equals(AppSyntax.FORMTITLE.DISPLAYNAME.getLabel()))
								{
									delugeFormBean.setFormDisplayName(labelContent);
								}
								else
								{
									if(label.equals(AppSyntax.FORMTITLE.ONADD.getLabel()))
									{
										delugeFormBean.setFormAddTitle(labelContent);	
									}
									else
									{
										delugeFormBean.setFormEditTitle(labelContent);	
									}
									delugeFormBean.setIsFormTitleConfigured(true);
								}
							}
						}
					}
				}
			}

			// Once any add or edit title is set, both must be present. The error points at the
			// title block if there is one, otherwise at the form.
			if(delugeFormBean.getIsFormTitleConfigured() && (delugeFormBean.getFormAddTitle() == null || delugeFormBean.getFormEditTitle() == null))
			{
				throw new ApplicationException("Form title cannot be removed", (formTitleTree != null) ? formTitleTree.getLine() : formTree.getLine());
			}
		}

		// One set is shared by all columns and later by the buttons, so a name seen in the fields
		// is already in the set when button names are checked.
		Set<String> fieldList = new HashSet<>();
		CommonTree columnsTree = (CommonTree)formTree.getFirstChildWithType(64);
		
		if(columnsTree != null)
		{
			int totalCols = columnsTree.getChildCount();
			// At most two columns are accepted.
			if(totalCols > 2)
			{
				throw new PopulateException("twoColumnSupport", columnsTree.getLine());
			}
			// Numbering runs across both columns and does not restart per column. Three fields in
			// column 1 and two in column 2 get 1 to 5.
			int seqNo = 1;
			for(int colInd = 0; colInd < totalCols; colInd++)
			{
				CommonTree fieldsTree = (CommonTree)columnsTree.getChild(colInd);
				// Link-name validation is skipped only when the parse is both from the app IDE and
				// custom parsing.
				if(!((DelugeAppBean)symTable).isFromAppIDE() || !isCustomParsing)
				{
					if(validateFieldLinkNames(fieldsTree.getChildren(), delugeFormBean, fieldList))
					{
						frmObj.setHasLinkNameChanges(true);
					}
				}
	
				for(int fieldInd = 0; fieldInd < fieldsTree.getChildCount(); fieldInd++)
				{
					CommonTree fieldTree = (CommonTree)fieldsTree.getChild(fieldInd);
					DelugeFormComponentBean frmCompBean = validateField(fieldTree, delugeFormBean, isCustomParsing, isFromTemplate, colInd+1, isFromDS);
					frmCompBean.setDisplayColumn(colInd+1);
					frmCompBean.setSequenceNumber(seqNo++);
					String fieldLinkName = frmCompBean.getLabelName();
					int formCompType = frmCompBean.getComponentType();
					if(delugeFormBean.getIsThirdPartyForm())
					{
						frmCompBean.setFieldAvailableInDefinition(true); 
					}
					// Duplicate field names are rejected only when creating. On update the
					// existing component is expected.
					if(isUpdate == false && delugeFormBean.hasNViewCompWithSubfields(fieldLinkName))
					{
						throw new PopulateException("formCompAlreadyExist", new String[]{fieldLinkName, formLinkName}, fieldTree.getLine());
					}
					// Stateless forms reject component types 18, 15, 137 and 138.
					if(delugeFormBean.isStatelessForm() && (formCompType == 18 || formCompType == 15 || formCompType == 137 || formCompType == 138))
					{
						String fieldCompType = ZCDBFormField.ComponentType.fromValue(formCompType).getStringValue();
						throw new PopulateException("notSupportedStatelessFields", new String[]{fieldLinkName, fieldCompType}, fieldTree.getLine());
					}
					if(frmCompBean.getComponentType() == 15)
					{
						// A type 15 field is made lazy only if the form tree already reports a
						// lazy component.
						if(frmObj.hasLazyComp())
						{
							frmCompBean.setLazyComponent(true);
						}
					}
					else if(frmCompBean.getComponentType() == 25)
					{
						if(!((ExternalComponentBean)(Object)frmCompBean).isIntegratedComp())
						{
							// A non-integrated type 25 field gets a hidden companion number field
							// named label+"_ID". It is BIGINT, component type 26, shares the
							// column name and has sequence -10. On update it reuses the existing
							// companion's component id.
							NumberComponentBean numCompBean = new NumberComponentBean(frmCompBean.getDisplayName(), frmCompBean.getLabelName()+"_ID");
							if(delugeFormBean != null)
							{
								DelugeFormComponentBean parentCompBean = (DelugeFormComponentBean)delugeFormBean.getFormComponentBean(frmCompBean.getLabelName()+"_ID");
								if(parentCompBean != null)
								{
									numCompBean.setFormComponentId(parentCompBean.getFormComponentId());
								}
							}
							numCompBean.setDataType("BIGINT");
							numCompBean.setComponentType(26); //internal lookup ID field
							numCompBean.setColumnName(frmCompBean.getColumnName());
							numCompBean.setSequenceNumber(-10);
							delugeFormBean.addField(numCompBean);
						}
						else
						{
							ExternalComponentBean externalCompBean = (ExternalComponentBean)(Object)frmCompBean;
							if(externalCompBean.getFormCompTree()!= null)
							{
								CommonTree valueTree = (CommonTree)externalCompBean.getFormCompTree().getFirstChildWithType(514);
								if(valueTree != null)
								{
									updateLookupDetails(valueTree, externalCompBean.getRelCompBean());
									externalCompBean.setReferenceField(externalCompBean.getRelCompBean().getReferenceField());
								}
							}
						}
					}
					else if(frmCompBean.getComponentType() == 13)
					{
						RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)frmCompBean;
						if(relCompBean.isSubForm())
						{
							FormBean inlineFrmBean = relCompBean.getReferenceFormBean() ; 
							// Only a subform whose reference form has page ID 0 is recorded as
							// inline.
							if(inlineFrmBean != null && inlineFrmBean.getPageID() != null && inlineFrmBean.getPageID() == 0)
							{
								frmObj.addInilineSubFormComp(relCompBean);
							}
							if(relCompBean.isLinkNameChanged())
							{
								frmObj.setHasLinkNameChanges(true);
							}
						}
					}
					else if((frmCompBean.getComponentType() == 34 || frmCompBean.getComponentType() == 33) && frmCompBean.isUniqueCompositeField())
					{
						frmObj.addUniqueCompositeField(frmCompBean);
					}
					if(frmCompBean.isLazyComponent())
					{
						frmObj.addLazyStack(fieldLinkName);
						if(frmCompBean.isLookup() || frmCompBean.isSubForm()) 
						{
							RelatedFormComponentBean relCompBean = ((RelatedFormComponentBean)frmCompBean);
							if(relCompBean.isBidirectional())
							{
								frmObj.setHasBidirectionalFields(true);
							}
						}
					}
					if(frmCompBean.getInlineSubFormLazyStack() != null)
					{
						frmObj.addInlineSubFormLazyStack(frmCompBean.getRefNView(), frmCompBean.getInlineSubFormLazyStack());
					}
					if(frmCompBean.getInlineSubFormUniqueCompositeFields() != null)
					{
						frmObj.addInlineSubFormUniqueCompositeField(frmCompBean.getRefNView(), frmCompBean.getInlineSubFormUniqueCompositeFields());
					}
		
					CommonTree fieldActTree = (CommonTree)fieldTree.getFirstChildWithType(57);
					if(fieldActTree != null)
					{
						// The field's action subtree is wrapped in a node whose text is the field
						// link name, so the action stays tied to its field in the form tree.
						CommonTree fieldNewTree = new CommonTree(new CommonToken(16,fieldLinkName));
						fieldNewTree.addChild(fieldActTree);
						frmObj.addChild(fieldNewTree);
					}
					frmCompBean.setFormBean(delugeFormBean); //In update case and for custom parsing those fields which are lazy loaded, formbean should be set explicitly here.
					delugeFormBean.addField(frmCompBean);
				}
			}
		}
		CommonTree automationTree = (CommonTree)formTree.getFirstChildWithType(207);
		if(automationTree != null) 
		{
			frmObj.addChild(automationTree);
		}
		CommonTree paymentsTree = (CommonTree)formTree.getFirstChildWithType(141);
		if(paymentsTree != null)
		{
			// The payment component bean is added to the form, and the payment bean is flagged as
			// an update on update parses.
			PaymentBean paymentBean = validatePaymentConfig(paymentsTree,delugeFormBean);
			addPaymentComponentBean(symTable.getOwnerZUID(),delugeFormBean);
			if(isUpdate)
			{
				paymentBean.setUpdate(true);
			}
			delugeFormBean.setPayBean(paymentBean);
		}
		CommonTree actionTree = (CommonTree)formTree.getFirstChildWithType(57);
		// && binds tighter than ||, so a plain update counts only when it is not custom parsing.
		// Stateless forms and package publishing also skip the check that buttons must exist.
		boolean skipButtonValidation = delugeFormBean.isStatelessForm() 
				|| AppScriptUtil.isPackagePublish.get().booleanValue() 
				|| isUpdate &&!isCustomParsing;
		if(actionTree == null && !skipButtonValidation)
		{
			throw new ApplicationException("mandatoryButtonNotExist",formTree.getLine());
		}
		
		if(actionTree != null)
		{
			frmObj.addChild(actionTree);
			List<CommonTree> buttonsTree = actionTree.getChildren();
			
			// First pass: collect the button name nodes so their link names go through
			// validateFieldLinkNames with the same set as the fields. This must finish before the
			// buttons are turned into beans in the second pass.
			if(!((DelugeAppBean)symTable).isFromAppIDE() || !isCustomParsing)
			{
				List<CommonTree> btsList = new ArrayList<>();
				for(int i=0; i < buttonsTree.size(); i++)
				{
					CommonTree buttonTree = buttonsTree.get(i);
					if(!delugeFormBean.isStatelessForm() && (buttonTree.getType() == 71 || buttonTree.getType() == 72))
					{
						for(int j=0; j<buttonTree.getChildCount(); j++)
						{
							CommonTree butTree = (CommonTree)buttonTree.getChild(j);
							if(butTree.getType() == 112)
							{
								btsList.add((CommonTree)butTree.getChild(0));	
							}
						}
					}
					else if(delugeFormBean.isStatelessForm() && buttonTree != null)
					{ 	
						if(buttonTree.getType() == 112 || buttonTree.getType() == 72)
						{
							// In a stateless form a 72 node wraps a 112 node, and the name is that
							// node's first child. A bare 112 node has the name as its own first
							// child.
							buttonTree = (buttonTree.getType() == 72) ? (CommonTree)(((CommonTree)buttonTree.getFirstChildWithType(112)).getChild(0)) : (CommonTree)buttonTree.getChild(0);
							btsList.add(buttonTree); 
						}
					}
				}
				// On a plain update the existing button details are loaded before the names are
				// checked, so names that already exist can be matched.
				if(isUpdate && !isCustomParsing)
				{
					delugeFormBean.loadButtonCompDetails();
				}
				if(validateFieldLinkNames(btsList, delugeFormBean, fieldList))
				{
					frmObj.setHasLinkNameChanges(true);
				}
			}
			// Second pass: turn each button into a bean and enforce the rules for its block. A 71
			// block may not hold button type 64, and a 72 block may not hold type 63. Each button
			// type may appear at most once per block. Type 62 is required unless this is a plain
			// update.
			for(int i=0; i < buttonsTree.size(); i++)
			{
				CommonTree buttonTree = buttonsTree.get(i); 
				if(!delugeFormBean.isStatelessForm() && (buttonTree.getType() == 71 || buttonTree.getType() == 72))
				{
					List<Integer> buttonList = new ArrayList<>();
					for(int j=0; j<buttonTree.getChildCount(); j++)
					{
						CommonTree butTree = (CommonTree)buttonTree.getChild(j);
						if(butTree.getType() == 112)
						{
							ButtonTree buttonObj = convertButtonTreeIntoObject(butTree, false, delugeFormBean);
							delugeFormBean.addButton(buttonObj);
							CommonTree actions = (CommonTree)buttonObj.getFirstChildWithType(57);
							ButtonComponentBean buttonCompBean = buttonObj.getButtomCompBean();
							// On a plain update a type 62 button that is not already on the form
							// cannot be added.
							if(isUpdate && !isCustomParsing && (!delugeFormBean.hasFormComponent(buttonCompBean.getLabelName()) && buttonCompBean.getButtonType() == 62))	//No I18N
							{
								throw new PopulateException("buttonAdd", buttonCompBean.getLinkName(), butTree.getLine()); //No I18N
							}
							if(buttonTree.getType() == 71 && buttonCompBean.getButtonType() == 64)
							{
								throw new PopulateException("wrongbuttonactioncontxt", new String[]{"Cancel/Update", "Submit/Reset"}, buttonTree.getLine());
							}
							if(buttonTree.getType() == 72 && buttonCompBean.getButtonType() == 63)
							{
								throw new PopulateException("wrongbuttonactioncontxt", new String[]{"Submit/Reset", "Cancel/Update"}, buttonTree.getLine());
							}
							if(buttonList.contains(buttonCompBean.getButtonType()))
							{
								String buttonName;
								if(buttonCompBean.getButtonType() == 64)
								{
									buttonName = "Cancel";
								}
								else if(buttonCompBean.getButtonType() == 63)
								{
									buttonName = "Reset";
								}
								else if(buttonCompBean.getButtonType() == 62 && buttonTree.getType() == 72)
								{
									buttonName = "Update";
								}
								else
								{
									buttonName ="Submit";
								}
								throw new PopulateException("multiplebuttonsexcep", buttonName, buttonTree.getLine());
							}
							// Type 62 always sorts first (sequence 1). Every other button in the
							// block gets sequence 2.
							if(buttonCompBean.getButtonType() == 62)
							{
								buttonCompBean.setSequenceNumber(1);
							}
							else
							{
								buttonCompBean.setSequenceNumber(2);
							}
							buttonList.add(buttonCompBean.getButtonType());
							delugeFormBean.addField(buttonCompBean);
							
							// Only buttons that carry an action subtree are attached to the form
							// tree.
							if(actions != null)
							{
								frmObj.addChild(buttonObj);
							}
						}
					}
					if((!isUpdate || isCustomParsing) && !buttonList.contains(62))
					{
						throw new ApplicationException("mandatoryButtonNotExist",buttonTree.getLine());
					}
				}
				else if(delugeFormBean.isStatelessForm() && buttonTree != null)
				{
					if(buttonTree.getType() == 112 || buttonTree.getType() == 72)
					{
						ButtonTree buttonObj;
						if(buttonTree.getType() == 72)
						{
							buttonObj = convertButtonTreeIntoObject((CommonTree)buttonTree.getFirstChildWithType(112), false, delugeFormBean);
						}
						else
						{
							buttonObj = convertButtonTreeIntoObject(buttonTree, false, delugeFormBean);
						}
						delugeFormBean.addButton(buttonObj);
						CommonTree actions = (CommonTree)buttonObj.getFirstChildWithType(57);
						ButtonComponentBean buttonCompBean = buttonObj.getButtomCompBean();
						if(buttonTree.getType() == 112 && buttonCompBean.getButtonType() == 64)
						{
							throw new PopulateException("cancelnotsupported", buttonTree.getLine());
						}
						// In stateless button tree, there is no header and footer.
						buttonCompBean.setSequenceNumber(i + 1);
						// On a plain update a stateless button that does not exist yet is flagged
						// as an add rather than rejected.
						if(isUpdate && !isCustomParsing && (!delugeFormBean.hasFormComponent(buttonCompBean.getLabelName()))) 
						{
							buttonCompBean.setAdd(true);
						}
						delugeFormBean.addField(buttonCompBean);
						if(actions != null)
						{
							frmObj.addChild(buttonObj);
						}
					}
				}
			}
		}

		CommonTree printTemplateTree = (CommonTree)formTree.getFirstChildWithType(179);
		if(printTemplateTree != null)
		{
			for(int printTemplateInd = 0; printTemplateInd < printTemplateTree.getChildCount(); printTemplateInd++)
			{
				// Each print template and record summary entry also marks this form as a lazy
				// component of the app.
				convertRecordSummaryIntoObject(delugeFormBean, printTemplateTree, printTemplateInd, false);
				((DelugeAppBean)symTable).addLazyComponent(formLinkName);
			}
		}
		CommonTree recordSummaryTree = (CommonTree)formTree.getFirstChildWithType(178);
		if(recordSummaryTree != null)
		{
			for(int recordSummaryInd = 0; recordSummaryInd < recordSummaryTree.getChildCount(); recordSummaryInd++)
			{
				convertRecordSummaryIntoObject(delugeFormBean, recordSummaryTree, recordSummaryInd, false);
				((DelugeAppBean)symTable).addLazyComponent(formLinkName);
			}
		}
		// These defaults reach the bean only when a form properties block exists. Without one, the
		// bean keeps its prefilled values.
		String formStartTime = "";
		String formStartMsg  = "";
		String formEndTime = "";
		String formEndMsg = "";
		Long noOfAllowedEntries = null;
		String allowedEntriesMsg = null;
		boolean oneEntryPerIP = false;
		String oneEntryPerIPMsg =  null;
		boolean oneEntryPerUser = false;
		String oneEntryPerUserMsg = null;
		CommonTree formPropertiesTree = (CommonTree)formTree.getFirstChildWithType(164);
		if(formPropertiesTree != null) 
		{
			for (int propInd=0; propInd < formPropertiesTree.getChildCount(); propInd++) 
			{
				CommonTree attrTree = (CommonTree) formPropertiesTree.getChild(propInd);
				int attrType = attrTree.getType();
				if(attrType == 591)
				{
					CommonTree captchaTree = (CommonTree)attrTree.getChild(0);
					String attrValue = (captchaTree.getText());
					// Only "true", in any case, enables captcha. Any other text disables it.
					delugeFormBean.setEnableCaptcha(attrValue.toLowerCase().equals("true") ? true : false); 
				}
				
				else if(attrType == 511)
				{
					CommonTree labelAlignmentTree = (CommonTree)attrTree.getChild(0);
					String attrValue = (labelAlignmentTree.getText());
					delugeFormBean.setLabelAlignment(ZCDBForm.FormAlignment.fromStringValue(attrValue.toLowerCase()).getIntValue());
				}
				else if (attrType==160 ) 
				{
					CommonTree startTimeTree = (CommonTree)attrTree.getChild(0);
					if(startTimeTree != null)
					{
						formStartTime = removeQuotes(startTimeTree.getChild(0).getText());
						// The return value is unused. The call is there so a malformed date fails
						// at this node's line.
						OperatorConstants.processDateString(formStartTime, startTimeTree.getLine());
						CommonTree startMessageTree = (CommonTree)attrTree.getChild(1);
						if(startMessageTree != null)
						{
							formStartMsg = removeQuotes(startMessageTree.getChild(0).getText());
							// The 255-character limit is measured on the text after
							// replaceEscapeCharacters, not on the raw quoted text. The same limit
							// applies to every message below.
							if(replaceEscapeCharacters(formStartMsg).length()>255) 
							{
								throw new ApplicationException("formerrormessagecharlimit",startMessageTree.getLine());
							}
						}
					}
				}
				else if (attrType==102 ) 
				{
					CommonTree endTimeTree = (CommonTree)attrTree.getChild(0);
					if(endTimeTree != null)
					{
						formEndTime = removeQuotes(endTimeTree.getChild(0).getText());
						OperatorConstants.processDateString(formEndTime, endTimeTree.getLine());
						CommonTree endMessageTree = (CommonTree)attrTree.getChild(1);
						if(endMessageTree != null)
						{	
							formEndMsg = (removeQuotes(endMessageTree.getChild(0).getText()));
							if(replaceEscapeCharacters(formEndMsg).length() >255)
							{
								throw new ApplicationException("formerrormessagecharlimit",endMessageTree.getLine());
							}
						}
					}
				}
				else if(attrType==161 )
				{
					CommonTree totalEntriesTree = (CommonTree)attrTree.getFirstChildWithType(166);
					if(totalEntriesTree != null)
					{
						// The count must be a positive whole number. Non-numeric text fails while
						// the Long is built, and 0 or less is rejected.
						noOfAllowedEntries = new Long(totalEntriesTree.getChild(0).getText());
						if(noOfAllowedEntries <= 0) 
						{
							throw new PopulateException("invalidAllowedCountMsg",new String[] {totalEntriesTree.getChild(0).getText(),"total entries"},totalEntriesTree.getLine());
						}
						CommonTree exceedMessageTree = (CommonTree)attrTree.getFirstChildWithType(583);
						if(exceedMessageTree != null)
						{
							allowedEntriesMsg =  removeQuotes(exceedMessageTree.getChild(0).getText());
							if(replaceEscapeCharacters(allowedEntriesMsg).length()>255)
							{
								throw new ApplicationException("formerrormessagecharlimit",exceedMessageTree.getLine());
							}
						}
					}
				}
				else if(attrType == 162)
				{
					CommonTree entriesPerUser = (CommonTree)attrTree.getFirstChildWithType(166);
					if(entriesPerUser != null)
					{
						// The per-user and per-IP counts must be the exact text "1". For example,
						// "01" or "2" is rejected.
						if(!"1".equals(entriesPerUser.getChild(0).getText())) 
						{
							throw new PopulateException("invalidAllowedCountMsg",new String[] {entriesPerUser.getChild(0).getText(),"one entry per user"},entriesPerUser.getLine());
						}
						oneEntryPerUser=true;
						CommonTree exceedMessageTree = (CommonTree)attrTree.getFirstChildWithType(583);
						if(exceedMessageTree != null)
						{	
							oneEntryPerUserMsg = removeQuotes(exceedMessageTree.getChild(0).getText());
							if(replaceEscapeCharacters(oneEntryPerUserMsg).length() > 255)
							{
								throw new ApplicationException("formerrormessagecharlimit", exceedMessageTree.getLine());
							}
						}
					}
				}
				else if(attrType == 163)
				{
					CommonTree entriesPerIP = (CommonTree)attrTree.getFirstChildWithType(166);
					if(entriesPerIP != null)
					{
						if(!"1".equals(entriesPerIP.getChild(0).getText())) 
						{
							throw new PopulateException("invalidAllowedCountMsg",new String[] {entriesPerIP.getChild(0).getText(),"one entry per IP"},entriesPerIP.getLine());
						}
						oneEntryPerIP=true;
						CommonTree exceedMessageTree = (CommonTree)attrTree.getFirstChildWithType(583);
						if(exceedMessageTree != null)
						{		
							oneEntryPerIPMsg =  removeQuotes(exceedMessageTree.getChild(0).getText());
							if(replaceEscapeCharacters(oneEntryPerIPMsg).length()>255)
							{
								throw new ApplicationException("formerrormessagecharlimit",exceedMessageTree.getLine());
							}
						}
					}
				}
			}
			delugeFormBean.setFormStartTime(formStartTime);
			delugeFormBean.setFormStartMsg(formStartMsg);
			delugeFormBean.setFormEndTime(formEndTime);
			delugeFormBean.setFormEndMsg(formEndMsg);
			delugeFormBean.setNoOfAllowedEntries(noOfAllowedEntries);
			delugeFormBean.setAllowedEntriesMsg(allowedEntriesMsg);
			delugeFormBean.setOneEntryPerIP(oneEntryPerIP);
			delugeFormBean.setOneEntryPerIPMsg(oneEntryPerIPMsg);
			delugeFormBean.setOneEntryPerUser(oneEntryPerUser);
			delugeFormBean.setOneEntryPerUserMsg(oneEntryPerUserMsg);
		}
		
	
		CommonTree geoFencingTree = (CommonTree)formTree.getFirstChildWithType(165);
		if(geoFencingTree != null)
		{
			CommonTree geoFencingAttributeTree = (CommonTree) geoFencingTree.getFirstChildWithType(53);
			if(geoFencingAttributeTree != null)
			{
				for(int i = 0; i < geoFencingAttributeTree.getChildCount(); i++)
				{
					CommonTree eachGeoAttribute = (CommonTree) geoFencingAttributeTree.getChild(i);

					if(eachGeoAttribute.getType() == 49)
					{
						HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(eachGeoAttribute);
						String label = attributeEntity.get("LABEL").toString();
						String labelContent = attributeEntity.get("LABELCONTENT").toString();
						labelContent = removeQuotesAndEscapeChars(labelContent);
						if(label.equals(AppSyntax.GEOFENCING.LATITUDE.getLabel()))
						{
							delugeFormBean.setLatitude(labelContent);
						}
						if(label.equals(AppSyntax.GEOFENCING.LONGITUDE.getLabel()))
						{
							delugeFormBean.setLongitude(labelContent);
						}
						if(label.equals(AppSyntax.GEOFENCING.RADIUS.getLabel()))
						{
							delugeFormBean.setRadius(labelContent);
						}
						if(label.equals(AppSyntax.GEOFENCING.MESSAGE.getLabel()))
						{
							if(replaceEscapeCharacters(labelContent).length() > 255)
							{
								throw new ApplicationException("formerrormessagecharlimit",eachGeoAttribute.getLine());
							}
							delugeFormBean.setGeoFencingEnabledMsg(labelContent);
						}
						if(label.equals(AppSyntax.GEOFENCING.UNIT.getLabel()))
						{
							// Only the first character of the unit is kept. Empty content would
							// throw here.
							delugeFormBean.setUnit(labelContent.charAt(0));
						}
					}
				}
				// Geofencing is switched on whenever the attribute block exists, even if it holds
				// no recognised labels.
				delugeFormBean.setGeoFencingEnabled(true);
			}
		}
		CommonTree formCustTree = (CommonTree)formTree.getFirstChildWithType(672);
		if(formCustTree != null)
		{
			for(int indx=0;indx < formCustTree.getChildCount();indx++)
			{
				CommonTree childAttrTree = (CommonTree)formCustTree.getChild(indx);
				int attrType = childAttrTree.getType();
				if(attrType == 183)
				{
					delugeFormBean.setIcon(removeQuotes(childAttrTree.getChild(0).getText()));
				}
				else if(attrType==528)
				{
					// The width must parse as an int. The unit is 2 for "px" in any case and 1 for
					// anything else. Without a unit the stored unit is left as it was.
					delugeFormBean.setLabelWidth(Integer.parseInt(childAttrTree.getChild(0).getText()));
					if(childAttrTree.getChildCount() > 1)
					{
						delugeFormBean.setLabelWidthUnit(("px".equalsIgnoreCase(childAttrTree.getChild(1).getText())) ? 2 : 1);
					}
				}
			}
		}
		boolean isAddedUserIdEnabled = FeatureUtil.isFeatureEnabled(31);
		delugeFormBean.setIsAddedUserIdEnabled(isAddedUserIdEnabled);
		delugeFormBean.setUpdate(isUpdate);
		CommonTree blueprintStageTree = (CommonTree)formTree.getFirstChildWithType(287);
		// Blueprint stages are ignored during package publishing. They are rejected for stateless
		// forms, platform service data-source parses and developer spaces.
		if(blueprintStageTree != null && !AppScriptUtil.isPackagePublish.get().booleanValue() )
		{
			if(delugeFormBean.isStatelessForm() || ((((DelugeAppBean)symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS) || WorkflowUtil.isDeveloperSpace(symTable.getOwnerZUID())))
			{
				throw new ApplicationException("Blueprint Stages is not supported.", formTree.getLine());
			}
			else
			{
				CommonTree blueprintStageAttributeTree = (CommonTree) blueprintStageTree.getFirstChildWithType(515);
				if(blueprintStageAttributeTree != null)
				{
					List<CommonTree> stagesTree = blueprintStageAttributeTree.getChildren();
					List<String> stagesList = new ArrayList<>();
					if(stagesTree != null)
					{
						for(CommonTree stageVal: stagesTree)
						{
							String optionVal = removeQuotesAndEscapedSpecialCharacter(stageVal.getText());
							// Every stage must be non-blank after quotes and escapes are removed.
							if(StringUtils.isBlank(optionVal))
							{
								throw new ApplicationException("Empty Stage is not supported", formTree.getLine());
							}
							stagesList.add(optionVal);
						}
					}
					HashMap<String, String> renamedChoicesMap = null;
					CommonTree renamedValues = (CommonTree) blueprintStageTree.getFirstChildWithType(52);
					if(renamedValues != null)
					{
						renamedChoicesMap = new HashMap<>();
						List<CommonTree> values = renamedValues.getChildren();
						for(CommonTree valueTree : values)
						{
							CommonTree choiceNewName = (CommonTree) valueTree.getFirstChildWithType(156);
							renamedChoicesMap.put(removeQuotesAndEscapeChars(valueTree.getText()), 
									removeQuotesAndEscapeChars(choiceNewName.getChild(0).getText()));
						}
					}
					DelugeAppBean appBean = (DelugeAppBean)delugeFormBean.getAppBean();
					boolean isBlueprintFormUpdate = FormUtil.hasFieldinForm("Blueprint", delugeFormBean);
					// If the form already has a "Blueprint" field, its reference form is reused.
					// Otherwise a new blueprint form bean is created.
					DelugeFormBean blueprintFormBean = !isBlueprintFormUpdate ? (DelugeFormBean) FormsBluePrintUtil.createBluePrintFormBean(appBean, delugeFormBean, false)
									:(DelugeFormBean) ((RelatedFormComponentBean) delugeFormBean
											.getFormComponentBean("Blueprint")).getReferenceFormBean();
					delugeFormBean.setHasBluePrintField(true);
					delugeFormBean.getFormComponentBean("Blueprint").setIsUpdate(isBlueprintFormUpdate);
					delugeFormBean.setBluePrintStages(stagesList);
					LinkComponentBean linkCompBean = null;
					// With the new property enabled, stages become options of the blueprint form's
					// current-stage field. Otherwise a hidden stage field is added to this form.
					if(FormsBluePrintUtil.isNewBluePrintPropertyEnabledForApp(appBean))
					{
						linkCompBean = (LinkComponentBean) blueprintFormBean.getFormComponentBean(BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname());
						linkCompBean.setLinkFieldOptions(stagesList);
						if(isBlueprintFormUpdate)
						{
							linkCompBean.setIsUpdate(true);
							blueprintFormBean.addModifiedFormComps(linkCompBean);
						}
					}
					else
					{
						linkCompBean = addBluePrintHiddenStageField(delugeFormBean, isBlueprintFormUpdate);
					}
					if(renamedChoicesMap != null)
					{
						linkCompBean.setRenamedChoices(renamedChoicesMap);
					}
				}
			}
		}
		
		if(!delugeFormBean.isStatelessForm())
		{
			// Feature property bits: 8 is location capture, 32 is IP address capture, 64 is save
			// as draft.
			Long IP_ADDR_PROPERTY_BITMASK = 32L;
			// On update, default fields are not auto-added. Only a newly set bit adds its fields,
			// and clearing a bit is rejected unless the app bean is itself in update mode. For
			// example, old 40 and new 8 rejects the IP change.
			if(isUpdate && (!isCustomParsing || !((DelugeAppBean)symTable).isUpdate())) //If "update" condition is true then there is no autoAdd for default fields.
			{
				if(delugeFormBean.getFeatureProperty() != oldFeatureProperty && !delugeFormBean.getIsThirdPartyForm())
				{
					Long GEO_LOC_PROPERTY_BITMASK = 8L;
					if((delugeFormBean.getFeatureProperty() & GEO_LOC_PROPERTY_BITMASK) != 0)
					{
						// Enabling the bit for an IDE app is rejected when the package reports
						// that form field property status as set.
						if(((DelugeAppBean)symTable).isFromAppIDE() && EnvironmentUtil.isIdeApp(delugeFormBean.getAppBean().getAppLinkName()) && (PackageUtil.getFormFieldPropertyStatus(delugeFormBean.getFormID(), delugeFormBean.getAppBean().getAppID(), PackageConstants.FormFieldTypes.LOCATIONCAPTURE)))
						{
							throw new ApplicationException("geoippropenableerror", new String[]{"capture Location"}, formTree.getLine());
						}
						if((oldFeatureProperty & GEO_LOC_PROPERTY_BITMASK) == 0)
						{
							addGeoLocFields(delugeFormBean);
						}
					}
					else if(!((DelugeAppBean)symTable).isUpdate() && ((oldFeatureProperty & GEO_LOC_PROPERTY_BITMASK) != 0))
					{
						throw new ApplicationException("disableNotSupported", new String[]{"capture Location"}, formTree.getLine());
					}
					if((delugeFormBean.getFeatureProperty() & IP_ADDR_PROPERTY_BITMASK) != 0)
					{
						if(((DelugeAppBean)symTable).isFromAppIDE() && EnvironmentUtil.isIdeApp(delugeFormBean.getAppBean().getAppLinkName()) && (PackageUtil.getFormFieldPropertyStatus(delugeFormBean.getFormID(), delugeFormBean.getAppBean().getAppID(), PackageConstants.FormFieldTypes.IPADDRESS)))
						{
							throw new ApplicationException("geoippropenableerror", new String[]{"capture IP Address"}, formTree.getLine());
						}
						if((oldFeatureProperty & IP_ADDR_PROPERTY_BITMASK) == 0)
						{
							addIPAddressFields(delugeFormBean);
						}
					}
					else if(!((DelugeAppBean)symTable).isUpdate() && ((oldFeatureProperty & IP_ADDR_PROPERTY_BITMASK) != 0))
					{
						throw new ApplicationException("disableNotSupported", new String[]{"capture IP Address"}, formTree.getLine());
					}
				}
			}
			else
			{
				addDefaultFields(delugeFormBean, false);
			}
			if(delugeFormBean.getFeatureProperty() != oldFeatureProperty)
			{
				Long SAVE_DRAFT_PROPERTY_BITMASK = 64L;
				// Save as draft cannot be turned off from the app IDE once it was on.
				if(((DelugeAppBean)symTable).isFromAppIDE() && ((delugeFormBean.getFeatureProperty() & SAVE_DRAFT_PROPERTY_BITMASK) == 0 && ((oldFeatureProperty & SAVE_DRAFT_PROPERTY_BITMASK) != 0)))
				{
					throw new ApplicationException("disableNotSupported", new String[]{"Save As Draft"}, formTree.getLine());
				}
			}
			if(((DelugeAppBean)symTable).isUpdate())
			{
				if(delugeFormBean.isUpdate() && encryptIP != delugeFormBean.isEncryptIP()) //Encrypt IP check box is changed
				{
					// The IP fields are re-flagged when encryption is switched on while IP capture
					// was already on, or switched off while IP capture is on now.
					if((delugeFormBean.isEncryptIP() && (oldFeatureProperty & IP_ADDR_PROPERTY_BITMASK) != 0) || (encryptIP && (delugeFormBean.getFeatureProperty() & IP_ADDR_PROPERTY_BITMASK) != 0))
					{
						FormComponentBean addedIPBean = delugeFormBean.getFormComponentBean("Added_User_IP_Address");
						addedIPBean.setIsEncrypted(delugeFormBean.isEncryptIP());
						addedIPBean.setAdd(false);
						addedIPBean.setIsUpdate(true);
						delugeFormBean.addModifiedFormComps(addedIPBean);
						FormComponentBean modifiedIPBean = delugeFormBean.getFormComponentBean("Modified_User_IP_Address");
						modifiedIPBean.setIsEncrypted(delugeFormBean.isEncryptIP());
						modifiedIPBean.setAdd(false);
						modifiedIPBean.setIsUpdate(true);
						delugeFormBean.addModifiedFormComps(modifiedIPBean);
					}
				}
			}
		}
		else
		{
			if(!isCustomParsing)
			{
				// Stateless forms never keep feature properties. From the app IDE, changing them
				// to any non-zero value is rejected, and the value is forced to 0.
				if(((DelugeAppBean)symTable).isFromAppIDE() && !delugeFormBean.getFeatureProperty().equals(oldFeatureProperty))
				{
					if(!delugeFormBean.getFeatureProperty().equals(0L))
					{
						throw new ApplicationException("statelessFormFeaturePropertyChangeNotSupported", formTree.getLine());
					}
				}
				delugeFormBean.setFeatureProperty(0L);
			}
		}
		if(!isCustomParsing)
		{
			((DelugeAppBean)symTable).addNView(delugeFormBean);
		}
		if(delugeFormBean.isStatelessForm())
		{
			// The "Added_User" default set at the start does not apply to stateless forms.
			if(delugeFormBean.getRecordOwner().equals("Added_User"))
			{
				delugeFormBean.setRecordOwner(null);
			}
		}
		// Record owner is validated only when it differs from the value before this parse.
		if(!StringUtils.equals(oldRecordOwner,delugeFormBean.getRecordOwner()))
		{
			validateRecordOwner(delugeFormBean, formTree.getLine());
		}
		delugeFormBean.setAppBean((DelugeAppBean)symTable);
		if(delugeFormBean.hasUniqueCompositeComp())
		{
			((DelugeAppBean)symTable).addUniqueCompositeFieldFormComponent(formLinkName);
		}
		return frmObj;
	}

	public void validateFormAttributes( HashMap<String, Object> attributeEntity, DelugeFormBean delugeFormBean) throws Exception {
		String label = attributeEntity.get("LABEL").toString().toUpperCase();
		((Integer) attributeEntity.get("CONTENTLEXERTYPE")).intValue();
		Object contentValue = attributeEntity.get("LABELCONTENT");
		int lineNum = (Integer)attributeEntity.get("LINE_NUM");
		AppSyntax.FORM_PROPERTY formProperty = AppSyntax.FORM_PROPERTY.getField(label.toLowerCase());
		String formLinkName = delugeFormBean.getFormLinkName();
		// Properties with a data type go through the generic setter. The STORE and DATASOURCE
		// checks below still run whatever branch is taken.
		if(formProperty != null && formProperty.getDataType() != null) {
			setFormProperty(delugeFormBean, attributeEntity, formProperty);
		}
		else if (label.equals(AppSyntax.FORM_PROPERTY.ALIGNEMENT.getLabel())) {
			try {
				delugeFormBean.setLabelAlignment(ZCDBForm.FormAlignment.fromStringValue(contentValue.toString().toLowerCase()).getIntValue());
			} catch (IllegalArgumentException e) {
				throw new ApplicationException("notSupportedValueForFormProp", new String[] {label, formProperty.getRegex(), formLinkName}, lineNum);
			}
		} else if (label.equals(AppSyntax.FORM_PROPERTY.RECORDOWNER.getLabel())) {
			delugeFormBean.setRecordOwner(removeQuotes(contentValue.toString()));
		}

		if (label.equals(AppSyntax.FORM_PROPERTY.STORE.getLabel())) {
			// Each STORE attribute flips the stateless flag rather than setting it, so two STORE
			// attributes on one form cancel out.
			delugeFormBean.setIsStatelessForm(!delugeFormBean.isStatelessForm());
		}
		else {
			if (AppSyntax.FORM_PROPERTY.DATASOURCE.getLabel().equals(label)) {
				String datasourceLinkName = contentValue.toString();
				DelugeAppBean appBean = (DelugeAppBean) delugeFormBean.getAppBean();
				// With no app id, the name is checked against the datasources declared on the app
				// bean. If that map is null, any name is accepted.
				if(appBean.getAppID() == null){
					HashMap<String, ServiceModuleInfo> datasources = appBean.getDatasources();
					if (datasources != null && !datasources.containsKey(datasourceLinkName)) {
						throw new ApplicationException("integform.datasourcevalue", new String[]{datasourceLinkName, delugeFormBean.getFormLinkName()}, lineNum);
					}
				}
				else{
					// With an app id, the name must resolve to an existing data source instance.
					ZCDataSource datasource = ZCDataSource.getInstance(datasourceLinkName);
					if (datasource == null) {
						throw new ApplicationException("integform.datasourcevalue", new String[]{datasourceLinkName, delugeFormBean.getFormLinkName()}, lineNum);
					}
				}
				// Reached only after the datasource name passed its check. The form is then
				// recorded as a user-added third-party form bound to that datasource.
				delugeFormBean.setIsThirdPartyForm(true);
				delugeFormBean.setFormCategory(FormEnums.FormCategory.THIRD_PARTY_FORM.getFormCategory());
				delugeFormBean.setSystemComponent(Boolean.FALSE);
				delugeFormBean.setIsUserAdded(true);
				delugeFormBean.setDataSourceLinkName(datasourceLinkName);
			}
		}
	}

	public int getFieldTypeAsInt(CommonTree fieldTree) {
		String fieldType = fieldTree.getFirstChildWithType(50).getChild(0).getText();
		fieldType = fieldType.toLowerCase();
		if (fieldType.equals("upload file")) {
			fieldType = "upload";
		} else if (fieldType.equals("decimal")) {
			fieldType = "number";
		} else if (fieldType.equals("radiobuttons")) {
			fieldType = "picklist";
		} else if (fieldType.equals("checkboxes")) {
			fieldType = "list";
		} else if (fieldType.equals("zohocrm") || fieldType.equals("sdpod")) {
			fieldType = "external";
		} else if (fieldType.equals("grid")) {
			fieldType = "list";
		} else if (fieldType.equals("picklist")) {
			// This is a plain text match on the whole lowercased tree, so a module, integmodule or
			// datasource label anywhere under the field triggers it.
			String fieldTreeStr = fieldTree.toStringTree().toLowerCase();
			String datasourceLabel = AppSyntax.FIELD_PROPERTY.DATASOURCE.getLabel();
			if (fieldTreeStr.contains("label module") || fieldTreeStr.contains("label integmodule") || fieldTreeStr.contains("label "+datasourceLabel.toLowerCase())) {
				fieldType = "users";
				CommonTree attrsTree = (CommonTree) fieldTree.getFirstChildWithType(53);
				String module = null;
				String service = null;
				String datasource = null;
				for (int index = 0; index < fieldTree.getChildCount(); index++) {
					CommonTree attrTree = (CommonTree) fieldTree.getChild(index);
					if (attrTree.getType() == 49) {
						String key = attrTree.getFirstChildWithType(221).getChild(0).getText();
						if ("module".equalsIgnoreCase(key) || "integmodule".equalsIgnoreCase(key)) {
							module = attrTree.getFirstChildWithType(222).getChild(0).getText();
						}
						else if ("service".equalsIgnoreCase(key) || "integservice".equalsIgnoreCase(key)) {
							service = attrTree.getFirstChildWithType(222).getChild(0).getText();
						}
						else if (datasourceLabel.equalsIgnoreCase(key)) {
							datasource = attrTree.getFirstChildWithType(222).getChild(0).getText();
						}
						// Keep scanning until both service and module are known, or a datasource
						// is. The first attribute that completes the set decides the type. If none
						// does, the type stays "users".
						if (!(service != null && module != null || datasource != null)) {
							continue;
						}
						// Only a users module on the zohocrm service maps to "external". Every
						// other service/module pair, or any datasource, maps to "integration".
						if ("users".equalsIgnoreCase(module) && "zohocrm".equalsIgnoreCase(service)) {
							fieldType = "external";
						}
						else {
							fieldType = "integration";
						}
						break;
					}
				}
			}
		} else if (fieldType.equals("name")) {
			fieldType = "name";
		} else if (fieldType.equals("address")) {
			fieldType = "address";
		} else if (fieldType.equals("list")) {
			if (fieldTree.toStringTree().toLowerCase().contains("label module")) {
				fieldType = "users";
			}
		} else if (fieldType.equals("ar")) {
			fieldType = "linkfield";
		} else if (isCurrencyFieldType(fieldType.toUpperCase())) {
			fieldType = "currency";
		}

		return ZCDBFormField.ComponentType.fromValue(fieldType).getIntValue();
	}

	int getOldPredictionFieldType(CommonTree fieldTree, int fieldTypeAsInt) {
		CommonTree ziaDefinitionTree = (CommonTree) fieldTree.getFirstChildWithType(449);
		for (int i = 0; i < ziaDefinitionTree.getChildCount(); i++) {
			CommonTree attributeTree = (CommonTree) ziaDefinitionTree.getChild(i);
			if (attributeTree.getType() != 49) {
				continue;
			}
			Map<String, Object> attributeMap = AppSyntax.convertAttributeTree((CommonTree) ziaDefinitionTree.getChild(i));
			// The first ZIA_TYPE attribute decides. Only a ZIA type of 1 overrides the field type.
			if (AppSyntax.ZIA_PROPERTIES.ZIA_TYPE.getLabel().equalsIgnoreCase((String) attributeMap.get("LABEL"))) {
				AppSyntax.ZIA_TYPES ziaType = AppSyntax.ZIA_TYPES.getZiaType(((CommonTree) attributeMap.get("LABELCONTENT")).getText());
				if (ziaType.getType() == 1) {
					return 1;
				} else {
					return fieldTypeAsInt;
				}
			}
		}
		return fieldTypeAsInt;
	}
	
	public boolean isCurrencyFieldType(String fieldType) {
		// The currency key set is loaded on first use and then reused by later calls on this
		// instance.
		if(currencySymbols.isEmpty()){
			currencySymbols = ZCDBFormField.CurrencyTypes.getScriptCurrencyMap().keySet();
		}
		// "SDD" is mapped to the Sudanese pound script value before the lookup.
		if (fieldType.equals("SDD")) {
			fieldType = ZCDBFormField.CurrencyTypes.SUDANESE_POUND.getScriptValue();
		}
		return currencySymbols.contains(fieldType);
	}

	public DelugeFormComponentBean validateField(CommonTree fieldTree, DelugeFormBean frmSymTable, boolean isCustomParsing, boolean isFromTemplate, Integer fieldColValue, boolean isFromDS) throws Exception {
			// Delegates with null as the extra final argument.
			return validateField(fieldTree, frmSymTable, isCustomParsing, isFromTemplate, fieldColValue, isFromDS, null);
	}

	/**
	 * Validates a field tree and builds the form component bean for it.
	 */
	public DelugeFormComponentBean validateField(CommonTree fieldTree, DelugeFormBean frmSymTable, boolean isCustomParsing, boolean isFromTemplate, Integer fieldColValue, boolean isFromDS, Integer fieldType) throws Exception
	{
		// On-premise checks run before any bean is built, so a rejected tree creates nothing.
		if(ZohoCreatorUtil.IS_ONPREMISE)
		{
			ValidateOnpremise(fieldTree, TreeType.FIELD );
		}
		
		// Platform restrictions apply only to platform-service apps importing from a data source.
		if(((DelugeAppBean)frmSymTable.getAppBean()).getFromServiceType()== ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS){
			ValidatePlatform(fieldTree, TreeType.FIELD);
		}
		
		// For a third-party form whose tree has no child of type 50, the type comes from the
		// caller's fieldType instead of the tree; a null fieldType gives -1, which matches no
		// branch below, so the field falls through to the generic attribute loop.
		boolean requiresIntegrationFormFieldHandling = frmSymTable.getIsThirdPartyForm() && fieldTree.getFirstChildWithType(50) == null;
		
		int fieldTypeAsInt = requiresIntegrationFormFieldHandling ? ((fieldType != null) ? fieldType.intValue() : -1) : getFieldTypeAsInt(fieldTree);
		String labelName = removeQuotes(fieldTree.getText());
		
		//Support old prediction field implementation
		
		if((fieldTypeAsInt == 12 || fieldTypeAsInt == 29) && fieldTree.getFirstChildWithType(449) != null && fieldTree.getFirstChildWithType(514) == null && !((DelugeAppBean)frmSymTable.getAppBean()).isFromAppIDE())
		{
			// The type is rewritten before the bean is created, so the bean is built for the new
			// type. This is never done for apps coming from the app IDE, or when a child of type
			// 514 is present.
			fieldTypeAsInt = getOldPredictionFieldType(fieldTree,fieldTypeAsInt);
			logger.log(Level.SEVERE , "OLD_PREDICTION_TYPECHANGE fieldName:{0}", new Object[]{labelName});
		}
		
		//This logic is executed for the link name change.
		CommonTree newLinkNameTree = (CommonTree)fieldTree.getFirstChildWithType(155);
		// Keeps the tree's own name before a rename child (type 155) replaces labelName, so the
		// bean carries both names.
		String exLabelName=labelName;
		if(newLinkNameTree !=null)
		{
			labelName = removeQuotes(newLinkNameTree.getChild(0).getText());
		}
		// A field counts as existing only in an update that is not custom parsing.
		boolean isExisting = isUpdate && !isCustomParsing;
		String displayName = labelName;
		FormComponentBean frmCompBean = BeanCreationUtil.getFormComponentBean(fieldTypeAsInt, labelName, displayName, frmSymTable, isExisting);
		
		if(requiresIntegrationFormFieldHandling && fieldType !=null){
			((DelugeFormComponentBean)frmCompBean).setDatasourceFieldType(fieldType);
		}
		CommonTree displayNameTree = (CommonTree)fieldTree.getFirstChildWithType(110);
		
		if(displayNameTree != null)
		{
			frmCompBean.setDisplayName(displayNameTree.getChild(0).getText());
		}
		else
		{
			frmCompBean.setDisplayName(labelName);
		}
		
		if(isUpdate)
		{
			if(fieldTypeAsInt == 12)
			{
				if(!isCustomParsing)
				{
					// When updating a type-12 field outside custom parsing, the existing bean's
					// type wins. The type-change check below then sees no mismatch for it.
					fieldTypeAsInt = frmCompBean.getComponentType();
				}
			}
		}
		
		if(fieldTypeAsInt != 37 && !frmSymTable.getIsThirdPartyForm())
		{
			// A type change is only checked while the app is being updated. Type 37 and
			// third-party forms skip the check entirely.
			if(!frmCompBean.getComponentType().equals(fieldTypeAsInt) && frmCompBean.getFormBean().getAppBean().isUpdate())
			{
				boolean isAllowed = false;
				
				// The change is accepted only if the target type is listed for the current type;
				// otherwise it is logged and rejected.
				for(Integer compType : FormConstants.allowedFieldTypeChanges.get(frmCompBean.getComponentType()))
				{
					if(compType.equals(fieldTypeAsInt))
					{
						isAllowed = true;
						break;
					}
				}
				
				if(!isAllowed)
				{
					logger.log(Level.SEVERE, "FieldTypeChange is not allowed from sourceComp:{0} to destComp:{1} for field:{2} in form:{3} of app:{4}.",new Object[]{frmCompBean.getComponentType(),fieldTypeAsInt,frmCompBean.getLabelName(),frmCompBean.getFormBean().getFormLinkName(),frmCompBean.getFormBean().getAppBean().getAppLinkName()});
					throw new ApplicationException("FieldType Change between source and target type is not supported.");
				}
				
				// The old type is read before convertBean replaces the bean. The replacement is
				// stored in the form under the current, possibly renamed, label name.
				int oldComponentType = frmCompBean.getComponentType();
				frmCompBean = FieldPopulationUtil.convertBean(frmCompBean,fieldTypeAsInt);
				((FormBean)frmSymTable).replaceFormComponentBean(labelName, frmCompBean);
				frmCompBean.setOldComponentType(oldComponentType);
			}
		}
		((DelugeFormComponentBean)frmCompBean).setFormCompTree(fieldTree);
		frmCompBean.setFormBean(frmSymTable);
		// fieldColValue must be non-null, since byteValue on null throws NullPointerException.
		frmCompBean.setFieldColumn(fieldColValue.byteValue());
		
		frmCompBean.setExLabelName(exLabelName);
		
		// Must run after setFormCompTree, because types 5 and 13 read the tree here. It also runs
		// before the validators, so parsed attributes override these defaults.
		preFillFieldProperties(frmCompBean, fieldTypeAsInt);
		
		if(fieldTypeAsInt == 1)
		{
			validateTextField((SingleLineComponentBean)frmCompBean);
		}
		else if(fieldTypeAsInt == 4)
		{
			validateEmailField((EmailComponentBean)frmCompBean);
		}
		else if((fieldTypeAsInt == 5)|| (fieldTypeAsInt == 19) || (fieldTypeAsInt == 7) )
		{
			validateNumberField((NumberComponentBean)frmCompBean);
		}
		else if(fieldTypeAsInt == 10)
		{
			validateDateField((DateComponentBean)frmCompBean);
		}
		else if(fieldTypeAsInt == 11)
		{
			validateTimeField((TimeComponentBean)frmCompBean);
		}
		else if(fieldTypeAsInt == 22)
		{
			validateDateTimeField((DateTimeComponentBean)frmCompBean);
		}
		else if(fieldTypeAsInt == 9)
		{
			validateDecisionField((DecisionBoxComponentBean)frmCompBean);
		}
		else if(fieldTypeAsInt == 12 || fieldTypeAsInt == 29)
		{
			validateSingleSelectComponent((RelatedFormComponentBean)frmCompBean, isFromTemplate, isFromDS);
			// The validator may change the component type. Re-reading it keeps that change from
			// being overwritten at the end.
			fieldTypeAsInt = frmCompBean.getComponentType();
		}
		else if(fieldTypeAsInt == 13)
		{
			validateMultiSelectComponent((RelatedFormComponentBean)frmCompBean, isCustomParsing, isFromTemplate, isFromDS);
		}
		else if(fieldTypeAsInt == 3)
		{
			validateMultiLineField((MultiLineComponentBean)frmCompBean);
		}
		else if(fieldTypeAsInt == 24)
		{
			validateRichTextField((RichTextComponentBean)frmCompBean);
		}
		
		else if(fieldTypeAsInt == 25)
		{
			ExternalComponentBean externalCompBean = new ExternalComponentBean(frmCompBean.getDisplayName(), frmCompBean.getLabelName());
			externalCompBean.setExLabelName(frmCompBean.getExLabelName());
			externalCompBean.setFormCompTree(fieldTree);
			externalCompBean.setFormBean(frmSymTable);
			validateExternalComponent(externalCompBean);
			externalCompBean.setFormComponentId(frmCompBean.getFormComponentId());
			// The new bean replaces the parsed one, carrying over the old name, tree, form and id.
			frmCompBean = externalCompBean;
		}
		
		else if(fieldTypeAsInt == 37)
		{
			IntegrationComponentBean integCompBean = new IntegrationComponentBean(frmCompBean.getDisplayName(),frmCompBean.getLabelName());
			if(frmCompBean.getFormComponentId()!= null)
			{
				integCompBean.setFormComponentId(frmCompBean.getFormComponentId());
			}
			if(frmCompBean.isLinkNameChanged())
			{
				integCompBean.setIsUpdate(true);
				integCompBean.setLinkNameChanged(true);
			}
			integCompBean.setExLabelName(frmCompBean.getExLabelName());
			integCompBean.setFormCompTree(fieldTree);
			integCompBean.setIsIntegrationComponent(true);
			integCompBean.setFormBean(frmSymTable);
			integCompBean.setFromDS(true);
            integCompBean.setFormComponentId(frmCompBean.getFormComponentId());
            integCompBean.setLazyComponent(true);
			// The bean is swapped in before validation, unlike the type-25 branch.
			frmCompBean = integCompBean;
			validateIntegrationComponent(integCompBean);
		}
		
		else if(fieldTypeAsInt == 14)
		{
			validatePlainTextField((PlainTextComponentBean)frmCompBean);
		}
		else if(fieldTypeAsInt == 15)
		{
			validateScriptComponent((ScriptComponentBean)frmCompBean);
		}
		else if(fieldTypeAsInt == 20)
		{
			validateImageField((ImageComponentBean)frmCompBean);
		}
		else if(fieldTypeAsInt == 36)
		{
			validateSignatureField((ImageComponentBean)frmCompBean);
		}
		else if(fieldTypeAsInt == 21)
		{
			validateURLField((UrlComponentBean)frmCompBean);
		}
		else if(fieldTypeAsInt == 138)
		{
			validateVideoField((VideoComponentBean)frmCompBean);
		}
		else if(fieldTypeAsInt == 137)
		{
			validateAudioField((AudioComponentBean)frmCompBean);
		}
		else if(fieldTypeAsInt == 18)
		{
			validateFileUploadField((FileUploadComponentBean)frmCompBean);
		}
		
		else if(fieldTypeAsInt == 6)
		{
			validateCurrencyField((NumberComponentBean)frmCompBean);
		}
		else if(fieldTypeAsInt == 31)
		{
			validateAutoNumberField((AutoNumberComponentBean)frmCompBean);
		}
		
		else if(fieldTypeAsInt == 33 || fieldTypeAsInt == 34)
		{
			validateCompositeFields((GroupComponentBean)frmCompBean, isExisting);
		}
		else if(fieldTypeAsInt == 8)
		{
			validatePhoneNumberField((PhoneNumberComponentBean)frmCompBean);
		}
		else if(fieldTypeAsInt == 30)
		{
			validateUsersField((SystemLookupComponentBean)frmCompBean);
			((DelugeFormComponentBean)frmCompBean).setIsUsersField(true);
			// Display type 101 additionally flags a users field as multi-select; a null display
			// type would throw here.
			if(((SystemLookupComponentBean)frmCompBean).getDisplayType().intValue() == 101){
				((DelugeFormComponentBean)frmCompBean).setIsMultiSelectUsersField(true);
			}
		}
		else if(fieldTypeAsInt == 35)
		{
			validateSectionField((SectionComponentBean)frmCompBean);
		}
		else if(fieldTypeAsInt == 39)
		{
			validateLinkField((LinkComponentBean)frmCompBean);
		}
		else
		{
			// fetch initial attributes
			for(int i=0;i<fieldTree.getChildCount();i++)
			{
				CommonTree fieldAttr =  (CommonTree) fieldTree.getChild(i);
				int attrType = fieldAttr.getType();
				if(isInitialFieldAttr(attrType))
				{
					// do nothing.
				}
				else if(attrType == 449)
				{
					//do nothing
				}
				else if(attrType == 49)
				{
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
					String label = attributeEntity.get("LABEL").toString();
					AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
					if(field == AppSyntax.FIELD_PROPERTY.DATASOURCE_FIELD){
						Object value = attributeEntity.get("LABELCONTENT"); // No I18N
						String valueString = removeQuotesAndEscapeChars(value.toString());
						frmCompBean.setDataSourceFieldLinkName(valueString);

					}
					else if(!label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel()) && !label.equals(AppSyntax.FIELD_PROPERTY.PRIVATE.getLabel())){
						//E-PHI and Personal data fields will not be allowed in third party forms
						if((label.equals(AppSyntax.FIELD_PROPERTY.PERSONALDATA.getLabel()) || 
								label.equals(AppSyntax.FIELD_PROPERTY.EPHI.getLabel())) && frmSymTable.getIsThirdPartyForm())
						{
							int lineNum = (Integer) attributeEntity.get("LINE_NUM");
							boolean value = Boolean.parseBoolean(attributeEntity.get("LABELCONTENT").toString());
							// Personal-data and EPHI flags are rejected in third-party forms only
							// when set to true; false passes. The error carries the attribute's
							// line number.
							if(value)
							{
								throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label,frmCompBean.getLabelName()} , lineNum);
							}
						}
						// Properties with a known data type go through setFieldProperty. Of the
						// rest, only common field attributes are handled; anything else is dropped
						// silently.
						if(field != null && field.getDataType() != null)
						{
							setFieldProperty(frmCompBean, attributeEntity, field);
						}
						else
						{
							if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label))
							{
								validateCommonFields(attributeEntity, frmCompBean);
							}
						}
					}
				}
			}
		}
		// Set after the branches because some of them swap the bean for a new instance.
		frmCompBean.setComponentType(fieldTypeAsInt);
		DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean)frmCompBean;
		// Data type is derived only after the final component type is set.
		delugeFormCompBean.setDataType(DelugeUtil.getDataType(frmCompBean));
		CommonTree deleteTree = (CommonTree)fieldTree.getFirstChildWithType(408);
		if(deleteTree != null)
		{
			delugeFormCompBean.setDelete(true);
		}
		// A field is added when an update finds no such label in the form, or when it is neither
		// an update nor a delete outside updates.
		if((isUpdate && !frmSymTable.hasFormComponent(delugeFormCompBean.getLabelName())) || (!isUpdate && !delugeFormCompBean.getIsUpdate() && !delugeFormCompBean.isDelete()))
		{
			delugeFormCompBean.setAdd(true);
		}
		if(!delugeFormCompBean.isAdd() && delugeFormCompBean.getZiaType() != null)
		{
			// Fields that are not being added and have a Zia type are never loaded lazily.
			delugeFormCompBean.setLazyComponent(false);
		}
		return delugeFormCompBean;
	}
	
	public void preFillFormProperties(DelugeFormBean formBean){
		
		// Form-level defaults; both titles start as null.
		formBean.setSuccessMsg("Data Added SuccessFully!"); // No I18N
		formBean.setEncryptIP(false);
		formBean.setFormAddTitle(null);
		formBean.setFormEditTitle(null);
	}
	
	/**
	 * Fills default field properties before the field is validated.
	 * @param frmCompBean
	 * @param fieldTypeAsInt
	 */
	public void preFillFieldProperties(FormComponentBean frmCompBean,int fieldTypeAsInt){
		
		// Resets encryption and description so values from an existing bean do not survive unless
		// the tree sets them again.
		frmCompBean.setIsEncrypted(false);
		frmCompBean.setDescriptionType(0);
		frmCompBean.setDescription("");
		
		// Number and URL defaults key on the bean's own type; the select and users defaults below
		// key on the parsed type.
		if(frmCompBean.getComponentType() == 21){
			((UrlComponentBean) frmCompBean).setTarget(1);
		}else if(frmCompBean.getComponentType() == 6 || frmCompBean.getComponentType() == 7 || frmCompBean.getComponentType() == 19){
			((NumberComponentBean) frmCompBean).setDecimalLength(2);
		}else if(frmCompBean.getComponentType() == 5){
			CommonTree fieldTree = ((NumberComponentBean) frmCompBean).getFormCompTree();
			// Type 5 gets two decimals only when the child of type 50 reads DECIMAL, compared
			// case-insensitively.
			if(fieldTree.getFirstChildWithType(50) != null && fieldTree.getFirstChildWithType(50).getChild(0).getText().toUpperCase().equals("DECIMAL"))
			{
				((NumberComponentBean) frmCompBean).setDecimalLength(2);	
			}
		}
		
		if (fieldTypeAsInt == 12 || fieldTypeAsInt == 29 || fieldTypeAsInt == 13){
			((RelatedFormComponentBean) frmCompBean).setIsAdvancedFieldSearch(false);
		}
		if(fieldTypeAsInt == 30){
			SystemLookupComponentBean sysFormCompBean = ((SystemLookupComponentBean) frmCompBean);
			sysFormCompBean.setSystemSelectType(1);
		}
		if((fieldTypeAsInt == 13)){
            CommonTree fieldTree = ((RelatedFormComponentBean) frmCompBean).getFormCompTree();
            // A multi-select shown as grid (case-insensitive) defaults sort and view type to 1.
            if(fieldTree.getFirstChildWithType(50) != null && fieldTree.getFirstChildWithType(50).getChild(0).getText().toLowerCase().equals("grid"))
            {
              ((RelatedFormComponentBean) frmCompBean).setSortType(1);
              ((RelatedFormComponentBean) frmCompBean).setViewType(1);
            }
		}
	}
    
    /**
     * Rejects fields that have a child of type 449 or are of type 37, and report base forms of
     * report type 1 or 2. VIEW trees pass unchecked. A REPORT_BASEFORM tree must contain child 53
     * with attribute 585.
     */
    public void ValidatePlatform(CommonTree tree, TreeType treeType) throws ApplicationException{
    	if(treeType == TreeType.FIELD)
		{
			int fieldType = getFieldTypeAsInt(tree);
			CommonTree AIFieldCheck = (CommonTree)tree.getFirstChildWithType(449);
			if(AIFieldCheck != null){
				throw new ApplicationException("#platformImportRestriction");
			}
			if(fieldType == 37)
			{
				throw new ApplicationException("#platformImportRestriction");
			}
		}
		else if(treeType == TreeType.REPORT_BASEFORM)
		{
			CommonTree attrTree = (CommonTree)tree.getFirstChildWithType(53);
			CommonTree typeAttr = (CommonTree)attrTree.getFirstChildWithType(585);
			String value = removeQuotesAndEscapeChars(typeAttr.getChild(0).getText());
			int reportBaseformType = ViewConstants.getReportType(value);
			
			if(reportBaseformType == 1)
			{
				throw new ApplicationException("#platformImportRestriction");
			}
			else if(reportBaseformType == 2)
			{
				throw new ApplicationException("#platformImportRestriction");
			}
		}
    }

	/**
	 * Reads the Zia attributes into the bean, then checks their combinations. Throws on the first
	 * rule broken.
	 */
	private void validateZiaAttribute(FormComponentBean formComponentBean, CommonTree commonTree) {

		// Zia must be configured before any attribute is read.
		if (!MLUtils.isZiaFieldConfigured()) {
			throw new ApplicationException("AIfieldsnotsupported",commonTree.getLine());
		}
		
		DelugeFormBean formBean = (DelugeFormBean) formComponentBean.getFormBean();

		String tagField = null;
		String modelName = null;
		AppSyntax.ZIA_TYPES ziaType = null;
		
		for (int i = 0; i < commonTree.getChildCount(); i++) {
			CommonTree attributeTree = (CommonTree) commonTree.getChild(i);
			
			if (attributeTree.getType() == 49) {
				
				Map<String, Object> attributeMap = AppSyntax.convertAttributeTree(attributeTree);
				String labelName = (String) attributeMap.get("LABEL");
				
				if (labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.ZIA_TYPE.getLabel())) {
					
					CommonTree labelContentTree = (CommonTree) attributeMap.get("LABELCONTENT");

					String typeName = labelContentTree.getText();

					ziaType = AppSyntax.ZIA_TYPES.getZiaType(typeName);
					
					formComponentBean.setZiaType(ziaType.getType());
				}
				else if (labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.BASE_FIELD.getLabel())) {
					CommonTree labelContentTree = (CommonTree) attributeMap.get("LABELCONTENT");
					
					String ziaBaseFieldLabelName = labelContentTree.getText();
					
					// Base field names are resolved through renamed components so they point at
					// the current label.
					if (formBean.getRenamedComponents().containsKey(ziaBaseFieldLabelName)) {
						ziaBaseFieldLabelName = (String) formBean.getRenamedComponents().get(ziaBaseFieldLabelName);
					}
					
					formComponentBean.setBaseField(ziaBaseFieldLabelName);
				}
				else if (labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.MODEL_NAME.getLabel())) {
					
					CommonTree modelContentTree = (CommonTree) attributeMap.get("LABELCONTENT");
					
					// Quotes and escapes are stripped before the name is used to look up the
					// published model.
					modelName = removeQuotesAndEscapeChars(modelContentTree.getText());
					
					Long modelId = null;

					// A failed lookup is only logged and leaves modelId null, so it surfaces as
					// AIModelNotFound.
					try {
						modelId = AccountModelManager.getPublishedModelID(modelName);
					} catch (Exception e) {
						logger.log(Level.SEVERE,"Error While getting zia model ID, ModelLinkName:{0} FieldLinkName:{1} FormLinkName:{2} ziaType:{3}", new Object[]{formComponentBean.getModelName(), formComponentBean.getLabelName(), formBean.getFormLinkName(), formComponentBean.getZiaType().toString(),e});
					}
					if (modelId == null) {
						throw new ApplicationException("AIModelNotFound",new String[]{modelName},modelContentTree.getLine());
					}
					
					formComponentBean.setModelId(modelId);
				}
				else if (labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.TAGGED_FIELD.getLabel())) {
					
					CommonTree tagFieldtree = (CommonTree) attributeMap.get("LABELCONTENT");
					
					tagField = removeQuotesAndEscapeChars(tagFieldtree.getText());					
				}
				else if (labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.SUPPORTING_FIELD.getLabel())) {
					
					CommonTree bcTree = (CommonTree) attributeMap.get("LABELCONTENT");
					
					JSONArray dependentFieldsArr = new JSONArray();
					
					// supporting fields must be given as a list
					if (bcTree.getType() != 11) {
						throw new PopulateException("invalidListType", commonTree.getLine());
					}
					
					if (bcTree.getChildCount() == 0) {
						throw new ApplicationException("supportingFieldEmpty", new String[] { formComponentBean.getLabelName() }, commonTree.getLine());
					}
					
					for (int j = 0; j < bcTree.getChildCount(); j++) {
					
						// Each name is resolved through renames. Duplicates are kept. The result
						// is stored as a JSON array string, for example ["a","b"].
						String depFieldName = bcTree.getChild(j).getText();
						
						if (formBean.getRenamedComponents().containsKey(depFieldName)) {
							depFieldName = (String) formBean.getRenamedComponents().get(depFieldName);
						}
						
						dependentFieldsArr.put(depFieldName);
					}
					
					formComponentBean.setDependentFields(dependentFieldsArr.toString());
					
				}
				else if(labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.CRITERIA.getLabel())) {
					formComponentBean.setTrainingCriteriaTree((CommonTree) attributeMap.get("LABELCONTENT"));
				}
			}
		}
		
		// Cross-attribute checks run after the loop, so attribute order inside the block does not
		// matter. A repeated label keeps its last value.
		if (ziaType == null) {
			throw new ApplicationException("AIFieldValueEmpty", new String[]{"fieldtype", formComponentBean.getLabelName()}, commonTree.getLine());
		}
		
		if(!ziaType.getAllowedCompTypes().contains(formComponentBean.getComponentType())) {
			// On update, component types 29, 12 and 30 are kept even when the Zia type does not
			// list them.
			if(!((isUpdate) && (formComponentBean.getComponentType().intValue() == 29 
										|| formComponentBean.getComponentType().intValue() == 12 
										|| formComponentBean.getComponentType().intValue() == 30))) {
				throw new ApplicationException("invalidAIFieldType", new String[] {formComponentBean.getLabelName(),ziaType.getTypeName()}, commonTree.getLine());
			}
		}
		
		// A model id is only accepted when the AI microservice is supported and the Zia type is 1,
		// 4 or 5.
		if (formComponentBean.getModelId() != null
				&& (!FormAIUtil.isAIMicroServiceSupported() || (formComponentBean.getZiaType().intValue() != 1
					&& formComponentBean.getZiaType().intValue() != 4 && formComponentBean.getZiaType().intValue() != 5))) {
			
			throw new ApplicationException("propNotSupportedFieldTypes", new String[] { "modelname",
							AppSyntax.ZIA_TYPES.getZiaType(formComponentBean.getZiaType().intValue()).getTypeName(), formComponentBean.getLabelName() }, commonTree.getLine());
		}

		// Every AI field needs a non-empty base field, except a type 1 field with a model id. Any
		// other field falls to the "Base Field" error at the end.
		if (formComponentBean.getZiaType().intValue() == 1 && formComponentBean.getModelId() != null
					|| !StringUtils.isEmpty(formComponentBean.getBaseField())) {
			
			if (formComponentBean.getZiaType().intValue() == 1) {
			
				if (formComponentBean.getModelId() != null) {
					
					// With a new-style model, any base field or training criteria is rejected,
					// even an empty one.
					if (formComponentBean.getBaseField() != null) {
						throw new ApplicationException("notSupportedForNewPredictionModel", new String[] {"basefield"}, commonTree.getLine());
					}
					
					if (formComponentBean.getTrainingCriteriaTree() != null) {
						throw new ApplicationException("notSupportedForNewPredictionModel", new String[] {"trainingcriteria"}, commonTree.getLine());
					}
				} else {
					
					if(FormAIUtil.isAIMicroServiceSupported()) {
					
						boolean isOldPredictionAllowed = false;
						
						// If this check throws, the flag stays false and the field is rejected.
						try {
							isOldPredictionAllowed = AccountModelManager.isOldPreditionAllowed();
						} catch (Exception e) {
							logger.log(Level.SEVERE,"Error While checking is old prediction allowed, FieldLinkName:{0} FormLinkName:{1} ", new Object[]{formComponentBean.getLabelName(), formBean.getFormLinkName(), e});
						}
						if(!isOldPredictionAllowed) {
							throw new ApplicationException("oldPredictionFieldNotAllowed", new String[] {formComponentBean.getLabelName()}, commonTree.getLine());
						}
					}
				}
				
				// Type 1 fields need supporting fields whether or not a model id is set.
				if (StringUtils.isEmpty(formComponentBean.getDependentFields())) {
					throw new ApplicationException("supportingFieldEmpty", new String[] { formComponentBean.getLabelName() }, commonTree.getLine());
				}
				
			} else if (formComponentBean.getZiaType().intValue() == 4 && formComponentBean.getModelId() != null) {
				
				if (StringUtils.isEmpty(tagField)) {
					throw new ApplicationException("tagFieldEmpty", new String[] { tagField }, commonTree.getLine());
				}
				
				// The tag field must exist in the chosen model. Its id is stored, not its name.
				OCRField ocrTagField = FormAIUtil.getOCRTagField(formComponentBean.getModelId(), tagField);
				
				if (ocrTagField == null) {
					throw new ApplicationException("tagFieldNotFound", new String[] { tagField, modelName }, commonTree.getLine());
				}
				
				Long tagFieldId = ocrTagField.getFieldID();
				formComponentBean.setTagFieldId(tagFieldId);
				
			} else if (formComponentBean.getZiaType().intValue() == 203) {

				// Each choice is followed by ZC_SEP, the last one too. Two choices X and Y give
				// "XZC_SEPYZC_SEPY" minus the final Y, that is "XZC_SEPYZC_SEP".
				StringBuilder choices = new StringBuilder();

				for (Fields.Sentiment_Choices choice : Fields.Sentiment_Choices.values()) {
					
					choices.append(choice.toString());
					choices.append("ZC_SEP");
				}
				
				((RelatedFormComponentBean) formComponentBean).setChoices(choices.toString());
			}
			
			((DelugeFormComponentBean) formComponentBean).setLazyComponent(true);
			
		} else {
			throw new ApplicationException("AIFieldValueEmpty", new String[] { "Base Field", formComponentBean.getLabelName() }, commonTree.getLine());
		}
	}
	
	/**
	 * Loads the initial attributes first; the loop then skips them. Country rules are checked only
	 * after every attribute is read.
	 */
	private PhoneNumberComponentBean validatePhoneNumberField(PhoneNumberComponentBean phoneNumberCompBean) throws ApplicationException, PopulateException, IllegalAccessException,
	IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {
		
		
		CommonTree fieldTree = (CommonTree) (phoneNumberCompBean.getFormCompTree());
		
		loadInitialFieldAtr(fieldTree, phoneNumberCompBean);
		
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			
			int attrType = fieldAttr.getType();
			
			if(isInitialFieldAttr(attrType)) {
				continue;
			}
			
			CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
			
			if (isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, phoneNumberCompBean);
			} 
			else if (attrType == 49) {
				
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer) attributeEntity.get("LINE_NUM");
				
				// Property lookup lowercases the label, but the specific labels below are matched
				// case-sensitively.
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if (field != null && field.getDataType() != null) {
					setFieldProperty(phoneNumberCompBean, attributeEntity, field);
				} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, phoneNumberCompBean);
				} else if (label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTCOUNTRY.getLabel())) {
					phoneNumberCompBean.setDefaultCountry(removeQuotes(String.valueOf(value)));
				} else if (label.equals(AppSyntax.FIELD_PROPERTY.ALLOWEDCOUNTRIES.getLabel())) {
					// Items are unquoted and joined with commas, so "IN" and "US" give IN,US. An
					// empty list leaves the previous value unchanged.
					CommonTree labelCntntTree = (CommonTree) fieldAttr.getChild(1);
					CommonTree fieldAttrVal = (CommonTree) labelCntntTree.getChild(0);
					List<CommonTree> values = fieldAttrVal.getChildren();
					List<String> ccodes = new ArrayList<String>();
					for(CommonTree tree:values){
						ccodes.add(removeQuotes(tree.getText()));
					}
				 if(ccodes.size() > 0){
						phoneNumberCompBean.setAllowedCountries(StringUtils.join(ccodes,","));	
					}
				} else if (label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
					// Same list handling as allowed countries. An empty list keeps the earlier
					// initial value.
					CommonTree labelCntntTree = (CommonTree) fieldAttr.getChild(1);
					CommonTree fieldAttrVal = (CommonTree) labelCntntTree.getChild(0);
					List<CommonTree> values = fieldAttrVal.getChildren();
					List<String> ccodes = new ArrayList<String>();
					for(CommonTree tree:values){
						ccodes.add(removeQuotes(tree.getText()));
					}
				 if(ccodes.size() > 0){
						phoneNumberCompBean.setInitialValue(StringUtils.join(ccodes,","));	
					}
				 }
				 else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, phoneNumberCompBean.getLabelName() }, lineNum);
				}

			} else {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { fieldAttr.getText(), "text", phoneNumberCompBean.getLabelName() }, fieldTree.getLine());
			}
		}
		
		List<String> countryCodes = Arrays.asList(Fields.COUNTRY_CODES);
		List<String> countriesList = phoneNumberCompBean.getAllowedCountriesList();
		
		// A null default or a null allowed list skips the matching check.
		if (phoneNumberCompBean.getDefaultCountry() != null && !countryCodes.contains(phoneNumberCompBean.getDefaultCountry())) {
			throw new ApplicationException("invalidCountryCode", new String[] { "defaultcountry", phoneNumberCompBean.getLabelName() }, fieldTree.getLine());
		}
		
		if (countriesList != null && !countryCodes.containsAll(countriesList)) {
			throw new ApplicationException("invalidCountryCode", new String[] { "allowedcountries", phoneNumberCompBean.getLabelName() }, fieldTree.getLine());
		}

		// When both are given, the default country must be one of the allowed countries.
		if(phoneNumberCompBean.getDefaultCountry()!=null && (countriesList!= null && !countriesList.contains(phoneNumberCompBean.getDefaultCountry()))){
			throw new ApplicationException("fieldValuesNotSupported", new String[] { "defaultcountry","allowedcountries", phoneNumberCompBean.getLabelName() }, fieldTree.getLine());
		}
		
		return phoneNumberCompBean;
	}
	
	
	

	/**
	 * Reads a number or currency field's attributes into the bean. Throws on unsupported
	 * properties or values.
	 */
	public NumberComponentBean validateCurrencyField(NumberComponentBean numCompBean) throws ApplicationException, PopulateException, IllegalAccessException,
	IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		
		CommonTree fieldTree = (CommonTree) (numCompBean.getFormCompTree());
		FormBean formBean = numCompBean.getFormBean();
		
		// A component the form does not hold yet starts as NUMBER. Initial value or decimal place
		// may change this later.
		if (!formBean.hasFormComponent(numCompBean.getLabelName())) {
			numCompBean.setDisplayType("NUMBER");
		}
		
		loadInitialFieldAtr(fieldTree, numCompBean);
		
		// Computed before the loop so Zia restrictions apply however the attributes are ordered.
		Boolean isZia = (fieldTree.getFirstChildWithType(449) != null ? Boolean.TRUE : Boolean.FALSE);
		// Default set before the loop so a maxchar attribute can override it.
		numCompBean.setMaxLength(10);
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			
			int attrType = fieldAttr.getType();
			
			CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
			
			if(isInitialFieldAttr(attrType)) {
				continue;
			}
			if (attrType == 449) {
				validateZiaAttribute(numCompBean, (CommonTree) fieldTree.getFirstChildWithType(449));
			} 
			else if (attrType == 50) {
				String currencyStr = fieldAttr.getChild(0).getText();
		
				// "SDD" is only remapped outside the App IDE. In the IDE it is kept as written.
				if(currencyStr.equals("SDD") && !(((DelugeAppBean) symTable).isFromAppIDE())){
					
					// Sudanese Dinar ('SDD') is mapped to Sudanese Pound.
					
					currencyStr = ZCDBFormField.CurrencyTypes.SUDANESE_POUND.getScriptValue();
				}
				
				if(isZia && currencyStr.equals("currency")){
					currencyStr = ZCDBFormField.CurrencyTypes.US_DOLLAR.getScriptValue();
					// Old prediction fields without a currency code fall back to US dollar.
					logger.log(Level.SEVERE, "OLD_PREDICTION_CURRENCY fieldName:{0}", new Object[]{numCompBean.getLabelName()});
				}
				
				numCompBean.setCurrencyType(ZCDBFormField.CurrencyTypes.fromScriptValue(currencyStr).getIntValue());
			} else if (isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, numCompBean);
			} else if (attrType == 49) {
				
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer) attributeEntity.get("LINE_NUM");
				
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				
				// Zia-restricted labels on a Zia field are skipped silently, not rejected.
				if (!(isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label))) {
					if (label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTVALUE.getLabel()) || label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
						
						// Only lexer types 699, 717 and 700 are accepted. Type 700 also switches
						// the display to CURRENCY.
						if(contentLexerType != 699 && contentLexerType != 717 && contentLexerType != 700) {
							throw new ApplicationException("notSupportedValueForProp", new String[] {"Initial", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), numCompBean.getLabelName()}, fieldTree.getLine());
						}
						numCompBean.setInitialValue(value.toString());
						
						if(contentLexerType == 700) {
							numCompBean.setDisplayType("CURRENCY");
						}
						
					} else if (field != null && field.getDataType() != null) {
						setFieldProperty(numCompBean, attributeEntity, field);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						validateCommonFields(attributeEntity, numCompBean);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
						validateMobileFields(attributeEntity, numCompBean);
					} else if (label.equals(AppSyntax.FIELD_PROPERTY.DECIMALPLACE.getLabel())) {
						if(contentLexerType != 699) {
							throw new ApplicationException("notSupportedValueForProp", new String[] {"decimal place", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()), numCompBean.getLabelName()}, lineNum);
						}
						// Values outside the int range make parseInt throw NumberFormatException.
						// Negatives are rejected below.
						int decimalLength = Integer.parseInt(value.toString());
						
						if (decimalLength < 0) {
							throw new ApplicationException("positiveValue", new String[] { label, numCompBean.getLabelName() }, fieldTree.getLine());
						}
						numCompBean.setDecimalLength(decimalLength);
						// Display type follows whichever of a type 700 initial value and decimal
						// place comes last in the tree, since both set it.
						numCompBean.setDisplayType("DECIMAL");
					} else if (label.equals(AppSyntax.FIELD_PROPERTY.FORMAT.getLabel())) {
						
                        try {
                             // Any failure to map the format is reported with the valid script
                             // values listed in braces, such as {a,b}.
                             numCompBean.setFormat(FormFieldPropertiesUtil.SeparatorFormats.getFormatTypeFromScriptValue(value.toString()));
                        } catch(Exception e) {
                               SortedMap<Integer, String> validValues = FormFieldPropertiesUtil.SeparatorFormats.getSeparatorFormatScriptValueMap();
                     	   throw new ApplicationException("invalidFormatType", new String[] {"format", numCompBean.getLabelName(), "{" + StringUtils.join(validValues.values(), ',') + "}"}, lineNum);
                        }
					} 
					else {
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, numCompBean.getLabelName() }, lineNum);
					}
					// MAXCHAR has already been stored by setFieldProperty above, so its range is
					// checked here. Negative values fail. Values above 16 fail in the App IDE and
					// are clamped elsewhere, so 20 becomes 16.
					if (label.equals(AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel())) {
						if (numCompBean.getMaxLength() < 0) {
							throw new ApplicationException("positiveValue", new String[] { label, numCompBean.getLabelName() }, fieldTree.getLine());
						}
						if(numCompBean.getMaxLength() > 16) {
							if(((DelugeAppBean) formBean.getAppBean()).isFromAppIDE()) {
								throw new ApplicationException("invalidMaxChar", new String[] { numCompBean.getLabelName(), String.valueOf(16)}, fieldTree.getLine());
							}
							numCompBean.setMaxLength(16);
						}
					}
				}
			} else {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { fieldAttr.getText(), numCompBean.getLabelName() }, fieldTree.getLine());
			}
		}
		return numCompBean;
	}

    /**
     * This validates a decision box's attributes in tree order and returns the same bean, updated
     * in place. The first failing attribute stops validation with an ApplicationException.
     */
    public DecisionBoxComponentBean validateDecisionField(DecisionBoxComponentBean descCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        CommonTree fieldTree = descCompBean.getFormCompTree();
        // Initial attributes are applied here once; the loop then skips them through
        // isInitialFieldAttr so they are not processed twice.
        loadInitialFieldAtr(fieldTree, descCompBean);
        for (int i = 0; i < fieldTree.getChildCount(); i++) {
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int fieldTypeInt = fieldAttr.getType();
            if (!isInitialFieldAttr(fieldTypeInt)) {
                if (isCommmonFieldAttr(fieldTypeInt)) {
                    validateCommonFields(fieldAttr, descCompBean);
                } else if (fieldTypeInt == 49) {
                    HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                    // The entity must carry LABEL, CONTENTLEXERTYPE and LINE_NUM, because each is
                    // read or unboxed without a null check.
                    String label = attributeEntity.get("LABEL").toString();
                    int contentLexerType = ((Integer) attributeEntity.get("CONTENTLEXERTYPE")).intValue();
                    Object value = attributeEntity.get("LABELCONTENT");
                    int lineNum = ((Integer) attributeEntity.get("LINE_NUM")).intValue();
                    // The lookup uses the lower-cased label, while the equals checks in this
                    // method compare the label as written.
                    AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
                    // Default and initial value both set the checked state through
                    // Boolean.parseBoolean, so any text other than "true", ignoring case, leaves
                    // the box unchecked.
                    if (label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTVALUE.getLabel()) || label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
                        if (value == null || contentLexerType == 646) {
                            descCompBean.setIsChecked(Boolean.parseBoolean(value.toString()));
                        } else {
                            throw new ApplicationException("notSupportedValueForProp", new String[]{"Initial", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()), descCompBean.getLabelName()}, lineNum);
                        }
                    } else if (field == null || field.getDataType() == null || label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTVALUE.getLabel())) {
                        // A property without a typed FIELD_PROPERTY is accepted only as a common
                        // attribute; any other label is rejected with its own line.
                        if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                            validateCommonFields(attributeEntity, descCompBean);
                        } else {
                            throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, descCompBean.getLabelName()}, lineNum);
                        }
                    } else {
                        setFieldProperty(descCompBean, attributeEntity, field);
                    }
                }
            }
        }
        return descCompBean;
    }


    /**
     * Text comes either from a type-523 attribute or from the value property. If both are present,
     * the later one in the tree wins.
     */
    public PlainTextComponentBean validatePlainTextField(PlainTextComponentBean plainTextCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        CommonTree fieldTree = plainTextCompBean.getFormCompTree();
        loadInitialFieldAtr(fieldTree, plainTextCompBean);
        for (int i = 0; i < fieldTree.getChildCount(); i++) {
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int fieldTypeInt = fieldAttr.getType();
            // This may be null for an attribute with no children, and only the type-523 branch
            // dereferences it.
            CommonTree fieldAttrVal = (CommonTree) fieldAttr.getChild(0);
            if (!isInitialFieldAttr(fieldTypeInt)) {
                if (fieldTypeInt == 523) {
                    // Quotes are stripped before escaping. Any escaping failure is logged with its
                    // cause and reported as invalidNotesContent at the attribute's line.
                    String value = removeQuotes(fieldAttrVal.getText());
                    try {
                        value = escpChars(value);
                    } catch (Exception ex) {
                        logger.log(Level.SEVERE, "Exception while escapingChars of PlainTextField.", ex);
                        throw new ApplicationException("invalidNotesContent", fieldAttr.getLine());
                    }
                    plainTextCompBean.setTextValue(value);
                } else if (isCommmonFieldAttr(fieldTypeInt)) {
                    validateCommonFields(fieldAttr, plainTextCompBean);
                } else if (fieldTypeInt == 49) {
                    HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                    String label = attributeEntity.get("LABEL").toString();
                    int contentLexerType = ((Integer) attributeEntity.get("CONTENTLEXERTYPE")).intValue();
                    Object value = attributeEntity.get("LABELCONTENT");
                    int lineNum = ((Integer) attributeEntity.get("LINE_NUM")).intValue();
                    AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
                    if (field == null || field.getDataType() == null) {
                        if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                            validateCommonFields(attributeEntity, plainTextCompBean);
                        } else if (label.equals(AppSyntax.FIELD_PROPERTY.VALUE.getLabel())) {
                            // Only content of lexer type 756 is accepted for the value property.
                            if (value != null && contentLexerType != 756) {
                                throw new ApplicationException("notSupportedValueForProp", new String[]{"value", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), plainTextCompBean.getLabelName()}, lineNum);
                            }
                            try {
                                String escapedValue = escpChars(removeQuotes(value.toString()));
                                // Literal backslash-n sequences in the script become real line
                                // breaks using the platform separator, for example "a\nb" becomes
                                // two lines. This is done after escaping so the inserted separator
                                // is not itself escaped.
                                value = escapedValue.replace("\\n", System.getProperty("line.separator"));
                            } catch (Exception ex) {
                                throw new ApplicationException("invalidNotesContent", lineNum);
                            }
                            plainTextCompBean.setTextValue(value.toString());
                        } else {
                            throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, plainTextCompBean.getLabelName()}, lineNum);
                        }
                    } else {
                        setFieldProperty(plainTextCompBean, attributeEntity, field);
                    }
                } else {
                    ZCDBFormField.ComponentType.fromValue(plainTextCompBean.getComponentType().intValue()).getStringValue();
                    throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), plainTextCompBean.getLabelName()}, fieldTree.getLine());
                }
            }
        }
        // A plain text field always ends with non-null text; with no content given, it is "".
        if (plainTextCompBean.getTextValue() == null) {
            plainTextCompBean.setTextValue("");
        }
        return plainTextCompBean;
    }


    /**
     * This validates a single-line field, returning the same bean. Defaults of 255 characters and
     * width 200 apply unless the script overrides them.
     */
    public FormComponentBean validateTextField(SingleLineComponentBean textCompBean) throws ApplicationException, PopulateException, NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        CommonTree fieldTree = textCompBean.getFormCompTree();
        loadInitialFieldAtr(fieldTree, textCompBean);
        // isZia is computed once, before the loop, so a type-449 child anywhere in the tree
        // suppresses Zia-restricted properties, even those listed before it.
        Boolean isZia = fieldTree.getFirstChildWithType(449) != null;
        // This relies on loadInitialFieldAtr having already set uniqueness. Only non-unique fields
        // have their default value reset to empty.
        if (!textCompBean.getIsUnique()) {
            textCompBean.setDefaultValue("");
        }
        // These defaults are set before the loop so that a maxchar or width attribute in the
        // script overrides them.
        textCompBean.setMaxLength(255);
        textCompBean.setTextWidth(200);
        for (int i = 0; i < fieldTree.getChildCount(); i++) {
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int fieldTypeInt = fieldAttr.getType();
            if (fieldTypeInt == 449) {
                // This always passes the first type-449 child, not fieldAttr, so with several such
                // children the first is validated once per occurrence.
                validateZiaAttribute(textCompBean, (CommonTree) fieldTree.getFirstChildWithType(449));
            } else if (!isInitialFieldAttr(fieldTypeInt)) {
                if (isCommmonFieldAttr(fieldTypeInt)) {
                    validateCommonFields(fieldAttr, textCompBean);
                } else if (fieldTypeInt == 49) {
                    HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                    String label = attributeEntity.get("LABEL").toString();
                    Integer contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
                    attributeEntity.get("LABELCONTENT");
                    int lineNum = ((Integer) attributeEntity.get("LINE_NUM")).intValue();
                    AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
                    // When the field is Zia-enabled, Zia-restricted labels are skipped without an
                    // error rather than applied.
                    if (!isZia.booleanValue() || !AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)) {
                        if (field == null || field.getDataType() == null) {
                            if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                                validateCommonFields(attributeEntity, textCompBean);
                            } else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
                                validateMobileFields(attributeEntity, textCompBean);
                            } else {
                                throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, textCompBean.getLabelName()}, lineNum);
                            }
                        } else {
                            setFieldProperty(textCompBean, attributeEntity, field);
                        }
                        // The max-char range is checked after the value has been applied and
                        // allows 0 to MAXCHAR_LIMIT inclusive. The error reports the field's line,
                        // not the attribute's.
                        if (label.equals(AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel()) && (textCompBean.getMaxLength() < 0 || textCompBean.getMaxLength() > FormConstants.MAXCHAR_LIMIT.intValue())) {
                            throw new ApplicationException("invalidMaxChar", new String[]{textCompBean.getLabelName(), FormConstants.MAXCHAR_LIMIT.toString()}, fieldTree.getLine());
                        }
                    }
                } else {
                    // Attribute node types outside the known set are rejected and reported at the
                    // field's line.
                    throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), textCompBean.getLabelName()}, fieldTree.getLine());
                }
            }
        }
        return textCompBean;
    }


    /**
     * This validates an email field, returning the same bean. The default length is 255, and the
     * initial value must be an address or a system-field placeholder.
     */
    public FormComponentBean validateEmailField(EmailComponentBean textCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        CommonTree fieldTree = textCompBean.getFormCompTree();
        loadInitialFieldAtr(fieldTree, textCompBean);
        if (!textCompBean.getIsUnique()) {
            textCompBean.setDefaultValue("");
        }
        textCompBean.setMaxLength(255);
        for (int i = 0; i < fieldTree.getChildCount(); i++) {
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int fieldTypeInt = fieldAttr.getType();
            if (!isInitialFieldAttr(fieldTypeInt)) {
                if (isCommmonFieldAttr(fieldTypeInt)) {
                    validateCommonFields(fieldAttr, textCompBean);
                } else if (fieldTypeInt == 49) {
                    HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                    String label = attributeEntity.get("LABEL").toString();
                    ((Integer) attributeEntity.get("CONTENTLEXERTYPE")).intValue();
                    Object value = attributeEntity.get("LABELCONTENT");
                    int lineNum = ((Integer) attributeEntity.get("LINE_NUM")).intValue();
                    AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
                    // The initial value must be a valid email address or a system-field
                    // placeholder that PopulationUtil accepts for type 4. The check runs before
                    // the property is applied; the value still goes through the dispatch below.
                    if (label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
                        String emailAddr = removeQuotesAndEscapeChars(value.toString());
                        if (!CommonUtil.isValidEmailAddress(emailAddr) && !PopulationUtil.isInitialValSystemField(emailAddr, 4)) {
                            throw new ApplicationException("invalidEmail", lineNum);
                        }
                    }
                    if (field == null || field.getDataType() == null) {
                        if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                            validateCommonFields(attributeEntity, textCompBean);
                        } else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
                            validateMobileFields(attributeEntity, textCompBean);
                        } else {
                            throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, textCompBean.getLabelName()}, lineNum);
                        }
                    } else {
                        setFieldProperty(textCompBean, attributeEntity, field);
                    }
                    // Only negative lengths are rejected here; unlike the text field, there is no
                    // upper bound.
                    if (label.equals(AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel()) && textCompBean.getMaxLength() < 0) {
                        throw new ApplicationException("positiveValue", new String[]{label, textCompBean.getLabelName()}, fieldTree.getLine());
                    }
                } else {
                    throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), textCompBean.getLabelName()}, fieldTree.getLine());
                }
            }
        }
        return textCompBean;
    }


    /**
     * This validates a number, decimal or percentage field, returning the same bean. Type-specific
     * defaults are applied before the script attributes.
     */
    public NumberComponentBean validateNumberField(NumberComponentBean numCompBean) throws Exception {
        String fieldType;
        CommonTree fieldTree = numCompBean.getFormCompTree();
        FormBean formBean = numCompBean.getFormBean();
        // Integration forms take the type from module metadata on update and from the datasource
        // field type on create, not from the script.
        if (formBean.getIsThirdPartyForm()) {
            if (formBean.isUpdate()) {
                fieldType = ModuleUtil.getTypeStringForIntegrationFormField(numCompBean);
            } else {
                fieldType = ZCDBFormField.ComponentType.fromValue(numCompBean.getDatasourceFieldType()).getStringValue();
            }
        } else {
            // For non-integration forms the tree must contain a type-50 child that itself has a
            // child; its text becomes the field type, compared without regard to case.
            fieldType = fieldTree.getFirstChildWithType(50).getChild(0).getText();
        }
        loadInitialFieldAtr(fieldTree, numCompBean);
        Boolean isZia = fieldTree.getFirstChildWithType(449) != null;
        int compType = numCompBean.getComponentType().intValue();
        ZCDBFormField.ComponentType.fromValue(compType).getStringValue();
        boolean isPercentField = false;
        // The decimal length is reset to 0 for every type except PERCENTAGE, which keeps the value
        // loaded earlier. For example, NUMBER gets 0 places, DECIMAL gets 0 and then 2, and
        // PERCENTAGE keeps whatever loadInitialFieldAtr set.
        if (!fieldType.toUpperCase().equals("PERCENTAGE")) {
            numCompBean.setDecimalLength(0);
        } else {
            isPercentField = true;
        }
        if (fieldType.toUpperCase().equals("NUMBER")) {
            numCompBean.setDisplayType(fieldType.toUpperCase());
        }
        if (fieldType.toUpperCase().equals("DECIMAL")) {
            numCompBean.setDisplayType(fieldType.toUpperCase());
            numCompBean.setDecimalLength(2);
        }
        // The default length is set before the loop so a maxchar attribute can replace it; the
        // check below then bounds that value.
        numCompBean.setMaxLength(10);
        for (int i = 0; i < fieldTree.getChildCount(); i++) {
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int fieldTypeInt = fieldAttr.getType();
            CommonTree fieldValAttr = (CommonTree) fieldAttr.getChild(0);
            if (fieldTypeInt == 449) {
                validateZiaAttribute(numCompBean, (CommonTree) fieldTree.getFirstChildWithType(449));
            } else if (!isInitialFieldAttr(fieldTypeInt)) {
                if (isCommmonFieldAttr(fieldTypeInt)) {
                    validateCommonFields(fieldAttr, numCompBean);
                } else if (fieldTypeInt == 49) {
                    HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                    String label = attributeEntity.get("LABEL").toString();
                    int contentLexerType = ((Integer) attributeEntity.get("CONTENTLEXERTYPE")).intValue();
                    Object value = attributeEntity.get("LABELCONTENT");
                    int lineNum = ((Integer) attributeEntity.get("LINE_NUM")).intValue();
                    AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
                    if (!isZia.booleanValue() || !AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)) {
                        if (label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTVALUE.getLabel()) || label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
                            // Initial and default values accept only content of lexer type 699 or
                            // 700. They are stored as the literal text, without conversion.
                            if (!(contentLexerType == 699 || contentLexerType == 700)) {
                                throw new ApplicationException("notSupportedValueForProp", new String[]{label, (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()), numCompBean.getLinkName()}, lineNum);
                            }
                            numCompBean.setInitialValue(value.toString());
                        } else if (field != null && field.getDataType() != null) {
                            setFieldProperty(numCompBean, attributeEntity, field);
                        } else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                            validateCommonFields(attributeEntity, numCompBean);
                        } else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
                            validateMobileFields(attributeEntity, numCompBean);
                        } else if (label.equals(AppSyntax.FIELD_PROPERTY.DECIMALPLACE.getLabel())) {
                            if (!fieldType.toLowerCase().equals("decimal") && !fieldType.toLowerCase().equals("percentage")) {
                                throw new ApplicationException("propNotSupportedFieldTypes", new String[]{"decimalplace", fieldType.toLowerCase(), numCompBean.getLabelName()}, lineNum);
                            }
                            if (contentLexerType != 699) {
                                throw new ApplicationException("notSupportedValueForProp", new String[]{"decimalplace", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()), numCompBean.getLinkName()}, lineNum);
                            }
                            // Content outside int range makes parseInt throw
                            // NumberFormatException, which passes through as the method's
                            // Exception.
                            int newDecimalLength = Integer.parseInt(value.toString());
                            if (newDecimalLength < 0) {
                                throw new ApplicationException("positiveValue", new String[]{label, numCompBean.getLabelName()}, fieldTree.getLine());
                            }
                            numCompBean.setDisplayType("DECIMAL");
                            numCompBean.setDecimalLength(newDecimalLength);
                        } else if (!isPercentField && label.equals(AppSyntax.FIELD_PROPERTY.FORMAT.getLabel())) {
                            try {
                                numCompBean.setFormat(FormFieldPropertiesUtil.SeparatorFormats.getFormatTypeFromScriptValue(value.toString()));
                            } catch (Exception e) {
                                SortedMap<Integer, String> validValues = FormFieldPropertiesUtil.SeparatorFormats.getSeparatorFormatScriptValueMap();
                                // The error lists every accepted script value, comma-joined inside
                                // braces, for example "{a,b}".
                                throw new ApplicationException("invalidFormatType", new String[]{"format", numCompBean.getLabelName(), "{" + StringUtils.join(validValues.values(), ',') + "}"}, lineNum);
                            }
                        } else {
                            throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, numCompBean.getLabelName()}, lineNum);
                        }
                        // This runs after whichever branch applied maxchar, so the limit is
                        // checked against the value as stored.
                        if (label.equals(AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel())) {
                            if (numCompBean.getMaxLength() < 0) {
                                throw new ApplicationException("positiveValue", new String[]{label, numCompBean.getLabelName()}, fieldTree.getLine());
                            }
                            // Decimal-like types allow fewer digits than whole-number types
                            Integer allowedMaxLength = fieldType.toLowerCase().equals("decimal") || fieldType.toLowerCase().equals("percentage") ? 16 : 19;
                            if (numCompBean.getMaxLength() > allowedMaxLength.intValue()) {
                                // The limit is a hard error only from the app IDE. Otherwise an
                                // oversized value is clamped, so 25 on a decimal field becomes 16.
                                // The app bean must be a DelugeAppBean for this cast.
                                if (((DelugeAppBean) formBean.getAppBean()).isFromAppIDE()) {
                                    throw new ApplicationException("invalidMaxChar", new String[]{numCompBean.getLabelName(), allowedMaxLength.toString()}, fieldTree.getLine());
                                }
                                numCompBean.setMaxLength(allowedMaxLength);
                            }
                        }
                    }
                } else {
                    throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), numCompBean.getLabelName()}, fieldTree.getLine());
                }
            }
        }
        return numCompBean;
    }


    /**
     * This validates a signature field. Attribute node types other than common ones and type 49
     * are passed over without error.
     */
    public ImageComponentBean validateSignatureField(ImageComponentBean imgBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {
        CommonTree fieldTree = imgBean.getFormCompTree();
        loadInitialFieldAtr(fieldTree, imgBean);
        for (int i = 0; i < fieldTree.getChildCount(); i++) {
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int fieldTypeInt = fieldAttr.getType();
            if (!isInitialFieldAttr(fieldTypeInt)) {
                if (isCommmonFieldAttr(fieldTypeInt)) {
                    validateCommonFields(fieldAttr, imgBean);
                } else if (fieldTypeInt == 49) {
                    HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                    String label = attributeEntity.get("LABEL").toString();
                    attributeEntity.get("LABELCONTENT");
                    int lineNum = ((Integer) attributeEntity.get("LINE_NUM")).intValue();
                    ((Integer) attributeEntity.get("CONTENTLEXERTYPE")).intValue();
                    AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
                    if (field == null || field.getDataType() == null) {
                        if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                            validateCommonFields(attributeEntity, imgBean);
                        } else {
                            throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, imgBean.getLabelName()}, lineNum);
                        }
                    } else {
                        setFieldProperty(imgBean, attributeEntity, field);
                    }
                }
            }
        }
        return imgBean;
    }

	/**
	 * Validate the image field
	 */
	public ImageComponentBean validateImageField(ImageComponentBean imgBean)  throws ApplicationException,
	        PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException,
	        NoSuchMethodException {
		CommonTree fieldTree = imgBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, imgBean);
		for(int i=0; i < fieldTree.getChildCount();i++)	{
		    CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
		  	int attrType = fieldAttr.getType();
			CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
		  	if(isInitialFieldAttr(attrType)){
		  		continue;
		  	}
		  	else if(attrType == 620)	{
		  		// Each required flag is set true when a child of that type is present and false
		  		// when it is absent.
		  		CommonTree altText=(CommonTree)fieldAttr.getFirstChildWithType(536);
		  		imgBean.setAltRequired(altText!=null);
		  		CommonTree link=(CommonTree)fieldAttr.getFirstChildWithType(427);
		  		imgBean.setLinkRequired(link!=null);
		  		CommonTree title=(CommonTree)fieldAttr.getFirstChildWithType(492);
		  		imgBean.setTitleRequired(title!=null);
		  		CommonTree target=(CommonTree)fieldAttr.getFirstChildWithType(667);
		  		imgBean.setTargetRequired(target!=null);
            } else if (attrType == 660) {
                // allowed sources as bit flags: 1 public url, 2 file, 4 camera; file when none is given
                int type = 0;
                // Sources are OR-ed, so order and duplicates do not matter. For example, "file"
                // and "camera" give 2 | 4 = 6, and listing "file" twice still gives 2.
                for (int sourceInd = 0; sourceInd < fieldAttr.getChildCount(); sourceInd++) {
                    String source = fieldAttr.getChild(sourceInd).getText();
                    source = source.toUpperCase();
                    type = source.equalsIgnoreCase("public_url") ? type | 1 : type;
                    type = source.equalsIgnoreCase("file") ? type | 2 : type;
                    type = source.equalsIgnoreCase("camera") ? type | 4 : type;
                }
                // No recognised source falls back to file (2).
                if (type == 0) {
                    type = 2;
                }
                imgBean.setImageType(type);
            } else if (attrType == 286) {
				boolean isValidDimension = false;
				StringBuilder aspectRatio = new StringBuilder();
				for (int index = 0; index < fieldAttr.getChildCount(); index++) {
					// Children are joined with no separator. The result is compared
					// case-insensitively with each dimensionMap value, and the first matching key
					// is used.
					aspectRatio.append(fieldAttr.getChild(index).getText());
				}
				String dimension = aspectRatio.toString();
				for (int key : DataModelConstants.dimensionMap.keySet()) {
					if (dimension.equalsIgnoreCase(DataModelConstants.dimensionMap.get(key))) {
						imgBean.setDimension(key);
						isValidDimension = true;
						break;
					}
				}
			// If no dimension matches, the error lists the accepted values from dimensionValues.
			if (!isValidDimension) {
					throw new ApplicationException("invalidFormatType",new String[]{"ASPECT RATIO", imgBean.getLabelName(), DataModelConstants.dimensionValues}, fieldTree.getLine());
				}
			} else if (attrType == 667) {
                // Expects at least two children; the target text is the first two joined by one
                // space.
                String targetType = attrValTree.getText() + " " + fieldAttr.getChild(1).getText();
				imgBean.setTarget(getTargetType(targetType));
			} else if (isCommmonFieldAttr(attrType)) {
		  		validateCommonFields(fieldAttr, imgBean);
		  	}
			else if(attrType == 49){
		  		HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
		  		String label = attributeEntity.get("LABEL").toString();
		  		int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
		  		Object value = attributeEntity.get("LABELCONTENT");
		  		int lineNum = (Integer) attributeEntity.get("LINE_NUM");
		  		AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
		  		// A known property with a data type goes to the generic setter, then common
		  		// labels, then mobile labels. Anything else is rejected.
		  		if (field != null && field.getDataType() != null)
		  		{
		  			setFieldProperty(imgBean, attributeEntity, field);
		  		}

		  		else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label))
		  		{
		  			validateCommonFields(attributeEntity, imgBean);
		  		}
		  		else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label))
		  		{
		  			validateMobileFields(attributeEntity, imgBean);
		  		}
		  		else
		  		{
		  			throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label, imgBean.getLabelName()}, lineNum);
		  		}
		  	} else {
		  		// Any attribute type not handled above is rejected, with the field's line number.
		  		throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{fieldAttr.getText(),imgBean.getLabelName()}, fieldTree.getLine());
			}
		}
		return imgBean;
	}

	/**
	 * Validates a single select or lookup field. It sets component type, display type and max
	 * length first, then maps each attribute onto the bean and throws on unsupported ones.
	 */
	public RelatedFormComponentBean validateSingleSelectComponent(RelatedFormComponentBean singleCompBean, boolean isFromTemplate, boolean isFromDS) throws Exception {
		boolean isSortEnabled = false;
		boolean isNew = false;
		CommonTree fieldTree = singleCompBean.getFormCompTree();
		// Lookup and Zia are detected by a child of that type anywhere in the field tree, before
		// any attribute is read.
		boolean isLookup = fieldTree.getFirstChildWithType(514) != null;
		Boolean isZia = fieldTree.getFirstChildWithType(449) != null;
		// A Zia field, or a newly added non-lookup field, is forced to type 29. Any bean already
		// of type 29 also counts as new.
		if (isZia || (singleCompBean.isAdd() && !isLookup)) {
			singleCompBean.setComponentType(29);
		}
		if (singleCompBean.getComponentType().intValue() == 29) {
			isNew = true;
		}
		String fieldType;
		FormBean formBean = singleCompBean.getFormBean();
		// Third-party forms take the type from the integration field on update, or from the
		// datasource type otherwise. Other forms read it from the first child of the type 50 node.
		if (formBean.getIsThirdPartyForm()) {
                if (formBean.isUpdate()) {
                    fieldType = ModuleUtil.getTypeStringForIntegrationFormField(singleCompBean);
                } else {
                    fieldType = ZCDBFormField.ComponentType.fromValue(singleCompBean.getDatasourceFieldType()).getStringValue();
                }
            } else {
                fieldType = fieldTree.getFirstChildWithType(50).getChild(0).getText();
            }
		loadInitialFieldAtr(fieldTree, singleCompBean);
		singleCompBean.setIsLookup(isLookup);
		// radio buttons use 101 (or 1101 when new), other single selects 100 (or 1100 when new)
		int displayType=1100;
		// Lookup wins over isNew, so a new lookup still gets 100 or 101.
		if (isLookup) {
			displayType = fieldType.toLowerCase().equals("radiobuttons") ? 101 : 100;
		} else if (isNew) {
			displayType = fieldType.toLowerCase().equals("radiobuttons") ? 1101 : 1100;
		} else {
			displayType = fieldType.toLowerCase().equals("radiobuttons") ? 101 : 100;
		}
		singleCompBean.setDisplayType(displayType);
		// Max length is fixed at 255 before the attributes are read.
		singleCompBean.setMaxLength(255);
		for (int attrInd = 0; attrInd < fieldTree.getChildCount(); attrInd++) {
			CommonTree attrTree = (CommonTree) fieldTree.getChild(attrInd);
			int attrType = attrTree.getType();
			if(attrType == 449){
				validateZiaAttribute(singleCompBean,(CommonTree)fieldTree.getFirstChildWithType(449));
			} else if (isInitialFieldAttr(attrType)) {
		  		continue;
		  	} else if (attrType == 51) {
				updateSelectOptions(attrTree, singleCompBean);
			} else if ((displayType == 1101 || displayType == 101) && attrType == 673) {
		  		int noOfColumn = Integer.valueOf(attrTree.getChild(0).getText());
		  		singleCompBean.setLayout(noOfColumn);
		  	} else if (isLookup && isLookupAttribute(attrType)) {
		  		singleCompBean.setSelectType(4);
				validateLookupDetails(attrTree, singleCompBean, isFromTemplate, isFromDS);
		  	} else if (isCommmonFieldAttr(attrType)) {
		  		validateCommonFields(attrTree, singleCompBean);
		  	} else if (attrType == 52) {
		  		updateFieldRenamedChoices(attrTree, singleCompBean);
		  	} else if(attrType == 49 ) {
		  		HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
		  		String label = attributeEntity.get("LABEL").toString();
		  		int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
		  		Object value = attributeEntity.get("LABELCONTENT");
		  		int lineNum = (Integer) attributeEntity.get("LINE_NUM");
		  		AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
		  		String valueStr = removeQuotesAndEscapeChars(value.toString());
		  		// Restricted labels on Zia fields are skipped silently instead of being rejected.
		  		if (isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)) {
		  			continue;
		  		}
		  		if (label.equals(AppSyntax.FIELD_PROPERTY.VALUES.getLabel())) {
		  			// A list content type (11) is required, except that lookups accept any content
		  			// for VALUES.
		  			if (contentLexerType == 11 || isLookup) {
				  		updateSelectOptions((CommonTree) value, singleCompBean);
			  		} else {
					  	throw new ApplicationException("notSupportedValueForProp", new String[] { label, (String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.LIST.getTypeAsString()),singleCompBean.getLabelName() }, lineNum);
				  	}
			  	} else if (label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
			  		if (contentLexerType == 756 ) {
				  		singleCompBean.setDefaultValue(valueStr);
			  		} else {
					  	throw new ApplicationException("notSupportedValueForProp", new String[] { label, (String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()),singleCompBean.getLinkName() }, lineNum);
				  	}
			  	} else if (field != null && field.getDataType() != null && field.getAllowedLexerType().contains(contentLexerType)) {
			  		setFieldProperty(singleCompBean, attributeEntity, field);
			  	} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, singleCompBean);
				} else if (label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())) {
					if (contentLexerType == 565 ) {
						// Only "asc" or "ascending" enables sorting. Any other string leaves the
						// sort flag unchanged and does not turn it off.
						if(valueStr.toLowerCase().equals("asc") || valueStr.toLowerCase().equals("ascending")){
							singleCompBean.setSortEnabled(true);
						}
					}else{
						throw new PopulateException("notSupportedValueForProp", new String[] { "Sort Order", field.getRegex(),singleCompBean.getLinkName() }, lineNum);
					}
				} else if (label.equals(AppSyntax.FIELD_PROPERTY.OTHERS_OPTION.getLabel())) {
					// Boolean.valueOf is true only for "true" in any case; every other value
					// stores 0.
					boolean othersOpt = Boolean.valueOf(valueStr);
					// Third-party forms may not turn the others option on, but turning it off is
					// accepted.
					if (othersOpt && formBean.getIsThirdPartyForm()) {
						throw new ApplicationException("integfield.immutableproperty", new String[] { singleCompBean.getLinkName(), formBean.getFormLinkName() }, lineNum);
					}
					int othersOption = othersOpt ? 1 : 0;
					singleCompBean.setOthersOption(othersOption);
				} else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, singleCompBean.getLabelName() }, lineNum);
				}
			} else {
				String componentType = ZCDBFormField.ComponentType.fromValue(singleCompBean.getComponentType().intValue()).getStringValue();
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[] { attrTree.getText(), singleCompBean.getLabelName() }, fieldTree.getLine());
		  	}
		}
		return singleCompBean;
	}

	/**
	 * Validate the script component
	 */
	public ScriptComponentBean validateScriptComponent(ScriptComponentBean scriptCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {
		boolean isFormulaFlag = false;
	  	CommonTree fieldTree = scriptCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, scriptCompBean);
		CommonTree valueTree = (CommonTree) fieldTree.getFirstChildWithType(523);
		// Lazy marking happens before any attribute is read and does not depend on the attributes.
		if(isNewPopulation){
			scriptCompBean.setLazyComponent(true);
		}
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
	    	CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			// Attributes that are neither initial nor type 49 are ignored here. The image
			// validator rejects them instead.
			if (isInitialFieldAttr(attrType)) {
				continue;
			}else if(attrType == 49){
		  		HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
		  		String label = attributeEntity.get("LABEL").toString();
		  		int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
		  		Object value = attributeEntity.get("LABELCONTENT");
		  		int lineNum = (Integer) attributeEntity.get("LINE_NUM");
		  		AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
		  		if (field != null && field.getDataType() != null) {
		  			setFieldProperty(scriptCompBean, attributeEntity, field);
		  		} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
		  			validateCommonFields(attributeEntity, scriptCompBean);
		  		} else if (label.equals(AppSyntax.FIELD_PROPERTY.VALUE.getLabel())) {
		  			// A VALUE attribute is required; if none is seen, the check after the loop
		  			// throws formulaNoExprError. If VALUE appears twice, the last one wins.
		  			isFormulaFlag = true;
					// The string form and the wrapped workflow tree are both stored. The tree
					// assigns the expression to the field named by the label.
					scriptCompBean.setFormulaExpression(((CommonTree) value).toStringTree());
					CommonTree exprTree = getFormulaExpr(scriptCompBean.getLabelName(), (CommonTree) value);
					scriptCompBean.setFormulaExpressionTree(exprTree);
					
				} else if(label.equals(AppSyntax.FIELD_PROPERTY.FORMAT.getLabel()) && value != null) {
						// The format must be a key of the property-1 map after lower-casing. The
						// error lists all allowed keys joined by commas.
						LinkedHashMap<String, String> mappingValueVSdisplayName = FormFieldPropertiesUtil.FieldProperty.getMapFromProperty(1);
						String val = removeQuotesAndEscapeChars(value.toString()).toLowerCase();
						if(!mappingValueVSdisplayName.containsKey(val)){
							throw new ApplicationException("invalidFormatType",new String[]{"format", scriptCompBean.getLabelName(), "{"+ StringUtils.join(mappingValueVSdisplayName.keySet(), ',')+"}"}, lineNum);
						}
			  		scriptCompBean.setFormulaDisplayType(val);
				} else {
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label, scriptCompBean.getLabelName()}, lineNum);
				}
			}
		}
		if(!isFormulaFlag){
			throw new ApplicationException("formulaNoExprError", fieldTree.getLine());
		}
		return scriptCompBean;
	}

	/**
	 * Wraps the value tree in a workflow statement that assigns it to the field.
	 */
	private CommonTree getFormulaExpr(String fieldName, CommonTree valueTree) {
		CommonTree workflowTree = new CommonTree(new CommonToken(4, "WORKFLOW"));
		CommonTree statementTree = new CommonTree(new CommonToken(7, "STATEMENT"));
		CommonTree assignmentTree = new CommonTree(new CommonToken(698, "="));
		assignmentTree.addChild(new CommonTree(new CommonToken(758, fieldName)));
		// The same valueTree node becomes the right-hand side; it is not copied. The result is
		// WORKFLOW > STATEMENT > (= fieldName valueTree).
		assignmentTree.addChild(valueTree);
		statementTree.addChild(assignmentTree);
		workflowTree.addChild(statementTree);
		return workflowTree;
	}

	/**
	 * Validate the video field
	 */
	private VideoComponentBean validateVideoField(VideoComponentBean videoCompBean) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = videoCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, videoCompBean);
		for(int i=0; i < fieldTree.getChildCount();i++)	{
		    CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
		  	// Non-initial attributes that are neither common nor type 49 are ignored without
		  	// error.
		  	if(isInitialFieldAttr(attrType)){
		  		continue;
		  	}else if(isCommmonFieldAttr(attrType)){
		  		validateCommonFields(fieldAttr, videoCompBean);
		  	} else {
		  		if(attrType == 49){
			  		HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
			  		String label = attributeEntity.get("LABEL").toString();
			  		int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
			  		Object value = attributeEntity.get("LABELCONTENT");
			  		int lineNum = (Integer) attributeEntity.get("LINE_NUM");
			  		AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
			  		String valueStr = String.valueOf(value);
			  		if (field != null && field.getDataType() != null) {
			  			setFieldProperty(videoCompBean, attributeEntity, field);
			  		} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						validateCommonFields(attributeEntity, videoCompBean);
					} else {
						throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label, videoCompBean.getLabelName()}, lineNum);
					}
				}
		  	}
		}

		return videoCompBean;
	}

	/**
	 * Validate the audio field
	 */
	private AudioComponentBean validateAudioField(AudioComponentBean audioCompBean) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
	  	CommonTree fieldTree = audioCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, audioCompBean);
		for(int i=0; i < fieldTree.getChildCount();i++)	{
		    CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
		  	// As in the video validator, unmatched attribute types are ignored without error.
		  	if(isInitialFieldAttr(attrType)){
		  		continue;
		  	}else if(isCommmonFieldAttr(attrType)){
		  		validateCommonFields(fieldAttr, audioCompBean);
		  	}else {
		  		if(attrType == 49){
			  		HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
			  		String label = attributeEntity.get("LABEL").toString();
			  		int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
			  		Object value = attributeEntity.get("LABELCONTENT");
			  		int lineNum = (Integer) attributeEntity.get("LINE_NUM");
			  		AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
			  		String valueStr = String.valueOf(value);
			  		if (field != null && field.getDataType() != null) {
			  			setFieldProperty(audioCompBean, attributeEntity, field);
			  		} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						validateCommonFields(attributeEntity, audioCompBean);
					} else {
						throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label, audioCompBean.getLabelName()}, lineNum);
					}
				}
		  	}
		}
		return audioCompBean;
	}


	/**
	 * Validate the integration component
	 */
	private IntegrationComponentBean validateIntegrationComponent(IntegrationComponentBean integCompBean) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = integCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, integCompBean);
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if (isInitialFieldAttr(attrType)) {
				continue;
			} else if (isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, integCompBean);
			} else if (attrType == 49) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer) attributeEntity.get("LINE_NUM");
				String valueStr = String.valueOf(value);
				// integration properties are looked up with an "INTEG" prefix and a string value
				if (Arrays.asList(new String[]{"CONNECTION", "MODULE", "SERVICE", "FIELD", "PORTAL"}).contains(label)) {
					label = "INTEG" + label;
					// Only the map entry is forced to 756; the local contentLexerType keeps the
					// parsed type, so the sort order check below still tests the original type.
					attributeEntity.put("CONTENTLEXERTYPE", 756);
				}
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if (label.equals(AppSyntax.FIELD_PROPERTY.INTEG_CONNECTION.getLabel())) {
					// the connection is not applied here
				} else if (label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())) {
					if (contentLexerType == 565 ) {
						if(valueStr.toLowerCase().equals("asc") || valueStr.toLowerCase().equals("ascending")){
							integCompBean.setSortEnabled(true);
						}
					}else{
						throw new PopulateException("notSupportedValueForProp", new String[] { "Sort Order", field.getRegex(),integCompBean.getLinkName() }, lineNum);
					}
				} else if (field == AppSyntax.FIELD_PROPERTY.DATASOURCE) {
					integCompBean.setDataSourceLinkName(removeQuotesAndEscapeChars(valueStr));
				}
				else if (field != null && field.getDataType() != null) {
					setFieldProperty(integCompBean, attributeEntity, field);
				} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, integCompBean);
				} else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, integCompBean.getLabelName() }, lineNum);
				}
			}
			else if (attrType == 493) {
				((RelatedFormComponentBean)integCompBean).setDisplayFormatTree((CommonTree)fieldAttr.getChild(0));
			}

		}
		return integCompBean;
	}

	public ExternalComponentBean validateExternalComponent(ExternalComponentBean externalCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {//No I18N
		CommonTree fieldTree = externalCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, externalCompBean);
		// Assumes a child of type 50 with its own first child; the type text is then compared
		// case-insensitively.
		String fieldType = fieldTree.getFirstChildWithType(50).getChild(0).getText();
		if(fieldType.toLowerCase().equals("ZOHOCRM".toLowerCase()) || fieldType.toLowerCase().equals("SDPOD".toLowerCase())) {
			externalCompBean.setExternalService(ZohoIntegrationUtil.getServieInteger(fieldType));
		}
		else if (fieldType.toLowerCase().equals("picklist")) {
			externalCompBean.setIntegratedComp(true);
			CommonTree valuesTree = (CommonTree)fieldTree.getFirstChildWithType(514);
			if(valuesTree != null) {
				CommonTree valTree = (CommonTree) valuesTree.getChild(0);
				int valTreeType = valTree.getType();
				if(valTreeType == 189) {
					CommonTree lookupDet = (CommonTree) valTree.getChild(0);
					externalCompBean.setReferenceField(lookupDet.getChild(1).getText());
				}
			}
			CommonTree displayFormat = (CommonTree)fieldTree.getFirstChildWithType(493);
			if(displayFormat != null) {
				externalCompBean.setDisplayFields(displayFormat.getChild(0).getChild(0).getText());
			}
		}
		// Cleared by the first service or module attribute. A module attribute seen after that is
		// parsed at once rather than deferred.
		boolean isFirstTimeInModule=true;
		for(int i = 0 ; i < fieldTree.getChildCount() ; i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if(isInitialFieldAttr(attrType)) {
				continue;
			}
			else if(isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, externalCompBean);
			}
			else if(attrType == 49) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString(); //No I18N
				int contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT"); //No I18N
				String valueStr = removeQuotesAndEscapeChars(value.toString());
				int lineNum = (Integer)attributeEntity.get("LINE_NUM"); //No I18N
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if (field!=null && field.getDataType() != null) {
					setFieldProperty(externalCompBean, attributeEntity, field);
				} else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, externalCompBean);	
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.SERVICE.getLabel()) && fieldType.toLowerCase().equals("picklist")) {
					// -1 means the value names no known service; the service set earlier, if any,
					// is kept.
					if(ZohoIntegrationUtil.getServieInteger(valueStr) != -1) {
						externalCompBean.setExternalService(ZohoIntegrationUtil.getServieInteger(valueStr));
					}
					isFirstTimeInModule = false;
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())) {
					if(contentLexerType == 565) {
						String sortType = value.toString();
						// Only "asc" or "ascending" (any case) enables sorting; other values leave
						// the flag as it was.
						if (sortType.toLowerCase().equals("asc") || sortType.toLowerCase().equals("ascending")) { 
							externalCompBean.setSortEnabled(true);
						}
					}					
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.MODULE.getLabel())) {
					// The first module attribute is moved to the end of the tree so it is read after the service
					if(isFirstTimeInModule) {
						// Appending puts this attribute after every service attribute. The loop
						// re-reads getChildCount(), so it is visited again and, with the flag now
						// false, parsed then.
						fieldTree.addChild(fieldAttr);
						isFirstTimeInModule = false;
					}
					else {
						try {
							// An unknown module name throws here, and the catch below reports it.
							AppSyntax.CRM_MODULES.valueOf(valueStr.toUpperCase());
							String moduleName = valueStr;
							int moduleOpr = ZohoIntegrationUtil.getModuleOperator(externalCompBean.getExternalService(), moduleName);
							// For service 2 the operator is always 19, whatever the lookup
							// returned.
							moduleOpr = externalCompBean.getExternalService()==2 ? 19 : moduleOpr;
							externalCompBean.setExternalModule(moduleOpr);
							externalCompBean.setExternalField(moduleOpr);
							if(moduleName.equalsIgnoreCase("users") && externalCompBean.getExternalService() != 3) {
								try {
									addExternalRelCompBean(symTable.getOwnerZUID(), externalCompBean);
								} catch (Exception e) {
									//No I18N
									throw new ApplicationException("user field can be added as external component");
								}
							}
						} catch(Exception e) {
							// Every failure in the module block ends here, including the
							// user-field error above, so it is reported as an unsupported Module.
							throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{"Module",externalCompBean.getLabelName()}, lineNum);
						}
					}
				}
				else {
					// An unrecognised label is rejected with the field's line, not the
					// attribute's.
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label,externalCompBean.getLabelName()}, fieldTree.getLine());
				}
			}
		}
		return externalCompBean;
	}

	/**
	 * Fills a multi-select, checkbox or grid field bean from its parse tree and returns the same
	 * bean. A grid field becomes an inline subform, and each nested field definition is validated
	 * into that subform's form bean.
	 */
	public RelatedFormComponentBean validateMultiSelectComponent(
			RelatedFormComponentBean multiCompBean, boolean isCustomParsing,
			boolean isFromTemplate, boolean isFromDS) throws Exception {
		CommonTree fieldTree = multiCompBean.getFormCompTree();
		FormBean formBean = multiCompBean.getFormBean();
		String fieldType;
		if (formBean.getIsThirdPartyForm()) {
			if (formBean.isUpdate()) {
				fieldType = ModuleUtil
						.getTypeStringForIntegrationFormField(multiCompBean);
			} else {
				fieldType = ZCDBFormField.ComponentType.fromValue(
						multiCompBean.getDatasourceFieldType()).getStringValue();
			}
		} else {
			fieldType = fieldTree.getFirstChildWithType(50).getChild(0)
					.getText();
		}
		loadInitialFieldAtr(fieldTree, multiCompBean);
		boolean isLookup = fieldTree.getFirstChildWithType(514) != null;
		multiCompBean.setIsLookup(isLookup);
		multiCompBean.setDisplayType(102);
		if (fieldType.toLowerCase().equals("checkboxes")) {
			multiCompBean.setDisplayType(103);
		} else if (fieldType.toLowerCase().equals("grid")) {
			multiCompBean.setDisplayType(99);
			multiCompBean.setSelectType(4);
			multiCompBean.setIsSubForm(true);
			multiCompBean.setWidth(null);
		}

		String refSubFormLinkName = null;
		DelugeFormBean refSubFormBean = null;
		Long formLinkID = null;
		DelugeAppBean delugeAppBean = null;
		if (multiCompBean.isSubForm()) {
			if (multiCompBean.getDisplayType() == 99 && !isLookup) {
				refSubFormLinkName = multiCompBean.getReferenceForm();
				try {
					delugeAppBean = (DelugeAppBean) multiCompBean.getFormBean()
							.getAppBean();
					if (refSubFormLinkName == null) {
						formLinkID = FormPopulationUtil
								.incrementAndGetFormLinkIdFromBean(delugeAppBean);
						refSubFormLinkName = AppScriptUtil
								.generateDelugeFmNameWithAppid(multiCompBean
										.getFormBean().getAppBean().getAppID(),
										"ZC_SUBFORM_" + formLinkID, "form");

						// Keep incrementing the link id until the generated subform name is free
						while (this.symTable.hasForm(refSubFormLinkName)) {
							formLinkID += 1L;
							refSubFormLinkName = AppScriptUtil
									.generateDelugeFmNameWithAppid(
											multiCompBean.getFormBean()
													.getAppBean().getAppID(),
											"ZC_SUBFORM_" + formLinkID, "form");
						}
						FormPopulationUtil.setFormLinkIdInBean(delugeAppBean,
								formLinkID);
					}
					refSubFormBean = new DelugeFormBean(refSubFormLinkName);
					// A fresh subform bean with default fields is built for a new application or a
					// newly added grid. On update without custom parsing, the stored subform is
					// loaded by reference id instead. On update with custom parsing, the bare bean
					// named above is kept.
					if ((!this.isUpdate) || (multiCompBean.isAdd())) {
						// formLinkID is still null here when the grid already named its reference
						// form.
						if ((multiCompBean.isAdd())
								&& (refSubFormBean.getFormLinkID() == null)) {
							refSubFormBean.setFormLinkID(formLinkID);
						}
						for (int i = 0; i < fieldTree.getChildCount(); i++) {
							CommonTree featurePropTree = (CommonTree) fieldTree
									.getChild(i);
							if (featurePropTree.getType() == 49) {
								HashMap<String, Object> attributeEntity = AppSyntax
										.convertAttributeTree(featurePropTree);
								String label = attributeEntity.get("LABEL")
										.toString();
								if (AppSyntax.FORM_PROPERTY.FEATUREPROPERTY
										.getLabel().equals(label)) {
									validateFormAttributes(attributeEntity,
											refSubFormBean);
									// Only the first feature-property attribute is applied to the
									// subform.
									break;
								}
							}
						}
						refSubFormBean
								.setIsAddedUserIdEnabled(FeatureUtil
										.isFeatureEnabled(31));
						addDefaultFields(refSubFormBean, false);
					} else if (!isCustomParsing) {
						Long referenceFormID = multiCompBean.getRefNViewID();
						FormBean referenceFormBean = BeanCreationUtil
								.getFormBean(
										multiCompBean.getOwnerZUID().toString(),
										multiCompBean.getFormBean()
												.getAppBean().getAppLinkName(),
										referenceFormID, null, true);
						refSubFormBean = (DelugeFormBean) referenceFormBean;
						refSubFormBean.setUpdate(isUpdate);
					}
					refSubFormBean.setPageID(0L);
					refSubFormBean
							.setFormCategory(FormEnums.FormCategory.INLINE_SUBFORM
									.getFormCategory());
					refSubFormBean.setSystemComponent(Boolean.TRUE);
					refSubFormBean.setAppBean(multiCompBean.getFormBean()
							.getAppBean());
					refSubFormBean.setParentSubformFieldBean(multiCompBean);
					multiCompBean.setReferenceFormBean(refSubFormBean);
					delugeAppBean.addNView(refSubFormBean);
				} catch (Exception e) {
					logger.log(Level.SEVERE,
							"Exception while initializing InlineSubform refForm",
							e);
				}
				// Link names are checked unless parsing is both from the App IDE and custom.
				if ((!((DelugeAppBean) this.symTable).isFromAppIDE())
						|| (!isCustomParsing)) {
					List<CommonTree> fieldsTree = new ArrayList();
					for (int attrInd = 0; attrInd < fieldTree.getChildCount(); attrInd++) {
						CommonTree attrTree = (CommonTree) fieldTree
								.getChild(attrInd);
						if (isSubFormFieldAttr(attrTree.getType())) {
							fieldsTree.add(attrTree);
						}
					}
					if (validateFieldLinkNames(fieldsTree, refSubFormBean, null)) {
						multiCompBean.setLinkNameChanged(true);
					}
				}
			}
		}
		HashMap<String, FormComponentBean> inlineSubFormFieldsLazyStack = new HashMap();
		HashMap<String, FormComponentBean> inlineSubFormFieldsCriteriaStack = new HashMap();

		List<FormComponentBean> inlineSubFormRandomCompFieldStack = new ArrayList();

		int sequenceNumber = 0;
		// Collects the action trees returned for nested subform fields. After the loop they are
		// attached under the grid's own actions node.
		CommonTree onUserInputTree = new CommonTree(new CommonToken(69,
				"ONUSERINPUT"));
		for (int attrInd = 0; attrInd < fieldTree.getChildCount(); attrInd++) {
			CommonTree actionTree = null;
			CommonTree attrTree = (CommonTree) fieldTree.getChild(attrInd);
			int attrType = attrTree.getType();
			// These attributes were already applied by loadInitialFieldAtr above.
			if (isInitialFieldAttr(attrType)) {
				continue;
			}
			if (isCommmonFieldAttr(attrType) || attrType == 57) {
				validateCommonFields(attrTree, multiCompBean);
			} else if (attrType == 51) {
				updateSelectOptions(attrTree, multiCompBean);
			} else if ((isLookup) && (!multiCompBean.isSubForm())
					&& (isLookupAttribute(attrType))) {
				multiCompBean.setSelectType(4);
				validateLookupDetails(attrTree, multiCompBean, isFromTemplate,
						isFromDS);
			} else if (attrType == 52) {
				updateFieldRenamedChoices(attrTree, multiCompBean);
			} else if (attrType == 132) {
				multiCompBean.setSortingTree(attrTree);
			} else if (attrType == 49) {
				HashMap<String, Object> attributeEntity = AppSyntax
						.convertAttributeTree(attrTree);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = ((Integer) attributeEntity
						.get("CONTENTLEXERTYPE")).intValue();
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = ((Integer) attributeEntity.get("LINE_NUM"))
						.intValue();
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY
						.getField(label.toLowerCase());
				// For a subform, only these labels go through setFieldProperty; every other label
				// falls through to the checks below. A non-subform field takes any label with a
				// data type.
				boolean subFormCheck = (multiCompBean.isSubForm() ? (label
						.equals(AppSyntax.FIELD_PROPERTY.DISPLAYNAME.getLabel())) || (label
						.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP.getLabel())) || (label
						.equals(AppSyntax.FIELD_PROPERTY.DEFAULTROW.getLabel())) || (label
						.equals(AppSyntax.FIELD_PROPERTY.MAXROW.getLabel())) || (label
						.equals(AppSyntax.FIELD_PROPERTY.AUTOWIDTH.getLabel())) || (label
						.equals(AppSyntax.FIELD_PROPERTY.ROW.getLabel())) || (label
						.equals(AppSyntax.FIELD_PROPERTY.COLUMN.getLabel())) : true);
				// For a subform, the bidirectional and feature-property labels are ignored here.
				// Feature properties were already applied to the subform bean.
				if (!multiCompBean.isSubForm()
						|| !label.equalsIgnoreCase(AppSyntax.FIELD_PROPERTY.BIDIRECTIONAL
								.getLabel())
						&& !label.equalsIgnoreCase(AppSyntax.FORM_PROPERTY.FEATUREPROPERTY
								.getLabel())) {
					if (label.equals(AppSyntax.FIELD_PROPERTY.LAYOUT.getLabel())) {
						// Layout must be a whole-number literal; the error names BIGINT as the
						// expected type.
						if (contentLexerType != 699) {
							throw new com.zoho.creator.deluge.exception.ApplicationException(
									"notSupportedValueForProp",
									new String[] {
											label,
											((String) ErrorConstants.dataTypeValue
													.get(DataTypes.DelugeType.BIGINT
															.getTypeAsString())),
											multiCompBean.getLinkName() }, lineNum);
						}
						int noOfColumn = Integer.valueOf(String.valueOf(value))
								.intValue();
						multiCompBean.setLayout(Integer.valueOf(noOfColumn));
					}
					// Initial values are read as options only for the multi-select and checkbox
					// display types. A grid falls through to the generic handling.
					if ((label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel()))
							&& (value != null)
							&& ((multiCompBean.getDisplayType() == 102) || (multiCompBean
									.getDisplayType() == 103))) {
						updateInitialSelectOptions((CommonTree) value,
								multiCompBean);
					} else {
						if ((field != null) && (field.getDataType() != null)
								&& (subFormCheck)) {
							setFieldProperty(multiCompBean, attributeEntity, field);
						} else {
							if (AppSyntax.FIELD_PROPERTY
									.isCommmonFieldAttr(label)) {
								validateCommonFields(attributeEntity, multiCompBean);
							} else {
								if (label.equals(AppSyntax.FIELD_PROPERTY.VALUES.getLabel())) {
									if (contentLexerType != 11) {
										throw new com.zoho.creator.deluge.exception.ApplicationException(
												"notSupportedValueForProp",
												new String[] {
														label,
														((String) ErrorConstants.dataTypeValue
																.get(DataTypes.DelugeType.LIST
																		.getTypeAsString())),
														multiCompBean.getLinkName() },
												lineNum);
									}
									updateSelectOptions((CommonTree) value,
											multiCompBean);
								} else {
									if (label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER
											.getLabel())) {
										// Only "asc" or "ascending", in any case, turns sorting
										// on. Any other value leaves the current setting
										// unchanged.
										if (contentLexerType == 565) {
											String sortType = value.toString();
											if (sortType.toLowerCase().equals(
													"asc")) {
												multiCompBean.setSortEnabled(true);
											} else if (sortType.toLowerCase().equals(
													"ascending")) {
												multiCompBean.setSortEnabled(true);
											}
										}
									} else {
										if (label.equals(AppSyntax.FIELD_PROPERTY.SORTTYPE
												.getLabel())) {
											String sortType = value.toString()
													.toLowerCase();
											// An unrecognised sort type leaves the previous value
											// in place. The same applies to view type below.
											if (sortType.equals("fieldbased")) {
												multiCompBean
														.setSortType(Integer
																.valueOf(2));
											} else if (sortType.equals("custom")) {
												multiCompBean
														.setSortType(Integer
																.valueOf(3));
											}
										} else {
											if (label
													.equals(AppSyntax.FIELD_PROPERTY.VIEWTYPE
															.getLabel())) {
												String viewType = value.toString()
														.toLowerCase();
												if (viewType.equals("list")) {
													multiCompBean
															.setViewType(Integer
																	.valueOf(2));
												} else {
													if (viewType.equals("grid")) {
														multiCompBean
																.setViewType(Integer
																		.valueOf(1));
													}
												}
											} else {
												throw new com.zoho.creator.deluge.exception.ApplicationException(
														"fieldPropNotSupportedTypes",
														new String[] {
																label,
																multiCompBean
																		.getLabelName() },
														fieldTree.getLine());
											}
										}
									}
								}
							}
						}
					}
					// Checked after the property has been applied, so a negative height is
					// rejected; zero passes.
					if ((label.equals(AppSyntax.FIELD_PROPERTY.HEIGHT.getLabel()))
							&& (multiCompBean.getHeight() != null)
							&& (multiCompBean.getHeight().intValue() < 0)) {
						throw new com.zoho.creator.deluge.exception.ApplicationException(
								"positiveValue",
								new String[] { label,
										multiCompBean.getLabelName() },
								fieldTree.getLine());
					}
				}
			} else {
				// A child that is neither a known attribute nor an attribute entry is a nested
				// field definition. Only subforms accept these.
				if (multiCompBean.isSubForm()) {
					if (refSubFormBean != null) {
						CommonTree subFormFieldTree = attrTree;
						DelugeFormComponentBean delugeFormCompBean = validateField(
								subFormFieldTree, refSubFormBean,
								isCustomParsing, isFromTemplate, Integer.valueOf(1),
								isFromDS);
						// A link name the subform already has marks an update; any other marks an
						// addition. When an application with packages is updated, a new field's
						// label is also checked through PackageUtil.
						if (refSubFormBean.hasFormComponent(delugeFormCompBean
								.getLinkName())) {
							delugeFormCompBean.setIsUpdate(true);
						} else {
							delugeFormCompBean.setAdd(true);
							if ((this.isUpdate) && (delugeAppBean != null)
									&& (com.zoho.creator.packages.util.PackageUtil.hasPackages(delugeAppBean
											.getAppID()))) {
								JSONObject json = new JSONObject();
								json.put("ownerZuid",
										delugeFormCompBean.getOwnerZUID());
								json.put("applicationId",
										delugeAppBean.getAppID());
								json.put("componentId",
										multiCompBean.getFormComponentId());
								json.put("labelName",
										delugeFormCompBean.getLabelName());
								boolean isProperName = true;
								// If the name check itself throws, the label is treated as
								// acceptable.
								try {
									isProperName = com.zoho.creator.packages.util.PackageUtil
											.isProperName(json);
								} catch (Exception e) {
									logger.log(
											Level.SEVERE,
											"Error While checking isProperName"
													+ delugeFormCompBean
															.getLabelName(), e);
								}
								if (!isProperName) {
									throw new com.zoho.creator.deluge.exception.ApplicationException(
											"changeFieldLabelName",
											new String[] { delugeFormCompBean
													.getLabelName() },
											fieldTree.getLine());
								}
							}
						}
						// Nested fields are numbered 1, 2, 3 in tree order, and their position is
						// built from that number.
						sequenceNumber++;
						delugeFormCompBean.setSequenceNumber(sequenceNumber);
						FieldPosition fieldPos = new FieldPosition(
								delugeFormCompBean.getFieldSize(), Short
										.parseShort(sequenceNumber + ""), Short
										.parseShort("0"), Byte.parseByte("0"));
						delugeFormCompBean.setNewFieldPosition(fieldPos
								.getHex());
						refSubFormBean.addField(delugeFormCompBean);
						refSubFormBean.addModifiedFormComps(delugeFormCompBean);
						if (delugeFormCompBean.getComponentType().intValue() == 25) {
							if (!((ExternalComponentBean) (Object) delugeFormCompBean)
									.isIntegratedComp()) {
								// A non-integrated component of type 25 gets a companion BIGINT
								// field named label + "_ID" on the same column. If the subform
								// already has such a field, its component id is reused so the
								// existing field is kept.
								NumberComponentBean numCompBean = new NumberComponentBean(
										delugeFormCompBean.getDisplayName(),
										delugeFormCompBean.getLabelName()
												+ "_ID");
								if (refSubFormBean != null) {
									DelugeFormComponentBean parentCompBean = (DelugeFormComponentBean) refSubFormBean
											.getFormComponentBean(delugeFormCompBean
													.getLabelName() + "_ID");
									if (parentCompBean != null) {
										numCompBean
												.setFormComponentId(parentCompBean
														.getFormComponentId());
									}
								}
								numCompBean.setDataType("BIGINT");
								numCompBean.setComponentType(26);
								numCompBean
										.setColumnName(delugeFormCompBean
												.getColumnName());
								// The -10 sequence sets the companion apart from the visible
								// fields, which are numbered from 1.
								numCompBean.setSequenceNumber(-10);
								refSubFormBean.addField(numCompBean);
								refSubFormBean.addModifiedFormComps(numCompBean);
							} else {
								ExternalComponentBean externalCompBean = (ExternalComponentBean) (Object) delugeFormCompBean;
								if (externalCompBean.getFormCompTree() != null) {
									CommonTree valueTree = (CommonTree) externalCompBean
											.getFormCompTree()
											.getFirstChildWithType(514);
									if (valueTree != null) {
										updateLookupDetails(valueTree,
												externalCompBean
														.getRelCompBean());
										externalCompBean
												.setReferenceField(externalCompBean
														.getRelCompBean()
														.getReferenceField());
									}
								}
							}
						} else if ((delugeFormCompBean.getComponentType()
								.intValue() == 34)
								|| (delugeFormCompBean.getComponentType()
										.intValue() == 33)) {
							// Only types 33 and 34 marked as unique composite are collected for
							// the parent field.
							if (delugeFormCompBean.isUniqueCompositeField()) {
								inlineSubFormRandomCompFieldStack
										.add(delugeFormCompBean);
							}
						}
						if (delugeFormCompBean.isLazyComponent()) {
							// Keyed by label name, so a repeated label keeps only the last bean.
							// The criteria map holds the subset of these that have a criteria
							// tree.
							inlineSubFormFieldsLazyStack.put(delugeFormCompBean
									.getLabelName(), delugeFormCompBean);
							if (((delugeFormCompBean instanceof RelatedFormComponentBean))
									&& (((RelatedFormComponentBean) delugeFormCompBean)
											.getCriteriaTree() != null)) {
								inlineSubFormFieldsCriteriaStack.put(
										delugeFormCompBean.getLabelName(),
										delugeFormCompBean);
							}
						}
					}
					actionTree = validateSubFormAttribute(attrTree,
							multiCompBean);
					if (actionTree != null) {
						onUserInputTree.addChild(actionTree);
					}
				} else if (!multiCompBean.isSubForm()) {
					ZCDBFormField.ComponentType
							.fromValue(
									multiCompBean.getComponentType()
											.intValue()).getStringValue();
					throw new com.zoho.creator.deluge.exception.ApplicationException(
							"fieldPropNotSupportedTypes", new String[] {
									attrTree.getText(),
									multiCompBean.getLabelName() },
							fieldTree.getLine());
				}
			}
		}
		// A plain multi-select gets select type 1. Lookups and grids keep the type 4 set earlier.
		if ((!multiCompBean.isSubForm()) && (!multiCompBean.isLookup())) {
			multiCompBean.setSelectType(1);
		}
		if (multiCompBean.isSubForm()) {
			if (multiCompBean.getSortingTree() != null) {
				// A subform with a sorting block cannot use custom sort, and type 1 is promoted to
				// field-based (2). Field-based sort without a sorting block is rejected.
				if (multiCompBean.getSortType().intValue() == 3) {
					throw new com.zoho.creator.deluge.exception.ApplicationException(
							"invalidSortConfig", multiCompBean.getLabelName(),
							multiCompBean.getFormCompTree().getLine());
				}
				if (multiCompBean.getSortType().intValue() == 1) {
					multiCompBean.setSortType(Integer.valueOf(2));
				}
			} else if (multiCompBean.getSortType().intValue() == 2) {
				throw new com.zoho.creator.deluge.exception.ApplicationException(
						"sortFieldNotConfigured",
						multiCompBean.getLabelName(), multiCompBean
								.getFormCompTree().getLine());
			}
		}
		if ((multiCompBean.isSubForm()) && (onUserInputTree.getChildCount() > 0)) {
			CommonTree actionTree = null;
			CommonTree parentTree = fieldTree;
			// The grid's existing actions node is reused if present; otherwise a new ACTIONS node
			// is created.
			actionTree = (CommonTree) parentTree.getFirstChildWithType(57);
			if (actionTree == null) {
				actionTree = new CommonTree(new CommonToken(57, "ACTIONS"));
			}
			actionTree.addChild(onUserInputTree);
			parentTree.addChild(actionTree);
		}
		HashMap<String, HashMap<String, FormComponentBean>> inlineSubFormFieldsMap = new HashMap();
		if (!inlineSubFormFieldsLazyStack.isEmpty()) {
			inlineSubFormFieldsMap.put("inlineSubFormLazyFields",
					inlineSubFormFieldsLazyStack);
		}
		if (!inlineSubFormFieldsCriteriaStack.isEmpty()) {
			inlineSubFormFieldsMap.put("inlineSubFormFieldsCriteria",
					inlineSubFormFieldsCriteriaStack);
		}
		// refSubFormBean is non-null here, because the lazy and criteria maps are only filled when
		// it exists.
		if (!inlineSubFormFieldsMap.isEmpty()) {
			refSubFormBean.setHasLazyComp(true);
			((DelugeFormComponentBean) multiCompBean)
					.setInlineSubFormLazyStack(inlineSubFormFieldsMap);
		}
		if (!inlineSubFormRandomCompFieldStack.isEmpty()) {
			((DelugeFormComponentBean) multiCompBean)
					.setInlineSubFormUniqueCompositeFields(inlineSubFormRandomCompFieldStack);
		}
		return multiCompBean;
	}

	/**
	 * Validates a date-time field: Zia, initial, common, work-week (432), working-hours (433) and
	 * generic (49) attribute nodes. It fills and returns the same bean it was given.
	 */
	public DateTimeComponentBean validateDateTimeField(DateTimeComponentBean timeCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException
	{
		
		CommonTree fieldTree = timeCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, timeCompBean);
		// Computed before the loop, so Zia-restricted properties are skipped even when they come
		// before the Zia node among the children.
		Boolean isZia = fieldTree.getFirstChildWithType(449) != null;
		
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = ((CommonTree) fieldTree.getChild(i));
			int attrType = fieldAttr.getType();
			
			CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
			
			if (attrType == 449) {
				// Always validates the first Zia child of the field, whichever Zia child the loop
				// is currently on.
				CommonTree ziaTree = (CommonTree) fieldTree.getFirstChildWithType(449);
				validateZiaAttribute(timeCompBean, ziaTree);
				continue;
			}
			
			// Initial attributes are skipped because loadInitialFieldAtr has already been run over
			// the same tree.
			if (isInitialFieldAttr(attrType)) {
				continue;
			}
			else if (isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, timeCompBean);
				continue;
			}
			if (attrType == 432) {
				String workweek = "";
				// Child texts are concatenated with no separator. An attribute with no children
				// stores an empty string.
				for (int cnt = 0; cnt < fieldAttr.getChildCount(); cnt++) {
					workweek += fieldAttr.getChild(cnt);
				}
				
				timeCompBean.setWorkWeek(workweek);
			}
			else if(attrType == 433) {
				CommonTree whStart = (CommonTree)fieldAttr.getChild(0);						
				CommonTree whEnd = (CommonTree)fieldAttr.getChild(1);	
				// The child tokens are joined with no separator, and the first am or pm suffix is
				// given a leading space and upper case before parsing. Tokens reading "9:30pm"
				// therefore become "9:30 PM".
				Time startTime = Time.from(StringUtils.join(whStart.getChildren(),"").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
				Time endTime = Time.from(StringUtils.join(whEnd.getChildren(),"").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
				// Only the hour parts are compared, so a range is rejected only when it ends in an
				// earlier hour than it starts. Equal hours pass whatever the minutes.
				if(endTime.getHour() < startTime.getHour()) {
					throw new ApplicationException("allowedHoursValueProp", new String[]{timeCompBean.getLabelName()}, fieldAttr.getLine());
				}
				// Both ends are stored in HH_MM form whatever notation the source used, so "9 PM"
				// is stored as 21:00 if Time formats that way.
				timeCompBean.setWhStart(startTime.format(Time.TimeFormat.HH_MM).toString());
				timeCompBean.setWhEnd(endTime.format(Time.TimeFormat.HH_MM).toString());
			}
			else if(attrType == 49) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE") ;
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer)attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

				// Restricted properties are dropped silently when the field carries Zia, rather
				// than rejected.
				if(isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label))
				{
					continue;
				}
	
				// These three labels are matched before the FIELD_PROPERTY lookup. They take this
				// handling even if the lookup would give them a data type.
				if(label.equals(AppSyntax.FIELD_PROPERTY.ALLOWEDDAYS.getLabel()))
				{
					if(contentLexerType != 756)
					{
						throw new ApplicationException("notSupportedValueForProp", new String[]{"alloweddays",(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()),timeCompBean.getLinkName()}, lineNum);
					}
					
					timeCompBean.setWorkWeek(value.toString());
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel()))
				{
					if(contentLexerType != 756)
					{
						throw new ApplicationException("notSupportedValueForProp", new String[]{"alloweddays",(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()),timeCompBean.getLinkName()}, lineNum);
					}
					
					// Every double-quote character is removed, so a quoted "9:00 AM" is stored as
					// 9:00 AM.
					timeCompBean.setDefaultValue(value.toString().replace("\"", ""));
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.TIMEDISPLAYOPTIONS.getLabel()))
				{
					value = value.toString().replace("\"", "");

					// Quotes are stripped first, then only the two exact lower-case formats pass.
					// hh:mm:ss turns seconds display on and hh:mm turns it off.
					if(!( value.equals("hh:mm:ss") || value.equals("hh:mm")))
					{
						throw new ApplicationException("invalidFormatType", new String[]{label, timeCompBean.getLabelName(), "{hh:mm:ss,hh:mm}"}, lineNum);
					}
					timeCompBean.setIsShowSecondsEnabled(value.equals("hh:mm:ss"));
				}
				else if(field != null && field.getDataType() != null)
				{
					setFieldProperty(timeCompBean,attributeEntity,field);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label))
				{
					validateCommonFields(attributeEntity, timeCompBean);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label))
				{
					validateMobileFields(attributeEntity, timeCompBean);
				}
				else
				{
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, timeCompBean.getLabelName()}, fieldTree.getLine());
				}
			}
			else
			{
				// Any other attribute node type is rejected. The error is reported at the line of
				// the field, not of the attribute.
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{((CommonTree)fieldAttr).getText(),timeCompBean.getLabelName()}, fieldTree.getLine());
			}
		}
		return timeCompBean;
	}	
	
	/**
	 * Validates a date field. It accepts the same nodes as a date-time field except working hours
	 * and time display options, and returns the same bean.
	 */
	public DateComponentBean validateDateField(DateComponentBean timeCompBean) throws PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException
	{
		CommonTree fieldTree = timeCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, timeCompBean);
		Boolean isZia = (fieldTree.getFirstChildWithType(449) != null);
		
		for (int i=0;i < fieldTree.getChildCount();i++)
		{
			CommonTree fieldAttr = ((CommonTree)fieldTree.getChild(i));
			int attrType = fieldAttr.getType();
			if (attrType == 449) {
				CommonTree ziaTree = (CommonTree) fieldTree.getFirstChildWithType(449);
				validateZiaAttribute(timeCompBean, ziaTree);
				continue;
			}
			
			if (isInitialFieldAttr(attrType)) {
				continue;
			}
			else if (isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, timeCompBean);
				continue;
			}
			if(attrType == 432)
			{
				String workweek = "";
				for (int cnt = 0; cnt < fieldAttr.getChildCount(); cnt++) {
					workweek += fieldAttr.getChild(cnt);
				}
				timeCompBean.setWorkWeek(workweek);
			}
			else if (attrType == 49) {
				
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE") ;
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer)attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				
				if(isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label))
				{
					continue ;
				}

				if (label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
					if (contentLexerType != 756) {
						throw new ApplicationException("notSupportedValueForProp", new String[] { "alloweddays", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), timeCompBean.getLinkName() }, lineNum);
					}

					timeCompBean.setDefaultValue(value.toString().replace("\"", ""));
				} else if(field != null && field.getDataType() != null) {
					setFieldProperty(timeCompBean,attributeEntity,field);
				} else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, timeCompBean);
				} else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
					validateMobileFields(attributeEntity, timeCompBean);
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.ALLOWEDDAYS.getLabel()))
				{
					if(contentLexerType != 756)
					{
						throw new ApplicationException("formatMismatch", new String[]{"allowedhours","HH:MM-HH:MM","Date-Time",timeCompBean.getLabelName()}, lineNum);
					}
					
					timeCompBean.setWorkWeek(value.toString());
				}
				
				else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, timeCompBean.getLabelName() }, fieldTree.getLine());
				}
			}
			else
			{
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{((CommonTree)fieldAttr).getText(),timeCompBean.getLabelName()}, fieldTree.getLine());
			}
		}
		return timeCompBean;
	}
	
	/**
	 * Validates a time field. There is no Zia handling or mobile-property branch, and allowed
	 * hours are kept as a duration range instead of separate start and end values.
	 */
	public TimeComponentBean validateTimeField(TimeComponentBean timeCompBean) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, JSONException
	{
		CommonTree fieldTree = timeCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, timeCompBean);
		for (int i=0;i < fieldTree.getChildCount();i++)
		{
			CommonTree fieldAttr = ((CommonTree)fieldTree.getChild(i));
			int attrType = fieldAttr.getType();
			
			if (isInitialFieldAttr(attrType)) {
				continue;
			}
			else if (isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, timeCompBean);
				continue;
			}
			
			if(attrType == 433)
			{	
				CommonTree whStart = (CommonTree)fieldAttr.getChild(0);						
				CommonTree whEnd = (CommonTree)fieldAttr.getChild(1);	
				Time startTime = Time.from(StringUtils.join(whStart.getChildren(),"").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
				Time endTime = Time.from(StringUtils.join(whEnd.getChildren(),"").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
				
				if(endTime.getHour() < startTime.getHour())
				{
					throw new ApplicationException("allowedHoursValueProp", new String[]{timeCompBean.getLabelName()}, fieldAttr.getLine());
				}
				// The range is stored as a JSON array with one object, for example
				// [{"from":"09:00","to":"17:30"}]. A later allowed-hours attribute replaces it
				// rather than adding a second range.
				JSONArray allowedRanges = new JSONArray();
				JSONObject allowedRange = new JSONObject();
				allowedRange.put("from", startTime.format(Time.TimeFormat.HH_MM).toString());
				allowedRange.put("to", endTime.format(Time.TimeFormat.HH_MM).toString());
				allowedRanges.put(allowedRange);
				timeCompBean.setDurationRange(allowedRanges.toString());
			}
			else if(attrType == 49)
			{
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE") ;
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer)attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				
				if(label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel()))
				{
					if(contentLexerType != 756)
					{
						throw new ApplicationException("notSupportedValueForProp", new String[]{"alloweddays",(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()),timeCompBean.getLinkName()}, lineNum);
					}
					
					timeCompBean.setDefaultValue(value.toString().replace("\"", ""));
				}
				else if(field != null && field.getDataType() != null)
				{
					setFieldProperty(timeCompBean,attributeEntity,field);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label))
				{
					validateCommonFields(attributeEntity, timeCompBean);
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.TIMEDISPLAYOPTIONS.getLabel()))
				{

					value= value.toString().replace("\"", "");
					if(!(value.equals("hh:mm:ss") || value.equals("hh:mm")))
					{
						throw new ApplicationException("invalidFormatType", new String[]{label, timeCompBean.getLabelName(), "{hh:mm:ss,hh:mm}"}, lineNum);
					}
					timeCompBean.setIsShowSecondsEnabled(value.equals("hh:mm:ss"));
					
				}
				else
				{
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, timeCompBean.getLabelName()}, fieldTree.getLine());
				}
			}
			else
			{
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{((CommonTree)fieldAttr).getText(),timeCompBean.getLabelName()}, fieldTree.getLine());
			}
		}
		return timeCompBean;
	}
	
	/**
	 * Validates a file-upload field. The browse-options node (659) becomes a bit mask; common
	 * attributes are accepted both as their own node type and as generic attributes.
	 */
	public FileUploadComponentBean validateFileUploadField(FileUploadComponentBean uplCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException
	{
		
		CommonTree fieldTree = uplCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, uplCompBean);
		for (int i=0;i < fieldTree.getChildCount();i++)
		{
			CommonTree fieldAttr = ((CommonTree)fieldTree.getChild(i));
			int attrType = fieldAttr.getType();
			
			if (isInitialFieldAttr(attrType)) {
				continue;
			}
			
			if(attrType == 659)
			{
				uplCompBean.setIsBrowseOption(true);
				int browseFileOpt = 0;
				for(int browseInd=0;browseInd<fieldAttr.getChildCount();browseInd++)
				{
					String browseOpt = fieldAttr.getChild(browseInd).getText();
				
					browseOpt = browseOpt.toUpperCase();
				
					if(browseOpt.equalsIgnoreCase("local_drive"))
					{
						// Each recognised name sets one bit. For example, local_drive and dropbox
						// give 1 | 16 = 17. A repeated name sets the same bit again, and
						// unrecognised names add nothing and raise no error.
						browseFileOpt |= 1;
					}
					if(browseOpt.equalsIgnoreCase("google_docs"))
					{
						browseFileOpt |= 2;
					}
					else if(browseOpt.equalsIgnoreCase("zoho_docs"))
					{
						browseFileOpt |= 4;
					}
					else if(browseOpt.equalsIgnoreCase("one_drive"))
					{
						browseFileOpt |= 8;
					}
					else if(browseOpt.equalsIgnoreCase("dropbox"))
					{
						browseFileOpt |= 16;
					}
					else if(browseOpt.equalsIgnoreCase("box"))
					{
						browseFileOpt |= 32;
					}
				}
				
				uplCompBean.setIsBrowseOption(false);
				uplCompBean.setIsGoogleDocOption(false);
				uplCompBean.setIsZohoDocOption(false);
			
				uplCompBean.setBrowseOption(browseFileOpt);
			}
			else if(isCommmonFieldAttr(attrType))
			{
				validateCommonFields(fieldAttr, uplCompBean);
			}
			else if(attrType == 49)
			{
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE") ;
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer)attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				
				
				if(field != null && field.getDataType() != null)
				{
					setFieldProperty(uplCompBean,attributeEntity,field);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label))
				{
					validateCommonFields(attributeEntity, uplCompBean);
				}
				else
				{
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, uplCompBean.getLabelName()}, fieldTree.getLine());
				}
			}
			else
			{
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{((CommonTree)fieldAttr).getText(),uplCompBean.getLabelName()}, fieldTree.getLine());
			}
		}
		return uplCompBean;
	}
	
	/**
	 * Validates a multi-line field. The value node (619) is kept as a subtree, and the height
	 * property is checked for sign after it has been stored.
	 */
	public MultiLineComponentBean validateMultiLineField(MultiLineComponentBean textAreaComponentBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException
	{
		CommonTree fieldTree = textAreaComponentBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, textAreaComponentBean);
		Boolean isZia = fieldTree.getFirstChildWithType(449) != null;
		
		for (int i=0;i < fieldTree.getChildCount();i++)
		{
			CommonTree fieldAttr = ((CommonTree) fieldTree.getChild(i));
			
			int attrType = fieldAttr.getType();
			
			CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
			
			if (attrType == 449) {
				CommonTree ziaTree = (CommonTree) fieldTree.getFirstChildWithType(449);
				validateZiaAttribute(textAreaComponentBean, ziaTree);
				continue;
			}
			
			if (isInitialFieldAttr(attrType)) {
				continue;
			}
			else if (attrType == 619)
			{
				// Only the first child of the value node is kept, and it is stored as a tree, not
				// as text.
				textAreaComponentBean.setValueTree((CommonTree) fieldAttr.getChild(0));
			}
			else if (isCommmonFieldAttr(attrType))
			{
				validateCommonFields(fieldAttr, textAreaComponentBean);
			}
			else if(attrType == 49)
			{
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE") ;
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer)attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				
				if(isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label))
				{
					continue;
				}

				if(field != null && field.getDataType() != null)
				{
					setFieldProperty(textAreaComponentBean,attributeEntity,field);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label))
				{
					validateCommonFields(attributeEntity, textAreaComponentBean);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label))
				{
					validateMobileFields(attributeEntity, textAreaComponentBean);
				}
				else
				{
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, textAreaComponentBean.getLabelName()}, fieldTree.getLine());
				}
				// Runs after the property has been stored and reads the stored height back from
				// the bean. Null and zero pass; only a negative height is rejected.
				if(label.equals(AppSyntax.FIELD_PROPERTY.HEIGHT.getLabel()))
				{
					if(textAreaComponentBean.getHeight() != null && textAreaComponentBean.getHeight() < 0)
					{
						throw new ApplicationException("positiveValue", new String[]{label,textAreaComponentBean.getLabelName()}, fieldTree.getLine());
					}
				}
			}
			else
			{
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{((CommonTree)fieldAttr).getText(),textAreaComponentBean.getLabelName()}, fieldTree.getLine());
			}
		}
		return textAreaComponentBean;
	}

	/**
	 * Validates a rich-text field. Toolbar settings become a comma-separated list of tool ids;
	 * other attributes go to the common, typed or generic property handlers.
	 */
	public RichTextComponentBean validateRichTextField(RichTextComponentBean textAreaComponentBean) throws PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException
	{
		CommonTree fieldTree = textAreaComponentBean.getFormCompTree();

		loadInitialFieldAtr(fieldTree,textAreaComponentBean);

		for (int i = 0; i < fieldTree.getChildCount(); i++)
		{
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();

			// These attributes were already applied by loadInitialFieldAtr, so they are skipped
			// here.
			if(isInitialFieldAttr(attrType))
			{
				continue;
			}
			else if(attrType == 619)
			{
			  // A tool list is applied only when "enable" is followed by at least one tool. A bare
			  // "enable" matches neither branch and leaves the current tools unchanged.
			  if(fieldAttr.getChildCount() > 1  && fieldAttr.getChild(0).getText().equals("enable")){
			  	List<Integer> PropProplist = new ArrayList<>();
				    for(int ind=1;ind<fieldAttr.getChildCount();ind++)
				    {
				    	String prop = fieldAttr.getChild(ind).toString();
				    	CommonTree temp = (CommonTree) fieldAttr.getChild(ind);
				    	String Property,property = toolbarProps.get(prop);
				    	// Every tool name and font value needs an entry in toolbarProps. A missing
				    	// key gives null, and Integer.valueOf then throws NumberFormatException.
				    	PropProplist.add(Integer.valueOf(property));

				    		// Nested children are values of the tool, such as fonts. Each is
				    		// unquoted, mapped, then looked up as an id of its own.
				    		for(int prop1=0;prop1<temp.getChildCount();prop1++)
				    		{
				    		     Property = temp.getChild(prop1).toString();
				    		     Property = ZohoCreatorUtil.getFontMapping(removeQuotesAndEscapeChars(Property));
				    			 property = toolbarProps.get(removeQuotesAndEscapeChars(Property));
				    			 PropProplist.add(Integer.valueOf(property));

				    		}
				    	}
				    	// store the tool ids as a comma separated list without spaces
				    	String s = PropProplist.toString();
			           s = s.replace("[","");
	                   s = s.replace("]", "");
				       // For example, ids [3, 12, 7] print as "[3, 12, 7]" and are stored as
				       // "3,12,7".
				       String new_String = s.replaceAll(" ", "");
				       textAreaComponentBean.setRteTool(new_String);
				 } else if(fieldAttr.getChild(0).getText().equals("disable")){
                  	 textAreaComponentBean.setRteTool("");
                 }
				
			}			
			else if(isCommmonFieldAttr(attrType))
			{
				validateCommonFields(fieldAttr,textAreaComponentBean);
			}
			else if(attrType == 49)
			{
				HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);

				String label = attributeEntity.get("LABEL").toString();
				int contentType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int attrLineNo = (Integer) attributeEntity.get("LINE_NUM");

				AppSyntax.FIELD_PROPERTY fp = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

				if(fp != null && fp.getDataType() != null)
				{
					setFieldProperty(textAreaComponentBean, attributeEntity, fp);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr( label))
				{
					validateCommonFields(attributeEntity, textAreaComponentBean);
				}
				else
				{
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label,textAreaComponentBean.getLabelName()}, fieldTree.getLine());
				}

				// The check runs after the property is set, so it sees the new height. Zero is
				// allowed; any negative height is rejected.
				if(label.equals(AppSyntax.FIELD_PROPERTY.HEIGHT.getLabel()) && (textAreaComponentBean.getHeight() != null && textAreaComponentBean.getHeight() < 0))
				{
					throw new ApplicationException("positiveValue",new String[]{label,textAreaComponentBean.getLabelName()},fieldTree.getLine());
				}
			}
			else
			{
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{fieldAttr.getText(),textAreaComponentBean.getLabelName()}, fieldTree.getLine());
			}
		}


		return textAreaComponentBean;
	}

	/**
	 * Validates a URL field. It handles the link-name, title and target switches, plus the target
	 * type, alongside the common and mobile properties.
	 */
	public UrlComponentBean validateURLField(UrlComponentBean urlCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException
	{
		CommonTree fieldTree = urlCompBean.getFormCompTree();

		loadInitialFieldAtr(fieldTree,urlCompBean);

		// The link name is optional unless an attribute of type 620 asks for it.
		urlCompBean.setLinkNameRequired(false);

		for (int i = 0; i < fieldTree.getChildCount(); i++)
		{
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();

			if(isInitialFieldAttr(attrType))
			{
				continue;
			}

			// This child can be null for childless attributes. Only the 667 branch reads it.
			CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);

			if(attrType == 620)
			{
				CommonTree linkName = (CommonTree) fieldAttr.getFirstChildWithType(536);
				// A 620 attribute sets all three flags, clearing any it does not list. A later 620
				// replaces an earlier one.
				urlCompBean.setLinkNameRequired(linkName != null);

				CommonTree title = (CommonTree) fieldAttr.getFirstChildWithType(492);
				urlCompBean.setTitleRequired(title != null);

				CommonTree target = (CommonTree) fieldAttr.getFirstChildWithType(667);
				urlCompBean.setTargetRequired(target != null);
			}
			else if(attrType == 667)
			{
				// The target is the first two children joined by one space, so a 667 attribute
				// needs at least two children.
				String targetType = attrValTree.getText() + " " +  fieldAttr.getChild(1).getText();
				urlCompBean.setTarget(getTargetType(targetType));
			} 
			else if(isCommmonFieldAttr(attrType))
			{
				validateCommonFields(fieldAttr,urlCompBean);
			}
			else if(attrType == 49)
			{
				HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);

				String label = attributeEntity.get("LABEL").toString();
				int contentType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int attrLineNo = (Integer) attributeEntity.get("LINE_NUM");

				AppSyntax.FIELD_PROPERTY fp = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

				if(fp != null && fp.getDataType() != null)
				{
					setFieldProperty(urlCompBean, attributeEntity, fp);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label))
				{
					validateCommonFields(attributeEntity, urlCompBean);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label))
				{
					validateMobileFields(attributeEntity, urlCompBean);
				}
				else
				{
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label,urlCompBean.getLabelName()}, fieldTree.getLine());
				}
			}
			else
			{
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{fieldAttr.getText(),urlCompBean.getLabelName()}, fieldTree.getLine());
			}
		}

		return urlCompBean;
	}

	/**
	 * Validates an auto-number field. Only initial, common and typed properties are accepted.
	 */
	public AutoNumberComponentBean validateAutoNumberField(AutoNumberComponentBean autoNumberCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException
	{
		CommonTree fieldTree = autoNumberCompBean.getFormCompTree();

		loadInitialFieldAtr(fieldTree,autoNumberCompBean);

		for (int i = 0; i < fieldTree.getChildCount(); i++)
		{
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();

			if(isInitialFieldAttr(attrType))
			{
				continue;
			}


			if(isCommmonFieldAttr(attrType))
			{
				validateCommonFields(fieldAttr, autoNumberCompBean);
			}
			else if(attrType == 49)
			{
				HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);

				String label = attributeEntity.get("LABEL").toString();
				int contentType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int attrLineNo = (Integer) attributeEntity.get("LINE_NUM");

				AppSyntax.FIELD_PROPERTY fp = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

				if(fp != null && fp.getDataType() != null)
				{
					setFieldProperty(autoNumberCompBean, attributeEntity, fp);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label))
				{
					validateCommonFields(attributeEntity, autoNumberCompBean);
				}
				else
				{
					// Errors here report the attribute's own line. The other validators report the
					// field's line.
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label,autoNumberCompBean.getLabelName()}, attrLineNo);
				}
			}
			else
			{
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{fieldAttr.getText(),autoNumberCompBean.getLabelName()}, fieldTree.getLine());
			}
		}

		return autoNumberCompBean;
	}

	/**
	 * Validates a composite field and binds each declared sub-field to its default bean by type.
	 * It then registers the sub-fields and the group's RefNview with the application.
	 */
	private void validateCompositeFields(GroupComponentBean groupCompBean, boolean isExisting) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException
	{
		CommonTree fieldTree = groupCompBean.getFormCompTree();

		loadInitialFieldAtr(fieldTree,groupCompBean);

		HashMap<String,CommonTree> groupFieldsTree = new HashMap<String,CommonTree>();
		int lineNo = fieldTree.getLine();
		boolean skipRandomSubFieldLinkName = true;
		boolean isCommonLinkNameFeatureEnabled = FeatureUtil.isFeatureEnabled(70);

		groupCompBean.setIsGroupField(true);

		// The link-name check only runs when the group is being added, and not when an update is
		// adding a field that did not exist before.
		if(groupCompBean.isAdd() && !(isUpdate && !isExisting))
		{
			// Every flag below has to be false for sub-field link names to be checked. The casts
			// need symTable to be both a DelugeAppBean and an ApplicationBean.
			skipRandomSubFieldLinkName =  ((DelugeAppBean) symTable).isFormDuplication() || ((ApplicationBean) symTable).getRequestType() == PopulateData.ActionContext.APP_DUPLICATION || ((ApplicationBean) symTable).getIsRestoreApp() || ((ApplicationBean) symTable).getRequestType() == PopulateData.ActionContext.SANDBOX_CREATION || AppScriptUtil.isPackagePublish.get() || ((ApplicationBean) symTable).getRequestType() == PopulateData.ActionContext.PLATFORM_CLIENT_PUBLISH || ((ApplicationBean) symTable).getRequestType() == PopulateData.ActionContext.DEVELOPER_CLIENT_CREATION || ((ApplicationBean) symTable).getRequestType() == PopulateData.ActionContext.MARKETPLACE_CREATION || ((DelugeAppBean) symTable).isUpdate();
		}

		for (int i = 0; i < fieldTree.getChildCount(); i++)
		{
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int fieldAttrType = fieldAttr.getType();

			if(isInitialFieldAttr(fieldAttrType))
			{
				continue;
			}

			if(isCommmonFieldAttr(fieldAttrType))
			{
				validateCommonFields(fieldAttr, groupCompBean);
			}
			else if(fieldAttrType == 49)
			{
				HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);

				String label = attributeEntity.get("LABEL").toString();
				int contentType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int attrLineNo = (Integer) attributeEntity.get("LINE_NUM");

				AppSyntax.FIELD_PROPERTY fp = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

				if(fp != null && fp.getDataType() != null)
				{
					setFieldProperty(groupCompBean, attributeEntity, fp);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label))
				{
					validateCommonFields(attributeEntity, groupCompBean);
				}
				else if(AppSyntax.FIELD_PROPERTY.CAPTURE_COORDINATES.getLabel().equals(label) && groupCompBean.getComponentType() == 34)
				{
					// Boolean.valueOf on the text form gives true only for "true" in any case. A
					// null value becomes "null", which gives false.
					groupCompBean.setCaptureGeoCoordinates(Boolean.valueOf("" + value));
				}
				else if(AppSyntax.FIELD_PROPERTY.ADJUST_USING_MAP.getLabel().equals(label) && groupCompBean.getComponentType() == 34)
				{
					groupCompBean.setAdjustLocation(Boolean.valueOf("" + value));
				}
				else if(groupCompBean.getComponentType() == 34 && (AppSyntax.FIELD_PROPERTY.USEMAP.getLabel().equals(label) || AppSyntax.FIELD_PROPERTY.INLINESEARCH.getLabel().equals(label)))
				{
					// accepted for address fields without further handling
				}
				else
				{
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label,groupCompBean.getLabelName()}, attrLineNo);
				}
			}
			else
			{
				// Only children of type 50 register a sub-field. Other children of this attribute
				// are skipped without error.
				for(Object gropComp : fieldAttr.getChildren())
				{
					CommonTree groupFieldAttr = (CommonTree) gropComp;

					if(groupFieldAttr.getType() == 50)
					{
						String type = removeQuotesAndEscapeChars(groupFieldAttr.getChild(0).getText());
						// With feature 70 off and the check active, a sub-field link name must
						// start with its type name, ignoring case. For example, a sub-field of
						// type "first_name" may be named "First_Name1" but not "fname".
						if(!isCommonLinkNameFeatureEnabled && !skipRandomSubFieldLinkName && !fieldAttr.getText().toLowerCase().startsWith(type.toLowerCase()))
						{
							throw new ApplicationException("randomCompositeSubFieldLinkNameError",lineNo);
						}
						// The key is "<group label>.<column name>". The loop over group fields
						// looks it up the same way, so both sides must build it identically.
						groupFieldsTree.put(groupCompBean.getLabelName()+"."+ZohoCreatorUtil.CompositeDetails.getCompositeDetailForLabelName(type).getColumnName(), fieldAttr);

						// With feature 70 on, a link name that differs from its type is rejected
						// from the app IDE. Any other caller instead marks the group as having
						// unique composite sub-fields.
						if(isCommonLinkNameFeatureEnabled && !(fieldAttr.getText().equals(type)))
						{

							if(((DelugeAppBean) symTable).isFromAppIDE())
							{
								throw new ApplicationException("randomCompositeSubFieldLinkNameError",lineNo);
							}
							else
							{
								groupCompBean.setUniqueCompositeField(true);
							}
						}
					}
				}
			}
		}

		List<FormComponentBean> groupFields = groupCompBean.getGroupComponents();

		// When no sub-field beans exist yet, the defaults for the component type are used.
		if(groupFields.size() == 0)
		{
			groupFields = ZohoCreatorUtil.CompositeDetails.getDefaultBean(groupCompBean.getComponentType(), false);
		}
		try
		{
			// Type 34 must define ADDRESS_LINE_1 and type 33 must define FIRST_NAME, or the whole
			// field is rejected. This ApplicationException is not caught by the JSONException
			// handler below.
			if((groupCompBean.getComponentType() == 34 && !groupFieldsTree.containsKey(groupCompBean.getLabelName()+"."+"ADDRESS_LINE_1")) || (groupCompBean.getComponentType() == 33 && !groupFieldsTree.containsKey(groupCompBean.getLabelName()+"."+"FIRST_NAME")))
			{
				throw new ApplicationException("compositePrimaryFieldError",new String[]{groupCompBean.getComponentType() == 34 ? "address_line_1" : "first_name" , groupCompBean.getLabelName()},lineNo);
			}

			for (int j = 0; j < groupFields.size(); j++){
				FormComponentBean groupFieldBean = groupFields.get(j);
				JSONObject groupJson = new JSONObject();


				// Sub-fields absent from the tree keep their default bean values. They are still
				// flagged, marked for update and added to the form bean below.
				if(groupFieldsTree.containsKey(groupCompBean.getLabelName()+"."+groupFieldBean.getColumnName()))
				{
					CommonTree groupField = groupFieldsTree.get(groupCompBean.getLabelName()+"."+groupFieldBean.getColumnName());
					groupFieldBean.setLabelName(groupField.getText());
					groupFieldBean.setExLabelName(groupField.getText());
					((DelugeFormComponentBean)groupFieldBean).setDataType(DelugeUtil.getDataType(groupFieldBean));
					((DelugeFormComponentBean)groupFieldBean).setFormCompTree(groupField);

					List<String> groubFieldslabelName = new ArrayList<String>();
					boolean isHidden =false;
					for (Object fieldAttrObj : groupField.getChildren()){
						CommonTree fieldAttr = (CommonTree) fieldAttrObj;
						String groupDisplayName = null;
						if(fieldAttr.getType() == 49)
						{
							HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);

							String label = attributeEntity.get("LABEL").toString();
							int contentType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
							int attrLineNo = (Integer) attributeEntity.get("LINE_NUM");
							Object value = attributeEntity.get("LABELCONTENT");

							if(label.equals(AppSyntax.FIELD_PROPERTY.DISPLAYNAME.getLabel()))
							{
								String groupFieldDisplayName = removeQuotesAndEscapeChars(value.toString());
								// A display name with any other content type is silently ignored.
								if(contentType == 756){
									groupFieldBean.setDisplayName(groupFieldDisplayName);
								}
							}
							else if(label.equals(AppSyntax.FIELD_PROPERTY.VISIBILITY.getLabel()))
							{
								String attrValueObj = removeQuotesAndEscapeChars(value.toString());

								if(contentType == 646)
								{
									// A visibility of true means shown, so the flag is inverted.
									// Any text other than "true" (any case) hides the sub-field.
									isHidden = !(Boolean.valueOf(attrValueObj));
								}
								else
								{

									throw new ApplicationException("notSupportedValueForProp",new String[]{label,(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()),groupCompBean.getLabelName()+"."+groupFieldBean.getLabelName()}, attrLineNo);
								}
							}
							else if(label.equals(AppSyntax.FIELD_PROPERTY.VALUE.getLabel()))
							{
								if(((CommonTree)value).getType() == 11)
								{
									List<CommonTree> values = ((CommonTree)value).getChildren();

									// At most 200 choices are allowed; 201 or more are rejected.
									if(values.size() > 200) {
										throw new ApplicationException("prefixChoiceLimit", fieldAttr.getLine());
									}
									String[] choices = new String[values.size()];

									for(int i = 0; i < values.size(); i++) {
										choices[i] = removeQuotesAndEscapedSpecialCharacter((values.get(i)).getText());
									}

									// The choices are stored on the group bean, not the sub-field,
									// so a later VALUE replaces an earlier one. For example, "Mr"
									// and "Dr" are stored as "MrZC_SEPDr".
									groupCompBean.setChoices(StringUtils.join(choices,"ZC_SEP"));
								}
								else
								{
									throw new ApplicationException("notSupportedValueForProp",new String[]{label,"List",groupCompBean.getLabelName()+"."+groupFieldBean.getLabelName()}, attrLineNo);
								}
							}
						}
						else if(fieldAttr.getType() == 50)
						{
							String type = removeQuotesAndEscapeChars(fieldAttr.getChild(0).getText());
							ZohoCreatorUtil.CompositeDetails compositeField = ZohoCreatorUtil.CompositeDetails.getCompositeDetailForLabelName(type);

							// The type list is reset for each sub-field, so a type may repeat
							// across sub-fields but not within one.
							if(!groubFieldslabelName.contains(type))
							{
								groupFieldBean.setColumnName(compositeField.getColumnName());
								groubFieldslabelName.add(type);
							}
							else
							{
								throw new ApplicationException("duplicateSubFieldTypesFound",new String[]{type, groupCompBean.getLabelName()}, fieldAttr.getLine());
							}
						}

					}

					// Hidden sub-fields get showto 2 and visible ones get 1.
					groupFieldBean.setShowto(isHidden ? 2 : 1);
					groupFieldBean.setIsHidden(isHidden);
				}

				groupFieldBean.setIsGroupFormComponent(true);

				if(groupFieldBean.getComponentType() == 29)
				{
					groupJson.put("gdisplayType", ((RelatedFormComponentBean)groupFieldBean).getDisplayType());
				}
				groupFieldBean.setIsUpdate(true);
				((DelugeFormBean)groupCompBean.getFormBean()).addUniqueCompositeSubFieldComponentBean(groupFieldBean);
			}

			groupCompBean.setGroupComponents(groupFields);

			// A failure to build or register the RefNview is logged, not thrown. The group
			// components stay set either way.
			try{

				FormBean groupCompRefNview = BeanCreationUtil.loadFormDetailsToBean(groupCompBean, (DelugeAppBean) symTable);
				groupCompBean.setRefNView((DelugeFormBean) groupCompRefNview);
				((DelugeAppBean)symTable).addForm(groupCompRefNview);
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, "Error While Loading RefNview for Composite Fields",e);
			}
		}
		catch (JSONException e) {
			// A JSONException is only logged, and the method then returns normally.
			logger.log(Level.SEVERE,e.getMessage());
		}
	}

	public SystemLookupComponentBean validateUsersField(SystemLookupComponentBean systemLookupCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = systemLookupCompBean.getFormCompTree();
		// This expects a child of type 50 with at least one child. Without one, the call chain
		// throws a NullPointerException before any attribute is read.
		String fieldType = fieldTree.getFirstChildWithType(50).getChild(0).getText();
		if(fieldType.equalsIgnoreCase("list")) {
			systemLookupCompBean.setDisplayType(101);
		} else {
			systemLookupCompBean.setDisplayType(100);
		}
		// loadInitialFieldAtr must run before the loop. It sets the component type and the
		// mandatory flag, and validateCommonFields reads both, for example in the "private" check.
		loadInitialFieldAtr(fieldTree, systemLookupCompBean);
		// isZia is computed once, before the loop, so a type-449 child restricts attributes that
		// appear before it in the tree as well as after it.
		Boolean isZia = fieldTree.getFirstChildWithType(449) != null;
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if (attrType == 449) {
				validateZiaAttribute(systemLookupCompBean, (CommonTree) fieldTree.getFirstChildWithType(449));
			} else if (!isInitialFieldAttr(attrType)) {
				if (isCommmonFieldAttr(attrType)) {
					validateCommonFields(fieldAttr, systemLookupCompBean);
				} else if (attrType == 493) {
					// display format of the users field
					if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("username")) {
        				systemLookupCompBean.setAppearanceType("1");
        			} else if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("emailid")) {
        				systemLookupCompBean.setAppearanceType("2");
        			} else if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("firstname")) {
        				systemLookupCompBean.setAppearanceType("3");
        			} else if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("lastname")) {
        				systemLookupCompBean.setAppearanceType("4");
        			} else if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("firstname_lastname")) {
        				systemLookupCompBean.setAppearanceType("5");
        			} else if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("lastname_firstname")) {
        				systemLookupCompBean.setAppearanceType("6");
        			} else {
        				// An unknown display format falls back to "1", the same as "username",
        				// instead of failing. All matching above is case-insensitive.
        				systemLookupCompBean.setAppearanceType("1");
        			}
				} else if (attrType == 49) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
					// These casts expect convertAttributeTree to supply LABEL, CONTENTLEXERTYPE
					// and LINE_NUM. A missing Integer entry fails on unboxing.
					String label = attributeEntity.get("LABEL").toString();
					int constantLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
					Object value = attributeEntity.get("LABELCONTENT");
					int lineNum = (Integer) attributeEntity.get("LINE_NUM");
					AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
					// When isZia is set, Zia-restricted labels are skipped silently rather than
					// rejected.
					if(!isZia || !AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)) {
						// "module" is excluded here and from the final throw, so it is accepted
						// and ignored.
						if (field != null && field.getDataType() != null && !label.equalsIgnoreCase("module")) {
							setFieldProperty(systemLookupCompBean, attributeEntity, field);
						} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
							validateCommonFields(attributeEntity, systemLookupCompBean);
						} else if (AppSyntax.FIELD_PROPERTY.USERTYPE.getLabel().equals(label)) {
							String userType = removeQuotesAndEscapeChars(value.toString());
							// The comparison is case-sensitive after the quotes are stripped:
							// "users" gives select type 1 and "portal users" gives 2.
							if(userType.equals("users") || userType.equals("portal users")) {
								systemLookupCompBean.setSystemSelectType(userType.equals("users") ? 1 : 2);
							} else {
								throw new ApplicationException("Given Value is not in allowed list ['users','portal users']");
							}
						} else if(!label.equalsIgnoreCase("module")) {
							throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, systemLookupCompBean.getLabelName() }, lineNum);
						}
					}
				} else {
					// Any child type that is not initial, not common, and not 449, 493 or 49 is
					// rejected, reported at the field's own line.
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { fieldAttr.getText(), systemLookupCompBean.getLabelName() }, fieldTree.getLine());
				}
			}
		}
		return systemLookupCompBean;
	}

	/**
	 * Sections start disabled, and only a visibility attribute can enable them. Unlike the users
	 * and link validators, unknown labels and child types are ignored here rather than rejected.
	 */
	public SectionComponentBean validateSectionField(SectionComponentBean sectionComoponentBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = sectionComoponentBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, sectionComoponentBean);
		sectionComoponentBean.setIsEnabled(false);
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if (!isInitialFieldAttr(attrType)) {
				if (attrType == 49) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
					String label = attributeEntity.get("LABEL").toString();
					Object value = attributeEntity.get("LABELCONTENT");
					AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
					// Visibility is tested before the generic property lookup, so it never reaches
					// setFieldProperty. Any value other than "true" (case-insensitive) leaves the
					// section disabled.
					if (label.equals(AppSyntax.FIELD_PROPERTY.VISIBILITY.getLabel())) {
						sectionComoponentBean.setIsEnabled((value.toString()).equalsIgnoreCase("true"));
					} else if (field != null && field.getDataType() != null) {
						setFieldProperty(sectionComoponentBean, attributeEntity, field);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						validateCommonFields(attributeEntity, sectionComoponentBean);
					}
				}
			}
		}
		return sectionComoponentBean;
	}
	
	public LinkComponentBean validateLinkField(LinkComponentBean linkComponentBean) throws Exception {
		CommonTree fieldTree = linkComponentBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, linkComponentBean);
		String fieldType = fieldTree.getFirstChildWithType(50).getChild(0).getText();
		// The plan check runs before the attribute loop, so an "ar" link on a free plan fails
		// whatever attributes follow.
		if (fieldType.toLowerCase().equals("ar")) {
			linkComponentBean.setLinkFieldType(4);
			ZCPlanMeta zcPlan = ZCPlanMeta.getInstance();
			if (zcPlan.isFreePlan(zcPlan.getCurrentPlanNo())) {
				throw new ApplicationException("upgradePlanForARSupport", fieldTree.getLine());
			}
		}
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if (!isInitialFieldAttr(attrType)) {
				if (isCommmonFieldAttr(attrType)) {
					validateCommonFields(fieldAttr, linkComponentBean);
				} else if (attrType == 49) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
					String label = attributeEntity.get("LABEL").toString();
					Object value = attributeEntity.get("LABELCONTENT");
					int lineNum = (Integer) attributeEntity.get("LINE_NUM");
					AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
					// A property with a data type wins, so the ARSETS branch is reached only when
					// getDataType() is null.
					if (field != null && field.getDataType() != null) {
						setFieldProperty(linkComponentBean, attributeEntity, field);
					} else if (field != null && field.getLabel().equals(AppSyntax.FIELD_PROPERTY.ARSETS.getLabel())) {
						// No children gives an empty array. Each option is unquoted and then
						// trimmed, e.g. "\" A \"" becomes "A".
						List<CommonTree> values = ((CommonTree) value).getChildren();
						int length = values != null ? values.size() : 0;
						String[] arSetOptions = new String[length];
						int index = 0;
						for (index = 0; index < length; index++) {
							arSetOptions[index] = removeQuotesAndEscapeChars(values.get(index).getText()).trim();
						}
						// Duplicates are checked on the trimmed values, before the options are
						// stored on the bean.
						validateDuplicateChoices((CommonTree) value, linkComponentBean, arSetOptions);
						linkComponentBean.setARSetOptions(arSetOptions);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						validateCommonFields(attributeEntity, linkComponentBean);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
						validateMobileFields(attributeEntity, linkComponentBean);
					} else {
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, linkComponentBean.getLabelName() }, lineNum);
					}
				} else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { fieldAttr.getText(), linkComponentBean.getLabelName() }, fieldTree.getLine());
				}
			}
		}
		return linkComponentBean;
	}

	/**
	 * The type from the type-50 child replaces the current one, except when the current type is
	 * 29, or when isZia and the current type is 1. The unique check below uses the type as it
	 * stands after this update.
	 */
	private void loadInitialFieldAtr(CommonTree fieldAttrTree, FormComponentBean frmCompBean) throws ApplicationException {
		int fieldTypeAsInt = fieldAttrTree.getFirstChildWithType(50) != null ? getFieldTypeAsInt(fieldAttrTree) : frmCompBean.getComponentType().intValue();
		Boolean isZia = fieldAttrTree.getFirstChildWithType(449) != null;
		if ((frmCompBean.getComponentType().intValue() != 29) && !(isZia && frmCompBean.getComponentType().intValue() == 1)) {
			frmCompBean.setComponentType(fieldTypeAsInt);
		}
		CommonTree uniqueTree = (CommonTree) fieldAttrTree.getFirstChildWithType(572);
		if (uniqueTree != null) {
			if (isZia || !Fields.noDuplicateColumnList.contains(frmCompBean.getComponentType()) || frmCompBean.getFormBean().getIsThirdPartyForm()) {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { "unique", frmCompBean.getLabelName() }, fieldAttrTree.getLine());
			}
			frmCompBean.setIsUnique(true);
		}
		CommonTree mandatoryTree = (CommonTree) fieldAttrTree.getFirstChildWithType(573);
		if (mandatoryTree != null) {
			if (!isZia && !Fields.notMandatoryFieldList.contains(frmCompBean.getComponentType())) {
				frmCompBean.setIsMandatory(true);
			} else {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { "must have", frmCompBean.getLabelName() }, fieldAttrTree.getLine());
			}
		} else {
			// An absent mandatory marker clears any earlier true value on the bean.
			frmCompBean.setIsMandatory(false);
		}
	}

	/**
	 * True only for types that are none of initial, common, 51, 49 or 132.
	 */
	private boolean isSubFormFieldAttr(int fieldAttrType){
	    return !(ValidateTree.this.isInitialFieldAttr(fieldAttrType)
	            || ValidateTree.this.isCommmonFieldAttr(fieldAttrType)
	            || fieldAttrType == 51
	            || fieldAttrType == 49
	            || fieldAttrType == 132);
	}

	/**
	 * The validation loops skip these types; 572 and 573 are read by loadInitialFieldAtr before
	 * the loop.
	 */
	private boolean isInitialFieldAttr(int fieldAttrType) {
		return (fieldAttrType == 126) || 
				(fieldAttrType == 572) || 
				(fieldAttrType == 573) || 
				(fieldAttrType == 155);
	}

	/**
	 * In the tree overload of validateCommonFields, only 57 and 277 have an effect; 50 passes
	 * through unchanged.
	 */
	private boolean isCommmonFieldAttr(int fieldAttrType) {
		return (fieldAttrType == 50) || 
				(fieldAttrType == 57) || 
				(fieldAttrType == 277);
	}

	/**
	 * Actions are refused for component types 15, 20 and 21. Type 24 refuses them only when a
	 * type-69 child is present. The whole action tree is stored on the bean.
	 */
	public void validateCommonFields(CommonTree fieldAttrTree, FormComponentBean formCompBean) throws ApplicationException, PopulateException {
		int attrType = fieldAttrTree.getType();
		int fieldCompType = formCompBean.getComponentType();
		if (attrType == 57) {
			if (fieldCompType == 15 || fieldCompType == 20 || fieldCompType == 21) {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { "actions", formCompBean.getLabelName() }, fieldAttrTree.getLine());
			}
			CommonTree onUserInputTree = (CommonTree) fieldAttrTree.getFirstChildWithType(69);
			if (fieldCompType == 24 && onUserInputTree != null) {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { "On UserInput action", formCompBean.getLabelName() }, fieldAttrTree.getLine());
			}
			formCompBean.setActionTree(fieldAttrTree);
		} else if (attrType == 277) {
			// description type
			HashMap<String, Object> typeAttrEntity = AppSyntax.convertAttributeTree((CommonTree) fieldAttrTree.getChild(0));
			String descriptiontype = typeAttrEntity.get("LABELCONTENT").toString();
			AppSyntax.FIELD_PROPERTY fieldProp = AppSyntax.FIELD_PROPERTY.getField(descriptiontype);
			if (fieldProp == null) {
				throw new ApplicationException("invalidDescriptionType",new String[] {formCompBean.getLabelName()}, fieldAttrTree.getLine());
			}
			else if (fieldProp.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP))
				formCompBean.setDescriptionType(1);
			else if (fieldProp.equals(AppSyntax.FIELD_PROPERTY.HELPTEXT))
				formCompBean.setDescriptionType(2);
			else if (fieldProp.equals(AppSyntax.FIELD_PROPERTY.NODESCRIPTION))
				formCompBean.setDescriptionType(0);
			else
				throw new ApplicationException("invalidDescriptionType",new String[] {formCompBean.getLabelName()}, fieldAttrTree.getLine());
			
			// description message
			HashMap<String, Object> messageAttrEntity = AppSyntax.convertAttributeTree((CommonTree) fieldAttrTree.getChild(1));
			String description = messageAttrEntity.get("LABELCONTENT").toString();
			description = removeQuotesAndEscapeChars(description);
			formCompBean.setDescription(description);
		}
	}

	/**
	 * Labels that match none of the branches below are ignored without error.
	 */
	public void validateCommonFields(HashMap<String, Object> attributeEntity, FormComponentBean formCompBean) throws ApplicationException {
		int fieldCompType = formCompBean.getComponentType();
		String fieldCompTypeName = DataModelConstants.getCompTypeString(formCompBean.getComponentType());
		String label = (String) attributeEntity.get("LABEL");
		int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
		Object value =  attributeEntity.get("LABELCONTENT");
		int lineNum = (Integer) attributeEntity.get("LINE_NUM");
		if (label.equals(AppSyntax.FIELD_PROPERTY.FIELDTYPE.getLabel())) {
			// nothing to validate for the field type
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.WIDTH.getLabel())) {
			// Width is unquoted and lowercased first. Numeric values at or below the type's
			// minimum are raised to it: with a minimum of 100, 80 becomes 100 and 150 stays 150.
			// Non-numeric text here throws NumberFormatException.
			String attrValueObj = removeQuotesAndEscapeChars(value.toString()).toLowerCase() ;
			if (contentLexerType == 699) {
				Integer minWidthval = AppSyntax.FIELD_PROPERTY.FIELD_ATTRIBUTE.getMinWidth(fieldCompType);
				if(minWidthval != null && Integer.valueOf(attrValueObj) <= minWidthval){
					formCompBean.setWidth( AppSyntax.FIELD_PROPERTY.FIELD_ATTRIBUTE.getMinWidth(fieldCompType).intValue());
				}
				else{
					formCompBean.setWidth(Integer.valueOf(attrValueObj) );
				}
				// A numeric width resets the field size to 0. The keywords map small to 1, medium
				// to 2 and large to 3.
				formCompBean.setFieldSize(Byte.parseByte("0"));
			} else {
				if (!(attrValueObj.equals("large") || attrValueObj.equals("small") || attrValueObj.equals("medium"))) {
					throw new ApplicationException("notSupportedValueForProp", new String[] { "Width", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()), formCompBean.getLabelName() }, lineNum);
				}
				byte fldSize = 2;
				if (attrValueObj.equals("large"))
					fldSize = 3;
				else if (attrValueObj.equals("small"))
					fldSize = 1;
				formCompBean.setFieldSize(fldSize);
			}
		}
		else if (label.equals(AppSyntax.FIELD_PROPERTY.PRIVATE.getLabel())) {
			if (contentLexerType == 646) {
				if (Boolean.parseBoolean(value.toString())) {
					formCompBean.setShowto(2);
				}
				// A mandatory field is rejected whatever the value, including false. This relies
				// on loadInitialFieldAtr having set the flag first.
				if (formCompBean.getIsMandatory()) {
					throw new ApplicationException("mandatoryOrUniqueFieldNotHide", new String[] { fieldCompTypeName, formCompBean.getLabelName() }, lineNum);
				}
				formCompBean.setIsHidden(Boolean.valueOf(value.toString()));
				// Hidden gives visibility type 2, otherwise 1.
				formCompBean.setvisibilityType(Boolean.valueOf(value.toString()).booleanValue() ? 2 : 1);
			} else {
				throw new ApplicationException("notSupportedValueForProp", new String[] { "Width", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()), formCompBean.getLabelName() }, lineNum);
			}
		}
		else if (label.equals(AppSyntax.FIELD_PROPERTY.ISENCRYPTED.getLabel())) {
			// Encryption on a type outside the allowed list is ignored silently.
			if(AppSyntax.FIELD_PROPERTY.ISENCRYPTED.getAllowedFieldCompType().contains(fieldCompType)){
				if (Boolean.parseBoolean(value.toString())) {
					formCompBean.setIsEncrypted(true);
				}
				else{
					formCompBean.setIsEncrypted(false);
				}
			}
		}
		else if (label.equals(AppSyntax.FIELD_PROPERTY.PERSONALDATA.getLabel())) {
			// Personal data and ephi are refused on third-party forms. The data source field is
			// the reverse: it is accepted only on them.
			if (!formCompBean.getFormBean().getIsThirdPartyForm()) {
				formCompBean.setIsPii(Boolean.parseBoolean(value.toString()));
			} else {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, formCompBean.getLabelName() }, lineNum);
			}
		}
		else if (label.equals(AppSyntax.FIELD_PROPERTY.EPHI.getLabel())) {
			if (!formCompBean.getFormBean().getIsThirdPartyForm()) {
				formCompBean.setIsEphi(Boolean.parseBoolean(value.toString()));
			} else {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, formCompBean.getLabelName() }, lineNum);
			}
		}

		else if (label.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP.getLabel())) {
			// This gives the same result as a tooltip description type, which is type 1.
			formCompBean.setDescription(removeQuotesAndEscapeChars(value.toString()));
			if (label.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP.getLabel()))
				formCompBean.setDescriptionType(1);
		}
		else if (label.equals(AppSyntax.FIELD_PROPERTY.DATASOURCE_FIELD.getLabel())) {
			if (formCompBean.getFormBean().getIsThirdPartyForm()) {
				formCompBean.setDataSourceFieldLinkName(value.toString());
			} else {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, formCompBean.getLabelName() }, lineNum);
			}
		}
	}

	public void validateMobileFields(HashMap<String, Object> attributeEntity, FormComponentBean formCompBean) throws ApplicationException {
		String label = attributeEntity.get("LABEL").toString();
		String fieldCompTypeName = DataModelConstants.getCompTypeString(formCompBean.getComponentType());
		int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
		Object value =  attributeEntity.get("LABELCONTENT");
		int lineNum = (Integer) attributeEntity.get("LINE_NUM");
		if (label.equals(AppSyntax.FIELD_PROPERTY.CAMTYPE.getLabel())) {
			Integer camType = 0;
            // The value is lowercased before the quotes are removed. "primary" maps to 1 and
            // "secondary" to 2.
            String val = removeQuotes(value.toString().toLowerCase());
			if (val.equals("primary")) {
				camType = 1;
			} else if (val.equals("secondary")) {
				camType = 2;
			} else {
				throw new ApplicationException("notSupportedValueForProp", new String[] { "CamType", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), formCompBean.getLabelName() }, lineNum);
			}
			formCompBean.setDefaultCamera(camType);
		}
	}
	
	/**
	 * When the first character is a quote, the last character is dropped without being checked,
	 * e.g. 'abc' becomes abc.
	 */
	public static String removeQuotes(String str) {
        if (str.startsWith("\"") || str.startsWith("'")) {
            str = str.substring(1, str.length() - 1);
        }
        return str;
    }
	
	/**
	 * Quotes and escaped quotes are handled first, then each double backslash becomes one.
	 */
	public static String removeQuotesAndEscapedSpecialCharacter(String str){
	    return escapeBackSlash(removeQuotesAndEscapeChars(str));
    }

	/**
	 * Also turns each backslash-quote into a plain quote: the literal "a\"b" becomes a"b.
	 */
	public static String removeQuotesAndEscapeChars(String str) {
		if (str.startsWith("\"") || str.startsWith("'")) {
			str = str.substring(1, str.length() - 1);
		}
		if (str.contains("\\\"")) {
			str = str.replace("\\\"", "\"");
		}
		return str;
	}

	/**
	 * \n becomes the platform line separator, so the output depends on the operating system.
	 */
	public static String replaceEscapeCharacters(String str) {
		str = str.replace("\\\"", "\"");
		str = str.replace("\\n", System.getProperty("line.separator"));
		return str;
	}

	public static String escapeBackSlash(String str) {
		return str.replace("\\\\", "\\");
	}

	/**
	 * Every value child must have a type-156 child with its own child. The bean's map is updated
	 * in place, keyed by the old choice, and a later duplicate overwrites an earlier one.
	 */
	private void updateFieldRenamedChoices(CommonTree attrTree, RelatedFormComponentBean relFormCompBean) {
	    List<CommonTree> values = attrTree.getChildren();
	    Map<String, String> renamedChoicesMap = relFormCompBean.getRenamedChoicesMap();
	    for(CommonTree valueTree : values) {
	        String choice = removeQuotesAndEscapedSpecialCharacter(valueTree.getText());
	        CommonTree choiceNewName = (CommonTree) valueTree.getFirstChildWithType(156);
	        renamedChoicesMap.put(choice, escapeBackSlash(removeQuotesAndEscapeChars(choiceNewName.getChild(0).getText())));
	    }
	}

    /**
	 * Validate the duplicate choices for select,radio,checkbox field type.
	 * Choices may differ only by diacritic marks. Ex (España and Espana). Choices are treated as the same
	 * if they differ only over diacritics, case ("Réno" and "reno") or leading and trailing whitespace.
	 * @param choices Field choices
	 */
	private void validateDuplicateChoices(CommonTree attrTree, FormComponentBean formCompBean, String[] choices) {
		// Exact repeats are skipped by choiceSet and raise no error. Only choices whose text
		// differs but collapses to the same normalized form are rejected, so "Yes","Yes" passes
		// while "España","Espana" fails.
		Set choiceSet = new HashSet(choices.length);
		Set normalizedChoiceSet = new HashSet(choices.length);
		for (int i = 0; i < choices.length; i++) {
			String choice = choices[i];
			if (!choiceSet.contains(choice)) {
				choiceSet.add(choice);
				//in case of normalized choice, trim both side whitespace and convert all to lower case and strip accents.
				String normalizedChoice = Normalizer.normalize(choice.trim().toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
				// NFD must run before the \p{M} strip because a precomposed "ñ" has no separate
				// mark. NFD turns it into "n" plus a combining tilde, so "España" and " espana "
				// both become "espana".
				if (normalizedChoiceSet.contains(normalizedChoice)) {
					// The cast only runs once the component type is 39, because && short-circuits,
					// so other component types never reach it.
					if (formCompBean.getComponentType() == 39 && ((LinkComponentBean) formCompBean).getLinkFieldType() == 4) {
						// The reported choice is the later one, whose normalized form collided
						// with an earlier entry.
						throw new ApplicationException("duplicateARSet", new String[] {formCompBean.getLabelName(), choice}, attrTree.getLine());
					} else {
						throw new ApplicationException("duplicateChoiceValue", new String[] {formCompBean.getLabelName(), choice}, attrTree.getLine());
					}
				} else {
					normalizedChoiceSet.add(normalizedChoice);
				}
			}
		}
	}	

	private void updateSelectOptions(CommonTree attrTree, RelatedFormComponentBean relFormCompBean) {

		// The select type is forced only for new plain choice components. On update the existing
		// select type is kept.
		if(relFormCompBean.isAdd() && !relFormCompBean.isLookup() && !relFormCompBean.isSubForm()){
			relFormCompBean.setSelectType(6);	
		}
		List<CommonTree> values = attrTree.getChildren();
		String[] choices = new String[values.size()];
		
		for(int i=0;i<values.size();i++){
			choices[i] = removeQuotesAndEscapedSpecialCharacter(values.get(i).getText().toString());
		}
		
		//Duplicate choices are validated only for plain choice components behind the feature flag
		if (relFormCompBean.getComponentType() != 29 && 
				!relFormCompBean.isLookup() && !relFormCompBean.isSubForm() && FeatureUtil.isFeatureEnabled(305)) {
			validateDuplicateChoices(attrTree, relFormCompBean, choices);
		}

		// Options are stored only after validation, so a thrown duplicate leaves the bean's
		// previous options in place.
		relFormCompBean.setOptions(choices);
	}

	private static void updateInitialSelectOptions(CommonTree attrTree, RelatedFormComponentBean relFormCompBean) {
	
		List<CommonTree> values = attrTree.getChildren();
		if(values != null){
			String[] initVal = new String[values.size()];
			for(int i=0;i<values.size();i++){
				initVal[i] = removeQuotesAndEscapedSpecialCharacter(values.get(i).getText().toString());
			}
			//join the initial values with the ZC_SEP separator
			relFormCompBean.setInitialValues(StringUtils.join(initVal, "ZC_SEP"));
		}
	}

	private void updateLookupDetails(CommonTree attrTree, RelatedFormComponentBean relFormCompBean) {
		updateLookupDetails(attrTree, relFormCompBean, false);
	}

	private void updateLookupDetails(CommonTree attrTree, RelatedFormComponentBean relFormCompBean, boolean validateLookupAttr) {

		relFormCompBean.setIsLookup(true);
		//keep the old values of the lookup related attributes to validate them against the new ones
		CommonTree valTree = (CommonTree) attrTree.getChild(0);
		int valTreeType = valTree.getType();
		// These reads must stay before any setter below, since the comparison at the end needs the
		// values from before this attribute was applied.
		String refAppLinkName = relFormCompBean.getReferenceApplication();
		String refFormLinkName = relFormCompBean.getReferenceForm();
		String refFormField = relFormCompBean.getReferenceField();

		if (valTreeType == 189) {
			CommonTree lookupDet = (CommonTree) valTree.getChild(0);
			// With two children the node text is the application and the children are form and
			// field. Otherwise the node text is the form and its single child is the field.
			if(lookupDet.getChildCount() == 2){
				relFormCompBean.setReferenceApplication(lookupDet.getText());
				relFormCompBean.setReferenceForm(lookupDet.getChild(0).getText());
				relFormCompBean.setReferenceField(lookupDet.getChild(1).getText());
			}
			else {
				String refFormName = lookupDet.getText();
				if(!symTable.hasForm(refFormName)){ //reference form may not have been created yet
					relFormCompBean.setLazyComponent(true);
				}
				relFormCompBean.setReferenceForm(lookupDet.getText());
				relFormCompBean.setReferenceField(lookupDet.getChild(0).getText());
			}
		}
		else if (valTreeType == 25){
			CommonTree appTree = (CommonTree) valTree.getChild(0);
			if(appTree.getChildCount()>0){
				// The application comes from appTree's text and the form from its first child.
				relFormCompBean.setReferenceApplication(valTree.getChild(0).getText());
				relFormCompBean.setReferenceForm(valTree.getChild(0).getChild(0).getText());
			}else{
				relFormCompBean.setReferenceForm(valTree.getChild(0).getText());
			}
			relFormCompBean.setCriteriaTree((CommonTree) valTree.getFirstChildWithType(8));
			relFormCompBean.setReferenceField(valTree.getChild(2).getText());
			
			// With more than three children, child 2 is read as the application and the field
			// moves to child 3, overriding the field set just above.
			if(valTree.getChildCount() > 3){
				relFormCompBean.setReferenceApplication(valTree.getChild(2).getText());
				relFormCompBean.setReferenceField(valTree.getChild(3).getText());
			}
			
			if( (relFormCompBean.getCriteriaTree() != null) &&  !isUpdate) //lookups with a criteria are created as lazy components
			{
				relFormCompBean.setLazyComponent(true);
			}
		}
		else{
			if(valTree.getType() != 25 ){ //may have the application name on the qualified name
				relFormCompBean.setReferenceApplication(valTree.getText());
				valTree = (CommonTree) valTree.getChild(0);
			}
			relFormCompBean.setReferenceForm(valTree.getText());
			relFormCompBean.setCriteriaTree((CommonTree) valTree.getFirstChildWithType(8));
			relFormCompBean.setReferenceField(valTree.getChild(1).getText());
		}
		
		String referenceFormLinkName = relFormCompBean.getReferenceForm();
		// Lazy is only ever switched on here, never cleared. A self lookup is lazy even when its
		// form is already known.
		if(!relFormCompBean.isLazyComponent() && (!symTable.hasForm(referenceFormLinkName) || isSelfLookupComponent(relFormCompBean))){ //reference form may not have been created yet
			relFormCompBean.setLazyComponent(true);
		}
		
		if(validateLookupAttr) {
			// This runs before the comparison and may replace the reference application with its
			// development link name, so the comparison sees the remapped name.
			validateLookupValuesAttrConfig(attrTree, relFormCompBean);
			//compare app link names with '_' replaced by '-'
			refAppLinkName = refAppLinkName != null ? refAppLinkName.replaceAll("_", "-") : refAppLinkName;
			String currRefAppLinkName = relFormCompBean.getReferenceApplication() != null ? relFormCompBean.getReferenceApplication().replaceAll("_", "-") : relFormCompBean.getReferenceApplication();
			// Only existing components (isAdd false) are blocked from changing their reference;
			// newly added ones may point anywhere.
			if (!relFormCompBean.isAdd() && (!StringUtils.equals(refAppLinkName, currRefAppLinkName) || !StringUtils.equals(refFormLinkName, relFormCompBean.getReferenceForm()) || !StringUtils.equals(refFormField, relFormCompBean.getReferenceField()))) {
				logger.log(Level.SEVERE, "ReferenceFormField update is not allowed from app:{0} form:{1} field:{2} to app:{3} form:{4} field:{5}.", new Object[] {refAppLinkName, refFormLinkName, refFormField, currRefAppLinkName, relFormCompBean.getReferenceForm(), relFormCompBean.getReferenceField()});
				throw new ApplicationException("cantUpdateLookupReferenceForm", attrTree.getLine());
			}
		}
	}

	private void validateLookupValuesAttrConfig(CommonTree attrTree, RelatedFormComponentBean formCompBean) throws ApplicationException, PopulateException {
		String refAppLinkName;
		if (StringUtils.isNotBlank(formCompBean.getReferenceApplication())) {
			refAppLinkName = formCompBean.getReferenceApplication();
		} else {
			//reference application is not set, so take the app name from refNView
			ApplicationBean refAppBean = formCompBean.getRefNView() == null ? null : formCompBean.getRefNView().getAppBean();
			refAppLinkName = refAppBean == null ? null : refAppBean.getAppLinkName();
		}
		String curAppLinkName = formCompBean.getFormBean().getAppBean().getAppLinkName();
		// Environment mapping is skipped when either link name is blank.
		if (StringUtils.isNotBlank(curAppLinkName) && StringUtils.isNotBlank(refAppLinkName)) {
			boolean isCurAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(curAppLinkName);
			EnvironmentUtil.EnvironmentType curEnvType = isCurAppEnvironment ? EnvironmentUtil.getEnvironmentType(curAppLinkName) : null;
			//replace '_' with '-' in the referenced app link name before the environment check
			if (refAppLinkName.contains("_")) {
				refAppLinkName = refAppLinkName.replaceAll("_", "-");
			}
			boolean isRefAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(refAppLinkName);
			EnvironmentUtil.EnvironmentType refEnvType = isRefAppEnvironment ? EnvironmentUtil.getEnvironmentType(refAppLinkName) : null;
			// Only a development app referencing a production app is remapped; every other
			// combination keeps the name as given.
			if (EnvironmentUtil.EnvironmentType.DEVELOPMENT.equals(curEnvType) && EnvironmentUtil.EnvironmentType.PRODUCTION.equals(refEnvType)) {
				try {
					refAppLinkName = EnvironmentUtil.getDevelopmentAppLinkName(refAppLinkName);
					formCompBean.setReferenceApplication(refAppLinkName);
					if (refAppLinkName != null && formCompBean.getRefNView() != null && formCompBean.getRefNView().getAppBean() != null && !refAppLinkName.equals(formCompBean.getRefNView().getAppBean().getAppLinkName())) {
						//reset the reference form bean before setting it back from refNView
						formCompBean.setReferenceFormBean(null);
						formCompBean.setReferenceFormBean(formCompBean.getRefNView());
					}
					refEnvType = EnvironmentUtil.getEnvironmentType(refAppLinkName);
				}
				catch (Exception ex) {
					logger.log(Level.SEVERE, "Exception while getting development appLinkName from production appLinkName", ex);
					throw new ApplicationException("Exception while getting appLinkName", attrTree.getLine());
				}
			}
		}
		// Self lookups are rejected in stateless forms.
		if (formCompBean.getFormBean().isStatelessForm() && isSelfLookupComponent(formCompBean)) {
			throw new PopulateException("notSupportedStatelessFields", new String[] {formCompBean.getLabelName(), "SelfLookup"}, attrTree.getLine());
		}
		//service type based validation of other app references
		if (((DelugeAppBean) formCompBean.getFormBean().getAppBean()).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM) {
			if (isOtherAppLookupReference(formCompBean)) {
				throw new ApplicationException("otherAppReferencesNotSupportedForPlatformService", attrTree.getLine());
			}
		}
	}

	private void validateLookupDetails(CommonTree attrTree, RelatedFormComponentBean formCompBean, boolean isFromTemplate, boolean isFromDS) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException{
		int attrType = attrTree.getType();
	
		if (attrType == 514) {
			updateLookupDetails(attrTree, formCompBean, true);
		}
		else if(attrType == 493) {
				formCompBean.setDisplayFormatTree( (CommonTree)attrTree.getChild(0));
				
				if((!formCompBean.isIntegrationField()) && (!formCompBean.getFormBean().getAppBean().getIsRestoreApp()) && (!((DelugeAppBean)formCompBean.getFormBean().getAppBean()).isFromAppIDE()) ){//Limit is not applied for integration fields, restored apps or apps from the app IDE
					int numofDispFields=0;
					Iterator<CommonTree> iter = formCompBean.getDisplayFormatTree().getChildren().iterator();
					while(iter.hasNext()) {
						CommonTree nextNode = iter.next();
						// Nodes of type 756 are not counted. Four counted fields pass and a fifth
						// throws.
						if (nextNode.getType() != 756) {
							 numofDispFields++;
						}
					}
					if(numofDispFields>4) {
						throw new ApplicationException("maxLookupDisplayFieldsExceeded", new String[] {formCompBean.getLabelName(), formCompBean.getFormBean().getFormLinkName()}, attrTree.getLine());
					}
				}
		}
		else if(attrType == 142){
				CommonTree allowEntryattrTree = (CommonTree) attrTree.getFirstChildWithType(49);
				// New entry is allowed exactly when the type-49 child has at least one child.
				formCompBean.setIsNewEntryAllowed(allowEntryattrTree.getChildCount()>0);
				for(int allowEntryAttrInd = 0;allowEntryAttrInd<allowEntryattrTree.getChildCount();allowEntryAttrInd++){
					CommonTree eachAttr = (CommonTree) allowEntryattrTree.getChild(allowEntryAttrInd);
					if(eachAttr.getType() == 49){
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachAttr);
						String label=attributeEntity.get("LABEL").toString();
						Object value=attributeEntity.get("LABELCONTENT");
						String valueStr = value + "";
						if(AppSyntax.FIELD_PROPERTY_CONSTANTS.DISPLAYNAME.getLabel().equals(label)){
							formCompBean.setAllowEntryDispText(removeQuotes(valueStr));
						}
						else if (AppSyntax.FIELD_PROPERTY_CONSTANTS.ALIGNMENT.getLabel().equals(label)) {
							// Matched case-insensitively: "Bottom" gives 2, any other value gives
							// 1.
							int alignmentType=valueStr.toLowerCase().equals("bottom") ? 2 : 1;

							formCompBean.setAllowEntryAlign(alignmentType);
						}
						else{
							// Unknown allow-entry properties are rejected rather than ignored.
							throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label, formCompBean.getLabelName()}, (int)attributeEntity.get("LINE_NUM"));
						}
					}

				}
		}
		else if(attrType == 49){

				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
				String label=attributeEntity.get("LABEL").toString();
				int contentLexerType=(int) attributeEntity.get("CONTENTLEXERTYPE");
				Object value=attributeEntity.get("LABELCONTENT");
				int lineNum=(int)attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				String valueStr = AppSyntax.removeSpace(value +"");

				// Branch order matters: a label with a typed field property is handled only here,
				// even if it also matches a later branch.
				if(field != null && field.getDataType() != null){
					setFieldProperty(formCompBean, attributeEntity, field );
				} else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, formCompBean);
				}
				else if (label.equals(AppSyntax.FIELD_PROPERTY.BIDIRECTIONAL.getLabel())) {
					if (isSelfLookupComponent(formCompBean)) {
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label, formCompBean.getLabelName()}, lineNum);
					}
					String refAppName = formCompBean.getReferenceApplication();
					// Set when the symbol table is in update mode, or a reference application is
					// given outside DS and template imports, or none is given outside template
					// imports. A template import outside update mode never sets it.
					if ((((DelugeAppBean)symTable).isUpdate() || (refAppName != null && !isFromDS && !isFromTemplate)) || (refAppName == null && !isFromTemplate)) {
						//bidirectional relations are not set for stateless forms
						if(!formCompBean.getFormBean().isStatelessForm()){
							formCompBean.setIsBidirectional(true);
							formCompBean.setIsExistingRelation(true);

							formCompBean.setBidirectionalField(valueStr);
						}
					}
				}
				else if (label.equals(AppSyntax.FIELD_PROPERTY.SEARCHABLE.getLabel())) {
					// Only a literal of lexer type 646 is accepted. Boolean.valueOf then yields
					// true only for "true", ignoring case.
					if (contentLexerType!=646) {
						throw new ApplicationException("notSupportedValueForProp", new String[] {label,(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()),formCompBean.getLinkName()}, lineNum);
					}
					boolean search = Boolean.valueOf(valueStr);
					int searchOpt = search ? 1 : 0;
					formCompBean.setSearchOption(searchOpt);
				}
				else if(label.equals(AppSyntax.FORM_PROPERTY.ALIGNEMENT.getLabel())){
					int alignmentType=valueStr.equals("bottom") ? 2 : 1;
					formCompBean.setAllowEntryAlign(alignmentType);
				}
				else if (label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())){
						// Only "asc" or "ascending" is accepted, in any case, and it always
						// enables sorting.
						if(!(valueStr.toLowerCase().equals("asc") || valueStr.toLowerCase().equals("ascending"))){
							throw new ApplicationException("notSupportedValueForProp", new String[] {"Sort Order", field.getRegex(), formCompBean.getLabelName()}, lineNum);
						}
						formCompBean.setSortEnabled(true);
					}
				else{
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label, formCompBean.getLabelName()}, lineNum);
				}

		}
	}

	/**
	 * These are the attribute types validateLookupDetails acts on.
	 */
	private boolean isLookupAttribute(int attrType){

		if(   (attrType == 514) || (attrType == 493) 
			|| (attrType == 142) || (attrType == 49) ){
			return true;
		}

		return false;
	}
	
	private boolean isSubFormAttribute(int attrType){

		if(   (attrType == 514))						
		{
			return true;
		}

		return false;
	}

	private CommonTree validateSubFormAttribute(CommonTree attrTree, RelatedFormComponentBean formCompBean){
		int attrType = attrTree.getType();
		// After updating lookup details null is returned. Other attributes are returned only when
		// they hold a type-57 child.
		if (attrType == 514) {
			updateLookupDetails(attrTree, formCompBean, true);
		}
		else {
			CommonTree actTree = (CommonTree) attrTree.getFirstChildWithType(57);
			if(actTree != null)
			{
				return attrTree;
			}
		}
		return null;
	}
	
	/**
	 * Matching ignores case. Any unmatched value, including an empty string, maps to 2, and a null
	 * argument throws NullPointerException.
	 */
	public static int getTargetType(String targetValue) {
		int targetType = -1;
		targetValue = targetValue.toUpperCase();
		if(targetValue.equals("POPUP WINDOW")) {
			targetType = 3;
		}else if (targetValue.equals("NEW WINDOW")) {
			targetType = 1;
		}else{
			targetType = 2;
		}
		return targetType;
	}


	public static void addPaymentComponentBean(Long ownerZUID , FormBean formBean) throws Exception {

		ApplicationBean appBean = HiddenApplication.createPaymentApp(ownerZUID);
		// The form is looked up by the link name derived from its display name, so both must stay
		// in step.
		FormBean paymentFormBean = appBean.getFormBean(NameUtil.getValidLinkName("Paypal WPS History"));

		RelatedFormComponentBean relCompBean = new RelatedFormComponentBean("Payment", "ZC_Payment");
		relCompBean.setComponentType(13);
		relCompBean.setDisplayType(97);
		relCompBean.setIsSubForm(true);
		relCompBean.setSequenceNumber(-7);
		relCompBean.setFormBean(formBean);
		relCompBean.setIsLookup(true);
		relCompBean.setSelectType(4);
		relCompBean.setDataType("BIGINTLIST");
		relCompBean.setReferenceFormBean(paymentFormBean);
		relCompBean.setExLabelName(relCompBean.getLabelName());
		relCompBean.setAdd(true);
		relCompBean.setRefNView((DelugeFormBean) paymentFormBean);
		relCompBean.setRefNViewComp("ID");
		relCompBean.setRefNViewCompDataType("BIGINT");
		formBean.addFormComponentBean(relCompBean);


	}

	public static void addExternalRelCompBean(Long ownerZUID , ExternalComponentBean externalCompBean) throws Exception {

		int serviceID = externalCompBean.getExternalService();

		ApplicationBean appBean = null;
		// An application is built only for service 1 with module 18, or for service 2.
		if(serviceID == 1 && externalCompBean.getExternalModule()== 18) {
			appBean = HiddenApplication.createZohoCRMApp(ownerZUID);
		} else if(serviceID == 2) {
			appBean = HiddenApplication.createGApps(ownerZUID);
		}

		RelatedFormComponentBean relCompBean = new RelatedFormComponentBean(externalCompBean.getDisplayName(), externalCompBean.getLabelName());
		relCompBean.setLabelName(externalCompBean.getLabelName());
		relCompBean.setExLabelName(externalCompBean.getLabelName());
		relCompBean.setFormBean(externalCompBean.getFormBean());

		if(externalCompBean.getExternalService() == 2) {
			// Service 2 looks up "users" in lower case and service 1 looks up "Users". The form
			// lookup below depends on this exact name.
			relCompBean.setReferenceForm("Users".toLowerCase());
		} else if (externalCompBean.getExternalService() == 1) {
			relCompBean.setReferenceForm("Users");
		}
		relCompBean.setReferenceFormBean(appBean.getFormBean(relCompBean.getReferenceForm()));
		relCompBean.setComponentType(12);
		relCompBean.setDisplayFormat(externalCompBean.getDisplayFields());
		relCompBean.setDisplayFields(externalCompBean.getDisplayFields());
		relCompBean.setSelectType(4);
		relCompBean.setDisplayType(95);
		relCompBean.setSequenceNumber(externalCompBean.getSequenceNumber());
		relCompBean.setReferenceField(externalCompBean.getReferenceField());
		relCompBean.setIsExternalLookup(true);
		relCompBean.setCriteria(externalCompBean.getCriteria());
		relCompBean.setSortEnabled(externalCompBean.isSortEnabled());
		relCompBean.setNewFieldPosition(externalCompBean.getNewFieldPosition());
		PopulationUtil.setTrackingFields(relCompBean);

		// The built bean is only attached to the external component here. Unlike the payment
		// component, nothing is added to a form.
		externalCompBean.setRelCompBean(relCompBean);

	}

    /**
     * Adds the system fields, each with a distinct negative sequence number, optionally the
     * default buttons, and the location and IP fields chosen by the form's feature bits. The
     * resource bundle falls back to AppMessageResources when the form has none.
     */
    public static void addDefaultFields(DelugeFormBean frmSymTable, boolean isAddButton) {

        ResourceBundle rb = frmSymTable.getResourceBundle();
        if(rb==null){
            rb=ResourceBundle.getBundle("AppMessageResources");
        }
        FieldPopulationUtil.addIDFieldToFormBean(frmSymTable);
        DelugeFormComponentBean sysObj = null;
        // Without added-user-id, the user fields are 100-character STRING single-line fields. With
        // it, they are BIGINT system lookups (type 30) whose export labels end in _Id. Both cases
        // use the same column names.
        if(!frmSymTable.isAddedUserIdEnabled()){
            sysObj = new SingleLineComponentBean(PopulationUtil.getMessage(rb,"zc.formedit.form.addeduser", null), "Added_User");
            sysObj.setDataType("STRING");
            ((FormComponentBean)sysObj).setComponentType(1);
            sysObj.setExLabelName("Added_User");
            sysObj.setSequenceNumber(-4);
            ((SingleLineComponentBean)sysObj).setMaxLength(100);
            sysObj.setColumnName((String) Fields.defaultFieldColumns.get("Added_User"));
            PopulationUtil.setTrackingFields(sysObj,frmSymTable.getAppBean());
            frmSymTable.addField(sysObj);

            sysObj = new SingleLineComponentBean(PopulationUtil.getMessage(rb,"zc.formedit.form.modifiedusers", null), "Modified_User");
            sysObj.setDataType("STRING");
            ((FormComponentBean)sysObj).setComponentType(1);
            sysObj.setExLabelName("Modified_User");
            sysObj.setSequenceNumber(-2);
            ((SingleLineComponentBean)sysObj).setMaxLength(100);
            sysObj.setColumnName((String) Fields.defaultFieldColumns.get("Modified_User"));
            PopulationUtil.setTrackingFields(sysObj,frmSymTable.getAppBean());
            frmSymTable.addField(sysObj);
        } else {
            sysObj = new SystemLookupComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.addeduser", null), "Added_User");
            sysObj.setDataType("BIGINT");
            ((FormComponentBean)sysObj).setComponentType(30);
            sysObj.setExLabelName("Added_User_Id");
            sysObj.setSequenceNumber(-4);
            ((SystemLookupComponentBean)sysObj).setMaxLength(100);
            sysObj.setColumnName((String) Fields.defaultFieldColumns.get("Added_User"));
            PopulationUtil.setTrackingFields(sysObj,frmSymTable.getAppBean());
            frmSymTable.addField(sysObj);

            sysObj = new SystemLookupComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.modifiedusers", null), "Modified_User");
            sysObj.setDataType("BIGINT");
            ((FormComponentBean)sysObj).setComponentType(30);
            sysObj.setExLabelName("Modified_User_Id");
            sysObj.setSequenceNumber(-2);
            ((SystemLookupComponentBean)sysObj).setMaxLength(100);
            sysObj.setColumnName((String) Fields.defaultFieldColumns.get("Modified_User"));
            PopulationUtil.setTrackingFields(sysObj,frmSymTable.getAppBean());
            frmSymTable.addField(sysObj);
        }

        sysObj = new DateTimeComponentBean(PopulationUtil.getMessage(rb,"zc.formedit.form.addedtime", null), "Added_Time");
        sysObj.setDataType("TIMESTAMP");
        ((FormComponentBean)sysObj).setComponentType(22);
        sysObj.setExLabelName("Added_Time");
        sysObj.setSequenceNumber(-3);
        sysObj.setColumnName((String) Fields.defaultFieldColumns.get("Added_Time"));
        PopulationUtil.setTrackingFields(sysObj,frmSymTable.getAppBean());
        frmSymTable.addField(sysObj);

        sysObj = new DateTimeComponentBean(PopulationUtil.getMessage(rb,"zc.formedit.form.modifiedtime", null), "Modified_Time");
        sysObj.setDataType("TIMESTAMP");
        ((FormComponentBean)sysObj).setComponentType(22);
        sysObj.setExLabelName("Modified_Time");
        sysObj.setSequenceNumber(-1);
        sysObj.setColumnName((String) Fields.defaultFieldColumns.get("Modified_Time"));
        PopulationUtil.setTrackingFields(sysObj,frmSymTable.getAppBean());
        frmSymTable.addField(sysObj);

        sysObj = new NumberComponentBean(PopulationUtil.getMessage(rb,"zc.formedit.form.recordstatus", null), "Record_Status");
        sysObj.setSequenceNumber(-7);
        sysObj.setComponentType(38);
        sysObj.setDataType("TINYINT");
        ((NumberComponentBean)sysObj).setMaxLength(2);
        ((NumberComponentBean)sysObj).setDecimalLength(0);
        ((NumberComponentBean)sysObj).setDefaultValue(String.valueOf(Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getIntValue()));
        sysObj.setExLabelName("Record_Status");
        sysObj.setColumnName((String) Fields.defaultFieldColumns.get("Record_Status"));
        PopulationUtil.setTrackingFields(sysObj,frmSymTable.getAppBean());
        frmSymTable.addField(sysObj);

        if(isAddButton){
            List<ButtonComponentBean> buttons = getDefaultButtons(frmSymTable);
            for(int i=0;i<buttons.size();i++)
            frmSymTable.addField(buttons.get(i));          
        }

        // Third-party forms never get location or IP fields. A feature property of 0x28 has both
        // bits set and adds both groups.
        if(!frmSymTable.getIsThirdPartyForm()){
            Long GEO_LOC_PROPERTY_BITMASK = 0x08L;
            Long IP_ADDR_PROPERTY_BITMASK = 0x20L;

            if((frmSymTable.getFeatureProperty() & GEO_LOC_PROPERTY_BITMASK) != 0){
                addGeoLocFields(frmSymTable);
            }
            if((frmSymTable.getFeatureProperty() & IP_ADDR_PROPERTY_BITMASK) != 0){
                addIPAddressFields(frmSymTable);
            }
        }
    }

    /**
     * Reuses the existing Blueprint_Stage field, or loads it when the bean lacks it, and marks it
     * as updated. If hasStageField is false, a new link field is created with sequence -11. Either
     * way its options are replaced with the form's current blueprint stages.
     */
    public static LinkComponentBean addBluePrintHiddenStageField(DelugeFormBean delugeFormBean, boolean hasStageField)throws Exception{
        LinkComponentBean linkCompBean;
        if(hasStageField){
            linkCompBean = (LinkComponentBean) delugeFormBean.getFormComponentBean("Blueprint_Stage");
            if(linkCompBean == null){
                linkCompBean = (LinkComponentBean) BeanCreationUtil.getFormComponentBean(delugeFormBean.getOwnerZUID().toString(), delugeFormBean.getAppBean().getAppLinkName(), delugeFormBean.getFormLinkName(), "Blueprint_Stage");
                delugeFormBean.addFormComponentBean(linkCompBean);
            }
			linkCompBean.setIsUpdate(true);
            // When an existing form is being edited, the field is also listed among its modified
            // components.
            if(delugeFormBean.isUpdate()){
                delugeFormBean.addModifiedFormComps(linkCompBean);
            }
        }else{
            FieldPopulationUtil.addLinkFieldToFormBean(delugeFormBean, 3,
                "Blueprint_Stage", "Blueprint_Stage", -11);
            linkCompBean = (LinkComponentBean) delugeFormBean.getFormComponentBean("Blueprint_Stage");
        }
        linkCompBean.setLinkFieldOptions(delugeFormBean.getBluePrintStages());
        return linkCompBean;
    }
    /**
     * Every failure is logged and not thrown, so adding a form's fields continues even if this
     * setup fails.
     */
    public static void validateGeoLocFields(GroupComponentBean groupCompBean){
        try{
            groupCompBean.setIsGroupField(true);
            if(FeatureUtil.isFeatureEnabled(70)){
                List<FormComponentBean> groupFields = groupCompBean.getGroupComponents();
                // A group without sub-fields gets the default composite sub-fields for its
                // component type before data types are set.
                if(groupFields.size() == 0){
                    groupFields = ZohoCreatorUtil.CompositeDetails.getDefaultBean(groupCompBean.getComponentType(), true);
                }
                for(FormComponentBean subField : groupFields){
                    ((DelugeFormComponentBean)subField).setDataType(DelugeUtil.getDataType(subField));
                }
                groupCompBean.setGroupComponents(groupFields);
            }
            // A failure in loading the reference view is logged on its own. The group settings
            // made above are kept.
            try{
                FormBean groupCompRefNview = BeanCreationUtil.loadFormDetailsToBean(groupCompBean,(DelugeAppBean)groupCompBean.getFormBean().getAppBean());
                groupCompBean.setRefNView((DelugeFormBean) groupCompRefNview);
                ((DelugeAppBean)groupCompBean.getFormBean().getAppBean()).addForm(groupCompRefNview);
            }
            catch(Exception e){
                logger.log(Level.SEVERE,"Error While Loading RefNview for GeoLocation Fields",e);
            }
        }
        catch(Exception e){
            logger.log(Level.SEVERE,"Error While validating GeoLocation Fields",e);
        }
    }
    public static void addGeoLocFields(DelugeFormBean frmSymTable) {
        ResourceBundle rb = frmSymTable.getResourceBundle();
        if(rb==null){
            rb=ResourceBundle.getBundle("AppMessageResources");
        }
        DelugeFormComponentBean sysObj = null;

        // A location field that already exists in the form is not recreated.
        if(!FormUtil.hasFieldinForm("Added_Location", frmSymTable)){
            sysObj = new GroupComponentBean(PopulationUtil.getMessage(rb,"zc.formedit.form.addedlocation", null), "Added_Location");
            sysObj.setDataType("STRING");
            ((FormComponentBean)sysObj).setComponentType(34);
            sysObj.setExLabelName("Added_Location");
            sysObj.setSequenceNumber(-8);
            // New location fields are marked as additions, and on an edited form they are also
            // recorded as modified components.
            sysObj.setIsUpdate(false);
            sysObj.setAdd(true);
            PopulationUtil.setTrackingFields(sysObj,frmSymTable.getAppBean());
            frmSymTable.addField(sysObj);
            if(frmSymTable.isUpdate()){
                frmSymTable.addModifiedFormComps(sysObj);
            }
        }
        validateGeoLocFields((GroupComponentBean)sysObj);

        if(!FormUtil.hasFieldinForm("Modified_Location", frmSymTable)){
            sysObj = new GroupComponentBean(PopulationUtil.getMessage(rb,"zc.formedit.form.modifiedlocation", null), "Modified_Location");
            sysObj.setDataType("STRING");
            ((FormComponentBean)sysObj).setComponentType(34);
            sysObj.setExLabelName("Modified_Location");
            sysObj.setSequenceNumber(-9);
            sysObj.setIsUpdate(false);
            sysObj.setAdd(true);
            PopulationUtil.setTrackingFields(sysObj,frmSymTable.getAppBean());
            frmSymTable.addField(sysObj);
            if(frmSymTable.isUpdate()){
                frmSymTable.addModifiedFormComps(sysObj);
            }
        }
        validateGeoLocFields((GroupComponentBean)sysObj);
    }

    public static void addIPAddressFields(DelugeFormBean frmSymTable) {
        ResourceBundle rb = frmSymTable.getResourceBundle();
        if(rb==null){
            rb=ResourceBundle.getBundle("AppMessageResources");
        }
        DelugeFormComponentBean sysObj = null;
        // IP fields are 50-character strings. They are encrypted when the form encrypts IPs, and
        // an existing field is not recreated.
        if(!FormUtil.hasFieldinForm("Added_User_IP_Address", frmSymTable)){
            sysObj = new SingleLineComponentBean(PopulationUtil.getMessage(rb,"zc.formedit.form.addeduserip", null), "Added_User_IP_Address");
            sysObj.setDataType("STRING");
            ((FormComponentBean)sysObj).setComponentType(1);
            sysObj.setExLabelName("Added_User_IP_Address");
            sysObj.setSequenceNumber(-5);
            sysObj.setIsEncrypted(frmSymTable.isEncryptIP());
            ((SingleLineComponentBean)sysObj).setMaxLength(50);
            sysObj.setAdd(true);
            PopulationUtil.setTrackingFields(sysObj,frmSymTable.getAppBean());
            frmSymTable.addField(sysObj);
            if(frmSymTable.isUpdate()){
                frmSymTable.addModifiedFormComps(sysObj);
            }
        }

        if(!FormUtil.hasFieldinForm("Modified_User_IP_Address", frmSymTable)){
            sysObj = new SingleLineComponentBean(PopulationUtil.getMessage(rb,"zc.formedit.form.modifieduserip", null), "Modified_User_IP_Address");
            sysObj.setDataType("STRING");
            ((FormComponentBean)sysObj).setComponentType(1);
            sysObj.setExLabelName("Modified_User_IP_Address");
            sysObj.setSequenceNumber(-6);
            sysObj.setIsEncrypted(frmSymTable.isEncryptIP());
            ((SingleLineComponentBean)sysObj).setMaxLength(50);
            sysObj.setAdd(true);
            PopulationUtil.setTrackingFields(sysObj,frmSymTable.getAppBean());
            frmSymTable.addField(sysObj);
            if(frmSymTable.isUpdate()){
                frmSymTable.addModifiedFormComps(sysObj);
            }
        }

    }

    /**
     * Checked only when added-user-id is enabled and no package publish is running. Stateless
     * forms reject the property. A null owner or Added_User is accepted as is.
     */
    public static void validateRecordOwner(FormBean formBean, int lineNo) throws ApplicationException {
        if(!AppScriptUtil.isPackagePublish.get() && formBean.isAddedUserIdEnabled()) {
            if(formBean.isStatelessForm()) {
                throw new ApplicationException("recordOwnerPropertyNotSupported",lineNo);
            }
            if(formBean.getRecordOwner() != null && !formBean.getRecordOwner().equals("Added_User")) {
                FormComponentBean formCompBean = formBean.getFormComponentBean(formBean.getRecordOwner());
                if(formCompBean == null) {
                    throw new ApplicationException("fieldNotExistInForm",new String[]{formBean.getRecordOwner(),formBean.getFormLinkName()},lineNo);
                } else if(formCompBean.getComponentType() != 30 || formCompBean.getLabelName().equals("Modified_User") || ((SystemLookupComponentBean)formCompBean).getDisplayType() == 101){
                    throw new ApplicationException("invalidRecordOwnerField",lineNo);
                }
            }
            formBean.setRecordOwnerUpdate(true);
        }
    }

    /**
     * Builds four buttons. Submit and update share sequence 1 and are told apart by action type 1
     * and 2. Reset and cancel do the same at sequence 2.
     */
    public static List<ButtonComponentBean> getDefaultButtons(FormBean formBean) {
        List<ButtonComponentBean> buttons = new ArrayList<ButtonComponentBean>();
        ResourceBundle rb = formBean.getResourceBundle();
        if(rb==null){
            rb=ResourceBundle.getBundle("AppMessageResources");
        }
        String submitBtnDisplayName = PopulationUtil.getMessage(rb,"zc.formedit.field.submit", null);
        // The Creator 5 check uses the app ID when it is known and otherwise the account.
        boolean isCreator5 = (formBean.getAppBean()!=null&&formBean.getAppBean().getAppID()!=null)?ZohoCreatorUtil.isCreator5App(formBean.getAppBean().getAppID()):ZohoCreatorUtil.isAccountCreator5();
        if(isCreator5){
            if(formBean.getZiaSuggestedNames()!=null){
                String displayName = formBean.getZiaSuggestedNames().getFormSubmitBtnName();
                // A null or empty suggested name keeps the localized submit label.
                if(StringUtils.isNotEmpty(displayName)){
                    submitBtnDisplayName = displayName;
                }
            }
        }
        ButtonComponentBean butObj = new ButtonComponentBean(submitBtnDisplayName, "submit");
        butObj.setComponentType(62);
        butObj.setSequenceNumber(1);
        butObj.setActionType(1);
        butObj.setExLabelName("submit");
        PopulationUtil.setTrackingFields(butObj,formBean.getAppBean());
        buttons.add(butObj);

        butObj = new ButtonComponentBean(PopulationUtil.getMessage(rb,"zc.formedit.field.update", null), "update");
        butObj.setComponentType(62);
        butObj.setSequenceNumber(1);
        butObj.setActionType(2);
        butObj.setExLabelName("update");
        PopulationUtil.setTrackingFields(butObj,formBean.getAppBean());
        buttons.add(butObj);

        butObj = new ButtonComponentBean(PopulationUtil.getMessage(rb,"zc.formedit.field.reset", null), "reset");
        butObj.setComponentType(63);
        butObj.setSequenceNumber(2);
        butObj.setActionType(1);
        butObj.setExLabelName("reset");
        PopulationUtil.setTrackingFields(butObj,formBean.getAppBean());
        buttons.add(butObj);

        butObj = new ButtonComponentBean(PopulationUtil.getMessage(rb,"zc.formedit.field.cancel", null), "cancel");
        butObj.setComponentType(64);
        butObj.setSequenceNumber(2);
        butObj.setActionType(2);
        butObj.setExLabelName("cancel");
        PopulationUtil.setTrackingFields(butObj,formBean.getAppBean());
        buttons.add(butObj);

        return buttons;
    }

    /**
     * Quotes are removed only when the string both starts and ends with one. For "abc" in quotes
     * the result is abc, then escapes are processed, while an unbalanced "abc is returned
     * unchanged.
     */
    public static String trimQuotes(String str) throws Exception {

        try {
            if (str.indexOf("\"") == 0 && str.endsWith("\"")) {
                str = str.substring(1, str.length() - 1);
                str = replaceEscapeCharacters(str); 
            }
        } catch (Exception e) {
            throw new Exception(e);
        }

        return str;
    }



    /**
     * Removes a single trailing two-character backslash-n sequence, not a real newline. For a b \
     * n the result is ab, and an earlier or repeated occurrence stays.
     */
    public static String removeJunkNewLine(String str) throws Exception {

        if (str.contains("\\n")) {
            if (str.lastIndexOf("\\n") == (str.length() - 2)) {
                str = str.substring(0, str.length() - 2);
            }
        }

        return str;
    }


    /**
     * The order matters. The trailing backslash-n is cut first, then double backslashes collapse,
     * then backslash-quote becomes a quote. So backslash, backslash, quote ends as a lone quote.
     */
    public static String escpChars(String str) throws Exception {

        try {
            str = removeJunkNewLine(str);
            str = str.replace("\\\\", "\\");
            str = str.replace("\\\"", "\"");
        } catch (Exception ex) {
            throw ex;
        }

        return str;
    }

    public static String validateLinkName(String compLinkName) {
        compLinkName=AppCreatorUtil.replaceSpace(compLinkName);
        compLinkName=AppCreatorUtil.trimNumbers(compLinkName);
        compLinkName=AppCreatorUtil.trimEdges(compLinkName);
        return compLinkName;
    }

    /**
     * Applies one parsed property to a field bean. attributeEntity must hold LABEL, LABELCONTENT
     * and a non-null LINE_NUM, because LINE_NUM is unboxed to int. For a bean whose component type
     * is -1, an unsupported value or field type is ignored instead of raising
     * ApplicationException.
     */
    public static void setFieldProperty(Object bean, HashMap<String, Object> attributeEntity, AppSyntax.FIELD_PROPERTY field) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        
        String label = attributeEntity.get("LABEL").toString();
        Integer contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
        Object value = attributeEntity.get("LABELCONTENT");
        int lineNum = (int) attributeEntity.get("LINE_NUM"); 
        Integer fieldCompType = ((FormComponentBean)bean).getComponentType();
        String valueStr = removeQuotesAndEscapeChars(value.toString());
        ((FormComponentBean)bean).getDisplayName();
        String compLablename = ((FormComponentBean)bean).getLabelName();
        String regexString = field.getRegex();
        boolean regexCheck =false;
        if(regexString!=null){
            // The regex is matched against the raw value, which may still have its quotes and
            // escapes, not against the cleaned valueStr. A match accepts the value even when its
            // lexer type is not in the allowed list.
            regexCheck = value.toString().matches(regexString);
        }
        // The value is rejected if its lexer type is not allowed and the regex did not match, or
        // if the property names no setter.
        if ((!field.getAllowedLexerType().contains(contentLexerType)&& !regexCheck) || field.getMethodName() == null) {
            String allowedParamType = "";
            for (Integer i : field.getAllowedLexerType()) {
                allowedParamType+=(String) ErrorConstants.dataTypeValue.get(OperatorConstants.getConstantDataType(i,""))+"|";
            }
            // This drops the trailing separator, so for lexer types mapping to A and B the message
            // lists "A|B".
            allowedParamType = allowedParamType.substring(0, allowedParamType.length() - 1);
            if(fieldCompType == -1){
                return;
            }
            throw new ApplicationException("notSupportedValueForProp", new String[]{label,allowedParamType,compLablename},lineNum);
        } else if(field.getAllowedFieldCompType() == null || field.getAllowedFieldCompType().contains(fieldCompType)) {
            // the setter named by the property is invoked with the value converted to its parameter type
            Class formCompBeanClass = bean.getClass();
            // getMethod finds only public methods whose parameter type matches exactly. Without
            // one it throws NoSuchMethodException, which propagates to the caller.
            Method method = formCompBeanClass.getMethod(field.getMethodName(), field.getDataType());
            method.setAccessible(true);
            Class paramDataType = field.getDataType();
            Object[] param = null;
            if (paramDataType.equals(String.class)) {
                param = new Object[]{valueStr};
            } else if (paramDataType.equals(Integer.class) || paramDataType.equals(int.class)) {
                // A non-numeric value throws NumberFormatException here. The same holds for the
                // byte, short and long branches.
                param = new Object[]{new Integer(valueStr)};
            } else if (paramDataType.equals(boolean.class) || paramDataType.equals(Boolean.class)) {
                // Boolean.valueOf gives true only for "true" in any case. Every other text,
                // including "yes" or "1", gives false.
                param = new Object[]{Boolean.valueOf(valueStr)};
            } else if (paramDataType.equals(byte.class)) {
                param = new Object[]{Byte.valueOf(valueStr)};
            } else if (paramDataType.equals(short.class)) {
                param = new Object[]{Short.valueOf(valueStr)};
            } else if (paramDataType.equals(CommonTree.class)) {
                // A tree-typed setter gets the original parsed value, not its string form.
                param = new Object[]{(CommonTree) value};
            } else if (paramDataType.equals(long.class) || paramDataType.equals(Long.class)) {
                param = new Object[]{Long.valueOf(valueStr)};
            }
            method.invoke(bean, param);
        } else {
            if(fieldCompType == -1){
                return;
            }
            throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, compLablename},lineNum);
        }
    }

    /**
     * Applies one parsed attribute to the form bean by calling the setter named by formProperty
     * through reflection. The attribute map must hold LABEL, CONTENTLEXERTYPE, LABELCONTENT and
     * LINE_NUM. A missing LINE_NUM fails when it is unboxed into an int. Reflection failures are
     * passed to the caller, for example NoSuchMethodException when the bean has no public setter
     * with that exact parameter type.
     */
    public static void setFormProperty(DelugeFormBean bean,HashMap<String, Object> attributeEntity,  AppSyntax.FORM_PROPERTY formProperty) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException
    {
        String label=attributeEntity.get("LABEL").toString();
        Integer contentLexerType=(Integer) attributeEntity.get("CONTENTLEXERTYPE");
        Object value=attributeEntity.get("LABELCONTENT");
        int lineNum=(Integer) attributeEntity.get("LINE_NUM");
        // The converted value is the unquoted, unescaped text. Only the CommonTree case below
        // passes the raw value object instead.
        String valueStr=removeQuotesAndEscapeChars((value.toString()));
        String regexString=formProperty.getRegex();
        boolean regexCheck=false;
        if(regexString!=null)
        {
            // The regex is tested against the raw text, before quotes and escapes are removed. A
            // property without a regex can only be accepted through its lexer type.
            regexCheck=value.toString().matches(regexString);
        }
        else
        {
            regexCheck=false;
        }

        // A value is accepted when either its token type is in the allowed list or its text
        // matches the regex, so one match is enough. The property also needs both an allowed-type
        // list and a method name to be applied at all.
        if(formProperty.getAllowedLexerType()!=null && formProperty.getMethodName()!=null && (formProperty.getAllowedLexerType().contains(contentLexerType) || regexCheck ))
        {
            // getMethod looks up public methods only and requires the declared parameter type to
            // match getDataType() exactly, so a wrapper type and its primitive are different
            // lookups.
            Method method = bean.getClass().getMethod(formProperty.getMethodName(), formProperty.getDataType());

            Class paramDataType = formProperty.getDataType();
            method.setAccessible(true);

            // The branch must match the setter's parameter type. Each parse below throws
            // NumberFormatException on text that is not a number in the target range, for example
            // "300" for byte.
            Object[] param = null;
            if (paramDataType.equals(String.class)) {
                param = new Object[]{valueStr};
            } else if (paramDataType.equals(Integer.class) || paramDataType.equals(int.class)) {
                param = new Object[]{new Integer(valueStr)};
            } else if (paramDataType.equals(boolean.class) || paramDataType.equals(Boolean.class)) {
                // Boolean.valueOf gives true only for "true", in any letter case. Any other text
                // becomes false and does not raise an error.
                param = new Object[]{Boolean.valueOf(valueStr)};
            } else if (paramDataType.equals(byte.class)) {
                param = new Object[]{Byte.valueOf(valueStr)};
            } else if (paramDataType.equals(short.class)) {
                param = new Object[]{Short.valueOf(valueStr)};
            }else if (paramDataType.equals(CommonTree.class)) {
                  // Tree-valued properties get the unconverted node, so the value must really be a
                  // CommonTree or this cast fails.
                  param = new Object[]{(CommonTree)value};
            }else if (paramDataType.equals(long.class) || paramDataType.equals(Long.class)) {	//No I18N
            	param = new Object[]{Long.valueOf(valueStr)};
	    }

            method.invoke(bean, param);
            return;
        }
        else
        {
            
            // Builds the list of accepted type names for the error message. With two allowed types
            // that map to the names X and Y, the loop produces "X|Y|" and the substring below
            // drops the last pipe, leaving "X|Y".
            String allowedParamType="";
            for(Integer i : formProperty.getAllowedLexerType())
            {
                allowedParamType+=((String)ErrorConstants.dataTypeValue.get(OperatorConstants.getConstantDataType(i,""))+"|");
            }
            allowedParamType=allowedParamType.substring(0,allowedParamType.length()-1);
            // The error carries the label, the accepted types and the form link name, plus the
            // source line so it can be reported against the script.
            throw new ApplicationException("notSupportedValueForFormProp", new String[]{label, allowedParamType, bean.getFormLinkName()}, lineNum);
        }
    }

    // Node types compared below are token types of the Deluge grammar.
    public DeviceTree validateDeviceTree(CommonTree deviceTree, Integer deviceType) throws Exception
    {
        // Builds a DeviceTree for one device type from the parsed device block and fills the
        // section, form, view, report and page beans with their per-device settings. Returns null
        // when no tree is given.
        if (deviceTree != null) 
        {
            // symTable is cast to DelugeAppBean here and below, and to ApplicationBean for the
            // style setting, so it must be assigned an object of those types before this method
            // runs.
            DeviceBean deviceBean = DeviceBean.getInstance(deviceType, (DelugeAppBean)symTable);
            DeviceTree deviceTreeObj = DeviceTree.getInstance(deviceTree);
            deviceTreeObj.deviceBean = deviceBean;
            for (int eachSectionIndex = 0; eachSectionIndex < deviceTree.getChildCount(); eachSectionIndex++)
            {

                CommonTree compTree = (CommonTree) deviceTree.getChild(eachSectionIndex);
                if(compTree.getType() == 82)
                {
                    CommonTree secTree =(CommonTree) compTree;
                    SectionBean appSectionBean = SectionBean.getInstance(deviceType);
                    SectionTree secTreeObj = SectionTree.getInstance(secTree);
                    secTreeObj.sectionBean = appSectionBean;
                    // The link name is the first child of the first type-126 node. A section
                    // without that node fails here.
                    String sectionLinkName=removeQuotes(secTree.getFirstChildWithType(126).getChild(0).getText());
                    CommonTree componentsTree=(CommonTree)secTree.getFirstChildWithType(269);
                    appSectionBean.setSectionLinkName(sectionLinkName);
                    // The section is registered with the device before its name, visibility and
                    // components are set. Everything set afterwards goes onto the same bean
                    // object.
                    deviceBean.addSection(appSectionBean);
                    // Defaults when the attribute block is absent: the display name is the link
                    // name, the section is visible and it has no icon. A repeated attribute
                    // overwrites the earlier value, so the last one wins.
                    String displayName = sectionLinkName;
                    boolean isHidden = false;
                    String icon = null;
                    CommonTree sectionAtrrTree =  (CommonTree)secTree.getFirstChildWithType(53);
                    if(sectionAtrrTree != null && sectionAtrrTree.getChildCount() > 0)
                    {
                        for(int eachAttrIndex = 0; eachAttrIndex < sectionAtrrTree.getChildCount(); eachAttrIndex++)
                        {
                            HashMap<String, Object> eachProperty = AppSyntax.convertAttributeTree((CommonTree)sectionAtrrTree.getChild(eachAttrIndex));
                            String label = (String)eachProperty.get("LABEL");
                            String value = removeQuotes((eachProperty.get("LABELCONTENT").toString().trim()));
                            if(AppSyntax.FORM_PROPERTY.DISPLAYNAME.getLabel().equals(label))
                            {
                                displayName  = value;
                            }
                            else if(AppSyntax.NEWPAGE.ICON.getLabel().equals(label))
                            {
                                icon = value;
                            }
                            else if(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel().equals(label))
                            {
                                // parseBoolean treats anything other than "true" (any letter case)
                                // as false, so a misspelt value leaves the section visible.
                                isHidden = Boolean.parseBoolean(value);
                            }
                        }
                    }
                    appSectionBean.setSectionName(displayName);
                    appSectionBean.setHidden(isHidden);
                    appSectionBean.setIconName(icon);
                    if(componentsTree!=null)
                    {
                        // Components are added to the section's list in source order, whatever
                        // their type.
                        for(int eachCompIndex=0; eachCompIndex < componentsTree.getChildCount(); eachCompIndex++)
                        {
                            CommonTree componentTree=(CommonTree)componentsTree.getChild(eachCompIndex);
                            if(componentTree.getType()==513)
                            {
                                String formLinkName=removeQuotes(componentTree.getFirstChildWithType(126).getChild(0).getText());
                                // The form is looked up by link name in the symbol table. Its
                                // layout, icon and hidden settings are stored per device type on
                                // that shared form bean.
                                FormBean formBean=(FormBean) symTable.getNView(formLinkName);
                                appSectionBean.addToCompList(formBean);
                                CommonTree formPropertiesTree=(CommonTree)componentTree.getFirstChildWithType(53);
                                if(formPropertiesTree!=null && formPropertiesTree.getChildCount()>0)
                                {
                                    for(int eachChildindex=0; eachChildindex < formPropertiesTree.getChildCount(); eachChildindex++)
                                    {
                                        CommonTree eachAttribute= (CommonTree) formPropertiesTree.getChild(eachChildindex);
                                        HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
                                        String label = (String) property.get("LABEL");
                                        String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
                                        int lineNum = (Integer) property.get("LINE_NUM");
                                        if(label.equals(AppSyntax.FORM_PROPERTY.LAYOUT.getLabel()))
                                        {
                                            int layoutType=DataModelConstants.FORM_LAYOUT.getLayoutValue(value);
                                            // -1 means the layout name was not recognised. This is
                                            // rejected with an error, unlike the theme settings
                                            // below, which fall back to a default.
                                            if(layoutType == -1)
                                            {
                                                throw new ApplicationException("notSupportedValueForFormProp", new String[]{label, AppSyntax.FORM_PROPERTY.LAYOUT.getRegex(), formLinkName}, lineNum);
                                            }
                                            // A TOP_BOTTOM layout is stored as AUTO for the
                                            // device. Every other recognised layout is stored
                                            // unchanged.
                                            if(DataModelConstants.FORM_LAYOUT.TOP_BOTTOM.getValue() == layoutType)
                                            {
                                                formBean.addToLayoutInfo(deviceType, DataModelConstants.FORM_LAYOUT.AUTO.getValue());
                                            }
                                            else
                                            {
                                                formBean.addToLayoutInfo(deviceType,layoutType);
                                            }
                                        }
                                        else if (label.equals(AppSyntax.NEWPAGE.ICON.getLabel()))
                                        {
                                            // Icons are stored only for device types 2 and 3,
                                            // through separate setters. For any other device type
                                            // the icon attribute is ignored, and the same rule
                                            // applies to views, reports and pages below.
                                            if(deviceType == 2)
                                            {
                                                formBean.setMobileIcon(value);
                                            }
                                            else if(deviceType == 3)
                                            {
                                                formBean.setTabletIcon(value);
                                            }
                                        }
                                        else if(label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel()))
                                        {
                                            formBean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
                                        }

                                    }
                                }
                            }
                            else if (componentTree.getType()==648)
                            {
                                String viewLinkName=removeQuotes(componentTree.getFirstChildWithType(126).getChild(0).getText());
                                // The view type is lowercased before comparison, so "PivotTable"
                                // and "pivottable" both go to the report branch.
                                String viewTypeStr = removeQuotes(componentTree.getFirstChildWithType(585).getChild(0).getText()).toLowerCase();
                                if(!"pivottable".equals(viewTypeStr) && !"pivotchart".equals(viewTypeStr)) //No I18N
                                {
                                    ViewBean viewBean = ((DelugeAppBean)symTable).getViewBean(viewLinkName);
                                    appSectionBean.addToCompList(viewBean);
                                    int viewType = viewBean.getViewType();
                                    ViewBlock quickViewConfigObject = null;
                                    ViewBlock detailedViewConfigObject = null;
                                    if(componentTree != null && componentTree.getChildCount() > 0)
                                    {
                                        CommonTree quickViewConfigTree = (CommonTree)componentTree.getFirstChildWithType(450); 
                                        CommonTree detailedViewConfigTree = (CommonTree)componentTree.getFirstChildWithType(451);
                                        HashMap<String, ViewBlock> layoutInfo = new HashMap<>();
                                        // The view's components are loaded before the quick and
                                        // detail view trees are converted below. Per the
                                        // condition, this happens only for an existing view with
                                        // an ID, and not during a zip import.
                                        if(ZohoCreatorUtil.isAccountCreator5() && viewBean.isUpdate() && viewBean.getViewID() != null && !symTable.isZipDSImport()) {
                                            logger.log(Level.SEVERE, "VIEW DEVICE VALIDATION loadViewComponentsForDevice :: viewCompSize : ", viewBean.getViewCompsList().size());
                                            BeanCreationUtil.loadViewComponentsForDevice((DelugeAppBean)symTable,viewBean);
                                        }
                                        if(quickViewConfigTree != null)
                                        {
                                            quickViewConfigObject = convertViewConfigTreeIntoObject(quickViewConfigTree, viewType, deviceType, false, viewBean);
                                            layoutInfo.put("quick_view", quickViewConfigObject);
                                        }
                                        if(detailedViewConfigTree != null){
                                            detailedViewConfigObject = convertViewConfigTreeIntoObject(detailedViewConfigTree, viewType, deviceType, true, viewBean);
                                            layoutInfo.put("detail_view", detailedViewConfigObject);
                                        }
                                        // addToLayoutInfo is called only when at least one of the
                                        // two view trees is present, so it is never given an empty
                                        // map.
                                        if(!layoutInfo.isEmpty())
                                        {
                                            viewBean.addToLayoutInfo(deviceType, layoutInfo);
                                        }
                                    }
                                    CommonTree viewPropertiesTree = (CommonTree)componentTree.getFirstChildWithType(53);
                                    if(viewPropertiesTree!=null && viewPropertiesTree.getChildCount()>0)
                                    {
                                        for(int eachChildindex = 0; eachChildindex < viewPropertiesTree.getChildCount(); eachChildindex++)
                                        {
                                            CommonTree eachAttribute= (CommonTree) viewPropertiesTree.getChild(eachChildindex);
                                            HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
                                            String label = (String) property.get("LABEL");
                                            String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
                                            int lineNum = (Integer) property.get("LINE_NUM");
                                            if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel()))
                                            {
                                                if(deviceType == 2)
                                                {
                                                    viewBean.setMobileIcon(value);
                                                }
                                                else if(deviceType == 3)
                                                {
                                                    viewBean.setTabletIcon(value);
                                                }
                                            }
                                            else if(label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel()))
                                            {
                                                viewBean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
                                            }
                                        }
                                    }
                                }
                                else
                                {
                                    ReportBean reportbean = ((DelugeAppBean)symTable).getReportBean(viewLinkName);
                                    appSectionBean.addToCompList(reportbean);

                                    CommonTree viewPropertiesTree = (CommonTree)componentTree.getFirstChildWithType(53);
                                    if(viewPropertiesTree!=null && viewPropertiesTree.getChildCount()>0)
                                    {
                                        for(int eachChildindex = 0; eachChildindex < viewPropertiesTree.getChildCount(); eachChildindex++)
                                        {
                                            CommonTree eachAttribute= (CommonTree) viewPropertiesTree.getChild(eachChildindex);
                                            HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
                                            String label = (String) property.get("LABEL");
                                            String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
                                            if(label.equals(AppSyntax.VIEW.PIVOT_LEGEND.getLabel()))
                                            {
                                                // A legend position outside LEGEND_POSITION_LIST is
                                                // ignored and does not raise an error.
                                                if(LayoutConstants.LEGEND_POSITION_LIST.contains(value))
                                                {
                                                    reportbean.addToChartLegendPositionMap(deviceType, value);
                                                }

                                            }
                                            else if(label.equals(AppSyntax.VIEW.PIVOT_LAYOUT.getLabel()))
                                            {
                                                // Non-numeric text makes Integer.valueOf throw
                                                // NumberFormatException. Numbers outside 1 to 7 are
                                                // ignored.
                                                Integer tableLayoutType = Integer.valueOf(value);
                                                if(tableLayoutType >= 1 && tableLayoutType <= 7)
                                                {
                                                    reportbean.addToTableLayoutTypeMap(deviceType, tableLayoutType);
                                                }
                                            }
                                            else if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel()))
                                            {
                                                if(deviceType == 2)
                                                {
                                                    reportbean.setMobileIcon(value);
                                                }
                                                else if(deviceType == 3)
                                                {
                                                    reportbean.setTabletIcon(value);
                                                }
                                            }
                                            else if(label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel()))
                                            {
                                                reportbean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
                                            }
                                        }
                                    }
                                }
                            }
                            else if (componentTree.getType()==504)
                            {
                                // Page components are looked up through getNewPagesBean and carry
                                // only icon and hidden settings.
                                String pageLinkName=removeQuotes(componentTree.getFirstChildWithType(126).getChild(0).getText());
                                PageDSBean pageBuilderBean = ((DelugeAppBean)symTable).getNewPagesBean(pageLinkName);
                                appSectionBean.addToCompList(pageBuilderBean);

                                CommonTree newPagePropsTree = (CommonTree)componentTree.getFirstChildWithType(53);
                                if(newPagePropsTree!=null && newPagePropsTree.getChildCount()>0)
                                {
                                    for(int eachChildindex = 0; eachChildindex < newPagePropsTree.getChildCount(); eachChildindex++)
                                    {
                                        CommonTree eachAttribute= (CommonTree) newPagePropsTree.getChild(eachChildindex);
                                        HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
                                        String label = (String) property.get("LABEL");
                                        String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
                                        int lineNum = (Integer) property.get("LINE_NUM");
                                        if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel()))
                                        {
                                            if(deviceType == 2)
                                            {
                                                pageBuilderBean.setMobileIcon(value);
                                            }
                                            else if(deviceType == 3)
                                            {
                                                pageBuilderBean.setTabletIcon(value);
                                            }
                                        }
                                        if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel()))
                                        {
                                            if(deviceType == 2)
                                            {
                                                pageBuilderBean.setMobileIcon(value);
                                            }
                                            else if(deviceType == 3)
                                            {
                                                pageBuilderBean.setTabletIcon(value);
                                            }
                                        }
                                        else if(label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel()))
                                        {
                                            pageBuilderBean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                else if(compTree.getType() == 672)
                {
                    // This block holds the device-wide theme settings. The attribute loop reads
                    // only the leading attribute nodes, while the colour and logo blocks are
                    // looked up by type wherever they appear.
                    List <CommonTree> attributesTree = compTree.getChildren();
                    if(attributesTree!=null && attributesTree.size()!=0)
                    {
                        // leading attribute nodes only; stops at the first other child
                        for(int eachChildindex = 0; eachChildindex < attributesTree.size() && attributesTree.get(eachChildindex).getType() == 49; eachChildindex++)
                        {
                            CommonTree eachAttribute= (CommonTree) attributesTree.get(eachChildindex);
                            HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
                            String label = (String) property.get("LABEL");
                            String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
                            if(label.equals(AppSyntax.APPCUSTOMIZATION.STYLE.getLabel()))
                            {
                                ((ApplicationBean)symTable).addToDeviceIconStyleMapping(deviceType, CustomThemeUtil.getAppThemeIconType(value));
                            }
                            else if(label.equals(AppSyntax.PHONE_TABLET_PROPERTY.THEME_LAYOUT_TYPE.getLabel()))
                            {
                                // An unrecognised layout name falls back to ONECOULMN instead of
                                // failing.
                                int layoutType = DataModelConstants.APP_THEME_LAYOUT.getLayoutValue(value);
                                if(layoutType == -1)
                                {
                                    layoutType = DataModelConstants.APP_THEME_LAYOUT.ONECOULMN.getValue();
                                }
                                deviceBean.customizeKeyValue.put(label,layoutType);
                            }
                            else if(label.equals(AppSyntax.PHONE_TABLET_PROPERTY.THEME_COLOUR.getLabel()))
                            {
                                // An unrecognised colour name falls back to GREEN. The value is
                                // also written under "presetColor", which the colour-options block
                                // below may overwrite.
                                int colourType = DataModelConstants.APP_THEME_COLOUR.getColourValue(value);
                                if(colourType == -1)
                                {
                                    colourType = DataModelConstants.APP_THEME_COLOUR.GREEN.getValue();
                                }
                                deviceBean.customizeKeyValue.put(label, colourType);
                                deviceBean.customizeKeyValue.put("presetColor",colourType);
                            }
                            else if(label.equals(AppSyntax.PHONE_TABLET_PROPERTY.FONT.getLabel()))
                            {
                                // Font and style values are stored under the lowercased label,
                                // unlike layout and colour, which keep the label as written.
                                deviceBean.customizeKeyValue.put(label.toLowerCase(),value);
                            }
                            else if(label.equals(AppSyntax.PHONE_TABLET_PROPERTY.STYLE.getLabel()))
                            {
                                deviceBean.customizeKeyValue.put(label.toLowerCase(),value);

                            }
                        }
                    }
                    // This block is processed after the attributes above, so its "presetColor"
                    // replaces the one set from the theme colour. Labels here are matched without
                    // regard to letter case.
                    CommonTree colorOptionsTree= (CommonTree) compTree.getFirstChildWithType(296);
                    if(colorOptionsTree!=null)
                    {
                        JSONObject customColorJSON = new JSONObject();
                        // With no "type" entry the colours are treated as preset, and only the
                        // "color" entry is used.
                        String type ="preset";
                        for(int i=0;i<colorOptionsTree.getChildCount();i++)
                        {
                            HashMap<String,Object> attributeEntity= AppSyntax.convertAttributeTree((CommonTree) colorOptionsTree.getChild(i));
                            String label=String.valueOf(attributeEntity.get("LABEL"));
                            String labelContent=removeQuotes(attributeEntity.get("LABELCONTENT").toString());

                            if(label.equalsIgnoreCase("color"))
                            {
                                // The colour name is stored as the code from getColourValue, while
                                // the custom colour entries below keep the text as written.
                                customColorJSON.put("color", DataModelConstants.APP_THEME_COLOUR.getColourValue(labelContent));
                            }
                            else if(label.equalsIgnoreCase("type"))
                            {
                                type=labelContent;
                            }
                            else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.BRANDCOLOR.getLabel()))
                            {
                                customColorJSON.put("brandColor",labelContent);
                            }
                            else if (label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.HEADERCOLOR.getLabel()))
                            {
                                customColorJSON.put("appColor",labelContent);
                            }
                            else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.MENUCOLOR.getLabel()))
                            {
                                customColorJSON.put("menuColor",labelContent);
                            }
                            else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.SUBMENUCOLOR.getLabel()))
                            {
                                customColorJSON.put("subMenuColor",labelContent);
                            }
                            else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.DARKMODECOLOR.getLabel()))
                            {
                                customColorJSON.put("darkModeColor",labelContent);
                            }
                        }
                        // Custom colours are stored together as a single JSON string. Any other
                        // type stores only the colour code as "presetColor", and the custom
                        // entries collected above are dropped.
                        if(type.equalsIgnoreCase("custom"))
                        {
                            deviceBean.customizeKeyValue.put("customColors",customColorJSON.toString());
                        }
                        else
                        {
                            deviceBean.customizeKeyValue.put("presetColor",customColorJSON.get("color"));
                        }
                    }
                    // Only the logo preference attribute is read from this block. Other entries
                    // are ignored.
                    CommonTree logoTree= (CommonTree) compTree.getFirstChildWithType(678);
                    if(logoTree!=null)
                    {
                        for(int i=0;i<logoTree.getChildCount();i++)
                        {
                            HashMap<String,Object> attributeEntity= AppSyntax.convertAttributeTree((CommonTree) logoTree.getChild(i));
                            String label=String.valueOf(attributeEntity.get("LABEL"));
                            if(label.equalsIgnoreCase(AppSyntax.LOGO.PREFERENCE.getLabel()))
                            {
                                deviceBean.customizeKeyValue.put("logoPreference",removeQuotes(attributeEntity.get("LABELCONTENT").toString()));

                            }
                        }
                    }
                }
            }
            return deviceTreeObj;
        }
        return null;
    }

	public void convertAppWorkflowTreeIntoObject(CommonTree eachAppWorkFlow, String formLinkName, boolean isFromDS) throws Exception {

		// The workflow type string is the first child of the type node, with quotes and escapes
		// stripped.
		String wfTypeStr = ValidateTree.removeQuotesAndEscapeChars(eachAppWorkFlow.getFirstChildWithType(585).getChild(0).getText());
		int wfType = ZohoCreatorUtil.AppWorkFlowType.getWorkFlowTypeValue(wfTypeStr);

		// -1 means the type string matched no known workflow type.
		if (wfType == -1) {
			throw new ApplicationException("Invalid Workflow type", eachAppWorkFlow.getLine());
		}

		switch (wfType) {
			case 2:
				// During package publish, approval, payment and blueprint workflows are skipped
				// entirely: no validation, no registration.
				if (AppScriptUtil.isPackagePublish.get()) {
					break;
				}
				ApprovalBean approvalBean = validateApprovalWorkflow(eachAppWorkFlow, formLinkName, isFromDS);
				((DelugeAppBean) symTable).addToApprovalWokflows(approvalBean.getFormLinkName(), approvalBean);
				break;
			case 1:
			// Types 1 and 6 are both validated as form workflows of kind 1.
			case 6:
				FormWorkflowBean formWfBean = validateFormWorkflow(eachAppWorkFlow, 1);
				((DelugeAppBean) symTable).addToAppWokflows(formWfBean);
				// One form workflow on the new script version is enough to flag the whole app.
				if(formWfBean.isNewScriptVersion()){
					 ((DelugeAppBean) symTable).setisNewWorkflowVersion();
				}
				break;
			case 3:
			case 4:
				ScheduleWorkflowBean scheduleWfBean = validateScheduleWorkflow(eachAppWorkFlow);
				((DelugeAppBean) symTable).addToAppWokflows(scheduleWfBean);
				break;
			case 5:
				FormWorkflowBean btnWfBean = validateFormWorkflow(eachAppWorkFlow, 5);
				((DelugeAppBean) symTable).addToAppWokflows(btnWfBean);
				break;
			case 7:
				if (AppScriptUtil.isPackagePublish.get()) {
					break;
				}
				PaymentWorkflowBean paymentWfBean = validatePaymentWorkflow(eachAppWorkFlow, isFromDS);
				((DelugeAppBean) symTable).addToAppWokflows(paymentWfBean);
				break;
			case 8:
				FormWorkflowBean formWfBean1 = validateFormWorkflow(eachAppWorkFlow, 8);
				// Validation runs before this check, so a third-party form still reports script
				// errors even when its workflow is then dropped. Outside ADLM publish the bean is
				// validated but not registered.
				if (formWfBean1.getFormBean().getIsThirdPartyForm() && !AppScriptUtil.isADLMPublish.get()) {
					break;
				}
				((DelugeAppBean) symTable).addToAppWokflows(formWfBean1);
				break;
			case 10:
				if (AppScriptUtil.isPackagePublish.get()) {
					break;
				}
				BlueprintBean blueprintBean = validateBlueprintWorkflow(eachAppWorkFlow, isFromDS);
				((DelugeAppBean) symTable).addToBlueprints(blueprintBean.getFormLinkName(), blueprintBean);
				break;
			default:
				break;
		}
	}
	
	private BlueprintBean validateBlueprintWorkflow(CommonTree blueprintTree, boolean isFromDS) throws Exception {
		// && binds tighter than ||, so this rejects (platform service type and isFromDS) or any
		// developer-space owner, whatever isFromDS is.
		if (((DelugeAppBean) symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS || WorkflowUtil.isDeveloperSpace(symTable.getOwnerZUID())) {
			throw new ApplicationException("#platformImportRestriction");
		}
		BlueprintBean blueprintBean = null;
		String blueprintLinkName = ValidateTree.removeQuotesAndEscapeChars(blueprintTree.getChild(0).getText());
		String formLinkName = null;
		CommonTree criteriaTree = null;
		boolean status = true;
		CommonTree blueprintProps = (CommonTree) blueprintTree.getFirstChildWithType(53);
		for (int i = 0; i < blueprintProps.getChildCount(); i++) {
			CommonTree eachprop = (CommonTree) blueprintProps.getChild(i);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String) property.get("LABEL");
			Object val = (Object) property.get("LABELCONTENT");
			int lineNum = (int) property.get("LINE_NUM");

			if (label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
				// Node type 18 carries a form name plus an optional criteria subtree. A bare value
				// is just the form name with quotes removed.
				if (((CommonTree) val).getType() == 18) {
					CommonTree eleData = (CommonTree) ((CommonTree) val).getFirstChildWithType(25);
					formLinkName = ValidateTree.removeQuotes(eleData.getChild(0).getText());
					criteriaTree = (CommonTree) eleData.getFirstChildWithType(8);
				} else {
					formLinkName = ValidateTree.removeQuotes(val.toString());
				}
				// The form must exist in the app before any bean is built for it.
				if (!symTable.hasForm(formLinkName)) {
					throw new ApplicationException("formNotExistInApp", formLinkName, lineNum);
				}
			} else if (label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
				// Only "inactive" in any case disables the blueprint. Any other value, or no
				// status property, leaves it active.
				status = !"inactive".equalsIgnoreCase(val.toString());
			}
		}
		// Three outcomes. Without isUpdate a new bean is built. With isUpdate an existing
		// blueprint is reused and marked as update. A missing blueprint while the app bean is not
		// in update mode is treated as a renamed link name. Otherwise a new bean is built.
		if (!isUpdate) {
			blueprintBean = BlueprintBean.getInstance(symTable);
			blueprintBean.setBlueprintLinkName(blueprintLinkName);
			blueprintBean.setFormLinkName(formLinkName);
			blueprintBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
		} else {
			if (((DelugeAppBean) symTable).hasBlueprint(formLinkName, blueprintLinkName)) {
				blueprintBean = ((DelugeAppBean) symTable).getBlueprint(formLinkName, blueprintLinkName);
				blueprintBean.setSymbolTable(symTable);
				blueprintBean.setUpdate(true);
				blueprintBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
			} else if (!((DelugeAppBean) symTable).isUpdate()) {
				throw new ApplicationException("workflowLinkNameChange", "Application IDE", blueprintTree.getLine());
			} else {
				blueprintBean = BlueprintBean.getInstance(symTable);
				blueprintBean.setBlueprintLinkName(blueprintLinkName);
				blueprintBean.setFormLinkName(formLinkName);
				blueprintBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
			}
		}
		blueprintBean.setCriteriaTree(criteriaTree);
		blueprintBean.setStatus(status);
		if (blueprintTree.getFirstChildWithType(110) != null) {
			blueprintBean.setBlueprintName(
					ValidateTree.removeQuotesAndEscapeChars(blueprintTree.getFirstChildWithType(110).getChild(0).getText()));
		}

		// The duplicate check comes after the bean lookup and applies only without isUpdate. In
		// update mode the same name is expected and reused.
		if (!isUpdate && ((DelugeAppBean) symTable).hasBlueprint(formLinkName, blueprintLinkName)) {
			throw new ApplicationException("Blueprint with same name already exists - line no : " + blueprintTree.getLine());
		}

		CommonTree stagesTree = (CommonTree) blueprintTree.getFirstChildWithType(515);
		Map<String, StageBean> stagesMap = new HashMap();
		for (int stageIndex = 0; stageIndex < stagesTree.getChildCount(); stageIndex++) {
			CommonTree stageTree = (CommonTree) stagesTree.getChild(stageIndex);
			CommonTree stageChartDataTree = (CommonTree) stageTree.getFirstChildWithType(289);
			CommonTree stageChartDataProps = (CommonTree) stageChartDataTree.getFirstChildWithType(53);

			// Only the first chart-data property of a stage is read, and it must be the position.
			// Any other label fails even if a position follows.
			CommonTree position = (CommonTree) stageChartDataProps.getChild(0);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(position);
			String label = (String) property.get("LABEL");
			Object val = (Object) property.get("LABELCONTENT");
			int lineNum = (int) property.get("LINE_NUM");
			String stageName = ValidateTree
					.removeQuotesAndEscapeChars(((CommonTree) stageTree.getFirstChildWithType(110)).getChild(0).getText());

			StageBean stageBean;
			// Existing stage beans are reused only in update mode. Otherwise a fresh stage is
			// added to the blueprint before the duplicate check below.
			if (blueprintBean.isUpdate() && blueprintBean.hasStage(stageName)) {
				stageBean = blueprintBean.getStage(stageName);
			} else {
				stageBean = new StageBean();
				stageBean.setStageName(stageName);
				blueprintBean.addStage(stageBean);
			}
			if(label.equals(AppSyntax.BLUEPRINT.POSITION.getLabelInUpperCase())) {
				stageBean.setStagePosition(ValidateTree.removeQuotesAndEscapeChars(((CommonTree) val).getText()));
			}
			else {
				throw new ApplicationException("Invalid chart data : " + lineNum);
			}

			// stagesMap covers only stages declared in this script, so a repeated stage name in
			// the same blueprint is rejected here.
			if (stagesMap.get(stageName) != null) {
				throw new ApplicationException("Duplicate stage data : " + stageTree.getLine());
			}
			stagesMap.put(stageName, stageBean);
		}
		blueprintBean.setStages(stagesMap);

		CommonTree startTree = (CommonTree) blueprintTree.getFirstChildWithType(533);
		CommonTree startStageTree = (CommonTree) startTree.getFirstChildWithType(290);
		// The start block is optional. When present, it must name a declared stage and carry chart
		// data.
		if (startStageTree != null) {
			String startStage = ValidateTree.removeQuotesAndEscapeChars(startStageTree.getChild(0).getText());
			CommonTree chartDataTree = (CommonTree) startTree.getFirstChildWithType(289);

			if (!blueprintBean.hasStage(startStage) || chartDataTree == null) {
				throw new ApplicationException("Invalid start stage " + startStageTree.getLine());
			}
			blueprintBean.setStartStage(startStage);

			CommonTree chartDataProps = (CommonTree) chartDataTree.getFirstChildWithType(53);
			JSONObject startStageChartData = new JSONObject();
			for (int i = 0; i < chartDataProps.getChildCount(); i++) {
				CommonTree eachprop = (CommonTree) chartDataProps.getChild(i);
				HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
				String label = (String) property.get("LABEL");
				Object val = (Object) property.get("LABELCONTENT");
				int lineNum = (int) property.get("LINE_NUM");

				if (label.equals(AppSyntax.BLUEPRINT.PATH.getLabelInUpperCase())) {
					JSONArray positions = new JSONArray();
					for (int index = 0; index < ((CommonTree) val).getChildCount(); index++) {
						String pathLocations = ValidateTree.removeQuotesAndEscapeChars(((CommonTree) val).getChild(index).getText());
						positions.put(pathLocations);
					}
					// A path needs at least two points, so one or zero locations fail here.
					if (positions.length() < 2) {
						throw new ApplicationException("Invalid chart data - line no : " + lineNum);
					}
					startStageChartData.put(AppSyntax.BLUEPRINT.PATH.getLabel(), positions);
				} else if (label.equals(AppSyntax.BLUEPRINT.FROMPORT.getLabelInUpperCase())) {
					startStageChartData.put(AppSyntax.BLUEPRINT.FROMPORT.getLabel(), ValidateTree.removeQuotesAndEscapeChars(((CommonTree) val).getText()));
				} else if (label.equals(AppSyntax.BLUEPRINT.TOPORT.getLabelInUpperCase())) {
					startStageChartData.put(AppSyntax.BLUEPRINT.TOPORT.getLabel(), ValidateTree.removeQuotesAndEscapeChars(((CommonTree) val).getText()));
				} else if (label.equals(AppSyntax.BLUEPRINT.POSITION.getLabelInUpperCase())) {
					startStageChartData.put(AppSyntax.BLUEPRINT.POSITION.getLabel(), ValidateTree.removeQuotesAndEscapeChars(((CommonTree) val).getText()));
				}
			}

			// All four of path, from port, to port and position are required. Unrecognised labels
			// are ignored rather than rejected.
			if (!startStageChartData.has(AppSyntax.BLUEPRINT.PATH.getLabel()) || !startStageChartData.has(AppSyntax.BLUEPRINT.FROMPORT.getLabel()) || !startStageChartData.has(AppSyntax.BLUEPRINT.TOPORT.getLabel()) || !startStageChartData.has(AppSyntax.BLUEPRINT.POSITION.getLabel())) {
				throw new ApplicationException("Invalid chart data - line no : " + startTree.getLine());
			}
			blueprintBean.setStartChartData(startStageChartData);
		}

		CommonTree transitionsTree = (CommonTree) blueprintTree.getFirstChildWithType(518);
		// LinkedHashMap keeps transitions in script order.
		Map<String, TransitionBean> transitions = new LinkedHashMap();
		// Each participant name is added before its group's name, so the list runs participants
		// first, then the group.
		List<String> tranistionNames = new ArrayList<String>();
		for (int transitionIndex = 0; transitionIndex < transitionsTree.getChildCount(); transitionIndex++) {

			String fromStage = null, toStage = null;
			Set<String> otherSources = null;
			CommonTree transitionTree = (CommonTree) transitionsTree.getChild(transitionIndex);
			String transitionLinkName = ValidateTree.removeQuotesAndEscapeChars(transitionTree.getChild(0).getText());

			// Without update mode, a link name already on the blueprint is a duplicate. In update
			// mode it picks the bean to reuse.
			if (!blueprintBean.isUpdate() && blueprintBean.hasTransition(transitionLinkName)) {
				throw new ApplicationException("Transition with same link name already exists - line no : " + transitionTree.getLine());
			}

			String transitionType = ValidateTree.removeQuotesAndEscapeChars(transitionTree.getFirstChildWithType(585).getChild(0).getText());
			CommonTree transitionProps = (CommonTree) transitionTree.getFirstChildWithType(53);
			for (int i = 0; i < transitionProps.getChildCount(); i++) {
				CommonTree eachprop = (CommonTree) transitionProps.getChild(i);
				HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
				String label = (String) property.get("LABEL");
				Object val = (Object) property.get("LABELCONTENT");
				int lineNum = (int) property.get("LINE_NUM");

				if (label.equals(AppSyntax.BLUEPRINT.FROMSTAGE.getLabelInUpperCase())) {
					fromStage = ValidateTree.removeQuotesAndEscapeChars(((CommonTree) val).getText());
				} else if (label.equals(AppSyntax.BLUEPRINT.TOSTAGE.getLabelInUpperCase())) {
					toStage = ValidateTree.removeQuotesAndEscapeChars(((CommonTree) val).getText());
				} else if (label.equals(AppSyntax.BLUEPRINT.COMMONSTAGES.getLabelInUpperCase())) {
					otherSources = new HashSet<>();
					for (int index = 0; index < ((CommonTree) val).getChildCount(); index++) {
						String choice = ValidateTree.removeQuotesAndEscapeChars((((CommonTree) val)).getChild(index).getText());
						if (!blueprintBean.hasStage(choice)) {
							throw new ApplicationException("Invalid common stage - line no : " + lineNum);
						}
						otherSources.add(choice);
					}
				}
			}
			// Both stages are required and must differ, so a transition from a stage to itself
			// fails.
			if (fromStage == null || toStage == null || transitionType == null || fromStage.equals(toStage)) {
				throw new ApplicationException("Invalid transition property - line no : " + transitionTree.getLine());
			}
			if (!blueprintBean.hasStage(toStage) || !blueprintBean.hasStage(fromStage)) {
				throw new ApplicationException("Invalid From stage or To stage - line no : " + transitionTree.getLine());
			}

			// Type codes set below: 1 normal, 2 parallel, 3 common.
			if (transitionType.equals(AppSyntax.BLUEPRINT.PARALLEL.getLabel())) {

				GroupTransitionBean groupTransitionBean;
				if (blueprintBean.isUpdate() && blueprintBean.hasTransition(transitionLinkName)) {
					groupTransitionBean = (GroupTransitionBean) blueprintBean.getTransition(transitionLinkName);
				} else {
					groupTransitionBean = new GroupTransitionBean();
					groupTransitionBean.setLinkName(transitionLinkName);
					blueprintBean.addTransitionLinkName(transitionLinkName);
					blueprintBean.addTransition(transitionLinkName, groupTransitionBean);
				}

				groupTransitionBean.setDisplayName(ValidateTree.removeQuotesAndEscapeChars(((CommonTree) transitionTree.getFirstChildWithType(110)).getChild(0).getText()));
				groupTransitionBean.setFromStage(fromStage);
				groupTransitionBean.setToStage(toStage);
				// 2 = parallel transition
				groupTransitionBean.setType(2);

				Map<String, SingleTransitionBean> participants = new LinkedHashMap();
				CommonTree transitionBranchTree = (CommonTree) transitionTree.getFirstChildWithType(521);
				for (int index = 0; index < transitionBranchTree.getChildCount(); index++) {
					CommonTree transitionParticipantTree = (CommonTree) transitionBranchTree.getChild(index);
					String type = ValidateTree.removeQuotesAndEscapeChars(transitionParticipantTree.getFirstChildWithType(585).getChild(0).getText());
					// Participants must be plain transitions. A parallel or common type nested
					// inside a parallel group is rejected.
					if (type == null || type.equals(AppSyntax.BLUEPRINT.PARALLEL.getLabel()) || type.equals(AppSyntax.BLUEPRINT.COMMON.getLabel())) {
						throw new ApplicationException("Invalid participant transition type : line no : " + transitionParticipantTree.getLine());
					}
					String participantName = ValidateTree.removeQuotesAndEscapeChars(transitionParticipantTree.getChild(0).getText());
					SingleTransitionBean transition;

					if (blueprintBean.isUpdate() && blueprintBean.hasTransition(participantName)) {
						// The lookup is first scoped to this group, then falls back to all groups,
						// so a participant that moved between groups keeps its existing bean.
						transition = (SingleTransitionBean) blueprintBean.getTransition(transitionLinkName, participantName);
						if (transition == null) {
							transition = (SingleTransitionBean) blueprintBean.getTransitionFrmAllGroup(participantName);
						}
					} else {
						transition = new SingleTransitionBean();
						transition.setLinkName(participantName);
						blueprintBean.addTransitionLinkName(participantName);
						// A new participant is attached only to its group, not through
						// addTransition, so it never appears as a top-level transition.
						groupTransitionBean.addParticipantTransition(transition);
					}

					participants.put(transition.getLinkName(), transition);
					tranistionNames.add(transition.getLinkName());
					// 1 = normal transition
					transition.setType(1);
					// Participants always take the group's from and to stages and type 1, whatever
					// the participant tree says.
					transition.setFromStage(fromStage);
					transition.setToStage(toStage);
					transition.setParentBean(groupTransitionBean);
					convertTransitionTreeIntoObject(transitionParticipantTree, transition, blueprintBean);
				}
				groupTransitionBean.setTransitionMap(participants);
				transitions.put(groupTransitionBean.getLinkName(), groupTransitionBean);
				tranistionNames.add(groupTransitionBean.getLinkName());

			} else if (transitionType.equals(AppSyntax.BLUEPRINT.COMMON.getLabel())) {

				SingleTransitionBean transition;
				if (blueprintBean.isUpdate() && blueprintBean.hasTransition(transitionLinkName)) {
					transition = (SingleTransitionBean) blueprintBean.getTransitionFrmAllGroup(transitionLinkName);
				} else {
					transition = new SingleTransitionBean();
					transition.setLinkName(transitionLinkName);
					blueprintBean.addTransitionLinkName(transitionLinkName);
					blueprintBean.addTransition(transitionLinkName, transition);
				}
				transition.setFromStage(fromStage);
				transition.setToStage(toStage);
				// 3 = common transition
				transition.setType(3);
				// An empty or absent common-stages list leaves a reused bean's previous other
				// stages untouched.
				if (otherSources != null && otherSources.size() > 0) {
					transition.setOtherStages(otherSources);
				}
				convertTransitionTreeIntoObject(transitionTree, transition, blueprintBean);
				tranistionNames.add(transition.getLinkName());
				transitions.put(transition.getLinkName(), transition);

			} else if (transitionType.equals(AppSyntax.BLUEPRINT.NORMAL.getLabel())) {
				SingleTransitionBean transition;
				if (blueprintBean.isUpdate() && blueprintBean.hasTransition(transitionLinkName)) {
					transition = (SingleTransitionBean) blueprintBean.getTransitionFrmAllGroup(transitionLinkName);
				} else {
					transition = new SingleTransitionBean();
					transition.setLinkName(transitionLinkName);
					blueprintBean.addTransitionLinkName(transitionLinkName);
					blueprintBean.addTransition(transitionLinkName, transition);
				}
				transition.setFromStage(fromStage);
				transition.setToStage(toStage);
				transition.setType(1);
				convertTransitionTreeIntoObject(transitionTree, transition, blueprintBean);
				tranistionNames.add(transition.getLinkName());
				transitions.put(transition.getLinkName(), transition);

			} else {
				throw new ApplicationException("Invalid transition type " + transitionTree.getLine());
			}
		}
		// The map holds only top-level transitions (groups, common and normal). Participants are
		// reachable through their group's map and the name list.
		blueprintBean.setTransitionsMap(transitions);
		blueprintBean.setTransitionLinkNames(tranistionNames);
		return blueprintBean;
	}

	private void convertTransitionTreeIntoObject(CommonTree transitionTree, SingleTransitionBean transition, BlueprintBean blueprintBean)
			throws Exception {

		/**
		 * Handling transition properties
		 */
		String transitionLinkName = removeQuotesAndEscapeChars(transitionTree.getChild(0).getText());
		transition.setLinkName(transitionLinkName);
		if (transitionTree.getFirstChildWithType(110) != null) {// no i18n
			transition.setDisplayName(removeQuotesAndEscapeChars(transitionTree.getFirstChildWithType(110).getChild(0).getText()));
		}

		CommonTree beforeTransitionTree = (CommonTree) transitionTree.getFirstChildWithType(291);
		if (beforeTransitionTree != null) {

			/**
			 * Handling transition owners
			 */
			CommonTree transitionOwnerProps = (CommonTree) beforeTransitionTree.getFirstChildWithType(293);
			if (transitionOwnerProps != null) {
				JSONObject transitionOwnerJson = new JSONObject();
				for (int propIndex = 0; propIndex < transitionOwnerProps.getChildCount(); propIndex++) {
					CommonTree eachprop = (CommonTree) transitionOwnerProps.getChild(propIndex);
					HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
					String label = (String) property.get("LABEL");
					Object val = property.get("LABELCONTENT");
					// Labels are matched in upper case but stored under their normal label.
					// PERMISSIONS is stored under the PROFILES key and USERFIELDS under FIELDS.
					// Any other label fails with the owner block's line.
					if (label.equals(AppSyntax.BLUEPRINT.USERS.getLabelInUpperCase())) {
						JSONArray users = new JSONArray();
						CommonTree userTree = (CommonTree) val;
						for (int userIndex = 0; userIndex < userTree.getChildCount(); userIndex++) {
							String user = removeQuotes(userTree.getChild(userIndex).getText());
							users.put(user);
						}
						transitionOwnerJson.put(AppSyntax.BLUEPRINT.USERS.getLabel(), users);
					} else if (label.equals(AppSyntax.BLUEPRINT.PERMISSIONS.getLabelInUpperCase())) {
						JSONArray profiles = new JSONArray();
						CommonTree userTree = (CommonTree) val;
						for (int profileIndex = 0; profileIndex < userTree.getChildCount(); profileIndex++) {
							String profile = removeQuotes(userTree.getChild(profileIndex).getText());
							profiles.put(profile);
						}
						transitionOwnerJson.put(AppSyntax.BLUEPRINT.PROFILES.getLabel(), profiles);
					} else if (label.equals(AppSyntax.BLUEPRINT.USERFIELDS.getLabelInUpperCase())) {
						JSONArray fields = new JSONArray();
						CommonTree userTree = (CommonTree) val;
						for (int fieldIndex = 0; fieldIndex < userTree.getChildCount(); fieldIndex++) {
							String field = removeQuotes(userTree.getChild(fieldIndex).getText());
							fields.put(field);
						}
						transitionOwnerJson.put(AppSyntax.BLUEPRINT.FIELDS.getLabel(), fields);
					} else {
						throw new ApplicationException("Invalid transition owner property - line no : " + transitionOwnerProps.getLine());
					}
				}
				// Owners are stored as a JSON string; an owner block with no properties stores
				// "{}".
				transition.setTransitionOwners(transitionOwnerJson.toString());
			}

			/**
			 * Handling confirmation message
			 */
			CommonTree confirmationMessageProps = (CommonTree) beforeTransitionTree.getFirstChildWithType(294);
			if (confirmationMessageProps != null) {
				if (confirmationMessageProps != null) {
					JSONObject confirmationMsgJson = new JSONObject();
					JSONArray buttonArray = new JSONArray();
					for (int propIndex = 0; propIndex < confirmationMessageProps.getChildCount(); propIndex++) {

						CommonTree eachprop = (CommonTree) confirmationMessageProps.getChild(propIndex);
						HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
						String label = (String) property.get("LABEL");
						Object val = property.get("LABELCONTENT");
						if (label.equals(AppSyntax.BLUEPRINT.MESSAGE.getLabelInUpperCase())) {
							String content = removeQuotes(((CommonTree) val).getText());
							confirmationMsgJson.put(AppSyntax.BLUEPRINT.CONTENT.getLabel(), content);
						} else if (label.equals(AppSyntax.BLUEPRINT.CONFIRMBUTTONTEXT.getLabelInUpperCase())) {
							JSONObject button = new JSONObject();
							String buttonName = removeQuotes(((CommonTree) val).getText());
							button.put("label", buttonName);
							button.put("type", 1);
							buttonArray.put(button);
						} else if (label.equals(AppSyntax.BLUEPRINT.CANCELBUTTONTEXT.getLabelInUpperCase())) {
							JSONObject button = new JSONObject();
							String buttonName = removeQuotes(((CommonTree) val).getText());
							button.put("label", buttonName);
							button.put("type", 2);
							buttonArray.put(button);
						}
					}
					// The block is rejected only when it has neither exactly two buttons nor a
					// message. Either one alone passes, and a repeated button label adds another
					// button to the count.
					if (buttonArray.length() != 2 && !confirmationMsgJson.has(AppSyntax.BLUEPRINT.CONTENT.getLabel())) {
						throw new ApplicationException(
								"Invalid confirmation message - line no : " + confirmationMessageProps.getLine());
					}
					// Buttons are always stored, even as an empty array. Type 1 is the confirm
					// button and type 2 the cancel button.
					confirmationMsgJson.put(AppSyntax.BLUEPRINT.BUTTONS.getLabel(), buttonArray);
					transition.setConfirmationMessage(confirmationMsgJson.toString());
				}
			}

			/**
			 * Handling criteria
			 */
			CommonTree criteriaTree = (CommonTree) beforeTransitionTree.getFirstChildWithType(8);
			// Set even when absent, so the criteria becomes null when the block has none.
			transition.setCriteriaTree(criteriaTree);

			/**
			 * Handling transition description
			 */
			CommonTree tooltipMessage = (CommonTree) beforeTransitionTree
					.getFirstChildWithType(49);
			if (tooltipMessage != null) {
				HashMap<String, Object> property = AppSyntax.convertAttributeTree(tooltipMessage);
				String label = (String) property.get("LABEL");
				Object val = property.get("LABELCONTENT");
				int lineNum = (int) property.get("LINE_NUM");

				// A description property under any other label is ignored.
				if (label.equals(AppSyntax.BLUEPRINT.TOOLTIPMESSAGE.getLabelInUpperCase())) {
					transition.setDescription(removeQuotes(((CommonTree) val).getText()));
				}

			}

		}

		/**
		 * Handling Transition workflow
		 */
		CommonTree afterTransitionTree = (CommonTree) transitionTree.getFirstChildWithType(292);
		if (afterTransitionTree != null) {
			FormWorkflowBean transitionWfBean = new FormWorkflowBean();
			transitionWfBean.setType(10);
			transitionWfBean.setExecuteon(Arrays.asList(new Integer[] { 8 }));
			transitionWfBean.setAppBean(blueprintBean.getSymbolTable());
			transitionWfBean.setAppLinkName(blueprintBean.getAppLinkName());
			transitionWfBean.setFormBean((DelugeFormBean) blueprintBean.getFormBean());
			// Display name is derived from the link name, e.g. "approve" gives "approve_WF".
			transitionWfBean.setWorkflowDisplayName(transitionLinkName + "_WF");
			transitionWfBean.setStatus(1);

			for (int index = 0; index < afterTransitionTree.getChildCount(); index++) {
				CommonTree groupTree = (CommonTree) afterTransitionTree.getChild(index);
				// A group bean is added for every child, but only children of type 595 are
				// converted and named.
				AppWorkflowBean.AppWorkflowGroupBean groupBean = transitionWfBean.addGroup();
				if (groupTree.getType() == 595) {
					convertAppWorkflowGroupTreeIntoObjectV2(groupTree, groupBean, transitionWfBean);
					groupBean.setGroupLinkName("Group_" + index);
					groupBean.setGroupDisplayName("Group " + index);
				}
			}
			transition.setTransitionWfBean(transitionWfBean);

		}

		/**
		 * Handling chart data
		 */
		CommonTree chartDataTree = (CommonTree) transitionTree.getFirstChildWithType(289);
		// Chart data is mandatory: the transition must have the type 289 child holding a type 53
		// child.
		CommonTree chartDataProps = (CommonTree) chartDataTree.getFirstChildWithType(53);
		JSONObject transitionChartData = new JSONObject();
		for (int i = 0; i < chartDataProps.getChildCount(); i++) {
			CommonTree eachprop = (CommonTree) chartDataProps.getChild(i);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String) property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = (int) property.get("LINE_NUM");
			if (label.equals(AppSyntax.BLUEPRINT.PATH.getLabelInUpperCase())) {
				JSONArray positions = new JSONArray();
				for (int index = 0; index < ((CommonTree) val).getChildCount(); index++) {
					String pathLocations = removeQuotesAndEscapeChars(((CommonTree) val).getChild(index).getText());
					positions.put(pathLocations);
				}
				// A path needs at least two positions.
				if (positions.length() < 2) {
					throw new ApplicationException("Invalid chart data - line no : " + lineNum);
				}
				transitionChartData.put(AppSyntax.BLUEPRINT.PATH.getLabel(), positions);
			} else if (label.equals(AppSyntax.BLUEPRINT.FROMPORT.getLabelInUpperCase())) {
				transitionChartData.put(AppSyntax.BLUEPRINT.FROMPORT.getLabel(),
						removeQuotesAndEscapeChars(((CommonTree) val).getText()));
			} else if (label.equals(AppSyntax.BLUEPRINT.TOPORT.getLabelInUpperCase())) {
				transitionChartData.put(AppSyntax.BLUEPRINT.TOPORT.getLabel(),
						removeQuotesAndEscapeChars(((CommonTree) val).getText()));
			}
		}
		// Path, from-port and to-port must all be present; any one missing rejects the chart data.
		if (transitionChartData.has(AppSyntax.BLUEPRINT.PATH.getLabel())
				&& transitionChartData.has(AppSyntax.BLUEPRINT.FROMPORT.getLabel())
				&& transitionChartData.has(AppSyntax.BLUEPRINT.TOPORT.getLabel())) {
			transition.setChartData(transitionChartData);
		} else {
			throw new ApplicationException("Invalid chart data " + ((CommonTree) chartDataTree).getLine());
		}

	}

	public PaymentWorkflowBean validatePaymentWorkflow(CommonTree paymentWfTree, boolean isFromDS) throws Exception {
		// Rejected before any parsing when the app comes from the platform service and the call is
		// from DS, or when the owner is in a developer space.
		if ((((((DelugeAppBean) symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM) && (isFromDS))
				|| WorkflowUtil.isDeveloperSpace(symTable.getOwnerZUID()))) {
			throw new ApplicationException("#platformImportRestriction");
		}

		PaymentWorkflowBean paymentWfBean = null;
		String paymentWfLinkName = removeQuotesAndEscapeChars(paymentWfTree.getChild(0).getText());
		// On add a new bean is built. On update the existing workflow with the same link name is
		// reused and rebound to the current symbol table. If none exists, a new one is built only
		// when the app bean itself is updating; otherwise the link name counts as changed and is
		// rejected.
		if (!isUpdate) { // FOR ADD
			paymentWfBean = PaymentWorkflowBean.getInstance(symTable);
			paymentWfBean.setWorkflowLinkName(paymentWfLinkName);
		} else if (((DelugeAppBean) symTable).hasAppWorkflow(paymentWfLinkName)) {
			paymentWfBean = (PaymentWorkflowBean) ((DelugeAppBean) symTable).getAppWorkflow(paymentWfLinkName);
			paymentWfBean.setAppBean(symTable);
		} else if (((DelugeAppBean) symTable).isUpdate()) {
			paymentWfBean = PaymentWorkflowBean.getInstance(symTable);
			paymentWfBean.setWorkflowLinkName(paymentWfLinkName);
		} else {
			throw new ApplicationException("workflowLinkNameChange", "Application IDE", paymentWfTree.getLine());
		}

		if (paymentWfTree.getFirstChildWithType(110) != null) {
			String workflowDisplayName = removeQuotesAndEscapeChars(paymentWfTree.getFirstChildWithType(110).getChild(0).getText());
			paymentWfBean.setWorkflowDisplayName(workflowDisplayName);
		}
		// The duplicate check runs only on add, because on update the bean found above is meant to
		// be reused.
		if (!isUpdate && (((DelugeAppBean) symTable).hasAppWorkflow(paymentWfBean.getWorkflowLinkName()))) {
			throw new ApplicationException("appWorkFlowAlreadyExists", paymentWfBean.getWorkflowLinkName(), paymentWfTree.getLine());
		}

		CommonTree appWorkflowProps = (CommonTree) paymentWfTree.getFirstChildWithType(53);
		int wfSatus = 1; // default active
		for (int i = 0; i < appWorkflowProps.getChildCount(); i++) {
			CommonTree eachprop = (CommonTree) appWorkflowProps.getChild(i);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String) property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = (int) property.get("LINE_NUM");

			if (label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
				String formLinkName = null;
				CommonTree criteriaTree = null;
				// A value of type 18 wraps a child of type 25. That child's first child is the
				// form name, and its type 8 child is the base criteria. A plain value gives the
				// name directly and leaves the criteria null.
				if (((CommonTree) val).getType() == 18) {
					criteriaTree = ((CommonTree) ((CommonTree) val).getFirstChildWithType(25));
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree) criteriaTree.getFirstChildWithType(8);
				} else {
					formLinkName = removeQuotes(val.toString());
				}
				paymentWfBean.setFormLinkName(formLinkName);
				// The form must already exist in the app, and the view fetched for it is cast to
				// DelugeFormBean.
				if (!symTable.hasForm(formLinkName)) {
					throw new ApplicationException("formNotExistInApp", formLinkName, lineNum);
				}
				paymentWfBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
				paymentWfBean.setWfBaseCriteria(criteriaTree);
			} else if (label.equals(AppSyntax.APPWORKFLOW.AMOUNT_FIELD.getLabel())) {

				String paymentFieldLinkName = removeQuotes(val.toString().trim());
				paymentWfBean.setPaymentField(paymentFieldLinkName);
			} else if (label.equals(AppSyntax.APPWORKFLOW.CONNECTION.getLabel())) {
				String connectionLinkName = removeQuotes(val.toString().trim());
				paymentWfBean.setPaymentConnection(connectionLinkName);

			} else if (label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
				// Any value other than "inactive" (case-insensitive) keeps the workflow active.
				// With no status property the default of 1 stays.
				wfSatus = "inactive".equalsIgnoreCase(val.toString()) ? 0 : 1;

			}

		} // end for
		paymentWfBean.setStatus(wfSatus);

		/**
		 * Payment Workflow
		 */
		CommonTree paymentWorkflowLevelsTree = (CommonTree) paymentWfTree.getFirstChildWithType(271);
		// Once the levels block exists, both the success and failure subtrees are dereferenced, so
		// each must be present.
		if (paymentWorkflowLevelsTree != null) {
			CommonTree paymentSuccessTree = (CommonTree) paymentWorkflowLevelsTree.getFirstChildWithType(612);
			for (int index = 0; index < paymentSuccessTree.getChildCount(); index++) {
				CommonTree groupTree = (CommonTree) paymentSuccessTree.getChild(index);
				if (groupTree.getType() == 595) {
					PaymentWorkflowBean.PaymentSuccess paymentSuccessWfBean = paymentWfBean.addSuccessPaymentGroup();
					// The index counts every child, not just groups. Children [group, other,
					// group] give "Success Group 0" and "Success Group 2".
					paymentSuccessWfBean.setGroupDisplayName("Success Group " + index);
					paymentSuccessWfBean.setGroupLinkName("Success_Group_" + index);
					convertAppWorkflowGroupTreeIntoObjcet(groupTree, paymentSuccessWfBean);
				}
			}
			CommonTree paymentFailureTree = (CommonTree) paymentWorkflowLevelsTree.getFirstChildWithType(613);
			for (int index = 0; index < paymentFailureTree.getChildCount(); index++) {
				CommonTree groupTree = (CommonTree) paymentFailureTree.getChild(index);
				if (groupTree.getType() == 595) {
					PaymentWorkflowBean.PaymentFailure paymentFailureWfBean = paymentWfBean.addSuccessFailureGroup();
					paymentFailureWfBean.setGroupDisplayName("Failure Group " + index);
					paymentFailureWfBean.setGroupLinkName("Failure_Group_" + index);
					convertAppWorkflowGroupTreeIntoObjcet(groupTree, paymentFailureWfBean);
				}
			}

		}

		paymentWfBean.setIsDSAddorUpdate();

		return paymentWfBean;
	}

	public ApprovalBean validateApprovalWorkflow(CommonTree approvalWfTree,String formLinkName, boolean isFromDS) throws Exception
	{
		// The restriction check runs before any parsing, so a restricted import fails even if the
		// tree is malformed.
		if ((((DelugeAppBean)symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS) || (WorkflowUtil.isDeveloperSpace(symTable.getOwnerZUID())))
		{
			throw new ApplicationException("#platformImportRestriction"); // Platform restriction error message
		}
		String approvalLinkName = removeQuotesAndEscapeChars(approvalWfTree.getChild(0).getText());
		ApprovalBean approvalBean=null;
		// 53: property block of the workflow
		CommonTree appWorkflowProps = (CommonTree)approvalWfTree.getFirstChildWithType(53);
		Boolean isRecall = Boolean.FALSE;
		Boolean isActive = Boolean.TRUE;
		CommonTree criteriaTree = null;
		List<String> fieldList=new ArrayList();
        // Later properties overwrite earlier ones. A form property replaces the formLinkName
        // argument, and its existence is checked at once against that property's line.
        for (int i=0 ; i < appWorkflowProps.getChildCount(); i++)
        {
        	CommonTree eachprop=(CommonTree)appWorkflowProps.getChild(i);
    		HashMap<String,Object> property = AppSyntax.convertAttributeTree(eachprop);
    		String label = (String) property.get("LABEL");
    		Object val = property.get("LABELCONTENT");
    		int lineNum = (int) property.get("LINE_NUM");
			if(label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel()))
			{
				// 18: form given with a criteria
				if(((CommonTree)val).getType() == 18)
				{
					criteriaTree = (CommonTree)((CommonTree)val).getFirstChildWithType(25);
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree)criteriaTree.getFirstChildWithType(8);
				}
				else
				{
					formLinkName =removeQuotes(val.toString());
				}
				if(!symTable.hasForm(formLinkName))
				{
					throw new ApplicationException("formNotExistInApp",formLinkName,lineNum);
				}
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.RECALL.getLabel()))
			{
				// Only "true", in any case, enables recall. Any other text leaves it false.
				isRecall = Boolean.parseBoolean(val.toString()); 
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.APPROVAL_DISPLAY_FIELDS.getLabel()))
			{
				CommonTree fieldNamesTree=(CommonTree)val;
				// A null field tree is tolerated and leaves the list empty.
				for(int index=0;fieldNamesTree!=null && index<fieldNamesTree.getChildCount();index++)
				{
					String fieldLinkName=fieldNamesTree.getChild(index).getText();
					fieldList.add(fieldLinkName);
				}
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
				// Every status other than "inactive" (case-insensitive) counts as active. Without
				// a status property the workflow stays active.
				isActive = !("inactive".equalsIgnoreCase(val.toString()));
			}
        }
		// A new bean is created when not updating. When updating, the stored workflow is reused. A
		// missing stored workflow is accepted only while the app itself is in update mode;
		// otherwise it is treated as a link name change.
		if(!isUpdate)
		{
			approvalBean = ApprovalBean.getInstance(symTable);
			approvalBean.setApprovalLinkName(approvalLinkName);
		}
		else if(((DelugeAppBean)symTable).hasApprovalWorkflow(formLinkName,approvalLinkName))
		{
			approvalBean = (((DelugeAppBean)symTable).getApprovalWokflow(formLinkName,approvalLinkName));
			approvalBean.setAppBean(symTable);
		}
		else
		{
			if(((DelugeAppBean)symTable).isUpdate())
			{
				approvalBean = ApprovalBean.getInstance(symTable);
				approvalBean.setApprovalLinkName(approvalLinkName);
			}
			else
			{
				throw new ApplicationException("workflowLinkNameChange","Application IDE",approvalWfTree.getLine());
			}
		}
		// A bean that already has an approval ID is flagged for update. The duplicate check below
		// skips beans reporting isUpdate.
		if(approvalBean.getApprovalID()!=null)
		{
			approvalBean.setUpdateStatus(true);
		}
		if(approvalWfTree.getFirstChildWithType(110)!=null)
		{
			approvalBean.setApprovalDisplayName(removeQuotesAndEscapeChars(approvalWfTree.getFirstChildWithType(110).getChild(0).getText()));
		}
		approvalBean.setFormLinkName(formLinkName);
		approvalBean.setFormBean((DelugeFormBean)symTable.getNView(formLinkName));
		
		// This is null when the form was given without criteria, which also clears criteria on a
		// reused bean.
		approvalBean.setWfBaseCriteria(criteriaTree);
		approvalBean.setIsRecallable(isRecall);
		// The display field list is replaced as a whole. It is empty when no display fields
		// property was given.
		approvalBean.setApprovalDisplayFieldNames(fieldList);
		approvalBean.setIsActive(isActive);
		if(!approvalBean.isUpdate() && ((DelugeAppBean)symTable).hasApprovalWorkflow(approvalLinkName, formLinkName))
		{
			throw new ApplicationException("appWorkFlowAlreadyExists",approvalLinkName,approvalWfTree.getLine());
		}
		
		CommonTree approvalWorkflowGroups = (CommonTree) approvalWfTree.getFirstChildWithType(271);
		
		if(approvalWorkflowGroups != null)
		{
			// The groups sit under the first child of the type-271 node, not directly under it.
			approvalWorkflowGroups = (CommonTree) approvalWorkflowGroups.getChild(0);
			// An existing zeroth step action is reused, so groups are added to it rather than to a
			// fresh one.
			ApprovalBean.ApprovalStepActionBean zerothWfBean = (approvalBean.getZerothStepActionBean()!=null) ? approvalBean.getZerothStepActionBean() : approvalBean.addZerothStepActionBean();
			zerothWfBean.setFormBean(approvalBean.getFormBean());
			zerothWfBean.setFormLinkName(approvalBean.getFormBean().getFormLinkName());
			for (int i= 0 ; i < approvalWorkflowGroups.getChildCount(); i++)
			{
				CommonTree eachGroupTree = (CommonTree)approvalWorkflowGroups.getChild(i);
				AppWorkflowBean.AppWorkflowGroupBean groupBean = zerothWfBean.addGroup();
				// Every group records the line of the container node, not its own line.
				groupBean.setDsLineNum(approvalWorkflowGroups.getLine());
				convertAppWorkflowGroupTreeIntoObjcet(eachGroupTree,groupBean);
				// Names are assigned after conversion, so they override anything the converter
				// set. They follow position: Group_0 / "Group 0", Group_1 / "Group 1", and so on.
				groupBean.setGroupLinkName("Group_"+i);
				groupBean.setGroupDisplayName("Group "+i);
			}
		}
		// 278: approval levels
		CommonTree approvalWorkflowLevelsTree = (CommonTree) approvalWfTree.getFirstChildWithType(278);
		if(approvalWorkflowLevelsTree != null)
		{
			for (int levelIndex= 0 ; levelIndex < approvalWorkflowLevelsTree.getChildCount(); levelIndex++)
			{
				CommonTree eachLevelTree = (CommonTree)approvalWorkflowLevelsTree.getChild(levelIndex);
				// The level text must be an integer, or Integer.valueOf throws
				// NumberFormatException.
				Integer levelVal = Integer.valueOf(eachLevelTree.getText());
				ApprovalBean.ApprovalStepBean stepBean = null;
				// On update, existing steps are matched to levels by position, not by step number.
				// With 3 stored steps and 4 levels, levels 0 to 2 reuse the stored steps and the
				// fourth level gets a new step.
				if(approvalBean.isUpdate() && approvalBean.getApprovalSteps().size() > levelIndex)
				{
					stepBean = (ApprovalBean.ApprovalStepBean) approvalBean.getApprovalSteps().get(levelIndex);
				}
				else
				{
					stepBean = approvalBean.addApprovalStep();
				}
				stepBean.setStepNumber(levelVal);
				stepBean.setChooseApprover(1);
				for (int levelAttrIndex= 0 ; levelAttrIndex < eachLevelTree.getChildCount(); levelAttrIndex++)
				{
					CommonTree eachLevelAttrTree = (CommonTree) eachLevelTree.getChild(levelAttrIndex);
					switch(eachLevelAttrTree.getType())
					{
						// approve action of the step
						case 374 :
							ApprovalBean.ApprovalStepActionBean approveStepActionBean = null;
							if(isUpdate && stepBean.getApproveStepActionBean() != null)
							{
								approveStepActionBean =  stepBean.getApproveStepActionBean();
							}
							else
							{
								approveStepActionBean = stepBean.addApproveStepActionBean();
							}
							validateStepAction(eachLevelAttrTree, approveStepActionBean);
							break;
						// reject action of the step
						case 375 :
							ApprovalBean.ApprovalStepActionBean rejectStepActionBean = null;
							if(isUpdate && stepBean.getRejectStepActionBean() != null)
							{
								rejectStepActionBean = stepBean.getRejectStepActionBean();
							}
							else
							{
								rejectStepActionBean = stepBean.addRejectStepActionBean();
							}
							validateStepAction(eachLevelAttrTree, rejectStepActionBean);
							break;
						// approvers of the step
						case 386 :
							// The loop variable is replaced by the nested property block. Without
							// one, the step gets no approvers from this node.
							eachLevelAttrTree = (CommonTree) eachLevelAttrTree.getFirstChildWithType(53);
							if(eachLevelAttrTree != null)
							{
								for (int chileIndex= 0 ; chileIndex < eachLevelAttrTree.getChildCount(); chileIndex++)
								{
									CommonTree chileTree = (CommonTree) eachLevelAttrTree.getChild(chileIndex);
									HashMap<String,Object> property = AppSyntax.convertAttributeTree(chileTree);
									String label = (String) property.get("LABEL");
									int contentLexerType = (int) property.get("CONTENTLEXERTYPE");
									Object val = property.get("LABELCONTENT");
									// Labels match case-insensitively, in singular or plural form.
									if("fields".equals(label.toLowerCase()) || "field".equals(label.toLowerCase()))
									{
										// Field and role values of lexer type 11 are ignored. For
										// users, that type is read as a tree of entries.
										if(contentLexerType != 11)
										{
											String userFieldLinkName = removeQuotes(val.toString());
											stepBean.setFormComponentLinkName(userFieldLinkName);
										}
									}
									else if("users".equals(label.toLowerCase()) || "user".equals(label.toLowerCase()))
									{
										List<String> usersList = new ArrayList();
										if(contentLexerType == 11)
										{
											CommonTree usersListTree = (CommonTree)val;
											int index = 0;
											if(index < usersListTree.getChildCount())
											{
												String eachUsermailID = removeQuotes(usersListTree.getChild(index).getText());
												usersList.add(eachUsermailID);
											}
										}
										else
										{
											String userEmail = removeQuotes(val.toString());
											usersList.add(userEmail);
										}
										// The step's user list is replaced, not merged.
										stepBean.setUsersList(usersList);
									}
									else if("roles".equals(label.toLowerCase()) || "role".equals(label.toLowerCase()))
									{
										if(contentLexerType != 11)
										{
											String roleName = removeQuotes(val.toString().trim());
											stepBean.setRoleName(roleName);
										}
									}
								}
							}
							break;
						default:
							break;
					}
				}
			}
		}
		return approvalBean;
	}
	
	/**
	 * Each type-53 child sets the button name and description. Each type-595 child becomes a
	 * group, numbered from 0 in order of appearance within this action.
	 */
	public void validateStepAction(CommonTree eachLevelTree,ApprovalBean.ApprovalStepActionBean stepBean) throws Exception
	{
		int groupsIndex = 0;
		for (int chileIndex= 0 ; chileIndex < eachLevelTree.getChildCount(); chileIndex++)
		{
			CommonTree chileTree = (CommonTree) eachLevelTree.getChild(chileIndex);
			if(chileTree.getType() == 53)
			{
				boolean isApprovedAction = stepBean.getActionType().intValue() == ApprovalConstants.BUTTONTYPE.APPROVE.getIntValue();
				for (int i=0 ; i < chileTree.getChildCount(); i++)
		        {
		        	CommonTree eachprop=(CommonTree)chileTree.getChild(i);
		    		HashMap<String,Object> property = AppSyntax.convertAttributeTree(eachprop);
		    		String label = (String) property.get("LABEL");
		    		Object val = property.get("LABELCONTENT");
		    		if(label.equals(AppSyntax.APPWORKFLOW.DISPLAYNAME.getLabel()))
		    		{
		    			String buttonDispName = removeQuotes(val.toString().trim());
		    			stepBean.setButtonName(buttonDispName);
		    		}
		    		else if(label.equals(AppSyntax.APPWORKFLOW.DESCRIPTION.getLabel()))
		    		{
		    			String desc = removeQuotes(val.toString().trim());
		    			stepBean.setDescription(desc);
		    		}
		        }
			}
			else if(chileTree.getType() == 595)
			{
				AppWorkflowBean.AppWorkflowGroupBean groupBean = stepBean.addGroup();
				groupBean.setDsLineNum(chileTree.getLine());
				convertAppWorkflowGroupTreeIntoObjcet(chileTree,groupBean);
				groupBean.setGroupLinkName("Group_"+groupsIndex);
				groupBean.setGroupDisplayName("Group "+groupsIndex);
				groupsIndex++;
			}
		}
	}

	/**
	 * Builds or reuses a form workflow bean from the tree. The first child's text is the link
	 * name.
	 */
	public FormWorkflowBean validateFormWorkflow(CommonTree formWFTree,int wfType) throws Exception {
		FormWorkflowBean formWfBean = null;
		String linkName = removeQuotesAndEscapeChars(formWFTree.getChild(0).getText());
		if(!isUpdate)
		{
			formWfBean = FormWorkflowBean.getInstance(wfType,symTable);
			formWfBean.setWorkflowLinkName(linkName);
		}
		else if(((DelugeAppBean)symTable).hasAppWorkflow(linkName))
		{
			formWfBean = (FormWorkflowBean) ((DelugeAppBean)symTable).getAppWorkflow(linkName);
			formWfBean.setAppBean(symTable);
			int newWfType = formWfBean.getType();
			// a type 1 workflow may have become a button workflow (type 6)
			if(wfType != newWfType && (wfType != 1 || newWfType != 6))
			{
				throw new ApplicationException("zc.settings.appide.workflow","type",formWFTree.getLine());
			}
		}
		else
		{
			if(((DelugeAppBean)symTable).isUpdate())
			{
				formWfBean = FormWorkflowBean.getInstance(wfType,symTable);
				formWfBean.setWorkflowLinkName(linkName);
			}
			else
			{
				throw new ApplicationException("workflowLinkNameChange","Application IDE",formWFTree.getLine());
			}
		}
		if(formWFTree.getFirstChildWithType(110)!=null)
		{
			formWfBean.setWorkflowDisplayName(removeQuotesAndEscapeChars(formWFTree.getFirstChildWithType(110).getChild(0).getText()));
		}
		// Only new workflows are checked for link name clashes.
		if(!isUpdate && ((DelugeAppBean)symTable).hasAppWorkflow(formWfBean.getWorkflowLinkName()))
		{
			throw new ApplicationException("appWorkFlowAlreadyExists",formWfBean.getWorkflowLinkName(),formWFTree.getLine());
		}
		// Only type 5 reads the type-474 context here. A type-283 context further down can
		// overwrite it.
		if(wfType==5 && formWFTree.getFirstChildWithType(474)!=null)
		{
			String executionType=formWFTree.getFirstChildWithType(474).getChild(0).getText();
			AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionType);
			formWfBean.setExecuteon(context.executionContexts);
			formWfBean.setExecutionContext(context.actualExecutionContext);
		}
		CommonTree appWorkflowProps = (CommonTree)formWFTree.getFirstChildWithType(53);
		// The status defaults to 1 and becomes 0 only for "inactive", in any case.
		int wfSatus = 1;
		for (int i=0 ; i < appWorkflowProps.getChildCount(); i++)
        {
			CommonTree eachprop=(CommonTree)appWorkflowProps.getChild(i);
    		HashMap<String,Object> property = AppSyntax.convertAttributeTree(eachprop);
    		String label = (String) property.get("LABEL");
    		Object val = property.get("LABELCONTENT");
    		int lineNum = (int) property.get("LINE_NUM");
			if(label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel()))
			{
				String formLinkName = null;
				CommonTree criteriaTree = null;
				if(((CommonTree)val).getType() == 18)
				{
					criteriaTree = ((CommonTree)((CommonTree)val).getFirstChildWithType(25));
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree)criteriaTree.getFirstChildWithType(8);
				}
				else
				{
					formLinkName = removeQuotes(val.toString());
				}
				formWfBean.setFormLinkName(formLinkName);
				if(!symTable.hasForm(formLinkName))
				{
					throw new ApplicationException("formNotExistInApp",formLinkName,lineNum);
				}
				// The form bean and criteria are set only when a form property is present.
				formWfBean.setFormBean((DelugeFormBean)symTable.getNView(formLinkName));
				formWfBean.setWfBaseCriteria(criteriaTree);
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.BUTTON.getLabel()))
			{
				String btnLinkName = removeQuotes(val.toString().trim());
				formWfBean.setBtnLinkName(btnLinkName);
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
				wfSatus = "inactive".equalsIgnoreCase(val.toString()) ? 0 : 1;
			}
        }
		formWfBean.setStatus(wfSatus);
		// A button property forces type 6 whatever wfType was passed. This happens after the type
		// check above, so that check still compares the original types.
		if(formWfBean.getBtnLinkName()!=null)
		{
			formWfBean.setType(6);
		}
		CommonTree appWorkflowGroups = null;
		// 284: custom task, 283: its execution context
		if(formWFTree.getFirstChildWithType(284) != null){
			formWfBean.setisNewScriptVersion();
			CommonTree taskTree = (CommonTree) formWFTree.getFirstChildWithType(284);
			CommonTree customTree = (CommonTree) taskTree.getFirstChildWithType(614);
			if(formWFTree.getFirstChildWithType(283)!=null){
				String executionContex = formWFTree.getFirstChildWithType(283).getChild(0).getText();
				AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContex);
				formWfBean.setExecuteon(context.executionContexts);
				formWfBean.setExecutionContext(context.actualExecutionContext);
			}else if(formWfBean.getBtnLinkName()!=null){
				AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext("click");
				formWfBean.setExecuteon(context.executionContexts);
				formWfBean.setExecutionContext(context.actualExecutionContext);
			}
			// The custom task is validated before any groups are added to the bean.
			validateCustomTask(formWfBean,customTree);
			appWorkflowGroups = (CommonTree) formWFTree.getFirstChildWithType(271);
			if(appWorkflowGroups != null)
			{
				// Here the children of the type-271 node are the groups themselves. In the other
				// two branches the groups sit one level down, under its first child.
				for (int i= 0 ; i < appWorkflowGroups.getChildCount(); i++)
				{
					CommonTree eachGroupTree = (CommonTree)appWorkflowGroups.getChild(i);
					AppWorkflowBean.AppWorkflowGroupBean groupBean = formWfBean.addGroup();
					groupBean.setDsLineNum(appWorkflowGroups.getLine());
					convertAppWorkflowGroupTreeIntoObjectV2(eachGroupTree,groupBean,formWfBean);
					groupBean.setGroupLinkName("Group_"+i);
					groupBean.setGroupDisplayName("Group "+i);
				}
			}
		}else if(formWFTree.getFirstChildWithType(283) != null){
			formWfBean.setisNewScriptVersion();
			String executionContex = formWFTree.getFirstChildWithType(283).getChild(0).getText();
			AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContex);
			formWfBean.setExecuteon(context.executionContexts);
			formWfBean.setExecutionContext(context.actualExecutionContext);
			appWorkflowGroups = (CommonTree) formWFTree.getFirstChildWithType(271);
			String wfTypeStr = appWorkflowGroups.getChild(0).getText();
			// The text "field" is kept as is, and any other text gets an "on" prefix for the
			// sub-event lookup. For example, "edit" gives "onedit" here and "on edit" for the form
			// event type below.
			String wfContextTypeStr = (wfTypeStr.equalsIgnoreCase("field")) ? wfTypeStr : "on"+wfTypeStr;
			formWfBean.setSubEventType((Integer) WorkflowUtil.subEventVsType.get(wfContextTypeStr));
			// Unlike the sub-event key, this always adds "on " with a space, including for
			// "field".
			wfContextTypeStr = "on "+wfTypeStr;
			formWfBean.setFormEventType(DelugeUtil.CustomProcessWorkflowType.getWorkflowType(removeQuotes(wfContextTypeStr),formWfBean.getExecutionContext()));
			CommonTree appWorkflowActions = (CommonTree)appWorkflowGroups.getChild(0);
			for (int i=0; i<appWorkflowActions.getChildCount(); i++){
				CommonTree eachGroupTree = (CommonTree)appWorkflowActions.getChild(i);
				AppWorkflowBean.AppWorkflowGroupBean groupBean = formWfBean.addGroup();
				groupBean.setDsLineNum(appWorkflowActions.getLine());
				convertAppWorkflowGroupTreeIntoObjectV2(eachGroupTree,groupBean,formWfBean);
				groupBean.setGroupLinkName("Group_"+i);
				groupBean.setGroupDisplayName("Group "+i);
			}
		}else{
			appWorkflowGroups = (CommonTree) formWFTree.getFirstChildWithType(271);
			if(appWorkflowGroups != null)
			{
				appWorkflowGroups = (CommonTree) appWorkflowGroups.getChild(0);
				String executionContext = appWorkflowGroups.getText();
				// The group text sets the context only when none was set earlier, for example by
				// the type-5 block above.
				if(formWfBean.getExecuteon() == null) {
					AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContext);
					formWfBean.setExecuteon(context.executionContexts);
					formWfBean.setExecutionContext(context.actualExecutionContext);
				}
				// An execution context of -1 is replaced by the one derived from the group text,
				// but the executeon value already set is kept.
				if(formWfBean.getExecutionContext().intValue() == -1)
				{
					AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContext);
					formWfBean.setExecutionContext(context.actualExecutionContext);
				}
				for (int i= 0 ; i < appWorkflowGroups.getChildCount(); i++)
				{
					CommonTree eachGroupTree = (CommonTree)appWorkflowGroups.getChild(i);
					AppWorkflowBean.AppWorkflowGroupBean groupBean = formWfBean.addGroup();
					groupBean.setDsLineNum(appWorkflowGroups.getLine());
					convertAppWorkflowGroupTreeIntoObjcet(eachGroupTree,groupBean);
					groupBean.setGroupLinkName("Group_"+i);
					groupBean.setGroupDisplayName("Group "+i);
				}
			}
		}
		// Runs only after every branch has filled in the bean.
		formWfBean.setIsDSAddorUpdate();
		
		return formWfBean;
	}

	public void convertAppWorkflowGroupTreeIntoObjectV2(CommonTree groupTree, AppWorkflowBean.AppWorkflowGroupBean groupBean, FormWorkflowBean formWfBean) throws Exception {
		
		
		AppWorkflowBean appWfBean = groupBean.getAppWorkflowBean();
		for(int i=0;i<groupTree.getChildCount();i++)
		{
			CommonTree eachTaskTree = (CommonTree) groupTree.getChild(i);
			// token type 8 holds the group criteria, every other child is an action
			if(eachTaskTree.getType() == 8){
				// If several criteria nodes appear, the last one processed wins.
				groupBean.setGroupCriteriaTree((CommonTree) eachTaskTree.getChild(0));
			}else{
				// The number comes from the workflow's task count before this action is added, so
				// a count of 3 gives "Action_4" and "Action 4".
				int seqNumber = appWfBean.getTaskCount()+1;
				TaskBuilderForm taskBean = convertAppWorkflowTaskTreeIntoObjectV2(eachTaskTree,appWfBean.getFormBean(),appWfBean);
				// Workflows of type 10 get script type 101 and take no form or subform link names.
				if(formWfBean.getType().intValue() == 10)
				{
					taskBean.setScriptType(101);
				}
				else
				{
					taskBean.setScriptType(formWfBean.getFormEventType());
					taskBean.setFormCompLinkName(formWfBean.getFormCompLinkName());
					taskBean.setSubFormCompLinkName(formWfBean.getSubFormCompLinkName());
				}
				groupBean.addAction(taskBean);
				taskBean.setLinkName("Action_"+seqNumber);
				taskBean.setName("Action "+seqNumber);
			}
		}
	}
	
	public TaskBuilderForm convertAppWorkflowTaskTreeIntoObjectV2(CommonTree taskTree, DelugeFormBean formBean,AppWorkflowBean appWfbean) throws Exception {
		
		TaskBuilderForm appWfTaskBean = new TaskBuilderForm();
		appWfTaskBean.setDsLineNum(taskTree.getLine());

		// dispatch on the parser token type of the task node
		if(taskTree.getType() == 282)
		{
			appWfTaskBean.setTaskType(AppWorkflowTaskType.CUSTOM_PROCESS.getIntValue());
			appWfTaskBean.setWfTree((CommonTree)taskTree.getFirstChildWithType(4));
		}
		else if(taskTree.getType() == 7)
		{
			// Type 7 wraps the statement, so validation runs on its first child, not the wrapper.
			taskTree = (CommonTree) taskTree.getChild(0);
			validateStatmentTask(taskTree, appWfTaskBean, formBean, appWfbean);
		}
		else if(taskTree.getType() == 28)
		{
			// function calls are only allowed in custom action workflows (type 5)
			if(5 == appWfbean.getType().intValue())
			{
				CommonTree functionNode = (CommonTree)taskTree.getChild(0);
				// With no function node, the bean keeps only its line number.
				if(functionNode != null)
				{
					String functionName = functionNode.getText();
					String nameSpace = null;
					String appLinkName = null;
					CommonTree appNameVar = (CommonTree)functionNode.getFirstChildWithType(30);
					CommonTree nameSpaceTree = appNameVar != null ? (CommonTree)appNameVar.getFirstChildWithType(36) : null;
					// An app qualifier without a namespace child is itself the namespace, unless
					// it is "thisapp".
					if(appNameVar != null && appNameVar.getChildCount() > 0 && nameSpaceTree == null)
					{
						String firstKey = appNameVar.getChild(0).getText();
						if(!firstKey.equals("thisapp"))
						{
							nameSpace = firstKey;
						}
					}
					else if(nameSpaceTree != null && appNameVar == null)
					{
						nameSpace = nameSpaceTree.getChild(0).getText();
					}
					else if(appNameVar != null && nameSpaceTree != null)
					{
						nameSpace = nameSpaceTree.getChild(0).getText();	
						appLinkName = appNameVar.getChild(0).getText();
					}
					if("thisapp".equals(appLinkName))
					{
						appLinkName = null;
					}
					appWfTaskBean.setNamespace(nameSpace);
					appWfTaskBean.setFnName(functionName);
					CommonTree argumentsTree = (CommonTree)functionNode.getFirstChildWithType(32);
					// The argument list is set only when arguments exist and holds each argument
					// node's text.
					if(argumentsTree != null && argumentsTree.getChildCount() > 0)
					{
						String[] compArray = new String[argumentsTree.getChildCount()];
						for(int argInd = 0;argInd < argumentsTree.getChildCount(); argInd++)
						{
							CommonTree argTree = (CommonTree) argumentsTree.getChild(argInd);
							compArray[argInd] = argTree.getText(); 
						}
						appWfTaskBean.setArgumentList(compArray);
					}
					appWfTaskBean.setScriptType(DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_FUNCTION.workflowType);
				}
			}
			else
			{
				// Function-call tasks outside type 5 workflows always fail here.
				throw new ApplicationException("supported in custom action workflow type");
			}
		}

		// Any other token type returns a bean with only the line number set.
		return appWfTaskBean;
	}

    /**
     * Validates a workflow statement task tree and copies its settings into the task bean.
     */
    public static void validateStatmentTask(CommonTree taskTree, TaskBuilderForm appWfTaskBean, DelugeFormBean formBean, AppWorkflowBean appWfbean) throws Exception {
        AppWorkflowTaskType taskEnum = null;
        int taskType = 0;
        String taskTypeStr = taskTree.getText();
        // Node types 22 and 31 wrap the real task and need unwrapping. Every other node names its
        // task directly through its text.
        if (taskTree.getType() != 22 && taskTree.getType() != 31) {
            taskEnum = AppWorkflowTaskType.fromStringValue(taskTypeStr);
            taskType = taskEnum.getIntValue();
        } else if (taskTree.getType() == 31) {
            CommonTree tempTaskTree = (CommonTree) taskTree.getChild(0);
            taskEnum = AppWorkflowTaskType.fromStringValue(tempTaskTree.getText());
            if (taskEnum != null && AppWorkflowTaskType.URL_REDIRECTION.getIntValue() == taskEnum.getIntValue()) {
                taskType = AppWorkflowTaskType.URL_REDIRECTION.getIntValue();
                taskTree = (CommonTree) taskTree.getChild(0);
            } else {
                CommonTree appNameVar = (CommonTree) tempTaskTree.getFirstChildWithType(30);
                if (appNameVar != null) {
                    CommonTree nameSpaceTree = (CommonTree) appNameVar.getFirstChildWithType(36);
                    if (nameSpaceTree != null) {
                        // The name is built as app, namespace and function joined by dots, e.g.
                        // "zoho", "crm" and "createRecord" give "zoho.crm.createRecord".
                        String completeFunctionName = appNameVar.getChild(0).getText() + "." + nameSpaceTree.getChild(0).getText() + "." + tempTaskTree.getText();
                        if (completeFunctionName.equals("zoho.crm.createRecord") || completeFunctionName.equals("zoho.recruit.addRecord") || completeFunctionName.equals("intuit.quickbooks.create") || completeFunctionName.equals("salesforce.sales.create")) {
                            taskType = AppWorkflowTaskType.INTEGRATION.getIntValue();
                            appWfTaskBean.setServiceUrl(completeFunctionName);
                            // Only these four fully qualified calls become integration tasks; any
                            // other call keeps taskTree on the type-31 node, which the type-31
                            // check in the switch below relies on.
                            taskTree = tempTaskTree;
                        }
                    }
                }
                // A taskType still at 0 means no integration name matched, so the call is treated
                // as a custom process.
                if (taskType == 0) {
                    taskType = AppWorkflowTaskType.CUSTOM_PROCESS.getIntValue();
                }
            }
        } else {

            taskTree = (CommonTree) taskTree.getChild(0);
            taskTypeStr = taskTree.getText();
            if (taskTree.getType() == 23) {
                // A type-23 node takes its type from its first two children joined and lowercased,
                // e.g. "Foo" and "Bar" give "foobar".
                taskTypeStr = (taskTree.getChild(0).getText() + taskTree.getChild(1).getText()).toLowerCase();
            }
            taskEnum = AppWorkflowTaskType.fromStringValue(taskTypeStr);
            taskType = taskEnum.getIntValue();
        }
        // The type is stored before the switch, so a type with no case below is saved with no
        // further settings.
        appWfTaskBean.setTaskType(taskType);
        switch (taskType) {
            case 1:
            case 2:
            case 3:
            case 4: {
                CommonTree fieldsTree = taskTree;
                String actionFields = "";
                // Fields are joined with commas and no leading comma. The first unknown field
                // stops the loop, and the error reports the line of the parent tree.
                for (int i = 0; i < fieldsTree.getChildCount(); i++) {
                    String fieldLinkName = fieldsTree.getChild(i).getText();
                    actionFields = i == 0 ? fieldLinkName : actionFields + "," + fieldLinkName;
                    if (!formBean.hasFormComponent(fieldLinkName)) {
                        throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, formBean.getFormLinkName()}, fieldsTree.getLine());
                    }
                }
                appWfTaskBean.setActionFields(actionFields);
                break;
            }
            case 5: {
                CommonTree successMsgTree = taskTree;
                StringBuffer message = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) successMsgTree.getChild(0), message);
                // Quotes and escape characters are removed only after the template has been
                // validated against the form.
                appWfTaskBean.setSuccessMessage(removeQuotesAndEscapeChars(message.toString()));
                break;
            }
            case 6: {
                CommonTree urlTree = (CommonTree) taskTree.getFirstChildWithType(32);
                StringBuffer url = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) urlTree.getChild(0), url);
                String comp = url.toString();
                if (comp.startsWith("#Form")) {
                    // The prefix test leaves out the colon, but the strip includes it, e.g.
                    // "#Form:Orders" gives "Orders".
                    comp = comp.substring("#Form:".length());
                    appWfTaskBean.setRedirectType("form");
                    appWfTaskBean.setRedirectComponent(removeQuotesAndEscapeChars(comp));
                } else if (comp.startsWith("#Report")) {
                    comp = comp.substring("#Report:".length());
                    appWfTaskBean.setRedirectType("view");
                    appWfTaskBean.setRedirectComponent(removeQuotesAndEscapeChars(comp));
                } else if (comp.startsWith("#Page")) {
                    comp = comp.substring("#Page:".length());
                    appWfTaskBean.setRedirectType("html");
                    appWfTaskBean.setRedirectComponent(removeQuotesAndEscapeChars(comp));
                } else {
                    appWfTaskBean.setRedirectType("url");
                    appWfTaskBean.setRedirectWebsite(comp);
                }
                String openInTypeStr = removeQuotesAndEscapeChars(urlTree.getChild(1).getText());
                appWfTaskBean.setOpenIn(openInTypeStr);
                int openInType = getTargetType(openInTypeStr);
                // This overwrites the text set two lines above with the numeric target type from
                // getTargetType, stored as its decimal string.
                appWfTaskBean.setOpenIn("" + openInType);
                break;
            }
            case 7: {
                // Imports from definitions are refused when sending mail is not allowed. The app
                // owner gets a different error key from other users.
                if (appWfbean.isImportFromDefinitions() && !WorkflowUtil.isSendmailAllowed()) {
                    if (AppCreatorUtil.getLoginUserZuid().equals(AppCreatorUtil.getOwnerZuid())) {
                        throw new PopulateException("sendmailtaskverificationerror");
                    }
                    throw new PopulateException("sendmailtaskverificationerrordev");
                }
                CommonTree emailTree = taskTree;
                StringBuffer cont = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(41)).getChild(0), cont);
                String fromEmailID = cont.toString();
                // A single placeholder such as "${zoho.loginuserid}" is reduced to
                // "zoho.loginuserid" by dropping "${" and everything from the last "}".
                if (fromEmailID.startsWith("${")) {
                    fromEmailID = fromEmailID.substring(2, fromEmailID.lastIndexOf("}"));
                }
                // The login user and admin user placeholders, and apps under DC migration, skip
                // validation of the sender address.
                if (!fromEmailID.equalsIgnoreCase("zoho.loginuserid") && !fromEmailID.equalsIgnoreCase("zoho.adminuserid") && !((DelugeAppBean) appWfbean.getAppBean()).isDCMigration()) {
                    WorkflowUtil.validateFromEmailAddress(formBean, fromEmailID, false, emailTree.getLine());
                }
                appWfTaskBean.setEmailFrom(fromEmailID);
                cont = new StringBuffer();
                ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(42), cont);
                appWfTaskBean.setEmailTo(cont.toString());
                // Cc, Bcc and Reply-To are optional. When one is absent it is set to an empty
                // string rather than left unset.
                if (emailTree.getFirstChildWithType(580) != null) {
                    cont = new StringBuffer();
                    ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(580), cont);
                    appWfTaskBean.setEmailCc(cont.toString());
                } else {
                    appWfTaskBean.setEmailCc("");
                }
                if (emailTree.getFirstChildWithType(579) != null) {
                    cont = new StringBuffer();
                    ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(579), cont);
                    appWfTaskBean.setEmailBcc(cont.toString());
                } else {
                    appWfTaskBean.setEmailBcc("");
                }
                if (emailTree.getFirstChildWithType(581) != null) {
                    cont = new StringBuffer();
                    ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(581), cont);
                    appWfTaskBean.setEmailReplyTo(cont.toString());
                } else {
                    appWfTaskBean.setEmailReplyTo("");
                }
                cont = new StringBuffer();
                // The subject is the first child of the type-582 node under the type-583 node, and
                // the message body is the second child of type 583.
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) ((CommonTree) emailTree.getFirstChildWithType(583)).getFirstChildWithType(582)).getChild(0), cont);
                appWfTaskBean.setEmailSubject(replaceEscapeCharacters(cont.toString()));
                cont = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(583)).getChild(1), cont);
                appWfTaskBean.setEmailMessage(replaceEscapeCharacters(cont.toString()));

                // The presence of a third child decides between the type-33 content type and the
                // "HTML" default. An optional second part is appended after a space.
                if ((CommonTree) ((CommonTree) emailTree.getFirstChildWithType(583)).getChild(2) != null) {
                    CommonTree contentTypeTree = (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(583)).getFirstChildWithType(33);
                    String contentType = contentTypeTree.getChild(0).getText();
                    if(contentTypeTree.getChild(1)!= null){
                        contentType = contentType+" "+contentTypeTree.getChild(1);
                    }
                    appWfTaskBean.setContentType(replaceEscapeCharacters(contentType));
                } else {
                    appWfTaskBean.setContentType("HTML");
                }
                // The language defaults to "English" when no type-584 child exists.
                if (emailTree.getFirstChildWithType(584) != null) {
                    appWfTaskBean.setLanguage(replaceEscapeCharacters(emailTree.getFirstChildWithType(584).getChild(0).getText()));
                } else {
                    appWfTaskBean.setLanguage("English");
                }
                CommonTree attachmentTree = (CommonTree) emailTree.getFirstChildWithType(647);
                if (attachmentTree != null) {
                    // For workflow type 4, only the first report attachment is read, and a
                    // type-648 child is preferred over a type-601 child.
                    if (appWfbean.getType().intValue() == 4) {
                        //validating Report Attachment Information
                        CommonTree viewTree = (CommonTree) attachmentTree.getFirstChildWithType(648);
                        if (viewTree == null) {
                            viewTree = (CommonTree) attachmentTree.getFirstChildWithType(601);
                        }
                        if (viewTree != null) {
                            String viewLinkName = removeQuotes(viewTree.getChild(0).getChild(0).getText());
                            appWfTaskBean.setReportAttachment(viewLinkName);
                            if (viewTree.getChild(1) != null) {
                                String type = viewTree.getChild(1).getText();
                                appWfTaskBean.setFileType(type);
                            }
                        }
                    } else if (appWfbean.getType().intValue() == 3) {
                        // For workflow type 3, every child is scanned. Each report attachment
                        // overwrites the previous one, so the last one wins, while all file upload
                        // fields are collected.
                        List<String> fileAttachmentList = new ArrayList<>();
                        for (int index = 0; index < attachmentTree.getChildCount(); index++) {
                            CommonTree childTree = (CommonTree) attachmentTree.getChild(index);
                            if (childTree.getType() == 648 || childTree.getType() == 601) {
                                if (childTree != null) {
                                    String viewLinkName = removeQuotes(childTree.getChild(0).getChild(0).getText());
                                    appWfTaskBean.setReportAttachment(viewLinkName);
                                    if (childTree.getChild(1) != null) {
                                        String type = childTree.getChild(1).getText();
                                        appWfTaskBean.setFileType(type);
                                    }
                                }
                            } else if (childTree.getType() == 651) {
                                //validating File Upload Field Information
                                String fileUploadLinkName = childTree.getChild(0).getText();
                                fileAttachmentList.add(fileUploadLinkName);
                            }
                        }
                        // With no file upload children, this stores an empty string rather than
                        // null.
                        appWfTaskBean.setFileAttachments(String.join(",", fileAttachmentList));
                    } else {
                        //validating RecordSummary Information
                        CommonTree templateTree = (CommonTree) attachmentTree.getFirstChildWithType(177);
                        if (templateTree != null) {
                            String recordSummaryLinkName = removeQuotes(templateTree.getChild(0).getText());
                            appWfTaskBean.setRecordSummary(recordSummaryLinkName);
                            // The same link name is stored both as the record summary and as the
                            // email template string.
                            appWfTaskBean.setEmailTemplateStr(recordSummaryLinkName);
                            if (templateTree.getChild(1) != null) {
                                String type = "";
                                // Any value other than "pdf" maps to "as_Inline". The template
                                // type is set only when a second child exists.
                                switch (templateTree.getChild(1).getText()) {
                                    case "inline":
                                        type = "as_Inline";
                                        break;
                                    case "pdf":
                                        type = "as_PDF";
                                        break;
                                    default:
                                        type = "as_Inline";
                                        break;
                                }
                                appWfTaskBean.setEmailTemplateType(type);
                            }
                        }
                    }
                }
                break;
            }
            case 8: {
                CommonTree smsTree = taskTree;
                StringBuffer to = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) smsTree.getFirstChildWithType(42).getChild(0), to);
                appWfTaskBean.setToNumber(to.toString());
                StringBuffer smsMsg = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) smsTree.getFirstChildWithType(583).getChild(0), smsMsg);
                appWfTaskBean.setSmsMessage(replaceEscapeCharacters(smsMsg.toString()));
                List childTrees = taskTree.getChildren();
                boolean isConnectionAlreadyInTree = false;
                for (Object tree : childTrees) {
                    CommonTree smsPropertyTree = (CommonTree) tree;
                    // A second connection child is rejected using its own line number. The first
                    // one is kept.
                    if (smsPropertyTree.getType() == 59) { //process the first connection found and throw application exception to the following one
                        if (isConnectionAlreadyInTree) {
                            throw new ApplicationException("workflow.sendsms.morethanoneconnection", smsPropertyTree.getLine());
                        } else {
                            isConnectionAlreadyInTree = true;
                        }
                    }
                }
                if (smsTree.getFirstChildWithType(59) == null) {
                    throw new ApplicationException("workflow.sendsms.connectionmissing", smsTree.getLine());
                }
                String connectionLinkName = removeQuotes(smsTree.getFirstChildWithType(59).getChild(0).getText());
                appWfTaskBean.setConnectionName(connectionLinkName);
                break;
            }
            case 9:
            case 10:
            case 11:
            case 12: {
                CommonTree subformfieldsTree = (CommonTree) taskTree.getFirstChildWithType(15);
                String actionFields = "";
                for (int i = 0; i < subformfieldsTree.getChildCount(); i++) {
                    String fieldLinkName = subformfieldsTree.getChild(i).getText();
                    actionFields = i == 0 ? fieldLinkName : actionFields + "," + fieldLinkName;
                    // The bean is updated inside the loop, so if a later field fails validation
                    // the bean still holds the fields joined so far.
                    appWfTaskBean.setActionFields(actionFields);
                    if (!formBean.hasFormComponent(fieldLinkName)) {
                        throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, formBean.getFormLinkName()}, subformfieldsTree.getLine());
                    }
                    // Because of short-circuit evaluation, the cast to RelatedFormComponentBean
                    // runs only when the component type is 13.
                    if (formBean.getFormComponentBean(fieldLinkName).getComponentType().intValue() != 13 || !((RelatedFormComponentBean) formBean.getFormComponentBean(fieldLinkName)).isSubForm()) {
                        throw new PopulateException("fieldIsNotASubForm", new String[]{fieldLinkName, formBean.getFormLinkName()}, subformfieldsTree.getLine());
                    }
                }
                break;
            }
            case 13: {
                CommonTree connectTree = taskTree;
                StringBuffer action = new StringBuffer();
                // The action defaults to "feed" and is replaced only when the tree has a type-56
                // ancestor.
                appWfTaskBean.setAction("feed");
                if (connectTree.hasAncestor(56)) {
                    ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(56).getChild(0), action);
                    appWfTaskBean.setAction(action.toString());
                }
                StringBuffer itemName = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(212).getChild(0), itemName);
                appWfTaskBean.setItemName(itemName.toString());

                StringBuffer recordTitle = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(213).getChild(0), recordTitle);
                appWfTaskBean.setRecordTitle(recordTitle.toString());

                StringBuffer recordDescription = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(214).getChild(0), recordDescription);
                appWfTaskBean.setRecordDesc(recordDescription.toString());

                StringBuffer connectMessage = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(583).getChild(0), connectMessage);
                appWfTaskBean.setConnectMessage(connectMessage.toString());

                StringBuffer recordSummary = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(178).getChild(0), recordSummary);
                appWfTaskBean.setRecordSummary(recordSummary.toString());
                break;
            }
            case 14: {
                CommonTree setvaluetree = taskTree;
                String actionFields = "";
                // The array is sized to every child, so a child that is not type 7 leaves a null
                // entry at its own index.
                String[] fieldValuesArray = new String[setvaluetree.getChildCount()];
                for (int i = 0; i < setvaluetree.getChildCount(); i++) {
                    CommonTree onekeypairvalue = (CommonTree) setvaluetree.getChild(i);
                    if (onekeypairvalue.getType() == 7) {
                        CommonTree fieldLinkNameTree = (CommonTree) onekeypairvalue.getChild(0);
                        String fieldLinkName = getFieldLinkName((CommonTree) fieldLinkNameTree.getChild(0));
                        if (fieldLinkName.contains(".")) {
                            // Only the first two parts of a dotted name are checked, e.g.
                            // "Address.City" needs a group component "City" under the field
                            // "Address".
                            String[] compNameArr = fieldLinkName.split("\\.");
                            String parentField = compNameArr[0];
                            String childField = compNameArr[1];
                            if (!formBean.hasFormComponent(parentField) || !formBean.getFormComponentBean(parentField).hasGroupComponent(childField)) {
                                throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, formBean.getFormLinkName()}, setvaluetree.getLine());
                            }
                        } else if (!formBean.hasFormComponent(fieldLinkName) && !formBean.getUniqueCompositeSubFieldComponentsMap().containsKey(fieldLinkName)) {
                            throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, formBean.getFormLinkName()}, setvaluetree.getLine());
                        } 
                        actionFields = i == 0 ? fieldLinkName : actionFields + "," + fieldLinkName;
                        // The value loses its surrounding quotes, then its Java escapes are
                        // decoded, so a quoted \n becomes a real newline. It is stored as
                        // "field=value".
                        String oneFieldValue = StringEscapeUtils.unescapeJava(trimDoubleQuotes(fieldLinkNameTree.getChild(1).getText()));
                        fieldValuesArray[i] = fieldLinkName + "=" + oneFieldValue;
                    }
                }
                appWfTaskBean.setActionFields(actionFields);
                appWfTaskBean.setFieldValues(fieldValuesArray);
                break;
            }
            case 15: {
                CommonTree pushNotifyTree = taskTree;
                StringBuffer senderType = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(448).getChild(0), senderType);
                appWfTaskBean.setSenderType(senderType.toString());
                StringBuffer sendTo = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(42).getChild(0), sendTo);
                appWfTaskBean.setSendTo(sendTo.toString());
                StringBuffer title = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(492).getChild(0), title);
                appWfTaskBean.setTitle(replaceEscapeCharacters(title.toString()));
                StringBuffer pushMessage = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(583).getChild(0), pushMessage);
                appWfTaskBean.setPushMessage(replaceEscapeCharacters(pushMessage.toString()));
                StringBuffer viewToShow = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(54).getChild(0), viewToShow);
                appWfTaskBean.setView(viewToShow.toString());
                break;
            }
            case 16: {
                validateIntegrationTask(appWfTaskBean, taskTree, (DelugeAppBean) formBean.getAppBean());
                break;
            }
            case 17: {
                if (taskTree.getType() == 31) {
                    // Function actions are accepted only in workflows of type 5.
                    if (appWfbean.getType().intValue() != 5) {
                        throw new ApplicationException("function action only supported in button workflow");
                    }
                    CommonTree functionNode = (CommonTree) taskTree.getChild(0);
                    if (functionNode != null) {
                        String functionName = functionNode.getText();
                        String nameSpace = null;
                        String appLinkName = null;
                        CommonTree appNameVar = (CommonTree) functionNode.getFirstChildWithType(30);
                        CommonTree nameSpaceTree = appNameVar != null ? (CommonTree) appNameVar.getFirstChildWithType(36) : null;
                        // If the app node has a child but no namespace node, that child is the
                        // namespace unless it is "thisapp". If both nodes exist, they give the
                        // namespace and the app.
                        if (appNameVar != null && appNameVar.getChildCount() > 0 && nameSpaceTree == null) {
                            String firstKey = appNameVar.getChild(0).getText();
                            if (!firstKey.equals("thisapp")) {
                                nameSpace = firstKey;
                            }
                        } else if (nameSpaceTree != null && appNameVar == null) {
                            nameSpace = nameSpaceTree.getChild(0).getText();
                        } else if (appNameVar != null && nameSpaceTree != null) {
                            nameSpace = nameSpaceTree.getChild(0).getText();
                            appLinkName = appNameVar.getChild(0).getText();
                        }
                        // "thisapp" is cleared to null, so it is stored the same way as a call
                        // with no app name.
                        if ("thisapp".equals(appLinkName)) {
                            appLinkName = null;
                        }
                        appWfTaskBean.setNamespace(nameSpace);
                        appWfTaskBean.setFnAppLinkName(appLinkName);
                        appWfTaskBean.setFnName(functionName);
                        CommonTree argumentsTree = (CommonTree) functionNode.getFirstChildWithType(32);
                        // A call with no arguments stores an empty array, never null.
                        if (argumentsTree != null && argumentsTree.getChildCount() > 0) {
                            String[] compArray = new String[argumentsTree.getChildCount()];
                            for (int argInd = 0; argInd < argumentsTree.getChildCount(); argInd++) {
                                CommonTree argTree = (CommonTree) argumentsTree.getChild(argInd);
                                compArray[argInd] = getFieldLinkName(argTree);
                            }
                            appWfTaskBean.setArgumentList(compArray);
                        } else {
                            appWfTaskBean.setArgumentList(new String[0]);
                        }
                        // The script type is set only when the function node exists.
                        appWfTaskBean.setScriptType(DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_FUNCTION.workflowType);
                    }
                }
                break;
            }
            // Cases 20 and 21 share this block without braces, so formName and fieldsTree stay in
            // scope for case 22, which reuses formName.
            case 20:
            case 21:
                String formName = taskTree.getChild(0).getText();
                appWfTaskBean.setFormLinkName(formName);

                List<String> fields = new ArrayList<>();
                List<String> values = new ArrayList<>();
                CommonTree fieldsTree = (CommonTree) taskTree.getFirstChildWithType(15);
                // The field checks below use the target form's bean, not formBean of the form that
                // owns the workflow.
                FormBean taskFormBean = ((DelugeAppBean) appWfbean.getAppBean()).getFormBean(formName);
                // A missing type-15 node is allowed and simply gives empty field and value arrays.
                for (int index = 0; fieldsTree != null && index < fieldsTree.getChildCount(); index++) {
                    CommonTree eachFieldTree = (CommonTree) fieldsTree.getChild(index);
                    if (eachFieldTree.getType() == 16) {
                        String fieldLinkName = eachFieldTree.getChild(0).getText();
                        // A nested field becomes "Group.Child" when the parent is a group field in
                        // the target form. Otherwise only the child name is used.
                        if (eachFieldTree.getChild(0).getChildCount() > 0) {
                            if (taskFormBean.hasFormComponent(fieldLinkName) && taskFormBean.getFormComponentBean(fieldLinkName).isGroupField()) {
                                fieldLinkName = fieldLinkName + "." + eachFieldTree.getChild(0).getChild(0).getText();
                            } else {
                                fieldLinkName = eachFieldTree.getChild(0).getChild(0).getText();
                            }
                        }
                        String fieldValue = removeQuotesAndEscapeChars(eachFieldTree.getChild(1).getText());
                        fields.add(fieldLinkName);
                        values.add(fieldValue);
                    }
                }
                CommonTree criteriaTree = (CommonTree) taskTree.getFirstChildWithType(8);
                // The criteria are kept only for task type 21, even if type 20 carries a type-8
                // node.
                if (taskType == 21 && criteriaTree != null) {
                    appWfTaskBean.setCriteriaTree((CommonTree) criteriaTree.getChild(0));
                }
                // fields and values are parallel arrays, so the value at each index belongs to the
                // field at the same index.
                appWfTaskBean.setSetField(fields.toArray(new String[fields.size()]));
                appWfTaskBean.setSetValue(values.toArray(new String[values.size()]));
                break;
            // Case 22 has no break, but it falls only into default, which does nothing more.
            case 22: {
                taskTree = (CommonTree) taskTree.getChild(0);
                formName = taskTree.getChild(0).getText();
                appWfTaskBean.setFormLinkName(formName);
                // The criteria come from the first child of the unwrapped node's second child.
                appWfTaskBean.setCriteriaTree((CommonTree) taskTree.getChild(1).getChild(0));
            }
            default:
                break;
        }
    }

	/**
	 * Argument positions differ per service URL. Any other URL leaves an empty field map, an empty
	 * module and a null connection.
	 */
	private static void validateIntegrationTask(TaskBuilderForm appWfTaskBean,CommonTree taskTree,DelugeAppBean appBean) throws Exception{
		CommonTree argumentsTree=(CommonTree) taskTree.getFirstChildWithType(32);
		String connnectionName=null;
		String moduleName="";
		JSONObject dataMap= new JSONObject();
		
		if(appWfTaskBean.getServiceUrl().equals("salesforce.sales.create")){
			connnectionName = removeQuotes(argumentsTree.getChild(0).getText());
			moduleName = removeQuotes(argumentsTree.getChild(1).getText());
			dataMap = convertTreeToJSON((CommonTree) argumentsTree.getChild(2));
		}
		else if(appWfTaskBean.getServiceUrl().equals("intuit.quickbooks.create")){
			connnectionName = removeQuotes(argumentsTree.getChild(0).getText());
			moduleName = removeQuotes(argumentsTree.getChild(1).getText());
			// For this service the field map is the fourth argument, and the third is not read.
			dataMap = convertTreeToJSON((CommonTree) argumentsTree.getChild(3));
		}
		else if(appWfTaskBean.getServiceUrl().equals("zoho.crm.createRecord")){
			moduleName = removeQuotes(argumentsTree.getChild(0).getText());
			dataMap = convertTreeToJSON((CommonTree) argumentsTree.getChild(1));
			// The connection argument is optional. Without it, the task uses the built-in CRM
			// service.
			if(argumentsTree.getChild(2)!=null){
				connnectionName = removeQuotes(argumentsTree.getChild(2).getText());
			}
			if(connnectionName==null){
				appWfTaskBean.setIsInternalService();
				appWfTaskBean.setSystemService(Connections.SystemService.ZOHOCRM);
			}
		}
		else if(appWfTaskBean.getServiceUrl().equals("zoho.recruit.addRecord")){
			moduleName = removeQuotes(argumentsTree.getChild(0).getText());
			dataMap = convertTreeToJSON((CommonTree) argumentsTree.getChild(1));
			// Here the optional connection is the fifth argument.
			if(argumentsTree.getChild(4)!=null){
				connnectionName = removeQuotes(argumentsTree.getChild(4).getText());
			}
			if(connnectionName==null){
				appWfTaskBean.setIsInternalService();
				appWfTaskBean.setSystemService(Connections.SystemService.ZOHORECRUIT);
			}
		}
		appWfTaskBean.setFieldJson(dataMap);
		appWfTaskBean.setModuleLinkName(moduleName);
		appWfTaskBean.setConnectionName(connnectionName);
	}

    /**
     * Only a tree of type 12 is read. Any other tree gives an empty object. Values are stored as
     * unquoted text, and a repeated key keeps its last value.
     */
    public static JSONObject convertTreeToJSON(CommonTree jsonTree) throws Exception{
    	JSONObject valueJSON=new JSONObject();
    	if(jsonTree.getType()==12){
    		for(int keyInd=0 ;keyInd<jsonTree.getChildCount() ;keyInd++){
    			CommonTree keyValuePair=(CommonTree) jsonTree.getChild(keyInd);
    			String key=removeQuotes(keyValuePair.getChild(0).getText());
    			String val=removeQuotes(keyValuePair.getChild(1).getText());
    			valueJSON.put(key, val);
    		}	
    	}
		return valueJSON;
    }
	
	
	public ScheduleWorkflowBean validateScheduleWorkflow(CommonTree scheduleWFTree) throws Exception{
		ScheduleWorkflowBean scheduleWfBean = null;
		String linkName = removeQuotesAndEscapeChars(scheduleWFTree.getChild(0).getText());
		String wfTypeStr = removeQuotesAndEscapeChars(scheduleWFTree.getFirstChildWithType(585).getChild(0).getText());
		int wfType = ZohoCreatorUtil.AppWorkFlowType.getWorkFlowTypeValue(wfTypeStr);
		if(!isUpdate){
			scheduleWfBean = ScheduleWorkflowBean.getInstance(3, symTable);
			scheduleWfBean.setWorkflowLinkName(linkName);
		}
		else if(((DelugeAppBean) symTable).hasAppWorkflow(linkName)){
			scheduleWfBean = (ScheduleWorkflowBean) ((DelugeAppBean) symTable).getAppWorkflow(linkName);
			scheduleWfBean.setAppBean(symTable);
			int newWfType = scheduleWfBean.getType();
			// Stored and parsed types must match. The only allowed change is parsed type 3 over a
			// stored type 4. Any other difference is rejected with the line of the tree.
			if(wfType != newWfType && ((wfType == 3 && newWfType == 4) == false)){
				throw new ApplicationException("zc.settings.appide.workflow", "type", scheduleWFTree.getLine());
			}
		}
		else{
			// On update, an unknown link name is accepted as a new workflow only when the
			// application bean itself is in update mode. Otherwise it counts as a link-name
			// change.
			if(((DelugeAppBean) symTable).isUpdate()){
				scheduleWfBean = ScheduleWorkflowBean.getInstance(3, symTable);
				scheduleWfBean.setWorkflowLinkName(linkName);
			}
			else{
				throw new ApplicationException("workflowLinkNameChange", "Application IDE", scheduleWFTree.getLine());
			}
		}
		scheduleWfBean.setWorkflowDisplayName(removeQuotesAndEscapeChars(scheduleWFTree.getFirstChildWithType(110).getChild(0).getText()));
		// For a new workflow, an existing workflow with the same link name is an error. On update,
		// the existing bean is reused instead.
		if(!isUpdate && ((DelugeAppBean) symTable).hasAppWorkflow(scheduleWfBean.getWorkflowLinkName())){
			throw new ApplicationException("appWorkFlowAlreadyExists", scheduleWfBean.getWorkflowLinkName(),scheduleWFTree.getLine());
		}
		String formLinkName = null;
		boolean isStatusUpdated = false;
		CommonTree appWorkflowProps = (CommonTree) scheduleWFTree.getFirstChildWithType(53); 
		for(int i=0;i<appWorkflowProps.getChildCount();i++){
			CommonTree eachprop = (CommonTree)appWorkflowProps.getChild(i);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String) property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = (Integer) property.get("LINE_NUM");
			if(label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())){
				CommonTree criteriaTree = null;
				// A type 18 value carries the form name under child type 25 with an optional
				// criteria child of type 8. A plain value leaves the criteria null, which clears
				// any base criteria.
				if(((CommonTree)val).getType() == 18){
					criteriaTree = (CommonTree)((CommonTree)val).getFirstChildWithType(25);
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree)criteriaTree.getFirstChildWithType(8);
				}
				else{
					formLinkName = removeQuotes(val.toString());
				}
				scheduleWfBean.setFormLinkName(formLinkName);
				// The form is checked before its bean is fetched, so an unknown name fails with
				// the property's line.
				if(!symTable.hasForm(formLinkName)){
					throw new ApplicationException("formNotExistInApp",formLinkName,lineNum);
				}
				scheduleWfBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
				scheduleWfBean.setWfBaseCriteria(criteriaTree);
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())){
				// Only "inactive", in any case, disables the schedule. Every other value enables
				// it.
				scheduleWfBean.setStatus("inactive".equalsIgnoreCase(val.toString()) ? ScheduleUtil.DISABLE_SCHEDULE_OP : ScheduleUtil.ENABLE_SCHEDULE_OP);
				isStatusUpdated = true;
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.TIMEZONE.getLabel())){
				// The zone must be one of the JVM's available zone IDs exactly as written, after
				// quotes are removed.
				List<String> timeZonelist = Arrays.asList(TimeZone.getAvailableIDs());
				if(!timeZonelist.contains(removeQuotes(val.toString()))){
					ResourceBundle resourceBundleObj = ResourceBundle.getBundle("AppMessageResources");
					throw new PopulateException("invalidFieldValue",new String[] {PopulationUtil.getMessage(resourceBundleObj, "zc.app.timezone", null)}, lineNum);
				}
				scheduleWfBean.setTimeZone(removeQuotes(val.toString()));
			}
		}
		// The type comes only from whether a form link name was given: 3 with a form, 4 without.
		// The start-field branch below depends on this value.
		scheduleWfBean.setType(formLinkName != null ? 3 : 4);
		
		CommonTree scheduleAppWorkflowStartProps = (CommonTree) scheduleWFTree.getFirstChildWithType(533); 
		CommonTree scheduleAppWorkflowEndProps = (CommonTree) scheduleWFTree.getFirstChildWithType(534); 
		CommonTree scheduleAppWorkflowfrequencyProps = (CommonTree) scheduleWFTree.getFirstChildWithType(388);
		
		if(scheduleAppWorkflowStartProps != null){
			scheduleWfBean.setAppLinkName(((DelugeAppBean) symTable).getAppLinkName());
			// Repeat defaults to ONCE. A frequency block further down replaces it.
			scheduleWfBean.setRepeat(""+ScheduleUtil.getScheduleRecurssiveType("ONCE"));
			scheduleWfBean.setStatus(scheduleWfBean.getStatus());
			// With no status property in the tree, a schedule with start settings is enabled.
			if(isStatusUpdated == false){
				scheduleWfBean.setStatus(ScheduleUtil.ENABLE_SCHEDULE_OP);
			}
			CommonTree startFieldTree;
			if((startFieldTree=(CommonTree) scheduleAppWorkflowStartProps.getFirstChildWithType(16)) != null){
				String startDateTimeStr = startFieldTree.getChild(0).getText();
				// A type 4 schedule holds a literal "yyyy-MM-dd HH:mm:ss" value, split into
				// separate date and time strings. Type 3 treats the value as a field name of the
				// form.
				if(4 == scheduleWfBean.getType().intValue()){
					try{
						Date date = null;
						startDateTimeStr = removeQuotes(startDateTimeStr);
						// Parsing and formatting use the same default-time-zone formats, so the
						// split strings keep the parsed wall-clock values. The default parser is
						// lenient, so an out-of-range part rolls over instead of failing.
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						date = df.parse(startDateTimeStr);
						SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
						String eventTimeStr = sdf.format(date);
						df = new SimpleDateFormat("yyyy-MM-dd");
						String eventDateStr = df.format(date);
						scheduleWfBean.setEventDate(eventDateStr);
						scheduleWfBean.setEventTime(eventTimeStr);
						scheduleWfBean.setEventType("custom");
					}
					catch(Exception e){
						throw new ApplicationException("InvalidDateTime", startFieldTree.getLine());
					}
				}
				else{
					scheduleWfBean.setEventType("form");
					scheduleWfBean.setFormName(scheduleWfBean.getFormBean().getFormLinkName());
					scheduleWfBean.setDateField(startDateTimeStr);
				}
			}
			
			CommonTree startTimeTree;
			// An explicit start time replaces the time taken from the start date-time above.
			if((startTimeTree=(CommonTree) scheduleAppWorkflowStartProps.getFirstChildWithType(160)) != null){
				String startTimeVal = startTimeTree.getChild(0).getText();
				scheduleWfBean.setEventTime(removeQuotes(startTimeVal));
			}
			
			CommonTree delayAttrTree;
			// Both delay forms set the start adjustment. If both are present, the field-based
			// delay below is applied last and its adjustment wins.
			if((delayAttrTree=(CommonTree) scheduleAppWorkflowStartProps.getFirstChildWithType(167)) != null){
				String delayAdjus = delayAttrTree.getChild(0).getText().toLowerCase();
				scheduleWfBean.setStartAdjustment(delayAdjus);
				String delayval = delayAttrTree.getChild(1).getText();
				scheduleWfBean.setDueDelay(delayval.toString());
				String delayUnit = delayAttrTree.getChild(2).getText().toLowerCase();
				scheduleWfBean.setDueDelayUnit(delayUnit);
			}
			
			CommonTree delayFieldTree;
			if((delayFieldTree=(CommonTree) scheduleAppWorkflowStartProps.getFirstChildWithType(109)) != null){
				String delayAdjus = delayFieldTree.getChild(0).getText();
				scheduleWfBean.setStartAdjustment(delayAdjus);
				String lapseTimeField = delayFieldTree.getChild(1).getText();
				// The lapse-time field must exist in the workflow's form and be a single-line
				// field.
				DelugeFormComponentBean txtField = (DelugeFormComponentBean) scheduleWfBean.getFormBean().getFormComponentBean(lapseTimeField);
				if(txtField == null) {
					throw new ApplicationException("fieldNotExistInForm", new String[] {lapseTimeField,scheduleWfBean.getFormBean().getFormLinkName()}, delayFieldTree.getLine());
				}
				if(!(txtField instanceof SingleLineComponentBean)) {
					throw new ApplicationException("InvalidSingleLineField", delayFieldTree.getLine());
				}
				scheduleWfBean.setDelayTxtField(lapseTimeField);
			}
			
			// End settings are read only when start settings exist. Without a start block they are
			// ignored.
			if(scheduleAppWorkflowEndProps != null){
				CommonTree endFieldTree;
				if((endFieldTree=(CommonTree) scheduleAppWorkflowEndProps.getFirstChildWithType(16)) != null){
					String endDateTimeField = endFieldTree.getChild(0).getText();
					scheduleWfBean.setEndDateField(endDateTimeField);
				}
				
				if((delayAttrTree=(CommonTree) scheduleAppWorkflowEndProps.getFirstChildWithType(167)) != null){
					String delayAdjus = delayAttrTree.getChild(0).getText().toLowerCase();
					scheduleWfBean.setEndAdjustment(delayAdjus);
					String delayval = delayAttrTree.getChild(1).getText();
					scheduleWfBean.setEndDueDelay(delayval.toString());
					String delayUnit = delayAttrTree.getChild(2).getText().toLowerCase();
					scheduleWfBean.setEndDueDelayUnit(delayUnit);
				}
			}
			
			if(scheduleAppWorkflowfrequencyProps != null){
				String freq = scheduleAppWorkflowfrequencyProps.getChild(0).getText();
				Integer freqType = ScheduleUtil.getScheduleRecurssiveType(freq);
				scheduleWfBean.setRepeat(freqType.toString());
			}
		}
		
		CommonTree appWorkflowGroups = (CommonTree) scheduleWFTree.getFirstChildWithType(271);
		if(appWorkflowGroups != null){
			appWorkflowGroups = (CommonTree) appWorkflowGroups.getChild(0);
			// Groups run at start, except custom schedules, which use -1 instead.
			AppWorkflowExecutionContext context = AppWorkflowExecutionContext.ON_START;
			scheduleWfBean.setExecutionContext(context.actualExecutionContext);
			if(scheduleWfBean.isCustomSchedule()){
				scheduleWfBean.setExecutionContext(-1);
			}
			int actionSeq = 1;
			for(int i=0;i<appWorkflowGroups.getChildCount();i++){
				CommonTree eachGroupTree = (CommonTree) appWorkflowGroups.getChild(i);
				AppWorkflowBean.AppWorkflowGroupBean groupBean = scheduleWfBean.addGroup();
				convertAppWorkflowGroupTreeIntoObjcet(eachGroupTree,groupBean);
				// Group names are zero-based, so the first group is Group_0 / Group 0.
				groupBean.setGroupLinkName("Group_"+i);
				groupBean.setGroupDisplayName("Group "+i);
			}
		}
		
		scheduleWfBean.setIsDSAddorUpdate();
		
		return scheduleWfBean;
	}
	
	public void convertAppWorkflowGroupTreeIntoObjcet(CommonTree groupTree,AppWorkflowBean.AppWorkflowGroupBean groupBean) throws Exception{
		AppWorkflowBean appWfBean = groupBean.getAppWorkflowBean();
		for(int i=0;i<groupTree.getChildCount();i++){
			CommonTree eachTaskTree = (CommonTree) groupTree.getChild(i);
			if(eachTaskTree.getType() == 8){
				groupBean.setGroupCriteriaTree((CommonTree) eachTaskTree.getChild(0));
			}
			else{
				// The number is read before the action is added, so it continues from tasks
				// already on the workflow rather than restarting in each group.
				int seqNumber = appWfBean.getTaskCount() + 1;
				TaskBuilderForm taskBean = convertAppWorkflowTaskTreeIntoObjcet(eachTaskTree,appWfBean.getFormBean(),appWfBean);
				groupBean.addAction(taskBean);
				taskBean.setLinkName("Action_"+seqNumber);
				taskBean.setName("Action "+seqNumber);
			}
		}
	}
	
	public TaskBuilderForm convertAppWorkflowTaskTreeIntoObjcet(CommonTree taskTree,DelugeFormBean formBean,AppWorkflowBean appWfbean) throws Exception{
		TaskBuilderForm appWfTaskBean = new TaskBuilderForm();
		appWfTaskBean.setDsLineNum(taskTree.getLine());
		if(taskTree.getType() == 614){
			appWfTaskBean.setTaskType(AppWorkflowTaskType.CUSTOM_PROCESS.getIntValue());
			appWfTaskBean.setWfTree((CommonTree) taskTree.getFirstChildWithType(4));
			CommonTree wfContextTree = (CommonTree) taskTree.getFirstChildWithType(585);
			CommonTree associateFieldTree = (CommonTree) taskTree.getFirstChildWithType(16);
			
			// The script type starts at 1 and is chosen by workflow type. Other types derive it
			// from "on " plus the first one or two context children joined by a space, together
			// with the execution context.
			Integer customProcessWfType = 1;
			if(appWfbean.getType().intValue() == 5 || appWfbean.getType().intValue() == 10){
				customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_WORKFLOW.workflowType;
				appWfTaskBean.setScriptType(customProcessWfType);
			}
			else if(appWfbean.getType().intValue() == 6){
				customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_WORKFLOW.workflowType;
				appWfTaskBean.setScriptType(customProcessWfType);
			}
			else if(appWfbean.getType().intValue() == 3 || appWfbean.getType().intValue() == 4){
				customProcessWfType = 19;
				appWfTaskBean.setScriptType(customProcessWfType);
			}
			else{
				String wfContextTypeStr = "on "+wfContextTree.getChild(0).getText();
				if(wfContextTree.getChildCount() > 1){
					wfContextTypeStr += " "+wfContextTree.getChild(1).getText();
				}
				customProcessWfType = DelugeUtil.CustomProcessWorkflowType.getWorkflowType( removeQuotes(wfContextTypeStr), appWfbean.getExecutionContext());
			}
			
			if(associateFieldTree != null){
				String fieldLinkName = null;
				String subFormCompLinkname = null;
				if(associateFieldTree.getFirstChildWithType(27) != null){
					associateFieldTree = (CommonTree) associateFieldTree.getFirstChildWithType(27);
					fieldLinkName = associateFieldTree.getChild(0).getText();
					subFormCompLinkname = associateFieldTree.getChild(0).getChild(0).getText();
				}
				else{
					fieldLinkName = associateFieldTree.getChild(0).getText();
				}
				
				// A field counts as present if it is a form component or a composite
				// sub-component.
				if(formBean.hasFormComponent(fieldLinkName)==false && formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)==false){
					throw new ApplicationException("fieldNotExistInForm",new String[]{fieldLinkName.toString(),formBean.getFormLinkName()},taskTree.getLine());
				}
				if(subFormCompLinkname != null){
					DelugeFormComponentBean subformbean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
					if(!subformbean.isSubForm()) {
						throw new ApplicationException("fieldIsNotASubForm", new String[] {fieldLinkName,formBean.getFormLinkName()}, taskTree.getLine());
					}
					// Component details of the subform's form are loaded before its fields are
					// checked.
					subformbean.getRefNView().loadNViewCompDetails();
					if(subformbean.getRefNView().hasFormComponent(subFormCompLinkname) == false && subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname) == false) {
						throw new ApplicationException("fieldNotExistInSubForm", new String[] {subFormCompLinkname,fieldLinkName}, taskTree.getLine());
					}
					appWfTaskBean.setSubFormCompLinkName(subFormCompLinkname);
					// A subform field replaces the script type chosen above according to the
					// execution context. Context 4 and any unlisted context both give 21.
					switch(appWfbean.getExecutionContext()){
						case 1:
							customProcessWfType = 32;
							break;
						case 2:
							customProcessWfType = 42;
							break;
						case 4:
							customProcessWfType = 21;
							break;
						default:
							customProcessWfType = 21;
					}
				}
				appWfTaskBean.setFormCompLinkName(fieldLinkName);
			}
			// This final call overrides the script type set in the branches above.
			appWfTaskBean.setScriptType(customProcessWfType);
		}
		else if(taskTree.getType() == 7){
			// A statement task is validated from its first child, not the wrapper node.
			taskTree = (CommonTree) taskTree.getChild(0);
			validateStatmentTask(taskTree,appWfTaskBean,formBean,appWfbean);
		}
		else if(taskTree.getType() == 28){
			// Function tasks are accepted only in workflows of type 5.
			if(5 != appWfbean.getType().intValue()){
				throw new ApplicationException("supported in custom action workflow type");
			}
			CommonTree functionNode = (CommonTree) taskTree.getChild(0);
			if(functionNode != null){
				String functionName = functionNode.getText();
				String nameSpace = null;
				String appLinkName = null;
				CommonTree appNameVar = (CommonTree)functionNode.getFirstChildWithType(30);
				CommonTree nameSpaceTree = appNameVar != null ? (CommonTree)appNameVar.getFirstChildWithType(36) : null;
				// An app name of "thisapp" means the current application. A lone app name with no
				// namespace child is used as the namespace.
				if(appNameVar != null && appNameVar.getChildCount() > 0 && nameSpaceTree == null){
					String firstKey = appNameVar.getChild(0).getText();
					if(firstKey.equals("thisapp") == false){
						nameSpace = firstKey;
					}
				}
				else if(nameSpaceTree != null && appNameVar == null){
					nameSpace = nameSpaceTree.getChild(0).getText();
				}
				else if(appNameVar != null && nameSpaceTree != null){
					nameSpace = nameSpaceTree.getChild(0).getText();
					appLinkName = appNameVar.getChild(0).getText();
				}
				if("thisapp".equals(appLinkName)){
					appLinkName = null;
				}
				
				appWfTaskBean.setNamespace(nameSpace);
				appWfTaskBean.setFnName(functionName);
				CommonTree argumentsTree=(CommonTree) functionNode.getFirstChildWithType(32);
				if(argumentsTree != null && argumentsTree.getChildCount() > 0){
					// Arguments are kept as their raw token text, in order.
					String[] compArray = new String[argumentsTree.getChildCount()];
					for(int argInd = 0 ; argInd < argumentsTree.getChildCount(); argInd++){
						CommonTree argTree = (CommonTree) argumentsTree.getChild(argInd);
						compArray[argInd] = argTree.getText();
					}
					appWfTaskBean.setArgumentList(compArray);
				}
				appWfTaskBean.setScriptType(DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_FUNCTION.workflowType);
				
			}
		}
		return appWfTaskBean;
	}

  public static ViewComponentBean getCustomActionComponentByDispName(String dispName, ViewBean viewBean) throws Exception {
    List<ViewComponentBean> viewComps = viewBean.getViewCompsList();
    for (ViewComponentBean each : viewComps) {
      // Custom components must have a non-null custom action name. The first match wins, and null
      // is returned when nothing matches.
      if(each.isCustomComponent() && each.getCustomActName().equals(dispName)) {
        return each;
      }
    }
    return null;
  }
  
  public static ViewComponentBean getViewCompBeanByDispName(String linkName, ViewBean viewBean)
  {
    List<ViewComponentBean> viewComps = viewBean.getViewCompsList();
    for (ViewComponentBean viewCompBean : viewComps)
    {
      // Components with a null link name are skipped. The first match wins.
      if ((viewCompBean.getCompleteLinkName() != null) && (viewCompBean.getCompleteLinkName().equals(linkName))) {
        return viewCompBean;
      }
    }
    return null;
  }

  public void checkForLazyCompInCriteria(CommonTree boolExprTree,ViewBean viewBean) throws Exception {
    checkForLazyCompInCriteria(boolExprTree, viewBean, viewBean, false,false, false);
  }

  public void checkForLazyCompInCriteria(CommonTree boolExprTree,ViewBean viewBean, ViewBean parentViewBean, Boolean skipValidation,Boolean isCustomFunction, Boolean isRelatedFieldFromFunctionTree) throws Exception {

    // Stops at once when the parent view is already flagged lazy on the bean and registered in the
    // symbol table, so the same view is not walked or registered twice.
    if(parentViewBean.hasLazyComp() && ((DelugeAppBean)symTable).isLazyComp(parentViewBean.getViewLinkName())){
      return;
    }

    // These node types wrap a single child. The walk descends into child 0 with all flags reset.
    if((boolExprTree.getType() == 8) || (boolExprTree.getType() == 342) || (boolExprTree.getType() == 703)){
      checkForLazyCompInCriteria((CommonTree)boolExprTree.getChild(0),viewBean, parentViewBean, false,false, false);
    }
    else if((boolExprTree.getChildCount() == 2) && !isRelatedFieldFromFunctionTree || boolExprTree.getType() == 702 || boolExprTree.getType() == 701){
      CommonTree leftChild = (CommonTree)boolExprTree.getChild(0);
      checkForLazyCompInCriteria(leftChild,viewBean, parentViewBean, false,false, false);

      CommonTree rightChild = (CommonTree)boolExprTree.getChild(1);
      // The right-hand call is treated as a custom function when the left side is a bare name with
      // no children, or a type 189 node with at most one child.
      if((rightChild.getType() == 28)  && (leftChild.getChildCount() == 0 || (leftChild.getChildCount() <= 1 && leftChild.getType() == 189))){
        isCustomFunction = true;
      }
      // The right side is visited with skipValidation true, so field lookups there are not
      // checked. Only call nodes and the other branches still apply.
      checkForLazyCompInCriteria(rightChild,viewBean, parentViewBean, true, isCustomFunction, false);  
    }  
    else if(boolExprTree.getType() == 47){
      if(AppScriptUtil.isADLMPublish.get())
      logger.log(Level.SEVERE, "ADLM checkForLazyCompInCriteria :: FETCHFIELDDATA :: viewLinkName: {0}", viewBean.getViewLinkName());
      CommonTree doExpr = (CommonTree)boolExprTree.getChild(0);
      String fetFormLinkName = doExpr.getChild(0).getText();
      // Unlike the other branches, this marks viewBean rather than parentViewBean. The isLazyComp
      // check keeps it from being registered twice.
      if(!((DelugeAppBean) symTable).hasForm(fetFormLinkName) && !symTable.isLazyComp(viewBean.getViewLinkName())) {
        viewBean.setHasLazyComp(true);
        ((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
        return;
      }
    }
    else if(boolExprTree.getType() == 138){
      // For type 138 the criteria sits three levels down, at child 2, then child 0, then child 0.
      // The other children are not inspected.
      checkForLazyCompInCriteria((CommonTree)boolExprTree.getChild(2).getChild(0).getChild(0),viewBean, parentViewBean, false, false, false);
    }
    else if(boolExprTree.getType() == 28){
      CommonTree funcTree = (CommonTree)boolExprTree.getChild(0);
      CommonTree argumentsTree = null;
      CommonTree variableTree = (CommonTree)funcTree.getChild(0);
      if(isCustomFunction) {
        String functionName = funcTree.getText();
        String nameSpace =  null;
        String refAppName = null;
        Boolean isSameApp = false;
        Boolean isLazy = false;
        // Child 0 is the app link name, where "thisapp" means the current app. Child 1, when
        // present, holds the namespace as its first child.
        if(variableTree.getChildCount() > 0){
          refAppName = variableTree.getChild(0).getText();
          if(refAppName.equals("thisapp")){
            isSameApp = true;
          }
          if(variableTree.getChildCount() > 1){
            nameSpace = variableTree.getChild(1).getChild(0).getText();
          }
        }
        // During a zip import, the function is lazy when it is not yet registered in this app's
        // table or in the referenced app's table.
        if(symTable.isZipDSImport()) {
          if((isSameApp && symTable.getFunction(functionName, nameSpace) == null) || (!isSameApp && ((DelugeAppBean)symTable).getSymbolTable(refAppName).getFunction(functionName, nameSpace) == null)) {
            isLazy = true;
          }  
        } else {
          // Outside a zip import, a function call in a view that is not being updated is treated as lazy
          if(!viewBean.isUpdate()) {
            isLazy = true;
          }
        }
        // Laziness is recorded on parentViewBean, so the whole top-level view is marked even when
        // the call sits in a nested criteria.
        if(isLazy) {
          parentViewBean.setHasLazyComp(true);
          ((DelugeAppBean)symTable).addLazyComponent(parentViewBean.getViewLinkName());
          return;
        }
      }
      else{
        argumentsTree = (CommonTree)funcTree.getChild(1);
        CommonTree leftChild = (CommonTree)variableTree.getChild(0);

        // A two-child variable node is a related-field reference. Passing
        // isRelatedFieldFromFunctionTree routes it to the related-field branch below.
        if(variableTree.getChildCount() == 2){
          checkForLazyCompInCriteria(variableTree,viewBean, parentViewBean, false, false, true);
        }
        else{
          checkForLazyCompInCriteria(leftChild,viewBean, parentViewBean, false,false, false);
        }
        
        CommonTree rightChild = (CommonTree)argumentsTree.getChild(0);
  
        // Same as leftChild having no children and the first argument being a type 28 call. Only
        // then is that argument checked as a custom function.
        if(!((leftChild.getChildCount() != 0) || (rightChild.getType() != 28))){
          checkForLazyCompInCriteria(rightChild,viewBean, parentViewBean, false, true,false);  
        }
      }
      
    }
    else if(!skipValidation && (isRelatedFieldFromFunctionTree  || boolExprTree.getType() == 189 || boolExprTree.getType() == 27)){
      String fieldLinkName = boolExprTree.getChild(0).getText();
      String refFieldLinkName = null;
      
      // The referenced field name comes from the first child of child 1 for function-tree
      // references, from child 1 itself for type 27, and from the first child of child 0 for type
      // 189.
      if(isRelatedFieldFromFunctionTree){
        refFieldLinkName = ((CommonTree)boolExprTree.getChild(1)).getChild(0).getText();
      }
      else if(boolExprTree.getType() == 27){
        refFieldLinkName = boolExprTree.getChild(1).getText();
      }
      else{
        refFieldLinkName = ((CommonTree)boolExprTree.getChild(0)).getChild(0).getText();
      }

      DelugeFormBean formBean = (DelugeFormBean) viewBean.getFormBean();
      DelugeFormComponentBean fcBean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
      // A field that cannot be found is not reported as an error here. It marks the parent view
      // lazy and the walk of this node stops.
      if(fcBean == null || fcBean.isLazyComponent()){
        parentViewBean.setHasLazyComp(true);
        ((DelugeAppBean)symTable).addLazyComponent(parentViewBean.getViewLinkName());
        return;
      }

      DelugeFormBean refNView = fcBean.getRefNView();
      // The reference form's component details must be loaded before its fields can be looked up.
      refNView.loadNViewCompDetails();
      DelugeFormComponentBean refFCBean = (DelugeFormComponentBean) refNView.getFormComponentBean(refFieldLinkName);
      if(refFCBean == null || refFCBean.isLazyComponent()){
        parentViewBean.setHasLazyComp(true);
        ((DelugeAppBean)symTable).addLazyComponent(parentViewBean.getViewLinkName());
        return;
      }
    }

    else if(!skipValidation && boolExprTree.getChildCount() <= 0){
      String fieldLinkName = boolExprTree.getText();
      DelugeFormBean formBean = (DelugeFormBean) viewBean.getFormBean();    
      DelugeFormComponentBean fcBean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName); 
      if(fcBean == null || fcBean.isLazyComponent()){
        parentViewBean.setHasLazyComp(true);
        ((DelugeAppBean)symTable).addLazyComponent(parentViewBean.getViewLinkName());
        return;
      }
    }
  }

  /**
   * True when the lookup points at its own form. If the referenced app is known, the app link
   * names must also match, and both null counts as a match. With no referenced app, matching form
   * names are enough.
   */
  private boolean isSelfLookupComponent(RelatedFormComponentBean formCompBean) {
    if (formCompBean.getFormBean().getFormLinkName().equals(formCompBean.getReferenceForm())) {

      if (formCompBean.getRefNView() != null && formCompBean.getRefNView().getAppBean() != null) {
        String curAppLinkName = formCompBean.getFormBean().getAppBean().getAppLinkName();
        String refAppLinkName = formCompBean.getRefNView().getAppBean().getAppLinkName();
        if ((curAppLinkName != null && curAppLinkName.equals(refAppLinkName)) || (curAppLinkName == null && refAppLinkName == null)) {
          return Boolean.TRUE;
        }
      }
      else {
        return Boolean.TRUE;
      }
    }
    return Boolean.FALSE;
  }
  
  /**
   * True only when the referenced app is known, has a non-null link name, and differs from the
   * current app. A null current app link name counts as different.
   */
  private boolean isOtherAppLookupReference(RelatedFormComponentBean formCompBean) {
    if (formCompBean.getRefNView() != null && formCompBean.getRefNView().getAppBean() != null) {
      String curAppLinkName = formCompBean.getFormBean().getAppBean().getAppLinkName();
      String refAppLinkName = formCompBean.getRefNView().getAppBean().getAppLinkName();
      if (refAppLinkName != null && (curAppLinkName == null || !curAppLinkName.equals(refAppLinkName))) {
        return Boolean.TRUE;
      }
    }
    else {
      return Boolean.FALSE;
    }
    return Boolean.FALSE;
  }
  
  public static void validateCustomTask(FormWorkflowBean formWfBean, CommonTree taskTree) throws Exception{
    DelugeFormBean formBean = formWfBean.getFormBean();
    CommonTree wfContextTree = (CommonTree)taskTree.getFirstChildWithType(585);
    CommonTree associateFieldTree = (CommonTree)taskTree.getFirstChildWithType(16);
    Boolean isButtonWorkflow = false;
    int subEventWfType = 1;
    
    // Runs first, so its field checks can throw before the ones below.
    constructCustomEvent(formWfBean,taskTree);
    
    // A context of "field" is kept as it is. Anything else gets an "on" prefix, for example
    // "click" becomes "onclick".
    String wfContextTypeStr = wfContextTree.getChild(0).getText().equalsIgnoreCase("field") ? wfContextTree.getChild(0).getText() : "on" + wfContextTree.getChild(0).getText();
    
    if(wfContextTypeStr.equalsIgnoreCase("onclick")) {
      formWfBean.setType(6);
      formWfBean.setSubEventType(subEventWfType);
      isButtonWorkflow = true;
    }
    else if (wfContextTree.getChildCount() > 1) {
      // The second context word is appended with no separator.
      wfContextTypeStr += wfContextTree.getChild(1).getText();
    }
    // The combined key must be present in subEventVsType, because a missing key fails when it is
    // unboxed.
    subEventWfType = (Integer) WorkflowUtil.subEventVsType.get(wfContextTypeStr);

    if (associateFieldTree != null) {
      String fieldLinkName = null;
      String subFormCompLinkname = null;
      // A type 27 child names a subform field. Child 0 is the subform and its first child is the
      // field inside that subform.
      if(associateFieldTree.getFirstChildWithType(27)!=null){
        associateFieldTree = (CommonTree)associateFieldTree.getFirstChildWithType(27);
        fieldLinkName = associateFieldTree.getChild(0).getText();
        subFormCompLinkname = associateFieldTree.getChild(0).getChild(0).getText();
      }
      else{
        fieldLinkName = associateFieldTree.getChild(0).getText();
      }
      
      // Button workflows skip the form-field check because the name refers to a button.
      if(!isButtonWorkflow && !formBean.hasFormComponent(fieldLinkName)&& !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)) {
        throw new ApplicationException("fieldNotExistInForm", new String[] { fieldLinkName.toString(), formBean.getFormLinkName() }, taskTree.getLine());
      }
      
      if(subFormCompLinkname != null){   
        DelugeFormComponentBean subformbean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldLinkName);
        
        if(!subformbean.isSubForm()) {
          throw new ApplicationException("fieldIsNotASubForm",new String[] { fieldLinkName, formBean.getFormLinkName()}, taskTree.getLine());
        }
        
        subformbean.getRefNView().loadNViewCompDetails();
        
        if(!subformbean.getRefNView().hasFormComponent(subFormCompLinkname)&& !subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname) ){  
          throw new ApplicationException("fieldNotExistInSubForm", new String[] {subFormCompLinkname, fieldLinkName}, taskTree.getLine());
        }
        
        formWfBean.setSubFormCompLinkName(subFormCompLinkname);
        // Any subform field overrides the sub-event type with 5.
        subEventWfType = 5;
      }
      
      // Type 6 stores the name as a button link name with quotes removed.
      if(formWfBean.getType() == 6){
        formWfBean.setBtnLinkName(removeQuotes(fieldLinkName.toString().trim()));
      }
      else{
        formWfBean.setFormCompLinkName(fieldLinkName);
      }
    } 
    formWfBean.setSubEventType(subEventWfType);
  }
  
  public static void constructCustomEvent(FormWorkflowBean formWfTaskBean, CommonTree taskTree) throws Exception {
    CommonTree wfContextTree = (CommonTree)taskTree.getFirstChildWithType(585);
    CommonTree associateFieldTree = (CommonTree)taskTree.getFirstChildWithType(16);
    FormBean formBean = formWfTaskBean.getFormBean();
    Integer customProcessWfType=1;
    
    if(formWfTaskBean.getType() == 5){
      customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_WORKFLOW.workflowType;
    }
    else if(formWfTaskBean.getType() == 6){
      customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_WORKFLOW.workflowType;
    }
    else if(formWfTaskBean.getType() == 3 || formWfTaskBean.getType() == 4 ){
      customProcessWfType = 19;
    }
    else{
      // Here words are joined with spaces, for example "a" and "b" give "on a b", and quotes are
      // removed before the lookup.
      String wfContextTypeStr="on "+wfContextTree.getChild(0).getText();
      if(wfContextTree.getChildCount() > 1){
        wfContextTypeStr += " " + wfContextTree.getChild(1).getText();
      }
      customProcessWfType = DelugeUtil.CustomProcessWorkflowType.getWorkflowType(removeQuotes(wfContextTypeStr),formWfTaskBean.getExecutionContext());
    }
    if (associateFieldTree != null) {
      String fieldLinkName = null;
      String subFormCompLinkname = null;
      if(associateFieldTree.getFirstChildWithType(27)!=null){
        associateFieldTree = (CommonTree)associateFieldTree.getFirstChildWithType(27);
        fieldLinkName = associateFieldTree.getChild(0).getText();
        subFormCompLinkname = associateFieldTree.getChild(0).getChild(0).getText();
      }
      else{
        fieldLinkName = associateFieldTree.getChild(0).getText();
      }
      
      if(!formBean.hasFormComponent(fieldLinkName)&& !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)) {
        throw new ApplicationException("fieldNotExistInForm", new String[] { fieldLinkName.toString(), formBean.getFormLinkName() }, taskTree.getLine());
      }
      
      if(subFormCompLinkname != null){
        DelugeFormComponentBean subformbean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldLinkName);
       
        if(!subformbean.isSubForm()) {
          throw new ApplicationException("fieldIsNotASubForm",new String[] { fieldLinkName, formBean.getFormLinkName()}, taskTree.getLine());
        }
        subformbean.getRefNView().loadNViewCompDetails();

        if(!subformbean.getRefNView().hasFormComponent(subFormCompLinkname)&& !subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname)){  
          throw new ApplicationException("fieldNotExistInSubForm", new String[] {subFormCompLinkname, fieldLinkName}, taskTree.getLine());
        }
        
        // Subform-field events override the type by execution context: 1 gives 32, 2 gives 42, and
        // every other context gives 21.
        switch(formWfTaskBean.getExecutionContext()){
          case 1:
            customProcessWfType = 32;
            break;
            
          case 2:
            customProcessWfType = 42;
            break;
            
          case 4:
            customProcessWfType = 21;
            break;
           
          default:
            customProcessWfType = 21;

        }
      }
    }

    // The lookup may yield null, in which case the event type falls back to 1.
    if(customProcessWfType == null) {
      customProcessWfType = 1;
    }
    formWfTaskBean.setFormEventType(customProcessWfType);
  }
  
  /**
   * Each child node is one connection. Its text is the link name and its children are the
   * attributes. Each result is registered on the app bean.
   */
  public void convertConnectionTreeIntoObject(CommonTree connectionsTree)throws Exception {
    Iterator<CommonTree> connections=connectionsTree.getChildren().iterator();
    DelugeAppBean appBean=(DelugeAppBean)symTable;
    while(connections.hasNext()){
      CommonTree connection=connections.next();
      Iterator<CommonTree> conAttributeIter=connection.getChildren().iterator();
      String connectionLinkName=connection.getText();
      
      // Link names longer than 50 characters are rejected.
      if(connectionLinkName != null && connectionLinkName.length() > 50) {
        throw new ApplicationException("connection.linknamemaxchar", connectionLinkName, connection.getLine());
      }
      
      ConnectionInfo connectionInfo=new ConnectionInfo();
      connectionInfo.setLinkName(connectionLinkName);
      
      // Only one connector attribute is allowed per connection. Repeating the same kind gives the
      // specific duplicate message, and mixing kinds gives duplicatereference.
      boolean isConnectorMarked = false;
      boolean isConnectorPropertyMarked = false; 
      boolean isCustomConnectorPropertyMarked = false;	
      
      // Connections are registered only after all their attributes are read, so a repeated link
      // name later in the same tree is also caught here.
      if(appBean.hasConnection(connectionLinkName)) {
    	  throw new ApplicationException("connection.redundantconnectionlinkname", connectionLinkName, connection.getLine());
      }
      
      while(conAttributeIter.hasNext()){
        CommonTree conAttribute=conAttributeIter.next();
        HashMap<String,Object> attributeEntity=AppSyntax.convertAttributeTree(conAttribute);
        // The attribute map must hold both LABEL and LABELCONTENT.
        String attributeLabelName=attributeEntity.get("LABEL").toString();
        String value=attributeEntity.get("LABELCONTENT").toString();
        AppSyntax.CONNECTION_PROPERTIES connectionProp=AppSyntax.CONNECTION_PROPERTIES.getProperty(attributeLabelName);
        
        if(connectionProp==null){
          throw new ApplicationException("connection.invalidproperty", new String[]{attributeLabelName , connectionLinkName}, conAttribute.getLine());
        }
        if(connectionProp==AppSyntax.CONNECTION_PROPERTIES.DISPLAY_NAME && value != null){
          // Length and characters are checked after quotes and escapes are removed, so quotes do
          // not count toward the 50.
          String actualDisplayName = removeQuotesAndEscapeChars(value);
          if(actualDisplayName.length() > 50) {
            throw new ApplicationException("connection.dispnamemaxchar", actualDisplayName, conAttribute.getLine());
          }
          // Allows letters, marks, digits, and the listed whitespace and punctuation only.
          if(!actualDisplayName.matches("^[\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$")){
            throw new ApplicationException("connection.displaynamevalidation", conAttribute.getLine());
          }
        }
        switch(connectionProp)
        {
          case SERVICE_VERSION:
          case CONNECTOR:
            {
              if(isConnectorPropertyMarked)
              {
                throw new ApplicationException("connection.connector.duplicateconnector", conAttribute.getLine());
              }
              if(isConnectorMarked)
              {
                throw new ApplicationException("connection.connector.duplicatereference", conAttribute.getLine());
              }
              isConnectorPropertyMarked = true;
              isConnectorMarked = true;
              ZCConnector connector;
              try
              {
                // Any lookup failure is logged and reported as an invalid version at the
                // connection's line.
                connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, value);
              }
              catch(Exception ex)
              {
                logger.log(Level.SEVERE, "Exception occurred while getting Service Version - Check for valid Service Version Name", ex);
                throw new ApplicationException("connection.invalidversion", value, connection.getLine());
              }
              // Hidden services are rejected.
              if(connector.isHiddenService()) {
                throw new ApplicationException("connection.usertype.notsupported", value, conAttribute.getLine());
              }
              else {
                logger.log(Level.FINEST, "Not a system service version");
              }
              connectionInfo.setConnector(connector);
              connectionInfo.setPublic(true);
              break;
            }
          case CUSTOM_CONNECTOR:
            if(isCustomConnectorPropertyMarked)
            {
              throw new ApplicationException("connection.connector.duplicatecustomconnector", conAttribute.getLine());
            }
            if(isConnectorMarked)
            {
              throw new ApplicationException("connection.connector.duplicatereference", conAttribute.getLine());
            }
            isCustomConnectorPropertyMarked = true;
            isConnectorMarked = true;
            connectionInfo.setConnectorLinkName(value);
            connectionInfo.setPublic(false);
            break;
          case PERMISSIONS:
            // Scopes sit under a type 222 node, then a type 11 node. Each has its quotes removed
            // and keeps its order.
            CommonTree labelContent = (CommonTree) conAttribute.getFirstChildWithType(222);
            CommonTree permissionsTree = (CommonTree) labelContent.getFirstChildWithType(11);
            List permissionsList = permissionsTree.getChildren();
            String[] permissions = new String[permissionsList.size()];
            int index = 0;
            for (Object permission : permissionsList) {
            	String permissionValue = removeQuotes(permission.toString());
            	permissions[index++] = permissionValue;
            }
            connectionInfo.setConnectedScopesArr(permissions);
          break;
          default:
            invokeBeanMethod(connectionInfo, connectionProp.getDataType(), connectionProp.getMethodName() , value);
          break;
        }
      }
      appBean.setConnection(connectionLinkName, connectionInfo);
    }
  }

	public void convertConnectorTreeIntoObject(CommonTree connectorsTree) throws Exception {
		Iterator<CommonTree> connctorsIterator = connectorsTree.getChildren().iterator();
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		// An empty connector list is allowed on any account; at least one connector requires a C6
		// account.
		if (connctorsIterator.hasNext() && !SpaceUtil.isC6Account()) {
			throw new ApplicationException("customconnector.notsupported", "", connectorsTree.getLine());
		}
		while(connctorsIterator.hasNext()) {
			CommonTree connectorTree = connctorsIterator.next();
			String connectorLinkName = connectorTree.getText();
			// The pattern below also caps the name at 50 characters (1 + up to 49); this check
			// only gives a more specific message.
			if (connectorLinkName.length() > 50) {
				throw new ApplicationException("customconnector.linknamemaxchar", connectorTree.getLine());
			}
			if (!connectorLinkName.matches("^[A-Za-z][A-Za-z0-9_]{0,49}$")) {
				throw new ApplicationException("customconnector.linkname.regexvalidation", connectorTree.getLine());
			}
			// Each connector is registered at the end of its loop pass, so this also rejects
			// duplicates within the same script.
			if (appBean.hasConnector(connectorLinkName)) {
				throw new ApplicationException("customconnector.duplicatelinkname", connectorLinkName, connectorTree.getLine());
			}
			ConnectorInfo userConnectorInfo = new ConnectorInfo();
			userConnectorInfo.setLinkName(connectorLinkName);
			Iterator<CommonTree> connectorAttributeIterator = connectorTree.getChildren().iterator();
			while(connectorAttributeIterator.hasNext()) {
				CommonTree connectorAttribute = connectorAttributeIterator.next();
				int lexerType = connectorAttribute.getType();
				// 49: attribute node, 743: configuration node
				if (lexerType == 49) {
					convertConnectorAttributeTreeIntoObject(connectorAttribute, userConnectorInfo);
				}
				else if (lexerType == 743) {
					convertConfigurationTreeIntoObject(connectorAttribute, userConnectorInfo);
				}
			}
			appBean.setConnector(connectorLinkName,userConnectorInfo);
		}
	}

	private void convertConfigurationTreeIntoObject(CommonTree oauthConfigTree, ConnectorInfo userConnectorInfo) throws Exception {
		Iterator<CommonTree> oauthConfigIter = oauthConfigTree.getChildren().iterator();
		while (oauthConfigIter.hasNext()) {
			CommonTree oauthConfigAttribute = oauthConfigIter.next();
			HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(oauthConfigAttribute);
			// The attribute map must contain LABEL and LABELCONTENT, or toString throws a
			// NullPointerException.
			String attributeLabelName = attributeEntity.get("LABEL").toString();
			String value = attributeEntity.get("LABELCONTENT").toString();
			value = removeQuotesAndEscapeChars(value);
			AppSyntax.CONNECTOR_CONFIGURATIONS configProperty = AppSyntax.CONNECTOR_CONFIGURATIONS.getProperty(attributeLabelName);
			if(configProperty == null) {
				throw new ApplicationException("customconnector.oauth2.configuration.invalidproperty", attributeLabelName, oauthConfigAttribute.getLine());
			}
			
			switch(configProperty) {
				case PARAMETERS:
					// A repeated PARAMETERS block replaces the earlier list, and the same applies
					// to PERMISSIONS at setScopes.
					userConnectorInfo.setAuthParams(convertConnectorParameterConfig(oauthConfigAttribute, userConnectorInfo.getLinkName()));
					break;
				
				case PERMISSIONS:
					// The PERMISSIONS content must have a 222 child containing a 12 child;
					// otherwise this throws a NullPointerException.
					CommonTree labelContent = (CommonTree)oauthConfigAttribute.getFirstChildWithType(222);
					CommonTree permissionsTree = (CommonTree)labelContent.getFirstChildWithType(12);
					Iterator<CommonTree> permissionJsonsIter = permissionsTree.getChildren().iterator();
					List<ServiceScopeInfo> scopes = new ArrayList<ServiceScopeInfo>();
					while(permissionJsonsIter.hasNext()) {
						CommonTree permissionJsonTree = permissionJsonsIter.next();
						// In each permission entry, child 0 is the scope value and child 1 is its
						// display name.
						String scopeValue = permissionJsonTree.getChild(0).toString();
						String scopeDisplayName = permissionJsonTree.getChild(1).toString();

						scopeValue = removeQuotesAndEscapeChars(scopeValue);
						scopeDisplayName = removeQuotesAndEscapeChars(scopeDisplayName);
						// The first character must be a letter, mark or digit, and at least one
						// more character must follow, so a one-character name fails. The pattern
						// is checked before the length limit, so a long name with bad characters
						// reports the pattern error.
						if(!scopeDisplayName.matches("^[\\p{L}\\p{M}\\p{N}][\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$")) {
							throw new ApplicationException("customconnector.oauth2.scope.regexvalidation", permissionsTree.getLine());
						}
						if (scopeDisplayName.length() > 50) {
							throw new ApplicationException("customconnector.oauth2.scope.displaynamemaxchar", permissionsTree.getLine());
						}
						if (scopeValue.length() > 255) {
							throw new ApplicationException("customconnector.oauth2.scope.valuemaxchar", permissionsTree.getLine());
						}
						ServiceScopeInfo scopeInfo = new ServiceScopeInfo();
						scopeInfo.setValue(scopeValue);
						scopeInfo.setDisplayName(scopeDisplayName);
						scopes.add(scopeInfo);
					}
					userConnectorInfo.setScopes(scopes);
					break;

				default:
					break;
			}
			
			// This runs for every property after the switch, using the value with quotes removed.
			if (configProperty.isOAuth2Config()) {
				ConnectorOAuthConfigInfo oauthConfigInfo = userConnectorInfo.getConnectorOAuthConfigInfo();
				oauthConfigInfo = oauthConfigInfo == null ? new ConnectorOAuthConfigInfo() : oauthConfigInfo;
				if(configProperty.isDynamicOAuthConfig()) {
					List<ConnectorDynamicOAuthConfigInfo> dynamicConfigs = oauthConfigInfo.getConnectorDynamicOAuthConfigInfoList();
					dynamicConfigs = dynamicConfigs == null ? new ArrayList<ConnectorDynamicOAuthConfigInfo>() : dynamicConfigs;
					ConnectorDynamicOAuthConfigInfo dynamicOAuthConfigInfo = new ConnectorDynamicOAuthConfigInfo();
	
					// configProperty's method name must map to an Advanced constant, or this cast
					// fails.
					OAuthConfigConstants.Advanced advancedOauthConfig = (OAuthConfigConstants.Advanced) OAuthConfigConstants.fromValue(configProperty.getMethodName());
					
					switch(advancedOauthConfig) {
						case BEARER_NAME:
							if(value.length() > 100){
								throw new ApplicationException("customconnector.oauth2.bearer.namemaxchar", oauthConfigAttribute.getLine());
							}
							if(!value.matches("^[A-Za-z0-9]+$")) {
								throw new ApplicationException("customconnector.oauth2.bearer.regexvalidation", oauthConfigAttribute.getLine());
							}
							break;
	
						case EXPIRY_TIME:
							try{
								// Non-integer or out-of-int-range text such as "3600.5" throws
								// NumberFormatException. The range ApplicationExceptions below are
								// not caught by this handler and keep their own message.
								Integer expiryTime = Integer.valueOf(value);  // Converting string to Integer
								if(expiryTime < ConnectorUtil.MIN_EXPIRY_TIME_SECONDS){
									throw new ApplicationException("customconnector.oauth2.greaterthanminexpirytime", oauthConfigAttribute.getLine());
								}
								if(expiryTime > ConnectorUtil.MAX_EXPIRY_TIME_SECONDS){
									throw new ApplicationException("customconnector.oauth2.lesserthanmaxexpirytime", oauthConfigAttribute.getLine());
								}
								// The stored value is in milliseconds, so 3600 seconds becomes
								// "3600000".
								expiryTime	= expiryTime * 1000;	// Calculated in Milliseconds
								value		= expiryTime.toString(); // Converting Integer to String

							}
							catch(NumberFormatException nFE){
								throw new ApplicationException("customconnector.oauth2.invalidexpirytimevalue", oauthConfigAttribute.getLine());
							}
							break;

						case SCOPE_DELIMITER:
								// The delimiter must be exactly one character: a space, a comma or
								// a plus.
								if(!value.matches("^[ ,+]$")) {
									throw new ApplicationException("customconnector.oauth2.scope.delimiterregexfailed", oauthConfigAttribute.getLine());
								}
							break;

						case GRANT_TYPE:
							// The script's grant type is stored as "auth_code" or
							// "client_credentials"; any other value is rejected.
							if(OAuthConfigConstants.GrantType.AUTH_CODE.getValue().equals(value)) {
								value = "auth_code";
							}
							else if(OAuthConfigConstants.GrantType.CLIENT_CREDENTIAL.getValue().equals(value)) {
								value = "client_credentials";
							}
							else {
								throw new ApplicationException("customconnector.oauth2.invalidgranttype", value, oauthConfigAttribute.getLine());
							}
							break;

						default:
							// No need of validations
							break;
					}
					// The display name and the API link name are both the enum's value.
					dynamicOAuthConfigInfo.setDisplayName(advancedOauthConfig.getValue());
					dynamicOAuthConfigInfo.setApiLinkName(advancedOauthConfig.getValue());
					dynamicOAuthConfigInfo.setType(advancedOauthConfig.getType());
					dynamicOAuthConfigInfo.setValue(value);
					// Each dynamic property appends a new entry, so repeating a property in the
					// script adds it twice.
					dynamicConfigs.add(dynamicOAuthConfigInfo);
					oauthConfigInfo.setConnectorDynamicOAuthConfigInfoList(dynamicConfigs);
				}
				else {
					invokeBeanMethod(oauthConfigInfo, configProperty.getDataType(), configProperty.getMethodName(), value);
					userConnectorInfo.setConnectorOAuthConfigInfo(oauthConfigInfo);
				}
			}
		}
	}
	
	private List<ServiceAuthParam> convertConnectorParameterConfig(CommonTree oauthConfigAttribute, String connectorLinkName) throws ApplicationException {
		CommonTree labelContent = (CommonTree)oauthConfigAttribute.getFirstChildWithType(222);
		CommonTree bcTree = (CommonTree)labelContent.getFirstChildWithType(11);
		List<ServiceAuthParam> authParamsList = new ArrayList<ServiceAuthParam>();
		// Keys and display names must be unique across all parameters of the connector, ignoring
		// case, so "Token" and "token" clash.
		Set<String> paramDisplayNameSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		Set<String> paramKeySet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		Iterator<CommonTree> jsonsTreeIter = bcTree.getChildren().iterator();
		while(jsonsTreeIter.hasNext()) {
			CommonTree jsonTree = jsonsTreeIter.next();
			ServiceAuthParam authParam = new ServiceAuthParam();
			boolean isVisibilityMarked = false;
			boolean isMandatoryMarked = false;
			Iterator<CommonTree> keyValueIterator = jsonTree.getChildren().iterator();
			while(keyValueIterator.hasNext()) {
				CommonTree keyValue = keyValueIterator.next();
				String jsonKey = keyValue.getChild(0).toString();
				String jsonValue = keyValue.getChild(1).toString();
				jsonKey = removeQuotesAndEscapeChars(jsonKey);
				jsonValue = removeQuotesAndEscapeChars(jsonValue);
				AppSyntax.CONNECTOR_AUTH_PARAMS authParamProperty = AppSyntax.CONNECTOR_AUTH_PARAMS.getProperty(jsonKey);
				if(authParamProperty == null) {
					throw new ApplicationException("customconnector.parameter.invalidparameterkey", jsonKey, keyValue.getLine());
				}
				switch(authParamProperty) {
					case KEY:
						// Within one parameter object each property may appear only once.
						if(authParam.getApiLinkName() != null){
							throw new ApplicationException("customconnector.parameter.duplicateauthparam", new String[]{jsonKey,connectorLinkName}, keyValue.getLine());
						}
						if(!paramKeySet.add(jsonValue)){
							throw new ApplicationException("customconnector.parameter.duplicatekey", jsonValue, keyValue.getLine());
						}
						if(jsonValue.length() > 255) {
							throw new ApplicationException("customconnector.parameter.keymaxchar", keyValue.getLine());
						}
						authParam.setApiLinkName(jsonValue);
						break;
	
					case DISPLAY_NAME:
						if(authParam.getDisplayName() != null){
							throw new ApplicationException("customconnector.parameter.duplicateauthparam", new String[]{jsonKey,connectorLinkName}, keyValue.getLine());
						}
						if(!paramDisplayNameSet.add(jsonValue)){
							throw new ApplicationException("customconnector.parameter.duplicatedisplayname", jsonValue, keyValue.getLine());
						}
						if(jsonValue.length() > 50) {
							throw new ApplicationException("customconnector.parameter.namemaxchar", keyValue.getLine());
						}
						// The same pattern as scope display names is used, so at least two
						// characters are needed.
						if(!jsonValue.matches("^[\\p{L}\\p{M}\\p{N}][\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$")) {
							throw new ApplicationException("customconnector.parametername.regexvalidation", keyValue.getLine());
						}
						authParam.setDisplayName(jsonValue);
						break;
	
					case LOCATION:
						if(authParam.getParamType() != null){
							throw new ApplicationException("customconnector.parameter.duplicateauthparam", new String[]{jsonKey,connectorLinkName}, keyValue.getLine());
						}
						try{
							// An unknown location makes fromStringValue throw
							// IllegalArgumentException, which is reported with the rejected value.
							ServiceAuthParam.ParamLocation paramLocation = ServiceAuthParam.ParamLocation.fromStringValue(jsonValue);
							authParam.setParamType(paramLocation.getIntValue());
						}
						catch(IllegalArgumentException iAE){
							throw new ApplicationException("customconnector.parameter.invalidlocationvalue", jsonValue, keyValue.getLine());
						}
						break;
					
					// Reached by properties the enum knows but that are not handled above.
					default:
					    throw new ApplicationException("customconnector.parameter.invalidparameterkey", jsonKey, keyValue.getLine());
				}
			}
			
			// Every parameter is forced to be mandatory, visible and of string type, whatever the
			// script says. A parameter object without a key or display name is still added with
			// that field null.
			authParam.setMandatory(true);
			authParam.setVisible(true);
			authParam.setDataType(ServiceAuthParam.ParamDataType.STRING);
			
			authParamsList.add(authParam);
		}
		return authParamsList;
	}
	
	private void convertConnectorAttributeTreeIntoObject(CommonTree connectorAttribute, ConnectorInfo userConnectorInfo) throws Exception {
		HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(connectorAttribute);
		String attributeLabelName = attributeEntity.get("LABEL").toString();
		String value = attributeEntity.get("LABELCONTENT").toString();
		value = removeQuotesAndEscapeChars(value);
		AppSyntax.CONNECTOR_PROPERTIES connectorProperty = AppSyntax.CONNECTOR_PROPERTIES.getProperty(attributeLabelName);
		if (connectorProperty == null) {
			throw new ApplicationException("customconnector.invalidproperty", attributeLabelName, connectorAttribute.getLine());
		}
		switch(connectorProperty) {
			// AuthType.fromValue throws IllegalArgumentException for unknown values.
			case AUTH_TYPE: 
				try{
					userConnectorInfo.setAuthType(AuthType.fromValue(value));
				}
				catch(IllegalArgumentException iAE){
					throw new ApplicationException("customconnector.invalidauthtype", value, connectorAttribute.getLine());
				}
				break;
				
			default:
				// Other properties are set on the bean by the method name and data type their enum
				// entry declares.
				invokeBeanMethod(userConnectorInfo, connectorProperty.getDataType(), connectorProperty.getMethodName(), value);
		}
	}
	
	public void convertDatasourceTreeIntoObject(CommonTree datasourcesTree) throws Exception{
		Iterator<CommonTree> datasources = datasourcesTree.getChildren().iterator();
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		while(datasources.hasNext()) {
			CommonTree datasource = datasources.next();
			String datasourceLinkName = datasource.getText();
			if(appBean.hasDatasource(datasourceLinkName)) {
				throw new ApplicationException("datasource.redundantlinkname", datasourceLinkName, datasource.getLine());
			}
			if(datasourceLinkName.length() > 200) {
				throw new ApplicationException("datasource.linknamemaxchar", datasourceLinkName, datasource.getLine());
			}
			ServiceModuleInfo moduleInfo = new ServiceModuleInfo();
			moduleInfo.setLinkName(datasourceLinkName);			
			Iterator<CommonTree> datasourceProps = datasource.getChildren().iterator();
			List<String> fieldLinkNames = new ArrayList<String>();
			List<String> fieldApiNames = new ArrayList<String>();
			boolean isConnectionAlreadyFoundInTree = false;
			boolean isIdentifierFieldAvlInTree = false;
			while(datasourceProps.hasNext()) {
				CommonTree property  = datasourceProps.next();
				int type = property.getType();
				// 49: attribute node; any other node is a field
				if(type == 49) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(property);
					String labelName = attributeEntity.get("LABEL").toString();
					// Unlike connector values, datasource values are used raw, without quote
					// removal.
					String value = attributeEntity.get("LABELCONTENT").toString();
					AppSyntax.DATASOURCE_PROPERTIES datasourceProp = AppSyntax.DATASOURCE_PROPERTIES.getProperty(labelName);
					// The display name limit is checked before an unknown label is rejected.
					if(datasourceProp == AppSyntax.DATASOURCE_PROPERTIES.DISPLAY_NAME && value != null && value.length() > 200){
						throw new ApplicationException("datasource.dispnamemaxchar", labelName, property.getLine());
					}
					if (datasourceProp != null) {
						switch(datasourceProp) {
							case SYSTEM_CONNECTION:
							case CONNECTION:
								// CONNECTION and SYSTEM_CONNECTION share one flag, so a datasource
								// may declare only one of them, and only once.
								if(isConnectionAlreadyFoundInTree) {
									throw new ApplicationException("datasource.morethanoneconnection", datasourceLinkName, property.getLine());
								}
								break;
							default:
								break;
						}
						switch(datasourceProp) {
							case SYSTEM_CONNECTION:
								try {
									// A null lookup leaves the system service unset. Exceptions
									// other than IllegalArgumentException are only logged, and the
									// flag below is still set, so the missing-connection check at
									// the end reports the datasource instead.
									if(Connections.SystemService.fromServiceLinkName(value) != null){
										moduleInfo.setSystemService(Connections.SystemService.fromServiceLinkName(value));
									}
								}
								catch(IllegalArgumentException iAE) {
									throw new ApplicationException("datasource.invalidsystemconnectionvalue", property.getLine());
								}
								catch (Exception ex) {
									logger.log(Level.SEVERE, "Exception occurred while getting SYSTEM SERVICE VERSION - Check valid Service Version provided", ex);
								}
								isConnectionAlreadyFoundInTree = true;
								break;
								
							case CONNECTION: 
								isConnectionAlreadyFoundInTree = true;
								moduleInfo.setConnectionLinkName(value);
								break;
								
							default:
								invokeBeanMethod(moduleInfo, datasourceProp.getDataType(), datasourceProp.getMethodName(), value);
								break;
						}
					}
					else{
						throw new ApplicationException("datasourcefield.invalidproperty", labelName, property.getLine());
					}
				}
				else {
					ModuleFieldInfo fieldInfo = convertDatasourceFieldTreeIntoObject(property);
					String linkName = fieldInfo.getLinkName();
					// At most one identifier field is allowed, and it must be report-only.
					if(fieldInfo.isIdentifier()) {
						if(isIdentifierFieldAvlInTree) {
							throw new ApplicationException("datasource.onlyoneprimaryfield", property.getLine());
						}
						else {
							isIdentifierFieldAvlInTree	= true;
							if(!fieldInfo.isReportOnlyField()) {
								throw new ApplicationException("datasource.primaryfieldbereportonly", property.getLine());
							}
						}
					}
					// Field link names and API names must be unique within the datasource, and the
					// comparison is case-sensitive.
					if(fieldLinkNames.contains(linkName)) {
						throw new ApplicationException("datasourcefield.redundantlinkname", new String[]{linkName, datasourceLinkName}, property.getLine());
					}
					fieldLinkNames.add(linkName);
					
					String apiLinkName = fieldInfo.getApiLinkName();
					if(fieldApiNames.contains(apiLinkName)){
						throw new ApplicationException("datasourcefield.redundantapifield", new String[]{apiLinkName, linkName}, property.getLine());
					}
					fieldApiNames.add(apiLinkName);
					moduleInfo.setField(fieldInfo);
				}
			}
			if(moduleInfo.getConnectionLinkName() == null && moduleInfo.getSystemService() == null){
				throw new ApplicationException("datasource.connectionmissing", datasourceLinkName, datasource.getLine());
			}
		
			boolean isFlowProxied = false;
			if (moduleInfo.getSystemService() == null) {
				// The connection named by the datasource must already be registered on the app
				// bean, so connections have to be converted before datasources; conInfo is
				// dereferenced without a null check.
				ConnectionInfo conInfo = (ConnectionInfo) appBean.getConnections().get(moduleInfo.getConnectionLinkName());
				isFlowProxied = conInfo.getConnector().isFlowProxied();
			}
			
			// An identifier field may be left out only when the connection's connector is
			// flow-proxied; datasources on a system service always need one.
			if(!isIdentifierFieldAvlInTree && !isFlowProxied) {
				throw new ApplicationException("datasource.primaryfieldmissing", datasource.getLine());
			}
			// A datasource is registered only after all its checks pass. Datasources processed
			// earlier stay registered if a later one fails.
			appBean.setDatasource(datasourceLinkName, moduleInfo);
		}	
	}

	/**
	 * Builds a ModuleFieldInfo from a field tree. The type is resolved first because the property
	 * checks in the loop below need it. A field tree with no child of type 50 fails at the type
	 * lookup.
	 */
	private ModuleFieldInfo convertDatasourceFieldTreeIntoObject(CommonTree fieldTree) throws Exception {
		
		String fieldLinkName = fieldTree.getText();
		
		List<CommonTree> fieldProperties = fieldTree.getChildren();
		Iterator<CommonTree> fieldPropItr = fieldProperties.iterator();

		ModuleFieldInfo fieldInfo = new ModuleFieldInfo();
		fieldInfo.setLinkName(fieldLinkName);
		fieldInfo.setDisplayName(fieldLinkName);

		// Link names longer than 200 characters are rejected; display names below have the same
		// limit.
		if(fieldLinkName!=null && fieldLinkName.length()>200) {
			throw new ApplicationException("datasourcefield.linknamemaxchar", fieldLinkName, fieldTree.getLine());
		}
		
		CommonTree typeTree=(CommonTree)fieldTree.getFirstChildWithType(50);
	      
		String fieldType = typeTree.getChild(0).getText();
		fieldType=fieldType.toLowerCase();
	    
	   try{
	    	ZCDBFormField.ComponentType componentType = ZCDBFormField.ComponentType.fromValue(fieldType);
			int intValue = componentType.getIntValue();
			if(intValue == ZCDBFormField.ComponentType.NONE.getIntValue()){
				throw new IllegalArgumentException();
			}
			else {
				// Component value 12 is passed on as 29 before the action field lookup; every
				// other value passes through unchanged.
				intValue = (intValue == 12)?29: intValue;
				fieldInfo.setFieldType(ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(intValue));
			}
		}catch (IllegalArgumentException iAE) {
			throw new ApplicationException("datasourcefield.invalidtype",fieldType, fieldTree.getLine());
		}
	    
	    while(fieldPropItr.hasNext()) {
	    	
	    	CommonTree fieldProperty = fieldPropItr.next();
	    	
	    	if(fieldProperty.getType()==573) {
	    		fieldInfo.setMandatory(true);
	    		continue;
	    	}
	    	else if(fieldProperty.getType()==50) {
	    		continue;
	    	}
	    	
	    	HashMap<String,Object>attributeEntity=AppSyntax.convertAttributeTree(fieldProperty);
	    	// A missing LABEL or LABELCONTENT entry fails here with a NullPointerException rather
	    	// than an ApplicationException.
	    	String labelName=attributeEntity.get("LABEL").toString();
	    	String value=attributeEntity.get("LABELCONTENT").toString();
	    	
	    	AppSyntax.DATASOURCE_FIELD_PROPERTIES datasourceFieldProp = AppSyntax.DATASOURCE_FIELD_PROPERTIES.getProperty(labelName);
	    	if(datasourceFieldProp==null) {
	    		throw new ApplicationException("datasourcefield.invalidproperty", labelName, fieldProperty.getLine());
	    	}
	    	
	    	// A property that lists supported field types is rejected for any other type; a null
	    	// list allows the property on every type. This check relies on the field type having
	    	// been set before the loop.
	    	if(datasourceFieldProp.getSupportedFieldTypes()!=null && !datasourceFieldProp.getSupportedFieldTypes().contains(fieldInfo.getFieldType().getCreatorFieldType())) {
	    		throw new ApplicationException("datasourcefield.invalidproperty", labelName, fieldProperty.getLine());
	    	}

			if(datasourceFieldProp==AppSyntax.DATASOURCE_FIELD_PROPERTIES.DISPLAY_NAME) {
				if(value!=null && value.length()>200) {
					throw new ApplicationException("datasourcefield.dispnamemaxchar", labelName, fieldProperty.getLine());
				}
			}
	    	switch (datasourceFieldProp) {
			case VALUES: {
					
				if(!fieldInfo.isPickListTypeField()) {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{labelName, fieldLinkName}, fieldTree.getLine());
				}
				CommonTree labelContent=(CommonTree)fieldProperty.getFirstChildWithType(222);
	        
				CommonTree operatorTree = (CommonTree)labelContent.getFirstChildWithType(11);

				List optionsString = operatorTree.getChildren();

				JSONArray options = new JSONArray();
				for(Object optionString :optionsString) {

					String pickListValue = removeQuotes(optionString.toString());

					JSONObject option = new JSONObject();
					option.put("key", pickListValue);
					option.put("value", pickListValue);

					options.put(option);
				}	    			
				fieldInfo.setPickListValues(options);
				break;
			}

			case SEARCH_OPERATORS: {
	    			
				CommonTree labelContent=(CommonTree)fieldProperty.getFirstChildWithType(222);
    			CommonTree operatorTree = (CommonTree)labelContent.getFirstChildWithType(11);
    	        
				List operatorsString = operatorTree.getChildren();

				// At most one search operator is allowed. An empty list still marks the field
				// searchable, with an empty operator array.
				if(operatorsString.size()>1) {
					throw new ApplicationException("datasourcefield.searchoperatormaxlimit", fieldLinkName, fieldProperty.getLine());
				}

				JSONArray operators = new JSONArray();
				
				for(Object operatorString :operatorsString) {
					String operatorStringValue;
					try {
						operatorStringValue = removeQuotes(operatorString.toString());
		
						SearchCriteriaOperator operator = SearchCriteriaOperator.getFromValue(operatorStringValue);
						// The operator is stored as its value converted to a string, not as the
						// text that was written.
						operators.put(String.valueOf(operator.getValue()));	
					}
					catch (IllegalArgumentException iAE) {
						throw new ApplicationException("datasourcefield.invalidoperator", operatorString.toString(), fieldProperty.getLine());
					}
					
				}
				fieldInfo.setSearchable(true);
				fieldInfo.setCustomProperty("searchOperators", operators);
				break;
			}
			default: {
				invokeBeanMethod(fieldInfo, datasourceFieldProp.getDataType(), datasourceFieldProp.getMethodName(), value);
			}
			}
	    }
	    
		return fieldInfo;
	}
	
	/**
	 * Only String, int and boolean parameters get an argument built. Integer.valueOf throws
	 * NumberFormatException on non-numeric text. Boolean.valueOf yields true only for "true" in
	 * any case.
	 */
	private void invokeBeanMethod(Object bean, Class dataType, String methodName, String value) throws Exception {
		
		Method method = bean.getClass().getMethod(methodName, dataType);
		Object[] param = null;
		
		// Quotes are stripped before conversion so that a quoted number or boolean still parses.
		value = removeQuotesAndEscapeChars(value);
		if(dataType.equals(String.class)) {
			param = new Object[] {value};
		}
		else if(dataType.equals(int.class)) {
			param = new Object[] {Integer.valueOf(value)};
		}
		else if(dataType.equals(boolean.class)) {
			param = new Object[] {Boolean.valueOf(value)};
		}
		method.invoke(bean, param);
	}
	
	public ContextualMessagesTree convertTreeToContextualMessagesObj(CommonTree parentTree) throws Exception
	{
		ContextualMessagesTree msObj = new ContextualMessagesTree(parentTree);
		ContextualMessagesBean contextualMsgBean = validateContextualMessagesRule(parentTree);
		msObj.setContextualMsgBean(contextualMsgBean);
		return msObj;
	}
	
	public ContextualMessagesBean validateContextualMessagesRule(CommonTree parentTree)throws MissingMetaObjectException, Exception
	{
		ContextualMessagesBean msgBean = new ContextualMessagesBean();
		List<CustomMessagesObj> customMessagesObjList = new ArrayList<CustomMessagesObj>();
		
		// A null tree yields a bean with an empty message list.
		if(parentTree != null)
		{
			List<CommonTree> formTreeList = parentTree.getChildren();
			for(CommonTree formTree : formTreeList)
			{
				String formLinkName = formTree.getText();
				List<CommonTree> messageTreeList = formTree.getChildren();
				for(CommonTree messageTree : messageTreeList)
				{
					CustomMessagesObj customMsgObj = new CustomMessagesObj();
					customMsgObj.setLinkName(messageTree.getText());
					customMsgObj.setFormLinkName(formLinkName);
					for(int msgInd = 0;msgInd<messageTree.getChildCount();msgInd++)
					{
						CommonTree tree = (CommonTree) messageTree.getChild(msgInd);
						int contentType = tree.getType();
						if(contentType == 472)
						{
							CommonTree messageContentsTree = (CommonTree) messageTree.getFirstChildWithType(472);
							CommonTree contentsTree = (CommonTree) messageContentsTree.getFirstChildWithType(12);
							JSONObject contents = new JSONObject();
							// A message with no entries still gets an empty content object.
							if(contentsTree.getChildren()!=null&&contentsTree.getChildren().size()>0)
							{
								for(Object eachKeyPair : contentsTree.getChildren())
								{
									CommonTree eachKeyPairTree = (CommonTree)eachKeyPair;
									String transKey = removeQuotes(eachKeyPairTree.getChild(0).getText());
									CommonTree langTree = (CommonTree)eachKeyPairTree.getChild(1);
									int type = langTree.getType();
									// Language entries whose value is not of type 12 are ignored.
									if(type == 12)
									{
										JSONObject innerContents = new JSONObject();
										// A language with no key/value pairs is left out of the
										// contents entirely.
										if(langTree.getChildren()!=null&&langTree.getChildren().size()>0)
										{
											for(Object eachKeyValuePair : langTree.getChildren())
											{
												CommonTree eachKeyValuePairTree = (CommonTree)eachKeyValuePair;
												String key = removeQuotes(eachKeyValuePairTree.getChild(0).getText());
												String value = removeQuotes(eachKeyValuePairTree.getChild(1).getText());
												innerContents.put(key, value);
											}
											// English content is stored under the "custom" key
											transKey = transKey.equals("en") ? "custom" : transKey;
											contents.put(transKey, innerContents);
										}
									}
								}
							}
							customMsgObj.setMessageContent(contents);
						}
						else if(contentType == 53)
						{
							for(int i=0;i<tree.getChildCount();i++)
							{
								CommonTree messageAttributeTree = (CommonTree) tree.getChild(i);
								if(messageAttributeTree.getType()==49)
								{
									HashMap<String,Object> attributeMap = AppSyntax.convertAttributeTree(messageAttributeTree);
									String label = attributeMap.get("LABEL").toString();
									String labelContent = attributeMap.get("LABELCONTENT").toString();
									labelContent =  removeQuotesAndEscapeChars(labelContent);
									if(label.equals(AppSyntax.CONTEXTUAL_MESSAGES.ALL_REPORTS.getLabel())) {
										// Any text other than "true" (in any case) sets this to
										// false.
										boolean isAllReports = Boolean.parseBoolean(labelContent);
										customMsgObj.setIsAllReports(isAllReports);
									}
									else if(label.equals(AppSyntax.CONTEXTUAL_MESSAGES.REPORT.getLabel())) 
									{
										// For this label the raw LABELCONTENT is read as a tree,
										// not the quote-stripped string above. It must be of type
										// 11 and non-empty.
										CommonTree bcTree = (CommonTree)attributeMap.get("LABELCONTENT");
										List<String> reportList = new LinkedList<String>();
										if(bcTree.getType() != 11) {
											throw new ApplicationException("Error");
										}
										if(bcTree.getChildCount()==0) {
											throw new ApplicationException("Error");
										}
										for(int j =0;j<bcTree.getChildCount();j++)
										{
											String reportLinkName = bcTree.getChild(j).getText();
											reportList.add(reportLinkName);
										}
										customMsgObj.setReportLinkNamesList(reportList);
									}
								}
							}

						}
					}
					customMessagesObjList.add(customMsgObj);
				}
			}
		}
		msgBean.setContextualMessagesList(customMessagesObjList);
		return msgBean;
	}

	/**
	 * Checks run in a fixed order: invalid name, then duplicate, then length. Only the first
	 * failure is thrown. The keyword and parameter checks after them only log and never reject the
	 * name.
	 */
	public static void validateFieldLinkName(String formName,
			Set<String> uniqueLinkName, String linkName, int lineNo)
	{
		if(FormUtil.invalidLinkName(linkName))
		{
			throw new ApplicationException("invalidFieldLinkName",new String[]{linkName,formName}, lineNo);
		}
		else if(FormUtil.duplicateLinkName(linkName, uniqueLinkName))
		{
			throw new PopulateException("formCompAlreadyExist", new String[]{linkName,formName}, lineNo);
		}
		else if(FormUtil.exceedsMaxLength(linkName))	
		{
			throw new ApplicationException("invalidFieldLinkNameLength", lineNo);
		}
		// Only the deluge keyword set is matched in lower case. The other sets are matched against
		// the name as written.
		if(ZohoCreatorUtil.delugeKeywordSet.contains(linkName.toLowerCase()))
		{
			logger.log(Level.SEVERE,"{0} is present in delugeKeywordSet which is a restricted label name",linkName);
		}
		if(ZohoCreatorUtil.struts2KeywordSet.contains(linkName))
		{
			logger.log(Level.SEVERE,"{0} is present in struts2KeywordSet which is a restricted label name",linkName);
		}
		if(ZohoCreatorUtil.requestQueryParamKeywordSet.contains(linkName))
		{
			logger.log(Level.SEVERE,"{0} is present in requestQueryParamKeywordSet which is a restricted label name",linkName);
		}
		if(CreatorAttribute.isFunctionalParam(linkName))
		{
			logger.log(Level.SEVERE,"{0} is present in CreatorAttribute.isFunctionalParam which is a restricted label name",linkName);
		}
		if(CreatorAttribute.isStyleParam(linkName))
		{
			logger.log(Level.SEVERE,"{0} is present in CreatorAttribute.isStyleParam which is a restricted label name",linkName);
		}
	}

	/**
	 * For a type 189 node, the result is the parent text and its first child's text joined by a
	 * dot, e.g. "a" and "b" give "a.b".
	 */
	@Deprecated
	private static String getFieldLinkName(CommonTree fieldLinkNameTree)
	{
		String fieldName = "";
		if(fieldLinkNameTree .getType() != 189)
		{
			fieldName = fieldLinkNameTree.getText();
		}
		else
		{
			CommonTree parentLinkNameTree = (CommonTree) fieldLinkNameTree.getChild(0);
			fieldName =  parentLinkNameTree.getText() + "." + parentLinkNameTree.getChild(0).getText();
		}
		return fieldName;
	}
}
