package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.nview.NViewUtil;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.PopulatePageData;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.TableGenerationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

/**
 * Bean that creates applications, pages, forms and views. In public applications it shares each
 * new component with the public user.
 */
public class ZohoCreator implements Initializable, ZohoCreatorBean 
{
private static final Logger LOGGER = Logger.getLogger(ZohoCreator.class.getName());

  /**
   * Nothing is read from beanDO; the bean keeps no state.
   */
  public void initialize(DataObject beanDO)throws Exception
  {
  }

  @Override
  public Hashtable createApplication(Long layoutId, String argAppName, String descr, String loginUser, String dateFormat, String workSpaceOwner, String timeZone, String pageName) throws Exception
  {
     	// The description is passed as empty, access is fixed to "public" and a default page is
     	// always created.
     	return AppCreatorUtil.createApplication (layoutId, argAppName, "", loginUser, "public", true, dateFormat,workSpaceOwner,timeZone,null,pageName);
  }

  @Override
  public Hashtable createApplication(String appName, String desc, String loginUserZuid, String access, boolean createDefaultPage, String dateFormat, String workSpaceOwnerZuid, String timeZone, String appLinkName, String pageName) throws Exception {

	// createLayout's result is cast to Long and unboxed, so a null or non-Long result fails here.
	long layoutId = (Long) AppCreatorUtil.createLayout();
	  return AppCreatorUtil.createApplication (layoutId, appName, "", loginUserZuid, access, createDefaultPage, dateFormat, workSpaceOwnerZuid, timeZone,null,pageName);
  }

  @Override
  public Long createImportApp(String appName, String appUser, int layoutType, String dateFormat, String workSpaceOwner, String access, String timeZone, String pageName)throws Exception
	{
		return AppCreatorUtil.createImportApp(appName,appUser,layoutType,dateFormat,workSpaceOwner,access,timeZone,pageName);
	}
	
  @Override
  public void createImportAppPages(Long appId, int fCount)throws DataAccessException
  {
  	AppCreatorUtil.createImportAppPages(appId,fCount);
  }

