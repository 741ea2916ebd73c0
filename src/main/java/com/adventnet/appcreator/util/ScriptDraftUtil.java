/*
 * Keeps each workflow's script text as a draft file in the file store, linked to the workflow by a
 * ScriptDraftDetail row that holds WORKFLOW_ID and FILE_ID. addScriptToDraft and
 * addEventScriptToDraft write or rewrite that file when a script is saved, and they reuse the old
 * workflow's file when one exists. When actions are deleted, moveFileToTrash or
 * getDraftMoveToTrash record the draft's file in ScriptTrashDetail with a JSON TRASH_INFO naming
 * its owner, and getInfoString turns those objects back into readable paths. deleteFilesFromZFS
 * removes stored files and draft rows for a deletion operation. The write, trash and delete paths
 * log failures instead of throwing, while getDraftMoveToTrash and the lookups declare their
 * exceptions.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.gensrc.GenerateForm;
import com.adventnet.appcreator.wel.welobj.WorkFlow;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.OperationInfo;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers and constants, so every piece of shared state lives in the
 * ScriptDraftDetail and ScriptTrashDetail tables and in the file store.
 */
public class ScriptDraftUtil {

    private static final Logger LOGGER = Logger.getLogger(ScriptDraftUtil.class.getName());
    /**
     * These three values are passed to CreatorFileAPI.addFile by addToNewFile, so every new draft
     * file is created with the same content type, extension and index setting.
     */
    private static final Boolean indexChanges = false;
    private static final String contentType = "text";
    private static final String ext = "ds";

    /**
     * These are the keys of the TRASH_INFO JSON, which getInfoString reads. moveFileToTrash writes
     * the same keys as string literals, so changing a value here breaks the reading of rows that
     * are already stored.
     */
    public static final String FORMID = "FID";
    public static final String FORMCOMPID = "FCID";
    public static final String BUTTONID = "BID";
    public static final String SUBFORMCOMPID = "SFCID";
    /**
     * getInfoString appends the value under this key last, after "--&gt;" when a path comes before
     * it.
     */
    public static final String WFTYPENAME = "WFTN";
    /**
     * These are the fixed WFTN values for application functions and the three schedule kinds.
     * Event-based actions store the label from GenerateForm.eventDisplayNameHash instead.
     */
    public static final String WFTYPENAME_APPWF = "function";
    public static final String WFTYPENAME_CS = "Custom Schedule";
    public static final String WFTYPENAME_FS = "Form Schedule";
    public static final String WFTYPENAME_RS = "Report Schedule";

    /**
     * Gathers WORKFLOW_ID from rows of the six action tables and FILE_ID from ScriptTrashDetail
     * rows in the operation's data object, then hands both lists to deleteFromZFS. The trash check
     * is a separate if because a trash row never matches an action table name.
     */
    public static void deleteFilesFromZFS(OperationInfo opInfo) {
        List<Long> workFlowIDList = new ArrayList<Long>();
        List<Long> fileIDList = new ArrayList<Long>();
        List actionInfoList = opInfo.getDataObject().getOperations();
        for (Iterator it = actionInfoList.iterator(); it.hasNext();) {
            ActionInfo actionInfo = (ActionInfo) it.next();
            Row row = actionInfo.getValue();
            String tableName = row.getTableName();
            if (tableName.equals("FormAction")) {
                workFlowIDList.add((Long) row.get("WORKFLOW_ID"));
            } else if (tableName.equals("FormCompAction")) {
                workFlowIDList.add((Long) row.get("WORKFLOW_ID"));
            } else if (tableName.equals("SubFormComp_CompAction")) {
                workFlowIDList.add((Long) row.get("WORKFLOW_ID"));
            } else if (tableName.equals("Application_Workflows")) {
                workFlowIDList.add((Long) row.get("WORKFLOW_ID"));
            } else if (tableName.equals("ZC_Form_Event")) {
                workFlowIDList.add((Long) row.get("WORKFLOW_ID"));
            } else if (tableName.equals("ZC_Custom_Event")) {
                workFlowIDList.add((Long) row.get("WORKFLOW_ID"));
            }
            if (tableName.equals("ScriptTrashDetail")) {
                fileIDList.add((Long) row.get("FILE_ID"));
            }
        }
        deleteFromZFS(workFlowIDList, fileIDList);
    }

