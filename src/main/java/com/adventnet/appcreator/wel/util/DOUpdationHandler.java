/*
 * When a form field changes, this workflow task recalculates the formula fields that depend on it
 * and reschedules the schedules tied to it. executeTask maps the workflow variable to a form and
 * collects the affected script fields and schedule ids. A new record is recalculated in the
 * workflow's in-memory data object. An existing record is fetched through getDataObject, with
 * joins built by getJoinForTheFormComponent, then recalculated, stamped, saved and registered as
 * an edit. Rescheduling either runs at once or adds primary keys to the map held by
 * AppScriptUtil.formRescheduleDetails, which reschedule() later works through and clears.
 */
package com.adventnet.appcreator.wel.util;

import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.adventnet.appcreator.scheduler.utils.ScheduleIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorQueryUtil;
import com.adventnet.appcreator.util.NewNViewDataObjectConsUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.TableGenerationUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.internal.TaskContext;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Keeps no instance state, so each executeTask call depends only on its arguments, the workflow
 * message and the static maps it reads.
 */
public class DOUpdationHandler implements Task {

    private static Logger out = Logger.getLogger(DOUpdationHandler.class.getName());

    @Override
    public void executeTask(TaskContext taskContext, Hashtable valueHash) {
        try {
            WorkFlowMessage message = taskContext.getMessage();
            Long wfTemplateID = taskContext.getWorkFlowTemplateID();
            String variableName = (String) valueHash.get("nviewvariable");
            Long formComponentID = (Long) valueHash.get("formcomponentid");
            out.log(Level.INFO, "FormCompID : " + formComponentID);

            //Get the Corresponding nviewid for the DO
            Criteria cr = new Criteria(new Column("NView_Variables", "VARIABLE_NAME"), variableName, 0);
            cr = cr.and(new Criteria(new Column("NView_Variables", "TEMPLATE_ID"), wfTemplateID, 0));
            // The view name is read first from the field details held by
            // WorkEngineUtil.updateFieldDetail. The criteria built above is used only when that
            // has no "nviewname", to look the name up in NView_Variables by variable name and
            // template id.
            String nViewName = (String) ((HashMap) com.adventnet.workengine.util.WorkEngineUtil.updateFieldDetail.get()).get("nviewname");
            if (nViewName == null) {
                nViewName = (String) AppCreatorUtil.getCachedPer().get("NView_Variables", cr).getRow("NView_Variables").get("VIEW_NAME");
            }
            // The view name is the form id: view "1234" gives table "t_1234" and formID 1234. A
            // non-numeric name makes parseLong throw, which ends the task in the catch.
            String tableName = "t_" + nViewName;
            Long formID = Long.parseLong(nViewName);
            Long adminUserZuid = AppCreatorUtil.getOwnerZuid();

            Long appId = AppCreatorUtil.getAppIdForPageCompId(formID);
            ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appId, formID, adminUserZuid);
            DataObject formComponentObject = new WritableDataObject();
            DataObject workflowFormCompDO = new WritableDataObject();

            Map<Long, Map<String, String>> refCompInfo = new HashMap<Long, Map<String, String>>();
            Set<Long> formScriptFieldIDs = CreatorQueryUtil.getAffectedFormScriptFieldID(formID, formComponentID);
            ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
            Set<Long> scheduleEventIDs = form.getAffectedScheduleIdsForFormComp(formComponentID);

            // Both flags come only from set sizes, so when both sets are empty no form details are
            // loaded and nothing is recalculated or rescheduled.
            Boolean needFormulaCal = formScriptFieldIDs.size() > 0;
            Boolean needReSchedule = scheduleEventIDs.size() > 0;

            out.log(Level.INFO, "formScriptFieldIDs : " + formScriptFieldIDs);
            out.log(Level.INFO, "scheduleEventIDs : " + scheduleEventIDs);
            out.log(Level.INFO, "NeedFormulaCal : " + needFormulaCal);
            out.log(Level.INFO, "needReSchedule : " + needReSchedule);
            // These four lists run in parallel: entry i of each describes the same script field
            // (its workflow id, column, label and component id), and calculateFormula receives
            // them together.
            List workflowIDList = new ArrayList();
            List columnNamesList = new ArrayList();
            List labelNamesList = new ArrayList();
            List formComponentList = new ArrayList();

            String adminUser = (String) message.getTemplateData("SYSTEM_CONSTANTS", "MICKEY_ADMIN");
            String adminMailID = (String) message.getTemplateData("SYSTEM_CONSTANTS", "MICKEY_ADMINMAILID");
            String loginUser = (String) message.getTemplateData("SYSTEM_CONSTANTS", "MICKEY_USER");
            String loginMailID = (String) message.getTemplateData("SYSTEM_CONSTANTS", "MICKEY_USERMAILID");
            String ipAddress = (String) message.getTemplateData("SYSTEM_CONSTANTS", "CURRENT_IP_ADDRESS");

            if (needFormulaCal || needReSchedule) {
                // Form details and reference info are loaded once and shared by the formula and
                // schedule paths. If neither path is needed, formComponentObject stays an empty
                // WritableDataObject.
                formComponentObject = PersistenceUtil.getFormDetails(formID, false, true);
                refCompInfo = CreatorQueryUtil.getRefCompsDetails(formComponentObject);
                if (needFormulaCal) {
                    Iterator<Row> iter = formComponentObject.getRows("Form_Script_Field");
                    while (iter.hasNext()) {
                        Row scriptFieldRow = iter.next();
                        Long scriptFieldID = (Long) scriptFieldRow.get("FORM_COMPONENT_ID");
                        Long workFlowID = (Long) scriptFieldRow.get("WORKFLOW_ID");

                        // Only script fields in the affected set are collected, in the order their
                        // Form_Script_Field rows come back.
                        if (formScriptFieldIDs.contains(scriptFieldID)) {
                            Row formComponentRow = new Row("Form_Component");
                            formComponentRow.set("FORM_COMPONENT_ID", scriptFieldID);
                            formComponentRow = formComponentObject.findRow(formComponentRow);
                            workflowIDList.add(workFlowID);
                            columnNamesList.add(formComponentRow.get("COLUMN_NAME"));
                            labelNamesList.add(formComponentRow.get("LABEL_NAME"));
                            formComponentList.add(scriptFieldID);
                        }
                    }
                    // Loads the Workflow_FormComponents rows of every collected workflow; for an
                    // existing record they decide which related tables must be joined in.
                    Criteria wfFormCompCr = new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), workflowIDList.toArray(), 8);
                    workflowFormCompDO = AppCreatorUtil.getCachedPer().get("Workflow_FormComponents", wfFormCompCr);
                }
            }

            List<HashMap> oneToOneRelJoinDetailHashList = new ArrayList<HashMap>();
            List<HashMap> oneToManyRelJoinDetailHashList = new ArrayList<HashMap>();
            // Join details are built only for existing records that need formulas. Component type
            // 12 goes to the one-to-one list and type 13 to the one-to-many list; other types add
            // no join.
            if (!message.isDataObjectNew(wfTemplateID, variableName) && needFormulaCal) {
                Iterator<Row> wfFormCompItr = workflowFormCompDO.getRows("Workflow_FormComponents");
                List aliasList = TableGenerationUtil.getAliasedLookupFields(formID);
                while (wfFormCompItr.hasNext()) {
                    Row wfFormCompRow = wfFormCompItr.next();
                    Row formCompRow = formComponentObject.getRow("Form_Component", wfFormCompRow);
                    if (formCompRow.get("COMPONENT_TYPE").equals(12)) {
                        oneToOneRelJoinDetailHashList.add(getJoinForTheFormComponent(tableName, formComponentObject, formCompRow, aliasList));
                    } else if (formCompRow.get("COMPONENT_TYPE").equals(13)) {
                        oneToManyRelJoinDetailHashList.add(getJoinForTheFormComponent(tableName, formComponentObject, formCompRow, aliasList));
                    }

                }
            }
            if (message.isDataObjectNew(wfTemplateID, variableName)) {
                //Updating for new records
                Criteria ct = message.getDOCriteriaExpression(wfTemplateID, variableName);
                message.getDOSingleRowCriteria(wfTemplateID, variableName);
                message.isSingleRowPkCriteria(wfTemplateID, variableName);
                DataObject resultantDO = null;
                Row tableRow = null;
                // With a criteria expression, the record comes from the message's template data
                // and its first row of the form table is used. Otherwise the temporary data object
                // and its dominant-table row are used.
                if (ct != null) {
                    resultantDO = (DataObject) message.getTemplateData(wfTemplateID, variableName);
                    tableRow = resultantDO.getFirstRow(tableName);
                } else {
                    resultantDO = message.getTempDataObject(wfTemplateID, variableName);
                    tableRow = message.getTempDataObjectDomTableRow(wfTemplateID, variableName);
                }
                if (needFormulaCal) {
                    Hashtable workflowTemplateVars = NewNViewDataObjectConsUtil.getWorkflowTempHash(resultantDO, tableRow, formID, clientObject, null);
                    workflowTemplateVars.remove("ID");
                    AppScriptUtil.calculateFormula(appId, tableRow, workflowTemplateVars, workflowIDList, columnNamesList, labelNamesList, formComponentList, adminUser, adminMailID, loginUser, loginMailID, ipAddress, clientObject, adminUserZuid.toString());
                    // Writes the recalculated row back into the workflow's data object. Unlike the
                    // existing-record branch, no persistence update is made here.
                    resultantDO.updateRow(tableRow);
                }
            } else {
                //Updating for existing records
                DataObject dataObject = getDataObject(message, nViewName, wfTemplateID, variableName, oneToOneRelJoinDetailHashList, oneToManyRelJoinDetailHashList);
                // A null or empty fetch skips recalculation, rescheduling and edit registration.
                if (dataObject != null && !dataObject.isEmpty()) {
                    Row tableRow = dataObject.getRow(tableName);
                    if (needFormulaCal) {
                        Hashtable workflowTemplateVars = AppScriptUtil.getWorkflowTempHash(dataObject, formComponentObject, refCompInfo, tableRow, clientObject);
                        AppScriptUtil.calculateFormula(appId, tableRow, workflowTemplateVars, workflowIDList, columnNamesList, labelNamesList, formComponentList, adminUser, adminMailID, loginUser, loginMailID, ipAddress, clientObject, adminUserZuid.toString());
                        ZCForm zcform = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
                        // Which modifier columns are set depends on the form's added-user mode:
                        // user id only, both user id and name, or name only. The modified time is
                        // always stamped.
                        if (zcform.isAddedUserIDBased()) {
                            tableRow.set("MODIFIED_USER_ID", ZCAccountUsers.getInstance().getUserIdFromUserName(loginUser));
                        } else if (zcform.isBothAddedUserIDNameBased()) {
                            tableRow.set("MODIFIED_USER_ID", ZCAccountUsers.getInstance().getUserIdFromUserName(loginUser));
                            tableRow.set("MODIFIED_USER", loginUser);
                        } else {
                            tableRow.set("MODIFIED_USER", loginUser);
                        }
                        tableRow.set("MODIFIED_TIME", new Timestamp(System.currentTimeMillis()));
                        // The IP is written only when the table has IP columns; its column name
                        // comes from the form's "Modified_User_IP_Address" field.
                        if (ZohoCreatorUtil.hasIPAddressColumns(tableName)) {
                            tableRow.set(zcform.getFormField("Modified_User_IP_Address").getColumnName(), ipAddress);
                        }
                        dataObject.updateRow(tableRow);
                        // The record is saved only when formulas were recalculated. Rescheduling
                        // below uses the fetched data object either way.
                        AppCreatorUtil.getPersistence().update(dataObject);
                    }
                    if (needReSchedule) {
                        addToScheduleMap(formID, formComponentObject, dataObject);
                    }

                    // Hashtable rejects null values, so the mail id and IP are added only when
                    // present. A null admin or user value would throw here and end the task in the
                    // catch.
                    Hashtable wfTempVars = new Hashtable();
                    wfTempVars.put("MICKEY_ADMIN", adminUser);
                    wfTempVars.put("MICKEY_ADMINMAILID", adminMailID);
                    wfTempVars.put("MICKEY_USER", loginUser);
                    if (loginMailID != null) {
                        wfTempVars.put("MICKEY_USERMAILID", loginMailID);
                    }
                    if (ipAddress != null) {
                        wfTempVars.put("CURRENT_IP_ADDRESS", ipAddress);
                    }
                    // Registers the record as an "EDITRECORD" for the form, using its record link
                    // id and primary key. This runs for every non-empty fetch, even when no
                    // formula was recalculated.
                    clientObject.addRecordIdtoReportHash("EDITRECORD", formID, (Long) tableRow.get("RECORD_LINK_ID"), AppScriptUtil.getPkValue(tableRow), wfTempVars);
                }
            }
        } catch (Exception e) {
            out.log(Level.INFO, "Error", e);
        }
    }

    /**
     * There is nothing to stop: executeTask runs to completion and keeps no state between calls.
     */
    public void stopTask() {
    }

    /**
     * Under the new schedule code, collects the primary key of every row of table "t_"+formID into
     * the set kept for that form in the shared map, creating the set on first use. Duplicates
     * collapse: two edits of record 5 in form 1234 leave {5} under 1234. Otherwise the rows are
     * rescheduled at once. Either call can throw DataAccessException or ScheduleConfigureException
     * back to executeTask's catch.
     */
    private static void addToScheduleMap(Long formID, DataObject formComponentObject, DataObject dataObject) throws DataAccessException, ScheduleConfigureException {
        if(CreatorQueryUtil.useNewScheduleCode()) {
            out.log(Level.INFO, "addToScheduleMap :: true");
            Map<Long, Set<Long>> rescheduleMap = AppScriptUtil.formRescheduleDetails.get();
            Set<Long> pkSet = rescheduleMap.get(formID);
            if (pkSet == null) {
                pkSet = new HashSet<Long>();
                rescheduleMap.put(formID, pkSet);
            }
            String tableName = "t_" + formID;
            // The key column is the table name plus "_PK", for example "t_1234_PK".
            String pkColumn = tableName + "_PK";
            Iterator<Row> iter = dataObject.getRows(tableName);
            while(iter.hasNext()) {
                Row row = iter.next();
                pkSet.add((Long) row.get(pkColumn));
            }
        } else {
            out.log(Level.INFO, "addToScheduleMap :: false");
            ScheduleIntegrationUtil.editType3DataSchedule(formID, formComponentObject, dataObject);
        }
    }

    /**
     * Works through the keys gathered by addToScheduleMap in the map held by
     * AppScriptUtil.formRescheduleDetails.
     */
    public static void reschedule() throws DataAccessException, ScheduleConfigureException {
        reschedule(AppScriptUtil.formRescheduleDetails.get());
    }

    /**
     * For each form, reloads its details, takes the table name from the Form row's TABLE_NAME and
     * fetches the rows whose key is in the stored set. It reschedules only when rows remain, so
     * records deleted since they were queued are skipped. The map is cleared at the end even when
     * it was empty, but an exception mid-loop leaves it uncleared.
     */
    public static void reschedule(Map<Long, Set<Long>> rescheduleMap) throws DataAccessException, ScheduleConfigureException {
        if(!rescheduleMap.isEmpty()) {
            for(Map.Entry<Long, Set<Long>> entry : rescheduleMap.entrySet()) {
                Long formID = entry.getKey();
                Set<Long> pks = entry.getValue();
                DataObject formComponentObject = PersistenceUtil.getFormDetails(formID, false, true);
                Row formRow = formComponentObject.getRow("Form");
                String tableName = (String) formRow.get("TABLE_NAME");
                String pkColumn = tableName + "_PK";
                Criteria criteria = new Criteria(new Column(tableName, pkColumn), pks.toArray(new Long[pks.size()]), 8);
                DataObject dataObject = AppCreatorUtil.getPersistence().get(tableName, criteria);
                if(!dataObject.isEmpty()) {
                    ScheduleIntegrationUtil.editType3DataSchedule(formID, formComponentObject, dataObject);
                }
            }
        }
        rescheduleMap.clear();
    }

    /**
     * Fetches the existing record with its related tables. The single-row criteria comes from the
     * message. For a temporary data object it is replaced by criteria built from that object's
     * first dominant-table row. The view's dominant table name is used only for that lookup.
     */
    private static DataObject getDataObject(WorkFlowMessage message, String viewName, Long wfTemplateID, String variableName, List<HashMap> oneToOneRelJoinDetailHashList, List<HashMap> oneToManyRelJoinDetailHashList) throws DataAccessException {

        String tableName = com.adventnet.workengine.util.PersistenceUtil.getDominantTableofView(viewName);
        Criteria singleRowCt = message.getDOSingleRowCriteria(wfTemplateID, variableName);

        List sortColumns = message.getDOSortColumns(wfTemplateID, variableName);
        message.getDORange(wfTemplateID, variableName);
        DataObject returnDO = new WritableDataObject();
        if (message.isTempDO(wfTemplateID, variableName)) {
            DataObject dataObject = message.getTempDataObject(wfTemplateID, variableName);
            singleRowCt = QueryConstructor.formCriteria(dataObject.getFirstRow(tableName));
        }
        // All one-to-one join details are merged into one hash with the same "joinlist" and
        // "aliasHash" keys that getJoinForTheFormComponent returns. Later alias entries overwrite
        // earlier ones with the same key.
        HashMap oneToOneRelJoinHash = new HashMap();
        List joinList = new ArrayList();
        Hashtable aliashHash = new Hashtable();
        oneToOneRelJoinHash.put("joinlist", joinList);
        oneToOneRelJoinHash.put("aliasHash", aliashHash);
        for (int i = 0; i < oneToOneRelJoinDetailHashList.size(); i++) {
            HashMap tempJoinHash = oneToOneRelJoinDetailHashList.get(i);
            List tempJoinList = (List) tempJoinHash.get("joinlist");
            for (int j = 0; j < tempJoinList.size(); j++) {
                // A join already in the merged list is not added again, so fields sharing a join
                // do not repeat it.
                if (!joinList.contains(tempJoinList.get(j))) {
                    joinList.add(tempJoinList.get(j));
                }
            }
            aliashHash.putAll((Hashtable) tempJoinHash.get("aliasHash"));
        }

        //Fetch the records of the default tables with the one-to-one joins

        returnDO.merge(com.adventnet.workengine.util.PersistenceUtil.getForView(viewName, singleRowCt, sortColumns, null, oneToOneRelJoinHash, true, true, 0));

        //Fetch the records of each one-to-many relation
        for (int i = 0; i < oneToManyRelJoinDetailHashList.size(); i++) {
            HashMap oneToManyRelJoinHash = oneToManyRelJoinDetailHashList.get(i);
            returnDO.merge(com.adventnet.workengine.util.PersistenceUtil.getForView(viewName, singleRowCt, sortColumns, null, oneToManyRelJoinHash, true, true, 0));
        }
        return returnDO;
    }

    /**
     * Builds the two joins that link the dominant table to a lookup field's referenced table. The
     * first joins the dominant table to the relation table named in Form_Select_Option on the
     * dominant table's first primary key column. The second joins the relation table to the
     * referenced table on that table's first primary key column. If the field has no
     * Form_Select_Option row, the null row makes this throw.
     */
    private static HashMap getJoinForTheFormComponent(String domTable, DataObject formComponentObject, Row formCompRow, List aliasList)
            throws DataAccessException, MetaDataException {
        String domTablePK = (String) MetaDataUtil.getTableDefinitionByName(domTable).getPrimaryKey().getColumnList().get(0);
        Criteria formSelCr = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formCompRow.get("FORM_COMPONENT_ID"), 0);
        Row formSelOptionRow = formComponentObject.getRow("Form_Select_Option", formSelCr);
        String relTable = (String) formSelOptionRow.get("TABLE_NAME");
        Long refFormComponentID = (Long) formSelOptionRow.get("REF_FORM_COMPONENT_ID");
        Long fcId = (Long) formSelOptionRow.get("FORM_COMPONENT_ID");
        String refTable = TableGenerationUtil.getTableNameForFormComponent(refFormComponentID);
        String refTablePK = (String) MetaDataUtil.getTableDefinitionByName(refTable).getPrimaryKey().getColumnList().get(0);
        String refTableAlias;
        // A field in the aliased lookup list gets its referenced table aliased as the field id
        // plus "_" plus the table: field 77 referencing "t_900" gives "77_t_900". This keeps two
        // lookups to the same table apart.
        if (aliasList.contains(fcId)) {
            refTableAlias = fcId + "_" + refTable;
        } else {
            refTableAlias = refTable;
        }
        Join join1 = new Join(new Table(domTable), new Table(relTable), new String[]{domTablePK}, new String[]{domTablePK}, 1);
        Join join2 = new Join(new Table(relTable), new Table(refTable, refTableAlias), new String[]{refTablePK}, new String[]{refTablePK}, 1);
        List joinList = new ArrayList();
        joinList.add(join1);
        joinList.add(join2);

        Hashtable aliashHash = new Hashtable();
        // The alias map is filled only when an alias was made, mapping the alias to the relation
        // table; otherwise it stays empty.
        if (!refTable.equals(refTableAlias)) {
            aliashHash.put(refTableAlias, relTable);
        }
        HashMap returnHash = new HashMap();
        returnHash.put("joinlist", joinList);
        returnHash.put("aliasHash", aliashHash);
        return returnHash;
    }
}
