/*
 * Collects the components that a blueprint, or a single transition, depends on and records each
 * one in a DependencyHolder as a form, form field, workflow or profile of the holder's app. One
 * query joins the blueprint to its criteria, transitions and owner tables into a DataObject, and
 * the fill methods then read rows of that DataObject table by table. The stage field needs a
 * second query on Form_Component, and the profile type comes from the app's metadata resource.
 * Every fill method adds to the same holder, so the results accumulate across calls.
 */
package com.zoho.creator.edit.blueprint.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.edit.util.WorkflowReferenceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Stateless holder of static helpers; every method works only on its arguments and the shared
 * DependencyHolder.
 */
public class BlueprintDependencyUtil {

    /**
     * Fills all blueprint dependencies by fetching once and handing the same DataObject to each
     * filler, so the base form, stage field, blueprint criteria fields and transition dependencies
     * all come from one database read keyed by the holder's component id.
     */
    public static void fillDependency(DependencyHolder dependencyholder) throws Exception {
        DataObject blueprintDetailsDao = fetchBlueprintDependencies(dependencyholder.getComponentId());
        fillBaseFormDetails(blueprintDetailsDao,dependencyholder);
        fillStageFieldDetails(blueprintDetailsDao,dependencyholder);
        fillBlueprintCriteriaComponents(blueprintDetailsDao,dependencyholder);
        fillTransitionDetails(blueprintDetailsDao,dependencyholder);
    }

    /**
     * Treats the holder's component id as a transition id; only the transition fillers run because
     * the transition query selects no Blueprint or Blueprint_Criteria rows, so the form and stage
     * field lookups would have nothing to read.
     */
    public static void fillTransitionDependency(DependencyHolder dependencyholder) throws Exception {
        DataObject transitionDataObj = fetchTransitionDependencies(dependencyholder.getComponentId());
        fillTransitionDetails(transitionDataObj,dependencyholder);
    }

    /**
     * Builds the joined blueprint query and restricts it to one BLUEPRINT_ID, so the Blueprint
     * table in the result holds the rows of that blueprint only.
     */
    private static DataObject fetchBlueprintDependencies(Long blueprintId) throws Exception {
        SelectQuery fetchQuery = new SelectQueryImpl(new Table("Blueprint"));
        joinBlueprintBaseTablesAndSelectColumns(fetchQuery);
        Criteria blueprintCriteria = ZCCriteria.get(Column.getColumn("Blueprint", "BLUEPRINT_ID"),
                                                    blueprintId, 0);
        fetchQuery.setCriteria(blueprintCriteria);
        return ZohoCreatorUtil.getPersistenceLite().get(fetchQuery);
    }

    /**
     * Builds the same transition join chain as the blueprint query, minus the Blueprint and
     * Blueprint_Criteria tables, and filters on one TRANSITION_ID.
     */
    private static DataObject fetchTransitionDependencies(Long transitionId) throws Exception{
        SelectQuery fetchQuery = new SelectQueryImpl(new Table("Transition"));
        // Join with Executable_Transition table
        fetchQuery.addJoin(new Join("Transition", "Executable_Transition", new String[] { "TRANSITION_ID" },
                                        new String[] { "TRANSITION_ID" }, 1));

        fetchQuery.addSelectColumn(Column.getColumn("Executable_Transition", "TRANSITION_ID"));
        
        // Join with Manual_Transition table
        fetchQuery.addJoin(new Join("Executable_Transition", "Manual_Transition", new String[] { "TRANSITION_ID" },
                                        new String[] { "TRANSITION_ID" }, 1));
        fetchQuery.addSelectColumn(Column.getColumn("Manual_Transition", "TRANSITION_ID"));
        fetchQuery.addSelectColumn(Column.getColumn("Manual_Transition", "CRITERIA_ID"));
        fetchQuery.addSelectColumn(Column.getColumn("Manual_Transition", "POST_TRANSITION_WORKFLOW_ID"));
        
        // Join with Transition_Owner_User table
        fetchQuery.addJoin(new Join("Manual_Transition", "Transition_Owner_User", new String[] { "TRANSITION_ID" },
                                        new String[] { "TRANSITION_ID" }, 1));
        fetchQuery.addSelectColumn(Column.getColumn("Transition_Owner_User", "TRANSITION_ID"));
        fetchQuery.addSelectColumn(Column.getColumn("Transition_Owner_User", "USER_ID"));

        // Join with Transition_Owner_Profile table
        fetchQuery.addJoin(new Join("Manual_Transition", "Transition_Owner_Profile", new String[] { "TRANSITION_ID" },
                                        new String[] { "TRANSITION_ID" }, 1));
        fetchQuery.addSelectColumn(Column.getColumn("Transition_Owner_Profile", "TRANSITION_ID"));
        fetchQuery.addSelectColumn(Column.getColumn("Transition_Owner_Profile", "PROFILE_ID"));

        // Join with Transition_Owner_Field table
        fetchQuery.addJoin(new Join("Manual_Transition", "Transition_Owner_Field", new String[] { "TRANSITION_ID" },
                                        new String[] { "TRANSITION_ID" }, 1));
        fetchQuery.addSelectColumn(Column.getColumn("Transition_Owner_Field", "TRANSITION_ID"));
        fetchQuery.addSelectColumn(Column.getColumn("Transition_Owner_Field", "FORM_COMPONENT_ID"));
        
        // Filtering on the Transition table narrows every joined owner, criteria and workflow row
        // to the one transition.
        Criteria criteria = ZCCriteria.get(Column.getColumn("Transition", "TRANSITION_ID"), transitionId, 0);
        fetchQuery.setCriteria(criteria);
        return ZohoCreatorUtil.getPersistenceLite().get(fetchQuery);
    }
    