    /**
     * Adds the draft files of the given workflows to fileIDList in place, so the caller's list
     * grows. It deletes every collected file from the store and then deletes the draft rows of
     * those workflows. Any failure is logged with the current account's space ID rather than
     * thrown.
     */
    public static void deleteFromZFS(List<Long> workFlowIDList, List<Long> fileIDList) {
        try {
            // With no workflows, only the trash file IDs passed in by the caller are deleted.
            if (workFlowIDList.size() > 0) {
                SelectQuery query = new SelectQueryImpl(new Table("ScriptDraftDetail"));
                query.addSelectColumn(new Column(null, "*"));
                query.setCriteria(new Criteria(new Column("ScriptDraftDetail", "WORKFLOW_ID"), workFlowIDList.toArray(), 8));
                DataObject sdDO = AppCreatorUtil.getPersistence().get(query);
                Iterator<Row> iter = sdDO.getRows("ScriptDraftDetail");
                while (iter.hasNext()) {
                    // Draft file IDs are appended after any trash file IDs the caller supplied.
                    fileIDList.add((Long) iter.next().get("FILE_ID"));
                }
            }
            if (fileIDList.size() > 0) {
                CreatorFileAPI fileAPI = CreatorFileAPI.getInstance();
                fileAPI.deleteFiles(fileIDList);
                RelationalAPI relAPI = RelationalAPI.getInstance();
                // The draft rows are deleted only after the files, so a failure in deleteFiles
                // jumps to the catch and leaves the rows in place.
                Criteria delCr = new Criteria(new Column("ScriptDraftDetail", "WORKFLOW_ID"), workFlowIDList.toArray(), 8);
                String queryStr = relAPI.getDeleteSQL("ScriptDraftDetail", delCr);
                relAPI.execute(queryStr);
            }
        } catch (Exception e) {
            // Building the log message needs the account lookup, which can fail as well, so it has
            // its own catch that falls back to a plain log entry.
            try {
                MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
                ZCAccount account = mmbi.getAccount();
                Long zuid = account.getZohoSpaceId();
                String message = AppCreatorUtil.getExceptionMessage("Script Trash Error", e.getMessage(), DataModelConstants.EXCEPTION_MAILID, "", zuid.toString(), e, null);
                LOGGER.log(Level.SEVERE, CreatorExceptionTag.SCRIPT_TRASH_ERROR.toString()+ message, e);
            } catch (Exception exception) {
                 LOGGER.log(Level.SEVERE, "Exception", exception);
            }
        }
    }

