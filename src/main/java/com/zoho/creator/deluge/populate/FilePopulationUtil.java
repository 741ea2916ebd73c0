/*
 * Turns stored workflow scripts into text for display, export or execution, and looks up the IDs
 * that link scripts to application parts. A script's text comes from a versioned file in file
 * storage when its Workflow_Files row names a nonzero FILE_ID, and otherwise from that row's
 * CONTENT column. Both paths replace the indent placeholder and can rewrite input prefixes; the
 * content-column path can also rewrite connection and component tokens for execution. The
 * swapFields overloads then turn ID tokens into names of fields, forms, functions, variables,
 * connections and blueprint parts, taking the IDs either from the workflow's reference tables or
 * from a symbol table. The remaining methods find the file or workflow ID for forms, fields,
 * buttons, events, functions and pages, list the IDs a file refers to, and build small JSON
 * descriptors.
 */
package com.zoho.creator.deluge.populate;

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
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.FormFileAction;
import com.zoho.creator.entitymodel.appcreator.SubFormCompFileAction;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.file.FileVersionInfo;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import com.zoho.workengine.services.config.FunctionsConfig;

import java.io.Closeable;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class FilePopulationUtil {

	/**
	 * Shared by every static method here. The lookup helpers log query failures at SEVERE and
	 * return a fallback value instead of throwing.
	 */
	private static Logger out = Logger.getLogger(FilePopulationUtil.class.getName());
	//generate the file content after the population based on the workflow id. 
	public static String generateFileContent(Long fileID,Long ownerZUID) throws Exception{
		return generateFileContent(fileID, ownerZUID, "",Boolean.FALSE, true);
	}

	/**
	 * Same as the two-argument form, but the caller picks execute mode and tag replacement; the
	 * indent stays empty.
	 */
	public static String generateFileContent(Long fileID,Long ownerZUID,Boolean isExecute,boolean replaceTags) throws Exception{
		return generateFileContent(fileID, ownerZUID, "",isExecute,replaceTags);
	}

	/**
	 * Treats the argument as a workflow ID and returns the FILE_ID of its Workflow_Files row. When
	 * no row matches or the query throws, the argument is returned unchanged, so the result may be
	 * the workflow ID itself. A null argument comes back as null.
	 */
	public static Long getFileID(Long fileID) {
		SelectQuery workflowFiles = new SelectQueryImpl(new Table("Workflow_Files"));
		workflowFiles.addSelectColumn(new Column("Workflow_Files","FILE_ID"));
		workflowFiles.addSelectColumn(new Column("Workflow_Files","WORKFLOW_ID"));
		workflowFiles.setCriteria(new Criteria(new Column("Workflow_Files","WORKFLOW_ID"),fileID, 0));
		try{
		DataObject workflowObj = PopulationUtil.getPersistence().get(workflowFiles);
		Row workflowFile = workflowObj.getRow("Workflow_Files");
		// Only one row is read, so a second row with the same WORKFLOW_ID would be ignored.
		if(workflowFile!=null){
			fileID = (Long) workflowFile.get("FILE_ID");
		}
		}catch(Exception ex){
			out.log(Level.SEVERE, "Error on fetching fileID"+ex.getMessage(), ex);
		}
		return fileID;
	}
	
	/**
	 * Reverse of getFileID: finds the Workflow_Files row whose FILE_ID equals the argument and
	 * returns its WORKFLOW_ID. Returns null when there is no row or the query fails; the failure
	 * is logged without its stack trace.
	 */
	public static Long getWorkflowID(Long fileID) {
		SelectQuery workflowFiles = new SelectQueryImpl(new Table("Workflow_Files"));
		workflowFiles.addSelectColumn(new Column(null,"*"));
		workflowFiles.setCriteria(new Criteria(new Column("Workflow_Files","FILE_ID"),fileID, 0));
		try{
		DataObject workflowObj = PopulationUtil.getPersistence().get(workflowFiles);
		Row workflowFile = workflowObj.getRow("Workflow_Files");
		if(workflowFile == null){
			return null;
		}
		return (Long) workflowFile.get("WORKFLOW_ID");
		}catch(Exception ex){
			out.log(Level.SEVERE, "Error on fetching fileID"+ex.getMessage());
		}
		return null;
	}

	/**
	 * Resolves the script source in three steps. First it treats fileID as a workflow ID and reads
	 * its Workflow_Files row. If the row has a nonzero FILE_ID, that version of the storage file
	 * is read. If FILE_ID is 0, the stored CONTENT is rendered instead. If no row matches, fileID
	 * itself is used as the storage file ID. Example: workflow 42 with FILE_ID 900 reads file 900;
	 * with FILE_ID 0 and CONTENT "a" it renders "a".
	 */
	public static String generateFileContent(Long fileID,Long ownerZUID,String tab,Boolean isExecute,boolean replaceTags) throws Exception{
		String content = null;
		// Starts as the argument so that, when no Workflow_Files row exists, the given ID is still
		// tried as a storage file ID.
		Long zfsFileID = fileID;
		SelectQuery workflowFiles = new SelectQueryImpl(new Table("Workflow_Files"));
		workflowFiles.addSelectColumn(new Column("Workflow_Files","FILE_ID"));
		workflowFiles.addSelectColumn(new Column("Workflow_Files","WORKFLOW_ID"));
		workflowFiles.addSelectColumn(new Column("Workflow_Files","CONTENT"));
		workflowFiles.setCriteria(new Criteria(new Column("Workflow_Files","WORKFLOW_ID"),fileID, 0));
		try{
		DataObject workflowObj = PopulationUtil.getPersistence().get(workflowFiles);
		Row workflowFile = workflowObj.getRow("Workflow_Files");
		if(workflowFile!=null){
			zfsFileID = (Long) workflowFile.get("FILE_ID");
			content = (String) workflowFile.get("CONTENT");
		}
		}catch(Exception ex){
			out.log(Level.SEVERE, "Error on fetching fileID"+ex.getMessage(), ex);
		}
		// A nonzero ID means the script lives in file storage; 0 marks a script kept only in the
		// CONTENT column.
		if(zfsFileID!=0l){
			CreatorFileAPI fileAPI = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(String.valueOf(ownerZUID)));
			// The file API is chosen per owner through SpaceUtil.zfsToConnect, so the owner must
			// match the one who stored the file.
			List<FileVersionInfo> l = fileAPI.getAllFileVersions(zfsFileID);
			// Default version when no version list is returned; otherwise the version string of
			// the first list entry is parsed, so "3.0" gives 3.0.
			double version = 1;
			if(l!=null){
				FileVersionInfo fileDetails = l.get(0);
				version = Double.parseDouble(fileDetails.getVersion());
			}

			return generateFileContent(zfsFileID, ownerZUID, version, tab,isExecute,replaceTags);
		}
		// content is still null when no row was found; generateFileContentNew then returns null.
		return generateFileContentNew(content, fileID, tab, isExecute, replaceTags);
	}
	
	/**
	 * Reads the CONTENT column for the given workflow ID and renders it like the String overload.
	 * Returns null when no row matches or any step throws; the exception is logged, not passed on.
	 */
	public static String generateFileContentNew(Long fileID,String tab,Boolean isExecute,boolean replaceTags){
		SelectQuery workflowFiles = new SelectQueryImpl(new Table("Workflow_Files"));
		workflowFiles.addSelectColumn(new Column("Workflow_Files","WORKFLOW_ID"));
		workflowFiles.addSelectColumn(new Column("Workflow_Files","CONTENT"));
		workflowFiles.setCriteria(new Criteria(new Column("Workflow_Files","WORKFLOW_ID"),fileID, 0));
		try{
		DataObject workflowObj = PopulationUtil.getPersistence().get(workflowFiles);
		Row workflowFile = workflowObj.getRow("Workflow_Files");
		if(workflowFile == null){
			return null;
		}
		String str = (String) workflowFile.get("CONTENT");
		// replaceAll treats tab as a regex replacement, so a tab value must not contain '$' or '\'
		// unescaped.
		str = str.replaceAll("<WORKFLOW_INDENT>",tab);
		if(replaceTags){
			str = convertContent(str,isExecute);
			// Execute mode adds three rewrites in this order: connection tokens become quoted link
			// names, tags are removed for on-premise use, and quoted component tokens are unquoted
			// through the script handler.
			if(isExecute){
				str = generateConnectionAsString(str, fileID);
				str = WorkFlowInfoImpl.removeTagsForOnPremise(str);
				str = DelugeScriptHandler.generateCompStrAsID(str, fileID);
			}
		}
		return str;
		}catch(Exception ex){
			out.log(Level.SEVERE, "Error on fetching fileID"+ex.getMessage());
		}
		return null;
	}
	
	/**
	 * Renders content that the caller has already loaded, with the same steps as the workflow-ID
	 * overload. A null content gives null. Any exception is logged and turned into null, so
	 * callers cannot tell a failure from missing content.
	 */
	public static String generateFileContentNew(String content, Long fileID, String tab,Boolean isExecute,boolean replaceTags){
		try{
		if(content == null){
			return null;
		}
		content = content.replaceAll("<WORKFLOW_INDENT>",tab);
		if(replaceTags){
			content = convertContent(content,isExecute);
			if(isExecute){
				content = generateConnectionAsString(content, fileID);
				content = WorkFlowInfoImpl.removeTagsForOnPremise(content);
				content = DelugeScriptHandler.generateCompStrAsID(content, fileID);
			}
		}
		return content;
		}catch(Exception ex){
			out.log(Level.SEVERE, "Error on fetching fileID"+ex.getMessage());
		}
		return null;
	}

	/**
	 * Reads one version of a storage file through the owner's file API. Unlike the content-column
	 * path, this path applies only convertContent even when isExecute is true, so connection and
	 * component tokens stay as stored. A fileID of 0 falls back to the Workflow_Files CONTENT
	 * lookup with 0 as the workflow ID.
	 */
	public static String generateFileContent(Long fileID,Long ownerZUID,Double version,String tab,Boolean isExecute,boolean replaceTags) throws Exception{
		CreatorFileAPI fileAPI = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(String.valueOf(ownerZUID)));
		if(fileID!=0l){
			InputStream inputStream = null;
			try{
			// version must be non-null here, because it is unboxed with doubleValue.
			inputStream = fileAPI.getFile(fileID.longValue(), version.doubleValue());
			String str = ScriptDraftUtil.getFileContent(inputStream);
			str = str.replaceAll("<WORKFLOW_INDENT>",tab);
			if(replaceTags){
				str = convertContent(str,isExecute);
			}
			return str;
			}finally {
				AppCreatorUtil.closeResource(new Closeable[]{inputStream});
			}
		} else {
			return generateFileContentNew(fileID, tab,isExecute,replaceTags);
		}
	} 

	/**
	 * Rewrites input prefixes with literal, not regex, replacement. Execute mode only removes
	 * "ZC_INPUT.", so "ZC_INPUT.Name" becomes "Name" and ZC_CRI_INPUT is left as it is. Otherwise
	 * "ZC_INPUT.Name" becomes "input.Name" and ZC_CRI_INPUT also becomes input. The two
	 * non-execute replacements do not overlap, because "ZC_CRI_INPUT" does not contain "ZC_INPUT".
	 */
	public static String convertContent(String script,boolean isExecute){
		if (isExecute) {
			script = script.replace("ZC_INPUT.", "");
		} else {
			script = script.replace("ZC_INPUT", "input");
			script = script.replace("ZC_CRI_INPUT","input");
		}
		return script;
	}
	/**
	 * Joins Connection_Details to Connections_In_Workflows for this workflow. For each connection
	 * it replaces the token built by WorkFlowInfoImpl.getStringForId(id, "connection") with the
	 * link name in double quotes. Example: link name mail_conn is inserted as "mail_conn" with its
	 * quotes. Query errors propagate to the caller.
	 */
	public static String generateConnectionAsString(String script, Long workflowID) throws Exception{
    	Persistence pers = PopulationUtil.getPersistence();
	    SelectQuery conDetailsQuery = new SelectQueryImpl(new Table("Connection_Details"));
	    conDetailsQuery.addSelectColumn(new Column("Connection_Details", "CONNECTION_ID"));
	    conDetailsQuery.addSelectColumn(new Column("Connection_Details", "LINK_NAME"));
	    conDetailsQuery.addJoin(new Join("Connection_Details", "Connections_In_Workflows", new String[]{"CONNECTION_ID"}, new String[]{"CONNECTION_ID"}, 1));
	    conDetailsQuery.setCriteria(new Criteria(new Column("Connections_In_Workflows", "WORKFLOW_ID"), workflowID, 0));   
		
	    DataObject dobj = pers.get(conDetailsQuery);
	    Iterator<Row> conDetailsComps = dobj.getRows("Connection_Details");
	    while (conDetailsComps.hasNext()) {
	        Row connectionDetailRow = conDetailsComps.next();
		    Long connectionID = (Long) connectionDetailRow.get("CONNECTION_ID");
	        String connectionName = "\"" + (String) connectionDetailRow.get("LINK_NAME") + "\"";
	        script = script.replace(WorkFlowInfoImpl.getStringForId(connectionID, "connection"), connectionName);
	    }
		return script;
	}
	
	/**
	 * Removes the double quotes around component tokens for the common components and modules the
	 * workflow refers to. Example: common component 77 turns the text "-|-77-|-" with surrounding
	 * quotes into -|-77-|- without them. The two reference tables are queried separately and both
	 * are keyed on FILE_ID equal to the given workflow ID.
	 */
	public static String generateCompStrAsID(String script, Long workflowID) throws Exception{
    	Persistence pers = PopulationUtil.getPersistence();
	    SelectQuery commonCompsQuery = new SelectQueryImpl(new Table("WF_In_File_CommonComps"));
	    commonCompsQuery.addSelectColumn(new Column("WF_In_File_CommonComps", "COMMON_COMP_ID"));
	    commonCompsQuery.addSelectColumn(new Column("WF_In_File_CommonComps", "FILE_ID"));
	    commonCompsQuery.setCriteria(ZCCriteria.get(new Column("WF_In_File_CommonComps", "FILE_ID"), workflowID, 0));
		
	    DataObject dobj = pers.get(commonCompsQuery);
	    Iterator<Row> commonComps = dobj.getRows("WF_In_File_CommonComps");
	    while (commonComps.hasNext()) {
	        Row commonCompRow = commonComps.next();
		    Long compID = (Long) commonCompRow.get("COMMON_COMP_ID");
		    String compIDStr = "\"-|-" + compID + "-|-\"";
	        script = script.replace(compIDStr, "-|-" + compID + "-|-");
	    }
    	
	    SelectQuery wfInFileModuleQuery = new SelectQueryImpl(new Table("Workflow_In_File_Module"));
	    wfInFileModuleQuery.addSelectColumn(new Column("Workflow_In_File_Module", "FILE_ID"));
	    wfInFileModuleQuery.addSelectColumn(new Column("Workflow_In_File_Module", "MODULE_ID"));
	    wfInFileModuleQuery.setCriteria(ZCCriteria.get(new Column("Workflow_In_File_Module", "FILE_ID"), workflowID, 0));

	    DataObject dobj2 = pers.get(wfInFileModuleQuery);
	    Iterator<Row> moduleComps = dobj2.getRows("Workflow_In_File_Module");
	    while (moduleComps.hasNext()) {
	        Row moduleCompRow = moduleComps.next();
		    Long formID = (Long) moduleCompRow.get("MODULE_ID");
		    String formIDStr = "\"-|-" + formID + "-|-\"";
	        script = script.replace(formIDStr, "-|-" + formID + "-|-");
	    }
		return script;
	}
	
	/**
	 * Uses an empty indent and the reference-table name swap, without export naming for
	 * cross-application functions.
	 */
	public static String generateScript(Long fileID,Long ownerZUID,Long appid) throws Exception{
		return generateScript(fileID, ownerZUID, appid, "",false);
	}
	
	/**
	 * Uses an empty indent and takes the IDs to replace from the given symbol table rather than
	 * from the reference tables.
	 */
	public static String generateScript(Long fileID,Long ownerZUID,Long appid,WorkFlowSymbolTable wfSymTable) throws Exception{
		return generateScript(fileID, ownerZUID, appid,"",wfSymTable);
	}
	// To get Old script for required case
	public static String getPreviousScript(Long fileID,Long ownerZUID,Long appid,WorkFlowSymbolTable wfSymTable) throws Exception{
		fileID = getFileID(fileID);	
		if(fileID!=null && fileID!=0l){
			CreatorFileAPI fileAPI = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(String.valueOf(ownerZUID)));
			List<FileVersionInfo> versionsList = fileAPI.getAllFileVersions(fileID);
			double version = 1;
			if(versionsList!=null){
				// Example: with three versions the entry at index 1 is used; with one version, the
				// entry at index 0 is used.
				FileVersionInfo fileDetails = versionsList.size()>1?versionsList.get(1):versionsList.get(0);
				version = Double.parseDouble(fileDetails.getVersion());
			}
				
			String str = FilePopulationUtil.generateFileContent(fileID, ownerZUID, version, "",Boolean.FALSE,true);
			return swapFields(str, appid, ownerZUID, wfSymTable);
		}
		else if(fileID != null){
			String str = FilePopulationUtil.generateFileContentNew((Long) wfSymTable.getWorkFlowID(), "",Boolean.FALSE,true);
			if(str!=null)	
				return swapFields(str, appid, ownerZUID, wfSymTable);
			else
				return null;
		}
		else
			return null;
	}
	/**
	 * Indents every line after the first by tab, for embedding in a definition; the caller places
	 * the first line. Example: "a\nb\n" with tab "\t" becomes "a\n\tb\n\t", and because the input
	 * ended in a newline, the trailing tab is cut to give "a\n\tb\n". Null or whitespace-only
	 * scripts give "".
	 */
	public static String generateScriptForDef(Long fileID,Long ownerZUID,Long appid,String tab,boolean isADLMPatchDSexport) throws Exception{
		String str = generateScript(fileID,ownerZUID,appid,tab,isADLMPatchDSexport);
		if(str!=null && !str.trim().equals("")){
			// The replacement string is read as a regex replacement, so the same '$' and '\' rule
			// as for the indent placeholder applies to tab.
			String newStr = str.replaceAll("\n","\n"+tab);
			if(str.lastIndexOf("\n") == str.length() - 1){
				newStr = newStr.substring(0,newStr.length()-tab.length());
			}
			return newStr;
		}
		return "";
	}
	/**
	 * Renders in non-execute mode, then replaces names using the reference tables keyed by fileID.
	 * The flag changes only how functions owned by other applications are named.
	 */
	public static String generateScript(Long fileID,Long ownerZUID,Long appid,String tab,boolean isADLMPatchDSexport) throws Exception{
		String str = FilePopulationUtil.generateFileContent(fileID, ownerZUID, tab,Boolean.FALSE,true);
		str = swapFields(str, fileID, appid,isADLMPatchDSexport);
		return str;
	}
	
	/**
	 * Same rendering as the overload above, but names come from the IDs recorded in the symbol
	 * table.
	 */
	public static String generateScript(Long fileID,Long ownerZUID,Long appid,String tab,WorkFlowSymbolTable wfSymTable) throws Exception{
		String str = FilePopulationUtil.generateFileContent(fileID, ownerZUID, tab,Boolean.FALSE,true);
		str = swapFields(str, appid, ownerZUID, wfSymTable);
		return str;
	}
	
	/**
	 * Reads the given version straight from file storage. The same fileID then keys the
	 * reference-table lookups in swapFields, so it must serve both as the storage file ID and as
	 * the reference key.
	 */
	public static String generateScript(Long fileID,Long ownerZUID,Long appid,Double version,String tab) throws Exception{
		String str = FilePopulationUtil.generateFileContent(fileID, ownerZUID,version, tab,Boolean.FALSE,true);
		str = swapFields(str, fileID, appid, false);
		return str;
	}

	/**
	 * Uses an empty indent; the application is resolved from its link name.
	 */
	public static String generateScript(Long fileID,Long ownerZUID,String appLinkName) throws Exception{
		return generateScript(fileID, ownerZUID, appLinkName, "");
	}
	/**
	 * Renders the current content and resolves the application by link name before the
	 * reference-table name swap.
	 */
	public static String generateScript(Long fileID,Long ownerZUID,String appLinkName,String tab) throws Exception{
		String script = generateFileContent(fileID, ownerZUID, tab,Boolean.FALSE,true);
		script = swapFields(script, fileID, appLinkName);
		return script;
	}

	/**
	 * Keeps what follows the first '=' and drops the last two characters. Example: "x = a + b;\n"
	 * gives " a + b", with the leading space kept. Without any '=', indexOf gives -1, so the text
	 * starts at index 0.
	 */
	public static String getFormulaString(Long fileID,Long ownerZUID,Long appid) throws Exception{
		String formulaString = generateScript(fileID, ownerZUID, appid);
		int assignStartInd = formulaString.indexOf("=");
		formulaString = formulaString.substring(assignStartInd+1,formulaString.length()-2);
		return formulaString;
	}
	/**
	 * Looks up the application by link name through the meta manager, then uses the
	 * reference-table swap with that application's ID.
	 */
	public static String swapFields(String script,Long fileID,String appLinkName) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp = mmb.getApplication(appLinkName);
		return swapFields(script, fileID, zcApp);
	}
	
	/**
	 * Looks up the application by ID and uses the symbol-table swap, which needs the owner to
	 * resolve other applications' link names.
	 */
	public static String swapFields(String script,Long appid,Long ownerZUID,WorkFlowSymbolTable wfSymTable) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp = mmb.getApplication(appid);
		return swapFields(script, zcApp, ownerZUID, wfSymTable);
	}
	
	/**
	 * Converts a storage file ID to its workflow ID before the reference-table swap, because the
	 * reference tables are keyed by workflow ID. A file with no Workflow_Files row passes null on.
	 */
	public static String swapFieldsByFileID(String script,Long fileID,Long appID) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp = mmb.getApplication(appID);
		Long workflowId = getWorkflowID(fileID);
		return swapFields(script, workflowId, zcApp);
	}
	
	/**
	 * Export naming is off here, so functions from other applications use their plain link names.
	 */
	public static String swapFields(String script,Long fileID,ZCApplication app) throws Exception{
		return swapFields(script, fileID, app.getApplicationId(),false);
	}
	
	/**
	 * Replaces ID tokens with names, one reference table at a time, using fileID as the key (the
	 * joins on WORKFLOW_ID show it is a workflow ID). The order is form fields, forms, functions,
	 * application variables, integration tasks, API service domains, templates, pages, blueprints,
	 * stages, transitions, page parameters, batch variables, then connections. Each replacement
	 * goes through WorkFlowInfoImpl.getIdReplacedScript with a type tag. Query and lookup errors
	 * propagate.
	 */
	public static String swapFields(String script,Long fileID,Long appId,boolean isADLMPatchDSexport) throws Exception{
		Persistence pers = PopulationUtil.getPersistence();
		
	    SelectQuery formComps = new SelectQueryImpl(new Table("WF_In_File_ModuleComp"));
	    formComps.addSelectColumn(new Column(null, "*"));
	    // MODULE_COMPONENT_ID is joined to FORM_COMPONENT_ID, so the loop reads full
	    // Form_Component rows and FormUtil can build each field's label from them.
	    formComps.addJoin(new Join("WF_In_File_ModuleComp", "Form_Component", new String[]{"MODULE_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
        formComps.setCriteria(new Criteria(new Column("WF_In_File_ModuleComp", "FILE_ID"), fileID, 0));
		
        DataObject dobj = pers.get(formComps);
	    Iterator<Row> workflowFormComps = dobj.getRows("Form_Component");
	    while (workflowFormComps.hasNext()) {
	        Row formCompRow = workflowFormComps.next();
	        Long formCompID = (Long) formCompRow.get("FORM_COMPONENT_ID");
	        String labelName = FormUtil.getLabelNameFromRow(formCompRow);
	        script = WorkFlowInfoImpl.getIdReplacedScript(script, formCompID, "formcomponent", labelName);
	    }
		    
	    SelectQuery forms = new SelectQueryImpl(new Table("Workflow_In_File_Module"));
	    forms.addSelectColumn(new Column(null, "*"));
	    // Modules are joined to Page_Component rows; COMPONENT_NAME becomes the name for the
	    // "form" token type.
	    forms.addJoin(new Join("Workflow_In_File_Module", "Page_Component", new String[]{"MODULE_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
        forms.setCriteria(new Criteria(new Column("Workflow_In_File_Module", "FILE_ID"), fileID, 0));
		
        dobj = pers.get(forms);
	    Iterator<Row> workflowForms = dobj.getRows("Page_Component");
	    while (workflowForms.hasNext()) {
	        Row pageCompRow = workflowForms.next();
	        Long formID = (Long) pageCompRow.get("PAGE_COMPONENT_ID");
	        String labelName = (String) pageCompRow.get("COMPONENT_NAME");
	        script = WorkFlowInfoImpl.getIdReplacedScript(script, formID, "form", labelName);
	    }
	    
	    SelectQuery usedFuncQry = new SelectQueryImpl(new Table("Workflow_In_Function"));
	    usedFuncQry.addSelectColumn(new Column(null, "*"));
	    // Function rows are joined to their Application_Functions and NameSpace rows, so the
	    // owning application and namespace come from the same result without further queries.
	    usedFuncQry.addJoin(new Join("Workflow_In_Function", "Custom_Workflow", new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 2));
	    usedFuncQry.addJoin(new Join("Custom_Workflow", "Application_Functions", new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 2));
	    usedFuncQry.addJoin(new Join("Custom_Workflow", "NameSpace", new String[]{"NAMESPACE_ID"}, new String[]{"NAMESPACE_ID"}, 1));
	    usedFuncQry.setCriteria(new Criteria(new Column("Workflow_In_Function", "FILE_ID"), fileID, 0));
		    
	    dobj = pers.get(usedFuncQry);
	    // Name used for functions owned by the application given as appId.
	    String thisApp = "thisapp";
        Iterator<Row> functions = dobj.getRows("Custom_Workflow");
        while (functions.hasNext()) {
        	String completeFuncName = "";
        	String nameSpace = "";
            Row customWorkflow = functions.next();
            Long functionID = (Long) customWorkflow.get("FUNCTION_ID");
            // Picks the Application_Functions row with this FUNCTION_ID from the joined result to
            // learn which application owns the function.
            Row appFuncRow = dobj.getRow("Application_Functions", new Criteria(new Column("Application_Functions", "FUNCTION_ID"), functionID, 0));
    		Long appID = (Long) appFuncRow.get("APPLICATION_ID");
    		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");
    		// Same application gives thisapp. Otherwise the owner's link name is used; with
    		// isADLMPatchDSexport it is first passed through DSUtil.getDependentEnvironmentTag.
    		String appName = appId.equals(appID) ? thisApp : ((isADLMPatchDSexport) ? DSUtil.getDependentEnvironmentTag(zohoCreatorBean.getApplicationLinkName(appID)) : zohoCreatorBean.getApplicationLinkName(appID));
    		// Applies only outside export, with the new sandbox feature on, for another
    		// application, when both applications are IDE applications; the name is then mapped to
    		// the production application's link name.
    		if(!isADLMPatchDSexport &&FeatureStatusUtil.isNewSandboxEnabled() && !appName.equals(thisApp) && EnvironmentUtil.isIdeApp(appId) && EnvironmentUtil.isIdeApp(appName)) { 
    				appName = EnvironmentUtil.getProductionAppLinkName(appName);
             }
    		// Example: "my-app" becomes "my_app".
    		appName = appName.replaceAll("-", "_");
        	if(customWorkflow.get("NAMESPACE_ID") != null) {
                Long nameSpaceID = (Long) customWorkflow.get("NAMESPACE_ID");
                Row nameSpaceRow = dobj.getRow("NameSpace", new Criteria(new Column("NameSpace", "NAMESPACE_ID"), nameSpaceID, 0));
        		nameSpace =  (String) nameSpaceRow.get("NAMESPACE");
        		completeFuncName = appName + "." + nameSpace;
        	}
    		String functionName = (String) customWorkflow.get("FUNCTION_NAME");
			// Example: application thisapp, namespace util and function calc give
			// "thisapp.util.calc"; without a namespace the result is "thisapp.calc".
			completeFuncName = completeFuncName.isEmpty() ? appName + "." + functionName : completeFuncName + "." + functionName; 
	        script = WorkFlowInfoImpl.getIdReplacedScript(script, functionID, "function", completeFuncName);
        }
	        
        // Reaches variables through App_Variable_References for this workflow, joining each
        // variable to its group so the group name is in the same result.
        SelectQuery appVarQry = new SelectQueryImpl(new Table("App_Variable_References"));
        appVarQry.addSelectColumn(Column.getColumn("App_Variable_References", "VARIABLE_ID"));
        appVarQry.addSelectColumn(Column.getColumn("App_Variable", "VARIABLE_ID"));
        appVarQry.addSelectColumn(Column.getColumn("App_Variable", "VARIABLE_GROUP_ID"));
        appVarQry.addSelectColumn(Column.getColumn("App_Variable_Group", "VARIABLE_GROUP_ID"));
        appVarQry.addSelectColumn(Column.getColumn("App_Variable_Group", "GROUP_NAME"));
        appVarQry.addSelectColumn(Column.getColumn("App_Variable", "VARIABLE_NAME"));
        appVarQry.addJoin(new Join("App_Variable_References", "App_Variable", new String[] { "VARIABLE_ID" }, new String[] { "VARIABLE_ID" }, 2));
        appVarQry.addJoin(new Join("App_Variable", "App_Variable_Group", new String[] { "VARIABLE_GROUP_ID" }, new String[] { "VARIABLE_GROUP_ID" }, 2));
        appVarQry.setCriteria(ZCCriteria.get(new Column("App_Variable_References", "WORKFLOW_ID"), fileID, 0));
	    dobj = pers.get(appVarQry);
	    Iterator<Row> appVars = dobj.getRows("App_Variable");
	    while (appVars.hasNext()) {
	    	Row appVar = appVars.next();
	    	Row groupRow = dobj.getRow("App_Variable_Group", ZCCriteria.get(new Column("App_Variable_Group", "VARIABLE_GROUP_ID"), appVar.get("VARIABLE_GROUP_ID"), 0));
	    	String groupName = groupRow.getString("GROUP_NAME");
	    	Long varId = appVar.getLong("VARIABLE_ID");
	    	String varName = appVar.getString("VARIABLE_NAME");
	    	// Variables in the "$default" group drop the group name: variable limit gives
	    	// "thisapp.variables.limit", while group pricing gives
	    	// "thisapp.variables.pricing.limit".
	    	String completeVarName = "thisapp.variables." + (groupName.equals("$default") ? varName : (groupName + "." + varName));
	    	script = WorkFlowInfoImpl.getIdReplacedScript(script, varId, "specialVariable", completeVarName);
	    }
	    
	    // Integration task rows are keyed by WORKFLOW_ID and joined to Workflow_Files.
	    SelectQuery integrationTasksQuery = new SelectQueryImpl(new Table("Workflow_Integration_Tasks"));
	    integrationTasksQuery.addSelectColumn(new Column(null, "*"));
	    integrationTasksQuery.addJoin(new Join("Workflow_Integration_Tasks", "Workflow_Files", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
	    integrationTasksQuery.setCriteria(new Criteria(new Column("Workflow_Integration_Tasks", "WORKFLOW_ID"), fileID, 0));

	    dobj = pers.get(integrationTasksQuery);
	    Iterator<Row> integrationTasks = dobj.getRows("Workflow_Integration_Tasks");
	    while (integrationTasks.hasNext()) {
	        Row integrationRow = integrationTasks.next();
	        // INTEGRATION_TASK_ID is stored as an Integer. Its name is FunctionsConfig's full
	        // function name, and the ID is widened to long for the token.
	        int integration_task_id = (Integer) integrationRow.get("INTEGRATION_TASK_ID");
	        String integration_task_name = FunctionsConfig.getFunction(Integer.valueOf(integration_task_id)).getFullName();
	        script = WorkFlowInfoImpl.getIdReplacedScript(script, (long) integration_task_id, "IntegrationFunction", integration_task_name);
	    }
	    
	    // API service domains are replaced with the same "IntegrationFunction" tag as integration
	    // tasks; the symbol-table overload uses "invokeapi" instead.
	    SelectQuery invokeAPITasksQuery = new SelectQueryImpl(new Table("InvokeAPI_Service_Domains_In_Workflow"));
	    invokeAPITasksQuery.addSelectColumn(new Column(null, "*"));
	    invokeAPITasksQuery.addJoin(new Join("InvokeAPI_Service_Domains_In_Workflow", "Workflow_Files", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
	    invokeAPITasksQuery.setCriteria(new Criteria(new Column("InvokeAPI_Service_Domains_In_Workflow", "WORKFLOW_ID"), fileID, 0));

	    dobj = pers.get(invokeAPITasksQuery);
	    Iterator<Row> invokeAPITasks = dobj.getRows("InvokeAPI_Service_Domains_In_Workflow");
	    while (invokeAPITasks.hasNext()) {
	        Row invokeAPIRow = invokeAPITasks.next();
	        Long invokeAPI_task_id = (Long) invokeAPIRow.get("SERVICE_DOMAIN_ID");
	        String invokeAPI_task_name = FunctionsConfig.getInvokeAPIServiceName(invokeAPI_task_id);
	        script = WorkFlowInfoImpl.getIdReplacedScript(script, invokeAPI_task_id.longValue(), "IntegrationFunction", invokeAPI_task_name);
	    }

	    // One query joins the common component IDs to five tables. Each loop below reads only the
	    // rows of its own table, and an ID found in none of them adds no rows.
	    SelectQuery otherCompsQry = new SelectQueryImpl(new Table("WF_In_File_CommonComps"));
	    otherCompsQry.addSelectColumn(new Column(null, "*"));
	    otherCompsQry.addJoin(new Join("WF_In_File_CommonComps", "Template_Config", new String[]{"COMMON_COMP_ID"}, new String[]{"TEMPLATE_ID"}, 1));
	    otherCompsQry.addJoin(new Join("WF_In_File_CommonComps", "Application_Page", new String[]{"COMMON_COMP_ID"}, new String[]{"PAGE_ID"}, 1));
	    otherCompsQry.addJoin(new Join("WF_In_File_CommonComps", "Blueprint", new String[]{"COMMON_COMP_ID"}, new String[]{"BLUEPRINT_ID"}, 1));
	    otherCompsQry.addJoin(new Join("WF_In_File_CommonComps", "Blueprint_Stage", new String[]{"COMMON_COMP_ID"}, new String[]{"STAGE_ID"}, 1));
	    // A stage's display name is its picklist option value, joined through PICKLIST_ID =
	    // OPTION_ID.
	    otherCompsQry.addJoin(new Join("Blueprint_Stage", "Form_Picklist_Option", new String[]{"PICKLIST_ID"}, new String[]{"OPTION_ID"}, 1));
	    otherCompsQry.addJoin(new Join("WF_In_File_CommonComps", "Transition", new String[]{"COMMON_COMP_ID"}, new String[]{"TRANSITION_ID"}, 1));
	    otherCompsQry.setCriteria(new Criteria(new Column("WF_In_File_CommonComps", "FILE_ID"), fileID, 0));
	    
	    dobj = pers.get(otherCompsQry);
	    Iterator<Row> rsRows = dobj.getRows("Template_Config");
	    while (rsRows.hasNext()) {
	        Row rsRow = rsRows.next();
	        Long templateID = (Long) rsRow.get("TEMPLATE_ID");
	        String templateName = (String) rsRow.get("LINK_NAME");
	        script = WorkFlowInfoImpl.getIdReplacedScript(script, templateID, "template", templateName);
	    }
	    Iterator<Row> pageRows = dobj.getRows("Application_Page");
		while (pageRows.hasNext()) {
			Row pageRow = pageRows.next();
			Long pageID = (Long) pageRow.get("PAGE_ID");
			String pageLinkName = (String) pageRow.get("PAGE_LINK_NAME");
			script = WorkFlowInfoImpl.getIdReplacedScript(script, pageID, "section", pageLinkName);
		}
		Iterator<Row> blueprintWfRows = dobj.getRows("Blueprint");
		while (blueprintWfRows.hasNext()) {
			Row blueprintWfRow = blueprintWfRows.next();
			Long workflowID = (Long) blueprintWfRow.get("BLUEPRINT_ID");
			String workflowName = (String) blueprintWfRow.get("LINK_NAME");
			script = WorkFlowInfoImpl.getIdReplacedScript(script, workflowID, "workflow", workflowName);
		}
		Iterator<Row> stageRows = dobj.getRows("Blueprint_Stage");
		while (stageRows.hasNext()) {
			Row stageRow = stageRows.next();
			// Finds the option row linked to this stage row inside the same result.
			Row optionRow = dobj.getRow("Form_Picklist_Option", stageRow);
			Long stageID = (Long) stageRow.get("STAGE_ID");
			String stageLinkName = (String) optionRow.get("OPTION_VALUE");
			script = WorkFlowInfoImpl.getIdReplacedScript(script, stageID, "stage", stageLinkName);
		}
		Iterator<Row> transitionRows = dobj.getRows("Transition");
		while (transitionRows.hasNext()) {
			Row transitionRow = transitionRows.next();
			Long transitionID = (Long) transitionRow.get("TRANSITION_ID");
			String transitionName = (String) transitionRow.get("LINK_NAME");
			script = WorkFlowInfoImpl.getIdReplacedScript(script, transitionID, "transition", transitionName);
		}
		
		// Page parameters referenced by this workflow are resolved to PARAM_NAME for the
		// "pageVariable" type.
		SelectQuery pageParamQry = new SelectQueryImpl(new Table("Page_Params_In_WF"));
		pageParamQry.addSelectColumn(new Column("Page_Params", "PARAM_ID"));
		pageParamQry.addSelectColumn(new Column("Page_Params", "PARAM_NAME"));
		pageParamQry.addJoin(new Join("Page_Params_In_WF", "Page_Params", new String[]{"PARAM_ID"}, new String[]{"PARAM_ID"}, 2));
		pageParamQry.setCriteria(ZCCriteria.get(new Column("Page_Params_In_WF", "FILE_ID"), fileID, 0));
		dobj = pers.get(pageParamQry);
		Iterator<Row> pageParamsRows = dobj.getRows("Page_Params");
		while (pageParamsRows.hasNext()) {
			Row pageParamsRow = pageParamsRows.next();
			Long paramId = (Long) pageParamsRow.get("PARAM_ID");
			String paramName = (String) pageParamsRow.get("PARAM_NAME");
			script = WorkFlowInfoImpl.getIdReplacedScript(script, paramId, "pageVariable", paramName);
		}
		
		// BatchProcessUtil returns variable ID to name for this workflow; each pair is applied
		// with the "batchVariable" type.
		Map<Long, String> batchVars = BatchProcessUtil.getReferredBatchVariables(fileID);
		for (Long varId : batchVars.keySet()) {
			script = WorkFlowInfoImpl.getIdReplacedScript(script, varId, "batchVariable", batchVars.get(varId));
		}
		// Connections are replaced last, with quoted link names, and use getIdReplacedScript
		// rather than the plain string replacement of generateConnectionAsString.
		SelectQuery conDetailsQuery = new SelectQueryImpl(new Table("Connection_Details"));
	    conDetailsQuery.addSelectColumn(new Column("Connection_Details", "CONNECTION_ID"));
	    conDetailsQuery.addSelectColumn(new Column("Connection_Details", "LINK_NAME"));
	    conDetailsQuery.addJoin(new Join("Connection_Details", "Connections_In_Workflows", new String[]{"CONNECTION_ID"}, new String[]{"CONNECTION_ID"}, 1));
	    conDetailsQuery.setCriteria(new Criteria(new Column("Connections_In_Workflows", "WORKFLOW_ID"), fileID, 0));   
		
	    dobj = pers.get(conDetailsQuery);
	    Iterator<Row> conDetailsComps = dobj.getRows("Connection_Details");
	    while (conDetailsComps.hasNext()) {
	        Row connectionDetailRow = conDetailsComps.next();
		    Long connectionID = (Long) connectionDetailRow.get("CONNECTION_ID");
	        String connectionName = "\"" + (String) connectionDetailRow.get("LINK_NAME") + "\"";
	        script = WorkFlowInfoImpl.getIdReplacedScript(script, connectionID, "connection", connectionName);
	    }
	    return script;
	}
	
	/**
	 * Takes the IDs to replace from the symbol table's used-ID map, one list per type key. Each
	 * block runs only when its list is present, and each list is resolved with one query over the
	 * whole ID array. Form, view and report IDs are merged and all replaced with the "form" type.
	 * For functions from other applications, the owner's link name is resolved through a bean
	 * looked up for ownerZUID.
	 */
	public static String swapFields(String script,ZCApplication app,Long ownerZUID,WorkFlowSymbolTable wfSymTable) throws Exception{
		List formIDList = (List) wfSymTable.getUsedIds().get("form");
		List viewIDList = (List) wfSymTable.getUsedIds().get("view");
		List reportIDList = (List) wfSymTable.getUsedIds().get("report");
		List formCompIdList = (List) wfSymTable.getUsedIds().get("formcomponent");
		List functionIDList = (List) wfSymTable.getUsedIds().get("function");
		List integrationTaskIDList = (List) wfSymTable.getUsedIds().get("IntegrationFunction");
		List recordSummaryTemplatesIDList = (List) wfSymTable.getUsedIds().get("template");
		List connectionsIDList = (List) wfSymTable.getUsedIds().get("connection");
		List sectionIDList = (List) wfSymTable.getUsedIds().get("section");
		List blueprintWFList =  (List) wfSymTable.getUsedIds().get("workflow");
		List stageIDList = (List) wfSymTable.getUsedIds().get("stage");
		List transitionIDList = (List) wfSymTable.getUsedIds().get("transition");
		List pageVariableIDList = (List) wfSymTable.getUsedIds().get("pageVariable");
		List appVariableIDList = (List) wfSymTable.getUsedIds().get("specialVariable");
		List batchVarIds = (List) wfSymTable.getUsedIds().get("batchVariable");
		List invokeAPIIDList = (List) wfSymTable.getUsedIds().get("<SERVICENAME>");
		List ziaIDList = (List) wfSymTable.getUsedIds().get("zia");
		// Raw list combining form, view and report IDs, because all three are Page_Component rows.
		List pageIDList = new ArrayList();
		if(formIDList!=null) {
			pageIDList.addAll(formIDList);
		}
		if(viewIDList!=null) {
			pageIDList.addAll(viewIDList);
		}
		if(reportIDList!=null) {
			pageIDList.addAll(reportIDList);
		}
		Persistence pers = PopulationUtil.getPersistence();
		// Empty starting object; each block below replaces it with that block's query result.
		DataObject dobj = DataAccess.constructDataObject(); 
		if(formCompIdList != null){
			SelectQuery formComps = new SelectQueryImpl(new Table("Form_Component"));
		    formComps.addSelectColumn(new Column(null, "*"));
		    // One query over the whole ID array, rather than one per field.
		    formComps.setCriteria(new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompIdList.toArray(), 8));
			
		    dobj = pers.get(formComps);
		    Iterator<Row> workflowFormComps = dobj.getRows("Form_Component");
		    while (workflowFormComps.hasNext()) {
		        Row formCompRow = workflowFormComps.next();
		        Long formCompID = (Long) formCompRow.get("FORM_COMPONENT_ID");
		        String labelName = FormUtil.getLabelNameFromRow(formCompRow);
		        script = WorkFlowInfoImpl.getIdReplacedScript(script, formCompID, "formcomponent", labelName);
		    }
		}
		if(invokeAPIIDList != null) {
			Iterator<Long> invokeAPITasks = invokeAPIIDList.iterator();
			while (invokeAPITasks.hasNext()) {
				// Each ID is converted through toString, so the list may hold Integer, Long or
				// numeric strings; Integer 12 becomes 12L.
				Long invokeAPI_task_id = Long.valueOf(invokeAPITasks.next().toString());
				String invokeAPI_task_name = FunctionsConfig.getInvokeAPIServiceName(invokeAPI_task_id);
				script = WorkFlowInfoImpl.getIdReplacedScript(script, invokeAPI_task_id.longValue(), "invokeapi", invokeAPI_task_name);
			}
		}
		if(ziaIDList != null) {
			Iterator<Long> ziaTasks = ziaIDList.iterator();
			while (ziaTasks.hasNext()) {
				Long zia_task_id = Long.valueOf(ziaTasks.next().toString());
				// AI task names are also looked up with getInvokeAPIServiceName, but replaced with
				// the "zia" type.
				String zia_task_name = FunctionsConfig.getInvokeAPIServiceName(zia_task_id);
				script = WorkFlowInfoImpl.getIdReplacedScript(script, zia_task_id.longValue(), "zia", zia_task_name);
			}
		}
		// Checked for emptiness, because the list is always created; lists taken straight from the
		// map are checked only for null, except connections.
		if(!pageIDList.isEmpty()){
		    SelectQuery forms = new SelectQueryImpl(new Table("Page_Component"));
		    forms.addSelectColumn(new Column(null, "*"));
		    forms.setCriteria(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageIDList.toArray(), 8));
			
		    dobj = pers.get(forms);
		    Iterator<Row> workflowForms = dobj.getRows("Page_Component");
		    while (workflowForms.hasNext()) {
		        Row pageCompRow = workflowForms.next();
		        Long formID = (Long) pageCompRow.get("PAGE_COMPONENT_ID");
		        String labelName = (String) pageCompRow.get("COMPONENT_NAME");
		        script = WorkFlowInfoImpl.getIdReplacedScript(script, formID, "form", labelName);
		    }
		}		
		if (functionIDList != null) {
			SelectQuery usedFuncQry = new SelectQueryImpl(new Table("Application_Functions"));
			usedFuncQry.addSelectColumn(new Column(null, "*"));
			usedFuncQry.setCriteria(new Criteria(new Column("Application_Functions", "FUNCTION_ID"), functionIDList.toArray(), 8));
			usedFuncQry.addJoin(new Join("Application_Functions", "Custom_Workflow", new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 1));
			usedFuncQry.addJoin(new Join("Custom_Workflow", "NameSpace", new String[] { "NAMESPACE_ID" }, new String[] { "NAMESPACE_ID" }, 1));
			dobj = pers.get(usedFuncQry);

			Iterator<Row> functions = dobj.getRows("Custom_Workflow");
			Long appId = app.getApplicationId();
			String currentAppLinkName = app.getApplicationLinkName();
			while (functions.hasNext()) {
				Row customWorkflow = functions.next();

	            // When the function has no Application_Functions row in the result, appName stays
	            // thisapp.
	            Row appFuncRow = dobj.getRow("Application_Functions", ZCCriteria.get(new Column("Application_Functions", "FUNCTION_ID"), customWorkflow.get("FUNCTION_ID"), 0));
				String completeFuncName = "";
				String nameSpace = "";
				String appName = "thisapp";
				if(appFuncRow != null) {
					Long functionAppID = (Long) appFuncRow.get("APPLICATION_ID");
					// The bean is looked up per owner, so link names of other applications are
					// read in the owner's context.
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", String.valueOf(ownerZUID));
					appName = appId.equals(functionAppID) ? appName : zohoCreatorBean.getApplicationLinkName(functionAppID);
					// With environments enabled, a function from another IDE application, called
					// from an IDE application, is named by the production application's link name.
					if (!appName.equals("thisapp") && EnvironmentUtil.isEnvironmentsEnabled()) {
						if(EnvironmentUtil.isIdeApp(currentAppLinkName) && EnvironmentUtil.isIdeApp(appName)) {
							appName = EnvironmentUtil.getProductionAppLinkName(appName);
						}
					}
					appName = appName.replaceAll("-", "_");
				}
				Long functionID = (Long) customWorkflow.get("FUNCTION_ID");
				if(customWorkflow.get("NAMESPACE_ID") != null) {
					// The namespace row is found as the row related to this function row in the
					// joined result.
					Row nameSpaceRow = dobj.getRow("NameSpace", customWorkflow);
					nameSpace =  (String) nameSpaceRow.get("NAMESPACE");
					completeFuncName = appName + "." + nameSpace;
				}
				String functionName = (String) customWorkflow.get("FUNCTION_NAME");
	        	completeFuncName = completeFuncName.isEmpty() ? appName + "." + functionName : completeFuncName + "." + functionName; 
				script = WorkFlowInfoImpl.getIdReplacedScript(script, functionID, "function", completeFuncName);
			}
		}
	    
	    if(integrationTaskIDList != null) {
	    	Iterator<Long> integrationTasks = integrationTaskIDList.iterator();
	    	while (integrationTasks.hasNext()) {
	    		// Parsed from text as an int, because FunctionsConfig.getFunction takes an Integer
	    		// ID.
	    		int integration_task_id = Integer.valueOf(integrationTasks.next().toString());
	    		String integration_task_name = FunctionsConfig.getFunction(Integer.valueOf(integration_task_id)).getFullName();
	    		script = WorkFlowInfoImpl.getIdReplacedScript(script, (long) integration_task_id, "IntegrationFunction", integration_task_name);
	    	}
	    }
	    
		if (recordSummaryTemplatesIDList != null) {
			SelectQuery recSummaryCompsQry = new SelectQueryImpl(new Table("Template_Config"));
			recSummaryCompsQry.addSelectColumn(new Column("Template_Config", "TEMPLATE_ID"));
			recSummaryCompsQry.addSelectColumn(new Column("Template_Config", "LINK_NAME"));
			recSummaryCompsQry.setCriteria(new Criteria(new Column("Template_Config", "TEMPLATE_ID"), recordSummaryTemplatesIDList.toArray(), 8));

			dobj = pers.get(recSummaryCompsQry);

			Iterator<Row> recSummaryTemplateComps = dobj.getRows("Template_Config");
			while (recSummaryTemplateComps.hasNext()) {
				Row recSummaryTemplateRow = recSummaryTemplateComps.next();
				Long templateID = (Long) recSummaryTemplateRow.get("TEMPLATE_ID");
				String templateName = (String) recSummaryTemplateRow.get("LINK_NAME");
				script = WorkFlowInfoImpl.getIdReplacedScript(script, templateID, "template", templateName);
			}
		}
		
		// Unlike the other ID lists, an empty connection list skips the query.
		if((connectionsIDList!=null && !connectionsIDList.isEmpty())) {
		    SelectQuery conDetailsQuery = new SelectQueryImpl(new Table("Connection_Details"));
		    conDetailsQuery.addSelectColumn(new Column("Connection_Details", "CONNECTION_ID"));
		    conDetailsQuery.addSelectColumn(new Column("Connection_Details", "LINK_NAME"));
		    conDetailsQuery.setCriteria(new Criteria(new Column("Connection_Details", "CONNECTION_ID"), connectionsIDList.toArray(), 8));
			
		    dobj = pers.get(conDetailsQuery);
		    Iterator<Row> conDetailsComps = dobj.getRows("Connection_Details");
		    while (conDetailsComps.hasNext()) {
		        Row connectionDetailRow = conDetailsComps.next();
			    Long connectionID = (Long) connectionDetailRow.get("CONNECTION_ID");
		        String connectionName = "\"" + (String) connectionDetailRow.get("LINK_NAME") + "\"";
		        script = WorkFlowInfoImpl.getIdReplacedScript(script, connectionID, "connection", connectionName);
		    }
		}
		
		if(sectionIDList != null) {
			SelectQuery sectionCompsQry = new SelectQueryImpl(new Table("Application_Page"));
			sectionCompsQry.addSelectColumn(new Column("Application_Page", "PAGE_ID"));
			sectionCompsQry.addSelectColumn(new Column("Application_Page", "PAGE_LINK_NAME"));
			sectionCompsQry.setCriteria(ZCCriteria.get(new Column("Application_Page", "PAGE_ID"), sectionIDList.toArray(), 8));
			dobj = pers.get(sectionCompsQry);
			Iterator<Row> sectionComps = dobj.getRows("Application_Page");
			while (sectionComps.hasNext()) {
				Row pageRow = sectionComps.next();
				Long pageID = (Long) pageRow.get("PAGE_ID");
				String pageName = (String) pageRow.get("PAGE_LINK_NAME");
				script = WorkFlowInfoImpl.getIdReplacedScript(script, pageID, "section", pageName);
			}
		}
		if(blueprintWFList != null) {
			SelectQuery blueprintWfQry = new SelectQueryImpl(new Table("Blueprint"));
			blueprintWfQry.addSelectColumn(new Column("Blueprint", "BLUEPRINT_ID"));
			blueprintWfQry.addSelectColumn(new Column("Blueprint", "LINK_NAME"));
			blueprintWfQry.setCriteria(ZCCriteria.get(new Column("Blueprint", "BLUEPRINT_ID"), blueprintWFList.toArray(), 8));
			dobj = pers.get(blueprintWfQry);
			Iterator<Row> blueprintWfs = dobj.getRows("Blueprint");
			while (blueprintWfs.hasNext()) {
				Row blueprintWfRow = blueprintWfs.next();
				Long blueprintWfID = (Long) blueprintWfRow.get("BLUEPRINT_ID");
				String blueprintName = (String) blueprintWfRow.get("LINK_NAME");
				script = WorkFlowInfoImpl.getIdReplacedScript(script, blueprintWfID, "workflow", blueprintName);
			}
		}
		if(stageIDList != null) {
			SelectQuery stageQry = new SelectQueryImpl(new Table("Blueprint_Stage"));
			// The join makes each stage's picklist option available, so its OPTION_VALUE can serve
			// as the stage name.
			stageQry.addJoin(new Join("Blueprint_Stage", "Form_Picklist_Option", new String[]{"PICKLIST_ID"}, new String[]{"OPTION_ID"}, 2));
			stageQry.addSelectColumn(new Column("Blueprint_Stage", "STAGE_ID"));
			stageQry.addSelectColumn(new Column("Blueprint_Stage", "BLUEPRINT_ID"));
			stageQry.addSelectColumn(new Column("Blueprint_Stage", "PICKLIST_ID"));
			stageQry.addSelectColumn(new Column("Form_Picklist_Option", "OPTION_ID"));
			stageQry.addSelectColumn(new Column("Form_Picklist_Option", "OPTION_VALUE"));
			stageQry.setCriteria(ZCCriteria.get(new Column("Blueprint_Stage", "STAGE_ID"), stageIDList.toArray(), 8));
			dobj = pers.get(stageQry);
			Iterator<Row> stageRows = dobj.getRows("Blueprint_Stage");
			while (stageRows.hasNext()) {
				Row stageRow = stageRows.next();
				Row optionRow = dobj.getRow("Form_Picklist_Option", stageRow);
				Long stageID = (Long) stageRow.get("STAGE_ID");
				String stageName = (String) optionRow.get("OPTION_VALUE");
				script = WorkFlowInfoImpl.getIdReplacedScript(script, stageID, "stage", stageName);
			}
		}

		if(transitionIDList != null) {
			SelectQuery transitionQry = new SelectQueryImpl(new Table("Transition"));
			transitionQry.addSelectColumn(new Column("Transition", "TRANSITION_ID"));
			transitionQry.addSelectColumn(new Column("Transition", "LINK_NAME"));
			transitionQry.setCriteria(ZCCriteria.get(new Column("Transition", "TRANSITION_ID"), transitionIDList.toArray(), 8));
			dobj = pers.get(transitionQry);
			Iterator<Row> transitionRows = dobj.getRows("Transition");
			while (transitionRows.hasNext()) {
				Row transitionRow = transitionRows.next();
				Long transitionID = (Long) transitionRow.get("TRANSITION_ID");
				String transitionName = (String) transitionRow.get("LINK_NAME");
				script = WorkFlowInfoImpl.getIdReplacedScript(script, transitionID, "transition", transitionName);
			}
		}

		if (pageVariableIDList != null) {
			SelectQuery pageParamQry = new SelectQueryImpl(new Table("Page_Params"));
			pageParamQry.addSelectColumn(new Column("Page_Params", "PARAM_ID"));
			pageParamQry.addSelectColumn(new Column("Page_Params", "PARAM_NAME"));
			pageParamQry.setCriteria(new Criteria(new Column("Page_Params", "PARAM_ID"), pageVariableIDList.toArray(), 8));
			dobj = pers.get(pageParamQry);
			Iterator<Row> pageParamsRows = dobj.getRows("Page_Params");
			while (pageParamsRows.hasNext()) {
				Row pageParamsRow = pageParamsRows.next();
				Long paramId = (Long) pageParamsRow.get("PARAM_ID");
				String paramName = (String) pageParamsRow.get("PARAM_NAME");
				script = WorkFlowInfoImpl.getIdReplacedScript(script, paramId, "pageVariable",paramName);
			}
		}

		if(appVariableIDList != null) {
			SelectQuery appVarQry = new SelectQueryImpl(new Table("App_Variable"));
			appVarQry.addSelectColumn(Column.getColumn("App_Variable", "VARIABLE_ID"));
	        appVarQry.addSelectColumn(Column.getColumn("App_Variable", "VARIABLE_GROUP_ID"));
	        appVarQry.addSelectColumn(Column.getColumn("App_Variable_Group", "VARIABLE_GROUP_ID"));
	        appVarQry.addSelectColumn(Column.getColumn("App_Variable_Group", "GROUP_NAME"));
	        appVarQry.addSelectColumn(Column.getColumn("App_Variable", "VARIABLE_NAME"));
	        appVarQry.addJoin(new Join("App_Variable", "App_Variable_Group", new String[] { "VARIABLE_GROUP_ID" }, new String[] { "VARIABLE_GROUP_ID" }, 2));
	        appVarQry.setCriteria(ZCCriteria.get(new Column("App_Variable", "VARIABLE_ID"), appVariableIDList.toArray(), 8));
			dobj = pers.get(appVarQry);
			Iterator<Row> appVars = dobj.getRows("App_Variable");
			while (appVars.hasNext()) {
				Row appVar = appVars.next();
				 // The group ID selects the matching App_Variable_Group row from the same result,
				 // which gives the group name.
				 Long groupId = appVar.getLong("VARIABLE_GROUP_ID");
				Row groupRow = dobj.getRow("App_Variable_Group", ZCCriteria.get(new Column("App_Variable_Group", "VARIABLE_GROUP_ID"), groupId, 0));
				String groupName = groupRow.getString("GROUP_NAME");
				Long varId = appVar.getLong("VARIABLE_ID");
				String varName = appVar.getString("VARIABLE_NAME");
				String completeVarName = "thisapp.variables." + (groupName.equals("$default") ? varName : (groupName + "." + varName));
				script = WorkFlowInfoImpl.getIdReplacedScript(script, varId, "specialVariable", completeVarName);
			}
		}
		if(batchVarIds != null) {
			// This overload resolves names from the ID list, not from a workflow ID.
			Map<Long, String> batchVars = BatchProcessUtil.getReferredBatchVariables(batchVarIds);
			for (Long varId : batchVars.keySet()) {
				script = WorkFlowInfoImpl.getIdReplacedScript(script, varId, "batchVariable", batchVars.get(varId));
			}
		}
		return script;
	}
	
	/**
	 * Loads the form through BeanCreationUtil with the owner as a string, then returns the file ID
	 * of the form's action for actionType, or null when the form has none.
	 */
	public static Long getFormActionFileID(Long ownerZUID,Long appID,Long formID,int actionType) throws Exception{
		String sharedBy = ""+ownerZUID;
		ZCForm currentForm = BeanCreationUtil.getFormDetails(sharedBy ,appID, formID);
		FormFileAction formFileAction = currentForm.getFormFileAction(actionType);
		if(formFileAction != null){
			return formFileAction.getFileId();
		}
		return null;
	}

	/**
	 * Looks up the form by application and form link names; the form's getActionFileID supplies
	 * the result.
	 */
	public static Long getFormActionFileID(Long ownerZUID,String appLinkName,String formLinkName,int actionType) throws Exception{
		ZCForm form = BeanCreationUtil.getFormDetails(ownerZUID+"" ,appLinkName, formLinkName);
		return form.getActionFileID(actionType);
	}
	/**
	 * Loads the field by its ID in the owner's context and returns its action file ID for
	 * actionType.
	 */
	public static Long getFormCompActionFileId(Long ownerZUID,Long formCompId,int actionType) throws Exception{
		ZCFormField field = BeanCreationUtil.getFormCompDetails(ownerZUID+"",formCompId);
		return field.getActionFileID(actionType);
	}

	/**
	 * Same as getFormCompActionFileId, but finds the field through application, form and field
	 * link names.
	 */
	public static Long getFormcompActionFileID(Long ownerZUID,String appLinkName,String formLinkName,String formCompLinkName,int actionType) throws Exception{
		ZCFormField field = BeanCreationUtil.getFormCompDetails(ownerZUID+"",appLinkName,formLinkName,formCompLinkName);
		return field.getActionFileID(actionType);
	}

	/**
	 * Finds the subform field by ID in the form that the parent field refers to, then asks the
	 * parent field for that subform field's action. Returns -1 rather than null when no action is
	 * set.
	 */
	public static Long getSubFormCompActionFileId(Long ownerZUID,String appLinkName,String formLinkName,String formCompLinkName,Long subFormCompID,int actionType) throws Exception{
		ZCFormField field = BeanCreationUtil.getFormCompDetails(ownerZUID+"",appLinkName,formLinkName,formCompLinkName);

		ZCForm refForm = field.getRefForm();
		ZCFormField subFormField = refForm.getFormField(subFormCompID);
		SubFormCompFileAction subFormFileEntity = field.getSubFormCompCompActionFile(subFormField.getFormComponentId(), actionType);
		return subFormFileEntity != null ? subFormFileEntity.getFileId().longValue() :-1l;
	}

	/**
	 * The subform field is given by ID directly, with no trip through the referenced form; -1
	 * again means no action.
	 */
	public static Long getSubFormCompActionFileId(Long ownerZUID,Long formCompId,Long subFormCompId,int actionType) throws Exception{
		ZCFormField field = BeanCreationUtil.getFormCompDetails(ownerZUID+"",formCompId);
		SubFormCompFileAction subFormFileEntity = field.getSubFormCompCompActionFile(subFormCompId, actionType);
		
		return subFormFileEntity != null ? subFormFileEntity.getFileId().longValue() :-1l;
	}
	/**
	 * Returns FILE_ID from the ButtonFileAction row for this button and event, or null when no row
	 * matches.
	 */
	public static Long getButtonWorkflowID(Long buttonID,int actionType) throws DataAccessException{

		SelectQuery sq = new SelectQueryImpl(new Table("ButtonFileAction"));
		sq.addSelectColumn(new Column(null, "*"));
		Criteria cr = new Criteria(new Column("ButtonFileAction","BUTTON_ID"),buttonID,0);
		cr = cr.and(new Criteria(new Column("ButtonFileAction","EVENT"),actionType,0));
		sq.setCriteria(cr);
		DataObject dobject = PopulationUtil.getPersistence().get(sq);
		Row buttonFileRow = dobject.getRow("ButtonFileAction");
		if(buttonFileRow!=null){
			return (Long)buttonFileRow.get("FILE_ID");
		}
		return null;
	}
	/**
	 * Joins ButtonFileAction.FILE_ID to Workflow_Files.WORKFLOW_ID, so the button's stored ID is a
	 * workflow ID and the result is the storage FILE_ID. Null when the button row or its workflow
	 * row is missing.
	 */
	public static Long getFileIdForButton(Long buttonId,int actionType) throws DataAccessException{
		SelectQuery sq = new SelectQueryImpl(new Table("ButtonFileAction"));
		sq.addSelectColumn(new Column(null, "*"));
		Criteria cr = new Criteria(new Column("ButtonFileAction","BUTTON_ID"),buttonId,0);
		cr = cr.and(new Criteria(new Column("ButtonFileAction","EVENT"),actionType,0));
		sq.setCriteria(cr);
		Join j = new Join("ButtonFileAction", "Workflow_Files", new String[]{"FILE_ID"}, new String[]{"WORKFLOW_ID"}, 2);
		sq.addJoin(j);
		DataObject dobject = PopulationUtil.getPersistence().get(sq);
		Row workflowRow = dobject.getRow("Workflow_Files");
		if(workflowRow!=null){
			return (Long)workflowRow.get("FILE_ID");
		}
		return null;
	}
	
	/**
	 * Passes null as the new event ID, so the old event ID is the one looked up.
	 */
	public static Long getFileIDForFormEvent(Long ownerZUID,Long oldEventID) throws DataAccessException{
		return getFileIDForFormEvent(ownerZUID, oldEventID, null);
	}
	
	/**
	 * Passes null as the new event ID, so the criteria file is taken for the old event.
	 */
	public static Long getCriteriaIDForFormEvent(Long ownerZUID,Long oldEventID) throws DataAccessException{
		return getCriteriaIDForFormEvent(ownerZUID, oldEventID, null);
	}

	/**
	 * A non-null newEventID takes the place of oldEventID. Returns FILE_ID of the
	 * Form_Event_Workflow row, or null when none matches.
	 */
	public static Long getFileIDForFormEvent(Long ownerZUID,Long oldEventID,Long newEventID) throws DataAccessException{
		Long eventID = newEventID == null ? oldEventID : newEventID;
		SelectQuery sq = new SelectQueryImpl(new Table("Form_Event_Workflow"));
		sq.addSelectColumn(new Column(null, "*"));
		Criteria cr = new Criteria(new Column("Form_Event_Workflow","EVENT_ID"),eventID,0);
		sq.setCriteria(cr);
		DataObject dobject = PopulationUtil.getPersistence().get(sq);
		Row r = dobject.getRow("Form_Event_Workflow");
		if(r!=null){
			return (Long)r.get("FILE_ID");
		}
		return null;
	}
	
	/**
	 * Same event choice as getFileIDForFormEvent, but returns the row's CRITERIA_FILE_ID.
	 */
	public static Long getCriteriaIDForFormEvent(Long ownerZUID,Long oldEventID,Long newEventID) throws DataAccessException{
		Long eventID = newEventID == null ? oldEventID : newEventID; 
		SelectQuery sq = new SelectQueryImpl(new Table("Form_Event_Workflow"));
		sq.addSelectColumn(new Column(null, "*"));
		Criteria cr = new Criteria(new Column("Form_Event_Workflow","EVENT_ID"),eventID,0);
		sq.setCriteria(cr);
		DataObject dobject = PopulationUtil.getPersistence().get(sq);
		Row r = dobject.getRow("Form_Event_Workflow");
		if(r!=null){
			return (Long)r.get("CRITERIA_FILE_ID");
		}
		return null;
	}
	
	/**
	 * Passes null as the new event ID, so the old event ID is used.
	 */
	public static Long getFileIDForCustomEvent(Long ownerZUID,Long oldEventID) throws DataAccessException{
		return getFileIDForCustomEvent(ownerZUID, oldEventID, null);
	}
	/**
	 * A non-null newEventID takes the place of oldEventID; FILE_ID comes from
	 * Custom_Event_Workflow, or null when no row matches.
	 */
	public static Long getFileIDForCustomEvent(Long ownerZUID,Long oldEventID, Long newEventID) throws DataAccessException{
		Long eventID = newEventID == null ? oldEventID : newEventID; 
		SelectQuery sq = new SelectQueryImpl(new Table("Custom_Event_Workflow"));
		sq.addSelectColumn(new Column(null, "*"));
		Criteria cr = new Criteria(new Column("Custom_Event_Workflow","EVENT_ID"),eventID,0);
		sq.setCriteria(cr);
		DataObject dobject = PopulationUtil.getPersistence().get(sq);
		Row r = dobject.getRow("Custom_Event_Workflow");
		if(r!=null){
			return (Long)r.get("FILE_ID");
		}
		return null;
	}
	
	/**
	 * Taken from the custom function's metadata through the meta manager, not from a table query.
	 */
	public static Long getFileIDForFunction(Long functionID) throws Exception{
		return MetaManagerBeanImpl.getInstance().getCustomFunction(functionID).getScriptId();
	}
	/**
	 * Taken from the page's workflow page table through the meta manager.
	 */
	public static Long getFileIDForHtmlView(Long htmlViewID) throws Exception{
		return MetaManagerBeanImpl.getInstance().getZCPage(htmlViewID).getWorkflowPageTable().getFileId();
	}

	/**
	 * Passes no parameter list ID and no child label.
	 */
	public static JSONObject constructJsonObj(Long fileID,Long scriptID,String labelName,String type) throws JSONException{
			return constructJsonObj(fileID, scriptID,null, labelName, type);
	}

	/**
	 * Passes no child label.
	 */
	public static JSONObject constructJsonObj(Long fileID,Long scriptID,Long paramListID,String labelName,String type) throws JSONException{
			return constructJsonObj(fileID, scriptID, paramListID,labelName, null, type);
	}

	/**
	 * FILEID is always set; type then chooses the ID key and the name key. Example: type "FNID",
	 * scriptID 5 and label calc give FILEID, "FNID": 5 and "functionName": "calc". An unmatched
	 * type leaves only FILEID. With org.json, putting a null value removes the key, so a null PLID
	 * is left out.
	 */
	public static JSONObject constructJsonObj(Long fileID,Long scriptID,Long paramListID,String labelName,String childLableName,String type) throws JSONException{
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("FILEID",fileID);
			if(type=="FID"){
				jsonObj.put("FID",scriptID);
				jsonObj.put("formName",labelName);
			} else if(type=="FCID"){
				jsonObj.put("FCID",scriptID);
				jsonObj.put("formCompName",labelName);
			} else if(type=="BID"){
				jsonObj.put("BID",scriptID);
				jsonObj.put("buttonName",labelName);
			} else if(type=="SFCID"){
				// formCompName is written twice here, and the second put keeps childLableName.
				jsonObj.put("FCID",scriptID);
				jsonObj.put("SFCID",paramListID);
				jsonObj.put("formCompName",labelName);
				jsonObj.put("formCompName",childLableName);
			} else if(type=="SCID"){
				jsonObj.put("SCID",scriptID);
				jsonObj.put("scheduleName",labelName);
			} else if(type=="FNID"){
				jsonObj.put("FNID",scriptID);
				jsonObj.put("functionName",labelName);
			} else if(type=="WFPID"){
				jsonObj.put("WFPID",scriptID);
				jsonObj.put("wfPageName",labelName);
				jsonObj.put("PLID",paramListID);
			} else if(type=="MIGPID"){
				jsonObj.put("MIGPID",scriptID);
				jsonObj.put("wfPageName",labelName);
				jsonObj.put("PLID",paramListID);
			}
			return jsonObj;
	}
	/**
	 * Lists every FUNCTION_ID recorded in Workflow_In_Function for the file, one entry per row,
	 * with duplicates kept; an empty list means none.
	 */
	public static List<Long> getUsedFunctionBasedOnFileID(Long fileId) throws DataAccessException{
		SelectQuery wfQuery = new SelectQueryImpl(new Table("Workflow_In_Function"));
		wfQuery.addSelectColumn(new Column(null, "*"));
		wfQuery.setCriteria(new Criteria(new Column("Workflow_In_Function", "FILE_ID"),fileId, 0));

		DataObject wfDO = PopulationUtil.getPersistence().get(wfQuery);
		Iterator<Row> wfRows = wfDO.getRows("Workflow_In_Function");
		List<Long> functionIDList = new ArrayList<Long>();
		while (wfRows.hasNext()) {
			Row wfRow = wfRows.next();
			functionIDList.add((Long) wfRow.get("FUNCTION_ID"));
		}
		return functionIDList;	
	}
	/**
	 * Selects Workflow_In_File_Module rows whose MODULE_ID equals the given ID and collects their
	 * MODULE_ID values, one entry per row.
	 */
	public static List<Long> getUsedModuleBasedOnFileId(Long fileId) throws DataAccessException{
		List<Long> moduleList = new ArrayList<Long>();
		SelectQuery wfQuery = new SelectQueryImpl(new Table("Workflow_In_File_Module"));
		wfQuery.addSelectColumn(new Column(null, "*"));
		wfQuery.setCriteria(new Criteria(new Column("Workflow_In_File_Module", "MODULE_ID"),fileId, 0));
		
		DataObject wfDO = PopulationUtil.getPersistence().get(wfQuery);
		Iterator<Row> wfRows = wfDO.getRows("Workflow_In_File_Module");
		while (wfRows.hasNext()) {
			Row wfRow = wfRows.next();
			moduleList.add((Long) wfRow.get("MODULE_ID"));
		}
		return moduleList;
		
	}
	/**
	 * Collects MODULE_COMPONENT_ID from the file's WF_In_File_ModuleComp rows and skips rows where
	 * it is null.
	 */
	public static List<Long> getUsedFormCompIDBasedOnFileID(Long fileID) throws DataAccessException{
		SelectQuery wfQuery = new SelectQueryImpl(new Table("WF_In_File_ModuleComp"));
		wfQuery.addSelectColumn(new Column(null, "*"));
		wfQuery.setCriteria(new Criteria(new Column("WF_In_File_ModuleComp", "FILE_ID"),fileID, 0));

		DataObject wfDO = PopulationUtil.getPersistence().get(wfQuery);
		Iterator<Row> wfRows = wfDO.getRows("WF_In_File_ModuleComp");
		List<Long> formCompIDList = new ArrayList<Long>();
		while (wfRows.hasNext()) {
			Row wfRow = wfRows.next();
			if(wfRow.get("MODULE_COMPONENT_ID") != null){
				formCompIDList.add((Long) wfRow.get("MODULE_COMPONENT_ID"));
			}
		}
		return formCompIDList;	
	
	
	}
	
	/**
	 * Reads the script in non-execute mode with tags replaced, so ZC_INPUT prefixes appear as
	 * input. It then turns the field name into its ID token, removes input. prefixes and writes
	 * the script back through FilePopulation.
	 */
	public static void updateFileContent(String formCompName, String formComponentID, Long fileID, Long ownerZUID) throws Exception {
		String script = FilePopulationUtil.generateFileContent(fileID, ownerZUID);
		// Literal replacement of every occurrence, so text elsewhere that contains formCompName
		// changes too. formComponentID must be a numeric string, or parseLong throws.
		script = script.replace(formCompName, WorkFlowInfoImpl.getStringForId(Long.valueOf(Long.parseLong(formComponentID)), "formcomponent"));
		// strip the literal "input." prefix
		script = script.replace("input.", "");
		// Saves through the owner's FilePopulation instance to the Workflow_Files entry for
		// fileID.
		FilePopulation.getInstance(ownerZUID).updateScriptToWorkflowFiles(script, fileID);
	}
}
