/*
 * Reads a form's record-audit entries from the record-audit store and turns them into page data,
 * HTML, export files or JSON lists. getRecords builds the query from the request attributes,
 * either as a date window or as a cursor or detail lookup. getFormattedRecords and getAuditRecords
 * walk the returned rows and reduce each field's mutation to display values. fillDataMap,
 * getHTMLString, getRecordDetails and export are the callers. The shared fields isSaturated,
 * nextPagekey, isAuditDataMissed and dataMap carry state between these steps, so fillDataMap and
 * getHTMLString read values that the earlier getRecords and formatting calls leave behind.
 */
package com.zoho.creator.edit.audittrial.recordaudit;

import com.adventnet.appcreator.recordaudit.RecordAuditUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.datastax.driver.core.utils.UUIDs;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.audittrial.AuditOperation;
import com.zoho.creator.edit.audittrial.AuditTrialUtil;
import com.zoho.creator.edit.audittrial.recordaudit.download.DownloadRecordAudit;
import com.zoho.creator.edit.audittrial.recordaudit.download.RecordAuditDataFormatter;
import com.zoho.creator.framework.feature.recordaudit.RecordAuditApi;
import com.zoho.creator.framework.feature.recordaudit.RecordAuditConstants;
import com.zoho.creator.framework.feature.recordaudit.RecordAuditEnums;
import com.zoho.creator.framework.feature.recordaudit.RecordAuditInput;
import com.zoho.creator.framework.manager.KassandraManager;
import com.zoho.creator.live.export.ExportFormatter;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.account.AccountMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import freemarker.cache.FileTemplateLoader;
import freemarker.ext.beans.BeansWrapper;
import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.File;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class RecordAuditOperation extends AuditOperation {
  private static java.util.logging.Logger logger =
      java.util.logging.Logger.getLogger(RecordAuditOperation.class.getName());

  /**
   * Exposes the attribute object, which holds both the request parameters and the paging state
   * that getRecords and export change.
   */
  public RecordAuditAttribute getAuditAttr() {
    return auditAttr;
  }

  /**
   * Built once in a constructor, then mutated during paging: the next-page key, the export flag
   * and the old-model flag are all written back into it.
   */
  private RecordAuditAttribute auditAttr;

  /**
   * Supplies the form id for queries, the field list for formatting, and the application settings
   * for time zone, date format and 12- or 24-hour time.
   */
  private ZCForm zcform;

  /**
   * Filled from the application meta time zone. It is given to the template as TIMEZONE and is the
   * target zone when rows are grouped by day in getFormattedRecords.
   */
  private String accTimeZone = "";

  /**
   * Rows grouped by day, as getFormattedRecords builds them; the model and the HTML template both
   * read from this map.
   */
  private LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();

  /**
   * Set when a row's mutation carries an auditStatus of Missed. getAuditRecords resets it after
   * tagging the next DELETE or UPDATE record it emits; getHTMLString reads it to show the
   * missing-data notice.
   */
  private boolean isAuditDataMissed;

  /**
   * Passed to the detailed template as LINK, together with the missing-data marker.
   */
  private String auditInfoLink = "https://www.vendor.example/release-notes/";

  /**
   * Time UUID of the last DELETE or UPDATE row that getFormattedRecords processed. fillDataMap
   * publishes it as the cursor for the next page.
   */
  private String nextPagekey;

  /**
   * True when the last read returned fewer rows than requested, meaning no further page exists.
   * export loops until this becomes true.
   */
  private boolean isSaturated;

  /**
   * Both constructors do the same work and differ only in where the filter and paging parameters
   * come from: a servlet request or a plain map.
   */
  public RecordAuditOperation(ZCForm form, HttpServletRequest req) throws Exception {
    zcform = form;
    auditAttr = new RecordAuditAttribute(req);
    accTimeZone = zcform.getApplicationMeta().getTimeZone();
  }

  public RecordAuditOperation(ZCForm form, Map<String, String> params) throws Exception {
    zcform = form;
    auditAttr = new RecordAuditAttribute(params);
    accTimeZone = zcform.getApplicationMeta().getTimeZone();
  }

  /**
   * Fetching and formatting must come first, because nextPagekey and isSaturated are only set as
   * side effects of getRecords and getFormattedRecords; the model entries written afterwards read
   * those fields.
   */
  public void fillDataMap() throws Exception {
    dataMap = getFormattedRecords(getRecords());
    JSONArray arr = new JSONArray();
    // The form map's keys are also copied into a JSON array, so the page receives both the full
    // map and an ordered list of form link names.
    Map<String, String> formsList = AuditTrialUtil.getFormList(zcform.getApplication());
    formsList.keySet().forEach(formLinkName -> {
      arr.put(formLinkName);
    });
    getModel().put("FORMS", new JSONObject(formsList));
    getModel().put("FORMLINKNAMES", arr);
    getModel().put("DATA", new JSONObject(dataMap));
    getModel().put("NEXTPAGEKEY", nextPagekey);
    getModel().put("FORMLINKNAME", zcform.getFormLinkName());
    getModel().put("FILTER_PREFS", new JSONObject(auditAttr.getFilterParams()));
    getModel().put("SATURATED", isSaturated);
    getModel().put("ISREADFROMOLDMODEL", auditAttr.isReadFromOldModel());
    // The account's retention period for record audit is exposed, so the page can tell how far
    // back entries may exist.
    getModel().put("RECORDAUDIT_TTL_IN_SECONDS", MetaManagerBeanImpl.getInstance().getAccount()
        .getRetentionPeriod(AccountMeta.LoggingFeature.RECORD_AUDIT));
  }

  /**
   * Renders dataMap with the detailed template when detailedAudit is set, otherwise with the list
   * template. Templates are loaded from SETTINGS_FTL_FILE_PATH, and dates are shown in the
   * application's time zone.
   */
  public String getHTMLString() throws Exception {
    Writer out = new StringWriter();
    TimeZone tZone = TimeZone.getTimeZone(accTimeZone);
    Map<String, Object> modelMap = new HashMap<String, Object>();
    modelMap.put("MODEL", dataMap);
    modelMap.put("TIMEZONE", tZone);
    modelMap.put("FORMS", AuditTrialUtil.getFormList(zcform.getApplication()));
    modelMap.put("FORMLINKNAME", zcform.getFormLinkName());
    modelMap.put("AUDIT_TYPE", 1);
    // The missing-data marker and link reach the template only in detailed view, and only after
    // formatting has seen a Missed row.
    if (detailedAudit && isAuditDataMissed) {
      modelMap.put("DATA_MISSED", 3);
      modelMap.put("LINK", auditInfoLink);
    }
    Configuration configuration = new Configuration();
    configuration
        .setTemplateLoader(new FileTemplateLoader(new File(SETTINGS_FTL_FILE_PATH)));
    configuration.setTimeZone(tZone);
    // Gives templates access to static Java members through the default beans wrapper; the entry
    // is removed again once processing ends.
    modelMap.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
    modelMap.put("translate", this.getFTLTranslator(auditAttr.getRequest()));
    String fileName = detailedAudit ? "detailedAudit.ftl" : "recordaudit.ftl";
    Template template = configuration.getTemplate(fileName);
    template.process(modelMap, out);
    modelMap.remove("statics");
    return out.toString();
  }

  /**
   * Chooses between two query modes. With a date operation it reads a time window, newest first
   * from the end, capped at 50 rows, or 200 when exporting. Without one, or with CUSTOM_DATE and
   * no recDate, start stays at -1 and the query instead uses the record's timeUuid as a detail
   * anchor or the next-page key as a last-fetch cursor.
   */
  @Override
  public List<JSONObject> getRecords() throws Exception {
    Long startTimemillis = -1l;
    Long endTimemillis = -1l;
    if (auditAttr.getDateOpr() != null) {
      Calendar now = new GregorianCalendar();
      RecordAuditEnums.SearchCriteria searchCriteria =
          RecordAuditEnums.SearchCriteria.getCriteria(Integer.parseInt(auditAttr.getDateOpr()));
      // Custom dates are parsed as day, three-letter month and four-digit year, separated by
      // hyphens, in the JVM default zone.
      DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
      switch (searchCriteria) {
        // Covers the whole of the previous day, from its start to its end.
        case YESTERDAY:
          now.add(Calendar.DATE, -1);
          startTimemillis = AuditTrialUtil.getStartOfDay(now.getTime()).getTime();
          endTimemillis = AuditTrialUtil.getEndOfDay(now.getTime()).getTime();
          break;
        // The end is taken before the calendar is moved back, so the window runs from the start of
        // the day five days ago up to the current instant.
        case LAST_FIVE_DAYS:
          endTimemillis = now.getTime().getTime();
          now.add(Calendar.DATE, -5);
          startTimemillis = AuditTrialUtil.getStartOfDay(now.getTime()).getTime();
          break;
        // The two dates may arrive in either order. If the first is not earlier, they are swapped,
        // so equal dates yield a single full day.
        case CUSTOM_RANGE: {
          Date firstDate = (Date) dateFormat.parse(auditAttr.getFromDate());
          Date secondDate = (Date) dateFormat.parse(auditAttr.getToDate());
          if (firstDate.compareTo(secondDate) < 0) {
            startTimemillis = AuditTrialUtil.getStartOfDay(firstDate).getTime();
            endTimemillis = AuditTrialUtil.getEndOfDay(secondDate).getTime();
          } else {
            startTimemillis = AuditTrialUtil.getStartOfDay(secondDate).getTime();
            endTimemillis = AuditTrialUtil.getEndOfDay(firstDate).getTime();
          }
          break;
        }
        // Without recDate both bounds stay at -1, which sends the query down the cursor branch
        // below.
        case CUSTOM_DATE:
          if (auditAttr.getRecDate() != null) {
            Date date = (Date) dateFormat.parse(auditAttr.getRecDate());
            startTimemillis = AuditTrialUtil.getStartOfDay(date).getTime();
            endTimemillis = AuditTrialUtil.getEndOfDay(date).getTime();
          }
          break;
        // Any other criterion means today, from its start up to now.
        default:
          endTimemillis = now.getTime().getTime();
          startTimemillis = AuditTrialUtil.getStartOfDay(now.getTime()).getTime();
          break;
      }
    }
    List<JSONObject> resultSet = null;
    RecordAuditApi recordAuditApi = KassandraManager.getInstance().getRecordAuditInstance();
    if (startTimemillis != -1l) {
      // A next-page key replaces the computed end bound, so later pages continue back from the
      // cursor while the start of the window stays fixed.
      UUID endUUID =
          auditAttr.getNextPageKey() != null ? UUID.fromString(auditAttr.getNextPageKey())
              : UUIDs.endOf(endTimemillis);
      RecordAuditInput recordAuditInput =
          new RecordAuditInput(zcform.getFormId(),
              RecordAuditEnums.SearchKey.fromStringValue(auditAttr.getSearchKey()));
      if (auditAttr.getRecordId() != null) {
        recordAuditInput.setRecordId(Long.valueOf(auditAttr.getRecordId()));
      }
      // UUIDs.startOf and endOf give the lowest and highest time UUIDs for a millisecond, which
      // turns the millisecond bounds into an inclusive time-UUID range.
      recordAuditInput.setStartTime(UUIDs.startOf(startTimemillis));
      recordAuditInput.setEndTime((UUID) endUUID);
      // Export pages are four times larger than screen pages.
      int limit = auditAttr.isExport() ? 200 : 50;
      if (auditAttr.isExport()) {
        recordAuditInput.setExportRecordAudit();
      }
      recordAuditInput.setLimit(limit);
      recordAuditInput.setReadFromOldModel(auditAttr.isReadFromOldModel());
      resultSet = recordAuditApi.readRecordAudit(recordAuditInput);
      // A short page marks the end: for example, 37 rows against a limit of 50 sets isSaturated,
      // while exactly 50 leaves it false.
      isSaturated = resultSet.size() < limit;
      // The flag is copied back from the input after the read, so later pages of the same
      // operation use whatever value the read left on it.
      auditAttr.setReadFromOldModel(recordAuditInput.isReadFromOldModel());
    } else {
      // With a record id, timeUuid marks the entry to show in detail; otherwise the next-page key
      // is used as the last-fetch cursor. Either may be null, which leaves the UUID null.
      String time =
          auditAttr.getRecordId() != null ? auditAttr.getTimeUuid() : auditAttr.getNextPageKey();
      UUID timeUUID = null;
      if (time != null) {
        timeUUID = UUID.fromString(time);
      }
      RecordAuditInput recordAuditInput =
          new RecordAuditInput(zcform.getFormId(),
              RecordAuditEnums.SearchKey.fromStringValue(auditAttr.getSearchKey()));
      if (auditAttr.getRecordId() != null) {
        recordAuditInput.setRecordId(Long.valueOf(auditAttr.getRecordId()));
        recordAuditInput.setDetailedViewTime(timeUUID);
      } else {
        recordAuditInput.setLastFetchTime(timeUUID);
      }
      int limit = auditAttr.isExport() ? 200 : 50;
      if (auditAttr.isExport()) {
        recordAuditInput.setExportRecordAudit();
      }
      recordAuditInput.setLimit(limit);
      recordAuditInput.setReadFromOldModel(auditAttr.isReadFromOldModel());
      resultSet = recordAuditApi.readRecordAudit(recordAuditInput);
      isSaturated = resultSet.size() < limit;
      auditAttr.setReadFromOldModel(recordAuditInput.isReadFromOldModel());
    }
    return resultSet;
  }

  @Override
  public String getRecordDetails() throws Exception {
    if (auditAttr.getRecordId() != null) {
      if (auditAttr.getTimeUuid() != null) {
        detailedAudit = true;
      }
      List<JSONObject> resultSet = getRecords();
      dataMap = getFormattedRecords(resultSet);
      return getHTMLString();
    }
    return "";
  }

  @Override
  public void restoreRecords() {}

  @Override
  public void export(HttpServletResponse response) throws Exception {
    DownloadRecordAudit download = DownloadRecordAudit.getInstance(auditAttr, response);
    // The export flag must be set before the first getRecords call, because it selects the 200-row
    // limit and marks the query as an export.
    auditAttr.setExport(true);
    ExportFormatter fileFormatter = ExportFormatter.getInstance("csv", response);
    download.setMetaFormatter(fileFormatter);
    RecordAuditDataFormatter dataFormatter = new RecordAuditDataFormatter().initialize(zcform);
    download.setDataFormatter(dataFormatter);
    download.setFileName(zcform.getLinkName() + "-RecordAudit");
    download.create();
    do {
      download.write(getRecords());
      auditAttr.setNextPageKey(dataFormatter.getNextPageKey());
    } while (!isSaturated);
    download.closeStream();
  }

  @Override
  public List<JSONObject> getAuditRecords(Integer limit, boolean isDetail) throws Exception {
    List<JSONObject> resultSet = getRecords();
    List<JSONObject> records = new ArrayList<>();
    try {
      // The pattern starts with a space; here it formats the time on its own, so that space leads
      // the formatted time string.
      String twentyfourhr = zcform.getApplication().is24HourFormat() ? " HH:mm:ss" : " hh:mm:ss a";
      TimeZone appTimeZone = TimeZone.getTimeZone(zcform.getApplication().getTimeZone());
      SimpleDateFormat hoursFormat = new SimpleDateFormat(twentyfourhr);
      hoursFormat.setTimeZone(appTimeZone);
      String dateFormatString = zcform.getApplication().getDateFormat();
      LinkedList<ZCFormField> frmCompList = RecordAuditUtil.getFormComponentVsFormDisplayName(zcform);
      // For example, 50 rows fetched with a limit of 10 processes 10 rows, and 4 rows with a limit
      // of 10 processes 4.
      int dataLimit = resultSet.size() < limit ? resultSet.size() : limit;
      for (int i = 0; i < dataLimit; i++) {
        try {
          JSONObject record = new JSONObject();
          Map<String, Object> fieldValueObj = new LinkedHashMap<String, Object>();
          JSONObject row = resultSet.get(i);
          // A row with no search_key counts as ANY, and then the operation is read from
          // write_operation; otherwise the operation is derived from the search key.
          RecordAuditEnums.SearchKey searchKey =
              RecordAuditEnums.SearchKey.fromStringValue(row.optString("search_key",
                  RecordAuditEnums.SearchKey.ANY.getStringValue()));
          RecordAuditEnums.WriteOperation writeOperation;
          if (searchKey == RecordAuditEnums.SearchKey.ANY) {
            writeOperation = RecordAuditEnums.WriteOperation.fromStringValue(row.getString("write_operation"));
          } else {
            writeOperation = RecordAuditEnums.WriteOperation.fromSearchKey(searchKey);
          }
          // A Missed row contributes no fields. It only raises the flag, which is consumed when
          // that same row's record is built below.
          if (RecordAuditUtil.getJsonValue(row.getString("mutation")).has("auditStatus") && 
              RecordAuditUtil.getJsonValue(row.getString("mutation")).get("auditStatus").equals("Missed")) {
            isAuditDataMissed = true;
          } else {
          for (ZCFormField formField : frmCompList) {
            // Outside detail mode, system fields are skipped, and once three fields are collected
            // the size check is above 2, so every later field is skipped as well.
            if (!isDetail && (formField.isSystemField() || fieldValueObj.size() > 2)) {
              continue;
            }
            String displayName = formField.getDisplayName();
            String linkName = formField.getLabelName();
            if (RecordAuditUtil.getJsonValue(row.getString("mutation"))
                .has(formField.getFormComponentId().toString())) {
              // For updates, a field's mutation entry holds optional old and new parts. Both are
              // formatted, and the field is kept only if the entry is non-empty.
              if (writeOperation.equals(RecordAuditEnums.WriteOperation.UPDATE)) {
                JSONObject jsonValue = RecordAuditUtil
                    .getJsonValue(row.getString("mutation"))
                    .getJSONObject(formField.getFormComponentId().toString());
                Map<String, Object> recordData = new HashMap<>();
                if (jsonValue.has("old")) {
                  recordData.put(
                      AuditTrialUtil.AuditTrailCons.previous_value.name(),
                      String.valueOf((Object) RecordAuditUtil.setOldAndNewValues(
                          jsonValue.get("old"), formField, dateFormatString, appTimeZone, false)));
                }
                if (jsonValue.has("new")) {
                  recordData.put(AuditTrialUtil.AuditTrailCons.modified_value.name(),
                      String.valueOf((Object) RecordAuditUtil.setOldAndNewValues(jsonValue.get("new"),
                          formField, dateFormatString, appTimeZone, false)));
                }
                if (jsonValue.length() != 0) {
                  recordData.put(
                      AuditTrialUtil.AuditTrailCons.display_name.name(), displayName);
                  fieldValueObj.put(linkName, recordData);
                  continue;
                }
              } else {
                // For non-update operations, the mutation holds the field's single value, which is
                // formatted and stored under value.
                Object valueObject = RecordAuditUtil.getJsonValue(row.getString("mutation"))
                    .get(formField.getFormComponentId().toString());
                Map<String, Object> oldAndNewMap = new HashMap<>();
                oldAndNewMap.put(AuditTrialUtil.AuditTrailCons.value.name(),
                    String.valueOf((Object) RecordAuditUtil.setOldAndNewValues(valueObject,
                        formField, dateFormatString, appTimeZone, false)));
                oldAndNewMap.put(AuditTrialUtil.AuditTrailCons.display_name.name(),
                    displayName);
                fieldValueObj.put(linkName, oldAndNewMap);
                continue;
              }
            } else if ((writeOperation.equals(RecordAuditEnums.WriteOperation.DELETE) ||
                searchKey.equals(RecordAuditEnums.SearchKey.DELETE))) {
              if (formField.isValueField()) {
                Map<String, Object> deleteMap = new HashMap<>();
                deleteMap.put(AuditTrialUtil.AuditTrailCons.value.name(), " - ");
                deleteMap.put(AuditTrialUtil.AuditTrailCons.display_name.name(),
                    displayName);
                fieldValueObj.put(linkName, deleteMap);
              }
            }
          }
          }
          if (writeOperation.equals(RecordAuditEnums.WriteOperation.DELETE)
              || writeOperation.equals(RecordAuditEnums.WriteOperation.UPDATE)) {
            // The row's time UUID gives the moment of the change: its Unix timestamp is read and
            // then formatted in the application's time zone.
            UUID recUuid = UUID.fromString(row.getString("time"));
            Calendar recDate = Calendar.getInstance(appTimeZone);
            recDate.setTime(new Date(UUIDs.unixTimestamp(recUuid)));
            Date recordedDate = recDate.getTime();
            String userFullName = "";
            // Rows by the public user id are labelled Public, and no user lookup is made; an
            // unknown user leaves the name empty.
            if (row.getLong("login_user_id") == RecordAuditConstants.PUBLIC_USER_ZUID) {
              userFullName = "Public";
            } else {
              CreatorUser user =
                  CreatorIAMUtil.getUserByZuid(row.getLong("login_user_id"));
              if (user != null) {
                userFullName = user.getFullName();
              }
            }
            String recordId = String.valueOf(row.getLong("record_id"));
            record.put(AuditTrialUtil.AuditTrailCons.operation.name(),
                row.optString("write_operation", null));
            record.put(AuditTrialUtil.AuditTrailCons.timestamp.name(),String.valueOf(recordedDate.getTime()));
            // The key joins the record id and the time UUID with an underscore, so several changes
            // to one record get distinct keys.
            record.put(AuditTrialUtil.AuditTrailCons.record_key.name(),(recordId + "_" + recUuid.toString()));
            record.put(AuditTrialUtil.AuditTrailCons.time.name(),hoursFormat.format(recordedDate));
            record.put(AuditTrialUtil.AuditTrailCons.date.name(),
                new SimpleDateFormat(dateFormatString).format(recordedDate));
            // The email is resolved with a separate lookup from the same login user id, apart from
            // the full-name lookup above.
            record.put(AuditTrialUtil.AuditTrailCons.user_email.name(),
                (row.getLong("login_user_id") == RecordAuditConstants.PUBLIC_USER_ZUID)
                    ? "Public"
                    : ZCAccountUsers.getInstance().getEmailFromZuid(
                        Long.valueOf(row.getLong("login_user_id"))));
            record.put(AuditTrialUtil.AuditTrailCons.fields.name(), fieldValueObj);
            if (isAuditDataMissed) {
              record.put("Status","Missed");
              isAuditDataMissed = false;
            }
            record.put(AuditTrialUtil.AuditTrailCons.user_name.name(), StringUtils.trim(userFullName));
            // The IP address is included only in detail mode.
            if (isDetail) {
              record.put(AuditTrialUtil.AuditTrailCons.ip.name(), row.getString("ip_address"));
            }
            record.put(AuditTrialUtil.AuditTrailCons.record_id.name(), recordId);
            records.add(record);
          }
        } catch (Exception e) {
          logger.log(Level.SEVERE, "RECORDAUDIT:: UTIL EXCEPTION WHILE READING", e);
        }
      }
    } catch (Exception e) {
      logger.log(Level.SEVERE, "RECORDAUDIT:: fill data map", e);
    }
    return records;
  }

  /**
   * Builds the day-grouped map behind the page and the HTML templates, using upper-case keys. It
   * also recomputes isSaturated against a page of 50 and sets nextPagekey. Per-row failures are
   * logged and skipped, so a bad row never aborts the page.
   */
  public LinkedHashMap<String, Object> getFormattedRecords(List<JSONObject> resultSet) {
    LinkedHashMap<String, Object> dataObj = new LinkedHashMap<String, Object>();
    try {
      String twentyfourhr = zcform.getApplication().is24HourFormat() ? " HH:mm:ss" : " hh:mm:ss a";
      DateFormat defaultDateFormatter = new SimpleDateFormat("dd-MMM-yyyy" + twentyfourhr);
      TimeZone appTimeZone = TimeZone.getTimeZone(zcform.getApplication().getTimeZone());
      defaultDateFormatter.setTimeZone(appTimeZone);
      SimpleDateFormat hoursFormat = new SimpleDateFormat(twentyfourhr);
      hoursFormat.setTimeZone(appTimeZone);
      String dateFormatString = zcform.getApplication().getDateFormat();
      LinkedList<ZCFormField> frmCompList = RecordAuditUtil.getFormComponentVsFormDisplayName(zcform);
      // This overwrites the value getRecords set, always comparing against 50 whatever limit was
      // actually used.
      isSaturated = resultSet.size() < 50;
      // In list mode, a full page of 50 renders only 49 rows; the 50th is held back, and
      // nextPagekey then points at the last rendered DELETE or UPDATE row.
      int dataLimit = (!detailedAudit && !isSaturated) ? resultSet.size() - 1 : resultSet.size();
      for (int i = 0; i < dataLimit; i++) {
        try {
          Map<String, Object> recordObj = new HashMap<>();
          Map<String, Object> fieldValueObj = new LinkedHashMap<>();
          JSONObject row = resultSet.get(i);
          RecordAuditEnums.SearchKey searchKey =
              RecordAuditEnums.SearchKey.fromStringValue(row.optString("search_key",
                  RecordAuditEnums.SearchKey.ANY.getStringValue()));
          RecordAuditEnums.WriteOperation writeOperation;
          if (searchKey == RecordAuditEnums.SearchKey.ANY) {
            writeOperation = RecordAuditEnums.WriteOperation.fromStringValue(row.getString("write_operation"));
          } else {
            writeOperation = RecordAuditEnums.WriteOperation.fromSearchKey(searchKey);
          }
          if (RecordAuditUtil.getJsonValue(row.getString("mutation")).has("auditStatus") && 
              RecordAuditUtil.getJsonValue(row.getString("mutation")).get("auditStatus").equals("Missed")) {
            isAuditDataMissed = true;
          } else {
            for (ZCFormField formField : frmCompList) {
              // The summary view keeps at most three non-system fields per row, the same rule as
              // in getAuditRecords.
              if (!detailedAudit && (formField.isSystemField() || fieldValueObj.size() > 2)) {
                continue;
              }
              String displayName = formField.getDisplayName();
              // Outside detail mode, long labels are cut to 20 characters with an ellipsis; a
              // 25-character name shows as its first 20 characters plus "...".
              displayName = !detailedAudit && displayName != null && displayName.length() > 20
                  ? displayName.substring(0, 20) + "..."
                  : displayName;
              String linkName = formField.getLabelName();
              if (RecordAuditUtil.getJsonValue(row.getString("mutation"))
                  .has(formField.getFormComponentId().toString())) {
                if (writeOperation.equals(RecordAuditEnums.WriteOperation.UPDATE)) {
                  JSONObject jsonValue = RecordAuditUtil
                      .getJsonValue(row.getString("mutation"))
                      .getJSONObject(formField.getFormComponentId().toString());
                  Map<String, Object> recordData = new HashMap<>();
                  if (jsonValue.has("old")) {
                    recordData.put(AuditTrialUtil.AuditTrailCons.PREVRECD.name(),
                        String.valueOf((Object) RecordAuditUtil.setOldAndNewValues(
                            jsonValue.get("old"), formField, dateFormatString, appTimeZone, detailedAudit)));
                  }
                  if (jsonValue.has("new")) {
                    recordData.put(AuditTrialUtil.AuditTrailCons.CURRRECD.name(),
                        String.valueOf((Object) RecordAuditUtil.setOldAndNewValues(jsonValue.get("new"),
                            formField, dateFormatString, appTimeZone, detailedAudit)));
                  }
                  if (jsonValue.length() != 0) {
                    recordData.put(AuditTrialUtil.AuditTrailCons.FIELDDISPNAME.name(),
                        displayName);
                    fieldValueObj.put(linkName, recordData);
                  }
                } else {
                  // A null or empty value is shown as "-" rather than being formatted.
                  Object valueObject = RecordAuditUtil.getJsonValue(row.getString("mutation"))
                      .get(formField.getFormComponentId().toString());
                  Map<String, Object> deleteMap = new HashMap<>();
                  deleteMap.put(AuditTrialUtil.AuditTrailCons.FIELDVALUE.name(),
                      valueObject != null && valueObject.toString().length() > 0
                          ? String.valueOf((Object) RecordAuditUtil.setOldAndNewValues(valueObject,
                              formField, dateFormatString, appTimeZone, detailedAudit))
                          : "-");
                  deleteMap.put(AuditTrialUtil.AuditTrailCons.FIELDDISPNAME.name(),
                      displayName);
                  fieldValueObj.put(linkName, deleteMap);
                }
              } else if (detailedAudit && (writeOperation.equals(RecordAuditEnums.WriteOperation.DELETE)
                  || searchKey.equals(RecordAuditEnums.SearchKey.DELETE))) {
                if (formField.getComponentType() != ZCDBFormField.ComponentType.PLAIN_TEXT
                    && formField.getComponentType() != ZCDBFormField.ComponentType.SECTION) {
                  Map<String, Object> deleteMap = new HashMap<>();
                  deleteMap.put(AuditTrialUtil.AuditTrailCons.FIELDVALUE.name(), " - ");
                  deleteMap.put(AuditTrialUtil.AuditTrailCons.FIELDDISPNAME.name(),
                      displayName);
                  fieldValueObj.put(linkName, deleteMap);
                }
              }
            }
          }
          if (writeOperation.equals(RecordAuditEnums.WriteOperation.DELETE)
              || writeOperation.equals(RecordAuditEnums.WriteOperation.UPDATE)) {
            UUID recUuid = UUID.fromString(row.getString("time"));
            Calendar recDate = Calendar.getInstance(appTimeZone);
            recDate.setTime(new Date(UUIDs.unixTimestamp(recUuid)));
            Date recordedDate = recDate.getTime();
            // Each DELETE or UPDATE row overwrites the cursor, so after the loop it holds the time
            // UUID of the last such row.
            nextPagekey = recUuid.toString();
            recordObj.put(AuditTrialUtil.AuditTrailCons.RECOP.name(),
                row.optString("write_operation", null));
            recordObj.put(AuditTrialUtil.AuditTrailCons.ISRECDELETED.name(),
                writeOperation.equals(RecordAuditEnums.WriteOperation.DELETE));
            recordObj.put(AuditTrialUtil.AuditTrailCons.TIMESTAMP.name(),
                String.valueOf(recordedDate.getTime()));
            recordObj.put(AuditTrialUtil.AuditTrailCons.RECKEY.name(), recUuid.toString());
            recordObj.put(AuditTrialUtil.AuditTrailCons.RECHOURS.name(),
                hoursFormat.format(recordedDate));
            recordObj.put(AuditTrialUtil.AuditTrailCons.RECDATE.name(),
                RecordAuditUtil.getDayAgo(recordedDate, dateFormatString, appTimeZone));
            // The combined pattern is date, space, time. Splitting on spaces and taking index 1
            // yields only the time, so in 12-hour mode the AM/PM marker is dropped.
            recordObj.put(AuditTrialUtil.AuditTrailCons.RECTIME.name(),
                defaultDateFormatter.format(recordedDate).split(" ")[1]);
            recordObj.put(AuditTrialUtil.AuditTrailCons.RECUSER.name(),
                (row.getLong("login_user_id") == RecordAuditConstants.PUBLIC_USER_ZUID)
                    ? "Public"
                    : ZCAccountUsers.getInstance().getEmailFromZuid(
                        Long.valueOf(row.getLong("login_user_id"))));
            recordObj.put(AuditTrialUtil.AuditTrailCons.FLDS.name(), fieldValueObj);
            String userFullName = "";
            if (row.getLong("login_user_id") == RecordAuditConstants.PUBLIC_USER_ZUID) {
              userFullName = "Public";
            } else {
              CreatorUser user =
                  CreatorIAMUtil.getUserByZuid(row.getLong("login_user_id"));
              if (user != null) {
                userFullName = user.getFullName();
              }
            }
            recordObj.put(AuditTrialUtil.AuditTrailCons.RECUSERNAME.name(),
                StringUtils.trim(userFullName));
            if (detailedAudit) {
              recordObj.put(AuditTrialUtil.AuditTrailCons.IP.name(),
                  row.getString("ip_address"));
            }
            recordObj.put(AuditTrialUtil.AuditTrailCons.RECID.name(),String.valueOf(row.getLong("record_id")));
            // Records are grouped by the day they were recorded on, in the account time zone
            Date convertedTime = DateTimeUtil.convertTimeZone(recordedDate,
                DataModelConstants.DEFAULTTIMEZONE, accTimeZone);
            // The recorded time is converted from the default zone into the account zone and cut
            // to midnight, so records are grouped by the account's calendar day.
            Date truncatedDate = DateUtils.truncate(convertedTime, Calendar.DATE);
            // The group key is year, then day, then month. Insertion into the linked map keeps
            // groups in the order their first rows arrived.
            String timeStamp = new SimpleDateFormat("yyyy/dd/MM").format(truncatedDate);
            // The unchecked cast holds because every value in dataObj is created here as a list of
            // record maps.
            if (dataObj.containsKey(timeStamp)) {
              List<Map<String, Object>> list = (List<Map<String, Object>>) dataObj.get(timeStamp);
              list.add(recordObj);
            } else {
              List<Map<String, Object>> groupList = new ArrayList<>();
              dataObj.put(timeStamp, groupList);
              groupList.add(recordObj);
            }
          }
        } catch (Exception e) {
          logger.log(Level.SEVERE, "RECORDAUDIT:: UTIL EXCEPTION WHILE READING", e);
        }
      }
    } catch (Exception e) {
      logger.log(Level.SEVERE, "RECORDAUDIT:: fill data map", e);
    }
    return dataObj;
  }
}