    /**
     * Finds the first operation row from a known action table and records in a JSON object which
     * form, field, subform field, button or schedule owned the workflow. If that workflow has a
     * draft, a ScriptTrashDetail row is inserted that points at the same file, and the file is
     * neither copied nor removed. The application's trash is then purged, and the files of the
     * purged entries are deleted. Any exception is logged with the owner's ID.
     */
    public static void moveFileToTrash(OperationInfo opInfo) {
        try{
            Long applicationID = null;
            JSONObject trashFileJSONInfo = new JSONObject();
            Long workFlowID = null;
            List actionInfoList = opInfo.getDataObject().getOperations();
            for (Iterator it = actionInfoList.iterator(); it.hasNext();) {
                ActionInfo actionInfo = (ActionInfo) it.next();
                Row row = actionInfo.getValue();
                String tableName = row.getTableName();
                // Each branch ends in break, so only the first matching row decides the owner. The
                // JSON keys and applicationID are written only when the owning application
                // resolves, but workFlowID is set regardless, so the trash insert below still runs
                // with whatever was gathered.
                if (tableName.equals("FormAction")) {
                    Long formID = (Long)row.get("FORM_ID");
                    Integer type = (Integer)row.get("EVENT");
                    workFlowID = (Long)row.get("WORKFLOW_ID");
                    DataObject appDO = getApplicationDOGivenFormID(formID);
                    if(!appDO.isEmpty()) {
                        applicationID = (Long)appDO.getRow("WebApplication").get("APPLICATION_ID");
                        trashFileJSONInfo.put("FID", formID);
                        trashFileJSONInfo.put("WFTN", GenerateForm.eventDisplayNameHash.get(type));
                    }
                    break;
                } else if (tableName.equals("FormCompAction")) {
                    Long formCompID = (Long)row.get("FORM_COMPONENT_ID");
                    Integer type = (Integer)row.get("TYPE");
                    workFlowID = (Long)row.get("WORKFLOW_ID");
                    DataObject appDO = getApplicationDOGivenFormCompID(formCompID);
                    if(!appDO.isEmpty()) {
                        applicationID = (Long)appDO.getRow("WebApplication").get("APPLICATION_ID");
                        trashFileJSONInfo.put("FCID", formCompID);
                        trashFileJSONInfo.put("WFTN", GenerateForm.eventDisplayNameHash.get(type));
                    }
                    break;
                } else if (tableName.equals("SubFormComp_CompAction")) {
                    Long formCompID = (Long)row.get("SUB_FORM_COMPONENT_ID");
                    Long subFormCompID = (Long)row.get("SUB_FORM_COMP_COMPONENT_ID");
                    Integer type = (Integer)row.get("TYPE");
                    workFlowID = (Long)row.get("WORKFLOW_ID");
                    // The subform field must still exist in Form_Component, and the application is
                    // resolved through the parent field in SUB_FORM_COMPONENT_ID. Both lookups
                    // must find rows before the keys are stored.
                    Criteria criteria = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), subFormCompID, 0);
                    DataObject  subFormCompDO = AppCreatorUtil.getPersistence().get("Form_Component", criteria);
                    DataObject appDO = getApplicationDOGivenFormCompID(formCompID);
                    if(!subFormCompDO.isEmpty() && !appDO.isEmpty()) {
                        applicationID = (Long)appDO.getRow("WebApplication").get("APPLICATION_ID");
                        trashFileJSONInfo.put("FCID", formCompID);
                        trashFileJSONInfo.put("SFCID", subFormCompID);
                        trashFileJSONInfo.put("WFTN", GenerateForm.eventDisplayNameHash.get(type));
                    }
                    break;
                } else if (tableName.equals("Form_Button_WFlow")) {
                    Long buttonID = (Long)row.get("BUTTON_ID");
                    Integer type = (Integer)row.get("EVENT");
                    workFlowID = (Long)row.get("WORKFLOW_ID");
                    DataObject appDO = getApplicationDOGivenFormButtonID(buttonID);
                    if(!appDO.isEmpty()) {
                        applicationID = (Long)appDO.getRow("WebApplication").get("APPLICATION_ID");
                        trashFileJSONInfo.put("BID", buttonID);
                        trashFileJSONInfo.put("WFTN", GenerateForm.eventDisplayNameHash.get(type));
                    }
                    break;
                } else if (tableName.equals("Application_Workflows")) {
                    // Application functions carry their application ID directly, so the
                    // WebApplication lookup only confirms that the application still exists.
                    applicationID = (Long)row.get("APPLICATION_ID");
                    workFlowID = (Long)row.get("WORKFLOW_ID");
                    Criteria criteria = new Criteria(new Column("WebApplication", "APPLICATION_ID"), applicationID, 0);
                    DataObject appDO = AppCreatorUtil.getPersistence().get("WebApplication", criteria);
                    if(!appDO.isEmpty()) {
                        applicationID = (Long)appDO.getRow("WebApplication").get("APPLICATION_ID");
                        trashFileJSONInfo.put("WFTN", WFTYPENAME_APPWF);
                    }
                    break;
                } else if (tableName.equals("ZC_Form_Event")) {
                    workFlowID = (Long)row.get("WORKFLOW_ID");
                    Criteria criteria = new Criteria(new Column("WebApplication", "APPLICATION_ID"), applicationID, 0);
                    DataObject appDO = AppCreatorUtil.getPersistence().get("WebApplication", criteria);
                    if(!appDO.isEmpty()) {
                        trashFileJSONInfo.put("WFTN", WFTYPENAME_FS);
                    }
                    break;
                } else if (tableName.equals("ZC_Custom_Event")) {
                    applicationID = (Long)row.get("WebApplication");
                    workFlowID = (Long)row.get("WORKFLOW_ID");
                    // A TYPE of 1 is stored as a custom schedule, and any other value as a report
                    // schedule.
                    if(((Integer)row.get("TYPE")).intValue() == 1) {
                        trashFileJSONInfo.put("WFTN", WFTYPENAME_CS);
                    } else {
                        trashFileJSONInfo.put("WFTN",  WFTYPENAME_RS);
                    }
                    break;
                }
            }
            // When no operation row matched a known table, workFlowID stays null and nothing is
            // trashed.
            if(workFlowID != null) {
                SelectQuery query = new SelectQueryImpl(new Table("ScriptDraftDetail"));
                query.addSelectColumn(new Column(null, "*"));
                query.setCriteria(new Criteria(new Column("ScriptDraftDetail", "WORKFLOW_ID"), workFlowID, 0));
                DataObject scriptDraftDO = AppCreatorUtil.getPersistence().get(query);
                // A workflow that has no draft row leaves the trash unchanged.
                if(!scriptDraftDO.isEmpty()) {
                    Long fileID = (Long)scriptDraftDO.getRow("ScriptDraftDetail").get("FILE_ID");
                    Row scriptTrashRow = new Row("ScriptTrashDetail");
                    scriptTrashRow.set("APPLICATION_ID", applicationID);
                    scriptTrashRow.set("FILE_ID", fileID);
                    scriptTrashRow.set("TRASH_INFO", trashFileJSONInfo.toString());
                    // The row is added to a fresh WritableDataObject, so the update inserts it.
                    // TRASH_ID is not set here, yet the purge below sorts on it.
                    DataObject perDO = new WritableDataObject();
                    perDO.addRow(scriptTrashRow);
                    AppCreatorUtil.getPersistence().update(perDO);

                    // Trash entries beyond the newest 25 of this application are purged
                    query = new SelectQueryImpl(new Table("ScriptTrashDetail"));
                    query.addSelectColumn(new Column(null, "*"));
                    Criteria criteria = new Criteria(new Column("ScriptTrashDetail", "APPLICATION_ID"), applicationID, 0);
                    query.setCriteria(criteria);
                    query.setRange(new Range(25, 0));
                    query.addSortColumn(new SortColumn(new Column("ScriptTrashDetail", "TRASH_ID"), false));
                    DataObject scriptTrashDO = AppCreatorUtil.getPersistence().get(query);
                    // The file IDs and trash IDs of every fetched row are gathered together, so
                    // the files can be deleted first and their rows removed afterwards in one
                    // statement.
                    List<Long> fileIDList = new ArrayList<>();
                    List<Long> trashIDList = new ArrayList<>();
                    Iterator<Row> iter = scriptTrashDO.getRows("ScriptTrashDetail");
                    while(iter.hasNext()) {
                        Row row = iter.next();
                        fileIDList.add((Long)row.get("FILE_ID"));
                        trashIDList.add((Long)row.get("TRASH_ID"));
                    }
                    // If the ranged query returns no rows, nothing is deleted.
                    if(fileIDList.size() > 0) {
                        CreatorFileAPI fileAPI = CreatorFileAPI.getInstance();
                        fileAPI.deleteFiles(fileIDList);
                        RelationalAPI relAPI = RelationalAPI.getInstance();
                        Criteria delCr = new Criteria(new Column("ScriptTrashDetail", "TRASH_ID"), trashIDList.toArray(), 8);
                        String queryStr = relAPI.getDeleteSQL("ScriptTrashDetail", delCr);
                        relAPI.execute(queryStr);
                    }
                }

            }
        }
        catch(Exception e) {
            // Unlike deleteFromZFS, the log here uses the owner's ID instead of the account's
            // space ID.
            Long zuid = AppCreatorUtil.getOwnerZuid();
            String message = AppCreatorUtil.getExceptionMessage("Script Trash Error", e.getMessage(), DataModelConstants.EXCEPTION_MAILID, "", zuid.toString(), e, null);
            LOGGER.log(Level.SEVERE, CreatorExceptionTag.SCRIPT_TRASH_ERROR.toString()+ message, e);
        }
    }

    /**
     * Performs the same trash insert as moveFileToTrash for a caller that has already built
     * TRASH_INFO. The application ID comes from formBean when it is given, otherwise from appid.
     * It runs no purge and lets exceptions reach the caller. A workflow without a draft row is a
     * no-op.
     */
    public static void getDraftMoveToTrash(Long workfowid,JSONObject trashFileJSONInfo,FormBean formBean,Long appid) throws  Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("ScriptDraftDetail"));
        sq.addSelectColumn(new Column(null, "*"));
        sq.setCriteria(new Criteria(new Column("ScriptDraftDetail", "WORKFLOW_ID"), workfowid, 0));
        DataObject dobj = PopulationUtil.getPersistence().get(sq);
        Row r = dobj.getRow("ScriptDraftDetail");
        if(r!=null) {
            Long fileId=(Long)r.get("FILE_ID");
            Row trashRow=new Row("ScriptTrashDetail");
            if(formBean!=null) {trashRow.set("APPLICATION_ID", formBean.getAppBean().getAppID());} else  {
                trashRow.set("APPLICATION_ID", appid);
            }
            trashRow.set("FILE_ID",fileId);
            trashRow.set("TRASH_INFO", trashFileJSONInfo.toString());
            DataObject dataObj = new WritableDataObject();
            dataObj.addRow(trashRow);
            AppCreatorUtil.getPersistence().update(dataObj);
        }
    }

    /**
     * Turns TRASH_INFO objects into display paths, one string per input in the same order.
     * "--&gt;" is the HTML-escaped arrow between parts. Example: {"FID":5,"WFTN":"On Success"} for
     * a form named Orders gives "Orders--&gt;On Success". {"WFTN":"function"} alone gives
     * "function", and an empty object gives "".
     */
    public static List<String> getInfoString(List<JSONObject> infoJSONList) throws JSONException, DataAccessException {
        // The first pass stores at most one ID per entry, chosen in the order FID, FCID, SFCID,
        // BID. This lets getInfoDO load every name in three queries instead of one per entry.
        // Subform fields go into the field list because they are Form_Component rows too.
        List<String> returnList = new ArrayList<String>();
        List<Long> formIDList = new ArrayList<Long>();
        List<Long> formCompIDList = new ArrayList<Long>();
        List<Long> buttonIDList = new ArrayList<Long>();
        for(int i = 0; i < infoJSONList.size(); i++) {
            JSONObject jsonObject = infoJSONList.get(i);
            if(jsonObject.has(FORMID)) {
                formIDList.add(jsonObject.getLong(FORMID));
            } else if(jsonObject.has(FORMCOMPID)) {
                formCompIDList.add(jsonObject.getLong(FORMCOMPID));
            } else if(jsonObject.has(SUBFORMCOMPID)) {
                formCompIDList.add(jsonObject.getLong(SUBFORMCOMPID));
            } else if(jsonObject.has(BUTTONID)) {
                buttonIDList.add(jsonObject.getLong(BUTTONID));
            }
        }
        // Every later name lookup reads this merged DataObject in memory, not the database.
        DataObject dataObj = getInfoDO(formIDList, formCompIDList, buttonIDList);
        for(int i = 0; i < infoJSONList.size(); i++) {
            String str = "";
            JSONObject jsonObj = infoJSONList.get(i);
            // Each present key is appended in turn. An entry with both FCID and SFCID yields
            // "Orders--&gt;Items--&gt;Qty": the form and field, then the subform field.
            if(jsonObj.has(FORMID)) {
                str += getFormName(dataObj, jsonObj.getLong(FORMID));
            }
            if(jsonObj.has(FORMCOMPID)) {
                str += getFormCompName(dataObj, jsonObj.getLong(FORMCOMPID), false);
            }
            if(jsonObj.has(SUBFORMCOMPID)) {
                str += getFormCompName(dataObj, jsonObj.getLong(SUBFORMCOMPID), true);
            }
            if(jsonObj.has(BUTTONID)) {
                str += getButtonName(dataObj, jsonObj.getLong(BUTTONID));
            }
            if(jsonObj.has(WFTYPENAME)) {
                str = str.equals("")?  String.valueOf(jsonObj.get(WFTYPENAME)) : str + "--&gt;" + String.valueOf(jsonObj.get(WFTYPENAME));
            }
            returnList.add(str);
        }
        return returnList;
    }

    /**
     * Form IDs are matched on PAGE_COMPONENT_ID because getInfoDO joins Form.FORM_ID to that
     * column. "Deleted Form" is returned when no row was loaded for the ID, as happens once the
     * form is gone.
     */
    private static String getFormName(DataObject dataObj, Long formID) throws DataAccessException {
        Criteria cr = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formID, 0);
        Row row = dataObj.getRow("Page_Component", cr);
        if(row != null) {
            return (String)row.get("DISPLAY_NAME");
        }
        return "Deleted Form";
    }

    /**
     * With excludeFormName set, the result starts with the arrow, as in "--&gt;Qty", so it can be
     * appended straight after the parent field's path.
     */
    private static String getFormCompName(DataObject dataObj, Long formCompID, boolean excludeFormName) throws DataAccessException {
        // For a top-level field, the parent form's name comes from the Page_Component row that
        // getInfoDO joined in. A missing field returns "Deleted Form Field" without an arrow, so
        // in a subform path that text is appended with no separator.
        Criteria cr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompID, 0);
        Row row = dataObj.getRow("Form_Component", cr);
        if(row != null) {
            String retStr = "";
            if(!excludeFormName) {
                Long formID = (Long)row.get("FORM_ID");
                cr = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formID, 0);
                Row pageCompRow = dataObj.getRow("Page_Component", cr);
                retStr = (String)pageCompRow.get("DISPLAY_NAME");
            }
            return retStr + "--&gt;" + (String)row.get("DISPLAY_NAME");
        }
        return "Deleted Form Field";
    }

    /**
     * Example: a button named Submit on form Orders gives "Orders--&gt;Submit".
     */
    private static String getButtonName(DataObject dataObj, Long buttonID) throws DataAccessException {
        // Works like getFormCompName for buttons, always including the form name. A missing button
        // returns "Deleted Form Button".
        Criteria cr = new Criteria(new Column("Form_Button", "BUTTON_ID"), buttonID, 0);
        Row row = dataObj.getRow("Form_Button", cr);
        if(row != null) {
            Long formID = (Long)row.get("FORM_ID");
            cr = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formID, 0);
            Row pageCompRow = dataObj.getRow("Page_Component", cr);
            return pageCompRow.get("DISPLAY_NAME") + "--&gt;" + row.get("DISPLAY_NAME");
        }
        return "Deleted Form Button";
    }

    /**
     * Runs three queries, for forms, fields and buttons, each joined through Form to
     * Page_Component so that display names come back in the same result, and merges them into one
     * DataObject. An empty ID list still runs its query, with an empty value array.
     */
    private static DataObject getInfoDO(List<Long> formIDList, List<Long> formCompIDList, List<Long> buttonIDList) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Form"));
        query.addSelectColumn(new Column(null, "*"));
        Criteria cr = new Criteria(new Column("Form", "FORM_ID"), formIDList.toArray(), 8);
        query.setCriteria(cr);
        query.addJoin(new Join("Form", "Page_Component", new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
        DataObject dataObject = AppCreatorUtil.getPersistence().get(query);

        query = new SelectQueryImpl(new Table("Form_Component"));
        query.addSelectColumn(new Column(null, "*"));
        cr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompIDList.toArray(), 8);
        query.setCriteria(cr);
        query.addJoin(new Join("Form_Component", "Form", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, 2));
        query.addJoin(new Join("Form", "Page_Component", new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
        dataObject.merge(AppCreatorUtil.getPersistence().get(query));

        query = new SelectQueryImpl(new Table("Form_Button"));
        query.addSelectColumn(new Column(null, "*"));
        cr = new Criteria(new Column("Form_Button", "BUTTON_ID"), buttonIDList.toArray(), 8);
        query.setCriteria(cr);
        query.addJoin(new Join("Form_Button", "Form", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, 2));
        query.addJoin(new Join("Form", "Page_Component", new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
        dataObject.merge(AppCreatorUtil.getPersistence().get(query));

        return dataObject;
    }

    /**
     * Saves inputStr as the draft for newWorkFlowID. If oldWorkFlowID is at least 1 and already
     * has a draft row, that file is overwritten and the row is re-pointed to newWorkFlowID, so one
     * file follows the script across saves that replace its workflow ID; otherwise a new file and
     * row are created. Nothing is written while a script import runs, and errors are logged with
     * the file ID and the full script text.
     */
    public static void addScriptToDraft(String inputStr, Long oldWorkFlowID, Long newWorkFlowID) {
        InputStream inputStream = null;
        Long fileID=null;
        Long zuid=null;
        try {
            MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
            ZCAccount account = mmbi.getAccount();
            zuid = account.getZohoSpaceId();

            if(isFileWriteNeeded()) {
                // The script is encoded as UTF-8 explicitly, so the stored bytes do not depend on
                // the platform charset.
                inputStream = new ByteArrayInputStream(inputStr.getBytes("UTF8"));
                Long author_zuid = new Long(AppCreatorUtil.getLoginUserZuid());
                CreatorFileAPI fileAPI = CreatorFileAPI.getInstance();

                // A null, zero or negative old ID skips the lookup and always creates a new file.
                if(oldWorkFlowID != null && oldWorkFlowID >= 1) {
                    SelectQuery query = new SelectQueryImpl(new Table("ScriptDraftDetail"));
                    query.addSelectColumn(new Column(null, "*"));
                    Criteria criteria = new Criteria(new Column("ScriptDraftDetail", "WORKFLOW_ID"), oldWorkFlowID, 0);
                    query.setCriteria(criteria);
                    DataObject dataObj = AppCreatorUtil.getPersistence().get(query);
                    Row scriptDraftDetailRow = dataObj.getRow("ScriptDraftDetail");
                    if (scriptDraftDetailRow == null) {
                        addToNewFile(fileAPI, zuid, author_zuid, inputStream, newWorkFlowID);
                    } else {
                        fileID = (Long) scriptDraftDetailRow.get("FILE_ID");
                        fileAPI.updateFile(fileID, inputStream, author_zuid);
                        scriptDraftDetailRow.set("WORKFLOW_ID", newWorkFlowID);
                        dataObj.updateRow(scriptDraftDetailRow);
                        AppCreatorUtil.getPersistence().update(dataObj);
                    }
                } else {
                    addToNewFile(fileAPI, zuid, author_zuid, inputStream, newWorkFlowID);
                }
            }
        } catch (Exception e) {
            String message = AppCreatorUtil.getExceptionMessage("Script Trash Error", "FileID : " + fileID + "\nInputString : " + inputStr, DataModelConstants.EXCEPTION_MAILID, "", zuid.toString(), e, null);
            LOGGER.log(Level.SEVERE, CreatorExceptionTag.SCRIPT_TRASH_ERROR.toString()+"FileID : " + fileID + "\nInputString : " + inputStr + message, e);

        }finally {
            // The stream is closed whether or not the write succeeded, and errors from close are
            // ignored.
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Looks up the event's current WORKFLOW_ID in the named event table and passes it to
     * addScriptToDraft as the old ID, so a schedule's draft file follows it when its workflow is
     * replaced. Any other table name leaves the old ID null, which creates a new draft file.
     */
    public static void addEventScriptToDraft(String inputStr, String tableName, Long eventID, Long  newWorkFlowID) {
        try {
            Long oldWorkFlowID = null;
            DataObject dataObj = null;
            if ("ZC_Form_Event".equals(tableName)) {
                Criteria criteria = new Criteria(new Column("ZC_Form_Event", "EVENT_ID"), eventID, 0);
                dataObj = AppCreatorUtil.getPersistence().get("ZC_Form_Event", criteria);
                oldWorkFlowID = (Long) dataObj.getRow("ZC_Form_Event").get("WORKFLOW_ID");
            } else if ("ZC_Custom_Event".equals(tableName)) {
                Criteria criteria = new Criteria(new Column("ZC_Custom_Event", "EVENT_ID"), eventID, 0);
                dataObj = AppCreatorUtil.getPersistence().get("ZC_Custom_Event", criteria);
                oldWorkFlowID = (Long) dataObj.getRow("ZC_Custom_Event").get("WORKFLOW_ID");
            }
            addScriptToDraft(inputStr, oldWorkFlowID, newWorkFlowID);

        } catch (Exception e) {
            String message = AppCreatorUtil.getExceptionMessage("Script Trash Error", e.getMessage(), DataModelConstants.EXCEPTION_MAILID, "", AppCreatorUtil.getOwnerZuid().toString(), e, null);
            LOGGER.log(Level.SEVERE, CreatorExceptionTag.SCRIPT_TRASH_ERROR.toString() + message, e);
        }
    }

    /**
     * Creates the file, named after the new workflow ID, and then links it in a new
     * ScriptDraftDetail row. If addFile throws, no row is written.
     */
    private static void addToNewFile(CreatorFileAPI fileAPI, Long zuid, Long author_zuid, InputStream istream, Long newWorkFlowID) throws Exception {
        String description = "Script Draft file";
        Long fileID = fileAPI.addFile(istream, newWorkFlowID.toString(), description, ScriptDraftUtil.contentType, ScriptDraftUtil.ext, author_zuid.longValue(), ScriptDraftUtil.indexChanges);
        Row scriptDraftDetailRow = new Row("ScriptDraftDetail");
        scriptDraftDetailRow.set("WORKFLOW_ID", newWorkFlowID);
        scriptDraftDetailRow.set("FILE_ID", fileID);
        DataObject dataObj = new WritableDataObject();
        dataObj.addRow(scriptDraftDetailRow);
        AppCreatorUtil.getPersistence().update(dataObj);
    }

    /**
     * Reads in 1024-byte chunks, decodes each chunk on its own with the platform default charset,
     * and stops after the first read that returns fewer bytes than the buffer, including -1.
     * Example: a stream of exactly 1024 bytes reads 1024 and then -1, so the loop ends after two
     * reads, with nothing appended the second time.
     */
    public static String getFileContent(InputStream inputStream) throws IOException{
        byte[] byteArr = new byte[1024];
        int size = 0;
        StringBuilder str = new StringBuilder("");
        do {
            size = inputStream.read(byteArr);
            str = size > 0 ? str.append(new String(Arrays.copyOfRange(byteArr, 0, size))) : str;
        } while(byteArr.length == size);
        return str.toString();
    }

    /**
     * Cuts the script at lineNo and colNo first. If trimbrace is set, it then trims whitespace and
     * drops one leading "{" and one trailing "}". For example, an uncut "  {a=1;}  " with
     * trimbrace becomes "a=1;" before it replaces the workflow's script string.
     */
    public static void setWorkFlowString(WorkFlow workFlow, String inputStr, boolean trimbrace, int lineNo, int colNo) {
        inputStr = getParsedWorkFlowString(inputStr, lineNo, colNo);
        if(trimbrace) {
            inputStr = inputStr.trim();
            if(inputStr.startsWith("{")) {
                inputStr = inputStr.substring(1, inputStr.length());
            }
            if(inputStr.endsWith("}")) {
                inputStr = inputStr.substring(0, inputStr.length() - 1);
            }
        }
        workFlow.setWorkFlowString(inputStr);
    }

    // Cuts the script off at the given line and column
    private static String getParsedWorkFlowString(String inputStr, int lineNo, int colNo) {
        // Trace for "ab\ncd\nef" with lineNo 3 and colNo 2: ind starts at 2, the loop runs once
        // and moves it to 5, and substring(0, 7) gives "ab\ncd\ne". So colNo - 1 characters of
        // line lineNo are kept. A lineNo of 2 or less runs no loop, so the cut falls in the second
        // line.
        int ind = inputStr.indexOf("\n");
        for(int i = 2; i < lineNo; i++) {
            ind = inputStr.indexOf("\n", ind + 1);
        }
        return inputStr.substring(0, ind + colNo);
    }

    /**
     * Drafts are not written while AppScriptUtil.isScriptImport yields true. The unboxing cast
     * throws NullPointerException if the flag yields null.
     */
    private static Boolean isFileWriteNeeded() {
        return !(boolean) AppScriptUtil.isScriptImport.get();
    }

    /**
     * Joins from Page_Component through Application_Page, Tab_Layout and Layout to WebApplication,
     * so the result holds the form's application row. moveFileToTrash reads APPLICATION_ID from it
     * and treats an empty result as no application found.
     */
    private static DataObject getApplicationDOGivenFormID(Long formID) throws DataAccessException {
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Page_Component"));
        selectQuery.addSelectColumn(new Column(null, "*"));

        Criteria criteria = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formID, 0);
        selectQuery.setCriteria(criteria);

        Table baseTable = new Table("Page_Component");
        Table refTable = new Table("Application_Page");
        String[] baseCols = {"PAGE_ID"};
        String[] refCols = {"PAGE_ID"};
        Join join = new Join(baseTable, refTable, baseCols, refCols, 2);
        selectQuery.addJoin(join);

        baseTable = new Table("Application_Page");
        refTable = new Table("Tab_Layout");
        baseCols = new String[]{"PAGE_ID"};
        refCols = new String[]{"PAGE_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 2);
        selectQuery.addJoin(join);

        baseTable = new Table("Tab_Layout");
        refTable = new Table("Layout");
        baseCols = new String[]{"LAYOUT_ID"};
        refCols = new String[]{"LAYOUT_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 2);
        selectQuery.addJoin(join);

        baseTable = new Table("Layout");
        refTable = new Table("WebApplication");
        baseCols = new String[]{"LAYOUT_ID"};
        refCols = new String[]{"LAYOUT_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 2);
        selectQuery.addJoin(join);

        return AppCreatorUtil.getPersistence().get(selectQuery);
    }

    /**
     * Uses the same chain as getApplicationDOGivenFormID, preceded by Form_Button to Form and by
     * Form.FORM_ID to Page_Component.PAGE_COMPONENT_ID, which match a form to its page component.
     */
    private static DataObject getApplicationDOGivenFormButtonID(Long buttonID) throws DataAccessException {
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Form_Button"));
        selectQuery.addSelectColumn(new Column(null, "*"));

        Criteria criteria = new Criteria(new Column("Form_Button", "BUTTON_ID"), buttonID, 0);
        selectQuery.setCriteria(criteria);

        Table baseTable = new Table("Form_Button");
        Table refTable = new Table("Form");
        String[] baseCols = {"FORM_ID"};
        String[] refCols = {"FORM_ID"};
        Join join = new Join(baseTable, refTable, baseCols, refCols, 2);
        selectQuery.addJoin(join);

        baseTable = new Table("Form");
        refTable = new Table("Page_Component");
        baseCols = new String[]{"FORM_ID"};
        refCols = new String[]{"PAGE_COMPONENT_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 2);
        selectQuery.addJoin(join);

        baseTable = new Table("Page_Component");
        refTable = new Table("Application_Page");
        baseCols = new String[]{"PAGE_ID"};
        refCols = new String[]{"PAGE_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 2);
        selectQuery.addJoin(join);

        baseTable = new Table("Application_Page");
        refTable = new Table("Tab_Layout");
        baseCols = new String[]{"PAGE_ID"};
        refCols = new String[]{"PAGE_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 2);
        selectQuery.addJoin(join);

        baseTable = new Table("Tab_Layout");
        refTable = new Table("Layout");
        baseCols = new String[]{"LAYOUT_ID"};
        refCols = new String[]{"LAYOUT_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 2);
        selectQuery.addJoin(join);

        baseTable = new Table("Layout");
        refTable = new Table("WebApplication");
        baseCols = new String[]{"LAYOUT_ID"};
        refCols = new String[]{"LAYOUT_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 2);
        selectQuery.addJoin(join);

        return AppCreatorUtil.getPersistence().get(selectQuery);
    }

    /**
     * Uses the same chain for a form field, starting from Form_Component. moveFileToTrash also
     * resolves subform fields here through their parent field's ID.
     */
    private static DataObject getApplicationDOGivenFormCompID(Long formCompID) throws DataAccessException {
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Form_Component"));
        selectQuery.addSelectColumn(new Column(null, "*"));

        Criteria criteria = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompID, 0);
        selectQuery.setCriteria(criteria);

        Table baseTable = new Table("Form_Component");
        Table refTable = new Table("Form");
        String[] baseCols = {"FORM_ID"};
        String[] refCols = {"FORM_ID"};
        Join join = new Join(baseTable, refTable, baseCols, refCols, 2);
        selectQuery.addJoin(join);

        baseTable = new Table("Form");
        refTable = new Table("Page_Component");
        baseCols = new String[]{"FORM_ID"};
        refCols = new String[]{"PAGE_COMPONENT_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 2);
        selectQuery.addJoin(join);

        baseTable = new Table("Page_Component");
        refTable = new Table("Application_Page");
        baseCols = new String[]{"PAGE_ID"};
        refCols = new String[]{"PAGE_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 2);
        selectQuery.addJoin(join);

        baseTable = new Table("Application_Page");
        refTable = new Table("Tab_Layout");
        baseCols = new String[]{"PAGE_ID"};
        refCols = new String[]{"PAGE_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 2);
        selectQuery.addJoin(join);

        baseTable = new Table("Tab_Layout");
        refTable = new Table("Layout");
        baseCols = new String[]{"LAYOUT_ID"};
        refCols = new String[]{"LAYOUT_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 2);
        selectQuery.addJoin(join);

        baseTable = new Table("Layout");
        refTable = new Table("WebApplication");
        baseCols = new String[]{"LAYOUT_ID"};
        refCols = new String[]{"LAYOUT_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 2);
        selectQuery.addJoin(join);

        return AppCreatorUtil.getPersistence().get(selectQuery);

    }

    /**
     * Returns the FILE_ID of the first draft row for the workflow. It returns null when the table
     * is absent from the result, meaning the workflow has no draft.
     */
    public static Long getFileIdForWorkFlowId(Long workFlowId) throws DataAccessException {
        SelectQuery scriptDraftDetailSelectQuery = new SelectQueryImpl(new Table("ScriptDraftDetail"));
        Column viewFunctionseleQueryCol = new Column(null, "*");
        scriptDraftDetailSelectQuery.addSelectColumn(viewFunctionseleQueryCol);
        Criteria app_criteria = new Criteria(Column.getColumn("ScriptDraftDetail", "WORKFLOW_ID"), workFlowId, 0);
        scriptDraftDetailSelectQuery.setCriteria(app_criteria);

        DataObject dObj = AppCreatorUtil.getPersistence().get(scriptDraftDetailSelectQuery);
        if (dObj.containsTable("ScriptDraftDetail")) {
            return (Long) dObj.getFirstRow("ScriptDraftDetail").get("FILE_ID");
        }
        return null;
    }
}
