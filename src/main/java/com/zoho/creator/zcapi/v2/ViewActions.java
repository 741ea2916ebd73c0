/*
 * Serves two report API actions: streaming a stored file back as a download, and recording audit
 * and access-log entries for report actions. downloadFileWithFileName loads the file into the
 * bytes field, then writes either the file with cache headers or a JSON error array. writeToAudit
 * reads one of two inputs: a JSON body whose data array holds one entry per log, or query
 * parameters for a single print or export. The query-parameter path calls ApiUtil.writeToAudit and
 * then the private writeAccessLog, which fills an AccessLog with the same fixed values the body
 * path uses. The request, response and writeToStream members come from ApiActionBean.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.datastax.oss.driver.api.core.uuid.Uuids;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.cframework.zlquery.logs.api.impl.AccessLogApiImpl;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.live.report.data.Finder;
import com.zoho.creator.live.request.CreatorAttribute;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;
import com.zoho.creator.zlquery.entity.UserInfoImpl;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog;
import com.zoho.logs.logclient.LogClientThreadLocal;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ViewActions extends ApiActionBean {
	private static final Logger logger = Logger.getLogger(ViewActions.class.getName());
	/**
	 * Seconds, used as the Cache-Control max-age.
	 */
	private static final int ONE_DAY = 86400;
	/**
	 * Used as milliseconds for Expires: 86400 * 1000 = 86,400,000 ms, the same one day as ONE_DAY
	 * seconds, and well inside the int range.
	 */
	private static final int THOUSAND_DAYS = 86400 * 1000;
	/**
	 * Set by downloadFileWithFileName and read right after; it stays null when the lookup fails,
	 * and that selects the error response.
	 */
	private byte[] bytes = null;
	/**
	 * Each call returns a new instance, so the bytes field starts null for every caller.
	 */
	public static ViewActions getInstance() throws Exception {
		return new ViewActions();
	}

	/**
	 * Writes the stored file named by the filepath parameter as an attachment, or a JSON array
	 * with code 3016 when it can't be read. A missing filepath makes substring throw inside the
	 * try, so it ends in the same 3016 response.
	 */
	public void downloadFileWithFileName() throws Exception {
		JSONArray responseArr = new JSONArray();
		JSONObject resultObj = new JSONObject();
		String filePath = request.getParameter("filepath");
		try {
			// Uploads are stored in the store's root folder ("/<time>_<name>"), so only the name after the last "/" is read.
			filePath = filePath.substring(Math.max(filePath.lastIndexOf('/'), 0));
			bytes = AppCreatorUtil.getByteArray(CreatorFileAPI.getInstance().getFile(filePath));
		} catch (Exception ex) {
			// Any failure is only logged; bytes stays null and the else branch reports it.
			logger.log(Level.SEVERE, "::: EXCEPTION ::: {0}", ex);
		}
		if (bytes != null) {
			response.setContentLength(bytes.length);
			// The MIME type is looked up from the file name, with a generic binary type when none
			// is found.
			String contentType = AppCreatorUtil.getMimeContenType(filePath);
			contentType = contentType == null ? "application/octet-stream" : contentType;
			response.setContentType(contentType);
			String userAgent = request.getHeader("User-Agent");
			// Mobile, iPhone and iPad user agents get this content type instead, replacing the one
			// set just above.
			if (userAgent != null && (userAgent.indexOf("Mobile") != -1 || userAgent.indexOf("iPhone") != -1 || userAgent.indexOf("iPad") != -1)) {
				response.setContentType("application/vnd.wap.xhtml+xml");
			}
			// The trimmed path, leading '/' included, is sent as the download name.
			response.setHeader("Content-Disposition", "attachment;filename=\"" + filePath + "\"");
			response.setCharacterEncoding("UTF-8");
			response.setHeader("Pragma", "public");
			response.setHeader("Cache-Control", "public,max-age=" + ONE_DAY);
			// Expires is an absolute time: now plus 86,400,000 ms, one day ahead, in line with
			// max-age.
			response.setDateHeader("Expires", System.currentTimeMillis() + THOUSAND_DAYS);
			OutputStream out = null;
			try {
				out = response.getOutputStream();
				out.write(bytes);
			} catch (IOException e) {
				logger.log(Level.SEVERE, System.lineSeparator() + "Exception while downloading file :: " + e.getMessage(), e);
			} finally {
				if (out != null) {
					try {
						out.close();
						out = null;
					} catch (IOException e) {
						logger.log(Level.SEVERE, e.getMessage(), e);
					}
				}
			}
		} else {
			resultObj.put("code", 3016);
			resultObj.put("error", new JSONArray().put("The byte array is null"));
			responseArr.put(resultObj);
		}
		// Only the error path adds to responseArr, so a successful download writes nothing after
		// the file bytes.
		if (responseArr.length() > 0) {
			writeToStream(responseArr);
		}

	}

	/**
	 * Builds and stores one access-log entry for a print or export sent through the
	 * query-parameter path of writeToAudit; that caller catches its failures so they don't change
	 * the audit response. The fixed values (time 1, status 200, USER_ACTION, MOBILE_API, USER)
	 * match those set per entry in writeToAudit.
	 */
	private void writeAccessLog(ZCApplication app, ZCView view, boolean isExport, String recordCount, JSONObject criteria, JSONObject exportedColumns, String exportFormat) throws Exception {
		// write to access log implementation
		AccessLog accessLog = new AccessLog();
		// accessLogId
		accessLog.setAccessLogId(Uuids.timeBased());
		// timestamp
		accessLog.setTimestamp(System.currentTimeMillis());
		// timeTaken
		accessLog.setTimeTaken(1L);
		// statusCode
		accessLog.setStatusCode(200);
		// category
		accessLog.setCategory(AccessLog.Category.USER_ACTION);
		// subCategory
		accessLog.setSubCategory(AccessLog.SubCategory.MOBILE_API);
		// mode
		accessLog.setMode(AccessLog.Mode.USER);
		// appId
		accessLog.setAppId(app.getApplicationId());
		// appName
		accessLog.setAppName(app.getApplicationDisplayName());
		// componentId
		accessLog.setComponentId(view.getViewId());
		// componentName
		accessLog.setComponentName(view.getComponentName());
		// action
		accessLog.setAction(isExport ? "Export Report" : "Print Report");
		// componentType
		accessLog.setComponentType(AccessLog.ComponentType.REPORT);
		// logInfo - start
		JSONObject exportInfo = new JSONObject();
		exportInfo.put("recordCount", recordCount);
		exportInfo.put("criteria", criteria);
		exportInfo.put("fields", exportedColumns);
		// The count, criteria and fields go through ReportsUtil.fillExportInfoForAudit, and the
		// export format is added to its result only for exports.
		JSONObject logInfo = ReportsUtil.fillExportInfoForAudit(exportInfo);
		if (isExport) {
			logInfo.put("export_format", exportFormat);
		}
		accessLog.setLogInfo(logInfo);
		// logInfo - end
		// userInfo - start
		Variables.Login login = ((Variables) request.getAttribute("ZC-VARIABLES")).getLogin();
		UserInfoImpl userInfo = new UserInfoImpl();
		userInfo.setZuid(login.getLoginZuid());
		userInfo.setRegistryId(login.getRegistryId());
		// App property 757 of this app, read as a boolean, decides whether the client address is
		// stored; any value but "true" (any case), null included, leaves it out.
		if (Boolean.parseBoolean(ApplicationProperties.getAppProperty(null, accessLog.getAppId(), 757))) {
			accessLog.setIpAddress(request.getRemoteAddr());
		}
		accessLog.setUserInfo(userInfo);

		// userInfo - end
		// zlogInfo - start
		String[] zlogInfo = new String[3];
		// Slots are filled in order, so a failure leaves the later ones null; if the local host
		// lookup throws, only the request ID is set, and the array is stored anyway.
		try {
			zlogInfo[0] = LogClientThreadLocal.getRequestID();
			zlogInfo[1] = InetAddress.getLocalHost().getHostAddress();
			zlogInfo[2] = String.valueOf(System.currentTimeMillis());
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error while fetching zlog info", e);
		}
		accessLog.setZlogInfo(zlogInfo);
		// zlogInfo - end
		// addToAccessLog
		new AccessLogApiImpl().write(accessLog);
	}
