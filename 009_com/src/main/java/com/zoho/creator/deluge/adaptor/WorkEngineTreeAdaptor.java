/*
 * Rewrites and validates each child node while the Deluge application grammar builds its ANTLR
 * tree, overriding addChild so that every attach first passes through a dispatch on the parent and
 * child token types. Depending on that pair, the raw CommonTree is replaced by a typed tree (form,
 * view, report, page, schedule, profile, role, sharing rule, device, application) whose bean is
 * registered on the shared SymbolTable, cast to DelugeAppBean. Html-expression children are
 * rebuilt into "+" trees from raw tokens read back out of the token stream, with quoted parts
 * re-parsed by a nested ApplicationParser and a fresh adaptor. The constructors fix the update and
 * population flags, and those flags decide both duplicate-name errors and the ValidateTree that
 * most conversions go through. PopulateException and ApplicationException pass through unchanged,
 * and any other failure is logged and turned into a generic ApplicationException.
 */
package com.zoho.creator.deluge.adaptor;

import com.adventnet.appcreator.forms.WorkflowBean;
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
import com.zoho.creator.pricing.util.FeatureStatusUtil;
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
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.CommonTreeAdaptor;
import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkEngineTreeAdaptor extends CommonTreeAdaptor{
	private static Logger out=Logger.getLogger(WorkEngineTreeAdaptor.class.getName());
    /**
     * Built once in the main constructor from the flags computed there. Form, view, report,
     * device, workflow and field conversions all delegate to it, so it carries the same update and
     * population mode as this adaptor.
     */
    ValidateTree validateTreeObj = null;
    /**
     * Most branches cast this to DelugeAppBean without a check. Those branches therefore need a
     * non-null DelugeAppBean, and only the single-argument constructor leaves it null.
     */
    SymbolTable applicationBean = null;
    /**
     * Used to read back the raw source text between a node's start and stop token indexes. Html
     * and record-summary content is rebuilt from that text rather than from the parsed children.
     */
    CommonTokenStream tokenStream = null;
    /**
     * Taken from the WorkflowBean, so it can only be true when a wfBean was given. It is separate
     * from DelugeAppBean.isUpdate(), and the branches below test one or the other.
     */
    boolean isUpdate = false;
    WorkflowBean wfBean = null;
    boolean isCustomParsing = false;
    boolean isNewPopulation = false;
    boolean isFromDS = false;
    /**
     * Starts as DS_FILE_IMPORT and is replaced only when a WorkflowBean is supplied.
     */
    private AppDSOperations.DSImportContext dsImportContext = AppDSOperations.DSImportContext.DS_FILE_IMPORT;
    /**
     * Runs the three-argument constructor first, so ValidateTree is already built before
     * isCustomParsing and isFromDS are set here.
     */
    public WorkEngineTreeAdaptor(SymbolTable delugeAppBean,CommonTokenStream tokenStream,WorkflowBean wfBean,boolean isCustomParsing, boolean isFromDS){
    	this(delugeAppBean,tokenStream,wfBean);
    	this.isCustomParsing = isCustomParsing;
    	this.isFromDS = isFromDS;
    }
    public WorkEngineTreeAdaptor(SymbolTable delugeAppBean,CommonTokenStream tokenStream,WorkflowBean wfBean,boolean isCustomParsing){
    	this(delugeAppBean,tokenStream,wfBean);
    	this.isCustomParsing = isCustomParsing;
    }
    /**
     * The flags must be settled before ValidateTree is created below, because it receives isUpdate
     * and isNewPopulation by value. Changing them afterwards does not reach the validator.
     */
    public WorkEngineTreeAdaptor(SymbolTable applicationBean,CommonTokenStream tokenStream,WorkflowBean wfBean){
		boolean isAdvanceFormTemplate = false;
		if(wfBean!=null) {
			// Update, population and template mode all come from the workflow bean when one is
			// present.
			this.isNewPopulation = wfBean.isNewPopulation();
			this.isUpdate = wfBean.isUpdate();
			isAdvanceFormTemplate = wfBean.isAdvanceFormTemplate();
			this.dsImportContext=wfBean.dsImportContext;
		}else if(applicationBean != null) {
			this.isNewPopulation = BusinessUtil.isNewPopulation(); 
		}
		this.wfBean = wfBean;
		this.applicationBean=applicationBean;
		// The advance-template flag only reaches ValidateTree and is not stored on this adaptor;
		// the page branch reads it again from wfBean instead.
		this.validateTreeObj = new ValidateTree(applicationBean, isUpdate, isNewPopulation, isAdvanceFormTemplate);
		this.tokenStream = tokenStream;
	}
    public WorkEngineTreeAdaptor(SymbolTable applicationBean,CommonTokenStream tokenStream){
    	this(applicationBean,tokenStream,(WorkflowBean)null);
	}
    public WorkEngineTreeAdaptor(CommonTokenStream tokenStream){
    	this(null,tokenStream,(WorkflowBean)null);
	}
	@Override
	public void addChild(Object t, Object child)
	{
		
		CommonTree prnt=(CommonTree)t;
		CommonTree cht=(CommonTree)child;
		boolean isAddObj = true;
		try{
			// Null and nil parents both map to -1. Later checks that need "top level" therefore
			// test prnt.isNil() alongside parentType 62.
			int parentType = (prnt != null && !prnt.isNil()) ? prnt.getType() : -1;
			int childType = (cht != null && !cht.isNil()) ? cht.getType() : -1;
			// The FormTree check means a child that was already converted is attached as it is,
			// without being converted a second time.
			if((parentType == 62 || prnt.isNil()) && childType == 42 && !(cht instanceof FormTree)){//No i18n 
				// The form link name is the first child of the child's first type-125 node. That
				// same name is used for the existence check and the conversion below.
				String formLinkName = cht.getFirstChildWithType(125).getChild(0).getText();
				//Case#1: If top level is form
				if(((DelugeAppBean)applicationBean).isUpdate()){
					// This local shadows the isUpdate field. It is true when the form already
					// exists, and it is passed negated to the conversion so that only new forms
					// are treated as creations.
					boolean isUpdate = ((DelugeAppBean)applicationBean).hasForm(formLinkName);
					FormTree formTreeObj = validateTreeObj.convertFormTreeIntoObject(cht,formLinkName,!isUpdate,Boolean.FALSE,Boolean.TRUE);
					PatchDSUtil.checkAndUpdateFormBean(formTreeObj,isUpdate);
					cht = formTreeObj;
				}else{
					// Outside an application update, the field isUpdate being true implies that
					// wfBean is non-null. A form definition may not rename the form it is editing,
					// and the error context depends on the account type.
					String exFormLinkName = this.isUpdate ? wfBean.getFormLinkName() : "";
					if(this.isUpdate && !exFormLinkName.equals(formLinkName)) {
						String context = ZohoCreatorUtil.isAccountCreator5() ? "ApplicationIDE" : "definition";
						throw new ApplicationException("formLinkNameChange", context,cht.getLine());
					}
					// The template flag defaults to false when there is no workflow bean.
					FormTree formTreeObj = validateTreeObj.convertFormTreeIntoObject(cht,formLinkName,isCustomParsing,wfBean != null ? wfBean.isFromTemplate() : false,isFromDS);
					cht = formTreeObj;
				}
       		} 
			else if(parentType == 59  &&  childType == 81) {
				// Page names are unquoted and unescaped before lookup, so "Home" and Home refer to
				// the same page.
				String pageName = cht.getFirstChildWithType(125).getChild(0).getText();
				pageName = ValidateTree.removeQuotesAndEscapeChars(pageName);
				// When the application is not being updated, the page is registered with a null
				// id. In update mode the existing page id is looked up by name and re-registered
				// instead.
				if(!((DelugeAppBean)applicationBean).isUpdate()){
					// When not updating, a page name that already exists is an error unless the
					// flow is an advance form template. Without a wfBean the flow is not a
					// template.
					if(applicationBean.hasPage(pageName) && (wfBean == null || !wfBean.isAdvanceFormTemplate())) {
						throw new PopulateException("pageAlreadyExist",pageName,cht.getLine());
					}
					((DelugeAppBean)applicationBean).addPage(pageName,null);
				}else { 
					// The id comes from the page already known under this name. The same page
					// therefore keeps its id across an update.
					Long  pageID = ((DelugeAppBean)applicationBean).getPageID(pageName);
					((DelugeAppBean)applicationBean).addPage(pageName,pageID);
				} 
			}
			else if((parentType == 62 || prnt.isNil()) && childType == 53 && cht.getFirstChildWithType(125) != null){//No i18n
				//If top level is view and child count is > 0, parse the view tree
					if(cht.getChildCount() > 0){
						// An empty view node skips both the rename check and the conversion, and
						// is attached raw.
						String viewLinkName=cht.getFirstChildWithType(125).getChild(0).getText();
						// The rename guard applies only when the application is not being updated.
						// It compares against the view being edited through wfBean.
						if(!((DelugeAppBean)applicationBean).isUpdate()) {
							String exViewLinkName = this.isUpdate ? wfBean.getViewLinkName() : "";
							if(this.isUpdate && !exViewLinkName.equals(viewLinkName)) {
								String context = ZohoCreatorUtil.isAccountCreator5() ? "ApplicationIDE" : "definition";
								throw new ApplicationException("viewLinkNameChange", context,cht.getLine());
							}
						}
						// The converted view keeps a reference to the same validator so that its
						// later checks run in the same mode.
						ViewTree viewObj = validateTreeObj.convertViewTreeIntoObject(cht,false);
						viewObj.setValidateTreeObj(validateTreeObj);
						cht = viewObj;					
					}
			}
			else if(childType == 85 && (parentType == 62 || prnt.isNil() && applicationBean != null && applicationBean.getAppID() != null)){//No i18n
					// The link name is the first grandchild's text, taken as written with no
					// unquoting.
					String componentLinkName=cht.getChild(0).getChild(0).getText();
					// The duplicate check needs a null app id. Since the nil-root path above
					// requires a non-null id, this error can only be raised under parent 62.
					if (!this.isUpdate && applicationBean!=null && applicationBean.getAppID() == null && ((DelugeAppBean)applicationBean).hasComponent(componentLinkName)){
						throw new PopulateException("pageLinkNameAlreadyExist",componentLinkName,cht.getLine());
					}
					// A minimal ViewBean is registered with the link name reused as the display
					// name, and isHtmlView set. The optional icon is read from type 170 under the
					// attributes node (52) and unquoted.
					ViewBean viewBean=new ViewBean();
					viewBean.setViewLinkName(componentLinkName);
					viewBean.setViewDisplayName(componentLinkName);
					viewBean.isHtmlView=true;
					CommonTree attributeTree = (CommonTree) cht.getFirstChildWithType(52);
					if(attributeTree != null) {
						CommonTree iconTree = (CommonTree) attributeTree.getFirstChildWithType(170);
						if(iconTree != null) {
							viewBean.setIcon(ValidateTree.removeQuotes(iconTree.getChild(0).getText()));
						}
					}
					((DelugeAppBean)applicationBean).addViewBean(viewBean);
			}
			else if(parentType == 156) {
				if(childType == 53){
					// This stays null when the view node has no children, because then no ViewTree
					// is built.
					String reportBasedOnForm = null;
					if(cht.getChildCount() > 0){
						ViewTree viewObj = validateTreeObj.convertViewTreeIntoObject(cht,true);
						reportBasedOnForm = viewObj.getFormLinkName();
						cht = viewObj;
					}
					// When the view's form is not known yet, the parent's first child is cast to
					// ReportTree. The report child must therefore already be attached, and
					// converted by the 126 branch below, before the view is added.
					if(!applicationBean.hasForm(reportBasedOnForm) && prnt.getChildCount() > 0){
						ReportTree repTree = (ReportTree) prnt.getChild(0);
						ReportBean reportBean = repTree.getClientObject();
						repTree.setLazyComp(true);
						String reportLinkName = reportBean.getReportLinkName();
						((DelugeAppBean)applicationBean).addLazyComponent(reportLinkName);
					}
				}
				// The report is validated first and then turned into a ReportTree that carries a
				// ReportBean built from its attributes.
				if(childType == 126){
					validateTreeObj.ValidateReport(cht, applicationBean, isFromDS);
					ReportTree reportTree=new ReportTree(cht);
					ReportBean reportBean=new ReportBean();
					String componentName=cht.getFirstChildWithType(125).getChild(0).getText();
					reportBean.setReportLinkName(componentName);
					// A report link name that already exists is an error when creating. In update
					// mode the bean is flagged as an update instead.
					if(applicationBean.hasReports(componentName)){
						if(!this.isUpdate) {
							throw new PopulateException("reportAlreadyExist",cht.getLine());
						}
						else {
							reportBean.setUpdate(true);
						}						
					}
					CommonTree attrTree=(CommonTree) cht.getFirstChildWithType(52);
					if(attrTree!=null){
						//repAttrInd-->each report attribute type and value
						for(int repAttrInd=0;repAttrInd<attrTree.getChildCount();repAttrInd++){
							CommonTree eachAttr=(CommonTree) attrTree.getChild(repAttrInd);
							int attrType=eachAttr.getType();
							String value=ValidateTree.removeQuotesAndEscapeChars(eachAttr.getChild(0).getText());
							if(attrType==109){
								reportBean.setReportDisplayName(value);
							}
							else if(attrType==52){
								for(int eachChildindex=0;eachChildindex<eachAttr.getChildCount();eachChildindex++){
									CommonTree eachAttribute=(CommonTree) eachAttr.getChild(eachChildindex);
									validateTreeObj.parseReportAttributeProperty(reportBean,eachAttribute,1);
								}
							}
							else if(attrType==535){
								// The report type is translated from its text form by
								// ViewConstants.
								reportBean.setReportType(ViewConstants.getReportType(value));
							}
							else if(attrType==384){
								reportTree.setBasedOnView(value);
							}
							else if(attrType==170){
								reportBean.setIcon(value);
							}
							else if(attrType==572){
								reportBean.setIsHidden(value.equalsIgnoreCase("true"));
							}
						}
					}
					// A based-on view is mandatory. A report without a type-384 attribute fails
					// here, after the attribute loop.
					if(reportTree.getBasedOnView()==null){
						throw new PopulateException("basedOnRepAttr" ,cht.getLine());
					}
					reportTree.setClientObject(reportBean);
					((DelugeAppBean)applicationBean).addReports(componentName,reportBean);
					// The ReportTree is what gets attached. A later view sibling finds it as the
					// parent's first child and can mark it lazy.
					cht=reportTree;
				}
			}
			else if((parentType==62 || prnt.isNil()) && childType==126 && cht.getChildCount()>0){
				//If top level is report and child count is > 0, parse the report tree
					ReportTree reportTree=new ReportTree(cht);
					ReportBean reportBean=new ReportBean();
					String componentName=cht.getFirstChildWithType(125).getChild(0).getText();
					reportBean.setReportLinkName(componentName);
					if(((DelugeAppBean)applicationBean).hasComponent(componentName)){
						if(!this.isUpdate) {
							throw new PopulateException("reportLinkNameAlreadyExist",componentName,cht.getLine());
						}
						else {
							reportBean.setUpdate(true);
						}						
					}
					CommonTree attrTree=(CommonTree) cht.getFirstChildWithType(52);
					if(attrTree!=null){
						//repAttrInd-->each report attribute type and value
						for(int repAttrInd=0;repAttrInd<attrTree.getChildCount();repAttrInd++){
							CommonTree eachAttr=(CommonTree) attrTree.getChild(repAttrInd);
							int attrType=eachAttr.getType();
							String value=ValidateTree.removeQuotesAndEscapeChars(eachAttr.getChild(0).getText());
							if(attrType==109){
								reportBean.setReportDisplayName(value);
							}
							else if(attrType==52){
								for(int eachChildindex=0;eachChildindex<eachAttr.getChildCount();eachChildindex++){
									CommonTree eachAttribute=(CommonTree) eachAttr.getChild(eachChildindex);
									validateTreeObj.parseReportAttributeProperty(reportBean,eachAttribute,1);
								}
							}
							else if(attrType==48){
								validateTreeObj.parseReportAttributeProperty(reportBean,eachAttr,1);
							}
							else if(attrType==384){
								reportTree.setBasedOnView(value);
							}
							else if(attrType==170){
								reportBean.setIcon(value);
							}
							else if(attrType==572){
								reportBean.setIsHidden(value.equalsIgnoreCase("true"));
							}
						}
					}
					if(reportTree.getBasedOnView()==null){
						throw new PopulateException("basedOnRepAttr" ,cht.getLine());
					}
					// When the based-on view is not registered yet, the report is marked lazy and
					// its name is recorded for deferred loading. A view defined later in the
					// source can then satisfy it.
					if(!applicationBean.hasView(reportTree.getBasedOnView())){
						reportTree.setLazyComp(true);
						((DelugeAppBean)applicationBean).addLazyComponent(componentName);
					}
					reportTree.setClientObject(reportBean);
					((DelugeAppBean)applicationBean).addReports(componentName, reportBean);
					cht=reportTree;
			}
			else if((parentType == 62 || prnt.isNil()) && childType == 86){ //NO I18N
				if(cht.getChildCount() > 0){
					List paramsList = new ArrayList();
					// Top-level pages are always built as lazy components.
					PagesTree pageTree = new PagesTree(cht);
					
					Long appID = applicationBean.getAppID();
					pageTree.setLazyComp(Boolean.TRUE);
					PageDSBean pageBean =null;
					String componentName = null;
					// The page name is the first child's raw text and is not unquoted here.
					componentName = cht.getChild(0).getText();
					if (((DelugeAppBean)applicationBean).isUpdate()) {
						// In an application update, PatchDSUtil supplies the page bean for this
						// tree. Otherwise a fresh bean is used.
						pageBean = PatchDSUtil.checkandupdatePageBean(pageTree,appID);
					} else {
						 pageBean = new PageDSBean();
					}
					// The duplicate check uses the field isUpdate, not the application's update
					// flag, so an application update without a workflow update still rejects an
					// existing name.
					if(!this.isUpdate && ((DelugeAppBean)applicationBean).hasComponent(componentName) ){
						throw new PopulateException("pageLinkNameAlreadyExist",componentName,cht.getLine());
					}	
					
					pageBean.setPageLinkName(componentName);
					// Page parameters are collected from the type-33 node in source order. A page
					// with no such node gets an empty list.
					CommonTree paramAttrTree = (CommonTree)cht.getFirstChildWithType(33);
					if(paramAttrTree != null){
						for(int i=0;i<paramAttrTree.getChildCount();i++){
							paramsList.add(paramAttrTree.getChild(i).getText());
						}
					}
					CommonTree attrTree = (CommonTree)cht.getFirstChildWithType(52);
					for(int i=0;i<attrTree.getChildCount();i++){
					 	CommonTree pageAttributeTree = (CommonTree)attrTree.getChild(i);
					 	if(pageAttributeTree.getType() == 48){
					 		// Each type-48 attribute is split into LABEL and LABELCONTENT. The
					 		// content is unquoted and unescaped before it is matched against the
					 		// NEWPAGE labels.
					 		HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(pageAttributeTree);
					 		String label = attributeEntity.get("LABEL").toString();
					 		String labelContent = attributeEntity.get("LABELCONTENT").toString(); 
					 		labelContent = ValidateTree.removeQuotesAndEscapeChars(labelContent);
					 		if(label.equals(AppSyntax.NEWPAGE.DISPLAYNAME.getLabel())){
					 			pageBean.setDisplayName(labelContent);
					 		}
					 		if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
					 			pageBean.setPageIcon(labelContent);
					 		}
					 		if(label.equals(AppSyntax.NEWPAGE.HIDE.getLabel())){
					 			// The hidden flag is true only for the text "true", ignoring case.
					 			// Any other value leaves the page visible.
					 			pageBean.setIsHidden(labelContent.equalsIgnoreCase("true"));
					 		}
					 		
					 		if(label.equals(AppSyntax.NEWPAGE.CONTENT.getLabel())){
					 			pageBean.setPageContent(labelContent);

					 			out.info("Debug Sandbox page :lebelContent = " + labelContent);
					 			out.info("Debug Sandbox page :Page Content : " + StringEscapeUtils.unescapeJava(labelContent));
					 		}
					 	}
					}
					// The bean is wired to the application and the tree, then registered under the
					// page name, and the PagesTree replaces the raw child.
					pageBean.setPageParams(paramsList);
					pageBean.setAppBean(applicationBean);
					pageTree.setClientObject(pageBean);
					
					((DelugeAppBean)applicationBean).addNewPages(componentName, pageBean);
					cht=pageTree; 
				}
			}else if(parentType == 30){
				// Children of a type-30 parent are rewritten in task form, which is the bare name
				// node without a FUNCTION wrapper.
				cht = correctFunction(cht, true);
			}
			else if(parentType == 113 ){
					// A single function definition (28) is registered directly. A group (534)
					// registers the first child of each entry, and in both cases the child is then
					// attached unchanged.
					if(childType == 28){
						CommonTree childTree = (CommonTree) cht.getChild(0);
						addCustomFunction(childTree);
					}else if(childType == 534){
						CommonTree childTree = (CommonTree) cht.getChild(0);
						for(int functionIndex = 0;functionIndex < childTree.getChildCount();functionIndex++){
							CommonTree functionTree = (CommonTree) childTree.getChild(functionIndex).getChild(0);
							addCustomFunction(functionTree);
						}
					}
			}
			else if(!prnt.isNil() && childType == 28 ){
				// The inner node takes over the wrapper's token range, so the FUNCTION node built
				// by correctFunction spans the same source tokens as the original.
				CommonTree tempTree = (CommonTree) cht.getChild(0);
				int srtInd = cht.getTokenStartIndex(); 
				int stopInd = cht.getTokenStopIndex();
				tempTree.setTokenStartIndex(srtInd);
				tempTree.setTokenStopIndex(stopInd);
				cht = correctFunction(tempTree,false);
			}
			else if((parentType == 28 ) && childType == 132){
				// A type-132 call directly under a type-28 node is flattened to the bare name
				// form.
				cht = correctFunction(cht,true);
			}
			else if(parentType == -1 && childType == 88 && cht.getChildCount() == 0){
				// An empty type-88 node at the root is dropped: isAddObj stays false, so
				// super.addChild is skipped.
				isAddObj = false;
			}
			else if(parentType == 88 && childType != 625 && childType != 626){
				CommonTree childTree = null;
				int tokenStartInd = cht.getTokenStartIndex();
				int tokenStopInd =  cht.getTokenStopIndex();
				int childCnt = cht.getChildCount();
				// The scriptlet search looks for type 84. The constant search looks for type 700
				// first and falls back to 701.
				CommonTree scriptLetTree = (CommonTree) cht.getFirstChildWithType(84);
				CommonTree constantTree = (CommonTree) cht.getFirstChildWithType(700);
				if(constantTree == null){
					constantTree = (CommonTree) cht.getFirstChildWithType(701);
				}
				if(cht.getType() != 84 && cht.getType() != 700 && cht.getType() != 701 && scriptLetTree == null && constantTree == null){
					// Plain html content without scriptlets or string constants becomes a single string constant
					String value = getCompleteString(tokenStream.getTokens(tokenStartInd, tokenStopInd));
					int ind = value.indexOf("\n");
					ind = ind <= 0 ? value.length() : ind;
					String tmpValue = value.substring(0, ind);
					tmpValue = tmpValue.replaceAll("[^a-zA-Z0-9]", "");
					if(tmpValue.length() < 0){
						value = value.substring(ind, value.length());
					}
					// The whole child is replaced by one type-700 node holding that text.
					cht = new CommonTree(new CommonToken(700,value));
				}else if(cht.getType() != 700 && cht.getType() != 701){
					// With several children, the walk keeps a token window from tmpStartInd to
					// tmpEndInd. Text that has not been emitted yet is flushed as a constant
					// before each scriptlet or quoted part.
					if(childCnt > 1){
						int tmpStartInd = tokenStartInd;
						int tmpEndInd = tokenStopInd;
						childTree = new CommonTree(new CommonToken(640,"+"));
						for(int exprInd = 0;exprInd < childCnt;exprInd++){
							CommonTree eachNode = (CommonTree) cht.getChild(exprInd);
							// A scriptlet emits the text before it and then the scriptlet itself.
							// The window restarts at the scriptlet's stop index.
							if(eachNode.getType() == 84){
								tmpEndInd = eachNode.getTokenStartIndex();
								String value = getCompleteString(tokenStream.getTokens(tmpStartInd, tmpEndInd));
								childTree = populateChildNodes(childTree, new CommonTree(new CommonToken(700,value)));
								childTree = populateChildNodes(childTree, eachNode);
								tmpStartInd = eachNode.getTokenStopIndex();
							} else if(eachNode.getType() == 700 || eachNode.getType() == 701){
									// For a quoted constant, the text before it plus its opening
									// quote is emitted, using ' for type 701 and " otherwise.
									tmpEndInd = eachNode.getTokenStartIndex() -1;
									String value = getCompleteString(tokenStream.getTokens(tmpStartInd, tmpEndInd));
									String sep = eachNode.getType() == 701 ? "'" : "\"";
									childTree = populateChildNodes(childTree, new CommonTree(new CommonToken(700,value+sep)));
									String tmp = eachNode.getText();
									tmp = tmp.substring(1,tmp.length()-1);
									// A constant that opens <%= without closing it swallows the
									// following children until %> appears or the children run out.
									// exprInd advances so that the outer loop skips the children
									// consumed here.
									if(tmp.contains("<%=") && !tmp.contains("%>")){
										tmp = tmp + sep;
										while(tmp.contains("<%=") && !tmp.contains("%>") && exprInd < childCnt - 1){
											exprInd++;
											eachNode = (CommonTree) cht.getChild(exprInd);
											tmp = tmp + eachNode.getText();
										}
										// The trailing quote is removed because it is appended
										// again before lexing below.
										if(tmp.endsWith(sep)){
											tmp = tmp.substring(0, tmp.length()-1);
										}
									}
									try{
										// The quoted text is re-parsed with a new adaptor in
										// custom-parsing mode. Its tree is added under a synthetic
										// type-88 node, so this same html branch rewrites it
										// before it is merged.
										ExpressionLexer expLex = new ExpressionLexer(new ANTLRCaseInSensitiveStringStream(tmp+sep));
										CommonTokenStream tokenStream = new CommonTokenStream(expLex);
										ApplicationParser expParser = new ApplicationParser(tokenStream);
										WorkEngineTreeAdaptor workEngineTreeadap = new WorkEngineTreeAdaptor(applicationBean,tokenStream,wfBean,true);
										expParser.setTreeAdaptor(workEngineTreeadap);
										ApplicationParser_ExpressionParser.inlineHtmlExpr_return inlineHtml = expParser.inlineHtmlExpr();
										CommonTree htmlExprTree = (CommonTree) inlineHtml.getTree();
										CommonTree parentTree = new CommonTree(new CommonToken(88,"HTML_EXPR"));//No I18N
										workEngineTreeadap.addChild(parentTree, htmlExprTree);
										childTree = populateChildNodes(childTree, (CommonTree) parentTree.getChild(0));
									}catch(Exception ex){
									}
									// If the nested parse throws, the exception is dropped and
									// childTree keeps the parts already added. The window then
									// resumes just after the constant either way.
									tmpStartInd = eachNode.getTokenStopIndex()+1;
							}else if(exprInd == childCnt - 1){
								// The last child, when it is neither a scriptlet nor a constant,
								// flushes the rest of the range up to the child's stop index.
								tmpEndInd = cht.getTokenStopIndex();
								String value = getCompleteString(tokenStream.getTokens(tmpStartInd, tmpEndInd));
								if(value != ""){
									childTree = populateChildNodes(childTree, new CommonTree(new CommonToken(700,value)));
								}
							}
						}
						// A "+" holding only one operand is replaced by that operand.
						if(childTree.getType() == 640 && childTree.getChildCount() == 1){
							childTree = (CommonTree) childTree.getChild(0);
						}
						cht = childTree;
					}else if(cht.getType() == 84 && childCnt > 1){
						List<CommonToken> tokens = tokenStream.getTokens(cht.getTokenStartIndex()+2, cht.getTokenStopIndex()-1);
						String value = getStringTillToken(tokens,632,false);
						if(value.length() > 0){
							CommonTree tmpTree = new CommonTree(new CommonToken(640,"+"));
							childTree = new CommonTree(new CommonToken(700,value));
							tmpTree.addChild(childTree);
							tmpTree.addChild(cht);
							cht = tmpTree;
						}
						value = getStringTillToken(tokens,631,true);
						if(value.length() > 0){
							CommonTree tmpTree = new CommonTree(new CommonToken(640,"+"));
							tmpTree.addChild(cht);
							childTree = new CommonTree(new CommonToken(700,value));
							tmpTree.addChild(childTree);
							cht = tmpTree;
						}
					}
				}else{
					// When the child is itself a quoted constant, the result is prefix text plus
					// quote, then the re-parsed inner expression, then any suffix found by
					// scanning from the end.
					String nodeVal = cht.getText();
					List<CommonToken> tokens = tokenStream.getTokens(cht.getTokenStartIndex(), cht.getTokenStopIndex());
					String sep = cht.getType() == 701 ? "'" : "\"";
					// The scan stops at the first token that equals or starts with the quote, or
					// that ends with it. The prefix therefore includes everything before the
					// opening quote.
					String value = getStringTillToken(tokens,sep,false);
					value = value + sep;
					if(value.length() > 0){
						CommonTree tmpTree = new CommonTree(new CommonToken(640,"+"));
						childTree = new CommonTree(new CommonToken(700,value));
						tmpTree.addChild(childTree);
						cht = tmpTree;
					}
					// The surrounding quotes are stripped, and blank content is not re-parsed.
					nodeVal = nodeVal.substring(1, nodeVal.length() - 1);
					if(nodeVal.trim().length() > 0){
						try{
							ExpressionLexer expLex = new ExpressionLexer(new ANTLRCaseInSensitiveStringStream(nodeVal+sep));
							CommonTokenStream tokenStream = new CommonTokenStream(expLex);
							ApplicationParser expParser = new ApplicationParser(tokenStream);
							WorkEngineTreeAdaptor workEngineTreeadap = new WorkEngineTreeAdaptor(applicationBean,tokenStream,wfBean,true);
							expParser.setTreeAdaptor(workEngineTreeadap);
							ApplicationParser_ExpressionParser.inlineHtmlExpr_return inlineHtml = expParser.inlineHtmlExpr();
							CommonTree htmlExprTree = (CommonTree) inlineHtml.getTree();
							CommonTree parentTree = new CommonTree(new CommonToken(88,"HTML_EXPR"));//No I18N
							workEngineTreeadap.addChild(parentTree, htmlExprTree);
							cht = populateChildNodes(cht, (CommonTree) parentTree.getChild(0));
						}catch(Exception ex){
						}
					}
					// The suffix comes from a reverse scan that stops at the last token touching
					// the quote. It is added as the right operand of a new "+".
					value = getStringTillToken(tokens,sep,true);
					if(value.length() > 0){
						CommonTree tmpTree = new CommonTree(new CommonToken(640,"+"));
						tmpTree.addChild(cht);
						childTree = new CommonTree(new CommonToken(700,value));
						tmpTree.addChild(childTree);
						cht = tmpTree;
					}
				}
			}
			else if(parentType == 99){
        		//Scheduler Tree of type record events
        		if(childType == 90){
        			cht = convertTreeToFormScheduleObj(cht);
        		}//No i18n
        		else if(childType == 91 || childType == 92){
        			cht = convertTreeToCustomScheduleObj(cht);
        		}
			}else if(childType == 418 && (parentType==59)){
					// Device children of the application node are validated with the argument 2
					// for type 418 and 3 for type 419.
					DeviceTree chtObj = validateTreeObj.validateDeviceTree(cht,2);
					cht = chtObj;
			}else if(childType == 419 && (parentType==59)){
				DeviceTree chtObj = validateTreeObj.validateDeviceTree(cht,3);
				cht = chtObj;
			}
            else if(childType == 59) //No i18n
            {
                boolean appNameCheckFlag = true;
                if(wfBean!=null) {
                	// The application name check is skipped for advance templates, application
                	// updates and blank apps. Without a workflow bean the check stays on.
                	appNameCheckFlag = !wfBean.isAdvanceFormTemplate() && !((DelugeAppBean)applicationBean).isUpdate() && !wfBean.isBlankApp();
                }
                ApplicationTree appObj = new ApplicationTree(cht,(DelugeAppBean)applicationBean,appNameCheckFlag);
                cht = (CommonTree)appObj;
            }
            else if(childType == 239 && prnt.isNil())
            {
            	// This needs a non-null wfBean, because the workflow is tied to the form being
            	// edited. The child is attached unconverted.
            	validateTreeObj.convertAppWorkflowTreeIntoObject(cht,wfBean.getFormLinkName(),isFromDS);
            }
            else if(childType == 35)
            {
            	// Multi-part namespaces are collapsed into a single name node.
            	cht=convertProperNameSpace(cht);
            }
            else if(childType == 159)
            {
            	// The two children are merged into one token that has the second child's type.
            	// Children "a" and "b" give a single node "ab".
            	String val=cht.getChild(0).getText()+cht.getChild(1).getText();
            	cht=new CommonTree(new CommonToken(cht.getChild(1).getType(), val));
            }
            //Converting Content Attribute of Record Summary
            else if(parentType == 164)
            {
            	// Only a first child of type 52 is handled here. Its type-636 content node has its
            	// first child replaced by the raw source text of that node.
            	if(cht.getChild(0)!=null && cht.getChild(0).getType() == 52) {
            		CommonTree attributesTree = (CommonTree) cht.getChild(0);
                	CommonTree contentTree = (CommonTree) attributesTree.getFirstChildWithType(636);
                	if (contentTree != null) {
                 		CommonTree cntTree = (CommonTree) contentTree.getChild(0);
                 		List<CommonToken> tokens = tokenStream.getTokens(cntTree.getTokenStartIndex(), cntTree.getTokenStopIndex());
                		// -1 is ANTLR's end-of-file token type, so the scan normally takes every
                		// token in the range.
                		String value = getStringTillToken(tokens, -1, false);
                		if (value.length() > 0) {
                			CommonTree jsonTree = new CommonTree(new CommonToken(700, value));
                			contentTree.setChild(0,jsonTree);
                		}
                	}
                	// Inside the nested attribute group, a NEWPAGE content attribute gets its
                	// second child replaced by a LABELCONTENT node wrapping the raw text. This
                	// keeps the content exactly as written.
                	CommonTree recordSummaryAttributesTree = (CommonTree) attributesTree.getFirstChildWithType(52);
                	if(recordSummaryAttributesTree!=null) {
                		for(int index=0; index<recordSummaryAttributesTree.getChildCount(); index++) {
                			CommonTree recordSummaryAttributeTree = (CommonTree)recordSummaryAttributesTree.getChild(index);
                			if(recordSummaryAttributeTree.getType() == 48) {
                				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(recordSummaryAttributeTree);
                				String label = attributeEntity.get("LABEL").toString();
                        	    CommonTree labelContentTreeObj = (CommonTree) attributeEntity.get("LABELCONTENT");
                        	    // Convert label content of NEWPAGE object
                        	    if(label.equals(AppSyntax.NEWPAGE.CONTENT.getLabel())) {
                        	    	List<CommonToken> tokens = tokenStream.getTokens(labelContentTreeObj.getTokenStartIndex(), labelContentTreeObj.getTokenStopIndex());
                            		String value = getStringTillToken(tokens, -1, false);
                            		if (value.length() > 0) {
                            			CommonTree jsonTree = new CommonTree(new CommonToken(209, "LABELCONTENT"));
                            			jsonTree.addChild(new CommonTree(new CommonToken(700, value)));
                            			recordSummaryAttributeTree.setChild(1,jsonTree);
                            		}
                        	    }
                			}
                		}
                	}
            	}
            }
            else if(childType == 246 && parentType == 676 ){
            	// Profiles are converted only while the user has not accepted the compatibility
            	// restrictions. Otherwise the raw tree is attached.
            	if(!((DelugeAppBean)applicationBean).isUserAcceptedDSCompatiblityRestrictions()) {
            		cht = convertTreeToProfileObj(cht);
            	}
            }
            else if(childType == 677 && parentType == 676 ){
            	cht = convertTreeToRoleObj(cht);
            }
			else if(childType == 680 && parentType == 676 ){
				cht = convertTreeToSharingRuleObj(cht);
			}
			else if(childType == 429 && !prnt.isNil() ){
            	// Contextual messages are converted under any non-nil parent, not only at a
            	// particular level.
            	cht = validateTreeObj.convertTreeToContextualMessagesObj(cht);
            }
			else if(childType == 48 && parentType == 676  ){
				cht = convertTreeToRoleHierarchyObj(cht);
			} 
			else if(parentType==17 && wfBean!=null) {
				// Field, button and record-summary conversions run only when a workflow bean names
				// the form. Their results are not attached; the raw child is attached instead.
				validateTreeObj.convertFieldTreeIntoObject(wfBean.getFormLinkName(), cht);
			}
			else if(parentType==112 && wfBean!=null) {
				validateTreeObj.convertButtonTreeIntoObject(wfBean.getFormLinkName(), cht);
			}
			else if(parentType==165 && wfBean!=null && wfBean.getFormLinkName()!= null) {
				validateTreeObj.convertRecordSummaryIntoObject(wfBean.getFormLinkName(), cht);
			}
			else if(childType==685&& parentType==59) {
				// Connections and datasources are validated only as children of the application
				// node.
				validateTreeObj.convertConnectionTreeIntoObject(cht);
			}
			else if(childType==686&& parentType==59) {
				validateTreeObj.convertDatasourceTreeIntoObject(cht);
			}
		// Whatever cht now holds, whether raw or converted, is attached unless the branch above
		// cleared isAddObj.
		if(isAddObj){
				super.addChild(prnt,cht);
			}
		}catch(PopulateException pex){
			throw pex;
		}
		catch(ApplicationException apex){
			throw apex;
		}
		catch(Exception ex){
			// Any other exception, including a null dereference on an unexpected tree shape, ends
			// up as a generic ApplicationException after the stack trace is logged.
			out.log(Level.SEVERE, "Exception in workEngineTreeAdaptor addChild",ex);
			throw new ApplicationException("genericContactSupportErr");
		}
	}
	
	/**
	 * Child texts are concatenated without any separator. Children "x", "y" and "z" become one
	 * type-702 node "xyz", while a single child is left as it is.
	 */
	private CommonTree convertProperNameSpace(CommonTree nameSpaceTree)
	{
		// The token range is captured before the replacement and reapplied after it, so the node
		// keeps spanning the original tokens.
		int strInd = nameSpaceTree.getTokenStartIndex();
		int stopInd = nameSpaceTree.getTokenStopIndex();
		if(nameSpaceTree.getChildCount() > 1){
			String nameSpace = "";
			for(int nameSpaceInd = 0; nameSpaceInd < nameSpaceTree.getChildCount();nameSpaceInd++){
				nameSpace = nameSpace + nameSpaceTree.getChild(nameSpaceInd).getText();
			}
			nameSpaceTree.replaceChildren(0, nameSpaceTree.getChildCount()-1, new CommonTree(new CommonToken(702,nameSpace)));
		}
		nameSpaceTree.setTokenStartIndex(strInd);
		nameSpaceTree.setTokenStopIndex(stopInd);
		return nameSpaceTree;
	}
	/**
	 * The schedule tree wraps the original node, while the bean is read from its first child. The
	 * status always starts at 0.
	 */
	private FormScheduleTree convertTreeToFormScheduleObj(CommonTree childTree) throws PopulateException
	{
		FormScheduleTree frmSchObj = new FormScheduleTree(childTree);
		childTree = (CommonTree) childTree.getChild(0);
		FormScheduleBean frmSchBean=validateFormSchedule(childTree);
		frmSchBean.setStatus(new Integer(0));
		frmSchObj.setClientObject(frmSchBean);
		return frmSchObj;
	}
	
	/**
	 * The tree carries one update context per action, either create or update, and only for
	 * actions that have profiles.
	 */
	private ProfileTree convertTreeToProfileObj(CommonTree parentTree) throws  MissingMetaObjectException,
																										Exception {
		ProfileTree profileObj = new ProfileTree(parentTree);

		List<ProfilesUpdateContext> profilesUpdateContextList=validateProfile(parentTree);
		profileObj.setUpdateContextListObject(profilesUpdateContextList);
		return profileObj;
	}
	
	/**
	 * Only the top role is registered here. Nested roles are registered inside validateRole as
	 * they are reached.
	 */
	private RoleTree convertTreeToRoleObj(CommonTree parentTree) throws  Exception {
		RoleTree roleObj = new RoleTree(parentTree);
		RolesUpdateContext rolesBean = validateRole((CommonTree) parentTree.getChild(0));
		roleObj.setClientObject(rolesBean);
		((DelugeAppBean)applicationBean).addRole(rolesBean);
		return roleObj;
	}
	
	private SharingRuleTree convertTreeToSharingRuleObj(CommonTree parentTree) throws  Exception {
		SharingRuleTree ruleObj = new SharingRuleTree(parentTree);
		List<SharingRulesUpdateContext> ruleUpdateContextList=validateSharingRule(parentTree);
		ruleObj.setUpdateContextListObject(ruleUpdateContextList);
		return ruleObj;
	}

	/**
	 * The returned node is a RoleHiearchyTree that holds the hierarchy bean built from the
	 * attribute tree.
	 */
	private CommonTree convertTreeToRoleHierarchyObj(CommonTree parentTree) throws  Exception {
		RoleHiearchyTree ruleObj = new RoleHiearchyTree(parentTree);
		HiearchyUpdateContext hierarchyBean=validateRoleHierarchyTree(parentTree);
		ruleObj.setHierarchyBean(hierarchyBean);
		return ruleObj;
	}
	
	/**
	 * This builds the function description passed to addFunction. The return type defaults to
	 * VOID, and the namespace and params are added only when present.
	 */
	private void addToUserDefinedFunc(CommonTree functionTree) throws Exception{
		String functionName = functionTree.getText();
		String nameSpace = null;
		String returnType = "VOID";
		Hashtable<String,Object> functionDetails = new Hashtable<String,Object>();
		CommonTree nameSpaceTree = (CommonTree) functionTree.getFirstChildWithType(35);
		if(nameSpaceTree != null){
			nameSpace = nameSpaceTree.getChild(0).getText();
			functionDetails.put("nameSpace", nameSpace);
		}
		CommonTree paramTree = (CommonTree) functionTree.getFirstChildWithType(33);
		Hashtable<Integer,String> paramDetails = null;
		if(paramTree != null){
			paramDetails = addParameters(paramTree);
			functionDetails.put("params", paramDetails);
		}
		CommonTree returnTypeTree = (CommonTree) functionTree.getFirstChildWithType(36);
		if(returnTypeTree != null){
			returnType = BuiltInFunctions.getDelugeReturnType(returnTypeTree.getChild(0).getText().toUpperCase());
		}
		// The application link name is recorded only in application updates. Hyphens become
		// underscores, so "my-app" is stored as "my_app".
		if(((DelugeAppBean)applicationBean).isUpdate() && applicationBean.getAppLinkName() != null){
			String delugeAppLinkName = applicationBean.getAppLinkName().replaceAll("-", "_");
			functionDetails.put("appLinkName", delugeAppLinkName);
		}
		functionDetails.put("functionName", functionName);
		functionDetails.put("returnType", returnType);
		applicationBean.addFunction(functionDetails);
	}
	
	/**
	 * This returns parameter positions mapped to Deluge types. An untyped parameter defaults to
	 * STRING, and a typed one (34) uses its first child text.
	 */
	private Hashtable<Integer,String> addParameters(CommonTree paramsTree) throws Exception {
		String paramType = null;
		boolean isNViewVariable = false;
		Hashtable<Integer,String> paramDetails = new Hashtable<Integer,String>();
		//paramInd- index of child node
		for(int paramInd = 0;paramInd < paramsTree.getChildCount();paramInd++){
			isNViewVariable = true;
			CommonTree paramTree = (CommonTree)paramsTree.getChild(paramInd);
			paramType = "STRING";
			if(paramTree.getType() == 34){
				paramType = paramTree.getChild(0).getText();
			}
			String  delugeParamType = paramType;
			// User-defined argument types are mapped to their Deluge type and are not treated as
			// view variables. Other types stay view variables.
			if(BuiltInFunctions.isUserDefinedArgType(paramType)){
				delugeParamType = BuiltInFunctions.getDelugeArgType(paramType);
				isNViewVariable = false;	
			}
	  		paramDetails.put(paramInd, delugeParamType);
	  		VariableDataType varType = VariableDataType.getInstance(delugeParamType,isNViewVariable);
	  		varType.setSeqNo(paramInd);
	  		// A view-variable type that names an existing form gets that form's NView attached to
	  		// the variable.
	  		if(isNViewVariable && applicationBean.hasForm(delugeParamType)){
	  			varType.setRefNView(applicationBean.getNView(delugeParamType));
	  		}
		} 
     	return paramDetails;
	}

	 /**
	  * Each profile node yields a ProfileContext that goes into a create or an update context.
	  * Create is the default, and update is used when PatchDSUtil finds an existing id.
	  */
	 private List<ProfilesUpdateContext> validateProfile(CommonTree profilesTree) throws  MissingMetaObjectException,
 Exception {

	 List<ProfilesUpdateContext> ProfilesUpdateContextList=new ArrayList<ProfilesUpdateContext>();
if(profilesTree!=null){
List<CommonTree> profilesList=profilesTree.getChildren();
List<String> profileNames =new ArrayList<String>();
 ProfilesUpdateContext profileCreateBean = new ProfilesUpdateContext(ProfilesUpdateContext.ProfileAction.CREATE);
 ProfilesUpdateContext profileUpdateBean = new ProfilesUpdateContext(ProfilesUpdateContext.ProfileAction.UPDATE);
 for(CommonTree profileTree:profilesList){
ProfileContext profileContext = new ProfileContext();
ProfilesUpdateContext.ProfileAction action =  ProfilesUpdateContext.ProfileAction.CREATE;
 
 CommonTree profileNameTree = (CommonTree) profileTree.getFirstChildWithType(513);
 String profileName =profileNameTree.getChild(0).getText();
 // The name is stored with its first and last characters (the quotes) removed.
 profileContext.setName(profileName.substring(1,profileName.length()-1));
 
 CommonTree  profileTypetree = (CommonTree) profileTree.getFirstChildWithType(535);
 // Type text maps to 1, 2 or 3. Users_Permissions and Developer profiles register as user
 // profiles, Customer_Portal as portal profiles, and other texts leave the type unset and
 // unregistered.
 if((profileTypetree.getChild(0).getText()).equals("Users_Permissions")){
 	profileContext.setType(1);
  	((DelugeAppBean)applicationBean).addUserProfile(profileContext);
 }
 else if((profileTypetree.getChild(0).getText()).equals("Customer_Portal")){
 	profileContext.setType(2);
  	((DelugeAppBean)applicationBean).addPortalProfile(profileContext);	
 }
 else if((profileTypetree.getChild(0).getText()).equals("Developer")){
 	profileContext.setType(3);
  	((DelugeAppBean)applicationBean).addUserProfile(profileContext);
 }
 
 Long profileId=null;
 if(((DelugeAppBean)applicationBean).isUpdate()){   
 	profileId = PatchDSUtil.checkandupdateProfile(profileTree,((DelugeAppBean)applicationBean));
 	if(profileId != null){
 	profileContext.setProfileId(profileId);
	    action = ProfilesUpdateContext.ProfileAction.UPDATE;
 	}
 }
   
 // Names are compared in lower case, so "Admin" and "admin" count as the same. Registration above
 // happens before this check, so a repeated name is still registered but joins neither update
 // context.
 if(!profileNames.contains(profileContext.getName().toLowerCase())){
 profileNames.add(profileContext.getName().toLowerCase());
 profileContext.setProfileStatus("Active");
  
  // The general-permission node (679) is read as raw JSON text from the token stream.
  CommonTree profileGenPermtree = (CommonTree) profileTree.getFirstChildWithType(679);
  CommonTree cntTree = (CommonTree) profileGenPermtree.getChild(0);
  List<CommonToken> tokens = tokenStream.getTokens(cntTree.getTokenStartIndex(), cntTree.getTokenStopIndex());
  String value = getStringTillToken(tokens, -1, false);
  boolean isPredefined = false;
  boolean isChatPermitted = false;
  List<String> apiSecPermTexts = new ArrayList<>();
  try {
      JSONObject jsonObj = new JSONObject(value);
      // Predefined and Chat are read with get and a boolean cast. If a key is missing, the logged
      // JSONException leaves the remaining values false.
      isPredefined = (boolean) jsonObj.get("Predefined");
      isChatPermitted = (boolean) jsonObj.get("Chat");
      Map<String,String> delugePermMap = ProfileConstants.getDelugeVsPermsTextsMap();
      // Every mapped permission key that is present and false adds its permission text. Those
      // texts are later OR-ed into a custom profile's mask.
      for(String apiSecPerm : delugePermMap.keySet()) {
    	  if(jsonObj.has(apiSecPerm)&& !(jsonObj.getBoolean(apiSecPerm))) {
    		  apiSecPermTexts.add(delugePermMap.get(apiSecPerm));
    	  }
      }
  } catch (JSONException e) {
      out.log(Level.INFO, "Exception getting profile permissions " + e);
  }

 if(isPredefined)
{
	 // The raw quoted name is stripped again here, because only the context copy was unquoted
	 // earlier. Known predefined names get a fixed description and mask, and other names get
	 // neither.
	 profileName = profileName.substring(1,profileName.length()-1);
	if("Administrator".equals(profileName))
	{
		profileContext.setDescription("This profile will have all the permissions."); 
		profileContext.setGeneralPermissions(Integer.toHexString(ProfileConstants.CHAT_ENABLED));
	}
	else if("Member".equals(profileName))	
	{
		profileContext.setDescription("This profile will not have administrative permissions.");
		profileContext.setGeneralPermissions("0");
	}
	else if("User".equals(profileName))	
	{
		profileContext.setDescription("This profile only have add and view permission.");
		profileContext.setGeneralPermissions("0");
	}
	else if("Customer".equals(profileName))
	{ 	
		profileContext.setDescription("This is the default profile having only add and view permission."); 	
		profileContext.setGeneralPermissions("0");	
	}
	else if("Developer".equals(profileName)) {
		profileContext.setDescription("Developer Profile");
		profileContext.setGeneralPermissions("0");
	}
	else if("Read".equals(profileName))	
	{
		profileContext.setDescription("This profile will have read permission for all components");
		profileContext.setGeneralPermissions(Integer.toHexString(ProfileConstants.CHAT_ENABLED));
	}
	else if("Write".equals(profileName))
	{ 	
		profileContext.setDescription("This profile will have write permission for all components"); 	
		profileContext.setGeneralPermissions(Integer.toHexString(ProfileConstants.CHAT_ENABLED));
	}
	else if("Add & Read".equals(profileName))	
	{
		profileContext.setDescription("This profile will have access and read permissions for all components");
		profileContext.setGeneralPermissions(Integer.toHexString(ProfileConstants.CHAT_ENABLED));
	}
	 profileContext.setIsPredefined(true);
}
else 
{	
	CommonTree profileDesctree = (CommonTree) profileTree.getFirstChildWithType(497);
	// Custom profiles need a description node (497), which is stored without its quotes.
	String profileDesc =profileDesctree.getChild(0).getText();
	profileContext.setDescription(profileDesc.substring(1,profileDesc.length()-1));
	String permissions;
	if(isChatPermitted) {
		// The mask starts as CUSTOM_PROFILE, with CHAT_ENABLED added when chat is allowed, and is
		// kept as a hex string.
		permissions = Integer.toHexString(ProfileConstants.CUSTOM_PROFILE|ProfileConstants.CHAT_ENABLED);
	} else {
		permissions =  Integer.toHexString(ProfileConstants.CUSTOM_PROFILE);
	}
	for(String perm : apiSecPermTexts) {
		// Each disabled API or security permission is OR-ed in by parsing the hex string and
		// re-encoding it. If permissions were "4" and a mapped value were 8, the result would be
		// "c".
		permissions = Integer.toHexString(Integer.parseInt(permissions, 16)|(int)ProfileConstants.getApiAndSecurityPermissionMap().get(perm));
	}
	profileContext.setGeneralPermissions(permissions);
	 
	  CommonTree modulePermTree = (CommonTree) profileTree.getFirstChildWithType(687);
	  HashMap<String, ProfileComponents> profileComponentMap = new HashMap<String,ProfileComponents>();
	  HashMap<String,Boolean> allFieldVisibilityMap=new HashMap<String,Boolean>();
	  HashMap<String,ProfileFields> profileFieldsMap =new HashMap<String,ProfileFields>();
	  boolean moduleFlag =false;
	 if(modulePermTree!= null){
		 moduleFlag= true;
	 // Each child of the module node (687) is a component named by its text. A component enters
	 // the component map only when it has an enabled-permission node (689).
	 for(int moduleCount=0; moduleCount<modulePermTree.getChildCount(); moduleCount++ )
	  {
		 String componentLinkName = modulePermTree.getChild(moduleCount).getText();
	     ProfileComponents profileComponentsObj = new ProfileComponents(componentLinkName);
		  
		 CommonTree componentTree = (CommonTree )modulePermTree.getChild(moduleCount);
		 boolean isAllFieldsVisible=false;
		 CommonTree enabledPermTree =  (CommonTree) componentTree.getFirstChildWithType(689);
		 if(enabledPermTree!=null){
	    	 String[] permissionArray = new String[enabledPermTree.getChildCount()];
	     //Get all enabled permissions
	     for(int count=0; count<componentTree.getFirstChildWithType(689).getChildCount(); count++)
	       {
	    	 // Permission names are lower-cased so that they match the keys of the permission map.
	    	 permissionArray[count] = componentTree.getFirstChildWithType(689).getChild(count).getText().toLowerCase();
	       }
	    	profileComponentsObj.setPermissions(getPermissions(permissionArray));
	    	profileComponentMap.put(componentLinkName, profileComponentsObj);    	     
		 }
	      //Get all_field_visible_permission
	      CommonTree allFieldVisibleTree =  (CommonTree) componentTree.getFirstChildWithType(690);
	     
	      if(allFieldVisibleTree != null){
					// The all-fields-visible flag is true only for "true" in any case. It is
					// recorded for every component.
					if("true".equals((allFieldVisibleTree.getChild(0).getText()).toLowerCase()))  	isAllFieldsVisible=true;
	      }
	      allFieldVisibilityMap.put(componentLinkName, isAllFieldsVisible);       
	  
	      // Report permissions are read only when the new share module is enabled, and any report
	      // permission marks the profile.
	      if(FeatureStatusUtil.isNewShareModuleEnabled()) {
			CommonTree reportPermissionTree = (CommonTree) componentTree.getFirstChildWithType(692);
			if(reportPermissionTree != null) {
				profileContext.setHasReportPermission(true);
				for(int reportsCount=0; reportsCount<reportPermissionTree.getChildCount(); reportsCount++ ) {
					String reportLinkName = reportPermissionTree.getChild(reportsCount).getText();
					CommonTree reportTree = (CommonTree) reportPermissionTree.getChild(reportsCount);		    		  
					List<CommonToken> reportTokens = tokenStream.getTokens(reportTree.getTokenStartIndex(), reportTree.getTokenStopIndex());
					String fieldvalue = getStringTillToken(reportTokens,-1,false);
					// The raw text between the first "{" and the first "}" is split on commas.
					// Each entry keeps its quotes until getReportPermissions strips them.
					fieldvalue = fieldvalue.substring(fieldvalue.indexOf("{")+1, fieldvalue.indexOf("}"));
					String[] permissionArray = fieldvalue.split(",");    	
					ProfileComponents profileComponentsReportObj = new ProfileComponents(reportLinkName);
					profileComponentsReportObj.setPermissions(getReportPermissions(permissionArray));
					profileComponentMap.put(reportLinkName, profileComponentsReportObj);
				}
			}
		  }

	     //Get field_permissions
	     CommonTree fieldPermTree = (CommonTree) componentTree.getFirstChildWithType(691);
	     if(fieldPermTree != null ){  
	    	// Field permissions are skipped for portal profiles (type 2) and for components whose
	    	// fields are all visible.
	    	if (profileContext.getType()!=2 && !isAllFieldsVisible) {
		    	for(int fieldsCount=0; fieldsCount<fieldPermTree.getChildCount(); fieldsCount++ ){
		    		String fieldLinkName = fieldPermTree.getChild(fieldsCount).getText();    		  
		    		ProfileFields profileFieldsObj =new ProfileFields(fieldLinkName);
		    		CommonTree fieldTree = (CommonTree )fieldPermTree.getChild(fieldsCount);       		  
		    		CommonTree fieldPermissionTree =  (CommonTree) fieldTree.getChild(0);
		    		List<CommonToken> fieldtokens = tokenStream.getTokens(fieldPermissionTree.getTokenStartIndex(), fieldPermissionTree.getTokenStopIndex());
		    		String fieldvalue = getStringTillToken(fieldtokens,-1,false);
		    		boolean visibility=false;
					boolean readonly=false;
					boolean allowdownload=false;
		    		 try {
		    		   JSONObject jsonObj = new JSONObject(fieldvalue);
		    		   // Each flag is read from the field's JSON and defaults to false when absent
		    		   // or null. A parse error leaves all three false.
		    		   visibility=jsonObj.has("visibility") && jsonObj.get("visibility")!=null?(Boolean)jsonObj.get("visibility") :false;
		    		   readonly=jsonObj.has("readonly") && jsonObj.get("readonly")!=null?(Boolean)jsonObj.get("readonly") :false;
		    		   allowdownload=jsonObj.has("allowdownload") && jsonObj.get("allowdownload")!=null?(Boolean)jsonObj.get("allowdownload") :false;
		    		 } catch (JSONException e) {
		    		    out.log(Level.INFO, "Exception getting profile field permissions "+e);	  
		    		 }      		  
		    		 ArrayList<String> fieldPermissions = new ArrayList<String>();
		    		 if(visibility)		    		 fieldPermissions.add("visibility");
		    		 if(readonly)		    		 fieldPermissions.add("readonly");
		    		 if(allowdownload)		    		 fieldPermissions.add("allowdownload");
		    		 
		    		 String [] fieldPermission = fieldPermissions.toArray(new String[fieldPermissions.size()]);
		    		 profileFieldsObj.setPermissions(getFieldPermissions(fieldPermission));
		    		 profileName = profileName.replace("\"", "");
		    		 // The key joins profile, component and field with "&", for example
		    		 // "Sales&orders&amount". Double quotes are removed from the profile name
		    		 // first.
		    		 String paramString = profileName+"&"+componentLinkName+"&"+fieldLinkName;
		    		 profileFieldsMap.put(paramString, profileFieldsObj);
		    	}
		    profileContext.setProfileFieldsMap(profileFieldsMap);
	     }
	    }
	    }
	 }
	 // The component and visibility maps are set only when a module node existed, even if they
	 // stayed empty.
	 if(moduleFlag)  {
			//profileComponentMap maps component and report link names to their enabled permissions
			profileContext.setProfileComponentsMap(profileComponentMap);
			profileContext.setAllFieldVisibleMap(allFieldVisibilityMap);
		}
	  }
	  if(action.equals(ProfilesUpdateContext.ProfileAction.CREATE)) {
		  profileContext.setParentContext(profileCreateBean);
		  profileCreateBean.addProfileContext(profileContext);
	  }else if(action.equals(ProfilesUpdateContext.ProfileAction.UPDATE)) {
		  profileContext.setParentContext(profileUpdateBean);
		  profileUpdateBean.addProfileContext(profileContext);
		  // Update contexts also collect the existing profile ids in the same order as their
		  // profile contexts.
		  profileUpdateBean.getProfileIdsList().add(profileId);
	  }
 }
 }
 // Contexts are returned only if they hold at least one profile, create before update. The list is
 // empty when no profile survives.
 if (profileCreateBean.getProfileContextsIterator().hasNext()) 
 {
	 ProfilesUpdateContextList.add(profileCreateBean);	 
 }
 if (profileUpdateBean.getProfileContextsIterator().hasNext()) 
 {
	 ProfilesUpdateContextList.add(profileUpdateBean);
 }
}
	return ProfilesUpdateContextList; 
 }
	
	/**
	 * This ORs the mapped values of the known permission names, ignores unknown names and returns
	 * hex. An empty array gives "0", and names mapped to 1 and 4 give "5".
	 */
	public String getPermissions(String[] permissionArray) {
		Map<String, Integer> permissionMap = ProfileConstants.getPermissionMap();
	    Integer permission=0;
		for(int permissionCount=0; permissionCount<permissionArray.length; permissionCount++)
	       {
			// Add other permission values with existing values
			Integer newPermission = permissionMap.get(permissionArray[permissionCount]);
		 if(newPermission!=null) {
				permission = permission|permissionMap.get(permissionArray[permissionCount]);
		 }
	       }
		return Integer.toHexString(permission);
	}
	
	/**
	 * Each entry has its first and last characters removed and is lower-cased before lookup, so
	 * "\"Add\"" is looked up as add. The OR result is returned in hex.
	 */
	public static String getReportPermissions(String[] reportPermissionArray)
	{
		Map<String, Integer> permissionMap = ProfileConstants.getPermissionMap();
	    Integer permission=0;
	    String perm;
	    Integer newPermission;
	    for(int i=0; i<reportPermissionArray.length; i++)
	    {
		perm=reportPermissionArray[i];
		perm=perm.substring(1,perm.length()-1).toLowerCase();
		// Add other permission values with existing values
		newPermission = permissionMap.get(perm);
		if(newPermission!=null) {
			permission = permission|permissionMap.get(perm);
		}
	    }
    return Integer.toHexString(permission);	
	}
	
	/**
	 * This works the same way as getPermissions, but on the field flag names visibility, readonly
	 * and allowdownload.
	 */
	public String getFieldPermissions(String[] fieldPermissionArray) {
		  Map<String, Integer> permissionMap = ProfileConstants.getPermissionMap();
		  Integer permission=0;
		  for(int i=0; i<fieldPermissionArray.length; i++) {
		// Add other permission values with existing values
		    Integer newPermission = permissionMap.get(fieldPermissionArray[i]);
		    if(newPermission!=null) {
			  permission = permission|permissionMap.get(fieldPermissionArray[i]);
		    }
		    }
		return Integer.toHexString(permission);
	}
	
	private RolesUpdateContext validateRole(CommonTree roleTree) throws  Exception {
		RolesUpdateContext roleBean = null;
		RoleContext roleContext = new RoleContext();
		// The role name is the node text without quotes, and an empty name is rejected with the
		// node's line.
		String roleName = ValidateTree.removeQuotes(roleTree.getText());
		if (roleName.isEmpty()) {
			throw new ApplicationException("roleNameEmpty",roleTree.getLine());
		}
		roleBean=new RolesUpdateContext(RolesUpdateContext.RoleAction.CREATE);
		roleBean.setName(roleName);
		
		// When creating, an existing role name is an error. When updating, the existing
		// RolesUpdateContext is reused, switched to UPDATE, and its id is copied into the new
		// RoleContext.
		if (!isUpdate) {
			if (((DelugeAppBean) applicationBean).hasRole(roleName)) {
				throw new ApplicationException("roleAlreadyExists", new String[] { roleName },roleTree.getLine());
			}
		} else {
			if(((DelugeAppBean) applicationBean).hasRole(roleName)) {
				roleBean = ((DelugeAppBean) applicationBean).getRole(roleName);
				roleBean.setAction(RolesUpdateContext.RoleAction.UPDATE);
				roleContext.setRoleId(roleBean.getRoleId());
			}
		}
		for (int childIntex = 0; childIntex < roleTree.getChildCount(); childIntex++) {
			CommonTree eachRoleChildTree = (CommonTree) roleTree.getChild(childIntex);
			// Each attribute group (52) sets the description and, when the content has lexer type
			// 597, the share-with-peers flag. The role context is then attached to the bean.
			if (eachRoleChildTree.getType() == 52) {
				for (int attrIndex = 0; attrIndex < eachRoleChildTree.getChildCount(); attrIndex++) {
					CommonTree eachAttributeTree = (CommonTree) eachRoleChildTree.getChild(attrIndex);
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachAttributeTree);
					String label = attributeEntity.get("LABEL").toString();
					Integer contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
					Object value = attributeEntity.get("LABELCONTENT");
					if (label.equals(AppSyntax.SHARESETTINGS.DESCRIPTION.getLabel())) {
						roleContext.setDescription(ValidateTree.removeQuotes(value.toString()));
					} else if (label.equals(AppSyntax.SHARESETTINGS.SHARE_DATA_WITH_PEERS.getLabel()) && contentLexerType == 597) {
						roleContext.setIsDSWithPeers(Boolean.valueOf(value.toString()));
					}
				}
				roleContext.setName(roleName);
				roleContext.setParentContext(roleBean);
				roleBean.addRoleContext(roleContext);
			} else if (eachRoleChildTree.getType() == 700) {
				// Type-700 children are nested roles. They are validated recursively, so their own
				// duplicate checks apply, and are then attached under this role and registered.
				RolesUpdateContext childRoleBean = validateRole(eachRoleChildTree);
				roleBean.addRolesUpdateContext(childRoleBean);
				((DelugeAppBean) applicationBean).addRole(childRoleBean);
			}
		}

		return roleBean;
	}
	
	
	private List<SharingRulesUpdateContext>  validateSharingRule(CommonTree sharingRulesTree) throws  MissingMetaObjectException,
	 																								Exception {
		List<SharingRulesUpdateContext> sharingRulesUpdateContextList=new ArrayList<SharingRulesUpdateContext>();
		SharingRulesUpdateContext rulesCreateBean = new SharingRulesUpdateContext(SharingRulesUpdateContext.RuleAction.CREATE);
		SharingRulesUpdateContext rulesUpdateBean = new SharingRulesUpdateContext(SharingRulesUpdateContext.RuleAction.UPDATE);

		if(sharingRulesTree!=null){
			// Each rule gets CREATE unless, in an application update, a rule with the same name
			// and form already has an id.
			List<CommonTree> rulesList = sharingRulesTree.getChildren();
			List<String> validateRuleParam = new ArrayList<String>();
			SharingRulesUpdateContext.RuleAction action =  SharingRulesUpdateContext.RuleAction.CREATE;
			for(CommonTree ruleTree:rulesList){
				action = SharingRulesUpdateContext.RuleAction.CREATE;
				RuleContext ruleContext = new RuleContext();
				String paramCombinedString = "";
				
				String ruleName = ruleTree.getFirstChildWithType(109).getChild(0).getText();
				ruleName = ValidateTree.removeQuotesAndEscapeChars(ruleName);
				ruleContext.setName(ruleName);
				
				CommonTree attributesTree = (CommonTree) ruleTree.getFirstChildWithType(52);
				String sharedFromType = "";
				String sharedToType = "";
				String sharedFromName = "";
				String sharedToName = "";
				String formName = "";
				for(int i=0;i<attributesTree.getChildCount();i++){
					CommonTree eachAttributeTree = (CommonTree)attributesTree.getChild(i);
					if(eachAttributeTree.getType() == 48){
						HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(eachAttributeTree);
						String label = attributeEntity.get("LABEL").toString();
						Integer contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
						Object value = attributeEntity.get("LABELCONTENT");
						String labelVal = ValidateTree.removeQuotesAndEscapeChars(value.toString());
						// Constant-valued attributes (700) supply the form, access level and the
						// from and to names. Type 677, 702 or 358 values supply the from and to
						// types.
						if(contentLexerType == 700) {
							if(label.equals(AppSyntax.SHARINGRULES.FORMDISPLAYNAME.getLabel())){
								formName=labelVal;
								ruleContext.setFormName(labelVal);
							}
							else if(label.equals(AppSyntax.SHARINGRULES.LEVELOFACCESS.getLabel())){
								ruleContext.setLevelOfAccess(labelVal);
							}
							else if(label.equals(AppSyntax.SHARINGRULES.SHAREDFROM.getLabel())){
								ruleContext.setSharedFromName(labelVal);
								sharedFromName=labelVal;
							}
							else if(label.equals(AppSyntax.SHARINGRULES.SHAREDTO.getLabel())){
								ruleContext.setSharedToName(labelVal);
								sharedToName=labelVal;
							} 
						} else if(contentLexerType == 677 || contentLexerType == 702 || contentLexerType == 358) {
							if(label.equals(AppSyntax.SHARINGRULES.SHAREDFROMTYPE.getLabel())){
								sharedFromType = labelVal;
								ruleContext.setSharedFromType(labelVal);
							}
							else if(label.equals(AppSyntax.SHARINGRULES.SHAREDTOTYPE.getLabel())){
								sharedToType = labelVal;
								ruleContext.setSharedToType(labelVal);
							}
						}
						// Every attribute value, in source order, is appended with "$" to form the
						// rule's signature. Values "Orders" and "Read" give "Orders$Read$".
						paramCombinedString = paramCombinedString + labelVal + "$";
					}
				} 
				
				if(((DelugeAppBean) applicationBean).isUpdate()) {
					Long sharingRuleId=((DelugeAppBean) applicationBean).getSharingRuleId(ruleName,formName);
					if(sharingRuleId!=null) {
						action=SharingRulesUpdateContext.RuleAction.UPDATE;
						ruleContext.setRuleId(sharingRuleId);
					}
				}
				
				// A rule whose source and target have the same type and name is skipped. So is a
				// rule whose signature matches one already accepted; the first copy is kept.
				if(sharedFromType.equals(sharedToType) && sharedFromName.equals(sharedToName)) {    //Its not valid if they are same
					continue;
				}else if(validateRuleParam.contains(paramCombinedString)) {     //Its duplication of an existing sharing rule
					continue;
				}
				validateRuleParam.add(paramCombinedString);
				  if(action.equals(SharingRulesUpdateContext.RuleAction.CREATE)) {
					  ruleContext.setParentRuleContext(rulesCreateBean);
					  rulesCreateBean.addRuleContext(ruleContext);
				  }else if(action.equals(SharingRulesUpdateContext.RuleAction.UPDATE)) {
					  ruleContext.setParentRuleContext(rulesUpdateBean);
					  rulesUpdateBean.addRuleContext(ruleContext);
				  }
			}
		}
		// Only non-empty contexts are returned, create before update.
		if (rulesCreateBean.getRuleContextsIterator().hasNext())
		{
			sharingRulesUpdateContextList.add(rulesCreateBean);	 
		}
		if (rulesUpdateBean.getRuleContextsIterator().hasNext())
		{
			sharingRulesUpdateContextList.add(rulesUpdateBean);
		}
		return sharingRulesUpdateContextList;
	}
	
	private HiearchyUpdateContext validateRoleHierarchyTree(CommonTree hierarchyTree) throws  MissingMetaObjectException,
	 																							Exception {
		HiearchyUpdateContext hierarchyBean=new HiearchyUpdateContext(HiearchyUpdateContext.HierarchyAction.CREATE);	
		if(hierarchyTree!=null){
			// Only an attribute labelled ROLEHIERARCHY is read. Its content's null and nil
			// children are removed first.
			HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(hierarchyTree);
			String label = attributeEntity.get("LABEL").toString();
			if(label.contentEquals("ROLEHIERARCHY")) {
				CommonTree labelContentTreeObj = (CommonTree) attributeEntity.get("LABELCONTENT");
				if(labelContentTreeObj!=null){
					List<CommonTree> enabledForms = labelContentTreeObj.getChildren();
												
					Predicate<CommonTree> isComponentNotEmptyOrNull = form -> form!=null && !form.isNil();
					enabledForms.removeIf(comp -> !isComponentNotEmptyOrNull.test(comp));
							
					// setFormLinkName is called once for each remaining form node, in order.
					enabledForms.forEach(comp -> hierarchyBean.setFormLinkName(String.valueOf(comp.getText())));
				}	
			}
		}
		return hierarchyBean;
	}
	
	private FormScheduleBean validateFormSchedule(CommonTree formScheduleTree) throws PopulateException {
		FormScheduleBean formScheduleBean = new FormScheduleBean();
		// The event name is the node text without quotes. The first child of the action node (55)
		// becomes the workflow.
		String eventName = ValidateTree.removeQuotes(formScheduleTree.getText()); 
		formScheduleBean.setEventName(eventName);
		CommonTree actionTree = (CommonTree) formScheduleTree.getFirstChildWithType(55);
		if (actionTree != null && actionTree.getChildCount() > 0) {
			formScheduleBean.setWorkflowTree((CommonTree) actionTree.getChild(0));
		}
		// The detail node (107) and its "do" node (25) are required. The first child of the do
		// node names the form, and its optional type-8 node is the criteria.
		CommonTree scheduleDetail = (CommonTree) formScheduleTree.getFirstChildWithType(107);
		CommonTree doTree = (CommonTree) scheduleDetail.getFirstChildWithType(25);
		String formLinkName = doTree.getChild(0).getText();
		CommonTree criteriaTree = (CommonTree) doTree.getFirstChildWithType(8);
		formScheduleBean.setFormLinkName(formLinkName);
		formScheduleBean.setCriteriaTree(criteriaTree);
		CommonTree delayUnit = (CommonTree) scheduleDetail.getFirstChildWithType(553);
		if(delayUnit != null ){
			formScheduleBean.setDelayWhen(delayUnit.getText());
			CommonTree delayValTree = (CommonTree) delayUnit.getChild(0);
			// A numeric delay (642) is stored by unit. Minutes and hours have their own fields,
			// days are stored as given, and weeks are turned into days, so "2" weeks becomes "14".
			if(delayValTree.getType() == 642){
				String delayVal = delayValTree.getText();
				String unit = delayUnit.getChild(1).getText();
				unit = unit.toLowerCase();
				if(unit.equals("minutes")){ //No i18n
					formScheduleBean.setDueDelayMin(delayVal);
				}else if(unit.equals("hours")){ //No i18n
					formScheduleBean.setDueDelayHour(delayVal);
				}else if(unit.equals("days")){ //No i18n
					formScheduleBean.setDelayValue(delayVal);
				}else if(unit.equals("weeks")){ //No i18n
					formScheduleBean.setDelayValue(Integer.valueOf(delayVal)*7+"");
				}
			}
		}
		CommonTree delayField = (CommonTree) scheduleDetail.getFirstChildWithType(108);
		if(delayField != null){
			CommonTree delayFieldTree = (CommonTree) delayField.getChild(0);
			String delayFieldStr = delayFieldTree.getText();
			// The before and after field delays set delayWhen to before_field or after_field. The
			// field name is the grandchild text.
			if(delayFieldStr.equals("before")){ //No i18n
				formScheduleBean.setDelayWhen("before_field"); //No i18n
			}else if(delayFieldStr.equals("after")){ //No i18n
				formScheduleBean.setDelayWhen("after_field"); //No i18n
			}
			formScheduleBean.setDelayField(delayFieldTree.getChild(0).getText());
		}
		CommonTree startDateTree = (CommonTree) scheduleDetail.getFirstChildWithType(144);
		formScheduleBean.setStartDate(startDateTree.getChild(0).getText());
		CommonTree startTime = (CommonTree) scheduleDetail.getFirstChildWithType(147);
		if(startTime != null){
			// Children 0 to 2 are hour, minute and second; values above 24, 60 and 60 are
			// rejected. Any later child is a frequency with its first letter upper-cased, so
			// "daily" becomes "Daily".
			for(int startDetailInd = 0;startDetailInd < startTime.getChildCount();startDetailInd++){
				if(startDetailInd == 0){
					int hour = Integer.valueOf(startTime.getChild(startDetailInd).getText());
					if(hour > 24){
						throw new PopulateException("scheduleNotValidEndHour",startTime.getLine());
					}
					formScheduleBean.setDelayHour(hour+"");
				}else if(startDetailInd == 1){
					int min = Integer.valueOf(startTime.getChild(startDetailInd).getText());
					if(min > 60){
						throw new PopulateException("scheduleNotValidEndMin",startTime.getLine());
					}
					formScheduleBean.setDelayMin(min+"");
				}else if(startDetailInd == 2){
					int sec = Integer.valueOf(startTime.getChild(startDetailInd).getText());
					if(sec > 60){
						throw new PopulateException("scheduleNotValidEndSec",startTime.getLine());
					}
					formScheduleBean.setDelaySec(sec+"");
				}else{
					CommonTree frequencyTree = (CommonTree) startTime.getChild(startDetailInd);
					String freq = frequencyTree.getText();
					freq = freq.substring(0,1).toUpperCase()+freq.substring(1);
					formScheduleBean.setFrequency(freq);
					CommonTree frequencyAttr = (CommonTree)frequencyTree.getChild(0);
					if(frequencyAttr != null){
						// A type-154 attribute supplies the finish value and unit. The end date is
						// then read from the type-100 child instead of from this attribute.
						if(frequencyAttr.getType() == 154){
							String endDay = frequencyAttr.getChild(0).getText();
							String endUnit = frequencyAttr.getChild(1).getText();
							formScheduleBean.setFinishValue(endDay);
							formScheduleBean.setFinishWhen(endUnit);
							frequencyAttr = (CommonTree)frequencyTree.getFirstChildWithType(100);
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
	
	private CustomScheduleBean validateCustomScheduleObj(CustomScheduleTree customSchTree) throws PopulateException {
		CommonTree customScheduleTree = customSchTree.getScheduleTree();
		CustomScheduleBean customBean = new CustomScheduleBean();
		// Type 92 marks the schedule as a report schedule. The actual details live in the first
		// child.
		if(customScheduleTree.getType() == 92){
			customBean.setReportSchedule(true);
		}
		customScheduleTree = (CommonTree) customScheduleTree.getChild(0);
		String eventName = ValidateTree.removeQuotes(customScheduleTree.getText());
		customBean.setEventName(eventName);
		CommonTree actionTree = (CommonTree) customScheduleTree.getFirstChildWithType(55);
		if (actionTree != null && actionTree.getChildCount() > 0) {
			customBean.setWorkflowTree((CommonTree) actionTree.getChild(0));
		}
		CommonTree scheduleDetail = (CommonTree) customScheduleTree.getFirstChildWithType(106);
		if(scheduleDetail != null){
			String dateConstant = scheduleDetail.getChild(0).getText();
			// The quotes around the date constant are removed, and the result is stored on the
			// tree and not on the bean.
			dateConstant = dateConstant.substring(1,dateConstant.length()-1);
			customSchTree.setTimeDetail(dateConstant);
			if(scheduleDetail.getChildCount() > 1){
				String timeDetail = scheduleDetail.getChild(1).getText();
				timeDetail = timeDetail.substring(1,timeDetail.length()-1);
				// The optional time is split on ":", so "\"09:30\"" becomes hour 9 and minute 30.
				// Values above 24 and 60 are rejected.
				String[] timeDet = timeDetail.split(":");
				int hour = Integer.valueOf(timeDet[0]);
				if(hour > 24){
					throw new PopulateException("scheduleNotValidEndHour",scheduleDetail.getLine());
				}
				customBean.setHours(hour+"");
				int min = Integer.valueOf(timeDet[1]);
				if(min > 60){
					throw new PopulateException("scheduleNotValidEndMin",scheduleDetail.getLine());
				}
				customBean.setMinutes(min+"");
			}
		}
		CommonTree recurringDetail = (CommonTree) customScheduleTree.getFirstChildWithType(155);
		if(recurringDetail != null){
			recurringDetail = (CommonTree) recurringDetail.getChild(0);
			customBean.setFrequency(recurringDetail.getText());
			// The value defaults to "1" for type 102. Otherwise it is the first child's text with
			// its first letter upper-cased, and it fills day of week (103), day of month (104), or
			// day plus month (105).
			String val = "1";
			if(recurringDetail.getType() != 102){
				val = recurringDetail.getChild(0).getText();
				val = val.substring(0,1).toUpperCase()+val.substring(1);
			}
			if(recurringDetail.getType() == 103){
				customBean.setDayOfWeek(val);
			}else if(recurringDetail.getType() == 104){
				customBean.setDayOfMonth(val);
			}else if(recurringDetail.getType() == 105){
				String value = recurringDetail.getChild(1).getText();
				value = value.substring(0,1).toUpperCase()+value.substring(1);
				customBean.setDayOfMonth(val);
				customBean.setMonthOfYear(value);
			}
		}
		return customBean;
	}
	
	/**
	 * This adds nodeVal to a "+" tree and merges adjacent text constants. Adding "a", then a
	 * scriptlet S, then "b", then "c" to an empty "+" gives +( +(a, S), "bc" ).
	 */
	public CommonTree populateChildNodes(CommonTree childTree,CommonTree nodeVal){
		//To Rearrange the child nodes if multiple String Token exists after rearrange the character "+" symbol
		boolean isAdded = false;
		// When the tree already has two operands and the second is text, new text is joined onto
		// it instead of deepening the tree.
		if(childTree != null && childTree.getChildCount() == 2 && childTree.getChild(1).getType() == 700 && nodeVal.getType() == 700){
			CommonTree siblingTree = new CommonTree(new CommonToken(700,childTree.getChild(1).getText()+nodeVal.getText()));
			childTree.setChild(1,siblingTree);
			isAdded = true;
		}
		// A full or null tree is wrapped in a new "+", so the previous tree becomes its left
		// operand.
		if((childTree == null || childTree.getChildCount() >= 2) && !isAdded){
			CommonTree tmpTree = new CommonTree(new CommonToken(640,"+"));
			tmpTree.addChild(childTree);
			childTree = tmpTree;
		}
		CommonTree siblingTree = (CommonTree) childTree.getChild(0);
		// When the only operand so far is text, new text is merged into it, so +("a") plus "b"
		// becomes +("ab").
		if(childTree.getChildCount() > 0 && siblingTree.getType() == 700 && nodeVal.getType() == 700){
			siblingTree = new CommonTree(new CommonToken(700,siblingTree.getText()+nodeVal.getText()));
			childTree.setChild(0,siblingTree);
		}else if(!isAdded){
			childTree.addChild(nodeVal);
		}
		return childTree;
	}
	
	/**
	 * A null list gives an empty string.
	 */
	public String getCompleteString(List<CommonToken> tokensList) {
		String value = "";
		if(tokensList == null) return value;
		for(int i=0;i<tokensList.size();i++){
			CommonToken tk = tokensList.get(i);
			int tkType = tk.getType();
			if(tkType != 84 && tkType != 632 && tkType != 631 ){
				value = value + tk.getText();
			}
		}
		return value;
	}
	
	/**
	 * This concatenates token texts until it reaches a token of the given type, which is excluded.
	 * The text built so far is returned at that point. Passing -1 means the scan stops only at end
	 * of input.
	 */
	public String getStringTillToken(List<CommonToken> tokensList,int tokenType,boolean isReverse) {
		String value = "";
		int totalToken = tokensList.size();
		for(int i=0;i<totalToken;i++){
			int ind = isReverse ? (totalToken -(i+1)) : i;
			CommonToken tk = tokensList.get(ind);
			int tkType = tk.getType();
			if(tkType == tokenType){
				return value;
			}else{
				value = value + tk.getText();
			}
		}
		return value;
	}
	
	public String getStringTillToken(List<CommonToken> tokensList,String stillVal,boolean isReverse) {
		boolean isSpecialChar = stillVal.equals("\"") || stillVal.equals("'") ;
		String value = "";
		int totalToken = tokensList.size();
		for(int i=0;i<totalToken;i++){
			int ind = isReverse ? (totalToken -(i+1)) : i;
			CommonToken tk = tokensList.get(ind);
			String tkVal = tk.getText();
			// Because && binds tighter than ||, the ends-with test applies only to quote
			// separators. Equality and starts-with always stop the scan.
			if(tkVal.equals(stillVal) || tkVal.startsWith(stillVal) || tkVal.endsWith(stillVal) && isSpecialChar){
				return value;
			}else{
				value = value + tk.getText();
			}
		}
		return value;
	}
	
	private CommonTree correctFunction(CommonTree functionTree,boolean isTask){
		int strtInd = functionTree.getTokenStartIndex(); 
		int stopInd = functionTree.getTokenStopIndex();
		String functionName = functionTree.getText();
		int startInd = 0;
		// For call nodes (28 or 132), the first child is the name and the arguments follow.
		// Otherwise the node text is the name and every child is an argument.
		if(functionTree.getType() == 28 ||  functionTree.getType() == 132){
			functionName = functionTree.getChild(0).getText();
			startInd = 1;
		}
		CommonToken funcToken = new CommonToken(28, "FUNCTION"); //No I18N
		CommonToken funcNameToken = new CommonToken(702, functionName);
		
		int line = functionTree.getLine();
		// The source line is copied only when it is positive, so synthetic nodes keep the token
		// default.
		if(line > 0){
			funcToken.setLine(line);
			funcNameToken.setLine(line);
		}
		
		CommonTree funcNode = new CommonTree(funcToken);
		CommonTree newFuncTree =  new CommonTree(funcNameToken);
		for(int i = startInd;i < functionTree.getChildCount();i++){
			CommonTree argNode = (CommonTree) functionTree.getChild(i);
			// Nested calls among the arguments are converted recursively into the wrapped FUNCTION
			// form.
			if(argNode.getType() == 132){
				argNode = correctFunction(argNode,false);
			}
			newFuncTree.addChild(argNode);
		}
		// The task form returns the bare name node without setting a token range. The other form
		// wraps it in a FUNCTION node that spans the original tokens.
		if(isTask){
			return newFuncTree;
		}else{
			funcNode.addChild(newFuncTree);
		}
		funcNode.setTokenStartIndex(strtInd);
		funcNode.setTokenStopIndex(stopInd);
		return funcNode; 
	}
	
	private void addCustomFunction(CommonTree functionTree) throws Exception{
		String functionName = functionTree.getText();
		CommonTree nameSpaceTree = (CommonTree) functionTree.getFirstChildWithType(35);
		if(nameSpaceTree != null){
			String nameSpace = nameSpaceTree.getChild(0).getText();
			// A namespaced function is checked under its qualified name, for example "ns.calc".
			functionName = nameSpace != null ? nameSpace + "." + functionName : functionName;
		}
		// A name already held for lazy loading is rejected before anything is registered.
		if(((DelugeAppBean)applicationBean).isFuncInLazyLoad(functionName)){
			throw new PopulateException("userFuncAlreadyExist", functionTree.getLine());								
		}
		addToUserDefinedFunc(functionTree);
		((DelugeAppBean)applicationBean).addToUserDefinedFuncDetail(functionName,functionTree);
	}
}
