package com.adventnet.appcreator.wel.execute;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CassandraUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.Validation;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.error.ErrorUtil;
import com.adventnet.workengine.error.EvalError;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Several values are cached on the instance (form field list, NView name, application data). An
 * instance should therefore serve only one form and application.
 */
public class ClientInterfaceImpl implements ClientInterface {

    private static final Logger out = Logger.getLogger(ClientInterfaceImpl.class.getName());
    private Long formid = null;
    private DataObject appDO = null;
    /**
     * This is the default pattern until the application's own date format is loaded into this
     * field.
     */
    private String dateFormatInTable = "dd-MMM-yyyy";
    private Long formComponentId = null;
    private Long htmlViewID = null;
    private List formFieldList = null;
    private String nViewName = null;

    /**
     * Shares the application, page or page component of the task template with the given users,
     * or removes that sharing.
     *
     * @param emailList List - contains email address and contact name list.
     * @param shareAction int - 1 to share, any other value to remove the sharing.
     * @param wfStruct
     * @param taskTemplateID
     * @param adminUser
     * @return
     * @throws Exception
     */
    public List executeShareTask(List emailList, int shareAction, WorkFlowStructure wfStruct, Long taskTemplateID, String adminUser) throws Exception {
        List returnList = new ArrayList();
        DataObject taskTemplate_PersDataObject = wfStruct.getTaskTemplateDataObject();
        // The task tables are checked in a fixed order, application, then page, then page
        // component, and the first table holding a row for this template decides what is shared.
        // If none matches, or the id is null, an empty list is returned.
        if (taskTemplate_PersDataObject.getRow("ShareAppImpl_Task", new Criteria(new Column("ShareAppImpl_Task", "TASK_TEMPLATE_ID"), taskTemplateID, 0)) != null) { //No I18N
            Row shareAppImplTaskRow = wfStruct.getSpecificShareCompImplTaskRow(taskTemplateID, "ShareAppImpl_Task"); //No I18N
            Long appId = (Long) shareAppImplTaskRow.get("APPLICATION_ID");
            if (appId != null) {
                if (shareAction == 1) {
                    try {
                        // Share failures do not stop the task; each exception message is collected
                        // in the returned list.
                        ShareUtil.shareUsers(emailList, appId, 1, adminUser);
                    } catch (ZohoCreatorException ze) {
                        returnList.add(ze.getMessage());
                    }
                } else {
                    // When sharing is removed, the returned list is replaced by whatever
                    // removeSharing returns.
                    returnList = ShareUtil.removeSharing(emailList, appId.longValue(), 1, adminUser);
                }
            }
        } else if (taskTemplate_PersDataObject.getRow("SharePageImpl_Task", new Criteria(new Column("SharePageImpl_Task", "TASK_TEMPLATE_ID"), taskTemplateID, 0)) != null) { //No I18N
            Row sharePageImplTaskRow = wfStruct.getSpecificShareCompImplTaskRow(taskTemplateID, "SharePageImpl_Task"); //No I18N
            Long pageId = (Long) sharePageImplTaskRow.get("PAGE_ID");
            if (pageId != null) {
                if (shareAction == 1) {
                    try {
                        ShareUtil.shareUsers(emailList, pageId, 2, adminUser);
                    } catch (ZohoCreatorException ze) {
                        returnList.add(ze.getMessage());
                    }
                } else {
                    returnList = ShareUtil.removeSharing(emailList, pageId.longValue(), 2, adminUser);
                }
            }
        } else if (taskTemplate_PersDataObject.getRow("SharePageCompImpl_Task", new Criteria(new Column("SharePageCompImpl_Task", "TASK_TEMPLATE_ID"), taskTemplateID, 0)) != null) { //No I18N
            Row sharePageCompImplTaskRow = wfStruct.getSpecificShareCompImplTaskRow(taskTemplateID, "SharePageCompImpl_Task"); //No I18N
            Long pageCompId = (Long) sharePageCompImplTaskRow.get("PAGE_COMPONENT_ID");
            if (pageCompId != null) {
                // Page components are shared with type 3, or with type 4 when COMPONENT_TYPE is 2.
                // Applications use type 1 and pages use type 2.
                int comType = 3;
                if (((Integer) sharePageCompImplTaskRow.get("COMPONENT_TYPE")).intValue() == 2) {
                    comType = 4;
                }

                if (shareAction == 1) {
                    try {
                        ShareUtil.shareUsers(emailList, pageCompId, comType, adminUser);
                    } catch (ZohoCreatorException ze) {
                        returnList.add(ze.getMessage());
                    }
                } else {
                    returnList = ShareUtil.removeSharing(emailList, pageCompId.longValue(), comType, adminUser);
                }
            }
        }
        return returnList;
    }

