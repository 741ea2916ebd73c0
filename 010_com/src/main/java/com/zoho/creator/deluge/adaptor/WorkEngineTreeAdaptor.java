/*
 * Turns the syntax tree of an application script into typed component objects while the ANTLR
 * parser builds it. The parser calls addChild once for each node it attaches. addChild picks a
 * branch from the parent and child token types, often swaps the plain node for a richer tree
 * subclass (form, view, report, page, schedule, profile, role and others), and records the
 * matching bean on the shared SymbolTable, which most branches cast to DelugeAppBean. Inline HTML
 * and JSON-like content is rebuilt from the raw token stream by token index, and embedded
 * expressions are parsed again by nested adaptors. PopulateException and ApplicationException
 * reach the parser unchanged; any other failure is logged and replaced by a generic
 * ApplicationException.
 */
package com.zoho.creator.deluge.adaptor;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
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
import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkEngineTreeAdaptor extends CommonTreeAdaptor {

	/**
	 * Used at SEVERE for wrapped addChild failures and inline-HTML parse failures, and at INFO
	 * when profile permission JSON cannot be read.
	 */
	private static Logger out = Logger.getLogger(WorkEngineTreeAdaptor.class.getName());

	/**
	 * Built once by the three-argument constructor from the symbol table and the update,
	 * population and template flags, and does most of the per-component conversion; flags assigned
	 * after that constructor returns never reach it.
	 */
	ValidateTree validateTreeObj = null;
	/**
	 * The symbol table shared with the parser and with nested adaptors. Most branches cast it to
	 * DelugeAppBean and call it directly, so those branches need a non-null instance of that type.
	 */
	SymbolTable applicationBean = null;
	/**
	 * Source text for HTML, JSON and permission content is rebuilt from this stream using the
	 * start and stop token indexes of tree nodes, so the indexes on any node that is rebuilt must
	 * still point into this stream.
	 */
	CommonTokenStream tokenStream = null;
	/**
	 * Taken only from wfBean, so it can be true only when wfBean is non-null; this lets the
	 * link-name checks call wfBean under it. It is separate from DelugeAppBean.isUpdate(), which
	 * selects the patch path.
	 */
	boolean isUpdate = false;
	WorkflowBean wfBean = null;
	/**
	 * Passed to convertFormTreeIntoObject for non-patch forms; the nested adaptors created for
	 * inline HTML expressions set it to true.
	 */
	boolean isCustomParsing = false;
	/**
	 * Comes from wfBean when there is one, otherwise from BusinessUtil when a symbol table is
	 * given, and stays false when both are null.
	 */
	boolean isNewPopulation = false;
	boolean isFromDS = false;
	
	/**
	 * Starts as the file-import context and is replaced by wfBean's context when a wfBean is
	 * supplied.
	 */
	private AppDSOperations.DSImportContext dsImportContext = AppDSOperations.DSImportContext.DS_FILE_IMPORT;
	
	/**
	 * Delegates first, so validateTreeObj already exists when the two flags are set; they affect
	 * only the calls in this class that pass them on.
	 */
	public WorkEngineTreeAdaptor(SymbolTable delugeAppBean, CommonTokenStream tokenStream, WorkflowBean wfBean, boolean isCustomParsing, boolean isFromDS) {
		this(delugeAppBean,tokenStream,wfBean);
		this.isCustomParsing = isCustomParsing;
		this.isFromDS = isFromDS;
	}

	public WorkEngineTreeAdaptor(SymbolTable delugeAppBean,CommonTokenStream tokenStream, WorkflowBean wfBean, boolean isCustomParsing) {
		this(delugeAppBean,tokenStream, wfBean);
		this.isCustomParsing = isCustomParsing; 
	}

	/**
	 * Reads every flag that ValidateTree needs before building it, because that object receives
	 * them only once, here.
	 */
	public WorkEngineTreeAdaptor(SymbolTable delugeAppBean,CommonTokenStream tokenStream, WorkflowBean wfBean) {
		this.tokenStream = tokenStream;
		// Stays false without a wfBean, so ValidateTree then works without the advanced form
		// template mode.
		boolean isAdvanceFormTemplate = false;
		if(wfBean != null) {
			isNewPopulation = wfBean.isNewPopulation();
			isUpdate = wfBean.isUpdate();
			isAdvanceFormTemplate = wfBean.isAdvanceFormTemplate();
			this.wfBean = wfBean;
			// Copies the import context from the workflow bean so nested work under this adaptor
			// uses the caller's context and not the default.
			this.dsImportContext = wfBean.dsImportContext;
		}
		else if(delugeAppBean != null) {
			// Without a workflow bean, the population mode comes from BusinessUtil, but only when
			// a symbol table was given.
			isNewPopulation = BusinessUtil.isNewPopulation();
		}
		applicationBean = delugeAppBean;

		validateTreeObj = new ValidateTree(applicationBean,isUpdate,isNewPopulation,isAdvanceFormTemplate);
	}

	/**
	 * Same as the three-argument form with no workflow bean, so isUpdate, isAdvanceFormTemplate
	 * and dsImportContext keep their defaults.
	 */
	public WorkEngineTreeAdaptor(SymbolTable delugeAppBean,CommonTokenStream tokenStream) {
		this(delugeAppBean,tokenStream,null);
	}

	/**
	 * Converts a form node into a FormTree in one of two ways. In patch mode
	 * (DelugeAppBean.isUpdate()) a form the symbol table does not yet have is converted as new,
	 * and PatchDSUtil then fills in the stored bean. Otherwise, in an update, the link name must
	 * equal the workflow bean's, and the conversion uses this adaptor's parsing, template and DS
	 * flags.
	 */
	private FormTree formTreeAdaptor(CommonTree formTree) throws Exception {
		// The link name is the text of the first child under the first child of type 127; the form
		// tree is expected to contain that child.
		String formLinkName = formTree.getFirstChildWithType(127).getChild(0).getText();
		FormTree formTreeObj =null;
		if(((DelugeAppBean)applicationBean).isUpdate()){
			boolean isUpdate=((DelugeAppBean)applicationBean).hasForm(formLinkName);
			// The local isUpdate means the form already exists, so the new-form argument is its
			// negation: a form named "Orders" that the app already has is passed false.
			formTreeObj=validateTreeObj.convertFormTreeIntoObject(formTree, formLinkName,!isUpdate, false,true);
			PatchDSUtil.checkAndUpdateFormBean(formTreeObj,isUpdate);

		}else{
			// The empty string is only a placeholder when this.isUpdate is false; the comparison
			// below runs only when it is true.
			String exFormLinkName=this.isUpdate?wfBean.getFormLinkName():"";
			if(this.isUpdate && !exFormLinkName.equals(formLinkName)){
				// Only the context name in the error changes with the account type; the error key
				// and line are the same in both cases.
				String context=ZohoCreatorUtil.isAccountCreator5()?"ApplicationIDE":"definition";
				throw new ApplicationException("formLinkNameChange",context,formTree.getLine());
			}

			formTreeObj=validateTreeObj.convertFormTreeIntoObject(formTree, formLinkName,this.isCustomParsing,wfBean!=null?wfBean.isFromTemplate():false,isFromDS);
		}
		return formTreeObj;
	}

	/**
	 * Returns null for a view node with no children. Outside patch mode, an update may not rename
	 * the view away from the workflow bean's view link name.
	 */
	private ViewTree viewTreeAdaptor(CommonTree viewTree) throws Exception {
		if(viewTree.getChildCount() > 0) {
			String viewLinkName = viewTree.getFirstChildWithType(127).getChild(0).getText();
			if(!((DelugeAppBean)applicationBean).isUpdate()){
				String exViewLinkName=this.isUpdate?wfBean.getViewLinkName():"";
				if(this.isUpdate && !exViewLinkName.equals(viewLinkName)){
					String context=ZohoCreatorUtil.isAccountCreator5()?"ApplicationIDE":"definition";
					throw new ApplicationException("viewLinkNameChange",context,viewTree.getLine());
				}
			}
			// The false argument differs from the conversion under parent type 170 in addChild,
			// which passes true.
			ViewTree viewObj = validateTreeObj.convertViewTreeIntoObject(viewTree,false);
			// Gives the view its converter so it can keep using the same ValidateTree, with the
			// same symbol table, after conversion.
			viewObj.setValidateTreeObj(validateTreeObj);
			return viewObj;
		}
		return null;
	}

	/**
	 * Wraps a report node in a ReportTree with a ReportBean, reads its attributes and records the
	 * report on the symbol table. A link name that already exists as a component is an error
	 * unless this is an update, in which case the bean is marked as an update.
	 */
	private ReportTree reportTreeAdaptor(CommonTree reportComTree) throws Exception{
		ReportTree reportTree = new ReportTree(reportComTree);
		ReportBean reportBean = new ReportBean();
		String componentName = reportTree.getFirstChildWithType(127).getChild(0).getText();
		reportBean.setReportLinkName(componentName);
		if(((DelugeAppBean)applicationBean).hasComponent(componentName)) {
			if(!isUpdate) {
				throw new PopulateException("reportLinkNameAlreadyExist",componentName,reportComTree.getLine());
			}
			else {
				reportBean.setUpdate(true);
			}
		}
		// The attribute child of type 54 is optional; without it the report has no base view and
		// the check below throws.
		CommonTree attrTree = (CommonTree) reportComTree.getFirstChildWithType(54);
		if(attrTree != null) {
			for(int repAttrInd = 0;repAttrInd < attrTree.getChildCount();repAttrInd++) {
				CommonTree eachAttr = (CommonTree) attrTree.getChild(repAttrInd);
				int attrType = eachAttr.getType();
				// Every attribute's first child is unquoted and unescaped before its type is
				// checked, even for types that ignore the value.
				String value = ValidateTree.removeQuotesAndEscapeChars(eachAttr.getChild(0).getText());
				if(attrType == 111) {
					reportBean.setReportDisplayName(value);
				}
				else if(attrType == 54) {
					// A nested attribute group is handed to ValidateTree one entry at a time,
					// while a single attribute of type 50 is handed over directly.
					for(int eachChildindex = 0;eachChildindex < eachAttr.getChildCount();eachChildindex++) {
						CommonTree eachAttribute = (CommonTree) eachAttr.getChild(eachChildindex);
						validateTreeObj.parseReportAttributeProperty(reportBean, eachAttribute,1);
					}
				}
				else if(attrType == 50) {
					validateTreeObj.parseReportAttributeProperty(reportBean, eachAttr,1);						
				}
				else if(attrType == 454) {
					reportTree.setBasedOnView(value);
				}
				else if(attrType == 184) {
					reportBean.setIcon(value);
				}
				else if(attrType == 671) {
					// Only "true", in any letter case, hides the report; every other value,
					// including "yes", leaves it visible.
					reportBean.setIsHidden(value.equalsIgnoreCase("true") ? true : false);
				}
			}
		}

		// The base view is required, and this check runs after all attributes are read so the
		// attribute's position in the list does not matter.
		if(reportTree.getBasedOnView() == null) {
			throw new PopulateException("basedOnRepAttr",reportComTree.getLine());
		}
		// A report whose base view is not yet in the symbol table is still registered, but is
		// marked lazy and added to the lazy component list for later resolution.
		if(!applicationBean.hasView(reportTree.getBasedOnView())) {
			reportTree.setLazyComp(true);
			((DelugeAppBean) applicationBean).addLazyComponent(componentName);
		}
		reportTree.setClientObject(reportBean);
		((DelugeAppBean) applicationBean).addReports(componentName,reportBean);
		return reportTree;
	}
	/**
	 * No symbol table and no workflow bean, so only branches that never use applicationBean can
	 * run with this adaptor.
	 */
	public WorkEngineTreeAdaptor(CommonTokenStream tokenStream) {
		this(null,tokenStream,null);
	}

	@Override
	public void addChild(Object t,Object child) {
		CommonTree prnt = (CommonTree) t;
		CommonTree cht = (CommonTree) child;
		boolean isAddObj = true;
		try {
			// A nil list root maps to -1, so a real parent's type never matches a nil node;
			// several branches also test prnt.isNil() to treat the list root like a top-level
			// parent.
			int parentType =  (prnt != null && !prnt.isNil()) ? prnt.getType() : -1;
			int childType = (cht != null && !cht.isNil()) ? cht.getType() : -1;
			// This check stands apart from the else-if chain below, so the same form node still
			// goes on to the form conversion branch.
			if(parentType == 511 && childType == 44) {
				((DelugeAppBean)applicationBean).setAppMenuEnabled(Boolean.TRUE);
			}
			// The instanceof test skips nodes that are already FormTree objects, so re-attaching a
			// converted form does not convert it a second time. The conversion is the same
			// two-mode logic as formTreeAdaptor.
			if((parentType == 64 || prnt.isNil()) && childType == 44 && !(cht instanceof FormTree)){
				String formLinkName = cht.getFirstChildWithType(127).getChild(0).getText();
				if(((DelugeAppBean)applicationBean).isUpdate()) {					
					boolean isUpdate = ((DelugeAppBean)applicationBean).hasForm(formLinkName);
					FormTree formTreeObj = validateTreeObj.convertFormTreeIntoObject(cht, formLinkName, !isUpdate, false,true);
					PatchDSUtil.checkAndUpdateFormBean(formTreeObj,isUpdate);
					cht = formTreeObj;
				}
				else {

					// this.isUpdate is true only when wfBean was given, so wfBean is non-null
					// whenever it is dereferenced here.
					String exFormLinkName = this.isUpdate ? wfBean.getFormLinkName() : "";
					if(this.isUpdate && !exFormLinkName.equals(formLinkName)){
						String context=ZohoCreatorUtil.isAccountCreator5()?"ApplicationIDE":"definition";
						throw new ApplicationException("formLinkNameChange",context,cht.getLine());
					}

					FormTree frmObj = validateTreeObj.convertFormTreeIntoObject(cht, formLinkName,this.isCustomParsing,wfBean!=null?wfBean.isFromTemplate():false,isFromDS);
					cht = frmObj;
				}
			}else if(parentType == 61 && childType == 83){
				((DelugeAppBean)applicationBean).setAppMenuEnabled(false);
				String pageName=cht.getFirstChildWithType(127).getChild(0).getText();
				pageName=ValidateTree.removeQuotesAndEscapeChars(pageName);
				if(!((DelugeAppBean)applicationBean).isUpdate()){
					// The duplicate check applies only outside patch mode; in patch mode the name
					// is recorded again with its stored ID.
					if(applicationBean.hasPage(pageName) && (wfBean == null || !wfBean.isAdvanceFormTemplate())){
						throw new PopulateException("pageAlreadyExist",pageName, cht.getLine());
					}
					((DelugeAppBean)applicationBean).addPage(pageName,null);
				}
				else{
					Long pageID = ((DelugeAppBean)applicationBean).getPageID(pageName);
					((DelugeAppBean)applicationBean).addPage(pageName,pageID);
				}
			}
			else if((parentType == 64 || prnt.isNil()) && childType == 55 && cht.getFirstChildWithType(127) != null) { 
				if(cht.getChildCount() > 0) {
					String viewLinkName = cht.getFirstChildWithType(127).getChild(0).getText();
					if(!((DelugeAppBean)applicationBean).isUpdate()){
						String exViewLinkName=this.isUpdate?wfBean.getViewLinkName():"";
						if(this.isUpdate && !exViewLinkName.equals(viewLinkName)){
							String context=ZohoCreatorUtil.isAccountCreator5()?"ApplicationIDE":"definition";
							throw new ApplicationException("viewLinkNameChange",context,cht.getLine());
						}
					}
					ViewTree viewObj = validateTreeObj.convertViewTreeIntoObject(cht,false);
					viewObj.setValidateTreeObj(validateTreeObj);
					cht = viewObj;
				}
			}
			else if((parentType == 64 || prnt.isNil()) && childType == 88){
				if(cht.getChildCount() > 0) {
					// LinkedHashMap keeps the parameters in declaration order, and the key lookup
					// below catches repeated names.
					HashMap<String, JSONObject> paramsList = new LinkedHashMap<>();
					PagesTree pageTree=new PagesTree(cht);
					Long appID = applicationBean.getAppID();
					pageTree.setLazyComp(Boolean.TRUE);
					PageDSBean pageBean = null;	
					String componentName = cht.getChild(0).getText();
					// In patch mode the stored page bean is reused through PatchDSUtil; otherwise
					// a fresh bean is filled in.
					if(((DelugeAppBean)applicationBean).isUpdate()) {

						pageBean = PatchDSUtil.checkandupdatePageBean(pageTree,appID);
					}
					else{
						pageBean = new PageDSBean();
					}
					// The duplicate check uses this adaptor's isUpdate, not the patch flag used
					// just above to choose the bean.
					if(!this.isUpdate && ((DelugeAppBean)applicationBean).hasComponent(componentName)) {
						throw new PopulateException("pageLinkNameAlreadyExist",componentName,cht.getLine());
					}
					
					pageBean.setPageLinkName(componentName);
					CommonTree paramAttrTree = (CommonTree) cht.getFirstChildWithType(35);
					if(paramAttrTree != null) {
						for(int i = 0; i<paramAttrTree.getChildCount(); i++) {
							CommonTree param = (CommonTree) paramAttrTree.getChild(i);
							// A typed parameter (type 36) holds its type in child 0 and its name
							// in child 1; an untyped one is just the name node.
							String pageVariable = param.getType() == 36 ? param.getChild(1).getText() : param.getText();
							// Names up to 100 characters pass; a 101-character name throws with
							// the name in the message.
							if (pageVariable.length() > 100) {
								String exceptionString = "Page variable name cannot exceed 100 characters" + " - '" + pageVariable + "'";
								throw new PopulateException(exceptionString,componentName,cht.getLine());
							}
							if(paramsList.containsKey(pageVariable)) {
								String exceptionString = "Duplicate page variable found" + " '" + pageVariable + "'";
								throw new PopulateException(exceptionString,componentName,cht.getLine());
							}
							if(param.getType() == 36) {
								Integer dbDataType = PageVariablesUtil.getDBDataType(param.getChild(0).getText());
								// A type that PageVariablesUtil maps to 0 is rejected as
								// incompatible; any other code is stored as the parameter's
								// dataType.
								if(dbDataType == 0) {
									String exceptionString = "Incompatible datatype for page variable" + " '" + pageVariable + "'";
									throw new PopulateException(exceptionString,componentName,cht.getLine());
								}
								paramsList.put(pageVariable, new JSONObject().put("dataType", dbDataType));
							}
							else {
								// A parameter with no declared type is stored with the data type
								// that PageVariablesUtil gives for "OBJECT".
								paramsList.put(pageVariable, new JSONObject().put("dataType", PageVariablesUtil.getDBDataType("OBJECT")));
							}
						}
					}
					CommonTree attrTree = (CommonTree) cht.getFirstChildWithType(54);
					// The page node is expected to have an attribute child of type 54, because
					// this loop reads it without a null check.
					for(int i = 0; i < attrTree.getChildCount(); i++) {
						CommonTree pageAttributeTree = (CommonTree) attrTree.getChild(i);
						if(pageAttributeTree.getType() == 50) {
							HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(pageAttributeTree);
							String label = attributeEntity.get("LABEL").toString();
							String labelContent =	 attributeEntity.get("LABELCONTENT").toString();
							labelContent=ValidateTree.removeQuotesAndEscapeChars(labelContent);
							// Each label is compared against every known page label in turn;
							// labels that match none are ignored.
							if(label.equals(AppSyntax.NEWPAGE.DISPLAYNAME.getLabel())) {
								pageBean.setDisplayName(labelContent);
							}
							if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())) {
								pageBean.setPageIcon(labelContent);
							}
							if(label.equals(AppSyntax.NEWPAGE.HIDE.getLabel())) {
								// As with reports, only "true" in any letter case hides the page.
								pageBean.setIsHidden(labelContent.equalsIgnoreCase("true") ? true : false);
							}
							if(label.equals(AppSyntax.NEWPAGE.CONTENT.getLabel())){
								pageBean.setPageContent(labelContent);
							}
							
						}
					}
					// The page function is reached through children of types 496, 663 and 4 in
					// that order, and is stored only when the last step is found.
					CommonTree pageFunctionTree = (CommonTree) cht.getFirstChildWithType(496);
					if(pageFunctionTree != null) {
						pageFunctionTree = (CommonTree) pageFunctionTree.getFirstChildWithType(663);
						pageFunctionTree = (CommonTree) pageFunctionTree.getFirstChildWithType(4);
						if(pageFunctionTree != null) {
							pageBean.setPageFunction(pageFunctionTree);
						}
					}
					pageBean.setPageParams(paramsList);
					pageBean.setAppBean(applicationBean);
					pageTree.setClientObject(pageBean);
					((DelugeAppBean) applicationBean).addNewPages(pageBean);
					cht=pageTree;
				}
			}
			else if(childType == 87 && (parentType == 64 || (prnt.isNil() && applicationBean != null && applicationBean.getAppID() != null))){
				String componentLinkName = cht.getChild(0).getChild(0).getText();
				// The nil-root case is entered only with a non-null app ID, so this duplicate
				// check can fire only under parent 64 in a new app.
				if(!this.isUpdate && applicationBean != null && applicationBean.getAppID() == null && ((DelugeAppBean)applicationBean).hasComponent(componentLinkName)) {
					throw new PopulateException("pageLinkNameAlreadyExist",componentLinkName,cht.getLine());
				}
				ViewBean viewBean = new ViewBean();
				viewBean.setViewLinkName(componentLinkName);
				// The display name starts as the link name and is replaced only if an attribute of
				// type 556 is present.
				viewBean.setViewDisplayName(componentLinkName);
				viewBean.isHtmlView = true;
				CommonTree attributeTree = (CommonTree) cht.getFirstChildWithType(54);
				if(attributeTree != null) {
					CommonTree iconTree = (CommonTree) attributeTree.getFirstChildWithType(184);
					if(iconTree != null) {
						viewBean.setIcon(ValidateTree.removeQuotes(iconTree.getChild(0).getText()));
					}
					CommonTree displayTree = (CommonTree) attributeTree.getFirstChildWithType(556);
					if(displayTree != null) {
						String htmlViewDisplayName = ValidateTree.removeQuotesAndEscapeChars(displayTree.getChild(0).getText());
						viewBean.setViewDisplayName(htmlViewDisplayName);
					}
					CommonTree printTree = (CommonTree) attributeTree.getFirstChildWithType(742);
					if(printTree != null) {
						String printText = printTree.getChild(0).getText();
						printText = StringUtils.isNotEmpty(printText) ? ValidateTree.removeQuotes(printText) : printText;
						// After unquoting, Boolean.parseBoolean accepts "true" in any letter case;
						// anything else leaves printing off, and the PDF attribute below works the
						// same way.
						if(StringUtils.isNotEmpty(printText) && Boolean.parseBoolean(printText)) {
							viewBean.setIsPrint(true);
						}
					}
					CommonTree pdfTree = (CommonTree) attributeTree.getFirstChildWithType(743);
					if(pdfTree != null) {
						String pdfText = pdfTree.getChild(0).getText();
						pdfText = StringUtils.isNotEmpty(pdfText) ? ValidateTree.removeQuotes(pdfText) : pdfText;
						if(StringUtils.isNotEmpty(pdfText) && Boolean.parseBoolean(pdfText)) {
							viewBean.setIsPDF(true);
						}
					}
				}
				((DelugeAppBean) applicationBean).addViewBean(viewBean);
			}
			else if((parentType == 64 || prnt.isNil()) && childType == 128 && cht.getChildCount() > 0){
				ReportTree reportTree = new ReportTree(cht);
				ReportBean reportBean = new ReportBean();
				String componentName = cht.getFirstChildWithType(127).getChild(0).getText();
				reportBean.setReportLinkName(componentName);
				if(((DelugeAppBean)applicationBean).hasComponent(componentName)) {
					if(!isUpdate) {
						throw new PopulateException("reportLinkNameAlreadyExist",componentName,cht.getLine());
					}
					else {
						reportBean.setUpdate(true);
					}
				}
				CommonTree attrTree = (CommonTree) cht.getFirstChildWithType(54);
				if(attrTree != null) {
					for(int repAttrInd = 0;repAttrInd < attrTree.getChildCount();repAttrInd++) {
						CommonTree eachAttr = (CommonTree) attrTree.getChild(repAttrInd);
						int attrType = eachAttr.getType();
						String value = ValidateTree.removeQuotesAndEscapeChars(eachAttr.getChild(0).getText());
						if(attrType == 111) {
							reportBean.setReportDisplayName(value);
						}
						else if(attrType == 54) {
							for(int eachChildindex = 0;eachChildindex < eachAttr.getChildCount();eachChildindex++) {
								CommonTree eachAttribute = (CommonTree) eachAttr.getChild(eachChildindex);
								validateTreeObj.parseReportAttributeProperty(reportBean, eachAttribute,1);
							}
						}
						else if(attrType == 50) {
							validateTreeObj.parseReportAttributeProperty(reportBean, eachAttr,1);						
						}
						else if(attrType == 454) {
							reportTree.setBasedOnView(value);
						}
						else if(attrType == 184) {
							reportBean.setIcon(value);
						}
						else if(attrType == 671) {
							reportBean.setIsHidden(value.equalsIgnoreCase("true") ? true : false);
						}
					}
					// Runs only when the report has attributes and nothing earlier set the flag:
					// it becomes true during an ADLM publish and false otherwise, so an explicit
					// earlier setting is kept.
					if(((DelugeAppBean)applicationBean).isAppMenuEnabled() == null) {
						if(AppScriptUtil.isADLMPublish.get()) {
							((DelugeAppBean)applicationBean).setAppMenuEnabled(true);
						}
						else {
							((DelugeAppBean)applicationBean).setAppMenuEnabled(false);
						}
					}
				}
				if(reportTree.getBasedOnView() == null) {
					throw new PopulateException("basedOnRepAttr",cht.getLine());
				}
				if(!applicationBean.hasView(reportTree.getBasedOnView())) {
					reportTree.setLazyComp(true);
					((DelugeAppBean) applicationBean).addLazyComponent(componentName);
				}
				reportTree.setClientObject(reportBean);
				((DelugeAppBean) applicationBean).addReports(componentName,reportBean);
				cht = reportTree;
			}
			else if(parentType == 170) {
				if(childType == 55) {
					String reportBasedOnForm = null;
					if(cht.getChildCount() > 0) {
						// The true argument marks this as a view converted under the report
						// parent, unlike the top-level view branch.
						ViewTree viewObj = validateTreeObj.convertViewTreeIntoObject(cht,true);
						reportBasedOnForm = viewObj.getFormLinkName();
						cht = viewObj;
					}
					// If the form is unknown, the parent's first child is cast to ReportTree and
					// marked lazy, which needs the report node, converted in the branch below, to
					// be attached before its view.
					if(!applicationBean.hasForm(reportBasedOnForm)  && prnt.getChildCount() > 0) {
						ReportTree repTree = (ReportTree) prnt.getChild(0);
						ReportBean reportBean = repTree.getClientObject();
						repTree.setLazyComp(true);
						String reportLinkName = reportBean.getReportLinkName();
						((DelugeAppBean) applicationBean).addLazyComponent(reportLinkName);
					}
				}
				if(childType == 128) {
					// ValidateTree checks the report first, so a report it rejects throws before
					// any bean is built.
					validateTreeObj.ValidateReport(cht,applicationBean,isFromDS);
					ReportTree reportTree = new ReportTree(cht);
					ReportBean reportBean = new ReportBean();
					String componentName = cht.getFirstChildWithType(127).getChild(0).getText();
					reportBean.setReportLinkName(componentName);
					// Duplicates here are checked against existing reports with hasReports, not
					// against all components as in the top-level report branch.
					if(applicationBean.hasReports(componentName)) {
						if(!isUpdate) {
							throw new PopulateException("reportAlreadyExist",cht.getLine());
						}
						else {
							reportBean.setUpdate(true);
						}
					}
					CommonTree attrTree = (CommonTree) cht.getFirstChildWithType(54);
					if(attrTree != null) {
						for(int repAttrInd = 0;repAttrInd < attrTree.getChildCount();repAttrInd++) {
							CommonTree eachAttr = (CommonTree) attrTree.getChild(repAttrInd);
							int attrType = eachAttr.getType();
							String value = ValidateTree.removeQuotesAndEscapeChars(eachAttr.getChild(0).getText());
							if(attrType == 111) {
								reportBean.setReportDisplayName(value);
							}
							else if(attrType == 54) {
								for(int eachChildindex = 0;eachChildindex < eachAttr.getChildCount();eachChildindex++) {
									CommonTree eachAttribute = (CommonTree) eachAttr.getChild(eachChildindex);
									validateTreeObj.parseReportAttributeProperty(reportBean, eachAttribute,1);
								}
							}
							else if(attrType == 634) {
								reportBean.setReportType(ViewConstants.getReportType(value));
							}
							else if(attrType == 454) {
								reportTree.setBasedOnView(value);
							}
							else if(attrType == 184) {
								reportBean.setIcon(value);
							}
							else if(attrType == 671) {
								reportBean.setIsHidden(value.equalsIgnoreCase("true") ? true : false);
							}
						}
						if(((DelugeAppBean)applicationBean).isAppMenuEnabled() == null) {
							if(AppScriptUtil.isADLMPublish.get()) {
								((DelugeAppBean)applicationBean).setAppMenuEnabled(true);
							}
							else {
								((DelugeAppBean)applicationBean).setAppMenuEnabled(false);
							}
						}
					}
					// Unlike the top-level branch, a missing base view still throws here, but no
					// lazy-view check follows, because laziness is decided when the view child is
					// attached.
					if(reportTree.getBasedOnView() == null) {
						throw new PopulateException("basedOnRepAttr",cht.getLine());
					}
					reportTree.setClientObject(reportBean);
					((DelugeAppBean) applicationBean).addReports(componentName,reportBean);
					cht = reportTree;
				}
			}
			else if(parentType == 32){
				cht = correctFunction(cht, true);
			}
			else if(parentType == 115) {
				if(childType == 29) {
					CommonTree childTree = (CommonTree) cht.getChild(0);
					addCustomFunction(childTree);
				}
				else if(childType == 633) {
					CommonTree childTree = (CommonTree) cht.getChild(0);
					for(int functionIndex= 0;functionIndex<childTree.getChildCount();functionIndex++) {
						CommonTree functionTree = (CommonTree) childTree.getChild(functionIndex).getChild(0);
						addCustomFunction(functionTree);
					}
				}
			}
			else if(!prnt.isNil() && childType == 29) {
				CommonTree tempTree = (CommonTree) cht.getChild(0);
				int srtInd = cht.getTokenStartIndex();
				int stopInd = cht.getTokenStopIndex();
				
				tempTree.setTokenStartIndex(srtInd);
				tempTree.setTokenStopIndex(stopInd);
				cht = correctFunction(tempTree,false);
			}
			else if(parentType == 29 && childType == 134) {
				cht = correctFunction(cht, true);
			}
			else if(parentType == -1 && childType == 90 && cht.getChildCount() == 0) {
				isAddObj = false;
			}
			else if(parentType == 90  && childType != 730 && childType != 731) {
				CommonTree childTree = null;
				int tokenStartInd = cht.getTokenStartIndex();
				int tokenStopInd = cht.getTokenStopIndex();
				int childCnt = cht.getChildCount();
				
				CommonTree scriptLetTree = (CommonTree) cht.getFirstChildWithType(86);
				CommonTree constantTree = (CommonTree) cht.getFirstChildWithType(805);
				if(constantTree == null) {
					constantTree = (CommonTree) cht.getFirstChildWithType(806);
				}
 				
				// Applies when the child is neither a scriptlet nor a quoted constant and contains
				// neither; its token range is read as text, with scriptlet and delimiter tokens
				// left out by getCompleteString.
				if(cht.getType() != 86 && cht.getType() != 805 && cht.getType() != 806 && scriptLetTree == null && constantTree == null) {
					// Plain content: the whole source text becomes a single constant
					String value = getCompleteString(tokenStream.getTokens(tokenStartInd, tokenStopInd));
					int ind = value.indexOf("\n");
					ind = ind <= 0 ? value.length() : ind;
					String tmpValue = value.substring(0, ind);
					tmpValue = tmpValue.replaceAll("[^a-zA-Z0-9]", "");
					if(tmpValue.length() < 0) {
						value = value.substring(ind, value.length());
					}
					// Replaces the node with one 805 node holding the joined text.
					cht = new CommonTree(new CommonToken(805, value));
				}
				else if(cht.getType() != 805 && cht.getType() != 806) {
					
					// With several children, text and expressions are collected into a "+" tree
					// from left to right. tmpStartInd marks where the literal text not yet
					// consumed begins in the token stream, and moves past each child once it has
					// been added.
					if(childCnt > 1) {
						int tmpStartInd = tokenStartInd;
						int tmpEndInd = tokenStopInd;
						childTree = new CommonTree(new CommonToken(745 , "+"));

						for(int exprInd=0;exprInd < childCnt;exprInd++) {
							CommonTree eachNode = (CommonTree) cht.getChild(exprInd);
							if(eachNode.getType() == 86) {
								// The inclusive range runs up to the scriptlet's first token;
								// getCompleteString drops that token by its type, so only the
								// literal text before it is kept.
								tmpEndInd = eachNode.getTokenStartIndex();
								String value = getCompleteString(tokenStream.getTokens(tmpStartInd, tmpEndInd)); 
								childTree = populateChildNodes(childTree, new CommonTree(new CommonToken(805, value)));
								childTree = 	populateChildNodes(childTree, eachNode);
								tmpStartInd = eachNode.getTokenStopIndex();
							}
							else if(eachNode.getType() == 805 || eachNode.getType() == 806 ) {
								// For a quoted constant, the literal text ends just before it and
								// the opening quote is added back, so the quote character stays in
								// the output text.
								tmpEndInd = eachNode.getTokenStartIndex() - 1; 
								String value = getCompleteString(tokenStream.getTokens(tmpStartInd, tmpEndInd));
								String sep = eachNode.getType() == 806 ?  "'" : "\"";
								childTree = populateChildNodes(childTree, new CommonTree(new CommonToken(805, value+sep)));
								String tmp = eachNode.getText();
								tmp = tmp.substring(1, tmp.length()-1);
								// An expression opener "<%=" with no closing "%>" means the lexer
								// split the content, so the following children's text is appended
								// until "%>" appears or the children run out, and exprInd moves
								// forward past them.
								if(tmp.contains("<%=") && !tmp.contains("%>")) {
									tmp += sep;
									while(tmp.contains("<%=") && !tmp.contains("%>") && exprInd < childCnt - 1) {
										exprInd++;
										eachNode = (CommonTree) cht.getChild(exprInd);
										tmp += eachNode.getText();
									}
									if(tmp.endsWith(sep)) {
										tmp = tmp.substring(0,tmp.length()-1);
									}
								}
								try {
									// The inner text, with its quote restored, is lexed and parsed
									// again as an inline HTML expression by a nested adaptor that
									// shares this symbol table and workflow bean, so its own
									// addChild applies the same rewriting.
									ExpressionLexer expLex = new ExpressionLexer(new ANTLRCaseInSensitiveStringStream(tmp+sep));
									CommonTokenStream tokenStream = new CommonTokenStream(expLex);
									ApplicationParser expParser = new ApplicationParser(tokenStream);
									WorkEngineTreeAdaptor workEngineTreeadap = new WorkEngineTreeAdaptor(applicationBean,tokenStream,wfBean,true);
									expParser.setTreeAdaptor(workEngineTreeadap);
									ApplicationParser_ExpressionParser.inlineHtmlExpr_return inlineHtml = expParser.inlineHtmlExpr();
									CommonTree htmlExprTree = (CommonTree) inlineHtml.getTree();
									CommonTree parentTree = new CommonTree(new CommonToken(90, "HTML_EXPR"));
									// Attaching to a synthetic HTML_EXPR parent of type 90 runs
									// the HTML rewriting on the parsed expression; its single
									// converted child is then merged into the running "+" tree.
									workEngineTreeadap.addChild(parentTree,htmlExprTree);
									childTree = populateChildNodes(childTree, (CommonTree) parentTree.getChild(0));
								}catch(Exception e) {
									out.log(Level.SEVERE, "Exception parsing inline HTML constant", e);
									
								}
 								// Unlike the scriptlet case, the next literal range starts one
 								// token after the constant, so the constant's own token is not
 								// read again as text.
 								tmpStartInd = eachNode.getTokenStopIndex() + 1;
							}
							else {
								// Other child types add nothing themselves; only when one is the
								// last child is the remaining text up to the node's stop index
								// added as a trailing constant.
								if(exprInd == (childCnt - 1)) {
									tmpEndInd = cht.getTokenStopIndex();
									String value = getCompleteString(tokenStream.getTokens(tmpStartInd, tmpEndInd)); 
									if(value != "") {
										childTree = populateChildNodes(childTree,new CommonTree(new CommonToken(805, value)));
									}
								}
							}
						}
						// A "+" node with a single operand is replaced by that operand, so content
						// that is only text becomes one 805 node.
						if(childTree.getType() == 745 && childTree.getChildCount() == 1) {
							childTree = (CommonTree) childTree.getChild(0);
						}
						cht = childTree;
					}
					else if(cht.getType() == 86 && childCnt > 1) {
						//this is for constructing first script letter
						List<CommonToken> tokens = tokenStream.getTokens(cht.getTokenStartIndex() + 2, cht.getTokenStopIndex() - 1);
						String value = getStringTillToken(tokens,737,false);
						if(value.length() > 0) {
							CommonTree tmpTree = new CommonTree(new CommonToken(745 , "+"));
							childTree = new CommonTree(new CommonToken(805, value));
							tmpTree.addChild(childTree);
							tmpTree.addChild(cht);
							cht = tmpTree;
						}
						// Literal text found by scanning backwards from the end to a token of type
						// 736 is added after the scriptlet with another "+" node.
						value = getStringTillToken(tokens,736,true);
						if(value.length() > 0) {
							CommonTree tmpTree =  new CommonTree(new CommonToken(745 , "+"));
							tmpTree.addChild(cht);
							childTree = new CommonTree(new CommonToken(805, value));
							tmpTree.addChild(childTree);
							cht = tmpTree;
						}
					}
				}
				else {
					// The node itself is a quoted constant (805, or 806 for single quotes). Source
					// text before the opening quote becomes a leading constant, the inner text is
					// parsed as an expression, and text after the closing quote becomes a trailing
					// constant.
					String nodeVal = cht.getText();
					List<CommonToken> tokens = tokenStream.getTokens(cht.getTokenStartIndex(), cht.getTokenStopIndex());
					String sep =  cht.getType() == 806 ? "'" : "\"";
					
					String value = getStringTillToken(tokens,sep,false);
					// The quote is appended after the scan, so the leading constant keeps the
					// opening quote character.
					value += sep;
					if(value.length() > 0) {
						CommonTree tmpTree = new CommonTree(new CommonToken(745 , "+"));
						childTree = new CommonTree(new CommonToken(805, value));
						tmpTree.addChild(childTree);
						cht = tmpTree;
					}
					// Strips the quote characters, so "<b>x</b>" becomes <b>x</b> before it is
					// checked and parsed.
					nodeVal  = nodeVal.substring(1, nodeVal.length()-1);
					if(nodeVal.trim().length() > 0) {
						try {
							ExpressionLexer expLex = new ExpressionLexer(new ANTLRCaseInSensitiveStringStream(nodeVal+sep));
							CommonTokenStream tokenStream = new CommonTokenStream(expLex);
							ApplicationParser expParser = new ApplicationParser(tokenStream);
							WorkEngineTreeAdaptor workEngineTreeadap = new WorkEngineTreeAdaptor(applicationBean,tokenStream,wfBean,true);
							expParser.setTreeAdaptor(workEngineTreeadap);
							ApplicationParser_ExpressionParser.inlineHtmlExpr_return inlineHtml = expParser.inlineHtmlExpr();
							CommonTree htmlExprTree = (CommonTree) inlineHtml.getTree();
							CommonTree parentTree = new CommonTree(new CommonToken(90, "HTML_EXPR"));
							workEngineTreeadap.addChild(parentTree,htmlExprTree);
							// Adds the parsed expression to the tree built above, or, if no
							// wrapper was built, makes the constant node and the expression into a
							// "+" tree.
							cht = populateChildNodes(cht, (CommonTree) parentTree.getChild(0));
						}catch(Exception e) {
							out.log(Level.SEVERE, "Exception parsing inline HTML constant", e);
							
						}
						
 					}
					
					// The trailing text is found by scanning backwards to the closing quote.
					value = getStringTillToken(tokens,sep,true);
					if(value.length() > 0) {
						CommonTree tmpTree = new CommonTree(new CommonToken(745 , "+"));
						tmpTree.addChild(cht);
						childTree = new CommonTree(new CommonToken(805, value));
						tmpTree.addChild(childTree);
						cht = tmpTree;
					}
				}
				
			}
			else if(parentType == 101) {
				// Schedules under a parent of type 101: a child of type 92 becomes a form
				// schedule, and types 93 and 94 become custom schedules.
				if(childType == 92) {
					  cht = convertTreeToFormScheduleObj(cht);
				}
				else if(childType == 93 || childType == 94) {
					cht = convertTreeToCustomScheduleObj(cht);
				}
			}else if(childType == 506 && parentType == 61){
				 // Converted with device mode 1; the node is attached unchanged.
				 validateTreeObj.convertAppDeviceTreeIntoObject(cht,1);
			}
			else if(childType == 490 && parentType == 61) {
					// A device block that contains sections disables the app menu. When feature
					// 569 is enabled the block goes to ValidateTree with mode 2, as an app-menu
					// tree if it has sections; otherwise it is validated into a DeviceTree that
					// replaces the node.
					boolean hasSectionTree = cht.getFirstChildWithType(83) != null;
					if(hasSectionTree) {
						((DelugeAppBean)applicationBean).setAppMenuEnabled(false);
					}
				if(FeatureUtil.isFeatureEnabled(569)) {
					if(hasSectionTree) {
					 validateTreeObj.convertPhoneTabletTreeIntoAppMenuObject(cht,2);
				}
					else {
						validateTreeObj.convertAppDeviceTreeIntoObject(cht,2);
					}
				}
				else {
					DeviceTree chtObj = validateTreeObj.validateDeviceTree(cht,2);
					cht = chtObj;
				}
			}
			else if(childType == 491 && parentType == 61) {
				// Same handling as the branch above, with device mode 3.
				boolean hasSectionTree = cht.getFirstChildWithType(83) != null;
				if(hasSectionTree) {
					((DelugeAppBean)applicationBean).setAppMenuEnabled(false);
				}
				if(FeatureUtil.isFeatureEnabled(569)) {
				if(hasSectionTree) {
					validateTreeObj.convertPhoneTabletTreeIntoAppMenuObject(cht,3);
				}
				else {
					validateTreeObj.convertAppDeviceTreeIntoObject(cht,3);
				}
				}
				else {
					DeviceTree chtObj = validateTreeObj.validateDeviceTree(cht,3);
					cht = chtObj;
				}
			}
			else if(childType == 61){
				// The application name is checked unless a workflow bean marks this as an advanced
				// form template, a patch update, a blank app or an API call.
				boolean appNameCheckFlag = true;
				if(wfBean != null) {
					appNameCheckFlag = !wfBean.isAdvanceFormTemplate() && !(((DelugeAppBean)applicationBean).isUpdate()) && !wfBean.isBlankApp() && !wfBean.isApi();
				}
				ApplicationTree appObj = new ApplicationTree(cht,(DelugeAppBean)applicationBean,appNameCheckFlag);
				cht = appObj;
			}
			else if(childType == 283 && prnt.isNil()) {
				// A workflow at the nil root needs a workflow bean, whose form link name ties the
				// workflow to its form.
				validateTreeObj.convertAppWorkflowTreeIntoObject(cht,wfBean.getFormLinkName(),isFromDS);
			}
			else if(childType == 37) {
				
				// A namespace node with several parts is collapsed into one named child.
				cht = convertProperNameSpace(cht);
			}
			else if(childType == 173) {
				// Two children are joined into one token that takes the second child's type; for
				// example children with texts "a" and "b" become a node "ab".
				String val = cht.getChild(0).getText() + cht.getChild(1).getText();
				cht = new CommonTree(new CommonToken(cht.getChild(1).getType(), val));
			}else if(parentType == 178){
				if(cht.getChild(0) !=null && cht.getChild(0).getType() == 54){
					CommonTree attributesTree = (CommonTree)cht.getChild(0);
					CommonTree contentTree = (CommonTree)attributesTree.getFirstChildWithType(741);
					if(contentTree != null){
						CommonTree cntTree = (CommonTree)contentTree.getChild(0);
						List<CommonToken> tokens = tokenStream.getTokens(cntTree.getTokenStartIndex(), cntTree.getTokenStopIndex());
						// With -1 as the stop type, the whole token range is joined into the
						// value.
						String value = getStringTillToken(tokens, -1, false);
						if(value.length() > 0) {
							CommonTree jsonTree = new CommonTree(new CommonToken(805,value));
							contentTree.setChild(0, jsonTree);
						}
					}
					CommonTree recordSummaryAttributesTree = (CommonTree) attributesTree.getFirstChildWithType(54);
					if(recordSummaryAttributesTree != null){
						for(int index = 0; index < recordSummaryAttributesTree.getChildCount(); index++) {
							CommonTree recordSummaryAttributeTree = (CommonTree) recordSummaryAttributesTree.getChild(index);
							if(recordSummaryAttributeTree.getType() == 50) {
								HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(recordSummaryAttributeTree);
								String label = attributeEntity.get("LABEL").toString();
								CommonTree labelContentTreeObj = (CommonTree)attributeEntity.get("LABELCONTENT");
								if(label.equals(AppSyntax.NEWPAGE.CONTENT.getLabel())) {
									List<CommonToken> tokens = tokenStream.getTokens(labelContentTreeObj.getTokenStartIndex(), labelContentTreeObj.getTokenStopIndex());
									String value = getStringTillToken(tokens, -1, false);
									if(value.length() > 0) {
										CommonTree jsonTree = new CommonTree(new CommonToken(223,"LABELCONTENT"));
										jsonTree.addChild(new CommonTree(new CommonToken(805,value)));
										// The nested CONTENT attribute's second child is replaced
										// by a LABELCONTENT node that holds the raw text.
										recordSummaryAttributeTree.setChild(1, jsonTree);
									}
								}
								
							}
						}
					}
				}
			}
			else if(childType == 290 && parentType == 781 && !((DelugeAppBean) applicationBean).isUserAcceptedDSCompatiblityRestrictions()) {
				cht = convertTreeToProfileObj(cht);
			}
			else if(childType == 782 && parentType == 781){
				cht = convertTreeToRoleObj(cht);
			}
			else if(childType == 785 && parentType == 781) {
				cht = convertTreeToSharingRuleObj(cht);
			}
			else if(childType == 502 && !prnt.isNil()) {
				cht = validateTreeObj.convertTreeToContextualMessagesObj(cht);
			}
			else if (childType == 50 && parentType == 781) {
				cht = convertTreeToRoleHierarchyObj(cht);
			}
			else if(parentType == 18 && wfBean!=null){
				validateTreeObj.convertFieldTreeIntoObject(wfBean.getFormLinkName(),cht);
			}
			else if(parentType == 114 && wfBean!=null){
				validateTreeObj.convertButtonTreeIntoObject(wfBean.getFormLinkName(), cht);
			}else if(parentType == 179 && wfBean!=null && wfBean.getFormLinkName() != null){
				validateTreeObj.convertRecordSummaryIntoObject(wfBean.getFormLinkName(), cht);
			}
			else if(childType == 789 && parentType == 61) {
				validateTreeObj.convertConnectionTreeIntoObject(cht);
			}
			else if(childType == 792 && parentType == 61) {
				validateTreeObj.convertDatasourceTreeIntoObject(cht);
			}
			// Connectors
			else if(childType == 790 && parentType == 61) {
				validateTreeObj.convertConnectorTreeIntoObject(cht);
			}
			else if(parentType == 61  && childType == 719) {
				convertPresetTreeToBean(cht);
			}
			// Cleared only by the empty-HTML branch; every other branch attaches cht, whether
			// replaced or not.
			if(isAddObj) {
				super.addChild(prnt, cht);
			}
		} catch (PopulateException pex) {
			throw pex;
		} catch (ApplicationException apex) {
			throw apex;
		} catch (Exception ex) {
			out.log(Level.SEVERE, "Exception in workEngineTreeAdaptor addChild", ex); 
			throw new ApplicationException("genericContactSupportErr"); 
		}
	}

	/**
	 * Turns each preset under the node into a PresetTree with a PresetDSBean holding its link
	 * name, display name, aggregate function, form, field and criteria, registers the bean under
	 * the preset's text, and puts the tree back at the same child index.
	 */
	private void convertPresetTreeToBean(CommonTree cht) {

		List<CommonTree> presetsList = cht.getChildren();
		int chIdx= 0;
		for(CommonTree preset : presetsList) {
			PresetTree presetTree = new PresetTree(preset);
			PresetDSBean presetDSBean = new PresetDSBean();
			String fieldLinkName;
			presetDSBean.setLinkName(preset.getText());
			CommonTree presetNameTree = (CommonTree) preset.getFirstChildWithType(50);
			// The preset name is the unquoted text under the child of type 223 inside the first
			// attribute of type 50; both are expected to be present.
			presetDSBean.setPresetName(ValidateTree.removeQuotes(presetNameTree.getFirstChildWithType(223).getChild(0).getText()));
			CommonTree presetContentTree = (CommonTree) preset.getChild(1);
			CommonTree valueTree = (CommonTree) presetContentTree.getFirstChildWithType(223);
			fieldLinkName = "";
			// Two value shapes are read: a function call (type 29) and an aggregate record form
			// (type 27). Any other value leaves the form, field and function unset.
			if(valueTree.getChild(0).getType() == 29) {
				
				CommonTree functionNodeTree = (CommonTree) valueTree.getFirstChildWithType(29);
				CommonTree functionTree = (CommonTree) functionNodeTree.getChild(0);
				presetDSBean.setAggFunc(functionTree.getText()); 
				// For fetch-style arguments (types 19 and 48) a second fetch child not of type 39
				// prefixes the field with its text and a dot; for example "Lookup" and field
				// "Name" give "Lookup.Name".
				if(functionTree.getChild(0).getType() == 19 || functionTree.getChild(0).getType() == 48) {
					CommonTree fetchTree = (CommonTree) functionTree.getChild(0);
					presetDSBean.setFormLinkName(fetchTree.getFirstChildWithType(26).getChild(0).getText());
					presetDSBean.setCriteriaTree((CommonTree) fetchTree.getFirstChildWithType(26).getChild(1));
					if(fetchTree.getChildCount() > 1 && fetchTree.getChild(1).getType() != 39) {
						fieldLinkName = fetchTree.getChild(1).getText() + ".";
					}
					presetDSBean.setFieldLinkName(fieldLinkName + functionTree.getFirstChildWithType(33).getChild(0).getText());
				}
				else if(functionTree.getChild(0).getType() == 190){
					// For an argument of type 190 the form comes from its first child, and that
					// child's own first child always prefixes the field name.
					CommonTree fetchEVChild = (CommonTree) functionTree.getChild(0).getChild(0);
					presetDSBean.setFormLinkName(fetchEVChild.getText());
					fieldLinkName = fetchEVChild.getChild(0).getText() + ".";
					presetDSBean.setFieldLinkName(fieldLinkName+functionTree.getFirstChildWithType(33).getChild(0).getText());
				}
				else {
					presetDSBean.setFormLinkName(functionTree.getFirstChildWithType(31).getChild(0).getText());
					presetDSBean.setFieldLinkName(functionTree.getFirstChildWithType(33).getChild(0).getText());
				}
			}
			else if(valueTree.getChild(0).getType() == 27){
				CommonTree aggregateRecTree = (CommonTree) valueTree.getFirstChildWithType(27);
				CommonTree functionTree = (CommonTree) aggregateRecTree.getChild(0);
				presetDSBean.setAggFunc(functionTree.getText());
				presetDSBean.setFormLinkName(functionTree.getFirstChildWithType(26).getChild(0).getText());
				presetDSBean.setCriteriaTree((CommonTree) functionTree.getFirstChildWithType(26).getChild(1));
				presetDSBean.setFieldLinkName(functionTree.getFirstChildWithType(33).getChild(0).getText());

			}
			presetTree.setClientObject(presetDSBean);
			((DelugeAppBean) applicationBean).addPanelPresets(preset.getText(), presetDSBean);
			// setChild replaces the element at the index without changing the size of the list, so
			// the loop over the children continues correctly.
			cht.setChild(chIdx, presetTree);
			chIdx++;
		}
		
	}

	/**
	 * Joins the texts of all parts into one node of type 807; for example parts "x", "y" and "z"
	 * become "xyz". The start and stop indexes read first are set back afterwards, so source-text
	 * lookups by range still cover the whole namespace.
	 */
	private CommonTree convertProperNameSpace(CommonTree nameSpaceTree) {
		int strInd = nameSpaceTree.getTokenStartIndex();
		int stopInd = nameSpaceTree.getTokenStopIndex();
		
		if(nameSpaceTree.getChildCount() > 1) {
			String nameSpace = "";
			
			for(int nameSpaceInd=0;nameSpaceInd < nameSpaceTree.getChildCount();nameSpaceInd++) {
				nameSpace += nameSpaceTree.getChild(nameSpaceInd).getText();
			}
			nameSpaceTree.replaceChildren(0, nameSpaceTree.getChildCount() - 1, new CommonTree(new CommonToken(807,nameSpace)));
		}
		nameSpaceTree.setTokenStartIndex(strInd);
		nameSpaceTree.setTokenStopIndex(stopInd);
		return nameSpaceTree;
	}

	/**
	 * The FormScheduleTree wraps the whole node, while the bean is read from its first child; the
	 * status is always set to 0 here.
	 */
	private FormScheduleTree convertTreeToFormScheduleObj(CommonTree childTree) throws PopulateException {
		FormScheduleTree frmSchObj = new FormScheduleTree(childTree);
		childTree = (CommonTree) childTree.getChild(0);
		FormScheduleBean frmSchBean = validateFormSchedule(childTree);
		frmSchBean.setStatus(new Integer(0));
		frmSchObj.setClientObject(frmSchBean);
		return frmSchObj;
	}

	private ProfileTree convertTreeToProfileObj(CommonTree parentTree) throws MissingMetaObjectException, Exception{		
		ProfileTree profileObj = new ProfileTree(parentTree);
		List<ProfilesUpdateContext> profilesUpdateContextList= validateProfile(parentTree);
		profileObj.setUpdateContextListObject(profilesUpdateContextList);
		return profileObj;
	}
	
	/**
	 * Only the top role is registered here; nested roles are registered by validateRole as it
	 * recurses. Its result is null only if validateRole returns null.
	 */
	private RoleTree convertTreeToRoleObj(CommonTree parentTree) throws Exception{
		RoleTree roleObj = new RoleTree(parentTree);
		RolesUpdateContext rolesBean = validateRole((CommonTree) parentTree.getChild(0));
		if(rolesBean != null) {
			roleObj.setClientObject(rolesBean);
			((DelugeAppBean) applicationBean).addRole(rolesBean);
		}
		return roleObj;
	}
	private SharingRuleTree convertTreeToSharingRuleObj(CommonTree parentTree) throws Exception{
		SharingRuleTree ruleObj = new SharingRuleTree(parentTree);
		List<SharingRulesUpdateContext> ruleUpdateContextList= validateSharingRule(parentTree);
		ruleObj.setUpdateContextListObject(ruleUpdateContextList);
		return ruleObj;
	}
	private CommonTree convertTreeToRoleHierarchyObj(CommonTree parentTree) throws Exception{

		RoleHiearchyTree ruleObj = new RoleHiearchyTree(parentTree);
		HiearchyUpdateContext hierarchyBean = validateRoleHierarchyTree(parentTree);
		ruleObj.setHierarchyBean(hierarchyBean);
		return ruleObj;

	}
	/**
	 * Records a user function in the symbol table as a Hashtable: name, return type (VOID unless
	 * declared), and, when present, namespace, parameter types and, in patch mode, the app link
	 * name with hyphens turned into underscores, so "my-app" gives "my_app". Hashtable rejects
	 * null values, so every stored value must be non-null.
	 */
	private void addToUserDefinedFunc(CommonTree functionTree) throws Exception{
		String functionName = functionTree.getText();
		String nameSpace = null;
		String returnType = "VOID";
		Hashtable<String, Object> functionDetails = new Hashtable<String, Object>();
		CommonTree nameSpaceTree = (CommonTree) functionTree.getFirstChildWithType(37);
		if(nameSpaceTree != null) {
			nameSpace = nameSpaceTree.getChild(0).getText();
			functionDetails.put("nameSpace",nameSpace);
		}
		CommonTree paramTree = (CommonTree) functionTree.getFirstChildWithType(35);
		Hashtable<Integer, String> paramDetails = null;
		if(paramTree != null) {
			paramDetails = addParameters(paramTree);
			functionDetails.put("params", paramDetails);
		}
		CommonTree returnTypeTree = (CommonTree) functionTree.getFirstChildWithType(38);
		if(returnTypeTree != null) {
			returnType = BuiltInFunctions.getDelugeReturnType(returnTypeTree.getChild(0).getText().toUpperCase());
		}
		if(((DelugeAppBean)applicationBean).isUpdate() && applicationBean.getAppLinkName() != null){
			String delugeAppLinkName = applicationBean.getAppLinkName().replaceAll("-", "_");	
			functionDetails.put("appLinkName", delugeAppLinkName);
		} 
		functionDetails.put("functionName", functionName);
		functionDetails.put("returnType", returnType);
		applicationBean.addFunction(functionDetails);
	}

	/**
	 * Maps each parameter's position to its type name, for example {0: "STRING", 1: "INT"}.
	 * Untyped parameters default to STRING, user-defined argument types are translated by
	 * BuiltInFunctions, and a type that matches a form name gets that form's NView as a reference.
	 */
	private Hashtable<Integer, String> addParameters(CommonTree paramsTree) throws Exception {		
		
		String paramType = null;
		String delugeParamType = null;
		boolean isNViewVariable = false;
		Hashtable<Integer, String> paramDetails = new Hashtable<Integer,String>();
		for(int paramInd=0;paramInd < paramsTree.getChildCount();paramInd++) {
			// Reset for each parameter: only translated built-in argument types are not NView
			// variables.
			isNViewVariable = true;
			CommonTree paramTree = (CommonTree) paramsTree.getChild(paramInd);
			paramType = "STRING";
			if(paramTree.getType() == 36) { 
				paramType = paramTree.getChild(0).getText();
			}
			delugeParamType = paramType;
			if(BuiltInFunctions.isUserDefinedArgType(paramType)) {
				delugeParamType = BuiltInFunctions.getDelugeArgType(paramType);
				isNViewVariable = false;
			}
			paramDetails.put(paramInd,delugeParamType);
			VariableDataType varType = VariableDataType.getInstance(delugeParamType, isNViewVariable);
			varType.setSeqNo(paramInd); 
			if(isNViewVariable && applicationBean.hasForm(delugeParamType)) {
				varType.setRefNView(applicationBean.getNView(delugeParamType));
			}
		}
		return paramDetails;
	}

	/**
	 * Builds one update context per accepted profile: CREATE for new profiles, and UPDATE with the
	 * stored ID when patching finds the profile. Each profile is typed from its type node,
	 * described, given general permissions from its JSON, and, when custom, given component,
	 * report and field permissions.
	 */
	private List<ProfilesUpdateContext> validateProfile (CommonTree profilesTree) throws Exception {		
		List<ProfilesUpdateContext> ProfilesUpdateContextList= new ArrayList<ProfilesUpdateContext>();
		if(profilesTree != null) {
			List<CommonTree> profilesList = profilesTree.getChildren();
			List<String> userProfileNames = new ArrayList<>();
			List<String> portalProfileNames = new ArrayList<>();
			for(CommonTree profileTree : profilesList) {
				ProfileContext profileContext= new ProfileContext();				
				ProfilesUpdateContext profileCreateContext = new ProfilesUpdateContext(ProfilesUpdateContext.ProfileAction.CREATE);
				ProfilesUpdateContext profileUpdateContext = new ProfilesUpdateContext(ProfilesUpdateContext.ProfileAction.UPDATE);
				ProfilesUpdateContext.ProfileAction action =	ProfilesUpdateContext.ProfileAction.CREATE;
				CommonTree profileNameTree = (CommonTree) profileTree.getFirstChildWithType(612);
				String profileName = profileNameTree.getChild(0).getText();
				// Quoted names are stored without the first and last characters, so "\"Sales\""
				// becomes Sales; profileName itself keeps its quotes for now.
				profileContext.setName(profileName.substring(1, profileName.length()-1));
				CommonTree profileTypetree = (CommonTree) profileTree.getFirstChildWithType(634);
				if(profileTypetree.getChild(0).getText().equals("Users_Permissions")) {
					profileContext.setType(1);
					// An Administrator user profile the app already has is skipped completely,
					// with no registration and no context.
					if(profileContext.getName().equals("Administrator") && ((DelugeAppBean) applicationBean).hasProfile(profileContext.getName())) {
						continue;
					}
					((DelugeAppBean) applicationBean).addUserProfile(profileContext);
					// Skip duplicate user profile names and the developer profile
					if(!userProfileNames.contains(profileContext.getName().toLowerCase()) && !profileContext.getName().toLowerCase().equals("developer")) {
						userProfileNames.add(profileContext.getName().toLowerCase());
					} else {
						// A repeated user profile name, or one named developer in any letter case,
						// is still registered on the symbol table above but produces no update
						// context.
						continue;
					}
				}
				// Skip duplicate portal profile names and the developer profile
				else if(profileTypetree.getChild(0).getText().equals("Customer_Portal")) {
					profileContext.setType(2);
					((DelugeAppBean) applicationBean).addPortalProfile(profileContext);
					if(!portalProfileNames.contains(profileContext.getName().toLowerCase()) && !profileContext.getName().toLowerCase().equals("developer")) {
						portalProfileNames.add(profileContext.getName().toLowerCase());
					} else {
						continue;
					}
				}
				else if(profileTypetree.getChild(0).getText().equals("Developer")) {
					// A Developer profile the app already has is skipped; otherwise it is
					// registered as a user profile with type 3.
					if(profileContext.getName().equals("Developer") && ((DelugeAppBean) applicationBean).hasProfile(profileContext.getName())) {
						continue;
					}
					profileContext.setType(3);
					((DelugeAppBean) applicationBean).addUserProfile(profileContext);
				}
				// Each profile starts as CREATE; only in patch mode, and only when PatchDSUtil
				// finds the profile, does it switch to UPDATE with that ID.
				Long profileId = null;
				if(((DelugeAppBean)applicationBean).isUpdate()) {
					profileId=PatchDSUtil.checkandupdateProfile(profileTree,((DelugeAppBean) applicationBean));
					if(profileId!=null) {
						profileContext.setProfileId(profileId);
						action = ProfilesUpdateContext.ProfileAction.UPDATE;
					}
				}
				profileContext.setProfileStatus("Active");
				CommonTree profileGenPermtree = (CommonTree) profileTree.getFirstChildWithType(784);
				CommonTree cntTree = (CommonTree)profileGenPermtree.getChild(0);
				List<CommonToken> tokens = tokenStream.getTokens(cntTree.getTokenStartIndex(), cntTree.getTokenStopIndex());
				// The general permissions node is read back as raw source text and parsed as JSON,
				// so its keys are exactly as written in the script.
				String value = getStringTillToken(tokens, -1, false);
				boolean isPredefined = false;
				boolean isChatPermitted = false;
				List<String> apiSecPermTexts = new ArrayList<>();
				
				try{
					JSONObject jsonObj = new JSONObject(value);
					
					// Predefined and Chat are read first; if either is missing, the JSON exception
					// is caught, both stay false and the profile is treated as custom.
					isPredefined = (boolean) jsonObj.get("Predefined");
					isChatPermitted = (boolean) jsonObj.get("Chat");
					
					Map<String,String> delugePermMap = ProfileConstants.getDelugeVsPermsTextsMap();
					
					for(String apiSecPerm : delugePermMap.keySet()) {
						// A permission collected here is one whose key is present and set to
						// false; its mapped text is later turned into a bit in the general
						// permissions.
						if(jsonObj.has(apiSecPerm) && !(boolean)jsonObj.getBoolean(apiSecPerm)) {
							apiSecPermTexts.add(delugePermMap.get(apiSecPerm));
						}
					}
				}
				catch(JSONException e) {
					out.log(Level.INFO, "Exception getting profile permissions "+ e );
				}
				if(isPredefined) {
					// The quotes are stripped only on this path, so the names below compare
					// without quotes; a predefined name outside this list keeps no description or
					// general permissions.
					profileName = profileName.substring(1, profileName.length()-1);
					if("Administrator".equals(profileName)) {
						profileContext.setDescription("This profile will have all the permissions.");
						profileContext.setGeneralPermissions(Integer.toHexString(ProfileConstants.CHAT_ENABLED));
					}
					else if("Member".equals(profileName)) {
						profileContext.setDescription("This profile will not have administrative permissions.");
						profileContext.setGeneralPermissions("0");
					}
					else if("User".equals(profileName)) {
						profileContext.setDescription("This profile only have add and view permission.");
						profileContext.setGeneralPermissions("0");
					}
					else if("Customer".equals(profileName)) {
						profileContext.setDescription("This is the default profile having only add and view permission.");
						profileContext.setGeneralPermissions("0");
					}
					else if("Developer".equals(profileName)) {
						profileContext.setDescription("Developer Profile");
						profileContext.setGeneralPermissions("0");
					}
					else if("Read".equals(profileName)) {
						profileContext.setDescription("This profile will have read permission for all components");
						profileContext.setGeneralPermissions(Integer.toHexString(ProfileConstants.CHAT_ENABLED));
					}
					else if("Write".equals(profileName)) {
						profileContext.setDescription("This profile will have write permission for all components");
						profileContext.setGeneralPermissions(Integer.toHexString(ProfileConstants.CHAT_ENABLED));
					}
					else if("Add & Read".equals(profileName)) {
						profileContext.setDescription("This profile will have access and read permissions for all components");
						profileContext.setGeneralPermissions(Integer.toHexString(ProfileConstants.CHAT_ENABLED));
					}					
					profileContext.setIsPredefined(true);
					
				} else{
					CommonTree profileDesctree = (CommonTree) profileTree.getFirstChildWithType(596);
					String profileDesc = profileDesctree.getChild(0).getText();
					profileContext.setDescription(profileDesc.substring(1, profileDesc.length()-1));
					
					// Custom profiles start from the CUSTOM_PROFILE bit, plus CHAT_ENABLED when
					// chat is allowed, and each collected permission's bit is ORed into the hex
					// string by parsing it as base 16 and formatting it again.
					String permissions = isChatPermitted ? 
												Integer.toHexString(ProfileConstants.CUSTOM_PROFILE | ProfileConstants.CHAT_ENABLED) : 
													Integer.toHexString(ProfileConstants.CUSTOM_PROFILE);
					
					for(String perm : apiSecPermTexts) {
						permissions = Integer.toHexString(Integer.parseInt(permissions,16) 
																| (Integer) ProfileConstants.getApiAndSecurityPermissionMap().get(perm));
					}
					
					profileContext.setGeneralPermissions(permissions);
					
					CommonTree modulePermTree = (CommonTree) profileTree.getFirstChildWithType(794);
					HashMap<String,ProfileComponents> profileComponentMap= new HashMap<>();
					HashMap<String,Boolean> allFieldVisibilityMap = new HashMap<>();
					HashMap<String,ProfileFields> profileFieldsMap= new HashMap<>();
					boolean moduleFlag = false;
					// moduleFlag records that a module permission block was present, so empty
					// component maps are still stored when the block has no entries.
					if(modulePermTree != null){
						moduleFlag = true;
						for(int moduleCount = 0;moduleCount< modulePermTree.getChildCount(); moduleCount++){
							String componentLinkName = modulePermTree.getChild(moduleCount).getText();
							ProfileComponents profileComponentsObj = new ProfileComponents(componentLinkName);
							CommonTree componentTree = (CommonTree)modulePermTree.getChild(moduleCount);
							boolean isAllFieldsVisible = false;
							CommonTree enabledPermTree = (CommonTree) componentTree.getFirstChildWithType(796);
							if(enabledPermTree != null) {
								String[] permissionArray = new String[enabledPermTree.getChildCount()];
								for(int count=0;count< componentTree.getFirstChildWithType(796).getChildCount(); count++){
									// Permission names are lowercased before lookup, so "Edit" and
									// "edit" map to the same bit.
									permissionArray[count] = componentTree.getFirstChildWithType(796).getChild(count).getText().toLowerCase();
								}
								profileComponentsObj.setPermissions(getPermissions(permissionArray));
								profileComponentMap.put(componentLinkName, profileComponentsObj);
							}
							CommonTree allFieldVisibleTree = (CommonTree) componentTree.getFirstChildWithType(797);
							if(allFieldVisibleTree != null){
								if("true".equals(allFieldVisibleTree.getChild(0).getText().toLowerCase())){
									isAllFieldsVisible = true;
									// The all-fields bit is added to whatever the component's
									// permissions already are, and field-level entries below are
									// then skipped for that component.
									profileComponentsObj.setPermissions(setAllFieldVisibility(profileComponentsObj.getPermissions()));
									profileComponentMap.put(componentLinkName, profileComponentsObj);
								}
							}
							allFieldVisibilityMap.put(componentLinkName, isAllFieldsVisible);

							if(FeatureStatusUtil.isNewShareModuleEnabled()) {
								// Report permissions are read only when the new share module is
								// enabled, and are stored in the same component map under the
								// report's link name.
								CommonTree reportPermissionTree = (CommonTree) componentTree.getFirstChildWithType(799);
								if(reportPermissionTree != null){
									profileContext.setHasReportPermission(true);
									for(int reportsCount=0;reportsCount< reportPermissionTree.getChildCount(); reportsCount++){
										String reportLinkName = reportPermissionTree.getChild(reportsCount).getText();										
										CommonTree reportTree = (CommonTree)reportPermissionTree.getChild(reportsCount);
										List<CommonToken> reportTokens = tokenStream.getTokens(reportTree.getTokenStartIndex(), reportTree.getTokenStopIndex());
										String fieldvalue = getStringTillToken(reportTokens, -1, false);
										// Keeps the text between the first "{" and the first "}",
										// so {"view","edit"} gives the entries "view" and "edit",
										// each still quoted, which getReportPermissions strips.
										fieldvalue = fieldvalue.substring(fieldvalue.indexOf("{")+1, fieldvalue.indexOf("}"));
										String[] permissionArray = fieldvalue.split(",");
										ProfileComponents profileComponentsReportObj = new ProfileComponents(reportLinkName);
										profileComponentsReportObj.setPermissions(getReportPermissions(permissionArray));
										profileComponentMap.put(reportLinkName, profileComponentsReportObj);
									}
								}
							}

							CommonTree fieldPermTree = (CommonTree) componentTree.getFirstChildWithType(798);
							if(fieldPermTree != null && !isAllFieldsVisible){
								for(int fieldsCount=0;fieldsCount< fieldPermTree.getChildCount(); fieldsCount++){
									String fieldLinkName = fieldPermTree.getChild(fieldsCount).getText();
									ProfileFields profileFieldsObj = new ProfileFields(fieldLinkName);
									// During a package publish, the Blueprint and Blueprint_Stage
									// fields are left out; outside a package publish every field
									// is read.
									if((!AppScriptUtil.isPackagePublish.get()) || (AppScriptUtil.isPackagePublish.get() && !((fieldLinkName.equals("Blueprint_Stage") || fieldLinkName.equals("Blueprint"))))) {
										CommonTree fieldTree = (CommonTree)fieldPermTree.getChild(fieldsCount);
										CommonTree fieldPermissionTree = (CommonTree)fieldTree.getChild(0);
										List<CommonToken> fieldtokens = tokenStream.getTokens(fieldPermissionTree.getTokenStartIndex(), fieldPermissionTree.getTokenStopIndex());
										String fieldvalue = getStringTillToken(fieldtokens, -1, false);
										boolean visibility = false;
										boolean readonly = false;
										boolean allowdownload = false;
										try{
											JSONObject jsonObj = new JSONObject(fieldvalue);
											// A missing or non-boolean key leaves that permission
											// false; a JSON error is logged and all three stay
											// false.
											visibility = jsonObj.has("visibility") && !(jsonObj.get("visibility") == null) ? (boolean) jsonObj.get("visibility") : false;
											readonly = jsonObj.has("readonly") && !(jsonObj.get("readonly") == null) ? (boolean) jsonObj.get("readonly") : false;
											allowdownload = jsonObj.has("allowdownload") && !(jsonObj.get("allowdownload") == null) ? (boolean) jsonObj.get("allowdownload") : false;
										}catch(JSONException e) {
											out.log(Level.INFO, "Exception getting profile field permissions "+ e );
										}
										ArrayList<String> fieldPermissions = new ArrayList<String>();
										if(visibility) {
											fieldPermissions.add("visibility");
										}
										if(readonly) {
											fieldPermissions.add("readonly");
										}
										if(allowdownload) {
											fieldPermissions.add("allowdownload");
										}
										String[] fieldPermission = fieldPermissions.toArray(new String[fieldPermissions.size()]);
										profileFieldsObj.setPermissions(getFieldPermissions(fieldPermission));
										// In the custom path profileName still has its quotes, so
										// they are removed to build keys like Sales&Orders&Amount.
										profileName = profileName.replace("\"", "");
										String paramString=profileName+"&"+componentLinkName+"&"+fieldLinkName;
										profileFieldsMap.put(paramString, profileFieldsObj);
									}
								}
								// One map is shared by all components of the profile and stored
								// again after each field block, so it ends up holding every
								// component's fields.
								profileContext.setProfileFieldsMap(profileFieldsMap);
							}
						}
					}
					if(moduleFlag) {
						profileContext.setProfileComponentsMap(profileComponentMap);
						profileContext.setAllFieldVisibleMap(allFieldVisibilityMap);
					}
				}
				// Fresh create and update contexts are made for each profile, so the returned list
				// has one single-profile context per accepted profile, in source order.
				if(action.equals(ProfilesUpdateContext.ProfileAction.CREATE)){
					profileContext.setParentContext(profileCreateContext);
					profileCreateContext.addProfileContext(profileContext);
					ProfilesUpdateContextList.add(profileCreateContext);
				}else if(action.equals(ProfilesUpdateContext.ProfileAction.UPDATE)){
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
	 * ORs the bits that ProfileConstants maps to each name and returns them in hex; unknown names
	 * add nothing, and an empty array gives "0".
	 */
	public String getPermissions(String[] permissionArray){
		Map<String, Integer> permissionMap = ProfileConstants.getPermissionMap();
		Integer permission=0;
		for(int permissionCount=0;permissionCount<permissionArray.length;permissionCount++){
			Integer newPermission = permissionMap.get(permissionArray[permissionCount]);
			if(newPermission != null){
				permission = permission | permissionMap.get(permissionArray[permissionCount]);
			}
		}
		return Integer.toHexString(permission);
	}
	/**
	 * Expects permissions as a hex string, parses it in base 16, sets the all-fields-visibility
	 * bit and returns hex again.
	 */
	public String setAllFieldVisibility(String permissions) {
		return Integer.toHexString(Integer.parseInt(permissions,16)| ProfileConstants.ALL_FIELDS_VISIBILITY);
	}
	/**
	 * Each entry has its first and last characters removed and is lowercased before lookup, so
	 * "\"Edit\"" becomes edit; entries with spaces around the quotes lose the wrong characters.
	 */
	public static String getReportPermissions(String[] reportPermissionArray){
		Map<String, Integer> permissionMap = ProfileConstants.getPermissionMap();
		Integer permission=0;
		for(int i=0;i<reportPermissionArray.length;i++){
			String perm=reportPermissionArray[i];
			perm=perm.substring(1, perm.length()-1).toLowerCase();
			Integer newPermission = permissionMap.get(perm);
			if(newPermission != null){
				permission = permission | permissionMap.get(perm);
			}
		}
		return Integer.toHexString(permission);
	}
	/**
	 * Same OR-and-hex method as getPermissions, over the field permission names visibility,
	 * readonly and allowdownload built by validateProfile.
	 */
	public String getFieldPermissions(String[] fieldPermissionArray) {
		Map<String, Integer> permissionMap = ProfileConstants.getPermissionMap();
		Integer permission=0;
		for(int i=0;i<fieldPermissionArray.length;i++){
			Integer newPermission = permissionMap.get(fieldPermissionArray[i]);
			if(newPermission != null){
				permission = permission | permissionMap.get(fieldPermissionArray[i]);
			}
		}
		return Integer.toHexString(permission);
	}
	/**
	 * Builds the update context for one role and, recursively, for the roles nested in it. A new
	 * app rejects a name that already exists unless it is the root role; an update reuses the
	 * stored context as UPDATE when the role exists and otherwise creates it.
	 */
	private RolesUpdateContext validateRole(CommonTree roleTree) throws Exception {
		RolesUpdateContext roleBean = null;
		RoleContext roleContext = new RoleContext();
		roleContext.setIsDSWithPeers(false);
		// The role name is the node text without its quotes; a name that is empty after unquoting
		// throws.
		String roleName = ValidateTree.removeQuotes(roleTree.getText());
		if(roleName.isEmpty()) {
			throw new ApplicationException("roleNameEmpty",roleTree.getLine());
		}
		roleBean = new RolesUpdateContext (RolesUpdateContext.RoleAction.CREATE);
		roleBean.setName(roleName); 
		if(!isUpdate) {
			if(((DelugeAppBean) applicationBean).hasRole(roleName) && !(((DelugeAppBean) applicationBean).isRootRole(roleName))) {
				throw new ApplicationException("roleAlreadyExists", new String[] {roleName} ,roleTree.getLine());
			}
		}
		else {
			if(((DelugeAppBean) applicationBean).hasRole(roleName)) {
				roleBean = ((DelugeAppBean) applicationBean).getRole(roleName);
				roleBean.setAction(RolesUpdateContext.RoleAction.UPDATE);
				roleContext.setRoleId(roleBean.getRoleId());
			}
		}
		for(int childIntex = 0;childIntex< roleTree.getChildCount() ; childIntex++) {
			CommonTree eachRoleChildTree = (CommonTree) roleTree.getChild(childIntex);
			// Attribute blocks set the description and share-with-peers flag; peers sharing is
			// read only when the value's lexer type is 695, and stays false otherwise.
			if(eachRoleChildTree.getType() == 54){
				for(int attrIndex=0;attrIndex<eachRoleChildTree.getChildCount(); attrIndex++){
					CommonTree eachAttributeTree = (CommonTree) eachRoleChildTree.getChild(attrIndex);
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachAttributeTree);
					String label = attributeEntity.get("LABEL").toString();
					Integer contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
					Object value = attributeEntity.get("LABELCONTENT");
					if(label.equals(AppSyntax.SHARESETTINGS.DESCRIPTION.getLabel())){
						roleContext.setDescription(ValidateTree.removeQuotes(value.toString())); 
					}
					else if(label.equals(AppSyntax.SHARESETTINGS.SHARE_DATA_WITH_PEERS.getLabel()) && contentLexerType == 695){
						roleContext.setIsDSWithPeers(Boolean.valueOf(value.toString()));
					}
				}
				roleContext.setName(roleName);
				roleContext.setParentContext(roleBean);
				roleBean.addRoleContext(roleContext);
			}else if(eachRoleChildTree.getType() == 805){
				RolesUpdateContext childRoleBean = validateRole(eachRoleChildTree);
				roleBean.addRolesUpdateContext(childRoleBean);
				((DelugeAppBean) applicationBean).addRole(childRoleBean);
			}
		}
		return roleBean;
	}
	/**
	 * Sorts sharing rules into one CREATE bucket and one UPDATE bucket, and each bucket is
	 * returned only when it holds a rule. A rule is UPDATE only in patch mode when a stored ID
	 * exists for its name and form.
	 */
	private List<SharingRulesUpdateContext> validateSharingRule(CommonTree sharingRulesTree) throws MissingMetaObjectException, Exception {
		List<SharingRulesUpdateContext> sharingRulesUpdateContextList= new ArrayList<SharingRulesUpdateContext>();
		SharingRulesUpdateContext rulesCreateBean =  new SharingRulesUpdateContext(SharingRulesUpdateContext.RuleAction.CREATE);
		SharingRulesUpdateContext rulesUpdateBean =  new SharingRulesUpdateContext(SharingRulesUpdateContext.RuleAction.UPDATE);
		if(sharingRulesTree != null) {
			List<CommonTree> rulesList = sharingRulesTree.getChildren();
			List<String> validateRuleParam = new ArrayList<String>();
			for(CommonTree ruleTree : rulesList) {
				SharingRulesUpdateContext.RuleAction action =	SharingRulesUpdateContext.RuleAction.CREATE;
				RuleContext ruleContext= new RuleContext();
				String paramCombinedString="";
				String ruleName = ruleTree.getFirstChildWithType(111).getChild(0).getText();
				ruleName= ValidateTree.removeQuotesAndEscapeChars(ruleName);
				ruleContext.setName(ruleName);
				CommonTree attributesTree = (CommonTree)ruleTree.getFirstChildWithType(54);
				String sharedFromType="";
				String sharedToType="";
				String sharedFromName="";
				String sharedToName="";
				String formName="";
				for(int i=0; i<attributesTree.getChildCount();i++) {
					CommonTree eachAttributeTree = (CommonTree)attributesTree.getChild(i);
					if(eachAttributeTree.getType() == 50) {
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachAttributeTree);
						String label = attributeEntity.get("LABEL").toString();
						Integer contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
						Object value = attributeEntity.get("LABELCONTENT");
						String labelVal = ValidateTree.removeQuotesAndEscapeChars(value.toString());
						// Quoted string values (type 805) set the form, access level and the from
						// and to names; identifier-like values (types 782, 807, 424) set the from
						// and to types.
						if(contentLexerType == 805) {
							if(label.equals(AppSyntax.SHARINGRULES.FORMDISPLAYNAME.getLabel())){
								formName=labelVal;
								ruleContext.setFormName(labelVal);
							}
							else if(label.equals(AppSyntax.SHARINGRULES.LEVELOFACCESS.getLabel())){
								ruleContext.setLevelOfAccess(labelVal);
							}
							else if(label.equals(AppSyntax.SHARINGRULES.SHAREDFROM.getLabel())){
								ruleContext.setSharedFromName(labelVal);
								sharedFromName = labelVal;
							}
							else if(label.equals(AppSyntax.SHARINGRULES.SHAREDTO.getLabel())){
								ruleContext.setSharedToName(labelVal);
								sharedToName = labelVal;
							}
						}
						else if(contentLexerType == 782 || contentLexerType == 807 || contentLexerType == 424) {
							if(label.equals(AppSyntax.SHARINGRULES.SHAREDFROMTYPE.getLabel())){
								sharedFromType = labelVal ;
								ruleContext.setSharedFromType(labelVal);
							}
							else if(label.equals(AppSyntax.SHARINGRULES.SHAREDTOTYPE.getLabel())) {
								sharedToType = labelVal ;
								ruleContext.setSharedToType(labelVal);
							}
						}
						// Every attribute value is appended with "$" in source order, so form
						// Orders, level View, from A and to B give "Orders$View$A$B$" as the
						// rule's signature.
						paramCombinedString=paramCombinedString + labelVal + "$";
					}
				}
				if(((DelugeAppBean) applicationBean).isUpdate()) {
					Long sharingRuleId=((DelugeAppBean) applicationBean).getSharingRuleId(ruleName,formName);
					if(sharingRuleId!=null) {
						action = SharingRulesUpdateContext.RuleAction.UPDATE;
						ruleContext.setRuleId(sharingRuleId);
					}
				}
				//Sharing rule with same details of another sharing rule shouldnt be created 
				if((sharedFromType.equals(sharedToType)&&sharedFromName.equals(sharedToName)) || validateRuleParam.contains(paramCombinedString)) {
					continue;
				}
				validateRuleParam.add(paramCombinedString);
				if(action.equals(SharingRulesUpdateContext.RuleAction.CREATE)){
					ruleContext.setParentRuleContext(rulesCreateBean);
					rulesCreateBean.addRuleContext(ruleContext);
				}
				else if(action.equals(SharingRulesUpdateContext.RuleAction.UPDATE)) {
					ruleContext.setParentRuleContext(rulesUpdateBean);
					rulesUpdateBean.addRuleContext(ruleContext);
				}
			}
		}
		if(rulesCreateBean.getRuleContextsIterator().hasNext()) {
			sharingRulesUpdateContextList.add(rulesCreateBean);
		}
		if(rulesUpdateBean.getRuleContextsIterator().hasNext()) {
			sharingRulesUpdateContextList.add(rulesUpdateBean);
		}
		return sharingRulesUpdateContextList;
	}
	/**
	 * Returns a CREATE hierarchy context; only an attribute labelled ROLEHIERARCHY fills it, and
	 * null or nil children of its content are removed before setFormLinkName is called once for
	 * each remaining child, in order.
	 */
	private HiearchyUpdateContext validateRoleHierarchyTree(CommonTree hierarchyTree) throws MissingMetaObjectException, Exception {
		HiearchyUpdateContext hierarchyBean = new HiearchyUpdateContext(HiearchyUpdateContext.HierarchyAction.CREATE);
		if(hierarchyTree != null) {
			HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(hierarchyTree);
			String label = attributeEntity.get("LABEL").toString();
			if(label.contentEquals("ROLEHIERARCHY")) {
				CommonTree labelContentTreeObj = (CommonTree)attributeEntity.get("LABELCONTENT");
				if(labelContentTreeObj != null) {
					List<CommonTree> enabledForms= labelContentTreeObj.getChildren();
					if(enabledForms != null ) {
						Predicate<CommonTree> isComponentNotEmptyOrNull = form -> (form != null && !form.isNil());
						enabledForms.removeIf(comp -> !isComponentNotEmptyOrNull.test(comp));
						enabledForms.forEach(comp -> hierarchyBean.setFormLinkName(String.valueOf(comp.getText())));
					}
				}
			}
		}
		return hierarchyBean;
	}

	// Schedule related validation
	private FormScheduleBean validateFormSchedule(CommonTree formScheduleTree) throws PopulateException {
		FormScheduleBean formScheduleBean = new FormScheduleBean();
		String eventName = ValidateTree.removeQuotes(formScheduleTree.getText());
		formScheduleBean.setEventName(eventName);

		CommonTree actionTree = (CommonTree) formScheduleTree.getFirstChildWithType(57);
		if (actionTree != null && actionTree.getChildCount() > 0) {
			formScheduleBean.setWorkflowTree((CommonTree) actionTree.getChild(0));
		}

		CommonTree scheduleDetail = (CommonTree) formScheduleTree.getFirstChildWithType(109);
		CommonTree doTree = (CommonTree) scheduleDetail.getFirstChildWithType(26);
		String formLinkName = doTree.getChild(0).getText();
		CommonTree criteriaTree = (CommonTree) doTree.getFirstChildWithType(8);
		formScheduleBean.setFormLinkName(formLinkName);
		formScheduleBean.setCriteriaTree(criteriaTree);

		CommonTree delayUnit = (CommonTree) scheduleDetail.getFirstChildWithType(652);
		if (delayUnit != null) {
			// The delay unit's own text becomes delayWhen, but a delay field processed later
			// overwrites it with before_field or after_field.
			formScheduleBean.setDelayWhen(delayUnit.getText());
			CommonTree delayValTree = (CommonTree) delayUnit.getChild(0);
			if (delayValTree.getType() == 747) {
				String delayVal = delayValTree.getText();
				String unit = delayUnit.getChild(1).getText();
				unit = unit.toLowerCase();

				if (unit.equals("minutes")) {
					formScheduleBean.setDueDelayMin(delayVal);
				} else if (unit.equals("hours")) {
					formScheduleBean.setDueDelayHour(delayVal);
				} else if (unit.equals("days")) {
					formScheduleBean.setDelayValue(delayVal);
				} else if (unit.equals("weeks")) {
					// Weeks are stored as days, so 2 weeks gives a delay value of "14"; any unit
					// not listed stores no value.
					formScheduleBean.setDelayValue((Integer.valueOf(delayVal) * 7) + "");
				}
			}
		}

		CommonTree delayField = (CommonTree) scheduleDetail.getFirstChildWithType(110);
		if (delayField != null) {
			CommonTree delayFieldTree = (CommonTree) delayField.getChild(0);
			String delayFieldStr = delayFieldTree.getText();
			if (delayFieldStr.equals("before")) {
				formScheduleBean.setDelayWhen("before_field");
			} else if (delayFieldStr.equals("after")) {
				formScheduleBean.setDelayWhen("after_field");
			}
			formScheduleBean.setDelayField(delayFieldTree.getChild(0).getText());
		}

		CommonTree startDateTree = (CommonTree) scheduleDetail.getFirstChildWithType(158);
		formScheduleBean.setStartDate(startDateTree.getChild(0).getText());

		CommonTree startTime = (CommonTree) scheduleDetail.getFirstChildWithType(161);
		if (startTime != null) {
			int hour, min, sec;
			// Start time children are read by position: 0 is the hour (above 24 throws), 1 the
			// minute and 2 the second (above 60 throws), and any later child is a frequency.
			for (int startDetailInd = 0; startDetailInd < startTime.getChildCount(); startDetailInd++) {
				if (startDetailInd == 0) {
					hour = Integer.valueOf(startTime.getChild(startDetailInd).getText());
					if (hour > 24) {
						throw new PopulateException("scheduleNotValidEndHour", startTime.getLine());
					} else {
						formScheduleBean.setDelayHour(hour + "");
					}
				} else if (startDetailInd == 1) {
					min = Integer.valueOf(startTime.getChild(startDetailInd).getText());
					if (min > 60) {
						throw new PopulateException("scheduleNotValidEndMin", startTime.getLine());
					} else {
						formScheduleBean.setDelayMin(min + "");
					}
				} else if (startDetailInd == 2) {
					sec = Integer.valueOf(startTime.getChild(startDetailInd).getText());
					if (sec > 60) {
						throw new PopulateException("scheduleNotValidEndSec", startTime.getLine());
					} else {
						formScheduleBean.setDelaySec(sec + "");
					}
				} else {
					CommonTree frequencyTree = (CommonTree) startTime.getChild(startDetailInd);
					String freq = frequencyTree.getText();
					// The first letter is upper-cased, so "daily" becomes "Daily"; an empty
					// frequency text would fail here.
					freq = freq.substring(0, 1).toUpperCase() + freq.substring(1);
					formScheduleBean.setFrequency(freq);

					CommonTree frequencyAttr = (CommonTree) frequencyTree.getChild(0);
					if (frequencyAttr != null) {
						// For an attribute of type 168 the finish count and unit are stored, and
						// the end date is then read from the child of type 102 instead.
						if (frequencyAttr.getType() == 168) {
							String endDay = frequencyAttr.getChild(0).getText();
							String endUnit = frequencyAttr.getChild(1).getText();
							formScheduleBean.setFinishValue(endDay);
							formScheduleBean.setFinishWhen(endUnit);
							frequencyAttr = (CommonTree) frequencyTree.getFirstChildWithType(102);
						}

						formScheduleBean.setEndDate(frequencyAttr.getChild(1).getText());
					}
				}
			}
		}
		return formScheduleBean;
	}

	private CustomScheduleTree convertTreeToCustomScheduleObj(CommonTree childTree) throws PopulateException {
		CustomScheduleTree custSchObj = new CustomScheduleTree(childTree);
		CustomScheduleBean customBean = validateCustomScheduleObj(custSchObj);
		customBean.setStatus(new Integer(0));
		custSchObj.setClientObject(customBean);
		return custSchObj;
	}

	/**
	 * Fills a CustomScheduleBean: type 94 marks a report schedule, then the event name, optional
	 * workflow, the date and "HH:MM" time, and the recurrence are read from the first child of the
	 * schedule tree.
	 */
	private CustomScheduleBean validateCustomScheduleObj(CustomScheduleTree customSchTree) throws PopulateException {
		CommonTree customScheduleTree = customSchTree.getScheduleTree();
		CustomScheduleBean customBean = new CustomScheduleBean();
		if (customScheduleTree.getType() == 94) {
			customBean.setReportSchedule(true);
		}

		customScheduleTree = (CommonTree) customScheduleTree.getChild(0);
		String eventName = ValidateTree.removeQuotes(customScheduleTree.getText());
		customBean.setEventName(eventName);

		CommonTree actionTree = (CommonTree) customScheduleTree.getFirstChildWithType(57);
		if (actionTree != null && actionTree.getChildCount() > 0) {
			customBean.setWorkflowTree((CommonTree) actionTree.getChild(0));
		}

		CommonTree scheduleDetail = (CommonTree) customScheduleTree.getFirstChildWithType(108);
		if (scheduleDetail != null) {
			String dateConstant = scheduleDetail.getChild(0).getText();
			// Removes the quotes from the date constant and stores it on the tree, not the bean.
			dateConstant = dateConstant.substring(1, dateConstant.length() - 1);
			customSchTree.setTimeDetail(dateConstant);
			
			if (scheduleDetail.getChildCount() > 1) {
				String timeDetail = scheduleDetail.getChild(1).getText();
				timeDetail = timeDetail.substring(1, timeDetail.length() - 1);
				// The quoted time is split on ":", so "09:30" gives hour 9 and minute 30; an hour
				// above 24 or a minute above 60 throws.
				String[] timeDet = timeDetail.split(":");

				int hour = Integer.valueOf(timeDet[0]);
				if (hour > 24) {
					throw new PopulateException("scheduleNotValidEndHour", scheduleDetail.getLine());
				} else {
					customBean.setHours("" + hour);
				}

				int min = Integer.valueOf(timeDet[1]);
				if (min > 60) {
					throw new PopulateException("scheduleNotValidEndMin", scheduleDetail.getLine());
				} else {
					customBean.setMinutes("" + min);
				}
			}
		}

		CommonTree recurringDetail = (CommonTree) customScheduleTree.getFirstChildWithType(169);
		if (recurringDetail != null) {
			recurringDetail = (CommonTree) recurringDetail.getChild(0);
			customBean.setFrequency(recurringDetail.getText());
			// A recurrence of type 104 keeps the value "1"; other types read their first child and
			// capitalise it, so "monday" becomes "Monday".
			String val = "1";
			if (recurringDetail.getType() != 104) {
				val = recurringDetail.getChild(0).getText();
				val = val.substring(0, 1).toUpperCase() + val.substring(1);
			}

			if (recurringDetail.getType() == 105) {
				customBean.setDayOfWeek(val);
			} else if (recurringDetail.getType() == 106) {
				customBean.setDayOfMonth(val);
			} else if (recurringDetail.getType() == 107) {
				// A yearly recurrence (type 107) stores the day from the first child and the
				// capitalised month from the second.
				String value = recurringDetail.getChild(1).getText();
				value = value.substring(0, 1).toUpperCase() + value.substring(1);
				customBean.setDayOfMonth(val);
				customBean.setMonthOfYear(value);
			}

		}
		return customBean;
	}

	/**
	 * Adds nodeVal to a "+" concatenation tree and merges adjacent 805 text constants. Adding "a",
	 * expression E, "b" and "c" in turn to an empty "+" gives +(a,E), then +(+(a,E),b), then
	 * +(+(a,E),"bc"), because a constant that follows a constant second operand is joined into it.
	 */
	public CommonTree populateChildNodes(CommonTree childTree, CommonTree nodeVal) {
		CommonTree tmpTree = null;
		boolean isAdded = false;
		
		// A full "+" whose second operand is a constant absorbs a new constant into that operand,
		// with no new node.
		if(childTree != null && childTree.getChildCount() == 2 && childTree.getChild(1).getType() == 805 && nodeVal.getType() == 805) {
			tmpTree = new CommonTree(new CommonToken(805, childTree.getChild(1).getText()+nodeVal.getText()));
			childTree.setChild(1, tmpTree);
			isAdded = true;
		}
		// A null or full tree is wrapped in a new "+" so it becomes the first operand of the next
		// pair.
		if(childTree == null || childTree.getChildCount() >= 2) {
			if(isAdded == false) {
				tmpTree =  new CommonTree(new CommonToken(745 , "+"));
				if(childTree != null) {
					tmpTree.addChild(childTree);
				}
				childTree = tmpTree;
			}
		}
		tmpTree = (CommonTree) childTree.getChild(0); 
		// A constant first operand absorbs a new constant, so adding "b" to +("a") gives +("ab").
		if(childTree.getChildCount() > 0 && tmpTree.getType() == 805 && nodeVal.getType() == 805) {
			tmpTree = new CommonTree(new CommonToken(805, tmpTree.getText()+nodeVal.getText()));
			childTree.setChild(0, tmpTree);
		}
		else {
			if(!isAdded) {
				childTree.addChild(nodeVal);	
			}
		}
		
		return childTree;
	}
	
	/**
	 * Joins the texts of the given tokens in order, leaving out tokens of types 86, 737 and 736; a
	 * null list gives "".
	 */
	public String getCompleteString(List<CommonToken> tokensList) {
		String value = "";
		
		if(tokensList == null) {
			return value;
		}
		
		for (int i = 0; i < tokensList.size(); i++) {
			CommonToken tk = tokensList.get(i);
			int tkType = tk.getType();
			if(tkType == 86 || tkType == 737 || tkType == 736) {
				continue;
			}
			value += tk.getText();
		}
		return value;
	}

	/**
	 * Joins token texts until it reaches a token of the given type, which is not included. In
	 * reverse mode it walks from the last token and appends in that backward order, so tokens a,
	 * b, STOP, c, d give "dc". With -1 it stops only at a token of type -1.
	 */
	public String getStringTillToken(List<CommonToken> tokensList, int tokenType,boolean isReverse) {

		String value = "";
		int totalToken = tokensList.size();
		for (int i = 0; i < totalToken; i++) {
			int ind = isReverse ? totalToken - (i + 1) : i;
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
	 * Stops at a token equal to or starting with stillVal, or, for a quote character, ending with
	 * it; for example with "\"" a token "\"abc\"" stops the scan before its text is added.
	 */
	public String getStringTillToken(List<CommonToken> tokensList,String stillVal,boolean isReverse) {
		
		boolean isSpecialChar = stillVal.equals("\"") || stillVal.equals("'");
		String value = "";
		int totalToken = tokensList.size();
		for (int i = 0; i < totalToken; i++) {
			int ind = isReverse ? totalToken - (i + 1) : i;
			CommonToken tk = tokensList.get(ind);
			String tkVal = tk.getText();
			if(tkVal.equals(stillVal) || tkVal.startsWith(stillVal) || (tkVal.endsWith(stillVal) && isSpecialChar)) {
				return value;
			}
			value += tk.getText();
		}
		return value;
	}

	/**
	 * Rebuilds a call as a node of type 807 named after the function, with the arguments as
	 * children; nested calls of type 134 are rebuilt the same way and wrapped. For a task the bare
	 * name node is returned; otherwise it is wrapped in a FUNCTION node that takes the original
	 * token range.
	 */
	private CommonTree correctFunction(CommonTree functionTree,boolean isTask) {
		int strtInd = functionTree.getTokenStartIndex();		
		int stopInd = functionTree.getTokenStopIndex();

		String functionName = functionTree.getText(); 
		int startInd = 0;
		// For nodes of types 29 and 134 the name is the first child and the arguments start at
		// index 1; for other nodes the node text is the name and every child is an argument.
		if(functionTree.getType() == 29 || functionTree.getType() == 134) {
			functionName = functionTree.getChild(0).getText();
			startInd = 1;
		}
		CommonToken  funcToken = new CommonToken(29,"FUNCTION");
		CommonToken funcNameToken = new CommonToken(807,functionName);
		int line = functionTree.getLine();
		// The line is copied only when it is positive, so errors on rebuilt nodes still point at
		// the source line.
		if(line > 0) { 
			funcToken.setLine(line);
			funcNameToken.setLine(line);
		}
		CommonTree funcNode = new CommonTree(funcToken);
		CommonTree newFuncTree = new CommonTree(funcNameToken);
		for(int i=startInd;i<functionTree.getChildCount();i++) {
			CommonTree argNode = (CommonTree) functionTree.getChild(i);
			if(argNode.getType() == 134) {
				argNode = correctFunction(argNode,false);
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
	 * Qualifies the name with its namespace, so "fn" in namespace "util" is checked as "util.fn";
	 * a name already present in lazy loading throws before anything is recorded, and otherwise the
	 * details and the function tree are both stored.
	 */
	private void addCustomFunction(CommonTree functionTree) throws Exception{
		String functionName = functionTree.getText();
		CommonTree nameSpaceTree = (CommonTree) functionTree.getFirstChildWithType(37);
		if(nameSpaceTree != null) {
			String nameSpace = nameSpaceTree.getChild(0).getText();
			functionName =  nameSpace != null ? nameSpace + "." + functionName :  functionName;
		}
		if(((DelugeAppBean)applicationBean).isFuncInLazyLoad(functionName)) {
			throw new PopulateException("userFuncAlreadyExist",functionTree.getLine());
		}
		addToUserDefinedFunc(functionTree);
		((DelugeAppBean)applicationBean).addToUserDefinedFuncDetail(functionName,functionTree);
	}
}
