/*
 * Turns raw record-audit JSON rows into display-ready text columns for an audit download.
 * initialize must run first: it loads the form's fields, builds a calendar and date-time formatter
 * in the application's time zone, and allocates the holders every later call reuses. For each row,
 * getAuditData calls format, which fills a shared map keyed by AuditTrailCons names, then copies
 * the values into a shared list in HEADERS order. Only delete and update rows fill the map, and
 * each such row's time UUID is kept as the next page key. The same list and map are cleared and
 * refilled on every call, so a returned result is overwritten by the next row.
 */
package com.zoho.creator.edit.audittrial.recordaudit.download;

import com.adventnet.appcreator.recordaudit.RecordAuditConstants;
import com.adventnet.appcreator.recordaudit.RecordAuditEnums.SearchKey;
import com.adventnet.appcreator.recordaudit.RecordAuditEnums.WriteOperation;
import com.adventnet.appcreator.recordaudit.RecordAuditUtil;
import com.adventnet.appcreator.user.CreatorUser;
import com.datastax.driver.core.utils.UUIDs;
import com.zoho.creator.edit.audittrial.AuditDataFormatter;
import com.zoho.creator.edit.audittrial.AuditTrialUtil;
import com.zoho.creator.edit.audittrial.AuditTrialUtil.AuditTrailCons;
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

	private LinkedList<ZCFormField> frmCompList;// Form fields shown in the audit
	private TimeZone appTimeZone;
	private ZCAccountUsers zcAccountUsers;
	private String dateFormatString;
	/**
	 * Holds the time UUID of the last delete or update row formatted; rows of other operations
	 * leave the earlier value in place.
	 */
	private String nextPagekey;
	private  DateFormat userFormat;
	private Calendar calendar;
	/**
	 * Reused output row for getAuditData, cleared at the start of each call.
	 */
	private List<String> auditRecord;
	private Map<String,Object> formattedMap;
	private JSONObject formattedMutation;
	private JSONObject fieldVals;
	
	private static final Logger LOGGER = Logger.getLogger(RecordAuditDataFormatter.class.getName());
	
	/**
	 * Insertion order fixes the column order of getAuditData's output; the values are the column
	 * titles.
	 */
	protected static final Map<String, String> HEADERS =
		    Collections.unmodifiableMap(new LinkedHashMap<String, String>() {{
		        put(AuditTrialUtil.AuditTrailCons.RECID.name(), "Record Id");
				put(AuditTrialUtil.AuditTrailCons.RECOP.name(), "Action");
				put(AuditTrialUtil.AuditTrailCons.FIELDVALUE.name(), "Field Values");
				put(AuditTrialUtil.AuditTrailCons.ACCESSED_DATETIME.name(), "Date & Time");
				put(AuditTrialUtil.AuditTrailCons.RECUSERNAME.name(), "User Name");
				put(AuditTrialUtil.AuditTrailCons.RECUSER.name(), "Email");
				put(AuditTrialUtil.AuditTrailCons.IP.name(), "IP Address");
		   }});
	
	public RecordAuditDataFormatter initialize(ZCForm form) throws Exception {
		frmCompList = RecordAuditUtil.getFormComponentVsFormDisplayName(form);
		zcAccountUsers = ZCAccountUsers.getInstance();
		appTimeZone = TimeZone.getTimeZone(form.getApplicationMeta().getTimeZone());
		calendar = Calendar.getInstance(appTimeZone);
		// The time part is appended to the application's date pattern, so a date pattern P becomes
		// P followed by " HH:mm:ss" or " hh:mm:ss a".
		String timeFormat = form.getApplicationMeta().is24HourFormat()?" HH:mm:ss":" hh:mm:ss a";
		dateFormatString = form.getApplicationMeta().getDateFormat();
		userFormat = new SimpleDateFormat(dateFormatString+timeFormat);
		// Without this the formatter would render timestamps in the JVM's default zone rather than
		// the application's.
		userFormat.setTimeZone(appTimeZone);
		initRecordCollections();
		initMutationObj();
		return this;
	}
	@Override
	public List<String> getAuditData(JSONObject rawRecord) throws Exception {
		// The list is shared across rows, so without this clear each row's columns would be
		// appended after the previous row's.
		clearRecHolder();
		Map<String,Object> auditMap=format(rawRecord);
		for(String header: HEADERS.keySet()) {
			// For rows that format skips, the map is empty after its clear, so every column comes
			// out null.
			auditRecord.add((String) auditMap.get(header));
		}
		return this.auditRecord;
	}

	@Override
	public Map<String, Object> format(JSONObject rawRecord) throws Exception {
		clearFormattedMap();
		// When search_key is absent it defaults to ANY, and the operation is read from
		// write_operation; otherwise the search key's own string value is parsed as the operation.
		SearchKey searchKey=SearchKey.fromStringValue(rawRecord.optString("search_key", SearchKey.ANY.getStringValue()));
		WriteOperation writeOperation;
		if(searchKey == SearchKey.ANY){
			writeOperation= WriteOperation.fromStringValue(rawRecord.getString("write_operation"));
		}
		else{
			writeOperation= WriteOperation.fromStringValue(searchKey.getStringValue());
		}
		if(writeOperation.equals(WriteOperation.DELETE)||
				writeOperation.equals(WriteOperation.UPDATE)) {
			// The time field is a time-based UUID; unixTimestamp extracts its milliseconds since
			// the epoch, which set the calendar's date.
			UUID recUuid=UUID.fromString(rawRecord.getString("time"));
			nextPagekey=recUuid.toString();
			calendar.setTime(new Date(UUIDs.unixTimestamp(recUuid)));
			Date recordedDate=calendar.getTime();
			// UPDATE is shown as "edit", while DELETE is shown by its own string value.
			String action=writeOperation.equals(WriteOperation.UPDATE)?"edit":
				writeOperation.getStringValue();
			formattedMap.put(AuditTrailCons.RECOP.name(), action);
			formattedMap.put(AuditTrailCons.ACCESSED_DATETIME.name(), userFormat.format(recordedDate));
			
			String userFullName ="";
			// The public user's id maps to "Public"; any other id is looked up, leaving an empty
			// name when no user is found.
			if(rawRecord.getLong("login_user_id") == RecordAuditConstants.PUBLIC_USER_ZUID){
				userFullName = "Public";
			}
			else{
				CreatorUser user = CreatorUser.getUserByZuid(rawRecord.getLong("login_user_id"));
				if(user!=null) {
					userFullName = user.getFullName();
				}
			}
			
			try {
				LOGGER.log(Level.SEVERE, "RECORD_USER_FULLNAME_LOGS user Full Name - {0} Login user ID - {1}",new Object[] {userFullName, rawRecord.getLong("login_user_id")});
			}catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Error while printing user fullname",e);
			}

			formattedMap.put(AuditTrailCons.RECUSERNAME.name(), userFullName.trim());
			formattedMap.put(AuditTrailCons.RECUSER.name(), rawRecord.getLong("login_user_id") == RecordAuditConstants.PUBLIC_USER_ZUID ?
					"Public" : 
						zcAccountUsers.getEmailFromZuid(rawRecord.getLong("login_user_id")));
			formattedMap.put(AuditTrailCons.IP.name(), rawRecord.get("ip_address")!=null?rawRecord.getString("ip_address"):"");
			formattedMap.put(AuditTrailCons.RECID.name(), String.valueOf(rawRecord.getLong("record_id")));
			// The stored mutation text is parsed into JSON, and the operation flag chooses how
			// each field's entry is rendered.
			formattedMap.put(AuditTrailCons.FIELDVALUE.name(),getMutation(writeOperation.equals(WriteOperation.UPDATE),
					RecordAuditUtil.getJsonValue(rawRecord.getString("mutation"))));
		}
		return this.formattedMap;
	}
	
	/**
	 * Walks the form's fields in list order and keeps only those whose component id is a key in
	 * the mutation, keyed in the output by label name. Updates copy the field's nested object
	 * unchanged; deletes wrap the value converted by setOldAndNewValues under "Value". A mutation
	 * matching no field yields "{}".
	 */
	private String getMutation(boolean isUpdate,JSONObject mutation) throws Exception {
		this.formattedMutation= new JSONObject();
		for(ZCFormField formField : frmCompList) {
			String linkName = formField.getLabelName();
			if(mutation.has(formField.getFormComponentId().toString())) {
				if(isUpdate) {
					formattedMutation.put(linkName,mutation.getJSONObject(formField.getFormComponentId().toString()));
				}
				else {
					this.fieldVals= new JSONObject();
					Object valueObject = mutation.get(formField.getFormComponentId().toString());
					this.fieldVals.put("Value", String.valueOf(RecordAuditUtil.setOldAndNewValues(valueObject,formField,dateFormatString,appTimeZone)));
					this.formattedMutation.put(linkName, this.fieldVals);
				}
			}
		}
		return formattedMutation.toString();
	}
	
	/**
	 * Null until the first delete or update row has been formatted.
	 */
	public String getNextPageKey() {
		return nextPagekey;
	}

	/**
	 * Called only from initialize; getAuditData and format clear these holders, so calling them
	 * before initialize fails.
	 */
	private void initRecordCollections() {
		this.auditRecord = new ArrayList<String>();
		this.formattedMap = new HashMap<String, Object>();
	}
	private void clearRecHolder() {
		auditRecord.clear();
	}
	private void clearFormattedMap() {
		this.formattedMap.clear();
	}
	private void initMutationObj() {
		this.formattedMutation=new JSONObject();
		this.fieldVals= new JSONObject();
	}

}
