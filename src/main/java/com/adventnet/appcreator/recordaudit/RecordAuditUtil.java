/*
 * Turns raw record-audit rows into per-row lists that display code reads by position, and restores
 * a deleted record from its delete entry. Each row is a JSON object holding a time-based UUID, a
 * user id, an IP address, a record id and a mutation string keyed by form component id.
 * setValueList, getRecordAuditById and getApprovalHistoryById walk such rows, with the latter two
 * reading them through RecordAuditApi. Each field value goes through setOldAndNewValues, which
 * picks a formatter by component type and hands off to the lookup, multi-select and user helpers,
 * while getDayAgo labels each timestamp. restoreRecords rebuilds the base table row plus mapping
 * rows for related fields, persists them in one DataObject, then raises the form's record count;
 * all methods are static and share no state beyond the logger.
 */
package com.adventnet.appcreator.recordaudit;

import static com.adventnet.appcreator.recordaudit.RecordAuditConstants.PUBLIC_USER_ZUID;

import com.adventnet.appcreator.recordaudit.RecordAuditEnums.SearchKey;
import com.adventnet.appcreator.recordaudit.RecordAuditEnums.WriteOperation;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.datastax.driver.core.utils.UUIDs;
import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.live.transformers.RecordVersionDataTransformer;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField.ComponentType;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class RecordAuditUtil {
	private static Logger LOGGER = Logger.getLogger(RecordAuditUtil.class.getName());

	/**
	 * Returns the space id reported by the client service factory for the current context.
	 */
	static Long getScopeId() {
		return ClientServiceFactory.getInstance().getZohoSpaceId();
	}
	
	/**
	 * Yields -100 when no current user is resolved, otherwise that user's ZUID; getCurrentUser is
	 * called twice, so both calls must return the same user.
	 */
	static Long getLoginUserId() {
		return CreatorIAMUtil.getCurrentUser() == null ? -100L : CreatorIAMUtil.getCurrentUser().getZUID(); 
	}

	/**
	 * Resolves the address held in AppScriptUtil.requestIPAddress; an unresolvable host is logged
	 * and gives null, so callers must accept a null address.
	 */
	static InetAddress getInetAddress() {
		try {
			return InetAddress.getByName(AppScriptUtil.requestIPAddress.get());
		} catch (UnknownHostException e) {
			LOGGER.log(Level.SEVERE, "Unknown Host - IP Address", e);
			return null;
		}
	}
	
	
	/**
	 * Keys are form link names and values are display names; copying into a TreeMap sorts the
	 * entries by link name, and a later form with the same link name replaces the earlier one.
	 */
	public static Map<String, String> getFormNameVsLinkName(Iterator<ZCForm> iterator) {
		Map formNameVsLinkName = new HashMap();
		while (iterator.hasNext()) {
			ZCForm form = iterator.next();
			formNameVsLinkName.put(form.getLinkName(), form.getDisplayName());
		}
		return new TreeMap(formNameVsLinkName);
	}
	
	/**
	 * Collects the form's fields in split-component order and skips any field whose sequence
	 * number is -2104; setValueList and getRecordAuditById walk this list, so it fixes the order
	 * of fields in their output maps.
	 */
	public static LinkedList<ZCFormField> getFormComponentVsFormDisplayName(ZCForm form)
			throws Exception {
		LinkedList<ZCFormField> frmComp = new LinkedList<ZCFormField>();
		Iterator<Form_Component> fieldIterator = form.getSplitFormComponents();
		while (fieldIterator.hasNext()) {
			Form_Component component = fieldIterator.next();
			ZCFormField field = form.getFormField(component.getFormComponentId());
			if(field.getSequenceNumber() != -2104) { //no i18n
				frmComp.add(field);
			}
		}
		return frmComp;
	}
	/**
	 * DateFormat chosen and dayAgo format will be changed according to client's selection
	 */
	public static LinkedList<List<Object>> setValueList(ZCForm form,
			List<JSONObject> resultSet, TimeZone timeZone, String dateFormatString) throws Exception {
		DateFormat defaultDateFormatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
		LinkedList<List<Object>> valueList = new LinkedList<List<Object>>();
		defaultDateFormatter.setTimeZone(timeZone);
		LinkedList<ZCFormField> frmCompList = getFormComponentVsFormDisplayName(form);
		// Each row becomes one list; a row that throws anywhere is logged and left out, while a
		// row whose operation is neither DELETE nor UPDATE still adds an empty list.
		for (JSONObject row : resultSet) {
			try {
				LinkedList<Object> list = new LinkedList<Object>();// Per Raw

				LinkedHashMap<ZCFormField, Object> valueMap = new LinkedHashMap<ZCFormField, Object>();
				// With search key ANY, the row's own write_operation decides the branch; for a
				// specific key the operation comes from the key's string value, and the row column
				// is not read.
				RecordAuditEnums.SearchKey searchKey = SearchKey.fromStringValue(row.getString("search_key"));
				WriteOperation writeOperation;
				if (searchKey == SearchKey.ANY) {
					writeOperation = WriteOperation.fromStringValue(row.getString("write_operation"));
				} else {
					writeOperation = WriteOperation.fromStringValue(searchKey.getStringValue());
				}
				for (ZCFormField formField : frmCompList) {
						// The mutation JSON is parsed again for every field and every use, so
						// edits made to jsonValue below touch only a fresh copy, never the row.
						if (getJsonValue(row.getString("mutation")).has(formField.getFormComponentId().toString()))
						{
							// UPDATE mutations hold an object with old and new entries per
							// component; each side that is present is replaced by its display
							// form, and an object left empty is dropped.
							if (writeOperation.equals(WriteOperation.UPDATE)) {
								// There should be only Old and new value keys
								JSONObject jsonValue = getJsonValue(row.getString("mutation")).getJSONObject(formField.getFormComponentId().toString());
								// for getting old value
								if (jsonValue.has("old")) {
									jsonValue.put("old", setOldAndNewValues(jsonValue.get("old"), formField,
											 dateFormatString, timeZone, false));
								}
								// for getting new value
								if (jsonValue.has("new")) {
									jsonValue.put("new", setOldAndNewValues(jsonValue.get("new"), formField, 
											dateFormatString, timeZone, false));
								}
								// Avoiding empty object
								if (jsonValue.length() != 0) {
									valueMap.put(formField, jsonValue);
								}
							} else {
								// For other operations the mutation holds the bare value, which is
								// formatted directly.
								Object valueObject = getJsonValue(row.getString("mutation")).get(formField.getFormComponentId().toString());
								valueMap.put(formField, setOldAndNewValues(valueObject, formField, 
										dateFormatString, timeZone, false));
							}
						}
						else if (writeOperation.equals(WriteOperation.DELETE)
								|| searchKey.equals(SearchKey.DELETE)) {
							
							if(formField.isValueField()) {
								valueMap.put(formField, " - ");
							}
						}
				}// For end 
				// Both branches build the same eight-slot layout: 0 write_operation or null, 1
				// epoch millis, 2 day label, 3 time of day, 4 user email or Public, 5 field map, 6
				// IP address, 7 record id.
				if (writeOperation.equals(WriteOperation.DELETE)) {
					// The time column is a time-based UUID; UUIDs.unixTimestamp extracts its
					// millisecond instant, which feeds slots 1 to 3.
					Date recordedDate = new Date(UUIDs.unixTimestamp(UUID.fromString(row.getString("time"))));
					list.add(row.optString("write_operation", null));
					list.add(recordedDate.getTime());
					list.add(getDayAgo(recordedDate, dateFormatString, timeZone));
					// The pattern dd-MMM-yyyy HH:mm:ss has one space, so index 1 of the split is
					// the HH:mm:ss part, rendered in the caller's time zone.
					list.add(defaultDateFormatter.format(recordedDate).split(" ")[1]);
					// Rows written under the public user id show Public instead of an email
					// lookup.
					list.add(row.getLong("login_user_id") == PUBLIC_USER_ZUID ? "Public" : ZCAccountUsers.getInstance()
						.getEmailFromZuid(row.getLong("login_user_id")));
					list.add(valueMap);
					list.add(row.getString("ip_address"));
					list.add(row.getLong("record_id"));//7
				} else if (writeOperation.equals(WriteOperation.UPDATE)) {
					Date recordedDate = new Date(UUIDs.unixTimestamp(UUID.fromString(row.getString("time"))));
					list.add(row.optString("write_operation", null));
					list.add(recordedDate.getTime());
					list.add(getDayAgo(recordedDate, dateFormatString, timeZone));
					list.add(defaultDateFormatter.format(recordedDate).split(" ")[1]);
					list.add(row.getLong("login_user_id") == PUBLIC_USER_ZUID ? "Public" : ZCAccountUsers.getInstance()
							.getEmailFromZuid(row.getLong("login_user_id")));
					list.add(valueMap);//5 
					list.add(row.getString("ip_address"));//6
					list.add(row.getLong("record_id"));//7
				}
				valueList.add(list);
			} catch (Exception e) {
					LOGGER.log(Level.SEVERE,"RECORD AUDIT UTIL EXCEPTION WHILE READING", e);
			}
		}
		return valueList;
	}

	/**
	 * setOldAndNewValues - Returns Formatted values of corresponding ZCFromField Component type.
	 */
	public static Object setOldAndNewValues(Object valueObject,
			ZCFormField formField, String dateFormatter,
			TimeZone timeZone, boolean detailedAudit) throws Exception {
		
		// defaultDateFormatter has no zone set, so stored date-time strings are read in the JVM
		// default zone.
		DateFormat defaultDateFormatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
		DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");

		// Date-time values are stored as dd-MMM-yyyy HH:mm:ss. Parsing in the default zone and
		// formatting with the user's pattern plus HH:mm:ss in timeZone moves the clock time by the
		// offset between the two zones. An empty string stays empty.
		if(formField.getComponentType() == ComponentType.DATE_TIME) {
			DateFormat userFormatter = new SimpleDateFormat(dateFormatter + " HH:mm:ss");
			userFormatter.setTimeZone(timeZone);
			return "".equals(valueObject) ? "" : formField.getFormattedTimeWithSeconds(userFormatter.format(defaultDateFormatter.parse(valueObject.toString())));
		} else if (formField.getComponentType() == ComponentType.DATE) {
			DateFormat userFormatter = new SimpleDateFormat(dateFormatter);
			userFormatter.setTimeZone(timeZone);
			dateFormat.setTimeZone(timeZone);
			return "".equals(valueObject) ? "" : userFormatter.format(dateFormat.parse(valueObject.toString()));
		} else if (formField.getComponentType() == ComponentType.TIME) {
			return formField.getFormattedTimeWithSeconds(valueObject.toString());
		} else if (formField.getComponentType().getIntValue() == ComponentType.SYSTEM_LOOKUP.getIntValue()) {
			if(formField.isMultiSelectSystemLookupField()){
				return getMultiSelectUserValue(valueObject);
			}
			return ZCAccountUsers.getInstance().getEmailId(Long.parseLong(valueObject.toString()));
		}
		else if(formField.isLookupField()) {
			return getLookupDisplayValue(formField, valueObject, detailedAudit);
		}
		else if(formField.getComponentType().getIntValue() == ComponentType.MULTI_SELECT.getIntValue() || 
				formField.getComponentType().getIntValue() == ComponentType.CHECK_BOX.getIntValue()) {
			return getMultiSelectAndCheckBoxValue(valueObject);

		} else if (formField.getComponentType() == ComponentType.RICH_TEXT_AREA) {
			Document doc = Jsoup.parse(valueObject.toString());
			valueObject = doc.text();
		} else if (formField.isCompositeField()) {
			if (valueObject != null && !"".equals(valueObject.toString())) {
				JSONObject cd = getJsonValue(valueObject.toString());
				SortedMap<Integer,ZCFormField> groupFields = formField.getEntireGroupFields();
				List<String> compositeVal = new ArrayList<String>();
				// Component type 34 joins the values with a comma,
				// other composite fields join them with a space
				String separatorStr = " ";
				if ( formField.getComponentType().getIntValue() == 34 ) {
					separatorStr = ", ";
				}
				for (Integer key : groupFields.keySet()) {
					boolean skipDisplay = false;

					ZCFormField subFld = (ZCFormField) groupFields.get(key);
					if (!skipDisplay && cd.has(subFld.getFormComponentId() + "")
							&& cd.get(subFld.getFormComponentId() + "") != null
							&& cd.get(subFld.getFormComponentId() + "").toString().length()>0) {
						compositeVal.add(IAMEncoder.encodeHTML(cd.get(subFld.getFormComponentId() + "") + ""));
					}
				}
				// With subfield values a, b and an empty third, type 34 gives "a, b" and other
				// types give "a b"; when no values are kept the result is an empty string.
				return compositeVal.size()>0 ? StringUtils.join(compositeVal, separatorStr) : "";
			}
			else {
				return "";
			}
		}else if (formField.isSystemField()) {
			if (formField.getColumnName().equals(DataModelConstants.COLUMN_RECORDLINKID)) {
				return String.valueOf(valueObject);
			}
		}
		return valueObject;
	}

	/**
	 * getLookupDisplayValue() - Returns Lookup name for corresponding refField Row Id
	 */
	private static String getLookupDisplayValue(ZCFormField zcFormField, Object value, boolean detailedAudit) throws JSONException {

		// An empty string means no reference and yields empty text. Otherwise the value must be a
		// JSONArray: every element goes to the transformer, and elements that are not Long are
		// also written out directly, ahead of the transformed display values.
		RecordVersionDataTransformer transformer = new RecordVersionDataTransformer(zcFormField);
		StringBuilder returnVale = new StringBuilder("");//no i18n

		if ("".equals(value)) {
			return returnVale.toString();
		}

		JSONArray jsonArray = (JSONArray) value;
		List<Object> refValue = new ArrayList<>();
		for (int i = 0; i < jsonArray.length(); i++) {
			refValue.add(jsonArray.get(i));
			if (!(jsonArray.get(i) instanceof Long)) {
				returnVale.append(returnVale.length() == 0 ? jsonArray.get(i) : ", " + jsonArray.get(i));
			}
		}

		// Combined lookups transform to entries whose values hold the display text; plain lookups
		// transform straight to strings.
		if (zcFormField.isCombinedLookupField()) {
			List<Entry<String, String>> lookupDisplay = (List) transformer.transform(refValue);
			for (Entry<String, String> map : lookupDisplay) {
				// Unless detailedAudit is set, display values over 20 characters are cut to their
				// first 20 plus "...", so a 25-character name shows as 23 characters.
				String stringValue = (!detailedAudit && map.getValue() != null && map.getValue().length() > 20) ? map
						.getValue().substring(0, 20) + "..." : map.getValue();
				returnVale.append(returnVale.length() == 0 ? stringValue : ", " + stringValue);
			}
		} else {
			List<String> lookupDisplay = (List) transformer.transform(refValue);
			for (String stringValue : lookupDisplay) {
				stringValue = (!detailedAudit && stringValue != null && stringValue.length() > 20) ? stringValue.substring(0,
						20) + "..." : stringValue;
				returnVale.append(returnVale.length() == 0 ? stringValue : ", " + stringValue);
			}
		}
		return returnVale.toString();
	}

	
	/**
	 * getJsonValue - returns JSON object
	 */
	public static JSONObject getJsonValue(String stingValue) throws JSONException {
		// A malformed string throws JSONException, which each reading method here catches per row
		// or per restore.
		return new JSONObject(stingValue);
	}
	
	/**
	* The method is used to obtain relevant date representation based on  elapsed time.
	*/
	public static String getDayAgo(Date date,String usrDateFormat) throws ParseException{
		// Uses the JVM default time zone for both the day boundaries and the output format.
		return getDayAgo(date, usrDateFormat, TimeZone.getDefault());
	}

	public static String getDayAgo(Date date, String usrDateFormat, TimeZone timeZone) throws ParseException{
		// Formatting to dd-MMM-yyyy and parsing back drops the time of day, so only calendar days
		// are compared. Day boundaries follow the given time zone.
		DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
		dateFormat.setTimeZone(timeZone);
		Calendar sysCal = new GregorianCalendar(timeZone);
		Calendar usrCal = new GregorianCalendar(timeZone);
		usrCal.setTime(date);
		if(dateFormat.parse(dateFormat.format(sysCal.getTime())).compareTo(dateFormat.parse(dateFormat.format(usrCal.getTime()))) == 0){
			return "Today"; //no i18n
		}
		// Stepping the current calendar back one day tests for Yesterday: with now at 00:30 and
		// the date at 23:50 the night before, both in timeZone, the result is Yesterday although
		// only 40 minutes passed.
		sysCal.add(Calendar.DATE, -1);
		if(dateFormat.parse(dateFormat.format(sysCal.getTime())).compareTo(dateFormat.parse(dateFormat.format(usrCal.getTime()))) == 0){
			return "Yesterday";	//No I18N
		}
		// Format is customized based on client's differ date format selection 
		DateFormat userFormat = new SimpleDateFormat(usrDateFormat);
		userFormat.setTimeZone(timeZone);
		return userFormat.format(date);
	}
	
	/**
	 * This method return the comma separated values ie) if "a","b" in jsonArray 
	 * will return "a, b"
	 */
	private static Object getMultiSelectAndCheckBoxValue(Object valueObject)
			throws JSONException {
		// Values that are not arrays pass through unchanged; an empty array yields an empty
		// string.
		if (!(valueObject instanceof JSONArray)){
			return valueObject;
		}
		String valueString = "";//no i18n
		JSONArray jsonArray = (JSONArray) valueObject;
		for (int i = 0; i < jsonArray.length(); i++) {
			valueString = valueString + ("".equals(valueString) ? jsonArray.get(i).toString() : ", " + jsonArray.get(i).toString());
		}
		return valueString;
	}
	
	/**
	 * This method return the comma separated values ie) 123456789,987654321 in jsonArray 
	 * will return "user1@mail.example, user2@mail.example"
	 */
	private static Object getMultiSelectUserValue(Object valueObject)
			throws Exception {
		// The value must be a JSONArray of user ids; each id is parsed as a long, replaced by its
		// email, and joined with a comma and a space.
		String valueString = "";//no i18n
		JSONArray jsonArray = (JSONArray) valueObject;
		for (int i = 0; i < jsonArray.length(); i++) {
			String Email = ZCAccountUsers.getInstance().getEmailId(Long.parseLong(jsonArray.get(i).toString()));
			valueString = valueString + ("".equals(valueString) ? Email : ", " + Email);
		}
		return valueString;
	}
	
	/**
	 * Restores a deleted record from its delete audit entry.
	 */
	public static void restoreRecords(ZCForm form, Long recordId) throws Exception {
		// Declared outside the try so the failure log can print the parsed mutation, or an empty
		// object if reading failed first.
		JSONObject valueObject = new JSONObject();
		try {
			RecordAuditApi recordAuditApi = RecordAuditApi.getInstance();
			// Only delete entries for this record are read, at most 50, and the first returned
			// entry's mutation is used; an empty result makes get(0) throw, which is logged and
			// rethrown.
			RecordAuditInput recordAuditInput = new RecordAuditInput(form.getFormId(), RecordAuditEnums.SearchKey.DELETE);
			recordAuditInput.setRecordId(recordId);
			recordAuditInput.setLimit(50);
			List<JSONObject> resultSet = recordAuditApi.readRecordAudit(recordAuditInput);
			valueObject = getJsonValue(resultSet.get(0).getString("mutation"));
			DataObject dataObj = DataAccess.constructDataObject();
			Row baseRow = new Row(form.getTableName());
			Iterator<Form_Component> iterator = form.getFormComponents();
			while (iterator.hasNext()) {
				Form_Component frmComp = iterator.next();
				ZCFormField field = form.getFormField(frmComp.getFormComponentId());
				// Composite fields and fields that are not value fields are not restored, and
				// values absent from the mutation leave their column unset.
				if (field.isValueField() && !field.isCompositeField()) {
					if (valueObject.has(field.getFormComponentId().toString())) {
						String valueString = valueObject.get(field.getFormComponentId().toString())+ "";
						// Related fields are stored through a mapping table. The saved references
						// become criteria values on the referenced form's ref field column, and
						// each row returned gives one mapping row pairing its primary key with the
						// base row's primary key.
						if (field.isRelatedField()) {
							JSONArray valueArray = new JSONArray();
							// A single-select non-lookup field holds one bare value, which is
							// wrapped into a one-element array; other related fields hold a JSON
							// array string.
							if (field.isSingleSelectField() && !field.isLookupField()) {
								valueArray.put(valueObject.get(field.getFormComponentId().toString())+ "");
							} else {
								valueArray = new JSONArray(valueObject.get(field.getFormComponentId().toString()) + "");
							}
							if (valueArray.length() > 0) {
								List refRecId = new ArrayList();
								for (int i = 0; i < valueArray.length(); i++) {
									refRecId.add(valueArray.get(i).toString());
								}
								SelectQuery query = (SelectQuery) new SelectQueryImpl(new Table(field.getRefFormTableName()));
								query.addSelectColumn(new Column(field.getRefFormTableName(), field.getRefForm().getPKColumnName()));
								query.setCriteria(new Criteria(new Column(field.getRefFormTableName(), field .getRefFieldColumnName()), refRecId.toArray(), 8));
								Iterator<Row> rowIterator = ZohoCreatorUtil.getPersistenceLite().get(query).getRows(field.getRefFormTableName());
								while (rowIterator.hasNext()) {
									Row refRow = new Row(field.getMappingTableName());
									refRow.set(form.getPKColumnName(), baseRow.get(form.getPKColumnName()));
									Row refTableRow = rowIterator.next();
									refRow.set(field.getRefForm().getPKColumnName(), refTableRow.get(field.getRefForm() .getPKColumnName()));
									dataObj.addRow(refRow);
								}
							}
						} else if (field.getComponentType() == ComponentType.DATE_TIME && !"".equals(valueString)) {
							DateFormat defaultDateFormatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
							defaultDateFormatter.setTimeZone(TimeZone.getTimeZone(DataModelConstants.DEFAULTTIMEZONE));
							baseRow.set(field.getColumnName(), defaultDateFormatter.parse(valueString));
						} else if (field.getComponentType() == ComponentType.DATE && !"".equals(valueString)) {
							DateFormat defaultDateFormatter = new SimpleDateFormat("dd-MMM-yyyy");
							baseRow.set(field.getColumnName(), defaultDateFormatter.parse(valueString));
						} else {
							baseRow.set(field.getColumnName(), valueString);
						}
					}
				}
			}
			// The base row and the mapping rows go into one DataObject and one add call; the
			// form's record count rises by one only after that add returns.
			dataObj.addRow(baseRow);
			ZohoCreatorUtil.getPersistenceLite().add(dataObj);
			// Count increase
			RecordCountUtil.increaseCountForForm(form.getFormId(),1);
		} catch (Exception e) {
			// Failures are logged with the record id and the parsed mutation, then rethrown so the
			// caller learns that the restore failed.
			LOGGER.log(Level.SEVERE, "Record Restore Details :: Record ID = {0}\nJSONObject = {1}",  new Object[] {recordId,valueObject});
			LOGGER.log(Level.SEVERE, "EXCEPTION",e);
			throw e;
		}
	}
	
	/**
	 * Get Approval History By Record Id
	 */
	public static LinkedList<List<Object>> getApprovalHistoryById(ZCForm form, TimeZone timeZone,
			Long recordId, Long startTimeMillis, Long endTimeMillis, String userDateFormatter) throws Exception {
		// Reads at most 50 UPDATE entries for the record, bounded by startTimeMillis and
		// endTimeMillis as passed to RecordAuditInput.
		RecordAuditInput recordAuditInput = new RecordAuditInput(form.getFormId(), SearchKey.UPDATE);
		recordAuditInput.setRecordId(recordId);
		recordAuditInput.setStartTime(startTimeMillis);
		recordAuditInput.setEndTime(endTimeMillis);
		recordAuditInput.setLimit(50);
		List<JSONObject> resultSet = RecordAuditApi.getInstance().readRecordAudit(recordAuditInput);
		DateFormat defaultDateFormatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
		LinkedList<List<Object>> valueList = new LinkedList<List<Object>>();
		defaultDateFormatter.setTimeZone(timeZone);
		for (JSONObject row : resultSet) {
			LinkedHashMap<String, Object> valueMap = new LinkedHashMap<String, Object>();
			try {
				// Only entries whose mutation carries an approval object produce output; field
				// changes in the same entry are ignored here.
				if (getJsonValue(row.getString("mutation")).has("approval")) {
					JSONObject approvalJson = getJsonValue(row.getString("mutation")).getJSONObject("approval");
					// The numeric ACTION is replaced by its status display text, and ACTION_ICON
					// gets the lowercased class name for that action. SUBMITTER_ID must be a Long
					// and is replaced by the submitter's email; a row that fails any step is
					// logged and skipped.
					int approvalAction = approvalJson.getInt("ACTION");
					String approvalActionString = ApprovalConstants.STATUS.getStatus(approvalAction).getDisplayValue();
					String approvalClass = ApprovalConstants.CLASS_NAME.getClassName(approvalAction).getClassName();
					approvalJson.put("ACTION", approvalActionString);
					approvalJson.put("ACTION_ICON", approvalClass.toLowerCase());
					Long submitterId = (Long) approvalJson.get("SUBMITTER_ID");
					String submitterMailId = ZCAccountUsers.getInstance().getEmailId(submitterId);  //To get submitter e-mail id
					approvalJson.put("SUBMITTER_ID", submitterMailId);
					valueMap.put("approval_element", approvalJson);
					LinkedList<Object> list = new LinkedList<Object>();// Per Raw
					// Each entry's layout is: 0 epoch millis, 1 day label, 2 time of day, 3 user
					// name or Public, 4 map holding approval_element. Unlike setValueList, it has
					// no operation or IP slot.
					Date recordedDate = new Date(UUIDs.unixTimestamp(UUID.fromString(row.getString("time"))));
					list.add(recordedDate.getTime());
					list.add(getDayAgo(recordedDate, userDateFormatter, timeZone));
					list.add(defaultDateFormatter.format(recordedDate).split(" ")[1]);
					list.add(row.getLong("login_user_id") == PUBLIC_USER_ZUID ? "Public" : ZCAccountUsers.getInstance()
							.getUserNameFromZuid(row.getLong("login_user_id")));
					list.add(valueMap);
					valueList.add(list); 
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,"APPROVAL HISTORY EXCEPTION WHILE READING", e);
			}
		}
		return valueList;
	}
	
	
	/**
	 * getRecordAuditById() - returns update log by RecordId
	 */
	public static LinkedList<List<Object>> getRecordAuditById(ZCForm form, TimeZone timeZone,
	Long recordId, Long startTimeMillis, Long endTimeMillis, String userDateFormatter) throws Exception {
		// Runs the same query as getApprovalHistoryById, but every entry that parses yields
		// output: approval details when present, plus each changed field.
		RecordAuditInput recordAuditInput = new RecordAuditInput(form.getFormId(), SearchKey.UPDATE);
		recordAuditInput.setRecordId(recordId);
		recordAuditInput.setStartTime(startTimeMillis);
		recordAuditInput.setEndTime(endTimeMillis);
		recordAuditInput.setLimit(50);
		List<JSONObject> resultSet = RecordAuditApi.getInstance().readRecordAudit(recordAuditInput);
		DateFormat defaultDateFormatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
		LinkedList<List<Object>> valueList = new LinkedList<List<Object>>();
		MetaManagerBeanImpl.getInstance().getAccount();
		defaultDateFormatter.setTimeZone(timeZone);
		LinkedList<ZCFormField> frmCompList = getFormComponentVsFormDisplayName(form);
		for (JSONObject row : resultSet) {
			LinkedHashMap<String, Object> valueMap = new LinkedHashMap<String, Object>();
			try {
				//for update from approval
				if (getJsonValue(row.getString("mutation")).has("approval")) {
					JSONObject approvalJson = getJsonValue(row.getString("mutation")).getJSONObject("approval");
					int approvalAction = approvalJson.getInt("ACTION");
					String approvalActionString = ApprovalConstants.STATUS.getStatus(approvalAction).getDisplayValue();
					String approvalClass = ApprovalConstants.CLASS_NAME.getClassName(approvalAction).getClassName();
					approvalJson.put("ACTION", approvalActionString);
					approvalJson.put("ACTION_ICON", approvalClass.toLowerCase());
					Long submitterId = (Long) approvalJson.get("SUBMITTER_ID");
					String submitterMailId = ZCAccountUsers.getInstance().getEmailId(submitterId);  //To get submitter e-mail id
					approvalJson.put("SUBMITTER_ID", submitterMailId);
					valueMap.put("approval_element", approvalJson);
				}
				for (ZCFormField formField : frmCompList) {
					// Keys of valueMap are field label names in form order, after approval_element
					// when that is present; each value keeps its formatted old and new entries
					// plus the field's displayName.
					if (getJsonValue(row.getString("mutation")).has(formField.getFormComponentId().toString())) {
						JSONObject jsonValue = getJsonValue(row.getString("mutation")).getJSONObject(formField.getFormComponentId().toString());
						// for getting old value
						if (jsonValue.has("old")) {
							jsonValue.put("old", setOldAndNewValues(jsonValue.get("old"), formField, userDateFormatter, timeZone, false));
						}
						// for getting new value
						if (jsonValue.has("new")) {
							jsonValue.put("new", setOldAndNewValues(jsonValue.get("new"), formField, userDateFormatter, timeZone, false));
						}
							jsonValue.put("displayName", formField.getDisplayName());
							if (jsonValue.length() != 0) { // Avoiding empty object
								valueMap.put(formField.getLabelName(), jsonValue);
							}
					}
				}// End for loop
				// Layout: 0 epoch millis, 1 day label, 2 time of day, 3 user email or Public, 4
				// change map, 5 IP address.
				LinkedList<Object> list = new LinkedList<Object>();// Per Raw
				Date recordedDate = new Date(UUIDs.unixTimestamp(UUID.fromString(row.getString("time"))));
				list.add(recordedDate.getTime());
				list.add(getDayAgo(recordedDate, userDateFormatter, timeZone));
				list.add(defaultDateFormatter.format(recordedDate).split(" ")[1]);
				list.add(row.getLong("login_user_id") == PUBLIC_USER_ZUID ? "Public" : ZCAccountUsers.getInstance()
				.getEmailFromZuid(row.getLong("login_user_id")));
				list.add(valueMap);
				list.add(row.getString("ip_address"));
				valueList.add(list); 
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,"RECORD AUDIT UTIL EXCEPTION WHILE READING", e);
			}
		}
		return valueList;
	}
}
