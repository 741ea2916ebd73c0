/*
 * Static helpers for blueprints on application forms. They query the Blueprint, Blueprint_Stage,
 * transition and MyAppUsers tables, turn form and blueprint link names into ids, and pass reorder,
 * rename and delete requests to BlueprintBuilderImpl. Lookups by name go in three steps: the form
 * is resolved from application metadata, then the blueprint id through getBlueprintId, then stage
 * or transition metadata through ZCBlueprint. getBlueprintId reports a missing blueprint as 0, and
 * the DelugeAppBean lookups turn that into null, which the isValid methods test. Other helpers map
 * ids to display strings, swap confirmation-message placeholders, reshape chart JSON and decide
 * whether blueprint v2 applies. The only static state is the logger.
 */
package com.zoho.creator.edit.blueprint.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.blueprint.BlueprintBuilderImpl;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Blueprint;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.live.blueprint.metaWrapper.ZCTransition;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.blueprint.StageMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.zcps.pricing.constants.FeatureConstants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.apache.commons.lang.text.StrSubstitutor;
import org.json.JSONArray;
import org.json.JSONObject;

public class BlueprintUtil {

    /**
     * Blueprint Modifications
     */
    public static final int TRANSITION_NAME_MODIFICATION = 1;
    /**
     * Each modification kind has its own int code, running from 1 for transition name to 8 for
     * transition link name, so callers can compare or switch on it.
     */
    public static final int DESCRIPTION_MODIFICATION = 2;
    public static final int CONFIRMATION_MESSAGE_MODIFICATION = 3;
    public static final int CRITERIA_MODIFICATION = 4;
    public static final int WORKFLOW_MODIFICATION = 5;
    public static final int OWNER_MODIFICATION = 6;
    public static final int CRITERIA_DELETION = 7;
    public static final int TRANSITION_LINKNAME_MODIFICATION = 8;

    /**
     * Used only by isBlueprintJobForm, to log a failed lookup before the exception is rethrown.
     */
    private static final Logger LOGGER = Logger.getLogger(BlueprintUtil.class.getName());

    /**
     * Blueprints are allowed only when the application is neither a sandbox app nor one that has
     * packages; either condition alone returns false.
     */
    public static boolean isBlueprintEnabled(Long appid) {
        return !SandboxUtil.isSandboxApp(appid) && !PackageUtil.hasPackages(appid);
    }

    /**
     * A form counts as a job form when its page's link name is exactly "Blueprint_Components". A
     * form with no page entity gives false. Any exception from the metadata lookups is logged with
     * the form id and then rethrown unchanged.
     */
    public static boolean isBlueprintJobForm(Long formId) throws Exception {
        boolean isBpHiddenForm = false;
        try {
            ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
            Application_Page application_page = form.getApplicationMeta().getApplicationPageEntity(form.getPageId());
            if (application_page != null) {
                isBpHiddenForm = application_page.getPageLinkName().equals("Blueprint_Components");
            }
            return isBpHiddenForm;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception in checking form is Blueprint Job form for the form id : {0}", new Object[]{formId.toString()});
            throw ex;
        }
    }

