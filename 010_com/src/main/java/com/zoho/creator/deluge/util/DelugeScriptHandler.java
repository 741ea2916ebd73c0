/*
 * Loads stored workflow scripts and converts them between their stored form and the forms used to
 * run or display them. Script text comes either from the CONTENT column of a Workflow_Files row
 * or, when that row's FILE_ID is non-zero, from a versioned file store; getScript handles both,
 * and the executable and rendered paths build on it. The executable path strips input prefixes and
 * rewrites connection and component tokens using the script's ScriptMeta. The rendered path hands
 * the text to one of the swapFields overloads, which replace id tokens with readable names through
 * WorkFlowInfoImpl.getIdReplacedScript. One overload finds ids through link tables keyed by the
 * file id, and the other takes them from a parser symbol table; the public query builders supply
 * both.
 */
package com.zoho.creator.deluge.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.ScriptDraftUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.service.DelugeValidate;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.file.FileVersionInfo;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.script.ScriptMeta;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import com.zoho.workengine.services.config.FunctionsConfig;

import java.io.Closeable;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

/**
 * Holds only static helpers; the logger is the sole shared state, so calls need no set-up and no
 * particular order.
 */
public class DelugeScriptHandler {

	/**
	 * Used only by getScript, to report a Workflow_Files row that points at a stored file but has
	 * no inline CONTENT.
	 */
	private static final Logger LOGGER = Logger.getLogger(DelugeScriptHandler.class.getName());

	/**
	 * Stores criteria text inline in a new Workflow_Files row. getOnPremStaticCriteria or
	 * getScript can later read it back through the generated WORKFLOW_ID.
	 */
	public static long insertOnPremStaticCriteria(String criteria) throws DataAccessException {
		DataObject dataObject = DataAccess.constructDataObject();
		Row workflowFiles = new Row("Workflow_Files");
		// FILE_ID 0 marks the content as inline: getScript only goes to the file store when
		// FILE_ID is non-zero.
		workflowFiles.set("FILE_ID", 0);
		workflowFiles.set("CONTENT", criteria);
		dataObject.addRow(workflowFiles);
		dataObject = PopulationUtil.getPersistence().add(dataObject);
		// Returns the WORKFLOW_ID the row holds once the data object is stored.
		return (long) dataObject.getFirstValue("Workflow_Files", "WORKFLOW_ID");
	}

	/**
	 * Reads CONTENT straight from the row, with no file store lookup and no marker stripping. The
	 * fileID argument is matched against WORKFLOW_ID, and the method returns null when no row
	 * matches.
	 */
	public static String getOnPremStaticCriteria(Long fileID) throws DataAccessException {
		SelectQuery staticCriteriaQry = new SelectQueryImpl(new Table("Workflow_Files"));
		staticCriteriaQry.addSelectColumn(new Column("Workflow_Files", "WORKFLOW_ID"));
		staticCriteriaQry.addSelectColumn(new Column("Workflow_Files", "CONTENT"));
		Criteria staticCriteriaQryCri = ZCCriteria.get(Column.getColumn("Workflow_Files", "WORKFLOW_ID"), fileID,
				0);
		staticCriteriaQry.setCriteria(staticCriteriaQryCri);
		Row workflowFile = PopulationUtil.getPersistence().get(staticCriteriaQry).getRow("Workflow_Files");
		return workflowFile != null ? (String) workflowFile.get("CONTENT") : null;
	}

	/**
	 * requireNonNull fails with a NullPointerException before any query runs.
	 */
	public static String getExecuteScript(Long fileID) throws Exception {
		return executableDelugeScript(Objects.requireNonNull(fileID));
	}

	/**
	 * Returns a two-element array: index 0 holds the content as getScript returns it, and index 1
	 * holds the same text after the full executable pipeline.
	 */
	public static String[] getExecuteContent(Long fileID) throws Exception {
		return executableDelugeContent(Objects.requireNonNull(fileID));
	}

	/**
	 * Same as getExecuteScript, then also drops the criteria prefix; for example
	 * "ZC_CRI_INPUT.Status" becomes "Status".
	 */
	public static String getExecuteScriptForCriteria(Long fileID) throws Exception {
		String script = executableDelugeScript(fileID);
		if (script != null) {
			return script.replaceAll("ZC_CRI_INPUT.", "");
		}
		return null;
	}

	/**
	 * Works on text already in hand, with no lookup. Both replacements are literal and
	 * case-sensitive, so "input.Name + ZC_INPUT.Age" becomes "Name + Age".
	 */
	public static String getExecuteScript(String script) {
		script = script.replace("input.", "");
		script = script.replace("ZC_INPUT.", "");
		return script;
	}

	/**
	 * Turns the stored script into display form: first ZC_INPUT and ZC_CRI_INPUT become input,
	 * then every id token linked to this file is swapped for its name. appID decides which
	 * functions print as thisapp.
	 */
	public static String getRenderScript(Long fileID, Long appID, boolean isADLMPatchDSExport) throws Exception {
		String script = renderedDelugeScript(fileID);
		return swapFields(script, fileID, appID, isADLMPatchDSExport);
	}

	/**
	 * Takes the text from the symbol table's buffer instead of the database, so ids are resolved
	 * from the table's used-id lists and not from link tables.
	 */
	public static String getRenderScriptFromWorkflowSymbolTable(WorkFlowSymbolTable wfSymTable, Long appID, Long ownerZUID)
			throws Exception {
		String script = wfSymTable.getStringBuffer().toString();
		// The prefix is replaced without its dot, so "ZC_INPUT.Name" shows as "input.Name", unlike
		// the executable path, which removes the prefix entirely.
		script = script.replace("ZC_INPUT", "input");
		script = script.replace("ZC_CRI_INPUT", "input");
		return swapFields(script, appID, ownerZUID, wfSymTable);
	}

	/**
	 * Reads one stored version as-is, apart from prefix renaming; no id tokens are swapped for
	 * names.
	 */
	public static String getRenderScriptForVersion(Long fileID, Long ownerZUID, Double version) throws Exception {
		return renderedDelugeScript(fileID, ownerZUID, version);
	}

