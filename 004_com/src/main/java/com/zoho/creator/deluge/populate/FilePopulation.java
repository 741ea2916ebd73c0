/*
 * Turns parsed Deluge workflow trees into stored scripts and into the database rows that link
 * those scripts to forms, fields, subform fields, buttons, pages, schedules, criteria and
 * functions. Write paths run the WorkflowGenerator over the tree to fill a WorkFlowSymbolTable,
 * then compare the result with the previous script in isVersionUpdateNeeded. setUsedIdsInTable
 * then links the used IDs and the Workflow_Files row, and populateVersionAction records a version.
 * Most paths add rows to a caller's DataObject; the overloads without one build it, persist it and
 * copy the new workflow ID back to the symbol table. The instance keeps the last compared script
 * and its change flag, so on one instance isVersionUpdateNeeded must run before
 * populateVersionAction. Delete and trash helpers remove the link rows, the version rows and the
 * stored file.
 */
package com.zoho.creator.deluge.populate;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.cache.exception.CacheException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.schedule.bean.CustomScheduleBean;
import com.zoho.creator.edit.schedule.bean.FormScheduleBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.file.FileVersionInfo;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dto.zohocloud.ZCloudFunctionInfo;
import com.zoho.creator.ipaas.processor.zohocloud.ZohoCloudProcessor;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.page.bean.PageDataBean;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.generator.WorkflowGenerator;
import com.zoho.deluge.generator.WorkflowGeneratorAsJSON;
import com.zoho.workengine.parser.external.ClientInterface;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import com.zoho.workengine.parser.util.OperatorConstants;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONException;
import org.json.JSONObject;

public class FilePopulation {	
	
	/**
	 * Owner account ID. It is the author of new script files when no other author is given, and it
	 * drives account lookups. The ClientInterface-only constructor sets it to -1.
	 */
	Long ownerZUID = null;
	/**
	 * Last rendered script text, saved by isVersionUpdateNeeded and written as the new version by
	 * populateVersionAction; it is shared by every call on this instance.
	 */
	String currentScript;
	/**
	 * Set by isVersionUpdateNeeded when the rendered script is non-blank and differs from the
	 * previous one. populateVersionAction records a version only while it is true.
	 */
	boolean isVersionUpdate = false;
	/**
	 * Produces script text and used-ID maps into a WorkFlowSymbolTable. It stays null on an
	 * instance built only from an owner ID, so the write methods need an instance built from a
	 * symbol table or client interface.
	 */
	WorkflowGenerator wfGenerator = null;
	WorkflowGeneratorAsJSON wfGeneratorAsJSON = null;
	/**
	 * Application-level symbol table. It supplies the app ID, owner, migration and repopulation
	 * flags, function details and form lookups, and is cast to DelugeAppBean in the page and
	 * migration paths.
	 */
	SymbolTable symTable = null;
	ClientInterface clientInterface = null;
	/**
	 * File store client; every constructor sets it, because each one chains to the owner-ID
	 * constructor.
	 */
	private CreatorFileAPI fileAPI = null;	
	// When true, version tracking of the populated scripts is skipped
	boolean isImportScript = Boolean.FALSE;
	private static final Logger LOGGER = Logger.getLogger(FilePopulation.class.getName());
	
	/**
	 * Creates an instance whose owner comes from the symbol table and whose two generators are
	 * bound to that table and client interface.
	 */
	public static FilePopulation getInstance(SymbolTable appBean, ClientInterface clientInterface){
		return new FilePopulation(appBean, clientInterface);
	}
	
	/**
	 * Creates an instance with only an owner and a file store client, which is enough for the
	 * delete, trash and version-history calls that never touch the generators.
	 */
	public static FilePopulation getInstance(Long ownerZUID){
		return new FilePopulation(ownerZUID);
	}
	
	/**
	 * Creates an instance with owner -1 and no symbol table; its generator is built with a null
	 * symbol table.
	 */
	public static FilePopulation getInstance(ClientInterface clientInterface) {
		return new FilePopulation(clientInterface);
	}
	
	/**
	 * Chains to the owner constructor first, so the owner and file store client are set before the
	 * generators are built.
	 */
	FilePopulation(SymbolTable symTable, ClientInterface clientInterface){
		this(symTable.getOwnerZUID());
		this.symTable = symTable;
		this.clientInterface = clientInterface;
		wfGenerator = new WorkflowGenerator(symTable, clientInterface);
		wfGeneratorAsJSON = new WorkflowGeneratorAsJSON(symTable, clientInterface);
	}
	
	FilePopulation(Long ownerZUID){
		this.ownerZUID = ownerZUID;
		fileAPI = CreatorFileAPI.getInstance();
	}
	
	/**
	 * Variant without a ClientInterface; the generator receives the clientInterface field, which
	 * is still null at this point.
	 */
	FilePopulation(SymbolTable symTable){
		this(symTable.getOwnerZUID());
		this.symTable = symTable;
		wfGenerator = new WorkflowGenerator(symTable, clientInterface);
	}
	
	FilePopulation(ClientInterface clientInterface) {
		this(Long.valueOf(-1));
		this.clientInterface = clientInterface;
		wfGenerator = new WorkflowGenerator(symTable, clientInterface);	
	}
	
	/**
	 * Marks whether the scripts are being imported
	 */
	public void setIsImportScript(boolean isImport) {
		this.isImportScript = isImport;
	}
		
	/**
	 * Sets the symbol table's file ID to 0, the value that marks content kept in the
	 * Workflow_Files row, and then records a version for the script. It returns 0 in each case.
	 */
	public Long writeScriptToWorkflowFiles(WorkFlowSymbolTable wfSymTable,Object scriptID, DataObject dataObject,Long subformCompId) throws Exception{
		Long fileID = 0L;
		wfSymTable.setFileID(fileID);
		// The subform field ID passed here narrows the version lookup and is stored as
		// SUB_COMPONENT_ID on a new version row.
		populateVersionAction(scriptID, null, dataObject, wfSymTable,subformCompId);
		return fileID;
	}
	
	/**
	 * Same as the overload above, but takes a known version file ID, which populateVersionAction
	 * uses instead of looking one up.
	 */
	public Long writeScriptToWorkflowFiles(WorkFlowSymbolTable wfSymTable,Object scriptID, Long versionFileID,DataObject dataObject) throws Exception{
		Long fileID = 0L;
		wfSymTable.setFileID(fileID);
		populateVersionAction(scriptID, versionFileID, dataObject, wfSymTable,null);
		return fileID;
	}
	
	/**
	 * Only sets the file ID to 0 and records no version. The criteria paths call it after
	 * computing isUpdate, because after this call isUpdate can no longer see the earlier file ID.
	 */
	public Long writeScriptToWorkflowFiles(WorkFlowSymbolTable wfSymTable) throws Exception{
		Long fileID = 0L;
		wfSymTable.setFileID(fileID);
		return fileID;
	}
	
	
	/**
	 * Encodes the script as UTF-8 and stores it with the owner as author; a null or negative
	 * fileID creates a new file.
	 */
	public Long writeScriptToFile(String workflowStr, Long fileID) throws Exception{
		InputStream inputStream = new ByteArrayInputStream(workflowStr.getBytes("UTF-8"));
		return writeScriptToFile(inputStream, fileID, null);
		
	}
	
	
	//writes the script stream to the file store, adding a new file when no valid fileID is given
	//returns the FileID on completion
	private Long writeScriptToFile(InputStream inputStream, Long fileID, Long authorID) throws Exception{
		boolean isAdd = Boolean.FALSE;
		// A missing or negative ID means a new file. The current time in milliseconds becomes the
		// provisional ID placed in the metadata and used as the file name.
		if(fileID==null || fileID < 0)
		{
			fileID = System.currentTimeMillis();
			isAdd = Boolean.TRUE;
		}
		Map<String,Object> fileDetails = getFileDetailInstance(fileID);
		// The ID goes through a string for the file name and back to a Long; in the update case
		// this Long is the value returned.
		String fileIdStr = ""+fileDetails.get("WORKFLOW_ID");
		Long fileId = Long.valueOf(fileIdStr);
		// Version writes pass the logged-in user as author; other writes fall back to the owner.
		Long authorZuid = authorID != null ? authorID : ownerZUID;
		if(isAdd)
		{
			String ext = "ds";
			String desc = (String) fileDetails.get("description");
			String contentType = (String) fileDetails.get("contentType");
			// The file store returns the new file's ID, which replaces the provisional time-based
			// value.
			fileId = fileAPI.addFile(inputStream,fileIdStr,desc,contentType,ext, authorZuid,false);			
		}
		else
		{
			// An update failure is logged and swallowed, so the caller still gets the original ID
			// back.
			try {
				fileAPI.updateFile(fileID, inputStream,authorZuid);
			} 
			catch (Exception e) {
				LOGGER.log(Level.SEVERE, "File Already Available Error from ZFS " + e.getMessage(), e);
			}
		}
		return fileId;
	}

	/**
	 * Fixed metadata for script files: extension ds, description workflow, content type text, plus
	 * the given ID under WORKFLOW_ID.
	 */
	private Map<String, Object> getFileDetailInstance(Long fileID) {
		Map<String,Object> fileDetails = new HashMap<String,Object>();
		fileDetails.put("extension","ds");
		fileDetails.put("WORKFLOW_ID",fileID);
		fileDetails.put("description","workflow");
		fileDetails.put("contentType","text");
		return fileDetails;
	}

	/**
	 * Reads the connection IDs linked to a workflow. moveToTrash and setUsedIdsInTable call it
	 * before deleteUsedIds removes those rows, so the old list can still be passed to the
	 * application connection refresh.
	 */
	public static List<Long> getConnectionIds(Long fileId) throws DataAccessException {
		List<Long> oldConnectionIds = new ArrayList<Long>();
		SelectQuery conQuery = new SelectQueryImpl(new Table("Connections_In_Workflows"));
		conQuery.addSelectColumn(new Column("Connections_In_Workflows", "WORKFLOW_ID"));
		conQuery.addSelectColumn(new Column("Connections_In_Workflows", "CONNECTION_ID"));
		conQuery.setCriteria(ZCCriteria.get(new Column("Connections_In_Workflows", "WORKFLOW_ID"), fileId ,0));
		DataObject conDObj = DataAccess.get(conQuery);
		Iterator<Row> connectionItr = conDObj.getRows("Connections_In_Workflows");
		while (connectionItr.hasNext()) {
			oldConnectionIds.add((Long)connectionItr.next().get("CONNECTION_ID"));
		}
		return oldConnectionIds;
	}
	
	/**
	 * Decides which Workflow_Files row holds the script and relinks its used IDs. On update with a
	 * non-zero file ID, only the old links are removed. On update with file ID 0, the content is
	 * rewritten in the row named by the workflow ID, which becomes the returned ID. On add, a new
	 * Workflow_Files row holding the script goes into the DataObject and its WORKFLOW_ID is used.
	 * Link rows for each used-ID category then go into the same DataObject.
	 */
	private Object setUsedIdsInTable(WorkFlowSymbolTable wfSymTable, boolean isUpdate,DataObject dataObject) throws Exception{
		HashMap<String, List<Long>> ids = wfSymTable.getUsedIds();
		List<Long> newConnectionIds = new ArrayList<>(),oldConnectionIds = new ArrayList<>();
		// A null file ID counts as 0, which selects the content-in-database branch below.
		Object fileID = wfSymTable.getFileID() == null ? 0L : wfSymTable.getFileID();
		if (isUpdate) {
			if (((Long)fileID).longValue() != 0) {
				// existing file: clear the ids it used before
				oldConnectionIds = getConnectionIds((Long)fileID);
				deleteUsedIds((Long) fileID);
			} else {
				// The content lives in Workflow_Files. This call persists the new text at once and
				// sets the file ID to the workflow ID.
				updateScriptToWorkflowFiles(wfSymTable);
				fileID = wfSymTable.getWorkFlowID();
				oldConnectionIds = getConnectionIds((Long)fileID);
				deleteUsedIds((Long) fileID);
			}
		} else {
			// The row's WORKFLOW_ID is read straight back and stored on the symbol table, so the
			// link rows added below refer to it.
			Row workflowFileRow =  addToWorkflowFilesNew((Long) fileID, wfSymTable.getStringBuffer().toString(),dataObject);
			fileID = workflowFileRow.get("WORKFLOW_ID");
			wfSymTable.setWorkFlowID(fileID);
		}
		// Any category key may be absent, and each add helper skips a null list. Example: a script
		// using forms 11 and 12 and connection 7 adds two Workflow_In_File_Module rows and one
		// Connections_In_Workflows row.
		if (ids.size() > 0) {
			dataObject = addToModuleTable(fileID, ids.get("form"),dataObject);
			dataObject = addToModuleTable(fileID, ids.get("view"),dataObject);
			dataObject = addToModuleTable(fileID, ids.get("report"),dataObject);
			dataObject = addToModuleComp(fileID, ids.get("formcomponent"),dataObject);
			dataObject = addToFunctionWF(fileID, ids.get("function"),dataObject);
			dataObject = addToIntegrationFunctionWF(fileID, ids.get("IntegrationFunction"),dataObject);
			dataObject = addToCommonCompsWF(fileID, ids.get("template"), dataObject);
			dataObject = addToCommonCompsWF(fileID, ids.get("section"), dataObject);
			dataObject = addToConnectionsWF(fileID, ids.get("connection"), dataObject);
			dataObject = addToCommonCompsWF(fileID, ids.get("workflow"), dataObject);
			dataObject = addToCommonCompsWF(fileID, ids.get("stage"), dataObject);
			dataObject = addToCommonCompsWF(fileID, ids.get("transition"), dataObject);
			// Only the connection list is kept for the refresh. With no used IDs at all,
			// newConnectionIds stays empty while oldConnectionIds still holds the previous links.
			newConnectionIds = ids.get("connection") != null ? ids.get("connection") : new ArrayList<>();
		}
		// Hands both lists to ConnectionReferenceUtil for this application; this step is skipped
		// when the app ID is null.
		if (symTable.getAppID() != null) {			
 			ConnectionReferenceUtil.populateApplicationConnection(newConnectionIds, oldConnectionIds, symTable.getAppID());
		}
		// During migration, the workflow's type and file ID are queued on the DelugeAppBean unless
		// this is a repopulation. Each external app function found in the script is queued as
		// well, together with the file ID and this symbol table.
		if(symTable.isMigration()) {
			if(!symTable.isRePopulation()) {
				Hashtable<String,Object> migrationWorkFlowDetail = new Hashtable<>();
				migrationWorkFlowDetail.put("workflowtype", wfSymTable.getWorkFlowType());
				migrationWorkFlowDetail.put("fileID", fileID);
				((DelugeAppBean)this.symTable).addToMigrationWorkFlowDetails(this.symTable.getAppID(),migrationWorkFlowDetail);
			}
			for(Hashtable<String, Object> eachFun : wfSymTable.getExternalAppFunctionDetails()) {
				wfSymTable.setWorkFlowID(fileID);
				eachFun.put("fileID",fileID );
				eachFun.put("WFSymTable", wfSymTable);
				((DelugeAppBean)this.symTable).addToLazyAppfunctionIdForWorkFlowType(wfSymTable.getWorkFlowType(),eachFun);
			}
		}
		return fileID;
	}
	