    /**
     * Finds the stage row that matches both the picklist id and the blueprint id. It returns
     * STAGE_ID from the first row, or null when no row matches.
     */
    public static Long getStageId(Long blueprintId, Long pickListId) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Blueprint_Stage"));
        query.addSelectColumn(Column.getColumn(null, "*"));
        Criteria actionCriteria = ZCCriteria.get(new Column("Blueprint_Stage", "PICKLIST_ID"), pickListId, 0);
        actionCriteria = actionCriteria.and(new Column("Blueprint_Stage", "BLUEPRINT_ID"), blueprintId, 0);
        query.setCriteria(actionCriteria);
        DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(query);
        Row row = dob.getRow("Blueprint_Stage");
        if (row != null) {
            return (Long) row.get("STAGE_ID");
        }
        return null;
    }

    /**
     * True as soon as getBlueprintsInApp yields one element, which means at least one form of the
     * application has a blueprint row.
     */
    public static boolean hasBlueprint(Long appId) throws Exception {
        return BlueprintUtil.getBlueprintsInApp(appId).iterator().hasNext();
    }

    /**
     * Resolves the form by link name in the application, then passes it with the order JSON to the
     * builder. The layout of that JSON is left to the builder.
     */
    public static void reOrderBlueprints(Long appId, String formLinkName, JSONObject blueprintOrder) throws Exception {
        ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(appId).getForm(formLinkName);
        BlueprintBuilderImpl.getInstance().reOrderBlueprints(form, blueprintOrder);
    }

    public static void renameBlueprint(Long appId, String formLinkName, String oldLinkName, String newLinkName) throws Exception {
        // The form's id and the old link name give the blueprint id. If the link name matches
        // nothing, the id passed to the builder is 0.
        ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(appId).getForm(formLinkName);
        Long blueprintId = BlueprintUtil.getBlueprintId(form.getFormId(), oldLinkName);
        BlueprintBuilderImpl.getInstance().renameBlueprint(blueprintId, newLinkName);
    }

    public static void deleteBlueprint(Long appId, String formLinkName, String linkName) throws Exception {
        // The same lookup as renameBlueprint. If the link name is not found, the builder receives
        // 0 as the blueprint id.
        ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(appId).getForm(formLinkName);
        Long blueprintId = BlueprintUtil.getBlueprintId(form.getFormId(), linkName);
        BlueprintBuilderImpl.getInstance().deleteBlueprint(blueprintId);
    }

    public static void renameTransition(Long appId, String formLinkName, String blueprintLinkName, String oldLinkName, String newLinkName) throws Exception {
        // Only the blueprint is resolved here. The transition link names pass through to the
        // builder untouched.
        ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(appId).getForm(formLinkName);
        Long blueprintId = BlueprintUtil.getBlueprintId(form.getFormId(), blueprintLinkName);
        BlueprintBuilderImpl.getInstance().renameTransition(blueprintId, oldLinkName, newLinkName);
    }

    /**
     * Fetches every Blueprint row whose FORM_ID is one of the application's forms and collects
     * FORM_ID, not BLUEPRINT_ID. Because the set is a HashSet, duplicates collapse and the
     * sequence sort is lost. Example: blueprints on forms 10, 10 and 20 give {10, 20}.
     */
    public static Set<Long> getBlueprintsInApp(Long appId) throws Exception {
        ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appId);
        SelectQuery query = new SelectQueryImpl(new Table("Blueprint"));
        query.addSelectColumn(Column.getColumn("Blueprint", "BLUEPRINT_ID"));
        query.addSelectColumn(Column.getColumn("Blueprint", "FORM_ID"));
        query.addSortColumn(new SortColumn("Blueprint", "SEQUENCE_NUMBER", true));
        query.setCriteria(ZCCriteria.get(Column.getColumn("Blueprint", "FORM_ID"), application.getFormIds().toArray(), 8));
        DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
        Iterator<Row> rows = dob.getRows("Blueprint");
        Set<Long> blueprintFormIds = new HashSet<>();
        while (rows.hasNext()) {
            Row row = rows.next();
            blueprintFormIds.add((Long) row.get("FORM_ID"));
        }
        return blueprintFormIds;
    }

    /**
     * Filters on form id and link name together. When no row matches it returns 0, not null;
     * getBlueprintID relies on that value.
     */
    public static Long getBlueprintId(Long formId, String blueprintLinkName) throws Exception {
        SelectQuery query = new SelectQueryImpl(new Table("Blueprint"));
        query.addSelectColumn(Column.getColumn("Blueprint", "BLUEPRINT_ID"));
        query.addSelectColumn(Column.getColumn("Blueprint", "LINK_NAME"));
        query.addSelectColumn(Column.getColumn("Blueprint", "FORM_ID"));
        Criteria criteria = ZCCriteria.get(Column.getColumn("Blueprint", "FORM_ID"), formId, 0);
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("Blueprint", "LINK_NAME"), blueprintLinkName, 0));
        query.setCriteria(criteria);
        DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(query);
        Row row = dob.getRow("Blueprint");
        return row != null ? ((Long) row.get("BLUEPRINT_ID")).longValue() : 0L;
    }

    /**
     * The blueprint of the form named formLinkName in the application appId; 0 when the form has
     * no blueprint of that link name.
     */
    public static Long getBlueprintId(Long appId, String formLinkName, String blueprintLinkName) throws Exception {
        // The form is looked up by link name before its id reaches the form-id overload.
        ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appId);
        return getBlueprintId(application.getForm(formLinkName).getFormId(), blueprintLinkName);
    }

    /**
     * Starts from Blueprint and joins Executable_Transition and Manual_Transition to find the
     * manual transition whose post-transition workflow is appWorkflowId. It returns a JSON object
     * holding BLUEPRINT_ID and TRANSITION_ID, taken from the first row of each table, or null when
     * no blueprint row comes back.
     */
    public static JSONObject getAssociatedBlueprintInfo(Long appWorkflowId) throws Exception {
        SelectQuery query = new SelectQueryImpl(new Table("Blueprint"));
        query.addSelectColumn(Column.getColumn("Blueprint", "BLUEPRINT_ID"));
        query.addJoin(new Join(new Table("Blueprint"), new Table("Blueprint"), new String[]{"BLUEPRINT_ID"}, new String[]{"BLUEPRINT_ID"}, 2));
        query.addJoin(new Join(new Table("Transition"), new Table("Executable_Transition"), new String[]{"BLUEPRINT_ID"}, new String[]{"TRANSITION_ID"}, 2));
        query.addJoin(new Join(new Table("Executable_Transition"), new Table("Manual_Transition"), new String[]{"TRANSITION_ID"}, new String[]{"TRANSITION_ID"}, 2));
        Criteria criteria = ZCCriteria.get(Column.getColumn("Manual_Transition", "POST_TRANSITION_WORKFLOW_ID"), appWorkflowId, 0);
        query.setCriteria(criteria);
        DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(query);
        Row row = dob.getRow("Blueprint");
        JSONObject blueprintInfo = null;
        if (row != null) {
            Row transitionRow = dob.getRow("Transition");
            blueprintInfo = new JSONObject().put("BLUEPRINT_ID", row.get("BLUEPRINT_ID")).put("TRANSITION_ID", transitionRow.get("TRANSITION_ID"));
        }
        return blueprintInfo;
    }

    /**
     * StrSubstitutor replaces each ${name} in the content with the map's value for that name and
     * leaves names without a value as they are. Example: with the map {Email: c42}, "Sent to
     * ${Email}" becomes "Sent to c42". The same JSON object is changed and returned.
     */
    public static JSONObject modifyConfirmationMessage(Long formId, JSONObject confirmationMsg) throws Exception {
        ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
        Map<String, String> nameToCompIdMap = form.getNameToFormCompIdParamMap();
        StrSubstitutor sub = new StrSubstitutor(nameToCompIdMap);
        confirmationMsg.put("content", sub.replace(confirmationMsg.get("content")));
        return confirmationMsg;
    }

    /**
     * The reverse of modifyConfirmationMessage: it uses the component-id-to-name map, so "${c42}"
     * turns back into "Email" under the map {c42: Email}. It also changes the passed object in
     * place.
     */
    public static JSONObject revertConfirmationMessage(Long formId, JSONObject confirmationMsg) throws Exception {
        ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
        Map<String, String> nameToCompIdMap = form.getFormCompIdToNameParamMap();
        StrSubstitutor sub = new StrSubstitutor(nameToCompIdMap);
        confirmationMsg.put("content", sub.replace(confirmationMsg.get("content")));
        return confirmationMsg;
    }

    /**
     * Keeps the order of stageIds, with one name per id. Repeated ids give repeated names.
     */
    public static List<String> getStageNames(ZCBlueprint blueprint, List<Long> stageIds) throws Exception {
        List<String> stageNames = new ArrayList<>();
        for (Long stage_id : stageIds) {
            stageNames.add(blueprint.getStageMeta(stage_id).getStageName());
        }
        return stageNames;
    }

    /**
     * Despite the method name, each entry is the account user's email id, in the same order as
     * userIds.
     */
    public static List<String> convertIntoUserNames(List<Long> userIds) throws Exception {
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        List<String> userNames = new ArrayList<>();
        for (Long userId : userIds) {
            userNames.add(zcAccountUsers.getEmailId(userId));
        }
        return userNames;
    }

    /**
     * Reads the application resource once and then takes each profile's name from its entity,
     * keeping the input order.
     */
    public static List<String> convertIntoProfileNames(Long appId, List<Long> profileIds) throws Exception {
        ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(appId);
        List<String> profileNames = new ArrayList<>();
        for (Long profileId : profileIds) {
            Profiles profile = resource.getProfileEntity(profileId);
            profileNames.add(profile.getName());
        }
        return profileNames;
    }

    /**
     * Each entry is the form component's label name as the form reports it, not a separate
     * link-name lookup. Input order is kept.
     */
    public static List<String> convertIntoLinkNames(Long formId, List<Long> formCompIds) throws Exception {
        ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
        List<String> linkNames = new ArrayList<>();
        for (Long formCompId : formCompIds) {
            linkNames.add(form.getFormComponentLabelName(formCompId));
        }
        return linkNames;
    }

    /**
     * Turns the node and link arrays of a chart into three maps. The node or link with id "-1"
     * supplies the start entry's position, ports and path. Every other node becomes
     * stages[statusId].position, and every other link becomes transitions[transitionId]. Both
     * arrays must be present. A repeated id overwrites the earlier entry.
     */
    public static JSONObject convertChartDataFormat(JSONObject chartData) throws Exception {
        JSONObject chartDataObj = new JSONObject();
        JSONObject start = new JSONObject();
        JSONObject stages = new JSONObject();
        JSONObject transitions = new JSONObject();
        JSONArray nodeDataArr = chartData.optJSONArray("nodeDataArray");
        JSONArray linkDataArr = chartData.optJSONArray("linkDataArray");
        // Example: a node {status_Id: "5", status_Location: "10 20"} becomes stages {"5":
        // {position: "10 20"}}.
        for (int i = 0; i < nodeDataArr.length(); i++) {
            JSONObject node = nodeDataArr.getJSONObject(i);
            String status_id = node.getString("status_Id");
            String position = node.getString("status_Location");
            if (status_id.equals("-1")) {
                start.put("position", position);
            } else {
                stages.put(status_id, new JSONObject().put("position", position));
            }
        }
        for (int i = 0; i < linkDataArr.length(); i++) {
            JSONObject link = linkDataArr.getJSONObject(i);
            String transition_id = link.getString("transition_Id");
            // Only ports and path are copied for the start link. status_From and other_Sources are
            // kept only for real transitions.
            if (transition_id.equals("-1")) {
                start.put("fromPort", link.getString("fromPort"));
                start.put("toPort", link.getString("toPort"));
                start.put("path", link.getJSONArray("points"));
            } else {
                JSONObject transition = new JSONObject();
                transition.put("fromPort", link.getString("fromPort"));
                transition.put("toPort", link.getString("toPort"));
                transition.put("path", link.getJSONArray("points"));
                // other_Sources is optional, so it is copied only when the link has it; the other
                // keys are read with getters that throw if the key is missing.
                if (link.has("other_Sources")) {
                    transition.put("other_Sources", link.getJSONArray("other_Sources"));
                }
                transition.put("status_From", link.get("status_From"));
                transitions.put(transition_id, transition);
            }
        }
        chartDataObj.put("start", start);
        chartDataObj.put("stages", stages);
        chartDataObj.put("transitions", transitions);
        return chartDataObj;
    }

    /**
     * Transition ids come out in the order ZCBlueprint.getAllTransitions returns them.
     */
    public static List<Long> getAllTransitionIds(Long blueprintId) throws Exception {
        ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintId);
        List<ZCTransition> transitions = blueprint.getAllTransitions();
        List<Long> allTransitionIds = new ArrayList<>();
        for (ZCTransition transition : transitions) {
            allTransitionIds.add(transition.getTransitionId());
        }
        return allTransitionIds;
    }

    public static JSONObject generateBlueprintOrder(Long formId) throws Exception {
        // Uses link names as keys.
        return BlueprintUtil.generateBlueprintOrder(formId, false);
    }

    /**
     * Maps each of the form's blueprints to its sequence number. The key is the blueprint id as a
     * string when needIdasKey is true, and the link name otherwise. Example: blueprint 77 with
     * link name Approval and sequence 2 gives {"Approval": 2} or {"77": 2}. A form without
     * blueprints gives an empty object.
     */
    public static JSONObject generateBlueprintOrder(Long formId, boolean needIdasKey) throws Exception {
        ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
        JSONObject blueprintOrder = new JSONObject();
        if (form.getFormBlueprintDetails().hasBlueprint()) {
            Iterator<Blueprint> blueprints = form.getFormBlueprintDetails().getBlueprints();
            while (blueprints.hasNext()) {
                Blueprint blueprint = blueprints.next();
                blueprintOrder.put(needIdasKey ? blueprint.getBlueprintId().toString() : blueprint.getLinkName(), blueprint.getSequenceNumber());
            }
        }
        return blueprintOrder;
    }

    public static <T> List<T> getListFromIterator(Iterator<T> iterator) {
        // The lambda returns the same iterator every time, so this Iterable can be walked only
        // once. Collecting uses up the caller's iterator.
        Iterable<T> iterable = () -> iterator;
        List<T> list = StreamSupport.stream(iterable.spliterator(), false).collect(Collectors.toList());
        return list;
    }

    /**
     * Returns null only when the persistence layer returns no DataObject. Each USER_ID is read
     * through toString and parsed, so any value whose text is a long number is accepted.
     */
    public static ArrayList<Long> getUsersInProfile(Long profileId) throws DataAccessException {
        SelectQuery selQuery = new SelectQueryImpl(new Table("MyAppUsers"));
        selQuery.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
        selQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
        Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "PROFILE_ID"), profileId, 0);
        selQuery.setCriteria(criteria);
        DataObject dobj = ZohoCreatorUtil.getPersistence().get(selQuery);
        if (dobj == null) {
            return null;
        }
        ArrayList<Long> userIds = new ArrayList<>();
        Iterator iter = dobj.getRows("MyAppUsers");
        while (iter.hasNext()) {
            Row r = (Row) iter.next();
            userIds.add(Long.parseLong(r.get("USER_ID").toString()));
        }
        return userIds;
    }

    /**
     * The same query for several profiles at once. USER_ID is cast straight to Long here. Nothing
     * removes duplicates, so a user with rows under two of the profiles appears twice.
     */
    public static ArrayList<Long> getUsersInProfiles(List<Long> profileIds) throws DataAccessException {
        SelectQuery selQuery = new SelectQueryImpl(new Table("MyAppUsers"));
        selQuery.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
        selQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
        Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "PROFILE_ID"), profileIds.toArray(), 8);
        selQuery.setCriteria(criteria);
        DataObject dobj = ZohoCreatorUtil.getPersistence().get(selQuery);
        if (dobj == null) {
            return null;
        }
        ArrayList<Long> userIds = new ArrayList<>();
        Iterator iter = dobj.getRows("MyAppUsers");
        while (iter.hasNext()) {
            Row r = (Row) iter.next();
            userIds.add((Long) r.get("USER_ID"));
        }
        return userIds;
    }

    /**
     * Blueprint v2 is on for the account when its pricing feature is enabled.
     */
    public static boolean isBlueprintV2Enabled() {
        return FeatureUtil.isFeatureEnabled(FeatureConstants.BLUEPRINT_V2);
    }

    /**
     * The account's blueprint v2 feature holds the Migrated status once its apps were migrated.
     */
    public static boolean isBlueprintV2Migrated() {
        // Migrated is checked only once the account-level feature is on. The usage mode must then
        // equal the Migrated status code exactly.
        return isBlueprintV2Enabled() && FeatureUtil.getUsageMode(FeatureConstants.BLUEPRINT_V2) == BlueprintConstants.BLUEPRINT_V2_STATUS.Migrated.getStatusInt();
    }

    /**
     * An application uses blueprint v2 when the account has it and the application's
     * BLUEPRINT_V2 property holds "true" or "1".
     */
    public static boolean isBlueprintV2Enabled(Long appId) {
        // The account-level check runs first, so no application property is read for a null id or
        // an account without the feature.
        if (appId == null || !isBlueprintV2Enabled()) {
            return false;
        }
        String value = ApplicationProperties.getAppProperty(appId, ApplicationProperties.BLUEPRINT_V2);
        // The constants are compared first, so a missing property counts as false without a null
        // check. Any other text, such as "TRUE" or "yes", is also false.
        return "true".equals(value) || "1".equals(value);
    }

    /**
     * The Deluge application bean carries the blueprint version of the app it describes.
     */
    public static boolean isBlueprintV2Enabled(DelugeAppBean appBean) {
        // A null bean gives false. Otherwise the bean's version string must equal the v2 version
        // string exactly.
        return appBean != null && BlueprintConstants.BP_VERSIONS.BLUEPRINT_V2.getVersion().equals(appBean.getAppBlueprintVersion());
    }

    public static String getBlueprintVersion(Long appId) {
        // Falls back to the v1 version for a null app id, for an account without v2, and for an
        // application whose property is not set.
        return isBlueprintV2Enabled(appId) ? BlueprintConstants.BP_VERSIONS.BLUEPRINT_V2.getVersion() : BlueprintConstants.BP_VERSIONS.BLUEPRINT_V1.getVersion();
    }

    public static boolean hasBlueprintInApp(Long appId) throws Exception {
        // Same result as hasBlueprint.
        return hasBlueprint(appId);
    }

    /**
     * Ids of the application's forms that have at least one blueprint.
     */
    public static Set<Long> getFormsWithBlueprintInApp(Long appId) throws Exception {
        // The set from getBlueprintsInApp already holds form ids, so it is returned as it is.
        return getBlueprintsInApp(appId);
    }

    /**
     * Ids of the application's hidden blueprint job forms (see isBlueprintJobForm).
     */
    public static Set<Long> getBlueprintHiddenFormsInApp(Long appId) throws Exception {
        // Loads metadata for every form of the application one at a time. An exception for any
        // single form ends the whole call after isBlueprintJobForm has logged it.
        Set<Long> hiddenForms = new HashSet<>();
        for (Long formId : MetaManagerBeanImpl.getInstance().getApplication(appId).getFormIds()) {
            if (isBlueprintJobForm(formId)) {
                hiddenForms.add(formId);
            }
        }
        return hiddenForms;
    }

    /**
     * Link names of the blueprints of a form, in sequence order.
     */
    public static List<String> getBlueprintLinkNameList(Long formId) throws Exception {
        // Sorting ascending by SEQUENCE_NUMBER keeps the list in blueprint order. A form without
        // blueprints gives an empty list.
        SelectQuery query = new SelectQueryImpl(new Table("Blueprint"));
        query.addSelectColumn(Column.getColumn("Blueprint", "BLUEPRINT_ID"));
        query.addSelectColumn(Column.getColumn("Blueprint", "LINK_NAME"));
        query.addSortColumn(new SortColumn("Blueprint", "SEQUENCE_NUMBER", true));
        query.setCriteria(ZCCriteria.get(Column.getColumn("Blueprint", "FORM_ID"), formId, 0));
        DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(query);
        List<String> linkNames = new ArrayList<>();
        Iterator<Row> rows = dob.getRows("Blueprint");
        while (rows.hasNext()) {
            linkNames.add((String) rows.next().get("LINK_NAME"));
        }
        return linkNames;
    }

    /**
     * Display name of a form's blueprint, or null when the form or blueprint is not found.
     */
    public static String getBlueprintDisplayName(Long appId, String formLinkName, String blueprintLinkName) throws Exception {
        // An unknown form returns null before any query is built.
        ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(appId).getForm(formLinkName);
        if (form == null) {
            return null;
        }
        SelectQuery query = new SelectQueryImpl(new Table("Blueprint"));
        query.addSelectColumn(Column.getColumn("Blueprint", "BLUEPRINT_ID"));
        query.addSelectColumn(Column.getColumn("Blueprint", "DISPLAY_NAME"));
        Criteria criteria = ZCCriteria.get(Column.getColumn("Blueprint", "FORM_ID"), form.getFormId(), 0);
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("Blueprint", "LINK_NAME"), blueprintLinkName, 0));
        query.setCriteria(criteria);
        Row row = ZohoCreatorUtil.getPersistenceLite().get(query).getRow("Blueprint");
        return row != null ? (String) row.get("DISPLAY_NAME") : null;
    }

    /**
     * Ids of the form's blueprints whose display name is one of the given names.
     */
    public static List<Long> getBlueprintsMatchedWithDispName(Long formId, List<String> displayNames) throws Exception {
        // Returns a new, modifiable empty list for null or empty names, without querying.
        List<Long> blueprintIds = new ArrayList<>();
        if (displayNames == null || displayNames.isEmpty()) {
            return blueprintIds;
        }
        SelectQuery query = new SelectQueryImpl(new Table("Blueprint"));
        query.addSelectColumn(Column.getColumn("Blueprint", "BLUEPRINT_ID"));
        query.addSelectColumn(Column.getColumn("Blueprint", "DISPLAY_NAME"));
        Criteria criteria = ZCCriteria.get(Column.getColumn("Blueprint", "FORM_ID"), formId, 0);
        // Only blueprints of this form are matched. A display name with no match adds nothing, so
        // the result can be shorter than displayNames.
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("Blueprint", "DISPLAY_NAME"), displayNames.toArray(), 8));
        query.setCriteria(criteria);
        Iterator<Row> rows = ZohoCreatorUtil.getPersistenceLite().get(query).getRows("Blueprint");
        while (rows.hasNext()) {
            blueprintIds.add((Long) rows.next().get("BLUEPRINT_ID"));
        }
        return blueprintIds;
    }

    /**
     * Only checks that the bean knows a form with this link name.
     */
    public static boolean isValidFormName(DelugeAppBean appBean, String formLinkName) throws Exception {
        return appBean.hasForm(formLinkName);
    }

    /**
     * Id of the form's blueprint with the given link name, or null when the form or the blueprint
     * does not exist.
     */
    public static Long getBlueprintID(DelugeAppBean appBean, String formLinkName, String blueprintLinkName) throws Exception {
        // An unknown form gives null before any query is made.
        if (!appBean.hasForm(formLinkName)) {
            return null;
        }
        Long blueprintId = getBlueprintId(appBean.getNView(formLinkName).getFormID(), blueprintLinkName);
        // Turns getBlueprintId's 0 for "not found" into null, so callers need only a null check.
        return blueprintId != null && blueprintId > 0 ? blueprintId : null;
    }

    public static boolean isValidBlueprintWfName(DelugeAppBean appBean, String formLinkName, String blueprintLinkName) throws Exception {
        // A blueprint name is valid only when both the form and the blueprint resolve to an id.
        return getBlueprintID(appBean, formLinkName, blueprintLinkName) != null;
    }

    /**
     * Id of the blueprint stage with the given name, or null when it is not found.
     */
    public static Long getStageID(DelugeAppBean appBean, String formLinkName, String blueprintLinkName, String stageName) throws Exception {
        // A missing form or blueprint makes the stage lookup return null too.
        Long blueprintId = getBlueprintID(appBean, formLinkName, blueprintLinkName);
        if (blueprintId == null) {
            return null;
        }
        for (StageMeta stage : ZCBlueprint.getInstance(blueprintId).getStages()) {
            // Stage names are compared exactly, case included. Stages with a null name are
            // skipped, and the first match wins.
            if (stage.getStageName() != null && stage.getStageName().equals(stageName)) {
                return stage.getBlueprintStage().getStageId();
            }
        }
        return null;
    }

    public static boolean isValidStageName(DelugeAppBean appBean, String formLinkName, String blueprintLinkName, String stageName) throws Exception {
        return getStageID(appBean, formLinkName, blueprintLinkName, stageName) != null;
    }

    /**
     * Id of the blueprint transition with the given link name, or null when it is not found.
     */
    public static Long getTransitionID(DelugeAppBean appBean, String formLinkName, String blueprintLinkName, String transitionLinkName) throws Exception {
        // As with stages, a missing blueprint stops the lookup with null.
        Long blueprintId = getBlueprintID(appBean, formLinkName, blueprintLinkName);
        if (blueprintId == null) {
            return null;
        }
        // The transition is looked up by link name in the blueprint's metadata, and a missing one
        // gives null.
        ZCTransition transition = ZCBlueprint.getInstance(blueprintId).getTransitionMeta(transitionLinkName);
        return transition != null ? transition.getTransitionId() : null;
    }

    public static boolean isValidTransitionName(DelugeAppBean appBean, String formLinkName, String blueprintLinkName, String transitionName) throws Exception {
        // The name given is passed on as the transition's link name.
        return getTransitionID(appBean, formLinkName, blueprintLinkName, transitionName) != null;
    }
}
