/*
 * Migrates an application's form workflows into a layout where each workflow carries one
 * sub-event. An old workflow whose actions span several sub-events is split into one new workflow
 * per sub-event, and for field-level script sub-events into one per form field or subform field.
 * The constructor loads the app's link names and the ids to migrate. migrateFormWorkflows then
 * loads each workflow, buckets its actions, writes new workflow, event, sub-event, group and
 * criteria-script rows, moves the actions onto the new groups and saves. Old workflows are deleted
 * only after all have migrated.
 */
package com.zoho.creator.migration.runner;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.WorkflowSeqGenerator;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.packages.v2.util.MigrationUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * State is filled by the constructor and by migrateFormWorkflows and is never reset, so the id
 * list, link-name list, deletion list and old-to-new map all belong to one run.
 */
public class WorkflowV2Migration {

	/**
	 * Every message written through this logger, progress messages included, is logged at SEVERE.
	 */
	private static Logger logger = Logger.getLogger(WorkflowV2Migration.class.getName());

	private Long appid;
	/**
	 * Null migrates every matching form workflow in the app; only the (appid, formid) constructor
	 * sets it, and it adds a FORM_ID filter on the workflow's event rows.
	 */
	private Long migrationFormid = null;
	/**
	 * Obtained with getInstance(true) and asked for a SEQUENCE_NUMBER for each new App_Workflows
	 * row.
	 */
	private WorkflowSeqGenerator seqGenerator;
	/**
	 * Starts as every LINK_NAME already in the app and grows by each name created here, so names
	 * generated later in the run avoid the earlier ones.
	 */
	private List<String> wfLinkNameList;
	/**
	 * Only the (appid, boolean) constructor sets it; when true, old-to-new id details are
	 * collected and passed to MigrationUtil.
	 */
	private boolean isPlatformApp = false;

	/**
	 * Action TYPE values that put an action into sub-event 1; getSubEventBasedOnActionType checks
	 * this list before any other.
	 */
	private static List<Integer> fieldRulesTasks = new ArrayList<Integer>();
	/**
	 * Action TYPE values for sub-event 4. It contains 17, but getSubEventBasedOnActionType
	 * excludes 17 from this branch, so type 17 always goes on to the CUSTOM_PROCESS_TYPE lists.
	 */
	private static List<Integer> onSuccessTasks = new ArrayList<Integer>();

	/**
	 * CUSTOM_PROCESS_TYPE lists for type-17 actions, one per sub-event: onLoad maps to 2,
	 * onValidate to 3, onSuccess to 4, onUserinput to 5, onUpdate to 6, onAddRow to 7 and
	 * onDeleteRow to 8.
	 */
	private static List<Integer> onLoadScriptTypes = new ArrayList<Integer>();
	private static List<Integer> onValidateScriptTypes = new ArrayList<Integer>();
	private static List<Integer> onSuccessScriptTypes = new ArrayList<Integer>();
	private static List<Integer> onUserinputScriptTypes = new ArrayList<Integer>();
	private static List<Integer> onUpdateScriptTypes = new ArrayList<Integer>();
	private static List<Integer> onAddRowScriptTypes = new ArrayList<Integer>();
	private static List<Integer> onDeleteRowScriptTypes = new ArrayList<Integer>();

	private static Map<Integer, List> subEventVsTasks = new HashMap<Integer, List>();
	/**
	 * Built in the static block from the custom types that yield sub-events 5 to 8;
	 * getActionVsCompRelation uses it to fetch config and field rows only for field-level script
	 * actions.
	 */
	private static Integer[] formCompBasedTasks = null;

	static {

		fieldRulesTasks.add(1);
		fieldRulesTasks.add(4);
		fieldRulesTasks.add(3);
		fieldRulesTasks.add(2);
		fieldRulesTasks.add(9);
		fieldRulesTasks.add(10);
		fieldRulesTasks.add(11);
		fieldRulesTasks.add(12);
		fieldRulesTasks.add(14);
		// Each list is replaced by an unmodifiable wrapper after it is filled, so these lookups
		// cannot be changed at runtime.
		fieldRulesTasks = Collections.unmodifiableList(fieldRulesTasks);

		onSuccessTasks.add(7);
		onSuccessTasks.add(8);
		onSuccessTasks.add(15);
		onSuccessTasks.add(6);
		onSuccessTasks.add(5);
		onSuccessTasks.add(20);
		onSuccessTasks.add(21);
		onSuccessTasks.add(22);
		onSuccessTasks.add(16);
		onSuccessTasks.add(17);
		onSuccessTasks.add(13);		
		onSuccessTasks = Collections.unmodifiableList(onSuccessTasks);

		onLoadScriptTypes.add(3);
		onLoadScriptTypes.add(14);
		onLoadScriptTypes.add(7);
		onLoadScriptTypes = Collections.unmodifiableList(onLoadScriptTypes);

		onValidateScriptTypes.add(1);
		onValidateScriptTypes.add(12);
		onValidateScriptTypes.add(5);
		onValidateScriptTypes.add(15);
		onValidateScriptTypes = Collections.unmodifiableList(onValidateScriptTypes);

		onSuccessScriptTypes.add(2);
		onSuccessScriptTypes.add(13);
		onSuccessScriptTypes.add(6);
		onSuccessScriptTypes.add(16);
		onSuccessScriptTypes = Collections.unmodifiableList(onSuccessScriptTypes);

		onUserinputScriptTypes.add(31);
		onUserinputScriptTypes.add(32);
		onUserinputScriptTypes.add(41);
		onUserinputScriptTypes.add(42);
		onUserinputScriptTypes.add(11);
		onUserinputScriptTypes.add(21);
		onUserinputScriptTypes = Collections.unmodifiableList(onUserinputScriptTypes);

		onAddRowScriptTypes.add(33);
		onAddRowScriptTypes.add(43);
		onAddRowScriptTypes.add(23);
		onAddRowScriptTypes = Collections.unmodifiableList(onAddRowScriptTypes);

		onDeleteRowScriptTypes.add(34);
		onDeleteRowScriptTypes.add(44);
		onDeleteRowScriptTypes.add(24);
		onDeleteRowScriptTypes = Collections.unmodifiableList(onDeleteRowScriptTypes);

		onUpdateScriptTypes.add(10);
		onUpdateScriptTypes = Collections.unmodifiableList(onUpdateScriptTypes);

		subEventVsTasks.put(1, fieldRulesTasks);
		subEventVsTasks.put(2, Arrays.asList(17));
		subEventVsTasks.put(3, Arrays.asList(17));
		subEventVsTasks.put(4, onSuccessTasks);
		subEventVsTasks.put(5, Arrays.asList(17));
		subEventVsTasks.put(6, Arrays.asList(17));
		subEventVsTasks.put(7, Arrays.asList(17));
		subEventVsTasks.put(8, Arrays.asList(17));
		subEventVsTasks = Collections.unmodifiableMap(subEventVsTasks);

		// The four source lists share no value, so the concatenated array holds no duplicates.
		List<Integer> tempFormCompTask = new ArrayList<Integer>();
		tempFormCompTask.addAll(onUserinputScriptTypes);
		tempFormCompTask.addAll(onAddRowScriptTypes);
		tempFormCompTask.addAll(onDeleteRowScriptTypes);
		tempFormCompTask.addAll(onUpdateScriptTypes);

		formCompBasedTasks = tempFormCompTask.toArray(new Integer[tempFormCompTask.size()]);
	}
	