    /**
     * This method will check whether the given input is a valid Email address or not.
     *
     * @param emailStr
     * @return
     */
    public boolean isValidEmailString(String emailStr) {
        return Validation.isValidEmailAddress(emailStr);
    }

    /**
     * this method will provide the form name for the nview name given.
     *
     * @param nvName
     * @return
     * @param returnHash
     */
    public String getFormNameForNView(String nvName, Hashtable returnHash) {
        // Any failure is logged and turned into a null return, so callers must handle null.
        try {
            return AppCreatorUtil.getFormNameForNView(nvName, returnHash);
        } catch (Exception e) {
            out.log(Level.SEVERE, "Exception", e);
            return null;
        }
    }

    /**
     * this method will provide the error message for the given task type.
     *
     * @param taskType
     * @param taskProperty
     * @return
     * @throws Exception
     */
    public String getErrorMessage(int taskType, HashMap taskProperty) throws Exception {
        String errorMessage = "";
        // Only task type 287 produces a message, namely the form name for the NView in
        // "NViewName". Every other type returns an empty string.
        switch (taskType) {
            case 287:
                String NVName = (String) taskProperty.get("NViewName");
                errorMessage = AppCreatorUtil.getFormNameForNView(NVName, new Hashtable());
                break;
        }
        return errorMessage;
    }

    /**
     * @param htmlViewID the htmlViewID to set
     */
    public void setHtmlViewID(Long htmlViewID) {
        this.htmlViewID = htmlViewID;
    }

    /**
     * This method returns date formatted with the user defined date format
     *
     * @param dateVal
     * @param isDate false to append the time to the format
     * @return --> the formatted data string
     */
    @Override
    public String getDateStringWithAppDateFormat(Date dateVal, boolean isDate) {
        String returnDateStr = null;
        String dateFormatVal = "dd-MMM-yyyy";
        String dateFormat = "dd-MMM-yyyy";
        try {
            getDateFormat(); //to get the user defined date format 
            // The pattern read into dateFormatInTable is used from here on. If anything in this
            // block throws, the date is formatted again with the default pattern, and the result
            // stays null when that also fails with IllegalArgumentException.
            dateFormat = dateFormatInTable;
            // Date-time values append " HH:mm:ss" to both the application pattern and the fallback
            // pattern.
            if (!isDate) {
                dateFormat = dateFormat + " HH:mm:ss";
                dateFormatVal = dateFormatVal + " HH:mm:ss";
            }
            SimpleDateFormat df = new SimpleDateFormat(dateFormat);
            df.setLenient(false);
            returnDateStr = df.format(dateVal);
        } catch (Exception ie) {
            try {
                SimpleDateFormat df = new SimpleDateFormat(dateFormatVal);
                df.setLenient(false);
                returnDateStr = df.format(dateVal);
            } catch (IllegalArgumentException e) {
            }
        }
        return returnDateStr;

    }

