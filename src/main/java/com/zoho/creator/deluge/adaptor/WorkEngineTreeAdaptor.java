/*
 * Builds typed component objects while the application script parser assembles its syntax tree.
 * The parser calls addChild for every node it attaches. addChild reads the parent and child token
 * types and may swap the plain child for a typed tree, such as a form, view, page, report,
 * schedule, profile, role or preset tree, that carries a bean. It also registers that component in
 * the shared symbol table. The private validate and convert helpers turn attribute subtrees into
 * beans. The string helpers rebuild source text from the token stream for inline HTML, JSON
 * content and permissions. Flags read at construction decide the duplicate checks and whether
 * existing IDs are reused.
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

/**
 * Plugged into the parser as its tree adaptor, so every attachment passes through addChild. The
 * converted node, not the raw parse node, is what ends up in the final tree.
 */
public class WorkEngineTreeAdaptor extends CommonTreeAdaptor {
	private static Logger out = Logger.getLogger(WorkEngineTreeAdaptor.class.getName());
	/**
	 * Built once per adaptor from the flags the three-argument constructor computes. The form,
	 * view, report, device, field and button conversions all delegate to it.
	 */
	ValidateTree validateTreeObj = null;
	/**
	 * Many addChild branches cast this to DelugeAppBean, so those branches need that concrete
	 * type. When the adaptor is built with a null table, those branches fail on the cast or on the
	 * method call.
	 */
	SymbolTable applicationBean = null;
	/**
	 * Must be the stream the parser consumed. Node start and stop token indexes are resolved
	 * against it to recover raw source text.
	 */
	CommonTokenStream tokenStream = null;
	/**
	 * Copied from the WorkflowBean. It is distinct from DelugeAppBean.isUpdate(): each addChild
	 * branch checks one or the other, and some branches check both.
	 */
	boolean isUpdate = false;
	WorkflowBean wfBean = null;
	/**
	 * Passed to convertFormTreeIntoObject. The nested adaptors created for inline HTML constants
	 * always set it to true.
	 */
	boolean isCustomParsing  = false;
	boolean isNewPopulation = false;
	/**
	 * Forwarded to the form, report and workflow conversions.
	 */
	boolean isFromDS = false;
	
	/**
	 * Keeps DS_FILE_IMPORT unless a WorkflowBean supplies its own context.
	 */
	private AppDSOperations.DSImportContext dsImportContext = AppDSOperations.DSImportContext.DS_FILE_IMPORT;
	
	/**
	 * Runs the three-argument constructor first, so ValidateTree is already built when the two
	 * flags are set. They affect only later addChild calls.
	 */
	public WorkEngineTreeAdaptor(SymbolTable delugeAppBean,CommonTokenStream tokenStream,WorkflowBean wfBean,boolean isCustomParsing,boolean isFromDS){
		this(delugeAppBean,tokenStream,wfBean);
		this.isCustomParsing = isCustomParsing;
		this.isFromDS = isFromDS;
	}
	
	/**
	 * Same as the five-argument form, but isFromDS keeps its default of false.
	 */
	public WorkEngineTreeAdaptor(SymbolTable delugeAppBean,CommonTokenStream tokenStream,WorkflowBean wfBean,boolean isCustomParsing){
		this(delugeAppBean,tokenStream,wfBean);
		this.isCustomParsing = isCustomParsing;
	}
	
	/**
	 * Takes the update, population and template flags from the WorkflowBean when one is given. It
	 * then builds the shared ValidateTree from them.
	 */
	public WorkEngineTreeAdaptor(SymbolTable delugeAppBean,CommonTokenStream tokenStream,WorkflowBean wfBean) {
		boolean isAdvanceFormTemplate = false;
		if(wfBean != null){
			isNewPopulation = wfBean.isNewPopulation();
			isUpdate = wfBean.isUpdate();
			isAdvanceFormTemplate = wfBean.isAdvanceFormTemplate();
			// Only a non-null WorkflowBean can replace the default import context.
			this.dsImportContext = wfBean.dsImportContext;
		}
		else{
			if(delugeAppBean != null){
				// With no WorkflowBean, the new-population flag is read from BusinessUtil, and
				// only when a symbol table is given. Otherwise it stays false.
				isNewPopulation = BusinessUtil.isNewPopulation();
			}
		}
		this.wfBean = wfBean;
		applicationBean = delugeAppBean;
		// isAdvanceFormTemplate is a local variable and reaches nothing but the ValidateTree. Only
		// the constructor can change how ValidateTree treats templates.
		validateTreeObj = new ValidateTree(delugeAppBean,isUpdate,isNewPopulation,isAdvanceFormTemplate);
		this.tokenStream = tokenStream;
	}
	
	/**
	 * No WorkflowBean, so isUpdate stays false and every duplicate check that reads this.isUpdate
	 * applies.
	 */
	public WorkEngineTreeAdaptor(SymbolTable delugeAppBean,CommonTokenStream tokenStream){
		this(delugeAppBean,tokenStream,null);
	}
	
	/**
	 * No symbol table either. Any addChild branch that casts or reads applicationBean then fails,
	 * and the catch block at the end of addChild reports it as a generic error.
	 */
	public WorkEngineTreeAdaptor(CommonTokenStream tokenStream){
		this(null,tokenStream,null);
	}
	
