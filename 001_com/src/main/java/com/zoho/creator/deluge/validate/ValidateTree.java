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
}
