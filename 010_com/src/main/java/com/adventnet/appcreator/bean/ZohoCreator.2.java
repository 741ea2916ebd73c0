package com.adventnet.appcreator.bean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DataUtil;
import com.adventnet.appcreator.util.OperationDataObject;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.PersistenceWrapper;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.applicationdetails.ApplicationDetailsApi;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.util.FormCRUDOperationsUtil;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.edit.util.AppSettingsUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

/**
 * Bean that creates, shares, renames and deletes applications, pages, forms and views through the
 * persistence layer.
 */
public class ZohoCreator implements Initializable,ZohoCreatorBean
{
	private static final Logger LOGGER = Logger.getLogger(ZohoCreator.class.getName());
	@Override
  public HashMap addNewFormFileFromDS(HttpServletRequest request,WorkflowBean wfBean, boolean autoView, int dataStorage,Long appid, Long pageId, boolean isPublic, boolean isFormPublic, boolean isViewPublic) throws Exception {
  	Long formid = null;
    Long flinkId = null;
    Long vid = null;
  	// formName is required: URLDecoder.decode throws NullPointerException when the parameter is
  	// absent.
  	String formname = URLDecoder.decode(request.getParameter("formName"),"UTF-8");
    HashMap returnMap = new HashMap();
    String formScript = wfBean.getScript();
    String labelName = AppScriptUtil.generateDelugeFmNameWithAppid(appid,formname, "form");
    // The old label is taken as the text from index 4 up to the first '{', spaces included. For
    // "form Foo {", that is substring(4, 9) = " Foo ". The script must contain a '{' at index 4 or
    // later, or substring throws StringIndexOutOfBoundsException.
    int brindex = formScript.indexOf('{');
    String oldlabName = formScript.substring(4, brindex);
    // The replacement is padded with one space on each side, matching the spaces the old label
    // carries on either side of the name.
    String modlabelName = " " + labelName+" ";
    formScript = AppCreatorUtil.findReplace(formScript,oldlabName , modlabelName);
    formScript = AppCreatorUtil.findReplace(formScript,"$$dispName$$" , formname);
    wfBean.setScript(formScript);
    com.zoho.creator.edit.form.bean.FormBean formBean = DelugePopulationUtil.addForm(wfBean);
    returnMap.put("formLinkName",formBean.getFormLinkName());

    Row formRow = AppCreatorUtil.getFormRowForPageId(pageId, formBean.getFormLinkName());
    // With no form row for the page, no sharing or view is set up, and the map holds only
    // formLinkName and formLinkID.
    if(formRow != null){
      formid = (Long)formRow.get("FORM_ID");
      flinkId = (Long)formRow.get("FORM_LINK_ID");
      if(isPublic || isFormPublic) {
        //Make shared and public
        List pubList = new ArrayList();
        pubList.add(DataModelConstants.PUBLIC_USER_EMAILID);
        shareToUsers(pubList, "" + wfBean.getOwnerZUID(), formid, pageId, appid, "" ,"","", "form",null);
      }

      // An automatic view is created only for forms that are not stateless.
      if(autoView && !formBean.isStatelessForm()){
      	String viewName = request.getParameter("viewName");
      	if(viewName != null)
      	{
      		viewName = URLDecoder.decode(viewName, "UTF-8");
      	}
      	else if(formname != null)
      	{
      		viewName = formname + " View";
      	}
      	String fromService = request.getParameter("fromService");
      	// viewtype is 1 by default and 3 when fromService equals "zohointranet", ignoring case.
      	int viewtype = 1;
      	if(fromService != null && fromService.equalsIgnoreCase("zohointranet")){
    			viewtype = 3;
    		}
        DataObject vdobj = addNewView(appid, formid, pageId, ""+wfBean.getOwnerZUID(), viewName, false, false, false, false, false, viewtype, 10, Long.valueOf(-1L), Long.valueOf(0L), true, true, autoView, null,"", null, null);
        Row vrow = vdobj.getFirstRow("AppCreator_Views");
        vid = (Long)vrow.get("VIEW_ID");
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCView zcView = mmb.getView(vid);
        ViewBlockUtil.triggerInServiceMigration(zcView,wfBean.getOwnerZUID());
        Row vPageCompRow = vdobj.getFirstRow("Page_Component");
        returnMap.put("viewLinkName", vPageCompRow.get("COMPONENT_NAME"));
        returnMap.put("viewId", vid);
				if(isPublic || isViewPublic) {					//Make shared and public
          List pubList = new ArrayList();
          pubList.add(DataModelConstants.PUBLIC_USER_EMAILID);
          shareToUsers(pubList, "" + wfBean.getOwnerZUID(), vid, pageId, appid, "" ,"","", "view",null);
        }
        // A missing isOrg attribute counts as false.
        boolean isOrg= request.getAttribute("isOrg") == null ? false : (Boolean) request.getAttribute("isOrg");
  			if(isOrg)
  			{
  			    Row row = new Row("User_Components");
  			    row.set("PAGE_COMPONENT_ID", vid);
  			    row.set("USER_ID", AppCreatorAuthUtil.getAppUserId());
  			    vdobj.addRow(row);
  			    // This update persists the User_Components row together with the rows already held
  			    // in vdobj.
  			    AppCreatorUtil.getPersistence().update(vdobj);
  			    OrgUtil.addPortalUsersForReport(vid);
  			}
    	}
    }
    returnMap.put("formLinkID", formBean.getFormLinkID());
    return returnMap;
  }
	@Override
	public HashMap createAppFromFormAddition(HttpServletRequest request, String loginUserZuid, String appName, boolean isPublic, String formName, String formTemplateID, String createMode, String access, int layoutType, Locale locale, String workSpaceOwner, String timeZone) throws Exception {
		long layoutID=Long.parseLong(AppCreatorUtil.createLayout().toString());
		boolean createDefaultPage = true ;
		// Creator5 accounts get no default page, and so no initial form is added below.
		if(ZohoCreatorUtil.isAccountCreator5())
		{
			createDefaultPage = false;				
		}
		Hashtable createAppHash = AppCreatorUtil.createApplication(layoutID, appName, "", loginUserZuid, access, createDefaultPage, "dd-MMM-yyyy", workSpaceOwner,timeZone,null,formName);
		DataObject createAppDO = (DataObject) createAppHash.get("DataObject");
		Row createAppRow=createAppDO.getRow("WebApplication");
		long appID=Long.parseLong(createAppRow.get("APPLICATION_ID").toString());
		String linkName = (String)createAppRow.get("LINK_NAME");
		int exlayout = (Integer)createAppRow.get("LAYOUT_TYPE");
		// -1 selects layout 2.
		if(layoutType == -1) {
			layoutType = 2;
		}
		// The layout is written only when it differs from what application creation stored.
		if(layoutType != exlayout) {
			AppCreatorUtil.updateLayout(Long.valueOf(appID), layoutType);
		}
		ZohoCreatorUtil.addDeviceConfiguration(appID,Boolean.TRUE);
		
		HashMap returnHash = null;
		if(ZohoCreatorUtil.isAccountCreator5())
		{
			// For Creator5 accounts the result carries only appLinkName and appId.
			returnHash = new HashMap();			
		}
		else
		{
			// Default_Page_ID is present here because createDefaultPage stayed true for accounts
			// that are not Creator5.
			long pageID=Long.parseLong(createAppHash.get("Default_Page_ID").toString());

			returnHash = addNewForm( request,  createMode, appID, pageID, true,  formName,  isPublic,  formTemplateID,  loginUserZuid,  1,  "",FormEnums.FormCategory.NORMAL_FORM.getFormCategory());
		}
		returnHash.put("appLinkName", linkName);
		returnHash.put("appId", appID);
		return returnHash;
	}
	@Override
	public String createApplicationFromTemplate(String appowner, String loginUser, String appname,String newAppName, String access,int layoutType, String workSpaceOwnerZuid, CreatorRequest populateRequest) throws Exception
	{
		DataObject newAppDobj = PersistenceUtil.copyApplication(appname, newAppName, loginUser, access, appowner,populateRequest,PopulateData.ActionContext.GALLERY_APP_CREATION);				
		
		Row newappRow = newAppDobj.getRow("WebApplication");
		
		int exlayout = (Integer)newappRow.get("LAYOUT_TYPE");
		// -1 selects layout 2, and the app is updated only when its stored layout differs.
		if(layoutType == -1) {
			layoutType = 2;
		}
		if(layoutType != exlayout) {
			Long appID= (Long) newappRow.get("APPLICATION_ID");
			AppCreatorUtil.updateLayout(appID, layoutType);
		}
		String linkName = (String)newappRow.get("LINK_NAME");
		
		String appName = (String)newappRow.get("APPLICATION_NAME");
		Timestamp createdTime = (Timestamp)newappRow.get("CREATION_DATE");
		
		return linkName;
	}

