/*
 * Turns parsed Deluge workflow trees into generated script and stores it, together with the rows
 * that tie each script to the form, field, button, subform field, schedule, page, criteria or
 * function that owns it. A typical write runs the WorkflowGenerator on the tree, has
 * isVersionUpdateNeeded compare the result with the last stored script, records the script row and
 * every referenced ID through setUsedIdsInTable, and then lets populateVersionAction store a new
 * version. The isVersionUpdate and currentScript fields carry the comparison result to the version
 * step, so for one script the comparison must run before the version write. Writers that take a
 * DataObject add rows to it; the overloads without one build it and persist it themselves. The
 * delete and moveToTrash paths remove these links, the stored files or rows, and the connection
 * references.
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
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.datasource.VariableFactory;
import com.zoho.creator.deluge.execute.TriggerAIAgentImpl;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.ApplicationVariableStore;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.application.deluge.VariableStore;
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
import com.zoho.creator.packages.v2.util.DFSErrorHandlingUtil;
import com.zoho.creator.page.bean.PageDataBean;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.generator.WorkflowGenerator;
import com.zoho.workengine.parser.external.ClientInterface;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import com.zoho.workengine.parser.util.OperatorConstants;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

public class FilePopulation
{
	/**
	 * Owner ID used as the author of stored files when no author is given and as the account scope
	 * for lookups; it is -1 for instances built from a client interface alone.
	 */
	Long ownerZUID;
	/**
	 * Normalised script that isVersionUpdateNeeded keeps when it differs from the stored one;
	 * updateVersionNew writes exactly this text as the next version.
	 */
	String currentScript;
    /**
     * True only after the most recent isVersionUpdateNeeded call found a non-blank script that
     * differs from the previous one.
     */
    boolean isVersionUpdate = false;
    /**
     * Generator behind every generate call; the owner-only constructor leaves it null, so
     * instances from getInstance(Long) suit file, delete and version calls rather than script
     * generation.
     */
    private WorkflowGenerator wfGenerator;
    /**
     * Application symbol table read by setUsedIdsInTable, the version check and the function
     * writers; several paths cast it to DelugeAppBean, so generation paths need an instance built
     * with one.
     */
    SymbolTable symTable = null;
    private final CreatorFileAPI fileAPI;
    /**
     * When true, the writers skip isVersionUpdateNeeded, and populateVersionAction returns without
     * storing a version.
     */
    boolean isImportScript = Boolean.FALSE;

    private static final Logger LOGGER = Logger.getLogger(FilePopulation.class.getName());
    /**
     * Base constructor that every other constructor chains to; it only records the owner and
     * fetches the file API, so no generator or symbol table is available yet.
     */
    FilePopulation(Long ownerZUID)
    {
        this.ownerZUID = ownerZUID;
        fileAPI = CreatorFileAPI.getInstance();
    }

    /**
     * The generator gets a variable factory over the given stores, so application variables and
     * any extra store are resolved while scripts are generated.
     */
    FilePopulation(SymbolTable app,VariableStore ... varStores)
    {
    	this(app.getOwnerZUID());
    	this.symTable = app;
        this.wfGenerator = new WorkflowGenerator(app,WorkFlowInfoImpl.getInstance(),null,new ConnectionInterfaceImpl(app.getAppID()),VariableFactory.getInstance(varStores),new TriggerAIAgentImpl());
    }

    /**
     * The generator works with the given client interface in place of the default one.
     */
    FilePopulation(SymbolTable app, ClientInterface clientInterface)
    {
    	this(app.getOwnerZUID());
    	this.symTable = app;
        this.wfGenerator = new WorkflowGenerator(app, clientInterface);
    }

    /**
     * Builds a generator with no application; the owner is -1 and symTable stays null, so only the
     * generate pass-throughs suit this instance.
     */
    FilePopulation(ClientInterface clientInterface)
    {
    	this(Long.valueOf(-1));
        this.wfGenerator = new WorkflowGenerator(null, clientInterface);
    }

    /**
     * Delegates with a null extra store; the overload it reaches casts app to DelugeAppBean, so
     * app must be one.
     */
    public static FilePopulation getInstance(SymbolTable app)
    {
    	return FilePopulation.getInstance(app, (VariableStore) null);
    }

    public static FilePopulation getInstance(SymbolTable app, ClientInterface clientInterface)
    {
        return new FilePopulation(app, clientInterface);
    }

    public static FilePopulation getInstance(ClientInterface clientInterface)
    {
        return new FilePopulation(clientInterface);
    }
    
    /**
     * Reads the application's own variable store from the bean and passes it first, ahead of
     * otherVarStore, to the generator's variable factory.
     */
    public static FilePopulation getInstance(SymbolTable app, VariableStore otherVarStore)
    {
    	ApplicationVariableStore appVarStore = ((DelugeAppBean)app).getVariableStore();
        return new FilePopulation(app,appVarStore, otherVarStore);
    }

    public static FilePopulation getInstance(Long ownerZUID)
    {
        return new FilePopulation(ownerZUID);
    }

    /** The script of the visual builder's bean (its statements), each line led by tab: the engine's generator writes it. */
    public static StringBuilder generateScript(org.json.JSONArray visualBean, String tab, boolean isHtmlView) {
        return new WorkflowGenerator().generateScript(visualBean, tab, isHtmlView);
    }

    /**
     * Switches off version comparison and version storage for the scripts this instance writes.
     */
    public void setIsImportScript(boolean isImport) {
        this.isImportScript = isImport;
    }
    
    /**
     * Resets the table's file ID to 0 and runs populateVersionAction keyed by scriptID; it returns
     * that same 0, not the ID of any stored row. The zero lets populateVersionAction pass its
     * non-null file-ID check, while the workflow ID set earlier by setUsedIdsInTable is what the
     * version lookup uses.
     */
    public Long writeScriptToWorkflowFiles(WorkFlowSymbolTable wfSymTable, Object scriptID,DataObject dataObject, Long subformCompId) throws Exception {
        Long fileID  = 0L;
        wfSymTable.setFileID(fileID);
        populateVersionAction(scriptID, null, dataObject, wfSymTable, subformCompId);
        return fileID;
    }

    /**
     * Same as the overload above, except a version file ID already known to the caller is handed
     * on, so populateVersionAction skips its own lookup.
     */
    public Long writeScriptToWorkflowFiles(WorkFlowSymbolTable wfSymTable, Object scriptID,Long versionFileID,DataObject dataObject) throws Exception {
        Long fileID  = 0L;
        wfSymTable.setFileID(fileID);
        populateVersionAction(scriptID, versionFileID, dataObject, wfSymTable, null);
        return fileID;
    }

    /**
     * Only resets the table's file ID to 0 and returns 0; unlike the other overloads it stores no
     * version.
     */
    public Long writeScriptToWorkflowFiles(WorkFlowSymbolTable wfSymTable)
    {
        Long fileID  = 0L;
        wfSymTable.setFileID(fileID);
        return fileID;
    }
     
    /**
     * Encodes the script as UTF-8 and writes it with the instance owner as author; a null or
     * negative fileID makes a new stored file, any other ID updates that file.
     */
    public Long writeScriptToFile(String workflowStr, Long fileID) throws Exception {
    	  
    	  InputStream inputStream = new ByteArrayInputStream(workflowStr.getBytes(StandardCharsets.UTF_8));
    	  return  this.writeScriptToFile(inputStream, fileID, null);
    }
    
    /**
     * Adds or updates one stored file and returns its ID; callers pass authorID to record the
     * login user instead of the owner.
     */
    private Long writeScriptToFile(InputStream inputStream, Long fileID, Long authorID) throws Exception {
    	
    	LOGGER.log(Level.INFO, "new pop writeScriptToFile fileID:: {0}", fileID);
    	boolean isAdd = Boolean.FALSE;
      
        // No stored file yet: the current time in milliseconds serves as the new file's
        // identifier. A zero ID is not negative, so it takes the update branch.
        if (fileID == null || fileID < 0) {
            fileID = System.currentTimeMillis();
            isAdd = Boolean.TRUE;
        }
        Map<String, Object> fileDetails = getFileDetailInstance(fileID);
        String fileIdStr = String.valueOf(fileDetails.get("WORKFLOW_ID"));
        Long fileId =Long.valueOf(fileIdStr);
        // The explicit author wins; otherwise the instance owner is recorded.
        Long authorZuid = authorID != null ? authorID : this.ownerZUID;
        if(isAdd) {
        	LOGGER.log(Level.INFO, "new pop writeScriptToFile isAdd:: ");
        	String ext = "ds";
        	String desc = (String) fileDetails.get("description");
            String contentType= (String)fileDetails.get("contentType");
        	// addFile's return value replaces the time-based value, so the add path hands back the
        	// stored file's own ID.
        	fileId =  fileAPI.addFile(inputStream, fileIdStr, desc, contentType, ext, authorZuid, false);
        } else {
        	try {
        		LOGGER.log(Level.INFO, "new pop writeScriptToFile isUpdate:: ");
        		// On update the returned fileId is the input ID, read back from the details map.
        		fileAPI.updateFile(fileID, inputStream, authorZuid);        		
            } catch (Exception e) {
                // Either branch rethrows, so callers see the failure; only errors not classed as
                // DFS errors are also logged here at SEVERE.
                if(DFSErrorHandlingUtil.logDFSExceptionFromDelugeAndReturnIsDFSException(e)) {
                    throw e;
                }
        		LOGGER.log(Level.SEVERE, "File Already Available Error from ZFS " + e.getMessage(), e);
        		throw e;
        	}
        }
        return fileId;
    }

    /**
     * Fixed metadata for script files: extension "ds", description "workflow" and content type
     * "text", plus the ID under WORKFLOW_ID.
     */
    private Map<String, Object> getFileDetailInstance(Long fileID) {
        Map<String, Object> fileDetails = new HashMap<>();
        fileDetails.put("extension", "ds");
        fileDetails.put("WORKFLOW_ID", fileID);
        fileDetails.put("description", "workflow");
        fileDetails.put("contentType", "text");
        return fileDetails;
    }
    
    /**
     * Reads at once from the store every connection ID linked to the workflow in
     * Connections_In_Workflows; the list is empty when none are linked.
     */
    public static  List<Long> getConnectionIds(Long fileId) throws DataAccessException {
    	
    	List<Long> oldConnectionIds = new ArrayList<Long>();
    	SelectQuery conQuery = new SelectQueryImpl(new Table("Connections_In_Workflows"));
        conQuery.addSelectColumn(new Column("Connections_In_Workflows", "WORKFLOW_ID"));
        conQuery.addSelectColumn(new Column("Connections_In_Workflows", "CONNECTION_ID"));
        conQuery.setCriteria(ZCCriteria.get(new Column("Connections_In_Workflows", "WORKFLOW_ID"),fileId,0));
        DataObject conDObj =  DataAccess.get(conQuery);
        Iterator<Row> connectionItr = conDObj.getRows("Connections_In_Workflows");
        while(connectionItr.hasNext())
		{
        	oldConnectionIds.add((Long)(connectionItr.next()).get("CONNECTION_ID"));
		}
      return oldConnectionIds;  
    }
  
    /**
     * Stores the script row and the rows for every ID the generated script uses, and returns the
     * workflow ID. On update the script text is written to the store immediately and the old usage
     * rows are deleted, so only the IDs from this generation remain. On add the new Workflow_Files
     * row goes into dataObject and is stored only when the caller persists it.
     */
    private Object setUsedIdsInTable(WorkFlowSymbolTable wfSymTable, boolean isUpdate, DataObject dataObject) throws Exception 
    {
        HashMap<String, List<Long>> ids = wfSymTable.getUsedIds();
        List<Long> newConnectionIds = new ArrayList<Long>();
        List<Long> oldConnectionIds = new ArrayList<Long>();
        // A null file ID counts as 0 here; the add path passes it on but never reads it.
        Object fileID = wfSymTable.getFileID() == null ? 0L : wfSymTable.getFileID();
        if (isUpdate) {
        	// Writes CONTENT into the existing Workflow_Files row and copies the workflow ID into
        	// the table's file ID.
        	updateScriptToWorkflowFiles(wfSymTable);
        	fileID = wfSymTable.getWorkFlowID();
        	// The old connection IDs must be read before deleteUsedIds removes the
        	// Connections_In_Workflows rows, or the old references could not be released below.
        	oldConnectionIds = getConnectionIds((Long)fileID);
        	deleteUsedIds((Long)fileID);
        } else {
        	
        	 // The new row carries the script text in CONTENT with FILE_ID 0; its WORKFLOW_ID is
        	 // read straight off the new row and also stored in the table so later steps can key
        	 // on it.
        	 Row workflowFileRow = addToWorkflowFilesNew((Long)fileID,wfSymTable.getStringBuffer().toString(),dataObject);
             fileID = workflowFileRow.get("WORKFLOW_ID");
             wfSymTable.setWorkFlowID(fileID);
        }
        // The keys come from the generator's used-ID map; a missing key gives null, which each
        // helper treats as nothing to add.
        if (ids.size() > 0) {
            dataObject = addToModuleTable(fileID, ids.get("form"), dataObject);
            dataObject = addToModuleTable(fileID, ids.get("view"), dataObject);
            dataObject = addToModuleTable(fileID, ids.get("report"), dataObject);
            dataObject = addToModuleComp(fileID, ids.get("formcomponent"), dataObject);
            dataObject = addToFunctionWF(fileID, ids.get("function"), dataObject);
            dataObject = addToIntegrationFunctionWF(fileID, ids.get("IntegrationFunction"), dataObject);
            // Both the "zia" and "<SERVICENAME>" lists end up in
            // InvokeAPI_Service_Domains_In_Workflow.
            dataObject = addToInvokeAPIFunctionWF(fileID, ids.get("zia"), dataObject);
            dataObject = addToInvokeAPIFunctionWF(fileID, ids.get("<SERVICENAME>"), dataObject);
            // Templates, sections, workflows, stages and transitions all share
            // WF_In_File_CommonComps.
            dataObject = addToCommonCompsWF(fileID, ids.get("template"), dataObject);
            dataObject = addToCommonCompsWF(fileID, ids.get("section"), dataObject);
            dataObject = addToConnectionsWF(fileID, ids.get("connection"), dataObject);
            dataObject = addToCommonCompsWF(fileID, ids.get("workflow"), dataObject);
            dataObject = addToCommonCompsWF(fileID, ids.get("stage"), dataObject);
            dataObject = addToCommonCompsWF(fileID, ids.get("transition"), dataObject);
            dataObject = addToPageParamWF(fileID, ids.get("pageVariable"), dataObject);
            dataObject = addToAppVariableWF(fileID, ids.get("specialVariable"), dataObject);
            // Stays empty when the script uses no connections, so every old connection is passed
            // on as no longer used.
            newConnectionIds = ids.get("connection") != null ? ids.get("connection") : new ArrayList<Long>();
        }
        // Hands the new and old connection lists to ConnectionReferenceUtil for this application;
        // without an app ID no references are touched.
        if(symTable.getAppID() != null) {
        ConnectionReferenceUtil.populateApplicationConnection(newConnectionIds, oldConnectionIds, symTable.getAppID());}
        // During migration, a first population records the workflow type and file ID for the app,
        // and every external-app function call is queued with the file ID and this table so it can
        // be resolved later.
        if(symTable.isMigration()){
        	if(symTable.isRePopulation() == false) {
        		Hashtable<String,Object> migrationWorkFlowDetail = new Hashtable<String, Object>();
        		migrationWorkFlowDetail.put("workflowtype", wfSymTable.getWorkFlowType());
        		migrationWorkFlowDetail.put("fileID", fileID);
        		((DelugeAppBean)symTable).addToMigrationWorkFlowDetails(symTable.getAppID(), migrationWorkFlowDetail);        		
        	}
        	// Each queued function entry is given the file ID and the symbol table itself.
        	for(Hashtable<String,Object> eachFun:wfSymTable.getExternalAppFunctionDetails()) {
        		wfSymTable.setWorkFlowID(fileID);
        		eachFun.put("fileID" , fileID);
        		eachFun.put("WFSymTable" , wfSymTable);
        		((DelugeAppBean)symTable).addToLazyAppfunctionIdForWorkFlowType(wfSymTable.getWorkFlowType(),eachFun);
        	}
        }
        return fileID;
    }


	/**
	 * Adds one InvokeAPI_Service_Domains_In_Workflow row per service domain ID; a null list adds
	 * nothing, and duplicates give duplicate rows.
	 */
	public DataObject addToInvokeAPIFunctionWF(Object fileID, List<Long> invokeAPIIds, DataObject dataObject) throws DataAccessException{
        if(invokeAPIIds != null) {
    		for (int ind = 0; ind < invokeAPIIds.size(); ind++) {
    			Row executionDetailsRow = new Row("InvokeAPI_Service_Domains_In_Workflow");
    			executionDetailsRow.set("WORKFLOW_ID", fileID);
    			executionDetailsRow.set("SERVICE_DOMAIN_ID", invokeAPIIds.get(ind));
    			dataObject.addRow(executionDetailsRow);
    		}
    	}
		return dataObject;
	}

	/**
	 * Adds one Workflow_In_File_Module row per form, view or report ID, keyed by FILE_ID; a null
	 * list adds nothing.
	 */
	public DataObject addToModuleTable(Object fileID, List<Long> formIds,DataObject dataObject) throws DataAccessException {

        if (formIds != null) {
            for (int ind = 0; ind < formIds.size(); ind++) {
                Row newModuleRow = new Row("Workflow_In_File_Module");
                newModuleRow.set("FILE_ID", fileID);
                newModuleRow.set("MODULE_ID", formIds.get(ind));
                dataObject.addRow(newModuleRow);
            }
        }
        return dataObject;
    }
    
    /**
     * Adds one WF_In_File_ModuleComp row per form component ID; a null list adds nothing.
     */
    public DataObject addToModuleComp(Object fileID, List<Long> formCompIds,DataObject dataObject) throws DataAccessException{

        if (formCompIds != null) {
            for (int i = 0; i < formCompIds.size(); i++) {
                Row compRow= new Row("WF_In_File_ModuleComp");
                compRow.set("FILE_ID", fileID);
                compRow.set("MODULE_COMPONENT_ID", formCompIds.get(i));
                dataObject.addRow(compRow);
            }
        }
        return dataObject;
    }

	/**
	 * Adds one Workflow_In_Function row per called function ID; a null list adds nothing.
	 */
	public DataObject addToFunctionWF(Object fileID, List<Long> functionIds,DataObject dataObject) throws DataAccessException {

        if (functionIds != null) {
            for (int funcInd = 0; funcInd < functionIds.size(); funcInd++) {
                Row row = new Row("Workflow_In_Function");
                row.set("FILE_ID", fileID);
                row.set("FUNCTION_ID", functionIds.get(funcInd));
                dataObject.addRow(row);
            }
        }
        return dataObject;
    }
	
    /**
     * Adds one Workflow_Integration_Tasks row per integration task ID, keyed by WORKFLOW_ID.
     */
    public DataObject addToIntegrationFunctionWF(Object fileID, List<Long> integrationTasksIDs,DataObject dataObject) throws DataAccessException {

        if (integrationTasksIDs != null) {
            for (int ind = 0; ind < integrationTasksIDs.size(); ind++) {
                Row row = new Row("Workflow_Integration_Tasks");
                row.set("WORKFLOW_ID", fileID);
                row.set("INTEGRATION_TASK_ID", integrationTasksIDs.get(ind));
                dataObject.addRow(row);
            }
        }
        return dataObject;
    }
    /**
     * Adds one Connections_In_Workflows row per connection ID; getConnectionIds later reads these
     * rows back when the script changes or is trashed.
     */
    public DataObject addToConnectionsWF(Object fileID, List<Long> connectionIDs,DataObject dataObject) throws DataAccessException
    {
        if (connectionIDs != null) {
            for (int ind = 0; ind < connectionIDs.size(); ind++) {
                Row row = new Row("Connections_In_Workflows");
                row.set("WORKFLOW_ID", fileID);
                row.set("CONNECTION_ID", connectionIDs.get(ind));
                dataObject.addRow(row);
            }
        }
        return dataObject;
    }

	/**
	 * Adds one WF_In_File_CommonComps row per ID; unlike the other helpers it skips null entries,
	 * so a list of [5, null, 7] gives two rows.
	 */
	public DataObject addToCommonCompsWF(Object fileID, List<Long> compIds,DataObject dataObject) throws DataAccessException {

        if (compIds != null) {
            for (int compInd = 0; compInd < compIds.size(); compInd++) {
            	if(compIds.get(compInd) != null) {
                Row row = new Row("WF_In_File_CommonComps");
                row.set("FILE_ID", fileID);
                row.set("COMMON_COMP_ID", compIds.get(compInd));
                dataObject.addRow(row);
            	}
            }
        }
        return dataObject;
    }
    /**
     * Adds one Page_Params_In_WF row per page parameter ID.
     */
    public DataObject addToPageParamWF(Object fileID, List<Long> compIds,DataObject dataObject) throws DataAccessException {

        if (compIds != null) {
            for (Long compId : compIds) {
                Row row = new Row("Page_Params_In_WF");
                row.set("FILE_ID", fileID);
                row.set("PARAM_ID", compId);
                dataObject.addRow(row);
            }
        }
        return dataObject;
    }
    /**
     * Adds one App_Variable_References row per application variable ID, keyed by WORKFLOW_ID.
     */
    public DataObject addToAppVariableWF(Object fileID, List<Long> compIds,DataObject dataObject) throws DataAccessException {

        if (compIds != null) {
            for (Long compId : compIds) {
                Row row = new Row("App_Variable_References");
                row.set("WORKFLOW_ID", fileID);
                row.set("VARIABLE_ID", compId);
                dataObject.addRow(row);
            }
        }
        return dataObject;
    }
    /**
     * Builds its own DataObject, writes the field script into it, persists it, then stores the
     * Workflow_Files ID in the table.
     */
    public void writeToScriptField(CommonTree expressionTree, DelugeFormBean formBean,WorkFlowSymbolTable wfSymTable, String formCompLinkName) throws Exception {

        Persistence pers = PopulationUtil.getPersistence();
        DataObject dataObject = DataAccess.constructDataObject();
        this.writeToScriptField(expressionTree, formBean, wfSymTable, dataObject, formCompLinkName);
        pers.update(dataObject);
        // The ID is read after persisting, from the row held in the same DataObject.
        Long workflowId = (Long) dataObject.getFirstValue("Workflow_Files","WORKFLOW_ID");
        wfSymTable.setWorkFlowID(workflowId);
    }
    
    /**
     * Resolves the component bean by link name and writes its script through the shared
     * form-workflow path.
     */
    public void writeToScriptField(CommonTree expressionTree, DelugeFormBean formBean,WorkFlowSymbolTable wfSymTable, DataObject dataObject, String formCompLinkName) throws Exception {

    	writeBasicFormWorkflow(expressionTree,formBean,(DelugeFormComponentBean)formBean.getFormComponentBean(formCompLinkName),wfSymTable,dataObject);
    }

    /**
     * Persists the rows for one form action. The file ID is copied into the table only when the
     * caller said this is a new action; the inner overload may still switch to update when a
     * FormFileAction row already exists.
     */
    public void writeToFormAction(CommonTree workflowTree,DelugeFormBean formBean,WorkFlowSymbolTable wfSymbolTable,boolean isUpdate) throws Exception {
    	
    	Persistence pers = PopulationUtil.getPersistence();
    	DataObject dataObject = DataAccess.constructDataObject();
    	this.writeToFormAction(workflowTree, formBean, wfSymbolTable, isUpdate, dataObject);
    	pers.update(dataObject);
    	if(LOGGER.isLoggable(Level.INFO))
    	{
    		LOGGER.log(Level.INFO, "OLD TO NEW MIGRATION LOGGER");
    	}
        if(!isUpdate) {
              wfSymbolTable.setFileID((Long)dataObject.getRow("Workflow_Files").get("WORKFLOW_ID"));
          }

    }
    public void writeToFormAction(CommonTree workflowTree,DelugeFormBean formBean,WorkFlowSymbolTable wfSymTable,DataObject dataObject) throws Exception {
    	
    	// Starts as an add; the inner overload switches to update when the form already has an
    	// action row for this workflow type.
    	this.writeToFormAction(workflowTree, formBean, wfSymTable, Boolean.FALSE, dataObject);

    }
    public void writeToFormAction(CommonTree workflowTree,DelugeFormBean formBean,WorkFlowSymbolTable wfSymTable,boolean isUpdate,DataObject dataObject) throws Exception {
      
    	 // Looks for an existing action of this workflow type on the form; the lookup also bumps
    	 // the form's modified time.
    	 Row formFileRow = checkInFormFileAction(formBean.getFormID(), wfSymTable.getWorkFlowType());
         if(LOGGER.isLoggable(Level.INFO))
     	{
     		LOGGER.log(Level.INFO, "OLD TO NEW MIGRATION LOGGER:::"+formFileRow+"\n\n::DO:::"+dataObject);
     	}
         // An existing row turns the write into an update of that row's file.
         if (formFileRow != null) {
             isUpdate = Boolean.TRUE;
             Long fileID  = (Long) formFileRow.get("FILE_ID");
             wfSymTable.setWorkFlowID(fileID);
         }

         // Whether the script row is added or updated is decided again inside, from the table's
         // IDs, by isUpdate(wfSymTable).
         Object fileID = this.writeBasicFormWorkflow(workflowTree, formBean, wfSymTable, dataObject,isUpdate);

         if(LOGGER.isLoggable(Level.INFO))
     	{
     		LOGGER.log(Level.INFO, "OLD TO NEW MIGRATION LOGGER:::formName"+formBean.getFormLinkName()+"--formID->"+formBean.getFormID()+"->isUpdate"+isUpdate);
     	}
         // A FormFileAction row is added only for a new action; an update keeps the existing link.
         this.addToFormFileAction(fileID, formBean.getFormID(), wfSymTable.getWorkFlowType(), isUpdate, dataObject);

    }

    /**
     * Generates the page-builder script and stores it as a separate file before recording its used
     * IDs; returns the workflow ID from setUsedIdsInTable.
     */
    public Object writeToPageBuilderAction(CommonTree workflowTree,WorkFlowSymbolTable wfSymTable,boolean isUpdate,DataObject dataObject) throws Exception {
   	 
    	 wfGenerator.generate(workflowTree, wfSymTable);
    	 // The caller's isUpdate is replaced by what the table's IDs say.
    	 isUpdate = isUpdate(wfSymTable);
    	 // A null or negative file ID makes writeScriptToFile create a new file; the returned ID
    	 // is put back into the table.
    	 Long fileID = this.writeScriptToFile(wfSymTable.getStringBuffer().toString(), wfSymTable.getFileID());
    	 wfSymTable.setFileID(fileID);
         return this.setUsedIdsInTable(wfSymTable, isUpdate, dataObject);

   }

    /**
     * Persists the rows for one field action; the workflow ID is copied back only when the caller
     * said this is a new action.
     */
    public void writeToFormCompAction(CommonTree workflowTree, DelugeFormComponentBean formCompBean, WorkFlowSymbolTable wfSymTable, boolean isUpdate) throws Exception {

        Persistence pers = PopulationUtil.getPersistence();
        DataObject dataObject = DataAccess.constructDataObject();
        this.writeToFormCompAction(workflowTree, formCompBean, wfSymTable, isUpdate, dataObject);
        pers.update(dataObject);
        if(!isUpdate) {
        	wfSymTable.setWorkFlowID(dataObject.getRow("Workflow_Files").get("WORKFLOW_ID"));
        }

    }

    public void writeToFormCompAction(CommonTree workflowTree,DelugeFormComponentBean formCompBean,WorkFlowSymbolTable wfSymTable,DataObject dataObject) throws Exception {

    	this.writeToFormCompAction(workflowTree, formCompBean, wfSymTable, Boolean.FALSE,dataObject);

    }

    /**
     * Reuses the file of an existing action of this type on the component, if any, then writes the
     * script and links it to the component.
     */
    public void writeToFormCompAction(CommonTree workflowTree, DelugeFormComponentBean formCompBean, WorkFlowSymbolTable wfSymTable, boolean isUpdate,DataObject dataObject) throws Exception {
    		// This lookup also bumps the component's modified time.
    		Row formCompFileRow = checkInFormCompFileAction(formCompBean.getFormComponentId(), wfSymTable.getWorkFlowType());
    		if(formCompFileRow != null) {
    			isUpdate = Boolean.TRUE;
    			wfSymTable.setWorkFlowID(formCompFileRow.get("FILE_ID"));
    		}
    		// The owning form is cast to DelugeFormBean, so components must belong to one.
    		Object fileID = this.writeBasicFormWorkflow(workflowTree, (DelugeFormBean)formCompBean.getFormBean(), formCompBean, wfSymTable, dataObject);
    		if(LOGGER.isLoggable(Level.INFO))
    		{
    			LOGGER.log(Level.INFO, "OLD TO NEW MIGRATION LOGGER:::formCompName"+formCompBean.getLabelName()+"->formCompID"+formCompBean.getFormComponentId()+"->isUpdate"+isUpdate);
    		}
    		// A FormCompFileAction row is added only when no action existed before.
    		this.addToFormCompFileAction(fileID, formCompBean.getFormComponentId(), wfSymTable.getWorkFlowType(), isUpdate, dataObject);

    	}

    /**
     * Persists the rows for one subform-field action; the workflow ID is copied back only when the
     * caller said this is new.
     */
    public void writeToSubFormCompAction(CommonTree workflowTree,DelugeFormBean formBean,WorkFlowSymbolTable wfSymTable,String formComp,boolean isUpdate) throws Exception {
    	
    	Persistence pers = PopulationUtil.getPersistence();  	
    	DataObject dataObject = DataAccess.constructDataObject();
    	this.writeToSubFormCompAction(workflowTree, formBean, wfSymTable, formComp, isUpdate, dataObject);
    	pers.update(dataObject);
        if(!isUpdate) {
        	wfSymTable.setWorkFlowID(dataObject.getRow("Workflow_Files").get("WORKFLOW_ID"));
        }

    }

    public void writeToSubFormCompAction(CommonTree workflowTree,DelugeFormBean formBean,WorkFlowSymbolTable wfSymTable,String subFormFieldName,DataObject dataObject) throws Exception {

    	this.writeToSubFormCompAction(workflowTree, formBean, wfSymTable, subFormFieldName, Boolean.FALSE,dataObject);
    }

    /**
     * Writes the script for a field inside a subform, linked by both the subform field and the
     * inner field.
     */
    public void writeToSubFormCompAction(CommonTree workflowTree,DelugeFormBean formBean, WorkFlowSymbolTable wfSymTable, String formComp, boolean isUpdate,DataObject dataObject) throws Exception {
    	// The subform field comes from the table's subform link name, not from formComp; its
    	// referenced form must have its component details loaded before the inner field named
    	// formComp can be looked up.
    	DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) formBean.getFormComponentBean(wfSymTable.getSubFormFieldLinkName());
    	DelugeFormBean refNView = (DelugeFormBean) formCompBean.getRefNView();
    	refNView.loadNViewCompDetails();
    	DelugeFormComponentBean subformCompBean = (DelugeFormComponentBean) refNView.getFormComponentBean(formComp);
    	// An existing SubFormCompFileAction row for this pair and type turns the write into an
    	// update.
    	Row subformCompFileRow = checkInSubFormCompFileAction(formCompBean.getFormComponentId(), subformCompBean.getFormComponentId(), wfSymTable.getWorkFlowType());
    	if (subformCompFileRow != null) {
    		isUpdate = Boolean.TRUE;
    		wfSymTable.setWorkFlowID(subformCompFileRow.get("FILE_ID"));
    	}
    	
    	Object fileID = this.writeBasicFormWorkflow(workflowTree, formBean, subformCompBean, wfSymTable, dataObject);
    	this.addToSubFormCompFileAction(fileID, formCompBean.getFormComponentId(), subformCompBean.getFormComponentId(), wfSymTable.getWorkFlowType(), isUpdate,dataObject);
    }

    /**
     * Writes a page script through writeCustomWorkflow with HTML view on, then adds or updates the
     * Workflow_Page row that links the page component, file and parameter list.
     */
    public void writeToWorkflowPage(CommonTree workflowTree,WorkFlowSymbolTable wfSymTable,Object pageCompID,boolean isUpdate,DataObject dataObject,boolean isBuilder) throws Exception {
    	
        Object fileID = this.writeCustomWorkflow(workflowTree,wfSymTable,Boolean.TRUE,dataObject,pageCompID,isBuilder);
        // On repopulation only the script rows are persisted; the page row and its parameters are
        // left as they are.
        if(symTable.isRePopulation()) {
        	PopulationUtil.getPersistence().update(dataObject);
        	return;
        }
        Row workflowPageRow = null;
        // On update the existing Workflow_Page row must already be in dataObject; on add a new row
        // is built.
        if(isUpdate) {
        	 workflowPageRow = dataObject.getRow("Workflow_Page");
         }
        else
        {
        	 workflowPageRow = new Row("Workflow_Page");
         }
        // The old parameter list is deleted from dataObject before a new one is built, so only one
        // list stays linked.
        if(workflowPageRow != null && workflowPageRow.get("PARAM_LIST_ID") != null) {
        	Long oldParamListID = (Long)workflowPageRow.get("PARAM_LIST_ID");
            this.deleteParameters(oldParamListID,dataObject);   
        }   
        List<Map<String, String>> paramDetails = wfSymTable.getParameterInfo();
        Object paramListID = null;
        // With no parameters PARAM_LIST_ID stays null.
        if(!paramDetails.isEmpty())
        {        
        	Row paramRow = this.addParmeterRelatedRows(paramDetails,dataObject);
        	//C5
        	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication app = mmb.getApplication(symTable.getAppID());
            Long pageCompId = Long.parseLong(String.valueOf(pageCompID));
            // For a stored page that isUpdate marks and that isNewPage reports in an app that
            // isCreator5App rejects, migrated pages have their Page_Params deleted in the store
            // and every parameter added again as a page argument.
            if(isUpdate && !ZohoCreatorUtil.isCreator5App(app) && app.getAppComponentsDetails().isNewPage(pageCompId)) {
            		ZCPage page = mmb.getZCPage(pageCompId);
            		if(PagesUtil.isC5MigratedPage(page)) {
            			deleteParametersIfPresent(page,dataObject);
            			// The page is fetched again after the delete so the arguments are added to
            			// its current state.
            			page = mmb.getZCPage(pageCompId);
            			this.addParmeterRelatedRowsToPage(paramDetails,page);
            		}
            	}
        	
        	//C5
            paramListID = paramRow.get("PARAM_LIST_ID");
        }       
        workflowPageRow.set("WORKFLOW_PAGE_ID",pageCompID);
        workflowPageRow.set("FILE_ID",fileID);
        // Header and PDF options are set only for pages not built in the builder.
        if(!isBuilder) {
        	workflowPageRow.set("HEADER_OPTIONS",wfSymTable.getHeaderOpt());
        	workflowPageRow.set("PDF_OPTIONS",wfSymTable.getPdfOpt());
        }    	
        workflowPageRow.set("PARAM_LIST_ID",paramListID);
        this.addOrUpdateRow(dataObject, workflowPageRow, isUpdate);
        // Only updates are persisted here; on add the row is left in dataObject.
        if(isUpdate) {
        	PopulationUtil.getPersistence().update(dataObject);
        }
    }

    /**
     * Uses the same form both as the criteria's form and as its lookup form.
     */
    public Object writeToCriteria(CommonTree criteriaTree,WorkFlowSymbolTable wfSymTable,DelugeFormBean formBean) throws Exception {
    	 
    	return writeToCriteria(criteriaTree,wfSymTable,formBean,formBean);
    }
    
    /**
     * Generates criteria script, stores it with its used IDs in a DataObject persisted here, and
     * returns the workflow ID.
     */
    public Object writeToCriteria(CommonTree criteriaTree,WorkFlowSymbolTable wfSymTable,DelugeFormBean formBean, DelugeFormBean lkpFormBean) throws Exception {
    	
    	this.wfGenerator.generateCriteria(wfSymTable,criteriaTree, formBean, lkpFormBean);
    	// isUpdate must be read before writeScriptToWorkflowFiles sets the file ID to 0; after the
    	// reset only the workflow ID could still count.
    	boolean isUpdate = this.isUpdate(wfSymTable);
        this.writeScriptToWorkflowFiles(wfSymTable);
        Persistence pers = PopulationUtil.getPersistence();
        DataObject dataObject = DataAccess.constructDataObject();
        Object fileID = this.setUsedIdsInTable(wfSymTable, isUpdate, dataObject);       
        pers.update(dataObject);
        // A Workflow_Files row in dataObject means an add, and its ID is taken after persisting;
        // on update the ID from setUsedIdsInTable stands.
        Row workflowFile = dataObject.getRow("Workflow_Files");
        if(workflowFile != null)
        {
        	fileID = workflowFile.get("WORKFLOW_ID");	
        }        
        // Clearing the file ID keeps the next criteria written with this table from being taken as
        // an update of this one.
        wfSymTable.setFileID(null);
        return fileID;   
    }
   
    /**
     * Same flow as writeToCriteria, with the generator's custom-criteria mode and no lookup form.
     */
    public Object writeToCustomCriteria(CommonTree criteriaTree,WorkFlowSymbolTable wfSymTable,DelugeFormBean formBean) throws Exception {
		
       	this.wfGenerator.generateCustomCriteria(wfSymTable,criteriaTree, formBean);
        boolean isUpdate = this.isUpdate(wfSymTable);
        this.writeScriptToWorkflowFiles(wfSymTable);
        Persistence pers = PopulationUtil.getPersistence();
        DataObject dataObject = DataAccess.constructDataObject();
        Object fileID = this.setUsedIdsInTable(wfSymTable, isUpdate, dataObject);       
        pers.update(dataObject);
        Row workflowFile = dataObject.getRow("Workflow_Files");
        if(workflowFile != null)
        {
        	fileID = workflowFile.get("WORKFLOW_ID");	
        }     
        wfSymTable.setFileID(null);
        return fileID;   
    }
    
    /**
     * Only generates the script into the table; nothing is stored.
     */
    public void writeCustomScript(CommonTree workFlowTree, WorkFlowSymbolTable wfSymTable) throws Exception {

    	this.wfGenerator.generate(workFlowTree, wfSymTable);
    }

    /**
     * Writes a form or field script through the shared path and returns its workflow ID.
     */
    public Object writeFormCustomProcess(CommonTree workflowTree,DelugeFormBean formBean,DelugeFormComponentBean formCompBean, WorkFlowSymbolTable wfSymTable, DataObject dataObject) throws Exception {
    	
        return this.writeBasicFormWorkflow(workflowTree,(DelugeFormBean) formBean, formCompBean, wfSymTable, dataObject);
    }


    /**
     * Forwards to the shared path with no component, so the form ID keys the version.
     */
    private Object writeBasicFormWorkflow(CommonTree workflowTree,DelugeFormBean formBean, WorkFlowSymbolTable wfSymTable, DataObject dataObject,boolean isUpdate) throws Exception
    {
    	return writeBasicFormWorkflow(workflowTree, formBean, null, wfSymTable, dataObject);
    	
    }
	
   /**
    * Shared form-workflow path. Generates with dataObject, checks for a version change keyed by
    * the component or form ID, stores the script and used IDs, then versions the script.
    * setUsedIdsInTable runs before writeScriptToWorkflowFiles because the version lookup needs the
    * workflow ID it sets.
    */
   private Object writeBasicFormWorkflow(CommonTree workflowTree,DelugeFormBean formBean, DelugeFormComponentBean formCompBean, WorkFlowSymbolTable wfSymTable, DataObject dataObject) throws Exception {
    	wfGenerator.setDataObject(dataObject);
    	wfGenerator.generate(workflowTree, formBean,wfSymTable);
        // The component ID keys the version when a component is given; otherwise the form ID does.
        Object compId = formCompBean != null ? formCompBean.getFormComponentId() : formBean.getFormID();
        if(!isImportScript) {
        this.isVersionUpdateNeeded(compId, symTable.getOwnerZUID(), wfSymTable);
        }
     	Object fileID = null;
     	if(formCompBean != null) {
         HashMap<String, List<Long>> ids = wfSymTable.getUsedIds();
            // The field's own ID is removed from its used components so a field script is not
            // listed as using itself. Because the argument is a Long, List.remove(Object) is
            // chosen, removing the matching value rather than an index.
            if (ids.size() > 0 && ids.containsKey("formcomponent")) {
                List<Long> usedFormCompIDs = ids.get("formcomponent");
                 usedFormCompIDs.remove(formCompBean.getFormComponentId());
            }
            Long subformCompId = null;
            // Only workflow type 21 with a subform link name gets a subform component ID, which
            // then narrows the version lookup.
            if(wfSymTable.getSubFormFieldLinkName() != null && wfSymTable.getWorkFlowType() == 21) {
            	subformCompId = formBean.getFormComponentBean(wfSymTable.getSubFormFieldLinkName()).getFormComponentId();           	
            }            
            fileID = this.setUsedIdsInTable(wfSymTable, this.isUpdate(wfSymTable), dataObject);
	        this.writeScriptToWorkflowFiles(wfSymTable,formCompBean.getFormComponentId(),dataObject,subformCompId);
        }
        else {
	        fileID = this.setUsedIdsInTable(wfSymTable, this.isUpdate(wfSymTable), dataObject);
	        this.writeScriptToWorkflowFiles(wfSymTable,formBean.getFormID(),dataObject,null);
        }
     	
        return fileID;
    }
    
    /**
     * Writes a script with no form context; the version check and the version key both use the
     * workflow ID.
     */
    public Object writeBasicWorkflow(CommonTree workflowTree,
			WorkFlowSymbolTable wfSymTable, DataObject dataObject) throws Exception {
		wfGenerator.setDataObject(dataObject);
		wfGenerator.generate(workflowTree, null,wfSymTable);
		
		if(!isImportScript) {
			this.isVersionUpdateNeeded(wfSymTable.getWorkFlowID(), symTable.getOwnerZUID(), wfSymTable);
		}
		Object fileID = this.setUsedIdsInTable(wfSymTable, this.isUpdate(wfSymTable), dataObject);
		this.writeScriptToWorkflowFiles(wfSymTable, fileID, dataObject, null);
		return fileID;
	}
    
    /**
     * Writes the script text into the row named by the workflow ID, then makes that ID the table's
     * file ID.
     */
    private void updateScriptToWorkflowFiles(WorkFlowSymbolTable wfSymTable) throws DataAccessException
    {
    	updateScriptToWorkflowFiles(wfSymTable.getStringBuffer().toString(), (Long)wfSymTable.getWorkFlowID());
    	wfSymTable.setFileID((Long)wfSymTable.getWorkFlowID());
    }
    /**
     * Loads the Workflow_Files row for fileID, replaces its CONTENT and sets FILE_ID to 0 when it
     * was not, then persists at once; the row must exist.
     */
    public void updateScriptToWorkflowFiles(String workflowStr, Long fileID) throws DataAccessException {
        SelectQuery workflowFiles = new SelectQueryImpl(new Table("Workflow_Files"));
        workflowFiles.addSelectColumn(new Column(null, "*"));
        workflowFiles.setCriteria(new Criteria(new Column("Workflow_Files", "WORKFLOW_ID"), fileID, 0));
        DataObject workflowObj = PopulationUtil.getPersistence().get(workflowFiles);
        Row workflowFile = workflowObj.getRow("Workflow_Files");
        workflowFile.set("CONTENT", workflowStr);
        if (Long.valueOf(workflowFile.get("FILE_ID").toString()) != 0) {
            workflowFile.set("FILE_ID", 0);
        }
        workflowObj.updateRow(workflowFile);
        PopulationUtil.getPersistence().update(workflowObj);
    }

    /**
     * Generates a page or function script and stores it with its used IDs; workflowID is the page
     * component or function ID that keys the version.
     */
    private Object writeCustomWorkflow(CommonTree workflowTree,WorkFlowSymbolTable wfSymTable,boolean isHtmlView, DataObject dataObject,Object workflowID,boolean isBuilder) throws Exception
    {
    	// A tree of type 29 is a wrapper; its first child holds the script.
    	if(workflowTree.getType() == 29)
        {
            workflowTree = (CommonTree)workflowTree.getChild(0);
        }
        	wfGenerator.setDataObject(dataObject);
        	if(isBuilder) {
        		wfGenerator.generateWorkflowBuilder(workflowTree,wfSymTable);
        	}
        	else {
        		wfGenerator.generate(workflowTree,wfSymTable,isHtmlView);
        	}
        	// HTML views get workflow type 17; anything else gets 0.
        	int versionInt= isHtmlView ? 17 : 0;
        	wfSymTable.setWorkFlowType(versionInt);
        	// The table's file ID moves into the workflow ID, and the file ID becomes whatever
        	// FilePopulationUtil.getFileID maps it to.
        	wfSymTable.setWorkFlowID(wfSymTable.getFileID());
        	wfSymTable.setFileID(FilePopulationUtil.getFileID(wfSymTable.getFileID()));
        	LOGGER.log(Level.INFO, "new pop Debug :: {0} ::workflowID:: {1} ::fileId:: {2}", new Object[]{isImportScript, wfSymTable.getWorkFlowID(),wfSymTable.getFileID()});
        
        	if(!isImportScript) {
        	this.isVersionUpdateNeeded(workflowID, symTable.getOwnerZUID(), wfSymTable);
        	}
        	// Unlike isUpdate(wfSymTable), any non-null ID counts here, including 0.
        	boolean isUpdate = wfSymTable.getFileID() != null || wfSymTable.getWorkFlowID()!= null;
         Object scriptID = this.setUsedIdsInTable(wfSymTable, isUpdate, dataObject);
         // The stored workflow ID goes back into the table before the version step, which uses it
         // as the lookup key.
         wfSymTable.setWorkFlowID(scriptID);
         this.writeScriptToWorkflowFiles(wfSymTable,workflowID,dataObject,null);
         // While the app bean is in update mode the workflow ID is cleared after writing, so the
         // next script written with this table is not taken for this one.
         if(((DelugeAppBean)symTable).isUpdate()) {
        	 if(wfSymTable.getWorkFlowID() != null) {
        	 wfSymTable.setWorkFlowID(null);
        	 }
         }
         return scriptID;
    }
    
   /**
    * Stores the criteria tree, if any, as its own file through TreeWalker, which reports the file
    * ID and whether live variables occur, then writes the schedule script against that criteria.
    */
   public void populateFormScheduleMigration(CommonTree criteriaTree, CommonTree workflowTree, Long eventID, DelugeFormBean formBean, WorkFlowSymbolTable criteriaSymTable,WorkFlowSymbolTable wfSymTable, DataObject scheduleObj, boolean isUpdate)throws Exception{

		Object criteriaFileID = null;
		Boolean hasLiveVariable = false;
		if(criteriaTree != null) {
			 TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), formBean.getAppBean());
			 HashMap<String,Object> criteriaMap = treeWalker.populateBooleanExpressionToFile(criteriaTree, formBean, wfSymTable);
			 if(criteriaMap.containsKey("fileID")){
				 criteriaFileID = criteriaMap.get("fileID");
			 }
			 if(criteriaMap.containsKey("hasLiveVariable")){
				 hasLiveVariable = (Boolean) criteriaMap.get("hasLiveVariable");
			}
		}
		this.writeToFormScheduleMigration(eventID, criteriaFileID, workflowTree, formBean, wfSymTable, scheduleObj,hasLiveVariable, isUpdate);
	}

    /**
     * Generates a form-schedule script as workflow type 101 and links it to eventID in
     * Form_Event_Workflow. When the schedule replaces an old event, the old event's file is reused
     * and its version row is moved to the new event ID.
     */
    public void writeToFormSchedule(FormScheduleBean fsBean, Object eventID, Object criteriaFileID, DelugeFormBean formBean, WorkFlowSymbolTable wfSymTable, DataObject dataObject, Boolean hasLiveVariable) throws Exception {
      
    	wfGenerator.generate(fsBean.getWorkflowTree(), formBean, wfSymTable);
    	wfSymTable.setWorkFlowType(101);
    	// The workflow ID comes from the old event's file, or is null for a brand-new schedule.
    	Object fileID= fsBean.getOldEventID() != null ? FilePopulationUtil.getFileIDForFormEvent(this.ownerZUID ,fsBean.getOldEventID()) : null;
    	wfSymTable.setWorkFlowID(fileID);
    	if(!isImportScript) {
        this.isVersionUpdateNeeded(eventID, symTable.getOwnerZUID(), wfSymTable);
    	}
    	fileID = this.setUsedIdsInTable(wfSymTable, fsBean.isUpdate(), dataObject);
		if (fsBean.isUpdate()) {
			Long versionFileID = null;
			// Accounts where isAccountCreator5 holds find the version file by workflow ID; others
			// find it by old event and type, which also merges the version row into dataObject.
			if(ZohoCreatorUtil.isAccountCreator5()) {
				versionFileID = fetchVersionFileID(fileID);
			}
			else {
				versionFileID = fetchVersionIDNew(fsBean.getOldEventID(),101,dataObject,null);
			}
			this.writeScriptToWorkflowFiles(wfSymTable,eventID,versionFileID, dataObject);
			if (versionFileID != null) {
				// Re-keys the merged version row from the old event ID to the new one, so the
				// history follows the schedule.
				this.updateEventIDToVersionNew(fsBean.getOldEventID(),eventID,101,dataObject);
			}
		} else {
			this.writeScriptToWorkflowFiles(wfSymTable,eventID,dataObject,null);
		}
		// A migration repopulation leaves the event link as it is.
		if(symTable.isMigration() && symTable.isRePopulation()) {
        	//Do Nothing
        }
        else {
        	this.addToFormEventWorkflow(fileID,eventID, criteriaFileID,fsBean.isUpdate(),dataObject,hasLiveVariable);
        }
    }

   /**
    * Migration variant: with no workflow tree, no script is written and the event link is stored
    * with a null file ID. The link row is added only when isUpdate is false.
    */
   public void writeToFormScheduleMigration(Object eventID, Object criteriaFileID, CommonTree workflowTree, DelugeFormBean formBean, WorkFlowSymbolTable wfSymTable, DataObject dataObject, Boolean hasLiveVariable, boolean isUpdate) throws Exception {
       Object fileID = null;
       if(workflowTree != null) {
    	  wfGenerator.generate(workflowTree, formBean, wfSymTable);
    	  wfSymTable.setWorkFlowType(101);
    	  if(!isImportScript) {
          this.isVersionUpdateNeeded(eventID, symTable.getOwnerZUID(), wfSymTable);
    	  }
          fileID = this.setUsedIdsInTable(wfSymTable, isUpdate, dataObject);
          wfSymTable.setWorkFlowID(fileID);
          this.writeScriptToWorkflowFiles(wfSymTable,eventID,dataObject,null);
       }
       if(symTable.isMigration() && symTable.isRePopulation()) {
          	//Do Nothing
       }
       else {
    	   if(!isUpdate) {
    	        this.addToFormEventWorkflow(fileID,eventID,criteriaFileID,Boolean.FALSE,dataObject,hasLiveVariable);
    		}
       }
   }
   
   /**
    * True when the file ID is above 0, or the workflow ID is a Long above 0. For example, file ID
    * 0 with workflow ID 42L gives true, and file ID 0 with a null workflow ID gives false.
    */
   private boolean isUpdate(WorkFlowSymbolTable wfSymTable)
	{
		return ((wfSymTable.getFileID() != null && wfSymTable.getFileID() > 0) || (wfSymTable.getWorkFlowID() != null && wfSymTable.getWorkFlowID() instanceof Long && (Long)wfSymTable.getWorkFlowID() > 0));
	}
   
   public void populateCustomScheduleForMigration(CustomScheduleBean csBean, Object eventID, WorkFlowSymbolTable wfSymTable, DataObject scheduleObj) throws Exception
   {
	   this.writeToCustomSchedule(csBean, eventID, wfSymTable, scheduleObj);
   }

    /**
     * Same flow as writeToFormSchedule for custom schedules: workflow type 102, the file ID taken
     * from the old custom event, and a Custom_Event_Workflow link row.
     */
    public void writeToCustomSchedule(CustomScheduleBean csBean, Object eventID, WorkFlowSymbolTable wfSymTable, DataObject dataObject) throws Exception {
       
    	wfGenerator.generate(csBean.getWorkflowTree(), wfSymTable);
    	wfSymTable.setWorkFlowType(102);
    	Object fileID = csBean.getOldEventID() != null ? FilePopulationUtil.getFileIDForCustomEvent(this.ownerZUID, csBean.getOldEventID()) : null;
    	wfSymTable.setWorkFlowID(fileID);
    	if(!isImportScript) {
        this.isVersionUpdateNeeded(eventID, symTable.getOwnerZUID(), wfSymTable);
    	}
    	fileID = this.setUsedIdsInTable(wfSymTable, csBean.isUpdate(), dataObject);
		if (csBean.isUpdate()) {
			Long versionFileID = null;
			if(ZohoCreatorUtil.isAccountCreator5()) {
				versionFileID = fetchVersionFileID(fileID);				
			}
			else {
				versionFileID = fetchVersionIDNew(csBean.getOldEventID(), 102, dataObject, null);
			}
            this.writeScriptToWorkflowFiles(wfSymTable,eventID,versionFileID, dataObject);
			if (versionFileID != null) {
				this.updateEventIDToVersionNew(csBean.getOldEventID(), eventID,102,dataObject);
			}
		} else {
			this.writeScriptToWorkflowFiles(wfSymTable,eventID,dataObject,null);
		}
		if (symTable.isMigration() && symTable.isRePopulation()) {
			// Do Nothing
		} else {
			// Unlike the form-schedule link, this row is added even on update, with no check for
			// an existing row for the event.
			this.addToCustomEventWorkflow(fileID, eventID, csBean.isUpdate(), dataObject);
		}
        
    }
    
	/**
	 * Migration variant for custom schedules; the link row is added only for a new schedule and
	 * never on repopulation.
	 */
	public void writeToCustomScheduleMigration(CommonTree workflowTree, Object eventID, WorkFlowSymbolTable wfSymTable, DataObject dataObject, boolean isUpdate) throws Exception {

    	wfGenerator.generate(workflowTree, wfSymTable);
    	wfSymTable.setWorkFlowType(102);
    	if(!isImportScript) {
        this.isVersionUpdateNeeded(eventID, symTable.getOwnerZUID(), wfSymTable);
    	}
    	Object fileID = this.setUsedIdsInTable(wfSymTable, isUpdate, dataObject);
    	this.writeScriptToWorkflowFiles(wfSymTable,eventID,dataObject,null);
        if(symTable.isMigration() && symTable.isRePopulation()) {
        	//Do Nothing
        }
        else {
        	if(!isUpdate) {
        		this.addToCustomEventWorkflow(fileID,eventID,Boolean.FALSE,dataObject);
    		}
        }
    }

    /**
     * Generates a script with form context; type 3 stores it as workflow type 101, and any other
     * type as 102, keyed by the table's workflow ID.
     */
    public Object populateCustomProcessScript(CommonTree workflowTree,NView formBean, WorkFlowSymbolTable wfSymTable,DataObject dataObject,int type) throws Exception {
   	 
    	wfGenerator.setDataObject(dataObject);
        wfGenerator.generate(workflowTree,formBean, wfSymTable);
        if(type == 3){
        	wfSymTable.setWorkFlowType(101);
        }
        else{ 
        	wfSymTable.setWorkFlowType(102);
        }
        if(!isImportScript) {
        this.isVersionUpdateNeeded(wfSymTable.getWorkFlowID(), symTable.getOwnerZUID(), wfSymTable);
    	}
        Object fileId = this.setUsedIdsInTable(wfSymTable, this.isUpdate(wfSymTable), dataObject);
        wfSymTable.setWorkFlowID(fileId);
        this.writeScriptToWorkflowFiles(wfSymTable, fileId,dataObject,null);
        return fileId;

    }
    /**
     * Loads the function's rows by ID, applies the write to them, and returns that DataObject;
     * nothing is persisted here.
     */
    public DataObject writeToFunction(CommonTree workflowTree, WorkFlowSymbolTable wfSymTable, boolean isUpdate, Long functionID, boolean isCloudCreationNeeded) throws Exception
    {
    	DataObject functionObject = getFunctionRowsBasedFunctionID(functionID);
    	this.writeToFunction(workflowTree, wfSymTable, isUpdate, functionID,functionObject, isCloudCreationNeeded);
    	return functionObject;
    }

    public Row writeToFunction(CommonTree workflowTree, WorkFlowSymbolTable wfSymTable,DataObject dataObject,boolean isCloudCreationNeeded) throws Exception
    {
    	return this.writeToFunction(workflowTree, wfSymTable,Boolean.FALSE,null,dataObject,isCloudCreationNeeded);
    }
    
    /**
     * Adds or updates a function's Custom_Workflow row and its related rows, and returns that row,
     * or null when creating the cloud function failed.
     */
    public Row writeToFunction(CommonTree workflowTree, WorkFlowSymbolTable wfSymTable,boolean isUpdate,Long functionID, DataObject dataObject,boolean isCloudCreationNeeded) throws Exception
	{
		Row functionRow= dataObject.getRow("Custom_Workflow");
		// On update, the stored file and cloud function IDs are copied into the table so the
		// rewrite reuses them.
		if(isUpdate && functionRow != null) {
			Long fileID = (Long)functionRow.get("FILE_ID");
			Long zcloudFuncId = (Long)functionRow.get("ZCLOUD_FUNCTION_ID");
			wfSymTable.setFileID(fileID);
			wfSymTable.setZCloudID(zcloudFuncId);
		}
		if(isUpdate) {
	        functionRow = updateFunction(wfSymTable,functionID,dataObject);
	        	// On the platform, updating a handler function also refreshes the tracking details
	        	// of its Service_Handler_Functions row, persisted here.
	        	if(AuthUtil.isPlatform() && functionRow != null && wfSymTable.isHandlerFunction() && isUpdate){
	        		UpdateQuery handlerFunUpdate     = new UpdateQueryImpl("Service_Handler_Functions");
	        		handlerFunUpdate.setCriteria(ZCCriteria.get(new Column("Service_Handler_Functions", "FUNCTION_ID"), functionID, 0));
	        		ServiceCreatorUtils.addTrackingDetails(false, false, handlerFunUpdate);
	        		AppCreatorUtil.getPersistence().update(handlerFunUpdate);
            }
		}
		else
		{
			functionRow = addFunction(wfSymTable,dataObject,isCloudCreationNeeded);
		}
		// A null row means the add failed, so nothing further is written.
		if(functionRow != null ) {
		DataObject dummyObj = DataAccess.constructDataObject();
	    dummyObj.addRow(functionRow);
	    // A throwaway DataObject holding the row is filled with generated values so FUNCTION_ID
	    // can be read before the caller persists.
	    dummyObj=DataAccess.fillGeneratedValues(dummyObj);
        String functionName = wfSymTable.getWorkFlowName();
        String nameSpace = wfSymTable.getNameSpace();
        // The symbol table's entry for this function must exist, since the function ID is put into
        // it.
        Hashtable<String,Object> functionDetails = symTable.getFunction(functionName, nameSpace);
	    if(!isUpdate) {
	       functionID = (Long) dummyObj.getRow("Custom_Workflow").get("FUNCTION_ID");
	      // New functions are reported to the package update manager as added when it asks for
	      // updates.
	      if(AppUpdateManager.getInstance().getIsUpdateNeeded())
	       {
	    	   AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FUNCTION.getIntValue(),functionID,PackageConstants.PackageComponentStatus.ADDED.getIntValue());
	       } 
	    }
	    functionDetails.put("functionID",(Long) dummyObj.getRow("Custom_Workflow").get("FUNCTION_ID"));
	    // Only language 0 functions have their script generated and stored, with the file ID
	    // written back onto the row.
	    if(wfSymTable.getLanguage() == 0 )
	      { 
		      Object fileID = this.writeCustomWorkflow(workflowTree,wfSymTable,Boolean.FALSE,dataObject,functionID,false);
			  functionRow.set("FILE_ID",fileID);
	      }
		}
		return functionRow;
	}
	/**
	 * Builds the rows for a new function: the optional cloud function, the namespace, the
	 * parameter list, the Custom_Workflow row, and either a service-handler or an application
	 * link.
	 */
	private Row addFunction(WorkFlowSymbolTable wfSymTable,DataObject dataObject,boolean isCloudCreationNeeded) throws Exception
	{
		String nameSpace = wfSymTable.getNameSpace();
        List<Map<String,String>> paramDetails = wfSymTable.getParameterInfo();
        String functionName = wfSymTable.getWorkFlowName();
        String returnType = wfSymTable.getReturnType();
        int language = wfSymTable.getLanguage();
        // With cloud creation requested and a language other than 0, the function is created
        // remotely first; its parameter names are joined with "|", so a, b and c give "a|b|c".
        if(isCloudCreationNeeded && language != 0) {
        	ZCloudFunctionInfo functionInfo = new ZCloudFunctionInfo();
        	functionInfo.setFunctionLinkname(functionName);
        	functionInfo.setLanguage(language);
        	functionInfo.setAppId(symTable.getAppID());
        	if(paramDetails != null && !paramDetails.isEmpty()) {
                String paramString = "";
                for(int i = 0; i < paramDetails.size(); i++) {
        			Map<String,String> paramInfo = paramDetails.get(i);
        			paramString += i != 0 ? "|" + paramInfo.get("paramName") : paramInfo.get("paramName");
        		}
                functionInfo.setParamString(paramString);
        	}
        	JSONObject functionResp = ZohoCloudProcessor.getInstance().createFunction(functionInfo); 
			// Any response code but 200 records the message on the table and returns null before
			// any row is added.
			if(functionResp.optInt(APIConstants.Common.CODE.getKey()) != 200) {
			 wfSymTable.setZCloudError(functionResp.optString(APIConstants.Common.MESSAGE.getKey()));
              return null;
			}
			wfSymTable.setZCloudID(functionResp.optLong("ZCloudPK"));
        }
        Object nameSpaceID = null;
        Object paramListID = null;
        if(nameSpace != null)
        {
        	// Always true at this point, so a namespace row is built whenever a namespace is
        	// given.
        	if(nameSpaceID == null)
        	{
        		Row nameSpaceRow = this.addNameSpaceRow(nameSpace, dataObject, false);
                nameSpaceID = nameSpaceRow.get("NAMESPACE_ID");
            }
        }        
        if(paramDetails != null && !paramDetails.isEmpty())
        {        
        	Row paramRow = this.addParmeterRelatedRows(paramDetails,dataObject);
            paramListID = paramRow.get("PARAM_LIST_ID");
        }
        // The function row takes the table's file ID, workflow ID, language and cloud ID.
        Row functionRow = this.addCustomWorkflowRow(functionName, nameSpaceID, paramListID, returnType,(Long) wfSymTable.getFileID(), dataObject,Boolean.FALSE,wfSymTable.getWorkFlowID(),language,wfSymTable.getZCloudID());
        // Handler functions are linked in Service_Handler_Functions with the workflow type; all
        // others in Application_Functions.
        if(wfSymTable.isHandlerFunction())
        {
    	   this.addServiceHandlerFunctionsRow(functionRow, dataObject,wfSymTable.getWorkFlowType());
        }
        else
        {
           this.addAppFunctionsRow(functionRow, dataObject);
        }
        return functionRow;
	}
	
	/**
	 * Rebuilds an existing function's namespace and parameter rows inside the loaded DataObject,
	 * then updates its Custom_Workflow row.
	 */
	private Row updateFunction(WorkFlowSymbolTable wfSymTable,Long functionID, DataObject dataObject) throws Exception
	{
		String nameSpace = wfSymTable.getNameSpace();
        List<Map<String,String>> paramDetails = wfSymTable.getParameterInfo();
        Row functionRow = dataObject.getRow("Custom_Workflow");
        Long fileID = (Long)functionRow.get("FILE_ID");
        Object paramListID = null;
        Object nameSpaceID = null;
        Row nameSpaceRow = dataObject.getRow("NameSpace");
        // The old namespace row is deleted from dataObject before any new one is added.
        if(nameSpaceRow != null)
        {
        	Long tempNameSpaceID= (Long)nameSpaceRow.get("NAMESPACE_ID");
        	deleteNameSpaceRow(tempNameSpaceID,dataObject);
        }
        // An empty namespace leaves the function with no namespace row.
        if(nameSpace != null && !nameSpace.isEmpty())
        {
        	nameSpaceRow = new Row("NameSpace");
            nameSpaceRow.set("NAMESPACE",nameSpace);
            nameSpaceID = nameSpaceRow.get("NAMESPACE_ID"); 
            dataObject.addRow(nameSpaceRow);
        }
        Row parameterListRow = dataObject.getRow("ParameterList");
        // The old parameter list is dropped before the new one is built, so the function never
        // points at both.
        if(parameterListRow != null)
        {
        	Long tempParamListID = (Long)parameterListRow.get("PARAM_LIST_ID");
        	deleteParameters(tempParamListID,dataObject);
        }
        if(paramDetails != null && paramDetails.size() > 0)
        {
        	addParmeterRelatedRows(paramDetails,dataObject);
        	// The rebuilt list row is read back from dataObject to get its ID.
        	parameterListRow = dataObject.getRow("ParameterList");
        	paramListID = parameterListRow.get("PARAM_LIST_ID");
        }
        return this.updateFunctionTable(fileID,nameSpaceID,paramListID,wfSymTable,dataObject,functionID);        
	}

	/**
	 * Links the function to the current application; addOrUpdateRow skips the add when an equal
	 * row is already present.
	 */
	private Row addAppFunctionsRow(Row customWorkflow,DataObject dataObject) throws DataAccessException {

		Row appFunctionRow = new Row("Application_Functions");
		appFunctionRow.set("APPLICATION_ID", symTable.getAppID());
		appFunctionRow.set("FUNCTION_ID", customWorkflow.get("FUNCTION_ID"));
		this.addOrUpdateRow(dataObject, appFunctionRow, Boolean.FALSE);
		return appFunctionRow;
	}
	
	/**
	 * Links a handler function with its workflow type, creation time and tracking details.
	 */
	private Row addServiceHandlerFunctionsRow(Row customWorkflow,DataObject dataObject,Integer type) throws Exception
	{
		Row serviceFunctionRow = new Row("Service_Handler_Functions");
		serviceFunctionRow.set("APPLICATION_ID", symTable.getAppID());
		serviceFunctionRow.set("FUNCTION_ID", customWorkflow.get("FUNCTION_ID"));
		serviceFunctionRow.set("TYPE",type);
		serviceFunctionRow.set("CREATION_DATE",new Timestamp(System.currentTimeMillis()));
		ServiceCreatorUtils.addTrackingDetails(true, true, serviceFunctionRow);
		this.addOrUpdateRow(dataObject, serviceFunctionRow, Boolean.FALSE);
		return serviceFunctionRow;
	}

    /**
     * Adds a NameSpace row unless an equal row is already in dataObject.
     */
    private Row addNameSpaceRow(String nameSpace, DataObject dataObject, boolean updateNameSpace)  throws DataAccessException {

            Row nameSpaceRow = new Row("NameSpace");

            nameSpaceRow.set("NAMESPACE", nameSpace);

            this.addOrUpdateRow(dataObject, nameSpaceRow, false);

        return nameSpaceRow;
    }

    /**
     * Builds a lookup field's criteria link row without adding it anywhere; the caller decides
     * where it goes.
     */
    public static Row addFormSelectCriteriaWorkflow(Long formCompId, boolean hasLiveVaribles, boolean isDynamic, long fileId)  throws DataAccessException{
        Row formSelectCriteriaWorkflowRow = new Row("Form_Select_Criteria_Workflow");
        formSelectCriteriaWorkflowRow.set("FORM_COMPONENT_ID", formCompId);
        formSelectCriteriaWorkflowRow.set("HAS_LIVE_VARIABLE", hasLiveVaribles);
        formSelectCriteriaWorkflowRow.set("IS_DYNAMIC", isDynamic);
        formSelectCriteriaWorkflowRow.set("FILE_ID", fileId);

        return formSelectCriteriaWorkflowRow;
    }

    /**
     * Returns the matching row already in dataObject, or a new unattached row when none matches.
     */
    private Row getOrConstructRow(DataObject dataObject, String tableName, Criteria criteria) throws DataAccessException{
        Row row = null;
        if(criteria != null) {
            row = dataObject.getRow(tableName, criteria);
        } else {
            row = dataObject.getRow(tableName);
        }
        if(row == null) {
            row = new Row(tableName);
        }
        return row;
    }

    /**
     * Update mode marks the row changed; add mode adds it only when no equal row is found, so
     * adding the same row twice leaves one copy.
     */
    private DataObject addOrUpdateRow(DataObject dataObject, Row row, boolean isUpdate) throws DataAccessException
    {
            if(isUpdate) {
                    dataObject.updateRow(row);
            } else if(dataObject.findRow(row) == null) {
                    dataObject.addRow(row);
            }
        return dataObject;
    }

    /**
     * Builds one ParameterList row and, for each parameter, a Parameter row and a
     * ParameterListValue row that links them in order. The IDs are read straight off the new rows
     * before anything is stored.
     */
    private Row addParmeterRelatedRows(List<Map<String,String>> paramDetails, DataObject dataObject) throws Exception
	{ 
        Row paramListRow = new Row("ParameterList");
        dataObject.addRow(paramListRow);

        for(int k = 0; k< paramDetails.size(); k++)
        {
            Map<String,String> paramInfo = paramDetails.get(k);
            String paramName = paramInfo.get("paramName");
            String paramType = paramInfo.get("paramType");
            Row paramRow = new Row("Parameter");
            paramRow.set("PARAM_NAME",paramName);
            paramRow.set("PARAM_TYPE",paramType);
            // A type that is neither a Deluge type nor DATE is taken as a form name, and that
            // form's ID is stored as NVIEW_ID.
            if(!OperatorConstants.isDelugeType(paramType) && !DataTypes.DelugeType.DATE.getTypeAsString().equals(paramType)) {
                NView formBean = this.symTable.getNView(paramType);
                paramRow.set("NVIEW_ID",formBean.getFormID());
            }
            dataObject.addRow(paramRow);
            Row paramListValRow = new Row("ParameterListValue");
            paramListValRow.set("PARAM_ID",paramRow.get("PARAM_ID"));
            paramListValRow.set("PARAM_LIST_ID",paramListRow.get("PARAM_LIST_ID"));
            // Sequence numbers start at 1, so three parameters get 1, 2 and 3.
            paramListValRow.set("SEQUENCE_NO",k+1);
            dataObject.addRow(paramListValRow);
        }
        
        return paramListRow;
	}
	
	/**
	 * Adds every parameter name to the page as a page argument through PageDataBean.
	 */
	private void addParmeterRelatedRowsToPage(List<Map<String, String>> paramDetails,ZCPage page) throws Exception {	
	
			for(int k = 0; k< paramDetails.size(); k++)
	        {
	            Map<String,String> paramInfo = paramDetails.get(k);
	            String paramName = paramInfo.get("paramName");
	            PageDataBean pageDataBean = (PageDataBean) BeanUtil.lookup("PageDataBean");
	            pageDataBean.addNewPageArg(page, paramName, "1");
	        }
		}
	
	/**
	 * Deletes the page's Page_Params rows in the store at once, not through dataObject, and only
	 * when the page has parameters.
	 */
	private void deleteParametersIfPresent(ZCPage page,DataObject dataObject) throws DataAccessException{
	    if(!(page.getPageParams().isEmpty())){ 
		Criteria delCri = new Criteria(new Column("Page_Params","ZCPAGES_ID"), page.getPagesID(), 0);
		PopulationUtil.getPersistence().delete(delCri);
	    }	
	}

	/**
	 * Fills a Custom_Workflow row and adds or updates it. With a file ID and language 0 it reuses
	 * the row with that FILE_ID; with another language on update it reuses the row with that
	 * FUNCTION_ID; otherwise it builds a new row.
	 */
	private Row addCustomWorkflowRow(String functionName, Object nameSpaceID, Object parameterListID, String returnType,Long fileID, DataObject dataObject,boolean isUpdate,Object functionId,int language,Long zcloudID) throws DataAccessException
	{
		Row functionRow = null;
		if(fileID != null && language == 0) {
		functionRow = this.getOrConstructRow(dataObject, "Custom_Workflow", new Criteria(new Column("Custom_Workflow", "FILE_ID"), fileID, 0));
		}
		else if(language != 0 && isUpdate) {
		functionRow = this.getOrConstructRow(dataObject, "Custom_Workflow", new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), functionId, 0));
		}
		else
		{
		functionRow = new Row("Custom_Workflow");	
		}
        functionRow.set("FUNCTION_NAME",functionName);
        functionRow.set("NAMESPACE_ID",nameSpaceID);
        functionRow.set("PARAM_LIST_ID",parameterListID);
        functionRow.set("RETURNTYPE",returnType);
        // The modified time and user are set on every write; the created fields only on add.
        functionRow.set("MODIFIED_DATETIME",System.currentTimeMillis());
        functionRow.set("MODIFIED_BY",AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
        if(!isUpdate) {
        functionRow.set("CREATED_DATETIME",System.currentTimeMillis());
        functionRow.set("CREATED_BY",AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
        }
        // Language and cloud function ID are stored only for languages other than 0.
        if(language != 0) {
        functionRow.set("LANGUAGE",language);
        functionRow.set("ZCLOUD_FUNCTION_ID",zcloudID);
        }
        this.addOrUpdateRow(dataObject, functionRow, isUpdate);
        return functionRow;
	}
	
	/**
	 * Loads a function and its related rows by its script file ID.
	 */
	public static  DataObject getFunctionRowsBasedFileID(Long fileID) throws DataAccessException
	{
		Criteria cr = new Criteria(new Column("Custom_Workflow", "FILE_ID"), fileID, 0);
		return getFunctionRelatedRows(cr);
		
	}
	
	/**
	 * Loads a function and its related rows by function ID.
	 */
	public static  DataObject getFunctionRowsBasedFunctionID(Long functionID) throws DataAccessException
	{
		Criteria cr = new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), functionID, 0);
		return getFunctionRelatedRows(cr);
	}
	
	/**
	 * Loads the Custom_Workflow rows matching cr together with their namespace, version details,
	 * parameter list, list values, parameters, workflow file and cloud function, in one DataObject
	 * that updateFunction and deleteFunctionRows edit in place.
	 */
	public static DataObject getFunctionRelatedRows(Criteria cr) throws DataAccessException
	{
		SelectQuery sq = new SelectQueryImpl(new Table("Custom_Workflow"));
		sq.addSelectColumn(new Column(null, "*"));
		sq.setCriteria(cr);
		Join j1 = new Join("Custom_Workflow", "NameSpace", new String[] { "NAMESPACE_ID" }, new String[] { "NAMESPACE_ID" }, 1);
		Join j6 = new Join("Custom_Workflow", "Script_Version_Details", new String[]{ "FUNCTION_ID" }, new String[]{ "COMPONENT_ID" }, 1);
		Join j3 = new Join("Custom_Workflow", "ParameterList", new String[] { "PARAM_LIST_ID" }, new String[] { "PARAM_LIST_ID" }, 1);
		Join j4 = new Join("ParameterList", "ParameterListValue", new String[] { "PARAM_LIST_ID" }, new String[] { "PARAM_LIST_ID" }, 1);
		Join j5 = new Join("ParameterListValue", "Parameter", new String[] { "PARAM_ID" }, new String[] { "PARAM_ID" }, 1);
		Join workflowFile = new Join("Custom_Workflow", "Workflow_Files", new String[] { "FILE_ID" }, new String[] { "WORKFLOW_ID" }, 1);
		Join cloudFuncJoin = new Join("Custom_Workflow", "ZCloud_Function", new String[] { "ZCLOUD_FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 1);
		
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
	 * Updates the function row with the table's name, return type, language and cloud ID.
	 */
	private Row updateFunctionTable(Long fileID,Object nameSpaceID,Object paramListID,WorkFlowSymbolTable wfSymTable, DataObject dataObject, Long functionId) throws DataAccessException{
	
		String functionName = wfSymTable.getWorkFlowName();
        String returnType = wfSymTable.getReturnType();
        return this.addCustomWorkflowRow(functionName, nameSpaceID, paramListID, returnType, fileID,dataObject,true,functionId,wfSymTable.getLanguage(),wfSymTable.getZCloudID());
	}
	/**
	 * Marks the namespace row with this ID deleted in dataObject; the change reaches the store
	 * only when dataObject is persisted.
	 */
	private void deleteNameSpaceRow(Long nameSpaceID, DataObject dataObject) throws DataAccessException
	{
		dataObject.deleteRow(dataObject.getRow("NameSpace",new Criteria(new Column("NameSpace", "NAMESPACE_ID"), nameSpaceID, 0)));
	}
	
	/**
	 * Marks the parameter list row with this ID deleted in dataObject; the change reaches the
	 * store only when dataObject is persisted.
	 */
	private void deleteParameters(Long paramListID,DataObject dataObject) throws DataAccessException
	{
		dataObject.deleteRow(dataObject.getRow("ParameterList",new Criteria(new Column("ParameterList", "PARAM_LIST_ID"), paramListID, 0)));
	}
    /**
     * Persists the rows for one button action; the workflow ID is copied back only when the caller
     * said this is new.
     */
    public void writeToButtonAction(CommonTree workflowTree,DelugeFormBean formBean,WorkFlowSymbolTable wfSymTable,Long buttonID,boolean isUpdate) throws Exception
    {
       Persistence pers = PopulationUtil.getPersistence();
       DataObject dataObject = DataAccess.constructDataObject();
       this.writeToButtonAction(workflowTree, formBean, wfSymTable, buttonID, isUpdate, dataObject);
       pers.update(dataObject);
       if(!isUpdate)
       {
         wfSymTable.setWorkFlowID(dataObject.getRow("Workflow_Files").get("WORKFLOW_ID"));
       }
    }
    public void writeToButtonAction(CommonTree workflowTree,DelugeFormBean formBean,WorkFlowSymbolTable wfSymTable,Long buttonID,DataObject dataObject) throws Exception
    {
    	this.writeToButtonAction(workflowTree, formBean, wfSymTable, buttonID, Boolean.FALSE,dataObject);
    }
    
    /**
     * Reuses the file of an existing action of this type on the button, if any, generates and
     * stores the script, bumps the button's modified time, and adds a ButtonFileAction link only
     * for a new action.
     */
    public void writeToButtonAction(CommonTree workflowTree,DelugeFormBean formBean,WorkFlowSymbolTable wfSymTable,Long buttonID,boolean isUpdate,DataObject dataObject) throws Exception
    {
    	Row buttonFileActionRow = checkInButtonFileAction(buttonID, wfSymTable.getWorkFlowType());
    	if (buttonFileActionRow != null) {
    		isUpdate  = true;
    		wfSymTable.setWorkFlowID(buttonFileActionRow.get("FILE_ID"));
    	}
    	wfGenerator.generate(workflowTree,formBean, wfSymTable);
    	if(!isImportScript) {
    	this.isVersionUpdateNeeded(buttonID, symTable.getOwnerZUID(), wfSymTable);
    	}
        Object fileID = this.setUsedIdsInTable(wfSymTable, isUpdate, dataObject);
        this.writeScriptToWorkflowFiles(wfSymTable,buttonID,dataObject,null);
        TableUpdateManager tableUpdater =TableUpdateManager.getInstance();
        tableUpdater.updateModifiedTime(buttonID);
        this.addToButtonAction(fileID, buttonID, wfSymTable.getWorkFlowType(), isUpdate,dataObject);
   }
    
    /**
     * Deletes the FormFileAction links for a file directly in the store.
     */
    public void deleteModuleRows(Long fileId) throws DataAccessException {
  	  Persistence pers = PopulationUtil.getPersistence();
  	  pers.delete(new Criteria(new Column("FormFileAction", "FILE_ID"), fileId, 0));
    }
    
    /**
     * Deletes the FormCompFileAction links for a file directly in the store.
     */
    public void deleteModuleCompRows(Long fileId) throws DataAccessException {
    	  Persistence pers = PopulationUtil.getPersistence();
    	  pers.delete(new Criteria(new Column("FormCompFileAction","FILE_ID"),fileId, 0));
      }
    
    /**
     * Deletes the SubFormCompFileAction links for a file directly in the store.
     */
    public void deleteModuleSubFormCompRows(Long fileId) throws DataAccessException {
  	  Persistence pers = PopulationUtil.getPersistence();
  	  pers.delete(new Criteria(new Column("SubFormCompFileAction","FILE_ID"),fileId, 0));
    }

    /**
     * Loads the function's rows, marks its parameter list, namespace, function row and, for
     * languages other than 0, its cloud function row as deleted, then persists all of these in one
     * update.
     */
    public void deleteFunctionRows(Long functionID) throws DataAccessException
   	{
  	  Persistence pers  = PopulationUtil.getPersistence();
  	  DataObject dataObject = getFunctionRowsBasedFunctionID(functionID);
  	  Row r = dataObject.getRow("Custom_Workflow");
  	  int language = (Integer) r.get("LANGUAGE");
  	  Long cloudFunctionPK = (Long) r.get("ZCLOUD_FUNCTION_ID");
	  if(r.get("PARAM_LIST_ID") != null)
	  {
		Long paramListID = (Long)r.get("PARAM_LIST_ID");
		this.deleteParameters(paramListID,dataObject);
	  }
	  if(r.get("NAMESPACE_ID") != null)
	  {
		Long nameSpaceID = (Long)r.get("NAMESPACE_ID");
		this.deleteNameSpaceRow(nameSpaceID,dataObject);
	  }
	  dataObject.deleteRow(dataObject.getRow("Custom_Workflow", new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), functionID, 0)));
	  if(language != 0 && cloudFunctionPK != null)
	  {
	     dataObject.deleteRow(dataObject.getRow("ZCloud_Function", new Criteria(new Column("ZCloud_Function", "FUNCTION_ID"), cloudFunctionPK, 0)));
	  }
	  pers.update(dataObject);
    }
         
   /**
    * Deletes the ButtonFileAction links for a file directly in the store.
    */
   public static void deleteButtonRows(Long fileID) throws DataAccessException {
	 Persistence pers = PopulationUtil.getPersistence();
	 pers.delete(new Criteria(new Column("ButtonFileAction", "FILE_ID"), fileID, 0));
   }

   /**
    * Deletes the version link rows that match both the component ID and the event type.
    */
   public static  void deleteVersionRowNew(Long scriptID,Integer actionType) throws DataAccessException
	   {
		    Criteria cr=new Criteria(new Column("Script_Version_Details","EVENT"), actionType, 0);
		    PopulationUtil.getPersistence().delete(new Criteria(new Column("Script_Version_Details","COMPONENT_ID"), scriptID, 0).and(cr));
	   } 
    
   /**
    * Finds the lookup field's criteria link and deletes the Workflow_Files row it names; a field
    * with no link is left alone.
    */
   public static void deleteLookupCriWorkflowRows(Long componentID) throws DataAccessException
   {
	   DataObject criDO=PopulationUtil.getPersistence().get("Form_Select_Criteria_Workflow",new Criteria(new Column("Form_Select_Criteria_Workflow", "FORM_COMPONENT_ID"), componentID,0));
	   Row criWfRow=criDO.getRow("Form_Select_Criteria_Workflow");
	   if(criWfRow!=null)
	   {
			   deleteWorkflowRows((Long) criWfRow.get("FILE_ID"));
		}
   }
   		  
   public static void deleteWorkflowRows(Long fileId) throws DataAccessException {
	   PopulationUtil.getPersistence().delete(new Criteria(new Column("Workflow_Files", "WORKFLOW_ID"), fileId, 0));
   }
   
   /**
    * Deletes the page component row and its parameter list.
    */
   public static void deleteWorkflowPageRows(Long pageCompID,Long paramListID) throws DataAccessException,JSONException
   {
	  PopulationUtil.getPersistence().delete(new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"), pageCompID, 0));
	  PopulationUtil.getPersistence().delete(new Criteria(new Column("ParameterList","PARAM_LIST_ID"), paramListID, 0));
   }
   
   /**
    * Deletes only the Workflow_Page row and its parameter list, leaving the page component.
    */
   public static void deleteOnlyHtmlSnippetRows(Long pageCompID,Long paramListID) throws DataAccessException,JSONException
   {
	  PopulationUtil.getPersistence().delete(new Criteria(new Column("Workflow_Page","WORKFLOW_PAGE_ID"), pageCompID, 0));
	  PopulationUtil.getPersistence().delete(new Criteria(new Column("ParameterList","PARAM_LIST_ID"), paramListID, 0));
   }
   
   /**
    * Trashes a form schedule's script: the JSON gets the SCID key, so moveToTrash takes its
    * schedule branch, using type 101 and an instance owned by sharedBy, which must parse as a
    * number.
    */
   public void deleteFormEventBasedFile(Long eventID, Long appID, String sharedBy) throws Exception
   {
	   DataObject dataObj = CommonScheduleUtil.getFormScheduleRows(eventID);
	   Row eventRow = dataObj.getRow("ZC_Event");
	   String eventName = eventRow.get("EVENT_NAME").toString();
	   Row fileRow = dataObj.getRow("Form_Event_Workflow");
	   Long fileID = (Long)fileRow.get("FILE_ID");
	   JSONObject jsonObj = FilePopulationUtil.constructJsonObj(fileID, eventID,eventName,"SCID");
	   FilePopulation population = FilePopulation.getInstance(Long.valueOf(sharedBy));
	   population.moveToTrash(jsonObj, appID,eventID,Integer.valueOf(101));
   }
   
   /**
    * Removes a view's base-criteria link and then its script. The stored ID is mapped through
    * FilePopulationUtil.getFileID; a non-zero mapping deletes the stored file, and zero deletes
    * the Workflow_Files row.
    */
   public  static void deleteViewBaseCrFile(Object viewID, Long ownerZUID) throws Exception
   {
	   Criteria criteria = new Criteria(new Column("View_To_BaseCriteria_Workflow","VIEW_ID"),viewID,0);
	   SelectQuery sq = new SelectQueryImpl(new Table("View_To_BaseCriteria_Workflow"));
	   sq.addSelectColumn(new Column(null , "*"));
	   sq.setCriteria(criteria);
	   DataObject baseCriWf = PopulationUtil.getPersistence().get(sq);
	   Row baseCriWfRow = baseCriWf.getRow("View_To_BaseCriteria_Workflow");
	   if(baseCriWfRow != null)
	   {
       Long wfId = (Long) baseCriWfRow.get("FILE_ID");
	   Long fileID = FilePopulationUtil.getFileID(wfId);
	   PopulationUtil.getPersistence().delete(criteria); 
	   Long actualFileID = FilePopulationUtil.getFileID(fileID);
	   if(actualFileID != 0) {
		   deleteFromZFS(ownerZUID.toString(), fileID);
		   }
	   else {
		   deleteWorkflowRows(fileID);
	   }
	   }
   }   
   /**
    * Same steps as deleteViewBaseCrFile for the view's filter-criteria link.
    */
   public static void deleteViewFilterCriFile(Object viewID, Long ownerZUID) throws Exception
   {
	   Criteria criteria = new Criteria(new Column("View_To_Criteria_Workflow","VIEW_ID"),viewID,0);
	   SelectQuery sq = new SelectQueryImpl(new Table("View_To_Criteria_Workflow"));
	   sq.addSelectColumn(new Column(null , "*"));
	   sq.setCriteria(criteria);
	   DataObject baseCriWf = PopulationUtil.getPersistence().get(sq);
	   Row filterCriWfRow = baseCriWf.getRow("View_To_Criteria_Workflow");
	   if(filterCriWfRow != null)
	   {
       Long wfId = (Long) filterCriWfRow.get("FILE_ID");
	   Long fileID = FilePopulationUtil.getFileID(wfId);
	   PopulationUtil.getPersistence().delete(criteria); 
	   Long actualFileID = FilePopulationUtil.getFileID(fileID);
	   if(actualFileID != 0) {
		   deleteFromZFS(ownerZUID.toString(), fileID);
		   }
	   else {
		   deleteWorkflowRows(fileID);
	   }
	   }
   }

   
   /**
    * Trashes a script whose action type is already known only as a string.
    */
   public void moveToTrash(JSONObject jsonObj, Long appID,Long scriptID,String actionTypeStr) throws Exception
   {
        this.moveToTrash(jsonObj, appID, scriptID, null, actionTypeStr);     
   }

   /**
    * Trashes a script by numeric action type; the label text comes from
    * DelugeUtil.getActionTypeStr.
    */
   public void moveToTrash(JSONObject jsonObj, Long appID,Long scriptID,Integer actionType) throws Exception
   {
	    this.moveToTrash(jsonObj, appID, scriptID, actionType, null);     
   }
   
   /**
    * Builds a trash label, removes the owner's link rows, records a trash entry, deletes version
    * rows and the stored file or script row, and releases the script's connections. The JSON's key
    * picks the branch; keys are tried in a fixed order and the first one present wins, and with
    * none of them the label is empty.
    */
   public void moveToTrash(JSONObject jsonObj, Long appID,Long scriptID,Integer actionType, String actionTypeStr) throws Exception
   {
	   String str ="";
       // optLong gives 0 when FILEID is missing.
       Long fileID = jsonObj.optLong("FILEID");
       String wfType=actionType != null ? DelugeUtil.getActionTypeStr(actionType) : actionTypeStr;
       // Connections are read before anything is deleted so they can be released at the end.
       List<Long> connectionIds = getConnectionIds( fileID);
       if(jsonObj.has("FID"))
       {
         str = jsonObj.get("formName")+"";
         // The trash label is HTML-escaped: "name--&gt;type" for forms, fields, buttons and
         // subforms, and "type--&gt;name" for schedules, functions and pages.
         str += "--&gt;"+wfType;
         DelugePopulationUtil.deleteFormAction(fileID,ownerZUID);
       }
       else if(jsonObj.has("FCID"))
       {
         str = jsonObj.get("formCompName")+"";
         str += "--&gt;"+wfType;
         DelugePopulationUtil.deleteFormCompAction(fileID,ownerZUID);
       }
       else if(jsonObj.has("BID"))
       {
         str = jsonObj.get("buttonName")+"";
         str += "--&gt;"+wfType;
         DelugePopulationUtil.deleteButtonAction(fileID,ownerZUID);
       }
       else if(jsonObj.has("SFCID"))
       {
           str = jsonObj.get("formCompName")+"";
           str += "--&gt;"+wfType;
           DelugePopulationUtil.deleteSubFormCompAction(fileID,ownerZUID);
       }
       else if(jsonObj.has("SCID"))
       {
           str = jsonObj.get("scheduleName")+"";
           str = wfType+"--&gt;"+str;
           DelugePopulationUtil.deleteSchedule(fileID,ownerZUID);
       }
       
       else if(jsonObj.has("FNID"))
       {
           str = jsonObj.get("functionName")+"";
           str = wfType+"--&gt;"+str;
           this.deleteFunctionRows(jsonObj.getLong("FNID"));
       }
       
       
       else if(jsonObj.has("WFPID"))
       {
           str = jsonObj.get("wfPageName")+"";
           str = wfType+"--&gt;"+str;
           DelugePopulationUtil.deleteWorkflowPage(fileID,ownerZUID,jsonObj.getLong("WFPID"),jsonObj.has("PLID") ? jsonObj.getLong("PLID") : null);
       }
       //C5
       else if(jsonObj.has("MIGPID"))
       {
           str = jsonObj.getString("wfPageName")+"";
           str = wfType+"--&gt;"+str;
           DelugePopulationUtil.deleteOnlyWorkflowPage(fileID,ownerZUID,jsonObj.getLong("MIGPID"),jsonObj.has("PLID") ? jsonObj.getLong("PLID") : null);
       }
      //C5 - END
       jsonObj.put("WFTN",str); 
       // The trash entry is written only when a version file exists, so it points at the script's
       // version history.
       this.populateTrashTable(appID,scriptID,actionType,jsonObj);
       deleteVersionRowNew(scriptID,actionType);
       // A non-zero ID from FilePopulationUtil.getFileID means a stored file to delete along with
       // the usage rows; zero means the script lives only in its Workflow_Files row.
       Long actualFileID = FilePopulationUtil.getFileID(fileID);
	   if(actualFileID != 0) {
		   deleteFromZFS(ownerZUID.toString(), fileID);
		   }
	   else {
		   deleteWorkflowRows(fileID);
	   }	   
	   // An empty new list with the old connections passes every old connection on as no longer
	   // used.
	   if(appID !=null) {
	   ConnectionReferenceUtil.populateApplicationConnection(new ArrayList<Long>(), connectionIds, appID);
	   }
   }
 
	/**
	 * Treats fileID as the stored file's own ID.
	 */
	public static void deleteFromZFS(String ownerZUID, Long fileID)throws Exception{

		deleteFromZFS(ownerZUID, fileID, true);
	}
   
   
	/**
	 * With isFileID false, fileID is first mapped through FilePopulationUtil.getFileID. The usage
	 * rows are always removed; then either the stored file or, when the ID is 0, the
	 * Workflow_Files row is deleted.
	 */
	public static void deleteFromZFS(String ownerZUID, Long fileID, boolean isFileID)throws Exception{

		Long actualFileID = isFileID ? fileID : FilePopulationUtil.getFileID(fileID);
		deleteUsedIds(fileID);
		if(actualFileID != 0) {
			CreatorFileAPI fileAPI = CreatorFileAPI.getInstance();
			fileAPI.deleteFile(actualFileID);
		}
		else {
			deleteWorkflowRows(fileID);
		}
	}
   
   /**
    * Adds the form link only for a new action; updates keep the existing row.
    */
   private DataObject addToFormFileAction(Object fileID, Long formID, int eventId,boolean isUpdate, DataObject dataObject) throws DataAccessException
   {
           if(!isUpdate) {
                   Row row = new Row("FormFileAction");
                   row.set("FILE_ID", fileID);
                   row.set("FORM_ID", formID);
                   row.set("EVENT", eventId);
                   dataObject.addRow(row);
           }
           return dataObject;
   }
   
   /**
    * FILE_ID 0 on a row holding CONTENT matches the value updateScriptToWorkflowFiles writes when
    * it stores content.
    */
   private Row addToWorkflowFilesNew(Long fileID, String inputString, DataObject dataObject) throws DataAccessException {
	    Row workflowFiles = new Row("Workflow_Files");
	    workflowFiles.set("FILE_ID", 0);
	    workflowFiles.set("CONTENT", inputString);
	    dataObject.addRow(workflowFiles);

		return workflowFiles;
	}

	   /**
	    * The criteria file and its live-variable flag are set only when a criteria file exists.
	    */
	   private void addToFormEventWorkflow(Object fileID, Object eventID, Object criteriaFileID, boolean isUpdate, DataObject dataObject, boolean hasLiveVariable) throws DataAccessException
	   {
	           Row formEventWorkflow = new Row("Form_Event_Workflow");
	           if(criteriaFileID != null) {
	           formEventWorkflow.set("CRITERIA_FILE_ID",criteriaFileID);
	           formEventWorkflow.set("HAS_LIVE_VARIABLE",hasLiveVariable);
	           }
	           formEventWorkflow.set("EVENT_ID",eventID);
	           formEventWorkflow.set("FILE_ID",fileID);
	           // Adds the link only when dataObject has no row for this event yet, so a second
	           // call for the same event adds nothing.
	           Criteria cr = new Criteria(new Column("Form_Event_Workflow", "EVENT_ID"),eventID,0);
	           Row r = dataObject.getRow("Form_Event_Workflow",cr);
	           if(r == null){
	           	dataObject.addRow(formEventWorkflow);
	           }
	   }

	/**
	 * Adds a custom event link without checking for an existing one.
	 */
	private void addToCustomEventWorkflow(Object fileID, Object eventID, boolean isUpdate, DataObject dataObject) throws DataAccessException
	{
	        Row customEventWorkflow = new Row("Custom_Event_Workflow");
	        customEventWorkflow.set("EVENT_ID",eventID);
	        customEventWorkflow.set("FILE_ID",fileID);
	        dataObject.addRow(customEventWorkflow);
	}
	
	/**
	 * Adds the field link only for a new action.
	 */
	private void addToFormCompFileAction(Object fileID, Long formCompId, int actionType, boolean isUpdate, DataObject dataObject) throws DataAccessException
	{
	         if(!isUpdate) {
	                 Row row = new Row("FormCompFileAction");
	                 row.set("FILE_ID", fileID);
	                 row.set("FORM_COMPONENT_ID",formCompId);
	                 row.set("EVENT", actionType);
	                 dataObject.addRow(row);
	         }
	 }
    
    /**
     * Adds the subform link, keyed by both field IDs, only for a new action.
     */
    private void addToSubFormCompFileAction(Object fileID, Long formCompId, Long subFormCompId, int actionType, boolean isUpdate, DataObject dataObject) throws DataAccessException {

        if (!isUpdate) {
            Row row = new Row("SubFormCompFileAction");
            row.set("FILE_ID", fileID);
            row.set("FORM_COMPONENT_ID", formCompId);
            row.set("SUBFORMCOMPONENT_ID", subFormCompId);
            row.set("EVENT", actionType);
            dataObject.addRow(row);
        }
    }

    /**
     * Adds the button link only for a new action.
     */
    private void addToButtonAction(Object fileID, Object buttonID, int actionType, boolean isUpdate, DataObject dataObject) throws DataAccessException
    {
            if(!isUpdate) {
                    Row row = new Row("ButtonFileAction");
                    row.set("FILE_ID", fileID);
                    row.set("BUTTON_ID",buttonID);
                    row.set("EVENT", actionType);
                    dataObject.addRow(row);
            }
    }
	
	/**
	 * Lists a script's stored versions as maps of file ID, version, formatted time, time zone and
	 * author. Only the first map in the order getAllFileVersions returns also carries the script
	 * text. With no version file it returns an empty list.
	 */
	public List getVersionDetails(String appLinkName, Long sharedBy, Long scriptID, int actionType,Long subformId, Long zfsFileID) throws Exception
	{
		   List versionList = new ArrayList();
		   String timeZone = null;
		   String dateFormat = "dd-MMM-yyyy HH:mm:ss";
		   // With an app link name, the app's date format and time zone apply; otherwise
		   // "dd-MMM-yyyy HH:mm:ss" and a null zone are used.
		   if(appLinkName != null) {
			ApplicationBean appBean = BeanCreationUtil.getAppBean(this.ownerZUID.toString(), appLinkName);
			dateFormat = appBean.getDateFormat() + " HH:mm:ss";
			timeZone = appBean.getTimeZone();
		   }
		   // Accounts where isAccountCreator5 holds look up by workflow ID first; type 0, or any
		   // other account, falls back to the component-and-event lookup.
		   if(zfsFileID == null && ZohoCreatorUtil.isAccountCreator5()){
				zfsFileID = fetchVersionFileID(scriptID);
        	}
		   if(zfsFileID == null && (actionType == 0 || !ZohoCreatorUtil.isAccountCreator5())) {
			   zfsFileID = fetchVersionIDNew(scriptID,actionType,subformId);
			}
		   if(zfsFileID == null) {
			   LOGGER.log(Level.SEVERE,"Version Details ::: No Version Available");
			   return new ArrayList();
		   }
		   List<FileVersionInfo> check = fileAPI.getAllFileVersions(zfsFileID);
		   Iterator<FileVersionInfo> iterator = check.iterator();
		   boolean isFirst = true;
		   while(iterator.hasNext()) {
			   
			   FileVersionInfo f = iterator.next();
			   Map<String,Object> map = new HashMap<String,Object>();
			   map.put("fileID", f.getFileId());
			   // Round-trips through Double so versions read uniformly; "3" becomes "3.0".
			   String versionId = Double.toString(Double.parseDouble(f.getVersion()));
			   map.put("version", versionId);
			   SimpleDateFormat dateFormater = new SimpleDateFormat(dateFormat);
			   dateFormater.setTimeZone(TimeZone.getTimeZone(timeZone));
			   String dateString = dateFormater.format(new Date(f.getCreatedTime()));
			   map.put("dateTime",dateString );
			   map.put("timeZone", timeZone);
			   map.put("string", versionId);
			   // Only versions created after a fixed cutoff get an author name.
			   if(DateTimeUtil.getConvertedTime(dateString, dateFormat, timeZone).after(DateTimeUtil.getConvertedTime("29-Feb-2020", "dd-MMM-yyyy", timeZone)))
				{
					map.put("userName", ZCAccountUsers.getInstance().getUserNameFromZuid(Long.valueOf(f.getAuthorZuid())));
				}
			   if(isFirst) {
				   map.put("script",this.getVersionScript(sharedBy, zfsFileID, Double.valueOf(f.getVersion()),actionType));
			   }
			   versionList.add(map);
			   isFirst = false;
		   }
		   
		   return versionList;
	   }
		/**
		 * For type 17 the text up to and including the first "content\n" is dropped, so
		 * "title\ncontent\nbody" becomes "body"; other types pass through unchanged.
		 */
		public String getVersionModifiedContent(String script, int actionType) {
			if(actionType == 17){
				script = script.substring(script.indexOf("content\n")+"content\n".length());
			}
			return script;
		}
		/**
		 * Reads one version's content; a negative action type skips the type-17 trimming.
		 */
		public String getVersionScript(Long sharedBy,Long fileID,Double version,int actionType) throws Exception
		{
			String script = FilePopulationUtil.generateFileContent(fileID, this.ownerZUID, version, "", Boolean.valueOf(false), true);
			if(actionType > -1) {
				script = getVersionModifiedContent(script,actionType);
			}
			
			return script;
		}

   /**
    * Stores the script in currentScript as a new version when isVersionUpdateNeeded found a
    * change. Nothing is stored for imports, migrations, a null file ID or script ID, workflow type
    * 25, or service-creator client accounts.
    */
   public void populateVersionAction(Object scriptID,Long versionFileID, DataObject dataObject,WorkFlowSymbolTable wfSymTable,Long subformCompId) throws Exception
   {
	   LOGGER.log(Level.INFO,"new pop populateVersionAction scriptID:: {0}" ,scriptID);

	   Long fileID = wfSymTable.getFileID();
	   boolean isAdd = false;
	   Object workflowID = wfSymTable.getWorkFlowID();
	   // A workflow ID that is not a Long means nothing is stored yet, so the script is treated as
	   // new and the ID is cleared.
	   if(!(workflowID instanceof Long)) {
		   isAdd = true;
		   wfSymTable.setWorkFlowID(null);
	   }
	   // -1 is treated as no workflow ID.
	   if(workflowID != null && !isAdd && (Long)workflowID == -1L) {
		   workflowID = null;
	   }
       if(fileID != null && !isImportScript && !symTable.isMigration() && scriptID != null )
       {
	   int actionType = wfSymTable.getWorkFlowType();
	   if(actionType == 25) {
		   return;
	   }
       // With no version file given for an existing script, the lookup order depends on
       // isAccountCreator5: workflow ID first there, and component-and-event first elsewhere, each
       // falling back to the other.
       if(versionFileID == null && !isAdd) {
    	   if(ZohoCreatorUtil.isAccountCreator5()) {
    		   versionFileID = fetchVersionFileID(workflowID);
    		   if(versionFileID == null && actionType == 0) {
    			   versionFileID = fetchVersionIDNew(scriptID,actionType,subformCompId);
    		   }
        	   
           }
           else {		   
        	   versionFileID = fetchVersionIDNew(scriptID,actionType,subformCompId);
        	   if(versionFileID == null) {
     			   versionFileID = fetchVersionFileID(workflowID);
        	   }
           }
       }
       LOGGER.log(Level.INFO,"new pop populateVersionAction versionFileID:: {0}" ,versionFileID);
       Boolean isServiceCreatorClientAccount = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(this.ownerZUID).isServiceCreatorClientAccount();
       if(!isServiceCreatorClientAccount) {
    	   // Where isAccountCreator5 holds, versions are keyed by workflow ID instead of the
    	   // component ID.
    	   scriptID = ZohoCreatorUtil.isAccountCreator5() ? workflowID : scriptID;
    	   // isVersionUpdate and currentScript are set only by isVersionUpdateNeeded, which clears
    	   // the flag before each comparison.
    	   if(isVersionUpdate) {
    		   LOGGER.log(Level.INFO,"new pop populateVersionAction2 scriptID:: {0}" ,scriptID);
    		   this.updateVersionNew(scriptID, actionType, versionFileID,this.currentScript,dataObject,subformCompId);
    	   }
       }
       }
   }

   /**
    * Moves the version row in dataObject from the old component ID to the new one; the row must
    * already be in dataObject.
    */
   private void updateEventIDToVersionNew(Long oldScriptID,Object scriptID,Integer actionType, DataObject dataObject) throws DataAccessException
   {
           Criteria cr = new Criteria(new Column("Script_Version_Details","COMPONENT_ID"), oldScriptID, 0);
           Row r= dataObject.getRow("Script_Version_Details",cr);
           r.set("COMPONENT_ID",scriptID);
           dataObject.updateRow(r);
   }

   /**
    * Looks up the version file by component, type and optional subform component without merging
    * any rows.
    */
   private Long fetchVersionIDNew(Object scriptID,Integer actionType,Long subformCompId)
   {
	   Long fileId = fetchVersionIDNew(scriptID, actionType, null,subformCompId);
	   return fileId;
   }
   
   /**
    * Returns the FILE_ID of the matching Script_Version_Details row, or null when none matches or
    * the query fails. When dataObject is given, the fetched rows are merged into it so later
    * updates there can find them.
    */
   private Long fetchVersionIDNew(Object scriptID,Integer actionType,DataObject dataObject,Long subformCompId)
   {
       try {
		   SelectQuery versionQuery = new SelectQueryImpl(new Table("Script_Version_Details"));
           versionQuery.addSelectColumn(new Column(null, "*"));
           Criteria cr = new Criteria(new Column("Script_Version_Details","COMPONENT_ID"), scriptID,0);
           cr = cr.and(new Criteria(new Column("Script_Version_Details","EVENT"), actionType,0));
           if(subformCompId != null){
        	   cr = cr.and(new Criteria(new Column("Script_Version_Details","SUB_COMPONENT_ID"), subformCompId,0));
           }
           versionQuery.setCriteria(cr);
           DataObject dataObj = PopulationUtil.getPersistence().get(versionQuery);
           Row versionRow = dataObj.getRow("Script_Version_Details");
           if(versionRow == null){
        	   return null;
           }
           if(dataObject != null)
           {
        	   dataObject.merge(dataObj);
           }
           return (Long)versionRow.get("FILE_ID");
       } catch (Exception e) {
    	   LOGGER.log(Level.INFO,"Error while fetching version for scriptId : "+scriptID+ " Excpetion : " +e);
    	   return null;
       }           
   }
   
   /**
    * Stores the whole trash JSON in a ScriptTrashDetail row for the version file, persisted at
    * once.
    */
   private void populateTrashTable(Long appID, Long scriptID,Integer actionType, JSONObject trashInfo) throws DataAccessException
   {
           Long versionFileID = fetchVersionIDNew(scriptID,actionType,null);
           if(versionFileID != null) {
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
    * Returns the button's existing action link for this type, or null.
    */
   public static  Row checkInButtonFileAction(Long buttonid, Integer actionType) throws DataAccessException, CacheException {
      Criteria cr = new Criteria(new Column("ButtonFileAction", "BUTTON_ID"), buttonid, 0);
      cr = cr.and(new Criteria(new Column("ButtonFileAction", "EVENT"), actionType, 0));
      DataObject dobj = PopulationUtil.getPersistence().get("ButtonFileAction", cr);

      return dobj.getRow("ButtonFileAction");
    }
    
    /**
     * Bumps the form's modified time, then returns its existing action link for this type, or
     * null.
     */
    public static  Row checkInFormFileAction(Long formId, Integer actionType) throws DataAccessException, CacheException {
     TableUpdateManager tableUpdater =TableUpdateManager.getInstance();
     tableUpdater.updateModifiedTime(formId);
     Criteria cr = new Criteria(new Column("FormFileAction", "FORM_ID"), formId, 0);
     cr = cr.and(new Criteria(new Column("FormFileAction", "EVENT"), actionType, 0));
     DataObject dobj = PopulationUtil.getPersistence().get("FormFileAction", cr);
     return dobj.getRow("FormFileAction");
   }
    
    /**
     * Bumps the field's modified time, then returns its existing action link for this type, or
     * null.
     */
    public static  Row checkInFormCompFileAction(Long formCompId, Integer actionType) throws DataAccessException, CacheException {
    	 TableUpdateManager tableUpdater =TableUpdateManager.getInstance();
         tableUpdater.updateModifiedTime(formCompId);
        Criteria cr = new Criteria(new Column("FormCompFileAction", "FORM_COMPONENT_ID"), formCompId, 0);

        cr = cr.and(new Criteria(new Column("FormCompFileAction", "EVENT"), actionType, 0));

        DataObject dobj = PopulationUtil.getPersistence().get("FormCompFileAction", cr);

        return dobj.getRow("FormCompFileAction");
    }
    
    /**
     * Bumps the inner field's modified time, then returns the link for this subform field, inner
     * field and type, or null.
     */
    public static Row checkInSubFormCompFileAction(Long formCompId, Long subFormCompId, Integer actionType) throws DataAccessException, CacheException {
    	
    	 TableUpdateManager tableUpdater =TableUpdateManager.getInstance();
         tableUpdater.updateModifiedTime(subFormCompId);
        Criteria cr = new Criteria(new Column("SubFormCompFileAction", "FORM_COMPONENT_ID"), formCompId, 0);

        cr = cr.and(new Criteria(new Column("SubFormCompFileAction", "SUBFORMCOMPONENT_ID"), subFormCompId, 0));        
        cr = cr.and(new Criteria(new Column("SubFormCompFileAction", "EVENT"), actionType, 0));
        DataObject dobj = PopulationUtil.getPersistence().get("SubFormCompFileAction", cr);

        return dobj.getRow("SubFormCompFileAction");
    }

    /**
     * Removes every kind of usage row that setUsedIdsInTable writes for a file, each with its own
     * immediate delete, so an update starts from none.
     */
    public static void deleteUsedIds(Long fileID) throws DataAccessException {
        PopulationUtil.getPersistence().delete(ZCCriteria.get(new Column("Workflow_In_File_Module", "FILE_ID"), fileID, 0));
        PopulationUtil.getPersistence().delete(ZCCriteria.get(new Column("WF_In_File_ModuleComp", "FILE_ID"), fileID, 0));
        PopulationUtil.getPersistence().delete(ZCCriteria.get(new Column("Workflow_In_Function", "FILE_ID"), fileID, 0));
        PopulationUtil.getPersistence().delete(ZCCriteria.get(new Column("WF_In_File_CommonComps", "FILE_ID"), fileID, 0));
        PopulationUtil.getPersistence().delete(ZCCriteria.get(new Column("Page_Params_In_WF", "FILE_ID"), fileID, 0));
        PopulationUtil.getPersistence().delete(ZCCriteria.get(new Column("App_Variable_References", "WORKFLOW_ID"), fileID, 0));
        PopulationUtil.getPersistence().delete(ZCCriteria.get(new Column("Workflow_Integration_Tasks", "WORKFLOW_ID"), fileID, 0));
        PopulationUtil.getPersistence().delete(ZCCriteria.get(new Column("Connections_In_Workflows", "WORKFLOW_ID"), fileID, 0));
        PopulationUtil.getPersistence().delete(ZCCriteria.get(new Column("InvokeAPI_Service_Domains_In_Workflow", "WORKFLOW_ID"), fileID, 0));
    }

	/**
	 * Builds a version link keyed by component, event and subform component; the caller adds it.
	 */
	private Row addScriptVersionDetails(Object scriptID, int actionType, Long versionFileID, Long subformComponentID)
	{
	        Row scriptVersionDetailRow = new Row("Script_Version_Details");
	        scriptVersionDetailRow.set("COMPONENT_ID", scriptID);
	        scriptVersionDetailRow.set("EVENT", actionType);
	        scriptVersionDetailRow.set("FILE_ID", versionFileID);
	        scriptVersionDetailRow.set("SUB_COMPONENT_ID", subformComponentID);
	        return scriptVersionDetailRow;
	}
	
	/**
	 * Builds a version link keyed by workflow ID, used where isAccountCreator5 holds; the caller
	 * adds it.
	 */
	private Row addWorkflowVersionDetails(Object scriptID,Long versionFileID)
	{
	        Row workflowVersionDetailRow = new Row("Workflow_Version_Details");
	        workflowVersionDetailRow.set("WORKFLOW_ID", scriptID);
	        workflowVersionDetailRow.set("FILE_ID", versionFileID);
	        return workflowVersionDetailRow;
	}
    
    /**
     * Writes workflowStr as the next version. With no version file, a new file authored by the
     * login user is created and linked; otherwise any missing link row is added and the existing
     * file is updated. Only one of the two writes reads the stream.
     */
    private void updateVersionNew(Object scriptID, Integer actionType, Long versionFileID, String workflowStr, DataObject dataObject,Long subformComponentID) throws Exception
    {
            LOGGER.log(Level.INFO,"new pop updateVersionNew :: " );

            InputStream inputStream = new ByteArrayInputStream(workflowStr.getBytes(StandardCharsets.UTF_8));
            if (versionFileID == null)
            {
            	LOGGER.log(Level.INFO,"new pop updateVersionNew versionFileID null :: " );

            	versionFileID = this.writeScriptToFile(inputStream, null, Long.parseLong(ZohoCreatorUtil.getLoginUserZuid()));
                if(!ZohoCreatorUtil.isAccountCreator5())
                {
                	dataObject.addRow(addScriptVersionDetails(scriptID,actionType,versionFileID,subformComponentID));
                }
                else
                {
                	dataObject.addRow(addWorkflowVersionDetails(scriptID,versionFileID));
                }
            }
            else
            {
            	LOGGER.log(Level.INFO,"new pop updateVersionNew versionFileID not null :: " );
            	if(!ZohoCreatorUtil.isAccountCreator5()) {
            		Long fileID  = fetchVersionIDNew(scriptID, actionType,dataObject,subformComponentID);
            		if(fileID == null) {
            			dataObject.addRow(addScriptVersionDetails(scriptID,actionType,versionFileID,subformComponentID));
            		}
            	}
            	else {
            		Long fileID = fetchVersionFileID(scriptID);
            		LOGGER.log(Level.INFO,"new pop updateVersionNew versionFileID not null scriptID:: {0} :: {1}" ,new Object[]{scriptID,fileID} );
            		if(fileID == null) {
            			dataObject.addRow(addWorkflowVersionDetails(scriptID,versionFileID));
            		}
            	}
                this.writeScriptToFile(inputStream, versionFileID, Long.parseLong(ZohoCreatorUtil.getLoginUserZuid()));
            }
        
    }
    
    /**
     * Sets isVersionUpdate and currentScript only when the normalised script is non-blank and
     * differs from the previous one. A blank script, or one equal to the previous, clears the
     * flag and leaves currentScript unchanged.
     */
    public void isVersionUpdateNeeded(Object componentId, Long ownerZUID, WorkFlowSymbolTable wfSymTable) throws Exception{
        String script="";
        String oldScript = "";
        // Cleared first so a stale true from an earlier script cannot trigger a version write.
        this.isVersionUpdate = false;
        // Script kept in a stored file with no workflow row yet: compare against that file's content
		if (wfSymTable.getFileID() != null && wfSymTable.getFileID() != 0 && wfSymTable.getWorkFlowID() == null) {
			LOGGER.log(Level.INFO, "new pop isUpdate:: getWorkFlowID null::");
			script = FilePopulationUtil.generateScript(wfSymTable.getFileID(), ownerZUID, this.symTable.getAppID(), wfSymTable);
			oldScript = FilePopulationUtil.getPreviousScript(wfSymTable.getFileID(), ownerZUID, this.symTable.getAppID(), wfSymTable);
		} else {
			// Otherwise the freshly generated text is normalised: fields are swapped, indent
			// markers removed and the content converted, so it matches the stored form.
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",ownerZUID.toString());
			script = wfSymTable.getStringBuffer().toString();
			script = FilePopulationUtil.swapFields(script, this.symTable.getAppID(), ownerZUID, wfSymTable);
			script = script.replaceAll("<WORKFLOW_INDENT>","");
			script = FilePopulationUtil.convertContent(script, false);
			// For field and subform actions the field's ID token is replaced by its label before
			// comparing.
			if(DelugeUtil.isFormCompAction(wfSymTable.getWorkFlowType())){
				script = script.replace(WorkFlowInfoImpl.getStringForId((Long)componentId, "formcomponent"), zohoCreatorBean.getLabelName((Long)componentId));
			}
			else if(DelugeUtil.isSubFormAction(wfSymTable.getWorkFlowType())) {
	            script = script.replace(WorkFlowInfoImpl.getStringForId((Long) componentId, "formcomponent"), zohoCreatorBean.getLabelName((Long) componentId));
	        }
			// The previous script is fetched only for stored scripts; a new one is compared with
			// "", so any non-blank text counts as changed.
			if(isUpdate(wfSymTable)){
				LOGGER.log(Level.INFO, "new pop isUpdate:: ownerZUID:: {0}", ownerZUID);
				oldScript = FilePopulationUtil.getPreviousScript((Long)wfSymTable.getWorkFlowID(), ownerZUID, this.symTable.getAppID(), wfSymTable);										
			}            	
        }
		if(!script.trim().isEmpty() && !script.equals(oldScript))
		{
			LOGGER.log(Level.INFO, "new pop isVersionUpdate:: {0}", isVersionUpdate);
			this.currentScript = script;
			this.isVersionUpdate = true;
		}
    }
    
    /**
     * Returns the version file linked to a workflow ID, or null for a null ID, a missing link or a
     * failed query, which is logged.
     */
    public static Long fetchVersionFileID(Object workflowID)
    {
    	Long fileID = null;
    	try {
            if(workflowID != null) {
            	Criteria versionCriteria = ZCCriteria.get(Column.getColumn("Workflow_Version_Details", "WORKFLOW_ID"), workflowID, 0);
                DataObject dob = PopulationUtil.getPersistence().get("Workflow_Version_Details", versionCriteria);
                if(dob.getRow("Workflow_Version_Details") != null) {
                    fileID = (Long)dob.getRow("Workflow_Version_Details").get("FILE_ID");
                }
            }
            }
            catch(Exception e){
            	LOGGER.log(Level.SEVERE,"ERROR ON FILE VERSION FETCHING ",e);
            }
    	return fileID;
    }

    
    /**
     * Returns the generator's script for a form workflow without storing anything.
     */
    public String generateFormWorkflow(CommonTree workflowTree,NView form, WorkFlowSymbolTable wfSymTable) throws Exception{

        return wfGenerator.generate(workflowTree,form,wfSymTable);
    }

    /**
     * Returns the generated custom script without storing anything.
     */
    public String generateCustomWorkflow(CommonTree workFlowTree, WorkFlowSymbolTable wfSymTable,boolean isHtmlView) throws Exception{

        return wfGenerator.generate(workFlowTree, wfSymTable,isHtmlView);
    }
    
    /**
     * Returns generated criteria text without storing anything.
     */
    public String generateCriteria(WorkFlowSymbolTable wfSymTable,CommonTree workflowTree,NView form) {

        return wfGenerator.generateCriteria(wfSymTable, workflowTree, form);
    }
    /**
     * Returns criteria text generated against both a referenced form and a form, without storing
     * anything.
     */
    public String generateCriteria(WorkFlowSymbolTable wfSymTable,CommonTree workflowTree,NView refForm,NView form) {

        return wfGenerator.generateCriteria(wfSymTable, workflowTree, refForm, form);
    }
   
	/**
	 * Runs the generator's workflow-builder mode on the tree without storing anything.
	 */
	public void generateWorkflowBuilder(CommonTree functionTree, WorkFlowSymbolTable wfSymTable) throws Exception {
		wfGenerator.generateWorkflowBuilder(functionTree, wfSymTable);
	}
}
