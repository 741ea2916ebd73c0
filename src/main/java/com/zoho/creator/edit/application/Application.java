/*
 * Stores and edits one application's metadata and its page and section layout through the
 * persistence layer. The constructor loads the existing WebApplication row for an update, or
 * starts an empty DataObject for a new app. process and then postProcess share that DataObject,
 * the isUpdate flag and appID: addOrUpdateChildRow adds or updates each row and commitAppToDB
 * saves them. The other public methods each run their own joined queries over the page tables
 * (Tab_Layout, Application_Page, Page_Component) and the section tables (App_Device_Config,
 * Application_Section, Section_Components). For device type 1 they keep a section and the page
 * with the same link name in step, and they save to the owner's Persistence.
 */
package com.zoho.creator.edit.application;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.applicationdetails.ApplicationDetailsApi;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.util.ReportIntegClient;
import com.zoho.creator.entitymodel.appcreator.App_Device_Config;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.themes.CustomThemeUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONObject;

/**
 * Instances carry mutable state that several methods overwrite. addOrUpdateAppProperties and
 * addOrUpdateAllowViewSaveStrip replace appDobj with a freshly loaded DataObject, so a later
 * commitAppToDB or updateAppMetaInfo on the same instance works on whatever was loaded last.
 */
public class Application {

	protected static Logger logger = Logger.getLogger(Application.class.getName());
	
	/**
	 * Supplies every input value and, after process, receives the committed application id and
	 * layout id.
	 */
	private ApplicationBean appBean = null;
	/**
	 * Decides in addOrUpdateChildRow and commitAppToDB whether rows are updated or inserted. It is
	 * taken from the bean and can be forced on by update().
	 */
	private boolean isUpdate = false;
	/**
	 * Working DataObject holding the rows to commit. It holds WebApplication and APPLICATION_INFO
	 * rows for an update, and starts empty for a creation.
	 */
	private DataObject appDobj = null;
	/**
	 * Starts as the bean's id and is refreshed from the WebApplication row by updateAppMetaInfo,
	 * process and formTemplateProcess. postProcess copies it back into the bean.
	 */
	private Object appID = null;
	
	/**
	 * Link name of the hidden page that receives a page component when
	 * updateSectionPageCompVisibility is called with the flag true. The page is created on first
	 * use.
	 */
	private static final String HIDDENAPPLICATIONPAGENAME = "Hidden_Application_Page_Section";
	
	/**
	 * Returned by deleteSection when the section (and, for web, its page) was deleted; ERROR is
	 * returned when nothing was deleted.
	 */
	protected static final String SUCCESS = "success";
	protected static final String ERROR ="error";
	

	/**
	 * For an update, loads the app by link name together with its APPLICATION_INFO rows; otherwise
	 * starts from an empty DataObject so process can add new rows.
	 */
	public Application(ApplicationBean appBean) throws DataAccessException{
		this.appBean = appBean;
		this.appID = appBean.getAppID();
		this.isUpdate = appBean.isUpdate();
		if(isUpdate){
			SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
			query.addSelectColumn(new Column(null,"*"));
			// Selects the application by its current link name, so a rename must still pass the
			// old name here and the new one through getNewAppLinkName.
			Criteria cri = new Criteria(new Column("WebApplication", "LINK_NAME"), appBean.getAppLinkName(), QueryConstants.EQUAL);
			query.setCriteria(cri);
			
			// The join condition matches APPLICATION_INFO on callback URL equals link name and on
			// the owner, not on a key column. LEFT_JOIN keeps the WebApplication row even when no
			// such row exists.
			Criteria publishedAppCriteria = new Criteria(new Column("APPLICATION_INFO", "CALLBACK_URL"),appBean.getAppLinkName(), QueryConstants.EQUAL);
			publishedAppCriteria = publishedAppCriteria.and(new Criteria(new Column("APPLICATION_INFO", "OWNER_ZUID"),appBean.getOwnerZUID(),QueryConstants.EQUAL));
			query.addJoin(new Join("WebApplication","APPLICATION_INFO",publishedAppCriteria,Join.LEFT_JOIN));
			appDobj = ZohoCreatorUtil.getPersistence().get(query);
		}else{
			// Creation path: every row built later is added to this empty DataObject, and
			// commitAppToDB inserts them together with one add call.
			appDobj = DataAccess.constructDataObject();
		}
	}
	
	/**
	 * Step order matters. The Layout row is built first so updateAppMetaInfo can copy its
	 * LAYOUT_ID into the new WebApplication row, and the rows are committed before any app
	 * property is written. The properties then read APPLICATION_ID back from the committed row.
	 * Returns that row, and postProcess is meant to follow.
	 */
	public Row process() throws Exception{
		Row layoutRow = addToParentLayout();
		Row webAppRow = updateAppMetaInfo(layoutRow);
		commitAppToDB();
		
		// Stores the 24-hour flag as the string "true" or "false" under property 18, keyed by
		// owner and the committed application id.
		ApplicationProperties.addOrUpdateAppProperty(appBean.getOwnerZUID(), Long.parseLong(webAppRow.get("APPLICATION_ID").toString()), 18, appBean.is24HrFormat()+"");
		
		// Refreshes appID from the row after the commit so the bean and postProcess use the
		// committed id rather than the one captured before it.
		appID = webAppRow.get("APPLICATION_ID");
		appBean.setAppID((Long)appID);
		
		// Property 757 is written only when audit-trail capture is on. A false flag leaves any
		// value already stored untouched.
		if(appBean.getCaptureIPAuditTrail()){
			ApplicationProperties.addOrUpdateAppProperty(null, (Long)appID, 757, appBean.getCaptureIPAuditTrail()+"");
		}
		// Device configuration is added after the commit because it needs the application id just
		// set on the bean.
		ZohoCreatorUtil.addDeviceConfiguration(appBean.getAppID());
		
		// LAYOUT_ID is read from the Layout row after it was committed with the app.
		appBean.setLayoutID((Long)layoutRow.get("LAYOUT_ID"));
		return webAppRow;
	}
	
	/**
	 * Runs after process or formTemplateProcess, because it copies appID, set by them, into the
	 * bean before every later call uses getAppID.
	 */
	public void postProcess() throws Exception{
		//post processing
		appBean.setAppID((Long)appID);
		// Customization and custom theme rows are skipped for advance form templates.
		if(!appBean.isAdvanceFormTemplate()){
			com.zoho.creator.edit.application.Customization.addAppCustomization(appBean.getAppID(), appBean.getCustomizationInfo());
	        CustomThemeUtil.commitCustomThemeToDB(appBean);
        }
		
		// Only a null result is treated as "no references", so an empty result still sets property
		// 1700 to "true".
		if(ConnectionReferenceUtil.getConnectionIdsReferencedInApplication(appBean.getAppID())!=null){

			ApplicationProperties.addOrUpdateAppProperty(appBean.getOwnerZUID(),appBean.getAppID(),1700, "true");
		}

		// Reports are populated only when the app is being created, never on update.
		if(!appBean.isUpdate()){
			populateReports(appBean.getReportVersion(),appBean.getReportKey(),false,true);
		}
		
		//Just to make sure that newly created application is public if isPublic is true.
		
		ZohoCreatorBean zohoBean=AppCreatorUtil.getZohoCreatorBean(appBean.getOwnerZUID().toString());
		ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(appBean.getOwnerZUID());
		// The app is made public only when the bean requests it and the owner's user record is not
		// an organization; otherwise visibility is left as stored by IS_PUBLIC.
		if(appBean.isPublic() && !zcuser.getIsOrg()){
			zohoBean.makeApplicationPublic(appBean.getAppID(), appBean.getOwnerZUID().toString());
		}
	}
	
	/**
	 * Path used instead of process: loads the app already stored under the bean's app id and only
	 * records its APPLICATION_ID in appID for postProcess. The local appDobj shadows the field, so
	 * the field is left as the constructor set it.
	 */
	public Row formTemplateProcess() throws Exception{
		DataObject appDobj = AppCreatorUtil.getApplicationDetails(appBean.getAppID());
		Row webAppRow = appDobj.getRow("WebApplication");
		appID = webAppRow.get("APPLICATION_ID");
		return webAppRow;
		
	}
	
	/**
	 * Switches later add/commit calls to update mode without reloading appDobj, so the rows
	 * already in it are what later updates act on.
	 */
	public void update() throws DataAccessException{
		isUpdate = true;
	}
	
