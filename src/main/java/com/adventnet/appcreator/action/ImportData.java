/*
 * Imports tabular data into a new or existing application in two requests, both handled by execute
 * and selected by the impMode parameter. The first request ("init" or "forminit") creates or finds
 * the app and reads pasted text, a linked document, a cloud-picker file or an uploaded file. It
 * stores each sheet as CSV or TSV in the file store and fills formList with the stored names, then
 * parses each sheet with getColumnAndProperties and forwards to a preview page. The second request
 * ("createapp" or "createform") reads the column choices posted from that preview and creates one
 * form per stored sheet. It then runs ImportDataBean on each sheet, using the column mapping XML
 * from getColumnProXml, and either redirects to the app or shows an error page. The second request
 * depends on the appId and document ids that the preview carries over, and any exception removes
 * the stored files listed in frmNames.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.bean.ImportDataBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.objects.Form;
import com.adventnet.appcreator.objects.WebApplication;
import com.adventnet.appcreator.objects.ZCUser;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CassandraUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.FileUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZCDataValidation;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.iengine.integrator.gadgets.GAppsModuleIntegrator;
import com.zoho.creator.integration.docs.DocsIntegration;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.transaction.TransactionManager;

import jxl.read.biff.BiffException;

import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVStrategy;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONObject;

public class ImportData extends DispatchAction {
	private static Logger logger = Logger.getLogger(ImportData.class.getName());

	/**
	 * Runs for every impMode: it sets up defaults and checks the app limit, then runs either the
	 * preview branch or the commit branch. It returns null when impMode matches neither branch or
	 * when an exception is caught.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException, ParseException, DataAccessException, MetaDataException, BiffException, SQLException, Exception {

		// Thread-local flag that tells code reached later in this request that a file import is
		// running.
		AppScriptUtil.ISFILEIMPORT.set(Boolean.TRUE);
		Long appId = null;
		String appUser = null;
		String fileName = null;
		String impMode = request.getParameter("impMode");

		boolean isNewSignUp = FeatureStatusUtil.isNewLiveEnabledForNewSignupAccount();
		boolean isNewLiveSwitched = FeatureUtil.isFeatureEnabled(501);
		CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
		String appName = AppCreatorUtil.getDupAppName("", request.getParameter("APPLICATION_NAME"), (String) request.getAttribute("loginUser"));//NO I18N
		// Keeps the de-duplicated name short: a 60-character name becomes its first 49 characters.
		appName = appName.length() > 50 ? appName.substring(0, 49) : appName;
		String dataLocation = "";//NO I18N
		String access = "private";//NO I18N
		String pastedData = request.getParameter("pastedData"); //NO I18N
		String dateFormat = request.getParameter("dateFormat"); //NO I18N
		String timeZone = request.getParameter("timeZone"); //NO I18N
		Long scope = MetaManagerBeanImpl.getInstance().getZohoSpaceId();
		String scopeName = AppCreatorUtil.getScreenNameFromZuid(scope);
		String scopeID = scope.toString();

		// A missing parameter gives false, and Boolean.valueOf treats any text other than "true"
		// (in any case) as false.
		Boolean isHeader = request.getParameter("isHeader") != null ? Boolean.valueOf(request.getParameter("isHeader")) : false;

		String fromService = "";//NO I18N

		// The caller's service name is read only for "createapp" (any case) or exactly "init", and
		// stays empty otherwise; getColumnAndProperties uses it to decide whether to drop system
		// columns.
		if (impMode != null && (impMode.equalsIgnoreCase("createapp") || impMode.equals("init"))) {
			fromService = request.getParameter("fromService");
		}

		String serverPrefix = AppCreatorUtil.getServerPrefix(request);
		// Accounts on the new live setup build redirect links on the live domain, except in
		// "createform", which keeps the prefix taken from the request.
		if ((isNewSignUp || isNewLiveSwitched) && !("createform".equalsIgnoreCase(impMode))) {
			serverPrefix = request.getScheme() + "://" + DataModelConstants.CREATOR_APP_LIVEDOMAIN;
		}

		CreatorFileAPI zfAPI = CreatorFileAPI.getInstance();
		if (dateFormat == null) {
			dateFormat = "dd-MMM-yyyy";//NO I18N
		}

		// Without a timeZone parameter, the timezone of the space's admin user is used, or the
		// default zone if that user can't be loaded.
		if (timeZone == null) {
			Long zuId = SpaceUtil.getAdminZuidForSpaceId(scope);
			CreatorUser user = CreatorIAMUtil.getIAMUserObject(zuId);
			if (user != null) {
				timeZone = user.getTimezone();
			} else {
				timeZone = DataModelConstants.DEFAULTTIMEZONE;
			}
		}

		String gFormDocID = request.getParameter("gFormDocID");
		String gDocId = request.getParameter("gdocId");
		String cloudPickVal = request.getParameter("cloudPickVal");
		String appLinkName = null;
		if (appName == null) {
			appName = "import test";//NO I18N
		}
		if (currentUser != null) {
			appUser = Long.toString(currentUser.getZUID());
		}
		ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
		int layoutType = -1;
		// layoutType stays -1 when the parameter is missing or not numeric, because
		// Integer.parseInt(null) also throws NumberFormatException.
		try {
			layoutType = Integer.parseInt(request.getParameter("layoutType"));//NO I18N
		} catch (NumberFormatException ex) {
		}
		int noOfApplications = AppCreatorUtil.getNoOfUnPublishedAppsCount(scopeID);
		long maxNoOfApps = ZCPlanMeta.getInstance().getMaxLimit(Limit.APPS);
		String errorMsg = "";
		String UpgradeLink = DataModelConstants.PRICINGLINK;
		// -1 means no limit, and the test is strictly greater: with a maximum of 5, a count of 5
		// passes and a count of 6 is refused.
		if (maxNoOfApps != -1 && noOfApplications > maxNoOfApps) {

			response.setCharacterEncoding("UTF-8");

			response.setContentType("text");

			// The space owner (user id equal to the space id) gets the upgrade message with a
			// pricing link, while other members get the workspace limit message.
			if (appUser.equals(scopeID)) {
				errorMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.user.upgradeto.paidversion", new String[]{"<a href='" + UpgradeLink + "'><b>", "</b></a>", "" + maxNoOfApps});
			} else {
				errorMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.pricing.workspace.createapplimit", new String[]{scopeID, "" + maxNoOfApps});
			}

			request.setAttribute("upgradeErrorMessage", errorMsg);
			return new ActionForward("/upgradeError.do?");
		}

		try {
			// Preview branch: it prepares the app and the stored sheets and forwards to the
			// preview page.
			if (impMode != null && (impMode.equalsIgnoreCase("init") || impMode.equalsIgnoreCase("forminit"))) {
				String applinkname = request.getParameter("appLinkName");
				String pageId = request.getParameter("selectedPage");
				// Without a link name, existence is checked by display name; with one, by link
				// name within this space.
				boolean status = applinkname == null ? AppCreatorUtil.isAppAlreadyPresent(appName, scopeID) : AppCreatorUtil.isAppPresentForLinkName(applinkname, scopeID);
				String pageName = appName;
				boolean newtab = false;
				// In "forminit", when no page is chosen (null, empty or "-1"), the data goes to a
				// new tab named by the URL-decoded newtabname, and newtab records that choice.
				if ((pageId == null || "".equals(pageId)
						|| pageId.equals("-1")) && impMode.equalsIgnoreCase("forminit")) {
					pageName = URLDecoder.decode(request.getParameter("newtabname"), "UTF-8");
					newtab = true;
				}
				int newAppNameno = 0;
				// For "init", a taken name gets the first free numeric suffix: if "Sales" and
				// "Sales1" exist, the app becomes "Sales2". The loop ends with status false, so a
				// new app is created below.
				if (status && !impMode.equalsIgnoreCase("forminit")) {
					// find the first free numbered suffix, starting at 1
					while (status) {
						newAppNameno++;
						status = AppCreatorUtil.isAppAlreadyPresent(appName + newAppNameno, scopeID);
					}
					appName = appName + newAppNameno;
				}
				// status can only be true here in "forminit", where the existing app is reused by
				// its link name and no new app is created.
				if (status) {
					if (applinkname != null) {
						appId = MetaManagerBeanImpl.getInstance().getApplication(applinkname).getApplicationId();
					}
				} else {
					appId = zohoBean.createImportApp(appName, appUser, layoutType, dateFormat, scopeID, access, timeZone, pageName);
					// A missing isOrg attribute counts as false, and only org accounts get default
					// teams, roles, an admin app user and report users.
					boolean isOrg = ((Boolean) request.getAttribute("isOrg")) == null ? false : (Boolean) request.getAttribute("isOrg");

					if (isOrg) {
						Long loginUserId = AppCreatorAuthUtil.getUserID((String) request.getAttribute("loginUser"));
						OrgUtil.populateDefaultTeamsAndRoles(appId, loginUserId);
						OrgUtil.addAppUser(loginUserId, appId, appName, "CEO", "Administrator", "Active");//NO I18N
						OrgUtil.addUsersToReport(loginUserId, appId);
					}
				}

				// The link name comes from the app id when the request had none, and it is stored
				// in a thread-local for code that runs later in this thread.
				applinkname = applinkname == null ? AppCreatorUtil.getAppLinkName(appId) : applinkname;
				if (applinkname != null) {
					FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(applinkname);
				}

				// Post-creation setup keyed by the sharedBy attribute. Any failure, including a
				// missing or non-numeric attribute, is logged, and the preview still continues.
				try {
					Long sharedById = Long.valueOf((String) request.getAttribute("sharedBy"));

					if (FeatureUtil.isFeatureEnabled(518)) {
						ApplicationProperties.addOrUpdateAppProperty(sharedById, appId, 567, "true");//NO I18N
					}
					ZohoCreatorUtil.generateCreator5ForApplication(appId, sharedById);
					BusinessUtil.updateAppBetaFeature(appId,sharedById);
				} catch (Exception ex) {
					logger.log(Level.SEVERE, ex.getMessage(), ex);
				}
				File sampleFile = null;
				String dataFormat = "CSV_FORMAT"; //NO I18N
				// Maps each stored sheet's name, "<docId>.<ext>", to a display name. The loop
				// below takes the text before the first dot as the file-store id, so keys must
				// keep that form.
				HashMap<String, String> formList = new HashMap<String, String>();

				// Sources are tried in a fixed order, and the first non-empty one wins: pasted
				// text, form document id, document id, cloud-picker value, and finally the
				// uploaded multipart file.
				if (pastedData != null && pastedData.length() > 0) {
					dataLocation = "PASTED_DATA";//NO I18N
					String firstRow = "";
					if (pastedData.indexOf("\n") != -1) {
						firstRow = pastedData.substring(0, pastedData.indexOf("\n"));
					} else {
						firstRow = pastedData.substring(0, pastedData.length() - 1);
					}
					// A tab in the first line marks the pasted data as TSV, otherwise it is CSV;
					// for example "a\tb\n1\t2" gives TSV_FORMAT.
					if (firstRow.indexOf("\t") != -1) {
						dataFormat = "TSV_FORMAT";//NO I18N
					} else {
						dataFormat = "CSV_FORMAT";//NO I18N
					}
					String fileExtn = ("TSV_FORMAT".equals(dataFormat)) ? "tsv" : "csv";
					String filename = appId + "." + fileExtn;
					if (impMode.equalsIgnoreCase("forminit")) {
						String formname = request.getParameter("formname");
						formname = URLDecoder.decode(formname, "UTF-8");
					}
					sampleFile = FileUtil.saveAsFile(pastedData, filename);
					Long docId = FileUtil.addFileToZFS(sampleFile, filename, fileExtn, "application/msoffice", scopeID);
					// With app id 123 and stored doc id 456, the key is "456.tsv" and the display
					// value is "123.tsv".
					formList.put(docId + "." + fileExtn, filename);
				} else if (gFormDocID != null && gFormDocID.length() > 0) {
					dataLocation = "GOOGLE_DOCS";//NO I18N
					// The linked document is written to importfiles/<appId>.xlsx in 1024-byte
					// chunks, then converted to CSV/TSV sheets as Excel data, with formList passed
					// in.
					String filePath = PropertiesUtil.DeprecatedProperties.getCustomDirPath() + File.separator + "importfiles" + File.separator + appId + ".xlsx";//NO I18N
					OutputStream out = new FileOutputStream(new File(filePath));
					InputStream is = null;
					try {
						is = GAppsModuleIntegrator.getInstance().downloadGoogleDocs(gFormDocID);
						int BUF_LEN = 1024;
						byte[] bytes = new byte[BUF_LEN];
						int c = 0;
						while ((c = is.read(bytes, 0, BUF_LEN)) != -1) {
							out.write(bytes, 0, c);
						}
					} finally {
						AppCreatorUtil.closeResource(is);
						out.close();
					}
					sampleFile = FileUtil.saveAsCSVOrTSVFile(new File(filePath), "EXCEL_FORMAT", String.valueOf(appId), dateFormat, formList, "application/zip", scopeID);//NO I18N
				} else if (gDocId != null && gDocId.length() > 0) {
					dataLocation = "GOOGLE_DOCS";//NO I18N
					// Same download-and-convert steps as the branch above, but the document is
					// fetched through getGDoc.
					String filePath = PropertiesUtil.DeprecatedProperties.getCustomDirPath() + File.separator + "importfiles" + File.separator + appId + ".xlsx";//NO I18N
					OutputStream out = new FileOutputStream(new File(filePath));
					InputStream is = null;
					try {
						is = GAppsModuleIntegrator.getInstance().getGDoc(gDocId);
						int BUF_LEN = 1024;
						byte[] bytes = new byte[BUF_LEN];
						int c = 0;
						while ((c = is.read(bytes, 0, BUF_LEN)) != -1) {
							out.write(bytes, 0, c);
						}
					} finally {
						AppCreatorUtil.closeResource(is);
						out.close();
					}
					sampleFile = FileUtil.saveAsCSVOrTSVFile(new File(filePath), "EXCEL_FORMAT", String.valueOf(appId), dateFormat, formList, "application/zip", scopeID);//NO I18N
				} else if (cloudPickVal != null && cloudPickVal.length() > 0) {
					// The value is split on commas into service type, document id, document type
					// and file name, in that order, so the file name is the fourth field.
					String[] docDetailsArr = cloudPickVal.split(",");
					int serviceType = Integer.parseInt(docDetailsArr[0]); // 0 = creator file store, otherwise a cloud docs service
					String docId = docDetailsArr[1];
					String docType = docDetailsArr[2];
					fileName = docDetailsArr[3];
					JSONObject fileDetailsObj = new JSONObject();
					fileDetailsObj.put("fileName", fileName);
					fileDetailsObj.put("docId", docId);
					fileDetailsObj.put("docType", docType);
					String fileContentType = "";
					// The extension is the text after the last dot, for example "data.xlsx" gives
					// "xlsx". An unlisted extension keeps CSV_FORMAT and an empty content type.
					String fileExtn = fileName.substring(fileName.lastIndexOf(".") + 1);
					if (fileExtn.equals("xls")) {
						fileContentType = "application/msoffice";
						dataFormat = "EXCEL_FORMAT";
					} else if (fileExtn.equals("xlsx")) {
						fileContentType = "application/zip";
						dataFormat = "EXCEL_FORMAT";
					} else if (fileExtn.equals("csv")) {
						dataFormat = "CSV_FORMAT";
					} else if (fileExtn.equals("tsv")) {
						dataFormat = "TSV_FORMAT";
					} else if (fileExtn.equals("zip")) {
						dataFormat = "ZIP_FORMAT";
					}
					InputStream is = null;
					File tempFile = null;
					// For the internal file store, the file is fetched only in "forminit"; other
					// service types always download through their docs integration.
					if(serviceType == 0) {
						if (impMode.equals("forminit")) {
							try {
								is = zfAPI.getFile(Long.valueOf(docId));
								tempFile = DocsIntegration.convertStreamToFile(is,fileName);
							} finally {
								AppCreatorUtil.closeResource(is);
							}
						}
					} else {
						DocsIntegration fromDoc = DocsIntegration.getDocsObject(serviceType, scopeID);
						try {
							is = fromDoc.downloadDocument(fileDetailsObj);
							tempFile = DocsIntegration.convertStreamToFile(is, fileName);
						} finally {
							AppCreatorUtil.closeResource(is);
						}
					}
					sampleFile = FileUtil.saveAsCSVOrTSVFile(tempFile, dataFormat, String.valueOf(appId), dateFormat, formList, fileContentType, scopeID);
				} else {
					dataLocation = "LOCAL_DRIVE";//NO I18N
					// Only the first uploaded item is used, read from the multipart attribute that
					// the upload filter sets on the request.
					ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
					UploadedFileItem uploadedFileItem = filesList.get(0);
					fileName = uploadedFileItem.getFileName();
					String fileContentType = uploadedFileItem.getDetectedContentType();
					String fileExtn = fileName.substring(fileName.lastIndexOf(".") + 1);

					List<String> xlsContentTypeList = new ArrayList<String>();
					xlsContentTypeList.add("application/msoffice");//NO I18N
					xlsContentTypeList.add("application/zip");//NO I18N
					xlsContentTypeList.add("application/ooxml");//NO I18N
					xlsContentTypeList.add("application/x-ooxml");//NO I18N
					xlsContentTypeList.add("application/x-msoffice");//NO I18N

					// A detected spreadsheet content type wins over the extension unless the name
					// ends in "zip"; for example "a.zip" detected as application/zip gives
					// ZIP_FORMAT.
					if (xlsContentTypeList.contains(fileContentType) && !fileExtn.equals("zip")) {
						dataFormat = "EXCEL_FORMAT";//NO I18N
					} else if (fileExtn.equals("csv")) {
						dataFormat = "CSV_FORMAT";//NO I18N
					} else if (fileExtn.equals("tsv")) {
						dataFormat = "TSV_FORMAT";//NO I18N
					} else if (fileExtn.equals("zip")) {
						dataFormat = "ZIP_FORMAT";//NO I18N
					}
					sampleFile = FileUtil.saveAsCSVOrTSVFile(uploadedFileItem.getUploadedFile(), dataFormat, String.valueOf(appId), dateFormat, formList, fileContentType, scopeID);
				}

				if (formList != null) {
					Iterator ite = formList.entrySet().iterator();
					HashMap<String, List> dataMap = new HashMap<String, List>();
					HashMap<String, String> formUnq = new HashMap<String, String>();
					HashMap<String, String> formNameMap = new HashMap<String, String>();
					JSONObject importRowJSON = new JSONObject();
					int totalRows = 0;
					boolean datePresent = false;
					while (ite.hasNext()) {
						Map.Entry frm = (Map.Entry) ite.next();
						String filename = (String) frm.getKey();
						InputStream is = null;
						// The stored key "456.csv" gives file-store id 456, which is also saved in
						// formUnq so the preview can post it back.
						String docId = filename.substring(0, filename.indexOf("."));//NO I18N
						try {
							is = zfAPI.getFile(Long.valueOf(docId));
							File sampleData = DocsIntegration.convertStreamToFile(is, fileName);
							// The result list holds, by position, data row count (0), column count
							// (1), column types (2), sample values (3) and date flag (4).
							List det = getColumnAndProperties(sampleData, dataFormat, true, fromService);
							// Once any sheet has a date or date-time column, datePresent stays
							// true for the whole preview.
							if (!datePresent) {
								datePresent = Boolean.valueOf(det.get(4).toString());
							}
							int rowcount = (Integer) det.get(0);
							totalRows += rowcount;
							dataMap.put(filename, det);
							// CSV & TSV --xxx.csv --xxx.tsv
							// XLS -- appid_filename.xls
							String uniqName = filename.substring(0, filename.length() - 4);
							if (dataFormat.equals("EXCEL_FORMAT")) {
								uniqName = filename.substring(filename.indexOf("_") + 1, filename.length() - 4);
							}
							String formName = pageName;
							// A single sheet is named after the page, while several sheets use the
							// display names from formList.
							if (formList.size() > 1) {
								formName = (String) frm.getValue();
							}
							// The preview shows at most 5 rows per sheet, but totalRows above was
							// already summed from the full counts.
							if (rowcount > 5) {
								rowcount = 5;
							}
							importRowJSON.put(uniqName, rowcount);
							formUnq.put(filename, docId);//NO I18N
							formNameMap.put(filename, formName);//NO I18N
						} finally {
							AppCreatorUtil.closeResource(is);
						}
					}
					String[] allDateType = DateTimeUtil.displayDateTypeList;
					Hashtable recCountHash = CassandraUtil.getRecordCount();
					long curRecVal = ((Long) recCountHash.get("currentCount")).longValue();  //NO I18N
					long recMaxVal = ((Long) recCountHash.get("maximumCount")).longValue();   //NO I18N
					// With 900 records stored, 100 incoming and a maximum of 1000, 900+100 >= 1000
					// so crossLimit is true; a maximum of -1 never crosses.
					boolean crossLimit = (curRecVal + totalRows >= recMaxVal) && (recMaxVal != -1);

					request.setAttribute("importRowJSON", importRowJSON);
					request.setAttribute("crossLimit", crossLimit);
					request.setAttribute("recMaxVal", recMaxVal);
					request.setAttribute("curRecVal", curRecVal);
					request.setAttribute("totalRows", totalRows); //NO I18N
					request.setAttribute("appname", appName); //NO I18N
					request.setAttribute("dataFormat", dataFormat); //NO I18N
					request.setAttribute("allDateType", allDateType); //NO I18N
					request.setAttribute("appid", appId); //NO I18N
					request.setAttribute("sharedByDisp", scopeName);//NO I18N
					request.setAttribute("dataMap", dataMap); //NO I18N
					request.setAttribute("formList", formList); //NO I18N
					request.setAttribute("formUnq", formUnq); //NO I18N
					request.setAttribute("formNameMap", formNameMap); //NO I18N
					request.setAttribute("datePresent", datePresent);
					request.setAttribute("impMode", impMode);//NO I18N
					request.setAttribute("appLinkName", applinkname);//NO I18N
					request.setAttribute("fromService", fromService);//NO I18N

					// Only app creation adds account details (name, phone, plan, signup date,
					// admin email) for the preview page's tracking.
					if (impMode.equalsIgnoreCase("init")) {
						MetaManagerBeanImpl.getInstance();
						ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
						String superAdminEmail = accountUsers.getSuperAdminEmail();

						ZCPlanMeta planMeta = ZCPlanMeta.getInstance();
						int planNo = planMeta.getCurrentPlanNo();
						String planName = PricingUtil.getPlanName(planNo);

						CreatorUser user;
						String phone = "";
						String fullname = "";
						try {
							user = CreatorIAMUtil.getCurrentUser();
							if (user != null) {
								fullname = user.getFirstName() + " " + user.getLastName();
								if (user.getAddress() != null && user.getAddress().getPhone() != null) {
									phone = user.getAddress().getPhone();
								}
							}
						} catch (Exception ex) {
							logger.log(Level.SEVERE, "Get phone number from iam", ex);
						}

						UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance();
						Date registeredDate = updatePlan.getRegisteredDate();
						DateFormat dateFormat1 = new SimpleDateFormat("dd-MMM-yyyy");//NO I18N
						String signupdate = dateFormat1.format(registeredDate);

						request.setAttribute("fullName", fullname);//NO I18N
						request.setAttribute("signupDate", signupdate);//NO I18N
						request.setAttribute("planName", planName);//NO I18N
						request.setAttribute("phoneNo", phone);//NO I18N
						request.setAttribute("sharedByEmailID", superAdminEmail);//NO I18N
						request.setAttribute("isTrackingEnable", true);
					}
					// Sets the next step of the flow: "forminit" posts back as "createform" and
					// "init" as "createapp", so the preview submits into the commit branch.
					if (impMode.equalsIgnoreCase("forminit")) {
						request.setAttribute("impMode", "createform");//NO I18N
						// selectedPage holds a page name here, and it is turned into that page's
						// id for the preview.
						if (pageId != null && !pageId.equals("") && !pageId.equals("-1")) {
							pageId = AppCreatorUtil.getPageIdForPageName(appId, pageId).toString();
							request.setAttribute("extPageId", Long.valueOf(pageId));
						}
						// The new tab name is passed on only when an existing app gets a new tab.
						if (newtab && status) {
							request.setAttribute("pageName", pageName);
						}
					} else {
						request.setAttribute("impMode", "createapp");//NO I18N
					}
					return mapping.findForward("newpreview");
				} else {
					return null;
				}
			} else if (impMode != null && (impMode.equalsIgnoreCase("createapp") || impMode.equalsIgnoreCase("createform"))) {
				String datetype = request.getParameter("DATE_TYPE");
				appId = Long.parseLong(request.getParameter("appId")); //NO I18N
				appLinkName = AppCreatorUtil.getAppLinkName(appId);
				if (appLinkName != null) {
					FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);
				}
				String forwardPath = "";
				// Each frmNames value is a file-store id from the preview and must parse as a
				// Long.
				String[] formList = request.getParameterValues("frmNames");  //NO I18N
				DataObject appDetailsDO;
				String dataFormat = request.getParameter("dataFormat"); //NO I18N
				// Excel sheets were stored as CSV, so only TSV_FORMAT gives "tsv". Excel names get
				// an app prefix: app 123 with doc 456 gives "123_456.csv".
				String fileExtn = ("TSV_FORMAT".equals(dataFormat)) ? "tsv" : "csv";
				Map<Long, File> importFrmList = new LinkedHashMap<Long, File>();
				forwardPath = serverPrefix + "/" + scopeName + "/" + appLinkName + "/";//NO I18N
				Map<Integer, List<Integer>> formColIdxMap = new HashMap<Integer, List<Integer>>();
				for (int frmno = 0; frmno < formList.length; frmno++) {
					Long docId = Long.valueOf(formList[frmno]);
					String filename = docId + "." + fileExtn;//NO I18N
					if (dataFormat.equals("EXCEL_FORMAT")) {
						filename = appId + "_" + filename;
					}
					InputStream is = null;
					try {
						is = zfAPI.getFile(docId);
						File sampleData = DocsIntegration.convertStreamToFile(is, filename);
						// With includeHeader false, the type map at index 2 stays empty; only the
						// column count and sample values are used here.
						List allDataList = getColumnAndProperties(sampleData, dataFormat, false, fromService);
						HashMap<Integer, Integer> headerMap = new HashMap<Integer, Integer>();
						HashMap<Integer, String> headerValMap = new HashMap<Integer, String>();
						int columnCount = (Integer) allDataList.get(1);
						HashMap dataMap = (HashMap) allDataList.get(3);
						List<Integer> frmColIdxList = new ArrayList<Integer>();
						int enbColCnt = 1;
						// Columns whose posted type is -1 are dropped, and the kept ones are
						// renumbered from 1. With columns 1 to 3 and column 2 dropped, headerMap
						// is {1:type1, 2:type3} and frmColIdxList is [1, 3]. A missing type
						// parameter throws and goes to the cleanup handler.
						for (int h = 1; h <= columnCount; h++) {
							int hType = Integer.parseInt(request.getParameter(formList[frmno] + "_type_" + h)); //NO I18N
							if (hType != -1) {
								String hVal = request.getParameter(formList[frmno] + "_name_" + h);  //NO I18N
								if (hVal != null) {
									// Every % is escaped before decoding, so percent signs stay as
									// typed and the decode mainly turns + into spaces; for example
									// "50%" stays "50%".
									hVal = hVal.replaceAll("%", "%25");
									hVal = URLDecoder.decode(hVal, "UTF-8");  //NO I18N
								}
								// Names that match system field names (ignoring case) are renamed:
								// "ID" becomes "MyId", and "Added Time" in column 4 becomes "Added
								// Time4".
								if (hVal.equalsIgnoreCase("ID")) {
									hVal = "MyId";
								} else if (hVal.equalsIgnoreCase("Added User")) {
									hVal = "Added User" + h;
								} else if (hVal.equalsIgnoreCase("Added Time")) {
									hVal = "Added Time" + h;
								} else if (hVal.equalsIgnoreCase("Last Modified User")) {
									hVal = "Last Modified User" + h;
								} else if (hVal.equalsIgnoreCase("Last Modified Time")) {
									hVal = "Last Modified Time" + h;
								}

								headerValMap.put(enbColCnt, hVal);
								headerMap.put(enbColCnt, hType);
								frmColIdxList.add(h);
								enbColCnt++;
							}
						}
						// Keyed by loop position. The import loop below reads it with its own
						// counter, which only lines up because importFrmList keeps insertion
						// order.
						formColIdxMap.put(frmno, frmColIdxList);
						String newformName = request.getParameter("frmName_" + formList[frmno]);//NO I18N
						// Form names longer than 42 characters keep their first 42.
						newformName = newformName.length() > 42 ? newformName.substring(0, 42) : newformName;
						DataObject formDO = zohoBean.createImportFormAndView(appId, null, true, newformName, headerMap, headerValMap, dataMap, scopeID, dateFormat, frmColIdxList, request);

						boolean isOrg = ((Boolean) request.getAttribute("isOrg")) == null ? false : (Boolean) request.getAttribute("isOrg");
						// Org teams and the app user are set up per form, but only when creating
						// an app.
						if (isOrg && !impMode.equalsIgnoreCase("createform")) {
							Long loginUserId = AppCreatorAuthUtil.getUserID((String) request.getAttribute("loginUser"));
							OrgUtil.populateDefaultTeamsAndRoles(appId, loginUserId);
							OrgUtil.addAppUser(loginUserId, appId, appName, "CEO", "Administrator", "Active");//NO I18N
						}

						Row formToViewRow = formDO.getRow("Form_To_View");
						Long formId = (Long) formDO.getValue("Form_To_View", "FORM_ID", formToViewRow);
						// For "createform", the redirect goes to the new form's edit page in the
						// app builder, or to the app's edit page if the form's Page_Component row
						// is missing. With several sheets, the last form's path is kept.
						if (impMode.equalsIgnoreCase("createform")) {
							AppCreatorUtil.getFormLinkId(formId, null);
							forwardPath = serverPrefix + "/" + scopeName + "/" + appLinkName + "/edit";
							Criteria formNameCri = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formId, 0); //NO I18N
							Row formRow = formDO.getRow("Page_Component", formNameCri);
							if (formRow != null) {
								String formName = (String) formRow.get("COMPONENT_NAME");
								forwardPath = serverPrefix + "/appbuilder/" + scopeName + "/" + appLinkName + "/form/" + formName + "/edit";
							}
						}
						// The parsed local copy is kept for the import, and the stored copy is
						// deleted from the file store right away.
						importFrmList.put(formId, sampleData);
						zfAPI.deleteFile(docId);
						Object viewId = formToViewRow.get("VIEW_ID");
						// Device config, grouping and action rows for the new form's view are
						// removed from the form's data object before it is written back.
						formDO.deleteRows("View_Device_Config", new Criteria(new Column("View_Device_Config", "VIEW_ID"), viewId, 0)); //NO I18N
						formDO.deleteRows("View_Grouping", new Criteria(new Column("View_Grouping", "VIEW_ID"), viewId, 0)); //NO I18N
						formDO.deleteRows("View_Actions", new Criteria(new Column("View_Actions", "VIEW_ID"), viewId, 0)); //NO I18N
						ZohoCreatorUtil.getPersistence().update(formDO);
						
					} finally {
						AppCreatorUtil.closeResource(is);
					}
				}

				TransactionManager temp = DataAccess.getTransactionManager();
				// Sets a timeout of 3600 seconds for transactions started after this point, which
				// covers the import loop below.
				temp.setTransactionTimeout(3600);			
				if (importFrmList.size() > 0) {
					appDetailsDO = (DataObject) request.getAttribute("appDetails");
					String sharedByDisp = (String) request.getAttribute("sharedByDisp");
					String loginUserDisp = (String) request.getAttribute("loginUserDisp");
					String sharedByEmailID = (String) request.getAttribute("sharedByEmailID");
					String loginUserEmailID = (String) request.getAttribute("loginUserEmailID");
					Iterator ite = importFrmList.entrySet().iterator();
					HashMap importErrorMsg = new HashMap();
					HashMap<String, String> importErrorForm = new HashMap<String, String>();
					int frmCnt = 0;
					while (ite.hasNext()) {
						Map.Entry item = (Map.Entry) ite.next();
						Long frmID = (Long) item.getKey();
						// The request's appDetails attribute is overwritten for each form with
						// details loaded by form id.
						appDetailsDO = AppCreatorUtil.getAppDetailsForFormId(frmID, true);
						Row webAppRow = appDetailsDO.getRow("WebApplication");
						Criteria pageCompCri = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), frmID, 0);
						DataObject importFormMetaDO = new WritableDataObject();
						DataObject formDetailsDO = FormUtil.getFormDetailsDO(pageCompCri, true, true, true, true);
						Row pageCompRow = formDetailsDO.getRow("Page_Component");
						String frmLinkName = (String) pageCompRow.get("COMPONENT_NAME"); //Form Link Name
						String frmDisplayName = (String) pageCompRow.get("DISPLAY_NAME");

						// App and form rows are merged into one data object so that the metadata
						// model can resolve the form object for the import bean.
						importFormMetaDO.merge(appDetailsDO);
						importFormMetaDO.merge(formDetailsDO);
						WebApplication webApplication = FormUtil.getMetaDataModelForForm(importFormMetaDO, webAppRow, frmID);
						Form formObject = (Form) webApplication.getPageComponent(frmID);
						ImportDataBean impDataBean = ImportDataBean.getBean(formObject);
						File sampleData = (File) item.getValue();
						impDataBean.analyzeFileData(sampleData, null, null);
						List<Integer> colIdxList = formColIdxMap.get(frmCnt);
						frmCnt++;
						// Maps the form's fields back to the original sheet columns, using the
						// column list that this form's position selects.
						String importColumns = getColumnProXml(formDetailsDO, colIdxList);

						impDataBean.setConfig("IMPORT_XML_CONFIG", importColumns); //NO I18N
						if (datetype != null) {
							String[] formateList = DateTimeUtil.getDateFormatList(datetype);
							impDataBean.setConfig("FORMATE_LIST", formateList); //NO I18N
						}
						impDataBean.setConfig("HAS_FIELD_NAMES", isHeader); //NO I18N
						impDataBean.setConfig("DATAFORMAT", dataFormat); //NO I18N
						impDataBean.setConfig("SKIP_ON_SUBMIT", false);
						impDataBean.setConfig("SKIP_ON_COMMIT", false);
						impDataBean.setConfig("SKIP_ON_UPDATE", false);
						impDataBean.setConfig("DATE_FORMAT", dateFormat);
						// Rows that fail are skipped, and the rest of the sheet is still imported.
						impDataBean.setConfig("ON_IMPORT_ERROR", "SKIP_ROWS");

						// The admin user is built from the sharedBy attributes and the acting user
						// from the login attributes.
						ZCUser zcAdminUser = ZCUser.getUser(sharedByDisp, sharedByEmailID, true);
						ZCUser zcLoginUser = ZCUser.getUser(loginUserDisp, loginUserEmailID, false);
						impDataBean.setConfig("CURRENT_LOCALE", AppCreatorUtil.getLocale(request)); //NO I18N
						impDataBean.setConfig("ADD_LOOKUP_OPTION", true); //No I18N
						impDataBean.setConfig("CURRENT_IP_ADDRESS", AppCreatorUtil.getIPAddress(request)); //NO I18N
						impDataBean.setConfig("IMPORTSUBFORMDATA", false); //NO I18N
						impDataBean.setConfig("TIME_ZONE", timeZone); //NO I18N
						impDataBean.setConfig("FROM_SERVICE", fromService);//NO I18N
						Map masterResponseMap = impDataBean.importData(webApplication, zcAdminUser, zcLoginUser, formDetailsDO);
						Map responseMap = (Map) masterResponseMap.get(frmLinkName);

						String errorDe = (String) responseMap.get("ZCERROR_DETAILS"); //NO I18N
						// An empty ZCERROR_DETAILS means the form imported with no errors; any
						// other text records the form for the error page.
						boolean importsuccess = errorDe.isEmpty() ? true : false;
						if (!importsuccess) {
							importErrorForm.put(frmLinkName, frmDisplayName);
							importErrorMsg.put(frmLinkName, responseMap);
						}
						// The notification mail is sent once per imported form, whether or not
						// that form's import succeeded.
						BusinessUtil.sendMailToPresales(scopeID, sharedByEmailID, sharedByDisp, "Import Data");
					}
					// If any form had errors, the error page is shown instead of the redirect,
					// with the app's link to continue from.
					if (importErrorForm.size() > 0) {
						request.setAttribute("ERRORFORMMAP", importErrorForm);
						request.setAttribute("ERRORDETAILS", importErrorMsg);
						request.setAttribute("IMPORTERRORMSG", true);
						request.setAttribute("appname", appName); //NO I18N
						request.setAttribute("sharedBy", scopeID); //NO I18N
						request.setAttribute("appid", appId); //NO I18N
						request.setAttribute("applinkname", appName); //NO I18N
						request.setAttribute("timeZone", timeZone); //NO I18N
						request.setAttribute("dateFormat", dateFormat); //NO I18N

						String applicationLink = serverPrefix + "/" + scopeName + "/" + appLinkName + "/";//NO I18N
						request.setAttribute("forwardPath", applicationLink);
						return mapping.findForward("newImportDataMsg");//NO I18N
					}
				}
				// Redirects to the app root for "createapp", or to the last form's edit page for
				// "createform".
				return new ActionForward(forwardPath, true);
			}
		} catch (Exception excp) {
			// Deletes the stored sheets named in frmNames, which only the commit request posts. It
			// then logs the request context and returns null, so no page is forwarded.
			String[] formList = request.getParameterValues("frmNames");
			if (formList != null) {
				for (int i = 0; i < formList.length; i++) {
					Long docId = Long.valueOf(formList[i]);
					zfAPI.deleteFile(docId);
				}
			}

			String mailMsg = "\n ********************************************";//NO I18N
			mailMsg = mailMsg + "\n \t\tModule : IMPORT XLS PREVIEW ";//NO I18N
			mailMsg = mailMsg + "\n ********************************************";//NO I18N
			mailMsg = mailMsg + "\n loginUser = " + request.getAttribute("loginUserDisp");//NO I18N
			mailMsg = mailMsg + "\n sharedBy = " + request.getAttribute("sharedByDisp");//NO I18N
			mailMsg = mailMsg + "\n sharedByEmailID = " + request.getAttribute("sharedByEmailID");//NO I18N
			mailMsg = mailMsg + "\n Login User Mail ID : " + request.getAttribute("loginUserEmailID");//NO I18N
			mailMsg = mailMsg + "\n appLinkName = " + request.getAttribute("appLinkName");//No I18N
			mailMsg = mailMsg + "\n formLinkName = " + request.getAttribute("formLinkName");//No I18N
			mailMsg = mailMsg + "\n Request URI = " + request.getRequestURI();//NO I18N
			mailMsg = mailMsg + "\n dataLocation = " + dataLocation;//No I18N
			mailMsg = mailMsg + "\n gFormDocID = " + gFormDocID;//No I18N

			logger.log(Level.SEVERE, CreatorExceptionTag.IMPORT_DATA_FAILURE.toString() + " :: [Import Data] Create App import xls failed " + mailMsg, excp);
			return null;
		}
		// Reached when impMode is null or matches neither branch.
		return null;
	}
	
	/**
	 * True only for one exact service name. getColumnAndProperties then drops the last four
	 * columns of the sheet.
	 */
	public static boolean skipSytemColumns(String fromService) {
		if (fromService != null && "ZohoForms".equals(fromService)) {
			return true;
		}
		return false;
	}

	/**
	 * Builds an XML mapping from form fields to sheet columns. A field with SEQUENCE_NUMBER s
	 * reads original column colIdxList[s-1], and fields numbered beyond the list are left out. For
	 * example, with [1, 3], field 2 labelled "Price" gives <COLUMN INDEX="3" DELUGENAME="Price"
	 * IMPORT="true" />.
	 */
	public String getColumnProXml(DataObject dobj, List<Integer> colIdxList) throws Exception {
		Criteria cri = new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), 0, 5); //NO I18N
		Iterator ite = dobj.getRows("Form_Component", cri);
		String XMLStr = "<COLUMNS>";//NO I18N
		while (ite.hasNext()) {
			Row row = (Row) ite.next();
			int frmSeqNo = (Integer) row.get("SEQUENCE_NUMBER");
			if (frmSeqNo <= colIdxList.size()) {
				XMLStr = XMLStr + "<COLUMN INDEX=\"" + colIdxList.get(frmSeqNo - 1) + "\" DELUGENAME=\"" + row.get("LABEL_NAME") + "\" IMPORT=\"true\" />";//NO I18N
			}
		}

		XMLStr = XMLStr + "</COLUMNS>";//NO I18N
		return XMLStr;
	}

	/**
	 * Parses the whole file with commons-csv, using comma or tab as delimiter, double quotes and
	 * no comment lines, and treats row 0 as the header. It returns [data row count, column count,
	 * column name/type map, sample values per column, date flag]; both maps use 1-based column
	 * keys.
	 */
	public static List getColumnAndProperties(File sampleFile, String dataformat, boolean includeHeader, String fromService) throws Exception {
		char delimeter = ',';
		char qualifier = '"';

		if (dataformat.equals("TSV_FORMAT")) {
			delimeter = '\t';
		}

		FileReader fileReader = new FileReader(sampleFile);
		String[][] filedata;
		try {
			CSVParser csvParser = new CSVParser(fileReader, new CSVStrategy(delimeter, qualifier, CSVStrategy.COMMENTS_DISABLED));

			filedata = csvParser.getAllValues();
		} finally {
			fileReader.close();
		}
		int totalRow = filedata.length;
		// The column count comes from the header row. Shorter data rows give "" for missing cells,
		// and extra cells in longer rows are ignored.
		int totalCol = filedata[0].length;

		// Drops the last four columns when the service name matches and there are more than four;
		// for example, 10 columns become 6.
		if (skipSytemColumns(fromService) && totalCol > 4) {
			totalCol = totalCol - 4;
		}
		List<Object> frmDetails = new ArrayList<Object>();

		HashMap<Integer, List<String>> allCoumnPro = new HashMap<Integer, List<String>>();
		HashMap<Integer, List<String>> sampleDataMap = new HashMap<Integer, List<String>>();
		boolean datePresent = false;
		for (int col = 0; col < totalCol; col++) {
			// Indexed by data row (row - 1). Blank cells stay null here for type detection but are
			// stored as "" in the sample values.
			String[] columnValues = new String[totalRow];
			boolean header = true;
			String headerName = "";
			List<String> sampleDataList = new ArrayList<String>();
			for (int row = 0; row < totalRow; row++) {
				String[] currRow = filedata[row];
				if (header) {
					headerName = currRow[col];
					header = false;
				} else {
					String datavalue = "";
					if (currRow.length > col) {
						datavalue = ZCDataValidation.getTrimmedVal(currRow[col]);
						if (!ZCDataValidation.isBlank(datavalue)) {
							columnValues[row - 1] = datavalue;
						}
					}
					sampleDataList.add(datavalue);
				}
			}
			// Types are detected only for the preview. In the commit call the type map stays
			// empty, because the user's posted choices set the types.
			if (includeHeader) {
				Map columnProperties = new HashMap();
				String dataTypeStr = ZCDataValidation.getDataType(columnValues, columnProperties);
				int dataType = ZCDataValidation.getComponentType(dataTypeStr);
				// 10 = date, 22 = date-time
				if (dataType == 10 || dataType == 22) {
					datePresent = true;
				}
				List<String> columnPro = new ArrayList();
				columnPro.add(headerName);
				columnPro.add(Integer.toString(dataType));
				allCoumnPro.put(col + 1, columnPro);
			}
			sampleDataMap.put(col + 1, sampleDataList);
		}
		// Data row count without the header: a header plus three rows gives 3.
		frmDetails.add(totalRow - 1);
		frmDetails.add(totalCol);
		frmDetails.add(allCoumnPro);
		frmDetails.add(sampleDataMap);
		frmDetails.add(datePresent);
		return frmDetails;
	}
}
