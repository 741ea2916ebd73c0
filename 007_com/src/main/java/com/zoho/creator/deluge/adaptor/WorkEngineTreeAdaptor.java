/*
 * Hooks into ANTLR tree building so that parsed application scripts are turned into component
 * objects while the parser runs. Each time the parser attaches a child, addChild checks the parent
 * and child token types and may replace the child with a richer tree object, register a bean with
 * the shared symbol table, or rewrite an expression subtree. The symbol table, the token stream,
 * the ValidateTree instance and the workflow bean's flags are shared by all branches. Original
 * source text is recovered from the token stream by a node's start and stop token indexes. Inline
 * HTML strings are reparsed by a new lexer, parser and adaptor whose results come back through
 * addChild. Parse and application exceptions propagate unchanged; any other failure becomes a
 * generic error.
 */
package com.zoho.creator.deluge.adaptor;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.zoho.creator.authorization.RoleHierarchy.HiearchyUpdateContext;
import com.zoho.creator.authorization.SharingRules.RuleContext;
import com.zoho.creator.authorization.SharingRules.SharingRulesUpdateContext;
import com.zoho.creator.chain.edit.context.ProfileContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.chain.edit.context.RoleContext;
import com.zoho.creator.chain.edit.context.RolesUpdateContext;
import com.zoho.creator.chain.edit.objects.ProfileComponents;
import com.zoho.creator.chain.edit.objects.ProfileFields;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.ApplicationTree;
import com.zoho.creator.deluge.objects.CustomScheduleTree;
import com.zoho.creator.deluge.objects.DeviceTree;
import com.zoho.creator.deluge.objects.FormScheduleTree;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.objects.PagesTree;
import com.zoho.creator.deluge.objects.PresetTree;
import com.zoho.creator.deluge.objects.ProfileTree;
import com.zoho.creator.deluge.objects.ReportTree;
import com.zoho.creator.deluge.objects.RoleHiearchyTree;
import com.zoho.creator.deluge.objects.RoleTree;
import com.zoho.creator.deluge.objects.SharingRuleTree;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.schedule.bean.CustomScheduleBean;
import com.zoho.creator.edit.schedule.bean.FormScheduleBean;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.util.PatchDSUtil;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.creator.page.bean.PresetDSBean;
import com.zoho.creator.page.util.PageVariablesUtil;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.grammar.ApplicationParser;
import com.zoho.workengine.parser.grammar.ApplicationParser_ExpressionParser;
import com.zoho.workengine.parser.grammar.ExpressionLexer;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.VariableDataType;
import com.zoho.workengine.parser.tool.ANTLRCaseInSensitiveStringStream;
import com.zoho.workengine.parser.util.BuiltInFunctions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.CommonTreeAdaptor;
import org.antlr.runtime.tree.Tree;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the ANTLR CommonTreeAdaptor, so every child attachment the parser makes passes through
 * the addChild override; a parser uses it only after setTreeAdaptor, as the nested HTML-expression
 * parses in addChild do.
 */
public class WorkEngineTreeAdaptor extends CommonTreeAdaptor {
	private static Logger out = Logger.getLogger(WorkEngineTreeAdaptor.class.getName());
    /**
     * Built once in the three-argument constructor, which every other constructor reaches; form,
     * view, report-attribute, device, workflow and field conversion is delegated to it.
     */
    ValidateTree validateTreeObj= null;
    /**
     * Symbol table shared with the parser. Many branches cast it to the concrete app bean class,
     * so those paths need that type; it is null when the adaptor is built from a token stream
     * alone.
     */
    SymbolTable applicationBean =null;
    /**
     * Token stream of the text being parsed; getTokens and toString over a node's start and stop
     * token indexes give back the exact source text that the tree nodes no longer hold.
     */
    CommonTokenStream tokenStream = null;
    /**
     * Copied from wfBean when one is given. When true, existing link names must match wfBean's,
     * and duplicate components are flagged as updates instead of being rejected.
     */
    boolean isUpdate=false;
	/**
	 * Request context supplying the update, template, script-element, blank-app and API flags and
	 * the current form and view link names.
	 */
	WorkflowBean wfBean=null;
	/**
	 * Passed to form conversion outside app update mode; the nested inline-HTML parsers are always
	 * built with it set to true.
	 */
	boolean isCustomParsing = false;
	/**
	 * Forwarded to form conversion, report validation and app workflow conversion.
	 */
	boolean isFromDS = false;
	/**
	 * Starts as the file-import context and is overwritten from wfBean in the three-argument
	 * constructor.
	 */
	private AppDSOperations.DSImportContext dsImportContext = AppDSOperations.DSImportContext.DS_FILE_IMPORT;

	/**
	 * Delegates to the three-argument constructor first, so validateTreeObj and isUpdate exist
	 * before the two extra flags are stored.
	 */
	public WorkEngineTreeAdaptor(SymbolTable delugeAppBean,
			CommonTokenStream tokenStream, WorkflowBean wfBean,boolean isCustomParsing,boolean isFromDS) {
		this (delugeAppBean, tokenStream,wfBean);
		this.isCustomParsing = isCustomParsing;
		this.isFromDS = isFromDS;
	}
	
	/**
	 * Like the five-argument form but leaves isFromDS false; addChild uses this constructor with
	 * isCustomParsing true for its nested inline-HTML parses.
	 */
	public WorkEngineTreeAdaptor(SymbolTable delugeAppBean,
			CommonTokenStream tokenStream, WorkflowBean wfBean, boolean isCustomParsing) {
		this (delugeAppBean, tokenStream,wfBean);
		this.isCustomParsing = isCustomParsing;
	}
	
	/**
	 * Reads the update flag, the advance-form-template flag and the import context from wfBean
	 * when present, and keeps the defaults otherwise. ValidateTree receives the update flag by
	 * value, so later changes to isUpdate do not reach it.
	 */
	public WorkEngineTreeAdaptor(SymbolTable delugeAppBean,
			CommonTokenStream tokenStream, WorkflowBean wfBean) {
		boolean isAdvanceFormTemplate = false;
		if(wfBean != null) {
			isUpdate = wfBean.isUpdate();
			isAdvanceFormTemplate = wfBean.isAdvanceFormTemplate();
			dsImportContext = wfBean.dsImportContext;
		}
		this.wfBean = wfBean;
		applicationBean = delugeAppBean;
		//workflow tree validation
		validateTreeObj = new ValidateTree( delugeAppBean,isUpdate, isAdvanceFormTemplate);
		this.tokenStream=tokenStream;
	}

	/**
	 * No workflow bean, so isUpdate stays false and every check guarded by it is skipped.
	 */
	public WorkEngineTreeAdaptor(SymbolTable delugeAppBean,
			CommonTokenStream tokenStream) {
		this(delugeAppBean, tokenStream, null);
	}

    /**
     * Converts a form tree into a form object.
     * 
     * @param formTree - form node of the parsed tree
     * @return form tree object holding the form bean
     * @throws Exception
     */
	private FormTree formTreeAdaptor(CommonTree formTree) throws Exception{
		// The link name is the text of the first child of the first type-128 child; a node without
		// such a child throws NullPointerException here.
		String formLinkName = formTree.getFirstChildWithType(
				128).getChild(0).getText();
		FormTree formTreeObj=null;
		// Two update notions meet here: the app bean's update mode for a whole app, and the
		// isUpdate field for a single component. In app update mode the third argument is the
		// negation of hasForm, so a form already in the app is converted as an update and then
		// patched.
		if(((DelugeAppBean)applicationBean).isUpdate()) {
			boolean isUpdate = ((DelugeAppBean)applicationBean).hasForm(formLinkName);
			formTreeObj = validateTreeObj.convertFormTreeIntoObject(formTree, formLinkName, !isUpdate,false,true);
			PatchDSUtil.checkAndUpdateFormBean(formTreeObj,isUpdate);
		}
		else	
		{
			// When one form is being edited, the parsed link name must equal the stored one; e.g.
			// editing Orders while the script says Order throws formLinkNameChange with the node's
			// line.
			String exFormLinkName=isUpdate?wfBean.getFormLinkName():"";			
			//form link name change error
			if(isUpdate && (!exFormLinkName.equals(formLinkName))){
				String context = ZohoCreatorUtil.isAccountCreator5() ? "ApplicationIDE" : "definition";
				throw new ApplicationException("formLinkNameChange", context, formTree.getLine());
			}
			// The template flag is false when there is no workflow bean.
			formTreeObj = validateTreeObj.convertFormTreeIntoObject(formTree, formLinkName,isCustomParsing,wfBean != null?wfBean.isFromTemplate():false, isFromDS);
		}
		return formTreeObj;
	}
	
	/**
	 * Returns null for a view node with no children, so a caller must expect null.
	 */
	private ViewTree viewTreeAdaptor(CommonTree viewTree) throws Exception{
		if (viewTree.getChildCount() > 0) {
			String viewLinkName = viewTree.getFirstChildWithType(
					128).getChild(0).getText();
			// The rename check runs only outside app update mode; in component update mode a
			// changed view link name throws viewLinkNameChange.
			if(!((DelugeAppBean)applicationBean).isUpdate()) {
				String exViewLinkName = isUpdate?wfBean.getViewLinkName():"";
				if(isUpdate && (!exViewLinkName.equals(viewLinkName))){
					String context = ZohoCreatorUtil.isAccountCreator5() ? "ApplicationIDE" : "definition";
					throw new ApplicationException("viewLinkNameChange", context,viewTree.getLine());						
				}
			}
			// The last argument is false here, whereas the view nested under a type-171 parent in
			// addChild passes true; the shared validator is then attached to the returned view.
			ViewTree viewObj = PatchDSUtil.checkAndUpdateViewBean(applicationBean.getAppID(), validateTreeObj,viewTree,false);
			viewObj.setValidateTreeObj(validateTreeObj);
			return viewObj;
		}
		return null;
	}
	
	/**
	 * Builds a ReportTree around a new ReportBean: it checks the link name, reads the attributes,
	 * requires a based-on view and registers the bean. The steps are the same as addChild's
	 * top-level report branch, without the app-menu default and the patch call.
	 */
	private ReportTree reportTreeAdaptor(CommonTree reportComTree) throws Exception{
		ReportTree reportTree = new ReportTree(reportComTree);
		ReportBean reportBean = new ReportBean();
		String componentName= reportTree.getFirstChildWithType(128).getChild(0).getText();
		reportBean.setReportLinkName(componentName);			
		// An existing component with this link name is an error unless isUpdate is set, in which
		// case the bean is marked as an update.
		if(((DelugeAppBean)applicationBean).hasComponent(componentName)){
			if(!isUpdate){
				throw new PopulateException("reportLinkNameAlreadyExist",componentName, reportComTree.getLine());
			}
			reportBean.setUpdate(true);
		}
		// Attributes sit under the first type-54 child. Every attribute's first child text is
		// unquoted and unescaped before the type switch, so each attribute needs at least one
		// child even when its branch ignores the value.
		CommonTree attrTree = (CommonTree) reportComTree.getFirstChildWithType(54);
		if(attrTree != null) {
			for(int  repAttrInd= 0; repAttrInd < attrTree.getChildCount();repAttrInd++) {
				CommonTree eachAttr = (CommonTree) attrTree.getChild(repAttrInd);
				int attrType = eachAttr.getType();
				String value = ValidateTree.removeQuotesAndEscapeChars(eachAttr.getChild(0).getText());
				if(attrType== 112 ) {
					reportBean.setReportDisplayName(value);
				}
				else if(attrType == 54){
					// A nested type-54 group has each of its children parsed by the validator,
					// while a single type-50 attribute is parsed directly; both pass 1 as the last
					// argument.
					for(int eachChildindex = 0; eachChildindex < eachAttr.getChildCount(); eachChildindex++) {
						CommonTree eachAttribute = (CommonTree)eachAttr.getChild(eachChildindex);
						validateTreeObj.parseReportAttributeProperty(reportBean, eachAttribute, 1);
					}
				}
				else if(attrType== 50){
					validateTreeObj.parseReportAttributeProperty(reportBean,eachAttr, 1);
				}
				else if(attrType == 456) {
					reportTree.setBasedOnView(value);							
				}
				else if(attrType == 185) {
					reportBean.setIcon(value);
				}
				else if(attrType == 674) {
					// Only the text true, in any case, hides the report; any other value leaves it
					// visible.
					reportBean.setIsHidden(value.equalsIgnoreCase("true")); 
				}
			}
		}
		// A report without a based-on view is rejected with basedOnRepAttr and the report node's
		// line.
		if(reportTree.getBasedOnView() == null) {
			throw new PopulateException("basedOnRepAttr", reportComTree.getLine());
		}
		// If the symbol table does not know the based-on view yet, the report is marked lazy and
		// its name is recorded as a lazy component on the app bean, instead of failing.
		if(!applicationBean.hasView(reportTree.getBasedOnView())) {
			reportTree.setLazyComp(true);
			((DelugeAppBean) applicationBean).addLazyComponent(componentName);
		}
		reportTree.setClientObject(reportBean);
		((DelugeAppBean) applicationBean).addReports(componentName,reportBean);
		return reportTree;
	}
	
	/**
	 * Neither a symbol table nor a workflow bean: ValidateTree is still built, with a null table
	 * and both flags false.
	 */
	public WorkEngineTreeAdaptor(CommonTokenStream tokenStream) {
	    this(null, tokenStream, null);
    }	