	/**
	 * Copies the bean's settings onto the WebApplication row, using the loaded row on update or a
	 * new row on creation, and registers it in appDobj without committing. On update it also
	 * renames the matching APPLICATION_INFO rows. layoutRow is read only on the creation path,
	 * which is why updateAppSettings can pass null.
	 */
	private Row updateAppMetaInfo(Row layoutRow) throws Exception{
		Row webAppRow = new Row("WebApplication");
		if(isUpdate){
			webAppRow = appDobj.getRow("WebApplication");
		}
		webAppRow.set("TIME_ZONE", appBean.getTimeZone());
		webAppRow.set("APPLICATION_NAME", appBean.getAppName());
		webAppRow.set("LINK_NAME", appBean.getAppLinkName());
		webAppRow.set("IS_PUBLIC",appBean.isPublic());
		webAppRow.set("DATE_FORMAT", appBean.getDateFormat());
		webAppRow.set("APP_TYPE", appBean.getAppType());
		webAppRow.set("FEATURE_PROPERTY", appBean.getFeatureProperty());
		webAppRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
		
		// Filters the APPLICATION_INFO rows loaded by the constructor, matched by the old link
		// name and the owner. On creation appDobj has no such rows, so the loop below does
		// nothing.
		Criteria appInfoCriteria = new Criteria(new Column("APPLICATION_INFO", "CALLBACK_URL"),appBean.getAppLinkName(), QueryConstants.EQUAL);
		appInfoCriteria = appInfoCriteria.and(new Criteria(new Column("APPLICATION_INFO", "OWNER_ZUID"),appBean.getOwnerZUID().toString(),QueryConstants.EQUAL));
		Iterator app_infoIterator = appDobj.getRows("APPLICATION_INFO",appInfoCriteria);
		if(isUpdate){
			webAppRow.set("MODIFICATION_DATE", appBean.getModifiedDate());
			// On update the new link name overwrites the one set a few lines above.
			// APPLICATION_INFO callback URLs are moved to the same new name so they keep matching
			// the application.
			webAppRow.set("LINK_NAME", appBean.getNewAppLinkName());
			webAppRow.set("APPLICATION_ID", appBean.getAppID());

			while (app_infoIterator.hasNext()) {

				Row app_inforow=(Row)app_infoIterator.next();
				app_inforow.set("CALLBACK_URL",appBean.getNewAppLinkName());
				app_inforow.set("APP_NAME", appBean.getAppName());
				addOrUpdateChildRow(app_inforow);
			}
		}else{
			// Creation-only columns: creation date, the new layout's id and the current service
			// type. Updates never change them.
			webAppRow.set("CREATION_DATE", appBean.getCreatedDate());
			webAppRow.set("LAYOUT_ID", layoutRow.get("LAYOUT_ID"));
			webAppRow.set("SERVICE", ServiceUtil.getCurrentServiceType());
		}
		// Captured before the commit. process reads the id again afterwards.
		appID = webAppRow.get("APPLICATION_ID");
		addOrUpdateChildRow(webAppRow);
		return webAppRow;
	}
	
	/**
	 * On update, changes only time zone, date format and the 24-hour property, and leaves the row
	 * pending in appDobj until commitAppToDB is called. On creation it returns a new detached row
	 * and changes nothing.
	 */
	public Row updateDateTimeSettings() throws Exception{
		Row webAppRow = new Row("WebApplication");
		if(isUpdate){
			webAppRow = appDobj.getRow("WebApplication");
			webAppRow.set("TIME_ZONE", appBean.getTimeZone());
			webAppRow.set("DATE_FORMAT", appBean.getDateFormat());
			addOrUpdateChildRow(webAppRow);
			ApplicationProperties.addOrUpdateAppProperty(appBean.getOwnerZUID(), appBean.getAppID(), 18, appBean.is24HrFormat()+"");
		}
		
		return webAppRow;
	}
	
	/**
	 * Reuses updateAppMetaInfo for an existing app; the null layout row is never read on the
	 * update path. The caller still has to call commitAppToDB.
	 */
	public Row updateAppSettings() throws Exception{	
		return updateAppMetaInfo(null);	
	}
	
	/**
	 * Upserts name/value pairs into APPLICATION_INFO_PROPERTIES for the bean's app and commits at
	 * once. propValues must be at least as long as propNames, since entries are paired by index.
	 * Example: names {"a","b"} where only "a" exists updates "a" and inserts "b".
	 */
	public void addOrUpdateAppProperties(String propNames[], String[] propValues) throws DataAccessException{
		// Replaces the instance's working DataObject, so any uncommitted application rows held in
		// it are no longer part of the next commit.
		appDobj = ZohoCreatorUtil.getPersistence().get("APPLICATION_INFO_PROPERTIES", new Criteria(new Column("APPLICATION_INFO_PROPERTIES", "APP_ID"), appBean.getAppID(), QueryConstants.EQUAL));
		Row propsRow = null;
		String propName = null;
		// Each name is looked up in the rows already loaded rather than by a new query.
		for(int i=0;i<propNames.length;i++){
			propName = propNames[i];
			propsRow = appDobj.getRow("APPLICATION_INFO_PROPERTIES", new Criteria(new Column("APPLICATION_INFO_PROPERTIES", "PROP_NAME"), propName, QueryConstants.EQUAL));
			if(propsRow == null){
				propsRow = new Row("APPLICATION_INFO_PROPERTIES");
				propsRow.set("APP_ID", appBean.getAppID());
				propsRow.set("PROP_NAME", propName);
				propsRow.set("PROP_VALUE", propValues[i]);
				appDobj.addRow(propsRow);
			}else{
				propsRow.set("PROP_VALUE", propValues[i]);
				addOrUpdateChildRow(propsRow);
				appDobj.updateRow(propsRow);
			}
		}
		// appDobj now holds no WebApplication table, so commitAppToDB skips the
		// application-details step.
		commitAppToDB();
	}
	
	/**
	 * Upserts a single Application_Properties row for the given app id and property number,
	 * reading neither from the bean. It replaces appDobj and commits, which again skips the
	 * application-details step.
	 */
	public void addOrUpdateAllowViewSaveStrip(Long userZUID, Long appId, int propName, String propValue) throws DataAccessException{
		Criteria criteria = new Criteria(new Column("Application_Properties", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(new Column("Application_Properties","PROPERTY"), propName , QueryConstants.EQUAL));
		appDobj = ZohoCreatorUtil.getPersistence().get("Application_Properties", criteria);
		// The criteria restrict the load to at most the one row for this app and property. An
		// empty result creates the row below.
		Row allowViewSaveStripRow = appDobj.getRow("Application_Properties");
		if(allowViewSaveStripRow == null){
			allowViewSaveStripRow = new Row("Application_Properties");
			allowViewSaveStripRow.set("APPLICATION_ID", appId);
			allowViewSaveStripRow.set("PROPERTY", propName);
			allowViewSaveStripRow.set("VALUE", propValue);
			appDobj.addRow(allowViewSaveStripRow);
		}
		else{
			allowViewSaveStripRow.set("VALUE", propValue);
			appDobj.updateRow(allowViewSaveStripRow);
		}
		commitAppToDB();
		

	}
	
	/**
	 * Adds a blank Layout row to appDobj. Its LAYOUT_ID is read back by updateAppMetaInfo and
	 * process.
	 */
	private Row addToParentLayout() throws DataAccessException{
		Row layoutRow = new Row("Layout");
		addOrUpdateChildRow(layoutRow);
		return layoutRow;
	}
	
	/**
	 * The single place where the isUpdate flag picks updateRow or addRow for rows built in this
	 * class.
	 */
	private void addOrUpdateChildRow(Row row) throws DataAccessException{
		if(isUpdate){
			appDobj.updateRow(row);
		}else{
			appDobj.addRow(row);
		}		
	}
	
	/**
	 * Saves appDobj through the owner's Persistence, then keeps the separate application-details
	 * store in step when a WebApplication row is present. Update renames the link name there.
	 * Creation inserts a record, and a failure is only logged, so the database commit still
	 * stands.
	 */
	public void commitAppToDB() throws DataAccessException{
		if(isUpdate)
			PopulationUtil.getPersistence(appBean.getOwnerZUID()).update(appDobj);
		else
			PopulationUtil.getPersistence(appBean.getOwnerZUID()).add(appDobj);
		
		if(appDobj.containsTable("WebApplication")){
			// Uses the APPLICATION_ID of the row after add/update.
			ApplicationDetailsApi appDetails = new ApplicationDetailsApi((Long)appDobj.getRow("WebApplication").get("APPLICATION_ID"));
			if(isUpdate){
				appDetails.changeAppLinkName(appBean.getNewAppLinkName());
			}else{
				try {
					// The space id is passed as the sharing owner value. Any exception is caught
					// so app creation continues; the log below records the inputs.
					appDetails.insertApplication(appBean.getAppName(), appBean.getAppLinkName(), AppCreatorUtil.getZohoSpaceId(), appBean.getCreatedDate());					
				}catch(Exception ex){
					logger.log(Level.SEVERE,"APPLICATION_DETAILS OWNER_NAME is set NULL (from insertApplication in ApplicationDetailsApi.java). appName - {0,e} & linkName - {1,e} & sharedBy - {2} & creationDate - {3}", new Object[]{appBean.getAppName(), appBean.getAppLinkName(), AppCreatorUtil.getZohoSpaceId(), appBean.getCreatedDate()});
					logger.log(Level.SEVERE, "Error while inserting Application Details : ", ex);
				}			
			}
		}
								
	}

	/**
	 * Sets up reports from a version and key. Nothing happens when key is null. With LIVE_REPORT
	 * auth details it restores the report database straight away. Without them it makes sure the
	 * connection exists, stores version, key and restore flag as app properties 801 to 803, and
	 * marks the app SETUP_REQUIRED. version must parse as a Long on the restore path.
	 */
	private void populateReports(String version,String key, boolean restoreData, boolean isCreate) throws Exception {
		if (key == null) {
			return;
		}
		JSONObject authInfo=null;
		// The connection may be missing, so authInfo stays null and the fallback below is tried.
		ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.LIVE_REPORT);
		if (systemConnection != null)
		{
			authInfo=systemConnection.getAuthDetails();
		}

			logger.log(Level.SEVERE, "CONNECTION DEBUG STATEMENT ::  checking if request is for Creator Account :: 372 ::{0} :: {1}",new Object[] { appBean.getOwnerZUID() ,authInfo!=null && authInfo.length()>0});

		// Without Live Report auth details, try to obtain them through the logged-in user
		if ((authInfo == null) || (authInfo.length() == 0)) {
		CreatorUser user = CreatorIAMUtil.getCurrentUser();

		// The ticket is created only for a logged-in user with a user record; otherwise authInfo
		// stays empty and the setup-required path is taken.
		if (user != null) {

			Long loginUserZUID = user.getZUID();
			PublicUserMetaManagerBean bean = PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers users = bean.getZCUsersByZuid(loginUserZUID);
			logger.log(Level.SEVERE, "CONNECTION DEBUG STATEMENT :: checking if request is for Creator Account :: loginUserZUID :: " +  appBean.getOwnerZUID() +" :: "+loginUserZUID);

			if (users != null) {
				
							logger.log(Level.SEVERE, "LIVE REPORT :APPLICATION : CREATEISCTICKETFORREPORTS 385");

				// Creates the ticket for the logged-in user, after which the system connection is
				// fetched again to pick up its auth details.
				ReportIntegClient.createISCTicketForReports(loginUserZUID);
				systemConnection = ZCConnection.getInstance(Connections.SystemService.LIVE_REPORT);
				if (systemConnection != null)
				{
					authInfo=systemConnection.getAuthDetails();	
				}
				logger.log(Level.SEVERE,"DEBUG STATEMENT :: " + loginUserZUID);

			}
		}
	}
			logger.log(Level.SEVERE, "CONNECTION DEBUG STATEMENT :: checking if request is for Creator Account :: 395 ::{0} :: {1} ", new Object[] { appBean.getOwnerZUID() ,authInfo!=null && authInfo.length()>0});
        
		// Only non-empty auth details lead to an immediate restore, using the bean's app and
		// owner.
		if ((authInfo != null) && (authInfo.length() != 0)) {

			ReportsUtil.restoreDatabase(Long.valueOf(version), key, appBean.getAppID(), appBean.getOwnerZUID(), restoreData, null);

		}
        else {

			// The logged-in user is recorded as creator and modifier of the connection.
			Long createdBy = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.LIVE_REPORT.getServiceLinkName()));
			connectionInfo.setDisplayName("Live Report");
			connectionInfo.setLinkName(Connections.SystemService.LIVE_REPORT.getConnectionLinkName());
			connectionInfo.setCreatedBy(createdBy);
			connectionInfo.setModifiedBy(createdBy);
			connectionInfo.setConnectionDetails(new JSONObject());
			// createIfNotExist leaves an existing connection with the same link name in place.
			ConnectionUtil.createIfNotExist(connectionInfo);
		