  @Override
  public DataObject createImportFormAndView(Long appid, Long pageId, boolean autoView, String formname,HashMap headerNameMap,HashMap headerValueMap, HashMap iterDataMap, String loginuser,String dateFormat, List<Integer> fieldCaptionList, HttpServletRequest request)throws DataAccessException, Exception
	{
		String applicationName = AppCreatorUtil.getAppName(appid);
		boolean isOrg = false;
		boolean isPublic = false;
		try
		{
			DataObject appdo = AppCreatorUtil.getCachedPer().get("WebApplication", new Criteria(new Column("WebApplication", "APPLICATION_ID"), appid, 0));
			// A failed lookup is logged and the app is treated as not public. A null IS_PUBLIC
			// would fail on unboxing, which this catch does not cover.
			isPublic = (Boolean) (appdo.getRow("WebApplication")).get("IS_PUBLIC");
		}
		catch (DataAccessException dae)
		{
			LOGGER.log(Level.SEVERE, "Exception",dae);
		}
		if(formname==null)
		{
			// With no form name given, the app name plus a localized suffix is used.
			formname = applicationName+" "+AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.formedit.form");
		}
		if(pageId==null)
		{
			List tList= AppCreatorUtil.getPageIdsForApp(appid,false);
			if(tList == null || tList.size()==0 ){
				pageId = (Long) AppCreatorUtil.createPage(formname,"",appid,false);
			}
			else {
				String newPageName = request.getParameter("newPageName");
				// The literal text "null" counts as no new page name, like an empty value.
				if((newPageName != null && !newPageName.equals("null")) && (!newPageName.equals("")))
				{
					pageId = (Long) AppCreatorUtil.createPage(newPageName,"",appid,false);
				}
			}	
			// A non-empty extPageId parameter overrides any page chosen or created above. A
			// non-numeric value throws NumberFormatException.
			pageId = (request.getParameter("extPageId") != null && !request.getParameter("extPageId").equals("") ) ? new Long(request.getParameter("extPageId")) : pageId ;
			if( pageId == null){
				// Falls back to the app's first page. When tList was empty a page was created
				// above, so this expects tList to hold entries.
				pageId = (Long) tList.get(0);
			}
		}
		String viewName = formname+" "+AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.viewlive.report");
		DataObject dobj = AppCreatorUtil.createFormAndView(appid,pageId,autoView,formname,viewName);
		// Both header maps must be keyed by Integer 1..size with no gaps. A missing key gives null
		// and fails on intValue() or toString(). Components are added in key order.
		for( int i=1; i<=headerNameMap.size(); i++)
		{
			int formComponentType = ((Integer) headerNameMap.get(i)).intValue();
			dobj = (WritableDataObject)PersistenceUtil.createFormComponent( dobj, (headerValueMap.get(i)).toString(), formComponentType, autoView);
		}	
		// FORM_ID and VIEW_ID are read from the DataObject returned by add, not from the one built
		// above.
		dobj =(WritableDataObject) AppCreatorUtil.getPersistenceLite().add(dobj);
		Row frow = dobj.getFirstRow("Form");
		Long fid = (Long)frow.get("FORM_ID");
		// The attribute is optional and counts as false when absent. Any value that is not a
		// Boolean throws ClassCastException.
		isOrg = (request.getAttribute("isOrg") == null) ? false : ((Boolean)request.getAttribute("isOrg")).booleanValue();
		if(isOrg && autoView){
			Row vrow = dobj.getFirstRow("AppCreator_Views");
			Row row = new Row("User_Components");
			row.set("PAGE_COMPONENT_ID",(Long)vrow.get("VIEW_ID"));
			row.set("USER_ID" , AppCreatorAuthUtil.getAppUserId() );
			DataObject dobj1 = DataAccess.constructDataObject();
			dobj1.addRow(row);
			AppCreatorUtil.getPersistence().update(dobj1);
			OrgUtil.addPortalUsersForReport((Long)vrow.get("VIEW_ID"));
		}
		if(isPublic){
			List pubList = new ArrayList();
			pubList.add(DataModelConstants.PUBLIC_USER_EMAILID);
			// In a public app the new form, and its auto view, are shared with the public user so
			// they are as visible as the app.
			shareToUsers(pubList,null,fid,pageId,appid,"","","","form",null);
			if(autoView){
				Row vrow = dobj.getFirstRow("AppCreator_Views");
				Long vid = (Long)vrow.get("VIEW_ID");
				shareToUsers(pubList,null,vid,pageId,appid,"","","","view",null);
			}
		}
		// Form tables are created only after the DataObject has been stored and shared, so FORM_ID
		// and the view rows already exist.
		PersistenceUtil.createFormTables(dobj,appid,loginuser);
		NViewUtil.createFormNview(fid);
		ZohoCreatorUtil.mapPageCompToSection(appid ,fid ,pageId ,new HashMap());
		if(autoView)
		{
			Row formToViewRow = dobj.getRow("Form_To_View");
			Long viewID = (Long)dobj.getValue("Form_To_View", "VIEW_ID", formToViewRow);
			Long formId = (Long)dobj.getValue("Form_To_View", "FORM_ID", formToViewRow);
			TableGenerationUtil.addViewLinkId(viewID);
			AppCreatorUtil.addPickValsAndCreAutoFilters(dobj,iterDataMap,viewID,fieldCaptionList);
			ZohoCreatorUtil.mapPageCompToSection(appid ,viewID ,pageId ,new HashMap());
		}
		return dobj;
	}