	/**
	 * Called by ANTLR for every child attachment. The app-menu check at the top runs on its own;
	 * after it, an if-else chain on the parent and child types applies at most one transformation,
	 * which may replace cht with a converted object or mark it to be dropped. The result is then
	 * passed to the base adaptor. PopulateException and ApplicationException pass through;
	 * anything else is logged and rethrown as genericContactSupportErr.
	 */
	@Override
	public void addChild(Object t, Object child) {
	    CommonTree prnt = (CommonTree)t;
	    CommonTree cht =  (CommonTree)child;
	    boolean isAddObj = true;
	    try {
			// A null or nil node gets type -1, so numeric type tests fail without a dereference.
			// Nil parents, the flat list roots ANTLR builds, are also treated as top level in
			// several tests below.
			int parentType = ((prnt == null)||prnt.isNil())?-1:prnt.getType();
		    int childType = ((cht == null)||cht.isNil())?-1:cht.getType();
		    
		    // A type-44 child under a type-513 parent switches the app menu flag to TRUE on the
		    // app bean, independently of the chain that follows.
		    if(parentType == 513 && childType == 44) {
		    	((DelugeAppBean)applicationBean).setAppMenuEnabled(Boolean.TRUE);
		    }
		    // Forms at top level or under type 64 are converted only when the child is not already
		    // a FormTree, so a converted node that is attached again is not converted twice.
		    if(((parentType == 64) || (prnt.isNil())) && (childType == 44) && !(cht instanceof FormTree)) {
		    	FormTree frmObj;
		    	String formLinkName= cht.getFirstChildWithType(128).getChild(0).getText();
		    	// Same rules as formTreeAdaptor. App update mode converts the form as new or as an
		    	// update depending on hasForm and then patches it; otherwise a renamed form in
		    	// component update mode is rejected. Either way cht becomes the FormTree.
		    	if(((DelugeAppBean)applicationBean).isUpdate()) {
		    		boolean isUpdate = ((DelugeAppBean)applicationBean).hasForm(formLinkName);
		    		frmObj = validateTreeObj.convertFormTreeIntoObject((CommonTree) cht, formLinkName, !isUpdate, false,true);
		    		PatchDSUtil.checkAndUpdateFormBean(frmObj,isUpdate);
		    		cht = frmObj;
		    	}
		    	else	
		    	{
					String exFormLinkName=isUpdate?wfBean.getFormLinkName():"";			
					//form link name change error
					if(isUpdate && (!exFormLinkName.equals(formLinkName))){
						String context = ZohoCreatorUtil.isAccountCreator5() ? "ApplicationIDE" : "definition";
						throw new ApplicationException("formLinkNameChange",context, cht.getLine());		
					}
					frmObj = validateTreeObj.convertFormTreeIntoObject((CommonTree) cht, formLinkName, isCustomParsing,wfBean != null?wfBean.isFromTemplate():false,isFromDS);
					cht = frmObj;
		    	}
		    }
		    else if(parentType == 61 && childType == 84) {
		    	((DelugeAppBean)applicationBean).setAppMenuEnabled(Boolean.FALSE);
		    	// A type-84 child under a type-61 parent switches the app menu off and registers
		    	// its unquoted name as a page. Outside app update mode, a page name that already
		    	// exists is an error unless the workflow is an advance form template, and a new
		    	// page is added with a null id; in app update mode the stored page id is looked up
		    	// and passed on.
		    	String pageName= cht.getFirstChildWithType(128).getChild(0).getText();
		    	pageName= ValidateTree.removeQuotesAndEscapeChars(pageName);
		    	if(!((DelugeAppBean)applicationBean).isUpdate()) {
		    		if(applicationBean.hasPage(pageName) && !(wfBean.isAdvanceFormTemplate())) {
		    			throw new PopulateException("pageAlreadyExist",pageName, cht.getLine());
		    		}
		    		else{
		    			((DelugeAppBean) applicationBean).addPage(pageName, null);
		    		}
		    	}else{
	    			Long pageID = ((DelugeAppBean)applicationBean).getPageID(pageName);
		    		((DelugeAppBean) applicationBean).addPage(pageName, pageID);
		    	}
		    	
		    }
		    else if((parentType == 64 || prnt.isNil()) && childType == 55 && cht.getFirstChildWithType(128)!=null) {
		    	// A view with a type-128 child, at top level or under type 64, follows the same
		    	// link-name rule as viewTreeAdaptor and is then replaced by the patched ViewTree
		    	// that carries the shared validator.
		    	if (cht.getChildCount() > 0) {
		    		String viewLinkName = cht.getFirstChildWithType(128).getChild(0).getText();
		    		if(!((DelugeAppBean)applicationBean).isUpdate()) {
		    			String exViewLinkName = isUpdate?wfBean.getViewLinkName():"";
		    			if(isUpdate && (!exViewLinkName.equals(viewLinkName))){
		    				String context = ZohoCreatorUtil.isAccountCreator5() ? "ApplicationIDE" : "definition";
		    				throw new ApplicationException("viewLinkNameChange", context,cht.getLine());
		    			}
		    		}
		    		ViewTree viewObj = PatchDSUtil.checkAndUpdateViewBean(applicationBean.getAppID(), validateTreeObj,cht,false);
		    		viewObj.setValidateTreeObj(validateTreeObj);
		    		cht = viewObj;
		    	}
		    }
		    else if(((parentType == 64) || prnt.isNil() && applicationBean != null && applicationBean.getAppID()!=null)  &&(childType == 88)){
	    		// The link name here is the text of the grandchild at index 0 of child 0, not a
	    		// type-128 child.
	    		String componentLinkName= cht.getChild(0).getChild(0).getText();
	    		// The duplicate-name check applies only when isUpdate is false and the app has no
	    		// id yet.
	    		if(!isUpdate && applicationBean != null && applicationBean.getAppID()==null && ((DelugeAppBean)applicationBean).hasComponent(componentLinkName)){
	    			throw new PopulateException("pageLinkNameAlreadyExist",componentLinkName, cht.getLine());
	    		}
		    	{
			    	// Icon, display name and the print and PDF switches come from the optional
			    	// type-54 attribute group; each keeps its default of null or false when its
			    	// attribute is missing.
			    	String icon= null;
			    	String displayName= null;
			    	boolean isPrint = false;
			    	boolean isPDF = false;
			    	CommonTree attributeTree = (CommonTree) cht.getFirstChildWithType(54);
			    	if(attributeTree != null){
			    		// The icon is only unquoted, while the display name below also has its
			    		// escape characters removed.
			    		CommonTree iconTree = (CommonTree) attributeTree.getFirstChildWithType(185);
			    		if(iconTree != null){
				        	icon =ValidateTree.removeQuotes(iconTree.getChild(0).getText());			    		
			    		}
				    	CommonTree displayTree = (CommonTree) attributeTree.getFirstChildWithType(558);
			    		if(displayTree != null){
				        	displayName =ValidateTree.removeQuotesAndEscapeChars(displayTree.getChild(0).getText());			    		
			    		}
			    		// Print and PDF are turned on only when the unquoted text parses as true
			    		// with Boolean.parseBoolean, which ignores case; e.g. TRUE turns print on
			    		// and yes does not. The isNotEmpty guard stops removeQuotes from being
			    		// called on null or empty text.
			    		CommonTree printTree = (CommonTree) attributeTree.getFirstChildWithType(745);
				        if(printTree != null)   {
				        	String printText = printTree.getChild(0).getText();
			        		printText = StringUtils.isNotEmpty(printText)?ValidateTree.removeQuotes(printText):printText;
			        		if(StringUtils.isNotEmpty(printText)){
			        			if(Boolean.parseBoolean(printText)){
			        				isPrint = true;
			        			}
			        		}
		        		}
			    		CommonTree pdfTree = (CommonTree) attributeTree.getFirstChildWithType(746);
		        		if(pdfTree != null)  	
		        		{
		        			String pdfText = pdfTree.getChild(0).getText();
			        		pdfText = StringUtils.isNotEmpty(pdfText)?ValidateTree.removeQuotes(pdfText):pdfText;
			        		if(StringUtils.isNotEmpty(pdfText)){
			        			if(Boolean.parseBoolean(pdfText)){
			        				isPDF = true;
			        			}
			        		}
		        		}

			    	}
			    	// Unless the workflow is a script element, the node becomes a page: a
			    	// PageDSBean whose content is a generated layout holding a single HTML
			    	// snippet. For a script element, an HTML view bean is registered instead and
			    	// cht is not replaced.
			    	if(!wfBean.isScriptElement()) {
						out.log(Level.SEVERE, "C4 page ds import");
						PageDSBean pageBean = new PageDSBean();
						PagesTree pageTree = new PagesTree((CommonTree) cht);
						pageBean.setPageLinkName(componentLinkName);
						// The display name starts as the link name and is replaced when a
						// display-name attribute was given.
						pageBean.setDisplayName(componentLinkName);
						if(displayName != null){
							pageBean.setDisplayName(displayName);
						}
						// LinkedHashMap keeps the page parameters in the order they are declared.
						HashMap<String, JSONObject> paramsList = new LinkedHashMap<String, JSONObject>();
						// The function node is at child 0 of child 0. The original source text of
						// its type-6 child, taken from the token stream between that node's start
						// and stop indexes, becomes the snippet body.
						CommonTree functionTree = (CommonTree)cht.getChild(0).getChild(0);
						CommonTree statementsTree = (CommonTree)functionTree.getFirstChildWithType(6);
						String snippetContent = this.tokenStream.toString(statementsTree.getTokenStartIndex(),statementsTree.getTokenStopIndex());
						// Every parameter gets the generic OBJECT data type; a repeated name
						// throws PopulateException with the parameter list's line.
						Tree paramsTree = functionTree.getFirstChildWithType(35);
					
						if(paramsTree != null){
							for(int paramInd = 0; paramInd < paramsTree.getChildCount();paramInd++) {
							   Tree paramTree = paramsTree.getChild(paramInd);
							            String paramName = paramTree.getText();
							            if(paramsList.containsKey(paramName)) {
							                String exceptionString="Duplicate page variable found '" + paramName + "'";
							                throw new PopulateException(exceptionString,pageBean.getPageLinkName(), paramsTree.getLine());
							            }
							            paramsList.put(paramName, new JSONObject().put("dataType",PageVariablesUtil.getDBDataType("OBJECT")
							                    ));
							}
						}
							
						pageBean.setPageParams(paramsList);
						//                              html page content
						String pageContent = "<zml webDeviceConfig='{\"layout\":{\"displayType\":\"plain\",\"design\":\"fluid\",\"style\":\"padding-right:0px;padding-top:0px;padding-bottom:0px;padding-left:0px;\"}}' mobileDeviceConfig='{\"layout\":{\"displayType\":\"plain\",\"design\":\"onebyone\",\"forcedOrientation\":false}}' tabletDeviceConfig='{\"layout\":{\"displayType\":\"plain\",\"design\":\"onebyone\",\"forcedOrientation\":false}}' isPdfEnabled='"+ isPDF +"' isPrintEnabled='"+ isPrint +"'>"+
								"<layout><row id='row_1'>"+
								"<column>"+
								"<dsp id='"+ componentLinkName +"' elementName='HTML Snippet' bgColor=\"#FFFFFF\">\n"+
								"\t<![CDATA["+ StringEscapeUtils.escapeXml("htmlpage " + componentLinkName + "()\n content\n" +snippetContent) +"]]>"+
								"</dsp>"+
								"</column>"+
								"</row></layout></zml>";
						pageBean.setPageContent(pageContent);
						// The bean keeps a reference to the symbol table. The page is stored on
						// the new tree node and added to the app bean's new pages before cht is
						// replaced.
						pageBean.setAppBean(applicationBean);
						pageTree.setClientObject(pageBean);
						((DelugeAppBean) applicationBean).addNewPages(pageBean);
						cht=pageTree;
			    	}
			    	else {
			    		// Script-element path: an HTML view bean is registered with print and PDF
			    		// both set to true. The parsed isPrint and isPDF values are used only on
			    		// the page path above.
			    		ViewBean viewBean = new ViewBean();
			    		viewBean.setViewLinkName(componentLinkName);
			    		viewBean.setViewDisplayName(componentLinkName);
			    		viewBean.isHtmlView=true;
			    		if(icon != null){
			    			viewBean.setIcon(icon);
			    		}
			    		if(displayName != null){
			    			viewBean.setViewDisplayName(displayName);
			    		}
			    		viewBean.setIsPrint(true);
			    		viewBean.setIsPDF(true);
			    		((DelugeAppBean) applicationBean).addViewBean(viewBean);
			    	}
		    	}
		    	
		    }
		    else if((parentType == 64 || prnt.isNil()) && (childType == 89)){
		    	// A type-89 page with at least one child becomes a lazy PagesTree around a
		    	// PageDSBean. In app update mode the bean comes from patching the existing page;
		    	// otherwise it is new. The link name is the text of the first child.
		    	if(cht.getChildCount()>0) {
		    	HashMap<String, JSONObject> paramsList = new LinkedHashMap<String, JSONObject>();
		    	PagesTree pageTree = new PagesTree((CommonTree) cht);
		    	Long appID = applicationBean.getAppID();
				// Pages built in this branch are always marked lazy.
				pageTree.setLazyComp(Boolean.TRUE);
		    	String componentName= cht.getChild(0).getText();
		      	 PageDSBean pageBean;
		    	
		    	if(((DelugeAppBean)applicationBean).isUpdate()) {
		    		pageBean = PatchDSUtil.checkandupdatePageBean(pageTree, appID);
		    	}
		    	else{
		    		pageBean = new PageDSBean();
		    	}   
		    	// The duplicate-name check runs after the bean is obtained, so in app update mode
		    	// the patch lookup happens before a possible rejection.
		    	if(!isUpdate && ((DelugeAppBean)applicationBean).hasComponent(componentName)){
        			throw new PopulateException("pageLinkNameAlreadyExist",componentName, cht.getLine());
    	    	}
		    	pageBean.setPageLinkName(componentName);
		    	// A type-36 parameter has a declared type in child 0 and its name in child 1; any
		    	// other child is an untyped name stored as OBJECT. Names longer than 100
		    	// characters, repeated names and declared types that map to DB data type 0 are
		    	// rejected; e.g. a 101-character name fails on the first check.
		    	CommonTree paramAttrTree = (CommonTree) cht.getFirstChildWithType(35);
	            if(paramAttrTree!=null){
	                for(int i = 0; i<paramAttrTree.getChildCount();i++){
	                                CommonTree param = (CommonTree)paramAttrTree.getChild(i);
	                                String pageVariable = param.getType() == 36 ? param.getChild(1).getText() : param.getText();
	                                    if(pageVariable.length() > 100) {
	                                        String exceptionString="Page variable name cannot exceed 100 characters - '" + pageVariable + "'";
	                                        throw new PopulateException(exceptionString, componentName, cht.getLine());
	                                    }
	                                    if(paramsList.containsKey(pageVariable)) {
	                                        String exceptionString="Duplicate page variable found '" + pageVariable + "'";
	                                        throw new PopulateException(exceptionString, componentName, cht.getLine());
	                                    }
	                                    if(param.getType() == 36) {
	                                        Integer dbDataType = PageVariablesUtil.getDBDataType(param.getChild(0).getText());
	                                        // The exception text shows that a result of 0 from
	                                        // getDBDataType is treated as an incompatible type.
	                                        if(dbDataType==0) {
	                                            String exceptionString="Incompatible datatype for page variable '" + pageVariable + "'";
	                                            throw new PopulateException(exceptionString, componentName, cht.getLine());
	                                        }
	                                        paramsList.put(pageVariable, new JSONObject().put("dataType",
	                                                dbDataType
	                                                ));
	                                    }else {
	                                        paramsList.put(pageVariable, new JSONObject().put("dataType",PageVariablesUtil.getDBDataType("OBJECT")
	                                            ));
	                                    }
	                        }
	                }
					// The type-54 attribute group is read without a null check, so a page in this
					// form needs one. Each type-50 attribute becomes a label and an unquoted,
					// unescaped content, which is matched in turn against the display-name, icon,
					// hide and content labels.
					CommonTree attrTree= (CommonTree)cht.getFirstChildWithType(54);
		            for(int  pageAttributeInd= 0; pageAttributeInd < attrTree.getChildCount() ; pageAttributeInd++) {
	                    CommonTree pageAttributeTree = (CommonTree) attrTree.getChild(pageAttributeInd);
	                    if(pageAttributeTree.getType() == 50) {
	                            HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(pageAttributeTree);
	                            String label = attributeEntity.get("LABEL").toString();
	                            String labelContent = attributeEntity.get("LABELCONTENT").toString();
	                            labelContent=ValidateTree.removeQuotesAndEscapeChars(labelContent);
	                            if(label.equals(AppSyntax.NEWPAGE.DISPLAYNAME.getLabel())) {
	                                pageBean.setDisplayName(labelContent);
	                            }
	                            if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())) {
	                                pageBean.setPageIcon(labelContent);
	                            }
	                            if(label.equals(AppSyntax.NEWPAGE.HIDE.getLabel())) {
	                                // The page is hidden only when the content is true in any
	                                // case.
	                                pageBean.setIsHidden(labelContent.equalsIgnoreCase("true")?true:false);
	                            }
	                            if(label.equals(AppSyntax.NEWPAGE.CONTENT.getLabel())) {
	//                              html page content
	                                pageBean.setPageContent(labelContent);
	                        }
	                    }
	                    
	                }
		        	
		            // Optional page function: the first type-4 child of the type-666 child of the
		            // type-498 node is stored on the bean. The type-666 child is cast and
		            // dereferenced directly, so it must exist whenever 498 does.
		            CommonTree pageFunctionTree = (CommonTree) cht.getFirstChildWithType(498);
	    	        if(pageFunctionTree != null){
	                    pageFunctionTree = (CommonTree)((CommonTree)pageFunctionTree.getFirstChildWithType(666)).getFirstChildWithType(4);
	                    if(pageFunctionTree!=null){
	                        pageBean.setPageFunction(pageFunctionTree);
	                    }
	                }
		            
					// Parameters and the symbol table are set, the bean is stored on the tree node
					// and added to the app bean's new pages, and only then is cht replaced.
					pageBean.setPageParams(paramsList);
					pageBean.setAppBean(applicationBean);
					pageTree.setClientObject(pageBean);
			    	((DelugeAppBean) applicationBean).addNewPages(pageBean);
		    	
			    	cht=pageTree;
		    	}
		    }
		    else if((parentType == 64 || prnt.isNil()) && childType == 129 && cht.getChildCount() > 0) {
		    	// Top-level report with children. The steps are the same as reportTreeAdaptor,
		    	// plus an app-menu default set after the attributes are read and a PatchDSUtil
		    	// update of the report bean against the app id after registration.
		    	ReportTree reportTree = new ReportTree((CommonTree) cht);
		    	ReportBean reportBean = new ReportBean();
		    	String componentName= cht.getFirstChildWithType(128).getChild(0).getText();
		    	reportBean.setReportLinkName(componentName);
		    	if(((DelugeAppBean)applicationBean).hasComponent(componentName)){
		    		if(!isUpdate){
		    			throw new PopulateException("reportLinkNameAlreadyExist",componentName, cht.getLine());
		    		}
		    		reportBean.setUpdate(true);
		    	}
		    	CommonTree attrTree = (CommonTree) cht.getFirstChildWithType(54);
		    	if(attrTree != null) {
		    		for(int  repAttrInd= 0; repAttrInd < attrTree.getChildCount();repAttrInd++) {
		    			CommonTree eachAttr = (CommonTree) attrTree.getChild(repAttrInd);
		    			int attrType = eachAttr.getType();
		    			String value = ValidateTree.removeQuotesAndEscapeChars(eachAttr.getChild(0).getText());
		    			if(attrType== 112 ) {
		    				reportBean.setReportDisplayName(value);
		    			}
		    			else if(attrType == 54){
		    				for(int eachChildindex = 0; eachChildindex < eachAttr.getChildCount(); eachChildindex++) {
		    					CommonTree eachAttribute = (CommonTree)eachAttr.getChild(eachChildindex);
		    					validateTreeObj.parseReportAttributeProperty(reportBean, eachAttribute, 1);
		    				}
		    			}
		    			else if(attrType== 50){
		    				validateTreeObj.parseReportAttributeProperty(reportBean,eachAttr, 1);
		    			}
		    			else if(attrType == 456) {
		    				reportTree.setBasedOnView(value);
		    			}
		    			else if(attrType == 185) {
		    				reportBean.setIcon(value);
		    			}
		    			else if(attrType == 674) {
		    				reportBean.setIsHidden(value.equalsIgnoreCase("true"));
		    			}
		    		}
		    		// Applied only while the app menu flag is still null: TRUE when the
		    		// isADLMPublish flag is set, FALSE otherwise. A value set earlier, for example
		    		// by the type-44 or type-84 branches, is kept.
		    		if(((DelugeAppBean) applicationBean).isAppMenuEnabled() == null){
		    			if(AppScriptUtil.isADLMPublish.get()) {
		    				((DelugeAppBean) applicationBean).setAppMenuEnabled(Boolean.TRUE);
		    			}
		    			else{
		    				((DelugeAppBean) applicationBean).setAppMenuEnabled(Boolean.FALSE);
		    			}
		    		}
		    	}
		    	if (reportTree.getBasedOnView() == null) {
		    		throw new PopulateException("basedOnRepAttr", cht.getLine());
		    	}
		    	if(!applicationBean.hasView(reportTree.getBasedOnView())) {
		    		reportTree.setLazyComp(true);
		    		((DelugeAppBean) applicationBean).addLazyComponent(componentName);
		    	}
		    	reportTree.setClientObject(reportBean);
		    	((DelugeAppBean) applicationBean).addReports(componentName,reportBean);
		    	PatchDSUtil.checkAndUpdateReportBean(applicationBean.getAppID(), reportBean);
		    	cht=reportTree;
		    }

