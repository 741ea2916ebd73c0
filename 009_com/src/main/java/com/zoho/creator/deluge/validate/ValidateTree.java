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
import java.util.List;
import java.util.Map;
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
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.rulebuilder.RuleBuilderForm;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.deluge.objects.ViewTree;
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
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.view.layout.ActionMessage;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONException;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.workengine.parser.util.OperatorConstants;
import java.util.Objects;
import org.antlr.runtime.CommonToken;
import org.apache.commons.lang.StringUtils;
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
import com.zoho.creator.edit.util.FormFieldPropertiesUtil;
import com.zoho.creator.mlengine.utils.MLUtils;
import java.lang.reflect.InvocationTargetException;
import java.util.SortedMap;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.ipaas.util.ModuleUtil;
import com.zoho.creator.edit.util.ZohoIntegrationUtil;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.cda.dbtype.Time;
import com.zoho.creator.deluge.syntaxes.AppSyntax.FIELD_PROPERTY;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import java.text.Normalizer;
import java.util.HashSet;
import java.util.Set;
import com.zoho.creator.edit.application.HiddenApplication;
import com.zoho.creator.edit.util.NameUtil;
import com.adventnet.appcreator.util.FormUtil;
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
import com.zoho.creator.bean.workflow.AppWorkflowBean.AppWorkflowGroupBean;
import com.zoho.creator.bean.workflow.PaymentWorkflowBean.PaymentFailure;
import com.zoho.creator.bean.workflow.PaymentWorkflowBean.PaymentSuccess;
import com.zoho.creator.deluge.syntaxes.AppSyntax.APPWORKFLOW;
import com.zoho.creator.deluge.syntaxes.AppSyntax.BLUEPRINT;
import com.zoho.creator.approval.ApprovalConstants;
import java.util.Iterator;
import com.zoho.creator.edit.schedule.ScheduleUtil;
import com.zoho.creator.iengine.constants.Connections;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.deluge.objects.ContextualMessagesTree;
import com.zoho.creator.edit.customMessages.CustomMessagesObj;
import com.zoho.creator.edit.customMessages.bean.ContextualMessagesBean;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.integration.internal.SearchCriteriaOperator;

public class ValidateTree {

	private static Logger logger = Logger.getLogger(ValidateTree.class.getName()); 
	
	
	SymbolTable symTable=null;
	
	boolean isUpdate = false ;
	
	boolean isNewPopulation = false ;
	boolean isAdvanceFormTemplate = false;
	
	public enum TreeType
	{
		FIELD,
		REPORT_BASEFORM,
		VIEW
	}
	
	
	public ValidateTree(SymbolTable symTableObj,boolean isUpdate, boolean isNewPopulation ,boolean isAdvanceFormTemplate  )
	{
		this.isNewPopulation = isNewPopulation ;
		symTable = symTableObj;
		this.isUpdate = isUpdate;
		this.isAdvanceFormTemplate = isAdvanceFormTemplate;
	}
	
	
	public CommonTree convertFieldTreeIntoObject(String formLinkName,CommonTree fieldTree) throws Exception
	{
		DelugeFormBean delugeFormBean= (DelugeFormBean)symTable.getNView(formLinkName);
		DelugeFormComponentBean frmObj = validateField(fieldTree, delugeFormBean, false, false, 1, false);
		delugeFormBean.addModifiedFormComps(frmObj);
		
		// The same tree passed in is returned. The converted field is only recorded on the form
		// bean.
		return fieldTree;
	}
	
	public CommonTree convertButtonTreeIntoObject(String formLinkName, CommonTree buttonTree) throws Exception
	{
		ButtonTree buttonObj = convertButtonTreeIntoObject(buttonTree, true);
		DelugeFormBean delugeFormBean = (DelugeFormBean) symTable.getNView(formLinkName);
		// The button's component bean is linked to its form before being registered as modified on
		// that form.
		buttonObj.getButtomCompBean().setFormBean(delugeFormBean);
		delugeFormBean.addModifiedFormComps(buttonObj.getButtomCompBean());
		// ButtonTree is returned as the tree, so it must be usable wherever a CommonTree is
		// expected.
		return buttonObj;
	}
	
	public void convertRecordSummaryIntoObject(String formLinkName, CommonTree recordSummaryTree) throws Exception
	{
		DelugeFormBean delugeFormBean = (DelugeFormBean) symTable.getNView(formLinkName);
		// isChild is true, so the given tree is the template itself and sequence number 0 is not
		// used.
		convertRecordSummaryIntoObject(delugeFormBean, recordSummaryTree, 0, true);
	}
	
	public RecordSummaryEditBean convertRecordSummaryIntoObject(DelugeFormBean delugeFormBean, CommonTree recordSummaryTree, int sqNo, boolean isChild) throws Exception
	{
		RecordSummaryEditBean recordSummaryEditBean = new RecordSummaryEditBean();
		// The symbol table must be a DelugeAppBean, or this cast throws ClassCastException.
		recordSummaryEditBean.setAppBean((DelugeAppBean) symTable);
		CommonTree templateTree;
		
		if(isChild)
		{
			templateTree = recordSummaryTree;
		}
		else	
		{
			// With isChild false, the given tree is a container and sqNo picks which template
			// child to convert. With isChild true, sqNo is ignored.
			templateTree = (CommonTree) recordSummaryTree.getChild(sqNo) ;
		}
		
		// Attributes are read from the first type-52 child of the template's first child. That
		// node must exist, or the loop below fails on a null tree.
		CommonTree templateAttrTree =  (CommonTree) ((CommonTree) templateTree.getChild(0)).getFirstChildWithType(52);
		String templateLinkName = removeQuotes(templateTree.getChild(0).getText());
		// The display name defaults to the link name when no display name attribute or type-109
		// node supplies one.
		String templateDisplayName = templateLinkName;
		// Attributes are applied in tree order, so a later page content or display name overwrites
		// an earlier one.
		for(int templateAttrInd=0 ; templateAttrInd<templateAttrTree.getChildCount() ; templateAttrInd++)
		{
			CommonTree recordSummaryAttributesTree = (CommonTree) templateAttrTree.getChild(templateAttrInd);
			
			if(recordSummaryAttributesTree.getType() == 52)
			{
				for(int index=0 ; index<recordSummaryAttributesTree.getChildCount() ; index++)
				{
					CommonTree recordSummaryAttributeTree = (CommonTree) recordSummaryAttributesTree.getChild(index);

					if(recordSummaryAttributeTree.getType() == 48)
					{
						HashMap<String,  Object> attributeEntity = AppSyntax.convertAttributeTree(recordSummaryAttributeTree);
						// Both LABEL and LABELCONTENT must be present in the converted attribute,
						// or toString throws on null.
						String label = attributeEntity.get("LABEL").toString();
						String labelContent = attributeEntity.get("LABELCONTENT").toString();
					
						// This label and value are compared ignoring case, but the page content
						// and display name labels below must match exactly.
						if(label.equalsIgnoreCase("iscustomlayout") && labelContent.equalsIgnoreCase("true"))
						{
							recordSummaryEditBean.setTemplateTypeVal(1);
						}
						else if(label.equals(AppSyntax.NEWPAGE.CONTENT.getLabel()))
						{
							String jsonPageContent = removeQuotes(labelContent);
							recordSummaryEditBean.setPageContent(jsonPageContent);
						}
						else if(label.equals(AppSyntax.NEWPAGE.DISPLAYNAME.getLabel()))
						{
							templateDisplayName = removeQuotes(labelContent);
						}
					}
				}
			}
			else if(recordSummaryAttributesTree.getType() == 636)
			{
				String jsonPageContent = removeQuotes(recordSummaryAttributesTree.getChild(0).getText());
				recordSummaryEditBean.setPageContent(jsonPageContent);
			}
			else if(recordSummaryAttributesTree.getType() == 109)
			{
				CommonTree dispNameTree = (CommonTree) recordSummaryAttributesTree.getChild(0);
				// A type-109 node changes the display name only when its first child is type 700.
				if(dispNameTree.getType() == 700)
				{
					templateDisplayName = removeQuotes(dispNameTree.getText());
				}
			}
		}
		
		// On Creator5 accounts, any template type other than 1 is reset to 0, so only a custom
		// layout survives as 1.
		if(ZohoCreatorUtil.isAccountCreator5() && recordSummaryEditBean.getTemplateTypeVal() != 1)
		{
			recordSummaryEditBean.setTemplateTypeVal(0);
		}
		
		recordSummaryEditBean.setTemplateLinkName(templateLinkName);
		recordSummaryEditBean.setTemplateDisplayName(templateDisplayName);
		
		delugeFormBean.addTemplate(recordSummaryEditBean);
		return recordSummaryEditBean;
	}
	
	public FormTree convertFormTreeIntoObject(CommonTree formTree , String formLinkName,boolean isCustomParsing,boolean isFromTemplate ,boolean isFromDS ) throws Exception
	{
		FormTree frmObj = validateForm(formTree,formLinkName,isCustomParsing,isFromTemplate,isFromDS);
		return frmObj;
	}
	
	
	
	
	public enum TaskType
	{
		HIDE_FIELDS(1,"hidefields"),
		DISABLE_FIELDS(2,"disablefields"),
		ENABLE_FIELDS(3,"enablefields"),
		SHOW_FIELDS(4,"showfields"),
		SUCCESS_MESSAGE(5,"successmessage"),
		URL_REDIRECTION(6,"urlredirection"),
		EMAIL_NOTIFICATION(7,"email"),
		SMS_NOTIFICATION(8,"sms"),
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
		private TaskType(int intValue, String displayValue)
		{
			this.intValue = intValue;
			this.displayValue = displayValue;
		}
		
		public Integer getIntValue()
		{
			return intValue;
		}
		
		public String getDisplayValue()
		{
			return displayValue;
		}
		
		public static TaskType fromIntValue(int intValue)
		{
			for(TaskType taskType:values())
			{
				if(taskType.intValue==intValue)
				{
					return taskType;
				}
			}
			// No constant has code 18 or 19, so those codes throw here, like any other unknown
			// code.
			throw new IllegalArgumentException("Invalid Task type: "+intValue);
		}
		/**
		 * Matching ignores case, and an unknown name throws rather than returning null.
		 */
		public static TaskType fromStringValue(String value)
		{
			for(TaskType taskType:values())
			{
				if(taskType.displayValue.equalsIgnoreCase(value))
				{
					return taskType;
				}
			}
			throw new IllegalArgumentException("Invalid Task type: "+value);
		}
		
		
	}
	public enum AppWorkflowTaskType
	{
		HIDE_FIELDS(1,"hide"),
		DISABLE_FIELDS(2,"disable"),
		ENABLE_FIELDS(3,"enable"),
		SHOW_FIELDS(4,"show"),
		SUCCESS_MESSAGE(5,"SUCCESSMESSAGE"),
		URL_REDIRECTION(6,"openURL"),
		EMAIL_NOTIFICATION(7,"sendmail"),
		SMS_NOTIFICATION(8,"sendsms"),
		HIDE_ADD_ENTRY(9,"hideadd"),
		SHOW_ADD_ENTRY(10,"showadd"),
		HIDE_DELETE_ENTRY(11,"hidedelete"),
		SHOW_DELETE_ENTRY(12,"showdelete"),
		CONNECT_NOTIFICATION(13,"connect"),
		SET_FIELD_VALUE(14,"SET_FIELD_VALUE"),
		PUSH_NOTIFICATION(15,"PUSHNOTIFICATION"),
		INTEGRATION(16,"integration"),
		CUSTOM_PROCESS(17,"custom"),
		ADD_RECORD(20 , "INSERTTASK"),
		UPDATE_RECORD(21,"UPDATE_RECORD"),
		DELETE_RECORD(22,"DELETERECORD");
		
		
		
		private final int intValue;
		private final String displayValue;
		private AppWorkflowTaskType(int intValue, String displayValue)
		{
			this.intValue = intValue;
			this.displayValue = displayValue;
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
		 * Unknown codes return null instead of throwing as TaskType does, so callers must check
		 * for null.
		 */
		public static AppWorkflowTaskType fromIntValue(int intValue)
		{
			for(AppWorkflowTaskType taskType:values())
			{
				if(taskType.intValue==intValue)
				{
					return taskType;
				}
			}
			return null;
		}
		
		public static AppWorkflowTaskType fromStringValue(String value)
		{
			for(AppWorkflowTaskType taskType:values())
			{
				String displayValue = taskType.displayValue;
				// Matching ignores case, so "successmessage" finds SUCCESS_MESSAGE.
				if(taskType.displayValue.equalsIgnoreCase(value))
				{
					return taskType;
				}
			}
			return null;
		}
		
		
	}
	
	public enum AppWorkflowExecutionContext 
	{
		CREATED("add", Arrays.asList(FormRecordContext.Action.ADD.getIntValue()), FormRecordContext.Action.ADD.getIntValue()),
		/**
		 * The action list holds ADD and UPDATE separately, while the single actual context is
		 * ADDORUPDATE.
		 */
		CREATED_OR_EDITED("addoredit", Arrays.asList(FormRecordContext.Action.ADD.getIntValue(), FormRecordContext.Action.UPDATE.getIntValue()), FormRecordContext.Action.ADDORUPDATE.getIntValue()),
		EDITED("edit", Arrays.asList(FormRecordContext.Action.UPDATE.getIntValue()), FormRecordContext.Action.UPDATE.getIntValue()),
		DELETE("delete", Arrays.asList(FormRecordContext.Action.DELETE.getIntValue()), FormRecordContext.Action.DELETE.getIntValue()),
		
		/**
		 * ON_START carries the same contexts as CREATED and differs only in its type string.
		 */
		ON_START("start", Arrays.asList(FormRecordContext.Action.ADD.getIntValue()), FormRecordContext.Action.ADD.getIntValue()),
		ON_CLICK("click", Arrays.asList(7), FormRecordContext.Action.WORKFLOW_EXECUTION.getIntValue())
		; 
		
		public String typeStr;
		public List<Integer> executionContexts;
		public int actualExecutionContext;
		
		private AppWorkflowExecutionContext(String typeStr, List<Integer> executionContexts, int actualExecutionContext) {
			this.typeStr = typeStr;
			this.executionContexts = executionContexts;
			this.actualExecutionContext = actualExecutionContext;
		}
		
		public static AppWorkflowExecutionContext getAppWorkflowExecutionContext(String typeStr)
		{
			// Every typeStr is lowercase, so lowercasing first makes the match case-insensitive. A
			// null argument throws NullPointerException.
			typeStr = typeStr.toLowerCase();
			for(AppWorkflowExecutionContext each : AppWorkflowExecutionContext.values())
			{
				if(each.typeStr.equals(typeStr))
				{
					return each;
				}
			}
			return null;
		}
		
	}
	
	
	// Toolbar option, font family and font size keys mapped to their codes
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
		// Font family codes start at 100, apart from the option codes 1 to 17 above.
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
		// Font sizes "1" to "7" map to 200 to 206, so size "3" gives "202".
		toolbarProps.put("1", "200");
		toolbarProps.put("2", "201");
		toolbarProps.put("3", "202");
		toolbarProps.put("4", "203");
		toolbarProps.put("5", "204");
		toolbarProps.put("6", "205");
		toolbarProps.put("7", "206");
		// After this line the map is read-only, and any later put throws
		// UnsupportedOperationException. Lookups are case-sensitive.
		toolbarProps=Collections.<String,String>unmodifiableMap(toolbarProps);
	}


    // Builds a TaskBuilderForm from a task syntax tree, with one branch per task type.
	public static TaskBuilderForm getTaskBuilderForm(CommonTree taskTree, FormBean formBean, AppWorkflowBean appWorkflowInstance) throws Exception
    {
        // Every branch except 16 and 17 dereferences formBean, and branch 17 also reads the
        // execution context from appWorkflowInstance.
        TaskBuilderForm taskBuilderForm = new TaskBuilderForm();

        DelugeAppBean appBean =  (DelugeAppBean) ((formBean != null && formBean.getAppBean() != null)? (DelugeAppBean)formBean.getAppBean() : (DelugeAppBean)appWorkflowInstance.getAppBean());
        // The link name comes from the task node's own text and the display name from the first
        // child of its type 109 child, both unquoted and unescaped.
        taskBuilderForm.setLinkName(removeQuotesAndEscapeChars(taskTree.getText()));
        taskBuilderForm.setName(removeQuotesAndEscapeChars(taskTree.getFirstChildWithType(109).getChild(0).getText()));
        // The task type is resolved from the name in the type 535 child. A value with no case
        // below returns a form with only link name, name and type set.
        taskBuilderForm.setTaskType(TaskType.fromStringValue(taskTree.getFirstChildWithType(535).getChild(0).getText()).getIntValue());                      

        switch (taskBuilderForm.getTaskType()) {
            case 1:case 2:case 3:case 4:
            {
                CommonTree fieldsTree = (CommonTree)  taskTree.getFirstChildWithType(460);
                String actionFields = "";
                for (int i =0; i<fieldsTree.getChildCount(); i++) {

                    String fieldLinkName = fieldsTree.getChild(i).getText();
                    // The field names are joined with commas in tree order, e.g. a, b, c gives
                    // "a,b,c". With no fields the result is the empty string.
                    actionFields = ((i == 0) ? fieldLinkName : actionFields +","+fieldLinkName);
                    // The first field that is not in the form stops the build with its name and
                    // the form's link name.
                    if(!formBean.hasFormComponent(fieldLinkName))
                    {
                        throw new PopulateException(
                            "fieldNotExistInForm",
                            new String[] { fieldLinkName,formBean.getFormLinkName()} , fieldsTree.getLine() );
                    }
                }

              taskBuilderForm.setActionFields(actionFields);
            break;
            }
            case 5:
            {
                CommonTree successMsgTree = (CommonTree) taskTree.getFirstChildWithType(80);
                StringBuffer message=new StringBuffer();
                // The success message is unescaped after the template is built and validated.
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) successMsgTree.getChild(0),message);
                taskBuilderForm.setSuccessMessage(removeQuotesAndEscapeChars(message.toString()));
            break;
            }
            case 6:
            {
                CommonTree urlTree = (CommonTree) taskTree.getFirstChildWithType(314);
                if(urlTree != null)
                {
                    StringBuffer url = new StringBuffer();
                    ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) urlTree.getChild(0),url);
                    taskBuilderForm.setRedirectWebsite(url.toString());
                }
                // The attribute block is looked for only under the URL node, so without a URL
                // there are no open-in or target settings.
                urlTree = (urlTree != null) ? (CommonTree) urlTree.getFirstChildWithType(52) : null;
                if(urlTree != null)
                {
                    for(Object tree : urlTree.getChildren())
                    {
                        CommonTree eachPropTree = (CommonTree)tree;
                        HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(eachPropTree);
                        String label = attributeEntity.get("LABEL").toString();
                        int contentLexerType = (int)attributeEntity.get("CONTENTLEXERTYPE");
                        Object value = (Object)(attributeEntity.get("LABELCONTENT"));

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
            case 7:
            {
                if(WorkflowUtil.isSendmailAllowed()){     

                CommonTree emailTree = (CommonTree) taskTree.getFirstChildWithType(195);
                StringBuffer cont=new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree)(((CommonTree)emailTree.getFirstChildWithType(40)).getChild(0)),cont);
                // The sender is validated against the form before it is stored. The email branch
                // only runs when sending mail is allowed; otherwise the error key depends on
                // whether the login user is the owner.
                WorkflowUtil.validateFromEmailAddress((DelugeFormBean) formBean, cont.toString(), false,emailTree.getLine());
                taskBuilderForm.setEmailFrom(cont.toString());
                // Each template is written into its own fresh buffer so one field's text is never
                // mixed into the next.
                cont=new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree)(((CommonTree)emailTree.getFirstChildWithType(41)).getChild(0)),cont);
                taskBuilderForm.setEmailTo(cont.toString());
                if(emailTree.getFirstChildWithType(530) != null)
                {
                    cont=new StringBuffer();
                    ValidateApplication.validateAndGetTemplate(formBean, (CommonTree)(((CommonTree)emailTree.getFirstChildWithType(530)).getChild(0)),cont);
                    taskBuilderForm.setEmailCc(cont.toString());
                }
                else
                {
                    // Absent cc and bcc are stored as empty strings, not left null.
                    taskBuilderForm.setEmailCc("");
                }
                if(emailTree.getFirstChildWithType(529) != null)
                {
                    cont=new StringBuffer();
                    ValidateApplication.validateAndGetTemplate(formBean, (CommonTree)(((CommonTree)emailTree.getFirstChildWithType(529)).getChild(0)),cont);
                    taskBuilderForm.setEmailBcc(cont.toString());
                }
                else
                {
                    taskBuilderForm.setEmailBcc("");
                }

                cont=new StringBuffer();
                // The content node is positional: its first child of type 532 is the subject,
                // child 1 is the message body, and child 2, when present, is the content type.
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree)(((CommonTree)emailTree.getFirstChildWithType(533)).getFirstChildWithType(532).getChild(0)),cont);
                taskBuilderForm.setEmailSubject(replaceEscapeCharacters(cont.toString()));

                cont=new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree)(((CommonTree)emailTree.getFirstChildWithType(533)).getChild(1)),cont);
                taskBuilderForm.setEmailMessage(replaceEscapeCharacters(cont.toString()));

                // getChild returns null past the last child, so a two-child content node falls
                // back to HTML. A missing language node means English, and a missing summary
                // leaves the record summary unset.
                if((CommonTree)(((CommonTree)emailTree.getFirstChildWithType(533)).getChild(2)) != null){
                    taskBuilderForm.setContentType(replaceEscapeCharacters(emailTree.getFirstChildWithType(533).getChild(2).getChild(0).getText()));
                }else{
                    taskBuilderForm.setContentType("HTML");
                }

                if(emailTree.getFirstChildWithType(534) != null){
                    taskBuilderForm.setLanguage(replaceEscapeCharacters(emailTree.getFirstChildWithType(534).getChild(0).getText()));
                }else{
                    taskBuilderForm.setLanguage("English");
                }
                if(emailTree.getFirstChildWithType(451) != null){
                    taskBuilderForm.setRecordSummary(replaceEscapeCharacters(emailTree.getFirstChildWithType(451).getChild(0).getText()));
                }
               }
                else {
               if(AppCreatorUtil.getLoginUserZuid().equals(AppCreatorUtil.getOwnerZuid())){
               throw new PopulateException("sendmailtaskverificationerror");
               }
               else{
               throw new PopulateException("sendmailtaskverificationerrordev");
               }
               }
               break;
            }
            case 8:
            {
                CommonTree smsTree = (CommonTree) taskTree.getFirstChildWithType(57);
                StringBuffer to=new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) smsTree.getFirstChildWithType(41).getChild(0), to);
                taskBuilderForm.setToNumber(to.toString());
                StringBuffer smsMsg=new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) smsTree.getFirstChildWithType(87).getChild(0), smsMsg);
                // Escape sequences in the SMS text are replaced before storing; the recipient
                // template is stored as built.
                taskBuilderForm.setSmsMessage(replaceEscapeCharacters(smsMsg.toString()));
                
               
                List childTrees = taskTree.getChildren();
                boolean isConnectionAlreadyInTree= false;
                // Duplicate connections are looked for among the task node's direct children,
                // while presence is checked on the SMS node. More than one type 58 child throws at
                // the second one's line.
                for (Object tree : childTrees) {
                    CommonTree smsPropertyTree = (CommonTree) tree;
                    if(smsPropertyTree.getType() ==  58)
                    {
                        if(isConnectionAlreadyInTree)
                        {
                            throw new ApplicationException("workflow.sendsms.morethanoneconnection",smsPropertyTree.getLine());
                        }
                        isConnectionAlreadyInTree = true;
                    }
                }
               
                if(smsTree.getFirstChildWithType(58) == null)
                {   
                    throw new ApplicationException("workflow.sendsms.connectionmissing",smsTree.getLine());
                }
                // Only quotes are removed from the connection name; escapes are kept as written.
                String connectionLinkName= removeQuotes(smsTree.getFirstChildWithType(58).getChild(0).getText());
                taskBuilderForm.setConnectionName(connectionLinkName);
            break;
            }
            case 9:case 10:case 11:case 12:
            {
                CommonTree subformfieldsTree = (CommonTree)  taskTree.getFirstChildWithType(460);
                String actionFields = "";
                for (int i =0; i<subformfieldsTree.getChildCount(); i++) {
                    
                    String fieldLinkName = subformfieldsTree.getChild(i).getText();
                    actionFields = ((i == 0) ? fieldLinkName : actionFields +","+fieldLinkName);
                    
                    if(!formBean.hasFormComponent(fieldLinkName))
                    {
                        throw new PopulateException(
                            "fieldNotExistInForm",
                            new String[] { fieldLinkName,formBean.getFormLinkName()} , subformfieldsTree.getLine() );
                    }                         
                    // The checks run in this order on purpose: existence first so
                    // getFormComponentBean finds a bean, then type 13 so the cast below to
                    // RelatedFormComponentBean holds.
                    if(formBean.getFormComponentBean(fieldLinkName).getComponentType().intValue() != 13)
                    {
                        throw new PopulateException(
                            "fieldIsNotASubForm",
                            new String[] { fieldLinkName,formBean.getFormLinkName()} , subformfieldsTree.getLine() );
                    }  
                    if(!((RelatedFormComponentBean)formBean.getFormComponentBean(fieldLinkName)).isSubForm())
                    {
                        throw new PopulateException(
                            "fieldIsNotASubForm",
                            new String[] { fieldLinkName,formBean.getFormLinkName()} , subformfieldsTree.getLine() );
                    }
                }
            
              taskBuilderForm.setActionFields(actionFields);
            break;
            }
            case 13:
            {
                CommonTree connectTree = (CommonTree) taskTree.getFirstChildWithType(198);
                StringBuffer action=new StringBuffer();
                taskBuilderForm.setAction("feed");
                // The action stays "feed" unless the connect node has an ancestor of type 55. The
                // overriding template is then read from its child of that type.
                if(connectTree.hasAncestor(55)){
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(55).getChild(0), action);
                taskBuilderForm.setAction(action.toString());
                }
                StringBuffer itemName=new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(199).getChild(0), itemName);
                taskBuilderForm.setItemName(itemName.toString());
                StringBuffer recordTitle=new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(200).getChild(0), recordTitle);
                taskBuilderForm.setRecordTitle(recordTitle.toString());
                StringBuffer recordDescription=new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(201).getChild(0), recordDescription);
                taskBuilderForm.setRecordDesc(recordDescription.toString());
                StringBuffer connectMessage=new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(533).getChild(0), connectMessage);
                taskBuilderForm.setConnectMessage(connectMessage.toString());
                StringBuffer recordSummary=new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(165).getChild(0), recordSummary);
                taskBuilderForm.setRecordSummary(recordSummary.toString());
            break;
            }
            case 14:
            {
                CommonTree setvaluetree = (CommonTree) taskTree.getFirstChildWithType(321);
                setvaluetree = (CommonTree) setvaluetree.getChild(0);
                String actionFields = "";
                // The array is sized to the pair count, so every slot is filled by the loop.
                String[] fieldValuesArray = new String[setvaluetree.getChildCount()];
                List<Integer> allowedFields = new ArrayList<Integer>(Arrays.asList(1, 
                        2,
                        3,
                        4,
                        5,
                        6,
                        7,                        
                        10,
                        14,
                        22,
                        24));

                for (int i =0; i<setvaluetree.getChildCount(); i++) {

                    CommonTree onekeypairvalue = (CommonTree) setvaluetree.getChild(i);
                    String fieldLinkName = onekeypairvalue.getChild(0).getText();
                    actionFields = ((i == 0) ? fieldLinkName : actionFields +","+fieldLinkName);
                    if(!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName))
                    {
                        throw new PopulateException(
                            "fieldNotExistInForm",
                            new String[] { fieldLinkName,formBean.getFormLinkName()} , setvaluetree.getLine() );
                    }

                    // Composite subcomponents skip both this and the existence check.
                    // allowedFields.contains compares with equals, so getComponentType must return
                    // an Integer for a match.
                    if(!formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName) && !allowedFields.contains(formBean.getFormComponentBean(fieldLinkName).getComponentType()))
                    {
                        throw new PopulateException(
                            "setValueNotApplicable",
                            new String[] { fieldLinkName } , setvaluetree.getLine() );
                    }
                    // Quotes are trimmed before Java escapes are undone, e.g. "a\tb" becomes a,
                    // tab, b. Each entry is stored as name=value, e.g. Status=Open, at the same
                    // index as in actionFields.
                    String oneFieldValue = StringEscapeUtils.unescapeJava(trimDoubleQuotes(onekeypairvalue.getChild(1).getText()));
                    fieldValuesArray[i] = fieldLinkName+"="+oneFieldValue;
                }
                taskBuilderForm.setActionFields(actionFields);
                taskBuilderForm.setFieldValues(fieldValuesArray);                     
            break;
            }
            case 15:
            {
                CommonTree pushNotifyTree = (CommonTree) taskTree.getFirstChildWithType(205);
                StringBuffer senderType=new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(206).getChild(0), senderType);
                taskBuilderForm.setSenderType(senderType.toString());
                StringBuffer sendTo=new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(41).getChild(0), sendTo);
                taskBuilderForm.setSendTo(sendTo.toString());
                StringBuffer title=new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(207).getChild(0), title);
                // Title and message get escape handling, while sender type, recipients and view
                // are stored as built.
                taskBuilderForm.setTitle(replaceEscapeCharacters(title.toString()));
                StringBuffer pushMessage=new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(533).getChild(0), pushMessage);
                taskBuilderForm.setPushMessage(replaceEscapeCharacters(pushMessage.toString()));
                StringBuffer viewToShow=new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(53).getChild(0), viewToShow);
                taskBuilderForm.setView(viewToShow.toString());                                 
            break;
            }
            case 16:
            {
                // Reassigning taskTree leaves the task node unreachable in this branch. A missing
                // attribute block, or one with no children, yields a form with only link name,
                // name and type set.
                taskTree = (CommonTree) taskTree.getFirstChildWithType(52);
                if(taskTree != null && taskTree.getChildren() != null)
                {
                    for(Object obj : (List) taskTree.getChildren())
                    {
                        CommonTree integAttrTree = (CommonTree) obj;
                        HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(integAttrTree);
                        String label = attributeEntity.get("LABEL").toString();
                        CommonTree treeValue = (CommonTree)attributeEntity.get("LABELCONTENT");
                        int contentType =  (int) attributeEntity.get("CONTENTLEXERTYPE");
                        Object value = treeValue.getText();
                        // Only content of type 12 with children becomes a JSON map of integration
                        // field to form field, e.g. ("a" x) gives {"a":"x"}. Any other content
                        // passes the node text unchanged.
                        if(contentType == 12)
                        {
                            if(treeValue.getChildren() != null && treeValue.getChildren().size() > 0)
                            {
                                JSONObject fieldMeta=new JSONObject();
                                for(Object each : treeValue.getChildren())
                                {
                                    CommonTree eachKeyPairTree =(CommonTree)each;

                                    String integFieldLinkName = eachKeyPairTree.getChild(0).getText();
                                    String fieldLinkName = eachKeyPairTree.getChild(1).getText();
                                    // A target field must be in the form or be a composite
                                    // subcomponent. Integration field names lose their quotes, and
                                    // a repeated key overwrites the earlier one.
                                    if(!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName))
                                    {
                                        throw new PopulateException(
                                            "fieldNotExistInForm",
                                            new String[] { fieldLinkName,formBean.getFormLinkName()} , treeValue.getLine() );
                                    }
                                    integFieldLinkName = removeQuotes(integFieldLinkName);
                                    fieldMeta.put(integFieldLinkName, fieldLinkName);

                                }
                                value = fieldMeta;
                            }            
                         }
                        AppSyntax.INTEG_PROPERTIES integProp = AppSyntax.INTEG_PROPERTIES.getField(label);
                        if (integProp != null) {
                             // The setter is looked up by exact parameter type, so the value must
                             // fit the property's declared type: a JSONObject for a mapped block,
                             // otherwise the node's String text. A mismatch makes invoke throw.
                             // Labels with no INTEG_PROPERTIES entry are ignored, and a repeated
                             // label overwrites the earlier one.
                             Method method = taskBuilderForm.getClass().getMethod(integProp.getMethodName(), integProp.getDataType());
                             method.setAccessible(true);
                             Object param[]={value};
                             method.invoke(taskBuilderForm, param);
                         }
                                              
                    }
                }
            break;
            }
          case 17:
          {
              Integer wfType = 1;
              for(Object obj : (List) taskTree.getChildren())
              {
                  CommonTree customProcessChildTree = (CommonTree) obj;

                  if(customProcessChildTree.getType() == 52)
                  {
                      // The loop already holds the original node's children, so reassigning
                      // customProcessChildTree below only changes the variable and does not affect
                      // which children are visited.
                      for(Object each : (List)customProcessChildTree.getChildren())
                      { 
                          CommonTree eachPropTree1 = (CommonTree)each;

                          if(eachPropTree1.getType() == 87)
                          {
                              // A type 87 child supplies the workflow tree from its type 4 child.
                              // All other non-attribute children are skipped.
                              customProcessChildTree = (CommonTree)eachPropTree1.getFirstChildWithType(4);
                              taskBuilderForm.setWfTree(customProcessChildTree);
                              continue;
                          }

                          if(eachPropTree1.getType() != 48)
                          {
                              continue;
                          }

                          HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachPropTree1);
                          String label = attributeEntity.get("LABEL").toString();
                          int lineNum = (int) attributeEntity.get("LINE_NUM");
                          CommonTree value = (CommonTree)attributeEntity.get("LABELCONTENT");

                          if(label.equals(AppSyntax.APPWORKFLOW.WORKFLOWTYPE.getLabel()))
                          {
                              // The workflow type is resolved against the execution context, and a
                              // name with no match fails with the task's link name and the
                              // attribute's line.
                              wfType = DelugeUtil.CustomProcessWorkflowType.getWorkflowType(removeQuotes(value.toString()),appWorkflowInstance.getExecutionContext());
                              if(wfType == null){
                                 throw new ApplicationException("invalidWFType", taskBuilderForm.getLinkName(), lineNum);
                              }
                              else{
                                 taskBuilderForm.setScriptType(wfType);                             
                              }
                          }

                          else if(label.equals(AppSyntax.APPWORKFLOW.FIELD.getLabel()))
                          {
                              String fieldLinkName = value.toString();
                              String subFormCompLinkname = null;
                              // A type 176 value names a subform field: the node text is the
                              // subform and its first child is the field inside it.
                              if (value.getType() == 176) {
                                   CommonTree subFormTree = (CommonTree) value.getChild(0);
                                   fieldLinkName = subFormTree.getText();
                                   subFormCompLinkname = subFormTree.getChild(0).getText();
                               }                               
                              if(!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName))
                              {
                                   throw new ApplicationException(
                                           "fieldNotExistInForm",
                                           new String[] { fieldLinkName.toString(), formBean.getFormLinkName() },
                                           eachPropTree1.getLine());
                              }                              
                              if(subFormCompLinkname !=null)
                              {                                                            
                                  DelugeFormComponentBean subformbean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);                                    
                                  if(!subformbean.isSubForm())
                                  {
                                     throw new ApplicationException("fieldIsNotASubForm",new String[] { fieldLinkName,formBean.getFormLinkName()} , eachPropTree1.getLine() );
                                  }
                                  // The referenced view is loaded before its components are
                                  // checked; the lookups below rely on that data being present.
                                  subformbean.getRefNView().loadNViewCompDetails();
                                  if(!subformbean.getRefNView().hasFormComponent(subFormCompLinkname) && !subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname))
                                  {                               
                                      throw new ApplicationException("fieldNotExistInSubForm", new String[] { subFormCompLinkname,fieldLinkName} , eachPropTree1.getLine() );
                                  } 
                                  taskBuilderForm.setSubFormCompLinkName(subFormCompLinkname);
                                  // A subform field fixes the script type from the execution
                                  // context: 1 gives 32, 2 gives 42, anything else gives 21. This
                                  // overwrites any type set earlier by WORKFLOWTYPE.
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
                                      default:       taskBuilderForm.setScriptType(21);
                                        break;
                                  }
                              }
                              // Without a subform part the script type stays whatever an earlier
                              // WORKFLOWTYPE set, so attribute order in the tree decides the
                              // result.
                              wfType = taskBuilderForm.getScriptType();
                              taskBuilderForm.setFormCompLinkName(fieldLinkName);
                          }
                          else if(label.equals(AppSyntax.APPWORKFLOW.FUNCTION.getLabel()))
                          {
                              // A function attribute always stores an empty function name.
                              taskBuilderForm.setFnName("");
                          }
                      }
                  }
              }
              break;
          }

          case 20:
          case 21:
          case 22:
          {
              CommonTree dataAccessTree = (CommonTree) taskTree.getFirstChildWithType(52);        
              // Task types 20 to 22 share this path and differ only in whether criteria or field
              // lists are read.
              HashMap<String, Object> formAttributeEntity;        
              CommonTree formAttrTree = (CommonTree)dataAccessTree.getFirstChildWithType(48);         
              // Without a type 48 attribute nothing is read for these tasks. The form link name is
              // set only when that attribute carries the form-link-name label.
              if(formAttrTree != null)
              {
                  formAttributeEntity = AppSyntax.convertAttributeTree(formAttrTree);         
                  String label = formAttributeEntity.get("LABEL").toString();
                  if(label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel()))
                  {
                     taskBuilderForm.setFormLinkName(formAttributeEntity.get("LABELCONTENT").toString());
                  }
                  CommonTree fieldAttrTree = (CommonTree)dataAccessTree.getFirstChildWithType(15);
                  // Type 20 skips the criteria, type 22 skips the field and value lists, and type
                  // 21 needs both. An empty criteria node throws invalidCriteria.
                  if(taskBuilderForm.getTaskType() != 20){
                      CommonTree criteriaTree = (CommonTree) (((CommonTree)dataAccessTree.getFirstChildWithType(8)).getChild(0));
                      if(criteriaTree == null){
                          throw new PopulateException("invalidCriteria", dataAccessTree.getLine());
                      }
                      taskBuilderForm.setCriteriaTree(criteriaTree);
                  }
                  if(taskBuilderForm.getTaskType() != 22)
                  {
                      List<String> fields = new ArrayList<>();
                      List<String> values = new ArrayList<>();
                      for(int i=0;i<fieldAttrTree.getChildCount();i++)
                      {
                          CommonTree eachFieldTree = (CommonTree) fieldAttrTree.getChild(i);
                          // Only type 48 children count. Names are kept raw while values lose
                          // quotes and escapes, and both arrays share one index per pair.
                          if(eachFieldTree.getType() == 48)
                          {
                              String fieldName = eachFieldTree.getFirstChildWithType(208).getChild(0).getText();
                              String fieldValue =removeQuotesAndEscapeChars(eachFieldTree.getFirstChildWithType(209).getChild(0).getText());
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
        }   
        return taskBuilderForm;
    }

	public static String trimDoubleQuotes(String text){
		int textLength =text.length();
		// The length check keeps a lone `"` from being taken as both the opening and the closing
		// quote. Text without a quote at both ends is returned unchanged, and null text throws.
		if(textLength >= 2 && text.charAt(0) == '"' && text.charAt(textLength-1) == '"'){
			return text.substring(1, textLength-1);
		}
		return text;
	}
	
	// Numeric arguments below are token types of the Deluge parse tree.
	public static  RuleBuilderForm getRuleBuilderForm(CommonTree ruleTree,  FormBean formBean) throws Exception
	{
		RuleBuilderForm ruleBuilderForm = new RuleBuilderForm();
		ruleBuilderForm.setLinkName(removeQuotesAndEscapeChars(ruleTree.getText()));
		// The 109 and 307 children must be present, or this method throws NullPointerException.
		ruleBuilderForm.setName(removeQuotesAndEscapeChars(ruleTree.getFirstChildWithType(109).getChild(0).getText()));
		if(ruleTree.getFirstChildWithType(497) != null)
		{
			ruleBuilderForm.setDescription(StringEscapeUtils.unescapeJava(removeQuotes(((CommonTree)(ruleTree.getFirstChildWithType(497)).getChild(0)).getText())));
		}
		if(ruleTree.getFirstChildWithType(306)!=null){
			ruleBuilderForm.setCriteriaTree((CommonTree)ruleTree.getFirstChildWithType(306).getChild(0));
		}
		
		// add -> 1, update -> 2, anything else -> 3
		String executeon = ruleTree.getFirstChildWithType(307).getChild(0).getText();
		executeon = executeon.equalsIgnoreCase("add") ? "1" : executeon.equalsIgnoreCase("update") ? "2" : "3" ;
		
		ruleBuilderForm.setExecuteon(executeon);
		
		CommonTree tasksTree = (CommonTree) ruleTree.getFirstChildWithType(188);
		
		// Task names are joined with commas in tree order. An empty tasks child gives "". The 188
		// child itself must exist.
		String tasks = "";
		for(int i=0;i<tasksTree.getChildCount();i++)
		{
			tasks = i == 0 ? tasksTree.getChild(i).getText() : tasks+"," +tasksTree.getChild(i).getText(); 
		}
		ruleBuilderForm.setTasks(tasks);
		if(ruleTree.getFirstChildWithType(325)!=null) {
			// Status is set only when the 325 child exists. Any text other than "enable", in any
			// case, turns the rule off.
			ruleBuilderForm.setStatus(((CommonTree)ruleTree.getFirstChildWithType(325).getChild(0)).getText().equalsIgnoreCase("enable"));
		}
		return ruleBuilderForm;
	}


	public static RuleBuilderForm getGroupBuilderForm(CommonTree ruleTree, FormBean frmBean, AppWorkflowBean appWorkflowInstance)  throws Exception 
	{
		RuleBuilderForm ruleBuilderForm = new RuleBuilderForm();
		ruleBuilderForm.setLinkName(removeQuotesAndEscapeChars(((CommonTree)ruleTree.getChild(0)).getText()));
		
		// Children are read in tree order, so a later name child overrides an earlier one and
		// actions are added in script order.
		for(Object eachChildObj :ruleTree.getChildren()){
			CommonTree eachChildTree = (CommonTree) eachChildObj;
			
			int childType = eachChildTree.getType();
			
			if(childType == 109){
				ruleBuilderForm.setName(removeQuotesAndEscapeChars(eachChildTree.getChild(0).getText()));
				
			}else if(childType == 52 ){
				for(int eachPropTreeindex = 0; eachPropTreeindex < eachChildTree.getChildCount() ; eachPropTreeindex++){
					CommonTree eachPropTree = (CommonTree)eachChildTree.getChild(eachPropTreeindex);
					
					HashMap<String, Object> attribute =  AppSyntax.convertAttributeTree(eachPropTree);
					String contentLabel = (String) attribute.get("LABEL");
					// Every attribute must carry a LABEL, or equals throws NullPointerException.
					if( contentLabel.equals( AppSyntax.APPWORKFLOW.CONDITION.getLabel() )){
						ruleBuilderForm.setCriteriaTree((CommonTree)attribute.get("LABELCONTENT"));
					}
				}
			}else if(childType == 545){
				for (Object eachActionsObj: eachChildTree.getChildren()){
					CommonTree eacActionTree = (CommonTree)eachActionsObj;
					
					TaskBuilderForm actionInstance = getTaskBuilderForm(eacActionTree, frmBean,appWorkflowInstance);
					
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
		approvalBuilderForm.setName(removeQuotesAndEscapeChars(approvalTree.getFirstChildWithType(109).getChild(0).getText()));
		// Only the exact, case-sensitive value "inactive" disables the approval; any other status
		// text leaves it active. The 325 child is required here, unlike in rule parsing.
		approvalBuilderForm.setApprovalStatus("inactive".equals(removeQuotesAndEscapeChars(approvalTree.getFirstChildWithType(325).getChild(0).getText()))?Boolean.FALSE : Boolean.TRUE);
		if(approvalTree.getFirstChildWithType(306)!=null){
			approvalBuilderForm.setCriteriaTree((CommonTree)approvalTree.getFirstChildWithType(306).getChild(0));
		}
		// Only the presence of the 344 child matters, not its value. Without it the record is left
		// unlocked.
		if(approvalTree.getFirstChildWithType(344)!=null) {
			approvalBuilderForm.setRecordStatu(Fields.RECORD_STATUS.LOCK_CONST.ADMIN_ONLY.getIntValue());
		}else {
			approvalBuilderForm.setRecordStatu(Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getIntValue());
		}
		if(approvalTree.getFirstChildWithType(346)!=null) {			
			approvalBuilderForm.setRecall_BName(approvalTree.getFirstChildWithType(346).getChild(0).getText());
		}
		CommonTree approvalStepsTree = (CommonTree) approvalTree.getFirstChildWithType(191);
		List<ApprovalBuilderStep> apStepList = new ArrayList<>();
		for(int i=0;i<approvalStepsTree.getChildCount();i++)
		{
			ApprovalBuilderStep tempStep = new ApprovalBuilderStep((CommonTree) approvalStepsTree.getChild(i));
			apStepList.add(tempStep);
		}
		approvalBuilderForm.setApprovalStep(apStepList);
		
		return approvalBuilderForm;
	}
	
	private PaymentBean validatePaymentConfig(CommonTree paymentTree, FormBean frmBean) throws Exception {
		PaymentBean payBean = new PaymentBean();
		int enableType =  paymentTree.getChild(0).getType();
		// An account for which isAccountCreator5() is true always gets payments disabled, whatever
		// the enable token in the tree says.
		boolean isEnable = ZohoCreatorUtil.isAccountCreator5() ? false : (enableType == 570);
		payBean.setEnable(isEnable);
		payBean.setFormBean(frmBean);
		
		
		CommonTree attrTree = (CommonTree) paymentTree.getFirstChildWithType(52) ;
		for(int attrInd=0;attrInd<attrTree.getChildCount();attrInd++) {
			CommonTree eachAttr = (CommonTree) attrTree.getChild(attrInd);
			int attrType = eachAttr.getType();
			// Every attribute is expected to have at least one child, since its text is read
			// before the type is checked.
			String attrValue = eachAttr.getChild(0).getText();
			
			if(attrType == 535) {
				attrValue =	attrValue.toLowerCase();
				payBean.setPaymentType(PaymentsUtil.getPaymentType(attrValue));
			}else if(attrType == 490) {		
				payBean.setPayPalEmailID(removeQuotes(attrValue));	
			}else if(attrType == 491) {
				payBean.setEnvironement(PaymentsUtil.getEnvironmentInt(attrValue));
			}else if(attrType == 450) {
				ZCFormField.CurrencyTypes curObj = ZCFormField.CurrencyTypes.fromScriptValue(attrValue);
				payBean.setCurrency(curObj.getIntValue().toString());
			}else if(attrType == 493) {
				boolean isNSA = false;
				// Only "yes", in any case, turns the shipping address on. Any other value turns it
				// off.
				if(attrValue.toLowerCase().equals("yes")) {
					isNSA = true;
				}
				payBean.setNeedShippingAddr(isNSA);
			}else if(attrType == 494) {
				payBean.setLangunage(attrValue);
			}else if(attrType == 495) {
				// recurring value is "<count>" with a period child; stored as "<count>-<first letter of period>"
				CommonTree recPeriodTree = (CommonTree) eachAttr.getChild(0);
				// Example: count "3" with period child "month" is stored as "3-M". A non-numeric
				// count throws NumberFormatException, and an empty period text makes substring
				// throw.
				int recTime = Integer.valueOf(recPeriodTree.getText());
				String recPeriod = recPeriodTree.getChild(0).getText().toUpperCase().substring(0,1);
				String recurring = recTime +"-"+ recPeriod;
				payBean.setRecurring(Boolean.TRUE);
				payBean.setRecurringDuration(recurring);
			}else if(attrType == 496) {
				payBean.setAmtLabelName(attrValue);
			}else if(attrType == 497) {
				payBean.setItemLabelName(attrValue);
			}else if(attrType == 498) {
				payBean.setQuantityLabelName(attrValue);
			}
		}
		
		return payBean;	
	}

	/**
	 * Validates a view definition tree and builds its ViewBean: options, attributes,
	 * components, filters, sorting, grouping, permissions, custom actions,
	 * conditional formatting, related groups and the view-type specific settings.
	 */
	public ViewTree convertViewTreeIntoObject(CommonTree viewTree, boolean isReport) throws Exception {
		if (ZohoCreatorUtil.IS_ONPREMISE) {
			ValidateOnpremise(viewTree, TreeType.VIEW);
		}
		ViewTree viewTreeObj = new ViewTree(viewTree);
		boolean hasLazyComp = false;
		String viewType = viewTree.getFirstChildWithType(94).getChild(0).getText();
		Boolean isAutoView = viewTree.getFirstChildWithType(476) != null;
		Integer viewtypeAsInt = ViewConstants.getViewType(viewType);
		String viewLinkName = validateLinkName(removeQuotes((viewTree.getFirstChildWithType(125).getChild(0).getText())));
		
		// View type 5 is not converted; it is only recorded as an ignored component, and the
		// method returns null, so callers must handle a null result.
		if(viewtypeAsInt == 5) {
			((DelugeAppBean)symTable).addToIgnoredComp(viewLinkName, viewType);
			return null;
		}

		// A new view may not reuse a link name already in the application. The check is skipped on
		// update, for advance form templates and for reports, where the existing bean is reused
		// below.
		if (!isUpdate && ((DelugeAppBean) symTable).hasComponent(viewLinkName) && !isAdvanceFormTemplate && !isReport) {
			throw new PopulateException("reportLinkNameAlreadyExist", viewLinkName, viewTree.getLine());
		}
		ViewBean viewBean;
		if (!isUpdate) {
			viewBean = new ViewBean();
			viewBean.setUpdate(false);
		} else {
			viewBean = ((DelugeAppBean) symTable).getViewBean(viewLinkName);
			if (viewBean == null) {
				viewBean = new ViewBean();
				viewBean.setUpdate(false);
			}
			// On update in a Creator 5 account, an existing persisted view with an id gets its
			// stored layout loaded before the tree's settings are applied on top.
			if(ZohoCreatorUtil.isAccountCreator5() && isUpdate && viewBean.isUpdate()) {
				if(viewBean.getViewID()!=null) {
					BeanCreationUtil.loadLayoutInfo(viewBean);
				}
			}
		}
		// For reports, an already registered view bean replaces whichever bean was chosen above,
		// including the fresh one built for a non-update.
		if(isReport && symTable.hasView(viewLinkName)) {
			viewBean = ((DelugeAppBean) symTable).getViewBean(viewLinkName);
		}
		viewBean.setViewLinkName(viewLinkName);
		viewBean.setViewDisplayName(viewLinkName);
		viewBean.setViewType(ViewConstants.getViewType(viewType));
		logger.log(Level.SEVERE, "VALIDATE TREE :: VALIDATION BEGINS FOR VIEW: {0}", viewLinkName);
		if(isAutoView) {
			if (viewBean.isUpdate()) {
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCView zcView = mmb.getView(viewBean.getViewID());
				// An auto view may only update a view that is already the default view; any other
				// existing view is rejected.
				if (!zcView.isDefaultView()) {
					throw new ApplicationException("viewNotDefault", viewTree.getLine());
				}
			}
			viewBean.setAutoView(isAutoView);
		}
		CommonTree viewOptions = (CommonTree) viewTree.getFirstChildWithType(630);
		if (viewOptions != null) {
			for (int optsInd = 0; optsInd < viewOptions.getChildCount(); optsInd++) {
				CommonTree options = (CommonTree) viewOptions.getChild(optsInd);
				if (options.getType() == 364) {
					if (options.getChild(0).getType() == 363) {
						viewBean.setPageSize(Integer.valueOf(options.getChild(1).getText()));
					}
				} else if (options.getType() == 462) {
					// Alignment is turned off only when the node carries more than two children.
					if (options.getChild(0).getType() == 365 && options.getChildCount() > 2) {
						viewBean.setIsLeftAligned(false);
						}
				} else if(options.getType() == 170){
					viewBean.setIcon(removeQuotes(options.getChild(0).getText()));
				}  else if (options.getType() == 339) {
					viewBean.setIsApprovalProcess(true);
				} else if (options.getType() == 618) {
					viewBean.setRecordLayoutType(removeQuotes(options.getChild(0).getText()));
				}  else if (options.getType() == 226) {
					viewBean.setCustomLayoutTree(options);
				} else if (options.getType() == 208) {
					if (options.getChild(0).getType() == 642) {
						viewBean.setLabelWidth(Integer.parseInt(options.getChild(0).getText()));
					}
					// The label width unit is compared case-insensitively with unit 2. Any other
					// text falls back to unit 1.
					if (options.getChild(1).getText().equalsIgnoreCase(ViewConstants.getWidthUnit(2))) {
						viewBean.setLabelWidthSel(2);
					} else {
						viewBean.setLabelWidthSel(1);
					}
				} else if (options.getType() == 298) {
					viewBean.setRecordsPerRow(Integer.parseInt(options.getChild(1).getText())); 
				}
			}
		}
		CommonTree viewAttri = (CommonTree) viewTree.getFirstChildWithType(52);
		if (viewAttri != null) {
			for (int attrInd = 0; attrInd < viewAttri.getChildCount(); attrInd++) {
				CommonTree attribute = (CommonTree) viewAttri.getChild(attrInd);
				if (attribute.getType() == 109) {
					viewBean.setViewDisplayName(removeQuotesAndEscapeChars(attribute.getChild(0).getText()));
				}
				if(attribute.getType() == 170){
					viewBean.setIcon(removeQuotes(attribute.getChild(0).getText()));
				}
				if(attribute.getType() == 572) {
					viewBean.setHidden(attribute.getChild(0).getText().equalsIgnoreCase("true"));
				}
				if(attribute.getType() == 164) {
					// Templates are rejected for view types 4 and 6. A template or print template
					// also registers the view as lazy, because the template is resolved later.
					if(viewBean.getViewType() == 4 || viewBean.getViewType() == 6){
						throw new PopulateException("templateNotSupported", attribute.getLine());
					} else {
						viewBean.setTemplateLinkName(removeQuotes(attribute.getChild(0).getText()));
						((DelugeAppBean)symTable).addLazyComponent(viewLinkName);
					}
				}
				// Print templates are only read for Creator 5 accounts and only for view types 1,
				// 2, 3, 9, 15, 16 and 20. Other types raise templateNotSupported.
				if(attribute.getType() == 166 && ZohoCreatorUtil.isAccountCreator5()) {
					boolean isSupportedViewTypes = false;
					switch(viewBean.getViewType()) {
						case 1:
						case 2:
						case 3:
						case 9:
						case 15:
						case 16:
						case 20:
						isSupportedViewTypes = true;
						break;
						default:
						break;
					}
					if(!isSupportedViewTypes){
						throw new PopulateException("templateNotSupported", attribute.getLine());
					} else {
						viewBean.setActivePrintTemplateName(removeQuotes(attribute.getChild(0).getText()));
						((DelugeAppBean)symTable).addLazyComponent(viewLinkName);
						hasLazyComp = true;
					}		
				}
			}
		}
		CommonTree viewProp = (CommonTree) viewTree.getFirstChildWithType(119);
		List<ViewComponentBean> viewCompsList = new ArrayList<ViewComponentBean>();
		HashMap<String, ViewComponentBean> viewCompBeansVsLabelName = new HashMap<String, ViewComponentBean>();
		List<String> viewCompNamesList = new ArrayList<String>();
		HashMap<String, List<String>> refCompNamesList = new HashMap<String, List<String>>();
		String completeLinkName = null;
		// Both counters start at 1. columnSeqNo numbers every column, including custom actions and
		// merge fields. customActInd keeps counting in the view-level custom actions below, so
		// custom actions are numbered in one sequence.
		int customActInd = 1;
		int columnSeqNo = 1;
		// viewProp is read without a null check, so the tree must contain node 119.
		for (int propInd = 0; propInd < viewProp.getChildCount(); propInd++) {
			CommonTree property = (CommonTree) viewProp.getChild(propInd);
			if (property.getType() == 25) {
				String formName = (property.getChild(0)).getText();
				// An unknown base form gets a placeholder bean holding only its name, and the view
				// is marked lazy so it can be resolved once the form exists.
				if (!symTable.hasForm(formName)) {
					hasLazyComp = true;
					viewTreeObj.setLazyComp(true);
					viewBean.setFormBean(new DelugeFormBean(formName));
				} else {
					viewBean.setFormBean((DelugeFormBean) symTable.getNView(formName));
				}
				CommonTree criteriaTree = (CommonTree) property.getFirstChildWithType(8);
				viewBean.setCriteriaTree(criteriaTree);
				if(criteriaTree != null) {
					// Failures while scanning criteria for lazy components are logged at INFO and
					// swallowed. The criteria tree is still stored, and conversion carries on.
					try
					{
						checkForLazyCompInCriteria(criteriaTree, viewBean);
					} catch(Exception e){
						logger.log(Level.INFO, "VIEW BASE CRITERIA LAZY COMP CHECK ERROR:::" + viewBean.getViewLinkName() , e);
					}
				}
			} else if (property.getType() == 98) {
				ViewComponentBean viewComponent = validateCustomAction((CommonTree) property.getChild(0), viewBean);
				viewComponent.setSeqNo(columnSeqNo++);
				viewComponent.setEnableCustomActEachRec(true);
				viewComponent.setCustomSeqNo(customActInd++);
				viewCompsList.add(viewComponent);
				viewBean.setHasCustomLazyComponent(true);
			} else if (property.getType() == 114) {
				ViewComponentBean viewComponent = new ViewComponentBean();
				viewComponent.setComponentTree(property);
				CommonTree componentNameTree = (CommonTree) property.getChild(0);
				String refCompLinkName = null;
				String componentLinkName = removeQuotes(componentNameTree.getText());
				// A name node with children is a reference path. The node text becomes the
				// reference link name and the children are joined with dots. For example, node
				// Customer with children Address and City gives reference Customer, component
				// Address.City and complete name Customer.Address.City.
				if (componentNameTree.getChildCount() > 0) {
					refCompLinkName = componentLinkName;
					for (int i = 0; i < componentNameTree.getChildCount(); i++) {
						CommonTree child = (CommonTree) componentNameTree
								.getChild(i);
						if (i == 0) {
							componentLinkName = child.getText();
						} else {
							componentLinkName += "." + child.getText();
						}
					}
				}
				viewComponent.setComponentLinkName(componentLinkName);
				viewComponent.setSeqNo(columnSeqNo++);
				viewComponent.setReferenceCompLinkName(refCompLinkName);
				// Plain columns must be unique across the view. Referenced columns only need to be
				// unique within their reference field, so Name and Customer.Name can both appear.
				if (refCompLinkName == null
						&& viewCompNamesList.contains(componentLinkName)) {
					throw new PopulateException("viewCompAlreadyExist",
							new String[] { componentLinkName, viewLinkName },
							property.getLine());
				} else {
					if (refCompLinkName != null) {
						List<String> refCompList = null;
						if (refCompNamesList.containsKey(refCompLinkName)) {
							refCompList = refCompNamesList.get(refCompLinkName);
						} else {
							refCompList = new ArrayList<String>();
							refCompNamesList.put(refCompLinkName, refCompList);
						}
						if (refCompList.contains(componentLinkName)) {
							throw new PopulateException("viewCompAlreadyExist",
									new String[] {
											refCompLinkName + "."
													+ componentLinkName,
											viewLinkName }, property.getLine());
						}
						// When the base form is known, lazy status comes from the referenced form
						// component. When the base form is not known, every referenced column is
						// treated as lazy.
						if (symTable.hasForm(viewBean.getFormLinkName())) {
							DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) ((viewBean.getFormBean()).getFormComponentBean(refCompLinkName));
							// During an ADLM publish, a missing lookup field, a missing related
							// form or a field absent from the related form marks the view lazy
							// instead of failing.
							if(AppScriptUtil.isADLMPublish.get()) {
								if(formCompBean == null)
								{
									viewBean.setHasLazyComp(true);
									((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
								}
								else
								{
									FormBean relFormBean = formCompBean.getRefNView();
									if(relFormBean ==null) {
										hasLazyComp = true;
										((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
									}
									else
									{
										((DelugeFormBean)relFormBean).loadNViewCompDetails();
										if (!relFormBean.hasFormComponent(componentLinkName))
										{
											hasLazyComp = true;
											viewTreeObj.setLazyComp(true);
										}	
									}
								}
							}
							if (formCompBean != null && formCompBean.isLazyComponent()) {
								hasLazyComp = true;
								viewTreeObj.addLazyComponent(viewComponent);
							}
						} else {
							hasLazyComp = true;
							viewTreeObj.addLazyComponent(viewComponent);
						}
						refCompList.add(componentLinkName);
					} else {
						viewCompNamesList.add(componentLinkName);
					}
					// During an ADLM publish, any column the base form does not know marks the
					// view lazy, once per view.
					if(AppScriptUtil.isADLMPublish.get()) {
						if(!viewBean.hasLazyComp() && viewBean.getFormBean().getFormComponentBean(componentLinkName)==null ) {
							viewBean.setHasLazyComp(true);
							((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
						}
					}		
					
				}
				CommonTree componentsAttri = (CommonTree) property
						.getFirstChildWithType(52);
				if (componentsAttri != null && componentsAttri.getChildCount() > 0) {
					for (int compAttrInd = 0; compAttrInd < componentsAttri
							.getChildCount(); compAttrInd++) {
						CommonTree compAttr = (CommonTree) componentsAttri
								.getChild(compAttrInd);
						int compType = compAttr.getType();
						compAttr.getText();
						compAttr.toStringTree();
						// Type 27 values are skipped here and handled by the sub form merge branch
						// further down.
						if (compType == 109
								&& compAttr.getChild(0).getType() != 27) {
							viewComponent
									.setComponentDisplayName(removeQuotesAndEscapeChars(compAttr.getChild(0)
											.getText()));
						} else if (compType == 363) {
							for (int i = 0; i < compAttr.getChildCount(); i++) {
								int propType = compAttr.getChild(i).getType();
								 switch (propType) {
								    case 580:
								    	viewComponent.setEnableSum(Boolean.TRUE);
								    break;
								    case 581:
								        viewComponent.setEnableAverage(Boolean.TRUE);
								    break;
								    case 582:
								        viewComponent.setEnableMin(Boolean.TRUE);
								    break;
								    case 583:
								        viewComponent.setEnableMax(Boolean.TRUE);
								    break;
								    default:
								    break;
								}
							}
						} else if (compType == 478) {
							viewComponent.setColumnWidth(compAttr.getChild(0).getText());
							if(compAttr.getChildCount() > 1){
								// The width unit text is stored as the string form of its numeric
								// code.
								String unitOfWidth = Integer.toString(ViewConstants.getIntValueofColumnWidthUnit(compAttr.getChild(1).getText()));
								viewComponent.setUnitOfWidth(unitOfWidth);
							}
						} else if (compType == 477) {
							viewComponent.setColumnHeight(compAttr.getChild(0).getText());
						} else if (compType == 479) {
							viewComponent.setSelectedDecision(removeQuotes(compAttr.getChild(0).getText()));
						} else if (compType == 480) {
							viewComponent.setUnSelectedDecision(removeQuotes(compAttr.getChild(0).getText()));
						}
							else if (compType == 570) {
								List<CommonTree> values =   compAttr.getChildren();
								List<String> fmtNames = new ArrayList<String>();
								for(int i=0;i<values.size();i++)
								{
									fmtNames.add(removeQuotes(values.get(i).getText()));
								}
								// Each format name goes to the location formats for the three
								// Show_As names and to the field display formats otherwise. A -1
								// from either lookup aborts the whole conversion, even though the
								// setter has already run.
								int val = -1;
								for(String fmtName : fmtNames){
									if(fmtName.equalsIgnoreCase("Show_As_Text") || fmtName.equalsIgnoreCase("Show_As_Decimal_Coordinates") || fmtName.equalsIgnoreCase("Show_As_DMS_Coordinates")) {
										val = ViewConstants.LocationDisplayFormat.getIntValue(fmtName);
										viewComponent.setLocationDisplayFormat(val);
									}
									else
									{
										val = ViewConstants.FieldDisplayFormat.getFieldDispFormatAssignedVal(fmtName);
										viewComponent.setDisplayFormatValue(val);						
									}
									if (val == -1) {
										throw new ApplicationException(
											"invalidFieldProperty", compAttr.getLine());
									}
								}
							} else if(compType == 425){
								String encryptDispText = compAttr.getChild(0).getText();
								String encryptDispFormat = compAttr.getChild(1).getText();
								
								// show all and hide all need the format all. show first and show
								// last take their character count from node 474. Any other
								// combination is an invalid field property.
								if((encryptDispText.equalsIgnoreCase("show") || encryptDispText.equalsIgnoreCase("hide")) && encryptDispFormat.equalsIgnoreCase("all")){
									int encrColDispType = encryptDispText.equalsIgnoreCase("show") ? ViewConstants.EncryptionFormat.SHOWALL.getIntValue() : ViewConstants.EncryptionFormat.HIDEALL.getIntValue();
									viewComponent.setEncrColDispType(encrColDispType+"");
								} else if(encryptDispText.equalsIgnoreCase("show")) {
									if(encryptDispFormat.equalsIgnoreCase("first")){
										viewComponent.setEncrColDispType(ViewConstants.EncryptionFormat.SHOW_FIRSTNCHAR.getIntValue() + "");
									} else {
										viewComponent.setEncrColDispType(ViewConstants.EncryptionFormat.SHOW_LASTNCHAR.getIntValue() + "");
									}
									Integer hideNChars = Integer.parseInt(compAttr.getFirstChildWithType(474).getChild(0).getText());
									viewComponent.setEncrNVal(hideNChars);
								} else {
									throw new ApplicationException("invalidFieldProperty", compAttr.getLine());
								}
							} else if (compType == 95) {
								String refViewLinkName = compAttr.getChild(0).getText();
								viewComponent
								.setRefViewLinkName(refViewLinkName);
								// Only on creation does a referenced view that is not yet
								// registered make the column lazy.
								if (!isUpdate && !symTable.hasView(refViewLinkName)) {
									hasLazyComp = true;
									viewTreeObj.addLazyComponent(viewComponent);
								}
							} else if(compType == 354) {
								String isLinkEnable = compAttr.getChild(0).getText();
								if(isLinkEnable != null){
									viewComponent.setIsLinkEnabled(Boolean.parseBoolean(isLinkEnable));
								}
							} else if(compAttr.getChild(0).getType() == 27) { // Functionality when view components have Sub form merge fields
								List<ViewComponentBean> subFormMergeFields = new ArrayList<ViewComponentBean>();
								CommonTree fetchField = (CommonTree) compAttr.getChild(0);
								viewComponent.setComponentLinkName((fetchField.getChild(0).getChild(0)).getText());
								viewComponent.setReferenceCompLinkName((fetchField.getChild(0)).getText());
								// Child 0 is the primary field and the separator list is the one
								// other child not counted. Merge field i pairs with separator i-1.
								// For example, five children give merge fields at indices 1 to 3
								// and separators 0 to 2.
								int mergeFieldsCount = (compAttr.getChildCount())-2;
								CommonTree separatorTree = (CommonTree) compAttr.getFirstChildWithType(204);
								for (int i=1; i<=mergeFieldsCount; i++) {
									fetchField = (CommonTree) compAttr.getChild(i);
									ViewComponentBean viewCB = new ViewComponentBean(); //view component bean for sub form merge fields
									String subFormCompLinkName = fetchField.getChild(0).getChild(0).getText();
									String subFormLinkName = fetchField.getChild(0).getText();
									viewCB.setComponentLinkName(subFormCompLinkName);
									viewCB.setReferenceCompLinkName(subFormLinkName);
									DelugeFormComponentBean subFormBean = (DelugeFormComponentBean) ((viewBean.getFormBean()).getFormComponentBean(subFormLinkName));
									if(subFormBean != null) {
										if (subFormBean.isLazyComponent()) {
											hasLazyComp = true;
											// The primary column, not the merge field, is marked
											// lazy when the sub form or its field is lazy.
											viewTreeObj.addLazyComponent(viewComponent);
										} else {
											FormBean refFormBean = ((RelatedFormComponentBean)subFormBean).getReferenceFormBean();
											DelugeFormComponentBean subFormCompBean = (DelugeFormComponentBean) refFormBean.getFormComponentBean(subFormCompLinkName);
											if(subFormCompBean != null && subFormCompBean.isLazyComponent()) {
												hasLazyComp = true;
												viewTreeObj.addLazyComponent(viewComponent);
											}
										}
									}
									viewCB.setSeqNo(columnSeqNo++);
									viewCB.setViewBean(viewBean);
									String separator = removeQuotesAndEscapeChars(separatorTree.getChild(i-1).getText());
									// Trailing spaces are counted from the end and stored apart
									// from the separator. For example, ", " gives separator ","
									// with 1 trailing space. "  " gives an empty separator with 2.
									// An empty separator stays empty with 0.
									int trailingSpaceCount = 0;
									StringCharacterIterator seperatorItr = new StringCharacterIterator(separator);
									for(char sep=seperatorItr.last(); sep != StringCharacterIterator.DONE; sep=seperatorItr.previous()) {
										if(sep == ' ') {
											trailingSpaceCount++;
										} else {
											break;
										}
									}
									separator = separator.substring(0,separator.length() - trailingSpaceCount) ;
									viewCB.setTrailingSpace(trailingSpaceCount);
									viewCB.setSeparator(separator);
									viewCB.setMergeCompDisplayOrder(i);
									// completeLinkName is reused as scratch here and is reassigned
									// for the primary column after the attribute loop.
									completeLinkName = (fetchField.getChild(0)).getText() + "." + fetchField.getChild(0).getChild(0).getText();
									viewCB.setComponentDisplayName(removeQuotesAndEscapeChars(completeLinkName));
									viewCompBeansVsLabelName.put(completeLinkName, viewCB);
									viewCompsList.add(viewCB);
									
									subFormMergeFields.add(viewCB);
								}
								viewComponent.setSubFormMergeFields(subFormMergeFields);
								// The primary merge column is also keyed as subform.field, the
								// same form the complete name takes below.
								viewCompBeansVsLabelName.put(viewComponent.getReferenceCompLinkName() + "." + viewComponent.getComponentLinkName(), viewComponent);
							} else if(compType == 48) {
								HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(compAttr); 
								String label = attributeEntity.get("LABEL").toString();
								String value = attributeEntity.get("LABELCONTENT").toString();
								if(AppSyntax.VIEW.SHOW_VALUE_ON_CLICK.getLabel().equalsIgnoreCase(label)) {
									// The click option only applies to masked columns. It is
									// silently dropped when no encryption display type is set yet
									// or it is show all. Because of this, the encryption attribute
									// must come before this one.
									if (viewComponent.getEncrColDispType() == null || viewComponent.getEncrColDispType().equals(ViewConstants.EncryptionFormat.SHOWALL.getIntValue() + "")) {
										continue;
									}
									if(value.equalsIgnoreCase("enable")){
										viewComponent.setShowEncrValueOnClick(1);
									} else {
										viewComponent.setShowEncrValueOnClick(0);
									}
								} else {
									// All other labelled attributes are kept as raw label and
									// value pairs.
									viewComponent.addToViewCompPropertyMap(label, value);
								}
							}
					}
				}
				// The complete link name keys the label map that sort and group clauses resolve
				// against. A later column with the same complete name replaces the earlier entry.
				completeLinkName = componentLinkName;
				if (refCompLinkName != null) {
					completeLinkName = refCompLinkName + "."
							+ completeLinkName;
				}
				viewComponent.setCompleteLinkName(completeLinkName);
				viewCompBeansVsLabelName.put(completeLinkName, viewComponent);
				viewComponent.setViewBean(viewBean);
				viewCompsList.add(viewComponent);
			}
			// Once any earlier property made the view lazy, the flag stays set and the view is
			// registered on every later iteration.
			if (hasLazyComp) {
				((DelugeAppBean) symTable).addLazyComponent(viewLinkName);
			}
		}
		CommonTree filterTree = (CommonTree) viewTree.getFirstChildWithType(614);
		if (filterTree != null) {
			LinkedList<String> filterComps = new LinkedList<String>();
			LinkedHashMap<String, CommonTree> customFilters = new LinkedHashMap<String, CommonTree>();
			for (int filterInd = 0; filterInd < filterTree.getChildCount(); filterInd++) {
				CommonTree filterCompTree = (CommonTree) filterTree.getChild(filterInd);
				if (filterCompTree.getType() == 96) {
					String filterName = removeQuotesAndEscapeChars(filterCompTree.getChild(0).getText());
					// Custom filter names must be unique after quotes and escapes are removed.
					if (customFilters.containsKey(filterName)) {
						throw new PopulateException(
								"customFilterExist",
								filterCompTree.getLine());
					} else {
						customFilters.put(filterName, (CommonTree) filterCompTree.getChild(1));
						if((CommonTree) filterCompTree.getChild(1)!=null) {
							try
							{
								checkForLazyCompInCriteria((CommonTree) filterCompTree.getChild(1), viewBean);
							} catch(Exception e){
								logger.log(Level.INFO, "CUSTOM FILTER CRITERIA LAZY COMP CHECK ERROR:::" + viewBean.getViewLinkName() , e);
							}
						}
					}	
				} else {
					// Filter entries other than custom filters are kept by their token text, in
					// order.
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
		CommonTree sortByTree = (CommonTree) viewTree.getFirstChildWithType(131);
		if(sortByTree != null) {
			traverseSortOrGroupClause(sortByTree, viewBean, viewCompBeansVsLabelName, true);
		}
		CommonTree groupByTree = (CommonTree) viewTree.getFirstChildWithType(128);
		if(groupByTree != null) {
			traverseSortOrGroupClause(groupByTree, viewBean, viewCompBeansVsLabelName, false);
		}
		CommonTree permissionTree = (CommonTree) viewTree
				.getFirstChildWithType(115);
		if (permissionTree != null) {
			validatePermissions(permissionTree, viewBean);
		}
		CommonTree customActionsTree = (CommonTree) viewTree.getFirstChildWithType(97);
		if (customActionsTree != null) {
			for (int ind = 0; ind < customActionsTree.getChildCount(); ind++) {
				ViewComponentBean viewCompBean = validateCustomAction((CommonTree) customActionsTree.getChild(ind), viewBean);
				// Continues the numbering used by per-record custom actions declared among the
				// properties.
				viewCompBean.setCustomSeqNo(customActInd++);
				viewCompsList.add(viewCompBean);
			}
			viewBean.setHasCustomLazyComponent(true);
		}
		CommonTree conditionFormatTree = (CommonTree) viewTree.getFirstChildWithType(197);
		if(conditionFormatTree != null){
			LinkedHashMap<String, CommonTree> conditionFormatMap = new LinkedHashMap<String, CommonTree>();
			for(int ind=0; ind<conditionFormatTree.getChildCount(); ind++){
				CommonTree conditionFormatAttrTree = (CommonTree)conditionFormatTree.getChild(ind);
				// Conditional formats and related groups are keyed by position ("0", "1", ...).
				// LinkedHashMap keeps declaration order.
				conditionFormatMap.put(ind + "", conditionFormatAttrTree);
				if(conditionFormatAttrTree != null) {
					CommonTree criteriaTree = (CommonTree) conditionFormatAttrTree.getFirstChildWithType(306);
					if(criteriaTree != null) {
						try
						{
							checkForLazyCompInCriteria(criteriaTree, viewBean);
						} catch(Exception e){
							logger.log(Level.INFO, "CONDITIONAL FORMATTING CRITERIA LAZY COMP CHECK ERROR:::" + viewBean.getViewLinkName() , e);
						}
					}
				}
				
			}
			viewBean.setConditionalFormatting(conditionFormatMap);
		}
		CommonTree relatedGroupTree = (CommonTree) viewTree.getFirstChildWithType(330);
		if(relatedGroupTree != null){
			LinkedHashMap<String, CommonTree> relatedGroupsMap = new LinkedHashMap<String, CommonTree>();
			for(int ind=0; ind<relatedGroupTree.getChildCount(); ind++){
				CommonTree relatedGroupAttrTree = (CommonTree)relatedGroupTree.getChild(ind);
				relatedGroupsMap.put(ind + "", relatedGroupAttrTree);
			}
			viewBean.setRelatedGroups(relatedGroupsMap);
		}
		// Calendar views (types 2 and 15), kanban (16) and map (20) all read their options from
		// node 120, which must be present for these types.
		if(viewBean.getViewType() == 2 || viewBean.getViewType() == 15) {
			CommonTree calendarOptions = (CommonTree) viewTree.getFirstChildWithType(120);
			for (int calOptInd = 0; calOptInd < calendarOptions.getChildCount(); calOptInd++) {
				CommonTree calOptTree = (CommonTree) calendarOptions.getChild(calOptInd);
				String fieldVal = removeQuotes(calOptTree.getChild(0).getText());
				if(calOptTree.getType() == 363) {
					viewBean.setCalendayDispField(fieldVal);
				} else if(calOptTree.getType() == 145) {
					viewBean.setCalendarDispType(ViewConstants.getCalendarDisplayType(fieldVal));
				} else if(calOptTree.getType() == 144) {
					viewBean.setStartDateField(fieldVal);
				} else if(calOptTree.getType() == 100){
					viewBean.setEndDateField(fieldVal);
				} else if(calOptTree.getType() == 230) {
					String allowedViews = "";
					for(int i=0;i<calOptTree.getChildCount();i++) {
						String calViewType = calOptTree.getChild(i).getText();
						// Allowed views are joined with commas in declaration order, for example
						// day, week and month become "day,week,month".
						allowedViews = i==0?calViewType:allowedViews+","+calViewType;		
					}
					viewBean.setAllowedViews(allowedViews);
				} else if (calOptTree.getType() == 103) {
					viewBean.setWeekly(fieldVal);
				} else if(calOptTree.getType() == 462){
					if (calOptTree.getChild(0).getType() == 365 && calOptTree.getChild(1).getText() != "left") {
						viewBean.setIsLeftAligned(false);
					}
				} else if(calOptTree.getType() == 170){
					viewBean.setIcon(fieldVal);
				}  else if(calOptTree.getType() == 231) {
					calOptTree = (CommonTree)calOptTree.getFirstChildWithType(52);
					// One attribute means a single default date value (type "2"). Several
					// attributes set day, month and year separately (type "1"), and unknown labels
					// are ignored.
					String defaultDateValueType = calOptTree.getChildCount() == 1 ? "2" : "1";
					viewBean.setDefaultDayType(defaultDateValueType);
					viewBean.setDefaultMonthType(defaultDateValueType);
					viewBean.setDefaultYearType(defaultDateValueType);
					if(calOptTree.getChildCount() == 1) { 
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree)calOptTree.getChild(0)); 
						attributeEntity.get("LABEL").toString();
						String value = (removeQuotes(attributeEntity.get("LABELCONTENT").toString()));
						viewBean.setDefalutDateValue(value);
					} else {
						List eachValTreeList = calOptTree.getChildren();
						for(Object eachValTree:eachValTreeList) {
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree)eachValTree);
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
			CommonTree kanbanViewCompPropTree = (CommonTree) viewTree.getFirstChildWithType(120);
			for(int calOptInd = 0; calOptInd < kanbanViewCompPropTree.getChildCount(); calOptInd++) {
				CommonTree kanbanOptTree   = (CommonTree)  kanbanViewCompPropTree.getChild(calOptInd);
				if(kanbanOptTree.getType() == 48)
				{
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(kanbanOptTree); 
					String label = attributeEntity.get("LABEL").toString();
					String value = attributeEntity.get("LABELCONTENT").toString();
					if(label.equals(AppSyntax.VIEW.SHOW_EMPTY_CATEGORY.getLabel())) {
						viewBean.setIsShowEmptyCategory(true);
						viewBean.setKanbanEmptyCategoryName(removeQuotesAndEscapeChars(value));
		 	 		} else if(label.equals(AppSyntax.VIEW.SHOW_OTHER_CATEGORY.getLabel())) {
		 	 			viewBean.setIsShowOtherCategory(true);
		 	 			viewBean.setKanbanOtherCategoryName(removeQuotesAndEscapeChars(value));
		 	 		} else if(label.equals(AppSyntax.VIEW.CATEGORY_FILTER_TYPE.getLabel())) {
		 	 			// Filter types map as lookupcriteria 1, customcriteria 2 and manual 3.
		 	 			// Sort orders map as ascending 1, descending 2 and custom 3. An unmatched
		 	 			// value leaves the setting unchanged.
		 	 			if("lookupcriteria".equalsIgnoreCase(value)) {
		 	 				viewBean.setKanbanGrpFilterType(1);
		 	 			} else if("customcriteria".equalsIgnoreCase(value)) {
		 	 				viewBean.setKanbanGrpFilterType(2);
		 	 			}else if("manual".equalsIgnoreCase(value)) {
		 	 				viewBean.setKanbanGrpFilterType(3);
		 	 			}
		 	 		} else if(label.equals(AppSyntax.VIEW.CATEGORY_FILTER_CRITERIA.getLabel())) {
		 	 			viewBean.setKanbanFilterCriteriaStr(value);
		 	 		} else if(label.equals(AppSyntax.VIEW.CATEGORY_SORTING_ORDER.getLabel())) {
		 	 			if("ascending".equalsIgnoreCase(value)) {
		 	 				viewBean.setKanbanGrpFieldSortOrder(1);
		 	 			} else if("descending".equalsIgnoreCase(value)) {
		 	 				viewBean.setKanbanGrpFieldSortOrder(2);
		 	 			}else if("custom".equalsIgnoreCase(value)) {
		 	 				viewBean.setKanbanGrpFieldSortOrder(3);
		 	 			}
		 	 		} 
		 	 		// Checked separately from the chain above, so only the exact enable value
		 	 		// turns the count on.
		 	 		if(label.equals(AppSyntax.VIEW.SHOW_RECORD_COUNT.getLabel())) {
						viewBean.setIsKanbanShowCountEnabled("enable".equalsIgnoreCase(value));
		 	 		}
		 	 	} else if(kanbanOptTree.getType() == 170){
		 	 		String fieldVal = removeQuotes(kanbanOptTree.getChild(0).getText());
		 	 		viewBean.setIcon(fieldVal);
		 	 	} else {
		 	 		String fieldVal = removeQuotes(kanbanOptTree.getChild(0).getText());
		 	 		if(kanbanOptTree.getType() == 363) {
		 	 			viewBean.setKanbanGroupFieldLinkName(fieldVal);
		 	 		} 
		 	 	}
			}
		} else if(viewBean.getViewType() == 20) {
			CommonTree mapViewCompPropTree = (CommonTree) viewTree.getFirstChildWithType(120);
			for(int calOptInd = 0; calOptInd < mapViewCompPropTree.getChildCount(); calOptInd++) {
				CommonTree mapOptTree = (CommonTree)  mapViewCompPropTree.getChild(calOptInd);
				if(mapOptTree.getType() == 236) {
					viewBean.setLocationType(2);
					CommonTree locationTree = (CommonTree) mapOptTree.getFirstChildWithType(52);
					for(int latlongIndex=0;latlongIndex<locationTree.getChildCount();latlongIndex++) {
						CommonTree latLongtree = (CommonTree)  locationTree.getChild(latlongIndex);
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(latLongtree); 
						String label = attributeEntity.get("LABEL").toString();
						String value = (removeQuotes(attributeEntity.get("LABELCONTENT").toString()));
						int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
						int lineNum = (Integer)attributeEntity.get("LINE_NUM");
						// Latitude and longitude must be literals of lexer type 643. Otherwise the
						// error reports the expected decimal type.
						if(contentLexerType != 643) {
							throw new ApplicationException("notSupportedValueForProp", new String[]{label,(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.DECIMAL.getTypeAsString()), viewBean.getViewLinkName()}, lineNum);
						}
						if(label.equals(AppSyntax.VIEW.LONGITUDE.getLabel())) {
							viewBean.setLongitude(value);
						} else if(label.equals(AppSyntax.VIEW.LATITUDE.getLabel())) {
							viewBean.setLatitude(value);
						}
					}
				} else if(mapOptTree.getType() == 48) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(mapOptTree); 
					String label = attributeEntity.get("LABEL").toString();
					CommonTree valueTree = (CommonTree)  mapOptTree.getChild(1);
					if(label.equals(AppSyntax.VIEW.RADIUS.getLabel())) {
						String distance = valueTree.getChild(0).getText();
						viewBean.setRadius(Integer.parseInt(distance));
						// The radius unit is 2 for kms and when no unit is given; any other unit
						// gives 1.
						if(valueTree.getChild(1)!=null) {
							String unit = valueTree.getChild(1).getText();
							viewBean.setUnits(unit.equalsIgnoreCase("kms")?2:1);	
						}
						else
						{
							viewBean.setUnits(2);
						}
					}
				} else if(mapOptTree.getType() == 170){
					String fieldVal = removeQuotes(mapOptTree.getChild(0).getText());
					viewBean.setIcon(fieldVal);
				} else {
					String fieldVal = removeQuotes(mapOptTree.getChild(0).getText());
					if(mapOptTree.getType() == 363) {
						viewBean.setMappingFieldLinkName(fieldVal);
						DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) ((viewBean.getFormBean()).getFormComponentBean(fieldVal));
						// A mapping field that is missing from the form or is lazy makes the view
						// lazy.
						if(formCompBean==null || formCompBean.isLazyComponent()) {
							viewBean.setHasLazyComp(true);
							((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
						}
					}
				}
			}
		} 
		// Components and the label map are set before the layout configs are converted, because
		// those conversions receive the bean.
		viewBean.setViewCompsList(viewCompsList);
		viewBean.setViewCompByLabelMap(viewCompBeansVsLabelName);
		HashMap<String, ViewBlock> layoutInfo = new HashMap<String, ViewBlock>();
		CommonTree quickViewConfigTree = (CommonTree) viewTree.getFirstChildWithType(409);
		CommonTree detailedViewConfigTree = (CommonTree) viewTree.getFirstChildWithType(410);
		if (quickViewConfigTree != null) {
			viewBean.setC5BasedReport(true);
			viewBean.setViewCompsList(viewCompsList);
			ViewBlock quickViewConfigObject = convertViewConfigTreeIntoObject(quickViewConfigTree, ViewConstants.getViewType(viewType), 1, false, viewBean);
			layoutInfo.put("quick_view", quickViewConfigObject);
		}
		if (detailedViewConfigTree != null) {
			viewBean.setC5BasedReport(true);
			ViewBlock detailedViewConfigObject = convertViewConfigTreeIntoObject(detailedViewConfigTree,ViewConstants.getViewType(viewType), 1, true, viewBean);
			layoutInfo.put("detail_view", detailedViewConfigObject);
		}
		// Layout info is stored under key 1 even when neither config tree is present.
		viewBean.addToLayoutInfo(1, layoutInfo);
		viewBean.setAppBean((DelugeAppBean) symTable);
		viewTreeObj.setClientObject(viewBean);
		((DelugeAppBean) symTable).addViewBean(viewBean);
		// This only ever sets the flag. It never clears a lazy flag set earlier on the bean.
		if (hasLazyComp) {
			viewBean.setHasLazyComp(hasLazyComp);
		}
		viewBean.setViewTree(viewTreeObj);
		return viewTreeObj;
	}

	/*
	 * Reads a single report attribute from a syntax tree and applies its value to a ReportBean,
	 * such as the report type, legend position, table layout, and export or display flags.
	 */
	public void parseReportAttributeProperty(ReportBean reportBean,CommonTree attribute,int deviceType)
	{
		HashMap<String,Object> property = AppSyntax.convertAttributeTree(attribute);
		String label = (String)property.get("LABEL");
		// LABELCONTENT must be present, since it is dereferenced here.
		String labelValue = removeQuotes(property.get("LABELCONTENT").toString().trim());
		if(label.equals(AppSyntax.VIEW.PIVOT_LEGEND.getLabel()))
		{
			if(LayoutConstants.LEGEND_POSITION_LIST.contains(labelValue))
			{
				reportBean.addToChartLegendPositionMap(deviceType, labelValue);
			}
		}
		else if(label.equals(AppSyntax.VIEW.PIVOT_LAYOUT.getLabel()))
		{
			try
			{
				Integer tableLayoutType = Integer.valueOf(labelValue);
				// Layout types outside 1 to 7 are dropped without error, so "8" leaves the map
				// unchanged for this device.
				if(tableLayoutType >= 1 && tableLayoutType <= 7) 
				{
					reportBean.addToTableLayoutTypeMap(deviceType, tableLayoutType);
				}
			}
			catch(NumberFormatException e){
				logger.log(Level.INFO, "Invalid number format ::",e);
			}
		}
		else if(label.equals(AppSyntax.VIEW.TYPE.getLabel()))
		{
			if(labelValue.equalsIgnoreCase("PIVOTCHART") || labelValue.equalsIgnoreCase("PIVOTTABLE") )
			{
				reportBean.setReportType(ViewConstants.getReportType(labelValue));
			}
			else
			{
				// This is the only branch that rejects input; any type other than the two pivot
				// kinds, compared case-insensitively, fails with the attribute's source line.
				throw new ApplicationException("invalidReportType",attribute.getLine());
			}
		}
		else if(label.equals(AppSyntax.VIEW.RECORDS_DISPLAYED.getLabel()))
		{
			if(labelValue.equals("logged_in_user_records"))
			{
				reportBean.setLoginUserCheck(true);
			}
		}
		else if(label.equals(AppSyntax.VIEW.ALLOW_EXPORT.getLabel()))
		{
			// Only the exact lowercase "true" sets the flag; any other value leaves it as it was.
			if(labelValue.equals("true"))
			{
				reportBean.setExportOption(true);
			}
		}
		else if(label.equals(AppSyntax.VIEW.ALLOW_VIEW_UNDERLYING_DATA.getLabel()))
		{
			if(labelValue.equals("true"))
			{
				reportBean.setViewUnderlyingdata(true);
			}
		}
		else if(label.equals(AppSyntax.VIEW.SHOW_ZIA_INSIGHTS.getLabel())){
			// The attribute alone is not enough; the plan must also enable the feature.
			if(labelValue.equals("true") && ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ZIA_INSIGHT)){
				reportBean.setShowZiaInsights(true);
			}
		}
		else if(label.equals(AppSyntax.VIEW.ZRREPORTID.getLabel())){
			reportBean.setZrReportId(labelValue);
		}
		else if(label.equals(AppSyntax.VIEW.ZRREPORTNAME.getLabel())){
			reportBean.setZrReportName(labelValue);	
		}
	}

	/**
	 * Builds the layout block for one device and for either the detail or the quick view from the
	 * parsed view configuration tree. Any exception is logged and rethrown unchanged.
	 */
	public ViewBlock convertViewConfigTreeIntoObject(CommonTree viewConfigTree, int viewType, Integer deviceType, boolean isDetailedView, ViewBean viewBean)throws Exception
	{
		int templateType = ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(deviceType, isDetailedView);
		ViewBlock viewBlock;
		// Reuse needs both this instance's isUpdate and the bean's update flag. A reused block
		// keeps its own template type, and its actions are cleared so the menus below rebuild them
		// instead of adding to the old ones.
		if(isUpdate && viewBean.isUpdate())
		{
			if(isDetailedView)
			{
				viewBlock = viewBean.getLayoutInfo().get(deviceType).get("detail_view");
			}
			else
			{
				viewBlock = viewBean.getLayoutInfo().get(deviceType).get("quick_view");
			}
			viewBlock.setActions(new HashMap<>());
		}
		else
		{
			viewBlock = new ViewBlock();
			viewBlock.setTemplateType(templateType);
		}
		DelugeFormBean formBean = (DelugeFormBean)viewBean.getFormBean();
		try
		{
			viewBlock.setViewType(viewType);
			// The layout child is optional. Without it no data blocks are set here, and only menus
			// and gestures are processed.
			CommonTree layoutTree = (CommonTree) viewConfigTree.getFirstChildWithType(618);
			if(layoutTree != null)
			{
				boolean hasDataBlocks = false;
				List<DataBlock> dataBlocks = new ArrayList<>();
				Hashtable<String, DataBlock> oldDataBlocksMap = null;
				Integer recordsPerRow = null;
				Integer recordWidth = null;
				List<String> dataBlocksPresent = new ArrayList();
				List<String> relatedFields = new ArrayList();
				if(isUpdate && viewBean.isUpdate()){
					oldDataBlocksMap = viewBlock.getIdentBasedDataBlockMap();
				}

				for(int i=0;i<layoutTree.getChildCount();i++)
				{
					CommonTree childTree = (CommonTree)layoutTree.getChild(i);
					if(childTree.getType() == 392){
						if(isDetailedView){
							throw new ApplicationException("customLayoutDVNotSupported", childTree.getLine());
						}
						CommonTree customLayoutTree = childTree;
						if(customLayoutTree != null && customLayoutTree.getChildCount() > 0){
							Map<String, Map<String, Object>> qvCustomLayoutMap = new LinkedHashMap<String, Map<String, Object>>();
							for(int eachTemplate=0;eachTemplate<customLayoutTree.getChildCount();eachTemplate++){
								CommonTree eachTemplateTree = (CommonTree) customLayoutTree.getChild(eachTemplate);
								if(eachTemplateTree != null && eachTemplateTree.getChildCount() > 0){
									CommonTree templatePropsTree = (CommonTree) eachTemplateTree.getChild(0);
									if(templatePropsTree != null && templatePropsTree.getChildCount() > 0){
										String displayName = "";
										String content = "";
										Map<String, Object> zmlContentMap = new HashMap<String, Object>();
										for(int eachProp=0;eachProp<templatePropsTree.getChildCount();eachProp++){
											CommonTree eachAttribute = (CommonTree) templatePropsTree.getChild(eachProp);
											HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
											String label = (String)property.get("LABEL");
											String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
											if(label.equalsIgnoreCase(AppSyntax.VIEW.DISPLAY_NAME.getLabel())){
												// The check is against names of earlier templates in
												// this layout child only. A name repeated inside one
												// template just overwrites displayName.
												if(qvCustomLayoutMap.containsKey(value)){
													throw new ApplicationException("duplicateLayoutName", (int) property.get("LINE_NUM"));
												}
												displayName = value;
											}
											if(label.equalsIgnoreCase(AppSyntax.VIEW.CONTENT.getLabel())){
												// This strips literal backslash-n pairs (a backslash
												// followed by the letter n) from the content before
												// it is validated.
												value = value.replaceAll("\\\\n", "");
												content = value;
												JSONObject validationJson = PagesIntegUtil.validateZML(content, true);
												boolean isContentValid = validationJson.getBoolean("isValid");
												if(!isContentValid){
													// The name in the message is the one seen so far in
													// this template, and it is empty when content comes
													// before the display name.
													throw new ApplicationException("invalidZml", new String[]{displayName, validationJson.getString("msg")}, templatePropsTree.getLine());
												}
												zmlContentMap.put("content", content);
												zmlContentMap.put("contentLineNum", (int) property.get("LINE_NUM"));
											}
										}
										// When both are missing, the missing display name is
										// reported first.
										if(!displayName.isEmpty() && !content.isEmpty()){
											qvCustomLayoutMap.put(displayName, zmlContentMap);
										} else if(displayName.isEmpty()){
											throw new ApplicationException("missingCustomLayoutDisplayName", templatePropsTree.getLine());
										} else if(content.isEmpty()){
											throw new ApplicationException("missingCustomLayoutContent", templatePropsTree.getLine());
										}
									}
								}
							}
							// Custom layouts are registered only for quick-view template types.
							if(!LayoutConstants.isDetailView(templateType)){
								viewBean.addQVCustomLayouts(qvCustomLayoutMap);
							}
						}
					}
					if(childTree.getType() == 52)
					{
						CommonTree layoutPropsTree = childTree;
						if(layoutPropsTree != null && layoutPropsTree.getChildCount() > 0){
							for(int eachChildindex = 0;eachChildindex<layoutPropsTree.getChildCount();eachChildindex++)
							{
								CommonTree eachAttribute= (CommonTree)layoutPropsTree.getChild(eachChildindex);
								HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
								String label = (String)property.get("LABEL");
								String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
								CommonTree valueObj = (CommonTree)property.get("LABELCONTENT");
								int contentType = (Integer)property.get("CONTENTLEXERTYPE");
								int LineNum = (Integer)property.get("LINE_NUM");
								// The value is reset for every attribute and is applied only under
								// the type label.
								int layoutType = -999;
								if(label.equalsIgnoreCase(AppSyntax.VIEW.TYPE.getLabel()))
								{
									if(valueObj.getType() == 159)
									{
										// The second child's number is negated, so a child text of
										// "3" gives layout type -3.
										layoutType = (-1)*Integer.valueOf(valueObj.getChild(1).getText());
									}
									else if(contentType == 642)
									{
										layoutType = Integer.valueOf(value);
									}
									else if(valueObj.getType() == 564)
									{
										// Layout type 0 marks a custom layout. Selected layout
										// needs it, and data block children are rejected under it.
										layoutType = 0;
									}
									else
									{
										throw new ApplicationException("notSupportedLayoutType",new String[]{viewBean.getViewLinkName()},LineNum);
									}
									viewBlock.setLayoutType(layoutType);
								}
								if(label.equalsIgnoreCase(AppSyntax.VIEW.SELECTED_LAYOUT.getLabel()))
								{
									// This needs layout type 0 from an earlier type attribute in
									// the same list. The name must also already be registered by a
									// custom layout child that came before this one.
									if((viewBlock.getLayoutType() == 0) && viewBean.getQVCustomLayouts().containsKey(value)){
										viewBlock.setCustomLayoutTemplateName(value);
										// A custom layout always yields exactly one block named
										// "datablock1". In update mode the old block of that name
										// is reused with its actions cleared.
										String dataBlockName = "datablock1";
										DataBlock dataBlock;
										if(isUpdate && viewBean.isUpdate() && oldDataBlocksMap != null && oldDataBlocksMap.containsKey(dataBlockName))
										{
											dataBlock = oldDataBlocksMap.get(dataBlockName);
											dataBlock.setActions(new HashMap<>());
										}
										else
										{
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
										dataBlock.setTemplateId(0l);
										dataBlock.setTitle("Overview");
										dataBlock.setIsTitleConfigured(true);
										Map<String, Object> customLayoutMap = (Map<String, Object>) viewBean.getQVCustomLayouts().get(value);
										String layoutZml = (String) customLayoutMap.get("content");
										JSONArray usedFields = PagesIntegUtil.getUsedFieldsFromDS(layoutZml);
										List<DataBlockField> dataBlockFields = new ArrayList<>();
										for(int k=0;k<usedFields.length();k++) {
											String fieldCompleteLinkName = usedFields.getString(k);
											if((viewBean.getViewCompByLabelMap() != null) && !viewBean.getViewCompByLabelMap().containsKey(fieldCompleteLinkName)){
												throw new ApplicationException("missingFieldDefCustomLayout", new String[]{fieldCompleteLinkName, value}, (int) property.get("LINE_NUM"));
											}
											DataBlockField dataBlockField = new DataBlockField();
											dataBlockField.setDelugeName(fieldCompleteLinkName);
											// A dotted name splits into a mapping component and a
											// field, and only the first two parts are kept. For
											// example "a.b" gives mapping "a" and name "b", and
											// "a.b.c" gives the same pair.
											if(fieldCompleteLinkName.indexOf(".") != -1) {
												String[] linkNames = fieldCompleteLinkName.split("\\.");
												dataBlockField.setMappingCompLinkName(linkNames[0]);
												dataBlockField.setDelugeName(linkNames[1]);
											}
											// Identifiers follow the used-field order, e.g.
											// "datablock1.1", "datablock1.2".
											dataBlockField.setIdentifier(dataBlockName + "." + (k + 1));
											dataBlockFields.add(dataBlockField);
										}
										dataBlock.setFields(dataBlockFields);
										dataBlocks.add(dataBlock);
									} else if(viewBlock.getLayoutType() == 0){
										if(!viewBean.getQVCustomLayouts().containsKey(value)){
											throw new ApplicationException("invalidLayoutName", viewBean.getViewLinkName(), LineNum);
										}
									} else {
										throw new ApplicationException("noCustomLayoutSupport", LineNum);
									}
								}
								if(label.equalsIgnoreCase(AppSyntax.VIEW.RECORDS_PER_ROW.getLabel()) && !isDetailedView
									&& (viewBean.getViewType() == 9 || viewBean.getViewType() == 3))
								{
									// "custom" is stored as -1
									recordsPerRow = value.equals("custom") ? -1 : Integer.parseInt(value);
									// View type 3 accepts 1 to 5 and stores the value on the view
									// bean. Type 9 accepts -1 ("custom") up to 4.
									if(viewBean.getViewType() == 3){
										if(recordsPerRow > 5 || recordsPerRow <= 0){
											throw new ApplicationException("recordsPerRowExceedsLimit", new String[]{"1","5"}, LineNum);
										}
										viewBean.setRecordsPerRow(recordsPerRow);
									} else {
										if(recordsPerRow >= 5 || recordsPerRow < -1){
											throw new ApplicationException("recordsPerRowExceedsLimit", new String[]{"0","4"}, LineNum);
										}
									}
									// This relies on a selected layout attribute earlier in the
									// list having already added the single custom block.
									if(viewBlock.getLayoutType() == 0){
										dataBlocks.get(0).setRecordsPerRow(recordsPerRow);
									}
								}
								// The width is read only for view type 9 after a records per row
								// of "custom" in the same list. The accepted range is 0 to 999.
								if(label.equalsIgnoreCase(AppSyntax.VIEW.RECORD_WIDTH.getLabel()) && !isDetailedView
									&& viewBean.getViewType() == 9 && recordsPerRow == -1)
								{
									recordWidth = Integer.parseInt(value);
									if(recordWidth >= 1000 || recordWidth < 0){
										throw new ApplicationException("widthExceedsLimit", LineNum);
									}
									if(viewBlock.getLayoutType() == 0){
										dataBlocks.get(0).setWidth(recordWidth);
									}
								}
							}
						}
					}
					if(childTree.getType() == 182)
					{
						if(viewBlock.getLayoutType() == 0){
							throw new ApplicationException("datablockNotSupported", childTree.getLine());
						}
						DataBlock dataBlock = new DataBlock();
						HashMap<String, Object> property = null;
						ViewBean relatedViewBean = null;
						List<ViewComponentBean> viewCompList;
						CommonTree layoutDataBlockTree = childTree;
						if(layoutDataBlockTree != null)
						{
							// Block names must be unique within this layout.
							String blockName = ((CommonTree) layoutDataBlockTree.getFirstChildWithType(125)).getChild(0).getText();
							if(dataBlocksPresent.contains(blockName)){
								throw new ApplicationException("dataBlockAlreadyExists",blockName, childTree.getLine());
							}
							else {
								dataBlocksPresent.add(blockName);
							}
							// Only the layout type and base layout type carry over from an old
							// block of the same name. Everything else is set fresh below.
							if(isUpdate && viewBean.isUpdate() && oldDataBlocksMap != null && oldDataBlocksMap.containsKey(blockName))
							{
								DataBlock oldDataBlock = oldDataBlocksMap.get(blockName);
								dataBlock.setLayoutType(oldDataBlock.getLayoutType());
								dataBlock.setBaseLayoutType(oldDataBlock.getBaseLayoutType());
								dataBlock.setActions(new HashMap<>());
							}
							dataBlock.setTitle("");
							dataBlock.setTemplateType(viewBlock.getTemplateType());
							dataBlock.setDisplayType(1);
							dataBlock.setBlockType(ViewConstants.FIELDSBLOCK);
							dataBlock.setIsSameFormRelation(true);
							dataBlock.setIdentifier(blockName);
							dataBlock.setBaseIdentifier(blockName);
							// Records per row and width are copied only into blocks that come
							// after the layout properties in tree order. View type 3 keeps records
							// per row on the view bean instead.
							if(!isDetailedView && viewBean.getViewType() != 3){
								if(recordsPerRow != null){
									dataBlock.setRecordsPerRow(recordsPerRow);
								}
								if(recordWidth != null){
									dataBlock.setWidth(recordWidth);
								}
							}

							CommonTree layoutDataBlockPropTree =  (CommonTree)layoutDataBlockTree.getFirstChildWithType(52);
							if(layoutDataBlockPropTree != null && layoutDataBlockPropTree.getChildCount() > 0)
							{
								for(int eachChildindex = 0;eachChildindex<layoutDataBlockPropTree.getChildCount();eachChildindex++)
								{
									CommonTree eachAttribute= (CommonTree)layoutDataBlockPropTree.getChild(eachChildindex);
									property = AppSyntax.convertAttributeTree(eachAttribute);
									String label = (String)property.get("LABEL");
									CommonTree valueObj = (CommonTree)property.get("LABELCONTENT");
									String value = removeQuotes(valueObj.toString().trim());
									if(label.equalsIgnoreCase(AppSyntax.VIEW.RELATED_FIELD.getLabel()))
									{
										String fieldValue = value;
										CommonTree obj = null;
										if(valueObj.getType() == 176)
										{
											obj = (CommonTree)valueObj.getChild(0);
										}
										else if(valueObj.getType() == 18)
										{
											obj = (CommonTree)valueObj.getFirstChildWithType(25);
											obj = (CommonTree) obj.getChild(0);
										}
										if(obj != null){
											fieldValue = removeQuotes(obj.toString().trim());
											// The node text is joined with each child's text, e.g.
											// node "Orders" with child "Customer" gives
											// "Orders.Customer".
											for(int ind = 0;ind < obj.getChildCount();ind++){
												String val = ((CommonTree)obj.getChild(ind)).toString().trim();
												fieldValue = fieldValue + "." + val;
											}
										}
										// relatedFields spans all blocks of the layout, so one
										// related field may back only one block.
										if(relatedFields.contains(fieldValue)){
											throw new ApplicationException("relatedFieldAlreadyExists", fieldValue, eachAttribute.getLine());
										} else {
											relatedFields.add(fieldValue);
										}
										dataBlock.setBlockType(ViewConstants.RELATEDDATABLOCK);
										relatedViewBean = new ViewBean();
										CommonTree fetTreeWithCriteria = (CommonTree)valueObj.getFirstChildWithType(25);

										if(valueObj.getType() == 176){
											fetTreeWithCriteria = valueObj;
										}
										if(fetTreeWithCriteria != null){
											value = (String)fetTreeWithCriteria.getChild(0).getText();
											// With no children the value is a component of the
											// same form. With one child it is form.field, and with
											// two it is app.form.field.
											if(fetTreeWithCriteria.getChild(0).getChildCount() > 0){
												dataBlock.setIsSameFormRelation(false);
												String relatedFormLinkName = null;
												String relatedFieldLinkName = null;
												String relatedAppLinkName = null;
												CommonTree relatedFieldTree = (CommonTree)fetTreeWithCriteria.getChild(0);
												if(relatedFieldTree.getChild(1) == null){
													relatedFormLinkName = (String)value;
													relatedFieldLinkName = (String)relatedFieldTree.getChild(0).getText();
												}
												else{
													relatedAppLinkName = (String)value;
													relatedFormLinkName = (String)relatedFieldTree.getChild(0).getText();
													relatedFieldLinkName = (String)relatedFieldTree.getChild(1).getText();
												}

												dataBlock.setRelatedForm(relatedFormLinkName);
												dataBlock.setRelatedFormCompName(relatedFieldLinkName);
												dataBlock.setRelatedAppName(relatedAppLinkName);
											}
											else{
												dataBlock.setIsSameFormRelation(true);
												dataBlock.setRelatedFormCompName(value);
											}
											relatedViewBean.setCriteriaTree((CommonTree)fetTreeWithCriteria.getFirstChildWithType(8));
										}
										else{
											dataBlock.setIsSameFormRelation(true);
											dataBlock.setRelatedFormCompName(value);
										}
										Boolean isFirstTimePopulation = true;
										HashMap<Integer, HashMap<String, ViewBlock>> layoutInfo = null;
										// A stored view loads layout info for all devices. A new
										// view uses the layout info already on the bean.
										if(viewBean.isUpdate() && viewBean.getViewID() != null) {
											layoutInfo = BeanCreationUtil.getAllDevicesLayoutInfo(viewBean);
										} else {
											layoutInfo = viewBean.getLayoutInfo();
										}
										// Reuse the related view of a matching related block in any device's detail view
										for(int device = 1;device <= 3;device++){
											HashMap<String, ViewBlock> deviceBasedLayoutInfo = (layoutInfo != null) ? layoutInfo.get(device) : null;
											if(deviceBasedLayoutInfo != null && deviceBasedLayoutInfo.get("detail_view") != null){
												ViewBlock dvViewBlock = layoutInfo.get(device).get("detail_view");
												List<DataBlock> dvDataBlockList = dvViewBlock.getDataBlocks();
												for(DataBlock itrDataBlock : dvDataBlockList){
													// The first match across devices 1 to 3 wins. In
													// update mode only the stored view's ID and names
													// are copied. Otherwise the same related view bean
													// object is shared with the matching detail-view
													// block.
													if(itrDataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK && isBasedOnSameFormComponent(dataBlock, itrDataBlock)){
														if(viewBean.isUpdate()){
															relatedViewBean.setPageID(0L);
															ZCView relatedView = itrDataBlock.getZCView();
															relatedViewBean.setViewID(relatedView.getViewId());
															relatedViewBean.setViewDisplayName(relatedView.getDisplayName());
															relatedViewBean.setViewLinkName(relatedView.getViewLinkName());
														} else{
															relatedViewBean = itrDataBlock.getRelatedViewBean();
														}
														isFirstTimePopulation = false;
														break;
													}
												}
												if(!isFirstTimePopulation){
													break;
												}
											}
										}
										// A related view bean shared from a match keeps its own
										// page ID.
										if(isFirstTimePopulation){
											relatedViewBean.setPageID(0L);
										}
										relatedViewBean.setIsPopulateRelatedView(true);
										relatedViewBean.setIsPopulateRelatedViewFields(true);
										dataBlock.setRelatedViewBean(relatedViewBean);
									}
									else if(label.equalsIgnoreCase(AppSyntax.VIEW.TITLE.getLabel()))
									{
										dataBlock.setTitle(value);
										dataBlock.setIsTitleConfigured(true);
									}
									else if(label.equalsIgnoreCase("layouttype"))
									{
										int layoutType = 0;
										if(valueObj.getType() == 159)
										{
											layoutType = (-1)*Integer.valueOf(valueObj.getChild(1).getText());
										}
										else
										{
											layoutType =Integer.valueOf(value);
										}
										dataBlock.setLayoutType(layoutType);
										dataBlock.setBaseLayoutType(LayoutConstants.LayoutPatterns.getBaseLayoutType(layoutType));
									}

								}
								if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK)
								{
									DelugeFormBean relatedFormBean = null;
									Boolean isViewLazyComp = false;
									String relatedFormLinkName = dataBlock.getRelatedForm();
									String relatedFieldLinkName = dataBlock.getRelatedFormCompName();
									if(dataBlock.isSameFormRelation()){
										// For a same-form relation the related form is the one
										// referenced by that component of the current form. A
										// missing component makes the view lazy.
										DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean) formBean.getNViewCompDetail(relatedFieldLinkName);
										if(formComponentBean == null){
											isViewLazyComp = true;
										}
										else {
											if(formComponentBean.isLazyComponent()) {
												isViewLazyComp = true;
											}
											relatedFormBean = formComponentBean.getRefNView();
										}
									}
									else {
										String relatedAppLinkName = dataBlock.getRelatedAppName();
										if(relatedAppLinkName ==null){
											if(symTable.hasForm(relatedFormLinkName))
											{
												relatedFormBean = (DelugeFormBean)symTable.getNView(relatedFormLinkName);
											}
											else{
												isViewLazyComp = true;
											}
										}
										else{
											// Underscores become hyphens before lookup, e.g.
											// "my_app" becomes "my-app".
											relatedAppLinkName = relatedAppLinkName.replaceAll("_", "-");
											// Zip imports resolve the app from cached app beans by
											// owner. Otherwise it is loaded from metadata, where a
											// missing application is an error and a missing form
											// only makes the view lazy.
											if(symTable.isZipDSImport()){
												SymbolTable refSymTable = (SymbolTable) BeanCreationUtil.getAppBean(symTable.getOwnerZUID()+"", relatedAppLinkName);
												if(refSymTable == null){
													isViewLazyComp = true;
												}
												else {
												    if(refSymTable.hasForm(relatedFormLinkName))
													{
														relatedFormBean = (DelugeFormBean)refSymTable.getNView(relatedFormLinkName);
													}
													else {
														isViewLazyComp = true;
													}
												}

											}
											else {
												try {
													relatedFormBean = (DelugeFormBean) BeanCreationUtil.getFormBean(symTable.getOwnerZUID()+"", relatedAppLinkName, relatedFormLinkName,null, true);
												} catch(MissingMetaObjectException exp) {
													if (exp.getResourceName().equals("Application")) {
														throw new PopulateException("applicationNotExist",relatedAppLinkName, layoutDataBlockPropTree.getLine());
													}
													else {
														isViewLazyComp = true;
													}
												}
											}
										}
									}
									if(relatedFormBean != null) {
										// Component details are loaded before any component lookup
										// on the related form.
										relatedFormBean.loadNViewCompDetails();
										relatedViewBean.setFormBean(relatedFormBean);
										if(!isViewLazyComp) {
											DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean) relatedFormBean.getNViewCompDetail(relatedFieldLinkName);
											// Only a cross-form relation turns lazy when its
											// related field is missing or lazy.
											if(!dataBlock.isSameFormRelation() && (formComponentBean == null || formComponentBean.isLazyComponent())) {
												isViewLazyComp = true;
											}
										}
									}
									// A lazy view is registered on the symbol table, and the
									// criteria check is skipped for it.
									if(isViewLazyComp) {
										viewBean.setHasLazyComp(true);
										((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
									}
									else {
										if (relatedViewBean.getCriteriaTree() != null) {
											checkForLazyCompInCriteria(relatedViewBean.getCriteriaTree(), relatedViewBean, viewBean, false, false, false);
										}
									}
								}
							}

							// This is read back from the bean and the symbol table, so a lazy mark
							// set by an earlier block also applies here.
							Boolean isViewLazyComp = viewBean.hasLazyComp() && ((DelugeAppBean)symTable).isLazyComp(viewBean.getViewLinkName());

							/*Handling fields*/
							CommonTree layoutTemplateFieldsTree = (CommonTree)layoutDataBlockTree.getFirstChildWithType(15);
							viewCompList = new ArrayList();
							if(layoutTemplateFieldsTree != null && layoutTemplateFieldsTree.getChildCount() > 0)
							{
								List<DataBlockField> dataBlockFields = new ArrayList();
								List<String> fields = new ArrayList();
								for(int eachChildindex = 0;eachChildindex<layoutTemplateFieldsTree.getChildCount();eachChildindex++)
								{
									CommonTree eachfieldTree = (CommonTree)layoutTemplateFieldsTree.getChild(eachChildindex);
									CommonTree fieldNameTree = (CommonTree)eachfieldTree.getChild(0);	
									DataBlockField dataBlockfield = new DataBlockField();
									// Related blocks always use the "datablock1" prefix. The
									// number is the tree position, so a skipped duplicate leaves a
									// gap, e.g. ".1" and ".3".
									dataBlockfield.setIdentifier((dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK ? "datablock1" : blockName)+"."+(eachChildindex+1));
									String labelName=ValidateTree.removeQuotesAndEscapeChars(fieldNameTree.getText());
									dataBlockfield.setDelugeName(labelName);
									if(fieldNameTree.getChildCount() > 0)
									{
										String relFieldLabelName= ValidateTree.removeQuotesAndEscapeChars(fieldNameTree.getChild(0).getText());
										dataBlockfield.setDelugeName(relFieldLabelName);
										dataBlockfield.setMappingCompLinkName(labelName);
										// The combined "lookup.field" form is used for the
										// duplicate check and the label map check.
										labelName = labelName+"."+relFieldLabelName;
									}
									// A duplicate field is only logged and skipped, never
									// rejected.
									if(fields.contains(labelName)){
										logger.log(Level.SEVERE, "ADDITION OF DUPLICATE FIELD IN REPORT LAYOUT: FIELD NAME: {0}", labelName);
										continue;
									}
									fields.add(labelName);

									// The existence check applies only to fields blocks, not to
									// type 700 entries, and only when the label map exists.
									if((dataBlock.getBlockType() == ViewConstants.FIELDSBLOCK) && (fieldNameTree.getType() != 700) && (viewBean.getViewCompByLabelMap() != null))
									{
										if(!viewBean.getViewCompByLabelMap().containsKey(labelName))
										{
											throw new  ApplicationException( "missinglayoutfielddefinition",labelName,fieldNameTree.getLine());
										}
									}
									CommonTree eachfieldAttrTree=(CommonTree)eachfieldTree.getFirstChildWithType(52);
									if((eachfieldAttrTree != null) && (eachfieldAttrTree.getChildren() != null))
									{
										for(Object each : eachfieldAttrTree.getChildren())
										{
											CommonTree eachAttributeTree=(CommonTree)each;
											if(eachAttributeTree.getType() == 109 && eachAttributeTree.getChildCount() > 0)
											{
												dataBlockfield.setDisplayName(removeQuotesAndEscapeChars(eachAttributeTree.getChild(0).getText()));
											}
										}
									}
									// Type 700 entries must name a custom action component of the
									// view.
									if(fieldNameTree.getType() == 700)
									{
										ViewComponentBean cusActViewCompBean = getCustomActionComponentByDispName(dataBlockfield.getDelugeName(),viewBean);
										if(cusActViewCompBean == null)
										{
											throw new PopulateException("fieldNotExistInForm", new String[]{dataBlockfield.getDelugeName(),viewBean.getFormLinkName()},fieldNameTree.getLine());
										}
										dataBlockfield.setViewCompBean(cusActViewCompBean);
									}
									dataBlockFields.add(dataBlockfield);
									if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK)
									{
										DelugeFormBean relatedFormBean = (DelugeFormBean) relatedViewBean.getFormBean();
										// Components are added to the related view's existing list
										// when it has one, so blocks sharing that view accumulate
										// components.
										viewCompList = relatedViewBean.getViewCompsList() != null ? relatedViewBean.getViewCompsList() : viewCompList;
										Boolean isNewViewComp = true;
										for(ViewComponentBean viewComp : viewCompList) {
											// A component matches on link name and, when the field
											// has a mapping, also on the reference component.
											if(viewComp.getComponentLinkName().equals(dataBlockfield.getDelugeName()) && (dataBlockfield.getMappingCompLinkName() == null || 
												(viewComp.getReferenceCompLinkName() != null && viewComp.getReferenceCompLinkName().equals(dataBlockfield.getMappingCompLinkName())))) {
												isNewViewComp = false;
												break;
											}
										}
										if(isNewViewComp) {
											ViewComponentBean viewComponent = new ViewComponentBean();
											viewComponent.setComponentLinkName(dataBlockfield.getDelugeName());
											viewComponent.setSeqNo(eachChildindex + 1);
											viewComponent.setReferenceCompLinkName(dataBlockfield.getMappingCompLinkName());
											// Once the view is lazy, no further component lookups
											// are made.
											if(!isViewLazyComp) {
												if (viewComponent.getReferenceCompLinkName() != null) {
													// The lookup field on the related form must
													// reference a form that holds the component.
													// Otherwise the view turns lazy.
													RelatedFormComponentBean relatedFormComponentBean = (RelatedFormComponentBean) relatedFormBean.getNViewCompDetail(viewComponent.getReferenceCompLinkName());
													if (relatedFormComponentBean == null || relatedFormComponentBean.isLazyComponent()) {
														isViewLazyComp = true;
													}
													DelugeFormBean refNView = relatedFormComponentBean == null ? null : relatedFormComponentBean.getRefNView();
													if (refNView == null) {
														isViewLazyComp = true;
													}
													else {
														refNView.loadNViewCompDetails();
														DelugeFormComponentBean refFCBean = (DelugeFormComponentBean) refNView.getFormComponentBean(viewComponent.getComponentLinkName());
														if(refFCBean == null || refFCBean.isLazyComponent()) {
															isViewLazyComp = true;
														}
													}
												} else {
													DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean) relatedFormBean.getNViewCompDetail(viewComponent.getComponentLinkName());
													if (formComponentBean == null || formComponentBean.isLazyComponent()) {
														isViewLazyComp = true;
													}
												}
												if(isViewLazyComp) {
													viewBean.setHasLazyComp(true);
													((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
												}
											}
											if(dataBlockfield.getDisplayName() != null)
											{
												viewComponent.setComponentDisplayName(removeQuotesAndEscapeChars(dataBlockfield.getDisplayName()));
											}
											viewCompList.add(viewComponent);
										}
									}
								}
								dataBlock.setFields(dataBlockFields);
							}
							// Attach the collected fields to the related view
							if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK){
								relatedViewBean.setViewCompsList(viewCompList);
								// This uses the current form's app ID even for cross-app
								// relations.
								setupRelatedDataBlockFieldsInfo(relatedViewBean, dataBlock, deviceType, formBean.getAppID());
							}
							CommonTree layoutTemplateFilterTree = (CommonTree)layoutDataBlockTree.getFirstChildWithType(614);
							// Filter components are the children's texts. They are kept only when
							// a related view bean exists.
							if(relatedViewBean != null && layoutTemplateFilterTree != null && layoutTemplateFilterTree.getChildCount() > 0)
							{
								LinkedList<String> filterComp= new LinkedList<String>();
								layoutTemplateFilterTree.getChildren().stream().forEach(each ->{
									filterComp.add(((CommonTree)each).getText());
								});
								relatedViewBean.setFilterComps(filterComp);
							}
						}
						dataBlocks.add(dataBlock);
						hasDataBlocks = true;
					}
				}
				// The collected blocks replace any blocks already on the view block.
				viewBlock.setDataBlocks(dataBlocks);
				// Every layout type other than custom needs at least one data block.
				if((viewBlock.getLayoutType() != 0) && !hasDataBlocks){
					throw new ApplicationException("dataBlocksMissing", layoutTree.getLine());
				}
			}
			// process menu tree
			CommonTree menuTree = (CommonTree) viewConfigTree.getFirstChildWithType(365);

			if(menuTree != null)
			{
				// process header action permission
				CommonTree headerMenuTree = (CommonTree) menuTree.getFirstChildWithType(292);

				if(headerMenuTree != null && headerMenuTree.getChildCount()>0)
				{
					for(int eachPermissionIndex= 0;eachPermissionIndex < headerMenuTree.getChildCount();eachPermissionIndex++)
					{
						CommonTree eachPermissionTree = (CommonTree) headerMenuTree.getChild(eachPermissionIndex);
						CommonTree linkNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(125);
						String permissionLinkName = (String) linkNameTree.getChild(0).getText();
						// A link name of type 233 stands for the view record action.
						if(linkNameTree.getChild(0).getType() == 233){
							permissionLinkName = ViewConstants.Actions.VIEWRECORD.name;
						}
						int permissionType = ViewConstants.Actions.getActionForName(permissionLinkName);
						// Outside the detail view a bulk edit name is forced to the bulk edit
						// action type.
						if(!isDetailedView && permissionLinkName.equals(ViewConstants.Actions.BULKEDIT.name))
						{
							permissionType = ViewConstants.Actions.BULKEDIT.getType();
						}

						// An unknown action name (-1) is accepted only when the entry itself is of
						// type 564.
						if(permissionType == -1 && eachPermissionTree.getType() != 564){
							throw new ApplicationException("invalidSystemAction",linkNameTree.getLine());
						}
						// Types 0 and CUSTOM, and entries of type 564, become custom actions bound
						// to a view component by name. The display name falls back to the base
						// action name.
						if(permissionType == 0 || (permissionType == ViewConstants.Actions.CUSTOM.type || eachPermissionTree.getType() == 564))
						{

							Actions action = new Actions();
							String deviceName = DataModelConstants.getDeviceNameString(deviceType);
							action.setContextType(LayoutConstants.ActionContext.HEADERMENU.context);
							// The identifier ends with the 1-based menu position, so the second
							// entry ends in ".2".
							action.setIdentifier(LayoutConstants.ActionContext.HEADERMENU.name+"."+(eachPermissionIndex+1));
							action.setType(ViewConstants.Actions.CUSTOM.type);
							action.setBaseActionName(removeQuotesAndEscapeChars(permissionLinkName));
							CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(109);
							if(dispNameTree != null){
								String dispName = removeQuotes(dispNameTree.getChild(0).getText());
								action.setName(dispName);
							}
							else{
								action.setName(action.getBaseActionName());
							}
							action.setViewCompBean(getCustomActionComponentByDispName(action.getBaseActionName(),viewBean));
							if(action.getViewCompBean() == null){
								throw new ApplicationException("notSupportedActionType", new String[]{permissionLinkName,viewBean.getViewLinkName(),deviceName},linkNameTree.getLine());
							}
							viewBlock.addAction(action);

						}
						else
						{
							Actions action = new Actions();
							action.setContextType(LayoutConstants.ActionContext.HEADERMENU.context);
							action.setIdentifier(LayoutConstants.ActionContext.HEADERMENU.name+"."+(eachPermissionIndex+1));
							action.setType(permissionType);
							action.setName(permissionLinkName);
							// The action is added before the display name is applied. The same
							// object is updated, so the stored action gets the new name.
							viewBlock.addAction(action);
							CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(109);
							if(dispNameTree != null){
								String dispName = removeQuotes(dispNameTree.getChild(0).getText());
								action.setName(dispName);
							}
						}
					}
				}

				// process record menu permissions
				if(!isDetailedView){
					CommonTree recordMenuTree = (CommonTree) menuTree.getFirstChildWithType(289);
					if(recordMenuTree != null)
					{

						for(int eachPermissionIndex= 0;eachPermissionIndex < recordMenuTree.getChildCount();eachPermissionIndex++)
						{
							CommonTree eachPermissionTree = (CommonTree) recordMenuTree.getChild(eachPermissionIndex);
							CommonTree linkNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(125);
							String permissionLinkName = (String) linkNameTree.getChild(0).getText();
							if(linkNameTree.getChild(0).getType() == 233){
								permissionLinkName = ViewConstants.Actions.VIEWRECORD.name;
							}

							int permissionType = ViewConstants.Actions.getActionForName(permissionLinkName);
							if(permissionType == -1 && eachPermissionTree.getType() != 564){
								throw new ApplicationException("invalidSystemAction",linkNameTree.getLine());
							}
							if(permissionType == 0 || (permissionType == ViewConstants.Actions.CUSTOM.type || eachPermissionTree.getType() == 564))
							{
								DataBlock datablock = viewBlock.getFirstDataBlock();
								Actions action = new Actions();
								String deviceName = DataModelConstants.getDeviceNameString(deviceType);
								action.setContextType(LayoutConstants.ActionContext.BOTTOMMENU.context);
								action.setIdentifier(datablock.getIdentifier()+"."+LayoutConstants.ActionContext.BOTTOMMENU.name+"."+(eachPermissionIndex+1));
								action.setType(ViewConstants.Actions.CUSTOM.type);
								action.setBaseActionName(removeQuotesAndEscapeChars(permissionLinkName));
								CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(109);
								if(dispNameTree != null){
									String dispName = removeQuotes(dispNameTree.getChild(0).getText());
									action.setName(dispName);
								}
								else{
									action.setName(action.getBaseActionName());
								}
								action.setViewCompBean(getCustomActionComponentByDispName(action.getBaseActionName(),viewBean));
								if(action.getViewCompBean() == null){
									throw new ApplicationException("notSupportedActionType", new String[]{permissionLinkName,viewBean.getViewLinkName(),deviceName},linkNameTree.getLine());
								}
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
								CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(109);
								if(dispNameTree != null){
									String dispName = removeQuotes(dispNameTree.getChild(0).getText());
									action.setName(dispName);
								}
							}
						}
					}
				}
			}

			// process gesture actions
			CommonTree actionTree = (CommonTree) viewConfigTree.getFirstChildWithType(56);
			if(actionTree != null)
			{
				for(int eachActionindex= 0;eachActionindex < actionTree.getChildCount();eachActionindex++)
				{
					CommonTree eachActionTree =(CommonTree) actionTree.getChild(eachActionindex);
					// The context name is "on", then the position text, then the action name text,
					// e.g. "on" + "Left" + "Swipe" gives "onLeftSwipe". A type 234 name replaces
					// all of it with the long press name.
					String actionContextName = "on";
					CommonTree actionPostionTree =(CommonTree) eachActionTree.getFirstChildWithType(232);
					if(actionPostionTree != null)
					{
						actionContextName = actionContextName+actionPostionTree.getChild(0).getText();
					}
					CommonTree actionNameTree =(CommonTree) eachActionTree.getChild(0);
					if(actionNameTree != null)
					{
						if(actionNameTree.getType() == 234)
						{
							actionContextName = LayoutConstants.ActionContext.ONLONGPRESS.getName();
						}
						else
						{
							actionContextName  = actionContextName+(actionNameTree.getText());
						}
					}
					if(!LayoutConstants.ActionContext.isActionSupported(deviceType, actionContextName)){
						String deviceName = DataModelConstants.getDeviceNameString(deviceType);
						throw new ApplicationException("notSupportedGestureType", new String[]{actionContextName,viewBean.getViewLinkName(),deviceName},eachActionTree.getLine());
					}
					// Support and context type are looked up before spaces are removed. Only the
					// identifier uses the name without spaces.
					int actionContextType = LayoutConstants.ActionContext.getContextTypeForName(actionContextName);
					actionContextName = actionContextName.replace(" ", "");
					CommonTree permissonsTree =(CommonTree) eachActionTree.getFirstChildWithType(679);

					if(permissonsTree != null)
					{
						for(int eachPermissionIndex= 0;eachPermissionIndex < permissonsTree.getChildCount();eachPermissionIndex++)
						{
							CommonTree eachPermissionTree = (CommonTree) permissonsTree.getChild(eachPermissionIndex);
							CommonTree linkNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(125);
							String permissionLinkName = (String) linkNameTree.getChild(0).getText();
							if(linkNameTree.getChild(0).getType() == 233){
								permissionLinkName = ViewConstants.Actions.VIEWRECORD.name;
							}

							int permissionType = ViewConstants.Actions.getActionForName(permissionLinkName);
							if(permissionType == -1 && eachPermissionTree.getType() != 564){
								throw new ApplicationException("invalidSystemAction",linkNameTree.getLine());
							}
							if(permissionType == 0 || (permissionType == ViewConstants.Actions.CUSTOM.type || eachPermissionTree.getType() == 564))
							{
								// Gesture actions also attach to the first data block, which must
								// exist.
								DataBlock datablock = viewBlock.getFirstDataBlock();
								Actions action = new Actions();
								String deviceName = DataModelConstants.getDeviceNameString(deviceType);
								action.setContextType(actionContextType);
								action.setIdentifier(datablock.getIdentifier()+"."+actionContextName+"."+(eachPermissionIndex+1));
								action.setType(ViewConstants.Actions.CUSTOM.type);
								action.setBaseActionName(removeQuotesAndEscapeChars(permissionLinkName));
								CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(109);
								if(dispNameTree != null){
									String dispName = removeQuotes(dispNameTree.getChild(0).getText());
									action.setName(dispName);
								}
								else{
									action.setName(action.getBaseActionName());
								}
								action.setViewCompBean(getCustomActionComponentByDispName(action.getBaseActionName(),viewBean));
								if(action.getViewCompBean() == null){
									throw new ApplicationException("notSupportedActionType", new String[]{permissionLinkName,viewBean.getViewLinkName(),deviceName},linkNameTree.getLine());
								}
								datablock.addAction(action);
							}
							else{
								DataBlock datablock = viewBlock.getFirstDataBlock();
								Actions action = new Actions();
								action.setContextType(actionContextType);
								action.setIdentifier(datablock.getIdentifier()+"."+actionContextName+"."+(eachPermissionIndex+1));
								action.setType(permissionType);
								action.setName(permissionLinkName);
								datablock.addAction(action);
								CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(109);
								if(dispNameTree != null){
									String dispName = removeQuotes(dispNameTree.getChild(0).getText());
									action.setName(dispName);
								}
							}
						}
					}
				}
			}
			// The abstract ZML is built last, so it reflects every block and action set above.
			String zml = ViewBlockUtil.getAbstractZmlForViewBlock(viewBlock);
			viewBlock.setAbstractZML(zml);

		} catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(),e);
			throw e;
		}
		return viewBlock;
	}

  /**
   * Matches only on the same related component name. A same-form relation matches only another
   * same-form relation. Otherwise the related forms must match, and a null app name matches only a
   * null app name.
   */
  private boolean isBasedOnSameFormComponent(DataBlock currentDataBlock,DataBlock existingDataBlock) throws Exception {
    if(currentDataBlock.getRelatedFormCompName().equals(existingDataBlock.getRelatedFormCompName())){
      if(currentDataBlock.isSameFormRelation()){
        return existingDataBlock.isSameFormRelation();
      }
      else if(currentDataBlock.getRelatedForm().equals(existingDataBlock.getRelatedForm())){
        if (currentDataBlock.getRelatedAppName() != null) {
          return currentDataBlock.getRelatedAppName().equals(existingDataBlock.getRelatedAppName());
        }
        return existingDataBlock.getRelatedAppName() == null;
      }
    }
    return false;
  }
  
  /**
   * Every default layout receives the block's fields, but only detail_view also copies layout,
   * template and title. The ZML is regenerated after these edits so that it reflects them.
   */
  private static void setupRelatedDataBlockFieldsInfo(ViewBean relatedViewBean,DataBlock dataBlock,int deviceType,Long appId){
    HashMap<String, ViewBlock> deviceSpecificDefaultLayoutInfo = ViewBlockUtil.getDeviceSpecificDefaultLayoutInfo(-1, deviceType, appId);
    deviceSpecificDefaultLayoutInfo.forEach((key,eachLayout)->{
      eachLayout.getFirstDataBlock().setFields(dataBlock.getFields());
      if("detail_view".equals(key)){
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
  
  /**
   * Each permission's value is its first child's text. Any text other than "true", ignoring case,
   * gives false. Permissions that do not appear keep their current value.
   */
  private void validatePermissions(CommonTree permissionTree,ViewBean viewBean) throws PopulateException{
    List<CommonTree> permissionNodes = permissionTree.getChildren();
    for(int treeInd=0;treeInd < permissionNodes.size();treeInd++){
      CommonTree permission = permissionNodes.get(treeInd);
      boolean val = Boolean.valueOf(permission.getChild(0).getText());
      if(permission.getType() == 377) {
        viewBean.setAllowToAdd(val);
      }else if(permission.getType() == 378){
        viewBean.setAllowToEdit(val);
      }else if (permission.getType() == 370) {
        viewBean.setAllowToDelete(val);
      }else if (permission.getText().toLowerCase().equals("duplicate")) {
        viewBean.setAllowToDuplicate(val);
      }else if (permission.getType() == 160){
        viewBean.setAllowToBulkEdit(val);
      }
    }
  }
  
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
    // The display name comes from the root text, while all other properties are read from its
    // first child.
    customActionTree = (CommonTree) customActionTree.getChild(0);
    CommonTree messageTree = (CommonTree)customActionTree.getFirstChildWithType(533);
    if(messageTree != null){
      viewComponent.setCustomActSuccessMsg(removeQuotesAndEscapeChars(messageTree.getChild(0).getText()));
    }
    CommonTree customHeader = (CommonTree)customActionTree.getFirstChildWithType(124);
    if(customHeader != null){
      viewComponent.setComponentDisplayName(removeQuotesAndEscapeChars(customHeader.getChild(0).getText()));
    }
    // Holds the last header or edit-menu flag read, defaulting to true. The execute option below
    // only takes effect when that last flag is true or neither flag appeared.
    Boolean boolVal = true;
    for(int actInd=0;actInd<customActionTree.getChildCount();actInd++){
      CommonTree actionTree = (CommonTree)customActionTree.getChild(actInd);
      if(actionTree != null && actionTree.getType() == 361){
        CommonTree headerTree = (CommonTree)actionTree.getFirstChildWithType(292);
        if (headerTree != null) {
          CommonTree valTree = (CommonTree)actionTree.getFirstChildWithType(597);
          boolVal = Boolean.valueOf(valTree.getText());
          viewComponent.setEnableCustomActHeader(boolVal);
        }
        CommonTree editMenuTree = (CommonTree)actionTree.getFirstChildWithType(365);
        if(editMenuTree != null){
          CommonTree valTree = (CommonTree)actionTree.getFirstChildWithType(597);
          boolVal = Boolean.valueOf(valTree.getText());
          viewComponent.setEnableCustomActEditMenu(boolVal);
        }
      }
    }
    CommonTree executeTree = (CommonTree) customActionTree.getFirstChildWithType(385);
    if(executeTree != null && boolVal == true){
      viewComponent.setCollectionRecExecute(true);
    }
    CommonTree customactionCritTree = (CommonTree) customActionTree.getFirstChildWithType(306);
    if(customactionCritTree != null){
      viewComponent.setComponentCriteriaTree((CommonTree)customactionCritTree.getChild(0));
      if ((CommonTree)customactionCritTree.getChild(0) != null) {
        try {
          checkForLazyCompInCriteria((CommonTree)customactionCritTree.getChild(0), viewBean);
        }catch (Exception e) {
          logger.log(Level.INFO, "CUSTOM ACTION CRITERIA LAZY COMP CHECK ERROR:::" + viewBean.getViewLinkName(), e);
        }
      }
    }
    CommonTree confirmMsgTree = (CommonTree) customActionTree.getFirstChildWithType(247);
    if (confirmMsgTree != null) {
      CommonTree confirmMsgKeyTree = (CommonTree) confirmMsgTree.getFirstChildWithType(208);
      String confirmMsgKey = confirmMsgKeyTree.getChild(0).toString();
      // Only "before" is accepted as the confirmation key.
      if(!confirmMsgKey.equals("before")){
        throw new PopulateException("invalidProperty", confirmMsgTree.getLine());
      }
      CommonTree attributes = (CommonTree) confirmMsgTree.getFirstChildWithType(52);
      if (attributes != null) {
        String singleRecMsg = "";
        String bulkRecMsg = "";
        String confirmButton = "";
        String cancelButton = "";
        for (int attrInd = 0; attrInd < attributes.getChildCount(); attrInd++) {
          CommonTree attrTree = (CommonTree) attributes.getChild(attrInd);
          int attrType = attrTree.getType();
          if (attrType == 48) {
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
            }else if (label.equals(AppSyntax.VIEW.CUSTOMACTION_CONFIRM_BULKREC.getLabel())) {
              action.setIsBulkRecConfirmMsgPresent(true);
              bulkRecMsg = contentValue;
            }else if (label.equals(AppSyntax.VIEW.CUSTOMACTION_BUTTON_CONFIRM.getLabel())) {
              confirmButton = contentValue;
            }else if (label.equals(AppSyntax.VIEW.CUSTOMACTION_BUTTON_CANCEL.getLabel())) {
              cancelButton = contentValue;
            }else {
              throw new PopulateException("invalidProperty", lineNum);
            }
            // Checked after each attribute, so the error reports the line of the first over-long
            // button label (over 200 characters).
            if (confirmButton.length() > 200 || cancelButton.length() > 200) {
              throw new PopulateException("buttonMaxLenExceeded", lineNum);
            }
          }
        }
        JSONArray buttonDetailsArr = new JSONArray();
        // At least one of the single or bulk messages is required, and when one is present both
        // button labels must be non-empty.
        if (action.isSingleRecConfirmMsgPresent() || action.isBulkRecConfirmMsgPresent()) {
          if (!confirmButton.isEmpty() && !cancelButton.isEmpty()) {
            JSONObject confirmButtonJson = new JSONObject();
            confirmButtonJson.put("type", 1);
            confirmButtonJson.put("label", confirmButton);
            buttonDetailsArr.put(confirmButtonJson);
            JSONObject cancelButtonJson = new JSONObject();
            cancelButtonJson.put("type", 2);
            cancelButtonJson.put("label", cancelButton);
            buttonDetailsArr.put(cancelButtonJson);
          }else {
            throw new PopulateException("missingButtonDetails", confirmMsgTree.getLine());
          }
        }else {
          throw new PopulateException("missingMessageDetails", confirmMsgTree.getLine());
        }
        if (action.isSingleRecConfirmMsgPresent()) {
          JSONObject messageDetailsJson = new JSONObject();
          JSONObject messageJson = new JSONObject();
          Integer identifier = 0;
          Map<Integer, Object> fieldMapping = new HashMap<Integer, Object>();
          Pattern pattern = Pattern.compile("(?<=\\$\\{)[A-Za-z0-9\\.\\_]+(?=\\})");
          Matcher matcher = pattern.matcher(singleRecMsg);
          List<String> identifiedFields = new ArrayList<String>();
          // Each distinct ${field} placeholder is replaced by a numbered one and mapped to its field
          while (matcher.find()) {
            identifier += 1;
            String matchedSubString = matcher.group();
            if (!identifiedFields.contains(matchedSubString)) {
              fieldMapping.put(identifier, matchedSubString);
              singleRecMsg = singleRecMsg.replaceAll("\\$\\{" + matchedSubString + "\\}", "\\${"+identifier+"}");
              identifiedFields.add(matchedSubString);
            }
          }
          messageJson.put("content", singleRecMsg);
          messageDetailsJson.put("message", messageJson);
          messageDetailsJson.put("buttons", buttonDetailsArr);
          ActionMessage singleRecMessage = new ActionMessage();
          singleRecMessage.setMessageDetailsJson(messageDetailsJson);
          // Field placeholders have to be resolved per record, so the component is marked lazy.
          if (!fieldMapping.isEmpty()) {
            viewComponent.setLazyComp(true);
            singleRecMessage.setIsConfirmMsgFieldMappingPresent(true);
            singleRecMessage.setFieldMappingJson(fieldMapping);
          }
          action.setSingleRecConfirmMsg(singleRecMessage);
        }
        if (action.isBulkRecConfirmMsgPresent()) {
          JSONObject messageDetailsJson = new JSONObject();
          JSONObject messageJson = new JSONObject();
          // ${record_count} is rewritten to the name used when the message is rendered.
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
      }else {
        throw new PopulateException("missingConfirmationDetails", confirmMsgTree.getLine());
      }
    }
    return viewComponent;
  }
  
  /**
   * A null or childless clause leaves both trees unset. Only grouping reads the record-count
   * display flag, and only from its first child.
   */
  private void traverseSortOrGroupClause(CommonTree treeObj,ViewBean viewBean,HashMap<String, ViewComponentBean> viewCompBeansMap,boolean isSorting){
    if(treeObj == null || treeObj.getChildCount() == 0){
      return;
    }
    if (isSorting) {
      viewBean.setSortingTree(treeObj);
    }else {
      viewBean.setGroupingTree(treeObj);
    }
    CommonTree sortCompTree = null;
    if (!isSorting) {
      sortCompTree = (CommonTree) treeObj.getChild(0);
      if (sortCompTree.getType() == 129) {
        CommonTree groupPropTree = (CommonTree) sortCompTree.getChild(0);
        if (groupPropTree.getType() == 130) {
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
   * Without isChild, childTree wraps the button as its first child and its parent is the action
   * context. With isChild, childTree is the button itself and the context is its grandparent.
   */
  public static ButtonTree convertButtonTreeIntoObject(CommonTree childTree, boolean isChild, DelugeFormBean delugeFormBean) throws PopulateException {
    CommonTree buttonTree;
    CommonTree btnActionTree;
    if (!isChild) {
      buttonTree = (CommonTree) childTree.getChild(0);
      btnActionTree = (CommonTree) childTree.getParent();
    }else {
      buttonTree = childTree;
      btnActionTree = childTree.getParent() != null ? (CommonTree) childTree.getParent().getParent() : null;
    }
    String buttonLinkName = buttonTree.getText();
    // Keeps the name as written, before any rename, so the bean can be matched to its previous
    // name.
    String exLabelName = buttonLinkName;
    CommonTree newLinkNameTree = (CommonTree) buttonTree.getFirstChildWithType(142);
    if (newLinkNameTree != null) {
      buttonLinkName = removeQuotes(newLinkNameTree.getChild(0).getText());
    }
    int attrCnt = buttonTree.getChildCount();
    ButtonTree buttonObj = new ButtonTree(childTree);
    ButtonComponentBean buttonCompBean;
    // Reuses the form's existing bean under the resulting link name, so a renamed button keeps its
    // stored state.
    if (delugeFormBean != null && delugeFormBean.hasFormComponent(buttonLinkName)) {
      buttonCompBean = (ButtonComponentBean) delugeFormBean.getFormComponentBean(buttonLinkName);
    }else {
      buttonCompBean = new ButtonComponentBean(buttonLinkName, buttonLinkName);
    }
    buttonObj.setButtomCompBean(buttonCompBean);
    buttonObj.setLinkName(buttonLinkName);
    // The button must have a type child, otherwise this dereference fails.
    CommonTree typeTree = (CommonTree) buttonTree.getFirstChildWithType(535).getChild(0);
    int buttonType = typeTree.getType();
    // Defaults apply to any type not listed. A button of type 445 is given action type 2 only when
    // its name is "Update", compared case-insensitively.
    int buttonTypeInt = 62;
    int actionType = 1;
    if (buttonType == 447) {
      buttonTypeInt = 63;
    }else if (buttonType == 446) {
      buttonTypeInt = 64;
      actionType = 2;
    }
    else if (buttonType == 448) {
      buttonTypeInt = 61;
    }else if (buttonType == 445 && buttonLinkName.equalsIgnoreCase("Update")) {
      actionType = 2;
    }
    // This context forces action type 2 whatever the button type.
    if(btnActionTree != null && btnActionTree.getType() == 71){
      actionType = 2;
    }
    buttonObj.setButtonType(typeTree.getText());
    buttonCompBean.setActionType(actionType);
    buttonCompBean.setComponentType(buttonTypeInt);
    buttonCompBean.setButtonType(buttonTypeInt);
    buttonCompBean.setLabelName(buttonLinkName);
    buttonCompBean.setExLabelName(exLabelName);
    buttonCompBean.setFormCompTree(buttonTree);
    for (int attrInd = 0; attrInd < attrCnt; attrInd++) {
      CommonTree attrTree = (CommonTree) buttonTree.getChild(attrInd);
      int attrType = attrTree.getType();
      if (attrType == 109) {
        buttonCompBean.setDisplayName(removeQuotes(attrTree.getChild(0).getText()));
      }else if (attrType == 591) {
        buttonCompBean.setDescription(removeQuotesAndEscapeChars(attrTree.getChild(0).getText()));
      }
    }
    CommonTree actionTree = (CommonTree)buttonTree.getFirstChildWithType(56);
    if (actionTree != null) {
      CommonTree clickTree = (CommonTree)actionTree.getFirstChildWithType(67);
      CommonTree validateTree = (CommonTree)actionTree.getFirstChildWithType(65);
      CommonTree successTree = (CommonTree)actionTree.getFirstChildWithType(66);
      // Buttons typed 63 and 64 take no actions at all. Buttons typed 61 may have a click action
      // but no validate or success action.
      if (buttonTypeInt == 63 || buttonTypeInt == 64) {
        throw new PopulateException("resetAndCancelNoActions", actionTree.getLine());
      }else if(buttonTypeInt == 61 && (validateTree != null || successTree != null)){
        throw new PopulateException("customNoFormAction", actionTree.getLine());
      }
      buttonObj.addChild(actionTree);
    }
    return buttonObj;
  }

  
  /**
   * Renames every field that carries a new link name, records old to new in the renamed components
   * map, and rejects duplicate or default-field names after renaming. A null fieldList is replaced
   * by a local list, so the caller sees none of the names added to it. Returns true if at least
   * one field was renamed.
   */
  public boolean validateFieldLinkNames(List<CommonTree> fieldsTree,DelugeFormBean delugeFormBean,List<String> fieldList){
    boolean hasLinkNameChanges = false;
    String formLinkName = delugeFormBean.getFormLinkName();
    Map<String, FormComponentBean> newLinkNameMap = new HashMap<String, FormComponentBean>();
    fieldList = fieldList == null ? new ArrayList<String>() : fieldList;
    for (CommonTree fieldTree : fieldsTree) {
      CommonTree newLinkNameTree = (CommonTree) fieldTree.getFirstChildWithType(142);
      String labelName = removeQuotes(fieldTree.getText());
      if (newLinkNameTree != null) {
        String newLabelName = removeQuotes(newLinkNameTree.getChild(0).getText());
        // When the new name already belongs to a component, that component is parked here so it
        // can be claimed by a later rename. For example, a->b then b->a: b's bean is parked, a's
        // bean becomes b, then the second entry finds b parked and renames it to a.
        if (delugeFormBean.hasFormComponent(newLabelName)) {
          FormComponentBean frmCompBean = delugeFormBean.getFormComponentBean(newLabelName);
          delugeFormBean.removeFormComponentBean(newLabelName);
          newLinkNameMap.put(newLabelName, frmCompBean);
        }
        if (!delugeFormBean.hasFormComponent(labelName) && !newLinkNameMap.containsKey(labelName)) {
          throw new PopulateException("fieldNotExist", new String[] {labelName}, fieldTree.getLine());
        }
        FormComponentBean frmCompBean;
        // A parked bean takes priority over the one now registered under the same name, because
        // that registered one is the bean just renamed into that name.
        if (newLinkNameMap.containsKey(labelName)) {
          frmCompBean = newLinkNameMap.get(labelName);
          newLinkNameMap.remove(labelName);
        }else {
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
      // The check uses the final name, so a field renamed onto a name used earlier in this list is
      // rejected.
      if(fieldList.contains(labelName) || PopulationUtil.isDefaultField(labelName)){
        throw new PopulateException("formCompAlreadyExist", new String[] {labelName,formLinkName}, fieldTree.getLine());
      }else{
        fieldList.add(labelName);
      }
    }
    // Any bean still parked was displaced by a rename but never renamed itself, so its name would
    // be lost.
    if(!newLinkNameMap.isEmpty()){
      throw new PopulateException("formCompNotExist");
    }
    return hasLinkNameChanges;
  }

	/**
	 * Rejects constructs that are not allowed on premise and reports the tree's line. The VIEW and
	 * REPORT_BASEFORM branches expect their child nodes to be present.
	 */
	public void ValidateOnpremise(CommonTree tree, TreeType treeType) throws ApplicationException{
		if(treeType == TreeType.FIELD) {
			int fieldType = getFieldTypeAsInt(tree);
			CommonTree AIFieldCheck = (CommonTree)tree.getFirstChildWithType(408);
			if (AIFieldCheck != null) {
					throw new ApplicationException("onpremiseZiaError",tree.getLine());
			}
			if (fieldType == 37) {
				throw new ApplicationException("onpremiseFieldError", "Integration", tree.getLine());
			}
		} else if (treeType == TreeType.VIEW) {
			String viewType = tree.getFirstChildWithType(94).getChild(0).getText();
			Integer viewtypeAsInt = ViewConstants.getViewType(viewType);
			if ( viewtypeAsInt.intValue() == 20) {
				throw new ApplicationException("onpremiseReportError", "Map", tree.getLine());
			}
		} else if (treeType == TreeType.REPORT_BASEFORM) {
			CommonTree attrTree = (CommonTree)tree.getFirstChildWithType(52);
			CommonTree typeAttr = (CommonTree)attrTree.getFirstChildWithType(535);
			String value = removeQuotesAndEscapeChars(typeAttr.getChild(0).getText());
			int reportBaseformType = ViewConstants.getReportType(value);
			if (reportBaseformType == 1)  {
				throw new ApplicationException("onpremiseReportError", "Pivot Chart", tree.getLine());
			}
			if (reportBaseformType == 2) {
				throw new ApplicationException("onpremiseReportError", "Pivot Table", tree.getLine());
			}
		}
	}


	/**
	 * The on-premise check runs first. The platform check runs only for platform-service apps and
	 * only when isFromDS is true.
	 */
	public void ValidateReport(CommonTree tree, SymbolTable applicationBean,boolean isFromDS) {
		if(ZohoCreatorUtil.IS_ONPREMISE) {
			ValidateOnpremise(tree,TreeType.REPORT_BASEFORM);
		}
		if(((DelugeAppBean)applicationBean).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS) {
			ValidatePlatform(tree,TreeType.REPORT_BASEFORM);
		}
	}

    /**
     * On create, a link name already in the symbol table is rejected unless this is an advanced
     * form template. A new bean is built on create or custom parsing. Otherwise the existing bean
     * is reused so its stored ids carry over.
     */
    public FormTree validateForm(CommonTree formTree, String formLinkName, boolean isCustomParsing, boolean isFromTemplate, boolean isFromDS) throws Exception {
		boolean isStatelessForm = false;
		if (! this.isUpdate && ((DelugeAppBean)this.symTable).hasComponent(formLinkName) && !isAdvanceFormTemplate) {
			throw new PopulateException("formLinkNameAlreadyExist", formLinkName, formTree.getLine());
		}
		FormTree frmObj = new FormTree(formTree, formLinkName);
		DelugeFormBean delugeFormBean = null;
		if (! this.isUpdate || isCustomParsing) {
			delugeFormBean = new DelugeFormBean(formLinkName);
		} else {
			delugeFormBean = (DelugeFormBean)this.symTable.getNView(formLinkName);
		}
		// The old feature property and record owner are kept before being reset. Their values are
		// compared at the end: a changed feature property decides whether geo and IP fields are
		// added or rejected, and a changed owner triggers validateRecordOwner. Resetting the
		// feature property to 0 means only attributes present in this tree set its bits again.
		Long oldFeatureProperty = delugeFormBean.getFeatureProperty();
		delugeFormBean.setFeatureProperty(0L);
		String oldRecordOwner = delugeFormBean.getRecordOwner();
		delugeFormBean.setRecordOwner("Added_User");
		delugeFormBean.setAppBean((DelugeAppBean)this.symTable);
		delugeFormBean.setAutoView(false);
		delugeFormBean.setIsStatelessForm(isStatelessForm);
		delugeFormBean.setFormDisplayName(formLinkName);
		
		// Runs before the attribute loop, so attributes in the tree are applied after the
		// prefilled values.
		preFillFormProperties(delugeFormBean);
		
		CommonTree attribute = (CommonTree)formTree.getFirstChildWithType(52);
		if (attribute != null) {
			for (int attrInd = 0; attrInd < attribute.getChildCount(); attrInd++) {
				CommonTree attrTree = (CommonTree) attribute.getChild(attrInd);
				int attrType = attrTree.getType();
				attrTree.getChild(0).getText();
				
				if(attrType == 48){
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
					validateFormAttributes(attributeEntity,delugeFormBean);
				}
			}
		}
		frmObj.setClientObject(delugeFormBean);
		List<String> fieldList = new ArrayList<String>();
		CommonTree columnsTree = (CommonTree)formTree.getFirstChildWithType(63);
		if (columnsTree != null) {
			int totalCols = columnsTree.getChildCount();
			// At most two columns are allowed, and display columns are numbered from 1.
			if (totalCols > 2) {
				throw new PopulateException("twoColumnSupport", columnsTree.getLine());
			}
			// seqNo is shared by both columns, so numbering continues across them. Three fields in
			// column 1 and two in column 2 get sequence numbers 1 to 5, with display columns 1 and
			// 2.
			int seqNo = 1;
			for (int colInd = 0; colInd < totalCols; colInd++) {
				CommonTree fieldsTree = (CommonTree) columnsTree.getChild(colInd);
				// On a plain update, link names are compared against the existing bean before the
				// fields are processed.
				if (this.isUpdate && !isCustomParsing) {
					if (validateFieldLinkNames(fieldsTree.getChildren(), delugeFormBean, fieldList)) {
						frmObj.setHasLinkNameChanges(true);
					}
				}
				for (int fieldInd = 0; fieldInd < fieldsTree.getChildCount(); fieldInd++) {
					CommonTree fieldTree = (CommonTree) fieldsTree.getChild(fieldInd);
					DelugeFormComponentBean frmCompBean = validateField(fieldTree, delugeFormBean, isCustomParsing, isFromTemplate, colInd + 1, isFromDS);
					frmCompBean.setDisplayColumn(colInd + 1);
					frmCompBean.setSequenceNumber(seqNo++);
					String fieldLinkName = frmCompBean.getLabelName();
					int formCompType = frmCompBean.getComponentType();
					if (delugeFormBean.getIsThirdPartyForm()) {
						frmCompBean.setFieldAvailableInDefinition(true);
					}
					// On create, a name repeated in the same tree is caught here because earlier
					// fields were already added to the bean at the end of this loop body.
					if (! this.isUpdate && delugeFormBean.hasNViewCompWithSubfields(fieldLinkName)) {
						throw new PopulateException("formCompAlreadyExist", new String[] {fieldLinkName, formLinkName}, fieldTree.getLine());
					}
					if (delugeFormBean.isStatelessForm() && ((formCompType == 18) || (formCompType == 15) || (formCompType == 137) || (formCompType == 138))) {
						String fieldCompType = ZCFormField.ComponentType.fromValue(formCompType).getStringValue();
						throw new PopulateException("notSupportedStatelessFields", new String[]{fieldLinkName,fieldCompType}, fieldTree.getLine());
					}
					// Whether a type 15 field becomes lazy depends on fields processed before it,
					// so reordering fields in the tree can change this result.
					if (frmCompBean.getComponentType().intValue() == 15) {
						if (frmObj.hasLazyComp()) {
							frmCompBean.setLazyComponent(Boolean.TRUE);
						}
					} 
					else if (frmCompBean.getComponentType().intValue() == 25) {
						// A non-integrated type 25 field gets a hidden BIGINT companion named
						// label + "_ID" (for example "Customer" becomes "Customer_ID"). It shares
						// the field's column name. If the form already has a component by that
						// name, its component id is reused, so an update keeps the same id.
						// Sequence -10 keeps it outside the positive numbering used for fields
						// from the tree.
						if (! ((ExternalComponentBean)(Object)frmCompBean).isIntegratedComp()) {
							// Hidden numeric key field that stores the lookup record ID
							NumberComponentBean numCompBean = new NumberComponentBean(frmCompBean.getDisplayName(), frmCompBean.getLabelName() + "_ID");
							if (delugeFormBean != null) {
								DelugeFormComponentBean parentCompBean = (DelugeFormComponentBean)delugeFormBean.getFormComponentBean(frmCompBean.getLabelName() + "_ID");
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
							ExternalComponentBean externalCompBean = (ExternalComponentBean)(Object)frmCompBean;
							if (externalCompBean.getFormCompTree() != null) {
								CommonTree valueTree = (CommonTree)externalCompBean.getFormCompTree().getFirstChildWithType(465);
								if (valueTree != null) {
									updateLookupDetails(valueTree, externalCompBean.getRelCompBean());
									externalCompBean.setReferenceField(externalCompBean.getRelCompBean().getReferenceField());
								}
							}
						}
					}
					else if (frmCompBean.getComponentType().intValue() == 13) {
						RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)frmCompBean;
						if (relCompBean.isSubForm()) {
							FormBean inlineFrmBean = relCompBean.getReferenceFormBean();
							// Only subforms whose referenced form has page id 0 are recorded as
							// inline.
							if (inlineFrmBean != null && inlineFrmBean.getPageID() != null && inlineFrmBean.getPageID().longValue() == 0) {
								frmObj.addInilineSubFormComp(relCompBean);
							}
							if (relCompBean.isLinkNameChanged()) {
								frmObj.setHasLinkNameChanges(true);
							}
						}
					} else if (frmCompBean.getComponentType().intValue() == 34 || frmCompBean.getComponentType().intValue() == 33) {
						if (frmCompBean.isUniqueCompositeField()) {
							frmObj.addUniqueCompositeField(frmCompBean);
						}
					}
					if (frmCompBean.isLazyComponent()) {
						frmObj.addLazyStack(fieldLinkName);
						if (frmCompBean.isLookup() || frmCompBean.isSubForm()) {
							RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)frmCompBean;
							if (relCompBean.isBidirectional()) {
								frmObj.setHasBidirectionalFields(true);
							}
						}
					}
					if (frmCompBean.getInlineSubFormLazyStack() != null) {
						frmObj.addInlineSubFormLazyStack(frmCompBean.getRefNView(), frmCompBean.getInlineSubFormLazyStack());
					}
					if (frmCompBean.getInlineSubFormUniqueCompositeFields() != null) {
						frmObj.addInlineSubFormUniqueCompositeField(frmCompBean.getRefNView(), frmCompBean.getInlineSubFormUniqueCompositeFields());
					}
					CommonTree fieldActTree = (CommonTree)fieldTree.getFirstChildWithType(56);
					if (fieldActTree != null) {
						// The field's action block is wrapped in a new node whose token text is
						// the field link name, so the action can be tied back to its field.
						CommonTree fieldNewTree = new CommonTree(new CommonToken(16, fieldLinkName));
						fieldNewTree.addChild(fieldActTree);
						frmObj.addChild(fieldNewTree);
					}
					// A field is attached to the bean only after all of its checks pass.
					frmCompBean.setFormBean(delugeFormBean);
					delugeFormBean.addField(frmCompBean);
				}
			}
		}

		CommonTree automationTree = (CommonTree)formTree.getFirstChildWithType(194);
		if (automationTree != null) {
			frmObj.addChild(automationTree);
		}

		CommonTree paymentsTree = (CommonTree)formTree.getFirstChildWithType(140);
		if (paymentsTree != null) {
			PaymentBean paymentBean = validatePaymentConfig(paymentsTree, delugeFormBean);
			// The payment component is added after the configuration is validated, and the update
			// flag is copied to the payment bean.
			addPaymentComponentBean(this.symTable.getOwnerZUID(), delugeFormBean);
			if (this.isUpdate) {
				paymentBean.setUpdate(true);
			}
			delugeFormBean.setPayBean(paymentBean);
		}
		
		CommonTree actionTree = (CommonTree)formTree.getFirstChildWithType(56);
		// A button block is required except for stateless forms, package publishing, or a plain
		// update.
		boolean skipButtonValidation = delugeFormBean.isStatelessForm() || AppScriptUtil.isPackagePublish.get().booleanValue() || (this.isUpdate && ! isCustomParsing);
		if (actionTree == null && ! skipButtonValidation) {
			throw new ApplicationException("mandatoryButtonNotExist", formTree.getLine());
		}
		if (actionTree != null) {
			frmObj.addChild(actionTree);
			List<CommonTree> buttonsTree = actionTree.getChildren();
			if (this.isUpdate && ! isCustomParsing) {
				List<CommonTree> btsList = new ArrayList<CommonTree>();
				for (int i = 0; i < buttonsTree.size(); i++) {
					CommonTree buttonTree = (CommonTree)buttonsTree.get(i);
					if (!delugeFormBean.isStatelessForm() && (buttonTree.getType() == 70 || buttonTree.getType() == 71)) {
						for (int j = 0; j < buttonTree.getChildCount(); j++) {
							btsList.add((CommonTree)buttonTree.getChild(j).getChild(0));
						}
					} else if (delugeFormBean.isStatelessForm() && buttonTree != null && (buttonTree.getType() == 111 || buttonTree.getType() == 71)){
						// For a type 71 node, the button name is the first child of its nested
						// type 111 node. Otherwise it is the node's own first child.
						buttonTree = buttonTree.getType() == 71? (CommonTree)buttonTree.getFirstChildWithType(111).getChild(0): (CommonTree)buttonTree.getChild(0);
						btsList.add(buttonTree);
					}
				}
				delugeFormBean.loadButtonCompDetails();
				// The same fieldList filled while checking fields is passed here, so buttons are
				// compared together with the fields collected above.
				if (validateFieldLinkNames(btsList, delugeFormBean, fieldList)) {
					frmObj.setHasLinkNameChanges(true);
				}
			}
			for (int i = 0; i < buttonsTree.size(); i++) {
				CommonTree buttonTree = (CommonTree)buttonsTree.get(i);
				if (!delugeFormBean.isStatelessForm() && (buttonTree.getType() == 70 || buttonTree.getType() == 71)) {
					// Sequence numbers restart at 1 for each button group. The buttonList that
					// rejects repeated button types is also per group.
					int seqNo = 1;
					List<Integer> buttonList = new ArrayList<Integer>();
					for (int j = 0; j < buttonTree.getChildCount(); j++) {
						CommonTree butTree = (CommonTree)buttonTree.getChild(j);
						if (butTree.getType() == 111) {
							ButtonTree buttonObj = convertButtonTreeIntoObject(butTree, false, delugeFormBean);
							delugeFormBean.addButton(buttonObj);
							CommonTree actions = (CommonTree)buttonObj.getFirstChildWithType(56);
							ButtonComponentBean buttonCompBean = buttonObj.getButtomCompBean();
							buttonCompBean.setSequenceNumber(seqNo);
							seqNo++;
							// Rules per button: on update, a type 62 button not already on the
							// form is rejected. A group of type 70 may not hold a type 64 button,
							// and a group of type 71 may not hold a type 63 button. No button type
							// may appear twice in one group; the name in that error comes from the
							// mapping below.
							if (this.isUpdate && ! isCustomParsing && ! delugeFormBean.hasFormComponent(buttonCompBean.getLabelName()) && (buttonCompBean.getButtonType().intValue() == 62)) {
									throw new PopulateException("buttonAdd", buttonCompBean.getLinkName(), butTree.getLine());
							} else if(buttonTree.getType() == 70 && buttonCompBean.getButtonType().intValue() == 64) { 
								throw new PopulateException("wrongbuttonactioncontxt", new String[] {"Cancel/Update","Submit/Reset"}, buttonTree.getLine());
							} else if(buttonTree.getType() == 71 && buttonCompBean.getButtonType().intValue() == 63) {
								throw new PopulateException("wrongbuttonactioncontxt", new String[] {"Submit/Reset","Cancel/Update"}, buttonTree.getLine());
							} else if(buttonList.contains(buttonCompBean.getButtonType())) {
								String buttonName = "Submit";
								if(buttonCompBean.getButtonType().intValue() == 64) {
									buttonName = "Cancel";
								} else if(buttonCompBean.getButtonType().intValue() == 63) {
									buttonName = "Reset";
								} else if(buttonCompBean.getButtonType().intValue() == 62 && buttonTree.getType() == 71) {
									buttonName = "Update";
								}
								throw new PopulateException("multiplebuttonsexcep", buttonName, buttonTree.getLine());
							}
							// The type is recorded only after the checks, so the duplicate test
							// sees only earlier buttons of the same group.
							buttonList.add(buttonCompBean.getButtonType());
							delugeFormBean.addField(buttonCompBean);							
							// A button is added as a child only when it carries an action block.
							if (actions != null) {
								frmObj.addChild(buttonObj);
							}
						}
					}
					// On create or custom parsing, every group must contain a type 62 button.
					if (( ! this.isUpdate || isCustomParsing) && ! buttonList.contains(62)) {
						throw new ApplicationException("mandatoryButtonNotExist", buttonTree.getLine());
					}
				} else if(delugeFormBean.isStatelessForm() && buttonTree != null && (buttonTree.getType() == 111 || buttonTree.getType() == 71)) {
					ButtonTree buttonObj;
					if(buttonTree.getType() == 71) {
						buttonObj = convertButtonTreeIntoObject((CommonTree)buttonTree.getFirstChildWithType(111), false, delugeFormBean);
					} else {
						buttonObj = convertButtonTreeIntoObject(buttonTree, false, delugeFormBean);
					}
					delugeFormBean.addButton(buttonObj);
					CommonTree actions = (CommonTree)buttonObj.getFirstChildWithType(56);
					ButtonComponentBean buttonCompBean = buttonObj.getButtomCompBean();
					// In a stateless form, a bare type 111 button may not be type 64. The same
					// button wrapped in a type 71 node is allowed.
					if((buttonTree.getType() == 111) && buttonCompBean.getButtonType().intValue() == 64) {
						throw new PopulateException("cancelnotsupported", buttonTree.getLine());
					}
					// The sequence number is the node's position in the whole action list, so
					// non-button nodes can leave gaps.
					buttonCompBean.setSequenceNumber(i+1);
					// On update, a stateless button not yet on the form is flagged as added
					// instead of being rejected.
					if(this.isUpdate && !isCustomParsing && !delugeFormBean.hasFormComponent(buttonCompBean.getLabelName())) {
						buttonCompBean.setAdd(true);
					}
					delugeFormBean.addField(buttonCompBean);
					if (actions != null) {
						frmObj.addChild(buttonObj);
					}
				}
			}
		}
		CommonTree printTemplateTree = (CommonTree)formTree.getFirstChildWithType(166);
		if (printTemplateTree != null) {
			for (int printTemplateInd = 0; printTemplateInd < printTemplateTree.getChildCount(); printTemplateInd++) {
				// The form name is registered as lazy once for each template, not once per form.
				convertRecordSummaryIntoObject(delugeFormBean,printTemplateTree,printTemplateInd,false);
				((DelugeAppBean)this.symTable).addLazyComponent(formLinkName);
			}
		}
		CommonTree recordSummaryTree = (CommonTree)formTree.getFirstChildWithType(165);
		if (recordSummaryTree != null) {
			for (int recordSummaryInd = 0; recordSummaryInd < recordSummaryTree.getChildCount(); recordSummaryInd++) {
				convertRecordSummaryIntoObject(delugeFormBean,recordSummaryTree,recordSummaryInd,false);
				((DelugeAppBean)this.symTable).addLazyComponent(formLinkName);
			}
		}

		String formStartTime = ""; //NO I18N
		String formStartMsg = ""; //NO I18N
		String formEndTime = ""; //NO I18N
		String formEndMsg = ""; //NO I18N
		Long noOfAllowedEntries = null;
		String allowedEntriesMsg = null;
		boolean oneEntryPerIP = false;
		String oneEntryPerIPMsg = null;
		boolean oneEntryPerUser =false;
		String oneEntryPerUserMsg = null;
		CommonTree formPropertiesTree = (CommonTree) formTree.getFirstChildWithType(151);
		if (formPropertiesTree != null) {
			for(int propInd = 0; propInd < formPropertiesTree.getChildCount(); propInd++){
				CommonTree attrTree = (CommonTree) formPropertiesTree.getChild(propInd);
				int attrType = attrTree.getType();
				if (attrType == 541) {
					String attrValue = attrTree.getChild(0).getText();
					// Captcha is enabled only when the text is "true" in any letter case. Any
					// other value disables it.
					delugeFormBean.setEnableCaptcha(attrValue.toLowerCase().equals("true")? true : false); //NO I18N
				}
				else if(attrType == 462){
					String attrValue = attrTree.getChild(0).getText();
					delugeFormBean.setLabelAlignment(ZCForm.FormAlignment.fromStringValue(attrValue.toLowerCase()).getIntValue());
				}
				else if (attrType == 147) {
					CommonTree startTimeTree = (CommonTree)attrTree.getChild(0);
					if (startTimeTree !=  null) {
						formStartTime = removeQuotes(startTimeTree.getChild(0).getText());
						OperatorConstants.processDateString(formStartTime, startTimeTree.getLine());
						CommonTree startMessageTree = (CommonTree)attrTree.getChild(1);
						if (startMessageTree != null) {
							formStartMsg = removeQuotes(startMessageTree.getChild(0).getText());
							// The 255-character limit applies to the text after
							// replaceEscapeCharacters, not to the raw quoted token.
							if (replaceEscapeCharacters(formStartMsg).length() > 255) {
								throw new ApplicationException("formerrormessagecharlimit",startMessageTree.getLine());
							}
						}
					}
				}
				else if (attrType == 101) {
					CommonTree endTimeTree = (CommonTree)attrTree.getChild(0);
					if (endTimeTree != null) {
						formEndTime = removeQuotes(endTimeTree.getChild(0).getText());
						OperatorConstants.processDateString(formEndTime, endTimeTree.getLine());
						CommonTree endMessageTree = (CommonTree)attrTree.getChild(1);
						if (endMessageTree != null) {
							formEndMsg = removeQuotes(endMessageTree.getChild(0).getText());
							if (replaceEscapeCharacters(formEndMsg).length() > 255) {
								throw new ApplicationException("formerrormessagecharlimit",endMessageTree.getLine());
							}
						}
					}
				}
				else if (attrType == 148) {
					CommonTree totalEntriesTree = (CommonTree)attrTree.getFirstChildWithType(153);
					if (totalEntriesTree != null) {
						// Non-numeric text fails in the Long constructor. Zero or negative counts
						// are rejected.
						noOfAllowedEntries = new Long(totalEntriesTree.getChild(0).getText());
						if (noOfAllowedEntries <= 0) {
							throw new PopulateException("invalidAllowedCountMsg", new String[] {totalEntriesTree.getChild(0).getText(),"total entries"},totalEntriesTree.getLine()); //NO I18N
						}
						CommonTree exceedMessageTree = (CommonTree)attrTree.getFirstChildWithType(533);
						if (exceedMessageTree != null) {
							allowedEntriesMsg = removeQuotes(exceedMessageTree.getChild(0).getText());
							if (replaceEscapeCharacters(allowedEntriesMsg).length() > 255) {
								throw new ApplicationException("formerrormessagecharlimit",exceedMessageTree.getLine());
							}
						}
					}
				}
				else if (attrType == 149) {
					CommonTree entriesPerUser = (CommonTree)attrTree.getFirstChildWithType(153);
					if(entriesPerUser != null) {
						// Only the literal text "1" is accepted, so "01" fails because this is a
						// string comparison.
						if (!("1").equals(entriesPerUser.getChild(0).getText())) {
							throw new PopulateException("invalidAllowedCountMsg", new String[] {entriesPerUser.getChild(0).getText(),"one entry per user"},entriesPerUser.getLine()); //NO I18N
						}
						oneEntryPerUser = true;
						CommonTree exceedMessageTree = (CommonTree)attrTree.getFirstChildWithType(533);
						if (exceedMessageTree != null) {
							oneEntryPerUserMsg = removeQuotes(exceedMessageTree.getChild(0).getText());
							if (replaceEscapeCharacters(oneEntryPerUserMsg).length() > 255) {
								throw new ApplicationException("formerrormessagecharlimit",exceedMessageTree.getLine());
							}
						}
					}
				}

				else if (attrType == 150) {
					CommonTree entriesPerIP = (CommonTree)attrTree.getFirstChildWithType(153);
					if(entriesPerIP != null) {
						if (!("1").equals(entriesPerIP.getChild(0).getText())) {
							throw new PopulateException("invalidAllowedCountMsg", new String[] {entriesPerIP.getChild(0).getText(),"one entry per IP"},entriesPerIP.getLine()); //NO I18N
						}
						oneEntryPerIP = true;
						CommonTree exceedMessageTree = (CommonTree)attrTree.getFirstChildWithType(533);
						if (exceedMessageTree != null) {
							oneEntryPerIPMsg = removeQuotes(exceedMessageTree.getChild(0).getText());
							if (replaceEscapeCharacters(oneEntryPerIPMsg).length() > 255) {
								throw new ApplicationException("formerrormessagecharlimit",exceedMessageTree.getLine());
							}
						}
					}
				}
			}
			// These setters run only when a properties block exists. Without one, a reused bean on
			// update keeps its earlier values.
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
		
		CommonTree geoFencingTree = (CommonTree) formTree.getFirstChildWithType(152);
		if (geoFencingTree != null) {
			CommonTree geoFencingAttributeTree = (CommonTree)geoFencingTree.getFirstChildWithType(52);
			if(geoFencingAttributeTree != null) {
				for (int i= 0; i < geoFencingAttributeTree.getChildCount(); i++) {
					CommonTree eachGeoAttribute = (CommonTree)geoFencingAttributeTree.getChild(i);
					if (eachGeoAttribute.getType() == 48) {						
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachGeoAttribute);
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
							if(replaceEscapeCharacters(labelContent).length() > 255) {
								throw new ApplicationException("formerrormessagecharlimit",eachGeoAttribute.getLine());
							}
							delugeFormBean.setGeoFencingEnabledMsg(labelContent);
						}
						if (label.equals(AppSyntax.GEOFENCING.UNIT.getLabel())) {
							delugeFormBean.setUnit(labelContent.charAt(0));
						}
					}
				}
				// Geofencing is enabled whenever the attribute block exists, even when it holds no
				// recognized labels.
				delugeFormBean.setGeoFencingEnabled(true);
			}
		}
		CommonTree formCustTree = (CommonTree)formTree.getFirstChildWithType(617);
		if (formCustTree != null) {
			for (int indx = 0; indx<formCustTree.getChildCount(); indx++) {
				CommonTree childAttrTree = (CommonTree) formCustTree.getChild(indx);
				int attrType = childAttrTree.getType();
				if (attrType == 170) {
					delugeFormBean.setIcon(removeQuotes(childAttrTree.getChild(0).getText()));
				}
				else if (attrType == 478) {
					delugeFormBean.setLabelWidth(Integer.parseInt(childAttrTree.getChild(0).getText()));
					if (childAttrTree.getChildCount() > 1) {
						// "px" in any letter case stores unit 2, and any other unit stores 1.
						// Without a unit token, the bean's unit is left unchanged.
						delugeFormBean.setLabelWidthUnit("px".equalsIgnoreCase(childAttrTree.getChild(1).getText())? 2 : 1);
					}
				}
			}
		}
		boolean isAddedUserIdEnabled = FeatureUtil.isFeatureEnabled(31);
		delugeFormBean.setIsAddedUserIdEnabled(isAddedUserIdEnabled);
		delugeFormBean.setUpdate(this.isUpdate);
		
		CommonTree blueprintStageTree = (CommonTree)formTree.getFirstChildWithType(254);
		if (blueprintStageTree != null) {
			// Blueprint stages are rejected for stateless forms and for platform-service apps when
			// isFromDS is set. Blank stage names are rejected below.
			if(delugeFormBean.isStatelessForm() || (((DelugeAppBean)this.symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS)) {
				throw new ApplicationException("Blueprint Stages is not supported.", formTree.getLine());
			}
			LinkComponentBean linkCompBean = null;
			CommonTree blueprintStageAttributeTree = (CommonTree)blueprintStageTree.getFirstChildWithType(466);
			if (blueprintStageAttributeTree != null) {
				List<CommonTree> stagesTree = blueprintStageAttributeTree.getChildren();
				List<String> stagesList = new ArrayList<String>();
				if (stagesTree != null) {
					for (CommonTree stageVal : stagesTree) {
						String optionVal = removeQuotesAndEscapeChars(stageVal.getText());						
						if (StringUtils.isBlank(optionVal)) {
							throw new ApplicationException("Empty Stage is not supported", formTree.getLine());
						}
						stagesList.add(optionVal);
					}
				}
				delugeFormBean.setHasBluePrintStageField(true);
				delugeFormBean.setBluePrintStages(stagesList);
				linkCompBean = addBluePrintHiddenStageField(delugeFormBean);
			}
			CommonTree renamedValues = (CommonTree)blueprintStageTree.getFirstChildWithType(51);
			if(renamedValues != null) {
				// Renamed choices apply only when a hidden stage field was created. Without a
				// stage attribute list, they are ignored.
				if(linkCompBean != null) {
					HashMap<String, String> renamedChoicesMap = linkCompBean.getRenamedChoicesMap();
					List<CommonTree> values = renamedValues.getChildren();
					for (CommonTree valueTree : values) {
						CommonTree choiceNewName = (CommonTree) valueTree.getFirstChildWithType(143);
						// The key is the original choice text and the value is its new name, both
						// without quotes and escapes.
						renamedChoicesMap.put(removeQuotesAndEscapeChars(valueTree.getText()), removeQuotesAndEscapeChars(choiceNewName.getChild(0).getText()));
					}
				}
			}
		}

		if(! delugeFormBean.isStatelessForm()) {
			// Feature-property differences are handled only on update paths. Create and custom
			// re-parse add default fields instead.
			if (this.isUpdate && (! isCustomParsing || !((DelugeAppBean)this.symTable).isUpdate())) {
				if (!Objects.equals(delugeFormBean.getFeatureProperty(), oldFeatureProperty) && !delugeFormBean.getIsThirdPartyForm()) { // No need to do anything if the bitcodition is same

					// Example: old property 0 and new property 40 set both bits (8 + 32), so both
					// field groups are added. Fields are added only when the old bit was clear, so
					// a bit that stays set adds nothing twice. Clearing a bit that was set throws
					// unless the application bean is itself in update mode.
					Long GEO_LOC_PROPERTY_BITMASK = 8l;  //property of a form whether to capture user's current GeoLocation NO I18N
					Long IP_ADDR_PROPERTY_BITMASK = 32l;  //property of a form whether to set and capture user's IP address NO I18N
					if ((delugeFormBean.getFeatureProperty() & GEO_LOC_PROPERTY_BITMASK) != 0) {
						//If "capture user's current GeoLocation" property enabled in dependent app then throw error
						if(((DelugeAppBean)this.symTable).isFromAppIDE() && EnvironmentUtil.isIdeApp(delugeFormBean.getAppBean().getAppLinkName()) && PackageUtil.getFormFieldPropertyStatus(delugeFormBean.getFormID(),delugeFormBean.getAppBean().getAppID(),PackageConstants.FormFieldTypes.LOCATIONCAPTURE)) {
							throw new ApplicationException("geoippropenableerror", new String[] {"capture Location"}, formTree.getLine()); //NO I18N
						}
						if ((oldFeatureProperty & GEO_LOC_PROPERTY_BITMASK) == 0) {
							addGeoLocFields(delugeFormBean);
						}
					}
					else if(!((DelugeAppBean)this.symTable).isUpdate() && (oldFeatureProperty & GEO_LOC_PROPERTY_BITMASK) != 0) {
						throw new ApplicationException("disableNotSupported", new String[] {"capture Location"}, formTree.getLine()); //NO I18N
					}
					
					if ((delugeFormBean.getFeatureProperty() & IP_ADDR_PROPERTY_BITMASK) != 0) {
						//If "capture user's current IP Address" property enabled in dependent app then throw error
						if(((DelugeAppBean)this.symTable).isFromAppIDE() && EnvironmentUtil.isIdeApp(delugeFormBean.getAppBean().getAppLinkName()) && PackageUtil.getFormFieldPropertyStatus(delugeFormBean.getFormID(),delugeFormBean.getAppBean().getAppID(),PackageConstants.FormFieldTypes.IPADDRESS)) {
							throw new ApplicationException("geoippropenableerror", new String[] {"capture IP Address"}, formTree.getLine()); //NO I18N
						}
						if ((oldFeatureProperty & IP_ADDR_PROPERTY_BITMASK) == 0) {
							addIPAddressFields(delugeFormBean);
						}
					}
					else if(!((DelugeAppBean)this.symTable).isUpdate() && (oldFeatureProperty & IP_ADDR_PROPERTY_BITMASK) != 0) {
						throw new ApplicationException("disableNotSupported", new String[] {"capture IP Address"}, formTree.getLine()); //NO I18N
					}
					
				}

			} else {
				addDefaultFields(delugeFormBean, false);
			}

		}
		// Custom parsing does not register the bean in the symbol table.
		if ( ! isCustomParsing) {
			((DelugeAppBean)this.symTable).addNView(delugeFormBean);
		}
		// Stateless forms drop the default "Added_User" owner that was set at the start.
		if (delugeFormBean.isStatelessForm() && delugeFormBean.getRecordOwner().equals("Added_User")) {
			delugeFormBean.setRecordOwner(null);
		}
		// The owner is validated only when it differs from the value the bean held before parsing.
		if(!StringUtils.equals(oldRecordOwner, delugeFormBean.getRecordOwner())) {
			validateRecordOwner(delugeFormBean,formTree.getLine());
		}
		delugeFormBean.setAppBean((DelugeAppBean)this.symTable);
		if (delugeFormBean.hasUniqueCompositeComp()) {
			((DelugeAppBean)this.symTable).addUniqueCompositeFieldFormComponent(formLinkName);
		}
		return frmObj;
	}

	public void validateFormAttributes(HashMap<String, Object> attributeEntity, DelugeFormBean delugeFormBean)
			throws Exception {
		String label = attributeEntity.get("LABEL").toString().toUpperCase();
		((Integer) attributeEntity.get("CONTENTLEXERTYPE")).intValue();
		Object contentValue = attributeEntity.get("LABELCONTENT");
		int lineNum = (Integer) attributeEntity.get("LINE_NUM");
		AppSyntax.FORM_PROPERTY formProperty = AppSyntax.FORM_PROPERTY.getField(label.toLowerCase());
		String formLinkName = delugeFormBean.getFormLinkName();
		// Properties that declare a data type go through setFormProperty; only untyped ones reach
		// the alignment and record owner branches.
		if (formProperty != null && formProperty.getDataType() != null) {
			setFormProperty(delugeFormBean, attributeEntity, formProperty);
		} else if (label.equals(AppSyntax.FORM_PROPERTY.ALIGNEMENT.getLabel())) {
			try {
				delugeFormBean
						.setLabelAlignment(ZCForm.FormAlignment.fromStringValue(contentValue.toString().toLowerCase()).getIntValue());
			} catch (IllegalArgumentException e) {
				// unsupported alignment value
				throw new ApplicationException("notSupportedValueForFormProp", new String[] { label, formProperty.getRegex(), formLinkName },
						lineNum);
			}
		} else if (label.equals(AppSyntax.FORM_PROPERTY.RECORDOWNER.getLabel())) {
			delugeFormBean.setRecordOwner(removeQuotes(contentValue.toString()));
		}
		// This chain is separate from the one above, so one label can match a branch in both.
		if (label.equals(AppSyntax.FORM_PROPERTY.STORE.getLabel())) {
			// Each STORE attribute flips the current stateless flag rather than setting it, so two
			// STORE attributes in one form cancel out.
			delugeFormBean.setIsStatelessForm(!delugeFormBean.isStatelessForm());
		} else if (AppSyntax.FORM_PROPERTY.DATASOURCE.getLabel().equals(label)) {
			String datasourceLinkName = contentValue.toString();
			DelugeAppBean appBean = (DelugeAppBean) delugeFormBean.getAppBean();
			// With no app id, the name is checked against the app bean's datasource map; a null
			// map accepts any name.
			if (appBean.getAppID() == null) {
				// no app yet: check against the datasources known to the app bean
				HashMap<String, ServiceModuleInfo> datasources = appBean.getDatasources();
				if (datasources != null && !datasources.containsKey(datasourceLinkName)) {
					throw new ApplicationException("integform.datasourcevalue", new String[] { datasourceLinkName, delugeFormBean.getFormLinkName() },
							lineNum);
				}
			} else {
				// Once the app exists, the datasource must resolve through ZCDataSource by link
				// name.
				if (ZCDataSource.getInstance(datasourceLinkName) == null) {
					throw new ApplicationException("integform.datasourcevalue",
							new String[] { datasourceLinkName, delugeFormBean.getFormLinkName() }, lineNum);
				}
			}
			// Naming a datasource turns the form into a user-added third-party form without the
			// system section.
			delugeFormBean.setIsThirdPartyForm(true);
			delugeFormBean.setIsUserAdded(true);
			delugeFormBean.setSystemSectionComponent(false);
			delugeFormBean.setDataSourceLinkName(datasourceLinkName);
		}
	}

	/**
	 * Maps the script field type to a ComponentType value. The tree must hold a child of type 49
	 * with a first child, or a NullPointerException follows. For example, "radiobuttons" becomes
	 * "picklist", and "checkboxes" and "grid" both become "list".
	 */
	public static int getFieldTypeAsInt(CommonTree fieldTree) {
		String fieldType = fieldTree.getFirstChildWithType(49).getChild(0).getText();
		fieldType = fieldType.toLowerCase();
		if (fieldType.toLowerCase().equals("upload file")) {
			fieldType = "upload";
		} else if (fieldType.toLowerCase().equals("decimal")) {
			fieldType = "number";
		} else if (fieldType.toLowerCase().equals("radiobuttons")) {
			fieldType = "picklist";
		} else if (fieldType.toLowerCase().equals("checkboxes")) {
			fieldType = "list";
		} else if (fieldType.toLowerCase().equals("zohocrm") || fieldType.toLowerCase().equals("sdpod")) {
			fieldType = "external";
		} else if (fieldType.toLowerCase().equals("grid")) {
			fieldType = "list";
		} else if (fieldType.toLowerCase().equals("picklist")) {
			// Module and datasource attributes are found by substring search on the lowercased
			// tree text, not by walking the tree.
			String fieldTreeStr = fieldTree.toStringTree().toLowerCase();
			String datasourceLabel = AppSyntax.FIELD_PROPERTY.DATASOURCE.getLabel();
			if (fieldTreeStr.contains("label module") || fieldTreeStr.contains("label integmodule") ||
					fieldTreeStr.contains("label "+datasourceLabel.toLowerCase())) {
				// A picklist with a module but no service or datasource stays "users".
				fieldType = "users";
				CommonTree attrsTree = (CommonTree) fieldTree.getFirstChildWithType(52);
				String module = null, service = null, datasource=null;
				for (int index = 0; index < fieldTree.getChildCount(); index++) {
					CommonTree attrTree = (CommonTree) fieldTree.getChild(index);
					if (attrTree.getType() == 48) {
						String key = attrTree.getFirstChildWithType(208).getChild(0).getText();
						if ("module".equalsIgnoreCase(key) || "integmodule".equalsIgnoreCase(key)) {
							module = attrTree.getFirstChildWithType(209).getChild(0).getText();
						} else if("service".equalsIgnoreCase(key) || "integservice".equalsIgnoreCase(key)) {
							service = attrTree.getFirstChildWithType(209).getChild(0).getText();
						} else if(datasourceLabel.equalsIgnoreCase(key)) {
							datasource = attrTree.getFirstChildWithType(209).getChild(0).getText();
						}
						// The loop stops as soon as module and service are both seen, or a
						// datasource is seen. Module "users" with service "zohocrm" gives
						// "external"; any other pair gives "integration".
						if((service != null && module != null) || datasource !=null) {
							fieldType = "users".equalsIgnoreCase(module) && "zohocrm".equalsIgnoreCase(service) ? "external":"integration";
							break;
						}
					}
				}
			}
		} else if (ZCFormField.CurrencyTypes.hasScriptValue(fieldType.toUpperCase())) {
			fieldType = "currency";
		} else if (fieldType.toLowerCase().equals("name")) {
			fieldType = "name";
		} else if (fieldType.toLowerCase().equals("address")) {
			fieldType = "address";
		} else if (fieldType.toLowerCase().equals("list") && fieldTree.toStringTree().toLowerCase().contains("label module")) {
			fieldType = "users";
		}
		return ZCFormField.ComponentType.fromValue(fieldType.toLowerCase()).getIntValue();
	}

	/**
	 * Validates a field declaration tree and builds its component bean.
	 */
	public DelugeFormComponentBean validateField(CommonTree fieldTree, DelugeFormBean frmSymTable, boolean isCustomParsing, boolean isFromTemplate,
			Integer fieldColValue, boolean isFromDS) throws Exception {
		return validateField(fieldTree, frmSymTable, isCustomParsing, isFromTemplate, fieldColValue, isFromDS, null);
	}

	/**
	 * Validates a field declaration tree and builds its component bean.
	 * For integration form fields without a type, the given field type is used.
	 */
	public DelugeFormComponentBean validateField(CommonTree fieldTree, DelugeFormBean frmSymTable, boolean isCustomParsing, boolean isFromTemplate,
			Integer fieldColValue, boolean isFromDS, Integer fieldType) throws Exception {
		// The on-premise and platform checks run before any bean is built, so a rejected tree
		// creates nothing.
		if (ZohoCreatorUtil.IS_ONPREMISE) {
			ValidateOnpremise(fieldTree, TreeType.FIELD);
		}

		if (((DelugeAppBean) frmSymTable.getAppBean()).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS) {
			ValidatePlatform(fieldTree, TreeType.FIELD);
		}
		// Third-party fields may omit the type child. They then take the fieldType argument, or -1
		// when it is null.
		boolean requiresIntegrationFormFieldHandling = frmSymTable.getIsThirdPartyForm() && fieldTree.getFirstChildWithType(49) == null;
		int fieldTypeAsInt = requiresIntegrationFormFieldHandling ? (fieldType != null ? fieldType : -1) : getFieldTypeAsInt(fieldTree);
		String labelName = removeQuotes(fieldTree.getText());
		CommonTree newLinkNameTree = (CommonTree) fieldTree.getFirstChildWithType(142);
		// exLabelName keeps the name written in the tree, and labelName takes the new link name
		// when a child of type 142 is present.
		String exLabelName = labelName;
		if (newLinkNameTree != null) {
			labelName = removeQuotes(newLinkNameTree.getChild(0).getText());
		}
		// Only an update that is not custom parsing treats the field as existing.
		boolean isExisting = isUpdate && !isCustomParsing;
		String displayName = labelName;
		FormComponentBean frmCompBean = null;
		frmCompBean = BeanCreationUtil.getFormComponentBean(fieldTypeAsInt, labelName, displayName, frmSymTable, isExisting);
		if (requiresIntegrationFormFieldHandling && (fieldType != null)) {
			((DelugeFormComponentBean) frmCompBean).setDatasourceFieldType(fieldType);
		}
		// displayName exist check
		CommonTree displayNameTree = (CommonTree) fieldTree.getFirstChildWithType(109);
		if (displayNameTree != null) {
			frmCompBean.setDisplayName(displayNameTree.getChild(0).getText());
		} else {
			frmCompBean.setDisplayName(labelName);
		}
		// On such an update, a script type of 12 yields to the type the existing bean already has.
		if (isUpdate && fieldTypeAsInt == 12 && !isCustomParsing) {
			fieldTypeAsInt = frmCompBean.getComponentType();
		}
		
		// A type change is checked only when the app is being updated, the form is not third-party
		// and the target type is not 37. Any change not listed for the source type stops the
		// parse.
		if(37 != (fieldTypeAsInt) && !frmSymTable.getIsThirdPartyForm() && !frmCompBean.getComponentType().equals(fieldTypeAsInt)
				&& frmCompBean.getFormBean().getAppBean().isUpdate()) {
			boolean isAllowed = false;
			for(Integer compType : FormConstants.allowedFieldTypeChanges.get(frmCompBean.getComponentType())) {
				if(compType.equals(fieldTypeAsInt)) {
					isAllowed = true;
					break;
				}
			}
			if(!isAllowed) {
				logger.log(Level.SEVERE, "FieldTypeChange is not allowed from sourceComp:{0} to destComp:{1} for field:{2} in form:{3} of app:{4}.", 
						new Object[] {frmCompBean.getComponentType(), fieldTypeAsInt, frmCompBean.getLabelName(), frmCompBean.getFormBean().getFormLinkName(), frmCompBean.getFormBean().getAppBean().getAppLinkName()});
				throw new ApplicationException("FieldType Change between source and target type is not supported.");
			}
			// The old type is read before conversion and stored on the converted bean, which
			// replaces the original in the form under labelName.
			int oldComponentType = frmCompBean.getComponentType();
			frmCompBean = FieldPopulationUtil.convertBean(frmCompBean, fieldTypeAsInt);
			((FormBean) frmSymTable).replaceFormComponentBean(labelName, frmCompBean);
			frmCompBean.setOldComponentType(oldComponentType);
		}
		((DelugeFormComponentBean) frmCompBean).setFormCompTree(fieldTree);
		frmCompBean.setFormBean(frmSymTable);
		// byteValue keeps only the low 8 bits, so a column value of 300 is stored as 44.
		frmCompBean.setFieldColumn(fieldColValue.byteValue());
		frmCompBean.setExLabelName(exLabelName);
		preFillFieldProperties(frmCompBean);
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
			fieldTypeAsInt = frmCompBean.getComponentType();
		} else if (fieldTypeAsInt == 13) {
			validateMultiSelectComponent((RelatedFormComponentBean) frmCompBean, isCustomParsing, isFromTemplate, isFromDS);
		} else if (fieldTypeAsInt == 3) {
			validateMultiLineField((MultiLineComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 24) {
			validateRichTextField((RichTextComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 25) {
			// External and integration fields get fresh beans. They copy the label, tree and form
			// from the generic bean and keep its component id.
			ExternalComponentBean externalCompBean = new ExternalComponentBean(frmCompBean.getDisplayName(), frmCompBean.getLabelName());
			externalCompBean.setExLabelName(frmCompBean.getExLabelName());
			externalCompBean.setFormCompTree(fieldTree);
			externalCompBean.setFormBean(frmSymTable);
			validateExternalComponent(externalCompBean);
			externalCompBean.setFormComponentId(frmCompBean.getFormComponentId());
			frmCompBean=externalCompBean;
		} else if (fieldTypeAsInt == 37) {
			IntegrationComponentBean integCompBean = new IntegrationComponentBean(frmCompBean.getDisplayName(), frmCompBean.getLabelName());		
			if (frmCompBean.getFormComponentId() != null ) {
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
			// The integration bean is already assigned to frmCompBean, so validation works on the
			// bean that is returned.
			validateIntegrationComponent(integCompBean);
		} else if (fieldTypeAsInt == 14) {
			validatePlainTextField((PlainTextComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 15) {
			validateScriptComponent((ScriptComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 20) {
			validateImageField((ImageComponentBean) frmCompBean);
		} else if (36 == fieldTypeAsInt) {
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
			validateCurrencyField((NumberComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 31) {
			validateAutoNumberField((AutoNumberComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 33 || fieldTypeAsInt == 34) {
			validateCompositeFields((GroupComponentBean) frmCompBean, isExisting);
		} else if (fieldTypeAsInt == 8) {
			validatePhoneNumberField((PhoneNumberComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 30) {
			validateUsersField((SystemLookupComponentBean) frmCompBean);
			((DelugeFormComponentBean) frmCompBean).setIsUsersField(true);
			// A users field with display type 101 is also flagged as multi-select.
			if (((SystemLookupComponentBean) frmCompBean).getDisplayType().intValue() == 101) {
				((DelugeFormComponentBean) frmCompBean).setIsMultiSelectUsersField(true);
			}
		} else if (fieldTypeAsInt == 35) {
			validateSectionField((SectionComponentBean) frmCompBean);
		} else {
			// Types without a dedicated validator read their attributes here. Initial attributes
			// and type-408 children are skipped, and INITIALVALUE and PRIVATE are ignored.
			for (int i = 0; i < fieldTree.getChildCount(); i++) {
				CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
				int attrType = fieldAttr.getType();
				if (isInitialFieldAttr(attrType)) {
					continue;
				} else if (attrType == 408) {
					continue;
				} else if (attrType == 48) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
					String label = attributeEntity.get("LABEL").toString();
					AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
					if (field == AppSyntax.FIELD_PROPERTY.DATASOURCE_FIELD) {
						Object value = attributeEntity.get("LABELCONTENT");
						String valueString = removeQuotesAndEscapeChars(value.toString());
						frmCompBean.setDataSourceFieldLinkName(valueString);
					} else if (!label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel()) && !label.equals(AppSyntax.FIELD_PROPERTY.PRIVATE.getLabel())) {
						// personal data and ePHI cannot be enabled on fields of third party forms
						if ((label.equals(AppSyntax.FIELD_PROPERTY.PERSONALDATA.getLabel()) || label.equals(AppSyntax.FIELD_PROPERTY.EPHI.getLabel()))
								&& frmSymTable.getIsThirdPartyForm()) {
							int lineNum = (Integer) attributeEntity.get("LINE_NUM");
							boolean value = Boolean.parseBoolean(attributeEntity.get("LABELCONTENT").toString());
							// Personal data or ePHI set to false is accepted on third-party forms;
							// only true is rejected.
							if (value) {
								throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, frmCompBean.getLabelName() }, lineNum);
							}
						}
						if (field != null && field.getDataType() != null) {
							setFieldProperty(frmCompBean, attributeEntity, field);
						} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
							validateCommonFields(attributeEntity, frmCompBean);
						}
					}
				}
			}
		}
		// The type is set last so that any change made by a validator above stays in place.
		frmCompBean.setComponentType(fieldTypeAsInt);
		DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean) frmCompBean;
		delugeFormCompBean.setDataType(DelugeUtil.getDataType(frmCompBean));
		CommonTree deleteTree = (CommonTree) fieldTree.getFirstChildWithType(370);
		if (deleteTree != null) {
			delugeFormCompBean.setDelete(true);
		}
		// A field is new on update when the form lacks its label. Outside update it is new unless
		// it is marked as an update or a delete.
		if (((isUpdate && !frmSymTable.hasFormComponent(delugeFormCompBean.getLabelName())) || (!isUpdate && !delugeFormCompBean.getIsUpdate() && !delugeFormCompBean.isDelete()))) {
			delugeFormCompBean.setAdd(true);
		}
		// Existing components with a Zia type are always loaded eagerly.
		if(!delugeFormCompBean.isAdd() && delugeFormCompBean.getZiaType() != null){
			delugeFormCompBean.setLazyComponent(false);
		}
		return delugeFormCompBean;
	}

	public void preFillFormProperties(DelugeFormBean formBean) {
		formBean.setSuccessMsg("Data Added SuccessFully!");
	}

    /**
     * Resets encryption and description on every bean, then applies per-type defaults. The casts
     * assume the bean class matches its component type.
     */
    public void preFillFieldProperties(FormComponentBean frmCompBean) {
    	frmCompBean.setIsEncrypted(false);
        frmCompBean.setDescriptionType(0);
        frmCompBean.setDescription("");
    	if(frmCompBean.getComponentType()==21){
            ((UrlComponentBean)frmCompBean).setTarget(1);
        }
        if(frmCompBean.getComponentType()==7 || frmCompBean.getComponentType()==6 || frmCompBean.getComponentType()==19){
            ((NumberComponentBean)frmCompBean).setDecimalLength(2);
        } else if (frmCompBean.getComponentType() == 5) {
    		CommonTree fieldTree = ((NumberComponentBean)frmCompBean).getFormCompTree();
        	// Type 5 gets two decimal places only when its first type-49 child's first child reads
        	// DECIMAL, in any letter case. With no such child it is left unchanged.
        	if((fieldTree.getFirstChildWithType(49) != null) && ((fieldTree.getFirstChildWithType(49)).getChild(0)).getText().toUpperCase().equals("DECIMAL")){
        		((NumberComponentBean)frmCompBean).setDecimalLength(2);
        	}
        }
        
    }
    /**
     * Rejects trees that cannot be imported on this platform. VIEW trees pass without any check.
     */
    public void ValidatePlatform(CommonTree tree,TreeType treeType) throws ApplicationException{
    	if(treeType==TreeType.FIELD){
        	// fieldType is computed before the 408 check, so getFieldTypeAsInt runs even for a
        	// tree that is then rejected for its 408 child.
        	int fieldType = getFieldTypeAsInt(tree);
    		CommonTree AIFieldCheck=(CommonTree)tree.getFirstChildWithType(408);
    		if(AIFieldCheck!=null){
    			throw new ApplicationException("#platformImportRestriction"); 
    		}
    		if(fieldType==37){
    			throw new ApplicationException("#platformImportRestriction"); 
    		}
    	}else if(treeType==TreeType.REPORT_BASEFORM){
    		// Expects a type-52 child that itself holds a type-535 attribute. The quoted value is
    		// unescaped before it is mapped to a report type.
    		CommonTree attrTree=(CommonTree)tree.getFirstChildWithType(52);
    		CommonTree typeAttr=(CommonTree)attrTree.getFirstChildWithType(535);
    		String value=removeQuotesAndEscapeChars(typeAttr.getChild(0).getText());
    		int reportBaseformType=ViewConstants.getReportType(value);
    		// Report types 1 and 2 are both refused with the same key. Every other type is
    		// accepted.
    		if(reportBaseformType==1){
    			throw new ApplicationException("#platformImportRestriction");
    		}else if(reportBaseformType==2){
    			throw new ApplicationException("#platformImportRestriction");
    		}
    	}
    }
    
    
    /**
     * Fills the Zia settings from the attribute children and then enforces them. It fails at once
     * when Zia fields are not configured. Only type-48 children are read. If a label repeats, the
     * last one wins.
     */
    private void validateZiaAttribute(FormComponentBean formComponentBean, CommonTree commonTree) {
    	if (!MLUtils.isZiaFieldConfigured()) {
    		throw new ApplicationException("AIfieldsnotsupported",commonTree.getLine());
    	}
    	DelugeFormBean formBean=(DelugeFormBean) formComponentBean.getFormBean();
		AppSyntax.ZIA_TYPES ziaType = null;
		for (int i=0; i<commonTree.getChildCount(); i++) {
			CommonTree attributeTree=(CommonTree)commonTree.getChild(i);
			if(attributeTree.getType()==48) {
				Map<String,Object> attributeMap=AppSyntax.convertAttributeTree(attributeTree);
				String labelName=(String) attributeMap.get("LABEL");
				if (labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.ZIA_TYPE.getLabel())) {
					CommonTree labelContentTree=(CommonTree) attributeMap.get("LABELCONTENT");
					String typeName=labelContentTree.getText();
					ziaType=AppSyntax.ZIA_TYPES.getZiaType(typeName);
					formComponentBean.setZiaType(ziaType.getType());
				} else if (labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.BASE_FIELD.getLabel())) {
					CommonTree labelContentTree=(CommonTree) attributeMap.get("LABELCONTENT");
					String ziaBaseFieldLabelName=labelContentTree.getText();
					// Base and supporting field names go through the form's rename map, so a
					// renamed field is stored under its new name.
					if (formBean.getRenamedComponents().containsKey(ziaBaseFieldLabelName)) {
						ziaBaseFieldLabelName = (String) formBean.getRenamedComponents().get(ziaBaseFieldLabelName);
					}
					formComponentBean.setBaseField(ziaBaseFieldLabelName);
				} else if(labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.SUPPORTING_FIELD.getLabel())) {
					CommonTree bcTree = (CommonTree) attributeMap.get("LABELCONTENT");
					JSONArray dependentFieldsArr=new JSONArray();
					// the supporting fields must be given as a list
					if (bcTree.getType()!=11) {
						throw new PopulateException("invalidListType",commonTree.getLine());
					}
					// A list that is present but empty is rejected here. A missing list is caught
					// only later, and only for Zia type 1.
					if (bcTree.getChildCount()==0) {
						throw new ApplicationException("supportingFieldEmpty",new String[] {formComponentBean.getLabelName()},commonTree.getLine());
					}
					for (int j=0; j<bcTree.getChildCount(); j++) {
						String depFieldName=bcTree.getChild(j).getText();
						if (formBean.getRenamedComponents().containsKey(depFieldName)) {
							depFieldName = (String) formBean.getRenamedComponents().get(depFieldName);
						}
						// The names are stored as a JSON array string, for example a and b become
						// ["a","b"].
						dependentFieldsArr.put(depFieldName);
					}
					formComponentBean.setDependentFields(dependentFieldsArr.toString());
				} else if (labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.CRITERIA.getLabel())) {
					formComponentBean.setTrainingCriteriaTree((CommonTree) attributeMap.get("LABELCONTENT"));
				}
			}
		}
		// These checks run after the loop so that the attributes may appear in any order.
		if (ziaType==null) {
			throw new ApplicationException("AIFieldValueEmpty",new String[] {"fieldtype",formComponentBean.getLabelName()},commonTree.getLine());
		}
		if (!ziaType.getAllowedCompTypes().contains(formComponentBean.getComponentType())) {
			throw new ApplicationException("invalidAIFieldType",new String[] {formComponentBean.getLabelName(),ziaType.getTypeName()},commonTree.getLine());
		}
		if (StringUtils.isEmpty(formComponentBean.getBaseField())) {
			throw new ApplicationException("AIFieldValueEmpty",new String[] {"Base Field",formComponentBean.getLabelName()},commonTree.getLine());
		}
		// getZiaType here reads the value set from ziaType during the loop.
		if ((formComponentBean.getZiaType()==1) && (StringUtils.isEmpty(formComponentBean.getDependentFields()))) {
			throw new ApplicationException("supportingFieldEmpty",new String[] {formComponentBean.getLabelName()},commonTree.getLine());
		}
		if (formComponentBean.getZiaType() == 203) {
			StringBuilder choices = new StringBuilder();
			// Each sentiment choice is followed by ZC_SEP, including the last one. Choices A and B
			// give "AZC_SEPBZC_SEP".
			for (Fields.Sentiment_Choices choice : Fields.Sentiment_Choices.values()) {
				choices.append(choice.toString());
				choices.append("ZC_SEP");
			}
			((RelatedFormComponentBean) formComponentBean).setChoices(choices.toString());
		}
		((DelugeFormComponentBean)formComponentBean).setLazyComponent(true);
	}
    
	/**
	 * Loads the initial attributes first and then validates every other child. An attribute it
	 * does not recognise is an error.
	 */
	private PhoneNumberComponentBean validatePhoneNumberField(PhoneNumberComponentBean phoneNumberCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {
        CommonTree fieldTree=(CommonTree) phoneNumberCompBean.getFormCompTree();
        loadInitialFieldAtr(fieldTree, phoneNumberCompBean);
        for (int i=0;i<fieldTree.getChildCount();i++) { 
            CommonTree fieldAttr=(CommonTree) fieldTree.getChild(i);
            int attrType=fieldAttr.getType();
            if(!isInitialFieldAttr(attrType)) {
                CommonTree attrValTree=(CommonTree)fieldAttr.getChild(0);
                if(isCommmonFieldAttr(attrType)) {
                    validateCommonFields(fieldAttr, phoneNumberCompBean);
                } 
                else if(attrType==48) {
                    HashMap<String,Object> attributeEntity=AppSyntax.convertAttributeTree(fieldAttr);
                    String label=attributeEntity.get("LABEL").toString();
                    int contentLexerType=(int)attributeEntity.get("CONTENTLEXERTYPE");
                    Object value=attributeEntity.get("LABELCONTENT");
                    int lineNum=(int) attributeEntity.get("LINE_NUM");
                    AppSyntax.FIELD_PROPERTY field=AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
                    if(field!=null && field.getDataType() != null){
                    	setFieldProperty(phoneNumberCompBean,attributeEntity,field);
                    }
                    else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                        validateCommonFields(attributeEntity,phoneNumberCompBean);
                    }
                    else if(label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTCOUNTRY.getLabel())) {
                        phoneNumberCompBean.setDefaultCountry(removeQuotes(String.valueOf(value)));
                    }
                    else if(label.equals(AppSyntax.FIELD_PROPERTY.ALLOWEDCOUNTRIES.getLabel())) {
                    	// The list is read from the first child of the second child. Quotes are
                    	// stripped and the values joined with commas, so "a","b" becomes a,b. An
                    	// empty list leaves the bean unchanged.
                    	CommonTree labelCntntTree=(CommonTree)fieldAttr.getChild(1);
                		CommonTree fieldAttrVal = (CommonTree) labelCntntTree.getChild(0);
                        List<CommonTree> values=fieldAttrVal.getChildren();
                        List<String> ccodes=new ArrayList<>();
						for(CommonTree tree : values) {
                            ccodes.add(removeQuotes(tree.getText()));
                        }
                        if(ccodes.size()>0) {
                            phoneNumberCompBean.setAllowedCountries(StringUtils.join(ccodes,","));
                        }
                        
                    } else if(label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
                    	CommonTree labelCntntTree=(CommonTree)fieldAttr.getChild(1);
                		CommonTree fieldAttrVal = (CommonTree) labelCntntTree.getChild(0);
                        List<CommonTree> values=fieldAttrVal.getChildren();
                        List<String> ccodes=new ArrayList<>();
						for(CommonTree tree : values) {
                            ccodes.add(removeQuotes(tree.getText()));
                        }
                        if(ccodes.size()>0) {
                        	phoneNumberCompBean.setInitialValue(StringUtils.join(ccodes,","));
                        }
                        
                    }
                    else {
                        throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label,phoneNumberCompBean.getLabelName()}, lineNum);
                    }
                }
                else {
                    throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{fieldAttr.getText(),"text",phoneNumberCompBean.getLabelName()}, fieldTree.getLine());
                }
            }
        }
        // Cross-checks run after all attributes are read. Each code is first checked against
        // COUNTRY_CODES, so an unknown code is reported against its own property before the
        // default-in-allowed rule.
        List<String> countryCodes=Arrays.asList(Fields.COUNTRY_CODES);
        List<String> countriesList=phoneNumberCompBean.getAllowedCountriesList();
        if(phoneNumberCompBean.getDefaultCountry()!=null && !countryCodes.contains(phoneNumberCompBean.getDefaultCountry())) {
            throw new ApplicationException("invalidCountryCode",new String[]{"defaultcountry",phoneNumberCompBean.getLabelName()}, fieldTree.getLine());
        }
        if(countriesList!=null && !countryCodes.containsAll(countriesList)) {
            throw new ApplicationException("invalidCountryCode",new String[]{"allowedcountries",phoneNumberCompBean.getLabelName()}, fieldTree.getLine());
        }
        // The default country must be one of the allowed countries, but only when both are set.
        if(phoneNumberCompBean.getDefaultCountry()!=null && countriesList!=null && !countriesList.contains(phoneNumberCompBean.getDefaultCountry())) {
            throw new ApplicationException("fieldValuesNotSupported",new String[]{"defaultcountry","allowedcountries",phoneNumberCompBean.getLabelName()}, fieldTree.getLine());
        }
        return phoneNumberCompBean;
    }
    /**
     * Validates a currency/number field. Zia attributes are delegated, and attributes restricted
     * for Zia fields are skipped without an error.
     */
    public NumberComponentBean validateCurrencyField(NumberComponentBean numCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        CommonTree fieldTree=numCompBean.getFormCompTree();
        FormBean formBean = numCompBean.getFormBean();
        // The display type is set to NUMBER only when the form does not already hold a component
        // with this label.
        if (!formBean.hasFormComponent(numCompBean.getLabelName())) {
        	numCompBean.setDisplayType("NUMBER");
        }
        loadInitialFieldAtr(fieldTree, numCompBean);
        // Computed before the loop, so attributes that come before the 408 child are also treated
        // as Zia.
        Boolean isZia =  fieldTree.getFirstChildWithType(408) != null ;
        // Default max length is 10. It is set before the loop, so a max-char property can replace
        // it.
        numCompBean.setMaxLength(10);
        for (int i=0;i<fieldTree.getChildCount();i++) {
            CommonTree fieldAttr=(CommonTree) fieldTree.getChild(i);
            int attrType=fieldAttr.getType();
            CommonTree attrValTree=(CommonTree)fieldAttr.getChild(0);
            if(!isInitialFieldAttr(attrType)) {
            	if (attrType == 408) {
            		validateZiaAttribute(numCompBean, (CommonTree) fieldTree.getFirstChildWithType(408));
            	} else if(attrType == 49) {
            		// For Zia fields the currency child is ignored.
            		if (!isZia) {
            			String currencyStr = fieldAttr.getChild(0).getText();
                		numCompBean.setCurrencyType(ZCFormField.CurrencyTypes.fromScriptValue(currencyStr).getIntValue());
            		}
            	}
        		else if(isCommmonFieldAttr(attrType)){
            		validateCommonFields(fieldAttr, numCompBean);
            	} 
        		else if (attrType == 48) {
            		HashMap<String,Object> attributeEntity=AppSyntax.convertAttributeTree(fieldAttr);
            		String label=attributeEntity.get("LABEL").toString();
            		int contentLexerType=(int)attributeEntity.get("CONTENTLEXERTYPE");
            		Object value=attributeEntity.get("LABELCONTENT");
            		int lineNum=(int) attributeEntity.get("LINE_NUM");
            		AppSyntax.FIELD_PROPERTY field=AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
            		if (!isZia || !AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)) {
	            		if(label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTVALUE.getLabel()) || label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
	            			// An initial or default value accepts only these three content types.
	            			// Type 643 also switches the display to CURRENCY.
	            			if(contentLexerType!=642 && contentLexerType !=660 && contentLexerType !=643) {
	            				throw new ApplicationException("notSupportedValueForProp",new String[]{"Initial",(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()),numCompBean.getLabelName()},fieldTree.getLine());
	            			}
	            			numCompBean.setInitialValue(value.toString());
	            			if(contentLexerType==643) {
	            				numCompBean.setDisplayType("CURRENCY");
	            			}
	            				
	            		}
	            		else if(field!=null && field.getDataType() != null){
	            			setFieldProperty(numCompBean,attributeEntity,field);
	                	}
	            		else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
	                        validateCommonFields(attributeEntity,numCompBean);
	                    }
	                    else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
	                        validateMobileFields(attributeEntity,numCompBean);
	                    }
	                    else if(label.equals(AppSyntax.FIELD_PROPERTY.DECIMALPLACE.getLabel())) {
	                        if(contentLexerType!=642) {
	                            throw new ApplicationException("notSupportedValueForProp",new String[]{"decimal place",(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()),numCompBean.getLabelName()},lineNum);
	                        }
	                        // The value has already been checked as integer content. Zero is
	                        // allowed and negatives are refused. Setting decimal places also
	                        // switches the display to DECIMAL.
	                        int decimalLength=Integer.parseInt(value.toString());
	                        if(decimalLength<0){
	                            throw new ApplicationException("positiveValue", new String[]{label,numCompBean.getLabelName()}, fieldTree.getLine());
	                        }
	                        numCompBean.setDecimalLength(decimalLength);
	                        numCompBean.setDisplayType("DECIMAL");
	                    }
	                    else if(label.equals(AppSyntax.FIELD_PROPERTY.FORMAT.getLabel())) {
	                    	try {
	                    		numCompBean.setFormat(FormFieldPropertiesUtil.SeparatorFormats.getFormatTypeFromScriptValue(value.toString()));
	                    	}
	                    	catch (Exception e) {
	                    		SortedMap<Integer, String> validValues=FormFieldPropertiesUtil.SeparatorFormats.getSeparatorFormatScriptValueMap();
	                    		throw new ApplicationException("invalidFormatType", new String[] {"format",numCompBean.getLabelName(),"{"+StringUtils.join(validValues.values(), ',')+"}"}, lineNum);
	                    	}
	                    }
	                    else {
	                        throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label,numCompBean.getLabelName()}, lineNum);
	                    }
	                    // Runs only when no branch above threw, and checks the max length held on
	                    // the bean after the property was applied. A value above 16 is an error
	                    // from the app IDE and is cut to 16 otherwise.
	                    if(label.equals(AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel())){
	                       if(numCompBean.getMaxLength()<0){
	                       	throw new ApplicationException("positiveValue", new String[]{label,numCompBean.getLabelName()}, fieldTree.getLine());
	                       }
	                       if(numCompBean.getMaxLength()>16){
	                       	if(((DelugeAppBean) formBean.getAppBean()).isFromAppIDE()){
	                           	throw new ApplicationException("invalidMaxChar", new String[]{numCompBean.getLabelName(),String.valueOf(16)}, fieldTree.getLine());
	                           }else{
	                           	numCompBean.setMaxLength(16);
	                           }
	                       }
	                    }
            		}
            	}
        		else {
        			throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{fieldAttr.getText(),numCompBean.getLabelName()}, fieldTree.getLine());
        		}
            }
        }
		return numCompBean;
	}

	/**
	 * Validates a decision box field. A default or initial value must be boolean content.
	 */
	public DecisionBoxComponentBean validateDecisionField(DecisionBoxComponentBean descCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree=descCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, descCompBean);
        for (int i=0;i<fieldTree.getChildCount();i++) {
            CommonTree fieldAttr=(CommonTree) fieldTree.getChild(i);
            int attrType=fieldAttr.getType();
            if(!isInitialFieldAttr(attrType)) {
            	if(isCommmonFieldAttr(attrType)){
                    validateCommonFields(fieldAttr, descCompBean);
                }else if(attrType==48) {
	                    HashMap<String,Object> attributeEntity=AppSyntax.convertAttributeTree(fieldAttr);
	                    String label=attributeEntity.get("LABEL").toString();
	                    int contentLexerType=(int)attributeEntity.get("CONTENTLEXERTYPE");
	                    Object value=attributeEntity.get("LABELCONTENT");
	                    int lineNum=(int) attributeEntity.get("LINE_NUM");
	                    AppSyntax.FIELD_PROPERTY field=AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
	                    if(label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTVALUE.getLabel()) || label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
	                        // A null value passes this check. String.valueOf gives "null", which
	                        // parseBoolean reads as false, so the box ends up unchecked.
	                        if(contentLexerType!=597 && value!=null) {
	                            throw new ApplicationException("notSupportedValueForProp",new String[]{"Initial",(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()),descCompBean.getLabelName()},lineNum);
	                        }
	                        descCompBean.setIsChecked(Boolean.parseBoolean(String.valueOf(value)));
	                    }
	                    else if(field!=null && field.getDataType() != null && !label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTVALUE.getLabel())){
	                    	setFieldProperty(descCompBean,attributeEntity,field);
	                    }
	                    else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
	                        validateCommonFields(attributeEntity,descCompBean);
	                    }
	                    else {
	                        throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label,descCompBean.getLabelName()}, lineNum);
	                    }
                }
            }
        }
		return descCompBean;
	}

	/**
	 * Walks the plain-text field's attribute nodes and fills the bean. Content may come from a
	 * type-474 node or from a "value" property holding a string literal. Any attribute or property
	 * that is not recognised raises fieldPropNotSupportedTypes.
	 */
	public PlainTextComponentBean validatePlainTextField(PlainTextComponentBean plainTextCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = plainTextCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, plainTextCompBean);
		for(int i=0; i< fieldTree.getChildCount();i++) {
			CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
			int fieldTypeInt = fieldAttr.getType();
			CommonTree fieldAttrVal = (CommonTree)fieldAttr.getChild(0);		
			// Initial attributes were already applied by loadInitialFieldAtr, so they are skipped
			// here.
			if(isInitialFieldAttr(fieldTypeInt))
				continue;	
			else if(fieldTypeInt == 474) {
				String value = removeQuotes(fieldAttrVal.getText());
				try {
					value = escpChars(value);
				} catch (Exception ex) {
					ex.printStackTrace();
					// An escaping failure is reported against the attribute's own line.
					throw new ApplicationException("invalidNotesContent", fieldAttr.getLine());
				}								
				plainTextCompBean.setTextValue(value);
			}
			else  if(isCommmonFieldAttr(fieldTypeInt)) {
				validateCommonFields(fieldAttr, plainTextCompBean);
			}
			else if(fieldTypeInt == 48) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");
				
				// The property lookup uses the lower-cased label. The later label comparisons are
				// case-sensitive.
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if(field != null && field.getDataType() != null)
					setFieldProperty(plainTextCompBean, attributeEntity, field);
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, plainTextCompBean);
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.VALUE.getLabel())) {
					// 700: string content
					if(value == null || contentLexerType == 700) {
						try {
							value = escpChars(removeQuotes(value.toString()));
							// Runs after escaping, so a literal backslash-n pair in the string
							// becomes the platform line separator in the stored text.
							value = value.toString().replace("\\n", System.getProperty("line.separator"));
						} catch (Exception ex) {
							throw new ApplicationException("invalidNotesContent", lineNum);
						}
					}
					else {
						String attributeName = "value";
						String expectedDataType =(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString());
						String fieldName = plainTextCompBean.getLabelName();
						throw new ApplicationException("notSupportedValueForProp", new String[] { attributeName, expectedDataType, fieldName }, lineNum);
					}
					plainTextCompBean.setTextValue(value.toString());
				}
				else {
					String fieldName = plainTextCompBean.getLabelName();
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label, fieldName },lineNum);
				}
			}
			else {
				String fieldType = ZCFormField.ComponentType.fromValue(plainTextCompBean.getComponentType().intValue()).getStringValue();
				String fieldName = plainTextCompBean.getLabelName();
				// The error is reported at the field tree's line, not the attribute's.
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {fieldAttr.getText(), fieldName }, fieldTree.getLine());
			}
		}
		
		// The text value is never left null. A field with no content gets the empty string.
		if(plainTextCompBean.getTextValue() == null) {
			plainTextCompBean.setTextValue("");
		}
		return plainTextCompBean;
	}
	
	/**
	 * Sets the single-line defaults first (max length 255, width 200), then applies each attribute
	 * from the tree. Zia handling, common, mobile and typed properties are supported; anything
	 * else throws.
	 */
	public FormComponentBean validateTextField(SingleLineComponentBean textCompBean) throws ApplicationException, PopulateException, NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		
		CommonTree fieldTree = textCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, textCompBean);
		Boolean isZia = false;
		// 408: Zia attribute
		if(fieldTree.getFirstChildWithType(408) != null)
			isZia = true;
		// A non-unique field starts with an empty default value.
		if(!textCompBean.getIsUnique()) {
			textCompBean.setDefaultValue("");
		}
		// These defaults are set before the loop so that explicit properties in the tree overwrite
		// them.
		textCompBean.setMaxLength(255);
		textCompBean.setTextWidth(200);
		for(int i=0; i< fieldTree.getChildCount();i++) {
			CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);		
			int attrType = fieldAttr.getType();
			
			if(attrType == 408) {
				// Always validates the first Zia child of the field tree, not fieldAttr, so a
				// second Zia node validates the first one again.
				validateZiaAttribute(textCompBean, (CommonTree)fieldTree.getFirstChildWithType(408));
			} else if(isInitialFieldAttr(attrType))
				continue;
			else if(isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, textCompBean);
			}
			else if(attrType == 48) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				Integer contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");		
				
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				
				// When the field carries a Zia attribute, Zia-restricted properties are dropped
				// without error. isZia is set before the loop, so this applies even to properties
				// that come before the Zia node.
				if(isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label))
					continue;
				if(field != null && field.getDataType() != null)
					setFieldProperty(textCompBean, attributeEntity, field);
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, textCompBean);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
					validateMobileFields(attributeEntity, textCompBean);
				}
				else {
					String fieldName = textCompBean.getLabelName();
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label, fieldName },lineNum);
				}
				// Checked after setFieldProperty, so the parsed maxchar must lie in
				// 0..MAXCHAR_LIMIT inclusive.
				if(label.equals(AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel())) {				
					if(textCompBean.getMaxLength() < 0 || textCompBean.getMaxLength() > FormConstants.MAXCHAR_LIMIT.intValue()) {
						String fieldName = textCompBean.getLabelName();
						throw new ApplicationException("invalidMaxChar", new String[] {fieldName, FormConstants.MAXCHAR_LIMIT.toString() }, fieldTree.getLine());
					}
				}
			}
			else {
				String fieldName = textCompBean.getLabelName();
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {fieldAttr.getText(), fieldName }, fieldTree.getLine());
			}
		}
		return textCompBean;
	}
	
	/* Validating the Email Field */
	
	public FormComponentBean validateEmailField(EmailComponentBean textCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = textCompBean.getFormCompTree();

		loadInitialFieldAtr(fieldTree, textCompBean);
		if(!textCompBean.getIsUnique()) {
			textCompBean.setDefaultValue("");
		}

		textCompBean.setMaxLength(255);
		for(int i=0; i< fieldTree.getChildCount();i++) {
			CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
			int attrType = fieldAttr.getType();

			if(isInitialFieldAttr(attrType))
				continue;

			else if(isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, textCompBean);
			}
			else if(attrType == 48) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");

				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

				if(label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())){
					String mailAddress = removeQuotesAndEscapeChars(value.toString());
					// An initial value passes if it is either a well-formed address or a
					// system-field reference. Only the check is done here; the value is still
					// stored through the dispatch below.
					if(!CommonUtil.isValidEmailAddress(mailAddress) && !PopulationUtil.isInitialValSystemField(mailAddress,4)) {
						throw new ApplicationException("invalidEmail",lineNum);
					}
				}

				if(field != null && field.getDataType() != null)
					setFieldProperty(textCompBean, attributeEntity, field);
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, textCompBean);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
					validateMobileFields(attributeEntity, textCompBean);
				}
				else {
					String fieldName = textCompBean.getLabelName();
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label, fieldName },lineNum);
				}
				if(label.equals(AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel())) {				
					// For email, only negative maxchar values are rejected; there is no upper
					// limit.
					if(textCompBean.getMaxLength() < 0) {
						String fieldName = textCompBean.getLabelName();
						throw new ApplicationException("positiveValue", new String[] {label, fieldName }, fieldTree.getLine());
					}
				}
			}
			else {
				String fieldName = textCompBean.getLabelName();
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {fieldAttr.getText(), fieldName }, fieldTree.getLine());
			}
		}
		return textCompBean;
	}
	
	
	/* Validating the Number Field */
	
	public NumberComponentBean validateNumberField(NumberComponentBean numCompBean) throws Exception {
		CommonTree fieldTree = numCompBean.getFormCompTree();
		FormBean formBean = numCompBean.getFormBean();
		String fieldType = "";
		//If 3rd party apps then fieldtype(bigint / decimal/ numeric) will not be specified. 
		if(formBean.getIsThirdPartyForm()){
			if(formBean.isUpdate()) {
				fieldType = ModuleUtil.getTypeStringForIntegrationFormField(numCompBean);
			}
			else {
				fieldType = ZCFormField.ComponentType.fromValue(numCompBean.getDatasourceFieldType()).getStringValue();
			}
		}
		else{
			// A non-third-party number field must carry a type-49 child. The text of that child's
			// first child is taken as the field type.
			fieldType = fieldTree.getFirstChildWithType(49).getChild(0).getText();
		}
		loadInitialFieldAtr(fieldTree, numCompBean);
		Boolean isZia = false;
		// 408: Zia attribute
		if(fieldTree.getFirstChildWithType(408) != null)
			isZia = true;		
		int numberOfComponentType = numCompBean.getComponentType();
		String numberOfComponentName= ZCFormField.ComponentType.fromValue(numberOfComponentType).getStringValue();
		// The decimal length is reset to 0 for every type except percentage, which keeps its
		// current value. DECIMAL then overrides this with 2, so this order must be kept.
		if(!(fieldType.toUpperCase().equals("PERCENTAGE")))
			numCompBean.setDecimalLength(0);

		if(fieldType.toUpperCase().equals("NUMBER")){
			numCompBean.setDisplayType((fieldType.toUpperCase()));
		}
		
		if(fieldType.toUpperCase().equals("DECIMAL")){
			numCompBean.setDisplayType((fieldType.toUpperCase()));
			numCompBean.setDecimalLength(2);
		}
		// The default applies only until a maxchar property in the tree overwrites it inside the
		// loop.
		numCompBean.setMaxLength(10);
		for(int i=0; i< fieldTree.getChildCount();i++) {
			CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			CommonTree fieldValAttr = (CommonTree) fieldAttr.getChild(0);
			if(attrType == 408) {
				validateZiaAttribute(numCompBean, (CommonTree)fieldTree.getFirstChildWithType(408));
			} else if(isInitialFieldAttr(attrType))
				continue;
			else if(isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, numCompBean);
			}
			else if(attrType == 48) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");

				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				
				if(isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label))
					continue;
				
				// Default and initial values are handled before the generic property dispatch, so
				// only whole-number or decimal literals are accepted for them, whatever
				// FIELD_PROPERTY maps them to.
				if(label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTVALUE.getLabel())||label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
					// 642: whole number content, 643: decimal content
					if(contentLexerType == 642|| contentLexerType == 643){
						numCompBean.setInitialValue(value.toString());
					}
					else {
						String attributeName = label;
						String expectedDataType = (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString());
						String compName = numCompBean.getLinkName();
						throw new ApplicationException("notSupportedValueForProp", new String[] { attributeName, expectedDataType, compName }, lineNum);
					}
				}
				else if(field != null && field.getDataType() != null)
					setFieldProperty(numCompBean, attributeEntity, field);
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, numCompBean);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
					validateMobileFields(attributeEntity, numCompBean);
				}
				else if (label.equals(AppSyntax.FIELD_PROPERTY.DECIMALPLACE.getLabel())) {
					// Decimal places are accepted only on decimal or percentage fields, only as a
					// whole-number literal, and only when zero or more. Setting them also forces
					// the display type to DECIMAL.
					if(fieldType.toLowerCase().equals("decimal") || fieldType.toLowerCase().equals("percentage")) {
						
							if(contentLexerType == 642) {
								
								int decimalLength = Integer.parseInt(value.toString());

								if(decimalLength < 0) {
									String fieldName = numCompBean.getLabelName();
									throw new ApplicationException("positiveValue", new String[] {label, fieldName }, fieldTree.getLine());
								}

								numCompBean.setDisplayType("DECIMAL");
								numCompBean.setDecimalLength(decimalLength);
							}
							else {
								String attributeName = "decimalplace";
								String expectedDataType = (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString());
								String fieldName = numCompBean.getLinkName();
								throw new ApplicationException("notSupportedValueForProp", new String[] { attributeName, expectedDataType, fieldName }, lineNum);
							}
					}
					else {
						String fieldName = numCompBean.getLabelName();
						throw new ApplicationException("propNotSupportedFieldTypes", new String[] { "decimalplace", fieldType.toLowerCase(), fieldName }, lineNum);
					}
			
				}
				else {
					String fieldName = numCompBean.getLabelName();
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label, fieldName },lineNum);
				}
				// Checked after the property is stored, so this reads the value just parsed from
				// the tree.
				if(label.equals(AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel())) {				
					if(numCompBean.getMaxLength() < 0) {
						String fieldName = numCompBean.getLabelName();
						throw new ApplicationException("positiveValue", new String[] {label, fieldName }, fieldTree.getLine());
					}
					// Maxchar for a number field is capped at 19 digits, or at 16 for decimal and
					// percentage. For example, maxchar 20 on a decimal field is an error when
					// coming from the app IDE; otherwise it is silently clamped to 16.
					Integer maxlengthLimit = 19;
					if(fieldType.toLowerCase().equals("decimal") || fieldType.toLowerCase().equals("percentage")) {
						maxlengthLimit = 16;
					}
					if(numCompBean.getMaxLength() > maxlengthLimit.intValue()) {
						if(((DelugeAppBean)formBean.getAppBean()).isFromAppIDE()){
							String fieldName = numCompBean.getLabelName();
							throw new ApplicationException("invalidMaxChar", new String[] {fieldName, maxlengthLimit.toString() }, fieldTree.getLine()); 
						}else{
							numCompBean.setMaxLength(maxlengthLimit);
						}
					}
				}
			}
			else {
				String fieldName = numCompBean.getLabelName();
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {fieldAttr.getText(), fieldName }, fieldTree.getLine());
			}
		}
		return numCompBean;
	}
	
	/* Validating the Signature Field */
	
	public ImageComponentBean validateSignatureField(ImageComponentBean imgBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {
		CommonTree fieldTree = imgBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, imgBean);
		// No else branch here, unlike the other validators, so unexpected attribute types pass
		// through.
		for(int i=0; i< fieldTree.getChildCount();i++) {
			CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);		
			int attrType = fieldAttr.getType();
			if(isInitialFieldAttr(attrType)) {				
				continue;
			}
			else if(isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, imgBean);
			}
			else if(attrType == 48) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");
				int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
				
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if(field != null && field.getDataType() != null)
					setFieldProperty(imgBean, attributeEntity, field);
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, imgBean);
				}
				
				else {
					String fieldName = imgBean.getLabelName();
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label, fieldName },lineNum);
				}
				
				
			}			
		}
		return imgBean;
	}

	 public ImageComponentBean validateImageField(ImageComponentBean imgBean) throws ApplicationException, PopulateException, IllegalAccessException,
     IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		 
		CommonTree fieldTree = (CommonTree) imgBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, imgBean);
		
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
		{
		CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
		int attrType = fieldAttr.getType();
		CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
		// Initial attributes were already applied by loadInitialFieldAtr, so the loop skips them
		// instead of treating them as unsupported.
		if (isInitialFieldAttr(attrType)) {
		continue;
		}
		
		
		if (attrType == 570)
		{
		CommonTree altText = (CommonTree) fieldAttr.getFirstChildWithType(486);
		// Each flag comes from whether its sub-attribute is present, so an absent one sets false
		// rather than leaving an earlier value.
		imgBean.setAltRequired(altText != null);
		CommonTree link = (CommonTree) fieldAttr.getFirstChildWithType(388);
		imgBean.setLinkRequired(link != null);
		CommonTree title = (CommonTree) fieldAttr.getFirstChildWithType(442);
		imgBean.setTitleRequired(title != null);
		CommonTree target = (CommonTree) fieldAttr.getFirstChildWithType(613);
		imgBean.setTargetRequired(target != null);
		}
		else if (attrType == 606){
			// image source bit flags: 1 = public url, 2 = file, 4 = camera; file is the default
			int type = 0;
			int childCount = fieldAttr.getChildCount();
			for(int sourceInd = 0; sourceInd < childCount; sourceInd++){
				String source = fieldAttr.getChild(sourceInd).getText();
				source = source.toUpperCase();
				type = source.equalsIgnoreCase("public_url") ? type | 1 : type;
				type = source.equalsIgnoreCase("file") ? type | 2 : type;
				type = source.equalsIgnoreCase("camera") ? type | 4 : type;
			}
			// No recognised source leaves type 0, which falls back to 2. For example, public_url
			// and camera give 1 | 4 = 5, and listing file twice still gives 2 because the bits are
			// ORed.
			type = type == 0 ? 2 : type;
			imgBean.setImageType(type);
		}
		else if(attrType == 253){
			boolean isValidDimension = false;
			StringBuilder aspectRatio = new StringBuilder();
			for(int index = 0; index < fieldAttr.getChildCount(); index++){
				// Child texts are joined with no separator, so the tokens together must spell a
				// dimensionMap value exactly, apart from case.
				aspectRatio.append(fieldAttr.getChild(index).getText());
			}
			String dimension = aspectRatio.toString();
			// The first key whose value matches, ignoring case, is stored. No match raises
			// invalidFormatType listing the allowed values at the field's line.
			for(int key : DataModelConstants.dimensionMap.keySet()){
				if(dimension.equalsIgnoreCase(DataModelConstants.dimensionMap.get(key))){
					imgBean.setDimension(key);
					isValidDimension = true;
					break;
				}
			}
			if(!isValidDimension){
				throw new ApplicationException("invalidFormatType", new String[] {"ASPECT RATIO", imgBean.getLabelName(), DataModelConstants.dimensionValues}, fieldTree.getLine());
			}
		}
		else if (attrType == 613)
		{
			// The target needs at least two children; their texts are joined with one space before
			// being mapped to a target type.
			String targetType = attrValTree.getText() + " " + fieldAttr.getChild(1).getText();
			imgBean.setTarget(ValidateTree.getTargetType(targetType));
		}
		else if (isCommmonFieldAttr(attrType)) {
		validateCommonFields(fieldAttr, imgBean);
		}
		else if (attrType == 48)
		{
		HashMap<String, Object> attrEntity = AppSyntax.convertAttributeTree(fieldAttr);
		String attrName = attrEntity.get("LABEL").toString();
		int attrContentlexType = (int) attrEntity.get("CONTENTLEXERTYPE");
		Object attrValue = attrEntity.get("LABELCONTENT");
		int line_num = (int) attrEntity.get("LINE_NUM");
		AppSyntax.FIELD_PROPERTY fieldprop = AppSyntax.FIELD_PROPERTY.getField(attrName.toLowerCase());
		// Properties without a known datatype are tried as common, then as mobile attributes;
		// anything else is rejected with its name and line.
		if ((fieldprop == null) || (fieldprop.getDataType() == null))
		{
		if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(attrName)) {
		validateCommonFields(attrEntity, imgBean);
		}
		else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(attrName)) {
		validateMobileFields(attrEntity, imgBean);
		}
		else {
		throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { attrName, imgBean.getLabelName() }, line_num);
		}
		}
		else
		{
		setFieldProperty(imgBean, attrEntity, fieldprop);
		}
		}
		else
		{
		// In image fields, any attribute type not handled above is rejected, unlike video and
		// audio fields, which pass over such types.
		throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { fieldAttr.getText(), imgBean.getLabelName() }, fieldTree.getLine());
		}
		}
		}
		return imgBean;
		}
	 
	 public RelatedFormComponentBean validateSingleSelectComponent(RelatedFormComponentBean singleCompBean, boolean isFromTemplate, boolean isFromDS) throws Exception {

         boolean isSortEnabled = false;
         boolean isNew = false;

         CommonTree fieldTree = (CommonTree) singleCompBean.getFormCompTree();
         
         boolean isLookup = fieldTree.getFirstChildWithType(465) != null;                           
         Boolean isZia = fieldTree.getFirstChildWithType(408) != null;
                               
         // A field is switched to component type 29 when it has a child of type 408, or when it is
         // being added and has no child of type 465.
         if(isZia || (singleCompBean.isAdd() && isLookup == false)){
                      singleCompBean.setComponentType(29);
         }
         
         // isNew follows the resulting component type, so a bean that already had type 29 is
         // treated as new even without a child of type 408 and without being added.
         if(singleCompBean.getComponentType() == 29)   isNew = true;
                 

         String fieldType = null;
         FormBean formBean =  singleCompBean.getFormBean();

        // For third-party forms, the field type comes from the integration module on update and
        // from the datasource field type otherwise. Other forms read it from the first child of
        // the type 49 child, which must exist.
        if(formBean.getIsThirdPartyForm()){
            if(formBean.isUpdate()){
                fieldType = ModuleUtil.getTypeStringForIntegrationFormField(singleCompBean);
            }
            else{
                fieldType = ZCFormField.ComponentType.fromValue(singleCompBean.getDatasourceFieldType()).getStringValue();
            }
        }
        else
        {
            fieldType = (String) fieldTree.getFirstChildWithType(49).getChild(0).getText();
        }


         loadInitialFieldAtr(fieldTree, singleCompBean);
         
         singleCompBean.setIsLookup(isLookup);
         // display types: 100 = dropdown, 101 = radio buttons, 1100 / 1101 = their new (non-lookup) forms
         int displayType = 1100;
         
         if (isLookup) {
                       // Lookups always get 100 or 101, even when new; only non-lookup fields of
                       // type 29 get 1100 or 1101. The comparison lowercases the text, so
                       // "RadioButtons" also counts.
                       displayType = fieldType.toLowerCase().equals("radiobuttons") ? 101 : 100;
         		}
         else{
         		if(isNew)
         			displayType = fieldType.toLowerCase().equals("radiobuttons") ? 1101 : 1100;
         		else
         			displayType = fieldType.toLowerCase().equals("radiobuttons") ? 101 : 100;
         	
         }
         
         singleCompBean.setDisplayType(displayType);
        

         // This is set before the attribute loop, so it is the stored length unless a later
         // property sets another.
         singleCompBean.setMaxLength(255);

         for (int attrInd = 0; attrInd < fieldTree.getChildCount(); attrInd++)
         {
                 CommonTree attrTree = (CommonTree) fieldTree.getChild(attrInd);
                 int attrType = attrTree.getType();
                 if (attrType == 408)
                     validateZiaAttribute(singleCompBean,(CommonTree) fieldTree.getFirstChildWithType(408));
                 else if (isInitialFieldAttr(attrType)) {
                     continue;
                 }

                 else if (attrType == 50) {
                     updateSelectOptions(attrTree, singleCompBean);
                 }

                 else if ((((displayType == 1101) ||
                             (displayType == 101)) && (attrType == 618)))
                 {
                     // The column count must be numeric text; Integer.valueOf throws
                     // NumberFormatException otherwise.
                     int noOfColumn = Integer.valueOf(attrTree.getChild(0).getText());
                     singleCompBean.setLayout(noOfColumn);
                 }
                 else if(isLookup && isLookupAttribute(attrType)) {
                     singleCompBean.setSelectType(4);
                     validateLookupDetails(attrTree,singleCompBean,isFromTemplate, isFromDS);         
                 }
                 else if (isCommmonFieldAttr(attrType)) {
                         validateCommonFields(attrTree, singleCompBean);
                 } else if (attrType == 51) {
                         updateFieldRenamedChoices(attrTree, singleCompBean);
                 } else if (attrType == 48) {

                         HashMap <String, Object> attrEntity = AppSyntax.convertAttributeTree(attrTree);
                         String attrName = attrEntity.get("LABEL").toString();
                         int attrContentlexType = (int) attrEntity.get("CONTENTLEXERTYPE");
                         Object attrValue =  attrEntity.get("LABELCONTENT");
                         int line_num =  (int) attrEntity.get("LINE_NUM");

                         AppSyntax.FIELD_PROPERTY fieldprop = AppSyntax.FIELD_PROPERTY.getField(attrName.toLowerCase());
                         String attrValueStr = ValidateTree.removeQuotesAndEscapeChars(attrValue.toString());       
                         // For fields with a type 408 child, restricted attributes are skipped
                         // without error rather than rejected.
                         if (isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(attrName)){
                        	 continue;
                         }
                         else if(attrName.equals(AppSyntax.FIELD_PROPERTY.VALUES.getLabel())){
						    // Non-lookup fields need content of lexer type 11, the LIST type named
						    // in the error; lookups accept any content here.
						    if (attrContentlexType != 11 && !isLookup) {
		                        throw new ApplicationException("notSupportedValueForProp", new String[]{attrName, (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.LIST.getTypeAsString()), singleCompBean.getLabelName()}, line_num);
		                    }
		                    updateSelectOptions((CommonTree)attrValue, singleCompBean);
                         }
                        else if (attrName.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())){
                            // The initial value must have lexer type 700, the STRING type named in
                            // the error. The stored default has its quotes and escapes removed.
                            if(attrContentlexType != 700) {
                                throw new ApplicationException("notSupportedValueForProp", new String[]{attrName, (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()),singleCompBean.getLinkName() }, line_num);
                            }
                            singleCompBean.setDefaultValue(attrValueStr);
                        }
                        else if( fieldprop != null && fieldprop.getDataType() != null && fieldprop.getAllowedLexerType().contains(attrContentlexType))
                            {
                                 setFieldProperty(singleCompBean, attrEntity, fieldprop);
                             }
                             else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(attrName)){
                                 validateCommonFields(attrEntity, singleCompBean);
                             }
                         else if(attrName.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())){
                                 if (attrContentlexType != 515) {
                                     throw new PopulateException("notSupportedValueForProp", new String[]{"Sort Order", fieldprop.getRegex(),singleCompBean.getLinkName() }, line_num);
                                 }
                                 // Only "asc" or "ascending", in any case, enables sorting; any
                                 // other value leaves the flag as it was.
                                 if(attrValueStr.toLowerCase().equals("asc") || attrValueStr.toLowerCase().equals("ascending")){
                                     singleCompBean.setSortEnabled(true);
                                 }
                         }
                         else if(attrName.equals(AppSyntax.FIELD_PROPERTY.OTHERS_OPTION.getLabel()))
                             {                              
                                     boolean othersOpt = Boolean.valueOf(attrValueStr);
                                     // Turning the others option on is refused for third-party
                                     // forms, while false is still accepted and stored as 0.
                                     if(othersOpt && formBean.getIsThirdPartyForm()){
                                         throw new ApplicationException("integfield.immutableproperty", new String[] { singleCompBean.getLinkName() , formBean.getFormLinkName()}, line_num);
                                     }
                                     int othersOption = othersOpt ? 1 : 0;
                                     singleCompBean.setOthersOption(othersOption);
                             }
                         else {
                                 throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { attrName, singleCompBean.getLabelName() }, line_num);
                         }
                 }
                 else
                 {
                		ZCFormField.ComponentType.fromValue(singleCompBean.getComponentType()).getStringValue();
                         throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { attrTree.getText(),
                                         singleCompBean.getLabelName() }, fieldTree.getLine());
                 }
         }         
                 
         return singleCompBean;

 	}


	 
	 public ScriptComponentBean validateScriptComponent(ScriptComponentBean scriptCompBean) throws ApplicationException, PopulateException, IllegalAccessException,
             IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {
 				
 				boolean isFormulaFlag = false;
 				CommonTree fieldTree = (CommonTree) scriptCompBean.getFormCompTree();
 				loadInitialFieldAtr(fieldTree, scriptCompBean);
 				
 				CommonTree valueTree = (CommonTree) fieldTree.getFirstChildWithType(474);
 				
 				// Script components are marked lazy only when isNewPopulation is set on this
 				// instance.
 				if(isNewPopulation){
 					scriptCompBean.setLazyComponent(true);
 				}				
 				
 				for (int i = 0; i < fieldTree.getChildCount(); i++) {
 				{
 				CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
 				int attrType = fieldAttr.getType();
 				
 				if (isInitialFieldAttr(attrType)) {
 				continue;
 				}
 				if (attrType == 48)
 				{
 				HashMap<String, Object> attrEntity = AppSyntax.convertAttributeTree(fieldAttr);
 				String attrName = attrEntity.get("LABEL").toString();
 				int attrContentlexType = (int) attrEntity.get("CONTENTLEXERTYPE");
 				Object attrValue = attrEntity.get("LABELCONTENT");
 				int line_num = (int) attrEntity.get("LINE_NUM");
 				AppSyntax.FIELD_PROPERTY fieldprop = AppSyntax.FIELD_PROPERTY.getField(attrName.toLowerCase());
 				if ((fieldprop != null) && (fieldprop.getDataType() != null))
 				{
 				setFieldProperty(scriptCompBean, attrEntity, fieldprop);
 				}
 				else
 				{
 				if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(attrName)) {
 				validateCommonFields(attrEntity, scriptCompBean);
 				}
 				else if(attrName.equals(AppSyntax.FIELD_PROPERTY.VALUE.getLabel()))
 				{
 					// If several value properties appear, the last one sets both the expression
 					// text and its tree.
 					isFormulaFlag = true;
 					scriptCompBean.setFormulaExpression(((CommonTree)attrValue).toStringTree());
 					CommonTree exprTree = getFormulaExpr(scriptCompBean.getLabelName(),(CommonTree)attrValue);
 					scriptCompBean.setFormulaExpressionTree(exprTree);
 				}
 				else if(attrName.equals(AppSyntax.FIELD_PROPERTY.FORMAT.getLabel()))
 				{
 					if(attrValue == null){
 						throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { attrName, scriptCompBean.getLabelName() }, line_num);
 					}else{
 						LinkedHashMap<String, String> mappingValueVSdisplayName = FormFieldPropertiesUtil.FieldProperty.getMapFromProperty(1);
 						// The format is compared after removing quotes and lowercasing, against
 						// the keys of the property-1 map; the error lists those keys.
 						String val = ValidateTree.removeQuotesAndEscapeChars(attrValue.toString()).toLowerCase();
 						if(!mappingValueVSdisplayName.containsKey(val)){
 							throw new ApplicationException("invalidFormatType", new String[] {"format", scriptCompBean.getLabelName(), "{"+StringUtils.join(mappingValueVSdisplayName.keySet(), ',') + "}"}, line_num);	
 						}
 						scriptCompBean.setFormulaDisplayType(val);
 					}
 				}
 				else {
 				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { attrName, scriptCompBean.getLabelName() }, line_num);
 				}
 				}
 				}
 			}
 			}
 			// A formula field must carry a value property; without one it is rejected at the
 			// field's line after all attributes pass.
 			if(!isFormulaFlag){
 					throw new ApplicationException("formulaNoExprError",  fieldTree.getLine());
 			}	
 			return scriptCompBean;

}
// Wraps the formula value as a workflow of one statement: fieldName = value
private CommonTree getFormulaExpr(String fieldName, CommonTree valueTree) 
{
	CommonTree workflowTree = new CommonTree(new CommonToken(4, "WORKFLOW"));
	CommonTree statementTree = new CommonTree(new CommonToken(7,"STATEMENT"));
	CommonTree assignmentTree = new CommonTree(new CommonToken(641,"="));
	// The left side is a type 702 token holding the field's label name, so the formula assigns to
	// that name.
	assignmentTree.addChild(new CommonTree(new CommonToken(702, fieldName)));
	// addChild makes the assignment node the parent of valueTree; the tree is attached as is, not
	// copied.
	assignmentTree.addChild(valueTree);
	statementTree.addChild(assignmentTree);
	workflowTree.addChild(statementTree);
	return workflowTree;
	
 }
/**
 * Only common and generic attributes are processed. A generic one needs a known datatype or a
 * common name, or it is rejected; other attribute types are passed over without error.
 */
private VideoComponentBean validateVideoField(VideoComponentBean videoCompBean) throws ApplicationException, IllegalAccessException,
  IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
CommonTree fieldTree = videoCompBean.getFormCompTree();
loadInitialFieldAtr(fieldTree, videoCompBean);
for (int i = 0; i < fieldTree.getChildCount(); i++) {
{
CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
int attrType = fieldAttr.getType();
if (isInitialFieldAttr(attrType)) {
continue;
}
if (isCommmonFieldAttr(attrType)) {
validateCommonFields(fieldAttr, videoCompBean);
}
else if (attrType == 48)
{
HashMap<String, Object> attrEntity = AppSyntax.convertAttributeTree(fieldAttr);
String attrName = attrEntity.get("LABEL").toString();
int attrContentlexType = (int) attrEntity.get("CONTENTLEXERTYPE");
Object attrValue = attrEntity.get("LABELCONTENT");
int line_num = (int) attrEntity.get("LINE_NUM");
AppSyntax.FIELD_PROPERTY fieldprop = AppSyntax.FIELD_PROPERTY.getField(attrName.toLowerCase());
attrValue = String.valueOf(attrValue);
if ((fieldprop != null) && (fieldprop.getDataType() != null))
{
setFieldProperty(videoCompBean, attrEntity, fieldprop);
}
else
{
if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(attrName)) {
validateCommonFields(attrEntity, videoCompBean);
}
else {
throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { attrName, videoCompBean.getLabelName() }, line_num);
}
}
}
}
}
return videoCompBean;
}

	/**
	 * Follows the same rules as video fields: common and generic attributes only, and other
	 * attribute types are passed over.
	 */
	private AudioComponentBean validateAudioField(AudioComponentBean audioCompBean) throws ApplicationException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = audioCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, audioCompBean);
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
		{
		CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
		int attrType = fieldAttr.getType();
		if (isInitialFieldAttr(attrType)) {
		continue;
		}
		if (isCommmonFieldAttr(attrType)) {
		validateCommonFields(fieldAttr, audioCompBean);
		}
		else if (attrType == 48)
		{
		HashMap<String, Object> attrEntity = AppSyntax.convertAttributeTree(fieldAttr);
		String attrName = attrEntity.get("LABEL").toString();
		int attrContentlexType = (int) attrEntity.get("CONTENTLEXERTYPE");
		Object attrValue = attrEntity.get("LABELCONTENT");
		int line_num = (int) attrEntity.get("LINE_NUM");
		AppSyntax.FIELD_PROPERTY fieldprop = AppSyntax.FIELD_PROPERTY.getField(attrName.toLowerCase());
		attrValue = String.valueOf(attrValue);
		if ((fieldprop != null) && (fieldprop.getDataType() != null))
		{
		setFieldProperty(audioCompBean, attrEntity, fieldprop);
		}
		else
		{
		if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(attrName)) {
		validateCommonFields(attrEntity, audioCompBean);
		}
		else {
		throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { attrName, audioCompBean.getLabelName() }, line_num);
		}
		}
		}
		}
		}
		return audioCompBean;
	}

  /**
   * Initial attributes are loaded first; the loop then skips them and handles every remaining
   * child.
   */
  private IntegrationComponentBean validateIntegrationComponent(IntegrationComponentBean integCompBean) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException
  {
    CommonTree fieldTree = integCompBean.getFormCompTree();
    loadInitialFieldAtr(fieldTree, integCompBean);
    for(int i = 0; i <fieldTree.getChildCount(); i++ )
    {
      CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
      int attrType = fieldAttr.getType();
      if(isInitialFieldAttr(attrType)) continue;
      
      if(isCommmonFieldAttr(attrType))
      {
        validateCommonFields(fieldAttr, integCompBean);
      }
      else if( attrType == 48 ) 
      {
        HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
        String label = attributeEntity.get("LABEL").toString();
        // Read before any rewrite below, so the sort order check uses the original lexer type.
        int contentLexerType = (int)attributeEntity.get("CONTENTLEXERTYPE");
        Object value = attributeEntity.get("LABELCONTENT");
        int lineNum = (int)attributeEntity.get("LINE_NUM");
        String valueStr = String.valueOf(value);
        // Integration-specific properties are known under their INTEG-prefixed names
        if(Arrays.asList("CONNECTION", "MODULE", "SERVICE", "FIELD", "PORTAL").contains(label)){
        	label = "INTEG"+ label;
            // Only the map entry changes; contentLexerType keeps the value read above.
            attributeEntity.put("CONTENTLEXERTYPE", 700);
        }
        AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
        // A property whose label equals INTEG_CONNECTION's label is accepted without further
        // processing.
        if(!label.equals(AppSyntax.FIELD_PROPERTY.INTEG_CONNECTION.getLabel())){
          if(label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())){
            // Sort order here must have lexer type 515, or validation fails.
            if(contentLexerType != 515) {
              throw new PopulateException("notSupportedValueForProp", new String[]{"Sort Order", field.getRegex() , integCompBean.getLinkName()}, lineNum);
            }
            // Only "asc" or "ascending", in any case, turns sorting on; any other value leaves the
            // flag unchanged.
            if(valueStr.toLowerCase().equals("asc") || valueStr.toLowerCase().equals("ascending")){
              integCompBean.setSortEnabled(true);
            } 
          }
          else if (field != null && field.getDataType() != null)
          {
            setFieldProperty(integCompBean, attributeEntity, field);
          }
          else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label))
          {
            validateCommonFields(attributeEntity, integCompBean);  
          }
          else
          {
            throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, integCompBean.getLabelName()}, lineNum);
          }
        }
      }
      else if(attrType == 443)
      {
        ((RelatedFormComponentBean)integCompBean).setDisplayFormatTree((CommonTree)fieldAttr.getChild(0));
      }
    }
    return integCompBean;
  }

  public ExternalComponentBean validateExternalComponent(ExternalComponentBean externalCompBean) throws  ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException
  {
    CommonTree fieldTree = externalCompBean.getFormCompTree();
    loadInitialFieldAtr(fieldTree, externalCompBean);
    // The tree must hold a type 49 child with a child of its own, or this throws
    // NullPointerException.
    String fieldType = fieldTree.getFirstChildWithType(49).getChild(0).getText(); 
    if(fieldType.toLowerCase().equals("ZOHOCRM".toLowerCase()) || fieldType.toLowerCase().equals("SDPOD".toLowerCase()))
    {
      externalCompBean.setExternalService(ZohoIntegrationUtil.getServieInteger(fieldType));
    }
    else if(fieldType.toLowerCase().equals("picklist"))
    {
      externalCompBean.setIntegratedComp(true);
      CommonTree valuesTree = (CommonTree)fieldTree.getFirstChildWithType(465);
      if(valuesTree != null){
        CommonTree valTree = (CommonTree) valuesTree.getChild(0);
        int valTreeType = valTree.getType();
        if (valTreeType == 176){
          CommonTree lookupDet = (CommonTree) valTree.getChild(0);
          // The reference field is the second child of the first child of the type 176 node.
          externalCompBean.setReferenceField(lookupDet.getChild(1).getText());
        }
      }
      CommonTree displayFormat = (CommonTree) fieldTree.getFirstChildWithType(443);
      if(displayFormat != null){
        externalCompBean.setDisplayFields(displayFormat.getChild(0).getChild(0).getText());
      }
    }
    boolean isFirstTimeInModule = true;
    for(int i = 0; i <fieldTree.getChildCount(); i++ )
    {
      CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
      int attrType = fieldAttr.getType();
      if(isInitialFieldAttr(attrType)) 
      {
        continue;
      }
      
      if(isCommmonFieldAttr(attrType))
      {
        validateCommonFields(fieldAttr, externalCompBean);
      }
      else if( attrType == 48 ) 
      {
        HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
        String label = attributeEntity.get("LABEL").toString();
        int contentLexerType = (int)attributeEntity.get("CONTENTLEXERTYPE");
        Object value = attributeEntity.get("LABELCONTENT");
        // Unlike the integration path, quotes and escapes are stripped before use.
        String valueStr = removeQuotesAndEscapeChars(value.toString());
        int lineNum = (int)attributeEntity.get("LINE_NUM");
        AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
        if (field == null || field.getDataType() == null)
        {
          if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label))
          {
            validateCommonFields(attributeEntity, externalCompBean);
          }
          else if (label.equals(AppSyntax.FIELD_PROPERTY.SERVICE.getLabel()) && fieldType.toLowerCase().equals("picklist"))
          {
            // An unknown service gives -1 and leaves the current service in place.
            if (ZohoIntegrationUtil.getServieInteger(valueStr) != -1)
            {
              externalCompBean.setExternalService(ZohoIntegrationUtil.getServieInteger(valueStr));
            }
            // Once a service is seen, a later module is applied at once instead of being deferred.
            isFirstTimeInModule = false;
          }
          else if(label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())){
        	// Any other lexer type is ignored here without an error. The raw value is compared,
        	// not valueStr.
        	if(contentLexerType == 515){
        		String sortType = value.toString();
          		if(sortType.toLowerCase().equals("asc") || sortType.toLowerCase().equals("ascending")){
      				externalCompBean.setSortEnabled(true);
      			}
        	}
          } 
          else if(label.equals(AppSyntax.FIELD_PROPERTY.MODULE.getLabel()))
          {
            // Move the module property to the end so that a service property after it is applied first
            if (isFirstTimeInModule)
            {
              // The loop re-reads getChildCount on each pass, so the appended node is visited
              // again after the rest, when the service is known.
              fieldTree.addChild(fieldAttr);
              isFirstTimeInModule = false;
              continue;
            }
            try
            {
              // An unknown module name throws here. Any exception in this block, including the one
              // from the users branch, surfaces as the Module not-supported error.
              AppSyntax.CRM_MODULES.valueOf(valueStr.toUpperCase());
              String moduleName = valueStr;
              int moduleOpr = ZohoIntegrationUtil.getModuleOperator(externalCompBean.getExternalService(), moduleName);
              // For service 2 the operator is always 19, whatever the lookup returned.
              moduleOpr = externalCompBean.getExternalService() == 2 ? 19 : moduleOpr;
              externalCompBean.setExternalModule(moduleOpr);
              externalCompBean.setExternalField(moduleOpr);
              if (moduleName.equalsIgnoreCase("users") && externalCompBean.getExternalService() != 3)
              {
                try
                {
                	addExternalRelCompBean(symTable.getOwnerZUID(), externalCompBean);
                }
                catch(Exception ex)
                {
                  throw new ApplicationException("user field can be added as external component");
                }
              }
            }
            catch (Exception e)
            {
            	throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{"Module", externalCompBean.getLabelName()}, lineNum);
            }
          }
          else 
          {
            throw new ApplicationException("fieldPropNotSupportedTypes" ,new String[]{label, externalCompBean.getLabelName()}, fieldTree.getLine());
          }
        }
        else 
        {
          setFieldProperty(externalCompBean, attributeEntity, field);
        }
      }
    }
    return externalCompBean;
  }

	/**
	 * validateMultiSelectComponent validates the multiselect fields
	 * 
	 * This checks various fields of drop down, checkboxes or grid (inline subform) field in the 
	 * ZCAppScript and stores them in the component bean 
	 * 
	 * Various properties of the field are stored 
	 * 
	 * @param multiCompBean
	 * @param isCustomParsing
	 * @param isFromTemplate
	 * @param isFromDS
	 * @return the validated component bean
	 * @throws Exception
	 */
	public RelatedFormComponentBean validateMultiSelectComponent(RelatedFormComponentBean multiCompBean, boolean isCustomParsing, boolean isFromTemplate, boolean isFromDS) throws Exception
	{
		CommonTree fieldTree=multiCompBean.getFormCompTree();
		FormBean formBean=multiCompBean.getFormBean();
		String fieldType;
		// Third-party forms take the field type from the bean: from the module mapping on update,
		// or from the datasource type otherwise. Other forms read it from the first child of type
		// 49.
		if(formBean.getIsThirdPartyForm())
		{
			if(formBean.isUpdate())
			{
				fieldType=ModuleUtil.getTypeStringForIntegrationFormField(multiCompBean);
			}
			else
			{
				fieldType=ZCFormField.ComponentType.fromValue(multiCompBean.getDatasourceFieldType()).getStringValue();
			}
		}
		else
		{
			fieldType=fieldTree.getFirstChildWithType(49).getChild(0).getText();
		}
		// Initial attributes are loaded before anything else, and the main loop skips them.
		loadInitialFieldAtr(fieldTree, multiCompBean);//initial fields will import first
		// A child of type 465 marks the field as a lookup.
		boolean isLookup=fieldTree.getFirstChildWithType(465)!= null;
		multiCompBean.setIsLookup(isLookup);
		// Display type 102 is the default, and the type string is compared in lower case. The grid
		// values also make the field a subform, which turns on the block below.
		multiCompBean.setDisplayType(102);
		if(fieldType.toLowerCase().equals("checkboxes"))
		{
			multiCompBean.setDisplayType(103);//Dropdown - Checkbox
		}
		else if(fieldType.toLowerCase().equals("grid"))//sub-form
		{
			multiCompBean.setDisplayType(99);
			multiCompBean.setSelectType(4);
			multiCompBean.setIsSubForm(true);
			multiCompBean.setWidth(null);//invalid for this field.
		}
		DelugeFormBean refSubFormBean=null;
		DelugeAppBean delugeAppBean = null; 
		if (multiCompBean.isSubForm() && multiCompBean.getDisplayType()==99 && !isLookup ) {
			String refSubFormLinkName = multiCompBean.getReferenceForm();
			try {
			    Long formLinkID = null;
                delugeAppBean = (DelugeAppBean)multiCompBean.getFormBean().getAppBean();
                if (refSubFormLinkName == null) {
				       formLinkID = FormPopulationUtil.incrementAndGetFormLinkIdFromBean(delugeAppBean);
                    refSubFormLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(multiCompBean.getFormBean().getAppBean().getAppID(), "ZC_SUBFORM_" + formLinkID, "form");  
                    // A new subform name is drawn from the app's link-ID counter and bumped until
                    // the symbol table has no form of that name. For example, if the counter gives
                    // 5 and ZC_SUBFORM_5 and ZC_SUBFORM_6 already exist, the name ends at 7.
                    while (this.symTable.hasForm(refSubFormLinkName)) {
                        formLinkID = formLinkID + 1;
                        refSubFormLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(multiCompBean.getFormBean().getAppBean().getAppID(), "ZC_SUBFORM_" + formLinkID, "form");
                    }
                    // The last ID tried is written back, so the next generated subform starts
                    // after it.
                    FormPopulationUtil.setFormLinkIdInBean(delugeAppBean, formLinkID);
                }
                refSubFormBean = new DelugeFormBean(refSubFormLinkName);
                
				// A fresh subform is built when not updating or when the grid field is newly
				// added. Otherwise the stored subform is loaded, except under custom parsing,
				// which keeps the bare bean made above.
				if(!this.isUpdate || multiCompBean.isAdd())//a form added in update mode always has this block executed
				{
    				// formLinkID is non-null only when the name was generated above.
    				if(multiCompBean.isAdd() && refSubFormBean.getFormLinkID() == null)
    				{
        				refSubFormBean.setFormLinkID(formLinkID);
    				}
    				//Apply the feature property of the subform, if given.
    				for (int i = 0; i < fieldTree.getChildCount(); i++) {
			            CommonTree featurePropTree = (CommonTree) fieldTree.getChild(i);
			            if (featurePropTree.getType() != 48) {
			                continue;
			            }
			            HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(featurePropTree);
			            String label = attributeEntity.get("LABEL").toString();
			            if (AppSyntax.FORM_PROPERTY.FEATUREPROPERTY.getLabel().equals(label)) {
			                validateFormAttributes(attributeEntity, refSubFormBean);
			                break;
			            }
			        }
    				refSubFormBean.setIsAddedUserIdEnabled(FeatureUtil.isFeatureEnabled(31));
    				addDefaultFields(refSubFormBean,true);
                }
                else if(!isCustomParsing) {
                    Long referenceFormID =  multiCompBean.getRefNViewID();
                    FormBean referenceFormBean = BeanCreationUtil.getFormBean( multiCompBean.getOwnerZUID().toString(), multiCompBean.getFormBean().getAppBean().getAppLinkName(), referenceFormID, null, true);
                    refSubFormBean = (DelugeFormBean) referenceFormBean;
                    refSubFormBean.setUpdate(this.isUpdate);
                }
				
				refSubFormBean.setPageID(0L);
				refSubFormBean.setAppBean(multiCompBean.getFormBean().getAppBean());
				multiCompBean.setReferenceFormBean(refSubFormBean);
                delugeAppBean.addNView(refSubFormBean);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// In update mode, subform field nodes are collected, and any changed link name is
			// flagged on the grid field.
			if(this.isUpdate && !isCustomParsing)
            {
              List<CommonTree> fieldsTree = new ArrayList<CommonTree>();	
			  for (int i = 0; i < fieldTree.getChildCount(); i++) 
			  {			    
			      CommonTree fieldAttrTree = (CommonTree) fieldTree.getChild(i);
			      if (isSubFormFieldAttr(fieldAttrTree.getType()) ) 
			      {			                   
			          fieldsTree.add(fieldAttrTree);
			      }
	          }  
			  if( this.validateFieldLinkNames(fieldsTree, refSubFormBean, null) )// validating field link names; flag if any changed
			  {
			      multiCompBean.setLinkNameChanged(true);
			  }	
	        }
			
		}
		HashMap<String, FormComponentBean> inlineSubFormFieldsLazyStack = new HashMap<String, FormComponentBean>();
		HashMap<String, FormComponentBean> inlineSubFormFieldsCriteriaStack = new HashMap<String, FormComponentBean>();
		List<FormComponentBean> inlineSubFormRandomCompFieldStack = new ArrayList<FormComponentBean>();		
		int sequenceNumber=0;
		CommonTree onUserInputTree= new CommonTree(new CommonToken(68, "ONUSERINPUT"));
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree attrTree = (CommonTree) fieldTree.getChild(i);
			int attrType = attrTree.getType();
			if(isInitialFieldAttr(attrType))//initial fields were already imported
			{
				continue;
			}
			// Common attributes and type-56 nodes are handled the same way for subform and
			// non-subform fields.
			if(isCommmonFieldAttr(attrType) || attrType == 56)//used by both subform and non-subform fields
			{
				validateCommonFields(attrTree, multiCompBean);
				continue;
			}
			if (attrType == 50) {
				updateSelectOptions(attrTree, multiCompBean);
			}
			else if (isLookup && !multiCompBean.isSubForm() && isLookupAttribute(attrType)) {
				// Lookup attributes set select type 4. Plain single fields get select type 1 after
				// the loop.
				multiCompBean.setSelectType(4);
				validateLookupDetails(attrTree, multiCompBean, isFromTemplate, isFromDS);
			} 
			else if(attrType == 51)
			{
				updateFieldRenamedChoices(attrTree, multiCompBean);
			}			
			else if(attrType == 131)
			{
				multiCompBean.setSortingTree(attrTree);
			}
			else if(attrType == 48)
			{
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer)attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field=AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				boolean suformCheck = true;
            	// For subforms, only these labels may reach setFieldProperty. Other labels fall
            	// through to the later branches and usually to the unsupported-property error.
            	if(multiCompBean.isSubForm()){
            	    suformCheck = label.equals(AppSyntax.FIELD_PROPERTY.DISPLAYNAME.getLabel()) ||
	                	label.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP.getLabel()) ||
	                	label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTROW.getLabel()) ||
	                	label.equals(AppSyntax.FIELD_PROPERTY.MAXROW.getLabel())||
	                	label.equals(AppSyntax.FIELD_PROPERTY.AUTOWIDTH.getLabel())||
	                	label.equals(AppSyntax.FIELD_PROPERTY.ROW.getLabel())||
	                	label.equals(AppSyntax.FIELD_PROPERTY.COLUMN.getLabel());
            	}
            	// For subforms these two properties are skipped here.
            	if(multiCompBean.isSubForm() && (label.equalsIgnoreCase(AppSyntax.FIELD_PROPERTY.BIDIRECTIONAL.getLabel()) || label.equalsIgnoreCase(AppSyntax.FORM_PROPERTY.FEATUREPROPERTY.getLabel())))
            	{
            		//Value for these properties is handled elsewhere (the feature property by validateFormAttributes)
            	}
            	else 
            	{
					if(label.equals(AppSyntax.FIELD_PROPERTY.LAYOUT.getLabel())) {
						// LAYOUT must be lexer type 642; the error reports BIGINT as the expected
						// type.
						if (contentLexerType != 642) {
							throw new ApplicationException("notSupportedValueForProp", new String[] { label, (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()), multiCompBean.getLinkName() }, lineNum);
						}
						int noOfColumn = Integer.valueOf(String.valueOf(value));
						multiCompBean.setLayout(noOfColumn);
					}
					// INITIALVALUE is read as select options only for display types 102 and 103.
					// For a grid it falls to the next branches.
					if(label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel()) && value!= null && (multiCompBean.getDisplayType() == 102 || multiCompBean.getDisplayType() == 103) )
					{
						updateInitialSelectOptions((CommonTree) value, multiCompBean);
					}
					else if(field != null && field.getDataType() != null && suformCheck) {
						setFieldProperty(multiCompBean, attributeEntity, field);
					}
					else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label))//mostly common fields
					{
						validateCommonFields(attributeEntity, multiCompBean);
					}
					else if(label.equals(AppSyntax.FIELD_PROPERTY.VALUES.getLabel()))
					{
						// VALUES must be lexer type 11; the error reports LIST as the expected
						// type.
						if(contentLexerType != 11)
	                    {
							//value type corresponding to label 
							throw new ApplicationException("notSupportedValueForProp", new String[] {label,(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.LIST.getTypeAsString()), multiCompBean.getLinkName()},lineNum );
	                    }
						updateSelectOptions((CommonTree) value, multiCompBean);
					}
					else if(label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel()))
					{
						// Sorting is only ever switched on, for a string "asc" or "ascending" in
						// any case. Other values leave the current setting unchanged.
						if(contentLexerType == 515)
		                {
							String sortType=value.toString();
		                    if( sortType.toLowerCase().equals("asc") || sortType.toLowerCase().equals("ascending") )
		                    {
		                    	multiCompBean.setSortEnabled(true);
		                    }
		                }
					}
					else
					{
						// Unknown labels are rejected with the field's line number.
						throw new ApplicationException(
								"fieldPropNotSupportedTypes",
								new String[]
								{
										label,
										multiCompBean.getLabelName()
								}, fieldTree.getLine());
					}
					// HEIGHT is checked after it is set. A null height is accepted; a negative one
					// is rejected.
					if(label.equals(AppSyntax.FIELD_PROPERTY.HEIGHT.getLabel()))
					{
						if(multiCompBean.getHeight() != null && multiCompBean.getHeight() < 0)
		                {
							throw new ApplicationException("positiveValue", new String[] {label, multiCompBean.getLabelName()},fieldTree.getLine());
		                }
					}
            	}
			}
			else if(multiCompBean.isSubForm())
			{
				if(refSubFormBean != null)
                {
					CommonTree subFormFieldTree=attrTree;
                    DelugeFormComponentBean delugeFormCompBean = validateField(subFormFieldTree, refSubFormBean, isCustomParsing, isFromTemplate, Integer.valueOf(1), isFromDS);
                    
                    // A link name already in the subform marks the field as an update; any other
                    // is an add. In update mode, adds in apps with packages must pass the
                    // label-name check.
                    if(refSubFormBean.hasFormComponent(delugeFormCompBean.getLinkName()))
                    {
                      delugeFormCompBean.setIsUpdate(true);
                    }
                    else
                    {
                        delugeFormCompBean.setAdd(true);
                        if(this.isUpdate && delugeAppBean!=null && com.zoho.creator.packages.util.PackageUtil.hasPackages(delugeAppBean.getAppID())){
                            JSONObject json = new JSONObject();
                            json.put("ownerZuid", delugeFormCompBean.getOwnerZUID());
                            json.put("applicationId", delugeAppBean.getAppID());
                            json.put("componentId", multiCompBean.getFormComponentId());
                            json.put("labelName", delugeFormCompBean.getLabelName());
                            boolean isProperName = true;
                            try{
	                            // If the check throws, it is logged and the name counts as proper,
	                            // since isProperName starts true.
	                            isProperName = com.zoho.creator.packages.util.PackageUtil.isProperName(json);
                            }catch(Exception e){
                                logger.log(Level.SEVERE,"Error While checking isProperName"+delugeFormCompBean.getLabelName(),e);
                            }
                            if(!isProperName){
                                throw new ApplicationException("changeFieldLabelName",new String[]{ delugeFormCompBean.getLabelName() }, fieldTree.getLine());
                            }
                        }
                    }
                    // Sequence numbers count only the subform fields validated in this loop,
                    // starting at 1. Short.parseShort throws once the count passes 32767.
                    sequenceNumber++;
                    delugeFormCompBean.setSequenceNumber(sequenceNumber);
                    //Field position is built from the field size and the sequence number
                    FieldPosition fieldPos = new FieldPosition(delugeFormCompBean.getFieldSize(), Short.parseShort(sequenceNumber+""), Short.parseShort("0"), Byte.parseByte("0"));
                    delugeFormCompBean.setNewFieldPosition(fieldPos.getHex());
                    refSubFormBean.addField(delugeFormCompBean);
	                refSubFormBean.addModifiedFormComps(delugeFormCompBean);
                    // Non-integrated external fields (type 25) get a companion BIGINT number field
                    // named label + "_ID", of component type 26, on the same column.
                    if(delugeFormCompBean.getComponentType().intValue() == 25)  // For non-integrated external fields a companion "_ID" number field is added to the subform
                    {
                      if(!((ExternalComponentBean)(Object)delugeFormCompBean).isIntegratedComp())
                      {
                    		NumberComponentBean numCompBean = new NumberComponentBean(delugeFormCompBean.getDisplayName(), delugeFormCompBean.getLabelName() + "_ID"); 
                        DelugeFormComponentBean parentCompBean;
		                // Reusing the existing component ID lets an update keep the companion
		                // field instead of adding a second one.
		                if(refSubFormBean != null && (parentCompBean = (DelugeFormComponentBean) refSubFormBean.getFormComponentBean(delugeFormCompBean.getLabelName() + "_ID")) != null) {
			                numCompBean.setFormComponentId(parentCompBean.getFormComponentId());
		                }
                        numCompBean.setDataType("BIGINT");
                        numCompBean.setComponentType(26);
                        numCompBean.setColumnName(delugeFormCompBean.getColumnName());           
                        numCompBean.setSequenceNumber(-10);                  
            		    refSubFormBean.addField(numCompBean);
            		    refSubFormBean.addModifiedFormComps(numCompBean);
                      }
                      else{
                    	ExternalComponentBean externalCompBean = ((ExternalComponentBean)(Object)delugeFormCompBean);
                    	if(externalCompBean.getFormCompTree() != null) {
              	        	CommonTree valueTree = (CommonTree) externalCompBean.getFormCompTree().getFirstChildWithType(465);
            		    	if(valueTree != null) {
             	        		updateLookupDetails(valueTree, externalCompBean.getRelCompBean());
              	        		externalCompBean.setReferenceField(externalCompBean.getRelCompBean().getReferenceField());
            		    	}
            		    }
                      }
                    }
                    else if(delugeFormCompBean.getComponentType().intValue() == 34 || delugeFormCompBean.getComponentType().intValue() == 33){
	                	// Unique composite fields of types 33 and 34 are kept for the grid field.
	                	if(delugeFormCompBean.isUniqueCompositeField()) {
		                	inlineSubFormRandomCompFieldStack.add(delugeFormCompBean);
		                }
                    }
                	// Lazy fields are keyed by label name. Those that also carry a criteria tree
                	// go into the criteria map as well.
                	if (delugeFormCompBean.isLazyComponent()) {
                		inlineSubFormFieldsLazyStack.put(delugeFormCompBean.getLabelName(), delugeFormCompBean);
						if(delugeFormCompBean instanceof RelatedFormComponentBean && ((RelatedFormComponentBean) delugeFormCompBean).getCriteriaTree() != null){
							inlineSubFormFieldsCriteriaStack.put(delugeFormCompBean.getLabelName(), delugeFormCompBean);
						}
	                }
                }
                // This runs for every non-attribute child of a subform, even when refSubFormBean
                // is null. Returned action trees are gathered under onUserInputTree.
                CommonTree fieldActTree = validateSubFormAttribute(attrTree, multiCompBean);
                if(fieldActTree != null)
                {
                    onUserInputTree.addChild(fieldActTree);
                }
			}
			else if(!multiCompBean.isSubForm())
			{
				ZCFormField.ComponentType.fromValue(multiCompBean.getComponentType().intValue()).getStringValue();
				throw new ApplicationException(
						"fieldPropNotSupportedTypes",
						new String[]
						{
								attrTree.getText(),
								multiCompBean.getLabelName()
						}, fieldTree.getLine());
			}
		}
		if(!multiCompBean.isSubForm() && !multiCompBean.isLookup())
		{
			multiCompBean.setSelectType(1);
		}
		// The gathered per-field actions are attached under an ACTIONS node, made if the field has
		// none, and only when there is at least one.
		if(multiCompBean.isSubForm() && onUserInputTree.getChildCount() > 0)
		{
		    CommonTree parentTree = fieldTree;
		    CommonTree actionTree = (CommonTree) parentTree.getFirstChildWithType(56);
		    if(actionTree == null)
		    {
		        actionTree = new CommonTree(new CommonToken(56, "ACTIONS"));
		    }
		    actionTree.addChild(onUserInputTree);
		    parentTree.addChild(actionTree);
		}
		HashMap<String, HashMap<String, FormComponentBean>> inlineSubFormFieldsMap=  new HashMap<String, HashMap<String, FormComponentBean>>();
		if(!inlineSubFormFieldsLazyStack.isEmpty()){
        	inlineSubFormFieldsMap.put("inlineSubFormLazyFields", inlineSubFormFieldsLazyStack);
        }
		if(!inlineSubFormFieldsCriteriaStack.isEmpty()){
			inlineSubFormFieldsMap.put("inlineSubFormFieldsCriteria", inlineSubFormFieldsCriteriaStack);
		}
        // The maps are set, under fixed keys, only when non-empty, so a subform without lazy
        // fields is not marked as having them.
        if(!inlineSubFormFieldsMap.isEmpty()){
        	refSubFormBean.setHasLazyComp(true);
        	((DelugeFormComponentBean)multiCompBean).setInlineSubFormLazyStack(inlineSubFormFieldsMap);
        }
        if(!inlineSubFormRandomCompFieldStack.isEmpty()) {
	        ((DelugeFormComponentBean)multiCompBean).setInlineSubFormUniqueCompositeFields(inlineSubFormRandomCompFieldStack);
        }
        return multiCompBean;
	}

	/**
	 * Date-time fields accept the 408 attribute, allowed days, allowed hours, initial value, time
	 * display options, generic, common and mobile properties.
	 */
	public DateTimeComponentBean validateDateTimeField(DateTimeComponentBean timeCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException 
	{	
		CommonTree fieldTree = (CommonTree) timeCompBean.getFormCompTree ();
		
		// This must run before the loop, which skips every attribute it handled.
		loadInitialFieldAtr(fieldTree, timeCompBean);
		// This is computed before the loop, so restricted labels are skipped even when the 408
		// child comes after them in the tree.
		Boolean isZia = fieldTree.getFirstChildWithType (408) != null;
		for (int i = 0; i < fieldTree.getChildCount(); i++) 
		{
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
			
			if(attrType == 408)
			{
				validateZiaAttribute(timeCompBean, (CommonTree) fieldTree.getFirstChildWithType(408));
			}
			else if(isInitialFieldAttr(attrType))
			{
				// Attributes already read by loadInitialFieldAtr are skipped, so they are neither
				// applied twice nor rejected as unsupported.
				continue;
			}
			else if(isCommmonFieldAttr(attrType))
			{
				validateCommonFields(fieldAttr, timeCompBean);
			}
			else if (attrType ==393) 
			{				
				// Token texts are concatenated with no separator. For example, children "1", "2",
				// "3" give "123".
				String workweek = "";
				for (int cnt = 0; cnt < fieldAttr.getChildCount(); cnt++) 
				{
					workweek += fieldAttr.getChild(cnt);
				}
				timeCompBean.setWorkWeek(workweek);
				
			}
			else if(attrType == 394)
			{
				CommonTree whStart = (CommonTree) fieldAttr.getChild(0);
				CommonTree whEnd = (CommonTree) fieldAttr.getChild(1);
	
				// Child tokens are joined with no separator and the first am or pm in any case
				// becomes " AM" or " PM". For example, "9", ":", "30", "pm" becomes "9:30 PM"
				// before parsing.
				Time startTime = Time.from(StringUtils.join(whStart.getChildren(), "").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
				Time endTime = Time.from(StringUtils.join(whEnd.getChildren(), "").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
				
				if((endTime.getHour() < startTime.getHour()))
				{
					throw new ApplicationException("allowedHoursValueProp",new String[] {timeCompBean.getLabelName()},fieldAttr.getLine());
				}

				timeCompBean.setWhStart(startTime.format(Time.TimeFormat.HH_MM).toString());
				timeCompBean.setWhEnd(endTime.format(Time.TimeFormat.HH_MM).toString());
			}
			else if(attrType == 48)
			{
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
	
				String label = attributeEntity.get("LABEL").toString();
				// convertAttributeTree must supply LABEL, CONTENTLEXERTYPE and LINE_NUM. A missing
				// number throws NullPointerException on unboxing.
				int contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer)attributeEntity.get("LINE_NUM");
				
				// The lookup uses the lower-cased label, while the equals checks below compare the
				// label as written.
				FIELD_PROPERTY field = FIELD_PROPERTY.getField(label.toLowerCase());
				
				// This skip comes before every label branch, so a restricted label is dropped
				// without error instead of reaching the unsupported-property error.
				if(isZia && FIELD_PROPERTY.isZiaRestrictedAttr(label))
				{
					continue;
				}
				
				// These label checks come before the generic FIELD_PROPERTY lookup, so these
				// labels always take their own path even if the lookup also knows them.
				if(label.equals(FIELD_PROPERTY.ALLOWEDDAYS.getLabel()))
				{
					if(contentLexerType != 700)
					{
						throw new ApplicationException("notSupportedValueForProp",new String[] { "alloweddays",(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()) , timeCompBean.getLinkName()}, lineNum);
					}
					
					timeCompBean.setWorkWeek(value.toString());
				}
				else if(label.equals(FIELD_PROPERTY.INITIALVALUE.getLabel()))
				{
					if(contentLexerType != 700)
					{
						throw new ApplicationException("notSupportedValueForProp",new String[] { "alloweddays",(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()) , timeCompBean.getLinkName()}, lineNum);
					}
					
					// Every double quote is removed, not only the outer pair. For example,
					// "\"09:00\"" becomes 09:00.
					timeCompBean.setDefaultValue(value.toString().replace("\"", ""));
				}
				else if(label.equals(FIELD_PROPERTY.TIMEDISPLAYOPTIONS.getLabel()))
				{
					// The value is reassigned unquoted, so the equals checks compare the bare
					// format text.
					value = value.toString().replace("\"", "");
					if(value.equals("hh:mm:ss") || value.equals("hh:mm"))
					{
						// Only hh:mm:ss turns seconds on. hh:mm turns them off, and any other text
						// is rejected below.
						timeCompBean.setIsShowSecondsEnabled(value.equals("hh:mm:ss"));
					}
					else
					{	
						throw new ApplicationException("invalidFormatType",new String[] {label,timeCompBean.getLabelName(),"{hh:mm:ss,hh:mm}"}, lineNum);
					}
				}
				else if(field != null && field.getDataType() != null)
				{
					setFieldProperty(timeCompBean, attributeEntity,field);
				}	
				else if(FIELD_PROPERTY.isCommmonFieldAttr(label))
				{
					validateCommonFields(attributeEntity, timeCompBean);
				}
				else if(FIELD_PROPERTY.isCommmonMobileAttr(label))
				{
					validateMobileFields(attributeEntity, timeCompBean);
				}
				else
				{
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[] {label , timeCompBean.getLabelName() }, fieldTree.getLine()); //No I18N
				}
			}
			else
			{
				// Any attribute type not matched above is an error. The reported line is the
				// field's, not the attribute's.
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[] {fieldAttr.getText() , timeCompBean.getLabelName() }, fieldTree.getLine()); //No I18N
			}
		}
		
		return timeCompBean;
	}

	/**
	 * Date fields accept the same attributes as date-time fields except allowed hours and time
	 * display options.
	 */
	public DateComponentBean validateDateField(DateComponentBean timeCompBean) throws PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException
	{
			CommonTree fieldTree = (CommonTree) timeCompBean.getFormCompTree ();
			loadInitialFieldAtr(fieldTree, timeCompBean);		
			Boolean isZia = fieldTree.getFirstChildWithType (408) != null;
			
			for (int i = 0; i < fieldTree.getChildCount(); i++) 
			{
				CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
				int attrType = fieldAttr.getType();
				
				if(attrType == 408)
				{
					validateZiaAttribute(timeCompBean, (CommonTree) fieldTree.getFirstChildWithType(408));
				}
				else if(isInitialFieldAttr(attrType))
				{
					continue;
				}
				else if(isCommmonFieldAttr(attrType))
				{
					validateCommonFields(fieldAttr, timeCompBean);
				}
				else if (attrType ==393) 
				{				
					String workweek = "";
					for (int cnt = 0; cnt < fieldAttr.getChildCount(); cnt++) 
					{
						workweek += fieldAttr.getChild(cnt);
					}
					timeCompBean.setWorkWeek(workweek);
					
				}
				else if(attrType == 48)
				{
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
		
					String label = attributeEntity.get("LABEL").toString();
					int contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
					Object value = attributeEntity.get("LABELCONTENT");
					int lineNum = (Integer)attributeEntity.get("LINE_NUM");
		
					FIELD_PROPERTY field = FIELD_PROPERTY.getField(label.toLowerCase());
					
					if(isZia && FIELD_PROPERTY.isZiaRestrictedAttr(label))
					{
						continue;
					}
					
					if(label.equals(FIELD_PROPERTY.INITIALVALUE.getLabel()))
					{
						if(contentLexerType != 700)
						{
							throw new ApplicationException("notSupportedValueForProp",new String[] {"alloweddays", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()) , timeCompBean.getLinkName()}, lineNum);
						}
						timeCompBean.setDefaultValue(value.toString().replace("\"", ""));
					}
					else if(field != null && field.getDataType() != null)
					{
						setFieldProperty(timeCompBean, attributeEntity,field);
					}	
					else if(FIELD_PROPERTY.isCommmonFieldAttr(label))
					{
						validateCommonFields(attributeEntity, timeCompBean);
					}
					else if(FIELD_PROPERTY.isCommmonMobileAttr(label))
					{
						validateMobileFields(attributeEntity, timeCompBean);
					}
					else if(label.equals(FIELD_PROPERTY.ALLOWEDDAYS.getLabel()))
					{
						if(contentLexerType != 700)
						{
							throw new ApplicationException("formatMismatch", new String[] { "allowedhours","HH:MM-HH:MM", "Date-Time" , timeCompBean.getLabelName()}, lineNum);
						}
						timeCompBean.setWorkWeek(value.toString());
						
					}
					else
					{	
						throw new ApplicationException("fieldPropNotSupportedTypes",new String[] {label , timeCompBean.getLabelName() }, fieldTree.getLine()); //No I18N
					}
				}
				else
				{	
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[] {fieldAttr.getText() , timeCompBean.getLabelName() }, fieldTree.getLine()); //No I18N
				}
			}
			
			return timeCompBean;
		}

	/**
	 * Time fields have no 408 check, so no label is ever skipped as restricted.
	 */
	public TimeComponentBean validateTimeField(TimeComponentBean timeCompBean) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, JSONException 
	{
		CommonTree fieldTree = (CommonTree) timeCompBean.getFormCompTree ();
		
		loadInitialFieldAtr(fieldTree, timeCompBean);
		for (int i = 0; i < fieldTree.getChildCount(); i++) 
		{
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
						
			if(isInitialFieldAttr(attrType))
			{
				continue;
			}
			else if(isCommmonFieldAttr(attrType))
			{
				validateCommonFields(fieldAttr, timeCompBean);
			}	
			else if(attrType == 394)
			{
				CommonTree whStart = (CommonTree) fieldAttr.getChild(0);
				CommonTree whEnd = (CommonTree) fieldAttr.getChild(1);
	
				// Child tokens are joined and the first am/pm is spaced and upper-cased, as in the
				// date-time field. For example, "9:30pm" becomes "9:30 PM".
				Time startTime = Time.from(StringUtils.join(whStart.getChildren(), "").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
				Time endTime = Time.from(StringUtils.join(whEnd.getChildren(), "").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
				
				if((endTime.getHour() < startTime.getHour()))
				{
					throw new ApplicationException("allowedHoursValueProp",new String[] {timeCompBean.getLabelName()},fieldAttr.getLine());
				}
				// The range is stored as JSON text holding one object, for example
				// [{"from":"09:30","to":"17:00"}], with both ends in HH_MM form.
				JSONArray allowedRanges = new JSONArray();
				JSONObject allowedRange = new JSONObject();
				allowedRange.put("from", startTime.format(Time.TimeFormat.HH_MM).toString());
				allowedRange.put("to", endTime.format(Time.TimeFormat.HH_MM).toString());
				allowedRanges.put(allowedRange);
				timeCompBean.setDurationRange(allowedRanges.toString());
			}
			else if(attrType == 48)
			{
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
	
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer)attributeEntity.get("LINE_NUM");
	
				FIELD_PROPERTY field = FIELD_PROPERTY.getField(label.toLowerCase());
				
				if(label.equals(FIELD_PROPERTY.INITIALVALUE.getLabel()))
				{
					if(contentLexerType != 700)
					{
						throw new ApplicationException("notSupportedValueForProp",new String[] {"alloweddays", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()) , timeCompBean.getLinkName()}, lineNum);
					}
					timeCompBean.setDefaultValue(value.toString().replace("\"", ""));
				}
				else if(field != null && field.getDataType() != null)
				{
					setFieldProperty(timeCompBean, attributeEntity,field);
				}	
				else if(FIELD_PROPERTY.isCommmonFieldAttr(label))
				{
					validateCommonFields(attributeEntity, timeCompBean);
				}
				else if(label.equals(FIELD_PROPERTY.TIMEDISPLAYOPTIONS.getLabel()))
				{
					value = value.toString().replace("\"", "");
					if(value.equals("hh:mm:ss") || value.equals("hh:mm"))
					{
						timeCompBean.setIsShowSecondsEnabled(value.equals("hh:mm:ss"));
					}
					else
					{
						throw new ApplicationException("invalidFormatType",new String[] {label,timeCompBean.getLabelName(),"{hh:mm:ss,hh:mm}"}, lineNum);
					}
				}
				else
				{	
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[] {label , timeCompBean.getLabelName() }, fieldTree.getLine()); //No I18N
				}
			}
			else
			{
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[] {fieldAttr.getText() , timeCompBean.getLabelName() }, fieldTree.getLine()); //No I18N
			}
		}
		
		return timeCompBean;
	}

	/**
	 * File upload fields accept browse sources, generic and common properties only. They accept no
	 * mobile properties and no special initial value.
	 */
	public FileUploadComponentBean validateFileUploadField(FileUploadComponentBean uplCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException 
	{
		CommonTree fieldTree = (CommonTree) uplCompBean.getFormCompTree ();
		
		loadInitialFieldAtr(fieldTree, uplCompBean);
		for (int i = 0; i < fieldTree.getChildCount(); i++) 
		{
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			
			if(isInitialFieldAttr(attrType))
			{
				continue;
			}
			else if(attrType == 605)
			{
				uplCompBean.setIsBrowseOption(true);
				// Each browse source sets its own bit in the option mask
				int browseFileOpt = 0;
				// Names are matched ignoring case, and unknown names add no bit. For example,
				// local_drive and dropbox give 1 | 0x10 = 17.
				for (int browseInd = 0; browseInd < fieldAttr.getChildCount(); browseInd++) 
				{
					String browseOpt = fieldAttr.getChild(browseInd).getText();
					browseOpt = browseOpt.toUpperCase();
					if(browseOpt.equalsIgnoreCase("local_drive"))
					{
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
						browseFileOpt |= 0x10;
					}
					else if(browseOpt.equalsIgnoreCase("box"))
					{
						browseFileOpt |= 0x20;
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
			else if(attrType == 48)
			{
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
	
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer)attributeEntity.get("LINE_NUM");
	
				FIELD_PROPERTY field = FIELD_PROPERTY.getField(label.toLowerCase());
				
				if(field != null && field.getDataType() != null)
				{
					setFieldProperty(uplCompBean, attributeEntity,field);
				}	
				else if(FIELD_PROPERTY.isCommmonFieldAttr(label))
				{
					validateCommonFields(attributeEntity, uplCompBean);
				}
				else
				{	
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[] {label , uplCompBean.getLabelName() }, fieldTree.getLine()); //No I18N
				}
			}
			else
			{
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[] {fieldAttr.getText() , uplCompBean.getLabelName() }, fieldTree.getLine()); //No I18N
			}
		}
		return uplCompBean;
	}

	/**
	 * Multi-line fields accept a value subtree, the 408 attribute, generic, common and mobile
	 * properties. Height must not be negative.
	 */
	public MultiLineComponentBean validateMultiLineField(MultiLineComponentBean textAreaComponentBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException 
	{
		CommonTree fieldTree = (CommonTree) textAreaComponentBean.getFormCompTree ();
		loadInitialFieldAtr(fieldTree, textAreaComponentBean);
		Boolean isZia = fieldTree.getFirstChildWithType (408) != null;
		
		for (int i = 0; i < fieldTree.getChildCount(); i++) 
		{
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
			
			if(attrType == 408)
			{
				validateZiaAttribute(textAreaComponentBean, (CommonTree) fieldTree.getFirstChildWithType(408));
			}
			else if(isInitialFieldAttr(attrType))
			{
				continue;
			}
			else if(attrType == 569)
			{
				// Only the first child subtree is kept, and it is stored unevaluated.
				textAreaComponentBean.setValueTree((CommonTree)fieldAttr.getChild(0));
			}
			else if(isCommmonFieldAttr(attrType))
			{
				validateCommonFields(fieldAttr, textAreaComponentBean);
			}
			else if(attrType == 48)
			{
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
	
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer)attributeEntity.get("LINE_NUM");
	
				FIELD_PROPERTY field = FIELD_PROPERTY.getField(label.toLowerCase());
				
				// This skip comes before setFieldProperty, so a restricted label never reaches the
				// bean or the height check below.
				if(isZia && FIELD_PROPERTY.isZiaRestrictedAttr(label))
				{
					continue;
				}
				
				if(field != null && field.getDataType() != null)
				{
					setFieldProperty(textAreaComponentBean, attributeEntity,field);
				}	
				else if(FIELD_PROPERTY.isCommmonFieldAttr(label))
				{
					validateCommonFields(attributeEntity, textAreaComponentBean);
				}
				else if(FIELD_PROPERTY.isCommmonMobileAttr(label))
				{
					validateMobileFields(attributeEntity, textAreaComponentBean);
				}
				else
				{	
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[] {label , textAreaComponentBean.getLabelName() }, fieldTree.getLine()); //No I18N
				}
	
				// This check runs after the property was applied, so it checks the bean's stored
				// height. A null height or zero passes, and only a negative height is rejected.
				if(label.equals(FIELD_PROPERTY.HEIGHT.getLabel()))
				{
					if(textAreaComponentBean.getHeight() != null && textAreaComponentBean.getHeight() < 0)
					{
						throw new ApplicationException("positiveValue",new String[] {label,textAreaComponentBean.getLabelName()}, fieldTree.getLine());
					}
				}
			}
			else
			{	
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[] {fieldAttr.getText() , textAreaComponentBean.getLabelName() }, fieldTree.getLine()); //No I18N
			}
		}
		
		return textAreaComponentBean;
	}

	/**
	 * Every loop skips the attributes already applied by loadInitialFieldAtr. Token type 48 nodes
	 * are label/value pairs.
	 */
	public RichTextComponentBean validateRichTextField(RichTextComponentBean textAreaComponentBean) 
	throws PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {
		int lineNo;
		CommonTree fieldTree = textAreaComponentBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, textAreaComponentBean);

		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
			int attrType = fieldAttr.getType();

			if(isInitialFieldAttr(attrType))
				continue;
			if (attrType == 569) {
				 // Toolbar ids are collected only for "enable" followed by at least one option. A
				 // bare "enable" falls to the branch below and leaves rteTool unchanged.
				 if(fieldAttr.getChildCount() > 1 && fieldAttr.getChild(0).getText().equals("enable")) {
				List<Integer> PropertyList = new ArrayList();
					for(int ind = 1; ind < ((CommonTree)fieldAttr).getChildCount(); ind++) {
					String property = ((CommonTree)fieldAttr).getChild(ind).toString();
					CommonTree temp = (CommonTree) fieldAttr.getChild(ind);
					// Every option and sub-option must have an entry in toolbarProps. Otherwise
					// Integer.valueOf receives null and throws NumberFormatException.
					String prop = (String) toolbarProps.get(property);
									PropertyList.add(Integer.valueOf(prop));
									for(int index = 0;index < temp.getChildCount(); index++) {
										String childProperty = temp.getChild(index).toString();
									// The sub-option is unquoted, passed through the font mapping,
									// and unquoted again before the id lookup.
									childProperty = ZohoCreatorUtil.getFontMapping(removeQuotesAndEscapeChars(childProperty));
									String propertyInt = (String) toolbarProps.get(removeQuotesAndEscapeChars(childProperty));
									PropertyList.add(Integer.valueOf(propertyInt));
									}
									
							}
				String properties = PropertyList.toString();
				properties = properties.replace("[","");
				properties = properties.replace("]","");
				// The list is flattened to comma-separated ids. For example, [3, 12, 7] becomes
				// "3,12,7".
				String newStr = properties.replaceAll(" ", "");						
				textAreaComponentBean.setRteTool(newStr);
				 }
				 else if(fieldAttr.getChild(0).getText().equals("disable")) {
					
					 textAreaComponentBean.setRteTool("");
				 }
			 } else if (isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, textAreaComponentBean);
			}
		  	else if (attrType == 48) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				AppSyntax.FIELD_PROPERTY field;

				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = ((Integer)attributeEntity.get("CONTENTLEXERTYPE")).intValue();
				Object attrValue = attributeEntity.get("LABELCONTENT");
				lineNo = ((Integer)attributeEntity.get("LINE_NUM")).intValue();

				// Labels are matched in lower case. A property with no data type is handled like
				// an unknown label and is accepted only if it is a common attribute.
				if ((field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase())) == null || field.getDataType() == null ) {
                          if (!(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) ) {
					        throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, textAreaComponentBean.getLabelName() }, fieldTree.getLine());
		        	  			} 
					else
						validateCommonFields(attributeEntity, textAreaComponentBean);
	        		  } 
						else
							setFieldProperty(textAreaComponentBean, attributeEntity, field);
	        		
				// This runs after setFieldProperty, so it checks the value just stored. Zero is
				// allowed and negative heights are rejected.
				if ((label.equals(AppSyntax.FIELD_PROPERTY.HEIGHT.getLabel())) && (textAreaComponentBean.getHeight() != null)&& (textAreaComponentBean.getHeight().intValue() < 0)) {
					throw new ApplicationException("positiveValue", new String[] { label, textAreaComponentBean.getLabelName() }, fieldTree.getLine());
				} 
			} 
			else
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { fieldAttr.getText(), textAreaComponentBean.getLabelName() }, fieldTree.getLine());
		}
		return textAreaComponentBean; 
		}  

    
	public UrlComponentBean validateURLField(UrlComponentBean urlCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
    	CommonTree fieldTree = urlCompBean.getFormCompTree();
    	loadInitialFieldAtr(fieldTree, urlCompBean);

    	// The link name is not required unless an attribute of type 570 lists it.
    	urlCompBean.setLinkNameRequired(false);

    	for (int i = 0; i < fieldTree.getChildCount(); i++) {
    		CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
    		int attrType = fieldAttr.getType();

    		if(isInitialFieldAttr(attrType))
    			continue;

    		CommonTree attrValTree = (CommonTree)fieldAttr.getChild(0);

    		if (attrType == 570) {
    			// Each flag reflects only whether a child of the given type exists. Their values
    			// are not read.
    			CommonTree linkName = (CommonTree)fieldAttr.getFirstChildWithType(486);

    			urlCompBean.setLinkNameRequired(linkName != null);
    			CommonTree title = (CommonTree)fieldAttr.getFirstChildWithType(442);

    			urlCompBean.setTitleRequired(title != null);

    			CommonTree target = (CommonTree)fieldAttr.getFirstChildWithType(613);

    			urlCompBean.setTargetRequired(target != null);
    		}
    		else if (attrType == 613) {
    			// The target type is built from the first two children joined by one space.
    			String targetType = attrValTree.getText() + " " + fieldAttr.getChild(1).getText();

    			urlCompBean.setTarget(getTargetType(targetType));
    		}
    		else if (isCommmonFieldAttr(attrType))
    			validateCommonFields(fieldAttr, urlCompBean);
    		else if (attrType == 48) {

    			HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);

    			String label = attributeEntity.get("LABEL").toString();
    			int contentLexerType = ((Integer)attributeEntity.get("CONTENTLEXERTYPE")).intValue();
    			Object attrValue = attributeEntity.get("LABELCONTENT");
    			int lineNo = ((Integer)attributeEntity.get("LINE_NUM")).intValue();

    			AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

    			if ((field == null) || (field.getDataType() == null)) {
    		// Besides common attributes, URL fields also accept common mobile attributes.
    		if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label))
    			validateCommonFields(attributeEntity, urlCompBean);
    		else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label))
    			validateMobileFields(attributeEntity, urlCompBean);
    		else
    			throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, urlCompBean.getLabelName() }, fieldTree.getLine());
    			}
    			else
    				setFieldProperty(urlCompBean, attributeEntity, field);
    		}
    		else
    		{
    			throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { fieldAttr.getText(), urlCompBean.getLabelName() }, fieldTree.getLine());
    		}
    	}

    	return urlCompBean;
    }


	public AutoNumberComponentBean validateAutoNumberField(AutoNumberComponentBean autoNumberCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
    	CommonTree fieldTree = autoNumberCompBean.getFormCompTree();

    	loadInitialFieldAtr(fieldTree, autoNumberCompBean);

    	for (int i = 0; i < fieldTree.getChildCount(); i++) {
    		CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
    		int attrType = fieldAttr.getType();

    		if(isInitialFieldAttr(attrType))
    			continue;
    		if ((isCommmonFieldAttr(attrType)))
    			validateCommonFields(fieldAttr, autoNumberCompBean);
    		else if (attrType == 48) {
    			HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);

    			String label = attributeEntity.get("LABEL").toString();
    			int contentLexerType = ((Integer)attributeEntity.get("CONTENTLEXERTYPE")).intValue();
    			Object attrValue = attributeEntity.get("LABELCONTENT");
    			int lineNo = ((Integer)attributeEntity.get("LINE_NUM")).intValue();

    			AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

    			if ((field == null) || (field.getDataType() == null) ) {
	        if (!(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) )
			  throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, autoNumberCompBean.getLabelName() }, lineNo);

	            validateCommonFields(attributeEntity, autoNumberCompBean);
	        }
	        else
		     setFieldProperty(autoNumberCompBean, attributeEntity, field);
	        }
	        else
	        {
	            throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { fieldAttr.getText(), autoNumberCompBean.getLabelName() }, fieldTree.getLine());
	        }
        }

        return autoNumberCompBean;
    } 

    
    /**
     * Validates a composite field and its sub-fields, then registers each sub-field and a
     * generated RefNview form with the form and app beans. symTable must be both a DelugeAppBean
     * and an ApplicationBean here, since it is cast to each.
     */
    private void validateCompositeFields(GroupComponentBean groupCompBean, boolean isExisting)
            throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {
        CommonTree fieldTree = groupCompBean.getFormCompTree();

        loadInitialFieldAtr(fieldTree, groupCompBean);

        HashMap<String, CommonTree> groupFieldsTree=new HashMap<String, CommonTree>();
        int lineNo = fieldTree.getLine();
        boolean skipRandomSubFieldLinkName = true;
        boolean isCommonLinkNameFeatureEnabled = FeatureUtil.isFeatureEnabled(70);
        groupCompBean.setIsGroupField(true);
        // skipRandomSubFieldLinkName stays true unless the group is being added and this is not an
        // update of a new group. Even then it is true only for duplication, restore, sandbox,
        // publish, client, marketplace or package-publish requests. So the link-name prefix check
        // below applies only to other adds.
        if (groupCompBean.isAdd() && (!isUpdate || isExisting)) {
            skipRandomSubFieldLinkName = (((DelugeAppBean) symTable).isFormDuplication()) || ((ApplicationBean) symTable).getRequestType() == PopulateData.ActionContext.APP_DUPLICATION || ((ApplicationBean) symTable).getIsRestoreApp() || ((ApplicationBean) symTable).getRequestType() == PopulateData.ActionContext.SANDBOX_CREATION || AppScriptUtil.isPackagePublish.get() || ((ApplicationBean) symTable).getRequestType() == PopulateData.ActionContext.PLATFORM_CLIENT_PUBLISH || ((ApplicationBean) symTable).getRequestType() == PopulateData.ActionContext.DEVELOPER_CLIENT_CREATION || ((ApplicationBean) symTable).getRequestType() == PopulateData.ActionContext.MARKETPLACE_CREATION;
        }
        for (int i = 0; i < fieldTree.getChildCount(); i++) {
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int fieldAttrType = fieldAttr.getType();

            if (isInitialFieldAttr(fieldAttrType)) {
                continue;
            }

            if (isCommmonFieldAttr(fieldAttrType)) {
                validateCommonFields(fieldAttr, groupCompBean);
            } else if (fieldAttrType == 48) {
                HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);

                String label = attributeEntity.get("LABEL").toString();
                int contentLexerType = ((Integer) attributeEntity.get("CONTENTLEXERTYPE")).intValue();
                Object attrValue = attributeEntity.get("LABELCONTENT");
                int lineNum = ((Integer) attributeEntity.get("LINE_NUM")).intValue();

                AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

                if ((field == null) || (field.getDataType() == null)) {

                    if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                        validateCommonFields(attributeEntity, groupCompBean);
                    } else if ((AppSyntax.FIELD_PROPERTY.CAPTURE_COORDINATES.getLabel().equals(label)) && (groupCompBean.getComponentType().intValue() == 34)) {
                        groupCompBean.setCaptureGeoCoordinates(Boolean.valueOf(attrValue + ""));
                    } else if ((AppSyntax.FIELD_PROPERTY.ADJUST_USING_MAP.getLabel().equals(label)) && (groupCompBean.getComponentType().intValue() == 34)) {
                        groupCompBean.setAdjustLocation(Boolean.valueOf(attrValue + ""));
                    } else if ((groupCompBean.getComponentType().intValue() != 34) || ((!(AppSyntax.FIELD_PROPERTY.USEMAP.getLabel().equals(label))) && (!AppSyntax.FIELD_PROPERTY.INLINESEARCH.getLabel().equals(label)))) {

                        throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, groupCompBean.getLabelName()}, lineNum);
                    }
                } else
                    setFieldProperty(groupCompBean, attributeEntity, field);
            } else {
                // Any other child is treated as a sub-field definition. Only its type-49 children,
                // which name the sub-field type, are read here.
                for (Object gropComp : fieldAttr.getChildren()) {
                    CommonTree groupFieldAttr = (CommonTree) gropComp;
                    if (groupFieldAttr.getType() == 49) {
                        String type = removeQuotesAndEscapeChars(groupFieldAttr.getChild(0).getText());
                        // With feature 70 off, a sub-field link name must start with its type,
                        // ignoring case. For type "first_name", "First_Name2" passes and "fname"
                        // fails.
                        if (!isCommonLinkNameFeatureEnabled && !skipRandomSubFieldLinkName && !fieldAttr.getText().toLowerCase().startsWith(type.toLowerCase())) {
                            throw new ApplicationException("randomCompositeSubFieldLinkNameError", lineNo);
                        }
                        // The key is "<group label>.<column name>", for example
                        // "Shipping.ADDRESS_LINE_1". A second sub-field of the same type
                        // overwrites the first entry.
                        groupFieldsTree.put(groupCompBean.getLabelName() + "." + ZohoCreatorUtil.CompositeDetails.getCompositeDetailForLabelName(type).getColumnName(), fieldAttr);
                        if (isCommonLinkNameFeatureEnabled) {
                            // With feature 70 on, any sub-field whose link name differs from its
                            // type marks the whole composite as unique.
                            if (!fieldAttr.getText().equals(type)) {
                                groupCompBean.setUniqueCompositeField(true);
                            }
                        }
                    }
                }
            }
        }
        List<FormComponentBean> groupFields = groupCompBean.getGroupComponents();
        if (groupFields.size() == 0) {
            // If the bean has no sub-components yet, the default set for this component type is
            // used instead.
            groupFields = ZohoCreatorUtil.CompositeDetails.getDefaultBean(groupCompBean.getComponentType(), false);
        }
        try {
            // Type 34 must define ADDRESS_LINE_1 and type 33 must define FIRST_NAME. Other
            // component types have no required sub-field.
            if (((groupCompBean.getComponentType().intValue() == 34) && (!groupFieldsTree.containsKey(groupCompBean.getLabelName() + "." + "ADDRESS_LINE_1"))) || ((groupCompBean.getComponentType().intValue() == 33) && (!groupFieldsTree.containsKey(groupCompBean.getLabelName() + "." + "FIRST_NAME")))) {
                throw new ApplicationException("compositePrimaryFieldError", new String[]{(groupCompBean.getComponentType().intValue() == 34) ? "address_line_1" : "first_name", groupCompBean.getLabelName()}, lineNo);
            }
            // Every existing or default sub-field is registered and flagged as updated. Only those
            // present in the tree get their label, tree and attributes replaced.
            for (int j = 0; j < groupFields.size(); j++) {
                FormComponentBean groupFieldBean = groupFields.get(j);

                JSONObject groupJson = new JSONObject();
                if (groupFieldsTree.containsKey(groupCompBean.getLabelName() + "." + groupFieldBean.getColumnName())) {
                    CommonTree groupField = groupFieldsTree.get(groupCompBean.getLabelName() + "." + groupFieldBean.getColumnName());

                    groupFieldBean.setLabelName(groupField.getText());
                    groupFieldBean.setExLabelName(groupField.getText());
                    ((DelugeFormComponentBean) groupFieldBean).setDataType(DelugeUtil.getDataType(groupFieldBean));
                    ((DelugeFormComponentBean) groupFieldBean).setFormCompTree(groupField);

                    List<String> groubFieldslabelName = new ArrayList();
                    boolean isHidden = false;
                    for (Object fieldAttrObj : groupField.getChildren()) {
                        CommonTree fieldAttr = (CommonTree) fieldAttrObj;
                        String groupDisplayName = null;
                        if (fieldAttr.getType() == 48) {
                            HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);

                            String label = attributeEntity.get("LABEL").toString();
                            int contentLexerType = ((Integer) attributeEntity.get("CONTENTLEXERTYPE")).intValue();
                            int lineNum = ((Integer) attributeEntity.get("LINE_NUM")).intValue();
                            Object value = attributeEntity.get("LABELCONTENT");

                            if (label.equals(AppSyntax.FIELD_PROPERTY.DISPLAYNAME.getLabel())) {
                                String groupFieldDisplayName = removeQuotesAndEscapeChars(value.toString());
                                // The display name is applied only when the content lexer type is
                                // 700. Any other value is ignored without an error.
                                if (contentLexerType == 700) {
                                    groupFieldBean.setDisplayName(groupFieldDisplayName);
                                }
                            } else if (label.equals(AppSyntax.FIELD_PROPERTY.VISIBILITY.getLabel())) {
                                String attrValueObj = removeQuotesAndEscapeChars(value.toString());
                                if (contentLexerType == 597) {
                                    isHidden = !Boolean.valueOf(attrValueObj).booleanValue();
                                } else {
                                    throw new ApplicationException("notSupportedValueForProp", new String[]{label, (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()), groupCompBean.getLabelName() + "." + groupFieldBean.getLabelName()}, lineNum);
                                }
                            } else if (label.equals(AppSyntax.FIELD_PROPERTY.VALUE.getLabel())) {
                                // VALUE must be a tree of type 11. Its children become the choices
                                // after quotes and escapes are removed.
                                if (((CommonTree) value).getType() != 11) {
                                    throw new ApplicationException("notSupportedValueForProp", new String[]{label, "List", groupCompBean.getLabelName() + "." + groupFieldBean.getLabelName()}, lineNum);
                                }

                                List<CommonTree> values = ((CommonTree) value).getChildren();
                                String[] choices = new String[values.size()];

                                for (int i = 0; i < values.size(); i++) {
                                    choices[i] = removeQuotesAndEscapeChars(values.get(i).getText());
                                }
                                // Choices are stored on the group bean, not the sub-field. For
                                // example, ["a","b"] becomes "aZC_SEPb", and a later VALUE
                                // attribute replaces an earlier one.
                                groupCompBean.setChoices(StringUtils.join(choices, "ZC_SEP"));
                            }
                        } else if (fieldAttr.getType() == 49) {
                            String type = removeQuotesAndEscapeChars(fieldAttr.getChild(0).getText());
                            ZohoCreatorUtil.CompositeDetails compositeField = ZohoCreatorUtil.CompositeDetails.getCompositeDetailForLabelName(type);
                            // Duplicate types are detected only among the children of one
                            // sub-field, because the list is recreated for each sub-field.
                            if (groubFieldslabelName.contains(type)) {
                                throw new ApplicationException("duplicateSubFieldTypesFound", new String[]{type, groupCompBean.getLabelName()}, fieldAttr.getLine());
                            }
                            groupFieldBean.setColumnName(compositeField.getColumnName());
                            groubFieldslabelName.add(type);
                        }
                    }

                    // showto is 2 for hidden and 1 for shown. A sub-field with no visibility
                    // attribute is shown.
                    groupFieldBean.setShowto(isHidden ? 2 : 1);
                    groupFieldBean.setIsHidden(isHidden);
                }

                // A type-29 sub-field must be a RelatedFormComponentBean for this cast.
                if (groupFieldBean.getComponentType().intValue() == 29) {
                    groupJson.put("gdisplayType", ((RelatedFormComponentBean) groupFieldBean).getDisplayType());
                }
                groupFieldBean.setIsUpdate(true);

                ((DelugeFormBean) groupCompBean.getFormBean()).addUniqueCompositeSubFieldComponentBean(groupFieldBean);
            }
            groupCompBean.setGroupComponents(groupFields);
            // If loading the RefNview fails, the error is logged and swallowed. The group
            // components set above remain in place and validation still completes.
            try {
                FormBean groupCompRefNview = BeanCreationUtil.loadFormDetailsToBean(groupCompBean, (DelugeAppBean) symTable);
                groupCompBean.setRefNView((DelugeFormBean) groupCompRefNview);
                ((DelugeAppBean) symTable).addForm(groupCompRefNview);
            } catch (Exception e) {
                logger.log(Level.SEVERE,"Error While Loading RefNview for Composite Fields",e);
            }
        } catch (JSONException e) {
            // Only the message is logged, so no stack trace is kept.
            logger.log(Level.SEVERE, e.getMessage());
        }
    }

	/**
	 * This method is used to validate the Users field tree.
	 *
	 * @param systemLookupCompBean SystemLookupComponentBean
	 * @return SystemLookupComponentBean
	 * @throws ApplicationException
	 */
	public SystemLookupComponentBean validateUsersField(SystemLookupComponentBean systemLookupCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = systemLookupCompBean.getFormCompTree();
		// The tree must have a type-49 child with at least one child, or this line fails. "list"
		// in any case gives display type 101, and anything else gives 100.
		String fieldType = fieldTree.getFirstChildWithType(49).getChild(0).getText();
		if (fieldType.equalsIgnoreCase("list")) {
			systemLookupCompBean.setDisplayType(101);
		} else {
			systemLookupCompBean.setDisplayType(100);
		}

		// This must run before the loop. It sets the component type, unique and mandatory flags
		// that validateCommonFields reads, for example the mandatory check on private.
		loadInitialFieldAtr(fieldTree, systemLookupCompBean);
		CommonTree ziaAttrFieldTree = null;
		// This is computed before the loop so that Zia-restricted attributes are skipped even when
		// they come before the type-408 node.
		Boolean isZia = fieldTree.getFirstChildWithType(408) != null;
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if (attrType == 408) {
				ziaAttrFieldTree = (CommonTree) fieldTree.getFirstChildWithType(408);
				validateZiaAttribute(systemLookupCompBean, ziaAttrFieldTree);
			} else if (isInitialFieldAttr(attrType)) {
				continue;
			} else if (isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, systemLookupCompBean);
			} else if (attrType == 443) {
				// Appearance codes are username 1, emailid 2, firstname 3, lastname 4,
				// firstname_lastname 5 and lastname_firstname 6, matched ignoring case. Unknown
				// values fall back to 1.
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
			} else if (attrType == 48) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);

				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if (isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)) {
					continue;
				} else if (field == null || field.getDataType() == null || label.equalsIgnoreCase("module")) {
					if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						validateCommonFields(attributeEntity, systemLookupCompBean);
					} else if (label.equalsIgnoreCase("module")) {
						continue;
					} else {
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, systemLookupCompBean.getLabelName()}, lineNum);
					}
				} else {
					setFieldProperty(systemLookupCompBean, attributeEntity, field);
				}
			} else {
				// Any child type not handled above rejects the field, reported at the field's line
				// rather than the attribute's.
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), systemLookupCompBean.getLabelName()}, fieldTree.getLine());
			}
		}
		return systemLookupCompBean;
	}
	/**
	 * This method is used to validate section field tree.
	 *
	 * @param sectionComoponentBean SectionComponentBean
	 * @return SectionComponentBean
	 * @throws ApplicationException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	public SectionComponentBean validateSectionField(SectionComponentBean sectionComoponentBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException{
		CommonTree fieldTree = sectionComoponentBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, sectionComoponentBean);
		// Sections start disabled. Only a visibility attribute equal to "true" in any case enables
		// them.
		sectionComoponentBean.setIsEnabled(false);
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			// Unlike the users field, unknown labels and nodes other than type 48 are silently
			// ignored here.
			if (isInitialFieldAttr(attrType)) {
				continue;
			} else if (attrType == 48) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);

				String label = attributeEntity.get("LABEL").toString();
				Object value = attributeEntity.get("LABELCONTENT");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

				if (label.equals(AppSyntax.FIELD_PROPERTY.VISIBILITY.getLabel())) {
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



	/**
	 * This method is used to load initial field attributes
	 *
	 * @param fieldAttrTree CommonTree
	 * @param frmCompBean FormComponentBean
	 * @throws ApplicationException
	 */
	private void loadInitialFieldAtr(CommonTree fieldAttrTree, FormComponentBean frmCompBean) throws ApplicationException{
		// Without a type-49 child the bean keeps its current component type. Type 29 is never
		// overwritten, even if the tree names another type.
		int fieldTypeAsInt = fieldAttrTree.getFirstChildWithType(49) != null ? getFieldTypeAsInt(fieldAttrTree) : frmCompBean.getComponentType();
		if(!(frmCompBean.getComponentType() == 29)){
			frmCompBean.setComponentType(fieldTypeAsInt);
		}
		Boolean isZia = fieldAttrTree.getFirstChildWithType(408) != null;
		CommonTree uniqueTree = (CommonTree) fieldAttrTree.getFirstChildWithType(522);
		if(uniqueTree != null){
			// Unique requires all three: no type-408 node, a component type in
			// noDuplicateColumnList, and a form that is not third-party. It uses the component
			// type as just updated above.
			if(!isZia && Fields.noDuplicateColumnList.contains(frmCompBean.getComponentType()) && !frmCompBean.getFormBean().getIsThirdPartyForm()){
				frmCompBean.setIsUnique(true);
			}else{
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{"unique", frmCompBean.getLabelName()},fieldAttrTree.getLine());
			}
		}
		CommonTree mandatoryTree = (CommonTree) fieldAttrTree.getFirstChildWithType(523);
		if(mandatoryTree != null){
			if(!isZia && (!Fields.notMandatoryFieldList.contains(frmCompBean.getComponentType()))){
				frmCompBean.setIsMandatory(true);
			}else{
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{"must have",frmCompBean.getLabelName()},fieldAttrTree.getLine());
			}
		}
		else{
			frmCompBean.setIsMandatory(false);
		}
	}
	/**
	 * Any type outside the initial and common groups and 50, 48 and 131 counts as a subform
	 * attribute.
	 */
	private boolean isSubFormFieldAttr(int fieldAttrType) {
		if(isInitialFieldAttr(fieldAttrType) || isCommmonFieldAttr(fieldAttrType)){
			return false;
		}else if(fieldAttrType == 50 || fieldAttrType == 48 || fieldAttrType == 131){
			return false;
		}
		return true;
	}

	/**
	 * This method is used to check whether fieldAttrType is initial field attribute
	 *
	 * @param int fieldAttrType
	 *
	 * @return Boolean.
	 */
	private boolean isInitialFieldAttr(int fieldAttrType) {
		return fieldAttrType == 522 || fieldAttrType == 523 || fieldAttrType == 125 || fieldAttrType == 142;
	}
	/**
	 * This method is used to check whether fieldAttrType is common field attribute
	 *
	 * @param fieldAttrType int
	 *
	 * @return Boolean.
	 */
	private boolean isCommmonFieldAttr(int fieldAttrType) {
		// Type 49 counts as common, so the users loop passes it to
		// validateCommonFields(CommonTree), which acts only on 56 and 244.
		return fieldAttrType == 244 || fieldAttrType == 49 || fieldAttrType==56;
	}

	/**
	 * This method is used to validate the common Fields for both Subform and Form
	 * by using fieldAttrTree and formCompBean
	 *
	 * @param fieldAttrTree FieldAttrTree
	 * @param formCompBean FormComponentBean
	 */
	public void validateCommonFields(CommonTree fieldAttrTree, FormComponentBean formCompBean) throws ApplicationException, PopulateException {
		int attrType = fieldAttrTree.getType();
		int fieldCompType = formCompBean.getComponentType();
		// Actions are rejected for component types 20, 21 and 15. Type 24 accepts actions but not
		// a type-68 child.
		if(attrType == 56){
			if(fieldCompType == 20 || fieldCompType == 21 || fieldCompType == 15){
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{"actions", formCompBean.getLabelName()},fieldAttrTree.getLine());
			}
			CommonTree onUserInputTree = (CommonTree) fieldAttrTree.getFirstChildWithType(68);
			if(fieldCompType == 24 && onUserInputTree != null){
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{"On UserInput action", formCompBean.getLabelName()},fieldAttrTree.getLine());
			}
			formCompBean.setActionTree(fieldAttrTree);
		}else if(attrType == 244){
			// The first child gives the description type and the second the message. TOOLTIP maps
			// to 1, HELPTEXT to 2 and NODESCRIPTION to 0, and anything else raises
			// invalidDescriptionType.
			HashMap<String, Object> typeAttrEntity = AppSyntax.convertAttributeTree((CommonTree)fieldAttrTree.getChild(0));
			String descriptiontype = typeAttrEntity.get("LABELCONTENT").toString();
			AppSyntax.FIELD_PROPERTY fieldProp = AppSyntax.FIELD_PROPERTY.getField(descriptiontype);
			if (fieldProp == null) {
				throw new ApplicationException("invalidDescriptionType", new String[]{formCompBean.getLabelName()}, fieldAttrTree.getLine());
			} else if (fieldProp.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP)) {
				formCompBean.setDescriptionType(1);
			} else if (fieldProp.equals(AppSyntax.FIELD_PROPERTY.HELPTEXT)) {
				formCompBean.setDescriptionType(2);
			} else if(fieldProp.equals(AppSyntax.FIELD_PROPERTY.NODESCRIPTION)){
				formCompBean.setDescriptionType(0);
			} else {
				throw new ApplicationException("invalidDescriptionType", new String[]{formCompBean.getLabelName()}, fieldAttrTree.getLine());
			}

			HashMap<String, Object> messageAttrEntity = AppSyntax.convertAttributeTree((CommonTree)fieldAttrTree.getChild(1));
			String description = messageAttrEntity.get("LABELCONTENT").toString();
			description = removeQuotesAndEscapeChars(description);
			formCompBean.setDescription(description);
		}
	}

	/**
	 * This method is used to validate the common Fields for both Subform and Form
	 * by using AttributeEntity and formCompBean
	 *
	 * @param attributeEntity HashMap<String, Object>
	 * @param formCompBean FormComponentBean
	 */
	public void validateCommonFields(HashMap<String, Object> attributeEntity, FormComponentBean formCompBean) throws ApplicationException {
		int fieldCompType = formCompBean.getComponentType();
		String fieldCompTypeName = DataModelConstants.getCompTypeString(formCompBean.getComponentType());
		String label = (String) attributeEntity.get("LABEL");
		int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
		Object value = attributeEntity.get("LABELCONTENT");
		int lineNum = (int) attributeEntity.get("LINE_NUM");
		if (label.equals(AppSyntax.FIELD_PROPERTY.FIELDTYPE.getLabel())) {
			return;
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.WIDTH.getLabel())) {
			String attrValueObj = removeQuotesAndEscapeChars(value.toString()).toLowerCase();
			// A numeric width (lexer type 642) is raised to the component's minimum when at or
			// below it. For example, a minimum of 100 with width 80 stores 100, and width 150
			// stores 150. A non-numeric value here throws NumberFormatException.
			if (contentLexerType == 642) {
				Integer minWidthval = AppSyntax.FIELD_PROPERTY.FIELD_ATTRIBUTE.getMinWidth(fieldCompType);
				if (minWidthval != null && Integer.valueOf(attrValueObj) <= minWidthval) {
					formCompBean.setWidth(AppSyntax.FIELD_PROPERTY.FIELD_ATTRIBUTE.getMinWidth(fieldCompType));
				} else {
					formCompBean.setWidth(Integer.valueOf(attrValueObj));
				}
				formCompBean.setFieldSize(Byte.parseByte("0"));
			} else {
				// Named widths set only the field size: small 1, medium 2, large 3. The stored
				// width is left untouched.
				if (attrValueObj.equals("large") || attrValueObj.equals("small") || attrValueObj.equals("medium")) {
					byte fldSize = 2;
					if(attrValueObj.equals("large")) {
						fldSize = 3;
					}
					else if(attrValueObj.equals("small")) {
						fldSize = 1;
					}
					formCompBean.setFieldSize(fldSize);
				} else {
					throw new ApplicationException("notSupportedValueForProp", new String[]{"Width",(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()),formCompBean.getLabelName()}, lineNum);
				}
			}
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.PRIVATE.getLabel())) {
			if (contentLexerType == 597) {
				// Show-to becomes 2 only for true. A false value leaves show-to as it was, while
				// hidden and visibility type are still written.
				if (Boolean.parseBoolean(value.toString())) {
					formCompBean.setShowto(2);
				}
				// This check runs whatever the value is, so a mandatory field rejects a private
				// attribute even when it is false. It relies on loadInitialFieldAtr having set the
				// mandatory flag first.
				if(formCompBean.getIsMandatory()) {
					throw new ApplicationException("mandatoryOrUniqueFieldNotHide",new String[] {fieldCompTypeName,formCompBean.getLabelName()},lineNum);
				}
				formCompBean.setIsHidden(Boolean.valueOf(value.toString()));
				formCompBean.setvisibilityType(Boolean.valueOf(value.toString()) ? 2 : 1);
			} else {
				throw new ApplicationException("notSupportedValueForProp", new String[]{"Private",(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()),formCompBean.getLabelName()}, lineNum);
			}
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.ISENCRYPTED.getLabel()) && AppSyntax.FIELD_PROPERTY.ISENCRYPTED.getAllowedFieldCompType().contains(fieldCompType)) {
			if(Boolean.parseBoolean(value.toString())) {
				formCompBean.setIsEncrypted(true);
			} else {
				formCompBean.setIsEncrypted(false);
			}
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.PERSONALDATA.getLabel())) {
			// Personal data and ePHI are refused on third-party forms, while the data source field
			// below is accepted only on them.
			if(formCompBean.getFormBean().getIsThirdPartyForm()) {
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label, formCompBean.getLabelName()},lineNum);
			} else {
				formCompBean.setIsPii(Boolean.parseBoolean(value.toString()));
			}
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.EPHI.getLabel())) {
			if(formCompBean.getFormBean().getIsThirdPartyForm()) {
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label, formCompBean.getLabelName()},lineNum);
			} else {
				formCompBean.setIsEphi(Boolean.parseBoolean(value.toString()));
			}
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP.getLabel())) {
			formCompBean.setDescription(removeQuotesAndEscapeChars(value.toString()));
			if (label.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP.getLabel())) {
				formCompBean.setDescriptionType(1);
			}
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.DATASOURCE_FIELD.getLabel())) {
			if (formCompBean.getFormBean().getIsThirdPartyForm()) {
				formCompBean.setDataSourceFieldLinkName(value.toString());
			} else {
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label, formCompBean.getLabelName()},lineNum);
			}
		}
	}

	/**
	 * This method is used to validate the Mobile Fields only for Form
	 * by using AttributeEntity and formCompBean
	 *
	 * @param attributeEntity HashMap<String, Object>
	 * @param formCompBean FormComponentBean
	 */
	public void validateMobileFields(HashMap<String, Object> attributeEntity, FormComponentBean formCompBean) throws ApplicationException {
		String label = attributeEntity.get("LABEL").toString();
		String fieldCompTypeName = DataModelConstants.getCompTypeString(formCompBean.getComponentType());
		int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
		Object value = attributeEntity.get("LABELCONTENT");
		int lineNum = (int) attributeEntity.get("LINE_NUM");
		if(label.equals(AppSyntax.FIELD_PROPERTY.CAMTYPE.getLabel())) {
			Integer camType = 0;
			// Lowercasing comes before quote removal, so "Primary" is accepted. The value maps
			// primary to 1 and secondary to 2, and other labels are ignored.
			String val = removeQuotes(value.toString().toLowerCase());
			if(val.equals("primary")) {
				camType = 1;
			} else if(val.equals("secondary")) {
				camType = 2;
			} else {
				throw new ApplicationException("notSupportedValueForProp", new String[]{"CamType",(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()),formCompBean.getLabelName()}, lineNum);
			}
			formCompBean.setDefaultCamera(camType);
		}
	}

	/**
	 * @param str - the string whose quotes has to be removed
	 * @description - this function will remove the quotes for a particular string value
	 * 			-- Assuming the string starts and ends with quotes
	 *
	 * @return string - The string with quotes removed.
	 */
	public static String removeQuotes(String str){
		// Only the first character is checked; the last is always dropped, so the input must also
		// end with a quote. A lone quote character throws StringIndexOutOfBoundsException.
		if(str.startsWith("\"") || str.startsWith("'")){
			str = str.substring(1, str.length() -1);
		}
		return str;
	}

	/**
	 * @param str - the string whose quotes has to be removed
	 * @description - this function will remove the quotes for a particular string value
	 * 			and unescape escaped double quotes
	 * 			-- Assuming the string starts and ends with quotes
	 *
	 * @return string - The string with quotes removed.
	 */
	public static String removeQuotesAndEscapeChars(String str){
		if(str.startsWith("\"") || str.startsWith("'")){
			str = str.substring(1, str.length() -1);
		}
		// Only \" is unescaped. Sequences such as \n stay as written, unlike in
		// replaceEscapeCharacters.
		if(str.contains("\\\"")) {
			str = str.replace("\\\"", "\"");
		}
		return str;
	}
	/**
	 * @param str
	 * @return String
	 * This function replace the escape characters if it is present in the string
	 */
	public static String replaceEscapeCharacters(String str) {
		str = str.replace("\\\"", "\"");
		// The result depends on the platform, giving \n on some systems and \r\n on others.
		str = str.replace("\\n", System.getProperty("line.separator"));
		return str;
	}
		private void updateFieldRenamedChoices(CommonTree attrTree, RelatedFormComponentBean relFormCompBean) {
		List<CommonTree> values = attrTree.getChildren();
		//update RenamedChoices to FormComponentBean
		Map<String, String> renamedChoicesMap = relFormCompBean.getRenamedChoicesMap();
		for (CommonTree valueTree : values) {
			String choice = ValidateTree.removeQuotesAndEscapeChars(valueTree.getText());
			// Every value must carry a type-143 child with its own child. A later rename of the
			// same choice overwrites an earlier one.
			CommonTree choiceNewName = (CommonTree) valueTree.getFirstChildWithType(143);
			renamedChoicesMap.put(choice, ValidateTree.removeQuotesAndEscapeChars(choiceNewName.getChild(0).getText()));
		}
	}

	private void validateDuplicateChoices(CommonTree attrTree, FormComponentBean formCompBean, String[] choices) {
		Set choiceSet = new HashSet<>(choices.length);
		//normalizedChoiceSet ignores case, surrounding spaces and diacritics
		Set normalizedChoiceSet = new HashSet<>(choices.length);
		for (int i = 0; i < choices.length; i++) {
			String choice = choices[i];
			//exact repeats of a choice are skipped; only differently written variants are reported
			if(!choiceSet.contains(choice)) {
				choiceSet.add(choice);
				// NFD splits accented letters into a base letter plus combining marks, and \p{M}
				// strips those marks. For example " Café " and "cafe" both become "cafe", so the
				// second one raises duplicateChoiceValue.
				String normalizedChoice=Normalizer.normalize(choice.trim().toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
				if(normalizedChoiceSet.contains(normalizedChoice)) {
					throw new ApplicationException("duplicateChoiceValue",new String[] {formCompBean.getLabelName(), choice},attrTree.getLine());
				}
				normalizedChoiceSet.add(normalizedChoice);
			}
		}
	}

		private void updateSelectOptions(CommonTree attrTree, RelatedFormComponentBean relFormCompBean) {
		/**
		 * On add, plain choice fields (not lookup, not subform) get select type 6
		 */
		if(relFormCompBean.isAdd() && !relFormCompBean.isLookup() && !relFormCompBean.isSubForm()){
			relFormCompBean.setSelectType(6);
		}
		List<CommonTree> values = attrTree.getChildren();
		String[] choices = new String[values.size()];
		for (int i = 0; i < values.size(); i++) {
			choices[i] = removeQuotesAndEscapeChars(values.get(i).getText());
		}
		// The duplicate check is skipped for type 29, lookups, subforms and when feature 305 is
		// off.
		if(relFormCompBean.getComponentType() != 29 && !relFormCompBean.isLookup() && !relFormCompBean.isSubForm() && FeatureUtil.isFeatureEnabled(305)){
			validateDuplicateChoices(attrTree,relFormCompBean,choices);
		}
		relFormCompBean.setOptions(choices);
	}

	private static void updateInitialSelectOptions(CommonTree attrTree, RelatedFormComponentBean relFormCompBean) {
		List<CommonTree> values = attrTree.getChildren();
		if (values != null) {
			String[] initVal = new String[values.size()];
			for (int i = 0; i < values.size(); i++) {
				initVal[i] = ValidateTree.removeQuotesAndEscapeChars(values.get(i).getText());
			}
			// Values are joined with the literal text ZC_SEP, so a and b give aZC_SEPb. A null
			// child list leaves the initial values unset.
			relFormCompBean.setInitialValues(StringUtils.join(initVal, "ZC_SEP"));
		}
	}

	private void updateLookupDetails(CommonTree attrTree, RelatedFormComponentBean relFormCompBean) {
		updateLookupDetails(attrTree, relFormCompBean,false);
	}

	private void updateLookupDetails(CommonTree attrTree,
			RelatedFormComponentBean relFormCompBean, boolean validateLookupAttr) {
		relFormCompBean.setIsLookup(true);
		CommonTree valTree = (CommonTree)attrTree.getChild(0);
		int valTreeType = valTree.getType();
		// Capture the reference before the tree overwrites it, for the change check at the end.
		String refAppLinkName=relFormCompBean.getReferenceApplication();
		String refFormLinkName=relFormCompBean.getReferenceForm();
		String refFormField=relFormCompBean.getReferenceField();
		if(valTreeType == 176){
			CommonTree lookupDet = (CommonTree)valTree.getChild(0);
			// Two children means the app, form and field are all given; otherwise the form is
			// taken from the current app and only form and field are set.
			if(lookupDet.getChildCount() == 2){
				relFormCompBean.setReferenceApplication(lookupDet.getText());
				relFormCompBean.setReferenceForm(lookupDet.getChild(0).getText());
				relFormCompBean.setReferenceField(lookupDet.getChild(1).getText());
			}else{
				String refFormName=lookupDet.getText();
				if(!symTable.hasForm(refFormName)){
					relFormCompBean.setLazyComponent(true);
				}
				relFormCompBean.setReferenceForm(lookupDet.getText());
				relFormCompBean.setReferenceField(lookupDet.getChild(0).getText());
			}
		}else if(valTreeType == 25){
			CommonTree appTree = (CommonTree)valTree.getChild(0);
			// A form node with children is qualified by an app name.
			if(appTree.getChildCount()>0){
				relFormCompBean.setReferenceApplication(valTree.getChild(0).getText());
				relFormCompBean.setReferenceForm(valTree.getChild(0).getChild(0).getText());
			}else{
				relFormCompBean.setReferenceForm(valTree.getChild(0).getText());
			}
			relFormCompBean.setCriteriaTree((CommonTree)valTree.getFirstChildWithType(8));//Set the criteria Tree
			relFormCompBean.setReferenceField(valTree.getChild(2).getText());
			if(valTree.getChildCount() > 3){
				relFormCompBean.setReferenceApplication(valTree.getChild(2).getText());
				relFormCompBean.setReferenceField(valTree.getChild(3).getText());
			}
			//with a criteria tree and outside an update, the component is treated as lazy
			if(relFormCompBean.getCriteriaTree() != null && !isUpdate){
				relFormCompBean.setLazyComponent(true);
			}
		}else{
			if(valTreeType!=25){
				relFormCompBean.setReferenceApplication(valTree.getText());
				valTree = (CommonTree)valTree.getChild(0);
			}
			relFormCompBean.setReferenceForm(valTree.getText());
			relFormCompBean.setCriteriaTree((CommonTree)valTree.getFirstChildWithType(8));//Set the criteria Tree
			relFormCompBean.setReferenceField(valTree.getChild(1).getText());
		}

		String referenceFormLinkName = relFormCompBean.getReferenceForm();
		// This method only ever sets the lazy flag, never clears it. A form not yet in the symbol
		// table, or a reference back to the same form, makes the component lazy.
		if(!relFormCompBean.isLazyComponent() && 
				(!symTable.hasForm(referenceFormLinkName) || isSelfLookupComponent(relFormCompBean))){
			relFormCompBean.setLazyComponent(true);
		}
		
		/* Validate that the reference app, form and field are not changed to something else
		 * for an existing component; if they are, the update is not allowed
		 */
		if(validateLookupAttr) {
			// This runs before the comparison and may rewrite the reference app to its development
			// link name, so the comparison below sees the rewritten value.
			validateLookupValuesAttrConfig(attrTree, relFormCompBean);

			// Underscores and hyphens are treated alike in app link names, so both sides are
			// normalized first; otherwise "my_app" against "my-app" would count as a change.
			refAppLinkName = refAppLinkName != null ? refAppLinkName.replaceAll("_", "-") : refAppLinkName;
			String currRefAppLinkName = relFormCompBean.getReferenceApplication() != null ? relFormCompBean.getReferenceApplication().replaceAll("_", "-") : relFormCompBean.getReferenceApplication();
			// Only components that already exist (isAdd false) are checked. Any difference in app,
			// form or field against the values captured on entry throws
			// cantUpdateLookupReferenceForm; newly added components may point anywhere.
			if(!relFormCompBean.isAdd() && (!StringUtils.equals(refAppLinkName, currRefAppLinkName) || !StringUtils.equals(refFormLinkName, relFormCompBean.getReferenceForm()) || !StringUtils.equals(refFormField, relFormCompBean.getReferenceField()))) {
				logger.log(Level.SEVERE,"ReferenceFormField update is not allowed from app:{0} form:{1} field:{2} to app:{3} form:{4} field:{5}.",new Object[] {refAppLinkName,refFormLinkName,refFormField,currRefAppLinkName,relFormCompBean.getReferenceForm(),relFormCompBean.getReferenceField()});
				throw new ApplicationException("cantUpdateLookupReferenceForm", attrTree.getLine());
			}
		}

	}
	/**
	 * This Method will validate the Lookup attr configurations.
	 * @param attrTree
	 * @param formCompBean
	 * @throws ApplicationException
	 */
	private void validateLookupValuesAttrConfig(CommonTree attrTree,
			RelatedFormComponentBean formCompBean) throws ApplicationException, PopulateException {
		String refAppLinkName;
		// If no reference app name is set, fall back to the app of the referenced form bean. When
		// neither yields a name, the environment checks are skipped.
		if(StringUtils.isNotBlank(formCompBean.getReferenceApplication())) {

			refAppLinkName=formCompBean.getReferenceApplication();
		}	
		else{
			ApplicationBean refAppBean=formCompBean.getRefNView()==null?null:formCompBean.getRefNView().getAppBean();
			refAppLinkName=refAppBean==null?null:refAppBean.getAppLinkName();
		}
		String curAppLinkName = formCompBean.getFormBean().getAppBean().getAppLinkName();
		if(StringUtils.isNotBlank(curAppLinkName)&&StringUtils.isNotBlank(refAppLinkName)){
			EnvironmentUtil.EnvironmentType curEnvType=null;
			boolean isCurAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(curAppLinkName);
			if(isCurAppEnvironment){
				curEnvType = EnvironmentUtil.getEnvironmentType(curAppLinkName);
			}
			if(refAppLinkName.contains("_")){
				refAppLinkName = refAppLinkName.replaceAll("_", "-");
			}
			EnvironmentUtil.EnvironmentType refEnvType = null;
			boolean isRefAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(refAppLinkName);
			if(isRefAppEnvironment){
				refEnvType = EnvironmentUtil.getEnvironmentType(refAppLinkName);
			}
			// A development app pointing at a production app is redirected to the matching
			// development app. Any failure while resolving it is logged and reported against the
			// attribute's line.
			if(EnvironmentUtil.EnvironmentType.DEVELOPMENT.equals(curEnvType) && EnvironmentUtil.EnvironmentType.PRODUCTION.equals(refEnvType)){		
				try {
					refAppLinkName = EnvironmentUtil.getDevelopmentAppLinkName(refAppLinkName);
					formCompBean.setReferenceApplication(refAppLinkName);
					if (refAppLinkName != null && formCompBean.getRefNView() != null	&& formCompBean.getRefNView().getAppBean() != null
							&& !refAppLinkName.equals(formCompBean.getRefNView().getAppBean().getAppLinkName()) ) {
						formCompBean.setReferenceFormBean(null);
						formCompBean.setReferenceFormBean(formCompBean.getRefNView());
					}
					refEnvType = EnvironmentUtil.getEnvironmentType(refAppLinkName);
				}catch (Exception ex) {
					logger.log(Level.SEVERE,"Exception while getting development appLinkName from production appLinkName",ex);
					throw new ApplicationException("Exception while getting appLinkName", attrTree.getLine());
				}		
			}
			// Any mismatch in environment type is rejected, including when only one of the two
			// apps has environments enabled. Two apps without environments (both null) pass.
			if(curEnvType!=null && !curEnvType.equals(refEnvType) || refEnvType!=null && !refEnvType.equals(curEnvType)){
				throw new ApplicationException("Cross Environment lookup relation is not supported.",attrTree.getLine());
			}
		}
		// Stateless forms cannot hold a self lookup, and platform-service apps cannot reference
		// other apps.
		if(formCompBean.getFormBean().isStatelessForm() && isSelfLookupComponent(formCompBean)){
			throw new PopulateException("notSupportedStatelessFields", new String[]{formCompBean.getLabelName(),"SelfLookup"}, attrTree.getLine());
		}
		DelugeAppBean appBean = (DelugeAppBean)formCompBean.getFormBean().getAppBean();
		if(appBean.getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isOtherAppLookupReference(formCompBean)){
			throw new ApplicationException("otherAppReferencesNotSupportedForPlatformService", attrTree.getLine());
		}
	}

	private void validateLookupDetails(CommonTree attrTree,
			RelatedFormComponentBean formCompBean, boolean isFromTemplate, boolean isFromDS) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		int attrType = attrTree.getType();
		if(attrType == 465){
			updateLookupDetails(attrTree, formCompBean, true);
		}else if(attrType == 443){
			formCompBean.setDisplayFormatTree((CommonTree)attrTree.getChild(0)); 
		}
		else if(attrType == 141){
			// Boolean.valueOf yields false for any text other than "true", ignoring case.
			boolean isNewEntry = Boolean.valueOf(attrTree.getChild(0).getText());
			formCompBean.setIsNewEntryAllowed(isNewEntry);
			CommonTree allowEntryattrTree = (CommonTree) attrTree.getFirstChildWithType(48);
			for(int allowEntryAttrInd = 0; allowEntryAttrInd < allowEntryattrTree.getChildCount(); allowEntryAttrInd++){
				CommonTree eachAttr = (CommonTree) allowEntryattrTree.getChild(allowEntryAttrInd);
					if(eachAttr.getType() == 109){
						formCompBean.setAllowEntryDispText(removeQuotes(eachAttr.getChild(0).getText()));
					}else if(eachAttr.getType() == 462){
						// "bottom" in any case gives 2, anything else 1.
						int alignmentType = (eachAttr.getChild(0).getText().toLowerCase().equals("bottom")) ? 2 : 1;
						formCompBean.setAllowEntryAlign(alignmentType);
					}
			}
		}else if(attrType == 48) {
			HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
			String label = attributeEntity.get("LABEL").toString();
			int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
			Object value = attributeEntity.get("LABELCONTENT");
			int lineNum = (Integer)attributeEntity.get("LINE_NUM");
			AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
			String valueStr = AppSyntax.removeSpace(String.valueOf(value));
			// The order matters: typed field properties first, then common attributes, then
			// lookup-only labels. Any label left unmatched throws fieldPropNotSupportedTypes.
			if(field != null && field.getDataType() != null){
				setFieldProperty(formCompBean, attributeEntity, field);	
			}else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){
				validateCommonFields(attributeEntity, formCompBean);
			} else if(label.equals(AppSyntax.FIELD_PROPERTY.BIDIRECTIONAL.getLabel())) {
				if(isSelfLookupComponent(formCompBean)){
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label,formCompBean.getLabelName()}, lineNum);
				}
				String refAppName = formCompBean.getReferenceApplication();
				// Bidirectional is accepted on update; or with a reference app when not from a
				// data source or template; or without one when not from a template. It is never
				// accepted on stateless forms. Otherwise the attribute is ignored without error.
				if( ( ((DelugeAppBean)symTable).isUpdate() ||  (  (refAppName != null) && (!isFromDS) && (!isFromTemplate) ) || (  (refAppName == null) && (!isFromTemplate) ) ) && !formCompBean.getFormBean().isStatelessForm() ) {
					formCompBean.setIsBidirectional(true);
					formCompBean.setIsExistingRelation(true);
					formCompBean.setBidirectionalField(valueStr);
				}
			}else if(label.equals(AppSyntax.FIELD_PROPERTY.SEARCHABLE.getLabel())) {
				// Searchable needs a boolean literal token. Text "true" in any case gives search
				// option 1, anything else 0.
				if(contentLexerType != 597){
					throw new ApplicationException("notSupportedValueForProp", new String[]{label, (String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()), formCompBean.getLinkName()},lineNum);
				}
				boolean search = Boolean.valueOf(valueStr);
				int searchOpt = (search) ? 1 : 0;
				formCompBean.setSearchOption(searchOpt);	
			} else if(label.equals(AppSyntax.FORM_PROPERTY.ALIGNEMENT.getLabel())){
				// Only the exact text "bottom" gives 2; anything else gives 1.
				int alignmentType = (valueStr.equals("bottom")) ? 2 : 1;
				formCompBean.setAllowEntryAlign(alignmentType);
			}else if(label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())){
				// Only ascending order is accepted, as "asc" or "ascending" in any case.
				if(!(valueStr.toLowerCase().equals("asc") || valueStr.toLowerCase().equals("ascending"))){//if value is neither of asc nor ascending, throw error.
					throw new ApplicationException("notSupportedValueForProp", new String[]{"Sort Order", field.getRegex(), formCompBean.getLabelName()},lineNum);
				}
				formCompBean.setSortEnabled(true);	 
			}else{
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, formCompBean.getLabelName()},lineNum);
			}
		}
	}

	/**
	 * These are exactly the attribute types validateLookupDetails handles.
	 */
	private boolean isLookupAttribute(int attrType) {
		return attrType==465 || attrType==443 || attrType==141 || attrType==48;
	}

	private boolean isSubFormAttribute(int attrType) {
		return attrType==465;
	}

	/**
	 * A reference attribute updates the bean and returns null. Any other attribute is returned
	 * only if it has a child of type 56, else null.
	 */
	private CommonTree validateSubFormAttribute(CommonTree attrTree,
			RelatedFormComponentBean formCompBean) {
		int attrType = attrTree.getType();
		if(attrType == 465){
			updateLookupDetails(attrTree, formCompBean, true);
		}else{
			CommonTree actTree = (CommonTree)attrTree.getFirstChildWithType(56);
			if(actTree != null){
				return attrTree;
			}
		} 
		return null;
	}

	/**
	 * Matching ignores case: "Popup Window" gives 3, "new window" gives 1, anything else 2.
	 */
	public static int getTargetType(String targetValue){
		targetValue =targetValue.toUpperCase();
		if(targetValue.equals("POPUP WINDOW")){
			return 3;
		}else if(targetValue.equals("NEW WINDOW")){
			return 1;
		}else{
			return 2;
		}
	}
	
	/**
	 * Appends a fixed subform lookup on the owner's hidden payment app, keyed by ID. It is marked
	 * as added, so the reference-change check in updateLookupDetails never applies to it.
	 */
	public static void addPaymentComponentBean(Long ownerZUID,FormBean formBean) throws Exception{
		ApplicationBean appBean = HiddenApplication.createPaymentApp(ownerZUID);
		FormBean paymentFormBean=appBean.getFormBean(NameUtil.getValidLinkName("Paypal WPS History"));
		RelatedFormComponentBean relCompBean = new RelatedFormComponentBean("Payment","ZC_Payment");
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
	 * Callers must pass service 2, or service 1 with module 18. Any other input leaves appBean
	 * null, and getFormBean below then throws.
	 */
	public static void addExternalRelCompBean(Long ownerZUID,ExternalComponentBean externalCompBean) throws Exception{
		int serviceID =  externalCompBean.getExternalService();
		ApplicationBean appBean = null;
		if(serviceID == 1 && externalCompBean.getExternalModule() == 18){
			appBean = HiddenApplication.createZohoCRMApp( ownerZUID );
		} else if(serviceID == 2){
			appBean = HiddenApplication.createGApps(ownerZUID);
		}
		RelatedFormComponentBean relCompBean = new RelatedFormComponentBean( externalCompBean.getDisplayName(), externalCompBean.getLabelName() );
		relCompBean.setLabelName(externalCompBean.getLabelName());
		relCompBean.setExLabelName(externalCompBean.getLabelName());
		relCompBean.setFormBean(externalCompBean.getFormBean());
		if(externalCompBean.getExternalService()== 2){
			// The form name's case differs by service: "users" for service 2, "Users" for service
			// 1.
			relCompBean.setReferenceForm("Users".toLowerCase());
		}else if(externalCompBean.getExternalService()== 1){
			relCompBean.setReferenceForm("Users");	
		}
		relCompBean.setReferenceFormBean( appBean.getFormBean(relCompBean.getReferenceForm()) );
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
	 * Adds the system fields every form carries, using negative sequence numbers so they never
	 * collide with user fields, which start at 1 and up. Buttons and the geo-location and IP
	 * fields are optional.
	 */
	public static void addDefaultFields(DelugeFormBean frmSymTable, boolean isAddButton)
	{
		DelugeFormComponentBean sysObj = null;
		
		ResourceBundle rb = frmSymTable.getResourceBundle();
		if(rb == null)
		{
			rb = ResourceBundle.getBundle("AppMessageResources");
		}
		
		// Add the ID column
		FieldPopulationUtil.addIDFieldToFormBean(frmSymTable);
		
		// Additional fields not drawn in the Form UI
		if(!frmSymTable.isAddedUserIdEnabled())
		{
		sysObj = new SingleLineComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.addeduser",null),"Added_User");
		sysObj.setDataType("STRING");
		sysObj.setComponentType(1);
		sysObj.setExLabelName("Added_User");
		sysObj.setSequenceNumber(-4);
		((SingleLineComponentBean)sysObj).setMaxLength(100);
		sysObj.setColumnName((String) Fields.defaultFieldColumns.get("Added_User"));
		PopulationUtil.setTrackingFields(sysObj);
		frmSymTable.addField(sysObj);
		
		sysObj = new SingleLineComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.modifiedusers",null),"Modified_User");
		sysObj.setDataType("STRING");
		sysObj.setComponentType(1);
		sysObj.setExLabelName("Modified_User");
		sysObj.setSequenceNumber(-2);
		((SingleLineComponentBean)sysObj).setMaxLength(100);
		sysObj.setColumnName((String) Fields.defaultFieldColumns.get("Modified_User"));
		PopulationUtil.setTrackingFields(sysObj);
		frmSymTable.addField(sysObj);
		}
		else
		{
			sysObj = new SystemLookupComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.addeduser",null),"Added_User");
			((SystemLookupComponentBean) sysObj).setDataType("BIGINT");
			((SystemLookupComponentBean) sysObj).setComponentType(30);
			((SystemLookupComponentBean) sysObj).setExLabelName("Added_User_Id");
			((SystemLookupComponentBean) sysObj).setSequenceNumber(-4);
			((SystemLookupComponentBean)sysObj).setMaxLength(100);
			((SystemLookupComponentBean) sysObj).setColumnName((String) Fields.defaultFieldColumns.get("Added_User"));
			PopulationUtil.setTrackingFields(sysObj);
			frmSymTable.addField(sysObj);
			
			sysObj = new SystemLookupComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.modifiedusers",null),"Modified_User");
			((SystemLookupComponentBean) sysObj).setDataType("BIGINT");
			((SystemLookupComponentBean) sysObj).setComponentType(30);
			((SystemLookupComponentBean) sysObj).setExLabelName("Modified_User_Id");
			((SystemLookupComponentBean) sysObj).setSequenceNumber(-2);
			((SystemLookupComponentBean)sysObj).setMaxLength(100);
			((SystemLookupComponentBean) sysObj).setColumnName((String) Fields.defaultFieldColumns.get("Modified_User"));
			PopulationUtil.setTrackingFields(sysObj);
			frmSymTable.addField(sysObj);
		}
		sysObj = new DateTimeComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.addedtime",null),"Added_Time");
		sysObj.setDataType("TIMESTAMP");
		sysObj.setComponentType(22);
		sysObj.setExLabelName("Added_Time");
		sysObj.setSequenceNumber(-3);
		sysObj.setColumnName((String) Fields.defaultFieldColumns.get("Added_Time"));
		PopulationUtil.setTrackingFields(sysObj);
		frmSymTable.addField(sysObj);
		
		sysObj = new DateTimeComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.modifiedtime",null),"Modified_Time");
		sysObj.setDataType("TIMESTAMP");
		sysObj.setComponentType(22);
		sysObj.setExLabelName("Modified_Time");
		sysObj.setSequenceNumber(-1);
		sysObj.setColumnName((String) Fields.defaultFieldColumns.get("Modified_Time"));
		PopulationUtil.setTrackingFields(sysObj);		
		frmSymTable.addField(sysObj);
		
		sysObj = new NumberComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.recordstatus",null),"Record_Status");
		sysObj.setSequenceNumber(-7);
		sysObj.setComponentType(38);
		sysObj.setDataType("TINYINT");
		((NumberComponentBean)sysObj).setMaxLength(2);
		((NumberComponentBean)sysObj).setDecimalLength(0);
		((NumberComponentBean)sysObj).setDefaultValue(String.valueOf(Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getIntValue()));
		sysObj.setExLabelName("Record_Status");
		sysObj.setColumnName((String) Fields.defaultFieldColumns.get("Record_Status"));
		PopulationUtil.setTrackingFields(sysObj);
		frmSymTable.addField(sysObj);
		
		if(isAddButton)
		{
			List<ButtonComponentBean> buttons = getDefaultButtons(frmSymTable);
			for(int i=0; i<buttons.size(); i++){
				frmSymTable.addField( buttons.get(i) );
			}
		}
		
		// Third-party forms never get geo-location or IP fields, whatever their feature bits say.
		if(!frmSymTable.getIsThirdPartyForm())
		{
			Long GEO_LOC_PROPERTY_BITMASK =	8L;
			Long IP_ADDR_PROPERTY_BITMASK =	32L;
			// Each feature is an independent bit of getFeatureProperty(). For example, a value of
			// 40 (8 | 32) adds both groups.
			if((frmSymTable.getFeatureProperty() & GEO_LOC_PROPERTY_BITMASK) != 0)
			{
				addGeoLocFields(frmSymTable);
			}         
			if((frmSymTable.getFeatureProperty() & IP_ADDR_PROPERTY_BITMASK) != 0)
			{
				addIPAddressFields(frmSymTable);
			}
		}
	}
	
	/**
	 * Ensures the hidden Blueprint_Stage link field exists, then refreshes its options from the
	 * form's current stages on every call.
	 */
	public static LinkComponentBean addBluePrintHiddenStageField(DelugeFormBean delugeFormBean) throws Exception
	{
		LinkComponentBean linkCompBean;
		if(FormUtil.hasFieldinForm("Blueprint_Stage", delugeFormBean))
		{
			linkCompBean = (LinkComponentBean)delugeFormBean.getFormComponentBean("Blueprint_Stage");
			// The field may be known for the form but not yet loaded into this bean. In that case
			// it is fetched and attached before it is changed.
			if(linkCompBean == null)
			{
				linkCompBean = (LinkComponentBean)BeanCreationUtil.getFormComponentBean(delugeFormBean.getOwnerZUID().toString(), delugeFormBean.getAppBean().getAppLinkName(),delugeFormBean.getFormLinkName(), "Blueprint_Stage");
				delugeFormBean.addFormComponentBean(linkCompBean);
			}
			linkCompBean.setIsUpdate(true);
			// In update mode the field must also be recorded as modified, or the change is not
			// persisted.
			if(delugeFormBean.isUpdate())
			{
				delugeFormBean.addModifiedFormComps(linkCompBean);	
			}
		}
		else
		{
			FieldPopulationUtil.addLinkFieldToFormBean(delugeFormBean, 3, "Blueprint_Stage", "Blueprint_Stage", -11);
			linkCompBean = (LinkComponentBean)delugeFormBean.getFormComponentBean("Blueprint_Stage");
		}
		linkCompBean.setLinkFieldOptions(delugeFormBean.getBluePrintStages());
		return linkCompBean;
	}
	
	/**
	 * Failures are only logged, never thrown, so callers keep going even when the geo-location
	 * setup is incomplete.
	 */
	public static void validateGeoLocFields(GroupComponentBean groupCompBean)
	{
		try
		{
			groupCompBean.setIsGroupField(true);
			if(FeatureUtil.isFeatureEnabled(70))
			{
				List<FormComponentBean> groupFields = groupCompBean.getGroupComponents();
				// An empty group falls back to the default sub-fields for its component type.
				if(groupFields.size() == 0)
				{
					groupFields = ZohoCreatorUtil.CompositeDetails.getDefaultBean(groupCompBean.getComponentType(),true);
				}
				for(FormComponentBean subField : groupFields)
				{
					((DelugeFormComponentBean) subField).setDataType(DelugeUtil.getDataType(subField));
				}
				groupCompBean.setGroupComponents(groupFields);
			}
			// This has its own try so that a load failure still leaves the group flag and
			// sub-field data types already set.
			try
			{	
				FormBean groupCompRefNview = BeanCreationUtil.loadFormDetailsToBean(groupCompBean,(DelugeAppBean)groupCompBean.getFormBean().getAppBean());
				groupCompBean.setRefNView((DelugeFormBean)groupCompRefNview);
				((DelugeAppBean) groupCompBean.getFormBean().getAppBean()).addForm(groupCompRefNview);
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, "Error While Loading RefNview for GeoLocation Fields",e);
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Error While validating GeoLocation Fields", e);
		}
	}
	
	public static void addGeoLocFields(DelugeFormBean frmSymTable)
	{
		DelugeFormComponentBean sysObj = null;
		
		ResourceBundle rb = frmSymTable.getResourceBundle();
		if(rb == null)
		{
			rb = ResourceBundle.getBundle("AppMessageResources");
		}
		
		if(!FormUtil.hasFieldinForm("Added_Location", frmSymTable)){
		sysObj = new GroupComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.addedlocation",null),"Added_Location");
		sysObj.setDataType("STRING");
		sysObj.setComponentType(34);
		sysObj.setExLabelName("Added_Location");
		sysObj.setSequenceNumber(-8);
		sysObj.setColumnName("Added_Location");
		sysObj.setIsUpdate(false);
		sysObj.setAdd(true);
		PopulationUtil.setTrackingFields(sysObj);
		frmSymTable.addField(sysObj);
		// A field added to an existing form has to be listed as modified as well as added.
		if(frmSymTable.isUpdate())
		{
			frmSymTable.addModifiedFormComps(sysObj);	
		}
		}
		validateGeoLocFields((GroupComponentBean)sysObj);
		
		if(!FormUtil.hasFieldinForm("Modified_Location", frmSymTable))
		{
		sysObj = new GroupComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.modifiedlocation",null),"Modified_Location");
		sysObj.setDataType("STRING");
		sysObj.setComponentType(34);
		sysObj.setExLabelName("Modified_Location");
		sysObj.setSequenceNumber(-9);
		sysObj.setColumnName("Modified_Location");
		sysObj.setIsUpdate(false);
		sysObj.setAdd(true);
		PopulationUtil.setTrackingFields(sysObj);
		frmSymTable.addField(sysObj);
		if(frmSymTable.isUpdate())
		{
			frmSymTable.addModifiedFormComps(sysObj);	
		}
		}
		validateGeoLocFields((GroupComponentBean)sysObj);
	}
	
	/**
	 * Adds the added and modified IP address columns only where they are absent. They are 50
	 * characters long, and encrypted when the form's isEncryptIP() is set.
	 */
	public static void addIPAddressFields(DelugeFormBean frmSymTable)
	{
		DelugeFormComponentBean sysObj = null;
		
		ResourceBundle rb = frmSymTable.getResourceBundle();
		if(rb == null)
		{
			rb = ResourceBundle.getBundle("AppMessageResources");
		}
		
		if(!FormUtil.hasFieldinForm("Added_User_IP_Address", frmSymTable)){
		sysObj = new SingleLineComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.addeduserip",null),"Added_User_IP_Address");
		sysObj.setDataType("STRING");
		sysObj.setComponentType(1);
		sysObj.setExLabelName("Added_User_IP_Address");
		sysObj.setSequenceNumber(-5);
		sysObj.setIsEncrypted(frmSymTable.isEncryptIP());
		((SingleLineComponentBean)sysObj).setMaxLength(50);
		sysObj.setColumnName("Added_User_IP_Address");
		sysObj.setAdd(true);
		PopulationUtil.setTrackingFields(sysObj);
		frmSymTable.addField(sysObj);
		if(frmSymTable.isUpdate())
		{
			frmSymTable.addModifiedFormComps(sysObj);
		}
		}
		
		if(!FormUtil.hasFieldinForm("Modified_User_IP_Address", frmSymTable))
		{
		sysObj = new SingleLineComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.modifieduserip",null),"Modified_User_IP_Address");
		sysObj.setDataType("STRING");
		sysObj.setComponentType(1);
		sysObj.setExLabelName("Modified_User_IP_Address");
		sysObj.setSequenceNumber(-6);
		sysObj.setIsEncrypted(frmSymTable.isEncryptIP());
		((SingleLineComponentBean)sysObj).setMaxLength(50);
		sysObj.setColumnName("Modified_User_IP_Address");
		sysObj.setAdd(true);
		PopulationUtil.setTrackingFields(sysObj);
		frmSymTable.addField(sysObj);
		if(frmSymTable.isUpdate())
		{
			frmSymTable.addModifiedFormComps(sysObj);
		}
		}
	}
	
	public static void validateRecordOwner(FormBean formBean, int lineNo) throws ApplicationException
	{
		// Record-owner checks are skipped entirely while a package is being published.
		if(!AppScriptUtil.isPackagePublish.get() && formBean.isAddedUserIdEnabled())
		{
			if(formBean.isStatelessForm())
			{
				throw new ApplicationException("recordOwnerPropertyNotSupported", lineNo);
			}
			// A null owner, or "Added_User", needs no lookup. Any other owner must be an existing
			// component of type 30 that is not Modified_User and does not have display type 101.
			if(formBean.getRecordOwner() != null && !formBean.getRecordOwner().equals("Added_User"))
			{
				FormComponentBean formCompBean = formBean.getFormComponentBean(formBean.getRecordOwner());
				if(formCompBean == null)
				{
					throw new ApplicationException("fieldNotExistInForm", new String[]{formBean.getRecordOwner(),formBean.getFormLinkName()},lineNo);
				}
				else if(formCompBean.getComponentType() != 30 || formCompBean.getLabelName().equals("Modified_User")  || ((SystemLookupComponentBean)formCompBean).getDisplayType() == 101)
				{
					throw new ApplicationException("invalidRecordOwnerField", lineNo);
				}
			}
			// Reached only when every check has passed.
			formBean.setRecordOwnerUpdate(true);
		}
	}
	
	/**
	 * Builds submit, update, reset and cancel. Submit and update share sequence 1, and reset and
	 * cancel share sequence 2. Within each pair, action type 1 or 2 tells them apart.
	 */
	public static List<ButtonComponentBean> getDefaultButtons(FormBean formBean)
	{
		List<ButtonComponentBean> buttons = new ArrayList();
		
		ResourceBundle rb = formBean.getResourceBundle();
		if(rb == null)
		{
			rb = ResourceBundle.getBundle("AppMessageResources");
		}		
		String submitBtnDisplayName = PopulationUtil.getMessage(rb, "zc.formedit.field.submit",null);
		
		// Uses the app's own version when an app ID is known, and otherwise falls back to the
		// account's version.
		boolean isCreator5  = formBean.getAppBean() != null && formBean.getAppBean().getAppID() != null ? ZohoCreatorUtil.isCreator5App(formBean.getAppBean().getAppID()) : ZohoCreatorUtil.isAccountCreator5();
		if(isCreator5) {
		// A suggested submit label replaces the default only on version-5 apps, and only when it
		// is non-empty.
		if(formBean.getZiaSuggestedNames() != null) {
			String displayName = formBean.getZiaSuggestedNames().getFormSubmitBtnName();
		if(StringUtils.isNotEmpty(displayName)) {
			submitBtnDisplayName = displayName;
		}
	}
	}
	ButtonComponentBean butObj = new ButtonComponentBean(submitBtnDisplayName,"submit");
	butObj.setComponentType(62);
	butObj.setSequenceNumber(1);
	butObj.setActionType(1);
	butObj.setExLabelName("submit");
	PopulationUtil.setTrackingFields(butObj);
	buttons.add(butObj);

	butObj = new ButtonComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.field.update",null),"update");
	butObj.setComponentType(62);
	butObj.setSequenceNumber(1);
	butObj.setActionType(2);
	butObj.setExLabelName("update");
	PopulationUtil.setTrackingFields(butObj);
	buttons.add(butObj);

	butObj = new ButtonComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.field.reset",null),"reset");
	butObj.setComponentType(63);
	butObj.setSequenceNumber(2);
	butObj.setActionType(1);
	butObj.setExLabelName("reset");
	PopulationUtil.setTrackingFields(butObj);
	buttons.add(butObj);

	butObj = new ButtonComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.field.cancel",null),"cancel");
	butObj.setComponentType(64);
	butObj.setSequenceNumber(2);
	butObj.setActionType(2);
	butObj.setExLabelName("cancel");
	PopulationUtil.setTrackingFields(butObj);
	buttons.add(butObj);

	return buttons;
 	}
	
	/**
	 * Strips one pair of surrounding double quotes and unescapes what is inside. Strings without
	 * both quotes come back unchanged. A null, or a lone quote character, ends up as a wrapped
	 * exception, because substring(1, 0) throws.
	 */
	public static String trimQuotes(String str) throws Exception
	{
		try
		{
			if(str.indexOf("\"") == 0 && str.endsWith("\""))
			{
				str = str.substring(1, str.length()-1);
				str = replaceEscapeCharacters(str);
			}
			return str;
		}
		catch (Exception e)
		{
			throw new Exception(e);
		}
	}
	
	/**
	 * Removes a single trailing literal backslash-n pair, not a real newline. For example, the
	 * 5-character text abc\n becomes abc. Earlier occurrences are kept.
	 */
	public static String removeJunkNewLine(String str) throws Exception
	{
		if(str.contains("\\n") && str.lastIndexOf("\\n") == str.length()- 2 )
		{
			str = str.substring(0, str.length()-2);
		}
		return str;
	}
	
	/**
	 * The order matters. Doubled backslashes are collapsed before escaped quotes are resolved, so
	 * a\\" first becomes a\" and then a".
	 */
	public static String escpChars(String str) throws Exception
	{
		try
		{
			str = removeJunkNewLine(str);
			str = str.replace("\\\\", "\\");
			str = str.replace("\\\"", "\"");
			return str;
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	
	/**
	 * The three steps run in this order: spaces are replaced before numbers are trimmed, and edges
	 * are trimmed last.
	 */
	public static String validateLinkName(String compLinkName)
	{
		compLinkName = AppCreatorUtil.replaceSpace(compLinkName);
		compLinkName = AppCreatorUtil.trimNumbers(compLinkName);
		compLinkName = AppCreatorUtil.trimEdges(compLinkName);
		return compLinkName;
	}
	
	/**
	 * Applies one parsed property to a form field bean by calling its setter through reflection.
	 * The map must hold LABEL, LABELCONTENT and LINE_NUM as non-null values, and LINE_NUM must be
	 * an Integer because it is unboxed to int. A field of component type -1 skips unsupported
	 * properties silently; every other type gets an ApplicationException.
	 */
	public static void setFieldProperty(Object bean, HashMap<String, Object> attributeEntity, AppSyntax.FIELD_PROPERTY field) throws ApplicationException,
                                                                                                                          IllegalAccessException,
                                                                                                                          IllegalArgumentException,
                                                                                                                          InvocationTargetException,
                                                                                                                          NoSuchMethodException
	{
		String label = attributeEntity.get("LABEL").toString();
		Integer contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
		Object value = attributeEntity.get("LABELCONTENT");
		int lineNum = (int) attributeEntity.get("LINE_NUM");
		Integer fieldCompType = ((FormComponentBean) bean).getComponentType();
		String valueStr = removeQuotesAndEscapeChars(value.toString());
		String compDisplayName = ((FormComponentBean) bean).getDisplayName();
		String compLablename = ((FormComponentBean) bean).getLabelName();
		String regexString = field.getRegex();
		// The regex runs on the raw value, quotes included, not on valueStr. A value passes if its
		// lexer type is allowed or it matches the regex. A property with no setter name is
		// rejected either way.
		boolean regexCheck = regexString != null ? value.toString().matches(regexString) : false;
		if ((!(field.getAllowedLexerType().contains(contentLexerType)) && !regexCheck)|| field.getMethodName() == null)
		{
			String allowedParamType = "";
			for (Integer i : field.getAllowedLexerType())
			{
				allowedParamType = allowedParamType
						+ ErrorConstants.dataTypeValue.get(OperatorConstants.getConstantDataType(i, "")) + "|";
			}
			// Drops the trailing separator, so types A and B read as "A|B".
			allowedParamType = allowedParamType.substring(0, allowedParamType.length() - 1);
			if(fieldCompType == -1){
				return;
			}
			else{
			    throw new 	ApplicationException("notSupportedValueForProp", new String[]{label, allowedParamType, compLablename},lineNum);
			}
		}
		else
		{
			if (field.getAllowedFieldCompType() == null || field.getAllowedFieldCompType().contains(fieldCompType))
			{
				Class formCompBeanClass = bean.getClass();
				// getMethod finds only a public setter whose parameter type is exactly
				// field.getDataType().
				Method method = formCompBeanClass.getMethod(field.getMethodName(), field.getDataType());
				method.setAccessible(true);
				Class paramDataType = field.getDataType();
				Object[] param = null;
				if (paramDataType.equals(String.class))
				{
					param = new Object[] { valueStr };
				}
				else if (paramDataType.equals(Integer.class) || paramDataType.equals(int.class))
				{
					// The numeric wrappers throw NumberFormatException on non-numeric text.
					// Boolean gives true only for "true" in any case and false for anything else.
					param = new Object[] { new Integer(valueStr) };
				}
				else if (paramDataType.equals(boolean.class) || paramDataType.equals(Boolean.class))
				{
					param = new Object[] { new Boolean(valueStr) };
				}
				else if (paramDataType.equals(byte.class))
				{
					param = new Object[] { new Byte(valueStr) };
				}
				else if (paramDataType.equals(short.class))
				{
					param = new Object[] { new Short(valueStr) };
				}
				else if (paramDataType.equals(CommonTree.class))
				{
					// A tree value is passed as the original object, not as the unquoted string.
					param = new Object[] { (CommonTree) value };
				}
				else if (paramDataType.equals(long.class) || paramDataType.equals(Long.class))
				{
					param = new Object[] { new Long(valueStr) };
				}
				method.invoke(bean, param);
			}
			else
			{
				if(fieldCompType == -1){
					return;
				}
				else{
				 	throw new 	ApplicationException("fieldPropNotSupportedTypes", new String[]{label, compLablename},lineNum);
				}
			}
		}
	}

	/**
	 * Applies one parsed form attribute to the bean by calling, through reflection, the setter
	 * named by formProperty. The value is accepted if its lexer type is in the allowed list or its
	 * raw text matches the property's regex. Otherwise an ApplicationException is raised.
	 */
	public static void setFormProperty(DelugeFormBean bean,HashMap<String, Object> attributeEntity, AppSyntax.FORM_PROPERTY formProperty) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		String label = attributeEntity.get("LABEL").toString();
		Integer contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
		Object value = attributeEntity.get("LABELCONTENT");
		int lineNum = (Integer) attributeEntity.get("LINE_NUM");
		// Quotes and escape characters are stripped for the setter argument, but the regex below
		// is matched against the unstripped text.
		String valueStr = removeQuotesAndEscapeChars(value.toString());

		String regexString = formProperty.getRegex();

		boolean regexCheck = false;
		if(regexString!=null){
			regexCheck = value.toString().matches(regexString) ;
		}

		// Either check is enough. A value whose lexer type is not allowed still passes if the
		// regex matches.
		if (formProperty.getAllowedLexerType() == null || formProperty.getMethodName() == null || (!formProperty.getAllowedLexerType().contains(contentLexerType) && !regexCheck)) {
			String allowedParamType = "";
			for (Integer i : formProperty.getAllowedLexerType()) 
			{
				allowedParamType += (String)ErrorConstants.dataTypeValue.get(OperatorConstants.getConstantDataType(i, ""))+"|";
			}

			// Drops the trailing separator, so "string|number|" becomes "string|number".
			allowedParamType = allowedParamType.substring(0, allowedParamType.length()-1);
			throw new ApplicationException("notSupportedValueForFormProp", new String[]{label, allowedParamType, bean.getFormLinkName()},lineNum);
		}else {
			// getMethod finds only public methods with this exact parameter type, so int and
			// Integer setters are distinct and must match getDataType.
			Method method = bean.getClass().getMethod(formProperty.getMethodName(),formProperty.getDataType());
			Class paramDataType = formProperty.getDataType();
			method.setAccessible(true);

			Object[] param = null;
			if (paramDataType.equals(String.class)) {
				param = new Object[] {valueStr};
			} else if (paramDataType.equals(Integer.class) || paramDataType.equals(int.class)) {
				// A non-numeric valueStr throws NumberFormatException here instead of an
				// ApplicationException.
				param = new Object[] {new Integer(valueStr)};
			} else if(paramDataType.equals(boolean.class) || paramDataType.equals(Boolean.class)){
				// Any text other than "true", in any case, becomes false.
				param = new Object[] {Boolean.valueOf(valueStr)};
			} else if(paramDataType.equals(byte.class)){
				param = new Object[] {Byte.valueOf(valueStr)};
			} else if(paramDataType.equals(short.class)){
				param = new Object[] {Short.valueOf(valueStr)};
			} else if(paramDataType.equals(CommonTree.class)){
				// A tree-typed setter receives the original LABELCONTENT object, not the stripped
				// string.
				param = new Object[] {(CommonTree) value};
			} else if(paramDataType.equals(long.class) || paramDataType.equals(Long.class) ){
				param = new Object[] {Long.valueOf(valueStr)};
			}
			method.invoke(bean, param);
		}
	}
	
	/**
	 * Builds the DeviceTree for one device type and returns null when no tree is given. symTable
	 * must be set and must be a DelugeAppBean, because it is cast to one throughout.
	 */
	public DeviceTree validateDeviceTree(CommonTree deviceTree,Integer deviceType) throws Exception {
		if(deviceTree != null) {
			DeviceBean deviceBean = DeviceBean.getInstance(deviceType,(DelugeAppBean) symTable);
			DeviceTree deviceTreeObj = DeviceTree.getInstance(deviceTree);
			deviceTreeObj.deviceBean = deviceBean;
			
			// the numbers compared below are token types of the app grammar
			for (int eachSectionIndex = 0; eachSectionIndex < deviceTree.getChildCount(); eachSectionIndex++) {
				CommonTree compTree = (CommonTree) deviceTree.getChild(eachSectionIndex);
				if(compTree.getType() == 81) {
					CommonTree secTree = compTree;
					SectionBean appSectionBean = SectionBean.getInstance(deviceType);
					SectionTree secTreeObj = SectionTree.getInstance(secTree);
					secTreeObj.sectionBean = appSectionBean;
					
					// The link name is the text of the first child of the type-125 node, with
					// quotes removed.
					String sectionLinkName = removeQuotes(secTree.getFirstChildWithType(125).getChild(0).getText());
					CommonTree componentsTree = (CommonTree) secTree.getFirstChildWithType(235);
					
					appSectionBean.setSectionLinkName(sectionLinkName);
					// The section is registered on the device before its name, visibility and icon
					// are set below, so it is the same instance that gets filled in.
					deviceBean.addSection(appSectionBean);
					
					// Without a display name attribute, the section is shown under its link name.
					String displayName = sectionLinkName;
					boolean isHidden = false;
					String icon =null;
					CommonTree sectionAtrrTree = (CommonTree)secTree.getFirstChildWithType(52);
					if(sectionAtrrTree != null && sectionAtrrTree.getChildCount() > 0){
						// Attributes are applied in order, so a repeated label takes its last
						// value.
						for(int eachAttrIndex=0; eachAttrIndex<sectionAtrrTree.getChildCount(); eachAttrIndex++){
							HashMap<String, Object> eachProperty = AppSyntax.convertAttributeTree((CommonTree)sectionAtrrTree.getChild(eachAttrIndex));
							String label = (String)eachProperty.get("LABEL");
							String value = removeQuotes(eachProperty.get("LABELCONTENT").toString().trim());
							if(AppSyntax.FORM_PROPERTY.DISPLAYNAME.getLabel().equals(label)){
								displayName = value;
							} else if(AppSyntax.NEWPAGE.ICON.getLabel().equals(label)){
								icon = value;
							} else if(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel().equals(label)){
								// parseBoolean treats any value other than "true" as false.
								isHidden = Boolean.parseBoolean(value);
							}
						}
					}
					appSectionBean.setSectionName(displayName);
					appSectionBean.setHidden(isHidden);
					appSectionBean.setIconName(icon);
					if(componentsTree != null) {
						for (int eachCompIndex = 0; eachCompIndex < componentsTree.getChildCount(); eachCompIndex++) {
							CommonTree componentTree = (CommonTree) componentsTree.getChild(eachCompIndex);
							if(componentTree.getType() == 464) {
								String formLinkName = removeQuotes(componentTree.getFirstChildWithType(125).getChild(0).getText());
								FormBean formBean = (FormBean) symTable.getNView(formLinkName);
								appSectionBean.addToCompList(formBean);
								
								CommonTree formPropertiesTree = (CommonTree) componentTree.getFirstChildWithType(52);
								if (formPropertiesTree != null && formPropertiesTree.getChildCount() > 0) {
									for (int eachChildindex = 0; eachChildindex < formPropertiesTree.getChildCount(); eachChildindex++) {
										CommonTree eachAttribute = (CommonTree) formPropertiesTree.getChild(eachChildindex);
										HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
										String label = (String) property.get("LABEL");
										String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
										int lineNum = (Integer) property.get("LINE_NUM");
										if (label.equals(AppSyntax.FORM_PROPERTY.LAYOUT.getLabel())) {
											int layoutType  = DataModelConstants.FORM_LAYOUT.getLayoutValue(value);
											// getLayoutValue returns -1 for an unrecognised
											// layout, which is reported as an error listing the
											// allowed pattern.
											if(layoutType == -1){
												throw new ApplicationException("notSupportedValueForFormProp", new String[]{label,AppSyntax.FORM_PROPERTY.LAYOUT.getRegex(),formLinkName},lineNum);
											} else if(DataModelConstants.FORM_LAYOUT.TOP_BOTTOM.getValue() == layoutType){
												formBean.addToLayoutInfo(deviceType,DataModelConstants.FORM_LAYOUT.AUTO.getValue());
											} else{
												formBean.addToLayoutInfo(deviceType,layoutType);
											}
										} else if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
											// Device type 2 sets the mobile icon and 3 sets the
											// tablet icon. Any other device type ignores the icon
											// attribute.
											if(deviceType == 2){
												formBean.setMobileIcon(value);
											} else if(deviceType == 3){
												formBean.setTabletIcon(value);
											}
										} else if(label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())){
											formBean.addToDeviceHiddenMap(deviceType,Boolean.valueOf(value));
										}
									}
								} 
							} else if(componentTree.getType() == 599) {
								String viewLinkName = removeQuotes(componentTree.getFirstChildWithType(125).getChild(0).getText());
								// The view type is lower-cased, so the pivot check below ignores
								// case.
								String viewTypeStr = removeQuotes(componentTree.getFirstChildWithType(535).getChild(0).getText()).toLowerCase();
								// Pivot tables and charts are resolved as ReportBeans. All other
								// view types are resolved as ViewBeans.
								if(!"pivottable".equals(viewTypeStr) && !"pivotchart".equals(viewTypeStr)){
									ViewBean viewBean = ((DelugeAppBean)symTable).getViewBean(viewLinkName);
									appSectionBean.addToCompList(viewBean);
									int viewType = viewBean.getViewType();
									ViewBlock quickViewConfigObject = null;
									ViewBlock detailedViewConfigObject = null;
									if(componentTree != null && componentTree.getChildCount() > 0) {
										CommonTree quickViewConfigTree = (CommonTree) componentTree.getFirstChildWithType(409);
										CommonTree detailedViewConfigTree = (CommonTree) componentTree.getFirstChildWithType(410);
										HashMap<String,ViewBlock> layoutInfo = new HashMap<>();
										// An existing view has its components loaded for the
										// device before its quick and detail configs are
										// converted. That conversion is given this viewBean.
										if(ZohoCreatorUtil.isAccountCreator5() && viewBean.isUpdate() && viewBean.getViewID()!=null && !symTable.isZipDSImport()){
											logger.log(Level.SEVERE, "VIEW DEVICE VALIDATION loadViewComponentsForDevice :: viewCompSize : ",viewBean.getViewCompsList().size());
											BeanCreationUtil.loadViewComponentsForDevice((DelugeAppBean)symTable, viewBean);
										}
										if(quickViewConfigTree!=null) {
											quickViewConfigObject = convertViewConfigTreeIntoObject(quickViewConfigTree, viewType,deviceType,false,viewBean);
											layoutInfo.put("quick_view", quickViewConfigObject);
										}
										if(detailedViewConfigTree!=null) {
											detailedViewConfigObject = convertViewConfigTreeIntoObject(detailedViewConfigTree, viewType,deviceType,true,viewBean);
											layoutInfo.put("detail_view", detailedViewConfigObject);
										}
										
										// Device layout info is recorded only when at least one of
										// the quick or detail configs is present.
										if(!layoutInfo.isEmpty()) {
											viewBean.addToLayoutInfo(deviceType,layoutInfo);
										}
									}
									
									
									CommonTree viewPropertiesTree = (CommonTree) componentTree.getFirstChildWithType(52);
									if (viewPropertiesTree != null && viewPropertiesTree.getChildCount() > 0) {
										for (int eachChildindex = 0; eachChildindex < viewPropertiesTree.getChildCount(); eachChildindex++) {
											CommonTree eachAttribute = (CommonTree) viewPropertiesTree.getChild(eachChildindex);
											HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
											String label = (String) property.get("LABEL");
											String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
											int lineNum = (Integer) property.get("LINE_NUM");
											if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
												if(deviceType == 2){
													viewBean.setMobileIcon(value);
												} else if(deviceType == 3){
													viewBean.setTabletIcon(value);
												}
											} else if(label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())){
												viewBean.addToDeviceHiddenMap(deviceType,Boolean.valueOf(value));
											}
										}
									}
								} else{
									ReportBean reportbean = ((DelugeAppBean)symTable).getReportBean(viewLinkName);
									appSectionBean.addToCompList(reportbean);
									
									CommonTree viewPropertiesTree = (CommonTree) componentTree.getFirstChildWithType(52);
									if (viewPropertiesTree != null && viewPropertiesTree.getChildCount() > 0) {
										for (int eachChildindex = 0; eachChildindex < viewPropertiesTree.getChildCount(); eachChildindex++) {
											CommonTree eachAttribute = (CommonTree) viewPropertiesTree.getChild(eachChildindex);
											HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
											String label = (String) property.get("LABEL");
											String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
											if(label.equals(AppSyntax.VIEW.PIVOT_LEGEND.getLabel())){
												// Legend positions not in LEGEND_POSITION_LIST are
												// ignored without error.
												if(LayoutConstants.LEGEND_POSITION_LIST.contains(value)){
													reportbean.addToChartLegendPositionMap(deviceType,value);
												}
											}else if(label.equals(AppSyntax.VIEW.PIVOT_LAYOUT.getLabel())){
												// A non-numeric value throws NumberFormatException
												// here. A numeric value outside 1 to 7 is ignored
												// without error.
												Integer tableLayoutType = Integer.valueOf(value);
												if(tableLayoutType>=1 && tableLayoutType<=7){
													reportbean.addToTableLayoutTypeMap(deviceType, tableLayoutType);
												}
											}else if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
												if(deviceType == 2){
													reportbean.setMobileIcon(value);
												} else if(deviceType == 3){
													reportbean.setTabletIcon(value);
												}
											} else if(label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())){
												reportbean.addToDeviceHiddenMap(deviceType,Boolean.valueOf(value));
											}
										}
									}
								}
							} else if(componentTree.getType() == 455) {
								String pageLinkName = removeQuotes(componentTree.getFirstChildWithType(125).getChild(0).getText());
								PageDSBean pageBuilderBean = ((DelugeAppBean)symTable).getNewPagesBean(pageLinkName);
								appSectionBean.addToCompList(pageBuilderBean);
								CommonTree newPagePropsTree =  (CommonTree) componentTree.getFirstChildWithType(52);
								if (newPagePropsTree != null && newPagePropsTree.getChildCount() > 0) {
									for (int eachChildindex = 0; eachChildindex < newPagePropsTree.getChildCount(); eachChildindex++) {
										CommonTree eachAttribute = (CommonTree) newPagePropsTree.getChild(eachChildindex);
										HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
										String label = (String) property.get("LABEL");
										String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
										int lineNum = (Integer) property.get("LINE_NUM");
										if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
											if(deviceType == 2){
												pageBuilderBean.setMobileIcon(value);
											} else if(deviceType == 3){
												pageBuilderBean.setTabletIcon(value);
											}
										}
										if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
											if(deviceType == 2){
												pageBuilderBean.setMobileIcon(value);
											} else if(deviceType == 3){
												pageBuilderBean.setTabletIcon(value);
											}
										} else if(label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())){
											pageBuilderBean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
										}
									}
								}
							}
						}
					}
				} else if(compTree.getType() == 617){
					// compTree now points at the attribute list of this node, which may be absent.
					compTree = (CommonTree) compTree.getFirstChildWithType(52);
					if (compTree != null && compTree.getChildren()!=null) {
						for (int eachChildindex = 0; eachChildindex < compTree.getChildCount(); eachChildindex++) {
							CommonTree eachAttribute = (CommonTree) compTree.getChild(eachChildindex);
							HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
							String label = (String) property.get("LABEL");
							String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
							if(label.equals(AppSyntax.APPCUSTOMIZATION.STYLE.getLabel())){
								((ApplicationBean)symTable).addToDeviceIconStyleMapping(deviceType, CustomThemeUtil.getAppThemeIconType(value));
							} else if(label.equals(AppSyntax.PHONE_TABLET_PROPERTY.THEME_LAYOUT_TYPE.getLabel())){
								// Unlike the form layout, an unrecognised theme layout does not
								// raise an error. It falls back to ONECOULMN.
								int layoutType  = DataModelConstants.APP_THEME_LAYOUT.getLayoutValue(value);
								if(layoutType == -1){
									layoutType = DataModelConstants.APP_THEME_LAYOUT.ONECOULMN.getValue();
								}
								// customizeKeyValue is keyed by the attribute label, so a repeated
								// label overwrites the earlier value.
								deviceBean.customizeKeyValue.put(label,layoutType);
							} else if(label.equals(AppSyntax.PHONE_TABLET_PROPERTY.THEME_COLOUR.getLabel())){
								// An unrecognised colour falls back to GREEN.
								int colourType  = DataModelConstants.APP_THEME_COLOUR.getColourValue(value);
								if(colourType == -1){
									colourType = DataModelConstants.APP_THEME_COLOUR.GREEN.getValue();
								}
								deviceBean.customizeKeyValue.put(label,colourType);
							}
						}
					}
				}
			}
			return deviceTreeObj;
		}
		return null;
	}

  public void convertAppWorkflowTreeIntoObject(CommonTree eachAppWorkFlow, String formLinkName, boolean isFromDS) throws Exception
  {
    String wfTypeStr = removeQuotesAndEscapeChars(eachAppWorkFlow.getFirstChildWithType(535).getChild(0).getText());
    // A value of -1 means the type string matched no known workflow type.
    int wfType = ZohoCreatorUtil.AppWorkFlowType.getWorkFlowTypeValue(wfTypeStr);
    if (wfType == -1)
    {
      throw new ApplicationException("Invalid Workflow type", eachAppWorkFlow.getLine());
    }
    if (isUpdate)
    {
      String linkName = removeQuotesAndEscapeChars(eachAppWorkFlow.getChild(0).getText());
      // Link names not yet in the app skip the type check, so new workflows may take any type.
      if (((DelugeAppBean) symTable).hasAppWorkflow(linkName))
      {
        int newWfType = ((DelugeAppBean) symTable).getAppWorkflow(linkName).getType();
        // A form workflow may become a form output workflow, and a schedule may become a schedule history
        if (wfType != newWfType && !(wfType == 1 && newWfType == 6) && !(wfType == 3 && newWfType == 4))
        {
          throw new ApplicationException("zc.settings.appide.workflow", "type", eachAppWorkFlow.getLine());
        }
      }
    }
    // A type that is valid but not listed here adds nothing to the app.
    switch (wfType)
    {
      case 4:
      {
        ScheduleWorkflowBean scheduleWfBean = validateScheduleWorkflow(eachAppWorkFlow);
        ((DelugeAppBean) symTable).addToAppWokflows(scheduleWfBean);
        break;
      }
      case 3:
      {
        ScheduleWorkflowBean scheduleWfBean = validateScheduleWorkflow(eachAppWorkFlow);
        ((DelugeAppBean) symTable).addToAppWokflows(scheduleWfBean);
        break;
      }
      case 6:
      {
        FormWorkflowBean formWfBean = validateFormWorkflow(eachAppWorkFlow, 1);
        ((DelugeAppBean) symTable).addToAppWokflows(formWfBean);
        // This flag is only ever set here and never cleared. One form workflow with a new script
        // version marks the whole app.
        if (formWfBean.isNewScriptVersion())
        {
          ((DelugeAppBean) symTable).setisNewWorkflowVersion();
        }
        break;
      }
      case 1:
      {
        FormWorkflowBean formWfBean = validateFormWorkflow(eachAppWorkFlow, 1);
        ((DelugeAppBean) symTable).addToAppWokflows(formWfBean);
        if (formWfBean.isNewScriptVersion())
        {
          ((DelugeAppBean) symTable).setisNewWorkflowVersion();
        }
        break;
      }
      case 5:
      {
        FormWorkflowBean btnWfBean = validateFormWorkflow(eachAppWorkFlow, 5);
        ((DelugeAppBean) symTable).addToAppWokflows(btnWfBean);
        break;
      }
      case 2:
      {
        // Approvals are keyed by the form link name held in the bean, not by the formLinkName
        // argument.
        ApprovalBean approvalBean = validateApprovalWorkflow(eachAppWorkFlow, formLinkName, isFromDS);
        ((DelugeAppBean) symTable).addToApprovalWokflows(approvalBean.getFormLinkName(), approvalBean);
        break;
      }
      case 10:
      {
        // Blueprints are stored by form link name and are kept apart from the other app workflows.
        BlueprintBean blueprintBean = validateBlueprintWorkflow(eachAppWorkFlow, isFromDS);
        ((DelugeAppBean) symTable).addToBlueprints(blueprintBean.getFormLinkName(), blueprintBean);
        break;
      }
      case 7:
      {
        PaymentWorkflowBean paymentWfBean = validatePaymentWorkflow(eachAppWorkFlow, isFromDS);
        ((DelugeAppBean) symTable).addToAppWokflows(paymentWfBean);
        break;
      }
      case 8:
      {
        FormWorkflowBean btnWfBean = validateFormWorkflow(eachAppWorkFlow, 8);
        ((DelugeAppBean) symTable).addToAppWokflows(btnWfBean);
        break;
      }
    }
  }

  /**
   * Converts the blueprint tree into a BlueprintBean.
   */
  private BlueprintBean validateBlueprintWorkflow(CommonTree blueprintTree, boolean isFromDS) throws Exception
  {
    // Platform-type apps reject blueprints coming from a DS import before any part of the tree is
    // read.
    if (((DelugeAppBean) symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS) 
    {
      throw new ApplicationException("#platformImportRestriction");
    }
    BlueprintBean blueprintBean = null;
    String blueprintLinkName = removeQuotesAndEscapeChars(blueprintTree.getChild(0).getText());
    String formLinkName = null;
    CommonTree criteriaTree = null;
    boolean status = true;
    // The tree must carry a property node of type 52; every property inside it is read in order.
    CommonTree blueprintProps = (CommonTree) blueprintTree.getFirstChildWithType(52);
    for (int i = 0; i < blueprintProps.getChildCount(); i++)
    {
      CommonTree eachprop = (CommonTree) blueprintProps.getChild(i);
      HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
      String label = (String) property.get("LABEL");
      Object val = property.get("LABELCONTENT");
      int lineNum = (int) property.get("LINE_NUM");

      if (label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel()))
      {
        // For a node of type 18, the form link name is the first child of its 25 node, and the
        // criteria is that node's 8 child. For a plain value, the criteria stays null.
        if (((CommonTree) val).getType() == 18)
        {
          criteriaTree = (CommonTree) ((CommonTree) val).getFirstChildWithType(25);
          formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
          criteriaTree = (CommonTree) criteriaTree.getFirstChildWithType(8);
        }
        else
        {
          formLinkName = removeQuotes(val.toString());
        }
        if (!symTable.hasForm(formLinkName))
        {
          throw new ApplicationException("formNotExistInApp", formLinkName, lineNum);
        }
      }
      else if (label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel()))
      {
        // Status is false only for "inactive" in any letter case. Any other value, or no status
        // property, leaves the blueprint active.
        status = !"inactive".equalsIgnoreCase(val.toString());
      }
    }
    // On create, a fresh bean is always built. On update, the stored bean for this form and link
    // name is reused and rebound to the current symbol table. If no stored bean exists, a new one
    // is built only when the app bean itself is in update mode; otherwise the link name is treated
    // as renamed and rejected.
    if (!isUpdate)
    {
      blueprintBean = BlueprintBean.getInstance(symTable);
      blueprintBean.setBlueprintLinkName(blueprintLinkName);
      blueprintBean.setFormLinkName(formLinkName);
      blueprintBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
    }
    else
    {
      if (((DelugeAppBean) symTable).hasBlueprint(formLinkName, blueprintLinkName))
      {
        blueprintBean = ((DelugeAppBean) symTable).getBlueprint(formLinkName, blueprintLinkName);
        blueprintBean.setSymbolTable(symTable);
        blueprintBean.setUpdate(true);
        blueprintBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
      }
      else if (((DelugeAppBean) symTable).isUpdate())
      {
        blueprintBean = BlueprintBean.getInstance(symTable);
        blueprintBean.setBlueprintLinkName(blueprintLinkName);
        blueprintBean.setFormLinkName(formLinkName);
        blueprintBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
      }
      else
      {
        throw new ApplicationException("workflowLinkNameChange", "Application IDE", blueprintTree.getLine());
      }
    }
    blueprintBean.setCriteriaTree(criteriaTree);
    blueprintBean.setStatus(status);
    if (blueprintTree.getFirstChildWithType(109) != null)
    {
      blueprintBean.setBlueprintName(removeQuotesAndEscapeChars(blueprintTree.getFirstChildWithType(109).getChild(0).getText()));
    }
    // The duplicate check runs only on create. On update, an existing blueprint with this name is
    // the one being reused.
    if (!isUpdate)
    {
      if (((DelugeAppBean) symTable).hasBlueprint(formLinkName, blueprintLinkName))
      {
        throw new ApplicationException("Blueprint with same name already exists - line no : " + blueprintTree.getLine());
      }
    }
    CommonTree stagesTree = (CommonTree) blueprintTree.getFirstChildWithType(466);
    Map<String, StageBean> stagesMap = new HashMap<>();
    for (int stageIndex = 0; stageIndex < stagesTree.getChildCount(); stageIndex++)
    {
      CommonTree stageTree = (CommonTree) stagesTree.getChild(stageIndex);
      CommonTree stageChartDataTree = (CommonTree) stageTree.getFirstChildWithType(255);
      CommonTree stageChartDataProps = (CommonTree) stageChartDataTree.getFirstChildWithType(52);
      // Only the first chart-data property of a stage is read, and it must be POSITION. Any other
      // first property rejects the stage, even if POSITION comes later.
      CommonTree position = (CommonTree) stageChartDataProps.getChild(0);
      HashMap<String, Object> property = AppSyntax.convertAttributeTree(position);
      String label = (String) property.get("LABEL");
      Object val = property.get("LABELCONTENT");
      int lineNum = (int) property.get("LINE_NUM");
      String stageName = removeQuotesAndEscapeChars(stageTree.getFirstChildWithType(109).getChild(0).getText());
      StageBean stageBean = new StageBean();
      stageBean.setStageName(stageName);
      if (label.equals(AppSyntax.BLUEPRINT.POSITION.getLabelInUpperCase()))
      {
        stageBean.setStagePosition(removeQuotesAndEscapeChars(((CommonTree) val).getText()));
      }
      else
      {
        throw new ApplicationException("Invalid chart data : " + lineNum);
      }
      // The position check runs first, so a duplicate stage with bad chart data reports the
      // chart-data error. Stages are held in a HashMap, so their source order is not kept.
      if (stagesMap.get(stageName) != null)
      {
        throw new ApplicationException("Duplicate stage data : " + stageTree.getLine());
      }
      else
      {
        stagesMap.put(stageName, stageBean);
      }
    }
    // Stages must be stored before the start stage and the transitions are read, because both
    // check names through hasStage.
    blueprintBean.setStages(stagesMap);
    CommonTree startTree = (CommonTree) blueprintTree.getFirstChildWithType(483);
    CommonTree startStageTree = (CommonTree) startTree.getFirstChildWithType(256);
    // A start stage is optional. When given, it must name a declared stage and carry chart data.
    if (startStageTree != null)
    {
      String startStage = removeQuotesAndEscapeChars(startStageTree.getChild(0).getText());
      CommonTree chartDataTree = (CommonTree) startTree.getFirstChildWithType(255);
      if (!blueprintBean.hasStage(startStage) || chartDataTree == null)
      {
        throw new ApplicationException("Invalid start stage " + startStageTree.getLine());
      }
      blueprintBean.setStartStage(startStage);
      CommonTree chartDataProps = (CommonTree) chartDataTree.getFirstChildWithType(52);
      JSONObject startStageChartData = new JSONObject();
      for (int i = 0; i < chartDataProps.getChildCount(); i++)
      {
        CommonTree eachprop = (CommonTree) chartDataProps.getChild(i);
        HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
        String label = (String) property.get("LABEL");
        Object val = property.get("LABELCONTENT");
        int lineNum = (int) property.get("LINE_NUM");
        if (label.equals(AppSyntax.BLUEPRINT.PATH.getLabelInUpperCase()))
        {
          JSONArray positions = new JSONArray();
          for (int index = 0; index < ((CommonTree) val).getChildCount(); index++)
          {
            String pathLocations = removeQuotesAndEscapeChars(((CommonTree) val).getChild(index).getText());
            positions.put(pathLocations);
          }
          // A path needs at least two points. For example, two points pass and one point is
          // rejected.
          if (positions.length() >= 2)
          {
            startStageChartData.put(AppSyntax.BLUEPRINT.PATH.getLabel(), positions);
          }
          else
          {
            throw new ApplicationException("Invalid chart data - line no : " + lineNum);
          }
        }
        else if (label.equals(AppSyntax.BLUEPRINT.FROMPORT.getLabelInUpperCase()))
        {
          startStageChartData.put(AppSyntax.BLUEPRINT.FROMPORT.getLabel(), removeQuotesAndEscapeChars(((CommonTree) val).getText()));
        }
        else if (label.equals(AppSyntax.BLUEPRINT.TOPORT.getLabelInUpperCase()))
        {
          startStageChartData.put(AppSyntax.BLUEPRINT.TOPORT.getLabel(), removeQuotesAndEscapeChars(((CommonTree) val).getText()));
        }
        else if (label.equals(AppSyntax.BLUEPRINT.POSITION.getLabelInUpperCase()))
        {
          startStageChartData.put(AppSyntax.BLUEPRINT.POSITION.getLabel(), removeQuotesAndEscapeChars(((CommonTree) val).getText()));
        }
      }
      // The start stage needs all four entries: path, from port, to port and position. Unknown
      // labels are ignored, and a repeated label keeps its last value.
      if (startStageChartData.has(AppSyntax.BLUEPRINT.PATH.getLabel()) && startStageChartData.has(AppSyntax.BLUEPRINT.FROMPORT.getLabel()) && startStageChartData.has(AppSyntax.BLUEPRINT.TOPORT.getLabel()) && startStageChartData.has(AppSyntax.BLUEPRINT.POSITION.getLabel()))
      {
        blueprintBean.setStartChartData(startStageChartData);
      }
      else
      {
        throw new ApplicationException("Invalid chart data - line no : " + startTree.getLine());
      }
    }
    CommonTree transitionsTree = (CommonTree) blueprintTree.getFirstChildWithType(469);
    Map<String, TransitionBean> transitions = new LinkedHashMap<>();
    for (int transitionIndex = 0; transitionIndex < transitionsTree.getChildCount(); transitionIndex++)
    {
      String fromStage = null;
      String toStage = null;
      Set<String> otherSources = null;
      CommonTree transitionTree = (CommonTree) transitionsTree.getChild(transitionIndex);
      String transitionLinkName = removeQuotesAndEscapeChars(transitionTree.getChild(0).getText());
      String transitionType = removeQuotesAndEscapeChars(transitionTree.getFirstChildWithType(535).getChild(0).getText());
      CommonTree transitionProps = (CommonTree) transitionTree.getFirstChildWithType(52);
      for (int i = 0; i < transitionProps.getChildCount(); i++)
      {
        CommonTree eachprop = (CommonTree) transitionProps.getChild(i);
        HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
        String label = (String) property.get("LABEL");
        Object val = property.get("LABELCONTENT");
        int lineNum = (int) property.get("LINE_NUM");
        if (label.equals(AppSyntax.BLUEPRINT.FROMSTAGE.getLabelInUpperCase()))
        {
          fromStage = removeQuotesAndEscapeChars(((CommonTree) val).getText());
        }
        else if (label.equals(AppSyntax.BLUEPRINT.TOSTAGE.getLabelInUpperCase()))
        {
          toStage = removeQuotesAndEscapeChars(((CommonTree) val).getText());
        }
        else if (label.equals(AppSyntax.BLUEPRINT.COMMONSTAGES.getLabelInUpperCase()))
        {
          otherSources = new HashSet<>();
          for (int index = 0; index < ((CommonTree) val).getChildCount(); index++)
          {
            String choice = removeQuotesAndEscapeChars((((CommonTree) val).getChild(index).getText()));
            // Every common stage must be a declared stage. Repeated names collapse into the set.
            if (blueprintBean.hasStage(choice))
            {
              otherSources.add(choice);
            }
            else
            {
              throw new ApplicationException("Invalid common stage - line no : " + lineNum);
            }
          }
        }
      }
      // From and to stages are both required and must differ. A transition from a stage to itself
      // is rejected.
      if (fromStage == null || toStage == null || transitionType == null || fromStage.equals(toStage))
      {
        throw new ApplicationException("Invalid transition property - line no : " + transitionTree.getLine());
      }
      if (!blueprintBean.hasStage(toStage) || !blueprintBean.hasStage(fromStage))
      {
        throw new ApplicationException("Invalid From stage or To stage - line no : " + transitionTree.getLine());
      }
      if (transitionType.equals(AppSyntax.BLUEPRINT.PARALLEL.getLabel()))
      {
        // Only a parallel transition's own link name is checked against names already registered.
        // It is registered before its participants are read.
        if (blueprintBean.hasTransition(transitionLinkName))
        {
          throw new ApplicationException("Transition with same link name already exists - line no : " + transitionTree.getLine());
        }
        else
        {
          blueprintBean.addTransitionLinkName(transitionLinkName);
        }
        GroupTransitionBean groupTransitionBean = new GroupTransitionBean();
        groupTransitionBean.setLinkName(transitionLinkName);
        groupTransitionBean.setDisplayName(removeQuotesAndEscapeChars(transitionTree.getFirstChildWithType(109).getChild(0).getText()));
        groupTransitionBean.setFromStage(fromStage);
        groupTransitionBean.setToStage(toStage);
        groupTransitionBean.setType(2);
        CommonTree transitionBranchTree = (CommonTree) transitionTree.getFirstChildWithType(472);
        for (int index = 0; index < transitionBranchTree.getChildCount(); index++)
        {
          CommonTree transitionParticipantTree = (CommonTree) transitionBranchTree.getChild(index);
          String type = removeQuotesAndEscapeChars(transitionParticipantTree.getFirstChildWithType(535).getChild(0).getText());
          // Participants may not be parallel or common. Each one inherits the group's from and to
          // stages and is typed 1.
          if (type != null && !type.equals(AppSyntax.BLUEPRINT.PARALLEL.getLabel()) && !type.equals(AppSyntax.BLUEPRINT.COMMON.getLabel()))
          {
            SingleTransitionBean transition = new SingleTransitionBean();
            transition.setType(1);
            transition.setFromStage(fromStage);
            transition.setToStage(toStage);
            transition.setParentBean(groupTransitionBean);
            // The participant's link name is set only inside convertTransitionTreeIntoObject, so
            // it can be registered only after that call.
            convertTransitionTreeIntoObject(transitionParticipantTree, transition, blueprintBean);
            groupTransitionBean.addParticipantTransition(transition.getLinkName(), transition);
            blueprintBean.addTransitionLinkName(transition.getLinkName());
          }
          else
          {
            throw new ApplicationException("Invalid participant transition type : line no : " + transitionParticipantTree.getLine());
          }
        }
        transitions.put(groupTransitionBean.getLinkName(), groupTransitionBean);
      }

      else if (transitionType.equals(AppSyntax.BLUEPRINT.COMMON.getLabel()))
      {
        SingleTransitionBean transition = new SingleTransitionBean();
        transition.setFromStage(fromStage);
        transition.setToStage(toStage);
        transition.setType(3);
        // An empty common-stages list leaves the other stages unset, the same as a missing list.
        if (otherSources != null && otherSources.size() > 0)
        {
          transition.setOtherStages(otherSources);
        }
        // The link name comes from the conversion call, so the map key and the registration must
        // follow it. Transitions are kept in source order by the LinkedHashMap.
        convertTransitionTreeIntoObject(transitionTree, transition, blueprintBean);
        transitions.put(transition.getLinkName(), transition);
        blueprintBean.addTransitionLinkName(transition.getLinkName());
      }

      else if (transitionType.equals(AppSyntax.BLUEPRINT.NORMAL.getLabel()))
      {
        SingleTransitionBean transition = new SingleTransitionBean();
        transition.setFromStage(fromStage);
        transition.setToStage(toStage);
        transition.setType(1);
        convertTransitionTreeIntoObject(transitionTree, transition, blueprintBean);
        transitions.put(transition.getLinkName(), transition);
        blueprintBean.addTransitionLinkName(transition.getLinkName());
      }
      else
      {
        throw new ApplicationException("Invalid transition type " + transitionTree.getLine());
      }
    }
    blueprintBean.setTransitionsMap(transitions);
    return blueprintBean;
  }

	/**
	 * Copies a parsed transition node into the bean. The before block (257) sets owners,
	 * confirmation, criteria and tooltip. The after block (258) builds a form workflow. The chart
	 * data is required and must carry a path, a from port and a to port.
	 */
	private void convertTransitionTreeIntoObject(CommonTree transitionTree,SingleTransitionBean transition,BlueprintBean blueprintBean) throws Exception {
		String transitionLinkName = removeQuotesAndEscapeChars(transitionTree.getChild(0).getText());
		// Link names must be unique within the blueprint. The check runs before any setter, so a
		// duplicate leaves the transition bean untouched.
		if(blueprintBean.hasTransition(transitionLinkName)) {
			throw new ApplicationException("Transition with same link name already exists - line no : "+(transitionTree.getLine()));
		}
		transition.setLinkName(transitionLinkName);
		// 109: display name node
		if(transitionTree.getFirstChildWithType(109) != null) {
			transition.setDisplayName(removeQuotesAndEscapeChars(transitionTree.getFirstChildWithType(109).getChild(0).getText()));
		}
		CommonTree beforeTransitionTree = (CommonTree) transitionTree.getFirstChildWithType(257);
		if(beforeTransitionTree != null) {
			CommonTree transitionOwnerProps = (CommonTree)beforeTransitionTree.getFirstChildWithType(259);
			if(transitionOwnerProps != null) {
				JSONObject transitionOwnerJson = new JSONObject();
				for(int propIndex=0; propIndex<transitionOwnerProps.getChildCount(); propIndex++) {
					CommonTree eachprop = (CommonTree)transitionOwnerProps.getChild(propIndex);
					HashMap<String,Object>  property = AppSyntax.convertAttributeTree(eachprop);
					String label = (String)property.get("LABEL");
					Object val = property.get("LABELCONTENT");
					// Each label is written under a different output key. PERMISSIONS is stored
					// under the PROFILES label and USERFIELDS under the FIELDS label.
					if(label.equals(BLUEPRINT.USERS.getLabelInUpperCase())){
						JSONArray users = new JSONArray();
						CommonTree userTree = (CommonTree)val;
						for(int userIndex=0; userIndex<userTree.getChildCount(); userIndex++) {
							String user = removeQuotes(userTree.getChild(userIndex).getText());
							users.put(user);
						}
						transitionOwnerJson.put(BLUEPRINT.USERS.getLabel(), users);
					}
					else if(label.equals(BLUEPRINT.PERMISSIONS.getLabelInUpperCase())){
						JSONArray profiles = new JSONArray();
						CommonTree userTree = (CommonTree)val;
						for(int profileIndex=0; profileIndex<userTree.getChildCount(); profileIndex++) {
							String profile = removeQuotes(userTree.getChild(profileIndex).getText());
							profiles.put(profile);
						}
						transitionOwnerJson.put(BLUEPRINT.PROFILES.getLabel(), profiles);
					}
					else if(label.equals(BLUEPRINT.USERFIELDS.getLabelInUpperCase())){
						JSONArray fields = new JSONArray();
						CommonTree userTree = (CommonTree)val;
						for(int fieldIndex=0; fieldIndex<userTree.getChildCount(); fieldIndex++) {
							String field = removeQuotes(userTree.getChild(fieldIndex).getText());
							fields.put(field);
						}
						transitionOwnerJson.put(BLUEPRINT.FIELDS.getLabel(), fields);
					}
					else {
						// Any other owner label rejects the whole transition, reporting the line
						// of the owner block rather than of the property.
						throw new ApplicationException("Invalid transition owner property - line no : "+(transitionOwnerProps.getLine()));
					}
				}
				transition.setTransitionOwners(transitionOwnerJson.toString());
			}
			CommonTree confirmationMessageProps = (CommonTree)beforeTransitionTree.getFirstChildWithType(260);
			if(confirmationMessageProps != null) {
				if(confirmationMessageProps != null) {
					JSONObject confirmationMsgJson = new JSONObject();
					JSONArray buttonArray = new JSONArray();
					for(int propIndex=0; propIndex<confirmationMessageProps.getChildCount(); propIndex++) {
						CommonTree eachprop = (CommonTree)confirmationMessageProps.getChild(propIndex);
						HashMap<String,Object>  property = AppSyntax.convertAttributeTree(eachprop);
						String label = (String)property.get("LABEL");
						Object val = property.get("LABELCONTENT");
						if(label.equals(BLUEPRINT.MESSAGE.getLabelInUpperCase())){
							String content = removeQuotes(((CommonTree)val).getText());
							confirmationMsgJson.put(BLUEPRINT.CONTENT.getLabel(), content);
						}
						else if(label.equals(BLUEPRINT.CONFIRMBUTTONTEXT.getLabelInUpperCase())){
							JSONObject button = new  JSONObject();
							String buttonName = removeQuotes(((CommonTree)val).getText());
							button.put("label",buttonName );
							// Type 1 marks the confirm button and type 2 the cancel button. Array
							// order follows source order.
							button.put("type", 1);
							buttonArray.put(button);
						}
						else if(label.equals(BLUEPRINT.CANCELBUTTONTEXT.getLabelInUpperCase())){
							JSONObject button = new  JSONObject();
							String buttonName = removeQuotes(((CommonTree)val).getText());
							button.put("label",buttonName );
							button.put("type", 2);
							buttonArray.put(button);
						}
					}
					// The confirmation is accepted when both buttons are present or a message is
					// set. The buttons array is attached in both cases and is empty when only a
					// message was given. A single button with no message is rejected.
					if(buttonArray.length() == 2 || confirmationMsgJson.has(BLUEPRINT.CONTENT.getLabel())) {
						confirmationMsgJson.put(BLUEPRINT.BUTTONS.getLabel(), buttonArray);
					}
					else {
						throw new ApplicationException("Invalid confirmation message - line no : "+(confirmationMessageProps.getLine()));
					}
					transition.setConfirmationMessage(confirmationMsgJson.toString());
				}
			}
			CommonTree criteriaTree = (CommonTree)beforeTransitionTree.getFirstChildWithType(8);
			// The criteria may be null when the before block has none.
			transition.setCriteriaTree(criteriaTree);
			CommonTree tooltipMessage = (CommonTree) beforeTransitionTree.getFirstChildWithType(48);
			if(tooltipMessage != null) {
				HashMap<String,Object>  property = AppSyntax.convertAttributeTree(tooltipMessage);
				String label = (String)property.get("LABEL");
				Object val = property.get("LABELCONTENT");
				int lineNum = (Integer)property.get("LINE_NUM");
				// A tooltip node with any other label is ignored.
				if(label.equals(BLUEPRINT.TOOLTIPMESSAGE.getLabelInUpperCase())){
					transition.setDescription(removeQuotes(((CommonTree)val).getText()));
				}			
			}
			
		}
		CommonTree afterTransitionTree = (CommonTree) transitionTree.getFirstChildWithType(258);
		if(afterTransitionTree != null) {
			FormWorkflowBean transitionWfBean = new FormWorkflowBean();
			transitionWfBean.setType(10);
			transitionWfBean.setExecuteon(Arrays.asList(new Integer[]{8}));
			transitionWfBean.setAppBean(blueprintBean.getSymbolTable());
			transitionWfBean.setAppLinkName(blueprintBean.getAppLinkName());
			transitionWfBean.setFormBean((DelugeFormBean)blueprintBean.getFormBean());
			// The workflow names derive from the transition, e.g. "approve" gives "approve_WF".
			transitionWfBean.setWorkflowLinkName(transitionLinkName+"_WF");
			transitionWfBean.setWorkflowDisplayName(transitionLinkName+"_WF");
			transitionWfBean.setStatus(1);
			for(int index=0; index<afterTransitionTree.getChildCount(); index++){
				CommonTree groupTree = (CommonTree)afterTransitionTree.getChild(index);
				// A group is added for every child, but only workflow group nodes are filled and
				// named. The name uses the child's position among all children, so children [545,
				// other, 545] give "Group_0" and "Group_2".
				AppWorkflowGroupBean groupBean = transitionWfBean.addGroup();
				// 545: workflow group node
				if(groupTree.getType()==545){								
					convertAppWorkflowGroupTreeIntoObjectV2(groupTree, groupBean, transitionWfBean);
					groupBean.setGroupLinkName("Group_" + index);
					groupBean.setGroupDisplayName(("Group " + index));
				}
			}
			transition.setTransitionWfBean(transitionWfBean);
			
		}
		CommonTree chartDataTree = (CommonTree) transitionTree.getFirstChildWithType(255);
		CommonTree chartDataProps = (CommonTree) chartDataTree.getFirstChildWithType(52);
		JSONObject transitionChartData = new JSONObject();
		for(int i=0;i < chartDataProps.getChildCount(); i++){
			CommonTree eachprop = (CommonTree)chartDataProps.getChild(i);
			HashMap<String,Object>  property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String)property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = (Integer)property.get("LINE_NUM");
			if(label.equals(BLUEPRINT.PATH.getLabelInUpperCase())){
				JSONArray positions = new JSONArray();
				for(int index=0; index<((CommonTree)val).getChildCount(); index++) {
					String pathLocations = removeQuotesAndEscapeChars(((CommonTree)val).getChild(index).getText());
					positions.put(pathLocations);
				}
				// A path needs at least two positions.
				if(positions.length() < 2) {
					throw new ApplicationException("Invalid chart data - line no : "+lineNum);
				}
				transitionChartData.put(BLUEPRINT.PATH.getLabel(), positions);
			}
			else if(label.equals(BLUEPRINT.FROMPORT.getLabelInUpperCase())){
				transitionChartData.put(BLUEPRINT.FROMPORT.getLabel(), removeQuotesAndEscapeChars(((CommonTree)val).getText()));
			}
			else if(label.equals(BLUEPRINT.TOPORT.getLabelInUpperCase())){
				transitionChartData.put(BLUEPRINT.TOPORT.getLabel(), removeQuotesAndEscapeChars(((CommonTree)val).getText()));
			}
		}
		// A missing path, from port or to port rejects the transition.
		if(transitionChartData.has(BLUEPRINT.PATH.getLabel()) && transitionChartData.has(BLUEPRINT.FROMPORT.getLabel()) && transitionChartData.has(BLUEPRINT.TOPORT.getLabel())) {
			transition.setChartData(transitionChartData);
		}
		else {
			throw new ApplicationException("Invalid chart data "+chartDataTree.getLine());
		}
		
	}
	/**
	 * Builds a payment workflow from its parsed node. symTable must be a DelugeAppBean, because it
	 * is cast without a check.
	 */
	public PaymentWorkflowBean validatePaymentWorkflow(CommonTree paymentWfTree,boolean isFromDS) throws Exception{
		
		// Platform-type apps reject this workflow when isFromDS is set.
		if(((DelugeAppBean)symTable).getFromServiceType()== ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS) {
			throw new ApplicationException("#platformImportRestriction");
		}
		PaymentWorkflowBean paymentWfBean = null;
		String paymentWfLinkName = removeQuotesAndEscapeChars(paymentWfTree.getChild(0).getText());
		
		// When creating, the bean is always new. When updating, the existing workflow of that link
		// name is reused. An unknown name only creates a new bean if the app itself is being
		// updated; otherwise it is treated as a renamed link name.
		if (!isUpdate) {
			paymentWfBean = PaymentWorkflowBean.getInstance(symTable);
			paymentWfBean.setWorkflowLinkName(paymentWfLinkName);
		}else {
			if (((DelugeAppBean)symTable).hasAppWorkflow(paymentWfLinkName)) {
				paymentWfBean = (PaymentWorkflowBean)((DelugeAppBean)symTable).getAppWorkflow(paymentWfLinkName);
				paymentWfBean.setAppBean(symTable);
			} else {
				if(((DelugeAppBean)symTable).isUpdate()) {
					paymentWfBean = PaymentWorkflowBean.getInstance(symTable);
					paymentWfBean.setWorkflowLinkName(paymentWfLinkName);
				}else {
					throw new ApplicationException("workflowLinkNameChange","Application IDE",paymentWfTree.getLine());
				}
			}
		}
		if (paymentWfTree.getFirstChildWithType(109) != null) {
			paymentWfBean.setWorkflowDisplayName(removeQuotesAndEscapeChars(paymentWfTree.getFirstChildWithType(109).getChild(0).getText()));
		}
		// The duplicate check applies only when creating; when updating, an existing name is the
		// expected case.
		if(isUpdate == false && ((DelugeAppBean)symTable).hasAppWorkflow(paymentWfBean.getWorkflowLinkName())) {
			throw new ApplicationException("appWorkFlowAlreadyExists",paymentWfBean.getWorkflowLinkName(),paymentWfTree.getLine());
		}
		CommonTree appWorkflowProps = (CommonTree) paymentWfTree.getFirstChildWithType(52);
		for(int i=0; i<appWorkflowProps.getChildCount(); i++){
			CommonTree eachprop = (CommonTree)appWorkflowProps.getChild(i);
			HashMap<String,Object>  property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String)property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = (Integer)property.get("LINE_NUM");
			if(label.equals(APPWORKFLOW.FORM_LINK_NAME.getLabel())){
				String formLinkName = null;
				CommonTree criteriaTree = null;
				// form given together with a criteria
				if(((CommonTree)val).getType()==18){						
					// The criteria wrapper's first child holds the form name, and the actual
					// criteria sits under node type 8 inside it.
					criteriaTree = (CommonTree)((CommonTree)val).getFirstChildWithType(25);
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree)criteriaTree.getFirstChildWithType(8);
				}else {
					formLinkName = removeQuotes(val.toString());
				}
				paymentWfBean.setFormLinkName(formLinkName);
				// The form must already exist in the app. A plain form name leaves the base
				// criteria null.
				if(symTable.hasForm(formLinkName)){
					paymentWfBean.setFormBean((DelugeFormBean)symTable.getNView(formLinkName));
				}else{
					throw new ApplicationException("formNotExistInApp",formLinkName,lineNum);
				}
				paymentWfBean.setWfBaseCriteria(criteriaTree); 
			}
			else if(label.equals(APPWORKFLOW.AMOUNT_FIELD.getLabel())){	
				String paymentFieldLinkName = removeQuotes(val.toString().trim());
				paymentWfBean.setPaymentField(paymentFieldLinkName);					
			}
			else if(label.equals(APPWORKFLOW.CONNECTION.getLabel())){
				String connectionLinkName = removeQuotes(val.toString().trim());
				paymentWfBean.setPaymentConnection(connectionLinkName);
			}
			else if(label.equals(APPWORKFLOW.STATUS.getLabel())){
				// Only "inactive", in any case, gives status 0; every other value gives 1.
				paymentWfBean.setStatus("inactive".equalsIgnoreCase(val.toString())?0:1);
			}
		}
		
		CommonTree paymentWorkflowLevelsTree = (CommonTree) paymentWfTree.getFirstChildWithType(238);
		if(paymentWorkflowLevelsTree != null) {
			// Success groups sit under node 562 and failure groups under 563. Their names use the
			// child's position, so skipped children leave gaps in the numbering.
			CommonTree paymentSuccessTree = (CommonTree) paymentWorkflowLevelsTree.getFirstChildWithType(562);
			for(int index = 0; index < paymentSuccessTree.getChildCount(); index ++) {
				CommonTree groupTree = (CommonTree) paymentSuccessTree.getChild(index);
				if(groupTree.getType() == 545) {
					PaymentSuccess paymentSuccessWfBean = paymentWfBean.addSuccessPaymentGroup();
					paymentSuccessWfBean.setGroupDisplayName("Success Group " + index);
					paymentSuccessWfBean.setGroupLinkName("Success_Group_" + index);
					convertAppWorkflowGroupTreeIntoObjcet(groupTree, paymentSuccessWfBean);
					
				}
			}
			CommonTree paymentFailureTree = (CommonTree) paymentWorkflowLevelsTree.getFirstChildWithType(563);
			for(int index = 0; index < paymentFailureTree.getChildCount(); index ++) {
				CommonTree groupTree = (CommonTree) paymentFailureTree.getChild(index);
				if(groupTree.getType() == 545) {
					PaymentFailure paymentFailureWfBean = paymentWfBean.addSuccessFailureGroup();
					paymentFailureWfBean.setGroupDisplayName("Failure Group " + index);
					paymentFailureWfBean.setGroupLinkName("Failure_Group_" + index);
					convertAppWorkflowGroupTreeIntoObjcet(groupTree, paymentFailureWfBean);
				}
			}
		}
		
		// This flag is set on every path before the bean is returned.
		paymentWfBean.setIsDSAddorUpdate();
		return paymentWfBean;
	}

	/**
	 * The tree needs the link name as child 0 and a property node of type 52, which is read
	 * without a null check. formLinkName is used as passed unless a form link name property
	 * replaces it.
	 */
	public ApprovalBean validateApprovalWorkflow(CommonTree approvalWfTree, String formLinkName, boolean isFromDS) throws Exception {
		// A platform import that comes from a DS is rejected before any of the tree is read.
		if(((DelugeAppBean)symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS) {
			throw new ApplicationException("#platformImportRestriction");
		}
		String approvalLinkName 			= removeQuotesAndEscapeChars(approvalWfTree.getChild(0).getText());
		ApprovalBean approvalBean			= null;
		CommonTree appWorkflowProps 		= (CommonTree) approvalWfTree.getFirstChildWithType(52);
		Boolean isRecall					= false;
		Boolean isActive					= true;
		CommonTree criteriaTree				= null;
		List<String> fieldList				= new ArrayList<String>();
		for (int i = 0; i < appWorkflowProps.getChildCount(); i++) {
			CommonTree eachprop = (CommonTree) appWorkflowProps.getChild(i);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label 	= (String) property.get("LABEL");
			Object val 		= property.get("LABELCONTENT");
			int lineNum 	= (int) property.get("LINE_NUM");
			if (label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
				// A type 18 value wraps a type 25 node: its first child is the form name, and its
				// type 8 child, if any, becomes the base criteria. Otherwise criteriaTree stays
				// null.
				if (((CommonTree) val).getType() == 18) {
					criteriaTree = (CommonTree) ((CommonTree) val).getFirstChildWithType(25);
					formLinkName	= removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree)criteriaTree.getFirstChildWithType(8);
				} else {
					formLinkName	= removeQuotes(val.toString());
				}
				if(!symTable.hasForm(formLinkName)) {
					throw new ApplicationException("formNotExistInApp", formLinkName, lineNum);
				}
			} else if (label.equals(AppSyntax.APPWORKFLOW.RECALL.getLabel())) {
				isRecall = Boolean.parseBoolean(val.toString());
			} else if (label.equals(AppSyntax.APPWORKFLOW.APPROVAL_DISPLAY_FIELDS.getLabel())) {
				CommonTree fieldsTree = ((CommonTree) (val));
				for(int index = 0; fieldsTree != null && index < fieldsTree.getChildCount(); index++) {
					String fieldLinkName = fieldsTree.getChild(index).getText();
					fieldList.add(fieldLinkName);
				}
			} else if (label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
				// Only "inactive", in any case, turns the workflow off; any other value, for
				// example "disabled", leaves it active.
				isActive = !"inactive".equalsIgnoreCase(val.toString());
			}
		}

		// Not updating gives a new bean. When updating, an existing workflow is reused and bound
		// to this app bean. A missing one is an error while the app bean is not itself updating,
		// since it means the link name changed; otherwise a new bean is made.
		if (!isUpdate) {
			approvalBean = ApprovalBean.getInstance(symTable);
			approvalBean.setApprovalLinkName(approvalLinkName);
		}
		else if (((DelugeAppBean)symTable).hasApprovalWorkflow(formLinkName, approvalLinkName)) {
			approvalBean = (ApprovalBean) ((DelugeAppBean)symTable).getApprovalWokflow(formLinkName, approvalLinkName);
			approvalBean.setAppBean(symTable);
		} else if (!((DelugeAppBean)symTable).isUpdate()) {
			throw new ApplicationException("workflowLinkNameChange", "Application IDE", approvalWfTree.getLine());
		} else {
			approvalBean = ApprovalBean.getInstance(symTable);
			approvalBean.setApprovalLinkName(approvalLinkName);
		}
		// A bean that already has an ID is flagged as an update, so the duplicate check below does
		// not reject it.
		if(approvalBean.getApprovalID() != null) {
			approvalBean.setUpdateStatus(true);
		}
		if(approvalWfTree.getFirstChildWithType(109) != null) {
			approvalBean.setApprovalDisplayName(removeQuotesAndEscapeChars(approvalWfTree.getFirstChildWithType(109).getChild(0).getText()));
		}
		approvalBean.setFormLinkName(formLinkName);
		// The form bean must be set here, before the zeroth step copies it and its link name
		// below.
		approvalBean.setFormBean((DelugeFormBean)symTable.getNView(formLinkName));
		approvalBean.setWfBaseCriteria(criteriaTree);
		approvalBean.setIsRecallable(isRecall);
		approvalBean.setApprovalDisplayFieldNames(fieldList);
		approvalBean.setIsActive(isActive);
		if (!approvalBean.isUpdate() && ((DelugeAppBean)symTable).hasApprovalWorkflow(approvalLinkName, formLinkName)) {
			throw new ApplicationException("appWorkFlowAlreadyExists", approvalLinkName, approvalWfTree.getLine());
		}


		CommonTree approvalWorkflowGroups = (CommonTree) approvalWfTree.getFirstChildWithType(238);
		if (approvalWorkflowGroups != null) {
			// Only the first child of the type 238 node is read; its children are the groups. The
			// zeroth step bean is reused if present.
			approvalWorkflowGroups = (CommonTree) approvalWorkflowGroups.getChild(0);
			ApprovalBean.ApprovalStepActionBean zerothWfBean 	= approvalBean.getZerothStepActionBean() != null ? approvalBean.getZerothStepActionBean() : approvalBean.addZerothStepActionBean();
			zerothWfBean.setFormBean(approvalBean.getFormBean());
			zerothWfBean.setFormLinkName(approvalBean.getFormBean().getFormLinkName());
			for (int i = 0; i < approvalWorkflowGroups.getChildCount(); i++) {
				CommonTree eachGroupTree	= (CommonTree) approvalWorkflowGroups.getChild(i);
				AppWorkflowBean.AppWorkflowGroupBean groupBean		= zerothWfBean.addGroup();
				groupBean.setDsLineNum(approvalWorkflowGroups.getLine());
				convertAppWorkflowGroupTreeIntoObjcet(eachGroupTree, groupBean);
				// Groups are named by position, so the third group becomes "Group_2" / "Group 2".
				groupBean.setGroupLinkName("Group_" + i);
				groupBean.setGroupDisplayName("Group " + i);
			}
		}

		CommonTree approvalWorkflowLevelsTree = (CommonTree) approvalWfTree.getFirstChildWithType(245);
		if (approvalWorkflowLevelsTree != null) {
			for (int levelIndex = 0; levelIndex < approvalWorkflowLevelsTree.getChildCount(); levelIndex++) {
				CommonTree eachLevelTree	= (CommonTree) approvalWorkflowLevelsTree.getChild(levelIndex);
				// The level text must be an integer, or Integer.valueOf throws
				// NumberFormatException.
				Integer levelVal			= Integer.valueOf(eachLevelTree.getText());
				ApprovalBean.ApprovalStepBean stepBean	= null;
				if (approvalBean.isUpdate() && levelIndex < approvalBean.getApprovalSteps().size()) {
					stepBean	= (ApprovalBean.ApprovalStepBean) approvalBean.getApprovalSteps().get(levelIndex);
				}
				else {
					stepBean	= approvalBean.addApprovalStep();
				}
				stepBean.setStepNumber(levelVal);
				// Every step is given choose-approver 1, whatever the script says.
				stepBean.setChooseApprover(1);
				for (int levelAttrIndex = 0; levelAttrIndex < eachLevelTree.getChildCount(); levelAttrIndex++) {
					CommonTree eachLevelAttrTree = (CommonTree) eachLevelTree.getChild(levelAttrIndex);
					switch(eachLevelAttrTree.getType()) {
					case 336:
						ApprovalBean.ApprovalStepActionBean approveStepActionBean 	= null;
						// In update mode the step's existing approve bean is refilled; otherwise a
						// new one is added. Reject works the same way below.
						if (isUpdate && stepBean.getApproveStepActionBean() != null) {
							approveStepActionBean = stepBean.getApproveStepActionBean();
						}
						else {
							approveStepActionBean = stepBean.addApproveStepActionBean();
						}
						validateStepAction(eachLevelAttrTree, approveStepActionBean);
						break;
					case 337:
						ApprovalBean.ApprovalStepActionBean rejectStepActionBean	= null;
						if (isUpdate && stepBean.getRejectStepActionBean() != null) {
							rejectStepActionBean = stepBean.getRejectStepActionBean();
						}
						else {
							rejectStepActionBean = stepBean.addRejectStepActionBean();
						}
						validateStepAction(eachLevelAttrTree, rejectStepActionBean);
						break;
					case 348:
						eachLevelAttrTree = (CommonTree) eachLevelAttrTree.getFirstChildWithType(52);
						if (eachLevelAttrTree != null) {
							for(int chileIndex = 0; chileIndex < eachLevelAttrTree.getChildCount(); chileIndex++) {
								CommonTree chileTree = (CommonTree) eachLevelAttrTree.getChild(chileIndex);
								HashMap<String, Object> property = AppSyntax.convertAttributeTree(chileTree);
								String label 					 = (String) property.get("LABEL");
								int contentLexerType			 = (int) property.get("CONTENTLEXERTYPE"); 
								Object val 						 = property.get("LABELCONTENT");
								// Labels match case-insensitively in singular or plural form.
								// Content lexer type 11 carries a list tree; a list given for
								// fields or roles is ignored.
								if ("fields".equals(label.toLowerCase())
										|| "field".equals(label.toLowerCase())) {
									if (contentLexerType != 11) {
										String userFieldLinkName = removeQuotes(val.toString());
										stepBean.setFormComponentLinkName(userFieldLinkName);
									}
								}
								else if ("users".equals(label.toLowerCase())
										|| "user".equals(label.toLowerCase())) {
									List<String> usersList = new ArrayList<String>();
									if (contentLexerType == 11) {
										CommonTree usersListTree = (CommonTree) val;
										// only the first entry of the list is taken
										int index = 0;
										if (index < usersListTree.getChildCount()) {
											String eachUsermailID = removeQuotes(usersListTree.getChild(index).getText());
											usersList.add(eachUsermailID);
										}
									}
									else {
										String userEmail = removeQuotes(val.toString());
										usersList.add(userEmail);
									}
									stepBean.setUsersList(usersList);
								}
								else if ("roles".equals(label.toLowerCase())
										|| "role".equals(label.toLowerCase())) {
									if(contentLexerType != 11) {
										String roleName	= removeQuotes(val.toString().trim());
										roleName	= "CEO";
										stepBean.setRoleName(roleName);
									}
								}
							}
						}
						break;
					}
				}
			}
		}
		return approvalBean;
	}

	/**
	 * Reads one approve or reject block into stepBean. A type 52 child sets the button name and
	 * description; each type 545 child adds a group.
	 */
	public void validateStepAction(CommonTree eachLevelTree, ApprovalBean.ApprovalStepActionBean stepBean) throws Exception {
		int groupsIndex = 0;
		for(int chileIndex = 0; chileIndex < eachLevelTree.getChildCount(); chileIndex++) {
			CommonTree chileTree = (CommonTree) eachLevelTree.getChild(chileIndex);
			if(chileTree.getType() == 52) {
				boolean isApprovedAction = (stepBean.getActionType() == ApprovalConstants.BUTTONTYPE.APPROVE.getIntValue() );
				for(int i = 0; i < chileTree.getChildCount(); i++) {
					CommonTree eachprop = (CommonTree) chileTree.getChild(i);
					HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
					String label 	= (String) property.get("LABEL");
					Object val 		= property.get("LABELCONTENT");
					if (label.equals(AppSyntax.APPWORKFLOW.DISPLAYNAME.getLabel())) {
						String buttonDispName 	= removeQuotes(val.toString().trim());
						stepBean.setButtonName(buttonDispName);
					}
					else if (label.equals(AppSyntax.APPWORKFLOW.DESCRIPTION.getLabel())) {
						String desc			= removeQuotes(val.toString().trim());
						stepBean.setDescription(desc);
					}
				}
			}
			else if (chileTree.getType() == 545) {
				AppWorkflowBean.AppWorkflowGroupBean groupBean	= stepBean.addGroup();
				groupBean.setDsLineNum(chileTree.getLine());
				convertAppWorkflowGroupTreeIntoObjcet(chileTree, groupBean);
				// groupsIndex counts only group nodes, so children ordered props, group, group
				// give "Group_0" and "Group_1".
				groupBean.setGroupLinkName("Group_"+groupsIndex);
				groupBean.setGroupDisplayName("Group " + groupsIndex);
				groupsIndex++;
			}
		}
	}

	/**
	 * The tree needs the link name as child 0 and a type 52 property node. Bean lookup and reuse
	 * follow the same rules as the approval workflow.
	 */
	public FormWorkflowBean validateFormWorkflow(CommonTree formWFTree, int wfType) throws Exception {
		FormWorkflowBean formWfBean = null;
		String linkName 			= removeQuotesAndEscapeChars(formWFTree.getChild(0).getText());
		if (!isUpdate) {
			formWfBean = FormWorkflowBean.getInstance(wfType, symTable);
			formWfBean.setWorkflowLinkName(linkName);
		}
		else if (((DelugeAppBean)symTable).hasAppWorkflow(linkName)) {
			formWfBean = (FormWorkflowBean) ((DelugeAppBean)symTable).getAppWorkflow(linkName);
			formWfBean.setAppBean(symTable);
		} else if (!((DelugeAppBean)symTable).isUpdate()) {
			throw new ApplicationException("workflowLinkNameChange", "Application IDE", formWFTree.getLine());
		} else {
			formWfBean = FormWorkflowBean.getInstance(wfType, symTable);
			formWfBean.setWorkflowLinkName(linkName);
		}
		if(formWFTree.getFirstChildWithType(109) != null) {
			formWfBean.setWorkflowDisplayName(removeQuotesAndEscapeChars(formWFTree.getFirstChildWithType(109).getChild(0).getText()));
		}
		// The duplicate check runs only when not updating.
		if (!isUpdate && ((DelugeAppBean)symTable).hasAppWorkflow(formWfBean.getWorkflowLinkName())) {
			throw new ApplicationException("appWorkFlowAlreadyExists", formWfBean.getWorkflowLinkName(), formWFTree.getLine());
		}
		CommonTree appWorkflowProps = (CommonTree) formWFTree.getFirstChildWithType(52);
		int wfSatus = 1; // status=1, if the wf is active 
		for(int i = 0; i < appWorkflowProps.getChildCount(); i++) {
			CommonTree eachprop = (CommonTree) appWorkflowProps.getChild(i);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label 	= (String) property.get("LABEL");
			Object val 		= property.get("LABELCONTENT");
			int lineNum 	= (int) property.get("LINE_NUM");
			if (label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
				String formLinkName = null;
				CommonTree criteriaTree = null;
				if (((CommonTree) val).getType() == 18) {
					criteriaTree = (CommonTree) ((CommonTree) val).getFirstChildWithType(25);
					formLinkName	= removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree)criteriaTree.getFirstChildWithType(8);
				} else {
					formLinkName	= removeQuotes(val.toString());
				}
				formWfBean.setFormLinkName(formLinkName);
				// The form link name is stored before the existence check, so the bean holds it
				// even when the exception is thrown.
				if(!symTable.hasForm(formLinkName)) {
					throw new ApplicationException("formNotExistInApp", formLinkName, lineNum);
				}
				formWfBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
				formWfBean.setWfBaseCriteria(criteriaTree);
			} else if (label.equals(AppSyntax.APPWORKFLOW.BUTTON.getLabel())) {
				String btnLinkName = removeQuotes(val.toString().trim());
				formWfBean.setBtnLinkName(btnLinkName);
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
				// Status is 0 only for "inactive" in any case and 1 for any other value.
				wfSatus = "inactive".equalsIgnoreCase(val.toString()) ? 0 : 1;
			}
		}
		formWfBean.setStatus(wfSatus);
		// This runs after the property loop, so a button property anywhere in the list sets type
		// 6.
		if(formWfBean.getBtnLinkName() != null) {
			formWfBean.setType(6);
		}
		// Three tree shapes are handled: a type 251 task tree, a type 250 execution context
		// without tasks, and a plain group list whose first child's text names the execution
		// context.
		if (formWFTree.getFirstChildWithType(251) != null) {
			formWfBean.setisNewScriptVersion();
			CommonTree taskTree	= (CommonTree) formWFTree.getFirstChildWithType(251);
			CommonTree customTree = (CommonTree) taskTree.getFirstChildWithType(564);
			if (formWFTree.getFirstChildWithType(250) != null) {
				String executionContex = formWFTree.getFirstChildWithType(250).getChild(0).getText();
				AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContex);
				formWfBean.setExecuteon(context.executionContexts);
				formWfBean.setExecutionContext(context.actualExecutionContext);
			}else if (formWfBean.getBtnLinkName() != null) {
				AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext("click");
				formWfBean.setExecuteon(context.executionContexts);
				formWfBean.setExecutionContext(context.actualExecutionContext);
			}
			validateCustomTask(formWfBean, customTree);
			CommonTree appWorkflowGroups = (CommonTree) formWFTree.getFirstChildWithType(238);
			if (appWorkflowGroups != null) {
				for(int i = 0; i < appWorkflowGroups.getChildCount(); i++) {
					CommonTree eachGroupTree	= (CommonTree) appWorkflowGroups.getChild(i);
					AppWorkflowBean.AppWorkflowGroupBean groupBean		= formWfBean.addGroup();
					groupBean.setDsLineNum(appWorkflowGroups.getLine());
					convertAppWorkflowGroupTreeIntoObjectV2(eachGroupTree, groupBean, formWfBean);
					groupBean.setGroupLinkName("Group_"+i);
					groupBean.setGroupDisplayName("Group " + i);
				}
			}
		}
		else if(formWFTree.getFirstChildWithType(250) != null) {
			formWfBean.setisNewScriptVersion();
			String executionContex = formWFTree.getFirstChildWithType(250).getChild(0).getText();
			AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContex);
			formWfBean.setExecuteon(context.executionContexts);
			formWfBean.setExecutionContext(context.actualExecutionContext);
			CommonTree appWorkflowGroups = (CommonTree) formWFTree.getFirstChildWithType(238);
			// The type 238 node is required in this branch. Apart from "field", the sub-event key
			// gets an "on" prefix with no space ("create" gives "oncreate"), while the form event
			// type below uses "on create" with a space.
			String wfTypeStr = appWorkflowGroups.getChild(0).getText();
			String wfContextTypeStr = wfTypeStr.equalsIgnoreCase("field")?wfTypeStr:"on"+wfTypeStr;
			formWfBean.setSubEventType((Integer) WorkflowUtil.subEventVsType.get(wfContextTypeStr));
			wfContextTypeStr = "on "+wfTypeStr;
			formWfBean.setFormEventType(DelugeUtil.CustomProcessWorkflowType.getWorkflowType(removeQuotes(wfContextTypeStr),formWfBean.getExecutionContext()));
			CommonTree appWorkflowActions = (CommonTree) appWorkflowGroups.getChild(0);
			for(int i = 0; i < appWorkflowActions.getChildCount(); i++) {
				CommonTree eachGroupTree	= (CommonTree) appWorkflowActions.getChild(i);
				AppWorkflowBean.AppWorkflowGroupBean groupBean		= formWfBean.addGroup();
				groupBean.setDsLineNum(appWorkflowActions.getLine());
				convertAppWorkflowGroupTreeIntoObjectV2(eachGroupTree, groupBean, formWfBean);
				groupBean.setGroupLinkName("Group_"+i);
				groupBean.setGroupDisplayName("Group " + i);
			}
		}
		else {
			CommonTree appWorkflowGroups = (CommonTree) formWFTree.getFirstChildWithType(238);
			if (appWorkflowGroups != null) {
				appWorkflowGroups = (CommonTree) appWorkflowGroups.getChild(0);
				String executionContext = appWorkflowGroups.getText();
				AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContext);
				formWfBean.setExecuteon(context.executionContexts);
				formWfBean.setExecutionContext(context.actualExecutionContext);
				for(int i = 0; i < appWorkflowGroups.getChildCount(); i++) {
					CommonTree eachGroupTree	= (CommonTree) appWorkflowGroups.getChild(i);
					AppWorkflowBean.AppWorkflowGroupBean groupBean		= formWfBean.addGroup();
					groupBean.setDsLineNum(appWorkflowGroups.getLine());
					convertAppWorkflowGroupTreeIntoObjcet(eachGroupTree, groupBean);
					groupBean.setGroupLinkName("Group_"+i);
					groupBean.setGroupDisplayName("Group " + i);
				}
			}
		}

		// Runs last, after every shape has filled the bean.
		formWfBean.setIsDSAddorUpdate();
		return formWfBean;
	}

	/**
	 * Builds one group's actions. A type 8 child only sets the group criteria and does not use up
	 * an action number.
	 */
	public void convertAppWorkflowGroupTreeIntoObjectV2(CommonTree groupTree, AppWorkflowBean.AppWorkflowGroupBean groupBean, FormWorkflowBean formWfBean) throws Exception {
		AppWorkflowBean appWfBean	= groupBean.getAppWorkflowBean();
		for(int i = 0; i < groupTree.getChildCount(); i++) {
			CommonTree eachTaskTree	= (CommonTree) groupTree.getChild(i);
			if(eachTaskTree.getType() == 8) {
				groupBean.setGroupCriteriaTree((CommonTree)eachTaskTree.getChild(0));
				continue;
			}
			// The number comes from the owning workflow bean's task count at this point. If that
			// count is 3, the task becomes "Action_4" / "Action 4".
			int seqNumber	= appWfBean.getTaskCount() + 1;
			TaskBuilderForm taskBean	= convertAppWorkflowTaskTreeIntoObjectV2(eachTaskTree, appWfBean.getFormBean(), appWfBean);
			// Workflows of type 10 use script type 101. All others take the workflow's form event
			// type and its field and subform link names.
			if(formWfBean.getType() == 10) {
				taskBean.setScriptType(101);
			}else {
				taskBean.setScriptType(formWfBean.getFormEventType());
				taskBean.setFormCompLinkName(formWfBean.getFormCompLinkName());
				taskBean.setSubFormCompLinkName(formWfBean.getSubFormCompLinkName());
			}
			groupBean.addAction(taskBean);
			taskBean.setLinkName("Action_" + seqNumber);
			taskBean.setName("Action "+ seqNumber);
		}
	}

    /*
     * Converts an application workflow task syntax tree into a TaskBuilderForm object.
     */
    public TaskBuilderForm convertAppWorkflowTaskTreeIntoObjectV2(CommonTree taskTree, DelugeFormBean formBean, AppWorkflowBean appWfbean) throws Exception
    {   
        TaskBuilderForm appWfTaskBean = new TaskBuilderForm();
        // Set before branching, so every returned bean carries the source line, even when no
        // branch matches.
        appWfTaskBean.setDsLineNum(taskTree.getLine());
        if(taskTree.getType() == 249)
        {
            appWfTaskBean.setTaskType(AppWorkflowTaskType.CUSTOM_PROCESS.getIntValue());
            appWfTaskBean.setWfTree((CommonTree)taskTree.getFirstChildWithType(4));
        }
        else if(taskTree.getType() == 7)
        {
            
            // The wrapper node is replaced by its first child, so validation receives the inner
            // statement, not the wrapper.
            taskTree = (CommonTree) taskTree.getChild(0);
            validateStatmentTask(taskTree, appWfTaskBean, formBean, appWfbean);
            
        }
        else if(taskTree.getType() == 28)
        {
            // only allowed for the custom action workflow type
            if(5 != appWfbean.getType().intValue())
            {
                // Checked before the function node is read, so other workflow types fail even when
                // that node is absent.
                throw new ApplicationException("supported in custom action workflow type");
            }
            CommonTree functionNode = (CommonTree) taskTree.getChild(0);
            if (functionNode != null) 
            {
                String functionName = functionNode.getText();
                String nameSpace = null;
                String appLinkName = null;
                // 29: application name node, 35: namespace node
                CommonTree appNameVar = (CommonTree) functionNode.getFirstChildWithType(29);
                CommonTree nameSpaceTree = appNameVar != null ? (CommonTree) appNameVar.getFirstChildWithType(35) : null;
                // With one name node, its first child is the namespace; with both, the namespace
                // node wins and the app node supplies the link name.
                if (appNameVar != null && appNameVar.getChildCount() > 0 && nameSpaceTree == null)
                {
                    nameSpace = appNameVar.getChild(0).getText();
                } 
                else if (nameSpaceTree != null && appNameVar == null)
                {
                    nameSpace = nameSpaceTree.getChild(0).getText();
                }
                else if(appNameVar != null && nameSpaceTree != null)
                {
                    nameSpace = nameSpaceTree.getChild(0).getText();
                    appLinkName = appNameVar.getChild(0).getText();
                }

                // "thisapp" is treated the same as giving no app link name.
                if("thisapp".equals(appLinkName))
                {
                    appLinkName = null;
                }

                appWfTaskBean.setNamespace(nameSpace);
                appWfTaskBean.setFnName(functionName);
                // 31: arguments node
                CommonTree argumentsTree = (CommonTree) functionNode.getFirstChildWithType(31);
                // With no arguments node, or an empty one, the argument list is left unset.
                if(argumentsTree != null && argumentsTree.getChildCount()>0)
                {
                    String[] compArray = new String[argumentsTree.getChildCount()];
                    for (int argInd = 0; argInd < argumentsTree.getChildCount(); argInd++)
                    {
                        CommonTree argTree = (CommonTree) (argumentsTree.getChild(argInd));
                        compArray[argInd] = argTree.getText();
                    }
                    appWfTaskBean.setArgumentList(compArray);
                }
                appWfTaskBean.setScriptType(DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_FUNCTION.workflowType);
            }
        }
        
        // Node types other than the three handled come back with only the line number set.
        return appWfTaskBean;
    }

	/**
	 * Checks the parsed tree of a workflow statement, works out its task type,
	 * validates the referenced form components and templates, and stores the
	 * results on the task bean.
	 */
	public static void validateStatmentTask(CommonTree taskTree,TaskBuilderForm appWfTaskBean, DelugeFormBean formBean, AppWorkflowBean appWfbean) throws Exception {
		AppWorkflowTaskType taskEnum = null;
		int taskType = 0;
		String taskTypeStr = taskTree.getText();
		// Nodes of type 22 and 30 hold the task name on child 0. Any other node carries the task
		// name as its own text.
		if(taskTree.getType() != 22 && taskTree.getType() != 30 ) {
			taskEnum = AppWorkflowTaskType.fromStringValue(taskTypeStr);
			taskType = taskEnum.getIntValue();
		}else if(taskTree.getType() == 30 ) {
			CommonTree tempTaskTree = (CommonTree) taskTree.getChild(0);
			taskEnum = AppWorkflowTaskType.fromStringValue(tempTaskTree.getText());
			// A URL redirection reached through a type-30 node moves taskTree down one level, so
			// that case 6 reads the URL children from the call node itself.
			if(taskEnum != null && AppWorkflowTaskType.URL_REDIRECTION.getIntValue() == taskEnum.getIntValue()) {
				taskType = AppWorkflowTaskType.URL_REDIRECTION.getIntValue();
				taskTree = (CommonTree) taskTree.getChild(0);
			}else {
				CommonTree appNameVar = (CommonTree) tempTaskTree.getFirstChildWithType(29);
				if(appNameVar != null) {
					CommonTree nameSpaceTree = (CommonTree) appNameVar.getFirstChildWithType(35);
					if(nameSpaceTree != null) {
						// The qualified name is app, then namespace, then function. For example,
						// app "a", namespace "b" and call "c" give "a.b.c".
						String completeFunctionName = appNameVar.getChild(0).getText()+"."+nameSpaceTree.getChild(0).getText()+"."+tempTaskTree.getText();
						// Only these four fully qualified names become integration tasks. Every
						// other type-30 call stays at 0 and becomes a custom process below.
						if(completeFunctionName.equals("zoho.crm.createRecord") || completeFunctionName.equals("zoho.recruit.addRecord") || completeFunctionName.equals("intuit.quickbooks.create") || completeFunctionName.equals("salesforce.sales.create")) {
							taskType = AppWorkflowTaskType.INTEGRATION.getIntValue();
							appWfTaskBean.setServiceUrl(completeFunctionName);
							// Integration validation in case 16 expects the call node, not its
							// type-30 parent.
							taskTree = tempTaskTree;
						}
					}
				}
				// Any type-30 call that is neither a URL redirection nor a listed integration ends
				// up here.
				if(taskType == 0) {
					taskType = AppWorkflowTaskType.CUSTOM_PROCESS.getIntValue();
				}
			}
			
		}
		else {
			taskTree = (CommonTree) taskTree.getChild(0);
			taskTypeStr = taskTree.getText();
			if(taskTree.getType() == 23) {
				// Type-23 nodes join their first two child texts and lowercase them. For example,
				// "Add" and "Row" give "addrow" before lookup.
				taskTypeStr = (taskTree.getChild(0).getText()+taskTree.getChild(1).getText()).toLowerCase();
			}
			taskEnum = AppWorkflowTaskType.fromStringValue(taskTypeStr);
			taskType = taskEnum.getIntValue();
		}
		// The type is stored before any validation runs. A task that fails validation below still
		// has its type set on the bean.
		appWfTaskBean.setTaskType(taskType);
		CommonTree fieldsTree = null;
		String actionFields = null;
		String fieldLinkName = null;
		switch(taskType){
			case 1:
			case 2:
			case 3:
			case 4:    
				fieldsTree = taskTree;
				actionFields = "";
				for(int i=0;i<fieldsTree.getChildCount();i++){
					fieldLinkName = fieldsTree.getChild(i).getText();
					// Field names are joined with commas, e.g. "a,b,c". The first unknown field
					// throws before setActionFields runs, so nothing partial is stored.
					actionFields  = i == 0 ? fieldLinkName : actionFields + "," + fieldLinkName;
					if(!formBean.hasFormComponent(fieldLinkName)){
						throw new PopulateException("fieldNotExistInForm", new String[]{ fieldLinkName, formBean.getFormLinkName() },fieldsTree.getLine());
					}
				}
				appWfTaskBean.setActionFields(actionFields);
				break;    
				
			case 14:
				CommonTree setvaluetree = taskTree;
				actionFields = "";
				CommonTree onekeypairvalue;
				CommonTree fieldLinkNameTree;
				String oneFieldValue;
				boolean isFieldExist;
				// The array has one slot per child. Children that are not of type 7 leave a null
				// slot at their index.
				String[] fieldValuesArray = new String[setvaluetree.getChildCount()];
				for(int i=0;i<setvaluetree.getChildCount();i++){
					onekeypairvalue = (CommonTree)setvaluetree.getChild(i);
					if(onekeypairvalue.getType()==7){
						fieldLinkNameTree = (CommonTree)onekeypairvalue.getChild(0);
						isFieldExist = false;
						fieldLinkName = fieldLinkNameTree.getChild(0).getText();
						// A nested name on a group field becomes "group.sub". On any other field,
						// only the inner name is kept.
						if(fieldLinkNameTree.getChild(0).getChildCount() > 0) {
							if(formBean.hasFormComponent(fieldLinkName) && formBean.getFormComponentBean(fieldLinkName).isGroupField()) {
								fieldLinkName = fieldLinkName+"."+fieldLinkNameTree.getChild(0).getChild(0).getText();
								// A group field is already known to exist, so the dotted name
								// skips the lookup below. That lookup would not find it.
								isFieldExist = Boolean.TRUE;
							}else {
								fieldLinkName = fieldLinkNameTree.getChild(0).getChild(0).getText();
							}
						}
						actionFields  = i == 0 ? fieldLinkName : actionFields + "," + fieldLinkName;
						// A name is accepted if it is a plain form component or a key in either
						// composite sub-field map.
						if(!isFieldExist && !formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName) && !formBean.getUniqueCompositeSubFieldComponentsMap().containsKey(fieldLinkName)){
							throw new PopulateException("fieldNotExistInForm", new String[]{ fieldLinkName, formBean.getFormLinkName() } , setvaluetree.getLine());
						}
						// Surrounding double quotes are trimmed first, then Java escape sequences
						// are decoded. For example, the text a\tb becomes a real tab.
						oneFieldValue = StringEscapeUtils.unescapeJava(trimDoubleQuotes(fieldLinkNameTree.getChild(1).getText()));
						fieldValuesArray[i] = fieldLinkName+"="+oneFieldValue;
					}
				}
				appWfTaskBean.setActionFields(actionFields);
				appWfTaskBean.setFieldValues(fieldValuesArray);
				break;
			case 5:
				CommonTree successMsgTree = taskTree;
				StringBuffer message = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)successMsgTree.getChild(0),message);
				appWfTaskBean.setSuccessMessage(removeQuotesAndEscapeChars(message.toString()));
				break;
			case 6:
				CommonTree urlTree = (CommonTree)taskTree.getFirstChildWithType(31);
				StringBuffer url = new StringBuffer();	
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)urlTree.getChild(0),url);
				String comp = url.toString();
				// Each prefix is assumed to be followed by a colon, which is cut off with it. For
				// example, "#Form:orders" gives "orders". Text without one of these prefixes is
				// treated as a plain website URL.
				if(comp.startsWith("#Form")){
						comp = comp.substring("#Form:".length());
						appWfTaskBean.setRedirectType("form");
						appWfTaskBean.setRedirectComponent(removeQuotesAndEscapeChars(comp));
				}else if(comp.startsWith("#Report")){
					 	comp = comp.substring("#Report:".length());
					 	appWfTaskBean.setRedirectType("view");
					 	appWfTaskBean.setRedirectComponent(removeQuotesAndEscapeChars(comp));
				}else if(comp.startsWith("#Page")){
						comp = comp.substring("#Page:".length());
						appWfTaskBean.setRedirectType("html");
						appWfTaskBean.setRedirectComponent(removeQuotesAndEscapeChars(comp));
				}else{
					 	appWfTaskBean.setRedirectType("url");
					 	appWfTaskBean.setRedirectWebsite(comp);
				}
				// The raw target text is stored first, then replaced by the number from
				// getTargetType, in string form.
				String openInTypeStr = removeQuotesAndEscapeChars(urlTree.getChild(1).getText());
				appWfTaskBean.setOpenIn(openInTypeStr);
				int openInType = getTargetType(openInTypeStr);
				appWfTaskBean.setOpenIn(openInType +"");
				break;
			case 7:
				// Imports from definitions are refused while send mail is not allowed. The message
				// key differs for the owner and for any other user.
				if(appWfbean.isImportFromDefinitions() && (!WorkflowUtil.isSendmailAllowed())){
		    		if(AppCreatorUtil.getLoginUserZuid().equals(AppCreatorUtil.getOwnerZuid())){
		    			throw new PopulateException("sendmailtaskverificationerror");
		    		}else{
		    			throw new PopulateException("sendmailtaskverificationerrordev");
		    		}
		    	}
				CommonTree emailTree = taskTree;
				StringBuffer cont = new StringBuffer();     
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)((CommonTree)emailTree.getFirstChildWithType(40)).getChild(0),cont);    
				// The sender template is validated before it is stored, so a rejected sender never
				// reaches the bean.
				WorkflowUtil.validateFromEmailAddress(formBean,cont.toString(),false,emailTree.getLine());
				appWfTaskBean.setEmailFrom(cont.toString());
				cont = new StringBuffer();   
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)((CommonTree)emailTree.getFirstChildWithType(41)).getChild(0),cont);
				appWfTaskBean.setEmailTo(cont.toString());          
				// A missing cc or bcc is stored as an empty string, never as null.
				if(emailTree.getFirstChildWithType(530)!=null){
					cont = new StringBuffer();   
					ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)((CommonTree)emailTree.getFirstChildWithType(530)).getChild(0),cont);
					appWfTaskBean.setEmailCc(cont.toString());
				}else{
						appWfTaskBean.setEmailCc("");
				}
				if(emailTree.getFirstChildWithType(529)!=null){
						cont = new StringBuffer();   
						ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)((CommonTree)emailTree.getFirstChildWithType(529)).getChild(0),cont);
						appWfTaskBean.setEmailBcc(cont.toString());
				}else{
						appWfTaskBean.setEmailBcc("");
			    }	                     
				cont = new StringBuffer();   
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)((CommonTree) emailTree.getFirstChildWithType(533)).getFirstChildWithType(532).getChild(0),cont);
				appWfTaskBean.setEmailSubject(replaceEscapeCharacters(cont.toString()));
				cont = new StringBuffer();      
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)((CommonTree) emailTree.getFirstChildWithType(533)).getChild(1),cont);
				appWfTaskBean.setEmailMessage(replaceEscapeCharacters(cont.toString()));
				// Whether a third child exists under the message node decides whether a content
				// type is read. Without it the type is "HTML".
				if((CommonTree)((CommonTree) emailTree.getFirstChildWithType(533)).getChild(2)!=null){
						CommonTree contentTypeTree = (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(533)).getFirstChildWithType(32);
						String contentType = contentTypeTree.getChild(0).getText();
						if(contentTypeTree.getChild(1)!=null){
							// The second child is appended through its string form after a space.
							contentType = contentType + " " + contentTypeTree.getChild(1);
						}
						appWfTaskBean.setContentType(replaceEscapeCharacters(contentType));
				}else{
						appWfTaskBean.setContentType("HTML");
				}
				if(emailTree.getFirstChildWithType(534)!=null){
						appWfTaskBean.setLanguage(replaceEscapeCharacters(emailTree.getFirstChildWithType(534).getChild(0).getText()));
				}else{
						// Without a language node the language defaults to "English".
						appWfTaskBean.setLanguage("English");
				}     
				CommonTree attachmentTree = (CommonTree)emailTree.getFirstChildWithType(598);
				if(attachmentTree != null) {
					// How attachments are read depends on the workflow type. Type 4 reads one
					// report node, trying 599 and then 551. Type 3 walks every child. All other
					// types read a record-summary template.
					if (appWfbean.getType().intValue() == 4) {
						CommonTree viewTree = (CommonTree) attachmentTree.getFirstChildWithType(599);
						if (viewTree == null) {
							viewTree = (CommonTree) attachmentTree.getFirstChildWithType(551);
						}
						if (viewTree != null) {
							String viewLinkName = removeQuotes(viewTree.getChild(0).getChild(0).getText());
							appWfTaskBean.setReportAttachment(viewLinkName);
							if (viewTree.getChild(1) != null) {
								String type = viewTree.getChild(1).getText();
								appWfTaskBean.setFileType(type);
							}
						}
					}else if(appWfbean.getType().intValue() == 3) {
						CommonTree childTree;
						List<String> fileAttachmentList = new ArrayList<>();
						// In type 3, each report child overwrites the report attachment, so the
						// last one wins. File-upload names are joined with commas, and an empty
						// list gives "".
						for(int i=0; i<attachmentTree.getChildCount(); i++) {
							childTree = (CommonTree) attachmentTree.getChild(i);
							if(childTree.getType() == 599 || childTree.getType() == 551){
								if (childTree != null) {
									String viewLinkName = removeQuotes(childTree.getChild(0).getChild(0).getText());
									appWfTaskBean.setReportAttachment(viewLinkName);
									if (childTree.getChild(1) != null) {
										String type = childTree.getChild(1).getText();
										appWfTaskBean.setFileType(type);
									}
								}
							}else if(childTree.getType() == 602) {
								String fileUploadLinkName = childTree.getChild(0).getText();
								fileAttachmentList.add(fileUploadLinkName);
							}

						}
						appWfTaskBean.setFileAttachments(String.join(",", fileAttachmentList));
					}
					else {
						CommonTree templateTree = (CommonTree) attachmentTree.getFirstChildWithType(164);
						if (templateTree != null) {
							String recordSummaryLinkName = removeQuotes(templateTree.getChild(0).getText());
							appWfTaskBean.setRecordSummary(recordSummaryLinkName);
							appWfTaskBean.setEmailTemplateStr(recordSummaryLinkName);
							if (templateTree.getChild(1) != null) {
								String type = "";
								// Any template format other than "pdf" is stored as inline.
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
				
			case 8:   
				CommonTree smsTree = taskTree;
				StringBuffer to = new StringBuffer();						
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) smsTree.getFirstChildWithType(41).getChild(0),to);
				appWfTaskBean.setToNumber(to.toString());
				StringBuffer smsMsg = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) smsTree.getFirstChildWithType(533).getChild(0),smsMsg);
				appWfTaskBean.setSmsMessage(replaceEscapeCharacters(smsMsg.toString()));
				// A connection node may appear at most once. This loop rejects duplicates, and the
				// check below rejects a missing one.
				List childTrees = taskTree.getChildren();
				boolean isConnectionAlreadyInTree = false;
				Iterator itr = childTrees.iterator();
				while(itr.hasNext()){
					CommonTree smsPropertyTree = (CommonTree)itr.next();
					if(smsPropertyTree.getType()==58){
						if(isConnectionAlreadyInTree){
							throw new ApplicationException("workflow.sendsms.morethanoneconnection",smsPropertyTree.getLine());
						}
						isConnectionAlreadyInTree = true;
					}
				}
				if(smsTree.getFirstChildWithType(58) != null){
					String connectionLinkName = removeQuotes(smsTree.getFirstChildWithType(58).getChild(0).getText());
					appWfTaskBean.setConnectionName(connectionLinkName);
				}else{
					throw new ApplicationException("workflow.sendsms.connectionmissing", smsTree.getLine());	
				}
				break;
			case 9:
			case 10:
			case 11:
			case 12:
				CommonTree subformfieldsTree = (CommonTree)taskTree.getFirstChildWithType(15);
				actionFields = "";
				for(int i=0;i<subformfieldsTree.getChildCount();i++){
					fieldLinkName = subformfieldsTree.getChild(i).getText();
					actionFields  = i == 0 ? fieldLinkName : actionFields + "," + fieldLinkName;
					// Action fields are stored on every pass. When a later field fails, the bean
					// keeps the names up to and including the failing one.
					appWfTaskBean.setActionFields(actionFields);
					if(!formBean.hasFormComponent(fieldLinkName)){
						throw new PopulateException("fieldNotExistInForm", new String[]{ fieldLinkName, formBean.getFormLinkName() } ,subformfieldsTree.getLine());
					}
					// The component-type check must come first, because the cast below assumes a
					// component of type 13.
					if(formBean.getFormComponentBean(fieldLinkName).getComponentType().intValue() != 13){
						throw new PopulateException("fieldIsNotASubForm",new String[]{fieldLinkName,formBean.getFormLinkName()} ,subformfieldsTree.getLine());
					}
					if(!((RelatedFormComponentBean)formBean.getFormComponentBean(fieldLinkName)).isSubForm()){
						throw new PopulateException("fieldIsNotASubForm",new String[]{fieldLinkName,formBean.getFormLinkName()} ,subformfieldsTree.getLine());
					}
				}
				break;
			case 13:
				CommonTree connectTree = taskTree;
				StringBuffer action = new StringBuffer();
				// The action defaults to "feed". It is replaced only when the node has an ancestor
				// of type 55.
				appWfTaskBean.setAction("feed");
				if(connectTree.hasAncestor(55)){
					ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)connectTree.getFirstChildWithType(55).getChild(0),action);
					appWfTaskBean.setAction(action.toString());
				}			
				StringBuffer itemName = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)connectTree.getFirstChildWithType(199).getChild(0),itemName);
				appWfTaskBean.setItemName(itemName.toString());                           
				StringBuffer recordTitle = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)connectTree.getFirstChildWithType(200).getChild(0),recordTitle);
				appWfTaskBean.setRecordTitle(recordTitle.toString());              
				StringBuffer recordDescription = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)connectTree.getFirstChildWithType(201).getChild(0),recordDescription);
				appWfTaskBean.setRecordDesc(recordDescription.toString());                
				StringBuffer connectMessage = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)connectTree.getFirstChildWithType(533).getChild(0),connectMessage);
				appWfTaskBean.setConnectMessage(connectMessage.toString());             
				StringBuffer recordSummary = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)connectTree.getFirstChildWithType(165).getChild(0),recordSummary);
				appWfTaskBean.setRecordSummary(recordSummary.toString());
				break;
			case 15:
				CommonTree pushNotifyTree = taskTree;
				StringBuffer senderType = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)pushNotifyTree.getFirstChildWithType(407).getChild(0),senderType);
				appWfTaskBean.setSenderType(senderType.toString());               
				StringBuffer sendTo = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)pushNotifyTree.getFirstChildWithType(41).getChild(0),sendTo);
				appWfTaskBean.setSendTo(sendTo.toString());                
				StringBuffer title = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)pushNotifyTree.getFirstChildWithType(442).getChild(0),title);
				appWfTaskBean.setTitle(replaceEscapeCharacters(title.toString()));            
				StringBuffer pushMessage = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)pushNotifyTree.getFirstChildWithType(533).getChild(0),pushMessage);
				appWfTaskBean.setPushMessage(replaceEscapeCharacters(pushMessage.toString()));
				StringBuffer viewToShow = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)pushNotifyTree.getFirstChildWithType(53).getChild(0),viewToShow);
				appWfTaskBean.setView(viewToShow.toString());
				break;
			case 16:
				validateIntegrationTask(appWfTaskBean, taskTree, (DelugeAppBean) formBean.getAppBean());
				break;
			case 17:
				// Only type-30 nodes are read here, and only in workflows of type 5. Other node
				// types leave the function fields unset.
				if(taskTree.getType() == 30 ) {
					if(appWfbean.getType().intValue() != 5) {
						throw new ApplicationException("function action only supported in button workflow");
					}
					CommonTree functionNode = (CommonTree) taskTree.getChild(0);
					if(functionNode != null){
						String functionName = functionNode.getText();
						String nameSpace = null, appLinkName = null;
						CommonTree appNameVar = (CommonTree) functionNode.getFirstChildWithType(29);
						CommonTree nameSpaceTree = appNameVar != null ? (CommonTree) appNameVar.getFirstChildWithType(35) : null;
						// An app node without a namespace child supplies the namespace itself.
						// When both are present, the namespace comes from the namespace node and
						// the app link name from the app node.
						if(appNameVar != null && appNameVar.getChildCount() > 0 && nameSpaceTree == null) {
							nameSpace = appNameVar.getChild(0).getText();
						}else if(nameSpaceTree != null && appNameVar == null){
							nameSpace = nameSpaceTree.getChild(0).getText();
						}else if(appNameVar != null && nameSpaceTree != null) {
							nameSpace = nameSpaceTree.getChild(0).getText();
							appLinkName = appNameVar.getChild(0).getText();
						}

						// "thisapp" is stored as a null app link name.
						if("thisapp".equals(appLinkName)) {
							appLinkName = null;
						}
						
						appWfTaskBean.setNamespace(nameSpace);
						appWfTaskBean.setFnAppLinkName(appLinkName);
						appWfTaskBean.setFnName(functionName);


						CommonTree argumentsTree = (CommonTree) functionNode.getFirstChildWithType(31);
						if(argumentsTree != null && argumentsTree.getChildCount() > 0) {
							String[] compArray = new String[argumentsTree.getChildCount()];
							for(int argInd = 0; argInd < argumentsTree.getChildCount(); argInd++) {
								CommonTree argTree = (CommonTree) argumentsTree.getChild(argInd);
								compArray[argInd] = argTree.getText();
							}
							appWfTaskBean.setArgumentList(compArray);
						}else{
							// When there are no arguments, an empty array is stored, never null.
							appWfTaskBean.setArgumentList(new String[0]);
						}

						appWfTaskBean.setScriptType(DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_FUNCTION.workflowType);
					}
				}
				break;
				
			case 20:
			case 21:
				String formName 	= taskTree.getChild(0).getText();
				appWfTaskBean.setFormLinkName(formName);
				String fieldValue 	= null;
				List<String> fields = new ArrayList<>();
				List<String> values = new ArrayList<>();
				fieldsTree 			= (CommonTree)taskTree.getFirstChildWithType(15);
				CommonTree eachFieldTree = null;
				// A missing field list is allowed and yields empty field and value arrays.
				for(int i=0; fieldsTree != null && i<fieldsTree.getChildCount(); i++) {
					eachFieldTree = (CommonTree) fieldsTree.getChild(i);
					if(eachFieldTree.getType() == 16) {
						fieldLinkName = eachFieldTree.getChild(0).getText();
						if(eachFieldTree.getChild(0).getChildCount() > 0) {
							if(formBean.hasFormComponent(fieldLinkName) && formBean.getFormComponentBean(fieldLinkName).isGroupField()) {
								// A group field keeps a "group.sub" name, as in case 14. Unlike
								// case 14, names here are never checked against the form.
								fieldLinkName = fieldLinkName+"."+eachFieldTree.getChild(0).getChild(0).getText();
							}else {
								fieldLinkName = eachFieldTree.getChild(0).getChild(0).getText();
							}
						}
						fieldValue = eachFieldTree.getChild(1).getText();
						fields.add(fieldLinkName);
						fieldValue = removeQuotesAndEscapeChars(fieldValue);
						values.add(fieldValue);
					}
				}
				
				CommonTree criteriaTree = (CommonTree)taskTree.getFirstChildWithType(8);
				// A criteria node is read only for type 21. For type 20 it is ignored.
				if(taskType == 21 && criteriaTree != null) {
					CommonTree subformCriteriaTree = (CommonTree)criteriaTree.getChild(0);
					appWfTaskBean.setCriteriaTree(subformCriteriaTree);
				}
				
				appWfTaskBean.setSetField(fields.toArray(new String[fields.size()]));
				appWfTaskBean.setSetValue(values.toArray(new String[values.size()]));
				break;
				
			case 22:
				// Type 22 descends one level. The form name is child 0, and the criteria is the
				// first child of child 1.
				taskTree = (CommonTree)taskTree.getChild(0);
				formName = taskTree.getChild(0).getText();
				appWfTaskBean.setFormLinkName(formName);
				CommonTree subformCriteriaTree = (CommonTree)taskTree.getChild(1).getChild(0);
				appWfTaskBean.setCriteriaTree(subformCriteriaTree);
				break;
			default:
				break;
		}
	}

	/**
	 * Argument positions depend on the service: the connection is first for salesforce and
	 * quickbooks, third for CRM and fifth for recruit. The field map is the third, fourth or
	 * second argument.
	 */
	private static void validateIntegrationTask(TaskBuilderForm appWfTaskBean,CommonTree taskTree,DelugeAppBean appBean) throws Exception {
		// integration.salesforce.sales.create("connection","sales",data); 
		CommonTree argumentsTree = (CommonTree) taskTree.getFirstChildWithType(31);
		String connnectionName = null;
		String moduleName = "";
		JSONObject dataMap = new JSONObject();
		if(appWfTaskBean.getServiceUrl().equals("salesforce.sales.create")){
			connnectionName = removeQuotes(argumentsTree.getChild(0).getText());
			moduleName = removeQuotes(argumentsTree.getChild(1).getText());
			dataMap = convertTreeToJSON((CommonTree) argumentsTree.getChild(2));
		}else if(appWfTaskBean.getServiceUrl().equals("intuit.quickbooks.create")){
			connnectionName = removeQuotes(argumentsTree.getChild(0).getText());
			moduleName = removeQuotes(argumentsTree.getChild(1).getText());
			dataMap = convertTreeToJSON((CommonTree) argumentsTree.getChild(3));
		}
		else if (appWfTaskBean.getServiceUrl().equals("zoho.crm.createRecord")){
			moduleName = removeQuotes(argumentsTree.getChild(0).getText());
			dataMap = convertTreeToJSON((CommonTree) argumentsTree.getChild(1));
			// The ANTLR getChild returns null when the index is past the last child, so the
			// trailing connection argument is optional.
			if(argumentsTree.getChild(2) != null){
				connnectionName = removeQuotes(argumentsTree.getChild(2).getText());
			}
			// When no connection is given, the task is marked as an internal service bound to the
			// matching system service.
			if(connnectionName == null){
				appWfTaskBean.setIsInternalService();
				appWfTaskBean.setSystemService(Connections.SystemService.ZOHOCRM);
			}
		}
		else if (appWfTaskBean.getServiceUrl().equals("zoho.recruit.addRecord")){
			moduleName = removeQuotes(argumentsTree.getChild(0).getText());
			dataMap = convertTreeToJSON((CommonTree) argumentsTree.getChild(1));
			if(argumentsTree.getChild(4) != null){
				connnectionName = removeQuotes(argumentsTree.getChild(4).getText());
			}
			if(connnectionName == null){
				appWfTaskBean.setIsInternalService();
				appWfTaskBean.setSystemService(Connections.SystemService.ZOHORECRUIT);
			}
		}
		// These setters run for every service URL. An unmatched URL stores an empty field map, an
		// empty module name and a null connection.
		appWfTaskBean.setFieldJson(dataMap);
		appWfTaskBean.setModuleLinkName(moduleName);
		appWfTaskBean.setConnectionName(connnectionName);
	}
	
	/**
	 * Keys and values are unquoted and stored as strings. A repeated key keeps the last value,
	 * because JSONObject.put overwrites. A tree of any type other than a map gives an empty
	 * object.
	 */
	public static JSONObject convertTreeToJSON(CommonTree jsonTree)throws Exception{
		JSONObject valueJSON = new JSONObject();
		// only map trees are converted, each child being a key-value pair
		if(jsonTree.getType() == 12){
			for(int keyInd=0;keyInd < jsonTree.getChildCount();keyInd++){
				CommonTree keyValuePair = (CommonTree) jsonTree.getChild(keyInd);
				String key = removeQuotes(keyValuePair.getChild(0).getText());
				String val = removeQuotes(keyValuePair.getChild(1).getText());
				valueJSON.put(key, val);
			}
		}
		return valueJSON;
	}
	
	/***
	 * this tree is the schedule block tree. 
	 * it should be either start or a schedule type.
	 */
	public ScheduleWorkflowBean validateScheduleWorkflow(CommonTree scheduleWFTree) throws Exception{
		ScheduleWorkflowBean scheduleWfBean=null;
		String linkName = removeQuotesAndEscapeChars(scheduleWFTree.getChild(0).getText());
		// On create a new bean is built for each schedule. On update the existing workflow is
		// reused, and a missing link name is only accepted when the app bean itself is an update.
		if (!isUpdate) {
			//for create each schedule is seperate workflow.
			scheduleWfBean=  ScheduleWorkflowBean.getInstance(3, symTable);
			scheduleWfBean.setWorkflowLinkName(linkName);
		} else {
			//for edit this will be there in parse tree
			if (((DelugeAppBean)symTable).hasAppWorkflow(linkName)) {
				//proceed further
				scheduleWfBean = (ScheduleWorkflowBean) ((DelugeAppBean)symTable).getAppWorkflow(linkName); 
				scheduleWfBean.setAppBean(symTable);
			} else {
				if (((DelugeAppBean)symTable).isUpdate()) {
					scheduleWfBean =  ScheduleWorkflowBean.getInstance(3, symTable);
					scheduleWfBean.setWorkflowLinkName(linkName);
				} else {
					throw new ApplicationException("workflowLinkNameChange", "Application IDE", scheduleWFTree.getLine());
				}
			}
		} 
		
		scheduleWfBean.setWorkflowDisplayName(removeQuotesAndEscapeChars(scheduleWFTree.getFirstChildWithType(109).getChild(0).getText()));
	
		// The duplicate-name check applies only on create, because on update an existing name is
		// the expected case.
		if (!isUpdate){ 
			if (((DelugeAppBean)symTable).hasAppWorkflow(scheduleWfBean.getWorkflowLinkName())) {
				throw new ApplicationException("appWorkFlowAlreadyExists", scheduleWfBean.getWorkflowLinkName(),
						scheduleWFTree.getLine());
			}
		}

		String formLinkName = null;
		boolean isStatusUpdated = false;
		//parse properties of alredy created app-workflow
		CommonTree appWorkflowProps = (CommonTree) scheduleWFTree.getFirstChildWithType(52);
		for (int i = 0; i < appWorkflowProps.getChildCount(); i++) {
			CommonTree eachprop = (CommonTree) appWorkflowProps.getChild(i);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String) property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = ((Integer) property.get("LINE_NUM")).intValue();
			if (label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
				CommonTree criteriaTree = null;
				// A type 18 value carries a criteria expression. The form name comes from its
				// first child and the criteria from the type 8 subtree. Otherwise the value is the
				// plain form name and the criteria stays null.
				if (((CommonTree) val).getType() == 18) {
					criteriaTree = (CommonTree) ((CommonTree) val).getFirstChildWithType(25);
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree) criteriaTree.getFirstChildWithType(8); 
				} else {
					formLinkName = removeQuotes(val.toString());
				}
				scheduleWfBean.setFormLinkName(formLinkName);
				// The form must already exist in the symbol table before the bean is bound to it.
				if (!symTable.hasForm(formLinkName)) {
					throw new ApplicationException("formNotExistInApp", formLinkName, lineNum);
				}
				scheduleWfBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
				scheduleWfBean.setWfBaseCriteria(criteriaTree);
			} else if (label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
				// Only "inactive" in any case disables the schedule. Every other value enables it.
				scheduleWfBean.setStatus("inactive".equalsIgnoreCase(val.toString()) ? ScheduleUtil.DISABLE_SCHEDULE_OP
						: ScheduleUtil.ENABLE_SCHEDULE_OP);
				isStatusUpdated = true;
			}
			else if (label.equals(AppSyntax.APPWORKFLOW.TIMEZONE.getLabel())) {
				 List<String> timeZonelist =  Arrays.asList(TimeZone.getAvailableIDs());
				
				 // The ID must match a Java time zone ID exactly, since List.contains is case
				 // sensitive.
				 if(timeZonelist.contains(removeQuotes(val.toString()))){
					scheduleWfBean.setTimeZone(removeQuotes(val.toString()));
				 }else{
					 ResourceBundle resourceBundleObj = ResourceBundle.getBundle("AppMessageResources");
					 throw new PopulateException("invalidFieldValue", new String[]{PopulationUtil.getMessage(resourceBundleObj, "zc.app.timezone", null)},lineNum);
				 }
			}
		}
		
		// This is decided after the property loop, so the order of properties doesn't matter. Type
		// 3 means tied to a form and type 4 means no form.
		scheduleWfBean.setType(formLinkName != null ? 3 : 4);
		
		CommonTree scheduleAppWorkflowStartProps = (CommonTree) scheduleWFTree.getFirstChildWithType(483);
		CommonTree scheduleAppWorkflowEndProps = (CommonTree) scheduleWFTree.getFirstChildWithType(484);
		CommonTree scheduleAppWorkflowfrequencyProps = (CommonTree) scheduleWFTree.getFirstChildWithType(350);
		
		if(scheduleAppWorkflowStartProps != null){
			scheduleWfBean.setAppLinkName(((DelugeAppBean)symTable).getAppLinkName());
			// "ONCE" is the default and is replaced when a frequency block is present.
			scheduleWfBean.setRepeat(ScheduleUtil.getScheduleRecurssiveType("ONCE")+"");
			scheduleWfBean.setStatus(scheduleWfBean.getStatus());
			// With no status property, the schedule defaults to enabled.
			if(!isStatusUpdated){
				scheduleWfBean.setStatus(ScheduleUtil.ENABLE_SCHEDULE_OP);
			}
			
			CommonTree startFieldTree = (CommonTree) scheduleAppWorkflowStartProps.getFirstChildWithType(16);
			if(startFieldTree!=null){
				String startDateTimeStr = startFieldTree.getChild(0).getText();
				// For a schedule without a form, the start is a literal "yyyy-MM-dd HH:mm:ss"
				// string. It is split into a date part and a time part. Parsing and formatting use
				// the same default zone, so the written clock values are kept. Any parse failure
				// is reported as InvalidDateTime.
				if(4 == scheduleWfBean.getType().intValue()){
					try{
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
					}
					catch (Exception e) {
						throw new ApplicationException("InvalidDateTime",startFieldTree.getLine());
					}
				}
				else{
					// For a form schedule, the start names a date field of the form. It is stored
					// as written, without removing quotes.
					scheduleWfBean.setEventType("form");
					scheduleWfBean.setFormName(scheduleWfBean.getFormBean().getFormLinkName());//need to verify when subform
					scheduleWfBean.setDateField(startDateTimeStr);
				}
			}
			
			// An explicit start time overrides the time taken from the start date above.
			CommonTree startTimeTree = (CommonTree) scheduleAppWorkflowStartProps.getFirstChildWithType(147);
			if(startTimeTree!=null){
				String startTimeVal = startTimeTree.getChild(0).getText();
				scheduleWfBean.setEventTime(removeQuotes(startTimeVal));
			}
			
			CommonTree delayAttrTree = (CommonTree)scheduleAppWorkflowStartProps.getFirstChildWithType(154);
			if(delayAttrTree != null){
				// The adjustment and the unit are lowercased, while the delay amount is kept as
				// raw text.
				String delayAdjus = delayAttrTree.getChild(0).getText().toLowerCase();
				scheduleWfBean.setStartAdjustment(delayAdjus);
				
				String delayval = delayAttrTree.getChild(1).getText();
				scheduleWfBean.setDueDelay(delayval.toString());
				
				String delayUnit  = delayAttrTree.getChild(2).getText().toLowerCase();
				scheduleWfBean.setDueDelayUnit(delayUnit);
			}
			
			// This runs after the fixed delay, so when both are present the adjustment from the
			// field-based delay wins.
			CommonTree delayFieldTree = (CommonTree)scheduleAppWorkflowStartProps.getFirstChildWithType(108);
			if(delayFieldTree != null){
				String delayAdjus = delayFieldTree.getChild(0).getText();
				scheduleWfBean.setStartAdjustment(delayAdjus);
				
				String lapseTimeField = delayFieldTree.getChild(1).getText();
				
				DelugeFormComponentBean txtField = (DelugeFormComponentBean) scheduleWfBean.getFormBean().getFormComponentBean(lapseTimeField);
				
				// The lapse-time field must exist in the form and must be a single-line field.
				if(txtField == null)
				{
					throw new ApplicationException("fieldNotExistInForm", new String[]{lapseTimeField,scheduleWfBean.getFormBean().getFormLinkName()}, delayFieldTree.getLine());
				}
				if(!(txtField instanceof SingleLineComponentBean))
				{
					throw new ApplicationException("InvalidSingleLineField", delayFieldTree.getLine());
				}
				scheduleWfBean.setDelayTxtField(lapseTimeField);
			}	
			
			// End settings are read only when a start block exists.
			if(scheduleAppWorkflowEndProps != null){
				CommonTree endFieldTree = (CommonTree) scheduleAppWorkflowEndProps.getFirstChildWithType(16);
				if(endFieldTree != null){
					String endDateTimeField = endFieldTree.getChild(0).getText();
					scheduleWfBean.setEndDateField(endDateTimeField);
				}
				
				delayAttrTree = (CommonTree)scheduleAppWorkflowEndProps.getFirstChildWithType(154);
				if(delayAttrTree != null){
					String delayAdjus = delayAttrTree.getChild(0).getText().toLowerCase();
					scheduleWfBean.setEndAdjustment(delayAdjus);
					
					String delayval = delayAttrTree.getChild(1).getText();
					scheduleWfBean.setEndDueDelay(delayval.toString());
					
					String delayUnit  = delayAttrTree.getChild(2).getText().toLowerCase();
					scheduleWfBean.setEndDueDelayUnit(delayUnit);
				}
			}
			
			if(scheduleAppWorkflowfrequencyProps != null){
				String freq = scheduleAppWorkflowfrequencyProps.getChild(0).getText();
				Integer freqType = ScheduleUtil.getScheduleRecurssiveType(freq);
				scheduleWfBean.setRepeat(freqType.toString());
			}
			
		}

		
		CommonTree appWorkflowGroups = (CommonTree) scheduleWFTree.getFirstChildWithType(238);
		if (appWorkflowGroups != null) {
			// The groups are the children of the first child of the type 238 node.
			appWorkflowGroups = (CommonTree) appWorkflowGroups.getChild(0);
			AppWorkflowExecutionContext context = AppWorkflowExecutionContext.ON_START;
			scheduleWfBean.setExecutionContext(context.actualExecutionContext);
			// A custom schedule overrides the ON_START context with -1.
			if(scheduleWfBean.isCustomSchedule()){
				scheduleWfBean.setExecutionContext(-1);
			}
			int actionSeq = 1;
			for (int i = 0; i < appWorkflowGroups.getChildCount(); i++) {
				CommonTree eachGroupTree = (CommonTree) appWorkflowGroups.getChild(i);
				AppWorkflowBean.AppWorkflowGroupBean groupBean = scheduleWfBean.addGroup();
				convertAppWorkflowGroupTreeIntoObjcet(eachGroupTree, groupBean);
				// Group names are zero-based ("Group_0", "Group_1"), while action names start at
				// 1.
				groupBean.setGroupLinkName("Group_" + ( i ));
				groupBean.setGroupDisplayName("Group " + ( i ));
			}
		}
		
		scheduleWfBean.setIsDSAddorUpdate();
		
		return scheduleWfBean;
	}
	
	public void convertAppWorkflowGroupTreeIntoObjcet(CommonTree groupTree,AppWorkflowBean.AppWorkflowGroupBean groupBean) throws Exception {
		AppWorkflowBean appWfBean = groupBean.getAppWorkflowBean();
		for (int i = 0; i < groupTree.getChildCount(); i++) {
			CommonTree eachTaskTree =  (CommonTree) groupTree.getChild(i);
			// A type 8 child sets the group criteria. If there are several, the last one wins.
			if(eachTaskTree.getType() == 8){
				groupBean.setGroupCriteriaTree((CommonTree) eachTaskTree.getChild(0));
			}
			else{
				// The number is taken from the workflow's task count before this action is added.
				// With no tasks yet, the first action is "Action_1".
				int seqNumber = appWfBean.getTaskCount()+1;
				TaskBuilderForm taskBean = convertAppWorkflowTaskTreeIntoObjcet(eachTaskTree,appWfBean.getFormBean(),appWfBean);
				groupBean.addAction(taskBean);
				taskBean.setLinkName("Action_"+ ( seqNumber));
				taskBean.setName("Action "+ ( seqNumber));	
			}
		}
	}

	public TaskBuilderForm convertAppWorkflowTaskTreeIntoObjcet(CommonTree taskTree, DelugeFormBean formBean,AppWorkflowBean appWfbean) throws Exception {
		TaskBuilderForm appWfTaskBean = new TaskBuilderForm();
		appWfTaskBean.setDsLineNum(taskTree.getLine());
		// Type 564 is a custom process task. Its script type is chosen by workflow type: 5 or 10
		// maps to a custom action, 6 to a custom workflow, and 3 or 4 to 19. Any other type is
		// resolved from the context words, built as "on " plus one or two tokens.
		if (taskTree.getType() == 564) {
			appWfTaskBean.setTaskType(AppWorkflowTaskType.CUSTOM_PROCESS.getIntValue());
			appWfTaskBean.setWfTree((CommonTree)taskTree.getFirstChildWithType(4));
			CommonTree wfContextTree = (CommonTree) taskTree .getFirstChildWithType(535);
			CommonTree associateFieldTree = (CommonTree) taskTree.getFirstChildWithType(16);
			Integer customProcessWfType = 1;
			if ( appWfbean.getType().intValue() == 5 || appWfbean.getType().intValue() == 10) {
				customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_WORKFLOW.workflowType;
				appWfTaskBean.setScriptType(customProcessWfType);
			}
			else if(appWfbean.getType().intValue() == 6){
				customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_WORKFLOW.workflowType;
				appWfTaskBean.setScriptType(customProcessWfType);
			}
			else if ( appWfbean.getType().intValue() == 3 || appWfbean.getType().intValue() == 4) {
				customProcessWfType = 19;
				appWfTaskBean.setScriptType(customProcessWfType);
			}
			else if ( appWfbean.getType().intValue() == 3 || appWfbean.getType().intValue() == 4) {
				customProcessWfType = 19;
				appWfTaskBean.setScriptType(customProcessWfType);
			} 
			else {
				String wfContextTypeStr = "on " + wfContextTree.getChild(0).getText();
				if (wfContextTree.getChildCount() > 1) {
					wfContextTypeStr = wfContextTypeStr + " " + wfContextTree.getChild(1).getText();
				}
				customProcessWfType = DelugeUtil.CustomProcessWorkflowType.getWorkflowType(removeQuotes(wfContextTypeStr), appWfbean.getExecutionContext());
			}
			if (associateFieldTree != null) {
				String fieldLinkName = null;
				String subFormCompLinkname = null;
				// A type 27 child names a subform field. The subform name is its first child, and
				// the field inside the subform is that child's child.
				if (associateFieldTree.getFirstChildWithType(27) != null) {
					associateFieldTree = (CommonTree) associateFieldTree.getFirstChildWithType(27);
					fieldLinkName = associateFieldTree.getChild(0).getText();
					subFormCompLinkname = associateFieldTree.getChild(0).getChild(0).getText();
				} else {
					fieldLinkName = associateFieldTree.getChild(0).getText();
				}

				// The field may be a direct component of the form or a sub-component of a
				// composite field.
				if (!formBean.hasFormComponent(fieldLinkName)
						&& !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)) {
					throw new ApplicationException("fieldNotExistInForm", new String[] { fieldLinkName.toString(),
							formBean.getFormLinkName() }, taskTree.getLine());
				}
				if (subFormCompLinkname != null) {
					DelugeFormComponentBean subformbean = (DelugeFormComponentBean) formBean .getFormComponentBean(fieldLinkName);
					if (!subformbean.isSubForm()) {
						throw new ApplicationException("fieldIsNotASubForm", new String[] { fieldLinkName,
								formBean.getFormLinkName() }, taskTree.getLine());
					}
					// The subform's component details are loaded before the lookups below.
					subformbean.getRefNView().loadNViewCompDetails();
					if (!subformbean.getRefNView().hasFormComponent(subFormCompLinkname)
							&& !subformbean.getRefNView().getCompositeSubComponentsMap()
							.containsKey(subFormCompLinkname)) {
						throw new ApplicationException("fieldNotExistInSubForm", new String[] { subFormCompLinkname, fieldLinkName }, taskTree.getLine());
					}
					appWfTaskBean.setSubFormCompLinkName(subFormCompLinkname);
					
					// subform script type depends on the execution context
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
			// This final call decides the script type, whatever the branches above set.
			appWfTaskBean.setScriptType(customProcessWfType);
		} else if (taskTree.getType() == 7) {
			// A statement task wraps the statement in its first child.
			taskTree = (CommonTree) taskTree.getChild(0);
			validateStatmentTask(taskTree, appWfTaskBean, formBean,  appWfbean);
		}
		else if(taskTree.getType() == 28){
			// Function-call tasks are accepted only in type 5 workflows.
			if (5 != appWfbean.getType().intValue()){
				throw new ApplicationException("supported in custom action workflow type");
			}
				CommonTree functionNode = (CommonTree) taskTree.getChild(0);
				if(functionNode != null){
					String  functionName= functionNode.getText();
					String nameSpace = null;
					String appLinkName = null;
					
					CommonTree appNameVar = (CommonTree) functionNode.getFirstChildWithType(29); 
					CommonTree nameSpaceTree = appNameVar != null ? (CommonTree) appNameVar.getFirstChildWithType(35) : null;
					// With an app qualifier and no namespace child, the qualifier text is used as
					// the namespace. With both, the namespace comes from the namespace node and
					// the app from the qualifier.
					if(appNameVar != null && appNameVar.getChildCount() > 0 && nameSpaceTree == null){
						nameSpace = appNameVar.getChild(0).getText();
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
					
					CommonTree argumentsTree = (CommonTree) functionNode.getFirstChildWithType(31);
					if(argumentsTree != null && argumentsTree.getChildCount() > 0){
						// Arguments keep their raw token text, quotes included, in call order.
						// With no arguments, the argument list is left unset.
						String[] compArray = new String[argumentsTree.getChildCount()];
						for (int argInd=0;argInd<argumentsTree.getChildCount();argInd++){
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
	 * Returns the first custom component whose display name equals dispName, or null if none
	 * matches. Every component must have a non-null display name.
	 */
	public static ViewComponentBean getCustomActionComponentByDispName(String dispName, ViewBean viewBean) throws Exception {
		List<ViewComponentBean> viewComps = viewBean.getViewCompsList();
		for (ViewComponentBean each : viewComps) {
			if (each.getComponentDisplayName().equals(dispName) && each.isCustomComponent()) {
				return each;
			}
		}
		return null;
	}

	/**
	 * Matches on the complete link name, not the display name. Components with a null link name
	 * are skipped, and null is returned when nothing matches.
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

	public void checkForLazyCompInCriteria(CommonTree boolExprTree, ViewBean viewBean) throws Exception {
		checkForLazyCompInCriteria(boolExprTree, viewBean, viewBean, false, false, false);
	}

	/**
	 * Walks a criteria tree and marks a view as lazy when a field, form or function it uses cannot
	 * be resolved yet. Each branch returns after the view is marked, so a view is added to the
	 * lazy list at most once per walk.
	 */
	public void checkForLazyCompInCriteria(CommonTree boolExprTree, ViewBean viewBean, ViewBean parentViewBean, Boolean skipValidation, Boolean isCustomFunction, Boolean isRelatedFieldFromFunctionTree) throws Exception {
		// Once the parent view is recorded as lazy, there is nothing left to find, so the walk
		// stops.
		if (parentViewBean.hasLazyComp() && ((DelugeAppBean) symTable).isLazyComp(parentViewBean.getViewLinkName())) {
			return;
		}

		// Single-child wrapper nodes pass straight through to their child. All flags are reset, so
		// the child is validated as a normal operand.
		if (boolExprTree.getType() == 8 || boolExprTree.getType() == 306 || boolExprTree.getType() == 646) {
			checkForLazyCompInCriteria((CommonTree) boolExprTree.getChild(0), viewBean, parentViewBean,false,false,false);
		} else if ((boolExprTree.getChildCount() == 2 && !isRelatedFieldFromFunctionTree) || boolExprTree.getType() == 645 || boolExprTree.getType() == 644) {
			CommonTree leftChild = (CommonTree) boolExprTree.getChild(0);
			checkForLazyCompInCriteria(leftChild, viewBean, parentViewBean,false,false,false);
			CommonTree rightChild = (CommonTree) boolExprTree.getChild(1);
			// A leaf on the left compared against a call node on the right means the call is a
			// custom function. It is then checked as a function instead of as a field access.
			if(leftChild.getChildCount() == 0 && rightChild.getType() == 28){
				isCustomFunction = true;
			}
			checkForLazyCompInCriteria(rightChild, viewBean, parentViewBean, true,isCustomFunction,false);
		} else if (boolExprTree.getType() == 46) {
			if(AppScriptUtil.isADLMPublish.get()){
				logger.log(Level.SEVERE,"ADLM checkForLazyCompInCriteria :: FETCHFIELDDATA :: viewLinkName: {0}",viewBean.getViewLinkName());
			}
			CommonTree doExpr = (CommonTree) boolExprTree.getChild(0);
			String fetFormLinkName = doExpr.getChild(0).getText();
			// A fetch from a form the symbol table does not hold marks this view lazy, not the
			// parent view.
			if (!((DelugeAppBean) symTable).hasForm(fetFormLinkName) && !symTable.isLazyComp(viewBean.getViewLinkName())) {
				viewBean.setHasLazyComp(true);
				((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
				return;
			}
		}else if(boolExprTree.getType() == 28){
			CommonTree funcTree = (CommonTree) boolExprTree.getChild(0);
			CommonTree variableTree = (CommonTree)funcTree.getChild(0);
			if(isCustomFunction){
				String functionName = funcTree.getText();
				String nameSpace = null;
				String refAppName = null;
				Boolean isSameApp = false;
				Boolean isLazy = false;
				// The first child of the variable node is the app name, where "thisapp" means the
				// current app. A second child, when present, carries the namespace one level down.
				if(variableTree.getChildCount() > 0){
					refAppName = variableTree.getChild(0).getText();
					if(refAppName.equals("thisapp")){
						isSameApp = true;
					}
					if(variableTree.getChildCount() > 1){
						nameSpace = variableTree.getChild(1).getChild(0).getText();
					} 
				}
				
				// During a zip import, the function is lazy only when it cannot be found in its
				// app's symbol table. Otherwise it is lazy whenever the view is not being updated.
				if(symTable.isZipDSImport()){
					if((isSameApp && symTable.getFunction(functionName, nameSpace) == null) || (!isSameApp && ((DelugeAppBean) symTable).getSymbolTable(refAppName).getFunction(functionName, nameSpace) == null)){
						isLazy =true;
					}
				}else if(!viewBean.isUpdate()){
					isLazy =true;
				}
				
				 
				if(isLazy){
					parentViewBean.setHasLazyComp(true);
					((DelugeAppBean) symTable).addLazyComponent(parentViewBean.getViewLinkName());
					return;
				}
			}else{
				CommonTree argumentsTree = (CommonTree)funcTree.getChild(1);
				CommonTree leftChild = (CommonTree)variableTree.getChild(0);
				// A two-child variable node is a related-field reference. It is rechecked with
				// isRelatedFieldFromFunctionTree set, so the related-field branch reads both
				// names.
				if(variableTree.getChildCount() == 2){
					checkForLazyCompInCriteria(variableTree, viewBean, parentViewBean,false,false,true);
				}else{
					checkForLazyCompInCriteria(leftChild, viewBean, parentViewBean,false,false,false);	
				}
				
				CommonTree rightChild = (CommonTree) argumentsTree.getChild(0);
				// Only the first argument is checked, and only when it is itself a call applied to
				// a leaf.
				if(leftChild.getChildCount() == 0 && rightChild.getType() == 28){
					checkForLazyCompInCriteria(rightChild, viewBean, parentViewBean, false,true,false);
				}
			}
		} else if (!skipValidation && (isRelatedFieldFromFunctionTree || boolExprTree.getType() == 176 || boolExprTree.getType() == 27)) {
			// Child 0 is always the field on this view's form. The referenced field's position
			// depends on the node shape.
			String fieldLinkName = boolExprTree.getChild(0).getText();
			String refFieldLinkName = null;
			if(isRelatedFieldFromFunctionTree){
				refFieldLinkName = ((CommonTree) boolExprTree.getChild(1)).getChild(0).getText();
			}else if (boolExprTree.getType() == 27) {
				refFieldLinkName = boolExprTree.getChild(1).getText();
		    } else {
				refFieldLinkName = ((CommonTree) boolExprTree.getChild(0)).getChild(0).getText();
			}
			DelugeFormBean formBean = (DelugeFormBean) viewBean.getFormBean();
			DelugeFormComponentBean fcBean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
			if (fcBean == null || fcBean.isLazyComponent()) {
				parentViewBean.setHasLazyComp(true);
				((DelugeAppBean) symTable).addLazyComponent(parentViewBean.getViewLinkName());
				return;
			}
			DelugeFormBean refNView = fcBean.getRefNView();
			// Details of the referenced form must be loaded before its components can be looked
			// up.
			refNView.loadNViewCompDetails();

			DelugeFormComponentBean refFCBean = (DelugeFormComponentBean) refNView.getFormComponentBean(refFieldLinkName);
			if (refFCBean == null || refFCBean.isLazyComponent()) {
				parentViewBean.setHasLazyComp(true);
				((DelugeAppBean) symTable).addLazyComponent(parentViewBean.getViewLinkName());
				return;
			}

		} else if (!skipValidation && boolExprTree.getChildCount() <= 0) {
			String fieldLinkName = boolExprTree.getText();
			DelugeFormBean formBean = (DelugeFormBean) viewBean.getFormBean();
			DelugeFormComponentBean fcBean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
			if (fcBean == null || fcBean.isLazyComponent()) {
				parentViewBean.setHasLazyComp(true);
				((DelugeAppBean) symTable).addLazyComponent(parentViewBean.getViewLinkName());
				return;
			}
		}
	}
	
	/**
	 * Returns true when the lookup refers to its own form and the referred app is either unknown
	 * or has the same link name. Two null app link names also count as the same app.
	 */
	private boolean isSelfLookupComponent(RelatedFormComponentBean formCompBean) {
		// This is a self lookup where the current form and the referred form is same.

		if(formCompBean.getFormBean().getFormLinkName().equals(formCompBean.getReferenceForm()))
		{
			// Self lookup condition is satisfied. Now ensure that it is across the same app
			if (formCompBean.getRefNView() != null && formCompBean.getRefNView().getAppBean() != null) {
				String curAppLinkName = formCompBean.getFormBean().getAppBean().getAppLinkName();
				String refAppLinkName = formCompBean.getRefNView().getAppBean().getAppLinkName();

				if (curAppLinkName != null && curAppLinkName.equals(refAppLinkName)
						|| (curAppLinkName == null && refAppLinkName == null)) {
					return Boolean.TRUE;
				}
			} else {
				return Boolean.TRUE;
			}	
		}
		return Boolean.FALSE;
	}
	
	/**
	 * True only when the referred app's link name is known and differs from the current app's, or
	 * when the current app has no link name.
	 */
	private boolean isOtherAppLookupReference(RelatedFormComponentBean formCompBean) {
		if (formCompBean.getRefNView() != null && formCompBean.getRefNView().getAppBean() != null) {
			String curAppLinkName = formCompBean.getFormBean().getAppBean().getAppLinkName();
			String refAppLinkName = formCompBean.getRefNView().getAppBean().getAppLinkName();

			if (refAppLinkName != null && (curAppLinkName == null || !curAppLinkName.equals(refAppLinkName))) {
				return Boolean.TRUE;
			} else {
				return Boolean.FALSE;
			}
		}
		else {
			return Boolean.FALSE;
		}
	}

	/**
	 * Validates a custom workflow task. The form event type is set first, and then the sub-event
	 * type is resolved from the context.
	 */
	public static void validateCustomTask(FormWorkflowBean formWfBean, CommonTree taskTree) throws Exception {

		DelugeFormBean formBean = (DelugeFormBean) formWfBean.getFormBean();
		CommonTree wfContextTree = (CommonTree) taskTree.getFirstChildWithType(535);
		CommonTree associateFieldTree = (CommonTree) taskTree.getFirstChildWithType(16);
		String wfContextTypeStr = "";
		Boolean isButtonWorkflow = false;
		int subEventWfType = 1;

		
		// constructCustomEvent also rejects unknown associated fields, but without the button
		// exemption that is used below.
		constructCustomEvent(formWfBean, taskTree);

		// "field" is kept as is; any other context gets "on" prepended, so "click" becomes
		// "onclick".
		wfContextTypeStr = wfContextTree.getChild(0).getText().equalsIgnoreCase("field") ? wfContextTree.getChild(0).getText() : "on" + wfContextTree.getChild(0).getText();
		// Click contexts are button workflows, and no second context part is appended for them.
		if (wfContextTypeStr.equalsIgnoreCase("onclick")) { 
			formWfBean.setType(6);
			formWfBean.setSubEventType(subEventWfType);
			isButtonWorkflow = true;
		} 
		else if (wfContextTree.getChildCount() > 1) {
			wfContextTypeStr += wfContextTree.getChild(1).getText();
		}
		// The context string must be a key of subEventVsType, or unboxing the missing value
		// throws.
		subEventWfType = (Integer) WorkflowUtil.subEventVsType.get(wfContextTypeStr);

		// construct Associated Field If workflow is based on Field
		if (associateFieldTree != null) {
			String fieldLinkName = null;
			String subFormCompLinkname = null;
			boolean isCompositeComponent = false ; 
			
			// A child of this type holds a subform path: child 0 is the subform field, and its own
			// child 0 is the field inside the subform.
			if(associateFieldTree.getFirstChildWithType(27) != null){
				associateFieldTree =(CommonTree) associateFieldTree.getFirstChildWithType(27);
				fieldLinkName = associateFieldTree.getChild(0).getText(); 
				subFormCompLinkname = associateFieldTree.getChild(0).getChild(0).getText(); 
			}else{
				fieldLinkName = associateFieldTree.getChild(0).getText();
			}
			// In button workflows the associated name is a button, so it is not required to be a
			// form field.
			if (!isButtonWorkflow && !formBean.hasFormComponent(fieldLinkName)) {
				if (formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)) {
					isCompositeComponent = true ; 
				}	
				if (!isCompositeComponent) {
					throw new ApplicationException("fieldNotExistInForm", new String[] { fieldLinkName.toString(), formBean.getFormLinkName() }, taskTree.getLine());
				}

			}
			// The named field must be a subform that contains the inner field. Such workflows
			// always get sub-event type 5.
			if(subFormCompLinkname != null) {
				DelugeFormComponentBean subformbean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);						
				if(subformbean.isSubForm()){
					subformbean.getRefNView().loadNViewCompDetails();
					if(!subformbean.getRefNView().hasFormComponent(subFormCompLinkname) && !subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname)){
						throw new ApplicationException("fieldNotExistInSubForm", new String[] { subFormCompLinkname, fieldLinkName}, taskTree.getLine());

					}
				}else{
					throw new ApplicationException("fieldIsNotASubForm", new String[] { fieldLinkName, formBean.getFormLinkName()}, taskTree.getLine());
				}						

				formWfBean.setSubFormCompLinkName(subFormCompLinkname);	
				subEventWfType = 5;
			}
			// Button link names are stored trimmed and without quotes. Other workflows keep the
			// field link name as parsed.
			if (formWfBean.getType() == 6) {
				formWfBean.setBtnLinkName(removeQuotes(fieldLinkName.toString().trim()));
			} else {
				formWfBean.setFormCompLinkName(fieldLinkName);
			}

		}
		formWfBean.setSubEventType(subEventWfType);
	}

	/**
	 * Derives the form event type from the workflow type or its context. A subform-field workflow
	 * overrides it based on the execution context.
	 */
	public static void constructCustomEvent(FormWorkflowBean formWfTaskBean, CommonTree taskTree) throws Exception {

		CommonTree wfContextTree = (CommonTree) taskTree.getFirstChildWithType(535);
		CommonTree associateFieldTree = (CommonTree) taskTree.getFirstChildWithType(16);
		FormBean formBean = formWfTaskBean.getFormBean();
		Integer customProcessWfType = 1;
		
		if (formWfTaskBean.getType() == 5) {
			 customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_WORKFLOW.workflowType;
		} else if (formWfTaskBean.getType() == 6) {
			customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_WORKFLOW.workflowType;
		}  else if (formWfTaskBean.getType() == 3 || formWfTaskBean.getType() == 4) {
			customProcessWfType = 19;
		} else {
			// Context parts are joined with spaces after "on", so parts "a" and "b" give "on a b".
			String wfContextTypeStr = "on "+ wfContextTree.getChild(0).getText();
			
			if(wfContextTree.getChildCount() > 1){
				wfContextTypeStr+=" "+wfContextTree.getChild(1).getText(); 
			}
			customProcessWfType =  DelugeUtil.CustomProcessWorkflowType.getWorkflowType(removeQuotes(wfContextTypeStr), formWfTaskBean.getExecutionContext());
		}


		//constructing Custom Event Type for workflow based on field
		if (associateFieldTree != null) { // for field linked workflows
			String fieldLinkName = null;
			String subFormCompLinkname = null;
			if(associateFieldTree.getFirstChildWithType(27) != null){
				associateFieldTree =(CommonTree) associateFieldTree.getFirstChildWithType(27);
				fieldLinkName = associateFieldTree.getChild(0).getText(); 
				subFormCompLinkname = associateFieldTree.getChild(0).getChild(0).getText(); 
			}else{
				fieldLinkName = associateFieldTree.getChild(0).getText();  
			}
			if (!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)) {
				throw new ApplicationException("fieldNotExistInForm", new String[] { fieldLinkName.toString(), formBean.getFormLinkName() }, taskTree.getLine());
			}
			
			if(subFormCompLinkname != null) {
				DelugeFormComponentBean subformbean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);						
				if(subformbean.isSubForm()){
					subformbean.getRefNView().loadNViewCompDetails();
					if(!subformbean.getRefNView().hasFormComponent(subFormCompLinkname) && !subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname)){
						throw new ApplicationException("fieldNotExistInSubForm", new String[] { subFormCompLinkname, fieldLinkName}, taskTree.getLine());

					}
				}else{
					throw new ApplicationException("fieldIsNotASubForm", new String[] { fieldLinkName, formBean.getFormLinkName()}, taskTree.getLine());
				}					
				
				// Execution contexts other than 1 and 2 share the same event type.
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
						
						break;	
				}
			}
		}

		// getWorkflowType may return null, and 1 is the fallback.
		if(customProcessWfType == null){
			customProcessWfType = 1;
		}
		formWfTaskBean.setFormEventType(customProcessWfType);
	}
	
	/**
	 * Converts each connection node into a ConnectionInfo and registers it on the app under its
	 * link name.
	 */
	public void convertConnectionTreeIntoObject(CommonTree connectionsTree) throws Exception{
		Iterator<CommonTree> connections = connectionsTree.getChildren().iterator();
		ConnectionInfo connectionInfo;
		String connectionLinkName,attributeLabelName,value;
		DelugeAppBean appBean = ((DelugeAppBean)symTable);
		while(connections.hasNext()){
			CommonTree connection = connections.next();
			Iterator<CommonTree> conAttributeIter = connection.getChildren().iterator();
			connectionLinkName = connection.getText();
			// Link names longer than 50 characters are rejected.
			if(connectionLinkName != null && connectionLinkName.length() > 50){
				throw new ApplicationException("connection.linknamemaxchar",connectionLinkName,connection.getLine());
			}
			connectionInfo = new ConnectionInfo();
			connectionInfo.setLinkName(connectionLinkName);
			// A connection is only registered after all of its attributes parse. A repeated link
			// name is therefore caught when its second occurrence is reached.
			if(appBean.hasConnection(connectionLinkName)){
				throw new ApplicationException("connection.redundantconnectionlinkname",connectionLinkName,connection.getLine());
			}
			while(conAttributeIter.hasNext()){
				CommonTree conAttribute = conAttributeIter.next();
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(conAttribute);
				// Every attribute must carry both LABEL and LABELCONTENT, or toString on a missing
				// entry throws.
				attributeLabelName = attributeEntity.get("LABEL").toString();
				value = attributeEntity.get("LABELCONTENT").toString();
				AppSyntax.CONNECTION_PROPERTIES connectionProp = AppSyntax.CONNECTION_PROPERTIES.getProperty(attributeLabelName);
				if(connectionProp == null){
					throw new ApplicationException("connection.invalidproperty",new String[]{attributeLabelName,connectionLinkName},conAttribute.getLine());
				}
				if(connectionProp == AppSyntax.CONNECTION_PROPERTIES.DISPLAY_NAME && value != null){
					// The length and character checks apply to the display name after quotes and
					// escapes are removed.
					String actualDisplayName = removeQuotesAndEscapeChars(value);
					if(actualDisplayName.length() > 50){
						throw new ApplicationException("connection.dispnamemaxchar",actualDisplayName,conAttribute.getLine());
					}
					if(!actualDisplayName.matches("^[\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$")){
						throw new ApplicationException("connection.displaynamevalidation",conAttribute.getLine());
					}	
				}
				switch(connectionProp){
				case SERVICE_VERSION : 
					Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(value);
					// System services are not accepted as connection service versions.
					if(systemService != null){
						throw new ApplicationException("connection.systemtype.notsupported",value,conAttribute.getLine());
					}
					logger.log(Level.FINEST,"Not a system service version");
					ZCIntegServiceVersion serviceVersion = null;
					try{
						serviceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC, value);
						connectionInfo.setConnector(serviceVersion);
					} catch (Exception ex){             
						logger.log(Level.SEVERE,"Exception occurred while getting Service Version - Check for valid Service Version Name",ex);
						// Lookup failures are reported at the connection's line rather than the
						// attribute's.
						throw new ApplicationException("connection.invalidversion",value,connection.getLine());
					}
					break;
				case PERMISSIONS :
					// Permissions are read from the attribute subtree rather than from value, and
					// each entry is unquoted.
					CommonTree labelContent = (CommonTree)conAttribute.getFirstChildWithType(209);
					CommonTree permissionsTree = (CommonTree)labelContent.getFirstChildWithType(11);
					List permissionsList = permissionsTree.getChildren();
					String[] permissions = new String[permissionsList.size()];
					int index = 0;
					for (Object permission : permissionsList) {
						String permissionValue = permission.toString();
						permissionValue = removeQuotes(permissionValue);
						permissions[index++] = permissionValue;
					}
					connectionInfo.setConnectedScopesArr(permissions);
					break;
				default : 
					// Any other property is set reflectively, using the setter name and type
					// declared on the property.
					invokeBeanMethod(connectionInfo,connectionProp.getDataType(),connectionProp.getMethodName(),value);
				}
			}
			appBean.setConnection(connectionLinkName, connectionInfo);
		}
	}

	/**
	 * Each child is one datasource. Its link name must be new to the app and at most 200
	 * characters. It needs exactly one CONNECTION or SYSTEM_CONNECTION. Field link names and API
	 * names must be unique within the datasource. It needs one identifier field unless its
	 * connector is flow-proxied. The datasource is stored only after every check passes.
	 */
	public void convertDatasourceTreeIntoObject(CommonTree datasourcesTree) throws Exception
	{
		Iterator<CommonTree> datasources = datasourcesTree.getChildren().iterator();
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		while (datasources.hasNext())
		{
			CommonTree datasource = datasources.next();
			String datasourceLinkName = datasource.getText();
			// Datasources registered earlier in this same tree count too, since each one is stored
			// before the next is read.
			if(appBean.hasDatasource(datasourceLinkName))
			{
				throw new ApplicationException("datasource.redundantlinkname",datasourceLinkName, datasource.getLine());
			}
			
			if(datasourceLinkName.length()>200)
			{
				throw new ApplicationException("datasource.linknamemaxchar",datasourceLinkName, datasource.getLine());
			}
			
			ServiceModuleInfo moduleInfo = new ServiceModuleInfo();
			moduleInfo.setLinkName(datasourceLinkName);
			Iterator<CommonTree> datasourceProps = datasource.getChildren().iterator();
			
			List <String> fieldLinkNames = new ArrayList<String>();
			List <String> fieldApiNames = new ArrayList<String>();
			boolean isConnectionAlreadyFoundInTree = false;
			boolean isIdentifierFieldAvlInTree = false;
			while (datasourceProps.hasNext())
			{
				CommonTree property = datasourceProps.next();
				int type = property.getType();
				// Type 48 children are read as label/content properties; every other child is
				// converted as a field.
				if(type == 48)
				{
					HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(property);
					String labelName = attributeEntity.get("LABEL").toString();
					String value = (String) attributeEntity.get("LABELCONTENT").toString();
					AppSyntax.DATASOURCE_PROPERTIES datasourceProp = AppSyntax.DATASOURCE_PROPERTIES.getProperty(labelName);
					if(datasourceProp == AppSyntax.DATASOURCE_PROPERTIES.DISPLAY_NAME && value!=null && value.length() > 200)
					{
						throw new ApplicationException("datasource.dispnamemaxchar",labelName,property.getLine());
					}
					
					if(datasourceProp!=null)
					{
						// This switch only rejects a second connection entry; the two cases share
						// one check.
						switch(datasourceProp)
						{
							case SYSTEM_CONNECTION:
							case CONNECTION:
								if(isConnectionAlreadyFoundInTree) {
									throw new ApplicationException("datasource.morethanoneconnection",datasourceLinkName,property.getLine());
								}
						}
						
						switch(datasourceProp)
						{
							case SYSTEM_CONNECTION:
								try
								{
									if(Connections.SystemService.fromServiceLinkName(value)!=null)
										moduleInfo.setSystemService(Connections.SystemService.fromServiceLinkName(value));
								}
								catch(IllegalArgumentException iAE){
									throw new ApplicationException("datasource.invalidsystemconnectionvalue",property.getLine());
								}
								catch(Exception ex){
									logger.log(Level.SEVERE,"Exception occurred while getting SYSTEM SERVICE VERSION - Check valid Service Version provided",ex);
								}
								// The flag is set even when the lookup returned null or another
								// exception was only logged, so a later connection entry is still
								// rejected.
								isConnectionAlreadyFoundInTree = true;
								break;
							case CONNECTION:
								isConnectionAlreadyFoundInTree = true;
								moduleInfo.setConnectionLinkName(value);
								break;
							default:
								// Other properties are applied by reflection, using the setter
								// name and parameter type declared on the enum constant.
								invokeBeanMethod(moduleInfo, datasourceProp.getDataType(), datasourceProp.getMethodName(),value);
						}	
					}
					else 
					{
						throw new ApplicationException("datasourcefield.invalidproperty",labelName,property.getLine());
					}
				}
				else 
				{
					ModuleFieldInfo fieldInfo = convertDatasourceFieldTreeIntoObject(property);
					String linkName = fieldInfo.getLinkName();
					
					if(fieldInfo.isIdentifier())
					{
						if(isIdentifierFieldAvlInTree)
						{
							throw new ApplicationException("datasource.onlyoneprimaryfield",property.getLine());
						}
						isIdentifierFieldAvlInTree = true;
						// The duplicate-identifier check comes first, so a second identifier is
						// reported as a duplicate even if it is not report-only.
						if(!fieldInfo.isReportOnlyField())
						{
							throw new ApplicationException("datasource.primaryfieldbereportonly",property.getLine());
						}
					}
					
					
					// Both name lists are created per datasource, so the same field name may
					// appear in different datasources.
					if(fieldLinkNames.contains(linkName))
					{
						throw new ApplicationException("datasourcefield.redundantlinkname",new String[]{linkName,datasourceLinkName},property.getLine());
					}
					fieldLinkNames.add(linkName);
					
					String apiLinkName = fieldInfo.getApiLinkName();
					if(fieldApiNames.contains(apiLinkName))
					{
						throw new ApplicationException("datasourcefield.redundantapifield",new String[]{apiLinkName,linkName},property.getLine());
					}
					fieldApiNames.add(apiLinkName);
					
					moduleInfo.setField(fieldInfo);
				}
			}
			// This check waits until all children are read, because the connection entry may come
			// after the fields.
			if(moduleInfo.getConnectionLinkName()==null && moduleInfo.getSystemService()==null)
			{
				throw new ApplicationException("datasource.connectionmissing",datasourceLinkName,datasource.getLine());
			}
			
			boolean isFlowProxied = false;
			// A system-service datasource skips the connector lookup. isFlowProxied stays false,
			// so an identifier field is required. Otherwise the connection link name must already
			// be present in appBean.getConnections().
			if(moduleInfo.getSystemService()==null) {
				ConnectionInfo conInfo = (ConnectionInfo) appBean.getConnections().get(moduleInfo.getConnectionLinkName());
				isFlowProxied = conInfo.getConnector().isFlowProxied();
			}
			
			if(!isIdentifierFieldAvlInTree && !isFlowProxied) {
				throw new ApplicationException("datasource.primaryfieldmissing",datasource.getLine());
			}
			appBean.setDatasource(datasourceLinkName, moduleInfo);
		}
	}
	
	/**
	 * The display name defaults to the link name, and a DISPLAY_NAME property overrides it. The
	 * type is read up front from the first type 49 child, so property checks can depend on it.
	 */
	private ModuleFieldInfo convertDatasourceFieldTreeIntoObject(CommonTree fieldTree) throws Exception
	{
		String fieldLinkName = fieldTree.getText();
		Iterator <CommonTree> fieldProperties = fieldTree.getChildren().iterator();
		ModuleFieldInfo fieldInfo = new ModuleFieldInfo();
		fieldInfo.setLinkName(fieldLinkName);
		fieldInfo.setDisplayName(fieldLinkName);
		if(fieldLinkName !=null && fieldLinkName.length()>200)
		{
			throw new ApplicationException("datasourcefield.linknamemaxchar",fieldLinkName,fieldTree.getLine());
		}
		
		// The type name is lowercased before the enum lookup, so "Text" and "text" match the same
		// type.
		String fieldType = fieldTree.getFirstChildWithType(49).getChild(0).getText();
		fieldType = fieldType.toLowerCase();
		try
		{
			ZCFormField.ComponentType componentType = ZCFormField.ComponentType.fromValue(fieldType);
			int intValue = componentType.getIntValue();
			// NONE goes through the same catch, so it is reported as datasourcefield.invalidtype.
			if(intValue == ZCFormField.ComponentType.NONE.getIntValue()) {
				throw new IllegalArgumentException();
			}
			
			// Creator type 12 is passed on as 29; every other value is unchanged.
			intValue = intValue == 12?29:intValue;
			fieldInfo.setFieldType(ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(intValue));
		}
		catch(IllegalArgumentException iAE)
		{
			throw new ApplicationException("datasourcefield.invalidtype",fieldType,fieldTree.getLine());
		}
		
		while (fieldProperties.hasNext())
		{
			CommonTree fieldProperty = fieldProperties.next();
			// A type 523 child marks the field mandatory and carries no value.
			if(fieldProperty.getType() == 523)
			{
				fieldInfo.setMandatory(true);
				continue;
			}
			else if(fieldProperty.getType() == 49)
			{
				//already handled
				continue;
			}
			HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldProperty);
			String labelName = (String) attributeEntity.get("LABEL").toString();
			String value = (String) attributeEntity.get("LABELCONTENT").toString();
			AppSyntax.DATASOURCE_FIELD_PROPERTIES datasourceFieldProp = AppSyntax.DATASOURCE_FIELD_PROPERTIES.getProperty(labelName);
			if(datasourceFieldProp == null)
			{
				throw new ApplicationException("datasourcefield.invalidproperty",labelName,fieldProperty.getLine());
			}
			else if(datasourceFieldProp.getSupportedFieldTypes()!=null && !datasourceFieldProp.getSupportedFieldTypes().contains(fieldInfo.getFieldType().getCreatorFieldType()))
			{
				throw new ApplicationException("datasourcefield.invalidproperty",labelName,fieldProperty.getLine());
			}
			else if(datasourceFieldProp == AppSyntax.DATASOURCE_FIELD_PROPERTIES.DISPLAY_NAME && value!=null && value.length() > 200)
			{
				throw new ApplicationException("datasourcefield.dispnamemaxchar",labelName,fieldProperty.getLine());
			}
			
			
			switch(datasourceFieldProp)
			{
				case SEARCH_OPERATORS:
					CommonTree labelContent = (CommonTree) fieldProperty.getFirstChildWithType(209);
					CommonTree operatorTree = (CommonTree) labelContent.getFirstChildWithType(11);
					List operatorsString = operatorTree.getChildren();
					// At most one operator is accepted. An empty list still marks the field
					// searchable, with an empty operator array.
					if(operatorsString.size() > 1) {
						throw new ApplicationException("datasourcefield.searchoperatormaxlimit",fieldLinkName,fieldProperty.getLine());
					}
					JSONArray operators = new JSONArray();
					for(Object operatorString:operatorsString)
					{
						try
						{
							String operatorStringValue = operatorString.toString();
							operatorStringValue = removeQuotes(operatorStringValue);
							SearchCriteriaOperator operator = SearchCriteriaOperator.getFromValue(operatorStringValue);
							operators.put(String.valueOf(operator.getValue()));
						}
						catch(IllegalArgumentException iAE)
						{
							throw new ApplicationException("datasourcefield.invalidoperator",operatorString.toString(),fieldProperty.getLine());
						}
					}
					
					fieldInfo.setSearchable(true);
					fieldInfo.setCustomProperty("searchOperators", (Object)operators);
				
					break;
				case VALUES:
					// Each option uses its unquoted text as both key and value, so "Red" becomes
					// {"key":"Red","value":"Red"}.
					if(!fieldInfo.isPickListTypeField()){
						throw new ApplicationException("fieldPropNotSupportedTypes",new String[] {labelName,fieldLinkName},fieldTree.getLine());
					}
					labelContent = (CommonTree) fieldProperty.getFirstChildWithType(209);
					operatorTree = (CommonTree) labelContent.getFirstChildWithType(11);
					List optionsString = operatorTree.getChildren();
					JSONArray options = new JSONArray();
					for(Object optionString:optionsString)
					{
						String pickListValue = removeQuotes(optionString.toString());
						JSONObject option = new JSONObject();
						option.put("key", pickListValue);
						option.put("value", pickListValue);
						options.put(option);
					}
					fieldInfo.setPickListValues(options);
					break;
				default:
					invokeBeanMethod(fieldInfo, datasourceFieldProp.getDataType(), datasourceFieldProp.getMethodName(),value);
			}
		}
		
		return fieldInfo;
	}
	
	/**
	 * The value is unquoted and unescaped before conversion. Only String, int and boolean
	 * parameters are converted. An int value that is not numeric raises NumberFormatException.
	 * Boolean.valueOf gives true only for "true", in any case, so "yes" gives false.
	 */
	private void invokeBeanMethod(Object bean, Class dataType, String methodName, String value) throws Exception
	{
		Method method = bean.getClass().getMethod(methodName, dataType);
		Object param[] = null;
		value = removeQuotesAndEscapeChars(value);
		if(dataType.equals(String.class))
		{
			param = new Object[]{value};
		}
		else if(dataType.equals(int.class))
		{
			param = new Object[]{Integer.valueOf(value)};
		}
		else if(dataType.equals(boolean.class))
		{
			param = new Object[]{Boolean.valueOf(value)};
		}
		method.invoke(bean, param);
	}
	
	/**
	 * This method converts Custom Messages tree to Contextual Messages Tree object
	 * @param parentTree
	 * @return contextual messages tree holding the validated messages bean
	 * @throws Exception
	 */
	public ContextualMessagesTree convertTreeToContextualMessagesObj(CommonTree parentTree) throws Exception{
		
		// The returned object keeps the source tree together with the validated bean.
		ContextualMessagesTree msObj = new ContextualMessagesTree(parentTree);
		ContextualMessagesBean contextualMsgBean = validateContextualMessagesRule(parentTree);
		msObj.setContextualMsgBean(contextualMsgBean);
		
		return msObj;
	}
	
	/**
	 * This method validate parsed messages rule in the deluge code.
	 * @param parentTree
	 * @throws MissingMetaObjectException
	 * @throws Exception
	 */
	public ContextualMessagesBean validateContextualMessagesRule(CommonTree parentTree) throws MissingMetaObjectException,Exception{
		
		// A null tree yields a bean with an empty list, not null.
		ContextualMessagesBean msgBean = new ContextualMessagesBean();	
		List<CustomMessagesObj> customMessagesObjList = new ArrayList<CustomMessagesObj>();
		
		if(parentTree!=null) {
			
			List<CommonTree> formTreeList = parentTree.getChildren();
			
			for(CommonTree formTree: formTreeList) {
				String formLinkName = formTree.getText();
				List<CommonTree> messageTreeList = formTree.getChildren();
				for(CommonTree messageTree: messageTreeList) {
					CustomMessagesObj customMsgObj = new CustomMessagesObj();
					customMsgObj.setLinkName(messageTree.getText());
					customMsgObj.setFormLinkName(formLinkName);
					
					for(int msgInd=0; msgInd<messageTree.getChildCount(); msgInd++) {
						
						CommonTree tree = (CommonTree)messageTree.getChild(msgInd);
						int contentType = tree.getType();
						
						if(contentType==430){
							CommonTree messageContentsTree = (CommonTree) messageTree.getFirstChildWithType(430);
							CommonTree contentsTree = (CommonTree) messageContentsTree.getFirstChildWithType(12);
							
							// Construct JSON for messages contents.
							JSONObject contents = new JSONObject();
							if(contentsTree.getChildren()!=null && contentsTree.getChildren().size()>0) {
								for(Object eachKeyPair: contentsTree.getChildren()) {
									CommonTree eachKeyPairTree = (CommonTree) eachKeyPair;
									String transKey = removeQuotes(eachKeyPairTree.getChild(0).getText());
									CommonTree langTree = (CommonTree)eachKeyPairTree.getChild(1);
									int type = langTree.getType();
									
									// Only language entries whose value is a nested map are kept,
									// and an empty map is dropped. The key "en" is stored as
									// "custom", so {"en":{"a":"b"}} becomes {"custom":{"a":"b"}}.
									if(type==12) {
										JSONObject innerContents = new JSONObject();
										if(langTree.getChildren()!=null && langTree.getChildren().size()>0) {
											for(Object eachKeyValuePair: langTree.getChildren()) {
												
												CommonTree eachKeyValuePairTree = (CommonTree) eachKeyValuePair;
												String key = removeQuotes(eachKeyValuePairTree.getChild(0).getText());
												String value = removeQuotes(eachKeyValuePairTree.getChild(1).getText());
												innerContents.put(key, value);
											}
											transKey = transKey.equals("en")?"custom":transKey;
											contents.put(transKey, innerContents);
										}
									}
								}
							}
							customMsgObj.setMessageContent(contents);
						}else if(contentType==52) {
							
							for(int i=0; i<tree.getChildCount(); i++) {
								CommonTree messageAttributeTree = (CommonTree) tree.getChild(i);
								if(messageAttributeTree.getType()==48) {
									
									HashMap<String,Object> attributeMap = AppSyntax.convertAttributeTree(messageAttributeTree);
									String label = attributeMap.get("LABEL").toString();
									String labelContent = (String)attributeMap.get("LABELCONTENT").toString();
									labelContent = removeQuotesAndEscapeChars(labelContent);
									
									if(label.equals(AppSyntax.CONTEXTUAL_MESSAGES.ALL_REPORTS.getLabel())){
										// Any text other than "true", in any case, gives false.
										boolean isAllReports = Boolean.parseBoolean(labelContent);
										customMsgObj.setIsAllReports(isAllReports);
									}else if(label.equals(AppSyntax.CONTEXTUAL_MESSAGES.REPORT.getLabel())) {	
										
										// REPORT reads the raw content tree. It must be type 11
										// with at least one child, and each child's text is used
										// as a report link name without quote removal.
										CommonTree bcTree = (CommonTree) attributeMap.get("LABELCONTENT");
										List<String> reportList = new LinkedList<String>();
										
										if(bcTree.getType()!=11) {
											throw new ApplicationException("Error");
										}
										if(bcTree.getChildCount()==0) {
											throw new ApplicationException("Error");
										}else {
											for(int j=0; j<bcTree.getChildCount(); j++) {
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
					// Every message is added, even when it has no content or attributes.
					customMessagesObjList.add(customMsgObj);
				}
			}
		}
		msgBean.setContextualMessagesList(customMessagesObjList);
		return msgBean;
	}
}