	/**
	 * Filled by filterFormWfForMigration during construction; migrateFormWorkflows processes the
	 * ids in the order that read returned them.
	 */
	private List<Long> workflowIds = new ArrayList<>();
	/**
	 * An id is added only after its migration returns without exception; deleteCompletedWorkflows
	 * removes exactly these old workflows.
	 */
	private List<Long> workflowToBeDeleted = new ArrayList<>();
	/**
	 * Maps each old workflow id to a map from each of its new workflow ids to that workflow's link
	 * name; it is filled only for platform apps.
	 */
	private Map<Long,Map<Long,String>> oldVsNewWfDetails = new HashMap<>();

	public static final String APP_CREATED_WITH_WF_V2 = "true";
	public static final String MIGRATION_PENDING = "0";
	public static final String ALREADY_MIGRATED = "1";
	public static final String MIGRATION_QUEUED = "2";
	public static final String MIGRATION_IN_PROGRESS = "3";
	public static final String MIGRATION_FAILED = "4";
	public static final String MIGRATION_SUCCESS = "5";
	public static final String FORCEFUL_MIGRATION = "6";

	
	/**
	 * Each constructor ends with the two database reads in initMainObjects, so construction fails
	 * with the underlying exception if either read does.
	 */
	public WorkflowV2Migration(Long appid) throws Exception {
		this.appid = appid;
		this.seqGenerator = WorkflowSeqGenerator.getInstance(true);
		initMainObjects();
	}
	
	public WorkflowV2Migration(Long appid, boolean isPlatformApp) throws Exception {
		this.appid = appid;
		this.isPlatformApp = isPlatformApp;
		this.seqGenerator = WorkflowSeqGenerator.getInstance(true);
		initMainObjects();
	}

	public WorkflowV2Migration(Long appid, Long formid) throws Exception {
		this.appid = appid;
		this.migrationFormid = formid;
		this.seqGenerator = WorkflowSeqGenerator.getInstance(true);
		initMainObjects();
	}

