/*
 * Rebuilds an application's form workflows (App_Workflows rows of TYPE 1) from generated
 * definition scripts. fetchFormWfDefinition reads the source app's form workflows and builds one
 * definition bean for each workflow tied to a form, returning the beans and each workflow's
 * sequence number and created/modified times under FORM_WF_DEFINITIONS and
 * WF_ADDED_MODIFIED_DETAILS. dropAndCreateFormWorkflows takes those two values for a target app.
 * It deletes the target's existing form workflows, their Workflow_Files rows and the connections
 * they reference, sets application property 567 to "5", and repopulates each bean. Last, it writes
 * the saved sequence numbers and times back, matched by link name.
 */
package com.zoho.creator.migration.workflow;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.logging.Logger;

import org.json.JSONObject;

public class WorkflowMigrationUtil {

	public final static Logger LOGGER = Logger.getLogger(WorkflowMigrationUtil.class.getName());
	
	/**
	 * Keys of the map returned by fetchFormWfDefinition; the next three constants key each
	 * per-workflow map that fetchFormWfDefinition fills and updateAddedAndModifiedTime reads.
	 */
	public static final String FORM_WF_DEFINITIONS = "FORM_WF_DEFINITIONS";
    public static final String WF_ADDED_MODIFIED_DETAILS = "WF_ADDED_MODIFIED_DETAILS";
    public static final String CREATED_TIME = "CREATED_TIME";
    public static final String MODIFIED_TIME = "MODIFIED_TIME";
    public static final String SEQUENCE_NUMBER = "SEQUENCE_NUMBER";  
    
    //Drop workflows and create again with new populations script
    public static void dropAndCreateFormWorkflows(Long userAppID,String clientAppLinkName,Long clientScopeID,List<WorkflowBean> appWorkflowsDefList,Map<String,Map<String,Object>> wfSeqAndTimeDetails) throws Exception{
        // Steps run in a fixed order, and any exception stops the method. A failure during
        // repopulation therefore leaves the target app with its old form workflows already dropped
        // and only some new ones added.
        WorkflowMigrationUtil.dropFormWorkflows(userAppID);
        WorkflowMigrationUtil.addOrUpdateAppProperty(userAppID,"5");
        // Each bean is rebound to the target before population. Owner and login are set to
        // clientScopeID, and the link name and id to the target app. The beans are changed in
        // place, so the caller's list holds these values afterwards.
        Iterator<WorkflowBean> chPopIter = appWorkflowsDefList.iterator();
        while (chPopIter.hasNext()) {
            WorkflowBean wfBean = chPopIter.next();
            wfBean.setOwnerZUID(clientScopeID);
            wfBean.setLoginZUID(clientScopeID);
            wfBean.setAppLinkName(clientAppLinkName);
            wfBean.setAppID(userAppID);
            DelugePopulationUtil.updateAppWorkFlow(wfBean);
        }
        // Runs after repopulation because each update matches rows by target app id and link name.
        // A link name with no populated row updates nothing.
        WorkflowMigrationUtil.updateAddedAndModifiedTime(userAppID, wfSeqAndTimeDetails);
    }
    
