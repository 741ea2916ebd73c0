package com.adventnet.appcreator.wel.execute;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.AttachmentUtil;
import com.adventnet.appcreator.util.BusinessUtil;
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
 * This class contains ExternalInterface implementation of the deluge functions
 */
public class DelugeImpl implements ExternalInterface
{
	private static final Logger LOGGER=Logger.getLogger(DelugeImpl.class.getName());
	/**
	 * Builds the attachment of the given view in the requested file type.
	 *
	 * @param viewID
	 * @param fileExtn
	 * @param viewCriteria
	 * @param timeZone
	 *
	 * @return Hashtable with the file content, length, type, name and limit status
	 */
	@Override
	public Hashtable getAttachmentFilePaths(Long viewID, String fileExtn, Criteria viewCriteria, String timeZone) throws Exception{
		// The login name decides whether a user ID is looked up at all. Without a login name,
		// loginUserID stays null.
		String loginUser = this.getSystemProperties().getLoginName();
		Long loginUserZuid = this.getSystemProperties().getLoginZUID();
		Long loginUserID = null;
		if(loginUser!=null){
			loginUserID = AppCreatorAuthUtil.getUserID(loginUserZuid.toString());
		}
		int fileType = AttachmentUtil.getFileType(fileExtn);
		String adminZuid = this.getSystemProperties().getAdminZuID().toString();
		boolean isNewLiveUser = FeatureStatusUtil.isNewLiveEnabled(adminZuid);
		Hashtable returnMap = new Hashtable();
		// Only a PDF request for an account without new live takes the else branch. Every other
		// combination goes through the new live attachment table.
		if(isNewLiveUser || fileType != 5) {
			try {
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCView view = mmb.getView(viewID);
				ZCApplication app = view.getApplication();
				ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
				HttpServletRequest currentReq = SecurityUtil.getCurrentRequest();
				LOGGER.log(Level.INFO, "--- NEW POPULATION ATTACHMENT - loginUserMailID {0} :: ", new Object[]{this.getSystemProperties().getLoginMailID()});
				// A missing current request means the run has no servlet context, so the user ID
				// is resolved from the login mail when the ZUID lookup gave none.
				if(currentReq == null && loginUserID == null && loginUser != null){
					loginUserID = zcAccountUser.getUserIdFromEmailid(this.getSystemProperties().getLoginMailID());
				}
				LinkedHashMap<String, String> variablesInfo = ReportsUtil.getVariablesInfo(app, view, zcAccountUser, loginUserID);
				// The portal flag reaches the variables as a JSON string under reqDetails, for
				// example {"isCustomerPortal":true}.
				if(currentReq != null && currentReq.getAttribute("isPortal") !=null) {
					JSONObject reqDetails = new JSONObject();
					reqDetails.put("isCustomerPortal", currentReq.getAttribute("isPortal"));
					variablesInfo.put("reqDetails", reqDetails.toString());
				}
				// Public variables and the auth model for the application are set up before the
				// attachment table is built.
				AuthUtil.initPublicVariables(variablesInfo);    
				AuthModel.getInstance(app.getApplicationId());
				LOGGER.log(Level.INFO, " -- NEW POPULATION VIEW ATTACHMENT CODE DEBUG -- {0} -- CREATOR 5 -- {1} --", new Object[]{currentReq == null && zcAccountUser.isSuperAdmin(this.getSystemProperties().getLoginMailID()), ZohoCreatorUtil.isAccountCreator5()});
				// A super admin running without a request on a Creator 5 account is swapped for
				// the application owner's user ID. The variables are rebuilt only when the owner's
				// mail differs from the login mail.
				if(currentReq == null && ZohoCreatorUtil.isAccountCreator5() && zcAccountUser.isSuperAdmin(this.getSystemProperties().getLoginMailID())) 
				{
					ZCAppResource zcAppResource = app.getResource();
					Application_Owner applicationOwner = zcAppResource.getApplicationOwner();
					loginUserID = applicationOwner.getUserId();
					String appAdminMailId = zcAccountUser.getEmailFromZuid(zcAccountUser.getMyUserEntity(loginUserID).getZuid());
					LOGGER.log(Level.INFO, " -- NEW POPULATION VIEW ATTACHMENT CODE DEBUG 1 -- APP ADMIN {0} -- LOGIN USER {1} ", new Object[]{appAdminMailId, this.getSystemProperties().getLoginMailID()});
					if(!appAdminMailId.equals(this.getSystemProperties().getLoginMailID()))
					{
						variablesInfo = ReportsUtil.getVariablesInfo(app, view, zcAccountUser, loginUserID);                    
						AuthUtil.initPublicVariables(variablesInfo);
					}
					LOGGER.log(Level.INFO, "--- NEW POPULATION VIEW ATTACHMENT CODE TRIGGERED -- SCOPE ID {0}", this.getSystemProperties().getAdminZuID().toString());
				}
				LOGGER.log(Level.INFO, "--- NEW POPULATION ATTACHMENT - IS_NEWLIVE_USER {0} :: ", new Object[]{ isNewLiveUser});
				return AttachmentUtil.getNewLiveAttachmentTable(zcAccountUser, viewID, fileExtn, viewCriteria);
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, " EXCEPTION IN NEW POPULATION ATTACHMENT ::::",ex);
			}
		}
		else
		{
		
			LOGGER.log(Level.INFO, "--- NEW POPULATION - OLD PDF ATTACHMENT {0} ", fileExtn);
			byte[] bytes=null;
			String fileex="";
			String strfileContent = "";
			Long baseCritExprID = null;
	
			Long adminUserZuid = this.getSystemProperties().getAdminZuID();
			this.getSystemProperties().getAdminName();
			String adminName=this.getSystemProperties().getAdminName();
			Locale locale = GeneralUtil.getLocale(String.valueOf(adminUserZuid));
			Long sharedByID = AppCreatorAuthUtil.getUserID(adminUserZuid.toString());
			Range range = new Range(1,0);
			DataObject viewObject = AppScriptUtil.getViewDetails(viewID);
			// The view link ID is used later to load the application details for this view.
			Long viewLinkID = (Long) viewObject.getFirstRow("AppCreator_Views").get("VIEW_LINK_ID");
			Row pageComponentRow = viewObject.getRow("Page_Component",new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),viewID,0));
			String viewLinkName = (String)pageComponentRow.get("COMPONENT_NAME");
			String viewDisplayName = (String)pageComponentRow.get("DISPLAY_NAME");
			Row appcreatorViewRow = viewObject.getRow("AppCreator_Views",new Criteria(new Column("AppCreator_Views","VIEW_ID"),viewID,0));
			Integer viewType = (Integer)appcreatorViewRow.get("VIEW_TYPE");
			Long formID = (Long)viewObject.getFirstRow("Sub_View").get("FORM_ID");
	
			if(BusinessUtil.isNewPopulation()){
				Row baseCriteriaRow = viewObject.getRow("View_To_BaseCriteria_Workflow",new Criteria(new Column("View_To_BaseCriteria_Workflow","VIEW_ID"),viewID,0));
				if(baseCriteriaRow != null){
					baseCritExprID = (Long)baseCriteriaRow.get("FILE_ID");
				}
			}
			else
			{
				Row baseCriteriaRow = viewObject.getRow("View_To_BaseCriteria",new Criteria(new Column("View_To_BaseCriteria","VIEW_ID"),viewID,0));
				if(baseCriteriaRow != null){
					baseCritExprID = (Long)baseCriteriaRow.get("CRITERIA_EXPRESSION_ID");
				}
			}
	
			// The sub view with VIEW_ORDER 1 gives the base form, and that form's table becomes
			// the base table for the key lookup.
			Criteria formCriteria = new Criteria(new Column("Sub_View","VIEW_ORDER"),"1",0);        
			long formId = (Long)viewObject.getRow("Sub_View",formCriteria).get("FORM_ID");
			formCriteria = new Criteria(new Column("Form","FORM_ID"), formId, 0);
			String baseTableName = (String)viewObject.getRow("Form",formCriteria).get("TABLE_NAME");
	
			HashMap request = new HashMap();
			request.put("sharedByID", sharedByID);
			request.put("loginUserID", loginUserID);
			request.put("appOwner", adminName);
			request.put("sharedBy", adminName);
			request.put("loginUser", loginUser);
			request.put("secLevel",1);
			request.put("viewID",viewID);
			request.put("adminUserZuid",String.valueOf(adminUserZuid));
			DataObject viewDetails = CreatorCacheUtil.getActualViewComponents(viewID);
			DataObject formDetailsDO = FormUtil.getFormDetails(formID, false, true, true, true, true, false);
			List svcIDList = new ArrayList();
			List dispNameList = new ArrayList();
			List formCompIDList = new ArrayList();
			List formCompTypeList = new ArrayList();
			List groupByColIndices = new ArrayList();
			List groupByIDs = new ArrayList();
			HashMap autoFilterOptionMap = new HashMap();
			LinkedHashMap autoFilterFieldsMap = new LinkedHashMap();
			HashMap hiddenColsMap = new HashMap();
			DataObject appDetails = AppCreatorUtil.getAppDetailsForViewLinkId(viewLinkID);
			Row appDetailsRow = appDetails.getRow("WebApplication");    
			String appLinkName=(String)appDetailsRow.get("LINK_NAME");

			HashMap formActionMap = FormUtil.getFormActionsInMap(formDetailsDO,formID);
			HashMap viewSpecificPropertyMap = ViewUtil.getViewPropertiesMap(viewID);
			HashMap viewPropsMap = AttachmentUtil.getViewPropsMap(request,adminName,loginUser,adminName,appDetails,formActionMap,viewSpecificPropertyMap);
			viewPropsMap.put("viewID", viewID);
			viewPropsMap.put("nViewName", AppCreatorUtil.getNViewName(formID));
			HashMap mergeCompHashMap = new HashMap();
	
			com.adventnet.ds.query.SelectQuery selectQuery = new SelectQueryImpl(new Table("SubView_Components"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.addJoin(new Join("SubView_Components","User_View_Comps",new String[] {"VIEW_COMPONENT_ID"}, new String[] {"VIEW_COMPONENT_ID"}, 1));
			selectQuery.addJoin(new Join("SubView_Components","Form_Component",new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 2));
	
			Criteria hasUserViewCompsCri = new Criteria(new Column("User_View_Comps","VIEW_ID"),viewID,0);
			String visibleColumns = "";
			selectQuery.setCriteria(hasUserViewCompsCri);
			// This collects the LABEL_NAME of each form component shown in the view, joined by
			// semicolons, for example "Name;Email". If the fetch fails, the error is logged and
			// whatever was collected so far is used.
			try{
				DataObject newDobj = AppCreatorUtil.getPersistence().get(selectQuery);
				Row formCompRow;
				Iterator<Row> formCompItr = newDobj.getRows("Form_Component");
				while(formCompItr.hasNext()){
					formCompRow = formCompItr.next();
					String delugeName = (String)formCompRow.get("LABEL_NAME"); 
					if(visibleColumns!=""){
						visibleColumns = visibleColumns + ";" + delugeName;
					}
					else{
						visibleColumns = delugeName;
					}
				}
			}catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception Occurred in fetching rows ::::", e);
			}
			request.put("showColumns", visibleColumns);
	
			List c5SeqList = new ArrayList();
			List viewCompPropsList = AttachmentUtil.getViewCompPropsList(request,viewDetails,viewID,formDetailsDO,formID,dispNameList,formCompIDList,formCompTypeList,svcIDList,hiddenColsMap,groupByIDs,groupByColIndices,autoFilterFieldsMap,autoFilterOptionMap,viewPropsMap,mergeCompHashMap,c5SeqList);
			List orderByList=AttachmentUtil.getOrderByList(viewDetails,viewID);
			// This default holds unless the application row supplies its own DATE_FORMAT.
			String dateFormat = "dd-MMM-yyyy";
			if(appDetails != null){
				Row webAppRow = appDetails.getRow("WebApplication");
				if(webAppRow!=null){
					appLinkName = (String)webAppRow.get("LINK_NAME");
					// appLinkName enters the request map only when the WebApplication row is
					// present.
					request.put("appLinkName", appLinkName);
					dateFormat = (String)webAppRow.get("DATE_FORMAT");
				}
			}
			boolean isLimitReached = false;
			com.adventnet.ds.query.SelectQuery viewQuery;
			Hashtable relationTableList = new Hashtable();
			List viewMetaData = new ArrayList();
			List refCompList =new ArrayList();
	
			ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(String.valueOf(adminUserZuid));
	
			// When feature 53 is enabled for the admin, the report query builder is used.
			// Otherwise the page query is used, with the workflow hash carrying the form link
			// name.
			if(zcBean.getIsFeatureEnabled(53)){
				viewQuery = ViewManager.getActualQueryForReport(null, Boolean.FALSE.booleanValue(), viewDetails, appDetails, baseCritExprID, null,viewCriteria, orderByList,viewMetaData,viewCompPropsList,request,c5SeqList);
			}
			else{
				ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
				Hashtable<String,String> workflowTempHash = ViewUtil.getWorkflowTempHash(zcApp);
				String formLinkName = MetaManagerBeanImpl.getInstance().getForm(formId).getFormLinkName();
				workflowTempHash.put("formLinkName", formLinkName);
				viewQuery = ViewManager.getActualQueryForPage(viewDetails, appDetails, viewID, baseCritExprID, null, workflowTempHash,viewCriteria, null, orderByList, baseTableName, String.valueOf(adminUserZuid), relationTableList, viewMetaData,refCompList,new HashMap() , new HashMap());
	
			}
	
			List PKList = ViewManager.getPKListForView(viewQuery, range,baseTableName);
			int pkListSize =  PKList != null ? PKList.size() : 0;
			int fetchedRecCount = 0;
			int countedBytes = 0;
			// Each fetch asks for at most 10000 records, starting after the records already
			// fetched.
			int fetchLimit = 10000;
			boolean needToGenerate = false;
			// Generation runs when there is no primary key list or when it holds more keys than
			// the zero records fetched so far. With an empty list and no batch fetched, nothing is
			// generated.
			if (PKList == null || (pkListSize > fetchedRecCount)) {
				needToGenerate = true;
			}
	
			// Records are fetched in batches; generation stops once the content exceeds 15 MB
			switch (fileType) {
				case 1: // XLS
					fileex = "xls";
					WorkbookSettings workbookSettings = new WorkbookSettings();
					workbookSettings.setLocale(locale);
					workbookSettings.setEncoding("UTF-8");
					// The temporary workbook is named after the view link name, for example
					// orders.xls for a view named orders.
					File tempFile = new File(viewLinkName+".xls");
					WritableWorkbook workbook = Workbook.createWorkbook(tempFile,workbookSettings);
					int sheetIndex = 0;
					WritableSheet sheet = workbook.createSheet(viewLinkName, sheetIndex);
                    
					while ( needToGenerate == true) {
						List masterList = AttachmentUtil.getMasterListData(viewQuery, viewDetails, relationTableList, viewMetaData,refCompList, viewID, baseTableName, PKList, dateFormat, timeZone, null, viewCompPropsList, true,mergeCompHashMap,true,orderByList,request,fetchedRecCount,fetchLimit);
						// The first batch holds a header row ahead of the records, so one is
						// subtracted only on the first pass. For example, a first batch of 101
						// entries counts as 100 records, and the next batch of 50 raises the count
						// to 150.
						fetchedRecCount = (fetchedRecCount == 0) ? (fetchedRecCount + masterList.size() - 1) : fetchedRecCount + masterList.size();
						HashMap<String, List<Object>> exportDataMap = new HashMap<String, List<Object>>();
						List<Object> dataList = new ArrayList<Object>();
						dataList.add(viewCompPropsList);
						dataList.add(masterList);
						dataList.add(false);
						exportDataMap.put(viewLinkName, dataList);
						AttachmentUtil.constructXLS(sheet,exportDataMap,viewLinkName, appLinkName, adminUserZuid.toString(), viewType, locale, dateFormat, returnMap);
						// XLS and PDF sizes add up the per-batch byte count that the construct
						// call leaves in returnMap. A missing key adds nothing for that batch.
						if(returnMap.containsKey("countedBytes")) {
							countedBytes += Integer.parseInt(returnMap.get("countedBytes").toString());
						}
						// Integer division means the loop stops only at 16 MiB or more. 16,000,000
						// bytes gives 15 and generation continues, while 16,777,216 bytes gives 16
						// and sets the limit flag.
						if (countedBytes > 0 && countedBytes / (1024 * 1024) > 15) {
							isLimitReached = true;
							break;
						}
						needToGenerate = pkListSize > fetchedRecCount ? true : false;
					}
					// The workbook is always written and closed. Its file is read back only when
					// the size limit was not hit, so an oversized export returns no content.
					workbook.write();
					workbook.close();
					if (isLimitReached == false) {
						// The file is copied into memory one byte at a time, and the stream is
						// closed even if reading fails.
						FileInputStream fileInputStream = new FileInputStream(tempFile);
						ByteArrayOutputStream byteArrOutputStream = new ByteArrayOutputStream();
						try {
							int bytecontent = 0;
							while((bytecontent = fileInputStream.read()) != -1) {
								byteArrOutputStream.write(bytecontent);
							}
							bytes = byteArrOutputStream.toByteArray();
						} finally {
							fileInputStream.close();
						}
					}
					break;
	
				case 2: // CSV/TSV
				case 3:
					// Type 2 gives comma-separated CSV and type 3 gives tab-separated TSV, and
					// both share the same loop.
					String separator = (fileType == 2) ? "," : "\t";
					fileex = (fileType == 2) ? "csv" : "tsv";
					StringBuilder fileStr = new StringBuilder();
					while ( needToGenerate == true) {
						List masterList = AttachmentUtil.getMasterListData(viewQuery, viewDetails, relationTableList, viewMetaData,refCompList, viewID, baseTableName, PKList, dateFormat, timeZone, null, viewCompPropsList, true,mergeCompHashMap,true,orderByList,request,fetchedRecCount,fetchLimit);
						fetchedRecCount = (fetchedRecCount == 0) ? (fetchedRecCount + masterList.size() - 1) : fetchedRecCount + masterList.size();
						AttachmentUtil.constructCSV(fileStr, masterList,viewCompPropsList,viewLinkName, appLinkName, adminUserZuid.toString(), viewType, locale, separator, returnMap,null);
						bytes = fileStr.toString().getBytes();
						// The whole buffer is measured on every pass instead of adding per-batch
						// sizes, because the builder already holds every earlier batch. The byte
						// count follows the platform default charset.
						countedBytes = bytes.length;
						if (countedBytes > 0 && countedBytes / (1024 * 1024) > 15) {
							isLimitReached = true;
							break;
						}
						needToGenerate = pkListSize > fetchedRecCount ? true : false;
					}
					break;
	
				case 5: // PDF
					fileex = "pdf";
					CreatorCassandraCachePool cachePool = null;
					String mailatcrit = null;
					if(viewCriteria!=null)
					{
						// When a criteria is given, it is stored in the workflow cache under a key
						// made of the admin name, a nanosecond timestamp and the suffix
						// MailAttCrit, so each call gets its own key.
						cachePool = CreatorCassandraCachePool.getInstance("DelugeWorkFlowPool");
						mailatcrit = adminName+"_"+System.nanoTime()+"_MailAttCrit";
						cachePool.putToCache(mailatcrit, viewCriteria);
						LOGGER.log(Level.SEVERE,"CACHE DEBUG :: NEW PDF ATTACHMENT :: cache key {0} ", new Object[]{mailatcrit});
					}
					List pdfDataList = new ArrayList(); 
					List richTextList = new ArrayList();
					List headerList = new ArrayList(); 
					while ( needToGenerate == true) {
						List masterList = AttachmentUtil.getMasterListData(viewQuery, viewDetails, relationTableList, viewMetaData,refCompList, viewID, baseTableName, PKList, dateFormat, timeZone, null, viewCompPropsList, true,mergeCompHashMap,true,orderByList,request,fetchedRecCount,fetchLimit);
						fetchedRecCount = (fetchedRecCount == 0) ? (fetchedRecCount + masterList.size() - 1) : fetchedRecCount + masterList.size();
						// The header row is taken from the first batch only, and every later batch
						// reuses it.
						headerList = headerList.isEmpty() ? (List)masterList.get(0) : headerList;
						AttachmentUtil.constructPDF(headerList, masterList, viewCompPropsList, viewLinkName, appLinkName, adminUserZuid.toString(), viewType, locale,timeZone,pdfDataList, richTextList, returnMap);
						if(returnMap.containsKey("countedBytes")) {
							countedBytes += Integer.parseInt(returnMap.get("countedBytes").toString());
						}
						if (countedBytes > 0 && countedBytes / (1024 * 1024) > 15) {
							isLimitReached = true;
							break;
						}
						needToGenerate = pkListSize > fetchedRecCount ? true : false;
					}
					// The PDF is built once from the data gathered across all batches, and only
					// when the limit was not reached.
					if (isLimitReached == false) {
						HashMap pdfDataMap = new HashMap();
						pdfDataMap.put("resultList",pdfDataList);
						pdfDataMap.put("rtfList",richTextList);
						bytes = AttachmentUtil.generatePDF(pdfDataMap,viewLinkName,appLinkName,adminUserZuid.toString(),locale,timeZone);
					}
					break;
			}
			// When the limit is reached, bytes stays null, so filecontent and filelength are left
			// out. Filetype, filename and status are always set, and a true status means the limit
			// was hit.
			if(bytes!=null)
			{
				returnMap.put("filecontent",bytes);
				returnMap.put("filelength",bytes.length);
			}
			returnMap.put("filetype",fileex);
			returnMap.put("filename",viewDisplayName+"."+fileex);
			returnMap.put("status",isLimitReached);
		}
		return returnMap;
	}

}
