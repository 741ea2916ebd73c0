/*
 * Holds the state of one record operation on a form, shared between the callers that fill it and
 * the code that reads it back. setFormID also sets the table name. setUpdateIds splits a
 * comma-separated id string into updateIdList and then seeds workflowTemplateVarsColl from that
 * list, so the two must run in that order. Setting a user name also derives the matching mail id
 * through AppCreatorUtil. The getters hand out the live collections, so any change a caller makes
 * to a returned list or table changes this record.
 */
package com.adventnet.appcreator.record;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Record {
    private static Logger logger = Logger.getLogger(Record.class.getName());

    private Long appId = null;
    /**
     * Until setFormID runs, formID is -1 and tableName is empty; the two only stay in step if
     * formID is changed through setFormID.
     */
    private Long formID = -1L;
    private Long primaryKey = null;
    private String tableName = "";
    private String columnName = null;
    private String updateIds = null;
    private String[] selLabel = null;
    private String timeZone = DataModelConstants.DEFAULTTIMEZONE;
    private String dateFormat = "dd-MMM-yyyy";
    /**
     * Boolean.FALSE is auto-unboxed, so the field starts as the primitive false.
     */
    private boolean isCompAvailInFormula = Boolean.FALSE;
    private Locale userLocale = null;

    private String loginUserZuid = null;
    private String loginUserDisp = null;

    private String sharedByDisp = null;
    private String sharedBy = null;
    private String adminMailID = null;
    private String loginMailID = null;
    private String ipAddress = null;

    private String successMsg = "";
    private String errorMsg = "";
    private String statusMsg = "";
    private String alertMsg = "";
    private String infoMsg = "";

    /**
     * The raw lists (errorsList, wfInstanceList, onUpdateRelList) take any element type, so
     * readers must cast.
     */
    private List errorsList = new ArrayList();
    private List wfInstanceList = new ArrayList();
    private List<Long> workflowIDList = new ArrayList<Long>();
    private List<String> columnNamesList = new ArrayList<String>();
    private List<String> labelNamesList = new ArrayList<String>();
    private List<Long> formComponentList = new ArrayList<Long>();
    /**
     * Filled only by setUpdateIdList, which appends, so it grows on each call.
     */
    private List<String> updateIdList = new ArrayList<String>();
    private List<Long> recLinkIDList = new ArrayList<Long>();
    private List<Long> pkValueList = new ArrayList<Long>();
    private List onUpdateRelList = new ArrayList();

    /**
     * Hashtable rejects null keys and null values with a NullPointerException, which applies to
     * every table below.
     */
    private Hashtable<String, String> simpleValueTable = new Hashtable<String, String>();
    private Hashtable<String, String[]> multipleValueTable = new Hashtable<String, String[]>();
    private Hashtable<Long, List<String>> changedColumnsInRow = new Hashtable<Long, List<String>>();
    /**
     * Keyed by each id in updateIdList, each entry an empty table that is created in
     * setWorkflowTemplateVarsColl and filled by other code.
     */
    private Hashtable<String, Hashtable<String, Object>> workflowTemplateVarsColl = new Hashtable<String, Hashtable<String, Object>>();
    
    private DataObject allFormCompDobj = null;
    private DataObject updateFromCompDobj = null;
    private DataObject recordDobj = null;

    public Long getFormID() {
        return formID;
    }

    /**
     * The table name is built from the id; for example, 42 gives "t_42" and null gives "t_null". A
     * later setTableName overrides it.
     */
    public void setFormID(Long formID) {
        this.formID = formID;
        this.setTableName("t_" + formID);
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    /**
     * The list must be built before the template tables, which read it. A null argument makes the
     * StringTokenizer in setUpdateIdList throw a NullPointerException. A second call appends the
     * new ids after the old ones.
     */
    public void setUpdateIds(String updateIds) {
        this.updateIds = updateIds;

        this.setUpdateIdList();
        this.setWorkflowTemplateVarsColl();
    }

    /**
     * Splits updateIds on commas and removes bracket characters. For example, "[12,34,56]" yields
     * "12", "34" and "56", and "[7]" yields "7". StringTokenizer skips empty tokens, so "1,,2"
     * gives just "1" and "2".
     */
    public void setUpdateIdList() {
        StringTokenizer tokens = new StringTokenizer(updateIds, ",");

        String token = "";
        while (tokens.hasMoreTokens()) {
            token = tokens.nextToken();
            // This branch keeps the text between the first character and the first "]", so it
            // assumes the "[" comes first.
            if (token.contains("[") && token.contains("]")) {
                updateIdList.add(token.substring(1, token.indexOf("]")));
            } else if (token.contains("[")) {
                // A token such as "[12" has its first character dropped, which gives "12".
                String bracketToken = token;
                updateIdList.add(bracketToken.substring(1));
            } else if (token.contains("]")) {
                try {
                    // A token such as "56]" keeps everything before the "]". A lone "]" adds an
                    // empty string.
                    updateIdList.add(token.substring(0, token.indexOf("]")));
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception", e);
                }
            } else {
                updateIdList.add(token);
            }
        }
    }

    public List<String> getUpdateIdList() {
        return this.updateIdList;
    }

    public String getSuccessMsg() {
        return this.successMsg;
    }

    public void setSuccessMsg(String successMsg) {
        this.successMsg = successMsg;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        // Appends to the existing message rather than replacing it. For example, "a" then "b"
        // leaves "ab", and a null argument appends the text "null".
        this.errorMsg = this.getErrorMsg() + errorMsg;
    }

    public String getStatusMsg() {
        return this.statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        // Also appends, like setErrorMsg. alertMsg and infoMsg below are replaced outright
        // instead.
        this.statusMsg = this.getStatusMsg() + statusMsg;
    }

    public String getAlertMsg() {
        return this.alertMsg;
    }

    public void setAlertMsg(String alertMsg) {
        this.alertMsg = alertMsg;
    }

    public String getInfoMsg() {
        return this.infoMsg;
    }

    public void setInfoMsg(String infoMsg) {
        this.infoMsg = infoMsg;
    }

    public List<String> getSelLabel() {
        // Arrays.asList gives a fixed-size view backed by the array, so add or remove throws. A
        // null selLabel throws a NullPointerException.
        return Arrays.asList(selLabel);
    }

    public void setSelLabel(String[] selLabel) {
        this.selLabel = selLabel;
    }

    public List getErrorsList() {
        return this.errorsList;
    }

    public void setErrorsList(List errorsList) {
        // Stores the caller's list itself, so later changes through either reference are shared.
        // The same holds for the other collection setters.
        this.errorsList = errorsList;
    }

    public List getWfInstanceList() {
        return this.wfInstanceList;
    }

    public void setWfInstanceList(List wfInstanceList) {
        this.wfInstanceList = wfInstanceList;
    }

    public Long getAppId() {
        return this.appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public Hashtable<String, String> getSimpleValueTable() {
        return this.simpleValueTable;
    }

    public void setSimpleValueTable(Hashtable<String, String> simpleValueTable) {
        this.simpleValueTable = simpleValueTable;
    }

    public Hashtable<String, String[]> getMultipleValueTable() {
        return this.multipleValueTable;
    }

    public void setMultipleValueTable(Hashtable<String, String[]> multipleValueTable) {
        this.multipleValueTable = multipleValueTable;
    }

    public Hashtable<String, Hashtable<String, Object>> getWorkflowTemplateVarsColl() {
        return this.workflowTemplateVarsColl;
    }

    /**
     * Puts a new empty table under each id in updateIdList. An id that appears twice, or that is
     * already present, ends up with a fresh empty table, and any variables stored there before are
     * lost.
     */
    public void setWorkflowTemplateVarsColl() {
        for (int i = 0; i < this.updateIdList.size(); i++) {
            this.workflowTemplateVarsColl.put(this.updateIdList.get(i), new Hashtable<String, Object>());
        }
    }

    public List<Long> getWorkflowIDList() {
        return this.workflowIDList;
    }

    public void setWorkflowIDList(List<Long> workflowIDList) {
        this.workflowIDList = workflowIDList;
    }

    public List<String> getColumnNamesList() {
        return this.columnNamesList;
    }

    public void setColumnNamesList(List<String> columnNamesList) {
        this.columnNamesList = columnNamesList;
    }

    public List<String> getLabelNamesList() {
        return this.labelNamesList;
    }

    public void setLabelNamesList(List<String> labelNamesList) {
        this.labelNamesList = labelNamesList;
    }

    public List<Long> getFormComponentList() {
        return this.formComponentList;
    }

    public void setFormComponentList(List<Long> formComponentList) {
        this.formComponentList = formComponentList;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getLoginUserZuid() {
        return this.loginUserZuid;
    }

    /**
     * Also sets loginMailID from the user name. Calling setLoginMailID afterwards overrides the
     * derived value.
     */
    public void setLoginUserZuid(String loginUserZuid) {
        this.loginUserZuid = loginUserZuid;
        this.setLoginMailID(AppCreatorUtil.getEmailFromUserName(loginUserZuid));
    }

    public String getLoginUserDisp() {
        return this.loginUserDisp;
    }

    public void setLoginUserDisp(String loginUserDisp) {
        this.loginUserDisp = loginUserDisp;
    }

    public String getSharedByDisp() {
        return this.sharedByDisp;
    }

    public void setSharedByDisp(String sharedByDisp) {
        this.sharedByDisp = sharedByDisp;
    }

    public String getSharedBy() {
        return this.sharedBy;
    }

    /**
     * Also sets adminMailID from sharedBy through the same lookup as the login user.
     */
    public void setSharedBy(String sharedBy) {
        this.sharedBy = sharedBy;
        this.setAdminMailID(AppCreatorUtil.getEmailFromUserName(sharedBy));
    }

    public String getAdminMailID() {
        return this.adminMailID;
    }

    public void setAdminMailID(String adminMailID) {
        this.adminMailID = adminMailID;
    }

    public String getLoginMailID() {
        return this.loginMailID;
    }

    public void setLoginMailID(String loginMailID) {
        this.loginMailID = loginMailID;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public DataObject getAllFormCompDobj() {
        return this.allFormCompDobj;
    }

    public void setAllFormCompDobj(DataObject allFormCompDobj) {
        this.allFormCompDobj = allFormCompDobj;
    }

    public DataObject getUpdateFromCompDobj() {
        return this.updateFromCompDobj;
    }

    public void setUpdateFromCompDobj(DataObject updateFromCompDobj) {
        this.updateFromCompDobj = updateFromCompDobj;
    }

    public DataObject getRecordDobj() {
        return this.recordDobj;
    }

    public void setRecordDobj(DataObject recordDobj) {
        this.recordDobj = recordDobj;
    }

    public boolean isCompAvailInFormula() {
        return this.isCompAvailInFormula;
    }

    public void setCompAvailInFormula(boolean isCompAvailInFormula) {
        this.isCompAvailInFormula = isCompAvailInFormula;
    }

    public String getDateFormat() {
        return this.dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public List getOnUpdateRelList() {
        return this.onUpdateRelList;
    }

    /**
     * Despite the setter name, this adds a single value to the list and keeps the earlier ones.
     */
    public void setOnUpdateRelList(String onUpdateRelValue) {
        this.onUpdateRelList.add(onUpdateRelValue);
    }

    public Locale getUserLocale() {
        return this.userLocale;
    }

    public void setUserLocale(Locale userLocale) {
        this.userLocale = userLocale;
    }

    public Hashtable<Long, List<String>> getChangedColumnsInRow() {
        return this.changedColumnsInRow;
    }

    public void setChangedColumnsInRow(Hashtable<Long, List<String>> changedColumnsInRow) {
        this.changedColumnsInRow = changedColumnsInRow;
    }

    public List<Long> getRecLinkIDList() {
        return this.recLinkIDList;
    }

    public void setRecLinkIDList(List<Long> recLinkIDList) {
        this.recLinkIDList = recLinkIDList;
    }

    public List<Long> getPkValueList() {
        return this.pkValueList;
    }

    public void setPkValueList(List<Long> pkValueList) {
        this.pkValueList = pkValueList;
    }

    public Long getPrimaryKey() {
        return this.primaryKey;
    }

    public void setPrimaryKey(Long primaryKey) {
        this.primaryKey = primaryKey;
    }
}
