package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.AttachmentUtil;
import com.adventnet.appcreator.util.CreatorCacheUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.GeneralUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cachepool.CreatorCassandraCachePool;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.deluge.livedata.ExternalInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import org.json.JSONObject;

/**
 * Supplies attachment content for Deluge: a view exported as a file, or a report exported as PDF.
 * Each result is a Hashtable with "filecontent", "filelength", "filename", "filetype" and a
 * "status" flag.
 */
public class DelugeImpl implements ExternalInterface
{
	private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());
	/**
	 * Only accounts without the new live feature, asking for type 5, get the file built here;
	 * every other combination is handed to AttachmentUtil.getNewLiveAttachmentTable.
	 */
	public Hashtable getAttachmentFilePaths(Long viewID,String type,Criteria viewCriteria, String timeZone) throws Exception{
		String loginUser = getSystemProperties().getLoginName();
		Long loginUserZuid = getSystemProperties().getLoginZUID();
		Long loginUserID = null;
		// The user ID is resolved only when there is a login name, so it stays null for runs
		// without one.
		if(loginUser != null) {
			loginUserID = AppCreatorAuthUtil.getUserID(loginUserZuid.toString());
		}
		
		int fileType = AttachmentUtil.getFileType(type);
		boolean isNewLiveUser = FeatureStatusUtil.isNewLiveEnabled(getSystemProperties().getAdminZuID().toString());
		Hashtable returnMap = new Hashtable();

		if(!isNewLiveUser && fileType == 5) {
			LOGGER.log(Level.INFO, "--- NEW POPULATION - OLD PDF ATTACHMENT {0} ", type);
			byte[] bytes = null;
			List headerList = new ArrayList();
	        String fileContent = "";
	        String fileExtn = "";
			Long baseCritExprID = null;
			Long adminUserZuid = getSystemProperties().getAdminZuID();
			getSystemProperties().getAdminName();
			String adminUser = getSystemProperties().getAdminName();
			Locale locale = GeneralUtil.getLocale(String.valueOf(adminUserZuid));
			Long sharedByID = AppCreatorAuthUtil.getUserID( adminUserZuid.toString() );
			Range range = new Range(1,0);

			DataObject viewObject = AppScriptUtil.getViewDetails(viewID);
			Long viewLinkID = (Long)viewObject.getFirstRow("AppCreator_Views").get("VIEW_LINK_ID");
			Row pageComponentRow = viewObject.getRow("Page_Component",new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),viewID,0));
			String viewLinkName = (String)pageComponentRow.get("COMPONENT_NAME");
	        String viewDisplayName = (String)pageComponentRow.get("DISPLAY_NAME");
			Row appcreatorViewRow = viewObject.getRow("AppCreator_Views",new Criteria(new Column("AppCreator_Views","VIEW_ID"),viewID,0));
			Integer viewType = (Integer)appcreatorViewRow.get("VIEW_TYPE");
			Long formID = (Long)viewObject.getFirstRow("Sub_View").get("FORM_ID");
			Row baseCriteriaRow = viewObject.getRow("View_To_BaseCriteria_Workflow",new Criteria(new Column("View_To_BaseCriteria_Workflow","VIEW_ID"),viewID,0));
			if(baseCriteriaRow != null)
				baseCritExprID = (Long) baseCriteriaRow.get("FILE_ID");
			
			//base form & table Name
			Criteria formCriteria	= new Criteria(new Column("Sub_View","VIEW_ORDER"),"1",0);
			// The Sub_View row with VIEW_ORDER "1" is taken as the base form; its table name is
			// what the primary key list and data fetches run against.
			long formId				= (Long)viewObject.getRow("Sub_View",formCriteria).get("FORM_ID");
			formCriteria				= new Criteria( new Column( "Form","FORM_ID" ),formId ,0);
			String baseTableName	= (String)viewObject.getRow("Form",formCriteria).get("TABLE_NAME");

			HashMap request	= new HashMap();
			request.put("sharedByID", sharedByID);
			request.put("loginUserID",loginUserID);
			request.put("appOwner",adminUser);
			request.put("sharedBy",adminUser);
			request.put("loginUser",loginUser);
			request.put("secLevel",1);
			request.put("viewID",viewID);
			request.put("adminUserZuid", String.valueOf(adminUserZuid));

			DataObject viewDetails = CreatorCacheUtil.getActualViewComponents(viewID);
			DataObject formDetailsDO = FormUtil.getFormDetails(formID,false,true,true,true,true,false);

			List svcIDList = new ArrayList();
			List dispNameList = new ArrayList();
			List formCompIDList = new ArrayList();
			List formCompTypeList = new ArrayList();
			List groupByColIndices = new ArrayList();
			List groupByIDs = new ArrayList();
			HashMap autoFilterOptionMap = new HashMap();
			LinkedHashMap autoFilterFieldsMap = new LinkedHashMap();
			HashMap hiddenColsMap = new HashMap();

			DataObject appDetails	= AppCreatorUtil.getAppDetailsForViewLinkId(viewLinkID);
			String appLinkName = (String) appDetails.getRow("WebApplication").get("LINK_NAME");
			HashMap formActionMap = FormUtil.getFormActionsInMap(formDetailsDO,formID);
			HashMap viewSpecificPropertyMap	= ViewUtil.getViewPropertiesMap(viewID);
			HashMap viewPropsMap = AttachmentUtil.getViewPropsMap(request,adminUser,loginUser,adminUser,appDetails,formActionMap,viewSpecificPropertyMap);

			viewPropsMap.put("viewID", viewID);
			viewPropsMap.put("nViewName",AppCreatorUtil.getNViewName(formID));
			HashMap mergeCompHashMap = new HashMap();
			//collecting the deluge names of the view's visible columns
			com.adventnet.ds.query.SelectQuery selectQuery = new SelectQueryImpl(new Table("SubView_Components"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.addJoin(new Join("SubView_Components", "User_View_Comps", new String[] { "VIEW_COMPONENT_ID" }, new String[]{ "VIEW_COMPONENT_ID" }, 1));
			selectQuery.addJoin(new Join("SubView_Components", "Form_Component", new String[] { "FORM_COMPONENT_ID" }, new String[]{ "FORM_COMPONENT_ID" }, 2));
			Criteria hasUserViewCompsCri = new Criteria(new Column("User_View_Comps", "VIEW_ID"), viewID, 0);
			String visibleColumns="";
			selectQuery.setCriteria(hasUserViewCompsCri);
			try {
				DataObject newDobj = AppCreatorUtil.getPersistence().get(selectQuery);
				Iterator<Row> formCompItr = newDobj.getRows("Form_Component");
				while(formCompItr.hasNext()){
					Row formCompRow = formCompItr.next();
					String delugeName = (String) formCompRow.get("LABEL_NAME");
					// Builds a semicolon-joined list of label names, for example
					// "Name;Email;Phone". If the query fails, the error is only logged and
					// whatever was joined so far goes into "showColumns".
					if(visibleColumns!="")
					{
						visibleColumns+=";"+delugeName;
					}
					else
					{
						visibleColumns=delugeName;
					}
				}
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE,"Exception Occurred in fetching rows ::::",e);
			}
			
			request.put("showColumns",visibleColumns);

			List c5SeqList = new ArrayList();
			List viewCompPropsList = AttachmentUtil.getViewCompPropsList(request,viewDetails,viewID,formDetailsDO,formID,dispNameList,formCompIDList,formCompTypeList,svcIDList,hiddenColsMap,groupByIDs,groupByColIndices,autoFilterFieldsMap,autoFilterOptionMap,viewPropsMap,mergeCompHashMap,c5SeqList);
			List orderByList = AttachmentUtil.getOrderByList(viewDetails,viewID);
			String dateFormat = "dd-MMM-yyyy";
			// Keeps "dd-MMM-yyyy" unless the application row supplies its own DATE_FORMAT.
			if (appDetails != null) {
				Row webAppRow = appDetails.getRow("WebApplication");
				if (webAppRow != null) {
					appLinkName = (String) webAppRow.get("LINK_NAME");
					request.put("appLinkName", appLinkName);
					dateFormat = (String) webAppRow.get("DATE_FORMAT");
				}
			}

			int isRestrictionReached = 0;
			List masterList = null;

			Hashtable relationTableList = new Hashtable();
			List viewMetaData = new ArrayList();
			List refCompList = new ArrayList();

			com.adventnet.ds.query.SelectQuery viewQuery = ViewManager.getActualQueryForReport(null,Boolean.FALSE.booleanValue(),viewDetails,appDetails,baseCritExprID,null,viewCriteria,orderByList,viewMetaData,viewCompPropsList,request,c5SeqList,true);
			List pkList = ViewManager.getPKListForView(viewQuery,range,baseTableName);

			int pkListSize = pkList!=null?pkList.size():0;
			int fetchedRecCount = 0;
			int countedBytes = 0;
			int fetchLimit = 10000;

			// A null key list still runs one batch, because pkListSize is then 0 and the loop
			// condition fails after the first pass. An empty list runs no batch at all.
			boolean needToGenerate = pkList == null || pkListSize > fetchedRecCount;

			switch (fileType) {
				case 1: {
					fileExtn = "xls";
					WorkbookSettings workbookSettings = new WorkbookSettings();
					workbookSettings.setLocale(locale);
					workbookSettings.setEncoding("UTF-8");
					File tempFile = new File(viewLinkName + ".xls");
					WritableWorkbook workbook = Workbook.createWorkbook(tempFile, workbookSettings);
					int sheetIndex = 0;
					WritableSheet sheet = workbook.createSheet(viewLinkName, sheetIndex);
					while (needToGenerate) {
						masterList = AttachmentUtil.getMasterListData( viewQuery, viewDetails,relationTableList,viewMetaData,refCompList,viewID,baseTableName,pkList,dateFormat,timeZone,null,viewCompPropsList,true,mergeCompHashMap,true,orderByList,request,fetchedRecCount,fetchLimit);
						// Row 0 of the first batch is the header, so it is left out of the record
						// count. With 25000 keys and a limit of 10000: 10001 rows count as 10000,
						// then 20000, then 25000, and the loop stops.
						fetchedRecCount += fetchedRecCount == 0 ? (masterList.size()-1) : masterList.size();
						HashMap<String, List<Object>> exportDataMap = new HashMap<>();
						List<Object> dataList = new ArrayList<>();
						dataList.add(viewCompPropsList);
						dataList.add(masterList);
						dataList.add(false);
						exportDataMap.put(viewLinkName, dataList);
						AttachmentUtil.constructXLS(sheet, exportDataMap, viewLinkName, appLinkName, adminUserZuid.toString(), viewType, locale, dateFormat, returnMap);
						// returnMap is passed into each constructXLS call, and its "countedBytes"
						// is added to the running total. That key also stays in the map this
						// method returns.
						countedBytes = returnMap.containsKey("countedBytes") ? (countedBytes + Integer.parseInt(returnMap.get("countedBytes").toString())) : countedBytes;
						// Integer division means the limit trips only at 16 MiB or more.
						// 16,777,216 bytes gives 16 > 15, but 16,700,000 bytes gives 15 and
						// passes.
						if (countedBytes > 0 && countedBytes / (1024*1024) > 15) {
							isRestrictionReached = 1;
							break;
						}
						needToGenerate = pkListSize > fetchedRecCount;
					}
					// The workbook is written and closed even after the limit is hit, but its
					// bytes are read back only when the limit was not reached.
					workbook.write();
					workbook.close();
					if (isRestrictionReached != 1) {
						FileInputStream fileInputStream = new FileInputStream(tempFile);
						ByteArrayOutputStream byteArrOutputStream = new ByteArrayOutputStream();
						try {
							int bytecontent;
							while ((bytecontent = fileInputStream.read()) != -1) {
								byteArrOutputStream.write(bytecontent);
							}
							bytes = byteArrOutputStream.toByteArray();
						} finally {
							fileInputStream.close();
						}
					}
					break;
				}
				case 2:
				case 3: {
					String separator = fileType == 2 ? "," : "\t";
					fileExtn = fileType == 2 ? "csv" : "tsv";
					StringBuilder fileStr = new StringBuilder();
					while (needToGenerate) {
						masterList = AttachmentUtil.getMasterListData( viewQuery, viewDetails,relationTableList,viewMetaData,refCompList,viewID,baseTableName,pkList,dateFormat,timeZone,null,viewCompPropsList,true,mergeCompHashMap,true,orderByList,request,fetchedRecCount,fetchLimit);
						fetchedRecCount += fetchedRecCount == 0 ? (masterList.size()-1) : masterList.size();
						AttachmentUtil.constructCSV(fileStr, masterList, viewCompPropsList, viewLinkName, appLinkName, adminUserZuid.toString(), viewType, locale, separator, returnMap, null);
						// fileStr accumulates every batch, so the whole text is re-encoded each
						// pass and countedBytes holds the total, not a per-batch figure.
						// getBytes() uses the platform default charset. When the limit trips,
						// these bytes are still returned along with status true.
						bytes = fileStr.toString().getBytes();
						countedBytes = bytes.length;
						if (countedBytes > 0 && countedBytes / (1024*1024) > 15) {
							isRestrictionReached = 1;
							break;
						}
						needToGenerate = pkListSize > fetchedRecCount;
					}
					break;
				}
				case 5: {
					fileExtn = "pdf";
					if (viewCriteria != null) {
						//storing in a cache
						CreatorCassandraCachePool cachePool = CreatorCassandraCachePool.getInstance("DelugeWorkFlowPool");
						// Adding System.nanoTime() makes each cache key distinct for the same
						// admin.
						String critCacheKey = adminUser+"_"+System.nanoTime()+"_MailAttCrit";
						cachePool.putToCache(critCacheKey, viewCriteria);
						LOGGER.log(Level.SEVERE, "CACHE DEBUG :: NEW PDF ATTACHMENT :: cache key {0} ", critCacheKey);
					}
					List pdfDataList = new ArrayList();
					List richTextList = new ArrayList();
					while (needToGenerate) {
						masterList = AttachmentUtil.getMasterListData( viewQuery, viewDetails,relationTableList,viewMetaData,refCompList,viewID,baseTableName,pkList,dateFormat,timeZone,null,viewCompPropsList,true,mergeCompHashMap,true,orderByList,request,fetchedRecCount,fetchLimit);
						fetchedRecCount += fetchedRecCount == 0 ? (masterList.size()-1) : masterList.size();
						// The header taken from the first batch's row 0 is reused for all later
						// batches.
						headerList = headerList.isEmpty() ? (List)masterList.get(0) : headerList;
						AttachmentUtil.constructPDF(headerList, masterList, viewCompPropsList, viewLinkName, appLinkName, adminUserZuid.toString(), viewType, locale, timeZone, pdfDataList, richTextList, returnMap);
						countedBytes = returnMap.containsKey("countedBytes") ? (countedBytes + Integer.parseInt(returnMap.get("countedBytes").toString())) : countedBytes;
						if (countedBytes > 0 && countedBytes / (1024*1024) > 15) {
							isRestrictionReached = 1;
							break;
						}
						needToGenerate = pkListSize > fetchedRecCount;
			        }
					// When the limit was reached, no PDF is generated, so "filecontent" is left
					// out and "status" is true.
					if (isRestrictionReached != 1) {
						HashMap pdfDataMap = new HashMap();
						pdfDataMap.put("resultList", pdfDataList);
						pdfDataMap.put("rtfList", richTextList);
						bytes = AttachmentUtil.generatePDF(pdfDataMap, viewLinkName, appLinkName, adminUserZuid.toString(), locale, timeZone);
					}
					break;
				}
				default:
					break;
			}
			
			if(bytes != null) {
				returnMap.put("filecontent", bytes);
				returnMap.put("filelength", bytes.length);
			}
			returnMap.put("filetype", fileExtn);
			returnMap.put("filename", viewDisplayName+"."+fileExtn);
			// "status" true means the 15 MiB restriction stopped the export.
			returnMap.put("status", isRestrictionReached == 1);
		} else {
			try {
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCView view = mmb.getView(viewID);
				ZCApplication app = view.getApplication();
				ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
				HttpServletRequest currentReq = SecurityUtil.getCurrentRequest();
				LOGGER.log(Level.INFO, "--- NEW POPULATION ATTACHMENT - loginUserMailID {0} :: ",getSystemProperties().getLoginMailID());
				// When there is no HTTP request (a workflow run, not a user call), a login name
				// whose ID was not resolved is looked up by mail ID instead.
				if(currentReq == null && loginUserID == null && loginUser != null) {
					loginUserID = zcAccountUser.getUserIdFromEmailid(getSystemProperties().getLoginMailID());
				}
				LinkedHashMap<String, String> variablesInfo = ReportsUtil.getVariablesInfo(app, view, zcAccountUser, loginUserID);
				// Only portal requests add "reqDetails", as JSON carrying the isPortal attribute.
				if(currentReq != null && currentReq.getAttribute("isPortal") != null) {
					JSONObject reqDetails = new JSONObject();
					reqDetails.put("isCustomerPortal", (Object) currentReq.getAttribute("isPortal"));
					variablesInfo.put("reqDetails", reqDetails.toString());
				}
				AuthUtil.initPublicVariables(variablesInfo);
				AuthModel.getInstance(app.getApplicationId());

				LOGGER.log(Level.INFO, " -- NEW POPULATION VIEW ATTACHMENT CODE DEBUG -- {0} -- CREATOR 5 -- {1} --", new Object[] {currentReq == null && zcAccountUser.isSuperAdmin(getSystemProperties().getLoginMailID()), ZohoCreatorUtil.isAccountCreator5()});

				// With no request, on a Creator 5 account with a super admin login, the export
				// runs as the application owner's user.
				if(currentReq == null && ZohoCreatorUtil.isAccountCreator5() && zcAccountUser.isSuperAdmin(getSystemProperties().getLoginMailID())) {
					ZCAppResource zcAppResource = app.getResource();
					Application_Owner applicationOwner = zcAppResource.getApplicationOwner();
					loginUserID = applicationOwner.getUserId();
					String appAdminMailId = zcAccountUser.getEmailFromZuid(zcAccountUser.getMyUserEntity(loginUserID).getZuid());

					LOGGER.log(Level.INFO, " -- NEW POPULATION VIEW ATTACHMENT CODE DEBUG 1 -- APP ADMIN {0} -- LOGIN USER {1} ", new Object[] {appAdminMailId, getSystemProperties().getLoginMailID()});

					// Variables were already built for the login user, so they are rebuilt only
					// when the owner's mail differs from the login mail.
					if(!appAdminMailId.equals(getSystemProperties().getLoginMailID())) {
						variablesInfo = ReportsUtil.getVariablesInfo(app, view, zcAccountUser, loginUserID);
						AuthUtil.initPublicVariables(variablesInfo);
					}

					LOGGER.log(Level.INFO, "--- NEW POPULATION VIEW ATTACHMENT CODE TRIGGERED -- SCOPE ID {0}", getSystemProperties().getAdminZuID().toString());
				}
				LOGGER.log(Level.INFO, "--- NEW POPULATION ATTACHMENT - IS_NEWLIVE_USER {0} :: ", isNewLiveUser);
				return AttachmentUtil.getNewLiveAttachmentTable(zcAccountUser, viewID, type, viewCriteria);
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, " EXCEPTION IN NEW POPULATION ATTACHMENT ::::", ex);
				// Any failure in this path returns the empty returnMap, with no "status" or
				// "filecontent" keys.
				return returnMap;
			}
		}
		return returnMap;
	}
	public Hashtable getReportContent(Long reportId ) throws Exception{
		ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
		Hashtable workFlowHash = new Hashtable();
		Hashtable returnHash = new Hashtable();
		com.adventnet.appcreator.util.ReportsUtil.exportAsPDF(outputstream,reportId,workFlowHash);
		byte[] bytes = outputstream.toByteArray();
		String fileName = AppCreatorUtil.getPageCompDisplayName(reportId);
		// "status" uses the same integer MiB test as the view export. Unlike that export, the
		// content is still returned when it is true.
		returnHash.put("status", bytes.length > 0 && bytes.length / (1024*1024) > 15);
		returnHash.put("filecontent", bytes);
		returnHash.put("filelength", bytes!=null?bytes.length:0);
		returnHash.put("filename", fileName+".pdf");
		returnHash.put("filetype", "pdf");
		return returnHash;
	}
	
	/**
	 * Name of the column used as the record identifier.
	 */
	public String getBaseIDColumn() {
		return "RECORD_LINK_ID";
	}
}
