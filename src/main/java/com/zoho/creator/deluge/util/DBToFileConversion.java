/*
 * Converts an application's stored workflow scripts into file-backed script records, and can undo
 * that conversion. Each kind of script is handled the same way: its text is regenerated from a
 * database workflow or expression ID, passed to a TreeWalker populate call, and the resulting file
 * ID is linked back through new rows. The kinds are functions, view criteria and filters, formula
 * fields, lookup criteria, form, field, subform and button actions, view functions, conditional
 * formatting, schedules and HTML pages. The per-app migrate method resets the appBean, walker and
 * sharedBy fields for each application and forces isDBScriptOnlyNeeded, so the get*String helpers
 * return raw generated text. Entries gathered in a lazy map shared by all applications are
 * replayed after every application has run, and created files and functions are recorded in a
 * per-app details map that the revert method reads on failure.
 */
package com.zoho.creator.deluge.util;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.AppScriptCriteriaUtil;
import com.adventnet.appcreator.gensrc.ConstrainedGeneration;
import com.adventnet.appcreator.gensrc.GenerateForm;
import com.adventnet.appcreator.gensrc.GenerateWorkFlow;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorWorkflowMapper;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.PersistenceWrapper;
import com.adventnet.appcreator.util.ScriptDraftUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.wel.gensrc.WorkFlowStructureImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.service.DelugeValidate;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.schedule.bean.CustomScheduleBean;
import com.zoho.creator.edit.schedule.bean.FormScheduleBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.view.bean.PageBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.util.ParserUtil;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * One instance keeps the current application's state in its fields. Calls for different
 * applications must therefore run one after another on a given instance, as the multi-app migrate
 * loop does.
 */
public class DBToFileConversion {

	public static final String SEPERATOR = ",";
 
	private static Logger logger = Logger.getLogger(DBToFileConversion.class.getName());
	/**
	 * Owner id that is handed to TreeWalker and to the bean lookups. The per-app migrate method
	 * overwrites it for each application it processes.
	 */
	Long sharedBy = null;
	/**
	 * Parser and populator bound to sharedBy and appBean. The get*String methods use its parse*
	 * calls to turn generated text into a tree, which happens only when isDBScriptOnlyNeeded is
	 * false.
	 */
	TreeWalker walker = null;
	/**
	 * Every validate* and generate* helper casts this to DelugeAppBean, so anything assigned here
	 * has to be one of those or the cast fails at call time.
	 */
	ApplicationBean appBean = null;
	/**
	 * When true, each public get*String returns the text produced from the database as soon as it
	 * is generated, skipping parse, validate and regenerate. The per-app migrate method sets it to
	 * true.
	 */
	boolean isDBScriptOnlyNeeded = false;

	public void setDBScriptOnlyNeeded(boolean isDBScriptOnlyNeeded) {
		this.isDBScriptOnlyNeeded = isDBScriptOnlyNeeded;
	}

	/**
	 * The fields are assigned in order before TreeWalker.getInstance runs. If that call throws,
	 * only the message is logged, walker stays null and the object is still returned.
	 */
	public DBToFileConversion(Long ownerZUID,ApplicationBean appBean) {
		try {
			sharedBy = ownerZUID;
			this.appBean = appBean;
			walker = TreeWalker.getInstance(ownerZUID,appBean);
		} catch (Exception ex) {
			logger.info(ex.getMessage());
		}
	}

	/**
	 * Returns a new generator on each call, so event, header and type settings made for one script
	 * never carry over to the next.
	 */
	private GenerateWorkFlow getGenerateWorkFlow() {
		return new GenerateWorkFlow();
	}

	/**
	 * Returns a generator with header output turned off and the event reset to -1. Callers that
	 * need a real event code set it again afterwards, as the field and form action builders do.
	 */
	private GenerateWorkFlow getGenerateWorkFlow(boolean isHeader) {
		GenerateWorkFlow gen = getGenerateWorkFlow();
		gen.setHeaderShow(Boolean.FALSE);
		gen.setEvent(-1);
		return gen;
	}

	/**
	 * GenerationUtil writes the vector of generated pieces into one buffer, which is returned as a
	 * single script string.
	 */
	private String getStringOutOfVector(Vector vector) {
		StringBuffer buffer = new StringBuffer();
		GenerationUtil.generateBufferFromVector(buffer, vector, 0);
		return buffer.toString();
	}

	/**
	 * Maps an event code to the display name that generateWorkFlow expects as its event label.
	 */
	private String getEventDisplay(int action) {
		return GenerateForm.eventDisplayNameHash.get(action);
	}

	/**
	 * Formula fields reuse the field-action generator with event -1, so the display lookup
	 * receives -1 as its key.
	 */
	private String getScriptWorkFlowDBString(NView form, NViewComponent formComponent, Long workflowID) throws Exception {
		return getFormFieldActionDBString(form, formComponent, workflowID, -1);
	}

	/**
	 * Schedule action text comes from generateUserWorkflow on a header-off generator, keyed by the
	 * application ID and workflowID.
	 */
	private String getFormScheduleDBString(NView form, Long workflowID) throws Exception {
		GenerateWorkFlow gen = getGenerateWorkFlow(Boolean.FALSE);
		Vector vector = gen.generateUserWorkflow(appBean.getAppID(), workflowID);
		return getStringOutOfVector(vector);
	}

	/**
	 * The mapper is built from the form ID, component ID and application ID, so the generator
	 * resolves names in the scope of that one field. The event is set both on the generator and
	 * through its display name before the text is produced for the form's link name.
	 */
	private String getFormFieldActionDBString(NView form, NViewComponent formComponent, Long workflowID, int actionType) throws Exception {
		CreatorWorkflowMapper mapper = CreatorWorkflowMapper.createFromFormCompAndAppID(form.getFormID(), formComponent.getComponentID(), appBean.getAppID());
		GenerateWorkFlow gen = getGenerateWorkFlow(Boolean.FALSE);
		gen.setEvent(actionType);
		Vector vector = gen.generateWorkFlow(mapper, Boolean.FALSE, getEventDisplay(actionType), workflowID, "appcreatorgen", form.getFormLinkName());
		return getStringOutOfVector(vector);
	}

	/**
	 * Builds an htmlpage script for a page. Example: link name "orders", display name My "Orders",
	 * print enabled, pdf disabled gives the header displayname = "My \"Orders\"", then print =
	 * true, then content, one per line. With the same display name and no flags, the header stays
	 * empty and no content line is added.
	 */
	public String getHtmlViewDBString(PageBean pageBean, Long workflowID) throws Exception {
		GenerateWorkFlow gen = getGenerateWorkFlow(Boolean.FALSE);
		gen.setTypeShow(Boolean.FALSE);
		String compName = pageBean.getLinkName();
		String htmlPageStr = "htmlpage " + compName;
		String headerStr = "";
		// The displayname line is written only when the display name differs from the link name.
		// Embedded double quotes are backslash-escaped so they survive inside the quoted value.
		if(!pageBean.getDisplayName().equals(compName)) {
			String dispName = pageBean.getDisplayName();
			dispName = dispName.replace("\"", "\\\"");
			headerStr = "displayname = \""+dispName+"\"\n";
		}
		if(pageBean.isPrintEnabled()) {
			headerStr = headerStr + "print = true\n";
		}
		if(pageBean.isPDFEnabled()) {
			headerStr = headerStr + "pdf = true\n";
		}
		// The content keyword is appended only when at least one header line exists.
		if(!headerStr.equalsIgnoreCase("")) {
			headerStr = headerStr + "content\n";
		}
		Vector vector = gen.generateHtmlPageWorkflow(appBean.getAppID(), workflowID, htmlPageStr, headerStr);
		String workflowString = getStringOutOfVector(vector);
		// Removes every <%%> marker the page generator leaves in the text before it is returned.
		workflowString = workflowString.replaceAll("<%%>", "");
		return workflowString;
	}

	/**
	 * Uses the default generator, whose header setting is not switched off, and sets the
	 * new-pop-migration flag before generating the user workflow for this application.
	 */
	private String getUserDefinedDBString(Long workflowID) throws Exception {
		GenerateWorkFlow gen = getGenerateWorkFlow();
		gen.setisNewPopMigration(true);
		Vector vector = gen.generateUserWorkflow(appBean.getAppID(), workflowID);
		return getStringOutOfVector(vector);
	}

	/**
	 * Custom schedule text is generated exactly like a user-defined function's text.
	 */
	private String getCustomScheduleDBString(Long workflowID) throws Exception {
		return getUserDefinedDBString(workflowID);
	}

	private String getViewCustomCriteriaString(NView form, Long expressionID) throws Exception {
		return getViewCriteriaDBString(form, expressionID);
	}

	/**
	 * A transient Boolean_Expressions row carrying only the expression ID is built in memory and
	 * passed to formCriteria. Fresh empty maps, "-1", the form ID as a string and a new alias
	 * holder go with it, so no state leaks between criteria.
	 */
	private String getViewCriteriaDBString(NView form, Long expressionID) throws Exception {
		CreatorWorkflowMapper mapper = CreatorWorkflowMapper.createFromFormAndAppID(form.getFormID(), appBean.getAppID());
		WorkFlowStructureImpl wfStruct = AppScriptUtil.getBooleanWorkflowStruct(mapper, expressionID);
		Row booleanExpressionRow = new Row("Boolean_Expressions");
		booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID", expressionID);
		return AppScriptCriteriaUtil.formCriteria(booleanExpressionRow, wfStruct, false, new HashMap<>(), "-1", new Hashtable<>(), "" + form.getFormID(), new SymbolAliasImpl());
	}

	private String getSubFormActionDBString(NView form, NViewComponent subFormChildComponent, Long workflowID, int actionType) throws Exception {
		return getFormFieldActionDBString(form, subFormChildComponent, workflowID, actionType);
	}

	/**
	 * The criteria is generated against the referenced form's ID, not the owning form's. Its body
	 * X comes back as [X], the text that getLookupCriteriaString passes to walker.parseCriteria.
	 */
	private String getLookupCriteriaDBString(NView form, NView refForm, NViewComponent formComponent, Long expressionID) throws Exception {
		GenerateWorkFlow gen = getGenerateWorkFlow();
		return "[" + gen.generateCriteriaWorkflow(refForm.getFormID(), expressionID) + "]";
	}

	/**
	 * The workflowID is passed as the boolean expression ID, and the mapper and form-ID string
	 * come from the given form.
	 */
	private String getFormScheduleCriteriaDBString(NView form, Long workflowID) throws Exception {
		SymbolAliasImpl sym= new SymbolAliasImpl();
		String delugeCriteria = AppScriptUtil.getBooleanExpressionString(CreatorWorkflowMapper.createFromFormAndAppID(form.getFormID(), appBean.getAppID()), workflowID, form.getFormID().toString(), sym);
		return delugeCriteria;
	}

	/**
	 * Same generation as for field actions, but the mapper is built from the form and application
	 * only, so the script is scoped to the whole form.
	 */
	private String getFormActionDBString(NView form, Long workflowID, int actionType) throws Exception {
		CreatorWorkflowMapper mapper = CreatorWorkflowMapper.createFromFormAndAppID(form.getFormID(), appBean.getAppID());
		GenerateWorkFlow gen = getGenerateWorkFlow(Boolean.FALSE);
		gen.setEvent(actionType);
		Vector vector = gen.generateWorkFlow(mapper, Boolean.FALSE, getEventDisplay(actionType), workflowID, "appcreatorgen", form.getFormLinkName());
		return getStringOutOfVector(vector);
	}

	/**
	 * Validates with action code 102 and no form. That is the same code the re-population step
	 * uses to route custom schedules.
	 */
	private WorkFlowSymbolTable validateCustomSchedule(CommonTree workflowTree) throws Exception {
		return validateFormWorkflow(workflowTree, null, 102);
	}

	/**
	 * Calls the app-level validator with the HTML-view flag and TRUE.
	 */
	private WorkFlowSymbolTable validateFunction(CommonTree workFlowTree, boolean isHtmlView) throws Exception {
		return DelugeValidate.getInstance((DelugeAppBean)appBean).validateFunction(workFlowTree,isHtmlView, Boolean.TRUE);
	}

	private WorkFlowSymbolTable validateCustomCriteria(CommonTree workflowTree, NView form) throws Exception {
		return validateCriteria(workflowTree, form);
	}

	/**
	 * A validator is created per call with code -2 and receives both forms.
	 */
	private WorkFlowSymbolTable validateLookupCriteria(CommonTree workflowTree, NView form, NView refForm) throws Exception {
		return DelugeValidate.getInstance((DelugeAppBean)appBean, -2).validateCriteria(workflowTree, form, refForm);
	}

	/**
	 * Criteria validation also uses code -2 and is shared by view criteria, custom filters and
	 * form schedule criteria.
	 */
	private WorkFlowSymbolTable validateCriteria(CommonTree workflowTree, NView form) throws Exception {
		return DelugeValidate.getInstance((DelugeAppBean)appBean, -2).validateCriteria(workflowTree, form);
	}

	private WorkFlowSymbolTable validateFormScheduleCriteria(CommonTree workflowTree, NView form) throws Exception {
		return validateCriteria(workflowTree, form);
	}

	/**
	 * All form-level validations end here. A validator instance is obtained for the given action
	 * code and checks the tree against the form.
	 */
	private WorkFlowSymbolTable validateFormWorkflow(CommonTree workflowTree, NView form, int action) throws Exception {
		return DelugeValidate.getInstance((DelugeAppBean)appBean, action).validateFormWorkflow(workflowTree, form);
	}

	private WorkFlowSymbolTable validateFormScheduleWorkflow(CommonTree workflowTree, NView form) throws Exception {
		// Form schedules validate with action code 101, the value the re-population step also
		// handles as form schedules.
		return validateFormWorkflow(workflowTree, form, 101);
	}

	private WorkFlowSymbolTable validateFormFieldWorkflow(CommonTree workflowTree, NView form, NViewComponent formComponent, int action) throws Exception {
		return validateFormWorkflow(workflowTree, form, action);
	}

	/**
	 * Passes the subform component's link name, so the validator checks the tree against that
	 * subform field inside the form.
	 */
	private WorkFlowSymbolTable validateSubFormActionWorkflow(CommonTree workflowTree, NView form, NViewComponent subFormComponent, int action) throws Exception {
		return DelugeValidate.getInstance((DelugeAppBean)appBean, action).validateFormWorkflow(workflowTree, form, subFormComponent.getLinkName());
	}

	private String generateCustomFilter(CommonTree workflowTree, NView form, WorkFlowSymbolTable wfSymTable) throws Exception {
		return generateCriteria(workflowTree, form, wfSymTable);
	}

	/**
	 * FilePopulation regenerates the criteria from the symbol table and tree for the referenced
	 * form inside the owning form. Every <WORKFLOW_INDENT> placeholder is then stripped.
	 */
	private String generateLookupCriteriaString(CommonTree workflowTree, NView refForm, NView form, WorkFlowSymbolTable wfSymTable) throws Exception {
		String workflowString = FilePopulation.getInstance((DelugeAppBean)appBean).generateCriteria(wfSymTable, workflowTree, refForm, form);
		workflowString = workflowString.replaceAll("<WORKFLOW_INDENT>", "");
		return workflowString;
	}

	private String generateFormScheduleCriteria(CommonTree workflowTree, NView form, WorkFlowSymbolTable wfSymTable) throws Exception {
		return generateCriteria(workflowTree, form, wfSymTable);
	}

	/**
	 * Regenerates criteria text for one form and strips the <WORKFLOW_INDENT> placeholders left in
	 * FilePopulation's output.
	 */
	private String generateCriteria(CommonTree workflowTree, NView form, WorkFlowSymbolTable wfSymTable) throws Exception {
		String workflowString = FilePopulation.getInstance((DelugeAppBean)appBean).generateCriteria(wfSymTable, workflowTree, form);
		workflowString = workflowString.replaceAll("<WORKFLOW_INDENT>", "");
		return workflowString;
	}

	private String generateSubFormActionWorkflow(CommonTree workflowTree, NView form, NViewComponent subFormComponent, WorkFlowSymbolTable wfSymTable) throws Exception {
		return generateFormFieldWorkflow(workflowTree, form, subFormComponent, wfSymTable);
	}

	/**
	 * Regenerates form workflow text from the validated tree and strips the <WORKFLOW_INDENT>
	 * placeholders.
	 */
	private String generateFormWorkflow(CommonTree workflowTree, NView form, WorkFlowSymbolTable wfSymTable) throws Exception {
		String workflowString = FilePopulation.getInstance((DelugeAppBean)appBean).generateFormWorkflow(workflowTree, form, wfSymTable);
		workflowString = workflowString.replaceAll("<WORKFLOW_INDENT>", "");
		return workflowString;
	}

	private String generateFormScheduleWorkflow(CommonTree workflowTree, NView form, WorkFlowSymbolTable wfSymTable) throws Exception {
		return generateFormWorkflow(workflowTree, form, wfSymTable);
	}

	/**
	 * Field and subform actions are regenerated with the form-level generator. The component is
	 * not passed on.
	 */
	private String generateFormFieldWorkflow(CommonTree workflowTree, NView form, NViewComponent component, WorkFlowSymbolTable wfSymTable) throws Exception {
		return generateFormWorkflow(workflowTree, form, wfSymTable);
	}

	private String generateCustomSchedule(CommonTree workFlowTree, WorkFlowSymbolTable wfSymTable) throws Exception {
		return generateFunction(workFlowTree, wfSymTable,false);
	}

	/**
	 * Shared by functions, custom schedules and HTML views. The flag tells FilePopulation which of
	 * these it is rendering, and <WORKFLOW_INDENT> placeholders are removed afterwards.
	 */
	private String generateFunction(CommonTree workFlowTree, WorkFlowSymbolTable wfSymTable, boolean isHtmlView) throws Exception {
		String workflowString = FilePopulation.getInstance((DelugeAppBean)appBean).generateCustomWorkflow(workFlowTree, wfSymTable, isHtmlView);
		workflowString = workflowString.replaceAll("<WORKFLOW_INDENT>", "");
		return workflowString;
	}