	/**
	 * Resolves a workflow's script text; a Workflow_Files row with this WORKFLOW_ID has to exist.
	 * Every path removes the <WORKFLOW_INDENT> markers, so callers never see them.
	 */
	private static String getScript(Long fileID) throws Exception {

		SelectQuery workflowFiles = new SelectQueryImpl(new Table("Workflow_Files"));
		workflowFiles.addSelectColumn(new Column("Workflow_Files", "WORKFLOW_ID"));
		workflowFiles.addSelectColumn(new Column("Workflow_Files", "CONTENT"));
		workflowFiles.addSelectColumn(new Column("Workflow_Files", "FILE_ID"));

		// The parameter is compared with WORKFLOW_ID, not FILE_ID; FILE_ID is read from the
		// matched row.
		workflowFiles.setCriteria(ZCCriteria.get(new Column("Workflow_Files", "WORKFLOW_ID"), fileID, 0));

		DataObject workflowObj = PopulationUtil.getPersistence().get(workflowFiles);
		Row workflowFile = workflowObj.getRow("Workflow_Files");

		String content = (String) workflowFile.get("CONTENT");

		long zfsFileID = (long) workflowFile.get("FILE_ID");

		// A non-zero FILE_ID means the text lives in the file store, and the row's CONTENT is then
		// ignored except for the log check.
		if (zfsFileID != 0) {
			// The current space id picks the file store connection and also appears in the log
			// message.
			String scopeID = String.valueOf(AppCreatorUtil.getZohoSpaceId());
			// A null CONTENT is only logged at SEVERE; reading from the file store goes ahead
			// regardless.
			if (content == null) {
				LOGGER.log(Level.SEVERE,
						"Null content and Non Zero File ID in WORKFLOW_FILES :: workflow_ID -- {0} :: file_ID -- {1} :: scope_ID -- {2}",
						new Object[] { workflowFile.get("WORKFLOW_ID"), zfsFileID, scopeID });
			}
			CreatorFileAPI fileAPI = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(scopeID));
			List<FileVersionInfo> fileVersions = fileAPI.getAllFileVersions(zfsFileID);

			InputStream inputStream = null;
			try {
				// Reads the version of the first entry getAllFileVersions returns, or version 1.0
				// when that list is null.
				inputStream = fileAPI.getFile(zfsFileID, (fileVersions != null) ? fileVersions.get(0).getVersion() : 1.0);
				content = ScriptDraftUtil.getFileContent(inputStream);
				content = content.replaceAll("<WORKFLOW_INDENT>", "");
				return content;
			} finally {
				// Runs even when reading throws or the try block returns, so the stream is always
				// handed to closeResource.
				AppCreatorUtil.closeResource(new Closeable[] { inputStream });
			}
		}

		// Inline path: FILE_ID is 0, so the row's own CONTENT is the script.
		return content.replaceAll("<WORKFLOW_INDENT>", "");
	}

	/**
	 * Builds the runnable text in four steps: strip "ZC_INPUT.", turn connection id tokens into
	 * quoted names, apply removeTagsForOnPremise, then unquote component and module id tokens.
	 * executableDelugeContent repeats the same steps in the same order.
	 */
	private static String executableDelugeScript(Long fileID) throws Exception {
		String script = getScript(fileID);
		script = script.replace("ZC_INPUT.", "");
		script = generateConnectionAsString(script, fileID);
		script = WorkFlowInfoImpl.removeTagsForOnPremise(script);
		script = generateCompStrAsID(script, fileID);
		return script;
	}

	private static String[] executableDelugeContent(Long fileID) throws Exception {
		String content = getScript(fileID);

		// The untouched content is kept separately, because it is returned next to the processed
		// script.
		String script = content.replace("ZC_INPUT.", "");
		script = generateConnectionAsString(script, fileID);
		script = WorkFlowInfoImpl.removeTagsForOnPremise(script);
		script = generateCompStrAsID(script, fileID);

		return new String[]{content, script};
	}

	/**
	 * Unlike the executable path, this keeps the dot, so "ZC_CRI_INPUT.Status" becomes
	 * "input.Status".
	 */
	private static String renderedDelugeScript(Long fileID) throws Exception {
		String script = getScript(fileID);
		script = script.replace("ZC_INPUT", "input");
		script = script.replace("ZC_CRI_INPUT", "input");
		return script;
	}

	/**
	 * Reads the requested version directly. The file store is picked by ownerZUID here, whereas
	 * getScript picks it by the current space id.
	 */
	private static String renderedDelugeScript(Long fileID, Long ownerZUID, Double version) throws Exception {
		CreatorFileAPI fileAPI = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(String.valueOf(ownerZUID)));

		// A fileID of 0 skips the file store and falls through to the unversioned path, which
		// looks up the Workflow_Files row whose WORKFLOW_ID is 0.
		if (fileID != 0) {

			InputStream inputStream = null;
			try {
				inputStream = fileAPI.getFile(fileID, version);
				String content = ScriptDraftUtil.getFileContent(inputStream);
				// Same cleanup as getScript and renderedDelugeScript(Long), so the versioned and
				// unversioned output look alike.
				content = content.replaceAll("<WORKFLOW_INDENT>", "");
				content = content.replace("ZC_INPUT", "input");
				content = content.replace("ZC_CRI_INPUT", "input");
				return content;
			} finally {
				AppCreatorUtil.closeResource(new Closeable[] { inputStream });
			}
		}

		return renderedDelugeScript(fileID);
	}

/**
 * Uses the workflow's ScriptMeta connection map. For each entry it replaces the token that
 * getStringForId builds for that connection id with the connection name in quotes. For example, an
 * entry 42 to crm turns the id-42 token into "crm".
 */