// write to audit using metadata
	public void writeToAudit() throws Exception {
		// Ends by writing responseObj in every case except the early return, which writes its own
		// 2932 response. Code 3000 with success true is set after either branch finishes. Any
		// exception replaces that with 2931 and success false, even when some log entries were
		// already written.
		JSONObject responseObj = new JSONObject();
		try {
			JSONObject reqData = null;
			ServletInputStream is = request.getInputStream();
			// The app and view are resolved from link names before the branch; the query-parameter
			// branch resolves them again through getApplicationName.
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(getViewLinkName());
			ViewAttribute viewAttr = CreatorAttribute.getViewAttribute(request, view);
			String contentType = request.getHeader("Content-Type");
			// The body path is taken only for an exact "application/json" header;
			// "application/json; charset=UTF-8" falls to the query-parameter branch. A content
			// length of -1 (unknown) still passes.
			if ("application/json".equals(contentType) && is != null && request.getContentLength() != 0) {
				reqData = new JSONObject(new JSONTokener(is));
				// Each element of data is cast to JSONObject, so an element that isn't an object
				// throws and the request ends with 2931.
				JSONArray accessLogs = reqData.getJSONArray("data");
				for (Object obj : accessLogs) {
					JSONObject accessLogData = (JSONObject) obj;
					AccessLog accessLog = new AccessLog();
					// accessLogId
					accessLog.setAccessLogId(Uuids.timeBased());
					// timestamp
					accessLog.setTimestamp(System.currentTimeMillis());
					// timeTaken
					accessLog.setTimeTaken(1L);
					// statusCode
					accessLog.setStatusCode(200);
					// category
					accessLog.setCategory(AccessLog.Category.USER_ACTION);
					// subCategory
					accessLog.setSubCategory(AccessLog.SubCategory.MOBILE_API);
					// mode
					accessLog.setMode(AccessLog.Mode.USER);
					// appId
					accessLog.setAppId(app.getApplicationId());
					// appName
					accessLog.setAppName(app.getApplicationDisplayName());
					String action = accessLogData.getString("action");
					accessLog.setAction(action);
					// Import Data entries keep the client's access_log_uuid in place of the
					// time-based ID set above and are logged against the view's base form. An
					// action matching none of the three names gets no component fields or log
					// info.
					if ("Import Data".equals(action)) {
						accessLog.setAccessLogId(UUID.fromString(accessLogData.getString("access_log_uuid")));
						accessLog.setSubCategory(AccessLog.SubCategory.INTERNAL_API);
						ZCForm form = view.getBaseForm();
						accessLog.setComponentId(form.getFormId());
						accessLog.setComponentName(form.getDisplayName());
						accessLog.setComponentType(AccessLog.ComponentType.FORM);
						accessLog.setLogInfo(accessLogData.getJSONObject("log_details"));
					} else if ("Print Report".equals(action)) {
						accessLog.setSubCategory(AccessLog.SubCategory.MOBILE_API);
						accessLog.setComponentId(view.getViewId());
						accessLog.setComponentName(view.getComponentName());
						accessLog.setComponentType(AccessLog.ComponentType.REPORT);
						// Export mode is set before the Finder is created so it yields export
						// criteria and columns; the same values go both to the access log and to
						// ApiUtil.writeToAudit.
						viewAttr.setAttrVal("accessMode", "exportMode");
						Finder finder = Finder.getInstance(view, view, viewAttr);
						JSONObject logDetails = accessLogData.getJSONObject("log_details");
						JSONObject criteria = finder.getExportedCriteria();
						JSONObject exportedColumns = finder.getExportedColumns();
						JSONObject exportInfo = new JSONObject();
						// record_count is made a string by concatenation, so a number 25 becomes
						// "25".
						exportInfo.put("recordCount", "" + logDetails.get("record_count"));
						exportInfo.put("criteria", criteria);
						exportInfo.put("fields", exportedColumns);
						JSONObject logInfo = ReportsUtil.fillExportInfoForAudit(exportInfo);
						accessLog.setLogInfo(logInfo);
						accessLog.setLogInfo(logInfo);
						ApiUtil.writeToAudit(view, action, "" + logDetails.get("record_count"), null, criteria, exportedColumns);
					} else if ("View Record".equals(action)) {
						accessLog.setSubCategory(AccessLog.SubCategory.MOBILE_API);
						accessLog.setComponentId(view.getViewId());
						accessLog.setComponentName(view.getComponentName());
						accessLog.setComponentType(AccessLog.ComponentType.REPORT);
						JSONObject logDetails = accessLogData.getJSONObject("log_details");
						// recordId comes from the query string, not from the entry, so every entry
						// in one request uses the same record ID.
						viewAttr.setAttrVal("recLinkID", request.getParameter("recordId"));
						String headerName = request.getHeader("zc_device_info");
						// The device header is parsed into a map, and its devicetype value is
						// stored on the view attribute.
						HashMap<String, String> device_info = AppCreatorUtil.getDeviceInfo(headerName);
						viewAttr.setAttrVal("deviceType", device_info.get("devicetype"));
						accessLog.setLogInfo(logDetails);
					}
					// userInfo - start
					Variables variables = (Variables) request.getAttribute("ZC-VARIABLES");
					Variables.Login login = variables.getLogin();
					UserInfoImpl userInfo = new UserInfoImpl();
					userInfo.setZuid(login.getLoginZuid());
					userInfo.setRegistryId(login.getRegistryId());
					if (Boolean.parseBoolean(ApplicationProperties.getAppProperty(null, accessLog.getAppId(), 757))) {
						accessLog.setIpAddress(request.getRemoteAddr());
					}
					accessLog.setUserInfo(userInfo);
					// userInfo - end
					// zlogInfo - start
					String[] zlogInfo = new String[3];
					try {
						zlogInfo[0] = LogClientThreadLocal.getRequestID();
						zlogInfo[1] = InetAddress.getLocalHost().getHostAddress();
						zlogInfo[2] = String.valueOf(System.currentTimeMillis());
					} catch (Exception e) {
						logger.log(Level.SEVERE, "Error while fetching zlog info", e);
					}
					accessLog.setZlogInfo(zlogInfo);
					// zlogInfo - end
					// addToAccessLog
					new AccessLogApiImpl().write(accessLog);
				}
			} else {
				responseObj.put("code", 3000);
				String action = request.getParameter("actiontype");
				String recordCount = request.getParameter("record_count");
				String exportFormat = request.getParameter("filetype") != null ? request.getParameter("filetype") : null;
				// Only actiontype "export" counts as an export; any other value, such as "print",
				// is audited without needing a format.
				boolean isExport = "export".equals(action);
				// An export without filetype is rejected before any lookup or audit write.
				if (isExport && exportFormat == null) {
					responseObj.put("code", 2932);
					responseObj.put("message", "filetype param is needed for auditing export action");
					writeToStream(responseObj);
					return;
				}
				//get app by name
				app = MetaManagerBeanImpl.getInstance().getApplication(getApplicationName());
				view = app.getView(getViewLinkName());
				viewAttr = CreatorAttribute.getViewAttribute(request, view);
				viewAttr.setAttrVal("accessMode", "exportMode");
				Finder finder = Finder.getInstance(view, view, viewAttr);
				JSONObject criteria = finder.getExportedCriteria();
				JSONObject exportedColumns = finder.getExportedColumns();
				ApiUtil.writeToAudit(view, action, recordCount, exportFormat, criteria, exportedColumns);
				responseObj.put("success", true);
				// write to access log implementation
				try {
					writeAccessLog(app, view, isExport, recordCount, criteria, exportedColumns, exportFormat);
				} catch (Exception e) {
					logger.log(Level.SEVERE, "Error while writing access log", e);
				}
			}
			responseObj.put("code", 3000);
			responseObj.put("success", true);

		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Error while writing audit logs {0}", ex);
			responseObj.put("code", 2931);
			responseObj.put("success", false);
		}
		writeToStream(responseObj);
	}

}