	/**
	 * Link names are loaded before the workflow ids. Both are read once here and never refreshed.
	 */
	private void initMainObjects() throws Exception {
		this.wfLinkNameList = getWfLinkNameList();
		this.filterFormWfForMigration();
	}
	
	
	/**
	 * <p><b>Purpose:</b> Perform migration of form based workflows from workflow V1 to V2.</p>
	 * @throws Exception
	 */
	public void migrateFormWorkflows() throws Exception {
		
		// One failing workflow stops the loop and rethrows, so neither the MigrationUtil call nor
		// deleteCompletedWorkflows runs; workflows saved in earlier iterations stay saved but
		// their old rows are not deleted.
		try {
			
			logger.log(Level.SEVERE, "Workflow V2 Migration Started :: Application Id - {0}", appid.toString());
			
			for(Long workflowId : this.workflowIds) {
				migrateFormWorkflow(workflowId);
				// Reached only when migrateFormWorkflow returns, since it rethrows on failure.
				workflowToBeDeleted.add(workflowId);
			}
			
			// The map stays empty for non-platform apps and when no workflow was selected, so the
			// tracking call is skipped in both cases.
			if(isPlatformApp && oldVsNewWfDetails.isEmpty()==false) {
				logger.log(Level.SEVERE, "ADLM Tracking Data processing - START");  		
				MigrationUtil.adlmMigrateWorkflowsToV2(appid,oldVsNewWfDetails);
				logger.log(Level.SEVERE, "ADLM Tracking Data processing - END");
			}
			// Runs last, after every selected workflow has been saved in its new form.
			this.deleteCompletedWorkflows();
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "  ### Exception in migrating form workflows V2 ###", ex);
			throw ex;
		} finally {
			// The completion message is logged whether the run succeeded or threw; the
			// form-specific text is used when the (appid, formid) constructor was used.
			if (appid != null && migrationFormid != null) {
				logger.log(Level.SEVERE,
						"Workflow V2 migration completed for the form id : {0} in the application id : {1}",
						new Object[] { migrationFormid.toString(), appid.toString() });
			} else if (appid != null) {
				logger.log(Level.SEVERE, "Workflow V2 migration completed for the application id : {0}",
						appid.toString());
			}
		}

	}

	/**
	 * The whole workflow is read into one DataObject. New rows are added to it and moved action
	 * rows are updated in it, and a single update call saves all of them.
	 */
	private void migrateFormWorkflow(Long workflowId) throws Exception {
		
		try {
			SelectQuery query = constructWorkflowQuery(workflowId);

			// This same DataObject later receives every new row built for this workflow.
			DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);

			Row wfRow = dataObject.getRow("App_Workflows");

			Map<Integer, Object> workflowEventsGroup = categoriesWorkflowActions(dataObject, wfRow);

			FormWorkflowBean workflowBean = getFormWorkflowBaseInfo(workflowId, dataObject);

			// Empty only when no group has any action row; the workflow then becomes one new
			// workflow with sub-event 4 and no copied groups.
			if (workflowEventsGroup.isEmpty()) {
				workflowBean.setSubEventType(4);
				createAppWorkflowBaseEntries(workflowBean, dataObject);
			} else {
				createFormWorkflowsV2(workflowBean, workflowEventsGroup, dataObject);
			}
			// Saves the added rows and the actions' new GROUP_IDs together; the old workflow row,
			// old group rows and criteria files stay until deleteCompletedWorkflows.
			ZohoCreatorUtil.getPersistence().update(dataObject);
			
			//Prepare Data For ADLM Tracking
			if(isPlatformApp) {
				// The comparator-1 criteria on the old id selects the other App_Workflows rows in
				// this DataObject, which are the ones added above. Their WORKFLOW_ID and LINK_NAME
				// are read after the update.
				Iterator<Row> newlyCreatedWf = dataObject.getRows("App_Workflows", ZCCriteria.get(new Column("App_Workflows", "WORKFLOW_ID"), workflowId, 1));
				while (newlyCreatedWf.hasNext()) {
					Row newWfObj = newlyCreatedWf.next();
					// Creates the inner map on first use so that all new workflows split from one
					// old workflow share it.
					if(oldVsNewWfDetails.get(workflowId) == null) {
						oldVsNewWfDetails.put(workflowId, new HashMap<Long, String>());
					}
					oldVsNewWfDetails.get(workflowId).put(newWfObj.getLong("WORKFLOW_ID"),newWfObj.getString("LINK_NAME"));
				}
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE,"Workflow( {0} ) could not be migrated due to the corruption", workflowId);
			logger.log(Level.SEVERE,ex.getMessage(),ex);
			throw ex;
		}
	}
	
		

	/**
	 * The groups are sorted by SEQUENCE_NUMBER and the actions within them likewise.
	 * categoriesWorkflowActions reads them in that order into LinkedHashMaps, and
	 * mapActionsToWorkflow numbers the new groups 1, 2, ... from that order.
	 */
	private SelectQuery constructWorkflowQuery(Long workflowId) {

		SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));

		query.addSelectColumn(new Column("App_Workflows", "*"));
		query.addSelectColumn(new Column("App_Workflow_Events", "*"));
		query.addSelectColumn(new Column("App_Workflow_Groups", "*"));
		// Only the id, group, type and custom type of each action are read; CONFIG and the field
		// rows are fetched separately by getActionVsCompRelation when needed.
		query.addSelectColumn(new Column("App_Workflow_Actions", "ACTION_ID"));
		query.addSelectColumn(new Column("App_Workflow_Actions", "GROUP_ID"));
		query.addSelectColumn(new Column("App_Workflow_Actions", "TYPE"));
		query.addSelectColumn(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"));

		query.addSortColumn(new SortColumn(new Column("App_Workflows", "WORKFLOW_ID"), true));
		query.addSortColumn(new SortColumn(new Column("App_Workflow_Groups", "SEQUENCE_NUMBER"), true));
		query.addSortColumn(new SortColumn(new Column("App_Workflow_Actions", "SEQUENCE_NUMBER"), true));

		// Events, groups and actions are left-joined, so a workflow whose groups have no actions
		// still loads.
		query.addJoin(new Join("App_Workflows", "App_Workflow_Events", new String[] { "WORKFLOW_ID" },
				new String[] { "WORKFLOW_ID" }, Join.LEFT_JOIN));
		query.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[] { "WORKFLOW_ID" },
				new String[] { "WORKFLOW_ID" }, Join.LEFT_JOIN));
		query.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[] { "GROUP_ID" },
				new String[] { "GROUP_ID" }, Join.LEFT_JOIN));

		Criteria workflowCri = ZCCriteria.get(new Column("App_Workflows", "WORKFLOW_ID"), workflowId, 0);

		workflowCri = workflowCri
				.and(ZCCriteria.get(new Column("App_Workflow_Events", "WORKFLOW_ID"), null, 1));

		query.setCriteria(workflowCri);

		return query;
	}

	/**
	 * Reads CONFIG and the App_Workflow_Action_Fields rows of each type-17 action in the workflow
	 * whose CUSTOM_PROCESS_TYPE is in formCompBasedTasks. The inner joins keep only actions
	 * reached through a group, and the left join keeps actions with no field rows.
	 */
	private DataObject getActionVsCompRelation(Long workflowId) throws Exception {

		SelectQuery wfActionQry = new SelectQueryImpl(new Table("App_Workflows"));

		wfActionQry.addSelectColumn(new Column("App_Workflow_Actions", "ACTION_ID"));
		wfActionQry.addSelectColumn(new Column("App_Workflow_Actions", "CONFIG"));
		wfActionQry.addSelectColumn(new Column("App_Workflow_Action_Fields", "*"));

		wfActionQry.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[] { "WORKFLOW_ID" },
				new String[] { "WORKFLOW_ID" }, Join.INNER_JOIN));
		wfActionQry.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[] { "GROUP_ID" },
				new String[] { "GROUP_ID" }, Join.INNER_JOIN));
		wfActionQry.addJoin(new Join("App_Workflow_Actions", "App_Workflow_Action_Fields", new String[] { "ACTION_ID" },
				new String[] { "ACTION_ID" }, Join.LEFT_JOIN));

		Criteria wfActionCri = ZCCriteria.get(new Column("App_Workflows", "WORKFLOW_ID"), workflowId, 0);
		wfActionCri = wfActionCri
				.and(ZCCriteria.get(new Column("App_Workflow_Actions", "TYPE"), 17, 0));
		wfActionCri = wfActionCri.and(ZCCriteria.get(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"),
				formCompBasedTasks, 8));

		wfActionQry.setCriteria(wfActionCri);

		DataObject wfActionDO = ZohoCreatorUtil.getPersistence().get(wfActionQry);

		return wfActionDO;

	}

	/**
	 * Returns sub-event number mapped to an inner map. For sub-events 5 to 8 the inner map goes
	 * from component key to (old group id to action rows); for other sub-events it goes from old
	 * group id to action rows. Insertion order follows the query's sort.
	 */
	private Map categoriesWorkflowActions(DataObject dobj, Row appWorkflow) throws Exception {

		DataObject wfActionVsCompRelDO = null;

		Map<Integer, Object> workflowEventsGroup = new LinkedHashMap();

		Iterator<Row> wfGroups = dobj.getRows("App_Workflow_Groups", appWorkflow);

		while (wfGroups.hasNext()) {
			Row wfGroup = wfGroups.next();
			Long wfGroupId = (Long) wfGroup.get("GROUP_ID");

			Iterator<Row> wfActions = dobj.getRows("App_Workflow_Actions", wfGroup);

			while (wfActions.hasNext()) {
				Row wfAction = wfActions.next();
				Long actionId = (Long) wfAction.get("ACTION_ID");

				int actionType = (int) wfAction.get("TYPE");

				// Only type 17 reads CUSTOM_PROCESS_TYPE; every other type passes -1, which
				// matches no script list.
				int scriptType = actionType == 17 ? (int) wfAction.get("CUSTOM_PROCESS_TYPE") : -1;

				int subEventType = getSubEventBasedOnActionType(actionType, scriptType);
				// The sub-event key is created before the skip check below. An event whose actions
				// are all skipped therefore stays in the map with an empty inner map, and
				// createFormWorkflowsV2 passes over such entries.
				if (!workflowEventsGroup.containsKey(subEventType)) {
					workflowEventsGroup.put(subEventType, new LinkedHashMap());
				}

				Map eventGroup = (Map) workflowEventsGroup.get(subEventType);
				if (isFormComponentBasedWorkflow(subEventType)) {

					// Loaded lazily, once per workflow, and reused for all of its field-level
					// actions.
					if (wfActionVsCompRelDO == null) {
						wfActionVsCompRelDO = getActionVsCompRelation((Long) appWorkflow.get("WORKFLOW_ID"));
					}

					String formCompId = "";
					String subFormCompId = "";
					boolean skipAction = true;

					Row actionConfigDataRow = wfActionVsCompRelDO.getRow("App_Workflow_Actions",
							ZCCriteria.get(new Column("App_Workflow_Actions", "ACTION_ID"), actionId, 0));

					List<String> fields = new ArrayList();
					Iterator<Row> actionFields = wfActionVsCompRelDO.getRows("App_Workflow_Action_Fields",
							actionConfigDataRow);
					while (actionFields.hasNext()) {
						Row fieldRow = actionFields.next();
						fields.add(String.valueOf(fieldRow.get("FORM_COMPONENT_ID")));
					}

					// Example: CONFIG {"FIELDS":["101"],"SUBFORMCOMPONENT":["202"]} with field
					// rows for 101 and 202 gives the key "101.202". If 202 has no field row, or
					// FIELDS is empty, the action is skipped.
					JSONObject actionConfig = new JSONObject((String) actionConfigDataRow.get("CONFIG"));

					if (actionConfig.getJSONArray("FIELDS").length() > 0) {
						formCompId = ((JSONArray) actionConfig.get("FIELDS")).getString(0);
						// Only the first listed field is used, and it must also appear among the
						// action's App_Workflow_Action_Fields rows.
						skipAction = !fields.contains(formCompId);
						if (!skipAction && actionConfig.has("SUBFORMCOMPONENT")) {
							subFormCompId = ((JSONArray) actionConfig.get("SUBFORMCOMPONENT")).getString(0);
							formCompId = formCompId + "." + subFormCompId;
							skipAction = !fields.contains(subFormCompId);
						}
					}
					// A skipped action is put in no bucket, so it keeps its old GROUP_ID and is
					// not moved to any new workflow.
					if (skipAction) {
						Long workflowId = (Long) appWorkflow.get("WORKFLOW_ID");

						logger.log(Level.SEVERE,
								"Workflow Action could not be migrated due to the corruption ::: worklfow id : {0}  , action id : {1}",
								new Object[] { String.valueOf(workflowId), String.valueOf(actionId) });

						continue;
					}

					if (!eventGroup.containsKey(formCompId)) {
						eventGroup.put(formCompId, new LinkedHashMap<>());
					}

					// Keys are old group ids, so actions from one group under one component stay
					// together.
					Map<Long, List> componentList = (Map<Long, List>) eventGroup.get(formCompId);
					if (!componentList.containsKey(wfGroupId)) {
						componentList.put(wfGroupId, new ArrayList<>());
					}
					componentList.get(wfGroupId).add(wfAction);

				} else {
					// Non-field sub-events, including 0 for a type that matches no list, bucket
					// their actions by old group id directly.
					if (!eventGroup.containsKey(wfGroupId)) {
						eventGroup.put(wfGroupId, new ArrayList<>());
					}
					((ArrayList) eventGroup.get(wfGroupId)).add(wfAction);
				}

			}
		}
		return workflowEventsGroup;
	}

	/**
	 * Copies the old workflow's metadata into a bean that is reused for every new workflow this
	 * one splits into; only the sub-event and component fields change for each new workflow.
	 */
	private FormWorkflowBean getFormWorkflowBaseInfo(Long workflowId, DataObject dataObject) throws Exception {

		int eventType = 0;
		Long formId = null;

		Row wfRow = dataObject.getRow("App_Workflows",
				ZCCriteria.get(new Column("App_Workflows", "WORKFLOW_ID"), workflowId, 0));

		Iterator<Row> wfEvents = dataObject.getRows("App_Workflow_Events", wfRow);
		if (wfEvents.hasNext()) {
			Row event = wfEvents.next();
			formId = (Long) event.get("FORM_ID");
			// FORM_ID comes from the first event row. With more than one event the event type
			// becomes 4, otherwise it is that event's EVENT_TYPE, so executeon always holds
			// exactly one value.
			eventType = wfEvents.hasNext() ? 4 : (int) event.get("EVENT_TYPE");
		}

		FormWorkflowBean workflowBean = new FormWorkflowBean();
		workflowBean.setWorkflowDisplayName((String) wfRow.get("NAME"));
		workflowBean.setDescription((String) wfRow.get("DESCRIPTION"));
		workflowBean.setCreationDate((Date) wfRow.get("CREATION_DATE"));
		workflowBean.setModifiedDate((Long) wfRow.get("MODIFIED_DATE"));
		workflowBean.setCreatedDateTime((Long) wfRow.get("CREATED_DATETIME"));
		workflowBean.setModifiedDateTime((Long) wfRow.get("MODIFIED_DATETIME"));
		workflowBean.setCreatedBy((Long) wfRow.get("CREATED_BY"));
		workflowBean.setModifiedBy((Long) wfRow.get("MODIFIED_BY"));
		workflowBean.setStatus((Integer) wfRow.get("STATUS"));
		workflowBean.setType((Integer) wfRow.get("TYPE"));
		workflowBean.setExecuteon(Arrays.asList(eventType));
		workflowBean.setApplicationID((Long) wfRow.get("APPLICATION_ID"));
		workflowBean.setFormID(formId);
		// The form link name is set to the form id written as a string.
		workflowBean.setFormLinkName(formId.toString());

		workflowBean.setisNewScriptVersion();

		return workflowBean;
	}

	/**
	 * Creates one new workflow per non-empty sub-event, or for sub-events 5 to 8 one per component
	 * key. Each entry is removed once handled, so both map levels are emptied as the loop runs.
	 */
	private void createFormWorkflowsV2(FormWorkflowBean workflowBean, Map<Integer, Object> workflowEventsGroup,
			DataObject newAppWfsDO) throws Exception {

		for (Iterator<Entry<Integer, Object>> eventItr = workflowEventsGroup.entrySet().iterator(); eventItr.hasNext();) {

			Entry<Integer, Object> event = (Entry<Integer, Object>) eventItr.next();
			Map eventMap = (Map) event.getValue();

			if (eventMap.isEmpty()) {
				continue;
			}

			// The bean is shared across iterations, so its component fields are cleared before
			// each sub-event.
			workflowBean.setSubEventType(0);
			workflowBean.setFormCompID(null);
			workflowBean.setFormCompLinkName(null);
			workflowBean.setSubFormCompID(null);
			workflowBean.setSubFormCompLinkName(null);

			int subEventType = event.getKey();
			Object workflowIdObj = null;

			workflowBean.setSubEventType(subEventType);
			if (isFormComponentBasedWorkflow(subEventType)) {
				Iterator<Entry<Object, Object>> componentsItr = eventMap.entrySet().iterator();
				while (componentsItr.hasNext()) {

					// Cleared again for each component. Without this, a subform id from a key like
					// "101.202" would carry over to a following key "305" and give it a
					// SubFormField_Workflows row.
					workflowBean.setFormCompID(null);
					workflowBean.setFormCompLinkName(null);
					workflowBean.setSubFormCompID(null);
					workflowBean.setSubFormCompLinkName(null);

					Entry<Object, Object> component = componentsItr.next();

					String key = component.getKey().toString();

					// Example: "101.202" splits into form component 101 and subform component 202,
					// while "101" has no dot and sets only the form component. The component link
					// names are these id strings.
					String[] componentIds = key.contains(".") ? key.split("\\.") : new String[] { key };

					workflowBean.setFormCompID(Long.parseLong(componentIds[0]));
					workflowBean.setFormCompLinkName(componentIds[0]);

					if (componentIds.length > 1) {
						workflowBean.setSubFormCompID(Long.parseLong(componentIds[1]));
						workflowBean.setSubFormCompLinkName(componentIds[1]);
					}

					workflowIdObj = createAppWorkflowBaseEntries(workflowBean, newAppWfsDO);

					mapActionsToWorkflow(newAppWfsDO, workflowIdObj, (Map<Object, Object>) component.getValue());
												
					componentsItr.remove();
				}

			} else {
				workflowIdObj = createAppWorkflowBaseEntries(workflowBean, newAppWfsDO);
				mapActionsToWorkflow(newAppWfsDO, workflowIdObj, eventMap);
			}

			eventItr.remove();
		}

	}

	/**
	 * Adds an App_Workflows row, one App_Workflow_Events row per executeon entry and one sub-event
	 * row to the DataObject. It returns the new row's WORKFLOW_ID, which the group rows then
	 * reference.
	 */
	private Object createAppWorkflowBaseEntries(FormWorkflowBean workflowBean, DataObject workflowObj)
			throws Exception {

		String linkname = PopulationUtil.modifyForLinkName(
				PopulationUtil.trimFormString(workflowBean.getWorkflowDisplayName()), "W");

		// The name is made unique against every app link name plus those created earlier in this
		// run, then recorded, so a workflow split into three gets three distinct link names.
		linkname = PopulationUtil.generateLinkeName(wfLinkNameList, linkname, 1);
		wfLinkNameList.add(linkname);

		Row appWorkflowRow = new Row("App_Workflows");
		appWorkflowRow.set("NAME", workflowBean.getWorkflowDisplayName());
		appWorkflowRow.set("LINK_NAME", linkname);
		// Only an empty-string description is replaced by the default text.
		appWorkflowRow.set("DESCRIPTION",
				!"".equals(workflowBean.getDescription()) ? workflowBean.getDescription() : "Form workflows");
		appWorkflowRow.set("CREATION_DATE", workflowBean.getCreatedDate());
		appWorkflowRow.set("MODIFIED_DATE", workflowBean.getModifiedDate());
		appWorkflowRow.set("CREATED_DATETIME", workflowBean.getCreatedDateTime());
		appWorkflowRow.set("MODIFIED_DATETIME", workflowBean.getModifiedDateTime());
		appWorkflowRow.set("CREATED_BY", workflowBean.getCreatedBy());
		appWorkflowRow.set("MODIFIED_BY", workflowBean.getModifiedBy());
		// Sequence numbers come from the shared generator, which is given the bean with its
		// current sub-event and component fields.
		appWorkflowRow.set("SEQUENCE_NUMBER", seqGenerator.generateSeqNo(workflowBean));
		appWorkflowRow.set("STATUS", workflowBean.getStatus());
		appWorkflowRow.set("APPLICATION_ID", workflowBean.getApplicationID());
		appWorkflowRow.set("TYPE", workflowBean.getType());

		workflowObj.addRow(appWorkflowRow);

		for (int i = 0; i < workflowBean.getExecuteon().size(); i++) {
			Row wfEventRow = new Row("App_Workflow_Events");
			// WORKFLOW_ID is never set on the new workflow row here; the value read back after
			// addRow links the event, sub-event and group rows to it.
			wfEventRow.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
			wfEventRow.set("EVENT_TYPE", workflowBean.getExecuteon().get(i));
			wfEventRow.set("FORM_ID", workflowBean.getFormID());

			workflowObj.addRow(wfEventRow);
		}
		
		Row subEventRow = new Row();

		int subEventType = workflowBean.getSubEventType();

		// Sub-events 1 to 4 attach to the form. Sub-events 5 to 8 attach to a field, using
		// SubFormField_Workflows when a subform id is present and FormField_Workflows otherwise.
		if (isFormEventBasedWorkflow(subEventType)) {
			subEventRow = new Row("Form_Workflows");
			subEventRow.set("FORM_ID", workflowBean.getFormID());
		}
		else if (isFormComponentBasedWorkflow(subEventType)) {
			if (workflowBean.getSubFormCompID() != null) {
				subEventRow = new Row("SubFormField_Workflows");
				
				subEventRow.set("FORM_COMPONENT_ID", workflowBean.getFormCompID());
				subEventRow.set("SUB_FORM_COMPONENT_ID", workflowBean.getSubFormCompID());	
			} else {
				subEventRow = new Row("FormField_Workflows");
				
				subEventRow.set("FORM_COMPONENT_ID", workflowBean.getFormCompID());
			}
		}

		subEventRow.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
		// The sub-event number itself is stored as EVENT_TYPE on the sub-event row.
		subEventRow.set("EVENT_TYPE", subEventType);
		

		workflowObj.addRow(subEventRow);

		return appWorkflowRow.get("WORKFLOW_ID");
	}

	/**
	 * For each old group, adds a copy with the same NAME and LINK_NAME under the new workflow and
	 * moves the bucket's action rows onto it by rewriting GROUP_ID, so the actions are moved
	 * rather than copied.
	 */
	private void mapActionsToWorkflow(DataObject newAppWfsDO, Object workflowIdObj, Map<Object, Object> groupMap)
			throws Exception {


		// New groups are numbered from 1 in the bucket map's order, which follows the old groups'
		// sequence.
		int groupSeq = 1;

		for (Iterator<Entry<Object, Object>> groupItr = groupMap.entrySet().iterator(); groupItr.hasNext();) {

			Entry<Object, Object> group = groupItr.next();

			Long oldGroupId = (Long) group.getKey();

			Row groupRowOrg = newAppWfsDO.getRow("App_Workflow_Groups",
					ZCCriteria.get(new Column("App_Workflow_Groups", "GROUP_ID"), oldGroupId, 0));

			Row groupRow = new Row("App_Workflow_Groups");
			groupRow.set("NAME", groupRowOrg.get("NAME"));
			groupRow.set("LINK_NAME", groupRowOrg.get("LINK_NAME"));
			groupRow.set("WORKFLOW_ID", workflowIdObj);
			groupRow.set("SEQUENCE_NUMBER", groupSeq++);
			
			// Example: an old group holding a type-1 action and a type-7 action lands in
			// sub-events 1 and 4, so two new workflows each get a copy of the group, and each copy
			// gets its own copy of the criteria script.
			Long criteriaId = (Long) groupRowOrg.get("CRITERIA_ID");

			if (criteriaId != null) {
				// The copied script's new id becomes this group's CRITERIA_ID.
				groupRow.set("CRITERIA_ID", addReferencesAndScript(criteriaId, newAppWfsDO));
			}
			
			newAppWfsDO.addRow(groupRow);

			Object groupId = (Object) groupRow.get("GROUP_ID");

			List<Row> actionList = (List<Row>) group.getValue();

			// Only this bucket's actions move here; the same old group's actions in other
			// sub-events move to that group's other copies.
			for (Row actionRow : actionList) {
				actionRow.set("GROUP_ID", groupId);
				newAppWfsDO.updateRow(actionRow);
			}
		}

	}

	/**
	 * The argument is a group's CRITERIA_ID, matched against Workflow_Files.WORKFLOW_ID. The file
	 * row and its reference rows in six tables are copied under a new id, which is returned.
	 */
	private Object addReferencesAndScript(Long oldworkflowID, DataObject newWfDOObj) throws Exception {

		SelectQuery slQuery = new SelectQueryImpl(new Table("Workflow_Files"));

		slQuery.addSelectColumn(new Column("Workflow_Files", "CONTENT"));
		slQuery.addSelectColumn(new Column("Workflow_Files", "FILE_ID"));
		slQuery.addSelectColumn(new Column("Workflow_Files", "WORKFLOW_ID"));
		slQuery.addSelectColumn(new Column("WF_In_File_ModuleComp", "FILE_ID"));
		slQuery.addSelectColumn(new Column("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID"));
		slQuery.addSelectColumn(new Column("Workflow_In_Function", "FILE_ID"));
		slQuery.addSelectColumn(new Column("Workflow_In_Function", "FUNCTION_ID"));
		slQuery.addSelectColumn(new Column("WF_In_File_CommonComps", "COMMON_COMP_ID"));
		slQuery.addSelectColumn(new Column("WF_In_File_CommonComps", "FILE_ID"));
		slQuery.addSelectColumn(new Column("Workflow_In_File_Module", "FILE_ID"));
		slQuery.addSelectColumn(new Column("Workflow_In_File_Module", "MODULE_ID"));
		slQuery.addSelectColumn(new Column("Workflow_In_File_Module", "HAS_FIELD_REFERENCE"));
		slQuery.addSelectColumn(new Column("Workflow_Integration_Tasks", "INTEGRATION_TASK_ID"));
		slQuery.addSelectColumn(new Column("Workflow_Integration_Tasks", "WORKFLOW_ID"));
		slQuery.addSelectColumn(new Column("Connections_In_Workflows", "CONNECTION_ID"));
		slQuery.addSelectColumn(new Column("Connections_In_Workflows", "WORKFLOW_ID"));

		// Reference tables keyed by FILE_ID join on the file's WORKFLOW_ID; the integration and
		// connection tables join on WORKFLOW_ID.
		slQuery.addJoin(new Join("Workflow_Files", "WF_In_File_ModuleComp", new String[] { "WORKFLOW_ID" },
				new String[] { "FILE_ID" }, Join.LEFT_JOIN));
		slQuery.addJoin(new Join("Workflow_Files", "Workflow_In_Function", new String[] { "WORKFLOW_ID" },
				new String[] { "FILE_ID" }, Join.LEFT_JOIN));
		slQuery.addJoin(new Join("Workflow_Files", "WF_In_File_CommonComps", new String[] { "WORKFLOW_ID" },
				new String[] { "FILE_ID" }, Join.LEFT_JOIN));
		slQuery.addJoin(new Join("Workflow_Files", "Workflow_In_File_Module", new String[] { "WORKFLOW_ID" },
				new String[] { "FILE_ID" }, Join.LEFT_JOIN));
		slQuery.addJoin(new Join("Workflow_Files", "Workflow_Integration_Tasks", new String[] { "WORKFLOW_ID" },
				new String[] { "WORKFLOW_ID" }, Join.LEFT_JOIN));
		slQuery.addJoin(new Join("Workflow_Files", "Connections_In_Workflows", new String[] { "WORKFLOW_ID" },
				new String[] { "WORKFLOW_ID" }, Join.LEFT_JOIN));

		slQuery.setCriteria(
				ZCCriteria.get(new Column("Workflow_Files", "WORKFLOW_ID"), oldworkflowID, 0));

		DataObject oldDoj = PopulationUtil.getPersistence().get(slQuery);

		Row oldWorkflowRow = oldDoj.getRow("Workflow_Files");

		Row newWorkflowRow = new Row("Workflow_Files");
		newWorkflowRow.set("CONTENT", oldWorkflowRow.get("CONTENT"));
		// CONTENT and FILE_ID are copied; WORKFLOW_ID is left unset on the new row and read back
		// below.
		newWorkflowRow.set("FILE_ID", oldWorkflowRow.get("FILE_ID"));
			
		newWfDOObj.addRow(newWorkflowRow);
		
		Object newWorkflowID = newWorkflowRow.get("WORKFLOW_ID");

		Iterator<Row> pageCompReferenceItr = oldDoj.getRows("Workflow_In_File_Module");
		Iterator<Row> formCompReferenceItr = oldDoj.getRows("WF_In_File_ModuleComp");
		Iterator<Row> templateReferenceItr = oldDoj.getRows("WF_In_File_CommonComps");
		Iterator<Row> functionReferenceItr = oldDoj.getRows("Workflow_In_Function");
		Iterator<Row> integrationReferenceItr = oldDoj.getRows("Workflow_Integration_Tasks");
		Iterator<Row> connectionReferenceItr = oldDoj.getRows("Connections_In_Workflows");

		while (pageCompReferenceItr.hasNext()) {
			Row oldPageCompRefRow = pageCompReferenceItr.next();

			Row newPageCompRefRow = new Row("Workflow_In_File_Module");
			// Each copied reference row keeps its target id but points at the new script id
			// instead of the old one.
			newPageCompRefRow.set("FILE_ID", newWorkflowID);
			newPageCompRefRow.set("HAS_FIELD_REFERENCE", oldPageCompRefRow.get("HAS_FIELD_REFERENCE"));
			newPageCompRefRow.set("MODULE_ID", oldPageCompRefRow.get("MODULE_ID"));

			newWfDOObj.addRow(newPageCompRefRow);
		}

		while (formCompReferenceItr.hasNext()) {
			Row oldFormCompRefRow = formCompReferenceItr.next();

			Row newFormCompRefRow = new Row("WF_In_File_ModuleComp");
			newFormCompRefRow.set("FILE_ID", newWorkflowID);
			newFormCompRefRow.set("MODULE_COMPONENT_ID", oldFormCompRefRow.get("MODULE_COMPONENT_ID"));

			newWfDOObj.addRow(newFormCompRefRow);
		}

		while (templateReferenceItr.hasNext()) {
			Row oldTemplateCompRefRow = templateReferenceItr.next();

			Row newTemplateCompRefRow = new Row("WF_In_File_CommonComps");
			newTemplateCompRefRow.set("FILE_ID", newWorkflowID);
			newTemplateCompRefRow.set("COMMON_COMP_ID", oldTemplateCompRefRow.get("COMMON_COMP_ID"));

			newWfDOObj.addRow(newTemplateCompRefRow);
		}

		while (functionReferenceItr.hasNext()) {
			Row oldFunctionRefRow = functionReferenceItr.next();

			Row newFunctionRefRow = new Row("Workflow_In_Function");
			newFunctionRefRow.set("FILE_ID", newWorkflowID);
			newFunctionRefRow.set("FUNCTION_ID", oldFunctionRefRow.get("FUNCTION_ID"));

			newWfDOObj.addRow(newFunctionRefRow);
		}

		while (integrationReferenceItr.hasNext()) {
			Row oldIntegrationRefRow = integrationReferenceItr.next();

			Row newIntegraionRefRow = new Row("Workflow_Integration_Tasks");
			newIntegraionRefRow.set("WORKFLOW_ID", newWorkflowID);
			newIntegraionRefRow.set("INTEGRATION_TASK_ID", oldIntegrationRefRow.get("INTEGRATION_TASK_ID"));

			newWfDOObj.addRow(newIntegraionRefRow);
		}

		while (connectionReferenceItr.hasNext()) {
			Row oldConnectionRefRow = connectionReferenceItr.next();

			Row newConnectionRefRow = new Row("Connections_In_Workflows");
			newConnectionRefRow.set("WORKFLOW_ID", newWorkflowID);
			newConnectionRefRow.set("CONNECTION_ID", oldConnectionRefRow.get("CONNECTION_ID"));

			newWfDOObj.addRow(newConnectionRefRow);
		}
		
		return newWorkflowID;
	}

	
	/**
	 * Reads the LINK_NAME of every workflow in the application, of any type, to seed the
	 * uniqueness check in createAppWorkflowBaseEntries.
	 */
	private List<String> getWfLinkNameList() throws DataAccessException {

		List<String> wfLinkNameList = new ArrayList<String>();

		SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));

		query.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
		query.addSelectColumn(new Column("App_Workflows", "LINK_NAME"));

		Criteria criteria = ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"), appid, 0);
		query.setCriteria(criteria);

		DataObject appWorkflowObj = ZohoCreatorUtil.getPersistence().get(query);

		Iterator<Row> appWorkflowItr = appWorkflowObj.getRows("App_Workflows");
		while (appWorkflowItr.hasNext()) {
			Row appWorkflowRow = appWorkflowItr.next();
			String linkName = (String) appWorkflowRow.get("LINK_NAME");
			wfLinkNameList.add(linkName);
		}

		return wfLinkNameList;
	}

	/**
	 * Fetches form based workflows from the respective application/form id.
	 * 
	 * @throws Exception
	 */
	private void filterFormWfForMigration() throws Exception {
		
		try {
			// Selects the application's TYPE 1 workflows, limited to one form through its events'
			// FORM_ID when a form id was given.
			SelectQuery query = new SelectQueryImpl(new com.adventnet.ds.query.Table("App_Workflows"));
			query.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
			query.addJoin(new Join("App_Workflows", "App_Workflow_Events", new String[] { "WORKFLOW_ID" },
					new String[] { "WORKFLOW_ID" }, Join.LEFT_JOIN));
			query.addJoin(new Join("App_Workflows", "Form_Workflows", new String[] { "WORKFLOW_ID" },
					new String[] { "WORKFLOW_ID" }, Join.LEFT_JOIN));
			query.addJoin(new Join("App_Workflows", "FormField_Workflows", new String[] { "WORKFLOW_ID" },
					new String[] { "WORKFLOW_ID" }, Join.LEFT_JOIN));
			query.addJoin(new Join("App_Workflows", "SubFormField_Workflows", new String[] { "WORKFLOW_ID" },
					new String[] { "WORKFLOW_ID" }, Join.LEFT_JOIN));
			
			Criteria workflowCri = ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"), this.appid, 0);
			workflowCri = workflowCri.and(ZCCriteria.get(new Column("App_Workflows", "TYPE"), 1, 0));
			if (this.migrationFormid != null) {
				workflowCri = workflowCri
						.and(ZCCriteria.get(new Column("App_Workflow_Events", "FORM_ID"), this.migrationFormid, 0));
			}
			// Each of the three sub-event tables is left-joined and its WORKFLOW_ID compared with
			// null, so selection depends on whether a workflow already has a sub-event row;
			// createAppWorkflowBaseEntries writes such a row for every workflow it creates.
			workflowCri = workflowCri.and(ZCCriteria.get(new Column("Form_Workflows", "WORKFLOW_ID"), null, 0));
			workflowCri = workflowCri.and(ZCCriteria.get(new Column("FormField_Workflows", "WORKFLOW_ID"), null, 0));
			workflowCri = workflowCri.and(ZCCriteria.get(new Column("SubFormField_Workflows", "WORKFLOW_ID"), null, 0));

			query.setCriteria(workflowCri);
			DataObject wfDo = ZohoCreatorUtil.getPersistenceLite().get(query);
			
			Iterator<Row> wfRows=wfDo.getRows("App_Workflows");
			while(wfRows.hasNext()) {
				Row wfRow = wfRows.next();
				// Ids are collected in the order of the DataObject's App_Workflows rows.
				this.workflowIds.add((Long)wfRow.get("WORKFLOW_ID"));
			}
		} catch (Exception ex) {
			// Failures are logged and rethrown, so construction fails.
			logger.log(Level.SEVERE,"Exception in fetching workflow count",ex);
			throw ex;
		}
	}

	/**
	 * Does nothing when no workflow migrated. The old criteria files are found by joining files to
	 * the old groups' CRITERIA_ID, so they are deleted while those group rows still exist, before
	 * the old App_Workflows rows are deleted.
	 */
	private void deleteCompletedWorkflows() throws DataAccessException {
		if (workflowToBeDeleted.size() > 0) {
			DeleteQuery query = new DeleteQueryImpl("Workflow_Files");
			query.addJoin(new Join("Workflow_Files", "App_Workflow_Groups", new String[] { "WORKFLOW_ID" },
					new String[] { "CRITERIA_ID" }, Join.INNER_JOIN));
			query.setCriteria(ZCCriteria.get(new Column("App_Workflow_Groups", "WORKFLOW_ID"), this.workflowToBeDeleted.toArray(), 8));
			ZohoCreatorUtil.getPersistence().delete(query);

			Criteria workflowQuery = ZCCriteria.get(new Column("App_Workflows", "WORKFLOW_ID"), this.workflowToBeDeleted.toArray(), 8);
			ZohoCreatorUtil.getPersistence().delete(workflowQuery);
		}
	}

	/**
	 * Example: type 1 gives 1 and type 7 gives 4, while type 17 gives 7 with custom type 33 and 6
	 * with custom type 10. A null type, a type in no list, or type 17 with an unlisted or null
	 * custom type gives 0.
	 */
	private int getSubEventBasedOnActionType(Integer actionType, Integer customProcessType) {

		int subEvent = 0;
		if (actionType != null) {

			if (fieldRulesTasks.contains(actionType)) {
				subEvent = 1;
			} else if (onSuccessTasks.contains(actionType) && actionType != 17) {
				subEvent = 4;
			} else if (actionType == 17 && customProcessType != null) {

				if (onLoadScriptTypes.contains(customProcessType)) {
					subEvent = 2;
				}

				else if (onValidateScriptTypes.contains(customProcessType)) {
					subEvent = 3;
				} else if (onSuccessScriptTypes.contains(customProcessType)) {
					subEvent = 4;
				} else if (onUserinputScriptTypes.contains(customProcessType)) {
					subEvent = 5;
				} else if (onUpdateScriptTypes.contains(customProcessType)) {
					subEvent = 6;
				} else if (onAddRowScriptTypes.contains(customProcessType)) {
					subEvent = 7;
				} else if (onDeleteRowScriptTypes.contains(customProcessType)) {
					subEvent = 8;
				}
			}
		}

		return subEvent;
	}

	/**
	 * Sub-events 1 to 4 get a Form_Workflows row keyed by form and are not split per component.
	 */
	private boolean isFormEventBasedWorkflow(int subEventType) {
		return subEventType == 1 || subEventType == 2 || subEventType == 3 || subEventType == 4;
	}

	/**
	 * Sub-events 5 to 8 are split per component key and get a FormField_Workflows or
	 * SubFormField_Workflows row.
	 */
	private boolean isFormComponentBasedWorkflow(int subEventType) {
		return subEventType == 5 || subEventType == 6 || subEventType == 7 || subEventType == 8;
	}

}