    @Override
    public Object createPage(String tabName, String tabDesc,Long appID) throws DataAccessException
    {
        Object pageId =  AppCreatorUtil.createPage(tabName,tabDesc,appID, false);
        AppUpdateManager appUpdateManager = AppUpdateManager.getInstance();
        appUpdateManager.updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.SECTION.getIntValue()),(Long)pageId,false);
        boolean isPublic = false;
		try
		{
			DataObject appdo = AppCreatorUtil.getCachedPer().get("WebApplication", new Criteria(new Column("WebApplication", "APPLICATION_ID"), appID, 0));
			isPublic = (Boolean) (appdo.getRow("WebApplication")).get("IS_PUBLIC");
		}
		catch (DataAccessException dae)
		{
			LOGGER.log(Level.SEVERE, "Exception",dae);
		}
		if(isPublic){
			List pubList = new ArrayList();
			pubList.add(DataModelConstants.PUBLIC_USER_EMAILID);
			shareToUsers(pubList,null,null,(Long)pageId,appID,"","","","page",null);
		}
        return pageId;
    }

    @Override
    public Object createPageWithWebSecOnly(String tabName, String tabDesc,Long appID) throws DataAccessException
    {
        Object pageId =  AppCreatorUtil.createPage(tabName,tabDesc,appID, true);
				// Creator5 apps skip the section modified-time update that createPage always does.
				if(!ZohoCreatorUtil.isCreator5App(appID))
				{
				AppUpdateManager appUpdateManager = AppUpdateManager.getInstance();
				appUpdateManager.updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.SECTION.getIntValue()),(Long)pageId,false);
				}
		boolean isPublic = false;
		try
		{
			DataObject appdo = AppCreatorUtil.getCachedPer().get("WebApplication", new Criteria(new Column("WebApplication", "APPLICATION_ID"), appID, 0));
			isPublic = (Boolean) (appdo.getRow("WebApplication")).get("IS_PUBLIC");
		}
		catch (DataAccessException dae)
		{
			LOGGER.log(Level.SEVERE, "Exception",dae);
		}
		if(isPublic){
			List pubList = new ArrayList();
			pubList.add(DataModelConstants.PUBLIC_USER_EMAILID);
			shareToUsers(pubList,null,null,(Long)pageId,appID,"","","","page",null);
		}          
        return pageId;
    }


	@Override
	public HashMap createZohoAppFromFormAddition(HttpServletRequest request, String loginUser,String appName, boolean isPublic,String formName,String formTemplateID,String createMode,String access,int layoutType,Locale locale,String workSpaceOwner,String timeZone) throws Exception {

		HashMap returnHash;

		//create application
		long layoutID = Long.parseLong(AppCreatorUtil.createLayout().toString());
		Hashtable createAppHash  = AppCreatorUtil.createApplication (layoutID, appName, "", loginUser, access, true, "dd-MMM-yyyy",workSpaceOwner,timeZone,null,formName);
		DataObject createAppDO = (DataObject)createAppHash.get("DataObject");
		Row createAppRow = createAppDO.getRow("WebApplication");
		long appID =  Long.parseLong(createAppRow.get("APPLICATION_ID").toString());
		long pageID =  Long.parseLong(createAppHash.get("Default_Page_ID").toString());
		String linkName = (String)createAppRow.get("LINK_NAME");
		int exlayout = ((Integer)createAppRow.get("LAYOUT_TYPE")).intValue();
		// -1 keeps the layout the application was created with. Otherwise the layout is only
		// updated when it differs.
		if(layoutType != -1 && (layoutType != exlayout)){
			AppCreatorUtil.updateLayout(appID,layoutType);
		}
		//create form
		returnHash = addNewForm(request, createMode, appID, pageID, true,  formName, isPublic,  formTemplateID, loginUser,1,"",FormEnums.FormCategory.NORMAL_FORM.getFormCategory());
		// successMsg must hold the numeric form link id. Any other message makes parseLong throw.
		long formLinkID  = Long.parseLong((String)returnHash.get("successMsg"));
		Long formid = AppCreatorUtil.getFormIdForLinkId(formLinkID);
		Long autoVLinkID = ZohoIntegrationUtil.getAutoViewLinkID(formid);

		String formEditUrl = "";
		String viewUrl = null;;
		// When the workspace belongs to another user, both URLs use the owner's screen name.
		// workSpaceOwner must then be a numeric ZUID.
		if(workSpaceOwner != null && !loginUser.equalsIgnoreCase(workSpaceOwner)){
			formEditUrl = "/"+AppCreatorUtil.getScreenNameFromZuid(Long.parseLong(workSpaceOwner))+"/form/"+formLinkID+"/edit/";
			if(autoVLinkID != null){
				viewUrl = AppCreatorUtil.getScreenNameFromZuid(Long.parseLong(workSpaceOwner))+"/view/"+autoVLinkID+"/";
			}
		}
		else{
			formEditUrl = "/"+AppCreatorUtil.getLoginUserName(request)+"/form/"+formLinkID+"/edit/";
			if(autoVLinkID != null){
				viewUrl = AppCreatorUtil.getLoginUserName(request)+"/view/"+autoVLinkID+"/";
			}
		}

		returnHash.put("appLinkName",linkName);
		returnHash.put("appid",appID);
		returnHash.put("formUrl",formEditUrl);
		if(viewUrl != null){
			returnHash.put("viewUrl",viewUrl);
		}

		return returnHash;
	}

	@Override
	public HashMap createAppFromFormDS(HttpServletRequest request, String loginUserZuid, String appName, boolean isPublic,boolean isFormPublic,boolean isViewPublic,String formName,String formScript,String access,Locale locale,String workSpaceOwner,String timeZone,CreatorRequest populateRequest) throws Exception {

		long layoutID = Long.parseLong(AppCreatorUtil.createLayout().toString());
		String linkName = request.getParameter("linkName");
		Hashtable createAppHash  = AppCreatorUtil.createApplication (layoutID, appName, "", loginUserZuid, access, true, "dd-MMM-yyyy",workSpaceOwner,timeZone,linkName,formName);
		DataObject createAppDO = (DataObject)createAppHash.get("DataObject");
		Row createAppRow = createAppDO.getRow("WebApplication");
		long appID =  Long.parseLong(createAppRow.get("APPLICATION_ID").toString());
		long pageID =  Long.parseLong(createAppHash.get("Default_Page_ID").toString());
		// The request's linkName may be null or adjusted on creation, so the link name actually
		// stored is read back.
		linkName = (String)createAppRow.get("LINK_NAME");
		HashMap returnMap = new HashMap();
		if(BusinessUtil.isNewPopulation()){
			WorkflowBean wfBean = new WorkflowBean();
			// Both ZUIDs must be numeric. A null workSpaceOwner throws NumberFormatException here.
			wfBean.setLoginZUID(Long.parseLong(loginUserZuid));
			wfBean.setOwnerZUID(Long.parseLong(workSpaceOwner));
			wfBean.setAppLinkName(linkName);
			wfBean.setScript(formScript);
			wfBean.setIsNewPopulation(BusinessUtil.isNewPopulation());
			returnMap = addNewFormFileFromDS(request, wfBean, true, 1, appID, pageID, isPublic, isFormPublic, isViewPublic);
		}else{
			returnMap = addNewFormFromDS(request,appID, pageID, true, formName, isPublic, isFormPublic, isViewPublic, formScript, workSpaceOwner,1,populateRequest);
		}

		returnMap.put("appLinkName",linkName);
		returnMap.put("appId",appID);

		return returnMap;
	}

	@Override
	public HashMap addNewFormFromDS(HttpServletRequest request, Long appid, Long pageId, boolean autoView, String formname, boolean isPublic,boolean isFormPublic,boolean isViewPublic,String formScript,String loginUser,int dataStorage,CreatorRequest populateRequest) throws Exception {

		Long formid = null;
		Long flinkId = null;
		Long vid = null;
		String successMsg = "";
		HashMap returnMap = new HashMap();
		String labelName = AppScriptUtil.generateDelugeFmNameWithAppid(appid,formname,"form");
		int brindex = formScript.indexOf("{");
		// The label is taken as the text from index 4 up to the first "{". For a script starting
		// "form Orders {", this gives " Orders ", which is then swapped for " " + labelName + " "
		// so the spacing is kept. With no "{", or a "{" before index 4, substring throws
		// StringIndexOutOfBoundsException.
		String oldlabName = formScript.substring(4,brindex);
		String modlabelName = " "+labelName+" ";
		formScript = AppCreatorUtil.findReplace(formScript,oldlabName,modlabelName);
		formScript = AppCreatorUtil.findReplace(formScript,"$$dispName$$",formname);
		Hashtable formVals =  PopulatePageData.addNewContent(request, appid,formScript, loginUser, populateRequest,FormEnums.FormCategory.NORMAL_FORM.getFormCategory());
		returnMap.put("formLinkName",labelName);
		DataObject formdobj = (DataObject)formVals.get("dataobject");
		Row pgCompRow = formdobj.getRow("Page_Component");
		pgCompRow.set("PAGE_ID",pageId);
		formdobj.updateRow(pgCompRow);
		Row frmRow = formdobj.getRow("Form");
		frmRow.set("FORM_TYPE",Integer.valueOf(dataStorage));
		formdobj.updateRow(frmRow);
		formdobj = AppCreatorUtil.getPersistence().update(formdobj);
		// The form is looked up again by page and generated label name. If no row matches, formid
		// and formLinkID stay null and no view, sharing or section mapping is done.
		Row formRow = AppCreatorUtil.getFormRowForPageId(pageId,labelName);
		if(formRow != null){
			formid = (Long)formRow.get("FORM_ID");
			flinkId = (Long)formRow.get("FORM_LINK_ID");
			if(isPublic || isFormPublic){
				List pubList = new ArrayList();
				pubList.add(DataModelConstants.PUBLIC_USER_EMAILID);
				shareToUsers(pubList,loginUser,formid,pageId,appid,"","","","form",null);
			}
				if(autoView){
					String viewName = request.getParameter("viewName");
					// The viewName parameter arrives URL-encoded. Without it the default is
					// formname + " View", and it stays null if both are null.
					if(viewName != null){
						viewName = URLDecoder.decode(viewName, "UTF-8");
					}else if(formname != null){
						viewName = formname +" View";
					}	
					String fromService = request.getParameter("fromService");
					int viewtype = 1;
					// Only the "zohointranet" service (case-insensitive) changes the view type.
					// Every other caller gets type 1.
					if(fromService != null && fromService.equalsIgnoreCase("zohointranet")){
						viewtype = 3;
					}
					DataObject vdobj = addNewView(appid,formid,pageId,loginUser,viewName,false,false,false,false,false,viewtype,10,-1L,0L,true,true,autoView,null,"",null,null);
					Row vrow = vdobj.getFirstRow("AppCreator_Views");
					vid = (Long) vrow.get("VIEW_ID");
					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
					ZCView zcView =  mmb.getView(vid);
					ViewBlockUtil.triggerInServiceMigration(zcView, Long.parseLong(loginUser));
					Row vPageCompRow =  vdobj.getFirstRow("Page_Component");
					returnMap.put("viewLinkName",vPageCompRow.get("COMPONENT_NAME"));
					returnMap.put("viewId",vid);
					if(isPublic || isViewPublic){
						List pubList = new ArrayList();
						pubList.add(DataModelConstants.PUBLIC_USER_EMAILID);
						shareToUsers(pubList,loginUser,vid,pageId,appid,"","","","view",null);
					}					
					boolean isOrg = (request.getAttribute("isOrg") == null) ? false : ((Boolean)request.getAttribute("isOrg")).booleanValue();
					if(isOrg){
						Row row = new Row("User_Components");
						row.set("PAGE_COMPONENT_ID",vid);
						row.set("USER_ID" , AppCreatorAuthUtil.getAppUserId());
						vdobj.addRow(row);
						AppCreatorUtil.getPersistence().update(vdobj);
						OrgUtil.addPortalUsersForReport(vid);
					}

				}
			successMsg = flinkId+"";
		}
		// A page id of 0 is treated like no page, so section mapping needs a real page and a found
		// form.
		if(pageId != null && pageId != 0 && formid != null ){
			ZohoCreatorUtil.mapPageCompToSection(appid ,formid ,pageId ,new HashMap());
		}
		returnMap.put("formLinkID",flinkId);

		return returnMap;
	}

}
