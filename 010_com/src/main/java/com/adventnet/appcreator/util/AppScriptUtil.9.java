package com.adventnet.appcreator.util;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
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
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.execute.CalculateFormula;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.filehandler.FileHandler;
import com.zoho.creator.filehandler.ImageHandler;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.live.util.ZiaService;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.deluge.execute.Resultant;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppScriptUtil {

    private static Logger out = Logger.getLogger(AppScriptUtil.class.getName());

    /**
     * Recomputes the script field identified by scriptFormComponentID for one batch of form
     * records and writes each result back with its own UpdateQuery. Returns true only when
     * startRange is given and the batch holds 500 or more rows. For example, 500 rows gives true,
     * 320 rows gives false, and a null startRange always gives false.
     */
    @Deprecated
    public static boolean updateFormula_Internal(
            Long scriptFormComponentID,
            String adminUser,
            String adminMailID,
            String loginUserDisp,
            String loginMailID,
            Integer startRange) throws MissingMetaObjectException, Exception {
        // Elapsed milliseconds per phase, summed over all records and logged at FINEST after the
        // loop.
        Long metaQueryTime = 0L;
        Long dataQueryTime = 0L;
        Long updateQueryTime = 0L;
        Long fillTempHash = 0L;
        Long delugeCalculateFormula = 0L;

        Long startTime = 0L;
        String ipAddress = "";
        List tableList = new ArrayList();
        tableList.add("Form");
        tableList.add("Form_Component");
        startTime = System.currentTimeMillis();
        Criteria cr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), scriptFormComponentID, 0);
        Row formRow = AppCreatorUtil.getPersistence().get(tableList, cr).getRow("Form");
        Long formID = (Long) formRow.get("FORM_ID");
        String tableName = (String) formRow.get("TABLE_NAME");
        DataObject formComponentObject = PersistenceUtil.getFormDetails(formID, false);
        Map<Long, Map<String, String>> refCompInfo = CreatorQueryUtil.getRefCompsDetails(formComponentObject);
        metaQueryTime = metaQueryTime + (System.currentTimeMillis() - startTime);
        Criteria scriptCriteria = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), scriptFormComponentID, 0);
        Row scriptFormComponentRow = formComponentObject.getRow("Form_Component", scriptCriteria);
        Row scriptFieldRow = formComponentObject.getRow("Form_Script_Field", scriptFormComponentRow);
        boolean isNewPopulation = Boolean.FALSE;

        String sharedByDisp = AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(adminUser));
        Long scriptWorkflowID = null;
        Long spaceId = AppCreatorUtil.getZohoSpaceId();
        ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(spaceId);

        // Both branches set isNewPopulation the same way. Only organisation spaces replace the
        // screen name with the user name from the space bean.
        if (zcuser.getIsOrg()) {
            ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", spaceId.toString());
            sharedByDisp = zohoCreatorBean.getUserName(zohoCreatorBean.getUserIdFromZuid(Long.valueOf(adminUser)));
            isNewPopulation = BusinessUtil.isNewPopulation();
        } else {
            isNewPopulation = BusinessUtil.isNewPopulation();
        }
        // If there is no Form_Script_Field row, the Form_Script_Workflow row takes its place and
        // its FILE_ID is used as the workflow ID. From then on, scriptFieldRow refers to that row,
        // including where EXP_DATATYPE is read below.
        if (scriptFieldRow == null) {
            scriptFieldRow = formComponentObject.getRow("Form_Script_Workflow", scriptFormComponentRow);
            scriptWorkflowID = (Long) scriptFieldRow.get("FILE_ID");
        } else {
            scriptWorkflowID = (Long) scriptFieldRow.get("WORKFLOW_ID");
        }
        String scriptColumnName = (String) scriptFormComponentRow.get("COLUMN_NAME");

        String scriptLabelName = (String) scriptFormComponentRow.get("LABEL_NAME");
        // Each record is matched for its update by the first primary key column of the form table.
        String pkName = (String) MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList().get(0);
        DataObject dataObject = null;
        startTime = System.currentTimeMillis();
        try {
            // The new population path selects columns by component label names, and the older path
            // selects them by template variable names. Both lists go to getFormData as the columns
            // to fetch.
            if (isNewPopulation) {
                dataObject = AppScriptUtil.getFormData(formID, getTemplateVars(scriptWorkflowID), startRange);
            } else {
                dataObject = AppScriptUtil.getFormData(formID, getTemplateVariables(scriptWorkflowID), startRange);
            }
            // The fetched rows are merged into a fresh DataObject whose recorded operations are
            // cleared. The loop below only reads from it, and each value is written through a
            // separate UpdateQuery.
            DataObject daO = DataAccess.constructDataObject();
            daO.merge(dataObject);
            ((WritableDataObject) (daO)).clearOperations();
            dataObject = daO;
        } catch (Exception e1) {
            out.log(Level.SEVERE, "Exception", e1);
            // Any fetch failure is rethrown as a DataAccessException that carries only the
            // original message.
            throw new DataAccessException(e1.getMessage());
        }

        Long appID = AppCreatorUtil.getAppIdForPageCompId(new Long(formID));
        dataQueryTime = dataQueryTime + (System.currentTimeMillis() - startTime);
        Long.valueOf(adminUser);
        // Organisation spaces resolve the application bean by space ID, and other spaces resolve
        // it by the admin user.
        String appZuid = zcuser.getIsOrg() ? spaceId.toString() : adminUser;
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", appZuid);
        ZCApplication app = zohoCreatorBean.getApplication(appID);
        String appLinkName = app.getApplicationLinkName();
        // The link name is set only when none is present for the current thread and the name is
        // not blank. It is never cleared in this method.
        if (FunctionBeanConfig.CURRENT_APP_LINK_NAME.get() == null && StringUtils.isNotBlank(appLinkName)) {
            FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);
        }
        Iterator itr = dataObject.getRows(tableName);
        while (itr.hasNext()) {
            Row tableRow = (Row) itr.next();
            try {
                // A new client object, with the admin user's time zone, is built for every record.
                ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appID, new Long(formID), new Long(adminUser), null);
                clientObject.setUserTimeZone(getUserTimeZoneFromIAM(adminUser));
                startTime = System.currentTimeMillis();
                Hashtable workflowTemplateVars = getWorkflowTempHash(dataObject, formComponentObject, refCompInfo, tableRow, clientObject);
                fillTempHash = fillTempHash + (System.currentTimeMillis() - startTime);

                // ipAddress stays empty for the whole run.
                setAdminAndLoginDetails(workflowTemplateVars, loginUserDisp, adminMailID, loginUserDisp, loginMailID, ipAddress);
                Object value = null;
                try {
                    if (isNewPopulation) {
                        ZCForm form = zohoCreatorBean.getForm(formID);
                        Row workflowFileRow = formComponentObject.getRow("Workflow_Files", new Criteria(new Column("Workflow_Files", "WORKFLOW_ID"), scriptWorkflowID, 0));
                        // When a Workflow_Files row maps this workflow to a non-zero FILE_ID, that
                        // file ID is what gets executed.
                        if (workflowFileRow != null && (Long) workflowFileRow.get("FILE_ID") != 0l) {
                            scriptWorkflowID = (Long) workflowFileRow.get("FILE_ID");
                        }
                        HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(Long.valueOf(appZuid), Long.valueOf(AppCreatorUtil.getLoginUserZuid()), sharedByDisp, adminMailID, loginUserDisp, loginMailID, appLinkName, ipAddress);
                        startTime = System.currentTimeMillis();
                        Resultant resultant = CalculateFormula.calculateFormulaWithWfTempVars(app, form, systemProps, workflowTemplateVars, (Long) scriptWorkflowID);
                        delugeCalculateFormula = delugeCalculateFormula + (System.currentTimeMillis() - startTime);
                        if (!resultant.isFailure()) {
                            // Only the first element of the response is read.
                            JSONArray resultJSONArray = ExecutionUtil.getResponse(resultant, null, null, null, null, 25, false, false, true);
                            JSONObject formulaJson = resultJSONArray.getJSONObject(0);
                            if (formulaJson.has("fieldValue")) {
                                String dataType = (String) scriptFieldRow.get("EXP_DATATYPE");
                                String fieldValue = (String) formulaJson.get("fieldValue");
                                // fieldValue is converted according to EXP_DATATYPE. For example,
                                // BIGINT "42" becomes Long 42, and DATETIME is parsed with the app
                                // date format plus " HH:mm:ss" before the client converts it. Any
                                // unlisted type is stored as the raw string.
                                if (dataType.equalsIgnoreCase("BIGINT")) {
                                    value = Long.parseLong(fieldValue);
                                } else if (dataType.equalsIgnoreCase("DATETIME")) {
                                    String dateFormat = AppCreatorUtil.getDateFormat(appID) + " HH:mm:ss";
                                    value = (Timestamp) clientObject.getConvertedTimeZone(DateTimeUtil.getTimestamp(fieldValue, dateFormat), true);
                                } else if (dataType.equalsIgnoreCase("BOOLEAN")) {
                                    value = Boolean.parseBoolean(fieldValue);
                                } else if (dataType.equalsIgnoreCase("DOUBLE")) {
                                    value = Double.valueOf(fieldValue);
                                } else if (dataType.equalsIgnoreCase("TIME")) {
                                    value = Time.from(fieldValue).getSQLTime();
                                } else {
                                    value = fieldValue;
                                }

                            }
                        }
                    } else {
                        startTime = System.currentTimeMillis();
                        ExecuteWorkFlow exec = new ExecuteWorkFlow();
                        exec.start("appcreatorgen", (Long) scriptWorkflowID, workflowTemplateVars, clientObject, true, false, new ConnectionInterfaceImpl(clientObject.getAppId()));
                        WorkFlowMessage wfMessage = exec.getMessage();
                        value = wfMessage.getTemplateData(com.adventnet.appcreator.wel.util.CommonUtil.getWorkflowNameWithoutNSpace((Long) scriptWorkflowID), scriptLabelName);
                        delugeCalculateFormula = delugeCalculateFormula + (System.currentTimeMillis() - startTime);
                        // A BigDecimal is converted to Double through its string form, and a
                        // Timestamp is converted through the client before it is stored.
                        if (value instanceof BigDecimal) {
                            Double valDouble = Double.valueOf(((BigDecimal) value).toString());
                            value = valDouble;
                        } else if (value instanceof Timestamp && value != null) {
                            Timestamp time = (Timestamp) clientObject.getConvertedTimeZone((Timestamp) value, true);
                            value = time;
                        }
                    }
                } catch (Exception e) {
                    out.log(Level.SEVERE, "Exception While updating formula field data");
                    out.log(Level.INFO, "Exception", e);
                }
                // The update runs whether or not a value was computed.
                startTime = System.currentTimeMillis();
                UpdateQuery updateQuery = new UpdateQueryImpl(tableName);
                updateQuery.setCriteria(new Criteria(new Column(tableName, pkName), tableRow.get(pkName), 0));
                updateQuery.setUpdateColumn(scriptColumnName, value);
                AppCreatorUtil.getPersistence().update(updateQuery);
                updateQueryTime = updateQueryTime + (System.currentTimeMillis() - startTime);
            } catch (Exception e) {
                out.log(Level.SEVERE, "Exception While updating formula field data");
                out.log(Level.INFO, "Exception", e);
            }
        }
        out.log(Level.FINEST, "FormulaPerf: Time taken for metaQuery-{0}, dataQuery-{1}, updateQuery-{2}, fillTempHash-{3}, delugeCalculateFormula-{4}.**", new Object[]{metaQueryTime, dataQueryTime, updateQueryTime, fillTempHash, delugeCalculateFormula});
        try {
            syncRecordstoZohoReports();
        } catch (Exception exp) {
            // A report sync failure is only logged.
            out.log(Level.INFO, "ReportSync exception in updateFormula_Internal", exp);
        }
        // Any non-null startRange with 500 or more fetched rows returns true. The report sync
        // above has no effect on this value.
        if (startRange != null && dataObject.size(tableName) >= 500) {
            return true;
        }
        return false;
    }

    /**
     * Method to Calculate Zia Predicted value and update the corresponding
     * zia field column of the given zia field component id
     */
    public static boolean updateZia_Internal(Long ziaFormComponentID, Integer startRange) throws MissingMetaObjectException, Exception {
        ZCFormField ziaField = BeanCreationUtil.getFormField(ziaFormComponentID);
        ZCFormField inputField = ziaField.getZiaBaseField(); //inputfield

        ZCForm form = ziaField.getForm();
        String tableName = form.getTableName();
        String inputColumn = inputField.getColumnName();
        String ziaColumn = ziaField.getColumnName();
        List columns = new ArrayList();
        columns.add(inputField.getLabelName());
        DataObject dataObject = getFormData(form.getFormId(), columns, startRange);
        Criteria cr = new Criteria(new Column(tableName, inputColumn), null, 1);
        Iterator itr = dataObject.getRows(tableName, cr);
        while (itr.hasNext()) {
            Row row = (Row) itr.next();
            Object inputValue = row.get(inputColumn);
            // Image inputs are stored as markup, so the value is reduced to a file path and the
            // file content is passed to the service instead.
            if (inputField.getComponentType().equals(ZCDBFormField.ComponentType.IMAGE)) {
                inputValue = CreatorFileAPI.getInstance().getFile(getFilePathForImage((String) inputValue));
            }
            Map<String, Object> inpValMap = new HashMap<>();
            inpValMap.put(inputField.getLabelName(), inputValue);
            Object outputValue = getZiaCalculatedValue(ziaField, inpValMap);
            // Rows are only changed in memory here. All of them are persisted together by the
            // single update after the loop.
            row.set(ziaColumn, outputValue);
            dataObject.updateRow(row);
        }
        AppCreatorUtil.getPersistence().update(dataObject);
        if (startRange != null && dataObject.size(tableName) >= 500) {
            return true;
        }
        return false;

    }

    /**
     * Method to Calculate Zia Predicted value for the given input
     */
    public static Object getZiaCalculatedValue(ZCFormField ziafield, Map<String, Object> inputValue) throws Exception {
        Object outputValue = "";
        if (inputValue != null) {
            try {
                outputValue = ZiaService.getInstance(ziafield).getOutput(inputValue);
            } catch (Exception e) {
                out.log(Level.SEVERE, " ZiaService API Error ", e);
            }
            if (outputValue == null) {
                outputValue = "";
            }
        }
        return outputValue;
    }

    /**
     * Method to get image file path from value (previewLink)
     */
    public static String getFilePathForImage(String imageString) {
        try {
            Hashtable imgvalue = AppCreatorUtil.parseImgString(imageString.toString());
            String imgsource = (String) imgvalue.get("imgsource");
            int indexofval = imgsource.lastIndexOf("/");
            imgsource = imgsource.substring(indexofval);
            return imgsource;
        } catch (Exception e) {
            out.log(Level.SEVERE, " Error while parsing image path from string ", e);
            return null;
        }
    }

    /**
     * Method to get input stream for file field in Zia Field Component
     */
    public static InputStream getInputStreamForZia(String value, ZCFormField field) throws Exception {
        String docKey = "";
        String docName = "";
        if (!value.equals("")) {
            if (!FormUtil.hasJSONdata(value)) {
                if (FileHandler.isZFSImage(value)) {
                    // A ZFS image tag is reduced to its last path segment. For example,
                    // "x/y/z.jpg" becomes "z.jpg".
                    value = ImageHandler.getZFSImageFromImgTag(value).split("/")[ImageHandler.getZFSImageFromImgTag(value).split("/").length - 1];
                }
                return FileHandler.downloadFile(value);
            }
            JSONObject fileJSON = new JSONObject(value);
            // A top-level docKey takes precedence over any nested value.
            if (fileJSON.has("docKey")) {
                docKey = fileJSON.getString("docKey");
            } else if (field.getComponentType().getIntValue() == 20) {
                JSONObject imgJson = new JSONObject(fileJSON.get("zcsource").toString());
                JSONArray jsonArray = imgJson.getJSONArray("0");
                if (jsonArray.getJSONObject(0).has("docKey")) {
                    docKey = jsonArray.getJSONObject(0).get("docKey").toString();
                } else if (jsonArray.getJSONObject(0).has("docName")) {
                    docName = jsonArray.getJSONObject(0).get("docName").toString();
                }
            } else {
                String fieldVal = fileJSON.getString(field.getLabelName());
                JSONObject fieldValJSON = new JSONObject(fieldVal);
                // When the first key is "0", the first element of that array holds the file
                // descriptor, and docKey wins over docName.
                if (((String) fieldValJSON.keys().next()).equals("0")) {
                    JSONObject jsonObject = fieldValJSON.getJSONArray((String) fieldValJSON.keys().next()).getJSONObject(0);
                    if (jsonObject.has("docKey")) {
                        docKey = fieldValJSON.getJSONArray((String) fieldValJSON.keys().next()).getJSONObject(0).get("docKey").toString();
                    } else if (jsonObject.has("docName")) {
                        docName = fieldValJSON.getJSONArray((String) fieldValJSON.keys().next()).getJSONObject(0).get("docName").toString();
                    }
                } else if (fieldValJSON.has("docKey")) {
                    docKey = fieldValJSON.getString("docKey");
                } else if (fieldValJSON.has("docName")) {
                    docName = fieldValJSON.getString("docName");
                } else {
                    // With neither a docKey nor a docName present, the first key is taken as the
                    // cloud source name, and the first element of its array is the file
                    // descriptor.
                    JSONObject cloudFileJSON = (JSONObject) ((JSONArray) fieldValJSON.get((String) fieldValJSON.keys().next())).get(0);
                    cloudFileJSON.put("source", (Object) fieldValJSON.keys().next());
                    return FileHandler.downloadCloudFile(cloudFileJSON);
                }
            }
            if (StringUtils.isNotEmpty(docName)) {
                return FileHandler.downloadFile(docName);
            }

        }

        return AppCreatorUtil.getFileFromStratus(AppCreatorUtil.getOwnerZuid(), docKey);

    }

    /**
     * Returns true as soon as any Zia_Field row matches the TYPE criterion. The rows themselves
     * are not inspected.
     */
    public static boolean hasPredictionFieldInUserScope() throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Zia_Field"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.setCriteria(new Criteria(new Column("Zia_Field", "TYPE"), Integer.valueOf(1), 0));
        DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);

        Iterator<Row> predictionFieldRows = dataObject.getRows("Zia_Field");
        if (predictionFieldRows.hasNext()) {
            return true;
        }
        return false;
    }

    /**
     * Reads through the cached persistence. Returns VARIABLE_NAME values in row order, or an empty
     * list when the workflow has none.
     */
    private static List getTemplateVariables(Long scriptWorkflowID) throws DataAccessException {
        Criteria cr = new Criteria(new Column("Template_Variables", "TEMPLATE_ID"), scriptWorkflowID, 0);

        DataObject dataObject = AppCreatorUtil.getCachedPer().get("Template_Variables", cr);
        List returnList = new ArrayList();
        Iterator itr = dataObject.getRows("Template_Variables");
        while (itr.hasNext()) {
            Row row = (Row) itr.next();
            returnList.add(row.get("VARIABLE_NAME"));
        }
        return returnList;
    }

    /**
     * Schedules a ZiaUpdationTask for this component and start range to run about 5000 ms from
     * now.
     */
    public static void addZiaScheduler(Long ziaComponentId, int startRange) throws Exception {
        boolean isSchedlues = false;
        SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
        query.addSelectColumn(new Column(null, "*"));
        Timestamp currentTime = new Timestamp(System.currentTimeMillis());
        Criteria cr = new Criteria(new Column("Scheduler_Task_Input", "TASK_NAME"), "ZiaUpdationTask", 0);
        cr = cr.and(new Criteria(new Column("Scheduler_Task_Input", "ADMIN_STATUS"), Integer.valueOf(3), 0));
        cr = cr.and(new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_TIME"), currentTime, 4));
        query.setCriteria(cr);
        DataObject ziaUpdationSched = (WritableDataObject) AppCreatorUtil.getPersistence().get(query);

        // If a matching task entry already exists, the scheduler status is set to false before the
        // new task is created.
        if (ziaUpdationSched.containsTable("Scheduler_Task_Input")) {
            isSchedlues = true;
        }
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        if (isSchedlues) {
            zcSystemSchedule.setStatus(false);
        }
        // The inputs must be added before create, and they are passed as strings with their
        // declared types.
        zcSystemSchedule.addScheduleInput("FormComponentId", "BIGINT", String.valueOf(ziaComponentId));
        zcSystemSchedule.addScheduleInput("startrange", "INTEGER", String.valueOf(startRange));
        zcSystemSchedule.create("ZiaUpdationTask", "com.zoho.creator.task.ZiaUpdationTask", System.currentTimeMillis() + 5000);
    }


    /**
     * Returns the label names of the form components linked to the given file, or an empty list
     * when none are linked.
     */
    private static List getTemplateVars(Long fileID) throws DataAccessException {
        List returnList = new ArrayList();
        Persistence pers = PopulationUtil.getPersistence();
        SelectQuery formComps = new SelectQueryImpl(new Table("WF_In_File_ModuleComp"));
        formComps.addSelectColumn(new Column(null, "*"));
        formComps.addJoin(new Join("WF_In_File_ModuleComp", "Form_Component", new String[]{"MODULE_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
        formComps.setCriteria(new Criteria(new Column("WF_In_File_ModuleComp", "FILE_ID"), fileID, 0));
        DataObject dobj = pers.get(formComps);
        Iterator<Row> workflowFormComps = dobj.getRows("Form_Component"); // No I18N
        while (workflowFormComps.hasNext()) {
            Row formCompRow = workflowFormComps.next();
            String labelName = (String) formCompRow.get("LABEL_NAME"); // No I18N
            returnList.add(labelName);
        }
        return returnList;
    }


}