    public static void updateAddedAndModifiedTime(Long userAppID, Map<String, Map<String, Object>> addedAndModifiedTime) throws Exception {
        // One UPDATE runs per workflow entry. Values are cast to Long and Integer, as
        // fetchFormWfDefinition stores them. A missing CREATED_TIME gives null, and building the
        // Timestamp from it throws.
        Iterator<Entry<String,Map<String,Object>>> componentsItr = addedAndModifiedTime.entrySet().iterator();
        while (componentsItr.hasNext()) {
            Entry<String,Map<String,Object>> wfDetailObj = componentsItr.next();
            String wfLinkName = wfDetailObj.getKey();
            Long addedTime = (Long) wfDetailObj.getValue().get(CREATED_TIME);
            Long modifiedTime = (Long) wfDetailObj.getValue().get(MODIFIED_TIME);
            Integer seqNumber = (Integer) wfDetailObj.getValue().get(SEQUENCE_NUMBER);
            UpdateQuery wfUpdateQry = new UpdateQueryImpl("App_Workflows");
            Criteria wfCri = new Criteria(Column.getColumn("App_Workflows", "APPLICATION_ID"),userAppID,QueryConstants.EQUAL);
            wfCri = wfCri.and(new Criteria(Column.getColumn("App_Workflows", "LINK_NAME"),wfLinkName,QueryConstants.EQUAL));
            wfUpdateQry.setCriteria(wfCri);
            wfUpdateQry.setUpdateColumn("SEQUENCE_NUMBER", seqNumber);
            wfUpdateQry.setUpdateColumn("CREATED_DATETIME", addedTime);
            // The same millisecond value is stored twice: as a number in CREATED_DATETIME and as a
            // Timestamp in CREATION_DATE. For example, 1000 becomes a Timestamp one second after
            // the epoch.
            wfUpdateQry.setUpdateColumn("CREATION_DATE", new Timestamp(addedTime));
            wfUpdateQry.setUpdateColumn("MODIFIED_DATETIME", modifiedTime);
            wfUpdateQry.setUpdateColumn("MODIFIED_DATE", modifiedTime);
            DataAccess.update(wfUpdateQry);
        }
    }
    
    
    public static void addOrUpdateAppProperty(Long userAppID, String status) throws Exception{
        // Upsert of the single property row (userAppID, 567). When the select finds no row, a new
        // one with the status is added. Otherwise only VALUE is changed, and the one
        // DataAccess.update below persists either case.
        SelectQuery appPropQuery = new SelectQueryImpl(new Table("Application_Properties"));
        appPropQuery.addSelectColumn(new Column("Application_Properties", "APPLICATION_ID"));
        appPropQuery.addSelectColumn(new Column("Application_Properties", "PROPERTY"));
        appPropQuery.addSelectColumn(new Column("Application_Properties", "VALUE"));
        Criteria appWfV2PropCrit = new Criteria(new Column("Application_Properties", "APPLICATION_ID"), userAppID, QueryConstants.EQUAL);
        appWfV2PropCrit = appWfV2PropCrit.and(new Criteria(new Column("Application_Properties","PROPERTY"),567,QueryConstants.EQUAL));
        appPropQuery.setCriteria(appWfV2PropCrit);
        DataObject appPropDobj = DataAccess.get(appPropQuery);
        Row appPropRow = appPropDobj.getRow("Application_Properties");
        if(appPropRow == null) {
        	appPropRow = new Row("Application_Properties");
        	appPropRow.set("APPLICATION_ID",userAppID);
        	appPropRow.set("PROPERTY",567);
        	appPropRow.set("VALUE", status);
        	appPropDobj.addRow(appPropRow);
        }
        else {
        	appPropRow.set("VALUE", status);
        	appPropDobj.updateRow(appPropRow);
        }
        DataAccess.update(appPropDobj);
    }
    
