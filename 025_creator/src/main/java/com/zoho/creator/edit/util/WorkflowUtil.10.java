package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.draft.util.RecordDraftUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.mail.Mail;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class WorkflowUtil {
    private static final Logger LOGGER = Logger.getLogger(WorkflowUtil.class.getName());

    /**
     * Renames the workflow's LINK_NAME. No check is made that the new name is unused.
     */
    public static void workflowLinNameUpdate(Long appId, Long workflowID, String newWorkflowLinkName) throws Exception{

        // The application id is also matched, so a workflow id belonging to another application
        // updates no row.
        Criteria cri = ZCCriteria.get(Column.getColumn("App_Workflows", "WORKFLOW_ID"), workflowID, 0);
        cri = cri.and(ZCCriteria.get(Column.getColumn("App_Workflows", "APPLICATION_ID"), appId, 0));

        UpdateQuery updateQuery = new UpdateQueryImpl("App_Workflows");
        updateQuery.setCriteria(cri);
        updateQuery.setUpdateColumn("LINK_NAME", newWorkflowLinkName);
        ZohoCreatorUtil.getPersistence().update(updateQuery);

    }

    /**
     * Returns language mapped to an ArrayList of Long function ids. Keys follow the order in which
     * each language first appears in the namespace/name sorted rows.
     */
    public static HashMap<Integer, Object> getSortedFunctionsList(ArrayList functionIdList) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
        selectQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
        selectQuery.addSelectColumn(new Column("Custom_Workflow", "LANGUAGE"));
        selectQuery.addJoin(new Join(new Table("Custom_Workflow"),new Table("NameSpace"),new String[]{"NAMESPACE_ID"},new String[]{"NAMESPACE_ID"}, 1));
        selectQuery.addSortColumn(new SortColumn(new Column("NameSpace", "NAMESPACE"), Boolean.TRUE));
        selectQuery.addSortColumn(new SortColumn(new Column("Custom_Workflow", "FUNCTION_NAME"), Boolean.TRUE));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"), functionIdList.toArray(), 8));

        DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);

        // Group function ids by language, keeping the namespace/name sort order
        Iterator<Row> customFunctionsIterator = dataObject.getRows("Custom_Workflow");
        HashMap<Integer, Object> applicationFunctionMap = new LinkedHashMap<Integer, Object>();
        while (customFunctionsIterator.hasNext()) {
            Row row = customFunctionsIterator.next();
            Long functionID = (Long) row.get("FUNCTION_ID");
            // A null LANGUAGE would throw NullPointerException here when unboxing to int.
            int language = (Integer) row.get("LANGUAGE");
            if (!applicationFunctionMap.containsKey(language)) {
                applicationFunctionMap.put(language, new ArrayList<>());
            }
            ((ArrayList) applicationFunctionMap.get(language)).add(functionID);
        }
        return applicationFunctionMap;
    }

    public static boolean isWorkflowBuilderModuleURI(String requestURI) {
        // String.matches requires the whole URI to match. Because ".*" also spans slashes, one
        // placeholder can stand for several path segments. For example,
        // "/appbuilder/a/b/customFunction/x/edit" already matches the first customFunction
        // pattern.
        if(requestURI.matches("\\/appbuilder\\/.*\\/.*\\/workflow\\/edit")) {
            return Boolean.TRUE;
        }
        if(requestURI.matches("\\/appbuilder\\/.*\\/.*\\/workflowbuilder\\/.*\\/.*")) {
            return Boolean.TRUE;
        }
        if(requestURI.matches("\\/appbuilder\\/.*\\/.*\\/.*\\/approvalWorkFlow\\/.*") || requestURI.matches("\\/appbuilder\\/.*\\/.*\\/.*\\/approvalWorkFlow\\/.*\\/edit") || requestURI.matches("\\/appbuilder\\/.*\\/.*\\/.*\\/approvalWorkFlow\\/.*\\/connection\\/references")) {
            return Boolean.TRUE;
        }
        if(requestURI.matches("\\/appbuilder\\/.*\\/.*\\/customFunction\\/.*") || requestURI.matches("\\/appbuilder\\/.*\\/.*\\/customFunction\\/.*\\/edit") || requestURI.matches("\\/appbuilder\\/.*\\/.*\\/customFunction\\/.*\\/connection\\/references")) {
            return Boolean.TRUE;
        }
        if(requestURI.matches("\\/appbuilder\\/.*\\/.*\\/blueprint\\/.*") || requestURI.matches("\\/appbuilder\\/.*\\/.*\\/blueprint\\/.*\\/edit") || requestURI.matches("\\/appbuilder\\/.*\\/.*\\/blueprint\\/.*\\/connection\\/references")) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public static void deleteDraftsForWorkflows(ZCWorkflows workflow) throws Exception {
        // Only type 1 workflows with status 1 reach draft deletion. Others return without any
        // change.
        if (workflow.getType() == 1 && workflow.getStatus() == 1) {
            deleteDraftsWithoutStatusCheck(workflow);
        }
    }

    public static void deleteDraftsWithoutStatusCheck(ZCWorkflows workflow) throws Exception {
        // Drafts are deleted when workflow V2 is off for the application, or when the event
        // qualifies under V2 rules. Failures are logged with ids and then rethrown.
        if (workflow.getType() == 1 && FormUtil.isDraftFeatureSupported(workflow.getFormId())) {
            try {
                if (!isWorkflowV2Enabled(workflow.getApplication()) || isV2DraftDeletionWorkflow(workflow.getEventType(), workflow.getSubEventType(),workflow.getFormId())) {
                    RecordDraftUtil.deleteAllDrafts(workflow.getFormId());
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception occurred for workflow with workflowId ::: {0} :: eventType ::: {1} ::  ",new Object[]{workflow.getWorkflowId(),workflow.getEventType()});
                throw e;
            }
        }
    }

    public static boolean isV2DraftDeletionWorkflow(int eventType,int subEventType,Long formId) throws Exception {
        boolean isDraftDeleteWorkflow = Boolean.FALSE;
        try {
            // Qualifies only for event types 1 or 4 combined with sub event types 1, 2, 5, 7 or 8,
            // on forms that support drafts.
            if(FormUtil.isDraftFeatureSupported(formId) && (eventType == 1 || eventType == 4) && (subEventType == 1 || subEventType == 2 || subEventType == 5 || subEventType == 7 || subEventType == 8)) {
                isDraftDeleteWorkflow = Boolean.TRUE;
            }
            return isDraftDeleteWorkflow;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occurred for workflow with formId ::: {0} :: eventType ::: {1} :: ",new Object[]{formId,eventType});
            throw e;
        }
    }

    /**
     * Decides draft deletion for a workflow being saved. The stored status is read only when a
     * status 0 bean carries an existing workflow id.
     */
    public static boolean isV2DraftDeletionWorkflow(FormWorkflowBean formWorkflowBean,Long formID) throws Exception {
        boolean isDraftDeleteWorkflow = false;
        boolean isStatusChange = false;
        int eventType = formWorkflowBean.getType();
        // A missing sub event type defaults to 4. Since 4 is not among the sub event types that
        // qualify for draft deletion (1, 2, 5, 7, 8), a bean without one never triggers deletion.
        int subEventType = formWorkflowBean.getSubEventType() != null ? formWorkflowBean.getSubEventType():4;

        try {
            // Saving a bean with status 0 counts as a status change whenever the stored status
            // differs. This includes -1, which comes back when no stored row exists for the id.
            if(formWorkflowBean.getStatus() == 0 && formWorkflowBean.getWorkflowID() != null) {
                int oldStatus = getWorkflowStatus((Long)formWorkflowBean.getWorkflowID());
                if(oldStatus != formWorkflowBean.getStatus()) {
                    isStatusChange= true;
                }
            }
            // Only an enabled bean (status 1), or one whose status is changing to 0, reaches the
            // event check. Any other status returns false without evaluating events.
            if(formWorkflowBean.getStatus() == 1 || isStatusChange) {
                isDraftDeleteWorkflow = isV2DraftDeletionWorkflow(eventType,subEventType,formID);
            }
            return isDraftDeleteWorkflow;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occurred for workflow with workflowId ::: {0} :: eventType ::: {1} :: ",new Object[]{formWorkflowBean.getWorkflowID(),eventType});
            throw e;
        }
    }

    /**
     * Returns the stored STATUS for the workflow, or -1 when the row is absent. Query failures
     * propagate unchanged.
     */
    public static int getWorkflowStatus(Long workflowId) throws ZCLSQLException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Workflows"));
        selectQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
        selectQuery.addSelectColumn(new Column("App_Workflows", "STATUS"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("App_Workflows", "WORKFLOW_ID"), workflowId, 0));
        try {
            try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                if (!ds.next()) {
                    // -1 means no workflow row exists for this id. Callers compare it against real
                    // statuses, so it must stay outside their range.
                    return (-1);
                }
                // Column indexes are 1-based, so 2 is STATUS in the select order above. Reordering
                // the select columns changes what is returned.
                return (int) ds.getValue(2);
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    public static int getActionsCount(Long groupId) throws Exception
    {
        int actionsCount = 0;

        SelectQuery dataQuery = new SelectQueryImpl(new Table("App_Workflow_Actions"));
        Column actionIdColumn = Column.getColumn("App_Workflow_Actions","ACTION_ID");
        dataQuery.addSelectColumn(actionIdColumn.count());
        dataQuery.setCriteria(new Criteria(Column.getColumn("App_Workflow_Actions","GROUP_ID"),groupId,0));

        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(dataQuery)) {
            while(dataSet.next())
            {
                // A count query yields a single row. The loop keeps the last value, and 0 is
                // returned if no row comes back.
                actionsCount = (Integer)dataSet.getValue(1);
            }
        }
        catch (Exception exception)
        {
            LOGGER.log(Level.SEVERE, "Exception occurred while fetching action count for Group Id : {0}", new Object[]{groupId});
            throw exception;
        }

        return actionsCount;
    }

    /**
     * Builds the builder's summary of one workflow. Dates are shown in the application's date
     * format and time zone.
     */
    public static JSONObject getAppWorkflowDetails(ZCWorkflows workflow, Locale locale) throws Exception {

        JSONObject wfDetails = new JSONObject();

        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        String superAdminUserName = zcAccountUsers.getUserNameFromZuid(zcAccountUsers.getSuperAdminZuid());
        ZCForm form = workflow.getForm();

        wfDetails.put("workflowLinkName", workflow.getLinkName());
        wfDetails.put("workflowDispName", workflow.getDisplayName());

        wfDetails.put("status", workflow.getStatus());
        // Status 3 is reported as 0 and status 2 as 1. The JSON therefore only ever carries the
        // raw status or these two mapped values.
        if(workflow.getStatus() == 3) {
            wfDetails.put("status", 0);
        }
        if(workflow.getStatus() == 2) {
            wfDetails.put("status", 1);
        }
        wfDetails.put("type", workflow.getType());
        wfDetails.put("eventType", workflow.getEventType());

        java.util.Date createdDate = workflow.getCreationDate();
        // The formatter uses the application's date format and time zone. It is reused below for
        // the modified date.
        SimpleDateFormat sdf = new SimpleDateFormat(workflow.getApplication().getDateFormat());
        sdf.setTimeZone(TimeZone.getTimeZone(workflow.getApplication().getTimeZone()));
        // Defaults to the current time when the workflow has no creation date.
        String formattedDate = sdf.format(new java.util.Date());
        ResourceBundle.getBundle("MessageResources", locale);
        if (createdDate != null) {
            formattedDate = sdf.format(createdDate);
        }
        wfDetails.put("createdon", formattedDate);

        Long modifiedDt = workflow.getModifiedDate();
        if (modifiedDt != null) {
            String modifiedDate = ZohoCreatorUtil.covertTimeZoneToDateTimeFormat(workflow.getApplication(), modifiedDt);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
            String dateFormatted = sdf.format(new java.util.Date());
            // The converted string must follow "dd-MMM-yyyy HH:mm:ss". Otherwise parse throws
            // ParseException and the whole details call fails. The parsed date is then re-rendered
            // with the application's own format.
            if (modifiedDate != null) {
                dateFormatted = sdf.format(dateFormat.parse(modifiedDate));
            }
            wfDetails.put("modifiedon", dateFormatted);
        } else {
            // Without a modified date, the creation date string (or the current time fallback) is
            // reused.
            wfDetails.put("modifiedon", formattedDate);
        }

        Long userId = workflow.getModifiedBy();
        if (userId != null) {
            MyUsers myUserEntity = ZCAccountUsers.getInstance().getMyUserEntity(userId);
            wfDetails.put("modifiedby", myUserEntity.getUserName());
        } else {
            // Unknown modifier falls back to the account's super admin user name.
            wfDetails.put("modifiedby", superAdminUserName);
        }

        JSONObject responseObj = getGroupList(workflow);
        wfDetails.put("groupList", responseObj.get("groupList"));
        wfDetails.put("actionCount", responseObj.get("actionCount"));

        // When isCustomWorkflow holds, the form is never dereferenced, so it may be null for such
        // workflows. Both form names are then empty strings.
        String formLinkName = isCustomWorkflow(workflow.getType()) ? "" : form.getLinkName();
        String formDispName = isCustomWorkflow(workflow.getType()) ? "" : form.getDisplayName();

        // Only the display name is HTML-encoded. The link name is put in as stored.
        wfDetails.put("formDispName", IAMEncoder.encodeHTML(formDispName));
        wfDetails.put("formLinkName", formLinkName);

        return wfDetails;
    }

    /**
     * Returns "groupList" with each group's criteria and actions, plus "actionCount" summed over
     * every group.
     */
    public static JSONObject getGroupList(ZCWorkflows workflow) throws Exception
    {
        JSONObject responseObj = new JSONObject();

        Iterator<App_Workflow_Groups> groups = workflow.getGroups();
        JSONArray groupsArray = new JSONArray();
        int actionCount = 0;

        while(groups.hasNext())
        {
            JSONObject groupObj = new JSONObject();
            App_Workflow_Groups group = groups.next();
            groupObj.put("groupLinkName", group.getLinkName());
            groupObj.put("hasCriteria", group.getCriteriaId() != null);

            if(group.getCriteriaId() != null)
            {
                groupObj.put("criteriaStr", ZohoCreatorUtil.getWorkflowString(group.getCriteriaId(), AppCreatorUtil.getOwnerZuid(), workflow.getApplication().getApplicationId(), false));
            }

            // Actions are fetched per group id, so each group lists only its own actions.
            Iterator<App_Workflow_Actions> actions = workflow.getActions(group.getGroupId());
            JSONArray actionsArray = new JSONArray();

            while (actions.hasNext())
            {
                // This total spans actions across all groups, not the actions of one group.
                actionCount++;
                App_Workflow_Actions action = actions.next();
                Map<String, Object> actionMap = new HashMap<>();
                JSONObject actionObj = new JSONObject();
                actionMap.put("actionLinkName", action.getLinkName());
                actionMap.put("actionType", action.getType().toString());

                actionObj.put("actionLinkName", action.getLinkName());
                actionObj.put("actionType", action.getType().toString());

                actionMap.put("actionDesc", geneareateScirpt(workflow, action.getActionId()));
                actionObj.put("actionDesc", geneareateScirpt(workflow, action.getActionId()));

                actionsArray.put(actionObj);
            }
            groupObj.put("actionList", actionsArray);

            groupsArray.put(groupObj);
        }

        responseObj.put("groupList", groupsArray);
        responseObj.put("actionCount", actionCount);

        return responseObj;
    }

    public static void checkAndRemovePortalMobileEmails(Mail mail)
    {
        // Runs only when feature 557 is enabled. All four address lists are edited in place.
        if(FeatureUtil.isFeatureEnabled(557))
        {
            removePortalGeneratedEmailAddresses(mail.getToAddress());
            removePortalGeneratedEmailAddresses(mail.getBCCAddress());
            removePortalGeneratedEmailAddresses(mail.getCCAddress());
            removePortalGeneratedEmailAddresses(mail.getReplyToAddress());
        }
    }

    public static void removePortalGeneratedEmailAddresses(List<String> emailAddresses)
    {
        // Null or empty lists are left untouched.
        if(emailAddresses != null && emailAddresses.size() > 0)
        {
            Iterator<String> emailAddressesItr = emailAddresses.iterator();
            while(emailAddressesItr.hasNext())
            {
                String email = emailAddressesItr.next();
                if(CommonUtil.isPortalGeneratedEmailId(email))
                {
                    // Removing through the iterator avoids ConcurrentModificationException. The
                    // list must be modifiable, or this throws UnsupportedOperationException.
                    emailAddressesItr.remove();
                }
            }
        }
    }

    public static Long getFunctionIdFromName(Long appId, String functionName, String namespace) throws DataAccessException {
        Long functionId = null;
        SelectQuery selectQuery =  new SelectQueryImpl(new Table("Custom_Workflow"));
        selectQuery.addJoin(new Join(new Table("Custom_Workflow"),new Table("Application_Functions"),new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"}, 2));
        selectQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
        selectQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));
        selectQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
        selectQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
        Criteria criteria = ZCCriteria.get( new Column("Custom_Workflow","FUNCTION_NAME"), functionName, 0);
        criteria = criteria.and(ZCCriteria.get( new Column("Application_Functions","APPLICATION_ID"), appId, 0));
        // Functions in the default namespace have no namespace id
        if(namespace != null && !namespace.isEmpty() && !namespace.equals("Default")){
            // A named namespace adds a join on NameSpace and matches it by name. Null, empty and
            // "Default" instead require a null NAMESPACE_ID.
            selectQuery.addJoin(new Join(new Table("Custom_Workflow"),new Table("NameSpace"),new String[]{"NAMESPACE_ID"},new String[]{"NAMESPACE_ID"}, 2));
            selectQuery.addSelectColumn(new Column("NameSpace","NAMESPACE_ID"));
            criteria = criteria.and(ZCCriteria.get( new Column("NameSpace","NAMESPACE"), namespace,0));
        } else {
            criteria = criteria.and(ZCCriteria.get(new Column("Custom_Workflow", "NAMESPACE_ID"), QueryConstants.NullComparators.IS_NULL));
        }
        selectQuery.setCriteria(criteria);
        DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
        Iterator<Row> customWorkflowRows = dataObject.getRows("Custom_Workflow");
        while(customWorkflowRows.hasNext())
        {
            Row customWorkflowRow = customWorkflowRows.next();
            // The comparison is an exact, case-sensitive Java equals. functionId stays null when
            // no row has this name.
            if(functionName.equals(customWorkflowRow.get("FUNCTION_NAME")))
            {
                functionId= ((Long)dataObject.getFirstRow("Custom_Workflow").get("FUNCTION_ID")).longValue();

            }
        }

        return functionId;

    }

    /**
     * Matches by FUNCTION_NAME and application only. No namespace condition is applied.
     */
    public static Long getFunctionIdFromLinkName(Long appId, String functionName) throws DataAccessException {
        Long functionId = null;
        SelectQuery selectQuery =  new SelectQueryImpl(new Table("Custom_Workflow"));
        selectQuery.addJoin(new Join(new Table("Custom_Workflow"),new Table("Application_Functions"),new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"}, 2));
        selectQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
        selectQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));
        selectQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
        selectQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
        Criteria criteria = ZCCriteria.get( new Column("Custom_Workflow","FUNCTION_NAME"), functionName, 0);
        criteria = criteria.and(ZCCriteria.get( new Column("Application_Functions","APPLICATION_ID"), appId, 0));

        selectQuery.setCriteria(criteria);
        DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
        Iterator<Row> customWorkflowRows = dataObject.getRows("Custom_Workflow");
        while(customWorkflowRows.hasNext())
        {
            Row customWorkflowRow = customWorkflowRows.next();
            if(functionName.equals(customWorkflowRow.get("FUNCTION_NAME")))
            {
                functionId= ((Long)dataObject.getFirstRow("Custom_Workflow").get("FUNCTION_ID")).longValue();

            }
        }

        return functionId;

    }

    /**
     * Returns true only for these nine component types. A null argument returns false.
     */
    public static boolean isWorkflow(PackageConstants.CreatorComponentType creatorComponentType) {
        List worklflowCreatorComponentList = new ArrayList<PackageConstants.CreatorComponentType>(){{
            add(PackageConstants.CreatorComponentType.FORMWORKFLOW);
            add(PackageConstants.CreatorComponentType.SCHEDULE_WORKFLOW);
            add(PackageConstants.CreatorComponentType.APPROVAL_WORKFLOW);
            add(PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW);
            add(PackageConstants.CreatorComponentType.BATCH_WORKFLOW);
            add(PackageConstants.CreatorComponentType.REPORT_WORKFLOW);
            add(PackageConstants.CreatorComponentType.PAYMENT_WORKFLOW);
            add(PackageConstants.CreatorComponentType.FUNCTION);
            add(PackageConstants.CreatorComponentType.TRANSITION);
        }};

        if(worklflowCreatorComponentList.contains(creatorComponentType)){
            return true;
        }
        return false;
    }
}
