package com.zoho.creator.deluge.validate;

import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.deluge.objects.ButtonTree;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.populate.PostDSPopulationHolder;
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
import com.adventnet.appcreator.util.SendMailUtil;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.exception.PopulateException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONObject;
import com.zoho.creator.approval.ApprovalBuilderForm;
import com.zoho.creator.approval.ApprovalBuilderStep;
import com.zoho.creator.edit.form.bean.PaymentBean;
import com.zoho.creator.edit.util.PaymentsUtil;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.rulebuilder.RuleBuilderForm;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.util.AppMenuCommonUtil;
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
import com.zoho.creator.page.util.PagesIntegUtil;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.canvas.CanvasUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import org.json.JSONArray;
import com.adventnet.appcreator.util.HtmlParser;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.view.layout.ActionMessage;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONException;
import com.zoho.creator.platform.util.PlatformUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.FormsBluePrintUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.form.util.FormDSUtil;
import com.zoho.creator.metaobject.ZCDBForm;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.workengine.parser.util.OperatorConstants;
import org.antlr.runtime.CommonToken;
import org.apache.commons.lang.StringUtils;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.AudioComponentBean;
import com.zoho.creator.edit.form.bean.AutoNumberComponentBean;
import com.zoho.creator.edit.form.bean.BarCodeComponentBean;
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
import com.zoho.creator.edit.form.bean.SelectComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.form.bean.TimeComponentBean;
import com.zoho.creator.edit.form.bean.UrlComponentBean;
import com.zoho.creator.edit.form.bean.VideoComponentBean;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.adventnet.appcreator.util.FormAIUtil;
import com.zoho.creator.edit.util.Fields;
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
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.syntaxes.AppSyntax.FIELD_PROPERTY;
import com.zoho.creator.edit.form.FieldEnums;
import java.text.Normalizer;
import com.zoho.creator.deluge.dszip.bean.EnvironmentContext;
import com.zoho.creator.edit.application.HiddenApplication;
import com.zoho.creator.edit.util.NameUtil;
import java.util.Iterator;
import com.adventnet.appcreator.util.AppCreatorUtil;
import java.util.ResourceBundle;
import com.zoho.creator.deluge.objects.DeviceTree;
import com.zoho.creator.deluge.objects.SectionTree;
import com.zoho.creator.edit.device.bean.DeviceBean;
import com.zoho.creator.edit.section.bean.SectionBean;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSpaceBean;
import com.zoho.creator.edit.device.bean.AppDeviceBean;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.bean.workflow.PaymentWorkflowBean;
import com.zoho.creator.bean.workflow.ScheduleWorkflowBean;
import com.zoho.creator.edit.batchprocess.holder.BatchProcessBean;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.designcomponent.bean.SeparatorBean;
import com.zoho.creator.edit.systemcomponent.bean.ApprovalBean;
import com.zoho.creator.edit.systemcomponent.bean.ConnectionBean;
import com.zoho.creator.edit.systemcomponent.bean.LocalizationBean;
import com.zoho.creator.edit.systemcomponent.bean.SystemComponentBean;
import com.zoho.creator.edit.application.deluge.BatchVariableStore;
import com.zoho.creator.edit.batchprocess.holder.ExecutionWFBean;
import com.zoho.creator.edit.batchprocess.holder.FailureWFBean;
import com.zoho.creator.edit.batchprocess.holder.InitializationWFBean;
import com.zoho.creator.edit.batchprocess.holder.SuccessWFBean;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.blueprint.bean.GroupTransitionBean;
import com.zoho.creator.edit.blueprint.bean.SingleTransitionBean;
import com.zoho.creator.edit.blueprint.bean.StageBean;
import com.zoho.creator.edit.blueprint.bean.TransitionBean;
import com.zoho.creator.edit.blueprint.promptaction.bean.FormPromptActionBean;
import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.edit.schedule.ScheduleUtil;
import com.zoho.creator.iengine.constants.Connections;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.iengine.constants.OAuthConfigConstants;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorDynamicOAuthConfigInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorOAuthConfigInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.deluge.objects.ContextualMessagesTree;
import com.zoho.creator.edit.customMessages.bean.ContextualMessagesBean;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.ModuleSelectFieldInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.integration.internal.SearchCriteriaOperator;
import com.zoho.creator.ipaas.util.DatasourceUtil;
import java.util.TreeSet;
import com.zoho.creator.app.AppDBQueryUtil;
import com.zoho.creator.edit.customMessages.CustomMessagesObj;
import com.zoho.creator.edit.util.FormBuilderUtil;
import com.zoho.creator.live.request.CreatorAttribute;

/**
 * Validates Deluge syntax trees and converts them into form, field, button and
 * record summary beans, along with the related constants and enums.
 */
public class ValidateTree {

	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	SymbolTable symTable = null;

	boolean isUpdate = false;
	boolean isNewPopulation = false;
	boolean isAdvanceFormTemplate = false;

	Set<String> currencySymbols = new HashSet<String>();

	public static Map<String, String> toolbarProps = new HashMap<String, String>();

	PostDSPopulationHolder postPopulationHolder = null;
	boolean isAppMenuDS = false;

	// Rich text toolbar property and font names mapped to their codes
	static {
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
		toolbarProps.put("Barlow", "113");
		toolbarProps.put("Comfortaa", "114");
		toolbarProps.put("Montserrat", "115");
		toolbarProps.put("Nunito", "116");
		toolbarProps.put("Poppins", "117");
		toolbarProps.put("Quicksand", "118");
		toolbarProps.put("Raleway", "119");
		toolbarProps.put("Rubik", "120");
		toolbarProps.put("SourceSansPro", "121");
		toolbarProps.put("1", "200");
		toolbarProps.put("2", "201");
		toolbarProps.put("3", "202");
		toolbarProps.put("4", "203");
		toolbarProps.put("5", "204");
		toolbarProps.put("6", "205");
		toolbarProps.put("7", "206");
		// Wrapped read-only once filled, so any later put on this map throws
		// UnsupportedOperationException. Keys are case-sensitive: toolbar properties map to 1–17,
		// font names to 100–121, and the keys "1" to "7" to 200–206.
		toolbarProps = Collections.unmodifiableMap(toolbarProps);
	}

	public ValidateTree(SymbolTable symbolTable, boolean isUpdate, boolean isNewPopulation, boolean isAdvanceFormTemplate) {

		this.isNewPopulation = isNewPopulation;
		symTable = symbolTable;
		this.isUpdate = isUpdate;
		this.isAdvanceFormTemplate = isAdvanceFormTemplate;

	}
	
	/**
	 * The field bean is recorded as a modified component of the form. The tree comes back
	 * unchanged.
	 */
	public CommonTree convertFieldTreeIntoObject(String formLinkName, CommonTree fieldTree) throws Exception {
		DelugeFormBean delugeFormBean = (DelugeFormBean) symTable.getNView(formLinkName);
		DelugeFormComponentBean frmObj = validateField(fieldTree, delugeFormBean, false, false, 1, false);
		delugeFormBean.addModifiedFormComps(frmObj);
		return fieldTree;
	}
	
	public CommonTree convertButtonTreeIntoObject(String formLinkName, CommonTree buttonTree) throws Exception {
		ButtonTree buttonObj = convertButtonTreeIntoObject(buttonTree, true);
		DelugeFormBean delugeFormBean = (DelugeFormBean) symTable.getNView(formLinkName);
		// The button's component bean gets its owning form before being queued as modified.
		buttonObj.getButtomCompBean().setFormBean(delugeFormBean);
		delugeFormBean.addModifiedFormComps(buttonObj.getButtomCompBean());
		return buttonObj;
	}
	
	public void convertRecordSummaryIntoObject(String formLinkName, CommonTree recordSummaryTree) throws Exception {
		DelugeFormBean delugeFormBean = (DelugeFormBean) symTable.getNView(formLinkName);
		// isChild is true here, so the sqNo of 0 is not used.
		convertRecordSummaryIntoObject(delugeFormBean, recordSummaryTree, 0, true);
	}
	
	public RecordSummaryEditBean convertRecordSummaryIntoObject(DelugeFormBean delugeFormBean, CommonTree recordSummaryTree, int sqNo, boolean isChild) throws Exception {
		RecordSummaryEditBean recordSummaryEditBean = new RecordSummaryEditBean();
		// The symbol table must also be a DelugeAppBean, or this cast throws ClassCastException.
		recordSummaryEditBean.setAppBean((DelugeAppBean) this.symTable);
		CommonTree templateTree; 
		// For a child tree the given node is the template itself and sqNo is ignored. Otherwise
		// sqNo picks the template among its children.
		if(isChild){
			templateTree = recordSummaryTree;
		}
		else{
			templateTree = (CommonTree)recordSummaryTree.getChild(sqNo);
		}
		// The template's first child must have a child of type 54, because the loop below reads it
		// without a null check.
		CommonTree templateAttrTree = (CommonTree) ((CommonTree) templateTree.getChild(0)).getFirstChildWithType(54);
		// The link name also serves as the display name unless an attribute below overrides it.
		String templateLinkName = removeQuotes(templateTree.getChild(0).getText());
		String templateDisplayName = templateLinkName;
		for(int templateAttrInd=0;templateAttrInd < templateAttrTree.getChildCount(); templateAttrInd++){
			CommonTree recordSummaryAttributesTree = (CommonTree) templateAttrTree.getChild(templateAttrInd);
			if(recordSummaryAttributesTree.getType() == 54){
				for(int index = 0; index < recordSummaryAttributesTree.getChildCount(); index++) {
					CommonTree recordSummaryAttributeTree = (CommonTree) recordSummaryAttributesTree.getChild(index);
					if(recordSummaryAttributeTree.getType() == 50) {
						HashMap <String, Object>attributeEntity = AppSyntax.convertAttributeTree(recordSummaryAttributeTree);
						// Both keys must be present, since toString is called on each value
						// directly.
						String label = attributeEntity.get("LABEL").toString();
						String labelContent = attributeEntity.get("LABELCONTENT").toString();
		
						// Only this label and its value are matched ignoring case. The other
						// labels below use exact equals.
						if(label.equalsIgnoreCase("iscustomlayout") && labelContent.equalsIgnoreCase("true")){
							recordSummaryEditBean.setTemplateTypeVal(1);
						}
						else if(label.equals(AppSyntax.NEWPAGE.CONTENT.getLabel())) {
							String jsonPageContent = removeQuotes(labelContent);
		
							recordSummaryEditBean.setPageContent(jsonPageContent);
							// The line number comes from the outer tree, not from the template
							// node. When several content attributes appear, the last one wins, as
							// it does for the display name.
							recordSummaryEditBean.setRecSummaryTreeLineNo(recordSummaryTree.getLine());
						}
						else if(label.equals(AppSyntax.NEWPAGE.DISPLAYNAME.getLabel())){
							templateDisplayName = removeQuotes(labelContent);
						}
					}				
				}
			}
			else if(recordSummaryAttributesTree.getType() == 708){
				String jsonPageContent = removeQuotes(recordSummaryAttributesTree.getChild(0).getText());
				recordSummaryEditBean.setPageContent(jsonPageContent);
				recordSummaryEditBean.setRecSummaryTreeLineNo(recordSummaryTree.getLine());
			}
			else if(recordSummaryAttributesTree.getType() == 111){
				CommonTree dispNameTree = (CommonTree) recordSummaryAttributesTree.getChild(0);
				if(dispNameTree.getType() == 772){
					templateDisplayName = removeQuotes(dispNameTree.getText());
				}
			}
		}
		// On Creator 5 accounts every template that is not a custom layout is forced to type 0.
		if(ZohoCreatorUtil.isAccountCreator5() && recordSummaryEditBean.getTemplateTypeVal() != 1) {
			recordSummaryEditBean.setTemplateTypeVal(0);
		}
		recordSummaryEditBean.setTemplateLinkName(templateLinkName);
		recordSummaryEditBean.setTemplateDisplayName(templateDisplayName);
		// The bean is marked for add-or-update before being registered on the form, so the form
		// always holds it in that state.
		recordSummaryEditBean.setAddOrUpdate(true);
		delugeFormBean.addTemplate(recordSummaryEditBean);
		return recordSummaryEditBean;
	}
	
	public FormTree convertFormTreeIntoObject(CommonTree formTree, String formLinkName, boolean isCustomParsing, boolean isFromTemplate, boolean isFromDS) throws Exception {
		FormTree frmObj=validateForm(formTree, formLinkName, isCustomParsing, isFromTemplate, isFromDS);
		return frmObj;
	}

	public enum TreeType {
		FIELD,
		REPORT_BASEFORM,
		VIEW
	}

	/**
	 * Codes 18 and 19 are unused. Lookups by code or by name throw IllegalArgumentException when
	 * nothing matches.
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

		private TaskType(int intValue, String displayValue) {
	        this.intValue = intValue;
	        this.displayValue = displayValue;
	    }
		
	    public Integer getIntValue() {
	        return intValue;
	    }
	    
	    public String getDisplayValue() {
			return displayValue;
		}
		
		public static TaskType fromIntValue(int intValue) {
			for (TaskType taskType : TaskType.values()) {
				// getIntValue returns a boxed Integer, but comparing it with an int unboxes it, so
				// this compares values.
				if (taskType.getIntValue() == intValue) {
					return taskType;
				}
			}
			throw new IllegalArgumentException("Invalid Task type: " + intValue);
		}
		
		public static TaskType fromStringValue(String value) {
			for (TaskType taskType : TaskType.values()) {
				// Matching ignores case. A null value matches nothing and ends in the exception
				// below.
				if (taskType.getDisplayValue().equalsIgnoreCase(value)) {
					return taskType;
				}
			}
			throw new IllegalArgumentException("Invalid Task type: " + value);
		}
	}
	
	/**
	 * Uses the same codes as TaskType but with its own script keywords. Lookups return null
	 * instead of throwing.
	 */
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
		
		public static AppWorkflowTaskType fromIntValue(int intValue) {
			for (AppWorkflowTaskType taskType : AppWorkflowTaskType.values()) {
				if (taskType.getIntValue() == intValue) {
					return taskType;
				}
			}
			return null;
		}
		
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
	 * A context can fire for more than one action while storing a single actual action. For
	 * example, CREATED_OR_EDITED fires on ADD and UPDATE but records ADDORUPDATE. ON_START shares
	 * ADD with CREATED.
	 */
	public enum AppWorkflowExecutionContext {
		CREATED("add", Arrays.asList(FormRecordContext.Action.ADD.getIntValue()),FormRecordContext.Action.ADD.getIntValue()),
		CREATED_OR_EDITED("addoredit", Arrays.asList(FormRecordContext.Action.ADD.getIntValue(),FormRecordContext.Action.UPDATE.getIntValue()),FormRecordContext.Action.ADDORUPDATE.getIntValue()),
		EDITED("edit", Arrays.asList(FormRecordContext.Action.UPDATE.getIntValue()),FormRecordContext.Action.UPDATE.getIntValue()),
		DELETE("delete",Arrays.asList(FormRecordContext.Action.DELETE.getIntValue()),FormRecordContext.Action.DELETE.getIntValue()),
		ON_START("start",Arrays.asList(FormRecordContext.Action.ADD.getIntValue()),FormRecordContext.Action.ADD.getIntValue()),
		ON_CLICK("click",Arrays.asList(7),FormRecordContext.Action.WORKFLOW_EXECUTION.getIntValue()),
		BULK_REC_EXEC("collection",Arrays.asList(9),9),
		SINGLE_REC_EXEC("each",Arrays.asList(8),8)
		;
		public String typeStr;
		/**
		 * Arrays.asList gives a fixed-size list, so adding to it throws.
		 */
		public List<Integer> executionContexts;
		public int actualExecutionContext;

		AppWorkflowExecutionContext(String typeStr,List<Integer> executionContexts,int actualExecutionContext){
			this.typeStr = typeStr;
			this.executionContexts = executionContexts;
			this.actualExecutionContext = actualExecutionContext;
		}
		
		public static AppWorkflowExecutionContext getAppWorkflowExecutionContext(String typeStr) {
			// The input is lowercased before matching, so a null type throws NullPointerException,
			// and an unknown type returns null.
			typeStr = typeStr.toLowerCase();
			for(AppWorkflowExecutionContext each:AppWorkflowExecutionContext.values()) {
				if(each.typeStr.equals(typeStr)) {
					return each;
				}
			}
			return null;
		}
	}
	
	// Reads a task node of a workflow syntax tree and builds a TaskBuilderForm from it,
	// validating the referenced form fields and templates along the way.
	public static TaskBuilderForm getTaskBuilderForm(CommonTree taskTree,FormBean formBean,AppWorkflowBean appWorkflowInstance) throws Exception
	{
		TaskBuilderForm taskBuilderForm=new TaskBuilderForm();
		DelugeAppBean symTable = (DelugeAppBean) ((formBean != null && formBean.getAppBean() != null)?formBean.getAppBean():appWorkflowInstance.getAppBean());
		taskBuilderForm.setLinkName(removeQuotesAndEscapeChars(taskTree.getText()));
		// The display name is the first child of the type-111 node, with quotes and escapes
		// removed.
		taskBuilderForm.setName(removeQuotesAndEscapeChars(taskTree.getFirstChildWithType(111).getChild(0).getText()));
		taskBuilderForm.setTaskType(TaskType.fromStringValue(taskTree.getFirstChildWithType(600).getChild(0).getText()).getIntValue());
		
		// Task types without a case keep only the link name, name and type.
		switch(taskBuilderForm.getTaskType())
		{
			case 1 :				
			case 2 :
			case 3 :
			case 4 :
			{
				// These task types dereference formBean, so it must be non-null here even though
				// the app bean lookup above accepts a null formBean.
				CommonTree fieldsTree = (CommonTree)taskTree.getFirstChildWithType(524);
				String actionFields = "";
				for(int i=0;i<fieldsTree.getChildCount();i++)
				{
					String fieldLinkName = fieldsTree.getChild(i).getText();
					// Link names are joined with commas, so a, b and c give "a,b,c". No children
					// leave "". The first unknown field aborts the whole task.
					actionFields=(i==0)?fieldLinkName:actionFields+","+fieldLinkName;
					if(!formBean.hasFormComponent(fieldLinkName))
					{
						PopulateException excep= new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName,formBean.getFormLinkName()},fieldsTree.getLine());
						throw excep;
					}
				}
				taskBuilderForm.setActionFields(actionFields);
				break;
			}
			case 5 :
			{
				CommonTree successMsgTree = (CommonTree)taskTree.getFirstChildWithType(82);
				StringBuffer message= new StringBuffer();
				// The template is validated against the form and written into the buffer, and only
				// then are quotes and escapes removed.
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)successMsgTree.getChild(0),message);
				taskBuilderForm.setSuccessMessage(removeQuotesAndEscapeChars(message.toString()));
				break;
			}
			case 6 :
			{
				CommonTree urlTree = (CommonTree)taskTree.getFirstChildWithType(353);
				if(urlTree!=null)
				{
					StringBuffer url = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)urlTree.getChild(0),url);
					taskBuilderForm.setRedirectWebsite(url.toString());
				}
				
				// Properties are read only from under the URL node, so without a URL neither
				// open-in nor redirect component is set.
				urlTree = (urlTree!=null)?(CommonTree)urlTree.getFirstChildWithType(54):null;
				if(urlTree!=null)
				{
					for(Object eachPropObj : urlTree.getChildren())
					{
						CommonTree eachPropTree = (CommonTree) eachPropObj;
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachPropTree);
						String label = attributeEntity.get("LABEL").toString();
						int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
						Object value = attributeEntity.get("LABELCONTENT");

						// Open-in matches its label exactly, while form, view and page match in
						// any case. Other labels are ignored.
						if(label.equals(AppSyntax.APPWORKFLOW.OPEN_IN.getLabel()))
						{
							taskBuilderForm.setOpenIn(removeQuotesAndEscapeChars(value.toString()));
						}
						else if(label.equalsIgnoreCase("form") || label.equalsIgnoreCase("view") || label.equalsIgnoreCase("page"))
						{
							taskBuilderForm.setRedirectComponent(removeQuotesAndEscapeChars(value.toString()));
						}
					}
				}
				break;
			}
			case 7 :
			{
				CommonTree emailTree = (CommonTree)taskTree.getFirstChildWithType(209);
				StringBuffer cont=new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)emailTree.getFirstChildWithType(42).getChild(0),cont);
				String fromEmailID = cont.toString();
				if(fromEmailID.startsWith("${"))
				{
					// This strips the placeholder wrapper, so ${zoho.loginuserid} becomes
					// zoho.loginuserid. A value starting with ${ but lacking a closing brace makes
					// substring throw.
					fromEmailID = fromEmailID.substring(2, fromEmailID.lastIndexOf("}"));
				}
				// The two built-in user ids, matched case-insensitively, bypass from-address
				// validation.
				if(!fromEmailID.equalsIgnoreCase("zoho.loginuserid") && !fromEmailID.equalsIgnoreCase("zoho.adminuserid"))
				{
					SendMailUtil.validateFromEmailAddressDuringImport((DelugeFormBean)formBean,fromEmailID,emailTree.getLine());
				}
				taskBuilderForm.setEmailFrom(fromEmailID);
				cont=new StringBuffer();
				ValidateApplication.validateEmailAddresses(formBean,(CommonTree)emailTree.getFirstChildWithType(43),cont);
				taskBuilderForm.setEmailTo(cont.toString());
				// Cc, bcc and reply-to are optional, and each is stored as "" when its node is
				// absent.
				if(emailTree.getFirstChildWithType(595)!=null)
				{
					cont=new StringBuffer();
					ValidateApplication.validateEmailAddresses(formBean,(CommonTree)emailTree.getFirstChildWithType(595),cont);
					taskBuilderForm.setEmailCc(cont.toString());
				}
				else
					taskBuilderForm.setEmailCc("");
				if(emailTree.getFirstChildWithType(594)!=null)
				{
					cont=new StringBuffer();
					ValidateApplication.validateEmailAddresses(formBean,(CommonTree)emailTree.getFirstChildWithType(594),cont);
					taskBuilderForm.setEmailBcc(cont.toString());
				}
				else
					taskBuilderForm.setEmailBcc("");
				if(emailTree.getFirstChildWithType(596)!=null)
				{
					cont=new StringBuffer();
					ValidateApplication.validateEmailAddresses(formBean,(CommonTree)emailTree.getFirstChildWithType(596),cont);
					taskBuilderForm.setEmailReplyTo(cont.toString());
				}
				else
					taskBuilderForm.setEmailReplyTo("");
				cont=new StringBuffer();
				// The subject sits under type 597 inside the 598 node, and the body is the 598
				// node's second child.
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)((CommonTree)emailTree.getFirstChildWithType(598)).getFirstChildWithType(597).getChild(0),cont);
				taskBuilderForm.setEmailSubject(replaceEscapeCharacters(cont.toString()));
				cont=new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)emailTree.getFirstChildWithType(598).getChild(1),cont);
				taskBuilderForm.setEmailMessage(replaceEscapeCharacters(cont.toString()));
				
				// getChild returns null past the last child, so a missing third child falls back
				// to HTML.
				if((CommonTree)emailTree.getFirstChildWithType(598).getChild(2)!=null)
				{
					taskBuilderForm.setContentType(replaceEscapeCharacters(emailTree.getFirstChildWithType(598).getChild(2).getChild(0).getText()));
				}
				else
					taskBuilderForm.setContentType("HTML");
				if(emailTree.getFirstChildWithType(599)!=null)
					taskBuilderForm.setLanguage(replaceEscapeCharacters(emailTree.getFirstChildWithType(599).getChild(0).getText()));
				else
					taskBuilderForm.setLanguage("English");
					
				// The record summary is left unset when its node is absent.
				if(emailTree.getFirstChildWithType(515)!=null)
				{
					taskBuilderForm.setRecordSummary(replaceEscapeCharacters(emailTree.getFirstChildWithType(515).getChild(0).getText()));
				}
				
				break;
			}
			
			case 8 :
			{
				CommonTree smsTree=((CommonTree)taskTree.getFirstChildWithType(59));
				StringBuffer to= new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)smsTree.getFirstChildWithType(43).getChild(0),to);
				taskBuilderForm.setToNumber(to.toString());
				StringBuffer smsMsg= new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)smsTree.getFirstChildWithType(89).getChild(0),smsMsg);
				taskBuilderForm.setSmsMessage(replaceEscapeCharacters(smsMsg.toString()));
				
				List childTrees = taskTree.getChildren();
				boolean isConnectionAlreadyInTree=false;
				// The duplicate check counts type-60 children of the task node itself, while the
				// presence check below looks inside the SMS node.
				for(Object tree :childTrees)
				{
					CommonTree smsPropertyTree = (CommonTree)tree; 
					if(smsPropertyTree.getType()==60)
					{
						if(isConnectionAlreadyInTree)
						{
							ApplicationException excep= new ApplicationException("workflow.sendsms.morethanoneconnection", smsPropertyTree.getLine());
							throw excep;
						}
						isConnectionAlreadyInTree=true;
					}
				}
				// A send-SMS task must name exactly one connection.
				if(smsTree.getFirstChildWithType(60)==null)
				{
					ApplicationException excep= new ApplicationException("workflow.sendsms.connectionmissing", smsTree.getLine());
					throw excep;
				}
				String connectionLinkName = removeQuotes(smsTree.getFirstChildWithType(60).getChild(0).getText());
				taskBuilderForm.setConnectionName(connectionLinkName);
				break;
			}
			
			case 9 :
			case 10 :
			case 11 :
			case 12 :
			{
				CommonTree subformfieldsTree = (CommonTree)taskTree.getFirstChildWithType(524);
				String actionFields = "";
				for(int i=0;i<subformfieldsTree.getChildCount();i++)
				{
					String fieldLinkName = subformfieldsTree.getChild(i).getText();
					actionFields=(i==0)?fieldLinkName:actionFields+","+fieldLinkName;
					if(!formBean.hasFormComponent(fieldLinkName))
					{
						PopulateException excep= new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName,formBean.getFormLinkName()},subformfieldsTree.getLine());
						throw excep;
					}
					else if(formBean.getFormComponentBean(fieldLinkName).getComponentType().intValue()!=13)
					{
						PopulateException excep= new PopulateException("fieldIsNotASubForm", new String[]{fieldLinkName,formBean.getFormLinkName()},subformfieldsTree.getLine());
						throw excep;
					}
					else  if(!((RelatedFormComponentBean)formBean.getFormComponentBean(fieldLinkName)).isSubForm())
					{
						PopulateException excep= new PopulateException("fieldIsNotASubForm", new String[]{fieldLinkName,formBean.getFormLinkName()},subformfieldsTree.getLine());
						throw excep;
					}
				}
				taskBuilderForm.setActionFields(actionFields);
				break;
			}
			case 13 :
			{
				CommonTree connectTree=(CommonTree) taskTree.getFirstChildWithType(212);
				StringBuffer action= new StringBuffer();
				// The action defaults to "feed" and is replaced only when the branch below runs.
				taskBuilderForm.setAction("feed");
				if(connectTree.hasAncestor(57))
				{
					ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)connectTree.getFirstChildWithType(57).getChild(0),action);
					taskBuilderForm.setAction(action.toString());
				}
				
				StringBuffer itemName= new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)connectTree.getFirstChildWithType(213).getChild(0),itemName);
				taskBuilderForm.setItemName(itemName.toString());
				StringBuffer recordTitle= new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)connectTree.getFirstChildWithType(214).getChild(0),recordTitle);
				taskBuilderForm.setRecordTitle(recordTitle.toString());
				StringBuffer recordDescription= new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)connectTree.getFirstChildWithType(215).getChild(0),recordDescription);
				taskBuilderForm.setRecordDesc(recordDescription.toString());
				StringBuffer connectMessage= new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)connectTree.getFirstChildWithType(598).getChild(0),connectMessage);
				taskBuilderForm.setConnectMessage(connectMessage.toString());
				StringBuffer recordSummary= new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)connectTree.getFirstChildWithType(179).getChild(0),recordSummary);
				taskBuilderForm.setRecordSummary(recordSummary.toString());
				break;
			}
			case 14 : 
				{
					CommonTree setvaluetree = (CommonTree)taskTree.getFirstChildWithType(362);
					// Key/value pairs sit under the first child of the set-value node.
					setvaluetree=(CommonTree) setvaluetree.getChild(0);
					String actionFields = "";
					String[] fieldValuesArray = new String[setvaluetree.getChildCount()];
					// These are the component types whose value can be set directly.
					List<Integer> allowedFields=new ArrayList<Integer>(Arrays.asList(1,2,3,4,5,6,7,10,14,22,24));
					for(int i=0;i<setvaluetree.getChildCount();i++)
					{
						CommonTree onekeypairvalue = (CommonTree) setvaluetree.getChild(i);
						String fieldLinkName = onekeypairvalue.getChild(0).getText();
						actionFields=(i==0)?fieldLinkName:actionFields+","+fieldLinkName;
						// A name is accepted when it is either a form component or a composite
						// sub-component.
						if(!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName))
						{
							PopulateException excep= new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName,formBean.getFormLinkName()},setvaluetree.getLine());
							throw excep;
						}
						else if(!formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName) && !allowedFields.contains(formBean.getFormComponentBean(fieldLinkName).getComponentType()))
						{
							PopulateException excep= new PopulateException("setValueNotApplicable", new String[]{fieldLinkName},setvaluetree.getLine());
							throw excep;
						}
						
						// The value has its quotes trimmed and then Java escapes unescaped. For
						// example, "a\tb" becomes a, tab, b.
						String oneFieldValue = StringEscapeUtils.unescapeJava(trimDoubleQuotes(onekeypairvalue.getChild(1).getText()));
						// This produces one "link=value" entry per pair, in tree order, such as
						// status=Open.
						fieldValuesArray[i] = fieldLinkName+"="+oneFieldValue;
					}
					taskBuilderForm.setActionFields(actionFields);
					taskBuilderForm.setFieldValues(fieldValuesArray);
					break;
				}
			case 15 :
				{
					CommonTree pushNotifyTree = (CommonTree)taskTree.getFirstChildWithType(219);
					StringBuffer senderType=new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)pushNotifyTree.getFirstChildWithType(220).getChild(0),senderType);
					taskBuilderForm.setSenderType(senderType.toString());
					StringBuffer sendTo=new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)pushNotifyTree.getFirstChildWithType(43).getChild(0),sendTo);
					taskBuilderForm.setSendTo(sendTo.toString());
					StringBuffer title=new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)pushNotifyTree.getFirstChildWithType(221).getChild(0),title);
					taskBuilderForm.setTitle(replaceEscapeCharacters(title.toString()));
					StringBuffer pushMessage=new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)pushNotifyTree.getFirstChildWithType(598).getChild(0),pushMessage);
					taskBuilderForm.setPushMessage(replaceEscapeCharacters(pushMessage.toString()));
					
					StringBuffer viewToShow=new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)pushNotifyTree.getFirstChildWithType(55).getChild(0),viewToShow);
					taskBuilderForm.setView(viewToShow.toString());
					break;
				}
			case 16 :
				{
					// The parameter is reused as the property node. A missing node, or one without
					// children, leaves the integration properties unset.
					taskTree = (CommonTree)taskTree.getFirstChildWithType(54);
					if(taskTree!=null && taskTree.getChildren()!=null)
					{
						for(Object integAttrTreeObj : taskTree.getChildren())
						{
							CommonTree integAttrTree = (CommonTree) integAttrTreeObj;
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(integAttrTree);
							String label = attributeEntity.get("LABEL").toString();
							CommonTree treeValue = (CommonTree) attributeEntity.get("LABELCONTENT");
							int contentType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
							// The value stays the raw token text unless a non-empty
							// content-type-12 map below replaces it with a JSON object.
							Object value = treeValue.getText();
							
							// a map of integration field to form field
							if(contentType == 12)
							{
								if(treeValue.getChildren()!=null && treeValue.getChildren().size()>0)
								{
									JSONObject fieldMeta = new JSONObject();
									for(Object eachKeyPair : treeValue.getChildren())
									{
										CommonTree eachKeyPairTree = (CommonTree) eachKeyPair;
										String integFieldLinkName = eachKeyPairTree.getChild(0).getText();
										
										String fieldLinkName = eachKeyPairTree.getChild(1).getText();
										if(!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName))
										{
											PopulateException excep= new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName,formBean.getFormLinkName()},treeValue.getLine());
											throw excep;
										}
										
										
										// Quotes are removed from the integration key, so a pair
										// of "Email" and email_id becomes {"Email":"email_id"}. A
										// repeated key overwrites the earlier one.
										integFieldLinkName = removeQuotes(integFieldLinkName);
										fieldMeta.put(integFieldLinkName, fieldLinkName);
								
									}
										value = fieldMeta;
								}
							}
							
							// Labels without a matching integration property are skipped. The
							// setter is found by name and declared type, so the value must fit
							// that type or invoke throws.
							AppSyntax.INTEG_PROPERTIES integProp = AppSyntax.INTEG_PROPERTIES.getField(label);
							if(integProp != null)
							{
								Method method = taskBuilderForm.getClass().getMethod(integProp.getMethodName(), integProp.getDataType());
								method.setAccessible(true);
								Object[] param = { value };
								method.invoke(taskBuilderForm, param);

							}
						}
					}
					
					break;
				}
			case 17 :
				{
					Integer wfType = 1;
					for(Object customProcessAttrTreeObj : taskTree.getChildren())
					{
						CommonTree customProcessChildTree = (CommonTree) customProcessAttrTreeObj;
						if(customProcessChildTree.getType() == 54)
						{
							for(Object eachpropObj : customProcessChildTree.getChildren())
							{
								CommonTree eachPropTree = (CommonTree) eachpropObj;
								if(eachPropTree.getType() == 89)
								{
									// This reassigns the outer loop variable, but the inner
									// for-each already holds its iterator, so the remaining
									// properties are still visited. The type-4 child of this
									// property becomes the workflow tree.
									customProcessChildTree = (CommonTree)eachPropTree.getFirstChildWithType(4);
									taskBuilderForm.setWfTree(customProcessChildTree);
								}
								else if(eachPropTree.getType() == 50)
								{
									HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachPropTree);
									String label = attributeEntity.get("LABEL").toString();
									int lineNum = (Integer) attributeEntity.get("LINE_NUM");
									CommonTree value = (CommonTree) attributeEntity.get("LABELCONTENT");
									
									if(label.equals(AppSyntax.APPWORKFLOW.WORKFLOWTYPE.getLabel()))
									{
										// The workflow type is resolved for the current execution
										// context, and an unrecognised value aborts with
										// invalidWFType.
										wfType = DelugeUtil.CustomProcessWorkflowType.getWorkflowType((removeQuotes(value.toString())),appWorkflowInstance.getExecutionContext());
										
										if(wfType == null) {
											
											throw new ApplicationException("invalidWFType", taskBuilderForm.getLinkName() , lineNum);
										}
										taskBuilderForm.setScriptType(wfType);
										
									}
									else if(label.equals(AppSyntax.APPWORKFLOW.FIELD.getLabel()))
									{
										String fieldLinkName = value.toString();
										String subFormCompLinkname = null;
										// A type-190 value is a subform reference. Its text names
										// the subform field, and its first child names the
										// component inside it.
										if(value.getType() == 190)
										{
											CommonTree subFormTree = (CommonTree)value.getChild(0);
											fieldLinkName = subFormTree.getText();
											subFormCompLinkname = subFormTree.getChild(0).getText();
										}
										
										if(!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName))
										{
											ApplicationException excep= new ApplicationException("fieldNotExistInForm", new String[]{fieldLinkName.toString(),formBean.getFormLinkName()},eachPropTree.getLine());
											throw excep;
										}
										
										//load subform bean
										if(subFormCompLinkname != null)
										{
											// The outer field has already been confirmed to exist
											// above, so this lookup runs only for a known name.
											DelugeFormComponentBean subformbean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldLinkName);
											
											if(!subformbean.isSubForm())
											{
												ApplicationException excep= new ApplicationException("fieldIsNotASubForm", new String[]{fieldLinkName,formBean.getFormLinkName()},eachPropTree.getLine());
												throw excep;
											}
											// The referenced view's component details are loaded
											// before its components are queried below.
											subformbean.getRefNView().loadNViewCompDetails();
											if(!subformbean.getRefNView().hasFormComponent(subFormCompLinkname) && !subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname))
											{
												ApplicationException excep= new ApplicationException("fieldNotExistInSubForm", new String[]{subFormCompLinkname,fieldLinkName},eachPropTree.getLine());
												throw excep;
											}
											taskBuilderForm.setSubFormCompLinkName(subFormCompLinkname);
											
											
											// Contexts other than 1 and 2 get script type 21.
											switch (appWorkflowInstance.getExecutionContext()) {
												case 1 :{taskBuilderForm.setScriptType(32);break;}
												case 2 : {taskBuilderForm.setScriptType(42);break;}
												case 4 :{taskBuilderForm.setScriptType(21);break;}
												default :{taskBuilderForm.setScriptType(21);break;}
											}
										}
											
										// Property order matters here. A subform field overwrites
										// any script type set by an earlier workflow type
										// property, and a workflow type property that comes later
										// overwrites the subform script type.
										wfType = taskBuilderForm.getScriptType();
									
										taskBuilderForm.setFormCompLinkName(fieldLinkName);
									}
									else if(label.equals(AppSyntax.APPWORKFLOW.FUNCTION.getLabel()))
									{
										taskBuilderForm.setFnName("");
									}
									
								}
									
							}
						}
					}
					
					
					
					break;
				}
				case 20 : 
				case 21 : 
				case 22 : 
				{
					CommonTree dataAccessTree = (CommonTree)taskTree.getFirstChildWithType(54);
					// Only the first type-50 attribute is read. If its label is not the form link
					// name label, the form link name stays unset.
					CommonTree formAttrTree = (CommonTree)dataAccessTree.getFirstChildWithType(50);
					if(formAttrTree!=null)
					{
						HashMap<String, Object> formAttributeEntity = AppSyntax.convertAttributeTree(formAttrTree);
						String label = formAttributeEntity.get("LABEL").toString();
						if(label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel()))
						{
							taskBuilderForm.setFormLinkName(formAttributeEntity.get("LABELCONTENT").toString());
						}
						
						// Types 20 and 21 read this node's children below, so they need a type-16
						// node.
						CommonTree fieldAttrTree = (CommonTree)dataAccessTree.getFirstChildWithType(16);
						
						

						
						// Types 21 and 22 require a criteria expression, and type 20 does not.
						if((taskBuilderForm.getTaskType()!=20))
						{
							CommonTree criteriaTree = (CommonTree)dataAccessTree.getFirstChildWithType(8);
							criteriaTree = (criteriaTree==null)?null:(CommonTree)criteriaTree.getChild(0);
							if(criteriaTree==null)
							{
								PopulateException excep= new PopulateException("invalidCriteria", dataAccessTree.getLine());
								throw excep;
							}
							taskBuilderForm.setCriteriaTree(criteriaTree);
						}
						// Types 20 and 21 collect field and value pairs, and type 22 does not.
						if((taskBuilderForm.getTaskType()!=22))
						{
							List<String> fields = new ArrayList<>();
							List<String> values = new ArrayList<>();
							for(int i=0;i<fieldAttrTree.getChildCount();i++)
							{
								CommonTree eachFieldTree = (CommonTree)fieldAttrTree.getChild(i);
								// Only type-50 children count. The field name stays raw while the
								// value loses quotes and escapes, and both lists keep the same
								// index order.
								if(eachFieldTree.getType() == 50)
								{
									String fieldName = eachFieldTree.getFirstChildWithType(222).getChild(0).getText();
									String fieldValue = removeQuotesAndEscapeChars(eachFieldTree.getFirstChildWithType(223).getChild(0).getText());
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
			default :
			{
				
			}
		}
		// Fields not touched by the matching case keep the defaults of a new TaskBuilderForm.
		return taskBuilderForm;
	}

	public static String trimDoubleQuotes(String text) {
		int textLength = text.length();
		// Strips only a matching pair of quotes at both ends, so "\"ab\"" gives "ab" while a lone
		// "\"" or "\"ab" is returned unchanged. A null text throws.
		if ( (textLength >= 2) && (text.charAt(0) == '"') && (text.charAt(textLength-1) == '"')) {
			return text.substring(1, textLength -1);
		}
		else {
			return text;
		}
	}

	public static RuleBuilderForm getRuleBuilderForm(CommonTree ruleTree, FormBean formBean) throws Exception {
		RuleBuilderForm ruleBuilderForm = new RuleBuilderForm();
		ruleBuilderForm.setLinkName(removeQuotesAndEscapeChars(ruleTree.getText()));
		// The type-111 child is mandatory here; without it this line throws a
		// NullPointerException.
		ruleBuilderForm.setName(removeQuotesAndEscapeChars(ruleTree.getFirstChildWithType(111).getChild(0).getText()));
		if (ruleTree.getFirstChildWithType(562) != null) {
			// Quotes are removed first and Java escape sequences are unescaped afterwards.
			ruleBuilderForm.setDescription(StringEscapeUtils.unescapeJava(removeQuotes(((CommonTree)ruleTree.getFirstChildWithType(562).getChild(0)).getText())));
		}
		if (ruleTree.getFirstChildWithType(345) != null) {
			ruleBuilderForm.setCriteriaTree((CommonTree)ruleTree.getFirstChildWithType(345).getChild(0));
		}
		String executeon = ruleTree.getFirstChildWithType(346).getChild(0).getText();
		// Matched case-insensitively: "add" maps to "1", "update" to "2", and any other word, not
		// only a third keyword, falls through to "3".
		executeon = executeon.equalsIgnoreCase("add") ? "1" : (executeon.equalsIgnoreCase("update") ? "2" : "3");
		ruleBuilderForm.setExecuteon(executeon);
		CommonTree tasksTree = (CommonTree) ruleTree.getFirstChildWithType(202);
		String tasks = "";
		for (int i=0; i<tasksTree.getChildCount(); i++) {
			// Joins child texts with commas and no trailing separator, e.g. children A, B, C give
			// "A,B,C"; no children leave the empty string.
			tasks = (i == 0) ? tasksTree.getChild(i).getText() : (tasks + "," + tasksTree.getChild(i).getText());
		}
		ruleBuilderForm.setTasks(tasks);
		if (ruleTree.getFirstChildWithType(366) != null) {
			// Status is set only when the type-366 child exists; "enable" is matched
			// case-insensitively and every other word means false.
			ruleBuilderForm.setStatus((((CommonTree)ruleTree.getFirstChildWithType(366).getChild(0)).getText().equalsIgnoreCase("enable")));
		}
		return ruleBuilderForm;
	}
	
	public static RuleBuilderForm getGroupBuilderForm(CommonTree groupTree, FormBean formBean, AppWorkflowBean appWorkflowInstance) throws Exception {
		RuleBuilderForm ruleBuilderForm;
		ruleBuilderForm = new RuleBuilderForm();
		ruleBuilderForm.setLinkName(removeQuotesAndEscapeChars(((CommonTree) groupTree.getChild(0)).getText()));
		// Children are read in tree order, so a later type-111 child overrides the name and
		// actions are appended in script order.
		for (Object eachChildObj : groupTree.getChildren()) {
			CommonTree eachChildTree = (CommonTree) eachChildObj;
			if(eachChildTree.getType() == 111) {
				ruleBuilderForm.setName(removeQuotesAndEscapeChars(eachChildTree.getChild(0).getText()));
			}
			else if (eachChildTree.getType() == 54) {
				for(int eachPropTreeindex = 0; eachPropTreeindex < eachChildTree.getChildCount(); eachPropTreeindex++) {
					CommonTree eachPropTree = (CommonTree) eachChildTree.getChild(eachPropTreeindex);
					HashMap<String, Object> attribute = AppSyntax.convertAttributeTree(eachPropTree);
					String contentLabel = (String)attribute.get("LABEL");
					if(contentLabel.equals(AppSyntax.APPWORKFLOW.CONDITION.getLabel())) {
						ruleBuilderForm.setCriteriaTree((CommonTree)attribute.get("LABELCONTENT"));
					} 
				}
			}
			else if (eachChildTree.getType() == 610) {
				for(Object eachActionsObj : eachChildTree.getChildren()) {
					CommonTree eacActionTree = (CommonTree) eachActionsObj;
					TaskBuilderForm actionInstance = getTaskBuilderForm(eacActionTree, formBean, appWorkflowInstance);
					ruleBuilderForm.addToActionList(actionInstance);
				}
			}
		}
		return ruleBuilderForm;
	}
	
	public static ApprovalBuilderForm getApprovalBuilderForm(CommonTree approvalTree, FormBean formBean) {
		
		ApprovalBuilderForm approvalBuilderForm = new ApprovalBuilderForm();
		approvalBuilderForm.setLinkName(removeQuotesAndEscapeChars(approvalTree.getText()));
		approvalBuilderForm.setName(removeQuotesAndEscapeChars(approvalTree.getFirstChildWithType(111).getChild(0).getText()));
		// Exact, case-sensitive match: only "inactive" disables the approval; any other value,
		// including "Inactive", counts as active.
		approvalBuilderForm.setApprovalStatus("inactive".equals(removeQuotesAndEscapeChars(approvalTree.getFirstChildWithType(366).getChild(0).getText())) ? Boolean.FALSE : Boolean.TRUE);
		if (approvalTree.getFirstChildWithType(345) != null) {
			approvalBuilderForm.setCriteriaTree((CommonTree)approvalTree.getFirstChildWithType(345).getChild(0));
		}
		if (approvalTree.getFirstChildWithType(387) != null) {
			approvalBuilderForm.setRecall_BName((approvalTree.getFirstChildWithType(387).getChild(0)).getText());
		}
		CommonTree approvalStepsTree = (CommonTree) approvalTree.getFirstChildWithType(205);
		List<ApprovalBuilderStep> apStepList = new ArrayList<ApprovalBuilderStep>();
		// Steps are kept in the order they appear in the script.
		for (int i=0; i<approvalStepsTree.getChildCount(); i++) {
			CommonTree approvalStepTree = (CommonTree) approvalStepsTree.getChild(i);
			ApprovalBuilderStep tempStep =  new ApprovalBuilderStep(approvalStepTree);
			apStepList.add(tempStep);
		}
		approvalBuilderForm.setApprovalStep(apStepList);
		return approvalBuilderForm;
	}
	
	private PaymentBean validatePaymentConfig(CommonTree paymentTree, FormBean frmBean) throws Exception {
		PaymentBean payBean = new PaymentBean();
		int enableType = paymentTree.getChild(0).getType();
		// On this account type payments are always disabled, whatever the script's enable token
		// says.
		boolean isEnable = (ZohoCreatorUtil.isAccountCreator5()) ? false: (enableType == 635) ? true : false;
		payBean.setEnable(isEnable);
		payBean.setFormBean(frmBean);
		CommonTree attrTree = (CommonTree)paymentTree.getFirstChildWithType(54);
		
		for(int attrInd=0;attrInd<attrTree.getChildCount();attrInd++) {
			CommonTree eachAttr = (CommonTree)attrTree.getChild(attrInd);
			int attrType = eachAttr.getType();
			String attrValue = eachAttr.getChild(0).getText();
			if(attrType == 600) {
				attrValue = attrValue.toLowerCase();
				payBean.setPaymentType(PaymentsUtil.getPaymentType(attrValue));
			} else if(attrType == 555) {
				payBean.setPayPalEmailID(removeQuotes(attrValue));
			} else if(attrType == 556) {
				payBean.setEnvironement(PaymentsUtil.getEnvironmentInt(attrValue));
			} else if(attrType == 514) {
				ZCDBFormField.CurrencyTypes cur = ZCDBFormField.CurrencyTypes.fromScriptValue(attrValue);
				payBean.setCurrency(cur.getIntValue().toString());
			} else if(attrType == 558) {
				boolean isPaymentAddr = false;
				// Only "yes", in any case, requests a shipping address; every other value means
				// no.
				if(attrValue.toLowerCase().equals("yes")) {
					isPaymentAddr = true;
				}
				payBean.setNeedShippingAddr(isPaymentAddr);
			} else if(attrType == 559) {
				payBean.setLangunage(attrValue);
			} else if(attrType == 560) {
				// recurring period is written as "<count>-<first letter of unit>"
				CommonTree recPeriodTree = (CommonTree)eachAttr.getChild(0);
				// Integer.valueOf throws on non-numeric text, and the round trip drops leading
				// zeros, so "03" is stored as 3.
				int recTime = Integer.valueOf(recPeriodTree.getText());
				// Keeps only the unit's first letter, upper-cased, e.g. count "3" with unit
				// "months" gives "3-M"; an empty unit text throws.
				String recPeriod = recPeriodTree.getChild(0).getText().toUpperCase().substring(0,1);
				String recurring = recTime+"-"+recPeriod;
				payBean.setRecurring(Boolean.TRUE);
				payBean.setRecurringDuration(recurring);
			} else if(attrType == 561) {
				payBean.setAmtLabelName(attrValue);
			} else if(attrType == 562) {
				payBean.setItemLabelName(attrValue);
			} else if(attrType == 563) {
				payBean.setQuantityLabelName(attrValue);
			}
		}
		
		return payBean;
	}

	/**
	 * Method to convert view scripts into object
	 * @param viewTree
	 * @param isReport
	 * @return ViewTree object
	 * @throws Exception
	 */
	public ViewTree convertViewTreeIntoObject(CommonTree viewTree, boolean isReport) throws Exception{
		
		// symTable must be set to a DelugeAppBean before this call, since every step casts it.
		if(ZohoCreatorUtil.IS_ONPREMISE || ((DelugeAppBean)symTable).isHybridApp()) {
			ValidateOnpremise(viewTree, TreeType.VIEW);
		}
		ViewTree viewTreeObj = new ViewTree(viewTree);
		boolean hasLazyComp = false;
		// The tree must carry children of types 96, 127 and 121. Their absence fails with a
		// NullPointerException.
		String viewType = viewTree.getFirstChildWithType(96).getChild(0).getText();
		Boolean isAutoView = (viewTree.getFirstChildWithType(541)!=null);
		Integer viewtypeAsInt = ViewConstants.getViewType(viewType);//No I18N
		String viewLinkName = validateLinkName(removeQuotes(viewTree.getFirstChildWithType(127).getChild(0).getText()));		
		Map<String,String> changeSubformPrimaryFieldsMap= new HashMap<String, String>();
		
		// Views whose type maps to 5 are only recorded as ignored, and null is returned. Callers
		// must handle a null result.
		if(viewtypeAsInt.intValue() == 5){
			((DelugeAppBean)symTable).addToIgnoredComp(viewLinkName,viewType);
			return null;
		}
		
		// Duplicate link names are rejected only on create. Advance form templates and reports may
		// reuse an existing name.
		if(!isUpdate && (((DelugeAppBean)symTable).hasComponent(viewLinkName) && !isAdvanceFormTemplate  && !isReport)){
			throw new PopulateException("reportLinkNameAlreadyExist", viewLinkName, viewTree.getLine());//No I18N
		}
		
		ViewBean viewBean;
		if(!isUpdate){
			viewBean = new ViewBean();
			viewBean.setUpdate(false);
		}
		else{
			viewBean = ((DelugeAppBean)symTable).getViewBean(viewLinkName);
			if(viewBean == null){
				viewBean = new ViewBean();
				viewBean.setUpdate(false);
			}
			// Layout info is loaded only for beans that already exist with an ID under creator5
			// accounts.
			if(ZohoCreatorUtil.isAccountCreator5() && isUpdate && viewBean.isUpdate() && viewBean.getViewID()!=null) {
				BeanCreationUtil.loadLayoutInfo(viewBean);
			}
		}
		
		// For reports, an existing bean with this link name replaces whatever the update branch
		// above chose.
		if(isReport && (symTable.hasView(viewLinkName))){
			viewBean = ((DelugeAppBean)symTable).getViewBean(viewLinkName);
		}
		
		// The display name defaults to the link name, and a display-name attribute (type 111)
		// later overrides it.
		viewBean.setViewLinkName(viewLinkName);
		viewBean.setViewDisplayName(viewLinkName);
		viewBean.setViewType(ViewConstants.getViewType(viewType));

		// The app-menu flag is settled once per app bean, by the first view that reaches here. It
		// is TRUE only during ADLM publish when that view has no child of type 454, and later
		// views leave it unchanged.
		if(((DelugeAppBean)symTable).isAppMenuEnabled()==null){
			if(AppScriptUtil.isADLMPublish.get() && viewTree.getFirstChildWithType(454) == null){
				((DelugeAppBean)symTable).setAppMenuEnabled(Boolean.TRUE);
			}else{
				((DelugeAppBean)symTable).setAppMenuEnabled(Boolean.FALSE);
			}
		}
		
		// This is evaluated for every view. When true, lazy pieces are deferred into
		// postPopulationHolder instead of being added to the app bean's lazy-component list.
		isAppMenuDS =  AppMenuCommonUtil.isAppMenuDS(((DelugeAppBean)symTable));
		if(isAppMenuDS){
			postPopulationHolder = ((DelugeAppBean)symTable).getPostInstallationHolder();
			// The holder is loaded for this view before any deferred piece is recorded into it
			// below.
			postPopulationHolder.loadViewLazyHolder(viewLinkName);
		}
		
		logger.log(Level.SEVERE,"VALIDATE TREE :: VALIDATION BEGINS FOR VIEW: {0}",viewLinkName);
		// An existing view may become an auto view only when the stored view is the default view.
		if(isAutoView){
			if(viewBean.isUpdate()){
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCView zcView = mmb.getView(viewBean.getViewID());
				if(!zcView.isDefaultView()){
					throw new ApplicationException("viewNotDefault", viewTree.getLine());//No I18N
				}
			}
			viewBean.setAutoView(isAutoView);
		}
		
		CommonTree viewOptions = (CommonTree) viewTree.getFirstChildWithType(702);
		if(viewOptions != null){
			for(int optsInd = 0;optsInd<viewOptions.getChildCount();optsInd++){
				CommonTree options = (CommonTree) viewOptions.getChild(optsInd);
				if(options.getType() == 405){
					if(options.getChild(0).getType() == 404){
						viewBean.setPageSize(Integer.valueOf(options.getChild(1).getText()));
					}
				}
				else if(options.getType()==526){
					if(options.getChild(0).getType() == 406){
						// Alignment stays left unless the option carries more than two children.
						if(options.getChildCount()>2){
							viewBean.setIsLeftAligned(false);
						}
					} 
				}
				else if(options.getType()==184){
					viewBean.setIcon(removeQuotes(options.getChild(0).getText()));
				}
				else if(options.getType()==380){
					viewBean.setIsApprovalProcess(true);
				}
				else if(options.getType() == 688){
					viewBean.setRecordLayoutType(removeQuotes(options.getChild(0).getText()));
				}
				else if(options.getType()==255) {
					viewBean.setCustomLayoutTree(options);
				}
				else if(options.getType()==222){
					if(options.getChild(0).getType() == 714){
						viewBean.setLabelWidth(Integer.parseInt(options.getChild(0).getText()));
					}
					// A unit equal (ignoring case) to unit 2's name selects 2, and anything else
					// selects 1. The unit is read even when no width value of type 714 is present.
					if(options.getChild(1).getText().equalsIgnoreCase(ViewConstants.getWidthUnit(2))){
						viewBean.setLabelWidthSel(2);
					}
					else {
						viewBean.setLabelWidthSel(1);
					}
				}
				else if(options.getType()==337){
					viewBean.setRecordsPerRow(Integer.parseInt(options.getChild(1).getText()));
				}
								
			}
		}
				
		CommonTree viewAttri = (CommonTree) viewTree.getFirstChildWithType(54);
		if(viewAttri!=null){
			for(int attrInd = 0;attrInd<viewAttri.getChildCount();attrInd++){
				CommonTree attribute = (CommonTree) viewAttri.getChild(attrInd);
				
				if(attribute.getType()==111){
					viewBean.setViewDisplayName(removeQuotesAndEscapeChars(attribute.getChild(0).getText()));
				}
				if(attribute.getType()==184){
					viewBean.setIcon(removeQuotes(attribute.getChild(0).getText()));
				}
				if(attribute.getType()==637){
					viewBean.setHidden(attribute.getChild(0).getText().equalsIgnoreCase("true"));
				}
				// Templates are refused for view types 4 and 6. A template makes the view lazy, or
				// sets the print-template flag when deferring to the holder.
				if(attribute.getType() == 178 ){
					if(viewBean.getViewType() == 4 || viewBean.getViewType() == 6) {
						throw new PopulateException("templateNotSupported", attribute.getLine());//No I18N
					}
					viewBean.setTemplateLinkName(removeQuotes(attribute.getChild(0).getText()));
					if(isAppMenuDS){
						postPopulationHolder.setHasPrintTemplate(true);
					}
					else{
						((DelugeAppBean)symTable).addLazyComponent(viewLinkName);
						hasLazyComp = true;
					}
				}
				// This attribute is read only on creator5 accounts and is silently ignored
				// elsewhere. On those accounts, view types outside the list below throw.
				if(attribute.getType()==180 && ZohoCreatorUtil.isAccountCreator5()){
					boolean isSupportedViewTypes = false;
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
					if (isSupportedViewTypes == true) {
						viewBean.setActivePrintTemplateName(removeQuotes(attribute.getChild(0).getText()));
						if(isAppMenuDS){
							postPopulationHolder.setHasPrintTemplate(true);
						}
						else{
							((DelugeAppBean)symTable).addLazyComponent(viewLinkName);
							hasLazyComp = true;
						}
					} else {
						throw new PopulateException("templateNotSupported", attribute.getLine());//No I18N
					}
				}
			}			
		}

		
		CommonTree viewProp = (CommonTree) viewTree.getFirstChildWithType(121);
		List<ViewComponentBean> viewCompsList = new ArrayList<ViewComponentBean>();
		HashMap<String,ViewComponentBean> viewCompBeansVsLabelName = new HashMap<String, ViewComponentBean>();
		List<String> viewCompNamesList = new ArrayList<String>();
		List<String> customActionFields = new ArrayList<String>();
		HashMap<String,List<String>> refCompNamesList = new HashMap<String, List<String>>();
		String completeLinkName = null;
		int customActInd = 1;
		int columnSeqNo = 1;

		for(int propInd=0;propInd<viewProp.getChildCount();propInd++){
			CommonTree property =  (CommonTree) viewProp.getChild(propInd);

			if(property.getType()==26){
				String formName = property.getChild(0).getText();
				// An unknown form gets a placeholder bean holding only its name, and the view is
				// marked lazy so it can be resolved later.
				if(!isAppMenuDS && !symTable.hasForm(formName)){
					hasLazyComp = true;
					viewTreeObj.setLazyComp(true);
					viewBean.setFormBean(new DelugeFormBean(formName));
				}
				else{
					viewBean.setFormBean((DelugeFormBean)symTable.getNView(formName));
				}
				CommonTree criteriaTree = (CommonTree) property.getFirstChildWithType(8);
				viewBean.setCriteriaTree(criteriaTree);
				if(criteriaTree != null){
					// Failures while checking criteria for lazy components are only logged and
					// never stop validation.
					try{
						checkForLazyCompInCriteria(criteriaTree, viewBean);
						// Deferred criteria clear the bean's lazy flag, so the whole view is not
						// treated as lazy.
						if(isAppMenuDS && viewBean.hasLazyComp()){
							postPopulationHolder.addPostInstallationViewComponents(PostDSPopulationHolder.ViewPostProcess.BASE_CRITERIA,true);
							viewBean.setHasLazyComp(false);
						}
					}
					catch(Exception e) {
						logger.log(Level.INFO,"VIEW BASE CRITERIA LAZY COMP CHECK ERROR:::"+viewBean.getViewLinkName(),e);
					}
				}
			}
			else if(property.getType()==100){
				String custActName = removeQuotesAndEscapeChars(property.getChild(0).getText());
				// Custom action names must be unique within the column list.
				if (customActionFields.contains(custActName)) {
					throw new ApplicationException("customActionAlreadyExists",custActName,property.getLine());//No I18N
				}
				ViewComponentBean viewComponent = validateCustomAction((CommonTree) property.getChild(0),viewBean);
				viewComponent.setSeqNo(columnSeqNo++);
				viewComponent.setEnableCustomActEachRec(true);
				// customActInd is shared with the custom-actions block further down, so per-record
				// actions are numbered first. Two here get 1 and 2, and the first block action
				// gets 3. columnSeqNo is shared with the ordinary columns.
				viewComponent.setCustomSeqNo(customActInd++);
				viewCompsList.add(viewComponent);
				if(isAppMenuDS){
					addToLazyCustomActionBean(postPopulationHolder, custActName, null);
				}
				else{
					viewBean.setHasCustomLazyComponent(true);
				}
				customActionFields.add(custActName);
			}
			else if(property.getType()==116){
				ViewComponentBean viewComponent = new ViewComponentBean();
				viewComponent.setComponentTree(property);
				boolean removeSubForm=false;
				
				CommonTree componentNameTree = (CommonTree) property.getChild(0);
				String refCompLinkName = null;
				String componentLinkName = removeQuotes(componentNameTree.getText());
				// A name node with children is a field reached through a reference. The node's
				// text becomes refCompLinkName and the children joined with dots become the
				// component name, so Ref(a, b) gives "a.b" under "Ref".
				if(componentNameTree.getChildCount() > 0){
					refCompLinkName = componentLinkName;
					for(int i=0;i < componentNameTree.getChildCount();i++){
						CommonTree child = (CommonTree) componentNameTree.getChild(i);
						if(i==0){
							componentLinkName = child.getText();
						}
						else{
							componentLinkName = componentLinkName+"."+child.getText();
						}
					}
				}
				viewComponent.setComponentLinkName(componentLinkName);
				// The sequence number is taken before the Blueprint_Stage skip below, so a skipped
				// column leaves a gap. For example, A, Ref.Blueprint_Stage and B get 1 and 3.
				viewComponent.setSeqNo(columnSeqNo++);				
				viewComponent.setReferenceCompLinkName(refCompLinkName);
				
				if(refCompLinkName != null && componentLinkName.equalsIgnoreCase("Blueprint_Stage")){//NO I18N
					continue;
				}
				else if(refCompLinkName == null && viewCompNamesList.contains(componentLinkName)){
					throw new PopulateException("viewCompAlreadyExist", new String[]{componentLinkName,viewLinkName}, property.getLine());//No I18N
				}
				else if(refCompLinkName != null){
					List<String> refCompList = null;
					if(refCompNamesList.containsKey(refCompLinkName)){
						refCompList = refCompNamesList.get(refCompLinkName);
					}
					else{
						refCompList = new ArrayList<String>();
					}
					if(refCompList.contains(componentLinkName)){
						throw new PopulateException("viewCompAlreadyExist", new String[]{refCompLinkName+"."+componentLinkName,viewLinkName}, property.getLine());//No I18N
					}
					if(symTable.hasForm(viewBean.getFormLinkName())){
						DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) viewBean.getFormBean().getFormComponentBean(refCompLinkName);
						// During ADLM publish, a reference field absent from the form, or its
						// related form or target field being absent, makes the view lazy (or marks
						// an other-app component when deferring).
						if(AppScriptUtil.isADLMPublish.get()){
							if(formCompBean == null){
								viewBean.setHasLazyComp(true);
								((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
							}
							else{
								FormBean relFormBean = formCompBean.getRefNView();
								if(relFormBean == null){
									if(isAppMenuDS){
										postPopulationHolder.setHasOtherAppComponent(true);
									}else{
										hasLazyComp = true;
										((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
									}
								} else{
									((DelugeFormBean)relFormBean).loadNViewCompDetails();
									if(!relFormBean.hasFormComponent(componentLinkName)){
										if(isAppMenuDS){
											postPopulationHolder.setHasOtherAppComponent(true);
										}else{
											hasLazyComp = true;
											viewTreeObj.setLazyComp(true);
										}
									}
								}
							}
						}
						
						if(formCompBean != null){
							if(isAppMenuDS && (formCompBean.isLazyComponent() || formCompBean.isAdd())){
								postPopulationHolder.addToLazyMappingComponent(refCompLinkName, null);
							}
							else if(formCompBean.isLazyComponent()){
								hasLazyComp = true;
								viewTreeObj.addLazyComponent(viewComponent);
							}
						}
					}
					else{
						hasLazyComp = true;
						viewTreeObj.addLazyComponent(viewComponent);
					}
					
					refCompList.add(componentLinkName);
				}
				else{
					viewCompNamesList.add(componentLinkName);
				}
			
				// During ADLM publish, a column missing from the form marks the view lazy. The
				// hasLazyComp test keeps this from repeating for every column.
				if(!isAppMenuDS && AppScriptUtil.isADLMPublish.get() && (!viewBean.hasLazyComp() && viewBean.getFormBean().getFormComponentBean(componentLinkName) == null)){
					viewBean.setHasLazyComp(true);
					((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
				}
				
				//Attribute Handler
				CommonTree componentsAttri = (CommonTree) property.getFirstChildWithType(54);
				if(componentsAttri!=null && componentsAttri.getChildCount()>0){					
					for(int compAttrInd=0;compAttrInd<componentsAttri.getChildCount();compAttrInd++){
						CommonTree compAttr = (CommonTree) componentsAttri.getChild(compAttrInd);						
						int compType = compAttr.getType();
						compAttr.getText();
						compAttr.toStringTree();
						//Display
						if(compType==111 && compAttr.getChild(0).getType() != 28){
							String displayName = removeQuotesAndEscapeChars(compAttr.getChild(0).getText());
							if(displayName.trim().isEmpty()){
								throw new ApplicationException("invalidFieldDisplayName",compAttr.getLine());//No I18N
							}
							viewComponent.setComponentDisplayName(removeQuotesAndEscapeChars(compAttr.getChild(0).getText()));
						}
						else if(compType==404){
							for(int i=0;i<compAttr.getChildCount();i++){
								int propType = compAttr.getChild(i).getType();
								// Aggregate kinds that match none of these cases are ignored.
								switch(propType){
									case 644:	viewComponent.setEnableSum(Boolean.TRUE);
													break;
									case 645:viewComponent.setEnableAverage(Boolean.TRUE);//No I18N
													break;
									case 646:viewComponent.setEnableMin(Boolean.TRUE);//No I18N
													 break;
									case 647:viewComponent.setEnableMax(Boolean.TRUE);//No I18N
													 break;
								}
							}
						}
						else if(compType == 543)
						{
							viewComponent.setColumnWidth(compAttr.getChild(0).getText());
							// The width unit is optional, and the column keeps its default unit
							// when it is absent.
							if(compAttr.getChildCount()>1) 
							{
								String unitOfWidth=Integer.toString(ViewConstants.getIntValueofColumnWidthUnit(compAttr.getChild(1).getText()));
								viewComponent.setUnitOfWidth(unitOfWidth);	
							}
						}
						else if(compType == 542){
							viewComponent.setColumnHeight(compAttr.getChild(0).getText());
						}
						else if(compType == 544){
							viewComponent.setSelectedDecision(removeQuotes(compAttr.getChild(0).getText()));
						}
						else if(compType == 545){
							viewComponent.setUnSelectedDecision(removeQuotes(compAttr.getChild(0).getText()));
						}
						else if(compType == 635)
						{
							List<CommonTree> values = compAttr.getChildren();	
							List<String> fmtNames=new ArrayList<String>();
							for(int i=0;i<values.size();i++) {
								fmtNames.add(removeQuotes(values.get(i).getText()));
							}
							int val=-1;
							// Location names set the location format, and every other name sets
							// the field display format. An unknown name yields -1 and throws. When
							// several names are given, the last one of each kind wins.
							for(String fmtName:fmtNames) {
								if(fmtName.equalsIgnoreCase("Show_As_Text") || fmtName.equalsIgnoreCase("Show_As_Decimal_Coordinates") || fmtName.equalsIgnoreCase("Show_As_DMS_Coordinates")){
									val = ViewConstants.LocationDisplayFormat.getIntValue(fmtName);
									viewComponent.setLocationDisplayFormat(val);
								}
								else {
									val = ViewConstants.FieldDisplayFormat.getFieldDispFormatAssignedVal(fmtName); 
									viewComponent.setDisplayFormatValue(val);
								}
								
								if(val==-1)
								{
									throw new ApplicationException("invalidFieldProperty",compAttr.getLine());//No I18N
								}
								
							}
						}
						else if(compType == 471){//Encrypted
							String encryptDispText = compAttr.getChild(0).getText();
							String encryptDispFormat = compAttr.getChild(1).getText();
							
							// "show all" and "hide all" map directly. "show first" keeps the first
							// N characters, and "show" with any other word keeps the last N. N
							// comes from child type 538. "hide" with anything but "all" is
							// rejected.
							if((encryptDispText.equalsIgnoreCase("show") || encryptDispText.equalsIgnoreCase("hide")) && encryptDispFormat.equalsIgnoreCase("all")){//No I18N
								int encrColDispType = encryptDispText.equalsIgnoreCase("show") ? ViewConstants.EncryptionFormat.SHOWALL.getIntValue():ViewConstants.EncryptionFormat.HIDEALL.getIntValue();
								viewComponent.setEncrColDispType(""+encrColDispType);
							}
							else if(encryptDispText.equalsIgnoreCase("show")){	
								
								if(encryptDispFormat.equalsIgnoreCase("first")){//No I18N
									viewComponent.setEncrColDispType(""+ViewConstants.EncryptionFormat.SHOW_FIRSTNCHAR.getIntValue());
								}
								else {
									viewComponent.setEncrColDispType(""+ViewConstants.EncryptionFormat.SHOW_LASTNCHAR.getIntValue());
								}
								Integer hideNChars = Integer.parseInt(compAttr.getFirstChildWithType(538).getChild(0).getText());
								viewComponent.setEncrNVal(hideNChars);
							
							}
							else{
								throw new ApplicationException("invalidFieldProperty",compAttr.getLine());//No I18N
							}
						}
						else if(compType==97){
							String refViewLinkName = compAttr.getChild(0).getText();
							viewComponent.setRefViewLinkName(refViewLinkName);
							// A referenced view not yet known is deferred under the reference
							// field name, or under the column's own name when there is none.
							// Outside the holder it is lazy unless the call comes from the App
							// IDE.
							if(!symTable.hasView(refViewLinkName))
							{
								if(isAppMenuDS){
									String lazyComponentLinkName = viewComponent.getReferenceCompLinkName()==null?viewComponent.getComponentLinkName():viewComponent.getReferenceCompLinkName();
									Map<String,ViewComponentBean> lazyViewComponentsMap = new HashMap<String,ViewComponentBean>();
									if(postPopulationHolder.getLazyViewComponents() != null){
										lazyViewComponentsMap = (HashMap<String,ViewComponentBean>)postPopulationHolder.getLazyViewComponents();
									}
									lazyViewComponentsMap.put(lazyComponentLinkName, null);
									postPopulationHolder.addPostInstallationViewComponents(PostDSPopulationHolder.ViewPostProcess.VIEW_COMPONENTS, lazyViewComponentsMap);
								}else{
									if(!((DelugeAppBean) symTable).isFromAppIDE()){
										hasLazyComp = true;
										viewTreeObj.addLazyComponent(viewComponent);
									}
								}
							}
						}
						else if(compType == 395){
							String isLinkEnable = compAttr.getChild(0).getText();
							if(isLinkEnable != null){
								viewComponent.setIsLinkEnabled(Boolean.parseBoolean(isLinkEnable));
							}
						}
						else if(compAttr.getChild(0).getType() == 28){//subform						
							List<ViewComponentBean> subFormMergeFields = new ArrayList<ViewComponentBean>();
							boolean isBpAsPrimary = false;
							CommonTree fetchField=(CommonTree) compAttr.getChild(0);
							// The children are the fetch fields followed by one separator tree, so
							// mergeFieldsCount is the index of the last fetch field. Three fields
							// plus a separator give 4 - 2 = 2, and the loop below runs for i = 0,
							// 1, 2.
							int mergeFieldsCount = compAttr.getChildCount() - 2;
							// A first fetch field of Blueprint_Stage cannot be the column's
							// primary field. With no other merge fields, removeSubForm drops the
							// whole column at the check after this loop. Otherwise the field at
							// index 1 becomes the primary one, and the swap is recorded in
							// changeSubformPrimaryFieldsMap.
							if(fetchField.getChild(0).getChild(0).getText().equalsIgnoreCase("Blueprint_Stage") || fetchField.getChild(0).getChild(0).getText().equalsIgnoreCase("Blueprint")){//No I18N
								if(mergeFieldsCount<=0){
									// This skips only this attribute. The column itself is dropped
									// at the removeSubForm check once all attributes are read.
									removeSubForm = true;
									continue;
								}
								fetchField = (CommonTree) compAttr.getChild(1);
								changeSubformPrimaryFieldsMap.put(componentLinkName, fetchField.getChild(0).getChild(0).getText());
								isBpAsPrimary = true;								
							}
							CommonTree separatorTree=(CommonTree) compAttr.getFirstChildWithType(218);
							
							for(int i=0;i<=mergeFieldsCount;i++){
								fetchField=(CommonTree) compAttr.getChild(i);
								if(!fetchField.getChild(0).getChild(0).getText().equalsIgnoreCase("Blueprint_Stage")){//No I18N
									
									ViewComponentBean viewCB = new ViewComponentBean();
									viewCB.setComponentTree((CommonTree) fetchField.getChild(0).getChild(0));
									String subFormCompLinkName = fetchField.getChild(0).getChild(0).getText();
									String subFormLinkName = fetchField.getChild(0).getText();
									
									FormComponentBean subFormBean =viewBean.getFormBean().getFormComponentBean(subFormLinkName);
									if(subFormBean != null){
										if(((DelugeFormComponentBean)subFormBean).isLazyComponent()){
											if(isAppMenuDS){
												postPopulationHolder.addToLazyMappingComponent(subFormLinkName, null);
											}
											else{
												hasLazyComp = true;
												viewTreeObj.addLazyComponent(viewComponent);
											}
										}
										else{
											if(!isAppMenuDS){
												FormBean refFormBean = ((RelatedFormComponentBean)subFormBean).getReferenceFormBean();
												DelugeFormComponentBean subFormCompBean = (DelugeFormComponentBean)refFormBean.getFormComponentBean(subFormCompLinkName);
												if((AppScriptUtil.isADLMPublish.get() && !refFormBean.hasFormComponent(subFormCompLinkName)) || (subFormCompBean!=null && subFormCompBean.isLazyComponent())){
													hasLazyComp = true;
													viewTreeObj.addLazyComponent(viewComponent);
												}
											}
										}
									}
									// Index 0, or the slot taken over from a leading
									// Blueprint_Stage, becomes the column's own primary field.
									// Every later field becomes a merge column with its own
									// sequence number.
									if(i!=0 && !isBpAsPrimary){										
										viewCB.setComponentLinkName(subFormCompLinkName);
										viewCB.setReferenceCompLinkName(subFormLinkName);
										viewCB.setSeqNo(columnSeqNo++);
										viewCB.setViewBean(viewBean);
										// Separator k sits between merge fields k and k+1, so
										// merge field i takes separator i-1.
										String separator = removeQuotesAndEscapedSpecialCharacter(separatorTree.getChild(i-1).getText());
										// Trailing spaces are stripped from the separator and kept
										// as a count. ", " becomes "," with 1, and "   " becomes
										// "" with 3. An empty separator makes last() return DONE,
										// so the count stays 0.
										int trailingSpaceCount=0;
										StringCharacterIterator seperatorItr=new StringCharacterIterator(separator);
										char sep=seperatorItr.last();
										while(sep!=StringCharacterIterator.DONE && sep==' '){
											trailingSpaceCount++;
											sep=seperatorItr.previous();
										}
										separator = separator.substring(0,separator.length()-trailingSpaceCount);
										viewCB.setTrailingSpace(trailingSpaceCount);
										viewCB.setSeparator(separator);
										viewCB.setMergeCompDisplayOrder(i);
										completeLinkName = fetchField.getChild(0).getText()+"."+fetchField.getChild(0).getChild(0).getText();
										viewCB.setComponentDisplayName(removeQuotesAndEscapeChars(completeLinkName));
										viewCompBeansVsLabelName.put(completeLinkName, viewCB);
										viewCompsList.add(viewCB);
										subFormMergeFields.add(viewCB);
									}
									else{															
										viewComponent.setComponentLinkName(fetchField.getChild(0).getChild(0).getText());
										viewComponent.setReferenceCompLinkName(fetchField.getChild(0).getText());
										isBpAsPrimary = false;
									}
								}
							}
							viewComponent.setSubFormMergeFields(subFormMergeFields);
							// The primary subform column is keyed as reference.component. It is
							// added again below under its own complete link name.
							viewCompBeansVsLabelName.put(viewComponent.getReferenceCompLinkName()+"."+viewComponent.getComponentLinkName(), viewComponent);
						}
						else if(compType==50){
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(compAttr);
							String label = attributeEntity.get("LABEL").toString();
							String value = attributeEntity.get("LABELCONTENT").toString();
							if(AppSyntax.VIEW.SHOW_VALUE_ON_CLICK.getLabel().equalsIgnoreCase(label)){
								// This only takes effect when the encryption attribute came
								// earlier in the same attribute list and set a type other than
								// SHOWALL. Otherwise the click setting is dropped.
								if(viewComponent.getEncrColDispType() != null && !viewComponent.getEncrColDispType().equals(""+ViewConstants.EncryptionFormat.SHOWALL.getIntValue())){
									if(value.equalsIgnoreCase("enable")){
										viewComponent.setShowEncrValueOnClick(1);
									}
									else{
										viewComponent.setShowEncrValueOnClick(0);
									}
								}
							}
							else{
								// Labels other than the click setting are stored as given.
								viewComponent.addToViewCompPropertyMap(label, value);
							}
						}
					}
				}
				
				// The flag is reset before skipping so the next column starts clear.
				if(removeSubForm){
					removeSubForm = false;
					continue;
				}
				
				// completeLinkName is shared with the subform branch and is rebuilt here for the
				// current column.
				completeLinkName = componentLinkName;
				if(refCompLinkName!=null){
					completeLinkName=refCompLinkName+"."+completeLinkName;
				}
				viewComponent.setCompleteLinkName(completeLinkName);
				viewCompBeansVsLabelName.put(completeLinkName, viewComponent);
				viewComponent.setViewBean(viewBean);
				viewCompsList.add(viewComponent);
			}
			// This runs after every property, so the view is re-added to the lazy list for each
			// property once any lazy piece is found.
			if(!isAppMenuDS && hasLazyComp){
				((DelugeAppBean)symTable).addLazyComponent(viewLinkName);
			}
		}
		
		//Filter Handler
		CommonTree filterTree = (CommonTree) viewTree.getFirstChildWithType(683);
		int customFilterSeqNo =1;
		if(filterTree != null){
			LinkedList<String> filterComps = new LinkedList<String>();
			LinkedHashMap<String, CommonTree> customFilters = new LinkedHashMap<String, CommonTree>();
			for (int filterInd = 0; filterInd < filterTree.getChildCount(); filterInd++) {
				CommonTree filterCompTree = (CommonTree) filterTree.getChild(filterInd);
				// Custom filters (type 98) need unique names. All other children are collected as
				// filter field names.
				if (filterCompTree.getType() == 98) {
					String filterName = removeQuotesAndEscapeChars(filterCompTree.getChild(0).getText());
					if(customFilters.containsKey(filterName)){
					  throw new PopulateException("customFilterExist",filterCompTree.getLine());//No I18N
					}
					customFilters.put(filterName,(CommonTree) filterCompTree.getChild(1));
					if((CommonTree) filterCompTree.getChild(1)!=null){
						try{
							checkForLazyCompInCriteria((CommonTree) filterCompTree.getChild(1), viewBean);
							if(isAppMenuDS && viewBean.hasLazyComp()){
								Map<String,Map<String,Object>> customFilterMap = new HashMap<String,Map<String,Object>>();
								if(postPopulationHolder.getFilterCriteria()!=null){
									customFilterMap = (HashMap<String,Map<String,Object>>)postPopulationHolder.getFilterCriteria();
								}
								Map<String,Object> currentFilter = new HashMap<String,Object>();
								currentFilter.put("criteriaTree", filterCompTree.getChild(1));
								// The sequence number counts custom filters only and starts at 1.
								currentFilter.put("sequenceNumber", customFilterSeqNo);
								customFilterMap.put(filterName, currentFilter);
								postPopulationHolder.addPostInstallationViewComponents(PostDSPopulationHolder.ViewPostProcess.FILTER_CRITERIA,customFilterMap);
								viewBean.setHasLazyComp(false);
							}
						}
						catch(Exception e) {
							logger.log(Level.INFO,"CUSTOM FILTER CRITERIA LAZY COMP CHECK ERROR:::"+viewBean.getViewLinkName(),e);
						}
					}
					customFilterSeqNo++;
				} else{
					filterComps.add(filterCompTree.getText());
				}
			}
			// Empty lists are not set, so the bean keeps its defaults.
			if (!filterComps.isEmpty())
				viewBean.setFilterComps(filterComps);
			
			if (!customFilters.isEmpty())
				viewBean.setCustomFilters(customFilters);
		}

		CommonTree sortByTree = (CommonTree) viewTree.getFirstChildWithType(133);
		if(sortByTree != null){
			// Sort and group run after the column loop because they resolve columns through
			// viewCompBeansVsLabelName, which is complete only at this point.
			traverseSortOrGroupClause(sortByTree,viewBean,viewCompBeansVsLabelName,true);
		}
		
		CommonTree groupByTree = (CommonTree) viewTree.getFirstChildWithType(130);
		if(groupByTree != null){
			traverseSortOrGroupClause(groupByTree,viewBean,viewCompBeansVsLabelName,false);
		}
		
		CommonTree permissionTree = (CommonTree) viewTree.getFirstChildWithType(117);
		if(permissionTree!=null){
			validatePermissions(permissionTree,viewBean);
		}
		
		CommonTree customActionsTree = (CommonTree) viewTree.getFirstChildWithType(99);
		if(customActionsTree != null){
			for (int ind = 0; ind < customActionsTree.getChildCount(); ind++) {
				ViewComponentBean viewCompBean = validateCustomAction((CommonTree) customActionsTree.getChild(ind),viewBean);
				// Block custom actions continue the numbering after the per-record ones. They take
				// no column sequence number.
				viewCompBean.setCustomSeqNo(customActInd++);
				if(isAppMenuDS){
					addToLazyCustomActionBean(postPopulationHolder, viewCompBean.getCustomActName(), null);
				}
				viewCompsList.add(viewCompBean);
			}
			if(!isAppMenuDS){
				viewBean.setHasCustomLazyComponent(true);
			}
		}
		
		CommonTree conditionFormatTree = (CommonTree) viewTree.getFirstChildWithType(211);
		if(conditionFormatTree != null){
			LinkedHashMap<String, CommonTree> conditionFormatMap = new LinkedHashMap<String, CommonTree>();
			for(int ind=0;ind<conditionFormatTree.getChildCount();ind++) {
				CommonTree conditionFormatAttrTree = (CommonTree) conditionFormatTree.getChild(ind);
				// Formats are keyed by position ("0", "1", …) in insertion order. The same key is
				// used for deferred criteria.
				conditionFormatMap.put(""+ind, conditionFormatAttrTree);//No I18N

				if(conditionFormatAttrTree != null){
					CommonTree criteriaTree = (CommonTree) conditionFormatAttrTree.getFirstChildWithType(345);
					if(criteriaTree != null){
						try{
							checkForLazyCompInCriteria(criteriaTree, viewBean);
							if(isAppMenuDS && viewBean.hasLazyComp()){
								Map<String,Object> conditionalFormattingMap = new HashMap<String,Object>();
								if(postPopulationHolder.getConditionalFormattingCriteria()!=null){
									conditionalFormattingMap = (HashMap<String,Object>)postPopulationHolder.getConditionalFormattingCriteria();
								}
								conditionalFormattingMap.put(""+ind, criteriaTree);
								postPopulationHolder.addPostInstallationViewComponents(PostDSPopulationHolder.ViewPostProcess.CONDITIONAL_FORMATTING_CRITERIA,conditionalFormattingMap);
								viewBean.setHasLazyComp(false);
							}
						}
						catch(Exception e) {
							logger.log(Level.INFO,"CONDITIONAL FORMATTING CRITERIA LAZY COMP CHECK ERROR:::"+viewBean.getViewLinkName(),e);
						}
					}
				}	
			}
			viewBean.setConditionalFormatting(conditionFormatMap);
		}
		
		CommonTree relatedGroupTree = (CommonTree) viewTree.getFirstChildWithType(371);
		if(relatedGroupTree != null) {
			LinkedHashMap<String, CommonTree> relatedGroupsMap = new LinkedHashMap<String, CommonTree>();
			for(int ind=0;ind<relatedGroupTree.getChildCount();ind++) {
				CommonTree relatedGroupAttrTree = (CommonTree) relatedGroupTree.getChild(ind);
				// Related groups are keyed by position in insertion order.
				relatedGroupsMap.put(""+ind, relatedGroupAttrTree);//No I18N
			}
			viewBean.setRelatedGroups(relatedGroupsMap);
		}
		 
		CommonTree customLayoutTree = (CommonTree) viewTree.getFirstChildWithType(435);
		if(customLayoutTree!=null) {
			parseCustomLayoutTree(customLayoutTree,viewBean);
			if(isAppMenuDS){
				postPopulationHolder.setLazyCustomLayouts("quick_view", true);
			}
		}
		
		//Calendar view handler
		if(viewBean.getViewType() == 2 || viewBean.getViewType() == 15){
			CommonTree calendarOptions = (CommonTree) viewTree.getFirstChildWithType(122);
			for(int calOptInd = 0;calOptInd<calendarOptions.getChildCount();calOptInd++){
				CommonTree calOptTree = (CommonTree) calendarOptions.getChild(calOptInd);
				String fieldVal = removeQuotes(calOptTree.getChild(0).getText());
				if(calOptTree.getType() == 404){
					viewBean.setCalendayDispField(fieldVal);
				}
				else if(calOptTree.getType() == 159){
					viewBean.setCalendarDispType(ViewConstants.getCalendarDisplayType(viewBean.getViewType(),fieldVal));
				}
				else if(calOptTree.getType() == 158){
					viewBean.setStartDateField(fieldVal);
				}
				else if(calOptTree.getType()==102){
					viewBean.setEndDateField(fieldVal);
				}
				else if(calOptTree.getType()==259) {
					String allowedViews="";
					for(int i=0;i < calOptTree.getChildCount();i++) {
						String calViewType=calOptTree.getChild(i).getText();
						allowedViews=(i==0?calViewType:allowedViews+","+calViewType);
					}
					viewBean.setAllowedViews(allowedViews);
				}
				else if(calOptTree.getType() == 105){
					viewBean.setWeekly(fieldVal);
				}
				else if(calOptTree.getType()==526) {
					// Anything other than an exact, case-sensitive "left" clears left alignment.
					if((calOptTree.getChild(0)).getType() == 406){
						if(!"left".equals(calOptTree.getChild(1).getText())) {
							viewBean.setIsLeftAligned(false);
						}
					}
				}
				else if(calOptTree.getType()==184){
					viewBean.setIcon(fieldVal);
				}
				else if(calOptTree.getType() == 268){
					CommonTree valuesTree = (CommonTree) calOptTree.getFirstChildWithType(54);
					// A single value child means one fixed default date, and all three parts get
					// type "2". Otherwise each part is read separately under type "1".
					String defaultDateValueType = valuesTree.getChildCount() == 1 ? "2" : "1";
					viewBean.setDefaultDayType(defaultDateValueType);
					viewBean.setDefaultMonthType(defaultDateValueType);
					viewBean.setDefaultYearType(defaultDateValueType);
					if(valuesTree.getChildCount() == 1) {
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree) valuesTree.getChild(0));
						attributeEntity.get("LABEL").toString();
						String value = attributeEntity.get("LABELCONTENT").toString();
						value = removeQuotes(value);
						viewBean.setDefalutDateValue(value);
					} else {
						// Labels other than day, month or year are ignored.
						for(Object eachValTree : valuesTree.getChildren()) {
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree) eachValTree);
							String label = attributeEntity.get("LABEL").toString();
							String valueStr = attributeEntity.get("LABELCONTENT").toString();
							int value = LiveViewConstants.DEFAULT_DATE.getDefaultDateValFromStr(valueStr);
							if(AppSyntax.VIEW.DAY.getLabel().equals(label)) {
								viewBean.setDefaultDayValue(value);
							} else if(AppSyntax.VIEW.MONTH.getLabel().equals(label)) {
								viewBean.setDefaultMonthValue(value);
							} else if(AppSyntax.VIEW.YEAR.getLabel().equals(label)) {
								viewBean.setDefaultYearValue(value);
							}
						}	
					}
				}
			}
		} else if(viewBean.getViewType() == 16){
			CommonTree kanbanViewCompPropTree = (CommonTree) viewTree.getFirstChildWithType(122);
			for(int calOptInd = 0;calOptInd<kanbanViewCompPropTree.getChildCount();calOptInd++){
				CommonTree kanbanOptTree = (CommonTree) kanbanViewCompPropTree.getChild(calOptInd);
				 if(kanbanOptTree.getType() == 50){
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
					} else if(label.equals(AppSyntax.VIEW.CATEGORY_FILTER_TYPE.getLabel())) {
						// Unrecognised filter types or sort orders leave the bean unchanged.
						if("lookupcriteria".equalsIgnoreCase(value)) {
							viewBean.setKanbanGrpFilterType(1);
						} else if("customcriteria".equalsIgnoreCase(value)) {
							viewBean.setKanbanGrpFilterType(2);
						} else if("manual".equalsIgnoreCase(value)) {
							viewBean.setKanbanGrpFilterType(3);
						}
					} else if(label.equals(AppSyntax.VIEW.CATEGORY_FILTER_CRITERIA.getLabel())) {
						viewBean.setKanbanFilterCriteriaStr(value);
					} else if(label.equals(AppSyntax.VIEW.CATEGORY_SORTING_ORDER.getLabel())) {
						if("ascending".equalsIgnoreCase(value)) {
							viewBean.setKanbanGrpFieldSortOrder(1);
						} else if("descending".equalsIgnoreCase(value)) {
							viewBean.setKanbanGrpFieldSortOrder(2);
						} else if("custom".equalsIgnoreCase(value)) {
							viewBean.setKanbanGrpFieldSortOrder(3);
						}
					}
					if(label.equals(AppSyntax.VIEW.SHOW_RECORD_COUNT.getLabel())){
						viewBean.setIsKanbanShowCountEnabled("enable".equalsIgnoreCase(value));//No I18N
					}
				}else if(kanbanOptTree.getType() == 184){
					String fieldVal = removeQuotes(kanbanOptTree.getChild(0).getText());
					viewBean.setIcon(fieldVal);	
				} else{
					String fieldVal = removeQuotes(kanbanOptTree.getChild(0).getText());
					if(kanbanOptTree.getType() == 404){
						viewBean.setKanbanGroupFieldLinkName(fieldVal);
					}
				}
			}
		} else if(viewBean.getViewType() == 20){
			CommonTree mapViewCompPropTree = (CommonTree) viewTree.getFirstChildWithType(122);
			for(int calOptInd = 0;calOptInd<mapViewCompPropTree.getChildCount();calOptInd++){
				CommonTree mapOptTree = (CommonTree) mapViewCompPropTree.getChild(calOptInd);
				if(mapOptTree.getType() == 273){
					viewBean.setLocationType(2);
					CommonTree locationTree = (CommonTree) mapOptTree.getFirstChildWithType(54);
					for(int latlongIndex=0;latlongIndex<locationTree.getChildCount();latlongIndex++){
						CommonTree latLongtree = (CommonTree) locationTree.getChild(latlongIndex);
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(latLongtree);
						String label = attributeEntity.get("LABEL").toString();
						String value = attributeEntity.get("LABELCONTENT").toString();
						value = removeQuotes(value);
						int contentLexerType=(Integer) attributeEntity.get("CONTENTLEXERTYPE");
						int lineNum = (Integer) attributeEntity.get("LINE_NUM");
						// Latitude and longitude must be of content type 715. Anything else is
						// rejected with an error naming the decimal type.
						if(contentLexerType!=715){
							throw new ApplicationException("notSupportedValueForProp", new String[]{label,(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.DECIMAL.getTypeAsString()),viewBean.getViewLinkName()}, lineNum);//No i18N
						}else{
							if(label.equals(AppSyntax.VIEW.LONGITUDE.getLabel())){
								viewBean.setLongitude(value);
							}else if(label.equals(AppSyntax.VIEW.LATITUDE.getLabel())){
								viewBean.setLatitude(value);
							}
						}
					}
				}
				else if(mapOptTree.getType() == 50){
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(mapOptTree);
					String label = attributeEntity.get("LABEL").toString();
					CommonTree valueTree = (CommonTree) mapOptTree.getChild(1);
					if(label.equals(AppSyntax.VIEW.RADIUS.getLabel())){
						String distance = valueTree.getChild(0).getText();
						viewBean.setRadius(Integer.parseInt(distance));
						// A unit of "kms" gives 2, any other unit gives 1, and no unit also gives
						// 2.
						if(valueTree.getChild(1) != null){
							String unit = valueTree.getChild(1).getText();
							viewBean.setUnits(unit.equalsIgnoreCase("kms")?2:1);//No I18N
						}
						else{
							viewBean.setUnits(2);
						}
					}
				} else if(mapOptTree.getType() == 184){
					String fieldVal = removeQuotes(mapOptTree.getChild(0).getText());
					viewBean.setIcon(fieldVal);	
				}else{
					String fieldVal = removeQuotes(mapOptTree.getChild(0).getText());
					// A mapping field that is missing from the form, or lazy, marks the view lazy.
					if(mapOptTree.getType() == 404){
						viewBean.setMappingFieldLinkName(fieldVal);
						DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) viewBean.getFormBean().getFormComponentBean(fieldVal);
						if(!isAppMenuDS && (formCompBean == null || formCompBean.isLazyComponent())){
							viewBean.setHasLazyComp(true);
							((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
						}
					}
				}
			}
		}
				
		viewBean.setViewCompsList(viewCompsList);
		viewBean.setViewCompByLabelMap(viewCompBeansVsLabelName);
		// The primary-field map is set only when some subform primary field was swapped.
		if(!changeSubformPrimaryFieldsMap.isEmpty()){
				viewBean.setChangeSubformPrimaryFieldsMap(changeSubformPrimaryFieldsMap);
		}		
		HashMap<String,ViewBlock> layoutInfo = new HashMap<String,ViewBlock>();
		CommonTree quickViewConfigTree= (CommonTree) viewTree.getFirstChildWithType(454);
		CommonTree detailedViewConfigTree = (CommonTree) viewTree.getFirstChildWithType(455);
			
		if(quickViewConfigTree != null) {
			viewBean.setC5BasedReport(true);
			// The column list must be on the bean before the layout conversion, which reads the
			// bean.
			viewBean.setViewCompsList(viewCompsList);
			ViewBlock quickViewConfigObject = convertViewConfigTreeIntoObject(quickViewConfigTree, ViewConstants.getViewType(viewType),1,false,viewBean);
			layoutInfo.put("quick_view", quickViewConfigObject);
		}
		if(detailedViewConfigTree != null) {
			viewBean.setC5BasedReport(true);
			ViewBlock detailedViewConfigObject = convertViewConfigTreeIntoObject(detailedViewConfigTree, ViewConstants.getViewType(viewType),1,true,viewBean);
			layoutInfo.put("detail_view", detailedViewConfigObject);
		}
		// Layout info is stored under key 1 even when neither config tree is present.
		viewBean.addToLayoutInfo(1,layoutInfo);
		viewBean.setAppBean((DelugeAppBean)symTable);
		viewTreeObj.setClientObject(viewBean);
		((DelugeAppBean)symTable).addViewBean(viewBean);
		// When deferring to the holder, lazy state lives there and is not copied onto the bean or
		// the tree object.
		if(!isAppMenuDS){
			if(hasLazyComp){
				viewBean.setHasLazyComp(hasLazyComp);
			}
			if(viewBean.hasLazyComp()){
				viewTreeObj.setLazyComp(true);
			}
		}
		viewBean.setViewTree(viewTreeObj);
		return viewTreeObj;
	}

	public void parseReportAttributeProperty(ReportBean reportBean, CommonTree attribute, int deviceType) {

		HashMap<String, Object> property = AppSyntax.convertAttributeTree(attribute);

		String label = (String) property.get("LABEL");

		// Trimmed before quotes are removed, so whitespace inside the quotes is kept.
		String labelValue = removeQuotes(property.get("LABELCONTENT").toString().trim());

		if (label.equals(AppSyntax.VIEW.PIVOT_LEGEND.getLabel())) {

			// Defaulted to false only while still unset, so a value set earlier is kept.
			if (((DelugeAppBean) symTable).isAppMenuEnabled() == null) {
				((DelugeAppBean) symTable).setAppMenuEnabled(false);
			}

			// Legend positions not in the list are dropped silently.
			if (LayoutConstants.LEGEND_POSITION_LIST.contains(labelValue)) {
				reportBean.addToChartLegendPositionMap(deviceType, labelValue);
			}
		}

		else if (label.equals(AppSyntax.VIEW.PIVOT_LAYOUT.getLabel())) {
			try {

				if (((DelugeAppBean) symTable).isAppMenuEnabled() == null) {
					((DelugeAppBean) symTable).setAppMenuEnabled(false);
				}

				Integer tableLayoutType = Integer.valueOf(labelValue);
				// Layout types outside 1 to 7 are ignored without error; non-numeric values are
				// logged and skipped.
				if (tableLayoutType >= 1 && tableLayoutType <= 7)
				{
					reportBean.addToTableLayoutTypeMap(deviceType, tableLayoutType);
				}
			} catch (NumberFormatException e) {
				logger.log(Level.INFO, "Invalid number format ::", e);
			}
		}

		else if (label.equals(AppSyntax.VIEW.TYPE.getLabel())) {
			// Only the two pivot types are accepted, case-insensitively; any other type stops
			// parsing with the attribute's line.
			if (labelValue.equalsIgnoreCase("PIVOTCHART") || labelValue.equalsIgnoreCase("PIVOTTABLE")) {
				reportBean.setReportType(ViewConstants.getReportType(labelValue));
			} else {
				throw new ApplicationException("invalidReportType", attribute.getLine());
			}
		} else if (label.equals(AppSyntax.VIEW.RECORDS_DISPLAYED.getLabel())) {
			if (labelValue.equals("logged_in_user_records")) {
				reportBean.setLoginUserCheck(true);
			}
		} else if (label.equals(AppSyntax.VIEW.ALLOW_EXPORT.getLabel())) {
			// Flags like this are only ever switched on; "false" or any other value leaves the
			// bean unchanged.
			if (labelValue.equals("true")) {
				reportBean.setExportOption(true);
			}
		} else if (label.equals(AppSyntax.VIEW.ALLOW_VIEW_UNDERLYING_DATA.getLabel())) {
			if (labelValue.equals("true")) {
				reportBean.setViewUnderlyingdata(true);
			}
		} else if (label.equals(AppSyntax.VIEW.SHOW_ZIA_INSIGHTS.getLabel())) {
			// Requested insights are ignored unless the plan enables the feature.
			if (labelValue.equals("true") && ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ZIA_INSIGHT)) {
				reportBean.setShowZiaInsights(true);
			}
		} else if (label.equals(AppSyntax.VIEW.ZRREPORTID.getLabel())) {
			reportBean.setZrReportId(labelValue);
		} else if (label.equals(AppSyntax.VIEW.ZRREPORTNAME.getLabel())) {
			reportBean.setZrReportName(labelValue);
		}

	}
	
	public void parseCustomLayoutTree(CommonTree customLayoutTree, ViewBean viewBean) {
		if(customLayoutTree != null && customLayoutTree.getChildCount() > 0) {
			// Insertion order keeps the layouts in the order they are declared.
			Map<String, Map<String, Object>> qvCustomLayoutMap = new LinkedHashMap<String, Map<String, Object>>();
			for(int eachTemplate = 0; eachTemplate < customLayoutTree.getChildCount(); eachTemplate++) {
				CommonTree eachTemplateTree = (CommonTree) customLayoutTree.getChild(eachTemplate);
				if(eachTemplateTree != null && eachTemplateTree.getChildCount() > 0) {
					// Only the first child of each template is read as its property list.
					CommonTree templatePropsTree = (CommonTree) eachTemplateTree.getChild(0);
					if(templatePropsTree != null && templatePropsTree.getChildCount() > 0) {
						String displayName = "";
						String content = "";
						Map<String, Object> zmlContentMap = new HashMap<String, Object>();
						for(int eachProp = 0; eachProp < templatePropsTree.getChildCount(); eachProp++) {
							CommonTree eachAttribute = (CommonTree) templatePropsTree.getChild(eachProp);
							HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
							String label = (String) property.get("LABEL");
							String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
							
							if(label.equalsIgnoreCase(AppSyntax.VIEW.DISPLAY_NAME.getLabel())) {
							  // Only names from earlier templates are in the map yet, so a repeat
							  // across templates is rejected; a second display name inside one
							  // template just replaces the first.
							  if(qvCustomLayoutMap.containsKey(value)) {
									throw new ApplicationException("duplicateLayoutName", (int) property.get("LINE_NUM"));
								}
								displayName = value;
							}
							if(label.equalsIgnoreCase(AppSyntax.VIEW.CONTENT.getLabel())) {
								// Literal backslash-n sequences (a backslash followed by "n") are
								// removed rather than turned into line breaks, before the ZML is
								// validated and stored.
								value = value.replaceAll("\\\\n", "");
								content = value;
								JSONObject validationJson = PagesIntegUtil.validateZML(content, true);
								boolean isContentValid = validationJson.getBoolean("isValid");
								if(!isContentValid) {
									// If content comes before the display name in a template, this
									// error reports an empty name.
									throw new ApplicationException("invalidZml", new String [] {displayName, validationJson.getString("msg")}, templatePropsTree.getLine());
								}
								zmlContentMap.put("content", content);
								zmlContentMap.put("contentLineNum", (int) property.get("LINE_NUM"));
							}
						}
						// A template is stored only when both name and content are non-empty; a
						// missing display name is reported before missing content.
						if(!displayName.isEmpty() && !content.isEmpty()) {
							qvCustomLayoutMap.put(displayName, zmlContentMap);
						}
						else {
							if(displayName.isEmpty()) {
								throw new ApplicationException("missingCustomLayoutDisplayName", templatePropsTree.getLine());
							}
							else if(content.isEmpty()) {
								throw new ApplicationException("missingCustomLayoutContent", templatePropsTree.getLine());
							}
						}
					}
				}
			}
			
			viewBean.addQVCustomLayouts(qvCustomLayoutMap);
			
			
		}
		
	}

	/**
	 * Converts a view configuration tree into a ViewBlock
	 */
	public ViewBlock convertViewConfigTreeIntoObject(CommonTree viewConfigTree,int viewType, Integer deviceType,boolean isDetailedView,ViewBean viewBean) throws Exception {
		
		// New view blocks and data blocks inherit this template type, which comes from the device
		// type and the detailed-view flag.
		int templateType = ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(deviceType, isDetailedView);		
		// In an app-menu DS the holder is loaded under the view link name, so that later lazy and
		// custom-action records go against this view. The criteria path further down switches the
		// key for a moment and then restores it.
		isAppMenuDS = AppMenuCommonUtil.isAppMenuDS((DelugeAppBean) symTable);
		if (isAppMenuDS) {
			postPopulationHolder = ((DelugeAppBean) symTable).getPostInstallationHolder();
			postPopulationHolder.loadViewLazyHolder(viewBean.getViewLinkName());
		}
		ViewBlock viewBlock = null;
		// When updating, the stored block for this device ("detail_view" or "quick_view") is
		// reused with its template type. Its actions are cleared so they are rebuilt from the tree
		// and do not pile up.
		if (isUpdate && viewBean.isUpdate()) {
			if (isDetailedView) {
				viewBlock = (ViewBlock) viewBean.getLayoutInfo().get(deviceType).get("detail_view");
			} else {
				viewBlock = (ViewBlock) viewBean.getLayoutInfo().get(deviceType).get("quick_view");
			}
			viewBlock.setActions(new HashMap<String, Actions>());
		} else {
			viewBlock = new ViewBlock();
			viewBlock.setTemplateType(templateType);
		}		
		
		DelugeFormBean formBean = (DelugeFormBean) viewBean.getFormBean();
		
		try {
			viewBlock.setViewType(viewType);
			//Fetching Layout Info
			CommonTree layoutTree = (CommonTree) viewConfigTree.getFirstChildWithType(688);
			if (layoutTree != null) {
				boolean hasDataBlocks = false;
				List<DataBlock> dataBlocks = new ArrayList<DataBlock>();
				Hashtable<String, DataBlock> oldDataBlocksMap = null;
				// Used in case of QV
				Integer recordsPerRow = null, recordWidth = null;
				List<String> dataBlocksPresent = new ArrayList<String>();
				List<String> relatedFields = new ArrayList<String>();
				if (isUpdate && viewBean.isUpdate()) {
					// Previous blocks are looked up by identifier, so a block with the same name
					// keeps its layout type and base layout type.
					oldDataBlocksMap = viewBlock.getIdentBasedDataBlockMap();
				}
				for (int i = 0; i < layoutTree.getChildCount(); i++) {	
					CommonTree childTree = (CommonTree) layoutTree.getChild(i);
					if(childTree.getType() == 435){
						if(isDetailedView){
							throw new ApplicationException("customLayoutDVNotSupported", childTree.getLine());
						}else{
							parseCustomLayoutTree(childTree, viewBean);
						}
					}
					if(childTree.getType() == 54){
						CommonTree layoutPropsTree = childTree;
						if (layoutPropsTree != null && layoutPropsTree.getChildCount() > 0) {
							for (int eachChildindex = 0; eachChildindex < layoutPropsTree.getChildCount(); eachChildindex++) {
								CommonTree eachAttribute = (CommonTree) layoutPropsTree.getChild(eachChildindex);
								HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
								String label = (String) property.get("LABEL");
								String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
								CommonTree valueObj = (CommonTree) property.get("LABELCONTENT");
								int contentType =  (Integer)property.get("CONTENTLEXERTYPE");
								int LineNum = (Integer) property.get("LINE_NUM");
								// -999 is never stored, because each branch below either assigns a
								// value or throws.
								int layoutType = -999;
								// The type attribute has to come before source and selected-layout
								// in the same properties node, because those branches read the
								// layout type that is stored here.
								if (label.equalsIgnoreCase(AppSyntax.VIEW.TYPE.getLabel())) {
									if (valueObj.getType() == 173) {
										// For node type 173 the layout type is the negated number
										// in the second child, so child text "3" gives -3.
										layoutType = -1 * Integer.valueOf( ( (CommonTree) valueObj.getChild(1)).getText());
									} else if (contentType == 714) {
										layoutType = Integer.valueOf(value);
									} else if(valueObj.getType() == 629) {
										layoutType = 0;
									} else if(valueObj.toString().equalsIgnoreCase(AppSyntax.VIEW.CANVAS.getLabel())){
										layoutType = 0;
									}else {
										throw new ApplicationException("notSupportedLayoutType", new String[]{viewBean.getViewLinkName()}, LineNum);
									}
									viewBlock.setLayoutType(layoutType);
								}
								if (label.equalsIgnoreCase(AppSyntax.VIEW.SOURCE.getLabel())) {	
									if(!isDetailedView){
										throw new ApplicationException("canvasLayoutQVNotSupported", LineNum);
									}
									if(viewBlock.getLayoutType() != 0) {
										throw new ApplicationException("noCanvasLayoutSupport", LineNum);
									}
									Map<String, Map<String, Object>> dvCustomLayoutMap = new LinkedHashMap<String, Map<String,Object>>();
									HashMap<String, HashMap<String, InputStream>> canvasResources = ((DelugeAppBean)symTable).getCanvasResources();
									// With no canvas resources, the name must match a detail-view
									// custom layout already on the bean. Otherwise the JSON is
									// read from resources keyed by view link name and then layout
									// name, and it is validated before being stored with its line
									// number.
									if(canvasResources.isEmpty()){
										if (viewBean.getDVCustomLayouts() != null && viewBean.getDVCustomLayouts().containsKey(value)) {
											dvCustomLayoutMap.put(value, viewBean.getDVCustomLayouts().get(value));
											viewBean.addDVCustomLayouts(dvCustomLayoutMap);
									    } else {
											throw new ApplicationException("invalidLayoutName", viewBean.getViewLinkName(), LineNum);
										}
									}else{
										Map<String, Object> contentMap = new HashMap<String, Object>();
										HashMap<String, InputStream> canvasLayoutsMap = canvasResources.get(viewBean.getViewLinkName());
										ByteArrayInputStream inputStream = canvasLayoutsMap == null ? null : (ByteArrayInputStream) canvasLayoutsMap.get(value);
										if (inputStream == null) {
											throw new ApplicationException("invalidLayoutName", viewBean.getViewLinkName(), LineNum);
										}
										JSONObject canvasJSON = new JSONObject(AppScriptUtil.byteToStringUTFSupport(inputStream));
										CanvasUtil.validateCanvas(canvasJSON);
										contentMap.put("contentLineNum", LineNum);
										contentMap.put("content", canvasJSON);																		
										contentMap.put("isFromAppIDE", false);																			
										dvCustomLayoutMap.put(value, contentMap);
									}
									viewBlock.setCustomLayoutTemplateName(value);
									viewBean.addDVCustomLayouts(dvCustomLayoutMap);
								}
								
								if (label.equalsIgnoreCase(AppSyntax.VIEW.SELECTED_LAYOUT.getLabel())) {
									// A selected layout builds a single block, "datablock1", whose
									// fields are the ones the layout content uses. A dotted name
									// such as "Customer.Name" is split into mapping "Customer" and
									// field "Name". Field identifiers run "datablock1.1",
									// "datablock1.2" and so on. Missing fields are only checked
									// when the label map exists.
									if (viewBlock.getLayoutType() == 0  && viewBean.getQVCustomLayouts().containsKey(value)) {
										viewBlock.setCustomLayoutTemplateName(value);
										DataBlock dataBlock = null;
										String dataBlockName = "datablock"+1;
										if (isUpdate && viewBean.isUpdate() && oldDataBlocksMap != null && oldDataBlocksMap.containsKey(dataBlockName)) {
											dataBlock = oldDataBlocksMap.get(dataBlockName);
											dataBlock.setActions(new HashMap<String, Actions>());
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
										dataBlock.setTitle("Overview");//No I18N
										dataBlock.setIsTitleConfigured(true);
										Map<String, Object> customLayoutMap = viewBean.getQVCustomLayouts().get(value);
										String layoutZml = (String) customLayoutMap.get("content");
										JSONArray usedFields = PagesIntegUtil.getUsedFieldsFromDS(layoutZml);
										List<DataBlockField> dataBlockFields = new ArrayList<DataBlockField>();
										for (int k=0; k < usedFields.length(); k++) {
											String fieldCompleteLinkName = usedFields.getString(k);
											if (viewBean.getViewCompByLabelMap() != null && !viewBean.getViewCompByLabelMap().containsKey(fieldCompleteLinkName)) {											
												throw new ApplicationException("missingFieldDefCustomLayout", new String[]{fieldCompleteLinkName, value}, ((Integer)property.get("LINE_NUM")).intValue());											
											}											
											DataBlockField dataBlockField = new DataBlockField();
											dataBlockField.setDelugeName(fieldCompleteLinkName);											
											if (fieldCompleteLinkName.indexOf(".") != -1) {										
												//It is related field				
												String[] linkNames = fieldCompleteLinkName.split("\\.");												
												dataBlockField.setMappingCompLinkName(linkNames[0]);												
												dataBlockField.setDelugeName(linkNames[1]);   
											}
											dataBlockField.setIdentifier(dataBlockName+"."+(k+1));
											dataBlockFields.add(dataBlockField);
										}
										dataBlock.setFields(dataBlockFields);
										dataBlocks.add(dataBlock);
									} else if (viewBlock.getLayoutType() != 0) {
										throw new ApplicationException("noCustomLayoutSupport", LineNum);
									} else if (!viewBean.getQVCustomLayouts().containsKey(value)) {
                                        throw new ApplicationException("invalidLayoutName", viewBean.getViewLinkName(), LineNum);
									}
								}
								// Records per row only applies to a quick view of view type 3 or
								// 9. For type 3 the accepted range is 1 to 5, and "custom" becomes
								// -1 and is rejected. For type 9 the range is -1 to 4, where -1
								// means custom. Text that is not a number makes parseInt throw
								// NumberFormatException.
								if (label.equalsIgnoreCase(AppSyntax.VIEW.RECORDS_PER_ROW.getLabel()) && !isDetailedView && (viewBean.getViewType() == 9 || viewBean.getViewType() == 3)) {
									recordsPerRow = (value.equals("custom") ? -1 : Integer.parseInt(value));
									if (viewBean.getViewType() == 3) {
										if (recordsPerRow > 5 || recordsPerRow <= 0) {
											throw new ApplicationException("recordsPerRowExceedsLimit", new String[]{"1","5"}, LineNum);
										} else {
											viewBean.setRecordsPerRow(recordsPerRow);
										}
									} else {
										if (recordsPerRow >= 5 || recordsPerRow < -1) {
											throw new ApplicationException("recordsPerRowExceedsLimit", new String[]{"0","4"}, LineNum);
										}
									}
									// With layout type 0 this writes to the first block in the
									// list, which is the one the selected-layout attribute
									// created, so that attribute has to come before
									// records-per-row.
									if (viewBlock.getLayoutType() == 0) {
										dataBlocks.get(0).setRecordsPerRow(recordsPerRow);
									}
								}	
								// Record width is only read for view type 9 once records per row
								// is custom (-1), so that attribute has to come first. The
								// accepted range is 0 to 999.
								if (label.equalsIgnoreCase(AppSyntax.VIEW.RECORD_WIDTH.getLabel()) && !isDetailedView && viewBean.getViewType() == 9 && recordsPerRow != null && recordsPerRow == -1) {
									recordWidth = Integer.parseInt(value);
									if (recordWidth >= 1000 || recordWidth < 0) {
										throw new ApplicationException("widthExceedsLimit", LineNum);
									} else {
										if (viewBlock.getLayoutType() == 0) {
											dataBlocks.get(0).setWidth(recordWidth);
										}
									}
								}	
							}
						}
					}
					//Fetching DataBlockInfo
					if (childTree.getType() == 196) {			
						// Explicit data blocks are rejected under layout type 0, except in a
						// detailed view that does not come from the app IDE.
						if(viewBlock.getLayoutType() == 0 && (!isDetailedView || ((DelugeAppBean)symTable).isFromAppIDE())){
							throw new ApplicationException("datablockNotSupported", childTree.getLine());
						}
						DataBlock dataBlock = new DataBlock();
						ViewBean relatedViewBean = null;
						CommonTree layoutDataBlockTree = childTree;
						if (layoutDataBlockTree != null) {
							// Block names must be unique within one layout, and a repeat raises
							// dataBlockAlreadyExists.
							String blockName = ((CommonTree) layoutDataBlockTree.getFirstChildWithType(127)).getChild(0).getText();
							if(dataBlocksPresent.contains(blockName)){
								throw new ApplicationException("dataBlockAlreadyExists", blockName, childTree.getLine());
							}else{
								dataBlocksPresent.add(blockName);
							}
							if (isUpdate && viewBean.isUpdate() && oldDataBlocksMap != null && oldDataBlocksMap.containsKey(blockName)) {
								DataBlock oldDataBlock = oldDataBlocksMap.get(blockName);
								dataBlock.setLayoutType(oldDataBlock.getLayoutType());
								dataBlock.setBaseLayoutType(oldDataBlock.getBaseLayoutType());
								dataBlock.setActions(new HashMap<String, Actions>());
							}
							dataBlock.setTitle("");
							dataBlock.setTemplateType(viewBlock.getTemplateType());
							dataBlock.setDisplayType(ViewConstants.DISPLAY_AUTO);
							dataBlock.setBlockType(ViewConstants.FIELDSBLOCK);
							dataBlock.setIsSameFormRelation(true);
							dataBlock.setIdentifier(blockName);
							dataBlock.setBaseIdentifier(blockName);
							
							// Records per row and width are copied from earlier layout properties,
							// so they only reach data blocks that come after the properties node.
							if (!isDetailedView && viewBean.getViewType() != 3) {
								if (recordsPerRow != null) {
									dataBlock.setRecordsPerRow(recordsPerRow);
								}
								if (recordWidth != null) {
									dataBlock.setWidth(recordWidth);
								}
							}
							
							CommonTree layoutDataBlockPropTree = (CommonTree) layoutDataBlockTree.getFirstChildWithType(54);
							if (layoutDataBlockPropTree != null && layoutDataBlockPropTree.getChildCount() > 0) {
								for (int eachChildindex = 0; eachChildindex < layoutDataBlockPropTree.getChildCount(); eachChildindex++) {
									CommonTree eachAttribute = (CommonTree) layoutDataBlockPropTree.getChild(eachChildindex);
									HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
									String label = (String) property.get("LABEL");
									CommonTree valueObj = (CommonTree) property.get("LABELCONTENT");
									String value = removeQuotes(valueObj.toString().trim());//No I18N
									if (label.equalsIgnoreCase(AppSyntax.VIEW.RELATED_FIELD.getLabel())) {																				
										String fieldValue = value;
										CommonTree obj = null;
										// The related-field value is either the node itself (type
										// 190) or the first child of its type-26 child. The text
										// of each child is joined with dots, so "Orders" with
										// child "Customer" gives "Orders.Customer". Duplicates are
										// rejected across all blocks of the layout.
										if (valueObj.getType() == 190) {
											obj = (CommonTree) valueObj.getChild(0);											
										} else if(valueObj.getType() == 19){											
											obj = (CommonTree) valueObj.getFirstChildWithType(26).getChild(0);
										}
										if (obj != null) {
											fieldValue = removeQuotes(obj.toString().trim());
											for (int ind = 0; ind < obj.getChildCount(); ind++) {
												String val = ((CommonTree) obj.getChild(ind)).toString().trim();
												fieldValue += "." + val;
											}
										}
										if(relatedFields.contains(fieldValue)){
											throw new ApplicationException("relatedFieldAlreadyExists", fieldValue, eachAttribute.getLine());
										}else{
											relatedFields.add(fieldValue);
										}
										
										dataBlock.setBlockType(ViewConstants.RELATEDDATABLOCK);
										relatedViewBean = new ViewBean();
										CommonTree fetTreeWithCriteria = (CommonTree) valueObj.getFirstChildWithType(26);
										if(valueObj.getType() == 190){
											fetTreeWithCriteria = valueObj;
										}
										
										if (fetTreeWithCriteria != null) {
											// A name without children is a field of the same form.
											// One child means form.field. Two children mean
											// app.form.field.
											value = fetTreeWithCriteria.getChild(0).getText();		
											if (fetTreeWithCriteria.getChild(0).getChildCount() > 0) {
												dataBlock.setIsSameFormRelation(false);
												String relatedFormLinkName = null, relatedFieldLinkName = null, relatedAppLinkName = null;
												CommonTree relatedFieldTree = (CommonTree) fetTreeWithCriteria.getChild(0);
												if(relatedFieldTree.getChild(1) == null){
													relatedFormLinkName = value;
													relatedFieldLinkName = relatedFieldTree.getChild(0).getText();
												}else{
													relatedAppLinkName = value;
													relatedFormLinkName = relatedFieldTree.getChild(0).getText();
													relatedFieldLinkName = relatedFieldTree.getChild(1).getText();
												}
												dataBlock.setRelatedForm(relatedFormLinkName);
												dataBlock.setRelatedFormCompName(relatedFieldLinkName);
												dataBlock.setRelatedAppName(relatedAppLinkName);
											} else {												
												dataBlock.setIsSameFormRelation(true);
												dataBlock.setRelatedFormCompName(value);
											}											
											relatedViewBean.setCriteriaTree((CommonTree) fetTreeWithCriteria.getFirstChildWithType(8));
										}else{
											dataBlock.setIsSameFormRelation(true);
											dataBlock.setRelatedFormCompName(value);
										}										
										// Devices 1 to 3 are searched for a detail-view related
										// block on the same related field, so every device shares
										// one related view. On update only the id, names and a
										// zero page id go onto the fresh bean. Otherwise the
										// existing bean object itself is reused. The labelled
										// break stops at the first match.
										Boolean isFirstTimePopulation = true;
										HashMap<Integer, HashMap<String, ViewBlock>> layoutInfo = null;
										if(viewBean.isUpdate() && viewBean.getViewID() != null) {
										    layoutInfo = BeanCreationUtil.getAllDevicesLayoutInfo(viewBean);
									    } else {
											layoutInfo = viewBean.getLayoutInfo();
										}									
										
										//Reuse the related view of a matching related block already present in a detail view layout
										searchsameForm:
										for(int device=1; device<=3; device++) {
											HashMap<String, ViewBlock> deviceBasedLayoutInfo = (layoutInfo != null ? layoutInfo.get(device) : null);
											if(deviceBasedLayoutInfo != null && deviceBasedLayoutInfo.get("detail_view") != null) {
												ViewBlock dvViewBlock = layoutInfo.get(device).get("detail_view");
												List<DataBlock> dvDataBlockList = dvViewBlock.getDataBlocks();
												for(DataBlock itrDataBlock : dvDataBlockList) {
													if(itrDataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK) {
														if(isBasedOnSameFormComponent(dataBlock,itrDataBlock)){
															if(viewBean.isUpdate()){
																relatedViewBean.setPageID(0L);	
																ZCView relatedView = itrDataBlock.getZCView();
																relatedViewBean.setViewID(relatedView.getViewId());
																relatedViewBean.setViewDisplayName(relatedView.getDisplayName());
																relatedViewBean.setViewLinkName(relatedView.getViewLinkName());
															}else{
																relatedViewBean = itrDataBlock.getRelatedViewBean();
															}
															
															isFirstTimePopulation = false;
															break searchsameForm;
														}
													}
												}
											}
										}
										
										if (isFirstTimePopulation) {
											relatedViewBean.setPageID(0L);
											relatedViewBean.setUpdate(false);
										}
										relatedViewBean.setIsPopulateRelatedView(true);
										relatedViewBean.setIsPopulateRelatedViewFields(true);
										dataBlock.setRelatedViewBean(relatedViewBean);
									}else if (label.equalsIgnoreCase(AppSyntax.VIEW.TITLE.getLabel())) {
										if (value.length() == 0) {
											throw new ApplicationException("datablockNoTitleError", blockName, eachAttribute.getLine());
										}
										if (value.length() > ViewConstants.DATABLOCK_MAX_TITLE_LENGTH) {
											throw new ApplicationException("datablockTitleMaxCharLimit", blockName, eachAttribute.getLine());
										}
										dataBlock.setTitle(value);
										dataBlock.setIsTitleConfigured(true);
									} else if (label.equalsIgnoreCase("layouttype")) {//No I18N
										int layoutType = 0;
										if(valueObj.getType() == 173) {
											layoutType = -1 * Integer.valueOf( ( (CommonTree) valueObj.getChild(1)).getText());
										} else {
											layoutType = Integer.valueOf(value);
										}
										dataBlock.setLayoutType(layoutType);
										dataBlock.setBaseLayoutType(LayoutConstants.LayoutPatterns.getBaseLayoutType(layoutType));
									} else if(!isDetailedView) {
										if (label.equalsIgnoreCase("DISPLAYTYPE")) {//No I18N
											if(deviceType.intValue() != 1 && dataBlock.getLayoutType() != -1){
												switch (value.toLowerCase()) {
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
									}
								}
								if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK) {
									DelugeFormBean relatedFormBean = null;
									Boolean isViewLazyComp = false;
									String relatedFormLinkName = dataBlock.getRelatedForm();
									String relatedFieldLinkName = dataBlock.getRelatedFormCompName();
									String relatedAppLinkName = dataBlock.getRelatedAppName();
									String rlBlockName = getRelatedBlockName(relatedFieldLinkName, relatedFormLinkName, relatedAppLinkName);
									// On a canvas detail view, the block is marked as custom HTML
									// when its related-block name occurs in the canvas's
									// "table_relatedlist" array. The check is a plain substring
									// match on the array's JSON text.
									if(isDetailedView && viewBlock.getLayoutType() == 0) {
										Map<String, Map<String, Object>> dvCustomLayoutsMap = viewBean.getDVCustomLayouts();
										Map<String, Object> customLayoutMap = dvCustomLayoutsMap.get(viewBlock.getCustomLayoutTemplateName());
										JSONObject canvasJSON = (JSONObject) customLayoutMap.get("content");
										JSONObject componentsJSON = CanvasUtil.getCanvasTypeVsIds(canvasJSON,".");
										String relBlockArrayString = componentsJSON.getJSONArray("table_relatedlist").toString();
										if(relBlockArrayString.contains(rlBlockName)) {
											dataBlock.setIsCanvasCustomHTML(true);
										}
									}
									
									if (dataBlock.isSameFormRelation()) {
										DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean) formBean.getNViewCompDetail(relatedFieldLinkName);
										if(formComponentBean == null){
											isViewLazyComp = true;
										} else {
											if (formComponentBean.isLazyComponent()) {
												if (isAppMenuDS) {
													if (formComponentBean.getRefNView() == null || !formComponentBean.getRefNView().hasFormComponent(formComponentBean.getRefNViewComp())) {
														isViewLazyComp = true;
													}
												} else {
													isViewLazyComp = true;
												}
											}
											relatedFormBean = formComponentBean.getRefNView();
										}
									} else {
										if(relatedAppLinkName == null ){
											if(symTable.hasForm(relatedFormLinkName)){
												relatedFormBean = (DelugeFormBean) symTable.getNView(relatedFormLinkName);
											}else{
												isViewLazyComp = true;
											}
										}else{
											// Underscores in app link names become hyphens before
											// lookup, so "my_app" is looked up as "my-app".
											relatedAppLinkName = relatedAppLinkName.replaceAll("_", "-");
											// A zip import looks the app up through its symbol
											// table. Otherwise the form bean is fetched, and a
											// missing application is a hard error while a missing
											// form only marks the block lazy.
											if (symTable.isZipDSImport()) {
												SymbolTable refSymTable = (SymbolTable) BeanCreationUtil.getAppBean("" + symTable.getOwnerZUID(), relatedAppLinkName);
												if (refSymTable == null) {
													isViewLazyComp = true;
												} else if (refSymTable.hasForm(relatedFormLinkName)) {
													relatedFormBean = (DelugeFormBean) refSymTable.getNView(relatedFormLinkName);
												} else {
													isViewLazyComp = true;
												}										
											} else {
												try {
													relatedFormBean = (DelugeFormBean) BeanCreationUtil.getFormBean("" + symTable.getOwnerZUID(), relatedAppLinkName, relatedFormLinkName, null, true);
												} catch (MissingMetaObjectException exp) {
													if (exp.getResourceName().equals("Application")) {
														throw new PopulateException("applicationNotExist", relatedAppLinkName, layoutDataBlockPropTree.getLine());
													} else {
														isViewLazyComp = true;
													}
												}
											}
										}
									}									
									if(relatedFormBean != null){
										relatedFormBean.loadNViewCompDetails();
										relatedViewBean.setFormBean(relatedFormBean);
										if(!isViewLazyComp){
											DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean) relatedFormBean.getNViewCompDetail(relatedFieldLinkName);
											if(!dataBlock.isSameFormRelation()){
												if (isAppMenuDS) {
													if (formComponentBean == null) {
														isViewLazyComp = true;
													}
												} else {
													if (formComponentBean == null || formComponentBean.isLazyComponent()) {
														isViewLazyComp = true;
													}
												}												
											}
										}
									}
									// An unresolved related form or field does not stop parsing.
									// An app-menu DS records it as an other-app component, and
									// otherwise the view is flagged and registered as lazy with
									// the app bean.
									if (isViewLazyComp) {
										if (isAppMenuDS) {
											postPopulationHolder.setHasOtherAppComponent(true);
										} else {
											viewBean.setHasLazyComp(true);
											((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
										}
									} else if (relatedViewBean.getCriteriaTree() != null) {
										checkForLazyCompInCriteria(relatedViewBean.getCriteriaTree(), relatedViewBean, viewBean, false, false, false);
										if (isAppMenuDS && viewBean.hasLazyComp()) {
											postPopulationHolder.addToLazyRelatedBlocks(dataBlock.getBaseIdentifier());
											postPopulationHolder.loadViewLazyHolder(viewBean.getViewLinkName() + "." + dataBlock.getBaseIdentifier());
											postPopulationHolder.addPostInstallationViewComponents(PostDSPopulationHolder.ViewPostProcess.BASE_CRITERIA, true);
											postPopulationHolder.loadViewLazyHolder(viewBean.getViewLinkName());
											viewBean.setHasLazyComp(false);
										}
									}
								}
							}
							
							
							//Check and Set Lazycomp
							Boolean isViewLazyComp = (viewBean.hasLazyComp() && ((DelugeAppBean) symTable).isLazyComp(viewBean.getViewLinkName()));
							if (isAppMenuDS && postPopulationHolder.hasOtherAppComponent()) {
								isViewLazyComp = true;
							}
							
							CommonTree layoutTemplateFieldsTree = (CommonTree) layoutDataBlockTree.getFirstChildWithType(16);
							List<ViewComponentBean> viewCompList = new ArrayList<ViewComponentBean>();
							if (layoutTemplateFieldsTree != null && layoutTemplateFieldsTree.getChildCount() > 0) {
								List<DataBlockField> dataBlockFields = new ArrayList<DataBlockField>();								
								List<String> fields = new ArrayList<String>(); 
								for (int eachChildindex = 0; eachChildindex < layoutTemplateFieldsTree.getChildCount(); eachChildindex++) {
									CommonTree eachfieldTree = (CommonTree) layoutTemplateFieldsTree.getChild(eachChildindex);
									CommonTree fieldNameTree = (CommonTree) eachfieldTree.getChild(0);
									DataBlockField dataBlockfield = new DataBlockField();
									// Fields of a related block always get the prefix
									// "datablock1", whatever the block is named, while fields
									// blocks use their own block name. The suffix is the 1-based
									// position in the tree, and skipped or duplicate fields still
									// use up a position, so the third entry becomes "datablock1.3"
									// or "myblock.3" even if the second was dropped.
									dataBlockfield.setIdentifier(((dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK ? "datablock"+1 : blockName) + "." + (eachChildindex + 1)));
									String actualLabelName = fieldNameTree.getText();
									String labelName = removeQuotesAndEscapeChars(actualLabelName);
									dataBlockfield.setDelugeName(labelName);

									if (fieldNameTree.getChildCount() > 0) {
										String relFieldLabelName = removeQuotesAndEscapeChars(fieldNameTree.getChild(0).getText());
										// A Blueprint_Stage subfield is swapped for the mapped
										// field, looked up by the original label text. Without a
										// mapping the field is dropped.
										if(relFieldLabelName.equalsIgnoreCase("Blueprint_Stage")) {
											if(viewBean.getChangeSubformPrimaryFieldsMap() == null || viewBean.getChangeSubformPrimaryFieldsMap().get(actualLabelName) == null) {
												continue;
											}
											relFieldLabelName = (String) viewBean.getChangeSubformPrimaryFieldsMap().get(actualLabelName);
										}
										dataBlockfield.setDelugeName(relFieldLabelName);
										dataBlockfield.setMappingCompLinkName(labelName);
										labelName = labelName + "." + relFieldLabelName;
										actualLabelName = labelName;
									}
									
									// A repeated field in a block is logged and dropped, not
									// reported as an error.
									if(fields.contains(actualLabelName)) {
										logger.log(Level.SEVERE,"ADDITION OF DUPLICATE FIELD IN REPORT LAYOUT: FIELD NAME: {0}", labelName);
										continue;
									} else {
										fields.add(actualLabelName);
									}
									
									
									// Only fields blocks check the label map, and custom-action
									// nodes (type 772) are left out.
									if (dataBlock.getBlockType() == ViewConstants.FIELDSBLOCK && fieldNameTree.getType()!=772 && viewBean.getViewCompByLabelMap() != null && !viewBean.getViewCompByLabelMap().containsKey(labelName)) {
										throw new ApplicationException("missinglayoutfielddefinition", labelName, fieldNameTree.getLine());
									}
									CommonTree eachfieldAttrTree = (CommonTree) eachfieldTree.getFirstChildWithType(54);
									if (eachfieldAttrTree != null && eachfieldAttrTree.getChildren() != null) {
										
										for (Object  each : eachfieldAttrTree.getChildren()) {
											CommonTree eachAttributeTree = (CommonTree) each;
											if (eachAttributeTree.getType() == 111 && eachAttributeTree.getChildCount() > 0) {
												dataBlockfield.setDisplayName(removeQuotesAndEscapeChars(eachAttributeTree.getChild(0).getText()));
											}
										}
										
									}
									// A custom-action node is resolved by its display name. A
									// configured display name is written onto the returned
									// component bean.
									if(fieldNameTree.getType()==772){
										String actionName = dataBlockfield.getDelugeName();
										
										ViewComponentBean cusActViewCompBean = getCustomActionComponentByDispName(actionName, viewBean);
										if(cusActViewCompBean == null){										 
											throw new PopulateException("fieldNotExistInForm", new String[]{actionName,viewBean.getFormLinkName()}, fieldNameTree.getLine());
										}
										if(dataBlockfield.getDisplayName() != null) {
											cusActViewCompBean.setComponentDisplayName(dataBlockfield.getDisplayName());								
										}
										// Custom actions in an app-menu DS are recorded with the
										// current template type so they can be mapped later.
										if(isAppMenuDS && postPopulationHolder.isCustomActionPresent(actionName)){
											int currentTemplateType = ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(deviceType, isDetailedView);
											addToLazyCustomActionMapping(postPopulationHolder, actionName, dataBlockfield, currentTemplateType, "templateFields");
										}
										dataBlockfield.setViewCompBean(cusActViewCompBean);
									}
									dataBlockFields.add(dataBlockfield);
									if (dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK) {
										DelugeFormBean relatedFormBean = (DelugeFormBean) relatedViewBean.getFormBean();
										// If the related view was reused, its component list
										// already exists and new components are added to it. A
										// field adds a component only if no component has the same
										// link name and, when a mapping is set, the same reference
										// link name. Sequence numbers come from the field's tree
										// position.
										viewCompList = (relatedViewBean.getViewCompsList() != null ? relatedViewBean.getViewCompsList() : viewCompList);										
										Boolean isNewViewComp = true;
										for(ViewComponentBean viewComp : viewCompList) {
											if(viewComp.getComponentLinkName().equals(dataBlockfield.getDelugeName()) && (dataBlockfield.getMappingCompLinkName() == null || (viewComp.getReferenceCompLinkName() != null && viewComp.getReferenceCompLinkName().equals(dataBlockfield.getMappingCompLinkName())))) {
												isNewViewComp = false;
												break;
											}
										}
										if(isNewViewComp){
											ViewComponentBean viewComponent = new ViewComponentBean();
											viewComponent.setComponentLinkName(dataBlockfield.getDelugeName());
											viewComponent.setSeqNo(eachChildindex + 1);
											viewComponent.setReferenceCompLinkName(dataBlockfield.getMappingCompLinkName());
											// Lazy checks run only while the block is not yet
											// lazy. Once one component is unresolved, the
											// remaining fields skip the checks and the view stays
											// marked lazy.
											if (!isViewLazyComp) {										
												if (viewComponent.getReferenceCompLinkName() != null) {
													RelatedFormComponentBean relatedFormComponentBean = (RelatedFormComponentBean) relatedFormBean.getNViewCompDetail(viewComponent.getReferenceCompLinkName());
													if (isAppMenuDS) {
														//Do nothing
													} else {
														if (relatedFormComponentBean == null || relatedFormComponentBean.isLazyComponent()) {
															isViewLazyComp = true;
														}
													}
													DelugeFormBean refNView = (relatedFormComponentBean == null ? null : relatedFormComponentBean.getRefNView());
													if(refNView == null){
														if(isAppMenuDS){
															postPopulationHolder.setHasOtherAppComponent(true);
														}else{
															isViewLazyComp = true;
														}
													}else {
														refNView.loadNViewCompDetails();
														DelugeFormComponentBean refFCBean = (DelugeFormComponentBean) refNView.getFormComponentBean(viewComponent.getComponentLinkName());
														if (isAppMenuDS && refFCBean == null) {
															postPopulationHolder.setHasOtherAppComponent(true);
														} else if (!isAppMenuDS && (refFCBean == null || refFCBean.isLazyComponent())) {
															isViewLazyComp = true;
														}
													}
												} else {
													if(!isAppMenuDS){
														DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean) relatedFormBean.getNViewCompDetail(viewComponent.getComponentLinkName());
														if (formComponentBean == null || formComponentBean.isLazyComponent()) {
															isViewLazyComp = true;
														}
													}													
												}
												//Check , set lazyComp for viewCompLink at Top level as well as dataBlock level 
												if (isViewLazyComp) { 
													viewBean.setHasLazyComp(true);
													((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
												}
											}
											if(dataBlockfield.getDisplayName() != null) {
												String displayName = removeQuotesAndEscapeChars(dataBlockfield.getDisplayName());
												if(displayName.trim().isEmpty()) {
													throw new ApplicationException("invalidFieldDisplayName", eachfieldTree.getLine());
												}
												viewComponent.setComponentDisplayName(displayName);
											}
											viewCompList.add(viewComponent);
										}
									}
								}
								dataBlock.setFields(dataBlockFields);
							}
							// The component list and field details go onto the related view only
							// after every field has been processed.
							if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK) {
								relatedViewBean.setViewCompsList(viewCompList);
								setupRelatedDataBlockFieldsInfo(relatedViewBean, dataBlock, deviceType, formBean.getAppID());
							}
							//Fetching Filter Comps list
							CommonTree layoutTemplateFilterTree = (CommonTree) layoutDataBlockTree.getFirstChildWithType(683);
							// Filter components are kept only for related blocks, and each entry
							// is the text of a child node.
							if (relatedViewBean != null) {
								if (layoutTemplateFilterTree != null && layoutTemplateFilterTree.getChildCount() > 0) {
									LinkedList<String> filterComp = new LinkedList<String>();
									layoutTemplateFilterTree.getChildren().stream().forEach(each1 -> filterComp.add(((CommonTree) each1).getText()));
									relatedViewBean.setFilterComps(filterComp);
								}
							}
						}
						dataBlocks.add(dataBlock);
						hasDataBlocks = true;
					}
				}
				viewBlock.setDataBlocks(dataBlocks);
				// Every layout other than type 0 needs at least one data block. A type-0 detailed
				// view needs one only during ADLM publish.
				if (!hasDataBlocks && (viewBlock.getLayoutType() != 0 || (isDetailedView && viewBlock.getLayoutType() == 0 && AppScriptUtil.isADLMPublish.get().booleanValue()))) {
					throw new ApplicationException("dataBlocksMissing", layoutTree.getLine());
				}
			}
			//Fetching Menu Actions
			CommonTree menuTree = (CommonTree) viewConfigTree.getFirstChildWithType(406);
			if (menuTree != null) {
				//Fetching Header Menu Actions
				CommonTree headerMenuTree = (CommonTree) menuTree.getFirstChildWithType(331);
				if (headerMenuTree != null && headerMenuTree.getChildCount() > 0) {
					for (int eachPermissionIndex = 0; eachPermissionIndex < headerMenuTree.getChildCount(); eachPermissionIndex++) {
						CommonTree eachPermissionTree = (CommonTree) headerMenuTree.getChild(eachPermissionIndex);
						CommonTree linkNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(127);
						String permissionLinkName = linkNameTree.getChild(0).getText();
						// A link-name child of type 270 is treated as the view-record action.
						if (linkNameTree.getChild(0).getType() == 270) {
							permissionLinkName = ViewConstants.Actions.VIEWRECORD.name;							
						}
						
						int permissionType = ViewConstants.Actions.getActionForName(permissionLinkName);
						if (!isDetailedView && permissionLinkName.equals(ViewConstants.Actions.BULKEDIT.name)) {
							permissionType = ViewConstants.Actions.BULKEDIT.getType();
						}
						// An unknown action name (-1) is allowed only on node type 629. Such
						// nodes, along with type 0 and custom actions, are built by getActionBean.
						if (permissionType == -1) {
							if(eachPermissionTree.getType()!=629){
								throw new ApplicationException("invalidSystemAction", linkNameTree.getLine());
							}
						}
						if (permissionType == 0 || permissionType == ViewConstants.Actions.CUSTOM.type || eachPermissionTree.getType()==629) {
							int contextType = LayoutConstants.ActionContext.HEADERMENU.context;
							// Header actions are numbered from 1 by position, so the second entry
							// ends in ".2".
							String identifier = LayoutConstants.ActionContext.HEADERMENU.name +"."+ (eachPermissionIndex+1);
							Actions action = getActionBean(viewBean, deviceType, eachPermissionTree, permissionLinkName, contextType, identifier, isDetailedView, linkNameTree.getLine());
							viewBlock.addAction(action);
							
						} else {
							Actions action =  new Actions();
							action.setContextType(LayoutConstants.ActionContext.HEADERMENU.context);
							action.setIdentifier(LayoutConstants.ActionContext.HEADERMENU.name +"."+ (eachPermissionIndex+1));
							action.setType(permissionType);
							action.setName(permissionLinkName);
							viewBlock.addAction(action);
							CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(111);
							if (dispNameTree != null) {
								// A configured display name replaces the action name after the
								// action has been added. The same object is modified, so the
								// stored action changes too.
								String dispName = removeQuotes((dispNameTree.getChild(0).getText()));
								action.setName(dispName);
							}
						}
					}
					
				}
				
				if (!isDetailedView) {					
					//Fetching Bottom Menu Actions
					CommonTree recordMenuTree = (CommonTree) menuTree.getFirstChildWithType(328);
					
					if (recordMenuTree != null) {
						for (int eachPermissionIndex = 0; eachPermissionIndex < recordMenuTree.getChildCount(); eachPermissionIndex++) {
							CommonTree eachPermissionTree = (CommonTree) recordMenuTree.getChild(eachPermissionIndex);
							CommonTree linkNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(127);
							String permissionLinkName = linkNameTree.getChild(0).getText();
							if (linkNameTree.getChild(0).getType() == 270) {
								permissionLinkName = ViewConstants.Actions.VIEWRECORD.name;							
							}
							int permissionType = ViewConstants.Actions.getActionForName(permissionLinkName);
							if (permissionType == -1) {
								if(eachPermissionTree.getType()!=629){
								throw new ApplicationException("invalidSystemAction", linkNameTree.getLine());
							}
							}
							if (permissionType == 0 || permissionType == ViewConstants.Actions.CUSTOM.type || eachPermissionTree.getType()==629) {
								// Bottom-menu and gesture actions attach to the first data block,
								// so a quick view with these actions needs at least one block.
								// Their identifiers take that block's identifier as a prefix.
								DataBlock datablock = viewBlock.getFirstDataBlock();
								int contextType = LayoutConstants.ActionContext.BOTTOMMENU.context;
								String identifier = datablock.getIdentifier()+"."+LayoutConstants.ActionContext.BOTTOMMENU.name +"."+ (eachPermissionIndex+1);
								
								Actions action = getActionBean(viewBean, deviceType, eachPermissionTree, permissionLinkName, contextType, identifier, isDetailedView, linkNameTree.getLine());
								datablock.addAction(action);
								
							} else {
								DataBlock datablock = viewBlock.getFirstDataBlock();
								Actions action =  new Actions();
								action.setContextType(LayoutConstants.ActionContext.BOTTOMMENU.context);
								action.setIdentifier(datablock.getIdentifier() +"."+ LayoutConstants.ActionContext.BOTTOMMENU.name +"."+ (eachPermissionIndex+1));
								action.setType(permissionType);
								action.setName(permissionLinkName);
								datablock.addAction(action);
								CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(111);
								if (dispNameTree != null) {
									String dispName = removeQuotes((dispNameTree.getChild(0).getText()));
									action.setName(dispName);
								}
							}
						}
						
					}
					
				}
				
			}
			
			//Fetching Actions having userPermissions and Options
			CommonTree actionTree = (CommonTree) viewConfigTree.getFirstChildWithType(58);
			if(actionTree != null){
				
				for (int eachActionindex = 0; eachActionindex < actionTree.getChildCount(); eachActionindex ++) {
					CommonTree eachActionTree = (CommonTree) actionTree.getChild(eachActionindex);
					// The context name is "on", then the optional position text, then the action
					// name. A long-press node replaces the whole name. Support is checked before
					// spaces are removed, and the space-free form is used only in identifiers.
					String actionContextName = "on"; //No I18N
					CommonTree actionPostionTree = (CommonTree) eachActionTree.getFirstChildWithType(269);
					if(actionPostionTree != null){
						
						actionContextName += actionPostionTree.getChild(0).getText();
					}
					CommonTree actionNameTree = (CommonTree)eachActionTree.getChild(0);
					if(actionNameTree != null){
						if(actionNameTree.getType() == 271){
							actionContextName = LayoutConstants.ActionContext.ONLONGPRESS.getName();
						}else{
							actionContextName += actionNameTree.getText();
						}
					}
					if(!LayoutConstants.ActionContext.isActionSupported(deviceType, actionContextName)){
						String deviceName = DataModelConstants.getDeviceNameString(deviceType);
						throw new ApplicationException("notSupportedGestureType", new String[]{actionContextName, viewBean.getViewLinkName(), deviceName}, eachActionTree.getLine());
					}
					int actionContextType = LayoutConstants.ActionContext.getContextTypeForName(actionContextName);
					
					actionContextName = actionContextName.replace(" ", "");
					CommonTree permissonsTree = (CommonTree) eachActionTree.getFirstChildWithType(751);
					if(permissonsTree != null){
						for (int eachPermissionIndex = 0; eachPermissionIndex < permissonsTree.getChildCount(); eachPermissionIndex ++) {
							CommonTree eachPermissionTree = (CommonTree) permissonsTree.getChild(eachPermissionIndex);
							CommonTree linkNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(127);
							String permissionLinkName = linkNameTree.getChild(0).getText();
							if (linkNameTree.getChild(0).getType() == 270) {
								permissionLinkName = ViewConstants.Actions.VIEWRECORD.name;							
							}
							int permissionType = ViewConstants.Actions.getActionForName(permissionLinkName);
							if (permissionType == -1) {
								if(eachPermissionTree.getType()!=629){
								throw new ApplicationException("invalidSystemAction", linkNameTree.getLine());
							}
							}
							if (permissionType == 0 || permissionType == ViewConstants.Actions.CUSTOM.type || eachPermissionTree.getType()==629) {
								DataBlock datablock = viewBlock.getFirstDataBlock();
								String identifier = datablock.getIdentifier() +"."+ actionContextName +"."+ (eachPermissionIndex+1);
								Actions action = getActionBean(viewBean, deviceType, eachPermissionTree, permissionLinkName, actionContextType, identifier, isDetailedView, linkNameTree.getLine());
								datablock.addAction(action);
							} else {
								DataBlock datablock = viewBlock.getFirstDataBlock();
								Actions action =  new Actions();
								action.setContextType(actionContextType);
								action.setIdentifier(datablock.getIdentifier() +"."+ actionContextName +"."+ (eachPermissionIndex+1));
								action.setType(permissionType);
								action.setName(permissionLinkName);
								datablock.addAction(action);
								CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(111);
								if (dispNameTree != null) {
									String dispName = removeQuotes((dispNameTree.getChild(0).getText()));
									action.setName(dispName);
								}
							}
						}
					}					
				}
			}
			
			// The abstract ZML is produced last, so it reflects all blocks and actions built
			// above.
			String zml = ViewBlockUtil.getAbstractZmlForViewBlock(viewBlock);
			viewBlock.setAbstractZML(zml);
			
			return viewBlock;
		}	catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(),e);
			throw e;
		}
	}

	private Actions getActionBean(ViewBean viewBean, int deviceType, CommonTree permissionTree, String permissionLinkName, int contextType, String identifier, boolean isDetailedView, int lineNo) throws Exception {
		Actions action = new Actions();

		String deviceName = DataModelConstants.getDeviceNameString(deviceType);
		action.setContextType(contextType);
		action.setIdentifier(identifier);
		action.setType(ViewConstants.Actions.CUSTOM.type);
		action.setBaseActionName(removeQuotesAndEscapeChars(permissionLinkName));
		CommonTree dispNameTree = (CommonTree) permissionTree.getFirstChildWithType(111);
		// The display-name node overrides the label; without it, the unquoted link name is shown.
		if (dispNameTree != null) {
			String dispName = removeQuotes(dispNameTree.getChild(0).getText());
			action.setName(dispName);
		} else {
			action.setName(action.getBaseActionName());
		}

		action.setViewCompBean(getCustomActionComponentByDispName(action.getBaseActionName(), viewBean));
		// A permission link must match a custom action component on the view; otherwise the whole
		// block fails at its line.
		if (action.getViewCompBean() == null) {
			throw new ApplicationException("notSupportedActionType", new String[] { permissionLinkName, viewBean.getViewLinkName(), deviceName }, lineNo);
		}
		// Lazy mappings are recorded only for app menu sources that already know this custom
		// action, keyed by the template type for this device and view kind.
		if (isAppMenuDS && postPopulationHolder.isCustomActionPresent(action.getBaseActionName())) {
			int currentTemplateType = ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(deviceType, isDetailedView);
			addToLazyCustomActionMapping(postPopulationHolder, action.getBaseActionName(), action, currentTemplateType, "templateActions");
		}
		return action;
	}
	
	private boolean isBasedOnSameFormComponent(DataBlock currentDataBlock, DataBlock existingDataBlock) throws Exception {

		// Blocks match only on the same related component name. Beyond that, either both are
		// same-form relations, or, when the current one is not, they share the related form and
		// have equal app names, two null app names counting as equal.
		if (currentDataBlock.getRelatedFormCompName().equals(existingDataBlock.getRelatedFormCompName())) {
			if (currentDataBlock.isSameFormRelation()) {
				return existingDataBlock.isSameFormRelation();
			} else if (currentDataBlock.getRelatedForm().equals(existingDataBlock.getRelatedForm())) {
				if (currentDataBlock.getRelatedAppName() != null) {
					return currentDataBlock.getRelatedAppName().equals(existingDataBlock.getRelatedAppName());
				} else {
					return existingDataBlock.getRelatedAppName() == null;
				}
			}
		}
		return false;
	}
	
	private static void setupRelatedDataBlockFieldsInfo(ViewBean relatedViewBean, DataBlock dataBlock, int deviceType, Long appId) {
		HashMap<String, ViewBlock> deviceSpecificDefaultLayoutInfo = ViewBlockUtil.getDeviceSpecificDefaultLayoutInfo(-1, deviceType, appId);
		// Every default layout takes the block's fields, but only the detail view also copies the
		// layout, template and title settings.
		deviceSpecificDefaultLayoutInfo.forEach((key, eachLayout) -> {
			eachLayout.getFirstDataBlock().setFields(dataBlock.getFields());
			if ("detail_view".equals(key)) {
				eachLayout.getFirstDataBlock().setBaseLayoutType(dataBlock.getBaseLayoutType());
				eachLayout.getFirstDataBlock().setLayoutType(dataBlock.getLayoutType());
				eachLayout.getFirstDataBlock().setTemplateType(dataBlock.getTemplateType());
				eachLayout.getFirstDataBlock().setTitle(dataBlock.getTitle());
				eachLayout.getFirstDataBlock().setIsTitleConfigured(dataBlock.isTitleConfigured());
			}
			// The ZML is rebuilt after the edits above so that it reflects them.
			String zml = ViewBlockUtil.getAbstractZmlForViewBlock(eachLayout);
			eachLayout.setAbstractZML(zml);
		});
		relatedViewBean.addToLayoutInfo(deviceType, deviceSpecificDefaultLayoutInfo);
	}
	
	private void validatePermissions(CommonTree permissionTree, ViewBean viewBean) throws PopulateException {
		List<CommonTree> permissionNodes = permissionTree.getChildren();
		boolean val;
		CommonTree permission;
		for (int treeInd = 0; treeInd < permissionNodes.size(); treeInd++) {
			permission = permissionNodes.get(treeInd);
			// Boolean.valueOf yields true only for "true" in any case, so any other text turns the
			// permission off.
			val = Boolean.valueOf(permission.getChild(0).getText());
			if (permission.getType() == 420) {
				viewBean.setAllowToAdd(val);
			} else if (permission.getType() == 421) {
				viewBean.setAllowToEdit(val);
			} else if (permission.getType() == 412) {
				viewBean.setAllowToDelete(val);
			} else if (permission.getText().toLowerCase().equals("duplicate")) {
				viewBean.setAllowToDuplicate(val);
			} else if (permission.getType() == 174) {
				viewBean.setAllowToBulkEdit(val);
			}
		}

	}
	
	private ViewComponentBean validateCustomAction(CommonTree customActionTree, ViewBean viewBean) throws PopulateException, JSONException {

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

		// From here on, lookups run against the first child. The component keeps the outer tree
		// set above, so this reassignment must stay after setComponentTree.
		customActionTree = (CommonTree) customActionTree.getChild(0);
		CommonTree messageTree = (CommonTree) customActionTree.getFirstChildWithType(598);
		if (messageTree != null) {
			viewComponent.setCustomActSuccessMsg(removeQuotesAndEscapeChars(messageTree.getChild(0).getText()));
		}

		CommonTree customHeader = (CommonTree) customActionTree.getFirstChildWithType(126);
		if (customHeader != null) {
			String custActDispName = removeQuotesAndEscapeChars(customHeader.getChild(0).getText());
			// A label that is blank after trimming is rejected, while the stored name keeps its
			// original spacing.
			if (custActDispName.trim().isEmpty()) {
				throw new ApplicationException("invalidColHeaderName", customHeader.getLine());
			}
			viewComponent.setComponentDisplayName(removeQuotesAndEscapeChars(customHeader.getChild(0).getText()));
		}
		CommonTree actionTree;
		CommonTree headerTree;
		CommonTree editMenuTree;
		Boolean boolVal = true;
		CommonTree valTree;
		for (int actInd = 0; actInd < customActionTree.getChildCount(); actInd++) {
			actionTree = (CommonTree) customActionTree.getChild(actInd);
			if (actionTree != null && actionTree.getType() == 402) {

				headerTree = (CommonTree) actionTree.getFirstChildWithType(331);
				if (headerTree != null) {
					valTree = (CommonTree) actionTree.getFirstChildWithType(661);
					boolVal = Boolean.valueOf(valTree.getText());
					viewComponent.setEnableCustomActHeader(boolVal);
				}
				editMenuTree = (CommonTree) actionTree.getFirstChildWithType(406);
				if (editMenuTree != null) {
					valTree = (CommonTree) actionTree.getFirstChildWithType(661);
					boolVal = Boolean.valueOf(valTree.getText());
					viewComponent.setEnableCustomActEditMenu(boolVal);
				}
			}
		}
		CommonTree executeTree = (CommonTree) customActionTree.getFirstChildWithType(428);
		// boolVal holds the last header or edit-menu flag read in the loop above, or true if none
		// was read, so a trailing false turns off record execution even when the execute node is
		// present.
		if (executeTree != null && boolVal) {
			viewComponent.setCollectionRecExecute(true);
		}

		CommonTree customactionCritTree = (CommonTree) customActionTree.getFirstChildWithType(345);
		if (customactionCritTree != null) {
			viewComponent.setComponentCriteriaTree((CommonTree) customactionCritTree.getChild(0));
			if ((CommonTree) customactionCritTree.getChild(0) != null) {
				try {
					// App menu sources skip the criteria check, and any failure is only logged, so
					// a bad criteria never stops the custom action from being built.
					if(!isAppMenuDS) {
						checkForLazyCompInCriteria((CommonTree) customactionCritTree.getChild(0), viewBean);
					}
				} catch (Exception e) {
					logger.log(Level.INFO, "CUSTOM ACTION CRITERIA LAZY COMP CHECK ERROR:::" + viewBean.getViewLinkName(), e);
				}
			}
		}

		// Confirm Message validation.

		CommonTree confirmMsgTree = (CommonTree) customActionTree.getFirstChildWithType(283);
		if (confirmMsgTree != null) {

			CommonTree confirmMsgKeyTree = (CommonTree) confirmMsgTree.getFirstChildWithType(222);
			String confirmMsgKey = confirmMsgKeyTree.getChild(0).toString();
			// Only the "before" key is accepted.
			if (!confirmMsgKey.equals("before")) {
				throw new PopulateException("invalidProperty", confirmMsgTree.getLine());
			}

			CommonTree attributes = (CommonTree) confirmMsgTree.getFirstChildWithType(54);
			if (attributes == null) {
				throw new PopulateException("missingConfirmationDetails", confirmMsgTree.getLine());
			}
			CommonTree attrTree;
			String singleRecMsg = "";
			String bulkRecMsg = "";
			String confirmButton = "";
			String cancelButton = "";
			int attrType;

			for (int attrInd = 0; attrInd < attributes.getChildCount(); attrInd++) {
				attrTree = (CommonTree) attributes.getChild(attrInd);
				attrType = attrTree.getType();
				if (attrType == 50) {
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

					// This runs after every attribute, so a button label over 200 characters fails
					// at the line that set it.
					if (confirmButton.length() > 200 || cancelButton.length() > 200) {
						throw new PopulateException("buttonMaxLenExceeded", lineNum);
					}
				}
			}
			JSONArray buttonDetailsArr = new JSONArray();
			// At least one single or bulk message is required, and any message needs both button
			// labels.
			if (action.isSingleRecConfirmMsgPresent() || action.isBulkRecConfirmMsgPresent()) {
				if (confirmButton.isEmpty() || cancelButton.isEmpty()) {
					throw new PopulateException("missingButtonDetails", confirmMsgTree.getLine());
				}
				JSONObject confirmButtonJson = new JSONObject();
				// Type 1 marks the confirm button and type 2 the cancel button. Both messages
				// share this array.
				confirmButtonJson.put("type", 1);
				confirmButtonJson.put("label", confirmButton);
				buttonDetailsArr.put(confirmButtonJson);

				JSONObject cancelButtonJson = new JSONObject();
				cancelButtonJson.put("type", 2);
				cancelButtonJson.put("label", cancelButton);
				buttonDetailsArr.put(cancelButtonJson);
			} else {
				throw new PopulateException("missingMessageDetails", confirmMsgTree.getLine());
			}

			if (action.isSingleRecConfirmMsgPresent()) {
				JSONObject messageDetailsJson = new JSONObject();
				JSONObject messageJson = new JSONObject();
				Integer identifier = 0;
				Map<Integer, Object> fieldMapping = new HashMap<>();
				// Replace each ${field} placeholder by a numbered one and keep the number-to-field mapping
				Pattern pattern = Pattern.compile("(?<=\\$\\{)[A-Za-z0-9\\.\\_]+(?=\\})");
				Matcher matcher = pattern.matcher(singleRecMsg);
				List<String> identifiedFields = new ArrayList<>();
				// The matcher runs over the original text, so later replacements do not disturb
				// it, and the counter rises on every match, repeats included. Example: "${a} of
				// ${b} and ${a}" gets ids 1 and 2 and becomes "${1} of ${2} and ${1}", while "${a}
				// ${a} ${b}" maps 1 to a and 3 to b, so numbers can skip.
				while (matcher.find()) {
					identifier++;
					String matchedSubString = matcher.group();
					// Only the first occurrence of a field takes a number, because replaceAll has
					// already renumbered every later occurrence of it.
					if (!identifiedFields.contains(matchedSubString)) {
						fieldMapping.put(identifier, matchedSubString);
						// The backslash in the replacement keeps the dollar sign literal, so it is
						// not read as a group reference.
						singleRecMsg = singleRecMsg.replaceAll("\\$\\{" + matchedSubString + "\\}", "\\${" + identifier + "}");
						identifiedFields.add(matchedSubString);
					}
				}
				messageJson.put("content", singleRecMsg);
				messageDetailsJson.put("message", messageJson);
				messageDetailsJson.put("buttons", buttonDetailsArr);

				ActionMessage singleRecMessage = new ActionMessage();
				singleRecMessage.setMessageDetailsJson(messageDetailsJson);
				if (!fieldMapping.isEmpty()) {
					// App menu sources leave the lazy flag unset, but the field mapping is
					// recorded either way.
					if(!isAppMenuDS) {
						viewComponent.setLazyComp(true);
					}
					singleRecMessage.setIsConfirmMsgFieldMappingPresent(true);
					singleRecMessage.setFieldMappingJson(fieldMapping);
				}
				action.setSingleRecConfirmMsg(singleRecMessage);
			}

			if (action.isBulkRecConfirmMsgPresent()) {
				JSONObject messageDetailsJson = new JSONObject();
				JSONObject messageJson = new JSONObject();

				if (bulkRecMsg.contains("${record_count}")) {
					// Bulk messages rename only this placeholder; other ${...} tokens pass through
					// unnumbered.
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
	
	private void traverseSortOrGroupClause(CommonTree treeObj, ViewBean viewBean, HashMap<String, ViewComponentBean> viewCompBeansMap, boolean isSorting) {
		// A null or empty clause leaves the view untouched.
		if (treeObj == null || treeObj.getChildCount() == 0) {
			return;
		}
		if (isSorting) {
			viewBean.setSortingTree(treeObj);
		} else {
			viewBean.setGroupingTree(treeObj);
		}
		CommonTree sortCompTree = null;
		// For grouping, only the first child is checked for the record-count property.
		if (!isSorting) {
			sortCompTree = (CommonTree) treeObj.getChild(0);
			if (sortCompTree.getType() == 131) {
				CommonTree groupPropTree = (CommonTree) sortCompTree.getChild(0);
				if (groupPropTree.getType() == 132) {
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

	public static ButtonTree convertButtonTreeIntoObject(CommonTree childTree, boolean isChild, DelugeFormBean delugeFormBean) throws PopulateException {
		CommonTree buttonTree, btnActionTree;
		// A non-child tree wraps the button as its first child, and its parent holds the actions.
		// A child tree is the button itself, so the grandparent is used, and there is none without
		// a parent.
		if(!isChild) {
			buttonTree = (CommonTree) childTree.getChild(0);
			btnActionTree = (CommonTree) childTree.getParent();
		} else {
			buttonTree = childTree;
			btnActionTree = childTree.getParent() != null ? (CommonTree) childTree.getParent().getParent() : null;
		}
		String buttonLinkName = buttonTree.getText();
		// exLabelName keeps the original node text even when a new link name replaces it below.
		String exLabelName = buttonLinkName;
		CommonTree newLinkNameTree = (CommonTree) buttonTree.getFirstChildWithType(156);
		if (newLinkNameTree != null) {
			buttonLinkName = removeQuotes(newLinkNameTree.getChild(0).getText());
		}
		
		int attrCnt = buttonTree.getChildCount();
		ButtonTree buttonObj = new ButtonTree(childTree);
		ButtonComponentBean buttonCompBean;
		// An existing form component with this link name is reused and updated in place rather
		// than replaced.
		if(delugeFormBean != null && delugeFormBean.hasFormComponent(buttonLinkName)) {
			buttonCompBean = (ButtonComponentBean) delugeFormBean.getFormComponentBean(buttonLinkName);
		} else {
			buttonCompBean = new ButtonComponentBean(buttonLinkName, buttonLinkName);
		}

		buttonObj.setButtomCompBean(buttonCompBean);
		buttonObj.setLinkName(buttonLinkName);
		CommonTree typeTree = (CommonTree) buttonTree.getFirstChildWithType(600).getChild(0);
		int buttonType = typeTree.getType();
		// Map the parsed button type token to the component button type and form action type
		int buttonTypeInt = 62;
		int actionType = 1;
		if (buttonType == 512) {
			buttonTypeInt = 63;
		} else if (buttonType == 511) {
			buttonTypeInt = 64;
			actionType = 2;
		} else if (buttonType == 513) {
			buttonTypeInt = 61;
		} else if (buttonType == 510 && buttonLinkName.equalsIgnoreCase("Update")) {
			actionType = 2;
		}
		// This runs after the mapping above, so an action parent of type 73 forces action type 2
		// for every button type.
		if(btnActionTree != null && btnActionTree.getType() == 73) {
			actionType = 2;
		}
		buttonObj.setButtonType(typeTree.getText());
		buttonCompBean.setActionType(actionType);
		buttonCompBean.setComponentType(buttonTypeInt);
		buttonCompBean.setButtonType(buttonTypeInt);
		buttonCompBean.setLabelName(buttonLinkName);
		buttonCompBean.setExLabelName(exLabelName);
		buttonCompBean.setFormCompTree(buttonTree);
		CommonTree attrTree;
		int attrType;
		for (int attrInd = 0; attrInd < attrCnt; attrInd++) {
			attrTree = (CommonTree) buttonTree.getChild(attrInd);
			attrType = attrTree.getType();
			if (attrType == 111) {
				buttonCompBean.setDisplayName(removeQuotes(attrTree.getChild(0).getText()));
			} else if (attrType == 655) {
				buttonCompBean.setDescription(removeQuotesAndEscapeChars(attrTree.getChild(0).getText()));
			}
		}
		CommonTree actionTree = (CommonTree) buttonTree.getFirstChildWithType(58);
		if (actionTree != null) {
			CommonTree clickTree = (CommonTree) actionTree.getFirstChildWithType(69);
			CommonTree validateTree = (CommonTree) actionTree.getFirstChildWithType(67);
			CommonTree successTree = (CommonTree) actionTree.getFirstChildWithType(68);
			// Types 63 and 64 may carry no action block at all, and type 61 may not have the 67 or
			// 68 children.
			if (buttonTypeInt == 63 || buttonTypeInt == 64) {
				throw new PopulateException("resetAndCancelNoActions", actionTree.getLine());
			}

			if (buttonTypeInt == 61 && (validateTree != null || successTree != null)) {
				throw new PopulateException("customNoFormAction", actionTree.getLine());
			}
			// The block is attached only after it passes these checks.
			buttonObj.addChild(actionTree);
		}
		return buttonObj;
	}

	/**
	 * Applies the field renames in the tree and checks every resulting link name. Returns true if
	 * at least one field was renamed. A rename onto a name already in use parks the holder in
	 * newLinkNameMap, so swaps work. For example, with a→b then b→a, b is parked, a becomes b, and
	 * the parked b then becomes a.
	 */
	public boolean validateFieldLinkNames(List<CommonTree> fieldsTree, DelugeFormBean delugeFormBean, Set<String> fieldList) throws Exception {
		boolean hasLinkNameChanges = false;
		String formLinkName = delugeFormBean.getFormLinkName();
		// Components displaced by a rename whose target name was already in use
		Map<String, FormComponentBean> newLinkNameMap = new HashMap<>();
		fieldList = fieldList == null ? new HashSet<>() : fieldList;
		for(CommonTree fieldTree : fieldsTree) {
			// Child holding the new link name of a renamed field
			CommonTree newLinkNameTree = (CommonTree) fieldTree.getFirstChildWithType(156);
			String labelName = removeQuotes(fieldTree.getText());
			if(newLinkNameTree != null) {
				String newLabelName = removeQuotes(newLinkNameTree.getChild(0).getText());
				if(delugeFormBean.hasFormComponent(newLabelName)) {
					FormComponentBean frmCompBean = delugeFormBean.getFormComponentBean(newLabelName);
					delugeFormBean.removeFormComponentBean(newLabelName);
					newLinkNameMap.put(newLabelName, frmCompBean);
				}
				FormComponentBean frmCompBean;
				// The old name may be one that an earlier rename in this same list took over, so
				// the parked map counts as well.
				if(!delugeFormBean.hasFormComponent(labelName) && !newLinkNameMap.containsKey(labelName)) {
					throw new PopulateException("fieldNotExist", new String[] {labelName}, fieldTree.getLine());
				}
				if(newLinkNameMap.containsKey(labelName)) {
					frmCompBean = newLinkNameMap.get(labelName);
					newLinkNameMap.remove(labelName);
				} else {
					frmCompBean = delugeFormBean.getFormComponentBean(labelName);
					delugeFormBean.removeFormComponentBean(labelName);
				}
				frmCompBean.setLabelName(newLabelName);
				frmCompBean.setExLabelName(labelName);
				frmCompBean.setIsUpdate(true);
				frmCompBean.setLinkNameChanged(true);
				delugeFormBean.addFormComponentBean(frmCompBean);
				delugeFormBean.getRenamedComponents().put(labelName, newLabelName);
				// Later checks and fieldList use the new name, not the old one.
				labelName = newLabelName;
				hasLinkNameChanges = true;
			}
			validateFieldLinkName(formLinkName, fieldList, labelName, fieldTree.getLine());
			// Every name is added after it is checked, so later fields are checked against earlier
			// ones. A set passed in by the caller is changed in place.
			fieldList.add(labelName);
		}
		// A parked component that no later rename claimed has lost its name, so the whole list
		// fails.
		if(!newLinkNameMap.isEmpty()) {
			throw new PopulateException("formCompNotExist");
		}
		return hasLinkNameChanges;
	}
	
	public void ValidateOnpremise(CommonTree tree, TreeType treeType) throws Exception {
		if(treeType == TreeType.FIELD) {
			int fieldType = getFieldTypeAsInt(tree);
			// AI (Zia) settings are not available on-premise
			CommonTree AIFieldCheck = (CommonTree) tree.getFirstChildWithType(453);
			if (AIFieldCheck != null) {
					throw new ApplicationException("onpremiseZiaError", tree.getLine());
			}
			if(fieldType == 37) {
				throw new ApplicationException("onpremiseFieldError", "Integration", tree.getLine());
			} else if(fieldType == 39) {
					String linkFieldType = tree.getFirstChildWithType(51).getChild(0).getText();
				if(linkFieldType.toLowerCase().equals("ar")) {
					throw new ApplicationException("hybridUnsupportedComponents", tree.getLine());
				}
			}
		} else if(treeType == TreeType.REPORT_BASEFORM) {
			CommonTree attrTree = (CommonTree) tree.getFirstChildWithType(54);
			CommonTree typeAttr = (CommonTree) attrTree.getFirstChildWithType(600);
			String value = removeQuotesAndEscapeChars(typeAttr.getChild(0).getText());
			int reportBaseformType = ViewConstants.getReportType(value);
			// 1 is a pivot chart, 2 a pivot table
			if(((DelugeAppBean)symTable).isHybridApp() && (reportBaseformType == 1 || reportBaseformType == 2)) {
				throw new ApplicationException("hybridUnsupportedComponents", tree.getLine());
			} else if(reportBaseformType == 1) {
				throw new ApplicationException("onpremiseReportError", "Pivot Chart", tree.getLine());
			} else if(reportBaseformType == 2) {
				throw new ApplicationException("onpremiseReportError", "Pivot Table", tree.getLine());
			}
		}
	}
	
	public void ValidateReport(CommonTree tree,SymbolTable applicationBean, boolean isFromDS) throws Exception {
		// This test uses the symTable field, not applicationBean, so the field must be set first.
		if(ZohoCreatorUtil.IS_ONPREMISE || ((DelugeAppBean)symTable).isHybridApp( )) {
			ValidateOnpremise(tree, TreeType.REPORT_BASEFORM);
		}
		if(PlatformUtil.isDevZoneOrExtensionAccount() && isFromDS) {
			ValidatePlatform(tree, TreeType.REPORT_BASEFORM);
		}
	}

	public FormTree validateForm(CommonTree formTree,String formLinkName,boolean isCustomParsing,boolean isFromTemplate,boolean isFromDS) throws Exception{
		boolean isStatelessForm = false;
		// A taken link name is rejected only when creating, and never for an advance form
		// template.
		if(!isUpdate && ((DelugeAppBean) symTable).hasComponent(formLinkName) && !isAdvanceFormTemplate) {
			throw new PopulateException("formLinkNameAlreadyExist", formLinkName,formTree.getLine()); //No I18N
		}
		FormTree frmObj = new FormTree(formTree,formLinkName);
		DelugeFormBean delugeFormBean = null;
		// A plain update edits the stored bean in place; custom parsing and creation start from a
		// new bean.
		if(isUpdate && !isCustomParsing) {
			delugeFormBean = (DelugeFormBean)symTable.getNView(formLinkName);
		}else {
			delugeFormBean = new DelugeFormBean(formLinkName);
		}
		// The old feature property, encryption flag and record owner are captured before being
		// reset. The attribute pass then rebuilds the feature property from 0, and the later
		// checks compare old and new to find bits that were switched on or off.
		Long oldFeatureProperty = delugeFormBean.getFeatureProperty();
		delugeFormBean.setFeatureProperty(0l);
		boolean encryptIP = delugeFormBean.isEncryptIP();
		String oldRecordOwner = delugeFormBean.getRecordOwner();
		delugeFormBean.setRecordOwner("Added_User");
	    delugeFormBean.setAppBean((DelugeAppBean)symTable);
	    delugeFormBean.setAutoView(false);
	    delugeFormBean.setIsStatelessForm(false);
	    delugeFormBean.setFormDisplayName(formLinkName);
	    delugeFormBean.setFormCategory(FormEnums.FormCategory.NORMAL_FORM.getFormCategory());
	    delugeFormBean.setSystemComponent(Boolean.FALSE);
	    
		preFillFormProperties(delugeFormBean);
		CommonTree attribute = (CommonTree)formTree.getFirstChildWithType(54);
        if(attribute!=null){
        	for(int attrInd=0;attrInd < attribute.getChildCount();attrInd++){
        		CommonTree attrTree = (CommonTree)attribute.getChild(attrInd);
        		int attrType = attrTree.getType();
        		String attrName = attrTree.getChild(0).getText();
        		if(attrType==50){
        			HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
        			validateFormAttributes(attributeEntity,delugeFormBean);
        		}
        	}
        }
        frmObj.setClientObject(delugeFormBean);
        // Read after the attribute pass, so any stateless flag set by the attributes already
        // applies here. Stateless forms skip titles.
        if(!delugeFormBean.isStatelessForm()) {
	        CommonTree formTitleTree = (CommonTree)formTree.getFirstChildWithType(291);
	        if(formTitleTree!=null) {
	        	CommonTree formTitleAttributeTree = (CommonTree)formTitleTree.getFirstChildWithType(54);
	        	if(formTitleAttributeTree!=null) {
	        		for(int i = 0; i < formTitleAttributeTree.getChildCount(); i++) {
	        			CommonTree eachTitleAttribute = (CommonTree)formTitleAttributeTree.getChild(i);
	        			if(eachTitleAttribute.getType() == 50) {
			            	HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachTitleAttribute);
			            	String label = attributeEntity.get("LABEL").toString();
			            	String labelContent = attributeEntity.get("LABELCONTENT").toString();
							labelContent = removeQuotesAndEscapeChars(labelContent);
			            	if(label.equals(AppSyntax.FORMTITLE.DISPLAYNAME.getLabel()) || label.equals(AppSyntax.FORMTITLE.ONADD.getLabel()) || label.equals(AppSyntax.FORMTITLE.ONEDIT.getLabel())) {
			            		// Content is measured after quotes and escapes are removed. It
			            		// must be non-blank and at most 50 characters. The error key
			            		// depends on whether the entry is the display name or a title.
			            		if(StringUtils.isBlank(labelContent)) {
			            			throw new ApplicationException((label.equals(AppSyntax.FORMTITLE.DISPLAYNAME.getLabel()) ? "formNameEmpty" : "formTitleEmpty"), eachTitleAttribute.getLine());
			            		}
			            		else if(labelContent.length() > 50) {
			            			throw new ApplicationException((label.equals(AppSyntax.FORMTITLE.DISPLAYNAME.getLabel()) ? "formNameMaxCharLimit" : "formTitleMaxCharLimit"), eachTitleAttribute.getLine());
			            		}
			            		if(label.equals(AppSyntax.FORMTITLE.DISPLAYNAME.getLabel())) {
			            			delugeFormBean.setFormDisplayName(labelContent);
			            		}
			            		else {
				        			if(label.equals(AppSyntax.FORMTITLE.ONADD.getLabel())) {
				        				delugeFormBean.setFormAddTitle(labelContent);
				        			}
				        			else {
				        				delugeFormBean.setFormEditTitle(labelContent);
				        			}
									delugeFormBean.setIsFormTitleConfigured(true);
			            		}
				        	}
			            }
	        		}
	        	}
	        }
	        // The configured flag is never cleared here, so on update it can come from the stored
	        // bean. Once titles are configured, a script that drops either the add or the edit
	        // title fails.
	        if(delugeFormBean.getIsFormTitleConfigured() && (delugeFormBean.getFormAddTitle() == null || delugeFormBean.getFormEditTitle() == null)) {
	        	throw new ApplicationException("Form title cannot be removed", formTitleTree != null ? formTitleTree.getLine() : formTree.getLine());
	        }
        }
		// Shared by the field and button link-name checks, so a button cannot reuse a field link
		// name in the same form.
		Set<String> fieldList = new HashSet<String>();
        CommonTree columnsTree = (CommonTree)formTree.getFirstChildWithType(65);
        boolean skipFieldValidation = FormDSUtil.isSkipValidationFlow(delugeFormBean);
		if(columnsTree!=null){
			int totalCols = columnsTree.getChildCount();
        	// At most two columns are accepted.
        	if(totalCols >2){
    			throw new PopulateException("twoColumnSupport", columnsTree.getLine());
        	}
			// Sequence numbers run across columns. With three fields in column 1, they get 1 to 3
			// and column 2 starts at 4.
			int seqNo=1;
			for(int colInd=0;colInd<totalCols;colInd++) {
				int colNo = colInd+1;
				CommonTree fieldsTree = (CommonTree)columnsTree.getChild(colInd);
				// Link-name checks are skipped for IDE custom parsing and when the data-source
				// flow skips validation.
				if((!((DelugeAppBean) symTable).isFromAppIDE() || !isCustomParsing) && !skipFieldValidation) {
					if(validateFieldLinkNames(fieldsTree.getChildren(), delugeFormBean, fieldList)) {
						frmObj.setHasLinkNameChanges(true);
					}
				}
				for (int fieldInd=0;fieldInd<fieldsTree.getChildCount();fieldInd++) {
					CommonTree fieldTree = (CommonTree)fieldsTree.getChild(fieldInd);
					DelugeFormComponentBean frmCompBean = validateField(fieldTree, delugeFormBean, isCustomParsing,isFromTemplate,colNo,isFromDS);
					frmCompBean.setDisplayColumn(colInd+1);
					frmCompBean.setSequenceNumber(seqNo++);
					String fieldLinkName = frmCompBean.getLabelName();
					int formCompType = frmCompBean.getComponentType();
					if(delugeFormBean.getIsThirdPartyForm()) {
						frmCompBean.setFieldAvailableInDefinition(true);
					}
					// The else branch runs for IDE input or skipped validation. There, stateless
					// forms reject field types 18, 15, 137, 138 and 42.
					if(!((DelugeAppBean) symTable).isFromAppIDE() && !skipFieldValidation) {						
						String restrictedField = FormDSUtil.isDefaultFieldNameAsCaseInSensitive(frmCompBean);
						if(StringUtils.isNotBlank(restrictedField)) {
							throw new ApplicationException("restrictedFieldLinkName",new String[]{restrictedField,formLinkName},fieldTree.getLine());
						}
					}
					else {
						if(delugeFormBean.isStatelessForm() && (formCompType == 18 || formCompType == 15 || formCompType == 137 || formCompType == 138 || formCompType == 42)) {
							String fieldCompType = ZCDBFormField.ComponentType.fromValue(formCompType).getStringValue();
							throw new PopulateException("notSupportedStatelessFields",new String[] {fieldLinkName,fieldCompType},fieldTree.getLine());
						}
					}
					// A type 15 field is marked lazy only when an earlier field has already been
					// pushed onto the lazy stack, so the field order in the script matters.
					if (frmCompBean.getComponentType().intValue() == 15) {
						if(frmObj.hasLazyComp()) {
							frmCompBean.setLazyComponent(Boolean.TRUE);
						}
					}
					else if (frmCompBean.getComponentType().intValue() == 25) {
						// A non-integrated type 25 field gets a hidden BIGINT companion named
						// "<link name>_ID", typed 26, with sequence -10. On update it reuses the
						// existing companion's component id.
						if(!((ExternalComponentBean)(Object)frmCompBean).isIntegratedComp()) {
							NumberComponentBean numCompBean = new NumberComponentBean(frmCompBean.getDisplayName(),frmCompBean.getLabelName()+"_ID");
							if(delugeFormBean!=null){
								DelugeFormComponentBean parentCompBean = (DelugeFormComponentBean)delugeFormBean.getFormComponentBean(frmCompBean.getLabelName()+"_ID");
								if(parentCompBean!=null){
									numCompBean.setFormComponentId(parentCompBean.getFormComponentId());
								}
							}
							numCompBean.setDataType("BIGINT");
							numCompBean.setComponentType(26);
							numCompBean.setColumnName(frmCompBean.getColumnName());
							numCompBean.setSequenceNumber(-10);
							delugeFormBean.addField(numCompBean);
						}
						else {
							ExternalComponentBean externalCompBean = (ExternalComponentBean)(Object)frmCompBean;
							if(externalCompBean.getFormCompTree() != null) {
								CommonTree valueTree = (CommonTree) externalCompBean.getFormCompTree().getFirstChildWithType(529);
								if(valueTree != null) {
									updateLookupDetails(valueTree,externalCompBean.getRelCompBean());
									externalCompBean.setReferenceField(externalCompBean.getRelCompBean().getReferenceField());
								}
							}
						}
					}
					else if (frmCompBean.getComponentType().intValue() == 13) {
						RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)frmCompBean;
						if (relCompBean.isSubForm()){
							FormBean inlineFrmBean = relCompBean.getReferenceFormBean();
							if(inlineFrmBean!=null && FormEnums.FormCategory.isInlineForm(inlineFrmBean.getFormCategory())) {
								frmObj.addInilineSubFormComp((RelatedFormComponentBean)frmCompBean);
							}
							if(relCompBean.isLinkNameChanged()) {
								frmObj.setHasLinkNameChanges(true);
							}
						}
					}
					else if((frmCompBean.getComponentType().intValue() == 34 || frmCompBean.getComponentType().intValue() == 33) && frmCompBean.isUniqueCompositeField()){
						frmObj.addUniqueCompositeField(frmCompBean);
					}
					// Lazy fields are stacked in script order. A lazy lookup or subform that is
					// bidirectional flags the whole form.
					if(frmCompBean.isLazyComponent()) {
						frmObj.addLazyStack(fieldLinkName);
						if(frmCompBean.isLookup() || frmCompBean.isSubForm()) {
							RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)frmCompBean;
							if(relCompBean.isBidirectional()) {
								frmObj.setHasBidirectionalFields(true);
							}
						}
					}
					if(frmCompBean.getInlineSubFormLazyStack() != null) {
						frmObj.addInlineSubFormLazyStack(frmCompBean.getRefNView(), frmCompBean.getInlineSubFormLazyStack());
					}
					if(frmCompBean.getInlineSubFormUniqueCompositeFields() != null) {
						frmObj.addInlineSubFormUniqueCompositeField(frmCompBean.getRefNView(), frmCompBean.getInlineSubFormUniqueCompositeFields());
					}
					// The field's action tree is wrapped under a type 17 node whose text is the
					// field link name, keeping the owner with the actions.
					CommonTree fieldActTree =(CommonTree)fieldTree.getFirstChildWithType(58);
					if(fieldActTree!=null) {
						CommonTree fieldNewTree = new CommonTree(new CommonToken(17,fieldLinkName));
						fieldNewTree.addChild(fieldActTree);
						frmObj.addChild(fieldNewTree);
					}
					// A field is added to the form only after all its checks pass, so a failing
					// field never reaches the bean.
					frmCompBean.setFormBean(delugeFormBean);
					delugeFormBean.addField(frmCompBean);
				}
				
			}
		}
        CommonTree automationTree =(CommonTree)formTree.getFirstChildWithType(208);
        if(automationTree!=null){
        	frmObj.addChild(automationTree);
        }
        CommonTree paymentsTree = (CommonTree)formTree.getFirstChildWithType(142);
        if(paymentsTree!=null){
        	PaymentBean paymentBean = validatePaymentConfig(paymentsTree, delugeFormBean);
        	addPaymentComponentBean(symTable.getOwnerZUID(),delugeFormBean);
        	if(isUpdate){
        		paymentBean.setUpdate(true);
        	}
        	delugeFormBean.setPayBean(paymentBean);
        }
        CommonTree actionTree =(CommonTree)formTree.getFirstChildWithType(58);
        // A missing button block is allowed for stateless forms, during package publish, and on a
        // plain update.
        boolean skipButtonValidation = delugeFormBean.isStatelessForm() || AppScriptUtil.isPackagePublish.get() || (isUpdate && !isCustomParsing);
        if(actionTree == null && !skipButtonValidation) {
        	throw new ApplicationException("mandatoryButtonNotExist",formTree.getLine()); //NO i18N
        }
        if(actionTree != null){        	
        	frmObj.addChild(actionTree);
	        List<CommonTree> buttonsTree = actionTree.getChildren();
	        // First pass: collects the link-name node (child 0 of each type 113) so names are
	        // checked before any button is converted. A stateless form takes type 113 at the top
	        // level, or the 113 inside a type 73.
	        if(!((DelugeAppBean) symTable).isFromAppIDE() || !isCustomParsing) {
	        	List<CommonTree> btsList = new ArrayList<>();
		        for(int i=0;i<buttonsTree.size();i++){
		        	CommonTree buttonTree = buttonsTree.get(i);
		        	if(!delugeFormBean.isStatelessForm() && (buttonTree.getType() == 72 || buttonTree.getType() == 73)) {
		        		for(int j=0; j<buttonTree.getChildCount(); j++) {
		        			CommonTree butTree = (CommonTree)buttonTree.getChild(j);
		        			if(butTree.getType() == 113) {
		        				btsList.add((CommonTree)butTree.getChild(0));
		        			}
		        		}
		        	}
		        	else if(delugeFormBean.isStatelessForm()  && buttonTree != null && (buttonTree.getType() == 113 || buttonTree.getType() == 73 )) {
		        		buttonTree = ( buttonTree.getType() == 73 ) ? (CommonTree)buttonTree.getFirstChildWithType(113).getChild(0) : (CommonTree)buttonTree.getChild(0); 
		        		btsList.add(buttonTree);
		        	}
		        }
		        // On update, existing button details are loaded before the link-name check
		        // compares against them.
		        if(isUpdate && !isCustomParsing) {
		        	delugeFormBean.loadButtonCompDetails();
		        }
		        if(!skipFieldValidation && validateFieldLinkNames(btsList, delugeFormBean, fieldList)) {
		        	frmObj.setHasLinkNameChanges(true);
		        }
	        }
	        // Second pass: within each type 72 or 73 group, buttonList rejects a repeated button
	        // type. Type 64 is rejected under 72 and type 63 under 73. Type 62 gets sequence 1 and
	        // the others 2.
	        for(int i=0;i<buttonsTree.size();i++){
	        	CommonTree buttonTree = buttonsTree.get(i);
	        	if(!delugeFormBean.isStatelessForm() && (buttonTree.getType() == 72 || buttonTree.getType() == 73)) {
	        		List<Integer> buttonList = new ArrayList<>();
	        		for(int j=0; j<buttonTree.getChildCount(); j++) {
	        			CommonTree butTree = (CommonTree)buttonTree.getChild(j);
	        			if(butTree.getType() == 113) {
				        	ButtonTree buttonObj = convertButtonTreeIntoObject(butTree,false,delugeFormBean);
				        	delugeFormBean.addButton(buttonObj);
				        	CommonTree actions =(CommonTree)buttonObj.getFirstChildWithType(58);
				        	ButtonComponentBean buttonCompBean = buttonObj.getButtomCompBean();
				        	// On a plain update, a type 62 button that the form does not already
				        	// have is rejected, not added.
				        	if(isUpdate && !isCustomParsing && !delugeFormBean.hasFormComponent(buttonCompBean.getLabelName()) && buttonCompBean.getButtonType() == 62){
				        		throw new PopulateException("buttonAdd",buttonCompBean.getLinkName(), butTree.getLine());
				        	}
				        	if(buttonTree.getType() == 72 && buttonCompBean.getButtonType() == 64) {
				        		throw new PopulateException("wrongbuttonactioncontxt", new String[]{"Cancel/Update","Submit/Reset"}, buttonTree.getLine());
				        	}
				        	if(buttonTree.getType() == 73 && buttonCompBean.getButtonType() == 63) {
				        		throw new PopulateException("wrongbuttonactioncontxt", new String[]{"Submit/Reset","Cancel/Update"}, buttonTree.getLine());
				        	}
				        	if(buttonList.contains(buttonCompBean.getButtonType())) {
				        		String buttonName;
				        		if(buttonCompBean.getButtonType() == 64) {
				        			buttonName = "Cancel";
				        		}
				        		else if(buttonCompBean.getButtonType() == 63) {
				        			buttonName = "Reset";
				        		}
				        		else if(buttonCompBean.getButtonType() == 62 && buttonTree.getType() == 73) {
				        			buttonName = "Update";
				        		}
				        		else {
				        			buttonName = "Submit";
				        		}
				        		throw new PopulateException("multiplebuttonsexcep", buttonName, buttonTree.getLine());
				        	}
				        	if(buttonCompBean.getButtonType() == 62) {
				        		buttonCompBean.setSequenceNumber(1);
				        	}
				        	else {
				        		buttonCompBean.setSequenceNumber(2);
				        	}
				        	buttonList.add(buttonCompBean.getButtonType());
				        	delugeFormBean.addField(buttonCompBean);
				        	if(actions!=null) {
				        		frmObj.addChild(buttonObj);
				        	}
				        }
	        		}
	        		// Skipped on a plain update, where the button group may omit type 62.
	        		if((!isUpdate || isCustomParsing) && !buttonList.contains(62)) {
	        			//At the minimum, the "after submit" button to be present
            			throw new ApplicationException("mandatoryButtonNotExist",buttonTree.getLine()); //No I18N
	        		}
    			}
	        	else if(delugeFormBean.isStatelessForm() && buttonTree != null && (buttonTree.getType() == 113 || buttonTree.getType() == 73) ) {
	        		ButtonTree buttonObj;
	        		if(buttonTree.getType() == 73) {
	        			buttonObj = convertButtonTreeIntoObject((CommonTree)buttonTree.getFirstChildWithType(113),false,delugeFormBean);
	        		} else {
	        			buttonObj = convertButtonTreeIntoObject(buttonTree,false,delugeFormBean);
	        		}
		        	delugeFormBean.addButton(buttonObj);
		        	CommonTree actions =(CommonTree)buttonObj.getFirstChildWithType(58);
		        	ButtonComponentBean buttonCompBean = buttonObj.getButtomCompBean();
		        	if(buttonTree.getType() == 113 && buttonCompBean.getButtonType() == 64) {
		        		throw new PopulateException("cancelnotsupported", buttonTree.getLine());
		        	}
		        	buttonCompBean.setSequenceNumber(i+1);
		        	if(isUpdate && !isCustomParsing && !delugeFormBean.hasFormComponent(buttonCompBean.getLabelName())){
		        		buttonCompBean.setAdd(true);
		        	}
		        	delugeFormBean.addField(buttonCompBean);
		        	if(actions!=null) {
		        		frmObj.addChild(buttonObj);
		        	}
	        	}
	        }
	        
        }
        
        // addLazyComponent is called once for every print template and record summary child.
        CommonTree printTemplateTree = (CommonTree)formTree.getFirstChildWithType(180);
        if(printTemplateTree!=null){
			for(int printTemplateInd=0;printTemplateInd<printTemplateTree.getChildCount();printTemplateInd++){
				convertRecordSummaryIntoObject(delugeFormBean,printTemplateTree,printTemplateInd,false);
				((DelugeAppBean) symTable).addLazyComponent(formLinkName);
			}
        }
        CommonTree recordSummaryTree = (CommonTree)formTree.getFirstChildWithType(179);
        if(recordSummaryTree!=null){
			for(int recordSummaryInd=0;recordSummaryInd<recordSummaryTree.getChildCount();recordSummaryInd++){
				convertRecordSummaryIntoObject(delugeFormBean,recordSummaryTree,recordSummaryInd,false);
				((DelugeAppBean) symTable).addLazyComponent(formLinkName);
			}
        }
        
        // The collected values are written to the bean only when a properties block exists.
        // Without one, the bean keeps whatever it already held, which on update is the stored
        // values.
        String formStartTime="", formStartMsg="", formEndTime="", formEndMsg="";
		Long noOfAllowedEntries=null;
		String allowedEntriesMsg=null;
		boolean oneEntryPerIP=false;
		String oneEntryPerIPMsg=null;
		boolean oneEntryPerUser=false;
		String oneEntryPerUserMsg=null;
		
        CommonTree formPropertiesTree = (CommonTree)formTree.getFirstChildWithType(165);
        if(formPropertiesTree!=null){
        	for(int propInd=0;propInd< formPropertiesTree.getChildCount();propInd++){
        		CommonTree attrTree = (CommonTree)formPropertiesTree.getChild(propInd);
        		int attrType = attrTree.getType();
        		if(attrType == 606) {
        			String attrValue = attrTree.getChild(0).getText();
					delugeFormBean.setEnableCaptcha(attrValue.toLowerCase().equals("true"));
        		} else if(attrType == 526) {
            		String attrValue = attrTree.getChild(0).getText();
            		delugeFormBean.setLabelAlignment(ZCDBForm.FormAlignment.fromStringValue(attrValue.toLowerCase()).getIntValue());
            	}  else if(attrType == 161) {
					CommonTree startTimeTree = (CommonTree)attrTree.getChild(0);
					if(startTimeTree!=null){
						// processDateString validates the time text. Messages may be at most 255
						// characters after escape characters are replaced.
						formStartTime = removeQuotes(startTimeTree.getChild(0).getText());
						OperatorConstants.processDateString(formStartTime,startTimeTree.getLine());
						CommonTree startMessageTree = (CommonTree)attrTree.getChild(1);
						if(startMessageTree!=null){
							formStartMsg = removeQuotes(startMessageTree.getChild(0).getText());
							if(replaceEscapeCharacters(formStartMsg).length()>255){
								throw new ApplicationException("formerrormessagecharlimit",startMessageTree.getLine());
							}
						}
					}
				}
				else if(attrType == 103) {
					CommonTree endTimeTree = (CommonTree)attrTree.getChild(0);
					if(endTimeTree!=null){
						formEndTime = removeQuotes(endTimeTree.getChild(0).getText());
						OperatorConstants.processDateString(formEndTime,endTimeTree.getLine());
						CommonTree endMessageTree = (CommonTree)attrTree.getChild(1);
						if(endMessageTree!=null){
							formEndMsg = removeQuotes(endMessageTree.getChild(0).getText());
							if(replaceEscapeCharacters(formEndMsg).length()>255){
								throw new ApplicationException("formerrormessagecharlimit",endMessageTree.getLine());
							}
						}
					}
				}
				else if(attrType == 162) {
					CommonTree totalEntriesTree = (CommonTree)attrTree.getFirstChildWithType(167);
					if(totalEntriesTree!=null){
						// A non-numeric count throws NumberFormatException; zero or negative
						// counts are rejected.
						noOfAllowedEntries = new Long(totalEntriesTree.getChild(0).getText());
						if(noOfAllowedEntries<=0){
							throw new PopulateException("invalidAllowedCountMsg",new String[]{totalEntriesTree.getChild(0).getText(),"total entries"},totalEntriesTree.getLine());
						}
						CommonTree exceedMessageTree = (CommonTree)attrTree.getFirstChildWithType(598);
						if(exceedMessageTree!=null){
							allowedEntriesMsg = removeQuotes(exceedMessageTree.getChild(0).getText());
							if(replaceEscapeCharacters(allowedEntriesMsg).length()>255){
								throw new ApplicationException("formerrormessagecharlimit",exceedMessageTree.getLine());
							}
						}
					}
				}
				else if(attrType == 163) {
					CommonTree entriesPerUser = (CommonTree)attrTree.getFirstChildWithType(167);
					if(entriesPerUser!=null){
						// Per-user and per-IP limits accept only the value "1"; any other count is
						// rejected.
						if("1".equals(entriesPerUser.getChild(0).getText())){
							oneEntryPerUser=true;
							CommonTree exceedMessageTree = (CommonTree)attrTree.getFirstChildWithType(598);
							if(exceedMessageTree!=null){
								oneEntryPerUserMsg = removeQuotes(exceedMessageTree.getChild(0).getText());
								if(replaceEscapeCharacters(oneEntryPerUserMsg).length()>255){
									throw new ApplicationException("formerrormessagecharlimit",exceedMessageTree.getLine());
								}
							}
						}
						else{
							throw new PopulateException("invalidAllowedCountMsg",new String[]{entriesPerUser.getChild(0).getText(),"one entry per user"},entriesPerUser.getLine());
						}
					}
				}
				else if(attrType == 164) {
					CommonTree entriesPerIP = (CommonTree)attrTree.getFirstChildWithType(167);
					if(entriesPerIP!=null){
						if("1".equals(entriesPerIP.getChild(0).getText())){
							oneEntryPerIP=true;
							CommonTree exceedMessageTree = (CommonTree)attrTree.getFirstChildWithType(598);
							if(exceedMessageTree!=null){
								oneEntryPerIPMsg = removeQuotes(exceedMessageTree.getChild(0).getText());
								if(replaceEscapeCharacters(oneEntryPerIPMsg).length()>255){
									throw new ApplicationException("formerrormessagecharlimit",exceedMessageTree.getLine());
								}
							}
						}
						else{
							throw new PopulateException("invalidAllowedCountMsg",new String[]{entriesPerIP.getChild(0).getText(),"one entry per IP"},entriesPerIP.getLine());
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
        CommonTree geoFencingTree = (CommonTree)formTree.getFirstChildWithType(166);
		if(geoFencingTree != null){
			CommonTree geoFencingAttributeTree = (CommonTree) geoFencingTree.getFirstChildWithType(54);
			if(geoFencingAttributeTree != null){
				for(int i=0;i<geoFencingAttributeTree.getChildCount();i++) {
					CommonTree eachGeoAttribute = (CommonTree)geoFencingAttributeTree.getChild(i);
		            if(eachGeoAttribute.getType() == 50) {
		            	HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachGeoAttribute);
		            	String label = attributeEntity.get("LABEL").toString();
		            	String labelContent = attributeEntity.get("LABELCONTENT").toString();
						labelContent = removeQuotesAndEscapeChars(labelContent);
		            	if(label.equals(AppSyntax.GEOFENCING.LATITUDE.getLabel())) {
		            		// Latitude must lie in [-90, 90] and longitude in [-180, 180]. The
		            		// text is stored as written.
		            		float latitude = Float.parseFloat(labelContent);
		            		if(latitude > 90.0F || latitude < -90.0F) {
		            			throw new ApplicationException("geofencingLatituteLimit",eachGeoAttribute.getLine());
		            		}
		            		delugeFormBean.setLatitude(labelContent);
			        	}
		            	if(label.equals(AppSyntax.GEOFENCING.LONGITUDE.getLabel())) {
		            		float longitude = Float.parseFloat(labelContent);
		            		if(longitude > 180.0F || longitude < -180.0F) {
		            			throw new ApplicationException("geofencingLongituteLimit",eachGeoAttribute.getLine());
		            		}
		            		delugeFormBean.setLongitude(labelContent);
			        	}
		            	if(label.equals(AppSyntax.GEOFENCING.RADIUS.getLabel())) {
		            		// Commas are stripped only for the range check, so "1,500" checks as
		            		// 1500 but is stored with the comma.
		            		if(Double.parseDouble(labelContent.replace(",", "")) < 0.0) {
		            			throw new ApplicationException("geofencingRadiusLimit",eachGeoAttribute.getLine());
		            		}
		            		delugeFormBean.setRadius(labelContent);
			        	}
		            	if(label.equals(AppSyntax.GEOFENCING.MESSAGE.getLabel())) {
		            		if(replaceEscapeCharacters(labelContent).length()>255) {
		            			throw new ApplicationException("formerrormessagecharlimit",eachGeoAttribute.getLine());
		            		}
		            		delugeFormBean.setGeoFencingEnabledMsg(labelContent);
			        	}
		            	if(label.equals(AppSyntax.GEOFENCING.UNIT.getLabel())) {
		            		// Only the first character is checked, so "km" and "k" pass alike.
		            		// Empty content throws StringIndexOutOfBoundsException.
		            		char unit = labelContent.charAt(0);
		            		if((unit != DataModelConstants.GEOFENCING_UNIT_MILE) && (unit != DataModelConstants.GEOFENCING_UNIT_KILOMETER) && (unit != DataModelConstants.GEOFENCING_UNIT_NAUTICALMILE)) {
		            			throw new ApplicationException("geofencingInvalidUnit",eachGeoAttribute.getLine());
		            		}
		            		delugeFormBean.setUnit(unit);
			        	} 
		            }
				}
				// Geofencing is enabled whenever an attribute block exists, even an empty one.
				delugeFormBean.setGeoFencingEnabled(true);
			}
		}
//		properties of Form
		CommonTree formCustTree = (CommonTree) formTree.getFirstChildWithType(687);
		if(formCustTree != null){
			for(int indx = 0; indx < formCustTree.getChildCount(); indx++){
				CommonTree childAttrTree = (CommonTree)formCustTree.getChild(indx);
				int attrType = childAttrTree.getType();
				if(attrType == 184){
					delugeFormBean.setIcon(removeQuotes(childAttrTree.getChild(0).getText()));
				}else if(attrType == 543){
					delugeFormBean.setLabelWidth(Integer.parseInt(childAttrTree.getChild(0).getText()));
					if(childAttrTree.getChildCount() > 1) {
						// Unit 2 for "px"; any other given unit becomes 1.
						delugeFormBean.setLabelWidthUnit("px".equalsIgnoreCase(childAttrTree.getChild(1).getText())? 2:1);
					}
				}
			}
		}
		boolean isAddedUserIdEnabled=FeatureUtil.isFeatureEnabled(31); 
		delugeFormBean.setIsAddedUserIdEnabled(isAddedUserIdEnabled);
		delugeFormBean.setUpdate(isUpdate);
		CommonTree blueprintStageTree = (CommonTree)formTree.getFirstChildWithType(290);
		// Blueprint stages are ignored during package publish. They are rejected for stateless
		// forms, platform data-source forms and C5 developer-zone owners.
		if(blueprintStageTree != null && !AppScriptUtil.isPackagePublish.get()) {
			if(delugeFormBean.isStatelessForm() || (((DelugeAppBean) symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS) || PlatformUtil.isC5DeveloperZoneAccount(symTable.getOwnerZUID())) {
				throw new ApplicationException("Blueprint Stages is not supported.", formTree.getLine());
			}
			CommonTree blueprintStageAttributeTree = (CommonTree) blueprintStageTree.getFirstChildWithType(530);
			if(blueprintStageAttributeTree != null) {
				List<CommonTree> stagesTree = blueprintStageAttributeTree.getChildren();
				List<String> stagesList = new ArrayList<>();
				if(stagesTree != null){
					for(CommonTree stageVal : stagesTree){
						String optionVal = removeQuotesAndEscapedSpecialCharacter(stageVal.getText());
						if(StringUtils.isBlank(optionVal)) {
							throw new ApplicationException("Empty Stage is not supported", formTree.getLine());
						}
						stagesList.add(optionVal);
					}
				}
				HashMap<String, String> renamedChoicesMap = null;
				CommonTree renamedValues = (CommonTree) blueprintStageTree.getFirstChildWithType(53);
				if(renamedValues != null) {
					renamedChoicesMap = new HashMap<>();
					List<CommonTree> values = renamedValues.getChildren();
					for(CommonTree valueTree : values){
						CommonTree choiceNewName = (CommonTree) valueTree.getFirstChildWithType(157);
						// Maps each old choice to its new name. Each renamed value must carry a
						// type 157 child.
						renamedChoicesMap.put(removeQuotesAndEscapeChars(valueTree.getText()), removeQuotesAndEscapeChars(choiceNewName.getChild(0).getText()));
					}
				}
				DelugeAppBean appBean = (DelugeAppBean) delugeFormBean.getAppBean();
				boolean isBlueprintFormUpdate = FormUtil.hasFieldinForm("Blueprint", delugeFormBean);
				// An existing Blueprint field reuses its referenced form; otherwise a new
				// blueprint form is created.
				DelugeFormBean blueprintFormBean = !isBlueprintFormUpdate ? (DelugeFormBean) FormsBluePrintUtil.createBluePrintFormBean(appBean, delugeFormBean, false) : (DelugeFormBean)((RelatedFormComponentBean)delugeFormBean.getFormComponentBean("Blueprint")).getReferenceFormBean();
				delugeFormBean.setHasBluePrintField(true);
    			delugeFormBean.getFormComponentBean("Blueprint").setIsUpdate(isBlueprintFormUpdate);
				delugeFormBean.setBluePrintStages(stagesList);
				LinkComponentBean linkCompBean = null;
				// With the newer property, stages go on the blueprint form's current-stage field.
				// Otherwise a hidden stage field is added to this form.
				if(FormsBluePrintUtil.isNewBluePrintPropertyEnabledForApp(appBean)){
					linkCompBean = (LinkComponentBean) blueprintFormBean.getFormComponentBean(BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname());
					linkCompBean.setLinkFieldOptions(stagesList);
					if(isBlueprintFormUpdate){
						linkCompBean.setIsUpdate(true);
						blueprintFormBean.addModifiedFormComps(linkCompBean);
					}
				}else{
					linkCompBean = addBluePrintHiddenStageField(delugeFormBean,isBlueprintFormUpdate); 
				}
				if(renamedChoicesMap != null) {
					linkCompBean.setRenamedChoices(renamedChoicesMap);
				}
			}
		}
        // Keeps only the bits that some FormProperty.PROPERTY value covers. For example, if the
        // known values are 8 and 32 and the property is 1064 (8 + 32 + 1024), the 1024 left over
        // is subtracted, giving 40. A value equal to oldFeatureProperty is left as it is.
        if(delugeFormBean.getFeatureProperty() != oldFeatureProperty) {
        	Long updatedFeatureProperty = delugeFormBean.getFeatureProperty();
        	for(FormProperty.PROPERTY property : FormProperty.PROPERTY.values()) {
    			if((updatedFeatureProperty & property.getNumValue()) != 0) {
    				updatedFeatureProperty -= property.getNumValue();
    			}
    		}
        	if(updatedFeatureProperty != 0) {
        		delugeFormBean.setFeatureProperty(delugeFormBean.getFeatureProperty() - updatedFeatureProperty);
        	}
        }
        if(!delugeFormBean.isStatelessForm()) {
	        Long IP_ADDR_PROPERTY_BITMASK = 32l;
			// This branch runs on a plain update, or on custom parsing when the app is not being
			// updated. Newly switched-on geo location or IP capture adds its fields only if the
			// bit was off before. Switching a bit off is rejected unless the app itself is being
			// updated. New forms get the default fields instead.
			if(isUpdate && (!isCustomParsing || !((DelugeAppBean) symTable).isUpdate())) {
				if(delugeFormBean.getFeatureProperty() != oldFeatureProperty && !delugeFormBean.getIsThirdPartyForm()) {
					Long GEO_LOC_PROPERTY_BITMASK = 8l;
					if((delugeFormBean.getFeatureProperty() & GEO_LOC_PROPERTY_BITMASK) != 0) {
						// In IDE apps, enabling geo location or IP capture fails when the package
						// reports that property for the form.
						if(((DelugeAppBean) symTable).isFromAppIDE() && EnvironmentUtil.isIdeApp(delugeFormBean.getAppBean().getAppLinkName()) && PackageUtil.getFormFieldPropertyStatus(delugeFormBean.getFormID(), delugeFormBean.getAppBean().getAppID(), PackageConstants.FormFieldTypes.LOCATIONCAPTURE)) {
							throw new ApplicationException("geoippropenableerror",new String[] { "capture Location" }, formTree.getLine()); //No I18N
						}
						if((oldFeatureProperty & GEO_LOC_PROPERTY_BITMASK) == 0) {
							addGeoLocFields(delugeFormBean);
						}
					}
					//not allowed to disable Geo Location once enabled
					else {
						if(!((DelugeAppBean) symTable).isUpdate() && ((oldFeatureProperty & GEO_LOC_PROPERTY_BITMASK) != 0)) {
							throw new ApplicationException("disableNotSupported", new String[] { "capture Location" }, formTree.getLine()); //No I18N
						}
					}
					if((delugeFormBean.getFeatureProperty() & IP_ADDR_PROPERTY_BITMASK) != 0) {
						if(((DelugeAppBean) symTable).isFromAppIDE() && EnvironmentUtil.isIdeApp(delugeFormBean.getAppBean().getAppLinkName()) && PackageUtil.getFormFieldPropertyStatus(delugeFormBean.getFormID(), delugeFormBean.getAppBean().getAppID(), PackageConstants.FormFieldTypes.IPADDRESS)) {
							throw new ApplicationException("geoippropenableerror",new String[] { "capture IP Address" }, formTree.getLine()); //No I18N
						}
						if((oldFeatureProperty & IP_ADDR_PROPERTY_BITMASK) == 0) {
							addIPAddressFields(delugeFormBean);
						}
					}
					//not allowed to disable IP Address once enabled
					else {
						if(!((DelugeAppBean) symTable).isUpdate() && ((oldFeatureProperty & IP_ADDR_PROPERTY_BITMASK) != 0)) {
							throw new ApplicationException("disableNotSupported", new String[] { "capture IP Address" }, formTree.getLine()); //No I18N
						}
					}
				}
			}
			else {
				addDefaultFields(delugeFormBean, false);
			}
			if(delugeFormBean.getFeatureProperty() != oldFeatureProperty) {
				Long SAVE_DRAFT_PROPERTY_BITMASK = 64l;
				// From the IDE, switching Save As Draft off once it was on is rejected.
				if(((DelugeAppBean) symTable).isFromAppIDE() && ((delugeFormBean.getFeatureProperty() & SAVE_DRAFT_PROPERTY_BITMASK) == 0) && ((oldFeatureProperty & SAVE_DRAFT_PROPERTY_BITMASK) != 0)) {
					throw new ApplicationException("disableNotSupported", new String[] { "Save As Draft" }, formTree.getLine()); //No I18N
				}
			}
	        if(((DelugeAppBean) symTable).isUpdate() && delugeFormBean.isUpdate()) {
				// Runs only when encryptIP changed and IP capture was on before or is on now. Both
				// IP fields are then re-flagged as modified, not added, carrying the new
				// encryption setting.
				if(encryptIP != delugeFormBean.isEncryptIP() && (delugeFormBean.isEncryptIP() && (oldFeatureProperty & IP_ADDR_PROPERTY_BITMASK) != 0 || (encryptIP && (delugeFormBean.getFeatureProperty() & IP_ADDR_PROPERTY_BITMASK) != 0))) {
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
        else if(!isCustomParsing) {
        	// Stateless forms always end with feature property 0. From the IDE, a non-zero change
        	// is rejected first.
        	if(((DelugeAppBean) symTable).isFromAppIDE() && !delugeFormBean.getFeatureProperty().equals(oldFeatureProperty) && !delugeFormBean.getFeatureProperty().equals(0l)) {
        		throw new ApplicationException("statelessFormFeaturePropertyChangeNotSupported",formTree.getLine());
        	}
        	delugeFormBean.setFeatureProperty(0l);
        }
        // Custom parsing validates without registering the form in the app.
        if(!isCustomParsing) {
        	((DelugeAppBean) symTable).addNView(delugeFormBean);
        }
		// Stateless forms drop the default owner. The owner is then validated only if it differs
		// from the old one.
		if(delugeFormBean.isStatelessForm() && delugeFormBean.getRecordOwner().equals("Added_User")) {
			delugeFormBean.setRecordOwner(null);
		}
		if(!StringUtils.equals(oldRecordOwner, delugeFormBean.getRecordOwner())) {
			validateRecordOwner(delugeFormBean, formTree.getLine());
		}
        delugeFormBean.setAppBean((DelugeAppBean)symTable);
        if(delugeFormBean.hasUniqueCompositeComp()) {
        	((DelugeAppBean) symTable).addUniqueCompositeFieldFormComponent(formLinkName);
        }
        return frmObj;
	}

	public void validateFormAttributes(HashMap<String,Object> attributeEntity, DelugeFormBean delugeFormBean) throws Exception
	{
		String label = attributeEntity.get("LABEL").toString().toUpperCase();
		int labelType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
		
		Object contentValue = attributeEntity.get("LABELCONTENT");
		int lineNum = (Integer)attributeEntity.get("LINE_NUM");
		
		AppSyntax.FORM_PROPERTY formProperty = AppSyntax.FORM_PROPERTY.getField(label.toLowerCase());
		String formLinkName = delugeFormBean.getFormLinkName();
		// Properties that declare a data type go through the generic setter; only typeless ones
		// reach the specific branches below.
		if(formProperty != null && formProperty.getDataType() != null)
		{
			setFormProperty(delugeFormBean, attributeEntity, formProperty);
		}
		else
		if(label.equals(AppSyntax.FORM_PROPERTY.ALIGNEMENT.getLabel())) {
			try {
				// The value is lowercased before lookup; an unknown alignment throws
				// IllegalArgumentException, which is rethrown as an ApplicationException carrying
				// the script line.
				delugeFormBean.setLabelAlignment(ZCDBForm.FormAlignment.fromStringValue(contentValue.toString().toLowerCase()).getIntValue());
			} catch (IllegalArgumentException e) {
				throw new ApplicationException("notSupportedValueForFormProp", new String[]{label,formProperty.getRegex(),formLinkName}, lineNum);
			}
			
		}
		else if (label.equals(AppSyntax.FORM_PROPERTY.RECORDOWNER.getLabel())) {
			delugeFormBean.setRecordOwner(removeQuotes(contentValue.toString()));			
		}
		
		if(label.equals(AppSyntax.FORM_PROPERTY.STORE.getLabel()))
		{
			// Each STORE attribute flips the stateless flag rather than setting it, so two STORE
			// lines in one form cancel out.
			delugeFormBean.setIsStatelessForm(!delugeFormBean.isStatelessForm());
		}
		else if (AppSyntax.FORM_PROPERTY.DATASOURCE.getLabel().equals(label)) {
			String datasourceLinkName=contentValue.toString();
			DelugeAppBean appBean = (DelugeAppBean)delugeFormBean.getAppBean();
			// Without an app ID the name is checked against the app bean's own datasource map; a
			// null map skips the check entirely.
			if(appBean.getAppID() == null) {
				HashMap<String, ServiceModuleInfo> datasources = appBean.getDatasources();
				if(datasources!=null && !datasources.containsKey(datasourceLinkName)) {
					ApplicationException appExc = new ApplicationException("integform.datasourcevalue",new String[]{datasourceLinkName, delugeFormBean.getFormLinkName() },lineNum);
					throw appExc;				
				}
			}
			else {
				// Here symTable must be an ApplicationBean, or the cast fails. Hybrid apps are
				// rejected before any datasource lookup.
				ApplicationBean appBea = (ApplicationBean)symTable;
				if(appBea.isHybridApp()) {
					ApplicationException appExc = new ApplicationException("hybridUnsupportedComponents",lineNum);
					throw appExc;
				}
				ZCDataSource dataSource = ZCDataSource.getInstance(datasourceLinkName);
				if(dataSource == null) {
					ApplicationException appExc = new ApplicationException("integform.datasourcevalue",new String[]{datasourceLinkName, delugeFormBean.getFormLinkName() },lineNum);
					throw appExc;
				}
			}
			// These flags are set only after the datasource has passed validation.
			delugeFormBean.setIsThirdPartyForm(true);
			delugeFormBean.setFormCategory(FormEnums.FormCategory.THIRD_PARTY_FORM.getFormCategory());
			delugeFormBean.setSystemComponent(Boolean.FALSE);
			delugeFormBean.setIsUserAdded(true);
			delugeFormBean.setDataSourceLinkName(datasourceLinkName);
		}
	}

	public int getFieldTypeAsInt(CommonTree fieldTree) 
	{
		String fieldType = fieldTree.getFirstChildWithType(51).getChild(0).getText();
		
		fieldType = fieldType.toLowerCase();
		if(fieldType.equals("upload file")) {
			fieldType = "upload";
		}
		else if(fieldType.equals("decimal")) {
			fieldType = "number";
		}
		else if(fieldType.equals("radiobuttons")) {
			fieldType = "picklist";
		}
		else if(fieldType.equals("checkboxes")) {
			fieldType = "list";
		}
		else if(fieldType.equals("zohocrm") || fieldType.equals("sdpod")) {
			fieldType = "external";
		}
		else if(fieldType.equals("grid")) {
			fieldType = "list";
		}
		else 
		if(fieldType.equals("picklist")) {
			String fieldTreeStr= fieldTree.toStringTree().toLowerCase();
			String datasourceLabel = AppSyntax.FIELD_PROPERTY.DATASOURCE.getLabel();
			// The match is a substring search over the whole lowercased tree, so any module,
			// integmodule or datasource label turns a picklist into users before it is refined
			// below.
			if(fieldTreeStr.contains("label module") || fieldTreeStr.contains("label integmodule") || fieldTreeStr.contains("label "+datasourceLabel.toLowerCase())) {
				fieldType = "users";
			
				CommonTree attrsTree = (CommonTree)fieldTree.getFirstChildWithType(54);
				String module = null, service = null, datasource = null;
				for(int index=0;index<fieldTree.getChildCount();index++) {
					CommonTree attrTree = (CommonTree)fieldTree.getChild(index);
					if(attrTree.getType() == 50) {
						String key = attrTree.getFirstChildWithType(222).getChild(0).getText();
						if("module".equalsIgnoreCase(key) || "integmodule".equalsIgnoreCase(key)) {
							module = attrTree.getFirstChildWithType(223).getChild(0).getText();
						}
						else if("service".equalsIgnoreCase(key) || "integservice".equalsIgnoreCase(key)) {
							service = attrTree.getFirstChildWithType(223).getChild(0).getText();
						}
						else if(datasourceLabel.equalsIgnoreCase(key)) {
							datasource = attrTree.getFirstChildWithType(223).getChild(0).getText();
						}
						// The loop stops at the first complete service+module pair or at the first
						// datasource. Only users with zohocrm maps to external; anything else,
						// including a datasource seen first, maps to integration.
						if((service != null &&  module != null) || datasource!=null) {
							if("users".equalsIgnoreCase(module) && "zohocrm".equalsIgnoreCase(service)) {
								fieldType = "external";
							}
							else {
								fieldType = "integration";
							}
							break;
						}		
					}		
				}
		
			}
		}
		else if(fieldType.equals("name")) {
			fieldType = "name";
		}
		else if(fieldType.equals("address")) {
			fieldType = "address";
		}
		else if(fieldType.equals("list")) {
			if(fieldTree.toStringTree().toLowerCase().contains("label module")) {
				fieldType = "users";
			}
		}
		else if(fieldType.equals("ar")) {
			fieldType = "linkfield";
		}
		else if(isCurrencyFieldType(fieldType.toUpperCase())) {
			fieldType = "currency";
		}
		else if (fieldType.equals("qrcode")) {
			fieldType = "barcode";
		}
		return ZCDBFormField.ComponentType.fromValue(fieldType).getIntValue();
	}
		
	int getOldPredictionFieldType(CommonTree fieldTree, int fieldTypeAsInt) {
		CommonTree ziaDefinitionTree=(CommonTree) fieldTree.getFirstChildWithType(453);
		// Only the first ZIA_TYPE attribute decides; a zia type whose type is 1 forces 1, anything
		// else keeps the given field type.
		for(int i=0;i<ziaDefinitionTree.getChildCount();i++) {
			CommonTree attributeTree = (CommonTree)ziaDefinitionTree.getChild(i);
			if(attributeTree.getType() == 50) {
				Map<String, Object> attributeMap = AppSyntax.convertAttributeTree((CommonTree)ziaDefinitionTree.getChild(i));
				if (AppSyntax.ZIA_PROPERTIES.ZIA_TYPE.getLabel().equalsIgnoreCase((String)attributeMap.get("LABEL"))) {
					if (AppSyntax.ZIA_TYPES.getZiaType(((CommonTree)attributeMap.get("LABELCONTENT")).getText()).getType() == 1) {
						return 1;
					}
					
					return fieldTypeAsInt;
				} 
			}
		}
		return fieldTypeAsInt;
	}
	public boolean isCurrencyFieldType(String fieldType) {
		// The keys load on the first call; if the map were empty, they would be reloaded on every
		// call.
		if(currencySymbols.isEmpty()) {
			currencySymbols = ZCDBFormField.CurrencyTypes.getScriptCurrencyMap().keySet();
		}
		// SDD is looked up under the Sudanese pound script value instead.
		if(fieldType.equals("SDD")) {
			fieldType = ZCDBFormField.CurrencyTypes.SUDANESE_POUND.getScriptValue();
		}
		return currencySymbols.contains(fieldType);
	}
	public DelugeFormComponentBean validateField(CommonTree fieldTree, DelugeFormBean frmSymTable, boolean isCustomParsing, boolean isFromTemplate, Integer fieldColValue,boolean isFromDS) throws Exception
	{
		// Passes null for the extra final argument.
		return validateField(fieldTree, frmSymTable, isCustomParsing, isFromTemplate, fieldColValue, isFromDS, null);
	}

	public DelugeFormComponentBean validateField(
			CommonTree fieldTree, DelugeFormBean frmSymTable, boolean isCustomParsing, boolean isFromTemplate,
			Integer fieldColValue, boolean isFromDS, Integer fieldType) throws Exception {

		// symTable is cast to ApplicationBean here, so it must be set to an ApplicationBean before
		// any field is validated. On-premise or hybrid apps get the extra restrictions before any
		// bean is built.
		if (ZohoCreatorUtil.IS_ONPREMISE ||(((ApplicationBean) symTable).isHybridApp())) {
			ValidateOnpremise(fieldTree, TreeType.FIELD);
		}
		// Platform restrictions apply only to fields imported from a data source into a
		// platform-service app. A rejected field throws before the form is touched.
		if(((DelugeAppBean) frmSymTable.getAppBean()).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS) {
			ValidatePlatform(fieldTree,TreeType.FIELD);
		}
		if(PlatformUtil.isDevZoneOrExtensionAccount(symTable.getOwnerZUID())) {
			validateDevZone(fieldTree);
		}
		// A third-party form field with no type child (51) takes its type from the fieldType
		// argument, or -1 when that is null. Every other field reads its type from the tree.
		boolean requiresIntegrationFormFieldHandling = frmSymTable.getIsThirdPartyForm()
				&& fieldTree.getFirstChildWithType(51) == null;
		int fieldTypeAsInt = requiresIntegrationFormFieldHandling
				? (fieldType != null ? fieldType : -1)
				: getFieldTypeAsInt(fieldTree);
		String labelName = removeQuotes(fieldTree.getText());

		// Single-select types 12 and 29 that carry child 453 but not 529 are remapped to a type
		// through getOldPredictionFieldType. This happens only outside the app IDE, and each remap
		// is logged.
		if ((fieldTypeAsInt == 12
				|| fieldTypeAsInt == 29)
				&& fieldTree.getFirstChildWithType(453) != null
				&& fieldTree.getFirstChildWithType(529) == null && !((DelugeAppBean) frmSymTable.getAppBean()).isFromAppIDE()) {
			fieldTypeAsInt = getOldPredictionFieldType(fieldTree, fieldTypeAsInt);
			logger.log(Level.SEVERE, "OLD_PREDICTION_TYPECHANGE fieldName:{0}", new Object[] { labelName });
		}
		CommonTree newLinkNameTree = (CommonTree) fieldTree.getFirstChildWithType(156);
		String exLabelName = labelName;
		// Child 156 renames the field. exLabelName keeps the name written in the tree, while the
		// bean is created and later replaced under the new name.
		if (newLinkNameTree != null) {
			labelName = removeQuotes(newLinkNameTree.getChild(0).getText());
		}
		// A field counts as existing only when updating and not custom parsing.
		boolean isExisting = isUpdate && !isCustomParsing;
		// Creating a Field Bean
		String displayName = labelName;
		FormComponentBean frmCompBean = BeanCreationUtil.getFormComponentBean(fieldTypeAsInt,
				labelName, displayName, frmSymTable, isExisting);
		if (requiresIntegrationFormFieldHandling && fieldType != null) {
			((DelugeFormComponentBean) frmCompBean).setDatasourceFieldType(fieldType);
		}
		// Display Name
		CommonTree displayNameTree = (CommonTree) fieldTree.getFirstChildWithType(111);
		if (displayNameTree != null) {
		frmCompBean.setDisplayName(displayNameTree.getChild(0).getText());
		} else {
		frmCompBean.setDisplayName(labelName);
		}
		// On update, type 12 is taken from the existing bean's type, so the type-change check
		// below sees no change for it.
		if (isUpdate && (fieldTypeAsInt == 12) && !isCustomParsing) {
			fieldTypeAsInt = frmCompBean.getComponentType();
		}
		boolean isAllowed = false;
		// A type change is checked only for an updating app, a form that is not third-party, a
		// target other than 37, and a type that differs from the bean's.
		if (fieldTypeAsInt != 37 && !frmSymTable.getIsThirdPartyForm()
				&& !frmCompBean.getComponentType().equals(fieldTypeAsInt)
				&& frmCompBean.getFormBean().getAppBean().isUpdate()) {
			// The target type must be listed in allowedFieldTypeChanges for the source type, or
			// the whole field is rejected.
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
			// The old type is read before conversion because convertBean returns the bean for the
			// new type. That bean then replaces the old one in the form.
			int oldComponentType = frmCompBean.getComponentType();
			frmCompBean = FieldPopulationUtil.convertBean(frmCompBean, fieldTypeAsInt);
			((FormBean) frmSymTable).replaceFormComponentBean(labelName, frmCompBean);
			frmCompBean.setOldComponentType(oldComponentType);
		}
		((DelugeFormComponentBean) frmCompBean).setFormCompTree(fieldTree);
		frmCompBean.setFormBean(frmSymTable);
		// byteValue keeps only the low 8 bits, so a column number above 127 wraps. For example,
		// 130 becomes -126.
		frmCompBean.setFieldColumn(fieldColValue.byteValue());
		frmCompBean.setExLabelName(exLabelName);
		// Pre fill field prop
		preFillFieldProperties(frmCompBean, fieldTypeAsInt);
		if (fieldTypeAsInt == 1) {
			// Text Field
			validateTextField((SingleLineComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 4) {
			// Email
			validateEmailField((EmailComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 5
				|| fieldTypeAsInt == 19
				|| fieldTypeAsInt == 7) { // Number
			validateNumberField((NumberComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 10) {
			// Date Field
			validateDateField((DateComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 11) {
			// Time Field
			validateTimeField((TimeComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 22) {
			// DateTime Field
			validateDateTimeField((DateTimeComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 9) {
			// Decision Box
			validateDecisionField((DecisionBoxComponentBean) frmCompBean);
		} else if(fieldTypeAsInt == 12 
				|| fieldTypeAsInt == 29){
			// Single Select Component						
			validateSingleSelectComponent((RelatedFormComponentBean) frmCompBean,isFromTemplate,isFromDS);
			// Single-select validation can change the bean's type, so the type is re-read before
			// it is written back below.
			fieldTypeAsInt = frmCompBean.getComponentType();
		} else if (fieldTypeAsInt == 13) {
			validateMultiSelectComponent((RelatedFormComponentBean) frmCompBean,isCustomParsing,isFromTemplate,isFromDS);
		} else if (fieldTypeAsInt == 3) {
			validateMultiLineField((MultiLineComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 24) {
			validateRichTextField((RichTextComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 25) {
			// Type 25 gets a fresh bean, so the defaults set on the old bean are not carried over.
			// Only the name, tree, form and component id are copied.
			ExternalComponentBean externalCompBean = new ExternalComponentBean(frmCompBean.getDisplayName(), frmCompBean.getLabelName());
			externalCompBean.setExLabelName(frmCompBean.getExLabelName());
			externalCompBean.setFormCompTree(fieldTree);
			externalCompBean.setFormBean(frmSymTable);
			validateExternalComponent(externalCompBean);
			externalCompBean.setFormComponentId(frmCompBean.getFormComponentId());
			frmCompBean = externalCompBean;
		} else if (fieldTypeAsInt == 37) {
			// Type 37 also gets a fresh bean, which is swapped in before validation runs. A
			// renamed link name marks it as an update.
			IntegrationComponentBean integCompBean = new IntegrationComponentBean(frmCompBean.getDisplayName(), frmCompBean.getLabelName());
			if(frmCompBean.getFormComponentId() != null) {
				integCompBean.setFormComponentId(frmCompBean.getFormComponentId());
			}
			if (frmCompBean.isLinkNameChanged()) {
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
		} else if (fieldTypeAsInt == 35) {
			validateSectionField((SectionComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 31) { // Auto
																		// Number
			validateAutoNumberField((AutoNumberComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 33 || fieldTypeAsInt == 34) {
			// Composite Field
			validateCompositeFields((GroupComponentBean) frmCompBean, isExisting);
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
		} else if (fieldTypeAsInt == 138) {
			validateVideoField((VideoComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 137) {
			validateAudioField((AudioComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 18) {
			validateFileUploadField((FileUploadComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 6) {
			// Currency Field
			validateCurrencyField((NumberComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 39) {
			validateLinkField((LinkComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 8) {
			// Phone Field
			validatePhoneNumberField((PhoneNumberComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 30) {
			validateUsersField((SystemLookupComponentBean) frmCompBean,isCustomParsing);
			((DelugeFormComponentBean) frmCompBean).setIsUsersField(true);
			// Display type 101 marks a multi-select users field.
			if(((SystemLookupComponentBean)frmCompBean).getDisplayType().intValue() == 101){
				((DelugeFormComponentBean) frmCompBean).setIsMultiSelectUsersField(true);
			}
		} else if(fieldTypeAsInt == 42) {
			validateBarCodeField((BarCodeComponentBean) frmCompBean);
		} else if(fieldTypeAsInt == 41) {
			validateExternalSelectField((SelectComponentBean) frmCompBean);
		}
		else {
			// Common Field Properties
			for (int i = 0; i < fieldTree.getChildCount(); i++) {
				CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
				int attrType = fieldAttr.getType();
				if (!isInitialFieldAttr(attrType)) {
					if (attrType != 453) {									
						if (attrType == 50) {
							// getting the Field Property Attribute
							HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
							String label = attributeEntity.get("LABEL").toString();
							AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
							if (field == AppSyntax.FIELD_PROPERTY.DATASOURCE_FIELD) {
								Object value = attributeEntity.get("LABELCONTENT");
								String valueString = removeQuotesAndEscapeChars(value.toString());
								frmCompBean.setDataSourceFieldLinkName(valueString);
							} else if (label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())
									|| label.equals(AppSyntax.FIELD_PROPERTY.PRIVATE.getLabel())) {
								// The initial value and private properties are ignored for these
								// types.
								continue;
							} else {
								// Personal-data and ePHI are rejected on a third-party form only
								// when set to true. A false value passes through.
								if ((label.equals(AppSyntax.FIELD_PROPERTY.PERSONALDATA.getLabel()) || label.equals(AppSyntax.FIELD_PROPERTY.EPHI.getLabel()))
										&& frmSymTable.getIsThirdPartyForm()) {
									int lineNum = (int) attributeEntity.get("LINE_NUM");
									boolean value = Boolean.parseBoolean(attributeEntity.get("LABELCONTENT").toString());
									if (value) {
										throw new ApplicationException("fieldPropNotSupportedTypes",
												new String[] { label, frmCompBean.getLabelName() }, lineNum);
									}
								}
								// A known property with a data type is set directly. Otherwise
								// only labels recognised as common field attributes are applied,
								// and any other label is dropped.
								if (field != null && field.getDataType() != null) {
									setFieldProperty(frmCompBean, attributeEntity, field);
								}
								else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
									validateCommonFields(attributeEntity,frmCompBean);
								}
							}
						}
					}
				}
			}
		}

		// The type is written after the branches because several of them may have changed it.
		frmCompBean.setComponentType(fieldTypeAsInt);
		DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean) frmCompBean;
		delugeFormCompBean.setDataType(DelugeUtil.getDataType(frmCompBean));

		CommonTree deleteTree = (CommonTree) fieldTree.getFirstChildWithType(412);
		if (deleteTree != null) {
			// means field deleted
			delugeFormCompBean.setDelete(true);
		}
		// A field is new when, on update, the form lacks its label name, or when, on create, the
		// bean is neither an update nor deleted.
		if ((isUpdate && !frmSymTable.hasFormComponent(delugeFormCompBean.getLabelName()))
				|| (!isUpdate && !delugeFormCompBean.getIsUpdate() && !delugeFormCompBean.isDelete())) {
			delugeFormCompBean.setAdd(true);
		}
		// an existing field with a Zia type is not lazy
		if (!delugeFormCompBean.isAdd() && delugeFormCompBean.getZiaType() != null) {
			delugeFormCompBean.setLazyComponent(false);
		}
		return delugeFormCompBean;
	}

	/**
	 * Form defaults: there are no add or edit titles, and IP encryption is off.
	 */
	public void preFillFormProperties(DelugeFormBean formBean) {
		formBean.setSuccessMsg("Data Added SuccessFully!");
		formBean.setEncryptIP(false);
		formBean.setFormAddTitle(null);
		formBean.setFormEditTitle(null);
	}

	/**
	 * Decimal, percent and currency checks use the bean's own type, while the select, users,
	 * multi-select and formula defaults use the parsed type. The two can differ after an allowed
	 * type change.
	 */
	public void preFillFieldProperties(FormComponentBean frmCompBean, int fieldTypeAsInt) {
		// predefine field properties
		frmCompBean.setIsEncrypted(false);
		frmCompBean.setDescriptionType(0);
		frmCompBean.setDescription("");
		// Auto number (31) keeps its uniqueness flag. Every other type starts as not unique.
		if(frmCompBean.getComponentType().intValue() != 31) {
			frmCompBean.setIsUnique(false);
		}
		if (frmCompBean.getComponentType().intValue() == 21) {
			((UrlComponentBean) frmCompBean).setTarget(1);
		}
		if ((frmCompBean.getComponentType().intValue() == 7)
				|| (frmCompBean.getComponentType().intValue() == 6) 
				|| (frmCompBean.getComponentType().intValue() == 19)) {
			((NumberComponentBean) frmCompBean).setDecimalLength(2);
		}
		else if (frmCompBean.getComponentType().intValue() == 5) {
			// Type 5 gets two decimals only when its type child reads DECIMAL, in any case.
			CommonTree fieldTree = ((NumberComponentBean) frmCompBean).getFormCompTree();
			if (fieldTree.getFirstChildWithType(51) != null) {
				if (fieldTree.getFirstChildWithType(51).getChild(0).getText().toUpperCase().equals("DECIMAL")) {
					((NumberComponentBean) frmCompBean).setDecimalLength(2);
				}
			}
		}
		if (fieldTypeAsInt == 12 || fieldTypeAsInt == 29
				|| fieldTypeAsInt == 13) {
			((RelatedFormComponentBean) frmCompBean).setIsAdvancedFieldSearch(false);
		}
		if (fieldTypeAsInt == 30) {
			SystemLookupComponentBean sysFormCompBean = (SystemLookupComponentBean) frmCompBean;
			sysFormCompBean.setSystemSelectType(1);
		}
		if(fieldTypeAsInt == 13) {
			CommonTree fieldTree = ((RelatedFormComponentBean) frmCompBean).getFormCompTree();
			if (fieldTree.getFirstChildWithType(51) != null) {
				// A multi-select shown as a grid, in any case, starts with sort type 1 and view
				// type 1.
				if(fieldTree.getFirstChildWithType(51).getChild(0).getText().toLowerCase().equals("grid")) {
					((RelatedFormComponentBean) frmCompBean).setSortType(1);
					((RelatedFormComponentBean) frmCompBean).setViewType(1);
				}
			}
		}
		if (fieldTypeAsInt == 15) {
			((ScriptComponentBean) frmCompBean).setFormulaFieldType(null);
		}
	}

	/**
	 * For a field, an AI child (453) or type 37 is refused. For a report base form, types 1 and 2
	 * need feature 610, and the error shown depends on the account kind. VIEW trees pass
	 * unchecked.
	 */
	public void ValidatePlatform(CommonTree tree, TreeType treeType) throws ApplicationException {
		if(treeType == TreeType.FIELD) {
			int fieldType = getFieldTypeAsInt(tree);
			CommonTree AIFieldCheck = (CommonTree) tree.getFirstChildWithType(453);
			if(AIFieldCheck != null ){
				throw new ApplicationException("#platformImportRestriction");
			}
			if(fieldType == 37) {
				throw new ApplicationException("#platformImportRestriction");
			}
		}
		else if(treeType == TreeType.REPORT_BASEFORM) {
			CommonTree attrTree = (CommonTree) tree.getFirstChildWithType(54);
			// A report base form is expected to have an attribute child (54) holding a type
			// attribute (600).
			CommonTree typeAttr = (CommonTree) attrTree.getFirstChildWithType(600);
			String value = removeQuotesAndEscapeChars(typeAttr.getChild(0).getText());
			int reportBaseformType = ViewConstants.getReportType(value);
			if(reportBaseformType == 1 || reportBaseformType == 2) {
				if(!FeatureUtil.isFeatureEnabled(610)) {
					if(PlatformUtil.isC5DeveloperZoneAccount()) {
						throw new ApplicationException("#platformImportRestriction");
					}
					else {
						throw new ApplicationException("pivotPlatformImportRestriction",tree.getLine());
					}
					
				}
			}
		}
	}

	/**
	 * Developer-zone and extension accounts cannot use link fields of subtype "ar", in any case,
	 * or type 37 fields. A type-39 field is expected to have a type child (51).
	 */
	public void validateDevZone(CommonTree tree) throws ApplicationException {
		int fieldType = getFieldTypeAsInt(tree);
		if (fieldType == 39) {
			String linkFieldType = tree.getFirstChildWithType(51).getChild(0).getText();
			if (linkFieldType.toLowerCase().equals("ar")) {
				throw new ApplicationException("devZoneARFieldRestriction",tree.getLine());
			}
		} else if (fieldType == 37) {
			throw new ApplicationException("devZoneIntegFieldRestriction", tree.getLine());
		}
	}

	/**
	 * Copies AI attributes from the AI node into the bean, then checks their combination, throwing
	 * on the first invalid one. The bean must be a DelugeFormComponentBean inside a
	 * DelugeFormBean. On success it is marked lazy.
	 */
	private void validateZiaAttribute(FormComponentBean formComponentBean, CommonTree commonTree) 
	{
		// Fails before any attribute is read when AI fields are not configured.
		if(!MLUtils.isZiaFieldConfigured() ) 
		{
			throw new ApplicationException("AIfieldsnotsupported",commonTree.getLine());
		}
		DelugeFormBean formBean = (DelugeFormBean)formComponentBean.getFormBean();
		
		String tagField = null;
		String modelName = null;
		AppSyntax.ZIA_TYPES ziaType = null;
		for(int i = 0; i < commonTree.getChildCount(); i++) 
		{
			CommonTree attributeTree = (CommonTree) commonTree.getChild(i);
			
			// 50: attribute node (label and content)
			if(attributeTree.getType() == 50)
			{
				Map<String, Object> attributeMap = AppSyntax.convertAttributeTree(attributeTree);
				String labelName = (String) attributeMap.get("LABEL");
				if(labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.ZIA_TYPE.getLabel())) 
				{
					CommonTree labelContentTree = (CommonTree) attributeMap.get("LABELCONTENT");
					String typeName = labelContentTree.getText();
					ziaType = AppSyntax.ZIA_TYPES.getZiaType(typeName);
					formComponentBean.setZiaType(ziaType.getType());
				}
				else if(labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.BASE_FIELD.getLabel())) 
				{
					CommonTree labelContentTree = (CommonTree) attributeMap.get("LABELCONTENT");
					String ziaBaseFieldLabelName = labelContentTree.getText();
					// The base field name is resolved through the form's rename map, so the stored
					// name is the renamed one.
					if(formBean.getRenamedComponents().containsKey(ziaBaseFieldLabelName)) {
						ziaBaseFieldLabelName = (String) formBean.getRenamedComponents().get(ziaBaseFieldLabelName);
					}
					formComponentBean.setBaseField(ziaBaseFieldLabelName);
				}
				else if(labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.MODEL_NAME.getLabel())) 
				{
					CommonTree modelContentTree = (CommonTree) attributeMap.get("LABELCONTENT");
					modelName = removeQuotesAndEscapeChars(modelContentTree.getText());
					Long modelId = null;
					try {
						modelId = AccountModelManager.getPublishedModelID(modelName);	
					}catch(Exception exp) {
						logger.log(Level.SEVERE, "Error While getting zia model ID, ModelLinkName:{0} FieldLinkName:{1} FormLinkName:{2} ziaType:{3}", new Object[] {formComponentBean.getModelName(), formComponentBean.getLabelName(), formBean.getFormLinkName(), formComponentBean.getZiaType().toString(), exp});
					}
					
					if(modelId == null) {
						throw new ApplicationException("AIModelNotFound", new String[] {modelName}, modelContentTree.getLine());
					}
					
					formComponentBean.setModelId(modelId);
					
				}
				else if(labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.TAGGED_FIELD.getLabel())) 
				{
					
					tagField = removeQuotesAndEscapeChars(((CommonTree) attributeMap.get("LABELCONTENT")).getText());
				}
				else if(labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.SUPPORTING_FIELD.getLabel())) 
				{
					// Supporting fields must be a non-empty list node (type 11); a single value or
					// an empty list is rejected.
					CommonTree bcTree =  ((CommonTree) attributeMap.get("LABELCONTENT")); 
					JSONArray dependentFieldsArr = new JSONArray();
					// 11: list node
					if(bcTree.getType( ) != 11)
					{
						throw new PopulateException("invalidListType",commonTree.getLine());
					}
				    if(bcTree.getChildCount() == 0)
				    {
				    	throw new ApplicationException("supportingFieldEmpty",new String[] {formComponentBean.getLabelName()},commonTree.getLine());
				    }
				    for(int j = 0; j < bcTree.getChildCount(); j++)
					{
						String depFieldName = bcTree.getChild(j).getText();
						// Each supporting field is resolved through the rename map in the same way
						// as the base field.
						if(formBean.getRenamedComponents().containsKey(depFieldName)) {
							depFieldName = (String) formBean.getRenamedComponents().get(depFieldName);
						}
						dependentFieldsArr.put(depFieldName);
					}
					formComponentBean.setDependentFields(dependentFieldsArr.toString());
					
				}
				else if(labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.CRITERIA.getLabel())) 
				{
					formComponentBean.setTrainingCriteriaTree( (CommonTree) attributeMap.get("LABELCONTENT"));
				}
				
				
			}
		}
		
		// The zia type is set only by a zia-type attribute. Without one, the checks below cannot
		// run.
		if(ziaType == null) {
 			throw new ApplicationException("AIFieldValueEmpty", new String[] {"fieldtype", formComponentBean.getLabelName()}, commonTree.getLine());
		}
		
		if(!ziaType.getAllowedCompTypes().contains(formComponentBean.getComponentType()))
		{
			// on update, component types 29, 12 and 30 are still accepted
			if(!isUpdate || !(formComponentBean.getComponentType().intValue() == 29 || formComponentBean.getComponentType().intValue() == 12 
					|| formComponentBean.getComponentType().intValue() == 30)) 
			{
				throw new ApplicationException("invalidAIFieldType",new String[] {formComponentBean.getLabelName(), ziaType.getTypeName()},commonTree.getLine());
			}
		}
		
		// A model name is accepted only when the AI microservice is supported and the zia type is
		// 1, 4 or 5. Any other combination is rejected even though the model was found.
		if((formComponentBean.getModelId() != null) && (!(FormAIUtil.isAIMicroServiceSupported() && (formComponentBean.getZiaType().intValue() == 1 || formComponentBean.getZiaType().intValue() == 4 || formComponentBean.getZiaType().intValue() == 5)))) 
		{
			throw new ApplicationException("propNotSupportedFieldTypes", new String[] {"modelname" , AppSyntax.ZIA_TYPES.getZiaType(formComponentBean.getZiaType().intValue()).getTypeName(), formComponentBean.getLabelName()}, commonTree.getLine());
		}
		
		// Base field may be omitted only for zia type 1 with a published model; every other AI
		// field must name one.
		if(!(formComponentBean.getZiaType().intValue() == 1 && formComponentBean.getModelId() != null) && StringUtils.isEmpty(formComponentBean.getBaseField())) {
			throw new ApplicationException("AIFieldValueEmpty", new String[] {"Base Field", formComponentBean.getLabelName()}, commonTree.getLine());
		}
		
		// Type 1 always needs supporting fields. With a model, it also forbids base field and
		// training criteria.
		if(formComponentBean.getZiaType().intValue() == 1){
			if(formComponentBean.getModelId()!=null)
			{
				if(formComponentBean.getBaseField() != null) {
					throw new ApplicationException("notSupportedForNewPredictionModel", new String[] {"basefield"}, commonTree.getLine());
				}
				
				if(formComponentBean.getTrainingCriteriaTree() != null) {
					throw new ApplicationException("notSupportedForNewPredictionModel", new String[] {"trainingcriteria"}, commonTree.getLine());
				}
			}
			
			if(StringUtils.isEmpty(formComponentBean.getDependentFields())) {
				throw new ApplicationException("supportingFieldEmpty",new String[] {formComponentBean.getLabelName()}, commonTree.getLine());
			}
		
		}else 		if((formComponentBean.getZiaType().intValue() ==4) && (formComponentBean.getModelId() != null)) {
			
			// For type 4 with a model, the tagged field must be named and must exist in that
			// model. Its field ID is stored on the bean.
			if(StringUtils.isEmpty(tagField)) {
				throw new ApplicationException("tagFieldEmpty", new String[] {tagField}, commonTree.getLine());
			}
			
			OCRField ocrTagField = FormAIUtil.getOCRTagField(formComponentBean.getModelId(), tagField);
			if(ocrTagField == null) {
				throw new ApplicationException("tagFieldNotFound", new String[] {tagField, modelName}, commonTree.getLine());	
			}
			Long tagFieldId = ocrTagField.getFieldID();
			formComponentBean.setTagFieldId(tagFieldId);
		}
		else if(formComponentBean.getZiaType().intValue() == 203) {
			// Each choice is followed by "ZC_SEP", including the last, so choices A and B give
			// "AZC_SEPBZC_SEP". For type 203 the bean must be a RelatedFormComponentBean or the
			// cast below fails.
			StringBuilder choices = new StringBuilder();
			for(Fields.Sentiment_Choices choice : Fields.Sentiment_Choices.values()) {
				choices.append(choice.toString());
				choices.append("ZC_SEP");
			}
			((RelatedFormComponentBean) formComponentBean).setChoices(choices.toString());
		}
		((DelugeFormComponentBean)formComponentBean).setLazyComponent(true);
	}

	/**
	 * Initial attributes are loaded first and skipped in the loop. Any unknown attribute rejects
	 * the whole field. Country checks run after the loop, so they do not depend on attribute
	 * order.
	 */
	private PhoneNumberComponentBean validatePhoneNumberField(PhoneNumberComponentBean phoneNumberCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException    {

		CommonTree fieldTree = phoneNumberCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree,phoneNumberCompBean);
		
		for (int i=0; i<fieldTree.getChildCount(); i++)
		{
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if(isInitialFieldAttr(attrType)) 
			{
				continue;
			}
			CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
			if(isCommmonFieldAttr(attrType)) 
			{
				validateCommonFields(fieldAttr,phoneNumberCompBean);
			}
			else
			{
				switch(attrType) 
				{
				case 50:
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
					String label = attributeEntity.get("LABEL").toString();
					int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
					Object value = (Object) attributeEntity.get("LABELCONTENT");
					int lineNum = (int) attributeEntity.get("LINE_NUM");
					
					AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());		
					
					if(field != null && field.getDataType() != null) {
						setFieldProperty(phoneNumberCompBean, attributeEntity, field);
					}
					else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){
						validateCommonFields(attributeEntity,phoneNumberCompBean);
					}
					else if(label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTCOUNTRY.getLabel())) {
						phoneNumberCompBean.setDefaultCountry(removeQuotes(String.valueOf(value)));
					}
					else if(label.equals(AppSyntax.FIELD_PROPERTY.ALLOWEDCOUNTRIES.getLabel())) {
						// Codes are read from the first child of the label content, with quotes
						// stripped and joined by commas: "AA" and "BB" give "AA,BB". An empty list
						// leaves the property unset.
						CommonTree labelCntntTree = (CommonTree) fieldAttr.getChild(1);
						CommonTree fieldAttrVal = (CommonTree) labelCntntTree.getChild(0);
						List<CommonTree> values = fieldAttrVal.getChildren();
						List<String> ccodes = new ArrayList<>();	
						for(CommonTree tree : values) {
							ccodes.add(removeQuotes(tree.getText()));
						}
						if(ccodes.size() > 0) {
							phoneNumberCompBean.setAllowedCountries(StringUtils.join(ccodes, ","));
						}
					}
					else if(label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
						CommonTree labelCntntTree = (CommonTree) fieldAttr.getChild(1);
						CommonTree fieldAttrVal = (CommonTree) labelCntntTree.getChild(0);
						List<CommonTree> values = fieldAttrVal.getChildren();
						List<String> ccodes = new ArrayList<>();	
						for(CommonTree tree : values) {
							ccodes.add(removeQuotes(tree.getText()));
						}
						if(ccodes.size() > 0) {
							phoneNumberCompBean.setInitialValue(StringUtils.join(ccodes, ","));
						}
					}
					else {
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label,phoneNumberCompBean.getLabelName()}, lineNum);
					}
					break;
					
				default:
					throw new ApplicationException("fieldPropNotSupportedTypes",  new String[] {fieldAttr.getText(), "text",phoneNumberCompBean.getLabelName()}, fieldTree.getLine());
				}
			}
		}
		List<String> countryCodes = Arrays.asList(Fields.COUNTRY_CODES);
		List<String> countriesList = phoneNumberCompBean.getAllowedCountriesList();
		// The default country must be a known code, and every allowed country must be known. When
		// both are set, the default must be among the allowed ones.
		if(phoneNumberCompBean.getDefaultCountry() != null && !countryCodes.contains(phoneNumberCompBean.getDefaultCountry())){
			throw new ApplicationException("invalidCountryCode", new String[] {"defaultcountry", phoneNumberCompBean.getLabelName()}, fieldTree.getLine());
		}
		if(countriesList != null && !countryCodes.containsAll(countriesList)) {
			throw new ApplicationException("invalidCountryCode", new String[] {"allowedcountries", phoneNumberCompBean.getLabelName()}, fieldTree.getLine());
		}
		if(phoneNumberCompBean.getDefaultCountry() != null && countriesList != null && !countriesList.contains(phoneNumberCompBean.getDefaultCountry())) {
			throw new ApplicationException("fieldValuesNotSupported", new String[] {"defaultcountry", "allowedcountries", phoneNumberCompBean.getLabelName()}, fieldTree.getLine());
		}
		return phoneNumberCompBean;
	}

	/**
	 * Builds a number or currency field from its tree. The currency node sets the type, the AI
	 * node delegates to validateZiaAttribute, and any unknown attribute rejects the field.
	 */
	public NumberComponentBean validateCurrencyField(NumberComponentBean numCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = numCompBean.getFormCompTree();
		FormBean formBean = numCompBean.getFormBean();
	    // A field not yet on the form starts as NUMBER. An existing field keeps its display type
	    // unless attributes below change it.
	    if(!formBean.hasFormComponent(numCompBean.getLabelName())) {
	      numCompBean.setDisplayType("NUMBER");
	    }		loadInitialFieldAtr(fieldTree,numCompBean);
		
		// 453: AI field node
		Boolean isZia = fieldTree.getFirstChildWithType(453) != null;
		// The default of 10 stays unless a maxchar attribute in the loop overrides it.
		numCompBean.setMaxLength(10);
		for (int i=0; i<fieldTree.getChildCount(); i++) {
			
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
			if(isInitialFieldAttr(attrType)) 
			{
				continue;
			}
			if(attrType == 453) {
				
				validateZiaAttribute(numCompBean, (CommonTree)fieldTree.getFirstChildWithType(453));
			}
			// 51: currency node
			else if(attrType  == 51) {
				String currencyStr = fieldAttr.getChild(0).getText();
				// Outside the app IDE, the script code "SDD" is mapped to the Sudanese pound
				// script value before lookup.
				if(currencyStr.equals("SDD") && !((DelugeAppBean)symTable).isFromAppIDE()) {
					currencyStr = ZCDBFormField.CurrencyTypes.SUDANESE_POUND.getScriptValue();
				}
				// A zia field declared with the bare "currency" value is mapped to US dollar, and
				// the case is logged.
				if(isZia && currencyStr.equals("currency")) {
					currencyStr = ZCDBFormField.CurrencyTypes.US_DOLLAR.getScriptValue();
					logger.log(Level.SEVERE, "OLD_PREDICTION_CURRENCY fieldName:{0}", new Object[] {numCompBean.getLabelName()} );
				}
				numCompBean.setCurrencyType(ZCDBFormField.CurrencyTypes.fromScriptValue(currencyStr).getIntValue());
			}
			else if(isCommmonFieldAttr(attrType)) 
			{	
				validateCommonFields(fieldAttr,numCompBean);
			}
			else
			{
				
				switch(attrType) 
				{
					
				case 50:
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
					String label = attributeEntity.get("LABEL").toString();
					int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
					Object value = (Object) attributeEntity.get("LABELCONTENT");
					int lineNum = (int) attributeEntity.get("LINE_NUM");
					
					AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());		
					
					if(isZia && (AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label))) {
						continue;
					}
					
					if(label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTVALUE.getLabel()) || label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
						// 714: number, 715: decimal, 732: string
						if(contentLexerType != 714 && contentLexerType != 715 && contentLexerType != 732) {
							throw new ApplicationException("notSupportedValueForProp",
									new String[] {"Initial", (String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), numCompBean.getLabelName()}, fieldTree.getLine());
						}
						numCompBean.setInitialValue(value.toString());
						// A decimal literal switches the display type to CURRENCY. Integer and
						// string values leave it unchanged.
						if(contentLexerType == 715) {
							numCompBean.setDisplayType("CURRENCY");
						}
					}
					else if(field != null && field.getDataType() != null) {
						setFieldProperty(numCompBean, attributeEntity, field);
					}
					else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){
						validateCommonFields(attributeEntity,numCompBean);
					}
					else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
						validateMobileFields(attributeEntity, numCompBean);
					}
					else if(label.equals(AppSyntax.FIELD_PROPERTY.DECIMALPLACE.getLabel())) {
						
						// Decimal places must be an integer literal and must not be negative; zero
						// is allowed.
						if(contentLexerType != 714) {
							throw new ApplicationException("notSupportedValueForProp",
									new String[] {"decimal place", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()), numCompBean.getLabelName()}, lineNum);
						}
						int decimalLength = Integer.parseInt(value.toString());
						if(decimalLength < 0) {
							throw new ApplicationException("positiveValue", new String[] {label, numCompBean.getLabelName()}, fieldTree.getLine());
						}
						
						numCompBean.setDecimalLength(decimalLength);
						// Decimal places force DECIMAL display, overriding NUMBER or CURRENCY. A
						// later decimal initial value switches it back to CURRENCY, so attribute
						// order matters.
						numCompBean.setDisplayType("DECIMAL");
						
					}else if(label.equals(AppSyntax.FIELD_PROPERTY.FORMAT.getLabel())) {
						try {
							numCompBean.setFormat(FormFieldPropertiesUtil.SeparatorFormats.getFormatTypeFromScriptValue(value.toString()));
						}catch(Exception exp) {
							SortedMap<Integer, String> validValues = FormFieldPropertiesUtil.SeparatorFormats.getSeparatorFormatScriptValueMap();
							// Any parse failure becomes invalidFormatType, listing the accepted
							// script values in key order, e.g. "{a,b}".
							throw new ApplicationException("invalidFormatType", new String[] {"format", numCompBean.getLabelName(), "{"+StringUtils.join(validValues.values(), ',')+"}"}, lineNum);
						}
					}					
					else {
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label,numCompBean.getLabelName()}, lineNum);
					}
					
					// This runs after the branch chain above has stored maxchar, so it checks the
					// stored value. A negative value is rejected. Above 16 is an error from the
					// app IDE and is silently clamped to 16 otherwise.
					if(label.equals(AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel())){
					    if(numCompBean.getMaxLength() < 0) {
	                        throw new ApplicationException("positiveValue", new String[] {label, numCompBean.getLabelName()}, fieldTree.getLine());
					    }
					    else if(numCompBean.getMaxLength() > 16) {
					    	if(((DelugeAppBean)formBean.getAppBean()).isFromAppIDE()) {
					    		throw new ApplicationException("invalidMaxChar", new String[] {numCompBean.getLabelName(), String.valueOf(16)}, fieldTree.getLine());	
					    	}
					    	numCompBean.setMaxLength(16);
					    }
					}
					break;
					
				default:
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {fieldAttr.getText(), numCompBean.getLabelName()}, fieldTree.getLine());
				}
			}
		}
		return numCompBean;
	}

    /**
     * validation of field attribute {@link com.zoho.creator.edit.form.bean.DecisionBoxComponentBean}
     *
     * @param descCompBean
     *            {@link com.zoho.creator.edit.form.bean.DecisionBoxComponentBean}
     *            object
     * @return The updated DecisionBoxComponentBean
     * @throws ApplicationException
     *             Throws exceptions if error while evaluating ANTLR tree
     */

    public DecisionBoxComponentBean validateDecisionField(DecisionBoxComponentBean descCompBean) throws ApplicationException,
            PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException,
            NoSuchMethodException {
        CommonTree fieldTree = descCompBean.getFormCompTree();
        // Initial attributes are consumed here, before the loop, and the loop skips them, so each
        // one is applied only once.
        loadInitialFieldAtr(fieldTree, descCompBean);

        // Attributes are applied in tree order, so where an attribute sets a bean property, a
        // later duplicate overwrites an earlier one.
        for (int i = 0; i < fieldTree.getChildCount(); i++) {
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int attrType = fieldAttr.getType();
            if (isInitialFieldAttr(attrType)) {
                continue;
            }
            if (isCommmonFieldAttr(attrType)) {
                validateCommonFields(fieldAttr, descCompBean);
            } else if (attrType == 50) {
                // The map must carry LABEL, CONTENTLEXERTYPE and LINE_NUM, because they are
                // dereferenced or unboxed straight away.
                HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                String label = attributeEntity.get("LABEL").toString();
                int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
                Object value = attributeEntity.get("LABELCONTENT");
                int lineNum = (Integer) attributeEntity.get("LINE_NUM");
                // The property lookup is case-insensitive through lowercasing, while the label
                // comparisons below match the exact case.
                AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField((String) label.toLowerCase());
                // Initial and default values of a decision box are handled here only. A non-null
                // value with a content lexer type other than 661 is rejected, and the error names
                // BOOLEAN as the expected type.
                if (label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTVALUE.getLabel())
                        || label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {

                    if (value != null && contentLexerType != 661) {
                        throw new ApplicationException("notSupportedValueForProp", new String[] {
                                "Initial",
                                (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()),
                                descCompBean.getLabelName() }, lineNum);
                    }

                    // parseBoolean yields true only for "true" in any letter case; any other text
                    // unchecks the box.
                    boolean isChecked = Boolean.parseBoolean(value.toString());
                    descCompBean.setIsChecked(isChecked);
                } else {

                    if (field == null || field.getDataType() == null
                            || label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTVALUE.getLabel())) {
                        if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                            validateCommonFields(attributeEntity, descCompBean);
                        } else {
                            throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {
                                    label, descCompBean.getLabelName() }, lineNum);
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
     * validation of field attribute {@link com.zoho.creator.edit.form.bean.PlainTextComponentBean}
     *
     * @param plainTextCompBean
     *            {@link com.zoho.creator.edit.form.bean.PlainTextComponentBean}
     *            object
     * @return The updated PlainTextComponentBean
     * @throws ApplicationException
     *             Throws exceptions if error while evaluating ANTLR tree
     */
    public PlainTextComponentBean validatePlainTextField(PlainTextComponentBean plainTextCompBean)
            throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException, NoSuchMethodException {

        CommonTree fieldTree = plainTextCompBean.getFormCompTree();
        loadInitialFieldAtr(fieldTree, plainTextCompBean);

        for (int i = 0; i < fieldTree.getChildCount(); i++) {

            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int fieldTypeInt = fieldAttr.getType();
            // Read before the skip check, but only dereferenced in the 538 branch.
            CommonTree fieldAttrVal = (CommonTree) fieldAttr.getChild(0);

            if (isInitialFieldAttr(fieldTypeInt)) {
                continue;
            }
            if (fieldTypeInt == 538) {
                // Quotes are removed before escaping. An escaping failure is logged and reported
                // as invalidNotesContent at the attribute's line.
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
            } else if (fieldTypeInt == 50) {
                HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                String label = attributeEntity.get("LABEL").toString();
                int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
                Object value = attributeEntity.get("LABELCONTENT");
                int lineNum = (Integer) attributeEntity.get("LINE_NUM");
                AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField((String) label.toLowerCase());
                if (field != null && field.getDataType() != null) {
                    setFieldProperty(plainTextCompBean, attributeEntity, field);
                }else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                    validateCommonFields(attributeEntity, plainTextCompBean);
                } else if (label.equals(AppSyntax.FIELD_PROPERTY.VALUE.getLabel())) {

                    if (value != null && contentLexerType != 772) {
                        throw new ApplicationException("notSupportedValueForProp", new String[] {
                                "value",
                                (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()),
                                plainTextCompBean.getLabelName() }, lineNum);
                    }

                    try {
                        // Order matters: quotes are stripped, then characters escaped, and only
                        // then is each literal backslash-n pair turned into the platform line
                        // separator. For example, the text a\nb becomes two lines.
                        value = removeQuotes(value.toString());
                        value = escpChars(value.toString());
                        value = value.toString().replace("\\n", System.getProperty("line.separator"));
                    } catch (Exception ex) {

                        throw new ApplicationException("invalidNotesContent", lineNum);
                    }
                    plainTextCompBean.setTextValue(value.toString());
                } else {
                    throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {
                            label, plainTextCompBean.getLabelName() }, lineNum);
                }
            } else {
                int componentType = plainTextCompBean.getComponentType();

                ZCDBFormField.ComponentType.fromValue(componentType).getStringValue();
                // An attribute node of any other type is rejected with its node text and the field
                // tree's line.
                throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {
                        fieldAttr.getText(), plainTextCompBean.getLabelName() }, fieldTree.getLine());
            }
        }

        // Guarantees a non-null text value on return, using an empty string when no content
        // attribute was given.
        if (plainTextCompBean.getTextValue() == null) {
            plainTextCompBean.setTextValue("");
        }
        return plainTextCompBean;
    }

    /**
     * validation of field attribute {@link com.zoho.creator.edit.form.bean.FormComponentBean}
     *
     * @param textCompBean
     *            {@link com.zoho.creator.edit.form.bean.SingleLineComponentBean}
     *            object
     * @return The updated SingleLineComponentBean
     * @throws ApplicationException
     *             Throws exceptions if error while evaluating ANTLR tree
     * @throws PopulateException
     *             Throws exceptions if error while populating fields
     */

    public FormComponentBean validateTextField(SingleLineComponentBean textCompBean) throws ApplicationException,
            PopulateException, NoSuchMethodException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {

        CommonTree fieldTree = textCompBean.getFormCompTree();
        loadInitialFieldAtr(fieldTree, textCompBean);

        // Computed once before the loop, because attributes earlier in the tree than the 453 node
        // must already be filtered by it.
        Boolean isZia = (fieldTree.getFirstChildWithType(453) != null ? true : false);
        // Runs after loadInitialFieldAtr, so the default value is cleared based on the uniqueness
        // flag that has already been loaded.
        if (!textCompBean.getIsUnique()) {
            textCompBean.setDefaultValue("");
        }
        // Defaults set before the loop, so maxchar or width attributes in the script override
        // them.
        textCompBean.setMaxLength(255);
        textCompBean.setTextWidth(200);

        for (int i = 0; i < fieldTree.getChildCount(); i++) {
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int attrType = fieldAttr.getType();
            if (attrType == 453) {
                CommonTree ziaAttrTree = (CommonTree) fieldTree.getFirstChildWithType(453);
                validateZiaAttribute(textCompBean, ziaAttrTree);
            } else if (isInitialFieldAttr(attrType)) {
                continue;
            } else if (isCommmonFieldAttr(attrType)) {
                validateCommonFields(fieldAttr, textCompBean);
            } else if (attrType == 50) {
                HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                String label = attributeEntity.get("LABEL").toString();
                Integer contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
                Object value = attributeEntity.get("LABELCONTENT");
                int lineNum = (Integer) attributeEntity.get("LINE_NUM");
                AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField((String) label.toLowerCase());
                // When the field carries a 453 child, Zia-restricted attributes are silently
                // ignored rather than rejected; every other attribute goes through the normal
                // chain.
                if (!isZia || !AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)) {
                    if (field != null && field.getDataType() != null) {
                        setFieldProperty(textCompBean, attributeEntity, field);
                    }else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                        validateCommonFields(attributeEntity, textCompBean);
                    }
                    else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
                        validateMobileFields(attributeEntity, textCompBean);
                    } else {
                        throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {
                                label, textCompBean.getLabelName() }, lineNum);
                    }
                    // Maxchar is checked after setFieldProperty has stored it. The accepted range
                    // is 0 to MAXCHAR_LIMIT inclusive, and errors report the field's line, not the
                    // attribute's.
                    if (label.equals(AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel())) {
                        if (textCompBean.getMaxLength() < 0
                                || textCompBean.getMaxLength() > FormConstants.MAXCHAR_LIMIT.intValue()) {
                            throw new ApplicationException("invalidMaxChar", new String[] {
                                    textCompBean.getLabelName(), FormConstants.MAXCHAR_LIMIT.toString() }, fieldTree
                                    .getLine());
                        }
                    }

                }
            } else {
                throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {
                        fieldAttr.getText(), textCompBean.getLabelName() }, fieldTree.getLine());
            }
        }
        return textCompBean;
    }
    /**
     * validation of field attribute {@link com.zoho.creator.edit.form.bean.FormComponentBean}
     *
     * @param textCompBean
     *            {@link com.zoho.creator.edit.form.bean.EmailComponentBean}
     *            object
     * @return The updated EmailComponentBean
     * @throws ApplicationException
     *             Throws exceptions if error while evaluating ANTLR tree
     * @throws PopulateException
     *             Throws exceptions if error while populating fields
     */
    public FormComponentBean validateEmailField(EmailComponentBean textCompBean) throws ApplicationException,
            PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException,
            NoSuchMethodException {

        CommonTree fieldTree = textCompBean.getFormCompTree();
        loadInitialFieldAtr(fieldTree, textCompBean);

        if (!textCompBean.getIsUnique()) {
            textCompBean.setDefaultValue("");
        }

        textCompBean.setMaxLength(255);
        for (int i = 0; i < fieldTree.getChildCount(); i++) {
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int attrType = fieldAttr.getType();
            if (isInitialFieldAttr(attrType)) {
                continue;
            }
            if (isCommmonFieldAttr(attrType)) {
                validateCommonFields(fieldAttr, textCompBean);
            } else if (attrType == 50) {
                HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                String label = attributeEntity.get("LABEL").toString();
                int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
                Object value = attributeEntity.get("LABELCONTENT");
                int lineNum = (Integer) attributeEntity.get("LINE_NUM");
                AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField((String) label.toLowerCase());
                // The initial value must be a valid email address or a system-field reference. The
                // check runs before setFieldProperty, so a rejected value is never stored on the
                // bean.
                if (label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
                    String emailAddr = removeQuotesAndEscapeChars(value.toString());
                    if(!CommonUtil.isValidEmailAddress(emailAddr) && !PopulationUtil.isInitialValSystemField(emailAddr, 4)) {
                        throw new ApplicationException("invalidEmail", lineNum);
                    }
                }
                if (field != null && field.getDataType() != null) {
                    setFieldProperty(textCompBean, attributeEntity, field);
                }else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                    validateCommonFields(attributeEntity, textCompBean);
                }
                else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
                    validateMobileFields(attributeEntity, textCompBean);
                }
                else {
                    throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {
                            label, textCompBean.getLabelName() }, lineNum);
                }
                // Email maxchar is only checked for being negative; no upper limit is applied.
                if (label.equals(AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel()) && textCompBean.getMaxLength() < 0) {
                    throw new ApplicationException("positiveValue", new String[] { label, textCompBean.getLabelName() },
                            fieldTree.getLine());
                }
            } else {
                throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {
                        fieldAttr.getText(), textCompBean.getLabelName() }, fieldTree.getLine());
            }
        }

        return textCompBean;
    }
    /**
     * validation of field attribute {@link com.zoho.creator.edit.form.bean.FormComponentBean}
     *
     * @param numCompBean
     *            {@link com.zoho.creator.edit.form.bean.NumberComponentBean}
     *            object
     * @return The updated NumberComponentBean
     * @throws ApplicationException
     *             Throws exceptions if error while evaluating ANTLR tree
     * @throws PopulateException
     *             Throws exceptions if error while populating fields
     */
    public NumberComponentBean validateNumberField(NumberComponentBean numCompBean) throws Exception {

        CommonTree fieldTree = numCompBean.getFormCompTree();
        FormBean formBean = numCompBean.getFormBean();
        String fieldType = "";
        // The field type comes from the integration module or the datasource type for third-party
        // forms. Otherwise it is the text of the first child of the type 51 node, which is
        // therefore required for ordinary forms.
        if (formBean.getIsThirdPartyForm()) {
            if (formBean.isUpdate()) {
                fieldType = ModuleUtil.getTypeStringForIntegrationFormField(numCompBean);
            } else {
                fieldType = ZCDBFormField.ComponentType.fromValue(numCompBean.getDatasourceFieldType())
                        .getStringValue();
            }
        } else {
            fieldType =  fieldTree.getFirstChildWithType(51).getChild(0).getText();
        }
        loadInitialFieldAtr(fieldTree, numCompBean);
        Boolean isZia = (fieldTree.getFirstChildWithType(453) != null ? true : false);
        int compType = numCompBean.getComponentType();
        String componentTypeKeyword = ZCDBFormField.ComponentType.fromValue(compType).getStringValue();

        boolean isPercentField = false;
        // Every type except percentage starts with zero decimal places, and decimal then overrides
        // this with 2. A percentage keeps whatever loadInitialFieldAtr left, and only NUMBER and
        // DECIMAL get a display type here.
        if (!fieldType.toUpperCase().equals("PERCENTAGE")) {
            numCompBean.setDecimalLength(0);
        }
        else {
            isPercentField = true;
        }
        if (fieldType.toUpperCase().equals("NUMBER")) {
            numCompBean.setDisplayType(fieldType.toUpperCase());
        }
        if (fieldType.toUpperCase().equals("DECIMAL")) {
            numCompBean.setDisplayType(fieldType.toUpperCase());
            numCompBean.setDecimalLength(2);
        }
        // Default maximum length. A maxchar attribute in the loop replaces it.
        numCompBean.setMaxLength(10);
        for (int i = 0; i < fieldTree.getChildCount(); i++) {
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int attrType = fieldAttr.getType();
            CommonTree fieldValAttr = (CommonTree) fieldAttr.getChild(0);

            if (attrType == 453) {
                CommonTree ziaAttrTree = (CommonTree) fieldTree.getFirstChildWithType(453);
                validateZiaAttribute(numCompBean, ziaAttrTree);
            } else if (isInitialFieldAttr(attrType)) {
                continue;
            } else if (isCommmonFieldAttr(attrType)) {
                validateCommonFields(fieldAttr, numCompBean);
            } else if (attrType == 50) {
                HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                String label = attributeEntity.get("LABEL").toString();
                int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
                Object value = attributeEntity.get("LABELCONTENT");
                int lineNum = (Integer) attributeEntity.get("LINE_NUM");
                AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField((String) label.toLowerCase());
                // A Zia field skips restricted attributes without any error, and the maxchar
                // checks below are skipped with them.
                if(isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)) {
                	continue;
                }
                if (label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTVALUE.getLabel())
                        || label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
                    // Initial and default values are accepted only with content lexer type 714 or
                    // 715. The error text names BIGINT as the expected type.
                    if (contentLexerType != 714 && contentLexerType != 715) {
                        throw new ApplicationException("notSupportedValueForProp", new String[] { label, (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()), numCompBean.getLinkName() }, lineNum);
                    }
                    numCompBean.setInitialValue(value.toString());
                } else {
                    if (field != null && field.getDataType() != null) {
                        setFieldProperty(numCompBean, attributeEntity, field);
                    } else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                        validateCommonFields(attributeEntity, numCompBean);
                    } else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
                        validateMobileFields(attributeEntity, numCompBean);
                    }
                    else if (label.equals(AppSyntax.FIELD_PROPERTY.DECIMALPLACE.getLabel())) {
                    	// Decimal places are only allowed on decimal and percentage fields, only
                    	// with content lexer type 714, and never negative. Accepting them also
                    	// switches the display type to DECIMAL.
                    	if(!fieldType.toLowerCase().equals("decimal") && !fieldType.toLowerCase().equals("percentage")) {
							throw new ApplicationException("propNotSupportedFieldTypes", new String[] {"decimalplace", fieldType.toLowerCase(), numCompBean.getLabelName()}, lineNum);
						}
                        if (contentLexerType != 714) {
	                            throw new ApplicationException("notSupportedValueForProp", new String[] { "decimalplace", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()), numCompBean.getLinkName() }, lineNum);
                        }
                        // A value outside int range makes parseInt throw NumberFormatException,
                        // which is not turned into an ApplicationException here.
                        int decimalLength = Integer.parseInt(value.toString());
                        if (decimalLength < 0) {
                            throw new ApplicationException("positiveValue", new String[] { label, numCompBean.getLabelName() }, fieldTree.getLine());
                        }
                        numCompBean.setDisplayType("DECIMAL");
                        numCompBean.setDecimalLength(decimalLength);
                    }
                    else if(!isPercentField && label.equals(AppSyntax.FIELD_PROPERTY.FORMAT.getLabel())) {
                    	try {
                    		numCompBean.setFormat(FormFieldPropertiesUtil.SeparatorFormats.getFormatTypeFromScriptValue(value.toString()));
                    	}catch(Exception e) {
                    		SortedMap<Integer, String> validValues = FormFieldPropertiesUtil.SeparatorFormats.getSeparatorFormatScriptValueMap();
                    		throw new ApplicationException("invalidFormatType", new String[] { "format", numCompBean.getLabelName(), "{"+StringUtils.join(validValues.values(), ',')+"}"}, lineNum);
                    	}
                    }
                    else {
                        throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {
                                label, numCompBean.getLabelName() }, lineNum);
                    }

                    if (label.equals(AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel())) {
                        if (numCompBean.getMaxLength() < 0) {
                            throw new ApplicationException("positiveValue", new String[] { label, numCompBean.getLabelName() }, fieldTree.getLine());
                        }

                        // Maxchar upper bound depends on the field type: 16 for decimal and
                        // percentage, 19 for every other number type. The check runs after
                        // setFieldProperty, so it tests the value just stored.
                        Integer allowedMaxLength = (fieldType.toLowerCase().equals("decimal") ||
                        		fieldType.toLowerCase().equals("percentage")) ? 16 : 19;
                        if (numCompBean.getMaxLength() > allowedMaxLength) {
                        	if(((DelugeAppBean)formBean.getAppBean()).isFromAppIDE()) {
                        		throw new ApplicationException("invalidMaxChar", new String[] { numCompBean.getLabelName(), allowedMaxLength.toString() }, fieldTree.getLine());
                        	}
                        	// Outside the App IDE an over-long maxchar is not an error: it is
                        	// clamped, so maxchar 25 on a decimal field is stored as 16.
                        	numCompBean.setMaxLength(allowedMaxLength);
                        }
                    }
                }
            } else {
                throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {
                        fieldAttr.getText(), numCompBean.getLabelName() }, fieldTree.getLine());
            }
        }

        return numCompBean;
    }

	//populate Signature field
	public ImageComponentBean validateSignatureField(ImageComponentBean imgBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {
		CommonTree fieldTree = imgBean.getFormCompTree();
		// Initial attributes are applied once here, so the loop below skips them.
		loadInitialFieldAtr(fieldTree, imgBean);
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if(isInitialFieldAttr(attrType)){
				continue;
			}
			else if(isCommmonFieldAttr(attrType)){
				validateCommonFields(fieldAttr, imgBean);
			}
			// key/value attribute entry
			else if(attrType == 50) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);	
				String label = attributeEntity.get("LABEL").toString();
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");
				int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				// A property with a data type goes straight to setFieldProperty, whatever its
				// content lexer type. Only untyped or unknown labels are tried as common
				// attributes before being rejected.
				if(field == null || field.getDataType() == null) {
					if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
							validateCommonFields(attributeEntity, imgBean);
					}
					else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label, imgBean.getLabelName()}, lineNum);
					}
				}
				else {
					setFieldProperty(imgBean, attributeEntity, field);
				}
			}
		}
		return imgBean;
	}
	
	//populate Image field
	public ImageComponentBean validateImageField(ImageComponentBean imgBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = imgBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, imgBean);
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			// Read before the type is known and may be null for a childless attribute. It is only
			// used in the 682 branch.
			CommonTree attrValTree = (CommonTree)fieldAttr.getChild(0);
			if(isInitialFieldAttr(attrType)){
				continue;
			}
			else if(635 == attrType){
				CommonTree alt = (CommonTree)fieldAttr.getFirstChildWithType(551);
				imgBean.setAltRequired(alt != null);
				
				CommonTree link = (CommonTree) fieldAttr.getFirstChildWithType(431);
				imgBean.setLinkRequired(link != null);
				
				CommonTree title = (CommonTree) fieldAttr.getFirstChildWithType(507);
				imgBean.setTitleRequired(title != null);
				
				CommonTree target = (CommonTree) fieldAttr.getFirstChildWithType(682);
				imgBean.setTargetRequired(target != null);
			}
			else if(675 == attrType){
				// image sources as bit flags: 1 public url, 2 file, 4 camera
				int type = 0;
				for(int sourceInd=0;sourceInd<fieldAttr.getChildCount();sourceInd++){
					String source = fieldAttr.getChild(sourceInd).getText();
					source = source.toUpperCase();
					type = source.equalsIgnoreCase("public_url")?type | 1:type;
					type = source.equalsIgnoreCase("file")?type | 2:type;
					type = source.equalsIgnoreCase("camera")?type | 4:type;
				}
				// With no recognised source, the type defaults to 2 (file). For example, "camera,
				// public_url" gives 4|1 = 5.
				type = type==0?2:type;
				imgBean.setImageType(type);
			}else if(289 == attrType){
				boolean dimFlg = false;
				StringBuilder cmpValBuilder = new StringBuilder();
				// Child texts are joined with no separator before matching, so the ratio tokens
				// must concatenate to a dimensionMap value.
				for (int j = 0; j < fieldAttr.getChildCount(); j++) {
					cmpValBuilder.append(fieldAttr.getChild(j).getText());
				}
				String cmpVal = cmpValBuilder.toString();
				// The first case-insensitive match in key-set order wins.
				for(int key:DataModelConstants.dimensionMap.keySet()){
					if(cmpVal.equalsIgnoreCase(DataModelConstants.dimensionMap.get(key))){
						imgBean.setDimension(key);
						dimFlg = true;
						break;
					}
				}
				if(!dimFlg){
					// Reports the field's line, not the attribute's.
					throw new ApplicationException("invalidFormatType", new String[]{"ASPECT RATIO",imgBean.getLabelName(), DataModelConstants.dimensionValues}, fieldTree.getLine());
				}
			}
			else if(attrType == 682){
				// Needs at least two children. The two texts are joined with one space before
				// lookup.
				String targetType = attrValTree.getText()+" "+fieldAttr.getChild(1).getText();
				imgBean.setTarget(getTargetType(targetType));
			}
			else if(isCommmonFieldAttr(attrType)){
				validateCommonFields(fieldAttr, imgBean);
			}
			else if(attrType == 50) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);	
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if(field == null || field.getDataType() == null) {
					if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						validateCommonFields(attributeEntity, imgBean);
					}
					else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
						validateMobileFields(attributeEntity, imgBean);
					}
					else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label, imgBean.getLabelName()}, lineNum);
					}
				}
				else {
					setFieldProperty(imgBean, attributeEntity, field);
				}
			}
			else{
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {fieldAttr.getText(), imgBean.getLabelName()}, fieldTree.getLine());
			}
		}
		return imgBean;
	}
	
	//Validate single select field tree and also lookup tree
	public RelatedFormComponentBean validateSingleSelectComponent(RelatedFormComponentBean singleCompBean, boolean isFromTemplate, boolean isFromDS) throws Exception {
		boolean isSortEnabled = false;
		boolean isNew = false;
		CommonTree fieldTree = singleCompBean.getFormCompTree();
		boolean isLookup = fieldTree.getFirstChildWithType(529) != null;
		Boolean isZia = (fieldTree.getFirstChildWithType(453) != null);
		// && binds tighter than ||, so this reads isZia || (isAdd && !isLookup): a Zia field or a
		// newly added non-lookup becomes type 29.
		if(isZia || singleCompBean.isAdd() && (!isLookup) ){
				singleCompBean.setComponentType(29);
		}
		if (singleCompBean.getComponentType().intValue() == 29) {
			isNew = true;
		}
		FormBean formBean = singleCompBean.getFormBean();
		String fieldType;
		// Third-party forms take the type from the integration module on update, otherwise from
		// the datasource field type. Other forms require a child of type 51.
		if(formBean.getIsThirdPartyForm()){
			if(formBean.isUpdate()) {
				fieldType = ModuleUtil.getTypeStringForIntegrationFormField(singleCompBean);
			}
			else {
				fieldType = ZCDBFormField.ComponentType.fromValue(singleCompBean.getDatasourceFieldType()).getStringValue();
			}
			
		}
		else {
			fieldType = fieldTree.getFirstChildWithType(51)
					.getChild(0).getText();
		}
		
		loadInitialFieldAtr(fieldTree, singleCompBean);
		singleCompBean.setIsLookup(isLookup);
		// Only "radiobuttons" (any case) picks the radio variant. Lookups always use 100/101, new
		// non-lookups 1100/1101, and existing non-lookups 100/101.
		int displayType = 1100;
		if (isLookup) {
			// Display types for lookup
			// 100 - Dropdown
			// 101 - Radio button
			displayType = fieldType.toLowerCase().equals("radiobuttons") ? 101 : 100;
		}
		else {
			if (isNew) {
				displayType = fieldType.toLowerCase().equals("radiobuttons") ? 1101 : 1100;
			}
			else {
				displayType = fieldType.toLowerCase().equals("radiobuttons") ? 101 : 100;
			}
		}
		singleCompBean.setDisplayType(displayType);
		singleCompBean.setMaxLength(255);
		for (int attrInd=0;attrInd<fieldTree.getChildCount();attrInd++) {
			CommonTree attrTree = (CommonTree) fieldTree.getChild(attrInd);
			int attrType = attrTree.getType();
			// Checked before the initial-attribute skip. It always validates the first 453 child,
			// so a repeated 453 attribute validates that first one again.
			if(attrType == 453){
				validateZiaAttribute(singleCompBean, (CommonTree)fieldTree.getFirstChildWithType(453));
			}
			else if(isInitialFieldAttr(attrType)) {
				continue;
			}
			else if(attrType ==  52) {
				updateSelectOptions(attrTree, singleCompBean);
			}
			// column layout applies only to radio button display types
			else if((displayType == 1101 || displayType == 101) && attrType == 688){
				// A non-numeric column count throws NumberFormatException.
				int noOfColumn = Integer.valueOf(attrTree.getChild(0).getText());
				singleCompBean.setLayout(noOfColumn);
			}
				// Check whether attribute of type LOOKUP
			else if (isLookup && isLookupAttribute(attrType)) {
				singleCompBean.setSelectType(4);
				validateLookupDetails(attrTree, singleCompBean, isFromTemplate, isFromDS);
			}
			else if(isCommmonFieldAttr(attrType)){
				validateCommonFields(attrTree, singleCompBean);
			}
			else if(attrType == 53){
				updateFieldRenamedChoices(attrTree, singleCompBean);
			}
			else if(attrType == 50) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);	
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				String valueStr = removeQuotesAndEscapeChars(value.toString());
				// Zia fields drop restricted properties without any error.
				if(isZia&&AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)){
					continue;
				}
				if(label.equals(AppSyntax.FIELD_PROPERTY.VALUES.getLabel())) {
					// Non-lookup fields need list content (lexer type 11). Lookups accept any
					// content here.
					if(contentLexerType != 11 && !isLookup) {
						throw new ApplicationException("notSupportedValueForProp", new String[] {label, (String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.LIST.getTypeAsString()), singleCompBean.getLabelName()}, lineNum);
					}
					updateSelectOptions((CommonTree)value, singleCompBean);
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
					// The initial value must be lexer type 772, which the error reports as a
					// string.
					if(contentLexerType != 772) {
						throw new ApplicationException("notSupportedValueForProp", new String[] {label, (String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), singleCompBean.getLinkName()}, lineNum);
					}
					singleCompBean.setDefaultValue(valueStr);
				}
				else if(field != null && field.getDataType() != null && field.getAllowedLexerType().contains(contentLexerType)) {
					setFieldProperty(singleCompBean, attributeEntity, field);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, singleCompBean);
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())) {
					// Reports PopulateException, not ApplicationException.
					if(contentLexerType != 580) {
						throw new PopulateException("notSupportedValueForProp", new String [] {"Sort Order", field.getRegex(), singleCompBean.getLinkName()}, lineNum);
					}
					// Only "asc" or "ascending" (any case) turn sorting on. Any other value leaves
					// it unchanged.
					if(valueStr.toLowerCase().equals("asc") || valueStr.toLowerCase().equals("ascending")) {
						singleCompBean.setSortEnabled(true);
					}
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.OTHERS_OPTION.getLabel())) {
					// Boolean.valueOf is true only for "true" in any case, so any other text means
					// off.
					boolean othersOpt = Boolean.valueOf(valueStr);
					// Third-party forms may not enable the others option, but setting it to false
					// is allowed.
					if(othersOpt && formBean.getIsThirdPartyForm()) {
						throw new ApplicationException("integfield.immutableproperty", new String[] {singleCompBean.getLinkName(),formBean.getFormLinkName()} , lineNum);
					}
					int othersOption = (othersOpt) ? 1: 0;
					singleCompBean.setOthersOption(othersOption);
				}
				else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label, singleCompBean.getLabelName()}, lineNum);
				}
			}
			else{
				ZCDBFormField.ComponentType.fromValue(singleCompBean.getComponentType().intValue()).getStringValue();
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {attrTree.getText(), singleCompBean.getLabelName()}, fieldTree.getLine());
			}
		}
		return singleCompBean;
	}
	//Validate script field tree
	public ScriptComponentBean validateScriptComponent(ScriptComponentBean scriptCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException{
		boolean isFormulaFlag=false;
		CommonTree fieldTree = scriptCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, scriptCompBean);
		CommonTree valueTree = (CommonTree)fieldTree.getFirstChildWithType(538);
		// isNewPopulation starts false, so script components are lazy only when it is set.
		if(isNewPopulation) {
			scriptCompBean.setLazyComponent(true);
		}
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if(isInitialFieldAttr(attrType)){
				continue;
			}
			// Attribute types other than 50 are ignored for script fields.
			if(attrType ==  50) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);	
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");
				if("DISPLAYTYPE".equals(label)) {
					// Lower-cased but not unquoted, so the value must equal the component type's
					// string value exactly.
					String val = value.toString().toLowerCase();
					if(ZCDBFormField.ComponentType.TEXT.getStringValue().equals(val)) {
						scriptCompBean.setFormulaFieldType(ZCDBFormField.ComponentType.TEXT.getIntValue());
					}
					else if(ZCDBFormField.ComponentType.TEXT_AREA.getStringValue().equals(val)) {
						scriptCompBean.setFormulaFieldType(ZCDBFormField.ComponentType.TEXT_AREA.getIntValue());
					}
					else {
						throw new ApplicationException("invalid display type",lineNum);
					}
				}
				else {
					AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
					if(field != null && field.getDataType() != null) {
						setFieldProperty(scriptCompBean, attributeEntity, field);
					}
					else {
						if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
							validateCommonFields(attributeEntity, scriptCompBean);
						}
						else if(label.equals(AppSyntax.FIELD_PROPERTY.VALUE.getLabel())) {
							isFormulaFlag = true;
							// The string form is taken before getFormulaExpr adds the value tree
							// to the assignment node.
							scriptCompBean.setFormulaExpression(((CommonTree)value).toStringTree());
							CommonTree exprTree = getFormulaExpr(scriptCompBean.getLabelName(), (CommonTree)value);
							scriptCompBean.setFormulaExpressionTree(exprTree);
						}
						else if(label.equals(AppSyntax.FIELD_PROPERTY.FORMAT.getLabel()) && value != null) {
							LinkedHashMap<String, String> mappingValueVSdisplayName = FormFieldPropertiesUtil.FieldProperty.getMapFromProperty(1);
							// Quotes are stripped and the text lower-cased before checking it
							// against the keys of format map 1.
							String val = removeQuotesAndEscapeChars(value.toString()).toLowerCase();
							if(!mappingValueVSdisplayName.containsKey(val)) {
								throw new ApplicationException("invalidFormatType", new String[] {"format",scriptCompBean.getLabelName(), "{" + StringUtils.join(mappingValueVSdisplayName.keySet(),',') + "}"}, lineNum); 
							}
							scriptCompBean.setFormulaDisplayType(val);
						}
						else {
							throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label, scriptCompBean.getLabelName()}, lineNum);
						}
					}
				}
			}
		}
		// A formula field with no VALUE entry is rejected even if all its other properties are
		// valid.
		if(!isFormulaFlag){
			throw new ApplicationException("formulaNoExprError", fieldTree.getLine());
		}
		return scriptCompBean;
	}
	
	// Wraps the formula value as a workflow statement assigning it to the field
	private CommonTree getFormulaExpr(String fieldName, CommonTree valueTree) {
		CommonTree workflowTree = new CommonTree(new CommonToken(4,"WORKFLOW"));
		CommonTree statementTree = new CommonTree(new CommonToken(7,"STATEMENT"));
		CommonTree assignmentTree = new CommonTree(new CommonToken(713,"="));
		assignmentTree.addChild(new CommonTree(new CommonToken(774,fieldName)));
		assignmentTree.addChild(valueTree);
		statementTree.addChild(assignmentTree);
		workflowTree.addChild(statementTree);
		return workflowTree;
	}
	/*
	 * Populate Video field Bean
	 */
	private VideoComponentBean validateVideoField(VideoComponentBean videoCompBean) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = videoCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, videoCompBean);
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if(isInitialFieldAttr(attrType)){
				continue;
			}
			else if(isCommmonFieldAttr(attrType)){
				validateCommonFields(fieldAttr, videoCompBean);
			}
			else if(attrType == 50) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);	
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				String valueStr = String.valueOf(value);
				if(field == null || field.getDataType() == null) {
					if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
							validateCommonFields(attributeEntity, videoCompBean);
					}
					else {
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label, videoCompBean.getLabelName()}, lineNum);
					}
				}
				else {
					setFieldProperty(videoCompBean, attributeEntity, field);
				}
			}
		}
		return videoCompBean;
	}
	
	/*
	 * Populate Audio Field Bean
	 */
	private AudioComponentBean validateAudioField(AudioComponentBean audioCompBean) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = audioCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, audioCompBean);
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if(isInitialFieldAttr(attrType)){
				continue;
			}
			else if(isCommmonFieldAttr(attrType)){
				validateCommonFields(fieldAttr, audioCompBean);
			}
			else if(attrType == 50) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);	
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				String valueStr = String.valueOf(value);
				if(field == null || field.getDataType() == null) {
					if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
							validateCommonFields(attributeEntity, audioCompBean);
					}
					else {
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label, audioCompBean.getLabelName()}, lineNum);
					}
				}
				else {
					setFieldProperty(audioCompBean, attributeEntity, field);
				}
			}
		}
		return audioCompBean;
	}

    private IntegrationComponentBean validateIntegrationComponent(IntegrationComponentBean integCompBean) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException 
    {
		CommonTree fieldTree = integCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, integCompBean);
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			// These attributes were already applied by loadInitialFieldAtr before the loop.
			if (isInitialFieldAttr(attrType)) {
				// Dont do anything
				// This case will already be handled
			} else if (isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, integCompBean);
			} else if (attrType == 50) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				// LABEL, CONTENTLEXERTYPE and LINE_NUM must be present, or this lookup and the
				// unboxing below throw.
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer) attributeEntity.get("LINE_NUM");
				String valueStr = String.valueOf(value);
				// integration specific properties are looked up with an "INTEG" prefix
				if(Arrays.asList("CONNECTION", "MODULE", "SERVICE", "FIELD", "PORTAL").contains(label)) {
					label = "INTEG" + label;
					attributeEntity.put("CONTENTLEXERTYPE", 772);
				}
				// The lookup uses the lower-cased label and may return null, which falls through
				// to the common-field check.
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

				if (label.equals(AppSyntax.FIELD_PROPERTY.INTEG_CONNECTION.getLabel())) {
					// connection is not validated here
				} 
				else if (label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())) {					
					if(contentLexerType != 580) {
						throw new PopulateException("notSupportedValueForProp", new String[]{"Sort Order", field.getRegex(), integCompBean.getLinkName()}, lineNum);
					}
					// The check ignores case. Any other value leaves the sort flag unchanged
					// rather than clearing it.
					if(valueStr.toLowerCase().equals("asc") || valueStr.toLowerCase().equals("ascending")) {
						integCompBean.setSortEnabled(true);
					}
				}
				else if(field == AppSyntax.FIELD_PROPERTY.DATASOURCE){
					integCompBean.setDataSourceLinkName(removeQuotesAndEscapeChars(valueStr));
				} 
				else {
					if (field != null && field.getDataType() != null) {
						setFieldProperty(integCompBean,attributeEntity,field);
					}
					else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						validateCommonFields(attributeEntity, integCompBean);
					}
					else {
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, integCompBean.getLabelName()}, lineNum);
					}
				}
			} else if(attrType == 508) {
				// An attribute of type 508 is only valid when the bean is a
				// RelatedFormComponentBean; otherwise this cast throws.
				RelatedFormComponentBean relatedCompBean = (RelatedFormComponentBean) integCompBean;
				relatedCompBean.setDisplayFormatTree((CommonTree) fieldAttr.getChild(0));
			}
		}
		return integCompBean;
	}

	public ExternalComponentBean validateExternalComponent(ExternalComponentBean externalCompBean)
    throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException,
    InvocationTargetException, NoSuchMethodException, ApplicationException {
		CommonTree fieldTree = externalCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, externalCompBean);

		// The type-51 attribute and its first child must exist. The type names are compared
		// ignoring case.
		String fieldType = fieldTree.getFirstChildWithType(51).getChild(0).getText();
		if(fieldType.toLowerCase().equals("ZOHOCRM".toLowerCase()) || fieldType.toLowerCase().equals("SDPOD".toLowerCase())){
			externalCompBean.setExternalService(ZohoIntegrationUtil.getServieInteger(fieldType));
		} 
		else if (fieldType.toLowerCase().equals("picklist")) 
		{
			externalCompBean.setIntegratedComp(true);
			CommonTree valuesTree = (CommonTree) fieldTree.getFirstChildWithType(529);
			
			if (valuesTree != null) {
		    	CommonTree valTree = (CommonTree) valuesTree.getChild(0);
		    	
		    	int valTreeType = valTree.getType();
		    	if (valTreeType == 190) {
		    		CommonTree lookupDet = (CommonTree) valTree.getChild(0);

		    		externalCompBean.setReferenceField(lookupDet.getChild(1).getText());
		    	}
		    }
			CommonTree displayFormat = (CommonTree) fieldTree.getFirstChildWithType(508);
			if(displayFormat != null) {
				externalCompBean.setDisplayFields(displayFormat.getChild(0).getChild(0).getText());
			}
		}

		// This flag is cleared by the first MODULE attribute, which is then deferred, or by a
		// SERVICE attribute on a picklist, after which a MODULE is validated where it stands.
		boolean isFirstTimeInModule = true;

		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if (isInitialFieldAttr(attrType)) {
				// Dont do anything
				// This case will already be handled
			} else if (isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, externalCompBean);				
			} else if (attrType == 50) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				String valueStr = removeQuotesAndEscapeChars(value.toString());	
				int lineNum = (Integer) attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if (field != null && field.getDataType() != null) 
				{					
					setFieldProperty(externalCompBean,attributeEntity,field);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, externalCompBean);
				}
				else if (label.equals(AppSyntax.FIELD_PROPERTY.SERVICE.getLabel()) && fieldType.toLowerCase().equals("picklist")) 
				{
					// A result of -1 means the service is not recognised and the current service
					// is kept. The flag below is cleared either way.
					if(ZohoIntegrationUtil.getServieInteger(valueStr) != -1) {
						externalCompBean.setExternalService(ZohoIntegrationUtil.getServieInteger(valueStr));
					}
					isFirstTimeInModule = false;
				}				
				else if (label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())) {					
					// Sort order values of any other content type are ignored here, while the
					// integration path rejects them.
					if(contentLexerType == 580) {
						String sortType = value.toString();
						if(sortType.toLowerCase().equals("asc") || sortType.toLowerCase().equals("ascending")) {
							externalCompBean.setSortEnabled(true);
						}
					}
				}
				else if (label.equals(AppSyntax.FIELD_PROPERTY.MODULE.getLabel())) {
					if(isFirstTimeInModule) {
						// move the module attribute to the end so it is read after the remaining attributes
						fieldTree.addChild(fieldAttr);
						isFirstTimeInModule = false;
					}
					else {
						try {
							// The result is discarded; valueOf only checks that the upper-cased
							// name is a CRM_MODULES constant and throws otherwise.
							AppSyntax.CRM_MODULES.valueOf(valueStr.toUpperCase());
							String moduleName = valueStr;
							int moduleOpr = ZohoIntegrationUtil.getModuleOperator(externalCompBean.getExternalService(), moduleName);
							// For external service 2 the operator is always 19, whatever the
							// lookup returned.
							moduleOpr = externalCompBean.getExternalService() == 2 ? 19:moduleOpr;
							externalCompBean.setExternalModule(moduleOpr);
							externalCompBean.setExternalField(moduleOpr);

							// symTable must be assigned before this point; the field starts as
							// null.
							if(moduleName.equalsIgnoreCase("users") && externalCompBean.getExternalService() != 3){
								try{
									addExternalRelCompBean(symTable.getOwnerZUID(), externalCompBean);
								}
								catch(Exception ex){
									logger.log(Level.SEVERE, "Exception in addExternalRelCompBean ::: ", ex);
                					throw new ApplicationException("user field can be added as external component");
								}
							
							}
						} 
						catch(Exception e) {
							throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{"Module", externalCompBean.getLabelName()}, lineNum);
						}						
					}
				}
				
				else {
					// This error reports the component's line, not the attribute's line.
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, externalCompBean.getLabelName()}, fieldTree.getLine());
				}				
			}
		}
		return externalCompBean;
	}

	/**
	 * Fills the given bean from its field tree as a multi-select, lookup or inline subform and
	 * returns the same bean. Unsupported properties or values throw ApplicationException.
	 */
	public RelatedFormComponentBean validateMultiSelectComponent(RelatedFormComponentBean multiCompBean, boolean isCustomParsing, boolean isFromTemplate, boolean isFromDS) throws Exception {
		
		CommonTree fieldTree = multiCompBean.getFormCompTree();
		FormBean formBean = multiCompBean.getFormBean();
		
		String fieldType;
		
		if (formBean.getIsThirdPartyForm()) {
			if (formBean.isUpdate()) {
				fieldType = ModuleUtil.getTypeStringForIntegrationFormField(multiCompBean);
			}
			else {
				fieldType = ZCDBFormField.ComponentType.fromValue(multiCompBean.getDatasourceFieldType()).getStringValue();
			}
			
		} else {
			fieldType = fieldTree.getFirstChildWithType(51).getChild(0).getText();
		}
		
		loadInitialFieldAtr(fieldTree, multiCompBean);
		boolean isLookup = fieldTree.getFirstChildWithType(529) != null;
		multiCompBean.setIsLookup(isLookup);
		// Display type defaults to 102 and is changed for "checkboxes" or "grid", compared in
		// lower case.
		multiCompBean.setDisplayType(102);
		if (fieldType.toLowerCase().equals("checkboxes")) {
			multiCompBean.setDisplayType(103);
		}
		else if (fieldType.toLowerCase().equals("grid")) {
			multiCompBean.setDisplayType(99);
			multiCompBean.setSelectType(4);//Inline subform fixes the selection type as 4
			multiCompBean.setIsSubForm(true);
			multiCompBean.setWidth(null);//inline subform has no width
		}
		
		//For Inline Subform
		DelugeFormBean refSubFormBean = null;
		DelugeAppBean delugeAppBean = null;
		// Only a grid field that is not a lookup builds an inline subform.
		if (multiCompBean.isSubForm() && multiCompBean.getDisplayType()==99 && !isLookup) {
			
			String refSubFormLinkName = multiCompBean.getReferenceForm();
			try {
				Long formLinkID=null;

				delugeAppBean = (DelugeAppBean)multiCompBean.getFormBean().getAppBean();
				// When the inline subform has no reference form name, a name is built from the app
				// id and the next form link id. The loop moves to later ids while the symbol table
				// already holds that name, and the final id is written back to the app bean. For
				// example, if ids 7 and 8 give names that already exist, id 9 is used and stored.
				if (refSubFormLinkName == null) {
						formLinkID = FormPopulationUtil.incrementAndGetFormLinkIdFromBean(delugeAppBean);
					    refSubFormLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(
							multiCompBean.getFormBean().getAppBean().getAppID(),
							"ZC_SUBFORM_" + formLinkID, "form");
						while (symTable.hasForm(refSubFormLinkName)) {
							//Increment the form link id while a form with the same name already exists
							formLinkID = formLinkID + 1;
							refSubFormLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(
									multiCompBean.getFormBean().getAppBean().getAppID(),
									"ZC_SUBFORM_" + formLinkID, "form");
						}
						FormPopulationUtil.setFormLinkIdInBean(delugeAppBean,formLinkID);
				}
			    refSubFormBean = new DelugeFormBean(refSubFormLinkName);
			
			    // A new subform gets feature properties and default fields when parsing is not an
			    // update, or when this field is being added. Otherwise, outside custom parsing,
			    // the stored reference form is loaded by its ref view id and replaces the
			    // name-only bean.
			    if (!isUpdate || multiCompBean.isAdd()) {
					
					// formLinkID is non-null only when a name was generated above. A field that is
					// being added with an existing reference name leaves the form link id unset
					// here.
					if(multiCompBean.isAdd() && refSubFormBean.getFormLinkID() == null)
						refSubFormBean.setFormLinkID(formLinkID);
				
					//Process Feature property as its of type attribute
					for(int i=0;i<fieldTree.getChildCount();i++) {
						CommonTree featurePropTree = (CommonTree) fieldTree.getChild(i);
						if (featurePropTree.getType() == 50) {
							HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(featurePropTree);
							String label = attributeEntity.get("LABEL").toString();
							if (AppSyntax.FORM_PROPERTY.FEATUREPROPERTY.getLabel().equals(label)) {
								validateFormAttributes(attributeEntity, refSubFormBean);
								break;
							}
						}
							
					}
					refSubFormBean.setIsAddedUserIdEnabled(FeatureUtil.isFeatureEnabled(31));
					//Add Default Fields
					addDefaultFields(refSubFormBean,false);
			    } else {
			    	if (!isCustomParsing) {
					    Long referenceFormID = multiCompBean.getRefNViewID();
					    FormBean referenceFormBean = BeanCreationUtil.getFormBean(multiCompBean.getOwnerZUID().toString(), multiCompBean.getFormBean().getAppBean().getAppLinkName(), referenceFormID, null, true);
					    refSubFormBean = (DelugeFormBean) referenceFormBean;
					    refSubFormBean.setUpdate(isUpdate);
			    	} 
			    }
			    refSubFormBean.setPageID(0L);
			    refSubFormBean.setFormCategory(FormEnums.FormCategory.INLINE_SUBFORM.getFormCategory());
			    refSubFormBean.setSystemComponent(Boolean.TRUE);
				refSubFormBean.setAppBean(multiCompBean.getFormBean().getAppBean());
				refSubFormBean.setParentSubformFieldBean(multiCompBean);
			    multiCompBean.setReferenceFormBean(refSubFormBean);
			    delugeAppBean.addNView(refSubFormBean);
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, "Exception while initializing InlineSubform refForm", e);			
			}
			
		    // symTable must be a DelugeAppBean for this cast. Link-name checks are skipped only
		    // when parsing comes from the app IDE with custom parsing.
		    if (!((DelugeAppBean)symTable).isFromAppIDE() || !isCustomParsing ) {
				List<CommonTree> fieldsTree = new ArrayList<CommonTree>();
				for(int attrInd=0;attrInd<fieldTree.getChildCount();attrInd++) {
					CommonTree attrTree = (CommonTree) fieldTree.getChild(attrInd);
					if(isSubFormFieldAttr(attrTree.getType())) {
						fieldsTree.add(attrTree);
						continue;
					}
				}
				if(!FormDSUtil.isSkipValidationFlow(refSubFormBean)){
				boolean linkNameChanged = validateFieldLinkNames(fieldsTree, refSubFormBean, null);
				if (linkNameChanged) {
					multiCompBean.setLinkNameChanged(true);
				}
			  }
		    }
		}
		
		// These collect the subform's lazy fields, the lazy fields with a criteria tree, and its
		// unique composite fields. They are attached to the parent bean after the loop.
		HashMap<String, FormComponentBean> inlineSubFormFieldsLazyStack = new HashMap<>();
		HashMap<String, FormComponentBean> inlineSubFormFieldsCriteriaStack= new HashMap<>();
		List<FormComponentBean> inlineSubFormRandomCompFieldStack = new ArrayList<>();
		int sequenceNumber = 0;
		CommonTree onUserInputTree = new CommonTree(new CommonToken(70, "ONUSERINPUT"));
		for(int attrInd=0;attrInd<fieldTree.getChildCount();attrInd++) {
			CommonTree attrTree = (CommonTree) fieldTree.getChild(attrInd);
			int attrType = attrTree.getType();
			if(isInitialFieldAttr(attrType)) {
				continue;
			}
			
			// Attributes of type 58 are handled together with the common field attributes.
			if(isCommmonFieldAttr(attrType) || attrType == 58) {
				validateCommonFields(attrTree, multiCompBean);
			}
			else {

				if (attrType == 52) {
					updateSelectOptions(attrTree, multiCompBean);
				}
				else if (isLookup && !multiCompBean.isSubForm() && isLookupAttribute(attrType)) {
					multiCompBean.setSelectType(4);//used for multiselect lookup
					validateLookupDetails(attrTree, multiCompBean, isFromTemplate, isFromDS);
				}
				else if(attrType==53) {
					updateFieldRenamedChoices(attrTree, multiCompBean);
				}
				else if (attrType == 133) {
					multiCompBean.setSortingTree(attrTree);
				}
				else if(attrType == 50) {
					HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
					String label = attributeEntity.get("LABEL").toString();
					int contentLexerType = (int)attributeEntity.get("CONTENTLEXERTYPE");
					Object value = attributeEntity.get("LABELCONTENT");
					int lineNum = (int)attributeEntity.get("LINE_NUM");

					AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());	
					
					// For a subform only the listed properties go to setFieldProperty. Other
					// labels fall through to the later branches and can end in the
					// unsupported-property error.
					boolean subFormCheck = multiCompBean.isSubForm() ? (AppSyntax.FIELD_PROPERTY.DISPLAYNAME.getLabel().equals(label) || AppSyntax.FIELD_PROPERTY.TOOLTIP.getLabel().equals(label)) || AppSyntax.FIELD_PROPERTY.DEFAULTROW.getLabel().equals(label) 
												|| AppSyntax.FIELD_PROPERTY.MAXROW.getLabel().equals(label) || AppSyntax.FIELD_PROPERTY.AUTOWIDTH.getLabel().equals(label) 
												|| AppSyntax.FIELD_PROPERTY.ROW.getLabel().equals(label) || AppSyntax.FIELD_PROPERTY.COLUMN.getLabel().equals(label) : true;
					
					// Bidirectional does not apply to subforms, and the feature property was
					// already applied to the subform bean above.
					if(multiCompBean.isSubForm() && (label.equalsIgnoreCase(AppSyntax.FIELD_PROPERTY.BIDIRECTIONAL.getLabel()) || label.equalsIgnoreCase(AppSyntax.FORM_PROPERTY.FEATUREPROPERTY.getLabel()))) {
						continue;
					}
					
					// LAYOUT needs lexer type 714 and a value that parses as an int. Any other
					// type is rejected.
					if(label.equals(AppSyntax.FIELD_PROPERTY.LAYOUT.getLabel())) {
						if(contentLexerType == 714) {
							int noOfColumn = Integer.valueOf(String.valueOf(value));
							multiCompBean.setLayout(noOfColumn);
						}
						else {
							throw new ApplicationException("notSupportedValueForProp",new String[] {label,(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()),multiCompBean.getLinkName()},lineNum);
						}
					}
					// The initial value is applied as select options only for display types 102
					// and 103.
					if (label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel()) && value!=null && (multiCompBean.getDisplayType() == 102 || multiCompBean.getDisplayType() == 103)) {
						CommonTree valueTree = (CommonTree) value;
						updateInitialSelectOptions(valueTree, multiCompBean);
					}
					else if(field!=null && field.getDataType()!=null && subFormCheck) {
						setFieldProperty(multiCompBean, attributeEntity, field);
					}
					else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						validateCommonFields(attributeEntity, multiCompBean);
					}
					else if (label.equals(AppSyntax.FIELD_PROPERTY.VALUES.getLabel())) {
						if (contentLexerType == 11) {
							CommonTree valueTree = (CommonTree) value;
							updateSelectOptions(valueTree, multiCompBean);					
						}
						else {
							throw new ApplicationException("notSupportedValueForProp",new String[] {label,(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.LIST.getTypeAsString()),multiCompBean.getLinkName()},lineNum);
						}
					}
					else if(label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())) {
						if (contentLexerType == 580) {
							String sortType = value.toString();
							// Only "asc" or "ascending", in any case, enables sorting. Other
							// values leave it unchanged.
							if (sortType.toLowerCase().equals("asc") || sortType.toLowerCase().equals("ascending")) {
								multiCompBean.setSortEnabled(true);
							}
						}
					}
					else if(label.equals(AppSyntax.FIELD_PROPERTY.SORTTYPE.getLabel())) {
						// Unrecognised sort types are ignored and leave the sort type as it was.
						String sortType = value.toString().toLowerCase();
						if (sortType.equals("fieldbased")) {
							multiCompBean.setSortType(2);
						}
						else if (sortType.equals("custom")) {
							multiCompBean.setSortType(3);
						}
					}
					else if (label.equals(AppSyntax.FIELD_PROPERTY.VIEWTYPE.getLabel())) {
						String viewType = value.toString().toLowerCase();
						if (viewType.equals("list")) {
							multiCompBean.setViewType(2);
						}
						else if (viewType.equals("grid")) {
							multiCompBean.setViewType(1);
						}
					}
					else {
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, multiCompBean.getLabelName()},fieldTree.getLine());
					}
                    
					// Height is checked after the property was applied, so a negative value is
					// rejected only once it is set on the bean.
					if (label.equals(AppSyntax.FIELD_PROPERTY.HEIGHT.getLabel()) && multiCompBean.getHeight()!=null && multiCompBean.getHeight() < 0) {
						String error="positiveValue";
						throw new ApplicationException(error,new String[] {label,multiCompBean.getLabelName()},fieldTree.getLine());
					}
				}
				//--For Inline Subform
				else if(multiCompBean.isSubForm()) {
					if(refSubFormBean!=null) {
						CommonTree subFormFieldTree = attrTree;
						DelugeFormComponentBean delugeFormCompBean = validateField(subFormFieldTree, refSubFormBean, isCustomParsing, isFromTemplate, 1, isFromDS);
						// A field the subform already has is marked as an update, and any other
						// field as an add. On update of an app that has packages, a new field's
						// label is checked. If that check itself fails, the label is treated as
						// proper.
						if (refSubFormBean.hasFormComponent(delugeFormCompBean.getLinkName())) {
							delugeFormCompBean.setIsUpdate(true);
						}
						else {
							delugeFormCompBean.setAdd(true);
							//check for duplicate field link name in the package installation
							if(isUpdate && delugeAppBean != null && com.zoho.creator.packages.util.PackageUtil.hasPackages(delugeAppBean.getAppID())) {
								JSONObject json = new JSONObject();
								json.put("ownerZuid", delugeFormCompBean.getOwnerZUID());
								json.put("applicationId", delugeAppBean.getAppID());
								json.put("componentId", multiCompBean.getFormComponentId());
								json.put("labelName", delugeFormCompBean.getLabelName());
								boolean isProperName = true;
								try {
									isProperName = com.zoho.creator.packages.util.PackageUtil.isProperName(json);
								}
								catch(Exception e) {
									logger.log(Level.SEVERE, "Error While checking isProperName"+delugeFormCompBean.getLabelName(),e);
								}
								if(!isProperName) {
									throw new ApplicationException("changeFieldLabelName", new String[] {delugeFormCompBean.getLabelName()},fieldTree.getLine());
								}
							}
						}
						// Counts only subform fields, so the first one gets 1. Short.parseShort
						// throws NumberFormatException once the count passes 32767.
						sequenceNumber++;
						delugeFormCompBean.setSequenceNumber(sequenceNumber);
						FieldPosition fieldPos = new FieldPosition(delugeFormCompBean.getFieldSize(), Short.parseShort(""+sequenceNumber), Short.parseShort("0"), Byte.parseByte("0"));                
						delugeFormCompBean.setNewFieldPosition(fieldPos.getHex());
						refSubFormBean.addField(delugeFormCompBean);
						refSubFormBean.addModifiedFormComps(delugeFormCompBean);
						// A non-integrated component of type 25 gets a companion BIGINT field on
						// the same column, named from its label plus "_ID", so "Customer" gets
						// "Customer_ID". An existing "_ID" field's id is reused so an update keeps
						// the same component.
						if (delugeFormCompBean.getComponentType().intValue() == 25) {
							if (!((ExternalComponentBean) (Object) delugeFormCompBean).isIntegratedComp()) {
								NumberComponentBean numCompBean = new NumberComponentBean(delugeFormCompBean.getDisplayName(), delugeFormCompBean.getLabelName()+"_ID");
								if (refSubFormBean != null) { //Reuse the id of an existing _ID field, if any
									DelugeFormComponentBean parentCompBean = (DelugeFormComponentBean) refSubFormBean.getFormComponentBean(delugeFormCompBean.getLabelName() + "_ID");
									if (parentCompBean != null) {
										numCompBean.setFormComponentId(parentCompBean.getFormComponentId());
									}
								}
								numCompBean.setDataType("BIGINT");
								numCompBean.setComponentType(26);
								numCompBean.setColumnName(delugeFormCompBean.getColumnName());
								numCompBean.setSequenceNumber(-10);
								refSubFormBean.addField(numCompBean);
								refSubFormBean.addModifiedFormComps(numCompBean);
							} else {
								ExternalComponentBean externalCompBean = (ExternalComponentBean) (Object) delugeFormCompBean;
								if (externalCompBean.getFormCompTree() != null) {
									CommonTree valueTree = (CommonTree) externalCompBean.getFormCompTree().getFirstChildWithType(529);
									if (valueTree != null) {
										updateLookupDetails(valueTree, externalCompBean.getRelCompBean());
										externalCompBean.setReferenceField(externalCompBean.getRelCompBean().getReferenceField());
									}
								}
							}
						} else if (delugeFormCompBean.getComponentType().intValue() == 34 || delugeFormCompBean.getComponentType().intValue() == 33) {
							if(delugeFormCompBean.isUniqueCompositeField())
								inlineSubFormRandomCompFieldStack.add(delugeFormCompBean);
						}
						if (delugeFormCompBean.isLazyComponent()) {
							inlineSubFormFieldsLazyStack.put(delugeFormCompBean.getLabelName(), delugeFormCompBean);
							if (delugeFormCompBean instanceof RelatedFormComponentBean && ((RelatedFormComponentBean) delugeFormCompBean).getCriteriaTree() != null) {
								inlineSubFormFieldsCriteriaStack.put(delugeFormCompBean.getLabelName(), delugeFormCompBean);
							}
						}
					}
					// Runs even when refSubFormBean is null. Any action it returns is gathered
					// under the ONUSERINPUT node.
					CommonTree fieldActTree = validateSubFormAttribute(attrTree,multiCompBean);
					if(fieldActTree!=null) {
						onUserInputTree.addChild(fieldActTree);
					}
				}
				else if(!multiCompBean.isSubForm()) {
					ZCDBFormField.ComponentType.fromValue(multiCompBean.getComponentType().intValue()).getStringValue();
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { attrTree.getText(), multiCompBean.getLabelName() },fieldTree.getLine());
				}
			}
		}
		
		// A plain multi-select gets select type 1, while lookups keep the 4 set above.
		if (!multiCompBean.isSubForm() && !multiCompBean.isLookup()) {
			multiCompBean.setSelectType(1);
		}
		
		//A sorting tree cannot go with the custom sort type,
		//and the fieldbased sort type needs a sorting tree
		
		if(multiCompBean.isSubForm()) {
			if(multiCompBean.getSortingTree()!=null ) {
				if(multiCompBean.getSortType()==3) {
					throw new ApplicationException("invalidSortConfig", multiCompBean.getLabelName(),multiCompBean.getFormCompTree().getLine());
				}
				// With a sorting tree, the sort type 1 is raised to fieldbased (2).
				if (multiCompBean.getSortType() == 1) {
					multiCompBean.setSortType(2);
				}
			}
			else {
				if(multiCompBean.getSortType() == 2)
					throw new ApplicationException("sortFieldNotConfigured", multiCompBean.getLabelName(),multiCompBean.getFormCompTree().getLine());
				
			}
		}
		
		// Gathered on-user-input actions are added to the field's existing ACTIONS child, or to a
		// new one when none exists.
		if(multiCompBean.isSubForm() && onUserInputTree.getChildCount()>0 ) {
			CommonTree parentTree = fieldTree;
			CommonTree actionTree = (CommonTree) parentTree.getFirstChildWithType(58);
			if(actionTree == null) {
				actionTree = new CommonTree(new CommonToken(58, "ACTIONS"));		
			}
			actionTree.addChild(onUserInputTree);
			parentTree.addChild(actionTree);
		}
		
		// A key is put only when its stack has entries. Any entry marks the subform as having lazy
		// components.
		HashMap<String, HashMap<String, FormComponentBean>> inlineSubFormFieldsMap = new HashMap<>();
		if (!inlineSubFormFieldsLazyStack.isEmpty()) {
			inlineSubFormFieldsMap.put("inlineSubFormLazyFields", inlineSubFormFieldsLazyStack);
		}
		if (!inlineSubFormFieldsCriteriaStack.isEmpty()) {
			inlineSubFormFieldsMap.put("inlineSubFormFieldsCriteria", inlineSubFormFieldsCriteriaStack);
		}
		if(!inlineSubFormFieldsMap.isEmpty()) {
			refSubFormBean.setHasLazyComp(true);
			((DelugeFormComponentBean) multiCompBean).setInlineSubFormLazyStack(inlineSubFormFieldsMap);
		}
		if(!inlineSubFormRandomCompFieldStack.isEmpty()) {			
			((DelugeFormComponentBean) multiCompBean).setInlineSubFormUniqueCompositeFields(inlineSubFormRandomCompFieldStack);
		}
		
		return multiCompBean;
	}

	public DateTimeComponentBean validateDateTimeField(DateTimeComponentBean timeCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {

		CommonTree fieldTree		= timeCompBean.getFormCompTree();

		// Runs before the loop. The loop skips the attributes handled here, so they are processed
		// only once.
		loadInitialFieldAtr(fieldTree, timeCompBean);
		// Computed before the loop so that restricted attributes are skipped wherever the type 453
		// child sits among the siblings.
		Boolean isZia = (fieldTree.getFirstChildWithType(453) != null);
		for(int i = 0; i < fieldTree.getChildCount(); i++) {

			CommonTree fieldAttr	= (CommonTree)fieldTree.getChild(i);
			int attrType			= fieldAttr.getType();
			CommonTree attrValTree  = (CommonTree) fieldAttr.getChild(0);
			if(attrType == 453) {
				// Validates the first type 453 child of the field, not fieldAttr itself; with a
				// single such child the two are the same node.
				validateZiaAttribute(timeCompBean, (CommonTree) fieldTree.getFirstChildWithType(453));
				continue;
			}
			if(isInitialFieldAttr(attrType)) {

				//No need to process initial field attr again
				continue;
			}
			if(isCommmonFieldAttr(attrType)) {

				validateCommonFields(fieldAttr,	timeCompBean);

			} else if(attrType == 436) {

				// The children are concatenated with no separator, e.g. children 1, 2 and 3 give
				// "123".
				String workweek = "";
				for(int cnt = 0; cnt < fieldAttr.getChildCount(); cnt++){
					workweek += fieldAttr.getChild(cnt);
				}
				timeCompBean.setWorkWeek(workweek);
				
			} else if(attrType == 437) {
				
				CommonTree whStart = (CommonTree) fieldAttr.getChild(0);
				CommonTree whEnd = (CommonTree) fieldAttr.getChild(1);
				
				// The time tokens are joined with no separator and the first am/pm suffix becomes
				// " AM" or " PM" for Time.from, e.g. "9:30am" becomes "9:30 AM".
				Time startTime = Time.from(StringUtils.join(whStart.getChildren(), "").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
				Time endTime = Time.from(StringUtils.join(whEnd.getChildren(), "").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
				
				// Only the hours are compared, so a range such as 09:30 to 09:15 passes because
				// both hours are 9.
				if(endTime.getHour() < startTime.getHour()){
					throw new ApplicationException("allowedHoursValueProp", new String[]{timeCompBean.getLabelName()}, fieldAttr.getLine());
				}
				// Both ends are stored as hours and minutes; an end before the start has already
				// been rejected above.
				timeCompBean.setWhStart(startTime.format(Time.TimeFormat.HH_MM).toString());
				timeCompBean.setWhEnd(endTime.format(Time.TimeFormat.HH_MM).toString());
				
			} else if(attrType == 50) {
				
				// The returned map must contain LABEL, CONTENTLEXERTYPE, LABELCONTENT and
				// LINE_NUM; a missing numeric entry fails on unboxing.
				HashMap<String, Object> attributeEntity	= AppSyntax.convertAttributeTree(fieldAttr);
				String label								= attributeEntity.get("LABEL").toString();
				int contentLexerType 						= ((Integer)attributeEntity.get("CONTENTLEXERTYPE")).intValue();
				Object value								= attributeEntity.get("LABELCONTENT");
				int lineNum 								= ((Integer)attributeEntity.get("LINE_NUM")).intValue();
				AppSyntax.FIELD_PROPERTY field				= AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				
				// Restricted labels are dropped silently rather than rejected when the field has a
				// type 453 child.
				if(isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)){
					continue;
				}
				if(label.equals(AppSyntax.FIELD_PROPERTY.ALLOWEDDAYS.getLabel())){
					// The value must have content lexer type 772, otherwise the property is
					// rejected with the line of the attribute.
					if(contentLexerType != 772) {
						throw new ApplicationException("notSupportedValueForProp", new String[]{"alloweddays", (String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), timeCompBean.getLinkName()}, lineNum);
					}
					timeCompBean.setWorkWeek(value.toString());
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())){
					if(contentLexerType != 772) {
						throw new ApplicationException("notSupportedValueForProp", new String[]{"alloweddays", (String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), timeCompBean.getLinkName()}, lineNum);
					}
					// Surrounding quotes are removed from the string literal before it is stored
					// as the default.
					timeCompBean.setDefaultValue(value.toString().replace("\"", ""));
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.TIMEDISPLAYOPTIONS.getLabel())){
					
					// The quotes are stripped first; the match is exact and case-sensitive, so
					// only hh:mm:ss and hh:mm pass.
					value	= value.toString().replace("\"", "");
					if(!value.equals("hh:mm:ss") && !value.equals("hh:mm")){
						throw new ApplicationException("invalidFormatType", new String[]{label, timeCompBean.getLabelName(), "{hh:mm:ss,hh:mm}"}, lineNum);
					}
					else{
						// Seconds are shown only for hh:mm:ss.
						timeCompBean.setIsShowSecondsEnabled(value.equals("hh:mm:ss"));
					}
				}
				else if(field != null && field.getDataType() != null) { 
					
					setFieldProperty(timeCompBean, attributeEntity, field);
				} else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){
					
						validateCommonFields(attributeEntity, timeCompBean);
				} else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)){
					
						validateMobileFields(attributeEntity, timeCompBean);
				} else {
					
					// Reports the line of the field, not the line of the attribute.
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, timeCompBean.getLabelName()}, fieldTree.getLine());
				}
			} else {
				
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), timeCompBean.getLabelName()}, fieldTree.getLine());
			}
		}
		return timeCompBean;
	}
	public DateComponentBean validateDateField(DateComponentBean timeCompBean) throws PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException{

		CommonTree fieldTree		= timeCompBean.getFormCompTree();

		loadInitialFieldAtr(fieldTree, timeCompBean);
		Boolean isZia = (fieldTree.getFirstChildWithType(453) != null);
		for(int i = 0; i < fieldTree.getChildCount(); i++) {

			CommonTree fieldAttr	= (CommonTree)fieldTree.getChild(i);
			int attrType			= fieldAttr.getType();
			if(attrType == 453) {
				validateZiaAttribute(timeCompBean, (CommonTree) fieldTree.getFirstChildWithType(453));
				continue;
			}else if(isInitialFieldAttr(attrType)) {

				//No need to process initial field attr again
				continue;
			}
			if(isCommmonFieldAttr(attrType)) {

				validateCommonFields(fieldAttr, timeCompBean);
			} else if(attrType == 436) {

				String workweek = "";
				for(int cnt = 0; cnt < fieldAttr.getChildCount(); cnt++){
					workweek += fieldAttr.getChild(cnt);
				}
				timeCompBean.setWorkWeek(workweek);
			} else if(attrType == 50) {

				// Same map keys as in the date-time variant; a missing numeric entry fails on
				// unboxing.
				HashMap<String, Object> attributeEntity	= AppSyntax.convertAttributeTree(fieldAttr);
				String label								= attributeEntity.get("LABEL").toString();
				int contentLexerType 						= ((Integer)attributeEntity.get("CONTENTLEXERTYPE")).intValue();
				Object value								= attributeEntity.get("LABELCONTENT");
				int lineNum 								= ((Integer)attributeEntity.get("LINE_NUM")).intValue();
				AppSyntax.FIELD_PROPERTY field				= AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if(isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)){
					continue;
				}
				if(label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())){
					if(contentLexerType != 772) {
						throw new ApplicationException("notSupportedValueForProp", new String[]{"alloweddays", (String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), timeCompBean.getLinkName()}, lineNum);
					}
					timeCompBean.setDefaultValue(value.toString().replace("\"", ""));
				}
				else if(field != null && field.getDataType() != null) {

					setFieldProperty(timeCompBean, attributeEntity, field);
				} else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){

					validateCommonFields(attributeEntity, timeCompBean);
				} else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)){

					validateMobileFields(attributeEntity, timeCompBean);
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.ALLOWEDDAYS.getLabel())){
					if(contentLexerType != 772) {
						throw new ApplicationException("formatMismatch", new String[]{"allowedhours", "HH:MM-HH:MM", "Date-Time", timeCompBean.getLabelName()}, lineNum);
					}		 
					timeCompBean.setWorkWeek(value.toString());
				} else {

					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, timeCompBean.getLabelName()}, fieldTree.getLine());
				}
			} else {

				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), timeCompBean.getLabelName()}, fieldTree.getLine());
			}
		}
		return timeCompBean;
	}
	
	public TimeComponentBean validateTimeField(TimeComponentBean timeCompBean) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, JSONException {
		
		CommonTree fieldTree		= timeCompBean.getFormCompTree();
		
		loadInitialFieldAtr(fieldTree, timeCompBean);
		
		// Unlike the date variants, there is no type 453 handling and no restricted-attribute skip
		// here.
		for(int i = 0; i < fieldTree.getChildCount(); i++) {
			
			CommonTree fieldAttr	= (CommonTree)fieldTree.getChild(i);
			int attrType			= fieldAttr.getType();
			if(isInitialFieldAttr(attrType)) {
				
				//No need to process initial field attr again
				continue;
			}
			if(isCommmonFieldAttr(attrType)) {
				
				validateCommonFields(fieldAttr,	timeCompBean);
				
			} else if(attrType == 437) {
				
				CommonTree whStart = (CommonTree) fieldAttr.getChild(0);
				CommonTree whEnd = (CommonTree) fieldAttr.getChild(1);
				
				Time startTime = Time.from(StringUtils.join(whStart.getChildren(), "").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
				Time endTime = Time.from(StringUtils.join(whEnd.getChildren(), "").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
				
				// Only the hours are compared, so an end minute earlier than the start minute is
				// accepted when the hours are equal.
				if(endTime.getHour() < startTime.getHour()){
					throw new ApplicationException("allowedHoursValueProp", new String[]{timeCompBean.getLabelName()}, fieldAttr.getLine());
				}
				// Stored as a one-element JSON array, e.g. [{"from":"09:00","to":"17:00"}].
				JSONArray allowedRanges = new JSONArray();
				JSONObject allowedRange = new JSONObject();
				allowedRange.put("from", startTime.format(Time.TimeFormat.HH_MM).toString());
				allowedRange.put("to", endTime.format(Time.TimeFormat.HH_MM).toString());
				allowedRanges.put(allowedRange);
				timeCompBean.setDurationRange(allowedRanges.toString());
				
			} else if(attrType == 50) {
				
				HashMap<String, Object> attributeEntity	= AppSyntax.convertAttributeTree(fieldAttr);
				String label								= attributeEntity.get("LABEL").toString();
				int contentLexerType 						= ((Integer)attributeEntity.get("CONTENTLEXERTYPE")).intValue();
				Object value								= attributeEntity.get("LABELCONTENT");
				int lineNum 								= ((Integer)attributeEntity.get("LINE_NUM")).intValue();
				AppSyntax.FIELD_PROPERTY field				= AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if(label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())){
					if(contentLexerType != 772) {
						throw new ApplicationException("notSupportedValueForProp", new String[]{"alloweddays", (String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), timeCompBean.getLinkName()}, lineNum);
					}
					timeCompBean.setDefaultValue(value.toString().replace("\"", ""));
				}
				else if(field != null && field.getDataType() != null) { 
					
					setFieldProperty(timeCompBean, attributeEntity, field);
				} else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){
					
						validateCommonFields(attributeEntity, timeCompBean);
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.TIMEDISPLAYOPTIONS.getLabel())){
					
					value	= value.toString().replace("\"", "");
					if(!value.equals("hh:mm:ss") && !value.equals("hh:mm")){
						throw new ApplicationException("invalidFormatType", new String[]{label, timeCompBean.getLabelName(), "{hh:mm:ss,hh:mm}"}, lineNum);
					}
					else{
						timeCompBean.setIsShowSecondsEnabled(value.equals("hh:mm:ss"));
					}
				} 
				else {
					
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, timeCompBean.getLabelName()}, fieldTree.getLine());
				}
			} else {
				
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), timeCompBean.getLabelName()}, fieldTree.getLine());
			}
		}
		return timeCompBean;
	}

	public FileUploadComponentBean validateFileUploadField(FileUploadComponentBean uplCompBean) throws Exception {

		CommonTree fieldTree = uplCompBean.getFormCompTree();

		loadInitialFieldAtr(fieldTree, uplCompBean);
		// loadInitialFieldAtr has already run, so the initial attributes are skipped inside this
		// loop.
		for (int i = 0; i < fieldTree.getChildCount(); i++) {

			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if (isInitialFieldAttr(attrType)) {

				// No need to process initial field attr again
				continue;
			}
			if (attrType == 674) {

				uplCompBean.setIsBrowseOption(true);
				// bit flags of the allowed browse sources
				int browseFileOpt = 0;
				// Each recognised name ORs in one bit, and unknown names are ignored, e.g.
				// local_drive and dropbox give 1|16 = 17.
				for (int browseInd = 0; browseInd < fieldAttr.getChildCount(); browseInd++) {
					
					String browseOpt = fieldAttr.getChild(browseInd).getText();
					browseOpt = browseOpt.toUpperCase();
					// This is a separate if rather than part of the chain below, so local drive
					// combines with any other source named by the same child.
					if(browseOpt.equalsIgnoreCase("local_drive")){
						browseFileOpt = (browseFileOpt | 1);
					}
					if(browseOpt.equalsIgnoreCase("google_docs")) {
						browseFileOpt = (browseFileOpt | 2);
					} else if(browseOpt.equalsIgnoreCase("zoho_docs")) {
						browseFileOpt = (browseFileOpt | 4);
					}else if(browseOpt.equalsIgnoreCase("one_drive")) {
						browseFileOpt = (browseFileOpt | 8);
					}else if(browseOpt.equalsIgnoreCase("dropbox")) {
						browseFileOpt = (browseFileOpt | 16);
					}else if(browseOpt.equalsIgnoreCase("box")) {						
						browseFileOpt = (browseFileOpt | 32);
					}
				}
				// The browse flags are reset here, and the combined bit mask set below carries the
				// chosen sources.
				uplCompBean.setIsBrowseOption(false);
				uplCompBean.setIsGoogleDocOption(false);
				uplCompBean.setIsZohoDocOption(false);
				// Requires symTable to have been set to an ApplicationBean before this call; the
				// field starts as null. In a hybrid app any bit other than 1 makes the value
				// exceed 1, so only local_drive is accepted there.
				if(((ApplicationBean)symTable).isHybridApp()){
					if(browseFileOpt > 1){
						throw new ApplicationException("hybridUnsupportedComponents", fieldAttr.getLine());
					}
				}
				uplCompBean.setBrowseOption(browseFileOpt);
				
			} else if (isCommmonFieldAttr(attrType)) {

				validateCommonFields(fieldAttr, uplCompBean);

			} else if (attrType == 50) {

				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = ((Integer) attributeEntity.get("CONTENTLEXERTYPE")).intValue();
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = ((Integer) attributeEntity.get("LINE_NUM")).intValue();
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if(field != null && field.getDataType() != null) { 
					
					setFieldProperty(uplCompBean, attributeEntity, field);
				} else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){
					
						validateCommonFields(attributeEntity, uplCompBean);
				} 				
				else {

					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, uplCompBean.getLabelName()}, fieldTree.getLine());
				}
			} else {

				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), uplCompBean.getLabelName()}, fieldTree.getLine());
			}
		}
		return uplCompBean;
	}
	
	public MultiLineComponentBean validateMultiLineField(MultiLineComponentBean textAreaComponentBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree		= textAreaComponentBean.getFormCompTree();

		loadInitialFieldAtr(fieldTree, textAreaComponentBean);

		// Computed up front so the restricted-attribute skip applies regardless of attribute
		// order.
		Boolean isZia = (fieldTree.getFirstChildWithType(453) != null);
		
		for(int i = 0; i < fieldTree.getChildCount(); i++) {

			CommonTree fieldAttr	= (CommonTree)fieldTree.getChild(i);
			int attrType			= fieldAttr.getType();
			CommonTree attrValTree  = (CommonTree) fieldAttr.getChild(0);
			if(attrType == 453) {
				validateZiaAttribute(textAreaComponentBean, (CommonTree) fieldTree.getFirstChildWithType(453));
				continue;
			}
			if(isInitialFieldAttr(attrType)) {

				//No need to process initial field attr again
				continue;
			}
			if(attrType == 634){

				// Only the first child is kept, as an unevaluated tree.
				textAreaComponentBean.setValueTree((CommonTree) fieldAttr.getChild(0));
			}
			else if(isCommmonFieldAttr(attrType)) {

				validateCommonFields(fieldAttr,	textAreaComponentBean);

			} else if(attrType == 50) {

				HashMap<String, Object> attributeEntity	= AppSyntax.convertAttributeTree(fieldAttr);
				String label								= attributeEntity.get("LABEL").toString();
				int contentLexerType 						= ((Integer)attributeEntity.get("CONTENTLEXERTYPE")).intValue();
				Object value								= attributeEntity.get("LABELCONTENT");
				int lineNum 								= ((Integer)attributeEntity.get("LINE_NUM")).intValue();
				AppSyntax.FIELD_PROPERTY field				= AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if(isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)){
					continue;
				}
				if(field != null && field.getDataType() != null) { 
					setFieldProperty(textAreaComponentBean, attributeEntity, field);
				} else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){

					validateCommonFields(attributeEntity, textAreaComponentBean);
				} 
				else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)){
					
						validateMobileFields(attributeEntity, textAreaComponentBean);
				} 
				else {

					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, textAreaComponentBean.getLabelName()}, fieldTree.getLine());
				}
				// Checked after the property has been set, so a negative height is already on the
				// bean when the error is thrown; a null height is not checked.
				if(label.equals(AppSyntax.FIELD_PROPERTY.HEIGHT.getLabel()) && (textAreaComponentBean.getHeight() != null) && (textAreaComponentBean.getHeight() < 0)){
					throw new ApplicationException("positiveValue", new String[] {label, textAreaComponentBean.getLabelName()}, fieldTree.getLine());
				} 
				
			} else {

				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), textAreaComponentBean.getLabelName()}, fieldTree.getLine());
			}
		}
		return textAreaComponentBean;
	}

	/**
	 * Applies the rich-text field's attributes, including its toolbar tool list, to the bean and
	 * returns the same bean.
	 */
	public RichTextComponentBean validateRichTextField(RichTextComponentBean textAreaComponentBean) throws PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {
		
		CommonTree fieldTree = textAreaComponentBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, textAreaComponentBean);

		for (int i = 0; i < fieldTree.getChildCount(); i++) {

			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			
			int attrType = fieldAttr.getType();
			
			// Initial attributes are already applied by loadInitialFieldAtr, so the loop skips
			// them.
			if (isInitialFieldAttr(attrType)) {

				continue;
			}
			else if(attrType == 634){
				// Toolbar tools are rebuilt only for "enable" followed by at least one tool name;
				// a bare "enable" matches neither branch and leaves the current toolbar setting as
				// it is.
				if(fieldAttr.getChildCount()>1 && fieldAttr.getChild(0).getText().equals("enable")){
					List<Integer> PropertyList = new ArrayList<>();
					for (int ind =1;ind<fieldAttr.getChildCount(); ind++){
						String property = fieldAttr.getChild(ind).toString();
						CommonTree temp = (CommonTree)fieldAttr.getChild(ind);
					
						// Each tool name must be a key of toolbarProps, otherwise Integer.valueOf
						// receives null and throws NumberFormatException.
						String prop = toolbarProps.get(property);

						PropertyList.add(Integer.valueOf(prop));
		
						for( int index=0; index<temp.getChildCount(); index++){
							
							String childProperty = temp.getChild(index).toString();
							// Nested tool values are unquoted, passed through the font mapping,
							// then unquoted again before the lookup, so the mapped name must also
							// be a toolbarProps key.
							childProperty = ZohoCreatorUtil.getFontMapping(removeQuotesAndEscapeChars(childProperty));

							String propertyInt = toolbarProps.get(removeQuotesAndEscapeChars(childProperty));

							PropertyList.add(Integer.valueOf(propertyInt));
						}
					}
					// The list is flattened to a comma-separated string, e.g. [3, 7, 12] becomes
					// "3,7,12".
					String properties = PropertyList.toString();
					properties = properties.replace("[", "");
					properties = properties.replace("]","");
					String newStr = properties.replaceAll(" ", "");

					textAreaComponentBean.setRteTool(newStr);
				}
				else if(fieldAttr.getChild(0).getText().equals("disable")){
					textAreaComponentBean.setRteTool("");
				}
			}
			else if (isCommmonFieldAttr(attrType)) {

				validateCommonFields(fieldAttr, textAreaComponentBean);
				continue;
			}
			else if (attrType == 50) {
								
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);

				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");
				
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
								
				// A label is set directly when it maps to a typed field property, otherwise it
				// must be a common attribute or the field is rejected.
				if(field != null && field.getDataType() != null){
					setFieldProperty(textAreaComponentBean, attributeEntity, field);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){
					validateCommonFields(attributeEntity, textAreaComponentBean);
				}
				else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, textAreaComponentBean.getLabelName() }, fieldTree.getLine());
				}
				
				// Checked after the property is set so the stored height is tested; only a height
				// given as a generic attribute is checked here.
				if(label.equals(AppSyntax.FIELD_PROPERTY.HEIGHT.getLabel()) && textAreaComponentBean.getHeight() != null && textAreaComponentBean.getHeight() < 0) {
					throw new ApplicationException("positiveValue", new String[] {label,textAreaComponentBean.getLabelName()}, fieldTree.getLine());
				}
			}
			else {
				//Not expected.
				
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { fieldAttr.getText(), textAreaComponentBean.getLabelName() }, fieldTree.getLine());
			}

		}
		return textAreaComponentBean;
	}



	/**
	 * Applies URL field attributes, including which of link name, title and target are required.
	 */
	public UrlComponentBean validateURLField(UrlComponentBean urlCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		
		CommonTree fieldTree = urlCompBean.getFormCompTree();
		
		loadInitialFieldAtr(fieldTree, urlCompBean);
		
		// Reset before the loop so link name stays off unless an attribute of type 635 lists it.
		urlCompBean.setLinkNameRequired(false);

		for (int i = 0; i < fieldTree.getChildCount(); i++) {

			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			
			int attrType = fieldAttr.getType();
			
			if (isInitialFieldAttr(attrType)) {

				continue;
			}			
			// Read before the type is known; it is used only for attribute 682, which needs at
			// least two children.
			CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
						
			if (attrType == 635) {
				
				CommonTree linkName = (CommonTree) fieldAttr.getFirstChildWithType(551);
				
				// Each flag depends only on whether a child of that type is present under
				// attribute 635.
				urlCompBean.setLinkNameRequired(linkName != null);

				CommonTree title = (CommonTree) fieldAttr.getFirstChildWithType(507);
				
				urlCompBean.setTitleRequired(title != null);

				CommonTree target = (CommonTree) fieldAttr.getFirstChildWithType(682);
				
				urlCompBean.setTargetRequired(target != null);

			}
			else if (attrType == 682) {	

				// The first two child tokens joined by one space form the key passed to
				// getTargetType.
				String targetType = attrValTree.getText() + " " + fieldAttr.getChild(1).getText();
				
				urlCompBean.setTarget(getTargetType(targetType));
			}
			else if (isCommmonFieldAttr(attrType)) {

				validateCommonFields(fieldAttr, urlCompBean);
				continue;
			}
			else if (attrType == 50) {
								
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);

				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");
				
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				
				if(field != null && field.getDataType() != null){
					setFieldProperty(urlCompBean, attributeEntity, field);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){
					validateCommonFields(attributeEntity, urlCompBean);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)){
					validateMobileFields(attributeEntity, urlCompBean);
				}
				else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, urlCompBean.getLabelName() }, fieldTree.getLine());
				}
			}
			else {
				//Not expected.
				
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { fieldAttr.getText(), urlCompBean.getLabelName() }, fieldTree.getLine());
			}

		}
		
		return urlCompBean;
	}



	/**
	 * Applies auto-number field attributes after deciding uniqueness for new fields.
	 */
	public AutoNumberComponentBean validateAutoNumberField(AutoNumberComponentBean autoNumberCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		
		CommonTree fieldTree = autoNumberCompBean.getFormCompTree();
		
		// Uniqueness is decided only when the field is added; on update the bean keeps its current
		// value.
		if(!autoNumberCompBean.getIsUpdate()){
    		FormBean formBean = autoNumberCompBean.getFormBean();
    		Map<String,List<String>> duplicateAutoNumberFields = formBean.getAppBean().getDuplicateAutoNumberFields();
    		// A label listed among the duplicate auto-number fields of this form is marked not
    		// unique.
    		if(duplicateAutoNumberFields != null && duplicateAutoNumberFields.containsKey(formBean.getFormLinkName()) && duplicateAutoNumberFields.get(formBean.getFormLinkName()).contains(autoNumberCompBean.getLabelName())){
    			autoNumberCompBean.setIsUnique(false);
    		}
    		else{
    			autoNumberCompBean.setIsUnique(true);
    		}
    		
    		
    	}
		
		loadInitialFieldAtr(fieldTree, autoNumberCompBean);

		for (int i = 0; i < fieldTree.getChildCount(); i++) {

			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			
			int attrType = fieldAttr.getType();
			
			if (isInitialFieldAttr(attrType)) {

				continue;
			}
			else if (isCommmonFieldAttr(attrType)) {

				validateCommonFields(fieldAttr, autoNumberCompBean);
			}
			else if (attrType == 50) {
								
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);

				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");
				
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				
				if(field != null && field.getDataType() != null){
					setFieldProperty(autoNumberCompBean, attributeEntity, field);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){
					validateCommonFields(attributeEntity, autoNumberCompBean);
				}
				else {
					// Reports the attribute's own line rather than the field's line.
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, autoNumberCompBean.getLabelName() }, lineNum);
				}
			}
			else {
				//Not expected.
				
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { fieldAttr.getText(), autoNumberCompBean.getLabelName() }, fieldTree.getLine());
			}

		}

		return autoNumberCompBean;
	}

	/**
	 * Fills the composite's sub-field beans from the tree, enforcing naming rules, the required
	 * primary sub-field and per-sub-field attributes.
	 */
	private void validateCompositeFields(GroupComponentBean groupCompBean, boolean isUpdate) throws Exception {
		
		CommonTree fieldTree = groupCompBean.getFormCompTree();	
		loadInitialFieldAtr(fieldTree, groupCompBean);
		HashMap<String,CommonTree> groupFieldsTree = new HashMap<String,CommonTree>();
		int lineNo = fieldTree.getLine();
		boolean skipRandomSubFieldLinkName = true;
		boolean isCommonLinkNameFeatureEnabled = ((ApplicationBean)symTable).isCompositeSubFieldMigrationNeeded();
		// Unless this is an add and either the instance is not in update mode or the caller passes
		// isUpdate true, the flag stays true and the link-name prefix check is skipped.
		if(groupCompBean.isAdd() && (!this.isUpdate || isUpdate)) {
			// Duplication, restore, sandbox, package publish, client or marketplace creation and
			// updates bring existing sub-field names, so the prefix check is skipped for them.
			skipRandomSubFieldLinkName = ((DelugeAppBean)symTable).isFormDuplication() || (((ApplicationBean) symTable).getRequestType() == PopulateData.ActionContext.APP_DUPLICATION) || (((ApplicationBean) symTable).getIsRestoreApp()) || (((ApplicationBean) symTable).getRequestType()==PopulateData.ActionContext.SANDBOX_CREATION) || AppScriptUtil.isPackagePublish.get() || (((ApplicationBean) symTable).getRequestType() == PopulateData.ActionContext.PLATFORM_CLIENT_PUBLISH || (((ApplicationBean) symTable).getRequestType() == PopulateData.ActionContext.DEVELOPER_CLIENT_CREATION ||(((ApplicationBean) symTable).getRequestType() == PopulateData.ActionContext.MARKETPLACE_CREATION))) || ((DelugeAppBean)symTable).isUpdate();
		}

		
		for (int i = 0; i < fieldTree.getChildCount(); i++) {

			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i); 
			int fieldAttrType = fieldAttr.getType();


			if (isInitialFieldAttr(fieldAttrType)) {

				continue;
			}
			else if (isCommmonFieldAttr(fieldAttrType)) {

				validateCommonFields(fieldAttr, groupCompBean);
			}
			else if(fieldAttrType == 50){

				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);

				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");

				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

				if(field != null && field.getDataType() != null){
					setFieldProperty(groupCompBean, attributeEntity, field);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){
					validateCommonFields(attributeEntity, groupCompBean);
				}
				else if(AppSyntax.FIELD_PROPERTY.CAPTURE_COORDINATES.getLabel().equals(label) && groupCompBean.getComponentType() == 34){
					groupCompBean.setCaptureGeoCoordinates(Boolean.valueOf(""+value));
				}
				else if(AppSyntax.FIELD_PROPERTY.ADJUST_USING_MAP.getLabel().equals(label) && groupCompBean.getComponentType() == 34){
					groupCompBean.setAdjustLocation(Boolean.valueOf(""+value));
				}
				else if(groupCompBean.getComponentType() == 34 && (AppSyntax.FIELD_PROPERTY.USEMAP.getLabel().equals(label) || AppSyntax.FIELD_PROPERTY.INLINESEARCH.getLabel().equals(label))){
					// accepted for this component type without changing the bean
				}
				else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, groupCompBean.getLabelName() }, lineNum);
				}
			}
			else{
				// fill the tree with the sub fields available in the composite type.
				for(Object gropComp : fieldAttr.getChildren()){
					CommonTree groupFieldAttr = (CommonTree) gropComp;
					if(groupFieldAttr.getType() == 51){
						String type = removeQuotesAndEscapeChars(groupFieldAttr.getChild(0).getText());
						// With the common link-name feature off and the check active, a sub-field
						// name must start with its type, ignoring case; a name of "first_name2"
						// for type "first_name" passes.
						if(!isCommonLinkNameFeatureEnabled && !skipRandomSubFieldLinkName){
							if(!fieldAttr.getText().toLowerCase().startsWith(type.toLowerCase())) {
								throw new ApplicationException("randomCompositeSubFieldLinkNameError",lineNo);
							}
						}
						// Keyed by composite label plus column name, e.g. "Name.FIRST_NAME", so
						// each entry can be matched to a default sub-field bean below.
						groupFieldsTree.put(groupCompBean.getLabelName() + "." + ZohoCreatorUtil.CompositeDetails.getCompositeDetailForLabelName(type).getColumnName(), fieldAttr);
						// With the feature on, a sub-field named differently from its type is
						// rejected when it comes from the App IDE, and otherwise marks the
						// composite as having unique sub-field names.
						if(isCommonLinkNameFeatureEnabled && !fieldAttr.getText().equals(type)) {
							if(((DelugeAppBean)symTable).isFromAppIDE()) {
								throw new ApplicationException("randomCompositeSubFieldLinkNameError",lineNo);
							}
							groupCompBean.setUniqueCompositeField(true);
						}
					}
				}
			}
		}

		List<FormComponentBean> groupFields = groupCompBean.getGroupComponents();
		// With no sub-field beans yet, the default beans for this component type are used.
		if(groupFields.size() == 0){
			groupFields = ZohoCreatorUtil.CompositeDetails.getDefaultBean(groupCompBean.getComponentType(), false);
		}
		
		try{
		// Type 34 must define ADDRESS_LINE_1 and type 33 FIRST_NAME; other types have no required
		// sub-field.
		if((groupCompBean.getComponentType() == 34 && !groupFieldsTree.containsKey(groupCompBean.getLabelName() + "." + "ADDRESS_LINE_1")) || (groupCompBean.getComponentType() == 33 && !groupFieldsTree.containsKey(groupCompBean.getLabelName() + "." + "FIRST_NAME"))){
			String fieldName = groupCompBean.getComponentType() == 34?"address_line_1":"first_name";
			throw new ApplicationException("compositePrimaryFieldError",new String[]{ fieldName, groupCompBean.getLabelName()}, lineNo);
		}
		
		for (int j = 0; j < groupFields.size(); j++) {
			FormComponentBean groupFieldBean = groupFields.get(j);
			JSONObject groupJson = new JSONObject();
			// Sub-fields absent from the tree keep their default names and settings but are still
			// marked as group components and registered below.
			if(groupFieldsTree.containsKey(groupCompBean.getLabelName() + "." + groupFieldBean.getColumnName())){
				CommonTree groupField = groupFieldsTree.get(groupCompBean.getLabelName() + "." + groupFieldBean.getColumnName());
				groupFieldBean.setLabelName(groupField.getText());
				groupFieldBean.setExLabelName(groupField.getText());
				// the data type is set before the sub field attributes are read
				((DelugeFormComponentBean)groupFieldBean).setDataType(DelugeUtil.getDataType(groupFieldBean));
				((DelugeFormComponentBean)groupFieldBean).setFormCompTree(groupField);
				List<String> groubFieldslabelName = new ArrayList<String>();

				boolean isHidden = false;
				for(Object fieldAttrObj : groupField.getChildren()){
					CommonTree fieldAttr = (CommonTree)fieldAttrObj;
					String groupDisplayName = null;

					if(fieldAttr.getType() == 50){
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);

						String label = attributeEntity.get("LABEL").toString();
						int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
						int lineNum = (int) attributeEntity.get("LINE_NUM");
						Object value = attributeEntity.get("LABELCONTENT");

						if(label.equals( AppSyntax.FIELD_PROPERTY.DISPLAYNAME.getLabel())){
							String groupFieldDisplayName = removeQuotesAndEscapeChars(value.toString());
							// The display name is applied only for content of lexer type 772; any
							// other content is ignored without an error.
							if (contentLexerType == 772) {
								groupFieldBean.setDisplayName(groupFieldDisplayName);
							}
						}
						else if(label.equals( AppSyntax.FIELD_PROPERTY.VISIBILITY.getLabel())){
							String attrValueObj = removeQuotesAndEscapeChars(value.toString());
							// Visibility must be of lexer type 661; the error names boolean as the
							// expected type.
							if (!(contentLexerType == 661)) {
								throw new ApplicationException("notSupportedValueForProp",  new String[] { label, (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()), groupCompBean.getLabelName()+ "." + groupFieldBean.getLabelName() }, lineNum);
							}
							// A visibility of false hides the sub-field; it then gets showto 2,
							// otherwise 1.
							isHidden = !Boolean.valueOf(attrValueObj);
						}
						else if(label.equals( AppSyntax.FIELD_PROPERTY.VALUE.getLabel())){

							// The value must be a tree of type 11; more than 200 entries are
							// rejected.
							if( ((CommonTree)value).getType() == 11){

								List<CommonTree> values = ((CommonTree)value).getChildren();
								if(values.size() > 200){
									throw new ApplicationException("prefixChoiceLimit",fieldAttr.getLine());
								}

								String[] choices = new String[values.size()];

								for (int i = 0; i < values.size(); i++) {
									choices[i] = removeQuotesAndEscapedSpecialCharacter(values.get(i).getText());
								}

								// Choices are joined with "ZC_SEP" and stored on the composite
								// bean, e.g. ["Mr","Ms"] becomes "MrZC_SEPMs".
								groupCompBean.setChoices(StringUtils.join(choices,"ZC_SEP"));

							}
							else {
								throw new ApplicationException("notSupportedValueForProp",  new String[] { label, "List", groupCompBean.getLabelName()+ "." + groupFieldBean.getLabelName() }, lineNum);
							}
							
						}
					}
					else if(fieldAttr.getType() == 51){
						String type = removeQuotesAndEscapeChars(fieldAttr.getChild(0).getText());
						ZohoCreatorUtil.CompositeDetails compositeField = ZohoCreatorUtil.CompositeDetails.getCompositeDetailForLabelName(type);
						// One sub-field may give each type only once; a repeated type is an error.
						if(!groubFieldslabelName.contains(type)){
							groupFieldBean.setColumnName(compositeField.getColumnName());
							groubFieldslabelName.add(type);
						}
						else {
							throw new ApplicationException("duplicateSubFieldTypesFound", new String[] { type, groupCompBean.getLabelName() }, fieldAttr.getLine());

						}
							}
				}
				groupFieldBean.setShowto(isHidden?2:1);
				groupFieldBean.setIsHidden(isHidden);
			}
			
			groupFieldBean.setIsGroupFormComponent(true);
			if (groupFieldBean.getComponentType() == 29) {
				groupJson.put("gdisplayType", ((RelatedFormComponentBean)groupFieldBean).getDisplayType());
			}
			// Each sub-field bean is marked as an update before it is registered on the form.
			groupFieldBean.setIsUpdate(true);
			((DelugeFormBean)groupCompBean.getFormBean()).addUniqueCompositeSubFieldComponentBean(groupFieldBean);
		}
		groupCompBean.setGroupComponents(groupFields);
		BeanCreationUtil.loadCompositeFieldDetailsToBean(groupCompBean);
		}catch(JSONException e) {
			logger.log(Level.SEVERE, e.getMessage());
		}

		
	}

    /**
     * Sets the display type from the declared type, registers role details when supported, then
     * applies each attribute. An unsupported attribute throws an ApplicationException.
     */
    public SystemLookupComponentBean  validateUsersField (SystemLookupComponentBean systemLookupCompBean ,boolean isCustomParsing) throws Exception{
        CommonTree fieldTree = systemLookupCompBean.getFormCompTree();
        
        String fieldType = fieldTree.getFirstChildWithType(51).getChild(0).getText();
        
        if(fieldType.equalsIgnoreCase("list")){
            systemLookupCompBean.setDisplayType(101);
        }else{
            systemLookupCompBean.setDisplayType(100);
        }
        // symTable must be assigned before this method runs. It is cast to ApplicationBean here
        // and to DelugeAppBean below. Roles criteria apply during app duplication, or when the app
        // has an ID and environments are enabled for it.
        boolean userFieldRolesCriteriaSupported = ((ApplicationBean)symTable).getRequestType() == PopulateData.ActionContext.APP_DUPLICATION || (systemLookupCompBean.getFormBean().getAppBean().getAppID() != null && EnvironmentUtil.isEnvironmentEnabledForApp(systemLookupCompBean.getFormBean().getAppBean().getAppID()));
        // Role details are skipped for custom parsing from the app IDE
        if(userFieldRolesCriteriaSupported && !(((DelugeAppBean)this.symTable).isFromAppIDE() && isCustomParsing)) {
            HashMap<String,HashSet<String>> userFieldRolesDetails = systemLookupCompBean.getFormBean().getUserFieldRolesDetails();
            if(userFieldRolesDetails == null){
                userFieldRolesDetails = new HashMap<String,HashSet<String>>();
            }
            // An existing entry for this label is kept as is. Only a missing label gets an empty
            // role set, and a null map is created and written back to the form bean.
            if(!userFieldRolesDetails.containsKey(systemLookupCompBean.getLabelName())){
                userFieldRolesDetails.put(systemLookupCompBean.getLabelName(),new HashSet<String>());
            }
            systemLookupCompBean.getFormBean().setUserFieldRolesDetails(userFieldRolesDetails);
        }
        loadInitialFieldAtr(fieldTree, systemLookupCompBean);

        // This is computed before the loop so Zia-restricted attributes are skipped wherever the
        // 453 child appears among the children.
        Boolean isZia = fieldTree.getFirstChildWithType(453)!=null;

        for(int i = 0 ; i < fieldTree.getChildCount() ;i++){
            CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
            int attrType = fieldAttr.getType();
            if(attrType == 453) {
                validateZiaAttribute(systemLookupCompBean, (CommonTree)fieldTree.getFirstChildWithType(453));
            }
            else if(isInitialFieldAttr(attrType))
            {
                continue;
            }
            else if(isCommmonFieldAttr(attrType)){
                validateCommonFields(fieldAttr, systemLookupCompBean);
            }
            else if(attrType == 508){
                // The match is case-insensitive: username 1, emailid 2, firstname 3, lastname 4,
                // firstname_lastname 5, lastname_firstname 6, mobilenumber 7. Any other value
                // falls back to 1.
                if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("username")){
                    systemLookupCompBean.setAppearanceType("1");
                }
                else if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("emailid")){
                    systemLookupCompBean.setAppearanceType("2");
                }
                else if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("firstname")){
                    systemLookupCompBean.setAppearanceType("3");
                }
                else if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("lastname")){
                    systemLookupCompBean.setAppearanceType("4");
                }
                else if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("firstname_lastname")){
                    systemLookupCompBean.setAppearanceType("5");
                }
                else if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("lastname_firstname")){
                    systemLookupCompBean.setAppearanceType("6");
                }
                else if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("mobilenumber")){
                    systemLookupCompBean.setAppearanceType("7");
                }
                else{
                    systemLookupCompBean.setAppearanceType("1"); // Username
                }
            }
            else if(attrType == 50){
                HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                String label = attributeEntity.get("LABEL").toString();
                int contentLexerType = (int)attributeEntity.get("CONTENTLEXERTYPE");
                Object value = attributeEntity.get("LABELCONTENT");
                int lineNum = (int)attributeEntity.get("LINE_NUM");
                AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
                if(isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)) {
                    continue;
                }
                // "module" never reaches setFieldProperty and is also excluded from the error
                // below, so it is accepted and ignored.
                if(field != null && field.getDataType() != null && !label.equalsIgnoreCase("module")){
                    setFieldProperty(systemLookupCompBean, attributeEntity, field);
                }
                else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){
                    validateCommonFields(attributeEntity, systemLookupCompBean);
                }
                else if(AppSyntax.FIELD_PROPERTY.USERTYPE.getLabel().equals(label)){
                    // The comparison is case-sensitive after unquoting. "users" gives select type
                    // 1 and "portal users" gives 2.
                    String userType = removeQuotesAndEscapeChars(value.toString());
                    if(!userType.equals("users")&&!userType.equals("portal users")){
                        throw new ApplicationException("Given Value is not in allowed list ['users','portal users']");
                    }
                    systemLookupCompBean.setSystemSelectType(userType.equals("users")?1:2);
                }
                else if("ALLOWEDROLES".equals(label) && userFieldRolesCriteriaSupported){
                    parseUserFieldRolesCriteria(systemLookupCompBean,((CommonTree)value).getChildren());
                }
                else if(!label.equalsIgnoreCase("module")){
                    throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label , systemLookupCompBean.getLabelName()},lineNum);
                }
            }
            else{
                // Any child that is not an initial, common, 453, 508 or 50 node is rejected,
                // reported at the field's line.
                throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText() , systemLookupCompBean.getLabelName()} , fieldTree.getLine());
            }
        }
        return systemLookupCompBean;
    }

    public SectionComponentBean validateSectionField(SectionComponentBean sectionComoponentBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException{
        CommonTree fieldTree = sectionComoponentBean.getFormCompTree();
        loadInitialFieldAtr(fieldTree, sectionComoponentBean);
        // Sections start disabled. Only VISIBILITY with the value "true", in any case, enables
        // them. Unrecognised labels are ignored here rather than rejected.
        sectionComoponentBean.setIsEnabled(false);
        for(int i = 0 ; i < fieldTree.getChildCount() ;i++){
            CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
            int attrType = fieldAttr.getType();
            if(isInitialFieldAttr(attrType)){
                continue;
            }
            else if(attrType == 50){
                HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                String label = attributeEntity.get("LABEL").toString();
                Object value = attributeEntity.get("LABELCONTENT");
                AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
                if(label.equals(AppSyntax.FIELD_PROPERTY.VISIBILITY.getLabel())){
                    sectionComoponentBean.setIsEnabled(value.toString().equalsIgnoreCase("true")?true:false);
                }
                else if(field != null && field.getDataType() != null){
                    setFieldProperty(sectionComoponentBean, attributeEntity, field);
                }
                else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){
                    validateCommonFields(attributeEntity, sectionComoponentBean);
                }
            }
        }
        return sectionComoponentBean;
    }

    public LinkComponentBean validateLinkField(LinkComponentBean linkComponentBean) throws Exception{
        CommonTree fieldTree = linkComponentBean.getFormCompTree();
        loadInitialFieldAtr(fieldTree, linkComponentBean);
        String fieldType = null;
        // Third-party forms skip the type lookup, so fieldType stays null and the AR checks below
        // are skipped.
        if(!linkComponentBean.getFormBean().getIsThirdPartyForm()){
            fieldType = fieldTree.getFirstChildWithType(51).getChild(0).getText();
        }
        if(fieldType!=null && fieldType.toLowerCase().equals("ar"))
        {
            // The AR link type is set before the plan check, and on a free plan the call throws
            // after the bean has already been changed.
            linkComponentBean.setLinkFieldType(4);
            ZCPlanMeta zcPlan = ZCPlanMeta.getInstance();
            if(zcPlan.isFreePlan(zcPlan.getCurrentPlanNo()))
            {
                throw new ApplicationException("upgradePlanForARSupport", fieldTree.getLine());
            }
        }
        for(int i = 0 ; i < fieldTree.getChildCount() ;i++){
            CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
            int attrType = fieldAttr.getType();
            if(isInitialFieldAttr(attrType)){
                continue;
            }
            else if(isCommmonFieldAttr(attrType)){
                validateCommonFields(fieldAttr, linkComponentBean);
            }
            else if(attrType == 50){
                HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                String label = attributeEntity.get("LABEL").toString();
                Object value = attributeEntity.get("LABELCONTENT");
                int lineNum = (int)attributeEntity.get("LINE_NUM");
                AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
                if(field != null && field.getDataType() != null){
                    setFieldProperty(linkComponentBean, attributeEntity, field);
                }
                else if(field != null && field.getLabel().equals(AppSyntax.FIELD_PROPERTY.ARSETS.getLabel())){
                    // Null children give an empty option list. Options are unquoted and trimmed
                    // before the duplicate check and before being stored.
                    List<CommonTree> values = ((CommonTree) value).getChildren();
                    int length = values!=null?values.size():0;
                    String[] arSetOptions = new String[length];
                    for(int index=0;index<length;index++)
                        arSetOptions[index] = removeQuotesAndEscapeChars(values.get(index).getText()).trim();
                    validateDuplicateChoices((CommonTree) value, linkComponentBean, arSetOptions);
                    linkComponentBean.setARSetOptions(arSetOptions);
                }
                else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){
                    validateCommonFields(attributeEntity, linkComponentBean);
                }
                else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)){
                    validateMobileFields(attributeEntity, linkComponentBean);
                }
                else
                    throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label , linkComponentBean.getLabelName()}, lineNum);
            }
            else{
                throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText() , linkComponentBean.getLabelName()} , fieldTree.getLine());
            }
        }
        return linkComponentBean;
    }

    private void validateBarCodeField(BarCodeComponentBean barCodeComponentBean) throws Exception{
        CommonTree fieldTree = barCodeComponentBean.getFormCompTree();
        int lineNum;
        loadInitialFieldAtr(fieldTree, barCodeComponentBean);

        // This is copied into a HashSet because the Set.of result is immutable and entries are
        // removed from it as properties are found.
        Set<String> madatoryProps = new HashSet<>(Set.of(FIELD_PROPERTY.VALUE.getLabel(), FIELD_PROPERTY.BARCODE_TYPE.getLabel()));

        // VARCHAR is the default storage type. A text-area DISPLAYTYPE below replaces it with
        // TEXT.
        barCodeComponentBean.setFieldDataType(FieldEnums.DB_Data_Types.VARCHAR.getDBType());

        // The previous type is captured before it is reset to the QR code default. A BARCODE_TYPE
        // that differs from an already stored type is rejected, so a saved barcode field cannot
        // switch type.
        Integer barCodeOldType = barCodeComponentBean.getType();
        barCodeComponentBean.setType(FieldEnums.Barcode_Types.QR_CODE.getType());
        for(int i = 0; i < fieldTree.getChildCount(); i++){
            CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
            int attrType = fieldAttr.getType();
            if(isInitialFieldAttr(attrType)){
                continue;
            }
            else if(attrType == 50){
                HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                String label = attributeEntity.get("LABEL").toString();
                Object value = attributeEntity.get("LABELCONTENT");
                lineNum = (int)attributeEntity.get("LINE_NUM");
                FIELD_PROPERTY field = FIELD_PROPERTY.getField(label.toLowerCase());
                if(field != null && field.getDataType() != null){
                    setFieldProperty(barCodeComponentBean, attributeEntity, field);
                }
                else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){
                    validateCommonFields(attributeEntity, barCodeComponentBean);
                }
                else if(label.equals(FIELD_PROPERTY.VALUE.getLabel())){
                    barCodeComponentBean.setUserExpression(removeQuotesAndEscapeChars(value.toString()));
                    madatoryProps.remove(label);
                }
                else if(label.equals(FIELD_PROPERTY.BARCODE_TYPE.getLabel())){
                    FieldEnums.Barcode_Types property = FieldEnums.Barcode_Types.getProperty(removeQuotesAndEscapeChars(value.toString()));
                    if(property == null) {
                        throw new ApplicationException("Barcode Type is not in allowed list", lineNum);
                    }
                    barCodeComponentBean.setType(property.getType());
                    if(barCodeOldType!=null && !barCodeComponentBean.getType().equals(barCodeOldType))
                        throw new ApplicationException("Barcode Type change is not allowed", lineNum);
                    madatoryProps.remove(label);
                }
                //DISPLAYTYPE is only supported for QR codes
                else if("DISPLAYTYPE".equals(label)){
                    // The type checked here is whatever has been set so far. It starts as QR code,
                    // so a DISPLAYTYPE placed before BARCODE_TYPE is checked against QR code, and
                    // one placed after is checked against the declared type.
                    if(barCodeComponentBean.getType().intValue() != FieldEnums.Barcode_Types.QR_CODE.getType()) {
                        throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label , barCodeComponentBean.getLabelName()} , lineNum);
                    }
                    String val = value.toString().toLowerCase();
                    // The value is lowercased before matching. text maps to VARCHAR and textarea
                    // to TEXT, and anything else is rejected.
                    if(ZCDBFormField.ComponentType.TEXT.getStringValue().equals(val)){
                        barCodeComponentBean.setFieldDataType(FieldEnums.DB_Data_Types.VARCHAR.getDBType());
                    }
                    else if(ZCDBFormField.ComponentType.TEXT_AREA.getStringValue().equals(val)){
                        barCodeComponentBean.setFieldDataType(FieldEnums.DB_Data_Types.TEXT.getDBType());
                    }
                    else {
                        throw new ApplicationException("invalid display type", lineNum);
                    }
                }
                else{
                    throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label , barCodeComponentBean.getLabelName()} , lineNum);
                }
            }
        }
        //if default barcode type qr code dont thorow the exception otherwise check mandatory propertys
        if(barCodeComponentBean.getType().intValue() == FieldEnums.Barcode_Types.QR_CODE.getType()){
            madatoryProps.remove(FIELD_PROPERTY.BARCODE_TYPE.getLabel());
        }
        if (!madatoryProps.isEmpty()) {
            throw new ApplicationException("Madatory Props " + madatoryProps + " not configured");
        }
    }

    private SelectComponentBean validateExternalSelectField(SelectComponentBean selectCompBean) throws Exception{
        CommonTree fieldTree = selectCompBean.getFormCompTree();

        loadInitialFieldAtr(fieldTree, selectCompBean);
        // This fixed display type is set before any attributes are applied.
        selectCompBean.setDisplayType(1100);

        for(int attrInd = 0 ; attrInd < fieldTree.getChildCount() ;attrInd++){
            CommonTree attrTree = (CommonTree)fieldTree.getChild(attrInd);
            int attrType = attrTree.getType();
            if(isInitialFieldAttr(attrType)){
                continue;
            }
            else if(isCommmonFieldAttr(attrType)){
                validateCommonFields(attrTree, selectCompBean);
            }
            else if(attrType == 50){
                HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
                String label = attributeEntity.get("LABEL").toString();
                int contentLexerType = (int)attributeEntity.get("CONTENTLEXERTYPE");
                int lineNum = (int)attributeEntity.get("LINE_NUM");
                AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
                // The property must also accept the lexer type of its content. Otherwise the label
                // is tried as a common attribute and then rejected.
                if(field != null && field.getDataType() != null && field.getAllowedLexerType().contains(contentLexerType)){
                    setFieldProperty(selectCompBean, attributeEntity, field);
                }
                else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){
                    validateCommonFields(attributeEntity, selectCompBean);
                }
                else{
                    throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label , selectCompBean.getLabelName()},lineNum);
                }
            }
            else{
                throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{attrTree.getText() , selectCompBean.getLabelName()} , fieldTree.getLine());
            }
        }
        return selectCompBean;
    }

    /**
     * Applies the field type, unique and must-have markers before the per-attribute loops run.
     */
    private void loadInitialFieldAtr(CommonTree fieldAttrTree, FormComponentBean frmCompBean) throws ApplicationException{
        // The type comes from the 51 child when present, otherwise the current component type is
        // kept. Type 29, and type 1 on a Zia field, are never overwritten.
        int fieldTypeAsInt = fieldAttrTree.getFirstChildWithType(51)!=null ? getFieldTypeAsInt(fieldAttrTree) : frmCompBean.getComponentType();
        Boolean isZia = fieldAttrTree.getFirstChildWithType(453)!=null;
        if(!(frmCompBean.getComponentType() == 29 || (isZia && frmCompBean.getComponentType() == 1))){
            frmCompBean.setComponentType(fieldTypeAsInt);
        }
        CommonTree uniqueTree = (CommonTree)fieldAttrTree.getFirstChildWithType(587);
        if(uniqueTree !=  null){
            // Unique is allowed only on non-Zia fields whose type is in noDuplicateColumnList and
            // whose form is not third-party.
            if(isZia || !(Fields.noDuplicateColumnList.contains(frmCompBean.getComponentType()) && !frmCompBean.getFormBean().getIsThirdPartyForm())){
                throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{"unique" , frmCompBean.getLabelName()} , fieldAttrTree.getLine());
            }
            else{
                frmCompBean.setIsUnique(true);
            }
        }
        CommonTree mandatoryTree = (CommonTree)fieldAttrTree.getFirstChildWithType(588);
        if(mandatoryTree != null){
            // If the must-have marker is absent, mandatory is reset to false, so a bean validated
            // again loses an earlier mandatory flag.
            if(isZia || Fields.notMandatoryFieldList.contains(frmCompBean.getComponentType())){
               throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{"must have" , frmCompBean.getLabelName()}, fieldAttrTree.getLine());
            }
            else{
                frmCompBean.setIsMandatory(true);
            }
        }
        else{
            frmCompBean.setIsMandatory(false);
        }
    }

    /**
     * Returns true for any attribute type that is not initial, not common, and not 52, 50 or 133.
     */
    private boolean isSubFormFieldAttr(int fieldAttrType) {
        if(isInitialFieldAttr(fieldAttrType) || isCommmonFieldAttr(fieldAttrType) || fieldAttrType == 52 || fieldAttrType == 50 || fieldAttrType == 133){
            return false;
        }
        return true;
    }

    /**
     * These token types are skipped by the attribute loops because loadInitialFieldAtr reads 587
     * and 588 beforehand.
     */
    private boolean isInitialFieldAttr(int fieldAttrType) {
        if(fieldAttrType == 127 || fieldAttrType == 587 || fieldAttrType == 588 || fieldAttrType == 156){
            return true;
        }
        return false;
    }

    private boolean isCommmonFieldAttr(int fieldAttrType) {
        if(fieldAttrType == 51 || fieldAttrType == 58 || fieldAttrType == 280){
            return true;
        }
        return false;
    }

	public void validateCommonFields(CommonTree fieldAttrTree, FormComponentBean formCompBean) throws ApplicationException, PopulateException {
		int attrType = fieldAttrTree.getType();
		int fieldCompType = formCompBean.getComponentType();
		// Actions are refused for some component types, and on-user-input actions are refused for
		// another.
		if(attrType == 58){
			if(fieldCompType == 15 || fieldCompType == 20 || fieldCompType == 21) {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { "actions", formCompBean.getLabelName() }, fieldAttrTree.getLine());
			}
			CommonTree onUserInputTree = (CommonTree) fieldAttrTree.getFirstChildWithType(70);
			if(fieldCompType == 24 && onUserInputTree != null) {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { "On UserInput action", formCompBean.getLabelName() }, fieldAttrTree.getLine());
			}
			formCompBean.setActionTree(fieldAttrTree);
		} else if (attrType == 280) {
			// Child 0 holds the description type and child 1 the message text.
			HashMap<String, Object> typeAttrEntity = AppSyntax.convertAttributeTree((CommonTree) fieldAttrTree.getChild(0));
			String descriptiontype = typeAttrEntity.get("LABELCONTENT").toString(); // No I18N
			AppSyntax.FIELD_PROPERTY fieldProp = AppSyntax.FIELD_PROPERTY.getField(descriptiontype);
			if(fieldProp == null) {
				throw new ApplicationException("invalidDescriptionType", new String[] {formCompBean.getLabelName()}, fieldAttrTree.getLine()); // No I18N
			}
			// Tooltip maps to 1, help text to 2, and no-description to 0. Any other known property
			// throws.
			if(fieldProp.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP)) { // description of type tooltip
				formCompBean.setDescriptionType(1);
			} else if (fieldProp.equals(AppSyntax.FIELD_PROPERTY.HELPTEXT)) { // description of type helptext
				formCompBean.setDescriptionType(2);
			} else if (fieldProp.equals(AppSyntax.FIELD_PROPERTY.NODESCRIPTION)) { // description of type removing description
				formCompBean.setDescriptionType(0);
			} else {
				throw new ApplicationException("invalidDescriptionType", new String[] {formCompBean.getLabelName()}, fieldAttrTree.getLine()); // No I18N
			}

			HashMap<String, Object> messageAttrEntity = AppSyntax.convertAttributeTree((CommonTree) fieldAttrTree.getChild(1));
			String description = messageAttrEntity.get("LABELCONTENT").toString();
			description = removeQuotesAndEscapeChars(description);
			formCompBean.setDescription(description);
		}
	}

	public void validateCommonFields(HashMap<String, Object> attributeEntity, FormComponentBean formCompBean) throws ApplicationException {
		int fieldCompType = formCompBean.getComponentType();
		String fieldCompTypeName = DataModelConstants.getCompTypeString(formCompBean.getComponentType());
		String label = (String) attributeEntity.get("LABEL");
		int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
		Object value = attributeEntity.get("LABELCONTENT");
		int lineNum = (Integer) attributeEntity.get("LINE_NUM");
		// The field type is accepted here but not applied, and any unrecognised label is also
		// ignored.
		if (label.equals(AppSyntax.FIELD_PROPERTY.FIELDTYPE.getLabel())) {
			return;
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.WIDTH.getLabel())) {
			String attrValueObj = removeQuotesAndEscapeChars(value.toString()).toLowerCase();
			if (contentLexerType == 714) {
				Integer minWidthval = AppSyntax.FIELD_PROPERTY.FIELD_ATTRIBUTE.getMinWidth(fieldCompType);
				// A width at or below the type's minimum is raised to that minimum. With a minimum
				// of 100, a width of 80 is stored as 100. Non-numeric text throws
				// NumberFormatException.
				if (minWidthval != null && Integer.valueOf(attrValueObj).intValue() <= minWidthval.intValue()) {
					formCompBean.setWidth(AppSyntax.FIELD_PROPERTY.FIELD_ATTRIBUTE.getMinWidth(fieldCompType).intValue());
				} else {
					formCompBean.setWidth(Integer.valueOf(attrValueObj));
				}
				// An explicit numeric width resets the named size to 0.
				formCompBean.setFieldSize(Byte.parseByte("0"));// No I18N
			} else {
				if (attrValueObj.equals("large") || attrValueObj.equals("small") || attrValueObj.equals("medium")) {
					// Medium is the default; large maps to 3 and small to 1.
					byte fldSize = 2;
					if (attrValueObj.equals("large")) {
						fldSize = 3;
					} else if (attrValueObj.equals("small")) {
						fldSize = 1;
					}
					formCompBean.setFieldSize(fldSize);
				} else {
					throw new ApplicationException("notSupportedValueForProp", new String[] { "Width", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()), formCompBean.getLabelName() }, lineNum);
				}
			}
			return;
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.PRIVATE.getLabel())) {
			if (contentLexerType == 661) {
				if (Boolean.parseBoolean(value.toString())) {
					formCompBean.setShowto(2);
				}
				// A mandatory field throws here even when the value is false.
				if (formCompBean.getIsMandatory()) {
					throw new ApplicationException("mandatoryOrUniqueFieldNotHide", new String[] { fieldCompTypeName, formCompBean.getLabelName() }, lineNum);
				}
				formCompBean.setIsHidden(Boolean.valueOf(value.toString()));
				// 2 marks a hidden field, 1 a visible one.
				formCompBean.setvisibilityType(Boolean.valueOf(value.toString()) ? 2 : 1);
			} else {
				throw new ApplicationException("notSupportedValueForProp", new String[] { "Width", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()), formCompBean.getLabelName() }, lineNum);
			}
			return;
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.ISENCRYPTED.getLabel()) && AppSyntax.FIELD_PROPERTY.ISENCRYPTED.getAllowedFieldCompType().contains(fieldCompType)) {
			if (Boolean.parseBoolean(value.toString())) {
				formCompBean.setIsEncrypted(true);
			} else {
				formCompBean.setIsEncrypted(false);
			}
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.PERSONALDATA.getLabel())) {
			// Personal-data and ePHI flags are refused on third-party forms, while the data-source
			// field below is accepted only on them.
			if(formCompBean.getFormBean().getIsThirdPartyForm()) {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, formCompBean.getLabelName() }, lineNum);
			}
			formCompBean.setIsPii(Boolean.parseBoolean(value.toString()));
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.EPHI.getLabel())) {
			if(formCompBean.getFormBean().getIsThirdPartyForm()) {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, formCompBean.getLabelName() }, lineNum);
			}
			formCompBean.setIsEphi(Boolean.parseBoolean(value.toString()));
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP.getLabel())) {
			formCompBean.setDescription(removeQuotesAndEscapeChars(value.toString()));
			if (label.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP.getLabel())) {
				formCompBean.setDescriptionType(1);
			}
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.DATASOURCE_FIELD.getLabel())) {
			if(!formCompBean.getFormBean().getIsThirdPartyForm()) {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, formCompBean.getLabelName() }, lineNum);
			}
			formCompBean.setDataSourceFieldLinkName(value.toString());
		}
	}

	public void validateMobileFields(HashMap<String, Object> attributeEntity, FormComponentBean formCompBean) throws ApplicationException {
		String label = attributeEntity.get("LABEL").toString();
		String fieldCompTypeName = DataModelConstants.getCompTypeString(formCompBean.getComponentType());
		int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
		Object value = attributeEntity.get("LABELCONTENT");
		int lineNum = (Integer) attributeEntity.get("LINE_NUM");

		if (label.equals(AppSyntax.FIELD_PROPERTY.CAMTYPE.getLabel())) {
			Integer camType = 0;
			// Matching is case-insensitive: "Primary" and "primary" both give 1.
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
	 * Drops the first and last characters whenever the string opens with a quote, so the closing
	 * quote must be the last character. A one-character string made of just a quote throws.
	 */
	public static String removeQuotes(String str) {
		if (str.startsWith("\"") || str.startsWith("'")) { // No I18N
			str = str.substring(1, str.length() - 1);
		}
		return str;
	}

	/**
	 * Quotes and escaped quotes are handled first, then doubled backslashes are collapsed. For
	 * example, the token "C:\\dir" becomes C:\dir.
	 */
	public static String removeQuotesAndEscapedSpecialCharacter(String str){
		return escapeBackSlash(removeQuotesAndEscapeChars(str));
	}

	public static String removeQuotesAndEscapeChars(String str) {
		if (str.startsWith("\"") || str.startsWith("'")) { // No I18N
			str = str.substring(1, str.length() - 1);
		}
		//trying to unescape quotes.
		if(str.contains("\\\"")){
			str = str.replace("\\\"", "\"");
		}
		return str;
	}

	public static String replaceEscapeCharacters(String str){
		//trying to unescape quotes.
		str = str.replace("\\\"", "\"");
		//trying to unescape new-line characters
		str = str.replace("\\n", System.getProperty("line.separator"));
		return str;
	}

	public static String escapeBackSlash(String str){
		return str.replace("\\\\", "\\");
	}

	private void updateFieldRenamedChoices(CommonTree attrTree, RelatedFormComponentBean relFormCompBean) {
		List<CommonTree> values = attrTree.getChildren();
		Map<String, String> renamedChoicesMap = relFormCompBean.getRenamedChoicesMap();
		for (CommonTree valueTree : values) {
			String choice = removeQuotesAndEscapedSpecialCharacter(valueTree.getText());
			// Every choice node must carry this child, or the next line fails. When an old name
			// repeats, the later rename replaces the earlier one.
			CommonTree choiceNewName = (CommonTree)valueTree.getFirstChildWithType(157);
			renamedChoicesMap.put(choice, escapeBackSlash(removeQuotesAndEscapeChars(choiceNewName.getChild(0).getText())));
		}
	}

	private void validateDuplicateChoices(CommonTree attrTree, FormComponentBean formCompBean, String[] choices) {
		Set choiceSet = new HashSet(choices.length);
		Set normalizedChoiceSet = new HashSet(choices.length);

		for (int i = 0; i < choices.length; i++) {
			String choice = choices[i];
			// An exact repeat is skipped without error; only near-duplicates that differ before
			// normalisation are rejected.
			if (!choiceSet.contains(choice)) {
				choiceSet.add(choice);
			} else {
				continue;
			}

			// Choices that differ only in case, surrounding spaces or accents clash. " Café" and
			// "cafe" both normalise to "cafe" and throw.
			String normalizedChoice = Normalizer.normalize(choice.trim().toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
			if (normalizedChoiceSet.contains(normalizedChoice)) {
				if (formCompBean.getComponentType().intValue() == 39 && ((LinkComponentBean) formCompBean).getLinkFieldType() == 4) {
					throw new ApplicationException("duplicateARSet", new String[] { formCompBean.getLabelName(), choice }, attrTree.getLine());
				} else {
					throw new ApplicationException("duplicateChoiceValue", new String[] { formCompBean.getLabelName(), choice }, attrTree.getLine());
				}
			}

			normalizedChoiceSet.add(normalizedChoice);
		}
	}

	private void updateSelectOptions(CommonTree attrTree, RelatedFormComponentBean relFormCompBean) {

		// Select type 6 is set only when adding a plain select column, not a lookup or subform.
		if(relFormCompBean.isAdd() && !relFormCompBean.isLookup() && !relFormCompBean.isSubForm()){//If and only if at the time of add and select column type
			relFormCompBean.setSelectType(6);
		}

		List<CommonTree> values = attrTree.getChildren();
		String[] choices = new String[values.size()];
		for (int i = 0; i < values.size(); i++) {
			choices[i] = removeQuotesAndEscapedSpecialCharacter(values.get(i).getText());
		}

		// The duplicate check is skipped for one component type, for lookups and subforms, and
		// when the numbered feature is off. Options are stored in tree order.
		if(relFormCompBean.getComponentType().intValue() != 29 && !relFormCompBean.isLookup() && !relFormCompBean.isSubForm() && FeatureUtil.isFeatureEnabled(305)) {
			validateDuplicateChoices(attrTree, relFormCompBean, choices);
		}

		relFormCompBean.setOptions(choices);
	}

	private static void updateInitialSelectOptions(CommonTree attrTree, RelatedFormComponentBean relFormCompBean) {
		List<CommonTree> values = attrTree.getChildren();
		// With no value children the initial values stay unchanged. ["a","b"] is stored as
		// "aZC_SEPb".
		if (values != null) {
			String[] initVal = new String[values.size()];
			for (int i = 0; i < values.size(); i++) {
				initVal[i] = removeQuotesAndEscapedSpecialCharacter(values.get(i).getText());
			}
			relFormCompBean.setInitialValues(StringUtils.join(initVal, "ZC_SEP"));
		}
	}

	private void updateLookupDetails(CommonTree attrTree, RelatedFormComponentBean relFormCompBean) throws Exception {
		updateLookupDetails(attrTree, relFormCompBean, false);
	}

	private void updateLookupDetails(CommonTree attrTree, RelatedFormComponentBean relFormCompBean, boolean validateLookupAttr) throws Exception {
		// The component is marked as a lookup before the tree is read.
		relFormCompBean.setIsLookup(true);
		CommonTree valTree = (CommonTree) attrTree.getChild(0);
		int valTreeType = valTree.getType();

		// These are read before any setter below runs, so they hold the previous target for the
		// comparison at the end.
		String refAppLinkName =relFormCompBean.getReferenceApplication();
		String refFormLinkName = relFormCompBean.getReferenceForm();
		String refFormField = relFormCompBean.getReferenceField();

		if (valTreeType == 190) {
			CommonTree lookupDet = (CommonTree) valTree.getChild(0);
			// With two children the node names the application, then the form and field. Otherwise
			// it names the form and its child the field.
			if (lookupDet.getChildCount() == 2) {
				relFormCompBean.setReferenceApplication(lookupDet.getText());
				relFormCompBean.setReferenceForm(lookupDet.getChild(0).getText());
				relFormCompBean.setReferenceField(lookupDet.getChild(1).getText());
			} else {
				String refFormName = lookupDet.getText();
				if (!symTable.hasForm(refFormName)) {
					relFormCompBean.setLazyComponent(true);
				}
				relFormCompBean.setReferenceForm(lookupDet.getText());
				relFormCompBean.setReferenceField(lookupDet.getChild(0).getText());
			}
		} else if (valTreeType == 26) {
			CommonTree appTree = (CommonTree) valTree.getChild(0);
			if (appTree.getChildCount() > 0) {
				relFormCompBean.setReferenceApplication(valTree.getChild(0).getText());
				relFormCompBean.setReferenceForm(valTree.getChild(0).getChild(0).getText());
			} else {
				relFormCompBean.setReferenceForm(valTree.getChild(0).getText());
			}

			relFormCompBean.setCriteriaTree((CommonTree)valTree.getFirstChildWithType(8));

			// With more than three children, child 2 holds the application and child 3 the field,
			// overriding the values just set.
			relFormCompBean.setReferenceField(valTree.getChild(2).getText());
			if (valTree.getChildCount() > 3) {
				relFormCompBean.setReferenceApplication(valTree.getChild(2).getText());
				relFormCompBean.setReferenceField(valTree.getChild(3).getText());
			}
			// A lookup with criteria is deferred only when creating, not when updating.
			if (relFormCompBean.getCriteriaTree() != null) {
				if (!isUpdate) {
					relFormCompBean.setLazyComponent(true);
				}
			}
		} else {
			if (valTreeType != 26) {
				// The first node names the application, its child the form.
				relFormCompBean.setReferenceApplication(valTree.getText());
				valTree = (CommonTree) valTree.getChild(0);
			}
			relFormCompBean.setReferenceForm(valTree.getText());
			relFormCompBean.setCriteriaTree((CommonTree)valTree.getFirstChildWithType(8));
			relFormCompBean.setReferenceField(valTree.getChild(1).getText());
		}

		if (!relFormCompBean.isLazyComponent()) {
			String referenceFormLinkName = relFormCompBean.getReferenceForm();
			// A target form not yet in the symbol table, or a self-lookup, also defers resolution.
			if (!symTable.hasForm(referenceFormLinkName) || isSelfLookupComponent(relFormCompBean)) {
				relFormCompBean.setLazyComponent(true);
			}
		}
		if(validateLookupAttr) {
			validateLookupValuesAttrConfig(attrTree, relFormCompBean);
			// Underscores and hyphens are treated as equal in application link names, so "my_app"
			// and "my-app" do not count as a change.
			refAppLinkName = refAppLinkName != null ? refAppLinkName.replaceAll("_", "-") : refAppLinkName;
			String currRefAppLinkName = relFormCompBean.getReferenceApplication() != null ? relFormCompBean.getReferenceApplication().replaceAll("_", "-") : relFormCompBean.getReferenceApplication();

			// On edit, the lookup target may not be changed. The values captured before parsing
			// are compared with the newly set ones.
			if(!relFormCompBean.isAdd() && (!StringUtils.equals(refAppLinkName, currRefAppLinkName) || !StringUtils.equals(refFormLinkName, relFormCompBean.getReferenceForm()) || !StringUtils.equals(refFormField, relFormCompBean.getReferenceField()))) {
				logger.log(Level.SEVERE, "ReferenceFormField update is not allowed from app:{0} form:{1} field:{2} to app:{3} form:{4} field:{5}.", new Object[] {refAppLinkName, refFormLinkName, refFormField, currRefAppLinkName, relFormCompBean.getReferenceForm(), relFormCompBean.getReferenceField()});
				throw new ApplicationException("cantUpdateLookupReferenceForm", attrTree.getLine());
			}
		}
	}

	/**
	 * Resolves the referenced app's link name for environment-enabled apps and writes it back to
	 * the bean. It then rejects stateless self lookups, and other-app lookups for platform-service
	 * apps or dev-zone/extension owners. An explicit reference application takes priority over the
	 * app of the RefNView form. If either name is blank, no resolution happens.
	 */
	private void validateLookupValuesAttrConfig(CommonTree attrTree, RelatedFormComponentBean formCompBean) throws ApplicationException, PopulateException, Exception {
		String refAppLinkName;
		if (StringUtils.isNotBlank(formCompBean.getReferenceApplication())) {
			refAppLinkName = formCompBean.getReferenceApplication();
		} else {
			ApplicationBean refAppBean = formCompBean.getRefNView() == null ? null : formCompBean.getRefNView().getAppBean();
			refAppLinkName = refAppBean == null ? null : refAppBean.getAppLinkName();
		}
		ApplicationBean appBean = formCompBean.getFormBean().getAppBean();
		String curAppLinkName = appBean.getAppLinkName();
		if (StringUtils.isNotBlank(curAppLinkName) && StringUtils.isNotBlank(refAppLinkName)) {
			// With a DS context on the app, its environment context resolves the name. Without
			// one, each app's environment type is looked up by link name.
			if (((DelugeAppBean) formCompBean.getFormBean().getAppBean()).getAppDSContext() != null) {
				EnvironmentContext enviromentContext = ((DelugeAppBean) formCompBean.getFormBean().getAppBean())
						.getAppDSContext().getEnviromentContext();
				boolean isCurAppEnvironment = enviromentContext.isEnvironmentApp();
				if (isCurAppEnvironment) {
					try {
						refAppLinkName = enviromentContext.getResolvedAppLinkName(refAppLinkName);
						formCompBean.setReferenceApplication(refAppLinkName);
						// This runs only when the resolved name differs from the link name of the
						// RefNView's app. The reference form bean is then cleared and set again
						// from RefNView.
						if (refAppLinkName != null && formCompBean.getRefNView() != null
								&& formCompBean.getRefNView().getAppBean() != null
								&&  !refAppLinkName.equals(formCompBean.getRefNView().getAppBean().getAppLinkName()) ) {
							formCompBean.setReferenceFormBean(null);
							formCompBean.setReferenceFormBean(formCompBean.getRefNView());
						}
					} catch (Exception ex) {
						logger.log(Level.SEVERE,
							"Exception while getting development appLinkName from production appLinkName New Link Name  ::: ",
							ex);
						throw new ApplicationException("Exception while getting appLinkName", attrTree.getLine());
					}
				}
			} else {
				boolean isCurAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(curAppLinkName);
				EnvironmentUtil.EnvironmentType curEnvType = (isCurAppEnvironment)
						? EnvironmentUtil.getEnvironmentType(curAppLinkName) : null;
				// Underscores become hyphens before the environment lookup, so "my_app" is checked
				// as "my-app". Outside the remap below, this rewritten name is never stored on the
				// bean.
				if (refAppLinkName.contains("_")) {
					refAppLinkName = refAppLinkName.replaceAll("_", "-");
				}
				boolean isRefAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(refAppLinkName);
				EnvironmentUtil.EnvironmentType refEnvType = (isRefAppEnvironment)
						? EnvironmentUtil.getEnvironmentType(refAppLinkName) : null;
				// Only a development app referring to a production app is remapped. Every other
				// pairing leaves the bean's reference application unchanged.
				if (EnvironmentUtil.EnvironmentType.DEVELOPMENT.equals(curEnvType)
						&& EnvironmentUtil.EnvironmentType.PRODUCTION.equals(refEnvType)) {
					try {
						refAppLinkName = EnvironmentUtil.getDevelopmentAppLinkName(refAppLinkName);
						formCompBean.setReferenceApplication(refAppLinkName);
						if (refAppLinkName != null && formCompBean.getRefNView() != null
								&& formCompBean.getRefNView().getAppBean() != null
								&&  !refAppLinkName.equals(formCompBean.getRefNView().getAppBean().getAppLinkName()) ) {
							formCompBean.setReferenceFormBean(null);
							formCompBean.setReferenceFormBean(formCompBean.getRefNView());
						}
						refEnvType = EnvironmentUtil.getEnvironmentType(refAppLinkName);
					} catch (Exception ex) {
						logger.log(Level.SEVERE,
								"Exception while getting development appLinkName from production appLinkName",
								ex);
						throw new ApplicationException("Exception while getting appLinkName", attrTree.getLine());
					}
				}
			}
		}
		// The error names the field label and "SelfLookup".
		if (formCompBean.getFormBean().isStatelessForm()) {
			if (isSelfLookupComponent(formCompBean)) {
				throw new PopulateException("notSupportedStatelessFields",
						new String[]{formCompBean.getLabelName(), "SelfLookup"}, attrTree.getLine());
			}
		}
		// Both restrictions apply only to lookups that isOtherAppLookupReference reports as
		// pointing at another app.
		if (isOtherAppLookupReference(formCompBean)) {
			if (((DelugeAppBean) appBean).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM) {
				throw new ApplicationException("otherAppReferencesNotSupportedForPlatformService", attrTree.getLine());
			}
			if (PlatformUtil.isDevZoneOrExtensionAccount(symTable.getOwnerZUID())) {
				throw new ApplicationException("devZoneOtherAppRestriction", attrTree.getLine());
			}
		}
	}

	/**
	 * Dispatches one lookup attribute subtree by token type. Any type other than 529, 508, 143 or
	 * 50 is ignored without error.
	 */
	private void validateLookupDetails(CommonTree attrTree, RelatedFormComponentBean formCompBean, boolean isFromTemplate, boolean isFromDS) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, Exception {
		int attrType = attrTree.getType();
		if (attrType == 529) {
			updateLookupDetails(attrTree, formCompBean, true);
		} else if (attrType == 508) {
			// The display format tree is stored before the limit check. Integration fields,
			// restored apps and app IDE apps keep it with no limit.
			formCompBean.setDisplayFormatTree((CommonTree) attrTree.getChild(0));
			if ((!formCompBean.isIntegrationField()) && (!formCompBean.getFormBean().getAppBean().getIsRestoreApp())
					&& (!((DelugeAppBean) formCompBean.getFormBean().getAppBean()).isFromAppIDE())) {
				// Children of type 772 are not counted. Four counted children pass; five throw,
				// however many 772 nodes sit between them.
				int numofDispFields = 0;
				Iterator<CommonTree> iter = formCompBean.getDisplayFormatTree().getChildren().iterator();
				while (iter.hasNext()) {
					CommonTree nextNode = iter.next();
					if (nextNode.getType() != 772) {
						numofDispFields++;
					}
				}
				if (numofDispFields > 4) {
					throw new ApplicationException("maxLookupDisplayFieldsExceeded",
							new String[]{formCompBean.getLabelName(),
								formCompBean.getFormBean().getFormLinkName()},
							attrTree.getLine());
				}
			}
		} else if (attrType == 143) {
			// Expects a child of type 50. If that child has any children, new entries are allowed.
			CommonTree allowEntryattrTree = (CommonTree) attrTree.getFirstChildWithType(50);
			formCompBean.setIsNewEntryAllowed(allowEntryattrTree.getChildCount() > 0);
			for (int allowEntryAttrInd = 0; allowEntryAttrInd < allowEntryattrTree.getChildCount(); allowEntryAttrInd++) {
				CommonTree eachAttr = (CommonTree) allowEntryattrTree.getChild(allowEntryAttrInd);
				if (eachAttr.getType() == 50) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachAttr);
					String label = attributeEntity.get("LABEL").toString();
					Object value = attributeEntity.get("LABELCONTENT");
					String valueStr = String.valueOf(value);
					if ("DISPLAYNAME".equals(label)) {
						formCompBean.setAllowEntryDispText(removeQuotes(valueStr));
					} else if ("ALIGNMENT".equals(label)) {
						// Only "bottom", in any case, gives 2; every other value gives 1.
						int alignmentType = (valueStr.toLowerCase().equals("bottom")) ? 2 : 1;
						formCompBean.setAllowEntryAlign(alignmentType);
					} else {
						throw new ApplicationException("fieldPropNotSupportedTypes",
								new String[]{label, formCompBean.getLabelName()},
								((Integer) attributeEntity.get("LINE_NUM")).intValue());
					}
				} else if (eachAttr.getType() == 144) {
					// Maps a referenced-form field path to a base-form field path, each joined
					// with dots. The value side must begin with "input" and have at least one more
					// part, and "input" is dropped: input.Customer.Name becomes "Customer.Name". A
					// value side with no children skips the check and maps to an empty string.
					JSONObject passParams = new JSONObject();
					for (int setValueInd = 0; setValueInd < eachAttr.getChildCount(); setValueInd++) {
						CommonTree setValueAttr = (CommonTree) eachAttr.getChild(setValueInd);
						if (setValueAttr.getType() == 50) {
							CommonTree labelTree = (CommonTree) setValueAttr.getChild(0);
							CommonTree labelContTree = (CommonTree) setValueAttr.getChild(1);
							StringBuilder refFormField = new StringBuilder();
							StringBuilder baseFormField = new StringBuilder();
							for (int i = 0; i < labelTree.getChildCount(); i++) {
								if (i != 0) {
									refFormField.append(".");
								}
								refFormField.append(labelTree.getChild(i).getText());
							}
							for (int i = 0; i < labelContTree.getChildCount(); i++) {
								if (i == 0) {
									if ((!"input".equals(labelContTree.getChild(i).getText())) || (labelContTree.getChildCount() == 1)) {
										throw new ApplicationException("invalidSyntax", setValueAttr.getLine());
									}
								} else {
									if (i != 1) {
										baseFormField.append(".");
									}
									baseFormField.append(labelContTree.getChild(i).getText());
								}
							}
							// A referenced field mapped twice within one set-value block is
							// rejected. Each block starts a fresh map, and the last block
							// processed overwrites the params saved by earlier ones.
							if (passParams.has(refFormField.toString())) {
								throw new ApplicationException("duplicatePassParamMapping",
										new String[]{refFormField.toString()}, setValueAttr.getLine());
							}
							passParams.put(refFormField.toString(), baseFormField.toString());
						}
					}
					formCompBean.setLookupPassParams(passParams.toString());
				}
			}
		} else if (attrType == 50) {
			HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
			String label = attributeEntity.get("LABEL").toString();
			int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
			Object value = attributeEntity.get("LABELCONTENT");
			int lineNum = (Integer) attributeEntity.get("LINE_NUM");
			// Labels with no FIELD_PROPERTY, or one without a data type, go through the branches
			// below; all others go to setFieldProperty.
			AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
			String valueStr = AppSyntax.removeSpace(String.valueOf(value));
			if ((field == null) || (field.getDataType() == null)) {
				if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, formCompBean);
				} else if (label.equals(AppSyntax.FIELD_PROPERTY.BIDIRECTIONAL.getLabel())) {
					if (isSelfLookupComponent(formCompBean)) {
						throw new ApplicationException("fieldPropNotSupportedTypes",
								new String[]{label, formCompBean.getLabelName()}, lineNum);
					}
					String refAppName = formCompBean.getReferenceApplication();
					// Applies on update; or when a reference app is set and the input comes from
					// neither DS nor template; or when no reference app is set and the input is
					// not from a template. Stateless forms never get the flag, yet the attribute
					// is still accepted without error.
					if ((((DelugeAppBean) symTable).isUpdate()) || ((refAppName != null) && ((!isFromDS) && (!isFromTemplate)))
							|| ((refAppName == null) && (!isFromTemplate))) {
						if (!formCompBean.getFormBean().isStatelessForm()) {
							formCompBean.setIsBidirectional(true);
							formCompBean.setIsExistingRelation(true);
							formCompBean.setBidirectionalField(valueStr);
						}
					}
				} else if (label.equals(AppSyntax.FIELD_PROPERTY.SEARCHABLE.getLabel())) {
					// The value must be a type-661 token whatever the display type. Only display
					// types 101 and 103 use it; all others are forced to 0.
					if (contentLexerType != 661) {
						throw new ApplicationException("notSupportedValueForProp",
								new String[]{label, (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()),
									formCompBean.getLinkName()}, lineNum);
					}
					if ((formCompBean.getDisplayType() == 101) || (formCompBean.getDisplayType() == 103)) {
						boolean search = Boolean.valueOf(valueStr).booleanValue();
						int searchOpt = search ? 1 : 0;
						formCompBean.setSearchOption(searchOpt);
					} else {
						formCompBean.setSearchOption(0);
					}
				} else if (label.equals(AppSyntax.FORM_PROPERTY.ALIGNEMENT.getLabel())) {
					// Compared without lowering case, unlike the allow-entry ALIGNMENT handling
					// above. Any value other than exactly "bottom" gives 1.
					int alignmentType = (valueStr.equals("bottom")) ? 2 : 1;
					formCompBean.setAllowEntryAlign(alignmentType);
				} else if (label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())) {
					// Only "asc" or "ascending", in any case, is accepted, and it can only turn
					// sorting on.
					if ((valueStr.toLowerCase().equals("asc")) || (valueStr.toLowerCase().equals("ascending"))) {
						formCompBean.setSortEnabled(true);
					} else {
						throw new ApplicationException("notSupportedValueForProp",
								new String[]{"Sort Order", field.getRegex(), formCompBean.getLabelName()}, lineNum);
					}
				} else {
					throw new ApplicationException("fieldPropNotSupportedTypes",
							new String[]{label, formCompBean.getLabelName()}, lineNum);
				}
			} else {
				setFieldProperty(formCompBean, attributeEntity, field);
			}
		}
	}

	private boolean isLookupAttribute(int attrType) {
		return (attrType == 529) || (attrType == 508) || (attrType == 143) || (attrType == 50);
	}

	private boolean isSubFormAttribute(int attrType) {
		return attrType == 529;
	}

	/**
	 * Returns the attribute tree only for a non-529 attribute that has a child of type 58.
	 * Otherwise it returns null, including after a 529 attribute has been applied.
	 */
	private CommonTree validateSubFormAttribute(CommonTree attrTree, RelatedFormComponentBean formCompBean) throws Exception {
		int attrType = attrTree.getType();
		if (attrType == 529) {
			updateLookupDetails(attrTree, formCompBean, true);
		} else {
			CommonTree actTree = (CommonTree) attrTree.getFirstChildWithType(58);
			if (actTree != null) {
				return attrTree;
			}
		}
		return null;
	}

	/**
	 * Matching ignores case. "popup window" gives 3, "new window" gives 1, anything else gives 2.
	 * targetValue must not be null.
	 */
	public static int getTargetType(String targetValue) {
		targetValue = targetValue.toUpperCase();
		if (targetValue.equals("POPUP WINDOW")) {
			return 3;
		}
		if (targetValue.equals("NEW WINDOW")) {
			return 1;
		}
		return 2;
	}


	/**
	 * Adds a subform lookup from formBean to the payment history form of the owner's hidden
	 * payment app. It is keyed on that form's BIGINT "ID", with sequence number -7.
	 */
	public static void addPaymentComponentBean(Long ownerZUID, FormBean formBean) throws Exception {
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
		relCompBean.setAdd(Boolean.valueOf(true));
		relCompBean.setRefNView((DelugeFormBean) paymentFormBean);
		relCompBean.setRefNViewComp("ID");
		relCompBean.setRefNViewCompDataType("BIGINT");
		formBean.addFormComponentBean(relCompBean);
	}

	public static void addExternalRelCompBean(Long ownerZUID, ExternalComponentBean externalCompBean) throws Exception {
		int serviceID = externalCompBean.getExternalService();
		ApplicationBean appBean = null;
		// Service 1 uses its hidden app only for module 18; service 2 always uses its own.
		if ((serviceID == 1) && (externalCompBean.getExternalModule() == 18)) {
			appBean = HiddenApplication.createZohoCRMApp(ownerZUID);
		} else if (serviceID == 2) {
			appBean = HiddenApplication.createGApps(ownerZUID);
		}
		RelatedFormComponentBean relCompBean = new RelatedFormComponentBean(externalCompBean.getDisplayName(), externalCompBean.getLabelName());
		relCompBean.setLabelName(externalCompBean.getLabelName());
		relCompBean.setExLabelName(externalCompBean.getLabelName());
		relCompBean.setFormBean(externalCompBean.getFormBean());
		// The referenced form name differs in case between services: "users" for service 2 and
		// "Users" for service 1. The form is then fetched by this exact name.
		if (externalCompBean.getExternalService() == 2) {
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
		externalCompBean.setRelCompBean(relCompBean);
	}

  /**
   * Adds the system fields every form carries, then optionally the default buttons. System fields
   * use negative sequence numbers, which keeps them apart from the positive numbers the buttons
   * use: Record_Status -7, Added_User -4, Added_Time -3, Modified_User -2, Modified_Time -1. The
   * IP fields take -5/-6 and the location fields -8/-9.
   */
  public static void addDefaultFields(DelugeFormBean frmSymTable, boolean isAddButton) throws Exception {
    ResourceBundle rb = frmSymTable.getResourceBundle();

    // Falls back to the default message bundle when the form carries none.
    if (rb == null) {
      rb = ResourceBundle.getBundle("AppMessageResources");
    }

    FieldPopulationUtil.addIDFieldToFormBean(frmSymTable);
    DelugeFormComponentBean sysObj;

    // With user ids enabled, the user fields become BIGINT system lookups whose external labels
    // end in _Id. The column names are the same in both branches.
    if (!frmSymTable.isAddedUserIdEnabled()) {
      sysObj = new SingleLineComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.addeduser", null), "Added_User");
      sysObj.setDataType("STRING");
      sysObj.setComponentType(1);
      sysObj.setExLabelName("Added_User");
      sysObj.setSequenceNumber(-4);
      ((SingleLineComponentBean)sysObj).setMaxLength(100);
      sysObj.setColumnName((String)Fields.defaultFieldColumns.get("Added_User"));
      PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
      frmSymTable.addField(sysObj);
      sysObj = new SingleLineComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.modifiedusers", null), "Modified_User");
      sysObj.setDataType("STRING");
      sysObj.setComponentType(1);
      sysObj.setExLabelName("Modified_User");
      sysObj.setSequenceNumber(-2);
      ((SingleLineComponentBean)sysObj).setMaxLength(100);
      sysObj.setColumnName((String)Fields.defaultFieldColumns.get("Modified_User"));
      PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
      frmSymTable.addField(sysObj);
    } else {
      sysObj = new SystemLookupComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.addeduser", null), "Added_User");
      sysObj.setDataType("BIGINT");
      sysObj.setComponentType(30);
      sysObj.setExLabelName("Added_User_Id");
      sysObj.setSequenceNumber(-4);
      ((SystemLookupComponentBean)sysObj).setMaxLength(100);
      sysObj.setColumnName((String)Fields.defaultFieldColumns.get("Added_User"));
      PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
      frmSymTable.addField(sysObj);
      sysObj = new SystemLookupComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.modifiedusers", null), "Modified_User");
      sysObj.setDataType("BIGINT");
      sysObj.setComponentType(30);
      sysObj.setExLabelName("Modified_User_Id");
      sysObj.setSequenceNumber(-2);
      ((SystemLookupComponentBean)sysObj).setMaxLength(100);
      sysObj.setColumnName((String)Fields.defaultFieldColumns.get("Modified_User"));
      PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
      frmSymTable.addField(sysObj);
    }

    sysObj = new DateTimeComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.addedtime", null), "Added_Time");
    sysObj.setDataType("TIMESTAMP");
    sysObj.setComponentType(22);
    sysObj.setExLabelName("Added_Time");
    sysObj.setSequenceNumber(-3);
    sysObj.setColumnName((String)Fields.defaultFieldColumns.get("Added_Time"));
    PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
    frmSymTable.addField(sysObj);
    sysObj = new DateTimeComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.modifiedtime", null), "Modified_Time");
    sysObj.setDataType("TIMESTAMP");
    sysObj.setComponentType(22);
    sysObj.setExLabelName("Modified_Time");
    sysObj.setSequenceNumber(-1);
    sysObj.setColumnName((String)Fields.defaultFieldColumns.get("Modified_Time"));
    PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
    frmSymTable.addField(sysObj);
    sysObj = new NumberComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.recordstatus", null), "Record_Status");
    sysObj.setSequenceNumber(-7);
    sysObj.setComponentType(38);
    // The record status defaults to the unlocked value and is stored as a whole number of at most
    // 2 digits.
    sysObj.setDataType("TINYINT");
    ((NumberComponentBean)sysObj).setMaxLength(2);
    ((NumberComponentBean)sysObj).setDecimalLength(0);
    ((NumberComponentBean)sysObj).setDefaultValue(String.valueOf(Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getIntValue()));
    sysObj.setExLabelName("Record_Status");
    sysObj.setColumnName((String)Fields.defaultFieldColumns.get("Record_Status"));
    PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
    frmSymTable.addField(sysObj);

    if (isAddButton) {
      List<ButtonComponentBean> buttons = getDefaultButtons(frmSymTable);

      for (int i = 0; i < buttons.size(); i++) {
        frmSymTable.addField(buttons.get(i));
      }
    }

    // Third-party forms never get location or IP fields, whatever the flag bits.
    if (!frmSymTable.getIsThirdPartyForm()) {
      // With a feature property of 40 (8 | 32), both location and IP address fields are added; 8
      // alone adds only location. getFeatureProperty must be non-null, since it is unboxed.
      Long GEO_LOC_PROPERTY_BITMASK = 8L;
      Long IP_ADDR_PROPERTY_BITMASK = 32L;

      if ((frmSymTable.getFeatureProperty().longValue() & GEO_LOC_PROPERTY_BITMASK.longValue()) != 0) {
        addGeoLocFields(frmSymTable);
      }

      if ((frmSymTable.getFeatureProperty().longValue() & IP_ADDR_PROPERTY_BITMASK.longValue()) != 0) {
        addIPAddressFields(frmSymTable);
      }
    }
  }

  /**
   * Makes sure the hidden Blueprint_Stage link field exists, and refreshes its options from the
   * form's blueprint stages on every call. With hasStageField, the existing bean is reused, or
   * loaded and attached when absent, and then marked as an update; it is listed as modified only
   * when the form is being updated. Otherwise a new link field is created at sequence -11.
   */
  public static LinkComponentBean addBluePrintHiddenStageField(DelugeFormBean delugeFormBean, boolean hasStageField) throws Exception {
    LinkComponentBean linkCompBean;

    if (hasStageField) {
      linkCompBean = (LinkComponentBean) delugeFormBean.getFormComponentBean("Blueprint_Stage");

      if (linkCompBean == null) {
        linkCompBean = (LinkComponentBean) BeanCreationUtil.getFormComponentBean(
          delugeFormBean.getOwnerZUID().toString(),
          delugeFormBean.getAppBean().getAppLinkName(),
          delugeFormBean.getFormLinkName(),
          "Blueprint_Stage"
        );
        delugeFormBean.addFormComponentBean(linkCompBean);
      }

      linkCompBean.setIsUpdate(true);

      if (delugeFormBean.isUpdate()) {
        delugeFormBean.addModifiedFormComps(linkCompBean);
      }
    } else {
      FieldPopulationUtil.addLinkFieldToFormBean(delugeFormBean, 3, "Blueprint_Stage", "Blueprint_Stage", -11);
      linkCompBean = (LinkComponentBean) delugeFormBean.getFormComponentBean("Blueprint_Stage");
    }

    linkCompBean.setLinkFieldOptions(delugeFormBean.getBluePrintStages());
    return linkCompBean;
  }

  /**
   * When the app still needs composite sub-field migration, an empty group receives the default
   * sub-fields for its component type, and every sub-field's data type is recomputed. Composite
   * details are loaded in all cases.
   */
  public static void validateGeoLocFields(GroupComponentBean groupCompBean) throws Exception {
    if (groupCompBean.getFormBean().getAppBean().isCompositeSubFieldMigrationNeeded()) {
      List<FormComponentBean> groupFields = groupCompBean.getGroupComponents();

      if (groupFields.isEmpty()) {
        groupFields = ZohoCreatorUtil.CompositeDetails.getDefaultBean(groupCompBean.getComponentType(), true);
      }

      for (FormComponentBean subField : groupFields) {
        ((DelugeFormComponentBean) subField).setDataType(DelugeUtil.getDataType(subField));
      }

      groupCompBean.setGroupComponents(groupFields);
    }

    BeanCreationUtil.loadCompositeFieldDetailsToBean(groupCompBean);
  }

  /**
   * Each location group is added only if the form lacks it. When the form is being updated, a
   * newly added group is also recorded as modified. Both groups then go through
   * validateGeoLocFields.
   */
  public static void addGeoLocFields(DelugeFormBean frmSymTable) throws Exception {
    ResourceBundle rb = frmSymTable.getResourceBundle();

    if (rb == null) {
      rb = ResourceBundle.getBundle("AppMessageResources");
    }

    DelugeFormComponentBean sysObj = null;

    if (!FormUtil.hasFieldinForm("Added_Location", frmSymTable)) {
      sysObj = new GroupComponentBean(PopulationUtil.getMessage(rb,"zc.formedit.form.addedlocation", null),"Added_Location");
      sysObj.setDataType("STRING");
      sysObj.setComponentType(34);
      sysObj.setExLabelName("Added_Location");
      sysObj.setSequenceNumber(-8);
      sysObj.setIsUpdate(false);
      sysObj.setAdd(true);
      PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
      frmSymTable.addField(sysObj);

      if (frmSymTable.isUpdate()) {
        frmSymTable.addModifiedFormComps(sysObj);
      }
    }

    validateGeoLocFields((GroupComponentBean) sysObj);

    if (!FormUtil.hasFieldinForm("Modified_Location", frmSymTable)) {
      sysObj = new GroupComponentBean(PopulationUtil.getMessage(rb,"zc.formedit.form.modifiedlocation", null),"Modified_Location");
      sysObj.setDataType("STRING");
      sysObj.setComponentType(34);
      sysObj.setExLabelName("Modified_Location");
      sysObj.setSequenceNumber(-9);
      sysObj.setIsUpdate(false);
      sysObj.setAdd(true);
      PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
      frmSymTable.addField(sysObj);

      if (frmSymTable.isUpdate()) {
        frmSymTable.addModifiedFormComps(sysObj);
      }
    }

    validateGeoLocFields((GroupComponentBean) sysObj);
  }

  /**
   * The IP fields follow the same pattern: each is added once, holds at most 50 characters, and is
   * encrypted when the form encrypts IPs. This method does not check the feature flag itself.
   */
  public static void addIPAddressFields(DelugeFormBean frmSymTable) {
    ResourceBundle rb = frmSymTable.getResourceBundle();

    if (rb == null) {
      rb = ResourceBundle.getBundle("AppMessageResources");
    }

    DelugeFormComponentBean sysObj = null;

    if (!FormUtil.hasFieldinForm("Added_User_IP_Address", frmSymTable)) {
      sysObj = new SingleLineComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.addeduserip", null), "Added_User_IP_Address");
      sysObj.setDataType("STRING");
      sysObj.setComponentType(1);
      sysObj.setExLabelName("Added_User_IP_Address");
      sysObj.setSequenceNumber(-5);
      sysObj.setIsEncrypted(frmSymTable.isEncryptIP());
      ((SingleLineComponentBean)sysObj).setMaxLength(50);
      sysObj.setAdd(true);
      PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
      frmSymTable.addField(sysObj);

      if (frmSymTable.isUpdate()) {
        frmSymTable.addModifiedFormComps(sysObj);
      }
    }

    if (!FormUtil.hasFieldinForm("Modified_User_IP_Address", frmSymTable)) {
      sysObj = new SingleLineComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.modifieduserip", null), "Modified_User_IP_Address");
      sysObj.setDataType("STRING");
      sysObj.setComponentType(1);
      sysObj.setExLabelName("Modified_User_IP_Address");
      sysObj.setSequenceNumber(-6);
      sysObj.setIsEncrypted(frmSymTable.isEncryptIP());
      ((SingleLineComponentBean)sysObj).setMaxLength(50);
      sysObj.setAdd(true);
      PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
      frmSymTable.addField(sysObj);

      if (frmSymTable.isUpdate()) {
        frmSymTable.addModifiedFormComps(sysObj);
      }
    }
  }

  /**
   * Runs only outside package publishing, and only when the form uses user-id based Added_User. A
   * record owner of null or Added_User needs no further checks. Any other owner must be an
   * existing user lookup (component type 30) other than Modified_User, with a display type other
   * than 101. Every passing path marks the record owner as updated.
   */
  public static void validateRecordOwner(FormBean formBean, int lineNo) throws ApplicationException {
    if (!AppScriptUtil.isPackagePublish.get() && formBean.isAddedUserIdEnabled()) {
      if (formBean.isStatelessForm()) {
        throw new ApplicationException("recordOwnerPropertyNotSupported", lineNo);
      }

      if (formBean.getRecordOwner() != null && !formBean.getRecordOwner().equals("Added_User")) {
        FormComponentBean formCompBean = formBean.getFormComponentBean(formBean.getRecordOwner());

        if (formCompBean == null) {
          throw new ApplicationException("fieldNotExistInForm", new String[]{formBean.getRecordOwner(), formBean.getFormLinkName()}, lineNo);
        }

        // The cast is reached only after the type-30 test has passed, because || stops at the
        // first true operand.
        if (formCompBean.getComponentType().intValue() != 30 || formCompBean.getLabelName().equals("Modified_User") || 
            ((SystemLookupComponentBean) formCompBean).getDisplayType().intValue() == 101) {
          throw new ApplicationException("invalidRecordOwnerField", lineNo);
        }
      }

      formBean.setRecordOwnerUpdate(true);
    }
  }

  public static List<ButtonComponentBean> getDefaultButtons(FormBean formBean) {
    List<ButtonComponentBean> buttons = new ArrayList<ButtonComponentBean>();
    ResourceBundle rb = formBean.getResourceBundle();

    if (rb == null) {
      rb = ResourceBundle.getBundle("AppMessageResources");
    }

    String submitBtnDisplayName = PopulationUtil.getMessage(rb, "zc.formedit.field.submit", null);
    // Uses the app's own version when an app id is known, and the account's otherwise.
    boolean isCreator5 = (formBean.getAppBean() != null && (formBean.getAppBean().getAppID() != null)) ? ZohoCreatorUtil.isCreator5App(formBean.getAppBean().getAppID()) : ZohoCreatorUtil.isAccountCreator5();

    if (isCreator5 && formBean.getZiaSuggestedNames() != null) {
      String displayName = formBean.getZiaSuggestedNames().getFormSubmitBtnName();

      // The suggested submit label replaces the default only when it is non-empty.
      if (StringUtils.isNotEmpty(displayName)) {
        submitBtnDisplayName = displayName;
      }
    }

    // Submit and update share sequence 1, and reset and cancel share 2; action type 1 or 2 tells
    // the two buttons in each pair apart.
    ButtonComponentBean butObj = new ButtonComponentBean(submitBtnDisplayName, "submit");
    butObj.setComponentType(62);
    butObj.setSequenceNumber(1);
    butObj.setActionType(1);
    butObj.setExLabelName("submit");
    PopulationUtil.setTrackingFields(butObj, formBean.getAppBean());
    buttons.add(butObj);
    butObj = new ButtonComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.field.update", null), "update");
    butObj.setComponentType(62);
    butObj.setSequenceNumber(1);
    butObj.setActionType(2);
    butObj.setExLabelName("update");
    PopulationUtil.setTrackingFields(butObj, formBean.getAppBean());
    buttons.add(butObj);
    butObj = new ButtonComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.field.reset", null), "reset");
    butObj.setComponentType(63);
    butObj.setSequenceNumber(2);
    butObj.setActionType(1);
    butObj.setExLabelName("reset");
    PopulationUtil.setTrackingFields(butObj, formBean.getAppBean());
    buttons.add(butObj);
    butObj = new ButtonComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.field.cancel", null), "cancel");
    butObj.setComponentType(64);
    butObj.setSequenceNumber(2);
    butObj.setActionType(2);
    butObj.setExLabelName("cancel");
    PopulationUtil.setTrackingFields(butObj, formBean.getAppBean());
    buttons.add(butObj);
    return buttons;
  }

  /**
   * Strips one pair of surrounding double quotes and then unescapes, so the quoted text "abc"
   * becomes abc. Unquoted text is returned unchanged. Any failure, including null input, is
   * rethrown wrapped in a plain Exception.
   */
  public static String trimQuotes(String str) throws Exception {
    try {
      if ((str.indexOf("\"") == 0) && (str.endsWith("\""))) {
        str = str.substring(1, str.length() - 1);
        str = replaceEscapeCharacters(str);
      }

      return str;
    } catch (Exception e) {
      throw new Exception(e);
    }
  }

  /**
   * Removes one trailing backslash-n written as two literal characters, not a real newline
   * character; only those last two characters are dropped.
   */
  public static String removeJunkNewLine(String str) throws Exception {
    if (str.contains("\\n") && str.lastIndexOf("\\n") == str.length() - 2) {
      str = str.substring(0, str.length() - 2);
    }

    return str;
  }

  /**
   * Order matters: the trailing backslash-n goes first, then doubled backslashes collapse, then
   * backslash-quote becomes a quote. Text holding backslash, backslash, quote therefore ends as a
   * bare quote, because the first replace produces backslash-quote for the second to turn into a
   * quote.
   */
  public static String escpChars(String str) throws Exception {
    try {
      str = removeJunkNewLine(str);
      str = str.replace("\\\\", "\\");
      str = str.replace("\\\"", "\"");
      return str;
    } catch (Exception ex) {
      throw ex;
    }
  }

  public static String validateLinkName(String compLinkName) {
    compLinkName = AppCreatorUtil.replaceSpace(compLinkName);
    compLinkName = AppCreatorUtil.trimNumbers(compLinkName);
    compLinkName = AppCreatorUtil.trimEdges(compLinkName);
    return compLinkName;
  }

  /**
   * Applies one parsed property to a field bean by calling, through reflection, the setter named
   * in the property definition. The value is accepted when its lexer type is allowed or its raw
   * text matches the property's regex, and only if the property names a setter. A bean whose
   * component type is -1 is skipped silently wherever a mismatch would otherwise raise an error.
   */
  public static void setFieldProperty(Object bean, HashMap<String, Object> attributeEntity, AppSyntax.FIELD_PROPERTY field) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
    String label = attributeEntity.get("LABEL").toString();
    Integer contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
    Object value = attributeEntity.get("LABELCONTENT");
    int lineNum = (Integer) attributeEntity.get("LINE_NUM");
    Integer fieldCompType = ((FormComponentBean) bean).getComponentType();
    String valueStr = removeQuotesAndEscapeChars(value.toString());
    ((FormComponentBean) bean).getDisplayName();
    String compLablename = ((FormComponentBean) bean).getLabelName();
    String regexString = field.getRegex();
    boolean regexCheck = false;

    if (regexString != null) {
      // The regex runs against the raw value text, before quotes and escapes are removed.
      regexCheck = value.toString().matches(regexString);
    }

    if ((field.getAllowedLexerType().contains(contentLexerType) || regexCheck) && field.getMethodName() != null) {
      if (field.getAllowedFieldCompType() != null && !field.getAllowedFieldCompType().contains(fieldCompType)) {
        // Component type -1 returns quietly instead of raising fieldPropNotSupportedTypes.
        if (fieldCompType.intValue() == -1) {
          return;
        } else {
          throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label, compLablename}, lineNum);
        }
      }

      Class formCompBeanClass = bean.getClass();
      // getMethod finds public methods only, and the parameter type must equal the property's
      // declared type exactly, otherwise NoSuchMethodException propagates.
      Method method = formCompBeanClass.getMethod(field.getMethodName(), field.getDataType());
      method.setAccessible(true);
      Class paramDataType = field.getDataType();
      Object[] param = null;

      // The numeric branches parse the unquoted text, so a non-numeric value throws
      // NumberFormatException out of this method.
      if (paramDataType.equals(String.class)) {
        param = new Object[] {valueStr};
      } else if (paramDataType.equals(Integer.class) || paramDataType.equals(int.class)) {
        param = new Object[] {new Integer(valueStr)};
      } else if (paramDataType.equals(boolean.class) || paramDataType.equals(Boolean.class)) {
        param = new Object[] {Boolean.valueOf(valueStr)};
      } else if (paramDataType.equals(byte.class)) {
        param = new Object[] {Byte.valueOf(valueStr)};
      } else if (paramDataType.equals(short.class)) {
        param = new Object[] {Short.valueOf(valueStr)};
      } else if (paramDataType.equals(CommonTree.class)) {
        // A CommonTree parameter gets the original value object, not the stripped string.
        param = new Object[] {(CommonTree) value};
      } else if (paramDataType.equals(long.class) || paramDataType.equals(Long.class)) {
        param = new Object[] {Long.valueOf(valueStr)};
      }

      method.invoke(bean, param);
    } else {
      String allowedParamType = "";

      for (Integer i : field.getAllowedLexerType()) {
        allowedParamType += (String) ErrorConstants.dataTypeValue.get(OperatorConstants.getConstantDataType(i, "")) + "|";
      }

      // Drops the trailing separator: two lexer types mapping to A and B build "A|B|", which is
      // reported as "A|B".
      allowedParamType = allowedParamType.substring(0, allowedParamType.length() - 1);

      if (fieldCompType.intValue() == -1) {
        return;
      }

      throw new ApplicationException("notSupportedValueForProp", new String[] {label, allowedParamType, compLablename}, lineNum);
    }
  }

	/**
	 * Converts one attribute's content to the parameter type of the setter named by formProperty
	 * and invokes that setter on the bean. The value is accepted when its lexer type is allowed or
	 * its raw text matches the property regex. Otherwise it throws, listing the allowed types.
	 */
	public static void setFormProperty(DelugeFormBean bean, HashMap<String, Object> attributeEntity, AppSyntax.FORM_PROPERTY formProperty) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		String label;
		label = attributeEntity.get("LABEL").toString();
		Integer contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
		Object value = attributeEntity.get("LABELCONTENT");
		int lineNum = ((Integer) attributeEntity.get("LINE_NUM")).intValue();
		
		String valueStr = removeQuotesAndEscapeChars(value.toString());
		
		String regexString = formProperty.getRegex();
		
		// The regex is matched against the raw content, quotes included, while conversion uses the
		// stripped text. With no regex, only the lexer type can admit the value.
		boolean regexCheck = (regexString != null) ? value.toString().matches(regexString): false;

		if (formProperty.getAllowedLexerType() != null && formProperty.getMethodName() != null && (formProperty.getAllowedLexerType().contains(contentLexerType) || regexCheck)) {

			// getMethod finds only public methods whose parameter type equals getDataType()
			// exactly. A data type of Integer does not find a setter taking int.
			Method method = bean.getClass().getMethod(formProperty.getMethodName(),formProperty.getDataType());

			Class paramDataType = formProperty.getDataType();
			method.setAccessible(true);
			Object[] param = null;
			// Numeric types are parsed from the stripped text. Boolean.valueOf yields true only
			// for "true", ignoring case, and false for anything else.
			if (paramDataType.equals(String.class)) {
				param = new Object[] { valueStr };
			} else if (paramDataType.equals(Integer.class) || paramDataType.equals(int.class)) {
				param = new Object[] { new Integer(valueStr) };
			} else if (paramDataType.equals(boolean.class) || paramDataType.equals(Boolean.class)) {
				param = new Object[] { Boolean.valueOf(valueStr) };
			} else if (paramDataType.equals(byte.class)) {
				param = new Object[] { Byte.valueOf(valueStr) };
			} else if (paramDataType.equals(short.class)) {
				param = new Object[] { Short.valueOf(valueStr) };
			} else if (paramDataType.equals(CommonTree.class)) {
				// A CommonTree parameter gets the raw content object, not the stripped string, so
				// LABELCONTENT must already be a tree for such properties.
				param = new Object[] { (CommonTree) value};
			} else if (paramDataType.equals(long.class) || paramDataType.equals(Long.class)) {
				param = new Object[] {Long.valueOf(valueStr)};
			}
			
			method.invoke(bean,param);
		} else {
			// Builds the allowed types as "A|B|" and drops the final "|", giving "A|B" for two
			// types.
			String allowedParamType = "";
			for (Integer i : formProperty.getAllowedLexerType()) {
				allowedParamType += ErrorConstants.dataTypeValue.get(OperatorConstants.getConstantDataType(i, ""))+"|";
			}
			allowedParamType = allowedParamType.substring(0, allowedParamType.length()-1);
			throw new ApplicationException("notSupportedValueForFormProp",new String[]{label,allowedParamType,bean.getFormLinkName()},lineNum);
			
		}
	}

	/**
	 * Builds the DeviceTree for one device type and returns null for a null tree. Children are
	 * handled in order, so sections reach the device bean in source order. Child types other than
	 * the two handled are skipped.
	 */
	public DeviceTree validateDeviceTree(CommonTree deviceTree, Integer deviceType) throws Exception {
		if (deviceTree != null) {
			DeviceBean deviceBean = DeviceBean.getInstance(deviceType, (DelugeAppBean) symTable);
			DeviceTree deviceTreeObj = DeviceTree.getInstance(deviceTree);
			deviceTreeObj.deviceBean = deviceBean;
			for (int eachSectionIndex = 0; eachSectionIndex < deviceTree.getChildCount(); eachSectionIndex++) {
				CommonTree compTree=(CommonTree) ((CommonTree) deviceTree.getChild(eachSectionIndex));
				if (compTree.getType() == 83) {
					CommonTree secTree = (CommonTree) compTree;
					SectionBean appSectionBean = SectionBean.getInstance(deviceType);
					SectionTree secTreeObj = SectionTree.getInstance(secTree);
					secTreeObj.sectionBean = appSectionBean;
					// Assumes every section has this child with a text child. Without it the call
					// chain throws NullPointerException.
					String sectionLinkName = removeQuotes(secTree.getFirstChildWithType(127).getChild(0).getText());
					CommonTree componentsTree = (CommonTree) secTree.getFirstChildWithType(272);
					appSectionBean.setSectionLinkName(sectionLinkName);
					deviceBean.addSection(appSectionBean);

					// Defaults: the display name falls back to the link name, not hidden, no icon.
					// A repeated label overrides the earlier value.
					String displayName = sectionLinkName;
					boolean isHidden = false;
					String icon = null;
					// property validation
					CommonTree sectionAtrrTree = (CommonTree) secTree.getFirstChildWithType(54);
					if (sectionAtrrTree != null && sectionAtrrTree.getChildCount() > 0) {
						for (int eachAttrIndex = 0; eachAttrIndex < sectionAtrrTree.getChildCount(); eachAttrIndex++) {
							HashMap<String, Object> eachProperty = AppSyntax.convertAttributeTree((CommonTree) sectionAtrrTree.getChild(eachAttrIndex));
							String label = (String) eachProperty.get("LABEL");
							String value = removeQuotes(eachProperty.get("LABELCONTENT").toString().trim());
							if (AppSyntax.FORM_PROPERTY.DISPLAYNAME.getLabel().equals(label)) {
								displayName = value;
							}else if (AppSyntax.NEWPAGE.ICON.getLabel().equals(label)) {
								icon = value;
							}else if (AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel().equals(label)) {
								// Anything other than "true", ignoring case, leaves the section
								// visible.
								isHidden = Boolean.parseBoolean(value);
							}
						}

					}
					appSectionBean.setSectionName(displayName);
					appSectionBean.setHidden(isHidden);
					appSectionBean.setIconName(icon);

					if (componentsTree != null) {
						for (int eachCompIndex = 0; eachCompIndex < componentsTree.getChildCount(); eachCompIndex++) {
							CommonTree componentTree = (CommonTree) componentsTree.getChild(eachCompIndex);
							if (componentTree.getType() == 528) {
								String formLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
								// The form is found by link name through getNView and must be a
								// FormBean.
								FormBean formBean = (FormBean) symTable.getNView(formLinkName);
								appSectionBean.addToCompList(formBean);

								CommonTree formPropertiesTree = (CommonTree) componentTree.getFirstChildWithType(54);
								if (formPropertiesTree != null && formPropertiesTree.getChildCount() > 0) {
									for (int eachChildindex = 0; eachChildindex < formPropertiesTree.getChildCount(); eachChildindex++) {
										CommonTree eachAttribute = (CommonTree) formPropertiesTree.getChild(eachChildindex);
										HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
										String label = (String) property.get("LABEL");
										String value = removeQuotes(((Object) property.get("LABELCONTENT")).toString().trim());
										int lineNum = ((Integer) property.get("LINE_NUM")).intValue();
										if (label.equals(AppSyntax.FORM_PROPERTY.LAYOUT.getLabel())) {
											int layoutType = DataModelConstants.FORM_LAYOUT.getLayoutValue(value);
											if (layoutType == -1) {
												throw new ApplicationException("notSupportedValueForFormProp",new String[] { label,AppSyntax.FORM_PROPERTY.LAYOUT.getRegex(),formLinkName },lineNum);
											} else {
												// TOP_BOTTOM is stored as AUTO; every other known
												// layout is stored as parsed. An unknown layout (-1)
												// throws, with the layout regex as the
												// allowed-values text.
												if (DataModelConstants.FORM_LAYOUT.TOP_BOTTOM.getValue() == layoutType) {
													formBean.addToLayoutInfo(deviceType,DataModelConstants.FORM_LAYOUT.AUTO.getValue());
												} else {
													formBean.addToLayoutInfo(deviceType,layoutType);
												}
											}
										} else if (label.equals(AppSyntax.NEWPAGE.ICON.getLabel())) {
											// Device type 2 sets the mobile icon and 3 the tablet
											// icon. For any other device type the icon is ignored.
											if (deviceType.intValue() == 2) {
												formBean.setMobileIcon(value);
											} else if (deviceType.intValue() == 3) {
												formBean.setTabletIcon(value);
											}
										}  else if (label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())) {
											// Boolean.valueOf maps any text other than "true",
											// ignoring case, to not hidden.
											formBean.addToDeviceHiddenMap(deviceType,Boolean.valueOf(value));
										}
									}
								}
							} else if (componentTree.getType() == 663) {
								String viewLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
								String viewTypeStr = removeQuotes(
										componentTree.getFirstChildWithType(600).getChild(0).getText())
										.toLowerCase();
								// Pivot tables and charts resolve to a ReportBean, the rest to a
								// ViewBean. The comparison ignores case because of toLowerCase.
								if (!"pivottable".equals(viewTypeStr) && !"pivotchart".equals(viewTypeStr)) {
									ViewBean viewBean = ((DelugeAppBean) symTable).getViewBean(viewLinkName);
									appSectionBean.addToCompList(viewBean);
									
									int viewType = viewBean.getViewType();
									ViewBlock quickViewConfigObject = null;
									ViewBlock detailedViewConfigObject = null;
	
									if (componentTree != null && componentTree.getChildCount() > 0) {
										CommonTree quickViewConfigTree = (CommonTree) componentTree.getFirstChildWithType(454);
										CommonTree detailedViewConfigTree = (CommonTree) componentTree.getFirstChildWithType(455);
										HashMap<String, ViewBlock> layoutInfo = new HashMap<>();
										// Components are reloaded only on creator5 accounts, for
										// an existing view with an id, outside a zip import. This
										// happens before the layout conversion below, which gets
										// the same viewBean.
										if(ZohoCreatorUtil.isAccountCreator5() && viewBean.isUpdate() && viewBean.getViewID() != null && !symTable.isZipDSImport()){
											logger.log(Level.SEVERE,"VIEW DEVICE VALIDATION loadViewComponentsForDevice :: viewCompSize : ",viewBean.getViewCompsList().size());
											BeanCreationUtil.loadViewComponentsForDevice(((DelugeAppBean) symTable), viewBean);
										}
										if (quickViewConfigTree != null) {
											// The flag is false for the quick view and true for
											// the detailed view. layoutInfo is stored only when at
											// least one of the two is present.
											quickViewConfigObject = convertViewConfigTreeIntoObject(quickViewConfigTree, viewType, deviceType, false, viewBean);
											layoutInfo.put("quick_view", quickViewConfigObject);
										}
										if(detailedViewConfigTree != null) {
											detailedViewConfigObject = convertViewConfigTreeIntoObject(detailedViewConfigTree, viewType, deviceType, true, viewBean);
											layoutInfo.put("detail_view", detailedViewConfigObject);
										}
										if(!layoutInfo.isEmpty()){
											viewBean.addToLayoutInfo(deviceType, layoutInfo);
										}
									}
	
									// property validation
									CommonTree viewPropertiesTree = (CommonTree) componentTree.getFirstChildWithType(54);
									if (viewPropertiesTree != null && viewPropertiesTree.getChildCount() > 0) {
										for (int eachChildindex = 0; eachChildindex < viewPropertiesTree
												.getChildCount(); eachChildindex++) {
											CommonTree eachAttribute = (CommonTree) viewPropertiesTree
													.getChild(eachChildindex);
											HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
											String label = (String) property.get("LABEL");
											String value = removeQuotes(
													((Object) property.get("LABELCONTENT")).toString().trim());
											int lineNum = ((Integer) property.get("LINE_NUM")).intValue();
											
											if (label.equals(AppSyntax.NEWPAGE.ICON.getLabel())) {
												if (deviceType.intValue() == 2) {
													viewBean.setMobileIcon(value);
												} else if (deviceType.intValue() == 3) {
													viewBean.setTabletIcon(value);
												}
											} else if (label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())) {
												viewBean.addToDeviceHiddenMap(deviceType,Boolean.valueOf(value));
											}
										}
									}
								}else {
									ReportBean reportbean = ((DelugeAppBean) symTable).getReportBean(viewLinkName);
									appSectionBean.addToCompList(reportbean);
									CommonTree viewPropertiesTree = (CommonTree) componentTree.getFirstChildWithType(54);
									// property validation
									if (viewPropertiesTree != null && viewPropertiesTree.getChildCount() > 0) {
										for (int eachChildindex = 0; eachChildindex < viewPropertiesTree.getChildCount(); eachChildindex++) {
											CommonTree eachAttribute = (CommonTree) viewPropertiesTree.getChild(eachChildindex);
											HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
											String label = (String) property.get("LABEL");
											String value = removeQuotes(
													((Object) property.get("LABELCONTENT")).toString().trim());
											if(label.equals(AppSyntax.VIEW.PIVOT_LEGEND.getLabel())){
												// Validate the legend position
												if(LayoutConstants.LEGEND_POSITION_LIST.contains(value)){
													reportbean.addToChartLegendPositionMap(deviceType, value);
												}
											}else if(label.equals(AppSyntax.VIEW.PIVOT_LAYOUT.getLabel())){
												Integer tableLayoutType = Integer.valueOf(value);
												// Only layout types 1 to 7 are kept; for example "8"
												// is dropped without an error.
												if(tableLayoutType.intValue() >= 1 && tableLayoutType.intValue() <= 7){
													reportbean.addToTableLayoutTypeMap(deviceType, tableLayoutType);
												}
											}else if (label.equals(AppSyntax.NEWPAGE.ICON.getLabel())) {
												if (deviceType.intValue() == 2) {
													reportbean.setMobileIcon(value);
												} else if (deviceType.intValue() == 3) {
													reportbean.setTabletIcon(value);
												}
											} else if (label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())) {
												reportbean.addToDeviceHiddenMap(deviceType,Boolean.valueOf(value));
											}
										}
									}
								}
							} else if (componentTree.getType() == 519) {
								String pageLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
								PageDSBean pageBuilderBean = ((DelugeAppBean) symTable).getNewPagesBean(pageLinkName);
								appSectionBean.addToCompList(pageBuilderBean);
								
								CommonTree newPagePropsTree = (CommonTree) componentTree.getFirstChildWithType(54);
								// property validation
								if (newPagePropsTree != null && newPagePropsTree.getChildCount() > 0) {
									for (int eachChildindex = 0; eachChildindex < newPagePropsTree.getChildCount(); eachChildindex++) {
										CommonTree eachAttribute = (CommonTree) newPagePropsTree.getChild(eachChildindex);
										HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
										String label = (String) property.get("LABEL");
										String value = removeQuotes(
												((Object) property.get("LABELCONTENT")).toString().trim());
										int lineNum = ((Integer) property.get("LINE_NUM")).intValue();
										if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
											if (deviceType.intValue() == 2) {
												pageBuilderBean.setMobileIcon(value);
											} else if (deviceType.intValue() == 3) {
												pageBuilderBean.setTabletIcon(value);
											}
										}
										if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
											if (deviceType.intValue() == 2) {
												pageBuilderBean.setMobileIcon(value);
											} else if (deviceType.intValue() == 3) {
												pageBuilderBean.setTabletIcon(value);
											}
										}else if (label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())) {
											pageBuilderBean.addToDeviceHiddenMap(deviceType,Boolean.valueOf(value));
										}
									}
								}
							}
						}
					}
				} else if (compTree.getType() == 687) {
					List<CommonTree> attributesTree = compTree.getChildren();
					if (attributesTree != null && attributesTree.size() != 0) {
						// attributes are read up to the first child that is not an assignment
						for (int eachChildindex = 0; eachChildindex < attributesTree.size()
								&& attributesTree.get(eachChildindex).getType() == 50; eachChildindex++) {
							CommonTree eachAttribute = attributesTree.get(eachChildindex);
							HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
							String label = (String) property.get("LABEL");
							String value = removeQuotes(((Object) property.get("LABELCONTENT")).toString().trim());
							// The icon style goes onto the application bean, not the device bean,
							// keyed by device type.
							if(label.equals(AppSyntax.APPCUSTOMIZATION.STYLE.getLabel())) {
								((ApplicationBean) symTable).addToDeviceIconStyleMapping(deviceType, CustomThemeUtil.getAppThemeIconType(value));
							}else if(label.equals(AppSyntax.DEVICE_PROPERTY.THEME_LAYOUT_TYPE.getLabel())) {
								// An unknown theme layout falls back to one column.
								int layoutType = DataModelConstants.APP_THEME_LAYOUT.getLayoutValue(value);
								if(layoutType == -1) {
									layoutType = DataModelConstants.APP_THEME_LAYOUT.ONECOULMN.getValue();
								}
								deviceBean.customizeKeyValue.put(label, layoutType);
							}
							else if(label.equals(AppSyntax.DEVICE_PROPERTY.THEME_COLOUR.getLabel())) {
								// An unknown colour falls back to green and is stored under both
								// the label and "presetColor".
								int colourType = DataModelConstants.APP_THEME_COLOUR.getColourValue(value);
								if(colourType==-1) {
									colourType = DataModelConstants.APP_THEME_COLOUR.GREEN.getValue();
								}
								deviceBean.customizeKeyValue.put(label, colourType);
								deviceBean.customizeKeyValue.put("presetColor", colourType);
							} else if(label.equals(AppSyntax.DEVICE_PROPERTY.FONT.getLabel())) {
								// Font and style are stored under the lower-cased label, while
								// theme layout and colour keep the label as written.
								deviceBean.customizeKeyValue.put(label.toLowerCase(), value);
							}  else if(label.equals(AppSyntax.DEVICE_PROPERTY.STYLE.getLabel())) {
								deviceBean.customizeKeyValue.put(label.toLowerCase(), value);
							}
						}
					}
					
					CommonTree colorOptionsTree = (CommonTree) compTree.getFirstChildWithType(299);
					
					// Runs after the device attributes, so a "presetColor" set here replaces the
					// one stored from the theme colour attribute. Labels here match
					// case-insensitively, unlike the attributes above. The type defaults to
					// "preset"; only "custom", in any case, stores the collected colours.
					if(colorOptionsTree != null) {
						JSONObject customColorJSON = new JSONObject();
						String type = "preset";
						
						for(int i=0; i < colorOptionsTree.getChildCount(); i++) {
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree)colorOptionsTree.getChild(i));
							String label = String.valueOf(attributeEntity.get("LABEL"));
							String labelContent = removeQuotes(attributeEntity.get("LABELCONTENT").toString());
							if(label.equalsIgnoreCase("color")) {
								// Stored as getColourValue returns it, with no fallback to a
								// default colour as the theme colour attribute has.
								customColorJSON.put("color", DataModelConstants.APP_THEME_COLOUR.getColourValue(labelContent));
							}else if(label.equalsIgnoreCase("type")) {
								type = labelContent;
							}else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.BRANDCOLOR.getLabel())) {
								customColorJSON.put("brandColor", labelContent);
							}else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.HEADERCOLOR.getLabel())) {
								customColorJSON.put("appColor", labelContent);
							}else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.MENUCOLOR.getLabel())) {
								customColorJSON.put("menuColor", labelContent);
							}else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.SUBMENUCOLOR.getLabel())) {
								customColorJSON.put("subMenuColor", labelContent);
							}else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.DARKMODECOLOR.getLabel())) {
								customColorJSON.put("darkModeColor", labelContent);
							} 
						}	
						
						if(type.equalsIgnoreCase("custom")) {
							deviceBean.customizeKeyValue.put("customColors", customColorJSON.toString());
						} else {
							// Without "custom", only the converted "color" entry is kept; the
							// other colours are discarded.
							deviceBean.customizeKeyValue.put("presetColor", customColorJSON.get("color"));
						}
					}
					
					CommonTree logoTree = (CommonTree) compTree.getFirstChildWithType(693);
					if(logoTree != null) {
						for(int i=0; i < logoTree.getChildCount(); i++) {
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree)logoTree.getChild(i));
							String label = String.valueOf(attributeEntity.get("LABEL"));
							// Only the preference label is read from the logo block; other labels
							// are ignored.
							if(label.equalsIgnoreCase(AppSyntax.LOGO.PREFERENCE.getLabel())) {
								deviceBean.customizeKeyValue.put("logoPreference", removeQuotes(attributeEntity.get("LABELCONTENT").toString()));
						}
						}
						}
				}
			}
			return deviceTreeObj;
		}
		// A null device tree yields null rather than an empty DeviceTree.
		return null;
	}

  public boolean fillAppDeviceSectionBean(CommonTree secTree, AppDeviceSectionBean appDeviceSectionBean, int sectionSeqNo)
    throws Exception
  {
    // The link name is stored with its quotes removed. It is also the display name unless a
    // display-name attribute overrides it.
    String sectionLinkName = removeQuotes(secTree.getFirstChildWithType(127).getChild(0).getText());
    appDeviceSectionBean.setAppDeviceSectionLinkName(sectionLinkName);
    appDeviceSectionBean.setAppDeviceSectionType(1);
    appDeviceSectionBean.setSequenceNumber(sectionSeqNo);
    String displayName = sectionLinkName;
    boolean isSectionHidden = false;
    String icon = null;
    CommonTree sectionAtrrTree = (CommonTree)secTree.getFirstChildWithType(54);
    if ((sectionAtrrTree != null) && (sectionAtrrTree.getChildCount() > 0)) {
      // Attributes are applied in order, so if one repeats, the last occurrence wins.
      for (int eachAttrIndex = 0; eachAttrIndex < sectionAtrrTree.getChildCount(); eachAttrIndex++)
      {
        HashMap<String, Object> eachProperty = AppSyntax.convertAttributeTree((CommonTree)sectionAtrrTree.getChild(eachAttrIndex));
        String label = (String)eachProperty.get("LABEL");
        String value = removeQuotes(eachProperty.get("LABELCONTENT").toString().trim());
        if (AppSyntax.FORM_PROPERTY.DISPLAYNAME.getLabel().equals(label)) {
          displayName = value;
        } else if (AppSyntax.NEWPAGE.ICON.getLabel().equals(label)) {
          icon = value;
        } else if (AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel().equals(label)) {
          // parseBoolean yields true only for "true", in any letter case. Anything else, including
          // a malformed value, counts as not hidden.
          isSectionHidden = Boolean.parseBoolean(value);
        }
      }
    }
    appDeviceSectionBean.setAppDeviceSectionDisplayName(displayName);
    // An existing icon on the bean is replaced only when the section declares one.
    if (icon != null) {
      appDeviceSectionBean.setAppDeviceSectionIcon(icon);
    }
    // Unlike the form, report, view and page methods, this returns the parsed hidden value itself.
    return isSectionHidden;
  }
  
  /**
   * Applies per-device form properties (layout, icon, hide) from the attribute subtree. It returns
   * true if a hide attribute was seen.
   */
  public boolean fillFormBean(CommonTree componentTree, FormBean formBean, int deviceType)
    throws Exception
  {
    CommonTree formPropertiesTree = (CommonTree)componentTree.getFirstChildWithType(54);
    boolean isFormHidden = false;
    if ((formPropertiesTree != null) && (formPropertiesTree.getChildCount() > 0)) {
      for (int eachChildindex = 0; eachChildindex < formPropertiesTree.getChildCount(); eachChildindex++)
      {
        CommonTree eachAttribute = (CommonTree)formPropertiesTree.getChild(eachChildindex);
        HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
        String label = (String)property.get("LABEL");
        String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
        int lineNum = ((Integer)property.get("LINE_NUM")).intValue();
        if (label.equals(AppSyntax.FORM_PROPERTY.LAYOUT.getLabel()))
        {
          int layoutType = DataModelConstants.FORM_LAYOUT.getLayoutValue(value);
          // An unknown layout value stops validation and reports the attribute's source line.
          if (layoutType == -1) {
            throw new ApplicationException("notSupportedValueForFormProp", new String[] { label, AppSyntax.FORM_PROPERTY.LAYOUT.getRegex(), formBean.getFormLinkName() }, lineNum);
          }
          // A top-bottom layout is stored as AUTO for this device; every other valid layout is
          // stored as given.
          if (DataModelConstants.FORM_LAYOUT.TOP_BOTTOM.getValue() == layoutType) {
            formBean.addToLayoutInfo(deviceType, DataModelConstants.FORM_LAYOUT.AUTO.getValue());
          } else {
            formBean.addToLayoutInfo(deviceType, layoutType);
          }
        }
        else if (label.equals(AppSyntax.NEWPAGE.ICON.getLabel()))
        {
          // Only device type 2 (mobile icon) and 3 (tablet icon) keep an icon. For any other
          // device type the icon attribute is ignored.
          if (deviceType == 2) {
            formBean.setMobileIcon(value);
          } else if (deviceType == 3) {
            formBean.setTabletIcon(value);
          }
        }
        else if (label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel()))
        {
          // Unlike the section method, the returned flag means only that a hide attribute was
          // present, even if its value is false. The per-device map holds the actual parsed flag.
          formBean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
          isFormHidden = true;
        }
      }
    }
    return isFormHidden;
  }
  
  /**
   * Applies per-device report properties (legend position, table layout, icon, hide). It returns
   * true if a hide attribute was seen.
   */
  public boolean fillReportBean(CommonTree componentTree, ReportBean reportbean, int deviceType)
    throws Exception
  {
    CommonTree viewPropertiesTree = (CommonTree)componentTree.getFirstChildWithType(54);
    boolean isReportHidden = false;
    if ((viewPropertiesTree != null) && (viewPropertiesTree.getChildCount() > 0)) {
      for (int eachChildindex = 0; eachChildindex < viewPropertiesTree.getChildCount(); eachChildindex++)
      {
        CommonTree eachAttribute = (CommonTree)viewPropertiesTree.getChild(eachChildindex);
        HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
        String label = (String)property.get("LABEL");
        String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
        if (label.equals(AppSyntax.VIEW.PIVOT_LEGEND.getLabel()))
        {
          // Legend positions not in LEGEND_POSITION_LIST are ignored rather than reported.
          if (LayoutConstants.LEGEND_POSITION_LIST.contains(value)) {
            reportbean.addToChartLegendPositionMap(deviceType, value);
          }
        }
        else if (label.equals(AppSyntax.VIEW.PIVOT_LAYOUT.getLabel()))
        {
          // A non-numeric value makes parseInt throw NumberFormatException. Numbers outside 1 to 7
          // are dropped without error.
          Integer tableLayoutType = Integer.valueOf(Integer.parseInt(value));
          if ((tableLayoutType.intValue() >= 1) && (tableLayoutType.intValue() <= 7)) {
            reportbean.addToTableLayoutTypeMap(deviceType, tableLayoutType);
          }
        }
        else if (label.equals(AppSyntax.NEWPAGE.ICON.getLabel()))
        {
          if (deviceType == 2) {
            reportbean.setMobileIcon(value);
          } else if (deviceType == 3) {
            reportbean.setTabletIcon(value);
          }
        }
        else if (label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel()))
        {
          reportbean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
          isReportHidden = true;
        }
      }
    }
    return isReportHidden;
  }
  
  /**
   * Builds per-device quick and detail view layouts, then applies icon and hide properties. It
   * returns true if a hide attribute was seen.
   */
  public boolean fillViewBean(CommonTree componentTree, ViewBean viewBean, int deviceType)
    throws Exception
  {
    int viewType = viewBean.getViewType();
    ViewBlock quickViewConfigObject = null;
    ViewBlock detailedViewConfigObject = null;
    if ((componentTree != null) && (componentTree.getChildCount() > 0))
    {
      CommonTree quickViewConfigTree = (CommonTree)componentTree.getFirstChildWithType(454);
      CommonTree detailedViewConfigTree = (CommonTree)componentTree.getFirstChildWithType(455);
      HashMap<String, ViewBlock> layoutInfo = new HashMap<>();
      // Loads the view's components for this device before the quick and detail view conversions
      // below, which receive the same viewBean. This runs only for updates of an existing view
      // (non-null ID) outside a zip import, and it needs symTable set to a DelugeAppBean.
      if ((ZohoCreatorUtil.isAccountCreator5()) && (viewBean.isUpdate()) && (viewBean.getViewID() != null) && (!this.symTable.isZipDSImport()))
      {
        logger.log(Level.SEVERE, "VIEW DEVICE VALIDATION loadViewComponentsForDevice :: viewCompSize : ", Integer.valueOf(viewBean.getViewCompsList().size()));
        BeanCreationUtil.loadViewComponentsForDevice((DelugeAppBean)this.symTable, viewBean);
      }
      if (quickViewConfigTree != null)
      {
        quickViewConfigObject = convertViewConfigTreeIntoObject(quickViewConfigTree, viewType, Integer.valueOf(deviceType), false, viewBean);
        layoutInfo.put("quick_view", quickViewConfigObject);
      }
      if (detailedViewConfigTree != null)
      {
        detailedViewConfigObject = convertViewConfigTreeIntoObject(detailedViewConfigTree, viewType, Integer.valueOf(deviceType), true, viewBean);
        layoutInfo.put("detail_view", detailedViewConfigObject);
      }
      // A device entry is added only when at least one of the quick or detail view configs exists.
      if (!layoutInfo.isEmpty()) {
        viewBean.addToLayoutInfo(deviceType, layoutInfo);
      }
    }
    CommonTree viewPropertiesTree = (CommonTree)componentTree.getFirstChildWithType(54);
    boolean isViewHidden = false;
    if ((viewPropertiesTree != null) && (viewPropertiesTree.getChildCount() > 0)) {
      for (int eachChildindex = 0; eachChildindex < viewPropertiesTree.getChildCount(); eachChildindex++)
      {
        CommonTree eachAttribute = (CommonTree)viewPropertiesTree.getChild(eachChildindex);
        HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
        String label = (String)property.get("LABEL");
        String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
        int lineNum = ((Integer)property.get("LINE_NUM")).intValue();
        if (label.equals(AppSyntax.NEWPAGE.ICON.getLabel()))
        {
          if (deviceType == 2) {
            viewBean.setMobileIcon(value);
          } else if (deviceType == 3) {
            viewBean.setTabletIcon(value);
          }
        }
        else if (label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel()))
        {
          viewBean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
          isViewHidden = true;
        }
      }
    }
    return isViewHidden;
  }
  
  /**
   * Applies per-device page icon and hide properties. It returns true if a hide attribute was
   * seen.
   */
  public boolean fillPageBean(CommonTree componentTree, PageDSBean pageBuilderBean, int deviceType)
    throws Exception
  {
    CommonTree newPagePropsTree = (CommonTree)componentTree.getFirstChildWithType(54);
    boolean isPageHidden = false;
    if ((newPagePropsTree != null) && (newPagePropsTree.getChildCount() > 0)) {
      for (int eachChildindex = 0; eachChildindex < newPagePropsTree.getChildCount(); eachChildindex++)
      {
        CommonTree eachAttribute = (CommonTree)newPagePropsTree.getChild(eachChildindex);
        HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
        String label = (String)property.get("LABEL");
        String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
        int lineNum = ((Integer)property.get("LINE_NUM")).intValue();
        if (label.equals(AppSyntax.NEWPAGE.ICON.getLabel()))
        {
          if (deviceType == 2) {
            pageBuilderBean.setMobileIcon(value);
          } else if (deviceType == 3) {
            pageBuilderBean.setTabletIcon(value);
          }
        }
        else if (label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel()))
        {
          pageBuilderBean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
          isPageHidden = true;
        }
      }
    }
    return isPageHidden;
  }

	/**
	 * Converts a device tree into app device spaces, sections and customization settings.
	 * Hidden components go to a hidden section inside the inventory space.
	 */
	public void convertPhoneTabletTreeIntoAppMenuObject(CommonTree deviceTree, Integer deviceType) throws Exception {
		// A null tree registers nothing, not even an empty device bean.
		if (deviceTree != null) {
			// Every call builds one device bean and registers it at the end. symTable must hold a
			// DelugeAppBean, because it is cast to one throughout.
			AppDeviceBean appDeviceBean = AppDeviceBean.getInstance(deviceType, ((DelugeAppBean) symTable));

			AppDeviceSpaceBean appDeviceSpaceBean = AppDeviceSpaceBean.getInstance(appDeviceBean);
			appDeviceSpaceBean.setAppDeviceSpaceLinkName("Space");
			appDeviceSpaceBean.setAppDeviceSpaceDisplayName("Space");
			appDeviceSpaceBean.setAppDeviceSpaceIcon("tech-desktop");
			appDeviceSpaceBean.setSequenceNumber(1);

			AppDeviceSpaceBean appDeviceInventorySpaceBean = AppDeviceSpaceBean.getInstance(appDeviceBean);
			appDeviceInventorySpaceBean.setAppDeviceSpaceLinkName("ZC_Inventory_Space");
			appDeviceInventorySpaceBean.setAppDeviceSpaceDisplayName("ZC_Inventory_Space");
			appDeviceInventorySpaceBean.setAppDeviceSpaceIcon("tech-desktop");
			// The inventory space gets sequence -1 while the visible space gets 1. It only holds
			// the hidden section that collects hidden components.
			appDeviceInventorySpaceBean.setSequenceNumber(-1);

			AppDeviceSectionBean appDeviceHiddenSectionBean = AppDeviceSectionBean.getInstance(appDeviceInventorySpaceBean);
			appDeviceHiddenSectionBean.setAppDeviceSectionLinkName("Unused_Page_Components_Hidden_Section");
			appDeviceHiddenSectionBean.setAppDeviceSectionDisplayName("Unused_Page_Components_Hidden_Section");
			appDeviceHiddenSectionBean.setAppDeviceSectionIcon("tech-desktop");
			appDeviceHiddenSectionBean.setAppDeviceSectionType(1);
			appDeviceHiddenSectionBean.setSequenceNumber(1);

			// This is set by the first section node. Child order matters: an icon style attribute
			// that comes before any section is ignored.
			boolean isSectionPresent = false;
			int sectionSeqNo = 0;
			for (int eachSectionIndex = 0; eachSectionIndex < deviceTree.getChildCount(); eachSectionIndex++) {
				CommonTree compTree = (CommonTree) deviceTree.getChild(eachSectionIndex);
				if (compTree.getType() == 83) {

					CommonTree secTree = compTree;
					AppDeviceSectionBean appDeviceSectionBean = AppDeviceSectionBean.getInstance(appDeviceSpaceBean);
					// Sections are numbered from 1 in tree order, so the third section node gets
					// sequence 3.
					sectionSeqNo++;
					// When a section is hidden, every component in it goes to the hidden section,
					// whatever the component's own flag says.
					boolean isSectionHidden = fillAppDeviceSectionBean(secTree, appDeviceSectionBean, sectionSeqNo);

					CommonTree componentsTree = (CommonTree) secTree.getFirstChildWithType(272);
					if (componentsTree != null) {
						for (int eachCompIndex = 0; eachCompIndex < componentsTree.getChildCount(); eachCompIndex++) {
							CommonTree componentTree = (CommonTree) componentsTree.getChild(eachCompIndex);
							boolean isCompHidden = false;

							if (componentTree.getType() == 528) {
								// Each component must carry a link-name child, or this dereference
								// fails.
								String formLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
								FormBean formBean = (FormBean) symTable.getNView(formLinkName);
								isCompHidden = fillFormBean(componentTree, formBean, deviceType);

								if (isCompHidden || isSectionHidden) {
									appDeviceHiddenSectionBean.addToCompList(formBean);
								} else {
									appDeviceSectionBean.addToCompList(formBean);
								}
								// Device types 1, 2 and 3 set the web, mobile and tablet section
								// links. Any other type only adds the component to a list.
								if (deviceType == 1) {
									formBean.setAppDeviceWebSectionBean(isCompHidden || isSectionHidden ? appDeviceHiddenSectionBean : appDeviceSectionBean);
								} else if (deviceType == 2) {
									formBean.setAppDeviceMobileSectionBean(isCompHidden || isSectionHidden ? appDeviceHiddenSectionBean : appDeviceSectionBean);
								} else if (deviceType == 3) {
									formBean.setAppDeviceTabletSectionBean(isCompHidden || isSectionHidden ? appDeviceHiddenSectionBean : appDeviceSectionBean);
								}
							} else if (componentTree.getType() == 663) {
								String viewLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
								String viewTypeStr = removeQuotes(componentTree.getFirstChildWithType(600).getChild(0).getText()).toLowerCase();

								// The type is lowercased first, so the pivot match ignores case.
								// Pivot types resolve as report beans and every other view type as
								// a view bean.
								if ("pivottable".equals(viewTypeStr) || "pivotchart".equals(viewTypeStr)) {
									ReportBean reportbean = ((DelugeAppBean) symTable).getReportBean(viewLinkName);
									isCompHidden = fillReportBean(componentTree, reportbean, deviceType);

									if (isCompHidden || isSectionHidden) {
										appDeviceHiddenSectionBean.addToCompList(reportbean);
									} else {
										appDeviceSectionBean.addToCompList(reportbean);
									}
									if (deviceType == 1) {
										reportbean.setAppDeviceWebSectionBean(isCompHidden || isSectionHidden ? appDeviceHiddenSectionBean : appDeviceSectionBean);
									} else if (deviceType == 2) {
										reportbean.setAppDeviceMobileSectionBean(isCompHidden || isSectionHidden ? appDeviceHiddenSectionBean : appDeviceSectionBean);
									} else if (deviceType == 3) {
										reportbean.setAppDeviceTabletSectionBean(isCompHidden || isSectionHidden ? appDeviceHiddenSectionBean : appDeviceSectionBean);
									}
								} else {
									ViewBean viewBean = ((DelugeAppBean) symTable).getViewBean(viewLinkName);
									isCompHidden = fillViewBean(componentTree, viewBean, deviceType);

									if (isCompHidden || isSectionHidden) {
										appDeviceHiddenSectionBean.addToCompList(viewBean);
									} else {
										appDeviceSectionBean.addToCompList(viewBean);
									}
									if (deviceType == 1) {
										viewBean.setAppDeviceWebSectionBean(isCompHidden || isSectionHidden ? appDeviceHiddenSectionBean : appDeviceSectionBean);
									} else if (deviceType == 2) {
										viewBean.setAppDeviceMobileSectionBean(isCompHidden || isSectionHidden ? appDeviceHiddenSectionBean : appDeviceSectionBean);
									} else if (deviceType == 3) {
										viewBean.setAppDeviceTabletSectionBean(isCompHidden || isSectionHidden ? appDeviceHiddenSectionBean : appDeviceSectionBean);
									}
								}
							} else if (componentTree.getType() == 519) {
								String pageLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
								PageDSBean pageBuilderBean = ((DelugeAppBean) symTable).getNewPagesBean(pageLinkName);
								isCompHidden = fillPageBean(componentTree, pageBuilderBean, deviceType);

								if (isCompHidden || isSectionHidden) {
									appDeviceHiddenSectionBean.addToCompList(pageBuilderBean);
								} else {
									appDeviceSectionBean.addToCompList(pageBuilderBean);
								}
								if (deviceType == 1) {
									pageBuilderBean.setAppDeviceWebSectionBean(isCompHidden || isSectionHidden ? appDeviceHiddenSectionBean : appDeviceSectionBean);
								} else if (deviceType == 2) {
									pageBuilderBean.setAppDeviceMobileSectionBean(isCompHidden || isSectionHidden ? appDeviceHiddenSectionBean : appDeviceSectionBean);
								} else if (deviceType == 3) {
									pageBuilderBean.setAppDeviceTabletSectionBean(isCompHidden || isSectionHidden ? appDeviceHiddenSectionBean : appDeviceSectionBean);
								}
							}
						}
					}
					if (!isSectionPresent) {
						isSectionPresent = true;
					}
					// A hidden section is still added to the visible space, but with none of its
					// components.
					appDeviceSpaceBean.addAppDeviceSection(appDeviceSectionBean);

				} else if (compTree.getType() == 687) {
					
					List<CommonTree> attributesTree=compTree.getChildren();
					if(attributesTree  != null && attributesTree.size() != 0){
						// attributes come first; stop at the first non-attribute child
						searchChildren:
						for (int eachChildindex = 0; eachChildindex < attributesTree.size(); eachChildindex++) {
							if(attributesTree.get(eachChildindex).getType() != 50){
								break searchChildren;
							} 
							CommonTree eachAttribute=attributesTree.get(eachChildindex);
							HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
							String label = (String) property.get("LABEL");
							// The value is trimmed before its quotes are removed.
							String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
							// Values other than outline and solid leave the icon type unchanged.
							if (label.equals(AppSyntax.APPCUSTOMIZATION.STYLE.getLabel()) && isSectionPresent) {
								if (value.equals("outline")) {
									appDeviceBean.setIconType(1);
								}
								else if (value.equals("solid")) {
									appDeviceBean.setIconType(2);
								}
							} else if (label.equals(AppSyntax.DEVICE_PROPERTY.THEME_LAYOUT_TYPE.getLabel())) {
								// An unknown layout name gives -1 and falls back to one column.
								int layoutType = DataModelConstants.APP_THEME_LAYOUT.getLayoutValue(value);
								if (layoutType == -1) {
									layoutType = DataModelConstants.APP_THEME_LAYOUT.ONECOULMN.getValue();
								}
								appDeviceBean.customizeKeyValue.put(label, layoutType);
							} else if (label.equals(AppSyntax.DEVICE_PROPERTY.THEME_COLOUR.getLabel())) {
								// An unknown colour falls back to green. It is stored under the
								// label and also as presetColor.
								int colourType = DataModelConstants.APP_THEME_COLOUR.getColourValue(value);
								if (colourType == -1) {
									colourType = DataModelConstants.APP_THEME_COLOUR.GREEN.getValue();
								}
								appDeviceBean.customizeKeyValue.put(label, colourType);
								appDeviceBean.customizeKeyValue.put("presetColor", colourType);
							} else if (label.equals(AppSyntax.DEVICE_PROPERTY.FONT.getLabel())) {
								// Font and style are keyed by the lowercased label, while layout
								// and colour keep the label as written.
								appDeviceBean.customizeKeyValue.put(label.toLowerCase(), value);
							} else if (label.equals(AppSyntax.DEVICE_PROPERTY.STYLE.getLabel())) {
								appDeviceBean.customizeKeyValue.put(label.toLowerCase(), value);
							} 
						}
					}
					// This node is read after the attributes, so its presetColor replaces the one
					// set from the theme colour.
					CommonTree colorOptionsTree = (CommonTree) compTree.getFirstChildWithType(299);
					if (colorOptionsTree != null) {
						JSONObject customColorJSON = new JSONObject();
						// The type defaults to preset and is compared ignoring case. Only custom
						// stores the collected colours as a JSON string.
						String type = "preset";
						for (int i = 0; i < colorOptionsTree.getChildCount(); i++) {
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree) colorOptionsTree.getChild(i));
							String label = String.valueOf(attributeEntity.get("LABEL"));
							String labelContent = removeQuotes(attributeEntity.get("LABELCONTENT").toString());
							if (label.equalsIgnoreCase("color")) {
								// The colour is stored as the lookup returns it, with no green
								// fallback.
								customColorJSON.put("color", DataModelConstants.APP_THEME_COLOUR.getColourValue(labelContent));
							} else if(label.equalsIgnoreCase("type")) {
								type = labelContent;
							} else if (label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.BRANDCOLOR.getLabel())) {
								customColorJSON.put("brandColor", labelContent);
							} else if (label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.HEADERCOLOR.getLabel())) {
								customColorJSON.put("appColor", labelContent);
							} else if (label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.MENUCOLOR.getLabel())) {
								customColorJSON.put("menuColor", labelContent);
							} else if (label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.SUBMENUCOLOR.getLabel())) {
								customColorJSON.put("subMenuColor", labelContent);
							} else if (label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.DARKMODECOLOR.getLabel())) {
								customColorJSON.put("darkModeColor", labelContent);
							} 
						}
						if(type.equalsIgnoreCase("custom")) {
							appDeviceBean.customizeKeyValue.put("customColors", customColorJSON.toString());
						}
						else {
							// In preset mode a color entry is required, because JSONObject.get
							// throws when the key is absent.
							appDeviceBean.customizeKeyValue.put("presetColor", customColorJSON.get("color"));
						}						
					}
					CommonTree logoTree = (CommonTree) compTree.getFirstChildWithType(693);
					if (logoTree != null) {
						for (int i = 0; i < logoTree.getChildCount(); i++) {
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree) logoTree.getChild(i));
							String label = String.valueOf(attributeEntity.get("LABEL"));
							// Only the preference label is read; other logo attributes are
							// ignored.
							if (label.equalsIgnoreCase(AppSyntax.LOGO.PREFERENCE.getLabel())) {
								appDeviceBean.customizeKeyValue.put("logoPreference", removeQuotes(attributeEntity.get("LABELCONTENT").toString()));
							}
						}
					}
				}
			}
			// The spaces and the hidden section are attached only when at least one section was
			// seen. The hidden section is attached even when it is empty. A tree that holds only
			// customization still registers a device bean with no spaces.
			if (isSectionPresent) {
				// System components are filled into the visible space before that space is
				// attached.
				fillSystemCompBeanIfNotPresent(appDeviceSpaceBean);
				appDeviceInventorySpaceBean.addAppDeviceSection(appDeviceHiddenSectionBean);
				appDeviceBean.addAppDeviceSpace(appDeviceSpaceBean);
				appDeviceBean.addAppDeviceSpace(appDeviceInventorySpaceBean);
			}
			((DelugeAppBean) symTable).addAppDeviceBean(appDeviceBean);
		}
	}

    /*
     * Convert user defined device setting to bean.
     * */
    public void convertAppDeviceTreeIntoObject(CommonTree deviceTree, Integer deviceType) throws Exception
    {       
        // A null tree registers nothing. The device bean is added to the symbol table only after
        // every block has been converted, so an incorrectReportLayout error leaves it
        // unregistered.
        if(deviceTree != null)
        {               
            AppDeviceBean appDeviceBean = AppDeviceBean.getInstance(deviceType, (DelugeAppBean) symTable);
            int spaceSeqNo = 0;
            for(int eachSectionIndex = 0; eachSectionIndex < deviceTree.getChildCount(); eachSectionIndex++)
            {
                CommonTree deviceChildTree = (CommonTree) deviceTree.getChild(eachSectionIndex); 
                if(deviceChildTree.getType() == 485){
                    CommonTree formTree = (CommonTree) deviceChildTree;
                    for(int eachSpaceIndex = 0; eachSpaceIndex < formTree.getChildCount(); eachSpaceIndex++) {
                        CommonTree formChildTree = (CommonTree) formTree.getChild(eachSpaceIndex);
                        String formLinkName = removeQuotes(formChildTree.getFirstChildWithType(127).getChild(0).getText());
                            CommonTree formAttrTree = (CommonTree) formChildTree.getFirstChildWithType(54);
                            if(formAttrTree != null && formAttrTree.getChildCount() > 0)
                            {
                                for(int eachAttrIndex =0; eachAttrIndex< formAttrTree.getChildCount(); eachAttrIndex++)
                                {
                                    HashMap<String, Object> eachProperty = AppSyntax.convertAttributeTree((CommonTree) formAttrTree.getChild(eachAttrIndex));
                                    String label = (String) eachProperty.get("LABEL");
                                    String value = removeQuotes(eachProperty.get("LABELCONTENT").toString().trim());
                                    //set Form properties here
                                    if(AppSyntax.DEVICE_PROPERTY.LABELPLACEMENT.getLabel().equals(label)) {
                                        // For device type 1 the placement sets the form's label
                                        // alignment. Other device types record it as a per-device
                                        // form layout instead.
                                        if(deviceType == 1) {
                                            ((FormBean)symTable.getNView(formLinkName)).setLabelAlignment(ZCDBForm.FormAlignment.fromStringValue(value.toLowerCase()).getIntValue());
                                        } else {
                                            int layoutType = DataModelConstants.FORM_LAYOUT.getLayoutValue(value);
                                            // a TOP_BOTTOM layout is stored as the AUTO layout
                                            if(DataModelConstants.FORM_LAYOUT.TOP_BOTTOM.getValue() == layoutType) {
                                                ((FormBean)symTable.getNView(formLinkName)).addToLayoutInfo(deviceType, DataModelConstants.FORM_LAYOUT.AUTO.getValue());
                                            } else {
                                                ((FormBean)symTable.getNView(formLinkName)).addToLayoutInfo(deviceType, layoutType);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                if(deviceChildTree.getType() == 664)
                {
                    CommonTree reportTree = (CommonTree) deviceChildTree;
                    for(int eachSpaceIndex = 0; eachSpaceIndex < reportTree.getChildCount(); eachSpaceIndex++)
                    {
                        CommonTree reportChildTree = (CommonTree) reportTree.getChild(eachSpaceIndex);
                        String viewLinkName = removeQuotes(reportChildTree.getFirstChildWithType(127).getChild(0).getText());                            
                        Object bean= ((DelugeAppBean) symTable).getViewOrReportBean(viewLinkName);
                        if(bean instanceof ViewBean){
                            ViewBean viewBean = (ViewBean) bean;
                            int viewType = viewBean.getViewType();
                            ViewBlock quickViewConfigObject = null;
                            ViewBlock detailedViewConfigObject = null;
                            HashMap<String, ViewBlock> currentDeviceLayoutInfo = new HashMap<String, ViewBlock>();
                            // Only device type 1 starts from the layout info already stored on the
                            // view. Every other device type starts from a fresh empty map, so the
                            // duplicate check below can only fire for type 1.
                            if(deviceType == 1){
                                currentDeviceLayoutInfo = (HashMap<String, ViewBlock>) viewBean.getLayoutInfo().get(deviceType);
                            }
                            // Views of type 5 are skipped entirely: no layout is stored and no
                            // duplicate check is made.
                            if(viewType != 5 ){
                                // A non-empty map means this view already has a layout for device
                                // type 1. A second report entry for the same view is therefore
                                // rejected, citing its source line.
                                if(!currentDeviceLayoutInfo.isEmpty()){
                                    throw new ApplicationException("incorrectReportLayout", viewLinkName, reportChildTree.getLine());
                                }
                                CommonTree quickViewConfigTree = (CommonTree) reportChildTree.getFirstChildWithType(454);
                                CommonTree detailedViewConfigTree = (CommonTree) reportChildTree.getFirstChildWithType(455);                                    
                                if(quickViewConfigTree != null){
                                	// Either config tree on its own marks the view as C5-based.
                                	viewBean.setC5BasedReport(true);
                                    quickViewConfigObject = convertViewConfigTreeIntoObject(quickViewConfigTree, viewType, deviceType, false, viewBean);
                                    currentDeviceLayoutInfo.put("quick_view", quickViewConfigObject);
                                }
                                if(detailedViewConfigTree != null){
                                	viewBean.setC5BasedReport(true);
                                    detailedViewConfigObject = convertViewConfigTreeIntoObject(detailedViewConfigTree, viewType, deviceType, true, viewBean);                                                   
                                    currentDeviceLayoutInfo.put("detail_view", detailedViewConfigObject); 
                                }
                                // The map is stored even when neither the quick nor the detail
                                // config is present, which leaves an empty layout for this device.
                                viewBean.addToLayoutInfo(deviceType, currentDeviceLayoutInfo);
                            }
                        } else if(bean instanceof ReportBean) {
                        	ReportBean reportBean = (ReportBean) bean;
                        	// A legend position already set for this device type means the report
                        	// was configured before. It is rejected the same way as a repeated
                        	// view.
                        	if(reportBean.getChartLegendPosition(deviceType) != null) {
                        		throw new ApplicationException("incorrectReportLayout", viewLinkName, reportChildTree.getLine());
                        	}
                        	
                        	for(int index = 0; index<reportChildTree.getChildCount(); index++) {
                        		CommonTree eachChildTree = (CommonTree) reportChildTree.getChild(index);
                        		// Only children of type 54 carry report attributes, and each is
                        		// read through its first child of type 50.
                        		if(eachChildTree.getType() == 54) {
                        			CommonTree attributeTree = (CommonTree) eachChildTree.getFirstChildWithType(50);
                        			parseReportAttributeProperty(reportBean, attributeTree, deviceType);
                        		}
                        	}
                        }
                    }
                }
                if(deviceChildTree.getType() == 406){
                    CommonTree menuTree = (CommonTree) deviceChildTree;
                    boolean isUnusedPresent = false;
                    AppDeviceSpaceBean defaultSpaceBean = null;
                    boolean isDefaultSpaceBeanPresent = false;
                	int spaceMappedSectionCount = 0;
                    String spaceMappedSectionLinkName = "ZC_Space_Mapped_Section";
                    for(int eachSpaceIndex = 0; eachSpaceIndex < menuTree.getChildCount(); eachSpaceIndex++)
                    {
                        CommonTree menuCompTree = (CommonTree) menuTree.getChild(eachSpaceIndex);
                        if(menuCompTree.getType() == 482){
                            CommonTree spaceTree = (CommonTree) menuCompTree;
                            AppDeviceSpaceBean appDeviceSpaceBean = AppDeviceSpaceBean.getInstance(appDeviceBean);
                            // The first space in the menu becomes the default space passed to
                            // fillSystemCompBeanIfNotPresent. If the menu holds no space, it stays
                            // null.
                            if(!isDefaultSpaceBeanPresent){
                            	defaultSpaceBean = appDeviceSpaceBean;
                            	isDefaultSpaceBeanPresent = true;
                            }
                            String appDeviceSpaceLinkName = removeQuotes(spaceTree.getFirstChildWithType(127).getChild(0).getText());
                            appDeviceSpaceBean.setAppDeviceSpaceLinkName(appDeviceSpaceLinkName);
                            // The counter is incremented before use, so spaces are numbered from
                            // 1. It is declared outside the loop over device blocks and keeps
                            // rising through a second menu block. For example, three spaces get 1,
                            // 2 and 3, while the inventory space always takes -1.
                            spaceSeqNo++;
                            appDeviceSpaceBean.setSequenceNumber(spaceSeqNo);
                            CommonTree spaceAtrrTree = (CommonTree) spaceTree.getFirstChildWithType(54);
                            if(spaceAtrrTree != null && spaceAtrrTree.getChildCount() > 0)
                            {
                                for(int eachAttrIndex =0; eachAttrIndex< spaceAtrrTree.getChildCount(); eachAttrIndex++)
                                {
                                    HashMap<String, Object> eachProperty = AppSyntax.convertAttributeTree((CommonTree) spaceAtrrTree.getChild(eachAttrIndex));
                                    String label = (String) eachProperty.get("LABEL");
                                    String value = removeQuotes(eachProperty.get("LABELCONTENT").toString().trim());
                                    if(AppSyntax.FORM_PROPERTY.DISPLAYNAME.getLabel().equals(label))
                                    {
                                        appDeviceSpaceBean.setAppDeviceSpaceDisplayName(value);
                                    }
                                    else if(AppSyntax.NEWPAGE.ICON.getLabel().equals(label))
                                    {
                                        appDeviceSpaceBean.setAppDeviceSpaceIcon(value);
                                    }
                                }
                            }
                            CommonTree spaceChildTree = (CommonTree) spaceTree.getFirstChildWithType(272);
                            if(spaceChildTree != null){
                                    // Section numbers restart at 1 in each space. Named sections
                                    // and auto-wrapped components share the counter in source
                                    // order, so section, component, section becomes 1, 2, 3.
                                    int sectionSeqNo = 0;
                                    for(int eachChildIndex = 0; eachChildIndex < spaceChildTree.getChildCount(); eachChildIndex++)
                                    {
                                        CommonTree spaceCompTree = (CommonTree) spaceChildTree.getChild(eachChildIndex);
                                        if(spaceCompTree.getType() == 83){
                                            //Fill the details of section
                                            CommonTree secTree =(CommonTree) spaceCompTree;
                                                AppDeviceSectionBean appDeviceSectionBean = AppDeviceSectionBean.getInstance(appDeviceSpaceBean);
                                                String sectionLinkName = removeQuotes(secTree.getFirstChildWithType(127).getChild(0).getText());
                                                appDeviceSectionBean.setAppDeviceSectionLinkName(sectionLinkName);
                                                // Type 1 is the default. It becomes 3 only when a
                                                // TYPE attribute equals "shared_user_report_section"
                                                // exactly.
                                                appDeviceSectionBean.setAppDeviceSectionType(1);
                                                sectionSeqNo++;
                                                appDeviceSectionBean.setSequenceNumber(sectionSeqNo);
                                                CommonTree sectionAtrrTree = (CommonTree) secTree.getFirstChildWithType(54);
                                                if(sectionAtrrTree != null && sectionAtrrTree.getChildCount() > 0)
                                                {
                                                    for(int eachAttrIndex =0; eachAttrIndex< sectionAtrrTree.getChildCount(); eachAttrIndex++)
                                                    {
                                                        HashMap<String, Object> eachProperty = AppSyntax.convertAttributeTree((CommonTree) sectionAtrrTree.getChild(eachAttrIndex));
                                                        String label = (String) eachProperty.get("LABEL");
                                                        String value = removeQuotes(eachProperty.get("LABELCONTENT").toString().trim());
                                                        if(AppSyntax.FORM_PROPERTY.DISPLAYNAME.getLabel().equals(label))
                                                        {
                                                            appDeviceSectionBean.setAppDeviceSectionDisplayName(value);
                                                        }
                                                        else if(AppSyntax.NEWPAGE.ICON.getLabel().equals(label))
                                                        {
                                                            appDeviceSectionBean.setAppDeviceSectionIcon(value);
                                                        }
                                                        else if(AppSyntax.DESIGN_COMPONENTS.TYPE.getLabel().equals(label) && value.equals("shared_user_report_section"))
                                                        {
                                                            appDeviceSectionBean.setAppDeviceSectionType(3);
                                                        }
                                                    }   
                                                }
                                                CommonTree componentsTree = (CommonTree) secTree.getFirstChildWithType(272);
                                                if(componentsTree != null){
                                                    for (int eachCompIndex = 0; eachCompIndex < componentsTree.getChildCount(); eachCompIndex++) {
                                                        CommonTree componentTree = (CommonTree) componentsTree.getChild(eachCompIndex);
                                                        convertComponentTreeIntoObject(deviceType, appDeviceSectionBean, componentTree);
                                                    }
                                                }
                                                appDeviceSpaceBean.addAppDeviceSection(appDeviceSectionBean);
                                        }
                                        else{
                                        	// Any child of a space that is not a section is
                                        	// wrapped in a type-2 section of its own, one per
                                        	// component.
                                        	AppDeviceSectionBean appDeviceSectionBean = AppDeviceSectionBean.getInstance(appDeviceSpaceBean);
                                        	appDeviceSectionBean.setAppDeviceSectionLinkName(spaceMappedSectionLinkName);
                                        	// The link name for the next auto section is prepared
                                        	// only after this one takes the current name. The
                                        	// first wrapped component in the menu gets
                                        	// "ZC_Space_Mapped_Section", the next gets
                                        	// "ZC_Space_Mapped_Section1", then
                                        	// "ZC_Space_Mapped_Section2". The counter lives
                                        	// outside the space loop, so link names stay distinct
                                        	// across all spaces of one menu block. The display
                                        	// name is the same for every one.
                                        	spaceMappedSectionCount++;
                                        	spaceMappedSectionLinkName = "ZC_Space_Mapped_Section" + spaceMappedSectionCount;
                                        	appDeviceSectionBean.setAppDeviceSectionDisplayName("ZC_Space_Mapped_Section");
                                        	appDeviceSectionBean.setAppDeviceSectionIcon("tech-desktop");
                                        	appDeviceSectionBean.setAppDeviceSectionType(2);
                                            sectionSeqNo++;
                                            appDeviceSectionBean.setSequenceNumber(sectionSeqNo);
                                            convertComponentTreeIntoObject(deviceType, appDeviceSectionBean, spaceCompTree);
                                            appDeviceSpaceBean.addAppDeviceSection(appDeviceSectionBean);
                                        }
                                    }
                            }
                            appDeviceBean.addAppDeviceSpace(appDeviceSpaceBean);
                        }
                        else if(menuCompTree.getType() == 481)
                        {   
                        	// This records that an unused block was present, so the fallback
                        	// inventory space after the loop is not added.
                        	isUnusedPresent = true;
                            CommonTree unusedTree = (CommonTree) menuCompTree;
                            AppDeviceSpaceBean appDeviceSpaceBean = AppDeviceSpaceBean.getInstance(appDeviceBean);
                            appDeviceSpaceBean.setAppDeviceSpaceLinkName("ZC_Inventory_Space");
                            appDeviceSpaceBean.setAppDeviceSpaceDisplayName("ZC_Inventory_Space");
                            appDeviceSpaceBean.setAppDeviceSpaceIcon("tech-desktop");
                            // -1 lies outside the 1-based numbers given to the menu's own spaces.
                            appDeviceSpaceBean.setSequenceNumber(-1);
                            int hiddenSpaceSectionSeqNo = 0;
                            AppDeviceSectionBean appDeviceSectionBean = AppDeviceSectionBean.getInstance(appDeviceSpaceBean);
                            appDeviceSectionBean.setAppDeviceSectionLinkName("Unused_Page_Components_Hidden_Section");
                            appDeviceSectionBean.setAppDeviceSectionDisplayName("Unused_Page_Components_Hidden_Section");
                            appDeviceSectionBean.setAppDeviceSectionIcon("tech-desktop");
                            appDeviceSectionBean.setAppDeviceSectionType(1);
                            // Inside the inventory space the hidden section takes sequence 1. Each
                            // section found in the block then takes 2, 3 and so on in source
                            // order. The hidden section is still added last, after those sections.
                            hiddenSpaceSectionSeqNo++;
                            appDeviceSectionBean.setSequenceNumber(hiddenSpaceSectionSeqNo);
                            for(int eachCompIndex = 0; eachCompIndex < unusedTree.getChildCount(); eachCompIndex++)
                            {
                            	CommonTree childTree = (CommonTree) unusedTree.getChild(eachCompIndex);
                            	if(childTree.getType() == 83)
                            	{
                            		CommonTree secTree = (CommonTree) childTree;
                            		AppDeviceSectionBean sharedAnalyticsSectionBean = AppDeviceSectionBean.getInstance(appDeviceSpaceBean);
                                    String sectionLinkName = removeQuotes(secTree.getFirstChildWithType(127).getChild(0).getText());
                                    sharedAnalyticsSectionBean.setAppDeviceSectionLinkName(sectionLinkName);
                                    sharedAnalyticsSectionBean.setAppDeviceSectionType(1);
                                    hiddenSpaceSectionSeqNo++;
                                    sharedAnalyticsSectionBean.setSequenceNumber(hiddenSpaceSectionSeqNo);
                                    CommonTree sectionAtrrTree = (CommonTree) secTree.getFirstChildWithType(54);
                                    if(sectionAtrrTree != null && sectionAtrrTree.getChildCount() > 0)
                                    {
                                        for(int eachAttrIndex =0; eachAttrIndex< sectionAtrrTree.getChildCount(); eachAttrIndex++)
                                        {
                                            HashMap<String, Object> eachProperty = AppSyntax.convertAttributeTree((CommonTree) sectionAtrrTree.getChild(eachAttrIndex));
                                            String label = (String) eachProperty.get("LABEL");
                                            String value = removeQuotes(eachProperty.get("LABELCONTENT").toString().trim());
                                            if(AppSyntax.FORM_PROPERTY.DISPLAYNAME.getLabel().equals(label))
                                            {
                                            	sharedAnalyticsSectionBean.setAppDeviceSectionDisplayName(value);
                                            }
                                            else if(AppSyntax.NEWPAGE.ICON.getLabel().equals(label))
                                            {
                                            	sharedAnalyticsSectionBean.setAppDeviceSectionIcon(value);
                                            }
                                            else if(AppSyntax.DESIGN_COMPONENTS.TYPE.getLabel().equals(label) && value.equals("shared_user_report_section"))
                                            {
                                                sharedAnalyticsSectionBean.setAppDeviceSectionType(3);
                                            }
                                        }
                                    }
                                    appDeviceSpaceBean.addAppDeviceSection(sharedAnalyticsSectionBean);
                            	}
                            	else
                            	{
                            		// Components that are not sections go into the hidden section
                            		// rather than getting a section of their own.
                            		convertComponentTreeIntoObject(deviceType, appDeviceSectionBean, childTree);
                            	}
                            }
                            appDeviceSpaceBean.addAppDeviceSection(appDeviceSectionBean);
                            appDeviceBean.addAppDeviceSpace(appDeviceSpaceBean);
                        }
                        // Icon Preference for each Space / Section / Component
                        else if(menuCompTree.getType() == 486 ){
                            // The flag is set as soon as the block exists, even if none of its
                            // entries carry attributes.
                            appDeviceBean.setHasIconPreference(true);
                            CommonTree preferenceTree = (CommonTree) menuCompTree;
                            for(int eachCompIndex = 0; eachCompIndex < preferenceTree.getChildCount(); eachCompIndex++)
                            {
                                CommonTree preferenceChildTree = (CommonTree) preferenceTree.getChild(eachCompIndex);
                                if(preferenceChildTree.getType() == 694)
                                {
                                    List<CommonTree> attributesTree = preferenceChildTree.getChildren();

                                    // An entry with no children contributes nothing.
                                    if (attributesTree == null || attributesTree.size() == 0) {
                                        continue;
                                    }

                                    // The loop stops at the first child that is not of type 50, so
                                    // attributes must come first. Any attribute that follows
                                    // another kind of node is ignored.
                                    for (int eachChildindex = 0; eachChildindex < attributesTree.size()
                                            && (attributesTree.get(eachChildindex)).getType() == 50; eachChildindex++) {

                                        CommonTree eachAttribute = attributesTree.get(eachChildindex);
                                        HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
                                        String label = (String)property.get("LABEL");
                                        String value = removeQuotes(property.get("LABELCONTENT").toString().trim());

                                        if(label.equals(AppSyntax.PREFERENCE_ICON.STYLE.getLabel())) {
                                            // Style values other than "outline" and "solid" leave
                                            // the icon type unchanged.
                                            if (value.equals("outline")) {
                                                appDeviceBean.setIconType(1);
                                            } else if (value.equals("solid")) {
                                                appDeviceBean.setIconType(2);
                                            }
                                        }
                                        else if(label.equals(AppSyntax.PREFERENCE_ICON.SHOW.getLabel())) {
                                            // SHOW is read only when its content lexer type is 11.
                                            // In that case LABELCONTENT is a tree whose children
                                            // name the levels to show icons for. Any other form
                                            // leaves all three icon flags untouched, and these
                                            // flags are only ever switched on here, never off.
                                            if(((Integer)property.get("CONTENTLEXERTYPE")).intValue() == 11) {
                                                CommonTree showIconTree = (CommonTree) property.get("LABELCONTENT");
                                                for(int index = 0;index <showIconTree.getChildCount();index++) {
                                                    String showIconFor = removeQuotes(showIconTree.getChild(index).getText());
                                                    if(showIconFor.equals(AppMenuCommonUtil.PREFERENCE_ICON_VALUES.SPACE.getLabel())) {
                                                        appDeviceBean.setSpaceIconEnabled(true);
                                                    } else if(showIconFor.equals(AppMenuCommonUtil.PREFERENCE_ICON_VALUES.SECTION.getLabel())) {
                                                        appDeviceBean.setSectionIconEnabled(true);
                                                    } else if(showIconFor.equals(AppMenuCommonUtil.PREFERENCE_ICON_VALUES.COMPONENT.getLabel())) {
                                                        appDeviceBean.setComponentIconEnabled(true);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                   // Without an unused block, an inventory space holding only an empty hidden
                   // section is still created. It uses the same names, icon and numbers as a space
                   // built from an unused block.
                   if(!isUnusedPresent){
                   		AppDeviceSpaceBean appDeviceSpaceBean = AppDeviceSpaceBean.getInstance(appDeviceBean);
                        appDeviceSpaceBean.setAppDeviceSpaceLinkName("ZC_Inventory_Space");
                        appDeviceSpaceBean.setAppDeviceSpaceDisplayName("ZC_Inventory_Space");
                        appDeviceSpaceBean.setAppDeviceSpaceIcon("tech-desktop");
                        appDeviceSpaceBean.setSequenceNumber(-1);
                        AppDeviceSectionBean appDeviceSectionBean = AppDeviceSectionBean.getInstance(appDeviceSpaceBean);
                        appDeviceSectionBean.setAppDeviceSectionLinkName("Unused_Page_Components_Hidden_Section");
                        appDeviceSectionBean.setAppDeviceSectionDisplayName("Unused_Page_Components_Hidden_Section");
                        appDeviceSectionBean.setAppDeviceSectionIcon("tech-desktop");
                        appDeviceSectionBean.setAppDeviceSectionType(1);
                        appDeviceSectionBean.setSequenceNumber(1);
                        appDeviceSpaceBean.addAppDeviceSection(appDeviceSectionBean);
                        appDeviceBean.addAppDeviceSpace(appDeviceSpaceBean);
                    }
                    // This runs once per menu block, after the inventory space has been added.
                    fillSystemCompBeanIfNotPresent(defaultSpaceBean);
                }
                // logo and theme customize details
                else if(deviceChildTree.getType() == 687) {
                    List<CommonTree> attributesTree = deviceChildTree.getChildren();
                    if (attributesTree != null && attributesTree.size() != 0) {
                        // As with icon preferences, reading stops at the first child that is not
                        // of type 50.
                        for (int eachChildindex = 0; eachChildindex < attributesTree.size()
                                && (attributesTree.get(eachChildindex)).getType() == 50; eachChildindex++) {

                            CommonTree eachAttribute = attributesTree.get(eachChildindex);
                            HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
                            String label = (String)property.get("LABEL");
                            String value = removeQuotes(property.get("LABELCONTENT").toString().trim());

                            if(label.equals(AppSyntax.DEVICE_PROPERTY.NEW_THEME.getLabel())) {
                                // The new theme value is stored under both "newTheme" and
                                // "LAYOUT".
                                appDeviceBean.customizeKeyValue.put("newTheme", value);
                                appDeviceBean.customizeKeyValue.put("LAYOUT",value);
                            }
                            else if(label.equals(AppSyntax.DEVICE_PROPERTY.THEME_LAYOUT_TYPE.getLabel())) {
                                int layoutType = DataModelConstants.APP_THEME_LAYOUT.getLayoutValue(value);
                                // An unknown layout name, returned as -1, falls back to ONECOULMN.
                                if(layoutType == -1){
                                    layoutType = DataModelConstants.APP_THEME_LAYOUT.ONECOULMN.getValue();
                                }
                                appDeviceBean.customizeKeyValue.put(label,layoutType);
                            }
                            else if(label.equals(AppSyntax.DEVICE_PROPERTY.THEME_COLOUR.getLabel())){
                                int colourType = DataModelConstants.APP_THEME_COLOUR.getColourValue(value);
                                // An unknown colour falls back to GREEN. The result is kept under
                                // the label and also as "presetColor".
                                if(colourType==-1){
                                    colourType = DataModelConstants.APP_THEME_COLOUR.GREEN.getValue();
                                }
                                appDeviceBean.customizeKeyValue.put(label,colourType);
                                appDeviceBean.customizeKeyValue.put("presetColor",colourType);
                            }
                            else if(label.equals(AppSyntax.DEVICE_PROPERTY.FONT.getLabel())){
                                // Font and style are keyed by the lower-cased label, whereas
                                // layout and colour keep the label as written.
                                appDeviceBean.customizeKeyValue.put(label.toLowerCase(),value);
                            }
                            else if(label.equals(AppSyntax.DEVICE_PROPERTY.STYLE.getLabel())){
                                appDeviceBean.customizeKeyValue.put(label.toLowerCase(),value);
                            }
                        }
                    }

                    // Colour options are read after the attributes above. For a preset type, the
                    // "presetColor" set here replaces the one from THEME_COLOUR. For a custom
                    // type, that earlier value stays and "customColors" is added beside it.
                    CommonTree colorOptionsTree = (CommonTree)deviceChildTree.getFirstChildWithType(299);

                    if(colorOptionsTree != null) {
                        HashMap<String, Object> attributeEntity = new HashMap<String, Object>();
                        String label = null, labelContent = null;
                        JSONObject customColorJSON = new JSONObject();
                        // Any type other than "custom" (case ignored) is treated as preset.
                        String type = "preset";

                        for (int i=0; i < colorOptionsTree.getChildCount(); i++ )
                        {
                            attributeEntity = AppSyntax.convertAttributeTree((CommonTree) colorOptionsTree.getChild(i));
                            label = String.valueOf(attributeEntity.get("LABEL"));
                            labelContent =  removeQuotes(attributeEntity.get("LABELCONTENT").toString());
                            if(label.equalsIgnoreCase("color")){
                                customColorJSON.put("color", DataModelConstants.APP_THEME_COLOUR.getColourValue(labelContent));
                            }
                            else if(label.equalsIgnoreCase("type")){
                                type = labelContent;
                            }
                            else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.BRANDCOLOR.getLabel())){
                                customColorJSON.put("brandColor", labelContent);
                            }
                            else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.HEADERCOLOR.getLabel())){
                                customColorJSON.put("appColor", labelContent);
                            }
                            else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.MENUCOLOR.getLabel())){
                                customColorJSON.put("menuColor", labelContent);
                            }
                            else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.SUBMENUCOLOR.getLabel())){
                                customColorJSON.put("subMenuColor", labelContent);
                            }
                            else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.DARKMODECOLOR.getLabel())){
                                customColorJSON.put("darkModeColor", labelContent);
                            }
                        }
                        if(type.equalsIgnoreCase("custom")){
                            appDeviceBean.customizeKeyValue.put("customColors",customColorJSON.toString());
                        }
                        else{
                            // JSONObject.get throws when the key is absent, so a preset colour
                            // block needs a color entry.
                            appDeviceBean.customizeKeyValue.put("presetColor",customColorJSON.get("color"));
                        }
                    }

                    CommonTree logoTree = (CommonTree)deviceChildTree.getFirstChildWithType(693);

                    if(logoTree != null ) {
                        HashMap<String, Object> attributeEntity = new HashMap<String, Object>();
                        String label = null;

                        for (int i = 0; i < logoTree.getChildCount(); i++) {
                            attributeEntity = AppSyntax.convertAttributeTree((CommonTree) logoTree.getChild(i));
                            label = String.valueOf(attributeEntity.get("LABEL"));
                            if (label.equalsIgnoreCase(AppSyntax.LOGO.PREFERENCE.getLabel())) {
                                appDeviceBean.customizeKeyValue.put("logoPreference", removeQuotes(attributeEntity.get("LABELCONTENT").toString()));
                            } else if (label.equalsIgnoreCase(AppSyntax.LOGO.PLACEMENT.getLabel()) && deviceType == 1) {
                                appDeviceBean.customizeKeyValue.put("logoPlacement", removeQuotes(attributeEntity.get("LABELCONTENT").toString()));
                            }

                        }
                    }
                }
            }
            ((DelugeAppBean) symTable).addAppDeviceBean(appDeviceBean);
        }
    }

  // deviceType: 1 = web, 2 = mobile, 3 = tablet
  private void convertComponentTreeIntoObject(int deviceType,AppDeviceSectionBean sourceAppDeviceSectionBean,CommonTree componentTree)throws Exception{

    if(componentTree.getType() == 528){

      // The link name comes from the type-127 child with its quotes removed, and is looked up as a
      // form in the symbol table.
      String formLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());

      FormBean formBean = (FormBean) symTable.getNView(formLinkName);
      sourceAppDeviceSectionBean.addToCompList(formBean);

      if(deviceType == 1){

        formBean.setAppDeviceWebSectionBean(sourceAppDeviceSectionBean);
      }
      else if(deviceType == 2){

        formBean.setAppDeviceMobileSectionBean(sourceAppDeviceSectionBean);
      }
      else if(deviceType == 3){

        formBean.setAppDeviceTabletSectionBean(sourceAppDeviceSectionBean);
      }

      // Only the icon property is read for forms, and it is stored in the field for the current
      // device. Other labels are ignored.
      CommonTree formPropertiesTree = (CommonTree) componentTree.getFirstChildWithType(54);

      if(formPropertiesTree != null && formPropertiesTree.getChildCount() > 0){

        for(int eachChildindex=0; eachChildindex < formPropertiesTree.getChildCount(); eachChildindex++){

          CommonTree eachAttribute = (CommonTree) formPropertiesTree.getChild(eachChildindex);
          HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);

          String label = (String) property.get("LABEL");
          // The content is trimmed before the quotes are removed.
          String value = removeQuotes(property.get("LABELCONTENT").toString().trim());

          if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){

            if(deviceType == 1){

              formBean.setIcon(value);
            }
            else if(deviceType == 2){

              formBean.setMobileIcon(value);
            }
            else if(deviceType == 3){

              formBean.setTabletIcon(value);
            }

          }
        }
      }

    }
    else if(componentTree.getType() == 663){

      String linkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
      // The name can resolve to either a view or a report. If it is neither, nothing is added to
      // the section.
      Object viewOrReportObj = ((DelugeAppBean)symTable).getViewOrReportBean(linkName);

      if(viewOrReportObj instanceof ViewBean){

        ViewBean viewBean = (ViewBean)viewOrReportObj;
        sourceAppDeviceSectionBean.addToCompList(viewBean);

        if(deviceType == 1){

          viewBean.setAppDeviceWebSectionBean(sourceAppDeviceSectionBean);
        }
        else if(deviceType == 2){

          viewBean.setAppDeviceMobileSectionBean(sourceAppDeviceSectionBean);
        }
        else if(deviceType == 3){

          viewBean.setAppDeviceTabletSectionBean(sourceAppDeviceSectionBean);
        }
      }
      else if(viewOrReportObj instanceof ReportBean){

        ReportBean reportBean = (ReportBean)viewOrReportObj;
        sourceAppDeviceSectionBean.addToCompList(reportBean);

        if(deviceType == 1){

          reportBean.setAppDeviceWebSectionBean(sourceAppDeviceSectionBean);
        }
        else if(deviceType == 2){

          reportBean.setAppDeviceMobileSectionBean(sourceAppDeviceSectionBean);
        }
        else if(deviceType == 3){

          reportBean.setAppDeviceTabletSectionBean(sourceAppDeviceSectionBean);
        }
      }
      // This loop runs even when no bean matched above. In that case no icon setter applies.
      CommonTree viewPropertiesTree = (CommonTree) componentTree.getFirstChildWithType(54);

      if(viewPropertiesTree != null && viewPropertiesTree.getChildCount() > 0){

        for(int eachChildindex=0; eachChildindex < viewPropertiesTree.getChildCount(); eachChildindex++){

          CommonTree eachAttribute = (CommonTree) viewPropertiesTree.getChild(eachChildindex);
          HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);

          String label = (String) property.get("LABEL");
          String value = removeQuotes(property.get("LABELCONTENT").toString().trim());

          if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){

            if(deviceType == 1){

              if(viewOrReportObj instanceof ViewBean){

                ((ViewBean)viewOrReportObj).setIcon(value);
              }
              else if(viewOrReportObj instanceof ReportBean){

                ((ReportBean)viewOrReportObj).setIcon(value);
              }
            }
            else if(deviceType == 2){

              if(viewOrReportObj instanceof ViewBean){

                ((ViewBean)viewOrReportObj).setMobileIcon(value);
              }
              else if(viewOrReportObj instanceof ReportBean){

                ((ReportBean)viewOrReportObj).setMobileIcon(value);
              }
            }
            else if(deviceType == 3){

              if(viewOrReportObj instanceof ViewBean){

                ((ViewBean)viewOrReportObj).setTabletIcon(value);
              }
              else if(viewOrReportObj instanceof ReportBean){

                ((ReportBean)viewOrReportObj).setTabletIcon(value);
              }
            }
          }

        }
      }
    }
    else if(componentTree.getType() == 519){

      String pageLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
      // A page is resolved only when hasC5Page knows the link name.
      PageDSBean pageBuilderBean = ((DelugeAppBean)symTable).hasC5Page(pageLinkName) ? ((DelugeAppBean)symTable).getNewPagesBean(pageLinkName) : null;

      sourceAppDeviceSectionBean.addToCompList(pageBuilderBean);

      if(deviceType == 1){

        pageBuilderBean.setAppDeviceWebSectionBean(sourceAppDeviceSectionBean);
      }
      else if(deviceType == 2){

        pageBuilderBean.setAppDeviceMobileSectionBean(sourceAppDeviceSectionBean);
      }
      else if(deviceType == 3){

        pageBuilderBean.setAppDeviceTabletSectionBean(sourceAppDeviceSectionBean);
      }


      CommonTree newPagePropsTree = (CommonTree) componentTree.getFirstChildWithType(54);

      if(newPagePropsTree != null && newPagePropsTree.getChildCount() > 0){

        for(int eachChildindex=0; eachChildindex < newPagePropsTree.getChildCount(); eachChildindex++){

          CommonTree eachAttribute = (CommonTree) newPagePropsTree.getChild(eachChildindex);
          HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);

          String label = (String) property.get("LABEL");
          String value = removeQuotes(property.get("LABELCONTENT").toString().trim());

          if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){

            if(deviceType == 1){

              pageBuilderBean.setPageIcon(value);
            }
            else if(deviceType == 2){

              pageBuilderBean.setMobileIcon(value);
            }
            else if(deviceType == 3){

              pageBuilderBean.setTabletIcon(value);
            }
          }
          else if(label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())){

            // Hidden state is kept per device. Boolean.valueOf gives true only for "true" in any
            // case, so every other value hides nothing.
            pageBuilderBean.addToDeviceHiddenMap(deviceType,Boolean.valueOf(value));
          }
        }
      }
    }
    else if(componentTree.getType() == 483){

      CommonTree systemCompAttrTree = (CommonTree) componentTree.getFirstChildWithType(54);
      HashMap<String, HashMap<String, Object>> systemCompAttrMap = AppSyntax.getProperties(systemCompAttrTree);

      // TYPE and, in each branch, the DISPLAY_NAME and ICON attributes must be present, because
      // their entries are read without a presence check.
      String systemCompType = systemCompAttrMap.get(AppSyntax.SYSTEM_COMPONENTS.TYPE.getLabel()).get("LABELCONTENT").toString();

      // The type attribute picks one of the branches below. The same link names and codes 1 to 4
      // are used in fillSystemCompBeanIfNotPresent, which relies on them to decide what to add.
      SystemComponentBean systemComponentBean = SystemComponentBean.getInstance((DelugeAppBean)symTable);

      if(systemCompType.equals(AppMenuCommonUtil.SYSTEM_COMPONENT_VALUES.LOCALIZATION.getLabel())){

        LocalizationBean localizationBean = LocalizationBean.getInstance(sourceAppDeviceSectionBean);

        systemComponentBean.setType(1);
        systemComponentBean.setDisplayName(removeQuotesAndEscapeChars(systemCompAttrMap.get(AppSyntax.SYSTEM_COMPONENTS.DISPLAY_NAME.getLabel()).get("LABELCONTENT").toString()));
        // The default link names set here must match those used by fillSystemCompBeanIfNotPresent.
        systemComponentBean.setLinkName("Language_Selection");//default name

        localizationBean.setIcon(removeQuotesAndEscapeChars(systemCompAttrMap.get(AppSyntax.SYSTEM_COMPONENTS.ICON.getLabel()).get("LABELCONTENT").toString()));

        sourceAppDeviceSectionBean.addToCompList(localizationBean);
      }
      else if(systemCompType.equals(AppMenuCommonUtil.SYSTEM_COMPONENT_VALUES.CONNECTION.getLabel())){

        ConnectionBean connectionBean = ConnectionBean.getInstance(sourceAppDeviceSectionBean);

        systemComponentBean.setType(2);
        systemComponentBean.setDisplayName(removeQuotesAndEscapeChars(systemCompAttrMap.get(AppSyntax.SYSTEM_COMPONENTS.DISPLAY_NAME.getLabel()).get("LABELCONTENT").toString()));
        systemComponentBean.setLinkName("Connection");//default name

        connectionBean.setIcon(removeQuotesAndEscapeChars(systemCompAttrMap.get(AppSyntax.SYSTEM_COMPONENTS.ICON.getLabel()).get("LABELCONTENT").toString()));

        sourceAppDeviceSectionBean.addToCompList(connectionBean);
      }
      else if(systemCompType.equals(AppMenuCommonUtil.SYSTEM_COMPONENT_VALUES.APPROVAL.getLabel())){

        ApprovalBean approvalBean = ApprovalBean.getInstance(sourceAppDeviceSectionBean);

        String approvalStatus = removeQuotesAndEscapeChars(systemCompAttrMap.get(AppSyntax.SYSTEM_COMPONENTS.APPROVAL_STATUS.getLabel()).get("LABELCONTENT").toString());

        // Pending maps to code 3 and completed to code 4. Both the system component and the
        // approval bean carry the same code.
        if(approvalStatus.equals(AppMenuCommonUtil.APPROVAL_VALUES.PENDING.getLabel())){

          systemComponentBean.setType(3);
          approvalBean.setApprovalType(3);
          systemComponentBean.setLinkName("Pending");//default name
        }
        else if(approvalStatus.equals(AppMenuCommonUtil.APPROVAL_VALUES.COMPLETED.getLabel())){

          systemComponentBean.setType(4);
          approvalBean.setApprovalType(4);
          systemComponentBean.setLinkName("Completed");//default name
        }

        systemComponentBean.setDisplayName(removeQuotesAndEscapeChars(systemCompAttrMap.get(AppSyntax.SYSTEM_COMPONENTS.DISPLAY_NAME.getLabel()).get("LABELCONTENT").toString()));
        approvalBean.setIcon(removeQuotesAndEscapeChars(systemCompAttrMap.get(AppSyntax.SYSTEM_COMPONENTS.ICON.getLabel()).get("LABELCONTENT").toString()));

        sourceAppDeviceSectionBean.addToCompList(approvalBean);
      }

      ((DelugeAppBean)symTable).addSystemComponentBean(systemComponentBean);
    }
    else if(componentTree.getType() == 484){


      CommonTree designCompAttrTree = (CommonTree) componentTree.getFirstChildWithType(54);
      String designComponentLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());

      HashMap<String, HashMap<String, Object>> designCompAttrMap = AppSyntax.getProperties(designCompAttrTree);

      String designCompType = designCompAttrMap.get(AppSyntax.DESIGN_COMPONENTS.TYPE.getLabel()).get("LABELCONTENT").toString();

      // Only separators are built. Any other design component type adds nothing to the section.
      if(designCompType.equals(AppMenuCommonUtil.DESIGN_COMPONENT_VALUES.SEPARATOR.getLabel())){

        SeparatorBean separatorBean = SeparatorBean.getInstance(sourceAppDeviceSectionBean);

        String separatorType = removeQuotesAndEscapeChars(designCompAttrMap.get(AppSyntax.DESIGN_COMPONENTS.SEPARATOR.getLabel()).get("LABELCONTENT").toString());

        // Maps the separator attribute to a stored code: "text" is 2, "line" is 3,
        // "line-with-text" is 4, and any other value, including an empty one, falls back to 1.
        int type = separatorType.equals("text") ? 2 : (separatorType.equals("line"))? 3 : (separatorType.equals("line-with-text") ? 4 : 1);

        separatorBean.setSeparatorType(type);
        // The numeric id is whatever follows "designcomponent" in the link name, so
        // "designcomponent12" gives 12. A name without that marker, or with non-digits after it,
        // throws here.
        separatorBean.setDesignComponentId(Integer.parseInt(designComponentLinkName.split("designcomponent")[1]));

        // Separator text is optional and is set only when the attribute exists.
        if(designCompAttrMap.containsKey(AppSyntax.DESIGN_COMPONENTS.TEXT.getLabel())){
          separatorBean.setSeparatorText(removeQuotesAndEscapeChars(designCompAttrMap.get(AppSyntax.DESIGN_COMPONENTS.TEXT.getLabel()).get("LABELCONTENT").toString()));
        }

        sourceAppDeviceSectionBean.addToCompList(separatorBean);
      }
    }
  }

  public void fillSystemCompBeanIfNotPresent(AppDeviceSpaceBean defaultSpaceBean) {
    // Numbering continues from the current section count. With 3 sections, App Preferences gets 4
    // and Approvals gets 5, or Approvals gets 4 when only it is added.
    int sectionSeq = defaultSpaceBean.getAppDeviceSectionList().size();

    // Both sections are added only when neither code in the pair is registered. If just one of
    // them exists, nothing is added. Codes 1 to 4 must stay the same as those set in
    // convertComponentTreeIntoObject, or these checks stop matching.
    if(((DelugeAppBean)symTable).getSystemComponentBean(1) == null && ((DelugeAppBean)symTable).getSystemComponentBean(2) == null) {
      AppDeviceSectionBean appDeviceSectionBean = AppDeviceSectionBean.getInstance(defaultSpaceBean);
      appDeviceSectionBean.setAppDeviceSectionLinkName("ZC_App_Preferences");
      appDeviceSectionBean.setAppDeviceSectionDisplayName("App Preferences");
      appDeviceSectionBean.setAppDeviceSectionType(1);
      appDeviceSectionBean.setSequenceNumber(++sectionSeq);
      appDeviceSectionBean.setAppDeviceSectionIcon("design-app");

      SystemComponentBean systemComponentBean = SystemComponentBean.getInstance((DelugeAppBean)symTable);
      LocalizationBean localizationBean = LocalizationBean.getInstance(appDeviceSectionBean);

      systemComponentBean.setType(1);
      systemComponentBean.setDisplayName("Language Selection");
      systemComponentBean.setLinkName("Language_Selection");//default name

      localizationBean.setIcon("education-language");

      ((DelugeAppBean)symTable).addSystemComponentBean(systemComponentBean);

      appDeviceSectionBean.addToCompList(localizationBean);

      ConnectionBean connectionBean = ConnectionBean.getInstance(appDeviceSectionBean);

      // A fresh instance is taken so the connection entry is registered separately from the
      // localization entry added above.
      systemComponentBean = SystemComponentBean.getInstance((DelugeAppBean)symTable);

      systemComponentBean.setType(2);
      systemComponentBean.setDisplayName("Connection");
      systemComponentBean.setLinkName("Connection");//default name

      connectionBean.setIcon("tech-2-connection");

      ((DelugeAppBean)symTable).addSystemComponentBean(systemComponentBean);

      appDeviceSectionBean.addToCompList(connectionBean);

      defaultSpaceBean.addAppDeviceSection(appDeviceSectionBean);
    }

    if(((DelugeAppBean)symTable).getSystemComponentBean(3) == null && ((DelugeAppBean)symTable).getSystemComponentBean(4) == null) {
      AppDeviceSectionBean appDeviceSectionBean = AppDeviceSectionBean.getInstance(defaultSpaceBean);
      appDeviceSectionBean.setAppDeviceSectionLinkName("ZC_Approvals");
      appDeviceSectionBean.setAppDeviceSectionDisplayName("Approvals");
      appDeviceSectionBean.setAppDeviceSectionType(1);
      appDeviceSectionBean.setSequenceNumber(++sectionSeq);
      appDeviceSectionBean.setAppDeviceSectionIcon("ui-2-hourglass");

      SystemComponentBean systemComponentBean = SystemComponentBean.getInstance((DelugeAppBean)symTable);
      ApprovalBean approvalBean = ApprovalBean.getInstance(appDeviceSectionBean);


      systemComponentBean.setType(3);
      systemComponentBean.setDisplayName("Pending Tasks");
      systemComponentBean.setLinkName("Pending");//default name

      ((DelugeAppBean)symTable).addSystemComponentBean(systemComponentBean);

      approvalBean.setApprovalType(3);
      approvalBean.setIcon("ui-2-hourglass");

      appDeviceSectionBean.addToCompList(approvalBean);

      // A second approval bean and system component bean are created so the completed entry does
      // not overwrite the pending one.
      approvalBean = ApprovalBean.getInstance(appDeviceSectionBean);
      systemComponentBean = SystemComponentBean.getInstance((DelugeAppBean)symTable);

      systemComponentBean.setType(4);
      systemComponentBean.setDisplayName("Completed Tasks");
      systemComponentBean.setLinkName("Completed");//default name

      ((DelugeAppBean)symTable).addSystemComponentBean(systemComponentBean);

      approvalBean.setApprovalType(4);
      approvalBean.setIcon("design-todo");

      appDeviceSectionBean.addToCompList(approvalBean);

      defaultSpaceBean.addAppDeviceSection(appDeviceSectionBean);
    }
  }

  /**
   * Validates one application workflow subtree by its declared type and registers the result with
   * the app.
   */
  public void convertAppWorkflowTreeIntoObject(CommonTree eachAppWorkFlow,String formLinkName, boolean isFromDS) throws Exception {
    String wfTypeStr = removeQuotesAndEscapeChars(eachAppWorkFlow.getFirstChildWithType(600).getChild(0).getText());
    int wfType = ZohoCreatorUtil.AppWorkFlowType.getWorkFlowTypeValue(wfTypeStr);
    // -1 means the type string was not recognised. The error carries the source line so it can be
    // reported against the script.
    if(wfType == -1) {
      throw new ApplicationException("Invalid Workflow type", eachAppWorkFlow.getLine());
    }
      switch(wfType) {
        case 1:
        // Types 1 and 6 are both validated as type 1.
        case 6: {
          FormWorkflowBean formWfBean = validateFormWorkflow(eachAppWorkFlow, 1);
          ((DelugeAppBean)symTable).addToAppWokflows(formWfBean);
          // A single workflow using the new script version is enough to mark the whole app as
          // new-version.
          if(formWfBean.isNewScriptVersion()) {
            ((DelugeAppBean)symTable).setisNewWorkflowVersion();
          }
          break;
        }
        case 14: {
          // Batch, approval, payment and blueprint workflows are neither validated nor registered
          // while a package publish is in progress.
          if(AppScriptUtil.isPackagePublish.get() != Boolean.TRUE.booleanValue()) {
            BatchProcessBean batchProcessBean = validateBatchWorkflow(eachAppWorkFlow, isFromDS);
            ((DelugeAppBean)symTable).addToBatchProcess(batchProcessBean.getFormBean().getFormLinkName(), batchProcessBean);
          }
          break;
        }
        case 3:
        case 4: {
          ScheduleWorkflowBean scheduleWfBean = validateScheduleWorkflow(eachAppWorkFlow);
          ((DelugeAppBean)symTable).addToAppWokflows(scheduleWfBean);
          break;
        }
        case 5: {
          // Button workflows are validated with their own type 5, unlike types 1 and 6.
          FormWorkflowBean btnWfBean = validateFormWorkflow(eachAppWorkFlow, 5);
          ((DelugeAppBean)symTable).addToAppWokflows(btnWfBean);
          break;
        }
        case 2: {
          if(AppScriptUtil.isPackagePublish.get() != Boolean.TRUE.booleanValue()) {
            com.zoho.creator.bean.workflow.ApprovalBean approvalBean = validateApprovalWorkflow(eachAppWorkFlow, formLinkName, isFromDS);
            ((DelugeAppBean)symTable).addToApprovalWokflows(approvalBean.getFormLinkName(), approvalBean);
          }
          break;
        }
        case 8: {
          FormWorkflowBean formWfBean = validateFormWorkflow(eachAppWorkFlow, 8);
          // The workflow is validated first. A third-party form's workflow is then dropped unless
          // this is an ADLM publish.
          if(formWfBean.getFormBean().getIsThirdPartyForm() && !AppScriptUtil.isADLMPublish.get()) {
            break;
          }
          ((DelugeAppBean)symTable).addToAppWokflows(formWfBean);
          break;
        }
        case 7: {
          if(AppScriptUtil.isPackagePublish.get() != Boolean.TRUE.booleanValue()) {
            PaymentWorkflowBean paymentWfBean = validatePaymentWorkflow(eachAppWorkFlow, isFromDS);
            ((DelugeAppBean)symTable).addToAppWokflows(paymentWfBean);
          }
          break;
        }
        case 10: {
          if(AppScriptUtil.isPackagePublish.get() != Boolean.TRUE.booleanValue()) {
            BlueprintBean blueprintBean = validateBlueprintWorkflow(eachAppWorkFlow, isFromDS);
            ((DelugeAppBean)symTable).addToBlueprints(blueprintBean.getFormLinkName(), blueprintBean);
          }
          break;
        }
        // Recognised types without a case here are accepted without being stored.
        default:
          break;
      }

  }

	/**
	 * Validates a batch workflow tree and builds its batch process bean, including its variables
	 * and its initialization, execution, success and failure workflows.
	 */
	private BatchProcessBean validateBatchWorkflow (CommonTree batchWorkflowTree, boolean isFromDS) throws Exception
	{
		// && binds tighter than ||, so the owner-account check rejects the import even when
		// isFromDS is false; the platform service type is rejected only together with isFromDS.
		if(((DelugeAppBean)symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS || PlatformUtil.isC5DeveloperZoneAccount(symTable.getOwnerZUID()))
		{
			throw  new ApplicationException("#platformImportRestriction");
		}
		String formLinkName = null;
		String displayName = null;
		BatchProcessUtil.TriggerType triggerType = null;
		CommonTree criteriaTree = null;
		String scheduleDate = null;
		String scheduleTime = null;
		BatchProcessUtil.RepeatFrequency repeat = null;
		BatchProcessUtil.BatchSize batchSize = null;
		Object val;
		int lineNum;
		BatchProcessUtil.BatchProcessStatus status = BatchProcessUtil.BatchProcessStatus.DISABLED;
		String batchWorkflowLinkName = removeQuotesAndEscapeChars(batchWorkflowTree.getChild(0).getText());
		CommonTree blueprintProps = (CommonTree) batchWorkflowTree.getFirstChildWithType(54);
		for(int i=0;i<blueprintProps.getChildCount();i++)
		{
			CommonTree eachprop = (CommonTree) blueprintProps.getChild(i);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String) property.get("LABEL");
			val = property.get("LABELCONTENT");
			// The cast unboxes, so every property must carry an Integer LINE_NUM.
			lineNum = (int) property.get("LINE_NUM");
			if(label.equals(AppSyntax.APPWORKFLOW.DISPLAYNAME.getLabel()))
			{
				displayName = removeQuotes(val.toString());
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel()))
			{
				// A type-19 value carries a criteria: the form name is the first child of its
				// type-26 child, and the criteria is that child's type-8 subtree. Any other value
				// is the form name itself.
				if(((CommonTree) val).getType() == 19)
				{
					criteriaTree = (CommonTree) ((CommonTree) val).getFirstChildWithType(26);
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree) criteriaTree.getFirstChildWithType(8);
				}
				else
				{
					formLinkName =  removeQuotes(val.toString());
				}
				// The named form must already exist in the app; the error reports the property's
				// own line.
				if(!symTable.hasForm(formLinkName))
				{
					throw new ApplicationException("formNotExistInApp",formLinkName,lineNum);
				}
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.EVENT.getLabel()))
			{
				// Any event text other than "On Schedule" (case-insensitive) becomes an import
				// trigger.
				triggerType = "On Schedule".equalsIgnoreCase(removeQuotes(val.toString())) ? BatchProcessUtil.TriggerType.SCHEDULE : BatchProcessUtil.TriggerType.IMPORT;
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.START.getLabel()))
			{
				String startDateTime = removeQuotes(val.toString());
				// Date and time are split on one space, e.g. "A B" gives date "A" and time "B";
				// anything after a second space is dropped.
				String[] parts = startDateTime.split(" ");
				scheduleDate = parts[0].trim();
				scheduleTime = parts[1].trim();
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.FREQUENCY.getLabel()))
			{
				repeat = BatchProcessUtil.RepeatFrequency.fromDisplayValue(val.toString());
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.BATCH_SIZE.getLabel()))
			{
				// The size must be an integer string, or parseInt throws NumberFormatException.
				batchSize = BatchProcessUtil.BatchSize.fromIntValue(Integer.parseInt(val.toString()));
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel()))
			{
				// Status stays DISABLED unless the value is "active", case-insensitive.
				if("active".equalsIgnoreCase(val.toString()))
				{
					status = BatchProcessUtil.BatchProcessStatus.ENABLED;
				}
			}
		}
		BatchProcessBean batchProcessBean;
		// Outside update mode a new bean is always built. In update mode a bean with a matching
		// form and link name is reused and flagged, so the later checks treat it as existing.
		if(!isUpdate)
		{
			batchProcessBean = BatchProcessBean.getInstance();
			batchProcessBean.setLinkName(batchWorkflowLinkName);
			batchProcessBean.setFormLinkName(formLinkName);
			batchProcessBean.setTriggerType(triggerType);
		}
		else
		{
			if (((DelugeAppBean) symTable).hasBatchWorkflow(formLinkName, batchWorkflowLinkName)) 
			{
				batchProcessBean = ((DelugeAppBean) symTable).getBatchWorkflow(formLinkName,batchWorkflowLinkName);
				batchProcessBean.setUpdate(true);
			}
			else 
			{
				// An unknown link name in update mode is read as a rename and rejected, unless the
				// app bean itself is in update mode, when a new bean is created.
				if (!((DelugeAppBean) symTable).isUpdate()) 
				{
					throw new ApplicationException("workflowLinkNameChange", "Application IDE", batchWorkflowTree.getLine());
				}
				batchProcessBean = BatchProcessBean.getInstance();
				batchProcessBean.setLinkName(batchWorkflowLinkName);
				batchProcessBean.setFormLinkName(formLinkName);
				batchProcessBean.setTriggerType(triggerType);
			}
		}
		batchProcessBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
		// An existing batch workflow cannot change between schedule and import triggers.
		if(batchProcessBean.isUpdate() && !triggerType.equals(batchProcessBean.getTriggerType()))
		{
			throw new ApplicationException("Batch workflow trigger type cannot be modified",batchWorkflowTree.getLine());
		}
		// Date, time and frequency are copied only for scheduled triggers; for imports any parsed
		// values are ignored.
		if(triggerType.equals(BatchProcessUtil.TriggerType.SCHEDULE))
		{
			batchProcessBean.setScheduleDate(scheduleDate);
			batchProcessBean.setScheduleTime(scheduleTime);
			batchProcessBean.setRepeatFrequency(repeat);
		}
		batchProcessBean.setDisplayName(displayName);
		batchProcessBean.setCriteriaTree(criteriaTree);
		batchProcessBean.setBatchSize(batchSize);
		batchProcessBean.setStatus(status);
		CommonTree variables = (CommonTree) batchWorkflowTree.getFirstChildWithType(468);
		// This one store is shared by all four workflows built below, so each sees the declared
		// batch variables.
		BatchVariableStore variableStore = BatchVariableStore.getInstance();
		if(variables != null)
		{
			// Numbering starts at 1 and counts only type-36 children, e.g. three declarations get
			// 1, 2 and 3 even with other children between them.
			int sequenceNumber = 1;
			for(int i=0;i<variables.getChildCount();i++)
			{
				CommonTree eachprop = (CommonTree) variables.getChild(i);
				if(eachprop.getType() == 36)
				{
					String variableName = eachprop.getChild(1).toString();
					// Duplicate names within one batch workflow are rejected at the workflow's
					// line.
					if(batchProcessBean.hasVariable(variableName))
					{
						throw new ApplicationException("batchVariableAlreadyExists",new String[] {variableName,batchWorkflowLinkName},batchWorkflowTree.getLine());
					}
					BatchProcessBean.VariableBean variable = batchProcessBean.new VariableBean();
					
					BatchProcessUtil.DataType dataType = BatchProcessUtil.DataType.fromDisplayName(eachprop.getChild(0).toString());
					
					variable.setDataType(dataType);
					variable.setName(variableName);
					variable.setSequenceNumber(sequenceNumber);
					batchProcessBean.addVariable(variable);
					variableStore.addVariableForSave(null, variableName, null, dataType.getDelugeDataTypeAsString());
					sequenceNumber++;
				}
			}
		}
		InitializationWFBean initializationWFBean;
		// The initialization bean is reused only for an existing workflow; the other three are
		// reused whenever the bean already holds one.
		if(!batchProcessBean.isUpdate())
		{
			initializationWFBean = InitializationWFBean.getInstance();
			batchProcessBean.setInitializationWFBean(initializationWFBean);
		}
		else
		{
			initializationWFBean = batchProcessBean.getInitializationWFBean();
		}
		initializationWFBean.setFormLinkName(batchProcessBean.getFormLinkName());
		initializationWFBean.setFormBean((DelugeFormBean) batchProcessBean.getFormBean());
		initializationWFBean.setAppBean((SymbolTable) batchProcessBean.getFormBean().getAppBean());
		initializationWFBean.setVariableStore(variableStore);
		AppWorkflowBean.AppWorkflowGroupBean initGroupBean = initializationWFBean.addGroup();
		initGroupBean.setGroupLinkName("Group_0");
		initGroupBean.setGroupDisplayName("Group_0");
		
		CommonTree startBlock = (CommonTree) batchWorkflowTree.getFirstChildWithType(548);
		if(startBlock != null)
		{
			CommonTree groupTree = (CommonTree) startBlock.getChild(0);
			// An action is added only when the block's first child is of type 610; otherwise the
			// group stays empty.
			if(groupTree != null && groupTree.getType() == 610)
			{
				TaskBuilderForm taskBean = convertAppWorkflowTaskTreeIntoObjectV2((CommonTree) groupTree.getChild(0), initializationWFBean.getFormBean(), initializationWFBean);
				taskBean.setScriptType(47);
				initGroupBean.addAction(taskBean);
				// Each group gets at most one action here, so the fixed link name and label do not
				// clash within a group.
				taskBean.setLinkName("Action_1");
				taskBean.setName("Action 1");
			}
		}
		ExecutionWFBean executeWFBean;
		if(batchProcessBean.getExecutionWFBean() == null)
		{
			executeWFBean = ExecutionWFBean.getInstance();
			batchProcessBean.setExecutionWFBean(executeWFBean);
		}
		else
		{
			executeWFBean = batchProcessBean.getExecutionWFBean();
		}
		executeWFBean.setFormLinkName(batchProcessBean.getFormLinkName());
		executeWFBean.setFormBean((DelugeFormBean) batchProcessBean.getFormBean());
		executeWFBean.setAppBean((SymbolTable) batchProcessBean.getFormBean().getAppBean());
		executeWFBean.setVariableStore(variableStore);
		AppWorkflowBean.AppWorkflowGroupBean executeGroupBean = executeWFBean.addGroup();
		executeGroupBean.setGroupLinkName("Group_0");
		executeGroupBean.setGroupDisplayName("Group_0");
		CommonTree executeBlock = (CommonTree) batchWorkflowTree.getFirstChildWithType(428);
		
		if(executeBlock != null)
		{
			CommonTree groupTree = (CommonTree) executeBlock.getChild(0);
			if(groupTree != null && groupTree.getType() == 610)
			{
				TaskBuilderForm taskBean = convertAppWorkflowTaskTreeIntoObjectV2((CommonTree) groupTree.getChild(0), executeWFBean.getFormBean(), executeWFBean);
				taskBean.setScriptType(48);
				executeGroupBean.addAction(taskBean);
				taskBean.setLinkName("Action_1");
				taskBean.setName("Action 1");
			}
		}
		SuccessWFBean successWFBean;
		if(batchProcessBean.getSuccessWFBean() == null)
		{
			successWFBean = SuccessWFBean.getInstance();
			batchProcessBean.setSuccessWFBean(successWFBean);
		}
		else
		{
			successWFBean = batchProcessBean.getSuccessWFBean();
		}
		successWFBean.setFormLinkName(batchProcessBean.getFormLinkName());
		successWFBean.setFormBean((DelugeFormBean) batchProcessBean.getFormBean());
		successWFBean.setAppBean((SymbolTable) batchProcessBean.getFormBean().getAppBean());
		successWFBean.setVariableStore(variableStore);
		AppWorkflowBean.AppWorkflowGroupBean successGroupBean = successWFBean.addGroup();
		CommonTree successBlock = (CommonTree) batchWorkflowTree.getFirstChildWithType(627);
		successGroupBean.setGroupLinkName("Group_0");
		successGroupBean.setGroupDisplayName("Group_0");
		if(successBlock != null)
		{
			CommonTree groupTree = (CommonTree) successBlock.getChild(0);
			if(groupTree != null && groupTree.getType() == 610)
			{
				TaskBuilderForm taskBean = convertAppWorkflowTaskTreeIntoObjectV2((CommonTree) groupTree.getChild(0), successWFBean.getFormBean(), successWFBean);
				taskBean.setScriptType(49);
				successGroupBean.addAction(taskBean);
				taskBean.setLinkName("Action_1");
				taskBean.setName("Action 1");
			}
		}
		FailureWFBean failureWFBean;
		if(batchProcessBean.getFailureWFBean() == null)
		{
			failureWFBean = FailureWFBean.getInstance();
			batchProcessBean.setFailureWFBean(failureWFBean);
		}
		else
		{
			failureWFBean = batchProcessBean.getFailureWFBean();
		}
		failureWFBean.setFormLinkName(batchProcessBean.getFormLinkName());
		failureWFBean.setFormBean((DelugeFormBean) batchProcessBean.getFormBean());
		failureWFBean.setAppBean((SymbolTable) batchProcessBean.getFormBean().getAppBean());
		failureWFBean.setVariableStore(variableStore);
		AppWorkflowBean.AppWorkflowGroupBean failureGroupBean = failureWFBean.addGroup();
		CommonTree failureBlock = (CommonTree) batchWorkflowTree.getFirstChildWithType(628);
		failureGroupBean.setGroupLinkName("Group_0");
		failureGroupBean.setGroupDisplayName("Group_0");
		if(failureBlock != null)
		{
			CommonTree groupTree = (CommonTree) failureBlock.getChild(0);
			if(groupTree != null && groupTree.getType() == 610)
			{
				TaskBuilderForm taskBean = convertAppWorkflowTaskTreeIntoObjectV2((CommonTree) groupTree.getChild(0), failureWFBean.getFormBean(), failureWFBean);
				taskBean.setScriptType(49);
				failureGroupBean.addAction(taskBean);
				taskBean.setLinkName("Action_1");
				taskBean.setName("Action 1");
			}
		}
		return batchProcessBean;
	}

	/**
	 * Reads a blueprint syntax tree and builds (or updates) the blueprint bean
	 * with its stages, start stage chart data and transitions.
	 */
	private BlueprintBean validateBlueprintWorkflow(CommonTree blueprintTree,boolean isFromDS) throws Exception
	{
		// Imports are refused when the app's service type is the platform type and the call comes
		// from DS, or when the owner's account is flagged by
		// PlatformUtil.isC5DeveloperZoneAccount. This check runs before any of the tree is read.
		if((((DelugeAppBean)symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS) || PlatformUtil.isC5DeveloperZoneAccount(symTable.getOwnerZUID()))
		{
			throw new ApplicationException("#platformImportRestriction");
		}
		BlueprintBean blueprintBean = null;
		String blueprintLinkName = removeQuotesAndEscapeChars(blueprintTree.getChild(0).getText());
		
		String formLinkName = null;
		CommonTree criteriaTree = null;
		boolean status = true;
		CommonTree blueprintProps= (CommonTree) blueprintTree.getFirstChildWithType(54);
		for(int i=0;i<blueprintProps.getChildCount();i++)
		{
			CommonTree eachprop =(CommonTree)blueprintProps.getChild(i);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String) property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = (Integer) property.get("LINE_NUM");
			if(label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel()))
			{
				// A value with node type 19 carries both the form name and a criteria subtree. Any
				// other value is taken as the plain form name. Either way the form must exist in
				// the app.
				if(((CommonTree)val).getType() == 19){
					criteriaTree = (CommonTree) ((CommonTree)val).getFirstChildWithType(26);
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree)criteriaTree.getFirstChildWithType(8);
				}else{
					formLinkName = removeQuotes(val.toString());
				}
				if(!symTable.hasForm(formLinkName))
				{
					throw new ApplicationException("formNotExistInApp",formLinkName,lineNum);
				}
			}
			else if (label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel()))
			{
				// Only the value "inactive" (any case) disables the blueprint. A missing or
				// different status leaves it active.
				status =  !("inactive".equalsIgnoreCase(val.toString()));
			}
			
		}

		// In create mode a fresh bean is built. In update mode an existing blueprint for the same
		// form and link name is reused, so its stages and transitions can be matched by name
		// below.
		if(!isUpdate)
		{
			blueprintBean	= BlueprintBean.getInstance(symTable);
			blueprintBean.setBlueprintLinkName(blueprintLinkName);
			blueprintBean.setFormLinkName(formLinkName);
			blueprintBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
	}
		else
		{
			if(((DelugeAppBean)symTable).hasBlueprint(formLinkName,blueprintLinkName))
		{
				blueprintBean = ((DelugeAppBean)symTable).getBlueprint(formLinkName,blueprintLinkName);
				blueprintBean.setSymbolTable(symTable);
				blueprintBean.setUpdate(true);
				blueprintBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));

		}
			else
			{
				// A blueprint link name the app does not already have is accepted during update
				// only when the app bean itself is in update mode. Otherwise it is reported as a
				// link name change.
				if(!((DelugeAppBean)symTable).isUpdate())
				{
					throw new ApplicationException("workflowLinkNameChange", "Application IDE", blueprintTree.getLine());
				}
				
				blueprintBean = BlueprintBean.getInstance(symTable);
				blueprintBean.setBlueprintLinkName(blueprintLinkName);
				blueprintBean.setFormLinkName(formLinkName);
				blueprintBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
		}
		}
		blueprintBean.setAddedorModified(true);
		blueprintBean.setCriteriaTree(criteriaTree);
		blueprintBean.setStatus(status);
		if(blueprintTree.getFirstChildWithType(111) != null)
		{
			blueprintBean.setBlueprintName(removeQuotesAndEscapeChars(blueprintTree.getFirstChildWithType(111).getChild(0).getText()));
		}
		// In create mode a blueprint already stored under this form and link name is rejected.
		// Update mode reuses it instead, as done above.
		if(!isUpdate){
			if(((DelugeAppBean)symTable).hasBlueprint(formLinkName,blueprintLinkName))
			{
				throw new ApplicationException("Blueprint with same name already exists - line no : "+blueprintTree.getLine());
			}
		}
		// Stages must be registered before the start stage and transitions are read, because those
		// checks go through blueprintBean.hasStage.
		CommonTree stagesTree = (CommonTree) blueprintTree.getFirstChildWithType(530);
		Map<String, StageBean> stagesMap = new HashMap<String, StageBean>();
		for(int i=0;i<stagesTree.getChildCount();i++)
		{
			CommonTree stageTree = (CommonTree) stagesTree.getChild(i);
			CommonTree stageChartDataTree = (CommonTree) stageTree.getFirstChildWithType(292);
			CommonTree stageChartDataProps= (CommonTree) stageChartDataTree.getFirstChildWithType(54);
			// Only the first chart data property is read, and it must be the position label. Any
			// further properties are ignored.
			CommonTree position = (CommonTree)stageChartDataProps.getChild(0);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(position);
			String label = (String) property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = (Integer) property.get("LINE_NUM");
			
			StageBean stageBean;
			String stageName =  removeQuotesAndEscapeChars(stageTree.getFirstChildWithType(111).getChild(0).getText());
			
			// An updated blueprint keeps its existing stage beans by name and adds new ones. A
			// created blueprint gets a new bean for every stage.
			if(blueprintBean.isUpdate())
			{
				if(!blueprintBean.hasStage(stageName))
				{
					stageBean = new StageBean();
					stageBean.setStageName(stageName);
					blueprintBean.addStage(stageBean);
				}
				else
				{
					stageBean = blueprintBean.getStage(stageName);
				}
			}
			else
			{
				stageBean = new StageBean();
				stageBean.setStageName(stageName);
				blueprintBean.addStage(stageBean);
			}
			
			if(!label.equals(AppSyntax.BLUEPRINT.POSITION.getLabelInUpperCase())){
				throw new ApplicationException("Invalid chart data : "+lineNum); 
			}
			stageBean.setStagePosition(removeQuotesAndEscapeChars(((CommonTree) val).getText()));
			// stagesMap holds only the stages seen in this tree. A second stage with the same name
			// is rejected even when the blueprint already had that stage.
			if(stagesMap.get(stageName) != null){
				throw new ApplicationException("Duplicate stage data : "+stageTree.getLine()); 
			}
			stagesMap.put(stageName,stageBean);
		}
		blueprintBean.setStages(stagesMap);
		CommonTree startTree = (CommonTree)blueprintTree.getFirstChildWithType(548);
		CommonTree startStageTree = (CommonTree)startTree.getFirstChildWithType(293);
		// The start stage block is optional. When present, it must name a declared stage and have
		// chart data.
		if(startStageTree != null)
		{
		String startStage = removeQuotesAndEscapeChars(startStageTree.getChild(0).getText());
		CommonTree chartDataTree = (CommonTree) startTree.getFirstChildWithType(292);
			if(!blueprintBean.hasStage(startStage) || chartDataTree == null){
				throw new ApplicationException("Invalid start stage "+startStageTree.getLine());
		}
		blueprintBean.setStartStage(startStage);
		CommonTree chartDataProps =  (CommonTree) chartDataTree.getFirstChildWithType(54);
		JSONObject startStageChartData = new JSONObject();
		for(int i=0;i<chartDataProps.getChildCount();i++)
		{
			CommonTree eachprop =(CommonTree)chartDataProps.getChild(i);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String) property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = (Integer) property.get("LINE_NUM");
				if(label.equals(AppSyntax.BLUEPRINT.PATH.getLabelInUpperCase()))
				{
				JSONArray positions =  new JSONArray();
				for(int index=0;index<((CommonTree) val).getChildCount();index++)
				{
					String pathLocations = removeQuotesAndEscapeChars(((CommonTree) val).getChild(index).getText());
					positions.put(pathLocations);
				}
					// A path needs at least two points, for example ["10,20", "30,40"]. A single
					// point is rejected.
					if(positions.length() < 2)
					{
						throw new ApplicationException("Invalid chart data - line no : "+lineNum);
					}
				startStageChartData.put(AppSyntax.BLUEPRINT.PATH.getLabel(),positions);
				}else if(label.equals(AppSyntax.BLUEPRINT.FROMPORT.getLabelInUpperCase())){
				startStageChartData.put(AppSyntax.BLUEPRINT.FROMPORT.getLabel(),removeQuotesAndEscapeChars(((CommonTree) val).getText()));
				}else if(label.equals(AppSyntax.BLUEPRINT.TOPORT.getLabelInUpperCase())){
				startStageChartData.put(AppSyntax.BLUEPRINT.TOPORT.getLabel(),removeQuotesAndEscapeChars(((CommonTree) val).getText()));
				}else if(label.equals(AppSyntax.BLUEPRINT.POSITION.getLabelInUpperCase())){
				startStageChartData.put(AppSyntax.BLUEPRINT.POSITION.getLabel(),removeQuotesAndEscapeChars(((CommonTree) val).getText()));
			}
		}

		// All four keys (path, from port, to port, position) are required. Any missing key rejects
		// the start chart data.
		if(!startStageChartData.has(AppSyntax.BLUEPRINT.PATH.getLabel()) || !startStageChartData.has(AppSyntax.BLUEPRINT.FROMPORT.getLabel())
					|| !startStageChartData.has(AppSyntax.BLUEPRINT.TOPORT.getLabel()) || !startStageChartData.has(AppSyntax.BLUEPRINT.POSITION.getLabel())){
			throw new ApplicationException("Invalid chart data - line no : "+startTree.getLine()); 
		}
		blueprintBean.setStartChartData(startStageChartData);
		}
		CommonTree transitionsTree = (CommonTree) blueprintTree.getFirstChildWithType(533);
		// LinkedHashMap keeps top-level transitions in source order. Parallel participants go into
		// their group's map, not into this one.
		Map<String, TransitionBean> transitions = new LinkedHashMap<String, TransitionBean>();
		// Collects every transition link name, including parallel participants. Each participant's
		// name is added before the name of its group.
		List<String> tranistionNames = new ArrayList<String>(); 
		for(int transitionIndex=0;transitionIndex < transitionsTree.getChildCount();transitionIndex++)
		{
			String fromStage=null;
			String toStage = null;
			Set<String> otherSources = null;
			CommonTree transitionTree = (CommonTree) transitionsTree.getChild(transitionIndex);
			String transitionLinkName = removeQuotesAndEscapeChars(transitionTree.getChild(0).getText());
			// Duplicate transition link names are rejected only in create mode. In update mode a
			// known name selects the existing bean to be overwritten.
			if(!blueprintBean.isUpdate())
			{
			if(blueprintBean.hasTransition(transitionLinkName)){
				throw new ApplicationException("Transition with same link name already exists - line no : "+transitionTree.getLine());
			}
			}
			String transitionType = removeQuotesAndEscapeChars(transitionTree.getFirstChildWithType(600).getChild(0).getText());
			CommonTree transitionProps = (CommonTree) transitionTree.getFirstChildWithType(54);
			for(int i=0;i<transitionProps.getChildCount();i++)
			{
				CommonTree eachprop =(CommonTree)transitionProps.getChild(i);
				HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
				String label = (String) property.get("LABEL");
				Object val = property.get("LABELCONTENT");
				int lineNum = (Integer) property.get("LINE_NUM");
				if(label.equals(AppSyntax.BLUEPRINT.FROMSTAGE.getLabelInUpperCase())){
					fromStage = removeQuotesAndEscapeChars(((CommonTree) val).getText());
				}else if(label.equals(AppSyntax.BLUEPRINT.TOSTAGE.getLabelInUpperCase())){
					toStage = removeQuotesAndEscapeChars(((CommonTree) val).getText());
				}else if(label.equals(AppSyntax.BLUEPRINT.COMMONSTAGES.getLabelInUpperCase()))
				{
						// Every common stage must be a declared stage. Repeated names collapse in
						// the set.
						otherSources = new HashSet<String>();
					for(int index=0;index<((CommonTree) val).getChildCount();index++)
					{
						String choice = removeQuotesAndEscapeChars(((CommonTree) val).getChild(index).getText());
						{
							if(!blueprintBean.hasStage(choice))
							{
								throw new ApplicationException("Invalid common stage - line no : "+lineNum);
							}
							otherSources.add(choice);
						}
					}


				}
			}
			// A transition needs both a from stage and a to stage, and they must differ.
			if(fromStage == null || toStage == null || transitionType == null || fromStage.equals(toStage))
			{
				throw new ApplicationException("Invalid transition property - line no : "+transitionTree.getLine()); 
			}
			if(!blueprintBean.hasStage(toStage) || !blueprintBean.hasStage(fromStage))
			{
				throw new ApplicationException("Invalid From stage or To stage - line no : "+transitionTree.getLine());
			}

			// The type is stored as 2 for parallel groups, 3 for common transitions, and 1 for
			// normal transitions and parallel participants.
			if(transitionType.equals(AppSyntax.BLUEPRINT.PARALLEL.getLabel())){

				GroupTransitionBean groupTransitionBean;
				if(blueprintBean.isUpdate() && blueprintBean.hasTransition(transitionLinkName))
				{
					groupTransitionBean = (GroupTransitionBean) blueprintBean.getTransition(transitionLinkName);
				}
				else
				{
					groupTransitionBean = new GroupTransitionBean();
					groupTransitionBean.setLinkName(transitionLinkName);
					blueprintBean.addTransitionLinkName(transitionLinkName);
					blueprintBean.addTransition(transitionLinkName, groupTransitionBean);
				}

				groupTransitionBean.setDisplayName(removeQuotesAndEscapeChars(transitionTree.getFirstChildWithType(111).getChild(0).getText()));
				groupTransitionBean.setFromStage(fromStage);
				groupTransitionBean.setToStage(toStage);
				groupTransitionBean.setType(2);
				Map<String, SingleTransitionBean> participants = new LinkedHashMap<String, SingleTransitionBean>();
				CommonTree transitionBranchTree = (CommonTree) transitionTree.getFirstChildWithType(536);
				for(int index =0;index<transitionBranchTree.getChildCount();index++)
				{
					CommonTree transitionParticipantTree = (CommonTree) transitionBranchTree.getChild(index);
					String type = removeQuotesAndEscapeChars(transitionParticipantTree.getFirstChildWithType(600).getChild(0).getText());
					// A parallel group may only contain single transitions. Nested parallel or
					// common participants are rejected.
					if(type == null || type.equals(AppSyntax.BLUEPRINT.PARALLEL.getLabel()) || type.equals(AppSyntax.BLUEPRINT.COMMON.getLabel())){
						throw new ApplicationException("Invalid participant transition type : line no : "+transitionParticipantTree.getLine());
					}
					String participantName = removeQuotesAndEscapeChars(transitionParticipantTree.getChild(0).getText());
					SingleTransitionBean transition;

					// On update, the participant is first looked up within this group, then across
					// all groups, so a participant moved between groups keeps its bean.
					if(blueprintBean.isUpdate() &&  blueprintBean.hasTransition(participantName))
					{
						transition = (SingleTransitionBean) blueprintBean.getTransition(transitionLinkName, participantName);
						if (transition == null)
						{
							transition = (SingleTransitionBean) blueprintBean.getTransitionFrmAllGroup(participantName);
						}
					}
					else
					{
						// A new participant is attached to its group bean, not to the blueprint's
						// top-level transitions.
						transition = new SingleTransitionBean();
						transition.setLinkName(participantName);
						blueprintBean.addTransitionLinkName(participantName);
						groupTransitionBean.addParticipantTransition(transition);
					}

					participants.put(transition.getLinkName(),transition);
					tranistionNames.add(transition.getLinkName());
					transition.setType(1);
					// Participants inherit the from and to stages of their group. Any stages
					// written on the participant itself are not read here.
					transition.setFromStage(fromStage);
					transition.setToStage(toStage);
					transition.setParentBean(groupTransitionBean);
					convertTransitionTreeIntoObject(transitionParticipantTree,transition,blueprintBean);
				}
				groupTransitionBean.setTransitionMap(participants);
					transitions.put(groupTransitionBean.getLinkName(), groupTransitionBean);
				tranistionNames.add(groupTransitionBean.getLinkName());
			}else if(transitionType.equals(AppSyntax.BLUEPRINT.COMMON.getLabel())){
				SingleTransitionBean transition;
				if (blueprintBean.isUpdate() && blueprintBean.hasTransition(transitionLinkName)) {
					transition =(SingleTransitionBean) blueprintBean.getTransitionFrmAllGroup(transitionLinkName);
				}else{
					transition = new SingleTransitionBean();
					transition.setLinkName(transitionLinkName);
					blueprintBean.addTransitionLinkName(transitionLinkName);
					blueprintBean.addTransition(transitionLinkName, transition);
				}

				transition.setFromStage(fromStage);
				transition.setToStage(toStage);
				transition.setType(3);
				// Other stages are set only when at least one was given, so an updated bean keeps
				// its previous set when the list is empty or absent.
				if(otherSources != null && otherSources.size() > 0){
					transition.setOtherStages(otherSources);
				}

				convertTransitionTreeIntoObject(transitionTree,transition,blueprintBean);
				tranistionNames.add(transition.getLinkName());
				transitions.put(transition.getLinkName(), transition);
			}else if(transitionType.equals(AppSyntax.BLUEPRINT.NORMAL.getLabel())){
				SingleTransitionBean transition;
				if (blueprintBean.isUpdate() && blueprintBean.hasTransition(transitionLinkName)) {
					transition =(SingleTransitionBean) blueprintBean.getTransitionFrmAllGroup(transitionLinkName);
				}else{
					transition = new SingleTransitionBean();
					transition.setLinkName(transitionLinkName);
					blueprintBean.addTransitionLinkName(transitionLinkName);
					blueprintBean.addTransition(transitionLinkName, transition);
				}
				transition.setFromStage(fromStage);
				transition.setToStage(toStage);
				transition.setType(1);
				convertTransitionTreeIntoObject(transitionTree,transition,blueprintBean);
				tranistionNames.add(transition.getLinkName());

				transitions.put(transition.getLinkName(), transition);
			}else{
				throw new ApplicationException("Invalid transition type "+transitionTree.getLine());
			}
		}
		// The maps built here replace the bean's transitions and link names wholesale. Transitions
		// missing from this tree are therefore dropped from these maps.
		blueprintBean.setTransitionsMap(transitions);
		blueprintBean.setTransitionLinkNames(tranistionNames);

		
		return blueprintBean;
	}

	/**
	 * Reads a blueprint transition tree and fills the transition bean with its link name, display name,
	 * owners, confirmation message, criteria, tooltip, during-transition prompt action, after-transition
	 * workflow and chart data.
	 */
	private void convertTransitionTreeIntoObject(CommonTree transitionTree, SingleTransitionBean transition,BlueprintBean blueprintBean) throws Exception 
	{
		// The first child is always the link name. It is also reused for the workflow display name
		// below.
		String transitionLinkName = removeQuotesAndEscapeChars(transitionTree.getChild(0).getText());
		transition.setLinkName(transitionLinkName);

		if(transitionTree.getFirstChildWithType(111) != null)
		{
			transition.setDisplayName(removeQuotesAndEscapeChars(transitionTree.getFirstChildWithType(111).getChild(0).getText()));
		}

		
		CommonTree beforeTransitionTree = (CommonTree) transitionTree.getFirstChildWithType(294);
		
		if(beforeTransitionTree != null)
		{
			CommonTree transitionOwnerProps = (CommonTree) beforeTransitionTree.getFirstChildWithType(296);
			
			if(transitionOwnerProps != null)
			{
				JSONObject transitionOwnerJson = new JSONObject();
				for(int propIndex = 0; propIndex < transitionOwnerProps.getChildCount(); propIndex++)
				{
					CommonTree eachprop = (CommonTree) transitionOwnerProps.getChild(propIndex);
					HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
					String label = (String) property.get("LABEL");
					Object val = property.get("LABELCONTENT");
					
					// Users as owners are refused on dev-zone or extension accounts. The failure
					// is logged first. An import from an import data source gets its own message
					// key, which also names the transition.
					if(label.equals(AppSyntax.BLUEPRINT.USERS.getLabelInUpperCase()))
					{
						if(PlatformUtil.isDevZoneOrExtensionAccount())
						{
							logger.log(Level.SEVERE, "Error while importing app at line number {0}. Users entry found in transition owner for blueprint ID : {1} ,blueprint linkname {2}", new Object[]{transitionTree.getLine(), blueprintBean.getBlueprintId(), blueprintBean.getBlueprintLinkName()});
							if(blueprintBean.getSymbolTable().isFromAppImportDs())
							{
								throw new com.zoho.creator.deluge.exception.ApplicationException("zc.workflow.developerzone.importds.blueprintusersException", new String[]{transition.getLinkName(), blueprintBean.getBlueprintLinkName()}, transitionTree.getLine());
							}
							else
							{
								throw new com.zoho.creator.deluge.exception.ApplicationException("zc.workflow.developerzone.blueprintusersException", new String[]{blueprintBean.getBlueprintLinkName()}, transitionTree.getLine());
							}
						}
						JSONArray users = new JSONArray();
						CommonTree userTree = (CommonTree) val;
						for(int userIndex = 0; userIndex < userTree.getChildCount(); userIndex++)
						{
							String user = removeQuotes(userTree.getChild(userIndex).getText());
							users.put(user);
						}
						transitionOwnerJson.put(AppSyntax.BLUEPRINT.USERS.getLabel(), users);
					}
					else if(label.equals(AppSyntax.BLUEPRINT.PERMISSIONS.getLabelInUpperCase()))
					{
						JSONArray profiles = new JSONArray();
						CommonTree userTree = (CommonTree) val;
						for(int profileIndex = 0; profileIndex < userTree.getChildCount(); profileIndex++)
						{
							String profile = removeQuotes(userTree.getChild(profileIndex).getText());
							profiles.put(profile);
						}
						// The permissions entry is stored under the profiles key, not under its
						// own label.
						transitionOwnerJson.put(AppSyntax.BLUEPRINT.PROFILES.getLabel(), profiles);
					}
					else if(label.equals(AppSyntax.BLUEPRINT.USERFIELDS.getLabelInUpperCase()))
					{
						JSONArray fields = new JSONArray();
						CommonTree userTree = (CommonTree) val;
						for(int fieldIndex = 0; fieldIndex < userTree.getChildCount(); fieldIndex++)
						{
							String field = removeQuotes(userTree.getChild(fieldIndex).getText());
							fields.put(field);
						}
						// The user-fields entry is stored under the fields key.
						transitionOwnerJson.put(AppSyntax.BLUEPRINT.FIELDS.getLabel(), fields);
					}
					else
					{
						// Any other owner label fails the whole import.
						throw new ApplicationException("Invalid transition owner property - line no : "+transitionOwnerProps.getLine());
					}
				}					
				transition.setTransitionOwners(transitionOwnerJson.toString());
			}

			CommonTree confirmationMessageProps = (CommonTree) beforeTransitionTree.getFirstChildWithType(297);

			if(confirmationMessageProps != null)
			{
				if(confirmationMessageProps != null)
				{
					JSONObject confirmationMsgJson = new JSONObject();
					JSONArray buttonArray = new JSONArray();
					for(int propIndex = 0; propIndex < confirmationMessageProps.getChildCount(); propIndex++)
					{
						CommonTree eachprop = (CommonTree) confirmationMessageProps.getChild(propIndex);
						HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
						String label = (String) property.get("LABEL");
						Object val = property.get("LABELCONTENT");
						if(label.equals(AppSyntax.BLUEPRINT.MESSAGE.getLabelInUpperCase()))
						{
							String content = removeQuotes(((CommonTree)val).getText());
							confirmationMsgJson.put(AppSyntax.BLUEPRINT.CONTENT.getLabel(), content);
						}
						else if(label.equals(AppSyntax.BLUEPRINT.CONFIRMBUTTONTEXT.getLabelInUpperCase()))
						{
							JSONObject button = new JSONObject();
							String buttonName = removeQuotes(((CommonTree)val).getText());
							button.put("label", buttonName);
							// Button type 1 marks the confirm button and type 2 the cancel button,
							// in the order they appear.
							button.put("type", 1);
							buttonArray.put(button);
						}
						else if(label.equals(AppSyntax.BLUEPRINT.CANCELBUTTONTEXT.getLabelInUpperCase()))
						{
							JSONObject button = new JSONObject();
							String buttonName = removeQuotes(((CommonTree)val).getText());
							button.put("label", buttonName);
							button.put("type", 2);
							buttonArray.put(button);
						}
					}
					// Rejects only when there is no message content and also not exactly two
					// buttons. Content alone, or both buttons alone, passes.
					if(buttonArray.length() != 2 && !confirmationMsgJson.has(AppSyntax.BLUEPRINT.CONTENT.getLabel()))
					{
						throw new ApplicationException("Invalid confirmation message - line no : "+confirmationMessageProps.getLine());
					}
					confirmationMsgJson.put(AppSyntax.BLUEPRINT.BUTTONS.getLabel(), buttonArray);
					transition.setConfirmationMessage(confirmationMsgJson.toString());
				}
			}

			// Set even when absent, so a transition without criteria gets a null tree.
			CommonTree criteriaTree =  (CommonTree) beforeTransitionTree.getFirstChildWithType(8);
			
			transition.setCriteriaTree(criteriaTree);
			
			CommonTree tooltipMessage = (CommonTree) beforeTransitionTree.getFirstChildWithType(50);

			if(tooltipMessage != null)
			{
				HashMap<String, Object> property = AppSyntax.convertAttributeTree(tooltipMessage);

				String label = (String) property.get("LABEL");

				Object val = property.get("LABELCONTENT");

				int lineNum = (Integer) property.get("LINE_NUM");

				// Only a tooltip label is taken from this attribute, and any other label is
				// ignored.
				if(label.equals(AppSyntax.BLUEPRINT.TOOLTIPMESSAGE.getLabelInUpperCase()))
				{
					transition.setDescription(removeQuotes(((CommonTree)val).getText()));
				}

			}

		}

		CommonTree duringTransitionTree = (CommonTree) transitionTree.getFirstChildWithType(488);
		
		if(duringTransitionTree != null)
		{
			CommonTree actionAttribute = (CommonTree) duringTransitionTree.getChild(0);
			if(actionAttribute != null)
			{
				String action = ((CommonTree)AppSyntax.convertAttributeTree(actionAttribute).get("LABELCONTENT")).getText();
				// The instance is replaced by the create call in each branch. The casts to the
				// open-form and update-field bean types below depend on that.
				FormPromptActionBean formPromptActionBean = FormPromptActionBean.getInstance();
				if(action.equals(BlueprintConstants.PROMPT_RECORD_ACTION_TYPES.OPEN_FORM.getStringVal()))
				{
					formPromptActionBean = formPromptActionBean.createOpenFormAction();
					formPromptActionBean.setActionType(1);
					formPromptActionBean.setRecordActionType(1);
					formPromptActionBean.setBaseFormBean(blueprintBean.getFormBean());
					for(int index = 0; index < duringTransitionTree.getChildCount(); index++)
					{
						CommonTree duringProp = (CommonTree) duringTransitionTree.getChild(index);
						if(duringProp.getType() == 50)
						{
							HashMap<String, Object> attribute = AppSyntax.convertAttributeTree(duringProp);
							String label = (String) attribute.get("LABEL");
							Object content = (Object) attribute.get("LABELCONTENT");
							if (label.equals(AppSyntax.BLUEPRINT.FORM.getLabelInUpperCase())) {
								formPromptActionBean.setFormLinkName(removeQuotes(((CommonTree) content).getText()));
							}
						}
						else if(duringProp.getType() == 144)
						{
							List<CommonTree> setFieldValues = duringProp.getChildren();
							Set<String> setFields = new HashSet<String>();
							for(int setFieldIndex = 0; setFieldIndex < setFieldValues.size(); setFieldIndex++)
							{
								CommonTree setValueTree = setFieldValues.get(setFieldIndex);
								if(setValueTree.getType() == 50)
								{
									CommonTree labelTree = (CommonTree) setValueTree.getChild(0);
									CommonTree labelContTree = (CommonTree) setValueTree.getChild(1);
									StringBuilder field = new StringBuilder();
									StringBuilder value = new StringBuilder();
									// Joins the label segments with dots, for example a subform
									// field gives "Subform.Field".
									for(int i = 0 ; i < labelTree.getChildCount() ; i++)
									{
										if(i != 0)
										{
											field.append(".");
										}
										field.append(labelTree.getChild(i).getText());
									}
									for(int i = 0 ; i < labelContTree.getChildCount() ; i++)
									{
										String labelCont = labelContTree.getChild(i).getText();
										// The first value segment decides the form. If the whole
										// dotted value is a prompt system variable it is kept as
										// is. A leading "input" is dropped, so
										// "input.Address.City" becomes "Address.City", because the
										// separator is skipped before the segment at index 1. Any
										// other first segment is rejected.
										if(i == 0)
										{
											String fullContent = StringUtils.join(labelContTree.getChildren(), ".");
											if(BlueprintConstants.PROMPT_ACTION_SYSTEM_VARIABLES.isSystemVariable(fullContent))
											{
												value.append(fullContent);
												break;
											}
											else if("input".equals(labelCont))
											{
												continue;
											}
											throw new ApplicationException("Invalid Syntax for field mapping in transition during - Line no ::: "+setValueTree.getLine(), setValueTree.getLine());
										}
										if(i != 1)
										{
											value.append(".");
										}
										value.append(labelCont);
									}
									// A target field may appear only once. The set is rebuilt for
									// each set-values block, so this check covers one block.
									if(setFields.contains(field.toString()))
									{
										throw new ApplicationException("Duplicate field mapping given in transition during - Line no ::: "+setValueTree.getLine(), setValueTree.getLine());
									}
									setFields.add(field.toString());
									((FormPromptActionBean.OpenFormActionBean)formPromptActionBean).addFieldMapping(field.toString(), value.toString());
								}
							}
							// The cap counts every mapping on the open-form bean, across all
							// set-values blocks, and is checked after adding, so the sixteenth
							// mapping fails.
							if(((FormPromptActionBean.OpenFormActionBean)formPromptActionBean).getFieldMapping().size() > 15)
							{
								throw new ApplicationException("You can map only a max of 15 fields - Line No ::: "+duringProp.getLine(), duringProp.getLine());
							}
						}
					}
				}
				else if(action.equals(BlueprintConstants.PROMPT_RECORD_ACTION_TYPES.UPDATE_FIELDS.getStringVal()))
				{
					formPromptActionBean = formPromptActionBean.createUpdateFieldAction();
					formPromptActionBean.setActionType(1);
					formPromptActionBean.setRecordActionType(2);
					formPromptActionBean.setBaseFormBean(blueprintBean.getFormBean());
					// Update fields always targets the blueprint's own form. Open form takes its
					// target from the form attribute instead.
					formPromptActionBean.setFormLinkName(blueprintBean.getFormLinkName());
					for(int index = 0; index < duringTransitionTree.getChildCount(); index++)
					{
						CommonTree duringProp = (CommonTree) duringTransitionTree.getChild(index);
						if(duringProp.getType() == 50)
						{
							HashMap<String, Object> attribute = AppSyntax.convertAttributeTree(duringProp);
							String label = (String) attribute.get("LABEL");
							Object content = (Object) attribute.get("LABELCONTENT");
							if(label.equals(AppSyntax.BLUEPRINT.WORKFLOWSTATUS.getLabelInUpperCase()))
							{
								// Anything other than "true", in any case, yields false.
								Boolean isWorkflowEnabled = Boolean.parseBoolean(removeQuotes(((CommonTree)content).getText()));
								((FormPromptActionBean.UpdateFieldActionBean)formPromptActionBean).setIsWorkflowEnabled(isWorkflowEnabled);
							}
							else if(label.equals(AppSyntax.BLUEPRINT.VISIBLEFIELDS.getLabelInUpperCase()))
							{
								List<String> fieldLinkNames = new ArrayList<>();
								List<CommonTree> fieldsList =((CommonTree)content).getChildren();
								for(CommonTree field : fieldsList)
								{
									fieldLinkNames.add(field.toString());
								}
								((FormPromptActionBean.UpdateFieldActionBean)formPromptActionBean).setVisibleFields(fieldLinkNames);
								// Checked after the list is stored, so the 101st display field
								// fails.
								if(((FormPromptActionBean.UpdateFieldActionBean)formPromptActionBean).getVisibleFields().size() > 100)
								{
									throw new ApplicationException("You can add only a max of 100 display fields in a transition - Line No ::: "+duringProp.getLine(), duringProp.getLine());
								}
							}
						}
					}
				}
				else
				{
					// An action that is neither open form nor update fields fails the import.
					throw new ApplicationException("Invalid Transition During Action - Line No ::: "+duringTransitionTree.getLine(), duringTransitionTree.getLine());
				}
				// A prompt action is attached only when the during-transition tree has a first
				// child.
				transition.setPromptActionBean(formPromptActionBean);
			}
		}

		CommonTree afterTransitionTree = (CommonTree) transitionTree.getFirstChildWithType(295);

		if(afterTransitionTree != null)
		{
			FormWorkflowBean transitionWfBean = new FormWorkflowBean();
			transitionWfBean.setType(10);
			transitionWfBean.setExecuteon(Arrays.asList(8));
			transitionWfBean.setAppBean(blueprintBean.getSymbolTable());
			transitionWfBean.setAppLinkName(blueprintBean.getAppLinkName());
			transitionWfBean.setFormBean((DelugeFormBean)blueprintBean.getFormBean());
			// The workflow display name is the transition link name plus "_WF", so "Approve" gives
			// "Approve_WF".
			transitionWfBean.setWorkflowDisplayName(transitionLinkName+"_WF");
			transitionWfBean.setStatus(1);

			for(int index = 0;index < afterTransitionTree.getChildCount(); index++)
			{
				CommonTree groupTree = (CommonTree) afterTransitionTree.getChild(index);
				// A group is added for every child. Only children of the group type are converted
				// and named, and any other child leaves an empty group.
				AppWorkflowBean.AppWorkflowGroupBean groupBean = transitionWfBean.addGroup();

				if(groupTree.getType() == 610)
				{
					convertAppWorkflowGroupTreeIntoObjectV2(groupTree, groupBean,transitionWfBean);
					// Names come from the child index, so the first child gives "Group_0" and
					// "Group 0".
					groupBean.setGroupLinkName("Group_"+index);
					groupBean.setGroupDisplayName("Group "+index);
				}
			}

			transition.setTransitionWfBean(transitionWfBean);
		}
		CommonTree chartDataTree = (CommonTree) transitionTree.getFirstChildWithType(292);

		CommonTree chartDataProps = (CommonTree) chartDataTree.getFirstChildWithType(54);

		JSONObject transitionChartData = new JSONObject();

		for(int i = 0; i < chartDataProps.getChildCount(); i++)
		{
			CommonTree eachprop = (CommonTree) chartDataProps.getChild(i);

			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);

			String label = (String) property.get("LABEL");

			Object val = property.get("LABELCONTENT");

			int lineNum = (Integer) property.get("LINE_NUM");

			if(label.equals(AppSyntax.BLUEPRINT.PATH.getLabelInUpperCase()))
			{
				JSONArray positions = new JSONArray();
				for(int index = 0; index < ((CommonTree)val).getChildCount(); index++)
				{
					String pathLocations = removeQuotesAndEscapeChars(((CommonTree)val).getChild(index).getText());
					positions.put(pathLocations);
				}

				// A path needs at least two positions.
				if(positions.length() < 2)
				{
					throw new ApplicationException("Invalid chart data - line no : "+lineNum);
				}
				transitionChartData.put(AppSyntax.BLUEPRINT.PATH.getLabel(), positions);
			}
			else if(label.equals(AppSyntax.BLUEPRINT.FROMPORT.getLabelInUpperCase()))
			{
				transitionChartData.put(AppSyntax.BLUEPRINT.FROMPORT.getLabel(), removeQuotesAndEscapeChars(((CommonTree)val).getText()));
			}
			else if(label.equals(AppSyntax.BLUEPRINT.TOPORT.getLabelInUpperCase()))
			{
				transitionChartData.put(AppSyntax.BLUEPRINT.TOPORT.getLabel(), removeQuotesAndEscapeChars(((CommonTree)val).getText()));
			}
		}

		// Path, from port and to port are all required. Other chart labels are ignored.
		if(transitionChartData.has(AppSyntax.BLUEPRINT.PATH.getLabel()) && transitionChartData.has(AppSyntax.BLUEPRINT.FROMPORT.getLabel()) && transitionChartData.has(AppSyntax.BLUEPRINT.TOPORT.getLabel()))
		{
			transition.setChartData(transitionChartData);
		}
		else
		{
			throw new ApplicationException("Invalid chart data "+chartDataTree.getLine());
		}
	}

	/**
	 * Builds or reuses a payment workflow bean from the tree. The first child holds the link name,
	 * optional 111 holds the display name, 54 holds the properties and optional 274 holds the
	 * success and failure blocks.
	 */
	public PaymentWorkflowBean validatePaymentWorkflow(CommonTree paymentWfTree, boolean isFromDS) throws Exception{
		// && binds tighter than ||, so a developer-zone owner is always refused, while a
		// platform-service app is refused only when isFromDS is true.
		if(((DelugeAppBean)symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS || PlatformUtil.isC5DeveloperZoneAccount(symTable.getOwnerZUID())){
			throw new ApplicationException("#platformImportRestriction");
		}

		// Developer-zone and extension accounts cannot define payment workflows at all. Checked
		// after the platform rule, so that rule's message takes precedence.
		if(PlatformUtil.isDevZoneOrExtensionAccount()){
			throw new ApplicationException("zc.workflow.developerzone.importds.restrictpaymentworkflows",paymentWfTree.getLine());
		}
		PaymentWorkflowBean paymentWfBean = null;
		
		String paymentWfLinkName = removeQuotesAndEscapeChars(paymentWfTree.getChild(0).getText());
		// When isUpdate is true, an existing workflow with this link name is reused. A new one is
		// allowed only if the app bean itself is in update mode; otherwise the link name is
		// treated as renamed and rejected.
		if(!isUpdate){
			paymentWfBean = PaymentWorkflowBean.getInstance(symTable);
			paymentWfBean.setWorkflowLinkName(paymentWfLinkName);
		}else{

			if (((DelugeAppBean)symTable).hasAppWorkflow(paymentWfLinkName)){
				paymentWfBean = (PaymentWorkflowBean) ((DelugeAppBean)symTable).getAppWorkflow(paymentWfLinkName);
				paymentWfBean.setAppBean(symTable);
			}else{
				if(!((DelugeAppBean)symTable).isUpdate()){
					throw new ApplicationException("workflowLinkNameChange","Application IDE",paymentWfTree.getLine());
				}
				paymentWfBean = PaymentWorkflowBean.getInstance(symTable);
				paymentWfBean.setWorkflowLinkName(paymentWfLinkName);
			}

		}

		if (paymentWfTree.getFirstChildWithType(111) != null) {
			paymentWfBean
					.setWorkflowDisplayName(removeQuotesAndEscapeChars(paymentWfTree.getFirstChildWithType(111).getChild(0).getText()));
		}

		// The duplicate check applies only on the create path, because on update a matching
		// workflow is the one being edited.
		if(!isUpdate && ((DelugeAppBean)symTable).hasAppWorkflow(paymentWfBean.getWorkflowLinkName())) {
			throw new ApplicationException("appWorkFlowAlreadyExists", paymentWfBean.getWorkflowLinkName(),paymentWfTree.getLine());
		}

		// The properties node (54) must be present; its children are read without a null check.
		CommonTree appWorkflowProps = (CommonTree) paymentWfTree.getFirstChildWithType(54);
		
		// Defaults to active (1). Only a STATUS value equal to "inactive", ignoring case, gives 0;
		// any other text stays 1.
		int wfSatus = 1;
		for (int i = 0; i < appWorkflowProps.getChildCount(); i++) {
			CommonTree eachprop = (CommonTree) appWorkflowProps.getChild(i);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);

			String label = (String) property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			final int lineNum = (Integer) property.get("LINE_NUM");
			if(label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())){
				String formLinkName = null;
				
				CommonTree criteriaTree = null;
				// For a type-19 value, the form name is the first child of its 26 node and the
				// base criteria is that node's 8 child, which may be null. Otherwise the whole
				// value is the form name and the criteria stays null.
				if (((CommonTree) val).getType() == 19) {
					criteriaTree = (CommonTree) ((CommonTree) val).getFirstChildWithType(26);
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree) criteriaTree.getFirstChildWithType(8);
				} else {
					formLinkName = removeQuotes(val.toString());
				}
				paymentWfBean.setFormLinkName(formLinkName);
				if(!symTable.hasForm(formLinkName)){
					throw new ApplicationException("formNotExistInApp",formLinkName,lineNum);
				}
				paymentWfBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
				paymentWfBean.setWfBaseCriteria(criteriaTree);
				
			} else if (label.equals(AppSyntax.APPWORKFLOW.AMOUNT_FIELD.getLabel())) {
				
				String paymentFieldLinkName = removeQuotes(val.toString().trim());
				paymentWfBean.setPaymentField(paymentFieldLinkName);

			} else if (label.equals(AppSyntax.APPWORKFLOW.CONNECTION.getLabel())) {

				String connectionLinkName = removeQuotes(val.toString().trim());
				paymentWfBean.setPaymentConnection(connectionLinkName);

			}else if (label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {

				wfSatus = ("inactive".equalsIgnoreCase(val.toString()) ? 0 : 1);

			} 
		}
		
		paymentWfBean.setStatus(wfSatus);
		CommonTree paymentWorkflowLevelsTree = (CommonTree) paymentWfTree.getFirstChildWithType(274);
		if (paymentWorkflowLevelsTree != null) {
			
			// processing Success block
			CommonTree paymentSuccessTree = (CommonTree) paymentWorkflowLevelsTree.getFirstChildWithType(627);
			// Group names use the child index, not a count of groups. Children [610, other, 610]
			// give Success_Group_0 and Success_Group_2.
			for (int index = 0; index < paymentSuccessTree.getChildCount(); index++) {
				CommonTree groupTree = (CommonTree) paymentSuccessTree.getChild(index);
				if(groupTree.getType() == 610){
					PaymentWorkflowBean.PaymentSuccess paymentSuccessWfBean = paymentWfBean.addSuccessPaymentGroup();
					paymentSuccessWfBean.setGroupDisplayName("Success Group "+index);
					paymentSuccessWfBean.setGroupLinkName("Success_Group_"+index);
					convertAppWorkflowGroupTreeIntoObjcet(groupTree,paymentSuccessWfBean);
				}	
			}
			// processing Failure block
			CommonTree paymentFailureTree = (CommonTree) paymentWorkflowLevelsTree.getFirstChildWithType(628);
			for (int index = 0; index < paymentFailureTree.getChildCount(); index++) {
				CommonTree groupTree = (CommonTree) paymentFailureTree.getChild(index);
				if(groupTree.getType() == 610){
					PaymentWorkflowBean.PaymentFailure paymentFailureWfBean = paymentWfBean.addSuccessFailureGroup();
					paymentFailureWfBean.setGroupDisplayName("Failure Group "+index);
					paymentFailureWfBean.setGroupLinkName("Failure_Group_"+index);
					convertAppWorkflowGroupTreeIntoObjcet(groupTree,paymentFailureWfBean);	
				}
			}
		}
		// Called last, after every field and group has been filled in.
		paymentWfBean.setIsDSAddorUpdate();
		return paymentWfBean;
	}

	
	/**
	 * Builds or reuses an approval bean. Properties are parsed before the bean lookup because
	 * FORM_LINK_NAME may override the formLinkName argument, and that form name is part of the
	 * lookup key.
	 */
	public com.zoho.creator.bean.workflow.ApprovalBean validateApprovalWorkflow(CommonTree approvalWfTree,String formLinkName, boolean isFromDS) throws Exception {

		if(((DelugeAppBean)symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS || PlatformUtil.isC5DeveloperZoneAccount(symTable.getOwnerZUID())){
			throw new ApplicationException("#platformImportRestriction");
		}
		
		String approvalLinkName = removeQuotesAndEscapeChars(approvalWfTree.getChild(0).getText());
		com.zoho.creator.bean.workflow.ApprovalBean approvalBean = null;
		CommonTree appWorkflowProps = (CommonTree) approvalWfTree.getFirstChildWithType(54);
		Boolean isRecall = false; 
		Boolean isActive = true;
		CommonTree criteriaTree = null;
		List<String> fieldList = new ArrayList<String>();  
		for (int i = 0; i < appWorkflowProps.getChildCount(); i++) {
			CommonTree eachprop = (CommonTree) appWorkflowProps.getChild(i);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);

			String label = (String) property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			final int lineNum = (Integer) property.get("LINE_NUM");

			
			if(label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())){
				if (((CommonTree) val).getType() == 19) {
					criteriaTree = (CommonTree) ((CommonTree) val).getFirstChildWithType(26);
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree) criteriaTree.getFirstChildWithType(8);
				} else {
					formLinkName = removeQuotes(val.toString());
				}
				
				if(!symTable.hasForm(formLinkName)){
					throw new ApplicationException("formNotExistInApp",formLinkName,lineNum);
				}
				
			}else if (label.equals(AppSyntax.APPWORKFLOW.RECALL.getLabel())) {
				// parseBoolean yields true only for "true", ignoring case. Anything else means not
				// recallable.
				isRecall = Boolean.parseBoolean(val.toString());
			} else if (label.equals(AppSyntax.APPWORKFLOW.APPROVAL_DISPLAY_FIELDS.getLabel())) {
				CommonTree fieldsTree = (CommonTree) val;
				// A null fields node leaves the list empty, so the display fields are cleared.
				for(int index=0;fieldsTree!=null && index<fieldsTree.getChildCount();index++){
					String fieldLinkName = fieldsTree.getChild(index).getText();
					fieldList.add(fieldLinkName);
				}		
			}else if (label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
				isActive = !"inactive".equalsIgnoreCase(val.toString());
			}
		}

		if (!isUpdate) {
			approvalBean = com.zoho.creator.bean.workflow.ApprovalBean.getInstance(symTable);
			approvalBean.setApprovalLinkName(approvalLinkName);
		} else {
			// Approvals are keyed by form and link name together, so the same link name on another
			// form counts as new.
			if (((DelugeAppBean)symTable).hasApprovalWorkflow(formLinkName, approvalLinkName)) {
				approvalBean = ((DelugeAppBean)symTable).getApprovalWokflow(formLinkName, approvalLinkName);
				approvalBean.setAppBean(symTable);
			} else {
				if(!((DelugeAppBean)symTable).isUpdate()){
					throw new ApplicationException("workflowLinkNameChange","Application IDE",approvalWfTree.getLine());
				}
				approvalBean = com.zoho.creator.bean.workflow.ApprovalBean.getInstance(symTable);
				approvalBean.setApprovalLinkName(approvalLinkName);
			
			}
		}
		// A bean that already has an ID is flagged as an update.
		if (approvalBean.getApprovalID() != null) {
			approvalBean.setUpdateStatus(true);
		}
		if (approvalWfTree.getFirstChildWithType(111) != null) {
			approvalBean
					.setApprovalDisplayName(removeQuotesAndEscapeChars(approvalWfTree.getFirstChildWithType(111).getChild(0).getText()));
		}

		approvalBean.setFormLinkName(formLinkName);
		approvalBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
		approvalBean.setWfBaseCriteria(criteriaTree);
		approvalBean.setIsRecallable(isRecall);
		approvalBean.setApprovalDisplayFieldNames(fieldList);
		approvalBean.setIsActive(isActive);
		
		// Uses the bean's own update state rather than the isUpdate field.
		if(!approvalBean.isUpdate() && ((DelugeAppBean)symTable).hasApprovalWorkflow(formLinkName, approvalLinkName)) {
			throw new ApplicationException("appWorkFlowAlreadyExists", approvalLinkName,approvalWfTree.getLine());
		}
		CommonTree approvalWorkflowGroups = (CommonTree) approvalWfTree.getFirstChildWithType(274);
		if (approvalWorkflowGroups != null) {
			// Only the first child of 274 is read as the container of zeroth-step groups.
			approvalWorkflowGroups = (CommonTree) approvalWorkflowGroups.getChild(0);
			com.zoho.creator.bean.workflow.ApprovalBean.ApprovalStepActionBean zerothWfBean = null;
			// The existing zeroth step is reused so an update edits it in place. Each pass still
			// appends new groups to it.
			if (approvalBean.getZerothStepActionBean() != null) {
				zerothWfBean = approvalBean.getZerothStepActionBean();
			} else {
				zerothWfBean = approvalBean.addZerothStepActionBean();
			}
			zerothWfBean.setFormBean(approvalBean.getFormBean());
			
			zerothWfBean.setFormLinkName(approvalBean.getFormBean().getFormLinkName());

			for (int i = 0; i < approvalWorkflowGroups.getChildCount(); i++) {
				CommonTree eachGroupTree = (CommonTree) approvalWorkflowGroups.getChild(i);
				AppWorkflowBean.AppWorkflowGroupBean groupBean = zerothWfBean.addGroup();
				// Every zeroth-step group records the container's line, not its own.
				// validateStepAction records each group's own line instead.
				groupBean.setDsLineNum(approvalWorkflowGroups.getLine());
				convertAppWorkflowGroupTreeIntoObjcet(eachGroupTree, groupBean);
				
				// These are set after the conversion call, so they are the names the group ends
				// with. Numbering follows the child index: Group_0, Group_1, and so on.
				groupBean.setGroupLinkName("Group_"+i);
				groupBean.setGroupDisplayName("Group "+i);
				
			}
		}

		CommonTree approvalWorkflowLevelsTree = (CommonTree) approvalWfTree.getFirstChildWithType(281);
		if (approvalWorkflowLevelsTree != null) {
			for (int levelIndex = 0; levelIndex < approvalWorkflowLevelsTree.getChildCount(); levelIndex++) {
				CommonTree eachLevelTree = (CommonTree) approvalWorkflowLevelsTree.getChild(levelIndex);
				// The level node's text must be an integer, or valueOf throws
				// NumberFormatException.
				Integer levelVal = Integer.valueOf(eachLevelTree.getText());
				com.zoho.creator.bean.workflow.ApprovalBean.ApprovalStepBean stepBean = null;
				// On update, steps are matched by position in the tree, not by step number. Extra
				// levels are appended, and existing steps beyond the tree's count are left as they
				// are.
				if(approvalBean.isUpdate() &&  levelIndex < approvalBean.getApprovalSteps().size()){
					stepBean = (com.zoho.creator.bean.workflow.ApprovalBean.ApprovalStepBean)approvalBean.getApprovalSteps().get(levelIndex);
				}else{
					stepBean = approvalBean.addApprovalStep();
				}
				stepBean.setStepNumber(levelVal);
				stepBean.setChooseApprover(1);
				for (int levelAttrIndex = 0; levelAttrIndex < eachLevelTree.getChildCount(); levelAttrIndex++) {
					CommonTree eachLevelAttrTree = (CommonTree) eachLevelTree.getChild(levelAttrIndex);

					switch (eachLevelAttrTree.getType()) {
						case 377: {
							com.zoho.creator.bean.workflow.ApprovalBean.ApprovalStepActionBean approveStepActionBean = null;
							// Reuse depends on the isUpdate field, not on approvalBean.isUpdate().
							if(isUpdate && stepBean.getApproveStepActionBean() != null){
								approveStepActionBean =  stepBean.getApproveStepActionBean();
							}else{
								approveStepActionBean = stepBean.addApproveStepActionBean();
							}
							validateStepAction(eachLevelAttrTree, approveStepActionBean);
							break;
						}
	
						case 378: {
	
							com.zoho.creator.bean.workflow.ApprovalBean.ApprovalStepActionBean rejectStepActionBean = null;
							if(isUpdate && stepBean.getRejectStepActionBean() != null){
								rejectStepActionBean =  stepBean.getRejectStepActionBean();
							}else{
								rejectStepActionBean = stepBean.addRejectStepActionBean();
							}
							validateStepAction(eachLevelAttrTree, rejectStepActionBean);
							break;
						}
						
						case 389: {
								CommonTree chooseAppTree = (CommonTree) eachLevelAttrTree.getFirstChildWithType(54);

								// Without a 54 properties node, no approver is set for this level.
								if(chooseAppTree == null) {
									break;
								}

								for(int chileIndex=0;chileIndex<chooseAppTree.getChildCount();chileIndex++){
									CommonTree chileTree = ((CommonTree)chooseAppTree.getChild(chileIndex));
									HashMap<String, Object> property = AppSyntax.convertAttributeTree(chileTree);

									String label = (String) property.get("LABEL");
									final int contentLexerType = (Integer) property.get("CONTENTLEXERTYPE");
									Object val = property.get("LABELCONTENT");

									// Labels match case-insensitively, in singular or plural form.
									if ("fields".equals(label.toLowerCase()) || "field".equals(label.toLowerCase())) {

										// Only a single field is taken; a list value (lexer type
										// 11) is ignored.
										if (contentLexerType != 11) {
											String userFieldLinkName = removeQuotes(val.toString());
											stepBean.setFormComponentLinkName(userFieldLinkName);
										}
									} else if ("users".equals(label.toLowerCase()) || "user".equals(label.toLowerCase())) {

										// Developer-zone and extension accounts may not use user
										// approvers. The message depends on whether the app comes
										// from an app-import DS.
										if( PlatformUtil.isDevZoneOrExtensionAccount()){
											logger.log(Level.SEVERE,"Error at line : "+ approvalWfTree.getLine() +".An user is added as an approver.");
											if( approvalBean.getAppBean().isFromAppImportDs() ) {
												throw new ApplicationException("zc.workflow.developerzone.importds.userApproverException",new String[]{approvalLinkName} ,approvalWfTree.getLine());
											} else {
												throw new ApplicationException("zc.workflow.developerzone.userApproverException",new String[]{approvalLinkName} ,approvalWfTree.getLine());
											}
										}
										List<String> usersList = new ArrayList<String>();
										// A list value (type 11) gives one entry per child.
										// Otherwise the single value becomes a one-element list,
										// which replaces any earlier users.
										if (contentLexerType == 11) {
											CommonTree usersListTree = (CommonTree) val;
											for (int index = 0; index < usersListTree.getChildCount(); index++) {
	
												String eachUsermailID = removeQuotes(usersListTree.getChild(index).getText());
												usersList.add(eachUsermailID);
											}
										} else {
											String userEmail = removeQuotes(val.toString());
											usersList.add(userEmail);
										}
										stepBean.setUsersList(usersList);
									} else if("roles".equals(label.toLowerCase()) || "role".equals(label.toLowerCase())){
	
										// A list of roles is ignored, so only a single role name
										// is applied.
										if( contentLexerType == 11 ){
											// We have only support single role
										}
										else{
											String roleName = removeQuotes(val.toString().trim());
											stepBean.setRoleName(roleName);
										}
									}
	
								}
								break;
						}

						default:
							break;
					}

				}

			}
		}
		return approvalBean;


	}
	
	/**
	 * Applies one approve or reject action node: the 54 child sets the button name and
	 * description, and each 610 child adds a group.
	 */
	public void validateStepAction(CommonTree eachLevelTree, com.zoho.creator.bean.workflow.ApprovalBean.ApprovalStepActionBean stepBean)
			throws Exception {
		// Counts only 610 children, so group names stay contiguous even when property nodes come
		// between them. For [54, 610, 610] this gives Group_0 and Group_1.
		int groupsIndex = 0;
		for (int chileIndex = 0; chileIndex < eachLevelTree.getChildCount(); chileIndex++) {
			CommonTree chileTree = ((CommonTree) eachLevelTree.getChild(chileIndex));
			if (chileTree.getType() == 54) {
				boolean isApprovedAction = stepBean.getActionType().intValue() == ApprovalConstants.BUTTONTYPE.APPROVE.getIntValue();
				for (int i = 0; i < chileTree.getChildCount(); i++) {
					CommonTree eachprop = (CommonTree) chileTree.getChild(i);
					HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
					
					String label = (String) property.get("LABEL");
					Object val = property.get("LABELCONTENT");

					if (label.equals(AppSyntax.APPWORKFLOW.DISPLAYNAME.getLabel())) {

						String buttonDispName = removeQuotes(val.toString().trim());

						stepBean.setButtonName(buttonDispName);

					} else if (label.equals(AppSyntax.APPWORKFLOW.DESCRIPTION.getLabel())) {

						String desc = removeQuotes(val.toString().trim());
						stepBean.setDescription(desc);

					}
					
				}
			} else if (chileTree.getType() == 610) {
				
				AppWorkflowBean.AppWorkflowGroupBean groupBean = stepBean.addGroup();
				groupBean.setDsLineNum(chileTree.getLine());
				convertAppWorkflowGroupTreeIntoObjcet(chileTree, groupBean);
				
				groupBean.setGroupLinkName("Group_"+groupsIndex);
				groupBean.setGroupDisplayName("Group "+groupsIndex);
				
				groupsIndex++;
			}
		}

	}

	public FormWorkflowBean validateFormWorkflow(CommonTree formWFTree, int wfType) throws Exception {
		
		FormWorkflowBean formWfBean = null;
		String linkName = removeQuotesAndEscapeChars(formWFTree.getChild(0).getText());
		if(!isUpdate){
			formWfBean = FormWorkflowBean.getInstance(wfType, symTable);
			formWfBean.setWorkflowLinkName(linkName);
		}
		else{
			if (((DelugeAppBean)symTable).hasAppWorkflow(linkName)) {
				formWfBean = (FormWorkflowBean) ((DelugeAppBean)symTable).getAppWorkflow(linkName);
				formWfBean.setAppBean(symTable);
				int newWfType = formWfBean.getType();
				if(wfType!=newWfType){
					// On update the requested type must equal the stored one, except that a stored
					// type 6 may be updated as type 1; any other mismatch throws. Type 6 is set
					// below whenever a button is given.
					if(wfType==1 && newWfType==6){
					}else{
						throw new ApplicationException("zc.settings.appide.workflow", "type", formWFTree.getLine());
					}
				}
			}
			else if (!((DelugeAppBean)symTable).isUpdate()) {
				throw new ApplicationException("workflowLinkNameChange", "Application IDE", formWFTree.getLine());
			}
			else {
				formWfBean = FormWorkflowBean.getInstance(wfType, symTable);
				formWfBean.setWorkflowLinkName(linkName);
			}
		}
		if (formWFTree.getFirstChildWithType(111) != null) {
			formWfBean.setWorkflowDisplayName(removeQuotesAndEscapeChars(formWFTree.getFirstChildWithType(111).getChild(0).getText()));
		}
		// The duplicate check applies only to creation; on update an existing link name means the
		// workflow is reused.
		if (!isUpdate && ((DelugeAppBean)symTable).hasAppWorkflow(formWfBean.getWorkflowLinkName())) {
			throw new ApplicationException("appWorkFlowAlreadyExists", formWfBean.getWorkflowLinkName(), formWFTree.getLine());
		}
		if(wfType == 5 && formWFTree.getFirstChildWithType(478)!=null){
			String executionType = formWFTree.getFirstChildWithType(478).getChild(0).getText();
			AppWorkflowExecutionContext context =  AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionType);
			formWfBean.setExecuteon(context.executionContexts);
			formWfBean.setExecutionContext(context.actualExecutionContext);
		}
		
		CommonTree appWorkflowProps = (CommonTree) formWFTree.getFirstChildWithType(54);
		int wfSatus =  1;
		
		for(int i=0;i<appWorkflowProps.getChildCount();i++){
			CommonTree eachprop = (CommonTree) appWorkflowProps.getChild(i);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String) property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = (Integer) property.get("LINE_NUM");
			if(label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())){
				String formLinkName = null;
				//field criteria
				CommonTree criteriaTree = null;
				// A type 19 value carries a form with a filter: the form name is the first child
				// of the type 26 node and the filter is its type 8 child. A plain value leaves the
				// criteria null.
				if(((CommonTree) val).getType()==19){
					criteriaTree =(CommonTree) ((CommonTree) val).getFirstChildWithType(26); 
					//Getting form name from the criteria tree
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
					//Getting filter tree 
					criteriaTree = (CommonTree) criteriaTree.getFirstChildWithType(8);
				}else{
					formLinkName = removeQuotes(val.toString());
				}
				formWfBean.setFormLinkName(formLinkName);
				// The form must already be in the symbol table, otherwise the line of the property
				// is reported.
				if (symTable.hasForm(formLinkName)) {
					formWfBean.setFormBean((DelugeFormBean)symTable.getNView(formLinkName));
				}else{
				throw new ApplicationException("formNotExistInApp",formLinkName,lineNum);	
				}
				//setting field criteria 
				formWfBean.setWfBaseCriteria(criteriaTree);
				
			}else if(label.equals(AppSyntax.APPWORKFLOW.BUTTON.getLabel())){
				String btnLinkName = removeQuotes(val.toString().trim());
				formWfBean.setBtnLinkName(btnLinkName);
			}else if(label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())){
				// Status defaults to active (1); only "inactive", in any case, gives 0.
				wfSatus = "inactive".equalsIgnoreCase(val.toString())?0:1;
			}
		}
		
		formWfBean.setStatus(wfSatus);
		
		if(formWfBean.getBtnLinkName()!=null){
			// This runs after the property loop, so a button link name makes the type 6 whatever
			// wfType was passed in.
			formWfBean.setType(6);
		}
		
		if(formWFTree.getFirstChildWithType(287) != null){
			//new script
			formWfBean.setisNewScriptVersion();
			CommonTree taskTree = (CommonTree)formWFTree.getFirstChildWithType(287); 
			CommonTree customTree = (CommonTree) taskTree.getFirstChildWithType(629);
		
			// An explicit execution context wins; without one a button workflow defaults to
			// "click".
			if(formWFTree.getFirstChildWithType(286) != null){
				String executionContex = formWFTree.getFirstChildWithType(286).getChild(0).getText();
				AppWorkflowExecutionContext context =  AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContex);
				formWfBean.setExecuteon(context.executionContexts);
				formWfBean.setExecutionContext(context.actualExecutionContext);
			}else if(formWfBean.getBtnLinkName()!=null){
				AppWorkflowExecutionContext context =  AppWorkflowExecutionContext.getAppWorkflowExecutionContext("click");
				formWfBean.setExecuteon(context.executionContexts);
				formWfBean.setExecutionContext(context.actualExecutionContext);
			}
			//parse custom tree
			validateCustomTask(formWfBean, customTree);
			
			CommonTree appWorkflowGroups =(CommonTree) formWFTree.getFirstChildWithType(274);
			if(appWorkflowGroups != null){
				for(int i=0;i<appWorkflowGroups.getChildCount();i++){
					CommonTree eachGroupTree = (CommonTree) appWorkflowGroups.getChild(i);
					AppWorkflowBean.AppWorkflowGroupBean groupBean = formWfBean.addGroup();
					groupBean.setDsLineNum(appWorkflowGroups.getLine());
					convertAppWorkflowGroupTreeIntoObjectV2(eachGroupTree, groupBean, formWfBean);
					// Groups are named by position, Group_0, Group_1 and so on, after conversion.
					groupBean.setGroupLinkName("Group_"+i);
					groupBean.setGroupDisplayName("Group "+i);
				}
			}
		}else if(formWFTree.getFirstChildWithType(286) != null){
			formWfBean.setisNewScriptVersion();
			String executionContex = formWFTree.getFirstChildWithType(286).getChild(0).getText();
			AppWorkflowExecutionContext context =  AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContex);
			formWfBean.setExecuteon(context.executionContexts);
			formWfBean.setExecutionContext(context.actualExecutionContext);
			
			CommonTree appWorkflowGroups =(CommonTree) formWFTree.getFirstChildWithType(274);
			String wfTypeStr = appWorkflowGroups.getChild(0).getText();
			// "field" is looked up as it stands and other events get an "on" prefix, so "submit"
			// becomes "onsubmit" here and "on submit" for the form event type below.
			String wfContextTypeStr = wfTypeStr.equalsIgnoreCase("field")?wfTypeStr:"on"+wfTypeStr;
			formWfBean.setSubEventType((Integer) WorkflowUtil.subEventVsType.get(wfContextTypeStr));
			wfContextTypeStr="on "+wfTypeStr;
			
			formWfBean.setFormEventType(DelugeUtil.CustomProcessWorkflowType.getWorkflowType(removeQuotes(wfContextTypeStr),formWfBean.getExecutionContext()));
			
			CommonTree appWorkflowActions =(CommonTree) appWorkflowGroups.getChild(0);
			for(int i=0;i<appWorkflowActions.getChildCount();i++){
				CommonTree eachGroupTree = (CommonTree) appWorkflowActions.getChild(i);
				AppWorkflowBean.AppWorkflowGroupBean groupBean = formWfBean.addGroup();
				groupBean.setDsLineNum(appWorkflowActions.getLine());
				convertAppWorkflowGroupTreeIntoObjectV2(eachGroupTree, groupBean, formWfBean);
				groupBean.setGroupLinkName("Group_"+i);
				groupBean.setGroupDisplayName("Group "+i);
			}
		}else{
			//Old script
			CommonTree appWorkflowGroups =(CommonTree) formWFTree.getFirstChildWithType(274);
			if(appWorkflowGroups != null){
				appWorkflowGroups = (CommonTree) appWorkflowGroups.getChild(0);
				String executionContext = appWorkflowGroups.getText();
				// Only fills the context when the type 5 block above has not set it.
				if(formWfBean.getExecuteon() == null){
					AppWorkflowExecutionContext context =  AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContext);
					formWfBean.setExecuteon(context.executionContexts);
					formWfBean.setExecutionContext(context.actualExecutionContext);
				}
				// An execution context of -1 is replaced by the one named in the group node, while
				// the executeon list already set is kept.
				if(formWfBean.getExecutionContext().intValue()==-1){
					AppWorkflowExecutionContext context =  AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContext);
					formWfBean.setExecutionContext(context.actualExecutionContext);
				}
				for(int i=0;i<appWorkflowGroups.getChildCount();i++){
					CommonTree eachGroupTree = (CommonTree) appWorkflowGroups.getChild(i);
					AppWorkflowBean.AppWorkflowGroupBean groupBean = formWfBean.addGroup();
					groupBean.setDsLineNum(appWorkflowGroups.getLine());
					convertAppWorkflowGroupTreeIntoObjcet(eachGroupTree, groupBean);
					groupBean.setGroupLinkName("Group_"+i);
					groupBean.setGroupDisplayName("Group "+i);
				}
			}
		}
		formWfBean.setIsDSAddorUpdate();
		return formWfBean;
	}
	
	public void convertAppWorkflowGroupTreeIntoObjectV2(CommonTree groupTree, AppWorkflowBean.AppWorkflowGroupBean groupBean ,FormWorkflowBean formWfBean) throws Exception {
		AppWorkflowBean appWfBean = groupBean.getAppWorkflowBean();
		for(int i=0;i<groupTree.getChildCount();i++){
			CommonTree eachTaskTree = (CommonTree) groupTree.getChild(i);
			if(eachTaskTree.getType()==8){
				groupBean.setGroupCriteriaTree((CommonTree) eachTaskTree.getChild(0));
			}else{
				// The number is taken from the task count before the new action is added, so with
				// 3 tasks counted the new one is Action_4.
				int seqNumber = appWfBean.getTaskCount()+1;
				TaskBuilderForm taskBean = convertAppWorkflowTaskTreeIntoObjectV2(eachTaskTree, appWfBean.getFormBean(),appWfBean);
				// Type 10 workflows use script type 101; others take the form event type and
				// component link names.
				if (formWfBean.getType().intValue()==10) {
					taskBean.setScriptType(101);
				}else{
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
		
	public TaskBuilderForm convertAppWorkflowTaskTreeIntoObjectV2(CommonTree taskTree, DelugeFormBean formBean,AppWorkflowBean appWfbean) throws Exception{
		TaskBuilderForm appWfTaskBean = new TaskBuilderForm();
		appWfTaskBean.setDsLineNum(taskTree.getLine());
		// Type 285 is a custom process, 7 a statement wrapped in one child, 29 a function call;
		// other types yield a bean holding only the line number.
		if(taskTree.getType() == 285){
			appWfTaskBean.setTaskType(AppWorkflowTaskType.CUSTOM_PROCESS.getIntValue());
			appWfTaskBean.setWfTree((CommonTree)taskTree.getFirstChildWithType(4));
		}
		else if(taskTree.getType() == 7){
			taskTree = (CommonTree) taskTree.getChild(0);
			validateStatmentTask(taskTree, appWfTaskBean, formBean, appWfbean);
		}
		else if(taskTree.getType() == 29){
			// Function-call tasks are accepted only in type 5 workflows; any other type throws.
			if (5 == appWfbean.getType().intValue()) {
				CommonTree functionNode = (CommonTree) taskTree.getChild(0);
				if (functionNode != null) {
					String functionName = functionNode.getText();
					String nameSpace = null;
					String appLinkName = null;

					CommonTree appNameVar = (CommonTree) functionNode.getFirstChildWithType(31);
					// the application node is optional
					CommonTree nameSpaceTree = appNameVar != null ? (CommonTree) appNameVar.getFirstChildWithType(37) : null;
					if (appNameVar != null && appNameVar.getChildCount() > 0 && nameSpaceTree == null) {
						String firstKey = appNameVar.getChild(0).getText();
						// "thisapp" names the current application, so it gives no namespace.
						if (!firstKey.equals("thisapp")) {
							nameSpace = firstKey;
						}
					}else if(nameSpaceTree != null && appNameVar == null){
						nameSpace = nameSpaceTree.getChild(0).getText();
					}else if(appNameVar != null && nameSpaceTree != null){
						nameSpace = nameSpaceTree.getChild(0).getText();
						appLinkName = appNameVar.getChild(0).getText();
					}
					if ("thisapp".equals(appLinkName)) {
						appLinkName = null;
					}
					appWfTaskBean.setNamespace(nameSpace);
					appWfTaskBean.setFnName(functionName);
					CommonTree argumentsTree = (CommonTree) functionNode.getFirstChildWithType(33);
					// Arguments keep their order; with none the argument list is left unset.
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
			}else{
				throw new ApplicationException("supported in custom action workflow type");
			}
			
		}		
		
		return appWfTaskBean;
	}

	/**
	 * Validates a workflow statement's task tree and copies the results onto the task bean,
	 * branching on the task type.
	 */
	public static void validateStatmentTask(CommonTree taskTree, TaskBuilderForm appWfTaskBean,DelugeFormBean formBean,AppWorkflowBean appWfbean) throws Exception
	{
		AppWorkflowTaskType taskEnum = null;
		int taskType = 0;
		String taskTypeStr = taskTree.getText();
		// Token types 23 and 32 wrap the task in a child node. For every other type, the node text
		// itself is looked up as the task name.
		if (taskTree.getType() != 23 && taskTree.getType() != 32)
		{
			taskEnum = AppWorkflowTaskType.fromStringValue(taskTypeStr);
			taskType = taskEnum.getIntValue();
		}
		else if(taskTree.getType() == 32){
			// The first child names the call. For a URL redirection, the tree moves down to that
			// child so that case 6 reads the redirection node's own children.
			CommonTree tempTaskTree=(CommonTree)taskTree.getChild(0);
			taskEnum = AppWorkflowTaskType.fromStringValue(tempTaskTree.getText());
			if(taskEnum!=null && AppWorkflowTaskType.URL_REDIRECTION.getIntValue() ==taskEnum.getIntValue()){
				taskType = AppWorkflowTaskType.URL_REDIRECTION.getIntValue();
				taskTree=(CommonTree)taskTree.getChild(0);
			}
			else{
				CommonTree appNameVar = (CommonTree) tempTaskTree.getFirstChildWithType(31);
				// Fully qualified integration calls are treated as integration tasks
				if(appNameVar!=null)
				{
					CommonTree nameSpaceTree = (CommonTree) appNameVar.getFirstChildWithType(37);
					if(nameSpaceTree!=null)
					{						
						// This joins app, namespace and function into one dotted name, e.g. app
						// "zoho", namespace "crm", call "createRecord" gives
						// "zoho.crm.createRecord". Only the four names below become integration
						// tasks, with the tree moved to the call node.
						String completeFunctionName = appNameVar.getChild(0).getText() + "." + nameSpaceTree.getChild(0).getText() + "." + tempTaskTree.getText();
						if(completeFunctionName.equals("zoho.crm.createRecord") || completeFunctionName.equals("zoho.recruit.addRecord") || completeFunctionName.equals("intuit.quickbooks.create") || completeFunctionName.equals("salesforce.sales.create"))
						{
							taskType = AppWorkflowTaskType.INTEGRATION.getIntValue();
							appWfTaskBean.setServiceUrl(completeFunctionName);
							taskTree=tempTaskTree;
						}
					}
				}
				// Any call of token type 32 not matched above is kept as a custom process.
				if(taskType==0){
					taskType = AppWorkflowTaskType.CUSTOM_PROCESS.getIntValue();
				}
			}
		}
		else{
			taskTree = (CommonTree) taskTree.getChild(0);
			taskTypeStr = taskTree.getText();
			if (taskTree.getType() == 24) {
				// The name is built from the two children and lower-cased, e.g. "Foo" and "Bar"
				// give "foobar".
				taskTypeStr = (taskTree.getChild(0).getText() + taskTree.getChild(1).getText()).toLowerCase();
			}
			taskEnum = AppWorkflowTaskType.fromStringValue(taskTypeStr);
			taskType = taskEnum.getIntValue();
		}
		// The type is stored before the switch, so task types with no case below still keep it.
		appWfTaskBean.setTaskType(taskType);
		switch (taskType) {
			case 5: {
				CommonTree successMsgTree = taskTree;
				StringBuffer message = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) successMsgTree.getChild(0), message);
				appWfTaskBean.setSuccessMessage(removeQuotesAndEscapeChars(message.toString()));
				break;
			}
			case 6: {
				CommonTree urlTree = (CommonTree) taskTree.getFirstChildWithType(33);
				StringBuffer url = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) urlTree.getChild(0), url);
				
				String comp = url.toString();
				
				if(comp.startsWith("#Form"))
				{
					// The prefix test omits the colon, but the cut removes it too, so
					// "#Form:Orders" becomes "Orders". The same holds for "#Report:" and "#Page:".
					comp = comp.substring("#Form:".length());
					appWfTaskBean.setRedirectType("form");
					appWfTaskBean.setRedirectComponent(removeQuotesAndEscapeChars(comp));
				}
				else if(comp.startsWith("#Report"))
				{
					comp = comp.substring("#Report:".length());
					appWfTaskBean.setRedirectType("view");
					appWfTaskBean.setRedirectComponent(removeQuotesAndEscapeChars(comp));
				}
				else if(comp.startsWith("#Page"))
				{
					comp = comp.substring("#Page:".length());
					appWfTaskBean.setRedirectType("html");
					appWfTaskBean.setRedirectComponent(removeQuotesAndEscapeChars(comp));
				}
				else
				{
					// Anything without one of the three prefixes is kept unchanged as an external
					// website.
					appWfTaskBean.setRedirectType("url");
					appWfTaskBean.setRedirectWebsite(comp);
				}				
				
				String openInTypeStr = removeQuotesAndEscapeChars(urlTree.getChild(1).getText());
				appWfTaskBean.setOpenIn(openInTypeStr);
				int openInType = getTargetType(openInTypeStr);
				// This overwrites the raw text set just above, so openIn ends up as the integer
				// from getTargetType in decimal text.
				appWfTaskBean.setOpenIn(""+openInType);
				break;
			}
			case 7: {
				CommonTree emailTree = taskTree;
				StringBuffer cont = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(42)).getChild(0), cont);
				String fromEmailID = cont.toString();

				// "${zoho.loginuserid}" becomes "zoho.loginuserid". A value starting with "${"
				// must contain a closing brace, or substring throws.
				if (fromEmailID.startsWith("${")) {
					fromEmailID = fromEmailID.substring(2, fromEmailID.lastIndexOf("}"));
				}

				// The two built-in sender placeholders, and imports flagged as DC migration, skip
				// every sender check below.
				if(!fromEmailID.equalsIgnoreCase("zoho.loginuserid") && !fromEmailID.equalsIgnoreCase("zoho.adminuserid") && !((DelugeAppBean)appWfbean.getAppBean()).isDCMigration()) {
					// In dev zone or extension accounts, the sender must be the login user or the
					// super admin. The message key then depends on whether the import came through
					// isFromAppImportDs.
					if ((!fromEmailID.equalsIgnoreCase(AppCreatorUtil.getLoginUserEmail()) && !fromEmailID.equalsIgnoreCase(ZCAccountUsers.getInstance().getSuperAdminEmail())) && PlatformUtil.isDevZoneOrExtensionAccount()) {
						logger.log(Level.SEVERE, "Error while importing app at line number {0}. Validation failed for sendmail action. Workflow ID: {1},Linkname :{2}", new Object[]{taskTree.getLine(), appWfTaskBean.getWorkflowId(),appWfbean.getWorkflowLinkName()});
						logger.log(Level.SEVERE, "Users are not allowed in devzone");

						if (appWfbean.getAppBean().isFromAppImportDs()) {
							throw new ApplicationException("zc.workflow.developerzone.importds.sendmailusersException", new String[]{appWfbean.getWorkflowLinkName()}, taskTree.getLine());
						}
						else {
							throw new ApplicationException("zc.workflow.developerzone.sendmailusersException", new String[]{appWfbean.getWorkflowLinkName()}, taskTree.getLine());
						}
					}
					SendMailUtil.validateFromEmailAddressDuringImport(formBean, fromEmailID, emailTree.getLine());
				}
				appWfTaskBean.setEmailFrom(fromEmailID);
				
				cont = new StringBuffer();
				ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(43), cont);
				appWfTaskBean.setEmailTo(cont.toString());
				// Cc, bcc and reply-to are optional and default to an empty string, never null.
				if(emailTree.getFirstChildWithType(595) != null){
					cont = new StringBuffer();
					ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(595), cont);
					appWfTaskBean.setEmailCc(cont.toString());
				}
				else{
					appWfTaskBean.setEmailCc("");
				}
				
				if(emailTree.getFirstChildWithType(594) != null){
					cont = new StringBuffer();
					ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(594), cont);
					appWfTaskBean.setEmailBcc(cont.toString());
				}
				else{
					appWfTaskBean.setEmailBcc("");
				}
				
				if(emailTree.getFirstChildWithType(596) != null){
					cont = new StringBuffer();
					ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(596), cont);
					appWfTaskBean.setEmailReplyTo(cont.toString());
				}
				else{
					appWfTaskBean.setEmailReplyTo("");
				}
				
				cont = new StringBuffer();
				// The subject is read from the type-597 child of the type-598 node, but the
				// message is read by position as child 1.
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) ((CommonTree) emailTree.getFirstChildWithType(598)).getFirstChildWithType(597)).getChild(0), cont);
				appWfTaskBean.setEmailSubject(replaceEscapeCharacters(cont.toString()));
				cont = new StringBuffer();				
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) ((CommonTree) emailTree.getFirstChildWithType(598)).getChild(1)), cont);
				appWfTaskBean.setEmailMessage(replaceEscapeCharacters(cont.toString()));

				// A third child under the type-598 node means a content type was given. It is then
				// read from the type-34 child, not by position, and defaults to "HTML" otherwise.
				if((CommonTree) ((CommonTree) ((CommonTree) emailTree.getFirstChildWithType(598)).getChild(2)) != null){
					CommonTree contentTypeTree = (CommonTree) ((CommonTree) ((CommonTree) emailTree.getFirstChildWithType(598)).getFirstChildWithType(34));
					String contentType = contentTypeTree.getChild(0).getText();
					if(contentTypeTree.getChild(1) != null) {
						// This appends the second child node's string form after a space.
						contentType=contentType+" "+contentTypeTree.getChild(1);
					}
					appWfTaskBean.setContentType(replaceEscapeCharacters(contentType));
				}
				else{
					appWfTaskBean.setContentType("HTML");
				}
				
				if(emailTree.getFirstChildWithType(599) != null) {
					appWfTaskBean.setLanguage(replaceEscapeCharacters(emailTree.getFirstChildWithType(599).getChild(0).getText()));
				}
				else{
					// When no language node is present, the language defaults to "English".
					appWfTaskBean.setLanguage("English");
				}
				
				
				CommonTree attachmentTree = (CommonTree)emailTree.getFirstChildWithType(662);
				if(attachmentTree!=null){
					// Workflow type 4 takes a single report attachment, preferring a type-663 node
					// over a type-616 node.
					if (appWfbean.getType().intValue() == 4) {
						CommonTree viewTree = (CommonTree) attachmentTree.getFirstChildWithType(663);
						if(viewTree ==null){
							viewTree = (CommonTree) attachmentTree.getFirstChildWithType(616);
						}

						if(viewTree!=null){
							String viewLinkName= removeQuotes(viewTree.getChild(0).getChild(0).getText());
							appWfTaskBean.setReportAttachment(viewLinkName);
							if(viewTree.getChild(1) != null){
								String type = viewTree.getChild(1).getText();
								appWfTaskBean.setFileType(type);
							}
						}
					}
					else if (appWfbean.getType().intValue() == 3) {
						// Workflow type 3 walks every attachment. Each report node overwrites the
						// previous one, so the last wins. File-upload names are joined with
						// commas, e.g. "a" and "b" give "a,b", and no uploads give "".
						List<String> fileAttachmentList = new ArrayList<String>();
						for (int index =0; index < attachmentTree.getChildCount(); index++) {
							CommonTree childTree = (CommonTree) attachmentTree.getChild(index);
							if (childTree.getType() == 663 ||
								childTree.getType() == 616) {
									if(childTree!=null){
									String viewLinkName= removeQuotes(childTree.getChild(0).getChild(0).getText());
									appWfTaskBean.setReportAttachment(viewLinkName);
									if(childTree.getChild(1) != null){
										String type = childTree.getChild(1).getText();
										appWfTaskBean.setFileType(type);
									}
								}
							}
							else if (childTree.getType() == 666) {
								String fileUploadLinkName = (String) childTree.getChild(0).getText();
								fileAttachmentList.add(fileUploadLinkName);
							}
						}
						appWfTaskBean.setFileAttachments(String.join(",",fileAttachmentList));
					}
					else{
						// Other workflow types attach a record template. Only "pdf" maps to
						// "as_PDF"; any other kind maps to "as_Inline".
						CommonTree templateTree = (CommonTree) attachmentTree.getFirstChildWithType(178);
						if(templateTree!=null){
							String recordSummaryLinkName= removeQuotes(templateTree.getChild(0).getText());
							appWfTaskBean.setRecordSummary(recordSummaryLinkName);	
							appWfTaskBean.setEmailTemplateStr(recordSummaryLinkName);
							if(templateTree.getChild(1) != null){
								String type = "";
								switch (templateTree.getChild(1).getText()) {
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
			case 8: {
				// SMS is rejected in dev zone or extension accounts before any part of the tree is
				// read.
				if(PlatformUtil.isDevZoneOrExtensionAccount()){
					logger.log(Level.SEVERE, "Error at line : "+taskTree.getLine()+".Send SMS task is restricted for developer zone.");
					if(appWfbean.getAppBean().isFromAppImportDs()) {
						throw new ApplicationException("zc.workflow.developerzone.importds.smsNotificationException",taskTree.getLine());
					}
					else {
						throw new ApplicationException("zc.workflow.developerzone.smsNotificationException",taskTree.getLine());
					}
				}
				CommonTree smsTree = taskTree;
				StringBuffer to = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) smsTree.getFirstChildWithType(43).getChild(0), to);
				appWfTaskBean.setToNumber(to.toString());
				StringBuffer smsMsg = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) smsTree.getFirstChildWithType(598).getChild(0), smsMsg);
				appWfTaskBean.setSmsMessage(replaceEscapeCharacters(smsMsg.toString()));
				List childTrees = taskTree.getChildren();
				boolean isConnectionAlreadyInTree = false;
				// At most one type-60 connection child is allowed, and a second one throws. Having
				// none throws below, so exactly one is required.
				for(Object tree : childTrees ){
					CommonTree smsPropertyTree = (CommonTree) tree;
					if(smsPropertyTree.getType() == 60){
						if(isConnectionAlreadyInTree) {
							throw new ApplicationException("workflow.sendsms.morethanoneconnection",smsPropertyTree.getLine());
						}
						isConnectionAlreadyInTree = true;
					}
				}
				if(smsTree.getFirstChildWithType(60) != null){
					String connectionLinkName = removeQuotes(smsTree.getFirstChildWithType(60).getChild(0).getText());
					appWfTaskBean.setConnectionName(connectionLinkName);
				}
				else{
					throw new ApplicationException("workflow.sendsms.connectionmissing",smsTree.getLine());
				}
				break;
			}
			case 1:
			case 2:
			case 3:
			case 4: {
				CommonTree fieldsTree = taskTree;
				String actionFields = "";
				// Each child is a field link name, joined with commas, e.g. "a" and "b" give
				// "a,b". The first unknown field throws, and nothing is stored, because the list
				// is set only after the loop.
				for (int i = 0; i < fieldsTree.getChildCount(); i++) {
					String fieldLinkName = fieldsTree.getChild(i).getText();
					actionFields = i == 0 ? fieldLinkName : actionFields + "," + fieldLinkName;
					if(!formBean.hasFormComponent(fieldLinkName)){
						throw new PopulateException("fieldNotExistInForm",new String[] {fieldLinkName,formBean.getFormLinkName()},fieldsTree.getLine());
					}
				}
				appWfTaskBean.setActionFields(actionFields);
				break;
			}
			case 14: {
				CommonTree setvaluetree = taskTree;
				String actionFields = "";
	            // The array has one slot per child, so children that are not of type 7 leave a
	            // null in their slot.
	            String[] fieldValuesArray = new String[setvaluetree.getChildCount()];
	            
				for(int i = 0 ; i < setvaluetree.getChildCount(); i++) {
					 CommonTree onekeypairvalue = (CommonTree) setvaluetree.getChild(i);
					 if(onekeypairvalue.getType() == 7){
						 CommonTree fieldLinkNameTree = (CommonTree) onekeypairvalue.getChild(0);
						 String fieldLinkName = getFieldLinkName((CommonTree)fieldLinkNameTree.getChild(0));
						 	// A dotted name is checked as parent field and group sub-field, e.g.
						 	// "name.first". Only the first two segments are checked.
						 	if(fieldLinkName.contains(".")) {
						 		String[] compNameArr = fieldLinkName.split("\\.");
						 		String parentField = compNameArr[0];
						 		String childField = compNameArr[1];
						 		if(!formBean.hasFormComponent(parentField) || !formBean.getFormComponentBean(parentField).hasGroupComponent(childField)) {
						 			throw new PopulateException("fieldNotExistInForm",new String[] {fieldLinkName,formBean.getFormLinkName()},setvaluetree.getLine());
						 		}
						 	}
						 	else if(!formBean.hasFormComponent(fieldLinkName) && !formBean.getUniqueCompositeSubFieldComponentsMap().containsKey(fieldLinkName)){
						 		throw new PopulateException("fieldNotExistInForm",new String[] {fieldLinkName,formBean.getFormLinkName()},setvaluetree.getLine());
						 	}
							actionFields = i == 0 ? fieldLinkName : actionFields + "," + fieldLinkName;
							// The value is stripped of its double quotes, then Java escapes are
							// decoded, so a quoted "a\tb" becomes a tab between a and b. It is
							// stored as "field=value".
							String oneFieldValue = StringEscapeUtils.unescapeJava(trimDoubleQuotes(fieldLinkNameTree.getChild(1).getText()));
							fieldValuesArray[i] = fieldLinkName + "=" + oneFieldValue;
						}
					}
				appWfTaskBean.setActionFields(actionFields);
				appWfTaskBean.setFieldValues(fieldValuesArray);
				break;
			}
			case 9:
			case 10:
			case 11:
			case 12: {
				CommonTree subformfieldsTree = (CommonTree) taskTree.getFirstChildWithType(16);
				String actionFields = "";
				for (int i = 0; i < subformfieldsTree.getChildCount(); i++) {
					String fieldLinkName = subformfieldsTree.getChild(i).getText();
					actionFields = i == 0 ? fieldLinkName : actionFields + "," + fieldLinkName;
					// The list is stored on every pass, so the fields accepted before a failing
					// one are already on the bean when the exception is thrown.
					appWfTaskBean.setActionFields(actionFields);
					if(!formBean.hasFormComponent(fieldLinkName)){
						throw new PopulateException("fieldNotExistInForm",new String[] {fieldLinkName,formBean.getFormLinkName()},subformfieldsTree.getLine());
					}
					// A field counts as a subform only if its component type is 13 and isSubForm
					// is true. Either failure throws "fieldIsNotASubForm".
					if(formBean.getFormComponentBean(fieldLinkName).getComponentType().intValue() != 13){
						throw new PopulateException("fieldIsNotASubForm",new String[] {fieldLinkName,formBean.getFormLinkName()},subformfieldsTree.getLine());
					}
					else{
						if(!((RelatedFormComponentBean)formBean.getFormComponentBean(fieldLinkName)).isSubForm()){
							throw new PopulateException("fieldIsNotASubForm",new String[] {fieldLinkName,formBean.getFormLinkName()},subformfieldsTree.getLine());
						}
					}
				}
				
				break;
			}
			case 13: {
				CommonTree connectTree = taskTree;	
				StringBuffer action = new StringBuffer();
				// The action stays "feed" unless the template branch below replaces it.
				appWfTaskBean.setAction("feed");
				if(connectTree.hasAncestor(57)){
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(57).getChild(0), action);
					appWfTaskBean.setAction(action.toString());
				}
				StringBuffer itemName = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(213).getChild(0), itemName);
				appWfTaskBean.setItemName(itemName.toString());
				StringBuffer recordTitle = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(214).getChild(0), recordTitle);
				appWfTaskBean.setRecordTitle(recordTitle.toString());
				StringBuffer recordDescription = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(215).getChild(0), recordDescription);
				appWfTaskBean.setRecordDesc(recordDescription.toString());
				StringBuffer connectMessage = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(598).getChild(0), connectMessage);
				appWfTaskBean.setConnectMessage(connectMessage.toString());
				StringBuffer recordSummary = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(179).getChild(0), recordSummary);
				appWfTaskBean.setRecordSummary(recordSummary.toString());
				break;
			}
			case 15: {
				CommonTree pushNotifyTree = taskTree;
				StringBuffer senderType = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(452).getChild(0), senderType);
				// The "users" sender type, in any letter case, is rejected in dev zone or
				// extension accounts.
				if(senderType.toString().equalsIgnoreCase("users") && PlatformUtil.isDevZoneOrExtensionAccount()) {
					logger.log(Level.SEVERE, "Import failed at validation of pushnotification action at line number {0}. Workflow ID : {1}, workflowlinkname : {2}", new Object[]{pushNotifyTree.getLine(), appWfTaskBean.getWorkflowId(), appWfbean.getWorkflowLinkName()});
					logger.log(Level.SEVERE, "users sender type is not allowed for devzone");
					if (appWfbean.getAppBean().isFromAppImportDs()) {
						throw new ApplicationException("zc.workflow.developerzone.importds.pushNotificationException", new String[]{appWfbean.getWorkflowLinkName()}, taskTree.getLine());
					}
					else {
						throw new ApplicationException("zc.workflow.developerzone.pushNotificationException", new String[]{appWfbean.getWorkflowLinkName()}, taskTree.getLine());
					}
				}
				appWfTaskBean.setSenderType(senderType.toString());
				StringBuffer sendTo = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(43).getChild(0), sendTo);
				appWfTaskBean.setSendTo(sendTo.toString());
				StringBuffer title = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(507).getChild(0), title);
				appWfTaskBean.setTitle(replaceEscapeCharacters(title.toString()));
				StringBuffer pushMessage = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(598).getChild(0), pushMessage);
				appWfTaskBean.setPushMessage(replaceEscapeCharacters(pushMessage.toString()));
				StringBuffer viewToShow = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(55).getChild(0), viewToShow);
				appWfTaskBean.setView(viewToShow.toString());
				break;
			}
			case 16 :
				// Integration tasks are rejected in dev zone or extension accounts before
				// validateIntegrationTask runs.
				if(PlatformUtil.isDevZoneOrExtensionAccount()){
					logger.log(Level.SEVERE, "Error at line : "+taskTree.getLine()+".Integration tasks are restricted for developer zone");
					if(appWfbean.getAppBean().isFromAppImportDs()) {
						throw new ApplicationException("zc.workflow.developerzone.importds.integrationsTaskException",taskTree.getLine());
					}
					else {
						throw new ApplicationException("zc.workflow.developerzone.integrationsTaskException",taskTree.getLine());
					}
				}
				validateIntegrationTask(appWfTaskBean, taskTree,(DelugeAppBean) formBean.getAppBean());
				break;
			case 17	:
				// Only calls of token type 32 are handled here, and they must belong to a type-5
				// workflow, or an exception is thrown.
				if (taskTree.getType() == 32){
					if(appWfbean.getType().intValue() != 5) {
						throw new ApplicationException("function action only supported in button workflow" );
					}
					CommonTree functionNode = (CommonTree)taskTree.getChild(0);
					if(functionNode!=null){
						String functionName = functionNode.getText();
						String nameSpace = null;
						String appLinkName = null;
						CommonTree appNameVar = (CommonTree) functionNode.getFirstChildWithType(31);
						CommonTree nameSpaceTree = appNameVar != null ? (CommonTree) appNameVar.getFirstChildWithType(37) : null;
						// A qualifier with no namespace node is taken as the namespace itself,
						// unless it is "thisapp", which sets nothing.
						if (appNameVar!=null && appNameVar.getChildCount() > 0 && nameSpaceTree==null) {
							String firstKey = appNameVar.getChild(0).getText();
							if (firstKey.equals("thisapp")) {
								//same app and app name can be set as null;
							}
							else {
								nameSpace = firstKey;
							}
						} else if (nameSpaceTree!=null && appNameVar == null){
							nameSpace = nameSpaceTree.getChild(0).getText();
						} else if (appNameVar!=null && nameSpaceTree!=null){
							nameSpace = nameSpaceTree.getChild(0).getText();
							appLinkName = appNameVar.getChild(0).getText();
						}
						// "thisapp" always means the current app, which is stored as a null app
						// link name.
						if("thisapp".equals(appLinkName)) {
							appLinkName = null;
						}
						appWfTaskBean.setNamespace(nameSpace);
						appWfTaskBean.setFnAppLinkName(appLinkName);
						appWfTaskBean.setFnName(functionName);
						CommonTree argumentsTree = (CommonTree) functionNode.getFirstChildWithType(33);
						if (argumentsTree != null && argumentsTree.getChildCount() > 0) {
							
							String[] compArray = new String[argumentsTree.getChildCount()];	
							for (int argInd = 0; argInd < argumentsTree.getChildCount(); argInd++) {
								
								CommonTree argTree = (CommonTree) argumentsTree.getChild(argInd);
								compArray[argInd] = getFieldLinkName(argTree);
							}
							appWfTaskBean.setArgumentList(compArray);
						}
						else {
							// A call with no arguments stores an empty array, never null.
							appWfTaskBean.setArgumentList(new String[0]);
						}
						appWfTaskBean.setScriptType(DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_FUNCTION.workflowType);
					}
				}
				break;
			case 20 :
			case 21 : {
				String formName = taskTree.getChild(0).getText();
				appWfTaskBean.setFormLinkName(formName);
				List<String> fields = new ArrayList<String>();
				List<String> values = new ArrayList<String>();		
				CommonTree fieldsTree = (CommonTree) taskTree.getFirstChildWithType(16);
				FormBean taskFormBean = ((DelugeAppBean)appWfbean.getAppBean()).getFormBean(formName);
				// The field list is optional; a missing type-16 node leaves both arrays empty.
				// Only type-17 children are read.
				for (int index =0; fieldsTree != null && index < fieldsTree.getChildCount(); index++) {
					CommonTree eachFieldTree = (CommonTree) fieldsTree.getChild(index);
					if(eachFieldTree.getType() == 17) {
						String fieldLinkName = eachFieldTree.getChild(0).getText();
						// A nested name becomes "group.sub" when the outer field is a group field
						// on the target form. Otherwise only the inner name is kept.
						if(eachFieldTree.getChild(0).getChildCount() > 0){
							if (taskFormBean.hasFormComponent(fieldLinkName) && taskFormBean.getFormComponentBean(fieldLinkName).isGroupField()){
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
				// A criteria node is stored only for task type 21. For type 20 it is ignored.
				if(taskType == 21 && criteriaTree != null){
					appWfTaskBean.setCriteriaTree((CommonTree)criteriaTree.getChild(0));
				}
				appWfTaskBean.setSetField(fields.toArray(new String[fields.size()]));
				appWfTaskBean.setSetValue(values.toArray(new String[values.size()]));
				break;
			}
			case 22 : {
				// Type 22 wraps its content one level deeper. The form name is child 0, and the
				// criteria is the first child of child 1.
				taskTree=(CommonTree)taskTree.getChild(0);
				String formName = taskTree.getChild(0).getText();
				appWfTaskBean.setFormLinkName(formName);
				
				appWfTaskBean.setCriteriaTree((CommonTree)taskTree.getChild(1).getChild(0));
				break;
			}
		}
	}

	/**
	 * Each service URL puts its arguments at different positions: QuickBooks reads its field map
	 * from child 3, and Recruit reads its connection from child 4. An unlisted URL leaves the
	 * connection null, the module "" and the field map empty.
	 */
	private static void validateIntegrationTask(TaskBuilderForm appWfTaskBean,CommonTree taskTree,DelugeAppBean appBean) throws Exception
	{
		CommonTree argumentsTree = (CommonTree)taskTree.getFirstChildWithType(33);
		String connnectionName = null;
		String moduleName = "";
		JSONObject dataMap = new JSONObject();
		if(appWfTaskBean.getServiceUrl().equals("salesforce.sales.create"))
		{
			connnectionName = removeQuotes(argumentsTree.getChild(0).getText());
			moduleName = removeQuotes(argumentsTree.getChild(1).getText());
			dataMap = convertTreeToJSON((CommonTree)argumentsTree.getChild(2));
		}
		else if(appWfTaskBean.getServiceUrl().equals("intuit.quickbooks.create"))
		{
			connnectionName = removeQuotes(argumentsTree.getChild(0).getText());
			moduleName = removeQuotes(argumentsTree.getChild(1).getText());
			dataMap = convertTreeToJSON((CommonTree)argumentsTree.getChild(3));
		}
		else if(appWfTaskBean.getServiceUrl().equals("zoho.crm.createRecord"))
		{
			moduleName = removeQuotes(argumentsTree.getChild(0).getText());
			dataMap = convertTreeToJSON((CommonTree)argumentsTree.getChild(1));
			// The connection is optional here. Without it the task is flagged as an internal
			// service bound to the system CRM service.
			if(argumentsTree.getChild(2) != null)
			{
				connnectionName = removeQuotes(argumentsTree.getChild(2).getText());
			}
			if(connnectionName == null)
			{
				appWfTaskBean.setIsInternalService();
				appWfTaskBean.setSystemService(Connections.SystemService.ZOHOCRM);
			}
		}
		else if(appWfTaskBean.getServiceUrl().equals("zoho.recruit.addRecord"))
		{
			moduleName = removeQuotes(argumentsTree.getChild(0).getText());
			dataMap = convertTreeToJSON((CommonTree)argumentsTree.getChild(1));
			if(argumentsTree.getChild(4) != null)
			{
				connnectionName = removeQuotes(argumentsTree.getChild(4).getText());
			}
			if(connnectionName == null)
			{
				appWfTaskBean.setIsInternalService();
				appWfTaskBean.setSystemService(Connections.SystemService.ZOHORECRUIT);
			}
		}
		appWfTaskBean.setFieldJson(dataMap);
		appWfTaskBean.setModuleLinkName(moduleName);
		appWfTaskBean.setConnectionName(connnectionName);
	}
	
	/**
	 * Keys and values are stored as unquoted strings. A repeated key keeps its last value, and a
	 * non-map tree gives an empty object.
	 */
	public static JSONObject convertTreeToJSON(CommonTree jsonTree) throws Exception
	{
		JSONObject valueJSON = new JSONObject();
	    
		// only map trees (key/value pairs) are converted
		if(jsonTree.getType() == 12)
		{
			for(int keyInd =0;keyInd < jsonTree.getChildCount();keyInd++)
			{
				CommonTree keyValuePair = (CommonTree)jsonTree.getChild(keyInd);
				String key =  removeQuotes(keyValuePair.getChild(0).getText());
				String val = removeQuotes(keyValuePair.getChild(1).getText());
				valueJSON.put(key, val);
			}
		}
	    return valueJSON;
	}
	public ScheduleWorkflowBean validateScheduleWorkflow(CommonTree scheduleWFTree) throws Exception
	{
		ScheduleWorkflowBean scheduleWfBean = null;
		String linkName = removeQuotesAndEscapeChars(scheduleWFTree.getChild(0).getText());
		String wfTypeStr = removeQuotesAndEscapeChars(scheduleWFTree.getFirstChildWithType(600).getChild(0).getText());
		int wfType = ZohoCreatorUtil.AppWorkFlowType.getWorkFlowTypeValue(wfTypeStr);
		
		if(!isUpdate)
		{
			scheduleWfBean = ScheduleWorkflowBean.getInstance(3,symTable);
			scheduleWfBean.setWorkflowLinkName(linkName);
		}
		else
		{
			// An existing workflow may change type only from a stored type 4 to a parsed type 3.
			// Any other mismatch is rejected.
			if(((DelugeAppBean)symTable).hasAppWorkflow(linkName))
			{
				scheduleWfBean = (ScheduleWorkflowBean)((DelugeAppBean)symTable).getAppWorkflow(linkName);//do update
				scheduleWfBean.setAppBean(symTable);
				int newWfType = scheduleWfBean.getType();
				if((wfType != newWfType) && (wfType != 3 || newWfType != 4))
				{
					throw new ApplicationException("zc.settings.appide.workflow", "type", scheduleWFTree.getLine());
				}
			}
			else if(((DelugeAppBean)symTable).isUpdate()) 
			{
				scheduleWfBean = ScheduleWorkflowBean.getInstance(3,symTable);
				scheduleWfBean.setWorkflowLinkName(linkName);
			}
			else
			{
				throw new ApplicationException("workflowLinkNameChange", "Application IDE", scheduleWFTree.getLine());
			}
		}
		scheduleWfBean.setWorkflowDisplayName(removeQuotesAndEscapeChars(scheduleWFTree.getFirstChildWithType(111).getChild(0).getText()));
		// The duplicate check runs only when creating. On update an existing name is the expected
		// case.
		if (!this.isUpdate && ((DelugeAppBean)this.symTable).hasAppWorkflow(scheduleWfBean.getWorkflowLinkName()))
	    {
	      throw new ApplicationException("appWorkFlowAlreadyExists", scheduleWfBean.getWorkflowLinkName(), scheduleWFTree.getLine());
	    }
		String formLinkName = null;
		boolean isStatusUpdated = false;
		CommonTree appWorkflowProps = (CommonTree)scheduleWFTree.getFirstChildWithType(54);
		for (int i = 0; i < appWorkflowProps.getChildCount(); i++) 
		{
			CommonTree eachprop = (CommonTree)appWorkflowProps.getChild(i);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String) property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = ((Integer) property.get("LINE_NUM"));
			if(label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel()))
			{
				CommonTree criteriaTree = null;
				// Only the tree form carries a criteria. A plain form name leaves the base
				// criteria null.
				if(((CommonTree)val).getType() == 19)
				{
					criteriaTree = ((CommonTree)((CommonTree)val).getFirstChildWithType(26));
					formLinkName = ValidateTree.removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree)criteriaTree.getFirstChildWithType(8);
				}
				else
				{
					formLinkName = ValidateTree.removeQuotes(val.toString());
				}
				scheduleWfBean.setFormLinkName(formLinkName);
				if(!symTable.hasForm(formLinkName))
				{
					throw new ApplicationException("formNotExistInApp", formLinkName, lineNum);
				}
				scheduleWfBean.setFormBean((DelugeFormBean)symTable.getNView(formLinkName));
				scheduleWfBean.setWfBaseCriteria(criteriaTree);
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel()))
			{
			  // Only "inactive", matched case-insensitively, disables the schedule. Any other
			  // value enables it.
			  scheduleWfBean.setStatus("inactive".equalsIgnoreCase(val.toString()) ? ScheduleUtil.DISABLE_SCHEDULE_OP : ScheduleUtil.ENABLE_SCHEDULE_OP);
			  isStatusUpdated = true;
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.TIMEZONE.getLabel()))
			{
				List<String> timeZonelist = Arrays.asList(TimeZone.getAvailableIDs());
				// The match against the JVM's zone IDs is exact and case-sensitive.
				if(!timeZonelist.contains(ValidateTree.removeQuotes(val.toString())))
				{
					ResourceBundle resourceBundleObj = ResourceBundle.getBundle("AppMessageResources");
					throw new PopulateException("invalidFieldValue", new String[]{PopulationUtil.getMessage(resourceBundleObj,"zc.app.timezone",null)}, lineNum);
				}
				scheduleWfBean.setTimeZone(ValidateTree.removeQuotes(val.toString()));
			}
		}
		// form based schedules are type 3, custom date schedules type 4
		scheduleWfBean.setType(formLinkName != null ? 3 : 4);
		
		CommonTree scheduleAppWorkflowStartProps = ((CommonTree)scheduleWFTree.getFirstChildWithType(548));
		CommonTree scheduleAppWorkflowEndProps = ((CommonTree)scheduleWFTree.getFirstChildWithType(549));
		CommonTree scheduleAppWorkflowfrequencyProps = (CommonTree) scheduleWFTree.getFirstChildWithType(391);
			
		// Everything below reads the type set just above, so that type must be set first. End and
		// frequency settings are read only when start settings exist.
		if(scheduleAppWorkflowStartProps != null)
		{
			scheduleWfBean.setAppLinkName(((DelugeAppBean)this.symTable).getAppLinkName());
			// ONCE is the default repeat. A frequency block further down overrides it.
			scheduleWfBean.setRepeat(ScheduleUtil.getScheduleRecurssiveType("ONCE")+"");
			scheduleWfBean.setStatus(scheduleWfBean.getStatus());
			// A schedule without an explicit status is enabled.
			if (!isStatusUpdated) {
			  scheduleWfBean.setStatus(ScheduleUtil.ENABLE_SCHEDULE_OP);
			}
			CommonTree startFieldTree = (CommonTree)scheduleAppWorkflowStartProps.getFirstChildWithType(17);
			if(startFieldTree != null){
				String startDateTimeStr = startFieldTree.getChild(0).getText();
				if(4 == scheduleWfBean.getType())
				{
					try {
						java.util.Date date = null;
						startDateTimeStr = removeQuotes(startDateTimeStr);
						// Both parse and format use the JVM default zone, so the wall-clock text
						// passes through unchanged. For example, a time part of 14:30:00 is stored
						// as "14:30:00". Any parse failure is reported as InvalidDateTime at the
						// start field's line.
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						date = df.parse(startDateTimeStr);
						SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
						String eventTimeStr = sdf.format(date);
						df = new SimpleDateFormat("yyyy-MM-dd");
						String eventDateStr = df.format(date);
						scheduleWfBean.setEventDate(eventDateStr);
						scheduleWfBean.setEventTime(eventTimeStr);
						scheduleWfBean.setEventType("custom");
					
					} catch (Exception e) {
						throw new ApplicationException("InvalidDateTime", startFieldTree.getLine());
					}
				}
				else
				{
					scheduleWfBean.setEventType("form");
					scheduleWfBean.setFormName(scheduleWfBean.getFormBean().getFormLinkName());
					// The date field name is stored as written, without removing quotes.
					scheduleWfBean.setDateField(startDateTimeStr);
				}
			}
			CommonTree startTimeTree = (CommonTree)scheduleAppWorkflowStartProps.getFirstChildWithType(161);
			// This runs after the start date, so an explicit start time overrides the time taken
			// from it.
			if(startTimeTree != null)
			{
				String startTimeVal = startTimeTree.getChild(0).getText();
				scheduleWfBean.setEventTime(removeQuotes(startTimeVal));
			}
			CommonTree delayAttrTree = (CommonTree)scheduleAppWorkflowStartProps.getFirstChildWithType(168);
			if(delayAttrTree != null)
			{
				// The adjustment and unit are lowercased, while the delay value is kept as text.
				String delayAdjus = delayAttrTree.getChild(0).getText().toLowerCase();
				scheduleWfBean.setStartAdjustment(delayAdjus);
				String delayval = delayAttrTree.getChild(1).getText();
				scheduleWfBean.setDueDelay(delayval.toString());
				String delayUnit = delayAttrTree.getChild(2).getText().toLowerCase();
				scheduleWfBean.setDueDelayUnit(delayUnit);
			}
			CommonTree delayFieldTree = (CommonTree)scheduleAppWorkflowStartProps.getFirstChildWithType(110);
			// When both delay forms are present, this adjustment replaces the one above and is not
			// lowercased. The named field must exist in the form and be a single-line field.
			if(delayFieldTree != null){
				String delayAdjus = delayFieldTree.getChild(0).getText();
				scheduleWfBean.setStartAdjustment(delayAdjus);
				String lapseTimeField = delayFieldTree.getChild(1).getText();
				DelugeFormComponentBean txtField = (DelugeFormComponentBean)scheduleWfBean.getFormBean().getFormComponentBean(lapseTimeField);
				if(txtField == null){
					throw new ApplicationException("fieldNotExistInForm", new String[] {lapseTimeField, (scheduleWfBean.getFormBean()).getFormLinkName()}, delayFieldTree.getLine());
				}else if(!(txtField instanceof SingleLineComponentBean)){
					throw new ApplicationException("InvalidSingleLineField",delayFieldTree.getLine());
				}
				scheduleWfBean.setDelayTxtField(lapseTimeField);
			}
				
			if(scheduleAppWorkflowEndProps!=null)
			{
				CommonTree endFieldTree = (CommonTree)scheduleAppWorkflowEndProps.getFirstChildWithType(17);
				if(endFieldTree != null){
					String endDateTimeField = endFieldTree.getChild(0).getText();
					scheduleWfBean.setEndDateField(endDateTimeField);
				}
				delayAttrTree = (CommonTree)scheduleAppWorkflowEndProps.getFirstChildWithType(168);
				if(delayAttrTree != null)
				{
					String delayAdjus = delayAttrTree.getChild(0).getText().toLowerCase();
					scheduleWfBean.setEndAdjustment(delayAdjus);
					String delayval = delayAttrTree.getChild(1).getText();
					scheduleWfBean.setEndDueDelay(delayval.toString());
					String delayUnit = delayAttrTree.getChild(2).getText().toLowerCase();
					scheduleWfBean.setEndDueDelayUnit(delayUnit);
				}
			}
			if(scheduleAppWorkflowfrequencyProps!=null)
			{
				String freq = scheduleAppWorkflowfrequencyProps.getChild(0).getText();
				Integer freqType = ScheduleUtil.getScheduleRecurssiveType(freq);
				scheduleWfBean.setRepeat(freqType.toString());
			}
		}
		
		CommonTree appWorkflowGroups = (CommonTree)scheduleWFTree.getFirstChildWithType(274);
		if(appWorkflowGroups != null)
		{
			appWorkflowGroups = (CommonTree)appWorkflowGroups.getChild(0);
			ValidateTree.AppWorkflowExecutionContext context = AppWorkflowExecutionContext.ON_START;
			scheduleWfBean.setExecutionContext(context.actualExecutionContext);
			
			// Custom schedules overwrite the ON_START context with -1.
			if(scheduleWfBean.isCustomSchedule())
			{
				scheduleWfBean.setExecutionContext(-1);
			}
			
			int actionSeq = 1;
			for (int i = 0; i < appWorkflowGroups.getChildCount(); i++) 
			{
				CommonTree eachGroupTree = (CommonTree)appWorkflowGroups.getChild(i);
				AppWorkflowBean.AppWorkflowGroupBean groupBean = scheduleWfBean.addGroup();
				convertAppWorkflowGroupTreeIntoObjcet(eachGroupTree, groupBean);
				// Group names use the zero-based index, so the first group is "Group_0" / "Group
				// 0".
				groupBean.setGroupLinkName("Group_"+i);
				groupBean.setGroupDisplayName("Group "+i);
			}
		}
		scheduleWfBean.setIsDSAddorUpdate();
		return scheduleWfBean;
	}
	
	/**
	 * A criteria child sets the group's criteria, and if there are several the last one wins.
	 * Every other child becomes an action.
	 */
	public void convertAppWorkflowGroupTreeIntoObjcet(CommonTree groupTree,AppWorkflowBean.AppWorkflowGroupBean groupBean) throws Exception
	{
		AppWorkflowBean appWfBean = groupBean.getAppWorkflowBean();
		for (int i = 0; i < groupTree.getChildCount(); i++) 
		{
			CommonTree eachTaskTree = (CommonTree)groupTree.getChild(i);
			if(eachTaskTree.getType() == 8)
			{
				groupBean.setGroupCriteriaTree((CommonTree)eachTaskTree.getChild(0));//sets criteria
			}
			else
			{
				// The number is the workflow-wide task count plus one, read before this action is
				// added. For example, with two tasks already counted, this action is "Action_3".
				int seqNumber = (appWfBean.getTaskCount()+1);
				TaskBuilderForm taskBean = convertAppWorkflowTaskTreeIntoObjcet(eachTaskTree,appWfBean.getFormBean(),appWfBean);
				groupBean.addAction(taskBean);
				taskBean.setLinkName("Action_"+seqNumber);
				taskBean.setName("Action "+seqNumber);
			}
		}
    }

	/**
	 * Method to convert the given tree to the java object.
	 * @param taskTree
	 * @param formBean
	 * @param appWfbean
	 * @return
	 * @throws Exception 
	 */
	public TaskBuilderForm convertAppWorkflowTaskTreeIntoObjcet(CommonTree taskTree,DelugeFormBean formBean,AppWorkflowBean appWfbean) throws Exception{
		TaskBuilderForm appWfTaskBean = new TaskBuilderForm();
		appWfTaskBean.setDsLineNum(taskTree.getLine());
		// custom process task
		if(taskTree.getType() == 629) {
			appWfTaskBean.setTaskType(AppWorkflowTaskType.CUSTOM_PROCESS.getIntValue());
			appWfTaskBean.setWfTree((CommonTree)taskTree.getFirstChildWithType(4));
			CommonTree wfContextTree = (CommonTree) taskTree.getFirstChildWithType(600);
			CommonTree associateFieldTree = (CommonTree) taskTree.getFirstChildWithType(17);
			Integer customProcessWfType = 1;
			if(appWfbean.getType().intValue() == 5 || appWfbean.getType().intValue() == 10) {
				customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_WORKFLOW.workflowType;
				appWfTaskBean.setScriptType(customProcessWfType);
			} else if(appWfbean.getType().intValue() == 6) {
			    customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_WORKFLOW.workflowType;
			    appWfTaskBean.setScriptType(customProcessWfType);
			} else if(appWfbean.getType().intValue() == 3 || appWfbean.getType().intValue() == 4) {
			    customProcessWfType = 19;
                appWfTaskBean.setScriptType(customProcessWfType);
			} else {
				if(appWfbean.getType().intValue() == 3 || appWfbean.getType().intValue() == 4) {
				    customProcessWfType = 19;
                    appWfTaskBean.setScriptType(customProcessWfType);
				} else {
			        // Context children are joined with spaces before quotes are stripped, so
			        // children A and B give the key "on A B".
			        String wfContextTypeStr = "on "+wfContextTree.getChild(0).getText();
			        if(wfContextTree.getChildCount()>1) {
			            wfContextTypeStr = wfContextTypeStr + " "+wfContextTree.getChild(1).getText();
				    }
				    customProcessWfType = DelugeUtil.CustomProcessWorkflowType.getWorkflowType(removeQuotes(wfContextTypeStr), appWfbean.getExecutionContext());
				}
			}
			
			if(associateFieldTree != null){
				String fieldLinkName = null;
				String subFormCompLinkname = null;
				// subform field reference
				if(associateFieldTree.getFirstChildWithType(28) != null){
					associateFieldTree = (CommonTree) associateFieldTree.getFirstChildWithType(28);
					fieldLinkName = associateFieldTree.getChild(0).getText();
					subFormCompLinkname = associateFieldTree.getChild(0).getChild(0).getText();
				} else {
					fieldLinkName = associateFieldTree.getChild(0).getText();
				}
				
				// A field passes if it is a direct form component or a composite sub-component.
				if(!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)){
					throw new ApplicationException("fieldNotExistInForm",new String[]{fieldLinkName.toString(), formBean.getFormLinkName()},taskTree.getLine());
				}
				
				if(subFormCompLinkname != null){
					DelugeFormComponentBean subformbean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldLinkName);
					if(!subformbean.isSubForm()){
						throw new ApplicationException("fieldIsNotASubForm", new String[]{fieldLinkName,formBean.getFormLinkName()},taskTree.getLine());
					}
					// The referenced form's component details are loaded before its components are
					// queried.
					subformbean.getRefNView().loadNViewCompDetails();
					if(!subformbean.getRefNView().hasFormComponent(subFormCompLinkname) && !subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname)){
						throw new ApplicationException("fieldNotExistInSubForm", new String[]{subFormCompLinkname,fieldLinkName}, taskTree.getLine());
					}
					appWfTaskBean.setSubFormCompLinkName(subFormCompLinkname);
					// For a subform field, execution context 1 maps to 32 and 2 maps to 42; 4 and
					// every other context map to 21.
					switch (appWfbean.getExecutionContext()) {
                    
                    case 1 :
                        customProcessWfType = 32;
                        break;
                        
                    case 2 :
                        customProcessWfType = 42;
                        break;
                    case 4 :
                        customProcessWfType = 21;
                        break;
                    default :
                        customProcessWfType = 21;
                    }
				}
				appWfTaskBean.setFormCompLinkName(fieldLinkName);
			}
			// This final value overrides every earlier setScriptType call, so a subform field
			// reference wins over the type chosen from the workflow type.
			appWfTaskBean.setScriptType(customProcessWfType);
		} else if(taskTree.getType() == 7) {
			// A type-7 node wraps the statement, so validation runs on its first child.
			taskTree = (CommonTree)taskTree.getChild(0);
			validateStatmentTask( taskTree,appWfTaskBean,formBean,appWfbean);
		} else if(taskTree.getType() == 29) {
			// function calls are only allowed in custom action workflows
			if(5 != appWfbean.getType().intValue()) {
				throw new ApplicationException("supported in custom action workflow type");
			}
			CommonTree functionNode = (CommonTree) taskTree.getChild(0);
			if(functionNode != null) {
				String functionName = functionNode.getText();
				String nameSpace = null;
				String appLinkName = null;
				CommonTree appNameVar = (CommonTree) functionNode.getFirstChildWithType(31);
				CommonTree nameSpaceTree = (CommonTree) appNameVar.getFirstChildWithType(37);
				// With only an app variable, its first child is the namespace unless it is
				// "thisapp". With both trees, the namespace tree gives the namespace and the app
				// variable gives the app.
				if(appNameVar != null && appNameVar.getChildCount() > 0 && nameSpaceTree == null) {
					String firstKey = appNameVar.getChild(0).getText();
					if(!firstKey.equals("thisapp")) {
						nameSpace = firstKey;
					}
				} else if(nameSpaceTree != null && appNameVar == null) {
					nameSpace = nameSpaceTree.getChild(0).getText();
				} else if(appNameVar != null && nameSpaceTree != null) {
					nameSpace = nameSpaceTree.getChild(0).getText();
					appLinkName = appNameVar.getChild(0).getText();
				} 
				if("thisapp".equals(appLinkName)) {
					appLinkName = null;
				}
				appWfTaskBean.setNamespace(nameSpace);
				appWfTaskBean.setFnName(functionName);
				CommonTree argumentsTree = (CommonTree) functionNode.getFirstChildWithType(33);
				// Arguments are stored as node text only. With no arguments, the argument list is
				// left unset.
				if( argumentsTree != null && argumentsTree.getChildCount() > 0) {
					String[] compArray = new String[argumentsTree.getChildCount()];
					for(int argInd = 0 ; argInd < argumentsTree.getChildCount() ; argInd++ ) {
						CommonTree argTree = (CommonTree)argumentsTree.getChild(argInd);
						compArray[argInd] = argTree.getText();
					}
					appWfTaskBean.setArgumentList(compArray);
				}
				appWfTaskBean.setScriptType(DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_FUNCTION.workflowType);
			}
		}
		return appWfTaskBean;
	}
 
    
	/**
	 * Matches custom components by exact custom action name and returns null when none matches.
	 */
	public static ViewComponentBean getCustomActionComponentByDispName(String dispName,ViewBean viewBean) throws Exception {
    	List<ViewComponentBean> viewComps = viewBean.getViewCompsList();
    	for(ViewComponentBean each : viewComps) {
    		if(each.isCustomComponent() && each.getCustomActName().equals(dispName)) {
    			return each;
    		}
    	}
    	return null;
    }
	/**
	 * Compares against the complete link name and skips components whose link name is null.
	 */
	public static ViewComponentBean getViewCompBeanByDispName(String linkName, ViewBean viewBean) {
		List<ViewComponentBean> viewComps = viewBean.getViewCompsList();
		for (ViewComponentBean viewCompBean : viewComps) {
			if (viewCompBean.getCompleteLinkName() != null && viewCompBean.getCompleteLinkName().equals(linkName)) {
				return viewCompBean;
			}
		}
		return null;
	}

	/**
	 * Starts a top-level check with the view as its own parent and all flags cleared.
	 */
	public void checkForLazyCompInCriteria(CommonTree boolExprTree,ViewBean viewBean) throws Exception {
		checkForLazyCompInCriteria(boolExprTree,viewBean,viewBean,false,false,false);
	}
	
    /**
     * A hit marks the parent view as having a lazy component and registers it with the app symbol
     * table unless this is an app menu script.
     */
    public void checkForLazyCompInCriteria(CommonTree boolExprTree, ViewBean viewBean, ViewBean parentViewBean, Boolean skipValidation, Boolean isCustomFunction,Boolean isRelatedFieldFromFunctionTree) throws Exception {
    	// Stops early once the parent view is already marked and registered as lazy.
    	if(parentViewBean.hasLazyComp() && ((DelugeAppBean)symTable).isLazyComp(parentViewBean.getViewLinkName())) {
    		return;
    	}
    	// negation nodes: check the negated expression
    	if(boolExprTree.getType() == 8 || boolExprTree.getType() == 345 || boolExprTree.getType() == 718) {
    		checkForLazyCompInCriteria((CommonTree)boolExprTree.getChild(0),viewBean,parentViewBean,false,false,false);
    	} else if((boolExprTree.getChildCount() == 2 && !isRelatedFieldFromFunctionTree) || boolExprTree.getType() == 717 || boolExprTree.getType() == 716) {
    		CommonTree leftChild = (CommonTree) boolExprTree.getChild(0);
    		checkForLazyCompInCriteria(leftChild, viewBean, parentViewBean, false,false,false);
    		CommonTree rightChild = (CommonTree) boolExprTree.getChild(1);
    		if(rightChild.getType() == 29 && (leftChild.getChildCount() == 0 || (leftChild.getChildCount() <= 1 && leftChild.getType() == 190))) {
    			isCustomFunction = true;
    		}
    		checkForLazyCompInCriteria(rightChild, viewBean,parentViewBean, true,isCustomFunction,false);
    	} else if(boolExprTree.getType() == 48) {
    		if(AppScriptUtil.isADLMPublish.get()) {
    			logger.log(Level.SEVERE, "ADLM checkForLazyCompInCriteria :: FETCHFIELDDATA :: viewLinkName: {0}",viewBean.getViewLinkName());
    		}
    		CommonTree doExpr = (CommonTree) boolExprTree.getChild(0);
    		String fetFormLinkName = doExpr.getChild(0).getText();
    		// A fetch from a form missing in the symbol table marks the current view, not the
    		// parent view.
    		if(!((DelugeAppBean)symTable).hasForm(fetFormLinkName) && !symTable.isLazyComp(viewBean.getViewLinkName())) {
    			viewBean.setHasLazyComp(true);
    			if(!isAppMenuDS) {
    				((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());	
    			}
    			return;
    		}
    	} else if(boolExprTree.getType() == 139) {
    		// Only the first statement of the block in child 2 is examined.
    		CommonTree doBlock = (CommonTree) boolExprTree.getChild(2);
    		CommonTree statemntTree = (CommonTree) doBlock.getChild(0);
    		CommonTree directTree = (CommonTree) statemntTree.getChild(0);
    		checkForLazyCompInCriteria(directTree,viewBean, parentViewBean, false, false,false);
    	} else if(boolExprTree.getType() == 29 ) {
    		CommonTree funcTree = (CommonTree) boolExprTree.getChild(0);
    		CommonTree variableTree = (CommonTree) funcTree.getChild(0);
    		if(isCustomFunction) {
    			String functionName = funcTree.getText();
    			String nameSpace = null;
    			String refAppName = null;
    			Boolean isSameApp = false;
    			Boolean isLazy = false;
    			if(variableTree.getChildCount() > 0) {
    				refAppName = variableTree.getChild(0).getText();
    				if(refAppName.equals("thisapp")) {
    					isSameApp = true;
    				}
    				if(variableTree.getChildCount() > 1) {
    					nameSpace = variableTree.getChild(1).getChild(0).getText();
    				}
    			} 
    			// During zip import, a call is lazy only when the function cannot be found in this
    			// app or in the referenced app. Otherwise every custom function call is lazy
    			// unless the view is being updated or a package publish is running.
    			if(symTable.isZipDSImport()) {
    				if((isSameApp && symTable.getFunction(functionName,nameSpace) == null) || (!isSameApp && ((DelugeAppBean)symTable).getSymbolTable(refAppName).getFunction(functionName,nameSpace) == null )) {
    					isLazy = true;
    				}
    			} else {
    				if(!viewBean.isUpdate() && !AppScriptUtil.isPackagePublish.get()) {
    					isLazy = true;
    				}
    			}
    			if(isLazy) {
    				parentViewBean.setHasLazyComp(true);
    				if(!isAppMenuDS) {
    					((DelugeAppBean)symTable).addLazyComponent(parentViewBean.getViewLinkName());	
    				}
    				return;
    			}
    		} else {
    			CommonTree argumentsTree = (CommonTree)funcTree.getChild(1);
    			CommonTree leftChild = (CommonTree) variableTree.getChild(0);
    			// A variable with two children is checked as a related field through
    			// isRelatedFieldFromFunctionTree.
    			if(variableTree.getChildCount() == 2) {
    				checkForLazyCompInCriteria(variableTree, viewBean, parentViewBean,false,false,true);
    			} else {
    				checkForLazyCompInCriteria(leftChild, viewBean, parentViewBean, false,false,false);
    			}
    			CommonTree rightChild = (CommonTree) argumentsTree.getChild(0);
    			if(leftChild.getChildCount() == 0 && rightChild.getType() == 29) {
    				checkForLazyCompInCriteria(rightChild, viewBean,parentViewBean, false,true,false);
    			}
    		}
    	} else if(!skipValidation && (isRelatedFieldFromFunctionTree || boolExprTree.getType() == 190  || boolExprTree.getType() == 28)) {
    		String fieldLinkName = boolExprTree.getChild(0).getText();
    		String refFieldLinkName = null;
    		if(isRelatedFieldFromFunctionTree) {
    			refFieldLinkName = ((CommonTree)boolExprTree.getChild(1)).getChild(0).getText();
    		} else if(boolExprTree.getType() == 28) {
    			refFieldLinkName = boolExprTree.getChild(1).getText();
    		} else {
    			refFieldLinkName = ((CommonTree)boolExprTree.getChild(0)).getChild(0).getText();
    		}
    		DelugeFormBean formBean = (DelugeFormBean) viewBean.getFormBean();
    		DelugeFormComponentBean fcBean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
    		if(fcBean == null || fcBean.isLazyComponent()) {
    			parentViewBean.setHasLazyComp(true);
    			if(!isAppMenuDS) {
    				((DelugeAppBean)symTable).addLazyComponent(parentViewBean.getViewLinkName());
    			}
				return;
			}
    		DelugeFormBean refNView = fcBean.getRefNView();
			refNView.loadNViewCompDetails();
			DelugeFormComponentBean refFCBean = (DelugeFormComponentBean) refNView.getFormComponentBean(refFieldLinkName);
			if(refFCBean == null || refFCBean.isLazyComponent()) {
    			parentViewBean.setHasLazyComp(true);
    			if(!isAppMenuDS) {
    				((DelugeAppBean)symTable).addLazyComponent(parentViewBean.getViewLinkName());
    			}
    			return;
    		}
    	} else if(!skipValidation && boolExprTree.getChildCount() <= 0) {
    		String fieldLinkName = boolExprTree.getText();
    		DelugeFormBean formBean = (DelugeFormBean) viewBean.getFormBean();
    		DelugeFormComponentBean fcBean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
    		if(fcBean == null || fcBean.isLazyComponent()) {
    			// During package publish, a missing plain field returns without marking the view
    			// lazy, unlike the related-field branch above.
    			if(!AppScriptUtil.isPackagePublish.get()) {
	    			parentViewBean.setHasLazyComp(true);
	    			if(!isAppMenuDS) {
	    				((DelugeAppBean)symTable).addLazyComponent(parentViewBean.getViewLinkName());
	    			}
    			}
    			return;
    		}
    	}
	}
    
    /**
     * True when the component references its own form and either the reference has no app loaded
     * or both apps have the same link name. Two null link names count as the same app.
     */
    private boolean isSelfLookupComponent(RelatedFormComponentBean formCompBean) {
    	if(formCompBean.getFormBean().getFormLinkName().equals(formCompBean.getReferenceForm())) {
    		if(formCompBean.getRefNView() == null || formCompBean.getRefNView().getAppBean() == null) {
    			return Boolean.TRUE;
    		} else {
    			String curAppLinkName = formCompBean.getFormBean().getAppBean().getAppLinkName();
    			String refAppLinkName = formCompBean.getRefNView().getAppBean().getAppLinkName();
    			if((curAppLinkName != null && curAppLinkName.equals(refAppLinkName)) || (curAppLinkName == null && refAppLinkName == null)) {
    				return Boolean.TRUE;
    			}
    		}
    	}
		return Boolean.FALSE;
	}

	/**
	 * True only when the referenced app link name is non-null and differs from the current one. A
	 * null current name counts as different.
	 */
	private boolean isOtherAppLookupReference(RelatedFormComponentBean formCompBean) {
		if(formCompBean.getRefNView() == null || formCompBean.getRefNView().getAppBean() == null) {
			return Boolean.FALSE;
		} else {
			String curAppLinkName = formCompBean.getFormBean().getAppBean().getAppLinkName();
			String refAppLinkName = formCompBean.getRefNView().getAppBean().getAppLinkName();
			if(refAppLinkName != null && (curAppLinkName == null || !curAppLinkName.equals(refAppLinkName))) {
				return Boolean.TRUE;
			} else {
				return Boolean.FALSE;
			}
		}
	}

	public static void validateCustomTask(FormWorkflowBean formWfBean,CommonTree taskTree)throws Exception{
		DelugeFormBean formBean = formWfBean.getFormBean();
		CommonTree wfContextTree = (CommonTree) taskTree.getFirstChildWithType(600);
		CommonTree associateFieldTree = (CommonTree) taskTree.getFirstChildWithType(17);
		Boolean isButtonWorkflow = Boolean.FALSE;
		int subEventWfType = 1;
		
		// The custom event is built before any field checks, so it runs even when validation below
		// throws.
		constructCustomEvent(formWfBean,taskTree);
		
    	// A "field" context keeps its text as it is; any other context gets an "on" prefix. Unlike
    	// the app workflow path, no space is inserted, so children X and Y give the key "onXY".
    	String wfContextTypeStr = (wfContextTree.getChild(0).getText()).equalsIgnoreCase("field") ?
    					wfContextTree.getChild(0).getText() : "on"+wfContextTree.getChild(0).getText();
		// Click contexts become button workflows of type 6, and any second context child is not
		// appended.
		if(wfContextTypeStr.equalsIgnoreCase("onclick")){
			// button workflow
			formWfBean.setType(6);
			formWfBean.setSubEventType(subEventWfType);
			isButtonWorkflow = Boolean.TRUE;
		} else if(wfContextTree.getChildCount()>1) {
			wfContextTypeStr = wfContextTypeStr + wfContextTree.getChild(1).getText();
		}
		// The sub-event type set for buttons is replaced here by the map lookup on the built key.
		subEventWfType = (Integer) WorkflowUtil.subEventVsType.get(wfContextTypeStr);
		
		if(associateFieldTree != null){
			String fieldLinkName = null;
			String subFormCompLinkname = null;
			if(associateFieldTree.getFirstChildWithType(28) != null){
				associateFieldTree = (CommonTree) associateFieldTree.getFirstChildWithType(28);
				fieldLinkName = associateFieldTree.getChild(0).getText();
				subFormCompLinkname = associateFieldTree.getChild(0).getChild(0).getText();
			} else {
				fieldLinkName = associateFieldTree.getChild(0).getText();
			}
			
			// Button workflows skip the form field check because the associated name is stored as
			// a button link name.
			if(!isButtonWorkflow && !formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)){
				throw new ApplicationException("fieldNotExistInForm",new String[]{fieldLinkName.toString(), formBean.getFormLinkName()},taskTree.getLine());
			}
			
			if(subFormCompLinkname != null){
				DelugeFormComponentBean subformbean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldLinkName);
				if(!subformbean.isSubForm()){
					throw new ApplicationException("fieldIsNotASubForm", new String[]{fieldLinkName,formBean.getFormLinkName()},taskTree.getLine());
				}
				subformbean.getRefNView().loadNViewCompDetails();
				if(!subformbean.getRefNView().hasFormComponent(subFormCompLinkname) && !subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname)){
					throw new ApplicationException("fieldNotExistInSubForm", new String[]{subFormCompLinkname,fieldLinkName}, taskTree.getLine());
				}
				formWfBean.setSubFormCompLinkName(subFormCompLinkname);
				// A subform field reference forces sub-event type 5, whatever the context lookup
				// returned.
				subEventWfType = 5;
			} 
			if(formWfBean.getType().intValue() == 6) {
			    formWfBean.setBtnLinkName(removeQuotes(fieldLinkName.toString().trim()));
			}
			else {
			    formWfBean.setFormCompLinkName(fieldLinkName);
			}
			
		}
		formWfBean.setSubEventType(subEventWfType);
	}

	/**
	 * Determines the form event type of the workflow task and validates its associated field
	 * @param formWfTaskBean workflow task whose form event type is set
	 * @throws Exception
	 */
	public static void constructCustomEvent(FormWorkflowBean formWfTaskBean, CommonTree taskTree) throws Exception{
		CommonTree wfContextTree = (CommonTree)taskTree.getFirstChildWithType(600);
		CommonTree associateFieldTree = (CommonTree)taskTree.getFirstChildWithType(17);
		
		FormBean formBean = formWfTaskBean.getFormBean();
		Integer customProcessWfType = 1;
		
		if(formWfTaskBean.getType().intValue() == 5) {
			customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_WORKFLOW.workflowType;
		}else if(formWfTaskBean.getType().intValue() == 6) {
			customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_WORKFLOW.workflowType;
		}else if(formWfTaskBean.getType().intValue() == 3 || formWfTaskBean.getType().intValue() == 4) {
			customProcessWfType =  19;
		}else {
			// Example: context children A and B give "on A B". Quotes are removed before the
			// lookup.
			String wfContextTypeStr = "on " +  wfContextTree.getChild(0).getText();
			if(wfContextTree.getChildCount() > 1) {
				wfContextTypeStr = wfContextTypeStr + " " + wfContextTree.getChild(1).getText();
			}
			customProcessWfType = DelugeUtil.CustomProcessWorkflowType.getWorkflowType(removeQuotes(wfContextTypeStr), formWfTaskBean.getExecutionContext());
		}
		
		if(associateFieldTree != null){
			String fieldLinkName = null;
			String subFormCompLinkname = null;
			// A type-28 child means a subform component is referenced: its first child names the
			// subform field, and that child's own first child names the component inside it.
			if(associateFieldTree.getFirstChildWithType(28) != null) {
				associateFieldTree = (CommonTree)associateFieldTree.getFirstChildWithType(28);
				fieldLinkName = associateFieldTree.getChild(0).getText();
				subFormCompLinkname = associateFieldTree.getChild(0).getChild(0).getText();
			}else {
				fieldLinkName = associateFieldTree.getChild(0).getText();
			}
 
			if(!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)){
				throw new ApplicationException("fieldNotExistInForm", new String[]{fieldLinkName.toString(), formBean.getFormLinkName()}, taskTree.getLine());
			}
			if(subFormCompLinkname != null) {
				DelugeFormComponentBean subformbean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
				if(!subformbean.isSubForm()){
					throw new ApplicationException("fieldIsNotASubForm", new String[]{fieldLinkName, formBean.getFormLinkName()}, taskTree.getLine());
				}
				// Component details are loaded here, before the lookups below, so those checks can
				// see the subform's components.
				subformbean.getRefNView().loadNViewCompDetails();
				if(!subformbean.getRefNView().hasFormComponent(subFormCompLinkname) && !subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname)){
					throw new ApplicationException("fieldNotExistInSubForm", new String[]{subFormCompLinkname, fieldLinkName}, taskTree.getLine());
				}
				// A subform field overrides whatever event type was worked out above. The value
				// depends only on the execution context, and context 4 gives the same value as any
				// other unlisted context.
				switch(formWfTaskBean.getExecutionContext()) {
					case 1:
						customProcessWfType = 32;
						break;
					case 2:
						customProcessWfType =  42;
						break;
					case 4:
						customProcessWfType = 21;
						break;
					default:
						customProcessWfType =  21;
						break;
				}
			}
		}
		// getWorkflowType can yield null. In that case the default used at the start applies.
		if(customProcessWfType == null) {
			customProcessWfType = 1;
		}
		formWfTaskBean.setFormEventType(customProcessWfType);
	}
	
	/**
	 * Builds one ConnectionInfo per child of the connections tree and registers it on the app bean
	 * under its link name. Link names longer than 50 characters, repeated link names and unknown
	 * properties are rejected.
	 */
	public void convertConnectionTreeIntoObject(CommonTree connectionsTree) throws Exception{
		Iterator<CommonTree> connections = connectionsTree.getChildren().iterator();
		DelugeAppBean appBean = (DelugeAppBean)symTable;
		while (connections.hasNext()) {
			CommonTree connection = connections.next();
			Iterator<CommonTree> conAttributeIter = connection.getChildren().iterator();

			String connectionLinkName = connection.getText();
			if(connectionLinkName != null && connectionLinkName.length() > 50){
				throw new ApplicationException("connection.linknamemaxchar", connectionLinkName, connection.getLine());
			}
			
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setLinkName(connectionLinkName);
			
			// isConnectorMarked is shared by all three connector properties, so a connection may
			// name only one connector of any kind.
			boolean isConnectorMarked = false;
			boolean isConnectorPropertyMarked = false;
			boolean isCustomConnectorPropertyMarked = false;
			
			if(appBean.hasConnection(connectionLinkName)){
				throw new ApplicationException("connection.redundantconnectionlinkname", connectionLinkName, connection.getLine());
			}
			
			while (conAttributeIter.hasNext()) {
				CommonTree conAttribute = conAttributeIter.next();
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(conAttribute);
				String attributeLabelName = attributeEntity.get("LABEL").toString();
				String value = attributeEntity.get("LABELCONTENT").toString();
				AppSyntax.CONNECTION_PROPERTIES connectionProp = AppSyntax.CONNECTION_PROPERTIES.getProperty(attributeLabelName);
				
				if(connectionProp == null){
					throw new ApplicationException("connection.invalidproperty", new String[]{attributeLabelName, connectionLinkName}, conAttribute.getLine());
				}
				
				if(connectionProp == AppSyntax.CONNECTION_PROPERTIES.DISPLAY_NAME && value != null) {
					// The limit and the character set apply to the text without quotes and
					// escapes.
					String actualDisplayName = removeQuotesAndEscapeChars(value);
					if(actualDisplayName.length() > 50) {
						throw new ApplicationException("connection.dispnamemaxchar", actualDisplayName, conAttribute.getLine());
					}
					if(!actualDisplayName.matches("^[\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$")) {
						throw new ApplicationException("connection.displaynamevalidation", conAttribute.getLine());
					}
				}
				
				switch(connectionProp){
							case CONNECTOR:
							case SERVICE_VERSION:
								// CONNECTOR and SERVICE_VERSION share one flag, so repeating
								// either one, or giving both, fails as a duplicate connector. A
								// CONNECTOR after a CUSTOM_CONNECTOR fails as a duplicate
								// reference instead.
								if(isConnectorPropertyMarked){
									throw new ApplicationException("connection.connector.duplicateconnector", conAttribute.getLine());
								} else if(isConnectorMarked){
									throw new ApplicationException("connection.connector.duplicatereference", conAttribute.getLine());
								}
								
								isConnectorPropertyMarked = true;
								isConnectorMarked = true;
								ZCConnector connector = null;
								try{
									connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, value);
								} catch(Exception ex) {
									logger.log(Level.SEVERE, "Exception occurred while getting Service Version - Check for valid Service Version Name", ex);
									// Any lookup failure is reported as an invalid version at the
									// connection's line, not the attribute's.
									throw new ApplicationException("connection.invalidversion", value, connection.getLine());
								}
								
								if(connector.isHiddenService()) {
									throw new ApplicationException("connection.usertype.notsupported", value, conAttribute.getLine());
								}
								logger.log(Level.FINEST, "Not a system service version");
								connectionInfo.setConnector(connector);
								// A connector found through public provisioning marks the
								// connection public. A custom connector link name marks it
								// non-public.
								connectionInfo.setPublic(true);
								break;
							case PERMISSIONS:
								CommonTree labelContent = (CommonTree)conAttribute.getFirstChildWithType(223);
								CommonTree permissionsTree = (CommonTree)labelContent.getFirstChildWithType(11);
								
								List permissionsList = permissionsTree.getChildren();
								String[] permissions = new String[permissionsList .size()];
								int index = 0;
								for(Object permission : permissionsList) {
									String permissionValue = removeQuotes(permission.toString());
									permissions[index++] = permissionValue;
								} 
								connectionInfo.setConnectedScopesArr(permissions);
								break;
							case CUSTOM_CONNECTOR:
								if(isCustomConnectorPropertyMarked){
									throw new ApplicationException("connection.connector.duplicatecustomconnector", conAttribute.getLine());
								} else if(isConnectorMarked){
									throw new ApplicationException("connection.connector.duplicatereference", conAttribute.getLine());
								}
								
								isCustomConnectorPropertyMarked = true;								
								isConnectorMarked = true;
								connectionInfo.setConnectorLinkName(value);
								connectionInfo.setPublic(false);
								break;
							default:
								// Any other property is set through the setter name and data type
								// declared for it.
								invokeBeanMethod(connectionInfo, connectionProp.getDataType(), connectionProp.getMethodName(), value);
								
				}
			}
			// A connection is registered only after all of its attributes pass. A connection that
			// fails is never stored, and a later connection with the same link name is rejected at
			// the check above.
			appBean.setConnection(connectionLinkName, connectionInfo);
		}
	}
	
	/**
	 * Builds one ConnectorInfo per child of the connectors tree from its attribute and
	 * configuration children, and registers it under its link name.
	 */
	public void convertConnectorTreeIntoObject(CommonTree connectorsTree) throws Exception {
		Iterator<CommonTree> connctorsIterator = connectorsTree.getChildren().iterator();

		DelugeAppBean appBean = (DelugeAppBean)symTable;
		// An empty connectors block is accepted on any account. Only an actual connector is
		// rejected when SpaceUtil.isC6Account() is false.
		if(connctorsIterator.hasNext() && !SpaceUtil.isC6Account()) {
			throw new ApplicationException("customconnector.notsupported", "", connectorsTree.getLine());
		}
		while(connctorsIterator.hasNext()) {
			CommonTree connectorTree = connctorsIterator.next();
			
			String connectorLinkName = connectorTree.getText();
			
			// The length check runs first so it gives its own message. The regex alone would also
			// cap the name at 50 characters: one letter plus up to 49 letters, digits or
			// underscores.
			if(connectorLinkName.length() > 50) {
				throw new ApplicationException("customconnector.linknamemaxchar", connectorTree.getLine());
			}
			if(!connectorLinkName.matches("^[A-Za-z][A-Za-z0-9_]{0,49}$")) {
				throw new ApplicationException("customconnector.linkname.regexvalidation", connectorTree.getLine());
			}
			
			if(appBean.hasConnector(connectorLinkName)) {
				throw new ApplicationException("customconnector.duplicatelinkname", connectorLinkName, connectorTree.getLine());
			}
			
			ConnectorInfo userConnectorInfo = new ConnectorInfo();
			userConnectorInfo.setLinkName(connectorLinkName);
			
			CommonTree connectorChildTree;
			Iterator<CommonTree> connectorAttributeIterator = connectorTree.getChildren().iterator();
			while(connectorAttributeIterator.hasNext()) {
				connectorChildTree = connectorAttributeIterator.next();
				// Children of any other type are skipped without error.
				int lexerType = connectorChildTree.getType();
				if(lexerType == 50) {
					convertConnectorAttributeTreeIntoObject(connectorChildTree, userConnectorInfo);
				} else if(lexerType == 758) {
					convertConfigurationTreeIntoObject(connectorChildTree, userConnectorInfo);
				}
			}
			appBean.setConnector(connectorLinkName, userConnectorInfo);
		}
	}
	
	/**
	 * Applies each configuration attribute to the connector. Parameters and permissions are set
	 * directly, and OAuth2 properties also go into the connector's OAuth config.
	 */
	private void convertConfigurationTreeIntoObject(CommonTree oauthConfigTree, ConnectorInfo userConnectorInfo) throws Exception {
		Iterator<CommonTree> oauthConfigIter = oauthConfigTree.getChildren().iterator();
		while(oauthConfigIter.hasNext()) {
			CommonTree oauthConfigAttribute = (CommonTree)oauthConfigIter.next();
			HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(oauthConfigAttribute);
			String attributeLabelName = attributeEntity.get("LABEL").toString();
			String value = attributeEntity.get("LABELCONTENT").toString();
			// Values are unquoted and unescaped before any validation, so the checks see the text
			// as written.
			value = removeQuotesAndEscapeChars(value);
			
			AppSyntax.CONNECTOR_CONFIGURATIONS configProperty = AppSyntax.CONNECTOR_CONFIGURATIONS.getProperty(attributeLabelName);
			if(configProperty == null) {
				throw new ApplicationException("customconnector.oauth2.configuration.invalidproperty", attributeLabelName, oauthConfigAttribute.getLine());
			}
			
			switch(configProperty) {
			case PARAMETERS:
				userConnectorInfo.setAuthParams(convertConnectorParameterConfig(oauthConfigAttribute, userConnectorInfo.getLinkName()));
				break;
			case PERMISSIONS:
				CommonTree labelContent = (CommonTree)oauthConfigAttribute.getFirstChildWithType(223);
				CommonTree permissionsTree = (CommonTree)labelContent.getFirstChildWithType(12);
				
				Iterator<CommonTree> permissionJsonsIter = permissionsTree.getChildren().iterator();
				List<ServiceScopeInfo> scopes = new ArrayList<>();
				while(permissionJsonsIter.hasNext()) {
					CommonTree permissionJsonTree = (CommonTree)permissionJsonsIter.next();
					String scopeValue = permissionJsonTree.getChild(0).toString();
					String scopeDisplayName = permissionJsonTree.getChild(1).toString();
					
					scopeValue = removeQuotesAndEscapeChars(scopeValue);	
					scopeDisplayName = removeQuotesAndEscapeChars(scopeDisplayName);
					
					// The first character must be a letter, mark or digit, and at least one more
					// allowed character must follow, so a one-character display name is rejected.
					// Errors report the permissions line, not the line of the entry.
					if(!scopeDisplayName.matches("^[\\p{L}\\p{M}\\p{N}][\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$")){
						throw new ApplicationException("customconnector.oauth2.scope.regexvalidation", permissionsTree.getLine());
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
				userConnectorInfo.setScopes(scopes);
				break;
			default:
			}
			
			if(configProperty.isOAuth2Config()) {
				ConnectorOAuthConfigInfo oauthConfigInfo = userConnectorInfo.getConnectorOAuthConfigInfo();
				
				// One OAuth config object is created lazily and reused, so all OAuth2 attributes
				// of a connector accumulate into it.
				oauthConfigInfo = oauthConfigInfo==null ? new ConnectorOAuthConfigInfo() : oauthConfigInfo;
				
				if(configProperty.isDynamicOAuthConfig()) {
					List<ConnectorDynamicOAuthConfigInfo> dynamicConfigs = oauthConfigInfo.getConnectorDynamicOAuthConfigInfoList();
					// Each dynamic attribute appends a new entry, so a repeated attribute adds a
					// second entry rather than replacing the first.
					dynamicConfigs = dynamicConfigs==null ? new ArrayList<ConnectorDynamicOAuthConfigInfo>() : dynamicConfigs;
					ConnectorDynamicOAuthConfigInfo dynamicOAuthConfigInfo = new ConnectorDynamicOAuthConfigInfo();
					OAuthConfigConstants.Advanced advancedOauthConfig = (OAuthConfigConstants.Advanced) (Object) OAuthConfigConstants.fromValue(configProperty.getMethodName());
					switch(advancedOauthConfig) {
					case BEARER_NAME:
						if(value.length() > 100) {
							throw new ApplicationException("customconnector.oauth2.bearer.namemaxchar", oauthConfigAttribute.getLine());
						}
						if(!value.matches("^[A-Za-z0-9]+$")) {
							throw new ApplicationException("customconnector.oauth2.bearer.regexvalidation", oauthConfigAttribute.getLine());
						}
						break;
					case EXPIRY_TIME:
						try {
							Integer expiryTime = Integer.valueOf(value);
							if(expiryTime < ConnectorUtil.MIN_EXPIRY_TIME_SECONDS){
								throw new ApplicationException("customconnector.oauth2.greaterthanminexpirytime", oauthConfigAttribute.getLine());
							}else if(expiryTime > ConnectorUtil.MAX_EXPIRY_TIME_SECONDS){
								throw new ApplicationException("customconnector.oauth2.lesserthanmaxexpirytime", oauthConfigAttribute.getLine());
							}
							// stored in milliseconds
							expiryTime = expiryTime*1000;
							value = expiryTime.toString();
						} catch(NumberFormatException nFE) {
							throw new ApplicationException("customconnector.oauth2.invalidexpirytimevalue", oauthConfigAttribute.getLine());
						}
						break;
					case SCOPE_DELIMITER:
						// The delimiter must be exactly one character: a space, a comma or a plus.
						if(!value.matches("^[ ,+]$")) {
							throw new ApplicationException("customconnector.oauth2.scope.delimiterregexfailed", oauthConfigAttribute.getLine());
						}
						break;
					case GRANT_TYPE:
						// The grant type is only checked here. The original text is what gets
						// stored.
						OAuthConfigConstants.GrantType grantTypeVal = OAuthConfigConstants.GrantType.fromValue(value);
						if(grantTypeVal == null) {
							throw new ApplicationException("customconnector.oauth2.invalidgranttype", value, oauthConfigAttribute.getLine());
						}
						break;
					default:
					}
					
					// Both the display name and the API link name take the config's value.
					dynamicOAuthConfigInfo.setDisplayName(advancedOauthConfig.getValue());
					dynamicOAuthConfigInfo.setApiLinkName(advancedOauthConfig.getValue());
					dynamicOAuthConfigInfo.setType(advancedOauthConfig.getType());
					// This stores the converted value, so an expiry time is saved in milliseconds.
					dynamicOAuthConfigInfo.setValue(value);
					dynamicConfigs.add(dynamicOAuthConfigInfo);
					oauthConfigInfo.setConnectorDynamicOAuthConfigInfoList(dynamicConfigs);
					userConnectorInfo.setConnectorOAuthConfigInfo(oauthConfigInfo);
				} else {
					invokeBeanMethod(oauthConfigInfo, configProperty.getDataType(), configProperty.getMethodName(), value);
					userConnectorInfo.setConnectorOAuthConfigInfo(oauthConfigInfo);
				}
			}
		}
	}

  /**
   * Builds one ServiceAuthParam per JSON object in the block under the attribute. Within one
   * object each of key, display name and location may appear at most once; a repeat or an unknown
   * key stops the whole conversion with the line number.
   */
  private List<ServiceAuthParam> convertConnectorParameterConfig(CommonTree oauthConfigAttribute, String connectorLinkName) throws ApplicationException
  {
    CommonTree labelContent = (CommonTree)oauthConfigAttribute.getFirstChildWithType(223);
    CommonTree bcTree = (CommonTree)labelContent.getFirstChildWithType(11);
    List<ServiceAuthParam> authParamsList = new ArrayList<>();
    // Display names and keys are compared case-insensitively, so "Token" and "token" count as
    // duplicates across all parameters of this connector, not just within one object.
    Set<String> paramDisplayNameSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
    Set<String> paramKeySet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
    Iterator<CommonTree> jsonsTreeIter = bcTree.getChildren().iterator();
    while (jsonsTreeIter.hasNext())
    {
      CommonTree jsonTree = jsonsTreeIter.next();
      ServiceAuthParam authParam = new ServiceAuthParam();
      boolean isVisibilityMarked = false;
      boolean isMandatoryMarked = false;
      Iterator<CommonTree> keyValueIterator = jsonTree.getChildren().iterator();
      while (keyValueIterator.hasNext())
      {
        CommonTree keyValue = keyValueIterator.next();
        String jsonKey = keyValue.getChild(0).toString();
        String jsonValue = keyValue.getChild(1).toString();
        jsonKey = removeQuotesAndEscapeChars(jsonKey);
        jsonValue = removeQuotesAndEscapeChars(jsonValue);
        // Keys are matched after quotes and escape characters are stripped, so a quoted and a bare
        // key resolve to the same property.
        AppSyntax.CONNECTOR_AUTH_PARAMS authParamProperty = AppSyntax.CONNECTOR_AUTH_PARAMS.getProperty(jsonKey);
        if (authParamProperty == null)
        {
          throw new ApplicationException("customconnector.parameter.invalidparameterkey", jsonKey, keyValue.getLine());
        }
        switch (authParamProperty)
        {
          case KEY:
            // A non-null value here means this property was already set earlier in the same JSON
            // object.
            if (authParam.getApiLinkName() != null)
            {
              throw new ApplicationException("customconnector.parameter.duplicateauthparam", new String[]{jsonKey, connectorLinkName}, keyValue.getLine());
            }
            // The uniqueness check runs before the length check, so an over-long duplicate key is
            // reported as a duplicate. Keys may be up to 255 characters.
            if (!paramKeySet.add(jsonValue))
            {
              throw new ApplicationException("customconnector.parameter.duplicatekey", jsonValue, keyValue.getLine());
            }
            if (jsonValue.length() > 255)
            {
              throw new ApplicationException("customconnector.parameter.keymaxchar", keyValue.getLine());
            }
            authParam.setApiLinkName(jsonValue);
            break;
          case DISPLAY_NAME:
            if (authParam.getDisplayName() != null)
            {
              throw new ApplicationException("customconnector.parameter.duplicateauthparam", new String[]{jsonKey, connectorLinkName}, keyValue.getLine());
            }
            if (!paramDisplayNameSet.add(jsonValue))
            {
              throw new ApplicationException("customconnector.parameter.duplicatedisplayname", jsonValue, keyValue.getLine());
            }
            // Display names are capped at 50 characters, much tighter than the 255 allowed for
            // keys.
            if (jsonValue.length() > 50)
            {
              throw new ApplicationException("customconnector.parameter.namemaxchar", keyValue.getLine());
            }
            // The first character must be a letter, mark or digit, and at least one more allowed
            // character must follow. For example, "Api Key" passes, "_key" fails on its first
            // character, and "a" fails because it has only one character.
            if (!jsonValue.matches("^[\\p{L}\\p{M}\\p{N}][\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$"))
            {
              throw new ApplicationException("customconnector.parametername.regexvalidation", keyValue.getLine());
            }
            authParam.setDisplayName(jsonValue);
            break;
          case LOCATION:
            if (authParam.getParamType() != null)
            {
              throw new ApplicationException("customconnector.parameter.duplicateauthparam", new String[]{jsonKey, connectorLinkName}, keyValue.getLine());
            }
            try
            {
              // An unknown location comes back as IllegalArgumentException and is reported
              // together with the offending value.
              ServiceAuthParam.ParamLocation paramLocation = ServiceAuthParam.ParamLocation.fromStringValue(jsonValue);
              authParam.setParamType(paramLocation.getIntValue());
            }
            catch (IllegalArgumentException iAE)
            {
              throw new ApplicationException("customconnector.parameter.invalidlocationvalue", jsonValue, keyValue.getLine());
            }
            break;
          default:
            throw new ApplicationException("customconnector.parameter.invalidparameterkey", jsonKey, keyValue.getLine());
        }
      }
      // These defaults are applied after the key loop, so no input can make a parameter optional,
      // hidden or non-string.
      authParam.setMandatory(true);
      authParam.setVisible(true);
      authParam.setDataType(ServiceAuthParam.ParamDataType.STRING);
      authParamsList.add(authParam);
    }
    return authParamsList;
  }

  /**
   * AUTH_TYPE goes through AuthType parsing so bad values get a specific error. Every other
   * property is set through the setter that the property enum names.
   */
  private void convertConnectorAttributeTreeIntoObject(CommonTree connectorAttribute, ConnectorInfo userConnectorInfo) throws Exception
  {
    HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(connectorAttribute);
    String attributeLabelName = attributeEntity.get("LABEL").toString();
    String value = attributeEntity.get("LABELCONTENT").toString();
    value = removeQuotesAndEscapeChars(value);
    AppSyntax.CONNECTOR_PROPERTIES connectorProperty = AppSyntax.CONNECTOR_PROPERTIES.getProperty(attributeLabelName);
    if (connectorProperty == null)
    {
      throw new ApplicationException("customconnector.invalidproperty", attributeLabelName, connectorAttribute.getLine());
    }
    switch (connectorProperty)
    {
      case AUTH_TYPE:
        try
        {
          userConnectorInfo.setAuthType(AuthType.fromValue(value));
        }
        catch (IllegalArgumentException iAE)
        {
          throw new ApplicationException("customconnector.invalidauthtype", value, connectorAttribute.getLine());
        }
        break;
      default:
        invokeBeanMethod(userConnectorInfo, connectorProperty.getDataType(), connectorProperty.getMethodName(), value);
        break;
    }
  }
  
  /**
   * For each datasource, the link name must be new to the app and at most 200 characters, and it
   * needs exactly one connection of either kind. Field link names and API names must be unique
   * within it. It may have at most one identifier field, which must be report-only. The datasource
   * is stored only after all its checks pass, but datasources stored earlier in the same tree stay
   * stored if a later one fails.
   */
  @SuppressWarnings(value={"fallthrough"})
  public void convertDatasourceTreeIntoObject(CommonTree datasourcesTree) throws Exception
  {
    Iterator<CommonTree> datasources = datasourcesTree.getChildren().iterator();
    DelugeAppBean appBean = (DelugeAppBean)symTable;
    while (datasources.hasNext())
    {
      CommonTree datasource = datasources.next();
      String datasourceLinkName = datasource.getText();
      // The lookup also sees datasources registered earlier in this loop, so duplicates within one
      // tree are caught.
      if (appBean.hasDatasource(datasourceLinkName))
      {
        throw new ApplicationException("datasource.redundantlinkname", datasourceLinkName, datasource.getLine());
      }
      else if (datasourceLinkName.length() > 200)
      {
        throw new ApplicationException("datasource.linknamemaxchar", datasourceLinkName, datasource.getLine());
      }
      ServiceModuleInfo moduleInfo = new ServiceModuleInfo();
      moduleInfo.setLinkName(datasourceLinkName);
      Iterator<CommonTree> datasourceProps = datasource.getChildren().iterator();
      List<String> fieldLinkNames = new ArrayList<>();
      List<String> fieldApiNames = new ArrayList<>();
      boolean isConnectionAlreadyFoundInTree = false;
      boolean isIdentifierFieldAvlInTree = false;
      while (datasourceProps.hasNext())
      {
        CommonTree property = datasourceProps.next();
        int type = property.getType();
        // Children of type 50 are handled as attributes; every other child is converted as a field
        // definition.
        if (type == 50)
        {
          HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(property);
          String labelName = attributeEntity.get("LABEL").toString();
          String value = attributeEntity.get("LABELCONTENT").toString();
          AppSyntax.DATASOURCE_PROPERTIES datasourceProp =  AppSyntax.DATASOURCE_PROPERTIES.getProperty(labelName);
          if((datasourceProp == AppSyntax.DATASOURCE_PROPERTIES.DISPLAY_NAME)  && value != null && value.length() > 200){
            throw new ApplicationException("datasource.dispnamemaxchar", labelName, property.getLine());
          }
          if (datasourceProp != null)
          {
            switch (datasourceProp)
            {
              // Both connection kinds fall through to share one check. Whichever appears first
              // sets the flag, so two CONNECTION entries, two SYSTEM_CONNECTION entries or one of
              // each are all rejected.
              case SYSTEM_CONNECTION:
              case CONNECTION:
                if (isConnectionAlreadyFoundInTree)
                {
                  throw new ApplicationException("datasource.morethanoneconnection", datasourceLinkName, property.getLine());
                }
              
              default:
                break;
            }
            switch (datasourceProp)
            {
              case SYSTEM_CONNECTION:
                try
                {
                  // An unrecognised value is reported as an error, but any other exception is only
                  // logged. The connection flag is still set, and the datasource then fails below
                  // with connectionmissing if no CONNECTION is present.
                  if (Connections.SystemService.fromServiceLinkName(value) != null)
                  {
                    moduleInfo.setSystemService(Connections.SystemService.fromServiceLinkName(value));
                  }
                }
                catch (IllegalArgumentException iAE)
                {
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
          else
          {
            throw new ApplicationException("datasourcefield.invalidproperty", labelName, property.getLine());
          }
        }
        else
        {
          ModuleFieldInfo fieldInfo = convertDatasourceFieldTreeIntoObject(property);
          String linkName = fieldInfo.getLinkName();
          if(fieldInfo.isIdentifier()){
            if(isIdentifierFieldAvlInTree){
              throw new ApplicationException("datasource.onlyoneprimaryfield",property.getLine());
            }else{
              isIdentifierFieldAvlInTree = true;
              if(!fieldInfo.isReportOnlyField()){
                throw new ApplicationException("datasource.primaryfieldbereportonly",property.getLine());
              }
            }
          }
          // Comparison is exact and case-sensitive, unlike the connector parameter sets.
          if(fieldLinkNames.contains(linkName))
          {
            throw new ApplicationException("datasourcefield.redundantlinkname", new String[]{linkName, datasourceLinkName}, property.getLine());
          }
          fieldLinkNames.add(linkName);
          String apiLinkName = fieldInfo.getApiLinkName();
          if (fieldApiNames.contains(apiLinkName))
          {
            throw new ApplicationException("datasourcefield.redundantapifield", new String[]{apiLinkName, linkName}, property.getLine());
          }
          fieldApiNames.add(apiLinkName);
          moduleInfo.setField(fieldInfo);
          // Only a READY_TO_USE datasource is downgraded; any other state is left as it is.
          if ((fieldInfo.getFieldType() == ModuleFieldInfo.ActionFieldType.EXTERNAL_SELECT_FIELD) && (moduleInfo.getState() == ZCDataSource.State.READY_TO_USE))
          {
            moduleInfo.setState(ZCDataSource.State.FIELD_PROPERTY_UPDATE_REQUIRED);
          }
        }
      }
      boolean isFlowProxied = false;
      if (moduleInfo.getConnectionLinkName() == null && moduleInfo.getSystemService() == null)
      {
        throw new ApplicationException("datasource.connectionmissing", datasourceLinkName, datasource.getLine());
      }
      else {
        if (moduleInfo.getSystemService() == null) {
          // Connections must already be registered on the app bean, because the lookup result is
          // dereferenced without a check.
          ConnectionInfo conInfo = appBean.getConnections().get(moduleInfo.getConnectionLinkName());
          isFlowProxied = (conInfo.getConnector()).isFlowProxied();
          // A record hyperlink URL forces this state whatever the current state is.
          if (ConnectorUtil.getRecordHyperlinkURL(conInfo.getConnector()) != null) {
            moduleInfo.setState(ZCDataSource.State.FIELD_PROPERTY_UPDATE_REQUIRED);
          }
        }
      }
      // Only user connections can be flow-proxied, so system-service datasources always need an
      // identifier field.
      if((!isIdentifierFieldAvlInTree) && (!isFlowProxied)){
        throw new ApplicationException("datasource.primaryfieldmissing",datasource.getLine());
      }
      appBean.setDatasource(datasourceLinkName, moduleInfo);
    }
  }

  /**
   * The type name is lower-cased before lookup, so it matches case-insensitively. NONE is rejected
   * the same way as an unknown name.
   */
  private ModuleFieldInfo convertDatasourceFieldTreeIntoObject(CommonTree fieldTree) throws Exception
  {
    String fieldLinkName = fieldTree.getText();
    Iterator<CommonTree> fieldProperties = fieldTree.getChildren().iterator();
    String fieldType = fieldTree.getFirstChildWithType(51).getChild(0).getText();
    fieldType = fieldType.toLowerCase();
    ModuleFieldInfo.ActionFieldType actionFieldType = ModuleFieldInfo.ActionFieldType.SINGLE_LINE_TEXT;
    try
    {
      ZCDBFormField.ComponentType componentType = ZCDBFormField.ComponentType.fromValue(fieldType);
      int intValue = componentType.getIntValue();
      if (intValue == ZCDBFormField.ComponentType.NONE.getIntValue())
      {
        throw new IllegalArgumentException();
      }
      if(intValue == 12) {
    	  intValue = 29;
      }
      actionFieldType = ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(intValue);
    }
    catch (IllegalArgumentException iAE)
    {
      throw new ApplicationException("datasourcefield.invalidtype", fieldType, fieldTree.getLine());
    }
    ModuleFieldInfo fieldInfo = DatasourceUtil.getModuleFieldInfo(actionFieldType);
    fieldInfo.setLinkName(fieldLinkName);
    // The display name defaults to the link name; a DISPLAY_NAME property later in the loop
    // overrides it.
    fieldInfo.setDisplayName(fieldLinkName);
    fieldInfo.setFieldType(actionFieldType);
    if (fieldLinkName != null && fieldLinkName.length() > 200)
    {
      throw new ApplicationException("datasourcefield.linknamemaxchar", fieldLinkName, fieldTree.getLine());
    }
    while (fieldProperties.hasNext())
    {
      CommonTree fieldProperty = fieldProperties.next();
      if (fieldProperty.getType() == 588)
      {
        fieldInfo.setMandatory(true);
      }
      else if (fieldProperty.getType() == 51)
      {
        continue;
      }
      else
      {
        HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldProperty);
        String labelName = attributeEntity.get("LABEL").toString();
        String value = attributeEntity.get("LABELCONTENT").toString();
        AppSyntax.DATASOURCE_FIELD_PROPERTIES datasourceFieldProp = AppSyntax.DATASOURCE_FIELD_PROPERTIES.getProperty(labelName);
        if (datasourceFieldProp == null)
        {
          throw new ApplicationException("datasourcefield.invalidproperty", labelName, fieldProperty.getLine());
        }
        else if ((datasourceFieldProp.getSupportedFieldTypes() != null) && (!datasourceFieldProp.getSupportedFieldTypes().contains(fieldInfo.getFieldType().getCreatorFieldType())))
        {
          throw new ApplicationException("datasourcefield.invalidproperty", labelName, fieldProperty.getLine());
        }
        else if((datasourceFieldProp == AppSyntax.DATASOURCE_FIELD_PROPERTIES.DISPLAY_NAME) && (value != null) && (value.length() > 200))
        {
          throw new ApplicationException("datasourcefield.dispnamemaxchar", labelName, fieldProperty.getLine());
        }
        else if((datasourceFieldProp == AppSyntax.DATASOURCE_FIELD_PROPERTIES.SOURCE_FIELD_NAME) && (value != null) && (value.length() > 255))
        {
          throw new ApplicationException("datasourcefield.apilinknamemaxchar",fieldProperty.getLine());
        }
        switch (datasourceFieldProp)
        {
          case SEARCH_OPERATORS:
            CommonTree labelContent = (CommonTree)fieldProperty.getFirstChildWithType(223);
            CommonTree operatorTree = (CommonTree)labelContent.getFirstChildWithType(11);
            List operatorsString = operatorTree.getChildren();
            // Only one operator is allowed. It is stored as its value in string form inside a JSON
            // array.
            if (operatorsString.size() > 1)
            {
              throw new ApplicationException("datasourcefield.searchoperatormaxlimit", fieldLinkName, fieldProperty.getLine());
            }
            JSONArray operators = new JSONArray();
            for (Object operatorString : operatorsString)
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
                throw new ApplicationException("datasourcefield.invalidoperator", operatorString.toString(), fieldProperty.getLine());
              }
            }
            fieldInfo.setSearchable(true);
            fieldInfo.setCustomProperty("searchOperators", operators);
            break;
          case DISPLAY_FORMAT:
            // The format is validated for every field type, but it is stored only for DATE,
            // DATE_TIME and TIME.
            String displayFormat = removeQuotes(value);
            if(!com.zoho.creator.ipaas.creatorutil.CommonUtil.isValidDateTimeFormat(displayFormat)){
              throw new ApplicationException("datasourcefield.invaliddisplayformat", fieldLinkName, fieldProperty.getLine());
            }
            switch (fieldInfo.getFieldType())
            {
              case DATE:
                fieldInfo.setCustomProperty("date_format", displayFormat);
                break;
              case DATE_TIME:
                fieldInfo.setCustomProperty("date_time_format", displayFormat);
                break;
              case TIME:
                fieldInfo.setCustomProperty("time_format", displayFormat);
                break;
              default:
                break;
            }
            break;
          case VALUES:
        	// Two forms are accepted and merged into one array, with plain entries first. A plain
        	// list such as ["A","B"] gives entries whose key equals their value. A pair list gives
        	// value from the first child and key from the second, and also switches the field to
        	// LABEL_VALUE_DROPDOWN.
        	if(!fieldInfo.isStaticPickListTypeField()){
      		  throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{labelName, fieldLinkName}, fieldTree.getLine());
        	}
            labelContent = (CommonTree)fieldProperty.getFirstChildWithType(223);
            operatorTree = (CommonTree)labelContent.getFirstChildWithType(11);
            JSONArray options = new JSONArray();
            if(operatorTree != null)
            {
              List optionsString = operatorTree.getChildren();
              for (Object optionString : optionsString)
              {
                String pickListValue = removeQuotes(optionString.toString());
                JSONObject option = new JSONObject();
                option.put("key", pickListValue);
                option.put("value", pickListValue);
                options.put(option);
              }
            }
            operatorTree = (CommonTree)labelContent.getFirstChildWithType(12);
            if(operatorTree != null)
            {
              Iterator<CommonTree> optionIterator = operatorTree.getChildren().iterator();
              while(optionIterator.hasNext())
              {
                CommonTree optionTree = optionIterator.next();
                JSONObject option = new JSONObject();
                option.put("value", removeQuotes(optionTree.getChild(0).toString()));
                option.put("key", removeQuotes(optionTree.getChild(1).toString()));
                options.put(option);
              }
              fieldInfo.setFieldType(ModuleFieldInfo.ActionFieldType.LABEL_VALUE_DROPDOWN);
            }
            ((ModuleSelectFieldInfo)fieldInfo).setPickListValues(options);
            break;
          default:
            invokeBeanMethod(fieldInfo, datasourceFieldProp.getDataType(), datasourceFieldProp.getMethodName(), value);
        }
      }
    }
    // A dropdown without VALUES becomes an external select field. The datasource conversion then
    // checks for that type to change the datasource state.
    if((actionFieldType == ModuleFieldInfo.ActionFieldType.DROP_DOWN) && ((ModuleSelectFieldInfo)fieldInfo).getPickListValues() == null){
      fieldInfo.setFieldType(ModuleFieldInfo.ActionFieldType.EXTERNAL_SELECT_FIELD);
    }
    return fieldInfo;
  }
  
  // Calls the named setter on the bean with the value converted to the setter's parameter type.
  @SuppressWarnings(value={"unchecked","rawtypes"})
  private void invokeBeanMethod(Object bean, Class dataType, String methodName, String value) throws Exception
  {
    Method method = bean.getClass().getMethod(methodName, new Class[]{dataType});
    Object[] param = null;
    value = removeQuotesAndEscapeChars(value);
    if (dataType.equals(String.class))
    {
      param = new Object[]{value};
    }
    else if (dataType.equals(int.class))
    {
      // Non-numeric text throws NumberFormatException here. For booleans, any text other than
      // "true", ignoring case, becomes false.
      param = new Object[]{Integer.valueOf(value)};
    }
    else if(dataType.equals(boolean.class))
    {
      param = new Object[]{Boolean.valueOf(value)};
    }
    method.invoke(bean, param);
  }
  
  static 
  {
    logger = Logger.getLogger(ValidateTree.class.getName());
  }
  
  public ContextualMessagesTree convertTreeToContextualMessagesObj(CommonTree parentTree) throws Exception{
	  
	  ContextualMessagesTree msObj = new ContextualMessagesTree(parentTree);
	  ContextualMessagesBean contextualMsgBean = validateContextualMessagesRule(parentTree);
	  msObj.setContextualMsgBean(contextualMsgBean);
	  return msObj;
  }

	/**
	 * Builds one CustomMessagesObj per message node under each form node. A null parentTree yields
	 * a bean with an empty list.
	 */
	public ContextualMessagesBean validateContextualMessagesRule(CommonTree parentTree) throws MissingMetaObjectException, Exception {
		ContextualMessagesBean msgBean = new ContextualMessagesBean();
		List<CustomMessagesObj> customMessagesObjList = new ArrayList<>();
		
		if (parentTree != null) {
			List<CommonTree> formTreeList = parentTree.getChildren();
			
			for (CommonTree formTree : formTreeList) {
				// message rules will exist under form tree. So, formLinkName is not null.
				String formLinkName = formTree.getText(); 
				
				List<CommonTree> messageTreeList = formTree.getChildren();
				for (CommonTree messageTree: messageTreeList) {
					CustomMessagesObj customMsgObj = new CustomMessagesObj();
					
					customMsgObj.setLinkName(messageTree.getText());
					customMsgObj.setFormLinkName(formLinkName);
					
					for (int msgInd = 0; msgInd < messageTree.getChildCount(); msgInd++) {
						CommonTree tree = (CommonTree) messageTree.getChild(msgInd);
						
						int contentType = tree.getType();
						// Content is rebuilt from the first 476 child of the message node into a
						// fresh JSONObject, replacing any content set earlier for this message.
						if (contentType == 476) {
							CommonTree messageContentsTree = (CommonTree) messageTree.getFirstChildWithType(476);
							CommonTree contentsTree = (CommonTree) messageContentsTree.getFirstChildWithType(12);
							
							JSONObject contents = new JSONObject();
							
							// With no key pairs, the message still gets an empty JSON object as
							// its content.
							if(contentsTree.getChildren() != null && contentsTree.getChildren().size() > 0 ) {
								for(Object eachKeyPair : contentsTree.getChildren()) {
									CommonTree eachKeyPairTree = (CommonTree) eachKeyPair;
									String transKey = ValidateTree.removeQuotes(eachKeyPairTree.getChild(0).getText());
									CommonTree langTree = (CommonTree) eachKeyPairTree.getChild(1);
									int type = langTree.getType();
									
									// Only values of node type 12 are kept; a language entry of
									// any other type is skipped.
									if(type == 12) {
										JSONObject innerContents = new JSONObject();
										// A language entry with no pairs is not added at all, not
										// even as an empty object.
										if(langTree.getChildren() != null && langTree.getChildren().size() > 0) {
											for(Object eachKeyValuePair : langTree.getChildren()) {
												CommonTree eachKeyValuePairTree = (CommonTree) eachKeyValuePair;
												String key = ValidateTree.removeQuotes(eachKeyValuePairTree.getChild(0).getText());
												String value = ValidateTree.removeQuotes(eachKeyValuePairTree.getChild(1).getText());
												innerContents.put(key, value);
											}
											// The "en" entry is stored under "custom", so
											// {"en":{"a":"b"}} becomes {"custom":{"a":"b"}}. Other
											// language keys are kept as written.
											transKey = transKey.equals("en") ? "custom" : transKey; 
											contents.put(transKey, innerContents);
										}
									}
								}
							}
							customMsgObj.setMessageContent(contents);
						}
						else if(contentType == 54) {
							for (int i = 0; i < tree.getChildCount(); i++) {
								CommonTree messageAttributeTree = (CommonTree) tree.getChild(i);
									
								if (messageAttributeTree.getType() == 50) {
									HashMap<String, Object> attributeMap = AppSyntax.convertAttributeTree(messageAttributeTree);
									// Both LABEL and LABELCONTENT must be present, since toString
									// on a missing entry throws NullPointerException.
									String label = attributeMap.get("LABEL").toString();
									String labelContent = attributeMap.get("LABELCONTENT").toString();
									labelContent = ValidateTree.removeQuotesAndEscapeChars(labelContent);
									
									if(label.equals(AppSyntax.CONTEXTUAL_MESSAGES.ALL_REPORTS.getLabel())) {
										// Any text other than "true", in any case, gives false.
										boolean isAllReports = Boolean.parseBoolean(labelContent);
										customMsgObj.setIsAllReports(isAllReports);
									}
									else if(label.equals(AppSyntax.CONTEXTUAL_MESSAGES.REPORT.getLabel())) {
										// The report list is read from the raw map entry as a
										// tree, so the unquoted string above is not used here.
										CommonTree bcTree = (CommonTree) attributeMap.get("LABELCONTENT");
										List<String> reportList = null;
										// Report content of any node type other than 11 is
										// rejected.
										if (bcTree.getType() != 11) {
											throw new ApplicationException("Error");
										}
										// An empty report list leaves the message's report list
										// unset.
										if (bcTree.getChildCount() > 0) {
											reportList = new LinkedList<>();
											for (int j = 0; j < bcTree.getChildCount(); j++) {
												String reportLinkName = bcTree.getChild(j).getText();
												reportList.add(reportLinkName);
											}
											customMsgObj.setReportLinkNamesList(reportList);
										}
									}
								}
							}
						}
					}
					// A message is added even when it has neither content nor attributes.
					customMessagesObjList.add(customMsgObj);
				}
			}
		}
		msgBean.setContextualMessagesList(customMessagesObjList);
		return msgBean;
	}
	
	// field name should be unique
	public static void validateFieldLinkName(String formName,Set<String> uniqueLinkName,String linkName,int lineNo){
		// The checks run in a fixed order, so a bad name reports the syntax error before a
		// duplicate or length error. The duplicate check ignores case. The name is not added to
		// uniqueLinkName here.
		if(FormUtil.invalidLinkName(linkName)){
			throw new ApplicationException("invalidFieldLinkName", new String[]{linkName,formName}, lineNo);
		}
		else if(FormBuilderUtil.collectionContainsLabelIgnoreCase(uniqueLinkName, linkName)){
			throw new PopulateException("formCompAlreadyExist", new String[]{linkName,formName}, lineNo);
		}
		else if(FormUtil.exceedsMaxLength(linkName)){
			throw new ApplicationException("invalidFieldLinkNameLength",lineNo);
		}
		// The keyword checks below only log and never reject. Only this first set is compared in
		// lower case.
		if(ZohoCreatorUtil.delugeKeywordSet.contains(linkName.toLowerCase())){
			logger.log(Level.SEVERE, "{0} is present in delugeKeywordSet which is a restricted label name", linkName);
		}
		if(ZohoCreatorUtil.struts2KeywordSet.contains(linkName)){
			logger.log(Level.SEVERE, "{0} is present in struts2KeywordSet which is a restricted label name", linkName);
		}
		if(ZohoCreatorUtil.requestQueryParamKeywordSet.contains(linkName)){
			logger.log(Level.SEVERE, "{0} is present in requestQueryParamKeywordSet which is a restricted label name", linkName);
		}
		if(CreatorAttribute.isFunctionalParam(linkName)){
			logger.log(Level.SEVERE, "{0} is present in CreatorAttribute.isFunctionalParam which is a restricted label name", linkName);
		}
		if(CreatorAttribute.isStyleParam(linkName)){
			logger.log(Level.SEVERE, "{0} is present in CreatorAttribute.isStyleParam which is a restricted label name", linkName);
		}
	}
	
	// builds "parent.child" for a qualified link name node, otherwise returns the node text
	@Deprecated
	private static String getFieldLinkName(CommonTree fieldLinkNameTree){
		String fieldName = "";
		if(fieldLinkNameTree.getType() != 190 ){
			fieldName = fieldLinkNameTree.getText();
		}
		else{
			CommonTree parentLinkNameTree = (CommonTree) fieldLinkNameTree.getChild(0);
			// The 190 node's own text is not used. For a child "a" with grandchild "b" the result
			// is "a.b".
			fieldName = parentLinkNameTree.getText()+"."+parentLinkNameTree.getChild(0).getText();
		}
		return fieldName;
	}
	
	public static String getRelatedBlockName(String relatedFieldLinkName,String relatedFormLinkName,String relatedAppLinkName){
		String completeLinkName = relatedFieldLinkName;
		// The app name is prefixed only when a form name is given. ("f","F","A") gives "A.F.f",
		// while ("f",null,"A") gives "f".
		if(relatedFormLinkName != null){
			completeLinkName = relatedFormLinkName+"."+completeLinkName;
			if(relatedAppLinkName != null){
				completeLinkName = relatedAppLinkName+"."+completeLinkName;
			}
		}
		return completeLinkName;
	}
	
	public static void addToLazyCustomActionBean(PostDSPopulationHolder postPopulationHolder,String actionName,Object actionObj) {

		Map<String,Object> customActionsMap = new HashMap<String,Object>();
		Map<String,Object> customActionBeanMap = new HashMap<String,Object>();
		if(postPopulationHolder.getCustomActions() != null) { 
			// The stored maps must be HashMap instances, or these casts throw ClassCastException.
			customActionsMap = (HashMap<String,Object>)postPopulationHolder.getCustomActions();
			if(customActionsMap.containsKey("customActionBean")) {
				customActionBeanMap = (HashMap<String,Object>)customActionsMap.get("customActionBean");
			}
		}
		customActionBeanMap.put(actionName, actionObj);
		customActionsMap.put("customActionBean",customActionBeanMap);
		// The whole map is registered again on every call. Without existing custom actions, a new
		// map holding only this action is registered.
		postPopulationHolder.addPostInstallationViewComponents(PostDSPopulationHolder.ViewPostProcess.CUSTOM_ACTIONS, customActionsMap);
	}
	
	/**
	 * Appends actionObj to the list keyed by templateType and then componentType, creating missing
	 * levels. Repeated actions are appended again.
	 */
	public void addToLazyCustomActionMapping(PostDSPopulationHolder postPopulationHolder,String actionName,Object actionObj,Integer templateType,String componentType) {

		Map<String,Object> customActionsMap = new HashMap<String,Object>();
		Map<Integer,Object> customActionMapping = new HashMap<Integer,Object>();
		if(postPopulationHolder.getCustomActions() != null) { 
			customActionsMap = (HashMap<String,Object>)postPopulationHolder.getCustomActions();
			if(customActionsMap.containsKey("customActionMapping")) {
				customActionMapping = (HashMap<Integer,Object>)customActionsMap.get("customActionMapping");
			}
		}
		HashMap<String, Object> templateSpecificMap = new HashMap<String, Object>();
		if(customActionMapping.containsKey(templateType)) {
			templateSpecificMap = (HashMap<String, Object>)customActionMapping.get(templateType);
		}
		List<Object> customActionFields = new ArrayList<Object>();
		if(templateSpecificMap.containsKey(componentType)) {
			// The stored list must be an ArrayList for this cast to succeed.
			customActionFields = (ArrayList<Object>)templateSpecificMap.get(componentType);
		}
		customActionFields.add(actionObj);
		templateSpecificMap.put(componentType,customActionFields);
		customActionMapping.put(templateType, templateSpecificMap);
		customActionsMap.put("customActionMapping",customActionMapping);
		postPopulationHolder.addPostInstallationViewComponents(PostDSPopulationHolder.ViewPostProcess.CUSTOM_ACTIONS, customActionsMap);
	}
	
	public void parseUserFieldRolesCriteria(FormComponentBean formCompBean, List childTrees) throws Exception{
		HashMap<String, HashSet<String>> userFieldRolesDetails = formCompBean.getFormBean().getUserFieldRolesDetails();
		
		// Without a roles map on the form bean, the role trees are ignored.
		if(userFieldRolesDetails != null){
			HashSet<String> fieldsRoleList = userFieldRolesDetails.get(formCompBean.getLabelName());
			if(fieldsRoleList == null){
				fieldsRoleList = new HashSet<String>();
			}
			
			// The app bean must be a DelugeAppBean, or this cast fails.
			boolean isFromAppIDE = ((DelugeAppBean)formCompBean.getFormBean().getAppBean()).isFromAppIDE();
			ArrayList<String> rolesList =null;
			
			if(isFromAppIDE) {
				// Roles are fetched once from the database and then reused from the app bean.
				if(formCompBean.getFormBean().getAppBean().getAppRolesNameToRoleIdMap() == null) {
					formCompBean.getFormBean().getAppBean().setAppRolesNameToRoleIdMap(AppDBQueryUtil.getAvailableRolesForApp(formCompBean.getFormBean().getAppBean().getAppID()));
				}
				rolesList = new ArrayList<String>(formCompBean.getFormBean().getAppBean().getAppRolesNameToRoleIdMap().keySet());
			}
			
			for (Object rolesTree : childTrees) {
				String roleName = ValidateTree.removeQuotes(((CommonTree) rolesTree).getText());
				
				if(isFromAppIDE) {
					// Role names are checked only on the IDE path, with a case-sensitive match
					// after quotes are removed. Elsewhere any name is accepted.
					if(!rolesList.contains(roleName)) {
						throw new ApplicationException("invalidUsersFieldRoleCriteria",((CommonTree) rolesTree).getLine());
					}
				}
				// Roles go into a set, so duplicates collapse and merge with roles already stored
				// for this label.
				fieldsRoleList.add(roleName);
			}
			userFieldRolesDetails.put(formCompBean.getLabelName(), fieldsRoleList);
			formCompBean.getFormBean().setUserFieldRolesDetails(userFieldRolesDetails);
		}
	}
}
