/*
 * Reads export audit entries for one form, filtered by action, report, user email and date range
 * taken from the request, and turns them into an HTML audit page, a CSV download or JSON for API
 * callers. Every entry path (fillDataMap, getRecordDetails, export, getAuditRecords) calls
 * getRecords first. getRecords sets isSaturated, which getFormattedRecords and the export loop
 * then read, so it must run before them. deletedReportsMap must be loaded before formatting so the
 * formatter can label reports that have since been deleted. Formatted entries are grouped by
 * calendar day in the application's time zone and rendered through FreeMarker templates.
 */
package com.zoho.creator.edit.audittrial.exportaudit;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.datastax.oss.driver.api.core.uuid.Uuids;
import com.zoho.creator.edit.audittrial.AuditOperation;
import com.zoho.creator.edit.audittrial.AuditTrialUtil;
import com.zoho.creator.edit.audittrial.exportaudit.download.DownloadExportAudit;
import com.zoho.creator.edit.view.util.ReportDeletionUtil;
import com.zoho.creator.live.export.ExportFormatter;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.time.DateUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExportAuditOperation extends AuditOperation {
	
	private static Logger logger = Logger.getLogger(ExportAuditOperation.class.getName());
	
	private ZCForm zcform;
	private ExportAuditAttribute exportAttr;
	private String appTimeZone = "";
	/**
	 * Filled by getFormattedRecords with one list of entries per day key; the LinkedHashMap keeps
	 * days in the order their first entry was read.
	 */
	private HashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();
	
	/**
	 * Paging key of the last non-empty entry formatted in getFormattedRecords; it is sent to the
	 * page as NEXTPAGEKEY.
	 */
	private String nextPagekey;
	/**
	 * Set by getRecords: true when a read returned fewer than 200 entries or the email matched no
	 * user, meaning there is no further page.
	 */
	private boolean isSaturated;
	
	/**
	 * Report id to display name, read from the form's report deletion log.
	 */
	private Map<Long, String> deletedReportsMap;

	
	/**
	 * Filters come from the servlet request here and from a plain parameter map in the other
	 * constructor. Both keep the application's time zone for day grouping and rendering.
	 */
	public ExportAuditOperation(ZCForm zcform, HttpServletRequest request) throws Exception {
		this.zcform = zcform;
		exportAttr = new ExportAuditAttribute(request);
		appTimeZone = this.zcform.getApplicationMeta().getTimeZone();
	}
	
	public ExportAuditOperation(ZCForm zcform, Map<String, String> params) throws Exception {
		this.zcform = zcform;
		exportAttr = new ExportAuditAttribute(params);
		appTimeZone = this.zcform.getApplicationMeta().getTimeZone();
	}

	@Override
	public void fillDataMap() throws Exception {
		JSONArray formLinkNameArr = new JSONArray();
		Map<String, String> formsMap = AuditTrialUtil.getFormList(zcform.getApplication());
		formsMap.keySet().forEach(formLinkName -> {
			formLinkNameArr.put(formLinkName);
		});
		JSONObject reportsJson = new JSONObject(); 
		JSONArray activeReportsArr = new JSONArray();
		List<Long> viewIdList = zcform.getViewIdsList();
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		// System components are left out. A view whose meta cannot be read is logged and skipped,
		// so one bad view does not fail the whole list.
		viewIdList.forEach(viewId -> {
			try {
				ZCView zcView = mmb.getView(viewId);
				if(! zcView.isSystemComponent()) {
					JSONObject eachReport = new JSONObject();
					eachReport.put("reportId", viewId.toString());
					eachReport.put("displayName", zcView.getPageComponentEntity().getDisplayName());
					activeReportsArr.put(eachReport);
				}
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, "Exception while fetching view meta", e);
			}
		});
		reportsJson.put("activeReports", activeReportsArr);
		
		deletedReportsMap = ReportDeletionUtil.readReportDeletionLog(zcform.getFormId());
		JSONArray deletedReportsArr = new JSONArray();
		// Deleted reports are listed apart from active ones so the filter can still offer them.
		deletedReportsMap.forEach((viewId, displayName) -> {
			JSONObject eachReport = new JSONObject();
			try {
				eachReport.put("reportId", viewId.toString());
				eachReport.put("displayName", displayName);
			} catch (JSONException e) {
				logger.log(Level.SEVERE, "Exception while constructing deleted reports");
			}
			
			deletedReportsArr.put(eachReport);
		});
		reportsJson.put("deletedReports", deletedReportsArr);
		
		// getRecords must run before getFormattedRecords because the isSaturated flag it sets
		// decides whether the last entry is dropped.
		List<JSONObject> resultSet = getRecords();
		dataMap = getFormattedRecords(resultSet);
		
		JSONObject modelObj = getModel();
		modelObj.put("FORMS", new JSONObject(formsMap));
		modelObj.put("FORMLINKNAMES", formLinkNameArr);
		modelObj.put("DATA", new JSONObject(dataMap));
		modelObj.put("NEXTPAGEKEY", nextPagekey);
		modelObj.put("FORMLINKNAME", zcform.getFormLinkName());
		modelObj.put("FILTER_PREFS", new JSONObject(exportAttr.getFilterParams()));
		modelObj.put("SATURATED", isSaturated);
		modelObj.put("REPORTLIST", reportsJson);
	}

	@Override
	public List<JSONObject> getRecords() throws Exception {
		// -1 is passed on when no action filter is given.
		int action = exportAttr.getAction() != null ? Integer.parseInt(exportAttr.getAction()) : -1;
		
		Long reportId = exportAttr.getReportId() != null ? Long.parseLong(exportAttr.getReportId()) : null;
		
		String email = exportAttr.getUserEmail();
		Long userZuid = null;
		// An email that resolves to no zuid is caught below and yields an empty, saturated result
		// rather than an unfiltered read.
		if(email != null) {
			userZuid = ZCAccountUsers.getInstance().getZuidFromEmailid(email);
		}
		
		Long startTimeMillis = null;
		Long endTimeMillis = null;
		
		if(exportAttr.getDateOpr() != null) {
			int dateOperator = Integer.parseInt(exportAttr.getDateOpr());
			DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
			
			// Operator 8 reads one date and 9 a from/to pair. Any other value leaves both time
			// bounds null, so no date range is applied.
			switch (dateOperator) { 
				case 8:
					if(exportAttr.getRecDate() != null) {
						Date date = dateFormat.parse(exportAttr.getRecDate());
						startTimeMillis = AuditTrialUtil.getStartOfDay(date).getTime();
						endTimeMillis = AuditTrialUtil.getEndOfDay(date).getTime();
					}
					break;
				
				case 9: 
					Date startDate = dateFormat.parse(exportAttr.getFromDate());
					Date endDate = dateFormat.parse(exportAttr.getToDate());
					
					// The bounds are ordered so that start is never after end. Equal dates take
					// the else branch, which gives the same single day either way.
					if(startDate.compareTo(endDate) < 0) {
						startTimeMillis = AuditTrialUtil.getStartOfDay(startDate).getTime();
						endTimeMillis = AuditTrialUtil.getEndOfDay(endDate).getTime();
					}
					else {
						startTimeMillis = AuditTrialUtil.getStartOfDay(endDate).getTime();
						endTimeMillis = AuditTrialUtil.getEndOfDay(startDate).getTime();
					}
					break;
			}
		}
		
		List<JSONObject> exportLogList = null;
		if (email != null && userZuid == null) {
			isSaturated = true;
			return new ArrayList<>();
		}
		else if(startTimeMillis != null) {
			// The time bounds become time-based UUIDs. A next page key, when present, replaces the
			// upper bound so reading continues from where the last page stopped.
			UUID endUUID = 	exportAttr.getNextPageKey() != null ? UUID.fromString(exportAttr.getNextPageKey()) : Uuids.endOf(endTimeMillis);	
			exportLogList = ExportAuditAPI.getInstance().readExportAudit(zcform.getFormId(), action, reportId, userZuid, Uuids.startOf(startTimeMillis), endUUID);
		}
		else if(exportAttr.getTimeUuid() != null) {
			// Single-entry lookup used for the detailed view; it is reached only when no date
			// range is set.
			exportLogList = ExportAuditAPI.getInstance().readExportAudit(zcform.getFormId(), exportAttr.getTimeUuid());
		}
		else {
			exportLogList = ExportAuditAPI.getInstance().readExportAudit(zcform.getFormId(), action, reportId, userZuid, exportAttr.getNextPageKey());
		}
		
		// A read shorter than 200 entries is taken as the last page.
		isSaturated = exportLogList.size() < 200;
		
		return exportLogList;
	}

	@Override
	public LinkedHashMap<String, Object> getFormattedRecords(List<JSONObject> resultSet) {
		LinkedHashMap<String, Object> exportAuditMap = new LinkedHashMap<String, Object>();
		try {
			ExportAuditDataFormatter dataFormatter = new ExportAuditDataFormatter();
			dataFormatter.initialize(zcform);
			dataFormatter.setDeletedReportsMap(deletedReportsMap);
			
			int dataLimit;
			// On a full page that is not detailed, the last entry is not formatted. For example, a
			// read of 200 shows 199, and nextPagekey comes from the 199th.
			if(detailedAudit || isSaturated) {
				dataLimit = resultSet.size();
			}
			else {
				dataLimit = resultSet.size() - 1;
			}
			
			// A failure on one entry is logged and that entry is skipped; the rest are still
			// grouped.
			for(int i = 0; i < dataLimit; i++) {
				try {
					JSONObject eachExport = resultSet.get(i);
					Map<String, Object> formattedMap = dataFormatter.format(eachExport);
					Map<String, Object> exportMap = new HashMap<String, Object>(formattedMap);

					// Empty formatted maps are dropped and do not move the paging key.
					if(!exportMap.isEmpty()) {
						nextPagekey = dataFormatter.getNextPageKey();
						
						// The accessed time is moved from the default zone to the application zone
						// before truncating, so an entry falls into the application's calendar
						// day. The key string follows the pattern as written.
						Date convertedTime = DateTimeUtil.convertTimeZone((Date) exportMap.get(AuditTrialUtil.AuditTrailCons.ACCESSED_DATE.name()), DataModelConstants.DEFAULTTIMEZONE, appTimeZone);
						Date truncatedDate = DateUtils.truncate(convertedTime, Calendar.DAY_OF_MONTH);
						String timeStamp = new SimpleDateFormat("yyyy/dd/MM").format(truncatedDate);
						
						// Entries are appended to their day's list in read order.
						if (exportAuditMap.containsKey(timeStamp)) {
							List<Map<String, Object>> groupList = (List<Map<String, Object>>) exportAuditMap.get(timeStamp);
							groupList.add(exportMap);
						}
						else {
							List<Map<String, Object>> groupList = new ArrayList<Map<String, Object>>();
							exportAuditMap.put(timeStamp, groupList);
							groupList.add(exportMap);
						}
					}
				} 
				catch (Exception e) {
					logger.log(Level.SEVERE, "EXPORTAUDIT:: UTIL EXCEPTION WHILE READING", e);
				}
			}
		} 
		catch (Exception e) {
			logger.log(Level.SEVERE, "EXPORTAUDIT:: fill data map", e);
		}
		
		return exportAuditMap;
	}

	@Override
	public String getHTMLString() throws Exception {
		Writer out = new StringWriter();
		// The time zone is set both in the model and on the configuration so that dates in the
		// template use the application's zone.
		TimeZone timeZone = TimeZone.getTimeZone(appTimeZone);
		Map<String, Object> modelMap = new HashMap<String, Object>();
		modelMap.put("MODEL", dataMap);
		modelMap.put("TIMEZONE", timeZone);
		modelMap.put("FORMS", AuditTrialUtil.getFormList(zcform.getApplication()));
		modelMap.put("FORMLINKNAME", zcform.getFormLinkName());
		modelMap.put("AUDIT_TYPE", 2);
		
		Configuration configuration = new Configuration();
		configuration.setTemplateLoader(new FileTemplateLoader(new File(AuditOperation.SETTINGS_FTL_FILE_PATH)));
		configuration.setTimeZone(timeZone);
		modelMap.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
		modelMap.put("translate", getFTLTranslator(exportAttr.getRequest()));
		
		// Detailed mode renders a single entry's view; otherwise the grouped list is rendered.
		String fileName = detailedAudit ? "detailedAudit.ftl" : "recordaudit.ftl";
		Template template = configuration.getTemplate(fileName);
		template.process(modelMap, out);
		modelMap.remove("statics");

		return out.toString();
	}

	@Override
	public String getRecordDetails() throws Exception {
		// A timeUuid switches to detailed mode before getRecords, so every entry read is kept and
		// detailedAudit.ftl is used.
		if(exportAttr.getTimeUuid() != null) {
			detailedAudit = true;
		}
		
		// The deletion log is loaded here because fillDataMap does not run on this path.
		deletedReportsMap = ReportDeletionUtil.readReportDeletionLog(zcform.getFormId());
		List<JSONObject> resultSet = getRecords();
		dataMap = getFormattedRecords(resultSet);
		return getHTMLString();
	}

	@Override
	public void restoreRecords() {
	}

	@Override
	public void export(HttpServletResponse response) throws Exception {
		// Output is a CSV stream written page by page through the shared data formatter.
		DownloadExportAudit downloadAudit = DownloadExportAudit.getInstance(exportAttr, response);
		ExportFormatter fileFormatter = ExportFormatter.getInstance("csv", response);
		downloadAudit.setMetaFormatter(fileFormatter);
		
		ExportAuditDataFormatter dataFormatter = new ExportAuditDataFormatter();
		dataFormatter.initialize(zcform);
		deletedReportsMap = ReportDeletionUtil.readReportDeletionLog(zcform.getFormId());
		dataFormatter.setDeletedReportsMap(deletedReportsMap);
		downloadAudit.setDataFormatter(dataFormatter);
		
		downloadAudit.setFileName(zcform.getLinkName() + "-ExportPrintAudit");
		downloadAudit.create();
		
		// Pages are read until a short read sets isSaturated. After each write, the key the shared
		// formatter holds is copied into the attributes so the next getRecords continues from
		// there.
		do {
			downloadAudit.write(getRecords());
			exportAttr.setNextPageKey(dataFormatter.getNextPageKey());
		}
		while(!isSaturated);
		
		downloadAudit.closeStream();
	}

	@Override
	public List<JSONObject> getAuditRecords(Integer dataLimit, boolean isDetail) throws Exception {
		// API path. Entries are formatted in API mode without day grouping and without dropping
		// the last entry, capped at dataLimit; for example, a limit of 50 with 30 entries read
		// returns 30.
		List<JSONObject> resultSet = getRecords();
		ExportAuditDataFormatter dataFormatter = new ExportAuditDataFormatter();
		dataFormatter.initialize(zcform);
		dataFormatter.setDeletedReportsMap(ReportDeletionUtil.readReportDeletionLog(zcform.getFormId()));
		dataFormatter.setIsApi(true);
		dataFormatter.setIsDetail(isDetail);
		List<JSONObject> records = new ArrayList<>();
		
		dataLimit = resultSet.size() < dataLimit ? resultSet.size() : dataLimit;
		
		for(int i = 0; i < dataLimit; i++) {
			JSONObject eachExport = resultSet.get(i);
			records.add(new JSONObject(dataFormatter.format(resultSet.get(i))));
		}
		
		return records;
	}
}