	@Override
	public void makeApplicationPrivate(Long appID, String loginZuid) throws Exception {
		List pageList = AppCreatorUtil.getPageIdsForApp(appID, false);
		Criteria delCrit = new Criteria(new Column("My_Shared_Pages","PAGE_ID"), AppCreatorUtil.getPrimitiveLongArray(pageList), QueryConstants.IN);
		AppCreatorUtil.getPersistence().delete(delCrit);

		List pageCompIds = AppCreatorUtil.getPageCompIdsForAppId(appID);
		Criteria delCrit1 = new Criteria(new Column("My_Shared_Components","PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(pageCompIds), QueryConstants.IN);
		AppCreatorUtil.getPersistence().delete(delCrit1);
    LOGGER.log(Level.SEVERE, "My_Group_Shared_Pages table read operation called");
		Criteria groupDelCrit = new Criteria(new Column("My_Group_Shared_Pages","PAGE_ID"), AppCreatorUtil.getPrimitiveLongArray(pageList), QueryConstants.IN);
		AppCreatorUtil.getPersistence().delete(groupDelCrit);
		
		SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
		query.addSelectColumn(new Column("WebApplication", "*"));
		Criteria crit = new Criteria(new Column("WebApplication", "APPLICATION_ID"),appID, QueryConstants.EQUAL);
	    query.setCriteria(crit);
	    DataObject dobj = AppCreatorUtil.getPersistence().get(query);
	    Row row = dobj.getRow("WebApplication");
	    row.set("IS_PUBLIC", Boolean.FALSE);
	    dobj.updateRow(row);
	    AppCreatorUtil.getPersistence().update(dobj);
	    Criteria userAppCrit = new Criteria(new Column("User_Applications","APPLICATION_ID"), appID, QueryConstants.EQUAL);
		AppCreatorUtil.getPersistence().delete(userAppCrit);
	    
		
	}

	@Override
	public void makeApplicationPublic(Long appID, String workSpaceOwner) throws DataAccessException{
		String appLinkName = AppCreatorUtil.getAppLinkName(appID);		
		int enablePublicStatus=AppCreatorUtil.getEnablePublicStatus();
		// Only a status of exactly 1 allows publishing. Any other value leaves the app unchanged
		// and only logs.
		if(enablePublicStatus != 1)
		{
			LOGGER.log(Level.SEVERE, "Changing application ({0,e}) public declined for the user {1}", new Object[]{appLinkName,workSpaceOwner});
			return;
		}
		// Any exception from here on is only logged, so the caller never sees a failure. Share
		// rows already deleted before the failure are not restored by this method.
		try{
			Long publicUserID = AppCreatorAuthUtil.getPublicUserID();
			DataObject newdobj = DataAccess.constructDataObject();
			List allPages = AppCreatorUtil.getPageIdsForApp(appID,true);
			List pageCompIds = AppCreatorUtil.getPageCompIdsForAppId(appID);


			Criteria delCrit0 = new Criteria(new Column("My_Shared_Pages","PAGE_ID"), AppCreatorUtil.getPrimitiveLongArray(allPages), QueryConstants.IN);
			AppCreatorUtil.getPersistence().delete(delCrit0);
			
			Criteria delGrp= new Criteria(new Column("Group_Shared_Pages","PAGE_ID"), AppCreatorUtil.getPrimitiveLongArray(allPages), QueryConstants.IN);
			AppCreatorUtil.getPersistence().delete(delGrp);

			Criteria delCrit1 = new Criteria(new Column("My_Shared_Components","PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(pageCompIds), QueryConstants.IN);
			AppCreatorUtil.getPersistence().delete(delCrit1);

			Criteria delGrp1= new Criteria(new Column("Group_Shared_Components","PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(pageCompIds), QueryConstants.IN);
			AppCreatorUtil.getPersistence().delete(delGrp1);

			//Making the application published under public account
			//Making pages public
			for(int i=0;i<allPages.size();i++){
				Row upaps = new Row("My_Shared_Pages");
				upaps.set("USER_ID", publicUserID);
				upaps.set("PAGE_ID", allPages.get(i));
				// A pair the cached lookup already finds is skipped, so the single batch update
				// below does not insert it twice.
				DataObject theResult = AppCreatorUtil.getCachedPer().get("My_Shared_Pages", upaps);
				if(!theResult.containsTable("My_Shared_Pages")){
					newdobj.addRow(upaps);
				}
			}
			//Making page components public
			for(int i=0;i<pageCompIds.size();i++){
				Row comprow = new Row("My_Shared_Components");
				comprow.set("USER_ID", publicUserID);
				comprow.set("PAGE_COMPONENT_ID", pageCompIds.get(i));
				DataObject theResult = AppCreatorUtil.getCachedPer().get("My_Shared_Components", comprow);
				if(!theResult.containsTable("My_Shared_Components")){
					newdobj.addRow(comprow);
				}
			}
			SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
		    query.addSelectColumn(new Column("WebApplication", "*"));
		    Criteria ct = new Criteria(new Column("WebApplication", "APPLICATION_ID"),appID, QueryConstants.EQUAL);
		    query.setCriteria(ct);
		    DataObject dobj = AppCreatorUtil.getPersistence().get(query);
		    Row row = dobj.getRow("WebApplication");
		    row.set("IS_PUBLIC", Boolean.TRUE);
		    dobj.updateRow(row);
		    AppCreatorUtil.getPersistence().update(dobj);
		    Criteria delCrit = new Criteria(new Column("User_Applications","APPLICATION_ID"), appID, QueryConstants.EQUAL);
			AppCreatorUtil.getPersistence().delete(delCrit);		    
			Criteria delGrpApp = new Criteria(new Column("Group_Applications","APPLICATION_ID"), appID, QueryConstants.EQUAL);
			AppCreatorUtil.getPersistence().delete(delGrpApp);
		    Row userAppRow = new Row("User_Applications");
		    userAppRow.set("USER_ID", publicUserID);
		    userAppRow.set("APPLICATION_ID", appID);
		    newdobj.addRow(userAppRow);
			// Every new share row, plus the one User_Applications row for the public user, is
			// written in this one update. This happens after all user and group application rows
			// were deleted, so the public user is left as the app's only user entry.
			DataObject addedDobj = AppCreatorUtil.getPersistence().update(newdobj);
			HashMap paramHash = new HashMap();
			paramHash.put("dobj", addedDobj);
			AppCreatorUtil.checkAbuseContent(2, paramHash);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception",e);
		}
	}

	@Override
	public DataObject deletePage(Long appID, Long pageID, String userZuid) throws DataAccessException{
		List s = new ArrayList();
		s.add(pageID);
		// Shared users are read before the page is deleted, while its sharing rows still exist to
		// be found.
		DataObject userList=AppCreatorAuthUtil.getSharedUsers(s);
	
		try
		{
			AppCreatorAuthUtil.deleteSharingInfoInCassandra(userList,appID);
		}
		catch (Exception ee)
		{
			// A failed Cassandra cleanup is logged only, and the page is still deleted.
			LOGGER.log(Level.SEVERE, "Exception",ee);
		}
					
		return( AppCreatorUtil.deletePage(appID,pageID));
	}
	
	
	

	@Override
	public void deletePageComponent(Long pageCompID,Long pageID) throws DataAccessException{

		Criteria delCriteria = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),pageCompID, QueryConstants.EQUAL);
		AppCreatorUtil.getPersistence().delete(delCriteria);
		
		// Page sequence numbers are reset after the component row is removed.
		AppCreatorUtil.setSequenceNumber(pageID.longValue());		
		
	}

	@Override
	@Deprecated
	public void deleteForm(String sharedBy, Long pageCompID,Long pageID) throws Exception {

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCForm form = (ZCForm) mmb.getForm(pageCompID);		
		
		// The owning page id is read before the form is deleted, because the Page_Component row is
		// gone afterwards.
		Long requiredPage_id = (Long)AppCreatorUtil.getPersistence().get("Page_Component", new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),pageCompID, QueryConstants.EQUAL)).getFirstValue("Page_Component","PAGE_ID");

		// With THROW_EXCEPTION, a form that is still referenced makes this call throw, and the
		// empty-page cleanup below never runs.
		FormCRUDOperationsUtil.deleteForm(sharedBy, form, null, ReferenceConstants.REFERENCES_OUTPUT.THROW_EXCEPTION);
		 
		DataObject pageCompDo = AppCreatorUtil.getPersistence().get("Page_Component", new Criteria(new Column("Page_Component","PAGE_ID"),requiredPage_id, QueryConstants.EQUAL));
		// The page row is removed only when no component remains on it and its id is not 0.
		if((!pageCompDo.containsTable("Page_Component")) && requiredPage_id != 0)
		{
			Criteria appPagedelCriteria = new Criteria(new Column("Application_Page","PAGE_ID"),requiredPage_id, QueryConstants.EQUAL);
			AppCreatorUtil.getPersistence().delete(appPagedelCriteria);
		}
		
	}
	
	@Override
	public void renameEnvironmentApplication(Long appId, String newName, String sharedBy) throws DataAccessException, Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(appId);
		// The app is renamed in every environment. The production environment passes 1 and all
		// others pass 6.
		java.util.Iterator<Environment> envIter = mmb.getEnvironments().getEnvironments();
		while(envIter.hasNext())
		{
			Environment environment = envIter.next();
			Long environmentAppId = appEnvMeta.getAppIdForEnvironment(environment);
			if(environment.isProductiontEnvironment())
			{
				AppSettingsUtil.renameApp(newName,environmentAppId,sharedBy,1,false);
			}
			else
			{
				AppSettingsUtil.renameApp(newName,environmentAppId,sharedBy,6,false);
			}
		}
	}

	@Override
	public void renameApplication(Long appID, String newAppName, String descr, String loginUserZuid) throws DataAccessException, Exception {

		List<String> tableNames = new ArrayList<>();
		tableNames.add("WebApplication");
		Criteria c = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appID, QueryConstants.EQUAL);

		DataObject dobj = PersistenceWrapper.get(tableNames, c);
		Row appRow = dobj.getFirstRow("WebApplication");

		String oldLinkName = null, oldAppName = null;
		Object creationDate = null;
		// When no row matches appID, nothing is renamed and no error is raised. Only the name and
		// description change here; LINK_NAME is kept.
		if(appRow != null)
		{
			oldAppName = (String) appRow.get("APPLICATION_NAME");
			oldLinkName = (String) appRow.get("LINK_NAME");
			creationDate= appRow.get("CREATION_DATE");
			
			appRow.set("APPLICATION_NAME", newAppName);
			appRow.set("DESCRIPTION", descr);
			AppCreatorUtil.replaceAppName(newAppName);
			
			dobj.updateRow(appRow);
			dobj = AppCreatorUtil.getPersistence().update(dobj);
			
			ApplicationDetailsApi appDetails = new ApplicationDetailsApi((Long)appRow.get("APPLICATION_ID"));
			appDetails.changeAppName(newAppName);
		}
	
	}