		    else if(parentType == 171) {	        
		    	// Under a type-171 parent, a view child with children is patched with the last
		    	// argument true, and its form link name is kept as the form the report is based
		    	// on.
		    	if (childType == 55) {
		    		String reportBasedOnForm = null;
		    		if(cht.getChildCount()>0) {
		    			ViewTree viewObj = PatchDSUtil.checkAndUpdateViewBean(applicationBean.getAppID(), validateTreeObj, cht, true);
		    			reportBasedOnForm = viewObj.getFormLinkName();
		                cht = viewObj;
		            }
		    		// If that form is unknown and the parent already has a first child, that child
		    		// is cast to ReportTree, its report is marked lazy and its link name is
		    		// recorded as a lazy component. A view child without children leaves the form
		    		// name null before hasForm is called.
		    		if(!applicationBean.hasForm(reportBasedOnForm) && prnt.getChildCount() > 0) {
		    			ReportTree repTree = (ReportTree) prnt.getChild(0);
		    			ReportBean reportBean = (ReportBean) repTree.getClientObject();
		    			repTree.setLazyComp(true);
		    			String reportLinkName = reportBean.getReportLinkName();
		    			((DelugeAppBean) applicationBean).addLazyComponent(reportLinkName);
		            	
		            }
		    	}
		    	// A report here is first checked by ValidateReport and then built like the
		    	// top-level report, with these differences: duplicates are found with hasReports
		    	// and raise reportAlreadyExist, a type-637 attribute sets the report type, type-50
		    	// attributes are not read, and no lazy marking is done.
		    	if (childType == 129) {
		    		validateTreeObj.ValidateReport((CommonTree) cht,applicationBean,isFromDS);
		    		ReportTree reportTree = new ReportTree((CommonTree) cht);
		    		ReportBean reportBean = new ReportBean();
		    		String componentName= cht.getFirstChildWithType(128).getChild(0).getText();
		    		reportBean.setReportLinkName(componentName);			
		    		if(applicationBean.hasReports(componentName)){
		    			if(!isUpdate){
		    				throw new PopulateException("reportAlreadyExist", cht.getLine());
		    			}
		    			reportBean.setUpdate(true);
		    		}
		    		CommonTree attrTree = (CommonTree) cht.getFirstChildWithType(54);
		    		if(attrTree != null) {
		    			for(int  repAttrInd= 0; repAttrInd < attrTree.getChildCount();repAttrInd++) {
		    				CommonTree eachAttr = (CommonTree) attrTree.getChild(repAttrInd);
		    				int attrType = eachAttr.getType();
		    				String value = ValidateTree.removeQuotesAndEscapeChars(eachAttr.getChild(0).getText());
		    				if(attrType== 112 ) {
		    					reportBean.setReportDisplayName(value);
		    				}
		    				else if(attrType == 54){
		    					for(int eachChildindex = 0; eachChildindex < eachAttr.getChildCount(); eachChildindex++) {
		    						CommonTree eachAttribute = (CommonTree)eachAttr.getChild(eachChildindex);
		    						validateTreeObj.parseReportAttributeProperty(reportBean, eachAttribute, 1);
		    					}
		    				}
		    				else if(attrType== 637){
		    					reportBean.setReportType(ViewConstants.getReportType(value));
		    				}
							else if(attrType == 456) {
								reportTree.setBasedOnView(value);
							}
							else if(attrType == 185) {
								reportBean.setIcon(value);
							}
							else if(attrType == 674) {
								reportBean.setIsHidden(value.equalsIgnoreCase("true")); 
							}
		    			}
		    			if(((DelugeAppBean) applicationBean).isAppMenuEnabled() == null){
		    				if(AppScriptUtil.isADLMPublish.get()) {
		    					((DelugeAppBean) applicationBean).setAppMenuEnabled(Boolean.TRUE);
								} 
							else{
								((DelugeAppBean) applicationBean).setAppMenuEnabled(Boolean.FALSE);
							}
		    			}
		    		}
					if (reportTree.getBasedOnView() == null) {
						throw new PopulateException("basedOnRepAttr", cht.getLine());
					}
					reportTree.setClientObject(reportBean);
		    		((DelugeAppBean) applicationBean).addReports(componentName,reportBean);
					PatchDSUtil.checkAndUpdateReportBean(applicationBean.getAppID(), reportBean);
		    		cht=reportTree;
		    	}
		    }
		    else if(parentType == 32){
		    	// Every child of a type-32 node is rebuilt by correctFunction in task mode, which
		    	// gives a bare function-name node holding its arguments.
		    	cht=correctFunction(cht, true);
		    }
		    //Handle user generated functions
		    else if(parentType == 116) {
		    	// A type-29 child registers its first child as a user function. A type-636 child
		    	// holds a list whose entries each wrap a function node at child 0, and these are
		    	// registered in order. Registration fails for a name already in the lazy-load set.
		    	if(childType == 29) {
		    		CommonTree childTree = (CommonTree) cht.getChild(0);
		    		addCustomFunction(childTree);
		    	}
		    	else if(childType == 636){
		    		CommonTree childTree = (CommonTree) cht.getChild(0);
		    		for(int functionIndex = 0; functionIndex < childTree.getChildCount(); functionIndex++){
		    			CommonTree functionTree = (CommonTree) childTree.getChild(functionIndex).getChild(0);
		    			addCustomFunction(functionTree);
		    		}
		    	}
		    }
		    //Handle user functions as task
		    else if (!prnt.isNil() && childType == 29) {
		    	// The inner node takes the call node's token span, so text taken from the token
		    	// stream still covers the whole call; correctFunction then wraps it in a new
		    	// FUNCTION node that keeps that span.
		    	CommonTree tempTree = (CommonTree) cht.getChild(0);
		    	int srtInd = cht.getTokenStartIndex();
		    	int stopInd = cht.getTokenStopIndex();
		    	tempTree.setTokenStartIndex(srtInd);
		    	tempTree.setTokenStopIndex(stopInd);
		    	cht=correctFunction(tempTree, false);
			}
		    else if (parentType == 29 && childType == 135) { 
		    	// A type-135 child of a type-29 parent is rebuilt in task mode, which returns only
		    	// the name node with its arguments.
		    	cht=correctFunction(cht, true);
			}
		    else if(parentType == -1 && childType == 91 && cht.getChildCount() == 0) { // a top level html expression without children is not added
		    	isAddObj = false;
		    }
		    else if(parentType == 91 && childType != 733 && childType != 734){
		    	CommonTree childTree = null;
		    	
		    	int tokenStartInd = cht.getTokenStartIndex();
		    	int tokenStopInd = cht.getTokenStopIndex();
		    	int childCnt = cht.getChildCount();
		    	
		    	// A child that is, or directly contains, a type-87, 808 or 809 node is not treated
		    	// as plain text.
		    	CommonTree scriptLetTree = (CommonTree) cht.getFirstChildWithType(87);
		    	CommonTree constantTree  = (CommonTree) cht.getFirstChildWithType(808);
		    	if (constantTree == null) {
		    		constantTree  = (CommonTree) cht.getFirstChildWithType(809);
		    	}
		    	// Plain text: the source text of the child's token span, without tokens of types
		    	// 87, 740 and 739, becomes a single type-808 node.
		    	if(cht.getType() != 87 && cht.getType() != 808 && cht.getType() != 809 && scriptLetTree == null && constantTree == null) {
		    		
		    		String value ="";
					value = getCompleteString(tokenStream.getTokens(tokenStartInd, tokenStopInd));
					int ind = value.indexOf("\n");
					ind = (ind <= 0) ? value.length() : ind;
		    		String tmpValue = value.substring(0,ind);
		    		tmpValue = tmpValue.replaceAll("[^a-zA-Z0-9]","");
		    		if(tmpValue.length() < 0) {
		    			value = value.substring(ind, value.length());
		    		}
		    		cht = new CommonTree(new CommonToken(808, value));
		    	}
		    	else if(cht.getType() == 808 || cht.getType() == 809) {
		    		// Quoted string: the text before the first token that matches the quote
		    		// becomes a leading piece. The inner text is reparsed as an inline HTML
		    		// expression, and the text after the last matching token becomes a trailing
		    		// piece; each step wraps the current tree in a new + node.
		    		String nodeVal = cht.getText();
		    		List<CommonToken> tokens =tokenStream.getTokens(cht.getTokenStartIndex(), cht.getTokenStopIndex());
		    		String sep = cht.getType() == 809?"'":"\"";
		    		String value ="";
		    		value = getStringTillToken(tokens, sep, false);
		    		// The quote is appended before the length test, so the leading + node is
		    		// always created and holds at least the quote.
		    		value = value+sep;
		    		if(value.length()>0) {
		    			CommonTree tmpTree = new CommonTree(new CommonToken(748, "+"));
		    			childTree = new CommonTree(new CommonToken(808, value));
		    			tmpTree.addChild(childTree);
		    			cht = tmpTree;
		    		}
		    		// Drops the first and last characters, the surrounding quotes, so the node
		    		// text must be at least two characters long.
		    		nodeVal = nodeVal.substring(1, nodeVal.length() -1);
		    		if(nodeVal.trim().length() > 0) {
		    			try {
		    				// The nested parse has its own token stream, which hides the field
		    				// inside this block, and an adaptor built with isCustomParsing true.
		    				// Attaching its result under a synthetic HTML_EXPR node of type 91
		    				// runs this same branch on it, so strings nested inside strings are
		    				// rewritten recursively.
		    				ExpressionLexer expLex = new ExpressionLexer(new ANTLRCaseInSensitiveStringStream(nodeVal+sep));
		    				CommonTokenStream tokenStream = new CommonTokenStream(expLex);
		    				ApplicationParser expParser = new ApplicationParser(tokenStream);
		    				WorkEngineTreeAdaptor workEngineTreeadap = new WorkEngineTreeAdaptor(applicationBean, tokenStream, wfBean,true);
		    				expParser.setTreeAdaptor(workEngineTreeadap);
		    				ApplicationParser_ExpressionParser.inlineHtmlExpr_return inlineHtml = expParser.inlineHtmlExpr();
		    				CommonTree htmlExprTree = (CommonTree) inlineHtml.getTree();
		    				CommonTree parentTree = new CommonTree(new CommonToken(91, "HTML_EXPR"));
		    				workEngineTreeadap.addChild(parentTree, htmlExprTree);
		    				// The rewritten first child of the synthetic parent is merged into the
		    				// concatenation built so far.
		    				cht = populateChildNodes(cht, (CommonTree) parentTree.getChild(0));
		    			}
		    			catch(Exception e) {
		    				
		    			}
		    		}
		    		// Reverse scan: token texts are gathered from the last token backward until
		    		// one matches the quote, and a non-empty result becomes the trailing piece.
		    		value = getStringTillToken(tokens, sep, true);
		    		if(value.length()>0) {
		    			CommonTree tmpTree = new CommonTree(new CommonToken(748, "+"));
		    			tmpTree.addChild(cht);
		    			childTree = new CommonTree(new CommonToken(808, value));
		    			tmpTree.addChild(childTree);
		    			cht = tmpTree;
		    		}
		    	}
		    	else if(childCnt > 1){
		    		// Several children: walks them left to right while tmpStartInd marks the start
		    		// of source text not yet emitted. Text between children becomes 808 pieces,
		    		// type-87 children are inserted as they are, quoted strings are reparsed as
		    		// inline HTML, and text after the last child is added at the end.
		    		// populateChildNodes merges neighbouring text pieces.
		    		int tmpStartInd = tokenStartInd;
		    		int tmpEndInd = tokenStopInd;
		    		childTree = new CommonTree(new CommonToken(748, "+"));
		    		for(int exprInd = 0; exprInd < childCnt; exprInd++) {
		    			CommonTree eachNode = (CommonTree) cht.getChild(exprInd);
		    			// For a type-87 child, the gap text runs up to and including its start
		    			// token and the next gap starts at its stop token; getCompleteString drops
		    			// 87, 739 and 740 tokens from these ranges.
		    			if(eachNode.getType() == 87) {
		    				tmpEndInd = eachNode.getTokenStartIndex();
		    				String value = getCompleteString(tokenStream.getTokens(tmpStartInd, tmpEndInd));
		    				childTree = populateChildNodes(childTree, new CommonTree(new CommonToken(808, value)));
		    				childTree = populateChildNodes(childTree, eachNode);
		    				tmpStartInd = eachNode.getTokenStopIndex();	    				
		    			}
		    			else if(eachNode.getType() == 808 || eachNode.getType() == 809) {
	    					// For a quoted string, the gap ends just before it, and the opening
	    					// quote is appended to that gap text.
	    					tmpEndInd = eachNode.getTokenStartIndex()-1;
	    					String value = getCompleteString(tokenStream.getTokens(tmpStartInd, tmpEndInd));
	    					String sep = eachNode.getType() == 809?"'":"\"";	 
	    					childTree = populateChildNodes(childTree, new CommonTree(new CommonToken(808, value+sep)));
		    				String tmp = eachNode.getText();
		    				tmp = tmp.substring(1, tmp.length()-1);
	    					// A string that contains <%= but not %> is joined with the text of the
	    					// children that follow until %> appears or the children run out.
	    					// Because exprInd is advanced, those children are used up here, and
	    					// the quote added for joining is removed again at the end.
	    					if(tmp.contains("<%=") && !tmp.contains("%>")) {
	    						tmp = tmp+sep;
	    						while(tmp.contains("<%=") && !tmp.contains("%>") && exprInd < childCnt - 1) {
	    			    			exprInd = exprInd+1;
	    			    			eachNode = (CommonTree) cht.getChild(exprInd);
	    			    			tmp = tmp+eachNode.getText();
	    		    			}
	    						if(tmp.endsWith(sep)) {
	    							tmp = tmp.substring(0, tmp.length() - 1);
	    						}
	    					}

	    					try {
	    						ExpressionLexer expLex = new ExpressionLexer(new ANTLRCaseInSensitiveStringStream(tmp+sep));
	    						CommonTokenStream tokenStream = new CommonTokenStream(expLex);
	    						ApplicationParser expParser = new ApplicationParser(tokenStream);
	    						WorkEngineTreeAdaptor workEngineTreeadap = new WorkEngineTreeAdaptor(applicationBean, tokenStream, wfBean,true);
	    						expParser.setTreeAdaptor(workEngineTreeadap);
	    						ApplicationParser_ExpressionParser.inlineHtmlExpr_return inlineHtml = expParser.inlineHtmlExpr();
	    						CommonTree htmlExprTree = (CommonTree) inlineHtml.getTree();
	    						CommonTree parentTree = new CommonTree(new CommonToken(91, "HTML_EXPR"));
	    						workEngineTreeadap.addChild(parentTree, htmlExprTree);
	    						childTree = populateChildNodes(childTree, (CommonTree) parentTree.getChild(0));
	    					}
	    					catch(Exception e) {
	    						
	    					}

	    					// The next gap starts right after the last child used.
	    					tmpStartInd = eachNode.getTokenStopIndex()+1;
		    			}
		    			else if (exprInd == childCnt -1) {
		    				// Only the last child, when it is neither type 87 nor a quoted string,
		    				// causes the remaining text up to the parent's stop index to be
		    				// emitted; middle children of other types add nothing.
		    				tmpEndInd = cht.getTokenStopIndex();
		    				String value = getCompleteString(tokenStream.getTokens(tmpStartInd, tmpEndInd));
		    				if(value != ""){
		    					childTree = populateChildNodes(childTree, new CommonTree(new CommonToken(808, value)));
		    				}
		    			}
		    		}
		    		// A + node left with a single child is replaced by that child.
		    		if(childTree.getType() == 748 && childTree.getChildCount() == 1) {
		    			childTree = (CommonTree)childTree.getChild(0);
		    		}
		    		cht = childTree;
		    	}
		    	else if(cht.getType() == 87 && childCnt >1) {
		    		// A type-87 node with several children: the token range drops the first two
		    		// tokens and the last one. Text before the first type-740 token becomes a
		    		// leading piece, and text gathered backward before a type-739 token becomes a
		    		// trailing piece; each wraps the node in a new + node.
		    		List<CommonToken> tokens = tokenStream.getTokens(cht.getTokenStartIndex()+2, cht.getTokenStopIndex()-1);
		    		String value = "";
		    		value = getStringTillToken(tokens, 740, false);
		    		if(value.length()>0) {
		    			CommonTree tmpTree = new CommonTree(new CommonToken(748, "+"));
		    			childTree = new CommonTree(new CommonToken(808, value));
		    			tmpTree.addChild(childTree);
		    			tmpTree.addChild(cht);
		    			cht = tmpTree;
		    		}
		    		value = getStringTillToken(tokens, 739, true);
		    		if(value.length()>0) {
		    			CommonTree tmpTree = new CommonTree(new CommonToken(748, "+"));
		    			tmpTree.addChild(cht);
		    			childTree = new CommonTree(new CommonToken(808, value));
		    			tmpTree.addChild(childTree);
		    			cht = tmpTree;
		    		}
		    	}
		    }
			else if (parentType == 102) {
				// Schedule children: type 93 becomes a FormScheduleTree, and types 94 and 95
				// become a CustomScheduleTree, with 95 marking a report schedule.
				if (childType == 93) {
					cht = convertTreeToFormScheduleObj(cht);
				} else if (childType == 94
						|| childType == 95) {
					cht = convertTreeToCustomScheduleObj(cht);
				}
			}
			else if (childType == 508 && parentType == 61) {
				 // A type-508 device node under type 61 is converted by the validator with device
				 // index 1, and the node itself is attached unchanged.
				 validateTreeObj.convertAppDeviceTreeIntoObject(cht,1);
			}
			else if (childType == 492 && parentType == 61) {	
				// Type 492 uses device index 2. A type-84 child switches the app menu off. When
				// the 569 feature check passes, the node is converted into an app-menu object if
				// it has that child or into a device object otherwise, and cht is kept; when it
				// fails, the DeviceTree returned by validateDeviceTree replaces cht.
				boolean hasSectionTree= cht.getFirstChildWithType(84) != null;
				if(hasSectionTree){
					((DelugeAppBean)applicationBean).setAppMenuEnabled(Boolean.FALSE);
				}
				if(FeatureUtil.isFeatureEnabled(569)) {
					if(hasSectionTree)
					{
						validateTreeObj.convertPhoneTabletTreeIntoAppMenuObject(cht,2);
					}
					else
					{
						validateTreeObj.convertAppDeviceTreeIntoObject(cht,2);
					}
				}
				else {
					DeviceTree chtObj = validateTreeObj.validateDeviceTree(cht,2);
					cht = chtObj;
				}
			}
			else if (childType == 493 && parentType == 61) {	
				// Same handling as type 492, with device index 3 for type 493.
				boolean hasSectionTree= cht.getFirstChildWithType(84) != null;
				if(hasSectionTree){
					((DelugeAppBean)applicationBean).setAppMenuEnabled(Boolean.FALSE);
				}
				if(FeatureUtil.isFeatureEnabled(569)) {
					if(hasSectionTree)
					{
						validateTreeObj.convertPhoneTabletTreeIntoAppMenuObject(cht,3);
					}
					else
					{
						validateTreeObj.convertAppDeviceTreeIntoObject(cht,3);
					}
				}
				else {
					DeviceTree chtObj = validateTreeObj.validateDeviceTree(cht,3);
					cht = chtObj;
				} 
			}
			else if(childType == 61) {
				// Any type-61 child becomes an ApplicationTree. The app-name check is on when
				// there is no workflow bean; with one, it stays on only when the workflow is not
				// an advance form template, not app update mode, not a blank app and not an API
				// request.
				boolean appNameCheckFlag = true;
				if (wfBean != null) {
					appNameCheckFlag = !wfBean.isAdvanceFormTemplate() && !((DelugeAppBean) applicationBean).isUpdate() && !wfBean.isBlankApp() && !wfBean.isApi();
				}
				ApplicationTree appObj = new ApplicationTree((CommonTree) cht, (DelugeAppBean) applicationBean,appNameCheckFlag);
				cht = appObj;
			}
			else if(childType == 284 && prnt.isNil()) {	    	
				// A top-level type-284 workflow node is converted against wfBean's form link name,
				// and cht is attached unchanged.
				validateTreeObj.convertAppWorkflowTreeIntoObject((CommonTree) cht,
						wfBean.getFormLinkName(),isFromDS);
			
			}
			else if(childType == 37) {
				// Namespace nodes are collapsed to a single name child; see
				// convertProperNameSpace.
				cht = convertProperNameSpace((CommonTree) cht);
			}
			else if(childType == 174) {
				// The two children's texts are joined and the new node takes the second child's
				// token type; e.g. children with texts p and q give one node pq that has q's type.
				String val=  cht.getChild(0).getText()+cht.getChild(1).getText();
				int type = cht.getChild(1).getType();
				cht = new CommonTree(new CommonToken(type, val));
			}
			else if(parentType == 179) {
				// Under type 179, when the first child is an attribute group, the value node of a
				// type-744 content attribute is replaced by a type-808 node holding its exact
				// source text, so the value is kept as raw text instead of parsed sub-nodes.
				if (cht.getChild(0) != null && cht.getChild(0).getType() == 54) {
					CommonTree attributesTree = (CommonTree) cht.getChild(0);
					CommonTree contentTree = (CommonTree) attributesTree.getFirstChildWithType(744);
					if (contentTree != null) {
						CommonTree cntTree = (CommonTree) contentTree.getChild(0);
						List<CommonToken> tokens = tokenStream.getTokens(cntTree.getTokenStartIndex(), cntTree.getTokenStopIndex());
						String value = "";
						// Scanning stops only at a token of ANTLR's EOF type, -1, so for a span
						// inside the input this joins the text of every token in it.
						value = getStringTillToken(tokens, -1, false);
						if (value.length() > 0) {
							CommonTree jsonTree = new CommonTree(new CommonToken(808, value));
							contentTree.setChild(0, jsonTree);
						}
					}
					
					// replace the content attribute of the nested attributes with its source text
					CommonTree recordSummaryAttributesTree = (CommonTree) attributesTree.getFirstChildWithType(54);
		    		if(recordSummaryAttributesTree != null) {
		    			for(int index = 0;index < recordSummaryAttributesTree.getChildCount();index++) {
		    				CommonTree recordSummaryAttributeTree = (CommonTree) recordSummaryAttributesTree.getChild(index);
		    				if(recordSummaryAttributeTree.getType() == 50) {
		    					// For each nested type-50 attribute carrying the content label,
		    					// child 1 is replaced by a type-224 LABELCONTENT node that wraps a
		    					// type-808 node holding the value's source text.
		    					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(recordSummaryAttributeTree);
		    					String label = attributeEntity.get("LABEL").toString();
		    					CommonTree labelContentTreeObj=(CommonTree)attributeEntity.get("LABELCONTENT");
		    					if(label.equals(AppSyntax.NEWPAGE.CONTENT.getLabel()))
		    					{
		    						List<CommonToken> tokens = tokenStream.getTokens(labelContentTreeObj.getTokenStartIndex(), labelContentTreeObj.getTokenStopIndex());
		    						String value = "";
		    						value = getStringTillToken(tokens, -1, false);
		    						if (value.length() > 0) {
		    							CommonTree jsonTree = new CommonTree(new CommonToken(224, "LABELCONTENT"));
		    							jsonTree.addChild(new CommonTree(new CommonToken(808, value)));
		    							recordSummaryAttributeTree.setChild(1, jsonTree);
		    						}
		    					}
		    				}
		    			}
		    		}
				}
			}
			else if(childType == 291 && parentType == 784 && !((DelugeAppBean)applicationBean).isUserAcceptedDSCompatiblityRestrictions()) {
				// Profile nodes under type 784 are converted only while the app bean reports that
				// the user has not accepted the DS compatibility restrictions; otherwise the node
				// is attached as parsed.
				cht=convertTreeToProfileObj(cht);
			}
			else if(childType == 785 && parentType == 784) {
				// Roles, sharing rules and, for a type-50 child, the role hierarchy under type 784
				// are each wrapped in their own tree object by the convertTreeTo methods below.
				cht=convertTreeToRoleObj(cht);
			}
			else if(childType == 788 && parentType == 784) {
				cht=convertTreeToSharingRuleObj(cht);
			}
			else if(childType == 504 && !prnt.isNil()){
				// Contextual message nodes under any non-nil parent are replaced by the
				// validator's converted object.
				cht = validateTreeObj.convertTreeToContextualMessagesObj(cht);
			}
			else if(childType == 50 && parentType == 784) {
				cht=convertTreeToRoleHierarchyObj(cht);
			}
			else if(parentType == 18 && wfBean != null) {
				// Field, button and record-summary nodes are converted against wfBean's form link
				// name and attached unchanged; the record-summary case also needs that link name
				// to be non-null.
				validateTreeObj.convertFieldTreeIntoObject(wfBean.getFormLinkName(),cht);			
			}
			else if(parentType == 115 && wfBean != null) {
				validateTreeObj.convertButtonTreeIntoObject(wfBean.getFormLinkName(),cht);
			}
			else if (parentType == 180 && wfBean != null
					&& wfBean.getFormLinkName() != null) {
				validateTreeObj.convertRecordSummaryIntoObject(
						wfBean.getFormLinkName(), cht);
			} 
			else if (childType == 792 && parentType == 61) {
			    // Connection, datasource and connector nodes under type 61 go to their validator
			    // converters and stay unchanged in the tree.
			    validateTreeObj.convertConnectionTreeIntoObject(cht);
			}
			else if (childType == 795 && parentType == 61) {
			    validateTreeObj.convertDatasourceTreeIntoObject(cht);
			}
			else if (childType == 793 && parentType == 61) {
			    validateTreeObj.convertConnectorTreeIntoObject(cht);
			    }
			else if(parentType == 61 && childType == 722){
				// Presets are converted in place: their children are swapped for PresetTree
				// objects while cht itself is kept.
				convertPresetTreeToBean(cht);
			}
	    	