    /**
     * this method will provide the form fields (i.e. label names) for a given
     * Form ID.
     *
     * @param formId
     * @return
     * @throws Exception
     */
    public List getFormFieldsList(Long formId) throws Exception {
        // The list is built once per instance and then returned as is, so later calls ignore their
        // formId argument. When formComponentId is set, the form id derived from it replaces the
        // argument.
        if (formFieldList == null) {
            if (formComponentId != null) {
                formId = AppScriptUtil.getFormIdFromFC(formComponentId);
            }
            Criteria formCompCri = new Criteria(new Column("Form_Component", "FORM_ID"), formId, 0);
            DataObject formComp = FormUtil.getFormDetails(formId, true, false, true, true, false, false);
            Iterator formCompRows = formComp.getRows("Form_Component", formCompCri);
            formFieldList = new ArrayList();
            ZCForm zcform = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
            while (formCompRows.hasNext()) {
                Row formCompRow = (Row) formCompRows.next();
                Integer componentType = (Integer) formCompRow.get("COMPONENT_TYPE");
                Integer seqNo = (Integer) formCompRow.get("SEQUENCE_NUMBER");
                Long formCompId = (Long) formCompRow.get("FORM_COMPONENT_ID");
                // A field is kept when its COMPONENT_TYPE is not 14 and its SEQUENCE_NUMBER is not
                // -2104, and it is either not in the form's excluded system field ids, has a
                // positive sequence number, or has sequence number -10. Only LABEL_NAME is
                // collected, in row order.
                if (componentType != 14 && seqNo != -2104 && (!zcform.getExcludedSystemFieldIds().contains(formCompId) || seqNo > 0 || seqNo == -10)) {
                    String componentLabelName = (String) formCompRow.get("LABEL_NAME");
                    formFieldList.add(componentLabelName);
                }
            }
        }
        return formFieldList;
    }