    public static void dropFormWorkflows(Long dstUserAppID) throws Exception{
    	// Fetches the app's form workflows together with their groups and actions in one
    	// DataObject, so the loops below walk related rows in memory.
    	SelectQuery appWorkflowQuery = new SelectQueryImpl(new Table("App_Workflows"));
       	appWorkflowQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));		
       	appWorkflowQuery.addSelectColumn(new Column("App_Workflows", "APPLICATION_ID"));
        appWorkflowQuery.addSelectColumn(new Column("App_Workflows", "TYPE"));
        appWorkflowQuery.addSelectColumn(new Column("App_Workflow_Groups", "GROUP_ID"));
        appWorkflowQuery.addSelectColumn(new Column("App_Workflow_Groups", "WORKFLOW_ID"));
        appWorkflowQuery.addSelectColumn(new Column("App_Workflow_Groups", "CRITERIA_ID"));
        appWorkflowQuery.addSelectColumn(new Column("App_Workflow_Actions", "ACTION_ID"));
        appWorkflowQuery.addSelectColumn(new Column("App_Workflow_Actions", "GROUP_ID"));
        appWorkflowQuery.addSelectColumn(new Column("App_Workflow_Actions", "TYPE"));
        appWorkflowQuery.addSelectColumn(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_ID"));
        appWorkflowQuery.addSelectColumn(new Column("App_Workflow_Actions", "WORKFLOW_TEMPLATE_ID"));
        appWorkflowQuery.addSelectColumn(new Column("App_Workflow_Actions","CRITERIA_ID"));
        appWorkflowQuery.addSelectColumn(new Column("App_Workflow_Actions","SERVICE_META_ID"));
        appWorkflowQuery.addSelectColumn(new Column("App_Workflow_Actions","CONFIG"));
        //Criteria to fetch only form workflows
        Criteria appWorkflowFetchCri = new Criteria(new Column("App_Workflows", "APPLICATION_ID"),dstUserAppID,QueryConstants.EQUAL);
        appWorkflowFetchCri = appWorkflowFetchCri.and(new Criteria(new Column("App_Workflows", "TYPE"),1,QueryConstants.EQUAL));
        Join join1 = new Join("App_Workflows","App_Workflow_Groups",new String[]{"WORKFLOW_ID"},new String[]{"WORKFLOW_ID"},1);
        Join join2 = new Join("App_Workflow_Groups","App_Workflow_Actions",new String[]{"GROUP_ID"},new String[]{"GROUP_ID"},1);
        appWorkflowQuery.addJoin(join1);
        appWorkflowQuery.addJoin(join2);
        appWorkflowQuery.setCriteria(appWorkflowFetchCri);
        DataObject clientWfDObj = DataAccess.get(appWorkflowQuery);
        // Connection ids are gathered across all workflows but deleted only after the workflow
        // rows are removed and committed below.
        List<Long> involvedConnectionReference = new ArrayList<Long>();
        //Find criteria, script management and other types to manage connection and delete them
        Iterator<Row> appworkflows = clientWfDObj.getRows("App_Workflows");
        while(appworkflows.hasNext()) {
        	Row appWfRow = appworkflows.next();
        	Iterator<Row> appWfGroupsIt = clientWfDObj.getRows("App_Workflow_Groups", appWfRow);
        	// Holds this workflow's file ids: each group's criteria id plus one id per selected
        	// action. They are deleted once per workflow after all its groups are scanned.
        	List<Long> workflowFileIds = new ArrayList<Long>();
        	while(appWfGroupsIt.hasNext()) {
        		Row appWfGroupRow = appWfGroupsIt.next();
        		// For type-16 actions this call already deletes the integration service meta rows
        		// and their connections. It returns the connection ids used by type-17 and type-8
        		// actions for deletion at the end.
        		List<Long> connectionRefList = deleteConnectionReferences(clientWfDObj,appWfGroupRow,dstUserAppID);
        		if(!connectionRefList.isEmpty()) {
        			involvedConnectionReference.addAll(connectionRefList);
        		}
        		Long groupId = (Long)appWfGroupRow.get("GROUP_ID");
        		Long criteriaId = (Long)appWfGroupRow.get("CRITERIA_ID");
        		if(criteriaId != null)
        			workflowFileIds.add(criteriaId);
        		//Criteria to derive deluge actions
        		Criteria deleteCrit = new Criteria(new Column("App_Workflow_Actions","GROUP_ID"),groupId,QueryConstants.EQUAL);
        		Criteria customProcessCrit = new Criteria(new Column("App_Workflow_Actions","TYPE"),17,QueryConstants.EQUAL);
        		customProcessCrit = customProcessCrit.and(new Criteria(new Column("App_Workflow_Actions","CUSTOM_PROCESS_TYPE"),100,QueryConstants.NOT_EQUAL));
        		//DataAccess actions
        		Criteria dataAccessCriteria = new Criteria(new Column("App_Workflow_Actions","CRITERIA_ID"),null,QueryConstants.NOT_EQUAL);
        		dataAccessCriteria = dataAccessCriteria.and(new Column("App_Workflow_Actions","TYPE"), new Integer[]{21,22}, QueryConstants.IN);
        		deleteCrit = deleteCrit.and(customProcessCrit.or(dataAccessCriteria));
        		Iterator<Row> appWfActionRows = clientWfDObj.getRows("App_Workflow_Actions",deleteCrit);
        		while(appWfActionRows.hasNext()) {
        			Row appWfActionRow = appWfActionRows.next();
        			Long workflowFileId = null;
        			// The file id comes from CRITERIA_ID for types 21 and 22 and from
        			// CUSTOM_PROCESS_ID otherwise. For example, a type-22 action with CRITERIA_ID
        			// 900 adds 900, and a type-17 action with CUSTOM_PROCESS_ID 77 adds 77.
        			int type = (int) appWfActionRow.get("TYPE");
        			if( type == 21 || type == 22) {
        				workflowFileId = (Long)appWfActionRow.get("CRITERIA_ID");
        			}
        			else {
        				workflowFileId = (Long)appWfActionRow.get("CUSTOM_PROCESS_ID");
        			}
        			workflowFileIds.add(workflowFileId);
        		}
        	}
            deleteWorkflowFiles(workflowFileIds);
        }
        // Workflow rows are marked for deletion with the same criteria used to fetch them, then
        // committed by the update.
        clientWfDObj.deleteRows("App_Workflows", appWorkflowFetchCri);
        DataAccess.update(clientWfDObj);
        //Delete the connections referenced by the dropped actions
        for(Long connectionID : involvedConnectionReference) {
        	ConnectionReferenceUtil.deleteApplicationConnection(connectionID, dstUserAppID);
        }
    }
    
    public static void deleteWorkflowFiles(List<Long> workflowIds) throws Exception{
    	// Deletes every Workflow_Files row whose WORKFLOW_ID matches one of the given ids, which
    	// here are criteria and custom-process ids.
    	Criteria delCrit = new Criteria(new Column("Workflow_Files", "WORKFLOW_ID"), workflowIds.toArray(),QueryConstants.IN);
        DataAccess.delete(delCrit);
    }
    //Delete integration service references of the group's actions and return the connectionIDs they use
    public static List<Long> deleteConnectionReferences(DataObject clientWfDObj,Row appWfGroupRow,Long dstUserAppID) throws Exception{
    	// Scans every action of the group. Type 16 deletes its integration service meta row and
    	// connection at once. Type 17 adds the connection ids of its custom process. Type 8 adds
    	// the connectionId from its CONFIG JSON, so {"connectionId":"42"} adds 42. Other types are
    	// ignored.
    	Iterator<Row> appWfActionsIt = clientWfDObj.getRows("App_Workflow_Actions", appWfGroupRow);
    	List<Long> connectionIDsInvolved = new ArrayList<Long>();
    	while(appWfActionsIt.hasNext()) {
    		Row appWfActionRow = appWfActionsIt.next();
    		// The cast unboxes the stored value, so a null TYPE throws here.
    		int appWfActionType = (int) appWfActionRow.get("TYPE");
//  		Criteria to delete old connection references 
    		switch(appWfActionType) {
    			case 16:
    				Long serviceMetaId = (Long) appWfActionRow.get("SERVICE_META_ID");
		   			deleteIntegAppConnectionRow(serviceMetaId, dstUserAppID);
		   		break;
    			case 17:
    				Long customProcessId = (Long) appWfActionRow.get("CUSTOM_PROCESS_ID");
    				if(customProcessId != null) {
    					connectionIDsInvolved.addAll(FilePopulation.getConnectionIds(customProcessId));
    				}
    			break;
    			case 8:
    				String actionConfigStr = (String) appWfActionRow.get("CONFIG");
    				if(actionConfigStr != null && !actionConfigStr.isEmpty()) {
    					JSONObject actionConfig = new JSONObject(actionConfigStr);
    					if(actionConfig.opt("connectionId") != null) {
    						Long connectionId = Long.parseLong(actionConfig.getString("connectionId"));
    						connectionIDsInvolved.add(connectionId);
    					}
    				}
    			break;
    		}
    	}
    	return connectionIDsInvolved;
    }
    
    public static void deleteIntegAppConnectionRow( Long serviceMetaId, Long dstUserAppID) throws Exception {
    	// Looks up the service meta row by id. If found, it reads its connection id before
    	// deleting the row, then removes that connection from the app. If no row exists, nothing
    	// is done.
    	SelectQuery fetchQry = new SelectQueryImpl(new Table("Integration_Service_Meta"));
    	fetchQry.addSelectColumn(new Column("Integration_Service_Meta", "SERVICE_META_ID"));
    	fetchQry.addSelectColumn(new Column("Integration_Service_Meta", "CONNECTION_ID"));
    	fetchQry.setCriteria(new Criteria(new Column("Integration_Service_Meta", "SERVICE_META_ID"), serviceMetaId, QueryConstants.EQUAL));
    	DataObject integServiceMetaObj = DataAccess.get(fetchQry);
    	Row integServiceMetaRow = integServiceMetaObj.getRow("Integration_Service_Meta");
    	if(integServiceMetaRow != null) {
    		Long connectionId = (Long) integServiceMetaRow.get("CONNECTION_ID");
    		DataAccess.delete(integServiceMetaRow);
    		ConnectionReferenceUtil.deleteApplicationConnection(connectionId, dstUserAppID);
    	}
	}
    
    //Fetch form wf definitons from source app
    
    public static Map<String,Object> fetchFormWfDefinition(String clientScopeName,Long clientScopeId,String appLinkName) throws Exception{
    	
    	// Looks the app up by link name. The client scope name and id are used only to build the
    	// initial values for script generation.
    	Map<String,Object> finalWfResults = new HashMap<String, Object>();
    	List<WorkflowBean> appWorkflowsDefList = new ArrayList<WorkflowBean>();
    	Map<String, Map<String, Object>> wfSeqAndTimeDetails = new HashMap<String, Map<String, Object>>();
    	//Using Meta Manager
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
        // This values map is reused for every workflow. Each iteration overwrites zcworkflowname,
        // wfType and isDefinition before a script is generated.
        HashMap<String, Object> values= GenerateScript.loadInitialValues(clientScopeName, clientScopeId, app);
        SelectQuery appWfSelectQuery = new SelectQueryImpl(new Table("App_Workflows"));
        appWfSelectQuery.addSelectColumn(new Column("App_Workflows","WORKFLOW_ID"));
        appWfSelectQuery.addSelectColumn(new Column("App_Workflows","LINK_NAME"));
        appWfSelectQuery.addSelectColumn(new Column("App_Workflows","SEQUENCE_NUMBER"));
        appWfSelectQuery.addSelectColumn(new Column("App_Workflows","CREATED_DATETIME"));
        appWfSelectQuery.addSelectColumn(new Column("App_Workflows","MODIFIED_DATETIME"));
        appWfSelectQuery.addSelectColumn(new Column("App_Workflow_Events","WORKFLOW_ID"));
        appWfSelectQuery.addSelectColumn(new Column("App_Workflow_Events","FORM_ID"));
        appWfSelectQuery.addSelectColumn(new Column("Page_Component","PAGE_COMPONENT_ID"));
        appWfSelectQuery.addSelectColumn(new Column("Page_Component","COMPONENT_NAME"));
        appWfSelectQuery.addJoin(new Join("App_Workflows","App_Workflow_Events",new String[] {"WORKFLOW_ID"},new String[] {"WORKFLOW_ID"}, 1));
        appWfSelectQuery.addJoin(new Join("App_Workflow_Events","Page_Component",new String[] {"FORM_ID"},new String[] {"PAGE_COMPONENT_ID"}, 1));
        Criteria wfCriObj = new Criteria(Column.getColumn("App_Workflows","APPLICATION_ID"),app.getApplicationId(),QueryConstants.EQUAL);
        wfCriObj = wfCriObj.and(new Criteria(Column.getColumn("App_Workflows","TYPE"),1,QueryConstants.EQUAL));
        appWfSelectQuery.setCriteria(wfCriObj);
        DataObject appWfDO = DataAccess.get(appWfSelectQuery);
        Iterator<Row> wfIter = appWfDO.getRows("App_Workflows");
        while (wfIter.hasNext()) {
            Row appWfRow = wfIter.next();
            String workFlowLinkname = appWfRow.getString("LINK_NAME");
            Integer wfSeqNumber = appWfRow.getInt("SEQUENCE_NUMBER");
            Long wfCreationTime = appWfRow.getLong("CREATED_DATETIME");
            Long wfModifiedTime = appWfRow.getLong("MODIFIED_DATETIME");
            // Each workflow's event row leads to its form's Page_Component row. Workflows with no
            // such row are skipped, so they appear in neither the bean list nor the time map.
            Row appWfEventRow = appWfDO.getRow("App_Workflow_Events", appWfRow);
            Row pageCompRow = appWfDO.getRow("Page_Component", appWfEventRow);
            if (pageCompRow != null) {
                String formLinkName = pageCompRow.getString("COMPONENT_NAME");
                values.put("zcworkflowname", workFlowLinkname);
                values.put("wfType", 1);
                values.put("isDefinition", true);
                String definition = GenerateScript.getAppWFDefinition(values);
                WorkflowBean wfBean = new WorkflowBean();
                // Marks the bean as a new-population definition script to be added, not updated.
                // Scope and target app are filled in later by dropAndCreateFormWorkflows.
                wfBean.setIsNewPopulation(true);
                wfBean.setScript(definition);
                wfBean.setCalledFromDefinition(true);
                wfBean.setAppWorkFlowname(workFlowLinkname);
                wfBean.setFormLinkName(formLinkName);
                wfBean.setUpdate(false);
                appWorkflowsDefList.add(wfBean);
                // The detail map is keyed by link name. If two rows shared a link name, the later
                // row's values would replace the earlier's while both beans stay in the list.
                if(!wfSeqAndTimeDetails.containsKey(workFlowLinkname)) {
                	wfSeqAndTimeDetails.put(workFlowLinkname, new HashMap<String,Object>());
                }
                wfSeqAndTimeDetails.get(workFlowLinkname).put(CREATED_TIME, wfCreationTime);
                wfSeqAndTimeDetails.get(workFlowLinkname).put(MODIFIED_TIME, wfModifiedTime);
                wfSeqAndTimeDetails.get(workFlowLinkname).put(SEQUENCE_NUMBER, wfSeqNumber);
            }
        }
        // The bean list and the time map are returned together so that dropAndCreateFormWorkflows
        // can receive both unchanged.
        finalWfResults.put(FORM_WF_DEFINITIONS, appWorkflowsDefList);
        finalWfResults.put(WF_ADDED_MODIFIED_DETAILS, wfSeqAndTimeDetails);
        return finalWfResults;
    }    
}
