/*
 * Turns raw record-audit JSON rows into display values for a download. initialize builds the
 * per-form state: the field list, the app time zone and a date formatter. Each row then goes
 * through getAuditData, which calls format and lays the result out in HEADERS order. format fills
 * one reused map and remembers the row's time UUID as the next page key, while getMutation renders
 * the changed fields as JSON text keyed by field label. The returned list and map are instance
 * fields cleared on every call, so initialize must run first and one row's result must be consumed
 * before the next row is passed.
 */
package com.zoho.creator.edit.audittrial.recordaudit.download;

import com.adventnet.appcreator.recordaudit.RecordAuditUtil;
import com.datastax.oss.driver.api.core.uuid.Uuids;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.audittrial.AuditDataFormatter;
import com.zoho.creator.edit.audittrial.AuditTrialUtil;
import com.zoho.creator.framework.feature.recordaudit.RecordAuditConstants;
import com.zoho.creator.framework.feature.recordaudit.RecordAuditEnums;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class RecordAuditDataFormatter extends AuditDataFormatter {

    private LinkedList<ZCFormField> frmCompList;
    private TimeZone appTimeZone;
    private ZCAccountUsers zcAccountUsers;
    private String dateFormatString;
    /**
     * Time UUID string of the most recent DELETE or UPDATE row formatted; rows with other
     * operations leave it unchanged.
     */
    private String nextPagekey;
    private DateFormat userFormat;
    private Calendar calendar;
    /**
     * Reused for every row; getAuditData returns this same list object each time.
     */
    private List<String> auditRecord;
    private Map<String, Object> formattedMap;
    private JSONObject formattedMutation;
    private JSONObject fieldVals;
    private static final Logger LOGGER = Logger.getLogger(RecordAuditDataFormatter.class.getName());

    /**
     * LinkedHashMap insertion order fixes the column order in getAuditData; the values are the
     * column titles.
     */
    protected static final Map<String, String> HEADERS = Collections.unmodifiableMap(
            new LinkedHashMap<String, String>() {
                {
                    put(AuditTrialUtil.AuditTrailCons.RECID.name(), "Record Id");
                    put(AuditTrialUtil.AuditTrailCons.RECOP.name(),"Action");
                    put(AuditTrialUtil.AuditTrailCons.FIELDVALUE.name(),"Field Values");
                    put(AuditTrialUtil.AuditTrailCons.ACCESSED_DATETIME.name(),"Date & Time");
                    put(AuditTrialUtil.AuditTrailCons.RECUSERNAME.name(),"User Name");
                    put(AuditTrialUtil.AuditTrailCons.RECUSER.name(),"Email");
                    put(AuditTrialUtil.AuditTrailCons.IP.name(), "IP Address");
                }
            }
    );

    /**
     * Must run before getAuditData or format, because the collections and formatter they use are
     * created here; returns this so calls can be chained.
     */
    public RecordAuditDataFormatter initialize(ZCForm form) throws Exception{
        frmCompList = RecordAuditUtil.getFormComponentVsFormDisplayName(form);
        zcAccountUsers = ZCAccountUsers.getInstance();
        appTimeZone = TimeZone.getTimeZone(form.getApplicationMeta().getTimeZone());
        calendar = Calendar.getInstance(appTimeZone);
        // The leading space joins the time part to the app's date pattern, e.g. "dd-MM-yyyy" plus
        // " HH:mm:ss" gives "dd-MM-yyyy HH:mm:ss".
        String timeFormat = form.getApplicationMeta().is24HourFormat()?" HH:mm:ss":" hh:mm:ss a";
        dateFormatString = form.getApplicationMeta().getDateFormat();
        userFormat = new SimpleDateFormat(dateFormatString+timeFormat);
        // Without this the formatter would use the JVM default zone instead of the application's
        // zone.
        userFormat.setTimeZone(appTimeZone);
        initRecordCollections();
        initMutationObj();
        return this;
    }

    @Override
    public List<String> getAuditData(JSONObject rawRecord) throws Exception {
        clearRecHolder();
       Map<String, Object> auditMap = format(rawRecord);
       for(String header : HEADERS.keySet()) {
           auditRecord.add((String) auditMap.get(header));
       }
        return auditRecord;
    }

    @Override
    public Map<String, Object> format(JSONObject rawRecord) throws Exception {
        clearFormattedMap();
        // A missing search_key counts as ANY; only then is write_operation read, otherwise the
        // operation is derived from the search key.
        RecordAuditEnums.SearchKey searchKey = RecordAuditEnums.SearchKey.fromStringValue(rawRecord.optString("search_key", RecordAuditEnums.SearchKey.ANY.getStringValue()));
        RecordAuditEnums.WriteOperation writeOperation;
        if(searchKey == RecordAuditEnums.SearchKey.ANY) {
            writeOperation = RecordAuditEnums.WriteOperation.fromStringValue(rawRecord.getString("write_operation"));
        }
        else {
            writeOperation = RecordAuditEnums.WriteOperation.fromSearchKey(searchKey);            
        }
        // Only DELETE and UPDATE rows are filled; any other operation returns the cleared, empty
        // map.
        if(writeOperation.equals(RecordAuditEnums.WriteOperation.DELETE) || writeOperation.equals(RecordAuditEnums.WriteOperation.UPDATE)){
            UUID recUuid = UUID.fromString(rawRecord.getString("time"));
            this.nextPagekey = recUuid.toString();
            // The time field is a time-based UUID, and Uuids.unixTimestamp extracts its epoch
            // milliseconds.
            calendar.setTime(new Date(Uuids.unixTimestamp(recUuid)));
            Date recordedDate = calendar.getTime();
            // UPDATE is shown as "edit", while DELETE keeps its own string value.
            String action = writeOperation.equals(RecordAuditEnums.WriteOperation.UPDATE) ? "edit" : writeOperation.getStringValue() ;
            formattedMap.put(AuditTrialUtil.AuditTrailCons.RECOP.name(), action);
            formattedMap.put(AuditTrialUtil.AuditTrailCons.ACCESSED_DATETIME.name(), this.userFormat.format(recordedDate));
            String userFullName = "";
            // The public-user id gets "Public" as both name and email; for other ids a user the
            // lookup does not find leaves the name empty.
            if(rawRecord.getLong("login_user_id") == RecordAuditConstants.PUBLIC_USER_ZUID){
                userFullName = "Public";
            }
            else{
                CreatorUser user = CreatorIAMUtil.getUserByZuid(rawRecord.getLong("login_user_id"));
                if(user != null) {
                    userFullName = user.getFullName();
                }
            }
            try {
                LOGGER.log(Level.SEVERE, "RECORD_USER_FULLNAME_LOGS user Full Name - {0} Login user ID - {1}"
                        , new Object[]{userFullName, rawRecord.getLong("login_user_id")});
            }
            catch (Exception ex){
                LOGGER.log(Level.SEVERE, "Error while printing user fullname",ex);
            }
            formattedMap.put(AuditTrialUtil.AuditTrailCons.RECUSERNAME.name(), userFullName.trim());
            formattedMap.put(AuditTrialUtil.AuditTrailCons.RECUSER.name(), rawRecord.getLong("login_user_id") == RecordAuditConstants.PUBLIC_USER_ZUID ? "Public" : this.zcAccountUsers.getEmailFromZuid(rawRecord.getLong("login_user_id")));
            formattedMap.put(AuditTrialUtil.AuditTrailCons.IP.name(), (rawRecord.get("ip_address") != null) ? rawRecord.getString("ip_address") : "");
            formattedMap.put(AuditTrialUtil.AuditTrailCons.RECID.name(), String.valueOf(rawRecord.getLong("record_id")));
            // The mutation string is parsed to JSON first; the update flag chooses how getMutation
            // renders each field.
            formattedMap.put(AuditTrialUtil.AuditTrailCons.FIELDVALUE.name(),getMutation(writeOperation.equals(RecordAuditEnums.WriteOperation.UPDATE),RecordAuditUtil.getJsonValue(rawRecord.getString("mutation"))));
        }
        return formattedMap;
    }

    /**
     * Walks the form's field list rather than the mutation keys, so only entries whose key equals
     * a field's component id appear, keyed by the field's label. For an update the stored JSON
     * object is copied as is; otherwise the value is converted by setOldAndNewValues and wrapped
     * as {"Value": text}.
     */
    private String getMutation(boolean isUpdate,JSONObject mutation) throws Exception{
        this.formattedMutation = new JSONObject();
        for(ZCFormField formField : frmCompList){
            String linkName = formField.getLabelName();
            if (mutation.has(formField.getFormComponentId().toString())) {
                if(isUpdate){
                    this.formattedMutation.put(linkName, mutation.getJSONObject(formField.getFormComponentId().toString()));
                }
                else{
                    this.fieldVals = new JSONObject();
                    Object valueObject = mutation.get(formField.getFormComponentId().toString());
                    this.fieldVals.put("Value",String.valueOf((Object) RecordAuditUtil.setOldAndNewValues(valueObject,formField,this.dateFormatString,this.appTimeZone, false)));
                    this.formattedMutation.put(linkName,this.fieldVals);
                }
            }
        }
        return this.formattedMutation.toString();
    }

    /**
     * Returns null until a DELETE or UPDATE row has been formatted.
     */
    public String getNextPageKey() {
        return this.nextPagekey;
    }

    private void initRecordCollections(){
        this.auditRecord = new ArrayList<String>();
        this.formattedMap = new HashMap<String, Object>();
    }

    private void clearRecHolder(){
        this.auditRecord.clear();
    }

    private void clearFormattedMap(){
        this.formattedMap.clear();
    }

    private void initMutationObj(){
        this.formattedMutation = new JSONObject();
        this.fieldVals = new JSONObject();
    }
}