	    	// isAddObj is false only for an empty top-level type-91 node, which is then left out
	    	// of the tree.
	    	if(isAddObj) {
	    		  super.addChild(prnt, cht);
	    	}
	    	
	    }
	    catch (PopulateException pex) {
	    	// Parse and application errors keep their own message keys and line numbers; only
	    	// other exceptions are replaced.
	    	throw pex;
	    }
	    catch (ApplicationException apex) {
	    	throw apex;
	    }
	    catch (Exception ex) {
	        // Any other failure, including runtime errors from missing child nodes, is logged with
	        // its stack trace and replaced by a generic error that has no line number.
	        out.log(Level.SEVERE,"Exception in workEngineTreeAdaptor addChild",ex);
	        throw new ApplicationException("genericContactSupportErr");
	    }

        
	}

	/**
	 * Each child of the preset container becomes a PresetTree holding a PresetDSBean, is
	 * registered on the app bean under the child's text, and is put back at the same index. The
	 * second child of each preset holds a type-224 value whose first child is either a function
	 * call (type 29) or an aggregate (type 27).
	 */
	private void convertPresetTreeToBean(CommonTree cht){
		List<CommonTree> presetsList = cht.getChildren();
		int chIdx = 0;
		for(CommonTree preset:presetsList) {
			PresetTree presetTree = new PresetTree(preset);
			PresetDSBean presetDSBean = new PresetDSBean();
			presetDSBean.setLinkName(preset.getText());
			// The preset name is the unquoted first child of the type-224 node inside the first
			// type-50 child.
			CommonTree presetNameTree = (CommonTree) preset.getFirstChildWithType(50);
			presetDSBean.setPresetName(ValidateTree.removeQuotes(presetNameTree.getFirstChildWithType(224).getChild(0).getText()));
			CommonTree presetContentTree = (CommonTree) preset.getChild(1);
			CommonTree valueTree = (CommonTree) presetContentTree.getFirstChildWithType(224);
			String fieldLinkName = "";
			// Function form: the function node's text is the aggregate function, and its first
			// child decides where the form and field are read from.
			if(valueTree.getChild(0).getType() == 29) {
				CommonTree functionNodeTree =(CommonTree) valueTree.getFirstChildWithType(29);
				CommonTree  functionTree =(CommonTree) functionNodeTree.getChild(0);
				presetDSBean.setAggFunc(functionTree.getText());
				// Types 19 and 48: form and criteria come from the fetch node's type-26 child.
				// When the fetch node has a second child that is not type 39, its text and a dot
				// prefix the field name; e.g. second child Customer and field Name give
				// Customer.Name.
				if(functionTree.getChild(0).getType() == 19 || functionTree.getChild(0).getType() == 48) {
					CommonTree fetchTree = (CommonTree) functionTree.getChild(0);
					presetDSBean.setFormLinkName(fetchTree.getFirstChildWithType(26).getChild(0).getText());
					presetDSBean.setCriteriaTree((CommonTree) fetchTree.getFirstChildWithType(26).getChild(1));
					if(fetchTree.getChildCount()>1 && fetchTree.getChild(1).getType() != 39) {
						fieldLinkName = fetchTree.getChild(1).getText()+".";
					}
					presetDSBean.setFieldLinkName(fieldLinkName + functionTree.getFirstChildWithType(33).getChild(0).getText());
				}
				else if(functionTree.getChild(0).getType() == 191) {
					// Type 191: the form is the text of the node under the first child, and the
					// field is prefixed with that node's own first child text and a dot.
					CommonTree fetchEVChild =  (CommonTree) functionTree.getChild(0).getChild(0);
					presetDSBean.setFormLinkName(fetchEVChild.getText());
					fieldLinkName = fetchEVChild.getChild(0).getText()+".";
					presetDSBean.setFieldLinkName(fieldLinkName +functionTree.getFirstChildWithType(33).getChild(0).getText());
				}
				else {
					// Any other first child: the form comes from a type-31 child and the field
					// from a type-33 child, and no criteria are set.
					presetDSBean.setFormLinkName(functionTree.getFirstChildWithType(31).getChild(0).getText());
					presetDSBean.setFieldLinkName(functionTree.getFirstChildWithType(33).getChild(0).getText());
				}
				
			}
			else if(valueTree.getChild(0).getType() == 27) {
				// Aggregate form: function, form, criteria and field are all read from the first
				// child of the type-27 node.
				CommonTree aggregateRecTree = (CommonTree) valueTree.getFirstChildWithType(27);
				CommonTree  functionTree =(CommonTree) aggregateRecTree.getChild(0);
				presetDSBean.setAggFunc(functionTree.getText());
				presetDSBean.setFormLinkName(functionTree.getFirstChildWithType(26).getChild(0).getText());
				presetDSBean.setCriteriaTree((CommonTree) functionTree.getFirstChildWithType(26).getChild(1));
				presetDSBean.setFieldLinkName(functionTree.getFirstChildWithType(33).getChild(0).getText());
			}
			presetTree.setClientObject(presetDSBean);
			((DelugeAppBean)applicationBean).addPanelPresets(preset.getText(), presetDSBean);
			// setChild replaces the element without changing the list size, so the for-each over
			// the same child list keeps going.
			cht.setChild(chIdx, presetTree);
			chIdx++;
		}
	
	}
	
	/**
	 * A namespace with more than one child is replaced by a single type-810 child whose text joins
	 * all the parts; e.g. children p and q give one child pq. The saved token span is set again
	 * afterwards, so source text can still be read for the node.
	 */
	private CommonTree convertProperNameSpace(CommonTree nameSpaceTree) {
		int strInd = nameSpaceTree.getTokenStartIndex();
		int stopInd = nameSpaceTree.getTokenStopIndex();
		if(nameSpaceTree.getChildCount() > 1) {
			String nameSpace = "";
			for(int nameSpaceInd = 0; nameSpaceInd < nameSpaceTree.getChildCount(); nameSpaceInd++) {
				nameSpace += nameSpaceTree.getChild(nameSpaceInd).getText();
			}
			nameSpaceTree.replaceChildren(0, nameSpaceTree.getChildCount()-1, new CommonTree(new CommonToken(810, nameSpace)));
		}
		nameSpaceTree.setTokenStartIndex(strInd);
		nameSpaceTree.setTokenStopIndex(stopInd);
		return nameSpaceTree;
	}

	/**
	 * Wraps the schedule node in a FormScheduleTree, builds its bean from the node's first child,
	 * and sets the status to 0 before attaching it.
	 */
	private FormScheduleTree convertTreeToFormScheduleObj(CommonTree childTree) throws PopulateException {
		FormScheduleTree frmSchObj = new FormScheduleTree(childTree);
		childTree = (CommonTree) childTree.getChild(0);
		FormScheduleBean frmSchBean = validateFormSchedule(childTree);
		frmSchBean.setStatus(new Integer(0));
		frmSchObj.setClientObject(frmSchBean);
		return frmSchObj;
	}

	
	/**
	 * The profile container becomes a ProfileTree that carries the list of create and update
	 * contexts built by validateProfile.
	 */
	private ProfileTree convertTreeToProfileObj(CommonTree parentTree) throws MissingMetaObjectException, Exception {
		ProfileTree profileObj = new ProfileTree(parentTree);
		List<ProfilesUpdateContext> profilesUpdateContextList = validateProfile(parentTree);
		profileObj.setUpdateContextListObject(profilesUpdateContextList);
		return profileObj;
	}
	
	/**
	 * The root role is the node's first child. When validateRole returns a context, it is stored
	 * on the tree and registered with the app bean; nested roles are registered inside
	 * validateRole.
	 */
	private RoleTree convertTreeToRoleObj(CommonTree parentTree) throws Exception {
		RoleTree roleObj = new RoleTree(parentTree);
		RolesUpdateContext rolesBean = validateRole((CommonTree) parentTree.getChild(0));
		if(rolesBean != null) {
			roleObj.setClientObject(rolesBean);
			((DelugeAppBean)applicationBean).addRole(rolesBean);
		}
		return roleObj;
	}
	
	/**
	 * The SharingRuleTree carries zero to two update contexts from validateSharingRule.
	 */
	private SharingRuleTree convertTreeToSharingRuleObj(CommonTree parentTree) throws Exception {
		SharingRuleTree ruleObj = new SharingRuleTree(parentTree);
		List<SharingRulesUpdateContext> ruleUpdateContextList = validateSharingRule(parentTree);
		ruleObj.setUpdateContextListObject(ruleUpdateContextList);
		return ruleObj;
	}
	
	/**
	 * The hierarchy context from validateRoleHierarchyTree is attached to a RoleHiearchyTree built
	 * on the same node.
	 */
	private CommonTree convertTreeToRoleHierarchyObj(CommonTree parentTree) throws Exception {
		RoleHiearchyTree ruleObj = new RoleHiearchyTree(parentTree);
		HiearchyUpdateContext hierarchyBean = validateRoleHierarchyTree(parentTree);
		ruleObj.setHierarchyBean(hierarchyBean);
		return ruleObj;
	}
	
	/**
	 * Describes a user function in a Hashtable: name, return type, an optional namespace,
	 * parameter types by position and, in app update mode, the app link name. It then adds the
	 * description to the symbol table. The return type defaults to VOID; a declared one is
	 * upper-cased and mapped to its built-in form. Hashtable rejects null values, so each value
	 * stored must be non-null.
	 */
	private void addToUserDefinedFunc(CommonTree functionTree) throws Exception{
		String functionName = functionTree.getText();
		String nameSpace = null;
		String returnType = "VOID";
		String delugeReturnType = null;
		Hashtable<String, Object> functionDetails = new Hashtable<String, Object>();
		CommonTree nameSpaceTree = (CommonTree)functionTree.getFirstChildWithType(37);
		if (nameSpaceTree != null) {
		    nameSpace = nameSpaceTree.getChild(0).getText();
		    functionDetails.put("nameSpace", nameSpace);
		}
		CommonTree paramTree = (CommonTree) functionTree.getFirstChildWithType(35);
		Hashtable<Integer, String> paramDetails = null;
		if (paramTree != null) {
			paramDetails = addParameters(paramTree);
			functionDetails.put("params", paramDetails);
		}
		CommonTree returnTypeTree = (CommonTree) functionTree.getFirstChildWithType(38);
		if(returnTypeTree!=null){
			returnType = returnTypeTree.getChild(0).getText();
			returnType = returnType.toUpperCase();
			delugeReturnType = BuiltInFunctions.getDelugeReturnType(returnType);
			returnType = delugeReturnType;
		}
		if (((DelugeAppBean)applicationBean).isUpdate() && applicationBean.getAppLinkName() != null) {
			// Hyphens become underscores; e.g. my-app is stored as my_app.
			String delugeAppLinkName = applicationBean.getAppLinkName().replaceAll("-", "_");
			functionDetails.put("appLinkName",delugeAppLinkName);
		}
		functionDetails.put("functionName",functionName);
		functionDetails.put("returnType",returnType);
		applicationBean.addFunction(functionDetails);
	}
	
	/**
	 * Returns parameter types keyed by zero-based position. Untyped parameters default to STRING,
	 * and a type recognised as a built-in argument type is mapped to its built-in name. Any other
	 * type keeps its text, and its VariableDataType is built with the flag set to true; when a
	 * form of that name exists, that form's getNView result is set on it.
	 */
	private Hashtable<Integer, String> addParameters(CommonTree paramsTree) throws Exception{
		String paramType = null;
		boolean isNViewVariable=false;
		Hashtable<Integer,String> paramDetails = new Hashtable<Integer,String>();
		for(int paramInd = 0; paramInd < paramsTree.getChildCount();paramInd++) {
		    isNViewVariable=true;
		    CommonTree paramTree = (CommonTree)paramsTree.getChild(paramInd);
			paramType="STRING";
			if(paramTree.getType() == 36) {
                paramType = paramTree.getChild(0).getText();
            }
			String delugeParamType = paramType;
			if(BuiltInFunctions.isUserDefinedArgType(paramType)) {
				delugeParamType = BuiltInFunctions.getDelugeArgType(paramType);
				isNViewVariable=false;
			}
			paramDetails.put(paramInd, delugeParamType);
			VariableDataType varType = VariableDataType.getInstance(delugeParamType, isNViewVariable);
			varType.setSeqNo(paramInd);
			if(isNViewVariable) {
			    if(applicationBean.hasForm(delugeParamType)) {
			        varType.setRefNView(applicationBean.getNView(delugeParamType));
			        
			    }
			}
		}
		return paramDetails;
	}
	
	/**
	 * Each profile child that is not skipped becomes one context holding one ProfileContext. The
	 * context is CREATE, or UPDATE when app update mode finds an existing profile id. The type-637
	 * text sets the type: Users_Permissions 1, Customer_Portal 2, Developer 3. Predefined profiles
	 * get fixed descriptions and permission bits, and custom ones get hex masks built from
	 * general, module, report and field permissions.
	 */
	private List<ProfilesUpdateContext> validateProfile(CommonTree profilesTree) throws Exception {

		List<ProfilesUpdateContext> ProfilesUpdateContextList = new ArrayList<ProfilesUpdateContext>();
		if(profilesTree != null) {
			List<CommonTree> profilesList = profilesTree.getChildren();
			List<String> userProfileNames = new ArrayList<String>();
			List<String> portalProfileNames = new ArrayList<String>();
			for(CommonTree profileTree : profilesList){
				ProfileContext profileContext = new ProfileContext();
				ProfilesUpdateContext profileCreateContext = new ProfilesUpdateContext(ProfilesUpdateContext.ProfileAction.CREATE);
				ProfilesUpdateContext profileUpdateContext = new ProfilesUpdateContext(ProfilesUpdateContext.ProfileAction.UPDATE);
				ProfilesUpdateContext.ProfileAction action = ProfilesUpdateContext.ProfileAction.CREATE;
				CommonTree profileNameTree = (CommonTree) profileTree.getFirstChildWithType(615);
				String profileName = profileNameTree.getChild(0).getText();
				// Quotes are stripped for the context name, while profileName keeps the quoted
				// text for later use.
				profileContext.setName(profileName.substring(1,profileName.length()-1));
				CommonTree profileTypetree= (CommonTree) profileTree.getFirstChildWithType(637);
				if(profileTypetree.getChild(0).getText().equals("Users_Permissions")){
					profileContext.setType(1);
					// An Administrator users profile that already exists is skipped entirely. Any
					// other users profile is registered first; only after that is a
					// case-insensitive duplicate, or one named developer, skipped, so such
					// duplicates are still registered.
					if(profileContext.getName().equals("Administrator") && ((DelugeAppBean) applicationBean).hasProfile(profileContext.getName())){
						continue;
					}
					((DelugeAppBean) applicationBean).addUserProfile(profileContext);
					if (userProfileNames.contains(profileContext.getName().toLowerCase()) || profileContext.getName().toLowerCase().equals("developer"))
					{
						continue;
					}
					userProfileNames.add(profileContext.getName().toLowerCase());
				}
				else if(profileTypetree.getChild(0).getText().equals("Customer_Portal")){
					profileContext.setType(2);
					((DelugeAppBean) applicationBean).addPortalProfile(profileContext);
					// Portal profiles follow the same order: registered first, then skipped when
					// they repeat a name case-insensitively or are named developer.
					if (portalProfileNames.contains(profileContext.getName().toLowerCase()) || profileContext.getName().toLowerCase().equals("developer"))
					{
						continue;
					}
					portalProfileNames.add(profileContext.getName().toLowerCase());
				}
				else if(profileTypetree.getChild(0).getText().equals("Developer")){
					// A Developer-type profile named Developer that already exists is skipped.
					// Otherwise it is registered as type 3, with no duplicate check by name.
					if(profileContext.getName().equals("Developer") && ((DelugeAppBean) applicationBean).hasProfile(profileContext.getName())){
						continue;
					}
					profileContext.setType(3);
					((DelugeAppBean) applicationBean).addUserProfile(profileContext);
				}
				Long profileId = null;
				// In app update mode, a profile id returned by the patch utility switches the
				// action to UPDATE and is stored on the context.
				if (((DelugeAppBean)applicationBean).isUpdate()) 
				{
					profileId =PatchDSUtil.checkandupdateProfile(profileTree, (DelugeAppBean)applicationBean);
					if(profileId != null) {
						profileContext.setProfileId(profileId);
						action = ProfilesUpdateContext.ProfileAction.UPDATE;							
					}
				}
				profileContext.setProfileStatus("Active");

				// The general-permissions value under type 787 is read back as source text and
				// parsed as JSON. Predefined and Chat are read as booleans, and each API or
				// security key that is present and false adds its mapped text. A parse error or a
				// missing key is logged at INFO and leaves the values read up to that point.
				CommonTree profileGenPermtree = 
										(CommonTree) profileTree.getFirstChildWithType(787);
				CommonTree cntTree = (CommonTree) profileGenPermtree.getChild(0);
				List<CommonToken> tokens = tokenStream.getTokens(cntTree.getTokenStartIndex(), 
															cntTree.getTokenStopIndex());
				String value = "";
				value = getStringTillToken(tokens, -1, false);
				boolean isPredefined =false;
				boolean isChatPermitted =false;
				List<String> apiSecPermTexts = new ArrayList<String>();
				try {
					JSONObject jsonObj = new JSONObject(value);
					isPredefined = (Boolean)jsonObj.get("Predefined");
					isChatPermitted= (Boolean)jsonObj.get("Chat");
					Map<String, String> delugePermMap = ProfileConstants.getDelugeVsPermsTextsMap();
					for(String apiSecPerm: delugePermMap.keySet()){
						if(jsonObj.has(apiSecPerm) && !jsonObj.getBoolean(apiSecPerm)){
							apiSecPermTexts.add(delugePermMap.get(apiSecPerm));
						}
					}
				} catch (JSONException e) {
					out.log(Level.INFO,"Exception getting profile permissions "+e);
				}

				// Predefined: the quotes are stripped from profileName and the name is matched
				// against fixed names. Administrator, Read, Write and Add & Read get the
				// chat-enabled bit, the others listed get 0, and an unlisted name gets no
				// description or permissions.
				if(isPredefined){
					profileName=profileName.substring(1,profileName.length()-1);
					if("Administrator".equals(profileName)){
						profileContext.setDescription("This profile will have all the permissions.");
						profileContext.setGeneralPermissions(Integer.toHexString(ProfileConstants.CHAT_ENABLED));
					}else if("Member".equals(profileName)){
						profileContext.setDescription("This profile will not have administrative permissions.");
						profileContext.setGeneralPermissions("0");
					}else if("User".equals(profileName)){
						profileContext.setDescription("This profile only have add and view permission.");
						profileContext.setGeneralPermissions("0");
					}else if("Customer".equals(profileName)){
						profileContext.setDescription("This is the default profile having only add and view permission.");
						profileContext.setGeneralPermissions("0");
					}else if("Developer".equals(profileName)){
						profileContext.setDescription("Developer Profile");
						profileContext.setGeneralPermissions("0");
					}else if("Read".equals(profileName)){
						profileContext.setDescription("This profile will have read permission for all components");
						profileContext.setGeneralPermissions(Integer.toHexString( ProfileConstants.CHAT_ENABLED));
					}else if("Write".equals(profileName)){
						profileContext.setDescription("This profile will have write permission for all components");
						profileContext.setGeneralPermissions(Integer.toHexString( ProfileConstants.CHAT_ENABLED));
					}else if("Add & Read".equals(profileName)){
						profileContext.setDescription("This profile will have access and read permissions for all components");
						profileContext.setGeneralPermissions(Integer.toHexString( ProfileConstants.CHAT_ENABLED));
					}
					profileContext.setIsPredefined(true);
				}
				else{
					CommonTree profileDesctree = 
							(CommonTree) profileTree.getFirstChildWithType(598);
					String profileDesc = profileDesctree.getChild(0).getText();
					profileContext.setDescription(profileDesc.substring(1,profileDesc.length()-1));
					// Custom profiles start from the CUSTOM_PROFILE bit, plus CHAT_ENABLED when
					// chat is allowed, and then OR in the bit of each disabled API or security
					// permission. The mask goes through hex each time; e.g. hex 10 OR 2 gives the
					// string 12.
					String permissions = isChatPermitted?Integer.toHexString
									(ProfileConstants.CUSTOM_PROFILE|ProfileConstants.CHAT_ENABLED)
									:Integer.toHexString(ProfileConstants.CUSTOM_PROFILE);
					for(String perm:apiSecPermTexts){
						permissions=Integer.toHexString(Integer.parseInt(permissions,16)|(Integer)ProfileConstants.getApiAndSecurityPermissionMap().get(perm));
					}
					profileContext.setGeneralPermissions(permissions);
					
					// Module permissions (type 797): for each component, the enabled permission
					// names (type 799) are OR-ed into a hex mask, and a true all-fields flag (type
					// 800) adds the all-fields-visibility bit to that mask.
					CommonTree modulePermTree = (CommonTree) profileTree.getFirstChildWithType(797);
					HashMap<String, ProfileComponents> profileComponentMap = new HashMap<String , ProfileComponents>();
					HashMap<String, Boolean> allFieldVisibilityMap = new HashMap<String , Boolean>();
					HashMap<String, ProfileFields> profileFieldsMap = new HashMap<String , ProfileFields>();
					boolean moduleFlag = false;
					if(modulePermTree != null) {
						moduleFlag=true;
						for(int moduleCount = 0; moduleCount < modulePermTree.getChildCount(); moduleCount++){
							String componentLinkName = modulePermTree.getChild(moduleCount).getText();
							ProfileComponents profileComponentsObj = new ProfileComponents(componentLinkName);
							CommonTree componentTree = (CommonTree) modulePermTree.getChild(moduleCount);
							boolean isAllFieldsVisible = false;
							CommonTree enabledPermTree = (CommonTree) componentTree.getFirstChildWithType(799);
							if(enabledPermTree != null) {
								// Names are lower-cased before they are looked up in the
								// permission map.
								String[] permissionArray = new String[enabledPermTree.getChildCount()];
								for(int count = 0; count < componentTree.getFirstChildWithType(799).getChildCount(); count++){
									permissionArray[count]= componentTree.getFirstChildWithType(799).getChild(count).getText().toLowerCase();
								}
								profileComponentsObj.setPermissions(getPermissions(permissionArray));
								
								profileComponentMap.put(componentLinkName,profileComponentsObj);
							}
							CommonTree allFieldVisibleTree = (CommonTree) componentTree.getFirstChildWithType(800);
							if(allFieldVisibleTree != null){
								if("true".equals(allFieldVisibleTree.getChild(0).getText().toLowerCase())) {
									isAllFieldsVisible = true;
									// Adds the visibility bit to the mask already set from the
									// type-799 list.
									profileComponentsObj.setPermissions(setAllFieldVisibility(profileComponentsObj.getPermissions()));
									profileComponentMap.put(componentLinkName,profileComponentsObj);
								}
							}
							// Stored for every component; it is false when the flag is missing or
							// not true.
							allFieldVisibilityMap.put(componentLinkName, isAllFieldsVisible);
							
							// With the new share module on, a type-802 child lists report
							// permissions. For each report, the source text between the first {
							// and the first } is split on commas, and each item loses its first
							// and last characters before lookup; e.g. {"read","write"} gives read
							// and write.
							if(FeatureStatusUtil.isNewShareModuleEnabled()) {
								CommonTree reportPermissionTree = (CommonTree) componentTree.getFirstChildWithType(802);
								if(reportPermissionTree != null) {
									profileContext.setHasReportPermission(true);
									for(int reportsCount = 0; reportsCount < reportPermissionTree.getChildCount(); reportsCount++){
										String reportLinkName = reportPermissionTree.getChild(reportsCount).getText();
										CommonTree reportTree = (CommonTree) reportPermissionTree.getChild(reportsCount);									
										List<CommonToken> reportTokens = tokenStream.getTokens(reportTree.getTokenStartIndex(), reportTree.getTokenStopIndex());
										String fieldvalue = "";
										fieldvalue = getStringTillToken(reportTokens, -1, false);
										fieldvalue = fieldvalue.substring(fieldvalue.indexOf("{")+1, fieldvalue.indexOf("}")); 
										String[] permissionArray= fieldvalue.split(",");
										ProfileComponents profileComponentsReportObj = new ProfileComponents(reportLinkName);
										profileComponentsReportObj.setPermissions(getReportPermissions(permissionArray));									
										profileComponentMap.put(reportLinkName,profileComponentsReportObj);
									}
								}
							}
							
							CommonTree fieldPermTree = (CommonTree) componentTree.getFirstChildWithType(801);
							
							// Field permissions are read only when all-fields visibility is off.
							// While isPackagePublish is set, fields named Blueprint_Stage or
							// Blueprint are skipped.
							if(fieldPermTree != null && !isAllFieldsVisible) {
								for(int fieldsCount = 0; fieldsCount < fieldPermTree.getChildCount(); fieldsCount++){
									String fieldLinkName = fieldPermTree.getChild(fieldsCount).getText();	
									ProfileFields profileFieldsObj = new ProfileFields(fieldLinkName);
									if(AppScriptUtil.isPackagePublish.get()) {
										if((fieldLinkName.equals("Blueprint_Stage") || fieldLinkName.equals("Blueprint"))) {
											continue;
										}
									}
								    CommonTree fieldTree = (CommonTree) fieldPermTree.getChild(fieldsCount);
								    CommonTree fieldPermissionTree = (CommonTree) fieldTree.getChild(0);
								    List<CommonToken> fieldtokens = tokenStream.getTokens(fieldPermissionTree.getTokenStartIndex(), 
								    			fieldPermissionTree.getTokenStopIndex());
									String fieldvalue = "";
									fieldvalue = getStringTillToken(fieldtokens, -1, false);
									boolean visibility = false;
									boolean readonly = false;
									boolean allowdownload = false;
									// Each field's JSON value sets visibility, readonly and
									// allowdownload, which stay false when missing; a parse error
									// is logged and leaves all three false.
									try {
										JSONObject jsonObj = new JSONObject(fieldvalue);
										visibility =  jsonObj.has("visibility") && jsonObj.get("visibility")!=null
												?(Boolean)jsonObj.get("visibility"):false;
										readonly =  jsonObj.has("readonly") && jsonObj.get("readonly")!=null
												?(Boolean)jsonObj.get("readonly"):false;
										allowdownload =  jsonObj.has("allowdownload") && jsonObj.get("allowdownload")!=null
												?(Boolean)jsonObj.get("allowdownload"):false;
									} catch (JSONException e) {
										out.log(Level.INFO,"Exception getting profile field permissions "+e);
									}
									
									ArrayList<String> fieldPermissions = new ArrayList<String>();
									if(visibility)
									{
										fieldPermissions.add("visibility");
									}
									if(readonly)
									{   
										fieldPermissions.add("readonly");
									}
									if(allowdownload)
									{   
										fieldPermissions.add("allowdownload");
									}
								    String[] fieldPermission = fieldPermissions.toArray(new String[fieldPermissions.size()]);
									profileFieldsObj.setPermissions(getFieldPermissions(fieldPermission));
									// The map key joins the quote-free profile name, the component
									// and the field with &; e.g. Manager&Orders&Status.
									profileName=profileName.replace("\"","");
									String paramString= profileName + "&" + componentLinkName + "&" + fieldLinkName;
									profileFieldsMap.put(paramString, profileFieldsObj);
								}
								// One field map serves every component of this profile and is set
								// again after each component.
								profileContext.setProfileFieldsMap(profileFieldsMap);
							}
						}
					}
					
					// The component and visibility maps are attached only when a module section
					// was present.
					if(moduleFlag){
						profileContext.setProfileComponentsMap(profileComponentMap);
						profileContext.setAllFieldVisibleMap(allFieldVisibilityMap);
					}
				}
				
				// New context objects are made on each iteration, so the list gets one entry per
				// profile that is kept.
				if(action.equals(ProfilesUpdateContext.ProfileAction.CREATE))
				{
					profileContext.setParentContext(profileCreateContext);
					profileCreateContext.addProfileContext(profileContext);
					ProfilesUpdateContextList.add(profileCreateContext);
				}
				else if(action.equals(ProfilesUpdateContext.ProfileAction.UPDATE))
				{
					profileContext.setParentContext(profileUpdateContext);
					profileUpdateContext.addProfileContext(profileContext);
					profileUpdateContext.getProfileIdsList().add(profileId);
					ProfilesUpdateContextList.add(profileUpdateContext);
				}
			}
		}
		return ProfilesUpdateContextList;
	}

	/**
	 * ORs the map value of each name found in the permission map and returns the mask as
	 * lower-case hex; unknown names are ignored, and an empty array gives 0.
	 */
	public String getPermissions(String[] permissionArray)
	{
		Map<String,Integer> permissionMap = ProfileConstants.getPermissionMap();
		Integer permission = 0;
		for(int permissionCount=0;permissionCount < permissionArray.length; permissionCount++){
			Integer newPermission= permissionMap.get(permissionArray[permissionCount]);
			if( newPermission != null){
				permission= permission | permissionMap.get(permissionArray[permissionCount]);
			}
		}
		return Integer.toHexString(permission); 
	}

	/**
	 * Parses the hex mask and ORs in ALL_FIELDS_VISIBILITY; a null or non-hex input throws
	 * NumberFormatException.
	 */
	public String setAllFieldVisibility(String permissions)
	{
		return Integer.toHexString(Integer.parseInt(permissions,16) 
					| ProfileConstants.ALL_FIELDS_VISIBILITY);
	}
	/**
	 * Each entry loses its first and last characters and is lower-cased before lookup; e.g. "Read"
	 * becomes read. Unknown names are ignored.
	 */
	public static String getReportPermissions(String[] reportPermissionArray)
	{
		Map<String,Integer> permissionMap = ProfileConstants.getPermissionMap();
		Integer permission = 0;
		for(int i=0;i<reportPermissionArray.length;i++){
			String perm=reportPermissionArray[i];
			perm=perm.substring(1,perm.length()-1).toLowerCase();
			Integer newPermission= permissionMap.get(perm);
			if( newPermission != null){
				permission= permission | permissionMap.get(perm);
			}
		}
		return Integer.toHexString(permission); 
	}
	/**
	 * Same as getPermissions, but the names are looked up exactly as given.
	 */
	public String getFieldPermissions(String[] fieldPermissionArray)
	{
		Map<String,Integer> permissionMap = ProfileConstants.getPermissionMap();
		Integer permission = 0;
		for(int i=0;i<fieldPermissionArray.length;i++){
			Integer newPermission= permissionMap.get(fieldPermissionArray[i]);
			if( newPermission != null){
				permission= permission | permissionMap.get(fieldPermissionArray[i]);
			}
		}
		return Integer.toHexString(permission); 
	}
	
	/**
	 * Builds role contexts recursively. The name is the unquoted node text and must not be empty.
	 * When isUpdate is false, a role that already exists is an error unless it is the root role;
	 * when isUpdate is true, an existing role's context is reused and set to UPDATE. Type-54
	 * groups set the description and peer sharing, and each type-808 child is a nested role built
	 * the same way and registered with the app bean.
	 */
	private RolesUpdateContext validateRole(CommonTree roleTree) throws Exception{
			RolesUpdateContext roleBean = null;
			RoleContext roleContext = new RoleContext();
			roleContext.setIsDSWithPeers(false);
			String roleName = ValidateTree.removeQuotes(roleTree.getText());
			if(roleName.isEmpty()){
				throw new ApplicationException("roleNameEmpty", roleTree.getLine());
			}
			roleBean = new RolesUpdateContext(RolesUpdateContext.RoleAction.CREATE);
			roleBean.setName(roleName);
			if(!isUpdate)
			{
				if(((DelugeAppBean) applicationBean).hasRole(roleName) && !((DelugeAppBean) applicationBean).isRootRole(roleName)){
					throw new ApplicationException("roleAlreadyExists", new String[]{ roleName }, roleTree.getLine());
				}
			}else if(((DelugeAppBean) applicationBean).hasRole(roleName))
			{
				roleBean = ((DelugeAppBean) applicationBean).getRole(roleName);
				roleBean.setAction(RolesUpdateContext.RoleAction.UPDATE);
				roleContext.setRoleId(roleBean.getRoleId());
			}
			for(int childIntex = 0 ; childIntex < roleTree.getChildCount() ; childIntex++) {
				CommonTree eachRoleChildTree = (CommonTree) roleTree.getChild(childIntex);
				if(eachRoleChildTree.getType() == 54) {
					for(int attrIndex = 0 ; attrIndex < eachRoleChildTree.getChildCount() ; attrIndex++) {
						CommonTree eachAttributeTree = (CommonTree) eachRoleChildTree.getChild(attrIndex);
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachAttributeTree);
						String label = attributeEntity.get("LABEL").toString();
						Integer contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
						Object value = attributeEntity.get("LABELCONTENT");
						if(label.equals(AppSyntax.SHARESETTINGS.DESCRIPTION.getLabel())) {
							roleContext.setDescription(ValidateTree.removeQuotes(value.toString()));
						}
						else if(label.equals(AppSyntax.SHARESETTINGS.SHARE_DATA_WITH_PEERS.getLabel()) && contentLexerType == 698) {
							roleContext.setIsDSWithPeers(Boolean.valueOf(value.toString()));
						}
					}
					roleContext.setName(roleName);
					roleContext.setParentContext(roleBean);
					roleBean.addRoleContext(roleContext);
				}else if(eachRoleChildTree.getType() == 808) {
					RolesUpdateContext childRoleBean = validateRole(eachRoleChildTree);
					roleBean.addRolesUpdateContext(childRoleBean);
					((DelugeAppBean) applicationBean).addRole(childRoleBean);
				}
			}
		return roleBean;
	}
	
	/**
	 * Sorts rules into at most two contexts, one for new rules and one for updates, and returns
	 * only those that received a rule, so the list has zero, one or two entries, with create
	 * first.
	 */
	private List<SharingRulesUpdateContext> validateSharingRule(CommonTree sharingRulesTree) throws MissingMetaObjectException,
	Exception{
		List<SharingRulesUpdateContext> sharingRulesUpdateContextList = new ArrayList<SharingRulesUpdateContext>();
		SharingRulesUpdateContext rulesCreateBean = new SharingRulesUpdateContext(SharingRulesUpdateContext.RuleAction.CREATE);
		SharingRulesUpdateContext rulesUpdateBean = new SharingRulesUpdateContext(SharingRulesUpdateContext.RuleAction.UPDATE);
		if(sharingRulesTree != null) {
			List<CommonTree> rulesList = sharingRulesTree.getChildren();
			List<String> validateRuleParam = new ArrayList<String>();
			for(CommonTree ruleTree : rulesList) {
				SharingRulesUpdateContext.RuleAction action = SharingRulesUpdateContext.RuleAction.CREATE;
				RuleContext ruleContext = new RuleContext();
				String paramCombinedString = "";
				// The rule name comes from the type-112 child, unquoted and unescaped.
				String ruleName = ruleTree.getFirstChildWithType(112).getChild(0).getText();
				ruleName =  ValidateTree.removeQuotesAndEscapeChars(ruleName);
				ruleContext.setName(ruleName);
				CommonTree attributesTree = (CommonTree) ruleTree.getFirstChildWithType(54);
				String sharedFromType = "";
				String sharedToType = "";
				String sharedFromName = "";
				String sharedToName = "";
				String formName = "";
				for(int i = 0; i < attributesTree.getChildCount(); i++) {
					CommonTree eachAttributeTree = (CommonTree) attributesTree.getChild(i);
					if(eachAttributeTree.getType() == 50) {
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachAttributeTree);
						String label = attributeEntity.get("LABEL").toString();
						Integer contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
						Object value = attributeEntity.get("LABELCONTENT");
						String labelVal = ValidateTree.removeQuotesAndEscapeChars(value.toString());
						// String-valued attributes (808) carry the form, the access level and the
						// from and to names; attributes whose content has type 785, 810 or 426
						// carry the from and to types.
						if(contentLexerType == 808) {
							if(label.equals(AppSyntax.SHARINGRULES.FORMDISPLAYNAME.getLabel())) {
								formName = labelVal;
								ruleContext.setFormName(labelVal);
							}
							else if(label.equals(AppSyntax.SHARINGRULES.LEVELOFACCESS.getLabel())) {
								ruleContext.setLevelOfAccess(labelVal);
							}
							else if(label.equals(AppSyntax.SHARINGRULES.SHAREDFROM.getLabel())) {
								ruleContext.setSharedFromName(labelVal);
								sharedFromName = labelVal;
							}
							else if(label.equals(AppSyntax.SHARINGRULES.SHAREDTO.getLabel())) {
								ruleContext.setSharedToName(labelVal);
								sharedToName = labelVal;
							}
						}else if(contentLexerType == 785 || contentLexerType == 810 || contentLexerType == 426) {
							if(label.equals(AppSyntax.SHARINGRULES.SHAREDFROMTYPE.getLabel())) {
								sharedFromType = labelVal;
								ruleContext.setSharedFromType(labelVal);
							}
							else if(label.equals(AppSyntax.SHARINGRULES.SHAREDTOTYPE.getLabel())) {
								sharedToType = labelVal;
								ruleContext.setSharedToType(labelVal);
							}
						}
						// The value of every type-50 attribute is appended with a $, whatever its
						// label, building a signature used to detect duplicates; e.g. values
						// Orders, Read, Sales and Marketing give Orders$Read$Sales$Marketing$.
						paramCombinedString += labelVal+"$";
					}
				}
				
				if(((DelugeAppBean) applicationBean).isUpdate()) {
					// In app update mode, a rule with this name already on this form becomes an
					// update that carries its id.
					Long sharingRuleId = ((DelugeAppBean) applicationBean).getSharingRuleId(ruleName, formName);
					if(sharingRuleId != null) {
						action = SharingRulesUpdateContext.RuleAction.UPDATE;
						ruleContext.setRuleId(sharingRuleId);
					}
				}
				
				// A rule that shares from and to the same type and name is dropped, and so is one
				// whose signature repeats an earlier rule's.
				if(sharedFromType.equals(sharedToType) && sharedFromName.equals(sharedToName)) {
					continue;
				}
				if(validateRuleParam.contains(paramCombinedString)) { 
					continue;
				}
				validateRuleParam.add(paramCombinedString);
				
				if(action.equals(SharingRulesUpdateContext.RuleAction.CREATE))
				{
					ruleContext.setParentRuleContext(rulesCreateBean);
					rulesCreateBean.addRuleContext(ruleContext);
				}
				else if(action.equals(SharingRulesUpdateContext.RuleAction.UPDATE))
				{
					ruleContext.setParentRuleContext(rulesUpdateBean);
					rulesUpdateBean.addRuleContext(ruleContext);
				}	
			}
		}
		// Empty contexts are left out of the result.
		if(rulesCreateBean.getRuleContextsIterator().hasNext()) { 
			sharingRulesUpdateContextList.add(rulesCreateBean);
		}
		if(rulesUpdateBean.getRuleContextsIterator().hasNext()) { 
			sharingRulesUpdateContextList.add(rulesUpdateBean);
		}
		return sharingRulesUpdateContextList;
	}
	
	/**
	 * Always returns a CREATE hierarchy context. When the attribute's label is ROLEHIERARCHY, each
	 * non-nil child of the content node is passed to setFormLinkName in order.
	 */
	private HiearchyUpdateContext validateRoleHierarchyTree(CommonTree hierarchyTree) throws MissingMetaObjectException,
	Exception{
		HiearchyUpdateContext hierarchyBean = new HiearchyUpdateContext(HiearchyUpdateContext.HierarchyAction.CREATE);
		if(hierarchyTree != null) {
			HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(hierarchyTree);
    		String label = attributeEntity.get("LABEL").toString();
    		if(label.contentEquals("ROLEHIERARCHY")) {
    			CommonTree labelContentTreeObj=(CommonTree)attributeEntity.get("LABELCONTENT");
        		if (labelContentTreeObj != null) {
        			List<CommonTree> enabledForms = labelContentTreeObj.getChildren();
        			if (enabledForms != null) {
        				Predicate<CommonTree> isComponentNotEmptyOrNull = form -> form != null && !form.isNil();
        				// removeIf works on the list returned by getChildren, which is the content
        				// node's own child list, so nil entries are also removed from the tree.
        				enabledForms.removeIf(comp -> !(isComponentNotEmptyOrNull.test(comp)));
        				enabledForms.forEach(comp -> hierarchyBean.setFormLinkName(String.valueOf(comp.getText())));
        			}
        		}
        	}
			
		}	
		return hierarchyBean;
	}

	
	/**
	 * Reads the event name, the optional action workflow, the target form and criteria, the delay,
	 * the start date and the start time with frequency. The type-110 detail, its type-26 child and
	 * the type-159 start date are read without null checks; the other parts are optional.
	 */
	private FormScheduleBean validateFormSchedule(CommonTree formScheduleTree) throws PopulateException {
		FormScheduleBean formScheduleBean = new FormScheduleBean();
		String eventName = ValidateTree.removeQuotes(formScheduleTree.getText());
		formScheduleBean.setEventName(eventName);
		CommonTree actionTree = (CommonTree) formScheduleTree.getFirstChildWithType(57);
		if(actionTree != null && actionTree.getChildCount() > 0) {
			formScheduleBean.setWorkflowTree((CommonTree)actionTree.getChild(0));
		}
		CommonTree scheduleDetail = (CommonTree) formScheduleTree.getFirstChildWithType(110);
		CommonTree doTree = (CommonTree) scheduleDetail.getFirstChildWithType(26);
		String formLinkName = doTree.getChild(0).getText();
		CommonTree criteriaTree = (CommonTree) doTree.getFirstChildWithType(8);
		formScheduleBean.setFormLinkName(formLinkName);
		formScheduleBean.setCriteriaTree(criteriaTree);
		
		// The delay node's text is stored as the delay direction. When its value child has type
		// 750, the unit picks the setter: minutes and hours have their own, days are stored as
		// given, and weeks are multiplied by 7, e.g. 2 weeks stores 14. Any other unit stores no
		// value.
		CommonTree delayUnit = (CommonTree) scheduleDetail.getFirstChildWithType(655);
		if(delayUnit != null) {
			formScheduleBean.setDelayWhen(delayUnit.getText());
			CommonTree delayValTree = (CommonTree) delayUnit.getChild(0);
			if(delayValTree.getType() == 750) {
				String delayVal = delayValTree.getText();	
				String unit = delayUnit.getChild(1).getText();
				unit = unit.toLowerCase();
				if(unit.equals("minutes")) {
					formScheduleBean.setDueDelayMin(delayVal);
				}
				else if(unit.equals("hours")) {
					formScheduleBean.setDueDelayHour(delayVal);
				}
				else if(unit.equals("days")) {
					formScheduleBean.setDelayValue(delayVal);
				}
				else if(unit.equals("weeks")) {
					formScheduleBean.setDelayValue(""+(Integer.valueOf(delayVal)*7));
				}
			}
		}
		
		// A field-based delay (type 111) sets the direction to before_field or after_field when
		// its text is before or after, and records the field name.
		CommonTree delayField = (CommonTree) scheduleDetail.getFirstChildWithType(111);
		if(delayField != null) {
			CommonTree delayFieldTree = (CommonTree) delayField.getChild(0);
			String delayFieldStr = delayFieldTree.getText();
			if(delayFieldStr.equals("before")) {
				formScheduleBean.setDelayWhen("before_field");
			}
			else if(delayFieldStr.equals("after")) {
				formScheduleBean.setDelayWhen("after_field");
			}
			formScheduleBean.setDelayField(delayFieldTree.getChild(0).getText());
		}
		
		CommonTree startDateTree = (CommonTree) scheduleDetail.getFirstChildWithType(159);
		formScheduleBean.setStartDate(startDateTree.getChild(0).getText());
		
		
		// Start time children by position: hour, minute, second, then frequency; an hour above 24
		// or a minute or second above 60 is rejected. Each child from the fourth on is read as a
		// frequency whose text is capitalised, e.g. daily becomes Daily.
		CommonTree startTime = (CommonTree) scheduleDetail.getFirstChildWithType(162);
		if(startTime != null) {
			for(int startDetailInd=0; startDetailInd < startTime.getChildCount() ; startDetailInd++) {
				if(startDetailInd == 0) {
					int hour = Integer.valueOf(startTime.getChild(startDetailInd).getText());
					if (hour > 24) {
						throw new PopulateException("scheduleNotValidEndHour", startTime.getLine());
					}
					formScheduleBean.setDelayHour(hour+"");
				}
				else if(startDetailInd == 1) {
					int min = Integer.valueOf(startTime.getChild(startDetailInd).getText());
					if (min > 60) {
						throw new PopulateException("scheduleNotValidEndMin", startTime.getLine());
					}
					formScheduleBean.setDelayMin(min+"");
				}
				else if(startDetailInd == 2) {
					int sec = Integer.valueOf(startTime.getChild(startDetailInd).getText());
					if (sec > 60) {
						throw new PopulateException("scheduleNotValidEndSec", startTime.getLine());
					}
					formScheduleBean.setDelaySec(sec+"");
				}
				else {
					CommonTree frequencyTree = (CommonTree) startTime.getChild(startDetailInd);
					String freq = frequencyTree.getText();
					freq = freq.substring(0,1).toUpperCase() + freq.substring(1);
					formScheduleBean.setFrequency(freq);
					CommonTree frequencyAttr = (CommonTree) frequencyTree.getChild(0);
					// A type-169 frequency attribute gives a finish count and unit, and the
					// type-103 child then supplies the end date. Otherwise the attribute's own
					// second child is the end date.
					if(frequencyAttr != null) {
						if(frequencyAttr.getType() == 169) {
							String endDay = frequencyAttr.getChild(0).getText();
							String endUnit = frequencyAttr.getChild(1).getText();
							formScheduleBean.setFinishValue(endDay);
							formScheduleBean.setFinishWhen(endUnit);
							frequencyAttr = (CommonTree) frequencyTree.getFirstChildWithType(103);
						}
						formScheduleBean.setEndDate(frequencyAttr.getChild(1).getText());
					}
				}
			}
		}
		return formScheduleBean;
	}
	
	/**
	 * Wraps the node, builds the bean through the tree object's schedule node, and sets the status
	 * to 0.
	 */
	private CustomScheduleTree convertTreeToCustomScheduleObj(CommonTree childTree) throws PopulateException {
		CustomScheduleTree custSchObj = new CustomScheduleTree(childTree);
		CustomScheduleBean customBean = validateCustomScheduleObj(custSchObj);
		customBean.setStatus(new Integer(0));
		custSchObj.setClientObject(customBean);
		return custSchObj;
	}
	
	/**
	 * Type 95 marks a report schedule, and the schedule itself is the first child. The optional
	 * type-109 detail holds a quoted date constant, stored on the tree, and an optional quoted H:M
	 * time; e.g. "09:30" gives hours 9 and minutes 30. Hours above 24 or minutes above 60 are
	 * rejected.
	 */
	private CustomScheduleBean validateCustomScheduleObj(CustomScheduleTree customSchTree) throws PopulateException {
		CommonTree customScheduleTree = customSchTree.getScheduleTree();
		CustomScheduleBean customBean = new CustomScheduleBean();
		if(customScheduleTree.getType() == 95) {
			customBean.setReportSchedule(true);
		}
		customScheduleTree = (CommonTree) customScheduleTree.getChild(0);
		String eventName = ValidateTree.removeQuotes(customScheduleTree.getText());
		customBean.setEventName(eventName);
		CommonTree actionTree = (CommonTree) customScheduleTree.getFirstChildWithType(57);
		if(actionTree != null && actionTree.getChildCount() > 0) {
			customBean.setWorkflowTree((CommonTree)actionTree.getChild(0));
		}
		CommonTree scheduleDetail = (CommonTree) customScheduleTree.getFirstChildWithType(109);
		if(scheduleDetail != null) {
			String dateConstant = scheduleDetail.getChild(0).getText();
			dateConstant = dateConstant.substring(1,dateConstant.length()-1);
			customSchTree.setTimeDetail(dateConstant);
			if(scheduleDetail.getChildCount() >1) {
				String timeDetail = scheduleDetail.getChild(1).getText();
				timeDetail = timeDetail.substring(1,timeDetail.length()-1);
				String[] timeDet = timeDetail.split(":");			
				int hour = Integer.valueOf(timeDet[0]);
				if (hour > 24) {
					throw new PopulateException("scheduleNotValidEndHour", scheduleDetail.getLine());
				}
				customBean.setHours(hour+"");
				int min = Integer.valueOf(timeDet[1]);
				if (min > 60) {
					throw new PopulateException("scheduleNotValidEndMin", scheduleDetail.getLine());
				}
				customBean.setMinutes(min+"");
			}
		}
		
		// Recurrence (type 170): the first child's text is the frequency. Type 106 sets the
		// capitalised day of week, 107 the day of month, and 108 the day of month plus a
		// capitalised month.
		CommonTree recurringDetail = (CommonTree) customScheduleTree.getFirstChildWithType(170);
		if(recurringDetail != null) {
			recurringDetail = (CommonTree) recurringDetail.getChild(0);
			customBean.setFrequency(recurringDetail.getText());
			String val = "1";
			if(recurringDetail.getType() != 105) {
				val = recurringDetail.getChild(0).getText();
				val = val.substring(0,1).toUpperCase()+val.substring(1);
			}
			if(recurringDetail.getType() == 106) {
				customBean.setDayOfWeek(val);
			}
			else if(recurringDetail.getType() == 107) {
				customBean.setDayOfMonth(val);
			}
			else if(recurringDetail.getType() == 108) {
				String value = recurringDetail.getChild(1).getText();
				value = value.substring(0,1).toUpperCase()+value.substring(1);
				customBean.setDayOfMonth(val);
				customBean.setMonthOfYear(value);
			}
		}
		
		return customBean;
	}

	/**
	 * Appends nodeVal to a + concatenation tree. When the tree has two children and both its
	 * second child and nodeVal are type 808, their texts are joined in place. Otherwise a null or
	 * full tree is first wrapped in a new + node, and nodeVal is merged into the first child when
	 * both are text or added as a new child. E.g. +(a) with b gives +(ab), and +(a, X) with b
	 * gives +(+(a, X), b).
	 */
	public CommonTree populateChildNodes(CommonTree childTree, CommonTree nodeVal) {
	   boolean isAdded = false;
	   if(childTree != null && childTree.getChildCount() == 2) {
		   if(childTree.getChild(1).getType() == 808 && nodeVal.getType() == 808) {
		    	CommonTree siblingTree = new CommonTree(new CommonToken(808, childTree.getChild(1).getText() + nodeVal.getText()));
		    	childTree.setChild(1, siblingTree);
		    	isAdded = true;
		   }
	   }
	   if((childTree == null || childTree.getChildCount() >= 2) && !isAdded) {
			CommonTree tmpTree = new CommonTree(new CommonToken(748, "+"));
			tmpTree.addChild(childTree);
			childTree = tmpTree;
		}
		CommonTree siblingTree = (CommonTree)childTree.getChild(0);
		if(childTree.getChildCount()>0 && siblingTree.getType() == 808 && nodeVal.getType() == 808) {
	    	siblingTree = new CommonTree(new CommonToken(808, siblingTree.getText() + nodeVal.getText()));
	    	childTree.setChild(0, siblingTree);
	    }
	    else if(!isAdded) {
	    	childTree.addChild(nodeVal);
	    }
		return childTree;
	}
	/**
	 * Joins token texts in order, skipping tokens of types 87, 740 and 739; a null list gives an
	 * empty string.
	 */
	public String getCompleteString(List<CommonToken> tokensList) {
		String value = "";
		if(tokensList == null) {
			return value;
		}
		for(int i=0; i < tokensList.size(); i++) {
			CommonToken tk = tokensList.get(i);
			int tkType = tk.getType();
			if(tkType == 87 || tkType == 740 || tkType == 739) {
				continue;
			}
			value += tk.getText();
		}
		return value;
	}
	/**
	 * Gathers token texts from the front, or from the back when isReverse is set, until the first
	 * token of the given type, which is left out; with no such token, every token is taken.
	 */
	public String getStringTillToken(List<CommonToken> tokensList, int tokenType, boolean isReverse) {
		String value = "";
		int totalToken = tokensList.size();
		for(int i=0; i < tokensList.size(); i++) {
			int ind = isReverse ? totalToken-(i+1) : i;
			CommonToken tk = tokensList.get(ind);
			int tkType = tk.getType();
			if(tkType == tokenType) {
				return value;
			}
			value += tk.getText();
		}
		return value;
	}
	/**
	 * Stops at a token whose text equals stillVal or starts with it, or, for a quote character,
	 * ends with it. Because && binds tighter than ||, only the ends-with test depends on the quote
	 * flag.
	 */
	public String getStringTillToken(List<CommonToken> tokensList, String stillVal, boolean isReverse) {

		boolean isSpecialChar = stillVal.equals("\"") || stillVal.equals("'") ? true : false;
		String value = "";
		int totalToken = tokensList.size();
		for(int i=0; i < totalToken; i++) {
			int ind = isReverse ? totalToken-(i+1) : i;
			CommonToken tk = tokensList.get(ind);
			String tkVal = tk.getText();
			if(tkVal.equals(stillVal) || tkVal.startsWith(stillVal) || tkVal.endsWith(stillVal) && isSpecialChar) {
				return value;
			}
			value += tk.getText();
		}
		return value;
	}
	
	/**
	 * Rebuilds a call as a type-810 name node that holds the arguments. For input of type 29 or
	 * 135 the name is the first child, and the other children are arguments; otherwise the node's
	 * text is the name and all children are arguments. Nested type-135 arguments are rebuilt in
	 * wrapped mode. In task mode the name node is returned; otherwise it is wrapped in a FUNCTION
	 * node of type 29 that keeps the input's token span, e.g. a 135 node with children f, x gives
	 * FUNCTION(f(x)).
	 */
	private CommonTree correctFunction(CommonTree functionTree, boolean isTask) {
        int strtInd = functionTree.getTokenStartIndex();
    	int stopInd = functionTree.getTokenStopIndex();
    	String functionName = functionTree.getText();
    	int startInd = 0;
    	if(functionTree.getType() == 29 || functionTree.getType() == 135) {
    		functionName = functionTree.getChild(0).getText();
    		startInd = 1;
    	}
    	CommonToken funcToken = new CommonToken(29, "FUNCTION");
    	CommonToken funcNameToken = new CommonToken(810, functionName);
    	int line = functionTree.getLine();
    	// The line is copied only when positive, so the new tokens otherwise keep their default.
    	if(line >0) {
    		funcToken.setLine(line);
    		funcNameToken.setLine(line);
    	}
        CommonTree funcNode = new CommonTree(funcToken);
        CommonTree newFuncTree = new CommonTree(funcNameToken);
        for(int i=startInd; i < functionTree.getChildCount(); i++) {
        	CommonTree argNode = (CommonTree) functionTree.getChild(i);
        	if(argNode.getType() == 135) {
        		argNode = correctFunction(argNode, false);
        	}
        	newFuncTree.addChild(argNode);
        }
        if(isTask) {
        	return newFuncTree;
        }
        funcNode.addChild(newFuncTree);
        funcNode.setTokenStartIndex(strtInd);
		funcNode.setTokenStopIndex(stopInd);
        return funcNode;
	}
	/**
	 * Qualifies the name with its namespace, e.g. util and format give util.format, and rejects a
	 * name already in the lazy-load set. It then records the function in the symbol table through
	 * addToUserDefinedFunc and in the app bean together with its tree.
	 */
	private void addCustomFunction(CommonTree functionTree) throws Exception {
		String functionName= functionTree.getText();
		CommonTree nameSpaceTree  = (CommonTree) functionTree.getFirstChildWithType(37);
		if(nameSpaceTree != null) {
			String nameSpace = nameSpaceTree.getChild(0).getText();
			functionName= nameSpace!=null?nameSpace+"."+functionName:functionName;
		}
		if(((DelugeAppBean)this.applicationBean).isFuncInLazyLoad(functionName)) {
		    throw new PopulateException("userFuncAlreadyExist", functionTree.getLine());
		}
		addToUserDefinedFunc(functionTree);
		((DelugeAppBean) applicationBean).addToUserDefinedFuncDetail(functionName,functionTree);
	}
}
