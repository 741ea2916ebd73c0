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
import java.util.Iterator;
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
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.service.util.PlatformUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.holder.LazyComponentsHolder;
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
import com.zoho.creator.form.edit.bean.util.FieldBeanUtil;
import com.adventnet.appcreator.util.FormAIUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.FormFieldPropertiesUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelManager;
import com.zoho.creator.ml.consumer.ocr.OCRField;
import com.zoho.creator.mlengine.utils.MLUtils;
import java.lang.reflect.InvocationTargetException;
import java.util.SortedMap;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.deluge.syntaxes.AppSyntax.FIELD_PROPERTY;
import com.zoho.creator.edit.form.ColumnDefaultValueProvider;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.edit.util.ZohoIntegrationUtil;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.deluge.populate.PopulateData;
import java.text.Normalizer;
import com.zoho.creator.deluge.dszip.bean.EnvironmentContext;
import com.zoho.creator.edit.application.HiddenApplication;
import com.zoho.creator.edit.util.NameUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.form.common.enums.ButtonEnums;
import com.zoho.creator.deluge.objects.DeviceTree;
import com.zoho.creator.deluge.objects.SectionTree;
import com.zoho.creator.edit.device.bean.DeviceBean;
import com.zoho.creator.edit.section.bean.SectionBean;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSpaceBean;
import com.zoho.creator.edit.device.bean.AppDeviceBean;
import com.zoho.creator.edit.designcomponent.bean.SeparatorBean;
import com.zoho.creator.edit.systemcomponent.bean.ApprovalBean;
import com.zoho.creator.edit.systemcomponent.bean.ConnectionBean;
import com.zoho.creator.edit.systemcomponent.bean.LocalizationBean;
import com.zoho.creator.edit.systemcomponent.bean.SystemComponentBean;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.bean.workflow.PaymentWorkflowBean;
import com.zoho.creator.bean.workflow.ScheduleWorkflowBean;
import com.zoho.creator.edit.application.deluge.BatchVariableStore;
import com.zoho.creator.edit.batchprocess.holder.BatchProcessBean;
import com.zoho.creator.edit.batchprocess.holder.ExecutionWFBean;
import com.zoho.creator.edit.batchprocess.holder.FailureWFBean;
import com.zoho.creator.edit.batchprocess.holder.InitializationWFBean;
import com.zoho.creator.edit.batchprocess.holder.SuccessWFBean;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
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
import java.util.ResourceBundle;
import java.util.TimeZone;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.AuthenticationConstants;
import com.zoho.creator.iengine.constants.OAuthConfigConstants;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorDynamicOAuthConfigInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorOAuthConfigInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import java.util.TreeSet;
import com.zoho.creator.app.AppDBQueryUtil;
import com.zoho.creator.deluge.objects.ContextualMessagesTree;
import com.zoho.creator.edit.customMessages.CustomMessagesObj;
import com.zoho.creator.edit.customMessages.bean.ContextualMessagesBean;
import com.zoho.creator.iengine.dto.ModuleSelectFieldInfo;
import com.zoho.creator.integration.internal.SearchCriteriaOperator;
import com.zoho.creator.ipaas.util.DatasourceUtil;
import com.zoho.creator.live.request.CreatorAttribute;

/**Validates parsed Deluge trees for forms, fields, buttons and record summaries,
 * and holds the related task and workflow enums.
 */
public class ValidateTree{
	
	private static Logger logger=Logger.getLogger(ValidateTree.class.getName());
	SymbolTable symTable=null;
	boolean isUpdate=false;
	boolean isNewPopulation=false;
	boolean isAdvanceFormTemplate=false;
	Set<String> currencySymbols=new HashSet<String>();
	public static Map<String,String> toolbarProps=new java.util.HashMap<String,String>();
	PostDSPopulationHolder postPopulationHolder=null;
	boolean isAppMenuDS=false;
	
	//toolbar property name -> toolbar id
	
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
		
		//Fonts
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
		
		// Keys "1" to "7" map in order to "200" to "206". The same strings "1" to "17" also appear
		// as values above, so a lookup by key never returns those ids.
		toolbarProps.put("1", "200");
		toolbarProps.put("2", "201");
		toolbarProps.put("3", "202");
		toolbarProps.put("4", "203");
		toolbarProps.put("5", "204");
		toolbarProps.put("6", "205");
		toolbarProps.put("7", "206");
		
		// Every entry must be added above this line. After the map is wrapped, calls to put or
		// remove on toolbarProps throw UnsupportedOperationException.
		toolbarProps = Collections.unmodifiableMap(toolbarProps);
	}
	
	public ValidateTree(SymbolTable symbolTable,boolean isUpdate,boolean isNewPopulation,boolean isAdvanceFormTemplate){
		this.isNewPopulation = isNewPopulation;
		this.symTable=symbolTable;
		this.isUpdate=isUpdate;
		this.isAdvanceFormTemplate=isAdvanceFormTemplate;
	}
	
	public CommonTree convertFieldTreeIntoObject(String formLinkName,CommonTree fieldTree) throws Exception{
		DelugeFormBean delugeFormBean = (DelugeFormBean)symTable.getNView(formLinkName);
		DelugeFormComponentBean frmObj = validateField(fieldTree,delugeFormBean,false,false,1,false);
		// The component is registered as modified on the form, and the tree is returned unchanged.
		delugeFormBean.addModifiedFormComps(frmObj);
		
		return fieldTree;
	}
	
	public CommonTree convertButtonTreeIntoObject(String formLinkName,CommonTree buttonTree) throws Exception{
		ButtonTree buttonObj = convertButtonTreeIntoObject(buttonTree,true);
		DelugeFormBean delugeFormBean = (DelugeFormBean)symTable.getNView(formLinkName);
		// The button bean is linked to its form before being registered as a modified component of
		// that form.
		buttonObj.getButtomCompBean().setFormBean(delugeFormBean);
		delugeFormBean.addModifiedFormComps(buttonObj.getButtomCompBean());
		
		// ButtonTree is returned where a CommonTree is declared, so it must stay a CommonTree
		// subtype.
		return buttonObj;
	}
	
	public void convertRecordSummaryIntoObject(String formLinkName,CommonTree recordSummaryTree) throws Exception{
		DelugeFormBean delugeFormBean = (DelugeFormBean)symTable.getNView(formLinkName);
		// sqNo 0 has no effect here, because isChild is true.
		convertRecordSummaryIntoObject(delugeFormBean,recordSummaryTree,0,true);
	}
	public RecordSummaryEditBean convertRecordSummaryIntoObject(DelugeFormBean delugeFormBean,CommonTree recordSummaryTree,int sqNo,boolean isChild) throws Exception{
		RecordSummaryEditBean recordSummaryEditBean = new RecordSummaryEditBean();
		// symTable must be a DelugeAppBean, or this cast throws ClassCastException.
		recordSummaryEditBean.setAppBean((DelugeAppBean)symTable);
		CommonTree templateTree = null;
		if(isChild){
			templateTree = recordSummaryTree;
		}
		else{
			// When isChild is true, sqNo is ignored and the passed tree is the template itself.
			templateTree = (CommonTree)recordSummaryTree.getChild(sqNo);
		}
		// 54: record summary attributes token
		CommonTree templateAttrTree = (CommonTree)((CommonTree)templateTree.getChild(0)).getFirstChildWithType(54);
		String templateLinkName = removeQuotes(templateTree.getChild(0).getText());
		// The display name falls back to the link name when no display-name attribute is found.
		String templateDisplayName = templateLinkName;
		
		// When an attribute appears more than once, the later one wins for both page content and
		// display name.
		for(int i=0;i<templateAttrTree.getChildCount();i++){
			CommonTree recordSummaryAttributesTree = (CommonTree)templateAttrTree.getChild(i);
			if(recordSummaryAttributesTree.getType()==54){
				for(int c=0;c<recordSummaryAttributesTree.getChildCount();c++){
					CommonTree recordSummaryAttributeTree = (CommonTree)recordSummaryAttributesTree.getChild(c);
					if(recordSummaryAttributeTree.getType()==50){
						HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(recordSummaryAttributeTree);
						// Every attribute must carry LABEL and LABELCONTENT, because toString is
						// called on both.
						String label=attributeEntity.get("LABEL").toString();
						String labelContent=attributeEntity.get("LABELCONTENT").toString();
						// Both the label and its value are compared case-insensitively here. The
						// content and display-name labels below need an exact case match.
						if(label.equalsIgnoreCase("iscustomlayout") && labelContent.equalsIgnoreCase("true")){
							// 1: editor (custom layout) template
							recordSummaryEditBean.setTemplateTypeVal(1);
						}
						else if(label.equals(AppSyntax.NEWPAGE.CONTENT.getLabel())){
							String jsonPageContent = removeQuotes(labelContent);
							recordSummaryEditBean.setPageContent(jsonPageContent);
							// The line number comes from the outer recordSummaryTree, not the
							// template subtree.
							recordSummaryEditBean.setRecSummaryTreeLineNo(recordSummaryTree.getLine());
						}
						else if(label.equals(AppSyntax.NEWPAGE.DISPLAYNAME.getLabel())){
							templateDisplayName=removeQuotes(labelContent);
						}
					}
				}
			}else if(recordSummaryAttributesTree.getType()==741){
				String jsonPageContent = removeQuotes(recordSummaryAttributesTree.getChild(0).getText());
				recordSummaryEditBean.setPageContent(jsonPageContent);
				recordSummaryEditBean.setRecSummaryTreeLineNo(recordSummaryTree.getLine());
			}
			else if(recordSummaryAttributesTree.getType()==111){
				CommonTree dispNameTree=(CommonTree)recordSummaryAttributesTree.getChild(0);
				if(dispNameTree.getType()==805){
					templateDisplayName = removeQuotes(dispNameTree.getText());
				}
				
			}
		}
		//In Creator 5 accounts, templates without a custom layout use the new record summary template type (0)
		if(ZohoCreatorUtil.isAccountCreator5()){
			// Only a custom layout (1) survives here, and any other value becomes 0.
			if(recordSummaryEditBean.getTemplateTypeVal()!=1) {
				recordSummaryEditBean.setTemplateTypeVal(0);
			}
		}
		recordSummaryEditBean.setTemplateLinkName(templateLinkName);
		recordSummaryEditBean.setTemplateDisplayName(templateDisplayName);
		recordSummaryEditBean.setAddOrUpdate(true);
		// The template is registered on the form bean and also returned, so the caller receives
		// the same instance the form holds.
		delugeFormBean.addTemplate(recordSummaryEditBean);
		return recordSummaryEditBean;
	}
	
	public FormTree convertFormTreeIntoObject(CommonTree formTree,String formLinkName,boolean isCustomParsing,boolean isFromTemplate,boolean isFromDS) throws Exception{
		FormTree frmObj = validateForm(formTree,formLinkName,isCustomParsing,isFromTemplate,isFromDS);
		return frmObj;
	}
	
	public static enum TreeType {

		   FIELD, REPORT_BASEFORM, VIEW;
	}
	
	/**
	 * Ids skip 18 and 19, so they are not contiguous, and only fromIntValue should map an id back
	 * to a type.
	 */
	public static enum TaskType {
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
		
		/**
		 * Ids 18 and 19 are not used, so they throw here, as does any other unknown id, rather
		 * than returning null.
		 */
		public static TaskType fromIntValue(int intValue) {
			for(TaskType taskType: TaskType.values())
			{
				if(taskType.intValue == intValue)
					return taskType;
			}
			
			throw new IllegalArgumentException("Invalid Task type: " + intValue);
		}

		public static TaskType fromStringValue(String value) {
			for(TaskType taskType: TaskType.values())
			{
				// A null value matches nothing and ends in the IllegalArgumentException below.
				if(taskType.displayValue.equalsIgnoreCase(value))
					return taskType;
			}

			throw new IllegalArgumentException("Invalid Task type: " + value);
		}
	}

	/*
	 * Task types as named in app workflows; kept separate from TaskType so that
	 * no mapping between the two is needed.
	 */
	public static enum AppWorkflowTaskType {
		
		/**
		 * These ids match TaskType one for one, but the strings differ. Only connect, integration
		 * and custom are the same in both.
		 */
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
		
		/**
		 * Unlike TaskType, an unknown id returns null, so callers must check for it.
		 */
		public static AppWorkflowTaskType fromIntValue(int intValue) {
			for(AppWorkflowTaskType taskType: AppWorkflowTaskType.values())
			{
				if(taskType.intValue == intValue)
					return taskType;
			}
			return null;
		}

		public static AppWorkflowTaskType fromStringValue(String value) {
			for(AppWorkflowTaskType taskType: AppWorkflowTaskType.values())
			{
				String displayValue = taskType.displayValue;
				if(taskType.displayValue.equalsIgnoreCase(value))
					return taskType;
			}
			
			return null;
		}

	}
	public static enum AppWorkflowExecutionContext
	{
		/**
		 * CREATED and ON_START hold identical contexts, so only typeStr tells them apart.
		 */
		CREATED("add",Arrays.asList(FormRecordContext.Action.ADD.getIntValue()),FormRecordContext.Action.ADD.getIntValue()),
		/**
		 * executionContexts lists the actions this matches, while actualExecutionContext is the
		 * single value stored. Here the list is ADD and UPDATE, but the stored value is
		 * ADDORUPDATE.
		 */
		CREATED_OR_EDITED("addoredit",Arrays.asList(FormRecordContext.Action.ADD.getIntValue(),FormRecordContext.Action.UPDATE.getIntValue()),FormRecordContext.Action.ADDORUPDATE.getIntValue()),
		EDITED("edit",Arrays.asList(FormRecordContext.Action.UPDATE.getIntValue()),FormRecordContext.Action.UPDATE.getIntValue()),
		DELETE("delete",Arrays.asList(FormRecordContext.Action.DELETE.getIntValue()),FormRecordContext.Action.DELETE.getIntValue()),
		ON_START("start",Arrays.asList(FormRecordContext.Action.ADD.getIntValue()),FormRecordContext.Action.ADD.getIntValue()),
		ON_CLICK("click",Arrays.asList(7),FormRecordContext.Action.WORKFLOW_EXECUTION.getIntValue()),
		BULK_REC_EXEC("collection",Arrays.asList(9),9),
		SINGLE_REC_EXEC("each",Arrays.asList(8),8);
		public String typeStr;
		public List<Integer> executionContexts;
		public int actualExecutionContext;
		AppWorkflowExecutionContext(String typeStr,List<Integer> executionContexts,int actualExecutionContext)
		{
			this.typeStr=typeStr;
			this.executionContexts=executionContexts;
			this.actualExecutionContext=actualExecutionContext;
		}
		public static AppWorkflowExecutionContext getAppWorkflowExecutionContext(String typeStr)
		{
			// Lower-casing before comparing makes the match case-insensitive, because every
			// typeStr is lower case. A null typeStr throws NullPointerException, and an unknown
			// one returns null.
			typeStr = typeStr.toLowerCase();		
			AppWorkflowExecutionContext [] appWorkflowExecutionContexts= AppWorkflowExecutionContext.values();
			for(AppWorkflowExecutionContext each:appWorkflowExecutionContexts)
			{
				if(each.typeStr.equals(typeStr))
				{
					return each;
				}
			}
			return null;
		}
	}

    // Reads a task subtree and builds a TaskBuilderForm from it, validating each task type's fields along the way.
    public static TaskBuilderForm getTaskBuilderForm(CommonTree taskTree, FormBean formBean, AppWorkflowBean appWorkflowInstance) throws Exception {
        TaskBuilderForm taskBuilderForm = new TaskBuilderForm();
        // The form's app bean wins when present; otherwise appWorkflowInstance must be non-null or
        // this line throws.
        DelugeAppBean symTable = (DelugeAppBean) (formBean != null && formBean.getAppBean() != null ? formBean.getAppBean() : appWorkflowInstance.getAppBean());
        taskBuilderForm.setLinkName(removeQuotesAndEscapeChars(taskTree.getText()));
        // The name and task-type children are required. getFirstChildWithType returns null when a
        // child is absent, and the chained getChild then throws.
        taskBuilderForm.setName(removeQuotesAndEscapeChars(((CommonTree) taskTree.getFirstChildWithType(111)).getChild(0).getText()));
        taskBuilderForm.setTaskType(TaskType.fromStringValue(((CommonTree) taskTree.getFirstChildWithType(634)).getChild(0).getText()).getIntValue());
        // Task types with no case here return a form carrying only link name, name and type.
        switch (taskBuilderForm.getTaskType()) {
            case 1:
            case 2:
            case 3:
            case 4:
                CommonTree fieldsTree = (CommonTree) taskTree.getFirstChildWithType(558);
                // This variable stays in scope for the whole switch, but its initializer runs only
                // for these cases, so later cases assign it again before use.
                String actionFields = "";//No I18N
                // Joins field names with commas, e.g. children a, b, c give "a,b,c". No children
                // leaves "". formBean must be non-null here.
                for (int i = 0; i < fieldsTree.getChildCount(); i++) {
                    String fieldLinkName = fieldsTree.getChild(i).getText();
                    actionFields = i == 0 ? fieldLinkName : actionFields + "," + fieldLinkName;//No I18N
                    if (!formBean.hasFormComponent(fieldLinkName)) {
                        throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, formBean.getFormLinkName()}, fieldsTree.getLine());//No I18N
                    }
                }
                taskBuilderForm.setActionFields(actionFields);
                break;
            case 5:
                CommonTree successMsgTree = (CommonTree) taskTree.getFirstChildWithType(82);
                StringBuffer message = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) successMsgTree.getChild(0), message);
                taskBuilderForm.setSuccessMessage(removeQuotesAndEscapeChars(message.toString()));
                break;
            case 6:
                CommonTree urlTree = (CommonTree) taskTree.getFirstChildWithType(373);
                // The redirect URL is optional; setRedirectWebsite is skipped when its child is
                // absent.
                if (urlTree != null) {
                    StringBuffer url = new StringBuffer();
                    ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) urlTree.getChild(0), url);
                    taskBuilderForm.setRedirectWebsite(url.toString());
                }
                // The open-in and redirect-component properties are looked up beneath the URL
                // child, not under the task tree.
                urlTree = (CommonTree) urlTree.getFirstChildWithType(54);
                if (urlTree != null) {
                    for (Object eachPropObj : urlTree.getChildren()) {
                        CommonTree eachPropTree = (CommonTree) eachPropObj;
                        HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachPropTree);
                        String label = attributeEntity.get("LABEL").toString();//No I18N
                        int contentType = (int) attributeEntity.get("CONTENTLEXERTYPE");//No I18N
                        Object value = attributeEntity.get("LABELCONTENT");//No I18N
                        // OPEN_IN is matched case-sensitively, while form, view and page are
                        // matched ignoring case. Any other label is ignored.
                        if (label.equals(AppSyntax.APPWORKFLOW.OPEN_IN.getLabel())) {
                            taskBuilderForm.setOpenIn(removeQuotesAndEscapeChars(value.toString()));
                        } else if (label.equalsIgnoreCase("form") || label.equalsIgnoreCase("view") || label.equalsIgnoreCase("page")) {//No I18N
                            taskBuilderForm.setRedirectComponent(removeQuotesAndEscapeChars(value.toString()));
                        }
                    }
                }
                break;
            case 7:
                CommonTree emailTree = (CommonTree) taskTree.getFirstChildWithType(209);
                StringBuffer cont = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(42)).getChild(0), cont);
                String fromEmailID = cont.toString();
                // Unwraps a "${...}" placeholder, e.g. "${zoho.loginuserid}" becomes
                // "zoho.loginuserid", so the comparison below sees the bare name.
                if (fromEmailID.startsWith("${")) {//No i18N
                    fromEmailID = fromEmailID.substring(2, fromEmailID.lastIndexOf("}"));//No i18N
                }
                // The two built-in user ids skip address validation. Any other sender is checked,
                // which requires formBean to be a DelugeFormBean.
                if (!fromEmailID.equalsIgnoreCase("zoho.loginuserid") && !fromEmailID.equalsIgnoreCase("zoho.adminuserid")) {
                    SendMailUtil.validateFromEmailAddressDuringImport((DelugeFormBean) formBean, fromEmailID, emailTree.getLine());
                }
                taskBuilderForm.setEmailFrom(fromEmailID);
                cont = new StringBuffer();
                // The To list is mandatory. Cc, Bcc and Reply-To below are optional and become ""
                // rather than null when absent.
                ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(43), cont);
                taskBuilderForm.setEmailTo(cont.toString());
                if (emailTree.getFirstChildWithType(629) != null) {
                    cont = new StringBuffer();
                    ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(629), cont);
                    taskBuilderForm.setEmailCc(cont.toString());
                } else {
                    taskBuilderForm.setEmailCc("");
                }
                if (emailTree.getFirstChildWithType(628) != null) {
                    cont = new StringBuffer();
                    ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(628), cont);
                    taskBuilderForm.setEmailBcc(cont.toString());
                } else {
                    taskBuilderForm.setEmailBcc("");
                }
                if (emailTree.getFirstChildWithType(630) != null) {
                    cont = new StringBuffer();
                    ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(630), cont);
                    taskBuilderForm.setEmailReplyTo(cont.toString());
                } else {
                    taskBuilderForm.setEmailReplyTo("");
                }
                cont = new StringBuffer();
                // The child of type 632 holds the subject under type 631 at index 0, the message
                // at index 1, and an optional content type at index 2.
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(632)).getFirstChildWithType(631).getChild(0), cont);
                taskBuilderForm.setEmailSubject(replaceEscapeCharacters(cont.toString()));
                cont = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(632)).getChild(1), cont);
                taskBuilderForm.setEmailMessage(replaceEscapeCharacters(cont.toString()));
                // ANTLR's getChild returns null for an index past the last child, so a missing
                // content type falls back to HTML instead of throwing.
                if ((CommonTree) ((CommonTree) emailTree.getFirstChildWithType(632)).getChild(2) != null) {
                    taskBuilderForm.setContentType(replaceEscapeCharacters(emailTree.getFirstChildWithType(632).getChild(2).getChild(0).getText()));
                } else {
                    taskBuilderForm.setContentType("HTML");
                }
                if (emailTree.getFirstChildWithType(633) != null) {
                    taskBuilderForm.setLanguage(replaceEscapeCharacters(emailTree.getFirstChildWithType(633).getChild(0).getText()));
                } else {
                    taskBuilderForm.setLanguage("English");
                }
                // Unlike Cc or language, an absent record summary leaves the property unset rather
                // than defaulted.
                if (emailTree.getFirstChildWithType(549) != null) {
                    taskBuilderForm.setRecordSummary(replaceEscapeCharacters(emailTree.getFirstChildWithType(549).getChild(0).getText()));
                }
                break;
            case 8:
                CommonTree smsTree = (CommonTree) taskTree.getFirstChildWithType(59);
                StringBuffer to = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) smsTree.getFirstChildWithType(43).getChild(0), to);
                taskBuilderForm.setToNumber(to.toString());
                StringBuffer smsMsg = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) smsTree.getFirstChildWithType(89).getChild(0), smsMsg);
                taskBuilderForm.setSmsMessage(replaceEscapeCharacters(smsMsg.toString()));
                List childTrees = taskTree.getChildren();
                boolean isConnectionAlreadyInTree = false;
                // The duplicate check counts connection children directly under the task tree. The
                // presence check below looks under the SMS child. Both must pass.
                for (Object tree : childTrees) {
                    CommonTree smsPropertyTree = (CommonTree) tree;
                    if (smsPropertyTree.getType() == 60) {
                        if (isConnectionAlreadyInTree) {
                            throw new ApplicationException("workflow.sendsms.morethanoneconnection", smsPropertyTree.getLine());//No I18N
                        }
                        isConnectionAlreadyInTree = true;
                    }
                }
                if (smsTree.getFirstChildWithType(60) == null) {
                    throw new ApplicationException("workflow.sendsms.connectionmissing", smsTree.getLine());//No I18N
                }

                // Only the first connection child under the SMS tree is used.
                String connectionLinkName = removeQuotes(smsTree.getFirstChildWithType(60).getChild(0).getText());
                taskBuilderForm.setConnectionName(connectionLinkName);
                break;
            case 9:
            case 10:
            case 11:
            case 12:
                CommonTree subformfieldsTree = (CommonTree) taskTree.getFirstChildWithType(558);
                actionFields = "";//No I18N
                for (int i = 0; i < subformfieldsTree.getChildCount(); i++) {
                    String fieldLinkName = subformfieldsTree.getChild(i).getText();
                    actionFields = i == 0 ? fieldLinkName : actionFields + "," + fieldLinkName;//No I18N
                    if (!formBean.hasFormComponent(fieldLinkName)) {
                        throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, formBean.getFormLinkName()}, subformfieldsTree.getLine());//No I18N
                    } else if (formBean.getFormComponentBean(fieldLinkName).getComponentType().intValue() != 13) {
                        throw new PopulateException("fieldIsNotASubForm", new String[]{fieldLinkName, formBean.getFormLinkName()}, subformfieldsTree.getLine());//No I18N
                    } else if (!((RelatedFormComponentBean) formBean.getFormComponentBean(fieldLinkName)).isSubForm()) {
                        throw new PopulateException("fieldIsNotASubForm", new String[]{fieldLinkName, formBean.getFormLinkName()}, subformfieldsTree.getLine());//No I18N
                    }
                }
                taskBuilderForm.setActionFields(actionFields);
                break;

            case 13:
                CommonTree connectTree = (CommonTree) taskTree.getFirstChildWithType(212);
                StringBuffer action = new StringBuffer();
                // Defaults to "feed" and is replaced only when the condition below holds.
                taskBuilderForm.setAction("feed");
                if (connectTree.hasAncestor(57)) {
                    ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(57).getChild(0), action);
                    taskBuilderForm.setAction(action.toString());
                }
                StringBuffer itemName = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(213).getChild(0), itemName);
                taskBuilderForm.setItemName(itemName.toString());

                StringBuffer recordTitle = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(214).getChild(0), recordTitle);
                taskBuilderForm.setRecordTitle(recordTitle.toString());

                StringBuffer recordDescription = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(215).getChild(0), recordDescription);
                taskBuilderForm.setRecordDesc(recordDescription.toString());

                StringBuffer connectMessage = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(632).getChild(0), connectMessage);
                taskBuilderForm.setConnectMessage(connectMessage.toString());

                StringBuffer recordSummary = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(179).getChild(0), recordSummary);
                taskBuilderForm.setRecordSummary(recordSummary.toString());
                break;

            case 14:
                CommonTree setvaluetree = (CommonTree) taskTree.getFirstChildWithType(387);
                setvaluetree = (CommonTree) setvaluetree.getChild(0);
                actionFields = "";//No I18N
                // One "name=value" entry per pair, in tree order and parallel to actionFields.
                // unescapeJava turns sequences such as \n into the actual characters.
                String[] fieldValuesArray = new String[setvaluetree.getChildCount()];
                // getComponentType returns an Integer, so contains compares boxed values with
                // equals.
                List<Integer> allowedFields = new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 10, 14, 22, 24));
                for (int i = 0; i < setvaluetree.getChildCount(); i++) {
                    CommonTree onekeypairvalue = (CommonTree) setvaluetree.getChild(i);
                    String fieldLinkName = onekeypairvalue.getChild(0).getText();
                    actionFields = i == 0 ? fieldLinkName : actionFields + "," + fieldLinkName;//No I18N
                    // Composite sub-components pass the existence check and skip the allowed-type
                    // check. Top-level components must have one of the listed types.
                    if ((!formBean.hasFormComponent(fieldLinkName)) && (!formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName))) {
                        throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, formBean.getFormLinkName()}, setvaluetree.getLine());//No I18N
                    }
                    if (!formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName) && !allowedFields.contains(formBean.getFormComponentBean(fieldLinkName).getComponentType())) {
                        throw new PopulateException("setValueNotApplicable", new String[]{fieldLinkName}, setvaluetree.getLine());//No I18N
                    }
                    String oneFieldValue = StringEscapeUtils.unescapeJava(trimDoubleQuotes(onekeypairvalue.getChild(1).getText()));
                    fieldValuesArray[i] = fieldLinkName + "=" + oneFieldValue;//No I18N
                }
                taskBuilderForm.setActionFields(actionFields);
                taskBuilderForm.setFieldValues(fieldValuesArray);
                break;

            case 15:
                CommonTree pushNotifyTree = (CommonTree) taskTree.getFirstChildWithType(219);
                StringBuffer senderType = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(220).getChild(0), senderType);
                taskBuilderForm.setSenderType(senderType.toString());

                StringBuffer sendTo = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(43).getChild(0), sendTo);
                taskBuilderForm.setSendTo(sendTo.toString());

                StringBuffer title = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(221).getChild(0), title);
                taskBuilderForm.setTitle(replaceEscapeCharacters(title.toString()));

                StringBuffer pushMessage = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(632).getChild(0), pushMessage);
                taskBuilderForm.setPushMessage(replaceEscapeCharacters(pushMessage.toString()));

                StringBuffer viewToShow = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(55).getChild(0), viewToShow);
                taskBuilderForm.setView(viewToShow.toString());
                break;
            case 16:
                // taskTree is rebound to its attribute child. A missing child or an empty child
                // list sets nothing for this task.
                taskTree = (CommonTree) taskTree.getFirstChildWithType(54);
                if (taskTree != null && taskTree.getChildren() != null) {
                    for (Object integAttrTreeObj : taskTree.getChildren()) {
                        CommonTree integAttrTree = (CommonTree) integAttrTreeObj;
                        HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(integAttrTree);
                        String label = attributeEntity.get("LABEL").toString();//No I18N
                        CommonTree treeValue = (CommonTree) attributeEntity.get("LABELCONTENT");//No I18N
                        int contentType = (int) attributeEntity.get("CONTENTLEXERTYPE");//No I18N
                        Object value = treeValue.getText();
                        // A type-12 value with children becomes a JSON map from integration field
                        // (quotes removed) to form field. A repeated integration key keeps the
                        // last mapping. Any other value stays as the node text.
                        if (contentType == 12 && treeValue.getChildren() != null && treeValue.getChildren().size() > 0) {
                            JSONObject fieldMeta = new JSONObject();

                            for (Object eachKeyPair : treeValue.getChildren()) {
                                CommonTree eachKeyPairTree = (CommonTree) eachKeyPair;
                                String integFieldLinkName = eachKeyPairTree.getChild(0).getText();
                                String fieldLinkName = eachKeyPairTree.getChild(1).getText();
                                if ((!formBean.hasFormComponent(fieldLinkName)) && (!formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName))) {
                                    throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, formBean.getFormLinkName()}, treeValue.getLine());//No I18N
                                }
                                integFieldLinkName = removeQuotes(integFieldLinkName);
                                fieldMeta.put(integFieldLinkName, fieldLinkName);
                            }
                            value = fieldMeta;
                        }
                        // Labels unknown to INTEG_PROPERTIES are skipped. A known label's setter
                        // is found by name and declared type, so the value must match that type or
                        // invoke throws.
                        AppSyntax.INTEG_PROPERTIES integProp = AppSyntax.INTEG_PROPERTIES.getField(label);
                        if (integProp != null) {
                            Method method = taskBuilderForm.getClass().getMethod(integProp.getMethodName(), integProp.getDataType());
                            method.setAccessible(true);
                            Object[] param = {value};
                            method.invoke(taskBuilderForm, param);
                        }
                    }
                }
                break;
            case 17:
                // Local default, overwritten by either the workflow-type or the field attribute.
                Integer wfType = 1;
                for (Object customProcessAttrTreeObj : taskTree.getChildren()) {
                    CommonTree customProcessChildTree = (CommonTree) customProcessAttrTreeObj;
                    if (customProcessChildTree.getType() == 54) {
                        for (Object eachpropObj : customProcessChildTree.getChildren()) {
                            CommonTree eachPropTree = (CommonTree) eachpropObj;
                            if (eachPropTree.getType() == 89) {
                                // Rebinding the loop variable does not change the iteration. The
                                // for-each already holds the iterator of the original children
                                // list.
                                customProcessChildTree = (CommonTree) eachPropTree.getFirstChildWithType(4);
                                taskBuilderForm.setWfTree(customProcessChildTree);
                            } else if (eachPropTree.getType() == 50) {
                                HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachPropTree);
                                String label = attributeEntity.get("LABEL").toString();//No I18N
                                int lineNum = (Integer) attributeEntity.get("LINE_NUM");//No I18N
                                CommonTree value = (CommonTree) attributeEntity.get("LABELCONTENT");//No I18N
                                // Attribute order matters. A workflow type given after the field
                                // attribute overwrites the script type chosen for a subform field.
                                if (label.equals(AppSyntax.APPWORKFLOW.WORKFLOWTYPE.getLabel())) {
                                    wfType = DelugeUtil.CustomProcessWorkflowType.getWorkflowType(removeQuotes(value.toString()), appWorkflowInstance.getExecutionContext());
                                    // getWorkflowType returns null for a name not valid in this
                                    // execution context. That is reported with the task's link
                                    // name.
                                    if (wfType == null) {
                                        throw new ApplicationException("invalidWFType", taskBuilderForm.getLinkName(), lineNum);
                                    }
                                    taskBuilderForm.setScriptType(wfType);
                                } else if (label.equals(AppSyntax.APPWORKFLOW.FIELD.getLabel())) {
                                    String fieldLinkName = value.toString();
                                    String subFormCompLinkname = null;
                                    // A type-190 value means subform.field: the node's first child
                                    // names the subform, and its own first child names the field
                                    // inside it.
                                    if (value.getType() == 190) {
                                        CommonTree subFormTree = (CommonTree) value.getChild(0);
                                        fieldLinkName = subFormTree.getText();
                                        subFormCompLinkname = subFormTree.getChild(0).getText();
                                    }
                                    if ((!formBean.hasFormComponent(fieldLinkName)) && (!formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName))) {
                                        throw new ApplicationException("fieldNotExistInForm", new String[]{fieldLinkName.toString(), formBean.getFormLinkName()}, eachPropTree.getLine());//No I18N
                                    }
                                    if (subFormCompLinkname != null) {
                                        DelugeFormComponentBean subformbean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
                                        if (!subformbean.isSubForm()) {
                                            throw new ApplicationException("fieldIsNotASubForm", new String[]{fieldLinkName, formBean.getFormLinkName()}, eachPropTree.getLine());//No I18N
                                        }
                                        // The subform's view details are loaded before its
                                        // components are queried.
                                        subformbean.getRefNView().loadNViewCompDetails();
                                        if ((!subformbean.getRefNView().hasFormComponent(subFormCompLinkname)) && (!subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname))) {
                                            throw new ApplicationException("fieldNotExistInSubForm", new String[]{subFormCompLinkname, fieldLinkName}, eachPropTree.getLine());//No I18N

                                        } else {
                                            taskBuilderForm.setSubFormCompLinkName(subFormCompLinkname);
                                            // Execution context 1 gives script type 32, 2 gives
                                            // 42, and 4 or any other value gives 21.
                                            switch (appWorkflowInstance.getExecutionContext()) {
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
                                            }
                                        }
                                    }
                                    // Keeps wfType in step with the script type. For a field
                                    // outside a subform this is whatever was set before.
                                    wfType = taskBuilderForm.getScriptType();
                                    taskBuilderForm.setFormCompLinkName(fieldLinkName);
                                } else if (label.equals(AppSyntax.APPWORKFLOW.FUNCTION.getLabel())) {
                                    taskBuilderForm.setFnName("");//No I18N
                                }
                            }
                        }
                    }
                }
                break;
            case 20:
            case 21:
            case 22:
                // Types 20 to 22 share one attribute tree. 20 skips the criteria, 22 skips the
                // field/value lists. Nothing is read when the form attribute child is absent.
                CommonTree dataAccessTree = (CommonTree) taskTree.getFirstChildWithType(54);
                // Only the first type-50 child is read as the form attribute.
                CommonTree formAttrTree = (CommonTree) dataAccessTree.getFirstChildWithType(50);
                if (formAttrTree != null) {
                    HashMap<String, Object> formAttributeEntity = AppSyntax.convertAttributeTree(formAttrTree);
                    String label = formAttributeEntity.get("LABEL").toString();//No I18N
                    if (label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
                        taskBuilderForm.setFormLinkName(formAttributeEntity.get("LABELCONTENT").toString());//No I18N
                    }
                    CommonTree fieldAttrTree = (CommonTree) dataAccessTree.getFirstChildWithType(16);
                    if (taskBuilderForm.getTaskType() != 20) {
                        // Criteria are required for types 21 and 22. A missing criteria child is
                        // reported as invalidCriteria.
                        CommonTree criteriaTree = (CommonTree) dataAccessTree.getFirstChildWithType(8).getChild(0);
                        if (criteriaTree == null) {
                            throw new PopulateException("invalidCriteria", dataAccessTree.getLine());//No I18N
                        }
                        taskBuilderForm.setCriteriaTree(criteriaTree);
                    }
                    if (taskBuilderForm.getTaskType() != 22) {
                        List<String> fields = new ArrayList<>();
                        List<String> values = new ArrayList<>();
                        // Field names and values go into parallel arrays, so index i of setField
                        // pairs with index i of setValue. Children of other types are skipped.
                        for (int i = 0; i < fieldAttrTree.getChildCount(); i++) {
                            CommonTree eachFieldTree = (CommonTree) fieldAttrTree.getChild(i);
                            if (eachFieldTree.getType() == 50) {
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
        return taskBuilderForm;
    }

	/**
	 * A lone double quote or an unquoted string comes back unchanged, because the length check
	 * needs at least both quotes. Null text throws.
	 */
	public static String trimDoubleQuotes(String text)
	{
		int textLength = text.length();
		if (textLength >= 2 && text.charAt(0) == '"' && text.charAt(textLength - 1) == '"')
		{
			return text.substring(1, textLength - 1);
		}
		return text;
	}

	public static RuleBuilderForm getRuleBuilderForm(CommonTree ruleTree, FormBean formBean) throws Exception
	{
		RuleBuilderForm ruleBuilderForm = new RuleBuilderForm();
		ruleBuilderForm.setLinkName(removeQuotesAndEscapeChars(ruleTree.getText()));
		// The name (111), execute-on (366) and tasks (202) children are required; if one is
		// missing, getFirstChildWithType returns null and this throws.
		ruleBuilderForm.setName(removeQuotesAndEscapeChars(ruleTree.getFirstChildWithType(111).getChild(0).getText()));
		if (ruleTree.getFirstChildWithType(596)!=null)
		{
			// Quotes are removed before unescaping, so escaped quotes inside the description
			// survive as literal quotes.
			ruleBuilderForm.setDescription(StringEscapeUtils.unescapeJava(removeQuotes(((CommonTree)ruleTree.getFirstChildWithType(596).getChild(0)).getText())));
		}
		if (ruleTree.getFirstChildWithType(365)!=null)
		{
			ruleBuilderForm.setCriteriaTree((CommonTree)ruleTree.getFirstChildWithType(365).getChild(0));
		}
		// "add" -> 1, "update" -> 2, anything else -> 3
		String executeon = ruleTree.getFirstChildWithType(366).getChild(0).getText();
		executeon = executeon.equalsIgnoreCase("add")?"1":(executeon.equalsIgnoreCase("update")?"2":"3");
		ruleBuilderForm.setExecuteon(executeon);
		CommonTree tasksTree=(CommonTree)ruleTree.getFirstChildWithType(202);
		String tasks="";
		// Task names are joined in tree order with commas, for example children a and b give
		// "a,b". No children gives an empty string.
		for(int i = 0;i<tasksTree.getChildCount();i++)
		{
			tasks = i==0?tasksTree.getChild(i).getText():tasks+","+tasksTree.getChild(i).getText();
		}
		ruleBuilderForm.setTasks(tasks);
		if(ruleTree.getFirstChildWithType(391)!=null)
		{
			// Any status value other than "enable", in any case, disables the rule. Without a
			// status child the form's status is left untouched.
			ruleBuilderForm.setStatus(((CommonTree)ruleTree.getFirstChildWithType(391).getChild(0)).getText().equalsIgnoreCase("enable")?true:false);
		}
		return ruleBuilderForm;

	}

	public static RuleBuilderForm getGroupBuilderForm(CommonTree groupTree, FormBean formBean, AppWorkflowBean appWorkflowInstance) throws Exception
	{
		RuleBuilderForm ruleBuilderForm = new RuleBuilderForm();
		
		ruleBuilderForm.setLinkName(removeQuotesAndEscapeChars(((CommonTree)groupTree.getChild(0)).getText()));
		// Children are processed in tree order, so actions are added in script order. A later name
		// or condition overwrites an earlier one.
		for(Object eachChildObj:groupTree.getChildren())
		{
			CommonTree eachChildTree =(CommonTree) eachChildObj;
			if(eachChildTree.getType() == 111)
			{
				ruleBuilderForm.setName(removeQuotesAndEscapeChars(eachChildTree.getChild(0).getText()));
			}
			else if(eachChildTree.getType() == 54)
			{
				for (int eachPropTreeindex =0;eachPropTreeindex < eachChildTree.getChildCount();eachPropTreeindex ++)
				{
					CommonTree eachPropTree = (CommonTree)eachChildTree.getChild(eachPropTreeindex);
					HashMap<String, Object> attribute = AppSyntax.convertAttributeTree(eachPropTree);
					String contentLabel = (String) attribute.get("LABEL");
					if(contentLabel.equals(AppSyntax.APPWORKFLOW.CONDITION.getLabel()))
					{
						ruleBuilderForm.setCriteriaTree((CommonTree)attribute.get("LABELCONTENT"));
					}
				}
			}
			else if(eachChildTree.getType() == 644)
			{
				for(Object eachActionsObj:eachChildTree.getChildren())
				{
					CommonTree eacActionTree = (CommonTree)eachActionsObj;	
					TaskBuilderForm actionInstance = getTaskBuilderForm(eacActionTree, formBean, appWorkflowInstance);
					ruleBuilderForm.addToActionList(actionInstance);
					
				}
			}
		}
		return ruleBuilderForm;
	}

	public static ApprovalBuilderForm getApprovalBuilderForm(CommonTree approvalTree, FormBean formBean)
	{
		ApprovalBuilderForm approvalBuilderForm = new ApprovalBuilderForm();
		approvalBuilderForm.setLinkName(removeQuotesAndEscapeChars(approvalTree.getText()));
		approvalBuilderForm.setName(removeQuotesAndEscapeChars(approvalTree.getFirstChildWithType(111).getChild(0).getText()));
		// Only an exact lowercase "inactive" deactivates the approval; any other value leaves it
		// active. The status child (391) is required.
		approvalBuilderForm.setApprovalStatus(("inactive".equals(removeQuotesAndEscapeChars(approvalTree.getFirstChildWithType(391).getChild(0).getText())))?false:true);
		if (approvalTree.getFirstChildWithType(365)!=null)
		{
			approvalBuilderForm.setCriteriaTree((CommonTree)approvalTree.getFirstChildWithType(365).getChild(0));
		}
		if(approvalTree.getFirstChildWithType(412)!=null)
		{
			approvalBuilderForm.setRecall_BName(approvalTree.getFirstChildWithType(412).getChild(0).getText());
		}	
		CommonTree approvalStepsTree=(CommonTree)approvalTree.getFirstChildWithType(205);
		List<ApprovalBuilderStep> apStepList= new ArrayList<ApprovalBuilderStep>();
		// Steps keep their script order in the list.
		for(int i =0;i<approvalStepsTree.getChildCount();i++)
		{
			CommonTree approvalStepTree=(CommonTree)approvalStepsTree.getChild(i);
			ApprovalBuilderStep tempStep = new ApprovalBuilderStep(approvalStepTree);
			apStepList.add(tempStep);	
		}
		approvalBuilderForm.setApprovalStep(apStepList);
		return approvalBuilderForm;
	}

	private PaymentBean validatePaymentConfig(CommonTree paymentTree, FormBean frmBean)
			throws Exception {
		PaymentBean payBean = new PaymentBean();
		
		// The first child's node type decides enabling; only type 669 enables.
		int enableType = paymentTree.getChild(0).getType();
		
		// Payments are never enabled from script for Creator 5 accounts
		boolean isEnable = ZohoCreatorUtil.isAccountCreator5() ? false: enableType == 669;
		
		payBean.setEnable(isEnable);
		payBean.setFormBean(frmBean);
		// The attribute list (54) is required, and every attribute must have a first child,
		// because its text is read before the type is checked.
		CommonTree attrTree = (CommonTree) paymentTree.getFirstChildWithType(54);
		for(int attrInd = 0; attrInd < attrTree.getChildCount(); attrInd++)
		{
			CommonTree eachAttr = (CommonTree) attrTree.getChild(attrInd);
			int attrType = eachAttr.getType();
			String attrValue = eachAttr.getChild(0).getText();
			
			if(attrType == 634)
			{
				// The payment type name is lowercased before lookup, so matching ignores case.
				attrValue = attrValue.toLowerCase();
				payBean.setPaymentType(PaymentsUtil.getPaymentType(attrValue));
			}
			else if(attrType == 589)
			{
				payBean.setPayPalEmailID(removeQuotes(attrValue));
			}
			else if(attrType == 590)
			{
				payBean.setEnvironement(PaymentsUtil.getEnvironmentInt(attrValue));
			}
			else if(attrType == 548)
			{
				ZCDBFormField.CurrencyTypes cur = ZCDBFormField.CurrencyTypes.fromScriptValue(attrValue);
				payBean.setCurrency(cur.getIntValue().toString());
			}
			else if(attrType == 592)
			{
				boolean isPaymentAddr = false;
				// Only "yes", in any case, turns on the shipping address; everything else turns it
				// off.
				if(attrValue.toLowerCase().equals("yes"))
				{
					isPaymentAddr = true;
				}
				payBean.setNeedShippingAddr(isPaymentAddr);
			}
			else if(attrType == 593)
			{
				payBean.setLangunage(attrValue);
			}
			else if(attrType == 594)
			{
				// e.g. a count node with a period child: "3" + "month" -> "3-M"
				CommonTree recPeriodTree = (CommonTree) eachAttr.getChild(0);
				// A non-numeric count throws NumberFormatException, and an empty period text makes
				// substring throw.
				int recTime = Integer.valueOf(recPeriodTree.getText());
				String recPeriod = recPeriodTree.getChild(0).getText().toUpperCase().substring(0, 1);
				String recurring = recTime+"-"+recPeriod;
				payBean.setRecurring(true);
				payBean.setRecurringDuration(recurring);
			}
			else if(attrType == 595)
			{
				payBean.setAmtLabelName(attrValue);
			}
			else if(attrType == 596)
			{
				payBean.setItemLabelName(attrValue);
			}
			else if(attrType == 597)
			{
				payBean.setQuantityLabelName(attrValue);
			}					
		}
		return payBean;
	}

  /**
   * Builds a ViewBean from the tree, registers it with the app and returns it wrapped in a
   * ViewTree. Returns null for view type 5. Duplicate names, unsupported templates and invalid
   * column properties are rejected with exceptions.
   */
  public ViewTree convertViewTreeIntoObject(CommonTree viewTree, boolean isReport) throws Exception {
    // Runs on the raw tree before any bean is created or changed, and only for on-premise or
    // hybrid apps.
    if (ZohoCreatorUtil.IS_ONPREMISE || ((DelugeAppBean)symTable).isHybridApp()) {
      ValidateOnpremise(viewTree, TreeType.VIEW);
    }
    ViewTree viewTreeObj = new ViewTree(viewTree);
    boolean hasLazyComp = false;
    // The tree must contain a type-96 child with at least one child; its text is the view type
    // name.
    String viewType = viewTree.getFirstChildWithType(96).getChild(0).getText();
    // Only the presence of the type-575 child matters; its content is never read.
    Boolean isAutoView = viewTree.getFirstChildWithType(575) != null;
    
    Integer viewtypeAsInt = ViewConstants.getViewType(viewType);
    String viewLinkName = validateLinkName(removeQuotes(viewTree.getFirstChildWithType(127).getChild(0).getText()));
    
    Map<String, String> changeSubformPrimaryFieldsMap = new HashMap<String, String>();
    
    // Type 5 views are only recorded as ignored. Nothing else is validated or built for them, and
    // callers receive null.
    if (viewtypeAsInt.intValue() == 5) {
      ((DelugeAppBean) symTable).addToIgnoredComp(viewLinkName, viewType);
      return null;
    }
    
    // Reusing a link name is rejected only on a fresh create. Updates, advance form templates and
    // system reports may reuse an existing name.
    if (!isUpdate && ((DelugeAppBean) symTable).hasComponent(viewLinkName) && !isAdvanceFormTemplate && !isReport) {
      throw new PopulateException("reportLinkNameAlreadyExist", viewLinkName, viewTree.getLine());
    }

    ViewBean viewBean;
    if (!isUpdate) {
      viewBean = new ViewBean();
      viewBean.setUpdate(false);
    } else {
      // An update of a view the app does not know falls back to a new bean with update off, so it
      // then behaves as a create.
      viewBean = ((DelugeAppBean) symTable).getViewBean(viewLinkName);
      if(viewBean==null) {
        viewBean = new ViewBean();
        viewBean.setUpdate(false);
      }

      // Layout info is loaded only for beans that already exist and are persisted, which means
      // they have a view ID.
      if (ZohoCreatorUtil.isAccountCreator5() && isUpdate && viewBean.isUpdate() && viewBean.getViewID()!=null) {
        BeanCreationUtil.loadLayoutInfo(viewBean);
      }
    }
    
    // system reports will be handled using existing beans
    
    if (isReport && symTable.hasView(viewLinkName)) {
      // For system reports the existing bean replaces whichever bean was chosen above, even on a
      // fresh create.
      viewBean = ((DelugeAppBean)symTable).getViewBean(viewLinkName);
    }
    viewBean.setViewLinkName(viewLinkName);
    // The display name starts out as the link name; a type-111 attribute further down may replace
    // it.
    viewBean.setViewDisplayName(viewLinkName);
    viewBean.setViewType(ViewConstants.getViewType(viewType));
    viewBean.setSystemComponent(isReport);
    /** 
     * Initializing the value of AppMenuEnabled when it has not been set yet.
     */
    if (((DelugeAppBean) symTable).isAppMenuEnabled() == null) {
      if (AppScriptUtil.isADLMPublish.get() && viewTree.getFirstChildWithType(481) == null) {
        ((DelugeAppBean) symTable).setAppMenuEnabled(Boolean.TRUE);
      } else {
        ((DelugeAppBean) symTable).setAppMenuEnabled(Boolean.FALSE);
      }
    }
    // Worked out after the flag above is set, so the first view already sees the value it just
    // initialized.
    isAppMenuDS = AppMenuCommonUtil.isAppMenuDS((DelugeAppBean) symTable);
    if(isAppMenuDS) {
        // In app-menu mode, deferred work is recorded on the post-population holder instead of
        // through addLazyComponent.
        postPopulationHolder = ((DelugeAppBean) symTable).getPostInstallationHolder();
        postPopulationHolder.loadViewLazyHolder(viewLinkName);
    }
    logger.log(Level.SEVERE, "VALIDATE TREE :: VALIDATION BEGINS FOR VIEW: {0}", viewLinkName);
    if (isAutoView ) {
      // Marking an existing view as auto is allowed only if the stored view is already the default
      // view.
      if(viewBean.isUpdate() ) {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCView zcView = mmb.getView(viewBean.getViewID());

        if(!zcView.isDefaultView()) {
          throw new ApplicationException("viewNotDefault", viewTree.getLine());
        }
      }
      viewBean.setAutoView(isAutoView); 
    }
    CommonTree viewOptions = (CommonTree) viewTree.getFirstChildWithType(735);
    if (viewOptions != null) {
      for (int optsInd = 0; optsInd < viewOptions.getChildCount(); optsInd++) {
        CommonTree options = (CommonTree) viewOptions.getChild(optsInd);

        if (options.getType() == 429) {
          if (options.getChild(0).getType() == 428) {
            // Page size is read only when the first child is of type 428; the second child must be
            // integer text.
            viewBean.setPageSize(Integer.valueOf(options.getChild(1).getText()));
          }
        } else if (options.getType() == 560) {
          if (options.getChild(0).getType() == 430) {
            // Any option with more than two children turns left alignment off; the children's
            // values are not checked.
            if (options.getChildCount() > 2) {
              viewBean.setIsLeftAligned(false);
            }
          }
        } else if (options.getType() == 184) {
          viewBean.setIcon(removeQuotes(options.getChild(0).getText()));
        } else if (options.getType() == 405) {
          viewBean.setIsApprovalProcess(true);
        }  else if (options.getType() == 721) {
          viewBean.setRecordLayoutType(removeQuotes(options.getChild(0).getText()));
        }  else if (options.getType() == 263) {
          viewBean.setCustomLayoutTree(options);
        } else if(options.getType() == 222) {
            if(options.getChild(0).getType() == 747) {
              // The width is set only when the first child is of type 747. The unit matching
              // getWidthUnit(2), ignoring case, selects 2; every other unit selects 1.
              viewBean.setLabelWidth(Integer.parseInt(options.getChild(0).getText()));
            }
            if(options.getChild(1).getText().equalsIgnoreCase(ViewConstants.getWidthUnit(2)))
            {
                viewBean.setLabelWidthSel(2);
            }
            else
            {
                viewBean.setLabelWidthSel(1);
            }
        } else if (options.getType() == 357) {
          viewBean.setRecordsPerRow(Integer.parseInt(options.getChild(1).getText()));
        }
      }
    }
    // Attributes are processed after options, so an icon given here overwrites one given in the
    // options.
    CommonTree viewAttri = (CommonTree) viewTree.getFirstChildWithType(54);
    if (viewAttri != null) {
      for (int attrInd = 0; attrInd < viewAttri.getChildCount(); attrInd++) {
        CommonTree attribute = (CommonTree) viewAttri.getChild(attrInd);
        if (attribute.getType() == 111) {
          viewBean.setViewDisplayName(removeQuotesAndEscapeChars(attribute.getChild(0).getText()));
        }
        if (attribute.getType() == 184) {
          viewBean.setIcon(removeQuotes(attribute.getChild(0).getText()));
        }
        if (attribute.getType() == 671) {
          // Hidden only when the text is "true", ignoring case; any other value makes the view
          // visible.
          viewBean.setHidden((attribute.getChild(0).getText()).equalsIgnoreCase("true"));
        }
        if (attribute.getType() == 178) {
          // Templates are rejected for view types 4 and 6 before anything is recorded.
          if(viewBean.getViewType() == 4 || viewBean.getViewType() == 6) {
            throw new PopulateException("templateNotSupported", attribute.getLine());
          }
          viewBean.setTemplateLinkName(removeQuotes(attribute.getChild(0).getText()));
          // In app-menu mode the template is only flagged on the holder. During a package publish
          // the view is not made lazy either.
          if(isAppMenuDS) {
            postPopulationHolder.setHasPrintTemplate(true);
          }else if (!AppScriptUtil.isPackagePublish.get()){
            ((DelugeAppBean) symTable).addLazyComponent(viewLinkName);
            hasLazyComp = true;
          }
        }
        if (attribute.getType() == 180 && ZohoCreatorUtil.isAccountCreator5()) {
          boolean isSupportedViewTypes = false;
          // Print templates are accepted only for the listed view types, and this check runs only
          // on Creator 5 accounts.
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
          if (!isSupportedViewTypes) {
            throw new PopulateException("templateNotSupported", attribute.getLine());
          }
          
          viewBean.setActivePrintTemplateName(removeQuotes(attribute.getChild(0).getText()));
          
          if(isAppMenuDS) {
            postPopulationHolder.setHasPrintTemplate(true);
          }else if (!AppScriptUtil.isPackagePublish.get()){
            ((DelugeAppBean) symTable).addLazyComponent(viewLinkName);
            hasLazyComp = true;
          } 
        }
      }
    }

    CommonTree viewProp = (CommonTree) viewTree.getFirstChildWithType(121);
    List<ViewComponentBean> viewCompsList = new ArrayList<ViewComponentBean>();
    // HashMap<componentName, viewComponentbean>, this data structure is to quickly identify the component in viewComponentsList.
    HashMap<String, ViewComponentBean> viewCompBeansVsLabelName = new HashMap<String, ViewComponentBean>();
    // List Will contains only root component names which are not subform component like create.Name, create.Phone_Number etc
    List<String> viewCompNamesList = new ArrayList<String>();
    List<String> customActionFields = new ArrayList<String>();
    HashMap<String, List<String>> refCompNamesList = new HashMap<String, List<String>>();
    String completeLinkName = null;
    int customActInd = 1;
    int columnSeqNo = 1;
    // The type-121 property list must be present. Both custom-action columns and field columns
    // take their numbers from columnSeqNo, so column order follows the source order.
    for (int propInd = 0; propInd < viewProp.getChildCount(); propInd++) {
      CommonTree property = (CommonTree) viewProp.getChild(propInd);
      if (property.getType() == 26) {
        String formName = property.getChild(0).getText();
        // Outside app-menu mode, an unknown form gets a placeholder bean with only its name, and
        // the whole view becomes lazy.
        if (isAppMenuDS || symTable.hasForm(formName)) {
          viewBean.setFormBean((DelugeFormBean) symTable.getNView(formName));
        } else {
          hasLazyComp = true;
          viewTreeObj.setLazyComp(true);
          viewBean.setFormBean(new DelugeFormBean(formName));
        }
        CommonTree criteriaTree = (CommonTree) property.getFirstChildWithType(8);
        viewBean.setCriteriaTree(criteriaTree);
        if (criteriaTree != null) {
          // Lazy checks on criteria are best effort: a failure is logged and does not stop the
          // conversion. In app-menu mode, deferred base criteria reset the bean flag so later
          // sections start clean.
          try {
            checkForLazyCompInCriteria(criteriaTree, viewBean);
            if(isAppMenuDS && viewBean.hasLazyComp()) {
                postPopulationHolder.addPostInstallationViewComponents(PostDSPopulationHolder.ViewPostProcess.BASE_CRITERIA, true);
                viewBean.setHasLazyComp(false);
            }
          } catch(Exception e ) {
              logger.log(Level.INFO, "VIEW BASE CRITERIA LAZY COMP CHECK ERROR:::"+viewBean.getViewLinkName(), e);
          }
        }
      } else if (property.getType() == 100) {
        String custActName = removeQuotesAndEscapeChars(property.getChild(0).getText());
        // Custom action names share one list with the custom actions section below, so a name must
        // be unique across both.
        if (customActionFields.contains(custActName)) {
          throw new ApplicationException("customActionAlreadyExists", custActName, property.getLine());
        }
        ViewComponentBean viewComponent = validateCustomAction((CommonTree)property.getChild(0), viewBean);
        viewComponent.setSeqNo(columnSeqNo++);
        viewComponent.setEnableCustomActEachRec(true);
        viewComponent.setCustomSeqNo(customActInd++);
        viewCompsList.add(viewComponent);
        if(isAppMenuDS) {
            addToLazyCustomActionBean(postPopulationHolder, custActName, null);
        } else {
            viewBean.setHasCustomLazyComponent(true);
        }
        customActionFields.add(custActName);
      } else if (property.getType() == 116) {
        ViewComponentBean viewComponent = new ViewComponentBean();
        viewComponent.setComponentTree(property);
        boolean removeSubForm = false;

        CommonTree componentNameTree = (CommonTree) property.getChild(0);
        String refCompLinkName = null;
        String componentLinkName = removeQuotes(componentNameTree.getText());
        // For a dotted name the node text is the lookup name and its children are joined with
        // dots. For example, node Customer with children Address and City gives lookup "Customer"
        // and component "Address.City".
        if (componentNameTree.getChildCount() > 0) {
          refCompLinkName = componentLinkName;
          for (int i = 0; i < componentNameTree.getChildCount(); i++) {
            CommonTree child = (CommonTree) componentNameTree.getChild(i);
            if(i==0) {
              componentLinkName = child.getText();
            } else {
                componentLinkName = componentLinkName + "." + child.getText();
            }
          }
        }
        viewComponent.setComponentLinkName(componentLinkName);
        viewComponent.setSeqNo(columnSeqNo++);
        viewComponent.setReferenceCompLinkName(refCompLinkName);
        // A Blueprint_Stage column reached through a lookup is skipped entirely; no bean is added
        // for it.
        if (refCompLinkName == null || !componentLinkName.equalsIgnoreCase("Blueprint_Stage")) {
          if (refCompLinkName == null) {
              // Plain field names must be unique within the view.
              if(viewCompNamesList.contains(componentLinkName)) {
                throw new PopulateException("viewCompAlreadyExist", new String[] { componentLinkName, viewLinkName }, property.getLine());
              }
              viewCompNamesList.add(componentLinkName);
          } else {
            List<String> refCompList = null;
            if(refCompNamesList.containsKey(refCompLinkName)) {
              refCompList = refCompNamesList.get(refCompLinkName);
            } else {
              refCompList = new ArrayList<String>();
            }
            if(refCompList.contains(componentLinkName)) {
              throw new PopulateException("viewCompAlreadyExist", new String[] { refCompLinkName + "."+ componentLinkName, viewLinkName }, property.getLine());
            }
            /**
             * validation added to check if this is an app import and if it is a lookup, whether the component is added, else add it to lazy comp
             */
            if(symTable.hasForm(viewBean.getFormLinkName())) {
              DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) viewBean.getFormBean().getFormComponentBean(refCompLinkName);
              // Under ADLM publish, the view becomes lazy when the lookup field, its related form
              // or the target field on that form is missing.
              if (AppScriptUtil.isADLMPublish.get()) {
                if (formCompBean == null) {
                    viewBean.setHasLazyComp(true);
                  ((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
                } else {
                  FormBean relFormBean = formCompBean.getRefNView();
                  if (relFormBean == null) {
                      if(isAppMenuDS) {
                        postPopulationHolder.setHasOtherAppComponent(true);
                      } else {
                          hasLazyComp = true;
                          ((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
                      }
                  } else {
                      ((DelugeFormBean)relFormBean).loadNViewCompDetails();
                    if (!relFormBean.hasFormComponent(componentLinkName)) {
                        if(isAppMenuDS) {
                          postPopulationHolder.setHasOtherAppComponent(true);
                        } else {
                            hasLazyComp = true;
                            viewTreeObj.setLazyComp(true);
                        }
                    }
                  }
                }
              }
              if(!isAppMenuDS && formCompBean != null && formCompBean.isLazyComponent()) {
                  hasLazyComp = true;
                  viewTreeObj.addLazyComponent(viewComponent);
              }
            } else {
                hasLazyComp = true;
                viewTreeObj.addLazyComponent(viewComponent);
            }
            refCompList.add(componentLinkName);
          }
        } else {
          continue; 
        }
        /**
         * In App Import, if the field is not present in the form, lookup is checked separately. if there is no lookup
         * also, then it is stored as lazy
         */
        if (!isAppMenuDS && AppScriptUtil.isADLMPublish.get() && !viewBean.hasLazyComp() && viewBean.getFormBean().getFormComponentBean(componentLinkName) == null) {
          viewBean.setHasLazyComp(true);
          ((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
        }
        CommonTree componentsAttri = (CommonTree) property.getFirstChildWithType(54);
        if (componentsAttri != null && componentsAttri.getChildCount() > 0) {
          for (int compAttrInd = 0; compAttrInd < componentsAttri.getChildCount(); compAttrInd++) {
            CommonTree compAttr = (CommonTree) componentsAttri.getChild(compAttrInd);
            int compType = compAttr.getType();
            compAttr.getText();
            compAttr.toStringTree();
            // A display name whose child is of type 28 is not handled here; it falls through to
            // the subform merge branch below. Blank display names are rejected.
            if (compType == 111 && compAttr.getChild(0).getType() != 28) {
              String displayName = removeQuotesAndEscapeChars(compAttr.getChild(0).getText());
              if(displayName.trim().isEmpty()) {
                throw new ApplicationException("invalidFieldDisplayName", compAttr.getLine());
              }
              viewComponent.setComponentDisplayName(removeQuotesAndEscapeChars(compAttr.getChild(0).getText()));
            } else if(compType == 428) {
              int propType;
              for (int i = 0; i < compAttr.getChildCount(); i++) {
                propType = compAttr.getChild(i).getType();
                // Each child enables one aggregate; unknown child types are ignored.
                switch (propType) {
                  case 678:
                    viewComponent.setEnableSum(Boolean.TRUE);
                    break;
                  case 679:
                    viewComponent.setEnableAverage(Boolean.TRUE);
                    break;
                  case 680:
                    viewComponent.setEnableMin(Boolean.TRUE);
                    break;
                  case 681:
                    viewComponent.setEnableMax(Boolean.TRUE);
                    break;
                  default:
                }
              }
            } else if (compType == 577) {
              viewComponent.setColumnWidth(compAttr.getChild(0).getText());
              if (compAttr.getChildCount() > 1) {
                // The width unit is stored as the decimal string of its int code.
                String unitOfWidth = Integer
                  .toString(ViewConstants.getIntValueofColumnWidthUnit(compAttr.getChild(1).getText()));
                viewComponent.setUnitOfWidth(unitOfWidth);
              }
            } else if (compType == 576) {
              viewComponent.setColumnHeight(compAttr.getChild(0).getText());
            } else if (compType == 578) {
              viewComponent.setSelectedDecision(removeQuotes(compAttr.getChild(0).getText()));
            } else if (compType == 579) {
              viewComponent.setUnSelectedDecision(removeQuotes(compAttr.getChild(0).getText()));
            } else if (compType == 669) {
              List<CommonTree> values = compAttr.getChildren();
              List<String> fmtNames= new ArrayList<String>();
              for(int i = 0; i<values.size(); i++) {
                fmtNames.add(removeQuotes(values.get(i).getText()));
              }
              String fmtName ;
              int val = -1;
              Iterator fldDispNamesItr = fmtNames.iterator();
              while(fldDispNamesItr.hasNext()) {
                fmtName = (String) fldDispNamesItr.next();
                // The three location format names set the location format; every other name sets
                // the field display format. A name that maps to -1 in either lookup is rejected.
                // When several names are given, later ones overwrite earlier ones of the same
                // kind.
                if(fmtName.equalsIgnoreCase("Show_As_Text")||fmtName.equalsIgnoreCase("Show_As_Decimal_Coordinates") || fmtName.equalsIgnoreCase("Show_As_DMS_Coordinates")) {
                    val = ViewConstants.LocationDisplayFormat.getIntValue(fmtName);
                    viewComponent.setLocationDisplayFormat(val);
                }
                else {
                  val = ViewConstants.FieldDisplayFormat.getFieldDispFormatAssignedVal(fmtName);
                  viewComponent.setDisplayFormatValue(val);
                }
                if(val==-1) {
                  throw new ApplicationException("invalidFieldProperty", compAttr.getLine());
                }
              }
            } else if (compType == 498) {
              String encryptDispText = compAttr.getChild(0).getText();
              String encryptDispFormat = compAttr.getChild(1).getText();
              // "show all" and "hide all" map to SHOWALL and HIDEALL. "show" with "first" or any
              // other format needs a type-572 child with the character count. "hide" with anything
              // other than "all" is rejected.
              if ((encryptDispText.equalsIgnoreCase("show") || encryptDispText.equalsIgnoreCase("hide")) && encryptDispFormat.equalsIgnoreCase("all")) {
                int  encrColDispType = encryptDispText.equalsIgnoreCase("show") ? ViewConstants.EncryptionFormat.SHOWALL.getIntValue() : ViewConstants.EncryptionFormat.HIDEALL.getIntValue();
                viewComponent.setEncrColDispType(""+encrColDispType);
              } else if (encryptDispText.equalsIgnoreCase("show")) {
                if (encryptDispFormat.equalsIgnoreCase("first")) {
                  viewComponent.setEncrColDispType("" + ViewConstants.EncryptionFormat.SHOW_FIRSTNCHAR.getIntValue());
                } else {
                  viewComponent.setEncrColDispType("" + ViewConstants.EncryptionFormat.SHOW_LASTNCHAR.getIntValue());
                }
                Integer hideNChars = Integer.parseInt(compAttr.getFirstChildWithType(572).getChild(0).getText());
                viewComponent.setEncrNVal(hideNChars);
              } else {
                throw new ApplicationException("invalidFieldProperty", compAttr.getLine());
              }
            } else if (compType == 97) {
              String refViewLinkName = compAttr.getChild(0).getText();
              viewComponent.setRefViewLinkName(refViewLinkName);
              // A referenced view that is not yet known is deferred. In app-menu mode it is stored
              // under the lookup name, or under the field name when there is no lookup, with a
              // null bean. Requests from the app IDE defer nothing.
              if (!symTable.hasView(refViewLinkName)) {
                  if(isAppMenuDS) {
                    String lazyComponentLinkName = viewComponent.getReferenceCompLinkName() == null ? viewComponent.getComponentLinkName()
                        : viewComponent.getReferenceCompLinkName();
                      Map<String, ViewComponentBean> lazyViewComponentsMap = new HashMap<>();
                      if(postPopulationHolder.getLazyViewComponents() != null) {
                          lazyViewComponentsMap = (HashMap<String, ViewComponentBean>) postPopulationHolder.getLazyViewComponents();
                      }
                      lazyViewComponentsMap.put(lazyComponentLinkName, null);
                      postPopulationHolder.addPostInstallationViewComponents(PostDSPopulationHolder.ViewPostProcess.VIEW_COMPONENTS, lazyViewComponentsMap);
                  } else if (!((DelugeAppBean) symTable).isFromAppIDE()) {
                    hasLazyComp = true;
                    viewTreeObj.addLazyComponent(viewComponent);
                  }
              }
            } else if(compType == 420) {
            	String isLinkEnable = compAttr.getChild(0).getText();
                if (isLinkEnable != null) {
                  viewComponent.setIsLinkEnabled(Boolean.parseBoolean(isLinkEnable));
                }
            }
            /**
             * validation added for secondary fields in subform
             */
            else if (compAttr.getChild(0).getType() == 28) {
              List<ViewComponentBean> subFormMergeFields = new ArrayList<ViewComponentBean>();
              boolean isBpAsPrimary = false;
              
              CommonTree fetchField = (CommonTree) compAttr.getChild(0);
              int mergeFieldsCount = compAttr.getChildCount() - 2;
              // If the primary field is a Blueprint field and nothing else is merged, the whole
              // column is dropped. Otherwise the next field becomes the primary, and the swap is
              // recorded in changeSubformPrimaryFieldsMap.
              if( fetchField.getChild(0).getChild(0).getText().equalsIgnoreCase("Blueprint_Stage") || 
                  fetchField.getChild(0).getChild(0).getText().equalsIgnoreCase("Blueprint")) {
                if(mergeFieldsCount <=0) {
                  removeSubForm =true;
                  // This skips the remaining attributes of this column; removeSubForm then keeps
                  // the column out of the list.
                  continue;
                }
                fetchField = (CommonTree) compAttr.getChild(1);
                changeSubformPrimaryFieldsMap.put(componentLinkName, fetchField.getChild(0).getChild(0).getText());
                isBpAsPrimary = true;
              }
              CommonTree separatorTree = (CommonTree) compAttr.getFirstChildWithType(218);
              
              for (int i = 0; i <= mergeFieldsCount; i++) {
                fetchField = (CommonTree) compAttr.getChild(i);
                if (!fetchField.getChild(0).getChild(0).getText().equalsIgnoreCase("Blueprint_Stage")){
                  ViewComponentBean viewCB = new ViewComponentBean();
                  viewCB.setComponentTree((CommonTree)fetchField.getChild(0).getChild(0));
                  
                  String subFormCompLinkName = fetchField.getChild(0).getChild(0).getText();
                  String subFormLinkName = fetchField.getChild(0).getText();
                  FormComponentBean subFormBean = viewBean.getFormBean().getFormComponentBean(subFormLinkName);
                  if(subFormBean != null && !isAppMenuDS) {
                    if (((DelugeFormComponentBean) subFormBean).isLazyComponent()) {
                      hasLazyComp = true;
                      viewTreeObj.addLazyComponent(viewComponent);
                    } else {
                      FormBean refFormBean = ((RelatedFormComponentBean)subFormBean).getReferenceFormBean();
                      DelugeFormComponentBean subFormCompBean = (DelugeFormComponentBean) refFormBean.getFormComponentBean(subFormCompLinkName);
                      if((AppScriptUtil.isADLMPublish.get()&& !(refFormBean.hasFormComponent(subFormCompLinkName))) || ( subFormCompBean != null && subFormCompBean.isLazyComponent()) ){
                        hasLazyComp = true;
                        viewTreeObj.addLazyComponent(viewComponent);
                      }
                    }
                  }
                  
                  // Separator i-1 sits between merged field i-1 and field i. While isBpAsPrimary
                  // is set, the first field that is not skipped becomes the primary instead.
                  if(i!=0 && !isBpAsPrimary) {
                    viewCB.setComponentLinkName(subFormCompLinkName);
                    viewCB.setReferenceCompLinkName(subFormLinkName);
                    viewCB.setSeqNo(columnSeqNo++);
                    viewCB.setViewBean(viewBean);
                    String separator = removeQuotesAndEscapedSpecialCharacter(separatorTree.getChild(i - 1).getText());
                    // Only trailing spaces are counted and stored apart from the separator. For
                    // example, ", " is stored as separator "," with trailing space 1.
                    int trailingSpaceCount = 0;
                    StringCharacterIterator seperatorItr = new StringCharacterIterator(separator); 
                    for(char sep = seperatorItr.last();sep !=StringCharacterIterator.DONE; sep = seperatorItr.previous())
                    {
                    	if(sep !=' ')
                        {
                    		break;
                        }	
                    	++trailingSpaceCount;
                    }
                    separator = separator.substring(0, separator.length()-trailingSpaceCount);  //Removal of trailing spaces in seperator
                    viewCB.setTrailingSpace(trailingSpaceCount);
                    viewCB.setSeparator(separator);
                    
                    viewCB.setMergeCompDisplayOrder(i);
                    completeLinkName = fetchField.getChild(0).getText()+"."+fetchField.getChild(0).getChild(0).getText();
                    viewCB.setComponentDisplayName(removeQuotesAndEscapeChars(completeLinkName));
                    viewCompBeansVsLabelName.put(completeLinkName, viewCB);
                    viewCompsList.add(viewCB);
                    subFormMergeFields.add(viewCB);
                  } else {
                    viewComponent.setComponentLinkName(fetchField.getChild(0).getChild(0).getText());
                    viewComponent.setReferenceCompLinkName(fetchField.getChild(0).getText());
                    isBpAsPrimary = false;
                  }
                } 
              }
              viewComponent.setSubFormMergeFields(subFormMergeFields);
              // The primary is keyed as "subform.field" in the label map, the same form used for
              // the merged fields.
              viewCompBeansVsLabelName.put(viewComponent.getReferenceCompLinkName()+"."+viewComponent.getComponentLinkName(), viewComponent);
            } else if(compType == 50) {
                HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(compAttr);
                String label = attributeEntity.get("LABEL").toString();
                String value = attributeEntity.get("LABELCONTENT").toString();
                if(AppSyntax.VIEW.SHOW_VALUE_ON_CLICK.getLabel().equalsIgnoreCase(label)) {
                    // Honoured only when an encryption display type other than SHOWALL is already
                    // set. The encryption attribute must therefore come earlier in the attribute
                    // list.
                    if (viewComponent.getEncrColDispType() != null && !viewComponent.getEncrColDispType().equals(""+ViewConstants.EncryptionFormat.SHOWALL.getIntValue())) {
                      if(value.equalsIgnoreCase("enable")) {
                          viewComponent.setShowEncrValueOnClick(1);
                      } else {
                          viewComponent.setShowEncrValueOnClick(0);
                      }
                    }
                    } else{
                  viewComponent.addToViewCompPropertyMap(label, value);
                }
            }
          }
        }
        if (removeSubForm) {
          removeSubForm = false;
          continue;
        }
        // The map key is "lookup.field", or just the field name without a lookup. Sorting and
        // grouping find columns by this key.
        completeLinkName = componentLinkName;
        if (refCompLinkName != null) {
          completeLinkName = refCompLinkName +"."+ completeLinkName;
        }
        viewComponent.setCompleteLinkName(completeLinkName);
        viewCompBeansVsLabelName.put(completeLinkName, viewComponent);
        viewComponent.setViewBean(viewBean);
        viewCompsList.add(viewComponent);
      }
      // Runs after every property, so the view is registered as lazy as soon as any property has
      // marked it.
      if(!isAppMenuDS && hasLazyComp) {
          ((DelugeAppBean) symTable).addLazyComponent(viewLinkName);
      }
    }

    // ************************** Parse Filters ********************************
    CommonTree filterTree = (CommonTree) viewTree.getFirstChildWithType(717);
    int customFilterSeqNo = 1;
    if (filterTree != null) {
      LinkedList<String> filterComps = new LinkedList<String>();
      LinkedHashMap<String, CommonTree> customFilters = new LinkedHashMap<String, CommonTree>();
      for (int filterInd = 0; filterInd < filterTree.getChildCount(); filterInd++) {
        CommonTree filterCompTree = (CommonTree) filterTree.getChild(filterInd);
        if (filterCompTree.getType() == 98) {
          String filterName = removeQuotesAndEscapeChars(filterCompTree.getChild(0).getText());
          // Custom filter names must be unique, and their source order is kept. Children that are
          // not custom filters are kept as plain filter component names.
          if(customFilters.containsKey(filterName)) {
            throw new PopulateException("customFilterExist", filterCompTree.getLine());
          }
          customFilters.put(filterName, (CommonTree) filterCompTree.getChild(1));
          if((CommonTree)filterCompTree.getChild(1) != null) {
            try {
              checkForLazyCompInCriteria((CommonTree)filterCompTree.getChild(1), viewBean);
              if (isAppMenuDS && viewBean.hasLazyComp()) {
                Map<String, Map<String, Object>> customFilterMap = new HashMap<>();
                if(postPopulationHolder.getFilterCriteria() != null) {
                  customFilterMap = (HashMap<String, Map<String, Object>> ) postPopulationHolder.getFilterCriteria();
                }
                Map<String, Object> currentFilter = new HashMap<>();
                currentFilter.put("criteriaTree", filterCompTree.getChild(1));
                // The number counts only custom filters, starting at 1, so deferred filters keep
                // their position.
                currentFilter.put("sequenceNumber", customFilterSeqNo);
                customFilterMap.put(filterName, currentFilter);
                postPopulationHolder.addPostInstallationViewComponents(PostDSPopulationHolder.ViewPostProcess.FILTER_CRITERIA, customFilterMap);
                viewBean.setHasLazyComp(false);
              }
            } catch(Exception e) {
              logger.log(Level.INFO, "CUSTOM FILTER CRITERIA LAZY COMP CHECK ERROR:::"+viewBean.getViewLinkName(), e);
            }
          }
          customFilterSeqNo++;
        } else {
          filterComps.add(filterCompTree.getText());
        }
      }
      if (!filterComps.isEmpty()) {
        viewBean.setFilterComps(filterComps);
      }
      if (!customFilters.isEmpty()) {
        viewBean.setCustomFilters(customFilters);
      }
    }
    // *********************** Parse Filters End *******************************
    // ************************** Parse Sorting ********************************
    CommonTree sortByTree = (CommonTree) viewTree.getFirstChildWithType(133);
    // Runs after all columns are built, because it resolves columns through the complete label
    // map.
    if (sortByTree != null) {
      traverseSortOrGroupClause(sortByTree, viewBean, viewCompBeansVsLabelName, true);
    }
    // *********************** End Parse Sorting
    // *******************************
    // ************************** Parse Grouping ********************************
    CommonTree groupByTree = (CommonTree) viewTree.getFirstChildWithType(130);
    if (groupByTree != null) {
      traverseSortOrGroupClause(groupByTree, viewBean, viewCompBeansVsLabelName, false);
    }
    // *********************** End Parse Grouping
    // *******************************
    // ************************** Parse Permission
    // ********************************
    CommonTree permissionTree = (CommonTree) viewTree.getFirstChildWithType(117);
    if (permissionTree != null) {
      validatePermissions(permissionTree, viewBean);
    }
    // *********************** End Parse Permission
    // *******************************
    // ************************** Parse Custom Actions
    // ********************************
    CommonTree customActionsTree = (CommonTree) viewTree.getFirstChildWithType(99);
    // These actions continue the custom sequence numbers but get no column number. The custom lazy
    // flag is set whenever this section exists.
    if (customActionsTree != null) {
      for (int ind = 0; ind < customActionsTree.getChildCount(); ind++) {
        CommonTree curActionTree = (CommonTree) customActionsTree.getChild(ind);
        String custActName = removeQuotesAndEscapeChars(curActionTree.getText());
        if (customActionFields.contains(custActName)) {
          throw new ApplicationException("customActionAlreadyExists", custActName, curActionTree.getLine());
        }
        ViewComponentBean viewCompBean = validateCustomAction(curActionTree, viewBean);
        viewCompBean.setCustomSeqNo(customActInd++);
        if(isAppMenuDS) {
          addToLazyCustomActionBean(postPopulationHolder, viewCompBean.getCustomActName(), null);
        }
        viewCompsList.add(viewCompBean);
        customActionFields.add(custActName);
      }
      if(!isAppMenuDS) {
          viewBean.setHasCustomLazyComponent(true);
      }
    }
    // ************************** Parse Conditional Formatting
    // ********************************
    CommonTree conditionFormatTree = (CommonTree) viewTree.getFirstChildWithType(211);
    if (conditionFormatTree != null) {
      LinkedHashMap<String, CommonTree> conditionFormatMap = new LinkedHashMap<String, CommonTree>();
      for (int ind = 0; ind < conditionFormatTree.getChildCount(); ind++) {
        CommonTree conditionFormatAttrTree = (CommonTree) conditionFormatTree.getChild(ind);
        // Formats are keyed "0", "1" and so on in source order; deferred criteria use the same
        // index key.
        conditionFormatMap.put(""+ind, conditionFormatAttrTree);
        if((CommonTree)conditionFormatAttrTree != null) {
          CommonTree criteriaTree = (CommonTree) conditionFormatAttrTree.getFirstChildWithType(365);
          if(criteriaTree != null) {
            try {
              checkForLazyCompInCriteria(criteriaTree, viewBean);
              if(isAppMenuDS && viewBean.hasLazyComp()) {
                Map<String, Object> conditionalFormattingMap = new HashMap<>();
                if(postPopulationHolder.getConditionalFormattingCriteria() != null) {
                    conditionalFormattingMap = (HashMap<String, Object>) postPopulationHolder.getConditionalFormattingCriteria();
                }
                conditionalFormattingMap.put(""+ind, criteriaTree);
                postPopulationHolder.addPostInstallationViewComponents(PostDSPopulationHolder.ViewPostProcess.CONDITIONAL_FORMATTING_CRITERIA, conditionalFormattingMap);
                viewBean.setHasLazyComp(false);
              }
            } catch(Exception e) {
                logger.log(Level.INFO, "CONDITIONAL FORMATTING CRITERIA LAZY COMP CHECK ERROR:::"+viewBean.getViewLinkName(), e);
            }
          }
        }
      }
      viewBean.setConditionalFormatting(conditionFormatMap);
    }
    // *********************** End Parse Conditional Formatting
    // *******************************
    // ************************** Parse related Groups
    // ********************************
    CommonTree relatedGroupTree = (CommonTree) viewTree.getFirstChildWithType(396);
    if (relatedGroupTree != null) {
      LinkedHashMap<String, CommonTree> relatedGroupsMap = new LinkedHashMap<String, CommonTree>();
      for (int ind = 0; ind < relatedGroupTree.getChildCount(); ind++) {
        CommonTree relatedGroupAttrTree = (CommonTree) relatedGroupTree.getChild(ind);
        // Keyed by index string in source order, the same way as conditional formatting.
        relatedGroupsMap.put(""+ind, relatedGroupAttrTree);
      }
      viewBean.setRelatedGroups(relatedGroupsMap);
    }
    // *********************** End Parse related Groups
    // *******************************
    CommonTree customLayoutTree = (CommonTree) viewTree.getFirstChildWithType(462);
    if (customLayoutTree != null){
      parseCustomLayoutTree(customLayoutTree, viewBean);
      // The holder is loaded for this view only in app-menu mode.
      if(isAppMenuDS) {
        postPopulationHolder.setLazyCustomLayouts("quick_view", true);
      }
    }
    
    // ************************** Parse Views Specific views Propterties
    // ********************************
    if (viewBean.getViewType() == 2 || viewBean.getViewType() == 15) {
      CommonTree calendarOptions = (CommonTree) viewTree.getFirstChildWithType(122);
      for (int calOptInd = 0; calOptInd < calendarOptions.getChildCount(); calOptInd++) {
        CommonTree calOptTree = (CommonTree) calendarOptions.getChild(calOptInd);
        String fieldVal = removeQuotes(calOptTree.getChild(0).getText());

        if (calOptTree.getType() == 428) {
          viewBean.setCalendayDispField(fieldVal);
        } else if (calOptTree.getType() == 159) {
          viewBean.setCalendarDispType(ViewConstants.getCalendarDisplayType(viewBean.getViewType(), fieldVal));
        } else if (calOptTree.getType() == 158) {
          viewBean.setStartDateField(fieldVal);
        } else if (calOptTree.getType() == 102) {
          viewBean.setEndDateField(fieldVal);
        } else if(calOptTree.getType() == 267) {
          String allowedViews="";
          for(int i = 0; i < calOptTree.getChildCount(); i++) {
            String calViewType = calOptTree.getChild(i).getText();
            allowedViews = (i==0) ? calViewType : allowedViews+","+calViewType; //No I18N
          }
          viewBean.setAllowedViews(allowedViews);
        } else if(calOptTree.getType() == 105) {
          viewBean.setWeekly(fieldVal);
        }else if (calOptTree.getType() == 560) {
          if (calOptTree.getChild(0).getType() == 430) {
            // Unlike the general options, alignment here depends on the value: anything other than
            // "left" turns left alignment off.
            if (!"left".equals(calOptTree.getChild(1).getText())) {
              viewBean.setIsLeftAligned(false);
            }
          }
        } else if (calOptTree.getType() == 184) {
            viewBean.setIcon(fieldVal);
        } else if (calOptTree.getType() == 276) {
           calOptTree = (CommonTree) calOptTree.getFirstChildWithType(54);//attribute
           // A single attribute means type "2" with one default date value. Several attributes
           // mean type "1" with separate day, month and year values.
           String defaultDateValueType = (calOptTree.getChildCount() == 1)  ? "2" : "1";
           viewBean.setDefaultDayType(defaultDateValueType);
           viewBean.setDefaultMonthType(defaultDateValueType);
           viewBean.setDefaultYearType(defaultDateValueType);
           if(calOptTree.getChildCount() == 1) {
             HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree) calOptTree.getChild( 0 ));
             attributeEntity.get("LABEL").toString();
             String value = removeQuotes(attributeEntity.get("LABELCONTENT").toString());
             viewBean.setDefalutDateValue(value);
           } else {
             for(Object eachValTree : calOptTree.getChildren()) {
               HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree) eachValTree);
               String label = attributeEntity.get("LABEL").toString();
               String valueStr = attributeEntity.get("LABELCONTENT").toString();
               int value = LiveViewConstants.DEFAULT_DATE.getDefaultDateValFromStr(valueStr);
               if(AppSyntax.VIEW.DAY.getLabel().equals(label)) {
                 viewBean.setDefaultDayValue(value);
               }else if (AppSyntax.VIEW.MONTH.getLabel().equals(label)) {
                 viewBean.setDefaultMonthValue(value);
               }else if (AppSyntax.VIEW.YEAR.getLabel().equals(label)) {
                 viewBean.setDefaultYearValue(value);
               }
             }
           }
        }
      }
    } else if (viewBean.getViewType() == 16) {
      CommonTree kanbanViewCompPropTree = (CommonTree) viewTree.getFirstChildWithType(122);
      for (int calOptInd = 0; calOptInd < kanbanViewCompPropTree.getChildCount(); calOptInd++) {
        CommonTree kanbanOptTree = (CommonTree) kanbanViewCompPropTree.getChild(calOptInd);
        if(kanbanOptTree.getType() == 50) {
          String value;
          String label;
          HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(kanbanOptTree);
          label = attributeEntity.get("LABEL").toString();
          value = attributeEntity.get("LABELCONTENT").toString();
          if(label.equals(AppSyntax.VIEW.SHOW_EMPTY_CATEGORY.getLabel())){
            viewBean.setIsShowEmptyCategory(true);
            viewBean.setKanbanEmptyCategoryName(removeQuotesAndEscapeChars(value));
          }
          else if(label.equals(AppSyntax.VIEW.SHOW_OTHER_CATEGORY.getLabel())){
            viewBean.setIsShowOtherCategory(true);
            viewBean.setKanbanOtherCategoryName(removeQuotesAndEscapeChars(value));
          }
          else if(label.equals(AppSyntax.VIEW.CATEGORY_FILTER_TYPE.getLabel())){
            // Unknown values leave the filter type unchanged; the sort order below follows the
            // same rule.
            if("lookupcriteria".equalsIgnoreCase(value)) {
              viewBean.setKanbanGrpFilterType(1);
            }else if("customcriteria".equalsIgnoreCase(value)) {
              viewBean.setKanbanGrpFilterType(2);
            }else if("manual".equalsIgnoreCase(value)) {
              viewBean.setKanbanGrpFilterType(3);
            }
          }
          else if(label.equals(AppSyntax.VIEW.CATEGORY_FILTER_CRITERIA.getLabel())){
            viewBean.setKanbanFilterCriteriaStr(value);
          }
          else if(label.equals(AppSyntax.VIEW.CATEGORY_SORTING_ORDER.getLabel())){
            if("ascending".equalsIgnoreCase(value)) {
              viewBean.setKanbanGrpFieldSortOrder(1);
            }else if("descending".equalsIgnoreCase(value)) {
              viewBean.setKanbanGrpFieldSortOrder(2);
            }else if("custom".equalsIgnoreCase(value)) {
              viewBean.setKanbanGrpFieldSortOrder(3);
            }
          }
          
          // This is a separate check from the chain above, so it is evaluated for every label.
          if(label.equals(AppSyntax.VIEW.SHOW_RECORD_COUNT.getLabel())){
            viewBean.setIsKanbanShowCountEnabled(("enable").equalsIgnoreCase(value) ? true :false);
          }
        } else if(kanbanOptTree.getType() == 184) {
            String fieldVal = removeQuotes(kanbanOptTree.getChild(0).getText());
            viewBean.setIcon(fieldVal);
        } else {
        String fieldVal = removeQuotes(kanbanOptTree.getChild(0).getText());
          if (kanbanOptTree.getType() == 428) {
            viewBean.setKanbanGroupFieldLinkName(fieldVal);
        }
        }
      }
    } else if (viewBean.getViewType() == 20) {
      CommonTree mapViewCompPropTree = (CommonTree) viewTree.getFirstChildWithType(122);
      for (int calOptInd = 0; calOptInd < mapViewCompPropTree.getChildCount(); calOptInd++) {
        CommonTree mapOptTree = (CommonTree) mapViewCompPropTree.getChild(calOptInd);

        if(mapOptTree.getType() == 281) {
          viewBean.setLocationType(2);
          CommonTree locationTree = (CommonTree)mapOptTree.getFirstChildWithType(54);
          for(int latlongIndex = 0 ; latlongIndex< locationTree.getChildCount(); latlongIndex++) {
            CommonTree latLongtree = (CommonTree) locationTree.getChild(latlongIndex);
            HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(latLongtree);
            String label = attributeEntity.get("LABEL").toString();
            String value = removeQuotes(attributeEntity.get("LABELCONTENT").toString());
            int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
            int lineNum = (Integer) attributeEntity.get("LINE_NUM");
            // Coordinates with a content lexer type other than 748 are rejected and reported as a
            // decimal type mismatch.
            if (contentLexerType != 748) {
              throw new ApplicationException("notSupportedValueForProp", 
                  new String[] { label, (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.DECIMAL.getTypeAsString()), viewBean.getViewLinkName()}, lineNum);
            }
            if(label.equals(AppSyntax.VIEW.LONGITUDE.getLabel())) {
              viewBean.setLongitude(value);
            }
            else if(label.equals(AppSyntax.VIEW.LATITUDE.getLabel())) {
              viewBean.setLatitude(value);
            }
          }
        } else if(mapOptTree.getType() == 50) {
          HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(mapOptTree);
          String label = attributeEntity.get("LABEL").toString();
          CommonTree valueTree = (CommonTree)mapOptTree.getChild(1);
          if(label.equals(AppSyntax.VIEW.RADIUS.getLabel())) {
            String distance = valueTree.getChild(0).getText();
            viewBean.setRadius(Integer.parseInt(distance));
            // The unit is 2 for "kms" and 1 for any other unit; when the unit is omitted it
            // defaults to 2.
            if(valueTree.getChild(1) != null) {
              String unit = valueTree.getChild(1).getText();
              viewBean.setUnits(unit.equalsIgnoreCase("kms") ? 2 : 1);
            } else {
              viewBean.setUnits(2);
            }
          }
        } else if(mapOptTree.getType() == 184) {
            String fieldVal = removeQuotes(mapOptTree.getChild(0).getText());
            viewBean.setIcon(fieldVal);
        } else {
            String fieldVal = removeQuotes(mapOptTree.getChild(0).getText());
            if (mapOptTree.getType() == 428) {
              viewBean.setMappingFieldLinkName(fieldVal);
              DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) viewBean.getFormBean().getFormComponentBean(fieldVal);
                // Outside app-menu mode, a mapping field that is missing or lazy makes the view
                // lazy.
                if (!isAppMenuDS && (formCompBean == null
                  || formCompBean.isLazyComponent())) {
                  viewBean.setHasLazyComp(true);
                  ((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
              }
          }
        }
      }
    }

    // The list and the map are attached before the layout configs are converted, because those
    // conversions read them from the bean.
    viewBean.setViewCompsList(viewCompsList);
    viewBean.setViewCompByLabelMap(viewCompBeansVsLabelName);
    if(!changeSubformPrimaryFieldsMap.isEmpty()){
      viewBean.setChangeSubformPrimaryFieldsMap(changeSubformPrimaryFieldsMap);
    }
    
    // The map is stored under layout key 1 even when it is empty. Either config present marks the
    // report as C5-based.
    HashMap<String, ViewBlock> layoutInfo = new HashMap<String, ViewBlock>();

    CommonTree quickViewConfigTree = (CommonTree) viewTree.getFirstChildWithType(481);
    CommonTree detailedViewConfigTree = (CommonTree) viewTree.getFirstChildWithType(482);
    
    if (quickViewConfigTree != null) {
        viewBean.setC5BasedReport(true);
      viewBean.setViewCompsList(viewCompsList);
      ViewBlock quickViewConfigObject = convertViewConfigTreeIntoObject(quickViewConfigTree,
          ViewConstants.getViewType(viewType), 1, false, viewBean);
      
      layoutInfo.put("quick_view", quickViewConfigObject);
    }

    if (detailedViewConfigTree != null) {
      viewBean.setC5BasedReport(true);
      ViewBlock detailedViewConfigObject = convertViewConfigTreeIntoObject(detailedViewConfigTree,
          ViewConstants.getViewType(viewType), 1, true, viewBean);
      layoutInfo.put("detail_view", detailedViewConfigObject);
    }
    
    viewBean.addToLayoutInfo(1, layoutInfo);

    // The bean is registered with the app before its lazy flag is final.
    viewBean.setAppBean((DelugeAppBean) symTable);
    viewTreeObj.setClientObject(viewBean);
    ((DelugeAppBean)symTable).addViewBean(viewBean);
    // hasLazyComp can only turn the bean flag on and never clears a flag set earlier. In app-menu
    // mode, lazy state lives only in the holder.
    if(!isAppMenuDS) {
    	if(hasLazyComp) {
    		viewBean.setHasLazyComp(hasLazyComp);
    	}
	    if (viewBean.hasLazyComp()) {
	    	viewTreeObj.setLazyComp(true);	
	    }
    }
    viewBean.setViewTree(viewTreeObj);
    return viewTreeObj;
  }

	public void parseReportAttributeProperty(ReportBean reportBean, CommonTree attribute, int deviceType){
		
		HashMap<String, Object> property = AppSyntax.convertAttributeTree(attribute);
		
		String label = (String) property.get("LABEL");
		String labelValue = removeQuotes(property.get("LABELCONTENT").toString().trim());
		
		if(label.equals(AppSyntax.VIEW.PIVOT_LEGEND.getLabel())){
			
			// This sets the app menu flag to false only when it is still unset, so an earlier
			// value is never overwritten.
			if(((DelugeAppBean)symTable).isAppMenuEnabled() == null) {
				((DelugeAppBean)symTable).setAppMenuEnabled(Boolean.FALSE);
			}
			
			if(LayoutConstants.LEGEND_POSITION_LIST.contains(labelValue)){
				reportBean.addToChartLegendPositionMap(deviceType, labelValue);
			}
		}
		else if(label.equals(AppSyntax.VIEW.PIVOT_LAYOUT.getLabel())){
			try {
				
				if(((DelugeAppBean)symTable).isAppMenuEnabled() == null) {
					((DelugeAppBean)symTable).setAppMenuEnabled(Boolean.FALSE);
				}
				
				Integer tableLayoutType = Integer.valueOf(labelValue);
				// Only layout types 1 to 7 are stored. Other numbers are dropped silently, and
				// non-numeric text is only logged below, never raised as an error.
				if(tableLayoutType >= 1 && tableLayoutType <= 7) {
					reportBean.addToTableLayoutTypeMap(deviceType, tableLayoutType);
				}
			}
			catch(NumberFormatException e) {
				logger.log(Level.INFO, "Invalid number format ::", e);
			}
		}
		else if(label.equals(AppSyntax.VIEW.TYPE.getLabel())){
			if(labelValue.equalsIgnoreCase("PIVOTCHART") || labelValue.equalsIgnoreCase("PIVOTTABLE")) {
				reportBean.setReportType(ViewConstants.getReportType(labelValue));
			}
			else {
				// Only pivot chart and pivot table are accepted; any other type fails with the
				// source line.
				throw new ApplicationException("invalidReportType", attribute.getLine());
			}
		}
		else if(label.equals(AppSyntax.VIEW.RECORDS_DISPLAYED.getLabel())){
			// Any other value leaves the flag as it was instead of clearing it.
			if(labelValue.equals("logged_in_user_records")) {
				reportBean.setLoginUserCheck(true);
			}
		}
		else if(label.equals(AppSyntax.VIEW.ALLOW_EXPORT.getLabel())){
			if(labelValue.equals("true")) {
				reportBean.setExportOption(true);
			}
		}
		else if(label.equals(AppSyntax.VIEW.ALLOW_VIEW_UNDERLYING_DATA.getLabel())){
			if(labelValue.equals("true")) {
				reportBean.setViewUnderlyingdata(true);
			}
		}
		else if(label.equals(AppSyntax.VIEW.SHOW_ZIA_INSIGHTS.getLabel())){
			if(labelValue.equals("true")) {
				// Without the plan feature, the setting is ignored without any error.
				if(ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ZIA_INSIGHT)) {
					reportBean.setShowZiaInsights(true);
				}
			}
		}
		else if(label.equals(AppSyntax.VIEW.ZRREPORTID.getLabel())) {
			reportBean.setZrReportId(labelValue);
		}
		else if(label.equals(AppSyntax.VIEW.ZRREPORTNAME.getLabel())) {
			reportBean.setZrReportName(labelValue);
		}
	}
	
	public void parseCustomLayoutTree(CommonTree customLayoutTree, ViewBean viewBean) {
		
		if(customLayoutTree != null && customLayoutTree.getChildCount() > 0) {
			
			LinkedHashMap<String, Map<String, Object>> qvCustomLayoutMap = new LinkedHashMap<String, Map<String, Object>>();
			
			for (int eachTemplate = 0; eachTemplate < customLayoutTree.getChildCount(); eachTemplate++) {
				CommonTree eachTemplateTree = (CommonTree) customLayoutTree.getChild(eachTemplate);
				
				if(eachTemplateTree != null && eachTemplateTree.getChildCount() > 0) {
					
					CommonTree templatePropsTree = (CommonTree) eachTemplateTree.getChild(0);
					if(templatePropsTree != null && templatePropsTree.getChildCount() > 0) {
						
						String displayName = "";
						String content = "";
						
						Map<String, Object> zmlContentMap = new HashMap<String, Object>();
						for (int eachProp = 0; eachProp < templatePropsTree.getChildCount(); eachProp++) {
							
							CommonTree eachAttribute = (CommonTree) templatePropsTree.getChild(eachProp);
							HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
							
							String label = (String) property.get("LABEL");
							String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
							
							if(label.equalsIgnoreCase(AppSyntax.VIEW.DISPLAY_NAME.getLabel())) {
								// Only layouts from earlier templates are checked. A second
								// display name in the same template just replaces the first.
								if(qvCustomLayoutMap.containsKey(value)) {
									throw new ApplicationException("duplicateLayoutName", (int)property.get("LINE_NUM"));
								}
								displayName = value;
							}
							
							if(label.equalsIgnoreCase(AppSyntax.VIEW.CONTENT.getLabel())) {
								
								// The regex matches a literal backslash followed by n, so escaped
								// newline pairs are removed; real line breaks are kept.
								value = value.replaceAll("\\\\n", "");
								
								content = value;
								
								JSONObject validationJson = PagesIntegUtil.validateZML(content, true);
								boolean isContentValid = validationJson.getBoolean("isValid");
								if(!isContentValid) {
									// The display name is still empty here if the content
									// attribute comes before it in the template.
									throw new ApplicationException("invalidZml", new String[] { displayName, validationJson.getString("msg") }, templatePropsTree.getLine());
								}
								
								zmlContentMap.put("content", content);
								zmlContentMap.put("contentLineNum", (int)property.get("LINE_NUM"));
							}
						}
						// Both a name and content are required. A missing name is reported before
						// missing content.
						if(!displayName.isEmpty() && !content.isEmpty()) {
							qvCustomLayoutMap.put(displayName, zmlContentMap);
						}
						else if(displayName.isEmpty()) {
							throw new ApplicationException("missingCustomLayoutDisplayName", templatePropsTree.getLine());
						}
						else if(content.isEmpty()) {
							throw new ApplicationException("missingCustomLayoutContent", templatePropsTree.getLine());
						}
					}
				}
			}
			// The LinkedHashMap keeps declaration order. The map may be empty if every template
			// had no properties.
			viewBean.addQVCustomLayouts(qvCustomLayoutMap);
		}
	}

	/**
	 * Converts the view configuration tree of a view spec into a {@link ViewBlock} object
	 *
	 * @param viewConfigTree tree node corresponding to a view spec
	 * @param viewType type of the view
	 * @param deviceType device type
	 * @param isDetailedView true if the layout corresponds to the detailview
	 * @param viewBean ViewBean containing component information
	 * @return ViewBlock corresponding to the view spec
	 * @throws Exception if an error occurs
	 */
	public ViewBlock convertViewConfigTreeIntoObject(CommonTree viewConfigTree, int viewType, Integer deviceType, boolean isDetailedView, ViewBean viewBean) throws Exception {
		// The template type depends on the device and on whether this is the detail view. It is
		// set only on newly created blocks.
		int templateType = ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(deviceType, isDetailedView);

		// setting isAppMenuDS flag; when true, lazy components are collected in the post population holder
		isAppMenuDS = AppMenuCommonUtil.isAppMenuDS((DelugeAppBean)symTable);
		// load the lazy holder of this view only for the app menu DS flow
		if(isAppMenuDS){
			postPopulationHolder = ((DelugeAppBean)symTable).getPostInstallationHolder();
			postPopulationHolder.loadViewLazyHolder(viewBean.getViewLinkName());
		}

		ViewBlock viewBlock = null;

		// Reusing the previous block
		if(isUpdate && viewBean.isUpdate()){
			viewBlock = isDetailedView ? (ViewBlock) ((HashMap) viewBean.getLayoutInfo().get(deviceType)).get("detail_view") : (ViewBlock) ((HashMap) viewBean.getLayoutInfo().get(deviceType)).get("quick_view");
			viewBlock.setActions(new HashMap<>());
		}
		else{
			viewBlock = new ViewBlock();
			viewBlock.setTemplateType(templateType);
		}
		DelugeFormBean formBean = (DelugeFormBean) viewBean.getFormBean();

		try{
			viewBlock.setViewType(viewType);

			// set layout and datablocks
			CommonTree layoutTree = (CommonTree) viewConfigTree.getFirstChildWithType(721);
			if(layoutTree != null){
				boolean hasDataBlocks = false;
				List<DataBlock> dataBlocks = new ArrayList<DataBlock>();
				// This stays null unless both the parser and the view bean are in update mode. The
				// reuse checks below test for that.
				Hashtable<String, DataBlock> oldDataBlocksMap = null;
				Integer recordsPerRow = null;
				Integer recordWidth = null;
				List<String> dataBlocksPresent = new ArrayList<String>();
				List<String> relatedFields = new ArrayList<String>();

				if(isUpdate && viewBean.isUpdate()){
					oldDataBlocksMap = viewBlock.getIdentBasedDataBlockMap();
				}

				for(int i = 0; i < layoutTree.getChildCount(); i++){
					CommonTree childTree = (CommonTree) layoutTree.getChild(i);

					// Custom layout children are rejected on detail views before they are parsed.
					if(childTree.getType() == 462){

						if(isDetailedView)
						{
							throw new ApplicationException("customLayoutDVNotSupported", childTree.getLine());

						}
						parseCustomLayoutTree(childTree, viewBean);
					}
					if(childTree.getType() == 54){
						CommonTree layoutPropsTree = childTree;
						if (layoutPropsTree != null && layoutPropsTree.getChildCount() > 0) {
							for (int eachChildindex = 0; eachChildindex < layoutPropsTree.getChildCount(); eachChildindex++) {
								CommonTree eachAttribute = (CommonTree) layoutPropsTree.getChild(eachChildindex);
								HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
								String label = (String) property.get("LABEL");
								// Quotes are stripped from the text, while valueObj below keeps
								// the raw node for type checks.
								String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
								CommonTree valueObj = (CommonTree) property.get("LABELCONTENT");
								int contentType = (int) property.get("CONTENTLEXERTYPE");
								int LineNum = (int) property.get("LINE_NUM");

								// Every branch below either assigns a value or throws, so -999 is
								// never stored.
								int layoutType = -999;
								if(label.equalsIgnoreCase(AppSyntax.VIEW.TYPE.getLabel()))
								{
									if (valueObj.getType() == 173){
										// For example, a value parsed as "-2" has the digits "2"
										// at child index 1, giving -2.
										layoutType = -1 * Integer.valueOf(valueObj.getChild(1).getText());
									}
									else if(contentType == 747){
										// A plain number is used as the layout type as written.
										layoutType = Integer.valueOf(value);
									}
									else if ( valueObj.getType() ==  663){
										layoutType = 0;
									}
									else if (valueObj.toString().equalsIgnoreCase(AppSyntax.VIEW.CANVAS.getLabel()))
									{
										layoutType = 0;
									}
									else
										throw new ApplicationException("notSupportedLayoutType", new String[]{viewBean.getViewLinkName()}, LineNum);

									viewBlock.setLayoutType(layoutType);
								}

								if(label.equalsIgnoreCase(AppSyntax.VIEW.SOURCE.getLabel()))
								{
									// The source property is accepted only on detail views, and
									// only after the type property has set layout type 0. The
									// order of the two properties therefore matters.
									if (!isDetailedView)
										throw new ApplicationException("canvasLayoutQVNotSupported", LineNum);
									if(viewBlock.getLayoutType() != 0)
										throw new ApplicationException("noCanvasLayoutSupport", LineNum);

									LinkedHashMap<String, Map<String, Object>> dvCustomLayoutMap = new LinkedHashMap<String, Map<String, Object>>();

                                    HashMap<String, HashMap<String, InputStream>> canvasResources =((DelugeAppBean)symTable).getCanvasResources();
                                    // With no canvas resources, the name must match an existing
                                    // detail-view custom layout on the view bean. Otherwise the
                                    // canvas JSON is read from the resources, keyed by view link
                                    // name and then by layout name, and is validated before it is
                                    // stored.
                                    if(canvasResources.isEmpty())
                                    {
                                        if ( viewBean.getDVCustomLayouts()!=null && viewBean.getDVCustomLayouts().containsKey(value))
                                        {
                                        	dvCustomLayoutMap.put(value, (Map) viewBean.getDVCustomLayouts().get(value));
                                            viewBean.addDVCustomLayouts(dvCustomLayoutMap);
                                        }
                                        else
                                        {
                                            throw new ApplicationException("invalidLayoutName", viewBean.getViewLinkName(), LineNum);
                                        }
                                    }
                                    else
                                    {
										Map<String,Object> contentMap = new HashMap<String,Object>();
										HashMap<String, InputStream> canvasLayoutsMap = canvasResources.get(viewBean.getViewLinkName());
										ByteArrayInputStream inputStream = (ByteArrayInputStream)canvasLayoutsMap.get(value);
										if(inputStream == null)
                                            throw new ApplicationException("invalidLayoutName", viewBean.getViewLinkName(), LineNum);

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

								if(label.equalsIgnoreCase(AppSyntax.VIEW.SELECTED_LAYOUT.getLabel()))
								{
									// A selected layout is allowed only on canvas layouts (type 0)
									// and only for a known quick-view layout. It produces a single
									// fixed block named "datablock1".
									if(viewBlock.getLayoutType() == 0 && viewBean.getQVCustomLayouts().containsKey(value))
									{
										viewBlock.setCustomLayoutTemplateName(value);

										String dataBlockName = "datablock1";
										DataBlock dataBlock;
										// On update, the previous "datablock1" is reused. Only its
										// actions are cleared.
										if(isUpdate && viewBean.isUpdate() && oldDataBlocksMap != null && oldDataBlocksMap.containsKey(dataBlockName)){
											dataBlock = oldDataBlocksMap.get(dataBlockName);
											// This is to remove the already populated action components.
											dataBlock.setActions(new HashMap<>());
										}
										else{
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

										Map<String, Object> customLayoutMap = (Map) viewBean.getQVCustomLayouts().get(value);
										String layoutZml = (String) customLayoutMap.get("content");
										JSONArray usedFields = PagesIntegUtil.getUsedFieldsAndCustomActionsFromDS(layoutZml).getJSONArray("usedFields");
										JSONArray usedCustomActions = PagesIntegUtil.getUsedFieldsAndCustomActionsFromDS(layoutZml).getJSONArray("usedCustomActions");

										List<DataBlockField> dataBlockFields = new ArrayList<DataBlockField>();
										int k;
										for(k=0; k<usedFields.length(); k++)
										{
											String fieldCompleteLinkName = usedFields.getString(k);

											// Each field used by the custom layout must be a
											// component of the view, whenever the view has a label
											// map.
											if (viewBean.getViewCompByLabelMap() != null && !viewBean.getViewCompByLabelMap().containsKey(fieldCompleteLinkName))
												throw new ApplicationException("missingFieldDefCustomLayout", new String[]{fieldCompleteLinkName, value}, (int) property.get("LINE_NUM"));

											DataBlockField dataBlockField = new DataBlockField();
											dataBlockField.setDelugeName(fieldCompleteLinkName);
											// A "Form.Field" name is split into the mapping link
											// name and the field link name, for example
											// "Customer.Name" gives mapping "Customer" and field
											// "Name". Anything after a second dot is ignored.
											if(fieldCompleteLinkName.indexOf(".") != -1)
											{
												String[] linkNames = fieldCompleteLinkName.split("\\.");
												dataBlockField.setMappingCompLinkName(linkNames[0]);
												dataBlockField.setDelugeName(linkNames[1]);
											}
											dataBlockField.setIdentifier(dataBlockName+"."+(k+1));
											dataBlockFields.add(dataBlockField);
										}
										for(int j=0; j<usedCustomActions.length(); j++)
										{
											String actionName = usedCustomActions.getString(j);
											DataBlockField dataBlockField = new DataBlockField();
											dataBlockField.setDelugeName(actionName);
											// Custom action identifiers carry on from where the
											// field loop stopped, so they never clash with field
											// identifiers. With 3 used fields, k is 3 after that
											// loop, and two actions get "datablock1.4" and
											// "datablock1.5".
											dataBlockField.setIdentifier(dataBlockName+"."+(k++ +1));
											ViewComponentBean cusActViewCompBean = getCustomActionComponentByDispName(actionName, viewBean);
											if (cusActViewCompBean == null)
											{
												throw new PopulateException("fieldNotExistInForm", new String[]{actionName, viewBean.getFormLinkName()}, LineNum);
											}
											// In the app menu flow, custom actions the holder
											// already tracks are also recorded against this
											// template type, so they can be filled in later.
											if(isAppMenuDS && postPopulationHolder.isCustomActionPresent(actionName) )
											{
												int currentTemplateType = ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(deviceType, isDetailedView);
												addToLazyCustomActionMapping(postPopulationHolder, actionName, dataBlockField, currentTemplateType, "templateFields");
											}
											dataBlockField.setViewCompBean(cusActViewCompBean);
											dataBlockFields.add(dataBlockField);
										}
										dataBlock.setFields(dataBlockFields);
										dataBlocks.add(dataBlock);
									}
									else if(viewBlock.getLayoutType() == 0) {
										if(!viewBean.getQVCustomLayouts().containsKey(value))
											throw new ApplicationException("invalidLayoutName", viewBean.getViewLinkName(), LineNum);
									}
									else
										throw new ApplicationException("noCustomLayoutSupport", LineNum);
								}

								// Records per row is read only for quick views of type 9 or 3. For
								// other views the property is ignored.
								if(label.equalsIgnoreCase(AppSyntax.VIEW.RECORDS_PER_ROW.getLabel()) && !isDetailedView && (viewBean.getViewType() == 9 ||  viewBean.getViewType() == 3)){
									// "custom" is stored as -1. Type 3 views accept 1 to 5. Type 9
									// views accept -1 to 4, and -1 is what enables the record
									// width property below.
									recordsPerRow = value.equals("custom") ? -1 : Integer.parseInt(value);
									if(viewBean.getViewType() == 3){
										if(recordsPerRow >5 || recordsPerRow <= 0)
											throw new ApplicationException("recordsPerRowExceedsLimit", new String[]{"1", "5"}, LineNum);

										viewBean.setRecordsPerRow(recordsPerRow);
									}
									else{
										if(recordsPerRow >= 5 || recordsPerRow < -1)
											throw new ApplicationException("recordsPerRowExceedsLimit", new String[]{"0", "4"}, LineNum);
									}
									if(viewBlock.getLayoutType() == 0){
										// The selected-layout property must come earlier in the
										// same property list. That is what added the block at
										// index 0. Otherwise the list is still empty at this
										// point.
										dataBlocks.get(0).setRecordsPerRow(recordsPerRow);
									}
								}

								// Record width is read only for quick views of type 9 whose
								// records-per-row was already parsed as "custom" (-1). The
								// accepted range is 0 to 999.
								if(label.equalsIgnoreCase(AppSyntax.VIEW.RECORD_WIDTH.getLabel()) && !isDetailedView && viewBean.getViewType() == 9 && recordsPerRow != null && recordsPerRow == -1){
									recordWidth = Integer.parseInt(value);
									if(recordWidth >= 1000 || recordWidth < 0)
										throw new ApplicationException("widthExceedsLimit", LineNum);
									if(viewBlock.getLayoutType() == 0){
										dataBlocks.get(0).setWidth(recordWidth);
									}
								}
							}
						}
					}

					if(childTree.getType() == 196){
						// Explicit data blocks are refused on canvas layouts. The exception is a
						// detail view that does not come from the app IDE.
						if (viewBlock.getLayoutType() == 0 && (!isDetailedView || ((DelugeAppBean)symTable).isFromAppIDE()))
							throw new ApplicationException("datablockNotSupported", childTree.getLine());

						DataBlock dataBlock = new DataBlock();
						ViewBean relatedViewBean = null;
						CommonTree layoutDataBlockTree = childTree;
						if(layoutDataBlockTree != null){
							// Block names must be unique within one layout.
							String blockName = ((CommonTree) layoutDataBlockTree.getFirstChildWithType(127)).getChild(0).getText();
							if(dataBlocksPresent.contains(blockName))
								throw new ApplicationException("dataBlockAlreadyExists", blockName, childTree.getLine());
							dataBlocksPresent.add(blockName);
							// On update, only the layout type and base layout type of the old
							// block carry over. The block object itself is always new.
							if(isUpdate && viewBean.isUpdate() && oldDataBlocksMap != null && oldDataBlocksMap.containsKey(blockName)){
								DataBlock oldDataBlock = oldDataBlocksMap.get(blockName);
								dataBlock.setLayoutType(oldDataBlock.getLayoutType());
								dataBlock.setBaseLayoutType(oldDataBlock.getBaseLayoutType());
								// This is to remove the already populated action components.
								dataBlock.setActions(new HashMap<>());
							}
							dataBlock.setTitle(""); // default
							dataBlock.setTemplateType(viewBlock.getTemplateType());
							dataBlock.setDisplayType(ViewConstants.DISPLAY_AUTO); // default
							dataBlock.setBlockType(ViewConstants.FIELDSBLOCK); // default
							dataBlock.setIsSameFormRelation(true);
							dataBlock.setIdentifier(blockName);
							dataBlock.setBaseIdentifier(blockName);
							// A layout property child that comes after this data block in the
							// layout tree has not been read yet. In that case recordsPerRow and
							// recordWidth are still null here, and the block keeps its defaults.
							if(!isDetailedView && viewBean.getViewType() != 3){
								if(recordsPerRow != null){
									dataBlock.setRecordsPerRow(recordsPerRow);
								}
								if(recordWidth != null){
									dataBlock.setWidth(recordWidth);
								}
							}


							CommonTree layoutDataBlockPropTree = (CommonTree) layoutDataBlockTree.getFirstChildWithType(54);

							if (layoutDataBlockPropTree != null && layoutDataBlockPropTree.getChildCount() > 0){
								for (int eachChildindex = 0; eachChildindex < layoutDataBlockPropTree.getChildCount(); eachChildindex++){
									CommonTree eachAttribute = (CommonTree) layoutDataBlockPropTree.getChild(eachChildindex);
									HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
									String label = (String) property.get("LABEL");
									CommonTree valueObj = (CommonTree) property.get("LABELCONTENT");
									String value = removeQuotes(valueObj.toString().trim());

									if(label.equalsIgnoreCase(AppSyntax.VIEW.RELATED_FIELD.getLabel())){
										String fieldValue = value;
										CommonTree obj = null;
										if(valueObj.getType() == 190){
											obj = (CommonTree) valueObj.getChild(0);
										}
										else if(valueObj.getType() == 19){
											obj = (CommonTree) valueObj.getFirstChildWithType(26).getChild(0);
										}
										if(obj != null){ // this is used to get full path of field used in related fields
											fieldValue = removeQuotes(obj.toString().trim());
											// The dotted path is used as the duplicate key. For
											// example, node "Orders" with children "Customer" and
											// "Name" gives "Orders.Customer.Name".
											for(int ind = 0; ind < obj.getChildCount(); ind++){
												String val = ((CommonTree) obj.getChild(ind)).toString().trim();
												fieldValue = fieldValue + "." + val;
											}
										}
										if(relatedFields.contains(fieldValue))
											throw new ApplicationException("relatedFieldAlreadyExists", fieldValue, eachAttribute.getLine());
										relatedFields.add(fieldValue);
										dataBlock.setBlockType(ViewConstants.RELATEDDATABLOCK);
										relatedViewBean = new ViewBean();
										CommonTree fetTreeWithCriteria = (CommonTree) valueObj.getFirstChildWithType(26);
										// For a type 190 value, the value node itself holds the
										// field and criteria children.
										if(valueObj.getType() == 190)
											fetTreeWithCriteria = valueObj;
										if (fetTreeWithCriteria != null){
											value = fetTreeWithCriteria.getChild(0).getText(); // related fieldlinkname
											if(fetTreeWithCriteria.getChild(0).getChildCount() > 0){
												dataBlock.setIsSameFormRelation(false);
												String relatedFormLinkName = null;
												String relatedFieldLinkName = null;
												String relatedAppLinkName = null;
												CommonTree relatedFieldTree = (CommonTree) fetTreeWithCriteria.getChild(0);
												// Two link parts ("Form.Field") mean a form in this
												// app. Three parts ("App.Form.Field") mean the first
												// part is the app.
												if(relatedFieldTree.getChild(1) == null){ // same app
													relatedFormLinkName =value;
													relatedFieldLinkName = relatedFieldTree.getChild(0).getText();
												}
												else{ // other app
													relatedAppLinkName = value;
													relatedFormLinkName = relatedFieldTree.getChild(0).getText();
													relatedFieldLinkName = relatedFieldTree.getChild(1).getText();
												}
												dataBlock.setRelatedForm(relatedFormLinkName);
												dataBlock.setRelatedFormCompName(relatedFieldLinkName);
												dataBlock.setRelatedAppName(relatedAppLinkName);
											}
											else{
												dataBlock.setIsSameFormRelation(true);
												dataBlock.setRelatedFormCompName(value);
											}
											relatedViewBean.setCriteriaTree((CommonTree) fetTreeWithCriteria.getFirstChildWithType(8));
										}
										else{
											dataBlock.setIsSameFormRelation(true);
											dataBlock.setRelatedFormCompName(value);
										}
										Boolean isFirstTimePopulation = true;
										HashMap<Integer, HashMap<String, ViewBlock>> layoutInfo = null;
										if(viewBean.isUpdate() && viewBean.getViewID() != null)
											layoutInfo = BeanCreationUtil.getAllDevicesLayoutInfo(viewBean);
										else
											layoutInfo = viewBean.getLayoutInfo();

										// The search covers the detail-view layouts of devices 1
										// to 3 and looks for a related block built on the same
										// form component. The labelled break stops at the first
										// match, so the lowest-numbered device wins. On update,
										// only the ids and names of the matched block's view are
										// copied. Otherwise its related view bean is reused as is.
										devicesLoop: for(int device = 1; device <=3; device++){
											HashMap<String, ViewBlock> deviceBasedLayoutInfo = layoutInfo != null ? layoutInfo.get(device): null;
											if(deviceBasedLayoutInfo != null && deviceBasedLayoutInfo.get("detail_view") != null){
												ViewBlock dvViewBlock = layoutInfo.get(device).get("detail_view");
												List<DataBlock> dvDataBlockList = dvViewBlock.getDataBlocks();
												for(DataBlock itrDataBlock: dvDataBlockList){
													if(itrDataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK ){
														if(isBasedOnSameFormComponent(dataBlock, itrDataBlock)){
															if(viewBean.isUpdate()){
																relatedViewBean.setPageID(0L);
																ZCView relatedView = itrDataBlock.getZCView();
																relatedViewBean.setViewID(relatedView.getViewId());
																relatedViewBean.setViewDisplayName(relatedView.getDisplayName());
																relatedViewBean.setViewLinkName(relatedView.getViewLinkName());
															}
															else{
																relatedViewBean = itrDataBlock.getRelatedViewBean();
															}
															isFirstTimePopulation = false;
															break devicesLoop;
														}
													}
												}
											}
										}
										// No existing related block matched, so the related view
										// is created from scratch rather than updated.
										if(isFirstTimePopulation){
											relatedViewBean.setPageID(0L);
											relatedViewBean.setUpdate(false);
										}
										relatedViewBean.setIsPopulateRelatedView(true);
										relatedViewBean.setIsPopulateRelatedViewFields(true);
										dataBlock.setRelatedViewBean(relatedViewBean);
									}
									else if(label.equalsIgnoreCase(AppSyntax.VIEW.TITLE.getLabel())){
										// A title must be non-empty and no longer than
										// DATABLOCK_MAX_TITLE_LENGTH.
										if(value.length() == 0)
											throw new ApplicationException("datablockNoTitleError", blockName, eachAttribute.getLine());
										else if(value.length() > ViewConstants.DATABLOCK_MAX_TITLE_LENGTH)
											throw new ApplicationException("datablockTitleMaxCharLimit", blockName, eachAttribute.getLine());
										dataBlock.setTitle(value);
										dataBlock.setIsTitleConfigured(true);
									}
									else if(label.equalsIgnoreCase("layouttype")){
										int layoutType = 0;
										if (valueObj.getType() == 173) //NEGATIVE_NUMBER
											layoutType = -1 * Integer.valueOf(valueObj.getChild(1).getText());
										else
											layoutType = Integer.valueOf(value);
										dataBlock.setLayoutType(layoutType);
										dataBlock.setBaseLayoutType(LayoutConstants.LayoutPatterns.getBaseLayoutType(layoutType));
									}
									else if(!isDetailedView && label.equalsIgnoreCase("DISPLAYTYPE") && deviceType != 1 && dataBlock.getLayoutType() != -1){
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

								if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK){
									DelugeFormBean relatedFormBean = null;

									Boolean isViewLazyComp = false;

									String relatedFormLinkName = dataBlock.getRelatedForm();
									String relatedFieldLinkName = dataBlock.getRelatedFormCompName();
									String relatedAppLinkName = dataBlock.getRelatedAppName();
									String rlBlockName = getRelatedBlockName(relatedFieldLinkName, relatedFormLinkName, relatedAppLinkName);
									// On a detail view with a canvas layout, the block is marked
									// as canvas HTML when its related-block name appears in the
									// canvas's related-list array. The match is a substring test
									// on the array's JSON text. This needs the source property to
									// have been read earlier, so that the template name is set.
									if (isDetailedView && viewBlock.getLayoutType()==0){

										Map<String, Map<String, Object>> dvCustomLayoutsMap = viewBean.getDVCustomLayouts();
										Map<String, Object> customLayoutMap = dvCustomLayoutsMap.get(viewBlock.getCustomLayoutTemplateName());
										JSONObject canvasJSON = (JSONObject) customLayoutMap.get("content");
										JSONObject componentsJSON = CanvasUtil.getCanvasTypeVsIds(canvasJSON, ".");

										String relBlockArrayString = componentsJSON.getJSONArray("table_relatedlist").toString();
										if (relBlockArrayString.contains(rlBlockName))
										{
											dataBlock.setIsCanvasCustomHTML(true);
										}
									}


									// For a same-form relation, the component comes from this
									// view's form. If it is missing, the block is lazy. A lazy
									// component in the app menu flow counts only when its
									// referenced form no longer has the referenced component.
									if (dataBlock.isSameFormRelation()){
										DelugeFormComponentBean formComponentBean = formBean.getNViewCompDetail(relatedFieldLinkName);
										if(formComponentBean == null){
											isViewLazyComp = true;
										}
										else{
											if (formComponentBean.isLazyComponent()){
												if (isAppMenuDS){
													if (formComponentBean.getRefNView() == null || !formComponentBean.getRefNView().hasFormComponent(formComponentBean.getRefNViewComp()))
														isViewLazyComp = true;
												}
												else {
													isViewLazyComp = true;
												}
											}
											relatedFormBean = formComponentBean.getRefNView();
										}
									}
									else{
										if(relatedAppLinkName == null ){
											if(symTable.hasForm(relatedFormLinkName)){
												relatedFormBean = (DelugeFormBean) symTable.getNView(relatedFormLinkName);
											} else {
												isViewLazyComp = true;
											}
										}
										else{
											// App link names are looked up with hyphens in place
											// of underscores, for example "sales_app" becomes
											// "sales-app".
											relatedAppLinkName = relatedAppLinkName.replaceAll("_", "-");
											if(symTable.isZipDSImport()){
												SymbolTable refSymTable = BeanCreationUtil.getAppBean(""+symTable.getOwnerZUID(), relatedAppLinkName);
												if(refSymTable == null){
													isViewLazyComp = true;
												} else if(refSymTable.hasForm(relatedFormLinkName)){
													relatedFormBean = (DelugeFormBean) refSymTable.getNView(relatedFormLinkName);
												} else {
													isViewLazyComp = true;
												}
											} else {
												try{
													relatedFormBean = (DelugeFormBean) BeanCreationUtil.getFormBean("" + symTable.getOwnerZUID(), relatedAppLinkName, relatedFormLinkName, null, true);
												}catch(MissingMetaObjectException exp) {
													// Only a missing application is an error. A missing
													// form or any other missing resource in that app
													// makes the block lazy, to be resolved later.
													if (exp.getResourceName().equals("Application")){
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

										if (!isViewLazyComp) {
											DelugeFormComponentBean formComponentBean = relatedFormBean.getNViewCompDetail(relatedFieldLinkName);
											// For a relation to a different form, the component is
											// checked in the related form. Outside the app menu
											// flow, a lazy component there also makes the block
											// lazy.
											if(!dataBlock.isSameFormRelation()){ // null check for all cases, lazy comp check for different form relation
												if (isAppMenuDS){
													if (formComponentBean == null)
														isViewLazyComp = true;
												}
												else if (formComponentBean == null || formComponentBean.isLazyComponent()){
													isViewLazyComp = true;
												}
											}
										}
									}

									// In the app menu flow, lazy blocks are flagged on the holder.
									// Otherwise the view is marked lazy and registered with the
									// app bean.
									if(isViewLazyComp){
										if(isAppMenuDS){
											postPopulationHolder.setHasOtherAppComponent(true);
										}
										else{
											viewBean.setHasLazyComp(true);
											((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
										}
									}
									else{
										// In the app menu flow, a lazy criteria component is filed
										// under a per-block holder key
										// "viewLinkName.blockIdentifier". The holder is then
										// switched back to the view's own key, and the view flag
										// is cleared. This keeps later lazy entries under the view
										// key and stops the whole view from being marked lazy
										// because of this one criteria.
										if(relatedViewBean.getCriteriaTree() != null){
											checkForLazyCompInCriteria(relatedViewBean.getCriteriaTree(), relatedViewBean, viewBean, false, false, false);
											if (isAppMenuDS && viewBean.hasLazyComp()){
												postPopulationHolder.addToLazyRelatedBlocks(dataBlock.getBaseIdentifier());
												postPopulationHolder.loadViewLazyHolder(viewBean.getViewLinkName() + "." +dataBlock.getBaseIdentifier());
												postPopulationHolder.addPostInstallationViewComponents(PostDSPopulationHolder.ViewPostProcess.BASE_CRITERIA, true);
												postPopulationHolder.loadViewLazyHolder(viewBean.getViewLinkName());
												viewBean.setHasLazyComp(false);
											}
										}
									}
								}
							}

							// This is recomputed for every data block from the view and app state.
							// In the app menu flow, any component from another app flagged on the
							// holder makes every later block's fields count as lazy.
							Boolean isViewLazyComp = (viewBean.hasLazyComp() && ((DelugeAppBean)symTable).isLazyComp(viewBean.getViewLinkName()) ) ? true : false;
							if (isAppMenuDS && postPopulationHolder.hasOtherAppComponent())
								isViewLazyComp=true;

							CommonTree layoutTemplateFieldsTree = (CommonTree) layoutDataBlockTree.getFirstChildWithType(16);
							List<ViewComponentBean> viewCompList = new ArrayList<ViewComponentBean>();
							if (layoutTemplateFieldsTree != null && layoutTemplateFieldsTree.getChildCount() > 0){
								List<DataBlockField> dataBlockFields = new ArrayList<DataBlockField>();
								List<String> fields = new ArrayList<String>();
								for (int eachChildindex = 0; eachChildindex < layoutTemplateFieldsTree.getChildCount(); eachChildindex++){
									CommonTree eachfieldTree = (CommonTree) layoutTemplateFieldsTree.getChild(eachChildindex);

									CommonTree fieldNameTree = (CommonTree) eachfieldTree.getChild(0);
									DataBlockField dataBlockfield = new DataBlockField();
									// Related blocks always number their fields under
									// "datablock1", whatever the block is called. Fields blocks
									// use the block's own name. For example, the third field of
									// block "Details" becomes "Details.3", or "datablock1.3" if
									// the block is related. A Blueprint_Stage entry that is
									// skipped by the continue below still uses up its index, which
									// leaves a gap in the numbering.
									dataBlockfield.setIdentifier((dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK ? "datablock1" : blockName) + "." + (eachChildindex+1));
									String actualLabelName = fieldNameTree.getText();
									String labelName = removeQuotesAndEscapeChars(actualLabelName);
									dataBlockfield.setDelugeName(labelName); // linkname
									if(fieldNameTree.getChildCount() > 0 ){
										String relFieldLabelName = removeQuotesAndEscapeChars(fieldNameTree.getChild(0).getText());
										// A Blueprint_Stage subfield is replaced by the name
										// mapped for the raw field text. If no mapping exists, the
										// field is left out of the layout.
										if(relFieldLabelName.equalsIgnoreCase("Blueprint_Stage"))
										{
											if(viewBean.getChangeSubformPrimaryFieldsMap() != null && viewBean.getChangeSubformPrimaryFieldsMap().get(actualLabelName) != null)
											{
												relFieldLabelName = (String) viewBean.getChangeSubformPrimaryFieldsMap().get(actualLabelName);
											}
											else
											{
												continue;
											}
										}
										dataBlockfield.setDelugeName(relFieldLabelName);
										dataBlockfield.setMappingCompLinkName(labelName);
										labelName = labelName + "." + relFieldLabelName;
										actualLabelName=labelName;
									}
									// A repeated field is logged and dropped, not rejected. The
									// key is the full dotted name for subfields.
									if( fields.contains(actualLabelName)) {
										logger.log(Level.SEVERE,"ADDITION OF DUPLICATE FIELD IN REPORT LAYOUT: FIELD NAME: {0}",labelName);
									}
									else {
										fields.add(actualLabelName);
										// Only plain fields blocks are checked against the view's
										// components. Custom action entries are resolved
										// separately below.
										if(dataBlock.getBlockType() == ViewConstants.FIELDSBLOCK && fieldNameTree.getType() != 805 ){  // 805 for customaction
											if (viewBean.getViewCompByLabelMap() != null && !viewBean.getViewCompByLabelMap().containsKey(labelName))
												throw new ApplicationException("missinglayoutfielddefinition", labelName, fieldNameTree.getLine());
										}

										CommonTree eachfieldAttrTree = (CommonTree) eachfieldTree.getFirstChildWithType(54);

										if (eachfieldAttrTree != null && eachfieldAttrTree.getChildren() != null){
											for(Object each : eachfieldAttrTree.getChildren()){
												CommonTree eachAttributeTree = (CommonTree) each;
												// If several display-name attributes are given, the
												// last one wins.
												if(eachAttributeTree.getType() == 111 && eachAttributeTree.getChildCount() > 0){
													dataBlockfield.setDisplayName(removeQuotesAndEscapeChars(eachAttributeTree.getChild(0).getText()));
												}
											}
										}

										if ( fieldNameTree.getType() == 805){  //adding customaction

											String actionName = dataBlockfield.getDelugeName();

											ViewComponentBean cusActViewCompBean = getCustomActionComponentByDispName(actionName, viewBean);
											if (cusActViewCompBean == null)
											{
												throw new PopulateException("fieldNotExistInForm", new String[]{actionName, viewBean.getFormLinkName()}, fieldNameTree.getLine());
											}
											if (dataBlockfield.getDisplayName() != null)
											{
												// The custom display name is written onto the
												// component bean returned for the action, not onto
												// this layout field alone.
												cusActViewCompBean.setComponentDisplayName(dataBlockfield.getDisplayName());
											}

											if (isAppMenuDS && postPopulationHolder.isCustomActionPresent(actionName) )
											{
												int currentTemplateType = ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(deviceType, isDetailedView);
												addToLazyCustomActionMapping(postPopulationHolder, actionName, dataBlockfield, currentTemplateType, "templateFields");
											}
											dataBlockfield.setViewCompBean(cusActViewCompBean);
										}
										dataBlockFields.add(dataBlockfield);

										if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK ){
											DelugeFormBean relatedFormBean = (DelugeFormBean) relatedViewBean.getFormBean();
											// New components are appended to the related view's
											// existing list when it has one. A field matches an
											// existing component on its link name, plus its
											// reference link name when the field has a mapping.
											viewCompList = relatedViewBean.getViewCompsList() != null ? relatedViewBean.getViewCompsList() : viewCompList;
											Boolean isNewViewComp = true;
											for(ViewComponentBean viewComp: viewCompList){
												if(viewComp.getComponentLinkName().equals(dataBlockfield.getDelugeName())){ //comp name
													if(dataBlockfield.getMappingCompLinkName() == null || (viewComp.getReferenceCompLinkName() != null && viewComp.getReferenceCompLinkName().equals(dataBlockfield.getMappingCompLinkName()))){
														isNewViewComp = false;
														break;
													}
												}
											}
											if(isNewViewComp){
												ViewComponentBean viewComponent = new ViewComponentBean();
												viewComponent.setComponentLinkName(dataBlockfield.getDelugeName());
												// The sequence number is the field's 1-based
												// position in the template.
												viewComponent.setSeqNo(eachChildindex+1);
												viewComponent.setReferenceCompLinkName(dataBlockfield.getMappingCompLinkName());
												DelugeFormComponentBean formComponentBean = null;
												RelatedFormComponentBean relatedFormComponentBean = null;
												if(!isViewLazyComp){
													// check the field against the related form for lazy components
													if (viewComponent.getReferenceCompLinkName() != null){
														relatedFormComponentBean = (RelatedFormComponentBean) relatedFormBean.getNViewCompDetail(viewComponent.getReferenceCompLinkName());

														// Outside the app menu flow, a missing or lazy
														// referenced component marks the view lazy. In the
														// app menu flow, only a missing referenced form or
														// component is flagged, and it goes on the holder.
														if (!isAppMenuDS){
															if (relatedFormComponentBean == null || relatedFormComponentBean.isLazyComponent())
																isViewLazyComp = true;
														}

														DelugeFormBean refNView = relatedFormComponentBean == null ? null : relatedFormComponentBean.getRefNView();
														if(refNView == null) {
															if (isAppMenuDS){
																postPopulationHolder.setHasOtherAppComponent(true);
															}
															else {
																isViewLazyComp = true;
															}
														}
														else{
															refNView.loadNViewCompDetails();
															DelugeFormComponentBean refFCBean =  (DelugeFormComponentBean) refNView.getFormComponentBean(viewComponent.getComponentLinkName());

															if (isAppMenuDS && refFCBean == null){
																postPopulationHolder.setHasOtherAppComponent(true);
															}
															else if (!isAppMenuDS) {

																if (refFCBean == null || refFCBean.isLazyComponent()) {
																	isViewLazyComp = true;
																}
															}
														}
													}
													else if (!isAppMenuDS) {
														formComponentBean = relatedFormBean.getNViewCompDetail(viewComponent.getComponentLinkName());
														if (formComponentBean == null || formComponentBean.isLazyComponent()) {
															isViewLazyComp = true;
														}
													}
													if(isViewLazyComp){
														viewBean.setHasLazyComp(true);
														((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
													}
												}
												// A blank display name is rejected, but only for
												// components newly added here.
												if(dataBlockfield.getDisplayName() != null){
													String displayName = removeQuotesAndEscapeChars(dataBlockfield.getDisplayName());
													if (displayName.trim().isEmpty()){
														throw new ApplicationException("invalidFieldDisplayName", eachfieldTree.getLine());
													}
													viewComponent.setComponentDisplayName(displayName);
												}
												viewCompList.add(viewComponent);
											}
										}
									}
								}

								// Only the kept fields are stored. Duplicates and unmapped
								// Blueprint_Stage entries are not included.
								dataBlock.setFields(dataBlockFields);
							}

							// for setting the fields in datablocks
							if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK){
								// The list is set even when it is empty, so the related view
								// always has a component list before its fields are set up.
								relatedViewBean.setViewCompsList(viewCompList);
								setupRelatedDataBlockFieldsInfo(relatedViewBean, dataBlock, deviceType, formBean.getAppID());
							}

							CommonTree layoutTemplateFilterTree = (CommonTree) layoutDataBlockTree.getFirstChildWithType(717);
							if (relatedViewBean != null && layoutTemplateFilterTree != null && layoutTemplateFilterTree.getChildCount() > 0){
								LinkedList<String> filterComp = new LinkedList<String>();
								// Filter components keep the order of the filter children's text.
								layoutTemplateFilterTree.getChildren().stream().forEach(each -> filterComp.add(((CommonTree)each).getText()));
								relatedViewBean.setFilterComps(filterComp);
							}
						}
						dataBlocks.add(dataBlock);
						hasDataBlocks = true;
					}
				}
				viewBlock.setDataBlocks(dataBlocks);
				// A layout with no explicit data block children is an error, unless it is a canvas
				// layout (type 0). A canvas detail view is also an error while the publish flag is
				// set. The "datablock1" built for a selected layout does not count here.
				if(!hasDataBlocks && (viewBlock.getLayoutType() != 0 || (isDetailedView && viewBlock.getLayoutType() == 0 && AppScriptUtil.isADLMPublish.get()))) // for canvas layout on DV
					throw new ApplicationException("dataBlocksMissing", layoutTree.getLine());
			}

			// set actions
			CommonTree menuTree = (CommonTree) viewConfigTree.getFirstChildWithType(430);
			if(menuTree != null){

				// header menu
				CommonTree headerMenuTree = (CommonTree) menuTree.getFirstChildWithType(351);
				if (headerMenuTree != null && headerMenuTree.getChildCount() > 0){
					for (int eachPermissionIndex = 0; eachPermissionIndex < headerMenuTree.getChildCount(); eachPermissionIndex++){
						CommonTree eachPermissionTree = (CommonTree) headerMenuTree.getChild(eachPermissionIndex);

						CommonTree linkNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(127);
						String permissionLinkName = linkNameTree.getChild(0).getText();
						// A link name node of type 278 always maps to the view-record action,
						// whatever its text.
						if(linkNameTree.getChild(0).getType() == 278){
							permissionLinkName = ViewConstants.Actions.VIEWRECORD.name;
						}
						int permissionType = ViewConstants.Actions.getActionForName(permissionLinkName);
						// Bulk edit keeps its own type on quick views.
						if(!isDetailedView && permissionLinkName.equals(ViewConstants.Actions.BULKEDIT.name)){
							permissionType = ViewConstants.Actions.BULKEDIT.getType();
						}
						// An unknown action name (-1) is accepted only for type 663 entries, which
						// go down the custom action path.
						if (permissionType == -1 && eachPermissionTree.getType()!=663)
							throw new ApplicationException("invalidSystemAction",linkNameTree.getLine());

						if ((permissionType == 0 || permissionType == ViewConstants.Actions.CUSTOM.type) || eachPermissionTree.getType() ==663){ //adding customaction
							int contextType= LayoutConstants.ActionContext.HEADERMENU.context;
							// The identifier is the header menu name plus the 1-based position,
							// for example the second entry ends in ".2".
							String identifier =  LayoutConstants.ActionContext.HEADERMENU.name+"."+(eachPermissionIndex+1);
							Actions action = getActionBean(viewBean, deviceType, eachPermissionTree, permissionLinkName, contextType, identifier, isDetailedView, linkNameTree.getLine());
							viewBlock.addAction(action);
						}
						else {
							Actions action = new Actions();
							action.setContextType(LayoutConstants.ActionContext.HEADERMENU.context);
							action.setIdentifier(LayoutConstants.ActionContext.HEADERMENU.name+"."+(eachPermissionIndex+1));
							action.setType(permissionType);
							action.setName(permissionLinkName);
							viewBlock.addAction(action);
							CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(111);
							if (dispNameTree != null){
								// A display name, when given, replaces the link name on the action
								// that was already added.
								String dispName = removeQuotes(dispNameTree.getChild(0).getText());
								action.setName(dispName);
							}
						}
					}
				}

				//record menu is not supported for DV
				if(isDetailedView == false){
					// record menu
					CommonTree recordMenuTree = (CommonTree) menuTree.getFirstChildWithType(348);
					if (recordMenuTree != null){
						for (int eachPermissionIndex = 0; eachPermissionIndex < recordMenuTree.getChildCount(); eachPermissionIndex++){
							CommonTree eachPermissionTree = (CommonTree) recordMenuTree.getChild(eachPermissionIndex);

							CommonTree linkNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(127);
							String permissionLinkName = linkNameTree.getChild(0).getText();
							if(linkNameTree.getChild(0).getType() == 278){
								permissionLinkName = ViewConstants.Actions.VIEWRECORD.name;
							}
							int permissionType = ViewConstants.Actions.getActionForName(permissionLinkName);
							if (permissionType == -1 && eachPermissionTree.getType()!=663)
								throw new ApplicationException("invalidSystemAction",linkNameTree.getLine());

							if ((permissionType == 0 || permissionType ==ViewConstants.Actions.CUSTOM.type) || eachPermissionTree.getType() == 663){  //adding customaction

								// Record menu actions are attached to the first data block, and
								// their identifiers are prefixed with that block's identifier.
								DataBlock datablock = viewBlock.getFirstDataBlock();
								int contextType = LayoutConstants.ActionContext.BOTTOMMENU.context;
								String identifier = datablock.getIdentifier()+"."+LayoutConstants.ActionContext.BOTTOMMENU.name+"."+(eachPermissionIndex+1);
								Actions action = getActionBean(viewBean, deviceType, eachPermissionTree, permissionLinkName, contextType, identifier, isDetailedView, linkNameTree.getLine());
								datablock.addAction(action);
							}
							else{
								DataBlock datablock = viewBlock.getFirstDataBlock();
								Actions action = new Actions();
								action.setContextType(LayoutConstants.ActionContext.BOTTOMMENU.context);
								action.setIdentifier(datablock.getIdentifier()+"."+LayoutConstants.ActionContext.BOTTOMMENU.name+"."+(eachPermissionIndex+1));
								action.setType(permissionType);
								action.setName(permissionLinkName);
								datablock.addAction(action);
								CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(111);
								if (dispNameTree != null){
									String dispName = removeQuotes(dispNameTree.getChild(0).getText());
									action.setName(dispName);
								}
							}
						}
					}
				}
			}

			CommonTree actionTree = (CommonTree) viewConfigTree.getFirstChildWithType(58);
			if (actionTree != null){
				for (int eachActionindex = 0; eachActionindex < actionTree.getChildCount(); eachActionindex++){
					CommonTree eachActionTree = (CommonTree) actionTree.getChild(eachActionindex);

					// The context name is "on", then the position text, then the gesture name. For
					// example, position "X" and name "Y" give "onXY". A type 279 name replaces the
					// whole string with the long-press context.
					String actionContextName="on";
					CommonTree actionPostionTree = (CommonTree) eachActionTree.getFirstChildWithType(277);
					if(actionPostionTree != null){
						actionContextName=actionContextName+actionPostionTree.getChild(0).getText();
					}
					CommonTree actionNameTree= (CommonTree)eachActionTree.getChild(0);
					if(actionNameTree != null)
					{
						if(actionNameTree.getType() == 279)
						{
							actionContextName=LayoutConstants.ActionContext.ONLONGPRESS.getName();
						}
						else
						{
							actionContextName=actionContextName+actionNameTree.getText();
						}
					}
					// Support is checked per device type before the context type is looked up.
					if(!LayoutConstants.ActionContext.isActionSupported(deviceType, actionContextName)){
						String deviceName = DataModelConstants.getDeviceNameString(deviceType);
						throw new ApplicationException("notSupportedGestureType", new String[]{actionContextName,viewBean.getViewLinkName(),deviceName}, eachActionTree.getLine());
					}

					int actionContextType= LayoutConstants.ActionContext.getContextTypeForName(actionContextName);

					// Spaces are removed only after the support check and the context type lookup,
					// so the spaced name is used for those, and the identifier uses the name
					// without spaces.
					actionContextName=actionContextName.replace(" ", "");

					CommonTree permissonsTree = (CommonTree) eachActionTree.getFirstChildWithType(784);

					if (permissonsTree != null){
						for (int eachPermissionIndex = 0; eachPermissionIndex < permissonsTree.getChildCount(); eachPermissionIndex++){
							CommonTree eachPermissionTree = (CommonTree) permissonsTree.getChild(eachPermissionIndex);

							CommonTree linkNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(127);
							String permissionLinkName = linkNameTree.getChild(0).getText();
							if(linkNameTree.getChild(0).getType() == 278){
								permissionLinkName = ViewConstants.Actions.VIEWRECORD.name;
							}
							int permissionType = ViewConstants.Actions.getActionForName(permissionLinkName);
							if (permissionType == -1 && eachPermissionTree.getType()!=663)
								throw new ApplicationException("invalidSystemAction",linkNameTree.getLine());

							if ((permissionType == 0 || permissionType ==ViewConstants.Actions.CUSTOM.type) || eachPermissionTree.getType() ==663) {//adding customaction
								// Gesture actions attach to the first data block, the same way as
								// record menu actions.
								DataBlock datablock = viewBlock.getFirstDataBlock();
								String identifier = datablock.getIdentifier()+"."+actionContextName+"."+(eachPermissionIndex+1);
								Actions action = getActionBean(viewBean, deviceType, eachPermissionTree, permissionLinkName, actionContextType, identifier, isDetailedView, linkNameTree.getLine());
								datablock.addAction(action);
							}
							else {

								DataBlock datablock = viewBlock.getFirstDataBlock();
								Actions action = new Actions();
								action.setContextType(actionContextType);
								action.setIdentifier(datablock.getIdentifier()+"."+actionContextName+"."+(eachPermissionIndex+1));
								action.setType(permissionType);
								action.setName(permissionLinkName);
								datablock.addAction(action);
								CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(111);
								if (dispNameTree != null){
									String dispName = removeQuotes(dispNameTree.getChild(0).getText());
									action.setName(dispName);
								}
							}
						}
					}
				}
			}
			// The abstract ZML is generated last, so it includes every block and action added
			// above.
			String zml = ViewBlockUtil.getAbstractZmlForViewBlock(viewBlock);
			viewBlock.setAbstractZML(zml);
		}
		catch (Exception e) {
			// The exception is logged here and rethrown unchanged.
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
		return viewBlock;
	}

	private Actions getActionBean(ViewBean viewBean, int deviceType, CommonTree permissionTree, String permissionLinkName, int contextType, String identifier, boolean isDetailedView,int lineNo) throws Exception {
		Actions action = new Actions();
		String deviceName = DataModelConstants.getDeviceNameString(deviceType);
		action.setContextType(contextType);
		action.setIdentifier(identifier);
		action.setType(ViewConstants.Actions.CUSTOM.type);

		action.setBaseActionName(removeQuotesAndEscapeChars(permissionLinkName));
		// Without an explicit display name, the action shows its base name.
		CommonTree dispNameTree = (CommonTree) permissionTree.getFirstChildWithType(111);
		if(dispNameTree != null){
			String dispName = removeQuotes(dispNameTree.getChild(0).getText());
			action.setName(dispName);
		}else {
			action.setName(action.getBaseActionName());
		}
		// The action must match a custom action component of the view by base name. If not, the
		// action is rejected as unsupported for this device.
		action.setViewCompBean(getCustomActionComponentByDispName(action.getBaseActionName(), viewBean));
		if(action.getViewCompBean() == null){
			throw new ApplicationException("notSupportedActionType", new String[] { permissionLinkName, viewBean.getViewLinkName() , deviceName}, lineNo);
		}

		// postPopulationHolder is touched only when isAppMenuDS is true, so it must be set in that
		// mode.
		if(isAppMenuDS && postPopulationHolder.isCustomActionPresent(action.getBaseActionName())) {
			int currentTemplateType = ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(deviceType, isDetailedView);
			addToLazyCustomActionMapping(postPopulationHolder, action.getBaseActionName(), action, currentTemplateType, "templateActions");
		}
		
		return action;
	}
	
	/**
	 * Blocks match only on the same related form component name. A same-form relation matches only
	 * another same-form relation. Otherwise form and app name must both be equal, and a null app
	 * name matches only a null one. The current block's component name and related form must be
	 * non-null.
	 */
	private boolean isBasedOnSameFormComponent(DataBlock currentDataBlock, DataBlock existingDataBlock) throws Exception{
		if(currentDataBlock.getRelatedFormCompName().equals(existingDataBlock.getRelatedFormCompName())){
			if(currentDataBlock.isSameFormRelation()) {
				return existingDataBlock.isSameFormRelation();
			}
			if(currentDataBlock.getRelatedForm().equals(existingDataBlock.getRelatedForm())){
				if(currentDataBlock.getRelatedAppName() !=null) {
					return currentDataBlock.getRelatedAppName().equals(existingDataBlock.getRelatedAppName());
				}
				return existingDataBlock.getRelatedAppName() == null;
			}
			
		}
		return false;
	}

	private static void setupRelatedDataBlockFieldsInfo(ViewBean relatedViewBean, DataBlock dataBlock, int deviceType, Long appId) {
		HashMap<String, ViewBlock> deviceSpecificDefaultLayoutInfo = ViewBlockUtil.getDeviceSpecificDefaultLayoutInfo(-1, deviceType, appId);
		
		// Every default layout gets the block's fields, but only detail_view also copies layout,
		// template and title settings. ZML is generated after these copies so it reflects them.
		deviceSpecificDefaultLayoutInfo.forEach((key, eachLayout) -> {
			eachLayout.getFirstDataBlock().setFields(dataBlock.getFields());
			if ("detail_view".equals(key)) {
				eachLayout.getFirstDataBlock().setBaseLayoutType(dataBlock.getBaseLayoutType());
				eachLayout.getFirstDataBlock().setLayoutType(dataBlock.getLayoutType());
				eachLayout.getFirstDataBlock().setTemplateType(dataBlock.getTemplateType());
				eachLayout.getFirstDataBlock().setTitle(dataBlock.getTitle());
				eachLayout.getFirstDataBlock().setIsTitleConfigured(dataBlock.isTitleConfigured());
			}
			String zml = ViewBlockUtil.getAbstractZmlForViewBlock(eachLayout);
		    eachLayout.setAbstractZML(zml);
			});
		
		relatedViewBean.addToLayoutInfo(deviceType, deviceSpecificDefaultLayoutInfo);
	}
	
	private void validatePermissions(CommonTree permissionTree, ViewBean viewBean) throws PopulateException {

		List<CommonTree> permissionNodes = permissionTree.getChildren();

		for (int treeInd = 0; treeInd < permissionNodes.size(); treeInd++) {
			CommonTree permission = permissionNodes.get(treeInd);
			// Boolean.valueOf yields true only for "true" in any case; any other value clears the
			// permission. Unmatched permission nodes are ignored.
			boolean val = Boolean.valueOf(permission.getChild(0).getText());
			if (permission.getType() == 447) {
				viewBean.setAllowToAdd(val);
			} else if (permission.getType() == 448) {
				viewBean.setAllowToEdit(val);
			} else if (permission.getType() == 439) {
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
		ActionMessage singleRecMessage;
		ActionMessage bulkRecMessage;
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
		CommonTree messageTree;
		boolean isSingleRecConfirmMsgPresent = false;
		boolean isBulkRecConfirmMsgPresent = false;

		// From here on, properties are read from the first child, while the display name above
		// comes from the outer node's text.
		customActionTree = (CommonTree) customActionTree.getChild(0);
		messageTree = (CommonTree) customActionTree.getFirstChildWithType(632);

		if (messageTree != null) {
			viewComponent.setCustomActSuccessMsg(removeQuotesAndEscapeChars(messageTree.getChild(0).getText()));
		}

		CommonTree customHeader = (CommonTree) customActionTree.getFirstChildWithType(126);
		String custActDispName;
		if (customHeader != null) {
			custActDispName = removeQuotesAndEscapeChars(customHeader.getChild(0).getText());
			// A header that is blank after trimming is rejected. Otherwise it replaces the display
			// name taken from the action text.
			if (custActDispName.trim().isEmpty()) {
				throw new ApplicationException("invalidColHeaderName", customHeader.getLine());
			}
			viewComponent.setComponentDisplayName(removeQuotesAndEscapeChars(customHeader.getChild(0).getText()));
		}

		Boolean boolVal = true;
		for (int actInd = 0; actInd < customActionTree.getChildCount(); actInd++) {
			CommonTree actionTree = (CommonTree) customActionTree.getChild(actInd);
			if (actionTree != null && actionTree.getType() == 379) {
				CommonTree headerTree = (CommonTree) actionTree.getFirstChildWithType(351);
				if (headerTree != null) {
					CommonTree valTree = (CommonTree) actionTree.getFirstChildWithType(695);
					boolVal = Boolean.valueOf(valTree.getText());
					viewComponent.setEnableCustomActHeader(boolVal);
				}

				CommonTree editMenuTree = (CommonTree) actionTree.getFirstChildWithType(430);
				if (editMenuTree != null) {
					CommonTree valTree = (CommonTree) actionTree.getFirstChildWithType(695);
					boolVal = Boolean.valueOf(valTree.getText());
					viewComponent.setEnableCustomActEditMenu(boolVal);
				}

			}
		}
		CommonTree executeTree = (CommonTree) customActionTree.getFirstChildWithType(455);
		// boolVal defaults to true and holds the last header or edit-menu value read above.
		// Execute is enabled only when no such value was given or the last one was true.
		if (executeTree != null && boolVal) {
			viewComponent.setCollectionRecExecute(true);
		}

		CommonTree customactionCritTree = (CommonTree) customActionTree.getFirstChildWithType(365);

		if (customactionCritTree != null) {
			viewComponent.setComponentCriteriaTree((CommonTree) customactionCritTree.getChild(0));
			if((CommonTree) customactionCritTree.getChild(0) != null) {
				try {
					// Lazy-field checks on criteria are skipped during app menu population. A
					// failure there is only logged and does not reject the action.
					if(!isAppMenuDS) {
						checkForLazyCompInCriteria((CommonTree) customactionCritTree.getChild(0), viewBean);
					}
				} catch(Exception e) {
					logger.log(Level.INFO, "CUSTOM ACTION CRITERIA LAZY COMP CHECK ERROR:::" + viewBean.getViewLinkName(), e);
				}
			}
		}

		CommonTree confirmMsgTree = (CommonTree) customActionTree.getFirstChildWithType(291);
		CommonTree confirmMsgKeyTree, attrTree, attributes;
		String singleRecMsg, bulkRecMsg, confirmButton, cancelButton, contentValue, label, confirmMsgKey;		

		if (confirmMsgTree != null) {
			confirmMsgKeyTree = (CommonTree) confirmMsgTree.getFirstChildWithType(222);
			confirmMsgKey = confirmMsgKeyTree.getChild(0).toString();
			// "before" is the only accepted confirmation key, and any other key is an invalid
			// property.
			if (!confirmMsgKey.equals("before")) {
				throw new PopulateException("invalidProperty", confirmMsgTree.getLine());
			} else {
				attributes = (CommonTree) confirmMsgTree.getFirstChildWithType(54);
				if (attributes != null) {
					singleRecMsg = "";
					bulkRecMsg = "";
					confirmButton = "";
					cancelButton = "";
					for (int attrInd = 0; attrInd < attributes.getChildCount(); attrInd++) {
						attrTree = (CommonTree) attributes.getChild(attrInd);
						int attrType = attrTree.getType();
						if (attrType == 50) {
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
							label = attributeEntity.get("LABEL").toString();
							contentValue = removeQuotesAndEscapeChars(attributeEntity.get("LABELCONTENT").toString());
							int lineNum = (int) attributeEntity.get("LINE_NUM");
							// Emptiness is tested before escape and newline handling, so content
							// made only of quotes fails here.
							if(contentValue.isEmpty()) {
								throw new PopulateException("confirmMessageEmpty", label, lineNum);
							}
							contentValue = HtmlParser.replaceNewline(replaceEscapeCharacters(contentValue));
							if (label.equals(AppSyntax.VIEW.CUSTOMACTION_CONFIRM_SINGLEREC.getLabel())) {
								isSingleRecConfirmMsgPresent = true;
								action.setIsSingleRecConfirmMsgPresent(true);
								singleRecMsg = contentValue;
							} else if (label.equals(AppSyntax.VIEW.CUSTOMACTION_CONFIRM_BULKREC.getLabel())) {
								isBulkRecConfirmMsgPresent = true;
								action.setIsBulkRecConfirmMsgPresent(true);
								bulkRecMsg = contentValue;
							} else if (label.equals(AppSyntax.VIEW.CUSTOMACTION_BUTTON_CONFIRM.getLabel())) {
								confirmButton = contentValue;
							} else if (label.equals(AppSyntax.VIEW.CUSTOMACTION_BUTTON_CANCEL.getLabel())) {
								cancelButton = contentValue;
							} else {
								throw new PopulateException("invalidProperty", lineNum);
							}
							// Button lengths are checked after each attribute, so the first
							// attribute that leaves a button label over 200 characters throws,
							// with that attribute's line.
							if(confirmButton.length() > 200 || cancelButton.length() > 200) {
								throw new PopulateException("buttonMaxLenExceeded", lineNum);
							}
						}
					}
					
					JSONArray buttonDetailsArr = new JSONArray();
					
					// At least one of the single-record and bulk messages is required, and both
					// button labels must be given. Both messages share the same button array.
					if(!(isSingleRecConfirmMsgPresent || isBulkRecConfirmMsgPresent)) {
						throw new PopulateException("missingMessageDetails", confirmMsgTree.getLine());
					}
					if (confirmButton.isEmpty() || cancelButton.isEmpty()) {
						throw new PopulateException("missingButtonDetails", confirmMsgTree.getLine());
					}
					JSONObject confirmButtonJson = new JSONObject();
					confirmButtonJson.put("type", 1);
					confirmButtonJson.put("label", confirmButton);
					buttonDetailsArr.put(confirmButtonJson);
					
					JSONObject cancelButtonJson = new JSONObject();
					cancelButtonJson.put("type", 2);
					cancelButtonJson.put("label", cancelButton);
					buttonDetailsArr.put(cancelButtonJson);
					
					if(isSingleRecConfirmMsgPresent) {
						
						JSONObject messageDetailsJson = new JSONObject();
						JSONObject messageJson = new JSONObject();
						Integer identifier = 0;
						Map<Integer, Object> fieldMapping = new HashMap<>();
						// replace each ${field} placeholder with a numbered ${n} placeholder
						Pattern pattern = Pattern.compile("(?<=\\$\\{)[A-Za-z0-9\\.\\_]+(?=\\})");
						Matcher matcher = pattern.matcher(singleRecMsg);
						List<String> identifiedFields = new ArrayList<>();
						while(matcher.find()) {
							// The counter moves on every match, repeats included, so mapping keys
							// can skip numbers: "${a} ${a} ${b}" gives {1=a, 3=b}.
							identifier++;
							String matchedSubString = matcher.group();
							if(!identifiedFields.contains(matchedSubString)) {
								fieldMapping.put(identifier, matchedSubString);
								// The matcher keeps scanning the original message, so rewriting
								// singleRecMsg here never changes later matches, and an inserted
								// ${n} is never matched again. Every ${name} occurrence is
								// replaced at once, e.g. "Hi ${name}, ${age} ${name}" becomes "Hi
								// ${1}, ${2} ${1}" with mapping {1=name, 2=age}.
								singleRecMsg = singleRecMsg.replaceAll("\\$\\{"+matchedSubString+"\\}", "\\${"+identifier+"}");
								identifiedFields.add(matchedSubString);
							}
						}
						messageJson.put("content", singleRecMsg);
						messageDetailsJson.put("message", messageJson);
						messageDetailsJson.put("buttons", buttonDetailsArr);
						
						singleRecMessage = new  ActionMessage();
						singleRecMessage.setMessageDetailsJson(messageDetailsJson);
						// Any field placeholder makes the component lazy, except during app menu
						// population. The numbered mapping is stored either way.
						if(!fieldMapping.isEmpty()) {
							if(!isAppMenuDS) {
								viewComponent.setLazyComp(true);
							}
							singleRecMessage.setIsConfirmMsgFieldMappingPresent(true);
							singleRecMessage.setFieldMappingJson(fieldMapping);
						}
						
						action.setSingleRecConfirmMsg(singleRecMessage);
					}
					if(isBulkRecConfirmMsgPresent) {

						JSONObject messageDetailsJson = new JSONObject();
						JSONObject messageJson = new JSONObject();
						
						// The user-facing ${record_count} placeholder is stored as
						// ${zc-recordcount}.
						if(bulkRecMsg.contains("${record_count}")) {
							bulkRecMsg = bulkRecMsg.replaceAll("\\$\\{record_count\\}", "\\${zc-recordcount}");
						}
						bulkRecMsg = HtmlParser.replaceNewline(bulkRecMsg);
						messageJson.put("content", bulkRecMsg);
						messageDetailsJson.put("message", messageJson);
						messageDetailsJson.put("buttons", buttonDetailsArr);
						
						bulkRecMessage = new  ActionMessage();
						bulkRecMessage.setMessageDetailsJson(messageDetailsJson);
						
						action.setBulkRecConfirmMsg(bulkRecMessage);
					}
				} else {
					throw new PopulateException("missingConfirmationDetails", confirmMsgTree.getLine());
				}
			}
		}
		return viewComponent;
	}

	private void traverseSortOrGroupClause(CommonTree treeObj, ViewBean viewBean, HashMap<String, ViewComponentBean> viewCompBeansMap, boolean isSorting) {
		// A missing or empty clause leaves both the tree and the view settings unchanged.
		if (treeObj == null || treeObj.getChildCount() == 0) {
			return;
		}
		if (isSorting) {
			viewBean.setSortingTree(treeObj);
		}
		else {
			viewBean.setGroupingTree(treeObj);
		}
		CommonTree sortCompTree = null;
		if(!isSorting) {
			//traverse the tree to get display record count boolean property
			sortCompTree = (CommonTree) treeObj.getChild(0);
			// The record count flag is read only when the first grouping child has the expected
			// shape. Otherwise the current setting is kept.
			if(sortCompTree.getType() == 131) {
				CommonTree groupPropTree = (CommonTree) sortCompTree.getChild(0);
				if(groupPropTree.getType() == 132) {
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
		CommonTree buttonTree;
        CommonTree btnActionTree;
        // A top-level call gets a wrapper whose first child is the button, and the wrapper's
        // parent is the action tree. For a child node the action tree is its grandparent.
        if (!isChild) {
            buttonTree = (CommonTree) childTree.getChild(0);
            btnActionTree = (CommonTree) childTree.getParent();
        } else {
            buttonTree = childTree;
            btnActionTree = childTree.getParent() != null ? (CommonTree) childTree.getParent().getParent() : null;
        }
		String buttonLinkName = buttonTree.getText();
		// exLabelName keeps the name from the button node even when a new link name overrides it.
		String exLabelName = buttonLinkName;
		CommonTree newLinkNameTree = (CommonTree) buttonTree.getFirstChildWithType(156);
		if (newLinkNameTree != null) {
			buttonLinkName = removeQuotes(newLinkNameTree.getChild(0).getText());
		}

		int attrCnt = buttonTree.getChildCount();
		ButtonTree buttonObj = new ButtonTree(childTree);
		ButtonComponentBean buttonCompBean;
		// A button already on the form bean is reused and updated in place; otherwise a fresh bean
		// uses the link name as both names.
		if(delugeFormBean != null && delugeFormBean.hasFormComponent(buttonLinkName)) {
			buttonCompBean = (ButtonComponentBean)delugeFormBean.getFormComponentBean(buttonLinkName);
		}
		else {
			buttonCompBean = new ButtonComponentBean(buttonLinkName, buttonLinkName);
		}
		buttonObj.setButtomCompBean(buttonCompBean);
		buttonObj.setLinkName(buttonLinkName);

		CommonTree typeTree = (CommonTree) buttonTree.getFirstChildWithType(634).getChild(0);
		int buttonType = typeTree.getType();
		int buttonTypeInt = 62;

		//setting buttontype and actiontype from type of button
		int actionType = 1;
		if (buttonType == 546) {
			buttonTypeInt = 63;
		} else if (buttonType == 545) {
			buttonTypeInt = 64;
			actionType = 2;
		} else if (buttonType == 547) {
			buttonTypeInt = 61;
		}
		else if (buttonType == 544 && buttonLinkName.equalsIgnoreCase("Update")) {
			actionType = 2;
		}

		// A button under a type 73 action tree always gets action type 2, overriding the mapping
		// above.
		if (btnActionTree != null && btnActionTree.getType() == 73) {
			actionType = 2;
		}

		buttonObj.setButtonType(typeTree.getText());
		buttonCompBean.setActionType(actionType);
		buttonCompBean.setComponentType(buttonTypeInt);
		buttonCompBean.setButtonType(buttonTypeInt);
		buttonCompBean.setLabelName(buttonLinkName);
		buttonCompBean.setExLabelName(exLabelName);
		buttonCompBean.setFormCompTree(buttonTree);
		buttonCompBean.setLineNo(buttonTree.getLine());

		for (int attrInd = 0; attrInd < attrCnt; attrInd++) {
			CommonTree attrTree = (CommonTree) buttonTree.getChild(attrInd);
			int attrType = attrTree.getType();
			if (attrType == 111) {
				buttonCompBean.setDisplayName(removeQuotes(attrTree.getChild(0).getText()));
			}
			else if ((attrType == 689)) {
				buttonCompBean.setDescription(removeQuotesAndEscapeChars(attrTree.getChild(0).getText()));
			}
		}

		CommonTree actionTree = (CommonTree) buttonTree.getFirstChildWithType(58);
		
		if (actionTree!=null) {
			CommonTree clickTree = (CommonTree) actionTree.getFirstChildWithType(69);
			CommonTree validateTree = (CommonTree) actionTree.getFirstChildWithType(67);
			CommonTree successTree = (CommonTree) actionTree.getFirstChildWithType(68);
			// Types 63 and 64 may not carry any action block, and type 61 may carry only a click
			// action.
			if (buttonTypeInt == 63 || buttonTypeInt == 64) {
				throw new PopulateException("resetAndCancelNoActions", actionTree.getLine());
			}
			if (buttonTypeInt == 61 && (validateTree!=null || successTree!=null)) {
				throw new PopulateException("customNoFormAction", actionTree.getLine());
			}
			buttonObj.addChild(actionTree);
		}
		return buttonObj;
	}

    /**
     * Applies any rename nodes to the form's components and checks every resulting link name;
     * returns true if at least one field was renamed.
     */
    public boolean validateFieldLinkNames(List<CommonTree> fieldsTree, DelugeFormBean delugeFormBean, Set<String> fieldList) throws Exception {
        boolean hasLinkNameChanges = false;
        String formLinkName = delugeFormBean.getFormLinkName();
        Map<String, FormComponentBean> newLinkNameMap = new HashMap<>();
        // A non-null set is added to in place, so the caller sees every validated name.
        fieldList = fieldList == null ? new HashSet<>() : fieldList;
        for (CommonTree fieldTree : fieldsTree) {
            // 156: parser token type of the new link name node
            CommonTree newLinkNameTree = (CommonTree) fieldTree.getFirstChildWithType(156);
            String labelName = removeQuotes(fieldTree.getText());
            if (newLinkNameTree != null) {
                String newLabelName = removeQuotes(newLinkNameTree.getChild(0).getText());
                // If the new name already belongs to another component, that component is set
                // aside in newLinkNameMap so a later field in the same list can rename it, which
                // allows two fields to swap names.
                if (delugeFormBean.hasFormComponent(newLabelName)) {
                    FormComponentBean frmCompBean = delugeFormBean.getFormComponentBean(newLabelName);
                    delugeFormBean.removeFormComponentBean(newLabelName);
                    newLinkNameMap.put(newLabelName, frmCompBean);
                }
                if (delugeFormBean.hasFormComponent(labelName) || newLinkNameMap.containsKey(labelName)) {
                    FormComponentBean frmCompBean;
                    // The old name may have been set aside by an earlier rename, so look there
                    // before looking in the form.
                    if (newLinkNameMap.containsKey(labelName)) {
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
                    // From here on, the duplicate check and fieldList use the new name.
                    labelName = newLabelName;
                    hasLinkNameChanges = true;
                } else {
                    throw new PopulateException("fieldNotExist", new String[]{labelName}, fieldTree.getLine());
                }
            }

            validateFieldLinkName(formLinkName, fieldList, labelName, fieldTree.getLine());
            fieldList.add(labelName);
        }
        // A component set aside that no later field renamed is no longer in the form, so the whole
        // call fails.
        if (!newLinkNameMap.isEmpty()) {
            throw new PopulateException("formCompNotExist");
        }

        return hasLinkNameChanges;
    }

    public void ValidateOnpremise(CommonTree tree, TreeType treeType) throws Exception {
        if (treeType == TreeType.FIELD) {
            int fieldType = getFieldTypeAsInt(tree);
            CommonTree AIFieldCheck = (CommonTree) tree.getFirstChildWithType(480);
            // Any child of this type rejects the field, before the type checks below.
            if(AIFieldCheck != null){
				throw new ApplicationException("onpremiseZiaError",tree.getLine());
			}
            
            if (fieldType == 37) {
                throw new ApplicationException("onpremiseFieldError", "Integration",tree.getLine());
            }
            if (FieldEnums.FieldUISpecificComponentType.isLinkField(fieldType)) {
                String linkFieldType = tree.getFirstChildWithType(51).getChild(0).getText();
                // Lower-cased so the match ignores case.
                if (linkFieldType.toLowerCase().equals("ar")) {
					throw new ApplicationException("hybridUnsupportedComponents",tree.getLine());
                }
               
            }
        } else if (treeType == TreeType.REPORT_BASEFORM) {
            CommonTree attrTree = (CommonTree) tree.getFirstChildWithType(54);
            CommonTree typeAttr = (CommonTree) attrTree.getFirstChildWithType(634);
            String value = removeQuotesAndEscapeChars(typeAttr.getChild(0).getText());
            // 1: pivot chart, 2: pivot table
            int reportBaseformType = ViewConstants.getReportType(value);
            // Checked before the pivot checks below, so hybrid apps get the hybrid error rather
            // than the on-premise one.
            if(((DelugeAppBean)symTable).isHybridApp() && (reportBaseformType == 1 || reportBaseformType == 2)) {
            		throw new ApplicationException("hybridUnsupportedComponents",tree.getLine());
            }
            if (reportBaseformType == 1) {
                throw new ApplicationException("onpremiseReportError", "Pivot Chart",tree.getLine());
            }
            if (reportBaseformType == 2) {
            		throw new ApplicationException("onpremiseReportError", "Pivot Table",tree.getLine());
            }
        }
    }
  public void ValidateReport(CommonTree tree,SymbolTable applicationBean, boolean isFromDS ) throws Exception{
	  if(ZohoCreatorUtil.IS_ONPREMISE || ((DelugeAppBean)symTable).isHybridApp()) {
		  ValidateOnpremise(tree, TreeType.REPORT_BASEFORM);
	  }
	  if(PlatformUtil.isDevZoneOrExtensionAccount() && isFromDS) {
		ValidatePlatform(tree, TreeType.REPORT_BASEFORM);
	  }
  }

	/*
	 * Validates a form tree and fills in its form bean: fields, buttons, print and summary templates,
	 * form properties, geo-fencing, blueprint stages and feature flags.
	 */
	public FormTree validateForm(CommonTree formTree, String formLinkName, boolean isCustomParsing, boolean isFromTemplate, boolean isFromDS) throws Exception {
		boolean isStatelessForm = false;
		// A duplicate form link name is rejected only when creating, and not for an advanced form
		// template.
		if (!isUpdate && ((DelugeAppBean) symTable).hasComponent(formLinkName) && !isAdvanceFormTemplate) {
			throw new PopulateException("formLinkNameAlreadyExist", formLinkName, formTree.getLine());
		}
		FormTree frmObj = new FormTree(formTree, formLinkName);
		DelugeFormBean delugeFormBean = null;
		// A plain update reuses the bean already in the symbol table, so its previous state
		// becomes the baseline for the change checks. A custom parse or a new form starts from an
		// empty bean.
		if (isUpdate && !isCustomParsing) {
			delugeFormBean = (DelugeFormBean) symTable.getNView(formLinkName);
		} else {
			delugeFormBean = new DelugeFormBean(formLinkName);
		}
		// These three values are captured before any attribute is applied. The feature property,
		// IP encryption and record owner checks further down compare against them to detect what
		// this parse changed.
		Long oldFeatureProperty = delugeFormBean.getFeatureProperty();
		boolean encryptIP = delugeFormBean.isEncryptIP();
		String oldRecordOwner = delugeFormBean.getRecordOwner();
		delugeFormBean.setFormDisplayName(formLinkName);
		preFillFormProperties(delugeFormBean);
		CommonTree attribute = (CommonTree) formTree.getFirstChildWithType(54);
		if (attribute != null) {
			for (int attrInd = 0; attrInd < attribute.getChildCount(); attrInd++) {
				CommonTree attrTree = (CommonTree) attribute.getChild(attrInd);
				int attrType = attrTree.getType();
				attrTree.getChild(0).getText();
				if (attrType == 50) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
					validateFormAttributes(attributeEntity, delugeFormBean);
				}
			}
		}
		frmObj.setClientObject(delugeFormBean);
		delugeFormBean.setLineNo(formTree.getLine());

		if (!delugeFormBean.isStatelessForm()) {
			CommonTree formTitleTree = (CommonTree) formTree.getFirstChildWithType(299);
			if (formTitleTree != null) {
				CommonTree formTitleAttributeTree = (CommonTree) formTitleTree.getFirstChildWithType(54);
				if (formTitleAttributeTree != null) {
					for (int i = 0; i < formTitleAttributeTree.getChildCount(); i++) {
						CommonTree eachTitleAttribute = (CommonTree) formTitleAttributeTree.getChild(i);
						if (eachTitleAttribute.getType() == 50) {
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachTitleAttribute);
							String label = attributeEntity.get("LABEL").toString();
							String labelContent = attributeEntity.get("LABELCONTENT").toString();
							labelContent = removeQuotesAndEscapeChars(labelContent);
							if (label.equals(AppSyntax.FORMTITLE.DISPLAYNAME.getLabel()) || label.equals(AppSyntax.FORMTITLE.ONADD.getLabel()) || label.equals(AppSyntax.FORMTITLE.ONEDIT.getLabel())) {
								// The display name and both titles must be non-blank and at most
								// 50 characters once quotes and escapes are removed.
								if (StringUtils.isBlank(labelContent)) {
									throw new ApplicationException(label.equals(AppSyntax.FORMTITLE.DISPLAYNAME.getLabel()) ? "formNameEmpty" : "formTitleEmpty", eachTitleAttribute.getLine());
								} else if (labelContent.length() > 50) {
									throw new ApplicationException(label.equals(AppSyntax.FORMTITLE.DISPLAYNAME.getLabel()) ? "formNameMaxCharLimit" : "formTitleMaxCharLimit", eachTitleAttribute.getLine());
								} else if (label.equals(AppSyntax.FORMTITLE.DISPLAYNAME.getLabel())) {
									delugeFormBean.setFormDisplayName(labelContent);
								} else {
									if (label.equals(AppSyntax.FORMTITLE.ONADD.getLabel())) {
										delugeFormBean.setFormAddTitle(labelContent);
									} else {
										delugeFormBean.setFormEditTitle(labelContent);
									}
									delugeFormBean.setIsFormTitleConfigured(true);
								}
							}
						}
					}
				}
			}
			// Once a title has been configured, both the add title and the edit title must remain
			// set. If either is still null after the loop, the parse is refused.
			if (delugeFormBean.getIsFormTitleConfigured() && (delugeFormBean.getFormAddTitle() == null || delugeFormBean.getFormEditTitle() == null)) {
				throw new ApplicationException("Form title cannot be removed", formTitleTree != null ? formTitleTree.getLine(): formTree.getLine()); 
			}
		}
		// The same name set goes to the button link-name check below, so fields and buttons are
		// checked against one shared set.
		Set<String> fieldList = new HashSet<String>();
		CommonTree columnsTree = (CommonTree) formTree.getFirstChildWithType(65);
		boolean skipFieldValidation =  FormDSUtil.isSkipValidationFlow(delugeFormBean);
		if (columnsTree != null) {
			int totalCols = columnsTree.getChildCount();
			// A form may have at most two columns.
			if (totalCols > 2) {
				throw new PopulateException("twoColumnSupport", columnsTree.getLine());
			}
			// Numbering runs across both columns. With three fields in column 1, the first field
			// of column 2 gets 4.
			int seqNo = 1;
			for (int colInd = 0; colInd < totalCols; colInd++) {
				CommonTree fieldsTree = (CommonTree) columnsTree.getChild(colInd);
				// Link names are checked unless the parse is a custom parse coming from the app
				// IDE.
				if (!((DelugeAppBean) symTable).isFromAppIDE() || !isCustomParsing) {
					if(!skipFieldValidation) {
						if (validateFieldLinkNames(fieldsTree.getChildren(), delugeFormBean, fieldList)) {
							frmObj.setHasLinkNameChanges(true);
						}
					}
				}
				for (int fieldInd = 0; fieldInd < fieldsTree.getChildCount(); fieldInd++) {
					CommonTree fieldTree = (CommonTree) fieldsTree.getChild(fieldInd);
					DelugeFormComponentBean frmCompBean = validateField(fieldTree, delugeFormBean, isCustomParsing, isFromTemplate, colInd + 1, isFromDS);
					frmCompBean.setDisplayColumn(colInd + 1);
					frmCompBean.setSequenceNumber(seqNo++);
					String fieldLinkName = frmCompBean.getLabelName();
					int formCompType = frmCompBean.getComponentType();
					if(delugeFormBean.getIsThirdPartyForm()) {
						frmCompBean.setFieldAvailableInDefinition(true);
					}
					// The restricted default-name check runs only outside the IDE and when
					// validation is not skipped. Otherwise, a stateless form rejects the listed
					// component types.
					if(!((DelugeAppBean) symTable).isFromAppIDE() && !skipFieldValidation) {
						String restrictedField =  FormDSUtil.isDefaultFieldNameAsCaseInSensitive(frmCompBean);
						if (StringUtils.isNotBlank(restrictedField)) {
							throw new ApplicationException("restrictedFieldLinkName", new String[] { restrictedField, formLinkName }, fieldTree.getLine());
						}
					} else {
						if(delugeFormBean.isStatelessForm()&&  ((formCompType == 18) || (formCompType == 15) || (formCompType == 137) || (formCompType == 138) || (formCompType == 42) || (formCompType == 43) || (formCompType == 44))) {
							String fieldCompType = ZCDBFormField.ComponentType.fromValue(formCompType).getStringValue();
							throw new PopulateException("notSupportedStatelessFields", new String[] { fieldLinkName, fieldCompType }, fieldTree.getLine());
						}
					}
					// A field of type 15 becomes lazy only if the form already has lazy
					// components.
					if (frmCompBean.getComponentType().intValue() == 15) {
						LazyComponentsHolder lazyComponentsHolder = delugeFormBean.getLazyComponentsHolder(false);
						if (lazyComponentsHolder != null && lazyComponentsHolder.hasLazyComp()) {
							frmCompBean.setLazyComponent(Boolean.TRUE);
						}
					} else if (frmCompBean.getComponentType().intValue() == 25) {
						// A non-integrated external field gets a hidden BIGINT companion named
						// after it with an "_ID" suffix, e.g. "Deal" gives "Deal_ID". The
						// companion shares the field's column and uses sequence -10. If the form
						// already has that companion, its component id is kept so an update maps
						// onto the existing field.
						if (!((ExternalComponentBean) frmCompBean).isIntegratedComp()) {
							NumberComponentBean numCompBean = new NumberComponentBean(frmCompBean.getDisplayName(), frmCompBean.getLabelName() + "_ID");
							if (delugeFormBean != null) {
								DelugeFormComponentBean parentCompBean = (DelugeFormComponentBean) delugeFormBean.getFormComponentBean(frmCompBean.getLabelName() + "_ID");
								if (parentCompBean != null) {
									numCompBean.setFormComponentId(parentCompBean.getFormComponentId());
								}
							}
							numCompBean.setDataType("BIGINT");
							numCompBean.setComponentType(26);
							numCompBean.setColumnName(frmCompBean.getColumnName());
							numCompBean.setSequenceNumber(-10);
							delugeFormBean.addField(numCompBean);
						} else {
							ExternalComponentBean externalCompBean = (ExternalComponentBean) frmCompBean;
							if (externalCompBean.getFormCompTree() != null) {
								// An integrated component instead copies lookup details and the
								// reference field from its related component bean.
								CommonTree valueTree = (CommonTree) externalCompBean.getFormCompTree().getFirstChildWithType(563);
								if (valueTree != null) {
									updateLookupDetails(valueTree, externalCompBean.getRelCompBean());
									externalCompBean.setReferenceField(externalCompBean.getRelCompBean().getReferenceField());
								}
							}
						}
					} else if (frmCompBean.getComponentType().intValue() == 13) {
						RelatedFormComponentBean relCompBean = (RelatedFormComponentBean) frmCompBean;
						// Inline subforms are collected on the form tree, and a subform link-name
						// change marks the whole form as changed.
						if (relCompBean.isSubForm()) {
							FormBean inlineFrmBean = relCompBean.getReferenceFormBean();
							if (inlineFrmBean != null && FormEnums.FormCategory.isInlineForm(inlineFrmBean.getFormCategory())) {
								frmObj.addInilineSubFormComp(relCompBean);
							}

							if (relCompBean.isLinkNameChanged()) {
								frmObj.setHasLinkNameChanges(true);
							}
						}
					} else if (frmCompBean.getComponentType().intValue() == 34 || frmCompBean.getComponentType().intValue() == 33 ) {
						if(frmCompBean.isUniqueCompositeField()) {
							frmObj.addUniqueCompositeField(frmCompBean);
						}
					}
					// Lazy fields go on the form's lazy stack. A lazy bidirectional lookup or
					// subform flags the form tree.
					if (frmCompBean.isLazyComponent()) {
						delugeFormBean.getLazyComponentsHolder(true).addLazyStack(fieldLinkName);
						if (frmCompBean.isLookup() || frmCompBean.isSubForm()) {
							RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)  frmCompBean;
							if(relCompBean.isBidirectional()) {
								frmObj.setHasBidirectionalFields(true);
							}
						}
					}
					if (frmCompBean.getInlineSubFormLazyStack() != null) {
						delugeFormBean.getLazyComponentsHolder(true).addInlineSubFormLazyStack(frmCompBean.getRefNView(), frmCompBean.getInlineSubFormLazyStack());
					}

					if (frmCompBean.getInlineSubFormUniqueCompositeFields() != null) {
						frmObj.addInlineSubFormUniqueCompositeField(frmCompBean.getRefNView(), frmCompBean.getInlineSubFormUniqueCompositeFields());
					}
					// Field actions are moved under a new node whose text is the field link name,
					// so each action block stays tied to its field.
					CommonTree fieldActTree = (CommonTree) fieldTree.getFirstChildWithType(58);
					if (fieldActTree != null) {
						CommonTree fieldNewTree = new CommonTree(new CommonToken(17, fieldLinkName));
						fieldNewTree.addChild(fieldActTree);
						frmObj.addChild(fieldNewTree);
					}
					frmCompBean.setFormBean(delugeFormBean);
					delugeFormBean.addField(frmCompBean);
				}
			}
		}

		CommonTree automationTree = (CommonTree) formTree.getFirstChildWithType(208);
		if (automationTree != null) {
			frmObj.addChild(automationTree);
		}

		CommonTree paymentsTree = (CommonTree) formTree.getFirstChildWithType(142);
		if (paymentsTree != null) {
			// The payment configuration adds its component to the form and is flagged as an update
			// on update runs.
			PaymentBean paymentBean = validatePaymentConfig(paymentsTree, delugeFormBean);
			addPaymentComponentBean(symTable.getOwnerZUID(), delugeFormBean);
			if (isUpdate) {
				paymentBean.setUpdate(true);
			}
			delugeFormBean.setPayBean(paymentBean);
		}

		CommonTree actionTree = (CommonTree) formTree.getFirstChildWithType(58);
		// A button block is required except for stateless forms, package publishing and plain
		// updates.
		boolean skipButtonValidation = delugeFormBean.isStatelessForm() || AppScriptUtil.isPackagePublish.get() || (isUpdate && !isCustomParsing);
		if (actionTree == null && !skipButtonValidation) {
			throw new ApplicationException("mandatoryButtonNotExist", formTree.getLine());
		}

		if (actionTree != null) {
			frmObj.addChild(actionTree);
			List<CommonTree> buttonsTree = actionTree.getChildren();
			if (!((DelugeAppBean) symTable).isFromAppIDE() || !isCustomParsing) {
				List<CommonTree> btsList = new ArrayList<CommonTree>();
				// First pass over the buttons: it only collects each button's first child for the
				// link-name check. A normal form takes type 113 children of containers 72 and 73.
				// A stateless form takes a bare 113, or the first 113 inside a 73.
				for(int i=0; i<buttonsTree.size(); i++) {
					CommonTree buttonTree = buttonsTree.get(i);
					if(!delugeFormBean.isStatelessForm() && (buttonTree.getType() == 72 || buttonTree.getType() == 73)) {
						for(int j = 0; j<buttonTree.getChildCount(); j++) {
							CommonTree butTree = (CommonTree) buttonTree.getChild(j);
							if (butTree.getType() == 113) {
								btsList.add((CommonTree) butTree.getChild(0));
							}
						}
					}else if(delugeFormBean.isStatelessForm() && buttonTree != null && (buttonTree.getType() == 113 || buttonTree.getType() == 73)) {
						buttonTree = buttonTree.getType() == 73 ? (CommonTree) buttonTree.getFirstChildWithType(113).getChild(0) : (CommonTree) buttonTree.getChild(0);
						btsList.add(buttonTree);
					}
				}
				// Existing button details are loaded before the name check, so a plain update
				// validates against the buttons already stored.
				if (isUpdate && !isCustomParsing) {
					delugeFormBean.loadButtonCompDetails();
				}
				if (!skipFieldValidation) {
					if (validateFieldLinkNames(btsList, delugeFormBean, fieldList)) {
						frmObj.setHasLinkNameChanges(true);
					}
				}
			}
			for(int i=0; i<buttonsTree.size(); i++) {
				CommonTree buttonTree = buttonsTree.get(i);
				if(!delugeFormBean.isStatelessForm() && (buttonTree.getType() == 72 || buttonTree.getType() == 73)) {
					List<Integer> buttonList = new ArrayList<Integer>();
					for(int j = 0; j<buttonTree.getChildCount(); j++) {
						CommonTree butTree = (CommonTree) buttonTree.getChild(j);
						if (butTree.getType() == 113) {
							ButtonTree buttonObj = convertButtonTreeIntoObject(butTree, false, delugeFormBean);
							delugeFormBean.addButton(buttonObj);
							CommonTree actions = (CommonTree) buttonObj.getFirstChildWithType(58);
							ButtonComponentBean buttonCompBean = buttonObj.getButtomCompBean();
							// On a plain update, a type 62 button that the form does not already
							// have is refused.
							if (isUpdate && !isCustomParsing && !delugeFormBean.hasFormComponent(buttonCompBean.getLabelName())&& buttonCompBean.getButtonType().intValue() == 62) {
								throw new PopulateException("buttonAdd", buttonCompBean.getLinkName(), butTree.getLine());
							}
							// Container 72 cannot hold a type 64 button, and container 73 cannot
							// hold a type 63 button.
							if (buttonTree.getType() == 72 && buttonCompBean.getButtonType().intValue() == 64) {
									throw new PopulateException("wrongbuttonactioncontxt",new String[]{"Cancel/Update","Submit/Reset"}, buttonTree.getLine());
							} else if (buttonTree.getType() == 73 && buttonCompBean.getButtonType().intValue() == 63) {
									throw new PopulateException("wrongbuttonactioncontxt",new String[]{"Submit/Reset","Cancel/Update"}, buttonTree.getLine());
							}
							// Each button type may appear once per container. The message names 64
							// "Cancel", 63 "Reset", and 62 "Update" in container 73 or "Submit"
							// elsewhere.
							if (buttonList.contains(buttonCompBean.getButtonType())) {
								String buttonName;
								if (buttonCompBean.getButtonType().intValue() == 64) {
									buttonName = "Cancel";
								} else if (buttonCompBean.getButtonType().intValue() == 63) {
									buttonName = "Reset";
								} else if (buttonCompBean.getButtonType().intValue() == 62 && buttonTree.getType() == 73){
									buttonName = "Update";
								} else {
									buttonName = "Submit";
								}
								throw new PopulateException("multiplebuttonsexcep", buttonName, buttonTree.getLine());
							}
							// Type 62 always sorts first within its container, and every other
							// button second.
							if (buttonCompBean.getButtonType().intValue() == 62) {
								buttonCompBean.setSequenceNumber(1);
							} else {
								buttonCompBean.setSequenceNumber(2);
							}
							buttonList.add(buttonCompBean.getButtonType());
							delugeFormBean.addField(buttonCompBean);
							// Only buttons that carry actions are added as children of the form
							// tree.
							if (actions != null) {
								frmObj.addChild(buttonObj);
							}
						}
					}
					// When creating or custom parsing, every container must hold a type 62 button.
					if ((!isUpdate || isCustomParsing) && !buttonList.contains(62)) {
						throw new ApplicationException("mandatoryButtonNotExist", buttonTree.getLine());
					}
				} else if(delugeFormBean.isStatelessForm() && buttonTree != null && (buttonTree.getType() == 113 || buttonTree.getType() == 73)) {
					ButtonTree buttonObj;
					if(buttonTree.getType() == 73) {
						buttonObj = convertButtonTreeIntoObject((CommonTree) buttonTree.getFirstChildWithType(113), false, delugeFormBean);
					} else {
						buttonObj = convertButtonTreeIntoObject(buttonTree, false, delugeFormBean);
					}
					delugeFormBean.addButton(buttonObj);
					CommonTree actions = (CommonTree) buttonObj.getFirstChildWithType(58);
					ButtonComponentBean buttonCompBean = buttonObj.getButtomCompBean();
					// A bare stateless button cannot be type 64. Stateless buttons are numbered by
					// their position in the action list, starting at 1.
					if(buttonTree.getType() == 113 && buttonCompBean.getButtonType().intValue() == 64) {
						throw new PopulateException("cancelnotsupported", buttonTree.getLine());
					}
					buttonCompBean.setSequenceNumber(i+1);
					// On a plain update, a stateless button the form lacks is flagged as an
					// addition rather than refused.
					if (isUpdate && !isCustomParsing && !delugeFormBean.hasFormComponent(buttonCompBean.getLabelName())) {
						buttonCompBean.setAdd(true);
					}
					delugeFormBean.addField(buttonCompBean);
					if (actions != null) {
						frmObj.addChild(buttonObj);
					}
				}
			}
		}

		// Every print template child marks the form as lazy in the app bean, and so does every
		// record summary child below.
		CommonTree printTemplateTree = (CommonTree) formTree.getFirstChildWithType(180);
		if (printTemplateTree != null) {
			for (int printTemplateInd = 0; printTemplateInd < printTemplateTree.getChildCount(); printTemplateInd++) {
				convertRecordSummaryIntoObject(delugeFormBean, printTemplateTree, printTemplateInd, false);
				((DelugeAppBean) symTable).addLazyComponent(formLinkName);
			}
		}

		CommonTree recordSummaryTree = (CommonTree) formTree.getFirstChildWithType(179);
		if (recordSummaryTree != null) {
			for (int recordSummaryInd = 0; recordSummaryInd < recordSummaryTree.getChildCount(); recordSummaryInd++) {
				convertRecordSummaryIntoObject(delugeFormBean, recordSummaryTree, recordSummaryInd, false);
				((DelugeAppBean) symTable).addLazyComponent(formLinkName);
			}
		}
		// These defaults are written to the bean only when a properties block is present. A
		// property missing from that block is then reset, for example the entry limit to null and
		// the per-IP flag to false. Without the block, the bean keeps its earlier values.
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
		CommonTree formPropertiesTree = (CommonTree) formTree.getFirstChildWithType(165);
		if (formPropertiesTree != null) {
			for (int propInd = 0; propInd < formPropertiesTree.getChildCount(); propInd++) {
				CommonTree attrTree = (CommonTree) formPropertiesTree.getChild(propInd);
				int attrType = attrTree.getType();
				if (attrType == 640) {
					String attrValue = attrTree.getChild(0).getText();
					// Only "true", in any letter case, enables captcha. Any other text disables
					// it.
					delugeFormBean.setEnableCaptcha(attrValue.toLowerCase().equals("true"));
				} else if (attrType == 560) {
					String attrValue = attrTree.getChild(0).getText();
					// The bean keeps the label alignment as an integer, so the string value is mapped to it
					delugeFormBean.setLabelAlignment(ZCDBForm.FormAlignment.fromStringValue(attrValue.toLowerCase()).getIntValue());
				} else if (attrType == 161) {
					CommonTree startTimeTree = (CommonTree) attrTree.getChild(0);
					if (startTimeTree != null) {
						formStartTime = removeQuotes(startTimeTree.getChild(0).getText());
						// validate the date-time
						OperatorConstants.processDateString(formStartTime, startTimeTree.getLine());
						CommonTree startMessageTree = (CommonTree) attrTree.getChild(1);
						if (startMessageTree != null) {
							formStartMsg = removeQuotes(startMessageTree.getChild(0).getText());
							// The 255-character limit counts the message after escape characters
							// are replaced, not its raw source text.
							if (replaceEscapeCharacters(formStartMsg).length() > 255) {
								throw new ApplicationException("formerrormessagecharlimit", startMessageTree.getLine());
							}
						}
					}
				} else if (attrType == 103) {
					CommonTree endTimeTree = (CommonTree) attrTree.getChild(0);
					if (endTimeTree != null) {
						formEndTime = removeQuotes(endTimeTree.getChild(0).getText());
						OperatorConstants.processDateString(formEndTime, endTimeTree.getLine());

						CommonTree endMessageTree = (CommonTree) attrTree.getChild(1);
						if (endMessageTree != null) {
							formEndMsg = removeQuotes(endMessageTree.getChild(0).getText());
							if (replaceEscapeCharacters(formEndMsg).length() > 255) {
								throw new ApplicationException("formerrormessagecharlimit", endMessageTree.getLine());
							}
						}
					}
				} else if (attrType == 162) {
					CommonTree totalEntriesTree = (CommonTree) attrTree.getFirstChildWithType(167);
					if (totalEntriesTree != null) {
						// The count must parse as a whole number and be at least 1. Non-numeric
						// text fails in the Long constructor.
						noOfAllowedEntries = new Long(totalEntriesTree.getChild(0).getText());
						if (noOfAllowedEntries <= 0) {
							throw new PopulateException("invalidAllowedCountMsg", new String[]{totalEntriesTree.getChild(0).getText(), "total entries"}, totalEntriesTree.getLine());
						}
						CommonTree exceedMessageTree = (CommonTree) attrTree.getFirstChildWithType(632);
						if (exceedMessageTree != null) {
							allowedEntriesMsg = removeQuotes(exceedMessageTree.getChild(0).getText());
							if (replaceEscapeCharacters(allowedEntriesMsg).length() > 255) {
								throw new ApplicationException("formerrormessagecharlimit", exceedMessageTree.getLine());
							}
						}
					}
				} else if (attrType == 163) {
					CommonTree entriesPerUser = (CommonTree) attrTree.getFirstChildWithType(167);
					if (entriesPerUser != null) {
						// Per-user and per-IP limits accept only "1"; any other count is rejected.
						if ("1".equals(entriesPerUser.getChild(0).getText())) {
							oneEntryPerUser = true;
						} else {
							throw new PopulateException("invalidAllowedCountMsg", new String[]{entriesPerUser.getChild(0).getText(), "one entry per user"}, entriesPerUser.getLine());
						}
						CommonTree exceedMessageTree = (CommonTree) attrTree.getFirstChildWithType(632);
						if (exceedMessageTree != null) {
							oneEntryPerUserMsg = removeQuotes(exceedMessageTree.getChild(0).getText());
							if (replaceEscapeCharacters(oneEntryPerUserMsg).length() > 255) {
								throw new ApplicationException("formerrormessagecharlimit", exceedMessageTree.getLine());
							}
						}
					}
				} else if (attrType == 164) {
					CommonTree entriesPerIP = (CommonTree) attrTree.getFirstChildWithType(167);
					if (entriesPerIP != null) {
						if ("1".equals(entriesPerIP.getChild(0).getText())) {
							oneEntryPerIP = true;
						} else {
							throw new PopulateException("invalidAllowedCountMsg", new String[]{entriesPerIP.getChild(0).getText(), "one entry per IP"}, entriesPerIP.getLine());
						}
						CommonTree exceedMessageTree = (CommonTree) attrTree.getFirstChildWithType(632);
						if (exceedMessageTree != null) {
							oneEntryPerIPMsg = removeQuotes(exceedMessageTree.getChild(0).getText());
							if (replaceEscapeCharacters(oneEntryPerIPMsg).length() > 255) {
								throw new ApplicationException("formerrormessagecharlimit", exceedMessageTree.getLine());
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

		CommonTree geoFencingTree = (CommonTree) formTree.getFirstChildWithType(166);
		if (geoFencingTree != null) {
			CommonTree geoFencingAttributeTree = (CommonTree) geoFencingTree.getFirstChildWithType(54);
			if (geoFencingAttributeTree != null) {
				for (int i = 0; i < geoFencingAttributeTree.getChildCount(); i++) {
					CommonTree eachGeoAttribute = (CommonTree) geoFencingAttributeTree.getChild(i);
					if (eachGeoAttribute.getType() == 50) {
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachGeoAttribute);
						String label = attributeEntity.get("LABEL").toString();
						String labelContent = attributeEntity.get("LABELCONTENT").toString();
						labelContent = removeQuotesAndEscapeChars(labelContent);
						if (label.equals(AppSyntax.GEOFENCING.LATITUDE.getLabel())) {
							// Latitude must lie within -90 to 90 inclusive. The stored value is
							// the original text, not the parsed float.
							float latitude = Float.parseFloat(labelContent);
							if (latitude > 90 || latitude < -90) {
								throw new ApplicationException("geofencingLatituteLimit", eachGeoAttribute.getLine());
							} else {
								delugeFormBean.setLatitude(labelContent);
							}
						}
						if (label.equals(AppSyntax.GEOFENCING.LONGITUDE.getLabel())) {
							float longitude = Float.parseFloat(labelContent);
							if (longitude > 180 || longitude < -180) {
								throw new ApplicationException("geofencingLongituteLimit", eachGeoAttribute.getLine());
							} else {
								delugeFormBean.setLongitude(labelContent);
							}
						}
						if (label.equals(AppSyntax.GEOFENCING.RADIUS.getLabel())) {
							// Commas are stripped only for the sign check, so "1,500" passes as
							// 1500 but is stored with its comma. A radius of zero is accepted.
							if (Double.parseDouble(labelContent.replace(",", "")) < 0) {
								throw new ApplicationException("geofencingRadiusLimit", eachGeoAttribute.getLine());

							} else {
								delugeFormBean.setRadius(labelContent);
							}
						}
						if (label.equals(AppSyntax.GEOFENCING.MESSAGE.getLabel())) {
							if (replaceEscapeCharacters(labelContent).length() > 255) {
								throw new ApplicationException("formerrormessagecharlimit", eachGeoAttribute.getLine());
							}
							delugeFormBean.setGeoFencingEnabledMsg(labelContent);
						}
						if (label.equals(AppSyntax.GEOFENCING.UNIT.getLabel())) {
							// Only the first character of the unit is compared; the rest of the
							// text is ignored.
							char unit = labelContent.charAt(0);
							if (unit == DataModelConstants.GEOFENCING_UNIT_MILE || unit == DataModelConstants.GEOFENCING_UNIT_KILOMETER || unit == DataModelConstants.GEOFENCING_UNIT_NAUTICALMILE) {
								delugeFormBean.setUnit(unit);
							} else {
								throw new ApplicationException("geofencingInvalidUnit", eachGeoAttribute.getLine());
							}
						}
					}
				}
				// Geo-fencing is enabled whenever the attribute block exists, even if it contains
				// no attributes.
				delugeFormBean.setGeoFencingEnabled(true);
			}
		}

		CommonTree formCustTree = (CommonTree) formTree.getFirstChildWithType(720);
		if (formCustTree != null) {
			for (int indx = 0; indx < formCustTree.getChildCount(); indx++) {
				CommonTree childAttrTree = (CommonTree) formCustTree.getChild(indx);
				int attrType = childAttrTree.getType();
				if (attrType == 184) {
					delugeFormBean.setIcon(removeQuotes(childAttrTree.getChild(0).getText()));
				} else if (attrType == 577) {
					delugeFormBean.setLabelWidth(Integer.parseInt(childAttrTree.getChild(0).getText()));
					if (childAttrTree.getChildCount() > 1) {
						// A unit of "px", in any case, means pixels, and any other unit means
						// percentage. Without a unit, the width unit is left as it was.
						delugeFormBean.setLabelWidthUnit("px".equalsIgnoreCase(childAttrTree.getChild(1).getText()) ? DataModelConstants.WIDTH_IN_PIXELS : DataModelConstants.WIDTH_IN_PERCENTAGE);
					}
				}
			}
		}

		// The added-user-id setting comes from feature 31 on every parse, whatever the form
		// contains.
		boolean isAddedUserIdEnabled = FeatureUtil.isFeatureEnabled(31);
		delugeFormBean.setIsAddedUserIdEnabled(isAddedUserIdEnabled);
		delugeFormBean.setUpdate(isUpdate);
		CommonTree blueprintStageTree = (CommonTree) formTree.getFirstChildWithType(298);
		// Blueprint stages are ignored while a package is being published. They are refused for
		// stateless forms, for platform-service forms coming from DS, and for C5 developer zone
		// accounts.
		if (blueprintStageTree != null && !AppScriptUtil.isPackagePublish.get()) {
			if (delugeFormBean.isStatelessForm() || (((DelugeAppBean) symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS) || PlatformUtil.isC5DeveloperZoneAccount(symTable.getOwnerZUID())) {
				throw new ApplicationException("Blueprint Stages is not supported.", formTree.getLine());
			}
			CommonTree blueprintStageAttributeTree = (CommonTree) blueprintStageTree.getFirstChildWithType(564);
			if (blueprintStageAttributeTree != null) {
				List<CommonTree> stagesTree = blueprintStageAttributeTree.getChildren();
				List<String> stagesList = new ArrayList<String>();
				if (stagesTree != null) {
					for (CommonTree stageVal : stagesTree) {
						String optionVal = removeQuotesAndEscapedSpecialCharacter(stageVal.getText());
						// A stage that is blank after quote and escape removal is rejected.
						if (StringUtils.isBlank(optionVal)) {
							throw new ApplicationException("Empty Stage is not supported", formTree.getLine());
						}
						stagesList.add(optionVal);
					}
				}
				HashMap<String, String> renamedChoicesMap = null;
				// The rename map goes from old stage text to new stage text, with quotes and
				// escapes stripped on both sides.
				CommonTree renamedValues = (CommonTree) blueprintStageTree.getFirstChildWithType(53);
				if (renamedValues != null) {
					renamedChoicesMap = new HashMap<String, String>();
					List<CommonTree> values = renamedValues.getChildren();
					for (CommonTree valueTree : values) {
						CommonTree choiceNewName = (CommonTree) valueTree.getFirstChildWithType(157);
						renamedChoicesMap.put(com.zoho.creator.deluge.validate.ValidateTree.removeQuotesAndEscapeChars(valueTree.getText()), com.zoho.creator.deluge.validate.ValidateTree.removeQuotesAndEscapeChars(choiceNewName.getChild(0).getText()));
					}
				}
				
				DelugeAppBean appBean = (DelugeAppBean) delugeFormBean.getAppBean();
				// An existing "Blueprint" field means the blueprint form is being updated, so its
				// referenced form bean is reused instead of creating a new one.
				boolean isBlueprintFormUpdate = FormUtil.hasFieldinForm("Blueprint", delugeFormBean);
				DelugeFormBean blueprintFormBean = !isBlueprintFormUpdate ? (DelugeFormBean) FormsBluePrintUtil.createBluePrintFormBean(appBean, delugeFormBean, false) : (DelugeFormBean) ((RelatedFormComponentBean) delugeFormBean.getFormComponentBean("Blueprint")).getReferenceFormBean();
				delugeFormBean.setHasBluePrintField(true);
				delugeFormBean.getFormComponentBean("Blueprint").setIsUpdate(isBlueprintFormUpdate);
				delugeFormBean.setBluePrintStages(stagesList);
				LinkComponentBean linkCompBean = null;
				// With the newer blueprint property, stages become the options of the
				// current-stage link field, which is marked modified on update. Otherwise, the
				// stages go into a hidden stage field.
				if (FormsBluePrintUtil.isNewBluePrintPropertyEnabledForApp(appBean)) {
					linkCompBean = (LinkComponentBean) blueprintFormBean.getFormComponentBean(BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname());
					linkCompBean.setLinkFieldOptions(stagesList);
					if (isBlueprintFormUpdate) {
						linkCompBean.setIsUpdate(true);
						blueprintFormBean.addModifiedFormComps(linkCompBean);
					}
				} else {
					linkCompBean = addBluePrintHiddenStageField(delugeFormBean, isBlueprintFormUpdate);
				} 
				if (renamedChoicesMap != null) {
					linkCompBean.setRenamedChoices(renamedChoicesMap);
				}
			}
		}
		// Worked example: if the known properties were 8 and 32 and the new value were 8 + 32 +
		// 4096 = 4136, the loop would leave 4096 and the bean would end up with 40. Each
		// property's value is subtracted only when it shares a bit with the running remainder.
		if (delugeFormBean.getFeatureProperty() != oldFeatureProperty) {
			// Remove the bits that match no known form property
			Long updatedFeatureProperty = delugeFormBean.getFeatureProperty();
			for (FormProperty.PROPERTY property : FormProperty.PROPERTY.values()) {
				if ((updatedFeatureProperty & property.getNumValue()) != 0) {
					updatedFeatureProperty = updatedFeatureProperty - property.getNumValue();
				}
			}
			if (updatedFeatureProperty != 0) {
				delugeFormBean.setFeatureProperty((delugeFormBean.getFeatureProperty() - updatedFeatureProperty));
			}
		}
		if (!delugeFormBean.isStatelessForm()) {
			Long IP_ADDR_PROPERTY_BITMASK = 32L;
			// Capture Location (bit 8) and IP capture (bit 32) fields are added only when the bit
			// turns on and was off before. Turning a bit on is refused for an IDE app whose
			// package already reports that field type. Turning a bit off is refused unless the app
			// itself is being updated.
			if (isUpdate && (!isCustomParsing || !((DelugeAppBean) symTable).isUpdate())) {
				if (delugeFormBean.getFeatureProperty() != oldFeatureProperty && !delugeFormBean.getIsThirdPartyForm()) {
					Long GEO_LOC_PROPERTY_BITMASK = 8L;
					if ((delugeFormBean.getFeatureProperty() & GEO_LOC_PROPERTY_BITMASK) != 0) {
						if (((DelugeAppBean) symTable).isFromAppIDE() && EnvironmentUtil.isIdeApp(delugeFormBean.getAppBean().getAppLinkName()) && PackageUtil.getFormFieldPropertyStatus(delugeFormBean.getFormID(), delugeFormBean.getAppBean().getAppID(), PackageConstants.FormFieldTypes.LOCATIONCAPTURE)) {
							throw new ApplicationException("geoippropenableerror", new String[] { "capture Location" }, formTree.getLine());
						} else if ((oldFeatureProperty & GEO_LOC_PROPERTY_BITMASK) == 0) {
							addGeoLocFields(delugeFormBean);
						}
					} else if (!((DelugeAppBean) symTable).isUpdate() && (oldFeatureProperty & GEO_LOC_PROPERTY_BITMASK) != 0) {
						throw new ApplicationException("disableNotSupported", new String[] { "capture Location" }, formTree.getLine());
					}
					if ((delugeFormBean.getFeatureProperty() & IP_ADDR_PROPERTY_BITMASK) != 0) {
						if (((DelugeAppBean) symTable).isFromAppIDE() && EnvironmentUtil.isIdeApp(delugeFormBean.getAppBean().getAppLinkName()) && PackageUtil.getFormFieldPropertyStatus(delugeFormBean.getFormID(), delugeFormBean.getAppBean().getAppID(), PackageConstants.FormFieldTypes.IPADDRESS))

						{
							throw new ApplicationException("geoippropenableerror", new String[] { "capture IP Address" }, formTree.getLine());

						} else if ((oldFeatureProperty & IP_ADDR_PROPERTY_BITMASK) == 0) {
							addIPAddressFields(delugeFormBean);
						}
					} else if (!((DelugeAppBean) symTable).isUpdate() && (oldFeatureProperty & IP_ADDR_PROPERTY_BITMASK) != 0) {
						throw new ApplicationException("disableNotSupported", new String[] { "capture IP Address" }, formTree.getLine());
					}
				}

			} else {
				// A fresh form, or a custom parse that is not an app update, gets the default
				// fields instead of the per-bit additions.
				addDefaultFields(delugeFormBean, false);
			}
		
			if (delugeFormBean.getFeatureProperty() != oldFeatureProperty) {
				Long SAVE_DRAFT_PROPERTY_BITMASK = 64L;
				// In the IDE, Save As Draft (bit 64) cannot be turned off once it was on.
				if (((DelugeAppBean) symTable).isFromAppIDE() && (delugeFormBean.getFeatureProperty() & SAVE_DRAFT_PROPERTY_BITMASK) == 0 && (oldFeatureProperty & SAVE_DRAFT_PROPERTY_BITMASK) != 0) {
					throw new ApplicationException("disableNotSupported", new String[] { "Save As Draft" }, formTree.getLine());
				}
			}
		
			// Only when the encryption flag flips: both IP address fields are marked as modified,
			// carrying the new flag. This happens if encryption is switched on while IP capture
			// was on before, or switched off while IP capture is on now.
			if (((DelugeAppBean) symTable).isUpdate() && delugeFormBean.isUpdate() && encryptIP != delugeFormBean.isEncryptIP() && ((delugeFormBean.isEncryptIP() && (oldFeatureProperty & IP_ADDR_PROPERTY_BITMASK) != 0) || (encryptIP && (delugeFormBean.getFeatureProperty() & IP_ADDR_PROPERTY_BITMASK) != 0))) {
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
		} else if (!isCustomParsing) {
			// A stateless form always ends with feature property 0. In the IDE, a change to any
			// other non-zero value is refused.
			if (((DelugeAppBean) symTable).isFromAppIDE() && !delugeFormBean.getFeatureProperty().equals(oldFeatureProperty) && !delugeFormBean.getFeatureProperty().equals(0L)) {
				throw new ApplicationException("statelessFormFeaturePropertyChangeNotSupported", formTree.getLine());
			}
			delugeFormBean.setFeatureProperty(0L);
		}
		// Only a non-custom parse registers the form bean in the app.
		if (!isCustomParsing) {
			((DelugeAppBean) symTable).addNView(delugeFormBean);
		}
		// A stateless form cannot keep "Added_User" as its record owner.
		if (delugeFormBean.isStatelessForm() && delugeFormBean.getRecordOwner().equals("Added_User")) {
			delugeFormBean.setRecordOwner(null);
		}
		// The record owner is validated only when it differs from the value held before this
		// parse. The comparison treats two nulls as equal.
		if (!StringUtils.equals(oldRecordOwner, delugeFormBean.getRecordOwner())) {
			validateRecordOwner(delugeFormBean, formTree.getLine());
		}
		delugeFormBean.setAppBean((DelugeAppBean) symTable);
		if (delugeFormBean.hasUniqueCompositeComp()) {
			((DelugeAppBean) symTable).addUniqueCompositeFieldFormComponent(formLinkName);
		}
		return frmObj;
	}

	/**
	 * Reads LABEL, LINE_NUM and LABELCONTENT from the attribute map. The label is upper-cased for
	 * the label comparisons below and lower-cased for the FORM_PROPERTY lookup.
	 */
	public void validateFormAttributes(HashMap<String, Object> attributeEntity, DelugeFormBean delugeFormBean) throws Exception {
		String label = attributeEntity.get("LABEL").toString().toUpperCase();
		((Integer)attributeEntity.get("CONTENTLEXERTYPE")).intValue();
		Object contentValue = attributeEntity.get("LABELCONTENT");
		int lineNum = (Integer)attributeEntity.get("LINE_NUM");
		AppSyntax.FORM_PROPERTY formProperty = AppSyntax.FORM_PROPERTY.getField(label.toLowerCase());
		String formLinkName = delugeFormBean.getFormLinkName();
		// Properties with a declared data type are handled generically. Only properties without
		// one fall through to the alignment and record-owner branches.
		if (formProperty != null && formProperty.getDataType() != null) {
			this.setFormProperty(delugeFormBean, attributeEntity, formProperty);
		}
		else if (label.equals(AppSyntax.FORM_PROPERTY.ALIGNEMENT.getLabel())) {
			try {
				delugeFormBean.setLabelAlignment(ZCDBForm.FormAlignment.fromStringValue(contentValue.toString().toLowerCase()).getIntValue());
			}
			catch (IllegalArgumentException e) {
				throw new ApplicationException("notSupportedValueForFormProp", new String[] { label, formProperty.getRegex(), formLinkName }, lineNum);
			}
		}
		else if (label.equals(AppSyntax.FORM_PROPERTY.RECORDOWNER.getLabel())) {
			delugeFormBean.setRecordOwner(removeQuotes(contentValue.toString()));
		}
		// This is a separate chain, so it runs even when a branch above matched. Each STORE
		// attribute flips the stateless flag, so two STORE entries leave it unchanged.
		if (label.equals(AppSyntax.FORM_PROPERTY.STORE.getLabel())) {
			delugeFormBean.setIsStatelessForm(!delugeFormBean.isStatelessForm());
		}
		else if (AppSyntax.FORM_PROPERTY.DATASOURCE.getLabel().equals(label)) {
			if (PlatformUtil.isC6DeveloperZoneAccount()) {
				throw new ApplicationException("devZoneIntegFormRestriction", lineNum);
			}
			String datasourceLinkName = contentValue.toString();
			DelugeAppBean appBean = (DelugeAppBean)delugeFormBean.getAppBean();
			// Without an app ID, the link name is checked against the bean's own data sources. A
			// null map skips that check.
			if (appBean.getAppID() == null) {
				HashMap<String, ServiceModuleInfo> datasources = appBean.getDataSources();
				if (datasources != null && !datasources.containsKey(datasourceLinkName)) {
					throw new ApplicationException("integform.datasourcevalue", new String[] { datasourceLinkName, delugeFormBean.getFormLinkName() }, lineNum);
				}
			}
			else {
				// This path relies on symTable being an ApplicationBean. Hybrid apps are rejected
				// before the data source is looked up.
				if (((ApplicationBean)this.symTable).isHybridApp()) {
					throw new ApplicationException("hybridUnsupportedComponents", lineNum);
				}
				if (ZCDataSource.getInstance(datasourceLinkName) == null) {
					throw new ApplicationException("integform.datasourcevalue", new String[] { datasourceLinkName, delugeFormBean.getFormLinkName() }, lineNum);
				}
			}
			// The form is marked third-party only after the data source has passed validation.
			delugeFormBean.setIsThirdPartyForm(true);
			delugeFormBean.setFormCategory(FormEnums.FormCategory.THIRD_PARTY_FORM.getFormCategory());
			delugeFormBean.setSystemComponent(Boolean.FALSE);
			delugeFormBean.setIsUserAdded(true);
			delugeFormBean.setDataSourceLinkName(datasourceLinkName);
		}
	}
	
	public int getFieldTypeAsInt(CommonTree fieldTree) {
		String fieldType = fieldTree.getFirstChildWithType(51).getChild(0).getText();
		fieldType = fieldType.toLowerCase();
		if (fieldType.equals("upload file")) {
			fieldType = "upload";
		}
		else if (fieldType.equals("decimal")) {
			fieldType = "number";
		}
		else if (fieldType.equals("radiobuttons")) {
			fieldType = "picklist";
		}
		else if (fieldType.equals("checkboxes")) {
			fieldType = "list";
		}
		else if (!fieldType.equals("zohocrm") && !fieldType.equals("sdpod")) {
			if (fieldType.equals("grid")) {
				fieldType = "list";
			}
			else if (fieldType.equals("picklist")) {
				String fieldTreeStr = fieldTree.toStringTree().toLowerCase();
				String datasourceLabel = AppSyntax.FIELD_PROPERTY.DATASOURCE.getLabel();
				// Matches on the lower-cased tree text, so any attribute labelled module,
				// integmodule or the data source label turns the picklist into "users" first.
				if (fieldTreeStr.contains("label module") || fieldTreeStr.contains("label integmodule") || fieldTreeStr.contains("label " + datasourceLabel.toLowerCase())) {
					fieldType = "users";
					CommonTree attrsTree = (CommonTree)fieldTree.getFirstChildWithType(54);
					String module = null;
					String service = null;
					String datasource = null;
					for (int index = 0; index < fieldTree.getChildCount(); ++index) {
						CommonTree attrTree = (CommonTree)fieldTree.getChild(index);
						if (attrTree.getType() == 50) {
							String key = attrTree.getFirstChildWithType(222).getChild(0).getText();
							if ("module".equalsIgnoreCase(key) || "integmodule".equalsIgnoreCase(key)) {
								module = attrTree.getFirstChildWithType(223).getChild(0).getText();
							}
							else if ("service".equalsIgnoreCase(key) || "integservice".equalsIgnoreCase(key)) {
								service = attrTree.getFirstChildWithType(223).getChild(0).getText();
							}
							else if (datasourceLabel.equalsIgnoreCase(key)) {
								datasource = attrTree.getFirstChildWithType(223).getChild(0).getText();
							}
							// Checked after every attribute, so the first attribute that completes
							// a module/service pair or supplies a data source decides. A data
							// source seen before users/zohocrm gives "integration".
							if ((service != null && module != null) || datasource != null) {
								fieldType = ("users".equalsIgnoreCase(module) && "zohocrm".equalsIgnoreCase(service)) ? "external" : "integration";
								break;
							}
						}
					}
				}
			}
			else if (fieldType.equals("name")) {
				fieldType = "name";
			}
			else if (fieldType.equals("address")) {
				fieldType = "address";
			}
			else if (fieldType.equals("list")) {
				if (fieldTree.toStringTree().toLowerCase().contains("label module")) {
					fieldType = "users";
				}
			}
			else if (fieldType.equals("ar")) {
				fieldType = "linkfield";
			}
			else if (this.isCurrencyFieldType(fieldType.toUpperCase())) {
				fieldType = "currency";
			}
			else if (fieldType.equals("qrcode")) {
				fieldType = "barcode";
			}
		}
		else {
			fieldType = "external";
		}
		return ZCDBFormField.ComponentType.fromValue(fieldType).getIntValue();
	}
	
	int getOldPredictionFieldType(CommonTree fieldTree, int fieldTypeAsInt) {
		CommonTree ziaDefinitionTree = (CommonTree)fieldTree.getFirstChildWithType(480);
		// Only the first ZIA_TYPE attribute counts. Without one, the given field type is returned
		// unchanged.
		for (int i = 0; i < ziaDefinitionTree.getChildCount(); ++i) {
			CommonTree attributeTree = (CommonTree)ziaDefinitionTree.getChild(i);
			if (attributeTree.getType() == 50) {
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
		// Loaded on first use from the script currency map's key set.
		if (this.currencySymbols.isEmpty()) {
			this.currencySymbols = ZCDBFormField.CurrencyTypes.getScriptCurrencyMap().keySet();
		}
		// "SDD" is rewritten to the Sudanese pound script value, so it matches that entry.
		if (fieldType.equals("SDD")) {
			fieldType = ZCDBFormField.CurrencyTypes.SUDANESE_POUND.getScriptValue();
		}
		return this.currencySymbols.contains(fieldType);
	}
	
	public DelugeFormComponentBean validateField(CommonTree fieldTree, DelugeFormBean frmSymTable, boolean isCustomParsing, boolean isFromTemplate, Integer fieldColValue, boolean isFromDS) throws Exception {
		// Passes null for the extra final argument.
		return this.validateField(fieldTree, frmSymTable, isCustomParsing, isFromTemplate, fieldColValue, isFromDS, null);
	}

  // Child lookups below use the parser's raw token type numbers.
  public DelugeFormComponentBean validateField(CommonTree fieldTree, DelugeFormBean frmSymTable,
      boolean isCustomParsing, boolean isFromTemplate, Integer fieldColValue, boolean isFromDS,
      Integer fieldType) throws Exception {
    // symTable must be set and must be an ApplicationBean and DelugeAppBean. The on-premise,
    // platform and dev-zone restriction checks all run before any bean is built.
    if (ZohoCreatorUtil.IS_ONPREMISE || ((ApplicationBean) symTable).isHybridApp()) {
      ValidateOnpremise(fieldTree, TreeType.FIELD);
    }
    if (((DelugeAppBean) frmSymTable.getAppBean()).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM
        && isFromDS) {
      ValidatePlatform(fieldTree, TreeType.FIELD);
    }
    if(PlatformUtil.isDevZoneOrExtensionAccount(symTable.getOwnerZUID())){
    	validateDevZone(fieldTree);
    }
    Boolean requiresIntegrationFormFieldHandling = null;
    // Fields of a third-party form that have no child of token type 51 take their type from the
    // fieldType argument rather than from the tree. A null fieldType then gives -1.
    if(frmSymTable.getIsThirdPartyForm() && fieldTree.getFirstChildWithType(51) == null) {
      requiresIntegrationFormFieldHandling = true;
    }
    else {
      requiresIntegrationFormFieldHandling = false;
    }
    int fieldTypeAsInt=-1;
    if(requiresIntegrationFormFieldHandling) {
      fieldTypeAsInt = fieldType != null ? fieldType:-1;
    }
    else {
      fieldTypeAsInt = getFieldTypeAsInt(fieldTree);
    }
    String labelName = removeQuotes(fieldTree.getText());
    // Types 12 and 29 that have a child of type 480 but none of type 563 are remapped by
    // getOldPredictionFieldType, except for apps opened from the app IDE. Each remap is logged
    // with the field name.
    if((fieldTypeAsInt == 12 || fieldTypeAsInt == 29) && fieldTree.getFirstChildWithType(480) != null 
        && fieldTree.getFirstChildWithType(563) == null && !((DelugeAppBean) frmSymTable.getAppBean()).isFromAppIDE()) {
      fieldTypeAsInt = getOldPredictionFieldType(fieldTree, fieldTypeAsInt);
      logger.log(Level.SEVERE,"OLD_PREDICTION_TYPECHANGE fieldName:{0}",new Object[]{labelName});
    }
    CommonTree newLinkNameTree = (CommonTree) fieldTree.getFirstChildWithType(156);
    // The name from the node text is kept before a child of type 156 renames the field, so the
    // bean still carries its former name.
    String exLabelName = labelName;
    if (newLinkNameTree != null) {
      labelName = removeQuotes(newLinkNameTree.getChild(0).getText());
    }
    // Only a non-custom parse in update mode counts as an existing field. The same flag is passed
    // to bean lookup and to composite validation.
    boolean isExisting = isUpdate && !isCustomParsing;
    String displayName = labelName;
    FormComponentBean frmCompBean = BeanCreationUtil.getFormComponentBean(fieldTypeAsInt, labelName, displayName, frmSymTable, isExisting);
    if(requiresIntegrationFormFieldHandling && fieldType != null) {
      ((DelugeFormComponentBean)frmCompBean).setDatasourceFieldType(fieldType);
    }
    CommonTree displayNameTree = (CommonTree) fieldTree.getFirstChildWithType(111);
    if (displayNameTree != null) {
      frmCompBean.setDisplayName(displayNameTree.getChild(0).getText());
    } else {
      frmCompBean.setDisplayName(labelName);
    }
    // In update mode the stored component type wins in two cases: type 12 when not custom parsing,
    // and types 20 or 18 when they differ from the bean. These cases therefore never reach the
    // type-change check below.
    if (isUpdate) {
      if (fieldTypeAsInt == 12 && (!isCustomParsing)) {
        fieldTypeAsInt = frmCompBean.getComponentType();
      }
      else if ((fieldTypeAsInt == 20 || fieldTypeAsInt == 18) && fieldTypeAsInt != frmCompBean.getComponentType().intValue()) {
        fieldTypeAsInt = frmCompBean.getComponentType();
      }

    }
    // This check applies only when the app is updating, the form is not third-party and the type
    // is not 37. If the stored type differs from the parsed type, FieldBeanUtil must allow the
    // change. The converted bean then replaces the old one in the form under labelName and keeps
    // the prior type. A disallowed change aborts the whole field validation.
    if(fieldTypeAsInt != 37 && !frmSymTable.getIsThirdPartyForm() && !frmCompBean.getComponentType().equals(fieldTypeAsInt) && frmCompBean.getFormBean().getAppBean().isUpdate())
    {
      if(FieldBeanUtil.isAllowedFieldTypeChange(frmCompBean.getComponentType(), fieldTypeAsInt))
      {
        int oldComponentType = frmCompBean.getComponentType();
        frmCompBean = FieldPopulationUtil.convertBean(frmCompBean, fieldTypeAsInt);
        ((FormBean)frmSymTable).replaceFormComponentBean(labelName, frmCompBean);
        frmCompBean.setOldComponentType(oldComponentType);
      }
      else
      {
        logger.log(Level.SEVERE,"FieldTypeChange is not allowed from sourceComp:{0} to destComp:{1} for field:{2} in form:{3} of app:{4}.",new Object[]{frmCompBean.getComponentType(),fieldTypeAsInt,frmCompBean.getLabelName(),frmCompBean.getFormBean().getFormLinkName(),frmCompBean.getFormBean().getAppBean().getAppLinkName()});
        throw new ApplicationException("FieldType Change between source and target type is not supported.");
      }
    }
    
    ((DelugeFormComponentBean)frmCompBean).setFormCompTree(fieldTree);
    ((DelugeFormComponentBean)frmCompBean).setLineNo(fieldTree.getLine());
    frmCompBean.setFormBean(frmSymTable);
    // fieldColValue must not be null, since it is unboxed. byteValue keeps only the low eight
    // bits, so 200 becomes -56.
    frmCompBean.setFieldColumn(fieldColValue.byteValue());
    
    frmCompBean.setExLabelName(exLabelName);
    // preFillFieldProperties runs before the type-specific validators, so whatever they set
    // afterwards takes precedence.
    preFillFieldProperties(frmCompBean, fieldTypeAsInt);
    if (fieldTypeAsInt == 1) {
      validateTextField((SingleLineComponentBean) frmCompBean);
    } else if (fieldTypeAsInt == 4) {
      validateEmailField((EmailComponentBean) frmCompBean);
    } else if (fieldTypeAsInt == 5 || fieldTypeAsInt == 19
        || fieldTypeAsInt == 7) {
      validateNumberField((NumberComponentBean) frmCompBean);
  
    } else if (fieldTypeAsInt == 10) {
      validateDateField((DateComponentBean) frmCompBean);
    } else if (fieldTypeAsInt == 11) {
      validateTimeField((TimeComponentBean) frmCompBean);
    } else if (fieldTypeAsInt == 22) {
      validateDateTimeField((DateTimeComponentBean) frmCompBean);
    } else if (fieldTypeAsInt == 9) {
      validateDecisionField((DecisionBoxComponentBean) frmCompBean);
  
    } else if (fieldTypeAsInt == 12 || fieldTypeAsInt == 29) {
      validateSingleSelectComponent((RelatedFormComponentBean) frmCompBean, isFromTemplate, isFromDS);
      // These validators may change the component type. fieldTypeAsInt is therefore read back from
      // the bean so the final setComponentType keeps the change.
      fieldTypeAsInt = frmCompBean.getComponentType();
    } else if (fieldTypeAsInt == 13) {
      validateMultiSelectComponent((RelatedFormComponentBean) frmCompBean, isCustomParsing, isFromTemplate, isFromDS);
    } else if (fieldTypeAsInt == 3) {
      validateMultiLineField((MultiLineComponentBean) frmCompBean);
    } else if (fieldTypeAsInt == 24) {
      validateRichTextField((RichTextComponentBean) frmCompBean);
    } else if (fieldTypeAsInt == 25) {
      // Type 25 swaps in a fresh ExternalComponentBean. Tree, line, form and former name are
      // copied by hand, and the component id is copied only after validation.
      ExternalComponentBean externalCompBean = new ExternalComponentBean(
          frmCompBean.getDisplayName(), frmCompBean.getLabelName());
      externalCompBean.setExLabelName(frmCompBean.getExLabelName());
      externalCompBean.setFormCompTree(fieldTree);
      externalCompBean.setLineNo(fieldTree.getLine());
      externalCompBean.setFormBean(frmSymTable);
      validateExternalComponent(externalCompBean);
      externalCompBean.setFormComponentId(frmCompBean.getFormComponentId());
      frmCompBean = externalCompBean;
    } else if (fieldTypeAsInt == 37) {
      // Type 37 swaps in an IntegrationComponentBean that is always lazy and marked as coming from
      // a data source. The swap happens before validation, so everything after it works on the new
      // bean.
      IntegrationComponentBean integCompBean = new IntegrationComponentBean(frmCompBean.getDisplayName(),frmCompBean.getLabelName());
      if(frmCompBean.getFormComponentId()!=null)
      {
        integCompBean.setFormComponentId(frmCompBean.getFormComponentId());
      }
      if(frmCompBean.isLinkNameChanged())
      {
        // A renamed link name must be treated as an update of the existing integration component.
        integCompBean.setIsUpdate(true);
        integCompBean.setLinkNameChanged(true);
      }
      integCompBean.setExLabelName(frmCompBean.getExLabelName());
      integCompBean.setFormCompTree(fieldTree);
      integCompBean.setLineNo(fieldTree.getLine());
      integCompBean.setIsIntegrationComponent(true);
      integCompBean.setFormBean(frmSymTable);
      integCompBean.setFromDS(true);
      integCompBean.setFormComponentId(frmCompBean.getFormComponentId());
      integCompBean.setLazyComponent(true);
      frmCompBean = integCompBean;
      validateIntegrationComponent(integCompBean);
    } else if (fieldTypeAsInt == 14) {
      validatePlainTextField((PlainTextComponentBean) frmCompBean);
    }
    else if(fieldTypeAsInt == 15){
      validateScriptComponent((ScriptComponentBean)frmCompBean);
    }
    else if (fieldTypeAsInt == 20 || fieldTypeAsInt == 44) {
      validateImageField((ImageComponentBean)frmCompBean);
      // The type is read back from the bean for the same reason as in the select branch.
      fieldTypeAsInt = frmCompBean.getComponentType();
    }
    else if(fieldTypeAsInt == 36){
      validateSignatureField((ImageComponentBean)frmCompBean);
    } else if (fieldTypeAsInt == 21) {
      validateURLField((UrlComponentBean) frmCompBean);
    } else if (fieldTypeAsInt == 138) {
      validateVideoField((VideoComponentBean) frmCompBean);
    } else if (fieldTypeAsInt == 137) {
      validateAudioField((AudioComponentBean) frmCompBean);
    } else if (fieldTypeAsInt == 18 || fieldTypeAsInt == 43) {
      validateFileUploadField((FileUploadComponentBean) frmCompBean);
      // The type is read back from the bean for the same reason as in the select branch.
      fieldTypeAsInt = frmCompBean.getComponentType();
    } else if (fieldTypeAsInt == 6) {
      validateCurrencyField((NumberComponentBean) frmCompBean);
    } 
    else if (fieldTypeAsInt == 31) {
      validateAutoNumberField((AutoNumberComponentBean) frmCompBean);
    }
    else if(fieldTypeAsInt == 33 || fieldTypeAsInt == 34) {
      validateCompositeFields((GroupComponentBean) frmCompBean, isExisting);
    }
    else if (fieldTypeAsInt == 8) {
      validatePhoneNumberField((PhoneNumberComponentBean) frmCompBean);
    }
    else if (fieldTypeAsInt == 30) {
      validateUsersField((SystemLookupComponentBean)frmCompBean, isCustomParsing);
      ((DelugeFormComponentBean) frmCompBean).setIsUsersField(true);
      // A display type of 101 marks the users field as multi-select.
      if(((SystemLookupComponentBean)frmCompBean).getDisplayType().intValue() == 101){
        ((DelugeFormComponentBean) frmCompBean).setIsMultiSelectUsersField(true);
      }
    }
    else if (fieldTypeAsInt == 35) {
      validateSectionField((SectionComponentBean)frmCompBean);
    }
    else if(FieldEnums.FieldUISpecificComponentType.isLinkField(fieldTypeAsInt)) {
      validateLinkField((LinkComponentBean) frmCompBean);
    }
    else if(fieldTypeAsInt == 42) {
      validateBarCodeField((BarCodeComponentBean) frmCompBean);
    }
    else if(fieldTypeAsInt == 41) {	
    	validateExternalSelectField((SelectComponentBean)frmCompBean);
    }
    else {
      // Other field types: apply the generic field attributes found under the field node
      for (int i = 0; i < fieldTree.getChildCount(); i++) {
        CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
        int attrType = fieldAttr.getType();
        // Only children of token type 50 that are not initial field attributes are handled.
        // Initial value and private labels are skipped further down.
        if (!isInitialFieldAttr(attrType) && attrType != 480 && attrType == 50) {
          HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
          // Every attribute map must contain LABEL. The property lookup is done in lowercase and
          // yields null for unknown labels.
          String label = attributeEntity.get("LABEL").toString();
          AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
          if (field == AppSyntax.FIELD_PROPERTY.DATASOURCE_FIELD) {
            Object value = attributeEntity.get("LABELCONTENT");
            String valueString = removeQuotesAndEscapeChars(value.toString());
            frmCompBean.setDataSourceFieldLinkName(valueString);
          }
          else if (!label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())
              && !label.equals(AppSyntax.FIELD_PROPERTY.PRIVATE.getLabel())) {
            // On third-party forms the personal-data and ePHI flags may only be false. A true
            // value fails with the attribute's own line number.
            if ((label.equals(AppSyntax.FIELD_PROPERTY.PERSONALDATA.getLabel())
                || label.equals(AppSyntax.FIELD_PROPERTY.EPHI.getLabel()))
                && frmSymTable.getIsThirdPartyForm()) {
              int lineNum = (Integer) attributeEntity.get("LINE_NUM");
              boolean value = Boolean.parseBoolean(attributeEntity.get("LABELCONTENT").toString());
              if (value) {
                throw new ApplicationException("fieldPropNotSupportedTypes",
                    new String[]{label, frmCompBean.getLabelName()}, lineNum);
              }
            }
            // Properties with a known data type go through setFieldProperty, and other recognised
            // common attributes through validateCommonFields. Any other label is ignored.
            if (field != null && field.getDataType() != null) {
              setFieldProperty(frmCompBean, attributeEntity, field);
            }
            else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
              validateCommonFields(attributeEntity, frmCompBean);
            }
          }
        }
      }
    }
      
    // The type is written only after all branches, so changes made by the validators persist.
    frmCompBean.setComponentType(fieldTypeAsInt);
    DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean) frmCompBean;
    delugeFormCompBean.setDataType(DelugeUtil.getDataType(frmCompBean));
    CommonTree deleteTree = (CommonTree) fieldTree.getFirstChildWithType(439);
    if (deleteTree != null) {
      delugeFormCompBean.setDelete(true);
    }

    // In update mode a field is new when the form does not yet hold its label. Otherwise it is new
    // unless it is flagged as an update or a delete.
    if ((isUpdate && !frmSymTable.hasFormComponent(delugeFormCompBean.getLabelName()))
        || (!isUpdate && (!delugeFormCompBean.getIsUpdate() && !delugeFormCompBean.isDelete()))) {
      delugeFormCompBean.setAdd(true);
    }
    // Components that already exist and have a Zia type are loaded eagerly.
    if (!delugeFormCompBean.isAdd() && delugeFormCompBean.getZiaType() != null) {
      delugeFormCompBean.setLazyComponent(false);
    }
    return delugeFormCompBean;
  }

  /**
   * Resets every form-level setting to a fixed default and binds the form to the current app.
   * symTable must be a DelugeAppBean. The geofencing location and radius are filled even though
   * geofencing starts disabled.
   */
  public  void preFillFormProperties(DelugeFormBean formBean) {
    formBean.setSuccessMsg("Data Added SuccessFully!");
    formBean.setEncryptIP(false);
    formBean.setFormAddTitle(null);
    formBean.setFormEditTitle(null);
    formBean.setFeatureProperty(0l);
    formBean.setRecordOwner("Added_User");
    formBean.setAppBean((DelugeAppBean) symTable);
    formBean.setAutoView(false);
    formBean.setIsStatelessForm(false);
    formBean.setFormCategory(FormEnums.FormCategory.NORMAL_FORM.getFormCategory());
    formBean.setSystemComponent(Boolean.FALSE);
    formBean.setEnableCaptcha(false);
    formBean.setFormStartTime(null);
    formBean.setFormStartMsg(null);
    formBean.setFormEndTime(null);
    formBean.setFormEndMsg(null);
    formBean.setNoOfAllowedEntries(null);
    formBean.setAllowedEntriesMsg(null);
    formBean.setOneEntryPerIP(false);
    formBean.setOneEntryPerIPMsg(null);
    formBean.setOneEntryPerUser(false);
    formBean.setOneEntryPerUserMsg(null);
    formBean.setLabelWidth(null);
    formBean.setLabelWidthUnit(DataModelConstants.WIDTH_IN_PIXELS);
    formBean.setGeoFencingEnabled(false);
    formBean.setLatitude("13.022305");
    formBean.setLongitude("80.175649");
    formBean.setRadius("10.0");
    formBean.setUnit(DataModelConstants.GEOFENCING_UNIT_MILE);
    formBean.setGeoFencingEnabledMsg(null);
    formBean.setSaveAsDraftEnabled(false);
    formBean.setFocusNavigation(false);
    formBean.setPreventEnterSubmitEnabled(false);
    formBean.setButtonComps(new HashMap<>());
    formBean.setHasBluePrintField(false);
  }

	/**
	 * Resets a component bean to fixed default properties, keyed by the bean's component type and
	 * by the caller's fieldTypeAsInt. Each typed branch casts the bean, so the bean class must
	 * match the type code.
	 */
	public void preFillFieldProperties(FormComponentBean frmCompBean, int fieldTypeAsInt){
		Integer frmCompType = frmCompBean.getComponentType();
		frmCompBean.setIsEncrypted(false);
		frmCompBean.setDescriptionType(FieldEnums.Field_Description.NO_DESCRIPTION.getFieldDescriptionInt());
		frmCompBean.setDescription("");
		frmCompBean.setShowto(1);
		frmCompBean.setIsHidden(false);
		frmCompBean.setFieldRow((short) -1);
		frmCompBean.setWidth(300);
		frmCompBean.setFieldSize((byte) 2);
		frmCompBean.setIsPii(false);
		frmCompBean.setIsEphi(false);
		frmCompBean.setIsQrcode(false);
		frmCompBean.setIsBarcode(false);
		frmCompBean.setDisableManual(false);
		frmCompBean.setIsShownOnload(false);
		frmCompBean.setDefaultCamera(FieldEnums.Camera_Type.PRIMARY.getCameraTypeInt());
		frmCompBean.setSwitchCamera(false);
		frmCompBean.setPreviewDuration(-1);
		frmCompBean.setIsSubmitAfterScan(false);
		frmCompBean.setTimer(false);
		frmCompBean.setIsGallery(false);
		// Type 31 keeps whatever unique flag it already has.
		if(frmCompType != 31)
		{
			frmCompBean.setIsUnique(false);
		}
		if(frmCompType == 21)
		{
			((UrlComponentBean)frmCompBean).setTarget(Fields.TARGET_NEW_WINDOW);
			((UrlComponentBean)frmCompBean).setLinkNameRequired(false);
			((UrlComponentBean)frmCompBean).setTitleRequired(false);
		}
		// The else branch covers types 6, 7 and 19, which are cast to NumberComponentBean here.
		if(frmCompType != 7 && frmCompType != 6 && frmCompType != 19 )
		{
			if(frmCompType == 5)
			{
				CommonTree fieldTree = (CommonTree)((NumberComponentBean)frmCompBean).getFormCompTree();
				// If a type-51 child exists, it must have at least one child, or getChild(0)
				// yields null and getText fails. Comparison ignores case, so "decimal" also
				// matches.
				if(fieldTree.getFirstChildWithType(51) != null && fieldTree.getFirstChildWithType(51).getChild(0).getText().toUpperCase().equals("DECIMAL")){
					((NumberComponentBean)frmCompBean).setDecimalLength(2);
				}
				
				((NumberComponentBean)frmCompBean).setFormat(FormFieldPropertiesUtil.SeparatorFormats.DEFAULTFORMAT.getFormatValue());
				((NumberComponentBean)frmCompBean).setInitialValue(null);
			}
		}
		else
		{
			((NumberComponentBean)frmCompBean).setDecimalLength(2);
			((NumberComponentBean)frmCompBean).setFormat(FormFieldPropertiesUtil.SeparatorFormats.DEFAULTFORMAT.getFormatValue());
			((NumberComponentBean)frmCompBean).setInitialValue(null);
		}

		// Runs after the block above, so decimal length is already set. Types 6, 7 and 19 always
		// get 2; type 5 gets 2 only when the keyword is DECIMAL.
		if(frmCompType == 7||frmCompType == 6||frmCompType == 19||frmCompType == 5){
			CommonTree fieldTree = (CommonTree)((NumberComponentBean)frmCompBean).getFormCompTree();
			NumberComponentBean numberCompBean = (NumberComponentBean)frmCompBean;
			if(fieldTree.getFirstChildWithType(51) != null){
				String fieldTypeFromTree = fieldTree.getFirstChildWithType(51).getChild(0).getText().toUpperCase();
				// The keyword is upper-cased first, so it matches in any case. Any keyword outside
				// these and the currency set leaves the display type unchanged.
				if(fieldTypeFromTree.equals("NUMBER")||fieldTypeFromTree.equals("DECIMAL")||fieldTypeFromTree.equals("PERCENTAGE")){
					numberCompBean.setDisplayType(fieldTypeFromTree);
				} else if(isCurrencyFieldType(fieldTypeFromTree)){
					numberCompBean.setDisplayType("CURRENCY");
				}
			}
		}

		// These checks use fieldTypeAsInt, not the bean's own component type. The bean must still
		// be a RelatedFormComponentBean.
		if(fieldTypeAsInt == 12 || fieldTypeAsInt == 29 || fieldTypeAsInt == 13)
		{
			RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)frmCompBean;
			if(relCompBean.isLookup() ){
				if(relCompBean.isNewEntryAllowed()){
					relCompBean.setIsNewEntryAllowed(false);
					relCompBean.setAllowEntryDispText(null);
					relCompBean.setAllowEntryAlign(1);
					relCompBean.setLookupPassParamsObj(null);
				}
				if(relCompBean.isBidirectional()){
					relCompBean.setIsBidirectional(false);
					relCompBean.setBidirectionalField(null);
				}
				relCompBean.setCriteria(null);
			}
			if(!relCompBean.isLookup() && !relCompBean.isSubForm() && !relCompBean.isExternalLookup() && !relCompBean.isIntegrationComponent())
			{
				// This check uses the bean's component type, so it can differ from the
				// fieldTypeAsInt that got us here.
				if(relCompBean.getComponentType() == 29)
				{
					relCompBean.setDefaultValue(null);
					relCompBean.setOthersOption(0);				
				}
				else if(relCompBean.getDisplayType() == 102 || relCompBean.getDisplayType() == 103)
				{
					relCompBean.setInitialValues((String[])null);
				}
			}
			relCompBean.setIsAdvancedFieldSearch(false);
			relCompBean.setSearchOption(LiveUtil.SearchTypes.DISABLE_SEARCH.getIntVal());
			relCompBean.setSortEnabled(false);
			relCompBean.setLayout(1);
		}
		if(fieldTypeAsInt == 30)
		{
			SystemLookupComponentBean sysFormCompBean = (SystemLookupComponentBean)frmCompBean;
			sysFormCompBean.setSystemSelectType(DataModelConstants.SYSTEM_USERS_FIELD);
		}
		if(fieldTypeAsInt == 13)
		{
			CommonTree fieldTree = (CommonTree)((RelatedFormComponentBean)frmCompBean).getFormCompTree();
			// The keyword is lower-cased before comparing, so "GRID" also matches. Other subform
			// keywords keep their sort, view and row settings.
			if(fieldTree.getFirstChildWithType(51) != null && fieldTree.getFirstChildWithType(51).getChild(0).getText().toLowerCase().equals("grid")){
				((RelatedFormComponentBean)frmCompBean).setSortType(FieldEnums.Subform_Sort_Type.DISABLED.getSortTypeInt());
				((RelatedFormComponentBean)frmCompBean).setViewType(FieldEnums.Subform_View_Type.GRID.getViewTypeInt());
				((RelatedFormComponentBean)frmCompBean).setDefaultRows(0);
				((RelatedFormComponentBean)frmCompBean).setMaxRows(-1);
				((RelatedFormComponentBean)frmCompBean).setAutoWidth(true);
			}
		}
		if(fieldTypeAsInt == 15)
		{
			((ScriptComponentBean)frmCompBean).setFormulaFieldType(null);
			((ScriptComponentBean)frmCompBean).setIsVisible(false);
			((ScriptComponentBean)frmCompBean).setFormulaDisplayType(null);
		}
		if(frmCompType == 43 || frmCompType == 44)
		{
			frmCompBean.setFileCount(null);
		}
		if(frmCompType == 33)
		{
			List<FormComponentBean> formComponentBeanList = frmCompBean.getGroupComponents();
			// For type 33, the group component list and each member's column name must be
			// non-null. Only the member whose column matches PREFIX loses its options.
			for (FormComponentBean groupFormComponentBean : formComponentBeanList) {
				if(groupFormComponentBean.getColumnName().equals(ZohoCreatorUtil.CompositeDetails.PREFIX.getColumnName()))
				{
					((RelatedFormComponentBean)groupFormComponentBean).setOptions(null);
				}
			}
		}
		if(frmCompType == 34)
		{
			((GroupComponentBean)frmCompBean).setCaptureGeoCoordinates(true);
			((GroupComponentBean)frmCompBean).setAdjustLocation(false);
		}
		if(fieldTypeAsInt == 1)
		{
			((SingleLineComponentBean)frmCompBean).setInitialValue("");
		}
		if(fieldTypeAsInt == 4)
		{
			((EmailComponentBean)frmCompBean).setInitialValue("");
		}
		if(fieldTypeAsInt == 3 || fieldTypeAsInt == 24)
		{
			frmCompBean.setHeight(13);
		}
		if(frmCompType == 42)
		{
			((BarCodeComponentBean)frmCompBean).setIdentifierVsFormCompId(null);
		}
		if(frmCompType == 39 && ((LinkComponentBean)frmCompBean).getLinkFieldType() == 4)
		{
			((LinkComponentBean)frmCompBean).setARSetOptions(null);
			((LinkComponentBean)frmCompBean).setIsAnnotate(true);
		}
		if(frmCompType == 8)
		{
			((PhoneNumberComponentBean)frmCompBean).setInitialValue("");
			((PhoneNumberComponentBean)frmCompBean).setDefaultCountry(null);
			((PhoneNumberComponentBean)frmCompBean).setAllowedCountries(null);
		}
		if(frmCompType == 137){
			((AudioComponentBean)frmCompBean).setDuration(60);
		}
		if(frmCompType == 138){
			((VideoComponentBean)frmCompBean).setDuration(30);
		}
		if(frmCompType == 20){
			ImageComponentBean imageComponentBean = (ImageComponentBean)frmCompBean;
			imageComponentBean.setIsAnnotate(false);
			imageComponentBean.setHasCompression(false);
			imageComponentBean.setImageType(2);
			imageComponentBean.setTarget(FieldEnums.Target_Window.NEW_WINDOW.getTargetWindowInt());
			imageComponentBean.setAltRequired(false);
			imageComponentBean.setLinkRequired(false);
			imageComponentBean.setTitleRequired(false);
			imageComponentBean.setDimension(1);
		}
		if(frmCompType == 18){
			((FileUploadComponentBean)frmCompBean).setBrowseOption(1);
			((FileUploadComponentBean)frmCompBean).setIsGoogleDocOption(false);
			((FileUploadComponentBean)frmCompBean).setIsZohoDocOption(false);
		}
		if(frmCompType == 10)
		{
			((DateComponentBean)frmCompBean).setDefaultValue(null);
			((DateComponentBean)frmCompBean).setWorkWeek("0,1,2,3,4,5,6");
		}
		if(frmCompType == 22)
		{
			DateTimeComponentBean dateTimeComponentBean = (DateTimeComponentBean)frmCompBean;
			dateTimeComponentBean.setDefaultValue(null);
			dateTimeComponentBean.setTimeInterval(1);
			dateTimeComponentBean.setIsShowSecondsEnabled(true);
			dateTimeComponentBean.setWorkWeek("0,1,2,3,4,5,6");
			dateTimeComponentBean.setWhStart(null);
			dateTimeComponentBean.setWhEnd(null);
		}
		if(frmCompType == 11)
		{
			((TimeComponentBean)frmCompBean).setDefaultValue(null);
			((TimeComponentBean)frmCompBean).setTimeInterval(1);
			((TimeComponentBean)frmCompBean).setIsShowSecondsEnabled(true);
			((TimeComponentBean)frmCompBean).setDurationRange(null);
		}
		if(frmCompType == 9)
		{
			((DecisionBoxComponentBean)frmCompBean).setIsChecked(false);
		}
		if(frmCompType == 14)
		{
			((PlainTextComponentBean)frmCompBean).setTextValue(null);
		}
		// Every bean passed in must be a DelugeFormComponentBean, whatever its type, or this cast
		// throws ClassCastException. A prediction-type Zia field (type 1) keeps its training
		// criteria only when the AI microservice is supported and it is not an old prediction
		// field.
		if(((DelugeFormComponentBean)frmCompBean).isZiaField()){
			frmCompBean.setModelId(null);
			if(frmCompBean.getZiaType() == 1){
				if(!FormAIUtil.isAIMicroServiceSupported()||frmCompBean.getIsOldPredictionField()){
					frmCompBean.setTrainingCriteria(null);					
				}
			}
		}
	}

	/**
	 * Rejects platform imports of certain trees. VIEW trees pass with no checks.
	 */
	public void ValidatePlatform(CommonTree tree, TreeType treeType)throws ApplicationException
    {
        if(treeType== TreeType.FIELD) {
            int fieldType;
            // The field type is read before the type-480 check, so any failure in
            // getFieldTypeAsInt comes before the restriction error.
            fieldType = getFieldTypeAsInt(tree);
           CommonTree AIFieldCheck = (CommonTree) tree.getFirstChildWithType(480);
            // Any child of type 480 blocks the import, whatever the field type.
            if(AIFieldCheck!=null) {
                throw new ApplicationException("#platformImportRestriction");
            }
            if(fieldType == 37){
                throw new ApplicationException("#platformImportRestriction");
            }
        }
        else if(treeType == TreeType.REPORT_BASEFORM)
        {
            // Both the type-54 attribute node and its type-634 child must exist, or this throws
            // NullPointerException before the check.
            CommonTree attrTree = (CommonTree)tree.getFirstChildWithType(54);
            CommonTree typeAttr = (CommonTree)attrTree.getFirstChildWithType(634);
            String value = removeQuotesAndEscapeChars(typeAttr.getChild(0).getText());
            int reportBaseformType = ViewConstants.getReportType(value);
            // Report types 1 and 2 are allowed only when feature 610 is enabled.
            if((reportBaseformType == 1 || reportBaseformType == 2) && !FeatureUtil.isFeatureEnabled(610))
            {
                // Developer-zone accounts get the generic restriction key. Other accounts get the
                // pivot key together with the tree's source line.
                if(PlatformUtil.isC5DeveloperZoneAccount()){
                    throw new ApplicationException("#platformImportRestriction");
                }
                else{
                    throw new ApplicationException("pivotPlatformImportRestriction",tree.getLine());
                }
            }
        }
    }

    /**
     * Field checks for developer-zone imports. Each rejection carries the tree's source line.
     */
    public void validateDevZone(CommonTree tree) throws ApplicationException
    {
        int fieldType = getFieldTypeAsInt(tree);
        if (FieldEnums.FieldUISpecificComponentType.isLinkField(fieldType)) {
            // Link-field trees must carry a type-51 child with a keyword child. "ar" is matched
            // without regard to case.
            String linkFieldType = tree.getFirstChildWithType(51).getChild(0).getText();
            if (linkFieldType.toLowerCase().equals("ar")) {
                throw new ApplicationException("devZoneARFieldRestriction", tree.getLine());
            }
        }
        else  if(fieldType == 37){
            throw new ApplicationException("devZoneIntegFieldRestriction", tree.getLine());

        }
    }

	/**
	 * Reads the AI attribute block of a field. The loop records values in whatever order they
	 * appear, and the consistency checks run after it on the final values.
	 */
	private void validateZiaAttribute(FormComponentBean frmCompBean,
			CommonTree fieldNode) {
		if(!MLUtils.isZiaFieldConfigured()){
			throw new ApplicationException("AIfieldsnotsupported",
					fieldNode.getLine());
		}

		DelugeFormBean frmBean = (DelugeFormBean) frmCompBean.getFormBean();
		String tagField = null;
		String modelName = null;
		AppSyntax.ZIA_TYPES ziaType = null;
		for(int i = 0; i < fieldNode.getChildCount(); i++){

			CommonTree fieldAttr = (CommonTree) fieldNode.getChild(i);

			// 50: property attribute node
			if (fieldAttr.getType() == 50) {

				Map<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = (String) attributeEntity.get("LABEL");

				if(label.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.ZIA_TYPE.getLabel())){

					CommonTree labelcontent = (CommonTree) attributeEntity.get("LABELCONTENT");
					String name = labelcontent.getText();

					ziaType = AppSyntax.ZIA_TYPES.getZiaType(name);
					frmCompBean.setZiaType(ziaType.getType());
				}

				else if(label.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.BASE_FIELD.getLabel())){

					CommonTree labelcontent = (CommonTree) attributeEntity.get("LABELCONTENT");

					String baseFieldName = labelcontent.getText();
					// Renamed components map an old name to a new one, so a base field written
					// under the old name resolves to the current field.
					if(frmBean.getRenamedComponents().containsKey(baseFieldName)){
						baseFieldName=(String)frmBean.getRenamedComponents().get(baseFieldName);
					}

					frmCompBean.setBaseField(baseFieldName);
				}

				else if(label.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.MODEL_NAME.getLabel())){

					CommonTree labelcontent = (CommonTree) attributeEntity.get("LABELCONTENT");

					modelName = removeQuotesAndEscapeChars(labelcontent.getText());

					Long modelId = null;

					// A lookup failure is logged and then reported the same way as an unknown
					// model, because modelId stays null.
					try {
						modelId = AccountModelManager.getPublishedModelID(modelName);
					} catch (Exception e) {
						logger.log(Level.SEVERE,"Error While getting zia model ID, "
								+ "ModelLinkName:{0} FieldLinkName:{1} FormLinkName:{2} ziaType:{3}",
								new Object[]{ frmCompBean.getModelName(), frmCompBean.getLabelName(),
										frmBean.getFormLinkName(), frmCompBean.getZiaType().toString(),
										e });
					}

					if(modelId == null){
						throw new ApplicationException("AIModelNotFound", new String[]{ modelName },
								(labelcontent).getLine());
					}

					frmCompBean.setModelId(modelId);
				}

				else if(label.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.TAGGED_FIELD.getLabel())){

					CommonTree labelcontent = (CommonTree) attributeEntity.get("LABELCONTENT");

					tagField = removeQuotesAndEscapeChars(labelcontent.getText());
				}

				else if(label.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.SUPPORTING_FIELD.getLabel())){

					CommonTree labelcontent = (CommonTree) attributeEntity.get("LABELCONTENT");

					int index = 0;

					JSONArray dependentFieldsArr = new JSONArray();

					// 11: list node
					if(labelcontent.getType() != 11) {
						throw new PopulateException("invalidListType", fieldNode.getLine());
					}
					if(labelcontent.getChildCount() == 0) {
						throw new ApplicationException("supportingFieldEmpty",
								new String[]{ frmCompBean.getLabelName() }, fieldNode.getLine());
					}
					while( index < labelcontent.getChildCount()) {
						String tempDepField = labelcontent.getChild(index).getText();

						if(frmBean.getRenamedComponents().containsKey(tempDepField)) {
							tempDepField = (String) frmBean.getRenamedComponents().get(tempDepField);
						}

						dependentFieldsArr.put(tempDepField);
						index++;
					}

					String dependentFields = dependentFieldsArr.toString();
					frmCompBean.setDependentFields(dependentFields);
				}

				else if(label.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.CRITERIA.getLabel())){

					CommonTree labelcontent = (CommonTree) attributeEntity.get("LABELCONTENT");
					frmCompBean.setTrainingCriteriaTree(labelcontent);
				}
			}
		}

		// The AI type property is mandatory. Every later check depends on it.
		if(ziaType == null) {
			throw new ApplicationException("AIFieldValueEmpty", new String[]{ "fieldtype",
					frmCompBean.getLabelName() }, fieldNode.getLine());
		}
		if(!ziaType.getAllowedCompTypes().contains(frmCompBean.getComponentType())){

			// On update, component types 29, 12 and 30 are kept even when the AI type does not
			// allow them. A new field with those types is still rejected.
			if(!isUpdate || (frmCompBean.getComponentType() != 29
					&& frmCompBean.getComponentType() != 12
					&& frmCompBean.getComponentType() != 30)){

				throw new ApplicationException("invalidAIFieldType", new String[]{ frmCompBean.getLabelName(),
						ziaType.getTypeName() }, fieldNode.getLine());
			}
		}

		// A model name is accepted only when the AI microservice is supported and the AI type is
		// 1, 4 or 5. Any other combination is rejected here.
		if(frmCompBean.getModelId() != null && (!FormAIUtil.isAIMicroServiceSupported() ||
				(frmCompBean.getZiaType() != 1
						&& frmCompBean.getZiaType() != 4
						&& frmCompBean.getZiaType() != 5))) {

			throw new ApplicationException("propNotSupportedFieldTypes", new String[]{"modelname",
					AppSyntax.ZIA_TYPES.getZiaType(frmCompBean.getZiaType().intValue()).getTypeName(), frmCompBean.getLabelName() },
					(fieldNode).getLine());
		}
		// A base field is mandatory unless this is type 1 backed by a published model.
		if(!(frmCompBean.getZiaType() == 1
				&& frmCompBean.getModelId() != null)) {
			if(StringUtils.isEmpty(frmCompBean.getBaseField())){
				throw new ApplicationException("AIFieldValueEmpty", new String[]{ "Base Field",
						frmCompBean.getLabelName() }, fieldNode.getLine());
			}
		}

		if(frmCompBean.getZiaType() == 1){

			if(frmCompBean.getModelId() != null){

				// A type 1 field backed by a model must not declare a base field or training
				// criteria, because these are rejected outright.
				if(frmCompBean.getBaseField() != null){
					throw new ApplicationException("notSupportedForNewPredictionModel", new String[]{ "basefield" },
							fieldNode.getLine());
				}

				if(frmCompBean.getTrainingCriteriaTree() != null){
					throw new ApplicationException("notSupportedForNewPredictionModel", new String[]{ "trainingcriteria" },
							fieldNode.getLine());
				}
			}

			if(StringUtils.isEmpty(frmCompBean.getDependentFields()) ){
				throw new ApplicationException("supportingFieldEmpty", new String[]{ frmCompBean.getLabelName() },
						fieldNode.getLine());
			}
		}

		else if(frmCompBean.getZiaType() == 4 && frmCompBean.getModelId() != null){

			if(StringUtils.isEmpty(tagField) ){
				throw new ApplicationException("tagFieldEmpty", new String[]{ tagField }, fieldNode.getLine());
			}

			// The tag name has to exist among the OCR fields of the resolved model. Its ID is
			// stored rather than the name.
			OCRField ocrfield = FormAIUtil.getOCRTagField(frmCompBean.getModelId(), tagField);

			if(ocrfield == null) {
				throw new ApplicationException("tagFieldNotFound", new String[]{ tagField, modelName },
						fieldNode.getLine());
			}

			Long tagFieldId = ocrfield.getFieldID();
			frmCompBean.setTagFieldId(tagFieldId);
		}

		else if(frmCompBean.getZiaType() == 203) {

			// Each choice is followed by "ZC_SEP", including the last one. Choices A and B become
			// "AZC_SEPBZC_SEP".
			StringBuilder choices = new StringBuilder();
			for(Fields.Sentiment_Choices choice : Fields.Sentiment_Choices.values()) {
				choices.append(choice.toString());
				choices.append("ZC_SEP");
			}
			((RelatedFormComponentBean) frmCompBean).setChoices(choices.toString());
		}
		((DelugeFormComponentBean)frmCompBean).setLazyComponent(true);
	}
	/**
	 * Validates a phone-number field. Initial attributes are loaded first and skipped in the loop,
	 * and the country rules are checked after all properties are read, so property order does not
	 * matter.
	 */
	private PhoneNumberComponentBean validatePhoneNumberField(PhoneNumberComponentBean phoneNumberCompBean)
			throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, NoSuchMethodException, ApplicationException {

		CommonTree fieldNode = phoneNumberCompBean.getFormCompTree();

		loadInitialFieldAtr(fieldNode, phoneNumberCompBean);

		for (int i = 0; i < fieldNode.getChildCount(); i++) {

			CommonTree fieldAttr = (CommonTree) fieldNode.getChild(i);
			int attrType = fieldAttr.getType();
			if (!isInitialFieldAttr(attrType)) {
				CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
				if (isCommmonFieldAttr(attrType)) {

					this.validateCommonFields(fieldAttr, phoneNumberCompBean);
				} else if (attrType == 50) {

					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
					String label = attributeEntity.get("LABEL").toString();
					int tokenContentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
					Object labelContentObj = attributeEntity.get("LABELCONTENT");
					int errorLine = (Integer) attributeEntity.get("LINE_NUM");
					// Properties that carry a data type are handled generically first, before the
					// phone-specific labels are tried.
					AppSyntax.FIELD_PROPERTY prop = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
					if (prop != null && prop.getDataType() != null) {
						this.setFieldProperty(phoneNumberCompBean, attributeEntity, prop);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						this.validateCommonFields(attributeEntity, phoneNumberCompBean);
					} else if (label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTCOUNTRY.getLabel())) {
						phoneNumberCompBean.setDefaultCountry(removeQuotes(String.valueOf(labelContentObj)));
					} else if (label.equals(AppSyntax.FIELD_PROPERTY.ALLOWEDCOUNTRIES.getLabel())) {
						// The country list is read from the second child's first child. An empty
						// list leaves allowed countries unset, and codes are comma-joined, for
						// example "IN,US".
						CommonTree fieldAttrValTree = (CommonTree) fieldAttr.getChild(1);
						CommonTree htLeaf = (CommonTree) fieldAttrValTree.getChild(0);
						List<CommonTree> childList = htLeaf.getChildren();
						List<String> ccodes = new ArrayList<String>();
						for(CommonTree child : childList) {
							ccodes.add(removeQuotes(child.getText()));
						}
						if(ccodes.size() > 0) {
							phoneNumberCompBean.setAllowedCountries(StringUtils.join(ccodes, ","));
						}
					} else if (label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
						CommonTree fieldAttrValTree = (CommonTree) fieldAttr.getChild(1);
						CommonTree htLeaf = (CommonTree) fieldAttrValTree.getChild(0);
						List<CommonTree> childList = htLeaf.getChildren();
						List<String> ccodes = new ArrayList<String>();
						for(CommonTree child : childList) {
							ccodes.add(removeQuotes(child.getText()));
						}
						if(ccodes.size() > 0) {
							phoneNumberCompBean.setInitialValue(StringUtils.join(ccodes, ","));
						}
					} else {
						throw new ApplicationException("fieldPropNotSupportedTypes",
								new String[]{label, phoneNumberCompBean.getLabelName()}, errorLine);
					}
				} else {
					// Any attribute node that is neither initial, common nor a property node is
					// rejected.
					throw new ApplicationException("fieldPropNotSupportedTypes",
							new String[]{fieldAttr.getText(), "text", phoneNumberCompBean.getLabelName()},
							fieldNode.getLine());
				}
			}
		}
		List<String> countryCodes = Arrays.asList(Fields.COUNTRY_CODES);
		List<String> countriesList = phoneNumberCompBean.getAllowedCountriesList();
		// The default country must be a known code, the allowed countries must be a subset of the
		// known codes, and when both are set the default must be one of the allowed countries.
		if(phoneNumberCompBean.getDefaultCountry() != null && !countryCodes.contains(phoneNumberCompBean.getDefaultCountry())) {
			throw new ApplicationException("invalidCountryCode",
					new String[]{"defaultcountry", phoneNumberCompBean.getLabelName()}, fieldNode.getLine());
		}
		if(countriesList != null && !countryCodes.containsAll(countriesList)) {
			throw new ApplicationException("invalidCountryCode",
					new String[]{"allowedcountries", phoneNumberCompBean.getLabelName()}, fieldNode.getLine());
		}
		if(phoneNumberCompBean.getDefaultCountry() != null && countriesList != null && 
				!countriesList.contains(phoneNumberCompBean.getDefaultCountry())) {
			throw new ApplicationException("fieldValuesNotSupported",
					new String[]{"defaultcountry", "allowedcountries", phoneNumberCompBean.getLabelName()}, 
					fieldNode.getLine());
		}
		return phoneNumberCompBean;
	}
	/**
	 * Validates a currency field. Max length starts at 10 and may be raised by a property, but
	 * only up to 16.
	 */
	public NumberComponentBean validateCurrencyField(
			NumberComponentBean numCompBean)
			throws ApplicationException, PopulateException,
			IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, NoSuchMethodException {

		CommonTree fieldNode = numCompBean.getFormCompTree();
		FormBean formBean = numCompBean.getFormBean();

		// NUMBER is set as the display type only for a field the form does not already have. An
		// existing field keeps its display type unless a later property changes it.
		if (!formBean.hasFormComponent(numCompBean.getLabelName())) {
			numCompBean.setDisplayType("NUMBER");
		}

		loadInitialFieldAtr(fieldNode, numCompBean);

		// 480: AI attribute node
		Boolean isZia = fieldNode.getFirstChildWithType(480) != null;

		numCompBean.setMaxLength(10);
		for (int i = 0; i < fieldNode.getChildCount(); i++) {

			CommonTree fieldAttr = (CommonTree) fieldNode.getChild(i);
			int attrType = fieldAttr.getType();

			CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);

			if (!isInitialFieldAttr(attrType)) {

				if (attrType == 480){

					validateZiaAttribute(numCompBean, (CommonTree) fieldNode.getFirstChildWithType(480));
				}

				// 51: currency type attribute node
				else if (attrType == 51){

					String currencyVal = fieldAttr.getChild(0).getText();
					// "SDD" is mapped to the Sudanese pound script value, except when the request
					// comes from the app IDE.
					if(currencyVal.equals("SDD")  && !((DelugeAppBean) symTable).isFromAppIDE()) {
						currencyVal = ZCDBFormField.CurrencyTypes.SUDANESE_POUND.getScriptValue(); 
					}

					// An AI field using the generic "currency" value is coerced to US dollars and
					// logged.
					if(isZia && currencyVal.equals("currency")){
						currencyVal = ZCDBFormField.CurrencyTypes.US_DOLLAR.getScriptValue();
						logger.log(
								Level.SEVERE,
								"OLD_PREDICTION_CURRENCY fieldName:{0}",
								new Object[] { numCompBean.getLabelName() });
					}

					numCompBean.setCurrencyType(ZCDBFormField.CurrencyTypes
							.fromScriptValue(currencyVal).getIntValue());
				}

				else if (isCommmonFieldAttr(attrType)) {

					this.validateCommonFields(fieldAttr, numCompBean);
				}

				else if (attrType == 50) {

					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
					String label = attributeEntity.get("LABEL").toString();
					int tokenContentLexerType = (Integer) attributeEntity
							.get("CONTENTLEXERTYPE");
					Object labelContentObj = attributeEntity
							.get("LABELCONTENT");
					int errorLine = (Integer) attributeEntity
							.get("LINE_NUM");
					AppSyntax.FIELD_PROPERTY prop = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

					if (isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)){
						continue;
					}

					if (label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTVALUE.getLabel())
							|| label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {

						// Only lexer types 747, 765 and 748 are accepted. Type 748 also switches
						// the display type to CURRENCY.
						if (tokenContentLexerType == 747
								|| tokenContentLexerType == 765
								|| tokenContentLexerType == 748) {

							numCompBean.setInitialValue(labelContentObj.toString());
							if(tokenContentLexerType == 748){
								numCompBean.setDisplayType("CURRENCY");
							}
						} else {
							throw new ApplicationException(
									"notSupportedValueForProp",
									new String[] {
											"Initial",
											(String) ErrorConstants.dataTypeValue
											.get(DataTypes.DelugeType.STRING
													.getTypeAsString()),
													numCompBean.getLabelName() },fieldNode.getLine());

						}
					}
					else if (prop != null && prop.getDataType() != null) {
						this.setFieldProperty(numCompBean, attributeEntity, prop);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						this.validateCommonFields(attributeEntity, numCompBean);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
						this.validateMobileFields(attributeEntity, numCompBean);
					} else if (label.equals(AppSyntax.FIELD_PROPERTY.DECIMALPLACE.getLabel())) {

						// Decimal places must be a 747 token and non-negative, and setting them
						// switches the display type to DECIMAL. parseInt throws on values outside
						// the int range.
						if (tokenContentLexerType == 747) {

							int decimalLength = Integer.parseInt(labelContentObj.toString());
							if (decimalLength < 0) {
								throw new ApplicationException("positiveValue",
										new String[] { label,numCompBean.getLabelName() }, fieldNode.getLine());
							} else {
								numCompBean.setDecimalLength(decimalLength);
								numCompBean.setDisplayType("DECIMAL");
							}
						}
						else {
							throw new ApplicationException(
									"notSupportedValueForProp",
									new String[] {"decimal place",
											(String) ErrorConstants.dataTypeValue
											.get(DataTypes.DelugeType.BIGINT
													.getTypeAsString()),
													numCompBean.getLabelName() },errorLine);
						}
					} else if (label.equals(AppSyntax.FIELD_PROPERTY.FORMAT.getLabel())) {
						try {
							numCompBean.setFormat(FormFieldPropertiesUtil.SeparatorFormats
									.getFormatTypeFromScriptValue(labelContentObj.toString()));

						} catch (Exception e) {
							SortedMap<Integer, String> separatorFormatMap = FormFieldPropertiesUtil.SeparatorFormats
									.getSeparatorFormatScriptValueMap();

							// The error lists the valid formats comma-joined in braces, for
							// example "{a,b}".
							throw new ApplicationException("invalidFormatType",
									new String[] { "format", numCompBean.getLabelName(), "{" + StringUtils.join(separatorFormatMap.values(), ',') + "}" }, errorLine);
						}

					} else {
						throw new ApplicationException("fieldPropNotSupportedTypes",
								new String[]{label, numCompBean.getLabelName()},
								errorLine);
					}
					// This check reads max length after the chain above has applied it. Above 16
					// it is an error from the IDE and is silently clamped to 16 otherwise.
					if (label.equals(AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel())) {
						if (numCompBean.getMaxLength() < 0) {
							throw new ApplicationException("positiveValue", new String[] { label,
									numCompBean.getLabelName() }, fieldNode.getLine());
						} else if (numCompBean.getMaxLength() > 16) {
							if(((DelugeAppBean) formBean.getAppBean()).isFromAppIDE()){
								throw new ApplicationException("invalidMaxChar", new String[] { numCompBean.getLabelName(), 
										String.valueOf(16) },numCompBean.getFormCompTree().getLine());
							}
							else{
								numCompBean.setMaxLength(16);
							}
						}
					}
				}

				else {
					throw new ApplicationException("fieldPropNotSupportedTypes",
							new String[]{fieldAttr.getText(), numCompBean.getLabelName()},
							fieldNode.getLine());
				}
			}
		}
		return numCompBean;
	}

  /**
   * Attributes already applied by loadInitialFieldAtr are skipped in the loop. Both the default
   * value and the initial value end up as the checked state.
   */
  public DecisionBoxComponentBean validateDecisionField(DecisionBoxComponentBean descCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException
  {
    CommonTree fieldTree=(CommonTree)descCompBean.getFormCompTree();
    loadInitialFieldAtr(fieldTree,descCompBean);

    for(int i=0;i<fieldTree.getChildCount();i++)
    {
      CommonTree fieldAttr=(CommonTree)fieldTree.getChild(i);
      int fieldTypeInt = fieldAttr.getType();

      if(isInitialFieldAttr(fieldTypeInt))
      {
        continue;
      }
      else if(isCommmonFieldAttr(fieldTypeInt))
      {
        validateCommonFields(fieldAttr, descCompBean);
      }
      else if(fieldTypeInt == 50) // attribute node
      {
        HashMap<String, Object> attributeEntity=AppSyntax.convertAttributeTree(fieldAttr);
        String label=attributeEntity.get("LABEL").toString();
        int contentLexerType=(Integer)attributeEntity.get("CONTENTLEXERTYPE");
        Object value=attributeEntity.get("LABELCONTENT");
        int lineNum =(Integer)attributeEntity.get("LINE_NUM");

        FIELD_PROPERTY field=FIELD_PROPERTY.getField(label.toLowerCase());

        if(label.equals(FIELD_PROPERTY.DEFAULTVALUE.getLabel()) || label.equals(FIELD_PROPERTY.INITIALVALUE.getLabel()))
        {
          // Only content of lexer type 695 is accepted for the initial or default value. Any other
          // non-null content is rejected, and the message names the boolean type.
          if(value != null && contentLexerType != 695)
          {
            throw new ApplicationException("notSupportedValueForProp",new String[]{"Initial",(String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()),descCompBean.getLabelName()},lineNum);//No i18n
          }
          // Boolean.parseBoolean gives true only for "true" in any letter case, so any other text
          // leaves the box unchecked.
          descCompBean.setIsChecked(Boolean.parseBoolean(value.toString()));
        }
        else if(field != null && field.getDataType() != null)
        {
          this.setFieldProperty(descCompBean, attributeEntity, field);
        }
        else if(FIELD_PROPERTY.isCommmonFieldAttr(label))
        {
          validateCommonFields(attributeEntity, descCompBean);
        }
        else
        {
          // Any label not matched above stops validation with an error that names the label and
          // the field.
          throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label,descCompBean.getLabelName()},lineNum);
        }
      }
    }
    return descCompBean;
  }

  /**
   * Text can come from a value node (572) or from a value attribute. Each one calls setTextValue,
   * so the last one processed wins.
   */
  public PlainTextComponentBean validatePlainTextField(PlainTextComponentBean plainTextCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException
  {
	CommonTree fieldTree = (CommonTree) plainTextCompBean.getFormCompTree();
		
    loadInitialFieldAtr(fieldTree,plainTextCompBean);
    
    for(int i=0;i<fieldTree.getChildCount();i++)
    {
    	CommonTree fieldAttr=(CommonTree)fieldTree.getChild(i);
    	int fieldTypeInt = fieldAttr.getType();
    	
    	// Only read in the value-node branch. Other node types never touch it.
    	CommonTree fieldAttrVal=(CommonTree)fieldAttr.getChild(0);
    	
    	if(isInitialFieldAttr(fieldTypeInt))
        {
		    continue;
		}
		
  	 	if(fieldTypeInt == 572) // value node
	    {
	    	// Quotes are removed before escaping, so the escape step only sees the inner text.
	    	String value = removeQuotes(fieldAttrVal.getText());
	    	
    		try
    		{
			    value = escpChars(value);
			}
			catch(Exception ex)
    		{
    			// The cause is logged here. The caller only gets invalidNotesContent at the
    			// attribute's line.
    			logger.log(Level.SEVERE, "Exception while escapingChars of PlainTextField.", ex);
    			throw new ApplicationException("invalidNotesContent",fieldAttr.getLine());
    		}
	    	
	    	plainTextCompBean.setTextValue(value);
	    }
	    else if(isCommmonFieldAttr(fieldTypeInt))
	    {
	    	validateCommonFields(fieldAttr, plainTextCompBean);
	    }
	    else
	    {
	    	if(fieldTypeInt == 50) // attribute node
	      	{
	      		HashMap<String, Object> attributeEntity=AppSyntax.convertAttributeTree(fieldAttr);
	      		String label=attributeEntity.get("LABEL").toString();
	      		int contentLexerType=(Integer)attributeEntity.get("CONTENTLEXERTYPE");
	      		Object value=attributeEntity.get("LABELCONTENT");
	      		int lineNum =(Integer)attributeEntity.get("LINE_NUM");
		     	
	      		FIELD_PROPERTY field=FIELD_PROPERTY.getField(label.toLowerCase());
	      		
				if(field != null && field.getDataType() != null)
				{
	      			this.setFieldProperty(plainTextCompBean, attributeEntity, field);
				}
				else if(FIELD_PROPERTY.isCommmonFieldAttr(label))
				{
					validateCommonFields(attributeEntity, plainTextCompBean);
				}
				else if(label.equals(FIELD_PROPERTY.VALUE.getLabel()))
				{
					// Only content of lexer type 805 is accepted, and the message names the string
					// type.
					if(!(value == null) && !(contentLexerType == 805))
			   		{
			   			throw new ApplicationException("notSupportedValueForProp",new String[]{"value",(String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()),plainTextCompBean.getLabelName()},lineNum);//No i18n
			   		}
		   			
			   		try
		    		{
					    // The order matters: strip quotes, escape, then turn the literal
					    // two-character sequence backslash-n into the platform line separator. For
					    // example, a\nb becomes "a", a line break, then "b".
					    value = removeQuotes(value.toString());
					    value = escpChars(value.toString());
					    value = value.toString().replace("\\n", System.getProperty("line.separator"));
					    
					}
					catch(Exception ex)
		    		{
		    			throw new ApplicationException("invalidNotesContent",lineNum);
		    		}
		    		
		    		plainTextCompBean.setTextValue(value.toString());
				}
				else
				{
	      			throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label,plainTextCompBean.getLabelName()},lineNum);
				}
	      	}
	      	else
	      	{
	      		String componentTypeName =  ZCDBFormField.ComponentType.fromValue(plainTextCompBean.getComponentType().intValue()).getStringValue();
	      		throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{fieldAttr.getText(),plainTextCompBean.getLabelName()},fieldTree.getLine());
	      	}
	    }
    }
    // A plain text field never leaves here with a null text. With no text given, it ends up as "".
    if(plainTextCompBean.getTextValue() == null)
	{
		plainTextCompBean.setTextValue("");
	}
	return plainTextCompBean;
  }
  
  public FormComponentBean validateTextField(SingleLineComponentBean textCompBean) throws ApplicationException, PopulateException, NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException
  {
  	CommonTree fieldTree=(CommonTree)textCompBean.getFormCompTree();
    loadInitialFieldAtr(fieldTree,textCompBean);
  	// 480: Zia syntax node
  	Boolean isZia = !(fieldTree.getFirstChildWithType(480) == null);
  	
  	// When the null property is off and the field is not unique, the default value is "" rather
  	// than null.
  	if(!ColumnDefaultValueProvider.isNullPropertyEnabled() && !textCompBean.getIsUnique())
  	{
  		textCompBean.setDefaultValue("");//No I18N
  	}
  	
  	// These defaults are set before the loop so that a maxchar attribute can override the length
  	// of 255.
  	textCompBean.setMaxLength(255);
  	textCompBean.setTextWidth(200);
  	
    for(int i=0;i<fieldTree.getChildCount();i++)
    {
      CommonTree fieldAttr=(CommonTree)fieldTree.getChild(i);
      int fieldTypeInt = fieldAttr.getType();
      if(fieldTypeInt == 480)
      {
    	  // This always validates the first Zia child of the tree, not fieldAttr.
    	  validateZiaAttribute(textCompBean, (CommonTree)fieldTree.getFirstChildWithType(480));
      }
      else if(isInitialFieldAttr(fieldTypeInt))
      {
	      continue;
	  }
	  else if(isCommmonFieldAttr(fieldTypeInt))
	  {
	    validateCommonFields(fieldAttr, textCompBean);
	  }
      else
      {
    	  // Only attribute nodes get past this point. Any other node type is reported with the
    	  // field tree's line.
    	  if(fieldTypeInt != 50)
    	  {
    		  throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{fieldAttr.getText(),textCompBean.getLabelName()},fieldTree.getLine());
    	  }
		
    	  HashMap<String, Object> attributeEntity=AppSyntax.convertAttributeTree(fieldAttr);
      	  String label=attributeEntity.get("LABEL").toString();
      	  Integer contentLexerType=(Integer)attributeEntity.get("CONTENTLEXERTYPE");
      	  Object value = attributeEntity.get("LABELCONTENT");
      	  int lineNum =(Integer)attributeEntity.get("LINE_NUM");
      	  FIELD_PROPERTY field=FIELD_PROPERTY.getField(label.toLowerCase());
       
       // Restricted attributes on a Zia field are ignored without an error.
       if(isZia && FIELD_PROPERTY.isZiaRestrictedAttr(label))
       {
    	   continue;
       }
       if(field != null && field.getDataType() != null)
		{
	    	  this.setFieldProperty(textCompBean, attributeEntity, field);
	    	  }
	    	  else if(FIELD_PROPERTY.isCommmonFieldAttr(label))
	    	  {
	    	   validateCommonFields(attributeEntity, textCompBean);
	     }
	    	  else if(FIELD_PROPERTY.isCommmonMobileAttr(label))
	      {
	       validateMobileFields(attributeEntity, textCompBean);
	    	  }
	    	  else
	      {
	       throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label,textCompBean.getLabelName()},lineNum);
	      }
	    
     	  // This runs after setFieldProperty has stored the value, so the bean's length is what
     	  // gets checked. The allowed range is 0 to MAXCHAR_LIMIT inclusive.
     	  if(label.equals(FIELD_PROPERTY.MAXCHAR.getLabel()))
     	  {
	    	  	if(textCompBean.getMaxLength() < 0 || textCompBean.getMaxLength() > FormConstants.MAXCHAR_LIMIT)
	    	  	{
	    	  		throw new ApplicationException("invalidMaxChar",new String[]{textCompBean.getLabelName(),FormConstants.MAXCHAR_LIMIT.toString()},fieldTree.getLine());
	    	  	}
	    	  }
    	 
      }
      
    }
  
  
    return textCompBean;
  }
  
  /**
   * Works like the text field but has no Zia handling and no width default. Here maxchar has only
   * a lower bound.
   */
  public FormComponentBean validateEmailField(EmailComponentBean textCompBean) throws ApplicationException,PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException
  {
    	CommonTree fieldTree=(CommonTree)textCompBean.getFormCompTree();
	  
	  loadInitialFieldAtr(fieldTree,textCompBean);
	  
    if(!ColumnDefaultValueProvider.isNullPropertyEnabled() && !textCompBean.getIsUnique())
    {
    	textCompBean.setDefaultValue("");//No I18N
    }
    
    textCompBean.setMaxLength(255);
	  for(int i=0;i<fieldTree.getChildCount();i++)
    {
     
      CommonTree fieldAttr=(CommonTree)fieldTree.getChild(i);
      int fieldTypeInt = fieldAttr.getType();
      
      int contentLexerType;
  	  Object value;
		
      if(isInitialFieldAttr(fieldTypeInt))
      {
	      continue;
	  }
	  else if(isCommmonFieldAttr(fieldTypeInt))
	  {
	    validateCommonFields(fieldAttr, textCompBean);
	  }
      else
      {
    	  if(fieldTypeInt != 50)
    	  {
    		  throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{fieldAttr.getText(),textCompBean.getLabelName()},fieldTree.getLine());
    	  }
		
    	  HashMap<String, Object> attributeEntity=AppSyntax.convertAttributeTree(fieldAttr);
      	  String label=attributeEntity.get("LABEL").toString();
      	  contentLexerType =(Integer)attributeEntity.get("CONTENTLEXERTYPE");
      	  value = attributeEntity.get("LABELCONTENT");
      	  int lineNum =(Integer)attributeEntity.get("LINE_NUM");
		  
		  FIELD_PROPERTY field=FIELD_PROPERTY.getField(label.toLowerCase());
		  
		  if(label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel()))
		  {
		  	// After quotes and escapes are removed, the initial value must be a valid email
		  	// address or a system field accepted by isInitialValSystemField for type 4. The check
		  	// comes before setFieldProperty, so a rejected value is never stored.
		  	String emailAddr = removeQuotesAndEscapeChars(value.toString());
		  if(!CommonUtil.isValidEmailAddress(emailAddr) && !PopulationUtil.isInitialValSystemField(emailAddr,4))
		  	{
		  		throw new ApplicationException("invalidEmail",lineNum);
		  	}
		  }
		  
	       if(field != null && field.getDataType() != null)
			{
	      	  this.setFieldProperty(textCompBean, attributeEntity, field);
	      	  }
	      	  else if(FIELD_PROPERTY.isCommmonFieldAttr(label))
	      	  {
	      	   validateCommonFields(attributeEntity, textCompBean);
	       }
	      	  else if(FIELD_PROPERTY.isCommmonMobileAttr(label))
	        {
	         validateMobileFields(attributeEntity, textCompBean);
	      	  }
	      	  else
	        {
	          throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label,textCompBean.getLabelName()},lineNum);
	      	  }
	      
	     	  if(label.equals(FIELD_PROPERTY.MAXCHAR.getLabel()))
	     	  {
	    	  	if(textCompBean.getMaxLength() < 0)
	    	  	{
	    	  		throw new ApplicationException("positiveValue",new String[]{label,textCompBean.getLabelName()},fieldTree.getLine());
	    	  	}
	    	  }
    	 
      }
      
    }
    
	  return textCompBean;	  
  }
  
  public NumberComponentBean validateNumberField(NumberComponentBean numCompBean) throws Exception
  {

  	CommonTree fieldTree=(CommonTree)numCompBean.getFormCompTree();
  	FormBean formBean = numCompBean.getFormBean();
  	String fieldType=null;
  	// Where the field type comes from: an update of a third-party form asks ModuleUtil, a new
  	// third-party form uses the datasource field type, and any other form reads the first child of
  	// the data type node (51). That node must therefore exist with a child.
  	if(formBean.getIsThirdPartyForm()) {
  		if(formBean.isUpdate()) {
  			fieldType = ModuleUtil.getTypeStringForIntegrationFormField(numCompBean);
  		}
  		else {
  	  		fieldType=ZCDBFormField.ComponentType.fromValue(numCompBean.getDatasourceFieldType()).getStringValue();
  		}
  	}
  	else {
  		// 51: data type node
  		fieldType = fieldTree.getFirstChildWithType(51).getChild(0).getText();
  	}
  	
  	loadInitialFieldAtr(fieldTree,numCompBean);
  	// 480: Zia syntax node
  	Boolean isZia = !(fieldTree.getFirstChildWithType(480) == null);
  	
  	int componentTypeInt = numCompBean.getComponentType();

  	String compoTypeString = ZCDBFormField.ComponentType.fromValue(componentTypeInt).getStringValue();
  	 
  	 boolean isPercentField = false;

  	 // Non-percentage types start with 0 decimal places. A percentage field keeps whatever decimal
  	 // length the bean already has, and DECIMAL is raised to 2 just below.
  	 if(!fieldType.toUpperCase().equals("PERCENTAGE"))
  	 {
  	 	numCompBean.setDecimalLength(0);
  	 }
  	 else
  	 {
  	 	isPercentField = true;
  	 }
  	 
  	 if(fieldType.toUpperCase().equals("NUMBER"))
  	 {
  	 	numCompBean.setDisplayType(fieldType.toUpperCase());
  	 }
  	 
  	 if(fieldType.toUpperCase().equals("DECIMAL"))
  	 {
  	 	numCompBean.setDisplayType(fieldType.toUpperCase());
  	 	numCompBean.setDecimalLength(2);
  	 }
  	 
  	// The default length of 10 can be changed by maxchar, within the caps checked further down.
  	numCompBean.setMaxLength(10);

    for(int i=0;i<fieldTree.getChildCount();i++)
    {
     
      CommonTree fieldAttr=(CommonTree)fieldTree.getChild(i);
   
      int fieldAttrTree = fieldAttr.getType();
      CommonTree fieldValAttr=(CommonTree)fieldAttr.getChild(0);
      if(fieldAttrTree == 480)
      {
    	  validateZiaAttribute(numCompBean, (CommonTree)fieldTree.getFirstChildWithType(480));
      }
    else if(isInitialFieldAttr(fieldAttrTree))
      {
    continue;
    }
    else if(isCommmonFieldAttr(fieldAttrTree))
    {
      validateCommonFields(fieldAttr, numCompBean);
    }
    else
    {
      if(fieldAttrTree == 50) // attribute node
      {
			
        HashMap<String, Object> attributeEntity=AppSyntax.convertAttributeTree(fieldAttr);
      String label=attributeEntity.get("LABEL").toString();
      int contentLexerType=(Integer)attributeEntity.get("CONTENTLEXERTYPE");
      Object value=attributeEntity.get("LABELCONTENT");
      int lineNum =(Integer)attributeEntity.get("LINE_NUM");
      FIELD_PROPERTY field=FIELD_PROPERTY.getField(label.toLowerCase());
      
      if(isZia && FIELD_PROPERTY.isZiaRestrictedAttr(label))
      {
    	  continue;
      }
      
      if(label.equals(FIELD_PROPERTY.DEFAULTVALUE.getLabel()) || label.equals(FIELD_PROPERTY.INITIALVALUE.getLabel()))
        	   {
        	   // Only content of lexer type 747 or 748 is accepted for the default or initial
        	   // value. It is stored as text.
        	   if(!(contentLexerType == 747 || contentLexerType == 748))
        	   {
        	   throw new ApplicationException("notSupportedValueForProp",new String[]{label,(String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()),numCompBean.getLinkName()},lineNum);//No i18n
        	   }
        	   numCompBean.setInitialValue(value.toString());
        	   }
        else if(	field !=null && field.getDataType() != null)
        {
      
          this.setFieldProperty(numCompBean, attributeEntity, field);
        }
        else if(FIELD_PROPERTY.isCommmonFieldAttr(label))
        {
          validateCommonFields(attributeEntity, numCompBean);
        }
        else if(FIELD_PROPERTY.isCommmonMobileAttr(label))
        {
          validateMobileFields(attributeEntity, numCompBean);
        } 
        else if(label.equals(FIELD_PROPERTY.DECIMALPLACE.getLabel()))
        {
		    // decimalplace is allowed only on decimal or percentage fields, only with lexer type
		    // 747 content, and only when not negative. It also switches the display type to
		    // DECIMAL.
		    if(!(fieldType.toLowerCase().equals("decimal") || fieldType.toLowerCase().equals("percentage")))
		    {
		    	throw new ApplicationException("propNotSupportedFieldTypes",new String[]{"decimalplace",fieldType.toLowerCase(),numCompBean.getLabelName()},lineNum);
		    }
		   
		   	if(!(contentLexerType == 747))
		   	{
		   		throw new ApplicationException("notSupportedValueForProp",new String[]{"decimalplace",(String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()),numCompBean.getLinkName()},lineNum);//No i18n
		   	}
		   	
		    int decimalLength = Integer.parseInt(value.toString());
		   	if(decimalLength < 0)
		   	{
		   		throw new ApplicationException("positiveValue",new String[]{label,numCompBean.getLabelName()},fieldTree.getLine());
		   	}
		   	
		   	numCompBean.setDisplayType("DECIMAL");
		   	numCompBean.setDecimalLength(decimalLength);
		   	
		   
		 }else if(isPercentField || !label.equals(FIELD_PROPERTY.FORMAT.getLabel())){
				 throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label,numCompBean.getLabelName()},lineNum);
		}
      else if(!isPercentField && label.equals(FIELD_PROPERTY.FORMAT.getLabel()))
      {
    	  try
    	  {
    		  numCompBean.setFormat(FormFieldPropertiesUtil.SeparatorFormats.getFormatTypeFromScriptValue(value.toString()));
    	  }
    	  catch(Exception e)
    	  {
    		  // The error lists every accepted script value, joined by commas inside braces, for
    		  // example "{x,y}".
    		  SortedMap<Integer, String> validValues = FormFieldPropertiesUtil.SeparatorFormats.getSeparatorFormatScriptValueMap();
			  throw new ApplicationException("invalidFormatType",new String[]{"format",numCompBean.getLabelName(),"{"+StringUtils.join(validValues.values(), ',')+"}"},lineNum);	//No I18N  
    	  }
    	   
	   }
      
     	  if(label.equals(FIELD_PROPERTY.MAXCHAR.getLabel()))
     	  {
     	  	if(numCompBean.getMaxLength() < 0)
    	  	{
    	  		throw new ApplicationException("positiveValue",new String[]{label,numCompBean.getLabelName()},fieldTree.getLine());
    	  	}
     	  	
		    // The cap is 19 for number fields and 16 for decimal and percentage fields. From the
		    // app IDE, going over the cap is an error. Elsewhere the value is clamped, so 25 on a
		    // decimal field becomes 16.
		    Integer allowedMaxLength = 19;
    	  	if(fieldType.toLowerCase().equals("decimal") || fieldType.toLowerCase().equals("percentage"))
    	  	{
    	  		allowedMaxLength=16;
    	  	}
    	  	if(numCompBean.getMaxLength() > allowedMaxLength)
    	  	{
    	  		// Assumes the form's app bean is a DelugeAppBean.
    	  		if(((DelugeAppBean)formBean.getAppBean()).isFromAppIDE())
    	  		{
    	  			throw new ApplicationException("invalidMaxChar",new String[]{numCompBean.getLabelName(),allowedMaxLength.toString()},fieldTree.getLine());
    	  		}
    	  		else
    	  		{
    	  			numCompBean.setMaxLength(allowedMaxLength);
    	  		}
    	  	}
    	  }
        
    }
      else
      {
        throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{fieldAttr.getText(),numCompBean.getLabelName()},fieldTree.getLine());
      }
    }
    
    }
    
  return numCompBean;
  }

	/**
	 * Signature fields accept only common attributes and generic property attributes (type 50).
	 * Other attribute types are passed over without an error.
	 */
	public ImageComponentBean validateSignatureField(ImageComponentBean imgBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {
		CommonTree commonTree = imgBean.getFormCompTree();
		
		loadInitialFieldAtr(commonTree, imgBean);
		
		for (int i = 0; i < commonTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) commonTree.getChild(i);
			int attrType = fieldAttr.getType();
			if (isInitialFieldAttr(attrType)) {
				continue;
			}
			if(isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr,imgBean);
				continue;
			}
			
			if (attrType == 50) {
				HashMap<String, Object> attributeEntity=AppSyntax.convertAttributeTree(fieldAttr);
				// The converted map must hold LABEL, LINE_NUM and CONTENTLEXERTYPE; unboxing a
				// missing number throws NullPointerException.
				String fieldProperty = attributeEntity.get("LABEL").toString();
				Object labelCont = attributeEntity.get("LABELCONTENT");
				int lineNumber = (int)attributeEntity.get("LINE_NUM");
				int lexerType=(int)attributeEntity.get("CONTENTLEXERTYPE");
				AppSyntax.FIELD_PROPERTY fieldPropertyEnum= AppSyntax.FIELD_PROPERTY.getField(fieldProperty.toLowerCase());
				
				if(fieldPropertyEnum!=null&&fieldPropertyEnum.getDataType()!=null)
				{
					setFieldProperty(imgBean, attributeEntity, fieldPropertyEnum);
				}
				else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(fieldProperty)) {
					validateCommonFields(attributeEntity, imgBean);
				}
				else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {fieldProperty,imgBean.getLabelName()}, lineNumber);
				}
			}
		}
		return imgBean;
	}
	
	
	/**
	 * Unlike the signature variant, any attribute type not matched here throws.
	 */
	public ImageComponentBean validateImageField(ImageComponentBean imgBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree commonTree = imgBean.getFormCompTree();
		
		loadInitialFieldAtr(commonTree, imgBean);
		
		for (int i = 0; i < commonTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) commonTree.getChild(i);
			int attrType = fieldAttr.getType();
			// Read before the type checks, so it is null for an attribute with no children; only
			// the 716 branch uses it.
			CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
			
			if (isInitialFieldAttr(attrType)) {
				continue;
			}
			// Each flag is true only when a child of that type is present. An absent child sets
			// the flag to false, so this attribute replaces all four previous values.
			if (attrType == 669) {
				CommonTree altReqTree = (CommonTree) fieldAttr.getFirstChildWithType(585);
				boolean isAltReq = altReqTree != null ? true : false;
				imgBean.setAltRequired(isAltReq);
				
				CommonTree linkReqTree = (CommonTree) fieldAttr.getFirstChildWithType(458);
				boolean isLinkReq = linkReqTree != null ? true : false;
				imgBean.setLinkRequired(isLinkReq);
				
				CommonTree titleReqTree = (CommonTree) fieldAttr.getFirstChildWithType(541);
				boolean isTitleReq = titleReqTree != null ? true : false;
				imgBean.setTitleRequired(isTitleReq);
				
				CommonTree targetReqTree = (CommonTree) fieldAttr.getFirstChildWithType(716);
				boolean isTargetReq = targetReqTree != null ? true : false;
				imgBean.setTargetRequired(isTargetReq);	
			}
			else if(attrType == 709) {
				// Image sources are combined as bit flags: public_url = 1, file = 2, camera = 4
				int imageType = 0;
				for(int j=0;j<fieldAttr.getChildCount();j++) {
					String type = fieldAttr.getChild(j).getText();
					type = type.toUpperCase();
					imageType = type.equalsIgnoreCase("public_url") ? imageType|1 : imageType;
					imageType = type.equalsIgnoreCase("file") ? imageType|2 : imageType;
					imageType = type.equalsIgnoreCase("camera") ? imageType|4 : imageType;
				}
				// No recognised source, including an empty child list, falls back to 2 (file).
				// Example: "file" plus "camera" gives 2|4 = 6; repeating a token changes nothing
				// because OR is idempotent.
				imageType = imageType==0 ? 2 : imageType;
				imgBean.setImageType(imageType);
			}
			else if (attrType == 297) {
				/*
				 * The aspect ratio tokens are joined and matched against the known dimensions.
				 */
				boolean isDimensionFound = false;
				// Tokens are joined with no separator, so children "a" and "b" compare as "ab".
				// The first key in the map's iteration order whose value matches (ignoring case)
				// wins.
				StringBuilder strBuilder = new StringBuilder();
				for(int j=0;j<fieldAttr.getChildCount();j++) {
					strBuilder.append(fieldAttr.getChild(j).getText());
				}
				String enumstr = strBuilder.toString();
				for(int key:DataModelConstants.dimensionMap.keySet()) {
					if(enumstr.equalsIgnoreCase(DataModelConstants.dimensionMap.get(key))) {
						imgBean.setDimension(key);
						isDimensionFound = true;
						break;
					}					
				}
				if(!isDimensionFound) {
					throw new ApplicationException("invalidFormatType", new String[] {"ASPECT RATIO",imgBean.getLabelName(),DataModelConstants.dimensionValues}, commonTree.getLine());
				}
			}
			else if (attrType == 716) {
				/*
				 * The link target is made of the first two tokens of the attribute.
				 */
				String targetType = attrValTree.getText() + " " + fieldAttr.getChild(1).getText();
				imgBean.setTarget(getTargetType(targetType));
			}
			else if(isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, imgBean);
			}
			else if(attrType == 50) {
				HashMap<String, Object> attributeEntity=AppSyntax.convertAttributeTree(fieldAttr);
				String fieldProperty = attributeEntity.get("LABEL").toString();
				int lexerType=(int)attributeEntity.get("CONTENTLEXERTYPE");
				Object labelCont = attributeEntity.get("LABELCONTENT");
				int lineNumber = (int)attributeEntity.get("LINE_NUM");
				
				AppSyntax.FIELD_PROPERTY fieldPropertyEnum= AppSyntax.FIELD_PROPERTY.getField(fieldProperty.toLowerCase());
				
				// On add, a file count switches the component to type 44 before the property
				// itself is applied. Updates keep the stored component type.
				if(fieldProperty.equals(AppSyntax.FIELD_PROPERTY.FILECOUNT.getLabel())) {
					if(imgBean.isAdd()) {
						imgBean.setComponentType(44);
					}
				}

				if(fieldPropertyEnum!=null&&fieldPropertyEnum.getDataType()!=null)
				{
					setFieldProperty(imgBean, attributeEntity, fieldPropertyEnum);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(fieldProperty)) {
					validateCommonFields(attributeEntity, imgBean);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(fieldProperty)) {
					validateMobileFields(attributeEntity, imgBean);
				}
				else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {fieldProperty,imgBean.getLabelName()}, lineNumber);
				}
			}
			else {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {fieldAttr.getText(),imgBean.getLabelName()}, commonTree.getLine());
			}
		}
		return imgBean;
	}
	
	/**
	 * Configures dropdown or radio fields, plain, lookup or Zia. The display type and max length
	 * are fixed before attributes are read.
	 */
	public RelatedFormComponentBean validateSingleSelectComponent(RelatedFormComponentBean singleCompBean, boolean isFromTemplate, boolean isFromDS) throws Exception {
		boolean isSortEnabled = false;
		int displayType;
		boolean isNew = false;
		CommonTree commonTree = singleCompBean.getFormCompTree();
		boolean isLookup = commonTree.getFirstChildWithType(563)!=null;
		Boolean isZia = commonTree.getFirstChildWithType(480)!=null;
		String fieldType;
		// && binds tighter than ||, so this reads isZia || (isAdd && !isLookup): a Zia attribute
		// forces type 29 and select type 6 even on a lookup or an update.
		if(isZia || singleCompBean.isAdd() && !isLookup) {
			singleCompBean.setComponentType(29);
			singleCompBean.setSelectType(6);
		}
		
		// Checked after the override above, so an existing field already stored as type 29 also
		// counts as new.
		if(singleCompBean.getComponentType().intValue() == 29) {
			isNew = true;
		}
		
		FormBean formBean = singleCompBean.getFormBean();
		
		if(formBean.getIsThirdPartyForm()) {
			if(formBean.isUpdate()) {
				// Third-party fields take their type from the integration module on update and
				// from the datasource type otherwise. Native fields need a type-51 child, whose
				// first child holds the type text.
				fieldType = ModuleUtil.getTypeStringForIntegrationFormField(singleCompBean);
			}
			else {   
				fieldType = ZCDBFormField.ComponentType.fromValue(singleCompBean.getDatasourceFieldType()).getStringValue();
			}
		}
		else {
			fieldType = commonTree.getFirstChildWithType(51).getChild(0).getText();	
		}
		
		loadInitialFieldAtr(commonTree, singleCompBean);
		singleCompBean.setIsLookup(isLookup);
		
		if(isLookup) {
			// Lookups keep 101/100 even when isNew is true. Only "radiobuttons" (any case) picks
			// the radio code; every other type string gets the dropdown code.
			displayType = fieldType.toLowerCase().equals("radiobuttons") ? 101 : 100;
		}
		else if(isNew) {
			displayType = fieldType.toLowerCase().equals("radiobuttons") ? 1101 : 1100;
		}
		else {
			displayType = fieldType.toLowerCase().equals("radiobuttons") ? 101 : 100;
		}
		
		singleCompBean.setDisplayType(displayType);
		// Applied before any attribute is processed.
		singleCompBean.setMaxLength(255);

		for (int attrInd = 0; attrInd < commonTree.getChildCount(); attrInd++) {
			CommonTree attrTree = (CommonTree) commonTree.getChild(attrInd);
			int attrType = attrTree.getType();
			// Handled before the initial-attribute skip. It validates the first 480 child of the
			// field, which is this attrTree only when the field has a single 480 attribute.
			if(attrType == 480) {
				validateZiaAttribute(singleCompBean, (CommonTree) commonTree.getFirstChildWithType(480));
			}
			else if (isInitialFieldAttr(attrType)) {
				continue;
			}
			else if(attrType == 52) {
				updateSelectOptions(attrTree, singleCompBean);
			}
			else if((displayType == 1101 || displayType== 101) &&  attrType == 721){
				/*
				 * The number of columns for radio buttons is taken from the first child.
				 */
				int noOfColumn = Integer.valueOf(attrTree.getChild(0).getText());
				singleCompBean.setLayout(noOfColumn);
			}
			else if (isLookup && isLookupAttribute(attrType)) {
				singleCompBean.setSelectType(4);
				validateLookupDetails(attrTree, singleCompBean, isFromTemplate, isFromDS);				
			}
			else if(isCommmonFieldAttr(attrType)) {
				validateCommonFields(attrTree, singleCompBean);
			}
			else if(attrType == 53) {
				updateFieldRenamedChoices(attrTree,singleCompBean);
			} 
			else if(attrType == 50) {
				HashMap<String, Object> attributeEntity=AppSyntax.convertAttributeTree(attrTree);
				String fieldProperty = attributeEntity.get("LABEL").toString();
				int lexerType=(int)attributeEntity.get("CONTENTLEXERTYPE");
				Object labelCont = attributeEntity.get("LABELCONTENT");
				int lineNumber = (int)attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY fieldPropertyEnum= AppSyntax.FIELD_PROPERTY.getField(fieldProperty.toLowerCase());
				
				String labelContStr =removeQuotesAndEscapeChars(labelCont.toString());
				// Restricted properties on a Zia field are dropped without an error.
				if(isZia) {
					if(AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(fieldProperty))
						continue;
				}
				
				if(fieldProperty.equals(AppSyntax.FIELD_PROPERTY.VALUES.getLabel()))
				{
					// Lookups accept VALUES of any content type. Other fields need type 11 and are
					// otherwise rejected with the list-type message.
					if(lexerType==11||isLookup)
					{
						updateSelectOptions((CommonTree)labelCont, singleCompBean);
					}
					else
					{
						throw new ApplicationException("notSupportedValueForProp",new String[] {fieldProperty,(String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.LIST.getTypeAsString()),singleCompBean.getLabelName()}, lineNumber);
					}
				}
				else if(fieldProperty.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel()))
				{
					// INITIALVALUE is accepted only with content type 805; the error names the
					// string type.
					if(lexerType == 805){
						singleCompBean.setDefaultValue(labelContStr);
					}
					else
					{
						throw new ApplicationException("notSupportedValueForProp",new String[] {fieldProperty,(String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()),singleCompBean.getLinkName()}, lineNumber);
					}
				}
				else if(fieldPropertyEnum!=null&&fieldPropertyEnum.getDataType()!=null&&fieldPropertyEnum.getAllowedLexerType().contains(lexerType))
				{
					setFieldProperty(singleCompBean, attributeEntity, fieldPropertyEnum);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(fieldProperty)) {
					validateCommonFields(attributeEntity, singleCompBean);
				}
				else if(fieldProperty.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())) {
					
					if(lexerType == 614){
						
						if(labelContStr.toLowerCase().equals("asc") || labelContStr.toLowerCase().equals("ascending")){
							singleCompBean.setSortEnabled(true);
						}
					}
					else
					{
						// This branch throws PopulateException, unlike the ApplicationException
						// used elsewhere.
						throw new PopulateException("notSupportedValueForProp",new String[] {"Sort Order",fieldPropertyEnum.getRegex(),singleCompBean.getLinkName()}, lineNumber);
					}
				}
				else if(fieldProperty.equals(AppSyntax.FIELD_PROPERTY.OTHERS_OPTION.getLabel())) {
					// Boolean.valueOf is true only for "true" in any case; every other text means
					// disable. Third-party forms may only disable this option.
					boolean isOthersOption=Boolean.valueOf(labelContStr);
					if(isOthersOption && formBean.getIsThirdPartyForm()) {
						throw new ApplicationException("integfield.immutableproperty",new String[] {singleCompBean.getLinkName(),formBean.getFormLinkName() }, lineNumber);
					}
					int  othersOption = isOthersOption ? FieldEnums.Allow_Other_Options.ENABLE.getAllowOthersOptionsInt() : FieldEnums.Allow_Other_Options.DISABLE.getAllowOthersOptionsInt();
					singleCompBean.setOthersOption(othersOption);
				}
				else{
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {fieldProperty,singleCompBean.getLabelName()}, lineNumber);
				}
			}
			else {
				ZCDBFormField.ComponentType componentTypeEnum = ZCDBFormField.ComponentType.fromValue(singleCompBean.getComponentType().intValue());
				componentTypeEnum.getStringValue();
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {attrTree.getText(),singleCompBean.getLabelName()}, commonTree.getLine());
			}
		}
		return singleCompBean;
	}

	/**
	 * Attribute types other than initial ones and 50 are ignored here.
	 */
	public ScriptComponentBean validateScriptComponent(ScriptComponentBean scriptCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {
		
		boolean isFormulaFlag = false;
		CommonTree commonTree = scriptCompBean.getFormCompTree();

		loadInitialFieldAtr(commonTree, scriptCompBean);
		CommonTree valueTree = (CommonTree) commonTree.getFirstChildWithType(572);
		// Lazy loading is decided once per component, before any attribute is read.
		if(isNewPopulation) {
			scriptCompBean.setLazyComponent(true);
		}
		for (int i = 0; i < commonTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) commonTree.getChild(i);
			int attrType = fieldAttr.getType();
			if (isInitialFieldAttr(attrType)) {
				continue;
			}	
			else if(attrType == 50) {
				HashMap<String, Object> attributeEntity=AppSyntax.convertAttributeTree(fieldAttr);
				String fieldProperty = attributeEntity.get("LABEL").toString();
				int lexerType=(int)attributeEntity.get("CONTENTLEXERTYPE");
				Object labelCont = attributeEntity.get("LABELCONTENT");
				int lineNumber = (int)attributeEntity.get("LINE_NUM");
				// The label match is case-sensitive, but the content is lowercased. Only the text
				// and text-area types are accepted.
				if("DISPLAYTYPE".equals(fieldProperty)) {
					
					String dispType = labelCont.toString();
					dispType = dispType.toLowerCase();
					if(ZCDBFormField.ComponentType.TEXT.getStringValue().equals(dispType)) {
						scriptCompBean.setFormulaFieldType(ZCDBFormField.ComponentType.TEXT.getIntValue());
					}
					else if(ZCDBFormField.ComponentType.TEXT_AREA.getStringValue().equals(dispType)) {
						scriptCompBean.setFormulaFieldType(ZCDBFormField.ComponentType.TEXT_AREA.getIntValue());
					}
					else {
						throw new ApplicationException("invalid display type", lineNumber);
					}
				}
				else {
					AppSyntax.FIELD_PROPERTY fieldPropertyEnum= AppSyntax.FIELD_PROPERTY.getField(fieldProperty.toLowerCase());
					if(fieldPropertyEnum!=null&&fieldPropertyEnum.getDataType()!=null)
					{
						setFieldProperty(scriptCompBean, attributeEntity, fieldPropertyEnum);
					}
					else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(fieldProperty)) {
						validateCommonFields(attributeEntity, scriptCompBean);
					}
					else if(fieldProperty.equals(AppSyntax.FIELD_PROPERTY.VALUE.getLabel())) {
						isFormulaFlag = true;
						scriptCompBean.setFormulaExpression(((CommonTree)labelCont).toStringTree());
						CommonTree formulaExprTree = getFormulaExpr(scriptCompBean.getLabelName(),(CommonTree)labelCont);
						scriptCompBean.setFormulaExpressionTree(formulaExprTree);
					}
					else if(fieldProperty.equals(AppSyntax.FIELD_PROPERTY.FORMAT.getLabel()) && labelCont!=null) {
						LinkedHashMap<String, String> mappingValueVSdisplayName = FormFieldPropertiesUtil.FieldProperty.getMapFromProperty(1);
						// Quotes are removed and the value is lowercased before lookup. A miss
						// lists the allowed keys, joined with commas inside braces.
						String labelContStr =removeQuotesAndEscapeChars(labelCont.toString()).toLowerCase();
						if(!mappingValueVSdisplayName.containsKey(labelContStr)) {
							throw new ApplicationException("invalidFormatType", new String[] {
									"format",
									scriptCompBean.getLabelName(),
									"{"+StringUtils.join(mappingValueVSdisplayName.keySet(),',')+"}"
							}, lineNumber);
						}
						scriptCompBean.setFormulaDisplayType(labelContStr);
					}
					else {
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {fieldProperty,scriptCompBean.getLabelName()}, lineNumber);
					}
				}
			}
		}
		// A formula field must define VALUE. The check runs after the loop, so the error carries
		// the field's line, not an attribute's line.
		if(!isFormulaFlag) {
			throw new ApplicationException("formulaNoExprError", commonTree.getLine());
		}
		return scriptCompBean;
	}

	// Wraps the formula as the workflow "fieldName = value" so it can be evaluated as a statement
	private CommonTree getFormulaExpr(String labelName, CommonTree valueTree) {
		// Builds WORKFLOW > STATEMENT > "=" with the field name on the left and the formula on the
		// right, so the formula can run as an assignment statement. ANTLR's addChild re-parents
		// valueTree under the new "=" node.
		CommonTree workflowTree = new CommonTree(new CommonToken(4, "WORKFLOW"));
		CommonTree statementTree = new CommonTree(new CommonToken(7, "STATEMENT"));
		CommonTree equalTree = new CommonTree(new CommonToken(746, "="));
		equalTree.addChild(new CommonTree(new CommonToken(807, labelName)));
		equalTree.addChild(valueTree);
		statementTree.addChild(equalTree);
		workflowTree.addChild(statementTree);
		return workflowTree;
	}
	
	/**
	 * Same flow as the signature validator: unmatched attribute types are passed over, and unknown
	 * properties throw.
	 */
	private VideoComponentBean validateVideoField(VideoComponentBean videoCompBean) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree commonTree = videoCompBean.getFormCompTree();
		
		loadInitialFieldAtr(commonTree, videoCompBean);
		
		for (int i = 0; i < commonTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) commonTree.getChild(i);
			int attrType = fieldAttr.getType();
			if (isInitialFieldAttr(attrType)) {
				continue;
			}
			else if(isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, videoCompBean);
			}

			else if(attrType == 50) {
				HashMap<String, Object> attributeEntity=AppSyntax.convertAttributeTree(fieldAttr);
				String fieldProperty = attributeEntity.get("LABEL").toString();
				int lexerType=(int)attributeEntity.get("CONTENTLEXERTYPE");
				Object labelCont = attributeEntity.get("LABELCONTENT");
				int lineNumber = (int)attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY fieldPropertyEnum= AppSyntax.FIELD_PROPERTY.getField(fieldProperty.toLowerCase());
				
				String labelContStr = String.valueOf(labelCont);

				if(fieldPropertyEnum!=null&&fieldPropertyEnum.getDataType()!=null)
				{
			
					setFieldProperty(videoCompBean, attributeEntity, fieldPropertyEnum);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(fieldProperty)) {
					validateCommonFields(attributeEntity,videoCompBean);
				}
				else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {fieldProperty,videoCompBean.getLabelName()}, lineNumber);
				}
			}
		}
		return videoCompBean;
	}

	private AudioComponentBean validateAudioField(AudioComponentBean audioCompBean) throws ApplicationException, 
		IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException
	{
		CommonTree fieldTree = audioCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, audioCompBean);
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			// These were already applied by loadInitialFieldAtr before the loop.
			if (isInitialFieldAttr(attrType)) {
				continue;
			}
			if(isCommmonFieldAttr(attrType))
			{
				validateCommonFields(fieldAttr, audioCompBean);
			}
			else if (attrType == 50) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer)attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY fld = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				String valueStr = String.valueOf(value);
				if (fld != null && fld.getDataType() != null) {
					setFieldProperty(audioCompBean, attributeEntity, fld);
				}else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, audioCompBean);
				} else {
					throw new ApplicationException("fieldPropNotSupportedTypes",
					        new String[]{label,audioCompBean.getLabelName()}, lineNum);
				}
			}
		}
		return audioCompBean;
	}
	
	private IntegrationComponentBean validateIntegrationComponent(IntegrationComponentBean integCompBean) throws ApplicationException, 
		IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException
	{
		CommonTree fieldTree = integCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, integCompBean);
		for(int i = 0; i < fieldTree.getChildCount(); i++)
		{
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if(isInitialFieldAttr(attrType)){
				continue;			
			}
			if(isCommmonFieldAttr(attrType)){
				validateCommonFields(fieldAttr, integCompBean);
			}
		   else if(attrType == 50)
			{
				HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer)attributeEntity.get("LINE_NUM");
				String valueStr = String.valueOf(value);
				List<String> list = new ArrayList<String>(Arrays.asList("CONNECTION","MODULE","SERVICE","FIELD","PORTAL"));
				// integration properties are looked up under their INTEG-prefixed names
				if(list.contains(label))
				{
					// The label is renamed before the property lookup, and the map's lexer type
					// becomes 805, but the local contentLexerType keeps the parsed value.
					label = "INTEG"+label;
					attributeEntity.put("CONTENTLEXERTYPE", 805);
				}
				AppSyntax.FIELD_PROPERTY fld = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if(label.equals(AppSyntax.FIELD_PROPERTY.INTEG_CONNECTION.getLabel()))
				{
					// the connection property is not applied here
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel()))
				{
					// Sort order must be of lexer type 614 here; the external component skips
					// other types instead of failing.
					if(contentLexerType != 614) {
						throw new PopulateException("notSupportedValueForProp",new String[]{"Sort Order",fld.getRegex(),integCompBean.getLinkName()}, lineNum);
					}
					// Only asc or ascending enables sorting; any other value leaves the bean's
					// sort setting unchanged.
					if(valueStr.toLowerCase().equals("asc") || valueStr.toLowerCase().equals("ascending")){
						integCompBean.setSortEnabled(true);
					}
				}
			   else if(fld == AppSyntax.FIELD_PROPERTY.DATASOURCE)
				{
					integCompBean.setDataSourceLinkName(removeQuotesAndEscapeChars(valueStr));
				}
				else if (fld != null && fld.getDataType() != null) {
					setFieldProperty(integCompBean, attributeEntity, fld);
				} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, integCompBean);
				} else {
					
					throw new ApplicationException("fieldPropNotSupportedTypes",
						new String[]{label,integCompBean.getLabelName()}, lineNum
					);
				}
			}
			else if (attrType == 542) {
					((RelatedFormComponentBean) integCompBean).setDisplayFormatTree((CommonTree) fieldAttr.getChild(0));

			}
		}
		return integCompBean;
	}
	
	public ExternalComponentBean validateExternalComponent(ExternalComponentBean externalCompBean) throws ApplicationException, 
		PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException
	{
		CommonTree fieldTree = externalCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, externalCompBean);
		// Requires a child of type 51; without it this line throws NullPointerException.
		String fieldType = fieldTree.getFirstChildWithType(51).getChild(0).getText();
		if(fieldType.toLowerCase().equals("ZOHOCRM".toLowerCase()) || fieldType.toLowerCase().equals("SDPOD".toLowerCase()))
		{
			externalCompBean.setExternalService(ZohoIntegrationUtil.getServieInteger(fieldType));
		}
		else if(fieldType.toLowerCase().equals("picklist"))
		{
			externalCompBean.setIntegratedComp(true);
			CommonTree valuesTree = (CommonTree) fieldTree.getFirstChildWithType(563);
			if(valuesTree != null)
			{
				CommonTree valTree = (CommonTree) valuesTree.getChild(0);
				int valTreeType = valTree.getType();
				// Only a type 190 value sets the reference field, taken from the second child of
				// its first child.
				if(valTreeType == 190)	
				{
					valTree = (CommonTree) valTree.getChild(0);
					externalCompBean.setReferenceField(valTree.getChild(1).getText());
				}
				
			}
			CommonTree displayFormat = (CommonTree) fieldTree.getFirstChildWithType(542);
			if(displayFormat != null)
			{
				// Only the first display field is kept, stored as a one-element JSON array string.
				externalCompBean.setDisplayFields((new JSONArray()).put(displayFormat.getChild(0).getChild(0).getText()).toString());
			}
		}
		boolean isFirstTimeInModule = true;
		// The bound is read again on every pass, so an attribute appended to fieldTree inside this
		// loop is still visited before the loop ends.
		for(int i = 0; i < fieldTree.getChildCount(); i++)
		{
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if(isInitialFieldAttr(attrType)){
				continue;			
			}
			if(isCommmonFieldAttr(attrType)){
				validateCommonFields(fieldAttr, externalCompBean);
			}
			else if(attrType == 50)
			{
				HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				String valueStr = removeQuotesAndEscapeChars(value.toString());
				int lineNum = (Integer)attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY fld = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

				if (fld != null && fld.getDataType() != null) {
					setFieldProperty(externalCompBean, attributeEntity, fld);
				} 
				else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, externalCompBean);
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.SERVICE.getLabel()) && fieldType.toLowerCase().equals("picklist"))
				{
					// A result of -1 means the name is unknown, and the service set earlier is
					// kept.
					if(ZohoIntegrationUtil.getServieInteger(valueStr) != -1)
					{
						externalCompBean.setExternalService(ZohoIntegrationUtil.getServieInteger(valueStr));
					
					}
					// Once a service attribute has been seen, a module attribute that follows it
					// is processed in place and is not deferred.
					isFirstTimeInModule = false;
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel()))
				{
					if(contentLexerType != 614) {
						continue;
					}
					// Compares the raw value, not valueStr with quotes removed.
					String sortType = value.toString();
					if(sortType.toLowerCase().equals("asc") || sortType.toLowerCase().equals("ascending")){
						externalCompBean.setSortEnabled(true);
					}
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.MODULE.getLabel()))
				{
					if(isFirstTimeInModule)
					{
						// append the module attribute again so it is handled after the remaining attributes
						fieldTree.addChild(fieldAttr);
						// On the appended copy's second visit the flag is false, so the module is
						// then processed against whatever service the other attributes have set.
						isFirstTimeInModule = false;
					}
					else {
					    try{
					    	// Used only as a name check: valueOf throws IllegalArgumentException
					    	// for a name outside CRM_MODULES, which ends in the Module error
					    	// below.
					    	AppSyntax.CRM_MODULES.valueOf(valueStr.toUpperCase());
							String moduleName = valueStr;
							int moduleOpr = ZohoIntegrationUtil.getModuleOperator(externalCompBean.getExternalService(),moduleName);
							// For service 2 the looked-up operator is discarded and 19 is used for
							// both module and field.
							moduleOpr = externalCompBean.getExternalService()==2?19:moduleOpr;
							externalCompBean.setExternalModule(moduleOpr);
							externalCompBean.setExternalField(moduleOpr);
							if(moduleName.equalsIgnoreCase("users") && externalCompBean.getExternalService() != 3)
							{
								try
								{	
									addExternalRelCompBean(symTable.getOwnerZUID(),externalCompBean);
								}
								catch(Exception ex) {
									logger.log(Level.SEVERE,"Exception in addExternalRelCompBean ::: ", ex);
									throw new ApplicationException("user field can be added as external component");
								}
							}
					    }
					    catch(Exception e)
					    {
					    	throw new ApplicationException("fieldPropNotSupportedTypes",
									new String[]{"Module",externalCompBean.getLabelName()}, lineNum
							);
					    }
					}
				}
				else
				{
					// Reports the field's line, not the attribute's line.
					throw new ApplicationException("fieldPropNotSupportedTypes",
						new String[]{label,externalCompBean.getLabelName()}, fieldTree.getLine()
					);
				}
				
			}
		}
		return externalCompBean;
	}

	/**
	 * Validates a multi-select, checkboxes or grid (inline subform) field and applies its attributes.
	 */
	public RelatedFormComponentBean validateMultiSelectComponent(RelatedFormComponentBean multiCompBean,
			boolean isCustomParsing, boolean isFromTemplate, boolean isFromDS) throws Exception {
		CommonTree fieldTree = multiCompBean.getFormCompTree();
		FormBean formBean = multiCompBean.getFormBean();
		String fieldType;
		// Third-party forms take the type from the bean rather than the tree: from the integration
		// module on update, otherwise from the data-source field type.
		if (formBean.getIsThirdPartyForm()) {
			if(formBean.isUpdate()) {
				fieldType = ModuleUtil.getTypeStringForIntegrationFormField(multiCompBean);
			}
			else {
				fieldType = ZCDBFormField.ComponentType.fromValue(multiCompBean.getDatasourceFieldType())
							.getStringValue();
			}
		} else {
			// The tree must hold a child of token type 51 that has a child; that child's text is
			// the type name.
			fieldType = fieldTree.getFirstChildWithType(51).getChild(0).getText();
		}
		loadInitialFieldAtr(fieldTree, multiCompBean);
		// a lookup attribute (token 563) on the field makes it a lookup
		boolean isLookup = fieldTree.getFirstChildWithType(563) != null;
		multiCompBean.setIsLookup(isLookup);
		// 102 is the default display type. Checkboxes switch it to 103, and grid switches it to 99
		// with select type 4, the subform flag and no width. The lowercase comparison means "Grid"
		// also matches.
		multiCompBean.setDisplayType(102);
		if (fieldType.toLowerCase().equals("checkboxes")) {
			multiCompBean.setDisplayType(103);
		} else if (fieldType.toLowerCase().equals("grid")) {
			multiCompBean.setDisplayType(99);
			multiCompBean.setSelectType(4);
			multiCompBean.setIsSubForm(true);
			multiCompBean.setWidth(null);
		}
		DelugeFormBean refSubFormBean = null;
		DelugeAppBean delugeAppBean = null;
		// Only a non-lookup grid gets an inline subform bean. For every other field refSubFormBean
		// stays null.
		if (multiCompBean.isSubForm() && multiCompBean.getDisplayType() == 99
				&& !isLookup) {
			String refSubFormLinkName = multiCompBean.getReferenceForm();
			try {
				Long formLinkID = null;
				delugeAppBean = (DelugeAppBean) multiCompBean.getFormBean().getAppBean();
				// The app's counter is advanced, then bumped until the generated name is not in
				// the symbol table, and the final value is stored back. For example, if the
				// counter gives 5 and the names for 5 and 6 exist, 7 is used and stored.
				if (refSubFormLinkName == null) {
					// generate a subform link name that is not yet taken
					formLinkID = FormPopulationUtil.incrementAndGetFormLinkIdFromBean(delugeAppBean);
					refSubFormLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(
							multiCompBean.getFormBean().getAppBean().getAppID(), "ZC_SUBFORM_" + formLinkID,
							"form");
					while (symTable.hasForm(refSubFormLinkName)) {
						formLinkID += 1;
						refSubFormLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(
								multiCompBean.getFormBean().getAppBean().getAppID(), "ZC_SUBFORM_" + formLinkID,
								"form");
					}
					FormPopulationUtil.setFormLinkIdInBean(delugeAppBean, formLinkID);
				}
				refSubFormBean = new DelugeFormBean(refSubFormLinkName);
				// A new definition, or a field added during an update, gets a fresh bean. An
				// existing field on update loads the stored form instead, except under custom
				// parsing, where the bare bean named after the link is kept.
				if (!isUpdate || multiCompBean.isAdd()) {
					// formLinkID is non-null only when the name was generated above.
					if (multiCompBean.isAdd() && refSubFormBean.getFormLinkID() == null) {
						// a newly added subform takes the generated form link id
						refSubFormBean.setFormLinkID(formLinkID);
					}
					// Only the first attribute node (token 50) labelled as the feature property is
					// applied to the subform. The main loop skips that label for grids.
					for (int i = 0; i < fieldTree.getChildCount(); i++) {
						CommonTree featurePropTree = (CommonTree) fieldTree.getChild(i);
						if (featurePropTree.getType() == 50) {
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(featurePropTree);
							String label = attributeEntity.get("LABEL").toString();
							if (AppSyntax.FORM_PROPERTY.FEATUREPROPERTY.getLabel().equals(label)) {
								validateFormAttributes(attributeEntity, refSubFormBean);
								break;
							}
						}
					}
					refSubFormBean.setIsAddedUserIdEnabled(com.zoho.creator.pricing.util.FeatureUtil.isFeatureEnabled(31));
					addDefaultFields(refSubFormBean, false);
				} else if (!isCustomParsing) {
					Long referenceFormID = multiCompBean.getRefNViewID();
					FormBean referenceFormBean = BeanCreationUtil.getFormBean(
							multiCompBean.getOwnerZUID().toString(),
							multiCompBean.getFormBean().getAppBean().getAppLinkName(), referenceFormID, true);
					refSubFormBean = (DelugeFormBean) referenceFormBean;
					refSubFormBean.setUpdate(isUpdate);
				}
				// These settings apply to new and loaded subform beans alike. They bind the
				// subform to this field and app, and register it with the app.
				refSubFormBean.setPageID(0L);
				refSubFormBean.setFormCategory(FormEnums.FormCategory.INLINE_SUBFORM.getFormCategory());
				refSubFormBean.setSystemComponent(Boolean.TRUE);
				refSubFormBean.setAppBean(multiCompBean.getFormBean().getAppBean());
				refSubFormBean.setParentSubformFieldBean(multiCompBean);
				refSubFormBean.setLineNo(fieldTree.getLine());
				multiCompBean.setReferenceFormBean(refSubFormBean);
				delugeAppBean.addNView(refSubFormBean);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception while initializing InlineSubform refForm", e);
			}
			// Subform field link names are checked unless this is custom parsing from the app IDE.
			// A true result marks the field's link name as changed.
			if(!((DelugeAppBean)symTable).isFromAppIDE() || !isCustomParsing) {
				List<CommonTree> fieldsTree=new ArrayList<CommonTree>();
				for (int attrInd = 0; attrInd < fieldTree.getChildCount(); attrInd++) {
					CommonTree attrTree = (CommonTree) fieldTree.getChild(attrInd);
					if(isSubFormFieldAttr(attrTree.getType())) {
						fieldsTree.add(attrTree);
					}
				}
				if(!FormDSUtil.isSkipValidationFlow(refSubFormBean) && validateFieldLinkNames(fieldsTree, refSubFormBean, null)) {
					multiCompBean.setLinkNameChanged(true);
				}
			}
		}
		// These collect subform children that are lazy, lazy with a criteria, or unique composite.
		// They are attached to the field after the loop.
		HashMap<String, FormComponentBean> inlineSubFormFieldsLazyStack = new HashMap<String, FormComponentBean>();
		HashMap<String, FormComponentBean> inlineSubFormFieldsCriteriaStack = new HashMap<String, FormComponentBean>();
		List<FormComponentBean> inlineSubFormRandomCompFieldStack = new ArrayList<FormComponentBean>();
		int sequenceNumber = 0;
		// Per-field actions found among subform attributes are gathered under one ONUSERINPUT node
		// and grafted onto the field's actions node after the loop.
		CommonTree onUserInputTree = new CommonTree(new CommonToken(70, "ONUSERINPUT"));
		for (int attrInd = 0; attrInd < fieldTree.getChildCount(); attrInd++) {
			CommonTree attrTree = (CommonTree) fieldTree.getChild(attrInd);
			int attrType = attrTree.getType();
			// Initial attributes were already applied by loadInitialFieldAtr before the loop.
			if (isInitialFieldAttr(attrType)) {
				continue;
			} else if (isCommmonFieldAttr(attrType) || attrType == 58) {
				validateCommonFields(attrTree, multiCompBean);
				continue;
			} else if (attrType == 52) {
				updateSelectOptions(attrTree, multiCompBean);
			} else if (isLookup && !multiCompBean.isSubForm() && isLookupAttribute(attrType)) {
				multiCompBean.setSelectType(4);
				validateLookupDetails(attrTree, multiCompBean, isFromTemplate, isFromDS);
			} else if (attrType == 53) {
				updateFieldRenamedChoices(attrTree, multiCompBean);
			} else if (attrType == 133) {
				multiCompBean.setSortingTree(attrTree);
			} else if (attrType == 50) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");

				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

				// Grids may set only display name, tooltip, default row, max row, autowidth, row
				// and column through setFieldProperty. Other typed properties fall through to the
				// later branches. Non-grid fields pass every typed property.
				boolean subFormCheck = multiCompBean.isSubForm() ? 
									label.equals(AppSyntax.FIELD_PROPERTY.DISPLAYNAME.getLabel())
									|| label.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP.getLabel())
									|| label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTROW.getLabel())
									|| label.equals(AppSyntax.FIELD_PROPERTY.MAXROW.getLabel())
									|| label.equals(AppSyntax.FIELD_PROPERTY.AUTOWIDTH.getLabel())
									|| label.equals(AppSyntax.FIELD_PROPERTY.ROW.getLabel())
									|| label.equals(AppSyntax.FIELD_PROPERTY.COLUMN.getLabel()): true;
				// The feature property was already applied to the subform bean above.
				if (multiCompBean.isSubForm() && (label.equalsIgnoreCase(AppSyntax.FIELD_PROPERTY.BIDIRECTIONAL.getLabel()) || label.equalsIgnoreCase(AppSyntax.FORM_PROPERTY.FEATUREPROPERTY.getLabel()))) {
					continue;						
				}
				else if (label.equals(AppSyntax.FIELD_PROPERTY.LAYOUT.getLabel())) {
					if (contentLexerType != 747) {
						throw new ApplicationException("notSupportedValueForProp", new String[]{label,
								(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()), multiCompBean.getLinkName()},
								lineNum);
					}
					// Integer.valueOf throws NumberFormatException for a value outside int range.
					int noOfColumn = Integer.valueOf(String.valueOf(value));
					multiCompBean.setLayout(noOfColumn);
				}
				// Initial values set choices only for display types 102 and 103. For a grid the
				// label falls through to the other branches.
				if (label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel()) && value != null
							&& (multiCompBean.getDisplayType() == 102
							|| multiCompBean.getDisplayType() == 103)) {
					updateInitialSelectOptions((CommonTree) value, multiCompBean);
				} else if (field != null && field.getDataType() != null && subFormCheck) {
					setFieldProperty(multiCompBean, attributeEntity, field);
				} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, multiCompBean);
				} else if (label.equals(AppSyntax.FIELD_PROPERTY.VALUES.getLabel())) {
					if (contentLexerType != 11) {
						throw new ApplicationException("notSupportedValueForProp",
								new String[] { label,
										(String) ErrorConstants.dataTypeValue
												.get(DataTypes.DelugeType.LIST.getTypeAsString()),
										multiCompBean.getLinkName() },
								lineNum);
					}
					updateSelectOptions((CommonTree) value, multiCompBean);
				} else if (label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())) {
					// Only "asc" or "ascending" with lexer type 614 enables sorting. Any other
					// value passes silently and changes nothing.
					if (contentLexerType == 614) {
						String sortType = value.toString();
						if (sortType.toLowerCase().equals("asc") || sortType.toLowerCase().equals("ascending")) {
							multiCompBean.setSortEnabled(true);
						}
					}
				} else if (label.equals(AppSyntax.FIELD_PROPERTY.SORTTYPE.getLabel())) {
					// Unknown sort or view type names are ignored, leaving the previous value in
					// place.
					String sortType = value.toString().toLowerCase();
					if (sortType.equals(FieldEnums.Subform_Sort_Type.FIELD_BASED.getDelugeName())) {
						multiCompBean.setSortType(FieldEnums.Subform_Sort_Type.FIELD_BASED.getSortTypeInt());
					} else if (sortType.equals(FieldEnums.Subform_Sort_Type.CUSTOM.getDelugeName())) {
						multiCompBean.setSortType(FieldEnums.Subform_Sort_Type.CUSTOM.getSortTypeInt());
					}
				} else if (label.equals(AppSyntax.FIELD_PROPERTY.VIEWTYPE.getLabel())) {
					String viewType = value.toString().toLowerCase();
					if (viewType.equals(FieldEnums.Subform_View_Type.LIST.getDelugeName())) {
						multiCompBean.setViewType(FieldEnums.Subform_View_Type.LIST.getViewTypeInt());
					} else if (viewType.equals(FieldEnums.Subform_View_Type.GRID.getDelugeName())) {
						multiCompBean.setViewType(FieldEnums.Subform_View_Type.GRID.getViewTypeInt());
					}
				} else {
					throw new ApplicationException("fieldPropNotSupportedTypes",
							new String[] { label, multiCompBean.getLabelName() }, fieldTree.getLine());
				}

				// Height is checked after it is set, so a negative value is already stored when
				// the exception is thrown.
				if (label.equals(AppSyntax.FIELD_PROPERTY.HEIGHT.getLabel()) && multiCompBean.getHeight() != null
						&& multiCompBean.getHeight() < 0) {
					throw new ApplicationException("positiveValue",
							new String[] { label, multiCompBean.getLabelName() }, fieldTree.getLine());
				}
			} else if (multiCompBean.isSubForm()) {
				// If subform setup failed, child fields are not validated, but their actions still
				// are.
				if (refSubFormBean != null) {
					DelugeFormComponentBean delugeFormCompBean = validateField(attrTree, refSubFormBean, isCustomParsing,
							isFromTemplate, Integer.valueOf(1), isFromDS);
					// A child whose link name already exists is an update; otherwise it is added.
					// When updating an app with packages, a new child's label must pass the
					// package name check. An error in that check is logged and treated as a pass.
					if (refSubFormBean.hasFormComponent(delugeFormCompBean.getLinkName())) {
						delugeFormCompBean.setIsUpdate(true);
					} else {
						delugeFormCompBean.setAdd(true);
						if (isUpdate && delugeAppBean != null
								&& com.zoho.creator.packages.util.PackageUtil.hasPackages(delugeAppBean.getAppID())) {
							JSONObject json = new JSONObject();
							json.put("ownerZuid", delugeFormCompBean.getOwnerZUID());
							json.put("applicationId", delugeAppBean.getAppID());
							json.put("componentId", multiCompBean.getFormComponentId());
							json.put("labelName", delugeFormCompBean.getLabelName());
							boolean isProperName = true;
							try {
								isProperName = com.zoho.creator.packages.util.PackageUtil.isProperName(json);
							} catch (Exception e) {
								logger.log(Level.SEVERE, "Error While checking isProperName"+delugeFormCompBean.getLabelName(), e);
							}
							if (!isProperName) {
								throw new ApplicationException("changeFieldLabelName",
										new String[] { delugeFormCompBean.getLabelName() }, fieldTree.getLine());
							}
						}
					}
					// Sequence numbers count only this grid's children, from 1, and feed the field
					// position. For example, the third child gets sequence 3. Short.parseShort
					// throws past 32767 children.
					sequenceNumber++;
					delugeFormCompBean.setSequenceNumber(sequenceNumber);
					FieldPosition fieldPos = new FieldPosition(delugeFormCompBean.getFieldSize(),
							Short.parseShort("" + sequenceNumber), Short.parseShort("0"), Byte.parseByte("0"));
					delugeFormCompBean.setNewFieldPosition(fieldPos.getHex());
					refSubFormBean.addField(delugeFormCompBean);
					refSubFormBean.addModifiedFormComps(delugeFormCompBean);
					// A non-integrated type 25 child gets a companion BIGINT field named label +
					// "_ID" with sequence -10. It takes the component id of an existing field of
					// that name, so an existing companion keeps its id.
					if (delugeFormCompBean.getComponentType() == 25) {
						if(!((ExternalComponentBean)delugeFormCompBean).isIntegratedComp())
						{
							// companion number field that holds the referenced record id
							NumberComponentBean numCompBean = new NumberComponentBean(delugeFormCompBean.getDisplayName(),
									delugeFormCompBean.getLabelName() + "_ID");
							if (refSubFormBean != null) {
								DelugeFormComponentBean parentCompBean = (DelugeFormComponentBean) refSubFormBean
										.getFormComponentBean(delugeFormCompBean.getLabelName() + "_ID");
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
						}
						else
						{
							ExternalComponentBean externalCompBean=(ExternalComponentBean)delugeFormCompBean;
							if(externalCompBean.getFormCompTree() != null) {
								CommonTree valueTree = (CommonTree) externalCompBean.getFormCompTree()
										.getFirstChildWithType(563);
								if (valueTree != null) {
									updateLookupDetails(valueTree, externalCompBean.getRelCompBean());
									externalCompBean.setReferenceField(externalCompBean.getRelCompBean().getReferenceField());
								}
							}
						}
					} else if (delugeFormCompBean.getComponentType() == 34 || delugeFormCompBean.getComponentType() == 33) {
						if (delugeFormCompBean.isUniqueCompositeField()) {
							inlineSubFormRandomCompFieldStack.add(delugeFormCompBean);
						}
					}
					// Entries are keyed by label name, so a repeated label replaces the earlier
					// one. Only related-form beans with a criteria tree join the criteria group.
					if (delugeFormCompBean.isLazyComponent()) {// if lookup with criteria , then add to criteria
																// stack
						inlineSubFormFieldsLazyStack.put(delugeFormCompBean.getLabelName(), delugeFormCompBean);
						if (delugeFormCompBean instanceof RelatedFormComponentBean) {
							if(((RelatedFormComponentBean) delugeFormCompBean).getCriteriaTree() != null) {
								inlineSubFormFieldsCriteriaStack.put(delugeFormCompBean.getLabelName(),
									delugeFormCompBean);
							}
						}
					}
				}
				CommonTree fieldActTree = validateSubFormAttribute(attrTree, multiCompBean);
				if (fieldActTree != null) {
					onUserInputTree.addChild(fieldActTree);
				}
			} else if (!multiCompBean.isSubForm()) {
				com.zoho.creator.metaobject.ZCDBFormField.ComponentType
						.fromValue(multiCompBean.getComponentType()).getStringValue();
				throw new ApplicationException("fieldPropNotSupportedTypes",
						new String[] { attrTree.getText(), multiCompBean.getLabelName() }, fieldTree.getLine());
			}
		}
		// Plain multi-selects and checkboxes end with select type 1. Grids keep 4, and lookups
		// keep what the lookup branch set.
		if (!multiCompBean.isSubForm() && !multiCompBean.isLookup()) {
			multiCompBean.setSelectType(1);
		}

		// A sorting tree with custom sort type is an error, and one with sort disabled switches to
		// field-based sorting. Field-based sorting without a sorting tree is an error.
		if (multiCompBean.isSubForm()) {
			if(multiCompBean.getSortingTree() != null) {
				if(multiCompBean.getSortType() == FieldEnums.Subform_Sort_Type.CUSTOM.getSortTypeInt())
				{
					throw new ApplicationException("invalidSortConfig",multiCompBean.getLabelName(),multiCompBean.getFormCompTree().getLine());
				}
				else if(multiCompBean.getSortType() == FieldEnums.Subform_Sort_Type.DISABLED.getSortTypeInt())
				{
					multiCompBean.setSortType(FieldEnums.Subform_Sort_Type.FIELD_BASED.getSortTypeInt());
				}
			}
			else if(multiCompBean.getSortType() == FieldEnums.Subform_Sort_Type.FIELD_BASED.getSortTypeInt())
			{
				throw new ApplicationException("sortFieldNotConfigured", multiCompBean.getLabelName(),multiCompBean.getFormCompTree().getLine());
			}			
		}

		if (multiCompBean.isSubForm() && onUserInputTree.getChildCount() > 0) {
			CommonTree parentTree = fieldTree;
			CommonTree actionTree = (CommonTree) parentTree.getFirstChildWithType(58);
			// An existing actions node is reused; otherwise a new one is made.
			if (actionTree == null) {
				actionTree = new CommonTree(new CommonToken(58, "ACTIONS"));
			}
			actionTree.addChild(onUserInputTree);
			parentTree.addChild(actionTree);
		}
		// Only non-empty groups are put in the map, under these fixed keys.
		HashMap<String, HashMap<String, FormComponentBean>> inlineSubFormFieldsMap = new HashMap<String, HashMap<String, FormComponentBean>>();
		if (!inlineSubFormFieldsLazyStack.isEmpty()) {
			inlineSubFormFieldsMap.put("inlineSubFormLazyFields", inlineSubFormFieldsLazyStack);
		}
		if (!inlineSubFormFieldsCriteriaStack.isEmpty()) {
			inlineSubFormFieldsMap.put("inlineSubFormFieldsCriteria", inlineSubFormFieldsCriteriaStack);
		}
		if (!inlineSubFormFieldsMap.isEmpty()) {
			refSubFormBean.setHasLazyComp(true);
			((DelugeFormComponentBean)multiCompBean).setInlineSubFormLazyStack(inlineSubFormFieldsMap);
		}
		if (!inlineSubFormRandomCompFieldStack.isEmpty()) {
			((DelugeFormComponentBean)multiCompBean).setInlineSubFormUniqueCompositeFields(inlineSubFormRandomCompFieldStack);
		}
		return multiCompBean;
	}

	/**
	 * Walks every attribute child of a date-time field tree, checks it and copies it onto the
	 * bean, then returns the same bean. Any unrecognised attribute throws, citing the field's
	 * line.
	 */
	public DateTimeComponentBean validateDateTimeField(DateTimeComponentBean timeCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = timeCompBean.getFormCompTree();
		// Attributes it loads are skipped in the loop below through isInitialFieldAttr.
		loadInitialFieldAtr(fieldTree, timeCompBean);
		
		// token type 480: zia attribute
		Boolean isZia = fieldTree.getFirstChildWithType(480) != null;
		
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
			if (attrType == 480) {
				// Always validates the first Zia child of the field, whichever child the loop is
				// on.
				validateZiaAttribute(timeCompBean, (CommonTree) fieldTree.getFirstChildWithType(480));
			}
			else if(!isInitialFieldAttr(attrType)) {
				if (isCommmonFieldAttr(attrType)) {

					validateCommonFields(fieldAttr, timeCompBean);

				}  else if (attrType == 463) {
					// allowed week days
					String workweek = "";

					// Child texts are appended with no separator, e.g. children 1, 2 and 3 give
					// "123".
					for (int cnt = 0; cnt < fieldAttr.getChildCount(); cnt++) {
						workweek += fieldAttr.getChild(cnt);

					}
					timeCompBean.setWorkWeek(workweek);

				} else if (attrType == 464) {
					// allowed working hours: start and end time
					CommonTree whStart = (CommonTree) fieldAttr.getChild(0);
					CommonTree whEnd = (CommonTree)fieldAttr.getChild(1);
					// Child token texts are joined with no separator. The first am or pm marker,
					// in either case, is then rewritten with a leading space before parsing, e.g.
					// 9:30pm becomes 9:30 PM.
					Time startTime = Time.from(StringUtils.join(whStart.getChildren(), "").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
					Time endTime = Time.from(StringUtils.join(whEnd.getChildren(), "").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
					// Only the hour parts are compared: 09:45 to 09:15 passes, while 10:00 to
					// 09:59 throws.
					if(endTime.getHour() < startTime.getHour()){
						throw new ApplicationException("allowedHoursValueProp", new String[]{timeCompBean.getLabelName()}, fieldAttr.getLine());
					}
					timeCompBean.setWhStart(startTime.format(Time.TimeFormat.HH_MM).toString());
					timeCompBean.setWhEnd(endTime.format(Time.TimeFormat.HH_MM).toString());
				} else if (attrType == 50) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
					String label =attributeEntity.get("LABEL").toString();	
					int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
					Object value = attributeEntity.get("LABELCONTENT");
					int lineNum =   (int) attributeEntity.get("LINE_NUM");
					AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
					if(isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)) continue;
					// These labels are tested before the generic FIELD_PROPERTY lookup, so they
					// never reach setFieldProperty.
					if(label.equals(AppSyntax.FIELD_PROPERTY.ALLOWEDDAYS.getLabel())){
						// content lexer type 805: string value
						if (contentLexerType != 805) {
							throw new ApplicationException("notSupportedValueForProp", new String[]{"alloweddays", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), timeCompBean.getLinkName()}, lineNum);
						}
						timeCompBean.setWorkWeek(value.toString());
					} else if (label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
						if (contentLexerType != 805) {
							throw new ApplicationException("notSupportedValueForProp", new String[]{"alloweddays", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), timeCompBean.getLinkName()}, lineNum);
						}
						// Double quotes are removed anywhere in the value, not just at the ends.
						timeCompBean.setDefaultValue(value.toString().replace("\"", ""));
					}
					else if (label.equals(AppSyntax.FIELD_PROPERTY.TIMEDISPLAYOPTIONS.getLabel())) {
						value = value.toString().replace("\"", "");
						// Matching is exact and case-sensitive after quote removal. hh:mm:ss turns
						// seconds on, hh:mm turns them off, and anything else throws.
						if (value.equals("hh:mm:ss")||value.equals("hh:mm")) {
							timeCompBean.setIsShowSecondsEnabled(value.equals("hh:mm:ss"));
						} else {
							throw new ApplicationException("invalidFormatType", new String[]{label, timeCompBean.getLabelName(), "{hh:mm:ss,hh:mm}"}, lineNum);
						}
					} 
					else if (field != null
							&& field.getDataType() != null) {
						setFieldProperty(timeCompBean, attributeEntity, field);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						validateCommonFields(attributeEntity, timeCompBean);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
						validateMobileFields(attributeEntity, timeCompBean);
					}else{
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, timeCompBean.getLabelName()}, fieldTree.getLine());
					}
				}  else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), timeCompBean.getLabelName()}, fieldTree.getLine());
				}
			}
		}
		return timeCompBean;
	}

	/**
	 * Same walk for a date field, without working hours or display options. Allowed days come
	 * either from the 463 node or from the labelled property.
	 */
	public DateComponentBean validateDateField(DateComponentBean timeCompBean) throws PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {
		CommonTree fieldTree = timeCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, timeCompBean);
		Boolean isZia = fieldTree.getFirstChildWithType(480) != null;
		
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if (attrType == 480) {
				validateZiaAttribute(timeCompBean, (CommonTree) fieldTree.getFirstChildWithType(480));
				continue;
			}
			else if(!isInitialFieldAttr(attrType)) {
				if (isCommmonFieldAttr(attrType)) {
					validateCommonFields(fieldAttr, timeCompBean);
				} else if (attrType == 463) {
					String workweek = "";
					for (int cnt = 0; cnt < fieldAttr.getChildCount(); cnt++) {
						workweek += fieldAttr.getChild(cnt);
					}
					timeCompBean.setWorkWeek(workweek);
				} else if  (attrType == 50){
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
					String label =attributeEntity.get("LABEL").toString();	
					int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
					Object value = attributeEntity.get("LABELCONTENT");
					int lineNum =   (int) attributeEntity.get("LINE_NUM");
					AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
					if(isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)) continue;
					if (label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
						if (contentLexerType != 805) {
							throw new ApplicationException("notSupportedValueForProp", new String[]{"alloweddays", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), timeCompBean.getLinkName()}, lineNum);
						}
						timeCompBean.setDefaultValue(value.toString().replace("\"", ""));
					}
					else if (field != null
							&& field.getDataType() != null) {
						setFieldProperty(timeCompBean, attributeEntity, field);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						validateCommonFields(attributeEntity, timeCompBean);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
						validateMobileFields(attributeEntity, timeCompBean);
					}
					else if (label.equals(AppSyntax.FIELD_PROPERTY.ALLOWEDDAYS.getLabel())) {
						if (contentLexerType != 805) {							
							throw new ApplicationException("formatMismatch", new String[]{"allowedhours", "HH:MM-HH:MM", "Date-Time", timeCompBean.getLabelName()}, lineNum);
						}
						timeCompBean.setWorkWeek(value.toString());
					}
					else{
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, timeCompBean.getLabelName()}, fieldTree.getLine());
					}
				}  else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), timeCompBean.getLabelName()}, fieldTree.getLine());
				}
			}
		}
		return timeCompBean;
	}

	/**
	 * Same walk for a time field. Working hours are kept as a duration range rather than as
	 * separate start and end values.
	 */
	public TimeComponentBean validateTimeField(TimeComponentBean timeCompBean) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, JSONException {
		CommonTree fieldTree = timeCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, timeCompBean);		
		// Unlike the date and multi-line fields, there is no Zia check here, so Zia-restricted
		// labels go through the normal handling.
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if(!isInitialFieldAttr(attrType)) {
				if (isCommmonFieldAttr(attrType)) {
					validateCommonFields(fieldAttr, timeCompBean);
				} else if (attrType == 464) {
					CommonTree whStart = (CommonTree) fieldAttr.getChild(0);
					CommonTree whEnd = (CommonTree)fieldAttr.getChild(1);
					Time startTime = Time.from(StringUtils.join(whStart.getChildren(), "").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
					Time endTime = Time.from(StringUtils.join(whEnd.getChildren(), "").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
					if(endTime.getHour() < startTime.getHour()){
						throw new ApplicationException("allowedHoursValueProp", new String[]{timeCompBean.getLabelName()}, fieldAttr.getLine());
					}
					// Stored as a JSON array holding a single range, e.g.
					// [{"from":start,"to":end}], with both times in HH_MM form.
					JSONArray allowedRanges = new JSONArray();
					JSONObject allowedRange = new JSONObject();
					allowedRange.put("from", startTime.format(Time.TimeFormat.HH_MM).toString());
					allowedRange.put("to", endTime.format(Time.TimeFormat.HH_MM).toString());
					allowedRanges.put(allowedRange);
					timeCompBean.setDurationRange(allowedRanges.toString()); 
				} else if (attrType == 50) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
					String label =attributeEntity.get("LABEL").toString();	
					int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
					Object value = attributeEntity.get("LABELCONTENT");
					int lineNum =   (int) attributeEntity.get("LINE_NUM");
					AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
					if (label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
						if (contentLexerType != 805) {							
							throw new ApplicationException("notSupportedValueForProp", new String[]{"alloweddays", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), timeCompBean.getLinkName()}, lineNum);
						}
						timeCompBean.setDefaultValue(value.toString().replace("\"", ""));
					}
					else if (field!= null && field.getDataType() != null) {
						setFieldProperty(timeCompBean, attributeEntity, field);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						validateCommonFields(attributeEntity, timeCompBean);
					} else if (label.equals(AppSyntax.FIELD_PROPERTY.TIMEDISPLAYOPTIONS.getLabel())) {
						value = value.toString().replace("\"", "");
						if (value.equals("hh:mm:ss")||value.equals("hh:mm")) {
							timeCompBean.setIsShowSecondsEnabled(value.equals("hh:mm:ss"));
						} else {
							throw new ApplicationException("invalidFormatType", new String[]{label, timeCompBean.getLabelName(), "{hh:mm:ss,hh:mm}"}, lineNum);
						}
					}	
					else{
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, timeCompBean.getLabelName()}, fieldTree.getLine());
					}
				}  else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), timeCompBean.getLabelName()}, fieldTree.getLine());
				}
			}
		}
		return timeCompBean;
	}
	
	/**
	 * Same walk for a file upload field. The 708 node becomes a bit mask of allowed file sources.
	 */
	public FileUploadComponentBean validateFileUploadField(FileUploadComponentBean uplCompBean) throws Exception {
		CommonTree fieldTree = uplCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, uplCompBean);
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if(!isInitialFieldAttr(attrType)) {
				if (attrType == 708) {
					uplCompBean.setIsBrowseOption(true);
					// bit mask of the allowed file sources
					int browseFileOpt = 0;
					for (int browseInd = 0; browseInd < fieldAttr.getChildCount(); browseInd++) {
						String browseOpt = fieldAttr.getChild(browseInd).getText();
						browseOpt = browseOpt.toUpperCase();
						if (browseOpt.equalsIgnoreCase("local_drive")) {
							browseFileOpt = browseFileOpt | 1;
						}
						if (browseOpt.equalsIgnoreCase("google_docs")) {
							browseFileOpt = browseFileOpt | 2;
						} 
						else if (browseOpt.equalsIgnoreCase("zoho_docs")) {
							browseFileOpt = browseFileOpt | 4;
						} 
						else if (browseOpt.equalsIgnoreCase("one_drive")) {
							browseFileOpt = browseFileOpt |  8;
						} 
						else if (browseOpt.equalsIgnoreCase("dropbox")) {
							browseFileOpt = browseFileOpt |  0x10;
						} 
						else if (browseOpt.equalsIgnoreCase("box")) {
							browseFileOpt = browseFileOpt |  0x20;
						} 
					}
					uplCompBean.setIsBrowseOption(false);
					uplCompBean.setIsGoogleDocOption(false);
					uplCompBean.setIsZohoDocOption(false);
					// symTable must already hold an ApplicationBean before this runs. It starts as
					// null and is cast here without a check. In a hybrid app, any source other
					// than local_drive sets a bit above 1, so only a mask of 0 or 1 passes.
					if(((ApplicationBean)symTable).isHybridApp() && (browseFileOpt > 1)){
						throw new ApplicationException("hybridUnsupportedComponents", fieldAttr.getLine());
					}
					uplCompBean.setBrowseOption(browseFileOpt);
				} 				 
				else if (isCommmonFieldAttr(attrType)) {
					validateCommonFields(fieldAttr, uplCompBean);
				}else if (attrType == 50) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
					String label =attributeEntity.get("LABEL").toString();	
					int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
					Object value = attributeEntity.get("LABELCONTENT");
					int lineNum =   (int) attributeEntity.get("LINE_NUM");
					AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
					// The component type changes only for fields being added. The label still
					// continues into the property handling below.
					if (label.equals(AppSyntax.FIELD_PROPERTY.FILECOUNT.getLabel()) && uplCompBean.isAdd()) {
						uplCompBean.setComponentType(43);
					}
					if (field!= null && field.getDataType() != null) {
						setFieldProperty(uplCompBean, attributeEntity, field);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						validateCommonFields(attributeEntity, uplCompBean);
					} else{
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, uplCompBean.getLabelName()}, fieldTree.getLine());
					}
				}  else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), uplCompBean.getLabelName()}, fieldTree.getLine());
				}
			}
		}
		return uplCompBean;
	}

	/**
	 * Same walk for a multi-line field. Node 668 supplies the value tree, and height must not be
	 * negative.
	 */
	public MultiLineComponentBean validateMultiLineField(MultiLineComponentBean textAreaComponentBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		
		CommonTree fieldTree = textAreaComponentBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, textAreaComponentBean);
		Boolean isZia = fieldTree.getFirstChildWithType(480) != null;
		
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
			if (attrType == 480) {
				validateZiaAttribute(textAreaComponentBean, (CommonTree) fieldTree.getFirstChildWithType(480));
			} else if(!isInitialFieldAttr(attrType)) {
				if (attrType == 668) {
					// Keeps the first child subtree as it is, with no validation at this point.
					textAreaComponentBean.setValueTree((CommonTree) fieldAttr.getChild(0));
				}
				else if (isCommmonFieldAttr(attrType)) {
					validateCommonFields(fieldAttr, textAreaComponentBean);
				} else if (attrType == 50) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
					String label =attributeEntity.get("LABEL").toString();	
					int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
					Object value = attributeEntity.get("LABELCONTENT");
					int lineNum =   (int) attributeEntity.get("LINE_NUM");
					AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
					if(isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)) continue;
					if (field != null && field.getDataType() != null) {
						setFieldProperty(textAreaComponentBean, attributeEntity, field);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						validateCommonFields(attributeEntity, textAreaComponentBean);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
						validateMobileFields(attributeEntity, textAreaComponentBean);
					} else{
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, textAreaComponentBean.getLabelName()}, fieldTree.getLine());
					}					
					// Checked after the property is set, so getHeight reflects this attribute.
					// Zero is accepted; only a negative height throws.
					if (label.equals(AppSyntax.FIELD_PROPERTY.HEIGHT.getLabel()) && textAreaComponentBean.getHeight() != null && textAreaComponentBean.getHeight().intValue() < 0) {
						throw new ApplicationException("positiveValue", new String[]{label, textAreaComponentBean.getLabelName()}, fieldTree.getLine());
					}
				}  else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), textAreaComponentBean.getLabelName()}, fieldTree.getLine());
				}
			}
		}
		return textAreaComponentBean;
	}

	/**
	 * Applies the rich text field's attribute tree to its bean, including the toolbar id list, and
	 * rejects unsupported attributes.
	 */
	public RichTextComponentBean validateRichTextField(RichTextComponentBean textAreaComponentBean) throws PopulateException, IllegalAccessException,IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException{
		CommonTree fieldTree = textAreaComponentBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree,textAreaComponentBean);
		for(int i=0;i<fieldTree.getChildCount();i++)
		{
			CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if(isInitialFieldAttr(attrType))
			{
				continue;
			}
			// toolbar enable/disable attribute
			if(attrType==668){
				// "enable" needs at least one property after it. A bare "enable" fails this test
				// and also fails the "disable" test below, so the toolbar setting is left
				// unchanged.
				if(fieldAttr.getChildCount()>1 && fieldAttr.getChild(0).getText().equals("enable")){
					List<Integer> PropertyList=new ArrayList<Integer>();
					for(int ind=1;ind<fieldAttr.getChildCount();ind++){
						
						String property=fieldAttr.getChild(ind).toString();
						CommonTree temp=(CommonTree)fieldAttr.getChild(ind);
						String prop=toolbarProps.get(property);
						// Every toolbar name must be a key of the static toolbarProps map, which
						// must be filled before this runs. An unknown name gives Integer.valueOf a
						// null and fails with NumberFormatException, not ApplicationException.
						PropertyList.add(Integer.valueOf(prop));
						for(int index=0;index<temp.getChildCount();index++){
							String childProperty=temp.getChild(index).toString();
							//for formating
							childProperty=ZohoCreatorUtil.getFontMapping(removeQuotesAndEscapeChars(childProperty));
							String propertyInt=toolbarProps.get(removeQuotesAndEscapeChars(childProperty));
							PropertyList.add(Integer.valueOf(propertyInt));
						}
					}
					// List.toString renders the ids as "[3, 7, 12]"; stripping the brackets and
					// then every space leaves "3,7,12", the format stored by setRteTool.
					String properties=PropertyList.toString();
					properties=properties.replace("[", "");
					properties=properties.replace("]","");
	
					String newStr = properties.replaceAll(" ", ""); 
					textAreaComponentBean.setRteTool(newStr);
				}else if(fieldAttr.getChild(0).getText().equals("disable")){
					textAreaComponentBean.setRteTool("");
				}
			}
			else if(isCommmonFieldAttr(attrType))
			{
				this.validateCommonFields(fieldAttr, textAreaComponentBean);
			}
			else if(attrType  ==  50)
			{
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNo = (Integer)attributeEntity.get("LINE_NUM");
				// Labels are matched in lower case. A property with no data type falls to the
				// common-attribute check, and anything else is rejected.
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if(field != null && field.getDataType() != null)
				{
					setFieldProperty(textAreaComponentBean,attributeEntity,field);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label))
				{
					this.validateCommonFields(attributeEntity, textAreaComponentBean);
				}
				else
				{
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label,textAreaComponentBean.getLabelName()},fieldTree.getLine());
				}
				// Checked after setFieldProperty, so the value just set is tested. A null height
				// passes, and zero is allowed.
				if(label.equals(AppSyntax.FIELD_PROPERTY.HEIGHT.getLabel()))
				{
					if(textAreaComponentBean.getHeight() != null)
					{
						if(textAreaComponentBean.getHeight() < 0)
						{
							throw new ApplicationException("positiveValue",new String[]{label,textAreaComponentBean.getLabelName()},fieldTree.getLine());
						}
					}
				}
			}
			else
			{
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{fieldAttr.getText(),textAreaComponentBean.getLabelName()},fieldTree.getLine());
			}
		}
		return textAreaComponentBean;

	}
	
	
	/**
	 * Applies the URL field's attribute tree, including the required-part flags, target and mobile
	 * attributes.
	 */
	public UrlComponentBean validateURLField(UrlComponentBean urlCompBean) throws ApplicationException, PopulateException, IllegalAccessException,IllegalArgumentException, InvocationTargetException, NoSuchMethodException{
		CommonTree fieldTree = urlCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree,urlCompBean);
		for(int i=0;i<fieldTree.getChildCount();i++)
		{
			CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if(isInitialFieldAttr(attrType))
			{
				continue;
			}
			CommonTree attrValTree = (CommonTree)fieldAttr.getChild(0);
			if(attrType == 669)
			{
				// Each flag is true only if a child of that type is present, so omitting one
				// resets it to false.
				CommonTree linkName = (CommonTree)fieldAttr.getFirstChildWithType(585);
				urlCompBean.setLinkNameRequired(linkName != null);
				CommonTree title = (CommonTree)fieldAttr.getFirstChildWithType(541);
				urlCompBean.setTitleRequired(title != null);
				CommonTree target = (CommonTree)fieldAttr.getFirstChildWithType(716);
				urlCompBean.setTargetRequired(target != null);
			}
			else if(attrType == 716)
			{
				// The target is formed from the first two children joined by one space.
				String targetType = attrValTree.getText() + " " + fieldAttr.getChild(1).getText();
				urlCompBean.setTarget(getTargetType(targetType));
			}
			else if(isCommmonFieldAttr(attrType))
			{
				this.validateCommonFields(fieldAttr, urlCompBean);
			}
			else if(attrType  ==  50)
			{
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNo = (Integer)attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if(field != null && field.getDataType() != null)
				{
					setFieldProperty(urlCompBean,attributeEntity,field);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label))
				{
					this.validateCommonFields(attributeEntity, urlCompBean);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label))
				{
					this.validateMobileFields(attributeEntity, urlCompBean);
				}
				else
				{
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label,urlCompBean.getLabelName()},fieldTree.getLine());
				}
			}
			else
			{
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{fieldAttr.getText(),urlCompBean.getLabelName()},fieldTree.getLine());
			}
		}
		return urlCompBean;
	}
	/**
	 * Applies the auto number field's attributes after deciding uniqueness for new fields.
	 */
	public AutoNumberComponentBean validateAutoNumberField(AutoNumberComponentBean autoNumberCompBean) throws ApplicationException, PopulateException, IllegalAccessException,IllegalArgumentException, InvocationTargetException, NoSuchMethodException{
		CommonTree fieldTree = autoNumberCompBean.getFormCompTree();
		// Uniqueness is decided only on create and is left as is on update. A label listed under
		// this form's link name in the duplicate map is marked not unique.
		if(!autoNumberCompBean.getIsUpdate())
		{
			FormBean formBean = autoNumberCompBean.getFormBean();
			Map<String,List<String>> duplicateAutoNumberFields = formBean.getAppBean().getDuplicateAutoNumberFields();
			if(duplicateAutoNumberFields != null && duplicateAutoNumberFields.containsKey(formBean.getFormLinkName()) && duplicateAutoNumberFields.get(formBean.getFormLinkName()).contains(autoNumberCompBean.getLabelName()))
			{
				autoNumberCompBean.setIsUnique(false);
			}
			else
			{
				autoNumberCompBean.setIsUnique(true);
			}
		}
		loadInitialFieldAtr(fieldTree,autoNumberCompBean);
		for(int i=0;i<fieldTree.getChildCount();i++)
		{
			CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if(isInitialFieldAttr(attrType))
			{
				continue;
			}
			if(isCommmonFieldAttr(attrType))
			{
				this.validateCommonFields(fieldAttr, autoNumberCompBean);
			}
			else if(attrType  ==  50)
			{
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNo = (Integer)attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if(field != null && field.getDataType() != null)
				{
					setFieldProperty(autoNumberCompBean,attributeEntity,field);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label))
				{
					this.validateCommonFields(attributeEntity, autoNumberCompBean);
				}
				else
				{
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label,autoNumberCompBean.getLabelName()},lineNo);
				}
			}
			else
			{
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{fieldTree.getText(),autoNumberCompBean.getLabelName()},fieldTree.getLine());
			}
		}
		return autoNumberCompBean;
	}

	/**
	 * Validates a composite field and its sub field definitions, then fills and registers the sub
	 * field beans.
	 */
	private void validateCompositeFields(GroupComponentBean groupCompBean,boolean isExisting) throws Exception{
		CommonTree fieldTree = groupCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree,groupCompBean);
		HashMap<String, CommonTree> groupFieldsTree = new HashMap<>();
		int lineNo = fieldTree.getLine();
		// Starts true, so the prefix rule is off by default. It can only become false for an added
		// field on a fresh create or an existing field, and only when no duplication, restore,
		// sandbox, publish, client or marketplace context applies.
		boolean skipRandomSubFieldLinkName = true;
		// symTable must already hold an object that is both an ApplicationBean and a
		// DelugeAppBean. A null value fails here with NullPointerException and a different type
		// with ClassCastException.
		boolean isCommonLinkNameFeatureEnabled = ((ApplicationBean)symTable).isCompositeSubFieldMigrationNeeded();
		if(groupCompBean.isAdd() && (!isUpdate || (isUpdate && isExisting)))
		{
			skipRandomSubFieldLinkName = ((DelugeAppBean)symTable).isFormDuplication() ||  ((ApplicationBean)symTable).getRequestType() == PopulateData.ActionContext.APP_DUPLICATION || ((ApplicationBean)symTable).getIsRestoreApp() || ((ApplicationBean)symTable).getRequestType() == PopulateData.ActionContext.SANDBOX_CREATION || AppScriptUtil.isPackagePublish.get() 
											|| ((ApplicationBean)symTable).getRequestType() == PopulateData.ActionContext.PLATFORM_CLIENT_PUBLISH || ((ApplicationBean)symTable).getRequestType() == PopulateData.ActionContext.DEVELOPER_CLIENT_CREATION || ((ApplicationBean)symTable).getRequestType() == PopulateData.ActionContext.MARKETPLACE_CREATION
											|| (((DelugeAppBean)symTable).isUpdate());
		}
		for(int i=0;i<fieldTree.getChildCount();i++)
		{
			CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
			int fieldAttrType = fieldAttr.getType();
			if(isInitialFieldAttr(fieldAttrType))
			{
				continue;
			}
			if(isCommmonFieldAttr(fieldAttrType))
			{
				this.validateCommonFields(fieldAttr, groupCompBean);
			}
			else if(fieldAttrType  ==  50)
			{
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer)attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if(field != null && field.getDataType() != null)
				{
					setFieldProperty(groupCompBean,attributeEntity,field);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label))
				{
					this.validateCommonFields(attributeEntity, groupCompBean);
				}
				else if(AppSyntax.FIELD_PROPERTY.CAPTURE_COORDINATES.getLabel().equals(label) && groupCompBean.getComponentType() == 34)
				{
					// Boolean.valueOf gives true only for "true" in any case; a null value becomes
					// "null" and so false.
					groupCompBean.setCaptureGeoCoordinates(Boolean.valueOf(value+""));
				}
				else if(AppSyntax.FIELD_PROPERTY.ADJUST_USING_MAP.getLabel().equals(label) && groupCompBean.getComponentType() == 34)
				{
					groupCompBean.setAdjustLocation(Boolean.valueOf(value+""));
				}
				else if(groupCompBean.getComponentType() == 34 && (AppSyntax.FIELD_PROPERTY.USEMAP.getLabel().equals(label) || AppSyntax.FIELD_PROPERTY.INLINESEARCH.getLabel().equals(label)))
				{
					// For type 34 these two properties are accepted and ignored.
					continue;
				}
				else
				{
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label,groupCompBean.getLabelName()},lineNum);
				}
			}
			else
			{
				// sub field definitions of the composite field
				for(Object gropComp : fieldAttr.getChildren())
				{
					CommonTree groupFieldAttr = (CommonTree)gropComp;
					if(groupFieldAttr.getType() == 51)
					{
						String type = removeQuotesAndEscapeChars(groupFieldAttr.getChild(0).getText());
						// Unless the common link name feature is on, a sub field link name must
						// begin with its type, ignoring case, whenever skipRandomSubFieldLinkName
						// was cleared above.
						if(!isCommonLinkNameFeatureEnabled && !skipRandomSubFieldLinkName && !fieldAttr.getText().toLowerCase().startsWith(type.toLowerCase()))
						{
							throw new ApplicationException("randomCompositeSubFieldLinkNameError",lineNo);
						}
						// Keys have the form "<label>.<COLUMN>", the same form the lookup below
						// builds from getColumnName. If two sub fields declare the same type, the
						// later put replaces the earlier one.
						groupFieldsTree.put(groupCompBean.getLabelName()  + "." + ZohoCreatorUtil.CompositeDetails.getCompositeDetailForLabelName(type).getColumnName(), fieldAttr);
						// With the feature on, the link name must equal the type exactly. From the
						// app IDE a mismatch is an error; otherwise the field is only marked
						// unique.
						if(isCommonLinkNameFeatureEnabled && !fieldAttr.getText().equals(type))
						{
							if(((DelugeAppBean)symTable).isFromAppIDE())
							{
								throw new ApplicationException("randomCompositeSubFieldLinkNameError", lineNo);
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
		List<FormComponentBean>groupFields=groupCompBean.getGroupComponents();
		// With no sub components yet, the default beans for this component type are used, so every
		// default sub field is still processed below.
		if(groupFields.size()==0){
			groupFields = ZohoCreatorUtil.CompositeDetails.getDefaultBean(groupCompBean.getComponentType(), false);
		}
		try{
			// && binds tighter than ||, so this reads (type 34 without ADDRESS_LINE_1) or (type 33
			// without FIRST_NAME). Other component types have no required sub field.
			if(groupCompBean.getComponentType() == 34 && !groupFieldsTree.containsKey(groupCompBean.getLabelName() + ".ADDRESS_LINE_1") || 
					groupCompBean.getComponentType() == 33 && !groupFieldsTree.containsKey(groupCompBean.getLabelName() + ".FIRST_NAME"))
			{
				throw new ApplicationException("compositePrimaryFieldError",new String[]{groupCompBean.getComponentType() == 34 ? "address_line_1" : "first_name",groupCompBean.getLabelName()},lineNo);
			}
			for(int j=0;j<groupFields.size();j++)
			{
				FormComponentBean groupFieldBean=(FormComponentBean)groupFields.get(j);					
				JSONObject groupJson = new JSONObject();
				if(groupFieldsTree.containsKey(groupCompBean.getLabelName() + "." + groupFieldBean.getColumnName()))
				{
					CommonTree groupField = groupFieldsTree.get(groupCompBean.getLabelName() + "." + groupFieldBean.getColumnName());
					groupFieldBean.setLabelName(groupField.getText());
					groupFieldBean.setExLabelName(groupField.getText());
					((DelugeFormComponentBean)groupFieldBean).setDataType(DelugeUtil.getDataType(groupFieldBean));
					((DelugeFormComponentBean)groupFieldBean).setFormCompTree(groupField);
					((DelugeFormComponentBean)groupFieldBean).setLineNo(groupField.getLine());
					List<String>groubFieldslabelName=new ArrayList<String>();
					boolean isHidden = false;
					for(Object fieldAttrObj : groupField.getChildren())
					{
						CommonTree fieldAttr = (CommonTree)fieldAttrObj;
						String groupDisplayName = null;
						if(fieldAttr.getType() == 50)
						{
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
							String label = attributeEntity.get("LABEL").toString();
							int contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
							int lineNum = (Integer)attributeEntity.get("LINE_NUM");
							Object value = attributeEntity.get("LABELCONTENT");
							if(label.equals(AppSyntax.FIELD_PROPERTY.DISPLAYNAME.getLabel()))
							{
								String groupFieldDisplayName = removeQuotesAndEscapeChars(value.toString());
								// The display name is applied only when the content has lexer type
								// 805; any other content is ignored without error.
								if(contentLexerType == 805)
								{
									groupFieldBean.setDisplayName(groupFieldDisplayName);
								}
							}
							else if(label.equals(AppSyntax.FIELD_PROPERTY.VISIBILITY.getLabel()))
							{
								String attrValueObj = removeQuotesAndEscapeChars(value.toString());
								// Visibility must be a boolean literal. A value of true shows the
								// sub field and false hides it.
								if(contentLexerType != 695)
								{
									throw new ApplicationException("notSupportedValueForProp",new String[]{label,(String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()),groupCompBean.getLabelName()+ "." +groupFieldBean.getLabelName()},lineNum);
								}
								isHidden = !Boolean.valueOf(attrValueObj);
							}
							else if(label.equals(AppSyntax.FIELD_PROPERTY.VALUE.getLabel()))
							{
								// The value must be a list node. The choices go onto the composite
								// bean, not the sub field, so a later list replaces an earlier
								// one.
								if( ((CommonTree)value).getType() == 11)
								{
									List<CommonTree> values = ((CommonTree)value).getChildren();
									// At most 200 choices; 201 is rejected.
									if(values.size() > 200)
									{
										throw new ApplicationException("prefixChoiceLimit",fieldAttr.getLine());
									}
									String[] choices = new String[values.size()];
									for(int i = 0; i < values.size(); i++) {
										choices[i] = removeQuotesAndEscapedSpecialCharacter(((CommonTree)values.get(i)).getText());
									}
									// Choices are joined with the literal "ZC_SEP", so ["a","b"]
									// becomes "aZC_SEPb".
									groupCompBean.setChoices(StringUtils.join(choices, "ZC_SEP"));
								}
								else
								{
									throw new ApplicationException("notSupportedValueForProp",new String[]{label,"List",groupCompBean.getLabelName()+ "." +groupFieldBean.getLabelName()},lineNum);
								}
							}	
						}
						else if(fieldAttr.getType() == 51)
						{
							String type = removeQuotesAndEscapeChars(fieldAttr.getChild(0).getText());
							ZohoCreatorUtil.CompositeDetails compositeField = ZohoCreatorUtil.CompositeDetails.getCompositeDetailForLabelName(type);
							// The same type declared twice inside one sub field is an error.
							if(!groubFieldslabelName.contains(type))
							{
								groupFieldBean.setColumnName(compositeField.getColumnName());
								groubFieldslabelName.add(type);
							}
							else
							{
								throw new ApplicationException("duplicateSubFieldTypesFound", new String[]{type,groupCompBean.getLabelName()},fieldAttr.getLine());
							}
						}
					}
					// Hidden sub fields get showto 2 and visible ones get 1. Sub fields missing
					// from the tree keep their defaults.
					groupFieldBean.setShowto(isHidden ? 2 : 1);
					groupFieldBean.setIsHidden(isHidden);
				}
				// These flags and the registration run for every sub field, including defaults
				// with no tree entry.
				groupFieldBean.setIsGroupFormComponent(true);
				if(groupFieldBean.getComponentType() == 29){
					groupJson.put("gdisplayType", ((RelatedFormComponentBean)groupFieldBean).getDisplayType());
				}
				groupFieldBean.setIsUpdate(true);
				((DelugeFormBean)groupCompBean.getFormBean()).addUniqueCompositeSubFieldComponentBean(groupFieldBean);
			}
			groupCompBean.setGroupComponents(groupFields);
			BeanCreationUtil.loadCompositeFieldDetailsToBean(groupCompBean);
		}catch (JSONException e) {
			logger.log(Level.SEVERE,e.getMessage());
		}
	}

	public SystemLookupComponentBean validateUsersField(SystemLookupComponentBean systemLookupCompBean, boolean isCustomParsing) throws Exception{
		CommonTree fieldTree = (CommonTree) systemLookupCompBean.getFormCompTree();
		String fieldType = fieldTree.getFirstChildWithType(51).getChild(0).getText();
		if(fieldType.equalsIgnoreCase("list")){
			systemLookupCompBean.setDisplayType(101);
		}else{
			systemLookupCompBean.setDisplayType(100);
		}
		boolean userFieldRolesCriteriaSupported = true;
		// On app duplication, roles criteria always count as supported. Otherwise they need a
		// non-null app ID whose environment is enabled, so an app without an ID never gets roles
		// criteria.
		if(((ApplicationBean)symTable).getRequestType() == PopulateData.ActionContext.APP_DUPLICATION) {
			userFieldRolesCriteriaSupported = true;
		} else {
			userFieldRolesCriteriaSupported = systemLookupCompBean.getFormBean().getAppBean().getAppID() != null && EnvironmentUtil.isEnvironmentEnabledForApp(systemLookupCompBean.getFormBean().getAppBean().getAppID().longValue());
		}

		if(userFieldRolesCriteriaSupported && (!((DelugeAppBean)symTable).isFromAppIDE() || !isCustomParsing)) {
			//Setting Roles Criteria Details Corresponding to User Field
			HashMap<String, HashSet<String>> userFieldRolesDetails = systemLookupCompBean.getFormBean().getUserFieldRolesDetails();
			// The map is created only when absent and an existing entry for this label is never
			// replaced, so roles already collected for the field survive a second pass.
			if(userFieldRolesDetails == null) {
				userFieldRolesDetails = new HashMap<String, HashSet<String>>();
			}
			if(!userFieldRolesDetails.containsKey(systemLookupCompBean.getLabelName())) {
				userFieldRolesDetails.put(systemLookupCompBean.getLabelName(), new HashSet<String>());
			}
			systemLookupCompBean.getFormBean().setUserFieldRolesDetails(userFieldRolesDetails);
		}
		//Load Initial Field Attr's with default Value if not listed
		loadInitialFieldAtr(fieldTree, systemLookupCompBean);

		// This is computed once before the loop, so a Zia attribute anywhere in the tree
		// suppresses restricted labels, even ones that appear before it.
		Boolean isZia = fieldTree.getFirstChildWithType(480)!=null?true:false;
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
			int attrType=fieldAttr.getType();
			if(attrType == 480){
				validateZiaAttribute(systemLookupCompBean,(CommonTree) fieldTree.getFirstChildWithType(480));
			}else if(isInitialFieldAttr(attrType)) {
			}else if(isCommmonFieldAttr(attrType)){
				validateCommonFields(fieldAttr,systemLookupCompBean);
			}else if(attrType==542) {
				// Template text is compared case-insensitively. "firstname_lastname" is accepted
				// alongside NAME as "5", and unknown text falls back to "1", the same as USERNAME.
				if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase(FieldEnums.SystemLookUpTemplate.USERNAME.getStringValue())){
					systemLookupCompBean.setAppearanceType("1");
				}else if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase(FieldEnums.SystemLookUpTemplate.EMAILID.getStringValue())){
					systemLookupCompBean.setAppearanceType("2");
				}else if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase(FieldEnums.SystemLookUpTemplate.FIRSTNAME.getStringValue())){
					systemLookupCompBean.setAppearanceType("3");
				}else if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase(FieldEnums.SystemLookUpTemplate.LASTNAME.getStringValue())){
					systemLookupCompBean.setAppearanceType("4");
				}else if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase(FieldEnums.SystemLookUpTemplate.NAME.getStringValue()) || fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("firstname_lastname")){
					systemLookupCompBean.setAppearanceType("5");
				}else if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase(FieldEnums.SystemLookUpTemplate.LASTNAME_FIRSTNAME.getStringValue())){
					systemLookupCompBean.setAppearanceType("6");
				}else if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase(FieldEnums.SystemLookUpTemplate.MOBILENUMBER.getStringValue())){
					systemLookupCompBean.setAppearanceType("7");
				}else{
					systemLookupCompBean.setAppearanceType("1");
				}
			}else if(attrType==50) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer) attributeEntity.get("LINE_NUM");

				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				// Under Zia, restricted labels are skipped silently rather than rejected.
				if(isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)) {
					continue;
				} else if (field != null && field.getDataType() != null && !label.equalsIgnoreCase("module")) {
					setFieldProperty(systemLookupCompBean, attributeEntity, field);
				} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, systemLookupCompBean);
				} else if(AppSyntax.FIELD_PROPERTY.USERTYPE.getLabel().equals(label)){
					String userType = removeQuotesAndEscapeChars(value.toString());
					// The user type is matched exactly and case-sensitively after unquoting, and
					// any other value throws.
					if(userType.equals(FieldEnums.System_Select_Type.APP_USERS.getDelugeName()) || userType.equals(FieldEnums.System_Select_Type.PORTAL_USERS.getDelugeName())) {
						systemLookupCompBean.setSystemSelectType(userType.equals(FieldEnums.System_Select_Type.APP_USERS.getDelugeName()) ? FieldEnums.System_Select_Type.APP_USERS.getSystemSelectTypeInt():FieldEnums.System_Select_Type.PORTAL_USERS.getSystemSelectTypeInt());
					}else {
						throw new ApplicationException("Given Value is not in allowed list ['users','portal users']");
					}
				} else if("ALLOWEDROLES".equals(label) && userFieldRolesCriteriaSupported) {
					CommonTree tree = (CommonTree) value;
					parseUserFieldRolesCriteria(systemLookupCompBean, tree.getChildren());
				} else if(!label.equalsIgnoreCase("module")) {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, systemLookupCompBean.getLabelName()}, lineNum);
				}
			}else {
				// Any other attribute node type is rejected and reported at the field's own line.
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(),systemLookupCompBean.getLabelName()},fieldTree.getLine());
			}
		}
		return systemLookupCompBean;
	}

	public SectionComponentBean validateSectionField(SectionComponentBean sectionComoponentBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException{
		CommonTree fieldTree = (CommonTree) sectionComoponentBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, sectionComoponentBean);
		// A section starts disabled; only a visibility value of "true" in any case enables it.
		sectionComoponentBean.setIsEnabled(false);
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
			int attrType=fieldAttr.getType();
			if(isInitialFieldAttr(attrType)) {
			}else if(attrType==50) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				Object value = attributeEntity.get("LABELCONTENT");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				// Visibility is checked before the generic property lookup, so it is never passed
				// to setFieldProperty.
				if(label.equals(AppSyntax.FIELD_PROPERTY.VISIBILITY.getLabel())) {
					sectionComoponentBean.setIsEnabled(value.toString().equalsIgnoreCase("true"));
				} else if (field != null && field.getDataType() != null) {
					setFieldProperty(sectionComoponentBean, attributeEntity, field);
				} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, sectionComoponentBean);
				}
			}
		}
		return sectionComoponentBean;

	}

	public LinkComponentBean validateLinkField(LinkComponentBean linkComponentBean) throws Exception{
		CommonTree fieldTree = (CommonTree) linkComponentBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, linkComponentBean);
		String fieldType = null;
		// Third-party forms skip reading the type child, so fieldType stays null and the AR
		// handling below is skipped.
		if(!linkComponentBean.getFormBean().getIsThirdPartyForm()){
			fieldType = fieldTree.getFirstChildWithType(51).getChild(0).getText();
		}
		// "ar" matches in any case. It sets link type 4 and then fails on a free plan, even though
		// the bean type is already changed.
		if(fieldType != null && fieldType.toLowerCase().equals("ar")){
			linkComponentBean.setLinkFieldType(4);
			ZCPlanMeta zcPlan = ZCPlanMeta.getInstance();
			if(zcPlan.isFreePlan(zcPlan.getCurrentPlanNo())){
				throw new ApplicationException("upgradePlanForARSupport", fieldTree.getLine());
			}
		}

		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
			int attrType=fieldAttr.getType();
			if(isInitialFieldAttr(attrType)) {
			}else if(isCommmonFieldAttr(attrType)){
				validateCommonFields(fieldAttr,linkComponentBean);
			}else if(attrType==50) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer) attributeEntity.get("LINE_NUM");

				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if (field != null && field.getDataType() != null) {
					setFieldProperty(linkComponentBean, attributeEntity, field);
				} else if(field != null && field.getLabel().equals(AppSyntax.FIELD_PROPERTY.ARSETS.getLabel())){
					List<CommonTree> values  = ((CommonTree)value).getChildren();
					// A value with no children yields an empty options array rather than null.
					int length = (values != null) ? values.size() : 0;
					String[] arSetOptions = new String[length];
					for (int index = 0; index < length; index++) {
						arSetOptions[index] = removeQuotesAndEscapeChars(values.get(index).getText()).trim();
					}
					// Duplicates are checked on the unquoted, trimmed texts before they are
					// stored.
					validateDuplicateChoices((CommonTree) value, linkComponentBean, arSetOptions);
					linkComponentBean.setARSetOptions(arSetOptions);
				}else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity,linkComponentBean);
				} else {
					// Mobile attributes are tried only after every other check, so a label that is
					// both common and mobile goes to validateCommonFields.
					if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
						validateMobileFields(attributeEntity, linkComponentBean);
					}else {
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, linkComponentBean.getLabelName()}, lineNum);
					}
				}
			}else{
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(),linkComponentBean.getLabelName()},fieldTree.getLine());
			}
		}
		return linkComponentBean;
	}

	private void validateBarCodeField(BarCodeComponentBean barCodeComponentBean) throws Exception{
		CommonTree fieldTree = (CommonTree) barCodeComponentBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, barCodeComponentBean);
		// This is copied into a HashSet because Set.of is immutable and entries are removed as
		// they are seen.
		Set<String> madatoryProps = new HashSet<String>(Set.of(AppSyntax.FIELD_PROPERTY.VALUE.getLabel(),AppSyntax.FIELD_PROPERTY.BARCODE_TYPE.getLabel()));
		barCodeComponentBean.setFieldDataType(FieldEnums.DB_Data_Types.VARCHAR.getDBType());
		// The previous type is read before the QR default overwrites it, so an existing field can
		// be held to its type.
		Integer barCodeOldType = barCodeComponentBean.getType();
		// QR code is the default, so a field without a barcode type attribute still ends up with a
		// valid type.
		barCodeComponentBean.setType((FieldEnums.Barcode_Types.QR_CODE.getType()));
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
			int attrType=fieldAttr.getType();
			if(isInitialFieldAttr(attrType)) {
			}else if(attrType==50) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer) attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if (field != null && field.getDataType() != null) {
					setFieldProperty(barCodeComponentBean, attributeEntity, field);
				} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, barCodeComponentBean);
				} else if(label.equals(AppSyntax.FIELD_PROPERTY.VALUE.getLabel())) {
					barCodeComponentBean.setUserExpression(removeQuotesAndEscapeChars(value.toString()));
					madatoryProps.remove(label);
				} else if(label.equals(AppSyntax.FIELD_PROPERTY.BARCODE_TYPE.getLabel())) {
					FieldEnums.Barcode_Types property = FieldEnums.Barcode_Types.getProperty(removeQuotesAndEscapeChars(value.toString()));
					if(property != null) {
						barCodeComponentBean.setType(property.getType());
						// This applies only when the bean already had a type; a field that had
						// none may take any allowed type.
						if(barCodeOldType != null && !barCodeComponentBean.getType().equals(barCodeOldType)) {
							throw new ApplicationException("Barcode Type change is not allowed", lineNum);
						}
						madatoryProps.remove(label);
					}else {
						throw new ApplicationException("Barcode Type is not in allowed list", lineNum);
					}
				} else if("DISPLAYTYPE".equals(label)) {
					// This checks the type as set so far. DISPLAYTYPE placed before a barcode type
					// attribute is judged against the QR default.
					if(barCodeComponentBean.getType().intValue() == FieldEnums.Barcode_Types.QR_CODE.getType()) {
						String val= value.toString().toLowerCase();
						if(ZCDBFormField.ComponentType.TEXT.getStringValue().equals(val)) {
							barCodeComponentBean.setFieldDataType(FieldEnums.DB_Data_Types.VARCHAR.getDBType());
						}else if(ZCDBFormField.ComponentType.TEXT_AREA.getStringValue().equals(val)) {
							barCodeComponentBean.setFieldDataType(FieldEnums.DB_Data_Types.TEXT.getDBType());
						}else {
							throw new ApplicationException("invalid display type",lineNum);
						}
					}else {
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label,barCodeComponentBean.getLabelName()}, lineNum);
					}
				} else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, barCodeComponentBean.getLabelName()}, lineNum);
				}
			}
		}
		// QR code needs no explicit barcode type because it is the default, but the value stays
		// mandatory. A tree with only a value passes as QR; a tree with only a barcode type fails,
		// naming the value label.
		if(barCodeComponentBean.getType().intValue() == FieldEnums.Barcode_Types.QR_CODE.getType()) {
			madatoryProps.remove(AppSyntax.FIELD_PROPERTY.BARCODE_TYPE.getLabel());
		}
		if(!madatoryProps.isEmpty()) {
			throw new ApplicationException("Madatory Props "+madatoryProps+" not configured");
		}
	}

	private SelectComponentBean validateExternalSelectField(SelectComponentBean selectCompBean) throws Exception{
		CommonTree fieldTree = (CommonTree) selectCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, selectCompBean);
		selectCompBean.setDisplayType(1100);
		for (int attrInd = 0; attrInd < fieldTree.getChildCount(); attrInd++) {
			CommonTree attrTree = (CommonTree)fieldTree.getChild(attrInd);
			int attrType=attrTree.getType();
			if(isInitialFieldAttr(attrType)) {
			}else if(isCommmonFieldAttr(attrType)){
				validateCommonFields(attrTree,selectCompBean);
			}else if(attrType==50) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
				int lineNum = (Integer) attributeEntity.get("LINE_NUM");

				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				// Here the property must also accept the content's lexer type; otherwise the label
				// goes to the common check or is rejected.
				if(field != null && field.getDataType() != null && field.getAllowedLexerType().contains(contentLexerType)) {
					setFieldProperty(selectCompBean, attributeEntity, field);
				}else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity,selectCompBean);
				}else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, selectCompBean.getLabelName()}, lineNum);
				}
			}else{
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{attrTree.getText(),selectCompBean.getLabelName()},fieldTree.getLine());
			}
		}
		return selectCompBean;
	}

	private void loadInitialFieldAtr(CommonTree fieldAttrTree,FormComponentBean frmCompBean)throws ApplicationException {
		// The type comes from the type child when present; otherwise the current component type is
		// kept.
		int fieldTypeAsInt = fieldAttrTree.getFirstChildWithType(51)!=null?getFieldTypeAsInt(fieldAttrTree):frmCompBean.getComponentType().intValue();
		Boolean isZia = fieldAttrTree.getFirstChildWithType(480)!=null?true:false;

		// Component types 29, 43, 44, and 1 under Zia keep their existing type instead of the
		// parsed one.
		if(frmCompBean.getComponentType().intValue()!=29 && !(isZia && frmCompBean.getComponentType().intValue()==1) && frmCompBean.getComponentType().intValue()!=44 && frmCompBean.getComponentType().intValue()!=43 ){
			frmCompBean.setComponentType(fieldTypeAsInt);
		}

		CommonTree uniqueTree = (CommonTree)fieldAttrTree.getFirstChildWithType(621);
		if (uniqueTree != null) {
			// Unique is allowed only without Zia, only for types in noDuplicateColumnList and only
			// on forms that are not third-party; otherwise it throws. With no unique node, the
			// existing flag is left as is.
			if( !isZia && Fields.noDuplicateColumnList.contains(frmCompBean.getComponentType()) && !frmCompBean.getFormBean().getIsThirdPartyForm()) {
				frmCompBean.setIsUnique(true);
			}else {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{"unique", frmCompBean.getLabelName()},fieldAttrTree.getLine());
			}
		}
		CommonTree mandatoryTree = (CommonTree)fieldAttrTree.getFirstChildWithType(622);
		if(mandatoryTree != null) {
			if(!isZia && !Fields.notMandatoryFieldList.contains(frmCompBean.getComponentType())) {
				frmCompBean.setIsMandatory(true);
			}else {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{"must have", frmCompBean.getLabelName()},fieldAttrTree.getLine());
			}
		}else {
			// Unlike unique, mandatory is reset to false whenever the must-have node is absent.
			frmCompBean.setIsMandatory(false);
		}
	}

	/**
	 * Any attribute type outside the initial and common types and 52, 50 and 133 counts as a
	 * subform attribute.
	 */
	private boolean isSubFormFieldAttr(int fieldAttrType) {
		if(isInitialFieldAttr(fieldAttrType) || isCommmonFieldAttr(fieldAttrType) || fieldAttrType==52
				|| fieldAttrType==50 || fieldAttrType==133){
			return  false;
		} else {
			return true;
		}
	}


	private boolean isInitialFieldAttr(int fieldAttrType) {// initial attributes, among them unique (621) and must have (622)
		if(fieldAttrType==127 ||  fieldAttrType==621  ||  fieldAttrType==622 || fieldAttrType==156){
			return  true;
		} else {
			return false;
		}
	}

	/**
	 * These types are routed as whole trees to validateCommonFields by the field validators.
	 */
	private boolean isCommmonFieldAttr(int fieldAttrType) {
		if(fieldAttrType==51 ||  fieldAttrType==58 ||  fieldAttrType==288){
			return  true;
		} else {
			return false;
		}
	}

	public void validateCommonFields(CommonTree fieldAttrTree, FormComponentBean formCompBean) throws ApplicationException,PopulateException
	{
		int attrType = fieldAttrTree.getType();
		int fieldCompType = formCompBean.getComponentType();
		if(attrType == 58)
		{
			if (fieldCompType == 15 || fieldCompType == 20 || fieldCompType == 21) {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{"actions", formCompBean.getLabelName()}, fieldAttrTree.getLine());						
			}
			CommonTree onUserInputTree = (CommonTree) fieldAttrTree.getFirstChildWithType(70);
			if (fieldCompType == 24 && onUserInputTree != null) {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{"On UserInput action", formCompBean.getLabelName()}, fieldAttrTree.getLine());
			}
			formCompBean.setActionTree(fieldAttrTree);

		}
		else if(attrType == 288){

			// The first child names the description type and the second holds the message.
			HashMap<String,Object> typeAttrEntity = AppSyntax.convertAttributeTree((CommonTree)fieldAttrTree.getChild(0));
			String descriptiontype = typeAttrEntity.get("LABELCONTENT").toString();
			AppSyntax.FIELD_PROPERTY fieldProp = AppSyntax.FIELD_PROPERTY.getField(descriptiontype); //No I18N
			// An unknown type name yields null; a known property that is not one of the three
			// below is rejected as well.
			if(fieldProp == null){
				throw new ApplicationException("invalidDescriptionType", new String[]{formCompBean.getLabelName()}, fieldAttrTree.getLine());
			}
			if(fieldProp.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP)){
				formCompBean.setDescriptionType(FieldEnums.Field_Description.TOOLTIP.getFieldDescriptionInt());
			}
			else if(fieldProp.equals(AppSyntax.FIELD_PROPERTY.HELPTEXT)){
				formCompBean.setDescriptionType(FieldEnums.Field_Description.HELPTEXT.getFieldDescriptionInt());
			}
			else if(fieldProp.equals(AppSyntax.FIELD_PROPERTY.NODESCRIPTION)){
				formCompBean.setDescriptionType(FieldEnums.Field_Description.NO_DESCRIPTION.getFieldDescriptionInt());
			}
			else{
				throw new ApplicationException("invalidDescriptionType", new String[]{formCompBean.getLabelName()}, fieldAttrTree.getLine());
			}
			HashMap<String,Object> messageAttrEntity = AppSyntax.convertAttributeTree((CommonTree)fieldAttrTree.getChild(1));

			String description = messageAttrEntity.get("LABELCONTENT").toString();
			// The message is unquoted and its doubled backslashes are collapsed.
			description = removeQuotesAndEscapedSpecialCharacter(description);
			formCompBean.setDescription(description);

		}
	}
	
	public void validateCommonFields(HashMap<String,Object> attributeEntity, FormComponentBean formCompBean) throws ApplicationException
	{
		int fieldCompType                   = formCompBean.getComponentType();
		String fieldCompTypeName            = DataModelConstants.getCompTypeString(formCompBean.getComponentType());
		String label                        = (String) attributeEntity.get("LABEL");
		int contentLexerType                = (int) attributeEntity.get("CONTENTLEXERTYPE");
		Object value                        = (Object)attributeEntity.get("LABELCONTENT");
		int lineNum                         = (int)attributeEntity.get("LINE_NUM");
		
		if(label.equals(AppSyntax.FIELD_PROPERTY.FIELDTYPE.getLabel())){ 
		}
		else if(label.equals(AppSyntax.FIELD_PROPERTY.WIDTH.getLabel()) ){
			// Lowercased so the size keywords match in any case; a numeric literal is unaffected.
			String attrValueObj = removeQuotesAndEscapeChars(value.toString()).toLowerCase(); 
			// 747: integer literal
			if(contentLexerType == 747){
				Integer minWidthval = AppSyntax.FIELD_PROPERTY.FIELD_ATTRIBUTE.getMinWidth(fieldCompType);
				// The width never drops below the type's minimum: with a minimum of 100, 80 or 100
				// gives 100 and 150 gives 150.
				if(minWidthval == null || Integer.valueOf(attrValueObj) > minWidthval) {
					formCompBean.setWidth(Integer.valueOf(attrValueObj));
				}
				else {
					formCompBean.setWidth(AppSyntax.FIELD_PROPERTY.FIELD_ATTRIBUTE.getMinWidth(fieldCompType));
				}
				// A numeric width resets the field size to 0; the keywords below set 1 to 3 and
				// leave the width unchanged.
				formCompBean.setFieldSize(Byte.parseByte("0")); //No i18n			
			}
			else if(attrValueObj.equals("large") || attrValueObj.equals("small") || attrValueObj.equals("medium")){ //No I18N
				// 1 = small, 2 = medium, 3 = large
				byte fldSize = 2;
				if(attrValueObj.equals("large")){ //No I18N
					fldSize = 3;
				}
				else if(attrValueObj.equals("small")){ //No I18N
					fldSize = 1;
				}
				formCompBean.setFieldSize(fldSize);
			}
			else{
				throw new ApplicationException("notSupportedValueForProp", new String[] {"Width", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()), formCompBean.getLabelName()}, lineNum);
			}
		}
		else if(label.equals(AppSyntax.FIELD_PROPERTY.PRIVATE.getLabel())){ //No I18N
			// 695: boolean literal
			if(contentLexerType != 695){
				throw new ApplicationException("notSupportedValueForProp", new String[] {"Width", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()), formCompBean.getLabelName()}, lineNum);
			}
			if(Boolean.parseBoolean(value.toString())){
				formCompBean.setShowto(2);
			}
			
			// A mandatory field rejects this property whatever its value.
			if (formCompBean.getIsMandatory()) {
				throw new ApplicationException("mandatoryOrUniqueFieldNotHide", new String[]{fieldCompTypeName, formCompBean.getLabelName()}, lineNum);
			}
				
			formCompBean.setIsHidden(Boolean.valueOf(value.toString()));
			// Visibility type 2 when hidden, 1 otherwise.
			formCompBean.setvisibilityType(Boolean.valueOf(value.toString())?2:1);	
		}
		else if (label.equals(AppSyntax.FIELD_PROPERTY.ISENCRYPTED.getLabel())  && AppSyntax.FIELD_PROPERTY.ISENCRYPTED.getAllowedFieldCompType().contains(fieldCompType)) {
			// Any text other than "true", in any case, counts as false.
			if (Boolean.parseBoolean(value.toString())) {
				formCompBean.setIsEncrypted(true);	
			} else {
				formCompBean.setIsEncrypted(false);
			}			
		}
		else if (label.equals(AppSyntax.FIELD_PROPERTY.PERSONALDATA.getLabel()))  { //No I18N
			// Personal data and EPHI flags are refused on third-party forms, while the data source
			// field below is accepted only on them.
			if(formCompBean.getFormBean().getIsThirdPartyForm())
			{
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, formCompBean.getLabelName()}, lineNum);	
			}
			formCompBean.setIsPii(Boolean.parseBoolean(value.toString()));	
		}
		else if (label.equals(AppSyntax.FIELD_PROPERTY.EPHI.getLabel()))  { //No I18N
			if(formCompBean.getFormBean().getIsThirdPartyForm())
			{
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, formCompBean.getLabelName()}, lineNum);	
			}
			formCompBean.setIsEphi(Boolean.parseBoolean(value.toString()));	
		}
		else if(label.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP.getLabel())) //No I18N
		{
			formCompBean.setDescription(removeQuotesAndEscapeChars(value.toString()));
			if(label.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP.getLabel()))
			{
				formCompBean.setDescriptionType(FieldEnums.Field_Description.TOOLTIP.getFieldDescriptionInt());
			}
		}
		else if (label.equals(AppSyntax.FIELD_PROPERTY.DATASOURCE_FIELD.getLabel()))  { 
			if(!formCompBean.getFormBean().getIsThirdPartyForm())
			{
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, formCompBean.getLabelName()}, lineNum);	
			}
			formCompBean.setDataSourceFieldLinkName(value.toString()); 
		}
		
	}	
	
	public void validateMobileFields(HashMap<String,Object>attributeEntity, FormComponentBean formCompBean) throws ApplicationException
	{
		String label                        = attributeEntity.get("LABEL").toString(); //No I18N
		String fieldCompTypeName            = DataModelConstants.getCompTypeString(formCompBean.getComponentType());
		int contentLexerType                = (int) attributeEntity.get("CONTENTLEXERTYPE");
		Object value                     	= attributeEntity.get("LABELCONTENT");
		int lineNum                         = (int)attributeEntity.get("LINE_NUM");
		
		if(label.equals(AppSyntax.FIELD_PROPERTY.CAMTYPE.getLabel()))
		{
			Integer camType = 0;
			// Lowercased before unquoting so camera names match in any case; an unknown name is an
			// error.
			String val = removeQuotes(value.toString().toLowerCase());
			if(val.equals(FieldEnums.Camera_Type.PRIMARY.getCameraTypeName())){
				camType = FieldEnums.Camera_Type.PRIMARY.getCameraTypeInt();
			}
			else if(val.equals(FieldEnums.Camera_Type.SECONDARY.getCameraTypeName())){
				camType = FieldEnums.Camera_Type.SECONDARY.getCameraTypeInt();
			}
			else{
				throw new ApplicationException("notSupportedValueForProp", new String[] {"CamType", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), formCompBean.getLabelName()}, lineNum);
			}
			formCompBean.setDefaultCamera(camType);
		}
	}
	
	/**
	 * Only the first character is checked; a leading quote causes the first and last characters to
	 * be dropped, so "'abc'" becomes abc.
	 */
	public static String removeQuotes(String str)
	{
		if(str.startsWith("\"") || str.startsWith("'")) { //No I18N
			str = str.substring(1,str.length()-1);  
		}
		return str;
	}
	
	/**
	 * Quotes are handled first, then doubled backslashes collapse, so "C:\\dir" ends as C:\dir.
	 */
	public static String removeQuotesAndEscapedSpecialCharacter(String str) {
		return escapeBackSlash(removeQuotesAndEscapeChars(str));
	}
	
	/**
	 * Also unescapes quotes: "say \"hi\"" becomes say "hi".
	 */
	public static String removeQuotesAndEscapeChars(String str)
	{
		if(str.startsWith("\"") || str.startsWith("'")){  //No I18N
			str = str.substring(1,str.length()-1);  
		}
		if(str.contains("\\\"")){   //No i18N
			str = str.replace("\\\"", "\"");  //No i18N
		}
		
		return str;
	}
	
	public static String replaceEscapeCharacters(String str)
	{
		str = str.replace("\\\"", "\"");  			//No I18N
		// \n becomes the platform line separator, so the result differs between operating systems.
		str = str.replace("\\n", System.getProperty("line.separator")); //No I18N 
		
		return str;
	}


	/**
	 * Only doubled backslashes are collapsed; single ones are kept.
	 */
	public static String escapeBackSlash(String str) {
		return str.replace("\\\\","\\");
	}
	
	private void updateFieldRenamedChoices(CommonTree attrTree, RelatedFormComponentBean relFormCompBean) {
		// Entries are keyed by the unquoted original choice, so a later rename of the same choice
		// overwrites an earlier one.
		List<CommonTree> values = attrTree.getChildren();

		Map<String,String> renamedChoicesMap = relFormCompBean.getRenamedChoicesMap();
		for (CommonTree valueTree : values) {
			String choice = removeQuotesAndEscapedSpecialCharacter(valueTree.getText());
			CommonTree choiceNewName = (CommonTree) valueTree.getFirstChildWithType(157);

			renamedChoicesMap.put(choice, escapeBackSlash(removeQuotesAndEscapeChars(choiceNewName.getChild(0).getText())));
		}
	}

	/**
	 * Raw sets are sized to the choice count, as each choice adds at most one entry.
	 */
	private void validateDuplicateChoices(CommonTree attrTree, FormComponentBean formCompBean, String[] choices) {
		Set choiceSet = new HashSet(choices.length);
		Set normalizedChoiceSet = new HashSet(choices.length);

		for(int i=0;i<choices.length;i++){
			String choice = choices[i];

			// Exact repeats are skipped here, so only choices that differ in case, accents or
			// surrounding spaces raise an error; for example "Café" and "cafe " both normalize to
			// "cafe" and clash, while "Red" listed twice does not.
			if (choiceSet.contains(choice)) {
				continue;
			}
			choiceSet.add(choice);

			// compare case-insensitively and ignoring accents
			String normalizedChoice = Normalizer.normalize(choice.trim().toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");

			if (normalizedChoiceSet.contains(normalizedChoice)) {
				// The cast to LinkComponentBean is only evaluated when the component type is 39,
				// because of the short-circuit.
				if ((formCompBean.getComponentType().intValue() == 39 && ((LinkComponentBean)formCompBean).getLinkFieldType() == 4) || formCompBean.getComponentType().intValue() == 46) {
					throw new ApplicationException("duplicateARSet", new String[]{formCompBean.getLabelName(), choice}, attrTree.getLine());
				}
				throw new ApplicationException("duplicateChoiceValue", new String[]{formCompBean.getLabelName(), choice}, attrTree.getLine());
			}
			normalizedChoiceSet.add(normalizedChoice);
		}

	}

	private void updateSelectOptions(CommonTree attrTree,RelatedFormComponentBean relFormCompBean)
	{
		if (relFormCompBean.isAdd() && !relFormCompBean.isLookup() && !relFormCompBean.isSubForm()) {
			relFormCompBean.setSelectType(6);
		}

		List<CommonTree> values = attrTree.getChildren();

		String[]choices = new String[values.size()];
		for (int i=0;i<values.size();i++) {
			choices[i] = removeQuotesAndEscapedSpecialCharacter((values.get(i)).getText());
		}

		// Duplicate checks run only for non-lookup, non-subform components outside type 29 while
		// feature 305 is enabled.
		if(relFormCompBean.getComponentType().intValue() != 29 && !relFormCompBean.isLookup() && !relFormCompBean.isSubForm() && FeatureUtil.isFeatureEnabled(305)) {
			validateDuplicateChoices(attrTree, relFormCompBean, choices);
		}
		// Options keep their given order, exact repeats included.
		relFormCompBean.setOptions(choices);
	}

	private static void updateInitialSelectOptions(CommonTree attrTree,RelatedFormComponentBean relFormCompBean)
	{
		List<CommonTree> values = attrTree.getChildren();
		// A node without children leaves the initial values untouched; otherwise they are joined
		// with "ZC_SEP".
		if(values != null)
		{
			String []initVal = new String[values.size()];
			for(int i=0; i < values.size();i++)
			{
				initVal[i] = removeQuotesAndEscapedSpecialCharacter((values.get(i)).getText());
			}
			relFormCompBean.setInitialValues(StringUtils.join(initVal,"ZC_SEP"));
		}
	}

	/**
	 * Applies the lookup without checking values config or reference changes.
	 */
	private void updateLookupDetails(CommonTree attrTree , RelatedFormComponentBean relFormCompBean) throws Exception{
		updateLookupDetails(attrTree, relFormCompBean, false);
	}

	private void updateLookupDetails(CommonTree attrTree , RelatedFormComponentBean relFormCompBean, boolean validateLookupAttr) throws Exception
	{
		relFormCompBean.setIsLookup(true);

		// The reference app, form and field read below are the values before this attribute is
		// applied; they are compared with the new ones at the end.
		CommonTree valTree = (CommonTree)attrTree.getChild(0);

		int valTreeType = valTree.getType();

		String refAppLinkName = relFormCompBean.getReferenceApplication();
		String refFormLinkName = relFormCompBean.getReferenceForm();
		String refFormField = relFormCompBean.getReferenceField();

		if(valTreeType == 190)
		{
			CommonTree lookupDet = (CommonTree)valTree.getChild(0);
			// Two children give app, form and field; otherwise the form is taken from the current
			// app and is deferred if the symbol table does not know it yet.
			if(lookupDet.getChildCount() == 2)
			{
				relFormCompBean.setReferenceApplication(lookupDet.getText());
				relFormCompBean.setReferenceForm(lookupDet.getChild(0).getText());
				relFormCompBean.setReferenceField(lookupDet.getChild(1).getText());
			}
			else
			{
				String refFormName = lookupDet.getText();
				if(!symTable.hasForm(refFormName)) {
					relFormCompBean.setLazyComponent(true);
				}
				relFormCompBean.setReferenceForm(lookupDet.getText());
				relFormCompBean.setReferenceField(lookupDet.getChild(0).getText());
			}
		}
		else if(valTreeType == 26) {
			CommonTree appTree = (CommonTree) valTree.getChild(0);
			if (appTree.getChildCount() > 0) {
				relFormCompBean.setReferenceApplication(valTree.getChild(0).getText());
				relFormCompBean.setReferenceForm(valTree.getChild(0).getChild(0).getText());
			} else {
				relFormCompBean.setReferenceForm(valTree.getChild(0).getText());
			}
			relFormCompBean.setCriteriaTree((CommonTree) valTree.getFirstChildWithType(8));
			relFormCompBean.setReferenceField(valTree.getChild(2).getText());
			// With more than three children, child 2 is the application and child 3 the field,
			// overriding the values set above.
			if (valTree.getChildCount() > 3) {
				relFormCompBean.setReferenceApplication(valTree.getChild(2).getText());
				relFormCompBean.setReferenceField(valTree.getChild(3).getText());
			}

			// A criteria lookup is deferred unless this is an update.
			if (relFormCompBean.getCriteriaTree() != null) {
				if (!isUpdate) {
					relFormCompBean.setLazyComponent(true);
				}
			}
		}
		else
		{
			if(valTreeType != 26) {
				relFormCompBean.setReferenceApplication(valTree.getText());
				valTree = (CommonTree) valTree.getChild(0);
			}
			relFormCompBean.setReferenceForm(valTree.getText());

			relFormCompBean.setCriteriaTree((CommonTree)valTree.getFirstChildWithType(8));

			relFormCompBean.setReferenceField(valTree.getChild(1).getText());
		}
		String referenceFormLinkName = relFormCompBean.getReferenceForm();
		// A lookup is deferred when its form is not yet in the symbol table or it is a self
		// lookup; one already marked lazy stays lazy.
		if(!relFormCompBean.isLazyComponent() && (!symTable.hasForm(referenceFormLinkName) || isSelfLookupComponent(relFormCompBean))) {
			relFormCompBean.setLazyComponent(true);
		}
			
		if (validateLookupAttr) {
			validateLookupValuesAttrConfig(attrTree, relFormCompBean);

			// Underscores become hyphens on both sides, so "my_app" and "my-app" count as the same
			// reference application.
			refAppLinkName          = refAppLinkName!=null?refAppLinkName.replaceAll("_", "-"):refAppLinkName;
			String currRefAppLinkName       = relFormCompBean.getReferenceApplication()!=null?(relFormCompBean.getReferenceApplication().replaceAll("_", "-")):relFormCompBean.getReferenceApplication();

			// Components that are not newly added may not change their reference app, form or
			// field; the change is logged before the error.
			if(!relFormCompBean.isAdd() && (!StringUtils.equals(refAppLinkName,currRefAppLinkName) || !StringUtils.equals(refFormLinkName,relFormCompBean.getReferenceForm()) || !StringUtils.equals(refFormField,relFormCompBean.getReferenceField()))){
				logger.log(Level.SEVERE,"ReferenceFormField update is not allowed from app:{0} form:{1} field:{2} to app:{3} form:{4} field:{5}.",new Object[]{refAppLinkName, refFormLinkName, refFormField, currRefAppLinkName, relFormCompBean.getReferenceForm(), relFormCompBean.getReferenceField()});
				throw new ApplicationException("cantUpdateLookupReferenceForm",attrTree.getLine());
			}
		}
	}

	/**
	 * Rewrites the reference application of the lookup for environment apps, then rejects self
	 * lookups on stateless forms and other-app lookups from the platform service or dev zone and
	 * extension accounts.
	 */
	private void validateLookupValuesAttrConfig(CommonTree attrTree, RelatedFormComponentBean formCompBean) throws ApplicationException, PopulateException, Exception {
		String refAppLinkName;
		if(StringUtils.isNotBlank(formCompBean.getReferenceApplication())){									//refertnce app is given through app attr
			refAppLinkName = formCompBean.getReferenceApplication();
		} else {																							//reference app is not given, so form copy case or dev to prodn. deploy case
			// With no app attribute and no app on refNView, refAppLinkName stays null and the
			// environment block below is skipped.
			ApplicationBean refAppBean = formCompBean.getRefNView() == null ? null: formCompBean.getRefNView().getAppBean();			//so when dev to prodn appLinkName is dev refNView, but need production appLinkName for validation
			refAppLinkName = refAppBean == null ? null: refAppBean.getAppLinkName();
		}
		
		ApplicationBean appBean = formCompBean.getFormBean().getAppBean();
		String curAppLinkName = appBean.getAppLinkName();

		// Environment resolution runs only when both link names are non-blank, so the contains and
		// replaceAll calls below never see null.
		if(StringUtils.isNotBlank(curAppLinkName) && StringUtils.isNotBlank(refAppLinkName)){
			// An app with a DS context resolves through its own environment context; without one,
			// environment state is looked up by link name through EnvironmentUtil.
			if(((DelugeAppBean)formCompBean.getFormBean().getAppBean()).getAppDSContext() != null) {
				EnvironmentContext enviromentContext = ((DelugeAppBean)formCompBean.getFormBean().getAppBean()).getAppDSContext().getEnviromentContext();
				boolean isCurAppEnvironment = enviromentContext.isEnvironmentApp();
				if(isCurAppEnvironment){
					try{
						refAppLinkName = enviromentContext.getResolvedAppLinkName(refAppLinkName);
						if(refAppLinkName != null && formCompBean.getRefNView() != null && formCompBean.getRefNView().getAppBean() != null 
								&& !refAppLinkName.equals(formCompBean.getRefNView().getAppBean().getAppLinkName())){						//when refNView and refApp mismatch, changing refNView, so that all refCompBean and RefNViews changed to production equivalent RefNView
							// The reference application is switched first; the reference form bean
							// is then cleared and set again from refNView.
							formCompBean.setReferenceApplication(refAppLinkName);
							formCompBean.setReferenceFormBean(null);
							formCompBean.setReferenceFormBean(formCompBean.getRefNView());
						}
						
					} catch (Exception e) {
						logger.log(Level.SEVERE, "Exception while getting development appLinkName from production appLinkName New Link Name  ::: ", e);
						// Any failure while resolving is reported at the attribute's line; the
						// cause is only logged.
						throw new ApplicationException("Exception while getting appLinkName", attrTree.getLine());
					}
				}
			} else {
				boolean isCurAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(curAppLinkName);
				EnvironmentUtil.EnvironmentType curEnvType = isCurAppEnvironment ? EnvironmentUtil.getEnvironmentType(curAppLinkName): null;
				// Underscores become hyphens before the environment lookups, so "my_app" is
				// checked as "my-app".
				if(refAppLinkName.contains("_")) {
					refAppLinkName = refAppLinkName.replaceAll("_","-");
				}
				boolean isRefAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(refAppLinkName);

				EnvironmentUtil.EnvironmentType refEnvType = isRefAppEnvironment ? EnvironmentUtil.getEnvironmentType(refAppLinkName): null;
				
				// Only a development app referring to a production app is remapped; every other
				// pairing keeps the link name unchanged.
				if(EnvironmentUtil.EnvironmentType.DEVELOPMENT.equals(curEnvType) && EnvironmentUtil.EnvironmentType.PRODUCTION.equals(refEnvType)){				//when current app is in development then need to refer corresponding development app link name for production app link name
					try {
						
						refAppLinkName = EnvironmentUtil.getDevelopmentAppLinkName(refAppLinkName);
						if(refAppLinkName != null && formCompBean.getRefNView() != null && formCompBean.getRefNView().getAppBean() != null  
								&& !refAppLinkName.equals(formCompBean.getRefNView().getAppBean().getAppLinkName())){						//when refNView and refApp mismatch, changing refNView, so that all refCompBean and RefNViews changed to production equivalent RefNView
							formCompBean.setReferenceApplication(refAppLinkName);
							formCompBean.setReferenceFormBean(null);
							formCompBean.setReferenceFormBean(formCompBean.getRefNView());
						}
						refEnvType = EnvironmentUtil.getEnvironmentType(refAppLinkName);
					} catch (Exception e) {
						logger.log(Level.SEVERE, "Exception while getting development appLinkName from production appLinkName", e);
						throw new ApplicationException("Exception while getting appLinkName", attrTree.getLine());
					}
				}
			}
		}
		

		// These checks run after the reference application may have been rewritten above.
		if(formCompBean.getFormBean().isStatelessForm() && isSelfLookupComponent(formCompBean)){
			throw new PopulateException("notSupportedStatelessFields", new String[]{formCompBean.getLabelName(), "SelfLookup"}, attrTree.getLine());
		}
		
		if(isOtherAppLookupReference(formCompBean)){
			if(((DelugeAppBean)appBean).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM){				//when the copy happens, throw exception when the copy service is platform
				throw new ApplicationException("otherAppReferencesNotSupportedForPlatformService", attrTree.getLine());
			}
			// symTable must be set before this runs, since its owner ZUID decides the account
			// check.
			if(PlatformUtil.isDevZoneOrExtensionAccount(symTable.getOwnerZUID())){					//other app reference is prevented for extension account and dev zone account
				throw new ApplicationException("devZoneOtherAppRestriction", attrTree.getLine());
			}
		}
	}
	
	/**
	 * Handles one lookup attribute by token type: 563 recurses for nested sub forms, 542 sets the
	 * display format, 143 holds the allow-entry block, and 50 is a single label/value pair. Other
	 * types are ignored.
	 */
	private void validateLookupDetails(CommonTree attrTree, RelatedFormComponentBean formCompBean, boolean isFromTemplate, boolean isFromDS) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, Exception{
		int attrType = attrTree.getType();
		
		if(attrType == 563){													//recursive call for nested sub form
			updateLookupDetails(attrTree, formCompBean, true);
		} else if(attrType == 542){
			formCompBean.setDisplayFormatTree((CommonTree)attrTree.getChild(0));
			// The four-field display limit is not applied to integration fields, restored apps or
			// apps from the app IDE.
			if(!formCompBean.isIntegrationField() && !formCompBean.getFormBean().getAppBean().getIsRestoreApp() && !((DelugeAppBean)formCompBean.getFormBean().getAppBean()).isFromAppIDE()){
				int numofDispFields= 0;
				Iterator<CommonTree> iter = formCompBean.getDisplayFormatTree().getChildren().iterator();
				while (iter.hasNext()) {
					CommonTree nextNode = (CommonTree)iter.next();
					// Children of type 805 are not counted, so five children with one of type 805
					// still pass the limit.
					if(nextNode.getType() != 805){
						numofDispFields++;
					}
				}
				if(numofDispFields > 4) {
					throw new ApplicationException("maxLookupDisplayFieldsExceeded", new String[] {formCompBean.getLabelName(), formCompBean.getFormBean().getFormLinkName()}, attrTree.getLine());
				}
			}	
		} else if(attrType == 143){
			
			// New entry is allowed only when the type-50 child has at least one child.
			CommonTree allowEntryattrTree = (CommonTree)attrTree.getFirstChildWithType(50);
			formCompBean.setIsNewEntryAllowed(allowEntryattrTree.getChildCount() > 0);
			
			// Children are type-50 label attributes or a type-144 set-value block; any other type
			// is skipped without error.
			for(int allowEntryAttrInd=0;allowEntryAttrInd<allowEntryattrTree.getChildCount();allowEntryAttrInd++){
				CommonTree eachAttr = (CommonTree)allowEntryattrTree.getChild(allowEntryAttrInd);
				
				if(eachAttr.getType() == 50){
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachAttr);
					String label = attributeEntity.get("LABEL").toString();
					Object value = attributeEntity.get("LABELCONTENT");
					String valueStr = String.valueOf(value);
					
					if("DISPLAYNAME".equals(label)){
						formCompBean.setAllowEntryDispText(removeQuotes(valueStr));
					} else if("ALIGNMENT".equals(label)) {
						// Case-insensitive: "Bottom" gives 2, and any other value gives 1.
						int alignmentType = valueStr.toLowerCase().equals("bottom") ? 2 : 1;
						formCompBean.setAllowEntryAlign(alignmentType);
					} else {
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, formCompBean.getLabelName()}, ((Integer)attributeEntity.get("LINE_NUM")).intValue());
					}
				} else if(eachAttr.getType() == 144){
					JSONObject passParams = new JSONObject();
					
					for(int setValueInd=0;setValueInd<eachAttr.getChildCount();setValueInd++){
						CommonTree setValueAttr = (CommonTree)eachAttr.getChild(setValueInd);
						
						if(setValueAttr.getType() == 50){
							CommonTree labelTree = (CommonTree)setValueAttr.getChild(0);
							CommonTree labelContTree = (CommonTree)setValueAttr.getChild(1);
							StringBuilder refFormField = new StringBuilder();
							StringBuilder baseFormField = new StringBuilder();
							
							// Label path parts are joined with dots, so children a and b give
							// "a.b".
							for(int i=0;i<labelTree.getChildCount();i++){
								if(i != 0){
									refFormField.append(".");
								}
								refFormField.append(labelTree.getChild(i).getText());
							}
							
							for(int i=0;i<labelContTree.getChildCount();i++){
								// The value path must start with "input" and have at least one
								// more part. "input" itself is dropped, so input.x.y gives "x.y".
								if(i == 0){
									if(!"input".equals(labelContTree.getChild(i).getText()) || labelContTree.getChildCount() == 1){
										throw new ApplicationException("invalidSyntax", setValueAttr.getLine());
									}
								} else {
									if(i != 1){
										baseFormField.append(".");
									}
									baseFormField.append(labelContTree.getChild(i).getText());
								}
							}
							// Each reference field may be mapped once; a repeated key fails at its
							// own line.
							if(passParams.has(refFormField.toString())) {
								throw new ApplicationException("duplicatePassParamMapping", new String[]{refFormField.toString()}, setValueAttr.getLine());
							}
							passParams.put(refFormField.toString(), baseFormField.toString());
						}
					}
					// Stored as JSON text from reference field to base form field, e.g.
					// {"a.b":"x.y"}.
					formCompBean.setLookupPassParams(passParams.toString());
				}
			}
		} else if(attrType == 50){
			HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
			String label = attributeEntity.get("LABEL").toString();
			int contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
			Object value = attributeEntity.get("LABELCONTENT");
			int lineNum = (Integer)attributeEntity.get("LINE_NUM");
			AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
			
			String valueStr = AppSyntax.removeSpace(String.valueOf(value)); 
			// Typed field properties are checked first, then common attributes, then the
			// lookup-only labels below. An unknown label ends in fieldPropNotSupportedTypes.
			if(field != null && field.getDataType() != null){
				setFieldProperty(formCompBean, attributeEntity, field);
			} else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){
				validateCommonFields(attributeEntity, formCompBean);
			} else if(label.equals(AppSyntax.FIELD_PROPERTY.BIDIRECTIONAL.getLabel())){
				if(isSelfLookupComponent(formCompBean)){
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, formCompBean.getLabelName()}, lineNum);
				}
				
				String refAppName = formCompBean.getReferenceApplication();
				// A new build from a datasource or template with a reference app, or from a
				// template without one, leaves bidirectional unset. Stateless forms never get it.
				if(!((DelugeAppBean)symTable).isUpdate() && ((refAppName != null && (isFromDS || isFromTemplate)) ||
						(refAppName == null && isFromTemplate))){
					//do nothing
				} else if(!formCompBean.getFormBean().isStatelessForm()){
					formCompBean.setIsBidirectional(true);
					formCompBean.setIsExistingRelation(true);
					formCompBean.setBidirectionalField(valueStr);
				}
			} else if(label.equals(AppSyntax.FIELD_PROPERTY.SEARCHABLE.getLabel())){
				if(contentLexerType != 695) {	//only a boolean content, as in attr(searchable : yes), is accepted
					throw new ApplicationException("notSupportedValueForProp", new String[] {label, (String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()), formCompBean.getLinkName()}, lineNum);
				}
				// Search is kept only for display types 101 and 103; any other type forces it off.
				if(formCompBean.getDisplayType() == 101 || formCompBean.getDisplayType() == 103) {
					boolean search = Boolean.valueOf(valueStr);
					int searchOpt = search ? 1 : 0;
					formCompBean.setSearchOption(searchOpt);
				} else {
					formCompBean.setSearchOption(0);
				}
			} else if(label.equals(AppSyntax.FORM_PROPERTY.ALIGNEMENT.getLabel())){
				// Unlike the allow-entry alignment, this comparison is case-sensitive, so "Bottom"
				// gives 1.
				int alignmentType = valueStr.equals("bottom") ? 2 : 1;
				formCompBean.setAllowEntryAlign(alignmentType);
			} else if (label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())){
				// Only ascending order is accepted, as "asc" or "ascending" in any case.
				if(valueStr.toLowerCase().equals("asc") || valueStr.toLowerCase().equals("ascending")){
					formCompBean.setSortEnabled(true);
				} else {
					throw new ApplicationException("notSupportedValueForProp", new String[]{"Sort Order", field.getRegex(), formCompBean.getLabelName()}, lineNum);
	            }
			} else{
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, formCompBean.getLabelName()}, lineNum);
			}
		}
	}

	private boolean isLookupAttribute(int attrType) {
		return attrType == 563 || attrType == 542 || attrType == 143 || attrType == 50;
	}
	private boolean isSubFormAttribute(int attrType) {
		return attrType == 563;
	}
	/**
	 * Returns the attribute tree only when it has a type-58 child. Nested sub forms are handled by
	 * recursion and return null, as do trees without that child.
	 */
	private CommonTree validateSubFormAttribute(CommonTree attrTree, RelatedFormComponentBean formCompBean) throws Exception {
		int attrType = attrTree.getType();
		if(attrType == 563){													//recursive call for nested sub form
			updateLookupDetails(attrTree, formCompBean, true);
		} else {
			CommonTree actTree = (CommonTree)attrTree.getFirstChildWithType(58);
			if(actTree != null){
				return attrTree;
			} 
		} 
		return null;
	}
	
	/**
	* This method accepts String value and return form integer constant value
	*/
	public static int getTargetType(String targetValue){
		// Matching ignores case, so "popup window" gives TARGET_POPUP_WINDOW. Unknown values fall
		// back to TARGET_SAME_WINDOW, and a null value throws NullPointerException.
		targetValue = targetValue.toUpperCase();
		if(targetValue.equals("POPUP WINDOW")){
			return Fields.TARGET_POPUP_WINDOW;
		} else if(targetValue.equals("NEW WINDOW")){
			return Fields.TARGET_NEW_WINDOW;
		} 
		return Fields.TARGET_SAME_WINDOW;
	}
	
	/**
	 * This method create hidden payment application, create {@link RelatedFormComponentBean}, set required details and put to given {@link FormBean}
	 * @param ownerZUID
	 * @param formBean : {@link FormBean} for which hidden payment component will be created.
	 * @throws Exception :occurs when creation of hidden payment application is failed.
	 */
	public static void addPaymentComponentBean(Long ownerZUID,  FormBean formBean) throws Exception{														//creates hidden lookup field for giving Payment History functionality
		ApplicationBean appBean = HiddenApplication.createPaymentApp(ownerZUID);
		// The form is found by the link name derived from its display name, so this must match the
		// name the hidden app uses.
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
	
	/**
	 * This method create required application, create {@link RelatedFormComponentBean}, set required details and put to {@link ExternalComponentBean}
	 * @param ownerZUID
	 * @param externalCompBean : {@link ExternalComponentBean} which hold definition of formed hidden {@link RelatedFormComponentBean}
	 * @throws Exception :occurs when creation of hidden application is failed.
	 */
	public static void addExternalRelCompBean(Long ownerZUID,  ExternalComponentBean externalCompBean) throws Exception {		//creates hidden lookup field depends on the service type either CRM or GApps
		
		int serviceID = externalCompBean.getExternalService();
		
		ApplicationBean appBean = null;															//fetches application either CRM or GApps
		
		// Callers must pass service 2, or service 1 with module 18, because the reference form is
		// read from appBean below.
		if(serviceID == 1 && externalCompBean.getExternalModule() ==18){
			appBean = HiddenApplication.createZohoCRMApp(ownerZUID);
		} else if(serviceID == 2){
		   appBean = HiddenApplication.createGApps(ownerZUID);
		}
		
		RelatedFormComponentBean relCompBean = new RelatedFormComponentBean(externalCompBean.getDisplayName(), externalCompBean.getLabelName());													//hidden lookup field bean
		relCompBean.setLabelName(externalCompBean.getLabelName());
		relCompBean.setExLabelName(externalCompBean.getLabelName());
		relCompBean.setFormBean(externalCompBean.getFormBean());
		
		if(externalCompBean.getExternalService() == 2) {		//set reference from based on external service CRM or GApps
			// The reference form name differs only in case between the two services. It is the key
			// used to fetch the form from the created app.
			relCompBean.setReferenceForm("Users".toLowerCase());
		} else if(externalCompBean.getExternalService() == 1) {
			relCompBean.setReferenceForm("Users");
		}
		relCompBean.setReferenceFormBean(appBean.getFormBean(relCompBean.getReferenceForm()));
		relCompBean.setComponentType(12);
		relCompBean.setDisplayFieldArray(externalCompBean.getDisplayFields());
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
	 * Sequence numbers for system fields are negative and distinct: Modified_Time -1,
	 * Modified_User -2, Added_Time -3, Added_User -4, IP -5/-6, Record_Status -7, locations -8/-9.
	 * Blueprint stage uses -11.
	 */
	public static void addDefaultFields(DelugeFormBean frmSymTable, boolean isAddButton) throws Exception
	{
		FieldPopulationUtil.addIDFieldToFormBean(frmSymTable);
		DelugeFormComponentBean sysObj;
		// With added-user-id disabled, the user fields are plain 100-character strings. Otherwise
		// they are BIGINT system lookups (type 30), the shape validateRecordOwner requires for
		// owner fields.
		if(!frmSymTable.isAddedUserIdEnabled())
		{
			DelugeFormComponentBean userObj = new SingleLineComponentBean(FieldEnums.SystemFields.ADDED_USER.getDisplayName(), FieldEnums.SystemFields.ADDED_USER.getLabelName());
			userObj.setDataType("STRING");
			userObj.setComponentType(1);
			userObj.setExLabelName("Added_User");
			userObj.setSequenceNumber(-4);
			((SingleLineComponentBean) userObj).setMaxLength(100);
			userObj.setColumnName((String) Fields.defaultFieldColumns.get("Added_User"));
			PopulationUtil.setTrackingFields(userObj, frmSymTable.getAppBean());
			frmSymTable.addField(userObj);

			userObj = new SingleLineComponentBean(FieldEnums.SystemFields.MODIFIED_USER.getDisplayName(), FieldEnums.SystemFields.MODIFIED_USER.getLabelName());
			userObj.setDataType("STRING");
			userObj.setComponentType(1);
			userObj.setExLabelName("Modified_User");
			userObj.setSequenceNumber(-2);
			((SingleLineComponentBean) userObj).setMaxLength(100);
			userObj.setColumnName((String) Fields.defaultFieldColumns.get("Modified_User"));
			PopulationUtil.setTrackingFields(userObj, frmSymTable.getAppBean());
			frmSymTable.addField(userObj);
		}
		else
		{
			sysObj = new SystemLookupComponentBean(FieldEnums.SystemFields.ADDED_USER.getDisplayName(), FieldEnums.SystemFields.ADDED_USER.getLabelName());
			sysObj.setDataType("BIGINT");
			sysObj.setComponentType(30);
			sysObj.setExLabelName("Added_User_Id");
			sysObj.setSequenceNumber(-4);
			((SystemLookupComponentBean) sysObj).setMaxLength(100);
			// Both user-field variants read the column keyed by "Added_User", even though the
			// lookup variant's external label ends in "_Id". Switching variants keeps the same
			// stored column.
			sysObj.setColumnName((String) Fields.defaultFieldColumns.get("Added_User"));
			PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
			frmSymTable.addField(sysObj);

			sysObj = new SystemLookupComponentBean(FieldEnums.SystemFields.MODIFIED_USER.getDisplayName(), FieldEnums.SystemFields.MODIFIED_USER.getLabelName());
			sysObj.setDataType("BIGINT");
			sysObj.setComponentType(30);
			sysObj.setExLabelName("Modified_User_Id");
			sysObj.setSequenceNumber(-2);
			((SystemLookupComponentBean) sysObj).setMaxLength(100);
			sysObj.setColumnName((String) Fields.defaultFieldColumns.get("Modified_User"));
			PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
			frmSymTable.addField(sysObj);
		}

		sysObj = new DateTimeComponentBean(FieldEnums.SystemFields.ADDED_TIME.getDisplayName(), FieldEnums.SystemFields.ADDED_TIME.getLabelName());
		sysObj.setDataType("TIMESTAMP");
		sysObj.setComponentType(22);
		sysObj.setExLabelName("Added_Time");
		sysObj.setSequenceNumber(-3);
		sysObj.setColumnName((String) Fields.defaultFieldColumns.get("Added_Time"));
		PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
		frmSymTable.addField(sysObj);

		sysObj = new DateTimeComponentBean(FieldEnums.SystemFields.MODIFIED_TIME.getDisplayName(), FieldEnums.SystemFields.MODIFIED_TIME.getLabelName());
		sysObj.setDataType("TIMESTAMP");
		sysObj.setComponentType(22);
		sysObj.setExLabelName("Modified_Time");
		sysObj.setSequenceNumber(-1);
		sysObj.setColumnName((String) Fields.defaultFieldColumns.get("Modified_Time"));
		PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
		frmSymTable.addField(sysObj);

		sysObj = new NumberComponentBean(FieldEnums.SystemFields.RECORD_STATUS.getDisplayName(), FieldEnums.SystemFields.RECORD_STATUS.getLabelName());
		sysObj.setSequenceNumber(-7);
		sysObj.setComponentType(38);
		sysObj.setDataType("TINYINT");
		((NumberComponentBean) sysObj).setMaxLength(2);
		((NumberComponentBean) sysObj).setDecimalLength(0);
		((NumberComponentBean) sysObj).setDefaultValue(String.valueOf(Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getIntValue()));
		sysObj.setExLabelName("Record_Status");
		// Record_Status is a 2-digit TINYINT with no decimals, and new records default to the
		// UNLOCKED value.
		sysObj.setColumnName((String) Fields.defaultFieldColumns.get("Record_Status"));
		PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
		frmSymTable.addField(sysObj);

		// Default buttons are appended only when requested and after all system fields.
		if(isAddButton)
		{
			List<ButtonComponentBean> buttons = getDefaultButtons(frmSymTable);
			for(int i = 0; i < buttons.size(); i++)
			{
				frmSymTable.addField(buttons.get(i));
			}
		}

		// Third-party forms never receive location or IP fields, whatever the feature bits say.
		if(!frmSymTable.getIsThirdPartyForm())
		{
			// feature property bits enabling location and IP address tracking
			Long GEO_LOC_PROPERTY_BITMASK = 8L;
			Long IP_ADDR_PROPERTY_BITMASK = 32L;
			// The two bits are tested independently. For example, a feature property of 40 (32 +
			// 8) adds both location and IP fields, and 8 adds only location.
			if((frmSymTable.getFeatureProperty().longValue() & GEO_LOC_PROPERTY_BITMASK.longValue()) != 0L)
			{
				addGeoLocFields(frmSymTable);
			}
			if((frmSymTable.getFeatureProperty().longValue() & IP_ADDR_PROPERTY_BITMASK.longValue()) != 0L)
			{
				addIPAddressFields(frmSymTable);
			}
		}
	}

	/**
	 * Returns the Blueprint_Stage link field. Its options are always replaced with the form's
	 * current stages, whether the field was reused, loaded or newly created.
	 */
	public static LinkComponentBean addBluePrintHiddenStageField(DelugeFormBean delugeFormBean, boolean hasStageField) throws Exception
	{
		LinkComponentBean linkCompBean;
		if(hasStageField)
		{
			linkCompBean = (LinkComponentBean) delugeFormBean.getFormComponentBean("Blueprint_Stage");
			// The field is missing from the in-memory bean, so the stored definition is loaded and
			// attached before it is marked for update.
			if(linkCompBean == null)
			{
				linkCompBean = (LinkComponentBean) BeanCreationUtil.getFormComponentBean(delugeFormBean.getOwnerZUID().toString(), delugeFormBean.getAppBean().getAppLinkName(), delugeFormBean.getFormLinkName(), "Blueprint_Stage");
				delugeFormBean.addFormComponentBean(linkCompBean);
			}
			linkCompBean.setIsUpdate(true);
			// Registered as a modified component only when the form is being updated, not on first
			// creation.
			if(delugeFormBean.isUpdate())
			{
				delugeFormBean.addModifiedFormComps(linkCompBean);
			}
		}
		else
		{
			FieldPopulationUtil.addLinkFieldToFormBean(delugeFormBean, 3, "Blueprint_Stage", "Blueprint_Stage", -11);
			linkCompBean = (LinkComponentBean) delugeFormBean.getFormComponentBean("Blueprint_Stage");
		}
		linkCompBean.setLinkFieldOptions(delugeFormBean.getBluePrintStages());
		return linkCompBean;
	}

	/**
	 * When composite sub-field migration is needed, an empty group is filled with the default
	 * sub-fields and each sub-field gets its data type. This happens before the composite details
	 * are loaded.
	 */
	public static void validateGeoLocFields(GroupComponentBean groupCompBean) throws Exception
	{
		if(groupCompBean.getFormBean().getAppBean().isCompositeSubFieldMigrationNeeded())
		{
			List<FormComponentBean> groupFields = (List<FormComponentBean>) groupCompBean.getGroupComponents();
			if(groupFields.isEmpty())
			{
				groupFields = (List<FormComponentBean>) ZohoCreatorUtil.CompositeDetails.getDefaultBean(groupCompBean.getComponentType(), true);
			}
			for(FormComponentBean subField : groupFields)
			{
				((DelugeFormComponentBean) subField).setDataType(DelugeUtil.getDataType(subField));
			}
			groupCompBean.setGroupComponents(groupFields);
		}
		BeanCreationUtil.loadCompositeFieldDetailsToBean(groupCompBean);
	}

	public static void addGeoLocFields(DelugeFormBean frmSymTable) throws Exception
	{
		DelugeFormComponentBean sysObj = null;
		// Existing location fields are left untouched, so repeated calls do not duplicate them.
		if(!FormUtil.hasFieldinForm("Added_Location", frmSymTable))
		{
			sysObj = new GroupComponentBean(FieldEnums.SystemFields.ADDED_LOCATION.getDisplayName(), FieldEnums.SystemFields.ADDED_LOCATION.getLabelName());
			sysObj.setDataType("STRING");
			sysObj.setComponentType(34);
			sysObj.setExLabelName("Added_Location");
			sysObj.setSequenceNumber(-8);
			sysObj.setIsUpdate(false);
			sysObj.setAdd(true);
			PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
			frmSymTable.addField(sysObj);
			if(frmSymTable.isUpdate())
			{
				frmSymTable.addModifiedFormComps(sysObj);
			}
		}
		validateGeoLocFields((GroupComponentBean) sysObj);

		if(!FormUtil.hasFieldinForm("Modified_Location", frmSymTable))
		{
			sysObj = new GroupComponentBean(FieldEnums.SystemFields.MODIFIED_LOCATION.getDisplayName(), FieldEnums.SystemFields.MODIFIED_LOCATION.getLabelName());
			sysObj.setDataType("STRING");
			sysObj.setComponentType(34);
			sysObj.setExLabelName("Modified_Location");
			sysObj.setSequenceNumber(-9);
			sysObj.setIsUpdate(false);
			sysObj.setAdd(true);
			PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
			frmSymTable.addField(sysObj);
			if(frmSymTable.isUpdate())
			{
				frmSymTable.addModifiedFormComps(sysObj);
			}
		}
		validateGeoLocFields((GroupComponentBean) sysObj);
	}

	public static void addIPAddressFields(DelugeFormBean frmSymTable)
	{
		DelugeFormComponentBean sysObj = null;

		if(!FormUtil.hasFieldinForm("Added_User_IP_Address", frmSymTable))
		{
			sysObj = new SingleLineComponentBean(FieldEnums.SystemFields.ADDED_IP_ADDRESS.getDisplayName(), FieldEnums.SystemFields.ADDED_IP_ADDRESS.getLabelName());
			sysObj.setDataType("STRING");
			sysObj.setComponentType(1);
			sysObj.setExLabelName("Added_User_IP_Address");
			sysObj.setSequenceNumber(-5);
			// IP fields follow the form's encryption setting and are capped at 50 characters.
			sysObj.setIsEncrypted(frmSymTable.isEncryptIP());
			((SingleLineComponentBean) sysObj).setMaxLength(50);
			sysObj.setAdd(true);
			PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
			frmSymTable.addField(sysObj);
			if(frmSymTable.isUpdate())
			{
				frmSymTable.addModifiedFormComps(sysObj);
			}
		}
		if(!FormUtil.hasFieldinForm("Modified_User_IP_Address", frmSymTable))
		{
			sysObj = new SingleLineComponentBean(FieldEnums.SystemFields.MODIFIED_IP_ADDRESS.getDisplayName(), FieldEnums.SystemFields.MODIFIED_IP_ADDRESS.getLabelName());
			sysObj.setDataType("STRING");
			sysObj.setComponentType(1);
			sysObj.setExLabelName("Modified_User_IP_Address");
			sysObj.setSequenceNumber(-6);
			sysObj.setIsEncrypted(frmSymTable.isEncryptIP());
			((SingleLineComponentBean) sysObj).setMaxLength(50);
			sysObj.setAdd(true);
			PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
			frmSymTable.addField(sysObj);
			if(frmSymTable.isUpdate())
			{
				frmSymTable.addModifiedFormComps(sysObj);
			}
		}
	}

	public static void validateRecordOwner(FormBean formBean, int lineNo) throws ApplicationException
	{
		// Skipped entirely during package publish or when added-user-id is off. In every other
		// passing case the owner is flagged for update, including when it is null or Added_User.
		if(!AppScriptUtil.isPackagePublish.get() && formBean.isAddedUserIdEnabled())
		{
			if(formBean.isStatelessForm())
			{
				throw new ApplicationException("recordOwnerPropertyNotSupported", lineNo);
			}

			if(formBean.getRecordOwner() != null && !formBean.getRecordOwner().equals("Added_User"))
			{
				FormComponentBean formCompBean = formBean.getFormComponentBean(formBean.getRecordOwner());
				if(formCompBean != null)
				{
					// Short-circuit order matters: the cast to SystemLookupComponentBean runs only
					// after the type-30 check passes. A lookup is still rejected when it is
					// Modified_User or has display type 101.
					if(formCompBean.getComponentType() != 30 || formCompBean.getLabelName().equals("Modified_User") || ((SystemLookupComponentBean)formCompBean).getDisplayType() == 101)
					{
						throw new ApplicationException("invalidRecordOwnerField", lineNo);
					}
				}
				else
				{
					// The error carries the owner name first, then the form link name.
					throw new ApplicationException("fieldNotExistInForm", new String[] { formBean.getRecordOwner(), formBean.getFormLinkName() }, lineNo);
				}
			}
			formBean.setRecordOwnerUpdate(true);
		}
	}

	public static List<ButtonComponentBean> getDefaultButtons(FormBean formBean)
	{
		List<ButtonComponentBean> buttons = new ArrayList<ButtonComponentBean>();
		String submitBtnDisplayName = FieldEnums.Buttons.SUBMIT.getDisplayName();
		
		// Uses the app's own Creator 5 status when an app ID exists, and falls back to the
		// account-level setting otherwise.
		boolean isCreator5 =  formBean.getAppBean() != null && formBean.getAppBean().getAppID() != null ? ZohoCreatorUtil.isCreator5App(formBean.getAppBean().getAppID()): ZohoCreatorUtil.isAccountCreator5();
		if(isCreator5 && formBean.getZiaSuggestedNames() != null)
		{
			String displayName = formBean.getZiaSuggestedNames().getFormSubmitBtnName();
			// An empty suggested name keeps the default Submit label.
			if(StringUtils.isNotEmpty(displayName))
			{
				submitBtnDisplayName = displayName;
			}
		}
		ButtonComponentBean butObj = new ButtonComponentBean(submitBtnDisplayName, FieldEnums.Buttons.SUBMIT.getLabelName());
		butObj.setComponentType(62);
		// Buttons pair up by slot: Submit (ADD) and Update (EDIT) share sequence 1, and Reset
		// (ADD) and Cancel (EDIT) share sequence 2. Each action mode gets one button per slot.
		butObj.setSequenceNumber(1);
		butObj.setActionType(ButtonEnums.ActionType.ADD.getId());
		butObj.setButtonType(62);
		butObj.setExLabelName("submit");
		PopulationUtil.setTrackingFields(butObj, formBean.getAppBean());
		buttons.add(butObj);

		butObj = new ButtonComponentBean(FieldEnums.Buttons.UPDATE.getDisplayName(), FieldEnums.Buttons.UPDATE.getLabelName());
		butObj.setComponentType(62);
		butObj.setSequenceNumber(1);
		butObj.setActionType(ButtonEnums.ActionType.EDIT.getId());
		butObj.setButtonType(62);
		butObj.setExLabelName("update");
		PopulationUtil.setTrackingFields(butObj, formBean.getAppBean());
		buttons.add(butObj);

		butObj = new ButtonComponentBean(FieldEnums.Buttons.RESET.getDisplayName(), FieldEnums.Buttons.RESET.getLabelName());
		butObj.setComponentType(63);
		butObj.setSequenceNumber(2);
		butObj.setActionType(ButtonEnums.ActionType.ADD.getId());
		butObj.setButtonType(63);
		butObj.setExLabelName("reset");
		PopulationUtil.setTrackingFields(butObj, formBean.getAppBean());
		buttons.add(butObj);

		butObj = new ButtonComponentBean(FieldEnums.Buttons.CANCEL.getDisplayName(), FieldEnums.Buttons.CANCEL.getLabelName());
		butObj.setComponentType(64);
		butObj.setSequenceNumber(2);
		butObj.setActionType(ButtonEnums.ActionType.EDIT.getId());
		butObj.setButtonType(64);
		butObj.setExLabelName("cancel");
		PopulationUtil.setTrackingFields(butObj, formBean.getAppBean());
		buttons.add(butObj);
		return buttons;
	}

	/**
	 * <br>
	 * 1)Gives trimmed string i.e after removing quotes (")<br>
	 * 2)Replaces escape characters with proper values.
	 */
	public static String trimQuotes(String str) throws Exception
	{
		try
		{
			// Strips quotes only when the string both starts and ends with one, and escape
			// replacement happens only in that case. A lone quote makes substring(1, 0) throw,
			// which surfaces wrapped in an Exception.
			if(str.indexOf("\"") == 0 && str.endsWith("\""))
			{
				str = str.substring(1, str.length() - 1);
				str = ValidateTree.replaceEscapeCharacters(str);
			}
			return str;
		}
		catch(Exception e)
		{
			throw new Exception(e);
		}
	}
	
	// Drops a literal "\n" sequence at the end of the string
	public static String removeJunkNewLine(String str) throws Exception
	{
		if(str.contains("\\n"))
		{
			// Only a single trailing occurrence is removed. For example, the 5-character text
			// a\nb\n becomes a\nb, while a\nb is unchanged.
			if(str.lastIndexOf("\\n") == str.length() - 2)
			{
				str = str.substring(0, str.length() - 2);
			}
		}
		
		return str;
	}
	
	/**
	 * <br/>
	 * Replaces escape characters with proper values.
	 */
	public static String escpChars(String str) throws Exception
	{
		try
		{
			// The trailing check runs on the raw text, before backslash pairs collapse.
			str = removeJunkNewLine(str);
			
			// Pairs collapse before escaped quotes are handled. For example, the text \\" first
			// becomes \" and then ", so it ends as a bare quote.
			str = str.replace("\\\\", "\\");
			str = str.replace("\\\"", "\"");
			
			return str;
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	public static String validateLinkName(String compLinkName)
	{
		compLinkName = AppCreatorUtil.replaceSpace(compLinkName);
		compLinkName = AppCreatorUtil.trimNumbers(compLinkName);
		compLinkName = AppCreatorUtil.trimEdges(compLinkName);
		return compLinkName;
	}

	/**
	 * Applies one property from a parsed script attribute to a form component bean by reflection.
	 * LINE_NUM is unboxed directly, so it must be present.
	 */
	public static void setFieldProperty(Object bean, HashMap<String, Object> attributeEntity,AppSyntax.FIELD_PROPERTY field) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException
	{
		String label = attributeEntity.get("LABEL").toString();
		Integer contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
		Object value = attributeEntity.get("LABELCONTENT");
		int lineNum = (int) attributeEntity.get("LINE_NUM");
		Integer fieldCompType = ((FormComponentBean) bean).getComponentType();
		String valueStr = removeQuotesAndEscapeChars(value.toString());
		((FormComponentBean) bean).getDisplayName();
		String compLablename = ((FormComponentBean) bean).getLabelName();
		
		boolean regexCheck = false;
		String regexString = field.getRegex();
		if(regexString != null)
		{
			regexCheck= value.toString().matches(regexString);
		}
		// A value is accepted if its lexer type is allowed or its raw value, quotes included,
		// matches the property's regex. Either way a method name is still required before anything
		// is invoked.
		if((field.getAllowedLexerType().contains(contentLexerType) || regexCheck) && field.getMethodName() != null)
		{
			if(field.getAllowedFieldCompType() == null || field.getAllowedFieldCompType().contains(fieldCompType))
			{
				Class formCompBeanClass = bean.getClass();
				// getMethod finds only public methods whose single parameter type exactly matches
				// field.getDataType(), so int and Integer setters are not interchangeable here.
				Method method = formCompBeanClass.getMethod(field.getMethodName(), new Class[] {field.getDataType()});
				method.setAccessible(true);
				Class paramDataType = field.getDataType();
				Object[] param = null;
				if(paramDataType.equals(String.class))
				{
					param = new Object[] { valueStr };
				}
				else if(paramDataType.equals(Integer.class) || paramDataType.equals(int.class))
				{
					// Values accepted through the regex path still go through numeric parsing, so
					// a non-numeric string throws NumberFormatException here.
					param = new Object[] { new Integer(valueStr)};
				}
				else if(paramDataType.equals(boolean.class) || paramDataType.equals(Boolean.class))
				{
					param = new Object[] { Boolean.valueOf(valueStr)};
				}
				else if(paramDataType.equals(byte.class))
				{
					param = new Object[] { Byte.valueOf(valueStr)};
				}
				else if(paramDataType.equals(short.class))
				{
					param = new Object[] { Short.valueOf(valueStr)};
				}
				else if(paramDataType.equals(CommonTree.class))
				{
					// The parsed tree node is passed through unconverted, so LABELCONTENT must
					// already be a CommonTree when the setter expects one.
					param = new Object[] { (CommonTree) value };
				}
				else if(paramDataType.equals(long.class) || paramDataType.equals(Long.class))
				{
					param = new Object[] { Long.valueOf(valueStr)};
				}
				method.invoke(bean, param);
			}
			else
			{
				// Component type -1 suppresses both rejection errors, so the property is silently
				// ignored for such beans.
				if(fieldCompType != -1)
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label,compLablename }, lineNum);
			}
		}
		else
		{
			String allowedParamType = "";
			for (Integer i : field.getAllowedLexerType())
			{
				allowedParamType = allowedParamType + ErrorConstants.dataTypeValue.get(OperatorConstants.getConstantDataType(i, "")) + "|";
			}
			// Drops the trailing separator, so two allowed types produce "A|B" rather than "A|B|".
			allowedParamType = allowedParamType.substring(0, allowedParamType.length() - 1);
			if(fieldCompType != -1)
				throw new ApplicationException("notSupportedValueForProp", new String[] { label,allowedParamType,compLablename }, lineNum);
		}
	}

  /**
   * Applies one attribute to the form bean through the setter named by formProperty. If the
   * content's lexer type is not allowed and the regex does not match, it throws an
   * ApplicationException that lists the allowed types.
   */
  public static void setFormProperty(DelugeFormBean bean, HashMap<String, Object> attributeEntity, AppSyntax.FORM_PROPERTY formProperty) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {

    String label = attributeEntity.get("LABEL").toString();
    Integer contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
    Object value = attributeEntity.get("LABELCONTENT");
    int lineNum = (Integer) attributeEntity.get("LINE_NUM");
    String valueStr = removeQuotesAndEscapeChars(value.toString());
    String regexString = formProperty.getRegex();
    // The regex is matched against the raw content, before quotes and escapes are removed. A match
    // accepts the value even when its lexer type is not in the allowed list.
    boolean regexCheck = regexString != null ? value.toString().matches(regexString) : false;
    if (formProperty.getAllowedLexerType() == null || formProperty.getMethodName() == null
        || (!formProperty.getAllowedLexerType().contains(contentLexerType) && !regexCheck)) {
      String allowedParamType = "";
      for (Integer i : formProperty.getAllowedLexerType()) {
        allowedParamType =
            allowedParamType + (String) ErrorConstants.dataTypeValue.get(OperatorConstants.getConstantDataType(i, "")) + "|";
      }
      // Each allowed type is followed by a separator, so two types build "A|B|". The last
      // character is cut off to give "A|B".
      allowedParamType = allowedParamType.substring(0, allowedParamType.length() - 1);
      throw new ApplicationException("notSupportedValueForFormProp",
          new String[] { label, allowedParamType, bean.getFormLinkName() }, lineNum);
    }
    // The setter is found by its name and its exact declared parameter type. getMethod sees only
    // public methods, inherited ones included, and throws NoSuchMethodException when there is no
    // match.
    Method method =
        bean.getClass().getMethod(formProperty.getMethodName(), formProperty.getDataType());
    Class paramDataType = formProperty.getDataType();
    method.setAccessible(true);
    Object[] param = null;
    {
      // Scalar types are parsed from the unquoted text, and non-numeric or out-of-range text
      // throws NumberFormatException. A CommonTree setter gets the original value object instead.
      if (paramDataType.equals(String.class)) {
        param = new Object[] { valueStr };
      } else if (paramDataType.equals(Integer.class) || paramDataType.equals(int.class)) 
      {
        param = new Object[] { new Integer(valueStr) };
      } else if (paramDataType.equals(boolean.class) || paramDataType.equals(Boolean.class))
      {
        // Boolean.valueOf gives true only for "true" in any case. Any other text gives false
        // rather than an error.
        param = new Object[] { Boolean.valueOf(valueStr) };
      } else if (paramDataType.equals(byte.class))
      {
        param = new Object[] { Byte.valueOf(valueStr) };
      } else if (paramDataType.equals(short.class))
      {
        param = new Object[] { Short.valueOf(valueStr) };
      } else if (paramDataType.equals(CommonTree.class)) {
        param = new Object[] { (CommonTree) value};
      } else if (paramDataType.equals(long.class) || paramDataType.equals(Long.class)) {
        param = new Object[] { Long.valueOf(valueStr) };
      }
    }
    method.invoke(bean, param);
  }

  /**
   * Returns null when deviceTree is null. Every per-device value is keyed by deviceType. Icons are
   * kept only for type 2, as the mobile icon, and type 3, as the tablet icon; other types ignore
   * them.
   */
  public DeviceTree validateDeviceTree(CommonTree deviceTree, Integer deviceType) throws Exception
  {
    if (deviceTree != null) 
    {
      //device bean for this device type
      DeviceBean deviceBean = DeviceBean.getInstance(deviceType, (DelugeAppBean) symTable);
      DeviceTree deviceTreeObj = DeviceTree.getInstance(deviceTree);
      deviceTreeObj.deviceBean = deviceBean;
      //sections and app customization
      for (int eachSectionIndex = 0 ; eachSectionIndex < deviceTree.getChildCount() ; eachSectionIndex++) 
      {
        CommonTree compTree = (CommonTree) deviceTree.getChild(eachSectionIndex);

        // Type-83 children are handled as sections and type-720 children as device customization.
        // Any other child is skipped.
        if (compTree.getType() == 83)
        {
          CommonTree secTree = compTree;
          SectionBean appSectionBean = SectionBean.getInstance(deviceType);
          SectionTree secTreeObj = SectionTree.getInstance(secTree);
          secTreeObj.sectionBean = appSectionBean;
          // The link name is the text of the first child under the type-127 node, with quotes
          // removed.
          String sectionLinkName =  removeQuotes(secTree.getFirstChildWithType(127).getChild(0).getText());

          CommonTree componentsTree = (CommonTree) secTree.getFirstChildWithType(280);

          appSectionBean.setSectionLinkName(sectionLinkName);
          // The section is added before its attributes are read. Name, hidden flag and icon are
          // set on the same object after the loop.
          deviceBean.addSection(appSectionBean);

          // These are the defaults when no attribute overrides them: display name equals the link
          // name, shown, no icon. If a label repeats, the last value wins.
          String displayName = sectionLinkName;
          boolean isHidden = false;
          String icon = null;

          CommonTree sectionAtrrTree = (CommonTree) secTree.getFirstChildWithType(54);
          if (sectionAtrrTree != null && sectionAtrrTree.getChildCount() > 0) 
          {
            for (int eachAttrIndex = 0 ; eachAttrIndex < sectionAtrrTree.getChildCount(); eachAttrIndex++) 
            {
              HashMap<String, Object> eachProperty = AppSyntax.convertAttributeTree((CommonTree) sectionAtrrTree.getChild(eachAttrIndex));
              String label = (String) eachProperty.get("LABEL");
              String value = removeQuotes(eachProperty.get("LABELCONTENT").toString().trim());
              if (AppSyntax.FORM_PROPERTY.DISPLAYNAME.getLabel().equals(label)) 
              {
                displayName = value;
              } 
              else if (AppSyntax.NEWPAGE.ICON.getLabel().equals(label)) 
              {
                icon = value;
              } 
              else if (AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel().equals(label)) 
              {
                isHidden = Boolean.parseBoolean(value);
              }
            }
          }
          appSectionBean.setSectionName(displayName);
          appSectionBean.setHidden(isHidden);
          appSectionBean.setIconName(icon);
          //components
          if (componentsTree != null) 
          {
            for (int eachCompIndex = 0 ; eachCompIndex < componentsTree.getChildCount(); eachCompIndex++) 
            {
              CommonTree componentTree = (CommonTree) componentsTree.getChild(eachCompIndex);
              if (componentTree.getType() == 562) 
              {
                String formLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
                FormBean formBean = (FormBean) symTable.getNView(formLinkName);
                // Components are appended in source order, which keeps the section's component
                // order.
                appSectionBean.addToCompList(formBean);
                CommonTree formPropertiesTree = (CommonTree) componentTree.getFirstChildWithType(54);
                if (formPropertiesTree != null && formPropertiesTree.getChildCount() > 0) 
                {
                  for (int eachChildindex = 0; eachChildindex < formPropertiesTree.getChildCount(); eachChildindex++) 
                  {
                    CommonTree eachAttribute = (CommonTree) formPropertiesTree.getChild(eachChildindex);
                    HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
                    String label = (String) property.get("LABEL");
                    String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
                    int lineNum = (Integer) property.get("LINE_NUM");

                    if (label.equals(AppSyntax.FORM_PROPERTY.LAYOUT.getLabel()))
                    { 
                      int layoutType = DataModelConstants.FORM_LAYOUT.getLayoutValue(value);
                      // An unknown layout name is rejected, and the error gives the LAYOUT regex
                      // as the allowed values.
                      if (layoutType == -1) {
                        throw new ApplicationException("notSupportedValueForFormProp",
                            new String[] { label, AppSyntax.FORM_PROPERTY.LAYOUT.getRegex(), formLinkName}, lineNum);
                      }
                      // TOP_BOTTOM is stored as AUTO in the per-device layout info.
                      if(DataModelConstants.FORM_LAYOUT.TOP_BOTTOM.getValue() == layoutType)
                      {
                        formBean.addToLayoutInfo(deviceType, DataModelConstants.FORM_LAYOUT.AUTO.getValue());
                      }
                      else
                      {
                       formBean.addToLayoutInfo(deviceType, layoutType); 
                      }
                    }
                    else if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())) 
                    {
                      if(deviceType == 2)
                      {
                        formBean.setMobileIcon(value);
                      }
                      else if(deviceType == 3)
                      {
                        formBean.setTabletIcon(value);
                      }
                    }
                    else if (label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())) {
                      // Any text other than "true" marks the form visible on this device.
                      formBean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
                    }                 
                  }
                }
              } 
              else if (componentTree.getType() == 697)
              {
                String viewLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
                String viewTypeStr = removeQuotes(componentTree.getFirstChildWithType(634).getChild(0).getText());
                // Lowercased so that the pivot check ignores case.
                viewTypeStr = viewTypeStr.toLowerCase();
                if("pivottable".equals(viewTypeStr) || "pivotchart".equals(viewTypeStr))
                {
                  ReportBean reportbean = ((DelugeAppBean)symTable).getReportBean(viewLinkName);
                  appSectionBean.addToCompList(reportbean);

                  CommonTree viewPropertiesTree = (CommonTree) componentTree.getFirstChildWithType(54);
                  if (viewPropertiesTree != null && viewPropertiesTree.getChildCount() > 0) 
                  {
                    for (int eachChildindex = 0; eachChildindex < viewPropertiesTree.getChildCount(); eachChildindex++) {
                      CommonTree eachAttribute = (CommonTree) viewPropertiesTree.getChild(eachChildindex);
                      HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
                      String label = (String) property.get("LABEL");
                      String value = removeQuotes(property.get("LABELCONTENT").toString().trim());

                      if(label.equals(AppSyntax.VIEW.PIVOT_LEGEND.getLabel())){
                        // A legend position outside LEGEND_POSITION_LIST is ignored without an
                        // error.
                        if(LayoutConstants.LEGEND_POSITION_LIST.contains(value))
                        {
                          reportbean.addToChartLegendPositionMap(deviceType, value);
                        }
                      } else if(label.equals(AppSyntax.VIEW.PIVOT_LAYOUT.getLabel())){
                        // Non-numeric text throws NumberFormatException. Numbers outside 1 to 7
                        // are dropped without an error.
                        Integer tableLayoutType = Integer.valueOf(value);
                        if(tableLayoutType >= 1 && tableLayoutType <=7){
                          reportbean.addToTableLayoutTypeMap(deviceType, tableLayoutType);
                        }
                      } else if (label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
                        if(deviceType == 2)
                        {
                          reportbean.setMobileIcon(value);
                        }
                        else if(deviceType == 3)
                        {
                          reportbean.setTabletIcon(value);
                        }
                      } else if (label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())) {
                        reportbean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
                      }

                    }
                  }
                } else {
                  ViewBean viewBean = ((DelugeAppBean)symTable).getViewBean(viewLinkName);
                  appSectionBean.addToCompList(viewBean);
                  int viewType = viewBean.getViewType();
                  ViewBlock quickViewConfigObject = null;
                  ViewBlock detailedViewConfigObject = null;
                  if(componentTree != null && componentTree.getChildCount() > 0)
                  {
                    CommonTree quickViewConfigTree = (CommonTree) componentTree.getFirstChildWithType(481);
                    CommonTree detailedViewConfigTree = (CommonTree) componentTree.getFirstChildWithType(482);
                    HashMap<String, ViewBlock> layoutInfo = new HashMap<String, ViewBlock>();

                    // For an existing view, on a Creator 5 account and outside a zip import, the
                    // view's components are loaded before the quick and detail layouts are
                    // converted.
                    if(ZohoCreatorUtil.isAccountCreator5() && viewBean.isUpdate() && viewBean.getViewID()!=null && !symTable.isZipDSImport()) {
                      logger.log(Level.SEVERE,"VIEW DEVICE VALIDATION loadViewComponentsForDevice :: viewCompSize : ",Integer.valueOf(viewBean.getViewCompsList().size()));
                      BeanCreationUtil.loadViewComponentsForDevice((DelugeAppBean)symTable,viewBean);
                    }

                    if (quickViewConfigTree != null) {
                      quickViewConfigObject = convertViewConfigTreeIntoObject(quickViewConfigTree, viewType, deviceType, false, viewBean);
                      layoutInfo.put("quick_view",quickViewConfigObject);
                    }
                    if (detailedViewConfigTree != null) {
                      detailedViewConfigObject = convertViewConfigTreeIntoObject(detailedViewConfigTree, viewType, deviceType, true, viewBean);
                      layoutInfo.put("detail_view", detailedViewConfigObject);
                    }
                    // Layout info is stored only when at least one of the two blocks is present.
                    // Otherwise this device's existing entry is left untouched.
                    if(!layoutInfo.isEmpty()) {
                      viewBean.addToLayoutInfo(deviceType, layoutInfo);
                    }
                  }
                  CommonTree viewPropertiesTree = (CommonTree) componentTree.getFirstChildWithType(54);
                  if (viewPropertiesTree != null && viewPropertiesTree.getChildCount() > 0) 
                  {
                    for (int eachChildindex = 0; eachChildindex < viewPropertiesTree.getChildCount(); eachChildindex++) {
                      CommonTree eachAttribute = (CommonTree) viewPropertiesTree.getChild(eachChildindex);
                      HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
                      String label = (String) property.get("LABEL");
                      String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
                      int lineNum = (Integer) property.get("LINE_NUM");

                      if (label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
                        if(deviceType == 2)
                        {
                          viewBean.setMobileIcon(value);
                        }
                        else if(deviceType == 3)
                        {
                          viewBean.setTabletIcon(value);
                        }
                      } else if (label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())) {
                        viewBean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
                      }
                    }
                  }
                }
              } 
              else if (componentTree.getType() == 553) 
              {
                String pageLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
                PageDSBean pageBuilderBean = ((DelugeAppBean)symTable).getNewPagesBean(pageLinkName);

                appSectionBean.addToCompList(pageBuilderBean);
                CommonTree newPagePropsTree = (CommonTree) componentTree.getFirstChildWithType(54);

                if (newPagePropsTree != null && newPagePropsTree.getChildCount() > 0) 
                {
                  for (int eachChildindex = 0; eachChildindex < newPagePropsTree.getChildCount();eachChildindex++) 
                  {
                    CommonTree eachAttribute = (CommonTree) newPagePropsTree.getChild(eachChildindex);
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
                    if (label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
                      if(deviceType == 2)
                      {
                        pageBuilderBean.setMobileIcon(value);
                      }
                      else if(deviceType == 3)
                      {
                        pageBuilderBean.setTabletIcon(value);
                      }
                    } else if (label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())) {
                      pageBuilderBean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
                    }
                  }
                }
              }
            }
          }
        }
        else if(compTree.getType()==720){
          List<CommonTree> attributesTree = (List<CommonTree>) compTree.getChildren();
          if (attributesTree != null && attributesTree.size() != 0)
          {
            // Only the leading run of type-50 children is read as attributes. The loop stops at
            // the first child of any other type, so an attribute placed after a nested block such
            // as the colour or logo subtree is never read.
            for (int eachChildindex = 0; eachChildindex < attributesTree.size() && attributesTree.get(eachChildindex).getType() == 50; eachChildindex++) 
            {
              CommonTree eachAttribute = attributesTree.get(eachChildindex);
              HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
              String label = (String) property.get("LABEL");
              String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
              if(label.equals(AppSyntax.APPCUSTOMIZATION.STYLE.getLabel())){
                ((ApplicationBean) symTable).addToDeviceIconStyleMapping(deviceType, CustomThemeUtil.getAppThemeIconType(value));
              }
              else if(label.equals(AppSyntax.DEVICE_PROPERTY.THEME_LAYOUT_TYPE.getLabel()))
              {
                int layoutType = DataModelConstants.APP_THEME_LAYOUT.getLayoutValue(value);
                if (layoutType == -1) 
                {
                  // An unrecognised layout falls back to ONECOULMN instead of raising an error.
                  layoutType = DataModelConstants.APP_THEME_LAYOUT.ONECOULMN.getValue();
                }
                deviceBean.customizeKeyValue.put(label,layoutType);
              }
              else if(label.equals(AppSyntax.DEVICE_PROPERTY.THEME_COLOUR.getLabel()))
              {
                int colourType = DataModelConstants.APP_THEME_COLOUR.getColourValue(value);
                if (colourType == -1) 
                {
                  colourType = DataModelConstants.APP_THEME_COLOUR.GREEN.getValue();
                }
                deviceBean.customizeKeyValue.put(label,colourType);
                // The colour is also recorded as presetColor. A colour options block further down
                // can overwrite it.
                deviceBean.customizeKeyValue.put("presetColor",colourType);
              }
              else if(label.equals(AppSyntax.DEVICE_PROPERTY.FONT.getLabel()))
              {
                // Font and style keys are stored lowercased, while the layout and colour keys keep
                // the label as written.
                deviceBean.customizeKeyValue.put(label.toLowerCase(),value);
              }
              else if(label.equals(AppSyntax.DEVICE_PROPERTY.STYLE.getLabel()))
              {
                deviceBean.customizeKeyValue.put(label.toLowerCase(),value);
              }
            }
          }
          CommonTree colorOptionsTree = (CommonTree) compTree.getFirstChildWithType(307);
          if(colorOptionsTree != null) {
            JSONObject customColorJSON = new JSONObject();
            // Defaults to "preset". Only "custom", in any case, stores the collected JSON.
            String type = "preset";
            // Labels here are compared ignoring case, unlike the exact matches in the attribute
            // loops above.
            for(int i = 0; i<colorOptionsTree.getChildCount(); i++) {
              HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree) colorOptionsTree.getChild(i));
              String label = String.valueOf(attributeEntity.get("LABEL"));
              String labelContent = removeQuotes(attributeEntity.get("LABELCONTENT").toString());
              if( label.equalsIgnoreCase("color")) {
                // Unlike THEME_COLOUR above, no fallback is applied here to a colour name that is
                // not recognised.
                customColorJSON.put("color",DataModelConstants.APP_THEME_COLOUR.getColourValue(labelContent));
              } else if ( label.equalsIgnoreCase("type")) {
                type = labelContent;
              } else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.BRANDCOLOR.getLabel())){
                customColorJSON.put("brandColor",labelContent);
              } else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.HEADERCOLOR.getLabel())){
                customColorJSON.put("appColor",labelContent);
              } else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.MENUCOLOR.getLabel())){
                customColorJSON.put("menuColor",labelContent);
              } else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.SUBMENUCOLOR.getLabel())){
                customColorJSON.put("subMenuColor",labelContent);
              } else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.DARKMODECOLOR.getLabel())){
                customColorJSON.put("darkModeColor",labelContent);
              }
            }
            // A custom type stores the whole JSON as one string. Any other type keeps only the
            // color value.
            if(type.equalsIgnoreCase("custom")) {
              deviceBean.customizeKeyValue.put("customColors",customColorJSON.toString());
            } else {
              // This runs after the THEME_COLOUR attribute, so a preset colour here overwrites the
              // presetColor stored there. A preset type needs a color entry, because
              // JSONObject.get throws JSONException for a missing key.
              deviceBean.customizeKeyValue.put("presetColor",customColorJSON.get("color"));
            }
          }
          CommonTree logoTree = (CommonTree) compTree.getFirstChildWithType(726);
          if(logoTree != null) {
            for(int i = 0; i<logoTree.getChildCount(); i++) {
              HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree) logoTree.getChild(i));
              String label = String.valueOf(attributeEntity.get("LABEL"));
              // Only the preference attribute is read; other logo attributes are ignored.
              if(label.equalsIgnoreCase(AppSyntax.LOGO.PREFERENCE.getLabel())){
                deviceBean.customizeKeyValue.put("logoPreference", removeQuotes(attributeEntity.get("LABELCONTENT").toString()));
              }
            }
          }
        }
      }

      return deviceTreeObj;
    }
    return null;
  }

	public boolean fillAppDeviceSectionBean(CommonTree secTree, AppDeviceSectionBean appDeviceSectionBean, int sectionSeqNo, List<String> appDeviceSectionList) throws Exception
	{
		// The link name is the text of the first child under the node of type 127, trimmed of its
		// quotes.
		String sectionLinkName=removeQuotes(secTree.getFirstChildWithType(127).getChild(0).getText());
		// Link names must be unique across sections. The caller's list collects every name seen so
		// far, so the same list must be passed for all sections.
		if(appDeviceSectionList.contains(sectionLinkName))
		{
			throw new PopulateException("pageAlreadyExist", sectionLinkName, secTree.getLine());
		}
		// The name is recorded before any properties are read, so a later section with the same
		// name is rejected even if this one has no attributes.
		appDeviceSectionList.add(sectionLinkName);
		appDeviceSectionBean.setAppDeviceSectionLinkName(sectionLinkName);
		appDeviceSectionBean.setAppDeviceSectionType(1);
		appDeviceSectionBean.setSequenceNumber(sectionSeqNo);
		// With no display-name property, the display name falls back to the link name.
		String displayName=sectionLinkName;
		boolean isSectionHidden = false;
		String icon= null;
		CommonTree sectionAtrrTree= (CommonTree) secTree.getFirstChildWithType(54);
		// When a property repeats, the last occurrence wins.
		if(sectionAtrrTree!=null && sectionAtrrTree.getChildCount()>0)
		{
			for(int eachAttrIndex=0 ; eachAttrIndex < sectionAtrrTree.getChildCount() ; eachAttrIndex++)
			{
				HashMap<String, Object> eachProperty = AppSyntax.convertAttributeTree((CommonTree)sectionAtrrTree.getChild(eachAttrIndex));
				String label = (String)eachProperty.get("LABEL");
				// The value is trimmed before its quotes are removed, so spaces inside the quotes
				// are kept.
				String value = removeQuotes(eachProperty.get("LABELCONTENT").toString().trim());
				if(AppSyntax.FORM_PROPERTY.DISPLAYNAME.getLabel().equals(label))
				{
					displayName = value;
				}
				else if(AppSyntax.NEWPAGE.ICON.getLabel().equals(label))
				{
					icon = value;
				}

				else if(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel().equals(label)) {
					// Only "true", in any case, gives true; any other text gives false.
					isSectionHidden = Boolean.parseBoolean(value);
				}
			}
		}
		appDeviceSectionBean.setAppDeviceSectionDisplayName(displayName);
		// With no icon property, the bean's existing icon is left untouched.
		if(icon != null)
		{
			appDeviceSectionBean.setAppDeviceSectionIcon(icon);
		}
		return isSectionHidden;
	}

	/**
	 * Returns true whenever a hide property is present, even if its value is false. The value
	 * itself goes into the device-hidden map.
	 */
	public boolean fillFormBean(CommonTree componentTree, FormBean formBean, int deviceType) throws Exception
	{
		CommonTree formPropertiesTree= (CommonTree)componentTree.getFirstChildWithType(54);
		boolean isFormHidden=false;
		if(formPropertiesTree!=null && formPropertiesTree.getChildCount()>0)
		{
			for(int eachChildindex=0 ; eachChildindex < formPropertiesTree.getChildCount() ; eachChildindex++)
			{
				CommonTree eachAttribute= (CommonTree)formPropertiesTree.getChild(eachChildindex);
				HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
				String label = (String)property.get("LABEL");
				String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
				int lineNum = (Integer)property.get("LINE_NUM");
				if(label.equals(AppSyntax.FORM_PROPERTY.LAYOUT.getLabel()))
				{
					int layoutType= DataModelConstants.FORM_LAYOUT.getLayoutValue(value);
					// An unknown layout value fails with the property label, its allowed pattern
					// and the form link name.
					if(layoutType == -1)
					{
						throw new ApplicationException("notSupportedValueForFormProp", new String[]{label,AppSyntax.FORM_PROPERTY.LAYOUT.getRegex(),formBean.getFormLinkName()},lineNum);
					}
					// A top-bottom layout is stored as AUTO for this device.
					if(DataModelConstants.FORM_LAYOUT.TOP_BOTTOM.getValue()==layoutType){
						formBean.addToLayoutInfo(deviceType, DataModelConstants.FORM_LAYOUT.AUTO.getValue());
					}else{
						formBean.addToLayoutInfo(deviceType, layoutType);
					}
				}
				else if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel()))
				{
					// Icons are kept only for device types 2 and 3; for any other type the
					// property is ignored.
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
					isFormHidden = true;
				}
			}
		}
		return isFormHidden;
	}

	public boolean fillReportBean(CommonTree componentTree, ReportBean reportbean, int deviceType) throws Exception
	{
		CommonTree viewPropertiesTree= (CommonTree)componentTree.getFirstChildWithType(54);
		boolean isReportHidden=false;
		if(viewPropertiesTree!=null && viewPropertiesTree.getChildCount()>0)
		{
			for(int eachChildindex=0 ; eachChildindex < viewPropertiesTree.getChildCount() ; eachChildindex++)
			{
				CommonTree eachAttribute= (CommonTree)viewPropertiesTree.getChild(eachChildindex);
				HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
				String label = (String)property.get("LABEL");
				String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
				if(label.equals(AppSyntax.VIEW.PIVOT_LEGEND.getLabel()))
				{
					// A legend position not in the known list is dropped without error.
					if(LayoutConstants.LEGEND_POSITION_LIST.contains(value))
					{
						reportbean.addToChartLegendPositionMap(deviceType, value);
					}
				}
				else if(label.equals(AppSyntax.VIEW.PIVOT_LAYOUT.getLabel()))
				{
					// Non-numeric text throws NumberFormatException here. Numbers outside 1 to 7
					// are dropped without error.
					Integer tableLayoutType = Integer.valueOf(value);
					if(tableLayoutType >= 1 && tableLayoutType <= 7)
					{
						reportbean.addToTableLayoutTypeMap(deviceType, tableLayoutType);
					}
				}
				else if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())) {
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
					isReportHidden = true;
				}
			}
		}
		return isReportHidden;
	}

	public boolean fillViewBean(CommonTree componentTree, ViewBean viewBean, int deviceType) throws Exception
	{
		int viewType = viewBean.getViewType();
		ViewBlock quickViewConfigObject = null;
		ViewBlock detailedViewConfigObject = null;
		if( componentTree !=null && componentTree.getChildCount() > 0)
		{
			CommonTree quickViewConfigTree = (CommonTree) componentTree.getFirstChildWithType(481);
			CommonTree detailedViewConfigTree = (CommonTree) componentTree.getFirstChildWithType(482);
			HashMap<String, ViewBlock> layoutInfo = new HashMap<String, ViewBlock>();
			// Components are reloaded only for an existing view being updated, outside a zip
			// import. symTable must already be set to a DelugeAppBean. The load runs before the
			// config trees below are converted with the same bean.
			if(ZohoCreatorUtil.isAccountCreator5() && viewBean.isUpdate() && viewBean.getViewID() != null && !symTable.isZipDSImport())
			{
				logger.log(Level.SEVERE, "VIEW DEVICE VALIDATION loadViewComponentsForDevice :: viewCompSize : ", viewBean.getViewCompsList().size());
				BeanCreationUtil.loadViewComponentsForDevice((DelugeAppBean) symTable, viewBean);
			}
			if(quickViewConfigTree != null)
			{
				quickViewConfigObject = convertViewConfigTreeIntoObject(quickViewConfigTree, viewType, deviceType, false, viewBean);
				layoutInfo.put("quick_view", quickViewConfigObject);
			}

			if(detailedViewConfigTree != null)
			{
				detailedViewConfigObject = convertViewConfigTreeIntoObject(detailedViewConfigTree, viewType, deviceType, true, viewBean);
				layoutInfo.put("detail_view", detailedViewConfigObject);
			}
			// Layout info is stored for the device only when a quick or detail config was given.
			if(!layoutInfo.isEmpty())
			{
				viewBean.addToLayoutInfo(deviceType, layoutInfo);
			}
		}
		CommonTree viewPropertiesTree= (CommonTree)componentTree.getFirstChildWithType(54);
		boolean isViewHidden=false;
		if(viewPropertiesTree!=null && viewPropertiesTree.getChildCount()>0)
		{
			for(int eachChildindex=0 ; eachChildindex < viewPropertiesTree.getChildCount() ; eachChildindex++)
			{
				CommonTree eachAttribute= (CommonTree)viewPropertiesTree.getChild(eachChildindex);
				HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
				String label = (String)property.get("LABEL");
				String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
				int lineNum = (Integer)property.get("LINE_NUM");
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
					isViewHidden = true;
				}
			}
		}
		return isViewHidden;
	}

	public boolean fillPageBean(CommonTree componentTree, PageDSBean pageBuilderBean, int deviceType) throws Exception
	{
		CommonTree newPagePropsTree = (CommonTree)componentTree.getFirstChildWithType(54);
		boolean isPageHidden=false;
		if(newPagePropsTree!=null && newPagePropsTree.getChildCount()>0)
		{
			for(int eachChildindex=0 ; eachChildindex < newPagePropsTree.getChildCount() ; eachChildindex++)
			{
				CommonTree eachAttribute= (CommonTree) newPagePropsTree.getChild(eachChildindex);
				HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
				String label = (String)property.get("LABEL");
				String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
				int lineNum = (Integer)property.get("LINE_NUM");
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
					isPageHidden = true;
				}
			}
		}
		return isPageHidden;
	}

	/**
	 * Builds one device layout from the parsed device tree and registers it on the symbol table.
	 * The device bean is registered even when the tree has no section. Its two spaces are attached
	 * only if at least one section was read.
	 */
	public void convertPhoneTabletTreeIntoAppMenuObject (CommonTree deviceTree, Integer deviceType) throws Exception
	{
		// A null tree does nothing, and no device bean is registered.
		if(deviceTree != null)
		{
			
			AppDeviceBean appDeviceBean = AppDeviceBean.getInstance(deviceType, (DelugeAppBean)symTable);
			
			AppDeviceSpaceBean appDeviceSpaceBean = AppDeviceSpaceBean.getInstance(appDeviceBean);
			appDeviceSpaceBean.setAppDeviceSpaceLinkName("Space");
			appDeviceSpaceBean.setAppDeviceSpaceDisplayName("Space");
			appDeviceSpaceBean.setAppDeviceSpaceIcon("tech-desktop");
			appDeviceSpaceBean.setSequenceNumber(1);
			
			AppDeviceSpaceBean appDeviceInventorySpaceBean = AppDeviceSpaceBean.getInstance(appDeviceBean);
			appDeviceInventorySpaceBean.setAppDeviceSpaceLinkName("ZC_Inventory_Space");
			appDeviceInventorySpaceBean.setAppDeviceSpaceDisplayName("ZC_Inventory_Space");
			appDeviceInventorySpaceBean.setAppDeviceSpaceIcon("tech-desktop");
			// A sequence of -1 keeps the inventory space apart from the numbered user spaces.
			appDeviceInventorySpaceBean.setSequenceNumber(-1);
			
		    // This section collects components hidden by their own flag or their section's flag,
		    // plus every eligible component never placed in any section.
		    AppDeviceSectionBean appDeviceHiddenSectionBean = AppDeviceSectionBean.getInstance(appDeviceInventorySpaceBean);
		    appDeviceHiddenSectionBean.setAppDeviceSectionLinkName("Unused_Page_Components_Hidden_Section");
		    appDeviceHiddenSectionBean.setAppDeviceSectionDisplayName("Unused_Page_Components_Hidden_Section");
		    appDeviceHiddenSectionBean.setAppDeviceSectionIcon("tech-desktop");
		    appDeviceHiddenSectionBean.setAppDeviceSectionType(1);
		    appDeviceHiddenSectionBean.setSequenceNumber(1);
			
			boolean isSectionPresent = false;
			int sectionSeqNo = 0;
			List<String> appDeviceSectionList = new ArrayList();
			Set<String> formsMappedToSectionList = new HashSet();
			Set<String> viewsMappedToSectionList = new HashSet();
			Set<String> reportsMappedToSectionList = new HashSet();
			Set<String> pagesMappedToSectionList = new HashSet();
		    
			//Section
			for(int eachSectionIndex=0; eachSectionIndex<deviceTree.getChildCount(); eachSectionIndex++)
			{
				CommonTree compTree = (CommonTree) deviceTree.getChild(eachSectionIndex);
				
				if (compTree.getType() == 83)
				{
					CommonTree secTree = compTree;
					
					AppDeviceSectionBean appDeviceSectionBean = AppDeviceSectionBean.getInstance(appDeviceSpaceBean);
					sectionSeqNo = sectionSeqNo + 1;
					// The counter is bumped before the fill, so the first section gets sequence 1,
					// the second 2, and so on.
					boolean isSectionHidden = fillAppDeviceSectionBean(secTree, appDeviceSectionBean, sectionSeqNo, appDeviceSectionList);
					
					//Components
					CommonTree componentsTree = ((CommonTree)secTree.getFirstChildWithType(280));
					
					if( componentsTree !=null ) {
						for(int eachCompIndex=0; eachCompIndex<componentsTree.getChildCount(); eachCompIndex++)
						{
							CommonTree componentTree = (CommonTree) componentsTree.getChild(eachCompIndex);
							
							boolean isCompHidden = false; 
							
							if(componentTree.getType() == 562)
							{
								String  formLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
								FormBean formBean = (FormBean) symTable.getNView(formLinkName);
								
								isCompHidden = fillFormBean(componentTree, formBean, deviceType);
								
								// A component lands in the hidden section if either it or its
								// enclosing section is hidden. It is still added to the mapped set
								// below, so the final sweep does not add it to the hidden section
								// a second time.
								if(!isCompHidden && !isSectionHidden)
									appDeviceSectionBean.addToCompList(formBean);
								else
								{
									appDeviceHiddenSectionBean.addToCompList(formBean);
								}
								
								
								// deviceType picks which per-device slot is written: 1 sets the
								// web slot, 2 the mobile slot, 3 the tablet slot. Any other value
								// writes no slot, but the component is still added to a section
								// list.
								if(deviceType == 1)
		    					{
									formBean.setAppDeviceWebSectionBean((isCompHidden || isSectionHidden)?appDeviceHiddenSectionBean:appDeviceSectionBean);
		    					}
		    					else if(deviceType == 2)
		    					{
		    						formBean.setAppDeviceMobileSectionBean((isCompHidden || isSectionHidden)?appDeviceHiddenSectionBean:appDeviceSectionBean);
		    					}
		    					else if(deviceType == 3)
		    					{
		    						formBean.setAppDeviceTabletSectionBean((isCompHidden || isSectionHidden)?appDeviceHiddenSectionBean:appDeviceSectionBean);
		    					}
								
								formsMappedToSectionList.add(formLinkName);
		    					
							}
							else if(componentTree.getType() == 697)
							{
								String  viewLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
								String viewTypeStr = removeQuotes(componentTree.getFirstChildWithType(634).getChild(0).getText()).toLowerCase();
							    // The type is lowercased first, so the pivot match ignores case.
							    // Pivot types are looked up as reports and tracked in the reports
							    // set, not the views set.
							    if("pivottable".equals(viewTypeStr) || "pivotchart".equals(viewTypeStr))
								{
									ReportBean reportbean = ((DelugeAppBean)symTable).getReportBean(viewLinkName);
									isCompHidden = fillReportBean(componentTree, reportbean, deviceType);
									
									if(!isCompHidden && !isSectionHidden)
		    							appDeviceSectionBean.addToCompList(reportbean);
		    						else
		    							appDeviceHiddenSectionBean.addToCompList(reportbean);
		    							
		    						
		    						if(deviceType == 1)
	    	    					{
		    							reportbean.setAppDeviceWebSectionBean((isCompHidden || isSectionHidden)?appDeviceHiddenSectionBean:appDeviceSectionBean);
	    	    					}
	    							else if(deviceType == 2)
	    	    					{
	    	    						reportbean.setAppDeviceMobileSectionBean((isCompHidden || isSectionHidden)?appDeviceHiddenSectionBean:appDeviceSectionBean);
	    	    					}
	    	    					else if(deviceType == 3)
	    	    					{
	    	    						reportbean.setAppDeviceTabletSectionBean((isCompHidden || isSectionHidden)?appDeviceHiddenSectionBean:appDeviceSectionBean);
	    	    					}
								
									reportsMappedToSectionList.add(viewLinkName);
								}
								else
								{
									ViewBean viewBean = ((DelugeAppBean)symTable).getViewBean(viewLinkName);
									
									isCompHidden = fillViewBean(componentTree, viewBean, deviceType);
									
									if(!isCompHidden && !isSectionHidden)
										appDeviceSectionBean.addToCompList(viewBean);
									else
										appDeviceHiddenSectionBean.addToCompList(viewBean);
		    							
		    						if(deviceType == 1)
			    	    					{
		    							viewBean.setAppDeviceWebSectionBean((isCompHidden || isSectionHidden)?appDeviceHiddenSectionBean:appDeviceSectionBean);
			    	    					}
			    	    					else if(deviceType == 2)
			    	    					{
			    	    						viewBean.setAppDeviceMobileSectionBean((isCompHidden || isSectionHidden)?appDeviceHiddenSectionBean:appDeviceSectionBean);
			    	    					}
			    	    					else if(deviceType == 3)
			    	    					{
			    	    						viewBean.setAppDeviceTabletSectionBean((isCompHidden || isSectionHidden)?appDeviceHiddenSectionBean:appDeviceSectionBean);
			    	    					}
								
									viewsMappedToSectionList.add(viewLinkName);
								}
								
							}
							else if(componentTree.getType() == 553)
							{
								String  pageLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
								com.zoho.creator.page.bean.PageDSBean pageBuilderBean = ((DelugeAppBean)symTable).getNewPagesBean(pageLinkName);
								
								isCompHidden = fillPageBean(componentTree, pageBuilderBean, deviceType);
								
								if(!isCompHidden && !isSectionHidden)
									appDeviceSectionBean.addToCompList(pageBuilderBean);
								else
									appDeviceHiddenSectionBean.addToCompList(pageBuilderBean);
	    							
	    						if(deviceType == 1)
		    	    					{
	    							pageBuilderBean.setAppDeviceWebSectionBean((isCompHidden || isSectionHidden)?appDeviceHiddenSectionBean:appDeviceSectionBean);
		    	    					}
		    	    					else if(deviceType == 2)
		    	    					{
		    	    						pageBuilderBean.setAppDeviceMobileSectionBean((isCompHidden || isSectionHidden)?appDeviceHiddenSectionBean:appDeviceSectionBean);
		    	    					}
		    	    					else if(deviceType == 3)
		    	    					{
		    	    						pageBuilderBean.setAppDeviceTabletSectionBean((isCompHidden || isSectionHidden)?appDeviceHiddenSectionBean:appDeviceSectionBean);
		    	    					}
							
								pagesMappedToSectionList.add(pageLinkName);
							}
						}
						
					}
					
					// The flag turns true only after a section child has been handled. A
					// customization child that comes before every section therefore has its STYLE
					// attribute ignored. Child order in the tree matters.
					if(!isSectionPresent)
					{
						isSectionPresent = true;
					}
					
					appDeviceSpaceBean.addAppDeviceSection(appDeviceSectionBean);
					
				}
				else if (compTree.getType() == 720)
				{
					List<CommonTree> attributesTree = compTree.getChildren();
					if (attributesTree != null && attributesTree.size() != 0) 
					{
						// Leading attribute children only; stops at the first non-attribute child
						for(int eachChildindex=0; eachChildindex<attributesTree.size() && attributesTree.get(eachChildindex).getType() == 50; eachChildindex++) 
						{
							CommonTree eachAttribute = attributesTree.get(eachChildindex);
							HashMap<String, Object> property=AppSyntax.convertAttributeTree(eachAttribute);
							String label = (String)property.get("LABEL");
							// This value is trimmed before its quotes are removed. The colour and
							// logo values below are not trimmed.
							String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
							if (label.equals(AppSyntax.APPCUSTOMIZATION.STYLE.getLabel()) && isSectionPresent) {
								if (value.equals("outline")) {
									appDeviceBean.setIconType(1);
								} else if (value.equals("solid")) {
									appDeviceBean.setIconType(2);
								}
							} else if(label.equals(AppSyntax.DEVICE_PROPERTY.THEME_LAYOUT_TYPE.getLabel()))
							{
								// An unrecognised layout (-1) falls back to one column. The key
								// keeps the label's original case.
								int layoutType = DataModelConstants.APP_THEME_LAYOUT.getLayoutValue(value);
								if(layoutType == -1){
									layoutType =  DataModelConstants.APP_THEME_LAYOUT.ONECOULMN.getValue();
								}
								appDeviceBean.customizeKeyValue.put(label, layoutType);
							}else if(label.equals(AppSyntax.DEVICE_PROPERTY.THEME_COLOUR.getLabel())) {
								// An unrecognised colour (-1) falls back to green. The value is
								// stored under the label and also as presetColor.
								int colourType = DataModelConstants.APP_THEME_COLOUR.getColourValue(value);
								if (colourType == -1) {
									colourType = DataModelConstants.APP_THEME_COLOUR.GREEN.getValue();
								}
								appDeviceBean.customizeKeyValue.put(label, colourType);
								appDeviceBean.customizeKeyValue.put("presetColor", colourType);
							}
							else if(label.equals(AppSyntax.DEVICE_PROPERTY.FONT.getLabel())){
								// FONT and STYLE are stored under lowercased keys, unlike layout
								// and colour.
								appDeviceBean.customizeKeyValue.put(label.toLowerCase(), value);
							} else if(label.equals(AppSyntax.DEVICE_PROPERTY.STYLE.getLabel())) {
								appDeviceBean.customizeKeyValue.put(label.toLowerCase(), value);
							}
						}
					}
					
					CommonTree colorOptionsTree = (CommonTree) compTree.getFirstChildWithType(307);
					if(colorOptionsTree != null){
						org.json.JSONObject customColorJSON = new org.json.JSONObject();
						// Defaults to preset. The type is decided only after the loop, so a type
						// entry takes effect wherever it appears, and the last one wins.
						String type = "preset";
						for(int i=0;i<colorOptionsTree.getChildCount();i++){
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree) colorOptionsTree.getChild(i));
							String label = String.valueOf(attributeEntity.get("LABEL"));
							String labelContent = removeQuotes(attributeEntity.get("LABELCONTENT").toString());
							if(label.equalsIgnoreCase("color")){
								customColorJSON.put("color", DataModelConstants.APP_THEME_COLOUR.getColourValue(labelContent));
							} else if(label.equalsIgnoreCase("type")){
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
						// With a custom type, the whole JSON is stored and any presetColor from
						// THEME_COLOUR is kept. Otherwise, presetColor is overwritten with the
						// colour read here.
						if(type.equalsIgnoreCase("custom")){
							appDeviceBean.customizeKeyValue.put("customColors", customColorJSON.toString());
						} else{
							appDeviceBean.customizeKeyValue.put("presetColor", customColorJSON.get("color"));
						}
					}

					CommonTree logoTree = (CommonTree) compTree.getFirstChildWithType(726);
					if(logoTree != null){
						for(int i=0;i<logoTree.getChildCount();i++){
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree) logoTree.getChild(i));
							String label = String.valueOf(attributeEntity.get("LABEL"));
							// Only the preference entry is read; other logo attributes are
							// ignored.
							if(label.equalsIgnoreCase(AppSyntax.LOGO.PREFERENCE.getLabel())){
								appDeviceBean.customizeKeyValue.put("logoPreference",removeQuotes(attributeEntity.get("LABELCONTENT").toString()));
							}
						}
					}
					
				}				
			}
			
			if(isSectionPresent)
			{
				fillDefaultSystemComps(appDeviceSpaceBean);
				
				// The count is taken after fillDefaultSystemComps, so it reflects whatever
				// sections the space holds at that point. For example, 3 sections give the shared
				// analytics section sequence 4.
				int lastsectionSeq = appDeviceSpaceBean.getAppDeviceSectionList().size();
				lastsectionSeq++;
				fillSharedAnalyticsSectionBean(appDeviceSpaceBean, lastsectionSeq);
				
				// These sweeps must run after the loop, because they need the complete mapped
				// sets. Forms, views, reports and pages appear in the hidden section in map
				// iteration order.
				mapUnmappedValidPageComponentsToHiddenSection(appDeviceHiddenSectionBean, formsMappedToSectionList, 2);
				mapUnmappedValidPageComponentsToHiddenSection(appDeviceHiddenSectionBean, viewsMappedToSectionList, 3);
				mapUnmappedValidPageComponentsToHiddenSection(appDeviceHiddenSectionBean, reportsMappedToSectionList, 5);
				mapUnmappedValidPageComponentsToHiddenSection(appDeviceHiddenSectionBean, pagesMappedToSectionList, 14);
				// The hidden section joins the inventory space only here. With no section present,
				// the hidden and inventory beans are built but never attached.
				appDeviceInventorySpaceBean.addAppDeviceSection(appDeviceHiddenSectionBean);
				
				appDeviceBean.addAppDeviceSpace(appDeviceSpaceBean);
				appDeviceBean.addAppDeviceSpace(appDeviceInventorySpaceBean);
			}
				
			((DelugeAppBean)symTable).addAppDeviceBean(appDeviceBean);
		}
	}

	/**
	 * Adds to the hidden section every component of the given kind whose link name is not in the
	 * mapped set. Kind 2 covers forms, 3 views, 5 reports and 14 pages. Forms and views skip
	 * system components; reports and pages are not filtered. Any other kind adds nothing.
	 */
	private void mapUnmappedValidPageComponentsToHiddenSection(AppDeviceSectionBean appDeviceHiddenSectionBean, Set<String> componentsMappedToSectionList, int componentType) {
		if(componentType == 2)
		{
			Map<String, FormBean> allFormsInApp = ((DelugeAppBean)symTable).getFormsList();
			for (Map.Entry<String, FormBean> form : allFormsInApp.entrySet())
			{
				FormBean formBean = form.getValue();
				if(!formBean.isSystemComponent()){
					if(!componentsMappedToSectionList.contains(form.getKey())){
						appDeviceHiddenSectionBean.addToCompList(formBean);
					}
				}
			}
		}
		else if(componentType == 3)
		{
			HashMap<String, ViewBean> allViewsInApp = ((DelugeAppBean)symTable).getViewsLists();
			for (Map.Entry<String, ViewBean> view : allViewsInApp.entrySet())
			{
				ViewBean viewBean = view.getValue();
				if(!viewBean.isSystemComponent()){
					if(!componentsMappedToSectionList.contains(view.getKey())){
						appDeviceHiddenSectionBean.addToCompList(viewBean);
					}
				}
			}
		}
		else if(componentType == 5)
		{
			HashMap<String, ReportBean> allReportsInApp = ((DelugeAppBean)symTable).getReports();
			for (String reportLinkName : allReportsInApp.keySet())
			{
				if(!componentsMappedToSectionList.contains(reportLinkName)){
					appDeviceHiddenSectionBean.addToCompList(allReportsInApp.get(reportLinkName));
				}
			}
		}
		else if(componentType == 14)
		{
			Map<String, PageDSBean> allPagesInApp = ((DelugeAppBean)symTable).getNewPagesList();
			for (String pageLinkName : allPagesInApp.keySet())
			{
				if(!componentsMappedToSectionList.contains(pageLinkName)){
					appDeviceHiddenSectionBean.addToCompList(allPagesInApp.get(pageLinkName));
				}
			}
		}
			
	}

		/**
		 * Reads a parsed device tree (forms, reports, menu, theme) and stores the result
		 * as an app device bean on the application bean.
		 */
		public void convertAppDeviceTreeIntoObject(CommonTree deviceTree,Integer deviceType) throws Exception {			
			if(deviceTree!=null){
				// The symbol table is cast to DelugeAppBean here and again further down, so it
				// must be set, and must be a DelugeAppBean, before this method runs.
				AppDeviceBean appDeviceBean=AppDeviceBean.getInstance(deviceType, (DelugeAppBean)symTable);
				// The space counter is declared outside the section loop, so space numbering runs
				// across every menu block in this tree and starts at 1.
				int spaceSeqNo=0;
				// Form and report blocks are tested with separate checks, while menu and theme
				// share one if-else chain. A node of any other type is skipped.
				for(int eachSectionIndex=0;eachSectionIndex<deviceTree.getChildCount();eachSectionIndex++){
					CommonTree deviceChildTree=(CommonTree)deviceTree.getChild(eachSectionIndex);
					
					if(deviceChildTree.getType()==511){
						CommonTree formTree=(CommonTree)deviceChildTree;
						for(int eachSpaceIndex=0;eachSpaceIndex<formTree.getChildCount();eachSpaceIndex++){
							CommonTree formChildTree=(CommonTree)formTree.getChild(eachSpaceIndex);
							String formLinkName=removeQuotes(formChildTree.getFirstChildWithType(127).getChild(0).getText());
							CommonTree formAttrTree=(CommonTree)formChildTree.getFirstChildWithType(54);
							if(formAttrTree!=null && formAttrTree.getChildCount()>0){
								for(int eachAttrIndex=0;eachAttrIndex<formAttrTree.getChildCount();eachAttrIndex++){
									HashMap<String,Object> eachProperty=AppSyntax.convertAttributeTree((CommonTree)formAttrTree.getChild(eachAttrIndex));
									String label=(String)eachProperty.get("LABEL");
									// The value is trimmed before quotes are removed, so spaces
									// outside the quotes are dropped and spaces inside them are
									// kept.
									String value=removeQuotes(eachProperty.get("LABELCONTENT").toString().trim());
									
									if(AppSyntax.DEVICE_PROPERTY.LABELPLACEMENT.getLabel().equals(label)){
										// For device type 1, label placement sets the form's own
										// label alignment; every other device stores a per-device
										// layout instead.
										if(deviceType.intValue()==1) {
											((FormBean)symTable.getNView(formLinkName)).setLabelAlignment(ZCDBForm.FormAlignment.fromStringValue(value.toLowerCase()).getIntValue());
										}else {
											int layoutType=DataModelConstants.FORM_LAYOUT.getLayoutValue(value);
											// On other devices a top-bottom layout is stored as
											// AUTO.
											if(DataModelConstants.FORM_LAYOUT.TOP_BOTTOM.getValue() == layoutType){
												((FormBean)symTable.getNView(formLinkName)).addToLayoutInfo(deviceType, DataModelConstants.FORM_LAYOUT.AUTO.getValue());
											}else{
												((FormBean)symTable.getNView(formLinkName)).addToLayoutInfo(deviceType,layoutType);
											}
										}
									}
								}
							}
						}
					}
					
					
					if(deviceChildTree.getType()==698){
						CommonTree reportTree=(CommonTree)deviceChildTree;
						for(int eachSpaceIndex=0;eachSpaceIndex<reportTree.getChildCount();eachSpaceIndex++){
							CommonTree reportChildTree=(CommonTree)reportTree.getChild(eachSpaceIndex);
							String viewLinkName = removeQuotes(reportChildTree.getFirstChildWithType(127).getChild(0).getText());
							Object bean = ((DelugeAppBean) symTable).getViewOrReportBean(viewLinkName);
							if (bean instanceof ViewBean) {
								ViewBean viewBean=(ViewBean)bean;
								int viewType = viewBean.getViewType();
								ViewBlock quickViewConfigObject = null;
								ViewBlock detailedViewConfigObject = null;

								HashMap<String,ViewBlock> currentDeviceLayoutInfo = new HashMap<>();
								
								if(deviceType.intValue() == 1){
									currentDeviceLayoutInfo = viewBean.getLayoutInfo().get(deviceType);
								}

								// Reports of view type 5 get no device layout at all, even if the
								// tree gives one.
								if (viewType != 5) {
									//The below condition is true, if the report layout is already set for that device type
									if(currentDeviceLayoutInfo.isEmpty() == false) {
										throw new ApplicationException("incorrectReportLayout", viewLinkName, reportChildTree.getLine());
									}
									CommonTree quickViewConfigTree =(CommonTree)reportChildTree.getFirstChildWithType(481);
									CommonTree detailedViewConfigTree =(CommonTree)reportChildTree.getFirstChildWithType(482);

									if (quickViewConfigTree != null) {
										// Either config block alone is enough to mark the report
										// as C5-based.
										viewBean.setC5BasedReport(true);
										quickViewConfigObject = convertViewConfigTreeIntoObject(quickViewConfigTree, viewType, deviceType, false, viewBean);
										currentDeviceLayoutInfo.put("quick_view", quickViewConfigObject);
									}

									if (detailedViewConfigTree != null) {
										viewBean.setC5BasedReport(true);
										detailedViewConfigObject = convertViewConfigTreeIntoObject(detailedViewConfigTree, viewType, deviceType,true, viewBean);	
										currentDeviceLayoutInfo.put("detail_view", detailedViewConfigObject);
									}
									viewBean.addToLayoutInfo(deviceType,currentDeviceLayoutInfo);
								}
							}	
							else if (bean instanceof ReportBean) {
								ReportBean reportBean = (ReportBean)bean;

								//The below condition is true, if the report layout is already set for that device type
								if(reportBean.getChartLegendPosition(deviceType) != null) {
									throw new ApplicationException("incorrectReportLayout", viewLinkName, reportChildTree.getLine());
								}

								for(int index = 0; index < reportChildTree.getChildCount(); index++){
									CommonTree eachChildTree = (CommonTree) reportChildTree.getChild(index);

									//Handling application report component property
									if(eachChildTree.getType() == 54){
										CommonTree attributeTree = (CommonTree)eachChildTree.getFirstChildWithType(50);
										parseReportAttributeProperty(reportBean, attributeTree,deviceType);
									}
								}
							}
						}
					}
					
				
					if(deviceChildTree.getType()==430) {
						CommonTree menuTree=(CommonTree)deviceChildTree;
						boolean isUnusedPresent=false;
						AppDeviceSpaceBean defaultSpaceBean=null;
						boolean isDefaultSpaceBeanPresent=false;
						int spaceMappedSectionCount = 0;
						String spaceMappedSectionLinkName = "ZC_Space_Mapped_Section";
						List<String> appDeviceSectionList = new ArrayList<>();
						for(int eachSpaceIndex=0;eachSpaceIndex<menuTree.getChildCount();eachSpaceIndex++){
							CommonTree menuCompTree=(CommonTree)menuTree.getChild(eachSpaceIndex);
							if(menuCompTree.getType()==508){
								CommonTree spaceTree=(CommonTree)menuCompTree;
								AppDeviceSpaceBean appDeviceSpaceBean=AppDeviceSpaceBean.getInstance(appDeviceBean);
								// The first declared space becomes the default space for
								// fillSystemCompBeanIfNotPresent below; if the menu declares no
								// space, null is passed there.
								if(!isDefaultSpaceBeanPresent){
									defaultSpaceBean=appDeviceSpaceBean;
									isDefaultSpaceBeanPresent=true;
								}
								String appDeviceSpaceLinkName=removeQuotes(spaceTree.getFirstChildWithType(127).getChild(0).getText());
								appDeviceSpaceBean.setAppDeviceSpaceLinkName(appDeviceSpaceLinkName);
								spaceSeqNo++;
								appDeviceSpaceBean.setSequenceNumber(spaceSeqNo);
								CommonTree spaceAtrrTree=(CommonTree)spaceTree.getFirstChildWithType(54);
								if(spaceAtrrTree!=null && spaceAtrrTree.getChildCount()>0){
									for(int eachAttrIndex=0;eachAttrIndex<spaceAtrrTree.getChildCount();eachAttrIndex++){
										HashMap<String,Object> eachProperty=AppSyntax.convertAttributeTree((CommonTree)spaceAtrrTree.getChild(eachAttrIndex));
										String label=(String)eachProperty.get("LABEL");
										String value=removeQuotes(eachProperty.get("LABELCONTENT").toString().trim());
										
										if(AppSyntax.FORM_PROPERTY.DISPLAYNAME.getLabel().equals(label)){
											appDeviceSpaceBean.setAppDeviceSpaceDisplayName(value);
										}
										else if(AppSyntax.NEWPAGE.ICON.getLabel().equals(label)) {
											appDeviceSpaceBean.setAppDeviceSpaceIcon(value);
										}
									}
								}
								
								CommonTree spaceChildTree=(CommonTree)spaceTree.getFirstChildWithType(280);
								if(spaceChildTree!=null){
									int sectionSeqNo=0;
									for(int eachChildIndex=0;eachChildIndex<spaceChildTree.getChildCount();eachChildIndex++){
										CommonTree spaceCompTree=(CommonTree)spaceChildTree.getChild(eachChildIndex);
										if(spaceCompTree.getType()==83){
											CommonTree secTree=(CommonTree)spaceCompTree;
											AppDeviceSectionBean appDeviceSectionBean=AppDeviceSectionBean.getInstance(appDeviceSpaceBean);
											String sectionLinkName=removeQuotes(secTree.getFirstChildWithType(127).getChild(0).getText());
											// Section link names must be unique across all spaces
											// of this menu, and a repeat fails with
											// pageAlreadyExist. Sections under the unused block
											// and generated sections are not checked here.
											if(appDeviceSectionList.contains(sectionLinkName)) {
												throw new PopulateException("pageAlreadyExist", sectionLinkName,spaceCompTree.getLine());
											}
											else {
												appDeviceSectionList.add(sectionLinkName);
											}
											appDeviceSectionBean.setAppDeviceSectionLinkName(sectionLinkName);
											appDeviceSectionBean.setAppDeviceSectionType(1);
											sectionSeqNo++;
											appDeviceSectionBean.setSequenceNumber(sectionSeqNo);
											CommonTree sectionAtrrTree=(CommonTree)secTree.getFirstChildWithType(54);
											if(sectionAtrrTree!=null && sectionAtrrTree.getChildCount()>0){
												for(int eachAttrIndex=0;eachAttrIndex<sectionAtrrTree.getChildCount();eachAttrIndex++){
													HashMap<String,Object> eachProperty=AppSyntax.convertAttributeTree((CommonTree)sectionAtrrTree.getChild(eachAttrIndex));
													String label=(String)eachProperty.get("LABEL");
													String value=removeQuotes(eachProperty.get("LABELCONTENT").toString().trim());
													
													if(AppSyntax.FORM_PROPERTY.DISPLAYNAME.getLabel().equals(label)){
														appDeviceSectionBean.setAppDeviceSectionDisplayName(value);
													}
													
													else if(AppSyntax.NEWPAGE.ICON.getLabel().equals(label)) {
														appDeviceSectionBean.setAppDeviceSectionIcon(value);
													}
													
													else if(AppSyntax.DESIGN_COMPONENTS.TYPE.getLabel().equals(label))
													{
														// Any other type value leaves the section at type 1.
														if(value.equals("shared_user_report_section")) {
															appDeviceSectionBean.setAppDeviceSectionType(3);
														}
													}
												}
											}
											
											CommonTree componentsTree=(CommonTree)secTree.getFirstChildWithType(280);
											if(componentsTree!=null){
												for(int eachCompIndex=0;eachCompIndex<componentsTree.getChildCount();eachCompIndex++){
													CommonTree componentTree=(CommonTree)componentsTree.getChild(eachCompIndex);
													convertComponentTreeIntoObject(deviceType, appDeviceSectionBean, componentTree);													
												}
											}
											appDeviceSpaceBean.addAppDeviceSection(appDeviceSectionBean);
										}
										else {
											// A component placed directly in a space gets its own generated section
											AppDeviceSectionBean appDeviceSectionBean=AppDeviceSectionBean.getInstance(appDeviceSpaceBean);
											appDeviceSectionBean.setAppDeviceSectionLinkName(spaceMappedSectionLinkName);
											spaceMappedSectionCount++;
											// Each generated section takes the current name, then
											// the next one is prepared. The first is
											// ZC_Space_Mapped_Section, then
											// ZC_Space_Mapped_Section1, ZC_Space_Mapped_Section2,
											// and so on. The count is shared by all spaces in this
											// menu, so names do not repeat between spaces.
											spaceMappedSectionLinkName = "ZC_Space_Mapped_Section"+spaceMappedSectionCount;
											appDeviceSectionBean.setAppDeviceSectionDisplayName("ZC_Space_Mapped_Section");
											appDeviceSectionBean.setAppDeviceSectionIcon("tech-desktop");
											// Section types used here are 1 for declared sections,
											// 2 for sections generated around bare components, and
											// 3 when a section's type attribute is
											// shared_user_report_section.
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
							else if(menuCompTree.getType()==507){
								isUnusedPresent=true;
								CommonTree unusedTree=(CommonTree)menuCompTree;
								AppDeviceSpaceBean appDeviceSpaceBean=AppDeviceSpaceBean.getInstance(appDeviceBean);
								appDeviceSpaceBean.setAppDeviceSpaceLinkName("ZC_Inventory_Space");
								appDeviceSpaceBean.setAppDeviceSpaceDisplayName("ZC_Inventory_Space");
								appDeviceSpaceBean.setAppDeviceSpaceIcon("tech-desktop");
								// The inventory space always gets sequence -1, which keeps it out
								// of the 1-based numbering of declared spaces.
								appDeviceSpaceBean.setSequenceNumber(-1);
								int hiddenSpaceSectionSeqNo = 0;
								AppDeviceSectionBean appDeviceSectionBean=AppDeviceSectionBean.getInstance(appDeviceSpaceBean);
								appDeviceSectionBean.setAppDeviceSectionLinkName("Unused_Page_Components_Hidden_Section");
								appDeviceSectionBean.setAppDeviceSectionDisplayName("Unused_Page_Components_Hidden_Section");
								appDeviceSectionBean.setAppDeviceSectionIcon("tech-desktop");
								appDeviceSectionBean.setAppDeviceSectionType(1);
								// The hidden section claims sequence 1, so sections declared
								// inside the unused block are numbered from 2. It is still added
								// after them, in the step that follows the loop.
								hiddenSpaceSectionSeqNo++;
								appDeviceSectionBean.setSequenceNumber(hiddenSpaceSectionSeqNo);
								for(int eachCompIndex=0;eachCompIndex<unusedTree.getChildCount();eachCompIndex++){
									CommonTree childTree=(CommonTree)unusedTree.getChild(eachCompIndex);
									if(childTree.getType()==83) {
										CommonTree secTree=(CommonTree)childTree;
										AppDeviceSectionBean sharedAnalyticsSectionBean=AppDeviceSectionBean.getInstance(appDeviceSpaceBean);
										String sectionLinkName=removeQuotes(secTree.getFirstChildWithType(127).getChild(0).getText());
										sharedAnalyticsSectionBean.setAppDeviceSectionLinkName(sectionLinkName);
										sharedAnalyticsSectionBean.setAppDeviceSectionType(1);
										hiddenSpaceSectionSeqNo++;
										sharedAnalyticsSectionBean.setSequenceNumber(hiddenSpaceSectionSeqNo);
										
										CommonTree sectionAtrrTree=(CommonTree)secTree.getFirstChildWithType(54);
										if(sectionAtrrTree!=null && sectionAtrrTree.getChildCount()>0){
											for(int eachAttrIndex=0;eachAttrIndex<sectionAtrrTree.getChildCount();eachAttrIndex++){
												HashMap<String,Object> eachProperty=AppSyntax.convertAttributeTree((CommonTree)sectionAtrrTree.getChild(eachAttrIndex));
												String label=(String)eachProperty.get("LABEL");
												String value=removeQuotes(eachProperty.get("LABELCONTENT").toString().trim());
												
												if(AppSyntax.FORM_PROPERTY.DISPLAYNAME.getLabel().equals(label)){
													sharedAnalyticsSectionBean.setAppDeviceSectionDisplayName(value);
												}
												
												else if(AppSyntax.NEWPAGE.ICON.getLabel().equals(label)) {
													sharedAnalyticsSectionBean.setAppDeviceSectionIcon(value);
												}
												
												else if(AppSyntax.DESIGN_COMPONENTS.TYPE.getLabel().equals(label))
												{
													if(value.equals("shared_user_report_section")) {
														sharedAnalyticsSectionBean.setAppDeviceSectionType(3);
													}
												}
											}
										}
										appDeviceSpaceBean.addAppDeviceSection(sharedAnalyticsSectionBean);
									}
									else
									{
										// Anything that is not a section inside the unused block
										// goes into the hidden section, not into a section of its
										// own.
										convertComponentTreeIntoObject(deviceType, appDeviceSectionBean, childTree);
									}
								}
								appDeviceSpaceBean.addAppDeviceSection(appDeviceSectionBean);
								appDeviceBean.addAppDeviceSpace(appDeviceSpaceBean);
							}
							else if(menuCompTree.getType() == 512) {
								appDeviceBean.setHasIconPreference(true);
								CommonTree preferenceTree = (CommonTree) menuCompTree;
								for (int eachCompIndex = 0; eachCompIndex < preferenceTree.getChildCount(); eachCompIndex++) {
									CommonTree preferenceChildTree = (CommonTree) preferenceTree.getChild(eachCompIndex);
									if (preferenceChildTree.getType() == 727) {
										List<CommonTree> attributesTree = preferenceChildTree.getChildren();
										if(attributesTree == null || attributesTree.size() == 0) continue;
										for(int eachChildindex=0; eachChildindex < attributesTree.size(); eachChildindex++) {
											// Only the leading run of attribute nodes is read. The
											// first child of another type ends the scan, and the
											// same applies in the theme block.
											if(attributesTree.get(eachChildindex).getType() != 50) break;
											CommonTree eachAttribute = attributesTree.get(eachChildindex);
											HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
											String label = (String) property.get("LABEL");
											String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
											if (label.equals(AppSyntax.PREFERENCE_ICON.STYLE.getLabel())) {
												if(value.equals("outline")) {
													appDeviceBean.setIconType(1);
												}
												else if(value.equals("solid")) {
													appDeviceBean.setIconType(2);
												}
											}
											else if (label.equals(AppSyntax.PREFERENCE_ICON.SHOW.getLabel()) && ((Integer) property.get("CONTENTLEXERTYPE")).intValue() == 11) {
												CommonTree showIconTree = (CommonTree) property.get("LABELCONTENT");
												for (int index = 0; index < showIconTree.getChildCount(); index++) {
													String showIconFor = removeQuotes(showIconTree.getChild(index).getText());
													if (showIconFor.equals(AppMenuCommonUtil.PREFERENCE_ICON_VALUES.SPACE.getLabel())) {
														appDeviceBean.setSpaceIconEnabled(true);
													}
													else if (showIconFor.equals(AppMenuCommonUtil.PREFERENCE_ICON_VALUES.SECTION.getLabel())) {
														appDeviceBean.setSectionIconEnabled(true);
													}
													else if (showIconFor.equals(AppMenuCommonUtil.PREFERENCE_ICON_VALUES.COMPONENT.getLabel())) {
														appDeviceBean.setComponentIconEnabled(true);
													}
												}
											}
										}
									}
								}
							}
						}
						// Every menu gets a hidden space for unused components, even if none was declared
						if(!isUnusedPresent){
							AppDeviceSpaceBean appDeviceSpaceBean=AppDeviceSpaceBean.getInstance(appDeviceBean);
							appDeviceSpaceBean.setAppDeviceSpaceLinkName("ZC_Inventory_Space");
							appDeviceSpaceBean.setAppDeviceSpaceDisplayName("ZC_Inventory_Space");
							appDeviceSpaceBean.setAppDeviceSpaceIcon("tech-desktop");
							appDeviceSpaceBean.setSequenceNumber(-1);
							AppDeviceSectionBean appDeviceSectionBean=AppDeviceSectionBean.getInstance(appDeviceSpaceBean);
							appDeviceSectionBean.setAppDeviceSectionLinkName("Unused_Page_Components_Hidden_Section");
							appDeviceSectionBean.setAppDeviceSectionDisplayName("Unused_Page_Components_Hidden_Section");
							appDeviceSectionBean.setAppDeviceSectionIcon("tech-desktop");
							appDeviceSectionBean.setAppDeviceSectionType(1);
							appDeviceSectionBean.setSequenceNumber(1);
							appDeviceSpaceBean.addAppDeviceSection(appDeviceSectionBean);
							appDeviceBean.addAppDeviceSpace(appDeviceSpaceBean);
						}
						fillSystemCompBeanIfNotPresent(defaultSpaceBean);	
					}
					else if(deviceChildTree.getType() == 720) {
							List<CommonTree> attributesTree = deviceChildTree.getChildren();
							if(attributesTree != null && attributesTree.size() != 0) {
                                for(int eachChildindex=0; eachChildindex < attributesTree.size(); eachChildindex++) {
                                    if(attributesTree.get(eachChildindex).getType() != 50) break;
                                    CommonTree eachAttribute = attributesTree.get(eachChildindex);
                                    HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
                                    String label = (String) property.get("LABEL");
                                    String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
                                    if (label.equals(AppSyntax.DEVICE_PROPERTY.NEW_THEME.getLabel())) {
										// The new theme value also seeds LAYOUT, and a theme given
										// in the layout block later overwrites it.
										appDeviceBean.customizeKeyValue.put("newTheme", value);
										appDeviceBean.customizeKeyValue.put("LAYOUT", value);
									}
                                    else if (label.equals(AppSyntax.DEVICE_PROPERTY.THEME_LAYOUT_TYPE.getLabel())) {
                                    	int layoutType = DataModelConstants.APP_THEME_LAYOUT.getLayoutValue(value);
										// An unknown layout name falls back to one column instead
										// of failing; an unknown colour name falls back to green
										// in the same way.
										if(layoutType == -1){
											layoutType = DataModelConstants.APP_THEME_LAYOUT.ONECOULMN.getValue();
										}
                                        appDeviceBean.customizeKeyValue.put(label, layoutType);
                                    }
									else if (label.equals(AppSyntax.DEVICE_PROPERTY.THEME_COLOUR.getLabel())) {
										int colourType = DataModelConstants.APP_THEME_COLOUR.getColourValue(value);
										if(colourType == -1){
											colourType = DataModelConstants.APP_THEME_COLOUR.GREEN.getValue();
										}
										appDeviceBean.customizeKeyValue.put(label, colourType);
										// The theme colour is also stored as presetColor, and a
										// preset color option processed later replaces it.
										appDeviceBean.customizeKeyValue.put("presetColor", colourType);
									}
									else if (label.equals(AppSyntax.DEVICE_PROPERTY.FONT.getLabel())) {
										appDeviceBean.customizeKeyValue.put(label.toLowerCase(), value);
									}
									else if (label.equals(AppSyntax.DEVICE_PROPERTY.STYLE.getLabel())) {
										appDeviceBean.customizeKeyValue.put(label.toLowerCase(), value);
									}
								}
                            }
                            CommonTree layoutTree = (CommonTree) deviceChildTree.getFirstChildWithType(721);
                            if(layoutTree != null) {
                            	for(int i = 0; i < layoutTree.getChildCount(); i++) {
                                    if(layoutTree.getChild(i).getChild(0)==null) break;
									HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree) layoutTree.getChild(i));
									String label = String.valueOf(attributeEntity.get("LABEL"));
									if(label.equalsIgnoreCase(AppSyntax.LAYOUT.THEME.getLabel())) {
										appDeviceBean.customizeKeyValue.put("LAYOUT", CustomThemeUtil.NewThemes.getThemeByDelugeName(removeQuotes(attributeEntity.get("LABELCONTENT").toString())));
									}
									else if(label.equalsIgnoreCase(AppSyntax.LAYOUT.VARIANT.getLabel())) {
										appDeviceBean.customizeKeyValue.put(label, CustomThemeUtil.ThemeVariants.getThemeVariantByName(removeQuotes(attributeEntity.get("LABELCONTENT").toString())));
									}
								}
                            	// When a layout block exists but leaves theme or variant unset,
                            	// theme_1 and variant_1 are filled in.
                            	if(!appDeviceBean.customizeKeyValue.containsKey("LAYOUT")) {
                            		appDeviceBean.customizeKeyValue.put("LAYOUT", CustomThemeUtil.NewThemes.getThemeByDelugeName("theme_1"));
                            	}
                            	if(!appDeviceBean.customizeKeyValue.containsKey("variant")) {
                            		appDeviceBean.customizeKeyValue.put("variant", CustomThemeUtil.ThemeVariants.getThemeVariantByName("variant_1"));
								}
                            } else if(appDeviceBean.deviceType == 1){
                            	if(!appDeviceBean.customizeKeyValue.containsKey("newTheme")){
                                	if(FeatureUtil.isFeatureEnabled(623)) {
										appDeviceBean.customizeKeyValue.put("LAYOUT", CustomThemeUtil.NewThemes.getThemeByDelugeName("theme_1"));
										appDeviceBean.customizeKeyValue.put("variant", CustomThemeUtil.ThemeVariants.getThemeVariantByName("variant_1"));
                                	}
                                	else {
										appDeviceBean.customizeKeyValue.put("LAYOUT", LiveUtil.DefaultThemes.THEME_1.key);
									}
								}
                            }
                            CommonTree colorOptionsTree = (CommonTree) deviceChildTree.getFirstChildWithType(307);
                            if(colorOptionsTree != null) {
                            	org.json.JSONObject customColorJSON = new JSONObject();
                            	// The color options count as a preset unless a type attribute says
                            	// custom.
                            	String type = "preset";
								for(int i = 0; i < colorOptionsTree.getChildCount(); i++) {
									HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree) colorOptionsTree.getChild(i));
									String label = String.valueOf(attributeEntity.get("LABEL"));
									String labelContent = removeQuotes(attributeEntity.get("LABELCONTENT").toString());
									if(label.equalsIgnoreCase("color")) {
										String color = labelContent;
										// The color is converted to a numeric code only when there
										// is no layout block. A known colour name becomes its
										// code, numeric text is kept as given, and anything else
										// becomes "1". For example, "5" stays "5" and "dusk"
										// becomes "1".
										if(layoutTree == null) {
											int colorCode = DataModelConstants.APP_THEME_COLOUR.getColourValue(labelContent);
											if(colorCode == -1){
												color = StringUtils.isNumeric(color) ? color : "1";
											}else{
												color = String.valueOf(colorCode);
											}
										}
										customColorJSON.put("color",color);
									}
									else if(label.equalsIgnoreCase("type")) {
										type = labelContent;
									}
									else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.BRANDCOLOR.getLabel())) {
										customColorJSON.put("brandColor", labelContent);
									}
									else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.HEADERCOLOR.getLabel())) {
										customColorJSON.put("appColor", labelContent);
									}
									else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.MENUCOLOR.getLabel())) {
										customColorJSON.put("menuColor", labelContent);
									}
									else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.SUBMENUCOLOR.getLabel())) {
										customColorJSON.put("subMenuColor", labelContent);
									}
									else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.DARKMODECOLOR.getLabel())) {
										customColorJSON.put("darkModeColor", labelContent);
									}
									else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.NAVIGATIONBACKGROUNDCOLOR.getLabel())) {
										customColorJSON.put("secondaryColor", labelContent);
									}
								}
								// A custom type stores the whole JSON as a string. Otherwise only
								// the color is kept, and org.json's get throws if no color was
								// given.
								if (type.equalsIgnoreCase("custom")) {
									appDeviceBean.customizeKeyValue.put("customColors", customColorJSON.toString());
								}
								else {
									appDeviceBean.customizeKeyValue.put("presetColor", customColorJSON.get("color"));
                            	}
							}
                            CommonTree logoTree = (CommonTree) deviceChildTree.getFirstChildWithType(726);
                            if(logoTree != null) {
								for(int i = 0; i < logoTree.getChildCount(); i++) {
									HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree) logoTree.getChild(i));
									String label = String.valueOf(attributeEntity.get("LABEL"));
									if(label.equalsIgnoreCase(AppSyntax.LOGO.PREFERENCE.getLabel())) {
	                                    appDeviceBean.customizeKeyValue.put("logoPreference", removeQuotes(attributeEntity.get("LABELCONTENT").toString()));
                                    }
									else if (label.equalsIgnoreCase(AppSyntax.LOGO.PLACEMENT.getLabel()) && (deviceType.intValue() == 1)) {
                                        appDeviceBean.customizeKeyValue.put("logoPlacement", removeQuotes(attributeEntity.get("LABELCONTENT").toString()));
                                    }
                                }
                            }
                            CommonTree customCSSTree = (CommonTree) deviceChildTree.getFirstChildWithType(306);
                            if(customCSSTree != null) {
                            	// Only the first child of the CSS block is read as content.
                            	HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree) customCSSTree.getChild(0));
                            	String label = String.valueOf(attributeEntity.get("LABEL"));
                            	if(label.equalsIgnoreCase(AppSyntax.CUSTOM_CSS.CONTENT.getLabel())) {
                                	Object value = attributeEntity.get("LABELCONTENT");
                                	// Quotes are removed before escape sequences are replaced, so
                                	// the stored CSS has neither.
                                	appDeviceBean.setCustomCSSContent(replaceEscapeCharacters(removeQuotes(value.toString())));
                                	// A second child in the CSS block marks the custom CSS as
                                	// disabled.
                                	appDeviceBean.setDisableCustomCSS(customCSSTree.getChildCount()==2);
								}
							}
					}
				}
				((DelugeAppBean)symTable).addAppDeviceBean(appDeviceBean);
			}
		}

	// deviceType: 1 = web, 2 = mobile, 3 = tablet
	private void convertComponentTreeIntoObject(int deviceType, AppDeviceSectionBean appDeviceSectionBean, CommonTree componentTree) throws Exception {
		if(componentTree.getType() == 562){
			// The link name is the text of the first child under the first child of type 127, with
			// quotes removed.
			String formLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
			FormBean formBean = (FormBean) symTable.getNView(formLinkName);
			appDeviceSectionBean.addToCompList(formBean);
			// A deviceType outside 1 to 3 still adds the component to the section but links no
			// section back to it.
			if(deviceType ==1){
				formBean.setAppDeviceWebSectionBean(appDeviceSectionBean);
			}else if(deviceType ==2){
				formBean.setAppDeviceMobileSectionBean(appDeviceSectionBean);
			}else if(deviceType ==3){
				formBean.setAppDeviceTabletSectionBean(appDeviceSectionBean);
			}
			CommonTree formPropertiesTree = (CommonTree) componentTree.getFirstChildWithType(54);
				if(formPropertiesTree != null && formPropertiesTree.getChildCount() > 0){
					for (int eachChildindex = 0; eachChildindex < formPropertiesTree.getChildCount(); eachChildindex++) {
						CommonTree eachAttribute = (CommonTree) formPropertiesTree.getChild(eachChildindex);
						HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
						String label = (String) property.get("LABEL");
						// LABELCONTENT must be present in every attribute; it is trimmed before
						// quotes are removed, so surrounding spaces do not block quote removal.
						String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
						// Only the ICON attribute is applied for forms, views and reports; every
						// other label is read and then ignored.
						if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
							if(deviceType ==1){
								formBean.setIcon(value);
							}else if(deviceType ==2){
								formBean.setMobileIcon(value);
							}else if(deviceType ==3){
								formBean.setTabletIcon(value);
							}
						}
						
					}
				}
		}else if(componentTree.getType() == 697){
			String linkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
			// The lookup may return a ViewBean, a ReportBean or something else. In the last case
			// nothing is added to the section, and the icon loop below finds no bean to set.
			Object viewOrReportObj = ((DelugeAppBean) symTable).getViewOrReportBean(linkName);
			if(viewOrReportObj instanceof ViewBean){
				ViewBean viewBean=(ViewBean) viewOrReportObj;
				appDeviceSectionBean.addToCompList(viewBean);
				if(deviceType ==1){
					viewBean.setAppDeviceWebSectionBean(appDeviceSectionBean);
				}else if(deviceType ==2){
					viewBean.setAppDeviceMobileSectionBean(appDeviceSectionBean);
				}else if(deviceType ==3){
					viewBean.setAppDeviceTabletSectionBean(appDeviceSectionBean);
				}
			}else if(viewOrReportObj instanceof ReportBean){
				ReportBean reportBean = (ReportBean)viewOrReportObj;
				appDeviceSectionBean.addToCompList(reportBean);
				if(deviceType ==1){
					reportBean.setAppDeviceWebSectionBean(appDeviceSectionBean);
				}else if(deviceType ==2){
					reportBean.setAppDeviceMobileSectionBean(appDeviceSectionBean);
				}else if(deviceType ==3){
					reportBean.setAppDeviceTabletSectionBean(appDeviceSectionBean);
				}
			}
			CommonTree viewPropertiesTree = (CommonTree) componentTree.getFirstChildWithType(54);
			if(viewPropertiesTree != null && viewPropertiesTree.getChildCount() > 0){
				for (int eachChildindex = 0; eachChildindex < viewPropertiesTree.getChildCount(); eachChildindex++) {
					CommonTree eachAttribute = (CommonTree) viewPropertiesTree.getChild(eachChildindex);
					HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
					String label = (String) property.get("LABEL");
					String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
					if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
						if(deviceType ==1){
							if(viewOrReportObj instanceof ViewBean){
								((ViewBean)viewOrReportObj).setIcon(value);
							}else if(viewOrReportObj instanceof ReportBean){
								((ReportBean)viewOrReportObj).setIcon(value);
							}
						}else if(deviceType ==2){
							if(viewOrReportObj instanceof ViewBean){
								((ViewBean)viewOrReportObj).setMobileIcon(value);
							}else if(viewOrReportObj instanceof ReportBean){
								((ReportBean)viewOrReportObj).setMobileIcon(value);
							}
						}else if(deviceType ==3){
							if(viewOrReportObj instanceof ViewBean){
								((ViewBean)viewOrReportObj).setTabletIcon(value);
							}else if(viewOrReportObj instanceof ReportBean){
								((ReportBean)viewOrReportObj).setTabletIcon(value);
							}
						}
					}
				}
			}
		}else if(componentTree.getType()==553){
			String pageLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
			// The page bean is fetched only when hasC5Page reports the link name.
			PageDSBean pageBuilderBean=((DelugeAppBean) symTable).hasC5Page(pageLinkName)?((DelugeAppBean) symTable).getNewPagesBean(pageLinkName):null;
			appDeviceSectionBean.addToCompList(pageBuilderBean);
			if(deviceType ==1){
				pageBuilderBean.setAppDeviceWebSectionBean(appDeviceSectionBean);
			}else if(deviceType ==2){
				pageBuilderBean.setAppDeviceMobileSectionBean(appDeviceSectionBean);
			}else if(deviceType ==3){
				pageBuilderBean.setAppDeviceTabletSectionBean(appDeviceSectionBean);
			}
			CommonTree newPagePropsTree = (CommonTree) componentTree.getFirstChildWithType(54);
			if(newPagePropsTree != null && newPagePropsTree.getChildCount() > 0){
				for (int eachChildindex = 0; eachChildindex < newPagePropsTree.getChildCount(); eachChildindex++) {
					CommonTree eachAttribute = (CommonTree) newPagePropsTree.getChild(eachChildindex);
					HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
					String label = (String) property.get("LABEL");
					String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
					if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
						if(deviceType ==1){
							pageBuilderBean.setPageIcon(value);
						}else if(deviceType ==2){
							pageBuilderBean.setMobileIcon(value);
						}else if(deviceType ==3){
							pageBuilderBean.setTabletIcon(value);
						}
					}else if(label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())){
						// The hidden flag is kept per device type. Boolean.valueOf yields true
						// only for "true" in any letter case; every other value stores false.
						pageBuilderBean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
					}
				}
			}
		}else if(componentTree.getType() == 509) {
			CommonTree systemCompAttrTree = (CommonTree) componentTree.getFirstChildWithType(54);
			HashMap<String, HashMap<String, Object>> systemCompAttrMap = AppSyntax.getProperties(systemCompAttrTree);
			// The TYPE attribute must be present, because a missing entry makes this chained map
			// lookup throw before any bean is built.
			String systemCompType = systemCompAttrMap.get(AppSyntax.SYSTEM_COMPONENTS.TYPE.getLabel()).get("LABELCONTENT").toString();
			// This bean is registered at the end whichever branch runs. If the type or approval
			// status matches no branch, it is registered with no type or link name set.
			SystemComponentBean systemComponentBean = SystemComponentBean.getInstance((DelugeAppBean)symTable);
			
			if(systemCompType.equals(AppMenuCommonUtil.SYSTEM_COMPONENT_VALUES.LOCALIZATION.getLabel())) {
				LocalizationBean localizationBean = LocalizationBean.getInstance(appDeviceSectionBean);
				systemComponentBean.setType(1);
				systemComponentBean.setDisplayName(removeQuotesAndEscapeChars(systemCompAttrMap.get(AppSyntax.SYSTEM_COMPONENTS.DISPLAY_NAME.getLabel()).get("LABELCONTENT").toString()));
				// These fixed link names match the ones used when defaults are created, so types 1
				// to 4 pair with Language_Selection, Connection, Pending and Completed.
				systemComponentBean.setLinkName("Language_Selection");
				localizationBean.setIcon(removeQuotesAndEscapeChars(systemCompAttrMap.get(AppSyntax.SYSTEM_COMPONENTS.ICON.getLabel()).get("LABELCONTENT").toString()));
				appDeviceSectionBean.addToCompList(localizationBean);
			}else if(systemCompType.equals(AppMenuCommonUtil.SYSTEM_COMPONENT_VALUES.CONNECTION.getLabel())) {
				ConnectionBean connectionBean = ConnectionBean.getInstance(appDeviceSectionBean);
				systemComponentBean.setType(2);
				systemComponentBean.setDisplayName(removeQuotesAndEscapeChars(systemCompAttrMap.get(AppSyntax.SYSTEM_COMPONENTS.DISPLAY_NAME.getLabel()).get("LABELCONTENT").toString()));
				systemComponentBean.setLinkName("Connection");
				connectionBean.setIcon(removeQuotesAndEscapeChars(systemCompAttrMap.get(AppSyntax.SYSTEM_COMPONENTS.ICON.getLabel()).get("LABELCONTENT").toString()));
				appDeviceSectionBean.addToCompList(connectionBean);
			}else if(systemCompType.equals(AppMenuCommonUtil.SYSTEM_COMPONENT_VALUES.APPROVAL.getLabel())) {
				ApprovalBean approvalBean = ApprovalBean.getInstance(appDeviceSectionBean);
				String approvalStatus = removeQuotesAndEscapeChars(systemCompAttrMap.get(AppSyntax.SYSTEM_COMPONENTS.APPROVAL_STATUS.getLabel()).get("LABELCONTENT").toString());
				
				if(approvalStatus.equals(AppMenuCommonUtil.APPROVAL_VALUES.PENDING.getLabel())) {
					systemComponentBean.setType(3);
					// The approval type mirrors the system component type, 3 for pending and 4 for
					// completed, matching the codes used by the default-filling methods.
					approvalBean.setApprovalType(3);
					systemComponentBean.setLinkName("Pending");
				}else if(approvalStatus.equals(AppMenuCommonUtil.APPROVAL_VALUES.COMPLETED.getLabel())) {
					systemComponentBean.setType(4);
					approvalBean.setApprovalType(4);
					systemComponentBean.setLinkName("Completed");
				}
				
				systemComponentBean.setDisplayName(removeQuotesAndEscapeChars(systemCompAttrMap.get(AppSyntax.SYSTEM_COMPONENTS.DISPLAY_NAME.getLabel()).get("LABELCONTENT").toString()));
				approvalBean.setIcon(removeQuotesAndEscapeChars(systemCompAttrMap.get(AppSyntax.SYSTEM_COMPONENTS.ICON.getLabel()).get("LABELCONTENT").toString()));
				appDeviceSectionBean.addToCompList(approvalBean);
			}
			((DelugeAppBean)symTable).addSystemComponentBean(systemComponentBean);
		}else if(componentTree.getType() == 510) {
			CommonTree designCompAttrTree = (CommonTree) componentTree.getFirstChildWithType(54);
			// The link name is read before the attributes, and it is required for separators
			// because it supplies their id.
			String designComponentLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
			HashMap<String, HashMap<String, Object>> designCompAttrMap = AppSyntax.getProperties(designCompAttrTree);
			String designCompType = designCompAttrMap.get(AppSyntax.DESIGN_COMPONENTS.TYPE.getLabel()).get("LABELCONTENT").toString();
			
			if(designCompType.equals(AppMenuCommonUtil.DESIGN_COMPONENT_VALUES.SEPARATOR.getLabel())) {
				SeparatorBean separatorBean = SeparatorBean.getInstance(appDeviceSectionBean);
				String separatorType = removeQuotesAndEscapeChars(designCompAttrMap.get(AppSyntax.DESIGN_COMPONENTS.SEPARATOR.getLabel()).get("LABELCONTENT").toString());
				// Maps the separator kind to its stored code: "text" gives 2, "line" gives 3 and
				// "line-with-text" gives 4. Any other value, including a differently cased one,
				// falls back to 1.
				int type = separatorType.equals("text") ? 2 : (separatorType.equals("line") ? 3 : (separatorType.equals("line-with-text") ? 4 : 1)); 
				separatorBean.setSeparatorType(type);
				// The link name must contain "designcomponent" followed only by digits. For
				// example, "designcomponent12" splits into "" and "12", so the id is 12. Without
				// the marker, index 1 does not exist and this throws; a non-numeric suffix makes
				// parseInt throw.
				separatorBean.setDesignComponentId(Integer.parseInt(designComponentLinkName.split("designcomponent")[1]));
				// Separator text is optional; when absent the bean keeps whatever text it had on
				// creation.
				if(designCompAttrMap.containsKey(AppSyntax.DESIGN_COMPONENTS.TEXT.getLabel())) {
					separatorBean.setSeparatorText(removeQuotesAndEscapeChars(designCompAttrMap.get(AppSyntax.DESIGN_COMPONENTS.TEXT.getLabel()).get("LABELCONTENT").toString()));
				}
				appDeviceSectionBean.addToCompList(separatorBean);
			}
		}
		
	}

	/**
	 * Builds the shared analytics section with section type 3. The caller supplies the sequence
	 * number; nothing here checks it against the sections already in the space.
	 */
	public void fillSharedAnalyticsSectionBean(AppDeviceSpaceBean appDeviceSpaceBean, int sectionSeq) {
		AppDeviceSectionBean appDeviceSharedAnalyticsSectionBean = AppDeviceSectionBean.getInstance(appDeviceSpaceBean);
		appDeviceSharedAnalyticsSectionBean.setAppDeviceSectionLinkName("SharedAnalytics_Section");
		appDeviceSharedAnalyticsSectionBean.setAppDeviceSectionDisplayName("Reports");
		appDeviceSharedAnalyticsSectionBean.setAppDeviceSectionIcon("business-chart-bar-33");
		appDeviceSharedAnalyticsSectionBean.setAppDeviceSectionType(3);
		appDeviceSharedAnalyticsSectionBean.setSequenceNumber(sectionSeq);
		appDeviceSpaceBean.addAppDeviceSection(appDeviceSharedAnalyticsSectionBean);
	}
	
	/**
	 * Registers a system component with no section mapping; the section side is added separately
	 * by the mapping helpers.
	 */
	private void addSystemComponentBeanForSectionDs(int systemComponentType, String systemCompLinkName, String systemCompDisplayName) {
		SystemComponentBean systemComponentBean = SystemComponentBean.getInstance((DelugeAppBean)symTable);
		systemComponentBean.setType(systemComponentType);
		systemComponentBean.setDisplayName(systemCompDisplayName);
		systemComponentBean.setLinkName(systemCompLinkName);
		((DelugeAppBean)symTable).addSystemComponentBean(systemComponentBean);
	}
	
	/**
	 * No presence check is made here. Localization and connection beans are always appended with a
	 * fixed icon, and any other object is ignored.
	 */
	private void addSystemComponentMappingIfNotPresent(AppDeviceSectionBean appDeviceSectionBean, Object systemComponentBean) {
		if(systemComponentBean instanceof LocalizationBean)  {
			((LocalizationBean)systemComponentBean).setIcon("education-language");
			appDeviceSectionBean.addToCompList(systemComponentBean);
		}else if(systemComponentBean instanceof ConnectionBean) {
			((ConnectionBean)systemComponentBean).setIcon("tech-2-connection");
			appDeviceSectionBean.addToCompList(systemComponentBean);
		}
	}
	
	/**
	 * Each call appends a new approval bean, so calling twice with the same type gives two
	 * entries.
	 */
	private void addApprovalSystemComponentMappingIfNotPresent(AppDeviceSectionBean appDeviceSectionBean, String systemComponentIcon, int approvalType) {
		ApprovalBean approvalBean = ApprovalBean.getInstance(appDeviceSectionBean);
		approvalBean.setApprovalType(approvalType);
		approvalBean.setIcon(systemComponentIcon);
		appDeviceSectionBean.addToCompList(approvalBean);
	}
	
	/**
	 * The sections built here are appended after the existing ones and are not checked for
	 * duplicates.
	 */
	public void fillDefaultSystemComps(AppDeviceSpaceBean defaultSpaceBean) throws Exception {
		
		// The four defaults are registered only when no system component exists at all. Their type
		// codes 1 to 4 are the keys that fillSystemCompBeanIfNotPresent looks up.
		if(((DelugeAppBean)symTable).getSystemComponentBeans().isEmpty()) {
			addSystemComponentBeanForSectionDs(1, "Language_Selection", "Language Selection");
			addSystemComponentBeanForSectionDs(2, "Connection", "Integrations");
			addSystemComponentBeanForSectionDs(3, "Pending", "Pending Tasks");
			addSystemComponentBeanForSectionDs(4, "Completed", "Completed Tasks");
		}
		
		// Sequence numbers continue after the sections already in the space. With 3 existing
		// sections, App Preferences gets 4 and Approvals gets 5.
		int sectionSeq = defaultSpaceBean.getAppDeviceSectionList().size();
		AppDeviceSectionBean appDeviceSectionBean = AppDeviceSectionBean.getInstance(defaultSpaceBean);
		appDeviceSectionBean.setAppDeviceSectionLinkName("ZC_App_Preferences");
		appDeviceSectionBean.setAppDeviceSectionDisplayName("App Preferences");
		appDeviceSectionBean.setAppDeviceSectionType(1);
		sectionSeq++;
		appDeviceSectionBean.setSequenceNumber(sectionSeq);
		appDeviceSectionBean.setAppDeviceSectionIcon("design-app");
		addSystemComponentMappingIfNotPresent(appDeviceSectionBean, LocalizationBean.getInstance(appDeviceSectionBean));
		addSystemComponentMappingIfNotPresent(appDeviceSectionBean, ConnectionBean.getInstance(appDeviceSectionBean));
		defaultSpaceBean.addAppDeviceSection(appDeviceSectionBean);

		appDeviceSectionBean = AppDeviceSectionBean.getInstance(defaultSpaceBean);
		appDeviceSectionBean.setAppDeviceSectionLinkName("ZC_Approvals");
		appDeviceSectionBean.setAppDeviceSectionDisplayName("Approvals");
		appDeviceSectionBean.setAppDeviceSectionType(1);
		sectionSeq++;
		appDeviceSectionBean.setSequenceNumber(sectionSeq);
		appDeviceSectionBean.setAppDeviceSectionIcon("ui-2-hourglass");
		// Pending uses type 3 and Completed uses type 4, in that order in the component list.
		addApprovalSystemComponentMappingIfNotPresent(appDeviceSectionBean, "ui-2-hourglass", 3);
		addApprovalSystemComponentMappingIfNotPresent(appDeviceSectionBean, "design-todo",  4);
		defaultSpaceBean.addAppDeviceSection(appDeviceSectionBean);
		
	}

	/**
	 * The sections built here are appended, and each system bean is registered before its section
	 * bean is added to the list.
	 */
	public void fillSystemCompBeanIfNotPresent(AppDeviceSpaceBean defaultSpaceBean) {
		int sectionSeq = defaultSpaceBean.getAppDeviceSectionList().size();
		
		// The App Preferences section is built only when neither type 1 nor type 2 is registered.
		// If just one of them exists, no section is added and the missing bean is not created.
		if(((DelugeAppBean)symTable).getSystemComponentBean(1) == null && ((DelugeAppBean)symTable).getSystemComponentBean(2) == null) {
			AppDeviceSectionBean appDeviceSectionBean = AppDeviceSectionBean.getInstance(defaultSpaceBean);
			appDeviceSectionBean.setAppDeviceSectionLinkName("ZC_App_Preferences");
			appDeviceSectionBean.setAppDeviceSectionDisplayName("App Preferences");
			appDeviceSectionBean.setAppDeviceSectionType(1);
			sectionSeq++;
			appDeviceSectionBean.setSequenceNumber(sectionSeq);
			appDeviceSectionBean.setAppDeviceSectionIcon("design-app");
			
			SystemComponentBean systemComponentBean = SystemComponentBean.getInstance((DelugeAppBean)symTable);
			LocalizationBean localizationBean = LocalizationBean.getInstance(appDeviceSectionBean);
			systemComponentBean.setType(1);
			systemComponentBean.setDisplayName("Language Selection");
			systemComponentBean.setLinkName("Language_Selection");
			localizationBean.setIcon("education-language");
			((DelugeAppBean)symTable).addSystemComponentBean(systemComponentBean);
			appDeviceSectionBean.addToCompList(localizationBean);
			
			ConnectionBean connectionBean = ConnectionBean.getInstance(appDeviceSectionBean);
			systemComponentBean = SystemComponentBean.getInstance((DelugeAppBean)symTable);
			systemComponentBean.setType(2);
			systemComponentBean.setDisplayName("Integrations");
			systemComponentBean.setLinkName("Connection");
			connectionBean.setIcon("tech-2-connection");
			((DelugeAppBean)symTable).addSystemComponentBean(systemComponentBean);
			appDeviceSectionBean.addToCompList(connectionBean);
			defaultSpaceBean.addAppDeviceSection(appDeviceSectionBean);
		}
		
		// Uses the same all-or-nothing rule for types 3 and 4. sectionSeq is shared, so if the
		// first block was skipped this section takes size + 1 instead of size + 2.
		if(((DelugeAppBean)symTable).getSystemComponentBean(3) == null && ((DelugeAppBean)symTable).getSystemComponentBean(4) == null) {
			AppDeviceSectionBean appDeviceSectionBean = AppDeviceSectionBean.getInstance(defaultSpaceBean);
			appDeviceSectionBean.setAppDeviceSectionLinkName("ZC_Approvals");
			appDeviceSectionBean.setAppDeviceSectionDisplayName("Approvals");
			appDeviceSectionBean.setAppDeviceSectionType(1);
			sectionSeq++;
			appDeviceSectionBean.setSequenceNumber(sectionSeq);
			appDeviceSectionBean.setAppDeviceSectionIcon("ui-2-hourglass");
			
			SystemComponentBean systemComponentBean = SystemComponentBean.getInstance((DelugeAppBean)symTable);
			ApprovalBean approvalBean = ApprovalBean.getInstance(appDeviceSectionBean);
			systemComponentBean.setType(3);
			systemComponentBean.setDisplayName("Pending Tasks");
			systemComponentBean.setLinkName("Pending");
			((DelugeAppBean)symTable).addSystemComponentBean(systemComponentBean);
			approvalBean.setApprovalType(3);
			approvalBean.setIcon("ui-2-hourglass");
			appDeviceSectionBean.addToCompList(approvalBean);
			
			approvalBean = ApprovalBean.getInstance(appDeviceSectionBean);
			systemComponentBean = SystemComponentBean.getInstance((DelugeAppBean)symTable);
			systemComponentBean.setType(4);
			systemComponentBean.setDisplayName("Completed Tasks");
			systemComponentBean.setLinkName("Completed");
			((DelugeAppBean)symTable).addSystemComponentBean(systemComponentBean);
			approvalBean.setApprovalType(4);
			approvalBean.setIcon("design-todo");
			appDeviceSectionBean.addToCompList(approvalBean);
			defaultSpaceBean.addAppDeviceSection(appDeviceSectionBean);
		}
	}

    public void convertAppWorkflowTreeIntoObject(CommonTree eachAppWorkFlow, String formLinkName, boolean isFromDS)
            throws Exception {
        // The workflow type name is the first child of the type-634 node. An unknown name maps to
        // -1 and is rejected with the workflow's line.
        String wfTypeStr = removeQuotesAndEscapeChars(eachAppWorkFlow.getFirstChildWithType(634).getChild(0).getText());
        int wfType = ZohoCreatorUtil.AppWorkFlowType.getWorkFlowTypeValue(wfTypeStr);
        if (wfType == -1) {
            throw new ApplicationException("Invalid Workflow type", eachAppWorkFlow.getLine());
        }
        else {
            try {
                // dispatch to the validator matching the workflow type value
                switch (wfType) {
                // Types 1 and 6 are both validated as form workflows of type 1.
                case 1:
                case 6: {
                    FormWorkflowBean formWfBean = validateFormWorkflow(eachAppWorkFlow, 1);
                    ((DelugeAppBean) symTable).addToAppWorkflows(formWfBean);
                    if (formWfBean.isNewScriptVersion()) {
                        ((DelugeAppBean) symTable).setisNewWorkflowVersion();
                    }
                    break;
                }
                case 2: {
                    // During a package publish, approval, payment, blueprint and batch workflows
                    // are skipped without any validation, so errors in them are not reported.
                    if (AppScriptUtil.isPackagePublish.get()) {
                        break;
                    }
                    com.zoho.creator.bean.workflow.ApprovalBean approvalBean = validateApprovalWorkflow(eachAppWorkFlow, formLinkName, isFromDS);
                    ((DelugeAppBean) symTable).addToApprovalWorkflows(approvalBean.getFormLinkName(), approvalBean);
                    break;
                }
                case 3:
                case 4: {
                    ScheduleWorkflowBean scheduleWfBean = validateScheduleWorkflow(eachAppWorkFlow);
                    ((DelugeAppBean) symTable).addToAppWorkflows(scheduleWfBean);
                    break;
                }
                case 5: {
                    FormWorkflowBean btnWfBean = validateFormWorkflow(eachAppWorkFlow, 5);
                    ((DelugeAppBean) symTable).addToAppWorkflows(btnWfBean);
                    break;
                }
                case 7: {
                    if (AppScriptUtil.isPackagePublish.get()) {
                        break;
                    }
                    PaymentWorkflowBean paymentWfBean = validatePaymentWorkflow(eachAppWorkFlow, isFromDS);
                    ((DelugeAppBean) symTable).addToAppWorkflows(paymentWfBean);
                    break;
                }
                case 8: {
                    FormWorkflowBean formWfBean = validateFormWorkflow(eachAppWorkFlow, 8);
                    // The form workflow is still validated here, so its errors surface. A
                    // third-party form is left out of the app workflows unless this is an ADLM
                    // publish.
                    if(formWfBean.getFormBean().getIsThirdPartyForm() && !(AppScriptUtil.isADLMPublish.get())) {
						break;
					}
                    ((DelugeAppBean) symTable).addToAppWorkflows(formWfBean);
                    break;
				}
                case 10: {
                    if (AppScriptUtil.isPackagePublish.get()) {
                        break;
                    }
                    BlueprintBean blueprintBean = validateBlueprintWorkflow(eachAppWorkFlow, isFromDS);
                    ((DelugeAppBean) symTable).addToBlueprints(blueprintBean.getFormLinkName(), blueprintBean);
                    break;
                }
                case 14: {
                    if (AppScriptUtil.isPackagePublish.get()) {
                        break;
                    }
                    BatchProcessBean batchBean = validateBatchWorkflow(eachAppWorkFlow, isFromDS);
                    ((DelugeAppBean) symTable).addToBatchProcess(batchBean.getFormBean().getFormLinkName(), batchBean);
                    break;
                }
                default:
                    break;
                }
            }
            catch(Exception ex) {
                String linkName = removeQuotesAndEscapeChars(eachAppWorkFlow.getChild(0).getText());
                logger.log(Level.SEVERE, "App workflow validator failed for the workflow :: linkname : {0}, type : {1}", new Object[] {linkName, wfType});
                throw ex;
            }
        }
    }

    /**
     * Parses a batch workflow node into a BatchProcessBean. It reads the attributes, picks a new
     * or existing bean, and then builds the variables and the four stage workflows that share the
     * same form and app bean.
     */
    private BatchProcessBean validateBatchWorkflow(CommonTree batchWorkflowTree, boolean isFromDS) throws Exception {
        // batch workflows are not allowed for platform imports or developer zone accounts
        if (((DelugeAppBean) symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS ||
            PlatformUtil.isC5DeveloperZoneAccount(symTable.getOwnerZUID())) {
            throw new ApplicationException("#platformImportRestriction");
        }
        String formLinkName = null;
        String displayName = null;
        BatchProcessUtil.TriggerType triggerType = null;
        CommonTree criteriaTree = null;
        String startDateTime = null;
        BatchProcessUtil.RepeatFrequency repeat = null;
        BatchProcessUtil.BatchSize batchSize = null;
        BatchProcessUtil.BatchProcessStatus status = BatchProcessUtil.BatchProcessStatus.DISABLED;
        String batchWorkflowLinkName = removeQuotesAndEscapeChars(batchWorkflowTree.getChild(0).getText());
        CommonTree blueprintProps = (CommonTree) batchWorkflowTree.getFirstChildWithType(54);
        // Properties are read in order, so a label given twice keeps its last value.
        for (int i = 0; i < blueprintProps.getChildCount(); i++) {
            CommonTree eachprop = (CommonTree) blueprintProps.getChild(i);
            HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
            String label = (String) property.get("LABEL");
            Object val = property.get("LABELCONTENT");
            int lineNum = (Integer) property.get("LINE_NUM");
            if(label.equals(AppSyntax.APPWORKFLOW.DISPLAYNAME.getLabel())) {
                displayName = removeQuotes(val.toString());
            }
            else if(label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
                // the form may come with a criteria attached
                if (((CommonTree) val).getType() == 19) {
                    criteriaTree = (CommonTree) ((CommonTree) val).getFirstChildWithType(26);
                    formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
                    criteriaTree = (CommonTree) criteriaTree.getFirstChildWithType(8);
                } else {
                    formLinkName = removeQuotes(val.toString());
                }
                // The form must already exist in the app. The error carries the property's own
                // line number.
                if(!symTable.hasForm(formLinkName)) {
                    throw new ApplicationException("formNotExistInApp", formLinkName, lineNum);
                }
            }
            else if(label.equals(AppSyntax.APPWORKFLOW.EVENT.getLabel())) {
                // Any event text other than "On Schedule" (case-insensitive) is taken as an import
                // trigger.
                triggerType = "On Schedule".equalsIgnoreCase(removeQuotes(val.toString())) ? BatchProcessUtil.TriggerType.SCHEDULE : BatchProcessUtil.TriggerType.IMPORT;
            }
            else if (label.equals(AppSyntax.APPWORKFLOW.START.getLabel())) {
            	startDateTime = removeQuotes(val.toString());
			}
            else if (label.equals(AppSyntax.APPWORKFLOW.FREQUENCY.getLabel())) {
                repeat = BatchProcessUtil.RepeatFrequency.fromDisplayValue(val.toString());
			}
            else if (label.equals(AppSyntax.APPWORKFLOW.BATCH_SIZE.getLabel())) {
                // The size must be a plain integer string, because Integer.parseInt throws
                // NumberFormatException on anything else.
                batchSize = BatchProcessUtil.BatchSize.fromIntValue(Integer.parseInt(val.toString()));
			}
            else if (label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
            	// Status stays DISABLED unless the value is "active" in any case. Any other value
            	// does not change it.
            	if ("active".equalsIgnoreCase(val.toString())) {
            		status = BatchProcessUtil.BatchProcessStatus.ENABLED;
				}
			}
        }

        BatchProcessBean batchProcessBean;
        // There are three cases. A fresh import builds a new bean. An update reuses the stored
        // bean for the same form and link name. Otherwise a new bean is allowed only when the app
        // itself is flagged as an update, and any other case is treated as a renamed link name.
        if (!isUpdate) {
            batchProcessBean = BatchProcessBean.getInstance();
            batchProcessBean.setLinkName(batchWorkflowLinkName);
            batchProcessBean.setFormLinkName(formLinkName);
            batchProcessBean.setTriggerType(triggerType);
        }
        else if (((DelugeAppBean) symTable).hasBatchWorkflow(formLinkName, batchWorkflowLinkName)) {
            batchProcessBean = ((DelugeAppBean) symTable).getBatchWorkflow(formLinkName, batchWorkflowLinkName);
            batchProcessBean.setUpdate(true);
        }
        else if(((DelugeAppBean) symTable).isUpdate()) {
            batchProcessBean = BatchProcessBean.getInstance();
            batchProcessBean.setLinkName(batchWorkflowLinkName);
            batchProcessBean.setFormLinkName(formLinkName);
            batchProcessBean.setTriggerType(triggerType);
        } else {
            throw new ApplicationException("workflowLinkNameChange", "Application IDE", batchWorkflowTree.getLine());
        }
        // The form bean is set before the stage beans are built, because each stage copies its
        // form and app bean from here.
        batchProcessBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));

        // Only a reused bean is marked as an update. Its stored trigger type is compared with the
        // parsed one. A new bean was just given the parsed type, so the check cannot fail for it.
        if (batchProcessBean.isUpdate() && !triggerType.equals(batchProcessBean.getTriggerType())) {
            throw new ApplicationException("Batch workflow trigger type cannot be modified", batchWorkflowTree.getLine());
        }

        // Start time and frequency are stored only for scheduled batches. For import-triggered
        // batches they are parsed but dropped.
        if (triggerType.equals(BatchProcessUtil.TriggerType.SCHEDULE)) {
			batchProcessBean.setScheduleDateTime(startDateTime);
			batchProcessBean.setRepeatFrequency(repeat);
        }
        batchProcessBean.setDisplayName(displayName);
        batchProcessBean.setCriteriaTree(criteriaTree);
        batchProcessBean.setBatchSize(batchSize);
        batchProcessBean.setStatus(status);

        CommonTree variables = (CommonTree) batchWorkflowTree.getFirstChildWithType(495);
        // One variable store is shared by the initialization, execution, success and failure
        // stages, so each of them sees the declared batch variables.
        BatchVariableStore variableStore = BatchVariableStore.getInstance();
        if (variables != null) {
        	// Sequence numbers count only accepted declarations, starting at 1. For example,
        	// children of types 36, other, 36 get numbers 1 and 2.
        	int sequenceNumber = 1;
        	for (int i = 0; i < variables.getChildCount(); i++) {
        		CommonTree eachprop = (CommonTree) variables.getChild(i);
        		// Only nodes of type 36 are variable declarations. Child 0 holds the data type
        		// name and child 1 the variable name.
        		if (eachprop.getType() == 36) {
        			String variableName = eachprop.getChild(1).toString();
        			// A repeated variable name within one batch workflow is rejected, citing the
        			// workflow's line.
        			if (batchProcessBean.hasVariable(variableName)) {
        				throw new ApplicationException("batchVariableAlreadyExists", new String[] {variableName, batchWorkflowLinkName}, batchWorkflowTree.getLine());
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
        // The initialization stage is reused based on the update flag. The other three stages are
        // created whenever they are absent.
        if (!batchProcessBean.isUpdate()) {
            initializationWFBean = InitializationWFBean.getInstance();
            batchProcessBean.setInitializationWFBean(initializationWFBean);
        }
        else {
            initializationWFBean = batchProcessBean.getInitializationWFBean();
        }
        initializationWFBean.setFormLinkName(batchProcessBean.getFormLinkName());
        initializationWFBean.setFormBean((DelugeFormBean) batchProcessBean.getFormBean());
        initializationWFBean.setAppBean((SymbolTable)batchProcessBean.getFormBean().getAppBean());
        initializationWFBean.setVariableStore(variableStore);
        AppWorkflowBean.AppWorkflowGroupBean initGroupBean = initializationWFBean.addGroup();
        initGroupBean.setGroupLinkName("Group_0");
        initGroupBean.setGroupDisplayName("Group_0");
        CommonTree startBlock = (CommonTree) batchWorkflowTree.getFirstChildWithType(582);
        if (startBlock != null) {
            CommonTree groupTree = (CommonTree) startBlock.getChild(0);
            // Only the first child of a group node of type 644 becomes an action. Each stage
            // therefore carries at most one action, named Action_1.
            if (groupTree != null && groupTree.getType() == 644) {
                TaskBuilderForm taskBean = convertAppWorkflowTaskTreeIntoObjectV2((CommonTree)groupTree.getChild(0), initializationWFBean.getFormBean(), initializationWFBean);
                taskBean.setScriptType(47);
                initGroupBean.addAction(taskBean);
                taskBean.setLinkName("Action_1");
                taskBean.setName("Action 1");
            }
        }

        ExecutionWFBean executeWFBean;
        if (batchProcessBean.getExecutionWFBean() == null) {
            executeWFBean = ExecutionWFBean.getInstance();
            batchProcessBean.setExecutionWFBean(executeWFBean);
        }
        else {
            executeWFBean = batchProcessBean.getExecutionWFBean();
        }
        executeWFBean.setFormLinkName(batchProcessBean.getFormLinkName());
        executeWFBean.setFormBean((DelugeFormBean) batchProcessBean.getFormBean());
        executeWFBean.setAppBean((SymbolTable)batchProcessBean.getFormBean().getAppBean());
        executeWFBean.setVariableStore(variableStore);
        AppWorkflowBean.AppWorkflowGroupBean executeGroupBean = executeWFBean.addGroup();
        executeGroupBean.setGroupLinkName("Group_0");
        executeGroupBean.setGroupDisplayName("Group_0");
        CommonTree executeBlock = (CommonTree) batchWorkflowTree.getFirstChildWithType(455);
        if (executeBlock != null) {
            CommonTree groupTree = (CommonTree) executeBlock.getChild(0);
            if (groupTree != null && groupTree.getType() == 644) {
                TaskBuilderForm taskBean = convertAppWorkflowTaskTreeIntoObjectV2((CommonTree)groupTree.getChild(0), executeWFBean.getFormBean(), executeWFBean);
                taskBean.setScriptType(48);
                executeGroupBean.addAction(taskBean);
                taskBean.setLinkName("Action_1");
                taskBean.setName("Action 1");
            }
        }

        SuccessWFBean successWFBean;
        if (batchProcessBean.getSuccessWFBean() == null) {
            successWFBean = SuccessWFBean.getInstance();
            batchProcessBean.setSuccessWFBean(successWFBean);
        }
        else {
            successWFBean = batchProcessBean.getSuccessWFBean();
        }
        successWFBean.setFormLinkName(batchProcessBean.getFormLinkName());
        successWFBean.setFormBean((DelugeFormBean) batchProcessBean.getFormBean());
        successWFBean.setAppBean((SymbolTable)batchProcessBean.getFormBean().getAppBean());
        successWFBean.setVariableStore(variableStore);
        AppWorkflowBean.AppWorkflowGroupBean successGroupBean = successWFBean.addGroup();
        CommonTree successBlock = (CommonTree) batchWorkflowTree.getFirstChildWithType(661);
        successGroupBean.setGroupLinkName("Group_0");
        successGroupBean.setGroupDisplayName("Group_0");
        if (successBlock != null) {
            CommonTree groupTree = (CommonTree) successBlock.getChild(0);
            if (groupTree != null && groupTree.getType() == 644) {
            	TaskBuilderForm taskBean = convertAppWorkflowTaskTreeIntoObjectV2((CommonTree)groupTree.getChild(0), successWFBean.getFormBean(), successWFBean);
                taskBean.setScriptType(49);
                successGroupBean.addAction(taskBean);
                taskBean.setLinkName("Action_1");
                taskBean.setName("Action 1");
            }
        }

        FailureWFBean failureWFBean;
        if (batchProcessBean.getFailureWFBean() == null) {
            failureWFBean = FailureWFBean.getInstance();
            batchProcessBean.setFailureWFBean(failureWFBean);
        }
        else {
            failureWFBean = batchProcessBean.getFailureWFBean();
        }
        failureWFBean.setFormLinkName(batchProcessBean.getFormLinkName());
        failureWFBean.setFormBean((DelugeFormBean) batchProcessBean.getFormBean());
        failureWFBean.setAppBean((SymbolTable)batchProcessBean.getFormBean().getAppBean());
        failureWFBean.setVariableStore(variableStore);
        AppWorkflowBean.AppWorkflowGroupBean failureGroupBean = failureWFBean.addGroup();
        CommonTree failureBlock = (CommonTree) batchWorkflowTree.getFirstChildWithType(662);
        failureGroupBean.setGroupLinkName("Group_0");
        failureGroupBean.setGroupDisplayName("Group_0");
        if (failureBlock != null) {
            CommonTree groupTree = (CommonTree) failureBlock.getChild(0);
            if (groupTree != null && groupTree.getType() == 644) {
            	TaskBuilderForm taskBean = convertAppWorkflowTaskTreeIntoObjectV2((CommonTree)groupTree.getChild(0), failureWFBean.getFormBean(), failureWFBean);
                taskBean.setScriptType(49);
                failureGroupBean.addAction(taskBean);
                taskBean.setLinkName("Action_1");
                taskBean.setName("Action 1");
            }
        }
        return batchProcessBean;
    }

	/*
	 * Validates a workflow blueprint syntax tree and copies its stages, start stage
	 * and transitions into blueprint beans.
	 */
	private BlueprintBean validateBlueprintWorkflow(CommonTree blueprintTree, boolean isFromDS) throws Exception {
		boolean status = true;
		// Because && binds tighter than ||, this rejects a platform-service application only when
		// isFromDS is set, but rejects every developer-zone owner whatever isFromDS is.
		if(((DelugeAppBean)symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS || PlatformUtil.isC5DeveloperZoneAccount(symTable.getOwnerZUID())){
			throw new ApplicationException("#platformImportRestriction");
		}
		BlueprintBean blueprintBean = null;
		String blueprintLinkName =removeQuotesAndEscapeChars( blueprintTree.getChild(0).getText());
		String formLinkName = null ;
		CommonTree criteriaTree = null;
		CommonTree blueprintProps = (CommonTree) blueprintTree.getFirstChildWithType(54);
		for(int i = 0; i < blueprintProps.getChildCount();i++) {
			CommonTree eachprop = (CommonTree) blueprintProps.getChild(i);
			HashMap<String,Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String) property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = (Integer) property.get("LINE_NUM");
			if(label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
				// For a value node of type 19, the form link name and the criteria subtree are
				// read from its children; any other value is taken as the form link name itself.
				if((((CommonTree)val).getType()==19)){
					criteriaTree =(CommonTree) ((CommonTree)val).getFirstChildWithType(26);
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree) criteriaTree.getFirstChildWithType(8);
				}
				else{
					formLinkName = removeQuotes(val.toString());	
				}
				// The form must already exist in the application, otherwise the error carries the
				// property's line number.
				if(!symTable.hasForm(formLinkName)){
					throw new ApplicationException("formNotExistInApp", formLinkName, lineNum);
				}
			} else if(label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
				// Only the value "inactive", in any letter case, turns the blueprint off; any
				// other value, or no STATUS property, leaves it active.
				status = !"inactive".equalsIgnoreCase(val.toString());
			}
		}
		
		// Four outcomes: create a new bean; on update reuse the stored blueprint; reject when the
		// app itself is not in update mode and the blueprint is unknown; otherwise create a new
		// bean during an app update.
		if(!isUpdate){
			blueprintBean = BlueprintBean.getInstance(symTable);
			blueprintBean.setBlueprintLinkName(blueprintLinkName );
			blueprintBean.setFormLinkName(formLinkName);
			blueprintBean.setFormBean((DelugeFormBean)symTable.getNView(formLinkName));
		}
		else if(((DelugeAppBean)symTable).hasBlueprint(formLinkName, blueprintLinkName)) { 
			blueprintBean = ((DelugeAppBean)symTable).getBlueprint(formLinkName, blueprintLinkName);
			blueprintBean.setSymbolTable(symTable);
			blueprintBean.setUpdate(true);
			blueprintBean.setFormBean((DelugeFormBean)symTable.getNView(formLinkName));
		}
		else if(!((DelugeAppBean)symTable).isUpdate())  {
			throw new ApplicationException("workflowLinkNameChange", "Application IDE", blueprintTree.getLine());
		}
		else {
			blueprintBean = BlueprintBean.getInstance(symTable);
			blueprintBean.setBlueprintLinkName(blueprintLinkName );
			blueprintBean.setFormLinkName(formLinkName);
			blueprintBean.setFormBean((DelugeFormBean)symTable.getNView(formLinkName));
		}
		
		blueprintBean.setAddedorModified(true);
		
		// A form given without criteria stores null here, which also clears criteria from an
		// updated blueprint.
		blueprintBean.setCriteriaTree(criteriaTree);
	
		blueprintBean.setStatus(status);
		
		// The display name is optional; without it an updated blueprint keeps its stored name.
		if(blueprintTree.getFirstChildWithType(111) != null) {
			blueprintBean.setBlueprintName(removeQuotesAndEscapeChars(blueprintTree.getFirstChildWithType(111).getChild(0).getText()));
		}
		
		// A new blueprint may not reuse a form and link name pair that already exists; an update
		// skips this check.
		if(!isUpdate && ((DelugeAppBean)symTable).hasBlueprint(formLinkName, blueprintLinkName)) {
			throw new ApplicationException("Blueprint with same name already exists - line no : "+blueprintTree.getLine());
		}
		
	      // stages
		CommonTree stagesTree = (CommonTree) blueprintTree.getFirstChildWithType(564);
		
		Map<String ,StageBean> stagesMap = new HashMap<>();
		for(int stageIndex = 0 ; stageIndex < stagesTree.getChildCount(); stageIndex++) {
			CommonTree stageTree = (CommonTree) stagesTree.getChild(stageIndex);
			String stageName = removeQuotesAndEscapeChars(stageTree.getFirstChildWithType(111).getChild(0).getText());
			StageBean stageBean ;
			if(blueprintBean.isUpdate() && blueprintBean.hasStage(stageName) ) {
				stageBean = blueprintBean.getStage(stageName);
			}
			else {
				stageBean = new StageBean();
				stageBean.setStageName(stageName);
				blueprintBean.addStage(stageBean);
			}
			// A stage name may appear only once per tree, even when it matches a stage already
			// held by an updated blueprint.
			if(stagesMap.get(stageName) != null) {
				throw new ApplicationException("Duplicate stage data : "+stageTree.getLine());
			}
			stagesMap.put(stageName, stageBean);
			CommonTree stageChartDataTree = (CommonTree) stageTree.getFirstChildWithType(300);
			if(stageChartDataTree != null) {
				CommonTree stageChartDataProps = (CommonTree) stageChartDataTree.getFirstChildWithType(54);
				CommonTree position = (CommonTree) stageChartDataProps.getChild(0);
				HashMap<String,Object> property = AppSyntax.convertAttributeTree(position);
				String label = (String) property.get("LABEL");
				Object val = property.get("LABELCONTENT");
				int lineNum = (Integer) property.get("LINE_NUM");
				// Only the first chart data property of a stage is read, and it must be POSITION.
				if(!label.equals(AppSyntax.BLUEPRINT.POSITION.getLabelInUpperCase())) {
					throw new ApplicationException("Invalid chart data : "+lineNum);	
				}
				else {
					stageBean.setStagePosition(removeQuotesAndEscapeChars(((CommonTree)val).getText()));
				}
					
			}
		}//end of for loop
		// The stage map is replaced, so it holds exactly the stages listed in this tree.
		blueprintBean.setStages(stagesMap);
		
		//start stage
		CommonTree startTree =(CommonTree) blueprintTree.getFirstChildWithType(582);
		CommonTree startStageTree = (CommonTree) startTree.getFirstChildWithType(301);
		
		// Without a start stage node the start stage and its chart data stay unset; a named start
		// stage must be one of the stages read above.
		if(startStageTree != null ) {
			String startStage =removeQuotesAndEscapeChars( startStageTree.getChild(0).getText());
		
			CommonTree chartDataTree = (CommonTree) startTree.getFirstChildWithType(300);
			if(!blueprintBean.hasStage(startStage)) {
				throw new ApplicationException("Invalid start stage "+startStageTree.getLine());
			}
			else  {
				blueprintBean.setStartStage(startStage);
				if(chartDataTree != null ) {
					CommonTree  chartDataProps = (CommonTree) chartDataTree.getFirstChildWithType(54);	
					JSONObject startStageChartData = new JSONObject();
					for(int i = 0; i < chartDataProps.getChildCount();i++) {
						CommonTree eachprop = (CommonTree) chartDataProps.getChild(i);
						HashMap<String,Object> property = AppSyntax.convertAttributeTree(eachprop);
						String label = (String) property.get("LABEL");
						Object val = property.get("LABELCONTENT");
						int lineNum = (Integer) property.get("LINE_NUM");
						if(label.equals(AppSyntax.BLUEPRINT.PATH.getLabelInUpperCase())) {
							JSONArray positions = new JSONArray();
							for(int index = 0; index < ((CommonTree)val).getChildCount(); index++) {
								String pathLocations = removeQuotesAndEscapeChars(((CommonTree) val).getChild(index).getText());
								positions.put(pathLocations);
							}
							// A path needs at least two points, e.g. ["10,20","30,40"]; one point
							// or none is rejected.
							if(positions.length() < 2 ) {
								throw new ApplicationException("Invalid chart data - line no : "+lineNum);
							}
							startStageChartData.put(AppSyntax.BLUEPRINT.PATH.getLabel(), positions);
							
						} else if(label.equals(AppSyntax.BLUEPRINT.FROMPORT.getLabelInUpperCase())) {
							startStageChartData.put(AppSyntax.BLUEPRINT.FROMPORT.getLabel(), removeQuotesAndEscapeChars(((CommonTree)val).getText()));
						
						} else if(label.equals(AppSyntax.BLUEPRINT.TOPORT.getLabelInUpperCase())) {
							startStageChartData.put(AppSyntax.BLUEPRINT.TOPORT.getLabel(), removeQuotesAndEscapeChars(((CommonTree)val).getText()));
							
						} else if(label.equals(AppSyntax.BLUEPRINT.POSITION.getLabelInUpperCase())) {
							startStageChartData.put(AppSyntax.BLUEPRINT.POSITION.getLabel(), removeQuotesAndEscapeChars(((CommonTree)val).getText()));
						}
					}
					// Start chart data is kept only when all four of path, from port, to port and
					// position are present.
					if(!startStageChartData.has(AppSyntax.BLUEPRINT.PATH.getLabel()) || !startStageChartData.has(AppSyntax.BLUEPRINT.FROMPORT.getLabel())|| !startStageChartData.has(AppSyntax.BLUEPRINT.TOPORT.getLabel())|| !startStageChartData.has(AppSyntax.BLUEPRINT.POSITION.getLabel())) {
						throw new ApplicationException("Invalid chart data - line no : "+startTree.getLine());
						
					}
					else {
						blueprintBean.setStartChartData(startStageChartData);
					}
				}
			}
		}
		
		// transitions
		CommonTree transitionsTree = (CommonTree) blueprintTree.getFirstChildWithType(567);
		// LinkedHashMap keeps transitions in source order.
		Map<String ,TransitionBean> transitions = new LinkedHashMap<>();
		// This list takes participant names as well as group names; each participant is added
		// before the group that holds it.
		List<String> tranistionNames = new ArrayList<>();
		for(int transitionIndex = 0 ; transitionIndex < transitionsTree.getChildCount(); transitionIndex++) {
			String fromStage = null ;
			String toStage = null ;
			String transitionType = null;
			Set<String> otherSources = null;
			CommonTree transitionTree = (CommonTree) transitionsTree.getChild(transitionIndex);
			String transitionLinkName = removeQuotesAndEscapeChars(transitionTree.getChild(0).getText());
			// Duplicate transition link names are rejected only for a blueprint that is not being
			// updated; on update the existing transition is reused.
			if(!blueprintBean.isUpdate() && blueprintBean.hasTransition(transitionLinkName)) {
				throw new ApplicationException("Transition with same link name already exists - line no : "+transitionTree.getLine());
			}
			else {
				transitionType = removeQuotesAndEscapeChars(transitionTree.getFirstChildWithType(634).getChild(0).getText()); 
			} 
			CommonTree transitionProps = (CommonTree) transitionTree.getFirstChildWithType(54);
			for(int i = 0; i < transitionProps.getChildCount();i++) {
				CommonTree eachprop = (CommonTree) transitionProps.getChild(i);
				HashMap<String,Object> property = AppSyntax.convertAttributeTree(eachprop);
				String label = (String) property.get("LABEL");
				Object val = property.get("LABELCONTENT");
				int lineNum = (Integer) property.get("LINE_NUM");
				if(label.equals(AppSyntax.BLUEPRINT.FROMSTAGE.getLabelInUpperCase())) {
					fromStage = removeQuotesAndEscapeChars(((CommonTree)val).getText());
				} else if (label.equals(AppSyntax.BLUEPRINT.TOSTAGE.getLabelInUpperCase())) {
					toStage = removeQuotesAndEscapeChars(((CommonTree)val).getText());
				} else if (label.equals(AppSyntax.BLUEPRINT.COMMONSTAGES.getLabelInUpperCase())) {
					// Each common stage must already be declared; the set drops repeated names.
					otherSources = new HashSet<>();
					for(int index = 0; index < ((CommonTree)val).getChildCount(); index++) {
						String choice = removeQuotesAndEscapeChars(((CommonTree) val).getChild(index).getText());
						if(!blueprintBean.hasStage(choice)) {
							throw new ApplicationException("Invalid common stage - line no : "+lineNum);
						} else {
							otherSources.add(choice);
						}
					}
				}

			}
			
			// Every transition needs both a from and a to stage, and they must differ.
			if(fromStage ==  null || toStage == null || transitionType == null || fromStage.equals(toStage)) {
				throw new ApplicationException("Invalid transition property - line no : "+transitionTree.getLine());
			}
			
			if(!blueprintBean.hasStage(toStage) || !blueprintBean.hasStage(fromStage)) {
				throw new ApplicationException("Invalid From stage or To stage - line no : "+transitionTree.getLine());
			}
			
			// A parallel transition becomes a group bean of type 2 whose participants share its
			// from and to stages.
			if(transitionType.equals(AppSyntax.BLUEPRINT.PARALLEL.getLabel())) {
				GroupTransitionBean groupTransitionBean;
				
				if(blueprintBean.isUpdate() && blueprintBean.hasTransition(transitionLinkName)) {
					groupTransitionBean = (GroupTransitionBean) blueprintBean.getTransition(transitionLinkName);
				}
				else {
					groupTransitionBean = new GroupTransitionBean();
					groupTransitionBean.setLinkName(transitionLinkName);
					blueprintBean.addTransitionLinkName(transitionLinkName);
					blueprintBean.addTransition(transitionLinkName, groupTransitionBean);
				}
				 
				groupTransitionBean.setDisplayName(removeQuotesAndEscapeChars(transitionTree.getFirstChildWithType(111).getChild(0).getText()));
				groupTransitionBean.setFromStage(fromStage);
				groupTransitionBean.setToStage(toStage);
				groupTransitionBean.setType(2);
				
				Map<String,SingleTransitionBean> participants = new LinkedHashMap<>();
				CommonTree transitionBranchTree = (CommonTree) transitionTree.getFirstChildWithType(570);
				for(int index = 0; index < transitionBranchTree.getChildCount(); index++) {
					CommonTree transitionParticipantTree = (CommonTree) transitionBranchTree.getChild(index);
					String type = removeQuotesAndEscapeChars(transitionParticipantTree.getFirstChildWithType(634).getChild(0).getText()); 
					
					// Participants of a parallel group may not themselves be parallel or common,
					// so groups never nest.
					if(type == null || type.equals(AppSyntax.BLUEPRINT.PARALLEL.getLabel()) || type.equals(AppSyntax.BLUEPRINT.COMMON.getLabel()) ) {
						throw new ApplicationException("Invalid participant transition type : line no : "+transitionParticipantTree.getLine());
					} 
					
					String participantName = removeQuotesAndEscapeChars(transitionParticipantTree.getChild(0).getText());
					SingleTransitionBean transition;
					// An existing participant is looked up inside this group first, then across
					// all groups, so a participant that sits under another group is reused rather
					// than duplicated.
					if(blueprintBean.isUpdate() && blueprintBean.hasTransition(participantName)) {
						transition = (SingleTransitionBean) blueprintBean.getTransition(transitionLinkName,participantName);
						if(transition == null) {
							transition = (SingleTransitionBean) blueprintBean.getTransitionFrmAllGroup(participantName);
						}
					} else {
						transition = new SingleTransitionBean();
						transition.setLinkName(participantName);
						blueprintBean.addTransitionLinkName(participantName);
						groupTransitionBean.addParticipantTransition(transition);
					}
					// Participants are keyed by link name, so a repeated name inside one group
					// keeps only the last entry.
					participants.put(transition.getLinkName(), transition);
					tranistionNames.add(transition.getLinkName());
					
					transition.setType(1);
					transition.setFromStage(fromStage);
					transition.setToStage(toStage);
					transition.setParentBean(groupTransitionBean);
					
					//process transition tree
					convertTransitionTreeIntoObject (transitionParticipantTree, transition, blueprintBean);
				}
				// The participant map is replaced, so the group ends up holding exactly the
				// participants listed in this tree.
				groupTransitionBean.setTransitionMap(participants);
				transitions.put(groupTransitionBean.getLinkName(), groupTransitionBean);
				tranistionNames.add(groupTransitionBean.getLinkName());
				
			} else if(transitionType.equals(AppSyntax.BLUEPRINT.COMMON.getLabel())) {
				SingleTransitionBean transition;
				if(blueprintBean.isUpdate() && blueprintBean.hasTransition(transitionLinkName)) {
					transition = (SingleTransitionBean) blueprintBean.getTransitionFrmAllGroup(transitionLinkName);
				}
				else {
					transition = new SingleTransitionBean();
					transition.setLinkName(transitionLinkName);
					blueprintBean.addTransitionLinkName(transitionLinkName);
					blueprintBean.addTransition(transitionLinkName, transition);
				}
				transition.setFromStage(fromStage);
				transition.setToStage(toStage);
				transition.setType(3);
				// Other stages are set only when the list is non-empty; when it is absent or
				// empty, a reused transition keeps whatever it held before.
				if(otherSources != null && otherSources.size() > 0) {
					transition.setOtherStages(otherSources);
				}
				
				convertTransitionTreeIntoObject (transitionTree, transition, blueprintBean);
				tranistionNames.add(transition.getLinkName());
				transitions.put(transition.getLinkName(), transition);
				
			} else if(transitionType.equals(AppSyntax.BLUEPRINT.NORMAL.getLabel())) {
				SingleTransitionBean transition;
				if(blueprintBean.isUpdate() && blueprintBean.hasTransition(transitionLinkName)) {
					transition = (SingleTransitionBean) blueprintBean.getTransitionFrmAllGroup(transitionLinkName);
				}
				else {
					transition = new SingleTransitionBean();
					transition.setLinkName(transitionLinkName);
					blueprintBean.addTransitionLinkName(transitionLinkName);
					blueprintBean.addTransition(transitionLinkName, transition);
				}
				transition.setFromStage(fromStage);
				transition.setToStage(toStage);
				transition.setType(1);
				convertTransitionTreeIntoObject (transitionTree, transition, blueprintBean);
				tranistionNames.add(transition.getLinkName());
				transitions.put(transition.getLinkName(), transition);
				
			} else {
				throw new ApplicationException("Invalid transition type "+transitionTree.getLine());
			}
		}
		blueprintBean.setTransitionsMap(transitions);
		blueprintBean.setTransitionLinkNames(tranistionNames);
		return blueprintBean;
	}

    /**
     * Reads a blueprint transition tree and fills in its owners, confirmation
     * message, criteria, prompt action, workflow and chart data.
     */
    private void convertTransitionTreeIntoObject(CommonTree transitionTree, SingleTransitionBean transition, BlueprintBean blueprintBean) throws Exception {
        // The first child is always the link name. It is reused later for the transition
        // workflow's display name.
        String transitionLinkName = removeQuotesAndEscapeChars(transitionTree.getChild(0).getText());
        transition.setLinkName(transitionLinkName);
        if (transitionTree.getFirstChildWithType(111) != null) {
            transition.setDisplayName(removeQuotesAndEscapeChars(transitionTree.getFirstChildWithType(111).getChild(0).getText()));
        }
        CommonTree beforeTransitionTree = (CommonTree) transitionTree.getFirstChildWithType(302);
        if(beforeTransitionTree != null) {
            CommonTree transitionOwnerProps = (CommonTree) beforeTransitionTree.getFirstChildWithType(304);
            if (transitionOwnerProps != null) {
                JSONObject transitionOwnerJson = new JSONObject();
                for (int propIndex = 0; propIndex < transitionOwnerProps.getChildCount(); propIndex++) {
                    CommonTree eachprop = (CommonTree) transitionOwnerProps.getChild(propIndex);
                    HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
                    String label = (String) property.get("LABEL");
                    Object val = property.get("LABELCONTENT");
                    // Labels are compared in upper case, but the JSON keys use the plain label.
                    // Permissions are stored under the profiles key and user fields under the
                    // fields key.
                    if (label.equals(AppSyntax.BLUEPRINT.USERS.getLabelInUpperCase())) {
                        JSONArray users = new JSONArray();
                        CommonTree userTree = (CommonTree) val;
                        for (int userIndex = 0; userIndex < userTree.getChildCount(); userIndex++) {
                            String user = removeQuotes(userTree.getChild(userIndex).getText());
                            users.put(user);
                        }
                        transitionOwnerJson.put(AppSyntax.BLUEPRINT.USERS.getLabel(), users);
                        // An empty users list is allowed here. For a dev-zone or extension
                        // account, any named user fails the import. The error key and arguments
                        // differ when the import comes from an app import data source. The failure
                        // is logged before it is thrown.
                        if (!users.isEmpty() && PlatformUtil.isDevZoneOrExtensionAccount()) {
                            logger.log(Level.SEVERE, "Error while importing app at line number {0}. Users entry found in transition owner for blueprint ID : {1} ,blueprint linkname {2}", new Object[]{transitionTree.getLine(), blueprintBean.getBlueprintId(), blueprintBean.getBlueprintLinkName()});
                            if (blueprintBean.getSymbolTable().isFromAppImportDs()) {
                                throw new ApplicationException("zc.workflow.developerzone.importds.blueprintusersException", new String[]{transition.getLinkName(), blueprintBean.getBlueprintLinkName()}, transitionTree.getLine());
                            } else {
                                throw new ApplicationException("zc.workflow.developerzone.blueprintusersException", new String[]{blueprintBean.getBlueprintLinkName()}, transitionTree.getLine());
                            }
                        }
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
                        // Only users, permissions and user fields are valid owner labels. Any
                        // other label rejects the transition.
                        throw new ApplicationException("Invalid transition owner property - line no : " + transitionOwnerProps.getLine());
                    }
                }
                // Owners are stored as a JSON string. An owner block with no properties stores an
                // empty object.
                transition.setTransitionOwners(transitionOwnerJson.toString());
            }
            CommonTree confirmationMessageProps = (CommonTree) beforeTransitionTree.getFirstChildWithType(305);
            if (confirmationMessageProps != null && confirmationMessageProps != null) {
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
                        // Button type 1 marks the confirm button, and type 2 below marks the
                        // cancel button.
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
                // The block is accepted when it has a message, or when it has exactly two button
                // entries. The two buttons may be of either kind. A block with one button and no
                // message is rejected. Labels other than message and button texts are skipped here
                // without error, unlike the owner block.
                if (buttonArray.length() == 2 || confirmationMsgJson.has(AppSyntax.BLUEPRINT.CONTENT.getLabel())) {
                    confirmationMsgJson.put(AppSyntax.BLUEPRINT.BUTTONS.getLabel(), buttonArray);
                    transition.setConfirmationMessage(confirmationMsgJson.toString());
                } else {
                    throw new ApplicationException("Invalid confirmation message - line no : " + confirmationMessageProps.getLine());
                }
            }
            CommonTree criteriaTree = (CommonTree) beforeTransitionTree.getFirstChildWithType(8);
            // Stored as found. It is null when the before block has no criteria.
            transition.setCriteriaTree(criteriaTree);
            CommonTree tooltipMessage = (CommonTree) beforeTransitionTree.getFirstChildWithType(50);
            if (tooltipMessage != null) {
                HashMap<String,Object> property = AppSyntax.convertAttributeTree(tooltipMessage);
                String label = (String) property.get("LABEL");
                Object val = property.get("LABELCONTENT");
                int lineNum = (int) property.get("LINE_NUM");
                if (label.equals(AppSyntax.BLUEPRINT.TOOLTIPMESSAGE.getLabelInUpperCase())) {
                    transition.setDescription(removeQuotes(((CommonTree) val).getText()));
                }
            }
        }
        CommonTree duringTransitionTree = (CommonTree) transitionTree.getFirstChildWithType(514);
        if (duringTransitionTree != null) {
            CommonTree actionAttribute = (CommonTree) duringTransitionTree.getChild(0);
            // A during block with no children gives no first child. In that case no prompt action
            // is set.
            if (actionAttribute != null) {
                String action = ((CommonTree) AppSyntax.convertAttributeTree(actionAttribute).get("LABELCONTENT")).getText();
                FormPromptActionBean formPromptActionBean = FormPromptActionBean.getInstance();
                if (action.equals(BlueprintConstants.PROMPT_RECORD_ACTION_TYPES.OPEN_FORM.getStringVal())) {
                    // The bean returned here is the one used from now on. The later casts to
                    // OpenFormActionBean depend on this replacement.
                    formPromptActionBean = formPromptActionBean.createOpenFormAction();
                    // Record action type 1 goes with OPEN_FORM here, and 2 goes with UPDATE_FIELDS
                    // below.
                    formPromptActionBean.setActionType(1);
                    formPromptActionBean.setRecordActionType(1);
                    formPromptActionBean.setBaseFormBean(blueprintBean.getFormBean());
                    for (int index = 0; index < duringTransitionTree.getChildCount(); index++) {
                        CommonTree duringProp = (CommonTree) duringTransitionTree.getChild(index);
                        if (duringProp.getType() == 50) {
                            HashMap<String, Object> attribute = AppSyntax.convertAttributeTree(duringProp);
                            String label = (String) attribute.get("LABEL");
                            Object content = attribute.get("LABELCONTENT");
                            if (label.equals(AppSyntax.BLUEPRINT.FORM.getLabelInUpperCase())) {
                                // For open form, the target form comes only from the FORM
                                // attribute. Other type-50 attributes are skipped.
                                formPromptActionBean.setFormLinkName(removeQuotes(((CommonTree) content).getText()));
                            }
                        } else if (duringProp.getType() == 144) {
                            List<CommonTree> setFieldValues = duringProp.getChildren();
                            Set<String> setFields = new HashSet<>();
                            for (int setFieldIndex = 0; setFieldIndex < setFieldValues.size(); setFieldIndex++) {
                                CommonTree setValueTree = setFieldValues.get(setFieldIndex);
                                if (setValueTree.getType() == 50) {
                                    CommonTree labelTree = (CommonTree) setValueTree.getChild(0);
                                    CommonTree labelContTree = (CommonTree) setValueTree.getChild(1);
                                    StringBuilder field = new StringBuilder();
                                    StringBuilder value = new StringBuilder();
                                    // Target field segments are joined with ".", so children
                                    // Address and City give "Address.City".
                                    for (int i = 0; i < labelTree.getChildCount(); i++) {
                                        if (i != 0) {
                                            field.append(".");
                                        }
                                        field.append(labelTree.getChild(i).getText());
                                    }
                                    // Builds the value from the content path. The first segment
                                    // must be "input" and is dropped, so input.Address.City gives
                                    // "Address.City". A path that is a prompt-action system
                                    // variable as a whole is kept unchanged instead.
                                    for (int i = 0; i < labelContTree.getChildCount(); i++) {
                                        String labelCont = labelContTree.getChild(i).getText();
                                        if (i == 0) {
                                            // Joins every child of the content tree with ".", so a
                                            // content path of a, b gives "a.b". A match stops the
                                            // loop, so the "input" rule is not applied to system
                                            // variables.
                                            String fullContent = StringUtils.join(labelContTree.getChildren(), ".");
                                            if(BlueprintConstants.PROMPT_ACTION_SYSTEM_VARIABLES.isSystemVariable(fullContent)) {
                                                value.append(fullContent);
                                                break;
                                            }
                                            if (!"input".equals(labelCont)) {
                                                throw new ApplicationException("Invalid Syntax for field mapping in transition during - Line no ::: " + setValueTree.getLine(), setValueTree.getLine());
                                            }
                                        } else {
                                            if(i != 1) {
                                                value.append(".");
                                            }
                                            value.append(labelCont);
                                        }
                                    }
                                    // The same target field may be mapped only once within this
                                    // set-values block. The first repeat rejects the whole
                                    // transition.
                                    if (setFields.contains(field.toString())) {
                                        throw new ApplicationException("Duplicate field mapping given in transition during - Line no ::: " + setValueTree.getLine(), setValueTree.getLine());
                                    } else {
                                        setFields.add(field.toString());
                                        ((FormPromptActionBean.OpenFormActionBean) formPromptActionBean).addFieldMapping(field.toString(), value.toString());
                                    }
                                }
                            }
                            // Checked after the whole block is read, so up to 15 mappings pass and
                            // the 16th fails. The count covers every mapping added to the bean so
                            // far.
                            if (((FormPromptActionBean.OpenFormActionBean) formPromptActionBean).getFieldMapping().size() > 15) {
                                throw new ApplicationException("You can map only a max of 15 fields - Line No ::: " + duringProp.getLine(), duringProp.getLine());
                            }
                        }
                    }
                } else if (action.equals(BlueprintConstants.PROMPT_RECORD_ACTION_TYPES.UPDATE_FIELDS.getStringVal())) {
                    formPromptActionBean = formPromptActionBean.createUpdateFieldAction();
                    formPromptActionBean.setActionType(1);
                    formPromptActionBean.setRecordActionType(2);
                    formPromptActionBean.setBaseFormBean(blueprintBean.getFormBean());
                    // For update fields, the target form is always the blueprint's own form.
                    formPromptActionBean.setFormLinkName(blueprintBean.getFormLinkName());
                    for (int index = 0; index < duringTransitionTree.getChildCount(); index++) {
                        CommonTree duringProp = (CommonTree) duringTransitionTree.getChild(index);
                        if (duringProp.getType() == 50) {
                            HashMap<String, Object> attribute = AppSyntax.convertAttributeTree(duringProp);
                            String label = (String) attribute.get("LABEL");
                            Object content = attribute.get("LABELCONTENT");
                            if (label.equals(AppSyntax.BLUEPRINT.WORKFLOWSTATUS.getLabelInUpperCase())) {
                                // Boolean.parseBoolean gives true only for "true" in any case.
                                // Every other text turns workflow off.
                                Boolean isWorkflowEnabled = Boolean.parseBoolean(removeQuotes(((CommonTree) content).getText()));
                                ((FormPromptActionBean.UpdateFieldActionBean) formPromptActionBean).setIsWorkflowEnabled(isWorkflowEnabled);
                            } else if (label.equals(AppSyntax.BLUEPRINT.VISIBLEFIELDS.getLabelInUpperCase())) {
                                List<String> fieldLinkNames = new ArrayList<String>();
                                List<CommonTree> fieldsList = ((CommonTree) content).getChildren();
                                for (CommonTree field : fieldsList) {
                                    fieldLinkNames.add(field.toString());
                                }
                                ((FormPromptActionBean.UpdateFieldActionBean) formPromptActionBean).setVisibleFields(fieldLinkNames);
                                // Up to 100 visible fields pass, and the 101st fails.
                                if (((FormPromptActionBean.UpdateFieldActionBean) formPromptActionBean).getVisibleFields().size() > 100) {
                                    throw new ApplicationException("You can add only a max of 100 display fields in a transition - Line No ::: " + duringProp.getLine(), duringProp.getLine());
                                }
                            }
                        }
                    }
                } else {
                    // An unknown action fails before any prompt action is set on the transition.
                    throw new ApplicationException("Invalid Transition During Action - Line No ::: " + duringTransitionTree.getLine(), duringTransitionTree.getLine());
                }
                transition.setPromptActionBean(formPromptActionBean);
            }
        }
        CommonTree afterTransitionTree = (CommonTree) transitionTree.getFirstChildWithType(303);
        if(afterTransitionTree != null) {
            FormWorkflowBean transitionWfBean = new FormWorkflowBean();
            transitionWfBean.setType(10);
            transitionWfBean.setExecuteon(Arrays.asList(new Integer[]{8}));
            transitionWfBean.setAppBean(blueprintBean.getSymbolTable());
            transitionWfBean.setAppLinkName(blueprintBean.getAppLinkName());
            transitionWfBean.setFormBean((DelugeFormBean) blueprintBean.getFormBean());
            // The workflow display name is derived from the transition link name. For example,
            // "Approve" gives "Approve_WF".
            transitionWfBean.setWorkflowDisplayName(transitionLinkName+"_WF");
            transitionWfBean.setStatus(1);
            for(int index = 0; index < afterTransitionTree.getChildCount(); index++) {
                CommonTree groupTree = (CommonTree) afterTransitionTree.getChild(index);
                // A group is added for every child of the after block. Only children of the group
                // type are converted and named.
                AppWorkflowBean.AppWorkflowGroupBean groupBean = transitionWfBean.addGroup();
                if (groupTree.getType() == 644) {
                    convertAppWorkflowGroupTreeIntoObjectV2(groupTree, groupBean, transitionWfBean);
                    // Names come from the child's position, so the first two children give Group_0
                    // and Group_1. Because they are set after conversion, these are the names that
                    // remain.
                    groupBean.setGroupLinkName("Group_"+index);
                    groupBean.setGroupDisplayName("Group "+index);
                }
            }
            transition.setTransitionWfBean(transitionWfBean);
        }


        CommonTree chartDataTree = (CommonTree) transitionTree.getFirstChildWithType(300);
        if (chartDataTree != null) {
            CommonTree chartDataProps = (CommonTree) chartDataTree.getFirstChildWithType(54);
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
                    // A path needs at least two positions. A single point is rejected.
                    if (positions.length() < 2) {
                        throw new ApplicationException("Invalid chart data - line no : " + lineNum);
                    }
                    transitionChartData.put(AppSyntax.BLUEPRINT.PATH.getLabel(), positions);
                } else if (label.equals(AppSyntax.BLUEPRINT.FROMPORT.getLabelInUpperCase())) {
                    transitionChartData.put(AppSyntax.BLUEPRINT.FROMPORT.getLabel(), removeQuotesAndEscapeChars(((CommonTree) val).getText()));
                } else if (label.equals(AppSyntax.BLUEPRINT.TOPORT.getLabelInUpperCase())) {
                    transitionChartData.put(AppSyntax.BLUEPRINT.TOPORT.getLabel(), removeQuotesAndEscapeChars(((CommonTree) val).getText()));
                }
            }
            // Chart data is kept only when path, from port and to port are all present. Otherwise
            // the transition is rejected.
            if (transitionChartData.has(AppSyntax.BLUEPRINT.PATH.getLabel()) && transitionChartData.has(AppSyntax.BLUEPRINT.FROMPORT.getLabel()) && transitionChartData.has(AppSyntax.BLUEPRINT.TOPORT.getLabel())) {
                transition.setChartData(transitionChartData);
            } else {
                throw new ApplicationException("Invalid chart data " + chartDataTree.getLine());
            }
        }
    }

	public PaymentWorkflowBean validatePaymentWorkflow(CommonTree paymentWfTree,boolean isFromDS) throws Exception {
		// Platform-service imports arriving through a DS, and C5 developer-zone owners, are
		// refused before anything else is read. This means a refused import never creates or
		// changes a bean.
		if ((((DelugeAppBean)symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS) || PlatformUtil.isC5DeveloperZoneAccount(symTable.getOwnerZUID())) {
			throw new ApplicationException("#platformImportRestriction");
		}
		if (PlatformUtil.isDevZoneOrExtensionAccount()) {
			throw new ApplicationException("zc.workflow.developerzone.importds.restrictpaymentworkflows", paymentWfTree.getLine());
		}
		PaymentWorkflowBean paymentWfBean = null;
		String paymentWfLinkName = removeQuotesAndEscapeChars(paymentWfTree.getChild(0).getText()); 
		// There are three outcomes. A fresh validation always creates a new bean. An update reuses
		// the stored workflow with the same link name. An unknown name during an update is
		// rejected unless the app itself is being updated, in which case a new bean is created.
		if (!isUpdate) {
			paymentWfBean = PaymentWorkflowBean.getInstance(symTable);
			paymentWfBean.setWorkflowLinkName(paymentWfLinkName);
		}
		else if (((DelugeAppBean)symTable).hasAppWorkflow(paymentWfLinkName)) {
			paymentWfBean = (PaymentWorkflowBean)((DelugeAppBean)symTable).getAppWorkflow(paymentWfLinkName);
			paymentWfBean.setAppBean(symTable);
		}
		else {
			if (!((DelugeAppBean)symTable).isUpdate()) {
				throw new ApplicationException("workflowLinkNameChange", "Application IDE", paymentWfTree.getLine());
			}
			paymentWfBean = PaymentWorkflowBean.getInstance(symTable);
			paymentWfBean.setWorkflowLinkName(paymentWfLinkName);
		}
		if (paymentWfTree.getFirstChildWithType(111) != null) {
			paymentWfBean.setWorkflowDisplayName(removeQuotesAndEscapeChars(paymentWfTree.getFirstChildWithType(111).getChild(0).getText()));
		}
		// The duplicate check applies only to fresh validations. During an update, an existing
		// workflow with this link name is the one being edited, so it is not a conflict.
		if (!isUpdate && ((DelugeAppBean)symTable).hasAppWorkflow(paymentWfBean.getWorkflowLinkName()) ) {	
			throw new ApplicationException("appWorkFlowAlreadyExists", paymentWfBean.getWorkflowLinkName(), paymentWfTree.getLine());
		} 
		CommonTree appWorkflowProps = (CommonTree) paymentWfTree.getFirstChildWithType(54);
		// Status defaults to active (1). Only the text "inactive", in any letter case, sets it to
		// 0, so a missing or unrecognised value leaves the workflow active.
		int wfSatus = 1;
		for (int i = 0; i< appWorkflowProps.getChildCount(); i++) {
			CommonTree eachprop = (CommonTree)appWorkflowProps.getChild(i);
			HashMap<String,Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String)property.get("LABEL");
			Object val = (Object)property.get("LABELCONTENT");
			int lineNum = (Integer)property.get("LINE_NUM");
			if (label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
				String formLinkName = null;
				CommonTree criteriaTree = null;	
				// A type-19 value wraps the form name together with a base criteria. The form name
				// is the first child of its type-26 node, and the criteria is that node's type-8
				// child. A plain value carries no criteria, so the base criteria is set to null.
				if (((CommonTree)val).getType() == 19) {					
					criteriaTree = (CommonTree)((CommonTree)val).getFirstChildWithType(26);
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());	
					criteriaTree = (CommonTree)criteriaTree.getFirstChildWithType(8);									
				}
				else {
					formLinkName = removeQuotes(val.toString());
				}
				paymentWfBean.setFormLinkName(formLinkName);
				
				if(!symTable.hasForm(formLinkName)) {
					throw new ApplicationException("formNotExistInApp",formLinkName ,lineNum);
				}
				paymentWfBean.setFormBean((DelugeFormBean)symTable.getNView(formLinkName));
				paymentWfBean.setWfBaseCriteria(criteriaTree);
				
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.AMOUNT_FIELD.getLabel())) {
				String paymentFieldLinkName = removeQuotes(val.toString().trim());
				paymentWfBean.setPaymentField(paymentFieldLinkName);
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
				wfSatus = "inactive".equalsIgnoreCase(val.toString()) ? 0 : 1 ;
			}
		}
		paymentWfBean.setStatus(wfSatus);
		
		//Levels 
		CommonTree paymentWorkflowLevelsTree = (CommonTree) paymentWfTree.getFirstChildWithType(282);
		if(paymentWorkflowLevelsTree != null) {
			CommonTree paymentSuccessTree = (CommonTree) paymentWorkflowLevelsTree.getFirstChildWithType(661);
			// Group names come from the child's position, not from a count of groups. If children
			// 0 and 2 are groups, they become Success_Group_0 and Success_Group_2. These names are
			// set before conversion, so the conversion can overwrite them.
			for (int index = 0; index < paymentSuccessTree.getChildCount(); index++) {
				CommonTree groupTree = (CommonTree) paymentSuccessTree.getChild(index);
				if (groupTree.getType() == 644) {
					PaymentWorkflowBean.PaymentSuccess paymentSuccessWfBean = paymentWfBean.addSuccessPaymentGroup();
					paymentSuccessWfBean.setGroupDisplayName("Success Group " + index);
					paymentSuccessWfBean.setGroupLinkName("Success_Group_"+index);
					convertAppWorkflowGroupTreeIntoObjcet(groupTree,paymentSuccessWfBean);
					
				}				
			}
			CommonTree paymentFailureTree = (CommonTree) paymentWorkflowLevelsTree.getFirstChildWithType(662);
			for (int index = 0; index < paymentFailureTree.getChildCount(); index++) {
				CommonTree groupTree = (CommonTree) paymentFailureTree.getChild(index);
				if (groupTree.getType() == 644) {
					PaymentWorkflowBean.PaymentFailure paymentFailureWfBean = paymentWfBean.addSuccessFailureGroup();
					paymentFailureWfBean.setGroupDisplayName("Failure Group " + index);
					paymentFailureWfBean.setGroupLinkName("Failure_Group_"+index);
					convertAppWorkflowGroupTreeIntoObjcet(groupTree,paymentFailureWfBean);
				}				
			}						
		}
		paymentWfBean.setIsDSAddorUpdate();
		
		return paymentWfBean;
	}
	
	/**
	 * The formLinkName argument is only a default. A form property in the tree replaces it, and
	 * only a replaced name is checked with hasForm.
	 */
	public  com.zoho.creator.bean.workflow.ApprovalBean validateApprovalWorkflow (CommonTree approvalWfTree,String formLinkName,boolean isFromDS) throws Exception {
		if ((((DelugeAppBean)symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS) || PlatformUtil.isC5DeveloperZoneAccount(symTable.getOwnerZUID())) {
			throw new ApplicationException("#platformImportRestriction");
		}
		
		String approvalLinkName  = removeQuotesAndEscapeChars(approvalWfTree.getChild(0).getText());
		com.zoho.creator.bean.workflow.ApprovalBean approvalBean = null;
		CommonTree appWorkflowProps = (CommonTree) approvalWfTree.getFirstChildWithType(54);
		Boolean isRecall = Boolean.FALSE;
		Boolean isActive = Boolean.TRUE;
		CommonTree criteriaTree = null;
		List<String> fieldList = new ArrayList<String>();
		// Properties are read before the bean is looked up. Approval workflows are keyed by form
		// and link name together, so the form has to be known first.
		for (int i = 0; i< appWorkflowProps.getChildCount(); i++) {
			CommonTree eachprop = (CommonTree)appWorkflowProps.getChild(i);
			HashMap<String,Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String)property.get("LABEL");
			Object val = (Object) property.get("LABELCONTENT");
			int lineNum = (Integer)property.get("LINE_NUM");
		
			if (label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
				if (((CommonTree)val).getType() == 19) {
					criteriaTree = (CommonTree)((CommonTree)val).getFirstChildWithType(26);
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());	
					criteriaTree = (CommonTree)criteriaTree.getFirstChildWithType(8);				
				}
				else {
					formLinkName = removeQuotes(val.toString());
				}
				if(!symTable.hasForm(formLinkName)) {
					throw new ApplicationException("formNotExistInApp",formLinkName ,lineNum);
				}
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.RECALL.getLabel())) {
				isRecall = Boolean.parseBoolean(val.toString());
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.APPROVAL_DISPLAY_FIELDS.getLabel())) {
				CommonTree fieldsTree = (CommonTree)val;
				// A missing display-fields tree leaves the field list empty; it does not fail.
				for(int index = 0; fieldsTree != null && index < fieldsTree.getChildCount(); index++) {
					String fieldLinkName = fieldsTree.getChild(index).getText();
					fieldList.add(fieldLinkName);
				}
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
				isActive = !("inactive".equalsIgnoreCase(val.toString()));
			}
		}

		if (!isUpdate) {
			approvalBean = com.zoho.creator.bean.workflow.ApprovalBean.getInstance(symTable);
			approvalBean.setApprovalLinkName(approvalLinkName);
		}
		else if (((DelugeAppBean)symTable).hasApprovalWorkflow(formLinkName,approvalLinkName)) {
			approvalBean = (com.zoho.creator.bean.workflow.ApprovalBean)((DelugeAppBean)symTable).getApprovalWorkflow(formLinkName, approvalLinkName);
			approvalBean.setAppBean(symTable);
		}
		else {
			if (!((DelugeAppBean)symTable).isUpdate()) {
				throw new ApplicationException("workflowLinkNameChange", "Application IDE", approvalWfTree.getLine());
			}
			approvalBean = com.zoho.creator.bean.workflow.ApprovalBean.getInstance(symTable);
			approvalBean.setApprovalLinkName(approvalLinkName);
		}
		// A bean that already has an approval ID is marked as an update. That mark also turns off
		// the duplicate check below.
		if(approvalBean.getApprovalID() != null) {
			approvalBean.setUpdateStatus(true);
		}
		if (approvalWfTree.getFirstChildWithType(111) != null) {
			approvalBean.setApprovalDisplayName(removeQuotesAndEscapeChars(approvalWfTree.getFirstChildWithType(111).getChild(0).getText()));
		}
		
		approvalBean.setFormLinkName(formLinkName);
		approvalBean.setFormBean((DelugeFormBean)symTable.getNView(formLinkName));
		approvalBean.setWfBaseCriteria(criteriaTree);
		approvalBean.setIsRecallable(isRecall);
		approvalBean.setApprovalDisplayFieldNames(fieldList);
		approvalBean.setIsActive(isActive);
		
		if (!approvalBean.isUpdate() && ((DelugeAppBean)symTable).hasApprovalWorkflow(formLinkName,approvalLinkName)) {	
			throw new ApplicationException("appWorkFlowAlreadyExists", approvalLinkName, approvalWfTree.getLine());
		}

		CommonTree approvalWorkflowGroups = (CommonTree) approvalWfTree.getFirstChildWithType(282);
		if(approvalWorkflowGroups != null) {
			// The groups sit under the first child of the type-282 node. They are attached to the
			// zeroth step action, which is reused when present so that an update does not add a
			// second one.
			approvalWorkflowGroups = (CommonTree) approvalWorkflowGroups.getChild(0);
			
			com.zoho.creator.bean.workflow.ApprovalBean.ApprovalStepActionBean zerothWfBean = approvalBean.getZerothStepActionBean() != null ? approvalBean.getZerothStepActionBean() : approvalBean.addZerothStepActionBean();
			zerothWfBean.setFormBean(approvalBean.getFormBean());
			zerothWfBean.setFormLinkName(approvalBean.getFormBean().getFormLinkName());
			for (int i= 0;i < approvalWorkflowGroups.getChildCount(); i++) {
				CommonTree eachGroupTree = (CommonTree) approvalWorkflowGroups.getChild(i);
				AppWorkflowBean.AppWorkflowGroupBean groupBean = zerothWfBean.addGroup();
				groupBean.setDsLineNum(approvalWorkflowGroups.getLine());
				convertAppWorkflowGroupTreeIntoObjcet(eachGroupTree,groupBean);
				// Names are set after conversion here, so these position-based names override
				// anything the conversion assigned.
				groupBean.setGroupLinkName("Group_"+i);
				groupBean.setGroupDisplayName("Group "+i);
			}
		}
		
		//Levels 
		CommonTree approvalWorkflowLevelsTree = (CommonTree) approvalWfTree.getFirstChildWithType(289);
		if(approvalWorkflowLevelsTree != null) {
			for (int levelIndex = 0; levelIndex < approvalWorkflowLevelsTree.getChildCount(); levelIndex++) {
				CommonTree eachLevelTree = (CommonTree)approvalWorkflowLevelsTree.getChild(levelIndex);
				// The level node's text must be an integer. It becomes the step number, and any
				// other text throws NumberFormatException.
				Integer levelVal= Integer.valueOf(eachLevelTree.getText());			
				
				com.zoho.creator.bean.workflow.ApprovalBean.ApprovalStepBean stepBean = null;
				
				// During an update, existing steps are matched to levels by position, not by step
				// number. Reordering levels in the DS therefore reuses each stored step for
				// whichever level now sits at that position.
				if (approvalBean.isUpdate() && levelIndex < approvalBean.getApprovalSteps().size()) {
					stepBean = (com.zoho.creator.bean.workflow.ApprovalBean.ApprovalStepBean) approvalBean.getApprovalSteps().get(levelIndex);
				}
				else {
					stepBean = approvalBean.addApprovalStep();
				}
				stepBean.setStepNumber(levelVal);
				stepBean.setChooseApprover(1);
				for(int levelAttrIndex = 0;levelAttrIndex < eachLevelTree.getChildCount(); levelAttrIndex++) {
					
					CommonTree eachLevelAttrTree = (CommonTree)eachLevelTree.getChild(levelAttrIndex);
					switch (eachLevelAttrTree.getType()) {
					case 402 :
					{
						com.zoho.creator.bean.workflow.ApprovalBean.ApprovalStepActionBean approveStepActionBean = null;
						// Existing approve and reject actions are reused only when this validator
						// is in update mode. Otherwise a new action bean is added to the step.
						if(isUpdate && stepBean.getApproveStepActionBean() != null) {
							approveStepActionBean = (com.zoho.creator.bean.workflow.ApprovalBean.ApprovalStepActionBean) stepBean.getApproveStepActionBean();
						}
						else {
							approveStepActionBean = stepBean.addApproveStepActionBean();
						}
						validateStepAction(eachLevelAttrTree, approveStepActionBean);
						break;
					}	
					case 403 :
					{
						com.zoho.creator.bean.workflow.ApprovalBean.ApprovalStepActionBean rejectStepActionBean = null;
						if(isUpdate && stepBean.getRejectStepActionBean() != null) {
							rejectStepActionBean = (com.zoho.creator.bean.workflow.ApprovalBean.ApprovalStepActionBean) stepBean.getRejectStepActionBean();
						}
						else {
							rejectStepActionBean = stepBean.addRejectStepActionBean();
						}
						validateStepAction(eachLevelAttrTree, rejectStepActionBean);
						break;
					}
					
					
					case 414:
					{
						eachLevelAttrTree = (CommonTree)eachLevelAttrTree.getFirstChildWithType(54);
						if (eachLevelAttrTree != null) {
							for (int chileIndex =0;chileIndex<eachLevelAttrTree.getChildCount();chileIndex++) {
								CommonTree chileTree = (CommonTree)eachLevelAttrTree.getChild(chileIndex);
								HashMap<String,Object> property = AppSyntax.convertAttributeTree(chileTree);
								String label = (String)property.get("LABEL");
								int contentLexerType = (Integer)property.get("CONTENTLEXERTYPE");
								Object val = (Object) property.get("LABELCONTENT");
								// Approver labels are compared case-insensitively, and both the
								// singular and plural forms are accepted. For fields and roles,
								// content of lexer type 11 is ignored. For users, that same type
								// is read as a list of children.
								if("fields".equals(label.toLowerCase()) || "field".equals(label.toLowerCase())) {
									if(contentLexerType != 11) {
										String  userFieldLinkName = removeQuotes(val.toString());
										stepBean.setFormComponentLinkName(userFieldLinkName);
									}
								}
								else if("users".equals(label.toLowerCase()) || "user".equals(label.toLowerCase())) {
									List<String> usersList = new ArrayList<String>();
									if(contentLexerType == 11) {
										CommonTree usersListTree = (CommonTree) val;
										for(int index = 0; index < usersListTree.getChildCount(); index++) {
											String eachUsermailID = removeQuotes(usersListTree.getChild(index).getText());
											usersList.add(eachUsermailID);
										}
									}
									else {
										String userEmail = removeQuotes(val.toString());
										usersList.add(userEmail);
									}
									// Developer-zone and extension accounts may not name
									// individual users as approvers. The error is logged first. A
									// DS coming from an app import then gets its own message key,
									// and every other source gets the general one.
									if(!usersList.isEmpty() && PlatformUtil.isDevZoneOrExtensionAccount()) {
										logger.log(Level.SEVERE, "Error at line : " + approvalWfTree.getLine() +".An user is added as an approver."); 
										if (approvalBean.getAppBean().isFromAppImportDs()) {
											throw new ApplicationException("zc.workflow.developerzone.importds.userApproverException", new String[] { approvalLinkName }, approvalWfTree.getLine());
										}
										throw new ApplicationException("zc.workflow.developerzone.userApproverException", new String[] { approvalLinkName }, approvalWfTree.getLine());
									}
									stepBean.setUsersList(usersList);									
								}
								else if("roles".equals(label.toLowerCase()) || "role".equals(label.toLowerCase())) {
									if(contentLexerType != 11) {
										String roleName = removeQuotes(val.toString().trim());
										stepBean.setRoleName(roleName);
									}	
								}
							}
						}
						break ;
					}
					default:
						break;
					}
				}
			}
		}
		return approvalBean;
	}
	
	public void validateStepAction(CommonTree eachLevelTree,com.zoho.creator.bean.workflow.ApprovalBean.ApprovalStepActionBean stepBean)  throws Exception {
		// This counter advances only for type-644 children, so group names here have no gaps
		// (Group_0, Group_1, …). The payment groups above differ because they use the child
		// position.
		int groupsIndex = 0;
		for (int chileIndex =0;chileIndex<eachLevelTree.getChildCount();chileIndex++) {
			CommonTree chileTree = (CommonTree)eachLevelTree.getChild(chileIndex);
			if (chileTree.getType() == 54) {
				boolean isApprovedAction = stepBean.getActionType().intValue() == ApprovalConstants.BUTTONTYPE.APPROVE.getIntValue();
				for(int i = 0; i<chileTree.getChildCount(); i++) {
					CommonTree eachprop = (CommonTree)chileTree.getChild(i);
					HashMap<String,Object> property = AppSyntax.convertAttributeTree(eachprop);
					String label = (String)property.get("LABEL");
					Object val = (Object)property.get("LABELCONTENT");
					
					if(label.equals(AppSyntax.APPWORKFLOW.DISPLAYNAME.getLabel())) {
						String buttonDispName = removeQuotes(val.toString().trim());
						stepBean.setButtonName(buttonDispName);
					}
					else if (label.equals(AppSyntax.APPWORKFLOW.DESCRIPTION.getLabel())) {
						String desc = removeQuotes(val.toString().trim());
						stepBean.setDescription(desc);
					}
				}
			}
			else if (chileTree.getType() == 644) {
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
	     * Builds or reuses the workflow bean from a parsed workflow tree, in a fixed order. Link
	     * name and identity come first, then display name and duplicate check, then properties,
	     * then the button type override, then groups.
	     */
	    public FormWorkflowBean validateFormWorkflow(CommonTree formWFTree,int wfType) throws Exception
	    {
	        FormWorkflowBean formWfBean = null;
	        
	        String linkName = removeQuotesAndEscapeChars(formWFTree.getChild(0).getText());
	        
	        if(!isUpdate)
	        {
	            formWfBean = FormWorkflowBean.getInstance(wfType,symTable);
	           
	            formWfBean.setWorkflowLinkName(linkName);
	        }
	        else
	        {
	            // In update mode an existing workflow is reused and its type must match, except
	            // that form (1) may become custom button (6).
	            if(((DelugeAppBean)symTable).hasAppWorkflow(linkName))
	            {
	                formWfBean = (FormWorkflowBean)((DelugeAppBean)symTable).getAppWorkflow(linkName);
	                formWfBean.setAppBean(symTable);
	                int newWfType = formWfBean.getType();
	                // a form workflow (1) may have become a custom button workflow (6)
	                if(wfType != newWfType && !(wfType == 1 && newWfType == 6))
	                {
	                     throw new ApplicationException ("zc.settings.appide.workflow", "type",formWFTree.getLine());
	                }
	                
	            }
	            else
	            {
	                // An unknown link name during an update is only accepted when the application
	                // itself is being updated; otherwise it counts as a renamed workflow.
	                if(!((DelugeAppBean)symTable).isUpdate())
	                {
	                     throw new ApplicationException ("workflowLinkNameChange", "Application IDE",formWFTree.getLine());
	                }
	                formWfBean = FormWorkflowBean.getInstance(wfType,symTable);
	                formWfBean.setWorkflowLinkName(linkName);
	            }
	        }
	        
	        if(formWFTree.getFirstChildWithType(111)!= null)
	        {
	        	 String displayName = removeQuotesAndEscapeChars( formWFTree.getFirstChildWithType(111).getChild(0).getText());
	             formWfBean.setWorkflowDisplayName(displayName);
	        }
	        
	        // The duplicate check runs only for new workflows, since update mode deliberately
	        // looks up the existing one.
	        if(!isUpdate && ((DelugeAppBean)symTable).hasAppWorkflow(formWfBean.getWorkflowLinkName()) )
	        {
	            throw new ApplicationException ("appWorkFlowAlreadyExists", formWfBean.getWorkflowLinkName(),formWFTree.getLine());
	        }
	        
	        // custom action workflow (type 5) with an explicit execution context
	         if(wfType==5 && formWFTree.getFirstChildWithType(505)!=null){
	             String excecutionType = formWFTree.getFirstChildWithType(505).getChild(0).getText();
	             AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(excecutionType);
                 formWfBean.setExecuteon(context.executionContexts);
                 formWfBean.setExecutionContext(context.actualExecutionContext);
               }
	        
	        
	        CommonTree appWorkflowProps = (CommonTree)(formWFTree.getFirstChildWithType(54));
	        // Status defaults to active. Only the value "inactive", in any case, turns it off.
	        int wfSatus = 1;
	        // The properties node is required; without it this loop fails on a null tree.
	        for(int i=0;i<appWorkflowProps.getChildCount();i++)
	        {
	            CommonTree eachprop = (CommonTree)appWorkflowProps.getChild(i);
	            HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
	            String lable = (String) property.get("LABEL");
	            Object val = property.get("LABELCONTENT");
	            int lineNum = (Integer) property.get("LINE_NUM");
	            if(lable.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel()))
	            {
	            	String formLinkName = null;
	            	CommonTree criteriaTree = null;
	            	// form link name given together with a base criteria
	            	if(((CommonTree)val).getType()==19)
	            	{
	            		criteriaTree = (CommonTree)((CommonTree)val).getFirstChildWithType(26);
	            		formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
	            		criteriaTree = (CommonTree) criteriaTree.getFirstChildWithType(8);
	            	}
	            	else
	            	{
	            		formLinkName  = removeQuotes(val.toString());
	            	}
	                formWfBean.setFormLinkName(formLinkName);
	                
	                // The form must already exist in the application; the error reports the
	                // property's own line.
	                if(!symTable.hasForm(formLinkName)){
	                    throw new ApplicationException ("formNotExistInApp", formLinkName,lineNum);
	                }
	                formWfBean.setFormBean((DelugeFormBean)symTable.getNView(formLinkName));
	                // The criteria stays null when no base criteria was given.
	                formWfBean.setWfBaseCriteria(criteriaTree);
	            }
	            else if(lable.equals(AppSyntax.APPWORKFLOW.BUTTON.getLabel()))
	            {
	            	String btnLinkName = removeQuotes(val.toString().trim());
	                formWfBean.setBtnLinkName(btnLinkName  );
	            }
	            else if(lable.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel()))
	            {
	                wfSatus = "inactive".equalsIgnoreCase(val.toString()) ? 0 : 1;
	            }
	            
	        }
	        
	        formWfBean.setStatus(wfSatus);
	        
	        // a workflow bound to a button becomes a custom button workflow
	        if(formWfBean.getBtnLinkName()!=null)
	        {
	        	 wfType = 6;
	             formWfBean.setType(wfType);
	        }
	        
	        
	        
	        if(formWFTree.getFirstChildWithType(295)!=null){
	        	formWfBean.setisNewScriptVersion();
	        	CommonTree taskTree = (CommonTree) formWFTree.getFirstChildWithType(295);
	        	CommonTree customTree = (CommonTree) taskTree.getFirstChildWithType(663); 
	        
	              // An explicit execution context wins. A button workflow without one defaults to
	              // "click". Otherwise any context set earlier for type 5 is kept.
	              if(formWFTree.getFirstChildWithType(294)!=null)
	              {
	              	String executionContex = formWFTree.getFirstChildWithType(294).getChild(0).getText();
	              	AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContex);
	              	formWfBean.setExecuteon(context.executionContexts);
	                formWfBean.setExecutionContext(context.actualExecutionContext);
	              }
	              else if(formWfBean.getBtnLinkName()!=null)
	              {
	            	  AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext("click");
	                  formWfBean.setExecuteon(context.executionContexts);
	                  formWfBean.setExecutionContext(context.actualExecutionContext);
	              }
	              validateCustomTask(formWfBean, customTree);
	              
	              CommonTree appWorkflowGroups = (CommonTree) formWFTree.getFirstChildWithType(282);
	              if(appWorkflowGroups!=null){
	              	for(int i=0;i<appWorkflowGroups.getChildCount();i++){
	            		CommonTree eachGroupTree = (CommonTree) appWorkflowGroups.getChild(i);
	            		AppWorkflowBean.AppWorkflowGroupBean groupBean = formWfBean.addGroup();
	            		// Every group gets the line of the groups container, not its own line.
	            		groupBean.setDsLineNum(appWorkflowGroups.getLine());
	            		convertAppWorkflowGroupTreeIntoObjectV2(eachGroupTree, groupBean,formWfBean);
	            		// Group names are zero-based, for example Group_0 and "Group 0". They are
	            		// set after conversion, so they override anything conversion set.
	            		groupBean.setGroupLinkName("Group_"+i);
	            		groupBean.setGroupDisplayName("Group "+i);
	            	 }
	              }
	        }
	        else if(formWFTree.getFirstChildWithType(294)!=null){
	        	formWfBean.setisNewScriptVersion();
	        	String executionContex = formWFTree.getFirstChildWithType(294).getChild(0).getText();
	        	AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContex);
	        	formWfBean.setExecuteon(context.executionContexts);
	            formWfBean.setExecutionContext(context.actualExecutionContext);
	            CommonTree appWorkflowGroups = (CommonTree) formWFTree.getFirstChildWithType(282);
	           String wfTypeStr =  appWorkflowGroups.getChild(0).getText();
	           
		            // For a group text of "load", the sub-event key becomes "onload" and the event
		            // type key "on load". "field" is kept unchanged for the sub-event key.
		            String wfContextTypeStr = wfTypeStr.equalsIgnoreCase("field") ? wfTypeStr : "on"+wfTypeStr;
		            // The lookup result is cast without a check, so an unmapped key stores null.
		            formWfBean.setSubEventType((Integer) WorkflowUtil.subEventVsType.get(wfContextTypeStr));
		            wfContextTypeStr = "on "+ wfTypeStr;
		            formWfBean.setFormEventType(DelugeUtil.CustomProcessWorkflowType.getWorkflowType(removeQuotes(wfContextTypeStr), formWfBean.getExecutionContext()));

		            appWorkflowGroups = (CommonTree)appWorkflowGroups.getChild(0);
	        
	        	
	        	for(int i=0;i<appWorkflowGroups.getChildCount();i++){
	        		CommonTree eachGroupTree = (CommonTree) appWorkflowGroups.getChild(i);
	        		AppWorkflowBean.AppWorkflowGroupBean groupBean = formWfBean.addGroup();
	        		groupBean.setDsLineNum(appWorkflowGroups.getLine());
	        		convertAppWorkflowGroupTreeIntoObjectV2(eachGroupTree, groupBean,formWfBean);
	        		groupBean.setGroupLinkName("Group_"+i);
	        		groupBean.setGroupDisplayName("Group "+i);
	        	}
	        }
	        else{
	        	CommonTree appWorkflowGroups = (CommonTree)(formWFTree.getFirstChildWithType(282));
	        	if(appWorkflowGroups!=null)
	        	{
	        		appWorkflowGroups = (CommonTree)appWorkflowGroups.getChild(0);
	        		String executionContext = appWorkflowGroups.getText();
	        		// The context is taken from the group text only if nothing was set earlier. If
	        		// the stored actual context is -1, only that part is recomputed from the group
	        		// text, and executeon is kept.
	        		if(formWfBean.getExecuteon() == null)
	        		{
	        			AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContext);
	        			formWfBean.setExecuteon(context.executionContexts);
	        			formWfBean.setExecutionContext(context.actualExecutionContext);
	        		}
			        
	        		if(formWfBean.getExecutionContext().intValue()==-1 )
	        		{
	        			AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContext);
	        			formWfBean.setExecutionContext(context.actualExecutionContext);
	        		}
	            	for(int i=0;i<appWorkflowGroups.getChildCount();i++){
	            		CommonTree eachGroupTree = (CommonTree) appWorkflowGroups.getChild(i);
	            		AppWorkflowBean.AppWorkflowGroupBean groupBean = formWfBean.addGroup();
	            		groupBean.setDsLineNum(appWorkflowGroups.getLine());
	            		// This path uses the older conversion, without the workflow's event type
	            		// or component link names.
	            		convertAppWorkflowGroupTreeIntoObjcet(eachGroupTree, groupBean);
	            		groupBean.setGroupLinkName("Group_"+i);
	            		groupBean.setGroupDisplayName("Group "+i);
	            	}
	        	}
	        }
	        
	        
	        formWfBean.setIsDSAddorUpdate();
	        return formWfBean;
	    }
	
	  public void  convertAppWorkflowGroupTreeIntoObjectV2(CommonTree groupTree, AppWorkflowBean.AppWorkflowGroupBean groupBean,FormWorkflowBean formWfBean) throws Exception
	  {
		  AppWorkflowBean appWfBean = groupBean.getAppWorkflowBean();
		  for(int i=0;i<groupTree.getChildCount();i++)
		  {
			  CommonTree eachTaskTree = (CommonTree) groupTree.getChild(i);
			  // criteria node of the group
			  if(eachTaskTree.getType() == 8)
			  {
				  groupBean.setGroupCriteriaTree( (CommonTree)(eachTaskTree.getChild(0)));
				  continue;
				  
			  }
			  // Action numbers are one-based, from the task count before this task. With 3 tasks
			  // already, this one is Action_4.
			  int seqNumber = appWfBean.getTaskCount()  + 1;
			  TaskBuilderForm taskBean = convertAppWorkflowTaskTreeIntoObjectV2(eachTaskTree, appWfBean.getFormBean(),appWfBean);  
			  // Type 10 always gets script type 101. Other types inherit the workflow's event type
			  // and component link names.
			  if(formWfBean.getType().intValue()==10)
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
	  
	  public TaskBuilderForm convertAppWorkflowTaskTreeIntoObjectV2( CommonTree taskTree, DelugeFormBean formBean ,AppWorkflowBean appWfbean) throws Exception {
		 TaskBuilderForm appWfTaskBean = new TaskBuilderForm();
		 // The line number comes from the outer task node, before a statement task is unwrapped
		 // below.
		 appWfTaskBean.setDsLineNum(taskTree.getLine());
		 // custom process task
		 if(taskTree.getType() == 293)
		 {
			 appWfTaskBean.setTaskType(AppWorkflowTaskType.CUSTOM_PROCESS.getIntValue());
			 appWfTaskBean.setWfTree((CommonTree)(taskTree.getFirstChildWithType(4)));
		 }
		 // statement task
		 else if(taskTree.getType()==7)
		 {
			 taskTree = (CommonTree) taskTree.getChild(0);
			 validateStatmentTask(taskTree,appWfTaskBean,formBean,appWfbean);
		 }
		 
		 // function call, allowed only in custom action workflows (type 5)
		 else if(taskTree.getType()==29)
		 {
			 // Function calls are rejected unless the workflow is a custom action workflow.
			 if(5!=appWfbean.getType().intValue()){
				 throw new ApplicationException("supported in custom action workflow type");
			 }
			
			 CommonTree functionNode = (CommonTree)taskTree.getChild(0);
				if (functionNode != null) 
				{
					String functionName = functionNode.getText();
					String nameSpace = null;
					String appLinkName = null;
					CommonTree appNameVar = (CommonTree)functionNode.getFirstChildWithType(31);
					CommonTree nameSpaceTree = appNameVar != null ? (CommonTree)appNameVar.getFirstChildWithType(37) : null;
					// A bare app qualifier other than "thisapp" is used as the namespace. With
					// both qualifiers present, the namespace comes from the inner node.
					if (appNameVar != null && appNameVar.getChildCount() > 0 && nameSpaceTree == null
							) {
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
					if ("thisapp".equals(appLinkName)) {
						appLinkName = null;
					}
					appWfTaskBean.setNamespace(nameSpace);
					appWfTaskBean.setFnName(functionName);
					
					CommonTree argumentsTree = (CommonTree)functionNode.getFirstChildWithType(33);
					if (argumentsTree != null && argumentsTree.getChildCount() > 0 ) 
					{
						// Arguments are stored as raw node text in call order. An empty argument
						// list leaves the list unset.
						String[] compArray = new String[argumentsTree.getChildCount()];
						for (int argInd = 0; argInd < argumentsTree.getChildCount(); argInd++) 
						{
							CommonTree argTree = (CommonTree) argumentsTree.getChild(argInd);
							compArray[argInd] = argTree.getText();
						}
						appWfTaskBean.setArgumentList(compArray);
					}
					// The script type is set only when a function node exists.
					appWfTaskBean.setScriptType(DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_FUNCTION.workflowType);
				}
		 }
		 
		 
		 return appWfTaskBean;
		 
	  }

	/**
	 * Validates a workflow task tree and fills the task bean according to the task type.
	 */
	public static void validateStatmentTask(CommonTree taskTree,TaskBuilderForm appWfTaskBean, DelugeFormBean formBean, AppWorkflowBean appWfbean) throws Exception {
		AppWorkflowTaskType taskEnum =null;
		int taskType = 0;
		String taskTypeStr = taskTree.getText();
		// The task type comes from one of three tree shapes. Other node types name the task by
		// their own text, type 32 wraps a call, and type 23 wraps the real task node one level
		// down.
		if (taskTree.getType() != 23 && taskTree.getType() != 32) {
			taskEnum = AppWorkflowTaskType.fromStringValue(taskTypeStr);
			taskType = taskEnum.getIntValue();
		} else if (taskTree.getType() == 32) {
			CommonTree tempTaskTree = (CommonTree) taskTree.getChild(0);
			taskEnum = AppWorkflowTaskType.fromStringValue(tempTaskTree.getText());
			
			// A call resolving to URL redirection is unwrapped so case 6 reads the call node
			// itself rather than the wrapper.
			if(taskEnum != null && AppWorkflowTaskType.URL_REDIRECTION.getIntValue() == taskEnum.getIntValue()) {
				taskType = AppWorkflowTaskType.URL_REDIRECTION.getIntValue();
				taskTree = (CommonTree) taskTree.getChild(0);
			} else {
				CommonTree appNameTree = (CommonTree) tempTaskTree.getFirstChildWithType(31);
				if(appNameTree != null) {
					CommonTree nameSpaceTree = (CommonTree) appNameTree.getFirstChildWithType(37);
					if(nameSpaceTree != null) {
						// Only the fully qualified name app.namespace.function is matched, and
						// both the type 31 and type 37 parts must be present for it to be built.
						String completeFunctionName = appNameTree.getChild(0).getText() + "." + nameSpaceTree.getChild(0).getText() + "." +  tempTaskTree.getText();
						if(completeFunctionName.equals("zoho.crm.createRecord") 
								|| completeFunctionName.equals("zoho.recruit.addRecord")
								|| completeFunctionName.equals("intuit.quickbooks.create")
								|| completeFunctionName.equals("salesforce.sales.create")) {
							taskType = AppWorkflowTaskType.INTEGRATION.getIntValue();
							appWfTaskBean.setServiceUrl(completeFunctionName);
							// taskTree is replaced by the call node so case 16 receives the
							// integration call, not its wrapper.
							taskTree = tempTaskTree;
						}
					}
				}
				// A call that matches none of the four integration names falls back to a custom
				// process.
				if (taskType == 0) {
					taskType = AppWorkflowTaskType.CUSTOM_PROCESS.getIntValue();
				}
			}
		} else {
			taskTree = (CommonTree) taskTree.getChild(0);
			taskTypeStr = taskTree.getText();
			if(taskTree.getType() == 24) {
				// For type 24 the name is built from the first two children, lowercased, so
				// children "A" and "B" look up "ab".
				taskTypeStr = (taskTree.getChild(0).getText()+taskTree.getChild(1).getText()).toLowerCase();
			}
			taskEnum = AppWorkflowTaskType.fromStringValue(taskTypeStr);
			taskType = taskEnum.getIntValue();
		}
		// The type is stored before validation, so it is already set on the bean if a case below
		// throws. A type of 0 reaches the default branch and sets nothing else.
		appWfTaskBean.setTaskType(taskType);
		switch(taskType) {
			case 1:
			case 2:
			case 3:
			case 4: {
				CommonTree fieldsTree = taskTree;
				String actionFields = "";
				for (int i = 0; i < fieldsTree.getChildCount(); i++) {
					String fieldLinkName = fieldsTree.getChild(i).getText();
					// Field names are joined in tree order, so children a, b, c give "a,b,c". Each
					// one must exist in the form, and the first missing one throws.
					actionFields = i == 0 ? fieldLinkName : (actionFields + "," + fieldLinkName);
					if (!formBean.hasFormComponent(fieldLinkName)) {
						throw new PopulateException("fieldNotExistInForm", new String[] { fieldLinkName, formBean.getFormLinkName() }, fieldsTree.getLine());
					}
				}
				appWfTaskBean.setActionFields(actionFields);
				break;
			}
			case 5: {//success message
				CommonTree successMsgTree = taskTree;
				StringBuffer message = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) successMsgTree.getChild(0), message);
				appWfTaskBean.setSuccessMessage(removeQuotesAndEscapeChars(message.toString()));
				break;
			}
			case 6: {
				CommonTree urlTree = (CommonTree)taskTree.getFirstChildWithType(33);
				StringBuffer url = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) urlTree.getChild(0), url);
				String comp = url.toString();
				// Prefixes choose the redirect kind, and everything after the colon is the target.
				// "#Report:sales" gives type "view" with component "sales". Anything without a
				// prefix is kept whole as a website.
				if(comp.startsWith("#Form")) {
					comp = comp.substring("#Form:".length());
					appWfTaskBean.setRedirectType("form");
					appWfTaskBean.setRedirectComponent(removeQuotesAndEscapeChars(comp));
				} else if(comp.startsWith("#Report")) {
					comp = comp.substring("#Report:".length());
					appWfTaskBean.setRedirectType("view");
					appWfTaskBean.setRedirectComponent(removeQuotesAndEscapeChars(comp));
				} else if(comp.startsWith("#Page")) {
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
				// The stored open-in value ends up as the number from getTargetType, in string
				// form, replacing the text set just above.
				appWfTaskBean.setOpenIn(openInType+"");
				break;
			}
			case 7: {
				CommonTree emailTree = taskTree;
				StringBuffer cont = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) emailTree.getFirstChildWithType(42).getChild(0), cont);
				String fromEmailID = cont.toString();
				// A placeholder is unwrapped, so "${zoho.loginuserid}" becomes "zoho.loginuserid"
				// before the comparisons below.
				if(fromEmailID.startsWith("${")) {
					fromEmailID = fromEmailID.substring(2,fromEmailID.lastIndexOf("}"));
				}
				
				// The two system placeholders and DC migration imports skip sender validation
				// entirely.
				if(!fromEmailID.equalsIgnoreCase("zoho.loginuserid") && !fromEmailID.equalsIgnoreCase("zoho.adminuserid") && !((DelugeAppBean)appWfbean.getAppBean()).isDCMigration()) {
					// The login user's and the super admin's addresses are validated on every
					// account. Any other address is rejected outright on developer zone or
					// extension accounts, and validated elsewhere.
					if (fromEmailID.equalsIgnoreCase(AppCreatorUtil.getLoginUserEmail()) || fromEmailID.equalsIgnoreCase(ZCAccountUsers.getInstance().getSuperAdminEmail())) {
						SendMailUtil.validateFromEmailAddressDuringImport(formBean,fromEmailID,emailTree.getLine());
					} else if(PlatformUtil.isDevZoneOrExtensionAccount()) {
						logger.log(Level.SEVERE,"Error while importing app at line number {0}. Validation failed for sendmail action. Workflow ID: {1},Linkname :{2}",new Object[]{taskTree.getLine(),appWfTaskBean.getWorkflowId(),appWfbean.getWorkflowLinkName()});
						logger.log(Level.SEVERE,"Users are not allowed in devzone");
						if(appWfbean.getAppBean().isFromAppImportDs()) {
							throw new ApplicationException("zc.workflow.developerzone.importds.sendmailusersException", new String[]{appWfbean.getWorkflowLinkName()},taskTree.getLine());
						} else {
							throw new ApplicationException("zc.workflow.developerzone.sendmailusersException", new String[]{appWfbean.getWorkflowLinkName()},taskTree.getLine());
						}
					} else {
						SendMailUtil.validateFromEmailAddressDuringImport(formBean,fromEmailID,emailTree.getLine());
					}
				}
				appWfTaskBean.setEmailFrom(fromEmailID);

				cont = new StringBuffer();
				ValidateApplication.validateEmailAddresses(formBean,(CommonTree) emailTree.getFirstChildWithType(43), cont);
				appWfTaskBean.setEmailTo(cont.toString());

				// Absent cc, bcc and reply-to blocks are stored as empty strings rather than left
				// unset.
				if (emailTree.getFirstChildWithType(629) != null) {
					cont = new StringBuffer();
					ValidateApplication.validateEmailAddresses(formBean,(CommonTree) emailTree.getFirstChildWithType(629),cont);
					appWfTaskBean.setEmailCc(cont.toString());
				} else {
					appWfTaskBean.setEmailCc("");
				}
				if (emailTree.getFirstChildWithType(628) != null) {
					cont = new StringBuffer();
					ValidateApplication.validateEmailAddresses(formBean,(CommonTree) emailTree.getFirstChildWithType(628),cont);
					appWfTaskBean.setEmailBcc(cont.toString());
				} else {
					appWfTaskBean.setEmailBcc("");
				}
				if (emailTree.getFirstChildWithType(630) != null) {
					cont = new StringBuffer();
					ValidateApplication.validateEmailAddresses(formBean,(CommonTree) emailTree.getFirstChildWithType(630),cont);
					appWfTaskBean.setEmailReplyTo(cont.toString());
				} else {
					appWfTaskBean.setEmailReplyTo("");
				}
				cont = new StringBuffer();
				// The subject sits under child 631 of the message block 632, while the body is
				// child 1 of that same block.
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) ((CommonTree) emailTree.getFirstChildWithType(632))	.getFirstChildWithType(631).getChild(0), cont);
				appWfTaskBean.setEmailSubject(replaceEscapeCharacters(cont.toString()));

				cont = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)((CommonTree) emailTree.getFirstChildWithType(632)).getChild(1), cont);
				appWfTaskBean.setEmailMessage(replaceEscapeCharacters(cont.toString()));
				if((CommonTree)((CommonTree) emailTree.getFirstChildWithType(632)).getChild(2) != null) {
					CommonTree contentTypeTree =(CommonTree)((CommonTree) emailTree.getFirstChildWithType(632)).getFirstChildWithType(34);
					String contentType = contentTypeTree.getChild(0).getText();
					if(contentTypeTree.getChild(1) != null) {
						contentType = contentType + " " +contentTypeTree.getChild(1);
					}
					appWfTaskBean.setContentType(replaceEscapeCharacters(contentType));
				} else {
					// Without a third child in the message block, the content type defaults to
					// "HTML". Language below likewise defaults to "English".
					appWfTaskBean.setContentType("HTML");
				}
				if(emailTree.getFirstChildWithType(633) != null) {
					appWfTaskBean.setLanguage(replaceEscapeCharacters(emailTree.getFirstChildWithType(633).getChild(0).getText()));
				} else {
					appWfTaskBean.setLanguage("English");
				}
				
				CommonTree attachmentTree = (CommonTree)emailTree.getFirstChildWithType(696);
				if(attachmentTree != null) {
					// How attachments are read depends on the workflow type. Type 4 takes one
					// report, from 697 or else 650. Type 3 walks every child, and any other type
					// takes a record template.
					if(appWfbean.getType().intValue() == 4) {
						CommonTree viewTree = (CommonTree)attachmentTree.getFirstChildWithType(697);
						if(viewTree == null) {
							viewTree = (CommonTree)attachmentTree.getFirstChildWithType(650);
						}
						if(viewTree != null) {
							String viewLinkName = removeQuotes(viewTree.getChild(0).getChild(0).getText());
							appWfTaskBean.setReportAttachment(viewLinkName);
							if(viewTree.getChild(1) != null) {
								String type = viewTree.getChild(1).getText();
								appWfTaskBean.setFileType(type);
							}
						}
					} else if(appWfbean.getType().intValue() == 3) {
						List<String> fileAttachmentList = new ArrayList<String>();
						for(int index=0;index<attachmentTree.getChildCount();index++) {
							CommonTree childTree = (CommonTree) attachmentTree.getChild(index);
							if(childTree.getType() == 697 || childTree.getType() == 650) {
								if(childTree != null) {
									String viewLinkName = removeQuotes(childTree.getChild(0).getChild(0).getText());
									// With several report children, each one overwrites the last,
									// so only the final report and its file type remain.
									appWfTaskBean.setReportAttachment(viewLinkName);
									if(childTree.getChild(1) != null) {
										String type = childTree.getChild(1).getText();
										appWfTaskBean.setFileType(type);
									}
								}
							} else if(childTree.getType() == 700) {
								String fileUploadLinkName = childTree.getChild(0).getText();
								fileAttachmentList.add(fileUploadLinkName);
							}
						}
						// Upload field names are joined with commas. With none, the stored value
						// is an empty string.
						appWfTaskBean.setFileAttachments(String.join(",", fileAttachmentList));

					} else {
						CommonTree templateTree = (CommonTree)attachmentTree.getFirstChildWithType(178);
						if(templateTree != null) {
							String recordSummaryLinkName = removeQuotes(templateTree.getChild(0).getText());
							appWfTaskBean.setRecordSummary(recordSummaryLinkName);
							appWfTaskBean.setEmailTemplateStr(recordSummaryLinkName);
							if(templateTree.getChild(1) != null) {
								String type = "";
								// Any attachment type other than "pdf" is stored as inline.
								switch(templateTree.getChild(1).getText()) {
									case "inline":type = "as_Inline";break;
									case "pdf":type = "as_PDF";break;
									default:type = "as_Inline";break;
								}
								appWfTaskBean.setEmailTemplateType(type);
							}
						}
					}
				}
				break;
			}
			case 8: {
				if(PlatformUtil.isC5DevZoneOrExtensionAccount()) {
					logger.log(Level.SEVERE,"Error at line : "+taskTree.getLine()+".Send SMS task is restricted for developer zone.");
					if(appWfbean.getAppBean().isFromAppImportDs()) {
						throw new ApplicationException("zc.workflow.developerzone.importds.smsNotificationException",taskTree.getLine());
					} else {
						throw new ApplicationException("zc.workflow.developerzone.smsNotificationException",taskTree.getLine());
					}
				} else {
					CommonTree smsTree = taskTree;
					StringBuffer to = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) smsTree.getFirstChildWithType(43).getChild(0), to);
					appWfTaskBean.setToNumber(to.toString());
	
					StringBuffer smsMsg  = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) smsTree.getFirstChildWithType(632).getChild(0), smsMsg);
					appWfTaskBean.setSmsMessage(replaceEscapeCharacters(smsMsg.toString()));
					List childTrees = taskTree.getChildren();
					boolean isConnectionAlreadyInTree=false;
					// More than one connection child is rejected first. After that, a missing
					// connection is rejected, so exactly one is required.
					for(Object tree:childTrees) {
						CommonTree smsPropertyTree  = (CommonTree)tree;
						if(smsPropertyTree.getType()==60) {
							if(isConnectionAlreadyInTree) {
								throw new ApplicationException("workflow.sendsms.morethanoneconnection",smsPropertyTree.getLine());
							}
							isConnectionAlreadyInTree = true;
						}
					}
					if(smsTree.getFirstChildWithType(60) == null) {
						throw new ApplicationException("workflow.sendsms.connectionmissing",smsTree.getLine());
					}
					String connectionLinkName = removeQuotes(smsTree.getFirstChildWithType(60).getChild(0).getText());
					appWfTaskBean.setConnectionName(connectionLinkName);
				}
				break;
			}
			case 9:
			case 10:
			case 11:
			case 12: {
				CommonTree subformfieldsTree = (CommonTree)taskTree.getFirstChildWithType(16);
				String actionFields = "";
				for (int i = 0; i < subformfieldsTree.getChildCount(); i++) {
					String fieldLinkName = subformfieldsTree.getChild(i).getText();
					actionFields = i == 0 ? fieldLinkName : (actionFields + "," + fieldLinkName);
					// The list is stored on every pass, so if a later check throws, the bean keeps
					// the names up to and including the failing one.
					appWfTaskBean.setActionFields(actionFields);
					if (!formBean.hasFormComponent(fieldLinkName)) {
						throw new PopulateException("fieldNotExistInForm", new String[] { fieldLinkName, formBean.getFormLinkName() }, subformfieldsTree.getLine());
					} else {
						// A field must be component type 13 and also report isSubForm(). Failing
						// either check gives the same error.
						if (formBean.getFormComponentBean(fieldLinkName).getComponentType().intValue() != 13) {
							throw new PopulateException("fieldIsNotASubForm", new String[] { fieldLinkName, formBean.getFormLinkName() }, subformfieldsTree.getLine());
						} else if (!((RelatedFormComponentBean) formBean.getFormComponentBean(fieldLinkName)).isSubForm()) {
							throw new PopulateException("fieldIsNotASubForm", new String[] { fieldLinkName, formBean.getFormLinkName() }, subformfieldsTree.getLine());
						}
					}
				}
				break;
			}
			case 13: {
				CommonTree connectTree = taskTree;
				StringBuffer action = new StringBuffer();
				appWfTaskBean.setAction("feed");
				if(connectTree.hasAncestor(57)) {
					ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) connectTree.getFirstChildWithType(57).getChild(0), action);
					appWfTaskBean.setAction(action.toString());
				}
				StringBuffer itemName = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) connectTree.getFirstChildWithType(213).getChild(0), itemName);
				appWfTaskBean.setItemName(itemName.toString());
				StringBuffer recordTitle = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) connectTree.getFirstChildWithType(214).getChild(0), recordTitle);
				appWfTaskBean.setRecordTitle(recordTitle.toString());
				StringBuffer recordDescription = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) connectTree.getFirstChildWithType(215).getChild(0), recordDescription);
				appWfTaskBean.setRecordDesc(recordDescription.toString());
				StringBuffer connectMessage = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) connectTree.getFirstChildWithType(632).getChild(0), connectMessage);
				appWfTaskBean.setConnectMessage(connectMessage.toString());
				StringBuffer recordSummary = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) connectTree.getFirstChildWithType(179).getChild(0), recordSummary);
				appWfTaskBean.setRecordSummary(recordSummary.toString());
				break;
			}
			case 14: {
				CommonTree setvaluetree = taskTree;
				String actionFields = "";
				// Slots for children that are not type 7 stay null, so the array length always
				// equals the child count.
				String[] fieldValuesArray = new String[setvaluetree.getChildCount()];
				for (int i = 0; i < setvaluetree.getChildCount(); i++) {
					CommonTree onekeypairvalue = (CommonTree)setvaluetree.getChild(i);
					if(onekeypairvalue.getType() == 7) {
						CommonTree fieldLinkNameTree = (CommonTree)onekeypairvalue.getChild(0);
						String fieldLinkName = getFieldLinkName((CommonTree)fieldLinkNameTree.getChild(0));
						if(fieldLinkName.contains(".")) {
							// A dotted name is split as parent.child, so "address.city" checks
							// group component "city" under "address". Only the first two segments
							// are used.
							String[] compNameArr = fieldLinkName.split("\\.");
							String parentField = compNameArr[0];
							String childField = compNameArr[1];
							if(!formBean.hasFormComponent(parentField) || !formBean.getFormComponentBean(parentField).hasGroupComponent(childField)) {
								throw new PopulateException("fieldNotExistInForm", new String[] { fieldLinkName, formBean.getFormLinkName() }, setvaluetree.getLine());
							}
						} else {
							// A plain name passes if it is a form component or a unique composite
							// subfield.
							if(!formBean.hasFormComponent(fieldLinkName) && !formBean.getUniqueCompositeSubFieldComponentsMap().containsKey(fieldLinkName)) {
								throw new PopulateException("fieldNotExistInForm", new String[] { fieldLinkName, formBean.getFormLinkName() }, setvaluetree.getLine());
							}
						}
						actionFields = i == 0 ? fieldLinkName : (actionFields + "," + fieldLinkName);
						// Quotes are trimmed before Java escapes are undone, so a quoted a\nb
						// becomes a, a newline, then b.
						String oneFieldValue = StringEscapeUtils.unescapeJava(trimDoubleQuotes(fieldLinkNameTree.getChild(1).getText()));
						fieldValuesArray[i] = fieldLinkName+"="+oneFieldValue;
					}
					
				}
				appWfTaskBean.setActionFields(actionFields);
				appWfTaskBean.setFieldValues(fieldValuesArray);
				break;
			}
			case 15: {
				CommonTree pushNotifyTree = taskTree;
				StringBuffer senderType = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) pushNotifyTree.getFirstChildWithType(479).getChild(0), senderType);
				// The "users" sender type, matched in any case, is refused on developer zone or
				// extension accounts.
				if(senderType.toString().equalsIgnoreCase("users") && PlatformUtil.isDevZoneOrExtensionAccount()) {
					logger.log(Level.SEVERE,"Import failed at validation of pushnotification action at line number {0}. Workflow ID : {1}, workflowlinkname : {2}",new Object[] {taskTree.getLine(), appWfTaskBean.getWorkflowId(),appWfbean.getWorkflowLinkName()});
					logger.log(Level.SEVERE,"users sender type is not allowed for devzone");
					if(appWfbean.getAppBean().isFromAppImportDs()) {
						throw new ApplicationException("zc.workflow.developerzone.importds.pushNotificationException", new String[]{appWfbean.getWorkflowLinkName()},taskTree.getLine());
					} else {
						throw new ApplicationException("zc.workflow.developerzone.pushNotificationException", new String[]{appWfbean.getWorkflowLinkName()},taskTree.getLine());
					}
				}
				appWfTaskBean.setSenderType(senderType.toString());
				StringBuffer sendTo = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) pushNotifyTree.getFirstChildWithType(43).getChild(0), sendTo);
				appWfTaskBean.setSendTo(sendTo.toString());
				StringBuffer title = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) pushNotifyTree.getFirstChildWithType(541).getChild(0), title);
				appWfTaskBean.setTitle(replaceEscapeCharacters(title.toString()));
				StringBuffer pushMessage = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) pushNotifyTree.getFirstChildWithType(632).getChild(0), pushMessage);
				appWfTaskBean.setPushMessage(replaceEscapeCharacters(pushMessage.toString()));
				StringBuffer viewToShow = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) pushNotifyTree.getFirstChildWithType(55).getChild(0), viewToShow);
				appWfTaskBean.setView(viewToShow.toString());
				break;
			}
			case 16: { //Integration tasks
				if(PlatformUtil.isC5DevZoneOrExtensionAccount()) {
					logger.log(Level.SEVERE,"Error at line : "+taskTree.getLine()+".Integration tasks are restricted for developer zone");
					if(appWfbean.getAppBean().isFromAppImportDs()) {
						throw new ApplicationException("zc.workflow.developerzone.importds.integrationsTaskException",taskTree.getLine());
					} else {
						throw new ApplicationException("zc.workflow.developerzone.integrationsTaskException",taskTree.getLine());
					}
				}
				validateIntegrationTask(appWfTaskBean, taskTree, (DelugeAppBean) formBean.getAppBean());
				break;
			}
			case 17: { 
				if(taskTree.getType() == 32) { //Function
					// Function actions are accepted only when the workflow type is 5.
					if(appWfbean.getType().intValue() != 5) {
						throw new ApplicationException("function action only supported in button workflow");
					}
					CommonTree functionNode = (CommonTree) taskTree.getChild(0);
					if(functionNode != null) {
						String functionName = functionNode.getText();
						String nameSpace = null;
						String appLinkName = null;
						CommonTree appNameTree = (CommonTree)functionNode.getFirstChildWithType(31);
						CommonTree nameSpaceTree = appNameTree != null ? (CommonTree)appNameTree.getFirstChildWithType(37) : null;
						// An app part alone is read as the namespace unless it is "thisapp". A
						// namespace alone sets only the namespace. When both are present, both are
						// kept.
						if(appNameTree != null && appNameTree.getChildCount()>0 && nameSpaceTree == null) {
							String firstKey = appNameTree.getChild(0).getText();
							if(!firstKey.equals("thisapp")) {
								nameSpace = firstKey;
							} 
						} else if(nameSpaceTree != null && appNameTree == null) {
							nameSpace = nameSpaceTree.getChild(0).getText();
						} else if(appNameTree != null && nameSpaceTree != null) {
							nameSpace = nameSpaceTree.getChild(0).getText();
							appLinkName = appNameTree.getChild(0).getText();
						}
						// "thisapp" is stored as a null app link name.
						if("thisapp".equals(appLinkName)) {
							appLinkName = null;
						}
						appWfTaskBean.setNamespace(nameSpace);
						appWfTaskBean.setFnAppLinkName(appLinkName);
						appWfTaskBean.setFnName(functionName);
						
						CommonTree argumentsTree = (CommonTree)functionNode.getFirstChildWithType(33);
						if(argumentsTree != null && argumentsTree.getChildCount()>0) {
							String[] compArray = new String[argumentsTree.getChildCount()];
							for(int argInd=0;argInd<argumentsTree.getChildCount();argInd++) {
								CommonTree argTree = (CommonTree) argumentsTree.getChild(argInd);
								compArray[argInd] = getFieldLinkName(argTree);
							}
							appWfTaskBean.setArgumentList(compArray);
						} else {
							// With no arguments an empty array is stored, never null.
							appWfTaskBean.setArgumentList(new String[0]);
						}
						
						appWfTaskBean.setScriptType(DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_FUNCTION.workflowType);
					}
				}
				break;
			}
			case 20:
			case 21: {
				String formName = taskTree.getChild(0).getText();
				appWfTaskBean.setFormLinkName(formName);
				List<String> fields = new ArrayList<>();
				List<String> values = new ArrayList<>();
				CommonTree fieldsTree = (CommonTree) taskTree.getFirstChildWithType(16);
				FormBean taskFormBean = ((DelugeAppBean) appWfbean.getAppBean()).getFormBean(formName);
				// A missing field block makes this loop run zero times, leaving both arrays empty.
				for(int index=0;fieldsTree!= null && index<fieldsTree.getChildCount();index++) {
					CommonTree eachFieldTree = (CommonTree) fieldsTree.getChild(index);
					if(eachFieldTree.getType() == 17) {
						String fieldLinkName = eachFieldTree.getChild(0).getText();
						// A nested name becomes "group.child" when the outer field is a group
						// field. Otherwise the inner name alone is used.
						if(eachFieldTree.getChild(0).getChildCount()>0) {
							if(taskFormBean.hasFormComponent(fieldLinkName) && taskFormBean.getFormComponentBean(fieldLinkName).isGroupField()) {
								fieldLinkName = fieldLinkName+"."+eachFieldTree.getChild(0).getChild(0).getText();
							} else {
								fieldLinkName = eachFieldTree.getChild(0).getChild(0).getText();
							}
						}
						String fieldValue = removeQuotesAndEscapeChars(eachFieldTree.getChild(1).getText());
						fields.add(fieldLinkName);
						values.add(fieldValue);
					}
				}
				CommonTree criteriaTree  = (CommonTree) taskTree.getFirstChildWithType(8);
				// The criteria is kept only for type 21, even when type 20 carries one.
				if(taskType == 21 && criteriaTree != null) {
					appWfTaskBean.setCriteriaTree((CommonTree) criteriaTree.getChild(0));
				}
				appWfTaskBean.setSetField(fields.toArray(new String[fields.size()]));
				appWfTaskBean.setSetValue(values.toArray(new String[values.size()]));
				break;
			}
			case 22: {
				// Type 22 descends one level. Child 0 holds the form name, and child 1 wraps the
				// criteria.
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
	 * Reads the connection, module and field map from the call arguments, whose positions differ
	 * per service URL. An unknown URL leaves an empty map, an empty module name and a null
	 * connection.
	 */
	private static void validateIntegrationTask(TaskBuilderForm appWfTaskBean, CommonTree taskTree, DelugeAppBean appBean) throws Exception {
		CommonTree argumentsTree = (CommonTree) taskTree.getFirstChildWithType(33);

		String connnectionName = null;
		String moduleName = "";
		JSONObject dataMap = new JSONObject();

		if (appWfTaskBean.getServiceUrl().equals("salesforce.sales.create")) {
			connnectionName = removeQuotes(argumentsTree.getChild(0).getText());
			moduleName = removeQuotes(argumentsTree.getChild(1).getText());
			dataMap = convertTreeToJSON((CommonTree) argumentsTree.getChild(2));
		} else if (appWfTaskBean.getServiceUrl().equals("intuit.quickbooks.create")) {
			connnectionName = removeQuotes(argumentsTree.getChild(0).getText());
			moduleName = removeQuotes(argumentsTree.getChild(1).getText());
			dataMap = convertTreeToJSON((CommonTree) argumentsTree.getChild(3));
		} else if (appWfTaskBean.getServiceUrl().equals("zoho.crm.createRecord")) {
			moduleName = removeQuotes(argumentsTree.getChild(0).getText());
			dataMap = convertTreeToJSON((CommonTree) argumentsTree.getChild(1));
			// getChild returns null past the last argument, so the connection argument is optional
			// here.
			if(argumentsTree.getChild(2) != null) {
				connnectionName = removeQuotes(argumentsTree.getChild(2).getText());
			}
			// Without a connection the built-in service is used
			if(connnectionName == null) {
				appWfTaskBean.setIsInternalService();
				appWfTaskBean.setSystemService(Connections.SystemService.ZOHOCRM);
			}
		} else if (appWfTaskBean.getServiceUrl().equals("zoho.recruit.addRecord")) {
			moduleName = removeQuotes(argumentsTree.getChild(0).getText());
			dataMap = convertTreeToJSON((CommonTree) argumentsTree.getChild(1));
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
	 * Flattens a tree of key/value pairs into JSON, with every value stored as unquoted text. A
	 * tree of any other type gives an empty object. A repeated key keeps its last value.
	 */
	public static JSONObject convertTreeToJSON(CommonTree jsonTree) throws Exception {
		JSONObject valueJSON = new JSONObject();
		if(jsonTree.getType() == 12){
			for(int keyInd = 0; keyInd< jsonTree.getChildCount(); keyInd ++) {
				CommonTree keyValuePair = (CommonTree)jsonTree.getChild(keyInd);
				String key = removeQuotes(keyValuePair.getChild(0).getText());
				String val = removeQuotes(keyValuePair.getChild(1).getText());
				valueJSON.put(key, val);
			}
		}
		return valueJSON;
	}
	/**
	 * Builds a schedule workflow from its tree, or updates the stored one with the same link name.
	 * When updating and no such workflow exists, a new bean is created only if the app bean
	 * reports isUpdate; otherwise the link name counts as changed and this throws.
	 */
	public ScheduleWorkflowBean validateScheduleWorkflow(CommonTree scheduleWFTree) throws Exception{
		ScheduleWorkflowBean scheduleWfBean = null;
		String linkName = removeQuotesAndEscapeChars(scheduleWFTree.getChild(0).getText());
		String wfTypeStr = removeQuotesAndEscapeChars(scheduleWFTree.getFirstChildWithType(634).getChild(0).getText());
		 int wfType=  ZohoCreatorUtil.AppWorkFlowType.getWorkFlowTypeValue(wfTypeStr);
		if (!isUpdate) {
			scheduleWfBean = 
					ScheduleWorkflowBean.getInstance(3, symTable);
			scheduleWfBean.setWorkflowLinkName(linkName);
		} else if (((DelugeAppBean)symTable).hasAppWorkflow(linkName)) {
			scheduleWfBean = (ScheduleWorkflowBean)((DelugeAppBean)symTable).getAppWorkflow(linkName);
			scheduleWfBean.setAppBean(symTable);
			int newWfType = scheduleWfBean.getType();
			// The type may not change, except from a schedule (3) to a custom schedule (4)
			if(wfType!=newWfType && !(wfType==3 && newWfType==4)) {
				throw new ApplicationException("zc.settings.appide.workflow", "type", scheduleWFTree.getLine());
			}
		} else if(((DelugeAppBean)symTable).isUpdate()) {
			scheduleWfBean = 
					ScheduleWorkflowBean.getInstance(3, symTable);
			scheduleWfBean.setWorkflowLinkName(linkName);
		} else {
			throw new ApplicationException("workflowLinkNameChange", "Application IDE", scheduleWFTree.getLine());
		}
		
		scheduleWfBean.setWorkflowDisplayName(removeQuotesAndEscapeChars(scheduleWFTree.getFirstChildWithType(111).getChild(0).getText()));
		// This is checked only for new workflows, because on update the link name is expected to
		// exist already.
		if (!isUpdate && ((DelugeAppBean)symTable).hasAppWorkflow(scheduleWfBean.getWorkflowLinkName())) {
			throw new ApplicationException("appWorkFlowAlreadyExists", scheduleWfBean.getWorkflowLinkName(), scheduleWFTree.getLine());
		}
		String formLinkName = null;
		boolean isStatusUpdated = false;
		CommonTree appWorkflowProps = (CommonTree) scheduleWFTree.getFirstChildWithType(54);
		for (int i = 0; i < appWorkflowProps.getChildCount(); i++) {
			CommonTree eachprop = (CommonTree) appWorkflowProps.getChild(i);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String) property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = (Integer)property.get("LINE_NUM");
			if (label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
				CommonTree criteriaTree = null;
				// A form link name may carry criteria. The name and the criteria are then taken
				// from the nested tree; otherwise the criteria stay null.
				if (((CommonTree) val).getType() == 19) {
					criteriaTree = (CommonTree) ((CommonTree) val).getFirstChildWithType(26);
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree) criteriaTree.getFirstChildWithType(8);
				} else {
					formLinkName = removeQuotes(val.toString());
				}
				scheduleWfBean.setFormLinkName(formLinkName);
				// The form name is stored before the existence check, so a failed check still
				// leaves the name on the bean.
				if (!symTable.hasForm(formLinkName)) {
					throw new ApplicationException("formNotExistInApp", formLinkName, lineNum);
				}
				scheduleWfBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
				scheduleWfBean.setWfBaseCriteria(criteriaTree);
			}	else if (label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
				// Any value other than "inactive", compared ignoring case, enables the schedule.
				scheduleWfBean.setStatus("inactive".equalsIgnoreCase(val.toString())?ScheduleUtil.DISABLE_SCHEDULE_OP : ScheduleUtil.ENABLE_SCHEDULE_OP );
				isStatusUpdated = true;
			} else if (label.equals(AppSyntax.APPWORKFLOW.TIMEZONE.getLabel())) {
				// Only IDs known to TimeZone are accepted. Quotes are removed before the check, so
				// a quoted "UTC" passes.
				List<String> timeZonelist = Arrays.asList(TimeZone.getAvailableIDs());
		        if(!timeZonelist.contains(removeQuotes(val.toString()))){
		        	ResourceBundle resourceBundleObj = ResourceBundle.getBundle("AppMessageResources");
		        	throw new PopulateException("invalidFieldValue",new String[]{PopulationUtil.getMessage(resourceBundleObj, "zc.app.timezone", null)}, lineNum);
		        }
		        scheduleWfBean.setTimeZone(removeQuotes(val.toString()));
			}
		}
		// With a form it is a schedule (3), otherwise a custom schedule (4)
		scheduleWfBean.setType(formLinkName !=null?3:4);
		CommonTree scheduleAppWorkflowStartProps = (CommonTree) scheduleWFTree.getFirstChildWithType(582);
		CommonTree scheduleAppWorkflowEndProps = (CommonTree) scheduleWFTree.getFirstChildWithType(583);
		CommonTree scheduleAppWorkflowfrequencyProps = (CommonTree) scheduleWFTree.getFirstChildWithType(416);
		if (scheduleAppWorkflowStartProps != null) {
			scheduleWfBean.setAppLinkName(((DelugeAppBean)symTable).getAppLinkName());
			// Repeat defaults to ONCE and is replaced only when a frequency tree is present.
			scheduleWfBean.setRepeat(""+ScheduleUtil.getScheduleRecurssiveType("ONCE"));
			// The properties loop may already have set a status. Enabled is applied only when no
			// status property was seen.
			scheduleWfBean.setStatus(scheduleWfBean.getStatus());
			if(!isStatusUpdated) {
				scheduleWfBean.setStatus(ScheduleUtil.ENABLE_SCHEDULE_OP);
			}
			CommonTree startFieldTree = (CommonTree)scheduleAppWorkflowStartProps.getFirstChildWithType(17);
			if (startFieldTree !=null) {
				String startDateTimeStr = startFieldTree.getChild(0).getText();
				// A custom schedule (4) takes a literal start in yyyy-MM-dd HH:mm:ss form and
				// stores its date and time parts separately. Any parse failure is reported as
				// InvalidDateTime. A form schedule keeps the text as the name of a date field.
				if(4==scheduleWfBean.getType().intValue()) {
					try {
						Date date = null;
						startDateTimeStr = removeQuotes(startDateTimeStr);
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
						throw new ApplicationException("InvalidDateTime",startFieldTree.getLine());
					}
				} else {
					scheduleWfBean.setEventType("form");
					scheduleWfBean.setFormName(scheduleWfBean.getFormBean().getFormLinkName());
					scheduleWfBean.setDateField(startDateTimeStr);
				}
			}
			// A start time is read after the custom start is split, so when both are given it
			// overwrites the time taken from the start literal.
			CommonTree startTimeTree = (CommonTree)scheduleAppWorkflowStartProps.getFirstChildWithType(161);
			if (startTimeTree !=null) {
				String startTimeVal = startTimeTree.getChild(0).getText();
				scheduleWfBean.setEventTime(removeQuotes(startTimeVal));
			}
			CommonTree delayAttrTree = (CommonTree) scheduleAppWorkflowStartProps.getFirstChildWithType(168);
			if(delayAttrTree !=null) {
				String delayAdjus = delayAttrTree.getChild(0).getText().toLowerCase();
				scheduleWfBean.setStartAdjustment(delayAdjus);
				String delayval =  delayAttrTree.getChild(1).getText();
				scheduleWfBean.setDueDelay(delayval.toString());
				String delayUnit = delayAttrTree.getChild(2).getText().toLowerCase();
				scheduleWfBean.setDueDelayUnit(delayUnit);
			}
			// When both a delay attribute and a delay field are present, the field's adjustment is
			// set last and is the one kept. The field must exist in the form and must be a
			// single-line field.
			CommonTree delayFieldTree = (CommonTree)scheduleAppWorkflowStartProps.getFirstChildWithType(110);
			if(delayFieldTree != null) {
				String delayAdjus = delayFieldTree.getChild(0).getText();
				scheduleWfBean.setStartAdjustment(delayAdjus);
				String lapseTimeField = delayFieldTree.getChild(1).getText();
				DelugeFormComponentBean txtField = (DelugeFormComponentBean) scheduleWfBean.getFormBean().getFormComponentBean(lapseTimeField);
				if (txtField == null) {
					throw new ApplicationException("fieldNotExistInForm",new String[]{lapseTimeField,scheduleWfBean.getFormBean().getFormLinkName()}, delayFieldTree.getLine()); 
				}
				if (!(txtField instanceof SingleLineComponentBean)) {
					throw new ApplicationException("InvalidSingleLineField", delayFieldTree.getLine());
				}
				scheduleWfBean.setDelayTxtField(lapseTimeField);
			}
			if(scheduleAppWorkflowEndProps!=null) {
				CommonTree endFieldTree = (CommonTree)scheduleAppWorkflowEndProps.getFirstChildWithType(17);
				if (endFieldTree !=null) {
					String endDateTimeField = endFieldTree.getChild(0).getText();
					scheduleWfBean.setEndDateField(endDateTimeField);
				}
				delayAttrTree = (CommonTree) scheduleAppWorkflowEndProps.getFirstChildWithType(168);
				if(delayAttrTree !=null) {
					String delayAdjus = delayAttrTree.getChild(0).getText().toLowerCase();
					scheduleWfBean.setEndAdjustment(delayAdjus);
					String delayval =  delayAttrTree.getChild(1).getText();
					scheduleWfBean.setEndDueDelay(delayval.toString());
					String delayUnit = delayAttrTree.getChild(2).getText().toLowerCase();
					scheduleWfBean.setEndDueDelayUnit(delayUnit);
				}
			}
			if (scheduleAppWorkflowfrequencyProps != null) {
				String freq = scheduleAppWorkflowfrequencyProps.getChild(0).getText();
				Integer freqType = ScheduleUtil.getScheduleRecurssiveType(freq);
				scheduleWfBean.setRepeat(freqType.toString());
			}
		}
		CommonTree appWorkflowGroups = (CommonTree) scheduleWFTree.getFirstChildWithType(282);
		if (appWorkflowGroups != null) {
			// The groups are the children of the first child of this tree.
			appWorkflowGroups = (CommonTree) appWorkflowGroups.getChild(0);
			AppWorkflowExecutionContext context = AppWorkflowExecutionContext.ON_START;
			scheduleWfBean.setExecutionContext(context.actualExecutionContext);
			// A custom schedule overrides the ON_START context with -1.
			if(scheduleWfBean.isCustomSchedule()) {
				scheduleWfBean.setExecutionContext(-1);
			}
			int actionSeq = 1;
			for (int i = 0; i < appWorkflowGroups.getChildCount(); i++) {
				CommonTree eachGroupTree = (CommonTree) appWorkflowGroups.getChild(i);
				AppWorkflowBean.AppWorkflowGroupBean groupBean = scheduleWfBean.addGroup();
				convertAppWorkflowGroupTreeIntoObjcet(eachGroupTree, groupBean);
				// Group names use a zero-based index, so the first group is Group_0.
				groupBean.setGroupLinkName("Group_" + i);
				groupBean.setGroupDisplayName("Group " + i);
			}
		}
		scheduleWfBean.setIsDSAddorUpdate();
		return scheduleWfBean;
	}

	/**
	 * A criteria child sets the group's criteria. Every other child becomes an action in tree
	 * order.
	 */
	public void convertAppWorkflowGroupTreeIntoObjcet(CommonTree groupTree, AppWorkflowBean.AppWorkflowGroupBean groupBean) throws Exception {
		AppWorkflowBean appWfBean = groupBean.getAppWorkflowBean();
		for (int i = 0; i < groupTree.getChildCount(); i++) {
			CommonTree eachTaskTree = (CommonTree) groupTree.getChild(i);
			if (eachTaskTree.getType() == 8) {
				groupBean.setGroupCriteriaTree((CommonTree) eachTaskTree.getChild(0));

			} else {
				// Action numbers continue from the workflow's task count, read before the action
				// is added. With two tasks already counted, the next action becomes Action_3.
				int seqNumber = appWfBean.getTaskCount() + 1;
				TaskBuilderForm taskBean = 
						convertAppWorkflowTaskTreeIntoObjcet(eachTaskTree, appWfBean.getFormBean(), appWfBean);
				groupBean.addAction(taskBean);
				taskBean.setLinkName("Action_" + seqNumber);
				taskBean.setName("Action " + seqNumber);
			}
		}
	}

	/**
	 * Builds a TaskBuilderForm from one workflow task node. The source line is always recorded.
	 * When the node is none of the three types, or a function node has no child, nothing else is
	 * set.
	 */
	public TaskBuilderForm convertAppWorkflowTaskTreeIntoObjcet(CommonTree taskTree, DelugeFormBean formBean, AppWorkflowBean appWfbean) throws Exception {
		
		TaskBuilderForm appWfTaskBean = new TaskBuilderForm();
		appWfTaskBean.setDsLineNum(taskTree.getLine());
		
		// 663: custom process node, 7: statement node, 29: function node
		if(taskTree.getType() == 663) {
			
			appWfTaskBean.setTaskType(AppWorkflowTaskType.CUSTOM_PROCESS.getIntValue());
			appWfTaskBean.setWfTree((CommonTree)taskTree.getFirstChildWithType(4));
			CommonTree wfContextTree = (CommonTree)taskTree.getFirstChildWithType(634);
			CommonTree associateFieldTree = (CommonTree)taskTree.getFirstChildWithType(17);
			
			Integer customProcessWfType = 1;
			
			if(appWfbean.getType().intValue() == 5 || appWfbean.getType().intValue() == 10) {
				customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_WORKFLOW.workflowType;
				appWfTaskBean.setScriptType(customProcessWfType);
			} else if(appWfbean.getType().intValue() == 6) {
				customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_WORKFLOW.workflowType;
				appWfTaskBean.setScriptType(customProcessWfType);
			} else if((appWfbean.getType().intValue() == 3) || ( appWfbean.getType().intValue() == 4)) {
				customProcessWfType = 19;
				appWfTaskBean.setScriptType(customProcessWfType);
			} else if((appWfbean.getType().intValue() == 3) || ( appWfbean.getType().intValue() == 4)) {
				customProcessWfType = 19;
				appWfTaskBean.setScriptType(customProcessWfType);
			} else {
				// Builds text such as on <first> <second>, with the second part only when present.
				// Quotes are removed before the lookup.
				String wfContextTypeStr = "on "+wfContextTree.getChild(0).getText();
				if(wfContextTree.getChildCount() > 1) {
					wfContextTypeStr += " "+wfContextTree.getChild(1).getText();
				}
				customProcessWfType = DelugeUtil.CustomProcessWorkflowType.getWorkflowType(removeQuotes(wfContextTypeStr),appWfbean.getExecutionContext());
			}
			
			if (associateFieldTree != null) {
				
				String fieldLinkName = null,subFormCompLinkname = null;
				// A child of type 28 means a subform field. Its first child names the subform, and
				// that child's own child names the field inside it.
				if (associateFieldTree.getFirstChildWithType(28) != null) {
					associateFieldTree = (CommonTree) associateFieldTree.getFirstChildWithType(28);
					fieldLinkName = associateFieldTree.getChild(0).getText();
					subFormCompLinkname = associateFieldTree.getChild(0).getChild(0).getText();
				} else {
					fieldLinkName = associateFieldTree.getChild(0).getText();
				}
				// The field must be either a direct component or a composite sub-component of the
				// form.
				if (!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)) {
					throw new ApplicationException("fieldNotExistInForm",new String[] { fieldLinkName.toString(), formBean.getFormLinkName() },taskTree.getLine());
				}
				
				if (subFormCompLinkname != null) {
					DelugeFormComponentBean subformbean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
					if (!subformbean.isSubForm()) {
						throw new ApplicationException("fieldIsNotASubForm",new String[] { fieldLinkName, formBean.getFormLinkName() },taskTree.getLine());
					}
					// Subform component details are loaded before checking that the inner field
					// exists.
					subformbean.getRefNView().loadNViewCompDetails();
					if (!subformbean.getRefNView().hasFormComponent(subFormCompLinkname) && !subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname)) {
						throw new ApplicationException("fieldNotExistInSubForm",new String[] { subFormCompLinkname, fieldLinkName },taskTree.getLine());
					} else {
						appWfTaskBean.setSubFormCompLinkName(subFormCompLinkname);
						// A subform field replaces the script type by execution context. Context 4
						// and any unlisted context both give 21.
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
						}
					}
				}
				appWfTaskBean.setFormCompLinkName(fieldLinkName);
			}
			// This final call overrides any script type set in the branches above. It includes the
			// context-derived type and the subform override.
			appWfTaskBean.setScriptType(customProcessWfType);
		} else if(taskTree.getType() == 7) {
			
			taskTree = (CommonTree) taskTree.getChild(0);
			ValidateTree.validateStatmentTask(taskTree, appWfTaskBean, formBean, appWfbean);
			
		} else if(taskTree.getType() == 29) {
			
			// Function tasks are accepted only for workflow type 5.
			if(5 != appWfbean.getType().intValue()) {
				throw new ApplicationException("supported in custom action workflow type");
			}
			
			CommonTree functionNode = (CommonTree) taskTree.getChild(0);
			if (functionNode != null) {
				String functionName = functionNode.getText();
				String nameSpace = null,appLinkName = null;
				
				CommonTree appNameVar = (CommonTree) functionNode.getFirstChildWithType(31);
				CommonTree nameSpaceTree = appNameVar != null ? (CommonTree) appNameVar.getFirstChildWithType(37) : null;
				// A single app/namespace key without a namespace subtree is taken as the
				// namespace, unless it is thisapp.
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
				
				// thisapp is stored as null, meaning the current app.
				if("thisapp".equals(appLinkName)) {
					appLinkName = null;
				}

				appWfTaskBean.setNamespace(nameSpace);
				appWfTaskBean.setFnName(functionName);
				CommonTree argumentsTree = (CommonTree) functionNode.getFirstChildWithType(33);

				if (argumentsTree != null && argumentsTree.getChildCount() > 0) {

					// Argument texts are kept in call order. With no arguments, the argument list
					// is never set.
					String compArray[] = new String[argumentsTree.getChildCount()];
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
	
	
	/**
	 * Returns the first custom component whose action name equals dispName exactly, or null when
	 * none matches.
	 */
	public static ViewComponentBean getCustomActionComponentByDispName(String dispName, ViewBean viewBean) throws Exception {
		List<ViewComponentBean> viewComps = viewBean.getViewCompsList();
		for (ViewComponentBean each : viewComps) {
			if (each.isCustomComponent() && each.getCustomActName().equals(dispName)) {
				return each;
			}
		}
		return null;
	}
	
	/**
	 * Compares the complete link name, not a display name. Components without one are skipped.
	 */
	public static ViewComponentBean getViewCompBeanByDispName(String linkName,ViewBean viewBean) {
	
		List<ViewComponentBean> viewComps = viewBean.getViewCompsList();
		for(ViewComponentBean viewCompBean : viewComps) {
			if(viewCompBean.getCompleteLinkName() != null && viewCompBean.getCompleteLinkName().equals(linkName)) {
				return viewCompBean;
			}
		}
		return null;
	}
	
	public void checkForLazyCompInCriteria(CommonTree boolExprTree, ViewBean viewBean) throws Exception {
		checkForLazyCompInCriteria(boolExprTree,viewBean, viewBean, false, false, false);
	}
	
	public void checkForLazyCompInCriteria(CommonTree boolExprTree, ViewBean viewBean, ViewBean parentViewBean, Boolean skipValidation, Boolean skipFieldValidation, Boolean isRelatedFieldFromFunctionTree) throws Exception {

		// Returns at once when the parent view is already flagged lazy and it is either an
		// app-menu script or already in the app's lazy list. When isAppMenuDS is false, symTable
		// must be a DelugeAppBean, or this cast fails.
		if (parentViewBean.hasLazyComp() && (isAppMenuDS || ((DelugeAppBean) symTable).isLazyComp(parentViewBean.getViewLinkName()))) {
			return;
		}
		// 8, 365, 751: wrapper nodes whose first child holds the actual expression
		if (boolExprTree.getType() == 8 || boolExprTree.getType() == 365 || boolExprTree.getType() == 751) {
			checkForLazyCompInCriteria((CommonTree) boolExprTree.getChild(0),viewBean, parentViewBean, false, skipFieldValidation, false);
		} else if ((boolExprTree.getChildCount() == 2 && !isRelatedFieldFromFunctionTree) || boolExprTree.getType() == 750	|| boolExprTree.getType() == 749) {
			
			CommonTree leftChild = (CommonTree) boolExprTree.getChild(0);
			checkForLazyCompInCriteria(leftChild, viewBean, parentViewBean, false, skipFieldValidation, false);
			CommonTree rightChild = (CommonTree) boolExprTree.getChild(1);
			// The right operand is walked with skipValidation true. A bare field name or related
			// field there is not looked up on the view's form, but functions and fetches inside it
			// are still walked.
			checkForLazyCompInCriteria(rightChild, viewBean, parentViewBean, true, skipFieldValidation, false);

		} else if(boolExprTree.getType() == 48) {
			
			if(AppScriptUtil.isADLMPublish.get()) {
				logger.log(Level.SEVERE, "ADLM checkForLazyCompInCriteria :: FETCHFIELDDATA :: viewLinkName: {0}", viewBean.getViewLinkName());
			}
			
			CommonTree doExpr = (CommonTree) boolExprTree.getChild(0);
			String fetFormLinkName = doExpr.getChild(0).getText();
			
			// An unknown fetched form flags this view, not the parent, and stops. Its criteria are
			// then not walked.
			if(!((DelugeAppBean) symTable).hasForm(fetFormLinkName) && !symTable.isLazyComp(viewBean.getViewLinkName())) {
				viewBean.setHasLazyComp(true);
				if(!isAppMenuDS) {
					((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
				}
				return;
			}
			CommonTree criteriaTree = (CommonTree)doExpr.getChild(1);
			// Criteria of a fetch are walked with skipFieldValidation true, so plain field names
			// in them are not looked up on this view's form.
			checkForLazyCompInCriteria(criteriaTree, viewBean, parentViewBean, false, true, false);
		
		} else if(boolExprTree.getType() == 139) {
			
			checkForLazyCompInCriteria((CommonTree) boolExprTree.getChild(2).getChild(0).getChild(0), viewBean, parentViewBean,false, skipFieldValidation, false);
			CommonTree countParamTree = (CommonTree) boolExprTree.getChild(2).getChild(1);
			if (countParamTree != null) {
				CommonTree countParamChld = (CommonTree) countParamTree.getChild(0);
				if(countParamChld != null && (countParamChld.getType() == 29 || countParamChld.getType() == 48)) {
					checkForLazyCompInCriteria(countParamChld, viewBean, parentViewBean,false, skipFieldValidation, false);
				}
			}
		
		} else if(boolExprTree.getType() == 29) {
		
			CommonTree funcTree = (CommonTree) boolExprTree.getChild(0);
			CommonTree variableTree = (CommonTree) funcTree.getChild(0);
			if(variableTree.getType() == 48) {
				
				checkForLazyCompInCriteria(variableTree, viewBean, parentViewBean, false, skipFieldValidation, false);
				
			} else {
				
				String functionName = funcTree.getText();
				String nameSpace = null,refAppName = null;
				Boolean isSameApp = false,isLazy = false;
				if(variableTree.getChildCount() > 0) {
					if(variableTree.getType() == 29) {
						checkForLazyCompInCriteria(variableTree, viewBean,parentViewBean, false, skipFieldValidation, false);
					} else {
						refAppName = variableTree.getChild(0).getText();
						if(refAppName.equals("thisapp")) {
							isSameApp = true;
						}
						if(variableTree.getChildCount() > 1) {
							nameSpace = variableTree.getChild(1).getChild(0).getText();
						}
					}
				}
					
				// During a zip import, a function counts as lazy only when it is missing from this
				// app's symbol table, or from the symbol table of the referenced app when that
				// table exists. Otherwise, any call in a view that is not an update, outside
				// package publish, counts as lazy.
				if (symTable.isZipDSImport()) {
					if((isSameApp && symTable.getFunction(functionName, nameSpace) == null)
							|| (!isSameApp && refAppName != null && ((DelugeAppBean)symTable).getSymbolTable(refAppName) != null && ((DelugeAppBean)symTable).getSymbolTable(refAppName).getFunction(functionName, nameSpace) == null)) {
						
						isLazy = true;
					}
				} else if (!viewBean.isUpdate() && !AppScriptUtil.isPackagePublish.get()) {
					isLazy = true;
				}
				
				// A lazy function flags the parent view and stops the walk, so its arguments are
				// not checked.
				if(isLazy) {
					parentViewBean.setHasLazyComp(true);
					if(!isAppMenuDS){
						((DelugeAppBean)symTable).addLazyComponent(parentViewBean.getViewLinkName());
					}
					return;
				} else {
					CommonTree argumentsTree = (CommonTree) funcTree.getChild(1);
					if(variableTree.getType() != 29) {
						CommonTree leftChild = (CommonTree) variableTree.getChild(0);
						if (leftChild != null && !isSameApp && !skipFieldValidation) {
							if (variableTree.getChildCount() == 2) {
								// A two-child variable node is walked again as a related field
								// (field, then referenced field) rather than split into two
								// operands.
								checkForLazyCompInCriteria(variableTree, viewBean,parentViewBean, false, skipFieldValidation, true);
							} else {
								checkForLazyCompInCriteria(leftChild, viewBean,parentViewBean, false, skipFieldValidation, false);
							}
						}
					}
					if (argumentsTree != null) {
						for (Iterator<CommonTree> argTreeIterator = argumentsTree.getChildren().iterator(); argTreeIterator.hasNext();) {
							CommonTree curArg = (CommonTree) argTreeIterator.next();
							// Only arguments that are calls, fetches or two-child nodes are
							// walked; plain leaves are skipped.
							if(curArg.getType() == 29 || curArg.getType() == 48 || curArg.getChildCount() == 2) {
								checkForLazyCompInCriteria(curArg, viewBean,parentViewBean, false, skipFieldValidation, false);
							}
						}
					}
				}
			}
		} else if(!skipValidation && !skipFieldValidation && (isRelatedFieldFromFunctionTree || boolExprTree.getType() == 190 || boolExprTree.getType() == 28)) {
			
			String fieldLinkName = boolExprTree.getChild(0).getText();
			
			String refFieldLinkName = null;
			if(isRelatedFieldFromFunctionTree) {
				refFieldLinkName = ((CommonTree)boolExprTree.getChild(1)).getChild(0).getText();
			} else if(boolExprTree.getType() == 28){
				refFieldLinkName = boolExprTree.getChild(1).getText();
			} else {
				refFieldLinkName = ((CommonTree)boolExprTree.getChild(0)).getChild(0).getText();
			}
			DelugeFormBean formBean = (DelugeFormBean) viewBean.getFormBean();
			
			DelugeFormComponentBean fcBean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
			// An unknown or lazy field flags the parent view as lazy. Group fields have no
			// referenced form to check.
			if(fcBean == null || fcBean.isLazyComponent()) {
				
				parentViewBean.setHasLazyComp(true);
				if(!isAppMenuDS){
					((DelugeAppBean)symTable).addLazyComponent(parentViewBean.getViewLinkName());
				}
				return;
			} else if(!fcBean.isGroupField()) {
				
				DelugeFormBean refNView = fcBean.getRefNView();
				refNView.loadNViewCompDetails();
				DelugeFormComponentBean refFCBean = (DelugeFormComponentBean) refNView.getFormComponentBean(refFieldLinkName);
				if(refFCBean == null || refFCBean.isLazyComponent()) {
					
					parentViewBean.setHasLazyComp(true);
					if(!isAppMenuDS){
						((DelugeAppBean)symTable).addLazyComponent(parentViewBean.getViewLinkName());
					}
					return;
				}
			}
		} else if(!skipValidation && !skipFieldValidation && boolExprTree.getChildCount() <= 0){
			
			String fieldLinkName = boolExprTree.getText();
			DelugeFormBean formBean = (DelugeFormBean) viewBean.getFormBean();
			DelugeFormComponentBean fcBean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
			if(fcBean == null || fcBean.isLazyComponent()) {
				// During package publish a missing field does not flag the view, but the walk
				// still stops here.
				if(!AppScriptUtil.isPackagePublish.get()) {
					parentViewBean.setHasLazyComp(true);
					if(!isAppMenuDS){
						((DelugeAppBean)symTable).addLazyComponent(parentViewBean.getViewLinkName());
					}
				}
				return;
			}
		}
	}
	
	/**
	 * A self lookup references a form with its own link name. The referenced app must be unknown,
	 * the same, or null on both sides.
	 */
	private boolean isSelfLookupComponent(RelatedFormComponentBean formCompBean) {
		if (formCompBean.getFormBean().getFormLinkName().equals(formCompBean.getReferenceForm())) {
			if (formCompBean.getRefNView() == null || formCompBean.getRefNView().getAppBean() == null) {
				return Boolean.TRUE;
			}
			String curAppLinkName = formCompBean.getFormBean().getAppBean().getAppLinkName();
			String refAppLinkName = formCompBean.getRefNView().getAppBean().getAppLinkName();
			if ((curAppLinkName != null && curAppLinkName.equals(refAppLinkName)) || (curAppLinkName == null && refAppLinkName == null)) {
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}
	
	/**
	 * True only when the referenced app is known, has a non-null link name, and differs from the
	 * current one. A null current app name counts as different.
	 */
	private boolean isOtherAppLookupReference(RelatedFormComponentBean formCompBean) {
		if (formCompBean.getRefNView() == null || formCompBean.getRefNView().getAppBean() == null) {
			return Boolean.FALSE;
		}
		String curAppLinkName = formCompBean.getFormBean().getAppBean().getAppLinkName();
		String refAppLinkName = formCompBean.getRefNView().getAppBean().getAppLinkName();

		if (refAppLinkName != null && (curAppLinkName == null || !curAppLinkName.equals(refAppLinkName))) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	/**
	 * Validates the event context and associated field of a custom task, then records the workflow
	 * type, sub-event type and linked field on formWfBean. A failed check throws
	 * ApplicationException carrying the task's line.
	 */
	public static void validateCustomTask(FormWorkflowBean formWfBean, CommonTree taskTree) throws Exception {
		DelugeFormBean formBean = formWfBean.getFormBean();
		CommonTree wfContextTree = (CommonTree) taskTree.getFirstChildWithType(634);
		CommonTree associateFieldTree = (CommonTree) taskTree.getFirstChildWithType(17);
		Boolean isButtonWorkflow = false;
		int subEventWfType = 1;
		// This must run before the onclick branch below, because constructCustomEvent reads
		// formWfBean's type before it may be changed to 6 here.
		constructCustomEvent(formWfBean, taskTree);
		// "field" is kept as written; any other context word gets an "on" prefix with no space, so
		// "click" becomes "onclick". This key format differs from the spaced one built in
		// constructCustomEvent.
		String wfContextTypeStr = wfContextTree.getChild(0).getText().equalsIgnoreCase("field") ? wfContextTree.getChild(0).getText() : "on" + wfContextTree.getChild(0).getText();
		if (wfContextTypeStr.equalsIgnoreCase("onclick")) {
			formWfBean.setType(6);
			formWfBean.setSubEventType(subEventWfType);
			isButtonWorkflow = true;
		} else if (wfContextTree.getChildCount() > 1) {
			wfContextTypeStr += wfContextTree.getChild(1).getText();
		}
		subEventWfType = (Integer) WorkflowUtil.subEventVsType.get(wfContextTypeStr);
		if (associateFieldTree != null) {
			String fieldLinkName = null;
			String subFormCompLinkname = null;
			// A child of type 28 means a subform field: its first child is the subform's link
			// name, and that child's own child is the field inside the subform.
			if (associateFieldTree.getFirstChildWithType(28) != null) {
				associateFieldTree = (CommonTree) associateFieldTree.getFirstChildWithType(28);
				fieldLinkName = associateFieldTree.getChild(0).getText();
				subFormCompLinkname = associateFieldTree.getChild(0).getChild(0).getText();
			} else {
				fieldLinkName = associateFieldTree.getChild(0).getText();
			}
			// Button workflows skip the form-field existence check; their field name is stored as
			// a button link name instead.
			if (!(isButtonWorkflow.booleanValue() || (formBean.hasFormComponent(fieldLinkName) || formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)))) {
				throw new ApplicationException("fieldNotExistInForm", new String[] { fieldLinkName.toString(), formBean.getFormLinkName() }, taskTree.getLine());
			} else if (subFormCompLinkname != null) {
				DelugeFormComponentBean subformbean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
				if (!subformbean.isSubForm()) {
					throw new ApplicationException("fieldIsNotASubForm", new String[] { fieldLinkName, formBean.getFormLinkName() }, taskTree.getLine());
				} else {
					// The referenced form's component details are loaded before its fields are
					// checked.
					subformbean.getRefNView().loadNViewCompDetails();
					if (!(subformbean.getRefNView().hasFormComponent(subFormCompLinkname) || subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname))) {
						throw new ApplicationException("fieldNotExistInSubForm", new String[] { subFormCompLinkname, fieldLinkName }, taskTree.getLine());
					} else {
						formWfBean.setSubFormCompLinkName(subFormCompLinkname);
						// A subform field always sets sub-event type 5, replacing the value looked
						// up from the context string.
						subEventWfType = 5;
					}
				}
			}
			if (formWfBean.getType().intValue() == 6) {
				formWfBean.setBtnLinkName(removeQuotes(fieldLinkName.toString().trim()));
			} else {
				formWfBean.setFormCompLinkName(fieldLinkName);
			}
		}
		formWfBean.setSubEventType(subEventWfType);
	}

	/**
	 * Derives the form event type from the workflow type, the context words and the execution
	 * context, and stores it with setFormEventType.
	 */
	public static void constructCustomEvent(FormWorkflowBean formWfTaskBean, CommonTree taskTree) throws Exception {
		CommonTree wfContextTree = (CommonTree) taskTree.getFirstChildWithType(634);
		CommonTree associateFieldTree = (CommonTree) taskTree.getFirstChildWithType(17);
		FormBean formBean = formWfTaskBean.getFormBean();
		Integer customProcessWfType = Integer.valueOf(1);
		if (formWfTaskBean.getType().intValue() == 5) {
			customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_WORKFLOW.workflowType;
		} else if (formWfTaskBean.getType().intValue() == 6) {
			customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_WORKFLOW.workflowType;
		} else if (formWfTaskBean.getType().intValue() == 3 || formWfTaskBean.getType().intValue() == 4) {
			customProcessWfType = Integer.valueOf(19);
		} else {
			// Context words are joined with spaces and an "on " prefix, then unquoted before the
			// lookup.
			String wfContextTypeStr = "on " + wfContextTree.getChild(0).getText();
			if (wfContextTree.getChildCount() > 1) {
				wfContextTypeStr += " " + wfContextTree.getChild(1).getText();
			}
			customProcessWfType = DelugeUtil.CustomProcessWorkflowType.getWorkflowType(removeQuotes(wfContextTypeStr), formWfTaskBean.getExecutionContext());
		}
		if (associateFieldTree != null) {
			String fieldLinkName = null;
			String subFormCompLinkname = null;
			if (associateFieldTree.getFirstChildWithType(28) != null) {
				associateFieldTree = (CommonTree) associateFieldTree.getFirstChildWithType(28);
				fieldLinkName = associateFieldTree.getChild(0).getText();
				subFormCompLinkname = associateFieldTree.getChild(0).getChild(0).getText();
			} else {
				fieldLinkName = associateFieldTree.getChild(0).getText();
			}
			if (!(formBean.hasFormComponent(fieldLinkName) || formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName))) {
				throw new ApplicationException("fieldNotExistInForm", new String[] { fieldLinkName.toString(), formBean.getFormLinkName() }, taskTree.getLine());
			} else if (subFormCompLinkname != null) {
				DelugeFormComponentBean subformbean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
				if (!subformbean.isSubForm()) {
					throw new ApplicationException("fieldIsNotASubForm", new String[] { fieldLinkName, formBean.getFormLinkName() }, taskTree.getLine());
				}
				subformbean.getRefNView().loadNViewCompDetails();
				if (!(subformbean.getRefNView().hasFormComponent(subFormCompLinkname) || subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname))) {
					throw new ApplicationException("fieldNotExistInSubForm", new String[] { subFormCompLinkname, fieldLinkName }, taskTree.getLine());
				} else {
					// A subform field replaces the earlier result: execution context 1 gives 32, 2
					// gives 42, and every other value gives 21.
					switch (formWfTaskBean.getExecutionContext()) {
					case 1:
						customProcessWfType = Integer.valueOf(32);
						break;
					case 2:
						customProcessWfType = Integer.valueOf(42);
						break;
					case 4:
						customProcessWfType = Integer.valueOf(21);
						break;
					default:
						customProcessWfType = Integer.valueOf(21);
						break;
					}
				}
			}
		}
		// A null result from the lookup falls back to 1, so the stored event type is never null.
		if (customProcessWfType == null) {
			customProcessWfType = Integer.valueOf(1);
		}
		formWfTaskBean.setFormEventType(customProcessWfType);
	}

	/**
	 * Only the first matching child is converted, checked in the order 789, 792, 790.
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

	public void convertConnectionTreeIntoObject(CommonTree connectionsTree) throws Exception {
		Iterator<CommonTree> connections = connectionsTree.getChildren().iterator();
		// symTable is expected to be a DelugeAppBean here; connections are registered on it.
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		while (connections.hasNext()) {
			CommonTree connection = (CommonTree) connections.next();
			Iterator conAttributeIter = connection.getChildren().iterator();
			String connectionLinkName = connection.getText();
			// The link name is limited to 50 characters, and this is checked before the duplicate
			// check.
			if (connectionLinkName != null && connectionLinkName.length() > 50)
			{ throw new ApplicationException("connection.linknamemaxchar", connectionLinkName, connection.getLine()); }
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setLinkName(connectionLinkName);
			boolean isConnectorMarked = false;
			boolean isConnectorPropertyMarked = false;
			boolean isCustomConnectorPropertyMarked = false;
			// Connections registered earlier in this same tree also count as duplicates, since
			// each is stored at the end of its loop pass.
			if (appBean.hasConnection(connectionLinkName)) {
				throw new ApplicationException("connection.redundantconnectionlinkname", connectionLinkName, connection.getLine());
			}
			while (conAttributeIter.hasNext()) {
				CommonTree conAttribute = (CommonTree) conAttributeIter.next();
				// converts a single connection attribute into a label / content map
				HashMap attributeEntity = AppSyntax.convertAttributeTree(conAttribute);
				String attributeLabelName = attributeEntity.get("LABEL").toString();
				String value = attributeEntity.get("LABELCONTENT").toString();
				AppSyntax.CONNECTION_PROPERTIES connectionProp = AppSyntax.CONNECTION_PROPERTIES.getProperty(attributeLabelName);
				if (connectionProp == null) {
					throw new ApplicationException("connection.invalidproperty", new String[] { attributeLabelName, connectionLinkName }, conAttribute.getLine());
				}
				if (connectionProp == AppSyntax.CONNECTION_PROPERTIES.DISPLAY_NAME && value != null) {
					// The 50-character limit and the character check apply to the display name
					// after quotes and escape characters are removed.
					String actualDisplayName = removeQuotesAndEscapeChars(value);
					if (actualDisplayName.length() > 50) { 
					throw new ApplicationException("connection.dispnamemaxchar", actualDisplayName, conAttribute.getLine()); }
					if (!actualDisplayName.matches("^[\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$")) {
						throw new ApplicationException("connection.displaynamevalidation", conAttribute.getLine());
					}
				}
				// A connection may reference one connector only. SERVICE_VERSION and CONNECTOR
				// share one flag, and CUSTOM_CONNECTOR has its own. isConnectorMarked rejects
				// mixing the two kinds.
				switch (connectionProp) {
				case SERVICE_VERSION:
				case CONNECTOR: {
					if (isConnectorPropertyMarked) {
						throw new ApplicationException("connection.connector.duplicateconnector", conAttribute.getLine());
					} else if (isConnectorMarked) {
						throw new ApplicationException("connection.connector.duplicatereference", conAttribute.getLine());
					} else {
						isConnectorPropertyMarked = true;
						isConnectorMarked = true;
						ZCConnector connector = null;
							try {
								// A lookup failure is logged and rethrown as an invalid version,
								// reported at the connection's line rather than the attribute's.
								connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, value);
							} catch (Exception ex) {
								logger.log(Level.SEVERE, "Exception occurred while getting Service Version - Check for valid Service Version Name", ex);
								throw new ApplicationException("connection.invalidversion", value, connection.getLine());
							}
							// Hidden services are rejected; other connectors mark the connection
							// public.
							if (connector.isHiddenService()) {
								throw new ApplicationException("connection.usertype.notsupported", value, conAttribute.getLine());
							} else {
								logger.log(Level.FINEST, "Not a system service version");
								connectionInfo.setConnector(connector);
								connectionInfo.setPublic(true);
							}
						}
					break;
				}
				case PERMISSIONS: {
					// The permissions list sits under the label content node (223) as a node of
					// type 11. Each entry is unquoted, and the array has the same length as the
					// list.
					CommonTree labelContent = (CommonTree) conAttribute.getFirstChildWithType(223);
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
				}
				case CUSTOM_CONNECTOR: {
					if (isCustomConnectorPropertyMarked) {
						throw new ApplicationException("connection.connector.duplicatecustomconnector", conAttribute.getLine());
					} else if (isConnectorMarked) {
						throw new ApplicationException("connection.connector.duplicatereference", conAttribute.getLine());
					} else {
						isCustomConnectorPropertyMarked = true;
						isConnectorMarked = true;
						connectionInfo.setConnectorLinkName(value);
						connectionInfo.setPublic(false);
					}
					break;
				}
				// Any other property is applied to connectionInfo through the property's data type
				// and method name.
				default: {
					invokeBeanMethod(connectionInfo, connectionProp.getDataType(), connectionProp.getMethodName(), value);
					break;
				}
				}
			}
			// A connection is stored only after all its attributes have passed.
			appBean.setConnection(connectionLinkName, connectionInfo);
		}
	}

	public void convertConnectorTreeIntoObject(CommonTree connectorsTree) throws Exception {
		Iterator<CommonTree> connctorsIterator = connectorsTree.getChildren().iterator();
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		// Any custom connector requires a C6 account; an empty connector tree is accepted.
		if (connctorsIterator.hasNext() && !SpaceUtil.isC6Account()) {
			throw new ApplicationException("customconnector.notsupported", "", connectorsTree.getLine());
		} else {
			while (connctorsIterator.hasNext()) {
				CommonTree connectorTree = (CommonTree) connctorsIterator.next();
				String connectorLinkName = connectorTree.getText();
				// An over-long name gets its own message. The pattern below also caps names at 50
				// characters and requires a leading letter followed by letters, digits or
				// underscores.
				if (connectorLinkName.length() > 50) {
					throw new ApplicationException("customconnector.linknamemaxchar", connectorTree.getLine());
				} else if (!connectorLinkName.matches("^[A-Za-z][A-Za-z0-9_]{0,49}$"))
				{ throw new ApplicationException("customconnector.linkname.regexvalidation", connectorTree.getLine()); }
				else if (appBean.hasConnector(connectorLinkName)) {
					throw new ApplicationException("customconnector.duplicatelinkname", connectorLinkName, connectorTree.getLine());
				} else {
					ConnectorInfo userConnectorInfo = new ConnectorInfo();
					userConnectorInfo.setLinkName(connectorLinkName);
					Iterator<CommonTree> connectorAttributeIterator = connectorTree.getChildren().iterator();
					while (connectorAttributeIterator.hasNext()) {
						CommonTree connectorAttribute = (CommonTree) connectorAttributeIterator.next();
						// Children of type 50 are connector attributes and 791 are configuration;
						// other child types are ignored.
						int lexerType = connectorAttribute.getType();
						if (lexerType == 50) {
							convertConnectorAttributeTreeIntoObject(connectorAttribute, userConnectorInfo);
						} else if (lexerType == 791) {
							convertConfigurationTreeIntoObject(connectorAttribute, userConnectorInfo);
						}
					}
					appBean.setConnector(connectorLinkName, userConnectorInfo);
				}
			}

		}
	}

	private void convertConfigurationTreeIntoObject(CommonTree oauthConfigTree, ConnectorInfo userConnectorInfo) throws Exception {

		Iterator<CommonTree> oauthConfigIter = oauthConfigTree.getChildren().iterator();
		while (oauthConfigIter.hasNext()) {

			CommonTree oauthConfigAttribute = oauthConfigIter.next();
			HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(oauthConfigAttribute);
			
			String attributeLabelName = attributeEntity.get("LABEL").toString();
			String value = attributeEntity.get("LABELCONTENT").toString();
			value = removeQuotesAndEscapeChars(value);
			// An unknown label is rejected with its name and line before any value is used.
			AppSyntax.CONNECTOR_CONFIGURATIONS configProperty = AppSyntax.CONNECTOR_CONFIGURATIONS.getProperty(attributeLabelName);
			if (configProperty == null) {
				throw new ApplicationException("customconnector.oauth2.configuration.invalidproperty", attributeLabelName, oauthConfigAttribute.getLine());
			}
			switch (configProperty) {
				case PARAMETERS:
					userConnectorInfo.setAuthParams(convertConnectorParameterConfig(oauthConfigAttribute, userConnectorInfo.getLinkName()));
					break;
				case PERMISSIONS:
					// 223: label content node, 12: permissions block node
					CommonTree labelContent = (CommonTree) oauthConfigAttribute.getFirstChildWithType(223);
					CommonTree permissionsTree = (CommonTree)labelContent.getFirstChildWithType(12);
					Iterator<CommonTree> permissionJsonsIter = permissionsTree.getChildren().iterator();
					// Each PERMISSIONS attribute replaces the scope list, so only the last one is
					// kept. Each entry holds the scope value in child 0 and the display name in
					// child 1.
					List<ServiceScopeInfo> scopes = new ArrayList<>();
					while (permissionJsonsIter.hasNext()) {
						CommonTree permissionJsonTree = permissionJsonsIter.next();
						String scopeValue = permissionJsonTree.getChild(0).toString();
						String scopeDisplayName = permissionJsonTree.getChild(1).toString();
						scopeValue = removeQuotesAndEscapeChars(scopeValue);
						scopeDisplayName = removeQuotesAndEscapeChars(scopeDisplayName);
						// The first character must be a letter, mark or digit, and at least one
						// more character must follow. A one-character display name such as "A" is
						// therefore rejected.
						if (!scopeDisplayName.matches("^[\\p{L}\\p{M}\\p{N}][\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$")) {
							throw new ApplicationException("customconnector.oauth2.scope.regexvalidation", permissionsTree.getLine());
						}
						// Limits are 50 characters for the display name and 255 for the value.
						// Errors report the line of the permissions block, not the line of the
						// entry.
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
			
			// AWS entries are appended to the existing auth parameter list. A PARAMETERS attribute
			// that comes later replaces the whole list through setAuthParams, which drops any AWS
			// entries added before it.
			if (configProperty.isAWSConfiguration()) {
				List<ServiceAuthParam> serviceAuthParamList = userConnectorInfo.getAuthParams();
				serviceAuthParamList =  (serviceAuthParamList == null ? new ArrayList<>() : serviceAuthParamList);
				AuthenticationConstants.AWSSignatureConfiguration awsConfiguration = AuthenticationConstants.AWSSignatureConfiguration.fromValue(configProperty.getMethodName());
				if (awsConfiguration != null) {
					ServiceAuthParam authParam = new ServiceAuthParam();
					authParam.setDisplayName(awsConfiguration.getDisplayName()); 
					authParam.setApiLinkName(awsConfiguration.getApiLinkName());
					authParam.setInitialValue(value); 
					serviceAuthParamList.add(authParam);
					userConnectorInfo.setAuthParams(serviceAuthParamList);
				}
			}
			
			if (configProperty.isOAuth2Config()) {
				
				ConnectorOAuthConfigInfo oauthConfigInfo = userConnectorInfo.getConnectorOAuthConfigInfo();
				oauthConfigInfo = (oauthConfigInfo == null ? new ConnectorOAuthConfigInfo() : oauthConfigInfo);
				
				if (configProperty.isDynamicOAuthConfig()) {
					
					List<ConnectorDynamicOAuthConfigInfo> dynamicConfigs = oauthConfigInfo.getConnectorDynamicOAuthConfigInfoList();
					dynamicConfigs = (dynamicConfigs == null ? new ArrayList<>() : dynamicConfigs);
					
					ConnectorDynamicOAuthConfigInfo dynamicOAuthConfigInfo = new ConnectorDynamicOAuthConfigInfo();
					// The advanced constant is looked up by the property's method name. The switch
					// below only validates, and it rewrites the value only for EXPIRY_TIME.
					OAuthConfigConstants.Advanced advancedOauthConfig = (OAuthConfigConstants.Advanced) (Object) OAuthConfigConstants.fromValue(configProperty.getMethodName());
					
					switch(advancedOauthConfig) {
					
						case BEARER_NAME: {
	                        
	                        if (value.length() > 100) {
	                            throw new ApplicationException("customconnector.oauth2.bearer.namemaxchar", oauthConfigAttribute.getLine());
	                        }
	                        
	                        // Only non-empty ASCII letters and digits are accepted.
	                        if (!value.matches("^[A-Za-z0-9]+$")) {
	                            throw new ApplicationException("customconnector.oauth2.bearer.regexvalidation", oauthConfigAttribute.getLine());
	                        }
	                        
	                        break;
	                        
						}
	                    
						case EXPIRY_TIME: {
	                    
	                        try{
	                        	
	                        	 // Non-numeric or out-of-int-range text raises
	                        	 // NumberFormatException and is reported as an invalid expiry
	                        	 // time. Range errors thrown below are not caught here. Example:
	                        	 // "3600" passes the bounds and is stored as "3600000".
	                        	 Integer expiryTime = Integer.valueOf(value);
	                             if (expiryTime < ConnectorUtil.MIN_EXPIRY_TIME_SECONDS) {
	                                 throw new ApplicationException("customconnector.oauth2.greaterthanminexpirytime", oauthConfigAttribute.getLine());
	                             }
	                             if (expiryTime > ConnectorUtil.MAX_EXPIRY_TIME_SECONDS) {
	                                 throw new ApplicationException("customconnector.oauth2.lesserthanmaxexpirytime", oauthConfigAttribute.getLine());
	                             }
	                             // stored in milliseconds
	                             expiryTime = expiryTime * 1000;
	                             value = expiryTime.toString();
	                          
	                        }
	                        catch (NumberFormatException nFE) {
	                              throw new ApplicationException("customconnector.oauth2.invalidexpirytimevalue", oauthConfigAttribute.getLine());
	                        }
						}
						break;
	                    
						case SCOPE_DELIMITER: {
	                    
	                        // The delimiter must be exactly one character: a space, a comma or a
	                        // plus.
	                        if(!value.matches("^[ ,+]$")) {
	                            throw new ApplicationException("customconnector.oauth2.scope.delimiterregexfailed", oauthConfigAttribute.getLine());
	                        }
	                        
	                        break;
	                        
	                    }
	                    
						case GRANT_TYPE: {
	                    
	                        // The grant type is only checked here. The raw string is what gets
	                        // stored.
	                        OAuthConfigConstants.GrantType grantValue = OAuthConfigConstants.GrantType.fromValue(value);
	                        if (grantValue == null) {
	                            throw new ApplicationException("customconnector.oauth2.invalidgranttype", value, oauthConfigAttribute.getLine());
	                        }
	                        break;
	                        
	                    }
	                    
						case CLIENT_AUTHENTICATION: {
	                    
	                        OAuthConfigConstants.ClientAuthentication clientAuthentication = OAuthConfigConstants.ClientAuthentication.fromValue(value);
	                        if(clientAuthentication == null) {
	                            throw new ApplicationException("customconnector.oauth2.invalidclientauthentication", value, oauthConfigAttribute.getLine());
	                        }
	                        break;
	                        
	                    }
	                    
						default: 
							break;
					
					}
				
					// Every occurrence appends a new entry, with the display name and API link
					// name both taken from the constant's value. A repeated attribute produces
					// repeated entries.
					dynamicOAuthConfigInfo.setDisplayName(advancedOauthConfig.getValue());
					dynamicOAuthConfigInfo.setApiLinkName(advancedOauthConfig.getValue()); 
					dynamicOAuthConfigInfo.setType(advancedOauthConfig.getType());
					dynamicOAuthConfigInfo.setValue(value);
					dynamicConfigs.add(dynamicOAuthConfigInfo);
					oauthConfigInfo.setConnectorDynamicOAuthConfigInfoList(dynamicConfigs);
					userConnectorInfo.setConnectorOAuthConfigInfo(oauthConfigInfo);
					
				}
				else {
					// Static OAuth2 settings are written onto the config bean using the property's
					// method name and data type.
					invokeBeanMethod(oauthConfigInfo, configProperty.getDataType(), configProperty.getMethodName(), value);
					userConnectorInfo.setConnectorOAuthConfigInfo(oauthConfigInfo);
				}
			}
		}
	}
	
	private List<ServiceAuthParam> convertConnectorParameterConfig(CommonTree oauthConfigAttribute, String connectorLinkName) throws ApplicationException {
		// 223: label content node, 11: parameters block node
		CommonTree labelContent = (CommonTree) oauthConfigAttribute.getFirstChildWithType(223);
		CommonTree bcTree = (CommonTree) labelContent.getFirstChildWithType(11);
		List<ServiceAuthParam> authParamsList = new ArrayList<>();
		// These sets are case-insensitive, so "Token" and "token" count as the same display name,
		// and the same holds for keys. Uniqueness applies across all parameter objects, while the
		// duplicateauthparam checks apply within one object.
		Set<String> paramDisplayNameSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		Set<String> paramKeySet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		Iterator<CommonTree> jsonsTreeIter = bcTree.getChildren().iterator();
		while (jsonsTreeIter.hasNext()) {
			CommonTree jsonTree = jsonsTreeIter.next();
			ServiceAuthParam authParam = new ServiceAuthParam();
			boolean isVisibilityMarked = false;
			boolean isMandatoryMarked = false;
			Iterator<CommonTree> keyValueIterator = jsonTree.getChildren().iterator(); 
			while (keyValueIterator.hasNext()) {
				CommonTree keyValue = keyValueIterator.next();
				String jsonKey = keyValue.getChild(0).toString();
				String jsonValue = keyValue.getChild(1).toString();
				jsonKey = removeQuotesAndEscapeChars(jsonKey);
				jsonValue = removeQuotesAndEscapeChars(jsonValue);
				AppSyntax.CONNECTOR_AUTH_PARAMS authParamProperty = AppSyntax.CONNECTOR_AUTH_PARAMS.getProperty(jsonKey);
				if (authParamProperty == null) {
					throw new ApplicationException("customconnector.parameter.invalidparameterkey", jsonKey, keyValue.getLine());
				}
				switch (authParamProperty) {
					case TOKEN_PREFIX:
						// Within one parameter object, each key may appear only once. A non-null
						// field means the key has already been seen.
						if (authParam.getInitialValue() != null) {
							throw new ApplicationException("customconnector.parameter.duplicateauthparam", new String[] {jsonKey, connectorLinkName}, keyValue.getLine());
						}
						authParam.setInitialValue(jsonValue);
						break;
					case LOCATION:
						if (authParam.getParamType() != null) {
							throw new ApplicationException("customconnector.parameter.duplicateauthparam", new String[] {jsonKey, connectorLinkName}, keyValue.getLine());
						}
						try {
							// An unrecognised location surfaces as an IllegalArgumentException and
							// is reported with the offending value.
							ServiceAuthParam.ParamLocation paramLocation = ServiceAuthParam.ParamLocation.fromStringValue(jsonValue);
							authParam.setParamType(paramLocation.getIntValue());
						}
						catch (IllegalArgumentException iAE) {
							throw new ApplicationException("customconnector.parameter.invalidlocationvalue", jsonValue, keyValue.getLine());
						}
						break;
					case DISPLAY_NAME:
						if (authParam.getDisplayName() != null) {
							throw new ApplicationException("customconnector.parameter.duplicateauthparam", new String[] {jsonKey, connectorLinkName}, keyValue.getLine());
						}
						// The value is recorded before the length and pattern checks. Any failure
						// throws, so this order only changes which error is reported.
						if (!paramDisplayNameSet.add(jsonValue)) {
							throw new ApplicationException("customconnector.parameter.duplicatedisplayname", jsonValue, keyValue.getLine());
						}
						if (jsonValue.length() > 50) {
							throw new ApplicationException("customconnector.parameter.namemaxchar", keyValue.getLine());
						}
						if (!jsonValue.matches("^[\\p{L}\\p{M}\\p{N}][\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$")) {
							throw new ApplicationException("customconnector.parametername.regexvalidation", keyValue.getLine());
						}
						authParam.setDisplayName(jsonValue);
						break;
					case KEY:
						if (authParam.getApiLinkName() != null) {
							throw new ApplicationException("customconnector.parameter.duplicateauthparam", new String[] {jsonKey, connectorLinkName}, keyValue.getLine());
						}
						if (!paramKeySet.add(jsonValue)) {
							throw new ApplicationException("customconnector.parameter.duplicatekey", jsonValue, keyValue.getLine());
						}
						if (jsonValue.length() > 255) {
							throw new ApplicationException("customconnector.parameter.keymaxchar", keyValue.getLine());
						}
						authParam.setApiLinkName(jsonValue);
						break;
					default:
						throw new ApplicationException("customconnector.parameter.invalidparameterkey", jsonKey, keyValue.getLine());
				}
			}
			// Every parameter is forced to be mandatory, visible and STRING whatever the source
			// says. Keys left out of an object leave those fields null.
			authParam.setMandatory(true);
			authParam.setVisible(true);
			authParam.setDataType(ServiceAuthParam.ParamDataType.STRING);
			authParamsList.add(authParam);
		}
		return authParamsList;
	}
	
	private void convertConnectorAttributeTreeIntoObject(CommonTree connectorAttribute, ConnectorInfo userConnectorInfo) throws Exception {
		HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(connectorAttribute);
		String attributeLabelName = attributeEntity.get("LABEL").toString();
		String value = attributeEntity.get("LABELCONTENT").toString();
		value = removeQuotesAndEscapeChars(value);
		AppSyntax.CONNECTOR_PROPERTIES connectorProperty = AppSyntax.CONNECTOR_PROPERTIES.getProperty(attributeLabelName);
		if (connectorProperty == null) {
			throw new ApplicationException("customconnector.invalidproperty", attributeLabelName, connectorAttribute.getLine());
		}
		switch (connectorProperty) {
			case AUTH_TYPE:
				try {
					// An AuthType that cannot be resolved is reported with the given value. Other
					// properties are set through their bean method.
					userConnectorInfo.setAuthType(AuthType.fromValue(value));
				}
				catch (IllegalArgumentException iAE) {
					throw new ApplicationException("customconnector.invalidauthtype", value, connectorAttribute.getLine());
				}
				break;
		
			default:
				invokeBeanMethod(userConnectorInfo, connectorProperty.getDataType(), connectorProperty.getMethodName(), value);
				break;
		}
	}
	
	public void convertDatasourceTreeIntoObject(CommonTree datasourcesTree) throws Exception {

		Iterator<CommonTree> datasources = datasourcesTree.getChildren().iterator();
		// symTable must hold a DelugeAppBean whenever datasources are converted, or this cast
		// fails.
		DelugeAppBean appBean = (DelugeAppBean)symTable;
		while (datasources.hasNext()) {
			
			CommonTree datasource = datasources.next();
			String datasourceLinkName = datasource.getText();
			// Link names must be unique across the app and at most 200 characters long.
			// Datasources earlier in the same tree are already registered, so duplicates within
			// one tree are also caught.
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
			while(datasourceProps.hasNext()) {
				CommonTree property = datasourceProps.next();
				int type = property.getType();
				// 50: datasource attribute node; any other node is a field
				if (type == 50) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(property);
					String labelName = attributeEntity.get("LABEL").toString();
					String value = attributeEntity.get("LABELCONTENT").toString();
					AppSyntax.DATASOURCE_PROPERTIES datasourceProp = AppSyntax.DATASOURCE_PROPERTIES.getProperty(labelName);
					// Datasource values are used without removeQuotesAndEscapeChars, so the
					// 200-character limit counts the label content exactly as it is held. The
					// length is checked before the property name is validated.
					if (datasourceProp == AppSyntax.DATASOURCE_PROPERTIES.DISPLAY_NAME && (value != null) && value.length() > 200) {
						throw new ApplicationException("datasource.dispnamemaxchar", labelName, property.getLine()); 
					}
					if (datasourceProp != null) {
						switch (datasourceProp) {
							// A datasource may name only one connection, whether it is a system
							// connection or a regular one. A second one of either kind is
							// rejected.
							case SYSTEM_CONNECTION:
							case CONNECTION:
								if (isConnectionAlreadyFoundInTree) {
									throw new ApplicationException("datasource.morethanoneconnection", datasourceLinkName, property.getLine());
								}
								break;
							default:
								break;
						}
						switch (datasourceProp) {
							case SYSTEM_CONNECTION:
								try {
									// An IllegalArgumentException from the lookup is reported as
									// an invalid value. Any other exception is only logged, and
									// the connection still counts as found. systemService then
									// stays null and the datasource fails later with
									// connectionmissing unless a link name was also set.
									if (Connections.SystemService.fromServiceLinkName(value) != null) {
										moduleInfo.setSystemService(Connections.SystemService.fromServiceLinkName(value));
									}
								}
								catch (IllegalArgumentException iAE) {
									throw new ApplicationException("datasource.invalidsystemconnectionvalue", property.getLine());
								}
								catch (Exception ex) {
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
					} 
					else {
						throw new ApplicationException("datasourcefield.invalidproperty", labelName, property.getLine());
					}
				} 
				else {
					ModuleFieldInfo fieldInfo = convertDatasourceFieldTreeIntoObject(property);
					String linkName = fieldInfo.getLinkName();
					// At most one identifier field is allowed, and it must be a report-only field.
					if (fieldInfo.isIdentifier()) {
						if (isIdentifierFieldAvlInTree) {
							throw new ApplicationException("datasource.onlyoneprimaryfield", property.getLine());
						}
						isIdentifierFieldAvlInTree = true;
						if (!fieldInfo.isReportOnlyField()) {
							throw new ApplicationException("datasource.primaryfieldbereportonly", property.getLine());
						}
					}
					// Field link names and API names must each be unique within this datasource.
					// List.contains compares them case-sensitively.
					if (fieldLinkNames.contains(linkName)) {
						throw new ApplicationException("datasourcefield.redundantlinkname", new String[] {linkName, datasourceLinkName}, property.getLine());
					} 
					else {
						fieldLinkNames.add(linkName);
					}
					String apiLinkName = fieldInfo.getApiLinkName();
					if (fieldApiNames.contains(apiLinkName)) {
						throw new ApplicationException("datasourcefield.redundantapifield", new String[] {apiLinkName, linkName}, property.getLine());
					} 
					else {
						fieldApiNames.add(apiLinkName);
					}
					moduleInfo.setField(fieldInfo);
					// State only moves from READY_TO_USE, so an earlier update-required state is
					// never overwritten. Fields are processed before the connector check below, so
					// FIELD_PROPERTY_UPDATE_REQUIRED takes precedence over
					// DATASOURCE_PROPERTY_UPDATE_REQUIRED.
					if (fieldInfo.getFieldType() == ModuleFieldInfo.ActionFieldType.EXTERNAL_SELECT_FIELD && moduleInfo.getState() == ZCDataSource.State.READY_TO_USE) {
						moduleInfo.setState(ZCDataSource.State.FIELD_PROPERTY_UPDATE_REQUIRED);
					}
				}
			}
			if (moduleInfo.getConnectionLinkName() == null && moduleInfo.getSystemService() == null) {
				throw new ApplicationException("datasource.connectionmissing", datasourceLinkName, datasource.getLine());
			}
			boolean isFlowProxied = false;
			// The named connection must already be registered on the app bean, because its
			// connector is read here. Its connector decides flow proxying and whether a record
			// hyperlink URL forces a datasource property update.
			if (moduleInfo.getSystemService() == null) {
				ConnectionInfo conInfo = (ConnectionInfo) appBean.getConnections().get(moduleInfo.getConnectionLinkName());
				isFlowProxied = conInfo.getConnector().isFlowProxied();
				if (ConnectorUtil.getRecordHyperlinkURL(conInfo.getConnector()) != null && moduleInfo.getState() == ZCDataSource.State.READY_TO_USE) {
					moduleInfo.setState(ZCDataSource.State.DATASOURCE_PROPERTY_UPDATE_REQUIRED);
				}
			}
			// A primary field is mandatory unless the connector is flow proxied. Datasources bound
			// to a system service always need one, because isFlowProxied stays false for them.
			if (!isIdentifierFieldAvlInTree && !isFlowProxied) {
				throw new ApplicationException("datasource.primaryfieldmissing", datasource.getLine());
			}
			// A datasource is registered only after all its checks pass. A failure aborts the
			// loop, but datasources already registered from this tree remain registered.
			appBean.setDatasource(datasourceLinkName, moduleInfo);
		}
	}

  /**
   * Builds a ModuleFieldInfo from a datasource field node. The node text is the link name, the
   * type 51 child gives the field type, and every other child is a property. Unknown types or
   * properties raise ApplicationException with the source line.
   */
  private ModuleFieldInfo convertDatasourceFieldTreeIntoObject(CommonTree fieldTree) throws Exception
  {
    String fieldLinkName = fieldTree.getText();
    Iterator<CommonTree> fieldProperties = fieldTree.getChildren().iterator();
    // Read before the property loop, which is why the loop skips type 51 children. Lower-cased
    // before ComponentType.fromValue.
    String fieldType = fieldTree.getFirstChildWithType(51).getChild(0).getText();
    fieldType = fieldType.toLowerCase();

    ModuleFieldInfo.ActionFieldType actionFieldType = ModuleFieldInfo.ActionFieldType.SINGLE_LINE_TEXT;

    try
    {
      ZCDBFormField.ComponentType componentType = ZCDBFormField.ComponentType.fromValue(fieldType);
      int intValue = componentType.getIntValue();
      // NONE is treated like an unrecognised name and ends in the same invalidtype error.
      if(intValue == ZCDBFormField.ComponentType.NONE.getIntValue())
      {
        throw new IllegalArgumentException();
      }

      // Component value 12 is looked up as 29; every other value passes through unchanged.
      intValue = intValue == 12 ? 29 : intValue;
      actionFieldType = ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(intValue);
    }
    catch (IllegalArgumentException iAE)
    {
      throw new ApplicationException("datasourcefield.invalidtype", fieldType, fieldTree.getLine());
    }

    ModuleFieldInfo fieldInfo = DatasourceUtil.getModuleFieldInfo(actionFieldType);
    fieldInfo.setLinkName(fieldLinkName);
    fieldInfo.setDisplayName(fieldLinkName);
    fieldInfo.setFieldType(actionFieldType);

    /*
     * Validate the linkname length
     */
    if(fieldLinkName != null && fieldLinkName.length() > 200)
    {
      throw new ApplicationException("datasourcefield.linknamemaxchar", fieldLinkName, fieldTree.getLine());
    }

    while (fieldProperties.hasNext())
    {
      CommonTree fieldProperty = fieldProperties.next();
      // Type 622 carries no value; its presence alone makes the field mandatory.
      if(fieldProperty.getType() == 622)
      {
        fieldInfo.setMandatory(true);
      }
      else if (fieldProperty.getType() == 51)
      {
        /*
         * We already handled while calculating fieldType
         */
      }
      else
      {
        // Any other child is read as a LABEL/LABELCONTENT attribute pair. The label must name a
        // DATASOURCE_FIELD_PROPERTIES entry.
        HashMap<String, Object> attributeEntity = (HashMap) AppSyntax.convertAttributeTree(fieldProperty);
        String labelName = attributeEntity.get("LABEL").toString();
        String value = attributeEntity.get("LABELCONTENT").toString();
        AppSyntax.DATASOURCE_FIELD_PROPERTIES datasourceFieldProp = AppSyntax.DATASOURCE_FIELD_PROPERTIES.getProperty(labelName);

        if(datasourceFieldProp == null)
        {
          throw new ApplicationException("datasourcefield.invalidproperty", labelName, fieldProperty.getLine());
        }

        // An earlier VALUES property may already have changed the field type to
        // LABEL_VALUE_DROPDOWN, so later properties are checked against that type. The order of
        // properties in the source matters. A property whose supported-type list is null applies
        // to every field type.
        if(datasourceFieldProp.getSupportedFieldTypes() != null && !datasourceFieldProp.getSupportedFieldTypes().contains(fieldInfo.getFieldType().getCreatorFieldType()))
        {
          throw new ApplicationException("datasourcefield.invalidproperty", labelName, fieldProperty.getLine());
        }

        /*
         * Validate the display name length
         */
        if(datasourceFieldProp == AppSyntax.DATASOURCE_FIELD_PROPERTIES.DISPLAY_NAME && value != null && value.length() > 200)
        {
          throw new ApplicationException("datasourcefield.dispnamemaxchar", labelName, fieldProperty.getLine());
        }

        /*
         * Validate the api name length
         */
        if(datasourceFieldProp == AppSyntax.DATASOURCE_FIELD_PROPERTIES.SOURCE_FIELD_NAME && value != null && value.length() > 255)
        {
          throw new ApplicationException("datasourcefield.apilinknamemaxchar", fieldProperty.getLine());
        }
            
        switch (datasourceFieldProp)
        {
          case VALUES:
          {
            if(!fieldInfo.isStaticPickListTypeField())
            {
              throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{labelName, fieldLinkName}, fieldTree.getLine());
            }
            
            CommonTree labelContent = (CommonTree) fieldProperty.getFirstChildWithType(223);
            CommonTree operatorTree = (CommonTree) labelContent.getFirstChildWithType(11);
            // A plain list (type 11) gives options whose key and value are the same string, e.g.
            // ["A","B"] gives {key:A,value:A},{key:B,value:B}. A map (type 12) uses child 0 as
            // value and child 1 as key. When both are present, the list options come first.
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
            
            operatorTree = (CommonTree) labelContent.getFirstChildWithType(12);
            if(operatorTree != null)
            {
              Iterator<CommonTree> optionIterator = operatorTree.getChildren().iterator();
              while (optionIterator.hasNext())
              {
                CommonTree optionTree = optionIterator.next();
                JSONObject option = new JSONObject();
                option.put("value", removeQuotes(optionTree.getChild(0).toString()));
                option.put("key", removeQuotes(optionTree.getChild(1).toString()));
                options.put(option);
              }

              // Only fieldInfo changes here; the local actionFieldType keeps the type computed
              // above, and the DROP_DOWN check after the loop reads that local.
              fieldInfo.setFieldType(ModuleFieldInfo.ActionFieldType.LABEL_VALUE_DROPDOWN);
            }
            
            ((ModuleSelectFieldInfo)fieldInfo).setPickListValues(options);
          } break;
          case SEARCH_OPERATORS:
          {
            CommonTree labelContent = (CommonTree) fieldProperty.getFirstChildWithType(223);
            CommonTree operatorTree = (CommonTree) labelContent.getFirstChildWithType(11);
            // At most one operator is allowed. An empty list still marks the field searchable,
            // with an empty operator array.
            List operatorsString = operatorTree.getChildren();
            if(operatorsString.size() > 1)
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
                // Stores the operator's numeric value as a string, not the source text.
                operators.put(String.valueOf(operator.getValue()));
              }
              catch (IllegalArgumentException iAE)
              {
                throw new ApplicationException("datasourcefield.invalidoperator", operatorString.toString(), fieldProperty.getLine());
              }
            }

            fieldInfo.setSearchable(true);
            fieldInfo.setCustomProperty("searchOperators", operators);
          } break;
          case DISPLAY_FORMAT:
          {
            // The format is validated for every field type but stored only for DATE, DATE_TIME and
            // TIME; other types accept and discard it.
            String displayFormat = removeQuotes(value);
            if(!com.zoho.creator.ipaas.creatorutil.CommonUtil.isValidDateTimeFormat(displayFormat))
            {
              throw new ApplicationException("datasourcefield.invaliddisplayformat", fieldLinkName, fieldProperty.getLine());
            }

            switch(fieldInfo.getFieldType())
            {
              case DATE:
              {
                fieldInfo.setCustomProperty("date_format", displayFormat);
              } break;
              case DATE_TIME:
              {
                fieldInfo.setCustomProperty("date_time_format", displayFormat);
              } break;
              case TIME:
              {
                fieldInfo.setCustomProperty("time_format", displayFormat);
              } break;
              default:
                break;
            }
          } break;
          default:
          {
            // Remaining properties are set by reflection, using the method name and parameter type
            // from the enum entry.
            invokeBeanMethod(fieldInfo, datasourceFieldProp.getDataType(), datasourceFieldProp.getMethodName(), value);
          }
        }
      }
    }

    // A DROP_DOWN field that got no VALUES property still has a null pick list and becomes
    // EXTERNAL_SELECT_FIELD.
    if(actionFieldType == ModuleFieldInfo.ActionFieldType.DROP_DOWN)
    {
      if(((ModuleSelectFieldInfo) fieldInfo).getPickListValues() == null)
      {
        fieldInfo.setFieldType(ModuleFieldInfo.ActionFieldType.EXTERNAL_SELECT_FIELD);
      }
    }
    return fieldInfo;
  }
  
  /**
   * Calls a public one-argument method found by name and exact parameter type. Integer.valueOf
   * throws NumberFormatException on non-numeric text. Boolean.valueOf yields false for anything
   * but "true", ignoring case.
   */
  private void invokeBeanMethod(Object bean, Class dataType, String methodName, String value) throws Exception
  {
    Method method = bean.getClass().getMethod(methodName, dataType);
    Object[] param = null;

    value = removeQuotesAndEscapeChars(value);
    if(dataType.equals(String.class))
    {
      param = new Object[]
      {
        value
      };
    }
    else if(dataType.equals(int.class))
    {
      param = new Object[]
      {
        Integer.valueOf(value)
      };
    }
    else if(dataType.equals(boolean.class))
    {
      param =  new Object[]
      {
        Boolean.valueOf(value)
      };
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
   * Each message node under each form node yields one CustomMessagesObj tagged with its form's
   * link name. It is added even with no content or attributes. A null tree gives a bean with an
   * empty list.
   */
  public ContextualMessagesBean validateContextualMessagesRule(CommonTree parentTree) throws MissingMetaObjectException, Exception {
		ContextualMessagesBean msgBean = new ContextualMessagesBean();
		List<CustomMessagesObj> customMessagesObjList = new ArrayList<>();
		if(parentTree != null) {
			List<CommonTree> formTreeList = parentTree.getChildren();
			for(CommonTree formTree: formTreeList) {
				String formLinkName = (formTree.getText());
				List<CommonTree> messageTreeList = formTree.getChildren();
				for(CommonTree messageTree: messageTreeList) {
					CustomMessagesObj customMsgObj = new CustomMessagesObj();
					customMsgObj.setLinkName(messageTree.getText());
					customMsgObj.setFormLinkName(formLinkName);
					for(int msgInd = 0 ; msgInd < messageTree.getChildCount() ; msgInd++) {
						CommonTree tree = (CommonTree) messageTree.getChild(msgInd);
						int contentType = tree.getType();
						if(contentType == 503) {
							// Looks up the first 503 child, not the current one, so several 503
							// children would each parse the same first node.
							CommonTree messageContentsTree = (CommonTree) messageTree.getFirstChildWithType(503);
							CommonTree contentsTree = (CommonTree) messageContentsTree.getFirstChildWithType(12);
							JSONObject contents = new JSONObject();
							if(contentsTree.getChildren() != null && contentsTree.getChildren().size() > 0) {
								for(Object eachKeyPair: contentsTree.getChildren()) {
									CommonTree eachKeyPairTree = (CommonTree)eachKeyPair;
									String transKey = removeQuotes(eachKeyPairTree.getChild(0).getText());
									CommonTree langTree = (CommonTree) eachKeyPairTree.getChild(1);
									int type = langTree.getType();
									// Only language entries whose value is a map (type 12) are
									// kept, and an empty map is dropped.
									if(type == 12) {
										JSONObject innerContents = new JSONObject();
										if(langTree.getChildren() != null && langTree.getChildren().size() > 0) {
											for(Object eachKeyValuePair: langTree.getChildren()) {
												CommonTree eachKeyValuePairTree = (CommonTree)eachKeyValuePair;
												String key = removeQuotes(eachKeyValuePairTree.getChild(0).getText());
												String value = removeQuotes(eachKeyValuePairTree.getChild(1).getText());
												innerContents.put(key, value);
											}
											// The "en" entry is stored under "custom"; other
											// language keys are kept as written.
											transKey = transKey.equals("en") ? "custom":transKey;
											contents.put(transKey, innerContents);
										}
									}
								}
							}
							customMsgObj.setMessageContent(contents);
						}
						else if(contentType == 54) {
							// Within a type 54 child only type 50 attributes are read; others are
							// ignored.
							for(int i = 0 ; i < tree.getChildCount() ; i++) {
								CommonTree messageAttributeTree = (CommonTree)tree.getChild(i);
								if(messageAttributeTree.getType() == 50) {
									HashMap<String,Object> attributeMap = (HashMap<String,Object>)AppSyntax.convertAttributeTree(messageAttributeTree);
									String label = attributeMap.get("LABEL").toString();
									String labelContent = attributeMap.get("LABELCONTENT").toString();
									labelContent = removeQuotesAndEscapeChars(labelContent);
									if(label.equals(AppSyntax.CONTEXTUAL_MESSAGES.ALL_REPORTS.getLabel())) {
										// Anything other than "true", ignoring case, gives false.
										boolean isAllReports = Boolean.parseBoolean(labelContent);
										customMsgObj.setIsAllReports(isAllReports);
									}
									else if(label.equals(AppSyntax.CONTEXTUAL_MESSAGES.REPORT.getLabel())) {
										// For REPORT the LABELCONTENT entry is cast to a tree and
										// must be a list node (type 11). An empty list leaves the
										// report list unset.
										CommonTree bcTree = (CommonTree)attributeMap.get("LABELCONTENT");
										java.util.List<String> reportList = null;
										if(bcTree.getType() == 11) {
											if(bcTree.getChildCount() > 0) {
												reportList = new LinkedList<String>();
												for(int j = 0 ; j < bcTree.getChildCount() ; j++) {
													String reportLinkName = bcTree.getChild(j).getText();
													reportList.add(reportLinkName);
												}
												customMsgObj.setReportLinkNamesList(reportList);
											}
										}
										else
										{
											throw new ApplicationException("Error");
										}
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
   * Rejects, in this order: an invalid name, a case-insensitive duplicate in uniqueLinkName, an
   * over-long name. The set is only read here, never updated. Reserved-word matches are only
   * logged. Only the deluge keyword check lower-cases the name.
   */
  public static void validateFieldLinkName(String formName,Set<String> uniqueLinkName,String linkName ,int lineNo){
	  	if(FormUtil.invalidLinkName(linkName))
		{
			throw new ApplicationException("invalidFieldLinkName", new String[]{linkName,formName}, lineNo);
		}
	  	if(com.zoho.creator.edit.util.FormBuilderUtil.collectionContainsLabelIgnoreCase(uniqueLinkName, (linkName)))
		{
			throw new PopulateException("formCompAlreadyExist",new String[]{linkName,formName},lineNo);
		}
	  	if(FormUtil.exceedsMaxLength(linkName))
		{
			throw new ApplicationException("invalidFieldLinkNameLength",lineNo);
		}
	  	if(ZohoCreatorUtil.delugeKeywordSet.contains(linkName.toLowerCase())) {
			logger.log(Level.SEVERE, "{0} is present in delugeKeywordSet which is a restricted label name", linkName);
		}
		if(ZohoCreatorUtil.struts2KeywordSet.contains(linkName)) {
			logger.log(Level.SEVERE, "{0} is present in struts2KeywordSet which is a restricted label name", linkName);
		}
		if(ZohoCreatorUtil.requestQueryParamKeywordSet.contains(linkName)) {
			logger.log(Level.SEVERE, "{0} is present in requestQueryParamKeywordSet which is a restricted label name", linkName);
		}
		if(CreatorAttribute.isFunctionalParam(linkName)) {
			logger.log(Level.SEVERE, "{0} is present in CreatorAttribute.isFunctionalParam which is a restricted label name", linkName);
		}
		if(CreatorAttribute.isStyleParam(linkName)) {
			logger.log(Level.SEVERE, "{0} is present in CreatorAttribute.isStyleParam which is a restricted label name", linkName);
		}
  }
  
  @Deprecated
  private static String getFieldLinkName(CommonTree fieldLinkNameTree)
  {
    String fieldName = "";

    // Type 190 yields "parent.child" from its first child and that child's first child; any other
    // type yields the node text.
    if (fieldLinkNameTree.getType() != 190)
    {
      fieldName = fieldLinkNameTree.getText();
    }
    else
    {
      CommonTree parentLinkNameTree = (CommonTree) fieldLinkNameTree.getChild(0);
      fieldName = parentLinkNameTree.getText() + "." + parentLinkNameTree.getChild(0).getText();
    }

    return fieldName;
  }

  /**
   * ("f","form","app") gives "app.form.f". The app name is used only with a form name, so
   * ("f",null,"app") gives "f".
   */
  public static String getRelatedBlockName(String relatedFieldLinkName, String relatedFormLinkName, String relatedAppLinkName)
  {
    String completeLinkName = relatedFieldLinkName;
    if(relatedFormLinkName != null)
    {
      completeLinkName = relatedFormLinkName + "." + completeLinkName;

      if(relatedAppLinkName != null)
      {
        completeLinkName = relatedAppLinkName + "." + completeLinkName;
      }
    }

    return completeLinkName;
  }

  
  /**
   * Puts actionName to actionObj in the customActionBean map, creating it if absent. A repeated
   * name replaces the earlier object. The whole map is registered again under CUSTOM_ACTIONS on
   * every call.
   */
  public static void addToLazyCustomActionBean(PostDSPopulationHolder postPopulationHolder, String actionName, Object actionObj)
	{
		Map<String,Object> customActionsMap = new HashMap<String,Object>();
		Map<String,Object> customActionBeanMap = new HashMap<String,Object>();
		if(postPopulationHolder.getCustomActions() != null)
		{
			customActionsMap =(HashMap<String,Object>)postPopulationHolder.getCustomActions();
			if(customActionsMap.containsKey("customActionBean"))
			{
				customActionBeanMap = (HashMap<String,Object>)customActionsMap.get("customActionBean");
			}
		}
		customActionBeanMap.put(actionName, actionObj);
		customActionsMap.put("customActionBean", customActionBeanMap);
		postPopulationHolder.addPostInstallationViewComponents(PostDSPopulationHolder.ViewPostProcess.CUSTOM_ACTIONS, customActionsMap);
	}

  /**
   * Appends actionObj to the list at templateType then componentType, creating each level as
   * needed. Repeated calls accumulate rather than replace.
   */
  public void addToLazyCustomActionMapping(PostDSPopulationHolder postPopulationHolder, String actionName, Object actionObj,Integer templateType, String componentType)
	{
		Map<String,Object> customActionsMap = new HashMap<String,Object>();
		Map<Integer, Object> customActionMapping = new HashMap<Integer, Object>();
		if(postPopulationHolder.getCustomActions() != null)
		{
			customActionsMap =(HashMap<String,Object>)postPopulationHolder.getCustomActions();
			 if(customActionsMap.containsKey("customActionMapping"))
			 {
				 customActionMapping = (HashMap<Integer, Object>)customActionsMap.get("customActionMapping");
			 }
		}
		HashMap<String,Object> templateSpecificMap = new HashMap<String,Object>() ;
		if(customActionMapping.containsKey(templateType))
		{
			templateSpecificMap = (HashMap<String,Object>)customActionMapping.get(templateType);
		}
		List<Object> customActionFields = new ArrayList<Object>();
		if(templateSpecificMap.containsKey(componentType))
		{
			customActionFields = (ArrayList<Object>)templateSpecificMap.get(componentType);
		}
		customActionFields.add(actionObj);
		templateSpecificMap.put(componentType, customActionFields);
		customActionMapping.put(templateType, templateSpecificMap);
		customActionsMap.put("customActionMapping", customActionMapping);
		postPopulationHolder.addPostInstallationViewComponents(PostDSPopulationHolder.ViewPostProcess.CUSTOM_ACTIONS, customActionsMap);
	}

  /**
   * Merges role names into the set stored under this field's label name. Does nothing when the
   * form bean has no role map. From the App IDE each name must be an existing role of the app;
   * otherwise names are taken unchecked.
   */
  public void parseUserFieldRolesCriteria(FormComponentBean formCompBean, List childTrees) throws Exception {
      HashMap<String, HashSet<String>> userFieldRolesDetails = formCompBean.getFormBean().getUserFieldRolesDetails();
      if(userFieldRolesDetails != null)
      {
          HashSet<String> fieldsRoleList = userFieldRolesDetails.get(formCompBean.getLabelName());
          if(fieldsRoleList == null)
          {
              fieldsRoleList = new HashSet<String>();
          }

          boolean isFromAppIDE = ((DelugeAppBean)formCompBean.getFormBean().getAppBean()).isFromAppIDE();
          ArrayList<String> rolesList = null;
          if(isFromAppIDE)
          {
              if(formCompBean.getFormBean().getAppBean().getAppRolesNameToRoleIdMap() == null)
              {
                  /*
                      Load the app's roles once and cache them on the app bean
                   */
                  formCompBean.getFormBean().getAppBean().setAppRolesNameToRoleIdMap(AppDBQueryUtil.getAvailableRolesForApp(formCompBean.getFormBean().getAppBean().getAppID()));
              }

              rolesList = new ArrayList<String>(formCompBean.getFormBean().getAppBean().getAppRolesNameToRoleIdMap().keySet());
          }

          for(Object rolesTree : childTrees)
          {
              String roleName = removeQuotes(((CommonTree)rolesTree).getText());
              // rolesList is non-null only when isFromAppIDE, which the && checks first.
              if(isFromAppIDE && !rolesList.contains(roleName))
              {
                  throw new com.zoho.creator.deluge.exception.ApplicationException("invalidUsersFieldRoleCriteria", ((CommonTree)rolesTree).getLine());
              }

              fieldsRoleList.add(roleName);
          }
          userFieldRolesDetails.put(formCompBean.getLabelName(), fieldsRoleList);
          formCompBean.getFormBean().setUserFieldRolesDetails(userFieldRolesDetails);
      }
  }
}