	@Override
	public void renameSharedApplication(DataObject dobj,String oldAppName, String oldLinkName, String loginUserZuid) throws DataAccessException,Exception {
		// dobj must already hold the new name and link name. Only the details API is updated from
		// it.
		Row applnrow = dobj.getFirstRow("WebApplication");
		
		if(applnrow!=null)
		{
			String newAppName=(String)applnrow.get("APPLICATION_NAME");
			String newLinkName=(String)applnrow.get("LINK_NAME");
			Long appid=(Long)applnrow.get("APPLICATION_ID");
			ApplicationDetailsApi appDetails = new ApplicationDetailsApi(appid);
			appDetails.changeAppLinkName(newLinkName);
			appDetails.changeAppName(newAppName);
		}
	}		
	
	@Override
	public DataObject renamePage(Long pageid, String newPageName, String newPageLink, String newPageDesc) throws DataAccessException {
		Long appID=AppCreatorUtil.getAppIdForPageId(pageid);
		// Only an empty string falls back to the page name, not null.
		if("".equals(newPageLink)) {
			newPageLink = newPageName;
		}
		
		// The link name is made unique within the page's application before it is stored.
		newPageLink = SectionUtil.getUniquePageLinkName(appID,newPageLink);
		
		
		
		List<String> tableNames = new ArrayList<>();
		tableNames.add("Application_Page");
		Criteria c = new Criteria(new Column("Application_Page", "PAGE_ID"), pageid, QueryConstants.EQUAL);

		DataObject dobj = PersistenceWrapper.get(tableNames, c);
		Iterator iter = dobj.getRows("Application_Page");
		// Only the first matching row is changed. With no row, the unchanged object is still
		// passed to update.
		if(iter.hasNext())
		{
			Row pageRow = (Row) iter.next();
			pageRow.set("PAGE_NAME", newPageName);
			pageRow.set("PAGE_LINK_NAME", newPageLink);
			pageRow.set("DESCRIPTION", newPageDesc);
			
			dobj.updateRow(pageRow);
		}
		return AppCreatorUtil.getPersistence().update(dobj);
	}
	@Override
	public DataObject addGroup(String xmlData, String xmlOperData) throws DataAccessException {
		OperationDataObject operDob;
		try
		{
			operDob = DataUtil.parseAndUpdateData(xmlOperData, xmlData);
			// Only the modified part of the parsed data is added.
			DataObject diffdob = operDob.getModifiedDataObject();
			DataObject returnDOB = AppCreatorUtil.getPersistence().add(diffdob);
			return returnDOB;
		}
		catch (Exception io)
		{
			// Every failure, including parse errors, reaches the caller as a DataAccessException.
			throw new DataAccessException(io);
		}
	}
	@Override
	public DataObject addUser(String newUserName, String loginUser, String userRole) throws Exception {
		return AppCreatorAuthUtil.addUser(newUserName, loginUser,userRole);
	}
	
	
}