	// Used in setUsedIdsInTable Method
	public DataObject addToModuleTable(Object fileID, List<Long> formIds,DataObject dataObject) throws DataAccessException {
		if(formIds != null)
		{
			for(int ind = 0; ind< formIds.size(); ind++)
			{
				Row newModuleRow = new Row("Workflow_In_File_Module");
				newModuleRow.set("FILE_ID",fileID);
				newModuleRow.set("MODULE_ID",formIds.get(ind));
				dataObject.addRow(newModuleRow);
			}		
		}
		return dataObject;
	}

	/**
	 * Adds one WF_In_File_ModuleComp row per field ID the script uses; a null list adds nothing.
	 */
	public DataObject addToModuleComp(Object fileID, List<Long> formCompIds,DataObject dataObject) throws DataAccessException {
		if(formCompIds != null)
		{
			for (int i = 0; i < formCompIds.size(); i++) {
				Row compRow = new Row("WF_In_File_ModuleComp");
				compRow.set("FILE_ID", fileID);
				compRow.set("MODULE_COMPONENT_ID",formCompIds.get(i));
				dataObject.addRow(compRow);
			}
		}
		return dataObject;
	}

	/**
	 * Adds one Workflow_In_Function row per function ID the script calls; a null list adds
	 * nothing.
	 */
	public DataObject addToFunctionWF(Object fileID, List<Long> functionIds,DataObject dataObject) throws DataAccessException {
		if(functionIds != null)
		{
			for (int funcInd = 0; funcInd < functionIds.size(); funcInd++) {
				Row row = new Row("Workflow_In_Function");
				row.set("FILE_ID",fileID);
				row.set("FUNCTION_ID", functionIds.get(funcInd));
				dataObject.addRow(row);
			}
		}
		return dataObject;
	}
	/**
	 * Keyed by WORKFLOW_ID rather than FILE_ID, matching the column that deleteUsedIds clears for
	 * this table.
	 */
	public DataObject addToIntegrationFunctionWF(Object fileID, List<Long> integrationTasksIDs,DataObject dataObject) throws DataAccessException {
		if(integrationTasksIDs != null)
		{
			for(int ind = 0;ind<integrationTasksIDs.size();ind++)
			{
				Row row = new Row("Workflow_Integration_Tasks");
				row.set("WORKFLOW_ID", fileID);
				row.set("INTEGRATION_TASK_ID", integrationTasksIDs.get(ind));
				dataObject.addRow(row);
			}
		}
		return dataObject;
	}
	
	/**
	 * Keyed by WORKFLOW_ID like the integration links; these are the rows that getConnectionIds
	 * reads back.
	 */
	public DataObject addToConnectionsWF(Object fileID, List<Long> connectionIDs,DataObject dataObject) throws DataAccessException {
		if(connectionIDs != null)
		{
			for(int ind = 0;ind<connectionIDs.size();ind++)
			{
				Row row = new Row("Connections_In_Workflows");
				row.set("WORKFLOW_ID", fileID);
				row.set("CONNECTION_ID", connectionIDs.get(ind));
				dataObject.addRow(row);
			}
		}
		return dataObject;
	}
	
	/**
	 * Shared by template, section, workflow, stage and transition IDs. Unlike the other add
	 * helpers, it skips null entries inside the list.
	 */
	public DataObject addToCommonCompsWF(Object fileID, List<Long> compIds,DataObject dataObject) throws DataAccessException {
		if(compIds != null)
		{
			for(int compInd = 0;compInd<compIds.size();compInd++)
			{
				if(compIds.get(compInd) != null)
				{					
					Row row = new Row("WF_In_File_CommonComps");
					row.set("FILE_ID",fileID);						
					row.set("COMMON_COMP_ID", compIds.get(compInd));
					dataObject.addRow(row);
				}
			}
		}
		return dataObject;
	}

	/**
	 * Writes a field's script into a fresh DataObject and persists it. It then reads the workflow
	 * ID from the Workflow_Files row after the update, so the symbol table holds the stored ID.
	 */
	public void writeToScriptField(CommonTree expressionTree, DelugeFormBean formBean, WorkFlowSymbolTable wfSymTable, String formCompLinkName) throws Exception{
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dataObject = DataAccess.constructDataObject();
		writeToScriptField(expressionTree, formBean, wfSymTable, dataObject, formCompLinkName);
		pers.update(dataObject);
		Long workflowId = (Long)dataObject.getFirstValue("Workflow_Files", "WORKFLOW_ID");
		wfSymTable.setWorkFlowID(workflowId);
	}
	
	/**
	 * Field scripts take the form-component branch of writeBasicFormWorkflow, using the component
	 * named by formCompLinkName.
	 */
	public void writeToScriptField(CommonTree expressionTree, DelugeFormBean formBean, WorkFlowSymbolTable wfSymTable, DataObject dataObject, String formCompLinkName) throws Exception{
		writeBasicFormWorkflow(expressionTree, formBean, (DelugeFormComponentBean) formBean.getFormComponentBean(formCompLinkName), wfSymTable, dataObject);
	}
	
	/**
	 * Standalone form action write. Afterward only the caller's isUpdate is checked; on add, the
	 * new Workflow_Files row's ID is copied to the symbol table's file ID.
	 */
	public void writeToFormAction(CommonTree workflowTree, DelugeFormBean formBean, WorkFlowSymbolTable wfSymbolTable, boolean isUpdate) throws Exception{
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dataObject = DataAccess.constructDataObject();
		writeToFormAction(workflowTree, formBean, wfSymbolTable, isUpdate, dataObject);
		pers.update(dataObject);
		if(LOGGER.isLoggable(Level.INFO)) {
			LOGGER.log(Level.INFO, "OLD TO NEW MIGRATION LOGGER");
		}
		if(!isUpdate) {
			wfSymbolTable.setFileID((Long)dataObject.getRow("Workflow_Files").get("WORKFLOW_ID"));
		}
	}
	
	public void writeToFormAction(CommonTree workflowTree, DelugeFormBean formBean, WorkFlowSymbolTable wfSymTable, DataObject dataObject) throws Exception{
		writeToFormAction(workflowTree, formBean, wfSymTable, Boolean.FALSE, dataObject);
	}
	
	/**
	 * An existing FormFileAction row for this form and event type forces update mode and supplies
	 * the workflow ID. So a second write for the same event reuses that file instead of adding
	 * another link.
	 */
	public void writeToFormAction(CommonTree workflowTree, DelugeFormBean formBean, WorkFlowSymbolTable wfSymTable, boolean isUpdate, DataObject dataObject) throws Exception{
		// This lookup also bumps the form's modified time as a side effect.
		Row formFileRow = checkInFormFileAction(formBean.getFormID(), wfSymTable.getWorkFlowType());
		if(LOGGER.isLoggable(Level.INFO)) {
			LOGGER.log(Level.INFO, "OLD TO NEW MIGRATION LOGGER:::"+formFileRow+"\n\n::DO:::"+dataObject);
		}
		if(formFileRow != null) {
			isUpdate=Boolean.TRUE;
	 		Long fileID = (Long) formFileRow.get("FILE_ID");
	 		wfSymTable.setWorkFlowID(fileID);
		}
		// The overload called here decides update versus add from the symbol table IDs, not from
		// isUpdate.
		Object fileID = writeBasicFormWorkflow(workflowTree, formBean, wfSymTable, dataObject, isUpdate);
		LOGGER.log(Level.INFO, "OLD TO NEW MIGRATION LOGGER:::formName"+formBean.getFormLinkName()+"--formID->"+formBean.getFormID()+"->isUpdate"+isUpdate);		
		// The FormFileAction link is added only when no row existed before.
		addToFormFileAction(fileID, formBean.getFormID(), wfSymTable.getWorkFlowType(), isUpdate, dataObject);
	}	
	

	/**
	 * Writes the generated script to the file store, creating a new file when the symbol table has
	 * no valid file ID, and then links the used IDs. isUpdate is recomputed from the symbol table,
	 * overriding the argument. It is taken before the write, so the fresh file ID cannot turn an
	 * add into an update.
	 */
	public Object writeToPageBuilderAction(CommonTree workflowTree, WorkFlowSymbolTable wfSymTable, boolean isUpdate, DataObject dataObject) throws Exception{	
		wfGenerator.generate(workflowTree, wfSymTable);
		isUpdate = isUpdate(wfSymTable);
		Long fileID = writeScriptToFile(wfSymTable.getStringBuffer().toString(), wfSymTable.getFileID());
		wfSymTable.setFileID(fileID);
		return setUsedIdsInTable(wfSymTable, isUpdate, dataObject);
	}
	
	/**
	 * Standalone field action write; on add, the persisted Workflow_Files ID becomes the symbol
	 * table's workflow ID.
	 */
	public void writeToFormCompAction(CommonTree workflowTree, DelugeFormComponentBean formCompBean, WorkFlowSymbolTable wfSymTable, boolean isUpdate) throws Exception{
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dataObject = DataAccess.constructDataObject();
		writeToFormCompAction(workflowTree, formCompBean, wfSymTable, isUpdate, dataObject);
		pers.update(dataObject);
		if(!isUpdate) {
			wfSymTable.setWorkFlowID(dataObject.getRow("Workflow_Files").get("WORKFLOW_ID"));
		}
	}
	
	public void writeToFormCompAction(CommonTree workflowTree, DelugeFormComponentBean formCompBean, WorkFlowSymbolTable wfSymTable, DataObject dataObject) throws Exception{
		writeToFormCompAction(workflowTree, formCompBean, wfSymTable, Boolean.FALSE, dataObject);
	}
	
	/**
	 * An existing FormCompFileAction row for this field and event forces update mode and supplies
	 * the workflow ID. The lookup also bumps the field's modified time.
	 */
	public void writeToFormCompAction(CommonTree workflowTree, DelugeFormComponentBean formCompBean, WorkFlowSymbolTable wfSymTable, boolean isUpdate, DataObject dataObject) throws Exception{
		Row formCompFileRow = checkInFormCompFileAction(formCompBean.getFormComponentId(), wfSymTable.getWorkFlowType());
		if(formCompFileRow != null) {
			isUpdate=Boolean.TRUE;
			wfSymTable.setWorkFlowID(formCompFileRow.get("FILE_ID"));
		}
		// The field's form is passed so the generator resolves field references against it.
		Object fileID = writeBasicFormWorkflow(workflowTree, (DelugeFormBean)formCompBean.getFormBean(), formCompBean, wfSymTable, dataObject);
		LOGGER.log(Level.INFO, "OLD TO NEW MIGRATION LOGGER:::formCompName"+formCompBean.getLabelName()+"->formCompID"+formCompBean.getFormComponentId()+"->isUpdate"+isUpdate);
		addToFormCompFileAction(fileID, formCompBean.getFormComponentId(), wfSymTable.getWorkFlowType(), isUpdate, dataObject);
	}
	
	public void writeToSubFormCompAction(CommonTree workflowTree, DelugeFormBean formBean, WorkFlowSymbolTable wfSymTable, String formComp, boolean isUpdate) throws Exception{
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dataObject = DataAccess.constructDataObject();
		writeToSubFormCompAction(workflowTree, formBean, wfSymTable, formComp, isUpdate, dataObject);
		pers.update(dataObject);
		if(!isUpdate) {
			wfSymTable.setWorkFlowID(dataObject.getRow("Workflow_Files").get("WORKFLOW_ID"));
		}		
	}
	
	public void writeToSubFormCompAction(CommonTree workflowTree, DelugeFormBean formBean, WorkFlowSymbolTable wfSymTable, String subFormFieldName, DataObject dataObject) throws Exception{
		 writeToSubFormCompAction(workflowTree, formBean, wfSymTable,  subFormFieldName, Boolean.FALSE, dataObject);		
	}
	