        	// Keeps the report version, key and restore flag on the app so the restore inputs are
        	// kept while the app is marked SETUP_REQUIRED.
        	ApplicationProperties.addOrUpdateAppProperty(null, appBean.getAppID(), 801, version);
			ApplicationProperties.addOrUpdateAppProperty(null, appBean.getAppID(), 802, key);
			ApplicationProperties.addOrUpdateAppProperty(null, appBean.getAppID(), 803, String.valueOf(restoreData));
			HashMap<String, Integer> appSet = new HashMap<String, Integer>();
			// Only the status setting is changed.
			appSet.put("status", DataModelConstants.WebApplicationStatus.SETUP_REQUIRED.getIntValue());
					AppCreatorUtil.setAppSettings(appBean.getAppID(),appSet);
			logger.log(Level.SEVERE, "CONNECTION DEBUG STATEMENT :: checking if request is for Creator Account :: 407 :: SETUP_REQUIRED " +  appBean.getOwnerZUID());

		}	
    }
	
	/**
	 * Reorders pages: each Tab_Layout row gets the sequence mapped to its PAGE_ID, and the same
	 * number is then copied to the device-type 1 Application_Section rows whose link name equals
	 * the page's link name. Pages missing from the map, and sections matching no page, get a null
	 * sequence. Example: {10→1, 11→2}, where page 10 has link "home", gives section "home" the
	 * value 1.
	 */
	public void updatePagesOrder(Map<Long, Integer> pageIdVsSeqNo) throws Exception{
		Map<String, Integer> componentLinkNameVsSeqNo = new HashMap<String, Integer>();
		ZohoCreatorBean zohoCreatorBean=(ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",appBean.getOwnerZUID().toString());
		ZCApplication app=zohoCreatorBean.getApplication(appBean.getAppLinkName());
		
		
		
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("Tab_Layout", "*"));
		Criteria criteria = new Criteria(new Column("WebApplication", "LINK_NAME"), appBean.getAppLinkName(), QueryConstants.EQUAL);	
		selectQuery.setCriteria(criteria);
		Join join = new Join("WebApplication","Tab_Layout",new String[]{"LAYOUT_ID"},new String[]{"LAYOUT_ID"},Join.INNER_JOIN);
		selectQuery.addJoin(join);
		
		Persistence pers = PopulationUtil.getPersistence(appBean.getOwnerZUID());
		Long sourcePageId = null;
		Long movedPageCompId = null;
		DataObject appDetails =  pers.get(selectQuery);
		Iterator<Row> rows = appDetails.getRows("Tab_Layout");
		while(rows.hasNext()){
			Row row = (Row) rows.next();
			Integer seqNo = pageIdVsSeqNo.get(row.get("PAGE_ID"));
			row.set("SEQUENCE_NUMBER", seqNo);
			// The page link name comes from the cached application object, not from the rows just
			// loaded.
			String linkName = app.getApplicationPageEntity(Long.parseLong(row.get("PAGE_ID").toString())).getPageLinkName();
			componentLinkNameVsSeqNo.put(linkName, seqNo);
			appDetails.updateRow(row);
		}
		// Tab_Layout changes are committed before the section query, which uses the link-name map
		// built above.
		pers.update(appDetails);
		
		selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));
		selectQuery.addSelectColumn(new Column("Application_Section", "*"));
		criteria = new Criteria(new Column("App_Device_Config", "APPLICATION_ID"), app.getApplicationId(), QueryConstants.EQUAL);	
		// Only device type 1 sections mirror pages, so other device types keep their own order.
		criteria = criteria.and(new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"), Integer.valueOf(1), QueryConstants.EQUAL));
		selectQuery.setCriteria(criteria);
		join = new Join("App_Device_Config","Application_Section",new String[]{"APP_DEVICE_CONFIG_ID"},new String[]{"APP_DEVICE_CONFIG_ID"},Join.INNER_JOIN);
		selectQuery.addJoin(join);
		
		appDetails =  pers.get(selectQuery);
		rows = appDetails.getRows("Application_Section");
		while(rows.hasNext()){
			Row row = rows.next();
			Integer seqNo = componentLinkNameVsSeqNo.get((String)row.get("SECTION_LINK_NAME"));
			// When the login ZUID string is "-100", the modifier is resolved from the bean's
			// current user ZUID instead of the login ZUID. The same rule is repeated wherever
			// MODIFIED_BY is set in this class.
			Long modifiedBy = AppCreatorUtil.getLoginUserZuid().equals("-100") ?  AppCreatorUtil.getCurrentUserId(appBean.getCurrentUserZUID()):AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
			row.set("SEQUENCE_NUMBER",seqNo);
			row.set("MODIFIED_BY",modifiedBy);
			row.set("MODIFIED_DATETIME",Long.valueOf(System.currentTimeMillis()));			

			appDetails.updateRow(row);

		}
		pers.update(appDetails);
	}
	
	/**
	 * Reorders sections of one device type: keys are SECTION_IDs, limited by an IN criterion, so
	 * only listed sections change. For device type 1 the new numbers are carried through link
	 * names to Application_Page and then to Tab_Layout. Example: section 7 "home"→3 sets the
	 * Tab_Layout row of page "home" to 3.
	 */
	public void updateSectionOrder(Map<Long, Integer> pageIdVsSeqNo, int deviceType) throws Exception{
		Map<String, Integer> componentLinkNameVsSeqNo = new HashMap<String, Integer>();
		Map<Long, Integer> applicationPageIdvsSeqNo = new HashMap<Long, Integer>();
		
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("Application_Section", "*"));
		Criteria criteria = new Criteria(new Column("WebApplication", "LINK_NAME"), appBean.getAppLinkName(), QueryConstants.EQUAL);	
		// Only the listed section ids are loaded. An empty map gives an empty IN list.
		criteria = criteria.and(new Criteria(new Column("Application_Section", "SECTION_ID"), pageIdVsSeqNo.keySet().toArray(), QueryConstants.IN));
		criteria = criteria.and(new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"), deviceType, QueryConstants.EQUAL));

		selectQuery.setCriteria(criteria);
		Join join = new Join("WebApplication","App_Device_Config",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},Join.INNER_JOIN);
		selectQuery.addJoin(join);
		join = new Join("App_Device_Config","Application_Section",new String[]{"APP_DEVICE_CONFIG_ID"},new String[]{"APP_DEVICE_CONFIG_ID"},Join.INNER_JOIN);
		selectQuery.addJoin(join);
		
		Persistence pers = PopulationUtil.getPersistence(appBean.getOwnerZUID());
		DataObject appDetails =  pers.get(selectQuery);
		Iterator<Row> rows = appDetails.getRows("Application_Section");
		while(rows.hasNext()){
			Row row = (Row) rows.next();
			Integer seqNo = pageIdVsSeqNo.get(row.get("SECTION_ID"));
			row.set("SEQUENCE_NUMBER", seqNo);
			Long modifiedBy = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(appBean.getCurrentUserZUID()) :AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
			// Collected by link name because pages are matched to sections by link name only.
			componentLinkNameVsSeqNo.put((String)row.get("SECTION_LINK_NAME"), seqNo);
			row.set("MODIFIED_BY",modifiedBy);
			row.set("MODIFIED_DATETIME",Long.valueOf(System.currentTimeMillis()));
			appDetails.updateRow(row);
		}
		pers.update(appDetails);
		//When Device Type is Web Application pages are considered as rows in Tab Layout Table. Hence updating as well
		if(deviceType == 1) {
			SelectQueryImpl selectQuery1 = new SelectQueryImpl(new Table("WebApplication"));
			selectQuery1.addSelectColumn(new Column("Tab_Layout", "*"));
			selectQuery1.addSelectColumn(new Column("Application_Page", "*"));
			Criteria criteria1 = new Criteria(new Column("WebApplication", "LINK_NAME"), appBean.getAppLinkName(), QueryConstants.EQUAL);	
			selectQuery1.setCriteria(criteria1);
			Join join1 = new Join("WebApplication","Tab_Layout",new String[]{"LAYOUT_ID"},new String[]{"LAYOUT_ID"},Join.INNER_JOIN);
			selectQuery1.addJoin(join1);
			join1 = new Join("Tab_Layout","Application_Page",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},Join.INNER_JOIN);
			selectQuery1.addJoin(join1);
			DataObject appDetails1 =  pers.get(selectQuery1);
			rows = appDetails1.getRows("Application_Page");
			while(rows.hasNext()) {
				Row row = (Row)rows.next();
				Integer seqNumber = componentLinkNameVsSeqNo.get(row.get("PAGE_LINK_NAME"));
				// Pages whose link name matched no listed section are stored with a null value.
				applicationPageIdvsSeqNo.put((Long)row.get("PAGE_ID"), seqNumber);
			}
			rows = appDetails1.getRows("Tab_Layout");
			while(rows.hasNext()) {
				Row row = (Row)rows.next();
				Integer seqNum = applicationPageIdvsSeqNo.get(row.get("PAGE_ID"));
				// The null check keeps the existing sequence for pages that were not reordered.
				// Every row is still marked updated.
				if(seqNum != null) {
					row.set("SEQUENCE_NUMBER", seqNum);
				}
				appDetails1.updateRow(row);
			}
			pers.update(appDetails1);
		}
		
	}
	
	/**
	 * Returns the PAGE_ID of the first page in this app's layout with the given link name, or null
	 * when none matches.
	 */
	private Long getApplicationPageId(String pageLinkName) throws DataAccessException {
		Persistence pers = PopulationUtil.getPersistence(appBean.getOwnerZUID());
		SelectQueryImpl selectQuery1 = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery1.addSelectColumn(new Column("Application_Page", "*"));
		Criteria criteria1 = new Criteria(new Column("WebApplication", "LINK_NAME"), appBean.getAppLinkName(), QueryConstants.EQUAL);	
		criteria1 = criteria1.and(new Criteria(new Column("Application_Page", "PAGE_LINK_NAME"), pageLinkName, QueryConstants.EQUAL));
		selectQuery1.setCriteria(criteria1);
		Join join1 = new Join("WebApplication","Tab_Layout",new String[]{"LAYOUT_ID"},new String[]{"LAYOUT_ID"},Join.INNER_JOIN);
		selectQuery1.addJoin(join1);
		join1 = new Join("Tab_Layout","Application_Page",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},Join.INNER_JOIN);
		selectQuery1.addJoin(join1);
		DataObject appDetails1 =  pers.get(selectQuery1);
		Iterator<Row> rows = appDetails1.getRows("Application_Page");
		if(rows.hasNext()) {
			Row row = (Row)rows.next();
			return (Long)row.get("PAGE_ID");
		}
		return null;
	}
	
	/**
	 * Moves the listed components to pageId with their new Page_Component sequence. If the page
	 * has a device-type 1 section of the same link name, the Section_Components rows are moved
	 * there too, with sequence plus one and the page's hidden flag. Sharing is then updated for
	 * the last component found moving in. Example: component 5 at index 0 gets page sequence 0 and
	 * section sequence 1.
	 */
	public void updatePageComponentsOrder(Long pageId, Map<Long, Integer> pageCompIdVsSeqNo) throws Exception{
		boolean isHiddenPage = false;
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", appBean.getOwnerZUID().toString());
		ZCApplication app = zohoCreatorBean.getApplication(appBean.getAppLinkName());
		// The hidden flag is read from the cached page entity and later written onto each moved
		// section component.
		isHiddenPage = app.getApplicationPageEntity(pageId).getIsHidden();
		
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("Page_Component","*"));
		selectQuery.addSelectColumn(new Column("Application_Page", "*"));
		Criteria criteria = new Criteria(new Column("WebApplication", "LINK_NAME"), appBean.getAppLinkName(), QueryConstants.EQUAL);
		// The IN criterion loads only the listed components, so every row below has a key in the
		// map and the sequence lookup returns a value.
		criteria = criteria.and(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompIdVsSeqNo.keySet().toArray(), QueryConstants.IN));
		selectQuery.setCriteria(criteria);
		Join join = new Join("WebApplication","Tab_Layout",new String[]{"LAYOUT_ID"},new String[]{"LAYOUT_ID"},Join.INNER_JOIN);
		selectQuery.addJoin(join);
		join = new Join("Tab_Layout","Application_Page",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},Join.INNER_JOIN);
		selectQuery.addJoin(join);
		join = new Join("Application_Page","Page_Component",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},Join.INNER_JOIN);
		selectQuery.addJoin(join);
		
		Persistence pers = PopulationUtil.getPersistence(appBean.getOwnerZUID());
		Long sourcePageId = null;
		Long movedPageCompId = null;
		DataObject appDetails =  pers.get(selectQuery);
		Row row = appDetails.getRow("Application_Page");
		
		Iterator<Row> rows = appDetails.getRows("Page_Component");
		while(rows.hasNext()){
			row = rows.next();
			Long pageCompId = row.get("PAGE_COMPONENT_ID") == null? null : (Long) row.get("PAGE_COMPONENT_ID");
			Long tempPageId = row.get("PAGE_ID") == null? null : (Long) row.get("PAGE_ID");
			// When several components arrive from other pages, only the last one seen is
			// remembered for the sharing update.
			if(!tempPageId.equals(pageId)){
				sourcePageId = tempPageId;
				movedPageCompId = pageCompId;
			}
			row.set("PAGE_ID", pageId);
			row.set("SEQUENCE_NUMBER", pageCompIdVsSeqNo.get(pageCompId));
			appDetails.updateRow(row);
		}
		pers.update(appDetails);
		
		// The web section is found through the page's link name. A page without one skips the
		// section step.
		Application_Section section = app.getApplicationSectionWebEntity(app.getApplicationPageEntity(pageId).getPageLinkName());
		Long sectionId =  section == null ? null : section.getSectionId();
		
		if(sectionId != null) {
			selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			criteria = new Criteria(new Column("App_Device_Config", "APPLICATION_ID"), app.getApplicationId(), QueryConstants.EQUAL);
			criteria = criteria.and(new Criteria(new Column("Section_Components", "PAGE_COMPONENT_ID"), pageCompIdVsSeqNo.keySet().toArray(),QueryConstants.IN));
			criteria = criteria.and(new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"), Integer.valueOf(1), QueryConstants.EQUAL));
			selectQuery.setCriteria(criteria);
			join = new Join("App_Device_Config","Application_Section",new String[]{"APP_DEVICE_CONFIG_ID"},new String[]{"APP_DEVICE_CONFIG_ID"},Join.INNER_JOIN);
			selectQuery.addJoin(join);
		    join = new Join("Application_Section", "Section_Components",new String[]{"SECTION_ID"},new String[]{"SECTION_ID"},Join.INNER_JOIN);
			selectQuery.addJoin(join);
			pers = PopulationUtil.getPersistence(appBean.getOwnerZUID());
			// Reset so that after this point a sharing update happens only if a component's
			// SECTION_ID differed; sourcePageId then holds its former section id.
			sourcePageId = null;
			movedPageCompId = null;
			appDetails =  pers.get(selectQuery);
			rows = appDetails.getRows("Section_Components");
			while(rows.hasNext()){
				row = rows.next();
				Long pageCompId = row.get("PAGE_COMPONENT_ID") == null ? null : (Long) row.get("PAGE_COMPONENT_ID");
				Long tempPageId = row.get("SECTION_ID") == null ? null : (Long) row.get("SECTION_ID");
				if(!tempPageId.equals(sectionId)){
					sourcePageId = tempPageId;
					movedPageCompId = pageCompId;
				}
				row.set("SECTION_ID", sectionId);
				row.set("IS_HIDDEN", isHiddenPage);
				// Section_Components sequences run one higher than Page_Component sequences for
				// the same position.
				row.set("SEQUENCE_NUMBER", pageCompIdVsSeqNo.get(pageCompId)+1);
				appDetails.updateRow(row);
			}
			pers.update(appDetails);
			selectQuery = new SelectQueryImpl(new Table("Application_Section"));
			selectQuery.addSelectColumn(new Column("Application_Section", "*"));
			criteria = ZCCriteria.get(new Column("Application_Section", "SECTION_ID"), sectionId, QueryConstants.EQUAL);
			selectQuery.setCriteria(criteria);
			appDetails =  pers.get(selectQuery);
			rows = appDetails.getRows("Application_Section");
			// Only the MODIFIED_BY and MODIFIED_DATETIME columns of the target section are
			// changed.
			while(rows.hasNext()){
				Row applicationSectionRow = rows.next();
				Long modifiedBy = AppCreatorUtil.getLoginUserZuid().equals("-100")?  AppCreatorUtil.getCurrentUserId(appBean.getCurrentUserZUID()):AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
				applicationSectionRow.set("MODIFIED_BY",modifiedBy);
				applicationSectionRow.set("MODIFIED_DATETIME",Long.valueOf(System.currentTimeMillis()));			
		
				appDetails.updateRow(applicationSectionRow);	
			}
			pers.update(appDetails);
		}
		if(movedPageCompId != null){
			AppCreatorUtil.updateSharingInfo(movedPageCompId, sourcePageId, pageId, appBean.getAppLinkName());
		}
	}
	
	/**
	 * Moves the listed components into sectionId for the given device type, marks them visible and
	 * stores sequence plus one. Then it refreshes the section's modified columns. For device type
	 * 1 it also moves the matching Page_Component rows to the page with the section's link name,
	 * using the raw sequence, and updates sharing when a move was found. Other device types never
	 * reach the sharing update.
	 */
	public void updateSectionPageComponentsOrder(Long sectionId, Map<Long, Integer> pageCompIdVsSeqNo, int deviceType) throws Exception{

		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("Section_Components", "*"));
		selectQuery.addSelectColumn(new Column("App_Device_Config", "*"));

		Criteria criteria = new Criteria(new Column("WebApplication", "LINK_NAME"), appBean.getAppLinkName(), QueryConstants.EQUAL);
		// The device type criterion restricts the update to components placed in that device's
		// sections.
		criteria = criteria.and(new Criteria(new Column("Section_Components", "PAGE_COMPONENT_ID"), pageCompIdVsSeqNo.keySet().toArray(), QueryConstants.IN));
		criteria = criteria.and(new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"), deviceType, QueryConstants.EQUAL));

		selectQuery.setCriteria(criteria);
		Join join = new Join("WebApplication","App_Device_Config",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},Join.INNER_JOIN);
		selectQuery.addJoin(join);
		join = new Join("App_Device_Config","Application_Section",new String[]{"APP_DEVICE_CONFIG_ID"},new String[]{"APP_DEVICE_CONFIG_ID"},Join.INNER_JOIN);
		selectQuery.addJoin(join);
		join = new Join("Application_Section", "Section_Components",new String[]{"SECTION_ID"},new String[]{"SECTION_ID"},Join.INNER_JOIN);
		selectQuery.addJoin(join);
				
		Persistence pers = PopulationUtil.getPersistence(appBean.getOwnerZUID());
		Long sourcePageId = null;
		Long movedPageCompId = null;
		DataObject appDetails =  pers.get(selectQuery);
		
		Iterator<Row> rows = appDetails.getRows("Section_Components");
		while(rows.hasNext()) {
			Row row = rows.next();
			Long pageCompId = row.get("PAGE_COMPONENT_ID") == null? null : (Long) row.get("PAGE_COMPONENT_ID");
			Long tempPageId = row.get("SECTION_ID") == null? null : (Long) row.get("SECTION_ID");
			if(!tempPageId.equals(sectionId)){
				sourcePageId = tempPageId;
				movedPageCompId = pageCompId;
			}
			row.set("SECTION_ID", sectionId);
			// Moving into a section always makes the component visible there.
			row.set("IS_HIDDEN", false);
			row.set("SEQUENCE_NUMBER", (pageCompIdVsSeqNo.get(pageCompId) + 1));
			appDetails.updateRow(row);
		}
		pers.update(appDetails);
		
		selectQuery = new SelectQueryImpl(new Table("Application_Section"));
		selectQuery.addSelectColumn(new Column("Application_Section", "*"));
		criteria = new Criteria(new Column("Application_Section", "SECTION_ID"), sectionId, QueryConstants.EQUAL);
		selectQuery.setCriteria(criteria);
		appDetails =  pers.get(selectQuery);
		rows = appDetails.getRows("Application_Section");
		while(rows.hasNext()){
			Row applicationSectionRow = rows.next();
			Long modifiedBy = AppCreatorUtil.getLoginUserZuid().equals("-100")?  AppCreatorUtil.getCurrentUserId(appBean.getCurrentUserZUID()) : AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
			applicationSectionRow.set("MODIFIED_BY",modifiedBy);
			applicationSectionRow.set("MODIFIED_DATETIME",Long.valueOf(System.currentTimeMillis()));			
	
			appDetails.updateRow(applicationSectionRow);
		
		}
		pers.update(appDetails);
		// The link name is read after the section commit and used to find the mirrored page.
		String pageLinkName = ZohoCreatorUtil.getSectionLinkName(sectionId);
		//When Device Type is Web Application sections are also considered as rows in Application Page Table. Hence updating as well
		if(deviceType == 1){
			SelectQueryImpl selectQuery1 = new SelectQueryImpl(new Table("WebApplication"));
			selectQuery1.addSelectColumn(new Column("Page_Component","*"));
			selectQuery1.addSelectColumn(new Column("Application_Page", "*"));
			criteria = new Criteria(new Column("WebApplication", "LINK_NAME"), appBean.getAppLinkName(), QueryConstants.EQUAL);
			criteria = criteria.and(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),pageCompIdVsSeqNo.keySet().toArray(), QueryConstants.IN));
			selectQuery1.setCriteria(criteria);
			join = new Join("WebApplication","Tab_Layout",new String[]{"LAYOUT_ID"},new String[]{"LAYOUT_ID"},Join.INNER_JOIN);
			selectQuery1.addJoin(join);
			join = new Join("Tab_Layout","Application_Page",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},Join.INNER_JOIN);
			selectQuery1.addJoin(join);
			join = new Join("Application_Page","Page_Component",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},Join.INNER_JOIN);
			selectQuery1.addJoin(join);
			DataObject appDetails1 =  pers.get(selectQuery1);
			// Null when no page carries the section's link name; components are then given that
			// null PAGE_ID.
			Long pageId = getApplicationPageId(pageLinkName);

			rows = appDetails1.getRows("Page_Component");
			while(rows.hasNext()){
				Row row = rows.next();
				Long pageCompId = row.get("PAGE_COMPONENT_ID") == null ? null : (Long) row.get("PAGE_COMPONENT_ID");
				Long tempPageId = row.get("PAGE_ID") == null? null : (Long) row.get("PAGE_ID");
				if(!tempPageId.equals(pageId)) {
					sourcePageId = tempPageId;
					movedPageCompId = pageCompId;
				}
				row.set("PAGE_ID", pageId);
				row.set("SEQUENCE_NUMBER", pageCompIdVsSeqNo.get(pageCompId));
				appDetails1.updateRow(row);
			}
			pers.update(appDetails1);
			if(movedPageCompId != null) {
				AppCreatorUtil.updateSharingInfo(movedPageCompId, sourcePageId, pageId, appBean.getAppLinkName());
			}
		}
	}
	
	/**
	 * Renames a page and its device-type 1 section to pageName and a sanitized link name. Deluge
	 * keywords are replaced, and the name is made unique among the app's pages. The section id is
	 * looked up through the old link name before the rename. Afterwards the package modified time
	 * is recorded by section id or page id, depending on isCreator5App. The appBean parameter
	 * shadows the field for this method.
	 */
	public void updatePageDetails(ApplicationBean appBean, Long pageId, String pageName, String pageLinkName, String oldPageLinkName) throws Exception{
		ZohoCreatorBean zohoCreatorBean=(ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",appBean.getOwnerZUID().toString());
		ZCApplication app=zohoCreatorBean.getApplication(appBean.getAppLinkName());
		pageLinkName = AppCreatorUtil.replaceDelugeKeywords(pageLinkName, "page");
		pageLinkName = SectionUtil.getUniquePageLinkName(app.getApplicationId(), pageLinkName);
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("Application_Page", "*"));

		String linkName = app.getApplicationPageEntity(pageId).getPageLinkName();
		// Looked up through the cached app before the rows are renamed, since the lookup goes by
		// the current link name.
		Long sectionId = app.getApplicationSectionWebEntity(linkName).getSectionId();
		
		Criteria criteria = new Criteria(new Column("WebApplication", "LINK_NAME"), appBean.getAppLinkName(), QueryConstants.EQUAL);	
		criteria = criteria.and(new Criteria(new Column("Application_Page", "PAGE_ID"), pageId , QueryConstants.EQUAL));
		selectQuery.setCriteria(criteria);
		Join join = new Join("WebApplication","Tab_Layout",new String[]{"LAYOUT_ID"},new String[]{"LAYOUT_ID"},Join.INNER_JOIN);
		selectQuery.addJoin(join);
		join = new Join("Tab_Layout","Application_Page",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},Join.INNER_JOIN);
		selectQuery.addJoin(join);
		Persistence pers = PopulationUtil.getPersistence(appBean.getOwnerZUID());
		DataObject appDetails =  pers.get(selectQuery);
		
		Row applicationPageRow = appDetails.getRow("Application_Page");
		// The page row is changed only when the page belongs to this app's layout; the commit runs
		// either way.
		if(applicationPageRow != null){
			applicationPageRow.set("PAGE_NAME", pageName);
			applicationPageRow.set("PAGE_LINK_NAME", pageLinkName);
			applicationPageRow.set("MODIFICATION_DATE", new Timestamp(System.currentTimeMillis()));
			appDetails.updateRow(applicationPageRow);
		}
		pers.update(appDetails);
		
		selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));
		selectQuery.addSelectColumn(new Column("Application_Section", "*"));
		criteria = new Criteria(new Column("App_Device_Config", "APPLICATION_ID"), app.getApplicationId(), QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(new Column("Application_Section", "SECTION_ID"), sectionId, QueryConstants.EQUAL));
		selectQuery.setCriteria(criteria);
		join = new Join("App_Device_Config","Application_Section",new String[]{"APP_DEVICE_CONFIG_ID"},new String[]{"APP_DEVICE_CONFIG_ID"},Join.INNER_JOIN);
		selectQuery.addJoin(join);		
		pers = PopulationUtil.getPersistence(appBean.getOwnerZUID());
		DataObject appDetails2 = pers.get(selectQuery);
		Row applicationSectionRow = appDetails2.getRow("Application_Section");
		if(applicationSectionRow != null){
			applicationSectionRow.set("SECTION_NAME", pageName);
			applicationSectionRow.set("SECTION_LINK_NAME", pageLinkName);
			Long modifiedBy = AppCreatorUtil.getLoginUserZuid().equals("-100") ?  AppCreatorUtil.getCurrentUserId(appBean.getCurrentUserZUID()) : AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
			applicationSectionRow.set("MODIFIED_BY", modifiedBy);
			applicationSectionRow.set("MODIFIED_DATETIME",Long.valueOf(System.currentTimeMillis()));
			appDetails2.updateRow(applicationSectionRow);
		}
		pers.update(appDetails2);
		
		// Apps where isCreator5App is true track the section id as SECTIONC5; others track the
		// page id as SECTION.
		if(ZohoCreatorUtil.isCreator5App(app)){
			AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.SECTIONC5.getIntValue()), (Long)applicationSectionRow.get("SECTION_ID"), true,null);

		}else{
			AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.SECTION.getIntValue()), pageId, true,null);
		}
		
	}
	
	/**
	 * Hides or shows a page (IS_HIDDEN = !showPage), then applies the same flag to the matching
	 * web section and all of its components. linkname stays empty when no page row matched, and
	 * the section step is then skipped. The package modified time is recorded for the page id in
	 * either case.
	 */
	public void updatePageVisibility(Long pageId, boolean showPage) throws Exception{
		String linkname="";
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("Application_Page", "*"));

		Criteria criteria = new Criteria(new Column("WebApplication", "LINK_NAME"), appBean.getAppLinkName(), QueryConstants.EQUAL);	
		criteria = criteria.and(new Criteria(new Column("Application_Page", "PAGE_ID"), pageId , QueryConstants.EQUAL));
		selectQuery.setCriteria(criteria);
		Join join = new Join("WebApplication","Tab_Layout",new String[]{"LAYOUT_ID"},new String[]{"LAYOUT_ID"},Join.INNER_JOIN);
		selectQuery.addJoin(join);
		join = new Join("Tab_Layout","Application_Page",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},Join.INNER_JOIN);
		selectQuery.addJoin(join);
		Persistence pers = PopulationUtil.getPersistence(appBean.getOwnerZUID());
		DataObject appDetails =  pers.get(selectQuery);
		
		Row applicationPageRow = appDetails.getRow("Application_Page");
		if(applicationPageRow != null){
			applicationPageRow.set("IS_HIDDEN", !showPage);
			applicationPageRow.set("MODIFICATION_DATE", new Timestamp(System.currentTimeMillis()));
			linkname=applicationPageRow.get("PAGE_LINK_NAME").toString();
			appDetails.updateRow(applicationPageRow);
		}
		pers.update(appDetails);
		AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTION, pageId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
	
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", appBean.getOwnerZUID().toString());
		ZCApplication app = zohoCreatorBean.getApplication(appBean.getAppLinkName());
		
		if(linkname!="")
		{
			Long sectionId = app.getApplicationSectionWebEntity(linkname).getSectionId();
			
			selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));
			selectQuery.addSelectColumn(new Column("Section_Components", "*"));
			selectQuery.addSelectColumn(new Column("Application_Section", "*"));
			criteria = new Criteria(new Column("App_Device_Config", "APPLICATION_ID"), app.getApplicationId(), QueryConstants.EQUAL);
			selectQuery.setCriteria(criteria);
		     join = new Join("App_Device_Config", "Application_Section", new String[] { "APP_DEVICE_CONFIG_ID" }, new String[] { "APP_DEVICE_CONFIG_ID" }, 2);

			selectQuery.addJoin(join);
		     join = new Join("Application_Section", "Section_Components", new String[] { "SECTION_ID" }, new String[] { "SECTION_ID" }, 1);
			selectQuery.addJoin(join);

			appDetails = pers.get(selectQuery);
			// Filters the loaded component rows to the target section, since the query itself
			// loads all sections of the app.
			Iterator<Row> rows = appDetails.getRows("Section_Components", new Criteria(new Column("Section_Components", "SECTION_ID"), sectionId, 0));
			while (rows.hasNext()) {
				applicationPageRow = (Row)rows.next();
				applicationPageRow.set("IS_HIDDEN", !showPage);
				appDetails.updateRow(applicationPageRow);
			}
			// The section row is also flagged, with its MODIFIED_BY and MODIFIED_DATETIME updated.
			Row row = appDetails.getRow("Application_Section", new Criteria(new Column("Application_Section", "SECTION_ID"), sectionId, QueryConstants.EQUAL));
			row.set("IS_HIDDEN", !showPage);
			Long modifiedBy = AppCreatorUtil.getLoginUserZuid().equals("-100") ?  AppCreatorUtil.getCurrentUserId(appBean.getCurrentUserZUID()) : AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
			row.set("MODIFIED_BY",modifiedBy);
			row.set("MODIFIED_DATETIME",Long.valueOf(System.currentTimeMillis()));
			appDetails.updateRow(row);
			pers.update(appDetails);						
		}

		
	}
	
	/**
	 * Writes showPageComp directly into IS_HIDDEN, so true hides the component and false shows it.
	 * A section is touched only when it is currently hidden. The component's sequence is set to 0
	 * and visible components after it shift down by one. For device type 1 the Page_Component row
	 * is also moved, to the hidden page when the flag is true, or else to the page sharing the
	 * section's link name.
	 */
	public void updateSectionPageCompVisibility(ZCApplication app, Long sectionId, Long compId,boolean showPageComp, Integer deviceType) throws Exception{
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("Section_Components","*"));
		selectQuery.addSelectColumn(new Column("Application_Section", "*"));

		Criteria criteria = new Criteria(new Column("WebApplication", "LINK_NAME"), appBean.getAppLinkName(), QueryConstants.EQUAL);	
		criteria = criteria.and(new Criteria(new Column("Section_Components", "SECTION_ID") , sectionId, QueryConstants.EQUAL));
		criteria = criteria.and(new Criteria(new Column("Section_Components", "PAGE_COMPONENT_ID") , compId, QueryConstants.EQUAL));
		selectQuery.setCriteria(criteria);
		Join join = new Join("WebApplication","App_Device_Config",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},Join.INNER_JOIN);
		selectQuery.addJoin(join);
		join = new Join("App_Device_Config","Application_Section",new String[]{"APP_DEVICE_CONFIG_ID"},new String[]{"APP_DEVICE_CONFIG_ID"},Join.INNER_JOIN);
		selectQuery.addJoin(join);
		join = new Join("Application_Section","Section_Components",new String[]{"SECTION_ID"},new String[]{"SECTION_ID"},Join.INNER_JOIN);
		selectQuery.addJoin(join);
		Persistence pers = PopulationUtil.getPersistence(appBean.getOwnerZUID());
		DataObject appDetails =  pers.get(selectQuery);
		
		Row applicationSectionRow = appDetails.getRow("Application_Section");
		// Only a section that is currently hidden gets the new flag, so passing false can unhide a
		// section but never hides a visible one here.
		if(applicationSectionRow != null && (Boolean)applicationSectionRow.get("IS_HIDDEN")) {
			applicationSectionRow.set("IS_HIDDEN", showPageComp);
			Long modifiedBy = AppCreatorUtil.getLoginUserZuid().equals("-100") ?  AppCreatorUtil.getCurrentUserId(appBean.getCurrentUserZUID()) : AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
			applicationSectionRow.set("MODIFIED_BY",modifiedBy);
			applicationSectionRow.set("MODIFIED_DATETIME",Long.valueOf(System.currentTimeMillis()));
			appDetails.updateRow(applicationSectionRow);
		}
			
		Row applicationPageRow = appDetails.getRow("Section_Components");
		if(applicationPageRow != null){
			applicationPageRow.set("IS_HIDDEN", showPageComp);
			// Runs its own query and commit first. The component's own row is not matched because
			// its sequence is not greater than itself. Example: visible 1,2,3 with this one at 2
			// leaves the others as 1,2.
			decrementSequenceNo(sectionId, applicationPageRow.get("SEQUENCE_NUMBER"));
			applicationPageRow.set("SEQUENCE_NUMBER", 0);
			appDetails.updateRow(applicationPageRow);
			Row row = appDetails.getRow("Application_Section", ZCCriteria.get(new Column("Application_Section", "SECTION_ID"),applicationPageRow.get("SECTION_ID"),QueryConstants.EQUAL));
			Long modifiedBy = AppCreatorUtil.getLoginUserZuid().equals("-100") ?  AppCreatorUtil.getCurrentUserId(appBean.getCurrentUserZUID()): AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
			row.set("MODIFIED_BY",modifiedBy);
			row.set("MODIFIED_DATETIME",Long.valueOf(System.currentTimeMillis()));
			appDetails.updateRow(row);
		}
		pers.update(appDetails);
		//When Device Type is Web Application sections are also considered as rows in Application Page Table. Hence updating as well
		if(deviceType.intValue() == 1){
			Object pageId;
			// True means the component was just hidden, so its page component goes to the shared
			// hidden page.
			if(showPageComp) {
				String pageLinkName = HIDDENAPPLICATIONPAGENAME;
				selectQuery = new SelectQueryImpl(new Table("WebApplication"));
				selectQuery.addSelectColumn(new Column("Application_Page", "*"));
				criteria = new Criteria(new Column("WebApplication", "LINK_NAME"), appBean.getAppLinkName(), QueryConstants.EQUAL);	
				criteria = criteria.and(new Criteria(new Column("Application_Page", "PAGE_LINK_NAME"), pageLinkName, QueryConstants.EQUAL));
				selectQuery.setCriteria(criteria);
				join = new Join("WebApplication","Tab_Layout",new String[]{"LAYOUT_ID"},new String[]{"LAYOUT_ID"},Join.INNER_JOIN);
				selectQuery.addJoin(join);
				join = new Join("Tab_Layout","Application_Page",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},Join.INNER_JOIN);
				selectQuery.addJoin(join);
				appDetails =  pers.get(selectQuery);
				Row applicationPage = appDetails.getRow("Application_Page");
				// First use creates the hidden page, a new Layout row and a Tab_Layout row linking
				// the page into the app's layout, all in one add.
				if(applicationPage == null){
					Long lastPageLinkId = PopulationUtil.getLastPageLinkID();
					Row pageRow = new Row("Application_Page");
					pageRow.set("PAGE_NAME", pageLinkName); //To-do-I18N
					pageRow.set("DESCRIPTION", pageLinkName); //To-do-I18N
					// The link id is one more than the last page link id in use.
					pageRow.set("PAGE_LINK_ID", lastPageLinkId = lastPageLinkId + 1L);
					pageRow.set("PAGE_LINK_NAME", pageLinkName);
					pageRow.set("IS_HIDDEN", true);
					pageRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
					appDetails.addRow(pageRow);
					pageId = pageRow.get("PAGE_ID");
					
					Row layoutRow = new Row("Layout");
					appDetails.addRow(layoutRow);
					
					Row tabLayoutRow = new Row("Tab_Layout");
					tabLayoutRow.set("LAYOUT_ID",app.getWebApplicationEntity().getLayoutId());
					tabLayoutRow.set("PAGE_ID", pageRow.get("PAGE_ID"));
					// Placed after all existing pages: with 4 pages in the app the new row gets 5.
					tabLayoutRow.set("SEQUENCE_NUMBER", new ArrayList(IteratorUtils.toList(app.getApplicationPage())).size()+1);
					tabLayoutRow.set("SUB_LAYOUT_ID", layoutRow.get("LAYOUT_ID"));
					appDetails.addRow(tabLayoutRow);
					appDetails = ZohoCreatorUtil.getPersistenceLite().add(appDetails);
					if(!ZohoCreatorUtil.isCreator5App(app)){
						AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.SECTION.getIntValue()), (Long)pageRow.get("PAGE_ID"),false);

					}
				}
				else {
					pageId = applicationPage.get("PAGE_ID");
				}
			}
			else {
				String pageLinkName = ZohoCreatorUtil.getSectionLinkName(sectionId);
				// Showing the component returns it to the page that shares the section's link
				// name; null when no such page exists.
				pageId = getApplicationPageId(pageLinkName);
			}
			if(pageId== null) 
			{
				// A null pageId is only logged; the update below still runs and writes it.
				logger.log(Level.SEVERE, "Page Id is getting updates as 0 due to pageId null --> AppName : " + appBean.getAppLinkName() + " --> compId : " + compId + " --> sectionId :" + sectionId);
			}
			appDetails.getRow("Application_Page");
			selectQuery = new SelectQueryImpl(new Table("WebApplication"));
			selectQuery.addSelectColumn(new Column("Page_Component",  "*"));
			criteria = new Criteria(new Column("WebApplication", "LINK_NAME"), appBean.getAppLinkName(), QueryConstants.EQUAL);
			criteria = criteria.and(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),  compId, QueryConstants.EQUAL));
			selectQuery.setCriteria(criteria);
			join = new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, 2);
			selectQuery.addJoin(join);
		    join = new Join("Tab_Layout", "Application_Page", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, 2);
			selectQuery.addJoin(join);
		    join = new Join("Application_Page", "Page_Component", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, 2);
			selectQuery.addJoin(join);
		 
		    appDetails = pers.get(selectQuery);
			Row pageComponent = appDetails.getRow("Page_Component");
			// Nothing is changed when the component is not under a page of this app's layout.
			if(pageComponent != null) {
				pageComponent.set("PAGE_ID", pageId);
				appDetails.updateRow(pageComponent);
			}
			
			pers.update(appDetails);
			if(!ZohoCreatorUtil.isCreator5App(app)){
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTION, sectionId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);

			}

		}
		
	}
	
	/**
	 * Renames a section and, for device type 1, the page that still has the old link name. The new
	 * link name is sanitized and made unique unless a package publish is in progress. The package
	 * modified time is recorded for the page id on non-isCreator5App apps, and for the section id
	 * with a device-specific type otherwise.
	 */
	public void updateSectionDetails(Long sectionId, String sectionName, String sectionLinkName, String oldSectionLinkName, Integer deviceType) throws Exception{
		ZohoCreatorBean zohoCreatorBean=(ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",appBean.getOwnerZUID().toString());
		ZCApplication app=zohoCreatorBean.getApplication(appBean.getAppLinkName());
		// While isPackagePublish reports true, the given link name is kept exactly as passed.
		if(!((Boolean)AppScriptUtil.isPackagePublish.get())){
			sectionLinkName = AppCreatorUtil.replaceDelugeKeywords(sectionLinkName, "page");
			sectionLinkName = SectionUtil.getUniquePageLinkName(app.getApplicationId(), sectionLinkName);
		}
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("Application_Section", "*"));
		Criteria criteria = new Criteria(new Column("WebApplication", "LINK_NAME"), appBean.getAppLinkName(), QueryConstants.EQUAL);	
		criteria = criteria.and(new Criteria(new Column("Application_Section", "SECTION_ID"), sectionId, QueryConstants.EQUAL));
		selectQuery.setCriteria(criteria);
		Join join = new Join("WebApplication","App_Device_Config",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},Join.INNER_JOIN);
		selectQuery.addJoin(join);
		join = new Join("App_Device_Config","Application_Section",new String[]{"APP_DEVICE_CONFIG_ID"},new String[]{"APP_DEVICE_CONFIG_ID"},Join.INNER_JOIN);
		selectQuery.addJoin(join);
		Persistence pers = PopulationUtil.getPersistence(appBean.getOwnerZUID());
		DataObject appDetails2 = pers.get(selectQuery);
		Row applicationSectionRow = appDetails2.getRow("Application_Section");
		if(applicationSectionRow != null){
			applicationSectionRow.set("SECTION_NAME", sectionName);
			applicationSectionRow.set("SECTION_LINK_NAME", sectionLinkName);
			Long modifiedBy = AppCreatorUtil.getLoginUserZuid().equals("-100") ?  AppCreatorUtil.getCurrentUserId(appBean.getCurrentUserZUID()) : AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
			applicationSectionRow.set("MODIFIED_BY",modifiedBy);
			applicationSectionRow.set("MODIFIED_DATETIME",Long.valueOf(System.currentTimeMillis()));
			appDetails2.updateRow(applicationSectionRow);
		}
		pers.update(appDetails2);

		if(deviceType.intValue() == 1){
			SelectQueryImpl selectQuery2 = new SelectQueryImpl(new Table("WebApplication"));
			selectQuery2.addSelectColumn(new Column("Application_Page", "*"));
			Criteria criteria1 = new Criteria(new Column("WebApplication", "LINK_NAME"), appBean.getAppLinkName(), QueryConstants.EQUAL);	
			// The page is found by the old link name, because it has not been renamed yet.
			criteria1 = criteria1.and(new Criteria(new Column("Application_Page", "PAGE_LINK_NAME"), oldSectionLinkName, QueryConstants.EQUAL));
			selectQuery2.setCriteria(criteria1);
			Join join1 = new Join("WebApplication","Tab_Layout",new String[]{"LAYOUT_ID"},new String[]{"LAYOUT_ID"},Join.INNER_JOIN);
			selectQuery2.addJoin(join1);
			join1 = new Join("Tab_Layout","Application_Page",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},Join.INNER_JOIN);
			selectQuery2.addJoin(join1);
			DataObject appDetails = pers.get(selectQuery2);
			
			Row applicationPageRow = appDetails.getRow("Application_Page");
			if(applicationPageRow != null){
				applicationPageRow.set("PAGE_NAME", sectionName);
				applicationPageRow.set("PAGE_LINK_NAME", sectionLinkName);
				applicationPageRow.set("MODIFICATION_DATE", new Timestamp(System.currentTimeMillis()));
				appDetails.updateRow(applicationPageRow);
			}
			pers.update(appDetails);
			// The page-level record is skipped when no page matched.
			if(!ZohoCreatorUtil.isCreator5App(app) && applicationPageRow != null){
				Long pageId = (Long)applicationPageRow.get("PAGE_ID");
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTION, pageId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);

			}

		}
		
		if(ZohoCreatorUtil.isCreator5App(app)){
			AppUpdateManager.getInstance().updateModifiedTime(PackageUtil.getPackageComponentTypeForDevice(deviceType.intValue()), (Long)applicationSectionRow.get("SECTION_ID"), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);

		}	
	}
	
	/**
	 * Closes the gap left by a removed component: every visible component in the section with a
	 * sequence above seqNo moves down by one and is committed at once. Example: visible 1,2,3,4
	 * with seqNo 2 become 1,2,2,3, the first 2 being the one that left. Hidden components keep
	 * their numbers.
	 */
	public void decrementSequenceNo(Long sectionId, Object seqNo) throws DataAccessException {
		Persistence pers = PopulationUtil.getPersistence(appBean.getOwnerZUID());
		SelectQueryImpl s = new SelectQueryImpl(new Table("Section_Components"));
		s.addSelectColumn(new Column(null, "*"));
		Criteria c = new Criteria(new Column("Section_Components", "IS_HIDDEN"), Boolean.valueOf(false), QueryConstants.EQUAL);
		c = c.and(new Criteria(new Column("Section_Components", "SEQUENCE_NUMBER"), seqNo, QueryConstants.GREATER_THAN)); 
		c = c.and(new Criteria(new Column("Section_Components", "SECTION_ID"), sectionId, QueryConstants.EQUAL));
		s.setCriteria(c);
		DataObject appDetails = pers.get(s);
		Iterator<Row> rows = appDetails.getRows("Section_Components");
		while(rows.hasNext()) {
			Row row = (Row)rows.next();
		    row.set("SEQUENCE_NUMBER", ((Integer)row.get("SEQUENCE_NUMBER")).intValue() - 1);
            appDetails.updateRow(row);
		}
		pers.update(appDetails);
	}
	
	/**
	 * Deletes a page: its sharing info is removed first (failures only logged), then the web
	 * section with the same link name if one exists, then the Application_Page row. Deletes go by
	 * criteria through the owner's Persistence.
	 */
	public void deletePage(Long pageId, Long applicationId) throws Exception{
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", appBean.getOwnerZUID().toString());
		ZCApplication app=zohoCreatorBean.getApplication(appBean.getAppLinkName());
		List<Long> idList=new ArrayList<Long>();
		idList.add(pageId);
		
		DataObject userList=AppCreatorAuthUtil.getSharedUsers(idList);
		try{
		// Sharing cleanup is best-effort; an exception here does not stop the deletes.
		AppCreatorAuthUtil.deleteSharingInfoInCassandra(userList, applicationId);
	    } catch (Exception ee)
	    {
	      logger.log(Level.SEVERE, "Exception", ee); 
	    }
		if(app.getApplicationPageEntity(pageId) == null){
			logger.severe("There's no Application_Page entity for the pageId "+ pageId);
		}
		String linkName = app.getApplicationPageEntity(pageId) == null ? null : app.getApplicationPageEntity(pageId).getPageLinkName();
		Application_Section section = linkName == null ? null : app.getApplicationSectionWebEntity(linkName);
		
		if(section != null) {
			Long sectionId = app.getApplicationSectionWebEntity(linkName).getSectionId();
			Criteria delCrit = new Criteria(new Column("Application_Section", "SECTION_ID"),sectionId, QueryConstants.EQUAL);
			PopulationUtil.getPersistence(appBean.getOwnerZUID()).delete(delCrit);
		} else {
			logger.severe("Application_Section entity is null for the link name " +linkName);
		}
			
		Criteria delCrit = new Criteria(new Column("Application_Page", "PAGE_ID"), pageId, QueryConstants.EQUAL);
        PopulationUtil.getPersistence(appBean.getOwnerZUID()).delete(delCrit);
	}

	/**
	 * Deletes a section only when it has no components. For device type 1 the page with the
	 * section's link name must also exist and be empty, and it is deleted too. Sharing info for
	 * both ids is removed first, on a best-effort basis. Returns SUCCESS after deleting, or ERROR
	 * when the check fails and nothing is removed.
	 */
	public String deleteSection(Long sectionId, Long applicationId) throws Exception{
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", appBean.getOwnerZUID().toString());
		ZCApplication app=zohoCreatorBean.getApplication(appBean.getAppLinkName());
		String sectionLinkName = ZohoCreatorUtil.getSectionLinkName(sectionId);
		Long pageId = getApplicationPageId(sectionLinkName);
		boolean isWebSectionDelete = false;
		Integer deviceType = 1;
		Application_Page appPage = app.getApplicationPageEntity(pageId);
		Application_Section appSection = app.getApplicationSectionEntity(sectionId);
		App_Device_Config appDevConfig = appSection.getAppDeviceConfigIdBean();
		// The device type comes from the section's own device configuration; 1 marks the web case
		// that also owns a page.
		deviceType = appDevConfig.getDeviceType();
		if(deviceType.intValue() == 1) {
			isWebSectionDelete = true;
		}
		List<Long> idList=new ArrayList<Long>();
		idList.add(sectionId);
		if(isWebSectionDelete) {
			idList.add(pageId);
		}
		// Only empty sections (and, for web, empty pages) are deleted
		boolean isContinue = isWebSectionDelete ? (appPage != null && !app.getPageComponents(appPage).hasNext()) : true;
		if(isContinue && appSection != null && !app.getSectionComponents(appSection).hasNext()) {
			DataObject userList = AppCreatorAuthUtil.getSharedUsers(idList);
			try{
				AppCreatorAuthUtil.deleteSharingInfoInCassandra(userList, applicationId);
			}catch (Exception ee){
				logger.log(Level.SEVERE, "Exception", ee); 
			}
			Criteria delCrit = new Criteria(new Column("Application_Section", "SECTION_ID"), sectionId, QueryConstants.EQUAL);
			PopulationUtil.getPersistence(appBean.getOwnerZUID()).delete(delCrit);
			if(isWebSectionDelete) {
				delCrit = new Criteria(new Column("Application_Page", "PAGE_ID"), pageId, QueryConstants.EQUAL);
				PopulationUtil.getPersistence(appBean.getOwnerZUID()).delete(delCrit);
			}
			if(!ZohoCreatorUtil.isCreator5App(app)){
				AppUpdateManager appUpdateManager = AppUpdateManager.getInstance();
				// The deletion is recorded only when the manager says an update is needed. Page
				// names are used for web sections and section names otherwise.
				if(appUpdateManager.getIsUpdateNeeded()) {
					JSONObject moreInfo = new JSONObject();
					moreInfo.put("displayName",isWebSectionDelete ? appPage.getPageName() : appSection.getSectionName());
					moreInfo.put("linkName",isWebSectionDelete ? appPage.getPageLinkName() : appSection.getSectionLinkName());
					appUpdateManager.updateModifiedTime(PackageConstants.PackageComponentType.SECTION, pageId, PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, moreInfo.toString());
				}
			}
			return SUCCESS;						
		}
		return ERROR;
	}
	
	/**
	 * Passes the owner, user and component to ShareUtil.removeSharing.
	 */
	public void removeSharing(Long pageComponentId, Long userID, String userZUID) throws Exception{
		ShareUtil.removeSharing(String.valueOf(appBean.getOwnerZUID()), userZUID, userID, pageComponentId);
	}
	
	/**
	 * Shares one component with users given as a single string, split on runs of commas, newlines
	 * or tabs and trimmed. Example: "ann, bob\n\ncat" gives ann, bob and cat. A leading separator
	 * leaves an empty first entry, because String.split keeps leading empty strings.
	 */
	public void shareComponent(Long pageComponentId,String usersStr) throws Exception{
		List shareComp = new ArrayList(1); 
		shareComp.add(pageComponentId);
		String[] users=usersStr.split("[,\\n\\t]+"); 
		List userList = new ArrayList(users.length);
		for(int i=0;i< users.length ; i++)
				userList.add((users[i]).trim());
		ShareUtil.shareUsersToComps(userList, null, null, shareComp, String.valueOf(appBean.getOwnerZUID()));
	}
}