    /**
     * Adds the Blueprint columns plus the join chain Blueprint to Transition to
     * Executable_Transition to Manual_Transition, with three owner tables joined on
     * Manual_Transition; the fillers depend on exactly these table and column names.
     */
    private static void joinBlueprintBaseTablesAndSelectColumns(SelectQuery fetchQuery) {
        fetchQuery.addSelectColumn(Column.getColumn("Blueprint", "BLUEPRINT_ID"));
        fetchQuery.addSelectColumn(Column.getColumn("Blueprint", "FORM_ID"));
        
        // Join with Blueprint_Criteria table
        fetchQuery.addJoin(new Join("Blueprint", "Blueprint_Criteria", new String[] { "BLUEPRINT_ID" },
                                        new String[] { "BLUEPRINT_ID" }, 1));
        fetchQuery.addSelectColumn(Column.getColumn("Blueprint_Criteria", "BLUEPRINT_ID"));
        fetchQuery.addSelectColumn(Column.getColumn("Blueprint_Criteria", "CRITERIA_ID"));
        
        // Join with Transition table
        fetchQuery.addJoin(new Join("Blueprint", "Transition", new String[] { "BLUEPRINT_ID" },
                                        new String[] { "BLUEPRINT_ID" }, 1));
        // Transition is joined so that Executable_Transition and Manual_Transition rows of every
        // transition of the blueprint land in the result.
        fetchQuery.addSelectColumn(Column.getColumn("Transition", "TRANSITION_ID"));
        
        // Join with Executable_Transition table
        fetchQuery.addJoin(new Join("Transition", "Executable_Transition", new String[] { "TRANSITION_ID" },
                                        new String[] { "TRANSITION_ID" }, 1));

        fetchQuery.addSelectColumn(Column.getColumn("Executable_Transition", "TRANSITION_ID"));
        
        // Join with Manual_Transition table
        fetchQuery.addJoin(new Join("Executable_Transition", "Manual_Transition", new String[] { "TRANSITION_ID" },
                                        new String[] { "TRANSITION_ID" }, 1));
        fetchQuery.addSelectColumn(Column.getColumn("Manual_Transition", "TRANSITION_ID"));
        fetchQuery.addSelectColumn(Column.getColumn("Manual_Transition", "CRITERIA_ID"));
        fetchQuery.addSelectColumn(Column.getColumn("Manual_Transition", "POST_TRANSITION_WORKFLOW_ID"));
        
        // Join with Transition_Owner_User table
        fetchQuery.addJoin(new Join("Manual_Transition", "Transition_Owner_User", new String[] { "TRANSITION_ID" },
                                        new String[] { "TRANSITION_ID" }, 1));
        fetchQuery.addSelectColumn(Column.getColumn("Transition_Owner_User", "TRANSITION_ID"));
        fetchQuery.addSelectColumn(Column.getColumn("Transition_Owner_User", "USER_ID"));

        // Join with Transition_Owner_Profile table
        fetchQuery.addJoin(new Join("Manual_Transition", "Transition_Owner_Profile", new String[] { "TRANSITION_ID" },
                                        new String[] { "TRANSITION_ID" }, 1));
        fetchQuery.addSelectColumn(Column.getColumn("Transition_Owner_Profile", "TRANSITION_ID"));
        fetchQuery.addSelectColumn(Column.getColumn("Transition_Owner_Profile", "PROFILE_ID"));

        // Join with Transition_Owner_Field table
        fetchQuery.addJoin(new Join("Manual_Transition", "Transition_Owner_Field", new String[] { "TRANSITION_ID" },
                                        new String[] { "TRANSITION_ID" }, 1));
        fetchQuery.addSelectColumn(Column.getColumn("Transition_Owner_Field", "TRANSITION_ID"));
        fetchQuery.addSelectColumn(Column.getColumn("Transition_Owner_Field", "FORM_COMPONENT_ID"));
    }