	// Converts parsed nodes into component objects (forms, views, pages, reports, schedules, profiles, ...) before attaching them to the parent.
	@Override
	public void addChild(Object t, Object child) {
		// parentType and childType become -1 for a null or nil node, so a nil root shows up as -1.
		// The branch for an empty node of type 89 depends on this.
		CommonTree prnt = (CommonTree) t, cht = (CommonTree) child;
		// Only the branch that drops an empty type-89 node under a nil root sets this to false.
		// Every other node is attached, whether or not it was converted.
		boolean isAddObj = true;
		try{
			int parentType = prnt != null && !prnt.isNil()?prnt.getType():-1;
			int childType = cht != null && !cht.isNil()?cht.getType():-1;
			// The instanceof test stops a child that is already a FormTree from being converted a
			// second time when it is attached again.
			if((parentType == 63 || prnt.isNil()) && childType == 43 && !(cht instanceof FormTree)){
				// The link name is the first child of the child's first type-126 node. A type-43
				// node without that node fails here and ends as a generic error.
				String formLinkName = cht.getFirstChildWithType(126).getChild(0).getText();
				if(((DelugeAppBean)applicationBean).isUpdate()){
					// A form that already exists is converted with false in the custom-parsing
					// position, and a new form with true. PatchDSUtil then aligns the bean with
					// the stored form.
					boolean isUpdate = ((DelugeAppBean)applicationBean).hasForm(formLinkName);
					FormTree formTreeObj = validateTreeObj.convertFormTreeIntoObject(cht,formLinkName, !isUpdate, Boolean.FALSE, Boolean.TRUE);
					PatchDSUtil.checkAndUpdateFormBean(formTreeObj, isUpdate);
					cht = formTreeObj;
				}
				else{
					// When only the adaptor is in update mode, the script may not rename the form
					// being edited. For example, editing form "a" with a script naming "b" throws
					// formLinkNameChange. The error context depends on the account type.
					String exFormLinkName = (this.isUpdate) ? wfBean.getFormLinkName() : "";
					if(this.isUpdate && !exFormLinkName.equals(formLinkName)){
						String context = (ZohoCreatorUtil.isAccountCreator5())?"ApplicationIDE":"definition";
						throw new ApplicationException("formLinkNameChange", context, cht.getLine());
					}
					FormTree frmObj = validateTreeObj.convertFormTreeIntoObject(cht,formLinkName,isCustomParsing,wfBean != null?wfBean.isFromTemplate():false,isFromDS);
					cht = frmObj;
				}
			}
			else if(parentType == 60 && childType == 82) {
				String pageName = cht.getFirstChildWithType(126).getChild(0).getText();
				// Quotes and escapes are removed before any lookup, so "\"p\"" and p register as
				// the same page.
				pageName = ValidateTree.removeQuotesAndEscapeChars(pageName);
				if(!((DelugeAppBean)applicationBean).isUpdate()){
					// Outside update, a page name the table already holds is rejected unless this
					// is an advanced form template. The new page is registered with a null ID.
					if(applicationBean.hasPage(pageName) && (wfBean == null || !wfBean.isAdvanceFormTemplate())) {
						throw new PopulateException("pageAlreadyExist", pageName, cht.getLine());
					}
					((DelugeAppBean)applicationBean).addPage(pageName, null);
				}
				else{
					// In update, the existing page ID is reused. The ID may be null if the name is
					// new, and the page is still registered.
					Long pageID = ((DelugeAppBean)applicationBean).getPageID(pageName);
					((DelugeAppBean)applicationBean).addPage(pageName, pageID);
				}
			}
			else if((parentType == 63 || prnt.isNil()) && (childType == 54) && (cht.getFirstChildWithType(126) != null)) {
				if(cht.getChildCount() > 0) {
					String viewLinkName = cht.getFirstChildWithType(126).getChild(0).getText();
					if(!((DelugeAppBean)applicationBean).isUpdate()){
						// Same rename guard as for forms. It is applied only when the symbol table
						// is not in update mode and the adaptor is.
						String exViewLinkName = (this.isUpdate) ? wfBean.getViewLinkName() : "";
						if(this.isUpdate && !exViewLinkName.equals(viewLinkName)){
							String context = (ZohoCreatorUtil.isAccountCreator5())?"ApplicationIDE":"definition";
							throw new ApplicationException("viewLinkNameChange", context, cht.getLine());
						}
					}
					// false here, against true for views nested under a type-168 parent. The
					// ValidateTree is attached so the view tree can keep validating later.
					ViewTree viewObj = validateTreeObj.convertViewTreeIntoObject(cht,false);
					viewObj.setValidateTreeObj(validateTreeObj);
					cht = viewObj;
				}
			}
			else if((parentType == 63 || prnt.isNil()) && childType == 87) {
				if(cht.getChildCount() > 0) {
					List paramsList = new ArrayList();
					// The page tree is always marked lazy. In update mode its bean comes from
					// PatchDSUtil, which can match an existing page; otherwise the bean is new.
					PagesTree pageTree = new PagesTree(cht);
					Long appID = applicationBean.getAppID();
					pageTree.setLazyComp(Boolean.TRUE);
					PageDSBean pageBean = null;
					String componentName = cht.getChild(0).getText();
					if(((DelugeAppBean)applicationBean).isUpdate()) {
						pageBean = PatchDSUtil.checkandupdatePageBean(pageTree, appID);
					}
					else {
						pageBean = new PageDSBean();
					}
					// The duplicate check uses the adaptor flag, so a symbol-table update with no
					// WorkflowBean still rejects an existing name.
					if(!this.isUpdate && ((DelugeAppBean)applicationBean).hasComponent(componentName)) {
						throw new PopulateException("pageLinkNameAlreadyExist", componentName, cht.getLine());
					}
					pageBean.setPageLinkName(componentName);
					// Parameter names are the texts of the type-34 children, in order. Their types
					// are never read here.
					CommonTree paramAttrTree = (CommonTree)cht.getFirstChildWithType(34);
					if(paramAttrTree != null) {
						for(int i = 0; i < paramAttrTree.getChildCount(); i++) {
							paramsList.add(paramAttrTree.getChild(i).getText());
						}
					}
					// The type-53 attribute node is assumed to exist. Only type-49 children are
					// matched against the NEWPAGE labels, and each label fills one bean property.
					CommonTree attrTree = (CommonTree)cht.getFirstChildWithType(53);
					for(int i = 0; i < attrTree.getChildCount(); i++) {
						CommonTree pageAttributeTree = (CommonTree)attrTree.getChild(i);
						if(pageAttributeTree.getType() == 49) {
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(pageAttributeTree);
							String label = attributeEntity.get("LABEL").toString();
							String labelContent = attributeEntity.get("LABELCONTENT").toString();
							labelContent = ValidateTree.removeQuotesAndEscapeChars(labelContent);
							if(label.equals(AppSyntax.NEWPAGE.DISPLAYNAME.getLabel())) {
								pageBean.setDisplayName(labelContent);
							}
							if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())) {
								pageBean.setPageIcon(labelContent);
							}
							if(label.equals(AppSyntax.NEWPAGE.HIDE.getLabel())) {
								// Hidden only for the text "true" in any letter case. For example,
								// "TRUE" hides the page and "yes" does not.
								pageBean.setIsHidden(labelContent.equalsIgnoreCase("true"));
							}
							if(label.equals(AppSyntax.NEWPAGE.CONTENT.getLabel())) {
								pageBean.setPageContent(labelContent);
								out.info("Debug Sandbox page :lebelContent = "+labelContent);
								out.info("Debug Sandbox page :Page Content : "+StringEscapeUtils.unescapeJava(labelContent));
							}
						}
					}
					// The parameters here carry no declared type, so each is kept as an OBJECT page variable.
					HashMap<String, JSONObject> pageParams = new java.util.LinkedHashMap<String, JSONObject>();
					// LinkedHashMap keeps declaration order. For example, parameters a and b give
					// {a: {dataType: ...}, b: {dataType: ...}} in that order.
					for(Object param : paramsList) {
						pageParams.put((String)param, new JSONObject().put("dataType", com.zoho.creator.page.util.PageVariablesUtil.getDBDataType("OBJECT")));
					}
					pageBean.setPageParams(pageParams);
					pageBean.setAppBean(applicationBean);
					pageTree.setClientObject(pageBean);
					((DelugeAppBean)applicationBean).addNewPages(pageBean);
					cht = pageTree;
				}
			}
			else if(childType == 86 && (parentType == 63 || prnt.isNil() && applicationBean != null && applicationBean.getAppID() != null)) {
				String componentLinkName = cht.getChild(0).getChild(0).getText();
				// The duplicate check needs a null app ID, so it can apply only when the parent is
				// type 63.
				if(!this.isUpdate && applicationBean != null && applicationBean.getAppID() == null && ((DelugeAppBean)applicationBean).hasComponent(componentLinkName)) {
					throw new PopulateException("pageLinkNameAlreadyExist", componentLinkName, cht.getLine());
				}
				ViewBean viewBean = new ViewBean();
				viewBean.setViewLinkName(componentLinkName);
				viewBean.setViewDisplayName(componentLinkName);
				// The display name copies the link name. The icon comes from a type-182 node
				// inside the attributes, unquoted. The raw node is attached unchanged.
				viewBean.isHtmlView = true;
				CommonTree attributeTree = (CommonTree)cht.getFirstChildWithType(53);
				if(attributeTree != null) {
					CommonTree iconTree = (CommonTree)attributeTree.getFirstChildWithType(182);
					if(iconTree != null) {
						viewBean.setIcon(ValidateTree.removeQuotes(iconTree.getChild(0).getText()));
					}
				}
				((DelugeAppBean)applicationBean).addViewBean(viewBean);
			}
			else if((parentType == 63 || prnt.isNil()) && childType == 127 && cht.getChildCount() > 0) {
				ReportTree reportTree = new ReportTree(cht);
				ReportBean reportBean = new ReportBean();
				// The link name comes from the first child of the type-126 node. In update mode an
				// existing name is kept and the bean is flagged to update.
				String componentName = cht.getFirstChildWithType(126).getChild(0).getText();
				reportBean.setReportLinkName(componentName);
				if(((DelugeAppBean)applicationBean).hasComponent(componentName)) {
					if(!this.isUpdate) {
						throw new PopulateException("reportLinkNameAlreadyExist", componentName, cht.getLine());
					}
					reportBean.setUpdate(true);
				}
				CommonTree attrTree = (CommonTree)cht.getFirstChildWithType(53);
				if(attrTree != null) {
					for(int repAttrInd = 0; repAttrInd < attrTree.getChildCount(); repAttrInd++) {
						CommonTree eachAttr = (CommonTree)attrTree.getChild(repAttrInd);
						int attrType = eachAttr.getType();
						// Every attribute's first child is unquoted, including type-53 groups
						// whose value is not used. So each attribute needs at least one child.
						String value = ValidateTree.removeQuotesAndEscapeChars(eachAttr.getChild(0).getText());
						if(attrType == 110) {
							reportBean.setReportDisplayName(value);
						}
						else if(attrType == 53) {
							for(int eachChildindex = 0; eachChildindex < eachAttr.getChildCount(); eachChildindex++) {
								CommonTree eachAttribute = (CommonTree)eachAttr.getChild(eachChildindex);
								// Grouped attributes are parsed one by one, in the same way as the
								// single type-49 attributes below.
								validateTreeObj.parseReportAttributeProperty(reportBean, eachAttribute, 1);
							}
						}
						else if(attrType == 49) {
							validateTreeObj.parseReportAttributeProperty(reportBean, eachAttr, 1);
						}
						else if(attrType == 422) {
							reportTree.setBasedOnView(value);
						}
						else if(attrType == 182) {
							reportBean.setIcon(value);
						}
						else if(attrType == 619) {
							reportBean.setIsHidden(value.equalsIgnoreCase("true"));
						}
					}
				}
				// A report without a based-on view is rejected and reports the line of the report
				// node.
				if(reportTree.getBasedOnView() == null) {
					throw new PopulateException("basedOnRepAttr", cht.getLine());
				}
				// A report on a view that is not yet known is marked lazy and queued by name, so
				// it can be completed once the view exists.
				if(!applicationBean.hasView(reportTree.getBasedOnView())) {
					reportTree.setLazyComp(true);
					((DelugeAppBean)applicationBean).addLazyComponent(componentName);
				}
				reportTree.setClientObject(reportBean);
				((DelugeAppBean)applicationBean).addReports(componentName, reportBean);
				cht = reportTree;
			}
			else if(parentType == 168) {
				if(childType == 54) {
					String reportBasedOnForm = null;
					if(cht.getChildCount() > 0) {
						ViewTree viewObj = validateTreeObj.convertViewTreeIntoObject(cht, true);
						// reportBasedOnForm stays null for an empty view, and hasForm is then
						// called with null.
						reportBasedOnForm = viewObj.getFormLinkName();
						cht = viewObj;
					}
					if(!applicationBean.hasForm(reportBasedOnForm) && prnt.getChildCount() > 0) {
						ReportTree repTree = (ReportTree)prnt.getChild(0);
						ReportBean reportBean = repTree.getClientObject();
						repTree.setLazyComp(true);
						String reportLinkName = reportBean.getReportLinkName();
						((DelugeAppBean)applicationBean).addLazyComponent(reportLinkName);
					}
				}
				if(childType == 127) {
					// ValidateReport runs on the raw node before any bean is built, so its
					// exceptions come before the duplicate check.
					validateTreeObj.ValidateReport(cht, applicationBean, isFromDS);
					ReportTree reportTree = new ReportTree(cht);
					ReportBean reportBean = new ReportBean();
					String componentName = cht.getFirstChildWithType(126).getChild(0).getText();
					reportBean.setReportLinkName(componentName);
					// Duplicates are checked with hasReports, not hasComponent. Unlike the
					// top-level report branch, this branch reads the report type from type-582
					// attributes and never marks the report lazy.
					if(applicationBean.hasReports(componentName)) {
						if(!this.isUpdate) {
							throw new PopulateException("reportAlreadyExist", cht.getLine());
						}
						reportBean.setUpdate(true);
					}
					CommonTree attrTree = (CommonTree)cht.getFirstChildWithType(53);
					if(attrTree != null) {
						for(int repAttrInd = 0; repAttrInd < attrTree.getChildCount(); repAttrInd++) {
							CommonTree eachAttr = (CommonTree)attrTree.getChild(repAttrInd);
							int attrType = eachAttr.getType();
							String value = ValidateTree.removeQuotesAndEscapeChars(eachAttr.getChild(0).getText());
							if(attrType == 110) {
								reportBean.setReportDisplayName(value);
							}
							else if(attrType == 53) {
								for(int eachChildindex = 0; eachChildindex < eachAttr.getChildCount(); eachChildindex++) {
									CommonTree eachAttribute = (CommonTree)eachAttr.getChild(eachChildindex);
									validateTreeObj.parseReportAttributeProperty(reportBean, eachAttribute, 1);
								}
							}
							else if(attrType == 582) {
								reportBean.setReportType(ViewConstants.getReportType(value));
							}
							else if(attrType == 422) {
								reportTree.setBasedOnView(value);
							}
							else if(attrType == 182) {
								reportBean.setIcon(value);
							}
							else if(attrType == 619) {
								reportBean.setIsHidden(value.equalsIgnoreCase("true"));
							}
						}
					}
					if(reportTree.getBasedOnView() == null) {
						throw new PopulateException("basedOnRepAttr", cht.getLine());
					}
					reportTree.setClientObject(reportBean);
					((DelugeAppBean)applicationBean).addReports(componentName, reportBean);
					cht = reportTree;
				}
			}
			else if (parentType == 31) {
				// Under a type-31 parent, the function node is rebuilt and returned as a bare name
				// node with its arguments.
				cht = correctFunction(cht, true);
			}
			else if ((parentType == 114)) {
				// A type-28 child wraps one function definition. A type-581 child wraps a list
				// whose entries each hold a function as their first child.
				if (childType == 28) {
					CommonTree childTree = (CommonTree) cht.getChild(0);
					addCustomFunction(childTree);
				}
				else if (childType == 581) {
					CommonTree childTree = (CommonTree) cht.getChild(0);
					for (int functionIndex = 0; functionIndex < childTree.getChildCount(); ++functionIndex) {
						CommonTree functionTree = (CommonTree) childTree.getChild(functionIndex).getChild(0);
						addCustomFunction(functionTree);
					}
				}
			}
			else if ((!prnt.isNil()) && (childType == 28)) {
				// The inner node takes the wrapper's token range, so the FUNCTION node built by
				// correctFunction spans the same source text as the original.
				CommonTree tempTree = (CommonTree) cht.getChild(0);
				int srtInd = cht.getTokenStartIndex();
				int stopInd = cht.getTokenStopIndex();
				tempTree.setTokenStartIndex(srtInd);
				tempTree.setTokenStopIndex(stopInd);
				cht = correctFunction((CommonTree)tempTree,false);
			}
			else if((parentType == 28) && (childType == 133)) {
				cht = correctFunction(cht, true);
			}
			else if((parentType == -1 && childType == 89) && (cht.getChildCount() == 0)) {
				// An empty type-89 node under a nil root is not attached at all.
				isAddObj = false;
			}
			else if (parentType == 89 && childType != 679 && childType != 680) {
				CommonTree childTree = null;
				int tokenStartInd = cht.getTokenStartIndex();
				int tokenStopInd = cht.getTokenStopIndex();
				int childCnt = cht.getChildCount();
				CommonTree scriptLetTree = (CommonTree)cht.getFirstChildWithType(85);
				CommonTree constantTree = (CommonTree)cht.getFirstChildWithType(753);
				if(constantTree == null) {
					constantTree = (CommonTree)cht.getFirstChildWithType(754);
				}
				// The child is not a scriptlet (85) or a constant (753/754) and holds neither, so
				// its whole source span is treated as literal text.
				if(cht.getType() != 85 && cht.getType() != 753 && cht.getType() != 754 && scriptLetTree == null && constantTree == null) {
					// plain content: the whole source text becomes a string constant
					String value = getCompleteString(tokenStream.getTokens(tokenStartInd,tokenStopInd));
					int ind = value.indexOf("\n");
					ind = (ind <= 0) ? value.length() : ind;
					String tmpValue = value.substring(0, ind);
					tmpValue = tmpValue.replaceAll("[^a-zA-Z0-9]", "");
					if(tmpValue.length() < 0) {
						value = value.substring(ind, value.length());
					}
					// The raw node is replaced by a single type-753 constant holding that text.
					cht = new CommonTree(new CommonToken(753,value));
				}
				else if(cht.getType() != 753 && cht.getType() != 754) {
					// With several children, the source is walked left to right. tmpStartInd marks
					// where the text not yet copied begins.
					if (childCnt > 1) {
						int count = 0;
						int tmpStartInd = tokenStartInd;
						int tmpEndInd = tokenStopInd;
						
						childTree = new CommonTree(new CommonToken(694,"+"));
						while (count < childCnt) {
							CommonTree eachNode = (CommonTree) cht.getChild(count);
							if (eachNode.getType() == 85) {
								// For a scriptlet, the text before it is added as a constant, then
								// the scriptlet node itself. The text resumes from the scriptlet's
								// stop index.
								tmpEndInd = eachNode.getTokenStartIndex();
								String value = getCompleteString(tokenStream.getTokens(tmpStartInd,tmpEndInd));
								childTree = populateChildNodes(childTree,new CommonTree(new CommonToken(753,value)));
								childTree = populateChildNodes(childTree,eachNode);
								tmpStartInd = eachNode.getTokenStopIndex();
								++count;
							}
							else if (eachNode.getType() == 753 || eachNode.getType() == 754) {
								// The text ends one token before the constant. The constant's own
								// quote is appended, so that quote stays in the output as text.
								tmpEndInd = eachNode.getTokenStartIndex()-1;
								String value = getCompleteString(tokenStream.getTokens(tmpStartInd,tmpEndInd));
								String sep = (eachNode.getType() == 754) ? "'" : "\"";
								childTree = populateChildNodes(childTree,new CommonTree(new CommonToken(753,value+sep)));
								String tmp = eachNode.getText();
								tmp = tmp.substring(1, tmp.length()-1);
								// When an opening "<%=" has no "%>" in this constant, the texts of
								// the following children are joined until "%>" appears or the last
								// child is reached. A trailing quote is then removed.
								if(tmp.contains("<%=") && !tmp.contains("%>")){
									tmp = tmp+sep;
									while(tmp.contains("<%=") && !tmp.contains("%>") && count < childCnt - 1){
										++count;
										eachNode = (CommonTree) cht.getChild(count);
										tmp += eachNode.getText();
									}
									if(tmp.endsWith(sep)){
										tmp = tmp.substring(0, tmp.length()-1);
									}
								}
								try{
									// The constant's content is lexed again with a closing quote
									// and parsed with inlineHtmlExpr. The nested adaptor shares
									// the symbol table and WorkflowBean, with custom parsing on.
									ExpressionLexer expLex = new ExpressionLexer(new ANTLRCaseInSensitiveStringStream(tmp + sep));
									CommonTokenStream tokenStream = new CommonTokenStream(expLex);
									
									ApplicationParser expParser = new ApplicationParser(tokenStream);
									WorkEngineTreeAdaptor workEngineTreeadap = new WorkEngineTreeAdaptor(applicationBean, tokenStream, wfBean,true);
									expParser.setTreeAdaptor(workEngineTreeadap);
									ApplicationParser_ExpressionParser.inlineHtmlExpr_return inlineHtml = expParser.inlineHtmlExpr();
									CommonTree htmlExprTree = (CommonTree) inlineHtml.getTree();
									
									// Attaching the parsed tree under a fresh HTML_EXPR node runs
									// these same rules on it. The converted first child is then
									// merged into the "+" chain.
									CommonTree parentTree = new CommonTree(new CommonToken(89,"HTML_EXPR"));
									workEngineTreeadap.addChild(parentTree, htmlExprTree);
									childTree = populateChildNodes(childTree, (CommonTree)parentTree.getChild(0));
								} catch (Exception e1) {
									// A parse failure is only logged, and the constant's content
									// is then left out of the chain.
									out.log(Level.SEVERE, "Exception parsing inline HTML constant", e1);
								}
								// The next text segment starts right after the constant.
								tmpStartInd = eachNode.getTokenStopIndex() + 1;
								++count;
							}
							else {
								// Other child types add text only when they are the last child,
								// and that text runs up to the parent's stop index.
								if(count == childCnt - 1){
									tmpEndInd = cht.getTokenStopIndex();
									String value = getCompleteString(tokenStream.getTokens(tmpStartInd,tmpEndInd));
									if(value != ""){
										childTree = populateChildNodes(childTree,new CommonTree(new CommonToken(753,value)));
									}
								}
								++count;
							}
						}
						// A "+" node with one child is replaced by that child, so a lone segment
						// is not wrapped.
						if(childTree.getType() == 694 && childTree.getChildCount() == 1){
							childTree = (CommonTree) childTree.getChild(0);
						}
						cht = childTree;
					}
					else if((cht.getType() == 85) && (childCnt > 1)) {
						List<CommonToken> tokens = tokenStream.getTokens(cht.getTokenStartIndex()+2, cht.getTokenStopIndex()-1);
						String value = getStringTillToken(tokens, 686, false);
						if(value.length() > 0) {
							CommonTree tmpTree = new CommonTree(new CommonToken(694,"+"));
							childTree = new CommonTree(new CommonToken(753,value));
							tmpTree.addChild(childTree);
							tmpTree.addChild(cht);
							cht = tmpTree; 
						}
						
						value = getStringTillToken(tokens, 685, true);
						if(value.length() > 0) {
							CommonTree tmpTree = new CommonTree(new CommonToken(694,"+"));
							tmpTree.addChild(cht);
							childTree = new CommonTree(new CommonToken(753,value));
							tmpTree.addChild(childTree);
							cht = tmpTree; 
						}
					}
				}
				else {
					// The node is itself a constant: the text before its opening quote, its parsed
					// content and the text after its closing quote are joined with "+" nodes.
					String nodeVal = cht.getText();
					List<CommonToken> tokens = tokenStream.getTokens(cht.getTokenStartIndex(),cht.getTokenStopIndex());
					// Type 754 uses a single quote and type 753 a double quote. The quote is kept
					// on the leading text and used to end the content being parsed again.
					String sep = (cht.getType() == 754) ? "'" : "\"";
					// The forward scan stops at the first token that is the quote or starts with
					// it, so value holds the text before the constant.
					String value = getStringTillToken(tokens,sep,false);
					value = value+sep;
					if(value.length() > 0){
						CommonTree tmpTree = new CommonTree(new CommonToken(694,"+"));
						childTree = new CommonTree(new CommonToken(753,value));
						tmpTree.addChild(childTree);
						cht = tmpTree;
					}
					// The outer quotes are removed. Blank content skips parsing, leaving only the
					// leading and trailing text.
					nodeVal = nodeVal.substring(1, nodeVal.length()-1);
					if(nodeVal.trim().length() > 0) {
						try{
							ExpressionLexer expLex = new ExpressionLexer(new ANTLRCaseInSensitiveStringStream(nodeVal + sep));
							CommonTokenStream tokenStream = new CommonTokenStream(expLex);
							
							ApplicationParser expParser = new ApplicationParser(tokenStream);
							WorkEngineTreeAdaptor workEngineTreeadap = new WorkEngineTreeAdaptor(applicationBean, tokenStream, wfBean,true);
							expParser.setTreeAdaptor(workEngineTreeadap);
							ApplicationParser_ExpressionParser.inlineHtmlExpr_return inlineHtml = expParser.inlineHtmlExpr();
							CommonTree htmlExprTree = (CommonTree) inlineHtml.getTree();
							
							CommonTree parentTree = new CommonTree(new CommonToken(89,"HTML_EXPR"));
							workEngineTreeadap.addChild(parentTree, htmlExprTree);
							// The content is parsed in the same way as the constant children
							// above, then merged into cht.
							cht = populateChildNodes(cht, (CommonTree)parentTree.getChild(0));
						} catch (Exception e1) {
							out.log(Level.SEVERE, "Exception parsing inline HTML constant", e1);
						}
					}
					// The reverse scan collects the tokens after the last quote.
					// getStringTillToken appends them from last to first.
					value = getStringTillToken(tokens,sep,true);
					if(value.length() > 0){
						CommonTree tmpTree = new CommonTree(new CommonToken(694,"+"));
						tmpTree.addChild(cht);
						childTree = new CommonTree(new CommonToken(753,value));
						tmpTree.addChild(childTree);
						cht = tmpTree;
					}
				}
			}	
			else if(parentType == 100){
				if(childType == 91)  {
					// Under a type-100 parent, type 91 becomes a form schedule. Types 92 and 93
					// become a custom schedule, and 93 also marks it as a report schedule.
					cht = convertTreeToFormScheduleObj(cht);
				}
				else if(childType == 92 || childType == 93)  {
					cht = convertTreeToCustomScheduleObj(cht);
				}
			}
			else if(childType == 458 && parentType == 60) {
				// Both device branches call validateDeviceTree and differ only in the mode number
				// passed: 2 here, 3 below.
				DeviceTree chtObj = validateTreeObj.validateDeviceTree(cht, 2);
				cht = chtObj;
			}
			else if(childType == 459 && parentType == 60) {
				DeviceTree chtObj = validateTreeObj.validateDeviceTree(cht, 3);
				cht = chtObj;
			}
			else if(childType == 60) {
				// The application-name check runs when there is no WorkflowBean. Otherwise it runs
				// only for a non-template, non-blank app that is not a symbol-table update.
				boolean appNameCheckFlag = Boolean.TRUE;
				if(wfBean != null){
					appNameCheckFlag = !wfBean.isAdvanceFormTemplate() && !((DelugeAppBean)applicationBean).isUpdate() && !wfBean.isBlankApp();
				}
				ApplicationTree appObj = new ApplicationTree(cht,(DelugeAppBean)applicationBean,appNameCheckFlag);
				cht = appObj;
			}
			else if(childType == 271 && prnt.isNil()){
				// Needs a WorkflowBean, whose form link name is passed on. The raw node is
				// attached unchanged.
				validateTreeObj.convertAppWorkflowTreeIntoObject(cht,wfBean.getFormLinkName(),isFromDS);
			} 
			else if(childType == 36) {
				cht = convertProperNameSpace(cht);
			}
			else if(childType == 171) {
				// The two children's texts are joined into one token typed like the second child.
				// For example, children "a" and "b" become a single "ab" node.
				String val = cht.getChild(0).getText() + cht.getChild(1).getText(); 
				cht = new CommonTree(new CommonToken(cht.getChild(1).getType(),val));
			}
			else if(parentType == 176) {
				// Under a type-176 parent, type-690 content is replaced by its raw source text, so
				// JSON-like content keeps its original characters.
				if(cht.getChild(0) != null && cht.getChild(0).getType() == 53) {
					CommonTree attributesTree = (CommonTree)cht.getChild(0);
					CommonTree contentTree = (CommonTree)attributesTree.getFirstChildWithType(690);
					if(contentTree != null) {
						CommonTree cntTree = (CommonTree)contentTree.getChild(0);
						List<CommonToken> tokens = tokenStream.getTokens(cntTree.getTokenStartIndex(),cntTree.getTokenStopIndex());
						// A stop type of -1, the ANTLR end-of-file type, means the whole token
						// range is joined.
						String value = getStringTillToken(tokens, -1, false);
						if(value.length() > 0) {
							CommonTree jsonTree = new CommonTree(new CommonToken(753,value));
							contentTree.setChild(0, jsonTree);
						}
					}
					CommonTree recordSummaryAttributesTree = (CommonTree)attributesTree.getFirstChildWithType(53);
					if(recordSummaryAttributesTree != null) {
						for(int index = 0; index < recordSummaryAttributesTree.getChildCount(); index++) {
							CommonTree recordSummaryAttributeTree = (CommonTree)recordSummaryAttributesTree.getChild(index);
							if(recordSummaryAttributeTree.getType() == 49) {
								HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(recordSummaryAttributeTree);
								String label = attributeEntity.get("LABEL").toString();
								CommonTree labelContentTreeObj = (CommonTree)attributeEntity.get("LABELCONTENT");
								
								// For a CONTENT label in the nested attributes, child index 1 is
								// replaced by a LABELCONTENT node (type 221) holding the raw text.
								if(label.equals(AppSyntax.NEWPAGE.CONTENT.getLabel())) {
									List<CommonToken> tokens = tokenStream.getTokens(labelContentTreeObj.getTokenStartIndex(),labelContentTreeObj.getTokenStopIndex());
									String value = getStringTillToken(tokens, -1, false);
									if(value.length() > 0) {
										CommonTree jsonTree = new CommonTree(new CommonToken(221,"LABELCONTENT"));
										jsonTree.addChild(new CommonTree(new CommonToken(753,value)));
										
										recordSummaryAttributeTree.setChild(1, jsonTree);
									}
								}
							}
						}
					}
				}
			}
			else if(childType == 278 && parentType == 730 && !((DelugeAppBean)applicationBean).isUserAcceptedDSCompatiblityRestrictions()){
				cht = convertTreeToProfileObj(cht);
			}
			else if(childType == 731 && parentType == 730) {
				cht = convertTreeToRoleObj(cht);
			}
			else if(childType == 734 && parentType == 730) {
				cht = convertTreeToSharingRuleObj(cht);
			}
			else if(childType == 469 && (!prnt.isNil())) {
				// Contextual messages are converted under any non-nil parent, not only under the
				// application node.
				cht = validateTreeObj.convertTreeToContextualMessagesObj(cht);
			}
			else if (childType == 49 && parentType == 730) {
				cht = convertTreeToRoleHierarchyObj(cht); 
			}
			else if(parentType == 17 && wfBean != null) {
				// The field, button and record-summary branches hand the node to ValidateTree with
				// the WorkflowBean's form link name. The node itself is attached unchanged.
				validateTreeObj.convertFieldTreeIntoObject(wfBean.getFormLinkName(),cht);
			}
			else if(parentType == 113 && wfBean != null) {
				validateTreeObj.convertButtonTreeIntoObject(wfBean.getFormLinkName(),cht);
			}
			else if(parentType == 177 && (wfBean != null && wfBean.getFormLinkName() != null)) {
				validateTreeObj.convertRecordSummaryIntoObject(wfBean.getFormLinkName(), cht);
			}
			else if(childType == 738 && parentType == 60) {
				validateTreeObj.convertConnectionTreeIntoObject(cht);
			}
			else if(childType == 741 && parentType == 60) {
				validateTreeObj.convertDatasourceTreeIntoObject(cht);
			}
			else if(childType == 739 && parentType == 60) {
				validateTreeObj.convertConnectorTreeIntoObject(cht);
			}
			else if(parentType == 60 && childType == 668) {
				// Replaces the preset children in place. The type-668 node itself is then
				// attached.
				convertPresetTreeToBean(cht);
			}
			if(isAddObj){
				// The node attached here is the converted object when a branch replaced cht, and
				// the original node otherwise.
				super.addChild(prnt, cht);
			}
		}
		catch(PopulateException pex){
			// Script errors that already carry a message key and line number reach the caller
			// unchanged.
			throw pex;
		}
		catch(ApplicationException apex){
			throw apex;
		}
		catch(Exception ex){
			// Any other failure, such as a missing child or a failed cast, is logged and reported
			// only as genericContactSupportErr.
			out.log(Level.SEVERE, "Exception in workEngineTreeAdaptor addChild", ex);
			throw new ApplicationException("genericContactSupportErr");
		}
	}
	
	/**
	 * Turns each child preset into a PresetTree that holds a PresetDSBean, registers it by the
	 * child's text, and puts it back at the same index. setChild changes no child counts, so the
	 * loop over the child list is not disturbed.
	 */
	private void convertPresetTreeToBean(CommonTree cht) {
		List<CommonTree> presetsList = cht.getChildren();
		int chIdx = 0;
		for(CommonTree preset : presetsList) {
			PresetTree presetTree = new PresetTree(preset);
			PresetDSBean presetDSBean = new PresetDSBean();
			presetDSBean.setLinkName(preset.getText());
			CommonTree presetNameTree = (CommonTree)preset.getFirstChildWithType(49);
			// The preset name is the unquoted first child of the type-221 node under the first
			// type-49 child.
			presetDSBean.setPresetName(ValidateTree.removeQuotes(presetNameTree.getFirstChildWithType(221).getChild(0).getText()));
			CommonTree presetContentTree = (CommonTree)preset.getChild(1);
			CommonTree valueTree = (CommonTree)presetContentTree.getFirstChildWithType(221);
			String fieldLinkName = "";
			// A function value (type 28) records the function name as the aggregate. Its first
			// argument decides where the form and criteria are read from.
			if(valueTree.getChild(0).getType() == 28) {
				CommonTree functionNodeTree = (CommonTree)valueTree.getFirstChildWithType(28);
				CommonTree functionTree = (CommonTree)functionNodeTree.getChild(0);
				presetDSBean.setAggFunc(functionTree.getText());
				// For type 18 or 47, the form and criteria come from the type-25 node. A second
				// child that is not type 38 prefixes the field. For example, second child "x" and
				// field "y" give "x.y".
				if(functionTree.getChild(0).getType() == 18 || functionTree.getChild(0).getType() == 47) {
					CommonTree fetchTree = (CommonTree)functionTree.getChild(0);
					presetDSBean.setFormLinkName(fetchTree.getFirstChildWithType(25).getChild(0).getText());
					presetDSBean.setCriteriaTree((CommonTree)fetchTree.getFirstChildWithType(25).getChild(1));
					if(fetchTree.getChildCount() > 1 && fetchTree.getChild(1).getType() != 38) {
						fieldLinkName = fetchTree.getChild(1).getText() + ".";
					}
					presetDSBean.setFieldLinkName(fieldLinkName+functionTree.getFirstChildWithType(32).getChild(0).getText());
				}
				else if(functionTree.getChild(0).getType() == 188) {
					
					// For type 188, the form is the first grandchild's text and the field is
					// prefixed with that node's own first child.
					CommonTree fetchEVChild = (CommonTree)functionTree.getChild(0).getChild(0);
					presetDSBean.setFormLinkName(fetchEVChild.getText());
					fieldLinkName = fetchEVChild.getChild(0).getText() + ".";
					presetDSBean.setFieldLinkName(fieldLinkName+functionTree.getFirstChildWithType(32).getChild(0).getText());
				}
				else {
					// Otherwise the form comes from a type-30 child and the field from a type-32
					// child, with no prefix.
					presetDSBean.setFormLinkName(functionTree.getFirstChildWithType(30).getChild(0).getText());
					presetDSBean.setFieldLinkName(functionTree.getFirstChildWithType(32).getChild(0).getText());
				}
			}
			else if(valueTree.getChild(0).getType() == 26) {
				// An aggregate-record value (type 26) reads the function, form, criteria and field
				// directly from its first child.
				CommonTree aggregateRecTree = (CommonTree)valueTree.getFirstChildWithType(26);
				CommonTree functionTree = (CommonTree)aggregateRecTree.getChild(0);
				presetDSBean.setAggFunc(functionTree.getText());
				presetDSBean.setFormLinkName(functionTree.getFirstChildWithType(25).getChild(0).getText());
				presetDSBean.setCriteriaTree((CommonTree)functionTree.getFirstChildWithType(25).getChild(1));
				presetDSBean.setFieldLinkName(functionTree.getFirstChildWithType(32).getChild(0).getText());
			}
			presetTree.setClientObject(presetDSBean);
			((DelugeAppBean)applicationBean).addPanelPresets(preset.getText(), presetDSBean);
			cht.setChild(chIdx, presetTree);
			++chIdx;
		}
	}
	
	/**
	 * Merges a namespace split over several child tokens into one type-755 token. For example,
	 * children "p", "q" and "r" become one child "pqr".
	 */
	private CommonTree convertProperNameSpace(CommonTree nameSpaceTree) {
		int strInd = nameSpaceTree.getTokenStartIndex();
		int stopInd = nameSpaceTree.getTokenStopIndex();
		if(nameSpaceTree.getChildCount() > 1) {
			String nameSpace = "";
			for(int nameSpaceInd = 0; nameSpaceInd < nameSpaceTree.getChildCount(); ++nameSpaceInd) {
				nameSpace += nameSpaceTree.getChild(nameSpaceInd).getText();
			}
			nameSpaceTree.replaceChildren(0, nameSpaceTree.getChildCount()-1, new CommonTree(new CommonToken(755, nameSpace)));
		}
		// The start and stop indexes read before the merge are set again, so lookups against the
		// token stream still cover the original span.
		nameSpaceTree.setTokenStartIndex(strInd);
		nameSpaceTree.setTokenStopIndex(stopInd);
		return nameSpaceTree;
	}
	
	/**
	 * The schedule details sit under the node's first child. The new bean's status is always set
	 * to 0.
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
	 * Wraps the profiles node and attaches its create and update contexts, up to one of each.
	 */
	private ProfileTree convertTreeToProfileObj(CommonTree parentTree) throws MissingMetaObjectException, Exception {
		ProfileTree profileObj = new ProfileTree(parentTree);
		List<ProfilesUpdateContext> profilesUpdateContextList =  validateProfile(parentTree);
		profileObj.setUpdateContextListObject(profilesUpdateContextList);
		return profileObj;
	}
	
	/**
	 * The top-level role is registered here. Nested roles are registered inside validateRole.
	 */
	private RoleTree convertTreeToRoleObj(CommonTree parentTree) throws Exception {
		RoleTree roleObj = new RoleTree(parentTree);
		RolesUpdateContext rolesBean =  validateRole((CommonTree)parentTree.getChild(0));
		if(rolesBean != null) {
			roleObj.setClientObject(rolesBean);
			((DelugeAppBean)applicationBean).addRole(rolesBean);
		}
		return roleObj;
	}
	
	/**
	 * Wraps the sharing rules node with up to one create and one update context.
	 */
	private SharingRuleTree convertTreeToSharingRuleObj(CommonTree parentTree) throws Exception {
		SharingRuleTree ruleObj = new SharingRuleTree(parentTree);
		List<SharingRulesUpdateContext> ruleUpdateContextList =  validateSharingRule(parentTree);
		ruleObj.setUpdateContextListObject(ruleUpdateContextList);
		return ruleObj;
	}
	
	/**
	 * The hierarchy context is always a CREATE action. Only its form link names come from the
	 * tree.
	 */
	private CommonTree convertTreeToRoleHierarchyObj(CommonTree parentTree) throws Exception {
		RoleHiearchyTree ruleObj = new RoleHiearchyTree(parentTree);
		HiearchyUpdateContext hierarchyBean =  validateRoleHierarchyTree(parentTree);
		ruleObj.setHierarchyBean(hierarchyBean);
		return ruleObj;
	}
	
	// Registers the user defined function with its name, namespace, parameters and return type.
	private void addToUserDefinedFunc(CommonTree functionTree) throws Exception {
		String functionName = functionTree.getText(), nameSpace = null;
		// Stays VOID unless a type-37 child gives a return type. That type's text is uppercased
		// and mapped through BuiltInFunctions.
		String returnType = "VOID";
		Hashtable<String, Object> functionDetails = new Hashtable<String, Object>();
		CommonTree nameSpaceTree = (CommonTree)functionTree.getFirstChildWithType(36);
		if(nameSpaceTree != null) {
			nameSpace = nameSpaceTree.getChild(0).getText();
			functionDetails.put("nameSpace", nameSpace);
		}
		CommonTree paramTree = (CommonTree)functionTree.getFirstChildWithType(34);
		Hashtable<Integer, String> paramDetails = null;
		if(paramTree != null) {
			paramDetails = addParameters(paramTree);
			// The map is keyed by parameter position, so an absent type-34 node leaves out the
			// "params" key entirely.
			functionDetails.put("params", paramDetails);
		}
		CommonTree returnTypeTree = (CommonTree)functionTree.getFirstChildWithType(37);
		if(returnTypeTree != null) {
			returnType = BuiltInFunctions.getDelugeReturnType(returnTypeTree.getChild(0).getText().toUpperCase());
		}
		
		if(((DelugeAppBean)applicationBean).isUpdate() && applicationBean.getAppLinkName() != null){
			// In symbol-table update mode, the app link name is stored with hyphens turned into
			// underscores. For example, "my-app" becomes "my_app".
			String delugeAppLinkName = applicationBean.getAppLinkName().replaceAll("-", "_");
			functionDetails.put("appLinkName", delugeAppLinkName);
		}
		functionDetails.put("functionName", functionName);
		functionDetails.put("returnType", returnType);
		applicationBean.addFunction(functionDetails);
	}
		
	/**
	 * Returns a position-to-type map. For example, an untyped first parameter and a second
	 * parameter of user-defined argument type give {0: "STRING", 1: that type's mapped name}.
	 */
	private Hashtable<Integer, String> addParameters(CommonTree paramsTree) throws Exception {
		String paramType = null;
		boolean isNViewVariable = false;
		Hashtable<Integer, String> paramDetails = new Hashtable<Integer, String>();
		for(int paramInd = 0; paramInd < paramsTree.getChildCount(); ++paramInd) {
			isNViewVariable = true;
			CommonTree paramTree = (CommonTree)paramsTree.getChild(paramInd);
			paramType = "STRING";
			// A type-35 node carries an explicit type in its first child. Any other node defaults
			// to STRING.
			if(paramTree.getType() == 35) {
				paramType = paramTree.getChild(0).getText();
			}
			String delugeParamType = paramType;
			// User-defined argument types are mapped and are not treated as a view variable. Any
			// other type that names a form gets that form's view as its reference.
			if(BuiltInFunctions.isUserDefinedArgType(paramType)){
				delugeParamType = BuiltInFunctions.getDelugeArgType(paramType);
				isNViewVariable = false;
			}
			paramDetails.put(paramInd, delugeParamType);
			VariableDataType varType = VariableDataType.getInstance(delugeParamType, isNViewVariable);
			varType.setSeqNo(paramInd);
			if(isNViewVariable && applicationBean.hasForm(delugeParamType)) {
				varType.setRefNView(applicationBean.getNView(delugeParamType));
			}
		}
		return paramDetails;
	}
	
	/**
	 * Builds one ProfileContext per profile child. Each context goes into a CREATE container, or
	 * into an UPDATE container when PatchDSUtil finds a stored ID. Only non-empty containers are
	 * returned, create first, so the list has 0 to 2 entries.
	 */
	private List<ProfilesUpdateContext> validateProfile(CommonTree profilesTree) throws MissingMetaObjectException, Exception {
		List<ProfilesUpdateContext> ProfilesUpdateContextList = new ArrayList<ProfilesUpdateContext>();
		ProfilesUpdateContext profileCreateBean = new ProfilesUpdateContext(ProfilesUpdateContext.ProfileAction.CREATE);
		ProfilesUpdateContext profileUpdateBean = new ProfilesUpdateContext(ProfilesUpdateContext.ProfileAction.UPDATE);
		if(profilesTree != null ){
			List<CommonTree> profilesList = profilesTree.getChildren();
			List<String> userProfileNames = new ArrayList<String>();
			List<String> portalProfileNames = new ArrayList<String>();
			
			for(CommonTree profileTree : profilesList) {
				ProfileContext profileContext = new ProfileContext();
				ProfilesUpdateContext.ProfileAction action = ProfilesUpdateContext.ProfileAction.CREATE;
				
				CommonTree profileNameTree = (CommonTree)profileTree.getFirstChildWithType(560);
				String profileName = profileNameTree.getChild(0).getText();
				// The quotes are removed for the context name, but profileName itself keeps its
				// quotes until the predefined check below.
				profileContext.setName(profileName.substring(1, profileName.length()-1));

				
				CommonTree profileTypetree = (CommonTree)profileTree.getFirstChildWithType(582);
				// Users_Permissions gives type 1, Customer_Portal type 2 and Developer type 3.
				// Each profile is registered with the symbol table before the duplicate check.
				if(profileTypetree.getChild(0).getText().equals("Users_Permissions")) {
					profileContext.setType(1);
					((DelugeAppBean)applicationBean).addUserProfile(profileContext);
					// Names are compared in lower case within each type. For example, a second
					// user profile "sales" after "Sales" is skipped, as is any type-1 or type-2
					// profile named "developer", though both stay registered.
					if(userProfileNames.contains(profileContext.getName().toLowerCase()) || profileContext.getName().toLowerCase().equals("developer")) {
						continue;
					}
					userProfileNames.add(profileContext.getName().toLowerCase());
								
				}
				else if(profileTypetree.getChild(0).getText().equals("Customer_Portal")) {
					profileContext.setType(2);
					((DelugeAppBean)applicationBean).addPortalProfile(profileContext);
					if(portalProfileNames.contains(profileContext.getName().toLowerCase()) || profileContext.getName().toLowerCase().equals("developer")) {
						continue;
					}
					portalProfileNames.add(profileContext.getName().toLowerCase());
				}
				else if(profileTypetree.getChild(0).getText().equals("Developer")) {
					profileContext.setType(3);
					((DelugeAppBean)applicationBean).addUserProfile(profileContext);
				}

				Long profileId = null;
				if(((DelugeAppBean)applicationBean).isUpdate()) {
					 // In symbol-table update mode, a stored profile ID switches the action to
					 // UPDATE and is later added to the update container's ID list.
					 profileId = PatchDSUtil.checkandupdateProfile(profileTree, (DelugeAppBean) applicationBean);
					if(profileId != null) {
						profileContext.setProfileId(profileId);
						action = ProfilesUpdateContext.ProfileAction.UPDATE;
					}
				}
				profileContext.setProfileStatus("Active");
				CommonTree profileGenPermtree = (CommonTree)profileTree.getFirstChildWithType(733);
				CommonTree cntTree = (CommonTree)profileGenPermtree.getChild(0);
				// The general-permission node is read as raw source text so it can be parsed as
				// JSON.
				List<CommonToken> tokens = tokenStream.getTokens(cntTree.getTokenStartIndex(),cntTree.getTokenStopIndex());
				String value = getStringTillToken(tokens, -1, false);
				
				boolean isPredefined = false;
				boolean isChatPermitted = false;
				List<String> apiSecPermTexts = new ArrayList<String>();
				
				
				try {
					JSONObject jsonObj = new JSONObject(value);
					// Predefined and Chat must be booleans. If either key is missing, the
					// JSONException is logged, and both flags keep any value already read,
					// otherwise false.
					isPredefined = (boolean) jsonObj.get("Predefined");
					isChatPermitted = (boolean) jsonObj.get("Chat");

					Map<String, String> delugePermMap = ProfileConstants.getDelugeVsPermsTextsMap();
					// Every mapped permission key whose JSON value is false adds its mapped text.
					// Keys that are absent or true add nothing.
					for (String apiSecPerm : delugePermMap.keySet())
					{
						if(jsonObj.has(apiSecPerm))
						{
							if( ! jsonObj.getBoolean(apiSecPerm))
							{
								apiSecPermTexts.add(delugePermMap.get(apiSecPerm));
							}
						}
					}
				}catch (JSONException e) {
					out.log(Level.INFO,"Exception getting profile permissions "+e);
				}
				
				if(isPredefined){
					// Predefined profiles get a fixed description and hex permission string chosen
					// by their unquoted name. A name not in this list keeps neither.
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
				}
				else {
					CommonTree profileDesctree = (CommonTree)profileTree.getFirstChildWithType(544);
					String profileDesc = profileDesctree.getChild(0).getText();
					profileContext.setDescription(profileDesc.substring(1, profileDesc.length()-1));

					// Custom profiles start from the CUSTOM_PROFILE bit, plus CHAT_ENABLED when
					// chat is allowed. Each collected text is then ORed in through a hex round
					// trip. For example, "10" ORed with 4 gives "14".
					String permissions = (isChatPermitted) ? Integer.toHexString(ProfileConstants.CUSTOM_PROFILE | ProfileConstants.CHAT_ENABLED) : Integer.toHexString(ProfileConstants.CUSTOM_PROFILE);
					for(String perm : apiSecPermTexts) {
						permissions = Integer.toHexString(Integer.parseInt(permissions, 16) | (Integer) ProfileConstants.getApiAndSecurityPermissionMap().get(perm));
					}
					profileContext.setGeneralPermissions(permissions);
					
					CommonTree modulePermTree = (CommonTree)profileTree.getFirstChildWithType(742);
					HashMap<String, ProfileComponents> profileComponentMap = new HashMap<String,ProfileComponents>();
					HashMap<String,Boolean> allFieldVisibilityMap = new HashMap<String,Boolean>();
					HashMap<String,ProfileFields> profileFieldsMap = new HashMap<String,ProfileFields>();
					boolean moduleFlag = false;
					// Only a module-permission node (type 742) makes the component and visibility
					// maps be attached to the profile.
					if(modulePermTree != null){
						moduleFlag = true;
						for(int moduleCount = 0;moduleCount<modulePermTree.getChildCount();moduleCount++) {
							String componentLinkName = modulePermTree.getChild(moduleCount).getText();
							ProfileComponents profileComponentsObj = new ProfileComponents(componentLinkName);
							CommonTree componentTree = (CommonTree)modulePermTree.getChild(moduleCount);
							boolean isAllFieldsVisible = false;
							CommonTree enabledPermTree = (CommonTree)componentTree.getFirstChildWithType(744);
							if(enabledPermTree != null) {
								// The enabled permission names are lowercased and combined into
								// one hex mask by getPermissions.
								String[] permissionArray = new String[enabledPermTree.getChildCount()];
								for(int count=0;count<componentTree.getFirstChildWithType(744).getChildCount();count++) {
									permissionArray[count] = componentTree.getFirstChildWithType(744).getChild(count).getText().toLowerCase();
								}
								profileComponentsObj.setPermissions(getPermissions(permissionArray));
								profileComponentMap.put(componentLinkName, profileComponentsObj);
							}
							
							CommonTree allFieldVisibleTree = (CommonTree)componentTree.getFirstChildWithType(745);
							// A visibility flag of "true" adds the all-fields bit to the
							// component's permissions, and this component's field permissions are
							// then skipped.
							if(allFieldVisibleTree != null && "true".equals(allFieldVisibleTree.getChild(0).getText().toLowerCase())){
								isAllFieldsVisible = true;
								profileComponentsObj.setPermissions(setAllFieldVisibility(profileComponentsObj.getPermissions()));
								profileComponentMap.put(componentLinkName, profileComponentsObj);
							}
							allFieldVisibilityMap.put(componentLinkName, isAllFieldsVisible);
							
							if(FeatureStatusUtil.isNewShareModuleEnabled()){
								CommonTree reportPermissionTree = (CommonTree)componentTree.getFirstChildWithType(747);
								if(reportPermissionTree != null) {
									profileContext.setHasReportPermission(true);
									for(int reportsCount=0;reportsCount<reportPermissionTree.getChildCount();reportsCount++) {
										String reportLinkName = reportPermissionTree.getChild(reportsCount).getText();
										CommonTree reportTree = (CommonTree)reportPermissionTree.getChild(reportsCount);
										List<CommonToken> reportTokens = tokenStream.getTokens(reportTree.getTokenStartIndex(),reportTree.getTokenStopIndex());
										String fieldvalue = getStringTillToken(reportTokens, -1, false);								
										// Report permissions are the raw text between the first
										// "{" and the first "}", split on commas. Each quoted item
										// is unquoted and lowercased in getReportPermissions.
										fieldvalue = fieldvalue.substring(fieldvalue.indexOf("{")+1, fieldvalue.indexOf("}"));
										String[] permissionArray = fieldvalue.split(",");
										ProfileComponents profileComponentsReportObj = new ProfileComponents(reportLinkName);
										profileComponentsReportObj.setPermissions(getReportPermissions(permissionArray));
										profileComponentMap.put(reportLinkName, profileComponentsReportObj);
										
									}
								}
							}
							
							CommonTree fieldPermTree = (CommonTree)componentTree.getFirstChildWithType(746);
							// Field permissions are skipped for portal profiles (type 2) and for
							// components whose fields are all visible.
							if(fieldPermTree != null && profileContext.getType() != 2 && !isAllFieldsVisible) {
								for(int fieldsCount=0;fieldsCount<fieldPermTree.getChildCount();fieldsCount++) {
									String fieldLinkName = fieldPermTree.getChild(fieldsCount).getText();
									ProfileFields profileFieldsObj = new ProfileFields(fieldLinkName);
									CommonTree fieldTree = (CommonTree)fieldPermTree.getChild(fieldsCount);
									CommonTree fieldPermissionTree =(CommonTree)fieldTree.getChild(0);
									List<CommonToken> fieldtokens = tokenStream.getTokens(fieldPermissionTree.getTokenStartIndex(),fieldPermissionTree.getTokenStopIndex());
									String fieldvalue = getStringTillToken(fieldtokens, -1, false);
									
									boolean visibility = false, readonly = false, allowdownload = false;
									try {
										JSONObject jsonObj = new JSONObject(fieldvalue);
										// Each of visibility, readonly and allowdownload counts
										// only when present and true. A parse failure is logged
										// and leaves all three false.
										visibility = ( jsonObj.has("visibility") && jsonObj.get("visibility") != null) ? (boolean) jsonObj.get("visibility") : false;
										readonly = ( jsonObj.has("readonly") && jsonObj.get("readonly") != null) ? (boolean) jsonObj.get("readonly") : false;
										allowdownload = ( jsonObj.has("allowdownload") && jsonObj.get("allowdownload") != null) ? (boolean) jsonObj.get("allowdownload") : false;
										
									}catch (JSONException e) {
										out.log(Level.INFO,"Exception getting profile field permissions "+e);
									}

									ArrayList<String> fieldPermissions = new ArrayList<>();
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
																		
									profileName = profileName.replace("\"", "");
									// The key joins profile, component and field names with "&"
									// after removing quotes. For example, "P&C&F".
									String paramString = profileName+"&"+componentLinkName+"&"+fieldLinkName;
									profileFieldsMap.put(paramString, profileFieldsObj);
								}
								// The same map gathers fields across all components of this
								// profile and is set again after each component.
								profileContext.setProfileFieldsMap(profileFieldsMap);
							}
						}
					}
					
					if(moduleFlag) {
						profileContext.setProfileComponentsMap(profileComponentMap);
						profileContext.setAllFieldVisibleMap(allFieldVisibilityMap);
					}
						
					
				}
				if(action.equals(ProfilesUpdateContext.ProfileAction.CREATE)){
					profileContext.setParentContext(profileCreateBean);
					profileCreateBean.addProfileContext(profileContext);
				}
				else if(action.equals(ProfilesUpdateContext.ProfileAction.UPDATE)) {
					profileContext.setParentContext(profileUpdateBean);
					profileUpdateBean.addProfileContext(profileContext);
					profileUpdateBean.getProfileIdsList().add(profileId);
				}
			}
				
			// A container is returned only if at least one context was added to it.
			if(profileCreateBean.getProfileContextsIterator().hasNext()) {
				ProfilesUpdateContextList.add(profileCreateBean);
			}
			if(profileUpdateBean.getProfileContextsIterator().hasNext()) {
				ProfilesUpdateContextList.add(profileUpdateBean);
			}
		}
		return ProfilesUpdateContextList;
	}
	

	/**
	 * ORs together the map values of the names it knows and ignores the rest. For example, names
	 * mapped to 1 and 2 give "3", and an empty array gives "0".
	 */
	public String getPermissions(String[] permissionArray) {
		Map<String, Integer> permissionMap = ProfileConstants.getPermissionMap();
		Integer permission = 0;
		for(int permissionCount=0;permissionCount<permissionArray.length;permissionCount++) {
			Integer newPermission = permissionMap.get(permissionArray[permissionCount]);
			if(newPermission != null){
				permission = permission | permissionMap.get(permissionArray[permissionCount]);
			}
		}
		return Integer.toHexString(permission);
	}

	/**
	 * permissions must be a non-null hex string, since it is parsed with radix 16 before the bit
	 * is added.
	 */
	public String setAllFieldVisibility(String permissions) {
		return Integer.toHexString(Integer.parseInt(permissions, 16) | ProfileConstants.ALL_FIELDS_VISIBILITY);
	}
	/**
	 * Each entry loses its first and last character, usually its quotes, and is lowercased before
	 * lookup. For example, "\"Read\"" is looked up as "read".
	 */
	public static String getReportPermissions(String[] reportPermissionArray) {
		Map<String, Integer> permissionMap = ProfileConstants.getPermissionMap();
		Integer permission = 0;
		for(int i=0;i<reportPermissionArray.length;i++){
			String perm = reportPermissionArray[i];
			perm = perm.substring(1, perm.length()-1).toLowerCase();
			Integer newPermission = permissionMap.get(perm);
			if(newPermission != null){
				permission = permission | permissionMap.get(perm);
			}
		}
		return Integer.toHexString(permission);
	}

	/**
	 * Field permission names are looked up as given, with no unquoting or lowercasing. Unknown
	 * names add nothing.
	 */
	public String getFieldPermissions(String[] fieldPermissionArray) {
		Map<String, Integer> permissionMap = ProfileConstants.getPermissionMap();
		Integer permission = 0;
		for(int i=0;i<fieldPermissionArray.length;i++) {
			Integer newPermission = permissionMap.get(fieldPermissionArray[i]);
			if(newPermission != null){
				permission = permission | permissionMap.get(fieldPermissionArray[i]);
			}
		}
		return Integer.toHexString(permission);
	}
	
	/**
	 * Reads one role and, through recursion, its nested roles. Attribute children (type 53) fill
	 * the role's context. String-constant children (type 753) are nested roles, attached to this
	 * role's context and registered with the symbol table.
	 */
	private RolesUpdateContext validateRole(CommonTree roleTree) throws Exception {
		RolesUpdateContext roleBean = null;
		RoleContext roleContext = new RoleContext();
		roleContext.setIsDSWithPeers(false);
		String roleName =  ValidateTree.removeQuotes(roleTree.getText());
		// An empty name after unquoting is rejected with the role node's line.
		if(roleName.isEmpty()){
			throw new ApplicationException("roleNameEmpty", roleTree.getLine());
		}
		roleBean = new RolesUpdateContext(RolesUpdateContext.RoleAction.CREATE);
		roleBean.setName(roleName);
		if(!this.isUpdate) {
			// Outside update, an existing role name is rejected unless it is the root role.
			if(((DelugeAppBean)applicationBean).hasRole(roleName) && !((DelugeAppBean)applicationBean).isRootRole(roleName)) {
				throw new ApplicationException("roleAlreadyExists", new String[]{roleName}, roleTree.getLine());
			}
		}
		else {
			if(((DelugeAppBean)applicationBean).hasRole(roleName) ) {
				// In update, an existing role's stored context is reused, switched to UPDATE, and
				// its ID is copied into the new RoleContext.
				roleBean = ((DelugeAppBean)applicationBean).getRole(roleName);
				roleBean.setAction(RolesUpdateContext.RoleAction.UPDATE);
				roleContext.setRoleId(roleBean.getRoleId());
			}
		}
		
		
		for(int childIntex = 0; childIntex < roleTree.getChildCount(); ++childIntex) {
			CommonTree eachRoleChildTree = (CommonTree)roleTree.getChild(childIntex);
			if(eachRoleChildTree.getType() == 53)  {
				
				for(int attrIndex = 0; attrIndex < eachRoleChildTree.getChildCount(); ++attrIndex) {
					CommonTree eachAttributeTree = (CommonTree)eachRoleChildTree.getChild(attrIndex);
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachAttributeTree);
					String label = attributeEntity.get("LABEL").toString();
					Integer contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
					Object value = attributeEntity.get("LABELCONTENT");

					if(label.equals(AppSyntax.SHARESETTINGS.DESCRIPTION.getLabel())) {
						roleContext.setDescription(ValidateTree.removeQuotes(value.toString()));
					}
					else if(label.equals(AppSyntax.SHARESETTINGS.SHARE_DATA_WITH_PEERS.getLabel()) && (contentLexerType == 643)) {
						roleContext.setIsDSWithPeers(Boolean.valueOf(value.toString()));
					}
				}
				// The context is named and attached once for each attribute group. A role with no
				// type-53 child adds no RoleContext.
				roleContext.setName(roleName);
				roleContext.setParentContext(roleBean);
				roleBean.addRoleContext(roleContext);
			}
			else if(eachRoleChildTree.getType() == 753)  {
				RolesUpdateContext childRoleBean  = validateRole(eachRoleChildTree);
				roleBean.addRolesUpdateContext(childRoleBean);
				((DelugeAppBean)applicationBean).addRole(childRoleBean);
			}
		}
		return roleBean;
	}

	/**
	 * Reads each rule's name and attributes into a RuleContext and sorts it into a CREATE or
	 * UPDATE container. A null tree returns an empty list.
	 */
	private List<SharingRulesUpdateContext> validateSharingRule(CommonTree sharingRulesTree) throws MissingMetaObjectException, Exception {
		List<SharingRulesUpdateContext> sharingRulesUpdateContextList = new ArrayList<SharingRulesUpdateContext>();
		SharingRulesUpdateContext rulesCreateBean = new SharingRulesUpdateContext(SharingRulesUpdateContext.RuleAction.CREATE);
		SharingRulesUpdateContext rulesUpdateBean = new SharingRulesUpdateContext(SharingRulesUpdateContext.RuleAction.UPDATE);
		if(sharingRulesTree != null){
			List<CommonTree> rulesList = sharingRulesTree.getChildren();
			List<String> validateRuleParam = new ArrayList<String>();

			for(CommonTree ruleTree : rulesList) {
				SharingRulesUpdateContext.RuleAction action = SharingRulesUpdateContext.RuleAction.CREATE;
				RuleContext ruleContext =  new RuleContext();
				String paramCombinedString = "";
				String ruleName = ruleTree.getFirstChildWithType(110).getChild(0).getText();
				ruleName =  ValidateTree.removeQuotesAndEscapeChars(ruleName);
				ruleContext.setName(ruleName);
				CommonTree attributesTree = (CommonTree)ruleTree.getFirstChildWithType(53);
				String sharedFromType = "", sharedToType = "", sharedFromName = "", sharedToName = "", formName = "";
				for(int i = 0; i < attributesTree.getChildCount(); i++) {
					CommonTree eachAttributeTree = (CommonTree)attributesTree.getChild(i);
					if(eachAttributeTree.getType() == 49)  {
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachAttributeTree);
						String label = attributeEntity.get("LABEL").toString();
						Integer contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
						Object value = attributeEntity.get("LABELCONTENT");
						
						// Every type-49 value is unquoted and unescaped. Which setter it feeds
						// depends on the content's lexer type and the label.
						String labelVal = ValidateTree.removeQuotesAndEscapeChars(value.toString());
						if(contentLexerType == 753){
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
						}
						else if(contentLexerType == 731 || contentLexerType == 755 || contentLexerType == 395){
							if(label.equals(AppSyntax.SHARINGRULES.SHAREDFROMTYPE.getLabel())) {
								sharedFromType = labelVal;
								ruleContext.setSharedFromType(labelVal);
								
							}
							else if(label.equals(AppSyntax.SHARINGRULES.SHAREDTOTYPE.getLabel())) {
								sharedToType = labelVal;
								ruleContext.setSharedToType(labelVal);
							}
						}
						// Every attribute value, matched or not, is appended with "$". For
						// example, values F, Read, A and B give "F$Read$A$B$" as the rule's
						// signature.
						paramCombinedString += labelVal + "$";
					}
				}
				
				if(((DelugeAppBean)applicationBean).isUpdate()) {
					// In symbol-table update mode, a rule found by its name and form name is
					// switched to UPDATE with its stored ID.
					Long sharingRuleId = ((DelugeAppBean)applicationBean).getSharingRuleId(ruleName, formName);
					if(sharingRuleId != null) {
						action = SharingRulesUpdateContext.RuleAction.UPDATE;
						ruleContext.setRuleId(sharingRuleId);
					}
				}
				
				// Rules that share from and to the same type and name are skipped, and so is any
				// rule whose signature was already seen in this call.
				if(sharedFromType.equals(sharedToType) && sharedFromName.equals(sharedToName) || validateRuleParam.contains(paramCombinedString)) {
					continue;
				}
				else {
					validateRuleParam.add(paramCombinedString);
				}
				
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
	 * Returns a CREATE hierarchy context. It gets form link names only when the attribute's label
	 * is ROLEHIERARCHY and its content has children.
	 */
	private HiearchyUpdateContext validateRoleHierarchyTree(CommonTree hierarchyTree) throws MissingMetaObjectException, Exception {
		HiearchyUpdateContext hierarchyBean = new HiearchyUpdateContext(HiearchyUpdateContext.HierarchyAction.CREATE);
		if (hierarchyTree != null) {
			HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(hierarchyTree);
			String label = attributeEntity.get("LABEL").toString();
			if (label.contentEquals("ROLEHIERARCHY")) {
				CommonTree labelContentTreeObj = (CommonTree)attributeEntity.get("LABELCONTENT");
				if (labelContentTreeObj != null) {
					List<CommonTree> enabledForms = labelContentTreeObj.getChildren();
					if (enabledForms != null) {
						Predicate<CommonTree> isComponentNotEmptyOrNull = form -> (form != null
								&& ! form.isNil());
						// Null and nil entries are removed from the children list. setFormLinkName
						// is then called once per remaining child, in order.
						enabledForms.removeIf(comp -> !isComponentNotEmptyOrNull.test(comp));
						enabledForms.forEach(comp -> hierarchyBean.setFormLinkName(String.valueOf(comp.getText())));
					}
				}
			}
		}
		return hierarchyBean;
	}
	
	private FormScheduleBean validateFormSchedule(CommonTree formScheduleTree) throws PopulateException {
		FormScheduleBean formScheduleBean = new FormScheduleBean();
		// The event name is the unquoted text of the schedule node. The workflow is the first
		// child of its type-56 node, if that node has one.
		String eventName = ValidateTree.removeQuotes(formScheduleTree.getText());
		formScheduleBean.setEventName(eventName);
		// inserting the workflow
		CommonTree actionTree = (CommonTree)formScheduleTree.getFirstChildWithType(56);
		if(actionTree != null && actionTree.getChildCount() > 0)
			formScheduleBean.setWorkflowTree((CommonTree)actionTree.getChild(0));
		CommonTree scheduleDetail = (CommonTree)formScheduleTree.getFirstChildWithType(108);
		// Parsing the Form Name
		CommonTree doTree = (CommonTree) scheduleDetail.getFirstChildWithType(25);
		String formLinkName = doTree.getChild(0).getText();
		CommonTree criteriaTree = (CommonTree) doTree.getFirstChildWithType(8);
		formScheduleBean.setFormLinkName(formLinkName);
		formScheduleBean.setCriteriaTree(criteriaTree);
		// Now parsing the delay conditions
		CommonTree delayUnit = (CommonTree) scheduleDetail.getFirstChildWithType(600);
		if(delayUnit != null) {
			// The delay node's own text becomes delayWhen. A field-based delay below may overwrite
			// it.
			formScheduleBean.setDelayWhen(delayUnit.getText());
			CommonTree delayValTree = (CommonTree) delayUnit.getChild(0);
			if(delayValTree.getType() == 696) {
				String delayVal = delayValTree.getText();
				String unit = delayUnit.getChild(1).getText();
				unit = unit.toLowerCase();
				// Let's transform it to required units
				if(unit.equals("minutes")){
					formScheduleBean.setDueDelayMin(delayVal);
				}
				else if(unit.equals("hours")){
					formScheduleBean.setDueDelayHour(delayVal);
				}
				else if(unit.equals("days")) {
					formScheduleBean.setDelayValue(delayVal);
				}
				else if(unit.equals("weeks")) {
					// Weeks are stored as days. For example, "2" weeks become "14". Minutes and
					// hours go to their own setters, and an unknown unit stores nothing.
					formScheduleBean.setDelayValue((Integer.valueOf(delayVal)*7)+"");
				}
			}
		}
		// now parsing the date fields in execution
				CommonTree delayField = (CommonTree) scheduleDetail.getFirstChildWithType(109);
				if(delayField != null) {
					CommonTree delayFieldTree = (CommonTree) delayField.getChild(0);
					String delayFieldStr = delayFieldTree.getText();
					// before and after become before_field and after_field. The field name is the
					// first child of that node.
					if(delayFieldStr.equals("before"))
						formScheduleBean.setDelayWhen("before_field");
					else if(delayFieldStr.equals("after"))
						formScheduleBean.setDelayWhen("after_field");
					formScheduleBean.setDelayField(delayFieldTree.getChild(0).getText());
				}
		// Parsing the start date
		CommonTree startDateTree = (CommonTree)scheduleDetail.getFirstChildWithType(156);
		// The start date node (type 156) is required, and its first child's text is stored as
		// given.
		formScheduleBean.setStartDate(startDateTree.getChild(0).getText());
		// Parsing the start time
		CommonTree startTime = (CommonTree) scheduleDetail.getFirstChildWithType(159);
		if(startTime != null){
			// Children are read by position: hour, minute, second, then frequency nodes. Hours
			// above 24 and minutes or seconds above 60 are rejected.
			for(int startDetailInd = 0; startDetailInd < startTime.getChildCount(); ++startDetailInd) {
				if(startDetailInd == 0){
					int hour = Integer.valueOf(startTime.getChild(startDetailInd).getText());
					if(hour > 24) {
						throw new PopulateException("scheduleNotValidEndHour", startTime.getLine());
					}
					formScheduleBean.setDelayHour(hour+"");
				}
				else if(startDetailInd == 1){
					int min = Integer.valueOf(startTime.getChild(startDetailInd).getText());
					if(min > 60) {
						throw new PopulateException("scheduleNotValidEndMin", startTime.getLine());
					}
					formScheduleBean.setDelayMin(min+"");
				}
				else if(startDetailInd == 2) {
					int sec = Integer.valueOf(startTime.getChild(startDetailInd).getText());
					if(sec > 60) {
						throw new PopulateException("scheduleNotValidEndSec", startTime.getLine());
					}
					formScheduleBean.setDelaySec(sec+"");
				}
				else {
					//parsing the recurrence time
					CommonTree frequencyTree = (CommonTree)startTime.getChild(startDetailInd);
					String freq = frequencyTree.getText();
					// The frequency text is capitalized. For example, "weekly" becomes "Weekly".
					freq = freq.substring(0,1).toUpperCase() + freq.substring(1);
					formScheduleBean.setFrequency(freq);
					CommonTree frequencyAttr = (CommonTree)frequencyTree.getChild(0);
					if(frequencyAttr != null) {
						// A type-166 first child gives the finish value and unit. The end date is
						// then read from the type-101 child instead. In both cases it is child
						// index 1.
						if(frequencyAttr.getType() == 166) {
							String endDay = frequencyAttr.getChild(0).getText();
							String endUnit = frequencyAttr.getChild(1).getText();
							formScheduleBean.setFinishValue(endDay);
							formScheduleBean.setFinishWhen(endUnit);
							frequencyAttr = (CommonTree)frequencyTree.getFirstChildWithType(101);
						}
						formScheduleBean.setEndDate(frequencyAttr.getChild(1).getText());
					}
				}
			}
		}
		return formScheduleBean;
	}
	
    /**
     * Reads the bean through the CustomScheduleTree and sets its status to 0 before attaching it.
     */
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
    	// Type 93 marks a report schedule. Both types keep the schedule definition in their first
    	// child.
    	if(customScheduleTree.getType() == 93)
    		customBean.setReportSchedule(true);
    	customScheduleTree = (CommonTree) customScheduleTree.getChild(0);
    	String eventName = ValidateTree.removeQuotes(customScheduleTree.getText());
    	customBean.setEventName(eventName);
    	// inserting the workflow
		CommonTree actionTree = (CommonTree)customScheduleTree.getFirstChildWithType(56);
		if(actionTree != null && actionTree.getChildCount() > 0)
			customBean.setWorkflowTree((CommonTree)actionTree.getChild(0));
    	// Scheduled at
    	CommonTree scheduleDetail = (CommonTree) customScheduleTree.getFirstChildWithType(107);
    	if(scheduleDetail != null){
    		String dateConstant = scheduleDetail.getChild(0).getText();
    		// Removing quotes from date constant
    		dateConstant = dateConstant.substring(1,dateConstant.length()-1);
    		customSchTree.setTimeDetail(dateConstant);
    		// parsing time
    			if(scheduleDetail.getChildCount() > 1){
    				String timeDetail = scheduleDetail.getChild(1).getText();
    				// The time is unquoted and split on ":". For example, "09:30" gives hours "9"
    				// and minutes "30", because the integer conversion drops the leading zero.
    				timeDetail = timeDetail.substring(1, timeDetail.length()-1);
    				String[] timeDet = timeDetail.split(":");
    				int hour = Integer.valueOf(timeDet[0]);
    				if(hour > 24) {
						throw new PopulateException("scheduleNotValidEndHour", scheduleDetail.getLine());
					}
    				customBean.setHours(hour+"");
    				int min = Integer.valueOf(timeDet[1]);
    				if(min > 60) {
						throw new PopulateException("scheduleNotValidEndMin", scheduleDetail.getLine());
					}
    				customBean.setMinutes(min+"");
    			}
    	}
    	// Recurrence time
    	CommonTree recurringDetail = (CommonTree)customScheduleTree.getFirstChildWithType(167);
    	if(recurringDetail != null) {
    		recurringDetail = (CommonTree) recurringDetail.getChild(0);
    		customBean.setFrequency(recurringDetail.getText());
    		// getting the details of the recurring
    		String val = "1";
    		if(recurringDetail.getType() != 103){
    			val = recurringDetail.getChild(0).getText();
    			val = val.substring(0,1).toUpperCase() + val.substring(1);
    		}
    		
    		// Type 104 sets the day of week and 105 the day of month. Type 106 sets the day of
    		// month and also a capitalized month from its second child.
    		if(recurringDetail.getType() == 104)
    			customBean.setDayOfWeek(val);
    		else if(recurringDetail.getType() == 105)
    			customBean.setDayOfMonth(val);
    		else if(recurringDetail.getType() == 106) {
    			String value = recurringDetail.getChild(1).getText();
    			value = value.substring(0,1).toUpperCase() + value.substring(1);
    			customBean.setDayOfMonth(val);
    			customBean.setMonthOfYear(value);
    		}
    	}
    	return customBean;
    }

	/**
	 * Appends nodeVal to a "+" chain, merging adjacent string constants. For example, starting
	 * from an empty "+" node, adding "a", then a scriptlet N, then "b" gives +(+("a",N),"b"),
	 * since a full two-child node is wrapped before growing.
	 */
	public CommonTree populateChildNodes(CommonTree childTree, CommonTree nodeVal) {
		boolean isAdded = false;
		// When the second child and nodeVal are both constants, their texts are joined into a new
		// second child. For example, +(N,"x") plus "y" gives +(N,"xy").
		if(childTree != null && childTree.getChildCount() == 2 && childTree.getChild(1).getType() == 753 && nodeVal.getType() == 753) {
			CommonTree siblingTree = new CommonTree(new CommonToken(753, childTree.getChild(1).getText()+nodeVal.getText()));
			childTree.setChild(1, siblingTree);
			isAdded = true;
		}
		
		// A null tree or one with two or more children becomes the first child of a new "+" node,
		// so each "+" node holds at most two children.
		if((childTree == null || childTree.getChildCount() >= 2) && !isAdded) {
			CommonTree tmpTree = new CommonTree(new CommonToken(694,"+"));
			tmpTree.addChild(childTree);
			childTree = tmpTree;
		}
		CommonTree siblingTree = (CommonTree)childTree.getChild(0);
		// A constant first child absorbs a constant nodeVal. For example, +("a") plus "b" gives
		// +("ab").
		if(childTree.getChildCount() > 0 && siblingTree.getType() == 753 && nodeVal.getType() == 753) {
			siblingTree = new CommonTree(new CommonToken(753, siblingTree.getText() + nodeVal.getText()) );
			childTree.setChild(0, siblingTree);
		}
		else if(!isAdded){
			childTree.addChild(nodeVal);
		}
		return childTree;
	}
	
	/**
	 * Joins the token texts in order, leaving out tokens of types 85, 686 and 685. A null list
	 * gives "".
	 */
	public String getCompleteString(List<CommonToken> tokensList) {
		String value = "";
		if(tokensList == null) {
			return value;
		}
		for(int i = 0 ; i < tokensList.size(); ++i) {
			CommonToken tk = tokensList.get(i);
			int tkType = tk.getType();
			if(tkType == 85 || tkType == 686 || tkType == 685) {
				continue;
			}
			value += tk.getText();
		}
		return value;
	}
	
	/**
	 * Joins token texts until a token of the given type is reached, which is not included. In
	 * reverse mode the texts are appended from last to first. For example, tokens A, B and C with
	 * the stop type at A give C's text followed by B's.
	 */
	public String getStringTillToken(List<CommonToken> tokensList, int tokenType, boolean isReverse) {
		String value = "";
		int totalToken = tokensList.size();
		for(int  i = 0; i< totalToken; ++i){
			int ind = (isReverse) ? totalToken - (i+1) : i;
			CommonToken tk = tokensList.get(ind);
			int tkType = tk.getType();
			if(tkType == tokenType){
				return value;
			}
			value += tk.getText();
		}
		return value;
	}
	
	/**
	 * Stops at a token that equals stillVal or starts with it. A token ending with stillVal also
	 * stops the scan, but only when stillVal is a single or double quote. The traversal order is
	 * the same as in the type-based version.
	 */
	public String getStringTillToken(List<CommonToken> tokensList, String stillVal, boolean isReverse) {
		boolean isSpecialChar = stillVal.equals("\"") || stillVal.equals("'");
		String value = "";
		int totalToken = tokensList.size();
		for(int  i = 0; i< totalToken; ++i){
			int ind = (isReverse) ? totalToken - (i+1) : i;
			CommonToken tk = tokensList.get(ind);
			String tkVal = tk.getText();
			if(tkVal.equals(stillVal) || (tkVal.startsWith(stillVal)) || (tkVal.endsWith(stillVal)) && isSpecialChar){
				return value;
			}
			value += tk.getText();
		}
		return value;
	}
	
	/**
	 * Rebuilds a call as a type-755 name node whose children are the arguments. Nested type-133
	 * arguments are rebuilt in turn and each comes back wrapped in a FUNCTION node.
	 */
	private CommonTree correctFunction(CommonTree functionTree, boolean isTask) {
		int strtInd = functionTree.getTokenStartIndex();
		int stopInd = functionTree.getTokenStopIndex();
		String functionName = functionTree.getText();
		int startInd = 0;
		// For type 28 or 133, the name is the first child and the arguments start at index 1.
		// Otherwise the node's own text is the name and every child is an argument.
		if(functionTree.getType() == 28 || functionTree.getType() == 133) {
			functionName = functionTree.getChild(0).getText();
			startInd = 1;
		}
		CommonToken funcToken = new CommonToken(28,"FUNCTION");
		CommonToken funcNameToken = new CommonToken(755,functionName);
		int line = functionTree.getLine();
		// The line is copied only when positive, so nodes with no line keep the CommonToken
		// default.
		if(line > 0){
			funcToken.setLine(line);
			funcNameToken.setLine(line);
		}
		CommonTree funcNode = new CommonTree(funcToken);
		CommonTree newFuncTree = new CommonTree(funcNameToken);
		for(int i = startInd; i < functionTree.getChildCount(); ++i) {
			CommonTree argNode = (CommonTree) functionTree.getChild(i);
			if(argNode.getType() == 133) {
				argNode = correctFunction(argNode, false);
			}
			newFuncTree.addChild(argNode);
		}
		// Task calls get the bare name node, which has no token range set.
		if(isTask){
			return newFuncTree;
		}
		
		funcNode.addChild(newFuncTree);
		// The FUNCTION wrapper takes the original token range, so source text can still be
		// recovered for the whole call.
		funcNode.setTokenStartIndex(strtInd);
		funcNode.setTokenStopIndex(stopInd);
		return funcNode;
	}
	
	private void addCustomFunction(CommonTree functionTree) throws Exception {
		String functionName = functionTree.getText();
		CommonTree nameSpaceTree = (CommonTree)functionTree.getFirstChildWithType(36);
		if(nameSpaceTree != null) {
			String nameSpace = nameSpaceTree.getChild(0).getText();
			// A namespace qualifies the name. For example, namespace "n" and function "f" give
			// "n.f".
			functionName = (nameSpace != null) ? nameSpace + "." + functionName : functionName;
		}
		// A name already in the lazy-load set is rejected as a duplicate, before anything is
		// registered.
		if(((DelugeAppBean)applicationBean).isFuncInLazyLoad(functionName)) {
			throw new PopulateException("userFuncAlreadyExist", functionTree.getLine());
		}
		// Registers the signature in the symbol table first, then keeps the function tree under
		// its qualified name.
		addToUserDefinedFunc(functionTree);
		((DelugeAppBean)applicationBean).addToUserDefinedFuncDetail(functionName, functionTree);
	}
}
