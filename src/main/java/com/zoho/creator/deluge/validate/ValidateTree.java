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
import java.util.logging.Logger;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.page.util.PagesIntegUtil;
import java.util.Hashtable;
import org.json.JSONArray;
import com.adventnet.appcreator.util.HtmlParser;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.view.layout.ActionMessage;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import com.adventnet.appcreator.util.FormUtil;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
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
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.adventnet.appcreator.util.FormAIUtil;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelManager;
import com.zoho.creator.ml.consumer.ocr.OCRField;
import com.zoho.creator.mlengine.utils.MLUtils;
import java.lang.reflect.InvocationTargetException;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.FormFieldPropertiesUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import java.util.SortedMap;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.edit.util.ZohoIntegrationUtil;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.deluge.syntaxes.AppSyntax.FIELD_PROPERTY;
import com.zoho.deluge.DataTypes.DelugeType;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.edit.application.bean.ApplicationBean;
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

/**
 * Turns parsed Deluge trees for fields, buttons, record summaries and forms into beans, and
 * registers them on form beans taken from the symbol table.
 */
public class ValidateTree 
{
	private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(com.zoho.creator.deluge.validate.ValidateTree.class.getName());
	
	SymbolTable symTable = null;
	
	boolean isUpdate = false;
	boolean isNewPopulation = false;
	boolean isAdvanceFormTemplate = false;

	Set<String> currencySymbols = new HashSet<String>();

	public ValidateTree(SymbolTable symbolTable,boolean isUpdate,boolean isNewPopulation,boolean isAdvanceFormTemplate){
		this.isNewPopulation = isNewPopulation;
		symTable = symbolTable;
	 	this.isUpdate = isUpdate;
	 	this.isAdvanceFormTemplate = isAdvanceFormTemplate;
	}

	// Callers that pass no population flag always run the new population.
	public ValidateTree(SymbolTable symbolTable,boolean isUpdate,boolean isAdvanceFormTemplate){
		this(symbolTable, isUpdate, true, isAdvanceFormTemplate);
	}
	
	public CommonTree convertFieldTreeIntoObject(String formLinkName,CommonTree fieldTree) throws Exception{
		DelugeFormBean delugeFormBean = (DelugeFormBean) symTable.getNView(formLinkName);
		DelugeFormComponentBean frmObj = validateField(fieldTree, delugeFormBean, false, false, 1, false);
		// The built component is only recorded on the form bean as modified. The caller gets back
		// the same field tree it passed in.
		delugeFormBean.addModifiedFormComps(frmObj);
		return fieldTree;
	}

	public CommonTree convertButtonTreeIntoObject(String formLinkName,CommonTree buttonTree) throws Exception{
		ButtonTree buttonObj = convertButtonTreeIntoObject(buttonTree, true);
		DelugeFormBean delugeFormBean = (DelugeFormBean) symTable.getNView(formLinkName);
		buttonObj.getButtomCompBean().setFormBean(delugeFormBean);
		delugeFormBean.addModifiedFormComps(buttonObj.getButtomCompBean());
		// The button's component bean gets its form bean before it is recorded on that form as
		// modified.
		return buttonObj;
	}
	
	public void convertRecordSummaryIntoObject(String formLinkName,CommonTree recordSummaryTree) throws Exception{
		DelugeFormBean delugeFormBean = (DelugeFormBean) symTable.getNView(formLinkName);
		// Passing isChild as true makes the tree itself the template, so sequence number 0 is
		// ignored.
		convertRecordSummaryIntoObject(delugeFormBean,recordSummaryTree,0,true);
	}

	public RecordSummaryEditBean convertRecordSummaryIntoObject(DelugeFormBean delugeFormBean, CommonTree recordSummaryTree, int sqNo, boolean isChild) throws Exception {
		RecordSummaryEditBean recordSummaryEditBean = new RecordSummaryEditBean();
		// The symbol table given to the constructor must also be a DelugeAppBean, or this cast
		// throws ClassCastException.
		recordSummaryEditBean.setAppBean((DelugeAppBean) symTable);
		CommonTree templateTree = null;
		// A child tree is the template itself. Otherwise the template is the child at position
		// sqNo.
		if(isChild)
		{
			templateTree = recordSummaryTree;
		}
		else
		{
			templateTree = (CommonTree) recordSummaryTree.getChild(sqNo);
		}
		// Numeric values below are Deluge parser token types
		CommonTree templateAttrTree = (CommonTree) ((CommonTree) templateTree.getChild(0)).getFirstChildWithType(53);
		String templateLinkName = removeQuotes(templateTree.getChild(0).getText());
		String templateDisplayName = templateLinkName; // If display name attribute isn't written then use templateLinkName as templateDisplayName

		// Attributes are read in tree order, so when page content or display name appears more
		// than once, the last one wins.
		for (int templateAttrInd = 0; templateAttrInd < templateAttrTree.getChildCount(); templateAttrInd++) {
			CommonTree recordSummaryAttributesTree = (CommonTree) templateAttrTree.getChild(templateAttrInd);
			if (recordSummaryAttributesTree.getType() == 53) {
				for (int index = 0; index < recordSummaryAttributesTree.getChildCount(); index++) {
					CommonTree recordSummaryAttributeTree = (CommonTree) recordSummaryAttributesTree.getChild(index);
					if (recordSummaryAttributeTree.getType() == 49) {
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(recordSummaryAttributeTree);
						String label = attributeEntity.get("LABEL").toString();
						String labelContent =  attributeEntity.get("LABELCONTENT").toString();
						// Only the value "true", in any case, marks the layout as custom. Any
						// other value leaves the template type unchanged.
						if (label.equalsIgnoreCase("iscustomlayout") && labelContent.equalsIgnoreCase("true")) {
							recordSummaryEditBean.setTemplateTypeVal(1);
						} else if (label.equals(AppSyntax.NEWPAGE.CONTENT.getLabel())) {
							String jsonPageContent = removeQuotes(labelContent);
							recordSummaryEditBean.setPageContent(jsonPageContent);
							recordSummaryEditBean.setRecSummaryTreeLineNo(recordSummaryTree.getLine());
						} else if (label.equals(AppSyntax.NEWPAGE.DISPLAYNAME.getLabel())) {
							templateDisplayName = removeQuotes(labelContent);
						}
					}
				}
			}
			else if (recordSummaryAttributesTree.getType() == 690) {
				String jsonPageContent = removeQuotes(recordSummaryAttributesTree.getChild(0).getText());
				recordSummaryEditBean.setPageContent(jsonPageContent);
				recordSummaryEditBean.setRecSummaryTreeLineNo(recordSummaryTree.getLine());
			} else if (recordSummaryAttributesTree.getType() == 110) {
				CommonTree dispNameTree = (CommonTree) recordSummaryAttributesTree.getChild(0);
				// The display name is taken only from a child of token type 753. Any other child
				// leaves the link-name default in place.
				if (dispNameTree.getType() == 753) {
					templateDisplayName = removeQuotes(dispNameTree.getText());
				}
			}
		}
		// On Creator5 accounts every template that isn't custom (type 1) is forced to type 0.
		// Other accounts keep whatever type the bean already had.
		if (ZohoCreatorUtil.isAccountCreator5() && recordSummaryEditBean.getTemplateTypeVal() != 1) {
			recordSummaryEditBean.setTemplateTypeVal(0);
		}
		recordSummaryEditBean.setTemplateLinkName(templateLinkName);
		recordSummaryEditBean.setTemplateDisplayName(templateDisplayName);
		recordSummaryEditBean.setAddOrUpdate(true);
		delugeFormBean.addTemplate(recordSummaryEditBean);
		return recordSummaryEditBean;
	}

	public FormTree convertFormTreeIntoObject(CommonTree formTree,String formLinkName,boolean isCustomParsing,boolean isFromTemplate,boolean isFromDS) throws Exception{
		FormTree frmObj = validateForm(formTree, formLinkName, isCustomParsing, isFromTemplate, isFromDS);
		return frmObj;
	}

	public static Map<String,String> toolbarProps = new HashMap<String,String>();
	
	static
	{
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
		
		// After this the map is read-only, so any put outside this block throws
		// UnsupportedOperationException. Values are strings, and the keys "1" to "7" map to "200"
		// to "206".
		toolbarProps = Collections.unmodifiableMap(toolbarProps);
	}
	
	public enum TreeType
	{
		FIELD,REPORT_BASEFORM,VIEW;
	}
	
	public enum TaskType 
	{
		HIDE_FIELDS(1, "hidefields"),
		DISABLE_FIELDS(2, "disablefields"),
		ENABLE_FIELDS(3, "enablefields"),
		SHOW_FIELDS(4, "showfields"),
		SUCCESS_MESSAGE(5, "successmessage"),
		URL_REDIRECTION(6, "urlredirection"),
		EMAIL_NOTIFICATION(7, "email"),
		SMS_NOTIFICATION(8, "sms"),
		HIDE_ADD_ENTRY(9,"hideAddEntry"),
		SHOW_ADD_ENTRY(10,"showAddEntry"),
		HIDE_DELETE_ENTRY(11,"hideDeleteEntry"),
		SHOW_DELETE_ENTRY(12,"showDeleteEntry"),
		CONNECT_NOTIFICATION(13,"connect"),
		
		SET_FIELD_VALUE(14,"setFieldValue"),
		PUSH_NOTIFICATION(15,"push"),		
		INTEGRATION(16,"integration"),
		CUSTOM_PROCESS(17,"custom"),
		
		ADD_RECORD(20,"addRecord"),
		UPDATE_RECORD(21,"updateRecord"),
		DELETE_RECORD(22,"deleteRecord");

		private final int intValue;
		private final String displayValue;
		private TaskType(int intValue,String displayValue) 
		{
			this.intValue=intValue;
			this.displayValue=displayValue;	    	 
		 }	   

		public Integer getIntValue() 
		{
			return intValue;
		}

		public String getDisplayValue() 
		{
			return displayValue;
		}

		/**
		 * Throws IllegalArgumentException for an unknown code. The codes 18 and 19 have no task
		 * type.
		 */
		public static TaskType fromIntValue(int intValue) 
		{
			for (TaskType taskType : TaskType.values()) 
			{
				if (taskType.intValue == intValue) 
				{
					return taskType;
				}
			}
			throw new IllegalArgumentException("Invalid Task type: " + intValue);
		}

		/**
		 * Matching ignores case. An unknown name throws, unlike AppWorkflowTaskType, which returns
		 * null.
		 */
		public static TaskType fromStringValue(String value) 
		{
			for (TaskType taskType : TaskType.values()) 
			{
				if (taskType.getDisplayValue().equalsIgnoreCase(value)) 
				{
					return taskType;
				}
			}
			throw new IllegalArgumentException("Invalid Task type: " + value);
		}

	}
	
	/**
	 * Uses the same integer codes as TaskType, with the names written in app workflow scripts.
	 */
	public enum AppWorkflowTaskType
	{
		HIDE_FIELDS(1, "hide"),
		DISABLE_FIELDS(2, "disable"),
		ENABLE_FIELDS(3, "enable"),
		SHOW_FIELDS(4, "show"),
		SUCCESS_MESSAGE(5, "SUCCESSMESSAGE"),
		URL_REDIRECTION(6, "openURL"),
		EMAIL_NOTIFICATION(7, "sendmail"),
		SMS_NOTIFICATION(8, "sendsms"),
		HIDE_ADD_ENTRY(9,"hideadd"),
		SHOW_ADD_ENTRY(10,"showadd"),
		HIDE_DELETE_ENTRY(11,"hidedelete"),
		SHOW_DELETE_ENTRY(12,"showdelete"),
		CONNECT_NOTIFICATION(13,"connect"),		
		SET_FIELD_VALUE(14,"SET_FIELD_VALUE"),
		PUSH_NOTIFICATION(15,"PUSHNOTIFICATION"),
		INTEGRATION(16,"integration"),
		CUSTOM_PROCESS(17,"custom"),
		ADD_RECORD(20,"INSERTTASK"),
		UPDATE_RECORD(21,"UPDATE_RECORD"),
		DELETE_RECORD(22,"DELETERECORD");
		
		private final int intValue;
		private final String displayValue;
		
		private AppWorkflowTaskType(int intValue, String displayValue) {
			this.intValue = intValue;
			this.displayValue = displayValue;
		}

		public Integer getIntValue() {
			return intValue;
		}

		public String getDisplayValue() {
			return displayValue;
		}

		/**
		 * Returns null instead of throwing when no task type has the code.
		 */
		public static AppWorkflowTaskType fromIntValue(int intValue) {
			for (AppWorkflowTaskType taskType : AppWorkflowTaskType.values()) {
				if (taskType.intValue == intValue) {
					return taskType;
				}
			}
			return null;
		}

		/**
		 * Case-insensitive match. Returns null when nothing matches.
		 */
		public static AppWorkflowTaskType fromStringValue(String value) {
			for (AppWorkflowTaskType taskType : AppWorkflowTaskType.values()) {
				String displayValue = taskType.getDisplayValue();
				if (taskType.getDisplayValue().equalsIgnoreCase(value)) {
					return taskType;
				}
			}
			return null;
		}
	}
	
	/**
	 * executionContexts lists the record actions a context matches. actualExecutionContext is the
	 * single value that stands for the context, so "addoredit" matches ADD and UPDATE but stands
	 * for ADDORUPDATE.
	 */
	public enum AppWorkflowExecutionContext
	{
		CREATED("add" , Arrays.asList(FormRecordContext.Action.ADD.getIntValue()), FormRecordContext.Action.ADD.getIntValue()),
		CREATED_OR_EDITED("addoredit", Arrays.asList(FormRecordContext.Action.ADD.getIntValue(),FormRecordContext.Action.UPDATE.getIntValue()),FormRecordContext.Action.ADDORUPDATE.getIntValue()),
		EDITED("edit",Arrays.asList(FormRecordContext.Action.UPDATE.getIntValue()),FormRecordContext.Action.UPDATE.getIntValue()),
		DELETE("delete",Arrays.asList(FormRecordContext.Action.DELETE.getIntValue()),FormRecordContext.Action.DELETE.getIntValue()),
		/**
		 * ON_START matches the same action as CREATED. Only its keyword differs.
		 */
		ON_START("start",Arrays.asList(FormRecordContext.Action.ADD.getIntValue()),FormRecordContext.Action.ADD.getIntValue()),
		ON_CLICK("click",Arrays.asList(new Integer[]{7}),FormRecordContext.Action.WORKFLOW_EXECUTION.getIntValue()),
		BULK_REC_EXEC("collection",Arrays.asList(new Integer[]{9}),9),
		SINGLE_REC_EXEC("each", Arrays.asList(new Integer[]{8}),8);
		
		public String typeStr;
		public List<Integer> executionContexts;
		public int actualExecutionContext;
		
		private AppWorkflowExecutionContext (String typeStr , List<Integer> executionContexts, int actualExecutionContext) {
			this.typeStr = typeStr;
			this.executionContexts = executionContexts;
			this.actualExecutionContext = actualExecutionContext;
		}
		
		/**
		 * Lower-cases the input before matching, so keywords are case-insensitive. A null argument
		 * throws NullPointerException, and an unknown keyword returns null.
		 */
		public static AppWorkflowExecutionContext getAppWorkflowExecutionContext(String typeStr) {
			typeStr = typeStr.toLowerCase();
			for(AppWorkflowExecutionContext each : AppWorkflowExecutionContext.values()) {
				if(each.typeStr.equals(typeStr)) {
					return each;
				}
			}
			return null;
		}
	}
	
	 /**
	  * Builds a TaskBuilderForm from one parsed task subtree. The task type decides which children
	  * are read, and unknown types return a form holding only the link name, name and task type.
	  * Types 1 to 4, 9 to 14, 16 and 17 call formBean methods directly, so they need a non-null
	  * formBean. Validation failures surface as PopulateException or ApplicationException.
	  */
	 public static TaskBuilderForm getTaskBuilderForm(CommonTree taskTree, FormBean formBean, AppWorkflowBean appWorkflowInstance) throws Exception{
			TaskBuilderForm taskBuilderForm = new TaskBuilderForm();
			DelugeAppBean symTable = (DelugeAppBean) (formBean!=null && formBean.getAppBean()!=null?formBean.getAppBean():appWorkflowInstance.getAppBean());
			taskBuilderForm.setLinkName(removeQuotesAndEscapeChars(taskTree.getText()));
			taskBuilderForm.setName(removeQuotesAndEscapeChars(taskTree.getFirstChildWithType(110).getChild(0).getText()));
			taskBuilderForm.setTaskType(TaskType.fromStringValue(taskTree.getFirstChildWithType(582).getChild(0).getText()).getIntValue());
			CommonTree fieldsTree = null;
			switch (taskBuilderForm.getTaskType()) {
				case 1:
				case 2:
				case 3:
				case 4:
					{
						fieldsTree = (CommonTree) taskTree.getFirstChildWithType(507);
						String actionFields = "";
						// Fields are joined by commas in tree order, e.g. a, b, c gives "a,b,c",
						// and duplicates are kept. The first field missing from the form aborts
						// the build, and the error carries the list's line.
						for (int i = 0; i < fieldsTree.getChildCount(); i++) {
							String fieldLinkName = fieldsTree.getChild(i).getText();
							if (i == 0) {
								actionFields = fieldLinkName;
							} else {
								actionFields = actionFields + "," + fieldLinkName;
							}
							if (!formBean.hasFormComponent(fieldLinkName)) {
								throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName,formBean.getFormLinkName()}, fieldsTree.getLine());
							}
						}
						taskBuilderForm.setActionFields(actionFields);
					}
					break;
				case 5:
					CommonTree successMsgTree = (CommonTree) taskTree.getFirstChildWithType(81);
					StringBuffer message = new StringBuffer();
					// validateAndGetTemplate appends into the buffer, and the result is unquoted
					// before storing.
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) successMsgTree.getChild(0), message);
					taskBuilderForm.setSuccessMessage(removeQuotesAndEscapeChars(message.toString()));
					break;
				case 6:
					CommonTree urlTree = (CommonTree) taskTree.getFirstChildWithType(349);
					if (urlTree != null) {
						StringBuffer url = new StringBuffer();
						ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) urlTree.getChild(0), url);
						taskBuilderForm.setRedirectWebsite(url.toString());
					}
					urlTree = (CommonTree) urlTree.getFirstChildWithType(53);
					if (urlTree != null) {
						for (Object eachPropObj : urlTree.getChildren()) {
							CommonTree eachPropTree = (CommonTree) eachPropObj;
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachPropTree);
							String label = attributeEntity.get("LABEL").toString();
							int contentType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
							Object value = attributeEntity.get("LABELCONTENT");
							if (label.equals(AppSyntax.APPWORKFLOW.OPEN_IN.getLabel())) {
								taskBuilderForm.setOpenIn(removeQuotesAndEscapeChars(value.toString()));
							} else if (label.equalsIgnoreCase("form") || label.equalsIgnoreCase("view")
									|| label.equalsIgnoreCase("page")) {
								taskBuilderForm.setRedirectComponent(removeQuotesAndEscapeChars(value.toString()));
							}
						}
					}
					break;
				case 7:
					// The permission check runs before the email subtree is read, so a disallowed
					// account fails whatever the script contains. The error key depends on whether
					// the login user is the owner.
					if(!WorkflowUtil.isSendmailAllowed())
					{
						if(AppCreatorUtil.getLoginUserZuid().equals(AppCreatorUtil.getOwnerZuid()))
						{
							throw new PopulateException("sendmailtaskverificationerror");
						}
						else
						{
							throw new PopulateException("sendmailtaskverificationerrordev");
						}
					}
					CommonTree emailTree = (CommonTree) taskTree.getFirstChildWithType(207);
					StringBuffer cont = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(41)).getChild(0), cont);
					String fromEmailID = cont.toString();
					// A "${...}" wrapper is stripped up to the last "}", e.g.
					// "${zoho.loginuserid}" becomes "zoho.loginuserid". In that case the value
					// must contain a closing brace for substring to succeed.
					if (fromEmailID.startsWith("${")) {
						fromEmailID = fromEmailID.substring(2, fromEmailID.lastIndexOf("}"));
					}
					// The two system user variables are matched case-insensitively and skip
					// address validation. Any other sender is checked against the form.
					if (!fromEmailID.equalsIgnoreCase("zoho.loginuserid") && !fromEmailID.equalsIgnoreCase("zoho.adminuserid")) {
						WorkflowUtil.validateFromEmailAddress((DelugeFormBean) formBean, fromEmailID, false, emailTree.getLine());
					}
					taskBuilderForm.setEmailFrom(fromEmailID);

					cont = new StringBuffer();
					ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(42), cont);
						taskBuilderForm.setEmailTo(cont.toString());
					// CC, BCC and reply-to are optional and stored as empty strings when absent,
					// never null.
					if (emailTree.getFirstChildWithType(577) != null) {
						cont = new StringBuffer();
						ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(577), cont);
						taskBuilderForm.setEmailCc(cont.toString());
					} else {
						taskBuilderForm.setEmailCc("");
					}
					if (emailTree.getFirstChildWithType(576) != null) {
						cont = new StringBuffer();
						ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(576), cont);
						taskBuilderForm.setEmailBcc(cont.toString());
					} else {
						taskBuilderForm.setEmailBcc("");
					}
					if (emailTree.getFirstChildWithType(578) != null) {
						cont = new StringBuffer();
						ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(578), cont);
						taskBuilderForm.setEmailReplyTo(cont.toString());
					} else {
						taskBuilderForm.setEmailReplyTo("");
					}

					cont = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(580)).getFirstChildWithType(579)
							.getChild(0), cont);
					taskBuilderForm.setEmailSubject(replaceEscapeCharacters(cont.toString()));
					cont = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(580)).getChild(1), cont);
					taskBuilderForm.setEmailMessage(replaceEscapeCharacters(cont.toString()));
					// The content type comes from the message node's third child and defaults to
					// "HTML". The language defaults to "English", and the record summary stays
					// unset when absent.
					if ((CommonTree) ((CommonTree) emailTree.getFirstChildWithType(580)).getChild(2) != null) {
						taskBuilderForm.setContentType(replaceEscapeCharacters(emailTree.getFirstChildWithType(580).getChild(2).getChild(0).getText()));
					} else {
						taskBuilderForm.setContentType("HTML");
					}
					if (emailTree.getFirstChildWithType(581) != null) {
						taskBuilderForm.setLanguage(replaceEscapeCharacters(emailTree.getFirstChildWithType(581).getChild(0).getText()));
					} else {
						taskBuilderForm.setLanguage("English");
					}
					if (emailTree.getFirstChildWithType(498) != null) {
						taskBuilderForm.setRecordSummary(replaceEscapeCharacters(emailTree.getFirstChildWithType(498).getChild(0).getText()));
					}

					break;
				case 8:
					CommonTree smsTree = (CommonTree) taskTree.getFirstChildWithType(58);
					StringBuffer to = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) smsTree.getFirstChildWithType(42).getChild(0), to);
					taskBuilderForm.setToNumber(to.toString());
					StringBuffer smsMsg = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) smsTree.getFirstChildWithType(88).getChild(0), smsMsg);
					taskBuilderForm.setSmsMessage(replaceEscapeCharacters(smsMsg.toString()));
					List childTrees = taskTree.getChildren();
					boolean isConnectionAlreadyInTree = false;
					for (Object tree : childTrees) {
						CommonTree smsPropertyTree = (CommonTree) tree;
						if (smsPropertyTree.getType() == 59) {
							if (isConnectionAlreadyInTree) {
								throw new ApplicationException("workflow.sendsms.morethanoneconnection", smsPropertyTree.getLine());
							}
							isConnectionAlreadyInTree = true;
						}
					}
					// A connection is mandatory for SMS, and its name is stored without quotes.
					if (smsTree.getFirstChildWithType(59) != null) {
						String connectionLinkName = removeQuotes(smsTree.getFirstChildWithType(59).getChild(0).getText());
						taskBuilderForm.setConnectionName(connectionLinkName);
					} else {
						throw new ApplicationException("workflow.sendsms.connectionmissing", smsTree.getLine());
					}
					break;
				case 9:
				case 10:
				case 11:
				case 12:
					{
						// This works like types 1 to 4, but each field must also have component
						// type 13 and report isSubForm. The type check comes first, so the
						// RelatedFormComponentBean cast only runs on type-13 components.
						CommonTree subformfieldsTree = (CommonTree) taskTree.getFirstChildWithType(507);
						String actionFields = "";
						for (int i = 0; i < subformfieldsTree.getChildCount(); i++) {
							String fieldLinkName = subformfieldsTree.getChild(i).getText();
							if (i == 0) {
								actionFields = fieldLinkName;
							} else {
								actionFields = actionFields + "," + fieldLinkName;
							}
							if (!formBean.hasFormComponent(fieldLinkName)) {
								throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName,formBean.getFormLinkName()}, subformfieldsTree.getLine());
							}
							else if(formBean.getFormComponentBean(fieldLinkName).getComponentType().intValue() != 13){
								throw new PopulateException("fieldIsNotASubForm", new String[]{fieldLinkName,formBean.getFormLinkName()}, subformfieldsTree.getLine());
							}
							else if(!((RelatedFormComponentBean)formBean.getFormComponentBean(fieldLinkName)).isSubForm()){
								throw new PopulateException("fieldIsNotASubForm", new String[]{fieldLinkName,formBean.getFormLinkName()}, subformfieldsTree.getLine());
							}
						}
						taskBuilderForm.setActionFields(actionFields);
					}
					break;
				case 13:
					CommonTree connectTree = (CommonTree) taskTree.getFirstChildWithType(210);
					StringBuffer action = new StringBuffer();
					taskBuilderForm.setAction("feed");
					if (connectTree.hasAncestor(56)) {
						ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(56).getChild(0), action);
						taskBuilderForm.setAction(action.toString());
					}
					
					StringBuffer itemName = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(211).getChild(0), itemName);
					taskBuilderForm.setItemName(itemName.toString());
					StringBuffer recordTitle = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(212).getChild(0), recordTitle);
					taskBuilderForm.setRecordTitle(recordTitle.toString());
					StringBuffer recordDescription = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(213).getChild(0), recordDescription);
					taskBuilderForm.setRecordDesc(recordDescription.toString());
					StringBuffer connectMessage = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(580).getChild(0), connectMessage);
					taskBuilderForm.setConnectMessage(connectMessage.toString());
					StringBuffer recordSummary = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(177).getChild(0), recordSummary);
					taskBuilderForm.setRecordSummary(recordSummary.toString());
					break;
				case 14:
					CommonTree setvaluetree = (CommonTree) taskTree.getFirstChildWithType(358);
					setvaluetree = (CommonTree) setvaluetree.getChild(0);
					String actionFields1 = "";
					String[] fieldValuesArray = new String[setvaluetree.getChildCount()];
					// component types whose value may be set
					List<Integer> allowedFields = new ArrayList<Integer>(Arrays.asList(1, 2, 3, 4, 5,
							6, 7, 10, 14, 22, 24));
					for (int i = 0; i < setvaluetree.getChildCount(); i++) {
						CommonTree onekeypairvalue = (CommonTree) setvaluetree.getChild(i);
						String fieldLinkName = onekeypairvalue.getChild(0).getText();
						if (i == 0) {
							actionFields1 = fieldLinkName;
						} else {
							actionFields1 = actionFields1 + "," + fieldLinkName;
						}
						// Composite sub-components pass the existence check and skip the
						// allowedFields check. Only direct form components are limited to the
						// allowed component types.
						if (!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)) {
							throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName,formBean.getFormLinkName()}, setvaluetree.getLine());
						}
						else if(!formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName) && !allowedFields.contains(formBean.getFormComponentBean(fieldLinkName).getComponentType())){
							throw new PopulateException("setValueNotApplicable",new String[]{fieldLinkName},setvaluetree.getLine());
						}
						// Each value has its double quotes trimmed and then Java escapes decoded,
						// so a literal backslash-n in the script becomes a real newline. Entries
						// are "link=value" in the same order as actionFields1, e.g. x and y give
						// "x=1" and "y=2" beside "x,y".
						String oneFieldValue = StringEscapeUtils.unescapeJava(trimDoubleQuotes(onekeypairvalue.getChild(1).getText()));
						fieldValuesArray[i] = fieldLinkName + "=" + oneFieldValue;
					}
					taskBuilderForm.setActionFields(actionFields1);
					taskBuilderForm.setFieldValues(fieldValuesArray);
					break;
				case 15:
					CommonTree pushNotifyTree = (CommonTree) taskTree.getFirstChildWithType(217);
					StringBuffer senderType = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(218).getChild(0), senderType);
					taskBuilderForm.setSenderType(senderType.toString());
					StringBuffer sendTo = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(42).getChild(0), sendTo);
					taskBuilderForm.setSendTo(sendTo.toString());
					StringBuffer title = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(219).getChild(0), title);
					taskBuilderForm.setTitle(replaceEscapeCharacters(title.toString()));
					StringBuffer pushMessage = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(580).getChild(0), pushMessage);
					taskBuilderForm.setPushMessage(replaceEscapeCharacters(pushMessage.toString()));
					StringBuffer viewToShow = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(54).getChild(0), viewToShow);
					taskBuilderForm.setView(viewToShow.toString());

					break;
				case 16:
					// taskTree now points at the property child. Nothing after the switch reads
					// it.
					taskTree = (CommonTree) taskTree.getFirstChildWithType(53);
					if (taskTree != null && taskTree.getChildren() != null) {
						for (Object integAttrTreeObj : taskTree.getChildren()) {
							CommonTree integAttrTree = (CommonTree) integAttrTreeObj;
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(integAttrTree);
							String label = attributeEntity.get("LABEL").toString();
							CommonTree treeValue = (CommonTree)attributeEntity.get("LABELCONTENT");
							int contentType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
							Object value = treeValue.getText();
							// A type-12 value with children becomes a JSONObject that maps the
							// unquoted integration field name to a form field link name. A
							// repeated integration name overwrites the earlier entry, and every
							// mapped form field must exist. Any other value is passed as the node
							// text.
							if(contentType == 12 && treeValue.getChildren()!=null && treeValue.getChildren().size()>0){
								JSONObject fieldMeta = new JSONObject();
								for(Object eachKeyPair:treeValue.getChildren()){
									CommonTree eachKeyPairTree = (CommonTree) eachKeyPair;
									String integFieldLinkName = eachKeyPairTree.getChild(0).getText();
									String fieldLinkName = eachKeyPairTree.getChild(1).getText();
								   if(!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)) {
									 throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName,formBean.getFormLinkName()}, treeValue.getLine());
								 }
									integFieldLinkName = removeQuotes(integFieldLinkName);
									fieldMeta.put(integFieldLinkName, fieldLinkName);
								}
								value = fieldMeta;
							}

							// Labels that INTEG_PROPERTIES does not recognise are ignored. A
							// recognised label calls the setter named by the enum through
							// reflection, so value must match getDataType() or invoke throws.
							AppSyntax.INTEG_PROPERTIES integProp = AppSyntax.INTEG_PROPERTIES.getField(label);
							if (integProp != null) {
								Method method = taskBuilderForm.getClass().getMethod(integProp.getMethodName(), integProp.getDataType());
								method.setAccessible(true);
								Object[] param = { value };
								method.invoke(taskBuilderForm, param);
							}
						}
					}
					break;
				case 17:
					Integer wfType = 1;
					for (Object customProcessAttrTreeObj : taskTree.getChildren()) {
						CommonTree customProcessChildTree = (CommonTree) customProcessAttrTreeObj;
						if (customProcessChildTree.getType() == 53) {
							for (Object eachpropObj : customProcessChildTree.getChildren()) {
								CommonTree eachPropTree = (CommonTree) eachpropObj;
								if (eachPropTree.getType() == 88) {
									// Reusing customProcessChildTree here does not disturb the
									// enclosing loop, because its children list was fetched before
									// the loop started. The child of type 4 under the message
									// property is kept as the workflow tree.
									customProcessChildTree = (CommonTree) eachPropTree.getFirstChildWithType(4);
									taskBuilderForm.setWfTree(customProcessChildTree);
								} else if (eachPropTree.getType() == 49) {
									HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachPropTree);
									String label = attributeEntity.get("LABEL").toString();
									int lineNum = (Integer) attributeEntity.get("LINE_NUM");
									CommonTree value = (CommonTree) attributeEntity.get("LABELCONTENT");
									if (label.equals(AppSyntax.APPWORKFLOW.WORKFLOWTYPE.getLabel())) {
										// The workflow type text is resolved against the execution
										// context. An unknown value raises invalidWFType with the
										// task link name and line.
										wfType = DelugeUtil.CustomProcessWorkflowType.getWorkflowType(removeQuotes(value.toString()),appWorkflowInstance.getExecutionContext());
										if (wfType == null) {
											throw new ApplicationException("invalidWFType", taskBuilderForm.getLinkName(), lineNum);
										}
										taskBuilderForm.setScriptType(wfType);
									} else if (label.equals(AppSyntax.APPWORKFLOW.FIELD.getLabel())) {
										String fieldLinkName = value.toString();
										String subFormCompLinkname = null;
										if(value.getType() == 188){
											CommonTree subFormTree = (CommonTree) value.getChild(0);
											fieldLinkName = subFormTree.getText();
											subFormCompLinkname = subFormTree.getChild(0).getText();
										}
										if (!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)) {
											throw new ApplicationException("fieldNotExistInForm", new String[]{fieldLinkName.toString(),formBean.getFormLinkName()}, eachPropTree.getLine());
										}
										// A subform reference needs three checks in order: the
										// field is a subform, its referenced form has loaded its
										// component details, and the inner field exists there. The
										// script type then depends on the execution context: 1
										// gives 32, 2 gives 42, and anything else gives 21. This
										// replaces any script type set by an earlier workflow-type
										// attribute.
										if(subFormCompLinkname != null){
											//check if field is subform or not
											 DelugeFormComponentBean subformbean =  (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
											 if(!subformbean.isSubForm()){
												 throw new ApplicationException("fieldIsNotASubForm", new String[]{fieldLinkName,formBean.getFormLinkName()}, eachPropTree.getLine());
											 }
											 else
											 {
												 	// The referenced form's component details have to be
												 	// loaded before the hasFormComponent lookup below
												 	// can see them.
												 	subformbean.getRefNView().loadNViewCompDetails();
													if (!subformbean.getRefNView().hasFormComponent(subFormCompLinkname) && !subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname)) {
														throw new ApplicationException("fieldNotExistInSubForm", new String[]{subFormCompLinkname,fieldLinkName}, eachPropTree.getLine());
													}
												 taskBuilderForm.setSubFormCompLinkName(subFormCompLinkname);
												 switch (appWorkflowInstance.getExecutionContext())
												 {
													 case 1:
													 {
														 taskBuilderForm.setScriptType(32);
														 break;
													 }
													 case 2:
													 {
														 taskBuilderForm.setScriptType(42);
														 break;
													 }
													 case 4:
													 {
														 taskBuilderForm.setScriptType(21);
														 break;												 
													 }
													 default:
													 {
														 taskBuilderForm.setScriptType(21);
														 break;
													 }
												 }
											 }
										}
										// wfType follows whatever script type is now set, so the
										// attribute processed last decides it.
										wfType = taskBuilderForm.getScriptType();
										taskBuilderForm.setFormCompLinkName(fieldLinkName);
									} else if (label.equals(AppSyntax.APPWORKFLOW.FUNCTION.getLabel())) {
										// A function attribute only clears the function name to an
										// empty string.
										taskBuilderForm.setFnName("");
									}
								}
							}
						}
					}
					
					break;
				case 20:
					//insert records
				case 21:
					//update records
				case 22:
					//delete records
					CommonTree dataAccessTree = (CommonTree) taskTree.getFirstChildWithType(53);
					CommonTree formAttrTree = (CommonTree) dataAccessTree.getFirstChildWithType(49);
					// All data-access parsing is skipped when there is no type-49 attribute. The
					// form link name is set only when that attribute's label is FORM_LINK_NAME.
					if (formAttrTree != null) {
						HashMap<String, Object> formAttributeEntity = AppSyntax.convertAttributeTree(formAttrTree);
						String label = formAttributeEntity.get("LABEL").toString();
						if (label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
							taskBuilderForm.setFormLinkName(formAttributeEntity.get("LABELCONTENT").toString());
						}

						CommonTree fieldAttrTree = (CommonTree) dataAccessTree.getFirstChildWithType(15);
						// Update and delete need a criteria node, and insert does not. A missing
						// first child of the type-8 node raises invalidCriteria.
						if(taskBuilderForm.getTaskType().intValue() != 20){
							CommonTree criteriaTree = (CommonTree) dataAccessTree.getFirstChildWithType(8).getChild(0);
							if (criteriaTree == null) {
								throw new PopulateException("invalidCriteria", dataAccessTree.getLine());
							}
							taskBuilderForm.setCriteriaTree(criteriaTree);
						}
						// Insert and update collect parallel field and value arrays, where index i
						// of one matches index i of the other. Only type-49 children are read, and
						// values are unquoted while field names stay as written.
						if(taskBuilderForm.getTaskType().intValue() != 22){
							List<String> fields = new ArrayList<String>();
							List<String> values = new ArrayList<String>();
							for (int i = 0; i < fieldAttrTree.getChildCount(); i++) {
								CommonTree eachFieldTree = (CommonTree) fieldAttrTree.getChild(i);
								if (eachFieldTree.getType() == 49) {
									String fieldName = eachFieldTree.getFirstChildWithType(220).getChild(0).getText();
									String fieldValue = removeQuotesAndEscapeChars(eachFieldTree.getFirstChildWithType(221).getChild(0).getText());
									fields.add(fieldName);
									values.add(fieldValue);
								}
							}
							taskBuilderForm.setSetField(fields.toArray(new String[fields.size()]));
							taskBuilderForm.setSetValue(values.toArray(new String[values.size()]));
						}
					}
					break;
				default:
					break;
			}
			return taskBuilderForm;
		}

	/**
	 * Strips one pair of quotes, and only when both ends are quotes: "\"ab\"" gives ab, while a
	 * lone quote or "\"ab" is returned unchanged. A null text throws.
	 */
	public static String trimDoubleQuotes(String text) {
		int textLength = text.length();
		if(textLength < 2) {
			return(text);
		}
		if(text.charAt(0) == '"' && text.charAt(textLength - 1) == '"') {
			return(text.substring(1, textLength - 1));
		}
		return(text);
	}
	
	/**
	 * Parsing the rule syntax tree and build the Rule bean
	 * .
	 * @param ruleTree
	 * @param formBean 
	 * @return RuleBuilderForm
	 */
	public static RuleBuilderForm getRuleBuilderForm(CommonTree ruleTree, FormBean formBean) throws Exception {
		RuleBuilderForm ruleBuilderForm = new RuleBuilderForm();
		String executeon = null;
	
		ruleBuilderForm.setLinkName(removeQuotesAndEscapeChars(ruleTree.getText()));
		ruleBuilderForm.setName(removeQuotesAndEscapeChars((ruleTree.getFirstChildWithType(110).getChild(0).getText())));
	
		if (ruleTree.getFirstChildWithType(544) != null) {
			ruleBuilderForm.setDescription(StringEscapeUtils.unescapeJava(removeQuotes(((CommonTree) ruleTree.getFirstChildWithType(544).getChild(0)).getText())));
		}
		
		if (ruleTree.getFirstChildWithType(341) != null) {
			ruleBuilderForm.setCriteriaTree((CommonTree) ruleTree.getFirstChildWithType(341).getChild(0));
		}
	
		executeon = ruleTree.getFirstChildWithType(342).getChild(0).getText();
		// Anything other than add or update, in any case, maps to "3", so an unknown keyword is
		// not rejected here.
		executeon = (executeon.equalsIgnoreCase("add")) ? "1" : (executeon.equalsIgnoreCase("update")) ? "2" : "3";
		ruleBuilderForm.setExecuteon(executeon);
	
		CommonTree tasksTree = (CommonTree) ruleTree.getFirstChildWithType(200);
		String tasks = "";
		for (int i = 0; i < tasksTree.getChildCount(); i++) {
			// Child texts are joined with commas, so children a, b, c give "a,b,c"; with no
			// children the result is the empty string.
			tasks = (i == 0) ? tasksTree.getChild(i).getText() : tasks + "," + tasksTree.getChild(i).getText();
		}
		ruleBuilderForm.setTasks(tasks);
	
		if (ruleTree.getFirstChildWithType(362) != null) {
			// Status is left at the bean's default when the node is absent; any value other than
			// enable sets it to false.
			ruleBuilderForm.setStatus(((CommonTree) ruleTree.getFirstChildWithType(362).getChild(0)).getText()
					.equalsIgnoreCase("enable") ? true : false);
		}
	
		return ruleBuilderForm;
	}
	
	public static RuleBuilderForm getGroupBuilderForm(CommonTree groupTree, FormBean formBean,AppWorkflowBean appWorkflowInstance) throws Exception {
		
		RuleBuilderForm ruleBuilderForm = new RuleBuilderForm();
		ruleBuilderForm.setLinkName(removeQuotesAndEscapeChars(((CommonTree)groupTree.getChild(0)).getText()));
		// Children of other types are ignored. If several name nodes appear, the last one wins.
		for(Object eachChildObj : groupTree.getChildren()){
			CommonTree eachChildTree = (CommonTree) eachChildObj;
			if(eachChildTree.getType() == 110){
				ruleBuilderForm.setName(removeQuotesAndEscapeChars(eachChildTree.getChild(0).getText()));
			}else if(eachChildTree.getType() ==  53) {
				for(int eachPropTreeindex = 0;eachPropTreeindex <eachChildTree.getChildCount();eachPropTreeindex++) {
					CommonTree eachPropTree = (CommonTree)eachChildTree.getChild(eachPropTreeindex);
					HashMap<String, Object> attribute = AppSyntax.convertAttributeTree(eachPropTree);
					// An attribute without a LABEL entry throws here; only the condition attribute
					// is kept and the others are skipped.
					String contentLabel = (String)attribute.get("LABEL");
					if(contentLabel.equals(AppSyntax.APPWORKFLOW.CONDITION.getLabel())) {
						ruleBuilderForm.setCriteriaTree((CommonTree)attribute.get("LABELCONTENT"));
					}

				}
			}else if(eachChildTree.getType() == 592) {
				for(Object eachActionsObj : eachChildTree.getChildren()) {
					CommonTree eacActionTree = (CommonTree) eachActionsObj;
					// Actions are appended in tree order.
					TaskBuilderForm actionInstance = getTaskBuilderForm(eacActionTree, formBean, appWorkflowInstance);
					ruleBuilderForm.addToActionList(actionInstance);
				}
			}
		}
		return ruleBuilderForm;
	}
	
	/**
	 * Parsing the Approval Syntax tree and build the Approval Builder bean
	 * 
	 * @param approvalTree
	 * @param formBean
	 * @return ApprovalBuilderForm
	 */
	public static ApprovalBuilderForm getApprovalBuilderForm(CommonTree approvalTree, FormBean formBean) {
		ApprovalBuilderForm approvalBuilderForm = new ApprovalBuilderForm();

		approvalBuilderForm.setLinkName(removeQuotesAndEscapeChars(approvalTree.getText()));
		
		approvalBuilderForm.setName(removeQuotesAndEscapeChars(approvalTree.getFirstChildWithType(110).getChild(0).getText()));

		// Only the exact, case-sensitive text "inactive" disables the approval. This status node
		// is required, unlike in the rule form.
		approvalBuilderForm.setApprovalStatus("inactive".equals(removeQuotesAndEscapeChars(approvalTree.getFirstChildWithType(362).getChild(0).getText())) ? Boolean.FALSE : Boolean.TRUE);

		if (approvalTree.getFirstChildWithType(341) != null) {
			approvalBuilderForm.setCriteriaTree((CommonTree) approvalTree.getFirstChildWithType(341).getChild(0));
		}
		
		// Only the presence of this node matters; its content is never read.
		if (approvalTree.getFirstChildWithType(381) != null) {
			approvalBuilderForm.setRecordStatu(Fields.RECORD_STATUS.LOCK_CONST.ADMIN_ONLY.getIntValue());
		} else {
			approvalBuilderForm.setRecordStatu(Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getIntValue());
		}

		if (approvalTree.getFirstChildWithType(383) != null) {
			approvalBuilderForm.setRecall_BName(approvalTree.getFirstChildWithType(383).getChild(0).getText());
		}

		CommonTree approvalStepsTree = (CommonTree) approvalTree.getFirstChildWithType(203);
		List<ApprovalBuilderStep> apStepList = new ArrayList<ApprovalBuilderStep>();
		for (int i = 0; i < approvalStepsTree.getChildCount(); i++) {
			CommonTree approvalStepTree = (CommonTree) approvalStepsTree.getChild(i);
			ApprovalBuilderStep tempStep = new ApprovalBuilderStep(approvalStepTree);
			apStepList.add(tempStep);
		}
		approvalBuilderForm.setApprovalStep(apStepList);
		return approvalBuilderForm;
	}
	
	private PaymentBean validatePaymentConfig(CommonTree paymentTree, FormBean frmBean) throws Exception {
		PaymentBean payBean = new PaymentBean();
		int enableType  = paymentTree.getChild(0).getType();

		boolean isEnable = false;
		// The account check takes priority: on those accounts payment is never enabled, whatever
		// the first child says.
		if(ZohoCreatorUtil.isAccountCreator5() ){
			isEnable = false;
		}else{
			isEnable = (enableType == 617 ? true : false);
		}		
		payBean.setEnable(isEnable);
		payBean.setFormBean(frmBean);

		CommonTree attrTree = (CommonTree) paymentTree.getFirstChildWithType(53);

		// When an attribute type repeats, the later value overwrites the earlier one.
		for (int attrInd = 0; attrInd < attrTree.getChildCount(); attrInd++) {
			CommonTree eachAttr = (CommonTree) attrTree.getChild(attrInd);

			int attrType = eachAttr.getType();
			String attrValue = eachAttr.getChild(0).getText();

			if (attrType == 582) {
				// Only the payment type is lower-cased before lookup; the environment and currency
				// values are passed as written.
				attrValue = attrValue.toLowerCase();
				payBean.setPaymentType(PaymentsUtil.getPaymentType(attrValue));
			}
			else if (attrType == 537) {
				payBean.setPayPalEmailID(removeQuotes(attrValue));
			}
			else if (attrType == 538) {
				payBean.setEnvironement(PaymentsUtil.getEnvironmentInt(attrValue));
			}
			else if (attrType == 497) {
				ZCDBFormField.CurrencyTypes cur = ZCDBFormField.CurrencyTypes.fromScriptValue(attrValue);
				payBean.setCurrency(cur.getIntValue().toString());
			}
			else if (attrType == 540) {
				boolean isPaymentAddr = false;
				// Only "yes", in any case, turns on the shipping address; every other value turns
				// it off.
				if (attrValue.toLowerCase().equals("yes")) {
					isPaymentAddr = true;
				}
				payBean.setNeedShippingAddr(isPaymentAddr);
			}
			else if (attrType == 541) {
				payBean.setLangunage(attrValue);
			}
			else if (attrType == 542) {
				// the recurring value is a count whose child names the period unit
				CommonTree recPeriodTree = (CommonTree) eachAttr.getChild(0);
				int recTime = Integer.valueOf(recPeriodTree.getText());
				// The count and the unit's first letter, upper-cased, make the duration: a count
				// of 3 with unit "months" gives "3-M". A non-numeric count throws
				// NumberFormatException.
				String recPeriod = recPeriodTree.getChild(0).getText().toUpperCase().substring(0, 1);
				String recurring = recTime + "-" + recPeriod;
				payBean.setRecurring(Boolean.TRUE);
				payBean.setRecurringDuration(recurring);
			}
			else if (attrType == 543) {
				payBean.setAmtLabelName(attrValue);
			}
			else if (attrType == 544) {
				payBean.setItemLabelName(attrValue);
			}
			else if (attrType == 545) {
				payBean.setQuantityLabelName(attrValue);
			}
		}
		
		return payBean;
	}

	public ViewTree convertViewTreeIntoObject(CommonTree viewTree, boolean isReport) throws Exception
	{
		if(ZohoCreatorUtil.IS_ONPREMISE)
		{
			ValidateOnpremise(viewTree, TreeType.VIEW);
		}
		ViewTree viewTreeObj = new ViewTree(viewTree);
		
		boolean hasLazyComp = false;
		String viewType = viewTree.getFirstChildWithType(95).getChild(0).getText();

		Boolean isAutoView = viewTree.getFirstChildWithType(523)!=null;

		Integer viewtypeAsInt = ViewConstants.getViewType(viewType);

		String viewLinkName = validateLinkName(removeQuotes(viewTree.getFirstChildWithType(126).getChild(0).getText()));

		Map<String,String> changeSubformPrimaryFieldsMap=new HashMap<String,String>();

		// Views of this type are only recorded as ignored components and produce no ViewTree.
		// Callers get null and must allow for it.
		if (viewtypeAsInt==5)
		{
			((DelugeAppBean) symTable).addToIgnoredComp(viewLinkName, viewType);
			return null;
		}
		// A new view may not reuse an existing component link name. Updates, advanced form
		// templates and reports are exempt from this check.
		if (isUpdate == false && ((DelugeAppBean) symTable).hasComponent(viewLinkName) && !isAdvanceFormTemplate && !isReport)
		{
			throw new PopulateException("reportLinkNameAlreadyExist", viewLinkName, viewTree.getLine());
		}

		ViewBean viewBean;
		if (isUpdate == false)
		{
			viewBean = new ViewBean();
			viewBean.setUpdate(false);
		}
		else
		{
			// On update an existing bean is reused. If none is registered under this name, a fresh
			// bean is built as if creating.
			viewBean = ((DelugeAppBean) symTable).getViewBean(viewLinkName);

			if(viewBean == null)
			{
				viewBean = new ViewBean();
				viewBean.setUpdate(false);
			}
			
			if (ZohoCreatorUtil.isAccountCreator5() && isUpdate && viewBean.isUpdate() && viewBean.getViewID() != null) {
				BeanCreationUtil.loadLayoutInfo(viewBean);
			}
		}
		
		// For reports, an already registered view bean takes precedence over whichever bean was
		// chosen above.
		if(isReport) {
			if(symTable.hasView(viewLinkName)) {
				viewBean = ((DelugeAppBean) symTable).getViewBean(viewLinkName);
			}
		}

		viewBean.setViewLinkName(viewLinkName);
		viewBean.setViewDisplayName(viewLinkName);
		viewBean.setViewType(ViewConstants.getViewType(viewType));

		logger.log(Level.SEVERE, "VALIDATE TREE :: VALIDATION BEGINS FOR VIEW: {0}", viewLinkName);

		// On update, an auto view is accepted only if the stored view is the default view.
		if(isAutoView) {
			if(viewBean.isUpdate()) {
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCView zcView = mmb.getView(viewBean.getViewID());
				if(!zcView.isDefaultView()) {
					throw new ApplicationException("viewNotDefault", viewTree.getLine());
				}
			}
			viewBean.setAutoView(isAutoView);
		}

		CommonTree viewOptions = (CommonTree) viewTree.getFirstChildWithType(684);
		if (viewOptions != null)
		{
			for (int optsInd = 0; optsInd < viewOptions.getChildCount(); optsInd++)
			{
				CommonTree options = (CommonTree) viewOptions.getChild(optsInd);

				if (options.getType() == 401)
				{
					if (options.getChild(0).getType() == 400)
					{
						viewBean.setPageSize(Integer.valueOf(options.getChild(1).getText()));
					}
				}
				else if (options.getType() == 509)
				{
					if (options.getChild(0).getType() == 402)
					{
						// Left alignment is turned off only when this option has more than two
						// children.
						if (options.getChildCount() > 2)
						{
							viewBean.setIsLeftAligned(false);
						}
					}
				}
				else if (options.getType() == 182)
				{

					viewBean.setIcon(removeQuotes(options.getChild(0).getText()));
				}
				else if (options.getType() == 376)
				{
					viewBean.setIsApprovalProcess(true);
				}
				else if (options.getType() == 670)
				{
					viewBean.setRecordLayoutType(removeQuotes(options.getChild(0).getText()));
				}
				else if (options.getType() == 251)
				{
					viewBean.setCustomLayoutTree(options);
				}
				else if (options.getType() == 220)
				{
					if (options.getChild(0).getType() == 696)
					{
						viewBean.setLabelWidth(Integer.parseInt(options.getChild(0).getText()));
					}
					if (options.getChild(1).getText().equalsIgnoreCase(ViewConstants.getWidthUnit(2)))
					{
						viewBean.setLabelWidthSel(2);
					}
					else
					{
						viewBean.setLabelWidthSel(1);
					}
				}
				else if (options.getType() == 333)
				{
					viewBean.setRecordsPerRow(Integer.parseInt(options.getChild(1).getText()));
				}
			}
		}
		

		// BEGIN : Attributes started from here.
		CommonTree viewAttri = (CommonTree) viewTree.getFirstChildWithType(53);
		if (viewAttri != null)
		{
			for (int attrInd = 0; attrInd < viewAttri.getChildCount(); attrInd++)
			{
				CommonTree attribute = (CommonTree) viewAttri.getChild(attrInd);

				if (attribute.getType() == 110)
				{
					viewBean.setViewDisplayName(removeQuotesAndEscapeChars(attribute.getChild(0).getText()));
				}
				if (attribute.getType() == 182)
				{
					viewBean.setIcon(removeQuotes(attribute.getChild(0).getText()));
				}
				if (attribute.getType() == 619)
				{
					// Any value other than a case-insensitive "true" makes the view visible.
					viewBean.setHidden(attribute.getChild(0).getText().equalsIgnoreCase("true")?true:false);
				}
				if (attribute.getType() == 176)
				{
					// Templates are rejected for view types 4 and 6.
					if(viewBean.getViewType()==4 || viewBean.getViewType()==6) {
						throw new PopulateException("templateNotSupported", attribute.getLine());
					}
					viewBean.setTemplateLinkName(removeQuotes(attribute.getChild(0).getText()));
					((DelugeAppBean) symTable).addLazyComponent(viewLinkName);
					hasLazyComp=true;
				}

				if (attribute.getType() == 178)
				{
					// Print templates are read only on Creator 5 accounts. Elsewhere this
					// attribute is passed over without error.
					if (ZohoCreatorUtil.isAccountCreator5()) {
						boolean isSupportedViewTypes = false;
						
						// view types that accept a print template
						switch (viewBean.getViewType()) {
						
						case 1:
						case 2:
						case 3:
						case 9:
						case 15:
						case 16:
						case 20:
							isSupportedViewTypes = true;
							break;
						}
						
						if(isSupportedViewTypes) {
							viewBean.setActivePrintTemplateName(removeQuotes(attribute.getChild(0).getText()));
							((DelugeAppBean) symTable).addLazyComponent(viewLinkName);
							hasLazyComp=true;
						} else {
							throw new PopulateException("templateNotSupported", attribute.getLine());
						}
					}
				}
			}
		}
		// END : Attributes

		CommonTree viewProp = (CommonTree) viewTree.getFirstChildWithType(120);
		

		List<ViewComponentBean> viewCompsList = new ArrayList<ViewComponentBean>();
		HashMap<String, ViewComponentBean> viewCompBeansVsLabelName = new HashMap<String, ViewComponentBean>();
		List<String> viewCompNamesList = new ArrayList<String>();
		List<String> customActionFields = new ArrayList<String>();
		HashMap<String,List<String>> refCompNamesList = new HashMap<String,List<String>>();
		String componentLinkName;
		String completeLinkName=null;
		boolean removeSubForm=false;
		int customActInd=1;
		int columnSeqNo=1;
		for (int propInd = 0; propInd < viewProp.getChildCount(); propInd++)
		{
			CommonTree property = (CommonTree) viewProp.getChild(propInd);

			if (property.getType() == 25)
			{
				String formName = property.getChild(0).getText();

				// An unknown form gets a placeholder bean carrying only its name, and the view is
				// marked lazy.
				if (!symTable.hasForm(formName))
				{
					hasLazyComp = true;
					viewTreeObj.setLazyComp(true);
					viewBean.setFormBean(new DelugeFormBean(formName));
				}
				else
				{
					viewBean.setFormBean((DelugeFormBean) symTable.getNView(formName));
				}
				CommonTree criteriaTree = (CommonTree) property.getFirstChildWithType(8);
				viewBean.setCriteriaTree(criteriaTree);
				if(criteriaTree != null) {
					// A failure in the lazy check is only logged, so a bad criteria tree does not
					// stop the view from being built. The same applies to custom filters and
					// conditional formatting below.
					try
					{
						checkForLazyCompInCriteria(criteriaTree, viewBean);
					}
					catch (Exception e)
					{
						logger.log(Level.INFO, "VIEW BASE CRITERIA LAZY COMP CHECK ERROR:::"+viewBean.getViewLinkName(), e);
					}
				}
			}
			else if(property.getType() == 99) {
				String custActName = property.getChild(0).getText();
				
				// Duplicate custom actions are detected on the raw token text, before quotes are
				// removed.
				if(customActionFields.contains(custActName)) {
					throw new ApplicationException("customActionAlreadyExists", removeQuotesAndEscapeChars(custActName), property.getLine());
				}
				else {
					ViewComponentBean viewComponent = validateCustomAction((CommonTree)property.getChild(0), viewBean);
					// Per-record custom actions share columnSeqNo with ordinary columns. They also
					// share customActInd with the view-level actions handled after the component
					// loop.
					viewComponent.setSeqNo(columnSeqNo++);
					viewComponent.setEnableCustomActEachRec(true);
					viewComponent.setCustomSeqNo(customActInd++);
					viewCompsList.add(viewComponent);
					viewBean.setHasCustomLazyComponent(true);
					customActionFields.add(custActName);
				}
			}
			else if (property.getType() == 115)
			{
				ViewComponentBean viewComponent = new ViewComponentBean();
				viewComponent.setComponentTree(property);

				CommonTree componentNameTree = (CommonTree) property.getChild(0);
				String refCompLinkName = null;
				componentLinkName = removeQuotes(componentNameTree.getText());
				if(componentNameTree.getChildCount() > 0)
				{
					refCompLinkName = componentLinkName;
					// A name node with children becomes a dotted path under the referenced
					// component. For example, node "Customer" with children "Address" and "City"
					// gives refCompLinkName "Customer" and componentLinkName "Address.City".
					for (int i=0; i<componentNameTree.getChildCount();i++ )
					{
						CommonTree child = (CommonTree)componentNameTree.getChild(i);
						if(i==0)
						{
							componentLinkName = child.getText();
						}
						else
						{
							componentLinkName+= "."+child.getText() ;
						}
					}
				}
				viewComponent.setComponentLinkName(componentLinkName);
				viewComponent.setSeqNo(columnSeqNo++);
				viewComponent.setReferenceCompLinkName(refCompLinkName);
				// A Blueprint_Stage column reached through a reference is dropped entirely. Its
				// seqNo has already been consumed, so it is not reused by the next column.
				if(refCompLinkName!=null && componentLinkName.equalsIgnoreCase("Blueprint_Stage")) {
					continue;
				}
				// Plain columns must be unique by link name, and a repeat raises
				// viewCompAlreadyExist. Columns reached through a reference are checked against
				// the per-reference list instead.
				if (refCompLinkName==null && viewCompNamesList.contains(componentLinkName) )
				{
					throw new PopulateException("viewCompAlreadyExist", new String[] { componentLinkName, viewLinkName }, property.getLine());
				}
				else 
				{
					if(refCompLinkName!=null) {
						List<String> refCompList = null;
						if(refCompNamesList.containsKey(refCompLinkName)) {
							refCompList = refCompNamesList.get(refCompLinkName);
						}
						else {
							refCompList = new ArrayList<String>();
						}
						if (refCompList.contains(componentLinkName) )
						{
							throw new PopulateException("viewCompAlreadyExist", new String[] { refCompLinkName+"."+componentLinkName, viewLinkName }, property.getLine());
						}
						if(symTable.hasForm(viewBean.getFormLinkName())) {
							DelugeFormComponentBean formCompBean=(DelugeFormComponentBean)viewBean.getFormBean().getFormComponentBean(refCompLinkName);
							if(AppScriptUtil.isADLMPublish.get().booleanValue()) {
								if(formCompBean == null ) {
									viewBean.setHasLazyComp(true);
									((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
								}
								else {
									FormBean relFormBean = formCompBean.getRefNView();
									if(relFormBean==null) {
										hasLazyComp=true;
										((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
									}else {
										((DelugeFormBean)relFormBean).loadNViewCompDetails();
										if(!relFormBean.hasFormComponent(componentLinkName))
										{
											hasLazyComp = true;
											viewTreeObj.setLazyComp(true);
										}
									}
								}
							}
							if(formCompBean!=null && formCompBean.isLazyComponent()) {
								hasLazyComp=true;
								viewTreeObj.addLazyComponent(viewComponent);
							}
						}
						else {
							hasLazyComp=true;
							viewTreeObj.addLazyComponent(viewComponent);
						}
						refCompList.add(componentLinkName);
					}
					else {
						viewCompNamesList.add(componentLinkName);
					}
				}

				// Once the bean is flagged lazy, this lookup is skipped, so the view is registered
				// only once by this path.
				if(AppScriptUtil.isADLMPublish.get().booleanValue() && !viewBean.hasLazyComp()) {
					if (viewBean.getFormBean().getFormComponentBean(componentLinkName) == null) {
						viewBean.setHasLazyComp(true);
						((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
					}
				}

				CommonTree componentsAttri = (CommonTree) property.getFirstChildWithType(53);

				if (componentsAttri != null && componentsAttri.getChildCount() > 0)
				{
					for (int compAttrInd = 0; compAttrInd < componentsAttri.getChildCount(); compAttrInd++)
					{
						CommonTree compAttr = (CommonTree) componentsAttri.getChild(compAttrInd);
						int compType = compAttr.getType();
						String compText = compAttr.getText();
						String tree = compAttr.toStringTree();
						// A display-name attribute whose child is of type 27 falls through to the
						// merge-field branch further down.
						if (compType == 110 && compAttr.getChild(0).getType() != 27)
						{
							viewComponent.setComponentDisplayName(removeQuotesAndEscapeChars(compAttr.getChild(0).getText()));
						}
						else if (compType == 400)
						{
							for (int i = 0; i < compAttr.getChildCount(); i++)
							{
								int propType = compAttr.getChild(i).getType();
								switch(propType)
								{
									case 626:
									{
										viewComponent.setEnableSum(Boolean.TRUE);
										break;
									}
									case 627:
									{
										viewComponent.setEnableAverage(Boolean.TRUE);
										break;
									}
									case 628:
									{
										viewComponent.setEnableMin(Boolean.TRUE);
										break;
									}
									case 629:
									{
										viewComponent.setEnableMax(Boolean.TRUE);
										break;
									}
								}
							}
						}
						else if(compType == 525)	//column width property
						{
							viewComponent.setColumnWidth(compAttr.getChild(0).getText());
							if(compAttr.getChildCount() > 1) {
								String unitOfWidth = Integer.toString(ViewConstants.getIntValueofColumnWidthUnit(compAttr.getChild(1).getText()));
								viewComponent.setUnitOfWidth(unitOfWidth);
							}
						}
						else if(compType == 524)	//column height property
						{
							viewComponent.setColumnHeight(compAttr.getChild(0).getText());
						}
						else if(compType == 526)	//Selected Decision	
						{
							viewComponent.setSelectedDecision(removeQuotes(compAttr.getChild(0).getText()));
						}
						else if(compType == 527)	//UnSelected Decision	
						{
							viewComponent.setUnSelectedDecision(removeQuotes(compAttr.getChild(0).getText()));
						}
						else if (compType == 617)
						{
							List<CommonTree> values = compAttr.getChildren();
							List<String> fmtNames = new ArrayList<String>();
							for(int i =0; i < values.size(); i++) {
								fmtNames.add(removeQuotes(values.get(i).getText()));
							}
							// Each format name maps to either a location format or a field display
							// format, and a result of -1 rejects the attribute. When several names
							// map to the same setter, the last one wins.
							int val = -1;
							for(String fmtName : fmtNames) {
								if(fmtName.equalsIgnoreCase("Show_As_Text") || fmtName.equalsIgnoreCase("Show_As_Decimal_Coordinates") || fmtName.equalsIgnoreCase("Show_As_DMS_Coordinates"))
								{
									val = ViewConstants.LocationDisplayFormat.getIntValue(fmtName);
									viewComponent.setLocationDisplayFormat(val);
								}
								else
								{
									val = ViewConstants.FieldDisplayFormat.getFieldDispFormatAssignedVal(fmtName);
									viewComponent.setDisplayFormatValue(val);
								}
								if(val == -1)
								{
									throw new ApplicationException("invalidFieldProperty", compAttr.getLine());
								}
							}
						}
						else if (compType == 465)
						{
							String encryptDispText = compAttr.getChild(0).getText();
							String encryptDispFormat = compAttr.getChild(1).getText();
							// "show all" and "hide all" are checked first. After that, "show" with
							// "first" keeps the first N characters and "show" with any other word
							// keeps the last N, where N is read from the child of type 521. "hide"
							// with anything but "all" is rejected.
							if(((encryptDispText.equalsIgnoreCase("show") || encryptDispText.equalsIgnoreCase("hide")) && encryptDispFormat.equalsIgnoreCase("all")))
							{
								int encrColDispType = encryptDispText.equalsIgnoreCase("show")?ViewConstants.EncryptionFormat.SHOWALL.getIntValue():ViewConstants.EncryptionFormat.HIDEALL.getIntValue();
								viewComponent.setEncrColDispType(""+encrColDispType);
							}
							else if(encryptDispText.equalsIgnoreCase("show"))
							{
								if(encryptDispFormat.equalsIgnoreCase("first")) 
								{
									viewComponent.setEncrColDispType(""+ViewConstants.EncryptionFormat.SHOW_FIRSTNCHAR.getIntValue());
								} 
								else 
								{
									viewComponent.setEncrColDispType(""+ViewConstants.EncryptionFormat.SHOW_LASTNCHAR.getIntValue());
								}
								
								Integer hideNChars = Integer.parseInt(compAttr.getFirstChildWithType(521).getChild(0).getText());
								viewComponent.setEncrNVal(hideNChars);
							}
							else
							{
								throw new ApplicationException("invalidFieldProperty", compAttr.getLine());
							}
						}
						else if (compType == 96)
						{
							String refViewLinkName = compAttr.getChild(0).getText();
							viewComponent.setRefViewLinkName(refViewLinkName);
							// A missing referenced view marks the component lazy only when
							// creating, not on update.
							if(!isUpdate && !symTable.hasView(refViewLinkName)) {
								hasLazyComp = true;
								viewTreeObj.addLazyComponent(viewComponent);
							}
						} 
						else if (compType == 391)
						{
							String isLinkEnable = compAttr.getChild(0).getText();
							if(isLinkEnable!=null) {
								// parseBoolean gives false for anything other than a
								// case-insensitive "true".
								viewComponent.setIsLinkEnabled(Boolean.parseBoolean(isLinkEnable));
							}
						}
						else if (compAttr.getChild(0).getType() == 27)
						{
							List<ViewComponentBean> subFormMergeFields = new ArrayList<ViewComponentBean>();
							boolean isBpAsPrimary = false;
							CommonTree fetchField = (CommonTree) compAttr.getChild(0);
							// The loop below visits every child except the last one. For example,
							// 4 children give mergeFieldsCount 2, so children 0, 1 and 2 are read.
							// The result is 0 or less when the attribute holds only a single fetch
							// field.
							int mergeFieldsCount = compAttr.getChildCount()-2;

							// A merge group that starts with Blueprint_Stage or Blueprint is
							// handled in one of two ways. With no further merge fields, the whole
							// component is flagged for removal and is dropped after this attribute
							// loop. Otherwise child 1 becomes the primary field, and its name is
							// recorded so the subform's primary field can be swapped.
							if(fetchField.getChild(0).getChild(0).getText().equalsIgnoreCase("Blueprint_Stage") || fetchField.getChild(0).getChild(0).getText().equalsIgnoreCase("Blueprint")) {
								if(mergeFieldsCount<=0) {
									removeSubForm = true;
									// This continues the attribute loop, not the property loop.
									// The component itself is skipped by the removeSubForm check
									// after the loop.
									continue;
								}
								else {
									fetchField = (CommonTree) compAttr.getChild(1);
									changeSubformPrimaryFieldsMap.put(componentLinkName, fetchField.getChild(0).getChild(0).getText());
									isBpAsPrimary = true;
								}
							}

							CommonTree separatorTree = (CommonTree) compAttr.getFirstChildWithType(216);
							for (int i = 0; i <= mergeFieldsCount; i++)
							{
								fetchField = (CommonTree) compAttr.getChild(i);
								if(fetchField.getChild(0).getChild(0).getText().equalsIgnoreCase("Blueprint_Stage")) {
									continue;
								}
								else {
									ViewComponentBean viewCB = new ViewComponentBean();
									
									String subFormCompLinkName = fetchField.getChild(0).getChild(0).getText();
									String subFormLinkName = fetchField.getChild(0).getText();
									
									FormComponentBean subFormBean = viewBean.getFormBean().getFormComponentBean(subFormLinkName);
									if (subFormBean != null)
									{
										if (((DelugeFormComponentBean)subFormBean).isLazyComponent())
										{
											hasLazyComp = true;
											viewTreeObj.addLazyComponent(viewComponent);
										}
										else {
											FormBean refFormBean = ((RelatedFormComponentBean) subFormBean).getReferenceFormBean();
											DelugeFormComponentBean subFormCompBean = (DelugeFormComponentBean) refFormBean.getFormComponentBean(subFormCompLinkName);
											if((AppScriptUtil.isADLMPublish.get().booleanValue() && !refFormBean.hasFormComponent(subFormCompLinkName)) || (subFormCompBean != null && subFormCompBean.isLazyComponent()))
											{
												hasLazyComp = true;
												viewTreeObj.addLazyComponent(viewComponent);
											}
										}
									}

									// The primary field, or the first field after a leading
									// Blueprint entry, rewrites the parent component's own link
									// and reference names. Every later field becomes its own
									// column bean. Those beans are added to viewCompsList before
									// the parent, which is appended only after this attribute
									// loop, yet they take higher seqNos.
									if(i==0 || isBpAsPrimary) {
										viewComponent.setComponentLinkName(fetchField.getChild(0).getChild(0).getText());
										viewComponent.setReferenceCompLinkName(fetchField.getChild(0).getText());
										isBpAsPrimary = false;
									}
									else {
										viewCB.setComponentLinkName(subFormCompLinkName);
										viewCB.setReferenceCompLinkName(subFormLinkName);
										viewCB.setSeqNo(columnSeqNo++);
										viewCB.setViewBean(viewBean);

										// The separator between merge field i-1 and merge field i
										// sits at index i-1 of the separator tree. Trailing spaces
										// are counted and cut off here, then stored apart from the
										// separator. For example, ",  " gives trailingSpaceCount 2
										// and separator ",". A separator of three spaces gives
										// count 3 and an empty separator, and an empty string
										// gives count 0 because last() returns DONE at once.
										String separator = removeQuotesAndEscapedSpecialCharacter(separatorTree.getChild(i - 1).getText());
										int trailingSpaceCount = 0;
										StringCharacterIterator seperatorItr = new StringCharacterIterator(separator);
										char sep = seperatorItr.last();
										while(sep!= StringCharacterIterator.DONE && sep == ' ') {
											trailingSpaceCount++;
											sep = seperatorItr.previous();
										}
										separator = separator.substring(0, separator.length()-trailingSpaceCount);
										viewCB.setTrailingSpace(trailingSpaceCount);
										viewCB.setSeparator(separator);
										viewCB.setMergeCompDisplayOrder(i);
										completeLinkName = fetchField.getChild(0).getText()+"."+fetchField.getChild(0).getChild(0).getText();
										viewCB.setComponentDisplayName(removeQuotesAndEscapeChars(completeLinkName));
										viewCompBeansVsLabelName.put(completeLinkName, viewCB);
										viewCompsList.add(viewCB);
										subFormMergeFields.add(viewCB);
									}
								}
							}
							viewComponent.setSubFormMergeFields(subFormMergeFields);
							// The parent is stored under the primary field's names here. It is
							// stored again further down under the name first parsed from the
							// property, so it can end up under two keys.
							viewCompBeansVsLabelName.put(viewComponent.getReferenceCompLinkName()+"."+viewComponent.getComponentLinkName(), viewComponent);
						}
						else if(compType == 49) {
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(compAttr);
							String label = attributeEntity.get("LABEL").toString();
							String value = attributeEntity.get("LABELCONTENT").toString();
							if(AppSyntax.VIEW.SHOW_VALUE_ON_CLICK.getLabel().equalsIgnoreCase(label)) {
								// Show-on-click is kept only when an encryption display type other
								// than SHOWALL is already set. The encryption attribute must
								// therefore come earlier in the same attribute list, or this
								// setting is ignored.
								if(viewComponent.getEncrColDispType()!=null && !viewComponent.getEncrColDispType().equals(""+ViewConstants.EncryptionFormat.SHOWALL.getIntValue()))
								{
									if(value.equalsIgnoreCase("enable")) {
										viewComponent.setShowEncrValueOnClick(1);
									}
									else {
										viewComponent.setShowEncrValueOnClick(0);
									}
								}
							}
							else {
								viewComponent.addToViewCompPropertyMap(label, value);
							}
						}
					}
				}

				// Clearing the flag here keeps the next property from being skipped.
				if(removeSubForm) {
					removeSubForm = false;
					continue;
				}

				completeLinkName = componentLinkName;
				if(refCompLinkName!=null) {
					completeLinkName = refCompLinkName+"."+completeLinkName;
				}

				viewComponent.setCompleteLinkName(completeLinkName);
				viewCompBeansVsLabelName.put(completeLinkName, viewComponent);
				viewComponent.setViewBean(viewBean);
				viewCompsList.add(viewComponent);
			}

			// This runs after every property once any lazy part has been seen. Any lazy flag
			// raised above therefore registers the view's link name with the app bean.
			if(hasLazyComp) {
				((DelugeAppBean) symTable).addLazyComponent(viewLinkName);
			}
		}

		// BEGIN : Filter

		CommonTree filterTree = (CommonTree) viewTree.getFirstChildWithType(665);
		if (filterTree != null)
		{
			LinkedList<String> filterComps = new LinkedList<String>();
			LinkedHashMap<String,CommonTree> customFilters = new LinkedHashMap<String,CommonTree>();
			
			for (int filterInd = 0; filterInd < filterTree.getChildCount(); filterInd++)
			{
				CommonTree filterCompTree = (CommonTree) filterTree.getChild(filterInd);
				if(filterCompTree.getType() == 97) {
					String filterName = removeQuotesAndEscapeChars(filterCompTree.getChild(0).getText());
					// Custom filter names must be unique once unquoted. The LinkedHashMap keeps
					// them in source order.
					if(customFilters.containsKey(filterName)) {
						throw new PopulateException("customFilterExist", filterCompTree.getLine());
					}
					customFilters.put(filterName, (CommonTree)filterCompTree.getChild(1));
					
					if((CommonTree)filterCompTree.getChild(1)!=null) {
						try
						{
							checkForLazyCompInCriteria((CommonTree) filterCompTree.getChild(1), viewBean);
						}
						catch (Exception e)
						{
							logger.log(Level.INFO, "CUSTOM FILTER CRITERIA LAZY COMP CHECK ERROR:::"+viewBean.getViewLinkName(), e);
						}
					}
				}
				else {
					filterComps.add(filterCompTree.getText());
				}
			}
			// Empty collections are not set, so a reused bean keeps its earlier filters.
			if(!filterComps.isEmpty()) {
				viewBean.setFilterComps(filterComps);
			}
			if(!customFilters.isEmpty())
			{
				viewBean.setCustomFilters(customFilters);
			}
		}
		// END : Filter
		CommonTree sortByTree = (CommonTree) viewTree.getFirstChildWithType(132);
		if (sortByTree != null)
		{
			// Sort and group clauses resolve columns through viewCompBeansVsLabelName, so they
			// must run after the component loop has filled it.
			traverseSortOrGroupClause(sortByTree, viewBean, viewCompBeansVsLabelName, true);

		}
		CommonTree groupByTree = (CommonTree) viewTree.getFirstChildWithType(129);
		if (groupByTree != null)
		{
			traverseSortOrGroupClause(groupByTree, viewBean, viewCompBeansVsLabelName, false);

		}

		CommonTree permissionTree = (CommonTree) viewTree.getFirstChildWithType(116);
		if (permissionTree != null)
		{
			validatePermissions(permissionTree, viewBean);
		}
		CommonTree customActionsTree = (CommonTree) viewTree.getFirstChildWithType(98);
		if (customActionsTree != null)
		{
			for (int ind = 0; ind < customActionsTree.getChildCount(); ind++)
			{
				ViewComponentBean viewCompBean = validateCustomAction((CommonTree) customActionsTree.getChild(ind), viewBean);
				// View-level custom actions carry on the customSeqNo count from the per-record
				// actions but get no column seqNo.
				viewCompBean.setCustomSeqNo(customActInd++);
				viewCompsList.add(viewCompBean);
			}
			// This flag is set whenever the block is present, even if it has no children.
			viewBean.setHasCustomLazyComponent(true);
		}

		//Conditional Formatting
		CommonTree conditionFormatTree = (CommonTree) viewTree.getFirstChildWithType(209);
		if (conditionFormatTree != null) {
			LinkedHashMap<String,CommonTree> conditionFormatMap = new LinkedHashMap<String,CommonTree>();
			for(int ind=0; ind < conditionFormatTree.getChildCount(); ind++) {
				CommonTree conditionFormatAttrTree = (CommonTree) conditionFormatTree.getChild(ind);
				// Entries are keyed "0", "1" and so on in tree order, and the LinkedHashMap keeps
				// that order.
				conditionFormatMap.put(""+ind, conditionFormatAttrTree);
				if (conditionFormatAttrTree != null) {
					CommonTree criteriaTree = (CommonTree)conditionFormatAttrTree.getFirstChildWithType(341);
					if (criteriaTree != null) {
						try
						{
							checkForLazyCompInCriteria(criteriaTree, viewBean);
						}
						catch (Exception e)
						{
							logger.log(Level.INFO, "CONDITIONAL FORMATTING CRITERIA LAZY COMP CHECK ERROR:::"+viewBean.getViewLinkName(), e);
						}
					}
				}
			}
			viewBean.setConditionalFormatting(conditionFormatMap);
		}

		CommonTree relatedGroupTree = (CommonTree) viewTree.getFirstChildWithType(367);
		if (relatedGroupTree != null)
		{
			LinkedHashMap<String, CommonTree> relatedGroupsMap = new LinkedHashMap<String, CommonTree>();
			for (int ind = 0; ind < relatedGroupTree.getChildCount(); ind++)
			{
				CommonTree relatedGroupAttrTree = (CommonTree) relatedGroupTree.getChild(ind);
				relatedGroupsMap.put("" + ind, relatedGroupAttrTree);
			}
			viewBean.setRelatedGroups(relatedGroupsMap);
		}
      
        if(viewBean.getViewType()==2 || viewBean.getViewType()==15) {
        	CommonTree calendarOptions = (CommonTree) viewTree.getFirstChildWithType(121);
        	
			// Calendar views expect the options subtree to be present.
			for(int calOptInd = 0; calOptInd < calendarOptions.getChildCount(); calOptInd++) {
				CommonTree calOptTree = (CommonTree) calendarOptions.getChild(calOptInd);
				String fieldVal = removeQuotes(calOptTree.getChild(0).getText());
				if(calOptTree.getType() == 400) {
					viewBean.setCalendayDispField(fieldVal);
				}
				else if(calOptTree.getType() == 157) {
					viewBean.setCalendarDispType(ViewConstants.getCalendarDisplayType(fieldVal));
				}
				else if(calOptTree.getType() == 156) {
					viewBean.setStartDateField(fieldVal);
				}
				else if(calOptTree.getType() == 101) {
					viewBean.setEndDateField(fieldVal);
				}
				else if(calOptTree.getType() == 255) {
					String allowedViews = "";
					for(int i = 0; i < calOptTree.getChildCount(); i++){
						String calViewType = calOptTree.getChild(i).getText();
						// Allowed calendar views are joined with commas. For example, children
						// "day" and "week" give "day,week".
						allowedViews = (i == 0 ? calViewType : allowedViews + "," + calViewType);
					}
					viewBean.setAllowedViews(allowedViews);
				}
				else if(calOptTree.getType() == 104) {
					viewBean.setWeekly(fieldVal);
				}
				else if(calOptTree.getType() == 509) {
					if (calOptTree.getChild(0).getType() == 402){
						// Only the exact lowercase "left" keeps left alignment.
						if(!"left".equals(calOptTree.getChild(1).getText())) {
							viewBean.setIsLeftAligned(false);
						}
					}
				}
				else if(calOptTree.getType() == 182) {
					viewBean.setIcon(fieldVal);
				} 
				else if(calOptTree.getType() == 264 ) {
					calOptTree = (CommonTree) calOptTree.getFirstChildWithType(53);
					// A single child means one fixed default value, stored with type "2".
					// Otherwise day, month and year values are read separately and the type is
					// "1".
					String defaultDateValueType = ( calOptTree.getChildCount() == 1 ? "2" : "1");
					viewBean.setDefaultDayType(defaultDateValueType);
					viewBean.setDefaultMonthType(defaultDateValueType);
					viewBean.setDefaultYearType(defaultDateValueType);
					if( calOptTree.getChildCount() == 1) {
						HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree)calOptTree.getChild(0));
						String label = attributeEntity.get("LABEL").toString();
						String value = removeQuotes(attributeEntity.get("LABELCONTENT").toString());						
						viewBean.setDefalutDateValue( value );
					}
					else {
						for(Object eachValTree : calOptTree.getChildren() ) {
							HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree)eachValTree);
							String label = attributeEntity.get("LABEL").toString();
							String valueStr = attributeEntity.get("LABELCONTENT").toString();
							int value = LiveViewConstants.DEFAULT_DATE.getDefaultDateValFromStr(valueStr);
							if( AppSyntax.VIEW.DAY.getLabel().equals(label)) {
								viewBean.setDefaultDayValue(value);
							}
							else if( AppSyntax.VIEW.MONTH.getLabel().equals(label) ) {
								viewBean.setDefaultMonthValue(value);
							}
							else if( AppSyntax.VIEW.YEAR.getLabel().equals(label)) {
								viewBean.setDefaultYearValue(value);
							}
						}
					}
				}
			}
        }
        else if(viewBean.getViewType()==16) {
			CommonTree kanbanViewCompPropTree = (CommonTree) viewTree.getFirstChildWithType(121);
			
			for(int calOptInd = 0; calOptInd < kanbanViewCompPropTree.getChildCount(); calOptInd++) {
				CommonTree kanbanOptTree = (CommonTree) kanbanViewCompPropTree.getChild(calOptInd);
				if(kanbanOptTree.getType() == 49) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(kanbanOptTree);
					String label = attributeEntity.get("LABEL").toString();
					String value = attributeEntity.get("LABELCONTENT").toString();
					if(label.equals(AppSyntax.VIEW.SHOW_EMPTY_CATEGORY.getLabel())){
						viewBean.setIsShowEmptyCategory(true);
						viewBean.setKanbanEmptyCategoryName(removeQuotesAndEscapeChars(value));
					}
					else if(label.equals(AppSyntax.VIEW.SHOW_OTHER_CATEGORY.getLabel())){
						viewBean.setIsShowOtherCategory(true);
						viewBean.setKanbanOtherCategoryName(removeQuotesAndEscapeChars(value));
					}
					else if(label.equals(AppSyntax.VIEW.CATEGORY_FILTER_TYPE.getLabel())){
						// Unrecognised filter types and sort orders leave the earlier setting
						// unchanged.
						if ("lookupcriteria".equalsIgnoreCase(value)) {
							viewBean.setKanbanGrpFilterType(1);
						}
						else if ("customcriteria".equalsIgnoreCase(value)) {
							viewBean.setKanbanGrpFilterType(2);
						}
						else if ("manual".equalsIgnoreCase(value)) {
							viewBean.setKanbanGrpFilterType(3);
						}
					}
					else if(label.equals(AppSyntax.VIEW.CATEGORY_FILTER_CRITERIA.getLabel())){
						viewBean.setKanbanFilterCriteriaStr(value);
					}
					else if(label.equals(AppSyntax.VIEW.CATEGORY_SORTING_ORDER.getLabel())){
						if ("ascending".equalsIgnoreCase(value)) {
							viewBean.setKanbanGrpFieldSortOrder(1);
						}
						else if ("descending".equalsIgnoreCase(value)) {
							viewBean.setKanbanGrpFieldSortOrder(2);
						}
						else if ("custom".equalsIgnoreCase(value)) {
							viewBean.setKanbanGrpFieldSortOrder(3);
						}
					}
					// This is a separate check, not part of the else-if chain above.
					if(label.equals(AppSyntax.VIEW.SHOW_RECORD_COUNT.getLabel())){
						viewBean.setIsKanbanShowCountEnabled("enable".equalsIgnoreCase(value));
					}
				}
				else if(kanbanOptTree.getType() == 182) {
					String fieldVal = removeQuotes(kanbanOptTree.getChild(0).getText());
					viewBean.setIcon(fieldVal);
				}
				else {
					String fieldVal = removeQuotes(kanbanOptTree.getChild(0).getText());
					if (kanbanOptTree.getType() == 400) {
						viewBean.setKanbanGroupFieldLinkName(fieldVal);
					}
				}
			}
        }
        else if(viewBean.getViewType()==20)
		{
			CommonTree mapViewCompPropTree = (CommonTree) viewTree.getFirstChildWithType(121);
			
			for(int calOptInd = 0; calOptInd < mapViewCompPropTree.getChildCount(); calOptInd++) {
				CommonTree mapOptTree = (CommonTree) mapViewCompPropTree.getChild(calOptInd);
				if(mapOptTree.getType() == 269) {
					viewBean.setLocationType(2);
					CommonTree locationTree = (CommonTree)mapOptTree.getFirstChildWithType(53);
					for(int latlongIndex = 0; latlongIndex < locationTree.getChildCount(); latlongIndex++)
					{
						CommonTree latLongtree = (CommonTree) locationTree.getChild(latlongIndex);
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(latLongtree);
						String label = attributeEntity.get("LABEL").toString();
						String value = removeQuotes(attributeEntity.get("LABELCONTENT").toString());
						int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
						int lineNum = (int) attributeEntity.get("LINE_NUM");

						// latitude and longitude only accept decimal values
						if(contentLexerType != 697)
						{
							throw new ApplicationException("notSupportedValueForProp", new String[]{label, (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.DECIMAL.getTypeAsString()), viewBean.getViewLinkName()}, lineNum);
						}

						if(label.equals(AppSyntax.VIEW.LONGITUDE.getLabel())){
							viewBean.setLongitude(value);
						}
						else if(label.equals(AppSyntax.VIEW.LATITUDE.getLabel())) {
							viewBean.setLatitude(value);
						}
					}
				}
				else if(mapOptTree.getType() == 49) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(mapOptTree);
					String label = attributeEntity.get("LABEL").toString();
					CommonTree valueTree = (CommonTree)mapOptTree.getChild(1);
					if(label.equals(AppSyntax.VIEW.RADIUS.getLabel())) {
						String distance = valueTree.getChild(0).getText();
						viewBean.setRadius(Integer.parseInt(distance));
						// getChild returns null when there is no second child, and in that case
						// the unit defaults to 2. An explicit unit maps "kms" to 2 and anything
						// else to 1.
						if(valueTree.getChild(1)!=null) {
							String unit = valueTree.getChild(1).getText();
							viewBean.setUnits((unit.equalsIgnoreCase("kms"))?2:1);
						}
						else {
							viewBean.setUnits(2);
						}
					}
				}
				else if(mapOptTree.getType() == 182) {
					String fieldVal = removeQuotes(mapOptTree.getChild(0).getText());
					viewBean.setIcon(fieldVal);
				}
				else {
					String fieldVal = removeQuotes(mapOptTree.getChild(0).getText());
					if(mapOptTree.getType() == 400) {
						viewBean.setMappingFieldLinkName(fieldVal);
						DelugeFormComponentBean formCompBean = (DelugeFormComponentBean)viewBean.getFormBean().getFormComponentBean(fieldVal);
						// A mapping field that is unknown or lazy makes the whole view lazy.
						if(formCompBean==null || formCompBean.isLazyComponent()) {
							viewBean.setHasLazyComp(true);
							((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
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


		HashMap<String, ViewBlock> layoutInfo = new HashMap<String, ViewBlock>();

		CommonTree quickViewConfigTree = (CommonTree) viewTree.getFirstChildWithType(449);
		CommonTree detailedViewConfigTree = (CommonTree) viewTree.getFirstChildWithType(450);

		// The quick and detailed configurations both target layout 1, and only the detailed one is
		// built with the detail flag set.
		if (quickViewConfigTree != null)
		{
			viewBean.setC5BasedReport(true);
			viewBean.setViewCompsList(viewCompsList);
			ViewBlock quickViewConfigObject = convertViewConfigTreeIntoObject(quickViewConfigTree, ViewConstants.getViewType(viewType), 1, false, viewBean);
			layoutInfo.put("quick_view", quickViewConfigObject);
		}

		if (detailedViewConfigTree != null)
		{
			viewBean.setC5BasedReport(true);
			ViewBlock detailedViewConfigObject = convertViewConfigTreeIntoObject(detailedViewConfigTree, ViewConstants.getViewType(viewType), 1, true, viewBean);
			layoutInfo.put("detail_view", detailedViewConfigObject);
		}

		// Layout 1 is stored even when neither configuration exists, leaving an empty map.
		viewBean.addToLayoutInfo(1, layoutInfo);

		viewBean.setAppBean((DelugeAppBean) symTable);
		viewTreeObj.setClientObject(viewBean);
		((DelugeAppBean) symTable).addViewBean(viewBean);
		// This only ever raises the flag. A lazy flag set earlier on the bean is never cleared
		// here.
		if(hasLazyComp) {
			viewBean.setHasLazyComp(hasLazyComp);
		}
		viewBean.setViewTree(viewTreeObj);
		return viewTreeObj;
	}

    public void parseReportAttributeProperty(ReportBean reportBean, CommonTree attribute, int deviceType) {
        HashMap<String, Object> property = AppSyntax.convertAttributeTree(attribute);
        String label = (String) property.get("LABEL");
        String labelValue = removeQuotes(property.get("LABELCONTENT").toString().trim());
        if (label.equals(AppSyntax.VIEW.PIVOT_LEGEND.getLabel())) {
            // Unknown legend positions are ignored.
            if (LayoutConstants.LEGEND_POSITION_LIST.contains(labelValue)) {
                reportBean.addToChartLegendPositionMap(deviceType, labelValue);
            }
        } else if (label.equals(AppSyntax.VIEW.PIVOT_LAYOUT.getLabel())) {
            try {
                Integer tableLayoutType = Integer.valueOf(labelValue);
                // Layout types outside 1 to 7 inclusive are dropped without notice, so 8 or 0
                // leaves the map unchanged.
                if (tableLayoutType.intValue() >= 1 && tableLayoutType.intValue() <= 7) {
                    reportBean.addToTableLayoutTypeMap(deviceType, tableLayoutType);
                }
            } catch (NumberFormatException e) {
                logger.log(Level.INFO, "Invalid number format ::", e);
            }
        } else if (label.equals(AppSyntax.VIEW.TYPE.getLabel())) {
            // Unlike the other properties, the type is matched case-insensitively.
            if (labelValue.equalsIgnoreCase("PIVOTCHART") || labelValue.equalsIgnoreCase("PIVOTTABLE")) {
                reportBean.setReportType(ViewConstants.getReportType(labelValue));
            } else {
                // This is the only property that rejects bad input, reporting the attribute's
                // source line.
                throw new ApplicationException("invalidReportType", attribute.getLine());
            }
        } else if (label.equals(AppSyntax.VIEW.RECORDS_DISPLAYED.getLabel())) {
            if (labelValue.equals("logged_in_user_records")) {
                reportBean.setLoginUserCheck(true);
            }
        } else if (label.equals(AppSyntax.VIEW.ALLOW_EXPORT.getLabel())) {
            // Only an exact lowercase "true" sets the flag; any other value leaves it unchanged
            // and never clears it.
            if (labelValue.equals("true")) {
                reportBean.setExportOption(true);
            }
        } else if (label.equals(AppSyntax.VIEW.ALLOW_VIEW_UNDERLYING_DATA.getLabel())) {
            if (labelValue.equals("true")) {
                reportBean.setViewUnderlyingdata(true);
            }
        } else if (label.equals(AppSyntax.VIEW.SHOW_ZIA_INSIGHTS.getLabel())) {
            // Both an exact lowercase "true" and the plan feature are required.
            if (labelValue.equals("true") && ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ZIA_INSIGHT)) {
                reportBean.setShowZiaInsights(true);
            }
        } else if (label.equals(AppSyntax.VIEW.ZRREPORTID.getLabel())) {
            reportBean.setZrReportId(labelValue);
        } else if (label.equals(AppSyntax.VIEW.ZRREPORTNAME.getLabel())) {
            reportBean.setZrReportName(labelValue);
        }
    }

    /**
     * Builds the layout of one device type for either the detail or the quick view. Layout
     * children are read first, then header and record menus, then gestures. Menus and gestures
     * attach actions to the first data block built by the layout part.
     */
    public ViewBlock convertViewConfigTreeIntoObject(CommonTree viewConfigTree, int viewType, Integer deviceType, boolean isDetailedView, ViewBean viewBean) throws Exception{
		int templateType = ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(deviceType,isDetailedView);
		ViewBlock viewBlock;
		// An existing block is reused only when both update flags are true. It is looked up by
		// device type and by "detail_view" or "quick_view". Its actions are cleared so they are
		// rebuilt from the tree rather than merged. A reused block keeps its own template type.
		if(isUpdate && viewBean.isUpdate()) {
			viewBlock = isDetailedView ? ((HashMap<String, ViewBlock>) viewBean.getLayoutInfo().get(deviceType)).get("detail_view") : ((HashMap<String, ViewBlock>) viewBean.getLayoutInfo().get(deviceType)).get("quick_view");
			viewBlock.setActions(new HashMap<>());
		} else {
			viewBlock = new ViewBlock();
			viewBlock.setTemplateType(templateType);
		}
		DelugeFormBean formBean = (DelugeFormBean) viewBean.getFormBean();
		try{
			viewBlock.setViewType(viewType);
			CommonTree layoutTree =(CommonTree) viewConfigTree.getFirstChildWithType(670);
			if(layoutTree != null) {
				boolean hasDataBlocks = false;
				List<DataBlock> dataBlocks = new ArrayList<DataBlock>();
				Hashtable<String, DataBlock> oldDataBlocksMap = null;
				Integer recordsPerRow = null;
				Integer recordWidth = null;
				List<String> dataBlocksPresent = new ArrayList<String>();
				List<String> relatedFields = new ArrayList<String>();

				if(isUpdate && viewBean.isUpdate()) {
					oldDataBlocksMap = viewBlock.getIdentBasedDataBlockMap();
				}

				// Children are handled in source order, and several checks depend on it.
				// SELECTED_LAYOUT only finds layouts registered by an earlier custom-layout child
				// and needs TYPE set to 0 before it. Records per row for layout type 0 writes into
				// the block that SELECTED_LAYOUT created. A data block copies records per row and
				// width only if they were read before it.
				for(int i=0;i<layoutTree.getChildCount();i++){
					CommonTree childTree = (CommonTree)layoutTree.getChild(i);
					if(childTree.getType()==430)
					{
						if(isDetailedView) {
							throw new ApplicationException("customLayoutDVNotSupported", childTree.getLine());
						}

						// custom layouts of the quick view
						CommonTree customLayoutTree = (CommonTree)childTree;
						if(customLayoutTree != null && customLayoutTree.getChildCount()>0){
							Map<String,Map<String,Object>> qvCustomLayoutMap = new LinkedHashMap<String,Map<String,Object>>();
							for(int eachTemplate=0;eachTemplate<customLayoutTree.getChildCount();eachTemplate++)
							{
								CommonTree eachTemplateTree = (CommonTree)customLayoutTree.getChild(eachTemplate);
								if(eachTemplateTree!= null && eachTemplateTree.getChildCount()>0){
									CommonTree templatePropsTree = (CommonTree)eachTemplateTree.getChild(0);
									if(templatePropsTree != null && templatePropsTree.getChildCount()>0)
									{
										String displayName = "";
										String content = "";
										Map<String,Object> zmlContentMap = new HashMap<String,Object>();
										for(int eachProp=0;eachProp<templatePropsTree.getChildCount();eachProp++)
										{
											CommonTree eachAttribute =(CommonTree)templatePropsTree.getChild(eachProp);
											HashMap<String,Object> property = AppSyntax.convertAttributeTree(eachAttribute);
											String label = (String) property.get("LABEL");
											String value = (String) removeQuotes(property.get("LABELCONTENT").toString().trim());
											if(label.equalsIgnoreCase(AppSyntax.VIEW.DISPLAY_NAME.getLabel()))
											{
												// Only layouts already completed in this block are
												// checked. The current layout's name is not in the
												// map until its properties are all read.
												if(qvCustomLayoutMap.containsKey(value)){
													throw new ApplicationException("duplicateLayoutName", (int) property.get("LINE_NUM"));
												}
												displayName = value;
											}
											if(label.equalsIgnoreCase(AppSyntax.VIEW.CONTENT.getLabel()))
											{
												// The regex matches a literal backslash followed by
												// "n" and strips both characters before validation,
												// so the literal text a\nb becomes "ab".
												value = value.replaceAll("\\\\n", ""); // removing all escaped \n sequences
												content = value;
												JSONObject validationJson = PagesIntegUtil.validateZML(content,true);
												boolean isContentValid = validationJson.getBoolean("isValid");
												if(!isContentValid)
												{
													// The display name shown is whatever was read before
													// the content property; if content comes first, it
													// is empty.
													throw new ApplicationException("invalidZml", new String[]{displayName,validationJson.getString("msg")},templatePropsTree.getLine());
												}
												zmlContentMap.put("content", content);
												zmlContentMap.put("contentLineNum", (Integer) property.get("LINE_NUM"));
											}
										}
										if(displayName.isEmpty() || content.isEmpty())
										{
											if(displayName.isEmpty()) {
												throw new ApplicationException("missingCustomLayoutDisplayName", templatePropsTree.getLine());
											} else if(content.isEmpty()) {
												throw new ApplicationException("missingCustomLayoutContent", templatePropsTree.getLine());
											}
										} else {
											qvCustomLayoutMap.put(displayName,zmlContentMap);
										}
									}
								}
							}
							if(!LayoutConstants.isDetailView(templateType)) {
								viewBean.addQVCustomLayouts(qvCustomLayoutMap);
							}
						}
					}
					if(childTree.getType()==53) {
						CommonTree layoutPropsTree = (CommonTree)childTree;
						if(layoutPropsTree != null && layoutPropsTree.getChildCount()>0)
						{
							for(int eachChildindex=0;eachChildindex<layoutPropsTree.getChildCount();eachChildindex++)
							{
								CommonTree eachAttribute =(CommonTree)layoutPropsTree.getChild(eachChildindex);
								HashMap<String,Object> property = AppSyntax.convertAttributeTree(eachAttribute);

								String label = (String) property.get("LABEL");
								String value = (String) removeQuotes(property.get("LABELCONTENT").toString().trim());
								CommonTree valueObj = (CommonTree) property.get("LABELCONTENT");
								int contentType = (int) property.get("CONTENTLEXERTYPE");
								int LineNum = (int) property.get("LINE_NUM");
								// The sentinel -999 is never stored, because setLayoutType runs
								// only in the TYPE branch, which either assigns a real value or
								// throws.
								int layoutType = -999;
								if(label.equalsIgnoreCase(AppSyntax.VIEW.TYPE.getLabel()))
								{
									if(valueObj.getType() == 171)
									{
										// For value tree type 171, the numeric second child is
										// negated, so child text "2" gives layout type -2. Layout
										// type 0 marks a custom quick-view layout throughout this
										// method.
										layoutType = -1*Integer.valueOf(valueObj.getChild(1).getText());
									}
									else if(contentType == 696 )
									{
										layoutType = Integer.valueOf(value);
									}
									else if (valueObj.getType() == 611) // custom layout for quick view
									{
										layoutType = 0;
									}
									else
									{
										throw new ApplicationException("notSupportedLayoutType", new String[]{viewBean.getViewLinkName()},LineNum);
									}
									viewBlock.setLayoutType(layoutType);
								}

								/*
								 * To understand custom layout flow here
								 * 1.check if selected layout is a valid custom layout based on existing custom layouts map
								 * 2.get the content of selected custom layout to get the used fields and create datablockfields and then datablock
								 *
								 */
								if(label.equalsIgnoreCase(AppSyntax.VIEW.SELECTED_LAYOUT.getLabel()))
								{
									// Both conditions must hold: TYPE already set to 0 and the
									// name registered earlier. The else branch reports whichever
									// of them failed.
									if(viewBlock.getLayoutType()==0 && viewBean.getQVCustomLayouts().containsKey(value)) {
										viewBlock.setCustomLayoutTemplateName(value);
										// A custom layout always maps to the single block
										// "datablock1". On update the old block keeps its display
										// and template type, and its actions are cleared.
										String dataBlockName = "datablock1";
										DataBlock dataBlock;
										if(isUpdate && viewBean.isUpdate() && oldDataBlocksMap != null && oldDataBlocksMap.containsKey(dataBlockName)) {
											dataBlock = oldDataBlocksMap.get(dataBlockName);
											dataBlock.setActions(new HashMap<>());
										} else {
											dataBlock = new DataBlock();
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
										Map<String,Object> customLayoutMap = (Map<String,Object>) viewBean.getQVCustomLayouts().get(value); 
										String layoutZml = (String)customLayoutMap.get("content");
										JSONArray usedFields = PagesIntegUtil.getUsedFieldsFromDS(layoutZml);
										List<DataBlockField> dataBlockFields = new ArrayList<>();
										for(int k=0;k<usedFields.length();k++) { // loop through used fields from zml and configure datablockfields
											String fieldCompleteLinkName = usedFields.getString(k);
											// Fields are checked only when the label map exists;
											// with a null map every used field is accepted.
											if ( (viewBean.getViewCompByLabelMap() != null && !viewBean.getViewCompByLabelMap().containsKey(fieldCompleteLinkName))){
												throw new ApplicationException("missingFieldDefCustomLayout", new String[]{fieldCompleteLinkName,value}, (int) property.get("LINE_NUM"));
											} else {
												DataBlockField dataBlockField = new DataBlockField();
												dataBlockField.setDelugeName(fieldCompleteLinkName);
												// A dotted name like "Lookup.Name" gives mapping
												// component "Lookup" and name "Name"; segments
												// beyond the second are ignored. Identifiers run
												// "datablock1.1", "datablock1.2" and so on in ZML
												// order.
												if(fieldCompleteLinkName.indexOf(".") != -1) {
													String[] linkNames = fieldCompleteLinkName.split("\\.");
													dataBlockField.setMappingCompLinkName(linkNames[0]);
													dataBlockField.setDelugeName(linkNames[1]);
												}
												dataBlockField.setIdentifier("datablock1." + (k+1));
												dataBlockFields.add(dataBlockField);
											}
										}
										dataBlock.setFields(dataBlockFields); // setting the datablockfields to datablock
										dataBlocks.add(dataBlock);
									}
									else
									{
										if(viewBlock.getLayoutType() != 0)
										{
											throw new ApplicationException("noCustomLayoutSupport", LineNum);
										}
										if(!viewBean.getQVCustomLayouts().containsKey(value))
										{
											throw new ApplicationException("invalidLayoutName", viewBean.getViewLinkName(), LineNum);
										}
									}
								}

								// Read only for quick views of view type 9 or 3, where "custom"
								// stands for -1. Type 3 accepts 1 to 5 and stores the value on the
								// view bean. Type 9 accepts -1 to 4, with 0 allowed.
								if(label.equalsIgnoreCase(AppSyntax.VIEW.RECORDS_PER_ROW.getLabel()) && !isDetailedView && (viewBean.getViewType() == 9 || viewBean.getViewType()==3))
								{
									recordsPerRow = (value.equals("custom")) ? -1 : Integer.parseInt(value);
									if(viewBean.getViewType() == 3) {
										if(recordsPerRow>5 || recordsPerRow<=0){
											throw new ApplicationException("recordsPerRowExceedsLimit", new String[]{"1","5"}, LineNum);
										} else {
											viewBean.setRecordsPerRow(recordsPerRow);
										}
									}
									else if(recordsPerRow>=5 || recordsPerRow<-1){
										throw new ApplicationException("recordsPerRowExceedsLimit", new String[]{"0","4"}, LineNum);
									}
									if(viewBlock.getLayoutType() == 0) {
										dataBlocks.get(0).setRecordsPerRow(recordsPerRow);
									}
								}
								if(label.equalsIgnoreCase(AppSyntax.VIEW.RECORD_WIDTH.getLabel()) && !isDetailedView && viewBean.getViewType() == 9 )
								{
									// Width counts only when records per row was "custom" and read
									// earlier; accepted range is 0 to 999.
									if(recordsPerRow != null && recordsPerRow == -1) {
										recordWidth = Integer.parseInt(value);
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
					if(childTree.getType()==194)
					{
						// The check uses the layout type read so far, so a TYPE of 0 given after a
						// data block does not reject it.
						if(viewBlock.getLayoutType()==0)
						{
							throw new ApplicationException("datablockNotSupported", childTree.getLine());
						}
						DataBlock dataBlock = new DataBlock();
						ViewBean relatedViewBean = null;
						CommonTree layoutDataBlockTree = (CommonTree)childTree;
						if(layoutDataBlockTree != null)
						{
							String blockName =((CommonTree) layoutDataBlockTree.getFirstChildWithType(126)).getChild(0).getText();
							if(dataBlocksPresent.contains(blockName)) {
								throw new ApplicationException("dataBlockAlreadyExists", blockName, childTree.getLine());
							}
							dataBlocksPresent.add(blockName);
							// On update the saved block with the same name supplies its layout and
							// base layout types; a later "layouttype" property overrides them.
							if(isUpdate && viewBean.isUpdate() && oldDataBlocksMap != null && oldDataBlocksMap.containsKey(blockName)) {
								DataBlock oldDataBlock = oldDataBlocksMap.get(blockName);
								dataBlock.setLayoutType(oldDataBlock.getLayoutType());
								dataBlock.setBaseLayoutType(oldDataBlock.getBaseLayoutType());
								dataBlock.setActions(new HashMap<>());
							}
							dataBlock.setTitle("");
							dataBlock.setTemplateType(viewBlock.getTemplateType());
							dataBlock.setDisplayType(ViewConstants.DISPLAY_AUTO);
							dataBlock.setBlockType(ViewConstants.FIELDSBLOCK);
							dataBlock.setIsSameFormRelation(true);
							dataBlock.setIdentifier(blockName);
							dataBlock.setBaseIdentifier(blockName);
							// View type 3 keeps records per row on the view bean instead, so
							// blocks get neither value.
							if(!isDetailedView && viewBean.getViewType() != 3) {
								if(recordsPerRow != null) {
									dataBlock.setRecordsPerRow(recordsPerRow);
								}
								if(recordWidth != null) {
									dataBlock.setWidth(recordWidth);
								}
							}
							//set the properties if any like title
							CommonTree layoutDataBlockPropTree =(CommonTree) layoutDataBlockTree.getFirstChildWithType(53);
							if(layoutDataBlockPropTree != null && layoutDataBlockPropTree.getChildCount()>0)
							{
								for(int eachChildindex=0;eachChildindex<layoutDataBlockPropTree.getChildCount();eachChildindex++) {
									CommonTree eachAttribute =(CommonTree) layoutDataBlockPropTree.getChild(eachChildindex);
									HashMap<String,Object> property = AppSyntax.convertAttributeTree(eachAttribute);
									String label = (String)property.get("LABEL");
									CommonTree valueObj = (CommonTree)property.get("LABELCONTENT") ;
									String value = removeQuotes(valueObj.toString().trim()); 
									// The related field key joins the node text and its children's
									// texts with dots, so node "Orders" with child "Customer"
									// gives "Orders.Customer". Each key may appear in only one
									// block of this layout.
									if(label.equalsIgnoreCase(AppSyntax.VIEW.RELATED_FIELD.getLabel())) {
										String fieldValue = value;
										CommonTree obj =null;
										if(valueObj.getType() == 188) {
											obj = (CommonTree)valueObj.getChild(0);
										}else if(valueObj.getType() == 18 ) {
											obj = (CommonTree) (valueObj.getFirstChildWithType(25)).getChild(0) ;
										}
										if(obj != null) {
											fieldValue = removeQuotes(obj.toString().trim());
											for(int ind = 0;ind<obj.getChildCount();++ind) {
												String val = ((CommonTree)obj.getChild(ind)).toString().trim();
												fieldValue = fieldValue + "." + val;
											}
										}
										if(relatedFields.contains(fieldValue)){
											throw new ApplicationException("relatedFieldAlreadyExists", fieldValue, eachAttribute.getLine());
										}
										relatedFields.add(fieldValue);
										dataBlock.setBlockType(ViewConstants.RELATEDDATABLOCK);
										relatedViewBean = new ViewBean();
										CommonTree fetTreeWithCriteria = null;
										fetTreeWithCriteria = (CommonTree)valueObj.getFirstChildWithType(25);
										if(valueObj.getType() == 188) {
											fetTreeWithCriteria = valueObj;
										}
										if(fetTreeWithCriteria != null) {
											value = fetTreeWithCriteria.getChild(0).getText();
											// A field path with children means a cross-form
											// relation: one child reads as form then field, two as
											// app, form then field. Without children the relation
											// stays on the same form.
											if(fetTreeWithCriteria.getChild(0).getChildCount()>0) {
												dataBlock.setIsSameFormRelation(false);
												String relatedFormLinkName = null, relatedFieldLinkName = null, relatedAppLinkName= null;
												CommonTree relatedFieldTree = (CommonTree)fetTreeWithCriteria.getChild(0);
												if(relatedFieldTree.getChild(1) == null){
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
											}
											else {
												dataBlock.setIsSameFormRelation(true);
												dataBlock.setRelatedFormCompName(value);
											}
											relatedViewBean.setCriteriaTree((CommonTree) fetTreeWithCriteria.getFirstChildWithType(8)); 
										}
										else {
											dataBlock.setIsSameFormRelation(true);
											dataBlock.setRelatedFormCompName(value); //Related field
										}
										//reuse the related view of a matching related datablock in an existing detail view layout
										Boolean isFirstTimePopulation = true;
										// On update with a saved view id, the layout of all
										// devices is loaded; otherwise the in-memory layout info
										// is used. Devices 1 to 3 are scanned, and the first
										// related block in a detail view on the same form
										// component wins.
										HashMap<Integer, HashMap<String, ViewBlock>> layoutInfo = null;
										if(viewBean.isUpdate() && viewBean.getViewID() != null) {
											layoutInfo = BeanCreationUtil.getAllDevicesLayoutInfo(viewBean);
										} else {
									layoutInfo = (HashMap<Integer, HashMap<String, ViewBlock>>) viewBean.getLayoutInfo();
								}
										for(int device=1; device<=3; device++) {
											HashMap<String, ViewBlock> deviceBasedLayoutInfo = layoutInfo != null ? (HashMap<String, ViewBlock>) layoutInfo.get(device) : null;
											if(deviceBasedLayoutInfo != null && deviceBasedLayoutInfo.get("detail_view") != null) {
												ViewBlock dvViewBlock = layoutInfo.get(device).get("detail_view");
												List<DataBlock> dvDataBlockList = dvViewBlock.getDataBlocks();
												for(DataBlock itrDataBlock: dvDataBlockList) {
													if(itrDataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK && isBasedOnSameFormComponent(dataBlock, itrDataBlock)) {
														// On update only the id and names are copied onto
														// the new bean. On create the detail view's bean
														// object itself is taken, so the changes made to it
														// below also apply to that detail view.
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
												if(!isFirstTimePopulation) {
													break;
												}
											}
										}
										// A bean reused on create keeps its own page id; every
										// other path sets page id 0.
										if(isFirstTimePopulation) {
											relatedViewBean.setPageID(0l);
										}
										relatedViewBean.setIsPopulateRelatedView(true);
										relatedViewBean.setIsPopulateRelatedViewFields(true);
										dataBlock.setRelatedViewBean(relatedViewBean);
									}
									else if(label.equalsIgnoreCase(AppSyntax.VIEW.TITLE.getLabel())) {
										dataBlock.setTitle(value);
										dataBlock.setIsTitleConfigured(true);
									}
									else if(label.equalsIgnoreCase("layouttype")) {										
										int layoutType = 0;
										if(valueObj.getType() == 171) {
											layoutType = -1*Integer.valueOf(valueObj.getChild(1).getText());
										}
										else {
											layoutType = Integer.valueOf(value);
										}

										dataBlock.setLayoutType(layoutType);
										dataBlock.setBaseLayoutType(LayoutConstants.LayoutPatterns.getBaseLayoutType(layoutType));
									}
									else if(!isDetailedView && label.equalsIgnoreCase("DISPLAYTYPE") && deviceType != 1){
										// Display type is read only for quick views on devices
										// other than 1, and ignored for blocks of layout type -1.
										// The values auto, list and card are matched
										// case-insensitively.
										if(dataBlock.getLayoutType() == -1){
											continue;
										}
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
												throw new ApplicationException("incorrectDisplayType", eachAttribute.getLine());
										}
									}
								}

								// Resolves the related form to decide whether this view must wait
								// for unresolved components. A view is marked lazy when the form
								// or field cannot be found yet, and its link name is registered
								// with the symbol table, which must be a DelugeAppBean here.
								if (dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK) {
									DelugeFormBean relatedFormBean = null;
									Boolean isViewLazyComp = false;
									String relatedFormLinkName = dataBlock.getRelatedForm(), relatedFieldLinkName = dataBlock.getRelatedFormCompName();
									if (dataBlock.isSameFormRelation() ) {

										DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean) formBean.getNViewCompDetail(relatedFieldLinkName);
										if(formComponentBean == null) {
											isViewLazyComp = true;
										} else{
											if(formComponentBean.isLazyComponent()) {
												isViewLazyComp = true;
											}
											relatedFormBean = formComponentBean.getRefNView();
										}
									} else {
										String relatedAppLinkName = dataBlock.getRelatedAppName();
										if (relatedAppLinkName == null) {
											if(symTable.hasForm(relatedFormLinkName)) {
												relatedFormBean = (DelugeFormBean) symTable.getNView(relatedFormLinkName);
											}
											else {
												isViewLazyComp = true;
											}
										} else {
											// Application link names have every "_" replaced by
											// "-" before lookup. A missing application is fatal;
											// any other missing meta object only makes the view
											// lazy.
											relatedAppLinkName = relatedAppLinkName.replaceAll("_", "-");
											if(symTable.isZipDSImport()) {
												SymbolTable refSymTable = (SymbolTable) BeanCreationUtil.getAppBean(symTable.getOwnerZUID()+"", relatedAppLinkName);
												if (refSymTable == null) {
													isViewLazyComp = true;
												} else {
													if(refSymTable.hasForm(relatedFormLinkName)) {
														relatedFormBean = (DelugeFormBean)refSymTable.getNView(relatedFormLinkName);
													} else {
														isViewLazyComp = true;
													}
												}
											} else {
												try {
												relatedFormBean = (DelugeFormBean) BeanCreationUtil.getFormBean(symTable.getOwnerZUID() + "", relatedAppLinkName, relatedFormLinkName,null, true);
											}
												catch (MissingMetaObjectException exp) {
													if(exp.getResourceName().equals("Application")) {
														throw new PopulateException("applicationNotExist", relatedAppLinkName, layoutDataBlockPropTree.getLine());
													}
												else {
													isViewLazyComp = true;
												  }
												}
											}
										}
									}
									if(relatedFormBean != null) {
										relatedFormBean.loadNViewCompDetails();
										relatedViewBean.setFormBean(relatedFormBean);
										if(!isViewLazyComp) {
											DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean) relatedFormBean.getNViewCompDetail(relatedFieldLinkName);
											// For a cross-form block, the relation field itself
											// must also exist on the related form and not be lazy.
											if (!dataBlock.isSameFormRelation() && (formComponentBean == null || formComponentBean.isLazyComponent())) {
												isViewLazyComp = true;
											}
										}
									}
									if (isViewLazyComp == true) {
										viewBean.setHasLazyComp(true);
										((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
									} else {
										// Criteria are scanned for lazy components only when the
										// block is not already lazy.
										if(relatedViewBean.getCriteriaTree() != null) {
											checkForLazyCompInCriteria(relatedViewBean.getCriteriaTree(), relatedViewBean, viewBean, false, false, false);
										}
									}
								}
							}
							// Recomputed from the view bean and the symbol table, so a lazy mark
							// set by any earlier block of this view also applies to this block's
							// fields.
							Boolean isViewLazyComp = viewBean.hasLazyComp() && ((DelugeAppBean)symTable).isLazyComp(viewBean.getViewLinkName());

							CommonTree layoutTemplateFieldsTree =(CommonTree) layoutDataBlockTree.getFirstChildWithType(15);
							List<ViewComponentBean> viewCompList = new ArrayList<ViewComponentBean>();
							if(layoutTemplateFieldsTree != null && layoutTemplateFieldsTree.getChildCount() > 0)
							{
								List<DataBlockField> dataBlockFields = new ArrayList<DataBlockField>();
								List<String> fields = new ArrayList<String>();
								for(int eachChildindex=0;eachChildindex<layoutTemplateFieldsTree.getChildCount();eachChildindex++)
								{
									CommonTree eachfieldTree =(CommonTree)layoutTemplateFieldsTree.getChild(eachChildindex);  
									CommonTree fieldNameTree = (CommonTree)eachfieldTree.getChild(0); 
									DataBlockField dataBlockfield =  new DataBlockField();
									// Identifiers are "<prefix>.<n>" with n the 1-based source
									// position. Related blocks always use the prefix "datablock1"
									// and field blocks use their own name, so the third field of
									// block "b2" gets "b2.3". A skipped or duplicate field leaves
									// a gap in the numbering.
									dataBlockfield.setIdentifier((dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK ? "datablock1" :blockName)+"."+(eachChildindex+1));
									String actualLabelName = fieldNameTree.getText();
									String labelName = removeQuotesAndEscapeChars(actualLabelName);
									dataBlockfield.setDelugeName(labelName);
									// A field with a child is a lookup path. The child
									// "Blueprint_Stage" is replaced by the mapped field, keyed by
									// the raw unprocessed label text; with no mapping the field is
									// dropped. The combined label becomes "lookup.field".
									if(fieldNameTree.getChildCount() > 0)
									{
										String relFieldLabelName = removeQuotesAndEscapeChars(fieldNameTree.getChild(0).getText());
										if(relFieldLabelName.equalsIgnoreCase("Blueprint_Stage")) {
											if(viewBean.getChangeSubformPrimaryFieldsMap() != null && viewBean.getChangeSubformPrimaryFieldsMap().get(actualLabelName)!=null) {
												relFieldLabelName = (String) viewBean.getChangeSubformPrimaryFieldsMap().get(actualLabelName);
											}
											else {
												//Skip the blueprint field when no replacement field is mapped for it
												continue;
											}

										}
										dataBlockfield.setDelugeName(relFieldLabelName);
										dataBlockfield.setMappingCompLinkName(labelName);
										labelName = labelName + "." + relFieldLabelName;
										actualLabelName = labelName;
									}
									// Duplicates are logged and dropped rather than rejected. The
									// key is the raw label text for plain fields and the unquoted
									// "lookup.field" form for lookup paths.
									if(fields.contains(actualLabelName)) {
										logger.log(Level.SEVERE, "ADDITION OF DUPLICATE FIELD IN REPORT LAYOUT: FIELD NAME: {0}", labelName);
										continue;
									}
									fields.add(actualLabelName);
									// Existence is checked only for field blocks, never for custom
									// action entries (type 753), and only when the label map
									// exists.
									if(dataBlock.getBlockType()==ViewConstants.FIELDSBLOCK && fieldNameTree.getType() != 753 && viewBean.getViewCompByLabelMap() != null && !viewBean.getViewCompByLabelMap().containsKey(labelName)) {
										throw new ApplicationException("missinglayoutfielddefinition", labelName, fieldNameTree.getLine());
									}
									CommonTree eachfieldAttrTree =(CommonTree)eachfieldTree .getFirstChildWithType(53);
									if(eachfieldAttrTree!=null && eachfieldAttrTree.getChildren()!=null) {
										for(Object each : eachfieldAttrTree.getChildren()) {
											CommonTree eachAttributeTree = (CommonTree)each;
											// Only attributes of type 110 with a child set the
											// display name; the last such attribute wins.
											if(eachAttributeTree.getType()==110 && eachAttributeTree.getChildCount()>0) {
												dataBlockfield.setDisplayName(removeQuotesAndEscapeChars(eachAttributeTree.getChild(0).getText()));
											}
										}
									}

									// The entry must match a custom action of the view. A given
									// display name overrides that component's own display name.
									if(fieldNameTree.getType() == 753)
									{
										//for custom action
										ViewComponentBean cusActViewCompBean = getCustomActionComponentByDispName(dataBlockfield.getDelugeName(), viewBean);
										if(cusActViewCompBean == null) {
											throw new PopulateException("fieldNotExistInForm", new String[] {dataBlockfield.getDelugeName(),viewBean.getFormLinkName()}, fieldNameTree.getLine());
										}
										if(dataBlockfield.getDisplayName() != null) {
											cusActViewCompBean.setComponentDisplayName(dataBlockfield.getDisplayName());
										}
										dataBlockfield.setViewCompBean(cusActViewCompBean);
									}

									dataBlockFields.add(dataBlockfield);
									
									if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK) {
										DelugeFormBean relatedFormBean = (DelugeFormBean) relatedViewBean.getFormBean();
										// When the related view already has components, they are
										// extended rather than replaced. A field matches an
										// existing component when link names match and it either
										// has no mapping or the mapping equals the component's
										// reference.
										viewCompList = relatedViewBean.getViewCompsList() != null ? relatedViewBean.getViewCompsList() : viewCompList; 
										Boolean isNewViewComp = true;
										for(ViewComponentBean viewComp : viewCompList){
											if(viewComp.getComponentLinkName().equals(dataBlockfield.getDelugeName())) {
												if(dataBlockfield.getMappingCompLinkName() == null || (viewComp.getReferenceCompLinkName() != null && viewComp.getReferenceCompLinkName().equals(dataBlockfield.getMappingCompLinkName()))) {
													isNewViewComp = false;
													break;
												}
											}
										}
										if(isNewViewComp) {
											ViewComponentBean viewComponent = new ViewComponentBean();
											viewComponent.setComponentLinkName(dataBlockfield.getDelugeName());
											// Sequence numbers are the 1-based source position,
											// matching the field identifier suffix.
											viewComponent.setSeqNo(eachChildindex+1);
											viewComponent.setReferenceCompLinkName(dataBlockfield.getMappingCompLinkName());
											// For a lookup field, the reference component on the
											// related form and the target field on its referenced
											// form must both exist and not be lazy. For a plain
											// field, only the related form is checked.
											if (!isViewLazyComp) {																
												if(viewComponent.getReferenceCompLinkName() != null) {
													RelatedFormComponentBean relatedFormComponentBean = (RelatedFormComponentBean) relatedFormBean.getNViewCompDetail(viewComponent.getReferenceCompLinkName());
													if(relatedFormComponentBean == null || relatedFormComponentBean.isLazyComponent()) {
														isViewLazyComp = true;
													}
													DelugeFormBean refNView = relatedFormComponentBean == null ? null : (DelugeFormBean) relatedFormComponentBean.getRefNView();
													if(refNView == null) {
														isViewLazyComp = true;
													} else {
														refNView.loadNViewCompDetails();
														DelugeFormComponentBean refFCBean = (DelugeFormComponentBean) refNView.getFormComponentBean(viewComponent.getComponentLinkName());
														if(refFCBean==null || refFCBean.isLazyComponent()) {
															isViewLazyComp = true;
														}
												}
												}
												else {
													DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean) relatedFormBean.getNViewCompDetail(viewComponent.getComponentLinkName());
													if(formComponentBean == null || formComponentBean.isLazyComponent()) {
														isViewLazyComp = true;
												}
												}
												if(isViewLazyComp == true) {
													viewBean.setHasLazyComp(true);
													((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
												}
											}										
											if(dataBlockfield.getDisplayName() != null) {
												viewComponent.setComponentDisplayName(removeQuotesAndEscapeChars(dataBlockfield.getDisplayName()));
											}
											viewCompList.add(viewComponent);	
										}
								}
								}
								dataBlock.setFields(dataBlockFields);
							}
							// The component list is stored before setupRelatedDataBlockFieldsInfo
							// runs, so that call sees the fields added above.
							if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK) {
							relatedViewBean.setViewCompsList(viewCompList);
							setupRelatedDataBlockFieldsInfo(relatedViewBean, dataBlock, deviceType, formBean.getAppID());
							}
							//get the layoutTemplateFilter tree
							CommonTree layoutTemplateFilterTree =(CommonTree) layoutDataBlockTree.getFirstChildWithType(665);
							// Filter component names are taken verbatim from the node texts, in
							// order.
							if(relatedViewBean != null && layoutTemplateFilterTree != null && layoutTemplateFilterTree.getChildCount()>0){
								LinkedList<String> filterComp = new LinkedList<>();
								layoutTemplateFilterTree.getChildren().stream().forEach(each -> filterComp.add(((CommonTree)each).getText()));
								relatedViewBean.setFilterComps(filterComp);
							}
						}
						dataBlocks.add(dataBlock);
						hasDataBlocks = true;
					}
				}

				// Any previous block list is replaced. Every layout type other than custom (0)
				// needs at least one data block.
				viewBlock.setDataBlocks(dataBlocks);
				if(viewBlock.getLayoutType()!=0 && !hasDataBlocks) {
					throw new ApplicationException("dataBlocksMissing", layoutTree.getLine());
				}
			}
			//permissions tree
			CommonTree menuTree = (CommonTree)viewConfigTree.getFirstChildWithType(402);
			if(menuTree != null)
			{
				CommonTree headerMenuTree  =(CommonTree) menuTree.getFirstChildWithType(327);
				if(headerMenuTree != null && headerMenuTree.getChildCount() > 0)
				{
					for(int eachPermissionIndex = 0;eachPermissionIndex<headerMenuTree.getChildCount();eachPermissionIndex++)
					{
						CommonTree eachPermissionTree =(CommonTree) headerMenuTree.getChild(eachPermissionIndex);
						CommonTree linkNameTree = (CommonTree)eachPermissionTree.getFirstChildWithType(126);
						String permissionLinkName = linkNameTree.getChild(0).getText();

						// Child type 266 always maps to the view-record action, whatever its text.
						if(linkNameTree.getChild(0).getType() == 266) {
							permissionLinkName = ViewConstants.Actions.VIEWRECORD.name;
						}
						int permissionType = ViewConstants.Actions.getActionForName(permissionLinkName);
						// BULKEDIT keeps its own type on non-detail views.
						if(!isDetailedView && permissionLinkName.equals(ViewConstants.Actions.BULKEDIT.name)) {
							permissionType = ViewConstants.Actions.BULKEDIT.getType();
						}
						// A result of -1 is an unknown action and fails unless the entry is of
						// type 611. Types 0 and CUSTOM, and any type-611 entry, fall through to
						// the custom action branch.
						if(permissionType == -1 && eachPermissionTree.getType() != 611) {
							throw new ApplicationException("invalidSystemAction", linkNameTree.getLine());
						}
						else if(permissionType != 0 && permissionType != ViewConstants.Actions.CUSTOM.type && eachPermissionTree.getType() != 611) {
							///header menu permission type
							Actions action = new Actions();
							action.setContextType(LayoutConstants.ActionContext.HEADERMENU.context);
							// Identifiers are "<context name>.<n>" with n the 1-based position in
							// the menu.
							action.setIdentifier(LayoutConstants.ActionContext.HEADERMENU.name+"."+(eachPermissionIndex+1));
							action.setType(permissionType);
							action.setName(permissionLinkName);
							viewBlock.addAction((Actions) action);
							CommonTree dispNameTree = (CommonTree)eachPermissionTree.getFirstChildWithType(110);
							if(dispNameTree != null){
								String dispName = removeQuotes(dispNameTree.getChild(0).getText());
								action.setName(dispName);
							}
						}
						else
						{
							//custom action
							Actions action = new Actions();
							String deviceName = DataModelConstants.getDeviceNameString(deviceType);
							action.setContextType(LayoutConstants.ActionContext.HEADERMENU.context);
							action.setIdentifier(LayoutConstants.ActionContext.HEADERMENU.name+"."+(eachPermissionIndex+1));
							action.setType(ViewConstants.Actions.CUSTOM.type);
							action.setBaseActionName(removeQuotesAndEscapeChars(permissionLinkName));
							CommonTree dispNameTree = (CommonTree)eachPermissionTree.getFirstChildWithType(110);
							if(dispNameTree != null){
								String dispName = removeQuotes(dispNameTree.getChild(0).getText());
								action.setName(dispName);
							}
							else
							{
								action.setName(action.getBaseActionName());
							}

							// A custom action must resolve to a component by its unquoted base
							// name; otherwise the error names the action, view and device.
							action.setViewCompBean(getCustomActionComponentByDispName(action.getBaseActionName(),viewBean));
							if(action.getViewCompBean() == null) {
								throw new ApplicationException("notSupportedActionType", new String[]{permissionLinkName,viewBean.getViewLinkName(),deviceName},linkNameTree.getLine());
							}
							viewBlock.addAction((Actions) action);
						}
					}
				}
				//record menu tags, not read for the detail view

				if(!isDetailedView) {
					CommonTree recordMenuTree  =(CommonTree) menuTree.getFirstChildWithType(324);
					if(recordMenuTree != null ) 
					{
						for(int eachPermissionIndex = 0;eachPermissionIndex<recordMenuTree.getChildCount();eachPermissionIndex++)
						{
							CommonTree eachPermissionTree =(CommonTree) recordMenuTree.getChild(eachPermissionIndex);
							CommonTree linkNameTree = (CommonTree)eachPermissionTree.getFirstChildWithType(126);
							String permissionLinkName = linkNameTree.getChild(0).getText();
							if(linkNameTree.getChild(0).getType() == 266) {
								permissionLinkName = ViewConstants.Actions.VIEWRECORD.name;
							}
							int permissionType = ViewConstants.Actions.getActionForName(permissionLinkName);
							if(permissionType == -1 && eachPermissionTree.getType() != 611) {
								throw new ApplicationException("invalidSystemAction", linkNameTree.getLine());
							}
							else if(permissionType != 0 && permissionType != ViewConstants.Actions.CUSTOM.type && eachPermissionTree.getType() != 611) {
								///bottom menu permission type
								DataBlock datablock = viewBlock.getFirstDataBlock();
								Actions action = new Actions();
								action.setContextType(LayoutConstants.ActionContext.BOTTOMMENU.context);
								action.setIdentifier(datablock.getIdentifier()+"."+LayoutConstants.ActionContext.BOTTOMMENU.name+"."+(eachPermissionIndex+1));
								action.setType(permissionType);
								action.setName(permissionLinkName);
								datablock.addAction(action);
								CommonTree dispNameTree = (CommonTree)eachPermissionTree.getFirstChildWithType(110);
								if(dispNameTree != null){
									String dispName = removeQuotes(dispNameTree.getChild(0).getText());
									action.setName(dispName);
								}
							}
							else
							{
								//custom action
								DataBlock datablock = viewBlock.getFirstDataBlock();
								Actions action = new Actions();
								String deviceName = DataModelConstants.getDeviceNameString(deviceType);
								action.setContextType(LayoutConstants.ActionContext.BOTTOMMENU.context);
								action.setIdentifier(datablock.getIdentifier()+"."+LayoutConstants.ActionContext.BOTTOMMENU.name+"."+(eachPermissionIndex+1));
								action.setType(ViewConstants.Actions.CUSTOM.type);
								action.setBaseActionName(removeQuotesAndEscapeChars(permissionLinkName));
								CommonTree dispNameTree = (CommonTree)eachPermissionTree.getFirstChildWithType(110);
								if(dispNameTree != null){
									String dispName = removeQuotes(dispNameTree.getChild(0).getText());
									action.setName(dispName);
								}
								else
								{
									action.setName(action.getBaseActionName());
								}

								action.setViewCompBean(getCustomActionComponentByDispName(action.getBaseActionName(), viewBean));
								if(action.getViewCompBean() == null) {
									throw new ApplicationException("notSupportedActionType", new String[]{permissionLinkName,viewBean.getViewLinkName(),deviceName},linkNameTree.getLine());
								}
								datablock.addAction((Actions) action);
							}
						}
					}
			}
			}
			//action tree
			CommonTree actionTree =(CommonTree) viewConfigTree.getFirstChildWithType(57);
			if(actionTree != null)
			{
				for(int eachActionindex=0;eachActionindex<actionTree.getChildCount();eachActionindex++)
				{

					CommonTree eachActionTree = (CommonTree)actionTree.getChild(eachActionindex);
					// The context name is "on" followed by the position text and then the action
					// name text. Node type 267 replaces the whole name with the long-press
					// context, discarding any position.
					String actionContextName = "on";
					CommonTree actionPostionTree = (CommonTree) eachActionTree.getFirstChildWithType(265);
					if(actionPostionTree != null)
					{
						actionContextName = actionContextName+actionPostionTree.getChild(0).getText();
					}
					CommonTree actionNameTree = (CommonTree)eachActionTree.getChild(0);
					if(actionNameTree != null)
					{
						if(actionNameTree.getType() == 267)
						{
							actionContextName = LayoutConstants.ActionContext.ONLONGPRESS.getName();
						}
						else
						{
							actionContextName = actionContextName+actionNameTree.getText();
						}
					}
					if(!LayoutConstants.ActionContext.isActionSupported(deviceType, actionContextName)) {

						String deviceName = DataModelConstants.getDeviceNameString(deviceType);
						throw new ApplicationException("notSupportedGestureType", new String[]{actionContextName,viewBean.getViewLinkName(),deviceName}, eachActionTree.getLine());
					}
					int actionContextType = LayoutConstants.ActionContext.getContextTypeForName(actionContextName);
					// Spaces are removed only after the context type lookup, so identifiers built
					// below contain none.
					actionContextName=actionContextName.replace(" ", "");
					CommonTree permissonsTree = (CommonTree)eachActionTree.getFirstChildWithType(733);
					if(permissonsTree != null){
						for(int eachPermissionIndex = 0;eachPermissionIndex<permissonsTree.getChildCount();eachPermissionIndex++)
						{
							CommonTree eachPermissionTree =(CommonTree) permissonsTree.getChild(eachPermissionIndex);
							CommonTree linkNameTree = (CommonTree)eachPermissionTree.getFirstChildWithType(126);
							String permissionLinkName = linkNameTree.getChild(0).getText();
							if(linkNameTree.getChild(0).getType() == 266) {
								permissionLinkName = ViewConstants.Actions.VIEWRECORD.name;
							}
							int permissionType = ViewConstants.Actions.getActionForName(permissionLinkName);
							if(permissionType == -1 && eachPermissionTree.getType() != 611) {
								throw new ApplicationException("invalidSystemAction", linkNameTree.getLine());
							}
							else if(permissionType != 0 && permissionType != ViewConstants.Actions.CUSTOM.type && eachPermissionTree.getType() != 611) {
								///Gesture permission type
								DataBlock datablock = viewBlock.getFirstDataBlock();
								Actions action = new Actions();
								action.setContextType(actionContextType);
								action.setIdentifier(datablock.getIdentifier()+"."+actionContextName+"."+(eachPermissionIndex+1));
								action.setType(permissionType);
								action.setName(permissionLinkName);
								datablock.addAction(action);
								CommonTree dispNameTree = (CommonTree)eachPermissionTree.getFirstChildWithType(110);
								if(dispNameTree != null){
									String dispName = removeQuotes(dispNameTree.getChild(0).getText());
									action.setName(dispName);
								}
							}
							else
							{
								//custom action
								DataBlock datablock = viewBlock.getFirstDataBlock();
								Actions action = new Actions();
								String deviceName = DataModelConstants.getDeviceNameString(deviceType);
								action.setContextType(actionContextType);
								action.setIdentifier(datablock.getIdentifier()+"."+actionContextName+"."+(eachPermissionIndex+1));
								action.setType(ViewConstants.Actions.CUSTOM.type);
								action.setBaseActionName(removeQuotesAndEscapeChars(permissionLinkName));
								CommonTree dispNameTree = (CommonTree)eachPermissionTree.getFirstChildWithType(110);
								if(dispNameTree != null){
									String dispName = removeQuotes(dispNameTree.getChild(0).getText());
									action.setName(dispName);
								}
								else
								{
									action.setName(action.getBaseActionName());
								}

								action.setViewCompBean(getCustomActionComponentByDispName(action.getBaseActionName(), viewBean));
								if(action.getViewCompBean() == null) {
									throw new ApplicationException("notSupportedActionType", new String[]{permissionLinkName,viewBean.getViewLinkName(),deviceName}, linkNameTree.getLine());
								}
								datablock.addAction((Actions) action);
							}
						}
					}
				}
			}

			// Generated last so the abstract ZML reflects every data block and action built above.
			String zml = ViewBlockUtil.getAbstractZmlForViewBlock(viewBlock);
			viewBlock.setAbstractZML(zml);

		}catch(Exception e){
			// Every failure, including validation errors with line numbers, is logged and then
			// rethrown unchanged.
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
		return viewBlock;
	}

    /**
     * True only when both blocks name the same related form component and then either both are
     * same-form relations, or their related forms match and their related app names are equal or
     * both null. When the current block is a same-form relation, the related forms are not
     * compared.
     */
    private boolean isBasedOnSameFormComponent( DataBlock currentDataBlock, DataBlock existingDataBlock ) throws Exception{
        if(currentDataBlock.getRelatedFormCompName().equals(existingDataBlock.getRelatedFormCompName())) {
            if(currentDataBlock.isSameFormRelation()) {
                return existingDataBlock.isSameFormRelation();
            }
            
            if(currentDataBlock.getRelatedForm().equals(existingDataBlock.getRelatedForm())) {
                if(currentDataBlock.getRelatedAppName()!=null) {
                    return currentDataBlock.getRelatedAppName().equals(existingDataBlock.getRelatedAppName());
                }
                return existingDataBlock.getRelatedAppName() == null;
            }
            
        }
        return false;
    }
    
    /**
     * Every device-specific default layout gets the block's fields. Only the "detail_view" layout
     * also takes its layout, template and title settings.
     */
    private static void setupRelatedDataBlockFieldsInfo( ViewBean relatedViewBean, DataBlock dataBlock, int deviceType, Long appId) {
    	HashMap<String, ViewBlock> deviceSpecificDefaultLayoutInfo = ViewBlockUtil.getDeviceSpecificDefaultLayoutInfo(-1, deviceType, appId );
    	deviceSpecificDefaultLayoutInfo.forEach((key, eachLayout)->{
        	eachLayout.getFirstDataBlock().setFields( dataBlock.getFields() );
        	if( "detail_view".equals(key) ){
            	eachLayout.getFirstDataBlock().setBaseLayoutType( dataBlock.getBaseLayoutType() );
            	eachLayout.getFirstDataBlock().setLayoutType( dataBlock.getLayoutType() );
            	eachLayout.getFirstDataBlock().setTemplateType(dataBlock.getTemplateType());
            	eachLayout.getFirstDataBlock().setTitle(dataBlock.getTitle());
            	eachLayout.getFirstDataBlock().setIsTitleConfigured(dataBlock.isTitleConfigured());
        	}
        	// The abstract ZML is built after the setters above so that it reflects the copied
        	// fields and settings. Building it earlier would store stale markup.
        	String zml = ViewBlockUtil.getAbstractZmlForViewBlock(eachLayout);
        	eachLayout.setAbstractZML(zml);
        });
    	relatedViewBean.addToLayoutInfo(deviceType, deviceSpecificDefaultLayoutInfo);
    }
    
    /**
     * Each permission node's first child holds the flag text. Boolean.valueOf gives false for
     * anything but "true" in any case. If a node repeats, the later one wins, and unknown nodes
     * are ignored.
     */
    private void validatePermissions(CommonTree permissionTree, ViewBean viewBean) throws PopulateException {
        List<CommonTree> permissionNodes = permissionTree.getChildren();
        for (int treeInd=0;treeInd<permissionNodes.size();treeInd++) {
            CommonTree permission = permissionNodes.get(treeInd);
            boolean val = Boolean.valueOf(permission.getChild(0).getText());
            if(permission.getType() == 415) {
                viewBean.setAllowToAdd(val);
            }
            else if(permission.getType() == 416) {
                viewBean.setAllowToEdit(val);
            }
            else if(permission.getType() == 407) {
                viewBean.setAllowToDelete(val);
            }
            else if(permission.getText().toLowerCase().equals("duplicate")) {
                viewBean.setAllowToDuplicate(val);
            }
            else if(permission.getType() == 172) {
                viewBean.setAllowToBulkEdit(val);
            }
        }
    }
    
    /**
     * Builds a custom action component. The name comes from the outer node's text, and every
     * property below is read from its first child.
     */
    private ViewComponentBean validateCustomAction(CommonTree customActionTree,ViewBean viewBean) throws PopulateException, JSONException{
        ViewComponentBean viewComponent = new ViewComponentBean();
        String customActionDispName = removeQuotesAndEscapeChars(customActionTree.getText());
        viewComponent.setCustomActName(customActionDispName);
        viewComponent.setComponentDisplayName(viewComponent.getCustomActName());
        viewComponent.setComponentTree(customActionTree);
        viewComponent.setViewBean(viewBean);
        viewComponent.setCustomComponent(true);
        Actions action = new Actions();
        action.setBaseActionName(customActionDispName);
        action.setType(ViewConstants.Actions.CUSTOM.getType());
        viewComponent.setAction(action);
        // From here on customActionTree is the property node, not the action node.
        customActionTree = (CommonTree)customActionTree.getChild(0);
        CommonTree messageTree = (CommonTree)customActionTree.getFirstChildWithType(580);
        if(messageTree != null){
            viewComponent.setCustomActSuccessMsg(removeQuotesAndEscapeChars(messageTree.getChild(0).getText()));
        }
        CommonTree customHeader = (CommonTree)customActionTree.getFirstChildWithType(125);
        if(customHeader != null){
            viewComponent.setComponentDisplayName(removeQuotesAndEscapeChars(customHeader.getChild(0).getText()));
        }
        // Starts true and is shared by the header and edit-menu flags. Whichever of them is read
        // last decides whether the execute flag below takes effect. With neither present, the
        // execute node alone enables it.
        Boolean boolVal = true;
        for(int actInd = 0 ;actInd<customActionTree.getChildCount();actInd++){
            CommonTree actionTree = (CommonTree)customActionTree.getChild(actInd);
            if(actionTree !=null && actionTree.getType() == 398){
                CommonTree headerTree = (CommonTree)actionTree.getFirstChildWithType(327);
                if(headerTree!=null){
                    CommonTree valTree = (CommonTree)actionTree.getFirstChildWithType(643);
                    boolVal = Boolean.valueOf(valTree.getText());
                    viewComponent.setEnableCustomActHeader(boolVal);
                }
                CommonTree editMenuTree = (CommonTree)actionTree.getFirstChildWithType(402);
                if(editMenuTree!=null){
                    CommonTree valTree = (CommonTree)actionTree.getFirstChildWithType(643);
                    boolVal = Boolean.valueOf(valTree.getText());
                    viewComponent.setEnableCustomActEditMenu(boolVal);
                }
            }
        }
        CommonTree executeTree = (CommonTree)customActionTree.getFirstChildWithType(423);
        if(executeTree!=null && boolVal){
            viewComponent.setCollectionRecExecute(true);
        }
        CommonTree customactionCritTree = (CommonTree)customActionTree.getFirstChildWithType(341);
        if(customactionCritTree!=null){
            viewComponent.setComponentCriteriaTree((CommonTree)customactionCritTree.getChild(0));
            if((CommonTree)customactionCritTree.getChild(0) != null){
                // A failed lazy-component check is only logged, so the action is still built.
                try {
                    checkForLazyCompInCriteria((CommonTree)customactionCritTree.getChild(0),viewBean);
                } catch (Exception e) {
                    logger.log(Level.INFO, "CUSTOM ACTION CRITERIA LAZY COMP CHECK ERROR:::"+viewBean.getViewLinkName(), e);
                }
            }
        }
        
        // Confirmation message shown before the custom action runs
        CommonTree confirmMsgTree = (CommonTree) customActionTree.getFirstChildWithType(279);
        if (confirmMsgTree != null) {
            CommonTree confirmMsgKeyTree = (CommonTree) confirmMsgTree.getFirstChildWithType(220);
            String confirmMsgKey = confirmMsgKeyTree.getChild(0).toString();
            // Only a "before" confirmation is accepted.
            if (!confirmMsgKey.equals("before")) {
                throw new PopulateException("invalidProperty", confirmMsgTree.getLine());
            }
            CommonTree attributes = (CommonTree) confirmMsgTree.getFirstChildWithType(53);
            if (attributes == null) {
                throw new PopulateException("missingConfirmationDetails", confirmMsgTree.getLine());
            }
            String singleRecMsg = "";
            String bulkRecMsg = "";
            String confirmButton = "";
            String cancelButton = "";
            // Only attribute nodes of type 49 are read, and any other child is skipped. A label
            // outside the four known ones, or empty content, aborts validation.
            for (int attrInd = 0; attrInd < attributes.getChildCount(); attrInd++) {
                CommonTree attrTree = (CommonTree) attributes.getChild(attrInd);
                int attrType = attrTree.getType();
                if (attrType == 49) {
                    HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
                    String label = attributeEntity.get("LABEL").toString();
                    String contentValue = removeQuotesAndEscapeChars(attributeEntity.get("LABELCONTENT").toString());
                    int lineNum = (Integer) attributeEntity.get("LINE_NUM");
                    if (contentValue.isEmpty()) {
                        throw new PopulateException("confirmMessageEmpty", label, lineNum);
                    }
                    contentValue = HtmlParser.replaceNewline(replaceEscapeCharacters(contentValue));
                    if (label.equals(AppSyntax.VIEW.CUSTOMACTION_CONFIRM_SINGLEREC.getLabel())) {
                        action.setIsSingleRecConfirmMsgPresent(true);
                        singleRecMsg = contentValue;
                    } else if (label.equals(AppSyntax.VIEW.CUSTOMACTION_CONFIRM_BULKREC.getLabel())) {
                        action.setIsBulkRecConfirmMsgPresent(true);
                        bulkRecMsg = contentValue;
                    } else if (label.equals(AppSyntax.VIEW.CUSTOMACTION_BUTTON_CONFIRM.getLabel())) {
                        confirmButton = contentValue;
                    } else if (label.equals(AppSyntax.VIEW.CUSTOMACTION_BUTTON_CANCEL.getLabel())) {
                        cancelButton = contentValue;
                    } else {
                        throw new PopulateException("invalidProperty", lineNum);
                    }
                    // The 200-character limit applies only to the button labels and is checked
                    // after each attribute. Message lengths are not limited.
                    if (confirmButton.length() > 200 || cancelButton.length() > 200) {
                        throw new PopulateException("buttonMaxLenExceeded", lineNum);
                    }
                }
            }
            JSONArray buttonDetailsArr = new JSONArray();
            // At least one message and both button labels are required.
            if (!action.isSingleRecConfirmMsgPresent() && !action.isBulkRecConfirmMsgPresent()) {
                throw new PopulateException("missingMessageDetails", confirmMsgTree.getLine());
            }
            if (confirmButton.isEmpty() || cancelButton.isEmpty()) {
                throw new PopulateException("missingButtonDetails", confirmMsgTree.getLine());
            }
            // Confirm is type 1 and cancel is type 2. The same array is attached to both the
            // single-record and bulk messages.
            JSONObject confirmButtonJson = new JSONObject();
            confirmButtonJson.put("type", 1);
            confirmButtonJson.put("label", confirmButton);
            buttonDetailsArr.put(confirmButtonJson);
            JSONObject cancelButtonJson = new JSONObject();
            cancelButtonJson.put("type", 2);
            cancelButtonJson.put("label", cancelButton);
            buttonDetailsArr.put(cancelButtonJson);
            if (action.isSingleRecConfirmMsgPresent()) {
                JSONObject messageDetailsJson = new JSONObject();
                JSONObject messageJson = new JSONObject();
                Integer identifier = 0;
                Map<Integer, Object> fieldMapping = new HashMap<Integer, Object>();
                // Lookbehind and lookahead keep the braces out of the match, so the group is the
                // bare name of letters, digits, dots and underscores.
                Pattern pattern = Pattern.compile("(?<=\\$\\{)[A-Za-z0-9\\.\\_]+(?=\\})");
                Matcher matcher = pattern.matcher(singleRecMsg);
                List<String> identifiedFields = new ArrayList<String>();
                // Replace each ${field} placeholder with a numbered one and remember the mapping
                while (matcher.find()) {
                    identifier += 1;
                    String matchedSubString = matcher.group();
                    if (!identifiedFields.contains(matchedSubString)) {
                        fieldMapping.put(identifier, matchedSubString);
                        singleRecMsg = singleRecMsg.replaceAll("\\$\\{" + matchedSubString + "\\}", "\\$\\{" + identifier + "\\}");
                        identifiedFields.add(matchedSubString);
                    }
                }
                messageJson.put("content", singleRecMsg);
                messageDetailsJson.put("message", messageJson);
                messageDetailsJson.put("buttons", buttonDetailsArr);
                ActionMessage singleRecMessage = new ActionMessage();
                singleRecMessage.setMessageDetailsJson(messageDetailsJson);
                if (!fieldMapping.isEmpty()) {
                    viewComponent.setLazyComp(true); // field placeholders need lazy-loaded components
                    singleRecMessage.setIsConfirmMsgFieldMappingPresent(true);
                    singleRecMessage.setFieldMappingJson(fieldMapping);
                }
                action.setSingleRecConfirmMsg(singleRecMessage);
            }
            if (action.isBulkRecConfirmMsgPresent()) {
                JSONObject messageDetailsJson = new JSONObject();
                JSONObject messageJson = new JSONObject();
                // The record_count placeholder is renamed to the zc-recordcount form. The
                // single-record message gets no field mapping at this stage.
                if (bulkRecMsg.contains("${record_count}")) {
                    bulkRecMsg = bulkRecMsg.replaceAll("\\$\\{record_count\\}", "\\${zc-recordcount}");
                }
                bulkRecMsg = HtmlParser.replaceNewline(bulkRecMsg);
                messageJson.put("content", bulkRecMsg);
                messageDetailsJson.put("message", messageJson);
                messageDetailsJson.put("buttons", buttonDetailsArr);
                ActionMessage bulkRecMessage = new ActionMessage();
                bulkRecMessage.setMessageDetailsJson(messageDetailsJson);
                action.setBulkRecConfirmMsg(bulkRecMessage);
            }
        }

        return viewComponent;
    }

    /**
     * A null or childless clause leaves the view unchanged. For grouping, only the first child is
     * checked for the display-record-count flag.
     */
    private void traverseSortOrGroupClause(CommonTree treeObj, ViewBean viewBean, HashMap<String, ViewComponentBean> viewCompBeansMap, boolean isSorting){
        if(treeObj == null || treeObj.getChildCount() == 0) {
            return;
        }
        if(isSorting) {
            viewBean.setSortingTree(treeObj);
        }
        else {
            viewBean.setGroupingTree(treeObj);
        }
        CommonTree sortCompTree = null;
        if(!isSorting){
            sortCompTree = (CommonTree)treeObj.getChild(0);
            if(sortCompTree.getType() == 130){
                CommonTree groupPropTree = (CommonTree)sortCompTree.getChild(0);
                if(groupPropTree.getType() == 131){
                    Boolean isDispRecCnt = Boolean.parseBoolean(groupPropTree.getChild(0).getText().toLowerCase());
                    viewBean.setDisplayGroupRecCount(isDispRecCnt);
                }
            }
        }
    }
    
    public static ButtonTree convertButtonTreeIntoObject(CommonTree childTree) throws PopulateException {
        return convertButtonTreeIntoObject(childTree, false);
    }
    
    public static ButtonTree convertButtonTreeIntoObject(CommonTree childTree, boolean isChild) throws PopulateException {
    	return convertButtonTreeIntoObject(childTree, isChild, null);
    }
    
    /**
     * With isChild false, childTree wraps the button as its first child, and the wrapper's parent
     * is the action tree. With isChild true, childTree is the button itself, and its grandparent
     * is taken as the action tree.
     */
    public static ButtonTree convertButtonTreeIntoObject(CommonTree childTree, boolean isChild, DelugeFormBean delugeFormBean) throws PopulateException {
    	
        CommonTree buttonTree;
        CommonTree btnActionTree;
        if(!isChild) {
            buttonTree = (CommonTree) childTree.getChild(0);
            btnActionTree = (CommonTree) childTree.getParent();
        } else {
            buttonTree = childTree;
            btnActionTree = childTree.getParent() != null ? (CommonTree) childTree.getParent().getParent() : null;
        }
    
        String buttonLinkName = buttonTree.getText();
        // Keeps the link name as written before any new-link-name node overrides it.
        String exLabelName = buttonLinkName;
        CommonTree newLinkNameTree = (CommonTree) buttonTree.getFirstChildWithType(154);
        if (newLinkNameTree != null) {
            buttonLinkName = removeQuotes(newLinkNameTree.getChild(0).getText());
        }
        int attrCnt = buttonTree.getChildCount();
        
        ButtonTree buttonObj = new ButtonTree(childTree);
        
        ButtonComponentBean buttonCompBean;
        // An existing bean on the form is reused so that the form's own component is updated
        // rather than a detached copy.
        if(delugeFormBean != null && delugeFormBean.hasFormComponent(buttonLinkName)) {
        	buttonCompBean = (ButtonComponentBean) delugeFormBean.getFormComponentBean(buttonLinkName);
        }else {
        	buttonCompBean = new ButtonComponentBean(buttonLinkName, buttonLinkName);
        }
        buttonObj.setButtomCompBean(buttonCompBean);
        buttonObj.setLinkName(buttonLinkName);
        
        // A type child (582) is required. The following mapping is assumed: 495→63, 494→64 with
        // action type 2, 496→61, and anything else→62. A 493 named "Update" keeps 62 but uses
        // action type 2.
        CommonTree typeTree = (CommonTree) buttonTree.getFirstChildWithType(582).getChild(0);
        int buttonType = typeTree.getType();
        int buttonTypeInt = 62;
        int actionType = 1;
        if(buttonType == 495) {
        	buttonTypeInt = 63;
        } else if(buttonType == 494) {
        	buttonTypeInt = 64;
        	actionType = 2; 
        } else if(buttonType == 496) {
        	buttonTypeInt = 61;
        } else if(buttonType == 493 && buttonLinkName.equalsIgnoreCase("Update")) {
        	actionType = 2;
        }
        // A parent action tree of type 72 forces action type 2 whatever the button type.
        if(btnActionTree != null && btnActionTree.getType() == 72) {
        	actionType = 2;
        }
        
        buttonObj.setButtonType(typeTree.getText());
        buttonCompBean.setActionType(actionType);
        buttonCompBean.setComponentType(buttonTypeInt);
        buttonCompBean.setButtonType(buttonTypeInt);
        buttonCompBean.setLabelName(buttonLinkName);
        buttonCompBean.setExLabelName(exLabelName);
        buttonCompBean.setFormCompTree(buttonTree);
        
        for(int attrInd = 0;attrInd<attrCnt;attrInd++){
            CommonTree attrTree = (CommonTree)buttonTree.getChild(attrInd);
            int attrType = attrTree.getType();
            if(attrType == 110) {
                buttonCompBean.setDisplayName(removeQuotes(attrTree.getChild(0).getText()));
            }
            else if(attrType == 637) {
                buttonCompBean.setDescription(removeQuotesAndEscapeChars(attrTree.getChild(0).getText()));
            }
        }
        CommonTree actionTree = (CommonTree)buttonTree.getFirstChildWithType(57);
        if(actionTree != null) {
            CommonTree clickTree = (CommonTree)actionTree.getFirstChildWithType(68);
            CommonTree validateTree = (CommonTree)actionTree.getFirstChildWithType(66);
            CommonTree successTree = (CommonTree)actionTree.getFirstChildWithType(67);
            // Button types 63 and 64 may carry no action block. Type 61 may carry one only without
            // validate or success parts.
            if(buttonTypeInt == 63 || buttonTypeInt == 64){
                throw new PopulateException("resetAndCancelNoActions", actionTree.getLine());
            }
            if(buttonTypeInt == 61 && (validateTree != null || successTree != null)){
                throw new PopulateException("customNoFormAction", actionTree.getLine());
            }
            buttonObj.addChild(actionTree);
        }
        return buttonObj;
    }
    /**
     * Applies link-name renames to the form's components, then validates every field's final name
     * against the names seen so far. A non-null fieldList is updated in place with lower-cased
     * names.
     */
    public boolean validateFieldLinkNames(List<CommonTree> fieldsTree, DelugeFormBean delugeFormBean, Set<String> fieldList) {
    	boolean hasLinkNameChanges = false;
        String curAppLinkName = delugeFormBean.getAppBean() != null ? delugeFormBean.getAppBean().getAppLinkName() : null;
        // In an environment-enabled app whose environment is production, renames are not applied
        // and false is returned.
        if (StringUtils.isNotBlank(curAppLinkName) && EnvironmentUtil.isEnvironmentEnabledForApp(curAppLinkName) && EnvironmentUtil.EnvironmentType.PRODUCTION.equals(EnvironmentUtil.getEnvironmentType(curAppLinkName))){
            //No need to validate the linkname
        	return hasLinkNameChanges;
        }
        String formLinkName = delugeFormBean.getFormLinkName();
        Map<String, FormComponentBean> newLinkNameMap = new HashMap<String, FormComponentBean>();
        fieldList = fieldList == null ? new HashSet<String>() : fieldList;
        for(CommonTree fieldTree:fieldsTree) {
            CommonTree newLinkNameTree = (CommonTree)fieldTree.getFirstChildWithType(154);
            String labelName = removeQuotes(fieldTree.getText());
        	if (newLinkNameTree != null){
                String newLabelName = removeQuotes(newLinkNameTree.getChild(0).getText());
            	// A component already holding the target name is set aside so that swaps work. For
            	// example, with A→B then B→A, the original B is parked, A becomes B, and the
            	// second rename takes the parked B and makes it A.
            	if (delugeFormBean.hasFormComponent(newLabelName)){
                	FormComponentBean frmCompBean = delugeFormBean.getFormComponentBean(newLabelName);
                	delugeFormBean.removeFormComponentBean(newLabelName);
                	newLinkNameMap.put(newLabelName, frmCompBean);            		
            	}
            	if (delugeFormBean.hasFormComponent(labelName) || newLinkNameMap.containsKey(labelName)){
                	FormComponentBean frmCompBean;
                	// The parked bean is checked first, because after a swap the form may already
                	// hold a different bean under the same name.
                	if (newLinkNameMap.containsKey(labelName)){
                 		frmCompBean = newLinkNameMap.get(labelName);
                		newLinkNameMap.remove(labelName);
                	}else{
                		frmCompBean = delugeFormBean.getFormComponentBean(labelName);
                		delugeFormBean.removeFormComponentBean(labelName);                			
                	}
                	frmCompBean.setLabelName(newLabelName);
                	frmCompBean.setExLabelName(labelName);
                	frmCompBean.setIsUpdate(true);
                	frmCompBean.setLinkNameChanged(true);
                	delugeFormBean.addFormComponentBean(frmCompBean);
                    delugeFormBean.getRenamedComponents().put(labelName, newLabelName);
                    // Later checks use the new name.
                    labelName = newLabelName;
                    hasLinkNameChanges = true;
                }else{
                    throw new PopulateException("fieldNotExist", new String[]{labelName}, fieldTree.getLine()); //No I18N
                }
        	}
        	ValidateTree.validateFieldLinkName(formLinkName, fieldList,labelName,fieldTree.getLine());
            fieldList.add(labelName.toLowerCase());
        }
        // Any bean still set aside was moved by a rename that no other rename claimed, so its name
        // no longer matches any field.
        if (!newLinkNameMap.isEmpty()){
        	throw new PopulateException("formCompNotExist"); //No I18N
        }
        return hasLinkNameChanges;
    }
    
    /**
     * Rejects trees that cannot be used on-premise. A field is rejected if it has a 448 child or
     * is field type 37. A report base form is rejected if its type attribute resolves to report
     * type 1 or 2. The report branch expects both the attribute list and its type attribute to be
     * present.
     */
    public void ValidateOnpremise(CommonTree tree,TreeType treeType) throws ApplicationException {
    	if(treeType == TreeType.FIELD) {
        	int fieldType = getFieldTypeAsInt(tree);
        	CommonTree AIFieldCheck = (CommonTree)tree.getFirstChildWithType(448);
        	if(AIFieldCheck!=null) {
        		throw new ApplicationException("onpremiseZiaError", tree.getLine());
        	}
            if (fieldType == 37) {
                throw new ApplicationException("onpremiseFieldError","Integration",tree.getLine());
            }
        }else if(treeType == TreeType.REPORT_BASEFORM) {
        	CommonTree attrTree = (CommonTree)tree.getFirstChildWithType(53);
        	CommonTree typeAttr = (CommonTree)attrTree.getFirstChildWithType(582);
        	String value = removeQuotesAndEscapeChars(typeAttr.getChild(0).getText());
        	int reportBaseformType = ViewConstants.getReportType(value);
        	if(reportBaseformType==1) {
        		throw new ApplicationException("onpremiseReportError","Pivot Chart",tree.getLine());
        	}
        	if(reportBaseformType==2) {
        		throw new ApplicationException("onpremiseReportError","Pivot Table",tree.getLine());
        	}
        }
    }

	/**
	 * The on-premise check always runs when on premise. The platform check also runs when the app
	 * is of the platform service type and the call comes from DS.
	 */
	public void ValidateReport(CommonTree tree,
			SymbolTable applicationBean, boolean isFromDS) {
		if (ZohoCreatorUtil.IS_ONPREMISE) {
			ValidateOnpremise(tree, TreeType.REPORT_BASEFORM);
		}
		if (((DelugeAppBean) applicationBean).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS) {
			ValidatePlatform(tree, TreeType.REPORT_BASEFORM);
		}
	}

	/**
	 * Builds a FormTree from the parsed form and fills its DelugeFormBean, throwing on the first
	 * rule broken. The bean is registered in the symbol table only when not custom parsing.
	 */
	public FormTree validateForm(CommonTree formTree, String formLinkName,
			boolean isCustomParsing, boolean isFromTemplate, boolean isFromDS) throws Exception {
		boolean isStatelessForm = false;
		// The duplicate link name check runs only when creating a form, and never for an advance
		// form template.
		if (!isUpdate && (((DelugeAppBean) symTable).hasComponent(formLinkName))
				&& !isAdvanceFormTemplate) {
			throw new PopulateException("formLinkNameAlreadyExist",
					formLinkName, formTree.getLine());
		}
		FormTree frmObj = new FormTree(formTree, formLinkName);
		DelugeFormBean delugeFormBean = null;
		// On update, except during custom parsing, the stored bean is reused so its existing
		// fields and buttons count in the checks below.
		if (isUpdate && !isCustomParsing) {
			delugeFormBean = (DelugeFormBean) symTable.getNView(formLinkName);
		} else {
			delugeFormBean = new DelugeFormBean(formLinkName);
		}
		// The old feature property and record owner are saved before they are reset to 0 and
		// "Added_User". The attribute pass then sets them again, and the later checks compare
		// against these saved values. A flag that no attribute sets therefore ends up cleared.
		Long oldFeatureProperty = delugeFormBean.getFeatureProperty();
		delugeFormBean.setFeatureProperty(0l);
		boolean encryptIP = delugeFormBean.isEncryptIP();
		String oldRecordOwner = delugeFormBean.getRecordOwner();
		delugeFormBean.setRecordOwner("Added_User");
		delugeFormBean.setAppBean((DelugeAppBean)symTable);
		delugeFormBean.setAutoView(false);
		delugeFormBean.setIsStatelessForm(false);
		delugeFormBean.setFormDisplayName(formLinkName);
		preFillFormProperties(delugeFormBean);
		CommonTree attribute = (CommonTree) formTree
				.getFirstChildWithType(53);
		if (attribute != null) {
			for (int attrInd = 0; attrInd < attribute.getChildCount(); attrInd++) {/*// NOPMD*/
				CommonTree attrTree = (CommonTree) attribute.getChild(attrInd);
				int attrType = attrTree.getType();
				String attrName = attrTree.getChild(0).getText();
				if (attrType == 49) {
					HashMap<String, Object> attributeEntity = AppSyntax
							.convertAttributeTree(attrTree);
					validateFormAttributes(attributeEntity, delugeFormBean);
				}
			}
		}
		frmObj.setClientObject(delugeFormBean);
		// isStatelessForm was reset to false above, so only a form attribute can turn this block
		// off.
		if (!delugeFormBean.isStatelessForm()) {
			CommonTree formTitleTree = (CommonTree) formTree
					.getFirstChildWithType(287);
			if (formTitleTree != null) {
				CommonTree formTitleAttributeTree = (CommonTree) formTitleTree
						.getFirstChildWithType(53);
				if (formTitleAttributeTree != null) {
					for (int i = 0; i < formTitleAttributeTree.getChildCount(); i++) {
						CommonTree eachTitleAttribute = (CommonTree) formTitleAttributeTree
								.getChild(i);
						if (eachTitleAttribute.getType() != 49) {
							continue;
						}
						HashMap<String, Object> attributeEntity = AppSyntax
								.convertAttributeTree(eachTitleAttribute);
						// A missing LABEL or LABELCONTENT entry throws a NullPointerException
						// here.
						String label = attributeEntity.get("LABEL").toString();
						String labelContent = attributeEntity.get(
								"LABELCONTENT").toString();
						labelContent = removeQuotesAndEscapeChars(labelContent);
						if (label
								.equals(AppSyntax.FORMTITLE.DISPLAYNAME
										.getLabel())
								|| label.equals(AppSyntax.FORMTITLE.ONADD
										.getLabel())
								|| label.equals(AppSyntax.FORMTITLE.ONEDIT
										.getLabel())) {
							if (StringUtils.isBlank(labelContent)) {
								throw new ApplicationException(
										label.equals(AppSyntax.FORMTITLE.DISPLAYNAME
												.getLabel()) ? "formNameEmpty"
												: "formTitleEmpty",
										eachTitleAttribute.getLine());
							}
							// The 50-character limit applies after quotes and escape characters
							// are removed.
							if (labelContent.length() > 50) {
								throw new ApplicationException(
										label.equals(AppSyntax.FORMTITLE.DISPLAYNAME
												.getLabel()) ? "formNameMaxCharLimit"
												: "formTitleMaxCharLimit",
										eachTitleAttribute.getLine());
							}
							if (label
									.equals(AppSyntax.FORMTITLE.DISPLAYNAME
											.getLabel())) {
								delugeFormBean.setFormDisplayName(labelContent);
							} else {
								if (label
										.equals(AppSyntax.FORMTITLE.ONADD
										.getLabel())) {
									delugeFormBean.setFormAddTitle(labelContent);
								} else {
									delugeFormBean
											.setFormEditTitle(labelContent);
								}
								delugeFormBean
										.setIsFormTitleConfigured(true);
							}
						}
					}
				}
			}
			// Once a title is configured, both the add and edit titles must be present. Dropping
			// one of them is rejected.
			if (delugeFormBean.getIsFormTitleConfigured()) {
				if(delugeFormBean.getFormAddTitle()==null || delugeFormBean.getFormEditTitle()==null) {
					throw new ApplicationException("Form title cannot be removed", formTitleTree!=null?formTitleTree.getLine():formTree.getLine());
				}
			}
		}
		List<CommonTree> fieldsTree = null;
		Set<String> fieldList = new HashSet<String>();
		CommonTree columnsTree = (CommonTree) formTree
				.getFirstChildWithType(64);

		if (columnsTree != null) {
			int totalCols = columnsTree.getChildCount();
			// A form may have at most two columns.
			if (totalCols > 2) {
				throw new PopulateException("twoColumnSupport",
						columnsTree.getLine());
			}
			// The sequence number runs across both columns and does not restart per column. For
			// example, three fields in column 1 get 1 to 3, and column 2 starts at 4.
			int seqNo = 1;
			for (int colInd = 0; colInd < totalCols; colInd++) {/*// NOPMD*/
				CommonTree fieldBlock = (CommonTree) columnsTree.getChild(colInd);
				fieldsTree = (List<CommonTree>) fieldBlock.getChildren();
				// Only updates that reuse the stored bean check link-name changes. fieldList is
				// shared across the columns and the buttons, so it collects names from the whole
				// form.
				if (isUpdate && !isCustomParsing) {
					boolean isLinkNameChange = validateFieldLinkNames(
							fieldsTree, delugeFormBean, fieldList);
					if (isLinkNameChange) {
						frmObj.setHasLinkNameChanges(true);
					}
				}

				// here there can be multiple fields.
				for (int fieldInd = 0; fieldInd < fieldBlock.getChildCount(); fieldInd++) {/*// NOPMD*/
					CommonTree fieldTree = (CommonTree) fieldBlock.getChild(fieldInd);
					DelugeFormComponentBean frmCompBean = validateField(
							fieldTree, delugeFormBean, isCustomParsing,
							isFromTemplate, colInd + 1, isFromDS);
					frmCompBean.setDisplayColumn(colInd + 1);
					frmCompBean.setSequenceNumber(seqNo++);
					String fieldLinkName = frmCompBean.getLabelName();
					int formCompType = frmCompBean.getComponentType();
					if (delugeFormBean.getIsThirdPartyForm()) {
						frmCompBean.setFieldAvailableInDefinition(true);
					}
					// Duplicate field names are rejected only when creating a form.
					if (!isUpdate && delugeFormBean.hasNViewCompWithSubfields(fieldLinkName)) {
						throw new PopulateException(
								"formCompAlreadyExist", new String[] {                                fieldLinkName, formLinkName    }, fieldTree.getLine());
					}
					
					if (delugeFormBean.isStatelessForm() && (formCompType == 18 || formCompType == 15 || formCompType == 137 || formCompType == 138)) {
						String fieldCompType = ZCDBFormField.ComponentType.fromValue(formCompType).getStringValue();
						throw new PopulateException(
							"notSupportedStatelessFields", new String[] {                                  fieldLinkName,                                   fieldCompType}, fieldTree.getLine());
					}
					if (frmCompBean.getComponentType() == 15) {
						if (frmObj.hasLazyComp()) {/*// NOPMD*/
							frmCompBean.setLazyComponent(Boolean.TRUE);
						}
					} else if (frmCompBean.getComponentType() == 25) {
						if (!((ExternalComponentBean) (Object) frmCompBean).isIntegratedComp()) {
							// A non-integrated type 25 field gets a companion BIGINT number field
							// named with an "_ID" suffix and sharing its column name. On update,
							// the existing companion's component ID is reused. Sequence -10 keeps
							// it out of the 1..n numbering.
							NumberComponentBean numCompBean = new NumberComponentBean(frmCompBean.getDisplayName(),frmCompBean.getLabelName()+"_ID");
							if(delugeFormBean!=null){
								DelugeFormComponentBean parentCompBean = (DelugeFormComponentBean) delugeFormBean.getFormComponentBean(frmCompBean.getLabelName()+"_ID");
								if(parentCompBean!=null){
									numCompBean.setFormComponentId(parentCompBean.getFormComponentId());
								}
							}
							
							numCompBean.setDataType("BIGINT");
							numCompBean.setComponentType(26);
							numCompBean.setColumnName(frmCompBean.getColumnName());
							numCompBean.setSequenceNumber(-10);
							delugeFormBean.addField(numCompBean);
						} else {
							ExternalComponentBean externalCompBean = (ExternalComponentBean) (Object) frmCompBean;
							if (externalCompBean.getFormCompTree() != null) {
								CommonTree valueTree = (CommonTree) externalCompBean.getFormCompTree().getFirstChildWithType(512);
								if (valueTree != null) {
									updateLookupDetails(valueTree, externalCompBean.getRelCompBean());
									externalCompBean.setReferenceField(externalCompBean.getRelCompBean().getReferenceField());
								}
							}
						}
					} else if (frmCompBean.getComponentType() == 13) {
						RelatedFormComponentBean relCompBean = 
								(RelatedFormComponentBean) frmCompBean;
						if (relCompBean.isSubForm()) {
							FormBean inlineFrmBean = relCompBean.getReferenceFormBean();
							// Only subforms whose referenced form has page ID 0 are tracked as
							// inline.
							if(inlineFrmBean != null && inlineFrmBean.getPageID() != null && inlineFrmBean.getPageID() == 0) {
								frmObj.addInilineSubFormComp(relCompBean);
							}
							if (relCompBean.isLinkNameChanged()) {
								frmObj.setHasLinkNameChanges(true);
							}
						}
					} else if((frmCompBean.getComponentType() == 34 || frmCompBean.getComponentType() == 33) && frmCompBean.isUniqueCompositeField()) {
						frmObj.addUniqueCompositeField(frmCompBean);
					}
					if (frmCompBean.isLazyComponent()) {
						frmObj.addLazyStack(fieldLinkName);
						if (frmCompBean.isLookup() || frmCompBean.isSubForm()) {
							RelatedFormComponentBean relCompBean = (RelatedFormComponentBean) frmCompBean;
							if (relCompBean.isBidirectional()) {
								frmObj.setHasBidirectionalFields(true);
							}
						}
					}
					if (frmCompBean.getInlineSubFormLazyStack() != null) {
						frmObj.addInlineSubFormLazyStack(frmCompBean.getRefNView(),
								frmCompBean.getInlineSubFormLazyStack());
					}
					if (frmCompBean.getInlineSubFormUniqueCompositeFields() != null) {
						frmObj.addInlineSubFormUniqueCompositeField(frmCompBean.getRefNView(),
								frmCompBean.getInlineSubFormUniqueCompositeFields());
					}
					
					CommonTree fieldActTree = (CommonTree) fieldTree.getFirstChildWithType(57);
					
					if (fieldActTree != null) {
						// The field's actions are wrapped in a node whose text is the field link
						// name, so the form tree keeps which field they belong to.
						CommonTree fieldNewTree = new CommonTree(new CommonToken(16,fieldLinkName));
						fieldNewTree.addChild(fieldActTree);
						frmObj.addChild(fieldNewTree);
					}	
					// The field is attached only after every check above has passed. A thrown
					// exception leaves it out of the form.
					frmCompBean.setFormBean(delugeFormBean);
					delugeFormBean.addField(frmCompBean);
				}
			}
		}
		CommonTree automationTree = (CommonTree) formTree.getFirstChildWithType(206);
		if(automationTree!= null){
			frmObj.addChild(automationTree);
		}	
		CommonTree paymentsTree = (CommonTree) formTree.getFirstChildWithType(141);
		if (paymentsTree != null) {
			PaymentBean paymentBean = validatePaymentConfig(paymentsTree,delugeFormBean);
			// The payment component is added under the symbol table owner's ZUID.
			addPaymentComponentBean(symTable.getOwnerZUID(),delugeFormBean);
			if (isUpdate) {
				paymentBean.setUpdate(true);
			}
			delugeFormBean.setPayBean(paymentBean);
		}
		CommonTree actionTree = (CommonTree) formTree
				.getFirstChildWithType(57);
		/** Buttons are not required for stateless forms, package publish and updates of existing forms **/
		boolean skipButtonValidation = delugeFormBean.isStatelessForm() || AppScriptUtil.isPackagePublish.get().booleanValue() || (isUpdate && !isCustomParsing);
		if(actionTree == null && !skipButtonValidation) {
			throw new ApplicationException("mandatoryButtonNotExist",formTree.getLine());
		}
		if (actionTree != null) {
			frmObj.addChild(actionTree);
			List<CommonTree> buttonsTree = (List<CommonTree>) actionTree
					.getChildren();
			
			if(isUpdate && !isCustomParsing){
				List<CommonTree> btsList = new ArrayList<CommonTree>();
				for (int i = 0; i < buttonsTree.size(); i++) {
					CommonTree buttonTree = buttonsTree.get(i);
					if (!delugeFormBean.isStatelessForm() && (buttonTree.getType() == 71
							|| buttonTree.getType() == 72)) {
						for (int j = 0; j < buttonTree.getChildCount(); j++) {
							btsList.add((CommonTree) buttonTree.getChild(j).getChild(0)); /*index zero for label psn */
						}
					} else if(delugeFormBean.isStatelessForm() && buttonTree != null 
							&& (buttonTree.getType() == 112 
							|| buttonTree.getType() == 72)){
						// For a stateless type 72 node, the label is taken from its first type 112
						// child.
						buttonTree = (buttonTree.getType() == 72)? (CommonTree) buttonTree.getFirstChildWithType(112).getChild(0):(CommonTree) buttonTree.getChild(0);
						btsList.add(buttonTree);
					}
				}
				// The existing button details are loaded before the link-name check so that
				// renamed buttons can be matched.
				delugeFormBean.loadButtonCompDetails();
				boolean isLinkNameChange= validateFieldLinkNames(btsList, delugeFormBean, fieldList);
				if (isLinkNameChange) {
					frmObj.setHasLinkNameChanges(true);
				}
			}
			for (int i = 0; i < buttonsTree.size(); i++) {
				CommonTree buttonTree = buttonsTree.get(i);
				if (!delugeFormBean.isStatelessForm() && (buttonTree.getType() == 71
						|| buttonTree.getType() == 72)) {/*// NOPMD*/
					// Numbering and the duplicate check restart for every button group.
					int seqNo = 1;
					List<Integer> buttonList = new ArrayList<Integer>();
					for (int j = 0; j < buttonTree.getChildCount(); j++) {
						CommonTree butTree = (CommonTree) buttonTree.getChild(j);
						if (butTree.getType() == 112) {
							ButtonTree buttonObj = convertButtonTreeIntoObject(butTree, false, delugeFormBean);
							delugeFormBean.addButton(buttonObj);
							CommonTree actions = (CommonTree) buttonObj.getFirstChildWithType(57);
							ButtonComponentBean buttonCompBean = buttonObj.getButtomCompBean();
							buttonCompBean.setSequenceNumber(seqNo);
							seqNo++;
							// On update, a type 62 button that the reused bean does not already
							// hold is rejected rather than added.
							if (isUpdate && !isCustomParsing && !delugeFormBean.hasFormComponent(buttonCompBean.getLabelName()) && buttonCompBean.getButtonType() == 62) {
								throw new PopulateException("buttonAdd", buttonCompBean.getLinkName(), butTree.getLine());
							}
							// A 71 group may not hold a 64 button and a 72 group may not hold a 63
							// button, as the two error messages state.
							if (buttonTree.getType() == 71 && buttonCompBean.getButtonType() == 64) {
								throw new PopulateException("wrongbuttonactioncontxt", new String[]{"Cancel/Update", "Submit/Reset"}, buttonTree.getLine());
							} 
							if (buttonTree.getType() == 72 && buttonCompBean.getButtonType() == 63) {
								throw new PopulateException("wrongbuttonactioncontxt", new String[]{"Submit/Reset", "Cancel/Update"}, buttonTree.getLine());
							}
							// Each button type may appear once per group. The error names it
							// Cancel (64), Reset (63), Update (62 inside a 72 group) or Submit.
							if (buttonList.contains(buttonCompBean.getButtonType())) {
								throw new PopulateException("multiplebuttonsexcep", (buttonCompBean.getButtonType() == 64) ? "Cancel" : (buttonCompBean.getButtonType() == 63) ? ("Reset") : (buttonCompBean.getButtonType() == 62 && buttonTree.getType() == 72) ? ("Update") : "Submit", buttonTree.getLine());
							}
							buttonList.add(buttonCompBean.getButtonType());
							delugeFormBean.addField(buttonCompBean);
							if (actions != null) {
								frmObj.addChild(buttonObj);
							}
						}
					}
					// When creating a form or custom parsing, every group must contain a type 62
					// button.
					if ((!isUpdate || isCustomParsing) && !buttonList.contains(62)) {
						throw new ApplicationException("mandatoryButtonNotExist", buttonTree.getLine());
					}
				} else if (delugeFormBean.isStatelessForm() && buttonTree != null 
						&& (buttonTree.getType() == 112 || buttonTree.getType() == 72)) {
					ButtonTree buttonObj = null;
					if (buttonTree.getType() == 72) {
						buttonObj = convertButtonTreeIntoObject((CommonTree) buttonTree.getFirstChildWithType(112), false, delugeFormBean);
					} else {
						buttonObj = convertButtonTreeIntoObject(buttonTree, false, delugeFormBean);
					}
					delugeFormBean.addButton(buttonObj);
					CommonTree actions = (CommonTree) buttonObj.getFirstChildWithType(57);
					ButtonComponentBean buttonCompBean = buttonObj.getButtomCompBean();
					if(buttonTree.getType() == 112 && buttonCompBean.getButtonType() == 64){
						throw new PopulateException("cancelnotsupported", buttonTree.getLine());
					}
					// The stateless sequence comes from the position in the action list, counting
					// every child. It is not a per-group counter.
					buttonCompBean.setSequenceNumber(i + 1);
					// Unlike grouped buttons, a stateless button that is new on update is marked
					// for adding instead of rejected.
					if(isUpdate && !isCustomParsing && !delugeFormBean.hasFormComponent(buttonCompBean.getLabelName())){
						buttonCompBean.setAdd(true);
					}
					delugeFormBean.addField(buttonCompBean);
					if (actions != null) {
						frmObj.addChild(buttonObj);
					}
				}
			}
		}
		
		// Each print template child registers the form as a lazy component again.
		CommonTree printTemplateTree = (CommonTree) formTree.getFirstChildWithType(178);
		if(printTemplateTree != null) {
			for(int printTemplateInd = 0; printTemplateInd < printTemplateTree.getChildCount(); printTemplateInd++) {/*// NOPMD*/
				convertRecordSummaryIntoObject(delugeFormBean, printTemplateTree, printTemplateInd, false);
				((DelugeAppBean)symTable).addLazyComponent(formLinkName);
			}
		}
		
		CommonTree recordSummaryTree = (CommonTree) formTree.getFirstChildWithType(177);
		if(recordSummaryTree != null) {
			for(int recordSummaryInd = 0; recordSummaryInd < recordSummaryTree.getChildCount(); recordSummaryInd++) {/*// NOPMD*/
				convertRecordSummaryIntoObject(delugeFormBean, recordSummaryTree, recordSummaryInd, false);
				((DelugeAppBean)symTable).addLazyComponent(formLinkName);
			}
		}
		
				
		String formStartTime = "";
		String formStartMsg = "";
		String formEndTime = "";
		String formEndMsg = "";
		Long noOfAllowedEntries = null;
		String allowedEntriesMsg = null;
		boolean oneEntryPerIP = false;
		String oneEntryPerIPMsg = null;
		boolean oneEntryPerUser = false;
		String oneEntryPerUserMsg = null;
		/* form properties*/
		CommonTree formPropertiesTree = (CommonTree) formTree
				.getFirstChildWithType(163);
		if (formPropertiesTree != null) {
			for (int propInd = 0; propInd < formPropertiesTree.getChildCount(); propInd++) {/*// NOPMD*/
				CommonTree attrTree = (CommonTree) formPropertiesTree.getChild(propInd);
				int attrType = attrTree.getType();
				if (attrType == 588) {
					String attrValue = attrTree.getChild(0).getText();
					// Only a case-insensitive "true" enables the captcha. Any other text disables
					// it.
					delugeFormBean.setEnableCaptcha(attrValue.toLowerCase().equals("true"));
				} else if (attrType == 509) {
					String attrValue = attrTree.getChild(0).getText();
					delugeFormBean.setLabelAlignment(ZCDBForm.FormAlignment.fromStringValue(attrValue.toLowerCase()).getIntValue());
				} else if(attrType == 159) {	                    
					CommonTree startTimeTree = (CommonTree) attrTree.getChild(0);
					if(startTimeTree!=null) {
						formStartTime = removeQuotes(startTimeTree.getChild(0).getText());
						OperatorConstants.processDateString(formStartTime, startTimeTree.getLine());
						CommonTree startMessageTree = (CommonTree) attrTree.getChild(1);
						if(startMessageTree!=null) {
							formStartMsg = removeQuotes(startMessageTree.getChild(0).getText());
							// The 255 limit is measured after escape characters are replaced. The
							// message is stored with only its quotes removed.
							if(replaceEscapeCharacters(formStartMsg).length()>255) {
								throw new ApplicationException("formerrormessagecharlimit", startMessageTree.getLine());
							}
						}
					}
				} else if(attrType == 102) {	                    
					CommonTree endTimeTree = (CommonTree) attrTree.getChild(0);
					if(endTimeTree!=null) {
						formEndTime = removeQuotes(endTimeTree.getChild(0).getText());
						OperatorConstants.processDateString(formEndTime, endTimeTree.getLine());
						CommonTree endMessageTree = (CommonTree) attrTree.getChild(1);
						if(endMessageTree!=null) {
							formEndMsg = removeQuotes(endMessageTree.getChild(0).getText());
							if(replaceEscapeCharacters(formEndMsg).length()>255) {
								throw new ApplicationException("formerrormessagecharlimit", endMessageTree.getLine());
							}
						}
					}
				}else if(attrType == 160) {                     
					CommonTree totalEntriesTree = (CommonTree) attrTree.getFirstChildWithType(165);
					if(totalEntriesTree!=null) {
						// A non-numeric count throws NumberFormatException, and zero or a negative
						// count is rejected.
						noOfAllowedEntries = new Long(totalEntriesTree.getChild(0).getText());
						if (noOfAllowedEntries <= 0) {
							throw new PopulateException("invalidAllowedCountMsg", new String[]{totalEntriesTree.getChild(0).getText(), "total entries"}, totalEntriesTree.getLine());
						} else {
							CommonTree exceedMessageTree = (CommonTree) attrTree.getFirstChildWithType(580);
							if(exceedMessageTree!=null) {
								allowedEntriesMsg = removeQuotes(exceedMessageTree.getChild(0).getText());
								if(replaceEscapeCharacters(allowedEntriesMsg).length()>255) {
									throw new ApplicationException("formerrormessagecharlimit", exceedMessageTree.getLine());
								}
							} 
						} 						
					}                     
				} else if(attrType == 161) {                     
					CommonTree entriesPerUser = (CommonTree) attrTree.getFirstChildWithType(165);
					if(entriesPerUser!=null) {
						// Only the literal text "1" is accepted, so "01" or "2" is rejected.
						if (!"1".equals(entriesPerUser.getChild(0).getText())) {
							throw new PopulateException("invalidAllowedCountMsg", new String[]{entriesPerUser.getChild(0).getText(), "one entry per user"}, entriesPerUser.getLine());
						} else {
							oneEntryPerUser = true;
							CommonTree exceedMessageTree = (CommonTree) attrTree.getFirstChildWithType(580);
							if(exceedMessageTree!=null) {
								oneEntryPerUserMsg = removeQuotes(exceedMessageTree.getChild(0).getText());	
								if(replaceEscapeCharacters(oneEntryPerUserMsg).length()>255) {
									throw new ApplicationException("formerrormessagecharlimit", exceedMessageTree.getLine());
								}	
							} 
						}
					}                                    
				} else if(attrType == 162) {                     
					CommonTree entriesPerIP = (CommonTree) attrTree.getFirstChildWithType(165);                        	
					if(entriesPerIP!=null) {
						if (!"1".equals(entriesPerIP.getChild(0).getText())) {
							throw new PopulateException("invalidAllowedCountMsg", new String[]{entriesPerIP.getChild(0).getText(), "one entry per IP"}, entriesPerIP.getLine());
						} else {
							oneEntryPerIP = true;
							CommonTree exceedMessageTree = (CommonTree) attrTree.getFirstChildWithType(580);
							if(exceedMessageTree!=null) {
								oneEntryPerIPMsg = removeQuotes(exceedMessageTree.getChild(0).getText());
								if(replaceEscapeCharacters(oneEntryPerIPMsg).length()>255) {
									throw new ApplicationException("formerrormessagecharlimit", exceedMessageTree.getLine());
								}
							}
						}
					}    
				}
			}
			// These values are written only when the properties block is present. On an update
			// without it, the reused bean keeps its earlier schedule and entry limits.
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
		
		//parse the geofencing tree and store the values in delugeFormBean
				CommonTree geoFencingTree = (CommonTree) formTree
						.getFirstChildWithType(164);
				// If geofencing is present
				if (geoFencingTree != null) {
					CommonTree geoFencingAttributeTree = (CommonTree) geoFencingTree
							.getFirstChildWithType(53);
					if (geoFencingAttributeTree != null) {
						for (int i = 0; i < geoFencingAttributeTree
								.getChildCount(); i++) {/*// NOPMD*/
							CommonTree eachGeoAttribute = (CommonTree) geoFencingAttributeTree
									.getChild(i);
							if (eachGeoAttribute.getType() != 49) {
								continue;
							}
							HashMap<String, Object> attributeEntity = AppSyntax
									.convertAttributeTree(eachGeoAttribute);
							String label = attributeEntity.get("LABEL").toString();
							String labelContent = attributeEntity.get("LABELCONTENT").toString();
							labelContent = removeQuotesAndEscapeChars(labelContent);
							if (label.equals(AppSyntax.GEOFENCING.LATITUDE.getLabel())) {
								delugeFormBean.setLatitude(labelContent);
							}
							if (label.equals(AppSyntax.GEOFENCING.LONGITUDE.getLabel())) {
								delugeFormBean.setLongitude(labelContent);
							}
							if (label.equals(AppSyntax.GEOFENCING.RADIUS.getLabel())) {
								delugeFormBean.setRadius(labelContent);
							}
							if (label.equals(AppSyntax.GEOFENCING.MESSAGE.getLabel())) {
								if(replaceEscapeCharacters(labelContent).length()>255) {
									throw new ApplicationException("formerrormessagecharlimit", eachGeoAttribute.getLine());
								}
								delugeFormBean.setGeoFencingEnabledMsg(labelContent);
							}
							if (label.equals(AppSyntax.GEOFENCING.UNIT.getLabel())) {
								// Only the first character of the unit is kept. An empty value
								// throws StringIndexOutOfBoundsException.
								delugeFormBean.setUnit(labelContent.charAt(0));
							}
						}
						// Geofencing is enabled whenever the attribute block exists, even if no
						// label matched. Its absence never disables it.
						delugeFormBean.setGeoFencingEnabled(true);
					}
				}
				
				CommonTree formCustTree = (CommonTree) formTree.getFirstChildWithType(669);
				if(formCustTree != null) {
					for(int indx = 0; indx < formCustTree.getChildCount(); indx++) {/*// NOPMD*/
						CommonTree childAttrTree = (CommonTree) formCustTree.getChild(indx);
						int attrType = childAttrTree.getType();
						if (attrType == 182) {
							delugeFormBean.setIcon(removeQuotes(childAttrTree.getChild(0).getText()));
						} else if (attrType == 525) {
							// The label width must parse as an integer. A unit of "px" in any case
							// maps to 2 and any other unit maps to 1. With no unit, the old value
							// stays.
							delugeFormBean.setLabelWidth(Integer.parseInt(childAttrTree.getChild(0).getText()));
							if(childAttrTree.getChildCount()>1) {
								delugeFormBean.setLabelWidthUnit("px".equalsIgnoreCase(childAttrTree.getChild(1).getText()) ? 2 : 1);
							}
						} 
					}
				}
				
		boolean isAddedUserIdEnabled = FeatureUtil.isFeatureEnabled(31);
		delugeFormBean.setIsAddedUserIdEnabled(isAddedUserIdEnabled);
		delugeFormBean.setUpdate(isUpdate);
		CommonTree blueprintStageTree = (CommonTree) formTree.getFirstChildWithType(286);
		if (blueprintStageTree != null) {
			// && binds tighter here, so the condition reads as stateless OR (platform service AND
			// from DS).
			if (delugeFormBean.isStatelessForm() || ((DelugeAppBean)symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS) {
				throw new ApplicationException("Blueprint Stages is not supported.", formTree.getLine());
			}
			CommonTree blueprintStageAttributeTree = (CommonTree) blueprintStageTree.getFirstChildWithType(513);
			if (blueprintStageAttributeTree != null) {
				List<CommonTree> stagesTree = blueprintStageAttributeTree.getChildren();
				List<String> stagesList = new ArrayList<String>();
				if (stagesTree != null) {
					for (CommonTree stageVal : stagesTree) {
						String optionVal = removeQuotesAndEscapedSpecialCharacter(stageVal.getText());
						// A blank stage is rejected, and the error reports the form's line rather
						// than the stage's.
						if(StringUtils.isBlank(optionVal)){
							throw new ApplicationException("Empty Stage is not supported", formTree.getLine());
						}
						stagesList.add(optionVal);
					}
				}
				CommonTree renamedValues = (CommonTree) blueprintStageTree.getFirstChildWithType(52);
				HashMap<String, String> renamedChoicesMap = null;
				if (renamedValues != null) {
					renamedChoicesMap = new HashMap<>();
					List<CommonTree> values = renamedValues.getChildren();
					for (CommonTree valueTree : values) {
						CommonTree choiceNewName = (CommonTree) valueTree.getFirstChildWithType(155);
						// This maps each old choice name to its new name. A value without a
						// new-name child throws a NullPointerException.
						renamedChoicesMap.put(removeQuotesAndEscapeChars(valueTree.getText()), removeQuotesAndEscapeChars(choiceNewName.getChild(0).getText()));
					}
				}
				DelugeAppBean appBean = (DelugeAppBean)delugeFormBean.getAppBean();
				// An existing "Blueprint" field means this is an update, so its referenced form
				// bean is reused instead of a new one being created.
				boolean isBlueprintFormUpdate = FormUtil.hasFieldinForm("Blueprint", delugeFormBean);
				DelugeFormBean blueprintFormBean = !isBlueprintFormUpdate ? (DelugeFormBean) FormsBluePrintUtil.createBluePrintFormBean(appBean, delugeFormBean, false) : (DelugeFormBean) ((RelatedFormComponentBean) delugeFormBean.getFormComponentBean("Blueprint")).getReferenceFormBean();
				delugeFormBean.setHasBluePrintField(true);
				delugeFormBean.getFormComponentBean("Blueprint").setIsUpdate(isBlueprintFormUpdate);
				delugeFormBean.setBluePrintStages(stagesList);
				LinkComponentBean linkCompBean = null;
				// With the new blueprint property, the stages go on the current-stage link field
				// of the blueprint form. Otherwise a hidden stage field is added to this form.
				if (FormsBluePrintUtil.isNewBluePrintPropertyEnabledForApp(appBean)) {
					linkCompBean = (LinkComponentBean) blueprintFormBean.getFormComponentBean(BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname());
					linkCompBean.setLinkFieldOptions(stagesList);
					if (isBlueprintFormUpdate) {
						linkCompBean.setIsUpdate(true);
						blueprintFormBean.addModifiedFormComps(linkCompBean);
					}
				} else {
					linkCompBean =  addBluePrintHiddenStageField(delugeFormBean, isBlueprintFormUpdate);
				}
				if (renamedChoicesMap != null) {
					linkCompBean.setRenamedChoices(renamedChoicesMap);
				}
			}
		}
		if (!delugeFormBean.isStatelessForm()) {
			final Long IP_ADDR_PROPERTY_BITMASK = 32l; 
			// Feature bits are compared only on update, and only when not custom parsing or when
			// the app is not in update mode. Every other path, such as creating a form, adds the
			// default fields instead.
			if (isUpdate && (!isCustomParsing || !((DelugeAppBean) symTable).isUpdate())) {
				if (delugeFormBean.getFeatureProperty() != oldFeatureProperty && !delugeFormBean.getIsThirdPartyForm()) {
					final Long GEO_LOC_PROPERTY_BITMASK = 8l;
					if ((delugeFormBean.getFeatureProperty() & GEO_LOC_PROPERTY_BITMASK) != 0) {
						if (((DelugeAppBean) symTable).isFromAppIDE() && EnvironmentUtil.isIdeApp(delugeFormBean.getAppBean().getAppLinkName()) && PackageUtil.getFormFieldPropertyStatus(delugeFormBean.getFormID(), delugeFormBean.getAppBean().getAppID(), PackageConstants.FormFieldTypes.LOCATIONCAPTURE)) {
							throw new ApplicationException("geoippropenableerror", new String[]{"capture Location"}, formTree.getLine());
						}
						// Fields are added only when the bit goes from off to on. For example, an
						// old value of 0 and a new value of 8 call addGeoLocFields, while 8
						// followed by 8 adds nothing.
						if ((oldFeatureProperty & GEO_LOC_PROPERTY_BITMASK) == 0) {
							addGeoLocFields(delugeFormBean);
						}
					} else if (!((DelugeAppBean) symTable).isUpdate() && (oldFeatureProperty & GEO_LOC_PROPERTY_BITMASK) != 0) {
						throw new ApplicationException("disableNotSupported", new String[]{"capture Location"}, formTree.getLine());
					}
	
					if ((delugeFormBean.getFeatureProperty() & IP_ADDR_PROPERTY_BITMASK) != 0) {
						if (((DelugeAppBean) symTable).isFromAppIDE() && EnvironmentUtil.isIdeApp(delugeFormBean.getAppBean().getAppLinkName()) && PackageUtil.getFormFieldPropertyStatus(delugeFormBean.getFormID(), delugeFormBean.getAppBean().getAppID(), PackageConstants.FormFieldTypes.IPADDRESS)) {
							throw new ApplicationException("geoippropenableerror", new String[]{"capture IP Address"}, formTree.getLine());
						}
						if ((oldFeatureProperty & IP_ADDR_PROPERTY_BITMASK) == 0) {
							addIPAddressFields(delugeFormBean);
						}
					} else if (!((DelugeAppBean) symTable).isUpdate() && (oldFeatureProperty & IP_ADDR_PROPERTY_BITMASK) != 0) {
						throw new ApplicationException("disableNotSupported", new String[] {"capture IP Address"}, formTree.getLine());
					}
				}
			} else {
				addDefaultFields(delugeFormBean, false);
			}
			// The encryption change only matters while IP capture is on. That means turning
			// encryption on when the IP bit was set before, or turning it off when the bit is set
			// now. Both IP address fields are then marked as updated and modified rather than
			// added.
			if (((DelugeAppBean) symTable).isUpdate() && delugeFormBean.isUpdate() && encryptIP != delugeFormBean.isEncryptIP() && ((delugeFormBean.isEncryptIP() && (oldFeatureProperty & IP_ADDR_PROPERTY_BITMASK) != 0) || (encryptIP && (delugeFormBean.getFeatureProperty() & IP_ADDR_PROPERTY_BITMASK) != 0))) {
				// encryptIP changed: update both IP address fields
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
		if (!isCustomParsing) {
			((DelugeAppBean) symTable).addNView(delugeFormBean);
		}
		// A stateless form that still has the default owner ends with no record owner.
		if (delugeFormBean.isStatelessForm() && delugeFormBean.getRecordOwner().equals("Added_User")) { // stateless forms have no record owner
			delugeFormBean.setRecordOwner(null);
		}
		// StringUtils.equals treats two nulls as equal, so a stateless form whose old owner was
		// also null is not revalidated.
		if (!StringUtils.equals(oldRecordOwner, delugeFormBean.getRecordOwner())) { // validate only when the record owner changed
			validateRecordOwner(delugeFormBean, formTree.getLine());
		}
		delugeFormBean.setAppBean((DelugeAppBean) symTable);
		if(delugeFormBean.hasUniqueCompositeComp()){
			((DelugeAppBean) symTable).addUniqueCompositeFieldFormComponent(formLinkName);
		}
		return frmObj;
	}

	public DelugeFormComponentBean validateField(CommonTree fieldTree, DelugeFormBean frmSymTable, boolean isCustomParsing,
			boolean isFromTemplate, Integer fieldColValue, boolean isFromDS) throws Exception {
				// Passing null means a third-party form field without a type node resolves to type
				// -1.
				return validateField(fieldTree, frmSymTable, isCustomParsing, isFromTemplate, fieldColValue, isFromDS,
						null);
	}
	
	public DelugeFormComponentBean validateField(CommonTree fieldTree, DelugeFormBean frmSymTable, boolean isCustomParsing,
			boolean isFromTemplate, Integer fieldColValue, boolean isFromDS,Integer fieldType) throws Exception {

		if (ZohoCreatorUtil.IS_ONPREMISE)
			this.ValidateOnpremise(fieldTree, TreeType.FIELD);
		if (((DelugeAppBean) frmSymTable.getAppBean()).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM
				&& isFromDS) {
			this.ValidatePlatform(fieldTree, TreeType.FIELD);
		}

		// 50: field type node
		boolean requiresIntegrationFormFieldHandling = frmSymTable.getIsThirdPartyForm()
				&& fieldTree.getFirstChildWithType(50) == null;
		/*
		 * Integration form fields without a type node take their component type
		 * from the caller.
		 */
		int fieldTypeAsInt = requiresIntegrationFormFieldHandling ? (fieldType != null ? fieldType : -1) : getFieldTypeAsInt(
				fieldTree);
		// exLabelName keeps the name as written in the script, even when a new link name node
		// renames the field.
		String labelName = removeQuotes(fieldTree.getText());
		// 154: new link name node
		CommonTree newLinkNameTree = (CommonTree) fieldTree.getFirstChildWithType(154);
		String exLabelName = labelName;
		if (newLinkNameTree != null) {
			labelName = removeQuotes(newLinkNameTree.getChild(0).getText());
		}
		// Only an update that is not custom parsing looks the bean up as an existing component.
		boolean isExisting = isUpdate && !isCustomParsing;
		String displayName = labelName;
		FormComponentBean frmCompBean = BeanCreationUtil.getFormComponentBean(fieldTypeAsInt, labelName, displayName, frmSymTable, isExisting);
		if(requiresIntegrationFormFieldHandling && fieldType!=null) {
			((DelugeFormComponentBean)frmCompBean).setDatasourceFieldType(fieldType);
		}
		// 110: display name node
		CommonTree displayNameTree = (CommonTree) fieldTree.getFirstChildWithType(110);
		if (displayNameTree != null) {
			frmCompBean.setDisplayName(displayNameTree.getChild(0).getText());
		} else {
			frmCompBean.setDisplayName(labelName);
		}
		// On update, a field declared as type 12 takes its stored type, so it never trips the
		// type-change check below.
		if (isUpdate && fieldTypeAsInt == 12 && !isCustomParsing) {
			fieldTypeAsInt = frmCompBean.getComponentType();
		}

		 // The type-change check is skipped for type 37, for third-party forms, and when the app
		 // is not being updated.
		 if (fieldTypeAsInt != 37 && !frmSymTable.getIsThirdPartyForm() &&
		 !frmCompBean.getComponentType().equals(fieldTypeAsInt) && frmCompBean.getFormBean().getAppBean().isUpdate()) {
			boolean isAllowed = false;
			for (Integer compType : FormConstants.allowedFieldTypeChanges.get(frmCompBean.getComponentType())) {
				if (compType.equals(fieldTypeAsInt)) {
					isAllowed = true;
					break;
				}
			}
			if (!isAllowed) {
				logger.log(Level.SEVERE,
						"FieldTypeChange is not allowed from sourceComp:{0} to destComp:{1} for field:{2} in form:{3} of app:{4}.",
						new Object[] { frmCompBean.getComponentType(), fieldTypeAsInt, frmCompBean.getLabelName(),
								frmCompBean.getFormBean().getFormLinkName(),
								frmCompBean.getFormBean().getAppBean().getAppLinkName() });
				throw new ApplicationException("FieldType Change between source and target type is not supported.");
			}
			// Read the old type before convertBean, because the converted bean replaces this one.
			// The symbol table entry under labelName is swapped too, so later lookups see the new
			// bean.
			int oldComponentType = frmCompBean.getComponentType();
			frmCompBean = FieldPopulationUtil.convertBean(frmCompBean, fieldTypeAsInt);
			((FormBean) frmSymTable).replaceFormComponentBean(labelName, frmCompBean);
			frmCompBean.setOldComponentType(oldComponentType);
		}  
		((DelugeFormComponentBean) frmCompBean).setFormCompTree(fieldTree);
		frmCompBean.setFormBean(frmSymTable);
		// byteValue narrows the column, so fieldColValue must be non-null and must fit in a byte.
		frmCompBean.setFieldColumn(fieldColValue.byteValue());
		frmCompBean.setExLabelName(exLabelName);
		// Runs before the type-specific validator, so the validator sees the prefilled properties.
		preFillFieldProperties(frmCompBean, fieldTypeAsInt);

		if (fieldTypeAsInt == 1) {
			validateTextField((SingleLineComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 4) {
			validateEmailField((EmailComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 5 || fieldTypeAsInt == 19 || fieldTypeAsInt == 7) {
			validateNumberField((NumberComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 10) {
			validateDateField((DateComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 11) {
			validateTimeField((TimeComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 22) {
			validateDateTimeField((DateTimeComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 9) {
			validateDecisionField((DecisionBoxComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 12
				|| fieldTypeAsInt == 29) {
			validateSingleSelectComponent((RelatedFormComponentBean) frmCompBean, isFromTemplate, isFromDS);
			fieldTypeAsInt = frmCompBean.getComponentType();
		} else if (fieldTypeAsInt == 13) {
			validateMultiSelectComponent((RelatedFormComponentBean) frmCompBean, isCustomParsing, isFromTemplate,
					isFromDS);
		} else if (fieldTypeAsInt == 3) {
			validateMultiLineField((MultiLineComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 24) {
			validateRichTextField((RichTextComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 25) {
			// The external bean copies only the names, tree, form and id from the generic bean.
			// Other properties on the generic bean are dropped.
			ExternalComponentBean externalCompBean = new ExternalComponentBean(frmCompBean.getDisplayName(),
					frmCompBean.getLabelName());
			externalCompBean.setExLabelName(frmCompBean.getExLabelName());
			externalCompBean.setFormCompTree(fieldTree);
			externalCompBean.setFormBean(frmSymTable);
			validateExternalComponent(externalCompBean);
			externalCompBean.setFormComponentId(frmCompBean.getFormComponentId());
			frmCompBean = externalCompBean;
		} else if (fieldTypeAsInt == 37) {
			// Unlike the external branch, this bean replaces frmCompBean before its validator
			// runs.
			IntegrationComponentBean integCompBean = new IntegrationComponentBean(frmCompBean.getDisplayName(),
					frmCompBean.getLabelName());
			if (frmCompBean.getFormComponentId() != null) {
				integCompBean.setFormComponentId(frmCompBean.getFormComponentId());
			}
			// A renamed link name is carried over as an update of the integration component.
			if(frmCompBean.isLinkNameChanged()) {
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
			frmCompBean = integCompBean;
			validateIntegrationComponent(integCompBean);
		} else if (fieldTypeAsInt == 14) {
			validatePlainTextField((PlainTextComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 15) {
			validateScriptComponent((ScriptComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 20) {
			validateImageField((ImageComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 36) {
			validateSignatureField((ImageComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 21) {
			validateURLField((UrlComponentBean) frmCompBean);
		} else if(fieldTypeAsInt == 138){
			validateVideoField((VideoComponentBean) frmCompBean);
		}
		else if(fieldTypeAsInt == 137){
			validateAudioField((AudioComponentBean) frmCompBean);
		}
		else if (fieldTypeAsInt == 18) {
			validateFileUploadField((FileUploadComponentBean) frmCompBean);
		} else if(fieldTypeAsInt == 6) {
			validateCurrencyField((NumberComponentBean) frmCompBean);
		}
		 else if (fieldTypeAsInt == 31) {
			validateAutoNumberField((AutoNumberComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 33 || fieldTypeAsInt == 34) {
			validateCompositeFields((GroupComponentBean) frmCompBean, isExisting);
		} else if (fieldTypeAsInt == 8) {
			validatePhoneNumberField((PhoneNumberComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 30) {
			validateUsersField((SystemLookupComponentBean) frmCompBean);
			((DelugeFormComponentBean) frmCompBean).setIsUsersField(true);
			// Display type 101 marks the users field as multi-select.
			if (((SystemLookupComponentBean) frmCompBean).getDisplayType().intValue() == 101) {
				((DelugeFormComponentBean) frmCompBean).setIsMultiSelectUsersField(true);
			}
		} else if (fieldTypeAsInt == 35) {
			validateSectionField((SectionComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 39) {
			validateLinkField((LinkComponentBean) frmCompBean);
		} else {
			// Types without a dedicated validator read their attribute children here. Initial
			// attributes and nodes of type 448 are skipped.
			for (int i = 0; i < fieldTree.getChildCount(); i++) {
				CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
				int attrType = fieldAttr.getType();
				if (isInitialFieldAttr(attrType) || attrType == 448) {
					continue;
				}
				// 49: field attribute node
				if (attrType == 49) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
					String label = attributeEntity.get("LABEL").toString();
					
					AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
					if(field == AppSyntax.FIELD_PROPERTY.DATASOURCE_FIELD){
						Object value = attributeEntity.get("LABELCONTENT");
						// The datasource field link name is stored without surrounding quotes and
						// escape characters.
						String valueString = removeQuotesAndEscapeChars(value.toString());
						frmCompBean.setDataSourceFieldLinkName(valueString);
					}
					else {
						// Initial value and private are not applied in this loop.
						if(!label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel()) && !label.equals(AppSyntax.FIELD_PROPERTY.PRIVATE.getLabel())) {
							// On a third-party form, personal data or ePHI set to true is rejected
							// with its line number. Setting them to false is accepted.
							if((label.equals(AppSyntax.FIELD_PROPERTY.PERSONALDATA.getLabel()) || label.equals(AppSyntax.FIELD_PROPERTY.EPHI.getLabel())) && frmSymTable.getIsThirdPartyForm()) {
								int lineNum = (int) attributeEntity.get("LINE_NUM");
							    boolean value = Boolean.parseBoolean(attributeEntity.get("LABELCONTENT").toString());
								if(value) {
									throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label, frmCompBean.getLabelName()}, lineNum);
								}
							}
							// Typed properties go through setFieldProperty, then common
							// attributes. Any other label is ignored.
							if (field != null && field.getDataType() != null) {
								setFieldProperty(frmCompBean, attributeEntity, field);
							} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
								validateCommonFields(attributeEntity, frmCompBean);
							}
						}
					}

				}
			}
		}
		// This is the final type of the bean, and it overrides any type set during validation
		// unless fieldTypeAsInt was updated.
		frmCompBean.setComponentType(fieldTypeAsInt);
		DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean) frmCompBean;
		delugeFormCompBean.setDataType(DelugeUtil.getDataType(frmCompBean));

		// 407: delete node
		CommonTree deleteTree = (CommonTree) fieldTree.getFirstChildWithType(407);
		if (deleteTree != null) {
			delugeFormCompBean.setDelete(true);
		}
		// During an update, a field missing from the symbol table is new. Otherwise, a field is
		// new unless it is marked as an update or a delete.
		if ((isUpdate && !frmSymTable.hasFormComponent(delugeFormCompBean.getLabelName()))
				|| (!isUpdate && !delugeFormCompBean.getIsUpdate() && !delugeFormCompBean.isDelete())) {
			delugeFormCompBean.setAdd(true);
		}
		if (!delugeFormCompBean.isAdd() && delugeFormCompBean.getZiaType() != null) {
			// existing field with a zia type is not loaded lazily
			delugeFormCompBean.setLazyComponent(false);
		}
		return delugeFormCompBean;
	}

	/**
	 * These defaults apply before form attributes are read, and the titles start unset.
	 */
	public void preFillFormProperties(DelugeFormBean formBean) {
		formBean.setSuccessMsg("Data Added SuccessFully!");
		formBean.setEncryptIP(false);
		formBean.setFormAddTitle(null);
		formBean.setFormEditTitle(null);
	}

	public void validateFormAttributes(HashMap<String, Object> attributeEntity, DelugeFormBean delugeFormBean)
			throws Exception {
		String label = attributeEntity.get("LABEL").toString().toUpperCase();
		int type = (int) attributeEntity.get("CONTENTLEXERTYPE");
		Object contentValue = attributeEntity.get("LABELCONTENT");
		int lineNum = (int) attributeEntity.get("LINE_NUM");
		// The label is upper-cased for the comparisons below and lower-cased for the property
		// lookup.
		AppSyntax.FORM_PROPERTY formProperty = AppSyntax.FORM_PROPERTY.getField(label.toLowerCase());
		String formLinkName = delugeFormBean.getFormLinkName();
		if (formProperty != null && formProperty.getDataType() != null) {
			setFormProperty(delugeFormBean, attributeEntity, formProperty);
		}
		else if (label.equals(AppSyntax.FORM_PROPERTY.ALIGNEMENT.getLabel())) {
			try {
				delugeFormBean.setLabelAlignment(ZCDBForm.FormAlignment
						.fromStringValue(contentValue.toString().toLowerCase()).getIntValue());
			} catch (IllegalArgumentException e) {
				throw new ApplicationException("notSupportedValueForFormProp",
						new String[] { label, formProperty.getRegex(), formLinkName }, lineNum);
			}
		} else if (label.equals(AppSyntax.FORM_PROPERTY.RECORDOWNER.getLabel())) {
			delugeFormBean.setRecordOwner(removeQuotes(contentValue.toString()));
		}
		// This is a separate check from the chain above. Each store attribute flips the stateless
		// flag instead of setting it, so two of them cancel out.
		if (label.equals(AppSyntax.FORM_PROPERTY.STORE.getLabel())) {
			delugeFormBean.setIsStatelessForm(!delugeFormBean.isStatelessForm());
		}
		else if (AppSyntax.FORM_PROPERTY.DATASOURCE.getLabel().equals(label)) {
			String datasourceLinkName = contentValue.toString();
			DelugeAppBean appBean = (DelugeAppBean) delugeFormBean.getAppBean();
			// An app without an ID is checked against its own declared datasources, and a null map
			// skips the check. An app with an ID is checked with a global datasource lookup.
			if (appBean.getAppID() == null) {
				HashMap<String, ServiceModuleInfo> datasources = appBean.getDatasources();
				if (datasources != null && !datasources.containsKey(datasourceLinkName)) {
					throw new ApplicationException("integform.datasourcevalue",
							new String[] { datasourceLinkName, delugeFormBean.getFormLinkName() }, lineNum);
				}
			} else {
				if (ZCDataSource.getInstance(datasourceLinkName) == null) {
					throw new ApplicationException("integform.datasourcevalue",
							new String[] { datasourceLinkName, delugeFormBean.getFormLinkName() }, lineNum);
				}
			}
			// A datasource makes the form a user-added third-party form with no system section.
			delugeFormBean.setIsThirdPartyForm(true);
			delugeFormBean.setIsUserAdded(true);
			delugeFormBean.setSystemSectionComponent(false);
			delugeFormBean.setDataSourceLinkName(datasourceLinkName);
		}
	}

	/**
	 * Maps the script type name to a ComponentType value. The type node (50) must exist and have a
	 * child. For example, "Decimal" becomes "number", and "RadioButtons" becomes "picklist".
	 */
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
			//Handled ZohoCRM and sdpod
			fieldType = "external";
		} else if (fieldType.equals("grid")) {
			fieldType = "list";
		} else if (fieldType.equals("picklist")) {
			// A picklist whose tree mentions module, integmodule or the datasource label is a
			// users field by default. It becomes external only for module "users" with service
			// "zohocrm", and integration for any other complete pair or for a datasource.
			String fieldTreeStr = fieldTree.toStringTree().toLowerCase();
			String datasourceLabel = AppSyntax.FIELD_PROPERTY.DATASOURCE.getLabel();
			if (fieldTreeStr.contains("label module") || fieldTreeStr.contains("label integmodule") || fieldTreeStr.contains("label "+datasourceLabel.toLowerCase())) {
				fieldType = "users";
				CommonTree attrsTree = (CommonTree) fieldTree.getFirstChildWithType(53);
				String module = null;
				String service = null;
				String datasource = null;
				for (int index = 0; index<fieldTree.getChildCount(); index++) {
					CommonTree attrTree = (CommonTree) fieldTree.getChild(index);
					// 49: field attribute, 220: attribute key, 221: attribute value
					if(attrTree.getType() == 49) {
						String key = attrTree.getFirstChildWithType(220)
								.getChild(0).getText();
						if("module".equalsIgnoreCase(key) || "integmodule".equalsIgnoreCase(key)) {
							module = attrTree.getFirstChildWithType(221).getChild(0)
									.getText();
						}
						else if("service".equalsIgnoreCase(key) || "integservice".equalsIgnoreCase(key)) {
							service = attrTree.getFirstChildWithType(221).getChild(0)
									.getText();
						}
						else if(datasourceLabel.equalsIgnoreCase(key)) {
							datasource = attrTree.getFirstChildWithType(221).getChild(0)
									.getText();
						}
						// Checked after every attribute, so a datasource seen before the
						// module/service pair wins and resolves to integration. If no pair or
						// datasource is found, the type stays "users".
						if((service!=null && module!=null) || datasource!=null) {
							fieldType = ("users".equalsIgnoreCase(module) && "zohocrm".equalsIgnoreCase(service))?"external":"integration"; 
							break;
						}
					}
				}
			}
		} else if (fieldType.equals("name")) {
			fieldType = "name";
		} else if (fieldType.equals("address")) {
			fieldType = "address";
		} else if (fieldType.equals("list")) {
			// Unlike picklist, a list that mentions a module always becomes users.
			if (fieldTree.toStringTree().toLowerCase().contains("label module")) {
				fieldType = "users";
			}
		} else if (fieldType.equals("ar")) {
			fieldType = "linkfield";
		} else if(isCurrencyFieldType(fieldType.toUpperCase())) {
			fieldType = "currency";
		}

		return ZCDBFormField.ComponentType.fromValue(fieldType).getIntValue();
	}

	public boolean isCurrencyFieldType(String fieldType) {
		// Loaded on first use. If the map has no keys, it is looked up again on every call.
		if(currencySymbols.isEmpty()) {
			currencySymbols = ZCDBFormField.CurrencyTypes.getScriptCurrencyMap().keySet();
		}
		return currencySymbols.contains(fieldType);
	}

    /**
     * Resets encryption and description, then sets defaults by type. Each cast assumes the bean
     * class matches the component type or fieldTypeAsInt checked.
     */
    public void preFillFieldProperties(FormComponentBean frmCompBean, int fieldTypeAsInt) {
            frmCompBean.setIsEncrypted(false);
            frmCompBean.setDescriptionType(0);
            frmCompBean.setDescription("");
            if (frmCompBean.getComponentType() == 21) {
                ((UrlComponentBean)frmCompBean).setTarget(1);
            }
            if (frmCompBean.getComponentType() == 7 || frmCompBean.getComponentType() == 6 || frmCompBean.getComponentType() == 19) {
                ((NumberComponentBean)frmCompBean).setDecimalLength(2);
            } else if (frmCompBean.getComponentType() == 5) {
                CommonTree fieldTree = ((NumberComponentBean)frmCompBean).getFormCompTree();
                // For component type 5, decimal length is set only when the first value under
                // child 50 reads DECIMAL in any case.
                if (fieldTree.getFirstChildWithType(50) != null) {
                    if (fieldTree.getFirstChildWithType(50).getChild(0).getText().toUpperCase().equals("DECIMAL")) {
                        ((NumberComponentBean)frmCompBean).setDecimalLength(2);
                    }
                }
            }
             if (fieldTypeAsInt == 12 || fieldTypeAsInt == 29 || fieldTypeAsInt == 13) {
                ((RelatedFormComponentBean)frmCompBean).setIsAdvancedFieldSearch(false);
            }
             if(fieldTypeAsInt == 30) {
                SystemLookupComponentBean sysFormCompBean = (SystemLookupComponentBean) frmCompBean;
                sysFormCompBean.setSystemSelectType(1);
            }
    }
    /**
     * Rejects trees not allowed in a platform import. FIELD trees fail on a 448 child or field
     * type 37. REPORT_BASEFORM trees fail on report type 1 or 2. VIEW passes unchecked.
     */
    public void ValidatePlatform(CommonTree tree, TreeType treeType) throws ApplicationException {
        if (treeType == TreeType.FIELD) {
            int fieldType = getFieldTypeAsInt(tree);
            CommonTree AIFieldCheck  = (CommonTree)tree.getFirstChildWithType(448);
            if(AIFieldCheck != null) {
                throw new ApplicationException("#platformImportRestriction");
            }
            if (fieldType == 37) {
                throw new ApplicationException("#platformImportRestriction");
            }
        } else if(treeType == TreeType.REPORT_BASEFORM) {
            // Assumes the report tree has a 53 child containing a 582 child with a value.
            CommonTree attrTree = (CommonTree) tree.getFirstChildWithType(53);
            CommonTree typeAttr = (CommonTree) attrTree.getFirstChildWithType(582);
            String value = removeQuotesAndEscapeChars(typeAttr.getChild(0).getText());
            int reportBaseformType = ViewConstants.getReportType(value);
            if(reportBaseformType == 1){
                throw new ApplicationException("#platformImportRestriction");
            } else if(reportBaseformType == 2) {
                throw new ApplicationException("#platformImportRestriction");
            }
        }
    }
    
    private void validateZiaAttribute(FormComponentBean formComponentBean, CommonTree commonTree) {
        // Rejects every AI field when Zia fields are not configured, before any attribute is read.
        if (!MLUtils.isZiaFieldConfigured()) {
            throw new ApplicationException("AIfieldsnotsupported", commonTree.getLine());
        }
        DelugeFormBean formBean = (DelugeFormBean) formComponentBean.getFormBean();
        String tagField = null, modelName = null;
        AppSyntax.ZIA_TYPES ziaType = null;
        for (int i = 0; i < commonTree.getChildCount(); i++) {
            CommonTree attributeTree = (CommonTree) commonTree.getChild(i);
            // Only children of type 49 are read as attributes. Other children, and labels matching
            // no branch, are ignored without error.
            if (attributeTree.getType() == 49) {
                Map<String, Object> attributeMap = AppSyntax.convertAttributeTree(attributeTree);
                String labelName = (String) attributeMap.get("LABEL");
                if (labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.ZIA_TYPE.getLabel())) {
                    CommonTree labelContentTree = (CommonTree) attributeMap.get("LABELCONTENT");
                    String typeName = labelContentTree.getText();
                    ziaType = AppSyntax.ZIA_TYPES.getZiaType(typeName);
                    formComponentBean.setZiaType(ziaType.getType());
                } else if (labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.BASE_FIELD.getLabel())) {
                    CommonTree labelContentTree = (CommonTree) attributeMap.get("LABELCONTENT");
                    String ziaBaseFieldLabelName = labelContentTree.getText();
                    // Base field names pass through the form's rename map, so a renamed field is
                    // stored under its mapped name. Names not in the map pass unchanged.
                    if (formBean.getRenamedComponents().containsKey(ziaBaseFieldLabelName)) {
                        ziaBaseFieldLabelName = (String) formBean.getRenamedComponents().get(ziaBaseFieldLabelName);
                    }
                    formComponentBean.setBaseField(ziaBaseFieldLabelName);
                } else if (labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.MODEL_NAME.getLabel())) {
                    CommonTree modelContentTree = (CommonTree) attributeMap.get("LABELCONTENT");
                    modelName = removeQuotesAndEscapeChars(modelContentTree.getText());
                    Long modelId = null;
                    try{
                        modelId = AccountModelManager.getPublishedModelID(modelName);
                    }catch(Exception e){
                        logger.log(Level.SEVERE,"Error While getting zia model ID, ModelLinkName:{0} FieldLinkName:{1} FormLinkName:{2} ziaType:{3}", new Object[]{formComponentBean.getModelName(),formComponentBean.getLabelName(),formBean.getFormLinkName(),formComponentBean.getZiaType().toString(),e});
                    }
                    // A failed model lookup is logged and swallowed. A thrown error and an
                    // unpublished model both end up as AIModelNotFound.
                    if (modelId == null) {
                        throw new ApplicationException("AIModelNotFound", new String[]{modelName}, modelContentTree.getLine());
                    }
                    formComponentBean.setModelId(modelId);
                } else if (labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.TAGGED_FIELD.getLabel())) {
                    tagField = removeQuotesAndEscapeChars(((CommonTree) attributeMap.get("LABELCONTENT")).getText());
                } else if (labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.SUPPORTING_FIELD.getLabel())) {
                    CommonTree bcTree = (CommonTree) attributeMap.get("LABELCONTENT");
                    JSONArray dependentFieldsArr = new JSONArray();
                    // Supporting fields must be a list node of type 11 with at least one entry. An
                    // empty list is rejected even before the later dependent-field check.
                    if (bcTree.getType() != 11) {
                        throw new PopulateException("invalidListType", commonTree.getLine());
                    }
                    if (bcTree.getChildCount() == 0) {
                        throw new ApplicationException("supportingFieldEmpty", new String[]{formComponentBean.getLabelName()}, commonTree.getLine());
                    }
                    for (int j = 0; j < bcTree.getChildCount(); j++) {
                        String depFieldName = bcTree.getChild(j).getText();
                        // Each supporting field name is mapped through the form's renamed
                        // components, the same as the base field.
                        if (formBean.getRenamedComponents().containsKey(depFieldName)) {
                            depFieldName = (String) formBean.getRenamedComponents().get(depFieldName);
                        }
                        dependentFieldsArr.put(depFieldName);
                    }
                    formComponentBean.setDependentFields(dependentFieldsArr.toString());
                } else if (labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.CRITERIA.getLabel())) {
                    formComponentBean.setTrainingCriteriaTree((CommonTree) attributeMap.get("LABELCONTENT"));
                }
            }
        }
        // ziaType is set only by the type attribute. Without it the field is rejected before any
        // check below reads getZiaType.
        if (ziaType == null) {
            throw new ApplicationException("AIFieldValueEmpty", new String[]{"fieldtype", formComponentBean.getLabelName()}, commonTree.getLine());
        }
        // A component type outside ziaType's allowed set is tolerated only while isUpdate is true,
        // and then only for component types 12 and 30. On a create, any type outside the set is
        // rejected.
        if (!ziaType.getAllowedCompTypes().contains(formComponentBean.getComponentType()) && (!isUpdate || (formComponentBean.getComponentType().intValue() != 12 && formComponentBean.getComponentType().intValue() != 30))) {
            throw new ApplicationException("invalidAIFieldType", new String[]{formComponentBean.getLabelName(), ziaType.getTypeName()}, commonTree.getLine());
        }
        // The model id is set only from a model name, which is accepted only for zia types 1, 4
        // and 5.
        if (formComponentBean.getModelId() != null && (formComponentBean.getZiaType().intValue() != 1 && formComponentBean.getZiaType().intValue() != 4 && formComponentBean.getZiaType().intValue() != 5)) {
            throw new ApplicationException("propNotSupportedFieldTypes", new String[]{"modelname", AppSyntax.ZIA_TYPES.getZiaType(formComponentBean.getZiaType().intValue()).getTypeName(), formComponentBean.getLabelName()}, commonTree.getLine());
        }
        // A field gets past here only if it is type 1 with a model id or has a non-empty base
        // field. Otherwise it fails with the Base Field error below. So type 4 with a model id
        // still needs a base field.
        if ((formComponentBean.getZiaType().intValue() == 1 && formComponentBean.getModelId() != null) || !StringUtils.isEmpty(formComponentBean.getBaseField())) {
            if (formComponentBean.getZiaType().intValue() == 1) {
                if (formComponentBean.getModelId() != null) {
                    // Base field and training criteria are checked here, after the loop, rather
                    // than when parsed. This makes the rejection independent of attribute order in
                    // the tree.
                    if (formComponentBean.getBaseField() != null) {
                        throw new ApplicationException("notSupportedForNewPredictionModel", new String[]{"basefield"}, commonTree.getLine());
                    }
                    if (formComponentBean.getTrainingCriteriaTree() != null) {
                        throw new ApplicationException("notSupportedForNewPredictionModel", new String[]{"trainingcriteria"}, commonTree.getLine());
                    }
                } else if (FormAIUtil.isNewPredictionModelEnabled()) {
                    boolean isOldPredictionAllowed = false;
                    try{
                        isOldPredictionAllowed = AccountModelManager.isOldPreditionAllowed();
                    } catch(Exception e){
                        logger.log(Level.SEVERE,"Error While checking is old prediction allowed, FieldLinkName:{0} FormLinkName:{1} " ,new Object[]{formComponentBean.getLabelName(),formBean.getFormLinkName(),e});
                    }
                    if(!isOldPredictionAllowed){
                        throw new ApplicationException("oldPredictionFieldNotAllowed", new String[]{formComponentBean.getLabelName()}, commonTree.getLine());
                    }
                }
                // Dependent fields are set only by the supporting-field attribute, so both type 1
                // paths require that attribute to have been given.
                if (StringUtils.isEmpty(formComponentBean.getDependentFields())) {
                    throw new ApplicationException("supportingFieldEmpty", new String[]{formComponentBean.getLabelName()}, commonTree.getLine());
                }
            } else if (formComponentBean.getZiaType().intValue() == 4 && formComponentBean.getModelId() != null) {
                // The tag name is resolved against the OCR fields of the model picked by the model
                // name. Its field id is what gets stored, not the name.
                if (StringUtils.isEmpty(tagField)) {
                    throw new ApplicationException("tagFieldEmpty", new String[]{tagField}, commonTree.getLine());
                }
                OCRField ocrTagField = FormAIUtil.getOCRTagField(formComponentBean.getModelId(), tagField);
                if (ocrTagField == null) {
                    throw new ApplicationException("tagFieldNotFound", new String[]{tagField, modelName}, commonTree.getLine());
                }
                Long tagFieldId = ocrTagField.getFieldID();
                formComponentBean.setTagFieldId(tagFieldId);
            }else if(formComponentBean.getZiaType().intValue() == 203){
                // A separator follows every choice, including the last. For example, choices A and
                // B give "AZC_SEPBZC_SEP".
                StringBuilder choices = new StringBuilder();
                for(Fields.Sentiment_Choices choice:Fields.Sentiment_Choices.values()){
                    choices.append(choice.toString());
                    choices.append("ZC_SEP");
                }
                ((RelatedFormComponentBean)formComponentBean).setChoices(choices.toString());
            }
            ((DelugeFormComponentBean) formComponentBean).setLazyComponent(true);
        } else {
            throw new ApplicationException("AIFieldValueEmpty", new String[]{"Base Field", formComponentBean.getLabelName()}, commonTree.getLine());
        }
    }
    
       private PhoneNumberComponentBean validatePhoneNumberField(PhoneNumberComponentBean phoneNumberCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException{
        
        CommonTree fieldTree = phoneNumberCompBean.getFormCompTree();
        loadInitialFieldAtr(fieldTree, phoneNumberCompBean);
        for(int i=0;i<fieldTree.getChildCount();i++){
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int attrType = fieldAttr.getType();
            // Attributes already applied by loadInitialFieldAtr are skipped here.
            if(!isInitialFieldAttr(attrType)){
                CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
                if(isCommmonFieldAttr(attrType)){
                    validateCommonFields(fieldAttr, phoneNumberCompBean);
                } else if(attrType == 49){
                    HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                    String label = attributeEntity.get("LABEL").toString();
                    int labelContentType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
                    Object value = attributeEntity.get("LABELCONTENT");
                    int lineNum = ((Integer)attributeEntity.get("LINE_NUM")).intValue(); 
                    AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
                    // A property-table match takes precedence over the named labels below. Lookup
                    // uses the lower-cased label, but the comparisons below match the label
                    // exactly.
                    if (field != null && field.getDataType() != null) {
                        setFieldProperty(phoneNumberCompBean,attributeEntity,field);
                    } else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){
                        validateCommonFields(attributeEntity, phoneNumberCompBean);
                    } else if(label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTCOUNTRY.getLabel())){
                        phoneNumberCompBean.setDefaultCountry(removeQuotes(String.valueOf(value)));
                    } else if(label.equals(AppSyntax.FIELD_PROPERTY.ALLOWEDCOUNTRIES.getLabel())){
                        // The list is read from the attribute's second child, not from the
                        // LABELCONTENT value.
                        CommonTree labelCntntTree = (CommonTree) fieldAttr.getChild(1);
                        CommonTree fieldAttrVal = (CommonTree) labelCntntTree.getChild(0);
                        List<CommonTree> values = fieldAttrVal.getChildren();
                        List<String> ccodes = new ArrayList();
                        for(CommonTree tree:values){
                            ccodes.add(removeQuotes(tree.getText()));
                        }
                        // An empty list leaves allowed countries unset, which skips the
                        // allowed-country checks below. Values are quote-stripped and
                        // comma-joined. For example, "A" and "B" become "A,B".
                        if(ccodes.size()>0){
                            phoneNumberCompBean.setAllowedCountries(StringUtils.join(ccodes, ","));
                        }
                    } else if (label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
                        CommonTree labelCntntTree = (CommonTree) fieldAttr.getChild(1);
                        CommonTree fieldAttrVal = (CommonTree) labelCntntTree.getChild(0);
                        List<CommonTree> values = fieldAttrVal.getChildren();
                        List<String> ccodes = new ArrayList();
                        for(CommonTree tree:values){
                            ccodes.add(removeQuotes(tree.getText()));
                        }
                        if(ccodes.size()>0){
                            phoneNumberCompBean.setInitialValue(StringUtils.join(ccodes, ","));
                        }
                    } else {
                        // Any label not handled above rejects the whole field.
                        throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label,phoneNumberCompBean.getLabelName()}, lineNum);
                    }
                } else {
                    // An attribute type that is neither common nor 49 rejects the field.
                    throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(),"text",phoneNumberCompBean.getLabelName()}, fieldTree.getLine());
                }
            }
        }
        // Country checks run after the loop, so the order of defaultcountry and allowedcountries
        // in the tree does not matter. Both must be in COUNTRY_CODES, and when both are set the
        // default must be one of the allowed.
        List<String> countryCodes = Arrays.asList(Fields.COUNTRY_CODES);
        List<String> countriesList = phoneNumberCompBean.getAllowedCountriesList();
        if(phoneNumberCompBean.getDefaultCountry() != null) {
            if(!countryCodes.contains(phoneNumberCompBean.getDefaultCountry())) {
                throw new ApplicationException("invalidCountryCode", new String[]{"defaultcountry",phoneNumberCompBean.getLabelName()}, fieldTree.getLine());
            }
        }
        if(countriesList != null){
            if(!countryCodes.containsAll(countriesList)){
                throw new ApplicationException("invalidCountryCode", new String[]{"allowedcountries",phoneNumberCompBean.getLabelName()}, fieldTree.getLine());
            }
        }
        if(phoneNumberCompBean.getDefaultCountry() != null && countriesList != null){
            if(!countriesList.contains(phoneNumberCompBean.getDefaultCountry())){
                throw new ApplicationException("fieldValuesNotSupported", new String[]{"defaultcountry","allowedcountries",phoneNumberCompBean.getLabelName()}, fieldTree.getLine());
            }
        }
        return phoneNumberCompBean;
    }

    public NumberComponentBean validateCurrencyField(NumberComponentBean numCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        CommonTree fieldTree = numCompBean.getFormCompTree();
        FormBean formBean = numCompBean.getFormBean();
        // The display type is set to NUMBER only when the form has no component with this label
        // yet. An existing component keeps its type until the initial value or decimal place sets
        // CURRENCY or DECIMAL below.
        if (!formBean.hasFormComponent(numCompBean.getLabelName())) {
            numCompBean.setDisplayType("NUMBER");
        }
        // Initial attributes are applied here, before the loop, which is why the loop skips them
        // with an empty branch.
        loadInitialFieldAtr(fieldTree, numCompBean);
        // The whole tree is checked up front, so Zia-restricted attributes are filtered even when
        // they come before the type 448 child.
        Boolean isZia = fieldTree.getFirstChildWithType(448) != null;
        // This default of 10 is set before the loop so that an explicit max character attribute
        // can override it.
        numCompBean.setMaxLength(10);
        for (int i = 0; i < fieldTree.getChildCount(); i++) {
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int attrType = fieldAttr.getType();
            CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
            if (isInitialFieldAttr(attrType)) {
                // already handled by loadInitialFieldAtr
            } else if (attrType == 448) {
                // This always validates the first type 448 child, not fieldAttr. With several such
                // children, the first one is validated on each pass.
                validateZiaAttribute(numCompBean, (CommonTree) fieldTree.getFirstChildWithType(448));
            } else if (attrType == 50) {
                // The currency type is ignored, not rejected, when the field is Zia.
                if (!isZia) {
                    String currencyStr = fieldAttr.getChild(0).getText();
                    numCompBean.setCurrencyType(ZCDBFormField.CurrencyTypes.fromScriptValue(currencyStr).getIntValue());
                }
            } else if (isCommmonFieldAttr(attrType)) {
                validateCommonFields(fieldAttr, numCompBean);
            } else if (attrType == 49) {
                HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                String label = attributeEntity.get("LABEL").toString();
                int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
                Object value = attributeEntity.get("LABELCONTENT");
                int lineNum = (int) attributeEntity.get("LINE_NUM");

                AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
                // For Zia fields, restricted attributes are skipped silently instead of raising an
                // error.
                if (!isZia || !AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)) {
                    if (label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTVALUE.getLabel()) || label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
                        // Only lexer types 696, 714 and 697 are accepted as an initial value. Type
                        // 697 also switches the display type to CURRENCY.
                        if (contentLexerType == 696 || contentLexerType == 714 || contentLexerType == 697) {
                            numCompBean.setInitialValue(value.toString());
                            if (contentLexerType == 697) {
                                numCompBean.setDisplayType("CURRENCY");
                            }
                        } else {
                            throw new ApplicationException("notSupportedValueForProp", new String[]{"Initial", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), numCompBean.getLabelName()}, fieldTree.getLine());
                        }
                    } else if (field != null && field.getDataType() != null) {
                        setFieldProperty(numCompBean, attributeEntity, field);
                    } else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                        validateCommonFields(attributeEntity, numCompBean);
                    } else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
                        validateMobileFields(attributeEntity, numCompBean);
                    } else if (label.equals(AppSyntax.FIELD_PROPERTY.DECIMALPLACE.getLabel())) {
                        // Decimal place must be lexer type 696 and non-negative. Text outside int
                        // range makes Integer.parseInt throw NumberFormatException, not
                        // ApplicationException.
                        if (contentLexerType != 696) {
                            throw new ApplicationException("notSupportedValueForProp", new String[]{"decimal place", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()), numCompBean.getLabelName()}, lineNum);
                        }
                        int decimalLength = Integer.parseInt(value.toString());
                        if (decimalLength < 0) {
                            throw new ApplicationException("positiveValue", new String[]{label, numCompBean.getLabelName()}, fieldTree.getLine());
                        }
                        numCompBean.setDecimalLength(decimalLength);
                        // This overwrites any CURRENCY display type set by an earlier initial
                        // value, so whichever attribute comes last decides the display type.
                        numCompBean.setDisplayType("DECIMAL");
                    } else if (label.equals(AppSyntax.FIELD_PROPERTY.FORMAT.getLabel())) {
                        try {
                            numCompBean.setFormat(FormFieldPropertiesUtil.SeparatorFormats.getFormatTypeFromScriptValue(value.toString()));
                        } catch (Exception e) {
                            SortedMap<Integer, String> validValues = FormFieldPropertiesUtil.SeparatorFormats.getSeparatorFormatScriptValueMap();
                            throw new ApplicationException("invalidFormatType", new String[]{"format", numCompBean.getLabelName(), "{" + StringUtils.join(validValues.values(), ',') + "}"}, lineNum);
                        }
                    } else {
                        throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, numCompBean.getLabelName()}, lineNum);
                    }
                    // The max length is checked after the attribute has been applied. Negative
                    // values are always rejected. Above 16, the app IDE rejects the value, while
                    // other sources clamp it: 20 becomes 16.
                    if (label.equals(AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel())) {
                        if (numCompBean.getMaxLength() < 0) {
                            throw new ApplicationException("positiveValue", new String[]{label, numCompBean.getLabelName()}, fieldTree.getLine());
                        } else if (numCompBean.getMaxLength() > 16) {
                            if (((DelugeAppBean) formBean.getAppBean()).isFromAppIDE()) {
                                throw new ApplicationException("invalidMaxChar", new String[]{numCompBean.getLabelName(), String.valueOf(16)}, fieldTree.getLine());
                            } else {
                                numCompBean.setMaxLength(16);
                            }
                        }
                    }
                }
            } else {
                // An unknown attribute type is reported at the field's line, not the attribute's
                // line.
                throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), numCompBean.getLabelName()}, fieldTree.getLine());
            }
        }
        return numCompBean;
    }

    /**
     * Validates a decision box field tree and applies its attributes to the bean. Attribute types
     * that match no branch below are ignored, not rejected.
     */
    public DecisionBoxComponentBean validateDecisionField(DecisionBoxComponentBean descCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        CommonTree fieldTree = descCompBean.getFormCompTree();
        loadInitialFieldAtr(fieldTree, descCompBean);
        for (int i = 0; i < fieldTree.getChildCount(); i++) {
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int attrType = fieldAttr.getType();
            if (isInitialFieldAttr(attrType)) {
                // already handled by loadInitialFieldAtr
            } else if (isCommmonFieldAttr(attrType)) {
                validateCommonFields(fieldAttr, descCompBean);
            } else if (attrType == 49) {
                HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                String label = attributeEntity.get("LABEL").toString();
                int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
                Object value = attributeEntity.get("LABELCONTENT");

                int lineNum = (int) attributeEntity.get("LINE_NUM");
                AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

                if (label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTVALUE.getLabel()) || label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
                    // The initial value must be lexer type 643. Boolean.parseBoolean gives true
                    // only for "true" in any case; any other text gives false.
                    if (value == null || contentLexerType == 643) {
                        descCompBean.setIsChecked(Boolean.parseBoolean(value.toString()));
                    } else {
                        throw new ApplicationException("notSupportedValueForProp", new String[]{"Initial", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()), descCompBean.getLabelName()}, lineNum);
                    }
                } else if (field != null && field.getDataType() != null && !label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTVALUE.getLabel())) {
                    setFieldProperty(descCompBean, attributeEntity, field);
                } else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                    validateCommonFields(attributeEntity, descCompBean);
                } else {
                    throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, descCompBean.getLabelName()}, lineNum);
                }
            }
        }
        return descCompBean;
    }

    /**
     * Validates a plain text field tree and applies its text value and other attributes to the
     * bean. The text value is never left null on return.
     */
    public PlainTextComponentBean validatePlainTextField(PlainTextComponentBean plainTextCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        CommonTree fieldTree = plainTextCompBean.getFormCompTree();
        loadInitialFieldAtr(fieldTree, plainTextCompBean);
        for (int i = 0; i < fieldTree.getChildCount(); i++) {
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int fieldTypeInt = fieldAttr.getType();
            CommonTree fieldAttrVal = (CommonTree) fieldAttr.getChild(0);
            if (isInitialFieldAttr(fieldTypeInt)) {
                // already handled by loadInitialFieldAtr
            } else if (fieldTypeInt == 521) {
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
                int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
                Object value = attributeEntity.get("LABELCONTENT");
                int lineNum = (int) attributeEntity.get("LINE_NUM");
                AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
                if (field != null && field.getDataType() != null) {
                    setFieldProperty(plainTextCompBean, attributeEntity, field);
                } else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                    validateCommonFields(attributeEntity, plainTextCompBean);
                } else if (label.equals(AppSyntax.FIELD_PROPERTY.VALUE.getLabel())) {
                    // The value property must be lexer type 753.
                    if (value == null || contentLexerType == 753) {
                        try {
                            value = escpChars(removeQuotes(value.toString()));
                            // Literal backslash-n sequences become the platform line separator.
                            // This happens only in this branch, not in the type 521 branch above.
                            value = value.toString().replace("\\n", System.getProperty("line.separator"));
                        } catch (Exception ex) {
                            throw new ApplicationException("invalidNotesContent", lineNum);
                        }
                        plainTextCompBean.setTextValue(value.toString());
                    } else {
                        throw new ApplicationException("notSupportedValueForProp", new String[]{"value", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), plainTextCompBean.getLabelName()}, lineNum);
                    }
                } else {
                    throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, plainTextCompBean.getLabelName()}, lineNum);
                }
            } else {
                ZCDBFormField.ComponentType componentType = ZCDBFormField.ComponentType.fromValue(plainTextCompBean.getComponentType().intValue());
                String textFieldType = componentType.getStringValue();
                throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), plainTextCompBean.getLabelName()}, fieldTree.getLine());
            }
        }
        // With no text attribute the text value falls back to an empty string, so callers never
        // see null.
        if (plainTextCompBean.getTextValue() == null) {
            plainTextCompBean.setTextValue("");
        }
        return plainTextCompBean;
    }

    /**
     * Validates a single line text field tree and applies its attributes to the bean.
     * Zia-restricted attributes are skipped when a type 448 child is present.
     */
    public FormComponentBean validateTextField(SingleLineComponentBean textCompBean) throws ApplicationException, PopulateException, NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        CommonTree fieldTree = textCompBean.getFormCompTree();
        loadInitialFieldAtr(fieldTree, textCompBean);
        Boolean isZia = fieldTree.getFirstChildWithType(448) != null;
        // The default value is reset to empty only when the field is not unique.
        if (!textCompBean.getIsUnique()) {
            textCompBean.setDefaultValue("");
        }
        // These defaults, max length 255 and width 200, come before the loop so explicit
        // attributes override them.
        textCompBean.setMaxLength(255);
        textCompBean.setTextWidth(200);
        for (int i = 0; i < fieldTree.getChildCount(); i++) {
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int attrType = fieldAttr.getType();
            // Unlike the currency field, type 448 is tested here before the initial-attribute
            // check.
            if (attrType == 448) {
                validateZiaAttribute(textCompBean, (CommonTree) fieldTree.getFirstChildWithType(448));
            } else if (isInitialFieldAttr(attrType)) {
                // already handled by loadInitialFieldAtr
            } else if (isCommmonFieldAttr(attrType)) {
                validateCommonFields(fieldAttr, textCompBean);
            } else if (attrType == 49) {
                HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                String label = attributeEntity.get("LABEL").toString();
                Integer contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
                Object label_content = attributeEntity.get("LABELCONTENT");

                int lineNum = (int) attributeEntity.get("LINE_NUM");
                AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
                if (!isZia || !AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)) {
                    if (field != null && field.getDataType() != null) {
                        setFieldProperty(textCompBean, attributeEntity, field);
                    } else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                        validateCommonFields(attributeEntity, textCompBean);
                    } else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
                        validateMobileFields(attributeEntity, textCompBean);
                    } else {
                        throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, textCompBean.getLabelName()}, lineNum);
                    }
                    // Max length must lie between 0 and MAXCHAR_LIMIT inclusive. Out-of-range
                    // values are rejected, never clamped.
                    if (label.equals(AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel())) {
                        if (textCompBean.getMaxLength() < 0 || textCompBean.getMaxLength() > FormConstants.MAXCHAR_LIMIT.intValue()) {
                            throw new ApplicationException("invalidMaxChar", new String[]{textCompBean.getLabelName(), FormConstants.MAXCHAR_LIMIT.toString()}, fieldTree.getLine());
                        }
                    }
                }
            } else {
                throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), textCompBean.getLabelName()}, fieldTree.getLine());
            }
        }
        return textCompBean;
    }

    /**
     * Validates an email field tree and applies its attributes to the bean.
     */
    public FormComponentBean validateEmailField(EmailComponentBean textCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        CommonTree fieldTree = textCompBean.getFormCompTree();
        loadInitialFieldAtr(fieldTree, textCompBean);
        // The default value is reset to empty only when the field is not unique.
        if (!textCompBean.getIsUnique()) {
            textCompBean.setDefaultValue("");
        }
        // The default of 255 comes before the loop so a max character attribute can override it.
        textCompBean.setMaxLength(255);
        for (int i = 0; i < fieldTree.getChildCount(); i++) {
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int attrType = fieldAttr.getType();
            if (isInitialFieldAttr(attrType)) {
                // already handled by loadInitialFieldAtr
            } else if (isCommmonFieldAttr(attrType)) {
                validateCommonFields(fieldAttr, textCompBean);
            } else if (attrType == 49) {
                HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                String label = attributeEntity.get("LABEL").toString();
                int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
                Object label_content = attributeEntity.get("LABELCONTENT");

                int lineNum = (int) attributeEntity.get("LINE_NUM");
                AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
                // The initial value must be a valid email address or a value that
                // PopulationUtil.isInitialValSystemField accepts for type 4. This only validates;
                // the value is applied by the branches below.
                if (label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
                    String emailAddr = removeQuotesAndEscapeChars(label_content.toString());
                    if (!CommonUtil.isValidEmailAddress(emailAddr) && !PopulationUtil.isInitialValSystemField(emailAddr, 4)) {
                        throw new ApplicationException("invalidEmail", lineNum);
                    }
                }
                if (field != null && field.getDataType() != null) {
                    setFieldProperty(textCompBean, attributeEntity, field);
                } else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                    validateCommonFields(attributeEntity, textCompBean);
                } else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
                    validateMobileFields(attributeEntity, textCompBean);
                } else {
                    throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, textCompBean.getLabelName()}, lineNum);
                }
                // Only negative max lengths are rejected here; no upper limit is enforced for
                // email fields.
                if (label.equals(AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel())) {
                    if (textCompBean.getMaxLength() < 0) {
                        throw new ApplicationException("positiveValue", new String[]{label, textCompBean.getLabelName()}, fieldTree.getLine());
                    }
                }
            } else {
                throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), textCompBean.getLabelName()}, fieldTree.getLine());
            }
        }
        return textCompBean;
    }

	/**
	 * Sets display type, decimal length and max length for number-like fields, then applies each
	 * attribute. The bean is changed in place and returned.
	 */
	public NumberComponentBean validateNumberField(
			NumberComponentBean numCompBean) throws Exception {

		CommonTree fieldTree = numCompBean.getFormCompTree();
		FormBean formBean = numCompBean.getFormBean();
		String fieldType;

		// Third-party forms take the type from integration metadata on update, or from the
		// datasource field type otherwise. Other forms read it from the field tree.
		if (formBean.getIsThirdPartyForm()) {
			if (formBean.isUpdate()) {
				fieldType = ModuleUtil.getTypeStringForIntegrationFormField(numCompBean);
			} else {
				fieldType = ZCDBFormField.ComponentType.fromValue(numCompBean.getDatasourceFieldType()).getStringValue();
			}
		} else {
			fieldType = fieldTree.getFirstChildWithType(50).getChild(0).getText();
		}
		loadInitialFieldAtr(fieldTree, numCompBean);
		Boolean isZia = fieldTree.getFirstChildWithType(448) != null;
		int compType = numCompBean.getComponentType();
		String compStringType = ZCDBFormField.ComponentType.fromValue(compType).getStringValue();
		// Every type except PERCENTAGE starts with zero decimals, and DECIMAL is then raised to 2.
		// A later decimalplace attribute in the loop can override either value.
		if (!fieldType.toUpperCase().equals("PERCENTAGE")) {
			numCompBean.setDecimalLength(0);
		}
		if (fieldType.toUpperCase().equals("NUMBER")) {
			numCompBean.setDisplayType(fieldType.toUpperCase());
		}
		if (fieldType.toUpperCase().equals("DECIMAL")) {
			numCompBean.setDisplayType(fieldType.toUpperCase());
			numCompBean.setDecimalLength(2);
		}
		// A default of 10 is set before the loop so that a maxchar attribute can replace it.
		numCompBean.setMaxLength(10);
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			CommonTree fieldValAttr = (CommonTree) fieldAttr.getChild(0);
			if (attrType == 448) {
				validateZiaAttribute(numCompBean, (CommonTree) fieldTree.getFirstChildWithType(448));
			} else if (isInitialFieldAttr(attrType)) {
				// already handled by loadInitialFieldAtr
			} else if (isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, numCompBean);
			} else if (attrType == 49) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer) attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

				// When the field is Zia, restricted labels are skipped without error.
				if (!(isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label))) {
					if (label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTVALUE.getLabel()) || label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
						// Default or initial values are accepted only with lexer type 696 or 697;
						// any other type is reported as not matching the BIGINT type.
						if (contentLexerType == 696 || contentLexerType == 697) {
							numCompBean.setInitialValue(value.toString());
						} else {
							throw new ApplicationException("notSupportedValueForProp", new String[] { label, (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()), numCompBean.getLinkName() }, lineNum);
						}
					} else if (field != null && field.getDataType() != null) {
						setFieldProperty(numCompBean, attributeEntity, field);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						validateCommonFields(attributeEntity, numCompBean);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
						validateMobileFields(attributeEntity, numCompBean);
					} else if (label.equals(AppSyntax.FIELD_PROPERTY.DECIMALPLACE.getLabel())) {
						if (fieldType.toLowerCase().equals("decimal") || fieldType.toLowerCase().equals("percentage")) {
							if (contentLexerType == 696) {
								int decimalLength = Integer.parseInt(value.toString());
								// Negative values are rejected and zero is accepted.
								if (decimalLength < 0) {
									throw new ApplicationException("positiveValue", new String[] { label, numCompBean.getLabelName() }, fieldTree.getLine());
								}
								numCompBean.setDisplayType("DECIMAL");
								numCompBean.setDecimalLength(decimalLength);
							} else {
								throw new ApplicationException("notSupportedValueForProp", new String[] { "decimalplace", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()), numCompBean.getLinkName() }, lineNum);
							}
						} else {
							throw new ApplicationException("propNotSupportedFieldTypes", new String[] { "decimalplace", fieldType.toLowerCase(), numCompBean.getLabelName() }, lineNum);
						}
					} else {
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, numCompBean.getLabelName() }, lineNum);
					}
					// This reads the max length as it stands after the branch above has handled
					// the attribute, so a maxchar value replaces the default of 10 before this
					// check.
					if (label.equals(AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel())) {
						if (numCompBean.getMaxLength() < 0) {
							throw new ApplicationException("positiveValue", new String[] { label, numCompBean.getLabelName() }, fieldTree.getLine());
						}
						// decimal and percentage fields allow fewer digits
						Integer allowedMaxLength = (fieldType.toLowerCase().equals("decimal") || fieldType.toLowerCase().equals("percentage")) ? 16 : 19;
						// Above the cap, builds from the app IDE fail, while other builds clamp
						// silently; for example, a maxchar of 25 on a decimal field becomes 16.
						if (numCompBean.getMaxLength() > allowedMaxLength) {
							if (((DelugeAppBean) formBean.getAppBean()).isFromAppIDE()) {
								throw new ApplicationException("invalidMaxChar", new String[] { numCompBean.getLabelName(), allowedMaxLength.toString() }, fieldTree.getLine());
							} else {
								numCompBean.setMaxLength(allowedMaxLength);
							}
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
	 * Applies signature attributes to the image bean, accepting only common attributes and typed
	 * field properties.
	 */
	public ImageComponentBean validateSignatureField(ImageComponentBean imgBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {
		CommonTree fieldTree = imgBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, imgBean);
		// Unlike the other validators, this loop has no final error branch, so attribute types it
		// does not match are passed over.
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();

			if (isInitialFieldAttr(attrType)) {
				// already handled by loadInitialFieldAtr
			} else if (isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, imgBean);
			} else if (attrType == 49) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer) attributeEntity.get("LINE_NUM");
				int contentType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if (field != null && field.getDataType() != null) {
					setFieldProperty(imgBean, attributeEntity, field);
				} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, imgBean);
				} else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, imgBean.getLabelName() }, lineNum);
				}
			}
		}
		return imgBean;
	}

	/**
	 * Applies image attributes: required link parts, allowed sources, aspect ratio, target and
	 * common properties. Any other attribute type is an error.
	 */
	public ImageComponentBean validateImageField(ImageComponentBean imgBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = imgBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, imgBean);
		for (int i = 0; i < fieldTree.getChildCount(); i++) {

			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);

			if (isInitialFieldAttr(attrType)) {
				continue;
			} else if (attrType == 617) {
				// Each flag is set from whether its child is present, so a missing child clears
				// the flag.
				CommonTree altText = (CommonTree) fieldAttr.getFirstChildWithType(533);
				imgBean.setAltRequired(altText != null);
				CommonTree link = (CommonTree) fieldAttr.getFirstChildWithType(426);
				imgBean.setLinkRequired(link != null);
				CommonTree title = (CommonTree) fieldAttr.getFirstChildWithType(490);
				imgBean.setTitleRequired(title != null);
				CommonTree target = (CommonTree) fieldAttr.getFirstChildWithType(664);
				imgBean.setTargetRequired(target != null);
			} else if (attrType == 657) {
				// image sources as bit flags: public url = 1, file = 2, camera = 4
				int type = 0;
				for (int sourceInd = 0; sourceInd < fieldAttr.getChildCount(); sourceInd++) {
					String source = fieldAttr.getChild(sourceInd).getText();
					source = source.toUpperCase();
					type = source.equalsIgnoreCase("public_url") ? type | 1 : type;
					type = source.equalsIgnoreCase("file") ? type | 2 : type;
					type = source.equalsIgnoreCase("camera") ? type | 4 : type;
				}
				// If no source was recognised, the type falls back to 2 (file). For example,
				// public_url plus camera gives 1 | 4 = 5.
				type = (type == 0) ? 2 : type;
				imgBean.setImageType(type);
			} else if (attrType == 285) {
				boolean isValidDimension = false;
				StringBuilder aspectRatio = new StringBuilder();
				// The child texts are joined with no separator, and the joined text must match a
				// dimensionMap value, ignoring case. The first key that matches is stored.
				for (int index = 0; index < fieldAttr.getChildCount(); index++) {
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
				if (!isValidDimension) {
					throw new ApplicationException("invalidFormatType", new String[] { "ASPECT RATIO", imgBean.getLabelName(), DataModelConstants.dimensionValues }, fieldTree.getLine());
				}
			} else if (attrType == 664) {
				// This expects at least two children, whose texts are joined with a single space
				// before lookup.
				String targetType = attrValTree.getText() + " " + fieldAttr.getChild(1).getText();
				int target = getTargetType(targetType);
				imgBean.setTarget(target);
			} else if (isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, imgBean);
			} else if (attrType == 49) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer) attributeEntity.get("LINE_NUM");

				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if (field != null && field.getDataType() != null) {
					setFieldProperty(imgBean, attributeEntity, field);
				} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, imgBean);
				} else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
					validateMobileFields(attributeEntity, imgBean);
				} else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, imgBean.getLabelName() }, lineNum);
				}
			} else {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { fieldAttr.getText(), imgBean.getLabelName() }, fieldTree.getLine());
			}
		}
		return imgBean;
	}

	/**
	 * Sets display type, options, lookup details and other properties for a single-select field.
	 * Which display type applies depends on whether the field is a lookup, is new, or uses
	 * radiobuttons.
	 */
	public RelatedFormComponentBean validateSingleSelectComponent( RelatedFormComponentBean singleCompBean, boolean isFromTemplate, boolean isFromDS) throws Exception {

		boolean isSortEnabled = false;
		boolean isNew = false;
		CommonTree fieldTree = singleCompBean.getFormCompTree();
		boolean isLookup = fieldTree.getFirstChildWithType(512) != null;
		Boolean isZia = fieldTree.getFirstChildWithType(448) != null;
		// A Zia field, or a new field that is not a lookup, is forced to component type 29, and
		// any bean already of type 29 counts as new.
		if (isZia || (singleCompBean.isAdd() && !isLookup)) {
			singleCompBean.setComponentType(29);
		}
		if (singleCompBean.getComponentType() == 29) {
			isNew = true;
		}
		FormBean formBean = singleCompBean.getFormBean();
		String fieldType;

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
		// Lookups and existing non-new fields get 100 or 101, while new fields get 1100 or 1101;
		// the odd value always means radiobuttons.
		int displayType = 1100;
		if (isLookup) {
			displayType = fieldType.toLowerCase().equals("radiobuttons") ? 101 : 100;
		} else if (isNew) {
			displayType = fieldType.toLowerCase().equals("radiobuttons") ? 1101 : 1100;
		} else {
			displayType = fieldType.toLowerCase().equals("radiobuttons") ? 101 : 100;
		}
		singleCompBean.setDisplayType(displayType);
		singleCompBean.setMaxLength(255);
		for (int attrInd = 0; attrInd < fieldTree.getChildCount(); attrInd++) {
			CommonTree attrTree = (CommonTree) fieldTree.getChild(attrInd);
			int attrType = attrTree.getType();
			if (attrType == 448) {
				validateZiaAttribute( singleCompBean, (CommonTree) fieldTree.getFirstChildWithType(448));
			}
			else if (isInitialFieldAttr(attrType)) {
				// already handled by loadInitialFieldAtr
			} else if (attrType == 51) {
				updateSelectOptions(attrTree, singleCompBean);
			} else if ((displayType == 1101 || displayType == 101) && attrType == 670) {
				 // column layout applies to radio buttons only
				 int noOfColumn = Integer.valueOf(attrTree.getChild(0).getText());
				 singleCompBean.setLayout(noOfColumn);
			} else if (isLookup && isLookupAttribute(attrType)) {
				singleCompBean.setSelectType(4);
				validateLookupDetails( attrTree, singleCompBean , isFromTemplate, isFromDS);
			} else if (isCommmonFieldAttr(attrType)) {
				validateCommonFields(attrTree, singleCompBean);
			} else if ((attrType == 52)) {
				updateFieldRenamedChoices(attrTree, singleCompBean);
			} else if (attrType == 49) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer) attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				String valueStr = removeQuotesAndEscapeChars(value.toString());
				if (!(isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label))) {
					if (label.equals(AppSyntax.FIELD_PROPERTY.VALUES.getLabel())) {
						// A lookup field accepts values whatever the lexer type; otherwise only
						// lexer type 11 is accepted. The value is cast to a tree in both cases.
						if (contentLexerType == 11 || isLookup) {
							updateSelectOptions((CommonTree) value, singleCompBean);
						} else {
							throw new ApplicationException("notSupportedValueForProp", new String[] { label, (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.LIST.getTypeAsString()), singleCompBean.getLabelName() }, lineNum);
						}
					} else if (label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
						// The initial value must have lexer type 753, and it is stored with quotes
						// and escapes removed.
						if (contentLexerType == 753) {
							singleCompBean.setDefaultValue(valueStr);
						} else {
							throw new ApplicationException("notSupportedValueForProp", new String[] { label, (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), singleCompBean.getLinkName() }, lineNum);
						}
					} else if (field != null && field.getDataType() != null && field.getAllowedLexerType().contains(contentLexerType)) {
						setFieldProperty(singleCompBean, attributeEntity, field);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						validateCommonFields(attributeEntity, singleCompBean);
					} else if (label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())) {
						if (contentLexerType == 562) {
							// Only "asc" or "ascending", in any case, turn sorting on; any other
							// string leaves the sort flag as it was.
							if (valueStr.toLowerCase().equals("asc") || valueStr.toLowerCase().equals("ascending")) {
								singleCompBean.setSortEnabled(true);
							}
						} else {
							throw new PopulateException("notSupportedValueForProp", new String[] { "Sort Order", field.getRegex(), singleCompBean.getLinkName() }, lineNum);
						}
					} else if (label.equals(AppSyntax.FIELD_PROPERTY.OTHERS_OPTION.getLabel())) {
						// Boolean.valueOf is true only for "true", ignoring case, so any other
						// text stores 0.
						boolean othersOpt = Boolean.valueOf(valueStr);
						// Third-party forms reject turning the others option on, but turning it
						// off is allowed.
						if (othersOpt && formBean.getIsThirdPartyForm()) {
							throw new ApplicationException("integfield.immutableproperty", new String[] { singleCompBean.getLinkName(), formBean.getFormLinkName() }, lineNum);
						}
						int othersOption = othersOpt ? 1 : 0;
						singleCompBean.setOthersOption(othersOption);
					} else {
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, singleCompBean.getLabelName() }, lineNum);
					}
				}
			} else {
				String fieldTypeName = ZCDBFormField.ComponentType.fromValue(singleCompBean.getComponentType()).getStringValue();
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { attrTree.getText(), singleCompBean.getLabelName() }, fieldTree.getLine());
			}
		}
		return singleCompBean;
	}

	// Builds WORKFLOW -> STATEMENT -> (fieldName = valueTree) for a formula field
	private CommonTree getFormulaExpr(String text,CommonTree child) {
		CommonTree workFlowTree = new CommonTree(new CommonToken(4,"WORKFLOW"));
		CommonTree statementTree = new CommonTree(new CommonToken(7,"STATEMENT"));
		CommonTree formulaExpr = new CommonTree(new CommonToken(695,"="));
		formulaExpr.addChild(new CommonTree(new CommonToken(755,text)));
		// The value tree is attached, not copied, so its parent becomes the new "=" node.
		formulaExpr.addChild(child);
		statementTree.addChild(formulaExpr);
		workFlowTree.addChild(statementTree);
		return workFlowTree;
		
	}
	
	/**
	 * Used to do validation for Field having type Video
	 * 
	 * @param videoCompBean
	 * @throws ApplicationException
	 */
	private VideoComponentBean validateVideoField(VideoComponentBean videoCompBean) throws ApplicationException,IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		
		CommonTree fieldAttrTree = videoCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldAttrTree, videoCompBean);
		// Initial attributes were already applied by loadInitialFieldAtr and are skipped. Common
		// attributes are matched by token type, and any token type not handled below is ignored.
		for(int i=0;i<fieldAttrTree.getChildCount();i++)
		{
			CommonTree videoFldAtrTree = (CommonTree) fieldAttrTree.getChild(i);
			int videoFldAttrTreeTokenType = videoFldAtrTree.getType();
			if(isInitialFieldAttr(videoFldAttrTreeTokenType) ) // skipping
			 {
				continue;
			 }
			else if(isCommmonFieldAttr(videoFldAttrTreeTokenType))
			{
				validateCommonFields(videoFldAtrTree,videoCompBean);
			}
			else if(videoFldAttrTreeTokenType==49) // attribute
			{
				HashMap<String, Object> attributeMap = AppSyntax.convertAttributeTree(videoFldAtrTree);
				String property = attributeMap.get("LABEL").toString();
				int atrContentTokenType = (Integer) attributeMap.get("CONTENTLEXERTYPE");
				Object atrContent = attributeMap.get("LABELCONTENT");
				int lineNum = (Integer) attributeMap.get("LINE_NUM");
				// Property lookup is by lowercased label. A property with a data type is set
				// generically, a common attribute goes to validateCommonFields, and anything else
				// is rejected with the field's label and line.
				AppSyntax.FIELD_PROPERTY fldProperty = AppSyntax.FIELD_PROPERTY.getField(property.toLowerCase());
				String content = String.valueOf(atrContent);
				if(fldProperty!=null && fldProperty.getDataType() != null)
				{
					setFieldProperty(videoCompBean,attributeMap,fldProperty);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr((String) property))
				{
					validateCommonFields(attributeMap,videoCompBean);
				}
				else 
				{
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{property,videoCompBean.getLabelName()},lineNum);
				}
			}
			
			
		}
		return videoCompBean;
	}
	
	/**
	 * Used to do validation for Field having type Audio
	 * 
	 * @param audioCompBean
	 * @throws ApplicationException
	 */
	private AudioComponentBean validateAudioField(AudioComponentBean audioCompBean) throws ApplicationException,IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		
		CommonTree fieldAttrTree = audioCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldAttrTree, audioCompBean);
		// Same dispatch as video: initial attributes skipped, common attributes by token type,
		// typed properties set generically, unknown properties rejected.
		for(int i=0;i<fieldAttrTree.getChildCount();i++)
		{
			CommonTree audioFldAtrTree = (CommonTree) fieldAttrTree.getChild(i);
			int audioFldAttrTreeTokenType = audioFldAtrTree.getType();
			if(isInitialFieldAttr(audioFldAttrTreeTokenType) ) // skipping
			 {
				continue;
			 }
			else if(isCommmonFieldAttr(audioFldAttrTreeTokenType))
			{
				validateCommonFields(audioFldAtrTree,audioCompBean);
			}
			else if(audioFldAttrTreeTokenType==49) // attribute
			{
				HashMap<String, Object> attributeMap = AppSyntax.convertAttributeTree(audioFldAtrTree);
				String property = attributeMap.get("LABEL").toString();
				int atrContentTokenType = (Integer) attributeMap.get("CONTENTLEXERTYPE");
				Object atrContent = attributeMap.get("LABELCONTENT");
				int lineNum = (Integer) attributeMap.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY fldProperty = AppSyntax.FIELD_PROPERTY.getField(property.toLowerCase());
				String content = String.valueOf(atrContent);
				if(fldProperty!=null && fldProperty.getDataType() != null)
				{
					setFieldProperty(audioCompBean,attributeMap,fldProperty);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr((String) property))
				{
					validateCommonFields(attributeMap,audioCompBean);
				}
				else 
				{
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{property,audioCompBean.getLabelName()},lineNum);
				}
			}
			
			
		}
		return audioCompBean;
	}
	
	private IntegrationComponentBean validateIntegrationComponent(IntegrationComponentBean integCompBean) throws ApplicationException,IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		
		// Example case 
			//			Integrations {
			//			  Connection = "google_books"
			//			  Service = Books
			//			  Module = Collection
			//			  Field = ID
			//			  Portal = 232323232332434
			//			  Display In = Integration Rendering
			//			}
			
		CommonTree fieldAttrTree = integCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldAttrTree, integCompBean);
		for(int i=0;i<fieldAttrTree.getChildCount();i++)
		{
			CommonTree intgFldAtrTree = (CommonTree) fieldAttrTree.getChild(i);
			int intgFldAtrTreeTokenType = intgFldAtrTree.getType();
			if(isInitialFieldAttr(intgFldAtrTreeTokenType)) // skipping
			 {
				continue;
			 }
			else if(isCommmonFieldAttr(intgFldAtrTreeTokenType))
			{
				validateCommonFields(intgFldAtrTree,integCompBean);
			}
			else if(intgFldAtrTreeTokenType==49) // attribute
			{
				HashMap<String, Object> attributeMap = AppSyntax.convertAttributeTree(intgFldAtrTree);
				String property = attributeMap.get("LABEL").toString();
				int atrContentTokenType = (Integer) attributeMap.get("CONTENTLEXERTYPE");
				Object atrContent = attributeMap.get("LABELCONTENT");
				int lineNum = (Integer) attributeMap.get("LINE_NUM");
				String content = String.valueOf(atrContent);
				List<String> types = Arrays.asList("CONNECTION","MODULE","SERVICE","FIELD","PORTAL");
				// Only the exact uppercase labels match. They are renamed with an INTEG prefix and
				// given content type 753, so the lookup below finds the integration-specific
				// property.
				if(types.contains(property))
				{
					property = "INTEG"+property;
					attributeMap.put("CONTENTLEXERTYPE", 753);
				}
				AppSyntax.FIELD_PROPERTY fldProperty = AppSyntax.FIELD_PROPERTY.getField(property.toLowerCase());
				// The connection attribute is accepted but changes nothing on the bean.
				if(property.equals(AppSyntax.FIELD_PROPERTY.INTEG_CONNECTION.getLabel()))
				{
					// connection attribute is not applied to the bean
				}
				else if(property.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())) {
						// Sort order must be of token type 562, otherwise PopulateException is
						// thrown. Only "asc" or "ascending", in any case, turns sorting on. Any
						// other value leaves it as it was.
						if (atrContentTokenType == 562) {
							if (content.toLowerCase().equals("asc") || content.toLowerCase().equals("ascending")) {
								((IntegrationComponentBean)integCompBean).setSortEnabled(true);
	
							}
						} else {
							throw new PopulateException("notSupportedValueForProp",
									new String[] { "Sort Order", fldProperty.getRegex(), integCompBean.getLinkName() },
									lineNum);
						}
					
				}
				else if (fldProperty == AppSyntax.FIELD_PROPERTY.DATASOURCE)
				{
					((IntegrationComponentBean)integCompBean).setDataSourceLinkName(removeQuotesAndEscapeChars(content));
				}
				else if(fldProperty!=null && fldProperty.getDataType() != null)
				{
					setFieldProperty(integCompBean,attributeMap,fldProperty);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr((String) property))
				{
					validateCommonFields(attributeMap,integCompBean);
				}
				else 
				{
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{property,integCompBean.getLabelName()},lineNum);
				}
			}
			else if(intgFldAtrTreeTokenType==491) // display format
			{
				((RelatedFormComponentBean)integCompBean).setDisplayFormatTree((CommonTree) intgFldAtrTree.getChild(0));
			}
			
		}
		return integCompBean;
	}
	
	public ScriptComponentBean validateScriptComponent(ScriptComponentBean scriptCompBean) throws ApplicationException, PopulateException,IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException 
	{
		boolean isFormulaFlag = false;
		CommonTree fieldAttrTree = scriptCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldAttrTree, scriptCompBean);
		CommonTree formulaTree = (CommonTree) fieldAttrTree.getFirstChildWithType(521); // for formula 
		// Under a new population, formula components are marked lazy.
		if(isNewPopulation)
		{
			scriptCompBean.setLazyComponent(true);
		}
		
		for(int i=0;i<fieldAttrTree.getChildCount();i++)
		{
			CommonTree formulaFldAtrTree = (CommonTree) fieldAttrTree.getChild(i);
			int formulaFldAttrTreeTokenType = formulaFldAtrTree.getType();
			// Only initial attributes and token type 49 are acted on here. Unlike the other
			// components, common-attribute token types are not validated, and every other node is
			// passed over.
			if(isInitialFieldAttr(formulaFldAttrTreeTokenType) ) // skipping
			 {
				continue; 
				}
			else if(formulaFldAttrTreeTokenType==49) // attribute
			{
				HashMap<String, Object> attributeMap = AppSyntax.convertAttributeTree(formulaFldAtrTree);
				String property = attributeMap.get("LABEL").toString();
				int atrContentTokenType = (Integer) attributeMap.get("CONTENTLEXERTYPE");
				Object atrContent = attributeMap.get("LABELCONTENT");
				int lineNum = (Integer) attributeMap.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY fldProperty = AppSyntax.FIELD_PROPERTY.getField(property.toLowerCase());
				if(fldProperty != null && fldProperty.getDataType() != null)
				{
					setFieldProperty(scriptCompBean,attributeMap,fldProperty);	
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr((String) property))
				{
					validateCommonFields(attributeMap,scriptCompBean);
				}
				else if(property.equals(AppSyntax.FIELD_PROPERTY.VALUE.getLabel()))
				{
					// A Value attribute is required, and the check after the loop relies on this
					// flag.
					isFormulaFlag = true;
					CommonTree valueTree = (CommonTree) atrContent;
					// The expression is stored twice, as its string tree and as an assignment of
					// the value to this field's label.
					scriptCompBean.setFormulaExpression(valueTree.toStringTree());
					CommonTree deluge = getFormulaExpr(scriptCompBean.getLabelName(), (CommonTree) valueTree);
					scriptCompBean.setFormulaExpressionTree(deluge);
				}
				else if(property.equals(AppSyntax.FIELD_PROPERTY.FORMAT.getLabel()))
				{
					if(atrContent!=null) {
					LinkedHashMap<String, String> mappingValueVSdisplayName =FormFieldPropertiesUtil.FieldProperty.getMapFromProperty(1);
					// Quotes and escapes are removed and the value lowercased before it is checked
					// against the allowed keys. The error lists those keys joined by commas, for
					// example "{a,b}".
					String val = removeQuotesAndEscapeChars(atrContent.toString()).toLowerCase();
					if(!mappingValueVSdisplayName.containsKey(val)) {
						throw new ApplicationException("invalidFormatType",new String[] { "format", scriptCompBean.getLabelName(), "{"+StringUtils.join(mappingValueVSdisplayName.keySet(), ',')+"}"},lineNum);
					}
					scriptCompBean.setFormulaDisplayType(val);
					}
					else throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{property,scriptCompBean.getLabelName()},lineNum);
				}
				else 
				{
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{property,scriptCompBean.getLabelName()},lineNum);
				} // end of checking field property
			} // end of checking attribute
		} // end of loop

		// A formula without a Value attribute is rejected at the line of the component tree.
		if(!isFormulaFlag)
		{
			throw new ApplicationException("formulaNoExprError",fieldAttrTree.getLine());
		}
		
		return scriptCompBean;
	}
	
	public ExternalComponentBean validateExternalComponent(ExternalComponentBean externalCompBean) throws ApplicationException, PopulateException,IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException 
	{
		CommonTree fieldAttrTree = externalCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldAttrTree, externalCompBean);
		
		// The type child's first child names the service and is compared case-insensitively.
		// ZOHOCRM and SDPOD set the service directly. A picklist gets its service later from a
		// Service attribute.
		CommonTree picklist_type = (CommonTree) fieldAttrTree.getFirstChildWithType(50); // finding type token from tree
		String fieldType = picklist_type.getChild(0).getText();
		
		if(fieldType.toLowerCase().equals("ZOHOCRM".toLowerCase()) || fieldType.toLowerCase().equals("SDPOD".toLowerCase()))
		{
			externalCompBean.setExternalService(ZohoIntegrationUtil.getServieInteger(fieldType));
		}
		
		else if (fieldType.toLowerCase().equals("picklist")) {
			externalCompBean.setIntegratedComp(true);
			CommonTree lookupTree = (CommonTree) fieldAttrTree.getFirstChildWithType(512);
			if (lookupTree != null) {

				CommonTree value = (CommonTree) lookupTree.getChild(0);
				int vaType = value.getType();
				// For a type 188 lookup value, the reference field is the text of the second child
				// of its first child.
				if (vaType == 188) { // lookup reference field
					CommonTree actualValue = (CommonTree) value.getChild(0);
					externalCompBean.setReferenceField(actualValue.getChild(1).getText());
				}
			}
			
			CommonTree displayFormat_type = (CommonTree) fieldAttrTree.getFirstChildWithType(491); // finding display format token from tree
			if (displayFormat_type != null) {
				CommonTree fieldName = (CommonTree) displayFormat_type.getChild(0);
				// Display fields come from the first child of the first child of the display
				// format node.
				externalCompBean.setDisplayFields(fieldName.getChild(0).getText());
			
		}
		}
		// Stays true until a Service attribute is seen or Module has been moved to the end once.
		// This means Module is moved at most once and is processed right away when Service came
		// before it.
		boolean isFirstTimeInModule = true;
		for(int i=0;i<fieldAttrTree.getChildCount();i++)
		{
			CommonTree externalFldAtrTree = (CommonTree) fieldAttrTree.getChild(i);
			int externalFldAtrTreeTokenType = externalFldAtrTree.getType();
			
			if(isInitialFieldAttr(externalFldAtrTreeTokenType) ) // skipping
			 {
				continue;
			 }
			
			else if(isCommmonFieldAttr(externalFldAtrTreeTokenType))
			{
				
				validateCommonFields(externalFldAtrTree,externalCompBean);
			}
			else if(externalFldAtrTreeTokenType==49) // attribute
			{
				HashMap<String, Object> attributeMap = AppSyntax.convertAttributeTree(externalFldAtrTree);
				String property = attributeMap.get("LABEL").toString();
				int atrContentTokenType = (Integer) attributeMap.get("CONTENTLEXERTYPE");
				Object atrContent = attributeMap.get("LABELCONTENT");
				// Quotes and escapes are removed from the content for every attribute, before it
				// is known which branch handles it.
				String content = removeQuotesAndEscapeChars(atrContent.toString());
				int lineNum = (Integer) attributeMap.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY fldProperty = AppSyntax.FIELD_PROPERTY.getField(property.toLowerCase());
				if(fldProperty!=null && fldProperty.getDataType() != null)
				{
					setFieldProperty(externalCompBean,attributeMap,fldProperty);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr((String) property))
				{
					validateCommonFields(attributeMap,externalCompBean);
				}
				else if (property.equals(AppSyntax.FIELD_PROPERTY.SERVICE.getLabel())
						&& fieldType.toLowerCase().equals("picklist")) {
					// A service name that resolves to -1 leaves the service already on the bean
					// unchanged.
					if (ZohoIntegrationUtil.getServieInteger(content) != -1) {
						externalCompBean.setExternalService(ZohoIntegrationUtil.getServieInteger(content));
					}
					isFirstTimeInModule = false;
				}

				else if(property.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel()))
				{
					// Only content of token type 562 is read here. Other types are ignored, while
					// the integration component rejects them.
					if(atrContentTokenType==562) {
						String sortType = atrContent.toString();
						if(sortType.toLowerCase().equals("asc") || sortType.toLowerCase().equals("ascending"))
						{
							externalCompBean.setSortEnabled(true);
						}
						
					}
				}
				else if (property.equals(AppSyntax.FIELD_PROPERTY.MODULE.getLabel())) {
					if(isFirstTimeInModule) {
						// the module attribute is revisited once the service is known
						fieldAttrTree.addChild(externalFldAtrTree);
						isFirstTimeInModule = false;
						continue;
					}
					
					try
					{
						// An unknown module name makes valueOf throw. The catch below turns that
						// into fieldPropNotSupportedTypes for "Module" at the attribute's line.
						AppSyntax.CRM_MODULES.valueOf(content.toUpperCase());
						String moduleName = content;	
					
						int moduleOpr = ZohoIntegrationUtil.getModuleOperator(externalCompBean.getExternalService(), moduleName);
						
						// Service 2 always uses module operator 19, whatever getModuleOperator
						// returned.
						moduleOpr = (externalCompBean.getExternalService()==2)?19:moduleOpr;
						
						externalCompBean.setExternalModule(moduleOpr);
						externalCompBean.setExternalField(moduleOpr);

						// The users module adds a related component for the owner's ZUID, except
						// under service 3.
						if(moduleName.equalsIgnoreCase("users") && externalCompBean.getExternalService()!=3)
						{
							try
							{
								addExternalRelCompBean(symTable.getOwnerZUID(),externalCompBean);
							}
							catch(Exception ex)
							{
								// Failing to add the related component for the users module is
								// reported as an error.
								throw new ApplicationException("user field can be added as external component");
							}
						}
					}
					catch (Exception e) 
					{ 

						throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{"Module",externalCompBean.getLabelName()},lineNum);
					}
				} 
				else
				{
					// Unknown properties are reported at the line of the whole component tree, not
					// the attribute.
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{property,externalCompBean.getLabelName()},fieldAttrTree.getLine());
				}
			} // end of checking attribute
		} // end of loop
		
		return externalCompBean;
	}

    /**
     * Validates the given multi select form field tree.
     * @param multiCompBean - object of RelatedFormComponentBean which is to be validated 
     * @return RelatedFormComponentBean which has attributes and values  
     * @throws Exception if the validation fails.
     */
    public RelatedFormComponentBean validateMultiSelectComponent(RelatedFormComponentBean multiCompBean, boolean isCustomParsing, boolean isFromTemplate, boolean isFromDS) throws Exception {
        // Third-party forms take the type from the module on update or from the datasource type on
        // create. Other forms read it from the tree.
        CommonTree fieldTree = multiCompBean.getFormCompTree();
        FormBean formBean = multiCompBean.getFormBean();
        String fieldType;
        if(formBean.getIsThirdPartyForm())
        {
            if(formBean.isUpdate())
            {
                fieldType = ModuleUtil.getTypeStringForIntegrationFormField(multiCompBean);    
            }
            else
            {
                fieldType = ZCDBFormField.ComponentType.fromValue(multiCompBean.getDatasourceFieldType()).getStringValue();
            }
        }
        else
        {
            fieldType = fieldTree.getFirstChildWithType(50).getChild(0).getText();
        }
        loadInitialFieldAtr(fieldTree, multiCompBean);
        // The presence of a 512 child alone marks the field as a lookup.
        boolean isLookup = fieldTree.getFirstChildWithType(512) != null ? true : false;
        multiCompBean.setIsLookup(isLookup);
        // The default is 102. Comparison is case-insensitive, and a grid also clears the width and
        // becomes a subform with select type 4.
        multiCompBean.setDisplayType(102);
        if (fieldType.toLowerCase().equals("checkboxes")) {
            multiCompBean.setDisplayType(103);
        } else if (fieldType.toLowerCase().equals("grid")){
            multiCompBean.setDisplayType(99);
            multiCompBean.setSelectType(4);
            multiCompBean.setIsSubForm(true);
            multiCompBean.setWidth(null);
        }
        DelugeFormBean refSubFormBean = null;
        DelugeAppBean delugeAppBean = null;
        // An inline subform form is built only for a grid that is not a lookup.
        if(multiCompBean.isSubForm() && multiCompBean.getDisplayType() == 99 && !isLookup )
        {
            String refSubFormLinkName = multiCompBean.getReferenceForm();
            try 
            {
                Long formLinkID = null;
                delugeAppBean = (DelugeAppBean) multiCompBean.getFormBean().getAppBean();
                // Without a reference form, a new name is built from the app's next form link ID.
                // The loop moves the ID up until symTable no longer has that name, so symTable
                // must be set before a grid field reaches here. Example: the counter yields 5, and
                // ZC_SUBFORM_5 and _6 already exist, so _7 is used and 7 is stored back.
                if(refSubFormLinkName == null)
                {
                    formLinkID = FormPopulationUtil.incrementAndGetFormLinkIdFromBean(delugeAppBean);
                    refSubFormLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(multiCompBean.getFormBean().getAppBean().getAppID(), "ZC_SUBFORM_" + formLinkID, "form");
                    // pick the next free subform link name
                    while (symTable.hasForm(refSubFormLinkName)) {
                        formLinkID = formLinkID + 1L;
                        refSubFormLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(multiCompBean.getFormBean().getAppBean().getAppID(), "ZC_SUBFORM_" + formLinkID, "form");
                    }
                    FormPopulationUtil.setFormLinkIdInBean(delugeAppBean, formLinkID);
                }
                refSubFormBean = new DelugeFormBean(refSubFormLinkName);
                // When editing a field that already exists, the stored reference form is loaded by
                // ID. Under custom parsing the new bean built from the name is kept instead.
                if(isUpdate && !multiCompBean.isAdd())
                {
                    if(!isCustomParsing)
                    {
                        Long referenceFormID = multiCompBean.getRefNViewID();
                        FormBean referenceFormBean = BeanCreationUtil.getFormBean(multiCompBean.getOwnerZUID().toString(), multiCompBean.getFormBean().getAppBean().getAppLinkName(), referenceFormID, true);
                        refSubFormBean = (DelugeFormBean) referenceFormBean;
                        refSubFormBean.setUpdate(isUpdate);
                    }
                }
                else
                {
                    // formLinkID is only non-null when the name was generated above, so a named
                    // reference form never gets an ID from here.
                    if(multiCompBean.isAdd() && refSubFormBean.getFormLinkID() == null)
                    {
                        refSubFormBean.setFormLinkID(formLinkID);
                    }
                    // Only the first feature property attribute is applied to a new subform, and
                    // the loop stops at it.
                    for (int i = 0; i < fieldTree.getChildCount(); i++) {
                        CommonTree featurePropTree = (CommonTree) fieldTree.getChild(i);
                        if (featurePropTree.getType() == 49) {
                            HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(featurePropTree);
                            String label = attributeEntity.get("LABEL").toString();
                            if (AppSyntax.FORM_PROPERTY.FEATUREPROPERTY.getLabel().equals(label)) {
                                validateFormAttributes(attributeEntity, (DelugeFormBean)refSubFormBean);
                                break;
                            }
                        }
                    }                    
                    // Only a new subform gets the added-user setting and default fields. An
                    // existing one keeps what was loaded.
                    refSubFormBean.setIsAddedUserIdEnabled(FeatureUtil.isFeatureEnabled(31));
                    addDefaultFields((DelugeFormBean)refSubFormBean, false);
                }
                refSubFormBean.setPageID(0L);
                refSubFormBean.setAppBean(multiCompBean.getFormBean().getAppBean());
                refSubFormBean.setParentSubformFieldBean(multiCompBean);
                multiCompBean.setReferenceFormBean((DelugeFormBean)refSubFormBean);
                delugeAppBean.addNView((DelugeFormBean) refSubFormBean);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while initializing InlineSubform refForm", e);
            }
            // On update, the subform field child trees are compared against the subform's link
            // names. Any change is flagged on the parent field.
            if(isUpdate && !isCustomParsing)
            {
                List<CommonTree> fieldsTree = new ArrayList<CommonTree>();
                for (int attrInd = 0; attrInd < fieldTree.getChildCount(); attrInd++) {
                    CommonTree attrTree = (CommonTree) fieldTree.getChild(attrInd);
                    if (isSubFormFieldAttr(attrTree.getType())) {
                        fieldsTree.add(attrTree);
                    }
                }
                if(validateFieldLinkNames(fieldsTree, (DelugeFormBean)refSubFormBean, null))
                {
                    multiCompBean.setLinkNameChanged(true);
                }
            }
        }
        HashMap<String, FormComponentBean> inlineSubFormFieldsLazyStack = new HashMap<String, FormComponentBean>();
        HashMap<String, FormComponentBean> inlineSubFormFieldsCriteriaStack = new HashMap<String, FormComponentBean>();
        List<FormComponentBean> inlineSubFormRandomCompFieldStack = new ArrayList<FormComponentBean>();
        int sequenceNumber = 0;
        CommonTree onUserInputTree = new CommonTree(new CommonToken(69, "ONUSERINPUT"));
        for (int attrInd = 0; attrInd < fieldTree.getChildCount(); attrInd++) {
            CommonTree attrTree = (CommonTree) fieldTree.getChild(attrInd);
            int attrType = attrTree.getType();
            // Initial attributes were already applied by loadInitialFieldAtr above.
            if(isInitialFieldAttr(attrType))
            {
                continue;
            }
            if(isCommmonFieldAttr(attrType) || (attrType == 57))
            {
                validateCommonFields(attrTree, multiCompBean);
            }
            else if(attrType == 51)
            {
                updateSelectOptions(attrTree, multiCompBean);
            }
            else if(isLookup && !multiCompBean.isSubForm() && isLookupAttribute(attrType))
            {
                multiCompBean.setSelectType(4);
                validateLookupDetails(attrTree, multiCompBean, isFromTemplate, isFromDS); 
            }
            else if (attrType == 52)
            {
                updateFieldRenamedChoices(attrTree, multiCompBean);
            }
            else if (attrType == 132)
            {
                multiCompBean.setSortingTree(attrTree);
            }
            else if (attrType == 49) {
                HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
                String label = attributeEntity.get("LABEL").toString();
                int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
                Object value = attributeEntity.get("LABELCONTENT");
                int lineNum = (Integer) attributeEntity.get("LINE_NUM");
                AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
                // Inside a subform, only these labels may go through setFieldProperty. Other
                // labels fall through to the later branches or are rejected.
                boolean subFormCheck = true;
                if (multiCompBean.isSubForm()) {
                    subFormCheck = label.equals(AppSyntax.FIELD_PROPERTY.DISPLAYNAME.getLabel()) || label.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP.getLabel())  
                            || label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTROW.getLabel()) || label.equals(AppSyntax.FIELD_PROPERTY.MAXROW.getLabel()) 
                            || label.equals(AppSyntax.FIELD_PROPERTY.AUTOWIDTH.getLabel())  || label.equals(AppSyntax.FIELD_PROPERTY.ROW.getLabel())
                            || label.equals(AppSyntax.FIELD_PROPERTY.COLUMN.getLabel());
                }                
                // A subform ignores bidirectional and feature property labels. Feature properties
                // reach a new subform through the loop above instead.
                if(!multiCompBean.isSubForm() || (!label.equalsIgnoreCase(AppSyntax.FIELD_PROPERTY.BIDIRECTIONAL.getLabel()) && !label.equalsIgnoreCase(AppSyntax.FORM_PROPERTY.FEATUREPROPERTY.getLabel())))
                {
                if(label.equals(AppSyntax.FIELD_PROPERTY.LAYOUT.getLabel()))
                {
                    // Any content type other than 696 is rejected, and the error names BIGINT as
                    // the expected type.
                    if(contentLexerType != 696)
                    {
                        throw new ApplicationException("notSupportedValueForProp", new String[] { label, (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()), multiCompBean.getLinkName()}, lineNum);
                    }
                    int noOfColumn = Integer.valueOf(String.valueOf(value));
                    multiCompBean.setLayout(noOfColumn);
                }                    
                // An initial value becomes selected options only for display types 102 and 103,
                // which rules out grids.
                if (label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel()) && (value != null) && (multiCompBean.getDisplayType() == 102 || multiCompBean.getDisplayType() == 103)) {
                    updateInitialSelectOptions((CommonTree)value, multiCompBean);    
                } else if (field != null && field.getDataType() != null && (subFormCheck)) {
                    setFieldProperty(multiCompBean, attributeEntity, field);
                } else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                    validateCommonFields(attributeEntity, multiCompBean);
                } else if (label.equals(AppSyntax.FIELD_PROPERTY.VALUES.getLabel())) {
                    // Values must come as list content (type 11).
                    if (contentLexerType != 11) {
                        throw new ApplicationException("notSupportedValueForProp", new String[] { label, (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.LIST.getTypeAsString()), multiCompBean.getLinkName() }, lineNum);
                    }
                    updateSelectOptions((CommonTree)value, multiCompBean);
                } else if (label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())) {
                    // Only "asc" or "ascending", in any case, turns sorting on. Other values are
                    // ignored without error, and sorting is never turned off here.
                    if (contentLexerType == 562) {
                        String sortType = value.toString();
                        if (sortType.toLowerCase().equals("asc") || sortType.toLowerCase().equals("ascending")) {
                            multiCompBean.setSortEnabled(true);
                        }
                    }
                } else {
                    throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, multiCompBean.getLabelName() }, fieldTree.getLine());
                }
                // Height is checked after it has been set, so a negative value has already reached
                // the bean when this throws.
                if (label.equals(AppSyntax.FIELD_PROPERTY.HEIGHT.getLabel()) && multiCompBean.getHeight() != null && multiCompBean.getHeight().intValue() < 0) {
                    throw new ApplicationException("positiveValue", new String[] { label, multiCompBean.getLabelName() }, fieldTree.getLine());
                }
                }
            }
            else if(multiCompBean.isSubForm())
            {
                if(refSubFormBean != null)
                {
                    CommonTree subFormFieldTree = attrTree;
                    DelugeFormComponentBean delugeFormCompBean = validateField(subFormFieldTree, (DelugeFormBean) refSubFormBean, isCustomParsing, isFromTemplate, Integer.valueOf(1), isFromDS);
                    if(((DelugeFormBean)refSubFormBean).hasFormComponent(delugeFormCompBean.getLinkName()))
                    {
                        delugeFormCompBean.setIsUpdate(true);
                    }
                    else
                    {
                        delugeFormCompBean.setAdd(true);
                        // New subform fields in an app with packages have their label name checked
                        // on update. If the check itself fails, the name is treated as proper and
                        // only logged.
                        if(isUpdate && delugeAppBean != null && com.zoho.creator.packages.util.PackageUtil.hasPackages(delugeAppBean.getAppID()))
                        {
                        JSONObject json = new JSONObject();
                        json.put("ownerZuid", delugeFormCompBean.getOwnerZUID());
                        json.put("applicationId", delugeAppBean.getAppID());
                        json.put("componentId", multiCompBean.getFormComponentId());
                        json.put("labelName", delugeFormCompBean.getLabelName());
                        boolean isProperName = true;
                        try {
                            isProperName = com.zoho.creator.packages.util.PackageUtil.isProperName(json);
                            } catch (Exception e) {
                                logger.log(Level.SEVERE, "Error While checking isProperName" + delugeFormCompBean.getLabelName(), e);
                            }
                            if(!isProperName)
                            {
                                throw new ApplicationException("changeFieldLabelName", new String[] { delugeFormCompBean.getLabelName() }, fieldTree.getLine());
                            }
                        }
                    }
                    // Only validated subform fields are counted, giving 1, 2, 3 in tree order. The
                    // same count sets the field position, and past 32767 Short.parseShort throws.
                    sequenceNumber++;
                    delugeFormCompBean.setSequenceNumber(sequenceNumber);
                    FieldPosition fieldPos = new FieldPosition(delugeFormCompBean.getFieldSize(), Short.parseShort("" + sequenceNumber), Short.parseShort("0"), Byte.parseByte("0"));
                    delugeFormCompBean.setNewFieldPosition(fieldPos.getHex());
                    ((DelugeFormBean)refSubFormBean).addField(delugeFormCompBean);
                    ((DelugeFormBean)refSubFormBean).addModifiedFormComps(delugeFormCompBean);
                    // A component of type 25 that is not integrated gets a companion BIGINT field
                    // named label plus "_ID", sharing its column name. If that field already
                    // exists, its component ID is reused so an edit does not create a second one.
                    if(delugeFormCompBean.getComponentType().intValue() == 25 ) 
                    {
                        if(!((ExternalComponentBean) (Object) delugeFormCompBean).isIntegratedComp())
                        {
                            NumberComponentBean numCompBean = new NumberComponentBean(delugeFormCompBean.getDisplayName(), delugeFormCompBean.getLabelName()+ "_ID");
                            if(refSubFormBean != null)
                            {
                                DelugeFormComponentBean parentCompBean = (DelugeFormComponentBean) ((DelugeFormBean)refSubFormBean).getFormComponentBean(delugeFormCompBean.getLabelName() + "_ID");
                                if(parentCompBean != null)
                                {
                                    numCompBean.setFormComponentId(parentCompBean.getFormComponentId());
                                }
                            }
                            numCompBean.setDataType("BIGINT");
                            numCompBean.setComponentType(26);
                            numCompBean.setColumnName(delugeFormCompBean.getColumnName());
                            numCompBean.setSequenceNumber(-10);
                            ((DelugeFormBean)refSubFormBean).addField(numCompBean);
                            ((DelugeFormBean)refSubFormBean).addModifiedFormComps(numCompBean);
                        }
                        else {
                            // Integrated components take their lookup details from their own
                            // tree's 512 child. The bean is unchanged when either tree is absent.
                            ExternalComponentBean externalCompBean = ((ExternalComponentBean) (Object) delugeFormCompBean);
                            if(externalCompBean.getFormCompTree() != null)
                            {
                                CommonTree valueTree = (CommonTree) externalCompBean.getFormCompTree().getFirstChildWithType(512);
                                if(valueTree != null)
                                {
                                    updateLookupDetails(valueTree, externalCompBean.getRelCompBean());
                                    externalCompBean.setReferenceField(externalCompBean.getRelCompBean().getReferenceField());
                                }
                            }
                        }
                    }
                    else if((delugeFormCompBean.getComponentType().intValue() == 34 || delugeFormCompBean.getComponentType().intValue() == 33) && delugeFormCompBean.isUniqueCompositeField())
                    {
                        inlineSubFormRandomCompFieldStack.add(delugeFormCompBean);
                    }
                    // Lazy fields are keyed by label name, so a later field with the same label
                    // replaces an earlier one. Lazy fields with a criteria tree are also kept in
                    // the criteria map.
                    if(delugeFormCompBean.isLazyComponent()) 
                    {
                        inlineSubFormFieldsLazyStack.put(delugeFormCompBean.getLabelName(), delugeFormCompBean);
                        if((delugeFormCompBean instanceof RelatedFormComponentBean) && ((RelatedFormComponentBean) delugeFormCompBean).getCriteriaTree() != null) {
                            inlineSubFormFieldsCriteriaStack.put(delugeFormCompBean.getLabelName(), delugeFormCompBean);                        
                        }
                    }
                }
                // Runs for every subform child, even when no reference form was built, so field
                // actions are never lost.
                CommonTree fieldActTree = validateSubFormAttribute(attrTree, multiCompBean);
                if (fieldActTree != null) {
                    onUserInputTree.addChild(fieldActTree);
                }
            }
            else if(!multiCompBean.isSubForm())
            {
                ZCDBFormField.ComponentType.fromValue(multiCompBean.getComponentType().intValue()).getStringValue();
                throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { attrTree.getText(), multiCompBean.getLabelName() }, fieldTree.getLine());
            }
        }
        // Plain fields that are neither subform nor lookup end with select type 1, overriding
        // anything set earlier.
        if(!multiCompBean.isSubForm() && !multiCompBean.isLookup()) {
            multiCompBean.setSelectType(1);
        }
        // Collected on-user-input actions go under the field's ACTIONS child, which is created if
        // none exists.
        if (multiCompBean.isSubForm() && onUserInputTree.getChildCount() > 0) {
            CommonTree parentTree = fieldTree;
            CommonTree actionTree = (CommonTree) parentTree.getFirstChildWithType(57);
            if (actionTree == null) {
                actionTree = new CommonTree(new CommonToken(57, "ACTIONS"));
            }
            actionTree.addChild(onUserInputTree);
            parentTree.addChild(actionTree);
        }
        // Each map is added only when non-empty, so the parent receives nothing and the lazy flag
        // stays unset when no field is lazy.
        HashMap<String, HashMap<String, FormComponentBean>> inlineSubFormFieldsMap = new HashMap<String, HashMap<String,FormComponentBean>>();
        if (!inlineSubFormFieldsLazyStack.isEmpty()) {
            inlineSubFormFieldsMap.put("inlineSubFormLazyFields", inlineSubFormFieldsLazyStack);
        }
        if (!inlineSubFormFieldsCriteriaStack.isEmpty()) {
            inlineSubFormFieldsMap.put("inlineSubFormFieldsCriteria", inlineSubFormFieldsCriteriaStack);
        }
        if (!inlineSubFormFieldsMap.isEmpty()) {
            ((DelugeFormBean)refSubFormBean).setHasLazyComp(true);
            ((DelugeFormComponentBean) multiCompBean).setInlineSubFormLazyStack(inlineSubFormFieldsMap);
        }
        if (!inlineSubFormRandomCompFieldStack.isEmpty()) {
            ((DelugeFormComponentBean) multiCompBean).setInlineSubFormUniqueCompositeFields(inlineSubFormRandomCompFieldStack);
        }
        return multiCompBean;
    }

  /**
   * Validates the tree attributes of datetime type field
   * @param timeCompBean
   * @return DateTimeComponentBean object that contains all the attributes information
   * @throws ApplicationException
   * @throws PopulateException
   * @throws IllegalAccessException
   * @throws IllegalArgumentException
   * @throws InvocationTargetException
   * @throws NoSuchMethodException
   */
  public DateTimeComponentBean validateDateTimeField(DateTimeComponentBean timeCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
    CommonTree fieldTree = timeCompBean.getFormCompTree();
    loadInitialFieldAtr(fieldTree, timeCompBean);
    // 448 is the token type of the zia attribute block
    Boolean isZia = fieldTree.getFirstChildWithType(448) != null;
    for(int i = 0; i < fieldTree.getChildCount(); i++) {
      CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
      int attrType = fieldAttr.getType();
      CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
      if(attrType ==  448) {
        validateZiaAttribute(timeCompBean, (CommonTree) fieldTree.getFirstChildWithType(448));
        continue;
      }
      else if(isInitialFieldAttr(attrType)) {
        continue;
      }
      else if(isCommmonFieldAttr(attrType)){
        validateCommonFields(fieldAttr, timeCompBean);
      }
      else if(attrType == 431){
        // allowed days: the children are joined into the work week
        String workweek = "";
        for(int cnt = 0; cnt < fieldAttr.getChildCount(); cnt++) {
          // Child texts are appended with no separator, so children 1, 2 and 3 give "123"; with no
          // children the work week is set to an empty string.
          workweek += fieldAttr.getChild(cnt);
        }
        timeCompBean.setWorkWeek(workweek);
      }
      else if(attrType == 432){
        // working hours given as a start and an end time
        CommonTree whStart = (CommonTree) fieldAttr.getChild(0);
        CommonTree whEnd = (CommonTree) fieldAttr.getChild(1);
        // The time tokens are joined with no separator, and the first am or pm gets a leading
        // space and upper case, so 9, :, 30, am becomes "9:30 AM".
        Time startTime = Time.from(StringUtils.join(whStart.getChildren(),"").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
        Time endTime = Time.from(StringUtils.join(whEnd.getChildren(),"").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
        // An end hour below the start hour is rejected; equal hours pass this check.
        if(endTime.getHour() < startTime.getHour()) {
          throw new ApplicationException("allowedHoursValueProp", new String[]{timeCompBean.getLabelName()}, fieldAttr.getLine());
        }
        // Both ends are stored in HH_MM form, whatever form they were written in.
        timeCompBean.setWhStart(startTime.format(Time.TimeFormat.HH_MM).toString());
        timeCompBean.setWhEnd(endTime.format(Time.TimeFormat.HH_MM).toString());
      }
      //Start of Attribute Entity
      else if(attrType ==  49) {
        HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
        String label = attributeEntity.get("LABEL").toString();
        // convertAttributeTree must supply CONTENTLEXERTYPE and LINE_NUM, because unboxing a
        // missing value would throw.
        int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
        Object value = attributeEntity.get("LABELCONTENT");
        int lineNum = (Integer)attributeEntity.get("LINE_NUM");
        // The lookup uses the lower-cased label, while the label checks below compare the label as
        // written.
        FIELD_PROPERTY field = FIELD_PROPERTY.getField(label.toLowerCase());
        // Restricted attributes are dropped before any other check, so under zia they neither set
        // a value nor raise an unsupported-property error.
        if(isZia && FIELD_PROPERTY.isZiaRestrictedAttr(label)) {
          continue;
        }
        else if(label.equals(FIELD_PROPERTY.ALLOWEDDAYS.getLabel())){
          // 753 is the lexer type of string content
          if(contentLexerType == 753) {
            timeCompBean.setWorkWeek(value.toString());
          }
          else {
            throw new ApplicationException("notSupportedValueForProp", new String[]{"alloweddays",(String) ErrorConstants.dataTypeValue.get(DelugeType.STRING.getTypeAsString()),timeCompBean.getLinkName()}, lineNum);
          }
          continue;
        }
        else if(label.equals(FIELD_PROPERTY.INITIALVALUE.getLabel())){
          if(contentLexerType == 753) {
            // Every double quote is removed, not only the outer pair, so a value written as "x" is
            // stored as x.
            String initialValue = value.toString().replace("\"", "");
            timeCompBean.setDefaultValue(initialValue);
          }
          else {
            throw new ApplicationException("notSupportedValueForProp", new String[]{"alloweddays",(String) ErrorConstants.dataTypeValue.get(DelugeType.STRING.getTypeAsString()),timeCompBean.getLinkName()}, lineNum);
          }
          continue;
        }
        else if(label.equals(FIELD_PROPERTY.TIMEDISPLAYOPTIONS.getLabel())){
          // The value must then be exactly hh:mm:ss or hh:mm; the comparison is case-sensitive.
          value = value.toString().replace("\"", "");
          if(value.equals("hh:mm:ss") || value.equals("hh:mm")){
            // Seconds are shown only for hh:mm:ss.
            timeCompBean.setIsShowSecondsEnabled(value.equals("hh:mm:ss")?true:false);
          }
          else {
            throw new ApplicationException("invalidFormatType", new String[]{label, timeCompBean.getLabelName(), "{hh:mm:ss,hh:mm}"}, lineNum);
          }
          continue;
        }
        else if(field != null && field.getDataType() != null){
          setFieldProperty(timeCompBean,attributeEntity, field);
          continue;
        }
        else if(FIELD_PROPERTY.isCommmonFieldAttr(label)){
          validateCommonFields(attributeEntity, timeCompBean);
          continue;
        }
        else if(FIELD_PROPERTY.isCommmonMobileAttr(label)){
          validateMobileFields(attributeEntity, timeCompBean);
          continue;
        }
        else {
          // A label that no branch claims is an error and stops validation; the field's line is
          // reported, not the attribute's.
          throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label,timeCompBean.getLabelName()}, fieldTree.getLine());
        }
      }
      //End of AttributeEntity
      else {
        // Any other token type is likewise an error, named by its text.
        throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(),timeCompBean.getLabelName()}, fieldTree.getLine());
      }
    }
    return timeCompBean;
  }
  
  /**
   * Validates the tree attributes of date type field
   * @param timeCompBean
   * @return DateComponentBean object that contains all the attributes information
   * @throws PopulateException
   * @throws IllegalAccessException
   * @throws IllegalArgumentException
   * @throws InvocationTargetException
   * @throws NoSuchMethodException
   * @throws ApplicationException
   */
  public DateComponentBean validateDateField(DateComponentBean timeCompBean) throws PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {
    CommonTree fieldTree = timeCompBean.getFormCompTree();
    loadInitialFieldAtr(fieldTree, timeCompBean);
    // The zia flag is read once before the loop for the same reason as in the date-time field.
    Boolean isZia = fieldTree.getFirstChildWithType(448) != null;
    for(int i = 0; i < fieldTree.getChildCount(); i++) {
      CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
      int attrType = fieldAttr.getType();
      if(attrType ==  448) {
        validateZiaAttribute(timeCompBean, (CommonTree) fieldTree.getFirstChildWithType(448));
        continue;
      }
      else if(isInitialFieldAttr(attrType)) {
        continue;
      }
      else if(isCommmonFieldAttr(attrType)){
        validateCommonFields(fieldAttr, timeCompBean);
      }
      else if(attrType == 431){
        String workweek = "";
        for(int cnt = 0; cnt < fieldAttr.getChildCount(); cnt++) {
          workweek += fieldAttr.getChild(cnt);
        }
        timeCompBean.setWorkWeek(workweek);
      }
      //Start of Attribute Entity
      else if(attrType ==  49) {
        HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
        String label = attributeEntity.get("LABEL").toString();
        int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
        Object value = attributeEntity.get("LABELCONTENT");
        int lineNum = (Integer)attributeEntity.get("LINE_NUM");
        FIELD_PROPERTY field = FIELD_PROPERTY.getField(label.toLowerCase());
        if(isZia && FIELD_PROPERTY.isZiaRestrictedAttr(label)) {
          continue;
        }
        else if(label.equals(FIELD_PROPERTY.INITIALVALUE.getLabel())){
          if(contentLexerType == 753) {
            String initialValue = value.toString().replace("\"", "");
            timeCompBean.setDefaultValue(initialValue);
          }
          else {
            throw new ApplicationException("notSupportedValueForProp", new String[]{"alloweddays",(String) ErrorConstants.dataTypeValue.get(DelugeType.STRING.getTypeAsString()),timeCompBean.getLinkName()}, lineNum);
          }
          continue;
        }
        else if(field != null && field.getDataType() != null){
          setFieldProperty(timeCompBean,attributeEntity, field);
          continue;
        }
        else if(FIELD_PROPERTY.isCommmonFieldAttr(label)){
          validateCommonFields(attributeEntity, timeCompBean);
          continue;
        }
        else if(FIELD_PROPERTY.isCommmonMobileAttr(label)){
          validateMobileFields(attributeEntity, timeCompBean);
          continue;
        }
        else if(label.equals(FIELD_PROPERTY.ALLOWEDDAYS.getLabel())){
          if(contentLexerType == 753) {
            timeCompBean.setWorkWeek(value.toString());
          }
          else {
            throw new ApplicationException("formatMismatch", new String[]{"allowedhours","HH:MM-HH:MM","Date-Time",timeCompBean.getLabelName()}, lineNum);
          }
        }
        else {
          throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label,timeCompBean.getLabelName()}, fieldTree.getLine());
        }
      }
      //End of AttributeEntity
      else {
        throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(),timeCompBean.getLabelName()}, fieldTree.getLine());
      }
    }
    return timeCompBean;
  }

  /**
   * Validates the tree attributes of time type field
   * @param timeCompBean
   * @return TimeComponentBean object that contains all the attributes information
   * @throws ApplicationException
   * @throws IllegalAccessException
   * @throws IllegalArgumentException
   * @throws InvocationTargetException
   * @throws NoSuchMethodException
   * @throws JSONException
   */
  public TimeComponentBean validateTimeField(TimeComponentBean timeCompBean) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, JSONException {
    CommonTree fieldTree = timeCompBean.getFormCompTree();
    loadInitialFieldAtr(fieldTree, timeCompBean);
    // The date-only and zia branches are not part of this chain, so such attributes take the
    // remaining branches below.
    for(int i = 0; i < fieldTree.getChildCount(); i++) {
      CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
      int attrType = fieldAttr.getType();
      if(isInitialFieldAttr(attrType)) {
        continue;
      }
      else if(isCommmonFieldAttr(attrType)){
        validateCommonFields(fieldAttr, timeCompBean);
      }
      else if(attrType == 432){
        CommonTree whStart = (CommonTree) fieldAttr.getChild(0);
        CommonTree whEnd = (CommonTree) fieldAttr.getChild(1);
        Time startTime = Time.from(StringUtils.join(whStart.getChildren(),"").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
        Time endTime = Time.from(StringUtils.join(whEnd.getChildren(),"").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
        if(endTime.getHour() < startTime.getHour()) {
          throw new ApplicationException("allowedHoursValueProp", new String[]{timeCompBean.getLabelName()}, fieldAttr.getLine());
        }
        // Working hours are stored as a JSON array holding one object,
        // [{"from":<start>,"to":<end>}], with both times in HH_MM form.
        JSONArray allowedRanges = new JSONArray();
        JSONObject allowedRange = new JSONObject();
        allowedRange.put("from", startTime.format(Time.TimeFormat.HH_MM).toString());
        allowedRange.put("to",endTime.format(Time.TimeFormat.HH_MM).toString());
        allowedRanges.put(allowedRange);
        timeCompBean.setDurationRange(allowedRanges.toString());
      }
      //Start of Attribute Entity
      else if(attrType ==  49) {
        HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
        String label = attributeEntity.get("LABEL").toString();
        int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
        Object value = attributeEntity.get("LABELCONTENT");
        int lineNum = (Integer)attributeEntity.get("LINE_NUM");
        FIELD_PROPERTY field = FIELD_PROPERTY.getField(label.toLowerCase());
        // Initial value is matched first, so it never reaches setFieldProperty even if the lookup
        // gives it a data type.
        if(label.equals(FIELD_PROPERTY.INITIALVALUE.getLabel())){
          if(contentLexerType == 753) {
            String initialValue = value.toString().replace("\"", "");
            timeCompBean.setDefaultValue(initialValue);
          }
          else {
            throw new ApplicationException("notSupportedValueForProp", new String[]{"alloweddays",(String) ErrorConstants.dataTypeValue.get(DelugeType.STRING.getTypeAsString()),timeCompBean.getLinkName()}, lineNum);
          }
          continue;
        }
        else if(field != null && field.getDataType() != null){
          setFieldProperty(timeCompBean,attributeEntity, field);
          continue;
        }
        else if(FIELD_PROPERTY.isCommmonFieldAttr(label)){
          validateCommonFields(attributeEntity, timeCompBean);
          continue;
        }
        else if(label.equals(FIELD_PROPERTY.TIMEDISPLAYOPTIONS.getLabel())){
          value = value.toString().replace("\"", "");
          if(value.equals("hh:mm:ss") || value.equals("hh:mm")){
            timeCompBean.setIsShowSecondsEnabled(value.equals("hh:mm:ss")?true:false);
          }
          else {
            throw new ApplicationException("invalidFormatType", new String[]{label, timeCompBean.getLabelName(), "{hh:mm:ss,hh:mm}"}, lineNum);
          }
        }
        else {
          throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label,timeCompBean.getLabelName()}, fieldTree.getLine());
        }
      }
      //End of AttributeEntity
      else {
        throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(),timeCompBean.getLabelName()}, fieldTree.getLine());
      }
    }
    return timeCompBean;
  }
  
  /**
   * Validates the tree attributes of file upload type field
   * @param uplCompBean
   * @return FileUploadComponentBean object that contains all the attributes information
   * @throws ApplicationException
   * @throws PopulateException
   * @throws IllegalAccessException
   * @throws IllegalArgumentException
   * @throws InvocationTargetException
   * @throws NoSuchMethodException
   */
  public FileUploadComponentBean validateFileUploadField(FileUploadComponentBean uplCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
    CommonTree fieldTree = uplCompBean.getFormCompTree();
    loadInitialFieldAtr(fieldTree, uplCompBean);
    for(int i = 0; i < fieldTree.getChildCount(); i++) {
      CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
      int attrType = fieldAttr.getType();
      if(isInitialFieldAttr(attrType)) {
        continue;
      }
      else if(attrType == 656) {
        // browse options are collected into a bit mask
        uplCompBean.setIsBrowseOption(true);
        // Each recognised option ORs in its own bit; for example, the options for 1 and 0x10 give
        // 0x11 (17).
        int browseFileOpt = 0;
        // An empty list gives 0, and repeating an option leaves the mask unchanged.
        for (int browseInd = 0;browseInd < fieldAttr.getChildCount();browseInd++) {
          String browseOpt = fieldAttr.getChild(browseInd).getText();
          // Matching ignores case, so the upper-casing does not change which options match.
          browseOpt = browseOpt.toUpperCase();
          // An option that matches none of these names adds no bit and raises no error.
          if(browseOpt.equalsIgnoreCase("local_drive")) {
             browseFileOpt |=  1;
          }
          if(browseOpt.equalsIgnoreCase("google_docs")) {
             browseFileOpt |=  2;
          }
          else if(browseOpt.equalsIgnoreCase("zoho_docs")) {
             browseFileOpt |= 4;
          }
          else if(browseOpt.equalsIgnoreCase("one_drive")) {
             browseFileOpt |=  8;
          }
          else if(browseOpt.equalsIgnoreCase("dropbox")) {
             browseFileOpt |= 0x10;
          }
          else if(browseOpt.equalsIgnoreCase("box")) {
             browseFileOpt |= 0x20;
          }
        }
        uplCompBean.setIsBrowseOption(false);
        uplCompBean.setIsGoogleDocOption(false);
        uplCompBean.setIsZohoDocOption(false);
        // The combined mask is stored after the separate option flags are set to false.
        uplCompBean.setBrowseOption(browseFileOpt);
      }
      else if(isCommmonFieldAttr(attrType)){
        validateCommonFields(fieldAttr, uplCompBean);
      }
      //Start of Attribute Entity
      else if(attrType ==  49) {
        HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
        String label = attributeEntity.get("LABEL").toString();
        int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
        Object value = attributeEntity.get("LABELCONTENT");
        int lineNum = (Integer)attributeEntity.get("LINE_NUM");
        FIELD_PROPERTY field = FIELD_PROPERTY.getField(label.toLowerCase());
        // Only typed properties and common attributes are accepted here; there is no zia or mobile
        // handling for this field.
        if(field != null && field.getDataType() != null){
          setFieldProperty(uplCompBean,attributeEntity, field);
          continue;
        }
        else if(FIELD_PROPERTY.isCommmonFieldAttr(label)){
          validateCommonFields(attributeEntity, uplCompBean);
          continue;
        }
        else {
          throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label,uplCompBean.getLabelName()}, fieldTree.getLine());
        }
      }
      //End of AttributeEntity
      else {
        throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(),uplCompBean.getLabelName()}, fieldTree.getLine());
      }
    }
    return uplCompBean;
  }
 
  /**
   * Validates the tree attributes of multiline type field
   * @param textAreaComponentBean
   * @return MultiLineComponentBean that contains all the attributes information
   * @throws ApplicationException
   * @throws PopulateException
   * @throws IllegalAccessException
   * @throws IllegalArgumentException
   * @throws InvocationTargetException
   * @throws NoSuchMethodException
   */
  public MultiLineComponentBean validateMultiLineField(MultiLineComponentBean textAreaComponentBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
    CommonTree fieldTree = textAreaComponentBean.getFormCompTree();
    loadInitialFieldAtr(fieldTree, textAreaComponentBean);
    // The zia flag is read once before the loop, as in the date-time field.
    Boolean isZia = fieldTree.getFirstChildWithType(448) != null;
    for(int i = 0; i < fieldTree.getChildCount(); i++) {
      CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
      int attrType = fieldAttr.getType();
      CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
      if(attrType ==  448) {
        validateZiaAttribute(textAreaComponentBean, (CommonTree) fieldTree.getFirstChildWithType(448));
        continue;
      }
      else if(isInitialFieldAttr(attrType)) {
        continue;
      }
      else if(attrType == 616){
        // Only the first child is kept, as a tree; it is not evaluated here.
        textAreaComponentBean.setValueTree((CommonTree) fieldAttr.getChild(0));
      }
      else if(isCommmonFieldAttr(attrType)){
        validateCommonFields(fieldAttr, textAreaComponentBean);
      }
      //Start of Attribute Entity
      else if(attrType ==  49) {
        HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
        String label = attributeEntity.get("LABEL").toString();
        int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
        Object value = attributeEntity.get("LABELCONTENT");
        int lineNum = (Integer)attributeEntity.get("LINE_NUM");
        FIELD_PROPERTY field = FIELD_PROPERTY.getField(label.toLowerCase());
        if(isZia && FIELD_PROPERTY.isZiaRestrictedAttr(label)) {
          continue;
        }
        else if(field != null && field.getDataType() != null){
          setFieldProperty(textAreaComponentBean,attributeEntity,field);
        }
        else if(FIELD_PROPERTY.isCommmonFieldAttr(label)){
          validateCommonFields(attributeEntity, textAreaComponentBean);
        }
        else if(FIELD_PROPERTY.isCommmonMobileAttr(label)){
          validateMobileFields(attributeEntity, textAreaComponentBean);
        }
        else {
          throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label,textAreaComponentBean.getLabelName()}, fieldTree.getLine());
        }
        // The check reads the height just stored by the branch above. A null height passes, and
        // zero is allowed; only a negative height is rejected.
        if(label.equals(FIELD_PROPERTY.HEIGHT.getLabel()) && textAreaComponentBean.getHeight() != null && textAreaComponentBean.getHeight()<0){
          throw new ApplicationException("positiveValue", new String[]{label,textAreaComponentBean.getLabelName()}, fieldTree.getLine());
        }
      }
      //End of AttributeEntity
      else {
        throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(),textAreaComponentBean.getLabelName()}, fieldTree.getLine());
      }
    }
    return textAreaComponentBean;
  }

	/**
	 * Reads the rich-text toolbar setting and generic attributes; a negative height or an unknown
	 * attribute throws.
	 */
	public RichTextComponentBean validateRichTextField(RichTextComponentBean textAreaComponentBean) throws PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {
		CommonTree fieldTree = textAreaComponentBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, textAreaComponentBean);
		for (int i = 0 ; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if(isInitialFieldAttr(attrType)) {
				continue;
			}
			if (attrType == 616){
				// "enable" needs at least one tool after it; a bare "enable" changes nothing, and
				// "disable" clears the toolbar to an empty string.
				if (fieldAttr.getChildCount() > 1 && fieldAttr.getChild(0).getText().equals("enable")){
					List<Integer> PropertyList = new ArrayList<Integer>();
					for (int ind = 1;ind < fieldAttr.getChildCount(); ind++){
						String property = fieldAttr.getChild(ind).toString();
						CommonTree temp = (CommonTree) fieldAttr.getChild(ind);
						// Every toolbar and child name must have an entry in toolbarProps; a
						// missing one gives Integer.valueOf(null), which throws
						// NumberFormatException.
						String prop = toolbarProps.get(property);
						PropertyList.add(Integer.valueOf(prop));
						for (int index = 0; index < temp.getChildCount(); index++){
							String childProperty = temp.getChild(index).toString();
							// Quotes are stripped before the font mapping and again after it,
							// because the lookup key must be unquoted.
							childProperty = ZohoCreatorUtil.getFontMapping(ValidateTree.removeQuotesAndEscapeChars(childProperty));
							String propertyInt = toolbarProps.get(ValidateTree.removeQuotesAndEscapeChars(childProperty));
							PropertyList.add(Integer.valueOf(propertyInt));
						}
					}
					// List.toString gives "[3, 7, 12]"; stripping brackets and spaces stores
					// "3,7,12".
					String properties = PropertyList.toString();
					properties = properties.replace("[","");
					properties = properties.replace("]","");
					String newStr = properties.replaceAll(" ","");
					textAreaComponentBean.setRteTool(newStr);
				}
				else if(fieldAttr.getChild(0).getText().equals("disable")){
					textAreaComponentBean.setRteTool("");
				}
			}
			else if(isCommmonFieldAttr(attrType)){
				validateCommonFields(fieldAttr, textAreaComponentBean);
			} else if(attrType == 49) {
				HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer) attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if(field != null && field.getDataType() != null) {
					setFieldProperty(textAreaComponentBean, attributeEntity, field);
				} else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, textAreaComponentBean);
				} else {
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label, textAreaComponentBean.getLabelName()}, fieldTree.getLine());
				}
				// Runs after setFieldProperty so it checks the height just set; zero is allowed,
				// negatives are rejected.
				if(label.equals(AppSyntax.FIELD_PROPERTY.HEIGHT.getLabel()) && textAreaComponentBean.getHeight()!= null) {
					if(textAreaComponentBean.getHeight().intValue() < 0) {
						throw new ApplicationException("positiveValue", new String[]{label, textAreaComponentBean.getLabelName()}, fieldTree.getLine());
					}
				}
			} else {
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{fieldAttr.getText(), textAreaComponentBean.getLabelName()}, fieldTree.getLine());
			}
		}
		return textAreaComponentBean;	
	}
	
	/**
	 * Sets URL link-name, title and target flags from a 617 attribute and the target from a 664
	 * attribute, besides common and mobile attributes.
	 */
	public UrlComponentBean validateURLField(UrlComponentBean urlCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = urlCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, urlCompBean);
		// Cleared first so the link name counts as required only when a 617 attribute lists a 533
		// child.
		urlCompBean.setLinkNameRequired(false);
		for (int i = 0 ; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if(isInitialFieldAttr(attrType)) {
				continue;
			}
			CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
			if(attrType == 617) {
				CommonTree linkName = (CommonTree) fieldAttr.getFirstChildWithType(533);
				urlCompBean.setLinkNameRequired(linkName != null);
				CommonTree title = (CommonTree) fieldAttr.getFirstChildWithType(490);
				urlCompBean.setTitleRequired(title != null);
				CommonTree target = (CommonTree) fieldAttr.getFirstChildWithType(664);
				urlCompBean.setTargetRequired(target != null);
			} else if(attrType == 664) {
				// The target is built from the first two children joined by a space, so this
				// attribute needs at least two children.
				String targetType = attrValTree.getText() + " " + fieldAttr.getChild(1).getText();
				urlCompBean.setTarget(getTargetType(targetType));
			} else if(isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, urlCompBean);
			} else if(attrType == 49) {
				HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer) attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if(field != null && field.getDataType() != null) {
					setFieldProperty(urlCompBean, attributeEntity, field);
				} else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, urlCompBean);
				} else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
					validateMobileFields(attributeEntity, urlCompBean);
				} else {
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label, urlCompBean.getLabelName()}, fieldTree.getLine());
				}
			} else {
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{fieldAttr.getText(), urlCompBean.getLabelName()}, fieldTree.getLine());
			}
		}
		return urlCompBean;	
	}
	
	/**
	 * Accepts only common attributes; an unsupported one reports the attribute's own line rather
	 * than the field's.
	 */
	public AutoNumberComponentBean validateAutoNumberField(AutoNumberComponentBean autoNumberCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = autoNumberCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, autoNumberCompBean);
		for (int i = 0 ; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if(isInitialFieldAttr(attrType)) {
				continue;
			}
			if(isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, autoNumberCompBean);
			} else if(attrType == 49) {
				HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer) attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if(field != null && field.getDataType() != null) {
					setFieldProperty(autoNumberCompBean, attributeEntity, field);
				} else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, autoNumberCompBean);
				} else {
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label, autoNumberCompBean.getLabelName()}, lineNum);
				}
			} else {
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{fieldAttr.getText(), autoNumberCompBean.getLabelName()}, fieldTree.getLine());
			}
		}
		return autoNumberCompBean;	
	}
	/**
	 * Maps each sub-field tree onto its bean by column name, applies display name, visibility and
	 * choices, then registers the composite and its reference view.
	 */
	private void validateCompositeFields(GroupComponentBean groupCompBean,boolean isExisting) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {
		CommonTree fieldTree = groupCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, groupCompBean);
		HashMap<String, CommonTree> groupFieldsTree = new HashMap<String, CommonTree>();
		int lineNo = fieldTree.getLine();
		// Defaults to true, so the link-name prefix rule only applies when the block below finds a
		// plain add that is not a duplicate, restore, sandbox, package publish or other copy
		// context.
		boolean skipRandomSubFieldLinkName = true;
		boolean isCommonLinkNameFeatureEnabled = FeatureUtil.isFeatureEnabled(70);
		groupCompBean.setIsGroupField(true);
		if(groupCompBean.isAdd() && (!isUpdate || isExisting)) {
			skipRandomSubFieldLinkName = ((DelugeAppBean)symTable).isFormDuplication() || ((ApplicationBean)symTable).getRequestType() == PopulateData.ActionContext.APP_DUPLICATION || ((ApplicationBean)symTable).getIsRestoreApp() || ((ApplicationBean)symTable).getRequestType() == PopulateData.ActionContext.SANDBOX_CREATION || AppScriptUtil.isPackagePublish.get() || ((ApplicationBean)symTable).getRequestType() == PopulateData.ActionContext.PLATFORM_CLIENT_PUBLISH  || ((ApplicationBean)symTable).getRequestType() == PopulateData.ActionContext.DEVELOPER_CLIENT_CREATION || ((ApplicationBean)symTable).getRequestType() == PopulateData.ActionContext.MARKETPLACE_CREATION || ((DelugeAppBean)symTable).isUpdate();
		}
		for (int i = 0 ; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int fieldAttrType = fieldAttr.getType();
			if(isInitialFieldAttr(fieldAttrType)) {
				continue;
			}			
			if(isCommmonFieldAttr(fieldAttrType)) {
				validateCommonFields(fieldAttr, groupCompBean);
			} else if(fieldAttrType == 49) {
				HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer) attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if(field != null && field.getDataType() != null) {
					setFieldProperty(groupCompBean, attributeEntity, field);
				} else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, groupCompBean);
				} else if(AppSyntax.FIELD_PROPERTY.CAPTURE_COORDINATES.getLabel().equals(label) && groupCompBean.getComponentType().intValue() == 34) {
					groupCompBean.setCaptureGeoCoordinates(Boolean.valueOf(""+value));
				} else if (AppSyntax.FIELD_PROPERTY.ADJUST_USING_MAP.getLabel().equals(label) && groupCompBean.getComponentType().intValue() == 34) {
					groupCompBean.setAdjustLocation(Boolean.valueOf("" + value));
				} else if (groupCompBean.getComponentType().intValue() == 34 && ( AppSyntax.FIELD_PROPERTY.USEMAP.getLabel().equals(label) || AppSyntax.FIELD_PROPERTY.INLINESEARCH.getLabel().equals(label)) ) {
					// Accepted for address fields; nothing is set on the bean.
				} else {
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label, groupCompBean.getLabelName()}, lineNum);
				}					
			} else {
				for(Object gropComp : fieldAttr.getChildren()) {
					CommonTree groupFieldAttr = (CommonTree) gropComp;
					if(groupFieldAttr.getType() == 50) {
						String type = removeQuotesAndEscapeChars(groupFieldAttr.getChild(0).getText());
						// Unless feature 70 is on or the context skips the check, each sub-field
						// link name must start with its type name, ignoring case: type
						// "first_name" accepts "First_Name2" but rejects "fname".
						if(!isCommonLinkNameFeatureEnabled && !skipRandomSubFieldLinkName && !fieldAttr.getText().toLowerCase().startsWith(type.toLowerCase())) {
							throw new ApplicationException("randomCompositeSubFieldLinkNameError", lineNo);
						}
						// The key is "<group label>.<column name>", the same form looked up below;
						// a second sub-field of the same type replaces the first entry.
						groupFieldsTree.put(groupCompBean.getLabelName()+"."+ZohoCreatorUtil.CompositeDetails.getCompositeDetailForLabelName(type).getColumnName(), fieldAttr);
						// With feature 70 on, any link name that differs from its type marks the
						// composite as using unique sub-field names.
						if(isCommonLinkNameFeatureEnabled && !fieldAttr.getText().equals(type)) {
							groupCompBean.setUniqueCompositeField(true);
						}
					}
				}
			}
		}
		List<FormComponentBean> groupFields = groupCompBean.getGroupComponents();
		// With no sub-fields on the bean, the default set for the component type is used, so every
		// default column is matched against the tree.
		if(groupFields.size() == 0){
			groupFields = ZohoCreatorUtil.CompositeDetails.getDefaultBean(groupCompBean.getComponentType(), false);
		}
		try {
			// A composite must declare its primary sub-field: type 34 needs ADDRESS_LINE_1 and
			// type 33 needs FIRST_NAME, otherwise validation stops here.
			if(groupCompBean.getComponentType().intValue() == 34 && !groupFieldsTree.containsKey(groupCompBean.getLabelName()+".ADDRESS_LINE_1") || (groupCompBean.getComponentType().intValue() == 33 && !groupFieldsTree.containsKey(groupCompBean.getLabelName()+".FIRST_NAME"))){
				throw new ApplicationException("compositePrimaryFieldError", new String[]{(groupCompBean.getComponentType().intValue() == 34)  ? "address_line_1":"first_name",groupCompBean.getLabelName()},lineNo);
			}
			for(int j = 0;j < groupFields.size();j++){
				FormComponentBean groupFieldBean = groupFields.get(j);
				JSONObject groupJson = new JSONObject();
				if(groupFieldsTree.containsKey(groupCompBean.getLabelName()+"."+groupFieldBean.getColumnName())){
					CommonTree groupField = groupFieldsTree.get(groupCompBean.getLabelName()+"."+groupFieldBean.getColumnName());
					groupFieldBean.setLabelName(groupField.getText());
					groupFieldBean.setExLabelName(groupField.getText());
					((DelugeFormComponentBean)groupFieldBean).setDataType(DelugeUtil.getDataType(groupFieldBean));
					((DelugeFormComponentBean)groupFieldBean).setFormCompTree(groupField);
					List<String> groubFieldslabelName = new ArrayList<>();
					boolean isHidden = false;
					for (Object fieldAttrObj : groupField.getChildren()) {
						CommonTree fieldAttr = (CommonTree) fieldAttrObj;
						String groupDisplayName = null;
						
						if (fieldAttr.getType() == 49) {
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
							String label = attributeEntity.get("LABEL").toString();
							int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
							int lineNum = (Integer) attributeEntity.get("LINE_NUM");
							Object value = attributeEntity.get("LABELCONTENT");
							// The display name is applied only for content token type 753; other
							// forms are accepted and ignored.
							if (label.equals(AppSyntax.FIELD_PROPERTY.DISPLAYNAME.getLabel())) {
								String groupFieldDisplayName = removeQuotesAndEscapeChars(value.toString());
								if (contentLexerType == 753) {
									groupFieldBean.setDisplayName(groupFieldDisplayName);
								}
							} else if (label.equals(AppSyntax.FIELD_PROPERTY.VISIBILITY.getLabel())) {
								String attrValueObj = removeQuotesAndEscapeChars(value.toString());
								if (contentLexerType == 643) {
									// The tree gives visibility, the bean stores hidden, so the
									// boolean is inverted; a non-boolean value is rejected.
									isHidden = !Boolean.valueOf(attrValueObj);// hidden is the inverse of visibility
								} else {
									throw new ApplicationException("notSupportedValueForProp",new String[] {label , (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()), groupCompBean.getLabelName()+"."+groupFieldBean.getLabelName()}, lineNum);
								}
							} else if (label.equals(AppSyntax.FIELD_PROPERTY.VALUE.getLabel())) {
								// VALUE must be a list tree; its items are joined with "ZC_SEP",
								// so ["A","B"] becomes "AZC_SEPB". The choices go on the group
								// bean, so a later VALUE replaces an earlier one.
								if (((CommonTree) value).getType() == 11) {
									List<CommonTree> values = ((CommonTree) value).getChildren();
									String[] choices = new String[values.size()];
									for (int i = 0; i < values.size(); i++) {
										choices[i] = removeQuotesAndEscapedSpecialCharacter(values.get(i).getText());
									}
									groupCompBean.setChoices(StringUtils.join(choices, "ZC_SEP"));
								} else {
									throw new ApplicationException("notSupportedValueForProp",new String[] {label , "List", groupCompBean.getLabelName()+"."+groupFieldBean.getLabelName()}, lineNum);
								}
							}
						} else if (fieldAttr.getType() == 50) {
							String type = removeQuotesAndEscapeChars(fieldAttr.getChild(0).getText());
							ZohoCreatorUtil.CompositeDetails compositeField = ZohoCreatorUtil.CompositeDetails.getCompositeDetailForLabelName(type);
							// The same type may appear only once inside one sub-field's tree.
							if(!groubFieldslabelName.contains(type)){
								groupFieldBean.setColumnName(compositeField.getColumnName());
								groubFieldslabelName.add(type);
							} else {
								throw new ApplicationException("duplicateSubFieldTypesFound", new String[]{type,groupCompBean.getLabelName()}, fieldAttr.getLine());
							}
						}
					}
					// Showto is 2 for hidden and 1 for visible; a sub-field with no visibility
					// attribute stays visible.
					groupFieldBean.setShowto(isHidden ? 2 : 1);
					groupFieldBean.setIsHidden(isHidden);
				}
				// Applies to every sub-field, including defaults not named in the tree.
				groupFieldBean.setIsGroupFormComponent(true);
				if(groupFieldBean.getComponentType().intValue() == 29) {
					groupJson.put("gdisplayType", ((RelatedFormComponentBean)groupFieldBean).getDisplayType());
				}
				groupFieldBean.setIsUpdate(true);
				((DelugeFormBean)groupCompBean.getFormBean()).addUniqueCompositeSubFieldComponentBean(groupFieldBean);
			}
			groupCompBean.setGroupComponents(groupFields);
			// A failure to build the reference view is logged and swallowed; the composite keeps
			// its sub-fields without the view.
			try {
				FormBean groupCompRefNview = BeanCreationUtil.loadFormDetailsToBean(groupCompBean, (DelugeAppBean)(symTable));
				groupCompBean.setRefNView((DelugeFormBean)groupCompRefNview);
				((DelugeAppBean)symTable).addForm(groupCompRefNview);
			} catch(Exception e) {
				logger.log(Level.SEVERE, "Error While Loading RefNview for Composite Fields",e);
			}
		} catch (JSONException e) {
			logger.log(Level.SEVERE,e.getMessage());
		}
	}

	public SystemLookupComponentBean validateUsersField(SystemLookupComponentBean systemLookupCompBean)
			throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = systemLookupCompBean.getFormCompTree();

		// Requires a child of type 50 that has a child of its own. Otherwise getFirstChildWithType
		// returns null and this throws NullPointerException.
		String fieldType = fieldTree.getFirstChildWithType(50).getChild(0).getText();
		if (fieldType.equalsIgnoreCase("list")) {
			// "list" in any case gives display type 101, and every other value gives 100.
			systemLookupCompBean.setDisplayType(101);
		} else {
			systemLookupCompBean.setDisplayType(100);
		}
		// This runs before the loop because it sets the component type and the unique and
		// mandatory flags. The width minimum and the hidden-field check in validateCommonFields
		// read those values.
		loadInitialFieldAtr(fieldTree, systemLookupCompBean);
		// Computed before the loop, so restricted attributes are skipped even when they appear
		// before the child of type 448.
		Boolean isZia = fieldTree.getFirstChildWithType(448) != null;
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if (attrType == 448) {
				// Always passes the first child of type 448 rather than fieldAttr.
				validateZiaAttribute(systemLookupCompBean, (CommonTree) fieldTree.getFirstChildWithType(448));
			} else if (isInitialFieldAttr(attrType) == true) {
				continue;
			} else if (isCommmonFieldAttr(attrType) == true) {
				validateCommonFields(fieldAttr, systemLookupCompBean);
			} else if (attrType == 491) {
				// Maps the display value, ignoring case: username 1, emailid 2, firstname 3,
				// lastname 4, firstname_lastname 5, lastname_firstname 6. Any other text falls
				// back to 1.
				if (fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("username")) {
					systemLookupCompBean.setAppearanceType("1");
				} else if (fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("emailid")) {
					systemLookupCompBean.setAppearanceType("2");
				} else if (fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("firstname")) {
					systemLookupCompBean.setAppearanceType("3");
				} else if (fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("lastname")) {
					systemLookupCompBean.setAppearanceType("4");
				} else if (fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("firstname_lastname")) {
					systemLookupCompBean.setAppearanceType("5");
				} else if (fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("lastname_firstname")) {
					systemLookupCompBean.setAppearanceType("6");
				} else {
					systemLookupCompBean.setAppearanceType("1");
				}
			} else if (attrType == 49) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int attrRHSLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");

				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				// The Zia restriction is tested first, so a restricted attribute is dropped
				// silently even if it would otherwise be accepted.
				if (isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)) {
					// restricted attributes are ignored for Zia fields
				} else if ((field != null && field.getDataType() != null) && !label.equalsIgnoreCase("module")) {
					setFieldProperty(systemLookupCompBean, attributeEntity, field);
				} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label) == true) {
					validateCommonFields(attributeEntity, systemLookupCompBean);
				} else if (AppSyntax.FIELD_PROPERTY.USERTYPE.getLabel().equals(label)) {
					String userType = removeQuotesAndEscapeChars(value.toString());
					// After quote removal the value must be exactly "users" (select type 1) or
					// "portal users" (select type 2). The match is case-sensitive.
					if (!userType.equals("users") && !userType.equals("portal users")) {
						throw new ApplicationException("Given Value is not in allowed list ['users','portal users']");
					}
					systemLookupCompBean.setSystemSelectType(userType.equals("users") ? 1 : 2);
				} else if (label.equalsIgnoreCase("module")) {
					// no need to handle in case of systemLookup field
				} else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, systemLookupCompBean.getLabelName() }, lineNum);
				}

			} else {
				// Any other child type is rejected and reported at the field's own line.
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { fieldAttr.getText(), systemLookupCompBean.getLabelName() }, fieldTree.getLine());
			}
		}

		return systemLookupCompBean;
	}

	public SectionComponentBean validateSectionField(SectionComponentBean sectionComoponentBean)
			throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = sectionComoponentBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, sectionComoponentBean);
		// Sections start disabled. Only a visibility value equal to "true", ignoring case, enables
		// them.
		sectionComoponentBean.setIsEnabled(false);
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			// Unlike the other validators, unknown child types and labels are ignored here rather
			// than rejected.
			if (isInitialFieldAttr(attrType) == true) {
				continue;
			} else if (attrType == 49) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				Object value = attributeEntity.get("LABELCONTENT");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

				if (label.equals(AppSyntax.FIELD_PROPERTY.VISIBILITY.getLabel())) {
					sectionComoponentBean.setIsEnabled(value.toString().equalsIgnoreCase("true") ? true : false);
				} else if (field != null && field.getDataType() != null) {
					setFieldProperty(sectionComoponentBean, attributeEntity, field);
				} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, sectionComoponentBean);
				}
			}
		}
		return sectionComoponentBean;
	}

	public LinkComponentBean validateLinkField(LinkComponentBean linkComponentBean) throws Exception {
		CommonTree fieldTree = linkComponentBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, linkComponentBean);
		String fieldType = fieldTree.getFirstChildWithType(50).getChild(0).getText();
		// A type of "ar" in any case is refused on a free plan before any attribute is read.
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
			if (isInitialFieldAttr(attrType) == true) {
				continue;
			} else if (isCommmonFieldAttr(attrType) == true) {
				validateCommonFields(fieldAttr, linkComponentBean);
			} else if (attrType == 49) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

				if (field != null && field.getDataType() != null) {
					setFieldProperty(linkComponentBean, attributeEntity, field);
				}

				else if (field != null && field.getLabel().equals(AppSyntax.FIELD_PROPERTY.ARSETS.getLabel())) {
					// A value tree with no children gives an empty option array. Each choice is
					// unquoted and trimmed, so 'A' and ' B ' become A and B.
					List<CommonTree> values = ((CommonTree) value).getChildren();
					int length = values != null ? values.size() : 0;
					String spping[] = new String[length];
					for (int index = 0; index < length; index++) {
						spping[index] = removeQuotesAndEscapeChars(values.get(index).getText()).trim();
					}
					// The options are stored only if the duplicate check returns normally.
					validateDuplicateChoices((CommonTree) value, linkComponentBean, spping);
					linkComponentBean.setARSetOptions(spping);
				} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, linkComponentBean);
				}

				else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
					validateMobileFields(attributeEntity, linkComponentBean);
				}

				else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, linkComponentBean.getLabelName() }, lineNum);
				}

			} else {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { fieldAttr.getText(), linkComponentBean.getLabelName() }, fieldTree.getLine());
			}

		}
		return linkComponentBean;
	}

	private void loadInitialFieldAtr(CommonTree fieldAttrTree, FormComponentBean frmCompBean) throws ApplicationException {
		int fieldTypeAsInt = fieldAttrTree.getFirstChildWithType(50) != null ? getFieldTypeAsInt(fieldAttrTree) : frmCompBean.getComponentType();

		// A bean whose component type is 29 keeps it, even when the tree names another type.
		if (frmCompBean.getComponentType() != 29) {
			frmCompBean.setComponentType(fieldTypeAsInt);
		}
		Boolean isZia = fieldAttrTree.getFirstChildWithType(448) != null;
		CommonTree uniqueTree = (CommonTree) fieldAttrTree.getFirstChildWithType(569);
		if (uniqueTree != null) {
			// Unique needs all three: no child of type 448, a component type in
			// noDuplicateColumnList, and a form that is not third-party. Otherwise it is rejected
			// with the field's line.
			if (!isZia && Fields.noDuplicateColumnList.contains(frmCompBean.getComponentType()) && !frmCompBean.getFormBean().getIsThirdPartyForm()) {
				frmCompBean.setIsUnique(true);
			} else {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { "unique", frmCompBean.getLabelName() }, fieldAttrTree.getLine());
			}
		}
		CommonTree mandatoryTree = (CommonTree) fieldAttrTree.getFirstChildWithType(570);
		if (mandatoryTree != null) {
			if (!isZia && !Fields.notMandatoryFieldList.contains(frmCompBean.getComponentType())) {
				frmCompBean.setIsMandatory(true);
			} else {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { "must have", frmCompBean.getLabelName() }, fieldAttrTree.getLine());
			}
		} else {
			// Mandatory is reset to false when the child of type 570 is absent, so the flag always
			// reflects the current tree.
			frmCompBean.setIsMandatory(false);
		}

	}

	/**
	 * True for any type that is not initial, not common, and not 51, 49 or 132.
	 */
	private boolean isSubFormFieldAttr(int fieldAttrType) {
		if (!(isInitialFieldAttr(fieldAttrType) == true || isCommmonFieldAttr(fieldAttrType) == true) && fieldAttrType != 51 && fieldAttrType != 49
				&& fieldAttrType != 132) {
			return true;
		}
		return false;
	}

	private boolean isInitialFieldAttr(int fieldAttrType) {

		if (fieldAttrType == 126 || fieldAttrType == 569 || fieldAttrType == 570
				|| fieldAttrType == 154) {
			return true;
		}
		return false;
	}

	private boolean isCommmonFieldAttr(int fieldAttrType) {

		if (fieldAttrType == 50 || fieldAttrType == 57 || fieldAttrType == 276) {
			return true;
		}
		return false;
	}

	/***
	 * Validate and updated the field attributes to CreatorFormCompBean.
	 * 
	 * @param fieldAttrTree
	 *            CommonTree of the field attribute
	 * @param formCompBean
	 *            Creator Form Component Bean
	 * @throws ApplicationException
	 */
	public void validateCommonFields(CommonTree fieldAttrTree, FormComponentBean formCompBean) throws ApplicationException, PopulateException {
		int attrType = fieldAttrTree.getType();
		int fieldCompType = formCompBean.getComponentType();
		if (attrType == 57) {
			// Actions are refused for component types 15, 20 and 21. Type 24 refuses them only
			// when a child of type 69 is present.
			if (fieldCompType == 15 || fieldCompType == 20 || fieldCompType == 21) {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { "actions", formCompBean.getLabelName() }, fieldAttrTree.getLine());
			}
			CommonTree onUserInputTree = (CommonTree) fieldAttrTree.getFirstChildWithType(69);
			if (fieldCompType == 24 && onUserInputTree != null) {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { "On UserInput action", formCompBean.getLabelName() }, fieldAttrTree.getLine());
			}
			formCompBean.setActionTree(fieldAttrTree);
		} else if (attrType == 276) {
			// Get Description type
			HashMap<String, Object> typeAttrEntity = AppSyntax.convertAttributeTree((CommonTree) fieldAttrTree.getChild(0));
			String descriptiontype = typeAttrEntity.get("LABELCONTENT").toString();
			AppSyntax.FIELD_PROPERTY fieldProp = AppSyntax.FIELD_PROPERTY.getField(descriptiontype);

			if (fieldProp == null) {
				throw new ApplicationException("invalidDescriptionType", new String[] { formCompBean.getLabelName() }, fieldAttrTree.getLine());
			}
			// Description types are tooltip 1, help text 2 and none 0. Any other property is
			// rejected.
			if (fieldProp.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP)) {
				formCompBean.setDescriptionType(1);
			} else if (fieldProp.equals(AppSyntax.FIELD_PROPERTY.HELPTEXT)) {
				formCompBean.setDescriptionType(2);
			} else if (fieldProp.equals(AppSyntax.FIELD_PROPERTY.NODESCRIPTION)) {
				formCompBean.setDescriptionType(0);
			} else {
				throw new ApplicationException("invalidDescriptionType", new String[] { formCompBean.getLabelName() }, fieldAttrTree.getLine());
			}

			// Get Description
			HashMap<String, Object> messageAttrEntity = AppSyntax.convertAttributeTree((CommonTree) fieldAttrTree.getChild(1));
			String description = messageAttrEntity.get("LABELCONTENT").toString();
			description = removeQuotesAndEscapeChars(description);
			formCompBean.setDescription(description);
		}

	}

	/***
	 * Validate and updated the field attributes to CreatorFormCompBean.
	 * 
	 * @param attributeEntity
	 *            Attribute Entity
	 * @param formCompBean
	 *            Creator Form Component Bean
	 * @throws ApplicationException
	 */
	public void validateCommonFields(HashMap<String, Object> attributeEntity, FormComponentBean formCompBean) throws ApplicationException {
		int fieldCompType = formCompBean.getComponentType();
		String fieldCompTypeName = DataModelConstants.getCompTypeString(formCompBean.getComponentType());
		String label = (String) attributeEntity.get("LABEL");
		int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
		Object value = attributeEntity.get("LABELCONTENT");
		int lineNum = (int) attributeEntity.get("LINE_NUM");

		// The field type is applied elsewhere, so it is accepted here without change.
		if (label.equals(AppSyntax.FIELD_PROPERTY.FIELDTYPE.getLabel())) {
			return;
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.WIDTH.getLabel())) {
			String attrValueObj = removeQuotesAndEscapeChars(value.toString()).toLowerCase();
			if (contentLexerType == 696) {
				Integer minWidthval = AppSyntax.FIELD_PROPERTY.FIELD_ATTRIBUTE.getMinWidth(fieldCompType);
				// A numeric width at or below the component type's minimum is raised to that
				// minimum. With a minimum of 100, a width of 80 becomes 100 and 150 stays 150. A
				// non-numeric value makes Integer.valueOf throw NumberFormatException.
				if (minWidthval != null && Integer.valueOf(attrValueObj) <= minWidthval) {
					formCompBean.setWidth(AppSyntax.FIELD_PROPERTY.FIELD_ATTRIBUTE.getMinWidth(fieldCompType).intValue());
				} else {
					formCompBean.setWidth(Integer.valueOf(attrValueObj));
				}
				formCompBean.setFieldSize(Byte.parseByte("0"));
			} else {
				// Named widths map to field sizes small 1, medium 2 and large 3. A numeric width
				// always sets the size to 0.
				if (attrValueObj.equals("large") || attrValueObj.equals("small") || attrValueObj.equals("medium")) {
					byte fldSize = 2;
					if (attrValueObj.equals("large")) {
						fldSize = 3;
					} else if (attrValueObj.equals("small")) {
						fldSize = 1;
					}
					formCompBean.setFieldSize(fldSize);
				} else {
					throw new ApplicationException("notSupportedValueForProp", new String[] { "Width", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()),
							formCompBean.getLabelName() }, lineNum);
				}
			}
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.PRIVATE.getLabel())) {
			if (contentLexerType == 643) {
				if (Boolean.parseBoolean(value.toString())) {
					formCompBean.setShowto(2);
				}
				// Relies on loadInitialFieldAtr having set the mandatory flag, so a field that
				// must have a value cannot also be made private.
				if (formCompBean.getIsMandatory()) {
					throw new ApplicationException("mandatoryOrUniqueFieldNotHide", new String[] { fieldCompTypeName, formCompBean.getLabelName() }, lineNum);
				}
				formCompBean.setIsHidden(Boolean.valueOf(value.toString()));
				// Visibility type 2 means hidden and 1 means shown.
				formCompBean.setvisibilityType(Boolean.valueOf(value.toString()) ? 2 : 1);
			} else {
				throw new ApplicationException("notSupportedValueForProp", new String[] { "Width", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()),
						formCompBean.getLabelName() }, lineNum);
			}
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.ISENCRYPTED.getLabel()) && AppSyntax.FIELD_PROPERTY.ISENCRYPTED.getAllowedFieldCompType().contains(fieldCompType)) {
			if (Boolean.parseBoolean(value.toString())) {
				formCompBean.setIsEncrypted(true);
			} else
				formCompBean.setIsEncrypted(false);
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.PERSONALDATA.getLabel())) {

			// Personal data and ePHI flags are refused on third-party forms, while the data source
			// field is accepted only there.
			if (formCompBean.getFormBean().getIsThirdPartyForm()) {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, formCompBean.getLabelName() }, lineNum);
			}
			formCompBean.setIsPii(Boolean.parseBoolean(value.toString()));
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.EPHI.getLabel())) {
			if (formCompBean.getFormBean().getIsThirdPartyForm()) {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, formCompBean.getLabelName() }, lineNum);
			}
			formCompBean.setIsEphi(Boolean.parseBoolean(value.toString()));
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP.getLabel())) {
			formCompBean.setDescription(removeQuotesAndEscapeChars(value.toString()));
			if (label.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP.getLabel())) {
				formCompBean.setDescriptionType(1);
			}
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.DATASOURCE_FIELD.getLabel())) {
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
		int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
		Object value = attributeEntity.get("LABELCONTENT");
		int lineNum = (int) attributeEntity.get("LINE_NUM");

		if (label.equals(AppSyntax.FIELD_PROPERTY.CAMTYPE.getLabel())) {
			Integer camType = 0;
			// The value is lowercased before comparing: "primary" gives camera 1 and "secondary"
			// gives 2. Other values are rejected, and other labels are ignored.
			String val = removeQuotes(value.toString().toLowerCase());

			if (val.equals("primary")) {
				camType = 1;
			} else if (val.equals("secondary")) {
				camType = 2;
			} else {
				throw new ApplicationException("notSupportedValueForProp", new String[] { "CamType", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()),
						formCompBean.getLabelName() }, lineNum);
			}

			formCompBean.setDefaultCamera(camType);
		}
	}

	/**
	 * When the first character is a quote, this drops the first and last characters, so 'abc'
	 * becomes abc. Strings that do not start with a quote are returned unchanged.
	 */
	public static String removeQuotes(String str) {
		if (str.startsWith("\"") || str.startsWith("'")) {
			str = str.substring(1, str.length() - 1);
		}
		return str;

	}

	/**
	 * Quotes are removed first, then each doubled backslash collapses to one.
	 */
	public static String removeQuotesAndEscapedSpecialCharacter(String str) {
		return escapeBackSlash(removeQuotesAndEscapeChars(str));
	}

	/**
	 * Strips the outer quotes, then turns each \" into a bare quote. For example, "a\"b" becomes
	 * a"b.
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
	 * Also turns each literal \n into the platform line separator.
	 */
	public static String replaceEscapeCharacters(String str) {

		str = str.replace("\\\"", "\"");
		str = str.replace("\\n", System.getProperty("line.separator"));
		return str;
	}

	public static String escapeBackSlash(String str) {
		// Turns a\\b into a\b.
		return str.replace("\\\\", "\\");
	}

	private void updateFieldRenamedChoices(CommonTree attrTree, RelatedFormComponentBean relFormCompBean) {
		List<CommonTree> values = attrTree.getChildren();
		Map<String, String> renamedChoicesMap = relFormCompBean.getRenamedChoicesMap();
		for (CommonTree valueTree : values) {
			String choice = removeQuotesAndEscapedSpecialCharacter(valueTree.getText());
			// Each choice must carry a child of type 155 holding its new name. A repeated choice
			// overwrites the earlier entry in the bean's map.
			CommonTree choiceNewName = (CommonTree) valueTree.getFirstChildWithType(155);
			renamedChoicesMap.put(choice, escapeBackSlash(removeQuotesAndEscapeChars(choiceNewName.getChild(0).getText())));
		}
	}

	/**
	 * Rejects a choice that differs from an earlier one only by case, surrounding spaces or
	 * accents. Exact repeats are skipped without error, so "Red" twice passes, but "Red" followed
	 * by " red " or "Café" followed by "cafe" throws.
	 */
	private void validateDuplicateChoices(CommonTree attrTree,FormComponentBean formCompBean,String[] choices){
		//Set of choices already seen, compared exactly
		Set choiceSet = new HashSet(choices.length);
		//Set of normalized set for removing accent validation
		Set normalizedChoiceSet = new HashSet(choices.length);
		for(int i=0;i < choices.length;i++) {
			String choice = choices[i];
			
			// Exact repeats are dropped here, so only the first copy of a string is checked
			// against the normalized set.
			if(!choiceSet.contains(choice)) {
				choiceSet.add(choice);
				// NFD splits an accented letter into its base letter plus combining marks, and
				// removing \p{M} drops those marks. For example " Été " becomes "ete".
				String normalizedChoice = Normalizer.normalize(choice.trim().toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
				//For normalized validation
				if(normalizedChoiceSet.contains(normalizedChoice)) {
					// The cast is reached only when the component type is 39; that case gets its
					// own error key.
					if(formCompBean.getComponentType() == 39 && ((LinkComponentBean)formCompBean).getLinkFieldType() == 4) {
						throw new ApplicationException(
								"duplicateARSet",
								new String[]{formCompBean.getLabelName(),choice},attrTree.getLine());
					}
					throw new ApplicationException(
							"duplicateChoiceValue",
							new String[]{formCompBean.getLabelName(),choice},attrTree.getLine());
				}
				else {
					normalizedChoiceSet.add(normalizedChoice);
				}
			}
		}
	}
	private void updateSelectOptions(CommonTree attrTree,RelatedFormComponentBean relFormCompBean){
		if(relFormCompBean.isAdd() && !relFormCompBean.isLookup() && !relFormCompBean.isSubForm()) {
			relFormCompBean.setSelectType(6);
		}
		// A node with no children yields null here, so this path expects at least one value. The
		// initial-values method below guards against that case.
		List<CommonTree> values = attrTree.getChildren();
		String[] choices = new String[values.size()];
		for (int i=0;i<values.size();i++) {
			choices[i] = removeQuotesAndEscapedSpecialCharacter((values.get(i)).getText());
		}
		// The duplicate check runs only for type 29-excluded, non-lookup, non-subform fields, and
		// only when the feature check passes. Otherwise options are stored as given, repeats
		// included.
		if(relFormCompBean.getComponentType() != 29 && !relFormCompBean.isLookup() && !relFormCompBean.isSubForm()) {
			if(FeatureUtil.isFeatureEnabled(305)) {
				validateDuplicateChoices(attrTree, relFormCompBean, choices);
			}
		}
		relFormCompBean.setOptions(choices);
	}
	private static void updateInitialSelectOptions(CommonTree attrTree,RelatedFormComponentBean relFormCompBean){
		List<CommonTree> values = attrTree.getChildren();
		if(values != null){
			String[] initVal = new String[values.size()];
			for (int i=0;i<values.size();i++) {
				initVal[i] = removeQuotesAndEscapedSpecialCharacter((values.get(i)).getText());
			}
			// Values are joined in tree order with the literal separator, so ["a","b"] becomes
			// "aZC_SEPb". With no children nothing is set.
			relFormCompBean.setInitialValues(StringUtils.join(initVal, "ZC_SEP"));
		}
	}
	
	private void updateLookupDetails(CommonTree attrTree,RelatedFormComponentBean relFormCompBean) {
		updateLookupDetails(attrTree, relFormCompBean, false);
	}
	private void updateLookupDetails(CommonTree attrTree,RelatedFormComponentBean relFormCompBean,boolean validateLookupAttr) {
		relFormCompBean.setIsLookup(true);
	
		//Condition ( ownerName . applinkname . formname.field ) or ( formInput.staticFilter.field )
		CommonTree valTree = (CommonTree)attrTree.getChild(0);
		int valTreeType = valTree.getType();
		// The old reference is captured before it is overwritten, so the check at the end compares
		// old against new.
		String refAppLinkName = relFormCompBean.getReferenceApplication();
		String refFormLinkName = relFormCompBean.getReferenceForm();
		String refFormField = relFormCompBean.getReferenceField();
		if(valTreeType == 188) {
			CommonTree lookupDet  = (CommonTree)valTree.getChild(0);
			// With two children the node is the app, and its children are the form and the field.
			// Otherwise the node is the form and the app is left unchanged.
			if(lookupDet.getChildCount() == 2) {
				relFormCompBean.setReferenceApplication(lookupDet.getText()); //AppName
				relFormCompBean.setReferenceForm(lookupDet.getChild(0).getText()); //FormName
				relFormCompBean.setReferenceField(lookupDet.getChild(1).getText()); //Field
			} else{
				String refFormName = lookupDet.getText();
				if(!symTable.hasForm(refFormName)) {
					relFormCompBean.setLazyComponent(true);
				}
				relFormCompBean.setReferenceForm(lookupDet.getText()); //FormName
				relFormCompBean.setReferenceField(lookupDet.getChild(0).getText()); //Field
			} 

		} else if(valTreeType == 25) {
			CommonTree appTree = (CommonTree)valTree.getChild(0);
			if(appTree.getChildCount() > 0) {
				relFormCompBean.setReferenceApplication(valTree.getChild(0).getText()); //AppName
				relFormCompBean.setReferenceForm(valTree.getChild(0).getChild(0).getText()); //FormName
			} else {	
				relFormCompBean.setReferenceForm(valTree.getChild(0).getText()); //input
			}	

			//staticFilter block
			relFormCompBean.setCriteriaTree((CommonTree)valTree.getFirstChildWithType(8));

			//Self Field
			relFormCompBean.setReferenceField(valTree.getChild(2).getText()); //Field
			// With more than three children, child 2 is the app and child 3 the field. This
			// overrides the field set just above.
			if(valTree.getChildCount() > 3){
				relFormCompBean.setReferenceApplication(valTree.getChild(2).getText()); //AppName
				relFormCompBean.setReferenceField(valTree.getChild(3).getText()); //Field
			}
			// A lookup carrying a criteria tree is made lazy except in update mode.
			if(relFormCompBean.getCriteriaTree() != null && !isUpdate) {
				relFormCompBean.setLazyComponent(true);
			}
		} else {
			if(valTreeType != 25) {
				relFormCompBean.setReferenceApplication(valTree.getText()); //AppName
				valTree = (CommonTree)valTree.getChild(0);
			}
			relFormCompBean.setReferenceForm(valTree.getText()); //FormName
			//staticFilter block
			relFormCompBean.setCriteriaTree((CommonTree)valTree.getFirstChildWithType(8));

			relFormCompBean.setReferenceField(valTree.getChild(1).getText()); //Field
		}
		String referenceFormLinkName = relFormCompBean.getReferenceForm();
		// A lookup not already lazy becomes lazy when its form is absent from the symbol table or
		// isSelfLookupComponent is true.
		if(!relFormCompBean.isLazyComponent()) {
			if(!(symTable.hasForm(referenceFormLinkName) && !(isSelfLookupComponent(relFormCompBean)))) {
				relFormCompBean.setLazyComponent(true);
			}
		}
		if(validateLookupAttr) {
			validateLookupValuesAttrConfig(attrTree, relFormCompBean);
			// Underscores are turned into hyphens on both sides, so "my_app" and "my-app" count as
			// equal. Form and field are compared exactly, and two nulls are equal.
			refAppLinkName = refAppLinkName != null ? refAppLinkName.replaceAll("_", "-") : refAppLinkName;
			String currRefAppLinkName = relFormCompBean.getReferenceApplication() != null ? relFormCompBean.getReferenceApplication().replaceAll("_", "-") : relFormCompBean.getReferenceApplication();
			// Only components that are not newly added are blocked from changing their reference.
			if(!relFormCompBean.isAdd() && ((!StringUtils.equals(refAppLinkName, currRefAppLinkName)) || (!StringUtils.equals(refFormLinkName, relFormCompBean.getReferenceForm())) || !StringUtils.equals(refFormField, relFormCompBean.getReferenceField()))) {
				logger.log(Level.SEVERE, "ReferenceFormField update is not allowed from app:{0} form:{1} field:{2} to app:{3} form:{4} field:{5}.",new Object[]{refAppLinkName,refFormLinkName,refFormField,currRefAppLinkName,relFormCompBean.getReferenceForm(),relFormCompBean.getReferenceField()});
				throw new ApplicationException("cantUpdateLookupReferenceForm", attrTree.getLine());
			}
		}
	}
	private void validateLookupValuesAttrConfig(CommonTree attrTree,RelatedFormComponentBean formCompBean) throws ApplicationException, PopulateException {
		String refAppLinkName;
		if(StringUtils.isNotBlank(formCompBean.getReferenceApplication())) {
			refAppLinkName = formCompBean.getReferenceApplication();
		} else {
			// Falls back to the app of refNView when no reference app is named. If either name
			// stays blank, the environment remap is skipped.
			ApplicationBean refAppBean = formCompBean.getRefNView() == null ? null : formCompBean.getRefNView().getAppBean();
			refAppLinkName = refAppBean == null ? null : refAppBean.getAppLinkName();
		}
		String curAppLinkName = formCompBean.getFormBean().getAppBean().getAppLinkName();
		if(StringUtils.isNotBlank(curAppLinkName) && StringUtils.isNotBlank(refAppLinkName)) {
			boolean isCurAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(curAppLinkName);
			EnvironmentUtil.EnvironmentType curEnvType = isCurAppEnvironment ? EnvironmentUtil.getEnvironmentType(curAppLinkName) : null;
			if(refAppLinkName.contains("_")) {
				refAppLinkName = refAppLinkName.replaceAll("_", "-");
			}
			boolean isRefAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(refAppLinkName);
			EnvironmentUtil.EnvironmentType refEnvType = isRefAppEnvironment ? EnvironmentUtil.getEnvironmentType(refAppLinkName) : null;
			// A development app pointing at a production app is redirected to the development
			// counterpart of that app.
			if(EnvironmentUtil.EnvironmentType.DEVELOPMENT.equals(curEnvType) && EnvironmentUtil.EnvironmentType.PRODUCTION.equals(refEnvType)) {
				try {
					refAppLinkName = EnvironmentUtil.getDevelopmentAppLinkName(refAppLinkName);
					formCompBean.setReferenceApplication(refAppLinkName);
					if (refAppLinkName != null && formCompBean.getRefNView() != null && formCompBean.getRefNView().getAppBean() != null && !refAppLinkName.equals(formCompBean.getRefNView().getAppBean().getAppLinkName())) {
						formCompBean.setReferenceFormBean(null);
						formCompBean.setReferenceFormBean(formCompBean.getRefNView());
					}
					refEnvType = EnvironmentUtil.getEnvironmentType(refAppLinkName);
				} catch (Exception ex) {
					logger.log(Level.SEVERE, "Exception while getting development appLinkName from production appLinkName",ex);
					throw new ApplicationException("Exception while getting appLinkName", attrTree.getLine());
				}
			}
		}
		// This runs after the remap, so it sees the final reference.
		if(formCompBean.getFormBean().isStatelessForm() && isSelfLookupComponent(formCompBean)){
			throw new PopulateException(
					"notSupportedStatelessFields",
					new String[]{formCompBean.getLabelName(),"SelfLookup"},attrTree.getLine());
		}

		if(((DelugeAppBean) formCompBean.getFormBean().getAppBean()).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isOtherAppLookupReference(formCompBean)) {
			throw new ApplicationException("otherAppReferencesNotSupportedForPlatformService",attrTree.getLine());
		}
	}
	private void validateLookupDetails(CommonTree attrTree,RelatedFormComponentBean formCompBean, boolean isFromTemplate, boolean isFromDS) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		int attrType = attrTree.getType();
		// Type 512 sets the reference, 491 the display format, 142 new-entry options and 49 a
		// generic property. Other types are ignored.
		if (attrType == 512) {
			updateLookupDetails(attrTree, formCompBean, true);
		} else if(attrType == 491) {
			formCompBean.setDisplayFormatTree((CommonTree)attrTree.getChild(0));
			if(!formCompBean.isIntegrationField() && !(formCompBean.getFormBean().getAppBean().getIsRestoreApp()) && !((DelugeAppBean) formCompBean.getFormBean().getAppBean()).isFromAppIDE()) {
				// At most 4 display fields are allowed; nodes of type 753 are not counted. The
				// check is skipped for integration fields, restored apps and IDE apps.
				int numofDispFields = 0;
				Iterator<CommonTree> iter = formCompBean.getDisplayFormatTree().getChildren().iterator();
				while(iter.hasNext()) {
					CommonTree nextNode = iter.next();
					if(nextNode.getType() != 753) {
						numofDispFields += 1;
					}
				}
				if(numofDispFields > 4) {
					throw new ApplicationException(
							"maxLookupDisplayFieldsExceeded",
							new String[]{formCompBean.getLabelName(),formCompBean.getFormBean().getFormLinkName()},attrTree.getLine());
				}
			}
		} else if(attrType == 142) {
			// Boolean.valueOf is true only for "true" in any case; any other text gives false.
			boolean isNewEntry = Boolean.valueOf(attrTree.getChild(0).getText());
			formCompBean.setIsNewEntryAllowed(isNewEntry);
			
			// A type-49 child must exist, or the loop below cannot run.
			CommonTree allowEntryattrTree = (CommonTree)attrTree.getFirstChildWithType(49);
			for(int allowEntryAttrInd=0;allowEntryAttrInd<allowEntryattrTree.getChildCount();allowEntryAttrInd++) {
				CommonTree eachAttr = (CommonTree)allowEntryattrTree.getChild(allowEntryAttrInd);
				if(eachAttr.getType() == 110) {
					formCompBean.setAllowEntryDispText(removeQuotes(eachAttr.getChild(0).getText()));
				} else if(eachAttr.getType() == 509){
					// "bottom" in any case maps to 2, and anything else to 1.
					int alignmentType = (eachAttr.getChild(0).getText().toLowerCase().equals("bottom") ? 2 : 1);
					formCompBean.setAllowEntryAlign(alignmentType);
				}
			}
		}  else if(attrType == 49){	
			HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
			String label = attributeEntity.get("LABEL").toString();
			int contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
			Object value = attributeEntity.get("LABELCONTENT");
			int lineNum = (Integer)attributeEntity.get("LINE_NUM");
			AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
			String valueStr = AppSyntax.removeSpace(String.valueOf(value));
			// Order matters: typed properties first, then common ones, then the specific labels.
			// An unknown label throws.
			if(field != null && field.getDataType() != null) {
				setFieldProperty(formCompBean, attributeEntity, field);
			} else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
				validateCommonFields(attributeEntity, formCompBean);
			} else if(label.equals(AppSyntax.FIELD_PROPERTY.BIDIRECTIONAL.getLabel())) {
				if(isSelfLookupComponent(formCompBean)) {
					throw new ApplicationException(
							"fieldPropNotSupportedTypes",
							new String[]{label,formCompBean.getLabelName()},lineNum);
				}

				String refAppName = formCompBean.getReferenceApplication();
				// Bidirectional is set in update mode, for another app when not from DS or
				// template, or for the same app when not from template. Stateless forms ignore it
				// without error.
				if(((DelugeAppBean) symTable).isUpdate() || (refAppName != null && !isFromDS && !isFromTemplate) || (refAppName == null && !isFromTemplate)) {
					if(!formCompBean.getFormBean().isStatelessForm()) {
						formCompBean.setIsBidirectional(true);
						formCompBean.setIsExistingRelation(true); 
						formCompBean.setBidirectionalField(valueStr); 
					}
				}
			} else if(label.equals(AppSyntax.FIELD_PROPERTY.SEARCHABLE.getLabel())) {
				// Only values of lexer type 643 are accepted.
				if(contentLexerType != 643) {
					throw new ApplicationException(
							"notSupportedValueForProp",
							new String[]{label,(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()),formCompBean.getLinkName()},lineNum);
				}
				boolean search = Boolean.valueOf(valueStr);
				int searchOpt = 0;
				if(search) {
					searchOpt = 1;
				} 
				formCompBean.setSearchOption(searchOpt);
			} else if(label.equals(AppSyntax.FORM_PROPERTY.ALIGNEMENT.getLabel())) {
				// Unlike the 142 branch, this comparison is case-sensitive.
				int alignmentType = (valueStr.equals("bottom") ? 2 : 1);
				formCompBean.setAllowEntryAlign(alignmentType);
			} else if(label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())) {
				// Only ascending order is accepted; any other value throws.
				if(valueStr.toLowerCase().equals("asc") || valueStr.toLowerCase().equals("ascending")) {
					formCompBean.setSortEnabled(true);
				} else{
					throw new ApplicationException(
							"notSupportedValueForProp",
							new String[]{"Sort Order",field.getRegex(),formCompBean.getLabelName()},lineNum);
				}
			} else {
				throw new ApplicationException(
						"fieldPropNotSupportedTypes",
						new String[]{label,formCompBean.getLabelName()},lineNum);
			}
		} 
	}
	
	private boolean isLookupAttribute(int attrType) {
		return attrType == 512 || 
		       attrType == 491 || 
			   attrType == 142 || 
			   attrType == 49;
	}
	private boolean isSubFormAttribute(int attrType) {
		return attrType == 512 ;
	}
	/**
	 * Returns attrTree when it has a type-57 child, so the caller can handle it. Otherwise returns
	 * null, including for type 512.
	 */
	private CommonTree validateSubFormAttribute(CommonTree attrTree,RelatedFormComponentBean formCompBean) {
		int attrType = attrTree.getType();
		if (attrType == 512) {
			updateLookupDetails(attrTree,formCompBean, true);
		} else {
			CommonTree actTree = (CommonTree)attrTree.getFirstChildWithType(57);
			if(actTree != null) {
				return attrTree;
			}
		}
		return null;
	}
	
	/**
	 * Comparison ignores case, and any unrecognized text maps to 2; for example "popup window"
	 * gives 3. targetValue must be non-null.
	 */
	public static int getTargetType(String targetValue) {
		targetValue = targetValue.toUpperCase(); 
		if(targetValue.equals("POPUP WINDOW")) {
			return 3;
		}
		else if(targetValue.equals("NEW WINDOW")) {
			return 1;
		}
		else {
			return 2;
		}
	}
	/**
	 * Adds a subform component to formBean that references a form of the hidden payment app. It
	 * uses sequence number -7 and BIGINT IDs.
	 */
	public static void addPaymentComponentBean(Long ownerZUID,FormBean formBean) throws Exception{
		ApplicationBean appBean = HiddenApplication.createPaymentApp(ownerZUID);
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
		relCompBean.setAdd(Boolean.TRUE);
		relCompBean.setRefNView((DelugeFormBean)paymentFormBean);
		relCompBean.setRefNViewComp("ID");
		relCompBean.setRefNViewCompDataType("BIGINT");
		formBean.addFormComponentBean(relCompBean);
	}
	public static void addExternalRelCompBean(Long ownerZUID,ExternalComponentBean externalCompBean) throws Exception{
		int serviceID = externalCompBean.getExternalService();
		ApplicationBean appBean = null;
		// A hidden app is created only for service 1 with module 18, or for service 2.
		if(serviceID == 1 && externalCompBean.getExternalModule()==18) {
			appBean = HiddenApplication.createZohoCRMApp(ownerZUID);
		}
		else if(serviceID == 2) {
			appBean = HiddenApplication.createGApps(ownerZUID);
		}
		RelatedFormComponentBean relCompBean = new RelatedFormComponentBean(externalCompBean.getDisplayName(), externalCompBean.getLabelName());
		relCompBean.setLabelName(externalCompBean.getLabelName());
		relCompBean.setExLabelName(externalCompBean.getLabelName());
		relCompBean.setFormBean(externalCompBean.getFormBean());
		if(externalCompBean.getExternalService() == 2){
			// Service 2 uses the lowercase form name "users", and service 1 uses "Users".
			relCompBean.setReferenceForm("Users".toLowerCase());
		}
		else if(externalCompBean.getExternalService() == 1){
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
		externalCompBean.setRelCompBean(relCompBean);
	}

	/**
	 * Adds the system fields with fixed negative sequence numbers: Modified_Time -1, Modified_User
	 * -2, Added_Time -3, Added_User -4, Record_Status -7. The location and IP helpers use -5, -6,
	 * -8 and -9, so the numbers must stay distinct.
	 */
	public static void addDefaultFields(DelugeFormBean frmSymTable, boolean isAddButton){
		ResourceBundle rb = frmSymTable.getResourceBundle();
		if(rb == null){
			rb = ResourceBundle.getBundle("AppMessageResources");
		}
		FieldPopulationUtil.addIDFieldToFormBean(frmSymTable);
		DelugeFormComponentBean sysObj;
		// With added-user IDs enabled, the user fields are BIGINT system lookups (type 30) with
		// _Id export names. Otherwise they are 100-character strings. Both forms use the same
		// label and column names.
		if(!frmSymTable.isAddedUserIdEnabled()){
	 	   sysObj = new SingleLineComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.addeduser", null), "Added_User");
	 	   sysObj.setDataType("STRING");
	 	   sysObj.setComponentType(1);
	 	   sysObj.setExLabelName("Added_User");
	 	   sysObj.setSequenceNumber(-4);
	 	   ((SingleLineComponentBean)sysObj).setMaxLength(100);
	 	   sysObj.setColumnName(Fields.defaultFieldColumns.get("Added_User"));
	 	   PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
	 	   frmSymTable.addField(sysObj);
	 	   
			sysObj = new SingleLineComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.modifiedusers", null), "Modified_User");
			sysObj.setDataType("STRING");
			sysObj.setComponentType(1);
			sysObj.setExLabelName("Modified_User");
			sysObj.setSequenceNumber(-2);
			((SingleLineComponentBean)sysObj).setMaxLength(100);
			sysObj.setColumnName(Fields.defaultFieldColumns.get("Modified_User"));
			PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
			frmSymTable.addField(sysObj);
	 	
		}else{
	 	   sysObj = new SystemLookupComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.addeduser", null), "Added_User");
	 	   sysObj.setDataType("BIGINT");
	 	   sysObj.setComponentType(30);
	 	   sysObj.setExLabelName("Added_User_Id");
	 	   sysObj.setSequenceNumber(-4);
	 	   ((SystemLookupComponentBean)sysObj).setMaxLength(100);
	 	   sysObj.setColumnName(Fields.defaultFieldColumns.get("Added_User"));
	 	   PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
	 	   frmSymTable.addField(sysObj);
	 	   
			sysObj = new SystemLookupComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.modifiedusers", null), "Modified_User");
			sysObj.setDataType("BIGINT");
			sysObj.setComponentType(30);
			sysObj.setExLabelName("Modified_User_Id");
			sysObj.setSequenceNumber(-2);
			((SystemLookupComponentBean)sysObj).setMaxLength(100);
			sysObj.setColumnName(Fields.defaultFieldColumns.get("Modified_User"));
			PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
			frmSymTable.addField(sysObj);
		}

		sysObj = new DateTimeComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.addedtime", null), "Added_Time");
		sysObj.setDataType("TIMESTAMP");
		sysObj.setComponentType(22);
		sysObj.setExLabelName("Added_Time");
		sysObj.setSequenceNumber(-3);
		sysObj.setColumnName(Fields.defaultFieldColumns.get("Added_Time"));
		PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
		frmSymTable.addField(sysObj);

		sysObj = new DateTimeComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.modifiedtime", null), "Modified_Time");
		sysObj.setDataType("TIMESTAMP");
		sysObj.setComponentType(22);
		sysObj.setExLabelName("Modified_Time");
		sysObj.setSequenceNumber(-1);
		sysObj.setColumnName(Fields.defaultFieldColumns.get("Modified_Time"));
		PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
		frmSymTable.addField(sysObj);

		sysObj = new NumberComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.recordstatus", null), "Record_Status");
		sysObj.setSequenceNumber(-7);
		sysObj.setComponentType(38);
		sysObj.setDataType("TINYINT");
		((NumberComponentBean)sysObj).setMaxLength(2);
		((NumberComponentBean)sysObj).setDecimalLength(0);
		((NumberComponentBean)sysObj).setDefaultValue(String.valueOf(Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getIntValue()));
		sysObj.setExLabelName("Record_Status");
		sysObj.setColumnName(Fields.defaultFieldColumns.get("Record_Status"));
		PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
		frmSymTable.addField(sysObj);

		if(isAddButton){
			List<ButtonComponentBean> buttons = getDefaultButtons(frmSymTable);
			for(int i=0;i<buttons.size();i++){
				frmSymTable.addField(buttons.get(i));
			}
		}

		// Third-party forms never get location or IP fields. Otherwise each set is added only when
		// its bit (8 or 32) is set in the feature property.
		if(!frmSymTable.getIsThirdPartyForm()){
			Long GEO_LOC_PROPERTY_BITMASK = 8L;
			Long IP_ADDR_PROPERTY_BITMASK = 32L;

			if ((frmSymTable.getFeatureProperty() & GEO_LOC_PROPERTY_BITMASK) != 0) {
				addGeoLocFields(frmSymTable);
			}

			if ((frmSymTable.getFeatureProperty() & IP_ADDR_PROPERTY_BITMASK) != 0) {
				addIPAddressFields(frmSymTable);
			}
		}
	}

	public static LinkComponentBean addBluePrintHiddenStageField(DelugeFormBean delugeFormBean, boolean hasStageField) throws Exception{

		LinkComponentBean linkCompBean;
		// An existing stage field is reused, or loaded when it is missing from the bean, and
		// marked as updated. Otherwise a new link field is created at sequence -11.
		if(hasStageField){
			linkCompBean = (LinkComponentBean)delugeFormBean.getFormComponentBean("Blueprint_Stage");
			if(linkCompBean == null){
				linkCompBean = (LinkComponentBean)BeanCreationUtil.getFormComponentBean(delugeFormBean.getOwnerZUID().toString(), delugeFormBean.getAppBean().getAppLinkName(),delugeFormBean.getFormLinkName(),"Blueprint_Stage");
				delugeFormBean.addFormComponentBean(linkCompBean);
			}
			linkCompBean.setIsUpdate(true);
			if(delugeFormBean.isUpdate()){
				delugeFormBean.addModifiedFormComps(linkCompBean);
			}
		}else{
			FieldPopulationUtil.addLinkFieldToFormBean(delugeFormBean, 3, "Blueprint_Stage", "Blueprint_Stage", -11);
			linkCompBean = (LinkComponentBean)delugeFormBean.getFormComponentBean("Blueprint_Stage");
		}
		// The options are always replaced with the form's current blueprint stages.
		linkCompBean.setLinkFieldOptions(delugeFormBean.getBluePrintStages());
		return linkCompBean;
	}

	/**
	 * Every failure is logged and swallowed, so callers never see an exception from here.
	 */
	public static void validateGeoLocFields(GroupComponentBean groupCompBean){
		try{
			groupCompBean.setIsGroupField(true);
			if(FeatureUtil.isFeatureEnabled(70)){
				List<FormComponentBean> groupFields = groupCompBean.getGroupComponents();
				// A group with no sub-fields receives the default sub-fields for its component
				// type. Every sub-field's data type is then recomputed.
				if(groupFields.size() == 0){
					groupFields = ZohoCreatorUtil.CompositeDetails.getDefaultBean(groupCompBean.getComponentType(),true);
				}
					for(FormComponentBean subField :groupFields){
						((DelugeFormComponentBean)subField).setDataType(DelugeUtil.getDataType(subField));
					}
				groupCompBean.setGroupComponents(groupFields);
			}

			// This has its own try, so a failure to load the view still keeps the group settings
			// made above.
			try{
				FormBean groupCompRefNview = BeanCreationUtil.loadFormDetailsToBean(groupCompBean, (DelugeAppBean)groupCompBean.getFormBean().getAppBean());
				groupCompBean.setRefNView((DelugeFormBean)groupCompRefNview);
				((DelugeAppBean)groupCompBean.getFormBean().getAppBean()).addForm(groupCompRefNview);
			}catch(Exception e){
				logger.log(Level.SEVERE,"Error While Loading RefNview for GeoLocation Fields", e);
			}

		}catch(Exception e){
			logger.log(Level.SEVERE,"Error While validating GeoLocation Fields", e);
		}

	}

	public static void addGeoLocFields(DelugeFormBean frmSymTable){
		ResourceBundle rb = frmSymTable.getResourceBundle();
		if(rb == null){
			rb = ResourceBundle.getBundle("AppMessageResources");
		}
		DelugeFormComponentBean sysObj = null;
		// Fields already in the form are not added again. New ones join the modified list only
		// when the form is being updated.
		if(!FormUtil.hasFieldinForm("Added_Location", frmSymTable)){
			sysObj = new GroupComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.addedlocation", null), "Added_Location");
			sysObj.setDataType("STRING");
			sysObj.setComponentType(34);
			sysObj.setExLabelName("Added_Location");
			sysObj.setSequenceNumber(-8);
			sysObj.setColumnName("Added_Location");
			sysObj.setIsUpdate(false);
			sysObj.setAdd(true);
			PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
			frmSymTable.addField(sysObj);
			if(frmSymTable.isUpdate()){
				frmSymTable.addModifiedFormComps(sysObj);
			}
		}
		validateGeoLocFields((GroupComponentBean)sysObj);
		
		if(!FormUtil.hasFieldinForm("Modified_Location", frmSymTable)){
			sysObj = new GroupComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.modifiedlocation", null), "Modified_Location");
			sysObj.setDataType("STRING");
			sysObj.setComponentType(34);
			sysObj.setExLabelName("Modified_Location");
			sysObj.setSequenceNumber(-9);
			sysObj.setColumnName("Modified_Location");
			sysObj.setIsUpdate(false);
			sysObj.setAdd(true);
			PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
			frmSymTable.addField(sysObj);
			if(frmSymTable.isUpdate()){
				frmSymTable.addModifiedFormComps(sysObj);
			}
		}
		validateGeoLocFields((GroupComponentBean)sysObj);
	}

	public static void addIPAddressFields(DelugeFormBean frmSymTable){
		ResourceBundle rb = frmSymTable.getResourceBundle();
		if(rb == null){
			rb = ResourceBundle.getBundle("AppMessageResources");
		}
		DelugeFormComponentBean sysObj = null;
		if(!FormUtil.hasFieldinForm("Added_User_IP_Address", frmSymTable)){
			sysObj = new SingleLineComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.addeduserip", null), "Added_User_IP_Address");
			sysObj.setDataType("STRING");
			sysObj.setComponentType(1);
			sysObj.setExLabelName("Added_User_IP_Address");
			sysObj.setSequenceNumber(-5);
			// Encryption of the IP columns follows the form setting at the time the field is
			// created.
			sysObj.setIsEncrypted(frmSymTable.isEncryptIP());
			((SingleLineComponentBean)sysObj).setMaxLength(50);
			sysObj.setColumnName("Added_User_IP_Address");
			sysObj.setAdd(true);
			PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
			frmSymTable.addField(sysObj);
			if(frmSymTable.isUpdate()){
				frmSymTable.addModifiedFormComps(sysObj);
			}
		}

		if(!FormUtil.hasFieldinForm("Modified_User_IP_Address", frmSymTable)){
			sysObj = new SingleLineComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.modifieduserip", null), "Modified_User_IP_Address");
			sysObj.setDataType("STRING");
			sysObj.setComponentType(1);
			sysObj.setExLabelName("Modified_User_IP_Address");
			sysObj.setSequenceNumber(-6);
			sysObj.setIsEncrypted(frmSymTable.isEncryptIP());
			((SingleLineComponentBean)sysObj).setMaxLength(50);
			sysObj.setColumnName("Modified_User_IP_Address");
			sysObj.setAdd(true);
			PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
			frmSymTable.addField(sysObj);
			if(frmSymTable.isUpdate()){
				frmSymTable.addModifiedFormComps(sysObj);
			}
		}
	}

	public static void validateRecordOwner(FormBean formBean, int lineNo) throws ApplicationException{
		// No checks are made during package publish, and the record-owner update flag is left
		// unset.
		if(!(AppScriptUtil.isPackagePublish.get())){
			if((formBean.isAddedUserIdEnabled())){
				if(formBean.isStatelessForm()){
					throw new ApplicationException("recordOwnerPropertyNotSupported", lineNo);
				}
				// A null owner or Added_User needs no lookup and is accepted.
				if(formBean.getRecordOwner() != null && !formBean.getRecordOwner().equals("Added_User")){
					FormComponentBean formCompBean = formBean.getFormComponentBean(formBean.getRecordOwner());
					if(formCompBean == null){
						throw new ApplicationException("fieldNotExistInForm", new String[] {formBean.getRecordOwner() ,formBean.getFormLinkName()}, lineNo);
					}
					// The cast runs only when the component type is 30, because || stops at the
					// first true test. The owner must be a user lookup, must not be Modified_User,
					// and must not have display type 101.
					if(formCompBean.getComponentType().intValue() != 30 || formCompBean.getLabelName().equals("Modified_User") || ((SystemLookupComponentBean)formCompBean).getDisplayType().intValue() == 101){
						throw new ApplicationException("invalidRecordOwnerField", lineNo);
					}
				}
				// Set only when added-user IDs are enabled and every check above passed.
				formBean.setRecordOwnerUpdate(true);
			}
		}
	}

	public static List<ButtonComponentBean> getDefaultButtons(FormBean formBean){
		List<ButtonComponentBean> buttons = new ArrayList();
		ResourceBundle rb = formBean.getResourceBundle();

		if(rb == null){
			rb = ResourceBundle.getBundle("AppMessageResources");
		}
		String submitBtnDisplayName = PopulationUtil.getMessage(rb,"zc.formedit.field.submit",null);
		// Uses the app-level check when an app ID is known, and falls back to the account-level
		// check otherwise.
		boolean isCreator5 = formBean.getAppBean() != null && formBean.getAppBean().getAppID() != null ? ZohoCreatorUtil.isCreator5App(formBean.getAppBean().getAppID()) : ZohoCreatorUtil.isAccountCreator5();
		if(isCreator5 && formBean.getZiaSuggestedNames()!=null){
			String displayName = formBean.getZiaSuggestedNames().getFormSubmitBtnName();
			// An empty suggested name keeps the localized Submit label.
			if(StringUtils.isNotEmpty(displayName)){
				submitBtnDisplayName =  displayName;
			}
		}
		ButtonComponentBean butObj = new ButtonComponentBean(submitBtnDisplayName, "submit");
		butObj.setComponentType(62);
		// Submit and update share sequence 1, and reset and cancel share 2. Within each pair, the
		// component and action types tell the buttons apart.
		butObj.setSequenceNumber(1);
		butObj.setActionType(1);
		butObj.setExLabelName("submit");
		PopulationUtil.setTrackingFields(butObj,formBean.getAppBean());
		buttons.add(butObj);

		butObj = new ButtonComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.field.update", null),"update");
		butObj.setComponentType(62);
		butObj.setSequenceNumber(1);
		butObj.setActionType(2);
		butObj.setExLabelName("update");
		PopulationUtil.setTrackingFields(butObj,formBean.getAppBean());
		buttons.add(butObj);
		
		butObj = new ButtonComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.field.reset", null), "reset");
		butObj.setComponentType(63);
		butObj.setSequenceNumber(2);
		butObj.setActionType(1);
		butObj.setExLabelName("reset");
		PopulationUtil.setTrackingFields(butObj,formBean.getAppBean());
		buttons.add(butObj);

		butObj = new ButtonComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.field.cancel", null),"cancel");
		butObj.setComponentType(64);
		butObj.setSequenceNumber(2);
		butObj.setActionType(2);
		butObj.setExLabelName("cancel");
		PopulationUtil.setTrackingFields(butObj,formBean.getAppBean());
		buttons.add(butObj);

		return buttons;
	}
	
	public static String trimQuotes(String str) throws Exception
	{
		try
		{
			// Quotes are stripped only when the string both starts and ends with one. A lone quote
			// character makes substring(1, 0) throw, which is rethrown wrapped.
			if(str.indexOf("\"")==0 && str.endsWith("\""))
			{
				str=str.substring(1,str.length()-1);
				str =  ValidateTree.replaceEscapeCharacters(str);
			}
			return str;
		}
		catch(Exception e)
		{
			throw new Exception(e);
		}
	}
	
	public static String removeJunkNewLine(String str) throws Exception
	{
		// Removes a single trailing two-character backslash-n sequence, not a real newline.
		// Example: the text abc\n becomes abc, and only the last occurrence is removed.
		if(str.contains("\\n") && str.lastIndexOf("\\n")==str.length()-2)
		{
			str=str.substring(0,str.length()-2);
		}
		return str;
	}

	public static String escpChars(String str) throws Exception
	{
		try
		{
			// The trailing backslash-n is removed before unescaping, so an escaped backslash
			// cannot create a new trailing sequence first.
			str=removeJunkNewLine(str);
			// unescape backslashes and double quotes
			str=str.replace("\\\\","\\");
			str=str.replace("\\\"","\"");
			return str;
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	public static String validateLinkName(String compLinkName)
	{
		// Spaces are replaced first, then numbers are trimmed, then the edges are trimmed. Each
		// step works on the result of the one before.
		compLinkName = AppCreatorUtil.replaceSpace(compLinkName);
		compLinkName = AppCreatorUtil.trimNumbers(compLinkName);
		compLinkName = AppCreatorUtil.trimEdges(compLinkName);
		return compLinkName;
	}
	
	public static void setFieldProperty(Object bean, HashMap<String,Object> attributeEntity,AppSyntax.FIELD_PROPERTY field) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException{
		// LABEL, LABELCONTENT and LINE_NUM must be present. A missing one fails with a
		// NullPointerException before any check.
		String label = attributeEntity.get("LABEL").toString();
		Integer contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
		Object value = (Object)attributeEntity.get("LABELCONTENT");
		int lineNum = (Integer)attributeEntity.get("LINE_NUM");
		Integer fieldCompType = ((FormComponentBean)bean).getComponentType();
		String valueStr = removeQuotesAndEscapeChars(value.toString());
		((FormComponentBean)bean).getDisplayName();
		String compLablename = ((FormComponentBean)bean).getLabelName();
		String regexString = field.getRegex();
		boolean regexCheck = (regexString != null) ? value.toString().matches(regexString) : false;
		// A value is accepted if its lexer type is allowed or if its raw text, quotes included,
		// matches the property's regex. Either way the property must name a setter.
		if((field.getAllowedLexerType().contains(contentLexerType) || regexCheck) && field.getMethodName()!=null){
			if(field.getAllowedFieldCompType()!=null && !field.getAllowedFieldCompType().contains(fieldCompType)){
				// Components of type -1 skip unsupported properties silently instead of raising an
				// error; the same rule applies at the value check below.
				if(fieldCompType==-1){
					return;

				}
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label, compLablename}, lineNum);
			}
			Class formCompBeanClass = bean.getClass();
			// getMethod finds only public methods, inherited ones included, and the declared
			// parameter type must match exactly, so an int setter is not found when the property
			// declares Integer.
			Method method = formCompBeanClass.getMethod(field.getMethodName(), new Class[]{field.getDataType()});
			method.setAccessible(true);
			Class paramDataType = field.getDataType();
			Object param[] = null;
			if(paramDataType.equals(String.class)){
				param = new Object[]{valueStr};
			}else if(paramDataType.equals(Integer.class) || paramDataType.equals(int.class)){
				// Numeric conversions throw NumberFormatException for text that is not a number,
				// for example "12a". That exception is unchecked and is not among the declared
				// ones.
				param = new Object[]{new Integer(valueStr)};
			}else if(paramDataType.equals(boolean.class) || paramDataType.equals(Boolean.class)){
				// Boolean.valueOf gives true only for "true" in any letter case, so "yes" or "1"
				// set false.
				param = new Object[]{Boolean.valueOf(valueStr)};
			}else if(paramDataType.equals(byte.class)){
				param = new Object[]{Byte.valueOf(valueStr)};
			}else if(paramDataType.equals(short.class)){
				param = new Object[]{Short.valueOf(valueStr)};
			}else if(paramDataType.equals(CommonTree.class)){
				// A CommonTree parameter receives the original value object, not the unquoted
				// string.
				param = new Object[]{(CommonTree)value};
			}else if(paramDataType.equals(long.class)||paramDataType.equals(Long.class)){
				param = new Object[]{Long.valueOf(valueStr)};
			}
			method.invoke(bean, param);
		}else{
			String allowedParamType = "";
			for(Integer i:field.getAllowedLexerType()){
				// Builds a pipe-joined list of allowed types for the message, e.g. two types give
				// "A|B" once the trailing pipe is cut off.
				allowedParamType += (String) ErrorConstants.dataTypeValue.get(OperatorConstants.getConstantDataType(i, "")) + "|";
			}
			allowedParamType = allowedParamType.substring(0, allowedParamType.length() - 1);
			if(fieldCompType==-1){
				return;

			}
			throw new ApplicationException("notSupportedValueForProp", new String[] {label, allowedParamType, compLablename}, lineNum);
		}
	}

	// Sets a single form property on the given DelugeFormBean by invoking its setter
	// method (selected from AppSyntax.FORM_PROPERTY) with the attribute's content
	// converted to the setter's parameter type.
	public static void setFormProperty(DelugeFormBean bean, HashMap<String, Object> attributeEntity, AppSyntax.FORM_PROPERTY formProperty) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException{
		// attributeEntity must carry LABEL, LABELCONTENT and LINE_NUM; a missing LINE_NUM fails
		// when it is unboxed to int.
		String label = attributeEntity.get("LABEL").toString();
		Integer contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
		Object obj = attributeEntity.get("LABELCONTENT");
		int lineNum = (int) attributeEntity.get("LINE_NUM");
		String value = removeQuotesAndEscapeChars(obj.toString());
		String regexString=formProperty.getRegex();
		boolean regexCheck =false;
		if (regexString != null)
		{
			// The regex is tested against the raw content, quotes included, not against the
			// unquoted value.
			regexCheck = obj.toString().matches(regexString);
		}

		// The setter runs when the content's lexer type is allowed or the raw content matches the
		// property's regex; either one is enough. Otherwise an ApplicationException lists the
		// allowed types.
		if(formProperty.getAllowedLexerType() != null && formProperty.getMethodName() != null && (formProperty.getAllowedLexerType().contains(contentLexerType) || regexCheck)){
			// getMethod finds only public methods whose parameter type matches getDataType
			// exactly. A missing setter throws NoSuchMethodException.
			Method method = bean.getClass().getMethod(formProperty.getMethodName(), formProperty.getDataType());
			Class paramDataType = formProperty.getDataType();
			method.setAccessible(true);
			Object[] param = null;
			if(paramDataType.equals(String.class)){
				param = new Object[]{value};
			}else if(paramDataType.equals(Integer.class) || paramDataType.equals(int.class)){
				// Numeric conversions throw NumberFormatException on non-numeric or out-of-range
				// text; Byte, for example, only accepts -128 to 127. Boolean.valueOf never throws
				// and yields false for anything but "true".
				param = new Object[]{new Integer(value)};
			}else if(paramDataType.equals(boolean.class) || paramDataType.equals(Boolean.class)){
				param = new Object[]{Boolean.valueOf(value)};
			}else if(paramDataType.equals(byte.class)){
				param = new Object[]{Byte.valueOf(value)};
			}else if(paramDataType.equals(short.class)){
				param = new Object[]{Short.valueOf(value)};
			}else if(paramDataType.equals(CommonTree.class)){
				// A CommonTree parameter receives the raw content object, not the unquoted string.
				param = new Object[]{(CommonTree)obj};
			}else if(paramDataType.equals(long.class) || paramDataType.equals(Long.class)){
				param = new Object[]{Long.valueOf(value)};
			}
			method.invoke(bean, param);
			}else{
				String allowedParamType = "";
				for(Integer i : formProperty.getAllowedLexerType()){
					allowedParamType += (String)ErrorConstants.dataTypeValue.get(OperatorConstants.getConstantDataType(i,"")) + "|";
				}
				// Drops the trailing "|", so two allowed types give "a|b" rather than "a|b|".
				allowedParamType = allowedParamType.substring(0, allowedParamType.length()-1);
				throw new ApplicationException("notSupportedValueForFormProp",new String[]{label,allowedParamType,bean.getFormLinkName()},lineNum);
			}
	}

	// Walks the device tree: for each section found, a SectionBean is built and
	// its component children (forms, views or pages) are registered on the
	// DeviceBean. View components also get their quick/detail view layouts and
	// display properties stored against the given deviceType. Theme settings
	// (layout, colours, font, style and logo) are stored on the DeviceBean.
	public DeviceTree validateDeviceTree(CommonTree deviceTree, Integer deviceType) throws Exception{
		if(deviceTree != null){
			// symTable must be set beforehand, and it is cast to both DelugeAppBean and
			// ApplicationBean.
			DeviceBean deviceBean = DeviceBean.getInstance(deviceType,(DelugeAppBean)symTable);
			DeviceTree deviceTreeObj = DeviceTree.getInstance(deviceTree);
			deviceTreeObj.deviceBean = deviceBean;

			for(int eachSectionIndex = 0; eachSectionIndex < deviceTree.getChildCount(); eachSectionIndex++){
				CommonTree compTree = (CommonTree)deviceTree.getChild(eachSectionIndex);
				// Only section children (type 82) and the theme settings child (type 669) are
				// handled; other children are skipped.
				if(compTree.getType() == 82){

					CommonTree secTree = compTree;
					SectionBean appSectionBean = SectionBean.getInstance(deviceType);
					SectionTree secTreeObj = SectionTree.getInstance(secTree);
					secTreeObj.sectionBean = appSectionBean;

					// The section must have a child of type 126 with its own first child.
					// Otherwise getChild or getText fails with a NullPointerException.
					String sectionLinkName = removeQuotes(secTree.getFirstChildWithType(126).getChild(0).getText());
					CommonTree componentsTree = (CommonTree)secTree.getFirstChildWithType(268);
					appSectionBean.setSectionLinkName(sectionLinkName);
					deviceBean.addSection(appSectionBean);

					// Defaults apply when the section lists no attributes: the display name is the
					// link name, the section is not hidden, and there is no icon. When a label
					// repeats, the last one wins.
					String displayName = sectionLinkName;
					boolean isHidden = false;
					String icon = null;
					CommonTree sectionAtrrTree = (CommonTree)secTree.getFirstChildWithType(53);
					//Setting section display properties
					if(sectionAtrrTree != null && sectionAtrrTree.getChildCount() > 0){
						for(int eachAttrIndex=0; eachAttrIndex < sectionAtrrTree.getChildCount(); eachAttrIndex++){
							HashMap<String, Object> eachProperty = AppSyntax.convertAttributeTree((CommonTree)sectionAtrrTree.getChild(eachAttrIndex));
							String label = (String)eachProperty.get("LABEL");
							// The content is trimmed before removeQuotes is applied.
							String value = removeQuotes(eachProperty.get("LABELCONTENT").toString().trim());

							if(AppSyntax.FORM_PROPERTY.DISPLAYNAME.getLabel().equals(label)){
								displayName = value;
							}else if(AppSyntax.NEWPAGE.ICON.getLabel().equals(label)){
								icon = value;
							}else if(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel().equals(label)){
								isHidden = Boolean.parseBoolean(value);
							}

						}
					}
					appSectionBean.setSectionName(displayName);
					appSectionBean.setHidden(isHidden);
					appSectionBean.setIconName(icon);

					if(componentsTree != null){
					for(int eachCompIndex=0; eachCompIndex<componentsTree.getChildCount(); eachCompIndex++){
						CommonTree componentTree = (CommonTree)componentsTree.getChild(eachCompIndex);
						// form component
						if(componentTree.getType() == 511){
							String formLinkName = removeQuotes(componentTree.getFirstChildWithType(126).getChild(0).getText());
							// The link name must resolve to a FormBean in the symbol table, or the
							// cast fails. A null lookup is added to the list and fails at the
							// first property set.
							FormBean formBean = (FormBean)symTable.getNView(formLinkName);
							appSectionBean.addToCompList(formBean);
							CommonTree formPropertiesTree = (CommonTree)componentTree.getFirstChildWithType(53);
							if(formPropertiesTree != null && formPropertiesTree.getChildCount() > 0){
								for(int eachChildindex=0;eachChildindex<formPropertiesTree.getChildCount(); eachChildindex++){
									CommonTree eachAttribute = (CommonTree)formPropertiesTree.getChild(eachChildindex);
									HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
									String label = (String)property.get("LABEL");
									String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
									int lineNum = (int) property.get("LINE_NUM");
									if(label.equals(AppSyntax.FORM_PROPERTY.LAYOUT.getLabel())){
										int layoutType = DataModelConstants.FORM_LAYOUT.getLayoutValue(value);
										if(layoutType == -1){
											throw new ApplicationException("notSupportedValueForFormProp",new String[]{label,AppSyntax.FORM_PROPERTY.LAYOUT.getRegex(),formLinkName},lineNum);
										}
										// A TOP_BOTTOM layout is stored for the device as AUTO;
										// every other known layout is stored as given. An unknown
										// value fails above with the LAYOUT regex in the message.
										if(DataModelConstants.FORM_LAYOUT.TOP_BOTTOM.getValue() == layoutType)
											formBean.addToLayoutInfo(deviceType, DataModelConstants.FORM_LAYOUT.AUTO.getValue());
										else
											formBean.addToLayoutInfo(deviceType, layoutType);
									}else if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
										// Device type 2 gets the mobile icon and 3 the tablet
										// icon; for any other device type the icon is ignored.
										if(deviceType.intValue() == 2){
											formBean.setMobileIcon(value);
										}else if(deviceType.intValue() == 3){
											formBean.setTabletIcon(value);
										}
									}else if(label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())){
										// Boolean.valueOf stores true only for "true" in any case;
										// any other content hides nothing.
										formBean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
									}
								}
							}
						// view component
						}else if(componentTree.getType() == 645){
							String viewLinkName = removeQuotes(componentTree.getFirstChildWithType(126).getChild(0).getText());
							String viewTypeStr = removeQuotes(componentTree.getFirstChildWithType(582).getChild(0).getText()).toLowerCase();
							// The view type is lowercased first, so any casing of pivottable or
							// pivotchart goes to getReportBean. All other types are looked up with
							// getViewBean.
							if(!"pivottable".equals(viewTypeStr) && !"pivotchart".equals(viewTypeStr)){
								ViewBean viewBean = ((DelugeAppBean)symTable).getViewBean(viewLinkName);
								appSectionBean.addToCompList(viewBean);

								int viewType=viewBean.getViewType();
								ViewBlock quickViewConfigObject  = null;
								ViewBlock detailedViewConfigObject  = null;
								if(componentTree!=null && componentTree.getChildCount()>0){

									CommonTree quickViewConfigTree = (CommonTree)componentTree.getFirstChildWithType(449);
									CommonTree detailedViewConfigTree = (CommonTree)componentTree.getFirstChildWithType(450);
									HashMap<String,ViewBlock> layoutInfo  = new HashMap<String,ViewBlock>();
									// Components are reloaded only for Creator 5 accounts, for
									// views being updated that already have an ID, and never
									// during a zip import. This happens before the view-config
									// conversion below, which receives the same viewBean.
									if(ZohoCreatorUtil.isAccountCreator5() && viewBean.isUpdate() && viewBean.getViewID() != null && !symTable.isZipDSImport()){
										logger.log(Level.SEVERE,"VIEW DEVICE VALIDATION loadViewComponentsForDevice :: viewCompSize : ", viewBean.getViewCompsList().size());
										BeanCreationUtil.loadViewComponentsForDevice((DelugeAppBean)symTable, viewBean);
									}
									if(quickViewConfigTree != null){
										quickViewConfigObject = convertViewConfigTreeIntoObject(quickViewConfigTree,viewType,deviceType,false,viewBean);
										layoutInfo.put("quick_view", quickViewConfigObject);

									}
									if(detailedViewConfigTree != null ){
										detailedViewConfigObject = convertViewConfigTreeIntoObject(detailedViewConfigTree,viewType,deviceType,true,viewBean);
										layoutInfo.put("detail_view", detailedViewConfigObject);
									}
									// Layouts are stored only if at least one of quick_view or
									// detail_view was present. The boolean passed to the
									// conversion is true only for the detail view.
									if(!layoutInfo.isEmpty())
										viewBean.addToLayoutInfo(deviceType, layoutInfo);
								}
								CommonTree viewPropertiesTree = (CommonTree)componentTree.getFirstChildWithType(53);
								if(viewPropertiesTree != null && viewPropertiesTree.getChildCount() > 0){
									for(int eachChildindex=0;eachChildindex<viewPropertiesTree.getChildCount(); eachChildindex++){
										CommonTree eachAttribute = (CommonTree)viewPropertiesTree.getChild(eachChildindex);
										HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
										String label = (String)property.get("LABEL");
										String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
										int lineNum = (int) property.get("LINE_NUM");
										if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
											if(deviceType.intValue() == 2){
												viewBean.setMobileIcon(value);
											}else if(deviceType.intValue() == 3){
												viewBean.setTabletIcon(value);
											}
										}else if(label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())){
											viewBean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
										}
									}
								}
							} else {
								ReportBean reportbean = ((DelugeAppBean)symTable).getReportBean(viewLinkName);
								appSectionBean.addToCompList(reportbean);
								CommonTree viewPropertiesTree = (CommonTree)componentTree.getFirstChildWithType(53);
								if(viewPropertiesTree != null && viewPropertiesTree.getChildCount() > 0){
									for(int eachChildindex=0;eachChildindex<viewPropertiesTree.getChildCount(); eachChildindex++){
										CommonTree eachAttribute = (CommonTree)viewPropertiesTree.getChild(eachChildindex);
										HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
										String label = (String)property.get("LABEL");
										String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
										if(label.equals(AppSyntax.VIEW.PIVOT_LEGEND.getLabel())){
											// A legend position outside LEGEND_POSITION_LIST is
											// ignored silently.
											if(LayoutConstants.LEGEND_POSITION_LIST.contains(value)) {
												reportbean.addToChartLegendPositionMap(deviceType, value);
											}
										}else if(label.equals(AppSyntax.VIEW.PIVOT_LAYOUT.getLabel())){
											Integer tableLayoutType = Integer.valueOf(value);
											// Only layout types 1 to 7 are kept; others are
											// dropped without error. Integer.valueOf throws
											// NumberFormatException for non-numeric content.
											if(tableLayoutType >= 1 && tableLayoutType <= 7) {
												reportbean.addToTableLayoutTypeMap(deviceType, tableLayoutType);
											}
										}else if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
											if(deviceType.intValue() == 2){
												reportbean.setMobileIcon(value);
											}else if(deviceType.intValue() == 3){
												reportbean.setTabletIcon(value);
											}
										}else if(label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())){
											reportbean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
										}
									}
								}
							}
						// page component
						}else if(componentTree.getType() == 502){
							String pageLinkName = removeQuotes(componentTree.getFirstChildWithType(126).getChild(0).getText());
							PageDSBean pageBuilderBean = ((DelugeAppBean)symTable).getNewPagesBean(pageLinkName);
							appSectionBean.addToCompList(pageBuilderBean);
							CommonTree newPagePropsTree = (CommonTree)componentTree.getFirstChildWithType(53);
							if(newPagePropsTree != null && newPagePropsTree.getChildCount() > 0){
								for(int eachChildindex=0;eachChildindex<newPagePropsTree.getChildCount(); eachChildindex++){
									CommonTree eachAttribute = (CommonTree)newPagePropsTree.getChild(eachChildindex);
									HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
									String label = (String)property.get("LABEL");
									String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
									int lineNum = (int) property.get("LINE_NUM");
									if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
										if(deviceType.intValue() == 2){
											pageBuilderBean.setMobileIcon(value);
										}else if(deviceType.intValue() == 3){
											pageBuilderBean.setTabletIcon(value);
										}
									}
									if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
										if(deviceType.intValue() == 2){
											pageBuilderBean.setMobileIcon(value);
										}else if(deviceType.intValue() == 3){
											pageBuilderBean.setTabletIcon(value);
										}
									}else if(label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())){
										pageBuilderBean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
									}
								}
							}
						}
					}
				}
				// theme settings
				}else if(compTree.getType() == 669){
					List<CommonTree> attributesTree = compTree.getChildren();
					if(attributesTree != null && attributesTree.size() !=0){
						// The loop stops at the first child whose type is not 49, so theme
						// attributes must come before any other child; an attribute placed after,
						// say, the colour block is never read.
						for(int eachChildindex=0;eachChildindex < attributesTree.size() && attributesTree.get(eachChildindex).getType() == 49 ;eachChildindex++){
							CommonTree eachAttribute = attributesTree.get(eachChildindex);
							HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
							String label = (String)property.get("LABEL");
							String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
							if(label.equals(AppSyntax.APPCUSTOMIZATION.STYLE.getLabel())){
								((ApplicationBean)symTable).addToDeviceIconStyleMapping(deviceType, CustomThemeUtil.getAppThemeIconType(value));
							} else if(label.equals(AppSyntax.PHONE_TABLET_PROPERTY.THEME_LAYOUT_TYPE.getLabel())) {
								int layoutType = DataModelConstants.APP_THEME_LAYOUT.getLayoutValue(value);
								// Unknown theme layout and colour values fall back to ONECOULMN
								// and GREEN instead of failing. The colour is stored both under
								// its label and as presetColor.
								if(layoutType == -1) {
									layoutType = DataModelConstants.APP_THEME_LAYOUT.ONECOULMN.getValue();
								}
								deviceBean.customizeKeyValue.put(label, layoutType);
							} else if(label.equals(AppSyntax.PHONE_TABLET_PROPERTY.THEME_COLOUR.getLabel())) {
								int colourType = DataModelConstants.APP_THEME_COLOUR.getColourValue(value);
								if(colourType == -1) {
									colourType = DataModelConstants.APP_THEME_COLOUR.GREEN.getValue();
								}
								deviceBean.customizeKeyValue.put(label, colourType);
								deviceBean.customizeKeyValue.put("presetColor", colourType);
							} else if(label.equals(AppSyntax.PHONE_TABLET_PROPERTY.FONT.getLabel())) {
								// Font and style are keyed by the lowercased label, while layout
								// and colour keep the label as written.
								deviceBean.customizeKeyValue.put(label.toLowerCase(), value);
							} else if(label.equals(AppSyntax.PHONE_TABLET_PROPERTY.STYLE.getLabel())) {
								deviceBean.customizeKeyValue.put(label.toLowerCase(), value);
							}
						}
					}
					CommonTree colorOptionsTree = (CommonTree) compTree.getFirstChildWithType(295);
					if (colorOptionsTree != null) {
						JSONObject customColorJSON = new JSONObject();
						String type = "preset";
						for(int i = 0; i < colorOptionsTree.getChildCount(); i++){
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree)colorOptionsTree.getChild(i));
							// get label
							String label = String.valueOf(attributeEntity.get("LABEL"));
							// get the value for the label
							String labelContent = removeQuotes(attributeEntity.get("LABELCONTENT").toString());

							// Labels in the colour and logo blocks are compared ignoring case.
							// Section and component labels are compared exactly.
							if(label.equalsIgnoreCase("color")) {
								customColorJSON.put("color", DataModelConstants.APP_THEME_COLOUR.getColourValue(labelContent));
							} else if(label.equalsIgnoreCase("type")) {
								type = labelContent;
							} else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.BRANDCOLOR.getLabel())){
								customColorJSON.put("brandColor", labelContent);
							} else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.HEADERCOLOR.getLabel())){
								customColorJSON.put("appColor", labelContent);
							} else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.MENUCOLOR.getLabel())){
								customColorJSON.put("menuColor", labelContent);
							} else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.SUBMENUCOLOR.getLabel())){
								customColorJSON.put("subMenuColor", labelContent);
							} else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.DARKMODECOLOR.getLabel())){
								customColorJSON.put("darkModeColor", labelContent);
							}
						}

						// Only a type of "custom", in any case, stores the collected colours as a
						// JSON string. The default "preset" keeps just the color entry.
						if(type.equalsIgnoreCase("custom")) {
							deviceBean.customizeKeyValue.put("customColors", customColorJSON.toString());
						} else {
							// In preset mode the colour block must carry a color entry, because
							// JSONObject.get throws JSONException for a missing key. This runs
							// after the THEME_COLOUR attributes, so it overwrites the presetColor
							// stored at 313. Unlike THEME_COLOUR, no fallback is applied here;
							// whatever getColourValue returns is stored.
							deviceBean.customizeKeyValue.put("presetColor", customColorJSON.get("color"));
						}
					}
					CommonTree logoTree = (CommonTree) compTree.getFirstChildWithType(675);
					if(logoTree != null){
						for(int i = 0; i < logoTree.getChildCount(); i++){
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree)logoTree.getChild(i));
							String label = String.valueOf(attributeEntity.get("LABEL"));
							if(label.equalsIgnoreCase(AppSyntax.LOGO.PREFERENCE.getLabel())){
								// Only the logo preference is read; other logo labels are ignored.
								deviceBean.customizeKeyValue.put("logoPreference", removeQuotes(attributeEntity.get("LABELCONTENT").toString()));
							}
						}
					}
				}
				}
			// A null device tree yields null rather than an empty DeviceTree.
			return deviceTreeObj;
			}else
				return null;
	}

	public void convertAppWorkflowTreeIntoObject(CommonTree eachAppWorkFlow, String formLinkName,boolean isFromDS) throws Exception 
	{
		// The workflow type string is read from the first child of type 582; an unknown string
		// maps to -1 and is rejected with the tree's line.
		String wfTypeStr = removeQuotesAndEscapeChars(eachAppWorkFlow.getFirstChildWithType(582).getChild(0).getText());
		int wfType = ZohoCreatorUtil.AppWorkFlowType.getWorkFlowTypeValue(wfTypeStr);
		if(wfType==-1)
		{
			throw new ApplicationException("Invalid Workflow type",eachAppWorkFlow.getLine());
		}
		// dispatch on the workflow type value
		switch(wfType)
		{
			// Types 1 and 6 are both validated as form workflows of kind 1.
			case 1 :
			case 6 :
			{
				FormWorkflowBean formWfBean = validateFormWorkflow(eachAppWorkFlow,1);
				((DelugeAppBean)symTable).addToAppWokflows(formWfBean);
				// The app is switched to the new workflow version as soon as any form workflow
				// uses it.
				if(formWfBean.isNewScriptVersion())
				{
					((DelugeAppBean)symTable).setisNewWorkflowVersion();
				}
				break;
			}
			case 2 : 
			{
				ApprovalBean approvalBean = validateApprovalWorkflow(eachAppWorkFlow,formLinkName,isFromDS);
				((DelugeAppBean)symTable).addToApprovalWokflows(approvalBean.getFormLinkName(),approvalBean);	
				break;
			}
			// Types 3 and 4 share the schedule workflow path.
			case 3 : 
			case 4 : 
			{
				ScheduleWorkflowBean scheduleWfBean =  validateScheduleWorkflow(eachAppWorkFlow);
				((DelugeAppBean)symTable).addToAppWokflows(scheduleWfBean);
				break;
			}
			
			case 5 : 
			{
				FormWorkflowBean btnWfBean = validateFormWorkflow(eachAppWorkFlow,5);
				((DelugeAppBean)symTable).addToAppWokflows(btnWfBean);
				break;
			}
			case 7 : 
			{
				PaymentWorkflowBean paymentWfBean = validatePaymentWorkflow(eachAppWorkFlow,isFromDS);
				((DelugeAppBean)symTable).addToAppWokflows(paymentWfBean);
				break;
			}
			case 8 : 
			{
				FormWorkflowBean formWfBean = validateFormWorkflow(eachAppWorkFlow,8);
				//third party forms are added only during ADLM publish
				if(!formWfBean.getFormBean().getIsThirdPartyForm() || AppScriptUtil.isADLMPublish.get())
				{
					((DelugeAppBean)symTable).addToAppWokflows(formWfBean);
				}
				break;
			}
			case 10 : 
			{
				BlueprintBean blueprintBean = validateBlueprintWorkflow(eachAppWorkFlow, isFromDS);
				((DelugeAppBean)symTable).addToBlueprints(blueprintBean.getFormLinkName(), blueprintBean);
				break;
			}
			// Any other type value is accepted but adds no bean.
			default : 
			{
				break;
			}		
		}
	}
	
	/**
	 * Builds a blueprint from its properties, stages, start block and transitions, throwing
	 * ApplicationException on the first inconsistency found.
	 */
	private BlueprintBean validateBlueprintWorkflow( CommonTree blueprintTree, boolean isFromDS) throws Exception 
	{
		// Blueprints from DS are refused for apps of the platform service type before any parsing
		// happens.
		if(((DelugeAppBean)symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS)
		{
			throw new ApplicationException("#platformImportRestriction");
		}
		BlueprintBean blueprintBean = null;
		String blueprintLinkName = removeQuotesAndEscapeChars(blueprintTree.getChild(0).getText());
		String formLinkName = null;
		CommonTree criteriaTree = null;
		boolean status = true;
		CommonTree blueprintProps = ( CommonTree ) blueprintTree.getFirstChildWithType( 53 );
		for(int i=0;i<blueprintProps.getChildCount();i++)
		{
			CommonTree eachprop = ( CommonTree ) blueprintProps.getChild(i);
			HashMap<String,Object> property =  AppSyntax.convertAttributeTree(eachprop);
			String label = (String)property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = (Integer)property.get("LINE_NUM");
			// The form link name is either a plain value or a subtree of type 18; in the subtree
			// form the name comes from its type 25 child and the criteria from that child's type 8
			// node.
			if(label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel()))
			{
				if(((CommonTree)val).getType()==18)
				{
					criteriaTree = ( CommonTree ) ((CommonTree)val).getFirstChildWithType( 25 );
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree)criteriaTree.getFirstChildWithType(8);
				}
				else
				{
					formLinkName = removeQuotes(val.toString());
				}
				if(!symTable.hasForm(formLinkName))
				{
					throw new ApplicationException("formNotExistInApp",formLinkName,lineNum);
				}
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel()))
			{
				// Only the value "inactive", in any case, disables the blueprint; any other value,
				// or no status property at all, leaves it active.
				status = !"inactive".equalsIgnoreCase(val.toString());
			}
		}
		// A new bean is built when not updating; an update reuses the stored blueprint, and an
		// unknown link name is accepted only when the app itself is being updated, otherwise it is
		// treated as a renamed workflow.
		if(!isUpdate)
		{
			blueprintBean = BlueprintBean.getInstance(symTable);
			blueprintBean.setBlueprintLinkName(blueprintLinkName);
			blueprintBean.setFormLinkName(formLinkName);
			blueprintBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
		}
		else
		{
			if(((DelugeAppBean)symTable).hasBlueprint(formLinkName,blueprintLinkName))
			{
				blueprintBean = ((DelugeAppBean)symTable).getBlueprint(formLinkName, blueprintLinkName);
				blueprintBean.setSymbolTable(symTable);
				blueprintBean.setUpdate(true);
				blueprintBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
			}
			else
			{
				if(((DelugeAppBean)symTable).isUpdate())
				{
					blueprintBean = BlueprintBean.getInstance(symTable);
					blueprintBean.setBlueprintLinkName(blueprintLinkName);
					blueprintBean.setFormLinkName(formLinkName);
					blueprintBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
				}
				else
				{
					throw new ApplicationException("workflowLinkNameChange","Application IDE",blueprintTree.getLine());
				}
			}
		}
		blueprintBean.setCriteriaTree(criteriaTree);
		blueprintBean.setStatus(status);
		
		if(blueprintTree.getFirstChildWithType(110)!=null)
		{
			blueprintBean.setBlueprintName(removeQuotesAndEscapeChars((blueprintTree.getFirstChildWithType(110)).getChild(0).getText()));
		}
		// This duplicate check applies only when creating, so an update may redefine an existing
		// blueprint.
		if(!isUpdate && ((DelugeAppBean)symTable).hasBlueprint(formLinkName,blueprintLinkName))
		{
			throw new ApplicationException("Blueprint with same name already exists - line no : "+blueprintTree.getLine());
		}
		CommonTree stagesTree = ( CommonTree ) blueprintTree.getFirstChildWithType( 513 );
		Map<String, StageBean> stagesMap = new HashMap<String, StageBean>();
		for(int stageIndex=0;stageIndex<stagesTree.getChildCount();stageIndex++)
		{
			CommonTree stageTree = (CommonTree)stagesTree.getChild(stageIndex);
			CommonTree stageChartDataTree = (CommonTree)stageTree.getFirstChildWithType( 288 );
			CommonTree stageChartDataProps = ( CommonTree ) stageChartDataTree.getFirstChildWithType( 53 );
			CommonTree position = (CommonTree)stageChartDataProps.getChild(0);
			HashMap<String,Object> property =  AppSyntax.convertAttributeTree(position);
			String label = (String)property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = (Integer)property.get("LINE_NUM");
			String stageName = removeQuotesAndEscapeChars((stageTree.getFirstChildWithType(110)).getChild(0).getText());
			StageBean stageBean;
			if(blueprintBean.isUpdate() && blueprintBean.hasStage(stageName))
			{
				stageBean = blueprintBean.getStage(stageName);
			}
			else
			{
				stageBean = new StageBean();
				stageBean.setStageName(stageName);
				blueprintBean.addStage(stageBean);
			}
			// Only the first chart data property of a stage is read, and it must be the position;
			// any later properties are ignored.
			if(label.equals(AppSyntax.BLUEPRINT.POSITION.getLabelInUpperCase()))
			{
				stageBean.setStagePosition(removeQuotesAndEscapeChars(((CommonTree)val).getText()));
			}
			else
			{
				throw new ApplicationException("Invalid chart data : "+lineNum);
			}
			// Stage names must be unique within this tree, whether or not the stage already
			// existed on the bean.
			if(stagesMap.get(stageName) == null)
			{
				stagesMap.put(stageName, stageBean);
			}
			else
			{
				throw new ApplicationException("Duplicate stage data : "+stageTree.getLine());
			}
		}
		blueprintBean.setStages(stagesMap);
		CommonTree startTree = (CommonTree)blueprintTree.getFirstChildWithType( 530 );
		CommonTree startStageTree = (CommonTree)startTree.getFirstChildWithType( 289 );
		// The start stage is optional; without it no start stage or start chart data is set.
		if(startStageTree!=null)
		{
			String startStage = removeQuotesAndEscapeChars(startStageTree.getChild(0).getText());			
			CommonTree chartDataTree = (CommonTree)startTree.getFirstChildWithType(288);
			// The start stage must be one of the declared stages and must carry chart data, so the
			// chart data is present from here on.
			if(blueprintBean.hasStage(startStage) && chartDataTree != null)
			{
				blueprintBean.setStartStage(startStage);
			}
			else
			{
				throw new ApplicationException("Invalid start stage "+startStageTree.getLine());
			}
			CommonTree chartDataProps = ( CommonTree ) chartDataTree.getFirstChildWithType( 53 );
			JSONObject startStageChartData = new JSONObject();
			for(int i=0;i<chartDataProps.getChildCount();i++)
			{
				CommonTree eachprop = ( CommonTree ) chartDataProps.getChild(i);
				HashMap<String,Object> property =  AppSyntax.convertAttributeTree(eachprop);
				String label = (String)property.get("LABEL");
				Object val = property.get("LABELCONTENT");
				int lineNum = (Integer)property.get("LINE_NUM");
				if(label.equals(AppSyntax.BLUEPRINT.PATH.getLabelInUpperCase()))
				{
					JSONArray positions = new JSONArray();
					for(int index=0;index<((CommonTree)val).getChildCount();index++)
			        {
						String pathLocations = removeQuotesAndEscapeChars(((CommonTree)val).getChild(index).getText());
						positions.put(pathLocations);
			        }
					// A path needs at least two entries, since one point cannot draw a connecting
					// line.
					if(positions.length()<2)
					{
						throw new ApplicationException("Invalid chart data - line no : "+lineNum);
					}
					startStageChartData.put(AppSyntax.BLUEPRINT.PATH.getLabel(), positions);
				}
				else if(label.equals(AppSyntax.BLUEPRINT.FROMPORT.getLabelInUpperCase()))
				{
					startStageChartData.put(AppSyntax.BLUEPRINT.FROMPORT.getLabel(), removeQuotesAndEscapeChars(((CommonTree)val).getText()));
				}
				else if(label.equals(AppSyntax.BLUEPRINT.TOPORT.getLabelInUpperCase()))
				{
					startStageChartData.put(AppSyntax.BLUEPRINT.TOPORT.getLabel(), removeQuotesAndEscapeChars(((CommonTree)val).getText()));
				}
				else if(label.equals(AppSyntax.BLUEPRINT.POSITION.getLabelInUpperCase()))
				{
					startStageChartData.put(AppSyntax.BLUEPRINT.POSITION.getLabel(), removeQuotesAndEscapeChars(((CommonTree)val).getText()));
				}
			}
			// All four chart data keys are required; unknown labels are ignored in the loop above.
			if(!startStageChartData.has(AppSyntax.BLUEPRINT.PATH.getLabel()) || !startStageChartData.has(AppSyntax.BLUEPRINT.FROMPORT.getLabel()) || !startStageChartData.has(AppSyntax.BLUEPRINT.TOPORT.getLabel()) || !startStageChartData.has(AppSyntax.BLUEPRINT.POSITION.getLabel()))
			{
				throw new ApplicationException("Invalid chart data - line no : "+startTree.getLine());
			}
			blueprintBean.setStartChartData(startStageChartData);
		}
		CommonTree transitionsTree = (CommonTree)blueprintTree.getFirstChildWithType( 516 );
		Map<String, TransitionBean> transitions = new LinkedHashMap<String, TransitionBean>();
		List<String> tranistionNames =  new ArrayList<String>();
		for(int transitionIndex=0;transitionIndex<transitionsTree.getChildCount();transitionIndex++)
		{		
			String fromStage = null;
			String toStage = null;
			Set<String> otherSources = null;
			CommonTree transitionTree = (CommonTree)transitionsTree.getChild(transitionIndex);
			String transitionLinkName = removeQuotesAndEscapeChars(transitionTree.getChild(0).getText());
			// The bean collects link names as transitions are added, so a link name repeated
			// within one tree fails here the second time when creating.
			if(!blueprintBean.isUpdate() && blueprintBean.hasTransition(transitionLinkName))
			{
				throw new ApplicationException("Transition with same link name already exists - line no : "+transitionTree.getLine());
			}
			String transitionType = removeQuotesAndEscapeChars(transitionTree.getFirstChildWithType( 582 ).getChild(0).getText());
			CommonTree transitionProps = ( CommonTree ) transitionTree.getFirstChildWithType( 53 );
			for(int i=0;i<transitionProps.getChildCount();i++)
			{
				CommonTree eachprop = ( CommonTree ) transitionProps.getChild(i);
				HashMap<String,Object> property =  AppSyntax.convertAttributeTree(eachprop);
				String label = (String)property.get("LABEL");
				Object val = property.get("LABELCONTENT");
				int lineNum = (Integer)property.get("LINE_NUM");
				if(label.equals(AppSyntax.BLUEPRINT.FROMSTAGE.getLabelInUpperCase()))
				{
					fromStage = removeQuotesAndEscapeChars(((CommonTree)val).getText());
				}
				else if(label.equals(AppSyntax.BLUEPRINT.TOSTAGE.getLabelInUpperCase()))
				{
					toStage = removeQuotesAndEscapeChars(((CommonTree)val).getText());
				}
				else if(label.equals(AppSyntax.BLUEPRINT.COMMONSTAGES.getLabelInUpperCase()))
				{
					otherSources = new HashSet<String>();
					for(int index=0;index<((CommonTree)val).getChildCount();index++)
					{
						String choice = removeQuotesAndEscapeChars(((CommonTree)val).getChild(index).getText());
						if(blueprintBean.hasStage(choice))
						{
							otherSources.add(choice);
						}
						else
						{
							throw new ApplicationException("Invalid common stage - line no : "+lineNum);
						}
					}
				}
			}
			// A transition needs a type and two different stages; a transition from a stage to
			// itself is rejected, as is one that names an undeclared stage.
			if(fromStage != null && toStage != null && transitionType != null  && !fromStage.equals(toStage))
			{
				if(!(blueprintBean.hasStage(toStage) && blueprintBean.hasStage(fromStage)))
				{
					throw new ApplicationException("Invalid From stage or To stage - line no : "+transitionTree.getLine());
				}
			}
			else
			{
				throw new ApplicationException("Invalid transition property - line no : "+transitionTree.getLine());
			}
			// A parallel transition becomes a group of type 2 whose participants are type 1
			// transitions sharing the group's from and to stages.
			if(transitionType.equals(AppSyntax.BLUEPRINT.PARALLEL.getLabel()))
			{
				GroupTransitionBean groupTransitionBean;
				if(blueprintBean.isUpdate() && blueprintBean.hasTransition(transitionLinkName))
				{
					groupTransitionBean = (GroupTransitionBean)blueprintBean.getTransition(transitionLinkName);
				}
				else
				{
					groupTransitionBean = new GroupTransitionBean();
					groupTransitionBean.setLinkName(transitionLinkName);
					blueprintBean.addTransitionLinkName(transitionLinkName);
					blueprintBean.addTransition(transitionLinkName, groupTransitionBean);
				}
				groupTransitionBean.setDisplayName(removeQuotesAndEscapeChars((transitionTree.getFirstChildWithType(110)).getChild(0).getText()));
				groupTransitionBean.setFromStage(fromStage);
				groupTransitionBean.setToStage(toStage);
				groupTransitionBean.setType(2);
				// The participant map is rebuilt from the tree on each pass, so it holds only the
				// participants declared here, in tree order.
				Map<String, SingleTransitionBean> participants = new LinkedHashMap<String, SingleTransitionBean>();
				CommonTree transitionBranchTree = (CommonTree)transitionTree.getFirstChildWithType( 519 );
				for(int index=0;index<transitionBranchTree.getChildCount();index++)
				{
					CommonTree transitionParticipantTree = (CommonTree)transitionBranchTree.getChild(index);
					String type = removeQuotesAndEscapeChars(transitionParticipantTree.getFirstChildWithType( 582 ).getChild(0).getText());
					// Participants of a parallel group must be plain transitions; nested parallel
					// or common participants are rejected.
					if(type==null || type.equals(AppSyntax.BLUEPRINT.PARALLEL.getLabel()) || type.equals(AppSyntax.BLUEPRINT.COMMON.getLabel()))
					{
						throw new ApplicationException("Invalid participant transition type : line no : "+transitionParticipantTree.getLine());
					}
					String participantName = removeQuotesAndEscapeChars(transitionParticipantTree.getChild(0).getText());
					SingleTransitionBean transition;
					if(blueprintBean.isUpdate() && blueprintBean.hasTransition(participantName))
					{
						transition = (SingleTransitionBean)blueprintBean.getTransition(transitionLinkName, participantName);
					}
					else
					{
						transition = new SingleTransitionBean();
						transition.setLinkName(participantName);
						blueprintBean.addTransitionLinkName(participantName);
						groupTransitionBean.addParticipantTransition(transition);
					}
					participants.put(transition.getLinkName(), transition);
					// Participant names go into the list before their group's name, so a parallel
					// group G with participants P1 and P2 yields [P1, P2, G].
					tranistionNames.add(transition.getLinkName());
					transition.setType(1);
					transition.setFromStage(fromStage);
					transition.setToStage(toStage);
					transition.setParentBean(groupTransitionBean);
					convertTransitionTreeIntoObject(transitionParticipantTree,transition,blueprintBean);
				}
				groupTransitionBean.setTransitionMap(participants);
				transitions.put(groupTransitionBean.getLinkName(),groupTransitionBean);
				tranistionNames.add(groupTransitionBean.getLinkName());
			}
			else if(transitionType.equals(AppSyntax.BLUEPRINT.COMMON.getLabel()))
			{
				SingleTransitionBean transition;
				if(blueprintBean.isUpdate() && blueprintBean.hasTransition(transitionLinkName))
				{
					transition = (SingleTransitionBean)blueprintBean.getTransition(transitionLinkName);
				}
				else
				{
					transition = new SingleTransitionBean();
					transition.setLinkName(transitionLinkName);
					blueprintBean.addTransitionLinkName(transitionLinkName);
					blueprintBean.addTransition(transitionLinkName,transition);
				}
				transition.setFromStage(fromStage);
				transition.setToStage(toStage);
				transition.setType(3);
				// Other stages are set only when at least one is listed; each one was already
				// checked against the declared stages.
				if(otherSources!=null && otherSources.size()>0)
				{
					transition.setOtherStages(otherSources);
				}
				convertTransitionTreeIntoObject(transitionTree, transition, blueprintBean);
				tranistionNames.add(transition.getLinkName());
				transitions.put(transition.getLinkName(),transition);
			}
			else if(transitionType.equals(AppSyntax.BLUEPRINT.NORMAL.getLabel()))
			{
				SingleTransitionBean transition;
				if(blueprintBean.isUpdate() && blueprintBean.hasTransition(transitionLinkName))
				{
					transition = (SingleTransitionBean)blueprintBean.getTransition(transitionLinkName);
				}
				else
				{
					transition = new SingleTransitionBean();
					transition.setLinkName(transitionLinkName);
					blueprintBean.addTransitionLinkName(transitionLinkName);
					blueprintBean.addTransition(transitionLinkName,transition);
				}
				transition.setFromStage(fromStage);
				transition.setToStage(toStage);
				transition.setType(1);
				convertTransitionTreeIntoObject(transitionTree, transition, blueprintBean);
				tranistionNames.add(transition.getLinkName());
				transitions.put(transition.getLinkName(),transition);
			}
			else
			{
				// Any other transition type string is rejected.
				throw new ApplicationException("Invalid transition type "+transitionTree.getLine());
			}
		}
		// The map holds only top-level transitions, in declaration order; participants are
		// reachable through their group's map, while the name list holds both.
		blueprintBean.setTransitionsMap(transitions);
		blueprintBean.setTransitionLinkNames(tranistionNames);
		return blueprintBean;
	}

	/**
	 * Fills the transition bean from its tree: link and display name, owners, confirmation,
	 * criteria, tooltip, post-transition workflow and chart data. Invalid owners, confirmation or
	 * chart data throw ApplicationException.
	 */
	private void convertTransitionTreeIntoObject(CommonTree transitionTree, SingleTransitionBean transition,BlueprintBean blueprintBean)throws Exception{

		String transitionLinkName = removeQuotesAndEscapeChars(transitionTree.getChild(0).getText());
		transition.setLinkName(transitionLinkName);
		if(transitionTree.getFirstChildWithType(110)!=null) {
			transition.setDisplayName(removeQuotesAndEscapeChars(transitionTree.getFirstChildWithType(110).getChild(0).getText()));
		}

		CommonTree beforeTransitionTree = (CommonTree) transitionTree.getFirstChildWithType(290);
		if(beforeTransitionTree!=null) {
			CommonTree transitionOwnerProps = (CommonTree) beforeTransitionTree.getFirstChildWithType(292);
			if(transitionOwnerProps!=null) {
				JSONObject transitionOwnerJson = new JSONObject();
				for(int i=0; i<transitionOwnerProps.getChildCount();i++) {
					CommonTree eachprop = (CommonTree) transitionOwnerProps.getChild(i);
					HashMap<String, Object> property=AppSyntax.convertAttributeTree(eachprop);
					String label = (String)property.get("LABEL");
					Object val=property.get("LABELCONTENT");
					// PERMISSIONS is stored under the PROFILES key and USERFIELDS under the FIELDS
					// key; a repeated label overwrites the earlier entry.
					if (label.equals(AppSyntax.BLUEPRINT.USERS.getLabelInUpperCase())) {
						JSONArray users = new JSONArray();
						CommonTree userTree = (CommonTree)val;
						for (int k = 0; k < userTree.getChildCount(); k ++) {
							String user =  removeQuotes(userTree.getChild(k).getText());
							users.put(user);
						}
						transitionOwnerJson.put(AppSyntax.BLUEPRINT.USERS.getLabel(), users);
					}else if (label.equals(AppSyntax.BLUEPRINT.PERMISSIONS.getLabelInUpperCase())) {
						JSONArray profiles = new JSONArray();
						CommonTree userTree = (CommonTree)val;
						for (int k = 0; k < userTree.getChildCount(); k ++) {
							String profile =  removeQuotes(userTree.getChild(k).getText());
							profiles.put(profile);
						}
						transitionOwnerJson.put(AppSyntax.BLUEPRINT.PROFILES.getLabel(), profiles);
					}else if (label.equals(AppSyntax.BLUEPRINT.USERFIELDS.getLabelInUpperCase())){
						JSONArray fields = new JSONArray();
						CommonTree userTree = (CommonTree)val;
						for (int k = 0; k < userTree.getChildCount(); k ++) {
							String field =  removeQuotes(userTree.getChild(k).getText());
							fields.put(field);
						}
						transitionOwnerJson.put(AppSyntax.BLUEPRINT.FIELDS.getLabel(), fields);
					}else {
						// Any other label fails the whole transition; the error reports the line
						// of the owner block, not of the property.
						throw new ApplicationException("Invalid transition owner property - line no : "+transitionOwnerProps.getLine());	
					}
				}
				transition.setTransitionOwners(transitionOwnerJson.toString());
			}

			CommonTree confirmationMessageProps = (CommonTree) beforeTransitionTree.getFirstChildWithType(293);
			if(confirmationMessageProps!=null) {
				if(confirmationMessageProps!=null) {
					JSONObject confirmationMsgJson =  new JSONObject();
					JSONArray buttonArray =  new JSONArray();
					for(int i=0; i<confirmationMessageProps.getChildCount();i++) {
						CommonTree eachprop = (CommonTree) confirmationMessageProps.getChild(i);
						HashMap<String, Object> property=AppSyntax.convertAttributeTree(eachprop);
						String label = (String)property.get("LABEL");
						Object val=property.get("LABELCONTENT");
						if(label.equals(AppSyntax.BLUEPRINT.MESSAGE.getLabelInUpperCase())) {
							String content = removeQuotes(((CommonTree)val).getText());
							confirmationMsgJson.put(AppSyntax.BLUEPRINT.CONTENT.getLabel(), content);
						}else if(label.equals(AppSyntax.BLUEPRINT.CONFIRMBUTTONTEXT.getLabelInUpperCase())) {
							JSONObject button = new JSONObject();
							String buttonName = removeQuotes(((CommonTree)val).getText());
							button.put("label", buttonName);
							// Type 1 marks the confirm button and type 2 the cancel button; array
							// order follows source order.
							button.put("type", 1);
							buttonArray.put(button);
						}else if(label.equals(AppSyntax.BLUEPRINT.CANCELBUTTONTEXT.getLabelInUpperCase())) {
							JSONObject button = new JSONObject();
							String buttonName = removeQuotes(((CommonTree)val).getText());
							button.put("label", buttonName);
							button.put("type", 2);
							buttonArray.put(button);
						}
					}
					// The message is kept when it has content or two buttons. With neither, it is
					// rejected, so a lone confirm or cancel label without content throws.
					if(buttonArray.length() == 2 || confirmationMsgJson.has(AppSyntax.BLUEPRINT.CONTENT.getLabel())) {
						confirmationMsgJson.put(AppSyntax.BLUEPRINT.BUTTONS.getLabel(), buttonArray);
						transition.setConfirmationMessage(confirmationMsgJson.toString());
					}else {
						throw new ApplicationException("Invalid confirmation message - line no : "+confirmationMessageProps.getLine());
					}
				}

			}
			CommonTree criteriaTree = (CommonTree)beforeTransitionTree.getFirstChildWithType(8);
			// Set even when absent, so a transition without criteria ends with a null criteria
			// tree.
			transition.setCriteriaTree(criteriaTree);

			//tooltipmessage
			CommonTree tooltipMessage = (CommonTree) beforeTransitionTree.getFirstChildWithType(49);
			if(tooltipMessage != null) {
				HashMap<String, Object> property = AppSyntax.convertAttributeTree(tooltipMessage);
				String label = (String)property.get("LABEL");
				Object val = property.get("LABELCONTENT");
				int lineNum = (int)property.get("LINE_NUM");
				if (label.equals(AppSyntax.BLUEPRINT.TOOLTIPMESSAGE.getLabelInUpperCase())) {
					transition.setDescription(removeQuotes(((CommonTree)val).getText()));
				}
			}
		}

		CommonTree afterTransitionTree = (CommonTree) transitionTree.getFirstChildWithType(291);
		if(afterTransitionTree!=null) {
			FormWorkflowBean transitionWfBean  =  new FormWorkflowBean();
			// The post-transition workflow is bound to the blueprint's app and form, named after
			// the transition with "_WF", and always created active.
			transitionWfBean.setType(10);
			transitionWfBean.setExecuteon( Arrays.asList(new Integer[]{8}));
			transitionWfBean.setAppBean(blueprintBean.getSymbolTable());
			transitionWfBean.setAppLinkName(blueprintBean.getAppLinkName());
			transitionWfBean.setFormBean((DelugeFormBean)blueprintBean.getFormBean());
			transitionWfBean.setWorkflowDisplayName(transitionLinkName+"_WF");
			transitionWfBean.setStatus(1);

			for(int i=0;i<afterTransitionTree.getChildCount();i++){
				CommonTree groupTree = (CommonTree)afterTransitionTree.getChild(i);
				AppWorkflowBean.AppWorkflowGroupBean groupBean =  transitionWfBean.addGroup();
				if(groupTree.getType()==592){
					convertAppWorkflowGroupTreeIntoObjectV2(groupTree,groupBean,transitionWfBean);
					// Names use the child index, so skipped children leave gaps: children [592,
					// other, 592] give Group_0 and Group_2.
					groupBean.setGroupLinkName("Group_" + i);
					groupBean.setGroupDisplayName("Group " + i);
				}
			}
			transition.setTransitionWfBean(transitionWfBean);
		}

		CommonTree chartDataTree = (CommonTree) transitionTree.getFirstChildWithType(288);
		CommonTree chartDataProps = (CommonTree) chartDataTree.getFirstChildWithType(53);
		JSONObject transitionChartData =  new JSONObject();
		for(int i=0; i<chartDataProps.getChildCount();i++) {
			CommonTree eachprop = (CommonTree) chartDataProps.getChild(i);
			HashMap<String, Object> property=AppSyntax.convertAttributeTree(eachprop);
			String label = (String)property.get("LABEL");
			Object val=property.get("LABELCONTENT");
			int lineNum = (int)property.get("LINE_NUM");
			if (label.equals(AppSyntax.BLUEPRINT.PATH.getLabelInUpperCase())) {
				JSONArray positions = new JSONArray();
				for (int j = 0; j < ((CommonTree)val).getChildCount(); j++) {
					String pathLocations = removeQuotesAndEscapeChars(((CommonTree)val).getChild(j).getText());
					positions.put(pathLocations);
				}
				// A path needs at least two positions, e.g. ["a","b"]; a single position throws
				// with that property's own line number.
				if (positions.length() >=2 ) {
					transitionChartData.put(AppSyntax.BLUEPRINT.PATH.getLabel(), positions);
				}else {
					throw new ApplicationException("Invalid chart data - line no : "+lineNum);
				}
			}else if(label.equals(AppSyntax.BLUEPRINT.FROMPORT.getLabelInUpperCase())) {
				transitionChartData.put(AppSyntax.BLUEPRINT.FROMPORT.getLabel(), removeQuotesAndEscapeChars(((CommonTree)val).getText()));	
			}else if (label.equals(AppSyntax.BLUEPRINT.TOPORT.getLabelInUpperCase())) {
				transitionChartData.put(AppSyntax.BLUEPRINT.TOPORT.getLabel(), removeQuotesAndEscapeChars(((CommonTree)val).getText()));	

			}
		}
		// Path, from-port and to-port are all required; if any one is absent the chart data is
		// rejected with the chart data tree's line.
		if(transitionChartData.has(AppSyntax.BLUEPRINT.PATH.getLabel()) && transitionChartData.has(AppSyntax.BLUEPRINT.FROMPORT.getLabel()) && transitionChartData.has(AppSyntax.BLUEPRINT.TOPORT.getLabel())) {
			transition.setChartData(transitionChartData);
		}else {
			throw new ApplicationException("Invalid chart data "+chartDataTree.getLine());
		}

	}	

	/**
	 * Builds or reuses a payment workflow from its tree, applying form, amount field, connection,
	 * status and success and failure groups.
	 */
	public PaymentWorkflowBean validatePaymentWorkflow(CommonTree paymentWfTree, boolean isFromDS) throws Exception {
		// Platform-service apps refuse this import before any bean is built or changed.
		if (((DelugeAppBean) symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS) {
			throw new ApplicationException("#platformImportRestriction");
		}
		PaymentWorkflowBean paymentWfBean = null;
		String paymentWfLinkName = removeQuotesAndEscapeChars(paymentWfTree.getChild(0).getText());
		// Outside update mode a fresh bean is always built. In update mode an existing workflow is
		// reused, a new one is allowed only when the app itself is being updated, and otherwise
		// the link name is treated as changed and rejected.
		if (!isUpdate) {
			paymentWfBean = PaymentWorkflowBean.getInstance(symTable);
			paymentWfBean.setWorkflowLinkName(paymentWfLinkName);
		} else {
			if (((DelugeAppBean) symTable).hasAppWorkflow(paymentWfLinkName)) {
				paymentWfBean = (PaymentWorkflowBean) ((DelugeAppBean) symTable).getAppWorkflow(paymentWfLinkName);
				paymentWfBean.setAppBean(symTable);
			} else if (((DelugeAppBean) symTable).isUpdate()) {
				paymentWfBean = PaymentWorkflowBean.getInstance(symTable);
				paymentWfBean.setWorkflowLinkName(paymentWfLinkName);
			} else {
				throw new ApplicationException("workflowLinkNameChange", "Application IDE", paymentWfTree.getLine());
			}
		}

		if (paymentWfTree.getFirstChildWithType(110) != null) {
			paymentWfBean.setWorkflowDisplayName(removeQuotesAndEscapeChars(paymentWfTree.getFirstChildWithType(110).getChild(0).getText()));
		}

		// On create, a link name already used by an app workflow throws; this check runs before
		// any property is read.
		if (!isUpdate && ((DelugeAppBean) symTable).hasAppWorkflow(paymentWfBean.getWorkflowLinkName())) {
			throw new ApplicationException("appWorkFlowAlreadyExists", paymentWfBean.getWorkflowLinkName(), paymentWfTree.getLine());
		}
		CommonTree appWorkflowProps = (CommonTree) paymentWfTree.getFirstChildWithType(53);
		// Status defaults to active (1); only "inactive", in any case, gives 0, and any other
		// value gives 1.
		int wfSatus = 1;
		for (int i = 0; i < appWorkflowProps.getChildCount(); i++) {
			CommonTree eachprop = (CommonTree) appWorkflowProps.getChild(i);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String) property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = (int) property.get("LINE_NUM");

			if (label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
				String formLinkName = null;
				CommonTree criteriaTree = null;
				// A form given with a criteria (type 18) carries its link name as the first child
				// plus a criteria subtree; a plain name leaves criteriaTree null, so the base
				// criteria is set to null.
				if (((CommonTree) val).getType() == 18) {
					criteriaTree = (CommonTree) ((CommonTree) val).getFirstChildWithType(25);
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree) criteriaTree.getFirstChildWithType(8);
				} else {
					formLinkName = removeQuotes(val.toString());
				}
				paymentWfBean.setFormLinkName(formLinkName);
				// The link name is set on the bean before the form is known to exist.
				if (!symTable.hasForm(formLinkName)) {
					throw new ApplicationException("formNotExistInApp", formLinkName, lineNum);
				} else {
					paymentWfBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
				}
				paymentWfBean.setWfBaseCriteria(criteriaTree);
			} else if (label.equals(AppSyntax.APPWORKFLOW.AMOUNT_FIELD.getLabel())) {
				String paymentFieldLinkName = removeQuotes(val.toString().trim());
				paymentWfBean.setPaymentField(paymentFieldLinkName);
			} else if (label.equals(AppSyntax.APPWORKFLOW.CONNECTION.getLabel())) {
				String connectionLinkName = removeQuotes(val.toString().trim());
				paymentWfBean.setPaymentConnection(connectionLinkName);
			} else if (label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
				wfSatus = ("inactive").equalsIgnoreCase(val.toString()) ? 0 : 1;
			}
		}
		paymentWfBean.setStatus(wfSatus);

		CommonTree paymentWorkflowLevelsTree = (CommonTree) paymentWfTree.getFirstChildWithType(270);
		if (paymentWorkflowLevelsTree != null) {
			CommonTree paymentSuccessTree = (CommonTree) paymentWorkflowLevelsTree.getFirstChildWithType(609);
			for (int i = 0; i < paymentSuccessTree.getChildCount(); i++) {
				CommonTree groupTree = (CommonTree) paymentSuccessTree.getChild(i);
				if (groupTree.getType() == 592) {
					PaymentWorkflowBean.PaymentSuccess paymentSuccessWfBean = paymentWfBean.addSuccessPaymentGroup();
					// As with transition groups, the index counts every child, so success and
					// failure group names may skip numbers.
					paymentSuccessWfBean.setGroupDisplayName("Success Group " + i);
					paymentSuccessWfBean.setGroupLinkName("Success_Group_" + i);
					convertAppWorkflowGroupTreeIntoObjcet(groupTree, paymentSuccessWfBean);
				}
			}
			CommonTree paymentFailureTree = (CommonTree) paymentWorkflowLevelsTree.getFirstChildWithType(610);
			for (int i = 0; i < paymentFailureTree.getChildCount(); i++) {
				CommonTree groupTree = (CommonTree) paymentFailureTree.getChild(i);
				if (groupTree.getType() == 592) {
					PaymentWorkflowBean.PaymentFailure paymentFailureWfBean = paymentWfBean.addSuccessFailureGroup();
					paymentFailureWfBean.setGroupDisplayName("Failure Group " + i);
					paymentFailureWfBean.setGroupLinkName("Failure_Group_" + i);
					convertAppWorkflowGroupTreeIntoObjcet(groupTree, paymentFailureWfBean);
				}
			}
		}
		paymentWfBean.setIsDSAddorUpdate();
		return paymentWfBean;
	}

	/**
	 * Builds or reuses the approval bean named by the first child. The formLinkName argument is
	 * only a fallback: a form property in the tree replaces it.
	 */
	public ApprovalBean validateApprovalWorkflow(CommonTree approvalWfTree, String formLinkName, boolean isFromDS) throws Exception {
		// Platform-type applications may not take approvals from this source, so this is rejected
		// before any parsing.
		if(((DelugeAppBean)symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS) {
			throw new ApplicationException("#platformImportRestriction");
		}
		String approvalLinkName = removeQuotesAndEscapeChars(approvalWfTree.getChild(0).getText());
		ApprovalBean approvalBean = null;
		CommonTree appWorkflowProps = (CommonTree)approvalWfTree.getFirstChildWithType(53);
		Boolean isRecall = Boolean.FALSE;
		Boolean isActive = Boolean.TRUE;
		CommonTree criteriaTree = null;
		List<String> fieldList = new ArrayList<String>();
		// Labels that are not listed below are ignored. If a label repeats, the last one wins, and
		// each form name is checked as it is read.
		for(int i=0;i<appWorkflowProps.getChildCount();i++) {
			CommonTree eachprop = (CommonTree)appWorkflowProps.getChild(i);
			HashMap<String,Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String) property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = (int) property.get("LINE_NUM");
			if(label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
				// the form may carry a base criteria along with its link name
				if(((CommonTree)val).getType() == 18) {
					// The form name is the first child of this node, and its criteria sit under
					// the child of type 8.
					criteriaTree = (CommonTree) ((CommonTree)val).getFirstChildWithType(25);
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree) criteriaTree.getFirstChildWithType(8);
				} else {
					formLinkName = removeQuotes(val.toString());
				}
				if(!symTable.hasForm(formLinkName)) {
					throw new ApplicationException("formNotExistInApp", formLinkName, lineNum);
				}
			} else if(label.equals(AppSyntax.APPWORKFLOW.RECALL.getLabel())) {
				isRecall = Boolean.parseBoolean(val.toString());
			} else if(label.equals(AppSyntax.APPWORKFLOW.APPROVAL_DISPLAY_FIELDS.getLabel())) {
				CommonTree fieldsTree = (CommonTree) val;
				int index = 0;
				// With no fields tree the list stays empty, and the empty list is still stored.
				while(fieldsTree != null && index < fieldsTree.getChildCount()) {
					String fieldLinkName = fieldsTree.getChild(index).getText();
					fieldList.add(fieldLinkName);
					index++;
				}
			} else if(label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
				// Only "inactive", in any case, disables the workflow. Any other value leaves it
				// active.
				isActive = "inactive".equalsIgnoreCase(val.toString()) ? false : true;
			}
		}
		// There are three paths: a fresh bean, the stored bean on update, or a fresh bean for an
		// unknown name on update. The last is allowed only while the app bean itself is updating,
		// which covers a renamed workflow.
		if(!isUpdate)	 {
			approvalBean = ApprovalBean.getInstance(symTable);
			approvalBean.setApprovalLinkName(approvalLinkName);
		} else if(((DelugeAppBean)symTable).hasApprovalWorkflow(formLinkName, approvalLinkName)) {
			approvalBean = ((DelugeAppBean)symTable).getApprovalWokflow(formLinkName, approvalLinkName);
			approvalBean.setAppBean(symTable);
		} else {
			if(!((DelugeAppBean)symTable).isUpdate()) {
				throw new ApplicationException("workflowLinkNameChange", "Application IDE",  approvalWfTree.getLine());
			}
			approvalBean = ApprovalBean.getInstance(symTable);
			approvalBean.setApprovalLinkName(approvalLinkName);
		}
		if(approvalBean.getApprovalID() != null) {
			approvalBean.setUpdateStatus(true);
		}
		// When the tree has no display name, a reused bean keeps its previous display name.
		if(approvalWfTree.getFirstChildWithType(110) != null) {
			approvalBean.setApprovalDisplayName(removeQuotesAndEscapeChars(approvalWfTree.getFirstChildWithType(110).getChild(0).getText()));
		}
		approvalBean.setFormLinkName(formLinkName);
		approvalBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
		approvalBean.setWfBaseCriteria(criteriaTree);
		
		approvalBean.setIsRecallable(isRecall);
		approvalBean.setApprovalDisplayFieldNames(fieldList);
		approvalBean.setIsActive(isActive);
		// A workflow reused by update skips the duplicate check.
		if(!approvalBean.isUpdate() && ((DelugeAppBean)symTable).hasApprovalWorkflow(approvalLinkName, formLinkName)){
			throw new  ApplicationException("appWorkFlowAlreadyExists", approvalLinkName, approvalWfTree.getLine());
		}
		
		CommonTree  approvalWorkflowGroups = (CommonTree) approvalWfTree.getFirstChildWithType(270);
		
		if(approvalWorkflowGroups!=null){
			// The groups hang one level down, under the first child of this node.
			approvalWorkflowGroups = (CommonTree) approvalWorkflowGroups.getChild(0);
			// On update the existing zeroth step is reused, so new groups are appended to the
			// groups it already has.
			ApprovalBean.ApprovalStepActionBean  zerothWfBean = approvalBean.getZerothStepActionBean() != null ?approvalBean.getZerothStepActionBean() : approvalBean.addZerothStepActionBean() ;
			zerothWfBean.setFormBean(approvalBean.getFormBean());
			zerothWfBean.setFormLinkName(approvalBean.getFormBean().getFormLinkName());
			for(int i=0;i<approvalWorkflowGroups.getChildCount();i++) {				
				CommonTree eachGroupTree = (CommonTree) approvalWorkflowGroups.getChild(i);
				AppWorkflowBean.AppWorkflowGroupBean groupBean = zerothWfBean.addGroup();
				groupBean.setDsLineNum(approvalWorkflowGroups.getLine());
				convertAppWorkflowGroupTreeIntoObjcet(eachGroupTree, groupBean);
				// Group names come from the position in the loop, so the third group becomes
				// "Group_2" and "Group 2". Each group takes the line of its container, not its own
				// line.
				groupBean.setGroupLinkName("Group_"+i);
				groupBean.setGroupDisplayName("Group "+i);
			}
		}
		
		CommonTree  approvalWorkflowLevelsTree = (CommonTree) approvalWfTree.getFirstChildWithType(277);
		if(approvalWorkflowLevelsTree != null) {
			for(int levelIndex=0;levelIndex<approvalWorkflowLevelsTree.getChildCount();levelIndex++) {
				CommonTree eachLevelTree = (CommonTree) approvalWorkflowLevelsTree.getChild(levelIndex);
				// The level text must be numeric, or parsing fails here.
				Integer levelVal = Integer.valueOf(eachLevelTree.getText());
				ApprovalBean.ApprovalStepBean stepBean = null;
				// On update, stored steps are matched to levels by position: the second level
				// reuses the second stored step. Levels beyond the stored count add new steps, and
				// stored steps beyond the level count are left as they were.
				if(approvalBean.isUpdate() && levelIndex < approvalBean.getApprovalSteps().size()) {
					stepBean = (ApprovalBean.ApprovalStepBean) approvalBean.getApprovalSteps().get(levelIndex);
				} else {
					stepBean = approvalBean.addApprovalStep();
				}
				stepBean.setStepNumber(levelVal);
				stepBean.setChooseApprover(1);
				for(int levelAttrIndex=0;levelAttrIndex<eachLevelTree.getChildCount();levelAttrIndex++) {	
					CommonTree eachLevelAttrTree = (CommonTree) eachLevelTree.getChild(levelAttrIndex);

					// Child types other than these three are ignored.
					switch(eachLevelAttrTree.getType()) {
					case 373:
						ApprovalBean.ApprovalStepActionBean approveStepActionBean = null;
						// This checks the field isUpdate, not the bean's own update flag.
						if(isUpdate && stepBean.getApproveStepActionBean() !=null) {
							approveStepActionBean = stepBean.getApproveStepActionBean();
						} else {
							approveStepActionBean = stepBean.addApproveStepActionBean();
						}
						validateStepAction(eachLevelAttrTree, approveStepActionBean);
						break;
					case 374:
						ApprovalBean.ApprovalStepActionBean rejectStepActionBean = null;
						if(isUpdate && stepBean.getRejectStepActionBean() !=null) {
							rejectStepActionBean = stepBean.getRejectStepActionBean();
						} else {
							rejectStepActionBean = stepBean.addRejectStepActionBean();
						}
						validateStepAction(eachLevelAttrTree,rejectStepActionBean);
						break;
					case 385:
						// approvers of the level: a user field, users or a role
						eachLevelAttrTree = (CommonTree) eachLevelAttrTree.getFirstChildWithType(53);
						if(eachLevelAttrTree!=null)
						{
							for(int chileIndex=0;chileIndex<eachLevelAttrTree.getChildCount();chileIndex++) {	

								CommonTree chileTree = (CommonTree) eachLevelAttrTree.getChild(chileIndex);

								HashMap<String,Object> property = AppSyntax.convertAttributeTree(chileTree);

								String label = (String) property.get("LABEL");

								int contentLexerType = (int) property.get("CONTENTLEXERTYPE");

								Object val = property.get("LABELCONTENT");


								// Labels are compared in lower case, and each singular form works
								// the same as its plural.
								switch(label.toLowerCase()) {

								case "fields": {
									// A list value (lexer type 11) is ignored here. Only a single
									// field name is taken.
									if(contentLexerType!=11) {
										String userFieldLinkName=removeQuotes(val .toString());
										stepBean.setFormComponentLinkName(userFieldLinkName);
									}


									break;
								}
								case "field": {
									if(contentLexerType!=11) {
										String userFieldLinkName=removeQuotes(val.toString());
										stepBean.setFormComponentLinkName(userFieldLinkName);
									}
									break;
								}
								case "users" :{

									List<String> usersList = new ArrayList<String>();

									// Users may be given as a list or as one address. Each users
									// or user entry replaces the list set earlier, so the last one
									// wins.
									if(contentLexerType==11){

										CommonTree usersListTree =(CommonTree) val;

										for(int index = 0; index<usersListTree.getChildCount(); index++){

											String eachUsermailID = removeQuotes(usersListTree.getChild(index).getText());
											usersList.add(eachUsermailID);
										}
									}
									else{

										String userEmail = removeQuotes(val.toString());
										usersList.add(userEmail);
									}
									stepBean.setUsersList(usersList);
									break;
								}              
								case "user" :{

									List<String> usersList = new ArrayList<String>();

									if(contentLexerType==11){

										CommonTree usersListTree =(CommonTree) val;

										for(int index = 0; index<usersListTree.getChildCount(); index++){

											String eachUsermailID = removeQuotes(usersListTree.getChild(index).getText());
											usersList.add(eachUsermailID);
										}
									}
									else{

										String userEmail = removeQuotes(val.toString());
										usersList.add(userEmail);
									}
									stepBean.setUsersList(usersList);
									break;
								}

								case "roles": {
									// A role given as a list is ignored. Only a single role name
									// is taken.
									if(contentLexerType!=11) {
										String roleName=removeQuotes(val .toString().trim());
										stepBean.setRoleName(roleName);
									}
									break;
								}
								case "role": {
									if(contentLexerType!=11) {
										String roleName=removeQuotes(val .toString().trim());
										stepBean.setRoleName(roleName);
									}
									break;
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
	 * Fills one approve or reject action. The properties child sets the button name and the
	 * description, and every child of type 592 adds a group. Groups are numbered by the count of
	 * groups, not by child position, so children [props, group, group] give Group_0 and Group_1.
	 */
	public void validateStepAction(CommonTree eachLevelTree,ApprovalBean.ApprovalStepActionBean stepBean) throws Exception {
		int groupsIndex = 0;
		for(int chileIndex=0;chileIndex<eachLevelTree.getChildCount();chileIndex++) {	

			CommonTree chileTree = (CommonTree) eachLevelTree.getChild(chileIndex);
			
			if(chileTree.getType() == 53){
				boolean isApprovedAction = stepBean.getActionType().intValue() == ApprovalConstants.BUTTONTYPE.APPROVE.getIntValue();
				for(int i=0;i<chileTree.getChildCount();i++) {
					CommonTree eachprop = (CommonTree)chileTree.getChild(i);
					HashMap<String,Object> property = AppSyntax.convertAttributeTree(eachprop);
					String label = (String) property.get("LABEL");
					Object val = property.get("LABELCONTENT");
					if(label.equals(AppSyntax.APPWORKFLOW.DISPLAYNAME.getLabel())) {
						String buttonDispName=removeQuotes(val.toString().trim());
						stepBean.setButtonName(buttonDispName);
					} else if(label.equals(AppSyntax.APPWORKFLOW.DESCRIPTION.getLabel())) {
						String desc=removeQuotes(val.toString().trim());
						stepBean.setDescription(desc);
					}
				}
			} else if(chileTree.getType() == 592) {
				AppWorkflowBean.AppWorkflowGroupBean groupBean = stepBean.addGroup();
				groupBean.setDsLineNum(chileTree.getLine());
				convertAppWorkflowGroupTreeIntoObjcet(chileTree, groupBean);
				groupBean.setGroupLinkName("Group_"+groupsIndex);
				groupBean.setGroupDisplayName("Group "+groupsIndex);
				groupsIndex++;
			}
			
		}
	}
	
	/**
	 * Builds or reuses the form workflow named by the first child, for the requested wfType.
	 */
	public FormWorkflowBean validateFormWorkflow(CommonTree formWFTree, int wfType) throws Exception {
		FormWorkflowBean formWfBean=null;
		String linkName = removeQuotesAndEscapeChars(formWFTree.getChild(0).getText());
		int newWfType = 1;
		if(!isUpdate)	 {
			formWfBean = FormWorkflowBean.getInstance(wfType, ((SymbolTable)symTable));
			formWfBean.setWorkflowLinkName(linkName);
		} else if(((DelugeAppBean)symTable).hasAppWorkflow(linkName)){
			formWfBean = (FormWorkflowBean) ((DelugeAppBean)symTable).getAppWorkflow(linkName);
			formWfBean.setAppBean(symTable);
			newWfType = formWfBean.getType();
			// A stored type must match the requested one. The only exception is a request for 1
			// against a stored 6, because a workflow with a button is always turned into type 6
			// further down.
			if( wfType != newWfType &&  !(wfType == 1 && newWfType == 6)) {
				throw new ApplicationException("zc.settings.appide.workflow", "type",  formWFTree.getLine());
			}
		} else {
			if(!((DelugeAppBean)symTable).isUpdate()) {
				throw new ApplicationException("workflowLinkNameChange", "Application IDE",  formWFTree.getLine());
			}
			formWfBean = FormWorkflowBean.getInstance(wfType, ((SymbolTable)symTable));
			formWfBean.setWorkflowLinkName(linkName);
		}
		if(formWFTree.getFirstChildWithType(110) != null) {
			formWfBean.setWorkflowDisplayName(removeQuotesAndEscapeChars(formWFTree.getFirstChildWithType(110).getChild(0).getText()));
		}
		
		if(!isUpdate && ((DelugeAppBean)symTable).hasAppWorkflow(formWfBean.getWorkflowLinkName())){
			throw new  ApplicationException("appWorkFlowAlreadyExists", formWfBean.getWorkflowLinkName(),  formWFTree.getLine());
		}
		// For type 5, an execution context node sets the context before the property loop. The
		// legacy branch below does not override it.
		if(wfType == 5 && formWFTree.getFirstChildWithType(472) != null) {
			String executionType = formWFTree.getFirstChildWithType(472).getChild(0).getText();
			AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionType);
			formWfBean.setExecuteon(context.executionContexts);
			formWfBean.setExecutionContext(context.actualExecutionContext);
		}
		CommonTree appWorkflowProps = (CommonTree) formWFTree.getFirstChildWithType(53);
		int wfSatus = 1;
		for(int i=0;i<appWorkflowProps.getChildCount();i++) {
			CommonTree eachprop = (CommonTree)appWorkflowProps.getChild(i);
			HashMap<String,Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String) property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = (int) property.get("LINE_NUM");
			if(label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
				String formLinkName = null;
				CommonTree criteriaTree = null;
				if(((CommonTree)val).getType() == 18) {
					criteriaTree = (CommonTree) ((CommonTree)val).getFirstChildWithType(25);
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree) criteriaTree.getFirstChildWithType(8);
				} else {
					formLinkName = removeQuotes(val.toString());
				}
				formWfBean.setFormLinkName(formLinkName);
				if(!symTable.hasForm(formLinkName)) {
					throw new ApplicationException("formNotExistInApp", formLinkName, lineNum);
				}
				formWfBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
				formWfBean.setWfBaseCriteria(criteriaTree);
			} else if(label.equals(AppSyntax.APPWORKFLOW.BUTTON.getLabel())) {
				String btnLinkName=removeQuotes(val.toString().trim());
				formWfBean.setBtnLinkName(btnLinkName);
			} else if(label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
				// The status becomes 0 only for "inactive", in any case. Otherwise it is 1.
				wfSatus = "inactive".equalsIgnoreCase(val.toString()) ? 0 : 1;
			}
		}
		formWfBean.setStatus(wfSatus);
		// This runs after the loop, so a button property forces type 6 wherever it appeared among
		// the properties.
		if(formWfBean.getBtnLinkName()!= null) {
			formWfBean.setType(6);
		}
		
		// There are three tree shapes: a task node (283), an execution context node without a task
		// (282), and the older group-only form.
		if(formWFTree.getFirstChildWithType(283) != null) {				
			formWfBean.setisNewScriptVersion();
			CommonTree taskTree = (CommonTree) formWFTree.getFirstChildWithType(283);
			CommonTree customTree = (CommonTree) taskTree.getFirstChildWithType(611);
			// An explicit context wins. Otherwise a button workflow defaults to the "click"
			// context, and with neither one the context stays unchanged.
			if(formWFTree.getFirstChildWithType(282) != null) {	
				String executionContex = formWFTree.getFirstChildWithType(282).getChild(0).getText();
				AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContex);
				formWfBean.setExecuteon(context.executionContexts);
				formWfBean.setExecutionContext(context.actualExecutionContext);
			} else if(formWfBean.getBtnLinkName() != null) {
				AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext("click");
				formWfBean.setExecuteon(context.executionContexts);
				formWfBean.setExecutionContext(context.actualExecutionContext);
			}
			// The custom task is checked before any group is added.
			validateCustomTask(formWfBean, customTree);
			CommonTree appWorkflowGroups = (CommonTree) formWFTree.getFirstChildWithType(270);
			
			if(appWorkflowGroups != null) {
				for(int i=0;i<appWorkflowGroups.getChildCount();i++) {
					CommonTree eachGroupTree = (CommonTree) appWorkflowGroups.getChild(i);
					AppWorkflowBean.AppWorkflowGroupBean groupBean = formWfBean.addGroup();
					groupBean.setDsLineNum(appWorkflowGroups.getLine());
					convertAppWorkflowGroupTreeIntoObjectV2(eachGroupTree, groupBean,formWfBean);
					groupBean.setGroupLinkName("Group_"+i);
					groupBean.setGroupDisplayName("Group "+i);
				}
			}
		} else if(formWFTree.getFirstChildWithType(282) != null) {
			formWfBean.setisNewScriptVersion();
			String executionContex = formWFTree.getFirstChildWithType(282).getChild(0).getText();
			AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContex);
			formWfBean.setExecuteon(context.executionContexts);
			formWfBean.setExecutionContext(context.actualExecutionContext);
			CommonTree appWorkflowGroups = (CommonTree) formWFTree.getFirstChildWithType(270);
			// This branch needs a group node, because its first child's text names the event. The
			// sub event key keeps "field" as it is and prefixes "on" to any other name with no
			// space, while the form event uses "on " with a space. So "create" becomes "oncreate"
			// for one and "on create" for the other.
			String wfTypeStr = appWorkflowGroups.getChild(0).getText();
			String wfContextTypeStr = wfTypeStr.equalsIgnoreCase("field") ? wfTypeStr : ("on"+wfTypeStr);
			formWfBean.setSubEventType((Integer) WorkflowUtil.subEventVsType.get(wfContextTypeStr));

			wfContextTypeStr = "on "+wfTypeStr;
			formWfBean.setFormEventType(DelugeUtil.CustomProcessWorkflowType.getWorkflowType(removeQuotes(wfContextTypeStr), formWfBean.getExecutionContext()));
			
			CommonTree appWorkflowActions = (CommonTree) appWorkflowGroups.getChild(0);
			for(int i=0;i<appWorkflowActions.getChildCount();i++) {
				CommonTree eachGroupTree = (CommonTree) appWorkflowActions.getChild(i);
				AppWorkflowBean.AppWorkflowGroupBean groupBean = formWfBean.addGroup();
				groupBean.setDsLineNum(appWorkflowActions.getLine());
				convertAppWorkflowGroupTreeIntoObjectV2(eachGroupTree, groupBean,formWfBean);
				groupBean.setGroupLinkName("Group_"+i);
				groupBean.setGroupDisplayName("Group "+i);
			}

		} else {
			CommonTree appWorkflowGroups = (CommonTree) formWFTree.getFirstChildWithType(270);
			if(appWorkflowGroups!=null){
				appWorkflowGroups = (CommonTree) appWorkflowGroups.getChild(0);
				
				String executionContext = appWorkflowGroups.getText();
				// A context set earlier, for example by type 5, is kept. The group text only fills
				// it when nothing is set.
				if(formWfBean.getExecuteon() == null) {
					AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContext);
					formWfBean.setExecuteon(context.executionContexts);
					formWfBean.setExecutionContext(context.actualExecutionContext);
				}
				// -1 means the actual context is unset. Only that value is filled in, and the
				// execute-on list is left as it is.
				if(formWfBean.getExecutionContext() == -1) {
					AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContext);
					formWfBean.setExecutionContext(context.actualExecutionContext);
				}
				for(int i=0;i<appWorkflowGroups.getChildCount();i++) {				
					CommonTree eachGroupTree = (CommonTree) appWorkflowGroups.getChild(i);
					AppWorkflowBean.AppWorkflowGroupBean groupBean = formWfBean.addGroup();
					groupBean.setDsLineNum(appWorkflowGroups.getLine());
					convertAppWorkflowGroupTreeIntoObjcet(eachGroupTree, groupBean);
					groupBean.setGroupLinkName("Group_"+i);
					groupBean.setGroupDisplayName("Group "+i);
				}
			}
		}
		// This is marked on every successful path just before the bean is returned.
		formWfBean.setIsDSAddorUpdate();
		return formWfBean;
	}

	public void convertAppWorkflowGroupTreeIntoObjectV2(CommonTree groupTree, AppWorkflowBean.AppWorkflowGroupBean groupBean,FormWorkflowBean formWfBean) throws Exception{
		AppWorkflowBean appWfBean = groupBean.getAppWorkflowBean();
		for (int i = 0; i < groupTree.getChildCount(); i++) {
			CommonTree eachTaskTree = (CommonTree) groupTree.getChild(i);
			// node type 8 holds the group's criteria
			if(eachTaskTree.getType() == 8){
				groupBean.setGroupCriteriaTree((CommonTree)eachTaskTree.getChild(0));
			}else{
				// Taken before the task is built and added, so the name uses the current count
				// plus one: with a count of 2, the names become "Action_3" and "Action 3".
				int seqNumber = appWfBean.getTaskCount() + 1;
				com.zoho.creator.taskbuilder.TaskBuilderForm taskBean = convertAppWorkflowTaskTreeIntoObjectV2(eachTaskTree,appWfBean.getFormBean(),appWfBean);
				// Workflow type 10 gets script type 101 and no form or subform link names. Every
				// other type copies the event type and both link names.
				if(formWfBean.getType().intValue() == 10){
					taskBean.setScriptType(101);
				}else{
					taskBean.setScriptType(formWfBean.getFormEventType());
					taskBean.setFormCompLinkName(formWfBean.getFormCompLinkName());
					taskBean.setSubFormCompLinkName(formWfBean.getSubFormCompLinkName());
				}
				groupBean.addAction(taskBean);
				taskBean.setLinkName("Action_" + seqNumber);
				taskBean.setName("Action " + seqNumber);
			}
		}
	}
	
	public com.zoho.creator.taskbuilder.TaskBuilderForm convertAppWorkflowTaskTreeIntoObjectV2(CommonTree taskTree, DelugeFormBean formBean,AppWorkflowBean appWfbean) throws Exception {

		com.zoho.creator.taskbuilder.TaskBuilderForm appWfTaskBean = new TaskBuilderForm();
		// Set for every node type. Types other than 281, 7 and 28 return a bean that carries only
		// this line number.
		appWfTaskBean.setDsLineNum(taskTree.getLine());
		if(taskTree.getType() == 281){
			appWfTaskBean.setTaskType(AppWorkflowTaskType.CUSTOM_PROCESS.getIntValue());
			appWfTaskBean.setWfTree((CommonTree)taskTree.getFirstChildWithType(4));
		}else if (taskTree.getType() == 7) {
			// Type 7 wraps the statement, so only its first child is validated.
			taskTree = (CommonTree) taskTree.getChild(0);
			validateStatmentTask(taskTree, appWfTaskBean, formBean, appWfbean);
		} else if (taskTree.getType() == 28) {
			// custom action function calls are only allowed in workflow type 5
			if (5 == appWfbean.getType().intValue()) {
				CommonTree functionNode = (CommonTree) taskTree.getChild(0);
				// Without a function node, the bean gets no function name or script type.
				if (functionNode != null) {
					String functionName = functionNode.getText();
					String nameSpace = null;
					String appLinkName = null;
					CommonTree appNameVar = (CommonTree) functionNode.getFirstChildWithType(30);
					CommonTree nameSpaceTree = appNameVar != null ? (CommonTree) appNameVar.getFirstChildWithType(36) : null;
					// With no namespace node, the first key is the namespace unless it is
					// "thisapp", in which case the namespace stays null.
					if (appNameVar != null && appNameVar.getChildCount() > 0 && nameSpaceTree == null) {
						String firstKey = appNameVar.getChild(0).getText();
						if(!firstKey.equals("thisapp"))
						{
							nameSpace = firstKey;
						}
					} else if (nameSpaceTree != null && appNameVar == null) {
						nameSpace = nameSpaceTree.getChild(0).getText();
					} else if (appNameVar != null && nameSpaceTree != null) {
						// When both nodes exist, the namespace comes from the namespace node and
						// the first key becomes the app link name.
						nameSpace = nameSpaceTree.getChild(0).getText();
						appLinkName = appNameVar.getChild(0).getText();
					}
					if("thisapp".equals(appLinkName)) {
                        appLinkName = null;
					}
					appWfTaskBean.setNamespace(nameSpace);
					appWfTaskBean.setFnName(functionName);

					// Iterates the arguments
					CommonTree argumentsTree = (CommonTree) functionNode.getFirstChildWithType(32);
					// The argument list stays unset when there are no arguments. Only each
					// argument node's text is kept.
					if (argumentsTree != null && argumentsTree.getChildCount() > 0) {
						String[] compArray = new String[argumentsTree.getChildCount()];
						for (int argInd = 0; argInd < argumentsTree.getChildCount(); argInd++) {
							CommonTree argTree = (CommonTree) argumentsTree.getChild(argInd);
							compArray[argInd] = argTree.getText();
						}
						appWfTaskBean.setArgumentList(compArray);
					}
					appWfTaskBean.setScriptType(DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_FUNCTION.workflowType);
				}
			} else {
				throw new ApplicationException("supported in custom action workflow type");
			}
		}
		return appWfTaskBean;
	}

	/**
	 * The task type is resolved from the node first. taskTree may then be narrowed to an inner
	 * node, and the switch reads its arguments from that node. A field the form lacks aborts with
	 * a PopulateException that carries the node's line.
	 */
	public static void validateStatmentTask(CommonTree taskTree, final TaskBuilderForm appWfTaskBean, final DelugeFormBean formBean, final AppWorkflowBean appWfbean) throws Exception
	{
		AppWorkflowTaskType taskEnum = null;
		int taskType = 0;
		String taskTypeStr = taskTree.getText();
		if (taskTree.getType() != 22 && taskTree.getType() != 31)
		{
			taskEnum = AppWorkflowTaskType.fromStringValue(taskTypeStr);
			taskType = taskEnum.getIntValue();
		}
		else if(taskTree.getType() == 31)
		{
			// For a type 31 node, the first child holds the called name. For URL redirection the
			// tree is narrowed to that child, so the redirect case finds its type 32 arguments
			// there.
			CommonTree tempTaskTree = (CommonTree)taskTree.getChild(0);
			taskEnum = AppWorkflowTaskType.fromStringValue(tempTaskTree.getText());
			if(taskEnum != null && AppWorkflowTaskType.URL_REDIRECTION.getIntValue() == taskEnum.getIntValue())
			{
				taskType = AppWorkflowTaskType.URL_REDIRECTION.getIntValue();
				taskTree = (CommonTree) taskTree.getChild(0);
			}
			else
			{
				// Only a three-part name (app variable, namespace, function) can match an
				// integration call. For example, "zoho", "crm" and "createRecord" join to
				// "zoho.crm.createRecord".
				CommonTree appNameVar = (CommonTree) tempTaskTree.getFirstChildWithType(30);
				if(appNameVar != null)
				{
					CommonTree nameSpaceTree = (CommonTree) appNameVar.getFirstChildWithType(36);
					if(nameSpaceTree != null)
					{
						String completeFunctionName = appNameVar.getChild(0).getText() + "." + nameSpaceTree.getChild(0).getText() + "." +tempTaskTree.getText();
						if(completeFunctionName.equals("zoho.crm.createRecord") || completeFunctionName.equals("zoho.recruit.addRecord") || completeFunctionName.equals("intuit.quickbooks.create") || completeFunctionName.equals("salesforce.sales.create"))
						{
							taskType = AppWorkflowTaskType.INTEGRATION.getIntValue();
							appWfTaskBean.setServiceUrl(completeFunctionName);
							taskTree = tempTaskTree;
						}
					}	
				}
				// Any other call under a type 31 node becomes a custom process, and taskTree stays
				// the type 31 node.
				if(taskType == 0)
				{
					taskType = AppWorkflowTaskType.CUSTOM_PROCESS.getIntValue();
				}
			}
		}
		else
		{
			// A type 22 node wraps the actual task in its first child.
			taskTree = (CommonTree) taskTree.getChild(0);
			taskTypeStr = taskTree.getText();
			// dotted task names are joined into one lower-case key
			if(taskTree.getType() == 23)
			{
				// For example, children "Foo" and "Bar" give the key "foobar".
				taskTypeStr = (taskTree.getChild(0).getText() + taskTree.getChild(1).getText()).toLowerCase();
			} 
			taskEnum = AppWorkflowTaskType.fromStringValue(taskTypeStr);
			taskType = taskEnum.getIntValue();
			
		}
		// The type is stored before the switch, so it stays on the bean even when a case below
		// throws. Type 0 falls to the default and sets nothing else.
		appWfTaskBean.setTaskType(taskType);
		switch (taskType)
		{
			case 1:
			case 2:
			case 3:
			case 4:
			{
				CommonTree fieldsTree = taskTree;
				String actionFields = "";
				// Every child is a field link name, joined with commas in tree order. The first
				// missing field aborts, and actionFields is set only once all exist. With no
				// children the list is "".
				for(int i=0; i<fieldsTree.getChildCount(); i++)
				{
					String fieldLinkName = fieldsTree.getChild(i).getText();
					actionFields = i==0? fieldLinkName: actionFields + "," + fieldLinkName;
					if (!formBean.hasFormComponent(fieldLinkName))
					{
						throw new PopulateException("fieldNotExistInForm", new String[] { fieldLinkName, formBean.getFormLinkName() }, fieldsTree.getLine());
					}
				}
				appWfTaskBean.setActionFields(actionFields);
				break;
			}
			case 5:
			{
				CommonTree successMsgTree = taskTree;
				StringBuffer message = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) successMsgTree.getChild(0), message);
				appWfTaskBean.setSuccessMessage(removeQuotesAndEscapeChars(message.toString()));
				break;
			}
			case 6:
			{
				// Child 0 of the type 32 node is the target and child 1 is the open-in mode.
				CommonTree urlTree = (CommonTree) taskTree.getFirstChildWithType(32);
				StringBuffer url = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) urlTree.getChild(0), url);
				String comp = url.toString();
				if (comp.startsWith("#Form"))
				{
					// The prefix test has no colon, but the cut includes it. For example,
					// "#Form:orders" leaves "orders".
					comp = comp.substring("#Form:".length());
					appWfTaskBean.setRedirectType("form");
					appWfTaskBean.setRedirectComponent(removeQuotesAndEscapeChars(comp));
				}
				else if (comp.startsWith("#Report"))
				{
					comp = comp.substring("#Report:".length());
					appWfTaskBean.setRedirectType("view");
					appWfTaskBean.setRedirectComponent(removeQuotesAndEscapeChars(comp));
				}
				else if (comp.startsWith("#Page"))
				{
					comp = comp.substring("#Page:".length());
					appWfTaskBean.setRedirectType("html");
					appWfTaskBean.setRedirectComponent(removeQuotesAndEscapeChars(comp));
				}
				else
				{
					// A plain URL is stored as built, without removing quotes.
					appWfTaskBean.setRedirectType("url");
					appWfTaskBean.setRedirectWebsite(comp);
				}
				String openInTypeStr = removeQuotesAndEscapeChars(urlTree.getChild(1).getText());
				appWfTaskBean.setOpenIn(openInTypeStr);
				int openInType = getTargetType(openInTypeStr);
				// This replaces the raw text set just above with the numeric target type as a
				// string, so only the number remains.
				appWfTaskBean.setOpenIn(""+openInType);
				break;
			}
			case 7:
			{
				// This check runs before any part of the mail tree is read. The owner and other
				// users get different message keys.
				if(appWfbean.isImportFromDefinitions() && !WorkflowUtil.isSendmailAllowed())
				{
					if(AppCreatorUtil.getLoginUserZuid().equals(AppCreatorUtil.getOwnerZuid()))
					{
						throw new PopulateException("sendmailtaskverificationerror");
					}
					throw new PopulateException("sendmailtaskverificationerrordev");
				}
				CommonTree emailTree = taskTree;
				StringBuffer cont = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(41)).getChild(0), cont);
				String fromEmailID = cont.toString();
				if(fromEmailID.startsWith("${"))
				{
					// For example, "${zoho.loginuserid}" becomes "zoho.loginuserid" (from index 2
					// up to the last "}").
					fromEmailID = fromEmailID.substring(2, fromEmailID.lastIndexOf("}"));
				}
				// The login and admin user ids, and DC migration, skip the sender address check.
				if(!fromEmailID.equalsIgnoreCase("zoho.loginuserid") && !fromEmailID.equalsIgnoreCase("zoho.adminuserid") && !((DelugeAppBean)appWfbean.getAppBean()).isDCMigration())
				{
					WorkflowUtil.validateFromEmailAddress(formBean, fromEmailID, false, emailTree.getLine());
				}
				appWfTaskBean.setEmailFrom(fromEmailID);
				cont = new StringBuffer();
				ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(42), cont);
				appWfTaskBean.setEmailTo(cont.toString());

				// Cc, bcc and reply-to are optional. When absent, each is set to "" explicitly.
				if (emailTree.getFirstChildWithType(577) != null)
				{
					cont = new StringBuffer();
					ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(577), cont);
					appWfTaskBean.setEmailCc(cont.toString());
				}
				else
				{
					appWfTaskBean.setEmailCc("");
				}
				if (emailTree.getFirstChildWithType(576) != null)
				{
					cont = new StringBuffer();
					ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(576), cont);
					appWfTaskBean.setEmailBcc(cont.toString());
				}
				else
				{
					appWfTaskBean.setEmailBcc("");
				}
				if (emailTree.getFirstChildWithType(578) != null)
				{
					cont = new StringBuffer();
					ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(578), cont);
					appWfTaskBean.setEmailReplyTo(cont.toString());
				}
				else
				{
					appWfTaskBean.setEmailReplyTo("");
				}
				
				cont = new StringBuffer();
				// The subject is the first child of the type 579 node inside the type 580 node.
				// The message is child 1 of the type 580 node.
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(580)).getFirstChildWithType(579).getChild(0), cont);
				appWfTaskBean.setEmailSubject(replaceEscapeCharacters(cont.toString()));
				cont = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(580)).getChild(1), cont);
				appWfTaskBean.setEmailMessage(replaceEscapeCharacters(cont.toString()));

				// A third child under the type 580 node means a content type is given. Otherwise
				// the content type is "HTML".
				if((CommonTree) ((CommonTree) emailTree.getFirstChildWithType(580)).getChild(2) != null)
				{
					CommonTree contentTypeTree = (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(580)).getFirstChildWithType(33);
					String contentType = contentTypeTree.getChild(0).getText();
					if(contentTypeTree.getChild(1) != null)
					{
						contentType = contentType + " " + contentTypeTree.getChild(1);
					}
					appWfTaskBean.setContentType(replaceEscapeCharacters(contentType));
				}
				else
				{
					appWfTaskBean.setContentType("HTML");
				}
				
				if (emailTree.getFirstChildWithType(581) != null)
				{
					appWfTaskBean.setLanguage(replaceEscapeCharacters(emailTree.getFirstChildWithType(581).getChild(0).getText()));
				}
				else
				{
					// Language defaults to "English" when no type 581 node is present.
					appWfTaskBean.setLanguage("English");
				}		
				CommonTree attachmentTree = (CommonTree) emailTree.getFirstChildWithType(644);
				if (attachmentTree != null)
				{
					// How attachments are read depends on the workflow type. Type 4 takes one
					// report, from a type 645 node or else a type 598 node.
					if(appWfbean.getType() == 4)
					{
						CommonTree viewTree = (CommonTree) attachmentTree.getFirstChildWithType(645);
						if(viewTree == null)
						{
							viewTree = (CommonTree) attachmentTree.getFirstChildWithType(598);
						}
						if(viewTree != null)								
						{
							String viewLinkName = removeQuotes(viewTree.getChild(0).getChild(0).getText());
							appWfTaskBean.setReportAttachment(viewLinkName);
							if(viewTree.getChild(1) != null)
							{
								String type = viewTree.getChild(1).getText();
								appWfTaskBean.setFileType(type);	
							}  
						}
					}
					else if(appWfbean.getType() == 3)
					{
						// Type 3 walks every child. Each report child overwrites the previous one,
						// so the last is kept. File upload names (type 648) are joined with
						// commas, and an empty list gives "".
						List<String> fileAttachmentList = new ArrayList<String>();
						for(int index = 0;  index < attachmentTree.getChildCount(); index++)
						{
							CommonTree childTree = (CommonTree) attachmentTree.getChild(index);
							if(childTree.getType() == 645 || childTree.getType() == 598)
							{
								if (childTree != null)
								{
									String viewLinkName = removeQuotes(childTree.getChild(0).getChild(0).getText());
									appWfTaskBean.setReportAttachment(viewLinkName);
									if(childTree.getChild(1) != null)
									{
										String type = childTree.getChild(1).getText();
										appWfTaskBean.setFileType(type);	
									}  
								}
							}
							else if(childTree.getType() == 648)
							{
								String fileUploadLinkName = childTree.getChild(0).getText();
								fileAttachmentList.add(fileUploadLinkName);
							}
						}
						appWfTaskBean.setFileAttachments(String.join(",", fileAttachmentList));
					}
					else
					{
						// Other workflow types take a record summary template. "pdf" maps to
						// as_PDF, and any other word maps to as_Inline.
						CommonTree templateTree = (CommonTree) attachmentTree.getFirstChildWithType(176);
						if (templateTree != null)
						{
							String recordSummaryLinkName = removeQuotes(templateTree.getChild(0).getText());
							appWfTaskBean.setRecordSummary(recordSummaryLinkName);
							appWfTaskBean.setEmailTemplateStr(recordSummaryLinkName);
							if(templateTree.getChild(1) != null)
							{
								String type = "";
								switch (templateTree.getChild(1).getText())
								{
									case "inline":
										type = "as_Inline";
										break;
									case "pdf":
										type = "as_PDF";
										break;
									default:
										type = "as_Inline";
								}
								appWfTaskBean.setEmailTemplateType(type);	
							}
						}
					}
				}
				
				break;
			}
			case 8:
			{
				CommonTree smsTree = taskTree;
				StringBuffer to = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) smsTree.getFirstChildWithType(42).getChild(0), to);
				appWfTaskBean.setToNumber(to.toString());
				StringBuffer smsMsg = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) smsTree.getFirstChildWithType(580).getChild(0), smsMsg);
				appWfTaskBean.setSmsMessage(replaceEscapeCharacters(smsMsg.toString()));
				List childTrees = (List) taskTree.getChildren();
				
				// More than one connection node fails on the second one's line. None at all fails
				// below, before the connection name is read.
				boolean isConnectionAlreadyInTree = false;
				for (Object tree : childTrees)
				{
					CommonTree smsPropertyTree = (CommonTree) tree;
					if(smsPropertyTree.getType() == 59)
					{
						if(isConnectionAlreadyInTree)
						{
							throw new ApplicationException("workflow.sendsms.morethanoneconnection", smsPropertyTree.getLine());
						}
						isConnectionAlreadyInTree = true;
					}
				}
				
                if(smsTree.getFirstChildWithType(59) == null)
                {
                	throw new ApplicationException("workflow.sendsms.connectionmissing", smsTree.getLine());
                }	
                
				String connectionLinkName = removeQuotes((String) smsTree.getFirstChildWithType(59).getChild(0).getText());
				appWfTaskBean.setConnectionName(connectionLinkName);
				
				break;
			}
			case 9:
			case 10:
			case 11:
			case 12:
			{
				// Each named field must exist, have component type 13 and be a subform.
				// actionFields is updated inside the loop, so on a throw it holds the names up to
				// the failing one.
				CommonTree subformfieldsTree = (CommonTree) taskTree.getFirstChildWithType(15);
				String actionFields = "";
				for(int i=0;i<subformfieldsTree.getChildCount();i++)
				{
					String fieldLinkName = (subformfieldsTree.getChild(i).getText());
					actionFields = i==0? fieldLinkName: actionFields + "," + fieldLinkName;
					appWfTaskBean.setActionFields(actionFields);
					if(!formBean.hasFormComponent(fieldLinkName))
					{
						throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName,formBean.getFormLinkName()}, subformfieldsTree.getLine());
					}
					else if(formBean.getFormComponentBean(fieldLinkName).getComponentType() != 13)
					{
						throw new PopulateException("fieldIsNotASubForm", new String[]{fieldLinkName,formBean.getFormLinkName()}, subformfieldsTree.getLine());
					}
					else if(!((RelatedFormComponentBean)formBean.getFormComponentBean(fieldLinkName)).isSubForm())
					{
						throw new PopulateException("fieldIsNotASubForm", new String[]{fieldLinkName,formBean.getFormLinkName()}, subformfieldsTree.getLine());
					}
				}
				break;
			}
			
			case 13:
			{
				CommonTree connectTree = taskTree;
				StringBuffer action=new StringBuffer();
				
				// "feed" stays as the action unless the type 56 check passes.
				appWfTaskBean.setAction("feed");
				if(connectTree.hasAncestor(56))
				{
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(56).getChild(0),action);
					appWfTaskBean.setAction(action.toString());
				}
				StringBuffer itemName = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(211).getChild(0), itemName);
				appWfTaskBean.setItemName(itemName.toString());
				StringBuffer recordTitle = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(212).getChild(0), recordTitle);
				appWfTaskBean.setRecordTitle(recordTitle.toString());
				StringBuffer recordDescription = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(213).getChild(0), recordDescription);
				appWfTaskBean.setRecordDesc(recordDescription.toString());
				StringBuffer connectMessage = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(580).getChild(0), connectMessage);
				appWfTaskBean.setConnectMessage(connectMessage.toString());

				StringBuffer recordSummary = new StringBuffer();

				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(177).getChild(0), recordSummary);
				appWfTaskBean.setRecordSummary(recordSummary.toString());
				
				break;
			}	
			case 14:
			{
				CommonTree setvaluetree = taskTree;
				String actionFields = "";
				// The array has one slot per child, so children that are not type 7 leave null
				// slots.
				String[] fieldValuesArray = new String[setvaluetree.getChildCount()];
				for(int i=0;i<setvaluetree.getChildCount();i++)
				{
					CommonTree onekeypairvalue = (CommonTree)setvaluetree.getChild(i);
					if(onekeypairvalue.getType() == 7)
					{
						CommonTree fieldLinkNameTree = (CommonTree)onekeypairvalue.getChild(0);
						boolean isFieldExist = false;
						String fieldLinkName = fieldLinkNameTree.getChild(0).getText();
						// For a dotted name on a group field, "group.field" is kept and counts as
						// existing. Otherwise only the inner name is used.
						if(fieldLinkNameTree.getChild(0).getChildCount()>0){//If we have . operator in assignment
							//field_group.field
							if(formBean.hasFormComponent(fieldLinkName) && formBean.getFormComponentBean(fieldLinkName).isGroupField())
							{
								fieldLinkName =  fieldLinkName+ "."+fieldLinkNameTree.getChild(0).getChild(0).getText();
								isFieldExist = Boolean.TRUE;
							}
							else
							{
								fieldLinkName = fieldLinkNameTree.getChild(0).getChild(0).getText();	
							}
						}
						actionFields = i==0? fieldLinkName: actionFields + "," + fieldLinkName;
						// A name passes if it is a form component, a composite subcomponent or a
						// unique composite subfield.
						if (!isFieldExist && !formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName) && !formBean.getUniqueCompositeSubFieldComponentsMap().containsKey(fieldLinkName))
						{
							throw new PopulateException("fieldNotExistInForm", new String[] { fieldLinkName, formBean.getFormLinkName() }, setvaluetree.getLine());
						}
						// Quotes are trimmed, then Java escapes are resolved. For example, "a\tb"
						// becomes a, tab, b. The slot is stored as "name=value".
						String oneFieldValue = StringEscapeUtils.unescapeJava(trimDoubleQuotes(fieldLinkNameTree.getChild(1).getText()));
						fieldValuesArray[i] = fieldLinkName+"="+oneFieldValue;
					}
				}
				appWfTaskBean.setActionFields(actionFields);	
				appWfTaskBean.setFieldValues(fieldValuesArray);
				break;
			}
			case 15:
			{ 
				CommonTree pushNotifyTree = taskTree;
				StringBuffer senderType=new StringBuffer();
				StringBuffer sendTo=new StringBuffer(); 
				StringBuffer title=new StringBuffer();	
				
		        // Sender type, recipients, title, message and view are all read as required
		        // children.
		        ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(447).getChild(0),senderType);
		        appWfTaskBean.setSenderType(senderType.toString());
		        
		        ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(42).getChild(0),sendTo);
		        appWfTaskBean.setSendTo(sendTo.toString());
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(490).getChild(0), title);
				appWfTaskBean.setTitle(replaceEscapeCharacters(title.toString()));
				StringBuffer pushMessage = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(580).getChild(0), pushMessage);
				appWfTaskBean.setPushMessage(replaceEscapeCharacters(pushMessage.toString()));
				StringBuffer viewToShow = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(54).getChild(0),viewToShow);
				appWfTaskBean.setView(viewToShow.toString());
				break;
			}
			case 16:
			{
				validateIntegrationTask(appWfTaskBean, taskTree, (DelugeAppBean) formBean.getAppBean());
				break;
			}
			case 17:
			{
				// Only a type 31 node fills this case. Any other node leaves just the task type on
				// the bean.
				if (taskTree.getType() == 31)
				{
					// Function actions are accepted only when the workflow type is 5. Any other
					// workflow type throws.
					if (appWfbean.getType() == 5)
					{
						CommonTree functionNode = (CommonTree) taskTree.getChild(0);
						if (functionNode != null)
						{
							String functionName = functionNode.getText();
							String nameSpace = null;
							String appLinkName = null;
							CommonTree appNameVar = (CommonTree) functionNode.getFirstChildWithType(30);
							CommonTree nameSpaceTree = appNameVar != null ? (CommonTree) appNameVar.getFirstChildWithType(36) : null;
							// With an app variable but no namespace, its single key is taken as
							// the namespace, unless it is "thisapp".
							if(appNameVar !=null && appNameVar.getChildCount() > 0 && nameSpaceTree == null)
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
							else if(appNameVar!= null && nameSpaceTree != null)
						 	{
								nameSpace = nameSpaceTree.getChild(0).getText();
								appLinkName = appNameVar.getChild(0).getText();
						 	}
							if("thisapp".equals(appLinkName))//the current app is stored without an app link name
							{
								appLinkName = null;
							}
							appWfTaskBean.setNamespace(nameSpace);
							appWfTaskBean.setFnAppLinkName(appLinkName);
							appWfTaskBean.setFnName(functionName);
							CommonTree argumentsTree = (CommonTree) functionNode.getFirstChildWithType(32);
							// Arguments are stored as node text. With none, the list is an empty
							// array rather than null.
							if (argumentsTree != null && argumentsTree.getChildCount() > 0)
							{
								String[] compArray;
								compArray = new String[argumentsTree.getChildCount()];
								for (int argInd = 0; argInd < argumentsTree.getChildCount(); argInd++)
								{
									CommonTree argTree = (CommonTree) argumentsTree.getChild(argInd);
									compArray[argInd] = argTree.getText();
								}
								appWfTaskBean.setArgumentList(compArray);
							}
							else
							{
								appWfTaskBean.setArgumentList(new String[0]);
							}
							appWfTaskBean.setScriptType(DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_FUNCTION.workflowType);
						}
					}
					else
					{
						throw new ApplicationException("function action only supported in button workflow");
					}
				}
				break;
			}
			case 20:
			case 21:
			{
				// Child 0 names the target form. Fields come from the type 16 children of the type
				// 15 node, and a missing type 15 node gives empty arrays.
				String formName = taskTree.getChild(0).getText();
				appWfTaskBean.setFormLinkName(formName);
				List<String> fields = new ArrayList<String>();
				List<String> values = new ArrayList<String>();
				CommonTree fieldsTree = (CommonTree) taskTree.getFirstChildWithType(15);
				for(int index = 0; fieldsTree != null && index < fieldsTree.getChildCount(); index++)
				{
					CommonTree eachFieldTree = (CommonTree) fieldsTree.getChild(index);
					if(eachFieldTree.getType() == 16)
					{
						String fieldLinkName = eachFieldTree.getChild(0).getText();
						// The dotted name rule here is the same as for set-value tasks.
						if(eachFieldTree.getChild(0).getChildCount()>0){//If we have . operator in assignment
							//field_group.field
							if(formBean.hasFormComponent(fieldLinkName) && formBean.getFormComponentBean(fieldLinkName).isGroupField())
							{
								fieldLinkName =  fieldLinkName+ "."+eachFieldTree.getChild(0).getChild(0).getText();	
							}
							else
							{
								fieldLinkName = eachFieldTree.getChild(0).getChild(0).getText();	
							}
						}
						String fieldValue = removeQuotesAndEscapeChars(eachFieldTree.getChild(1).getText());
						// Fields and values are kept at matching indexes.
						fields.add(fieldLinkName);
						values.add(fieldValue);
					}
				} 
				CommonTree criteriaTree = (CommonTree) taskTree.getFirstChildWithType(8);
				// Only type 21 keeps a criteria tree, and only when a type 8 child is present.
				if (taskType == 21 && (criteriaTree != null))
				{
					appWfTaskBean.setCriteriaTree((CommonTree) criteriaTree.getChild(0));
				}
				appWfTaskBean.setSetField((String[]) fields.toArray(new String[fields.size()]));
				appWfTaskBean.setSetValue((String[]) values.toArray(new String[values.size()]));
				break;
			}
			case 22:
			{
				// The task is the first child. Its child 0 names the form, and the criteria is the
				// first child of its child 1.
				taskTree = (CommonTree) taskTree.getChild(0);
				String formName = taskTree.getChild(0).getText();
				appWfTaskBean.setFormLinkName(formName);
				appWfTaskBean.setCriteriaTree((CommonTree) taskTree.getChild(1).getChild(0));
				break;
			}
			default:
				break;
		}
	}

    /**
     * Argument positions differ per service. Salesforce: connection 0, module 1, data 2.
     * QuickBooks: connection 0, module 1, data 3. CRM: module 0, data 1, optional connection 2.
     * Recruit: module 0, data 1, optional connection 4. An unmatched service stores an empty
     * module, empty data and a null connection.
     */
    private static void validateIntegrationTask(TaskBuilderForm appWfTaskBean, CommonTree taskTree, DelugeAppBean appBean) throws Exception {
        CommonTree argumentsTree = (CommonTree)taskTree.getFirstChildWithType(32);
        String connnectionName = null;
        String moduleName = "";
        JSONObject dataMap = new JSONObject();
        if (appWfTaskBean.getServiceUrl().equals("salesforce.sales.create")) {
            connnectionName = removeQuotes(argumentsTree.getChild(0).getText());
            moduleName = removeQuotes(argumentsTree.getChild(1).getText());
            dataMap = convertTreeToJSON((CommonTree)argumentsTree.getChild(2));
        }
        else if (appWfTaskBean.getServiceUrl().equals("intuit.quickbooks.create")) {
            connnectionName = removeQuotes(argumentsTree.getChild(0).getText());
            moduleName = removeQuotes(argumentsTree.getChild(1).getText());
            dataMap = convertTreeToJSON((CommonTree)argumentsTree.getChild(3));
        }
        else if (appWfTaskBean.getServiceUrl().equals("zoho.crm.createRecord")) {
            moduleName = removeQuotes(argumentsTree.getChild(0).getText());
            dataMap = convertTreeToJSON((CommonTree)argumentsTree.getChild(1));
            // ANTLR's getChild returns null past the last child, so the connection argument is
            // optional.
            if(argumentsTree.getChild(2) != null) {
                connnectionName = removeQuotes(argumentsTree.getChild(2).getText());
            }
            // Without a connection the task is marked as an internal service bound to the matching
            // system service.
            if(connnectionName == null) {
                appWfTaskBean.setIsInternalService();
                appWfTaskBean.setSystemService(Connections.SystemService.ZOHOCRM);
            }
        }
        else if (appWfTaskBean.getServiceUrl().equals("zoho.recruit.addRecord")) {
            moduleName = removeQuotes(argumentsTree.getChild(0).getText());
            dataMap = convertTreeToJSON((CommonTree)argumentsTree.getChild(1));
            if(argumentsTree.getChild(4) != null) {
                connnectionName = removeQuotes(argumentsTree.getChild(4).getText());
            }
            if(connnectionName == null) {
                appWfTaskBean.setIsInternalService();
                appWfTaskBean.setSystemService(Connections.SystemService.ZOHORECRUIT);
            }
        }
        appWfTaskBean.setFieldJson(dataMap);
        appWfTaskBean.setModuleLinkName(moduleName);
        appWfTaskBean.setConnectionName(connnectionName);
    }

    /**
     * Only a map node (type 12) is converted. Any other node gives an empty object. Keys and
     * values are stored as unquoted strings, and for a repeated key the later pair wins.
     */
    public static JSONObject convertTreeToJSON(CommonTree jsonTree) throws Exception {
        JSONObject valueJSON = new JSONObject();
        if (jsonTree.getType() == 12) {
            for (int keyInd = 0; keyInd < jsonTree.getChildCount(); keyInd++) {
                CommonTree keyValuePair = (CommonTree) jsonTree.getChild(keyInd);

                String key = removeQuotes (keyValuePair.getChild(0).getText());
                String val = removeQuotes (keyValuePair.getChild(1).getText());
                valueJSON.put(key, val);
            }
        }
        return valueJSON;
    }
    /**
     * Builds or updates a schedule workflow bean from its tree. It validates the form, status,
     * time zone and start/end/frequency settings, then converts the action groups. Throws
     * ApplicationException or PopulateException with the offending line.
     */
    public ScheduleWorkflowBean validateScheduleWorkflow(CommonTree scheduleWFTree) throws Exception {
        ScheduleWorkflowBean scheduleWfBean = null;
        String linkName = removeQuotesAndEscapeChars(scheduleWFTree.getChild(0).getText());
        String wfTypeStr = removeQuotesAndEscapeChars(scheduleWFTree.getFirstChildWithType(582).getChild(0).getText());
        int wfType = ZohoCreatorUtil.AppWorkFlowType.getWorkFlowTypeValue(wfTypeStr);
        
        if(!isUpdate) {
            scheduleWfBean = ScheduleWorkflowBean.getInstance(3, symTable);
            scheduleWfBean.setWorkflowLinkName(linkName);
        }
        else {
            if(((DelugeAppBean)symTable).hasAppWorkflow(linkName)) {
                scheduleWfBean = (ScheduleWorkflowBean) ((DelugeAppBean)symTable).getAppWorkflow(linkName);
                scheduleWfBean.setAppBean(symTable);
                int newWfType = scheduleWfBean.getType();
                if(wfType != newWfType && (wfType != 3 || newWfType != 4)) {
                    throw new ApplicationException("zc.settings.appide.workflow","type",scheduleWFTree.getLine());
                }
            }
            else { //if schedule is not present it will consider it as new add operaion in ds
                // A link name that is not among the app's workflows is accepted as a new schedule
                // only when the app itself is being updated. Otherwise it is treated as a renamed
                // link name and rejected.
                if(!((DelugeAppBean)symTable).isUpdate()) {
                    throw new ApplicationException("workflowLinkNameChange","Application IDE",scheduleWFTree.getLine());
                }
                scheduleWfBean = ScheduleWorkflowBean.getInstance(3, symTable);
                scheduleWfBean.setWorkflowLinkName(linkName);
            }
        }

        scheduleWfBean.setWorkflowDisplayName(removeQuotesAndEscapeChars(scheduleWFTree.getFirstChildWithType(110).getChild(0).getText()));
        // The duplicate check runs only when adding. On update, an existing link name is the
        // expected case.
        if(!isUpdate && ((DelugeAppBean)symTable).hasAppWorkflow(scheduleWfBean.getWorkflowLinkName())) {
            throw new ApplicationException("appWorkFlowAlreadyExists",scheduleWfBean.getWorkflowLinkName(),scheduleWFTree.getLine());
        }

        String formLinkName = null;
        boolean isStatusUpdated = false;
        CommonTree appWorkflowProps = (CommonTree) scheduleWFTree.getFirstChildWithType(53);

        for (int i = 0; i < appWorkflowProps.getChildCount(); i++) {
            CommonTree eachprop = (CommonTree) appWorkflowProps.getChild(i);
            HashMap<String,Object> property = AppSyntax.convertAttributeTree(eachprop);
            String label = (String) property.get("LABEL");
            Object val = property.get("LABELCONTENT");
            int lineNum = (Integer) property.get("LINE_NUM");
            if (label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
                CommonTree criteriaTree = null;
                // A type 18 value carries a form plus criteria. The form name is the first child
                // of the type 25 node, and the criteria is that node's type 8 child. A plain value
                // is just the form name, with no criteria.
                if(((CommonTree)val).getType() == 18) {
                    criteriaTree = (CommonTree) ((CommonTree)val).getFirstChildWithType(25);
                    formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
                    criteriaTree =  (CommonTree) criteriaTree.getFirstChildWithType(8);
                }
                else {
                    formLinkName = removeQuotes(val.toString());
                }
                scheduleWfBean.setFormLinkName(formLinkName);
                if(symTable.hasForm(formLinkName)) {
                    scheduleWfBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
                    scheduleWfBean.setWfBaseCriteria(criteriaTree);
                }
                else {
                        throw new ApplicationException("formNotExistInApp",formLinkName,lineNum);
                }
            }
            else if(label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
                // Only "inactive", in any case, disables the schedule. Every other value enables
                // it.
                scheduleWfBean.setStatus("inactive".equalsIgnoreCase(val.toString()) ? ScheduleUtil.DISABLE_SCHEDULE_OP : ScheduleUtil.ENABLE_SCHEDULE_OP);
                isStatusUpdated = true;
            }
            else if (label.equals(AppSyntax.APPWORKFLOW.TIMEZONE.getLabel())) {
                List<String> timeZonelist = Arrays.asList(TimeZone.getAvailableIDs());
                // The zone must be an exact Java time zone ID after quotes are removed.
                if (!timeZonelist.contains(removeQuotes(val.toString()))) {
                    ResourceBundle resourceBundleObj = ResourceBundle.getBundle("AppMessageResources");
                    throw new PopulateException("invalidFieldValue", new String[] {PopulationUtil.getMessage(resourceBundleObj, "zc.app.timezone", null)}, lineNum);
                }
                scheduleWfBean.setTimeZone(removeQuotes(val.toString()));
            }
        }

        // The type is derived, not read. It is 3 when a form link name property was present and 4
        // when none was.
        scheduleWfBean.setType(formLinkName != null ? 3 : 4);

        CommonTree scheduleAppWorkflowStartProps = (CommonTree) scheduleWFTree.getFirstChildWithType(530);
        CommonTree scheduleAppWorkflowEndProps = (CommonTree) scheduleWFTree.getFirstChildWithType(531);
        CommonTree scheduleAppWorkflowfrequencyProps = (CommonTree) scheduleWFTree.getFirstChildWithType(387);
        
        if(scheduleAppWorkflowStartProps != null) {
            scheduleWfBean.setAppLinkName(((DelugeAppBean)symTable).getAppLinkName());
            // Repeat defaults to ONCE and is replaced only when a frequency node exists. Status
            // defaults to enabled unless a STATUS property set it.
            scheduleWfBean.setRepeat(""+ScheduleUtil.getScheduleRecurssiveType("ONCE"));
            scheduleWfBean.setStatus(scheduleWfBean.getStatus());

            if(!isStatusUpdated) {
                scheduleWfBean.setStatus(ScheduleUtil.ENABLE_SCHEDULE_OP);
            }
            CommonTree startFieldTree = (CommonTree) scheduleAppWorkflowStartProps.getFirstChildWithType(16);
            if(startFieldTree != null) {
                String startDateTimeStr = startFieldTree.getChild(0).getText();
                // A type 4 schedule has no form, so the start value is a quoted literal in
                // yyyy-MM-dd HH:mm:ss. It is split into a date part and a time part. Any parse
                // failure is reported as InvalidDateTime on the start field's line.
                if(4 == scheduleWfBean.getType().intValue()) {
                    try {
                        Date date = null;
                        startDateTimeStr = removeQuotes(startDateTimeStr);
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        date = df.parse(startDateTimeStr);
                        
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                        String eventTimeStr = sdf.format( date );
                        df = new SimpleDateFormat("yyyy-MM-dd");
                        String eventDateStr = df.format(date);
                        scheduleWfBean.setEventDate(eventDateStr);
                        scheduleWfBean.setEventTime(eventTimeStr);
                        scheduleWfBean.setEventType("custom");
                    }
                    catch (Exception e) {
                        throw new ApplicationException("InvalidDateTime",startFieldTree.getLine());
                    }
                }
                else {
                   // A type 3 schedule always has a form bean, because a missing form already
                   // threw. Here the start value is the name of a date field on that form.
                   scheduleWfBean.setEventType("form");
                   scheduleWfBean.setFormName(scheduleWfBean.getFormBean().getFormLinkName());
                   scheduleWfBean.setDateField(startDateTimeStr);
                }
            }
            
            // This runs after the date split above, so an explicit start time replaces the time
            // taken from the start date time.
            CommonTree startTimeTree = (CommonTree) scheduleAppWorkflowStartProps.getFirstChildWithType(159);
            if(startTimeTree != null){
                String startTimeVal = startTimeTree.getChild(0).getText();
                scheduleWfBean.setEventTime(removeQuotes(startTimeVal));
            }
            
            // Child order is adjustment, value, unit. Adjustment and unit are lowercased. The
            // value is kept as written.
            CommonTree delayAttrTree = (CommonTree) scheduleAppWorkflowStartProps.getFirstChildWithType(166);
            if(delayAttrTree != null){
                String delayAdjus = delayAttrTree.getChild(0).getText().toLowerCase();
                scheduleWfBean.setStartAdjustment(delayAdjus);
                String delayval = delayAttrTree.getChild(1).getText();
                scheduleWfBean.setDueDelay(delayval.toString());
                String delayUnit = delayAttrTree.getChild(2).getText().toLowerCase();
                scheduleWfBean.setDueDelayUnit(delayUnit);
            }
            
            // If both the delay-attribute node and the delay-field node are present, this start
            // adjustment overwrites the one set from the delay attribute. The field must exist on
            // the form and must be a single-line field.
            CommonTree delayFieldTree = (CommonTree) scheduleAppWorkflowStartProps.getFirstChildWithType(109);
            if(delayFieldTree != null){
                String delayAdjus = delayFieldTree.getChild(0).getText();
                scheduleWfBean.setStartAdjustment(delayAdjus);
                String lapseTimeField = delayFieldTree.getChild(1).getText();
                DelugeFormComponentBean txtField = (DelugeFormComponentBean) scheduleWfBean.getFormBean().getFormComponentBean(lapseTimeField);
                if(txtField == null) {
                    throw new ApplicationException("fieldNotExistInForm", new String[] {lapseTimeField, scheduleWfBean.getFormBean().getFormLinkName()} ,delayFieldTree.getLine());
                }
                if(!(txtField instanceof SingleLineComponentBean)) {
                        throw new ApplicationException("InvalidSingleLineField", delayFieldTree.getLine());
                }
                scheduleWfBean.setDelayTxtField(lapseTimeField);
            }
            
            // End settings and frequency are read only when start settings exist. Without a start
            // node they are ignored.
            if(scheduleAppWorkflowEndProps != null) {
                CommonTree endFieldTree = (CommonTree) scheduleAppWorkflowEndProps.getFirstChildWithType(16);
                if(endFieldTree != null) {
                    String endDateTimeField = endFieldTree.getChild(0).getText();
                    scheduleWfBean.setEndDateField(endDateTimeField);
                }
            
                delayAttrTree = (CommonTree) scheduleAppWorkflowEndProps.getFirstChildWithType(166);
                if(delayAttrTree != null){
                    String delayAdjus = delayAttrTree.getChild(0).getText().toLowerCase();
                    scheduleWfBean.setEndAdjustment(delayAdjus);
                    String delayval = delayAttrTree.getChild(1).getText();
                    scheduleWfBean.setEndDueDelay(delayval.toString());
                    String delayUnit = delayAttrTree.getChild(2).getText().toLowerCase();
                    scheduleWfBean.setEndDueDelayUnit(delayUnit);
                }
            }
            
            if(scheduleAppWorkflowfrequencyProps != null) {
                String freq = scheduleAppWorkflowfrequencyProps.getChild(0).getText();
                Integer freqType = ScheduleUtil.getScheduleRecurssiveType(freq);
                scheduleWfBean.setRepeat(freqType.toString());
            }
        }

        CommonTree appWorkflowGroups = (CommonTree) scheduleWFTree.getFirstChildWithType(270);
        if(appWorkflowGroups != null) {
            // Only the first child of the groups node is used. Its children are the individual
            // groups.
            appWorkflowGroups = (CommonTree) appWorkflowGroups.getChild(0);
            AppWorkflowExecutionContext context = AppWorkflowExecutionContext.ON_START;
            scheduleWfBean.setExecutionContext(context.actualExecutionContext);
            // Custom schedules use execution context -1 instead of ON_START.
            if(scheduleWfBean.isCustomSchedule()) {
                scheduleWfBean.setExecutionContext(-1);
            }
            int actionSeq = 1;
            for (int i = 0; i < appWorkflowGroups.getChildCount(); i++) {
                CommonTree eachGroupTree = (CommonTree) appWorkflowGroups.getChild(i);
                AppWorkflowBean.AppWorkflowGroupBean groupBean = scheduleWfBean.addGroup();
                convertAppWorkflowGroupTreeIntoObjcet(eachGroupTree,groupBean);
                // Group numbering starts at 0, so the first group is Group_0 / "Group 0".
                groupBean.setGroupLinkName("Group_"+i);
                groupBean.setGroupDisplayName("Group "+i);
            }
        }
        scheduleWfBean.setIsDSAddorUpdate();
        return scheduleWfBean;
    }

    public void convertAppWorkflowGroupTreeIntoObjcet(CommonTree groupTree, AppWorkflowBean.AppWorkflowGroupBean groupBean) throws Exception {
        AppWorkflowBean appWfBean = groupBean.getAppWorkflowBean();
        for (int i = 0; i < groupTree.getChildCount(); i++) {
            CommonTree eachTaskTree = (CommonTree) groupTree.getChild(i);
            // A criteria child (type 8) sets the group's criteria from its first child. Every
            // other child is converted into an action.
            if(eachTaskTree.getType() == 8) { //This is criteria tree
                groupBean.setGroupCriteriaTree((CommonTree)eachTaskTree.getChild(0));
            }
            else {
                // The action number is taken from the workflow's task count before this action is
                // added. The count belongs to the whole workflow, so numbering is not restarted
                // per group.
                int seqNumber = appWfBean.getTaskCount()+1;
                TaskBuilderForm taskBean = convertAppWorkflowTaskTreeIntoObjcet(eachTaskTree,appWfBean.getFormBean(),appWfBean);
                groupBean.addAction(taskBean);
                taskBean.setLinkName("Action_"+seqNumber);
                taskBean.setName("Action "+seqNumber);
            }
        }
    }

    public TaskBuilderForm convertAppWorkflowTaskTreeIntoObjcet(CommonTree taskTree,DelugeFormBean formBean,AppWorkflowBean appWfbean) throws Exception {
        TaskBuilderForm appWfTaskBean = new TaskBuilderForm();
        appWfTaskBean.setDsLineNum(taskTree.getLine());
        // Handles task types 611 (custom process), 7 (statement) and 28 (function). Any other type
        // returns a bean with only the line number set.
        if (taskTree.getType() == 611) {
            appWfTaskBean.setTaskType(AppWorkflowTaskType.CUSTOM_PROCESS.getIntValue());
            appWfTaskBean.setWfTree((CommonTree)taskTree.getFirstChildWithType(4));
            CommonTree wfContextTree = (CommonTree)taskTree.getFirstChildWithType(582);
            CommonTree associateFieldTree = (CommonTree)taskTree.getFirstChildWithType(16);
            Integer customProcessWfType = 1;
            
            // The script type depends on the workflow type: 5 or 10 gives custom action, 6 gives
            // custom workflow, and 3 or 4 (schedules) gives 19. Any other type derives it from the
            // context text, e.g. "on" plus one or two context tokens.
            if(appWfbean.getType().intValue() == 5 || appWfbean.getType().intValue() == 10) {
                customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_WORKFLOW.workflowType;
                appWfTaskBean.setScriptType(customProcessWfType);
            }
            else if(appWfbean.getType().intValue() == 6) {
                customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_WORKFLOW.workflowType;
                appWfTaskBean.setScriptType(customProcessWfType);
            }
            else if(appWfbean.getType().intValue() == 3 || appWfbean.getType().intValue() == 4) {
                customProcessWfType = 19;
                appWfTaskBean.setScriptType(customProcessWfType);
            }
            else if(appWfbean.getType().intValue() == 3 || appWfbean.getType().intValue() == 4) {
                customProcessWfType = 19;
                appWfTaskBean.setScriptType(customProcessWfType);
            }
            else {
                String wfContextTypeStr = "on "+ wfContextTree.getChild(0).getText();
                if(wfContextTree.getChildCount() > 1) {
                    wfContextTypeStr = wfContextTypeStr + " " + wfContextTree.getChild(1).getText();
                }
                customProcessWfType = DelugeUtil.CustomProcessWorkflowType.getWorkflowType(removeQuotes(wfContextTypeStr),appWfbean.getExecutionContext());
            }
            
            // A type 27 child marks a subform field. The first child is the subform field and its
            // own child is the field inside the subform. Otherwise the first child is a field of
            // the form itself.
            if(associateFieldTree != null) {
                String fieldLinkName = null;
                String subFormCompLinkname = null;
                if(associateFieldTree.getFirstChildWithType(27) != null) {
                    associateFieldTree = (CommonTree) associateFieldTree.getFirstChildWithType(27);
                    fieldLinkName = associateFieldTree.getChild(0).getText();
                    subFormCompLinkname = associateFieldTree.getChild(0).getChild(0).getText();
                }
                else {
                    fieldLinkName = associateFieldTree.getChild(0).getText();
                }
                
                // The field may be a direct component or a composite sub-component of the form.
                if(!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)) {
                    throw new ApplicationException("fieldNotExistInForm", new String[] {fieldLinkName.toString(), formBean.getFormLinkName()},taskTree.getLine());
                }
                if(subFormCompLinkname != null) {
                    DelugeFormComponentBean subformbean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldLinkName);
                    if(!subformbean.isSubForm()) {
                        throw new ApplicationException("fieldIsNotASubForm", new String[] {fieldLinkName, formBean.getFormLinkName()},taskTree.getLine());
                    }
                    // The subform's component details are loaded before its fields are looked up.
                    subformbean.getRefNView().loadNViewCompDetails();
                    if(!subformbean.getRefNView().hasFormComponent(subFormCompLinkname) && !subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname)) {
                        throw new ApplicationException("fieldNotExistInSubForm", new String[] {subFormCompLinkname, fieldLinkName},taskTree.getLine());
                    } 
                    
                    appWfTaskBean.setSubFormCompLinkName(subFormCompLinkname);
                    // A subform field overrides the script type by execution context: 1 gives 32,
                    // 2 gives 42, and anything else gives 21.
                    switch (appWfbean.getExecutionContext()) {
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
                            break;
                    }
                }
                appWfTaskBean.setFormCompLinkName(fieldLinkName);
            }

            // This final set decides the script type and overwrites any value set in the branches
            // above.
            appWfTaskBean.setScriptType(customProcessWfType);
        }
        else if(taskTree.getType() == 7) {  //statement task
            // A statement task wraps the actual statement as its only child.
            taskTree = (CommonTree)taskTree.getChild(0);
            validateStatmentTask(taskTree,appWfTaskBean, formBean, appWfbean);
        }
        //only custom action functions are allowed, and only in custom action workflows
        else if(taskTree.getType() == 28) {
            // Function tasks are accepted only when the workflow type is exactly 5.
            if(5 != appWfbean.getType().intValue()) {
                throw new ApplicationException("supported in custom action workflow type");
            }
            CommonTree functionNode = (CommonTree) taskTree.getChild(0);
            if (functionNode != null) {
                String functionName = functionNode.getText();
                String nameSpace = null;
                String appLinkName = null;
                CommonTree appNameVar = (CommonTree) functionNode.getFirstChildWithType(30);
                CommonTree nameSpaceTree = appNameVar != null ? (CommonTree) appNameVar.getFirstChildWithType(36) : null;
                // With an app name node but no namespace child, the first key is the namespace,
                // except that "thisapp" leaves the namespace null.
                if (appNameVar != null && appNameVar.getChildCount() > 0 && nameSpaceTree == null) {
                    String firstKey = appNameVar.getChild(0).getText();
                    if (!firstKey.equals("thisapp")) {
                        nameSpace = firstKey;
                    }
                }
                else if (nameSpaceTree != null && appNameVar == null) {
                    nameSpace = nameSpaceTree.getChild(0).getText();
                }
                else if (appNameVar != null && nameSpaceTree != null) {
                    nameSpace = nameSpaceTree.getChild(0).getText();
                    appLinkName = appNameVar.getChild(0).getText();
                }
                // "thisapp" as the app link name means the current app and is cleared to null.
                if ("thisapp".equals(appLinkName)) {
                    appLinkName = null;
                }
                appWfTaskBean.setNamespace(nameSpace);
                appWfTaskBean.setFnName(functionName);
                CommonTree argumentsTree = (CommonTree) functionNode.getFirstChildWithType(32);
                // Argument texts are kept in call order. Without arguments the argument list is
                // left unset.
                if (argumentsTree != null && argumentsTree.getChildCount() > 0) {
                    String[] compArray = new String[argumentsTree.getChildCount()];
                    for (int argInd = 0; argInd < argumentsTree.getChildCount(); argInd++) {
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

	public static ViewComponentBean getCustomActionComponentByDispName(
			String dispName, ViewBean viewBean) throws Exception {
		List<ViewComponentBean> viewComps = viewBean.getViewCompsList();
		for (ViewComponentBean each : viewComps) {
			if (each.isCustomComponent()) {
				if (each.getCustomActName().equals(dispName)) {
					return each;
				}
			}
		}
		return null;
	}

	public static ViewComponentBean getViewCompBeanByDispName(String linkName,
			ViewBean viewBean) {
		List<ViewComponentBean> viewComps = viewBean.getViewCompsList();
		for (ViewComponentBean viewCompBean : viewComps) {
			if (viewCompBean.getCompleteLinkName() != null && viewCompBean.getCompleteLinkName().equals(linkName)) {
				return viewCompBean;
			}
		}
		return null;
	}
	
	public void checkForLazyCompInCriteria(CommonTree boolExprTree,ViewBean viewBean) throws Exception {
		checkForLazyCompInCriteria(boolExprTree, viewBean, viewBean, false, false, false);
	}
	public void checkForLazyCompInCriteria(CommonTree boolExprTree,ViewBean viewBean,ViewBean parentViewBean,Boolean skipValidation,Boolean isCustomFunction,Boolean isRelatedFieldFromFunctionTree) throws Exception
        {
		// Once the parent view is registered as lazy, nothing below can change the outcome, so the
		// walk stops. Every lazy branch sets the flag and registers the link name together.
		// symTable must already hold a DelugeAppBean; the casts here fail otherwise.
		if(parentViewBean.hasLazyComp() && ((DelugeAppBean)symTable).isLazyComp(parentViewBean.getViewLinkName())){
			return ;
		}
		int treeType = boolExprTree.getType();
		// unary operators: check the single operand
		if ( treeType == 8 || treeType == 341 || treeType == 700) { 
			CommonTree firstChild = (CommonTree)boolExprTree.getChild(0);
			checkForLazyCompInCriteria(firstChild,viewBean, parentViewBean, false,false,false);
		}
		else if ((boolExprTree.getChildCount() == 2 && !isRelatedFieldFromFunctionTree) || treeType == 699
				|| treeType == 698) {
			CommonTree leftChild = (CommonTree)boolExprTree.getChild(0);
			checkForLazyCompInCriteria(leftChild,viewBean, parentViewBean, false,false,false);
			CommonTree rightChild = (CommonTree)boolExprTree.getChild(1);
			// A type-28 right operand whose left side is a bare leaf, or a type-188 node with at
			// most one child, is treated as a custom function call.
			if(rightChild.getType() == 28 && (leftChild.getChildCount() == 0 ||(leftChild.getChildCount() <=1 && leftChild.getType() == 188 ))){
				isCustomFunction = true;
			}
			// The right operand is walked with skipValidation set, so its plain leaves and field
			// references are not looked up in the form.
			checkForLazyCompInCriteria(rightChild,viewBean, parentViewBean, true,isCustomFunction,false);
		}else if(treeType == 47){
			if(AppScriptUtil.isADLMPublish.get()){
			    logger.log(Level.SEVERE, "ADLM checkForLazyCompInCriteria :: FETCHFIELDDATA :: viewLinkName: {0}", viewBean.getViewLinkName());
			}
			CommonTree doExpr = (CommonTree)boolExprTree.getChild(0);
			String fetFormLinkName = doExpr.getChild(0).getText();
			// Unlike the other branches, this marks viewBean itself rather than parentViewBean. It
			// does so only when the fetched form is not in this app and the view is not already
			// lazy.
			if( !((DelugeAppBean)symTable).hasForm(fetFormLinkName) && !symTable.isLazyComp(viewBean.getViewLinkName())) {
				viewBean.setHasLazyComp(true);
				((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
				return;
			}
		}else if(treeType == 138){
			// This assumes the decision key sits at child 2, then its first child, then that
			// node's first child.
			CommonTree decisionKeyTree = (CommonTree)boolExprTree.getChild(2).getChild(0).getChild(0);
			checkForLazyCompInCriteria(decisionKeyTree,viewBean, parentViewBean, false,false,false);
		}else if(treeType == 28){
			CommonTree funcTree = (CommonTree)boolExprTree.getChild(0);
			CommonTree variableTree = (CommonTree)funcTree.getChild(0);
			if(isCustomFunction){
				String functionName = funcTree.getText();
				String nameSpace = null;
				String refAppName = null;
				Boolean isSameApp = false;
				Boolean isLazy = false;
				// The variable tree's first child names the app, and "thisapp" means the current
				// one. The second child's first child gives the namespace.
				if(variableTree.getChildCount() > 0){
					refAppName = variableTree.getChild(0).getText();
					if(refAppName.equals("thisapp")){
						isSameApp = true;
					}
					if(variableTree.getChildCount() > 1){
						nameSpace =  variableTree.getChild(1).getChild(0).getText();
					}
				}
				// For a zip import, a function is lazy only if it cannot be resolved, in this
				// app's table or in the referenced app's table. Otherwise every custom function in
				// a view that is not being updated counts as lazy.
				if(symTable.isZipDSImport()){
					if( (isSameApp && symTable.getFunction(functionName, nameSpace) == null) || (!isSameApp && ((DelugeAppBean)symTable).getSymbolTable(refAppName).getFunction(functionName, nameSpace) == null) ){
						isLazy = true;
					}
				} else {
					if(!viewBean.isUpdate()){
						isLazy = true;
					}
				}
				if(isLazy){
					parentViewBean.setHasLazyComp(true);
					((DelugeAppBean)symTable).addLazyComponent(parentViewBean.getViewLinkName());
					return;
				}
			} else {
				CommonTree argumentsTree = (CommonTree)funcTree.getChild(1);
				CommonTree leftChild = (CommonTree)variableTree.getChild(0);
				// A two-child variable tree is a related-field reference. The flag makes the
				// callee read the referenced field from child 1's first child.
				if(variableTree.getChildCount() == 2){
					checkForLazyCompInCriteria(variableTree,viewBean, parentViewBean, false,false,true);
				} else {
					checkForLazyCompInCriteria(leftChild,viewBean, parentViewBean, false,false,false);	
				}
				CommonTree rightChild = (CommonTree)argumentsTree.getChild(0);
				// An argument that is itself a function call on a bare-leaf receiver is checked as
				// a custom function.
				if(leftChild.getChildCount() == 0 && rightChild.getType() ==  28){
					checkForLazyCompInCriteria(rightChild,viewBean, parentViewBean, false,true,false);	
				}
			}
		}else if (skipValidation == false && ( isRelatedFieldFromFunctionTree || treeType == 188 || treeType == 27)) {
			String fieldLinkName = boolExprTree.getChild(0).getText();
			String refFieldLinkName = null;
			// Three shapes name the referenced field: child 1's first child for a function tree,
			// child 1 for type 27, and child 0's first child for type 188.
			if(isRelatedFieldFromFunctionTree){
				refFieldLinkName = ((CommonTree)boolExprTree.getChild(1)).getChild(0).getText();
			} else if (treeType == 27){
				refFieldLinkName = boolExprTree.getChild(1).getText();
			} else {
				refFieldLinkName = ((CommonTree)boolExprTree.getChild(0)).getChild(0).getText();
			}
			DelugeFormBean formBean = (DelugeFormBean)viewBean.getFormBean();
			DelugeFormComponentBean fcBean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldLinkName);
			if(fcBean == null || (fcBean.isLazyComponent())){
				parentViewBean.setHasLazyComp(true);
				((DelugeAppBean)symTable).addLazyComponent(parentViewBean.getViewLinkName());
				return;
			} else {
				DelugeFormBean refNView = fcBean.getRefNView();
				// Component details of the referenced form are loaded before the lookup, so the
				// referenced field can be found there.
				refNView.loadNViewCompDetails();
				DelugeFormComponentBean refFCBean = (DelugeFormComponentBean)refNView.getFormComponentBean(refFieldLinkName);
				if(refFCBean == null || refFCBean.isLazyComponent()){
					parentViewBean.setHasLazyComp(true);
					((DelugeAppBean)symTable).addLazyComponent(parentViewBean.getViewLinkName());
					return;
				}
			}
			
		}else if (skipValidation == false && boolExprTree.getChildCount() <= 0) {
			String fieldLinkName = boolExprTree.getText();
			DelugeFormBean formBean = (DelugeFormBean)viewBean.getFormBean();
			DelugeFormComponentBean fcBean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldLinkName);
			if(fcBean == null || fcBean.isLazyComponent()){
				parentViewBean.setHasLazyComp(true);
				((DelugeAppBean)symTable).addLazyComponent(parentViewBean.getViewLinkName());
				return;
			}
		} 
		
	}
	
	/**
	 * True when the lookup points at its own form and the referenced app is unknown or has the
	 * same link name. Two null link names also count as the same app.
	 */
	private boolean isSelfLookupComponent(RelatedFormComponentBean formCompBean){
		if (formCompBean.getFormBean().getFormLinkName().equals(formCompBean.getReferenceForm())) //self lookup field 
		{
			if(formCompBean.getRefNView() == null || formCompBean.getRefNView().getAppBean() == null) {
				return Boolean.TRUE;
			}
			String curAppLinkName = formCompBean.getFormBean().getAppBean().getAppLinkName();
			String refAppLinkName = formCompBean.getRefNView().getAppBean().getAppLinkName();
			if(curAppLinkName != null && curAppLinkName.equals(refAppLinkName) || (curAppLinkName == null && refAppLinkName == null)){
                return Boolean.TRUE;
            } 
			else //self lookup field, but filter from other application reference form.
			{
				return Boolean.FALSE;
			}
		}
		return Boolean.FALSE;
	}
	
	/**
	 * True only when the referenced app's link name is known and differs from the current one, or
	 * the current one is null.
	 */
	private boolean isOtherAppLookupReference(RelatedFormComponentBean formCompBean){
		if(formCompBean.getRefNView() == null || formCompBean.getRefNView().getAppBean() == null) {
			return Boolean.FALSE;
		}
		String curAppLinkName = formCompBean.getFormBean().getAppBean().getAppLinkName();
		String refAppLinkName = formCompBean.getRefNView().getAppBean().getAppLinkName();
		if(refAppLinkName != null && (curAppLinkName == null || !curAppLinkName.equals(refAppLinkName))){
			return Boolean.TRUE;
		}else{
			return Boolean.FALSE;
		}
	}

	public static void validateCustomTask(FormWorkflowBean formWfBean,CommonTree taskTree) throws Exception{
		DelugeFormBean formBean = (DelugeFormBean) formWfBean.getFormBean();
		CommonTree wfContextTree =(CommonTree)taskTree.getFirstChildWithType(582);
		CommonTree associateFieldTree = (CommonTree)taskTree.getFirstChildWithType(16);
		Boolean isButtonWorkflow = false;
		int subEventWfType = 1;
		// This runs before the onclick branch sets type 6, so it sees the workflow type as it was
		// on entry. Its own field check has no button exemption.
		constructCustomEvent( formWfBean ,taskTree );
		// "field" is kept as it is, and anything else gets an "on" prefix, e.g. "click" gives
		// "onclick". A second child is appended with no space.
		String wfContextTypeStr = wfContextTree.getChild(0).getText().equalsIgnoreCase("field") ? wfContextTree.getChild(0).getText() : "on"+wfContextTree.getChild(0).getText();
		if(wfContextTypeStr.equalsIgnoreCase("onclick")){
				formWfBean.setType(6);
				formWfBean.setSubEventType(subEventWfType);
				isButtonWorkflow = true;
		}else{
			if(wfContextTree.getChildCount() > 1){
				wfContextTypeStr +=wfContextTree.getChild(1).getText();
			}
		}
		// This overwrites the value set for onclick. If the lookup returns null, unboxing to int
		// throws.
		subEventWfType = (Integer) WorkflowUtil.subEventVsType.get(wfContextTypeStr);
		if(associateFieldTree != null ){
			String fieldLinkName = null;
			String subFormCompLinkname = null;
			// A type-27 child means a subform field. Its first child is the subform, and that
			// node's first child is the field inside it.
			if(associateFieldTree.getFirstChildWithType(27) != null){
				associateFieldTree = (CommonTree)associateFieldTree.getFirstChildWithType(27);
				fieldLinkName = associateFieldTree.getChild(0).getText();
				subFormCompLinkname =   associateFieldTree.getChild(0).getChild(0).getText();
			}else{
				fieldLinkName = associateFieldTree.getChild(0).getText();
			}
			//check for composite fields conditions..!
			if((isButtonWorkflow == false) && !formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName) ){
				throw new ApplicationException("fieldNotExistInForm", new String[]{fieldLinkName.toString(),formBean.getFormLinkName()},taskTree.getLine());
			}
			if(subFormCompLinkname != null){
				DelugeFormComponentBean subformbean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldLinkName);
				if(!subformbean.isSubForm()){
					throw new ApplicationException("fieldIsNotASubForm", new String[]{fieldLinkName,formBean.getFormLinkName()},taskTree.getLine());
				}
				subformbean.getRefNView().loadNViewCompDetails();
				//check for composite fields conditions..!
				if(!subformbean.getRefNView().hasFormComponent(subFormCompLinkname) && !subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname) ){
					throw new ApplicationException("fieldNotExistInSubForm",new String[]{subFormCompLinkname,fieldLinkName},taskTree.getLine());
				}
				formWfBean.setSubFormCompLinkName(subFormCompLinkname);
				// A subform field association forces sub-event type 5, overriding the context
				// lookup.
				subEventWfType=5;
			}
			if(formWfBean.getType().intValue()==6){
				// Button link names are trimmed and stripped of quotes, while field link names are
				// stored as given.
				formWfBean.setBtnLinkName(removeQuotes(fieldLinkName.toString().trim()));
			}else{
				formWfBean.setFormCompLinkName(fieldLinkName);
			}
		}
		formWfBean.setSubEventType(subEventWfType);
	}

	public static void constructCustomEvent( FormWorkflowBean formWfTaskBean ,CommonTree taskTree) throws Exception{
		CommonTree wfContextTree = (CommonTree)taskTree.getFirstChildWithType(582);
		CommonTree associateFieldTree = (CommonTree)taskTree.getFirstChildWithType(16);
		FormBean formBean = (FormBean)formWfTaskBean.getFormBean();
		Integer customProcessWfType = 1;
		// Types 5 and 6 map to fixed custom-process types and types 3 and 4 map to 19. Only other
		// types derive theirs from the context text.
		if(formWfTaskBean.getType().intValue() == 5){
			customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_WORKFLOW.workflowType;
		} else if(formWfTaskBean.getType().intValue() == 6){
			customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_WORKFLOW.workflowType;
		}else if(formWfTaskBean.getType().intValue() == 3 || formWfTaskBean.getType().intValue() == 4){
			customProcessWfType = 19; 
		}else{
			// Unlike validateCustomTask, the parts are joined with spaces, e.g. "on " plus the
			// context word, then a space and any second word.
			String wfContextTypeStr = "on "+wfContextTree.getChild(0).getText();
			if(wfContextTree.getChildCount() > 1){
				wfContextTypeStr +=" "+ wfContextTree.getChild(1).getText();
			}
			customProcessWfType = DelugeUtil.CustomProcessWorkflowType.getWorkflowType( removeQuotes(wfContextTypeStr) , formWfTaskBean.getExecutionContext());
		}
		if(associateFieldTree != null ){
			String fieldLinkName = null;
			String subFormCompLinkname = null;
			if(associateFieldTree.getFirstChildWithType(27) != null){
				associateFieldTree = (CommonTree)associateFieldTree.getFirstChildWithType(27);
				fieldLinkName = associateFieldTree.getChild(0).getText();
				subFormCompLinkname =   associateFieldTree.getChild(0).getChild(0).getText();	
			}else{
				fieldLinkName = associateFieldTree.getChild(0).getText();
			}
			if(!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)){
				throw new ApplicationException("fieldNotExistInForm", new String[]{fieldLinkName.toString(),formBean.getFormLinkName()},taskTree.getLine());
			}
			if(subFormCompLinkname != null){
				DelugeFormComponentBean subformbean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldLinkName);
				if(!subformbean.isSubForm()){
					throw new ApplicationException("fieldIsNotASubForm", new String[]{fieldLinkName,formBean.getFormLinkName()},taskTree.getLine());
				}
				subformbean.getRefNView().loadNViewCompDetails();
				//check for composite fields conditions..!
				if(!subformbean.getRefNView().hasFormComponent(subFormCompLinkname) && !subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname) ){
					throw new ApplicationException("fieldNotExistInSubForm",new String[]{subFormCompLinkname,fieldLinkName},taskTree.getLine());
				}
				// A subform field overrides the event type by execution context: 1 gives 32, 2
				// gives 42, and anything else gives 21.
				switch(formWfTaskBean.getExecutionContext()){
				case 1
					: customProcessWfType = 32;
				break;
				case 2
				    : customProcessWfType = 42;
				break;
				case 4
				 : customProcessWfType = 21;
			    break;
				default:
					customProcessWfType = 21;
				break;
				}
			}
		}
		// An unmatched context yields null here, which falls back to 1.
		if(customProcessWfType == null){
			customProcessWfType = 1;
		}
		formWfTaskBean.setFormEventType(customProcessWfType);
	}

	/**
	 * Converts the first user-defined-service child found, checked in the order connection (789),
	 * datasource (792), connector (790).
	 */
	public void convertUDSTreetoObject(CommonTree udsTree) throws Exception {
		if (udsTree.getFirstChildWithType(789) != null) {
			convertConnectionTreeIntoObject((CommonTree) udsTree.getFirstChildWithType(789));
		} else if (udsTree.getFirstChildWithType(792) != null) {
			convertDatasourceTreeIntoObject((CommonTree) udsTree.getFirstChildWithType(792));
		} else if (udsTree.getFirstChildWithType(790) != null) {
			convertConnectorTreeIntoObject((CommonTree) udsTree.getFirstChildWithType(790));
		}
	}

	/**
	 * Each connection is added to the app only after all its attributes pass. A failure leaves
	 * connections from earlier iterations registered.
	 */
	public void convertConnectionTreeIntoObject(CommonTree connectionsTree)  throws Exception
	{
		Iterator<CommonTree> connections = connectionsTree.getChildren().iterator();
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		while(connections.hasNext())
		{
			CommonTree connection = connections.next();
			Iterator<CommonTree> conAttributeIter = connection.getChildren().iterator();
			String connectionLinkName = connection.getText();
			
			//validation for maxlength of connection linkname
			if(connectionLinkName != null && connectionLinkName.length() > 50){
				throw new ApplicationException("connection.linknamemaxchar", connectionLinkName, connection.getLine());
			}
			
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setLinkName(connectionLinkName);
			boolean isConnectorMarked = false, isConnectorPropertyMarked = false, isCustomConnectorPropertyMarked = false;
			// Link names must be unique within the app, and this is checked before any attribute
			// is read.
			if(appBean.hasConnection(connectionLinkName))
			{
				throw new ApplicationException("connection.redundantconnectionlinkname", connectionLinkName, connection.getLine());
			}
			while(conAttributeIter.hasNext())
			{
				CommonTree conAttribute = conAttributeIter.next();
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(conAttribute);
				// The converted attribute map is expected to hold both LABEL and LABELCONTENT.
				String attributeLabelName = attributeEntity.get("LABEL").toString(); 
				String value = attributeEntity.get("LABELCONTENT").toString();
				AppSyntax.CONNECTION_PROPERTIES connectionProp = AppSyntax.CONNECTION_PROPERTIES.getProperty(attributeLabelName);
				if(connectionProp == null)
				{
					throw new ApplicationException("connection.invalidproperty", new String[]{attributeLabelName, connectionLinkName}, conAttribute.getLine());
				}
				
				//validation for maxlength & textdisplay name validation of connection displayname
				if(connectionProp == AppSyntax.CONNECTION_PROPERTIES.DISPLAY_NAME && value != null){
					// The length limit and character check apply to the display name after quotes
					// and escape characters are removed.
					String actualDisplayName = removeQuotesAndEscapeChars(value);
					if(actualDisplayName.length() > 50){
						throw new ApplicationException("connection.dispnamemaxchar", actualDisplayName, conAttribute.getLine());
					} else if(!actualDisplayName.matches("^[\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$")){
						throw new ApplicationException("connection.displaynamevalidation", conAttribute.getLine());
					}
				}
				
				switch(connectionProp){
					case CONNECTOR :
					// Connector and service version share one slot, and custom connector is
					// exclusive with both. isConnectorMarked catches the cross case, and the
					// per-kind flags catch repeats.
					case SERVICE_VERSION : if(isConnectorPropertyMarked)
											{
												throw new ApplicationException("connection.connector.duplicateconnector", conAttribute.getLine());
											}
											else if(isConnectorMarked)
											{
												throw new ApplicationException("connection.connector.duplicatereference", conAttribute.getLine());
											}
											isConnectorPropertyMarked = isConnectorMarked = true;
											ZCConnector connector;
											try{
												connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC,value);
											} catch(Exception ex){
												logger.log(Level.SEVERE,"Exception occurred while getting Service Version - Check for valid Service Version Name", ex);
												// Lookup failures are reported at the connection's
												// line, not the attribute's.
												throw new ApplicationException("connection.invalidversion" , value , connection.getLine());
											}
											// Hidden services resolve but are rejected.
											if(connector.isHiddenService()) {
												throw new ApplicationException("connection.systemtype.notsupported", value, conAttribute.getLine());
											}
											logger.log(Level.FINEST, "Not a system service version");
											connectionInfo.setConnector(connector);
											connectionInfo.setPublic(true);
											break;
					case CUSTOM_CONNECTOR :	
											if(isCustomConnectorPropertyMarked)
											{
												throw new ApplicationException("connection.connector.duplicatecustomconnector", conAttribute.getLine());
											}
											else if(isConnectorMarked)
											{
												throw new ApplicationException("connection.connector.duplicatereference", conAttribute.getLine());
											}
											isCustomConnectorPropertyMarked = isConnectorMarked = true;
											connectionInfo.setConnectorLinkName(value);
											connectionInfo.setPublic(false);
											break;
					case PERMISSIONS :
									CommonTree labelContent = (CommonTree) conAttribute.getFirstChildWithType(221);
									CommonTree permissionsTree = (CommonTree)labelContent.getFirstChildWithType(11);
									List permissionsList = permissionsTree.getChildren();
									String[] permissions = new String[permissionsList.size()];
									int index = 0;
									for(Object permission : permissionsList) {
										// Each permission child is stored with its quotes removed,
										// in tree order.
										String permissionValue = removeQuotes(permission.toString());
										permissions[index++] = permissionValue;
									}
									connectionInfo.setConnectedScopesArr(permissions);
									break;
					default: invokeBeanMethod(connectionInfo, connectionProp.getDataType(), connectionProp.getMethodName(), value);
				}
			}
			appBean.setConnection(connectionLinkName, connectionInfo);
		}
	}

	public void convertConnectorTreeIntoObject(CommonTree connectorsTree) throws Exception {
		Iterator<CommonTree> connctorsIterator = connectorsTree.getChildren().iterator();
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		// Custom connectors are accepted only when SpaceUtil.isC6Account() holds; an empty
		// connectors block passes on any account because the iterator has nothing to check.
		if(connctorsIterator.hasNext() && !SpaceUtil.isC6Account()) {
			throw new ApplicationException("customconnector.notsupported", "",connectorsTree.getLine());
		}
		while (connctorsIterator.hasNext()) {
			CommonTree connectorTree = connctorsIterator.next();
			String connectorLinkName = connectorTree.getText();
			// The length test runs before the pattern so that names over 50 characters get their
			// own message. The pattern also caps length at 1 + 49 = 50 and requires a leading
			// letter, so "1abc" fails here.
			if(connectorLinkName.length() > 50) {
				throw new ApplicationException("customconnector.linknamemaxchar",connectorTree.getLine());
			}
			if(!connectorLinkName.matches("^[A-Za-z][A-Za-z0-9_]{0,49}$")) {
				throw new ApplicationException("customconnector.linkname.regexvalidation",connectorTree.getLine());
			}
			// Connectors from earlier iterations are already registered in appBean, so a link name
			// repeated within the same tree is rejected here too.
			if (appBean.hasConnector(connectorLinkName)) {
				throw new ApplicationException("customconnector.duplicatelinkname", connectorLinkName,connectorTree.getLine());
			}
			ConnectorInfo userConnectorInfo = new ConnectorInfo();
			userConnectorInfo.setLinkName(connectorLinkName);
			Iterator<CommonTree> connectorAttributeIterator = connectorTree.getChildren().iterator();
			while (connectorAttributeIterator.hasNext()) {
				CommonTree connectorAttribute = connectorAttributeIterator.next();
				int lexerType = connectorAttribute.getType();
				// 49: attribute node, 740: configuration block
				if (lexerType == 49) {
					convertConnectorAttributeTreeIntoObject(connectorAttribute, userConnectorInfo);
				} else if (lexerType == 740) {
					convertConfigurationTreeIntoObject(connectorAttribute, userConnectorInfo);
				}
			}
			// The connector is registered only after all its attributes have been converted. A
			// failure leaves this connector unregistered, but connectors registered in earlier
			// iterations stay.
			appBean.setConnector(connectorLinkName, userConnectorInfo);
		}

	}
	
	/**
	 * Each child of the configuration block is one labelled attribute. PERMISSIONS and PARAMETERS
	 * are parsed into scopes and auth params. Any attribute the enum marks as OAuth2 is then
	 * stored either as a dynamic config entry or through its bean setter.
	 */
	private void convertConfigurationTreeIntoObject(CommonTree oauthConfigTree, ConnectorInfo userConnectorInfo) throws Exception {
		Iterator<CommonTree> oauthConfigIter = oauthConfigTree.getChildren().iterator();
		while(oauthConfigIter.hasNext()){
			CommonTree oauthConfigAttribute = oauthConfigIter.next();	
			HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(oauthConfigAttribute);
			String attributeLabelName = (String) attributeEntity.get("LABEL").toString();
			String value =(String)attributeEntity.get("LABELCONTENT").toString();
			value = removeQuotesAndEscapeChars(value);
			AppSyntax.CONNECTOR_CONFIGURATIONS enumVal = AppSyntax.CONNECTOR_CONFIGURATIONS.getProperty(attributeLabelName);
			if(enumVal == null) {
				throw new ApplicationException("customconnector.oauth2.configuration.invalidproperty",attributeLabelName,oauthConfigAttribute.getLine());
			}
			switch (enumVal) {
			case PERMISSIONS:{
				// 221: label content node, 12: list of scope entries
				CommonTree labelContent = (CommonTree) oauthConfigAttribute.getFirstChildWithType(221);
				CommonTree permissionsTree = (CommonTree) labelContent.getFirstChildWithType(12);
				Iterator<CommonTree> permissionJsonsIter = permissionsTree.getChildren().iterator();
				List<ServiceScopeInfo> scopes = new ArrayList<ServiceScopeInfo>();
				while(permissionJsonsIter.hasNext()) {
					CommonTree permissionJsonTree = permissionJsonsIter.next();
					String scopeValue = permissionJsonTree.getChild(0).toString();
					String scopeDisplayName = permissionJsonTree.getChild(1).toString();
					scopeValue = removeQuotesAndEscapeChars(scopeValue);
					scopeDisplayName = removeQuotesAndEscapeChars(scopeDisplayName);
					// Scope failures report the line of the permissions list, not the line of the
					// individual entry.
					if(!scopeDisplayName.matches("^[\\p{L}\\p{M}\\p{N}][\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$")) {
						throw new ApplicationException("customconnector.oauth2.scope.regexvalidation",permissionsTree.getLine());
					}
					if(scopeDisplayName.length() > 50) {
						throw new ApplicationException("customconnector.oauth2.scope.displaynamemaxchar", permissionsTree.getLine());
					}
					if(scopeValue.length() > 255) {
						throw new ApplicationException("customconnector.oauth2.scope.valuemaxchar", permissionsTree.getLine());
					}
					ServiceScopeInfo scopeInfo = new ServiceScopeInfo();
					scopeInfo.setValue(scopeValue);
					scopeInfo.setDisplayName(scopeDisplayName);
					scopes.add(scopeInfo);
				}
				// This replaces any previous list, so a repeated PERMISSIONS attribute keeps only
				// the last one.
				userConnectorInfo.setScopes(scopes);
				break;
			}
			case PARAMETERS: {
				userConnectorInfo.setAuthParams(convertConnectorParameterConfig(oauthConfigAttribute, userConnectorInfo.getLinkName()));
				break;
			}
			default:
				break;
			}
			if (enumVal.isOAuth2Config()) {
				ConnectorOAuthConfigInfo oauthConfigInfo = userConnectorInfo.getConnectorOAuthConfigInfo();
				oauthConfigInfo = oauthConfigInfo == null ? new ConnectorOAuthConfigInfo() : oauthConfigInfo;
				if(enumVal.isDynamicOAuthConfig()) {
					List<ConnectorDynamicOAuthConfigInfo> dynamicConfigs = oauthConfigInfo.getConnectorDynamicOAuthConfigInfoList();
					dynamicConfigs = dynamicConfigs == null ? new ArrayList<ConnectorDynamicOAuthConfigInfo>() : dynamicConfigs;
					ConnectorDynamicOAuthConfigInfo dynamicOAuthConfigInfo = new ConnectorDynamicOAuthConfigInfo();
					// Dynamic OAuth attributes are expected to map to an
					// OAuthConfigConstants.Advanced constant. Any other result fails this cast.
					OAuthConfigConstants.Advanced advancedOauthConfig = (OAuthConfigConstants.Advanced) OAuthConfigConstants.fromValue(enumVal.getMethodName());
					switch (advancedOauthConfig) {
							case BEARER_NAME: {
								if (value.length() > 100) {
									throw new ApplicationException("customconnector.oauth2.bearer.namemaxchar", oauthConfigAttribute.getLine());
								}
								if (!value.matches("^[A-Za-z0-9]+$")) {
									throw new ApplicationException("customconnector.oauth2.bearer.regexvalidation", oauthConfigAttribute.getLine());
								}
								break;
							}
							case SCOPE_DELIMITER:{
								// Exactly one character is allowed: a space, a comma or a plus.
								if(!value.matches("^[ ,+]$")) {
									throw new ApplicationException("customconnector.oauth2.scope.delimiterregexfailed", oauthConfigAttribute.getLine());
								}
								break;
							}
							case EXPIRY_TIME:{
								try {
									// A non-numeric value, or one outside int range, raises
									// NumberFormatException and is reported as an invalid expiry.
									// The ApplicationExceptions thrown inside this block are not
									// caught by that handler.
									Integer expiryTime = Integer.valueOf(value);	
									if(expiryTime < ConnectorUtil.MIN_EXPIRY_TIME_SECONDS) {
										throw new ApplicationException("customconnector.oauth2.greaterthanminexpirytime", oauthConfigAttribute.getLine());
									}
									if(expiryTime > ConnectorUtil.MAX_EXPIRY_TIME_SECONDS) {
										throw new ApplicationException("customconnector.oauth2.lesserthanmaxexpirytime", oauthConfigAttribute.getLine());
									}
									// The value is given in seconds and stored in milliseconds.
									// For example, 3600 becomes "3600000".
									expiryTime = expiryTime * 1000;
									value = expiryTime.toString();
								}catch(NumberFormatException nFE) {
									throw new ApplicationException("customconnector.oauth2.invalidexpirytimevalue", oauthConfigAttribute.getLine());
								}							
								break;
							}
							default:
								break;
						}
						// The display name and the API link name both come from the constant's
						// value, not from user input.
						dynamicOAuthConfigInfo.setDisplayName(advancedOauthConfig.getValue());
						dynamicOAuthConfigInfo.setApiLinkName(advancedOauthConfig.getValue());
						dynamicOAuthConfigInfo.setType(advancedOauthConfig.getType());
						dynamicOAuthConfigInfo.setValue(value);
						// Each dynamic attribute appends one entry, so a repeated attribute
						// produces several entries.
						dynamicConfigs.add(dynamicOAuthConfigInfo);
						oauthConfigInfo.setConnectorDynamicOAuthConfigInfoList(dynamicConfigs);
				}
				else {
					// The setter is resolved by method name and data type, and the value is
					// converted to that type.
					invokeBeanMethod(oauthConfigInfo, enumVal.getDataType(), enumVal.getMethodName(), value);
					userConnectorInfo.setConnectorOAuthConfigInfo(oauthConfigInfo);
				}
			}
		}
	}
	
	/**
	 * Each JSON object in the block becomes one ServiceAuthParam. Keys and display names must be
	 * unique across the whole connector, compared case-insensitively, so "Token" and "token"
	 * clash. Within one object, each property may appear only once.
	 */
	private List<ServiceAuthParam> convertConnectorParameterConfig(CommonTree oauthConfigAttribute,String connectorLinkName) throws ApplicationException {
		// 221: label content node, 11: block of parameter entries
		CommonTree labelContent = (CommonTree) oauthConfigAttribute.getFirstChildWithType(221);
		CommonTree bcTree = (CommonTree) labelContent.getFirstChildWithType(11);
		List<ServiceAuthParam> authParamsList = new ArrayList<ServiceAuthParam>();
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
					throw new ApplicationException("customconnector.parameter.invalidparameterkey",jsonKey,keyValue.getLine());
				}
				switch(authParamProperty) {
					case KEY:
						if(authParam.getApiLinkName() != null) {
							throw new ApplicationException("customconnector.parameter.duplicateauthparam",new String[] {jsonKey, connectorLinkName}, keyValue.getLine());
						}
						// The key is recorded before the length check. Any failure aborts the
						// whole conversion, so the set is never reused after an error.
						if(!paramKeySet.add(jsonValue)) {
							throw new ApplicationException("customconnector.parameter.duplicatekey",jsonValue, keyValue.getLine());
						}
						if(jsonValue.length() > 255) {
							throw new ApplicationException("customconnector.parameter.keymaxchar", keyValue.getLine());
						}
						authParam.setApiLinkName(jsonValue);
						break;
					case LOCATION:
						if(authParam.getParamType() != null) {
							throw new ApplicationException("customconnector.parameter.duplicateauthparam", new String[] {jsonKey, connectorLinkName}, keyValue.getLine());
						}
						try {
							// Unknown locations throw IllegalArgumentException, which is reported
							// as an invalid location value.
							ServiceAuthParam.ParamLocation paramLocation = ServiceAuthParam.ParamLocation.fromStringValue(jsonValue);
							authParam.setParamType(paramLocation.getIntValue());
						}
						catch(IllegalArgumentException iAE) {
							throw new ApplicationException("customconnector.parameter.invalidlocationvalue",jsonValue,keyValue.getLine());
						}
						break;
					case DISPLAY_NAME:
						if(authParam.getDisplayName() != null) {
							throw new ApplicationException("customconnector.parameter.duplicateauthparam",new String[] {jsonKey, connectorLinkName}, keyValue.getLine());
						}
						if(!paramDisplayNameSet.add(jsonValue)) {
							throw new ApplicationException("customconnector.parameter.duplicatedisplayname", jsonValue, keyValue.getLine());
						}
						if(jsonValue.length() > 50) {
							throw new ApplicationException("customconnector.parameter.namemaxchar", keyValue.getLine());	
						}
						if(!jsonValue.matches("^[\\p{L}\\p{M}\\p{N}][\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$")) {
							throw new ApplicationException("customconnector.parametername.regexvalidation",keyValue.getLine());
						}
						authParam.setDisplayName(jsonValue);
						break;
					default:
						// Properties known to CONNECTOR_AUTH_PARAMS but not handled above are
						// rejected the same way as unknown keys.
						throw new ApplicationException("customconnector.parameter.invalidparameterkey",jsonKey,keyValue.getLine());
				}
			}
			// Every parameter is forced to be mandatory, visible and of string type whatever the
			// input says. An object without KEY, LOCATION or DISPLAY_NAME is still added, with
			// those fields unset.
			authParam.setMandatory(true);
			authParam.setVisible(true);
			authParam.setDataType(ServiceAuthParam.ParamDataType.STRING);
			authParamsList.add(authParam);
		}
		return authParamsList;
	}

	private void convertConnectorAttributeTreeIntoObject(CommonTree connectorAttribute, ConnectorInfo userConnectorInfo) throws Exception {
		HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(connectorAttribute);
		String attributeLabelName = (String) attributeEntity.get("LABEL").toString();
		String value =(String) attributeEntity.get("LABELCONTENT").toString();
		value = removeQuotesAndEscapeChars(value);
		AppSyntax.CONNECTOR_PROPERTIES enumVal = AppSyntax.CONNECTOR_PROPERTIES.getProperty(attributeLabelName);
		if(enumVal == null) {
			throw new ApplicationException("customconnector.invalidproperty",attributeLabelName,connectorAttribute.getLine());
		}
		switch(enumVal) {
		case AUTH_TYPE:
			try {
				// AuthType.fromValue throws IllegalArgumentException for an unrecognised value,
				// which is mapped to the invalid-auth-type error.
				userConnectorInfo.setAuthType(AuthType.fromValue(value));
			}
			catch(IllegalArgumentException iAE) {
				throw new ApplicationException("customconnector.invalidauthtype", value, connectorAttribute.getLine());
			}
			break;
		default:
			invokeBeanMethod(userConnectorInfo, enumVal.getDataType(), enumVal.getMethodName(), value);
			break;
		}
	}
	public void convertDatasourceTreeIntoObject(CommonTree datasourcesTree) throws Exception {
		Iterator<CommonTree> datasources = datasourcesTree.getChildren().iterator();
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		 
		while (datasources.hasNext()) {
			CommonTree datasource = datasources.next();
			String datasourceLinkName = datasource.getText();
			// Datasources declared earlier in this tree are already registered, so duplicates
			// within the tree are caught here.
			if (appBean.hasDatasource(datasourceLinkName)) {
				throw new ApplicationException("datasource.redundantlinkname", datasourceLinkName, datasource.getLine());
			}
				
			if (datasourceLinkName.length() > 200) {
				throw new ApplicationException("datasource.linknamemaxchar", datasourceLinkName, datasource.getLine());
			}
			ServiceModuleInfo moduleInfo = new ServiceModuleInfo();
			moduleInfo.setLinkName(datasourceLinkName);
			Iterator<CommonTree> datasourceProps = datasource.getChildren().iterator();
			
			List<String> fieldLinkNames = new ArrayList<>();
			List<String> fieldApiNames = new ArrayList<>();
			
			boolean isConnectionAlreadyFoundInTree = false;
			boolean isIdentifierFieldAvlInTree = false;
			while (datasourceProps.hasNext()) {
				CommonTree property = datasourceProps.next();
				int type = property.getType();
				// 49: attribute node; any other child is a field definition
				if (type == 49) {
					HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(property);
					String labelName = (String) attributeEntity.get("LABEL").toString();
					String value =(String)attributeEntity.get("LABELCONTENT").toString();
					AppSyntax.DATASOURCE_PROPERTIES datasourceProp = AppSyntax.DATASOURCE_PROPERTIES.getProperty(labelName);
					// The display-name limit is 200 characters, the same as the link-name limit.
					if(AppSyntax.DATASOURCE_PROPERTIES.DISPLAY_NAME == datasourceProp && value!=null && value.length() > 200) {
						throw new ApplicationException("datasource.dispnamemaxchar", labelName, property.getLine());
					}
					if (datasourceProp != null) {
						switch(datasourceProp) {
							// SYSTEM_CONNECTION and CONNECTION share one slot. A datasource may
							// have either one, but not both and not the same one twice.
							case SYSTEM_CONNECTION:
							case CONNECTION:
								if (isConnectionAlreadyFoundInTree) {
									throw new ApplicationException("datasource.morethanoneconnection", datasourceLinkName, property.getLine());
								}
								break;
							default:
								break;
						}
						switch(datasourceProp) {
							case SYSTEM_CONNECTION:
								try {
									if(Connections.SystemService.fromServiceLinkName(value) != null){
										moduleInfo.setSystemService(Connections.SystemService.fromServiceLinkName(value));
									}
								}
								catch(IllegalArgumentException iAE) {
									throw new ApplicationException("datasource.invalidsystemconnectionvalue", property.getLine());
								} catch(Exception ex){
									logger.log(Level.SEVERE,"Exception occurred while getting SYSTEM SERVICE VERSION - Check valid Service Version provided",ex);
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
					} else {
						throw new ApplicationException("datasourcefield.invalidproperty", labelName, property.getLine());
					}
				} else {
					ModuleFieldInfo fieldInfo = convertDatasourceFieldTreeIntoObject(property);
					String linkName = fieldInfo.getLinkName();
					// At most one identifier field is allowed, and it must be report-only.
					if (fieldInfo.isIdentifier()) {
						if (isIdentifierFieldAvlInTree) {
							throw new ApplicationException("datasource.onlyoneprimaryfield", property.getLine());
						}
						isIdentifierFieldAvlInTree = true;
						if (!fieldInfo.isReportOnlyField()) {
							throw new ApplicationException("datasource.primaryfieldbereportonly", property.getLine());
						}
					}
					
					// Link names and API names must each be unique within the datasource.
					// List.contains compares case-sensitively.
					if (fieldLinkNames.contains(linkName)) {
						throw new ApplicationException("datasourcefield.redundantlinkname", new String[] { linkName, datasourceLinkName },property.getLine());
					}
					fieldLinkNames.add(linkName);
					String apiLinkName = fieldInfo.getApiLinkName();
					if (fieldApiNames.contains(apiLinkName)) {
						throw new ApplicationException("datasourcefield.redundantapifield", new String[] { apiLinkName, linkName },property.getLine());
					}
					fieldApiNames.add(apiLinkName);
					moduleInfo.setField(fieldInfo);
				}
			}
				
			// Every datasource needs either a named connection or a system service.
			if (moduleInfo.getConnectionLinkName() == null && moduleInfo.getSystemService() == null) {
				throw new ApplicationException("datasource.connectionmissing", datasourceLinkName, datasource.getLine());
			}
	
			boolean isFlowProxied = false;
			if(moduleInfo.getSystemService() == null) {
				// The connection must already be present in appBean.getConnections() under the
				// link name the datasource gives.
				ConnectionInfo conInfo = (ConnectionInfo) appBean.getConnections().get(moduleInfo.getConnectionLinkName());
				isFlowProxied = conInfo.getConnector().isFlowProxied();
			}
			
			// The identifier field may be omitted only when the connection's connector is
			// flow-proxied. Datasources on a system service always need one.
			if(!isIdentifierFieldAvlInTree && !isFlowProxied) {
				throw new ApplicationException("datasource.primaryfieldmissing", datasource.getLine());
			}
			
			// The datasource is registered only after every check above has passed.
			appBean.setDatasource(datasourceLinkName, moduleInfo);
		}

	}

	/**
	 * Builds a ModuleFieldInfo from one datasource field tree. The display name starts as the link
	 * name, and a DISPLAY_NAME property is later passed on through invokeBeanMethod.
	 */
	private ModuleFieldInfo convertDatasourceFieldTreeIntoObject(CommonTree fieldTree) throws Exception
	{
		String fieldLinkName = fieldTree.getText();
		Iterator<CommonTree> fieldProperties = fieldTree.getChildren().iterator();
		
		ModuleFieldInfo fieldInfo = new ModuleFieldInfo();
		fieldInfo.setLinkName(fieldLinkName);
		fieldInfo.setDisplayName(fieldLinkName);
		
		// Link names longer than 200 characters are rejected. The parse line is reported so the
		// error points at the field.
		if(fieldLinkName != null && fieldLinkName.length() > 200)
		{
			throw new ApplicationException("datasourcefield.linknamemaxchar", fieldLinkName, fieldTree.getLine());
		}
		
		// The type is read from the first child of type 50 and lowercased before lookup. That same
		// child is skipped in the property loop below.
		String fieldType = fieldTree.getFirstChildWithType(50).getChild(0).getText();
		fieldType=fieldType.toLowerCase();
		try 
		{
			ZCDBFormField.ComponentType componentType=ZCDBFormField.ComponentType.fromValue(fieldType);
			int intValue = componentType.getIntValue();
			
			// NONE is thrown into the catch below, so it gives the same
			// datasourcefield.invalidtype error as an unknown type.
			if(intValue == ZCDBFormField.ComponentType.NONE.getIntValue())
			{
				throw new IllegalArgumentException();
			}
			// component type 12 is mapped to creator field type 29 for action fields
			intValue = (intValue == 12)? 29 : (intValue);
			fieldInfo.setFieldType(ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(intValue));
		} 
		catch(IllegalArgumentException iAE)
		{
			throw new ApplicationException("datasourcefield.invalidtype",fieldType,fieldTree.getLine());
		}
		
		while(fieldProperties.hasNext())
		{
			CommonTree fieldProperty = fieldProperties.next();
			
			// A child of type 570 carries no value; its presence alone makes the field mandatory.
			if(fieldProperty.getType() == 570)
			{
				fieldInfo.setMandatory(true);
				continue;
			}
			else if(fieldProperty.getType() == 50)
			{
				continue;
			}
			// Every other child must be an attribute tree with LABEL and LABELCONTENT entries.
			HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldProperty);
			String labelName = attributeEntity.get("LABEL").toString();
			String value = attributeEntity.get("LABELCONTENT").toString();
			
			AppSyntax.DATASOURCE_FIELD_PROPERTIES datasourceFieldProp = AppSyntax.DATASOURCE_FIELD_PROPERTIES.getProperty(labelName);
			if(datasourceFieldProp == null)	
			{
				throw new ApplicationException("datasourcefield.invalidproperty",labelName, fieldProperty.getLine());
			}
			else if(datasourceFieldProp.getSupportedFieldTypes() != null && !datasourceFieldProp.getSupportedFieldTypes().contains(fieldInfo.getFieldType().getCreatorFieldType()))
			{
				throw new ApplicationException("datasourcefield.invalidproperty",labelName, fieldProperty.getLine());
			}
			// Display names share the 200-character limit of link names.
			if(datasourceFieldProp == AppSyntax.DATASOURCE_FIELD_PROPERTIES.DISPLAY_NAME)
			{
				if(value != null && value.length() > 200)
				{
					throw new ApplicationException("datasourcefield.dispnamemaxchar", labelName, fieldProperty.getLine());
				}
			}
			switch(datasourceFieldProp)
			{
				
				case SEARCH_OPERATORS : 
											CommonTree labelContent = (CommonTree) fieldProperty.getFirstChildWithType(221);
											CommonTree operatorTree = (CommonTree) labelContent.getFirstChildWithType(11);
											List operatorsString = operatorTree.getChildren();
											
											if(operatorsString.size() > 1) // currently only single operator is supported
											{
												throw new ApplicationException("datasourcefield.searchoperatormaxlimit", fieldLinkName, fieldProperty.getLine());
											}
											
											// Operators are stored as the string form of their
											// numeric value. The raw quoted text is kept only for
											// the error message.
											JSONArray operators = new JSONArray();
											for(Object operatorString  : operatorsString)
											{
												try 
												{
													String operatorStringValue = operatorString.toString();
													operatorStringValue = removeQuotes(operatorStringValue);
													SearchCriteriaOperator operator = SearchCriteriaOperator.getFromValue(operatorStringValue);
													operators.put(String.valueOf(operator.getValue()));
												}
												catch (IllegalArgumentException iAE) 
												{
													throw new ApplicationException("datasourcefield.invalidoperator",operatorString.toString(), fieldProperty.getLine());
												}
											}
											fieldInfo.setSearchable(true);
											fieldInfo.setCustomProperty("searchOperators", operators);
											break;
											
				// This error reports the field's line, not the property's.
				case VALUES :	if(!fieldInfo.isPickListTypeField())
								{
									throw new ApplicationException("fieldPropNotSupportedTypes",new String[] {labelName, fieldLinkName}, fieldTree.getLine());
								}
								labelContent = (CommonTree) fieldProperty.getFirstChildWithType(221);
								operatorTree = (CommonTree) labelContent.getFirstChildWithType(11);
								List optionsString = operatorTree.getChildren();
								
								JSONArray options = new JSONArray();
								// Each option uses the unquoted text as both key and value.
								// Duplicate options are kept as given.
								for(Object optionString  : optionsString)
								{
									String pickListValue = removeQuotes(optionString.toString());
									JSONObject option = new JSONObject();
									option.put("key",pickListValue);
									option.put("value",pickListValue);
									options.put(option);
								}
								fieldInfo.setPickListValues(options);
								break;
				// Any other property is set by reflection, using the method name and parameter
				// type declared on the property.
				default :	invokeBeanMethod(fieldInfo, datasourceFieldProp.getDataType(), datasourceFieldProp.getMethodName(), value); 
			}
		}
		return fieldInfo;
	}
	/**
	 * getMethod matches the exact parameter type, so Integer.TYPE and Boolean.TYPE find only
	 * primitive int and boolean setters. Integer.valueOf throws NumberFormatException on
	 * non-numeric text. Boolean.valueOf gives false for anything but "true" in any case.
	 */
	private void invokeBeanMethod(Object bean, Class dataType, String methodName, String value) throws Exception
	{
		Method method = bean.getClass().getMethod(methodName, dataType);
		Object[] param = null;
		value = removeQuotesAndEscapeChars(value);
		if (dataType.equals(String.class)) 
		{
			param = new Object[] { value };
		}
		else if (dataType.equals(Integer.TYPE)) 
		{
			param = new Object[] { Integer.valueOf(value)};
		}
		else if (dataType.equals(Boolean.TYPE)) 
		{
			param = new Object[] { Boolean.valueOf(value)};
		}
		method.invoke(bean, param);
	}
	public ContextualMessagesTree convertTreeToContextualMessagesObj(CommonTree parentTree) throws Exception {
		ContextualMessagesTree msObj = new ContextualMessagesTree(parentTree);
		ContextualMessagesBean contextualMsgBean = validateContextualMessagesRule(parentTree);
		msObj.setContextualMsgBean(contextualMsgBean);
		return msObj;
	}

	/**
	 * A null tree gives a bean with an empty list. Children are forms, their children are
	 * messages, and each message may hold content (470) and attribute (53) children.
	 */
	public ContextualMessagesBean validateContextualMessagesRule(CommonTree parentTree) throws MissingMetaObjectException, Exception {
		ContextualMessagesBean msgBean=new ContextualMessagesBean();
		List<CustomMessagesObj> customMessagesObjList=new ArrayList<>();
		if(parentTree!=null){
			List<CommonTree> formTreeList=parentTree.getChildren();
			for(CommonTree formTree: formTreeList){
				String formLinkName=formTree.getText();
				List<CommonTree> messageTreeList=formTree.getChildren();
				for(CommonTree messageTree:messageTreeList){
					CustomMessagesObj customMsgObj=new CustomMessagesObj();
					customMsgObj.setLinkName(messageTree.getText());
					customMsgObj.setFormLinkName(formLinkName);

					for (int msgInd=0; msgInd < messageTree.getChildCount(); msgInd++) {
						CommonTree tree = (CommonTree) messageTree.getChild(msgInd);
						int contentType = tree.getType();
						if(contentType == 470){
							CommonTree messageContentsTree = (CommonTree) messageTree.getFirstChildWithType(470);
							CommonTree contentsTree = (CommonTree) messageContentsTree.getFirstChildWithType(12);
							JSONObject contents = new JSONObject();
							if(contentsTree.getChildren()!=null && contentsTree.getChildren().size()>0){
								for(Object eachKeyPair: contentsTree.getChildren()){
									CommonTree eachKeyPairTree=(CommonTree)eachKeyPair;
									String transKey=removeQuotes(eachKeyPairTree.getChild(0).getText());
									CommonTree langTree= (CommonTree) eachKeyPairTree.getChild(1);
									int type = langTree.getType();
									// A language entry is kept only when its value is a type 12
									// tree with at least one pair. Other entries are dropped
									// without error.
									if(type == 12){
										JSONObject innerContents = new JSONObject();
										if(langTree.getChildren()!=null && langTree.getChildren().size()>0){
											for(Object eachKeyValuePair: langTree.getChildren()){
												CommonTree eachKeyValuePairTree=(CommonTree)eachKeyValuePair;
												String key=removeQuotes(eachKeyValuePairTree.getChild(0).getText());
												String value=removeQuotes(eachKeyValuePairTree.getChild(1).getText());
												// A repeated key overwrites the earlier value.
												innerContents.put(key, value);
											}
											// "en" is stored under "custom"; other language keys
											// are kept as written.
											transKey=transKey.equals("en") ? "custom" : transKey;
											contents.put(transKey, innerContents);
										}
									}
								}

							}
							customMsgObj.setMessageContent(contents);
						}else if(contentType == 53){
							for(int i=0;i<tree.getChildCount();i++){
								CommonTree messageAttributeTree=(CommonTree)tree.getChild(i);
								// Only attribute children of type 49 are read; others are ignored.
								if(messageAttributeTree.getType()==49){
									HashMap<String, Object> attributeMap= AppSyntax.convertAttributeTree(messageAttributeTree);
									String label=attributeMap.get("LABEL").toString();
									String labelContent=attributeMap.get("LABELCONTENT").toString();
									labelContent=removeQuotesAndEscapeChars(labelContent);
									if(label.equals(AppSyntax.CONTEXTUAL_MESSAGES.ALL_REPORTS.getLabel())){
										// Anything other than "true", in any case, sets false.
										boolean isAllReports = Boolean.parseBoolean(labelContent);
										customMsgObj.setIsAllReports(isAllReports);
									}else if (label.equals(AppSyntax.CONTEXTUAL_MESSAGES.REPORT.getLabel())){
										// The report list is read from the raw LABELCONTENT tree,
										// not the cleaned string. It must be a type 11 list with
										// at least one entry.
										CommonTree bcTree =(CommonTree) attributeMap.get("LABELCONTENT");
										List<String> reportList = new LinkedList<>();
										if(bcTree.getType()==11){
											if(bcTree.getChildCount()==0){
												throw new ApplicationException("Error");
											}
											for (int j=0; j < bcTree.getChildCount() ; j++) {
												String reportLinkName= bcTree.getChild(j).getText();
												reportList.add(reportLinkName);
											}
											customMsgObj.setReportLinkNamesList(reportList);
										}else{
											throw new ApplicationException("Error");
										}
									}
								}
							}
						}
					}
					// A message is added even when it has no content or attribute children.
					customMessagesObjList.add(customMsgObj);
				}
			}
		}
		msgBean.setContextualMessagesList(customMessagesObjList);
		return msgBean;
	}
	public static void validateFieldLinkName(String formName, Set<String> uniqueLinkName, String linkName, int lineNo) {
		
		// Checks run in this order: format, then duplicate, then length. A duplicate raises
		// PopulateException rather than ApplicationException.
		if(FormUtil.invalidLinkName(linkName))
			throw new ApplicationException("invalidFieldLinkName", new String[] {linkName, formName}, lineNo);
		if (FormUtil.duplicateLinkName(linkName, uniqueLinkName)) 
			throw new PopulateException("formCompAlreadyExist", new String[] {linkName, formName}, lineNo);
		if (FormUtil.exceedsMaxLength(linkName)) 
			throw new ApplicationException("invalidFieldLinkNameLength", lineNo);
	}
}