    /**
     * Records the blueprint's own form as a FORM dependency, reading FORM_ID from the first
     * Blueprint row, which is the only one because the query filters by a single blueprint id.
     */
    private static void fillBaseFormDetails(DataObject blueprintDetailsDao,
                                            DependencyHolder dependencyholder) throws Exception {
        Row blueprintRow = blueprintDetailsDao.getRow("Blueprint");
        dependencyholder.addReflectiveComponent(dependencyholder.getAppId(), CreatorComponentType.FORM,
                                                (Long) blueprintRow.get("FORM_ID"));
    }
    
    /**
     * Records the blueprint's stage field as a FORMFIELD dependency; the id comes from a separate
     * query, not from the joined DataObject.
     */
    private static void fillStageFieldDetails(DataObject blueprintDetailsDao,
                                              DependencyHolder dependencyholder) throws Exception {
        dependencyholder.addReflectiveComponent(dependencyholder.getAppId(), CreatorComponentType.FORMFIELD,
                                                fetchStageFieldId(blueprintDetailsDao));
    }

    /**
     * Finds the stage field as the Form_Component of the blueprint's form whose LABEL_NAME is
     * Blueprint_Stage, and returns its FORM_COMPONENT_ID from the first matching row.
     */
    private static Long fetchStageFieldId(DataObject blueprintDetailsDao) throws Exception {
        SelectQuery fetchQuery = new SelectQueryImpl(new Table("Form_Component"));
        fetchQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));
        // The form id is taken from the already fetched Blueprint row, so this must run on a
        // DataObject from the blueprint query, not the transition query.
        Long formId = (Long) blueprintDetailsDao.getRow("Blueprint").get("FORM_ID");
        Criteria stageFieldCriteria = ZCCriteria.get(Column.getColumn("Form_Component", "FORM_ID"), formId, 0);
        // Both conditions are combined with and, so a field labelled Blueprint_Stage on another
        // form is not picked up.
        stageFieldCriteria = stageFieldCriteria.and(ZCCriteria.get(Column.getColumn("Form_Component", "LABEL_NAME"),
                                                                   "Blueprint_Stage", 0));
        fetchQuery.setCriteria(stageFieldCriteria);
        DataObject stageFieldDetailsDao = ZohoCreatorUtil.getPersistence().get(fetchQuery);
        Row formComponentRow = stageFieldDetailsDao.getRow("Form_Component");
        return (Long) formComponentRow.get("FORM_COMPONENT_ID");
    }

    /**
     * Adds every component referenced by the blueprint-level criteria as a FORMFIELD dependency,
     * passing the whole list in one call.
     */
    private static void fillBlueprintCriteriaComponents(DataObject blueprintDetailsDao, DependencyHolder dependencyholder) throws Exception {
        Row criteriaRow = blueprintDetailsDao.getRow("Blueprint_Criteria");
        // The code treats a missing Blueprint_Criteria row as a blueprint without criteria and
        // adds nothing in that case.
        if(criteriaRow != null){
            Long blueprintCriteriaId = (Long) criteriaRow.get("CRITERIA_ID");
            List<Long> involvedComponentIds = ReferenceUtil.getCompsBasedOnFileId(blueprintCriteriaId);
            dependencyholder.addReflectiveComponent(dependencyholder.getAppId(), CreatorComponentType.FORMFIELD,  involvedComponentIds);
        }
    }
    
    /**
     * Runs owner, criteria and workflow fillers over all Manual_Transition data in the DataObject;
     * both public entry points share this path.
     */
    private static void fillTransitionDetails(DataObject blueprintDetailsDao,
                                              DependencyHolder dependencyholder) throws Exception {
        fillTransitionOwnerComponents(blueprintDetailsDao,dependencyholder);
        fillTransitionCriteriaComponents(blueprintDetailsDao,dependencyholder);
        fillTransitionWorkflowComponents(blueprintDetailsDao, dependencyholder);
    }
    
    /**
     * Delegates each post-transition workflow to WorkflowReferenceUtil, which fills that
     * workflow's own dependencies into the same holder.
     */
    private static void fillTransitionWorkflowComponents(DataObject blueprintDetailsDao, DependencyHolder dependencyholder) throws Exception{
        List<Long> workflowIds = getTransitionsWorkflowIds(blueprintDetailsDao);
        for (Long transitionWorkflowId : workflowIds) {
            WorkflowReferenceUtil.fillFormWorkflowDependency(dependencyholder, transitionWorkflowId);
        }
    }
    
    /**
     * Collects POST_TRANSITION_WORKFLOW_ID from each Manual_Transition row in row order, keeping
     * duplicates; for example rows with ids 10, null, 10 give [10, 10], so workflow 10 is filled
     * twice.
     */
    private static List<Long> getTransitionsWorkflowIds(DataObject blueprintDetailsDao) throws Exception {
        Iterator<Row> manualTransitionsRowItr = blueprintDetailsDao.getRows("Manual_Transition");
        List<Long> transitionsWorkflowIds = new ArrayList<Long>();
        while (manualTransitionsRowItr.hasNext()) {
            Row row = manualTransitionsRowItr.next();
            Long workflowId = (Long) row.get("POST_TRANSITION_WORKFLOW_ID");
            // Transitions without a post-transition workflow have a null id and are skipped rather
            // than passed on.
            if (workflowId != null) {
                transitionsWorkflowIds.add(workflowId);
            }
        }
        return transitionsWorkflowIds;
    }

    /**
     * Gathers the criteria of all manual transitions and adds each component they involve as a
     * FORMFIELD dependency.
     */
    private static void fillTransitionCriteriaComponents(DataObject blueprintDetailsDao, DependencyHolder dependencyholder) throws Exception {
        List<Long> criteriaIds = getTransitionsCriteriaIds(blueprintDetailsDao);
        // Returning a Set means a field used by several transition criteria is added only once per
        // call.
        Set<Long> formComponentIds = ReferenceUtil.getInvolvedComponents(criteriaIds);
        for (Long componentId : formComponentIds) {
            dependencyholder.addReflectiveComponent(dependencyholder.getAppId(), CreatorComponentType.FORMFIELD, componentId);
        }
    }
    
    /**
     * Same walk as the workflow id collection, reading CRITERIA_ID instead; null criteria ids are
     * left out and duplicates are kept for ReferenceUtil to resolve.
     */
    private static List<Long> getTransitionsCriteriaIds(DataObject blueprintDetailsDao) throws Exception {
        Iterator<Row> manualTransitionsRowItr = blueprintDetailsDao.getRows("Manual_Transition");
        List<Long> transitionsCriteriaIds = new ArrayList<Long>();
        while (manualTransitionsRowItr.hasNext()) {
            Row row = manualTransitionsRowItr.next();
            Long criteriaId = (Long) row.get("CRITERIA_ID");
            if (criteriaId != null) {
                transitionsCriteriaIds.add(criteriaId);
            }
        }
        return transitionsCriteriaIds;
    }

    /**
     * Transition owners come from two sources here: owner profiles and owner form fields.
     */
    private static void fillTransitionOwnerComponents(DataObject blueprintDetailsDao, DependencyHolder dependencyholder) throws Exception {
        fillProfileDetails(blueprintDetailsDao,dependencyholder);
        fillUserFieldDetails(blueprintDetailsDao,dependencyholder);
    }
    
    /**
     * Each Transition_Owner_Field row names a form field whose value decides the transition owner,
     * so that field is recorded as a FORMFIELD dependency.
     */
    private static void fillUserFieldDetails(DataObject blueprintDetailsDao, DependencyHolder dependencyholder) throws Exception{
        Iterator<Row> userFieldsItr = blueprintDetailsDao.getRows("Transition_Owner_Field");
        while (userFieldsItr.hasNext()) {
            Row userFieldRow = userFieldsItr.next();
            dependencyholder.addReflectiveComponent(dependencyholder.getAppId(), CreatorComponentType.FORMFIELD, (Long)userFieldRow.get("FORM_COMPONENT_ID"));
        }
    }
    
    /**
     * Classifies each owner profile by its type from the app's metadata and records it as a user
     * or portal profile dependency.
     */
    private static void fillProfileDetails(DataObject blueprintDetailsDao, DependencyHolder dependencyholder) throws Exception{
        // The app resource is fetched once before the loop and reused for every profile lookup.
        ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(dependencyholder.getAppId());
        Iterator<Row> userProfilesItr = blueprintDetailsDao.getRows("Transition_Owner_Profile");
        while (userProfilesItr.hasNext()) {
            Row userFieldRow = userProfilesItr.next();
            // The profile entity is needed because the type that picks the component kind is not
            // in the fetched rows.
            Profiles profile = resource.getProfileEntity((Long) userFieldRow.get("PROFILE_ID"));
            // Profile types 1 and 3 are user profiles; any other type is a portal profile
            CreatorComponentType type = 
                profile.getType() == 1|profile.getType() ==  3? CreatorComponentType.USER_PROFILE : CreatorComponentType.PORTAL_PROFILE;
            // For example, a profile of type 3 is added as USER_PROFILE and one of type 2 as
            // PORTAL_PROFILE, each under the id reported by the profile entity.
            dependencyholder.addReflectiveComponent(dependencyholder.getAppId(), type, profile.getProfileId());
        }
    }
}
