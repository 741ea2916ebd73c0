package com.adventnet.appcreator.wel.execute;

import com.adventnet.appcreator.indexdo.IndexedDO;
import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.adventnet.appcreator.scheduler.utils.ScheduleIntegrationUtil;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.executionlimit.FileSizeLimit;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.message.ClientTaskHolder;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.chain.edit.processor.AddAppUsersProcessor;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.operation.emailmanagement.SenderEmailProcessor;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ClientInterfaceImpl implements ClientInterface {
    private static final Logger out = Logger.getLogger(ClientInterfaceImpl.class.getName());
    private Long formid = null;
    private Long adminZUID = null;
    private Map<String, Object> integrationObjects = new HashMap();
    private HashMap<Long, DataObject> refFormDoMap = new HashMap();
    private HashMap<Long, DataObject> formDoMap = new HashMap();
    private Integer responseType = -1;
    private ClientTaskHolder clientTaskHolder = null;
    private boolean newCRMWF = false;
    private ExecutionLimit executionLimit = null;
    private FileSizeLimit fileSizeLimit = new FileSizeLimit();

    /**
     * Builds one display string from the fields listed in Form_Select_Fields for this select
     * option. Each field adds its separator, then its trailing spaces, then its value. Any
     * exception is logged and the text built so far is returned, so callers can get a partial
     * string.
     */
    public String getCombinedValueForDisplay(Long refFromID, DataObject formDetailsDO, Row formSelOptRow, Row valueRow, String dateFormat, DataObject refFormCompsDO, IndexedDO valueIDO) throws DataAccessException {
        String combinedVal = "";
        Object currFieldValue = null;
        try {
            Iterator formSelFldsRowItr = formDetailsDO.getRows("Form_Select_Fields", formSelOptRow);
            while (formSelFldsRowItr.hasNext()) {
                Row currFormSelFldsRow = (Row) formSelFldsRowItr.next();
                String fldSeperator = (String) currFormSelFldsRow.get("SEPARATOR");
                // A null TRAILING_SPACE fails the unboxing here and stops the loop through the
                // outer catch.
                int trailingSpaceCount = ((Integer) currFormSelFldsRow.get("TRAILING_SPACE")).intValue();
                Long formCompId = (Long) currFormSelFldsRow.get("FORM_COMPONENT_ID");
                // The separator and spaces come before the field's value. For example, separator
                // "-" with 1 trailing space turns "X" plus value "A" into "X- A".
                if (fldSeperator != null) {
                    combinedVal = new StringBuilder().append(combinedVal).append(fldSeperator).toString();
                }
                for (int i = 0; i < trailingSpaceCount; i++) {
                    combinedVal = new StringBuilder().append(combinedVal).append(" ").toString();
                }
                Row formCompRow = refFormCompsDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompId, 0));
                int formCompType = ((Integer) formCompRow.get("COMPONENT_TYPE")).intValue();
                // Types 12 and 13 are resolved through a relation table and the referenced form.
                // All other types are read straight from valueRow by their column name.
                if (!(formCompType == 12 || formCompType == 13)) {
                    currFieldValue = valueRow.get((String) formCompRow.get("COLUMN_NAME"));
                } else {
                    Criteria cr1 = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formCompId, 0);
                    Row refFormCompRow = refFormCompsDO.getRow("Form_Select_Option", cr1);
                    Long refCompID = (Long) refFormCompRow.get("REF_FORM_COMPONENT_ID");
                    Criteria cr = new Criteria(new Column("FORM_COMPONENT_ALIAS", "FORM_COMPONENT_ID"), refCompID, 0);
                    Row refFCRow = refFormCompsDO.getRow("FORM_COMPONENT_ALIAS", cr);
                    Row refFormRow = refFormCompsDO.getRow("FORM_ALIAS", refFCRow);
                    // The names are derived from the ids. For example, refFromID 42 gives table
                    // "t_42" with key column "t_42_PK". formCompId 7 with reference table "t_9"
                    // gives alias "7_t_9".
                    String baseTblName = new StringBuilder().append("t_").append(refFromID).toString();
                    String baseTblPkCol = new StringBuilder().append(baseTblName).append("_PK").toString();
                    String relTblName = (String) refFormCompRow.get("TABLE_NAME");
                    String refTblName = (String) refFormRow.get("TABLE_NAME");
                    String refTblPkCol = new StringBuilder().append(refTblName).append("_PK").toString();
                    String refTblAlias = new StringBuilder().append(formCompId).append("_").append(refTblName).toString();
                    Row relTblRow = valueIDO.getRow(relTblName, baseTblPkCol, valueRow.get(baseTblPkCol));
                    if (relTblRow != null) {
                        // The referenced row is read under the per-component alias, not the plain
                        // table name, so valueIDO must hold it under that alias. If the row is
                        // missing, get() on null throws, and the outer catch ends the whole loop.
                        Row refTblRow = valueIDO.getRow(refTblAlias, refTblPkCol, relTblRow.get(refTblPkCol));
                        currFieldValue = refTblRow.get((String) refFCRow.get("COLUMN_NAME"));
                    }
                }
                // Null becomes "", so the literal text "null" is never appended. The blank check
                // below therefore also passes empty values through unformatted.
                if (currFieldValue == null) {
                    currFieldValue = "";
                }
                if (!(currFieldValue == null || "".equals(currFieldValue.toString().trim()))) {
                    // Timestamp extends Date, so this check must come before the Date branch.
                    // Otherwise timestamps would lose their time part and skip the time-zone
                    // conversion.
                    if (currFieldValue instanceof Timestamp) {
                        // Timestamps get the date format plus time. For example, "dd-MMM-yyyy"
                        // becomes "dd-MMM-yyyy HH:mm:ss". Plain dates use dateFormat unchanged.
                        String dateFormatStr = new StringBuilder().append(dateFormat).append(" HH:mm:ss").toString();
                        currFieldValue = getConvertedTimeZone((Timestamp) currFieldValue, false);
                        currFieldValue = newConvertDateToString((Date) currFieldValue, dateFormatStr);
                    } else if (currFieldValue instanceof Date) {
                        currFieldValue = newConvertDateToString((Date) currFieldValue, dateFormat);
                    } else if (formCompType == 5 || formCompType == 6 || formCompType == 7) {
                        Row tempRow = new Row("Form_Number_Field");
                        tempRow.set("FORM_COMPONENT_ID", formCompId);
                        Row numRow = refFormCompsDO.getRow("Form_Number_Field", tempRow);
                        if (numRow != null) {
                            int decimalLength = ((Integer) numRow.get("DECIMAL_LENGTH")).intValue();
                            currFieldValue = AppCreatorUtil.getCurrValuesCorrectedToDecimal(currFieldValue, decimalLength);
                        }
                    }
                }
                combinedVal = new StringBuilder().append(combinedVal).append(currFieldValue).toString();
            }
        } catch (Exception e) {
            out.log(Level.SEVERE, "Exception", e);
        }
        return combinedVal;
    }

    /**
     * Fetches every Form_Component row named as REF_FORM_COMPONENT_ID by an option in dataObject.
     * The result is cached under formId, replacing any earlier entry.
     */
    public DataObject getCompleteRefFormDO(DataObject dataObject, Long formId) throws DataAccessException {
        List refFormCompsList = new ArrayList();
        Iterator iter = dataObject.getRows("Form_Select_Option");
        while (iter.hasNext()) {
            Row refCompRow = (Row) iter.next();
            Long refCompId = (Long) refCompRow.get("REF_FORM_COMPONENT_ID");
            refFormCompsList.add(refCompId);
        }
        Table table = new Table("Form_Component");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column((String) null, "*"));
        Criteria c = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(refFormCompsList), 8);
        selectQuery.setCriteria(c);
        DataObject dObj = AppCreatorUtil.getPersistence().get(selectQuery);
        this.formDoMap.put(formId, dObj);
        return dObj;
    }

    /**
     * Loads the reference form with its components, number fields, selects and options. The
     * option's target component is joined again under the alias FORM_COMPONENT_ALIAS, and its form
     * under FORM_ALIAS. getCombinedValueForDisplay looks rows up by these aliases.
     */
    public DataObject getReferenceFormDO(Long refFormID) throws DataAccessException {
        Table table = new Table("Form");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column((String) null, "*"));
        Join join1 = new Join("Form", "Form_Component", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2);
        selectQuery.addJoin(join1);
        Join join2 = new Join("Form_Component", "Form_Number_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1);
        selectQuery.addJoin(join2);
        Join join3 = new Join("Form_Component", "Form_Select", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1);
        selectQuery.addJoin(join3);
        Join join4 = new Join("Form_Select", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1);
        selectQuery.addJoin(join4);
        Join join5 = new Join("Form_Select_Option", "Form_Component", new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, "Form_Select_Option", "FORM_COMPONENT_ALIAS", 1);
        selectQuery.addJoin(join5);
        Join join6 = new Join("Form_Component", "Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, "FORM_COMPONENT_ALIAS", "FORM_ALIAS", 1);
        selectQuery.addJoin(join6);
        Criteria c = new Criteria(new Column("Form", "FORM_ID"), refFormID, 0);
        selectQuery.setCriteria(c);
        DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
        // The result is cached per form id, and a repeated call replaces the earlier entry.
        this.refFormDoMap.put(refFormID, dataObject);
        return dataObject;
    }

    /**
     * Only timestamps are converted, from DataModelConstants.DEFAULTTIMEZONE to appTimeZone,
     * through a new Timestamp built from the epoch millis. Any other value, including null, is
     * returned unchanged.
     */
    public Object getConvertedValue(Object value, String appTimeZone) throws DataAccessException {
        if (value instanceof Timestamp) {
            return DateTimeUtil.convertTimeZone(new Timestamp(((Date) value).getTime()), DataModelConstants.DEFAULTTIMEZONE, appTimeZone);
        }
        return value;
    }

    public String getScreenName(Long userId) throws Exception {
        return AppCreatorAuthUtil.getUserName(userId);
    }

    /**
     * Returns null instead of throwing when the lookup fails, so callers must check for null.
     */
    public Long getUserId(String screenName) {
        try {
            return AppCreatorAuthUtil.getUserIdForUserName(screenName);
        } catch (Exception ex) {
            out.log(Level.SEVERE, "Exception", ex);
            return null;
        }
    }

    /**
     * Returns null instead of throwing when the lookup fails.
     */
    public Long getUserIdFromMailID(String mailId) {
        try {
            return AppCreatorAuthUtil.getUserIdForEmail(mailId);
        } catch (Exception ex) {
            out.log(Level.SEVERE, "Exception", ex);
            return null;
        }
    }

    public String getUserName(Long userId) throws Exception {
        return AppCreatorAuthUtil.getUserName(userId);
    }

    public Long getPublicUserId() throws Exception {
        return AppCreatorAuthUtil.getPublicUserID();
    }

    public Long[] getUserIds(String value, int operator) throws Exception {
        return AppCreatorAuthUtil.getUserIds(value, operator);
    }

    public List<Long> getUserIdsBySortOrder(boolean isAsc) throws Exception {
        return AppCreatorAuthUtil.getUserIdsBySortOrder(isAsc);
    }

    public void setClientResponseType(int resType) {
        this.responseType = Integer.valueOf(resType);
    }

    /**
     * Stays -1 until setClientResponseType is called.
     */
    @Override
    public Integer clientResponseType() {
        return this.responseType;
    }

    /**
     * The rebranded value is used only if it has a dot after its first character. Otherwise, for
     * example with no dot or a leading dot, the qualified domain name is returned.
     */
    public String getZohoPropsValue(String propertyName) {
        if (BusinessUtil.getRebrandValForKey(propertyName).indexOf(".") > 0) {
            return BusinessUtil.getRebrandValForKey(propertyName);
        }
        return PropertiesUtil.ZCProperties.getQualifiedDomainName(propertyName);
    }

    public String getQualifiedDomainName(String serviceKey) {
        return PropertiesUtil.ZCProperties.getQualifiedDomainName(serviceKey);
    }

    public boolean isNewLiveEnabled(String zuid) {
        return FeatureStatusUtil.isNewLiveEnabled(zuid);
    }

    /**
     * The result depends on featureId alone, and zuid is not read.
     */
    public boolean isFeatureEnabled(int featureId, String zuid) throws DataAccessException {
        return FeatureUtil.isFeatureEnabled(featureId);
    }

    /**
     * Adds the email as an app user with profile "User" and role "Employee". The context is
     * prepared for Deluge before process() runs it. Any failure is logged and null is returned.
     */
    public HashMap addUserInOrg(String emailId, String ipAddress) throws Exception {
        Long sharedBy = getAdminZUID();
        AppCreatorUtil.getScreenNameFromZuid(sharedBy);
        UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.ADDFROMDELUGE);
        mainContext.setEmailIds(emailId);
        mainContext.setAppId(getAppId());
        mainContext.setProfileName("User");
        mainContext.setRoleName("Employee");
        AddAppUsersProcessor processor = new AddAppUsersProcessor(mainContext);
        try {
            processor.processContextForDeluge(mainContext);
            processor.process();
            HashMap userDetails = mainContext.getUserDetails();
            return userDetails;
        } catch (Exception ex) {
            out.log(Level.SEVERE, "Exception", ex);
            return null;
        }
    }

    public String getScreenNameFromZUID(Long zuid) {
        return AppCreatorUtil.getScreenNameFromZuid(zuid);
    }

    public ClientTaskHolder getHolderClass() {
        return this.clientTaskHolder;
    }

    public void setHolderClass(ClientTaskHolder clientTaskHolder) {
        this.clientTaskHolder = clientTaskHolder;
    }

    /**
     * Created on first use, then the same instance is returned for this object's lifetime.
     */
    public ExecutionLimit getExecutionLimit() throws DataAccessException {
        if (this.executionLimit == null) {
            this.executionLimit = new ExecutionLimit();
        }
        return this.executionLimit;
    }

    public FileSizeLimit getFileSizeLimit() {
        return this.fileSizeLimit;
    }

    @Override
    public void setFileSizeLimit(FileSizeLimit fileSizeLimit) {
        this.fileSizeLimit = fileSizeLimit;
    }

    public Long getFormId() {
        return this.formid;
    }

    public boolean isNewForm(String tableName) {
        return FormUtil.isNewForm(tableName);
    }

    /**
     * The plan comes from the current space id, and the zuid argument is not read.
     */
    public boolean isNewPricingEnabled(String zuid) {
        int planNo = BusinessUtil.getPlan(AppCreatorUtil.getZohoSpaceId().toString());
        return AccountProfile.isNewPricing(planNo);
    }

    public boolean isMigratedForm(String tableName) {
        return FormUtil.isMigratedForm(tableName);
    }

    public String getISCScope(int serviceId) {
        return com.adventnet.appcreator.wel.util.WorkEngineUtil.getISCScope(serviceId);
    }

    public boolean isGroupComponent(String formID, String columnName) throws DataAccessException {
        return false;
    }

    public List<List<String>> getGroupColumnList(String formID, String columnName) throws DataAccessException {
        List<List<String>> columnList = new ArrayList();
        return columnList;
    }

    /**
     * Returns null when no component has this id, and otherwise returns its LABEL_NAME.
     */
    public String getFormCompName(Long fcId) throws Exception {
        Criteria cr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), fcId, 0);
        DataObject dataObject = AppCreatorUtil.getPersistence().get("Form_Component", cr);
        Row formComponentRow = dataObject.getRow("Form_Component");
        if (formComponentRow == null) {
            return null;
        }
        return (String) formComponentRow.get("LABEL_NAME");
    }

    public boolean isGroupTable(String tableName) throws DataAccessException {
        return false;
    }

    public String getColumnName(String nViewId, String labelName) throws DataAccessException {
        return null;
    }

    public boolean getNewCRMWF() {
        return this.newCRMWF;
    }

    public void setNewCRMWF(boolean newCRMWF) {
        this.newCRMWF = newCRMWF;
    }

    /**
     * Only formID and recordLinkIDs are passed on, and formObject is not used.
     */
    public void deleteType3DataSchedule(Long formID, DataObject formObject, List<Long> recordLinkIDs) throws ScheduleConfigureException {
        ScheduleIntegrationUtil.deleteType3DataSchedule(formID, null, recordLinkIDs);
    }

    public String getISCSignature() throws Exception {
        return SecurityUtil.sign();
    }

    public boolean isVerifiedEmailAddress(String emailId) throws Exception {
        return SenderEmailProcessor.getInstance().isVerifiedSenderEmail(emailId);
    }

    /**
     * Paid plans short-circuit, so the domain check runs only on other plans. A failed check is
     * logged and rethrown unchecked, not treated as false.
     */
    public boolean needsEmailReplacement(String emailId) {
        try {
            return !AccountProfile.isPaidPlan() && !SenderEmailProcessor.getInstance().isEmailDomainAuthenticated(emailId);
        } catch (Exception ex) {
            out.log(Level.SEVERE, "Email Domain Verification Failed", ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Mail is allowed when the IgnoreFromAddrValidation user property is set. Otherwise the From
     * address must contain the admin, app-admin or login email, or be verified while verification
     * is enabled. If it does not, every To address must contain the admin or app-admin email, or
     * be verified. The first To address that fails throws.
     */
    public boolean validateMailAddressAndPlan(String fromAddress, Vector toAdd) throws Exception {
        boolean allowMail = AppCreatorUtil.hasUserProp("IgnoreFromAddrValidation");
        if (!allowMail) {
            boolean allowVerifiedMail = FeatureStatusUtil.isEmailVerificationEnabled();
            String adminEmail = AppCreatorUtil.getEmailFromZuid(this.adminZUID);
            String appAdminEmail = AppCreatorUtil.getEmailFromZuid(this.adminZUID);
            String loginEmail = AppCreatorUtil.getLoginUserEmail();
            PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
            ZCUsers users = pMmbi.getZCUsersBySpaceId(this.adminZUID);
            ZCAccount zcAccount = MetaManagerBeanImpl.getInstance().getAccount();
            boolean isOrg = users.getIsOrg().booleanValue();
            // In org accounts, the app-admin email becomes the email of the production apps owner
            // of this app, when one is found.
            if (isOrg) {
                Long adminUserId = (Long) zcAccount.getProductionAppsOwnerMap().get(getAppLinkName());
                String orgAppAdmin = ZCAccountUsers.getInstance().getEmailId(adminUserId);
                if (orgAppAdmin != null) {
                    appAdminEmail = orgAppAdmin;
                }
            }
            // contains() matches substrings, so an address such as "Name <admin@x>" still matches.
            if (fromAddress.contains(adminEmail) || fromAddress.contains(appAdminEmail) || fromAddress.contains(loginEmail) || (allowVerifiedMail && isVerifiedEmailAddress(fromAddress))) {
                allowMail = true;
            } else {
                // With an empty To list, nothing throws, and allowMail stays false, so false is
                // returned.
                for (int i = 0; i < toAdd.size(); i++) {
                    String toEmail = (String) toAdd.get(i);
                    allowMail = false;
                    if (toEmail.contains(adminEmail) || toEmail.contains(appAdminEmail) || (allowVerifiedMail && isVerifiedEmailAddress(toEmail))) {
                        allowMail = true;
                    } else {
                        throw new WorkFlowExecException(new Throwable("In cases where From: address is not a zoho.adminuserid or zoho.loginuserid, the To: address can only be zoho.adminuserid and the sendmail task cannot have any CC: or BCC: address."));
                    }
                }
            }
        }
        return allowMail;
    }

    public String sha(String url) {
        return IAMUtil.sha512Hex(new String[]{url});
    }

    public String md5(String originalText) {
        return IAMUtil.MD5(originalText);
    }

    public boolean isNestedMapEnabled() {
        return FeatureUtil.isFeatureEnabled(191);
    }

    /**
     * True only when the field is related, the lookup is bidirectional and the other side is
     * single select. The checks stop at the first false.
     */
    public boolean getIsBidirectAndSingleSelect(Long formCompID) throws Exception {
        ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompID);
        return formField.isRelatedField() && formField.isBidirectionalLookup() && formField.getOtherSideComponent().isSingleSelectField();
    }

    public String replaceWithCreatorAppDomain(String content) throws Exception {
        return LiveUtil.replaceWithCreatorAppDomain(content);
    }

    /**
     * Returns null when the form has no Modified_User_IP_Address field, or when any lookup fails.
     */
    public String getModifiedIPColumnName(Long formId) {
        try {
            ZCFormField modifiedIPField = MetaManagerBeanImpl.getInstance().getForm(formId).getFormField("Modified_User_IP_Address");
            if (modifiedIPField == null) {
                return null;
            }
            return modifiedIPField.getColumnName();
        } catch (Exception ex) {
            out.log(Level.SEVERE, "Exception while getting ModifiedIP ColumnName", ex);
            return null;
        }
    }

    /**
     * Returns the live map, so callers' changes are seen by this instance.
     */
    public Map<String, Object> getIntegrationObjects() {
        return this.integrationObjects;
    }

    public Long getLoginZUID() {
        // Always 0, whoever is logged in.
        return Long.valueOf(0);
    }
}