	private String generateHtmlView(CommonTree workFlowTree, WorkFlowSymbolTable wfSymTable) throws Exception {
		return generateFunction(workFlowTree, wfSymTable,true);
	}

	/**
	 * Every public get*String method follows the same four steps: generate text from the database,
	 * return early if only that text is needed, parse it with walker, then validate and regenerate
	 * it with the matching helpers.
	 */
	public String getFormActionString(NView form, Long workflowID, int action) throws Exception {
		String workflowString = getFormActionDBString(form, workflowID, action);
		if(isDBScriptOnlyNeeded) return workflowString;
		CommonTree workflowTree = walker.parseWorkflowString(workflowString);
		WorkFlowSymbolTable wfSymTable = validateFormWorkflow(workflowTree, form, action);
		workflowString = generateFormWorkflow(workflowTree, form, wfSymTable);
		return workflowString;
	}

	/**
	 * Button actions are form actions with event 51. The re-population step also routes event 51
	 * to populateButtonAction.
	 */
	public String getFormButtonActionString(NView form, Long workflowID) throws Exception {
		return getFormActionString(form, workflowID, 51);
	}

	public String getFormFieldActionString(NView form, NViewComponent formComponent, Long workflowID, int action) throws Exception {
		String workflowString = getFormFieldActionDBString(form, formComponent, workflowID, action);
		if(isDBScriptOnlyNeeded) return workflowString;
		CommonTree workflowTree = walker.parseWorkflowString(workflowString);
		WorkFlowSymbolTable wfSymTable = validateFormFieldWorkflow(workflowTree, form, formComponent, action);
		workflowString = generateFormFieldWorkflow(workflowTree, form, formComponent, wfSymTable);
		return workflowString;
	}

	/**
	 * The function text is parsed with parseFunctionString and validated as a whole tree.
	 * Generation then receives only the tree's first child.
	 */
	public String getUserDefinedFunctionString(Long workflowID) throws Exception {
		String workflowString = getUserDefinedDBString(workflowID);
		if(isDBScriptOnlyNeeded) return workflowString;
		CommonTree workflowTree = walker.parseFunctionString(workflowString);
		WorkFlowSymbolTable wfSymTable = validateFunction(workflowTree,false);
		workflowString = generateFunction((CommonTree)workflowTree.getChild(0), wfSymTable,false);
		return workflowString;
	}

	/**
	 * Formula text is generated with event -1 but validated with action code 25.
	 */
	public String getFormulaString(NView form, NViewComponent component, Long workflowID) throws Exception {
		String workflowString = getScriptWorkFlowDBString(form, component, workflowID);
		if(isDBScriptOnlyNeeded) return workflowString;
		CommonTree workflowTree = walker.parseWorkflowString(workflowString);
		WorkFlowSymbolTable wfSymTable = validateFormWorkflow(workflowTree, form,25);
		workflowString = generateFormWorkflow(workflowTree, form, wfSymTable);
		return workflowString;
	}

	public String getFormScheduleString(NView form, Long workflowID) throws Exception {
		String workflowString = getFormScheduleDBString(form, workflowID);
		if(isDBScriptOnlyNeeded) return workflowString;
		CommonTree workflowTree = walker.parseWorkflowString(workflowString);
		WorkFlowSymbolTable wfSymTable = validateFormScheduleWorkflow(workflowTree, form);
		workflowString = generateFormScheduleWorkflow(workflowTree, form, wfSymTable);
		return workflowString;
	}

	/**
	 * The expression ID goes to the view-criteria builder, and the text is parsed as criteria, not
	 * as a workflow.
	 */
	public String getViewCriteriaString(NView form, Long expressionID) throws Exception {
		String workflowString = getViewCriteriaDBString(form, expressionID);
		if(isDBScriptOnlyNeeded) return workflowString;
		CommonTree workflowTre = walker.parseCriteria(workflowString);
		WorkFlowSymbolTable wfSymTable = validateCriteria(workflowTre, form);
		workflowString = generateCriteria(workflowTre, form, wfSymTable);
		return workflowString;
	}

	/**
	 * The text comes from the subform's child component. Validation and generation, however,
	 * receive the parent subform component.
	 */
	public String getSubFormFieldActionString(NView form, NViewComponent subFormComponent, NViewComponent subFormChildComponent, Long workflowID, int actionType) throws Exception {
		String workflowString = getSubFormActionDBString(form, subFormChildComponent, workflowID, actionType);
		if(isDBScriptOnlyNeeded) return workflowString;
		CommonTree workflowTreee = walker.parseWorkflowString(workflowString);
		WorkFlowSymbolTable wfSymTable = validateSubFormActionWorkflow(workflowTreee, form, subFormComponent, actionType);
		workflowString = generateSubFormActionWorkflow(workflowTreee, form, subFormComponent, wfSymTable);
		return workflowString;
	}

	public String getCustomFilterString(NView form, Long expressionID) throws Exception {
		String workflowString = getViewCustomCriteriaString(form, expressionID);
	if(isDBScriptOnlyNeeded) return workflowString;
		CommonTree workflowTree = walker.parseCriteria(workflowString);
		WorkFlowSymbolTable wfSymTable = validateCustomCriteria(workflowTree, form);
		workflowString = generateCustomFilter(workflowTree, form, wfSymTable);
		return workflowString;
	}

	/**
	 * The referenced form's component details are loaded first, because generation and validation
	 * use that form. Validation receives refNView then form, and generation works from the first
	 * child of the parsed tree.
	 */
	public String getLookupCriteriaString(NView form, NViewComponent formComponent, Long expressionID) throws Exception {
		NView refNView = formComponent.getRefNView();
		refNView.loadNViewCompDetails();
		String workflowString = getLookupCriteriaDBString(form, refNView, formComponent, expressionID);
		if(isDBScriptOnlyNeeded) return workflowString;
		CommonTree workflowTree = walker.parseCriteria(workflowString);
		WorkFlowSymbolTable wfSymTable = validateLookupCriteria(workflowTree, refNView, form);
		workflowString = generateLookupCriteriaString((CommonTree) workflowTree.getChild(0), refNView, form, wfSymTable);
		return workflowString;
	}

	/**
	 * Custom schedule text is parsed as function text and validated without a form.
	 */
	public String getCustomScheduleString(Long workflowID) throws Exception {
		String workflowString = getCustomScheduleDBString(workflowID);
		if(isDBScriptOnlyNeeded) return workflowString;
		CommonTree workflowTree = walker.parseFunctionString(workflowString);
		WorkFlowSymbolTable wfSymTable = validateCustomSchedule(workflowTree);
		workflowString = generateCustomSchedule(workflowTree, wfSymTable);
		return workflowString;
	}

	/**
	 * The criteria is generated with workflowID as the expression ID, then parsed and validated as
	 * criteria for the given form.
	 */
	public String getFormScheduleCriteriaString(NView formBean, Long workflowID) throws Exception {
		String workflowString = getFormScheduleCriteriaDBString(formBean, workflowID);
		if(isDBScriptOnlyNeeded) return workflowString;
		CommonTree workflowTree = walker.parseCriteria(workflowString);
		WorkFlowSymbolTable wfSymTable = validateFormScheduleCriteria(workflowTree, formBean);
		workflowString = generateFormScheduleCriteria(workflowTree, formBean, wfSymTable);
		return workflowString;
	}
	
	/**
	 * Sends through SendMailUtil's reminder mail call with the configured key, the given subject
	 * and body, and a label of "Notification-> " followed by the ZUID. Any exception from sending
	 * reaches the caller.
	 */
	public static void sendMailnotification(String subject, String msgString,String zuid) {
		String mailIds = "";
		String replyTo = "";
		try {
			SendMailUtil.sendUserReminderMails(DataModelConstants.mailApiEmailKey, mailIds, replyTo, subject, msgString,"Notification-> "+zuid,zuid);
		}
		catch(Exception mailExp) {
			throw mailExp;
		}
	}
	

	/**
	 * Builds an HTML body with one <br>-separated line per errorHash key, followed by the full
	 * stack trace from ExceptionUtils. A key that was never set prints as the text null, because
	 * string concatenation converts a null value that way.
	 */
	private static void sendErrorAsMailnotification(HashMap<String,String> errorHash,Exception ex,String userZuid) throws Exception {
		String errorMailContent = "";

		errorMailContent += "<br>AppName :"+errorHash.get("appname");
		errorMailContent += "<br>App Server URL :"+BusinessUtil.getRebrandValForKey("creatorservername");
		errorMailContent += "<br>App Owner ScreenName:"+errorHash.get("ownername");
		errorMailContent += "<br>Error at  :"+errorHash.get("errorat");
		errorMailContent += "<br>component Type :"+errorHash.get("comptype");
		errorMailContent += "<br>component Name :"+errorHash.get("compname");
		errorMailContent += "<br>actionType :"+errorHash.get("actiontype");
		errorMailContent += "<br><br>script :"+errorHash.get("script");

		errorMailContent += "<br><br>Exception Trace :<br>"+ExceptionUtils.getStackTrace(ex);

		sendMailnotification("Migration Failed", errorMailContent, userZuid);
	}