	/**
	 * The subform field comes from the symbol table's subform link name, and formComp names a
	 * field inside the subform's referenced form. That form's component details are loaded before
	 * the lookup.
	 */
	public void writeToSubFormCompAction(CommonTree workflowTree, DelugeFormBean formBean, WorkFlowSymbolTable wfSymTable, String formComp, boolean isUpdate, DataObject dataObject) throws Exception{		
		DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) formBean.getFormComponentBean(wfSymTable.getSubFormFieldLinkName());
		DelugeFormBean refNView = formCompBean.getRefNView();
		refNView.loadNViewCompDetails();
		DelugeFormComponentBean subformCompBean = (DelugeFormComponentBean) refNView.getFormComponentBean(formComp);
		// The existing-link check keys on both field IDs and the event type, and it bumps the
		// inner field's modified time.
		Row subformCompFileRow = checkInSubFormCompFileAction(formCompBean.getFormComponentId(), subformCompBean.getFormComponentId(), wfSymTable.getWorkFlowType());
		if(subformCompFileRow != null) {
			isUpdate=Boolean.TRUE;
			wfSymTable.setWorkFlowID(subformCompFileRow.get("FILE_ID"));
		}
		Object fileID = writeBasicFormWorkflow(workflowTree, (DelugeFormBean)formBean, subformCompBean, wfSymTable, dataObject);
		addToSubFormCompFileAction(fileID, formCompBean.getFormComponentId(), subformCompBean.getFormComponentId(), wfSymTable.getWorkFlowType(), isUpdate, dataObject);	
	}
	
	
	
	/**
	 * Writes an HTML page script and its Workflow_Page row; writeCustomWorkflow stores the script
	 * as type 17. On repopulation, only the script rows are persisted. Otherwise the old parameter
	 * list is deleted, a new one is built from the symbol table, and the page row is added or
	 * updated. It is persisted here only on update, which leaves persisting an add to the caller.
	 */
	public void writeToWorkflowPage(CommonTree workflowTree, WorkFlowSymbolTable wfSymTable, Object pageCompID, boolean isUpdate, DataObject dataObject, boolean isBuilder) throws Exception{
		Object fileID = writeCustomWorkflow(workflowTree, wfSymTable, Boolean.TRUE, dataObject, pageCompID, isBuilder);
		if(((DelugeAppBean)symTable).isRePopulation()) {
			PopulationUtil.getPersistence().update(dataObject);
			return;
		}
		Row workflowPageRow = null;
		if (isUpdate) {
			workflowPageRow = dataObject.getRow("Workflow_Page");
		} else {
			workflowPageRow = new Row("Workflow_Page");
		}
		// The old parameter list is removed first, so an update with fewer or no parameters leaves
		// no stale rows.
		if (workflowPageRow != null && workflowPageRow.get("PARAM_LIST_ID") != null) {
			Long oldParamListID = (Long) workflowPageRow.get("PARAM_LIST_ID");
			deleteParameters(oldParamListID, dataObject);
		}
		List<Map<String, String>> paramDetails = wfSymTable.getParameterInfo();
		Object paramListID = null;
		if (!paramDetails.isEmpty()) {
			Row paramRow = addParmeterRelatedRows(paramDetails, dataObject);
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(this.symTable.getAppID());
			// On an update where isCreator5App is false and the page is new, a migrated page also
			// has its stored page arguments deleted and re-added by name.
			if (isUpdate && !ZohoCreatorUtil.isCreator5App(app)
					&& app.getAppComponentsDetails().isNewPage(Long.parseLong(pageCompID + ""))) {
				// Old Builder To Create 5 Update Flow
				ZCPage page = mmb.getZCPage(Long.parseLong(pageCompID + ""));
				if (PagesUtil.isC5MigratedPage(page)) {
					deleteParametersIfPresent(page, dataObject);
					// Re-fetched because deleteParametersIfPresent deleted Page_Params rows
					// directly in the database.
					page = mmb.getZCPage(Long.parseLong(pageCompID + ""));
					addParmeterRelatedRowsToPage(paramDetails, page);
				}
			}
			paramListID = paramRow.get("PARAM_LIST_ID");
		}
		workflowPageRow.set("WORKFLOW_PAGE_ID", pageCompID);
		workflowPageRow.set("FILE_ID", fileID);
		// Builder pages carry no header or PDF options, so those columns are left untouched.
		if (!isBuilder) {
			workflowPageRow.set("HEADER_OPTIONS", wfSymTable.getHeaderOpt());
			workflowPageRow.set("PDF_OPTIONS", wfSymTable.getPdfOpt());
		}
		// Null when the new script has no parameters, which clears any earlier list reference.
		workflowPageRow.set("PARAM_LIST_ID", paramListID);
		addOrUpdateRow(dataObject, workflowPageRow, isUpdate);
		if (isUpdate) {
			PopulationUtil.getPersistence().update(dataObject);
		}
	}
	
	/**
	 * Uses the form itself as the lookup form.
	 */
	public Object writeToCriteria(CommonTree criteriaTree, WorkFlowSymbolTable wfSymTable, DelugeFormBean formBean) throws Exception {
		return writeToCriteria(criteriaTree, wfSymTable, formBean, formBean);
	}
	
	/**
	 * Criteria scripts keep their content in Workflow_Files. isUpdate is taken before
	 * writeScriptToWorkflowFiles resets the file ID to 0, so setUsedIdsInTable sees the real mode
	 * and, on update, rewrites the row named by the workflow ID.
	 */
	public Object writeToCriteria(CommonTree criteriaTree, WorkFlowSymbolTable wfSymTable, DelugeFormBean formBean, DelugeFormBean lkpFormBean) throws Exception {
		wfGenerator.generateCriteria(wfSymTable, criteriaTree,formBean, lkpFormBean);
		boolean isUpdate = isUpdate(wfSymTable);
		writeScriptToWorkflowFiles(wfSymTable);
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dataObject = DataAccess.constructDataObject();
		Object fileID = setUsedIdsInTable(wfSymTable,isUpdate,dataObject);
		pers.update(dataObject);
		// On add, the new Workflow_Files row is in this DataObject, and its persisted WORKFLOW_ID
		// is returned. On update, that row was saved through a separate DataObject, so the ID from
		// setUsedIdsInTable stands.
		Row workflowFile = dataObject.getRow("Workflow_Files"); 
		if(workflowFile != null){
			fileID =  workflowFile.get("WORKFLOW_ID");			
		}
		// Cleared so a reused symbol table does not carry this file ID into the next script.
		wfSymTable.setFileID(null);
		return fileID;
	}
	
	/**
	 * Custom criteria follow the same steps as writeToCriteria, using the custom criteria
	 * generator.
	 */
	public Object writeToCustomCriteria(CommonTree criteriaTree, WorkFlowSymbolTable wfSymTable, DelugeFormBean formBean) throws Exception {
		wfGenerator.generateCustomCriteria(wfSymTable, criteriaTree,formBean);
		boolean isUpdate = isUpdate(wfSymTable);		
		writeScriptToWorkflowFiles(wfSymTable);
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dataObject = DataAccess.constructDataObject();
		Object fileID = setUsedIdsInTable(wfSymTable, isUpdate, dataObject);
		pers.update(dataObject);
		Row workflowFile = dataObject.getRow("Workflow_Files"); 
		if(workflowFile != null){
			fileID = workflowFile.get("WORKFLOW_ID");
		}
		wfSymTable.setFileID(null);
		return fileID;
	}
	
	/**
	 * Only generates text into the symbol table; nothing is stored.
	 */
	public void writeCustomScript(CommonTree workFlowTree, WorkFlowSymbolTable wfSymTable) throws Exception {
		wfGenerator.generate(workFlowTree, wfSymTable);
	}
	
	public Object writeFormCustomProcess(CommonTree workflowTree, DelugeFormBean formBean, DelugeFormComponentBean formCompBean, WorkFlowSymbolTable wfSymTable, DataObject dataObject) throws Exception {
		return writeBasicFormWorkflow(workflowTree, formBean, formCompBean, wfSymTable, dataObject);
	}
	
	
	/**
	 * Delegates with no component bean, so the script is keyed by the form ID.
	 */
	private Object writeBasicFormWorkflow(CommonTree workflowTree, DelugeFormBean formBean, WorkFlowSymbolTable wfSymTable, DataObject dataObject, boolean isUpdate) throws Exception {
		return writeBasicFormWorkflow(workflowTree, formBean, null, wfSymTable,dataObject);
	}
	
	/**
	 * Shared core for form, field and subform field scripts: generate, compare with the previous
	 * version unless importing, link used IDs, then record a version. The comparison must come
	 * before writeScriptToWorkflowFiles, because populateVersionAction reads the change flag it
	 * sets.
	 */
	private Object writeBasicFormWorkflow(CommonTree workflowTree, DelugeFormBean formBean,DelugeFormComponentBean formCompBean, WorkFlowSymbolTable wfSymTable, DataObject dataObject) throws Exception {
		wfGenerator.setDataObject(dataObject);
		wfGenerator.generate(workflowTree, formBean, wfSymTable);
		Object compId = formCompBean != null ? formCompBean.getFormComponentId() : ((DelugeFormBean)formBean).getFormID();
		if(!isImportScript) {
			isVersionUpdateNeeded(compId, symTable.getOwnerZUID(), wfSymTable);
		}					
		Object fileID;
		if(formCompBean != null) {
			HashMap<String, List<Long>> ids=wfSymTable.getUsedIds();
			if(ids.size() > 0 && ids.containsKey("formcomponent")) {			
				List<Long> usedFormCompIDs=ids.get("formcomponent");
				// A field script's own field ID is taken out of the used field list, so the script
				// gets no link row to itself.
				usedFormCompIDs.remove(formCompBean.getFormComponentId());				
			}
			Long subformCompId = null;
			// Only type 21 scripts on a subform field pass that field's ID, which then narrows the
			// version lookup and fills SUB_COMPONENT_ID.
			if(wfSymTable.getSubFormFieldLinkName() != null && wfSymTable.getWorkFlowType() == 21) {
				subformCompId = formBean.getFormComponentBean(wfSymTable.getSubFormFieldLinkName()).getFormComponentId();
			}			
			fileID = setUsedIdsInTable(wfSymTable, isUpdate(wfSymTable),dataObject);
			writeScriptToWorkflowFiles(wfSymTable, formCompBean.getFormComponentId(), dataObject,subformCompId);
		}
		else{
			fileID = setUsedIdsInTable(wfSymTable, isUpdate(wfSymTable),dataObject);
			writeScriptToWorkflowFiles(wfSymTable, formBean.getFormID(), dataObject,null);
		}		
		return fileID;
	}
	
	/**
	 * Rewrites the stored content, then points the file ID at the workflow ID, which
	 * setUsedIdsInTable returns.
	 */
	private void updateScriptToWorkflowFiles(WorkFlowSymbolTable wfSymTable) throws DataAccessException {
		updateScriptToWorkflowFiles(wfSymTable.getStringBuffer().toString(),(Long)wfSymTable.getWorkFlowID());	
		wfSymTable.setFileID((Long) wfSymTable.getWorkFlowID());
	}
	
	/**
	 * Loads the Workflow_Files row, replaces CONTENT and persists at once through its own
	 * DataObject, not the caller's.
	 */
	public void updateScriptToWorkflowFiles(String workflowStr,Long fileID) throws DataAccessException {
		SelectQuery workflowFiles = new SelectQueryImpl(new Table("Workflow_Files"));
		workflowFiles.addSelectColumn(new Column(null, "*"));
		workflowFiles.setCriteria(new Criteria(new Column("Workflow_Files", "WORKFLOW_ID"), fileID, 0));
		DataObject workflowObj = PopulationUtil.getPersistence().get(workflowFiles);			
		Row workflowFile =  workflowObj.getRow("Workflow_Files");
		
		workflowFile.set("CONTENT", workflowStr);	
		//setting the fileID to zero as the content is availble in this DB
		if(Long.valueOf(workflowFile.get("FILE_ID").toString()).longValue()!=0L) {
			workflowFile.set("FILE_ID",Integer.valueOf(0));
		}
		workflowObj.updateRow(workflowFile);
		PopulationUtil.getPersistence().update(workflowObj);		
	}
	
	/**
	 * Shared by pages and functions. Page scripts are stored as type 17 and functions as type 0.
	 * The incoming file ID is kept as the workflow ID and replaced by the file ID that
	 * FilePopulationUtil.getFileID resolves for it. Either one being non-null makes this an
	 * update.
	 */
	private Object writeCustomWorkflow(CommonTree workflowTree, WorkFlowSymbolTable wfSymTable, boolean isHtmlView, DataObject dataObject, Object workflowID, boolean isBuilder) throws Exception {
		
		// A type 28 root is unwrapped to its first child before generation.
		if(workflowTree.getType() == 28) {
			workflowTree = (CommonTree) workflowTree.getChild(0);
		}
		wfGenerator.setDataObject(dataObject);
		if(isBuilder) {
			wfGenerator.generateWorkflowBuilder(workflowTree, wfSymTable);
		} else {
			wfGenerator.generate(workflowTree, wfSymTable,isHtmlView);
		}
		// isHtmlView true gives type 17; false gives 0.
		int versionInt = isHtmlView ? 17 : 0;
		wfSymTable.setWorkFlowType(versionInt);
		wfSymTable.setWorkFlowID(wfSymTable.getFileID());
		wfSymTable.setFileID(FilePopulationUtil.getFileID(wfSymTable.getFileID()));
		if(!isImportScript) {
			isVersionUpdateNeeded(workflowID, symTable.getOwnerZUID(), wfSymTable);
		}
	
		// Unlike isUpdate(), a workflow ID of any value, even 0, counts here.
		boolean isUpdate =  wfSymTable.getFileID() != null || wfSymTable.getWorkFlowID() != null;
		Object scriptID = setUsedIdsInTable(wfSymTable,isUpdate,dataObject);
		wfSymTable.setWorkFlowID(scriptID);
		writeScriptToWorkflowFiles(wfSymTable, workflowID, dataObject,null);
		// When the app bean is in update mode, the workflow ID is cleared afterwards so it is not
		// carried to the next script.
		if(((DelugeAppBean)symTable).isUpdate() && wfSymTable.getWorkFlowID() != null) {
			wfSymTable.setWorkFlowID(null);
		}
		return scriptID;
	}
	
	/**
	 * Criteria are written first through TreeWalker. The returned map may carry fileID and
	 * hasLiveVariable, each left at its default (null and false) when missing.
	 */
	public void populateFormScheduleMigration(CommonTree criteriaTree, CommonTree workflowTree, Long eventID, DelugeFormBean formBean, WorkFlowSymbolTable criteriaSymTable, WorkFlowSymbolTable wfSymTable, DataObject scheduleObj, boolean isUpdate) throws Exception {
		HashMap<String, Object> criteriaMap = new HashMap<String, Object>();
		Object criteriaFileID = null;
		Boolean hasLiveVariable = false;
		
		if(criteriaTree != null){
			TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), formBean.getAppBean());
			criteriaMap = treeWalker.populateBooleanExpressionToFile(criteriaTree, formBean, wfSymTable);
			if(criteriaMap.containsKey("fileID")){
				criteriaFileID = criteriaMap.get("fileID");
			}
			if(criteriaMap.containsKey("hasLiveVariable")){
				hasLiveVariable = (Boolean) criteriaMap.get("hasLiveVariable");
			}
		}
		
		writeToFormScheduleMigration(eventID, criteriaFileID, workflowTree, formBean, wfSymTable,  scheduleObj, hasLiveVariable, isUpdate);
	}
	
	
	/**
	 * Form schedule script, stored as type 101. The old event's workflow file, when there is an
	 * old event, serves as the workflow ID for the version check. On update, the version file
	 * comes from Workflow_Version_Details on isAccountCreator5 accounts. Otherwise it comes from
	 * Script_Version_Details by the old event ID, and that row is merged into the DataObject and
	 * re-keyed to the new event ID.
	 */
	public void writeToFormSchedule(FormScheduleBean fsBean, Object eventID, Object criteriaFileID, DelugeFormBean formBean, WorkFlowSymbolTable wfSymTable, DataObject dataObject, Boolean hasLiveVariable) throws Exception {
		wfGenerator.generate(fsBean.getWorkflowTree(), formBean, wfSymTable);
		wfSymTable.setWorkFlowType(101);
		Object fileID = fsBean.getOldEventID() != null ? FilePopulationUtil.getFileIDForFormEvent(ownerZUID, fsBean.getOldEventID()) : null;		
		wfSymTable.setWorkFlowID(fileID);
		if(!isImportScript) {
			isVersionUpdateNeeded(eventID, symTable.getOwnerZUID(), wfSymTable);
		}		
		fileID = setUsedIdsInTable(wfSymTable, fsBean.isUpdate(),dataObject);
		if(fsBean.isUpdate()) {
			Long versionFileID = null;
			if(ZohoCreatorUtil.isAccountCreator5()) {
				versionFileID = fetchVersionFileID(fileID);
			} else {
				versionFileID = fetchVersionIDNew(fsBean.getOldEventID(), 101, dataObject,null);
			}
			writeScriptToWorkflowFiles(wfSymTable, eventID, versionFileID, dataObject);
			if(versionFileID != null) {
				updateEventIDToVersionNew(fsBean.getOldEventID(), eventID, 101, dataObject);
			}
		} else {
			writeScriptToWorkflowFiles(wfSymTable, eventID, dataObject,null);
		}
		
		// Skipped only when migration and repopulation hold together. Otherwise the event link row
		// is added if the DataObject has none for this event.
		if(!this.symTable.isMigration() || !this.symTable.isRePopulation()) {
			addToFormEventWorkflow(fileID, eventID, criteriaFileID, fsBean.isUpdate(),dataObject, hasLiveVariable);
		} 
	}
	
	
	/**
	 * With no workflow tree, no script is written and the event link gets a null file ID. The link
	 * is added only for new events, outside migration repopulation.
	 */
	public void writeToFormScheduleMigration(Object eventID, Object criteriaFileID, CommonTree workflowTree, DelugeFormBean formBean, WorkFlowSymbolTable wfSymTable, DataObject dataObject, Boolean hasLiveVariable, boolean isUpdate) throws Exception {
		Object fileID = null;
		if(workflowTree != null){
			wfGenerator.generate(workflowTree, formBean, wfSymTable);
			wfSymTable.setWorkFlowType(101);
			if(!isImportScript) {
				isVersionUpdateNeeded(eventID, symTable.getOwnerZUID(), wfSymTable);
			}
			
			fileID = setUsedIdsInTable(wfSymTable, isUpdate,dataObject);	
			wfSymTable.setWorkFlowID(fileID);
			writeScriptToWorkflowFiles(wfSymTable, eventID, dataObject,null);					
		}
		
		if(!this.symTable.isMigration() || !this.symTable.isRePopulation()) {		
			if(!isUpdate) {
				addToFormEventWorkflow(fileID, eventID, criteriaFileID, false,dataObject, hasLiveVariable);
			}
		}
	}
	
	/**
	 * True when the file ID is positive, or when the workflow ID is a Long above 0. Example: file
	 * ID 0 with workflow ID 345 gives true; a null file ID with workflow ID -1 or a non-Long value
	 * gives false.
	 */
	private boolean isUpdate(WorkFlowSymbolTable wfSymTable) {
		return wfSymTable.getFileID() != null && wfSymTable.getFileID() > 0 || ( wfSymTable.getWorkFlowID() != null && (wfSymTable.getWorkFlowID() instanceof Long && (Long)(wfSymTable.getWorkFlowID()) > 0)); 
	}
	
	public void populateCustomScheduleForMigration(CustomScheduleBean csBean, Object eventID, WorkFlowSymbolTable wfSymTable, DataObject scheduleObj) throws Exception{
		writeToCustomSchedule(csBean, eventID, wfSymTable, scheduleObj);
	}
	
	/**
	 * Custom schedule counterpart of writeToFormSchedule, using type 102. The custom event link
	 * row is added without checking for an existing one.
	 */
	public void writeToCustomSchedule(CustomScheduleBean csBean, Object eventID, WorkFlowSymbolTable wfSymTable, DataObject dataObject) throws Exception {
		wfGenerator.generate(csBean.getWorkflowTree(), wfSymTable);
		wfSymTable.setWorkFlowType(102);
		Object fileID = csBean.getOldEventID() != null ? FilePopulationUtil.getFileIDForCustomEvent(ownerZUID, csBean.getOldEventID()) : null;
		wfSymTable.setWorkFlowID(fileID);
		if(!isImportScript) {
			isVersionUpdateNeeded(eventID, symTable.getOwnerZUID(), wfSymTable);
		}		
		fileID = setUsedIdsInTable(wfSymTable, csBean.isUpdate(),dataObject);
		if(csBean.isUpdate()) {
			Long versionFileID = null;
			if(ZohoCreatorUtil.isAccountCreator5()) {
				versionFileID = fetchVersionFileID(fileID);
			} else {
				versionFileID = fetchVersionIDNew(csBean.getOldEventID(), 102, dataObject,null);
			}
			writeScriptToWorkflowFiles(wfSymTable, eventID, versionFileID, dataObject);
			if(versionFileID != null) {
				updateEventIDToVersionNew(csBean.getOldEventID(), eventID, 102, dataObject);
			}
		} else {
			writeScriptToWorkflowFiles(wfSymTable, eventID, dataObject,null);
		}
		
		if(!this.symTable.isMigration() || !this.symTable.isRePopulation()) {
			addToCustomEventWorkflow(fileID, eventID, csBean.isUpdate(), dataObject);
		} 
	}
	
	
	/**
	 * Migration variant: uses the caller's isUpdate and adds the event link only for new events
	 * outside migration repopulation.
	 */
	public void writeToCustomScheduleMigration(CommonTree workflowTree, Object eventID, WorkFlowSymbolTable wfSymTable, DataObject dataObject, boolean isUpdate) throws Exception {
		wfGenerator.generate(workflowTree, wfSymTable);
		wfSymTable.setWorkFlowType(102);
		if(!isImportScript) {
			isVersionUpdateNeeded(eventID, symTable.getOwnerZUID(), wfSymTable);
		}
		Object fileID = setUsedIdsInTable(wfSymTable, isUpdate,dataObject);			
		writeScriptToWorkflowFiles(wfSymTable, eventID, dataObject,null);
		
		if(!this.symTable.isMigration() || !this.symTable.isRePopulation()) {		
			if(!isUpdate) {
				addToCustomEventWorkflow(fileID, eventID, false, dataObject);
			}
		}
	}
	
	/**
	 * Type 3 processes are stored as type 101, others as 102. The version check uses the current
	 * workflow ID as the component ID. The returned file ID serves as both the workflow ID and the
	 * script ID for versioning.
	 */
	public Object populateCustomProcessScript(CommonTree workflowTree, NView formBean, WorkFlowSymbolTable wfSymTable, DataObject dataObject, int type) throws Exception {
		wfGenerator.setDataObject(dataObject);
		wfGenerator.generate(workflowTree, formBean, wfSymTable);
		if(type == 3) {
			wfSymTable.setWorkFlowType(101);
		} else {
			wfSymTable.setWorkFlowType(102);
		}
		if(!isImportScript) {
			isVersionUpdateNeeded(wfSymTable.getWorkFlowID(), symTable.getOwnerZUID(), wfSymTable);
		}
		Object fileId = setUsedIdsInTable(wfSymTable, isUpdate(wfSymTable),dataObject);
		wfSymTable.setWorkFlowID(fileId);
		writeScriptToWorkflowFiles(wfSymTable, fileId, dataObject,null);
		return fileId;	
	}
	
	
	/**
	 * Loads the function and its joined rows by ID, writes into that DataObject and returns it for
	 * the caller to persist.
	 */
	public DataObject writeToFunction(CommonTree workflowTree, WorkFlowSymbolTable wfSymTable, boolean isUpdate, Long functionID, boolean isCloudCreationNeeded) throws Exception {
		DataObject functionObject = getFunctionRowsBasedFunctionID(functionID);
		writeToFunction(workflowTree, wfSymTable, isUpdate, functionID, functionObject, isCloudCreationNeeded);	
		return functionObject;
	}
	
	public Row writeToFunction(CommonTree workflowTree, WorkFlowSymbolTable wfSymTable, DataObject dataObject, boolean isCloudCreationNeeded) throws Exception {
		return writeToFunction(workflowTree, wfSymTable, Boolean.FALSE, null, dataObject, isCloudCreationNeeded);	
	}
	
	/**
	 * On update, the existing row's file ID and cloud ID are copied into the symbol table first,
	 * so addCustomWorkflowRow finds the same row by FILE_ID. The chosen row is then copied into a
	 * throwaway DataObject whose generated values are filled, which gives the FUNCTION_ID before
	 * anything is persisted. That ID goes into the app symbol table's function details.
	 */
	public Row writeToFunction(CommonTree workflowTree, WorkFlowSymbolTable wfSymTable, boolean isUpdate, Long functionID, DataObject dataObject, boolean isCloudCreationNeeded) throws Exception {
		Row functionRow = dataObject.getRow("Custom_Workflow");
		if (isUpdate && functionRow != null) {
			Long fileID = (Long) functionRow.get("FILE_ID");
			Long zcloudFuncId = (Long) functionRow.get("ZCLOUD_FUNCTION_ID");
			wfSymTable.setFileID(fileID);
			wfSymTable.setZCloudID(zcloudFuncId);
		}

		if (isUpdate) {
			functionRow = updateFunction(wfSymTable, functionID, dataObject);
			// For platform handler functions, the Service_Handler_Functions row only gets fresh
			// tracking details, written to the database immediately.
			if(AuthUtil.isPlatform() && functionRow != null && wfSymTable.isHandlerFunction() && isUpdate) {
				UpdateQuery handlerFunUpdate = new UpdateQueryImpl("Service_Handler_Functions");
				handlerFunUpdate.setCriteria(ZCCriteria.get(new Column("Service_Handler_Functions", "FUNCTION_ID"),functionID,0));
				ServiceCreatorUtils.addTrackingDetails(false, false, handlerFunUpdate);
				AppCreatorUtil.getPersistence().update(handlerFunUpdate);
			}

		} else {
			// Returns null when remote creation failed; the error is then on the symbol table and
			// the steps below are skipped.
			functionRow =  addFunction(wfSymTable, dataObject, isCloudCreationNeeded);
		}
		if (functionRow != null) {
			DataObject dummyObj = DataAccess.constructDataObject();
			dummyObj.addRow(functionRow);
			dummyObj = DataAccess.fillGeneratedValues(dummyObj);

			String functionName = wfSymTable.getWorkFlowName();
			String nameSpace = wfSymTable.getNameSpace();
			Hashtable<String, Object> functionDetails = symTable.getFunction(functionName, nameSpace);
			if(!isUpdate) {
				functionID = (Long) dummyObj.getRow("Custom_Workflow").get("FUNCTION_ID");
				// New functions are reported as added to the package update tracker when it asks
				// for updates.
				if(AppUpdateManager.getInstance().getIsUpdateNeeded()) {
					AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FUNCTION.getIntValue(), functionID, PackageConstants.PackageComponentStatus.ADDED.getIntValue());
				}
			}
			functionDetails.put("functionID", (Long) dummyObj.getRow("Custom_Workflow").get("FUNCTION_ID"));
			// Only language 0 functions get a script written, stored as type 0 with the function
			// ID as its component; the resulting file ID is set on the row.
			if(wfSymTable.getLanguage() == 0) {
				Object fileID = writeCustomWorkflow(workflowTree, wfSymTable, Boolean.FALSE, dataObject, functionID, false);
				functionRow.set("FILE_ID", fileID);				
			}										
		}		
		return functionRow;
	}
	
	/**
	 * For a non-zero language with creation requested, the function is first created remotely. A
	 * response code other than 200 stores the message as the symbol table's error and returns null
	 * before any row is added. Otherwise namespace and parameter rows, the Custom_Workflow row and
	 * a handler or application link row are added.
	 */
	private Row addFunction(WorkFlowSymbolTable wfSymTable,DataObject dataObject, boolean isCloudCreationNeeded) throws Exception {
		String nameSpace = wfSymTable.getNameSpace();
		List<Map<String,String>> paramDetails = wfSymTable.getParameterInfo();
		String functionName = wfSymTable.getWorkFlowName(), returnType = wfSymTable.getReturnType();
		int language = wfSymTable.getLanguage();
		if(isCloudCreationNeeded && language != 0) {
			ZCloudFunctionInfo functionInfo = new ZCloudFunctionInfo();
			functionInfo.setFunctionLinkname(functionName);
			functionInfo.setLanguage(language);
			functionInfo.setAppId(symTable.getAppID());

			if(paramDetails != null && !paramDetails.isEmpty()) {
				String paramString = "";
				for(int i = 0; i< paramDetails.size(); i++) {
					Map<String,String> paramInfo = paramDetails.get(i);
					// Parameter names are joined with a bar, so a, b and c give a|b|c.
					paramString += i != 0 ? "|" + paramInfo.get("paramName") : paramInfo.get("paramName");
				}
				functionInfo.setParamString(paramString);
			}
			JSONObject functionResp = ZohoCloudProcessor.getInstance().createFunction(functionInfo);
			if( functionResp.optInt(APIConstants.Common.CODE.getKey()) != 200 ) {
				wfSymTable.setZCloudError(functionResp.optString(APIConstants.Common.MESSAGE.getKey()));
				return null;
			}
			wfSymTable.setZCloudID(functionResp.optLong("ZCloudPK"));					
		}
		
		Object nameSpaceID = null;
		Object paramListID = null;
		// A namespace row is added whenever the script declares one.
		if(nameSpace != null && nameSpaceID == null) {
			Row nameSpaceRow = addNameSpaceRow(nameSpace,dataObject,false);
			nameSpaceID = nameSpaceRow.get("NAMESPACE_ID");
		}
		if(paramDetails != null && !paramDetails.isEmpty()) {
			Row paramRow = addParmeterRelatedRows(paramDetails, dataObject);
			paramListID = paramRow.get("PARAM_LIST_ID");
		}
		
		// The symbol table's workflow ID is passed as the function ID, and the cloud ID is set
		// when remote creation ran.
		Row functionRow=  addCustomWorkflowRow(functionName, nameSpaceID, paramListID, returnType, wfSymTable.getFileID(), dataObject, Boolean.FALSE, wfSymTable.getWorkFlowID(), language, wfSymTable.getZCloudID());
		if(wfSymTable.isHandlerFunction()) {
			addServiceHandlerFunctionsRow(functionRow,dataObject, wfSymTable.getWorkFlowType());
		}
		else{
			addAppFunctionsRow(functionRow,dataObject);
		}
		return functionRow;
	}
	
	/**
	 * Replaces the function's namespace and parameter rows. The old rows already loaded into the
	 * DataObject are deleted, new ones are added from the symbol table, and the Custom_Workflow
	 * row is then updated with their IDs. A null or empty namespace leaves none.
	 */
	private Row updateFunction(WorkFlowSymbolTable wfSymTable, Long functionID, DataObject dataObject) throws Exception {
		String nameSpace = wfSymTable.getNameSpace();
		List<Map<String, String>> paramDetails = wfSymTable.getParameterInfo();
		
		Row functionRow = dataObject.getRow("Custom_Workflow");
		Long fileID = (Long) functionRow.get("FILE_ID");
		
		Object paramListID = null;
		Object nameSpaceID = null;
		
		Row nameSpaceRow = dataObject.getRow("NameSpace");
		if(nameSpaceRow != null){
			Long tempNameSpaceID = (Long) nameSpaceRow.get("NAMESPACE_ID");
			deleteNameSpaceRow(tempNameSpaceID, dataObject);
		}
		if (nameSpace != null && !nameSpace.isEmpty()) {
			nameSpaceRow = new Row("NameSpace");
			nameSpaceRow.set("NAMESPACE", nameSpace);
			nameSpaceID = nameSpaceRow.get("NAMESPACE_ID");
			dataObject.addRow(nameSpaceRow);
		}

		Row parameterListRow = dataObject.getRow("ParameterList");
		if (parameterListRow != null) {
			Long tempParamListID = (Long) parameterListRow.get("PARAM_LIST_ID");
			deleteParameters(tempParamListID, dataObject);
		}
		
		// The new ParameterList row is read back from the DataObject to take its PARAM_LIST_ID.
		if (paramDetails != null && paramDetails.size() > 0) {
			addParmeterRelatedRows(paramDetails, dataObject);
			parameterListRow = dataObject.getRow("ParameterList");
			paramListID = parameterListRow.get("PARAM_LIST_ID");
		}

		 return updateFunctionTable(fileID, nameSpaceID, paramListID, wfSymTable, dataObject, functionID);
	}
	
	/**
	 * Links the function to the symbol table's application; the row is not added again if an equal
	 * row is already in the DataObject.
	 */
	private Row addAppFunctionsRow(Row customWorkflow, DataObject dataObject) throws DataAccessException{
		Row appFunctionRow = new Row("Application_Functions");
		appFunctionRow.set("APPLICATION_ID", symTable.getAppID());
		appFunctionRow.set("FUNCTION_ID", customWorkflow.get("FUNCTION_ID"));
		addOrUpdateRow(dataObject, appFunctionRow, Boolean.FALSE);
		return appFunctionRow;
	}
	
	
	/**
	 * Handler functions are linked with their workflow type as TYPE, plus the creation time and
	 * tracking details.
	 */
	private Row addServiceHandlerFunctionsRow(Row customWorkflow, DataObject dataObject,Integer type) throws Exception{
		Row serviceFunctionRow = new Row("Service_Handler_Functions");
		serviceFunctionRow.set("APPLICATION_ID", symTable.getAppID());
		serviceFunctionRow.set("FUNCTION_ID", customWorkflow.get("FUNCTION_ID"));
		serviceFunctionRow.set("TYPE",type);
		serviceFunctionRow.set("CREATION_DATE",new Timestamp(System.currentTimeMillis()));		
		ServiceCreatorUtils.addTrackingDetails(true, true, serviceFunctionRow);
		addOrUpdateRow(dataObject, serviceFunctionRow, Boolean.FALSE);
		return serviceFunctionRow;
	}
	
	/**
	 * Adds a new NameSpace row unless an equal row is already in the DataObject.
	 */
	private Row addNameSpaceRow(String nameSpace, DataObject dataObject, boolean updateNameSpace) throws DataAccessException{	
		
			Row nameSpaceRow = new Row("NameSpace");
			nameSpaceRow.set("NAMESPACE", nameSpace);
			addOrUpdateRow(dataObject, nameSpaceRow,false);
			return nameSpaceRow;		
	}
	

	/**
	 * Builds, but neither adds nor persists, the link between a lookup field and its criteria
	 * file.
	 */
	public static Row addFormSelectCriteriaWorkflow(Long formCompId, boolean hasLiveVaribles, boolean isDynamic, long fileId) throws DataAccessException {
		Row formSelectCriteriaWorkflowRow = new Row("Form_Select_Criteria_Workflow");
		formSelectCriteriaWorkflowRow.set("FORM_COMPONENT_ID", formCompId);
		formSelectCriteriaWorkflowRow.set("HAS_LIVE_VARIABLE", hasLiveVaribles);
		formSelectCriteriaWorkflowRow.set("IS_DYNAMIC", isDynamic);
		formSelectCriteriaWorkflowRow.set("FILE_ID", fileId);
		return formSelectCriteriaWorkflowRow;
	}

	/**
	 * Returns the first row of the table, filtered by the criteria when given, or a new unattached
	 * row when none is found; the caller decides whether to add it.
	 */
	private Row getOrConstructRow(DataObject dataObject,String tableName, Criteria criteria) throws DataAccessException{
		Row row = null;
		if(criteria != null)
		{
			row = dataObject.getRow(tableName,criteria);
		}
		else
		{
			row = dataObject.getRow(tableName);
		}
		if(row==null){
			row = new Row(tableName);			
		}
		return row;		
	}
	
	
	/**
	 * On update, the row is marked as changed. On add, it is added only if findRow does not
	 * already see it, so adding the same row twice leaves one row.
	 */
	private DataObject addOrUpdateRow(DataObject dataObject, Row row,boolean isUpdate) throws DataAccessException {
		if(isUpdate){
			dataObject.updateRow(row);
		}
		else if(dataObject.findRow(row) == null)
		{
			dataObject.addRow(row);			
		}
		return dataObject;		
	}
	
	/**
	 * Adds one ParameterList row, then one Parameter row and one ParameterListValue row per entry.
	 * SEQUENCE_NO counts from 1 in list order, so two parameters get 1 and 2.
	 */
	private Row addParmeterRelatedRows(List<Map<String,String>> paramDetails, DataObject dataObject ) throws Exception{
		Row paramListRow = new Row("ParameterList");
		dataObject.addRow(paramListRow);
		for(int k = 0; k< paramDetails.size(); k++)
		{
			Map<String,String> paramInfo = paramDetails.get(k);
			String paramName = paramInfo.get("paramName"), paramType = paramInfo.get("paramType");
			
			Row paramRow = new Row("Parameter");
			paramRow.set("PARAM_NAME", paramName);
			paramRow.set("PARAM_TYPE", paramType);
			// A type that is neither a Deluge type nor DATE is treated as a form name, and that
			// form's ID is stored as NVIEW_ID.
			if(!OperatorConstants.isDelugeType(paramType) && !DataTypes.DelugeType.DATE.getTypeAsString().equals(paramType)) {
				NView formBean = symTable.getNView(paramType);
				paramRow.set("NVIEW_ID", formBean.getFormID());
			}
			dataObject.addRow(paramRow);
			
			Row paramListValRow = new Row("ParameterListValue");
			paramListValRow.set("PARAM_ID", paramRow.get("PARAM_ID"));
			paramListValRow.set("PARAM_LIST_ID", paramListRow.get("PARAM_LIST_ID"));
			paramListValRow.set("SEQUENCE_NO", Integer.valueOf(k+1));
			dataObject.addRow(paramListValRow);
		}
		return paramListRow;
	}
	
	//Old Builder To Create 5 Update Flow
	private void addParmeterRelatedRowsToPage(List<Map<String, String>> paramDetails, ZCPage page) throws Exception {
		for (int k = 0; k < paramDetails.size(); k++) {
			Map<String, String> paramInfo = paramDetails.get(k);
			String paramName = paramInfo.get("paramName");
			PageDataBean pageDataBean = (PageDataBean) BeanUtil.lookup("PageDataBean");
			pageDataBean.addNewPageArgs(page, paramName);
		}
	}
	
    /**
     * Deletes the page's Page_Params rows straight from the database when the page has any.
     */
    private void deleteParametersIfPresent(ZCPage page, DataObject dataObject) throws DataAccessException {
        if (!page.getZCPageParamsEntitySortBySeqNO().isEmpty()) {
            // Page Params Exists
            Criteria delCri = new Criteria(new Column("Page_Params", "ZCPAGES_ID"), page.getPagesID(), 0);
            PopulationUtil.getPersistence().delete(delCri);
        }
    }
	
	/**
	 * Picks the row to fill. For language 0 with a file ID, it is the Custom_Workflow row with
	 * that FILE_ID, or a new one. For other languages on update, it is the row with that
	 * FUNCTION_ID. Otherwise it is a new row.
	 */
	private Row addCustomWorkflowRow(String functionName, Object nameSpaceID, Object parameterListID,
			String returnType, Long fileID, DataObject dataObject, boolean isUpdate, Object functionId, int language, Long zcloudID) throws DataAccessException {
		Row functionRow = null;
		if(fileID != null && language == 0) {
			functionRow = getOrConstructRow(dataObject, "Custom_Workflow", new Criteria(new Column("Custom_Workflow","FILE_ID"),fileID, 0));
		}
		else if(language != 0 && isUpdate) {
			functionRow = getOrConstructRow(dataObject, "Custom_Workflow", new Criteria(new Column("Custom_Workflow","FUNCTION_ID"),functionId, 0));
		}
		else {
			functionRow = new Row("Custom_Workflow");
		}
		
		functionRow.set("FUNCTION_NAME", functionName);
		functionRow.set("NAMESPACE_ID", nameSpaceID);
		functionRow.set("PARAM_LIST_ID", parameterListID);
		functionRow.set("RETURNTYPE", returnType);
		// Modified time and user are set on every call; created time and user only when not
		// updating.
		functionRow.set("MODIFIED_DATETIME", Long.valueOf(System.currentTimeMillis()));
		functionRow.set("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		if(!isUpdate) {
			functionRow.set("CREATED_DATETIME", Long.valueOf(System.currentTimeMillis()));
			functionRow.set("CREATED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		}
		// LANGUAGE and the cloud function ID are written only for non-zero languages.
		if(language != 0) {
			functionRow.set("LANGUAGE", language);
			functionRow.set("ZCLOUD_FUNCTION_ID", zcloudID);
		}
		addOrUpdateRow(dataObject, functionRow, isUpdate);		
		return functionRow;
	}
	
	public static DataObject getFunctionRowsBasedFileID(Long fileID) throws DataAccessException {
		Criteria cr = new Criteria(new Column("Custom_Workflow", "FILE_ID"), fileID, 0);
		return getFunctionRelatedRows(cr);
	}

	public static DataObject getFunctionRowsBasedFunctionID(Long functionID) throws DataAccessException {
		Criteria cr = new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), functionID, 0);
		return getFunctionRelatedRows(cr);
	}
	
	/**
	 * One query pulls the function together with its namespace, parameter list with values and
	 * parameters, version details keyed by COMPONENT_ID, workflow file and cloud function.
	 * updateFunction and deleteFunctionRows can then edit all of them in a single DataObject.
	 */
	public static DataObject getFunctionRelatedRows(Criteria cr) throws DataAccessException {
		SelectQuery sq = new SelectQueryImpl(new Table("Custom_Workflow"));
		sq.addSelectColumn(new Column(null, "*"));
		sq.setCriteria(cr);
		Join j1 = new Join("Custom_Workflow", "NameSpace", new String[] { "NAMESPACE_ID" }, new String[] { "NAMESPACE_ID" }, 1);
		Join j6 = new Join("Custom_Workflow", "Script_Version_Details", new String[] { "FUNCTION_ID" }, new String[] { "COMPONENT_ID" }, 1);
		Join j3 = new Join("Custom_Workflow", "ParameterList", new String[] { "PARAM_LIST_ID" }, new String[] { "PARAM_LIST_ID" }, 1);
		Join j4 = new Join("ParameterList", "ParameterListValue", new String[] { "PARAM_LIST_ID" }, new String[] { "PARAM_LIST_ID" }, 1);
		Join j5 = new Join("ParameterListValue", "Parameter", new String[] { "PARAM_ID" }, new String[] { "PARAM_ID" }, 1);
		Join workflowFile, cloudFuncJoin;
		workflowFile = new Join("Custom_Workflow", "Workflow_Files", new String[] { "FILE_ID" }, new String[] { "WORKFLOW_ID" }, 1);
		cloudFuncJoin = new Join("Custom_Workflow", "ZCloud_Function", new String[] {"ZCLOUD_FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 1);			
		sq.addJoin(j1);
		sq.addJoin(j3);
		sq.addJoin(j4);
		sq.addJoin(j5);
		sq.addJoin(j6);
		sq.addJoin(workflowFile);
		sq.addJoin(cloudFuncJoin);
		DataObject dataObject = PopulationUtil.getPersistence().get(sq);
		return dataObject;
	}

	/**
	 * Passes isUpdate true, so the existing row is found and its creation fields stay untouched.
	 */
	private Row updateFunctionTable(Long fileID, Object nameSpaceID, Object paramListID, WorkFlowSymbolTable wfSymTable,
			DataObject dataObject, Long functionId) throws DataAccessException {
		String functionName = wfSymTable.getWorkFlowName();
		String returnType = wfSymTable.getReturnType();
		return addCustomWorkflowRow(functionName, nameSpaceID, paramListID, returnType, fileID, dataObject, true,
				functionId, wfSymTable.getLanguage(), wfSymTable.getZCloudID());
	}
	
	/**
	 * Marks the NameSpace row deleted in the DataObject; nothing is removed until that DataObject
	 * is persisted.
	 */
	private void deleteNameSpaceRow(Long nameSpaceID, DataObject dataObject) throws DataAccessException {
		dataObject.deleteRow(dataObject.getRow("NameSpace",new Criteria(new Column("NameSpace", "NAMESPACE_ID"), nameSpaceID, 0)));
	}
	
	/**
	 * Marks the ParameterList row deleted in the DataObject; the change takes effect only when the
	 * DataObject is persisted.
	 */
	private void deleteParameters(Long paramListID, DataObject dataObject) throws DataAccessException {
		dataObject.deleteRow(dataObject.getRow("ParameterList",new Criteria(new Column("ParameterList", "PARAM_LIST_ID"), paramListID, 0)));
	}
	
	// Button workflow Add
	public void writeToButtonAction(CommonTree workflowTree,  DelugeFormBean formBean, WorkFlowSymbolTable wfSymTable, Long buttonID, boolean isUpdate) throws Exception {
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dataObject = DataAccess.constructDataObject();
		writeToButtonAction(workflowTree, formBean, wfSymTable, buttonID, isUpdate, dataObject);
		pers.update(dataObject);
		if(!isUpdate) {
			wfSymTable.setWorkFlowID(dataObject.getRow("Workflow_Files").get("WORKFLOW_ID"));
		}
	}
	
	public void writeToButtonAction(CommonTree workflowTree, DelugeFormBean formBean, WorkFlowSymbolTable wfSymTable, Long buttonID, DataObject dataObject) throws Exception {
		 writeToButtonAction(workflowTree, formBean, wfSymTable,  buttonID, Boolean.FALSE, dataObject);		
	}
	
	/**
	 * An existing ButtonFileAction row for this button and event forces update mode and supplies
	 * the workflow ID. The version check runs before writeScriptToWorkflowFiles. The button's
	 * modified time is bumped before the link row is added for new actions.
	 */
	public void writeToButtonAction(CommonTree workflowTree, DelugeFormBean formBean, WorkFlowSymbolTable wfSymTable, Long buttonID, boolean isUpdate, DataObject dataObject) throws Exception, CacheException {
		Row buttonFileActionRow = checkInButtonFileAction(buttonID, wfSymTable.getWorkFlowType());
		if (buttonFileActionRow != null) {
			isUpdate=true;
			wfSymTable.setWorkFlowID(buttonFileActionRow.get("FILE_ID"));
		}
		wfGenerator.generate(workflowTree, formBean, wfSymTable);
		if(!isImportScript) {
			isVersionUpdateNeeded(buttonID, symTable.getOwnerZUID(), wfSymTable);
		}
		Object fileID = setUsedIdsInTable(wfSymTable, isUpdate,dataObject);	
		writeScriptToWorkflowFiles(wfSymTable, buttonID, dataObject,null);
		//Add/Update Button modified time
        TableUpdateManager tableUpdater = TableUpdateManager.getInstance();   
        tableUpdater.updateModifiedTime(buttonID);
		addToButtonAction(fileID, buttonID, wfSymTable.getWorkFlowType(), isUpdate, dataObject);
	}
	
	// Form action delete
	public void deleteModuleRows(Long fileId) throws DataAccessException {
		PopulationUtil.getPersistence().delete(new Criteria(new Column("FormFileAction", "FILE_ID"), fileId, 0));
	}
	
	// Form Component action delete
	public void deleteModuleCompRows(Long fileId) throws DataAccessException {
		PopulationUtil.getPersistence().delete(new Criteria(new Column("FormCompFileAction", "FILE_ID"), fileId, 0));
	}
	
	// SubForm Component action delete
	public void deleteModuleSubFormCompRows(Long fileId) throws DataAccessException {
		PopulationUtil.getPersistence().delete(new Criteria(new Column("SubFormCompFileAction", "FILE_ID"), fileId, 0));
	}
	
	/**
	 * Reads LANGUAGE and the cloud function ID before the function row is deleted. It then deletes
	 * the parameter list, the namespace, the function and, for non-zero languages, the cloud
	 * function row, and persists all of it in one update.
	 */
	public void deleteFunctionRows(Long functionID) throws DataAccessException {
		DataObject dataObject = getFunctionRowsBasedFunctionID(functionID);
		Row r = dataObject.getRow("Custom_Workflow");
		int language = (int) r.get("LANGUAGE");
		Long cloudFunctionPK = (Long) r.get("ZCLOUD_FUNCTION_ID");
		if (r.get("PARAM_LIST_ID") != null) {
			Long paramListID = (Long) r.get("PARAM_LIST_ID");
			deleteParameters(paramListID, dataObject);
		}
		if (r.get("NAMESPACE_ID") != null) {
			Long nameSpaceID = (Long) r.get("NAMESPACE_ID");
			deleteNameSpaceRow(nameSpaceID, dataObject);			
		}
		dataObject.deleteRow(dataObject.getRow("Custom_Workflow",new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), functionID, 0)));
		if(language != 0 && cloudFunctionPK != null) {
			dataObject.deleteRow(dataObject.getRow("ZCloud_Function",new Criteria(new Column("ZCloud_Function", "FUNCTION_ID"), cloudFunctionPK, 0)));
		}
		PopulationUtil.getPersistence().update(dataObject);
	}
	
	public static void deleteButtonRows(Long fileID) throws DataAccessException {
		PopulationUtil.getPersistence().delete(new Criteria(new Column("ButtonFileAction", "FILE_ID"), fileID, 0));
	}
	
	/**
	 * Removes the version link for a component and event type; this method does not delete the
	 * version file itself.
	 */
	public static void deleteVersionRowNew(Long scriptID, Integer actionType) throws DataAccessException {
		Criteria cr = new Criteria(new Column("Script_Version_Details", "EVENT"), actionType, 0);
		PopulationUtil.getPersistence().delete(
				new Criteria(new Column("Script_Version_Details", "COMPONENT_ID"), scriptID, 0).and(cr));
	}

	/**
	 * Deletes the Workflow_Files row of a lookup field's criteria, if the field has a criteria
	 * link.
	 */
	public static void deleteLookupCriWorkflowRows(Long componentID) throws DataAccessException {
		DataObject criDO = PopulationUtil.getPersistence().get("Form_Select_Criteria_Workflow",
				new Criteria(new Column("Form_Select_Criteria_Workflow", "FORM_COMPONENT_ID"), componentID, 0));
		Row criWfRow = criDO.getRow("Form_Select_Criteria_Workflow");
		if (criWfRow != null) {
			deleteWorkflowRows((Long) criWfRow.get("FILE_ID"));
		}
	}
	
	public static void deleteWorkflowRows(Long fileId) throws DataAccessException {
		PopulationUtil.getPersistence().delete(new Criteria(new Column("Workflow_Files", "WORKFLOW_ID"), fileId, 0));
	}
	
	/**
	 * Deletes the page component and its parameter list directly in the database.
	 */
	public static void deleteWorkflowPageRows(Long pageCompID, Long paramListID) throws DataAccessException, JSONException {
		PopulationUtil.getPersistence().delete(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompID, 0));
		PopulationUtil.getPersistence().delete(new Criteria(new Column("ParameterList", "PARAM_LIST_ID"), paramListID, 0));
	}
	
	public static void deleteOnlyHtmlSnippetRows(Long pageCompID, Long paramListID) throws DataAccessException, JSONException {
		PopulationUtil.getPersistence().delete(new Criteria(new Column("Workflow_Page", "WORKFLOW_PAGE_ID"), pageCompID, 0));
		PopulationUtil.getPersistence().delete(new Criteria(new Column("ParameterList", "PARAM_LIST_ID"), paramListID, 0));
	}
	
	/**
	 * Builds a trash record keyed SCID from the event's workflow file and name, then trashes it
	 * with type 101 through a new instance owned by sharedBy.
	 */
	public void deleteFormEventBasedFile(Long eventID,Long appID, String sharedBy) throws Exception {
		DataObject dataObj = CommonScheduleUtil.getFormScheduleRows(eventID);
		Row eventRow = dataObj.getRow("ZC_Event");
		String eventName = eventRow.get("EVENT_NAME").toString();
		Row fileRow = dataObj.getRow("Form_Event_Workflow");
		Long fileID = (Long) fileRow.get("FILE_ID");
		JSONObject jsonObj = FilePopulationUtil.constructJsonObj(fileID,eventID,eventName,"SCID");
		FilePopulation population = FilePopulation.getInstance(Long.valueOf(sharedBy));
		population.moveToTrash(jsonObj, appID,eventID,Integer.valueOf(101));
	}
	
	public static void deleteCustomEventBasedFile(Long eventID,Long appID, String sharedBy) throws Exception {
		DataObject dataObj = CommonScheduleUtil.getCustomScheduleRows(eventID);
		Row eventRow = dataObj.getRow("ZC_Event");
		String eventName = eventRow.get("EVENT_NAME").toString();
		Row customEventRow = dataObj.getRow("ZC_Custom_Event");
		String actionTypeStr = "Custom Schedule";
		// Custom events of type 2 are labelled Report Schedule; all other types keep the label
		// Custom Schedule.
		if(((Integer)customEventRow.get("TYPE")) == 2) {
			actionTypeStr = "Report Schedule"; 
		}
		Row fileRow = dataObj.getRow("Custom_Event_Workflow");
		Long fileID = (Long) fileRow.get("FILE_ID");
		// A null or 0 file ID falls back to the event ID.
		if(fileID == null || fileID.longValue() == 0) {
			fileID = eventID;
		}
		JSONObject jsonObj = FilePopulationUtil.constructJsonObj(fileID,eventID,eventName,"SCID");
		FilePopulation population = FilePopulation.getInstance(Long.valueOf(sharedBy));
		population.moveToTrash(jsonObj, appID,eventID,Integer.valueOf(102), actionTypeStr);
	}
	
	/**
	 * Resolves the view's base criteria file through FilePopulationUtil.getFileID and removes the
	 * view link. It then resolves once more: a non-zero result deletes through the file store
	 * path, and 0 deletes the Workflow_Files row.
	 */
	public static void deleteViewBaseCrFile(Object viewID, Long ownerZUID) throws Exception {
		Criteria criteria = new Criteria(new Column("View_To_BaseCriteria_Workflow", "VIEW_ID"), viewID, 0);
		SelectQuery sq = new SelectQueryImpl(new Table("View_To_BaseCriteria_Workflow"));
		sq.addSelectColumn(new Column(null, "*"));
		sq.setCriteria(criteria);
		DataObject baseCriWf = PopulationUtil.getPersistence().get(sq);
		
		Row baseCriWfRow = baseCriWf.getRow("View_To_BaseCriteria_Workflow");
		if(baseCriWfRow != null) {
			Long wfId = (Long) baseCriWfRow.get("FILE_ID");
			Long fileID = FilePopulationUtil.getFileID(wfId);
			PopulationUtil.getPersistence().delete(criteria);
			Long actualFileID = FilePopulationUtil.getFileID(fileID);
			if( actualFileID != 0) {
				FilePopulation.deleteFromZFS(ownerZUID.toString(), fileID);
			} else {
				FilePopulation.deleteWorkflowRows(fileID);
			}
		}
	}
	
	/**
	 * Same steps as for the base criteria, applied to the view's filter criteria.
	 */
	public static void deleteViewFilterCriFile(Object viewID, Long ownerZUID) throws Exception {
		Criteria criteria = new Criteria(new Column("View_To_Criteria_Workflow", "VIEW_ID"), viewID, 0);
		SelectQuery sq = new SelectQueryImpl(new Table("View_To_Criteria_Workflow"));
		sq.addSelectColumn(new Column(null, "*"));
		sq.setCriteria(criteria);
		DataObject baseCriWf = PopulationUtil.getPersistence().get(sq);
		
		Row filterCriWfRow = baseCriWf.getRow("View_To_Criteria_Workflow");
		if(filterCriWfRow != null) {
			Long wfId = (Long) filterCriWfRow.get("FILE_ID");
			Long fileID = FilePopulationUtil.getFileID(wfId);
			PopulationUtil.getPersistence().delete(criteria);
			Long actualFileID = FilePopulationUtil.getFileID(fileID);
			if( actualFileID != 0) {
				FilePopulation.deleteFromZFS(ownerZUID.toString(), fileID);
			} else {
				FilePopulation.deleteWorkflowRows(fileID);
			}
		}
	}
	
	public void moveToTrash(JSONObject jsonObj, Long appID, Long scriptID, String actionTypeStr) throws Exception {
		moveToTrash(jsonObj,appID,scriptID,null,actionTypeStr);		
	}
	
	public void moveToTrash(JSONObject jsonObj, Long appID, Long scriptID, Integer actionType) throws Exception {
		moveToTrash(jsonObj,appID,scriptID,actionType,null);		
	}
	
	/**
	 * The first key present picks the kind of action, checked in this order: FID, FCID, BID,
	 * SFCID, SCID, FNID, WFPID, MIGPID. Form, field, button and subform entries put the name
	 * first, e.g. form Orders gives Orders--&gt; followed by the type text. Schedules, functions
	 * and pages put the type first.
	 */
	public void moveToTrash(JSONObject jsonObj, Long appID, Long scriptID, Integer actionType, String actionTypeStr) throws Exception {
		String str = "";
		// optLong gives 0 when FILEID is absent.
		Long fileID = jsonObj.optLong("FILEID");
		String wfType = actionType != null ? DelugeUtil.getActionTypeStr(actionType) : actionTypeStr;
		// Connection IDs are read first, because the deletes below remove those link rows.
		List<Long> connectionIds = getConnectionIds(fileID);
		if(jsonObj.has("FID")){
			str = String.valueOf(jsonObj.get("formName"));
			str=str+"--&gt;"+wfType;
			DelugePopulationUtil.deleteFormAction(fileID, this.ownerZUID);
		}
		else if(jsonObj.has("FCID")){
			str = String.valueOf(jsonObj.get("formCompName"));
			str=str+"--&gt;"+wfType;
			DelugePopulationUtil.deleteFormCompAction(fileID, this.ownerZUID);
		}
		else if(jsonObj.has("BID")){
			str = String.valueOf(jsonObj.get("buttonName"));
			str=str+"--&gt;"+wfType;
			DelugePopulationUtil.deleteButtonAction(fileID, this.ownerZUID);
		}
		else if(jsonObj.has("SFCID")) {
			str = String.valueOf(jsonObj.get("formCompName"));
			str=str+"--&gt;"+wfType;
			DelugePopulationUtil.deleteSubFormCompAction(fileID, this.ownerZUID);
		}
		else if(jsonObj.has("SCID")){
			str = String.valueOf(jsonObj.get("scheduleName"));
			str=wfType+"--&gt;"+str;
			DelugePopulationUtil.deleteSchedule(fileID, this.ownerZUID);
		}
		else if(jsonObj.has("FNID")){
			str = String.valueOf(jsonObj.get("functionName"));
			str=wfType+"--&gt;"+str;
			deleteFunctionRows(jsonObj.getLong("FNID"));
		}
		else if(jsonObj.has("WFPID")) {
			str = String.valueOf(jsonObj.get("wfPageName"));
			str = wfType + "--&gt;" + str;
			DelugePopulationUtil.deleteWorkflowPage(fileID, this.ownerZUID,jsonObj.getLong("WFPID"),jsonObj.has("PLID") ? jsonObj.getLong("PLID") : null);			
		} else if(jsonObj.has("MIGPID")) {
			str = jsonObj.getString("wfPageName");
			str = wfType + "--&gt;" + str;
			DelugePopulationUtil.deleteOnlyWorkflowPage(fileID, ownerZUID, jsonObj.getLong("MIGPID"), jsonObj.has("PLID")?jsonObj.getLong("PLID"):null);
		}
		jsonObj.put("WFTN",str);
		// The trash row is written before deleteVersionRowNew, because it finds the version file
		// through the row that call deletes.
		populateTrashTable(appID,scriptID,actionType,jsonObj);
		deleteVersionRowNew(scriptID,actionType);
		// A non-zero resolved ID means the script lives in the file store; 0 means its content is
		// only in Workflow_Files.
		Long actualFileID = FilePopulationUtil.getFileID(fileID);
		if( actualFileID != 0) {
			deleteFromZFS(this.ownerZUID.toString(), fileID);
		} else {
			deleteWorkflowRows(fileID);
		}
		// Every connection this script used is passed as removed, with an empty new list.
		if (appID != null) {			
 			ConnectionReferenceUtil.populateApplicationConnection(new ArrayList<Long>(), connectionIds, appID);
		}
	}
	
	public static void deleteFromZFS(String ownerZUID, Long fileID) throws Exception {
		// Treats fileID as the actual file ID by default
		deleteFromZFS(ownerZUID, fileID, true);
	}

	/**
	 * Link rows are cleared first by the given ID. Then a non-zero actual ID deletes the stored
	 * file, while 0 deletes the Workflow_Files row.
	 */
	public static void deleteFromZFS(String ownerZUID, Long fileID, boolean isFileID) throws Exception {
		Long actualFileID = isFileID ? fileID: FilePopulationUtil.getFileID(fileID);
		deleteUsedIds(fileID);
		if( actualFileID != 0) {
			CreatorFileAPI fileAPI = CreatorFileAPI.getInstance();
			fileAPI.deleteFile(actualFileID);
		} else {
			deleteWorkflowRows(fileID);
		}
	}
	
	/**
	 * Only new actions get a FormFileAction row; on update the existing link stays.
	 */
	private DataObject addToFormFileAction(Object fileID,Long formID, int eventId, boolean isUpdate,DataObject dataObject) throws DataAccessException {
		if(!isUpdate)
		{
			Row row = new Row("FormFileAction");
			row.set("FILE_ID",fileID);
			row.set("FORM_ID", formID);
			row.set("EVENT",Integer.valueOf(eventId));
			dataObject.addRow(row);
		}
		return dataObject;
	}
	
	/**
	 * FILE_ID 0 marks a row whose content is held here rather than in the file store.
	 */
	private Row addToWorkflowFilesNew(Long fileID, String inputString,DataObject dataObject) throws DataAccessException
	{
		Row workflowFiles =  new Row("Workflow_Files");
		workflowFiles.set("FILE_ID",Integer.valueOf(0));
		workflowFiles.set("CONTENT", inputString);
		dataObject.addRow(workflowFiles);
		return workflowFiles;
	}
	
	/**
	 * Adds the event link only when the DataObject has no row for this event. The criteria columns
	 * are set only when a criteria file is given.
	 */
	private void addToFormEventWorkflow(Object fileID,Object eventID, Object criteriaFileID, boolean isUpdate,DataObject dataObject, boolean hasLiveVariable) throws DataAccessException{
		Row formEventWorkflow = new Row("Form_Event_Workflow");
		if(criteriaFileID != null){
			formEventWorkflow.set("CRITERIA_FILE_ID", criteriaFileID);
			formEventWorkflow.set("HAS_LIVE_VARIABLE", hasLiveVariable);
		}
		formEventWorkflow.set("EVENT_ID", eventID);
		formEventWorkflow.set("FILE_ID",fileID);
		Criteria cr = new Criteria(new Column("Form_Event_Workflow", "EVENT_ID"), eventID, 0);
		Row r = dataObject.getRow("Form_Event_Workflow",cr);
		if(r == null) {
			dataObject.addRow(formEventWorkflow);
		}		
	}
	
	
	/**
	 * Adds the link with no check for an existing row for the event.
	 */
	private void addToCustomEventWorkflow(Object fileID, Object eventID, boolean isUpdate, DataObject dataObject) throws DataAccessException{
			Row customEventWorkflow = new Row("Custom_Event_Workflow");
			customEventWorkflow.set("EVENT_ID", eventID);
			customEventWorkflow.set("FILE_ID",fileID);
			dataObject.addRow(customEventWorkflow);
	}
	
	/**
	 * Only new field actions get a FormCompFileAction row.
	 */
	private void addToFormCompFileAction(Object fileID,Long formCompId, int actionType, boolean isUpdate, DataObject dataObject) throws DataAccessException {
		if(!isUpdate)
		{
			Row row = new Row("FormCompFileAction");
			row.set("FILE_ID",fileID);
			row.set("FORM_COMPONENT_ID", formCompId);
			row.set("EVENT",Integer.valueOf(actionType));
			dataObject.addRow(row);
		}
	}
	
	
	/**
	 * Only new subform field actions get a row, keyed by both field IDs and the event type.
	 */
	private void addToSubFormCompFileAction(Object fileID,Long formCompId, Long subFormCompId, int actionType, boolean isUpdate, DataObject dataObject) throws DataAccessException {
		if (!isUpdate) {
			Row row = new Row("SubFormCompFileAction");
			row.set("FILE_ID", fileID);
			row.set("FORM_COMPONENT_ID", formCompId);
			row.set("SUBFORMCOMPONENT_ID", subFormCompId);
			row.set("EVENT", Integer.valueOf(actionType));
			dataObject.addRow(row);
		}
	}
	
	/**
	 * Only new button actions get a ButtonFileAction row.
	 */
	private void addToButtonAction(Object fileID,Object buttonID, int actionType, boolean isUpdate, DataObject dataObject) throws DataAccessException {
		if(!isUpdate)
		{
			Row row = new Row("ButtonFileAction");
			row.set("FILE_ID",fileID);
			row.set("BUTTON_ID", buttonID);
			row.set("EVENT",Integer.valueOf(actionType));
			dataObject.addRow(row);
		}
	}
	
	/**
	 * Lists the stored versions of a script for display. The dates use the app's date format and
	 * time zone when an app link name is given, and dd-MMM-yyyy otherwise. Each entry gets the
	 * file ID, version, formatted time and time zone. Only the first entry gets the script text,
	 * and only versions after a fixed cutoff get the author's name.
	 */
	public List getVersionDetails(String appLinkName,Long sharedBy, Long scriptID, int actionType,Long subformId, Long zfsFileID) throws Exception {
		List versionList = new ArrayList();
		String timeZone = null;
		String dateFormat = "dd-MMM-yyyy HH:mm:ss";
		if(appLinkName!= null)
		{
			ApplicationBean appBean = BeanCreationUtil.getAppBean(this.ownerZUID.toString(), appLinkName);
			dateFormat = appBean.getDateFormat()+" HH:mm:ss";
			timeZone = appBean.getTimeZone();
		}
		// On isAccountCreator5 accounts, Workflow_Version_Details is tried first.
		// Script_Version_Details is tried for type 0 or for other accounts. With neither found, an
		// empty list is returned.
		if(zfsFileID == null && ZohoCreatorUtil.isAccountCreator5()) {
			zfsFileID = fetchVersionFileID(scriptID);
		}
		if(zfsFileID == null && (actionType == 0 || !ZohoCreatorUtil.isAccountCreator5())){
			zfsFileID = fetchVersionIDNew(scriptID, actionType, subformId);
		}
		if( zfsFileID == null ) {
			LOGGER.log(Level.SEVERE, "Version Details ::: No Version Available");
			return new ArrayList<Object>();
		}
		List<FileVersionInfo> check = fileAPI.getAllFileVersions(zfsFileID);
		// On premise the list is reversed before use, which changes which version comes first and
		// carries the script.
		if(ZohoCreatorUtil.IS_ONPREMISE) Collections.reverse(check);
		Iterator<FileVersionInfo> iterator = check.iterator();
		boolean isFirst = true;
		while(iterator.hasNext()){
			FileVersionInfo f= iterator.next();
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("fileID", f.getFileId());
			// A version of 3.0 is shown as the string 3.0.
			String versionId =Double.toString(f.getVersion());
			map.put("version", versionId);
			SimpleDateFormat dateFormater = new SimpleDateFormat(dateFormat);
			dateFormater.setTimeZone( TimeZone.getTimeZone(timeZone) );
			String dateString = dateFormater.format(new Date(f.getCreatedTime()));
			map.put("dateTime", dateString);
			map.put("timeZone",timeZone);
			map.put("string",versionId);
			if(DateTimeUtil.getConvertedTime(dateString,dateFormat,timeZone).after(DateTimeUtil.getConvertedTime("29-Feb-2020","dd-MMM-yyyy",timeZone))) {
				map.put("userName",ZCAccountUsers.getInstance().getUserNameFromZuid(f.getAuthorZuid()));
			}
			if(isFirst) {
				map.put("script", getVersionScript(sharedBy, zfsFileID, f.getVersion(),actionType));
			}
			versionList.add(map);
			isFirst = false;
		}
		return versionList;
	}
	
	/**
	 * Type 17 page scripts drop everything up to and including the first content line, e.g. head,
	 * content, body lines give just body; other types are returned unchanged.
	 */
	public String getVersionModifiedContent(String script, int actionType) {
		switch(actionType) {
			case 17 :
				script = script.substring(script.indexOf("content\n") + "content\n".length(),script.length());
				break;
		}
		return script;	
	}
	
	public String getVersionScript(Long sharedBy,Long fileID,Double version,int actionType) throws Exception{
		String script = FilePopulationUtil.generateFileContent(fileID, this.ownerZUID, version, "", Boolean.valueOf(false),true);
		// A negative actionType returns the stored text without that trimming.
		if(actionType > -1) {
			script = getVersionModifiedContent(script,actionType);
		}
		return script;
	}
	
	/**
	 * Records a version only when the file ID is set, no import or migration is running, a script
	 * ID is given and the type is not 25. Without a given version file, the lookup tries
	 * Workflow_Version_Details first on isAccountCreator5 accounts and Script_Version_Details
	 * first otherwise. The second table is the fallback, which on isAccountCreator5 accounts is
	 * used only for type 0.
	 */
	public void populateVersionAction(Object scriptID, Long versionFileID, DataObject dataObject, WorkFlowSymbolTable wfSymTable, Long subformCompId) throws Exception {
		Long fileID = wfSymTable.getFileID();
		boolean isAdd = false;
		Object workflowID = wfSymTable.getWorkFlowID();
		// A workflow ID that is not a Long, including null, means a new script; the ID is cleared
		// and no existing version file is looked up.
		if (!(workflowID instanceof Long)) {
			isAdd = true;
			wfSymTable.setWorkFlowID(null);
		}
		// A workflow ID of -1 is treated as no workflow ID.
		if (workflowID != null && !isAdd && ((Long) workflowID).longValue() == -1) {
			workflowID = null;
		}
		if (fileID != null && !this.isImportScript && !this.symTable.isMigration() && scriptID != null) {
			int actionType = wfSymTable.getWorkFlowType();
			if(actionType == 25) return;
			if (versionFileID == null && !isAdd) {
				if (ZohoCreatorUtil.isAccountCreator5()) {
						versionFileID = fetchVersionFileID(workflowID);
						if (versionFileID == null && actionType == 0) {
							versionFileID = fetchVersionIDNew(scriptID, actionType, subformCompId);
						}
				} else {
					versionFileID = fetchVersionIDNew(scriptID, actionType, subformCompId);
					if (versionFileID == null) {
						versionFileID = fetchVersionFileID(workflowID);
					}
				}
			}
			// Service creator client accounts get no versions.
			Boolean isServiceCreatorClientAccount = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(ownerZUID).isServiceCreatorClientAccount();
			if (!isServiceCreatorClientAccount) { 
				// On isAccountCreator5 accounts, versions are keyed by workflow ID in
				// Workflow_Version_Details; other accounts keep the component ID.
				scriptID = ZohoCreatorUtil.isAccountCreator5() ? workflowID : scriptID;
				// isVersionUpdate and currentScript are set only by isVersionUpdateNeeded, so that
				// call must run before this point. That call clears the flag before each
				// comparison.
				if (this.isVersionUpdate) {
					updateVersionNew(scriptID, actionType, versionFileID, this.currentScript, dataObject,subformCompId);
				}
			}
		}
	}
	
	/**
	 * Re-keys the version row already merged into the DataObject from the old event ID to the new
	 * one.
	 */
	private void updateEventIDToVersionNew(Long oldScriptID, Object scriptID, Integer actionType,DataObject dataObject) throws DataAccessException {
		Criteria cr = new Criteria(new Column("Script_Version_Details", "COMPONENT_ID"), oldScriptID, 0);
		Row r = dataObject.getRow("Script_Version_Details",cr);
		r.set("COMPONENT_ID", scriptID);
		dataObject.updateRow(r);
	}
	
	private Long fetchVersionIDNew(Object scriptID, Integer actionType,Long subformCompId){
		Long fileId = fetchVersionIDNew(scriptID, actionType, null, subformCompId);
		return fileId;
	}
	
	/**
	 * Finds the version file for a component and event type, narrowed by SUB_COMPONENT_ID when one
	 * is given. A found row is merged into the DataObject, when one is passed, so it can be
	 * updated there. Any error is logged and returns null, the same result as no version.
	 */
	private Long fetchVersionIDNew(Object scriptID, Integer actionType, DataObject dataObject, Long subformCompId) {
		try {
			SelectQuery versionQuery = new SelectQueryImpl(new Table("Script_Version_Details"));
			versionQuery.addSelectColumn(new Column(null, "*"));
			Criteria cr = new Criteria(new Column("Script_Version_Details", "COMPONENT_ID"), scriptID, 0);
			cr = cr.and(new Criteria(new Column("Script_Version_Details", "EVENT"), actionType, 0));
			if(subformCompId != null) {
				cr = cr.and(new Criteria(new Column("Script_Version_Details", "SUB_COMPONENT_ID"), subformCompId, 0));
			}
			versionQuery.setCriteria(cr);
			DataObject dataObj = PopulationUtil.getPersistence().get(versionQuery);
			Row versionRow = dataObj.getRow("Script_Version_Details");
			if(versionRow == null){
				return null;
			}
			else{
				if(dataObject != null){
					dataObject.merge(dataObj);
				}
				return (Long) versionRow.get("FILE_ID");
			}
		} catch (Exception e) {
			LOGGER.log(Level.INFO, "Error while fetching version for scriptId : "+scriptID+" Excpetion : "+e);
			return null;
		}
	}

	/**
	 * Writes the trash record with its JSON info only when the script has a version file;
	 * otherwise nothing is recorded.
	 */
	private void populateTrashTable(Long appID, Long scriptID,Integer actionType, JSONObject trashInfo) throws DataAccessException {
		Long versionFileID = fetchVersionIDNew(scriptID, actionType,null);
		if (versionFileID != null) {
			Row trashRow = new Row("ScriptTrashDetail");
			trashRow.set("APPLICATION_ID", appID);
			trashRow.set("FILE_ID", versionFileID);
			trashRow.set("TRASH_INFO", trashInfo);
			DataObject dataObject = DataAccess.constructDataObject();
			dataObject.addRow(trashRow);
			PopulationUtil.getPersistence().update(dataObject);
		}
	}
	
	/**
	 * Returns the existing link row for this button and event type, or null.
	 */
	public static Row checkInButtonFileAction(Long buttonid, Integer actionType) throws DataAccessException, CacheException {
		Criteria cr = new Criteria(new Column("ButtonFileAction", "BUTTON_ID"), buttonid, 0);
		cr=cr.and((Criteria)new Criteria(new Column("ButtonFileAction", "EVENT"), actionType, 0));
		DataObject dobj  =PopulationUtil.getPersistence().get("ButtonFileAction",cr);
		return dobj.getRow("ButtonFileAction");
	}
	
	/**
	 * Returns the existing link row for this form and event type, or null.
	 */
	public static Row checkInFormFileAction(Long formId, Integer actionType) throws DataAccessException, CacheException {
		//Add/Update Form modified time
		TableUpdateManager tableUpdater = TableUpdateManager.getInstance();
		tableUpdater.updateModifiedTime(formId);
		Criteria cr = new Criteria(new Column("FormFileAction", "FORM_ID"), formId, 0);
		cr = cr.and((new Criteria(new Column("FormFileAction", "EVENT"), actionType, 0)));
		DataObject dobj  = PopulationUtil.getPersistence().get("FormFileAction",cr);
		return dobj.getRow("FormFileAction");
	}
	
	/**
	 * Returns the existing link row for this field and event type, or null.
	 */
	public static Row checkInFormCompFileAction(Long formCompId, Integer actionType) throws DataAccessException, CacheException {
		//Add/Update Form Component modified time
		TableUpdateManager tableUpdater = TableUpdateManager.getInstance();   
		tableUpdater.updateModifiedTime((Long)formCompId);
		Criteria cr = new Criteria(new Column("FormCompFileAction", "FORM_COMPONENT_ID"),formCompId,0);
		cr=cr.and((Criteria)(new Criteria(new Column("FormCompFileAction", "EVENT"),actionType,0)));
		DataObject dobj  =PopulationUtil.getPersistence().get("FormCompFileAction",cr);
		return dobj.getRow("FormCompFileAction");
	}
	
	/**
	 * Returns the existing link row for this subform field pair and event type, or null.
	 */
	public static Row checkInSubFormCompFileAction(Long formCompId, Long subFormCompId, Integer actionType) throws DataAccessException, CacheException {
		//Add/Update Form Component modified time
		TableUpdateManager tableUpdater = TableUpdateManager.getInstance();   
		tableUpdater.updateModifiedTime(subFormCompId);
		Criteria cr = new Criteria(new Column("SubFormCompFileAction", "FORM_COMPONENT_ID"),formCompId,0);
		cr =cr.and((Criteria)(new Criteria(new Column("SubFormCompFileAction", "SUBFORMCOMPONENT_ID"), subFormCompId, 0)));
		cr=cr.and((Criteria)(new Criteria(new Column("SubFormCompFileAction", "EVENT"), actionType, 0)));
		DataObject dobj  =PopulationUtil.getPersistence().get("SubFormCompFileAction",cr);
		return dobj.getRow("SubFormCompFileAction");
	}
	

	/**
	 * Clears every used-ID link of a workflow across the six link tables, straight from the
	 * database. The integration and connection tables key on WORKFLOW_ID.
	 */
	public static void deleteUsedIds(Long fileID) throws DataAccessException {
		PopulationUtil.getPersistence().delete(new Criteria(new Column("Workflow_In_File_Module", "FILE_ID"), fileID, 0));	
		PopulationUtil.getPersistence().delete(new Criteria(new Column("WF_In_File_ModuleComp", "FILE_ID"), fileID, 0));
		PopulationUtil.getPersistence().delete(new Criteria(new Column("Workflow_In_Function", "FILE_ID"), fileID, 0));
		PopulationUtil.getPersistence().delete(new Criteria(new Column("WF_In_File_CommonComps", "FILE_ID"), fileID, 0));
		PopulationUtil.getPersistence().delete(new Criteria(new Column("Workflow_Integration_Tasks", "WORKFLOW_ID"), fileID, 0));
		PopulationUtil.getPersistence().delete(new Criteria(new Column("Connections_In_Workflows", "WORKFLOW_ID"), fileID, 0));
	}
	
	/**
	 * Version row keyed by component ID, event type and an optional subform field ID; it is used
	 * when isAccountCreator5 is false.
	 */
	private Row addScriptVersionDetails(Object scriptID, int actionType, Long versionFileID, Long subformComponentID) {
		Row scriptVersionDetailRow = new Row("Script_Version_Details");
		scriptVersionDetailRow.set("COMPONENT_ID", scriptID);
		scriptVersionDetailRow.set("EVENT", Integer.valueOf(actionType));
		scriptVersionDetailRow.set("FILE_ID", versionFileID);
		scriptVersionDetailRow.set("SUB_COMPONENT_ID",subformComponentID);
		return scriptVersionDetailRow;
	}
	
	/**
	 * Version row keyed by workflow ID alone; it is used on isAccountCreator5 accounts.
	 */
	private Row addWorkflowVersionDetails(Object scriptID, Long versionFileID) {
		Row workflowVersionDetailRow = new Row("Workflow_Version_Details");
		workflowVersionDetailRow.set("WORKFLOW_ID", scriptID);
		workflowVersionDetailRow.set("FILE_ID", versionFileID);
		return workflowVersionDetailRow;
	}
	
	/**
	 * With no version file yet, the script is stored as a new file authored by the logged-in user
	 * and mapped in the table for the account's scheme. With an existing file, the mapping row is
	 * added only if missing, and the file is then updated with the new text.
	 */
	private void updateVersionNew(Object scriptID, Integer actionType, Long versionFileID,String workflowStr,DataObject dataObject,Long subformComponentID) throws Exception {
		InputStream inputStream = new ByteArrayInputStream(workflowStr.getBytes("UTF-8"));
		if(versionFileID == null) {
			versionFileID = writeScriptToFile(inputStream, null, Long.parseLong(ZohoCreatorUtil.getLoginUserZuid()));
			if (!ZohoCreatorUtil.isAccountCreator5()) {
				dataObject.addRow(addScriptVersionDetails(scriptID, actionType, versionFileID, subformComponentID));
			} else {
				dataObject.addRow(addWorkflowVersionDetails(scriptID, versionFileID));
			}
		} else {
			if (!ZohoCreatorUtil.isAccountCreator5()) {
				// Looks for the row with the DataObject passed in, so a found row is merged there
				// and is not added a second time.
				Long fileID = fetchVersionIDNew(scriptID, actionType, dataObject, subformComponentID);
				if (fileID == null) {
					dataObject.addRow(addScriptVersionDetails(scriptID, actionType, versionFileID, subformComponentID));
				}
			} else {
				Long fileID = fetchVersionFileID(scriptID);
				if (fileID == null) {
					dataObject.addRow(addWorkflowVersionDetails(scriptID, versionFileID));
				}
			}
			writeScriptToFile(inputStream, versionFileID, Long.parseLong(ZohoCreatorUtil.getLoginUserZuid()));
		}
	}
	
	/**
	 * Sets currentScript and isVersionUpdate for populateVersionAction, after first clearing the
	 * flag. With a stored non-zero file ID and no workflow ID, both the current and the previous
	 * text come from the stored file. Otherwise the text is rendered from the symbol table buffer,
	 * and the previous text is read only in update mode.
	 */
	public void isVersionUpdateNeeded(Object componentId, Long ownerZUID, WorkFlowSymbolTable wfSymTable) throws Exception{
		String script = "";
		String oldScript = "";
		this.isVersionUpdate = false;
		if(wfSymTable.getFileID() != null && wfSymTable.getFileID() != 0 && wfSymTable.getWorkFlowID() == null){
			script = FilePopulationUtil.generateScript(wfSymTable.getFileID(), ownerZUID, this.symTable.getAppID(), wfSymTable);
			oldScript = FilePopulationUtil.getPreviousScript(wfSymTable.getFileID(), ownerZUID, this.symTable.getAppID(), wfSymTable);
		}
		else{
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", ownerZUID.toString());
			script = wfSymTable.getStringBuffer().toString();
			// Field placeholders are swapped and WORKFLOW_INDENT markers stripped before
			// conversion, so the comparison uses the same text form as the stored script.
			script = FilePopulationUtil.swapFields(script, this.symTable.getAppID(), ownerZUID, wfSymTable);
			script = script.replaceAll("<WORKFLOW_INDENT>","");
			script = FilePopulationUtil.convertContent(script, false);
			if(DelugeUtil.isFormCompAction(wfSymTable.getWorkFlowType())){
				// For field and subform field actions, componentId must be a field ID: it is cast
				// to Long, and its placeholder is replaced by the field's label.
				script = script.replace(WorkFlowInfoImpl.getStringForId((Long)componentId, "formcomponent"), zohoCreatorBean.getLabelName((Long)componentId));
			}
			else if(DelugeUtil.isSubFormAction(wfSymTable.getWorkFlowType()))
			{
				script = script.replace(WorkFlowInfoImpl.getStringForId((Long)componentId, "formcomponent"), zohoCreatorBean.getLabelName((Long)componentId));
			}
			if(isUpdate(wfSymTable)){
				oldScript = FilePopulationUtil.getPreviousScript((Long)wfSymTable.getWorkFlowID(), ownerZUID, this.symTable.getAppID(), wfSymTable);
			}
		}
		
		// A version is recorded only for non-blank text that differs from the previous script.
		// Identical text, or whitespace only, leaves no version to record.
		if(!script.trim().isEmpty() && !script.equals(oldScript)){
			this.currentScript =script;
			this.isVersionUpdate = true;
		}
	}
	/**
	 * Returns the version file mapped to a workflow ID, or null when the ID is null, no row exists
	 * or the lookup fails.
	 */
	public static Long fetchVersionFileID(Object workflowID){
		Long fileID = null;
		try {
			if(workflowID != null ) {
				Criteria versionCriteria = ZCCriteria.get(Column.getColumn("Workflow_Version_Details", "WORKFLOW_ID"),workflowID,0);
				DataObject dob = PopulationUtil.getPersistence().get("Workflow_Version_Details", versionCriteria);
				if(dob.getRow("Workflow_Version_Details") != null) {
					fileID = (Long) dob.getRow("Workflow_Version_Details").get("FILE_ID");
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ERROR ON FILE VERSION FETCHING ", e);
		}
		return fileID;
	}
}
