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

}