	/**
	 * Undoes migration writes recorded in the per-app details map. Entries with a functionID
	 * unlink and delete that function. Every other entry contributes its fileID, and those IDs are
	 * then cleared from Conditional_Formatting_Rule and deleted from Script_Version_Details and
	 * Workflow_Files in a single pass over all applications.
	 */
	private void revertMigrationWorkFlowCommits(HashMap<Long, ArrayList<Hashtable<String,Object>>> migrationWorkFlowDetails,Long sharedBy) throws Exception {

		try {
			Persistence pers = PopulationUtil.getPersistence();

			Iterator<Long> appids = migrationWorkFlowDetails.keySet().iterator();
			List<Long> workFlowIds = new ArrayList<Long>();
			while(appids.hasNext()) {
				Long appId = appids.next();
				ArrayList<Hashtable<String,Object>> migrationWorkFlowDetailsforApp = migrationWorkFlowDetails.get(appId);
				for(Hashtable<String,Object> eachmigrationWorkFlowDetails: migrationWorkFlowDetailsforApp) {

					// Function entries are recorded by the per-app migrate step with functionID,
					// fileID and workflowtype 0.
					if(eachmigrationWorkFlowDetails.get("functionID")!=null) {
						Long functionId = (Long) eachmigrationWorkFlowDetails.get("functionID");

						// View_Function rows pointing at the function have CUSTOM_WF_ID cleared
						// and saved before deleteFunction runs, so no row is left referring to the
						// function when it is removed.
						DataObject delDobj = pers.get("View_Function", new Criteria(new Column("View_Function", "CUSTOM_WF_ID"), functionId, 0));
						if (delDobj.containsTable("View_Function")) {
							delDobj.set("View_Function", "CUSTOM_WF_ID", null);
							pers.update(delDobj);
						}

						DelugePopulationUtil.deleteFunction(functionId, sharedBy,appId);
						// A function entry contributes no file ID, so its file is not deleted by
						// the batch deletes below.
						continue;
					}

					// fileID is either a plain Long or a UniqueValueHolder whose value is read
					// here. Script-version entries put by this class hold a Long.
					if (eachmigrationWorkFlowDetails.get("fileID") instanceof Long) {
						Long fileId = (Long) eachmigrationWorkFlowDetails.get("fileID");
						int event = (int) eachmigrationWorkFlowDetails.get("workflowtype");
						workFlowIds.add(fileId);
					} else {
						Long fileId = (Long) ((UniqueValueHolder) eachmigrationWorkFlowDetails.get("fileID"))
								.getValue();
						int event = (int) eachmigrationWorkFlowDetails.get("workflowtype");
						workFlowIds.add(fileId);
					}
				}
				
			}

			// References are cleared before deleting. Conditional formatting rules whose FILE_ID
			// is one of the collected IDs get FILE_ID set to null, and then version rows and
			// workflow file rows for those IDs are deleted.
			DataObject delDobj = pers.get("Conditional_Formatting_Rule", new Criteria(new Column("Conditional_Formatting_Rule", "FILE_ID"), workFlowIds.toArray(), 8));
			delDobj.set("Conditional_Formatting_Rule", "FILE_ID", null);
			pers.update(delDobj);
			pers.delete(new Criteria(new Column("Script_Version_Details", "FILE_ID"), workFlowIds.toArray(), 8));
			pers.delete(new Criteria(new Column("Workflow_Files", "WORKFLOW_ID"), workFlowIds.toArray(), 8));

		}
		catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Migrates one application. On any exception, the recorded writes are reverted, an error mail
	 * is sent and the exception is rethrown. A false result returned without an exception ends the
	 * method normally.
	 */
	public void migrateDBScriptstoFileForApp(Long applicationID,Long sharedBy) throws Exception {
		HashMap<String, String> errorHash = new HashMap<>();
		// errorHash is shared with the inner migrate method, which overwrites its keys as it meets
		// failures. The mail therefore shows the last values written.
		errorHash.put("ownername", sharedBy.toString());
		errorHash.put("errorat", "population-restorting app");

		HashMap<Long, ArrayList<Hashtable<String,Object>>> migrationWorkFlowDetails = new HashMap<Long, ArrayList<Hashtable<String,Object>>>();
		// The bean is flagged as a migration and given a fresh details map. Population code fills
		// that map, and revertMigrationWorkFlowCommits reads the same object afterwards.
		DelugeAppBean delugeAppBean = getDelugeAppBean(applicationID, sharedBy);
		delugeAppBean.setMigration(true);
		delugeAppBean.setMigrationWorkFlowDetails(migrationWorkFlowDetails);

		try {
			migrateDBScriptstoFile(sharedBy,delugeAppBean,errorHash);
		}catch (Exception e) {
			revertMigrationWorkFlowCommits(migrationWorkFlowDetails, sharedBy);
			sendErrorAsMailnotification(errorHash, e, sharedBy+"");
			throw e;
		}

	}

	/**
	 * Migrates every application returned by the excludable-app filter, then replays the deferred
	 * lazy entries across applications. Returns true only when every application reported success
	 * and nothing threw. On failure, the details of all applications are reverted together.
	 */
	public boolean migrateDBScriptstoFile(Long sharedBy,Long ownerZuid,String screenName,boolean isDescendingInorder) throws Exception {



		Long startingMills = System.currentTimeMillis();

		Long totalTimetakeninMins = 0L;
		Long endMills = 0L;
		// Deferred entries keyed by workflow type. Every application's bean shares this one map,
		// so the re-population step sees entries from all of them.
		HashMap<Integer, ArrayList<Hashtable<String,Object>>> lazyappfunction = new HashMap<Integer, ArrayList<Hashtable<String,Object>>>();
		HashMap<Long, ArrayList<Hashtable<String,Object>>> migrationWorkFlowDetails = new HashMap<Long, ArrayList<Hashtable<String,Object>>>();
		HashMap<String, String> errorHash =  new HashMap<>();
		errorHash.put("ownername", sharedBy.toString());
		errorHash.put("errorat", "population");

		Persistence persistance = PopulationUtil.getPersistence();
		boolean flag = true;

		try {

			// Takes the remote address of the current request and copies it as the IP address into
			// each WorkflowBean, so this must run while a request is current.
			CreatorRequest populateRequest = new CreatorRequest(IAMUtil.getCurrentRequest().getRemoteAddr(), sharedBy+"");
			SelectQueryImpl webAppSeleQuery = new SelectQueryImpl(new Table("WebApplication"));

			List<Column> selColList = new ArrayList<Column>();
			selColList.add(Column.getColumn("WebApplication", "*"));
			webAppSeleQuery.addSelectColumns(selColList);
			// The second SortColumn argument is the negation of isDescendingInorder, so the flag
			// reverses the order of APPLICATION_ID.
			webAppSeleQuery.addSortColumn(new SortColumn(new Column("WebApplication", "APPLICATION_ID"), !isDescendingInorder));

			Criteria deletedAppCriteria = AppCreatorUtil.filterBasicExcludableAppsCriteria();
			webAppSeleQuery.setCriteria(deletedAppCriteria);

			DataObject dobj = persistance.get(webAppSeleQuery);

			Iterator<Row> webAppsList = dobj.getRows("WebApplication");
			int count = 0;
			while (webAppsList.hasNext()) {

				Row webApprow = webAppsList.next();
				String appLinkName = (String) webApprow.get("LINK_NAME");
				String appDispName = (String) webApprow.get("APPLICATION_NAME");
				Long applicationID = (Long) webApprow.get("APPLICATION_ID");

				// Each application gets a fresh bean, but the lazy map and the details map are the
				// same objects across all of them, so their entries accumulate.
				DelugeAppBean delugeAppBean = getDelugeAppBean(applicationID, sharedBy);
				delugeAppBean.setMigration(true);
				delugeAppBean.setLazyappfunction(lazyappfunction);
				delugeAppBean.setMigrationWorkFlowDetails(migrationWorkFlowDetails);

				// A false result does not stop the loop. Later applications still run, and flag
				// stays false from that point.
				boolean result = migrateDBScriptstoFile(sharedBy,delugeAppBean,errorHash);
				flag =  flag && result;

				// Pairs each old function template ID with the new function ID for this
				// application, and rewrites Unique_Components rows from the old ID to the new one.
				// A null map, for an application with no functions, is ignored by
				// updateUniqueComponents.
				Hashtable<Long, Long> oldvsNewFunction = getOldVsNewFunctionDetails(applicationID);
				updateUniqueComponents(oldvsNewFunction);
				logger.log(Level.SEVERE, "NEW POPULATION MIGRATION DONE FOR APP :::" + appDispName + " APP_LINK_NAME" + appLinkName + " SHARED_BY:::" + sharedBy + " APP_NO." + (++count) + ":::STATUS ->" + result);
			}

			// Re-population runs only when something was deferred and every application so far
			// returned true.
			if(lazyappfunction.size()>0 && flag){
				errorHash.put("errorat","Re-population");
				try{

					// Tracks file IDs already replayed. An entry appearing under more than one
					// key, or twice in a list, is repopulated only once.
					List<Long> populatedLazyFileId = new ArrayList<>();

					// Entries under 17 are replayed as workflow pages. Their view is found through
					// the workflow name stored in the entry's symbol table.
					if(lazyappfunction.containsKey(17)) {
						for(Hashtable<String, Object> eachFunctions:lazyappfunction.get(17)) {
							// The deferred fileID is held in a UniqueValueHolder, so its value is
							// read before use.
							Long fileId = (Long) ((UniqueValueHolder)eachFunctions.get("fileID")).getValue();
							if(populatedLazyFileId.contains(fileId)) {
								continue;
							}
							Long currentAppId = (Long) eachFunctions.get("currentAppId");
							String currentAppLinkName = (String) eachFunctions.get("currentAppLinkName");

							DelugeAppBean app = getDelugeAppBean(currentAppId, sharedBy);
							app.setMigration(true);

							logger.log(Level.SEVERE, "REPOPULATION : APPLINKNAME : " + currentAppLinkName+"\nEACHFUNCTIONS : "+eachFunctions);
							app.setRePopulation(true);

							logger.log(Level.SEVERE, "REPOPULATION : APPLINKNAME : " + currentAppLinkName+"\nEACHFUNCTIONS : "+eachFunctions);
							TreeWalker treeWalker = TreeWalker.getInstance(sharedBy, app);
							treeWalker.setNewPopulation(true);

							WorkFlowSymbolTable currentWFSymTable = (WorkFlowSymbolTable)eachFunctions.get("WFSymTable");
							// The script is read back from the file created during the first pass,
							// not regenerated from the database.
							String workflowString = FilePopulationUtil.generateScript(fileId, sharedBy, currentAppId);

							String viewName = currentWFSymTable.getWorkFlowName();
							ViewBean viewBean = app.getViewBean(viewName);
							Long viewId = viewBean.getViewID();

							try{
								WorkflowBean wfBean = new WorkflowBean();
								wfBean.setAppLinkName(currentAppLinkName);
								wfBean.setAppID(currentAppId);
								wfBean.setOwnerZUID(sharedBy);
								wfBean.setIpAddress(populateRequest.getIpAddress());
								wfBean.setViewID(viewId);
								// Update mode is set because the file already exists and is being
								// repopulated in place.
								wfBean.setUpdate(true);
								wfBean.setIsNewPopulation(true);
								wfBean.setMigration(true);
								wfBean.setScript(workflowString);
								treeWalker.populateWorkflowPage(wfBean);
							}catch(Exception e) {
								errorHash.put("appname",currentAppLinkName);
								errorHash.put("comptype","page");
								errorHash.put("compname",viewName);
								errorHash.put("actiontype","pageworkflow");
								errorHash.put("script",workflowString);
								throw e;
							}
							populatedLazyFileId.add(fileId);
						}
					}

					// Entries under 0 are functions. The function created during the first pass is
					// found by FILE_ID, and its ID and complete name are used for the
					// repopulation.
					if(lazyappfunction.containsKey(0)) {
						for(Hashtable<String, Object> eachFunctions:lazyappfunction.get(0)) {
							Long fileId = (Long) ((UniqueValueHolder)eachFunctions.get("fileID")).getValue();
							if(populatedLazyFileId.contains(fileId)) {
								continue;
							}
							Long currentAppId = (Long) eachFunctions.get("currentAppId");
							String currentAppLinkName = (String) eachFunctions.get("currentAppLinkName");

							DelugeAppBean app = getDelugeAppBean(currentAppId, sharedBy);
							app.setMigration(true);
							app.setRePopulation(true);
							TreeWalker treeWalker = TreeWalker.getInstance(sharedBy, app);
							treeWalker.setNewPopulation(true);
							Criteria funcCri = new Criteria(new Column("Custom_Workflow", "FILE_ID"), fileId,0);
							Hashtable<String,Object> newlyPopulatedFuncDetails = DelugeUtil.getCustomFunctionDetailsWithCriteria(sharedBy, currentAppId, funcCri, false, true, false);
							Long newFunctionId = (Long) newlyPopulatedFuncDetails.get("functionID");
							String newFunctionName = (String) newlyPopulatedFuncDetails.get("completeFunctionName");

							String funcWorklowString = FilePopulationUtil.generateScript(fileId, sharedBy,currentAppId);

							// The generated text can hold a placeholder standing for the
							// function's own ID. That placeholder is replaced by the complete
							// function name before parsing, so the script refers to the function
							// by name.
							if (funcWorklowString.contains(WorkFlowInfoImpl.getStringForId(newFunctionId, "function"))) {
								funcWorklowString = funcWorklowString.replace(WorkFlowInfoImpl.getStringForId(newFunctionId, "function"), newFunctionName);
							}

							try{
								WorkflowBean wfBean = new WorkflowBean();
								wfBean.setAppLinkName(currentAppLinkName);
								wfBean.setAppID(currentAppId);
								wfBean.setOwnerZUID(sharedBy);
								wfBean.setIpAddress(populateRequest.getIpAddress());
								wfBean.setUpdate(true);
								wfBean.setIsNewPopulation(true);
								wfBean.setMigration(true);
								wfBean.setFunctionID(newFunctionId);
								wfBean.setScript(funcWorklowString);
								treeWalker.populateFunction(wfBean);
							}catch(Exception e) {
								errorHash.put("appname",currentAppLinkName);
								errorHash.put("comptype","functions");
								errorHash.put("compname",newFunctionName);
								errorHash.put("actiontype","functions population");
								errorHash.put("script",funcWorklowString);
								throw e;
							}
							populatedLazyFileId.add(fileId);
						}
					}

					// Form-level actions are gathered in this fixed key order and replayed in one
					// loop, with the form ID placeholder replaced by the form's link name.
					List<Hashtable<String, Object>> lazyWorkFlowHolder = new ArrayList<Hashtable<String, Object>>();

					if(lazyappfunction.containsKey(3)) {
						lazyWorkFlowHolder.addAll(lazyappfunction.get(3));
					}
					if(lazyappfunction.containsKey(2)) {
						lazyWorkFlowHolder.addAll(lazyappfunction.get(2));
					}
					if(lazyappfunction.containsKey(1)) {
						lazyWorkFlowHolder.addAll(lazyappfunction.get(1));
					}
					if(lazyappfunction.containsKey(14)) {
						lazyWorkFlowHolder.addAll(lazyappfunction.get(14));
					}
					if(lazyappfunction.containsKey(13)) {
						lazyWorkFlowHolder.addAll(lazyappfunction.get(13));
					}
					if(lazyappfunction.containsKey(12)) {
						lazyWorkFlowHolder.addAll(lazyappfunction.get(12));
					}
					if(lazyappfunction.containsKey(15)) {
						lazyWorkFlowHolder.addAll(lazyappfunction.get(15));
					}
					if(lazyappfunction.containsKey(16)) {
						lazyWorkFlowHolder.addAll(lazyappfunction.get(16));
					}
					if(lazyappfunction.containsKey(22)) {
						lazyWorkFlowHolder.addAll(lazyappfunction.get(22));
					}


					for(Hashtable<String, Object> eachFormAction:lazyWorkFlowHolder) {
						Long fileId = (Long) ((UniqueValueHolder)eachFormAction.get("fileID")).getValue();
						if(populatedLazyFileId.contains(fileId)) {
							continue;
						}
						Long currentAppId = (Long) eachFormAction.get("currentAppId");
						String currentAppLinkName = (String) eachFormAction.get("currentAppLinkName");

						DelugeAppBean app = getDelugeAppBean(currentAppId, sharedBy);
						app.setMigration(true);
						app.setRePopulation(true);
						TreeWalker treeWalker = TreeWalker.getInstance(sharedBy, app);
						treeWalker.setNewPopulation(true);

						// The event type comes from the symbol table stored with the entry, not
						// from the map key it was filed under.
						WorkFlowSymbolTable currentWFSymTable = (WorkFlowSymbolTable)eachFormAction.get("WFSymTable");
						Integer eventType = currentWFSymTable.getWorkFlowType();
						String formLinkName = (String) eachFormAction.get("formLinkName");
						Long formId = (Long) eachFormAction.get("formId");
						String workflowString = FilePopulationUtil.generateScript(fileId, sharedBy, currentAppId);

						if (workflowString.contains(WorkFlowInfoImpl.getStringForId(formId, "form"))) {
							workflowString = workflowString.replace(WorkFlowInfoImpl.getStringForId(formId, "form"), formLinkName);
						}

						try {
							WorkflowBean wfBean = new WorkflowBean();
							wfBean.setAppLinkName(currentAppLinkName);
							wfBean.setAppID(currentAppId);
							wfBean.setOwnerZUID(sharedBy);
							wfBean.setIpAddress(populateRequest.getIpAddress());
							wfBean.setUpdate(true);
							wfBean.setIsNewPopulation(true);
							wfBean.setMigration(true);
							wfBean.setScript(workflowString);
							wfBean.setWorkflowTypeAsInt(eventType);
							wfBean.setFormID(formId);
							wfBean.setFormLinkName(formLinkName);
							treeWalker.populateFormAction(wfBean);
						}catch(Exception e) {
							errorHash.put("appname",currentAppLinkName);
							errorHash.put("comptype", "formactions");
							errorHash.put("compname", formLinkName);
							errorHash.put("actiontype", formLinkName + "##" + eventType);
							errorHash.put("script", workflowString);
							throw e;
						}
						populatedLazyFileId.add(fileId);
					}

					// Component-level actions (keys 11, 10, 23, 24, 21, 51) are gathered next and
					// split by event type: 21 as subform component actions, 51 as button actions,
					// all others as field actions.
					lazyWorkFlowHolder = new ArrayList<Hashtable<String, Object>>();

					if(lazyappfunction.containsKey(11)) {
						lazyWorkFlowHolder.addAll(lazyappfunction.get(11));
					}
					if(lazyappfunction.containsKey(10)) {
						lazyWorkFlowHolder.addAll(lazyappfunction.get(10));
					}
					if(lazyappfunction.containsKey(23)) {
						lazyWorkFlowHolder.addAll(lazyappfunction.get(23));
					}
					if(lazyappfunction.containsKey(24)) {
						lazyWorkFlowHolder.addAll(lazyappfunction.get(24));
					}
					if(lazyappfunction.containsKey(21)) {
						lazyWorkFlowHolder.addAll(lazyappfunction.get(21));
					}
					if(lazyappfunction.containsKey(51)) {
						lazyWorkFlowHolder.addAll(lazyappfunction.get(51));
					}

					for(Hashtable<String, Object> eachFormCompAction:lazyWorkFlowHolder) {
						Long fileId = (Long) ((UniqueValueHolder)eachFormCompAction.get("fileID")).getValue();
						if(populatedLazyFileId.contains(fileId)) {
							continue;
						}
						Long currentAppId = (Long) eachFormCompAction.get("currentAppId");
						String currentAppLinkName = (String) eachFormCompAction.get("currentAppLinkName");

						DelugeAppBean app = getDelugeAppBean(currentAppId, sharedBy);
						app.setMigration(true);
						app.setRePopulation(true);
						TreeWalker treeWalker = TreeWalker.getInstance(sharedBy, app);
						treeWalker.setNewPopulation(true);

						WorkFlowSymbolTable currentWFSymTable = (WorkFlowSymbolTable)eachFormCompAction.get("WFSymTable");
						Integer eventType = currentWFSymTable.getWorkFlowType();
						String formLinkName = (String) eachFormCompAction.get("formLinkName");
						Long formId = (Long) eachFormCompAction.get("formId");
						
						String workflowString = FilePopulationUtil.generateScript(fileId, sharedBy, currentAppId);

						WorkflowBean wfBean = null;
						wfBean = new WorkflowBean();
						wfBean.setAppLinkName(currentAppLinkName);
						wfBean.setAppID(currentAppId);
						wfBean.setOwnerZUID(sharedBy);
						wfBean.setIpAddress(populateRequest.getIpAddress());
						wfBean.setUpdate(true);
						wfBean.setIsNewPopulation(true);
						wfBean.setMigration(true);
						wfBean.setWorkflowTypeAsInt(eventType);
						wfBean.setFormLinkName(formLinkName);
						
						if (eventType.equals(21)||eventType.equals(21)) {
							
							// The SubFormCompFileAction row for this file gives the subform
							// component ID, whose placeholder is replaced by the subform field
							// link name. The second component ID is resolved to a link name
							// through getFormComponentName.
							Row FileActionRow = persistance.get("SubFormCompFileAction", new Criteria(new Column("SubFormCompFileAction", "FILE_ID"), fileId,0)).getFirstRow("SubFormCompFileAction");
							Long formCompId = (Long) FileActionRow.get("FORM_COMPONENT_ID");
							
							wfBean.setFormCompLinkName(currentWFSymTable.getSubFormFieldLinkName());
							wfBean.setFormComponentID(formCompId);
							
							if (workflowString.contains(WorkFlowInfoImpl.getStringForId(formCompId, "formcomponent"))) {
								// replaceAll treats the placeholder as a regular expression,
								// whereas the other branches use literal replace.
								workflowString = workflowString.replaceAll(WorkFlowInfoImpl.getStringForId(formCompId, "formcomponent"),currentWFSymTable.getSubFormFieldLinkName());
							}
							
							Long subFormCompId = (Long) FileActionRow.get("SUBFORMCOMPONENT_ID");
							List<Object> formDCompDetails = getFormComponentName(subFormCompId);
							String formCompLinkName = (String) formDCompDetails.get(1);
							wfBean.setSubFormCompLinkName(formCompLinkName);
							
							try {
								wfBean.setScript(workflowString);
								treeWalker.populateSubFormCompAction(wfBean);
							} catch (Exception e) {
								errorHash.put("appname",currentAppLinkName);
								errorHash.put("comptype", "form");
								errorHash.put("compname", formLinkName + "##" + formCompLinkName);
								errorHash.put("actiontype", "formaction->" + eventType);
								errorHash.put("script", workflowString);
								throw e;
							}
							
						}else if (eventType.equals(51)) {
							
							// The ButtonFileAction row gives the button ID, and Form_Button gives
							// its label, which replaces the button placeholder in the script.
							Row FileActionRow = persistance.get("ButtonFileAction", new Criteria(new Column("ButtonFileAction", "FILE_ID"), fileId,0)).getFirstRow("ButtonFileAction");
							Row FormbuttonRow = persistance.get("Form_Button", new Criteria(new Column("Form_Button", "BUTTON_ID"), FileActionRow.get("BUTTON_ID"),0)).getFirstRow("Form_Button");
							Long buttonId = (Long) FileActionRow.get("BUTTON_ID");
							String buttonName = (String) FormbuttonRow.get("LABEL_NAME");
							
							if (workflowString.contains(WorkFlowInfoImpl.getStringForId(buttonId, "formcomponent"))) {
								workflowString = workflowString.replace(WorkFlowInfoImpl.getStringForId(buttonId, "formcomponent"),buttonName);
							}
							wfBean.setButtonID(buttonId);
							wfBean.setFileID(fileId);
							wfBean.setScript(workflowString);
							
							
							try {
								wfBean.setScript(workflowString);
								treeWalker.populateButtonAction(wfBean);
							} catch (Exception e) {
								errorHash.put("appname",currentAppLinkName);
								errorHash.put("comptype", "form");
								errorHash.put("compname", formLinkName+ "##" + buttonName);
								errorHash.put("actiontype", "stateless form action->" + eventType);
								errorHash.put("script", workflowString);
								throw e;
							}
							
							
						} else {
							
							// Any other event type is treated as a field action.
							// FormCompFileAction gives the component, and its LABEL_NAME replaces
							// the component placeholder.
							Row FileActionRow = persistance.get("FormCompFileAction", new Criteria(new Column("FormCompFileAction", "FILE_ID"), fileId,0)).getFirstRow("FormCompFileAction");
							Long formCompId = (Long) FileActionRow.get("FORM_COMPONENT_ID");
							
							DataObject formCompD0 = persistance.get("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompId,0));
							Row formRow = formCompD0.getFirstRow("Form_Component");
							String formcompLinkName = (String) formRow.get("LABEL_NAME");
							
							if (workflowString.contains(WorkFlowInfoImpl.getStringForId(formCompId, "formcomponent"))) {
								workflowString = workflowString.replace(WorkFlowInfoImpl.getStringForId(formCompId, "formcomponent"),formcompLinkName);
							}
							wfBean.setScript(workflowString);
							wfBean.setFormCompLinkName(formcompLinkName);
							try {
								wfBean.setScript(workflowString);
								treeWalker.populateFormCompAction(wfBean);
							} catch (Exception e) {
								errorHash.put("appname",currentAppLinkName);
								errorHash.put("comptype", "form");
								errorHash.put("compname", formLinkName + "##" + formcompLinkName);
								errorHash.put("actiontype", "formaction->" + eventType);
								errorHash.put("script", workflowString);
								throw e;
							}
							
						} 
						populatedLazyFileId.add(fileId);
					}

					lazyWorkFlowHolder = new ArrayList<Hashtable<String, Object>>();

					// Schedules under 101 and 102 are reparsed and rewritten through
					// FilePopulation. Their writes go into repopulationDataObj instead of being
					// saved one by one.
					if(lazyappfunction.containsKey(101)) {
						lazyWorkFlowHolder.addAll(lazyappfunction.get(101));
					}

					if(lazyappfunction.containsKey(102)) {
						lazyWorkFlowHolder.addAll(lazyappfunction.get(102));
					}

					// Collects the rows from schedules, view base criteria and cross-app view
					// functions during re-population. It is written in a single update once every
					// group has been processed.
					DataObject repopulationDataObj = DataAccess.constructDataObject();
					if(lazyWorkFlowHolder.size()>0) {	
						for(Hashtable<String, Object> eachScheduleFunctions:lazyWorkFlowHolder) {

							Long fileId = (Long) ((UniqueValueHolder)eachScheduleFunctions.get("fileID")).getValue();
							WorkFlowSymbolTable currentWFSymTable = (WorkFlowSymbolTable)eachScheduleFunctions.get("WFSymTable");
							// The schedule type is read before the duplicate check, so the symbol
							// table must be present even on entries that are then skipped.
							Integer sheduleType = currentWFSymTable.getWorkFlowType();
							if(populatedLazyFileId.contains(fileId)) {
								continue;
							}
							Long currentAppId = (Long) eachScheduleFunctions.get("currentAppId");
							String currentAppLinkName = (String) eachScheduleFunctions.get("currentAppLinkName");

							DelugeAppBean app = getDelugeAppBean(currentAppId, sharedBy);
							app.setMigration(true);
							app.setRePopulation(true);
							TreeWalker treeWalker = TreeWalker.getInstance(sharedBy, app);
							treeWalker.setNewPopulation(true);

							String scheduleString = FilePopulationUtil.generateScript(fileId, sharedBy,currentAppId);
							FilePopulation filePopulation = FilePopulation.getInstance(app);
							CommonTree scheduleTree = ParserUtil.parseWorkflow(scheduleString);

							// For form schedules, the Form_Event_Workflow row supplies the event,
							// its criteria file and the live-variable flag. The script is
							// validated against the form found through the entry's formLinkName.
							if(sheduleType.equals(101)) {
								Row scheduleActionRow = persistance.get("Form_Event_Workflow", new Criteria(new Column("Form_Event_Workflow", "FILE_ID"), fileId,0)).getFirstRow("Form_Event_Workflow");
								Long eventId = (Long) scheduleActionRow.get("EVENT_ID");
								Long criteriaFileId = (Long) scheduleActionRow.get("CRITERIA_FILE_ID");
								Boolean hasLiveVariable = (Boolean) scheduleActionRow.get("HAS_LIVE_VARIABLE");

								String formLinkName = (String) eachScheduleFunctions.get("formLinkName");
								DelugeFormBean formBean=(DelugeFormBean) app.getFormBean(formLinkName);
								try {
									FormScheduleBean fsBean=new FormScheduleBean();
									fsBean.setIsUpdate(true);
									fsBean.setOldEventID(eventId);
									fsBean.setWorkflowTree(scheduleTree);
									WorkFlowSymbolTable wfSymTable= DelugeValidate.getInstance(app, 101).validateFormWorkflow(scheduleTree, formBean); 
									filePopulation.writeToFormSchedule(fsBean, eventId, criteriaFileId, formBean, wfSymTable,repopulationDataObj,hasLiveVariable);
								}catch(Exception e) {
									errorHash.put("appname",currentAppLinkName);
									errorHash.put("comptype", "form schedule ");
									errorHash.put("compname", "evenet id"+"##"+eventId);
									errorHash.put("actiontype", "schedule action");
									errorHash.put("script", scheduleString);
									throw e;
								}



							} else if(sheduleType.equals(102)) {

								// For custom schedules, only the event ID is needed from
								// Custom_Event_Workflow. Validation runs without a form.
								Row scheduleActionRow = persistance.get("Custom_Event_Workflow", new Criteria(new Column("Custom_Event_Workflow", "FILE_ID"), fileId,0)).getFirstRow("Custom_Event_Workflow");
								Long eventId = (Long) scheduleActionRow.get("EVENT_ID");

								try {
									CustomScheduleBean csBean=new CustomScheduleBean();
									csBean.setIsUpdate(true);
									csBean.setOldEventID(eventId);
									csBean.setWorkflowTree(scheduleTree);
									WorkFlowSymbolTable wfSymTable= DelugeValidate.getInstance(app, 102).validateCustomWorkflow(scheduleTree);
									filePopulation.writeToCustomSchedule(csBean, eventId, wfSymTable,repopulationDataObj);
								}catch(Exception e) {
									errorHash.put("appname",currentAppLinkName);
									errorHash.put("comptype", "custom schedule ");
									errorHash.put("compname", "evenet id"+"##"+eventId);
									errorHash.put("actiontype", "schedule action");
									errorHash.put("script", scheduleString);
									throw e;
								}

							}
							populatedLazyFileId.add(fileId);
						}	
					}

					// Entries under 26 are view base criteria. The view is resolved through
					// View_To_BaseCriteria_Workflow and the application metadata, and the criteria
					// is repopulated against the form stored in the entry.
					if(lazyappfunction.containsKey(26)) {
						for(Hashtable<String, Object> eachFunctions:lazyappfunction.get(26)) {
							Long fileId = (Long) ((UniqueValueHolder)eachFunctions.get("fileID")).getValue();
							if(populatedLazyFileId.contains(fileId)) {
								continue;
							}
							Long currentAppId = (Long) eachFunctions.get("currentAppId");
							String currentAppLinkName = (String) eachFunctions.get("currentAppLinkName");

							DelugeAppBean app = getDelugeAppBean(currentAppId, sharedBy);
							app.setMigration(true);
							app.setRePopulation(true);
							TreeWalker treeWalker = TreeWalker.getInstance(sharedBy, app);
							treeWalker.setNewPopulation(true);
							ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(currentAppId);

							Long formId = (Long) eachFunctions.get("formId");
							NView formBean = app.getNView(formId);

							Row baseCriteriaWorkflowRow = persistance.get("View_To_BaseCriteria_Workflow", new Criteria(new Column("View_To_BaseCriteria_Workflow", "FILE_ID"), fileId,0)).getFirstRow("View_To_BaseCriteria_Workflow");
							Long viewId = (Long) baseCriteriaWorkflowRow.get("VIEW_ID");
							String viewLinkName = zcApplication.getView(viewId).getViewLinkName();
							ViewBean viewBean = app.getViewBean(viewLinkName);
							String criteriaString = FilePopulationUtil.generateScript(fileId, sharedBy, currentAppId);
							viewBean.setUpdate(true);
							viewBean.setAppBean(app);

							// The existing link row for this file is deleted right away. The
							// replacement row pointing at the new file goes into
							// repopulationDataObj and is saved only with the final update.
							persistance.delete(new Criteria(new Column("View_To_BaseCriteria_Workflow", "FILE_ID"), fileId,0));

							try {
								HashMap<String, Object> criteriaDetails = treeWalker.populateBooleanExpression(criteriaString,formBean,26);
								repopulationDataObj.addRow(addToViewBaseCriteriaWorkflow(viewId, criteriaDetails.get("fileID"), (Boolean)criteriaDetails.get("hasLiveVariable")));
							}catch(Exception e) {
								errorHash.put("appname",currentAppLinkName);
								errorHash.put("comptype", "view ");
								errorHash.put("compname", viewLinkName);
								errorHash.put("actiontype", "view base criteria");
								throw e;
							}
							populatedLazyFileId.add(fileId);
						}
					}

					// Entries under 1000 are View_Function rows whose function lived in another
					// application that had not been migrated yet. Now that every application has
					// run, the function row is looked up again and CUSTOM_WF_ID is set.
					if(lazyappfunction.containsKey(1000)) {

						for(Hashtable<String, Object> eachFunctions:lazyappfunction.get(1000)) {
							Long refAppID =  (Long) eachFunctions.get("refAppID");
							Row viewFunRow = (Row) eachFunctions.get("row");
							String functionName = (String) eachFunctions.get("functionname");
							String nameSpace = (String) eachFunctions.get("namespace");
							Long zcFunctionWorkflowId = (Long) viewFunRow.get("WORKFLOW_ID");
							Long viewFunID = (Long) viewFunRow.get("FUNCTION_ID");
							try {

								DataObject applicationWorkflowEntity = persistance.get("Application_Workflows",new Criteria(new Column("Application_Workflows", "WORKFLOW_ID"), zcFunctionWorkflowId,0));
								Long customFunctionAppId = (Long) applicationWorkflowEntity.getFirstValue("Application_Workflows", "APPLICATION_ID");
								// The function is found by name and namespace in the application
								// that owns the old workflow, which may differ from the view's
								// application.
								Long appFunctionId = MetaManagerBeanImpl.getInstance().getApplication(customFunctionAppId).getFunctionRow(functionName, nameSpace).getFunctionId();
								viewFunRow.set("CUSTOM_WF_ID", appFunctionId);
								repopulationDataObj.updateBlindly(viewFunRow);

							}catch(Exception e) {
								errorHash.put("appname",""+refAppID);
								errorHash.put("comptype", "view function");
								errorHash.put("function ID", ""+viewFunID);
								throw e;
							}
						}
					}

					// A single write for all rows collected during re-population. If an earlier
					// group throws, none of these rows are saved.
					persistance.update(repopulationDataObj);

				}
				catch(Exception e) {
					throw e;
				}
			}

			endMills = System.currentTimeMillis();

			// Integer division truncates to whole minutes. For example, 119999 ms gives 1 and
			// 59999 ms gives 0.
			totalTimetakeninMins = (endMills-startingMills)/60000;

		}
		catch (Exception e) {
			revertMigrationWorkFlowCommits(migrationWorkFlowDetails, sharedBy);
			sendErrorAsMailnotification(errorHash, e, ownerZuid + "");
			logger.log(Level.SEVERE, "NEW POPULATION MIGRATION EXCEPTION STACK TRACE ::::", e);
			flag = false;
		}
		catch(Error e) {
			revertMigrationWorkFlowCommits(migrationWorkFlowDetails, sharedBy);
			sendMailnotification(" Error occured ...", getErrorMsg(e)+"<br>"+errorHash, ""+ownerZuid);
			logger.log(Level.SEVERE, "NEW POPULATION MIGRATION ERROR STACK TRACE ::::", e);
			flag = false;
		}

		// Also covers the case where no exception was thrown but some application reported false.
		// After a caught exception or error, the revert therefore runs a second time.
		if(!flag) {
			revertMigrationWorkFlowCommits(migrationWorkFlowDetails, sharedBy);
			logger.log(Level.SEVERE, "REVERTING NEW POP MIGRATION ::::SCOPE:::"+sharedBy);
		}

		return flag;

	}

	/**
	 * Returns the error's own string followed by one stack frame per line, each ending in a
	 * newline.
	 */
	public static String getErrorMsg(Error exception) {
		StackTraceElement[] errArr = exception.getStackTrace();
		StringBuffer errbuf = new StringBuffer();
		errbuf.append(exception+"\n");
		for (int i = 0; i < errArr.length; i++) {
			errbuf.append(errArr[i]+"\n");
		}
		return errbuf.toString();
	}

	/**
	 * Migrates one application's scripts and returns false if any component failed. Failures in
	 * single components are mailed and skipped so the rest continue. Exceptions from the setup
	 * queries, or from steps outside the per-item try blocks, propagate to the caller.
	 */
	public boolean migrateDBScriptstoFile(Long sharedBy, DelugeAppBean app,HashMap<String, String> errorHash) throws Exception {

			Boolean result = true;
			String applicationLinkName= "";
		try {

			applicationLinkName = app.getAppLinkName();
			errorHash.put("appname", applicationLinkName);
			// Rebinds the instance to this application, so the private helpers and the get*String
			// methods work on it from here on.
			appBean = app;
			this.sharedBy = sharedBy;
			walker = TreeWalker.getInstance(sharedBy, app);
			// Forces the get*String methods to return raw generated text. Each populate call below
			// does its own parsing.
			isDBScriptOnlyNeeded = true;
			
			Long applicationId = appBean.getAppID();
			Persistence pers = PopulationUtil.getPersistence();

			List<Long> pageCompIdList = new ArrayList<Long>();
			// Page component IDs are reached through the application's layout: WebApplication
			// gives LAYOUT_ID, Tab_Layout gives the pages, and Page_Component gives the components
			// on those pages.
			Long layOutID = (Long) pers.get("WebApplication", new Criteria(new Column("WebApplication", "APPLICATION_ID"),applicationId,0)).getFirstValue("WebApplication", "LAYOUT_ID");

			DataObject tabLayoutDO = pers.get("Tab_Layout",new Criteria(new Column("Tab_Layout", "LAYOUT_ID"),layOutID,0));
			List<Long> pageIds = new ArrayList<Long>();

			Iterator<Row> tabLayoutRows = tabLayoutDO.getRows("Tab_Layout");
			while(tabLayoutRows.hasNext()) {
				Row eachrow =  tabLayoutRows.next();
				pageIds.add((Long)eachrow.get("PAGE_ID"));
			}

			DataObject pageCompDo = pers.get("Page_Component", new Criteria(new Column("Page_Component", "PAGE_ID"),pageIds.toArray(),8));

			List<Long> forms = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getFormIds();

			Iterator<Row> pageCompRows =  pageCompDo.getRows("Page_Component");
			while(pageCompRows.hasNext()) {
				Row eachrow = pageCompRows.next();
				// For a page component that is a form with subforms, the IDs of inline subform
				// reference forms are added as well, so their actions and lookups are picked up by
				// the queries below.
				if(forms.contains((Long)eachrow.get("PAGE_COMPONENT_ID"))){
					ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm((Long)eachrow.get("PAGE_COMPONENT_ID"));
					if(form.hasSubform()) {
						List<ZCFormField> subFormComponents =  form.getSubformFields();
						for (int subformIterator = 0; subformIterator < subFormComponents.size(); subformIterator++) {
							ZCFormField subFormComponent = subFormComponents.get(subformIterator);
							if (FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(subFormComponent.getRefForm()))) {
								pageCompIdList.add (subFormComponent.getRefForm().getFormId());
							}
						}
					}

				}
				// Every page component ID is added, whether or not it is a form. Inline subform
				// forms added above have no Page_Component row, so getPageComponentName returns
				// null for them later.
				pageCompIdList.add((Long)eachrow.get("PAGE_COMPONENT_ID"));
			}


			// Each query below is restricted to pageCompIdList, either directly or through
			// Form_Component.FORM_ID. Scripts on forms or views outside this application's pages
			// are not read.
			DataObject htmlViewsDO = pers.get("Html_Page", new Criteria(Column.getColumn("Html_Page", "HTML_PAGE_ID"),pageCompIdList.toArray(),8));
			DataObject viewBaseCriteriaDo = pers.get("View_To_BaseCriteria", new Criteria(Column.getColumn("View_To_BaseCriteria", "VIEW_ID"),pageCompIdList.toArray(),8));
			
			SelectQueryImpl savedViewSelQuery = new SelectQueryImpl(new Table("Saved_Views"));
			List<Column> selColList = new ArrayList<>();
			selColList.add(Column.getColumn("Saved_Views", "*"));
			selColList.add(Column.getColumn("View_To_BaseCriteria", "CRITERIA_EXPRESSION_ID"));
			selColList.add(Column.getColumn("View_To_BaseCriteria", "VIEW_ID"));
			savedViewSelQuery.addSelectColumns(selColList);
			// Saved views are joined to View_To_BaseCriteria on CHILD_VIEW_ID, so each saved-view
			// row arrives with its child view's base criteria in the same DataObject.
			savedViewSelQuery.addJoin(new Join("Saved_Views", "View_To_BaseCriteria", new String[] {"CHILD_VIEW_ID"}, new String[] {"VIEW_ID"}, 2));
			savedViewSelQuery.setCriteria(new Criteria(Column.getColumn("Saved_Views", "PARENT_VIEW_ID"), pageCompIdList.toArray(), 8));
			DataObject savedViewDataObject = pers.get(savedViewSelQuery);

			DataObject viewCriteriaDo = pers.get("View_To_Criteria", new Criteria(Column.getColumn("View_To_Criteria", "VIEW_ID"),pageCompIdList.toArray(),8));
			
			// Old functions are the Workflow_Templates linked to this application through
			// Application_Workflows with ADMIN_STATUS 1, joined to Workflow_Path for their
			// namespace.
			SelectQuery fcSql = new SelectQueryImpl(new Table("Workflow_Templates"));
			fcSql.addSelectColumn(new Column("Workflow_Templates","*"));
			fcSql.addJoin(new Join("Workflow_Templates","Application_Workflows",new String[]{"WORKFLOW_TEMPLATE_ID"},new String[]{"WORKFLOW_ID"},1));
			fcSql.addJoin(new Join("Workflow_Templates","Workflow_Path",new String[]{"PATH_ID"},new String[]{"PATH_ID"},1));
			fcSql.setCriteria(new Criteria(Column.getColumn("Application_Workflows", "APPLICATION_ID"), applicationId, 0).and(new Criteria(new Column("Workflow_Templates", "ADMIN_STATUS"), Integer.valueOf(1), 0)));
			DataObject functionDO = pers.get(fcSql);

			DataObject formActionDO = pers.get("FormAction", new Criteria(new Column("FormAction", "FORM_ID"),pageCompIdList.toArray(),8));

			SelectQuery formCompActionSelectQuery=new SelectQueryImpl(new Table("FormCompAction"));
			formCompActionSelectQuery.addSelectColumn((new Column("FormCompAction","*")));
			formCompActionSelectQuery.addJoin(new Join("FormCompAction","Form_Component", new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			formCompActionSelectQuery.setCriteria(new Criteria(Column.getColumn("Form_Component", "FORM_ID"), pageCompIdList.toArray(), 8));
			DataObject formCompActionDO = pers.get(formCompActionSelectQuery);

			SelectQuery subFormCompActionSelectQuery=new SelectQueryImpl(new Table("SubFormComp_CompAction"));
			subFormCompActionSelectQuery.addSelectColumn((new Column("SubFormComp_CompAction","*")));
			subFormCompActionSelectQuery.addJoin(new Join("SubFormComp_CompAction","Form_Component", new String[]{"SUB_FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			subFormCompActionSelectQuery.setCriteria(new Criteria(Column.getColumn("Form_Component", "FORM_ID"), pageCompIdList.toArray(), 8));
			DataObject subFormCompActionSelectDO = pers.get(subFormCompActionSelectQuery);

			SelectQuery formulaScriptSelectQuery=new SelectQueryImpl(new Table("Form_Script_Field"));
			List<Column> formulaScriptSelectQueryCl = new ArrayList<>();
			formulaScriptSelectQueryCl.add(new Column("Form_Script_Field","*"));
			formulaScriptSelectQueryCl.add(new Column("Form_Component", "*"));
			formulaScriptSelectQuery.addSelectColumns(formulaScriptSelectQueryCl);
			formulaScriptSelectQuery.addJoin(new Join("Form_Script_Field","Form_Component", new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			formulaScriptSelectQuery.setCriteria(new Criteria(new Column("Form_Component", "FORM_ID"), pageCompIdList.toArray(), 8));

			DataObject formulaScriptWorkFlowDO = pers.get(formulaScriptSelectQuery);

			SelectQuery formButtonSelectQuery = new SelectQueryImpl(new Table("Form_Button_WFlow"));
			List<Column> formButtonSelectQueryCl = new ArrayList<>();
			formButtonSelectQueryCl.add(new Column("Form_Button_WFlow","*"));
			formButtonSelectQueryCl.add(new Column("Form_Button", "*"));
			formButtonSelectQuery.addSelectColumns(formButtonSelectQueryCl);
			formButtonSelectQuery.addJoin(new Join("Form_Button_WFlow","Form_Button", new String[]{"BUTTON_ID"},new String[]{"BUTTON_ID"},1));
			formButtonSelectQuery.setCriteria(new Criteria(new Column("Form_Button", "FORM_ID"), pageCompIdList.toArray(), 8));

			DataObject formButtonActionDO = pers.get(formButtonSelectQuery);

			SelectQuery formSelectQuery = new SelectQueryImpl(new Table("Form_Select_Workflow"));
			formSelectQuery.addSelectColumn(new Column("Form_Select_Workflow","*"));
			formSelectQuery.addJoin(new Join("Form_Select_Workflow","Form_Select", new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			formSelectQuery.addJoin(new Join("Form_Select","Form_Component", new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			formSelectQuery.setCriteria(new Criteria(Column.getColumn("Form_Component", "FORM_ID"), pageCompIdList.toArray(), 8));

			DataObject formSelectDO = pers.get(formSelectQuery);

			formSelectQuery = new SelectQueryImpl(new Table("Form_Select_Criteria"));
			formSelectQuery.addSelectColumn(new Column("Form_Select_Criteria","*"));
			formSelectQuery.addJoin(new Join("Form_Select_Criteria","Form_Select", new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			formSelectQuery.addJoin(new Join("Form_Select","Form_Component", new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			formSelectQuery.setCriteria(new Criteria(Column.getColumn("Form_Component", "FORM_ID"), pageCompIdList.toArray(), 8));

			DataObject formSelectOldLookUpDO = pers.get(formSelectQuery);

			DataObject viewFunctionDobj = pers.get("View_Function",new Criteria(Column.getColumn("View_Function", "VIEW_ID"), pageCompIdList.toArray(), 8));
			DataObject viewFunctionCriteriaDo = pers.get("CustomAction_Criteria",new Criteria(Column.getColumn("CustomAction_Criteria", "VIEW_ID"), pageCompIdList.toArray(), 8));
			// Conditional formatting rules are further filtered by a second criterion on
			// CRITERIA_EXPRESSION_ID against null.
			DataObject condition_formatting__rule_select_data_object = pers.get("Conditional_Formatting_Rule", new Criteria(Column.getColumn("Conditional_Formatting_Rule", "VIEW_ID"),pageCompIdList.toArray(),8).and(new Criteria(Column.getColumn("Conditional_Formatting_Rule", "CRITERIA_EXPRESSION_ID"), null, 1)));

			CreatorRequest populateRequest = new CreatorRequest(IAMUtil.getCurrentRequest().getRemoteAddr(), sharedBy+"");
			TreeWalker treeWalker = TreeWalker.getInstance(sharedBy, appBean);
			treeWalker.setNewPopulation(true);
			// Collects Script_Version_Details rows that link each new component to its old draft
			// file. It is saved only at the very end of this method.
			DataObject scriptVersionDobj = DataAccess.constructDataObject();

			WorkflowBean wfBean = null;
			String functionNameforLog = null; 

			// All function scripts are concatenated inside one functions block. For example, two
			// functions f and g give functions, {, f's text, g's text, a blank line and },
			// populated in one populateFunctions call.
			String functionsString = "functions\n{\n";
			try {
				//Migrate functions
				boolean flag = false;
				Iterator<Row> appFuntion = functionDO.getRows("Workflow_Templates");
				while(appFuntion.hasNext()) {
					flag = true;
					Row lis = appFuntion.next();
					Long nameSpaceID = (Long) lis.get("PATH_ID");

					Long functionID = (Long) lis.get("WORKFLOW_TEMPLATE_ID");
					// Holds the current function name so the error mail can name the function that
					// failed. It is reset to null once the text is built, so failures after that
					// point carry no function name.
					functionNameforLog = (String) lis.get("WORKFLOW_NAME");

					String eachFunctionString = getUserDefinedFunctionString(functionID);
					functionsString = functionsString + eachFunctionString;

				}
				functionsString += "\n}";

				functionNameforLog = null;
				// populateFunctions is called only when at least one old function row exists.
				if(flag) {
					wfBean = new WorkflowBean();
					wfBean.setAppLinkName(applicationLinkName);
					wfBean.setOwnerZUID(sharedBy);
					wfBean.setIpAddress(populateRequest.getIpAddress());
					wfBean.setUpdate(false);
					wfBean.setIsNewPopulation(true);
					wfBean.setMigration(true);
					wfBean.setWorkflowID(-1L);
					wfBean.setScript(functionsString);
					treeWalker.setWfBean(wfBean);
					treeWalker.populateFunctions(functionsString,false);
				}

				// Second pass over the same rows. Each old function is matched to the function
				// just created, by complete name, to record it for revert and to carry over its
				// draft version.
				appFuntion = functionDO.getRows("Workflow_Templates");
				while (appFuntion.hasNext()) {

					flag = true;
					Row lis = appFuntion.next();
					Long functionID = (Long) lis.get("WORKFLOW_TEMPLATE_ID");

					String completeFunctionName = getcompleteFunctionNameFromWorkflowId(functionID);

					String functionName = "";
					String nameSpace = "";

					// The name is split at the last dot. For example, "ns.sub.calc" gives name
					// "calc" and namespace "ns.sub", and "calc" gives name "calc" with an empty
					// namespace.
					if (completeFunctionName.contains(".")) {
						functionName = completeFunctionName.substring(completeFunctionName.lastIndexOf(".") + 1);
						nameSpace = completeFunctionName.substring(0, completeFunctionName.lastIndexOf("."));
					} else {
						functionName = completeFunctionName;
					}
 
					Custom_Workflow customWorkFlowRow = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getFunctionRow(functionName, nameSpace);
					Long appFunctionId = customWorkFlowRow.getFunctionId();

					// Recorded with workflowtype 0 and the new functionID, so
					// revertMigrationWorkFlowCommits deletes the function itself instead of just
					// its file.
					Hashtable<String, Object> funcDetails = new Hashtable<>();
					funcDetails.put("fileID", customWorkFlowRow.getFileId());
					funcDetails.put("workflowtype", 0);
					funcDetails.put("functionID", appFunctionId);
					((ArrayList) app.getMigrationWorkFlowDetails().get(applicationId)).add(funcDetails);

					// When the old workflow has a draft file, a version row links the new function
					// ID to it. The draft is also recorded with workflowtype -100 so revert
					// deletes its rows.
					Long oldScriptFileId = ScriptDraftUtil.getFileIdForWorkFlowId(functionID);
					if (oldScriptFileId != null) {
						scriptVersionDobj.addRow(addToScriptVersionDetils(appFunctionId, 0, oldScriptFileId, null));
						
						Hashtable<String, Object> scriptDetails = new Hashtable<>();
						scriptDetails.put("fileID", oldScriptFileId);
						scriptDetails.put("workflowtype", -100);
						((ArrayList) app.getMigrationWorkFlowDetails().get(applicationId)).add(scriptDetails);
					}

				}
			}

			catch(Exception e) {
				errorHash.put("comptype", "functions");
				errorHash.put("actiontype", "functions population");
				if(functionNameforLog != null)  {
					errorHash.put("compname", functionNameforLog);
				}
				errorHash.put("script", functionsString);
				sendErrorAsMailnotification(errorHash, e, sharedBy + "");
				result = false;
			}
				
			// Collects the link rows for view criteria, filters, custom-action criteria, formulas
			// and lookups. They are added in one call once those loops finish.
			DataObject populationDO = DataAccess.constructDataObject();

			// View base criteria
			Iterator viewBaseItr = viewBaseCriteriaDo.getRows("View_To_BaseCriteria");
			while(viewBaseItr.hasNext())	{
				// Each base criteria row gets its own fresh bean and TreeWalker flagged for
				// migration, sharing this application's details map so created files are still
				// recorded.
				DelugeAppBean tempAppbean=getDelugeAppBean(applicationId, sharedBy);
				tempAppbean.setMigration(true);
				tempAppbean.setMigrationWorkFlowDetails(app.getMigrationWorkFlowDetails());
				TreeWalker criteriaPopulationTreeWalker = TreeWalker.getInstance(sharedBy, tempAppbean);
				criteriaPopulationTreeWalker.setNewPopulation(true);
				Row lis = (Row)viewBaseItr.next();
				Long viewID = (Long)lis.get("VIEW_ID");
				Long expressionID = (Long)lis.get("CRITERIA_EXPRESSION_ID");
				Long formID = AppCreatorUtil.getFormIDFromViewID(viewID);
				getPageComponentName(pageCompDo, formID);
				String viewName =  getPageComponentName(pageCompDo, viewID);
				FormBean form = BeanCreationUtil.getFormBean(sharedBy + "",BeanCreationUtil.getForm(formID), true);

				logger.log(Level.INFO, "MIGRATION LOGGER FOR DBTOFILE NULL: formID : "+formID + " viewID : "+viewID+" viewName : "+viewName+" pageCompDo : "+pageCompDo);

				ViewBean viewBean = app.getViewBean(viewName);
				viewBean.setAppBean(app);
				String actionStr = "";

				try {
					actionStr = getViewCriteriaString((NView) form, expressionID);
					// replaceAll takes a regular expression, so the dot matches any one character.
					// For example, "ZC_INPUT.Amount > 5" becomes "Amount > 5".
					actionStr = actionStr.replaceAll("ZC_INPUT.", "");
					// Base criteria are populated with code 26, the same key the re-population
					// step uses for view base criteria.
					HashMap<String, Object> criteriaDetails = criteriaPopulationTreeWalker.populateBooleanExpression(actionStr,(NView)form,26);
					populationDO.addRow(addToViewBaseCriteriaWorkflow(viewID, criteriaDetails.get("fileID"), (Boolean)criteriaDetails.get("hasLiveVariable")));
				} catch (Exception e) {
					errorHash.put("comptype", "view");
					errorHash.put("compname", viewName);
					errorHash.put("actiontype", "view base criteria");
					errorHash.put("script", actionStr);
					sendErrorAsMailnotification(errorHash, e, sharedBy + "");
					result = false;
				}
			}

			Iterator<Row> savedViewBaseItr = savedViewDataObject.getRows("Saved_Views");
			while(savedViewBaseItr.hasNext()) {
				Row eachSavedViewRow = savedViewBaseItr.next();
				Long childViewId = (Long) eachSavedViewRow.get("CHILD_VIEW_ID");
				Long parentViewId = (Long) eachSavedViewRow.get("PARENT_VIEW_ID");
				String viewName = getPageComponentName(pageCompDo, parentViewId);
				
				// The child view's base criteria is read from the joined DataObject. A saved view
				// with no CRITERIA_EXPRESSION_ID is skipped.
				Row view_to_baseCriteriaRow = savedViewDataObject.getRow("View_To_BaseCriteria", new Criteria(Column.getColumn("View_To_BaseCriteria", "VIEW_ID"), childViewId, 0));
				Long baseCriteriaExpID =  (Long) view_to_baseCriteriaRow.get("CRITERIA_EXPRESSION_ID");
				
				ViewBean viewBean = app.getViewBean(viewName);
				FormBean form = app.getFormBean(viewBean.getFormBean().getFormLinkName());
				viewBean.setAppBean(app);
				String actionStr = "";
				try {
					if (baseCriteriaExpID != null) {
						actionStr = getViewCriteriaString((NView) form, baseCriteriaExpID);
						actionStr = actionStr.replaceAll("ZC_INPUT.", "");
						HashMap<String, Object> criteriaDetails = treeWalker.populateBooleanExpression(actionStr,(NView)form);
						populationDO.addRow(addToViewBaseCriteriaWorkflow(childViewId, criteriaDetails.get("fileID"), (Boolean)criteriaDetails.get("hasLiveVariable")));
					}
				} catch (Exception e) {
					errorHash.put("comptype", "Saved view criteria");
					errorHash.put("compname", viewName + "##" + childViewId);
					errorHash.put("actiontype", "view base criteria");
					errorHash.put("script", actionStr);
					sendErrorAsMailnotification(errorHash, e, sharedBy + "");
					result = false;
				}
			}


			// View filters
			Iterator viewCriteriaItr = viewCriteriaDo.getRows("View_To_Criteria");
			while(viewCriteriaItr.hasNext())	{
				Row lis = (Row)viewCriteriaItr.next();
				Long viewID = (Long)lis.get("VIEW_ID");
				Long expressionID = (Long)lis.get("CRITERIA_EXPRESSION_ID");
				String criteriaName = (String)lis.get("CRITERIA_NAME");
				Long formID = AppCreatorUtil.getFormIDFromViewID(viewID);
				// SEQUENCE_NUMBER is converted through its string form. For example, 3 becomes "3"
				// and then 3. The conversion runs before the try, so a failure here is not caught
				// by the per-row handler.
				Integer criteriaSeqNum = Integer.valueOf(""+lis.get("SEQUENCE_NUMBER"));
				String viewName =  getPageComponentName(pageCompDo, viewID);
				String formName  = getPageComponentName(pageCompDo, formID);
				FormBean form = BeanCreationUtil.getFormBean(sharedBy+"", BeanCreationUtil.getForm(formID),true);
				String actionStr = "";

				try {
					actionStr = getViewCriteriaString((NView) form, expressionID);
					actionStr = actionStr.replaceAll("ZC_INPUT.", "");
					// Filters use code 27 and keep their name and sequence number in the new
					// View_To_Criteria_Workflow row.
					HashMap<String, Object> criteriaDetails = treeWalker.populateBooleanExpression(actionStr,(NView)form,27);
					populationDO.addRow(addToViewCustCriteriaWorkflow(viewID, criteriaName, (Long)criteriaDetails.get("fileID"), (Boolean)criteriaDetails.get("hasLiveVariable"),criteriaSeqNum));
				} catch (Exception e) {
					errorHash.put("comptype", "view");
					errorHash.put("compname", viewName);
					errorHash.put("actiontype", "view filters "+criteriaName);
					errorHash.put("script", actionStr);
					sendErrorAsMailnotification(errorHash, e, sharedBy + "");
					result = false;
				}
			}

			// Custom-action criteria are populated like filters and linked to the view and to the
			// function ID of their action.
			Iterator<Row> viewFunctionCriretiaRows = viewFunctionCriteriaDo.getRows("CustomAction_Criteria");
			while(viewFunctionCriretiaRows.hasNext()) {
				Row eachRow = viewFunctionCriretiaRows.next();
				Long criteriaExrId = (Long)eachRow.get("CRITERIA_EXPRESSION_ID");
				Long viewID = (Long)eachRow.get("VIEW_ID");
				Long functionId = (Long)eachRow.get("FUNCTION_ID");
				String viewName = getPageComponentName(pageCompDo, viewID);
				Long formID =  AppCreatorUtil.getFormIDFromViewID(viewID);
				String formName  = getPageComponentName(pageCompDo, formID);
				FormBean form = BeanCreationUtil.getFormBean(sharedBy+"", BeanCreationUtil.getForm(formID),true);
				String actionStr = "";

				try {
					actionStr = getViewCriteriaString((NView) form, criteriaExrId);
					actionStr = actionStr.replaceAll("ZC_INPUT.", "");
					HashMap<String, Object> criteriaDetails = treeWalker.populateBooleanExpression(actionStr,(DelugeFormBean)form,27);
					populationDO.addRow(addToCustomActionCriteriaToFile(viewID, (Long)criteriaDetails.get("fileID"), functionId, (Boolean)criteriaDetails.get("hasLiveVariable")));
				} catch (Exception e) {
					errorHash.put("comptype", "view");
					errorHash.put("compname", viewName);
					errorHash.put("actiontype", "custom action "+functionId);
					errorHash.put("script", actionStr);
					sendErrorAsMailnotification(errorHash, e, sharedBy + "");
					result = false;
				}
			}

			// Formula field scripts
			Iterator formScriptItr = formulaScriptWorkFlowDO.getRows("Form_Script_Field");
			// Formula fields: the field's text is generated, populated as a formula expression,
			// and the symbol table supplies the new workflow ID stored as FILE_ID and the field's
			// data type.
			while(formScriptItr.hasNext()) {
				Row lis = (Row)formScriptItr.next();
				Long formCompID =  (Long)lis.get("FORM_COMPONENT_ID");
				Long workflowID = (Long) lis.get("WORKFLOW_ID");
				Boolean isVisible = (Boolean) lis.get("IS_VISIBLE");
				List<Object> formComp =  getFormComponentName(formCompID);
				Long formId = (Long)formComp.get(0);
				String formCompName = (String)formComp.get(1);
				String formName = getPageComponentName(pageCompDo, formId);
				FormBean form = app.getFormBean(formName);
				FormComponentBean formCompBean = (FormComponentBean)form.getFormComponentBean(formCompName);
				wfBean = new WorkflowBean();
				wfBean.setAppLinkName(app.getAppLinkName());
				wfBean.setOwnerZUID(app.getOwnerZUID());
				// A WorkflowBean carrying only the application link name and owner is set on the
				// walker before each formula is populated.
				treeWalker.setWfBean(wfBean);
				String actionStr = "";

				try {
					actionStr = getFormulaString((NView) form, (NViewComponent)formCompBean, workflowID);
					actionStr = actionStr.replaceAll("ZC_INPUT.", "");
					WorkFlowSymbolTable wfSymTable = treeWalker.populateFormulaExpression(formCompName, actionStr, (NView)form, Long.valueOf(0L));
					populationDO.addRow(addToFormScriptWorkflow(formCompID, wfSymTable.getWorkFlowID(), isVisible, wfSymTable.getVariableDataType(formCompName)));
				} catch (Exception e) {
					errorHash.put("comptype", "form");
					errorHash.put("compname", formName);
					errorHash.put("actiontype", "formscript->" + formCompName);
					errorHash.put("script", actionStr);
					sendErrorAsMailnotification(errorHash, e, sharedBy + "");
					result = false;
				}

			}

			// Lookup criteria on select fields. The criteria is generated against the referenced
			// form, wrapped in parentheses and populated as lookup criteria of the referenced form
			// within the owning form.
			Iterator formSelectCriteria = formSelectDO.getRows("Form_Select_Workflow");
			while(formSelectCriteria.hasNext()) {
				Row lis = (Row)formSelectCriteria.next();
				Long formCompID = (Long)lis.get("FORM_COMPONENT_ID");
				Long workflowID = (Long)lis.get("WORKFLOW_ID");
				List formCompList = getFormComponentName(formCompID);
				Long formId =(Long)((List)formCompList).get(0);
				String formCompName = (String)((List)formCompList).get(1);
				String formName = getPageComponentName(pageCompDo, formId);

				GenerateWorkFlow gen = new GenerateWorkFlow();
				String actionStr = "";

				// A null form name means the field belongs to a form without a Page_Component row,
				// such as an inline subform added above. Its beans are therefore built through the
				// subform's own application.
				if(formName == null) {
					try {
						ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
						actionStr = "(" + gen.generateCriteriaWorkflow(form.getFormField(formCompID).getRefForm().getFormId(), workflowID) + ")";
						actionStr = actionStr.replaceAll("ZC_INPUT.","");
						ZCApplication zcApp = BeanCreationUtil.getInlineSubFormApp(form);
						DelugeAppBean subFormAppBean = BeanCreationUtil.getAppBean(sharedBy + "", zcApp);
						DelugeFormBean formBean = (DelugeFormBean)BeanCreationUtil.getFormBean(subFormAppBean, form, true, false);
						DelugeFormBean refFormBean = (DelugeFormBean)BeanCreationUtil.getFormBean(sharedBy + "", form.getFormField(formCompID).getRefForm());
						refFormBean.loadNViewCompDetails();
						WorkFlowSymbolTable wfSymTable = treeWalker.populateLookupCriteria(actionStr, refFormBean, formBean);
						// The symbol table's file ID is used when present, otherwise the workflow
						// ID converted through its string form. For example, a null file ID and
						// workflow ID 42 give 42.
						long fileId = (wfSymTable.getFileID() != null) ? wfSymTable.getFileID() : Long.valueOf("" + wfSymTable.getWorkFlowID());
						populationDO.addRow(FilePopulation.addFormSelectCriteriaWorkflow(formCompID, wfSymTable.hasZohoVariables(), wfSymTable.hasCurrentNViewVariables(), fileId));
					} catch (Exception e) {
						errorHash.put("comptype", "form");
						errorHash.put("compname", formName + "##" + formCompName);
						errorHash.put("actiontype", "InlineSubformlookup form comp criteria");
						errorHash.put("script", actionStr);
						sendErrorAsMailnotification(errorHash, e, sharedBy + "");
						result = false;
					}

				} else {
					FormBean form = app.getFormBean(formName);
					DelugeFormComponentBean formCompBean = (DelugeFormComponentBean)form.getFormComponentBean(formCompName);
					FormBean refForm=formCompBean.getRefNView();
					((DelugeFormBean)refForm).loadNViewCompDetails();

					try {
						actionStr = "(" + gen.generateCriteriaWorkflow(formCompBean.getRefNView().getFormID(), workflowID) + ")";
						actionStr = actionStr.replaceAll("ZC_INPUT.", "");
						WorkFlowSymbolTable wfSymTable = treeWalker.populateLookupCriteria(actionStr,(NView)refForm,(NView) form);
						long fileId = wfSymTable.getFileID()!=null?wfSymTable.getFileID():Long.valueOf(""+wfSymTable.getWorkFlowID());
						populationDO.addRow(FilePopulation.addFormSelectCriteriaWorkflow(formCompID, wfSymTable.hasZohoVariables(), wfSymTable.hasCurrentNViewVariables(), fileId));
					} catch (Exception e) {
						errorHash.put("comptype", "form");
						errorHash.put("compname", formName + "##"+formCompName);
						errorHash.put("actiontype", "lookup form comp criteria");
						errorHash.put("script", actionStr);
						sendErrorAsMailnotification(errorHash, e, sharedBy + "");
						result = false;
					}
				}

			}

			// Older lookup criteria held as boolean expressions. The referenced form is found from
			// REF_FORM_COMPONENT_ID through related tables, and its NviewConfiguration VIEWNAME is
			// parsed as that form's ID.
			Iterator<Row> formSelectOldCriteria = formSelectOldLookUpDO.getRows("Form_Select_Criteria");
			while(formSelectOldCriteria.hasNext()) {
				Row criteria = formSelectOldCriteria.next();
				Long formCompID = (Long)criteria.get("FORM_COMPONENT_ID");
				List<Object> formCompDetails = getFormComponentName(formCompID);
				Long formID = (Long) formCompDetails.get(0);
				String formCompName = (String)formCompDetails.get(1);
				NView form =  app.getNView(formID);
				Long criteriaExpID = (Long) criteria.get("CRITERIA_EXPRESSION_ID");
				DataObject dObj = pers.get("Form_Select_Option", new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"),(Long)criteria.get("FORM_COMPONENT_ID"),0));
				List<String> tableList = new ArrayList<>();
				tableList.add("Form_Component");
				tableList.add("Form");
				tableList.add("Form_To_SuperDO");
				tableList.add("NviewConfiguration");
				Row refFormComponentRow = pers.get("Form_Component", new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"), (Long)dObj.getRow("Form_Select_Option").get("REF_FORM_COMPONENT_ID"), 0)).getRow("Form_Component");
				String superDOName =  (String)PersistenceWrapper.get(tableList,refFormComponentRow).getRow("NviewConfiguration").get("VIEWNAME");
				NView refForm = app.getNView(Long.valueOf(superDOName));
				SymbolAliasImpl sym= new SymbolAliasImpl();
				String actionStr = "";

				try {
					// superDOName serves both as the form ID string for expression rendering and,
					// parsed as a Long, to load the referenced form.
					actionStr="("+AppScriptUtil.getBooleanExpressionString(CreatorWorkflowMapper.createFromFormCompID(formCompID, dObj), criteriaExpID, superDOName, sym)+")";
					WorkFlowSymbolTable wfSymTable = treeWalker.populateLookupCriteria(actionStr,refForm,(NView) form);
					long fileId = wfSymTable.getFileID()!=null?wfSymTable.getFileID():Long.valueOf(""+wfSymTable.getWorkFlowID());
					populationDO.addRow(FilePopulation.addFormSelectCriteriaWorkflow(formCompID, wfSymTable.hasZohoVariables(), wfSymTable.hasCurrentNViewVariables(), fileId));
				} catch (Exception e) {
					errorHash.put("comptype", "form");
					errorHash.put("compname", form.getFormName()+ "##" + formCompName);
					errorHash.put("actiontype", "lookup old form comp criteria");
					errorHash.put("script", actionStr);
					sendErrorAsMailnotification(errorHash, e, sharedBy + "");
					result = false;
				}

			}

			// Saves all criteria, formula and lookup links gathered so far before any form action
			// is processed. A later failure does not remove them here, only the details-map revert
			// does.
			pers.add(populationDO);

			logger.log(Level.INFO, "OLD TO NEW MIGRATION LOGGER:::formActionDO"+formActionDO);

			Iterator formfile = formActionDO.getRows("FormAction");
			while(formfile.hasNext()) {
				Row lis= (Row)formfile.next();
				Long workflowID =  (Long)lis.get("WORKFLOW_ID");
				Long formId =  (Long)lis.get("FORM_ID");
				String formName =  getPageComponentName(pageCompDo, formId);
				Integer eventType = (Integer)lis.get("EVENT");
				// Form actions with event 22 are skipped in this pass.
				if(eventType==22){
					continue;
				}
				FormBean form = app.getFormBean(formName);

				String actionStr = "";
				try {

					actionStr = getFormActionString((NView) form, workflowID, eventType);
					actionStr = actionStr.replaceAll("ZC_INPUT.", "");

					WorkflowBean wflowBean = new WorkflowBean();
					wflowBean.setAppLinkName(applicationLinkName);
					wflowBean.setOwnerZUID(sharedBy);

					wflowBean.setScript(actionStr);
					wflowBean.setWorkflowTypeAsInt(eventType);
					wflowBean.setFormLinkName(formName);
					wflowBean.setAppID(applicationId);
					wflowBean.setFormID(formId);
					wflowBean.setIpAddress(populateRequest.getIpAddress());
					logger.log(Level.INFO, "OLD TO NEW MIGRATION LOGGER:::formName"+formName+"--formID->"+formId);

					// A fresh form bean is built for population, replacing the one used to
					// generate the text.
					form = BeanCreationUtil.getFormBean(sharedBy+"",BeanCreationUtil.getForm(formId), true, false);
					treeWalker.populateFormAction(wflowBean, form);

					Long oldScriptFileId = ScriptDraftUtil.getFileIdForWorkFlowId(workflowID);
					if(oldScriptFileId!=null) {
						scriptVersionDobj.addRow(addToScriptVersionDetils(formId, eventType, oldScriptFileId,null));
						
						
						Hashtable<String, Object> scriptDetails = new Hashtable<>();
						scriptDetails.put("fileID", oldScriptFileId);
						scriptDetails.put("workflowtype", -100);
						((ArrayList) app.getMigrationWorkFlowDetails().get(applicationId)).add(scriptDetails);
					}
				}catch (Exception e) {
					errorHash.put("comptype", "form");
					errorHash.put("compname", formName);
					errorHash.put("actiontype", "formaction->" + eventType);
					errorHash.put("script", actionStr);
					sendErrorAsMailnotification(errorHash, e, sharedBy + "");
					result = false;
				}

			}

			logger.log(Level.INFO, "OLD TO NEW MIGRATION LOGGER:::formCompActionDO"+formCompActionDO);
			Iterator<Row> formCompFile = formCompActionDO.getRows("FormCompAction");
			while(formCompFile.hasNext()) {
				Row lis = formCompFile.next();
				Long formCompID = (Long)lis.get("FORM_COMPONENT_ID");
				Long workflowID = (Long)lis.get("WORKFLOW_ID");
				List<Object> formComp =  getFormComponentName(formCompID);
				Long formId = (Long)formComp.get(0);
				String formCompName = (String)formComp.get(1);

				String formName = getPageComponentName(pageCompDo, formId);

				FormBean form = app.getFormBean(formName);
				FormComponentBean formCompBean = (FormComponentBean)form.getFormComponentBean(formCompName);
				// The event code is read from the TYPE column and drives both text generation and
				// the WorkflowBean's workflow type.
				Integer eventType = (Integer)lis.get("TYPE");
				String actionStr = "";

				try {
					actionStr = getFormFieldActionString((NView) form, (NViewComponent)formCompBean, workflowID, eventType);
					actionStr = actionStr.replaceAll("ZC_INPUT.", "");

					WorkflowBean wflowBean = new WorkflowBean();
					wflowBean.setAppLinkName(applicationLinkName);
					wflowBean.setOwnerZUID(sharedBy);

					wflowBean.setScript(actionStr);
					wflowBean.setWorkflowTypeAsInt(eventType);
					wflowBean.setFormLinkName(formName);
					wflowBean.setAppID(applicationId);
					wflowBean.setFormID(formId);
					wflowBean.setIpAddress(populateRequest.getIpAddress());
					wflowBean.setFormCompLinkName(formCompName);
					wflowBean.setFormComponentID(formCompID);
					logger.log(Level.INFO, "OLD TO NEW MIGRATION LOGGER:::formCompName"+formCompName+"->formCompID"+formCompID);

					form = BeanCreationUtil.getFormBean(sharedBy+"",BeanCreationUtil.getForm(formId),true);
					treeWalker.populateFormCompAction(wflowBean, form);

					Long oldScriptFileId = ScriptDraftUtil.getFileIdForWorkFlowId(workflowID);
					if(oldScriptFileId!=null) {
						scriptVersionDobj.addRow(addToScriptVersionDetils(formCompID, eventType, oldScriptFileId,null));
						Hashtable<String, Object> scriptDetails = new Hashtable<>();
						scriptDetails.put("fileID", oldScriptFileId);
						scriptDetails.put("workflowtype", -100);
						((ArrayList) app.getMigrationWorkFlowDetails().get(applicationId)).add(scriptDetails);
					}

					continue;
				}catch (Exception e) {
					errorHash.put("comptype", "form");
					errorHash.put("compname", formName + "##" + formCompName);
					errorHash.put("actiontype", "formcompaction->" + eventType);
					errorHash.put("script", actionStr);
					sendErrorAsMailnotification(errorHash, e, sharedBy + "");
					result = false;
				}
			}

			// Subform field actions: the parent subform component and the child component inside
			// it are resolved to names, and beans are built for the form and for the subform.
			Iterator subformCompFile = subFormCompActionSelectDO.getRows("SubFormComp_CompAction");
			while(subformCompFile.hasNext()) {
				Row lis = (Row)subformCompFile.next();
				Long subformCompID =  (Long)lis.get("SUB_FORM_COMP_COMPONENT_ID");
				Long formCompID =  (Long)lis.get("SUB_FORM_COMPONENT_ID");
				Long workflowID =  (Long)lis.get("WORKFLOW_ID");
				List formCompDet = getFormComponentName(formCompID);
				String formCompName = (String)((List)formCompDet).get(1);
				Long formId =(Long)((List)formCompDet).get(0);
				String formName =  getPageComponentName(pageCompDo, formId);
				String subFormCompName = (String)getFormComponentName(subformCompID).get(1);

				// The second call passes the subform component name, so it returns the subform's
				// own bean, in which the child component is found.
				FormBean form=BeanCreationUtil.getFormBean(sharedBy+"", app, formName,null,true, true);
				FormBean subForm=BeanCreationUtil.getFormBean(sharedBy+"", app, formName,formCompName,true, true);

				FormComponentBean formCompBean = (FormComponentBean)form.getFormComponentBean(formCompName);
				FormComponentBean subFormCompBean=(FormComponentBean)subForm.getFormComponentBean(subFormCompName);
				Integer event = (Integer)lis.get("TYPE");
				String actionStr = "";

				try {
					actionStr = getSubFormFieldActionString((NView) form, (NViewComponent)formCompBean, (NViewComponent)subFormCompBean, workflowID, event);
					actionStr = actionStr.replaceAll("ZC_INPUT.", "");

					WorkflowBean wflowBean = new WorkflowBean();
					wflowBean.setAppLinkName(applicationLinkName);
					wflowBean.setOwnerZUID(sharedBy);

					wflowBean.setScript(actionStr);
					wflowBean.setWorkflowTypeAsInt(event);
					wflowBean.setFormLinkName(formName);
					wflowBean.setAppID(applicationId);
					wflowBean.setFormID(formId);
					wflowBean.setIpAddress(populateRequest.getIpAddress());
					wflowBean.setFormComponentID(formCompID);
					// Only event 21 carries both the subform field link name and the child
					// component's link name into the WorkflowBean.
					if(event==21){
						wflowBean.setFormCompLinkName(formCompName);
						wflowBean.setSubFormCompLinkName(subFormCompName);
					}

					form = BeanCreationUtil.getFormBean(sharedBy+"",BeanCreationUtil.getForm(formId), true);
					treeWalker.populateSubFormCompAction(wflowBean, form);

					Long oldScriptFileId = ScriptDraftUtil.getFileIdForWorkFlowId(workflowID);
					if(oldScriptFileId!=null) {
						// The version row is keyed by the child component, with the parent subform
						// component as sub-component.
						scriptVersionDobj.addRow(addToScriptVersionDetils(subformCompID, event, oldScriptFileId,formCompID));
						Hashtable<String, Object> scriptDetails = new Hashtable<>();
						scriptDetails.put("fileID", oldScriptFileId);
						scriptDetails.put("workflowtype", -100);
						((ArrayList) app.getMigrationWorkFlowDetails().get(applicationId)).add(scriptDetails);
					}

				}catch (Exception e) {
					errorHash.put("comptype", "form");
					errorHash.put("compname", formName + "##" + formCompName);
					errorHash.put("actiontype", "subformcompaction->" + event);
					errorHash.put("script", actionStr);
					sendErrorAsMailnotification(errorHash, e, sharedBy + "");
					result = false;
				}
			}

			// Button actions: the label and form come from the Form_Button rows joined into the
			// same DataObject. The text is generated with event 51 and stored with the row's
			// EVENT.
			Iterator buttonFileAction = formButtonActionDO.getRows("Form_Button_WFlow");
			while(buttonFileAction.hasNext()) {
				Row lis= (Row)buttonFileAction.next();
				Long buttonID = (Long)lis.get("BUTTON_ID");
				Long workflowID =  (Long)lis.get("WORKFLOW_ID");
				Criteria buttonNameCrit=new Criteria(new Column("Form_Button", "BUTTON_ID"),buttonID,0);
				Row buttonCompRow=formButtonActionDO.getRow("Form_Button",buttonNameCrit);
				String buttonName=(String)buttonCompRow.get("LABEL_NAME");
				Long formId = (Long)buttonCompRow.get("FORM_ID");
				String formName =  getPageComponentName(pageCompDo, formId);
				Integer eventType = (Integer)lis.get("EVENT");

				FormBean form = app.getFormBean(formName);

				String actionStr = "";
				try {
					
					actionStr = getFormButtonActionString((NView) form, workflowID);
					actionStr = actionStr.replaceAll("ZC_INPUT.", "");

					WorkflowBean wflowBean = new WorkflowBean();
					wflowBean.setAppLinkName(applicationLinkName);
					wflowBean.setOwnerZUID(sharedBy);
					
					wflowBean.setScript(actionStr);
					wflowBean.setWorkflowTypeAsInt(eventType);
					wflowBean.setFormLinkName(formName);
					wflowBean.setAppID(applicationId);
					wflowBean.setFormID(formId);
					wflowBean.setIpAddress(populateRequest.getIpAddress());
					wflowBean.setButtonID(buttonID);

					treeWalker.populateButtonAction(wflowBean);

					Long oldScriptFileId = ScriptDraftUtil.getFileIdForWorkFlowId(workflowID);
					if(oldScriptFileId!=null) {
						scriptVersionDobj.addRow(addToScriptVersionDetils(buttonID, eventType, oldScriptFileId,null));
						Hashtable<String, Object> scriptDetails = new Hashtable<>();
						scriptDetails.put("fileID", oldScriptFileId);
						scriptDetails.put("workflowtype", -100);
						((ArrayList) app.getMigrationWorkFlowDetails().get(applicationId)).add(scriptDetails);
					}
				}catch (Exception e) {
					errorHash.put("comptype", "form");
					errorHash.put("compname", formName + "##" + buttonName);
					errorHash.put("actiontype", "stateless button comp action ->" + eventType);
					errorHash.put("script", actionStr);
					sendErrorAsMailnotification(errorHash, e, sharedBy + "");
					result = false;
				}
			}

			// View functions point at an old workflow. The new function is looked up by name and
			// namespace in the application that owns that workflow, and its ID is written to
			// CUSTOM_WF_ID.
			Iterator viewFunctionRows=viewFunctionDobj.getRows("View_Function");
			while(viewFunctionRows.hasNext()) {
				Row eachRow=(Row)viewFunctionRows.next();
				Long zcFunctionWorkflowId=(Long)eachRow.get("WORKFLOW_ID");
				Long oldfunctionId = (Long)eachRow.get("FUNCTION_ID");

				// Rows without a workflow have nothing to relink and are skipped.
				if(zcFunctionWorkflowId ==null ) {
					continue;
				}
				String completeFunctionName = getcompleteFunctionNameFromWorkflowId(zcFunctionWorkflowId);

				logger.log(Level.SEVERE, "MIGRATION LOGGER : completeFunctionName : "+completeFunctionName+" eachRow : "+eachRow);
				String functionName = "";
				String nameSpace = "";

				if (completeFunctionName.contains(".")) {
					functionName = completeFunctionName.substring(completeFunctionName.lastIndexOf(".") + 1);
					nameSpace = completeFunctionName.substring(0, completeFunctionName.lastIndexOf("."));
				} else {
					functionName = completeFunctionName;
				}

				try {
					
					DataObject applicationWorkflowEntity = pers.get("Application_Workflows",new Criteria(new Column("Application_Workflows", "WORKFLOW_ID"), zcFunctionWorkflowId,0));
					Long customFunctionAppId =  (Long) applicationWorkflowEntity.getFirstValue("Application_Workflows", "APPLICATION_ID");
					
					// If the owning application has no such function yet, the row is deferred
					// under key 1000 and relinked during re-population after every application has
					// run.
					if(MetaManagerBeanImpl.getInstance().getApplication(customFunctionAppId).getFunctionRow(functionName, nameSpace)==null) {
						Integer customActionType = 1000;
						Hashtable<String, Object> functionDetails = new Hashtable<String, Object>();
						functionDetails.put("refAppID", customFunctionAppId);
						functionDetails.put("row", eachRow);
						functionDetails.put("functionname", functionName);
						functionDetails.put("namespace",nameSpace);
						app.addToLazyAppfunctionIdForWorkFlowType(customActionType, functionDetails);
						continue;
					}
					Long appFunctionId = MetaManagerBeanImpl.getInstance().getApplication(customFunctionAppId).getFunctionRow(functionName, nameSpace).getFunctionId();
					eachRow.set("CUSTOM_WF_ID", appFunctionId);
					// Each resolved row is saved straight away by updating the whole DataObject,
					// not collected for a batch.
					viewFunctionDobj.updateRow(eachRow);
					pers.update(viewFunctionDobj);

				} catch (Exception e) {
					errorHash.put("comptype", "view ");
					errorHash.put("compname", "view functions" + "##" + completeFunctionName);
					errorHash.put("actiontype", "view function");
					sendErrorAsMailnotification(errorHash, e, sharedBy + "");
					result = false;
				}

			}


			// Each conditional formatting rule's expression is rendered as text, populated as
			// criteria with code 27, and the new file ID is written into the rule's FILE_ID.
			Iterator<Row> conditionFormattingRows = condition_formatting__rule_select_data_object.getRows("Conditional_Formatting_Rule");
			while(conditionFormattingRows.hasNext()) {
				Row eachRow = conditionFormattingRows.next();
				Long condition_expression_id = (Long) eachRow.get("CRITERIA_EXPRESSION_ID");
				Long viewId = (Long) eachRow.get("VIEW_ID");
				DataObject viewDO = pers.get("Page_Component",new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewId,0));
				Row viewRow = viewDO.getFirstRow("Page_Component");
				String viewLinkName =(String) viewRow.get("COMPONENT_NAME");

				Long formId = AppCreatorUtil.getFormIDFromViewID(viewId);
				NView form = (NView) BeanCreationUtil.getFormBean(sharedBy+"", BeanCreationUtil.getForm(formId),true);
				SymbolAliasImpl sym= new SymbolAliasImpl();

				CreatorWorkflowMapper creatorMapper = CreatorWorkflowMapper.createFromViewID(viewId, applicationId);
				String criteriaString = "";

				try {
					criteriaString = AppScriptUtil.getBooleanExpressionString(creatorMapper, condition_expression_id, formId+"", sym);
					HashMap<String, Object> criteriaDetails = treeWalker.populateBooleanExpression(criteriaString, (NView)form, 27);
					// The file ID is converted through its string form, so a Long or a numeric
					// string both work.
					Long newCriteriaFileId = Long.valueOf(criteriaDetails.get("fileID").toString());
					eachRow.set("FILE_ID", newCriteriaFileId);
					condition_formatting__rule_select_data_object.updateRow(eachRow);
					pers.update(condition_formatting__rule_select_data_object);
				} catch (Exception e) {
					errorHash.put("comptype", "view ");
					errorHash.put("compname", viewLinkName);
					errorHash.put("actiontype", "conditional formatting criteria");
					errorHash.put("script", criteriaString);
					sendErrorAsMailnotification(errorHash, e, sharedBy + "");
					result = false;
				}

			}

			// Schedules come from ZC_Event. TYPE "1" is handled as a custom schedule, and any
			// other TYPE as a form schedule with optional criteria.
			DataObject formEventDO = CommonScheduleUtil.getFormEventDO(applicationId);
			DataObject cusEventDO = CommonScheduleUtil.getCustomEventDo(applicationId);
			Iterator zcEvents = formEventDO.getRows("ZC_Event");
			while (zcEvents.hasNext()) {
				Row eachZCEvent = (Row) zcEvents.next();
				String scheduletype = (String) eachZCEvent.get("TYPE").toString();
				Long eventId = (Long) eachZCEvent.get("EVENT_ID");
				int tabLength = 0;
				String eventName = (String) eachZCEvent.get("EVENT_NAME");
				try {
					if (scheduletype.equals("1")) {
						// CUSTOM SCHEDULE
						Row zcCustomEventRow = cusEventDO.getRow("ZC_Custom_Event", new Criteria(Column.getColumn("ZC_Custom_Event", "EVENT_ID"), eventId, 0));
						if (zcCustomEventRow != null) {
							Long workFlowId = (Long)zcCustomEventRow.get("WORKFLOW_ID");
							if (workFlowId != null) {
								// The schedule action script is generated with indentation 2. The
								// first ten and the last two characters are then removed before it
								// is handed to populateCustomScheduleMigration.
								String workflowString = ConstrainedGeneration.generateScheduleActionScript(applicationId, workFlowId, tabLength + 2);
								workflowString = workflowString.substring(10, workflowString.length() - 2);
								treeWalker.populateCustomScheduleMigration(workflowString, eventId);
								
								Long oldScriptFileId = ScriptDraftUtil.getFileIdForWorkFlowId(workFlowId);
								if(oldScriptFileId!=null) {
									scriptVersionDobj.addRow(addToScriptVersionDetils(eventId, 102, oldScriptFileId,null));
									Hashtable<String, Object> scriptDetails = new Hashtable<>();
									scriptDetails.put("fileID", oldScriptFileId);
									scriptDetails.put("workflowtype", -100);
									((ArrayList) app.getMigrationWorkFlowDetails().get(applicationId)).add(scriptDetails);
								}
							}
						}

					} else {
						// FORM SCHEDULE
						Row zcFormEventRow = formEventDO.getRow("ZC_Form_Event", new Criteria(Column.getColumn("ZC_Form_Event", "EVENT_ID"), eventId, 0));
						if (zcFormEventRow != null) {
							Long workFlowId = (Long) zcFormEventRow.get("WORKFLOW_ID");
							Long formScheduleFormID = (Long) zcFormEventRow.get("FORM_ID");
							Long criteriaID = (Long) zcFormEventRow.get("CRITERIA_EXPRESSION_ID");

							SymbolAliasImpl sym = new SymbolAliasImpl();
							String delugeCriteria = null;
							// Criteria text is produced only when the form event has a
							// CRITERIA_EXPRESSION_ID, otherwise null is passed on.
							if (criteriaID != null) {
								delugeCriteria = AppScriptUtil.getBooleanExpressionString(CreatorWorkflowMapper.createFromFormID(formScheduleFormID, null), criteriaID, formScheduleFormID.toString(), sym);
							}

							String temp = null;
							// With no WORKFLOW_ID, the action text stays null and only the
							// criteria goes to populateFormScheduleMigration.
							if (workFlowId != null) {
								temp = ConstrainedGeneration.generateScheduleActionScript(applicationId, workFlowId, tabLength + 2);
								temp.indexOf("{");
								temp = temp.substring(10, temp.length() - 2);
							}

							treeWalker.populateFormScheduleMigration(formScheduleFormID, temp, delugeCriteria, eventId);
							
							Long oldScriptFileId = ScriptDraftUtil.getFileIdForWorkFlowId(workFlowId);
							if(oldScriptFileId!=null) {
								scriptVersionDobj.addRow(addToScriptVersionDetils(eventId, 101, oldScriptFileId,null));
								Hashtable<String, Object> scriptDetails = new Hashtable<>();
								scriptDetails.put("fileID", oldScriptFileId);
								scriptDetails.put("workflowtype", -100);
								((ArrayList) app.getMigrationWorkFlowDetails().get(applicationId)).add(scriptDetails);
							}
						}
					}

				}catch (Exception e) {
					errorHash.put("comptype", "schedule ");
					errorHash.put("compname", eventName);
					errorHash.put("actiontype", "schedule script error");
					sendErrorAsMailnotification(errorHash, e, sharedBy + "");
					result = false;
				}
			}

			//Html Page Workflows
			Iterator workflowPage = htmlViewsDO.getRows("Html_Page");
			while(workflowPage.hasNext()) {
				Row lis = (Row)workflowPage.next();
				Long htmlViewId =  (Long)lis.get("HTML_PAGE_ID");
				Long workflowID =  (Long)lis.get("WORKFLOW_ID");
				DataObject viewDO = pers.get("Page_Component",new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), htmlViewId,0));
				Row viewRow = viewDO.getFirstRow("Page_Component");
				Long sectionId = (Long)viewRow.get("PAGE_ID");

				String htmlPageString="";
				String pageCompName=(String)viewRow.get("COMPONENT_NAME");
				String pageDispCompName=(String)viewRow.get("DISPLAY_NAME");

				PageBean pageBean = BeanCreationUtil.getPageBean(applicationLinkName,pageCompName);

				try {
					htmlPageString=getHtmlViewDBString(pageBean, workflowID);
					htmlPageString = htmlPageString.replaceAll("ZC_INPUT.", "");

					wfBean = new WorkflowBean();
					wfBean.setAppLinkName(applicationLinkName);
					wfBean.setOwnerZUID(sharedBy);
					wfBean.setIpAddress(populateRequest.getIpAddress());
					wfBean.setIsNewPopulation(true);
					wfBean.setMigration(true);
					wfBean.setWorkflowID(-1L);
					wfBean.setScript(htmlPageString);
					wfBean.setViewLinkName(pageCompName);
					wfBean.setViewID(htmlViewId);
					wfBean.setViewDisplayName(pageDispCompName);

					DataObject Workflow_PageDo = pers.get("Workflow_Page",new Criteria(new Column("Workflow_Page", "WORKFLOW_PAGE_ID"), htmlViewId,0));
					// Update mode is chosen by whether a Workflow_Page row already exists for this
					// page ID.
					wfBean.setUpdate(Workflow_PageDo.containsTable("Workflow_Page"));
					// A page under a section also gets that section's link and display names from
					// Application_Page.
					if(sectionId!=null) {
						wfBean.setPageID(sectionId);
						DataObject applicationPageDO =  pers.get("Application_Page",new Criteria(new Column("Application_Page", "PAGE_ID"), sectionId,0)) ;
						Row AppPageRow = applicationPageDO.getFirstRow("Application_Page");
						String pageLinkName = (String)AppPageRow.get("PAGE_LINK_NAME");
						String pageDispName = (String)AppPageRow.get("PAGE_NAME");
						wfBean.setPageLinkName(pageLinkName);
						wfBean.setPageDisplayName(pageDispName);
					}
					treeWalker.setWfBean(wfBean);
					
					treeWalker.populateWorkflowPage(wfBean);
					
					Long oldScriptFileId = ScriptDraftUtil.getFileIdForWorkFlowId(workflowID);
					if(oldScriptFileId!=null) {
						scriptVersionDobj.addRow(addToScriptVersionDetils(htmlViewId, 17, oldScriptFileId,null));
						Hashtable<String, Object> scriptDetails = new Hashtable<>();
						scriptDetails.put("fileID", oldScriptFileId);
						scriptDetails.put("workflowtype", -100);
						((ArrayList) app.getMigrationWorkFlowDetails().get(applicationId)).add(scriptDetails);
					}

				}catch (Exception e) {
					errorHash.put("comptype", "page");
					errorHash.put("compname", pageCompName);
					errorHash.put("actiontype", "pageworkflow");
					errorHash.put("script", htmlPageString);
					sendErrorAsMailnotification(errorHash, e, sharedBy + "");
					result = false;
				}
			}

			// Script version rows from every step are saved in one add at the very end. If
			// anything throws before this point, none of them are written.
			pers.add(scriptVersionDobj);

		}
		catch (Exception e) {
			throw e;
		}
		return result;
	}




	/**
	 * Returns the old function's complete name, the namespace path and name joined by a dot. For
	 * example, PATH "utils" and name "calc" give "utils.calc", a null or empty PATH gives "calc",
	 * and no template row gives null.
	 */
	public String getcompleteFunctionNameFromWorkflowId(Long workflowId) throws DataAccessException {
		SelectQuery functionSelectQuery = new SelectQueryImpl(new Table("Workflow_Templates"));
		Column FunctionseleQueryCol = new Column(null, "*");
		functionSelectQuery.addSelectColumn(FunctionseleQueryCol);
		Join formButtonJoin = new Join("Workflow_Templates", "Workflow_Path",new String[] { "PATH_ID" }, new String[] { "PATH_ID" }, 1);
		functionSelectQuery.addJoin(formButtonJoin);
		Criteria workflowcri = new Criteria(Column.getColumn("Workflow_Templates","WORKFLOW_TEMPLATE_ID"), workflowId, 0);
		functionSelectQuery.setCriteria(workflowcri);
		DataObject viewFunctionDobj = PopulationUtil.getPersistence().get(functionSelectQuery);
		if(viewFunctionDobj.containsTable("Workflow_Templates")) {
			Row workflowTempRow =  viewFunctionDobj.getFirstRow("Workflow_Templates");
			String functionName = (String)workflowTempRow.get("WORKFLOW_NAME");
			Row workflowpPathRow =  viewFunctionDobj.getFirstRow("Workflow_Path");
			String nameSpace=(String)workflowpPathRow.get("PATH");
			if(nameSpace==null || nameSpace.equals("")) {
				return functionName;
			}
			return nameSpace+"."+functionName;
		}
		else {
			return null;
		}
	}

	/**
	 * Reads the component from an aliased SUBFORM_Form_Component table in the given DataObject and
	 * returns a two-item list of form ID then label name. The row must be present in that
	 * DataObject.
	 */
	public List<Object> getSubFormComponentName(DataObject page, Long formCompID) throws DataAccessException {
        Criteria formCompNameCrit=new Criteria(new Column("SUBFORM_Form_Component", "FORM_COMPONENT_ID"),formCompID,0);
        Row formCompRow=page.getRow("SUBFORM_Form_Component",formCompNameCrit);
        String formCompName=(String)formCompRow.get("LABEL_NAME");
        Long formId = (Long)formCompRow.get("FORM_ID");

        List<Object> formComp = new ArrayList<>();
        formComp.add(formId);
        formComp.add(formCompName);
        return formComp;
    }

	/**
	 * Looks the ID up in the given Page_Component DataObject and returns its COMPONENT_NAME, or
	 * null when the ID has no row there.
	 */
	public String getPageComponentName(DataObject page, Long formID) throws DataAccessException {
		Criteria formNameCrit = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formID, 0);
		Row pageCompRow = page.getRow("Page_Component", formNameCrit);
		String formName = null;
		if(pageCompRow != null) {
			formName = (String) pageCompRow.get("COMPONENT_NAME");
		}
		return formName;
	}

	/**
	 * Collects PAGE_COMPONENT_ID from each Page_Component row in the given DataObject, in
	 * iteration order, keeping duplicates.
	 */
	public List<Long> getPageCompIdList(DataObject webAppDO) throws DataAccessException {
		List<Long> pageCompIdList = new ArrayList<Long>();
		Iterator formItr = webAppDO.getRows("Page_Component");
		while(formItr.hasNext()) {
			 Row pageCompRow = (Row)formItr.next();
			Long pageCompId = (Long) pageCompRow.get("PAGE_COMPONENT_ID");
			 pageCompIdList.add(pageCompId);
		}
		return pageCompIdList;
    }

    /**
     * Same two-item list, form ID then LABEL_NAME, but read from a Form_Component table already
     * loaded in the given DataObject.
     */
    public List<Object> getFormComponentName(DataObject page, Long formCompID) throws DataAccessException {
        Criteria formCompNameCrit=new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),formCompID,0);
        Row formCompRow=page.getRow("Form_Component",formCompNameCrit);
        String formCompName=(String)formCompRow.get("LABEL_NAME");
        Long formId = (Long)formCompRow.get("FORM_ID");

        List<Object> formComp = new ArrayList<>();
        formComp.add(formId);
        formComp.add(formCompName);
        return formComp;
    }

    /**
     * Queries Form_Component directly by ID and returns form ID then LABEL_NAME. Callers read
     * index 0 as the form and index 1 as the name.
     */
    public List<Object> getFormComponentName(Long formCompID) throws DataAccessException {
        Criteria formCompNameCrit=new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),formCompID,0);
        SelectQuery sql=new SelectQueryImpl(new Table("Form_Component"));
        sql.setCriteria(formCompNameCrit);
        sql.addSelectColumn(new Column("Form_Component","*"));
        Row formCompRow = AppCreatorUtil.getPersistence().get("Form_Component",formCompNameCrit).getFirstRow("Form_Component");
        String formCompName=(String)formCompRow.get("LABEL_NAME");
        Long formId = (Long)formCompRow.get("FORM_ID");

        List<Object> formComp = new ArrayList<>();
        formComp.add(formId);
        formComp.add(formCompName);
        return formComp;
    }

    /**
     * Builds an unsaved row linking a component and event to an old draft file. It is written only
     * when a caller adds it to a DataObject that is later saved.
     */
    public Row addToScriptVersionDetils(Long scriptID, Integer actionType, Long versionFileID,Long subCompId) {
		Row scriptDraftDetailRow = new Row("Script_Version_Details");
		scriptDraftDetailRow.set("COMPONENT_ID", scriptID);
		scriptDraftDetailRow.set("EVENT", actionType);
		scriptDraftDetailRow.set("FILE_ID", versionFileID);
		scriptDraftDetailRow.set("SUB_COMPONENT_ID", subCompId);
		return scriptDraftDetailRow;
	}

	/**
	 * Builds an unsaved View_To_BaseCriteria_Workflow row. fileID is typed Object because callers
	 * pass values taken straight from a criteria details map.
	 */
	public Row addToViewBaseCriteriaWorkflow(Long viewId, Object fileID, boolean hasLiveVariable ) {
		Row viewBaseCriteriaWorkflow = new Row("View_To_BaseCriteria_Workflow");
		viewBaseCriteriaWorkflow.set("FILE_ID", fileID);
		viewBaseCriteriaWorkflow.set("VIEW_ID", viewId);
		viewBaseCriteriaWorkflow.set("HAS_LIVE_VARIABLE", hasLiveVariable);
		return viewBaseCriteriaWorkflow;
	}

	/**
	 * SEQUENCE_NUMBER is set only when a sequence number is given, so a null leaves the column
	 * unset in the new row.
	 */
	public Row addToViewCustCriteriaWorkflow(Long viewId,String filterName,Long fileID, boolean hasLiveVariable, Integer seqNo) {
		Row viewCustCriteria = new Row("View_To_Criteria_Workflow");
		viewCustCriteria.set("VIEW_ID", viewId);
		viewCustCriteria.set("FILE_ID", fileID);
		viewCustCriteria.set("CRITERIA_NAME", filterName);
		viewCustCriteria.set("HAS_LIVE_VARIABLE", hasLiveVariable);
		if(seqNo!=null) {
			viewCustCriteria.set("SEQUENCE_NUMBER", seqNo);
		}
		return viewCustCriteria;
	}

	/**
	 * Builds an unsaved row linking a view's custom action, identified by its function ID, to its
	 * criteria file.
	 */
	public Row addToCustomActionCriteriaToFile(Long viewId, Object fileID,Object functionID, boolean hasLiveVariable) {
		Row viewBaseCriteria = new Row("CustomAction_Criteria_Workflow");
		viewBaseCriteria.set("FILE_ID", fileID);
		viewBaseCriteria.set("VIEW_ID", viewId);
		viewBaseCriteria.set("HAS_LIVE_VARIABLE", hasLiveVariable);
		viewBaseCriteria.set("FUNCTION_ID", functionID);
		return viewBaseCriteria;
	}

	/**
	 * Builds an unsaved Form_Script_Workflow row holding the formula's file, visibility and
	 * expression data type.
	 */
	public Row addToFormScriptWorkflow(Long formCompID, Object fileID,Object isVisible,String varibleDatatype) {
		Row Form_Script_WorkflowRow = new Row("Form_Script_Workflow");
		Form_Script_WorkflowRow.set("FORM_COMPONENT_ID", formCompID);
		Form_Script_WorkflowRow.set("FILE_ID", fileID);
		Form_Script_WorkflowRow.set("IS_VISIBLE", isVisible);
		Form_Script_WorkflowRow.set("EXP_DATATYPE", varibleDatatype);
		return Form_Script_WorkflowRow;
	}

	/**
	 * Resolves the creator bean registered for the owner, then builds the application bean from
	 * that owner's details map for the given application ID.
	 */
	public DelugeAppBean getDelugeAppBean(Long applicationID,Long sharedBy) throws MissingMetaObjectException, DataAccessException, Exception {
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy + "");
		return BeanCreationUtil.getAppBean(sharedBy + "", zohoCreatorBean.getAppDetailsMap(applicationID));
	}

	/**
	 * Reverts migration output by column values alone. None of its queries is narrowed by
	 * application or owner, and sharedBy only reaches deleteFunction and the log. Returns true
	 * only when every step finished without an exception or error.
	 */
	public static boolean revertMigrationDBScriptstoFile(Long sharedBy) {
		boolean status = false;
		Persistence pers = AppCreatorUtil.getPersistence();
		try {
			// Rows matched against 0L by comparator 5 get CUSTOM_WF_ID cleared. Conditional
			// formatting and workflow action references are handled the same way below.
			DataObject delDobj = pers.get("View_Function",new Criteria(new Column("View_Function", "CUSTOM_WF_ID"), 0L,5));
			if(delDobj.containsTable("View_Function")) {
				delDobj.set("View_Function", "CUSTOM_WF_ID", null);
				pers.update(delDobj);
			}

			delDobj = pers.get("Conditional_Formatting_Rule",new Criteria(new Column("Conditional_Formatting_Rule", "FILE_ID"), 0L,5));
			if(delDobj.containsTable("Conditional_Formatting_Rule")) {
				delDobj.set("Conditional_Formatting_Rule", "FILE_ID", null);
				pers.update(delDobj);
			}

			delDobj = pers.get("App_Workflow_Actions",new Criteria(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_ID"), 0L,5));
			if(delDobj.containsTable("App_Workflow_Actions")) {
				delDobj.set("App_Workflow_Actions", "CUSTOM_PROCESS_ID", null);
				pers.update(delDobj);
			}
			
			// Collects the CRITERIA_ID of App_Workflow_Groups rows matched against null by
			// comparator 1. These IDs select the Workflow_Files rows deleted at the end.
			delDobj = pers.get("App_Workflow_Groups",new Criteria(new Column("App_Workflow_Groups", "CRITERIA_ID"), null, 1));
			List<Long> criteriaIDs = new ArrayList<>();
			Iterator appWorkflowGroupsItr = delDobj.getRows("App_Workflow_Groups");
			while (appWorkflowGroupsItr.hasNext()) {
				Row appWorkflowGroupsRow = (Row) appWorkflowGroupsItr.next();
				criteriaIDs.add((Long) appWorkflowGroupsRow.get("CRITERIA_ID"));
			}

			// Every matching Application_Functions row has its function deleted in its own
			// application.
			DataObject funDobj = pers.get("Application_Functions",new Criteria(new Column("Application_Functions", "FUNCTION_ID"), 0L,5));
			if(funDobj.containsTable("Application_Functions")) {
				Iterator<Row> funIterator = funDobj.getRows("Application_Functions");
				while (funIterator.hasNext()) {
					Row eachFunRow = funIterator.next();
					Long functionId = (Long) eachFunRow.get("FUNCTION_ID");
					Long appID = (Long) eachFunRow.get("APPLICATION_ID");
					DelugePopulationUtil.deleteFunction(functionId, sharedBy,appID);
				}
			}

			// Gathers component IDs from each file-action table into one list, which keys the
			// Script_Version_Details delete.
			ArrayList<Long> scriptIDs = new ArrayList<Long>();
			addScriptIds("FormFileAction", "FORM_ID", scriptIDs);
			addScriptIds("FormCompFileAction", "FORM_COMPONENT_ID", scriptIDs);
			addScriptIds("ButtonFileAction", "BUTTON_ID", scriptIDs);
			addScriptIds("Workflow_Page", "WORKFLOW_PAGE_ID", scriptIDs);
			addScriptIds("SubFormCompFileAction", "SUBFORMCOMPONENT_ID", scriptIDs);
			addScriptIds("ZC_Event", "EVENT_ID", scriptIDs);

			pers.delete(new Criteria(new Column("Script_Version_Details", "COMPONENT_ID"), scriptIDs.toArray(), 8));
			// The Workflow_Files delete uses comparator 9 with the collected criteria IDs.
			pers.delete(new Criteria(new Column("Workflow_Files", "WORKFLOW_ID"), criteriaIDs.toArray(), 9));

			status = true;
		}
		catch (Exception e) {
			status = false;
			logger.log(Level.SEVERE, "REVERT MIGRATION FAILED FOR:::"+sharedBy,e); 
		}
		catch(Error e) {
			status = false;
			logger.log(Level.SEVERE, "REVERT MIGRATION FAILED FOR:::"+sharedBy,e); 
		}
		return status;
	}

	/**
	 * Appends to scriptIDs the colName value of each tableName row matched against 0L by
	 * comparator 5. Duplicates are kept, and an empty result adds nothing.
	 */
	public static void addScriptIds(String tableName, String colName, ArrayList<Long> scriptIDs) throws DataAccessException {
		Persistence pers = PopulationUtil.getPersistence();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));
		selectQuery.addSelectColumn(new Column(tableName, "*"));
		selectQuery.setCriteria(new Criteria(new Column(tableName, colName), 0L, 5));
		DataObject scriptVerdelDobj = pers.get(selectQuery);
		if (scriptVerdelDobj.containsTable(tableName)) {
			Iterator itr = scriptVerdelDobj.get(tableName, colName);
			while (itr.hasNext()) {
				scriptIDs.add((Long) itr.next());
			}
		}
	}


	/**
	 * Returns the old-to-new function map for one application, or null when that application has
	 * no old functions.
	 */
	public static Hashtable<Long, Long> getOldVsNewFunctionDetails(Long appId) throws Exception {
		Hashtable<Long, Hashtable> toRet = getOldVsNewFunctionDetailsForAllApp(appId);
		return toRet.containsKey(appId) ? toRet.get(appId) : null;
	}


	/**
	 * For the given application, or for every non-excluded application when appId is null, maps
	 * each old function template ID to the new function's ID.
	 */
	public static Hashtable<Long, Hashtable> getOldVsNewFunctionDetailsForAllApp(Long appId) throws Exception {

		Hashtable<Long, Hashtable> appIdvsFunctionDetails = new Hashtable<Long, Hashtable>();

		Persistence persistance = PopulationUtil.getPersistence();

		SelectQueryImpl webAppSeleQuery = new SelectQueryImpl(new Table("WebApplication"));

		List<Column> selColList = new ArrayList<Column>();
		selColList.add(Column.getColumn("WebApplication", "*"));
		webAppSeleQuery.addSelectColumns(selColList);
		webAppSeleQuery.addSortColumn(new SortColumn(new Column("WebApplication", "APPLICATION_ID"), true));
		if (appId != null) {
			Criteria appCriteria = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0);
			webAppSeleQuery.setCriteria(appCriteria);
		} else {
			Criteria deletedAppCriteria = AppCreatorUtil.filterBasicExcludableAppsCriteria();
			webAppSeleQuery.setCriteria(deletedAppCriteria);
		}

		DataObject dobj = persistance.get(webAppSeleQuery);

		Iterator<Row> webAppsList = dobj.getRows("WebApplication");
		int count = 0;
		while (webAppsList.hasNext()) {

			Row webApprow = webAppsList.next();
			Long applicationID = (Long) webApprow.get("APPLICATION_ID");

			Hashtable<Long, Long> oldVsNewCustomFunctionIds = new Hashtable<Long, Long>();

			SelectQuery fcSql = new SelectQueryImpl(new Table("Workflow_Templates"));
			fcSql.addSelectColumns(Arrays.asList(new Column("Workflow_Templates", "*"), new Column("Workflow_Path", "*")));
			fcSql.addJoin(new Join("Workflow_Templates", "Application_Workflows", new String[] { "WORKFLOW_TEMPLATE_ID" }, new String[] { "WORKFLOW_ID" }, 1));
			fcSql.addJoin(new Join("Workflow_Templates", "Workflow_Path", new String[] { "PATH_ID" }, new String[] { "PATH_ID" }, 1));
			fcSql.setCriteria(new Criteria(Column.getColumn("Application_Workflows", "APPLICATION_ID"), applicationID, 0).and(new Criteria(new Column("Workflow_Templates", "ADMIN_STATUS"), Integer.valueOf(1), 0)));
			DataObject oldpopfunctionDO = persistance.get(fcSql);

			Iterator<Row> appFuntion = oldpopfunctionDO.getRows("Workflow_Templates");

			// An application gets an entry only when it has at least one old function, which is
			// why the single-app lookup can return null.
			if (appFuntion.hasNext()) {
				appIdvsFunctionDetails.put(applicationID, oldVsNewCustomFunctionIds);
			}

			while (appFuntion.hasNext()) {

				Row workflowTempRow = appFuntion.next();
				Long functionID = (Long) workflowTempRow.get("WORKFLOW_TEMPLATE_ID");
				String functionName = (String) workflowTempRow.get("WORKFLOW_NAME");

				// The namespace is the matching Workflow_Path row's PATH, or null when there is no
				// such row.
				Row workflowpPathRow = oldpopfunctionDO.getRow("Workflow_Path", workflowTempRow);
				String nameSpace = null;
				if (workflowpPathRow != null) {
					nameSpace = (String) workflowpPathRow.get("PATH");
				}

				SelectQuery newfunSql = new SelectQueryImpl(new Table("Custom_Workflow"));
				newfunSql.addSelectColumns(Arrays.asList(new Column("Custom_Workflow", "*"), new Column("NameSpace", "*")));
				newfunSql.addJoin(new Join("Custom_Workflow", "Application_Functions", new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 1));
				newfunSql.addJoin(new Join("Custom_Workflow", "NameSpace", new String[] { "NAMESPACE_ID" }, new String[] { "NAMESPACE_ID" }, 1));
				
				Criteria criteria = new Criteria(Column.getColumn("Application_Functions", "APPLICATION_ID"), applicationID, 0);
				criteria = criteria.and(new Criteria(Column.getColumn("Custom_Workflow", "FUNCTION_NAME"), functionName, 0));
				// The namespace condition is skipped only for an empty string. A null namespace
				// still adds the condition, with null as the compared value.
				if (!"".equals(nameSpace)) {
					criteria = criteria.and(new Criteria(Column.getColumn("NameSpace", "NAMESPACE"), nameSpace, 0));
				}
				newfunSql.setCriteria(criteria);

				DataObject newPopFunctionDO = persistance.get(newfunSql);

				// Old functions with no match are left out of the map. With several matches, the
				// first row's FUNCTION_ID is used.
				if (newPopFunctionDO.containsTable("Custom_Workflow")) {
					Long appFunctionId = (Long) newPopFunctionDO.getFirstValue("Custom_Workflow", "FUNCTION_ID");
					oldVsNewCustomFunctionIds.put(functionID, appFunctionId);
				}
			}
		}
		return appIdvsFunctionDetails;
	}


	/**
	 * Each old ID is rewritten to its new ID in Unique_Components, one update per entry. Null or
	 * empty input does nothing. A failure is logged with the pair being processed and stops the
	 * loop, while updates already made stay in place.
	 */
	public static void updateUniqueComponents(Hashtable<Long, Long> uniqueComponents) {
		Long oldComponentId = null;
		Long newComponentId = null;
		try {
			if (uniqueComponents != null && !uniqueComponents.isEmpty()) {
				Iterator uniqueComponentsIterator = uniqueComponents.keySet().iterator();
				while (uniqueComponentsIterator.hasNext()) {
					oldComponentId = (Long) uniqueComponentsIterator.next();
					newComponentId = uniqueComponents.get(oldComponentId);
					UpdateQuery query = new UpdateQueryImpl("Unique_Components");
					query.setCriteria(new Criteria(new Column("Unique_Components", "COMPONENT_ID"), oldComponentId, 0));
					query.setUpdateColumn("COMPONENT_ID", newComponentId);
					PopulationUtil.getPersistence().update(query);
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while updating uniqueComponents oldcomponentId : " + oldComponentId + "NewcomponentId" + newComponentId + "\n" + e.getMessage(), e);
		}
	}


}
