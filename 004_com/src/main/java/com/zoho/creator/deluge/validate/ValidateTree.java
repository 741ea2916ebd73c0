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
	
}