    /**
     * this method will return if a given string is a form field (i.e. label
     * name) for a given Form ID.
     *
     * @param formId
     * @param fieldName
     * @return
     * @throws Exception
     */
    public boolean isFormField(Long formId, String fieldName) throws Exception {
        // This relies on the shared cached list, so the result reflects whichever form first
        // filled it.
        if (formFieldList == null) {
            formFieldList = getFormFieldsList(formId);
        }
        if (formFieldList.contains(fieldName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * this method will return the NView Name for a Given Form ID.
     *
     * @param formID
     * @throws Exception
     */
    public String getNViewName(Long formID) throws Exception {
        // The first resolved name is cached for this instance, so later calls return it whatever
        // formID they pass. A set formComponentId takes precedence over the argument.
        if (nViewName == null) {
            if (formComponentId != null) {
                formID = AppScriptUtil.getFormIdFromFC(formComponentId);
            }
            nViewName = AppCreatorUtil.getNViewName(formID);
        }
        return nViewName;
    }

    /**
     * this method will get the table and column of the symbol given the form id and label name.
     *
     * @param formID
     * @param labelName
     * @throws Exception
     */
    public HashMap getSymbolName(Long formID, String labelName) throws Exception {
        // The cached NView name is used even if formID refers to a different form.
        if (nViewName == null) {
            nViewName = getNViewName(formID);
        }
        SymbolAliasImpl symbolAlias = new SymbolAliasImpl();
        symbolAlias.setFormDetails(formID, null);
        DataObject rootPath = DataAccess.constructDataObject();
        String symbolName = symbolAlias.getTableColFromNView(nViewName, labelName, rootPath, 0, new Hashtable());
        // The name is split at the first dot only, so "T.C" gives table "T" and column "C", and
        // "A.B.C" gives table "A" and column "B.C". A name without a dot yields an empty map, so
        // callers must check for the keys.
        int dotindex = symbolName.indexOf(".");
        HashMap map = new HashMap();
        if (dotindex != -1) {
            map.put("tableName", symbolName.substring(0, dotindex));
            map.put("columnName", symbolName.substring(dotindex + 1));
            map.put("pathObject", rootPath);
        }
        return map;

    }

    /**
     * this method will return the form link name of the current form.
     *
     * @throws Exception
     */
    public String getFormLinkName() throws Exception {
        Row formRow = null;
        Long formID = null;
        // formComponentId takes precedence over formid. Null is returned when neither is set.
        if (formComponentId != null) {
            formID = AppScriptUtil.getFormIdFromFC(formComponentId);
        } else if (formid == null) {
            return null;
        } else {
            formID = formid;
        }
        return AppScriptUtil.getFormLinkName(formID);
    }


    /**
     * This method is used to get the XSS detected and Filter free String. isOpenUrlTask == true -> If the string is open url task, detect "javascript:" and filter.
     *
     * @param detectStr -> String to filter if xss entry found
     * @param isOpenUrlTask -> If the string is open url task, detect "javascript:" and filter
     * @return
     */
    public String detectAndFilterXSS(String detectStr, boolean isOpenUrlTask) {
        String filteredStr = detectStr;
        // Filtering is applied only when scripts are not enabled for the application. Because
        // isEnableScript returns false on any error or missing application data, failures lead to
        // filtering rather than skipping it.
        if (!this.isEnableScript()) {
            // The elapsed detection time in milliseconds is compared with
            // AppCreatorUtil.xssFilterLogTime, and slow inputs are logged together with the full
            // string.
            Long time = System.currentTimeMillis();
            Boolean isXSSValnerable = AppScriptUtil.workengineXSSUtil.detectXSS(detectStr);
            time = System.currentTimeMillis() - time;
            if (time > AppCreatorUtil.xssFilterLogTime) {
                out.log(Level.SEVERE, "detectXSS High CPU Log  Time : {0}, String : {1}", new Object[]{time, detectStr});
            }
            if (isXSSValnerable) {
                filteredStr = AppScriptUtil.workengineXSSUtil.filterXSS(detectStr);
            }
            // For open URL tasks, a "javascript:" found anywhere in the result, even after
            // filtering, empties the whole string.
            if (isOpenUrlTask && filteredStr.indexOf("javascript:") != -1) {
                filteredStr = "";
            }
        }
        return filteredStr;
    }

    /**
     * this method will check whether the string is having any xss entries. if found, it returns the filtered string.
     *
     * @param detectStr
     * @return
     */
    public String detectAndFilterXSS(String detectStr) {
        Long time = System.currentTimeMillis();
        String filteredStr = detectStr;
        Boolean isXSSValnerable = AppScriptUtil.workengineXSSUtil.detectXSS(detectStr);
        time = System.currentTimeMillis() - time;
        if (time > AppCreatorUtil.xssFilterLogTime) {
            out.log(Level.SEVERE, "detectXSS High CPU Log  Time : {0}, String : {1}", new Object[]{time, detectStr});
        }
        if (isXSSValnerable) {
            filteredStr = AppScriptUtil.workengineXSSUtil.filterXSS(detectStr);
        }
        return filteredStr;
    }


    /**
     * This method will decrease the Record Count
     *
     * @param noOfRows no. of rows to decrease
     * @param formID FormID for which count should be decreased
     */
    public void deleteRowCounter(int noOfRows, Long formID) throws Exception {
        // A delete is a decrement of the form's record count by noOfRows.
        updateRecordCount(noOfRows, false, formID);
    }

    /**
     * This is method to check whether the current record count is >= max count allowed. This Method will throw an exception if current count >= max count, unless the max count is -1.
     *
     * @throws Exception
     */
    public void isRecordAddOnRequired(String adminUser) throws Exception {
        Hashtable recCountHash = CassandraUtil.getRecordCount();
        long curRecVal = ((Long) recCountHash.get("currentCount")).longValue();
        long recMaxVal = ((Long) recCountHash.get("maximumCount")).longValue();
        // A maximum of -1 means no limit. For example, current 500 and maximum 500 throws, while
        // maximum -1 never throws. The error parameters are passed as maximum first, then current.
        if (curRecVal >= recMaxVal && recMaxVal != -1) {
            Object params[] = {recMaxVal, curRecVal};
            throw ErrorUtil.getWorkFlowExecException(new WorkFlowExecException(), new EvalError(ErrorCode.ERR_LIMIT_REACHED_ADD_RECORD, params));
        }
    }

    /**
     * to update the record count of the form based on the added and deleted records
     *
     * @param noOfRecords
     * @param increment
     * @param formID
     */
    public void updateRecordCount(int noOfRecords, Boolean increment, Long formID) throws DataAccessException {
        // The Boolean is unboxed here, so a null increment throws NullPointerException.
        if (increment) {
            com.zoho.creator.pricing.usagelimit.RecordCountUtil.increaseCountForForm(formID.longValue(), noOfRecords);
        } else {
            com.zoho.creator.pricing.usagelimit.RecordCountUtil.decreaseCountForForm(formID.longValue(), noOfRecords);
        }
    }

    /**
     * This method will provide the property value defined in the server settings.
     *
     * @param propName
     * @return
     */
    public String getPropertyValue(String propName) {
        return ServerSettings.getProperty(propName);
    }

    /**
     * This method will tell whether the property defined in the server settings is enabled.
     *
     * @param propName
     * @return
     */
    public boolean isPropertyEnabled(String propName) {
        return ServerSettings.isPropertyEnable(propName);
    }

    /**
     * Method to get if scripts are enabled for the application.
     *
     * @return
     */
    public boolean isEnableScript() {
        try {
            getAppDetails();
            if (appDO == null) {
                return false;
            }
            // Returns false when the application has no data object or when reading ENABLE_SCRIPT
            // fails in any way, including a null value that fails the cast.
            return (Boolean) appDO.getRow("WebApplication").get("ENABLE_SCRIPT");
        } catch (Exception e) {
            out.log(Level.SEVERE, "Exception", e);
            return false;
        }
    }


    /**
     * This method is used to add the added/updated records to reportHash.
     *
     * @param zcAction -> Action to be performed in ZohoReports
     * @param formId -> FormId
     * @param record_Link_Id -> recordId to be added/updated/deleted in zohoReports
     * @param pkValue -> pkValue of the table for which rows are added/updated/deleted
     * @param workflowTemplateVars Hashtable
     */
    public void addRecordIdtoReportHash(String zcAction, Long formId, Long record_Link_Id, Long pkValue, Hashtable workflowTemplateVars) {
        // A single record is wrapped into one-element lists so it follows the same merge rules as
        // a batch.
        List<Long> idList = new ArrayList(1);
        idList.add(record_Link_Id);
        List<Long> pkValueList = new ArrayList(1);
        pkValueList.add(pkValue);
        addRecordstoReportHash(zcAction, formId, idList, pkValueList, workflowTemplateVars);
    }


    /**
     * This method is used to add the added/updated records to reportHash.
     *
     * @param zcAction -> Action to be performed in ZohoReports
     * @param formId -> FormId
     * @param idList -> List of record to be added/updated/deleted in zohoReports
     * @param pkValueList -> List of pkValue of the table for which rows are added/updated/deleted
     * @param workflowTemplateVars Hashtable
     */
    public void addRecordstoReportHash(String zcAction, Long formId, List<Long> idList, List<Long> pkValueList, Hashtable workflowTemplateVars) {
        // The report hash is keyed by form id, then by action, then by "RECORD_LINK_ID" and
        // "RECORD_ID", each mapping to a list of ids in first-seen order. Missing levels are
        // created on demand.
        Hashtable repHash = (Hashtable) AppScriptUtil.reportHash.get();
        HashMap<String, HashMap> actionVsRecordList = (HashMap) repHash.get(formId);
        if (actionVsRecordList == null) {
            actionVsRecordList = new HashMap();
            repHash.put(formId, actionVsRecordList);
        }

        // Diagnostic logging is done only for this single form id, before and after the lists are
        // merged.
        if (formId.equals(959724000000279013L)) {
            out.log(Level.SEVERE, "addRecordstoReportHash before adding  - Form:" + formId + ",Action:" + zcAction + ",actionVsRecordList:" + actionVsRecordList + ",idList:" + idList + ",pkValueList:" + pkValueList);
        }

        HashMap params = actionVsRecordList.get(zcAction);
        if (params == null) {
            params = new HashMap();
            actionVsRecordList.put(zcAction, params);
        }

        // Record link ids and pk values are deduplicated independently, so the two lists can drift
        // apart in length and position. For example, adding link ids [5, 6] to an existing [5]
        // gives [5, 6], while pk values [9, 9] become just [9].
        List<Long> recList = (List) params.get("RECORD_LINK_ID");
        if (recList == null) {
            recList = new ArrayList();
            params.put("RECORD_LINK_ID", recList);
        }
        for (int i = 0; i < idList.size(); i++) {
            Long recId = idList.get(i);
            if (!recList.contains(recId)) {
                recList.add(recId);
            }
        }

        recList = (List) params.get("RECORD_ID");
        if (recList == null) {
            recList = new ArrayList();
            params.put("RECORD_ID", recList);
        }
        for (int i = 0; i < pkValueList.size(); i++) {
            Long recId = pkValueList.get(i);
            if (!recList.contains(recId)) {
                recList.add(recId);
            }
        }
        if (formId.equals(959724000000279013L)) {
            out.log(Level.SEVERE, "addRecordstoReportHash after adding  - Form:" + formId + ",Action:" + zcAction + ",actionVsRecordList:" + actionVsRecordList);
        }
    }


    /**
     * This method is used to add the added/updated records of the form of the given nview to reportHash.
     *
     * @param zcAction -> Action to be performed in ZohoReports
     * @param idList -> List of record to be added/updated/deleted in zohoReports
     * @param pkValueList -> List of pkValue of the table for which rows are added/updated/deleted
     * @param workflowTemplateVars Hashtable
     */
    public void syncRecordsInZohoReports(String zcAction, List<Long> idList, List<Long> pkValueList, String nvName, Hashtable workflowTemplateVars) throws DataAccessException {
        // The NView is resolved to its form id first, because the report hash is keyed by form id.
        Long formId = AppCreatorUtil.getFormIDForNView(nvName);
        this.addRecordstoReportHash(zcAction, formId, idList, pkValueList, workflowTemplateVars);
    }


    /**
     * This method is to get the application date Format
     *
     * @return string
     */
    public String getApplicationDateFormat() {
        String AppDateFormat = "";
        try {
            getAppDetails();
            // Returns an empty string when the application data is missing or cannot be read.
            if (appDO != null) {
                AppDateFormat = (String) appDO.getRow("WebApplication").get("DATE_FORMAT");
            }
        } catch (Exception e) {
            out.log(Level.SEVERE, "Exception", e);
        }
        return AppDateFormat;
    }

    /**
     * This method is to get the application time Zone
     *
     * @return string
     */
    public String getApplicationTimeZone() {
        String AppTimeZone = "";
        try {
            getAppDetails();
            // Returns an empty string when the application data is missing or cannot be read.
            if (appDO != null) {
                AppTimeZone = (String) appDO.getRow("WebApplication").get("TIME_ZONE");
            }
        } catch (Exception e) {
            out.log(Level.SEVERE, "Exception", e);
        }
        return AppTimeZone;
    }

    /**
     * This method is to Convert Date to String {without time zone}
     *
     * @param dateConst
     * @param userDateFormat
     * @return string
     */
    public String ConvertDateToString(Date dateConst, String userDateFormat) {
        return ConvertDateToString(dateConst, userDateFormat, null);
    }

    /**
     * This method is to Convert Date to String {with the specific time zone}
     *
     * @param dateConst
     * @param userDateFormat
     * @return string
     */
    public String ConvertDateToString(Date dateConst, String userDateFormat, String timeZone) {
        String dateFormat = null;
        // Time zone conversion happens only when a target zone is given and application data is
        // available. The date is shifted from the application's TIME_ZONE to timeZone. If reading
        // TIME_ZONE fails, an empty string is passed as the source zone.
        if (timeZone != null) {
            try {
                getAppDetails();
            } catch (Exception e) {
                out.log(Level.SEVERE, "Exception", e);
            }

            if (appDO != null) {
                String frmTimeZone = "";
                try {
                    frmTimeZone = (String) appDO.getRow("WebApplication").get("TIME_ZONE");
                } catch (Exception e) {
                    out.log(Level.SEVERE, "Exception", e);
                }
                Timestamp tim = new Timestamp(dateConst.getTime());
                dateConst = DateTimeUtil.convertTimeZone(tim, frmTimeZone, timeZone);
            }
        }
        SimpleDateFormat sdf;

        // Unlike getDateStringWithAppDateFormat, no fallback pattern is used here. An invalid
        // userDateFormat throws IllegalArgumentException to the caller.
        sdf = new SimpleDateFormat(userDateFormat);

        dateFormat = sdf.format(dateConst);
        return dateFormat;
    }

    /**
     * This method is to Convert Date to String
     *
     * @param dateConst
     * @param userDateFormat
     * @return string
     */
    public String newConvertDateToString(Date dateConst, String userDateFormat) {
        String dateFormat = null;
        SimpleDateFormat sdf = new SimpleDateFormat(userDateFormat);
        dateFormat = sdf.format(dateConst);
        return dateFormat;
    }

    public DataObject getExternalDO(Long[] criteriaVal, String tableName) throws DataAccessException {
        Long[] attachmentIDList = null;
        Table table = new Table("Email_Attachment");
        SelectQuery query = new SelectQueryImpl(table);
        // Joins, columns and the id criteria are added only for "Email_Attachment". Any other
        // tableName runs the query on Email_Attachment as built above, with nothing added.
        if (tableName.equals("Email_Attachment")) {
            Join join = new Join("Email_Attachment", "View_Attachment", new String[]{"ATTACHMENT_ID"}, new String[]{"ATTACHMENT_ID"}, 1);
            Join join2 = new Join("Email_Attachment", "Report_Attachment", new String[]{"ATTACHMENT_ID"}, new String[]{"ATTACHMENT_ID"}, 1);
            Join join3 = new Join("Email_Attachment", "Template_Attachment", new String[]{"ATTACHMENT_ID"}, new String[]{"ATTACHMENT_ID"}, 1);
            Criteria ct = new Criteria(new Column("Email_Attachment", "ATTACHMENT_ID"), criteriaVal, 8);
            Column column = new Column(null, "*");
            query.addJoin(join);
            query.addJoin(join2);
            query.addJoin(join3);
            query.addSelectColumn(column);
            query.setCriteria(ct);
        }
        return AppCreatorUtil.getPersistence().get(query);
    }

    public Long[] getAttachmentExpr(DataObject dataObject) throws DataAccessException {
        return WorkEngineUtil.makeLongArrayFromTable(dataObject, "View_Attachment", "CRITERIA_EXPRESSION_ID");
    }

    public Long[] getReportAttachmentExpr(DataObject dataObject) throws DataAccessException {
        return WorkEngineUtil.makeLongArrayFromTable(dataObject, "Report_Attachment", "CRITERIA_EXPRESSION_ID");
    }

    public Long getViewCriteriaExprID(DataObject dataObject, Long attachmentID) throws DataAccessException {
        Row attachmentRow = dataObject.getRow("View_Attachment", new Criteria(new Column("View_Attachment", "ATTACHMENT_ID"), attachmentID, 0));
        return (Long) attachmentRow.get("CRITERIA_EXPRESSION_ID");
    }

    public HashMap getReportDetails(DataObject dataObject, Long attachmentID) throws DataAccessException {
        Row attachmentRow = dataObject.getRow("Report_Attachment", new Criteria(new Column("Report_Attachment", "ATTACHMENT_ID"), attachmentID, 0));
        HashMap returnMap = new HashMap();
        Long reportId = (Long) attachmentRow.get("REPORT_ID");
        Long criExprId = (Long) attachmentRow.get("CRITERIA_EXPRESSION_ID");
        returnMap.put("reportId", reportId);
        returnMap.put("criExprId", criExprId);
        return returnMap;
    }
}
