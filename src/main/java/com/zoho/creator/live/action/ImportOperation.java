/*
 * Handles importing data into a form, as an action whose returned string picks the view and whose
 * results reach that view through the value stack and request attributes. getImportDialog and
 * showImportPage pick between a sheet2app import page and the classic import dialog.
 * importFormData drives the classic dialog in steps chosen by ZCACTION. ANALYZE turns pasted,
 * uploaded, cloud or Google input into stored CSV/TSV files, PARSEFILE reloads a stored file for
 * preview, and IMPORT reloads it, removes it and imports its rows. Each step hands the file and
 * request options to an ImportDataBean. All methods read the caller's account, application and
 * login from the per-thread Variables held by AuthUtil.
 */
package com.zoho.creator.live.action;

import com.adventnet.appcreator.bean.FormBean;
import com.adventnet.appcreator.bean.ImportDataBean;
import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.objects.FileWorkflow;
import com.adventnet.appcreator.objects.Form;
import com.adventnet.appcreator.objects.WebApplication;
import com.adventnet.appcreator.objects.ZCUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CassandraUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.FileUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.ZCDataValidation;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Properties;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.iengine.integrator.gadgets.GAppsModuleIntegrator;
import com.zoho.creator.integration.docs.DocsIntegration;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.zcapi.util.ApiUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVStrategy;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Form and report link names come from FormContext, and request and addToValueStack are used from
 * it too, so each call works on the form or report named in the current request.
 */
public class ImportOperation extends FormContext
{
	private static final long serialVersionUID = 4500551403285860112L;
	
	private static Logger logger = Logger.getLogger(ImportOperation.class.getName());
	
	/**
	 * Result names returned to the framework; "error" is also returned when any of the action
	 * methods below catches an exception.
	 */
	private static final String ERROR = "error";
	private static final String SHEET2APP = "sheet2app";
	