private static String generateConnectionAsString(String script, Long workflowID) throws Exception {
	//	{ connectionID: connectionName }
	Map<Long, String> connectionsInScript = MetaManagerBeanImpl.getInstance().getScriptMeta(workflowID).getConnectionsInScript();
	for (Map.Entry<Long, String> connectionInScript : connectionsInScript.entrySet()) {
		Long connectionID = connectionInScript.getKey();
		// The quotes make each name a string literal in the executable script.
		String connectionName = "\"" + connectionInScript.getValue() + "\"";
		script = script.replace(WorkFlowInfoImpl.getStringForId(connectionID, "connection"), connectionName);
	}
	return script;
}


	/**
	 * For each common component id and module id recorded in the workflow's ScriptMeta, removes
	 * the double quotes around its -|-id-|- token. Ids in the script that the meta does not list
	 * are left unchanged.
	 */
	public static String generateCompStrAsID(String script, Long workflowID) throws Exception {
		ScriptMeta scriptMeta = MetaManagerBeanImpl.getInstance().getScriptMeta(workflowID);
		String compIDStr;
		Set<Long> commonCompIDs = scriptMeta.getCommonComponentIdsInScript();
		Iterator<Long> commonCompIDIterator = commonCompIDs.iterator();
		while (commonCompIDIterator.hasNext()) {
			Long commonCompID = commonCompIDIterator.next();
			// For id 7 the quoted form "-|-7-|-" with its quotes becomes the bare -|-7-|-.
			compIDStr = "\"-|-" + commonCompID + "-|-\"";
			script = script.replace(compIDStr, "-|-" + commonCompID + "-|-");
		}

		// Module ids get the same unquoting as common components, in a second pass over the
		// already-changed text.
		Set<Long> moduleIDs = scriptMeta.getModuleIdsInScript();
		Iterator<Long> moduleIDIterator = moduleIDs.iterator();
		while (moduleIDIterator.hasNext()) {
			Long formID = moduleIDIterator.next();
			String formIDStr = "\"-|-" + formID + "-|-\"";
			script = script.replace(formIDStr, "-|-" + formID + "-|-");
		}

		return script;
	}

	/**
	 * Parses criteria text into a tree, validates it against the form, and generates the stored
	 * criteria string. formBean has to be a DelugeFormBean with a DelugeAppBean, or the casts
	 * fail.
	 */
	public static String convertToDelugeCriteriaString(String criteria, FormBean formBean, List<Long> usedAppVarIds) throws Exception {
		DelugeAppBean appBean = (DelugeAppBean) formBean.getAppBean();
		TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), appBean);
		CommonTree workflowTree = treeWalker.parseCriteria(criteria);
		WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(appBean, -2).validateCriteria(workflowTree, (DelugeFormBean) formBean);
		String workflowString = FilePopulation.getInstance(appBean).generateCriteria(wfSymTable, workflowTree, (DelugeFormBean) formBean);
		// The same "specialVariable" key is read by swapFields for app variables. The caller's
		// list is appended to, so it has to be non-null and mutable whenever any variable is used.
		List<Long> appVarIds = wfSymTable.getUsedIds().get("specialVariable");
		if (appVarIds != null) {
			usedAppVarIds.addAll(appVarIds);
		}
		return workflowString;
	}

	/**
	 * Selects the form fields linked to a file through WF_In_File_ModuleComp. The inner join drops
	 * links whose Form_Component row is missing. Whole rows go to FormUtil.getLabelNameFromRow,
	 * which is why more than the id is selected.
	 */
	public static SelectQuery getFormComponentsQuery(Long fileID) {
		SelectQuery formComps = new SelectQueryImpl(new Table("WF_In_File_ModuleComp"));
		formComps.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
		formComps.addSelectColumn(new Column("Form_Component", "SEQUENCE_NUMBER"));
		formComps.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
		formComps.addJoin(new Join("WF_In_File_ModuleComp", "Form_Component", new String[]{"MODULE_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.INNER_JOIN));
		formComps.setCriteria(ZCCriteria.get(new Column("WF_In_File_ModuleComp", "FILE_ID"), fileID, 0));
		return formComps;
	}

	/**
	 * Selects the forms, by id and name, that are linked to a file through
	 * Workflow_In_File_Module; the inner join keeps only existing Page_Component rows.
	 */
	public static SelectQuery getFormsQuery(Long fileID) {
		SelectQuery forms = new SelectQueryImpl(new Table("Workflow_In_File_Module"));
		forms.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		forms.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
		forms.addJoin(new Join("Workflow_In_File_Module", "Page_Component", new String[]{"MODULE_ID"}, new String[]{"PAGE_COMPONENT_ID"}, Join.INNER_JOIN));

		forms.setCriteria(ZCCriteria.get(new Column("Workflow_In_File_Module", "FILE_ID"), fileID, 0));

		return forms;
	}

	/**
	 * The inner joins drop any function that lacks a Custom_Workflow or Application_Functions row.
	 * The left join to NameSpace leaves NAMESPACE_ID null and adds no NameSpace row for functions
	 * without a namespace.
	 */
	public static SelectQuery getUsedFunctionQuery(Long fileID) {
		SelectQuery usedFuncQry = new SelectQueryImpl(new Table("Workflow_In_Function"));
		usedFuncQry.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
		usedFuncQry.addSelectColumn(new Column("Custom_Workflow", "NAMESPACE_ID"));
		usedFuncQry.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));

		usedFuncQry.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
		usedFuncQry.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));

		usedFuncQry.addSelectColumn(new Column("NameSpace", "NAMESPACE"));
		usedFuncQry.addSelectColumn(new Column("NameSpace", "NAMESPACE_ID"));

		usedFuncQry.addJoin(new Join("Workflow_In_Function", "Custom_Workflow", new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, Join.INNER_JOIN));
		usedFuncQry.addJoin(new Join("Custom_Workflow", "Application_Functions", new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, Join.INNER_JOIN));
		usedFuncQry.addJoin(new Join("Custom_Workflow", "NameSpace", new String[] { "NAMESPACE_ID" }, new String[] { "NAMESPACE_ID" }, Join.LEFT_JOIN));
		usedFuncQry.setCriteria(ZCCriteria.get(new Column("Workflow_In_Function", "FILE_ID"), fileID, 0));
		return usedFuncQry;
	}

	/**
	 * Filtered by WORKFLOW_ID on the reference table. Both joins are inner, so every returned
	 * variable has its group row, which swapFields relies on when it reads GROUP_NAME.
	 */
	public static SelectQuery getAppVariableQuery(Long fileID) {
		SelectQuery appVarQry = new SelectQueryImpl(new Table("App_Variable_References"));
		appVarQry.addSelectColumn(Column.getColumn("App_Variable_References", "VARIABLE_ID"));
		appVarQry.addSelectColumn(Column.getColumn("App_Variable", "VARIABLE_ID"));
		appVarQry.addSelectColumn(Column.getColumn("App_Variable", "VARIABLE_GROUP_ID"));
		appVarQry.addSelectColumn(Column.getColumn("App_Variable_Group", "VARIABLE_GROUP_ID"));
		appVarQry.addSelectColumn(Column.getColumn("App_Variable_Group", "GROUP_NAME"));
		appVarQry.addSelectColumn(Column.getColumn("App_Variable", "VARIABLE_NAME"));

		appVarQry.addJoin(new Join("App_Variable_References", "App_Variable", new String[] { "VARIABLE_ID" }, new String[] { "VARIABLE_ID" }, Join.INNER_JOIN));
		appVarQry.addJoin(new Join("App_Variable", "App_Variable_Group", new String[] { "VARIABLE_GROUP_ID" }, new String[] { "VARIABLE_GROUP_ID" }, Join.INNER_JOIN));

		appVarQry.setCriteria(ZCCriteria.get(new Column("App_Variable_References", "WORKFLOW_ID"), fileID, 0));

		return appVarQry;
	}

	/**
	 * Only INTEGRATION_TASK_ID is selected, and the filter is on the task table's own WORKFLOW_ID.
	 */
	public static SelectQuery getIntegrationTasksQuery(Long fileID) {
		SelectQuery integrationTasksQuery = new SelectQueryImpl(new Table("Workflow_Integration_Tasks"));
		integrationTasksQuery.addSelectColumn(new Column("Workflow_Integration_Tasks", "INTEGRATION_TASK_ID"));
		integrationTasksQuery.addJoin(new Join("Workflow_Integration_Tasks", "Workflow_Files", new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, Join.LEFT_JOIN));
		integrationTasksQuery
				.setCriteria(ZCCriteria.get(new Column("Workflow_Integration_Tasks", "WORKFLOW_ID"), fileID, 0));
		return integrationTasksQuery;
	}

	/**
	 * Returns the service domain ids that swapFields resolves to names through FunctionsConfig.
	 */
	public static SelectQuery getInvokeAPITasksQuery(Long fileID) {
		SelectQuery invokeAPITasksQuery = new SelectQueryImpl(new Table("InvokeAPI_Service_Domains_In_Workflow"));
		invokeAPITasksQuery.addSelectColumn(new Column("InvokeAPI_Service_Domains_In_Workflow", "SERVICE_DOMAIN_ID"));
		invokeAPITasksQuery.addJoin(new Join("InvokeAPI_Service_Domains_In_Workflow", "Workflow_Files", new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, Join.LEFT_JOIN));
		invokeAPITasksQuery.setCriteria(new Criteria(new Column("InvokeAPI_Service_Domains_In_Workflow", "WORKFLOW_ID"), fileID, 0));
		return invokeAPITasksQuery;
	}

	/**
	 * A COMMON_COMP_ID may name a template, page, blueprint, stage or transition, so it is
	 * left-joined to all five tables. Each id fills whichever table holds it, and swapFields then
	 * reads each table's rows in a separate loop.
	 */
	public static SelectQuery getOtherCompsQuery(Long fileID) {
		SelectQuery otherCompsQry = new SelectQueryImpl(new Table("WF_In_File_CommonComps"));

		otherCompsQry.addSelectColumn(new Column("Template_Config", "TEMPLATE_ID"));
		otherCompsQry.addSelectColumn(new Column("Template_Config", "LINK_NAME"));

		otherCompsQry.addSelectColumn(new Column("Application_Page", "PAGE_ID"));
		otherCompsQry.addSelectColumn(new Column("Application_Page", "PAGE_LINK_NAME"));

		otherCompsQry.addSelectColumn(new Column("Blueprint", "BLUEPRINT_ID"));
		otherCompsQry.addSelectColumn(new Column("Blueprint", "LINK_NAME"));

		otherCompsQry.addSelectColumn(new Column("Blueprint_Stage", "STAGE_ID"));

		otherCompsQry.addSelectColumn(new Column("Form_Picklist_Option", "OPTION_VALUE"));

		otherCompsQry.addSelectColumn(new Column("Transition", "TRANSITION_ID"));
		otherCompsQry.addSelectColumn(new Column("Transition", "LINK_NAME"));

		otherCompsQry.addJoin(new Join("WF_In_File_CommonComps", "Template_Config", new String[] { "COMMON_COMP_ID" }, new String[] { "TEMPLATE_ID" }, Join.LEFT_JOIN));
		otherCompsQry.addJoin(new Join("WF_In_File_CommonComps", "Application_Page", new String[] { "COMMON_COMP_ID" }, new String[] { "PAGE_ID" }, Join.LEFT_JOIN));
		otherCompsQry.addJoin(new Join("WF_In_File_CommonComps", "Blueprint", new String[] { "COMMON_COMP_ID" }, new String[] { "BLUEPRINT_ID" }, Join.LEFT_JOIN));
		otherCompsQry.addJoin(new Join("WF_In_File_CommonComps", "Blueprint_Stage", new String[] { "COMMON_COMP_ID" }, new String[] { "STAGE_ID" }, Join.LEFT_JOIN));
		// The stage's display name is the value of its picklist option, so Form_Picklist_Option is
		// joined through the stage row and not through COMMON_COMP_ID.
		otherCompsQry.addJoin(new Join("Blueprint_Stage", "Form_Picklist_Option", new String[] { "PICKLIST_ID" }, new String[] { "OPTION_ID" }, Join.LEFT_JOIN));
		otherCompsQry.addJoin(new Join("WF_In_File_CommonComps", "Transition", new String[] { "COMMON_COMP_ID" }, new String[] { "TRANSITION_ID" }, Join.LEFT_JOIN));
		otherCompsQry.setCriteria(ZCCriteria.get(new Column("WF_In_File_CommonComps", "FILE_ID"), fileID, 0));

		return otherCompsQry;
	}

	/**
	 * Selects the page parameter ids and names linked to a file through Page_Params_In_WF.
	 */
	public static SelectQuery getPageParamQuery(Long fileID) {
		SelectQuery pageParamQry = new SelectQueryImpl(new Table("Page_Params_In_WF"));
		pageParamQry.addSelectColumn(new Column("Page_Params", "PARAM_ID"));
		pageParamQry.addSelectColumn(new Column("Page_Params", "PARAM_NAME"));

		pageParamQry.addJoin(new Join("Page_Params_In_WF", "Page_Params", new String[] { "PARAM_ID" }, new String[] { "PARAM_ID" }, Join.INNER_JOIN));
		pageParamQry.setCriteria(ZCCriteria.get(new Column("Page_Params_In_WF", "FILE_ID"), fileID, 0));

		return pageParamQry;
	}

	/**
	 * Starts from Connection_Details, but the filter sits on the joined table's WORKFLOW_ID. Only
	 * connections that have a link row for this workflow come back.
	 */
	public static SelectQuery getConDetailsQuery(Long fileID) {
		SelectQuery conDetailsQuery = new SelectQueryImpl(new Table("Connection_Details"));
		conDetailsQuery.addSelectColumn(new Column("Connection_Details", "CONNECTION_ID"));
		conDetailsQuery.addSelectColumn(new Column("Connection_Details", "LINK_NAME"));

		conDetailsQuery.addJoin(new Join("Connection_Details", "Connections_In_Workflows", new String[] { "CONNECTION_ID" }, new String[] { "CONNECTION_ID" }, Join.LEFT_JOIN));
		conDetailsQuery.setCriteria(ZCCriteria.get(new Column("Connections_In_Workflows", "WORKFLOW_ID"), fileID, 0));

		return conDetailsQuery;
	}

	/**
	 * Runs one query per id category keyed by fileID, and replaces each id token with a name
	 * through getIdReplacedScript using a category tag. Each replacement works on the output of
	 * the one before. appId is the script's own application, which is how functions in the same
	 * app print as thisapp.
	 */
	public static String swapFields(String script, Long fileID, Long appId, boolean isADLMPatchDSExport) throws Exception {
		Persistence persistence = PopulationUtil.getPersistence();
		DataObject dataObject = persistence.get(getFormComponentsQuery(fileID));
		Iterator<Row> workflowFormComps = dataObject.getRows("Form_Component");
		while (workflowFormComps.hasNext()) {
			Row formCompRow = workflowFormComps.next();
			Long formCompID = (Long) formCompRow.get("FORM_COMPONENT_ID");
			String labelName = FormUtil.getLabelNameFromRow(formCompRow);
			script = WorkFlowInfoImpl.getIdReplacedScript(script, formCompID, "formcomponent", labelName);
		}

		dataObject = persistence.get(getFormsQuery(fileID));
		Iterator<Row> workflowForms = dataObject.getRows("Page_Component");

		while (workflowForms.hasNext()) {
			Row pageCompRow = workflowForms.next();
			Long formID = (Long) pageCompRow.get("PAGE_COMPONENT_ID");
			String labelName = (String) pageCompRow.get("COMPONENT_NAME");
			script = WorkFlowInfoImpl.getIdReplacedScript(script, formID, "form", labelName);
		}

		dataObject = persistence.get(getUsedFunctionQuery(fileID));
		String thisApp = "thisapp";
		Iterator<Row> functions = dataObject.getRows("Custom_Workflow");

		while (functions.hasNext()) {
			String completeFuncName = "";
			Row customWorkflow = functions.next();
			Long functionID = (Long) customWorkflow.get("FUNCTION_ID");
			// The function's application row is taken from the same result set; the inner join in
			// getUsedFunctionQuery ensures it is there.
			Row appFuncRow = dataObject.getRow("Application_Functions",
					ZCCriteria.get(new Column("Application_Functions", "FUNCTION_ID"), functionID, 0));

			Long appID = (Long) appFuncRow.get("APPLICATION_ID");
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");

			// A function from the same application prints as thisapp. During a patch export,
			// another application is named by the dependent environment tag of its link name;
			// otherwise it is named by its link name.
			String appName = (appId.equals(appID)) ? thisApp
					: isADLMPatchDSExport
					? DSUtil.getDependentEnvironmentTag(zohoCreatorBean.getApplicationLinkName(appID))
					: zohoCreatorBean.getApplicationLinkName(appID);

			// Outside exports, with the new sandbox feature on, a call into another app, where
			// both apps are IDE apps, is shown under that app's production link name.
			if (!isADLMPatchDSExport && FeatureStatusUtil.isNewSandboxEnabled() && !appName.equals(thisApp)
					&& EnvironmentUtil.isIdeApp(appId) && EnvironmentUtil.isIdeApp(appName)) {
				appName = EnvironmentUtil.getProductionAppLinkName(appName);
			}

			// Link names may contain hyphens that are not valid in a qualified name, so "my-app"
			// becomes "my_app".
			appName = appName.replace("-", "_");
			if (customWorkflow.get("NAMESPACE_ID") != null) {
				Long nameSpaceID = (Long) customWorkflow.get("NAMESPACE_ID");
				Row nameSpaceRow = dataObject.getRow("NameSpace", ZCCriteria.get(new Column("NameSpace", "NAMESPACE_ID"), nameSpaceID, 0));
				String nameSpace = (String) nameSpaceRow.get("NAMESPACE");
				completeFuncName = appName + "." + nameSpace;
			}

			String functionName = (String) customWorkflow.get("FUNCTION_NAME");
			// With namespace "util" and function "calc" the result is "thisapp.util.calc"; with no
			// namespace it is "thisapp.calc".
			completeFuncName = completeFuncName.isEmpty() ? appName + "." + functionName : completeFuncName + "." + functionName;
			script = WorkFlowInfoImpl.getIdReplacedScript(script, functionID, "function", completeFuncName);
		}

		dataObject = persistence.get(getAppVariableQuery(fileID));
		Iterator<Row> appVars = dataObject.getRows("App_Variable");
		while (appVars.hasNext()) {
			Row appVar = appVars.next();
			Row groupRow = dataObject.getRow("App_Variable_Group", ZCCriteria.get(new Column("App_Variable_Group", "VARIABLE_GROUP_ID"), appVar.get("VARIABLE_GROUP_ID"), 0));
			String groupName = groupRow.getString("GROUP_NAME");
			Long varId = appVar.getLong("VARIABLE_ID");
			String varName = appVar.getString("VARIABLE_NAME");

			// The "$default" group is left out of the name: variable rate becomes
			// "thisapp.variables.rate", while in group pricing it becomes
			// "thisapp.variables.pricing.rate".
			String completeVarName = "thisapp.variables."
					+ (groupName.equals("$default") ? varName : groupName + "." + varName);

			script = WorkFlowInfoImpl.getIdReplacedScript(script, varId, "specialVariable", completeVarName);
		}

		dataObject = persistence.get(getIntegrationTasksQuery(fileID));
		Iterator<Row> integrationTasks = dataObject.getRows("Workflow_Integration_Tasks");
		while (integrationTasks.hasNext()) {
			Row integrationRow = integrationTasks.next();
			// The column value is cast to int, so it has to be an Integer. It is widened back to
			// long for the replacement call.
			int integration_task_id = (int) integrationRow.get("INTEGRATION_TASK_ID");
			String integration_task_name = FunctionsConfig.getFunction(integration_task_id).getFullName();
			script = WorkFlowInfoImpl.getIdReplacedScript(script, (long) integration_task_id, "IntegrationFunction", integration_task_name);
		}
		
		dataObject = persistence.get(getInvokeAPITasksQuery(fileID));
		Iterator<Row> invokeAPITasks = dataObject.getRows("InvokeAPI_Service_Domains_In_Workflow");
		while (invokeAPITasks.hasNext()) {
			Row invokeAPIRow = invokeAPITasks.next();
			// Service domain names use the same "IntegrationFunction" tag as integration tasks, so
			// both are matched by the same token kind.
			Long invokeAPI_task_id = (Long) invokeAPIRow.get("SERVICE_DOMAIN_ID");
			String invokeAPI_task_name = FunctionsConfig.getInvokeAPIServiceName(invokeAPI_task_id);
			script = WorkFlowInfoImpl.getIdReplacedScript(script, invokeAPI_task_id, "IntegrationFunction", invokeAPI_task_name);
		}

		// This one result set feeds the next five loops, one for each table joined in
		// getOnherCompsQuery's sibling getOtherCompsQuery.
		dataObject = persistence.get(getOtherCompsQuery(fileID));
		Iterator<Row> rsRows = dataObject.getRows("Template_Config");
		while (rsRows.hasNext()) {
			Row rsRow = rsRows.next();
			Long templateID = (Long) rsRow.get("TEMPLATE_ID");
			String templateName = (String) rsRow.get("LINK_NAME");
			script = WorkFlowInfoImpl.getIdReplacedScript(script, templateID, "template", templateName);
		}

		Iterator<Row> pageRows = dataObject.getRows("Application_Page");
		while (pageRows.hasNext()) {
			Row pageRow = pageRows.next();
			Long pageID = (Long) pageRow.get("PAGE_ID");
			String pageLinkName = (String) pageRow.get("PAGE_LINK_NAME");
			// Application pages are replaced under the "section" tag.
			script = WorkFlowInfoImpl.getIdReplacedScript(script, pageID, "section", pageLinkName);
		}

		Iterator<Row> blueprintWfRows = dataObject.getRows("Blueprint");
		while (blueprintWfRows.hasNext()) {
			Row blueprintWfRow = blueprintWfRows.next();
			Long workflowID = (Long) blueprintWfRow.get("BLUEPRINT_ID");
			String workflowName = (String) blueprintWfRow.get("LINK_NAME");
			// Blueprint rows are replaced under the "workflow" tag, using the blueprint's link
			// name.
			script = WorkFlowInfoImpl.getIdReplacedScript(script, workflowID, "workflow", workflowName);
		}

		Iterator<Row> stageRows = dataObject.getRows("Blueprint_Stage");
		while (stageRows.hasNext()) {
			Row stageRow = stageRows.next();
			// The joined option row belonging to this stage row supplies the stage name, taken
			// from OPTION_VALUE.
			Row optionRow = dataObject.getRow("Form_Picklist_Option", stageRow);
			Long stageID = (Long) stageRow.get("STAGE_ID");
			String stageLinkName = (String) optionRow.get("OPTION_VALUE");
			script = WorkFlowInfoImpl.getIdReplacedScript(script, stageID, "stage", stageLinkName);
		}

		Iterator<Row> transitionRows = dataObject.getRows("Transition");
		while (transitionRows.hasNext()) {
			Row transitionRow = transitionRows.next();
			Long transitionID = (Long) transitionRow.get("TRANSITION_ID");
			String transitionName = (String) transitionRow.get("LINK_NAME");
			script = WorkFlowInfoImpl.getIdReplacedScript(script, transitionID, "transition", transitionName);
		}

		dataObject = persistence.get(getPageParamQuery(fileID));
		Iterator<Row> pageParamsRows = dataObject.getRows("Page_Params");
		while (pageParamsRows.hasNext()) {
			Row pageParamsRow = pageParamsRows.next();
			Long paramId = (Long) pageParamsRow.get("PARAM_ID");
			String paramName = (String) pageParamsRow.get("PARAM_NAME");
			script = WorkFlowInfoImpl.getIdReplacedScript(script, paramId, "pageVariable", paramName);
		}

		// Batch variables come from BatchProcessUtil as a map from id to name, not from a query
		// built here.
		Map<Long, String> batchVars = BatchProcessUtil.getReferredBatchVariables(fileID);
		for (Long varId : batchVars.keySet()) {
			script = WorkFlowInfoImpl.getIdReplacedScript(script, varId, "batchVariable", batchVars.get(varId));
		}

		dataObject = persistence.get(getConDetailsQuery(fileID));
		Iterator<Row> conDetailsComps = dataObject.getRows("Connection_Details");
		while (conDetailsComps.hasNext()) {
			Row connectionDetailRow = conDetailsComps.next();
			Long connectionID = (Long) connectionDetailRow.get("CONNECTION_ID");
			// Connection names are quoted, the same way as in generateConnectionAsString, so
			// rendered and executable text share the literal form.
			String connectionName = "\"" + connectionDetailRow.get("LINK_NAME") + "\"";
			script = WorkFlowInfoImpl.getIdReplacedScript(script, connectionID, "connection", connectionName);
		}
		return script;
	}

	/**
	 * Resolves the application by id through the meta manager, then delegates to the overload that
	 * takes a ZCApplication.
	 */
	public static String swapFields(String script, Long appID, Long ownerZUID, WorkFlowSymbolTable wfSymTable) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp = mmb.getApplication(appID);
		return swapFields(script, zcApp, ownerZUID, wfSymTable);
	}

	/**
	 * The list-based builders query each target table directly by the given ids, with no link
	 * table. The ids come from a symbol table rather than from a file.
	 */
	public static SelectQuery getFormComponentsQuery(List<Long> formCompIdList) {
		SelectQuery formComps = new SelectQueryImpl(new Table("Form_Component"));
		formComps.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
		formComps.addSelectColumn(new Column("Form_Component", "SEQUENCE_NUMBER"));
		formComps.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));

		formComps.setCriteria(
				ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompIdList.toArray(), 8));

		return formComps;
	}

	public static SelectQuery getFormsQuery(List<Long> pageIDList) {
		SelectQuery forms = new SelectQueryImpl(new Table("Page_Component"));
		forms.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		forms.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));

		forms.setCriteria(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageIDList.toArray(), 8));

		return forms;
	}

	/**
	 * Starts from Application_Functions and left-joins Custom_Workflow and NameSpace, so a
	 * function without a namespace still comes back with a null NAMESPACE_ID.
	 */
	public static SelectQuery getUsedFunctionQuery(List<Long> functionIDList) {
		SelectQuery usedFuncQry = new SelectQueryImpl(new Table("Application_Functions"));
		usedFuncQry.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));

		usedFuncQry.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
		usedFuncQry.addSelectColumn(new Column("Custom_Workflow", "NAMESPACE_ID"));
		usedFuncQry.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));

		usedFuncQry.addSelectColumn(new Column("NameSpace", "NAMESPACE"));

		usedFuncQry.setCriteria(ZCCriteria.get(new Column("Application_Functions", "FUNCTION_ID"), functionIDList.toArray(), 8));
		usedFuncQry.addJoin(
				new Join("Application_Functions", "Custom_Workflow", new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, Join.LEFT_JOIN));
		usedFuncQry.addJoin(
				new Join("Custom_Workflow", "NameSpace", new String[] { "NAMESPACE_ID" }, new String[] { "NAMESPACE_ID" }, Join.LEFT_JOIN));

		return usedFuncQry;
	}

	public static SelectQuery getRecSummaryCompsQuery(List<Long> recordSummaryTemplatesIDList) {
		SelectQuery recSummaryCompsQry = new SelectQueryImpl(new Table("Template_Config"));
		recSummaryCompsQry.addSelectColumn(new Column("Template_Config", "TEMPLATE_ID"));
		recSummaryCompsQry.addSelectColumn(new Column("Template_Config", "LINK_NAME"));

		recSummaryCompsQry.setCriteria(ZCCriteria.get(new Column("Template_Config", "TEMPLATE_ID"), recordSummaryTemplatesIDList.toArray(),
				8));

		return recSummaryCompsQry;
	}

	public static SelectQuery getConDetailsQuery(List<Long> connectionsIDList) {
		SelectQuery conDetailsQuery = new SelectQueryImpl(new Table("Connection_Details"));
		conDetailsQuery.addSelectColumn(new Column("Connection_Details", "CONNECTION_ID"));
		conDetailsQuery.addSelectColumn(new Column("Connection_Details", "LINK_NAME"));

		conDetailsQuery.setCriteria(ZCCriteria.get(new Column("Connection_Details", "CONNECTION_ID"), connectionsIDList.toArray(), 8));

		return conDetailsQuery;
	}

	public static SelectQuery getSectionCompsQuery(List<Long> sectionIDList) {
		SelectQuery sectionCompsQry = new SelectQueryImpl(new Table("Application_Page"));
		sectionCompsQry.addSelectColumn(new Column("Application_Page", "PAGE_ID"));
		sectionCompsQry.addSelectColumn(new Column("Application_Page", "PAGE_LINK_NAME"));

		sectionCompsQry.setCriteria(ZCCriteria.get(new Column("Application_Page", "PAGE_ID"), sectionIDList.toArray(), 8));

		return sectionCompsQry;
	}

	public static SelectQuery getBlueprintWfQuery(List<Long> blueprintWFList) {
		SelectQuery blueprintWfQry = new SelectQueryImpl(new Table("Blueprint"));
		blueprintWfQry.addSelectColumn(new Column("Blueprint", "BLUEPRINT_ID"));
		blueprintWfQry.addSelectColumn(new Column("Blueprint", "LINK_NAME"));

		blueprintWfQry.setCriteria(ZCCriteria.get(new Column("Blueprint", "BLUEPRINT_ID"), blueprintWFList.toArray(), 8));

		return blueprintWfQry;
	}

	/**
	 * The inner join leaves out stages that have no matching picklist option row. The caller reads
	 * OPTION_VALUE from that row.
	 */
	public static SelectQuery getStageQuery(List<Long> stageIDList) {
		SelectQuery stageQry = new SelectQueryImpl(new Table("Blueprint_Stage"));
		stageQry.addJoin(new Join("Blueprint_Stage", "Form_Picklist_Option", new String[] { "PICKLIST_ID" }, new String[] { "OPTION_ID" }, Join.INNER_JOIN));

		stageQry.addSelectColumn(new Column("Blueprint_Stage", "STAGE_ID"));
		stageQry.addSelectColumn(new Column("Blueprint_Stage", "BLUEPRINT_ID"));
		stageQry.addSelectColumn(new Column("Blueprint_Stage", "PICKLIST_ID"));
		stageQry.addSelectColumn(new Column("Form_Picklist_Option", "OPTION_ID"));
		stageQry.addSelectColumn(new Column("Form_Picklist_Option", "OPTION_VALUE"));

		stageQry.setCriteria(ZCCriteria.get(new Column("Blueprint_Stage", "STAGE_ID"), stageIDList.toArray(), 8));

		return stageQry;
	}

	public static SelectQuery getTransitionQuery(List<Long> transitionIDList) {
		SelectQuery transitionQry = new SelectQueryImpl(new Table("Transition"));
		transitionQry.addSelectColumn(new Column("Transition", "TRANSITION_ID"));
		transitionQry.addSelectColumn(new Column("Transition", "LINK_NAME"));

		transitionQry.setCriteria(ZCCriteria.get(new Column("Transition", "TRANSITION_ID"), transitionIDList.toArray(), 8));

		return transitionQry;
	}

	public static SelectQuery getPageParamQuery(List<Long> pageVariableIDList) {
		SelectQuery pageParamQry = new SelectQueryImpl(new Table("Page_Params"));
		pageParamQry.addSelectColumn(new Column("Page_Params", "PARAM_ID"));
		pageParamQry.addSelectColumn(new Column("Page_Params", "PARAM_NAME"));

		pageParamQry.setCriteria(ZCCriteria.get(new Column("Page_Params", "PARAM_ID"), pageVariableIDList.toArray(), 8));

		return pageParamQry;
	}

	/**
	 * The inner join to App_Variable_Group ensures every returned variable has a group row, which
	 * the caller needs for GROUP_NAME.
	 */
	public static SelectQuery getAppVarQuery(List<Long> appVariableIDList) {

		SelectQuery appVarQry = new SelectQueryImpl(new Table("App_Variable"));
		appVarQry.addSelectColumn(Column.getColumn("App_Variable", "VARIABLE_ID"));
		appVarQry.addSelectColumn(Column.getColumn("App_Variable", "VARIABLE_GROUP_ID"));
		appVarQry.addSelectColumn(Column.getColumn("App_Variable_Group", "VARIABLE_GROUP_ID"));
		appVarQry.addSelectColumn(Column.getColumn("App_Variable_Group", "GROUP_NAME"));
		appVarQry.addSelectColumn(Column.getColumn("App_Variable", "VARIABLE_NAME"));

		appVarQry.addJoin(new Join("App_Variable", "App_Variable_Group", new String[] { "VARIABLE_GROUP_ID" }, new String[] { "VARIABLE_GROUP_ID" }, Join.INNER_JOIN));
		appVarQry.setCriteria(ZCCriteria.get(new Column("App_Variable", "VARIABLE_ID"), appVariableIDList.toArray(), 8));

		return appVarQry;
	}

	/**
	 * Takes every id from the symbol table's used-id map and queries a category only when its list
	 * is present. Unlike the file-based overload, it has no invoke API category, and functions
	 * fall back to thisapp when no application row is found.
	 */
	public static String swapFields(String script, ZCApplication app, Long ownerZUID, WorkFlowSymbolTable wfSymTable) throws Exception {
		HashMap<String, List<Long>> usedIds = wfSymTable.getUsedIds();
		List<Long> formIDList = usedIds.get("form");
		List<Long> viewIDList = usedIds.get("view");
		List<Long> reportIDList = usedIds.get("report");
		List<Long> formCompIdList = usedIds.get("formcomponent");
		List<Long> functionIDList = usedIds.get("function");
		List<Long> integrationTaskIDList = usedIds.get("IntegrationFunction");
		List<Long> recordSummaryTemplatesIDList = usedIds.get("template");
		List<Long> connectionsIDList = usedIds.get("connection");
		List<Long> sectionIDList = usedIds.get("section");
		List<Long> blueprintWFList = usedIds.get("workflow");
		List<Long> stageIDList = usedIds.get("stage");
		List<Long> transitionIDList = usedIds.get("transition");
		List<Long> pageVariableIDList = usedIds.get("pageVariable");
		List<Long> appVariableIDList = usedIds.get("specialVariable");
		List<Long> batchVarIds = usedIds.get("batchVariable");

		// Form, view and report ids are pooled into one Page_Component query, and all of them are
		// replaced under the "form" tag.
		List<Long> pageIDList = new ArrayList<>();
		if (formIDList != null) {
			pageIDList.addAll(formIDList);
		}
		if (viewIDList != null) {
			pageIDList.addAll(viewIDList);
		}
		if (reportIDList != null) {
			pageIDList.addAll(reportIDList);
		}

		Persistence persistence = PopulationUtil.getPersistence();

		if (formCompIdList != null) {
			DataObject dataObject = persistence.get(getFormComponentsQuery(formCompIdList));
			Iterator<Row> workflowFormComps = dataObject.getRows("Form_Component");
			while (workflowFormComps.hasNext()) {
				Row formCompRow = workflowFormComps.next();
				Long formCompID = (Long) formCompRow.get("FORM_COMPONENT_ID");
				String labelName = FormUtil.getLabelNameFromRow(formCompRow);
				script = WorkFlowInfoImpl.getIdReplacedScript(script, formCompID, "formcomponent", labelName);
			}
		}

		// An empty list is skipped, because the pool is built even when all three sources are
		// absent.
		if (!pageIDList.isEmpty()) {
			DataObject dataObject = persistence.get(getFormsQuery(pageIDList));
			Iterator<Row> workflowForms = dataObject.getRows("Page_Component");
			while (workflowForms.hasNext()) {
				Row pageCompRow = workflowForms.next();
				Long formID = (Long) pageCompRow.get("PAGE_COMPONENT_ID");
				String labelName = (String) pageCompRow.get("COMPONENT_NAME");
				script = WorkFlowInfoImpl.getIdReplacedScript(script, formID, "form", labelName);
			}
		}

		if (functionIDList != null) {
			DataObject dataObject = persistence.get(getUsedFunctionQuery(functionIDList));
			Iterator<Row> functions = dataObject.getRows("Custom_Workflow");
			// The current application's id and link name are read once, before the loop, and
			// compared with each function's application.
			Long appId = app.getApplicationId();
			String currentAppLinkName = app.getApplicationLinkName();

			while (functions.hasNext()) {
				Row customWorkflow = functions.next();
				Row appFuncRow = dataObject.getRow("Application_Functions",
						ZCCriteria.get(new Column("Application_Functions", "FUNCTION_ID"), customWorkflow.get("FUNCTION_ID"), 0));
				String completeFuncName = "";

				// Stays thisapp when the left join found no Application_Functions row for the
				// function.
				String appName = "thisapp";
				if (appFuncRow != null) {
					Long functionAppID = (Long) appFuncRow.get("APPLICATION_ID");
					// The bean lookup is scoped to the owner, so other applications' link names
					// resolve in that owner's context.
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", String.valueOf(ownerZUID));
					appName = (appId.equals(functionAppID)) ? appName : zohoCreatorBean.getApplicationLinkName(functionAppID);
					// When environments are enabled and both the current app and the other app are
					// IDE apps, the other app is shown under its production link name.
					if (!appName.equals("thisapp") && EnvironmentUtil.isEnvironmentsEnabled() && EnvironmentUtil.isIdeApp(currentAppLinkName) && EnvironmentUtil.isIdeApp(appName)) {
						appName = EnvironmentUtil.getProductionAppLinkName(appName);
					}
					appName = appName.replace("-", "_");
				}
				Long functionID = (Long) customWorkflow.get("FUNCTION_ID");
				if (customWorkflow.get("NAMESPACE_ID") != null) {
					// The NameSpace row is found through its join to this function row and not by
					// a fresh criteria.
					Row nameSpaceRow = dataObject.getRow("NameSpace", customWorkflow);
					String nameSpace = (String) nameSpaceRow.get("NAMESPACE");
					completeFuncName = appName + "." + nameSpace;
				}
				String functionName = (String) customWorkflow.get("FUNCTION_NAME");
				completeFuncName = completeFuncName.isEmpty() ? appName + "." + functionName : completeFuncName + "." + functionName;
				script = WorkFlowInfoImpl.getIdReplacedScript(script, functionID, "function", completeFuncName);
			}
		}

		if (integrationTaskIDList != null) {
			for (Long aLong : integrationTaskIDList) {
				// Converts the Long through its text, so 105L becomes 105; a value outside the int
				// range makes parseInt throw NumberFormatException.
				int integration_task_id = Integer.parseInt(aLong.toString());
				String integration_task_name = FunctionsConfig.getFunction(integration_task_id).getFullName();
				script = WorkFlowInfoImpl.getIdReplacedScript(script, (long) integration_task_id, "IntegrationFunction", integration_task_name);
			}
		}

		if (recordSummaryTemplatesIDList != null) {
			DataObject dataObject = persistence.get(getRecSummaryCompsQuery(recordSummaryTemplatesIDList));

			Iterator<Row> recSummaryTemplateComps = dataObject.getRows("Template_Config");

			while (recSummaryTemplateComps.hasNext()) {
				Row recSummaryTemplateRow = recSummaryTemplateComps.next();
				Long templateID = (Long) recSummaryTemplateRow.get("TEMPLATE_ID");
				String templateName = (String) recSummaryTemplateRow.get("LINK_NAME");
				script = WorkFlowInfoImpl.getIdReplacedScript(script, templateID, "template", templateName);
			}
		}

		// Connections alone also skip an empty list, so no query runs with an empty id array.
		if (connectionsIDList != null && !connectionsIDList.isEmpty()) {
			DataObject dataObject = persistence.get(getConDetailsQuery(connectionsIDList));
			Iterator<Row> conDetailsComps = dataObject.getRows("Connection_Details");

			while (conDetailsComps.hasNext()) {
				Row connectionDetailRow = conDetailsComps.next();
				Long connectionID = (Long) connectionDetailRow.get("CONNECTION_ID");
				String connectionName = "\"" + connectionDetailRow.get("LINK_NAME") + "\"";
				script = WorkFlowInfoImpl.getIdReplacedScript(script, connectionID, "connection", connectionName);
			}
		}

		if (sectionIDList != null) {
			DataObject dataObject = persistence.get(getSectionCompsQuery(sectionIDList));
			Iterator<Row> sectionComps = dataObject.getRows("Application_Page");

			while (sectionComps.hasNext()) {
				Row pageRow = sectionComps.next();
				Long pageID = (Long) pageRow.get("PAGE_ID");
				String pageName = (String) pageRow.get("PAGE_LINK_NAME");
				script = WorkFlowInfoImpl.getIdReplacedScript(script, pageID, "section", pageName);
			}
		}

		if (blueprintWFList != null) {
			DataObject dataObject = persistence.get(getBlueprintWfQuery(blueprintWFList));
			Iterator<Row> blueprintWfs = dataObject.getRows("Blueprint");

			while (blueprintWfs.hasNext()) {
				Row blueprintWfRow = blueprintWfs.next();
				Long blueprintWfID = (Long) blueprintWfRow.get("BLUEPRINT_ID");
				String blueprintName = (String) blueprintWfRow.get("LINK_NAME");
				script = WorkFlowInfoImpl.getIdReplacedScript(script, blueprintWfID, "workflow", blueprintName);
			}
		}

		if (stageIDList != null) {
			DataObject dataObject = persistence.get(getStageQuery(stageIDList));
			Iterator<Row> stageRows = dataObject.getRows("Blueprint_Stage");

			while (stageRows.hasNext()) {
				Row stageRow = stageRows.next();
				// The stage name is the value of its picklist option, read from the joined row.
				Row optionRow = dataObject.getRow("Form_Picklist_Option", stageRow);
				Long stageID = (Long) stageRow.get("STAGE_ID");
				String stageName = (String) optionRow.get("OPTION_VALUE");
				script = WorkFlowInfoImpl.getIdReplacedScript(script, stageID, "stage", stageName);
			}
		}

		if (transitionIDList != null) {
			DataObject dataObject = persistence.get(getTransitionQuery(transitionIDList));
			Iterator<Row> transitionRows = dataObject.getRows("Transition");

			while (transitionRows.hasNext()) {
				Row transitionRow = transitionRows.next();
				Long transitionID = (Long) transitionRow.get("TRANSITION_ID");
				String transitionName = (String) transitionRow.get("LINK_NAME");
				script = WorkFlowInfoImpl.getIdReplacedScript(script, transitionID, "transition", transitionName);
			}
		}

		if (pageVariableIDList != null) {
			DataObject dataObject = persistence.get(getPageParamQuery(pageVariableIDList));
			Iterator<Row> pageParamsRows = dataObject.getRows("Page_Params");

			while (pageParamsRows.hasNext()) {
				Row pageParamsRow = pageParamsRows.next();
				Long paramId = (Long) pageParamsRow.get("PARAM_ID");
				String paramName = (String) pageParamsRow.get("PARAM_NAME");
				script = WorkFlowInfoImpl.getIdReplacedScript(script, paramId, "pageVariable", paramName);
			}
		}

		if (appVariableIDList != null) {
			DataObject dataObject = persistence.get(getAppVarQuery(appVariableIDList));
			Iterator<Row> appVars = dataObject.getRows("App_Variable");

			while (appVars.hasNext()) {
				Row appVar = appVars.next();
				// The group id is read first, so the matching group row can be picked out of the
				// shared result set.
				Long groupId = appVar.getLong("VARIABLE_GROUP_ID");
				Row groupRow = dataObject.getRow("App_Variable_Group", ZCCriteria.get(new Column("App_Variable_Group", "VARIABLE_GROUP_ID"), groupId, 0));
				String groupName = groupRow.getString("GROUP_NAME");
				Long varId = appVar.getLong("VARIABLE_ID");
				String varName = appVar.getString("VARIABLE_NAME");
				String completeVarName = "thisapp.variables."
						+ (groupName.equals("$default") ? varName : groupName + "." + varName);
				script = WorkFlowInfoImpl.getIdReplacedScript(script, varId, "specialVariable", completeVarName);
			}
		}

		if (batchVarIds != null) {
			// The overload that takes an id list is used here, unlike the file-based swapFields,
			// which passes the file id.
			Map<Long, String> batchVars = BatchProcessUtil.getReferredBatchVariables(batchVarIds);
			for (Long varId : batchVars.keySet()) {
				script = WorkFlowInfoImpl.getIdReplacedScript(script, varId, "batchVariable", batchVars.get(varId));
			}
		}
		return script;
	}

	/**
	 * Converts and swaps raw content through FilePopulationUtil, with the export flag always
	 * false. When showHeader is false, it keeps only the body between the first "{" and the
	 * character before the last "}". The content then has to contain a closing brace at index 1 or
	 * later, or substring throws.
	 */
	@Deprecated
	public static String getRenderScriptFromContent(String content, Long appID, Long workflowID, boolean showHeader) throws Exception {
		content = FilePopulationUtil.swapFields(FilePopulationUtil.convertContent(content, false), workflowID, appID, false);
		if (!showHeader) {
			content = content.trim();
			// For "f(){\nx\n}" the last "}" is at index 7, so this keeps "f(){\nx", dropping the
			// brace and the newline before it; the next line then leaves "\nx".
			content = content.substring(0, content.lastIndexOf("}") - 1);
			content = content.substring(content.indexOf("{") + 1);
		}
		return content;
	}
}
