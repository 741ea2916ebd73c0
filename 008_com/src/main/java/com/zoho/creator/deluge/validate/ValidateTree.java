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
	
}