    /**
     * Returns "sheet2app" when isSheet2AppImport holds, after filling the shared sheet2app
     * properties. Otherwise it fills the value stack for the classic dialog and returns "success".
     * Any exception is logged at SEVERE and yields "error".
     */
    public String getImportDialog()
	{
		try
		{		
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());	
			ZCForm form = app.getForm(getFormLinkName());	
			Variables.Login login = ((Variables)AuthUtil.variables.get()).getLogin();
			
			if(DataModelConstants.IS_PLATFORM_SERVER)
			{
				// For a platform client scope the developer's scope id is used for the
				// ServiceCreatorBean lookup, otherwise the current scope id, so the page always
				// shows the developer account's super-admin email.
				Long scopeId = AuthUtil.getScopeId();
				String devScopeId = PlatformUtil.isPlatformClient(scopeId) ? AuthUtil.getDeveloperScopeId().toString() : scopeId.toString();
				ServiceCreatorBean devServiceCreatorBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", devScopeId);
                String devEmail = devServiceCreatorBean.getSuperAdminEmail();
                addToValueStack("platformDevEmail", devEmail);
			}
			if(isSheet2AppImport(app, login)){
				addCommonImportProperties(app, form, app.getView(getReportLinkName()), login, (String) request.getAttribute("environmentName"));
				// Role "1" is given to an administrator or C6 app administrator, "2" to anyone
				// else.
				addToValueStack("role", ((((Variables)AuthUtil.variables.get()).isAdministrator()) || ((Variables)AuthUtil.variables.get()).isC6AppAdministrator()) ? "1" : "2");
				return SHEET2APP;
			}
			
			Locale locale = AppCreatorUtil.getLocale(request);
			String zcDialogTitle = LiveUtil.getTranslatedValue("zc.liveimport.importdatafor", "Miscellaneous", locale,false);			
			// The title is a translated prefix, then the form's rebranded display name
			// HTML-encoded and in quotes, then a translated suffix.
			zcDialogTitle = zcDialogTitle + " \"" + IAMEncoder.encodeHTML(TranslationUtil.getRebrandValue("Form." + form.getFormId(), form.getDisplayName())) + "\" ";
			zcDialogTitle = zcDialogTitle + " " + LiveUtil.getTranslatedValue("zc.liveimport.importdatahdg1", "Miscellaneous", locale, false);
		
			String sharedBy = ((Variables)AuthUtil.variables.get()).getScope().getScopeName();
			addToValueStack("sharedBy", sharedBy);
			addToValueStack("scopeId",((Variables)AuthUtil.variables.get()).getScope().getScopeId());
			addToValueStack("ZCAPP", app);
			addToValueStack("ZCFORM", form);
			// Only components whose sequence number is above zero are listed in the dialog.
			addToValueStack("formComps",form.getFormFields(Form_Component.sequenceNumberGreaterThan(0)));
			addToValueStack("csrfParamName",((Variables)AuthUtil.variables.get()).getSecurity().getCsrfParam());
			addToValueStack("csrfToken",((Variables)AuthUtil.variables.get()).getSecurity().getCsrfToken());
			addToValueStack("ZC_DIALOG_TITLE",zcDialogTitle);
			addToValueStack("fileWorkflow", new FileWorkflow(form));
			if(getReportLinkName() != null)
			{
				addToValueStack("reportLinkName", getReportLinkName());
			}
			return "success";
		}
		catch(Exception excp)
		{
			logger.log(Level.SEVERE,"Show Dialog Exception : " + excp.getMessage(),excp);
			return ERROR;
		}
	}
	
	/**
	 * On-premise always returns true. Otherwise the login must not be public, the account must
	 * pass isAccountCreator5, and a feature flag must be on: 639 for customer portal users or
	 * portal demo users, 69 for everyone else.
	 */
	private boolean isSheet2AppImport(ZCApplication app, Variables.Login login) throws Exception
	{
		return (((((Variables)AuthUtil.variables.get()).isCustomerPortal() || ApiUtil.isPortalDemoUser(login.getLoginUserId(),app.getApplicationId())) 
					? FeatureUtil.isFeatureEnabled(639) 
						: FeatureUtil.isFeatureEnabled(69))
		&& ZohoCreatorUtil.isAccountCreator5() && !login.isPublic()) || ZohoCreatorUtil.IS_ONPREMISE;
	}

	/**
	 * The mapping starts as "onimport" and each step replaces it: "newpreview" for the Google Docs
	 * gdocId branch of ANALYZE, "showpreview" for PARSEFILE and "showstatus" for IMPORT. Failures
	 * inside the inner try only set ZCSTATUS to FAILURE, and the chosen mapping is still returned.
	 * Only a failure before that try returns "error".
	 */
	public String importFormData() {
		try {
			Locale locale = AppCreatorUtil.getLocale(request);

			// Default ActionMapping
			String actionMapping = "onimport";
			
			String zcDialogTitle = LiveUtil.getTranslatedValue("zc.liveimport.importdatafor", "Miscellaneous", locale, false);
			
			// DATA_LOCATION is only consulted in the ANALYZE step, where it chooses among pasted
			// data, local upload, cloud picker and Google Docs.
			String dataLocation = (String) request.getParameter("DATA_LOCATION");
			
			try {

				String fileName = (String) request.getParameter("FILENAME");

				String zcAction = (String) request.getParameter("ZCACTION");

				// CSV Properties
				String delimeter = (String) request.getParameter("DELIMETER");
				String importMode = (String) request.getParameter("IMPORT_MODE");
				String dataFormat = (String) request.getParameter("DATA_FORMAT");
				String datetype = (String) request.getParameter("DATE_TYPE");
				String skipTopRows = (String) request.getParameter("SKIP_TOP_ROWS");
				String skipOnUpdate = (String) request.getParameter("SKIP_ONUPDATE");
				String skipOnSubmit = (String) request.getParameter("SKIP_ONSUBMIT");
				String importSubFormData = (String) request.getParameter("IMPORTSUBFORMDATA");
				String onImportError = (String) request.getParameter("ONIMPORTERROR");
				String importColumns = (String) request.getParameter("IMPORTCOLUMNS");
				String hasFieldNames = (String) request.getParameter("HASFIELDNAMES");
				String skipOnSuccess = request.getParameter("SKIP_ONCOMMIT");
				String textQualifier = (String) request.getParameter("TEXT_QUALIFIER");
				String geoLocation = (String) request.getParameter("GEOLOCATION");
				// MATCHING_COLUMNS is passed on only when IMPORT_MODE is UPDATE_ADD.
				String matchingColumns[] = request.getParameterValues("MATCHING_COLUMNS");
				
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				Variables variables = (Variables)AuthUtil.variables.get();
				String sharedBy = String.valueOf(variables.getScope().getScopeId());
				String sharedByDisp = variables.getScope().getScopeName();
				String loginUserDisp = variables.getLogin().getLoginName();
				// The account super admin's email is used for the admin ZCUser and for the
				// presales mail after an IMPORT.
				String sharedByEmailID = ZCAccountUsers.getInstance().getSuperAdminEmail();
				String loginUserEmailID = variables.getLogin().getLoginEmail();
				ZCApplication app = mmb.getApplication(variables.getApplication().getAppId());			
				ZCForm form = app.getForm(getFormLinkName());					
				String appLinkName = app.getApplicationLinkName();							
				addToValueStack("ZCAPP", app);
				addToValueStack("ZCFORM", form);
				addToValueStack("csrfParamName",((Variables)AuthUtil.variables.get()).getSecurity().getCsrfParam());
				addToValueStack("csrfToken",((Variables)AuthUtil.variables.get()).getSecurity().getCsrfToken());
				if(getReportLinkName() != null)
				{
					addToValueStack("reportLinkName", getReportLinkName());
				}
				Long formID = form.getFormId();
				// Selects the Page_Component row whose PAGE_COMPONENT_ID matches this form's id,
				// so only this form's metadata is loaded.
				Criteria pageCompCri = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),formID,0);
			
				DataObject importFormMetaDO = new WritableDataObject();
				DataObject appDetailsDO	= AppCreatorUtil.getAppDetails(request,appLinkName,2);
				
				DataObject formDetailsDO = FormUtil.getFormDetailsDO(pageCompCri,true,true,true,true);
				// App details and form details are merged into one data object, which later builds
				// the WebApplication model for the form.
				importFormMetaDO.merge(appDetailsDO);
				importFormMetaDO.merge(formDetailsDO);

				Row webAppRow = appDetailsDO.getRow("WebApplication");

				String appDateFormat = "dd-MMM-yyyy";
				String appTimeZone = "dd-MMM-yyyy";

				// The app's own date format and time zone replace the initial values. They are
				// passed to file conversion and to the import bean.
				appDateFormat = app.getDateFormat();
				appTimeZone = app.getTimeZone();
					
				File sampleFile = null;
				HashMap<String,String> sheetNamesMap = null;
										
				if ("ANALYZE".equals(zcAction)) {

					// Pasted data is stored under the form id with a tsv or csv extension; for
					// example form 42 in CSV becomes "42.csv". The LinkedHashMap keeps sheets in
					// the order they were added.
					String fileExtn = "TSV_FORMAT".equals(dataFormat) ? "tsv" : "csv";
					fileName = formID + "." + fileExtn;
					sheetNamesMap = new LinkedHashMap<String,String>();

					if ("PASTED_DATA".equals(dataLocation)) {

						if ("EXCEL_FORMAT".equals(dataFormat)) {
							// Pasted Excel data is parsed with a TAB delimiter.
							delimeter = "TAB";
						}

						String data = (String) request.getParameter("PASTED_DATA");
						// The pasted text is limited to 5*1024*1024 = 5,242,880 bytes before
						// anything is written.
						FileUtil.throwErrorIfLimitExceeds(data, 5*1024*1024);
						sampleFile = FileUtil.saveAsFile(data, fileName);
						Long docId = FileUtil.addFileToZFS(sampleFile, fileName, fileExtn, "application/msoffice", sharedBy);
						// The key is the file-store id plus extension, for example "9001.csv".
						// Later steps recover the id by cutting FILENAME at its last dot.
						sheetNamesMap.put(docId + "." + fileExtn, fileName);
					} else if ("LOCAL_DRIVE".equals(dataLocation)) {

						List<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");

						// An upload list with no items raises "NOFILE". The inner catch shows it
						// to the user as ZCERRMSG instead of logging it.
						if (filesList.isEmpty()) {
							throw new Exception("NOFILE");
						}

						// Only the first uploaded item is used.
						UploadedFileItem fileItem = (UploadedFileItem) filesList.get(0);

						long fileSize = fileItem.getFileSize();

						// Zero bytes gives "EMPTYFILE" and more than 5,242,880 bytes gives
						// "FILETOOLARGE"; both messages are shown to the user by the inner catch.
						if (fileSize == 0) {
							throw new Exception("EMPTYFILE");
						} else if (fileSize > 5 * 1024 * 1024) {
							throw new Exception("FILETOOLARGE");
						}

						String fileContentType = fileItem.getDetectedContentType();

						// Content type and data format are taken from the file extension.
						fileName = fileItem.getFileName();
						// The extension is the text after the last dot, so "data.xlsx" gives
						// "xlsx". A name without a dot yields the whole name, and the comparisons
						// are case-sensitive. In both cases no branch matches, and the posted
						// DATA_FORMAT and detected content type stay in force.
						String fileExt = fileName.substring(fileName.lastIndexOf(".") + 1);
						if (fileExt.equals("xls")) {
							fileContentType = "application/msoffice";
							dataFormat = "EXCEL_FORMAT";
						} else if (fileExt.equals("xlsx")) {
							fileContentType = "application/zip";
							dataFormat = "EXCEL_FORMAT";
						} else if (fileExt.equals("csv")) {
							dataFormat = "CSV_FORMAT";
						} else if (fileExt.equals("tsv")) {
							dataFormat = "TSV_FORMAT";
						} else if (fileExt.equals("zip")) {
							dataFormat = "ZIP_FORMAT";
						}

						// Converts the upload to CSV or TSV under the form id and records each
						// produced sheet in sheetNamesMap.
						sampleFile = FileUtil.saveAsCSVOrTSVFile(fileItem.getUploadedFile(), dataFormat, String.valueOf(formID), appDateFormat, sheetNamesMap, fileContentType, sharedBy);
					} else if ("CLOUD_PICKER".equals(dataLocation)) {
						
						String cloudPickVal = (String) request.getParameter("cloudPickVal");
						JSONObject cloudPickerJson = new JSONObject(cloudPickVal);
						String key = "";
						// Only an object with exactly one key is read. With any other count the
						// key stays empty, getJSONArray fails, and the step ends as FAILURE.
						if(cloudPickerJson.length() == 1) {
							key = String.valueOf(cloudPickerJson.keys().next());
						}

						JSONObject fileMeta = cloudPickerJson.getJSONArray(key).getJSONObject(0);
						
						// The single key is the service type number, and only the first file in
						// its array is used.
						int serviceType = Integer.parseInt(key);
						String docId = fileMeta.optString("docId");
						String docType = fileMeta.optString("docType");
						String accountID = fileMeta.optString("accountId");
						String mimeType = fileMeta.optString("mimeType");
						fileName = fileMeta.optString("docName");
						
						JSONObject fileDetailsObj = new JSONObject();
						fileDetailsObj.put("fileName", fileName);
						fileDetailsObj.put("docId", docId);
						fileDetailsObj.put("docType", docType);
						fileDetailsObj.put("accountId", accountID);
						
						String fileContentType = "";
						String fileExt = fileName.substring(fileName.lastIndexOf(".") + 1);
						if (fileExt.equals("xls")) {
							fileContentType = "application/msoffice";
							dataFormat = "EXCEL_FORMAT";
						} else if (fileExt.equals("xlsx")) {
							fileContentType = "application/zip";
							dataFormat = "EXCEL_FORMAT";
						} else if (fileExt.equals("csv")) {
							dataFormat = "CSV_FORMAT";
						} else if (fileExt.equals("tsv")) {
							dataFormat = "TSV_FORMAT";
						} else if (fileExt.equals("zip")) {
							dataFormat = "ZIP_FORMAT";
						}else if("spreadsheet".equals(docType) && "application/vnd.google-apps.spreadsheet".equals(mimeType)){
							fileContentType = "application/zip";
							dataFormat = "EXCEL_FORMAT";
						}
						if(serviceType == 0){
							// For service type 0, docId is used directly as the local file path
							// and nothing is downloaded.
							sampleFile = new File(docId);
						}else{
							DocsIntegration fromDoc = DocsIntegration.getDocsObject(serviceType, sharedBy);
							// The download is capped at 5 MB; the long literal keeps the product
							// in long arithmetic.
							fromDoc.setFileSizeLimit(5L * 1024 *1024);
							InputStream is = fromDoc.downloadDocument(fileDetailsObj);
							sampleFile = FileUtil.saveAsCSVOrTSVFile(DocsIntegration.convertStreamToFile(is, fileName), dataFormat, String.valueOf(formID), appDateFormat, sheetNamesMap, fileContentType, sharedBy);
						}
					} else if ("GOOGLE_DOCS".equals(dataLocation)) {

						/** downloading G Docs File and then parsing the file for MetaData and Sample Data **/
						String folderPath = PropertiesUtil.DeprecatedProperties.getCustomDirPath() + File.separator + "importfiles" + File.separator;
						// The document is saved as <custom dir>/importfiles/<FILENAME>.xlsx.
						String filePath = folderPath + fileName + ".xlsx";
						File newFileObj = new File(filePath);
						// The canonical path must stay inside the importfiles folder. A FILENAME
						// such as "../x" resolves outside it, and the resulting
						// IllegalAccessException ends the step as FAILURE.
						if(!newFileObj.getCanonicalPath().startsWith(folderPath)) {
							throw new IllegalAccessException("Attempting to create file in non-authorized path");
						}
						
						String gDocId = (String)request.getParameter("gdocId");
							// With gdocId the workbook is converted and every sheet is analysed
							// for the multi-sheet preview. Without it, the GDOC_ID document is
							// only downloaded and converted.
							if(gDocId != null) {
								
								OutputStream out = new FileOutputStream(newFileObj);
								InputStream is = GAppsModuleIntegrator.getInstance().getGDoc(gDocId);
								
								int BUF_LEN = 1024;
								byte bytes[] = new byte[BUF_LEN];
								int c = 0;
								// Copies the stream in 1024-byte chunks until read returns -1.
								while((c = is.read(bytes,0,BUF_LEN)) != -1){
									out.write(bytes,0,c);
								}
								is.close();
								out.close();
								sampleFile = FileUtil.saveAsCSVOrTSVFile(new File(filePath), "EXCEL_FORMAT", String.valueOf(formID), appDateFormat, sheetNamesMap, "application/zip", sharedBy);
								
								// Sheets are parsed as CSV when no DATA_FORMAT was posted.
								if(dataFormat == null){
									dataFormat = "CSV_FORMAT";
								}
								if(sheetNamesMap != null){
									Iterator ite = sheetNamesMap.entrySet().iterator();
									HashMap<String,List> dataMap = new HashMap<String,List>();

									HashMap<String,String> formUnq = new HashMap<String,String>();
									JSONObject importRowJSON = new JSONObject();
									int totalRows = 0;
									boolean datePresent = false;
									// Each converted sheet is parsed with headers. Its data rows
									// are added to the total, and datePresent becomes true once
									// any sheet reports a date or date-time column.
									while(ite.hasNext()){
										Map.Entry frm = (Map.Entry)ite.next();
										String filename = (String) frm.getKey();
										File sampleData = FileUtil.getFileForImport(filename);
										List det = getColumnAndProperties(sampleData,dataFormat,true);
										if(!datePresent){
											datePresent = Boolean.valueOf(det.get(4).toString()); 
										}
										int rowcount = (Integer)det.get(0);
										totalRows = totalRows + rowcount;
										dataMap.put(filename, det);									
										// Dropping the last four characters removes ".csv" or
										// ".tsv". For Excel the text up to the first underscore is
										// dropped too, so "42_Sheet1.csv" becomes "Sheet1".
										String uniqName = filename.substring(0,filename.length()-4);
										if(dataFormat.equals("EXCEL_FORMAT")){
											uniqName = filename.substring(filename.indexOf("_")+1,filename.length()-4);
										}
										// The preview shows at most five rows per sheet; a sheet
										// with 12 rows is reported as 5.
										if(rowcount > 5){
											rowcount = 5;
										}
										importRowJSON.put(uniqName,rowcount);
										formUnq.put(filename,uniqName);
									}
									String allDateType[] = DateTimeUtil.displayDateTypeList;
									Hashtable recCountHash = CassandraUtil.getRecordCount();
									// The count map must hold Long values for these casts; another
									// type would throw ClassCastException.
									long curRecVal = (long)recCountHash.get("currentCount");
									long recMaxVal = (long)recCountHash.get("maximumCount");
									// The limit counts as crossed when it is reached, not only
									// when exceeded. For example, 900 current records plus 100 new
									// rows against a maximum of 1000 gives true.
									boolean crossLimit = (curRecVal + totalRows >= recMaxVal) ;
									request.setAttribute("importRowJSON",importRowJSON);
									request.setAttribute("crossLimit",crossLimit);
									request.setAttribute("recMaxVal",recMaxVal);
									request.setAttribute("curRecVal",curRecVal);
									request.setAttribute("totalRows",totalRows);
									request.setAttribute("appname",app.getApplicationName());
									request.setAttribute("dataFormat",dataFormat);
									request.setAttribute("allDateType",allDateType);
									request.setAttribute("appid",app.getApplicationId());
									request.setAttribute("sharedByDisp",sharedByDisp);
									request.setAttribute("dataMap",dataMap);
									request.setAttribute("formList",sheetNamesMap);
									request.setAttribute("formUnq",formUnq);
									request.setAttribute("datePresent",datePresent);
									request.setAttribute("impMode","dataimport");
									request.setAttribute("appLinkName",app.getApplicationLinkName());
								}
								actionMapping = "newpreview";

							} else {

								String gFormDocID = request.getParameter("GDOC_ID");

								OutputStream out = new FileOutputStream(newFileObj);
								InputStream is = GAppsModuleIntegrator.getInstance().downloadGoogleDocs(gFormDocID);
								
								int BUF_LEN = 1024;
								byte bytes[] = new byte[BUF_LEN];
								int c = 0;
								while((c = is.read(bytes,0,BUF_LEN)) != -1){
									out.write(bytes,0,c);
								}
								is.close();
								out.close();
								sampleFile = FileUtil.saveAsCSVOrTSVFile(new File(filePath), "EXCEL_FORMAT", String.valueOf(formID), appDateFormat, sheetNamesMap, "application/zip", sharedBy);
							}
														
					} 
				}
				else if("PARSEFILE".equals(zcAction))
				{
					actionMapping = "showpreview";
					// FILENAME is "<docId>.<ext>", so "9001.csv" gives 9001, the id used to fetch
					// the stored file.
					String docId = fileName.substring(0,fileName.lastIndexOf("."));
					String fileExtn = "TSV_FORMAT".equals(dataFormat) ? "tsv" : "csv";
					String filename = docId + "." + fileExtn;
					CreatorFileAPI zfAPI = CreatorFileAPI.getInstance();
					InputStream is = null;
					try
					{
						is = zfAPI.getFile(Long.valueOf(docId));
						sampleFile = DocsIntegration.convertStreamToFile(is, fileName);
					}
					finally
					{
						// The stream is closed in finally, so a failed conversion still releases
						// it.
						AppCreatorUtil.closeResource(is);
					}
				}
				else if("IMPORT".equals(zcAction))
				{	
					boolean isCustomerPortal = variables.isCustomerPortal();
					if (isCustomerPortal) {
						// These two checks only log at SEVERE; the import continues either way.
						logger.log(Level.SEVERE, "Customer Portal User is using Old Import Operation, scopeId : {0}", new Object[] { sharedBy });
					}
				
					if (Boolean.parseBoolean(importSubFormData)) {
						logger.log(Level.SEVERE, "Subform Import using Old Import Operation, scopeId : {0}, isCustomerPortal : {1}", new Object[] { sharedBy, isCustomerPortal });
					}					
					actionMapping = "showstatus";
					String docId = fileName.substring(0,fileName.lastIndexOf("."));
					CreatorFileAPI zfAPI = CreatorFileAPI.getInstance();
					InputStream is = null;
					try
					{
						Long docFileId = Long.valueOf(docId);
						is =  zfAPI.getFile(docFileId);
						sampleFile = DocsIntegration.convertStreamToFile(is, fileName);
						// The stored copy is removed once it has been copied locally, so the file
						// store keeps no import input after this step.
						zfAPI.deleteFile(docFileId);
					}
					finally
					{
						AppCreatorUtil.closeResource(is);
					}
				}

				WebApplication webApplication = FormUtil.getMetaDataModelForForm(importFormMetaDO,webAppRow,formID);
				// The Form is looked up in the model built from the merged metadata, by the same
				// form id used in the criteria above.
				Form formObject = (Form) webApplication.getPageComponent(formID);

				FormBean formBean = FormBean.getBean(formObject);
				zcDialogTitle = zcDialogTitle + " \"" + IAMEncoder.encodeHTML(TranslationUtil.getRebrandValue("Form." + form.getFormId(), form.getDisplayName())) + "\" ";
				ImportDataBean impDataBean = ImportDataBean.getBean(formObject);
				// Every step analyses the file with the posted delimiter and text qualifier before
				// the options below are applied.
				impDataBean.analyzeFileData(sampleFile, delimeter, textQualifier);
				impDataBean.setConfig("SHEETNAMELIST",sheetNamesMap);
				impDataBean.setConfig("DATAFORMAT",dataFormat);
				impDataBean.setConfig("DATALOCATION",dataLocation);
				// These flags are true only for the exact string "true"; a missing parameter gives
				// false.
				impDataBean.setConfig("SKIP_ONSUBMIT","true".equals(skipOnSubmit));
				impDataBean.setConfig("SKIP_ONCOMMIT","true".equals(skipOnSuccess));
				impDataBean.setConfig("SKIP_ONUPDATE","true".equals(skipOnUpdate));
				impDataBean.setConfig("IMPORTSUBFORMDATA","true".equals(importSubFormData));
				impDataBean.setConfig("DATE_FORMAT",appDateFormat);
				impDataBean.setConfig("TIME_ZONE",appTimeZone);
				impDataBean.setConfig("ISGEOLOCATION",form.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue()));

				// HAS_FIELD_NAMES is set only when posted, so otherwise the bean keeps whatever
				// value it already has.
				if(hasFieldNames != null)
				{
					impDataBean.setConfig("HAS_FIELD_NAMES","true".equals(hasFieldNames));
				}
				if(datetype != null){
					String[] formateList = DateTimeUtil.getDateFormatList(datetype);
					impDataBean.setConfig("FORMATE_LIST",formateList);
				}
				if("UPDATE_ADD".equals(importMode))
				{
					impDataBean.setConfig("MATCHING_COLUMNS",matchingColumns);
				}
				if(skipTopRows != null)
				{
					// A non-numeric SKIP_TOP_ROWS throws NumberFormatException, which ends the
					// step as FAILURE.
					impDataBean.setConfig("SKIP_TOP_ROWS",Integer.parseInt(skipTopRows));
				}
				if(onImportError != null)
				{
					impDataBean.setConfig("ON_IMPORT_ERROR",onImportError);
				}
				if(importColumns != null)
				{
					impDataBean.setConfig("IMPORT_XML_CONFIG",importColumns);
				}

				if("IMPORT".equals(zcAction))
				{					
					// Only the IMPORT step runs the import. PARSEFILE and ANALYZE just get the
					// preview heading.
					zcDialogTitle = zcDialogTitle + " " + LiveUtil.getTranslatedValue("zc.liveimport.importdatahdg3", "Miscellaneous", locale, false);
					
					ZCUser zcAdminUser = ZCUser.getUser(sharedByDisp,sharedByEmailID,true);
					ZCUser zcLoginUser = ZCUser.getUser(loginUserDisp,loginUserEmailID,false);
					
					impDataBean.setConfig("CURRENT_LOCALE",locale);
					impDataBean.setConfig("ADD_LOOKUP_OPTION",true);
					impDataBean.setConfig("ON_IMPORT_ERROR",onImportError);
					impDataBean.setConfig("CURRENT_IP_ADDRESS",AppCreatorUtil.getIPAddress(request));
					impDataBean.setConfig("GEOLOCATION",geoLocation);

					// The account super admin and the current login are passed as the admin and
					// acting users. The response map goes to both the request and the value stack
					// for the status view.
					Map masterResponseMap = impDataBean.importData(webApplication,zcAdminUser,zcLoginUser,formDetailsDO);
					BusinessUtil.sendMailToPresales(sharedBy, sharedByEmailID, sharedByDisp, "Import Data");
					request.setAttribute("ZCIMPORT_RESPONSE",masterResponseMap);
					addToValueStack("ZCIMPORT_RESPONSE",masterResponseMap);
					// After the import, every file named in FILELIST is removed from the file
					// store.
					deleteFiles(request.getParameter("FILELIST"));
				} 
				else 
				{					
					zcDialogTitle = zcDialogTitle + " " + LiveUtil.getTranslatedValue("zc.liveimport.importdatahdg2", "Miscellaneous", locale, false);
				}

				// The beans are exposed both as request attributes and as value stack entries, so
				// views of either kind can read them.
				request.setAttribute("importDataBean",impDataBean);
				addToValueStack("importDataBean",impDataBean);
				request.setAttribute("formBean",formBean);
				addToValueStack("formBean",formBean);
				request.setAttribute("ZCSTATUS","SUCCESS");
				request.setAttribute("ZCACTION",zcAction);			
				request.setAttribute("ZC_DIALOG_TITLE",zcDialogTitle);
				addToValueStack("ZC_DIALOG_TITLE",zcDialogTitle);
			}
			catch (Exception excp)
			{
				String excpMsg = excp.getMessage();
				// Known input problems are shown to the user through ZCERRMSG. Any other failure
				// is logged with the import-failure tag instead.
				if("EMPTYFILE".equals(excpMsg) || "NOFILE".equals(excpMsg) || "FILETOOLARGE".equals(excpMsg))
				{
					request.setAttribute("ZCERRMSG",excpMsg);
				}else if("MAXIMUM_ROW_COUNT_REACHED".equals(excpMsg))
				{
					request.setAttribute("ZCERRMSG",excpMsg);
				}
				else
				{
					logger.log(Level.SEVERE,CreatorExceptionTag.IMPORT_DATA_FAILURE.toString() + " :: [Import Data] Import Data Failed " + excpMsg,excp);
				}
				request.setAttribute("ZCSTATUS","FAILURE");
			}
			return actionMapping;
		}
		catch (Exception excp)
		{
			// This outer catch returns "error" without logging.
			return ERROR;
		}

	}

	/**
	 * Parses a CSV file (or TSV when dataformat is "TSV_FORMAT") with double-quote qualifiers and
	 * comments disabled, treating the first row as headers. It returns a five-item list: data row
	 * count, column count, a map from 1-based column number to [header, component type] (filled
	 * only when includeHeader), a map from column number to cell values, and whether any column is
	 * a date or date-time.
	 */
	public static List getColumnAndProperties(File sampleFile, String dataformat, boolean includeHeader) throws Exception
	{
		char delimeter = ',';
		char qualifier = '"';
		if(dataformat.equals("TSV_FORMAT"))// TSV format
		{  
			delimeter ='\t';
		}
		FileReader reader = new FileReader(sampleFile);
		String filedata[][];
		try
		{
			CSVParser csvParser = new CSVParser(reader,new CSVStrategy(delimeter,qualifier,CSVStrategy.COMMENTS_DISABLED));
			filedata = csvParser.getAllValues();
		}
		finally
		{
			reader.close();
		}
		int totalRow = filedata.length;
		// The column count comes from the first row. Extra cells in longer rows are ignored, and
		// shorter rows contribute "" for missing columns.
		int totalCol = filedata[0].length;
		List<Object> frmDetails = new ArrayList<Object>();
		HashMap<Integer,List<String>> allCoumnPro = new HashMap<Integer,List<String>>();
		HashMap<Integer,List<String>> sampleDataMap = new HashMap<Integer,List<String>>();
		boolean datePresent = false;
		for(int col=0;col < totalCol;col++)
		{
			// Data row r goes in slot r-1. Blank cells and the final slot stay null, so type
			// detection sees only non-blank values.
			String  columnValues[] = new String[totalRow];
			boolean header = true;
			String headerName="";
			List<String> sampleDataList = new ArrayList<String>();
			for(int row=0;row < totalRow;row++)
			{
				String currRow[] = filedata[row];
				if(header)
				{
					headerName = currRow[col];
					header = false;
				}
				else
				{
					String datavalue = "";
					if(currRow.length > col)
					{
						datavalue = ZCDataValidation.getTrimmedVal(currRow[col]);
						if(!ZCDataValidation.isBlank(datavalue))
						{
							columnValues[row-1] = datavalue;
						}						
					}
					sampleDataList.add(datavalue);
				}
			}
			if(includeHeader)
			{
				Map columnProperties = new HashMap();
				String dataTypeStr = ZCDataValidation.getDataType(columnValues,columnProperties);
				int dataType = ZCDataValidation.getComponentType(dataTypeStr);
				// 10 and 22 are the date and date-time component types
				if(dataType == 10 || dataType == 22)
				{
					datePresent = true;	
				}

				List<String> columnPro = new ArrayList<String>();
				columnPro.add(headerName);
				columnPro.add(Integer.toString(dataType));
				// Column keys are 1-based, so the first column is stored under 1.
				allCoumnPro.put(col+1,columnPro);
			}
			sampleDataMap.put((col+1),sampleDataList);
		}

		// The header row is not counted; a header plus three rows gives 3.
		frmDetails.add(totalRow - 1);
		frmDetails.add(totalCol);
		frmDetails.add(allCoumnPro);
		frmDetails.add(sampleDataMap);
		frmDetails.add(datePresent);
		return frmDetails;
	}
	/**
	 * FILELIST is a JSON array of names like "9001.csv", and each is deleted by the id before its
	 * last dot. Any error is logged and swallowed, so cleanup never changes the import result. A
	 * name without a dot makes substring throw, and the remaining names are then skipped.
	 */
	private void deleteFiles(String files){
		try{
			if(files != null){
				CreatorFileAPI zfAPI = CreatorFileAPI.getInstance();
				JSONArray arr = new JSONArray(files);
				for(int i=0; i<arr.length();i++){
					String fileName  = arr.getString(i);
					zfAPI.deleteFile(fileName.substring(0,fileName.lastIndexOf(".")));
				}
			}
		}catch(Exception e){
			logger.log(Level.SEVERE,e.getMessage(),e);
		}

	}
	
	/**
	 * Fills the value stack for the sheet2app page. A portal uses its own domain as the sheet2app
	 * base, and anyone else uses the configured sheet2app domain.
	 */
	private void addCommonImportProperties(ZCApplication app,ZCForm form,ZCView view, Variables.Login login, String environment) throws Exception {
		Variables variables = (Variables)AuthUtil.variables.get();
		String frameOriginDomain = (request.getScheme() + "://" + variables.getDomainName());
		Long scopeId = variables.getScope().getScopeId();
		boolean isPortal = variables.isCustomerPortal();
		String sheet2appUrl = isPortal ? frameOriginDomain : DataModelConstants.INTEGRATIONSHEET2APP_SCHEMEDOMAIN;
		String scopeName = variables.getScope().getScopeName();
	
		String requestMethod;
		// On-premise uses GET and appends the server port to the frame origin, and to the
		// sheet2app URL only for portals. The cloud uses POST and exposes a builder subdomain
		// instead.
		if(ZohoCreatorUtil.IS_ONPREMISE)
		{
			requestMethod = "GET";
			if(isPortal)
			{
				sheet2appUrl += ":" + request.getServerPort();
			}
			frameOriginDomain += ":" + request.getServerPort();
		}
        else
        {
        	requestMethod = "POST";
        	String builderDomain = DomainUtil.getRebrandDomainForKey("creatorservername");
			String builderSubDomain = builderDomain.substring(0, builderDomain.indexOf("."));
			// The subdomain is the first dot-separated label, so "alpha.beta.gamma" gives "alpha".
			// Creator Solutions clients use the request domain's first label instead of the
			// builder domain's.
			addToValueStack("builderSubDomain", PlatformUtil.isCreatorSolutionsClient(scopeId) ? variables.getDomainName().split("\\.")[0] : builderSubDomain);
        }
		ZCUsage_Properties property = MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails().getZCUsageProperty(PricingUtil.UserLevelLimit.IMPORT_BATCH_SIZE.getUsageKey());
		Long customLimit = property != null ? property.getMaxLimit() : null;
		// batchLimit is added only when the plan defines a positive import batch size.
		if(customLimit != null && customLimit > 0) {
			addToValueStack("batchLimit", customLimit.toString());
		}
		
		// The path is appended after any port, giving "<base>[:port]/sheetapp/import".
		sheet2appUrl +="/sheetapp/import";
		addToValueStack("requestMethod", requestMethod);
		addToValueStack("loginUserName",ApiUtil.getLoginUserName());
		addToValueStack("frameOriginDomain", frameOriginDomain);
		addToValueStack("formLinkName", form.getFormLinkName());
		addToValueStack("formDisplayName", form.getDisplayName());
		addToValueStack("appDisplayName", app.getApplicationName());	
		addToValueStack("appLinkName",EnvironmentUtil.getProductionAppLinkName(app.getApplicationLinkName()));
		addToValueStack("scopeName", scopeName);
		addToValueStack("sheet2AppURL", sheet2appUrl);
		addToValueStack("reportLinkName", getReportLinkName());
		addToValueStack("reportDisplayName", view.getDisplayName());
		addToValueStack("appDateFormat", app.getDateFormat());
		addToValueStack("scopeId", scopeId);
		addToValueStack("formId", form.getFormId());
		addToValueStack("hasWorkflow",  ApiUtil.hasOnCreateWorkflows(form) || ApiUtil.hasOnEditWorkflows(form));
		
		if(TranslationUtil.hasTranslation())
		{
			addToValueStack("zcLanguage", LiveUtil.getAppLanguage(request, variables, app));
		}
		// An empty environment name means no environment. A null one throws NullPointerException,
		// which both callers catch and turn into "error".
		if(!environment.isEmpty()) {
			addToValueStack("environment", request.getAttribute("environmentName"));
			if(ShareSettingsUtil.isDemoUser(login.getLoginUserId()))
			{
				addToValueStack("demoUserName", login.getLoginName());
			}
		}
		// setup "0" is exposed only on the dev setup when the zcode rebrand value is "true".
		if("dev".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME) && Boolean.parseBoolean(BusinessUtil.getRebrandValForKey("zcode")))
			{
			addToValueStack("setup", "0");
		}
		
		if(isPortal) {
			addToValueStack("portalId", ""+ClientPortalUtil.getPortalInfo(scopeName, app.getApplicationLinkName()).getLong("IAMPortalId"));
		}
	}

	/**
	 * Returns "error" when isSheet2AppImport fails. Otherwise it uses the report's base form for
	 * the shared sheet2app properties, builds a link back to the report, and returns "sheet2app".
	 */
	public String showImportPage()
	{
		try
		{		
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
			Variables.Login login = ((Variables)AuthUtil.variables.get()).getLogin();
			if(!isSheet2AppImport(app, login))
			{
				logger.log(Level.SEVERE, "Sheet2app import not enabled.");
				return ERROR;
			}
			ZCView view = app.getView(getReportLinkName());
			String environment = (String) request.getAttribute("environmentName");
			addCommonImportProperties(app, view.getBaseForm(), view, login, environment);
			String sharedBy = ((Variables)AuthUtil.variables.get()).getScope().getScopeName();
			addToValueStack("scopeName", sharedBy);
			addToValueStack(LiveUtil.getRebrandProperties(request, String.valueOf(((Variables)AuthUtil.variables.get()).getScope().getScopeId())));
			addToValueStack("permaNextUrl",request.getParameter("nexturl"));
		
			String frameOriginDomain = request.getScheme() + "://" + ((Variables)AuthUtil.variables.get()).getDomainName();
			if(ZohoCreatorUtil.IS_ONPREMISE)
			{
				frameOriginDomain += ":" + request.getServerPort();
			}	       
        
			boolean isPortal = ((Variables)AuthUtil.variables.get()).isCustomerPortal();
			// For scope s, environment e, app a and report r, the link is
			// "<origin>/s/environment/e/a/#Report:r". The environment part is dropped when it is
			// empty, and a portal gets just "<origin>/#Report:r".
			StringBuilder reportUrl = new StringBuilder();
			reportUrl.append(frameOriginDomain);
			
			if(!isPortal)
			{
				reportUrl.append("/");
				reportUrl.append(sharedBy);
				if(!environment.isEmpty()) {
					reportUrl.append("/environment/");
					reportUrl.append(environment);
				}
				reportUrl.append("/");
				reportUrl.append(EnvironmentUtil.getProductionAppLinkName(app.getApplicationLinkName()));
			}
	        reportUrl.append("/#Report:");
	        reportUrl.append(getReportLinkName());					
			addToValueStack("reportURL", reportUrl.toString());
			request.setAttribute("defaultThemeFileName",LiveUtil.getDefaultThemeFileName(app, ((Variables)AuthUtil.variables.get()).getScope().getScopeId()));
			request.setAttribute("rtlFileName",LiveUtil.getRtlFileName(app, login.getLoginZuid()));
			return SHEET2APP;
		}
		catch (Exception excp)
		{
			logger.log(Level.SEVERE,"Import Exception : " + excp.getMessage(),excp);
			return ERROR;
		}

	}
}
