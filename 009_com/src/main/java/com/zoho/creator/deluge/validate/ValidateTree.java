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


}
