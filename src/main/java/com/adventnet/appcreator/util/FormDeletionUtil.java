/*
 * Deletes forms together with the hidden forms behind some of their fields, and schedules their
 * database tables to be dropped later. deleteForm passes each form through handleFormDeletion.
 * That method removes holder entries, views, index constraints, email aliases and page-component
 * rows, and recurses into inline subforms, sequence -12 lookups and integration forms. When table
 * dropping is on, the same walk gathers table names, composite-field descriptors and app/form
 * pairs into collections that all calls share. invokeDeleteAppSchedule then turns those
 * collections into numbered inputs for a task that runs after a configurable number of days, or
 * stores the task input on a FormDSHolder instead.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.nview.NViewUtil;
import com.adventnet.ds.query.Column;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintManager;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.detailsholder.DetailsHandler;
import com.zoho.creator.edit.form.detailsholder.FieldDetails;
import com.zoho.creator.edit.form.detailsholder.FormDetails;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.packages.v2.form.operation.FormDSHolderOperations;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class FormDeletionUtil {

    /**
     * Only invokeDeleteRelTableSchedule logs through this logger.
     */
    private static Logger out = Logger.getLogger(FormDeletionUtil.class.getName());

    /**
     * Adds every collected name as an input on the SystemScheduler singleton, one kind code per
     * collection: 3 for main tables, 2 for relation tables, 4 for composite descriptors and 5 for
     * app/form paths. The two sets are iterated without a null check, so callers must pass
     * non-null sets; the list and the map may be null.
     */
    public static void invokeDeleteAppSchedule(String taskName, Set<String> relTableName, Set<String> mainFormTableName, ArrayList<String> formCompDetList, FormDSHolder formDSHolder, HashMap<Long, Set<Long>> stratusDeletePaths) throws Exception{

        int delay = getScheduleTiming();
        // The 24L makes the product long, so large day counts cannot overflow int. With the
        // default 7 days, the delay is 7 × 86,400,000 = 604,800,000 ms plus 120,000 ms, giving
        // 604,920,000 ms from now.
        long execTime = System.currentTimeMillis() + (delay * 24L * 60 * 60 * 1000) + (2 * 60 * 1000);


        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        zcSystemSchedule.setTxnTimeOut(-1);

        int count =0;

		for(String tableName: mainFormTableName){
			zcSystemSchedule.addScheduleInput("Main Form Table"+ count, String.valueOf(3), tableName);
            count++;
		}

		// Resetting the counter restarts each kind's keys at 0, e.g. "Rel_Table_Name0",
		// "Rel_Table_Name1". The keys stay distinct from other kinds because the prefixes differ.
		count =0;

		for(String tableName: relTableName){
			zcSystemSchedule.addScheduleInput("Rel_Table_Name"+ count, String.valueOf(2), tableName);
            count++;
		}

        if(formCompDetList != null){
            count = 0;
            for(int i =0 ; i < formCompDetList.size();i++){
                String input = formCompDetList.get(i);
                zcSystemSchedule.addScheduleInput("formId-columnName-compType-" + count , "4", input);
                count++;
            }
        }

        // The map is flattened with a single counter across all apps. App 10 with forms {1, 2}
        // yields "appId-formId-0" = "10/1" and "appId-formId-1" = "10/2".
        if(stratusDeletePaths != null) {
            count = 0;
            for (Long appId : stratusDeletePaths.keySet()) {
                for (Long formId : stratusDeletePaths.get(appId)) {
                    zcSystemSchedule.addScheduleInput("appId-formId-" + count, String.valueOf(5), appId + "/" + formId);
                    count++;
                }
            }
        }

        // Without a holder the task is created immediately under the FormTableDropTask class. With
        // a holder, only the built task input is stored on it through addFormDelSchedule, and
        // nothing is created here.
        if (formDSHolder == null) {
            zcSystemSchedule.create(taskName, "com.zoho.creator.task.FormTableDropTask", execTime);
        } else {
            formDSHolder.addFormDelSchedule(zcSystemSchedule.createScheduleTaskInput(taskName, execTime));
        }
    }

    /**
     * Schedules only relation tables, to be dropped one minute from now. Each element is turned
     * into a name with toString. Any exception is logged rather than thrown, so the caller carries
     * on even if no task was created.
     */
    public static void invokeDeleteRelTableSchedule(String taskName , Iterator relTableName) {

        try {
            long execTime = System.currentTimeMillis() + (1 * 60 * 1000);

        	SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
    		int i=0;
    		
    		while(relTableName.hasNext()) {
    			zcSystemSchedule.addScheduleInput("Rel_Table_Name"+ (i++), "2", relTableName.next().toString());
    		}
            zcSystemSchedule.create(taskName, "com.zoho.creator.task.RelTableDropTask", execTime);
        } catch (Exception e) {
            out.log(Level.SEVERE, "Error in the rel table deletion jobcreation ", e);
        }	
	}

    /**
     * Reads the "formDeletionTime" rebrand value as a day count. If it is absent, or configured as
     * -1, the method falls back to 7. For example "3" gives 3, null gives 7 and "0" gives 0, which
     * leaves only the two-minute margin. A non-numeric value makes parseInt throw
     * NumberFormatException.
     */
    public static int getScheduleTiming(){

//        Number of days the scheduled table drop is delayed by.
        int formDeletionTime = -1;
        String deleteTime = BusinessUtil.getRebrandValForKey("formDeletionTime");
        if(deleteTime != null)
            formDeletionTime = Integer.parseInt(deleteTime);

        if(formDeletionTime != -1){
            return formDeletionTime; // In days
        }
        return new Integer(7); // In days
    }

    public static void dropCPAIndexConstraint(Long formId) throws Exception {
        KeyConstraintManager.getInstance().dropIndexConstraintMeta(formId);
    }

    /**
     * Loads every form of the app into a flat list. If the app has no forms it returns before
     * deleteForm, so no holder change and no schedule happen.
     */
    public static void handleAllFormDeletionsDuringAppDeletion(Long appId, boolean handleTablesDrop, FormDSHolder formDSHolder) throws Exception {
        List<FormDetails> formDetailsList = new ArrayList<>();
        HashMap<Long, HashMap<Long, FormDetails>> allAppDetails = new HashMap<>();
        DetailsHandler.fillAllFormDetailsListForAppDeletion(appId, allAppDetails, formDetailsList);
        if (formDetailsList.isEmpty()) {
            return;
        }
        deleteForm(formDetailsList, formDSHolder, handleTablesDrop);
    }

    /**
     * Only gathers names into the three caller-supplied collections and deletes nothing. Passing
     * false lets the private overload descend into inline subforms and sequence -12 lookups
     * itself. The app/form paths it gathers stay local and are not handed back.
     */
    public static void fillDroppableTablesInFormDeletionForApp(Long appId, Set<String> relTableNameList, Set<String> mainFormTableNameList, ArrayList<String> formCompDetList) throws Exception {
        List<FormDetails> formDetailsList = new ArrayList<>();
        HashMap<Long, HashMap<Long, FormDetails>> allAppDetails = new HashMap<>();
        HashMap<Long, Set<Long>> stratusDeletePaths = new HashMap<>();
        DetailsHandler.fillAllFormDetailsListForAppDeletion(appId, allAppDetails, formDetailsList);
        for (FormDetails formDetails : formDetailsList) {
            fillDroppableTablesInFormDeletionForApp(formDetails, relTableNameList, mainFormTableNameList, formCompDetList, false, stratusDeletePaths);
        }
    }

    /**
     * All forms share the same accumulators. Because the table collections are sets, a table named
     * by several forms is scheduled once, while formCompDetList keeps every entry. The shared
     * ignoreDeletedIntegFields list lets each integration check see the integration fields handled
     * earlier in the batch. The schedule is created only after every form is processed, and only
     * when handleTablesDrop is true.
     */
    public static void deleteForm(List<FormDetails> formDetailsList, FormDSHolder formDSHolder, boolean handleTablesDrop) throws Exception {
        Set<String> mainFormTableNameList = new HashSet<>();
        Set<String> relTableNameList = new HashSet<>();
        ArrayList<String> formCompDetList = new ArrayList<>();
        List<Long> ignoreDeletedIntegFields = new ArrayList<>();
        HashMap<Long, Set<Long>> stratusDeletePaths = new HashMap<>();
        for (FormDetails formDetails : formDetailsList) {
            handleFormDeletion(formDetails, relTableNameList, mainFormTableNameList, formCompDetList, formDSHolder, handleTablesDrop, ignoreDeletedIntegFields,stratusDeletePaths);
        }
        if (handleTablesDrop) {
            invokeDeleteAppSchedule("FormTableDropTask", relTableNameList, mainFormTableNameList, formCompDetList, formDSHolder, stratusDeletePaths);
        }
    }

    // fillTableDetailsForDrop --> whether the droppable tables are collected for the scheduled drop
    private static void handleFormDeletion(FormDetails formDetails, Set<String> relTableNameList, Set<String> mainFormTableNameList, ArrayList<String> formCompDetList, FormDSHolder formDSHolder, boolean fillTableDetailsForDrop, List<Long> ignoreDeletedIntegFields, HashMap<Long, Set<Long>> stratusDeletePaths) throws Exception {
        // True is passed here because handleFormDeletion recurses into the same hidden forms and
        // each recursive call gathers its own tables. Letting the collector recurse as well would
        // add the hidden forms twice, which would duplicate entries in formCompDetList.
        if (fillTableDetailsForDrop) {
            fillDroppableTablesInFormDeletionForApp(formDetails, relTableNameList, mainFormTableNameList, formCompDetList, true, stratusDeletePaths);
        }
        if (formDSHolder != null) {
            FormDSHolderOperations.removeFormDetailsFromHolder(formDSHolder, formDetails.getAppId(), formDetails.getFormId());
        }
        // Only a form with a non-blank table name has its form-id view deleted, its table passed
        // to AppScriptUtil and its CPA index constraint dropped.
        if (StringUtils.isNotBlank(formDetails.getTableName())) {
            if (formDSHolder != null) {
                FormDSHolderOperations.removeFormNViewFromHolder(formDSHolder, formDetails.getFormId());
            }
            NViewUtil.deleteNView(String.valueOf(formDetails.getFormId()));
            AppScriptUtil.handleTableDeletion(formDetails.getTableName());
            dropCPAIndexConstraint(formDetails.getFormId());
        }
        //email alias entry in db
        FormDBQueryUtil.deleteFormEmailAliasEntries(null, formDetails.getFormId());
        // A form may also have a separately stored view id. When it does, that view is removed
        // from the holder and deleted by id.
        Long nViewId = FormDBQueryUtil.getFormNViewId(formDetails.getFormId());
        if (nViewId != null) {
            if (formDSHolder != null) {
                FormDSHolderOperations.removeFormNViewFromHolder(formDSHolder, nViewId);
            }
            NViewUtil.deleteNView(nViewId);
        }
        if (formDetails.getAllFieldDetails() != null) {
            boolean isNewPopulation = BusinessUtil.isNewPopulation();
            for (FieldDetails fieldDetails : formDetails.getAllFieldDetails().values()) {
                // For an inline subform the hidden form is deleted recursively first. Then the
                // Page_Component row whose PAGE_COMPONENT_ID equals the hidden form's id is
                // removed.
                if (fieldDetails.getFieldUISpecificComponentType() == FieldEnums.FieldUISpecificComponentType.SUB_FORM.getFieldUISpecificComponentType() && FormEnums.FormCategory.isInlineForm(fieldDetails.getFieldReferenceDetails().getRefFormDetails().getFormCategory())) {
                    FormDetails subFormHiddenFormDetails = fieldDetails.getFieldReferenceDetails().getRefFormDetails();
                    handleFormDeletion(subFormHiddenFormDetails, relTableNameList, mainFormTableNameList, formCompDetList, formDSHolder, fillTableDetailsForDrop, ignoreDeletedIntegFields, stratusDeletePaths);
                    AppCreatorUtil.getPersistenceLite().delete(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), subFormHiddenFormDetails.getFormId(), 0));
                }
                // sequence number -12 marks the blueprint lookup fields
                if (fieldDetails.getSequenceNumber() == -12 && (fieldDetails.getFieldUISpecificComponentType() == FieldEnums.FieldUISpecificComponentType.SINGLE_SELECT_LOOKUP.getFieldUISpecificComponentType() || fieldDetails.getFieldUISpecificComponentType() == FieldEnums.FieldUISpecificComponentType.MULTI_SELECT_LOOKUP.getFieldUISpecificComponentType())) {
                    FormDetails blueprintHiddenFormDetails = fieldDetails.getFieldReferenceDetails().getRefFormDetails();
                    handleFormDeletion(blueprintHiddenFormDetails, relTableNameList, mainFormTableNameList, formCompDetList, formDSHolder, fillTableDetailsForDrop, ignoreDeletedIntegFields, stratusDeletePaths);
                    AppCreatorUtil.getPersistenceLite().delete(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), blueprintHiddenFormDetails.getFormId(), 0));
                }
                // A form referenced by an array field, or with select type 1, is not recursed
                // into. Only its view, holder entry, page-component row and, for array fields, its
                // index constraint are removed here. Its table is gathered by the collector
                // through the matching check.
                if (fieldDetails.getFieldReferenceDetails() != null && (fieldDetails.getFieldReferenceDetails().isArrayField() || (fieldDetails.getFieldReferenceDetails().getSelectType() != null && fieldDetails.getFieldReferenceDetails().getSelectType() == 1))) {
                    FormDetails refFormDetails = fieldDetails.getFieldReferenceDetails().getRefFormDetails();
                    if (formDSHolder != null) {
                        FormDSHolderOperations.removeFormNViewFromHolder(formDSHolder, refFormDetails.getFormId());
                    }
                    NViewUtil.deleteNView(refFormDetails.getFormId().toString());
                    if (fieldDetails.getFieldReferenceDetails().isArrayField()) {
                        dropCPAIndexConstraint(refFormDetails.getFormId());
                    }
                    AppCreatorUtil.getPersistenceLite().delete(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), refFormDetails.getFormId(), 0));
                }
                // Integration fields are handled only when BusinessUtil reports new population.
                // FormPopulationUtil decides whether the hidden form is deleted, given the ids
                // gathered so far. The field's own component id is appended after that check,
                // whatever the outcome, so later integration fields see it.
                if (fieldDetails.getFieldUISpecificComponentType() == FieldEnums.FieldUISpecificComponentType.INTEGRATION.getFieldUISpecificComponentType() && isNewPopulation) {
                    FormDetails integHiddenFormDetails = fieldDetails.getFieldReferenceDetails().getRefFormDetails();
                    boolean isThirdPartyFormDeleteNeeded = FormPopulationUtil.isThirdPartyFormDeleteNeeded(integHiddenFormDetails.getFormId(), false, ignoreDeletedIntegFields);
                    if (isThirdPartyFormDeleteNeeded) {
                        handleFormDeletion(integHiddenFormDetails, relTableNameList, mainFormTableNameList, formCompDetList, formDSHolder, fillTableDetailsForDrop, ignoreDeletedIntegFields, stratusDeletePaths);
                        AppCreatorUtil.getPersistenceLite().delete(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), integHiddenFormDetails.getFormId(), 0));
                    }
                    ignoreDeletedIntegFields.add(fieldDetails.getFormComponentId());
                }
            }
        }
    }

    /**
     * Gathers the form's own table, the relation tables of its reference fields, the tables of
     * forms referenced by array fields or select type 1, and the relation tables of multi-select
     * system lookups. It also builds composite descriptors in the form
     * "formId,columnName,componentType" and records type 42 fields by app. Empty table names are
     * skipped except for referenced forms, whose names are added unchecked.
     */
    private static void fillDroppableTablesInFormDeletionForApp(FormDetails formDetails, Set<String> relTableNameList, Set<String> mainFormTableNameList, ArrayList<String> formCompDetList, boolean ignoreRecursiveForms,HashMap<Long,Set<Long>> stratusDeletePaths) throws Exception {
        if (StringUtils.isNotBlank(formDetails.getTableName())) {
            mainFormTableNameList.add(formDetails.getTableName());
        }
        if (formDetails.getAllFieldDetails() != null) {
            Hashtable<Long, Long> formIdVsAppId = new Hashtable<>();
            for (FieldDetails fieldDetails : formDetails.getAllFieldDetails().values()) {
                if (fieldDetails.getFieldReferenceDetails() != null) {
                    if (StringUtils.isNotBlank(fieldDetails.getFieldReferenceDetails().getRelTableName())) {
                        relTableNameList.add(fieldDetails.getFieldReferenceDetails().getRelTableName());
                    }
                    if ((fieldDetails.getFieldReferenceDetails().getSelectType() != null && fieldDetails.getFieldReferenceDetails().getSelectType() == 1) || fieldDetails.getFieldReferenceDetails().isArrayField()) {
                        mainFormTableNameList.add(fieldDetails.getFieldReferenceDetails().getRefFormDetails().getTableName());
                    }
                }
                if (fieldDetails.getFieldUISpecificComponentType() == FieldEnums.FieldUISpecificComponentType.MULTI_SELECT_SYSTEM_LOOKUP.getFieldUISpecificComponentType() && StringUtils.isNotBlank(fieldDetails.getSystemLookupRelTableName())) {
                    relTableNameList.add(fieldDetails.getSystemLookupRelTableName());
                }
                if (FieldEnums.FieldUISpecificComponentType.isCompositeField(fieldDetails.getFieldUISpecificComponentType())) {
                    // The type 42 check is an else branch, so it is reached only for fields that
                    // are not composite.
                    formCompDetList.add(formDetails.getFormId() + "," + fieldDetails.getColumnName() + "," + fieldDetails.getFieldUISpecificComponentType());
                }else if(fieldDetails.getFieldUISpecificComponentType() == 42) {

                    if(!formIdVsAppId.containsKey(formDetails.getFormId())) {
                        formIdVsAppId.put(formDetails.getFormId(), formDetails.getAppId());
                    }
                    // collect the form under its app for the stratus path cleanup
                    if(!stratusDeletePaths.containsKey(formDetails.getAppId())){
                        stratusDeletePaths.put(formDetails.getAppId(),new HashSet<>());
                    }

                    // The containsKey block above guarantees an entry, so getOrDefault always
                    // returns the stored set. A form with several type 42 fields is recorded once,
                    // because the set ignores duplicates.
                    stratusDeletePaths.getOrDefault(formDetails.getAppId(), new HashSet<>()).add(formDetails.getFormId());
                }
                // Only inline subforms and sequence -12 single- or multi-select lookups are
                // descended into. Integration forms and forms referenced by array fields or select
                // type 1 contribute only what the checks above gather.
                if (!ignoreRecursiveForms) {
                    if (fieldDetails.getFieldUISpecificComponentType() == FieldEnums.FieldUISpecificComponentType.SUB_FORM.getFieldUISpecificComponentType() && FormEnums.FormCategory.isInlineForm(fieldDetails.getFieldReferenceDetails().getRefFormDetails().getFormCategory())) {
                        FormDetails subFormHiddenFormDetails = fieldDetails.getFieldReferenceDetails().getRefFormDetails();
                        fillDroppableTablesInFormDeletionForApp(subFormHiddenFormDetails, relTableNameList, mainFormTableNameList, formCompDetList, ignoreRecursiveForms, stratusDeletePaths);
                    }
                    if (fieldDetails.getSequenceNumber() == -12 && (fieldDetails.getFieldUISpecificComponentType() == FieldEnums.FieldUISpecificComponentType.SINGLE_SELECT_LOOKUP.getFieldUISpecificComponentType() || fieldDetails.getFieldUISpecificComponentType() == FieldEnums.FieldUISpecificComponentType.MULTI_SELECT_LOOKUP.getFieldUISpecificComponentType())) {
                        FormDetails blueprintHiddenFormDetails = fieldDetails.getFieldReferenceDetails().getRefFormDetails();
                        fillDroppableTablesInFormDeletionForApp(blueprintHiddenFormDetails, relTableNameList, mainFormTableNameList, formCompDetList, ignoreRecursiveForms, stratusDeletePaths);
                    }
                }
            }
        }
    }
}
