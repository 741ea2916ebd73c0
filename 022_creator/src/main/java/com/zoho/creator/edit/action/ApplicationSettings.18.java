package com.zoho.creator.edit.action;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import org.json.JSONArray;
import org.json.JSONObject;

public class ApplicationSettings extends ApplicationEditBean
{

public String settingpage = "/appbuilder/edit/app/jsp/";

/*createAppSearchCustomLayout()
 *Sets the custom search layout flag and adds every form of the
 *application to the search layout in its current order
 */
public String createAppSearchCustomLayout() throws Exception
{

 	try
  {
  ZCApplication app= MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
  Long appId = app.getApplicationId();
  Long featureProp = app.getFeatureProperty();
  UpdateQuery updateLayoutQuery = new UpdateQueryImpl("WebApplication");
  updateLayoutQuery.setCriteria(new Criteria(new Column("WebApplication","APPLICATION_ID"),appId,0));
  updateLayoutQuery.setUpdateColumn("FEATURE_PROPERTY", featureProp | 2L);
  AppCreatorUtil.getPersistenceLite().update(updateLayoutQuery); 
  DataObject dataObj = new WritableDataObject();
  int seqNo = 1;
  for(Form form : app.getFormEntitiesList())
  {
   Row row = new Row("Application_Search");
   row.set("FORM_ID", form.getFormId());
   row.set("APPLICATION_ID", appId);
   // Forms are numbered from 1 in the order the application lists them.
   row.set("SEQ_NO", seqNo++);
   dataObj.addRow(row);
  }
  AppCreatorUtil.getPersistenceLite().add(dataObj);
  settingpage=settingpage+"appsearchsetting.jsp";
  return "success";
 }
 catch (Exception e)
 {
  logger.log(Level.SEVERE,"Exception",e);
  return "error";
 }
}

/*deleteAppSearchCustomLayout()
 *Toggles the custom search layout flag and deletes the
 *search layout rows of the application
 */
public String deleteAppSearchCustomLayout() throws Exception
{

 	try
  {
  ZCApplication app= MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
  Long appId = app.getApplicationId();
  Long featureProp = app.getFeatureProperty();
  UpdateQuery updateLayoutQuery = new UpdateQueryImpl("WebApplication");
  updateLayoutQuery.setCriteria(new Criteria(new Column("WebApplication","APPLICATION_ID"),appId,0));
  // XOR flips bit 2 rather than clearing it, so the custom layout flag is cleared only when it is
  // already set. createAppSearchCustomLayout sets the same bit with OR.
  updateLayoutQuery.setUpdateColumn("FEATURE_PROPERTY", featureProp ^ 2L);
  AppCreatorUtil.getPersistenceLite().update(updateLayoutQuery);
  ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("Application_Search","APPLICATION_ID"),appId,0));
  settingpage=settingpage+"appsearchsetting.jsp";
  return "success";
 }
 catch (Exception e)
 {
  logger.log(Level.SEVERE,"Exception",e);
  return "error";
 }
}

/*updateAppSearchCustomLayout()
 *Replaces the search layout of the application with the
 *form order given in the request
 */
public String updateAppSearchCustomLayout()
{
 try
  {
	  //Layoutconf is a custom jsonstring format having orders of form display in search mode
	JSONArray jsonArr = new JSONArray(request.getParameter("layoutconf"));
	ZCApplication app= MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
	SelectQuery query = new SelectQueryImpl(Table.getTable("Application_Search"));
	query.addSelectColumn(Column.getColumn(null,"*"));
	query.setCriteria(new Criteria(Column.getColumn("Application_Search","APPLICATION_ID"),app.getApplicationId(),0));
	DataObject dataObj = ZohoCreatorUtil.getPersistenceLite().get(query);
	// Existing layout rows are marked deleted in the same DataObject, so the update below applies
	// the removals and the new order together.
	dataObj.deleteRows("Application_Search",(Criteria) null);
	for(int i=0;i<jsonArr.length();i++)
	{
		JSONObject jsonObj = jsonArr.getJSONObject(i);
	    ZCForm form = app.getForm(jsonObj.get("formlinkname").toString());
	    Row row = new Row("Application_Search");
	    row.set("FORM_ID", form.getFormId());
	    // Positions start at 1 in request order, matching the numbering used by
	    // createAppSearchCustomLayout.
	    row.set("SEQ_NO", i+1);
	    row.set("APPLICATION_ID", app.getApplicationId());
	    dataObj.addRow(row);
	  }
	ZohoCreatorUtil.getPersistenceLite().update(dataObj);
	settingpage=settingpage+"appsearchsetting.jsp";
	   return "success";
}
catch(Exception e)
{
	logger.log(Level.SEVERE,"Exception",e);
	return "error";
}
}	

/**
 * Toggles the search box flag of the application to show the search box
 * @return String
 */
public String showSearchBox()
{
	try
	  {
		  ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		  Long appId = app.getApplicationId();
		  Long featureProp = app.getFeatureProperty();

		  UpdateQuery updateLayoutQuery = new UpdateQueryImpl("WebApplication");
		  updateLayoutQuery.setCriteria(new Criteria(new Column("WebApplication","APPLICATION_ID"),appId,0));
		  // XOR flips bit 4, which hideSearchBox sets with OR to hide the box. The box is shown
		  // only if the bit was set before this call.
		  updateLayoutQuery.setUpdateColumn("FEATURE_PROPERTY", featureProp ^ 4L);
		  AppCreatorUtil.getPersistenceLite().update(updateLayoutQuery);
		  settingpage=settingpage+"appsearchsetting.jsp";
	    return "success";
   }
   catch(Exception e)
   {
	   logger.log(Level.SEVERE,"Exception",e);
	   return "error";
   }
}	

/**
 * Sets the search box flag of the application to hide the search box
 * @return String
 */
public String hideSearchBox()
{
	try
	  {
		  ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		  Long appId = app.getApplicationId();
		  Long featureProp = app.getFeatureProperty();

		  UpdateQuery updateLayoutQuery = new UpdateQueryImpl("WebApplication");
		  updateLayoutQuery.setCriteria(new Criteria(new Column("WebApplication","APPLICATION_ID"),appId,0));
		  updateLayoutQuery.setUpdateColumn("FEATURE_PROPERTY", featureProp | 4L);
		  AppCreatorUtil.getPersistenceLite().update(updateLayoutQuery); 
		  settingpage=settingpage+"appsearchsetting.jsp";
	    return "success";
  }
  catch(Exception e)
  {
	   logger.log(Level.SEVERE,"Exception",e);
	   return "error";
  }
}	

	
/**
*change From and Replyto Email Address
*/
public void changePortalFromAndReplyto()
{
	PrintWriter out=null;
	boolean result;
	try
	{
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		out =response.getWriter();
		ZCAccountUsers.getInstance().getSuperAdminEmail();
		String email=request.getParameter("email");
		String emailType=request.getParameter("emailType");
		result = ClientPortalUtil.changeFromAndReplyTo(email, emailType,getAppLinkName(),request);
		if(result)
			{
				out.print("success");
				return;
			}
	}
	catch(Exception e)
	{
		logger.log(Level.SEVERE, "Exception in changing From and ReplyTo email", e);  
	}
	// Reached when the change returns false or throws. The success path returns early, so only one
	// word is written.
	out.print("error");
}



private void fillValueStack(String type)
{
	// For Creator5 apps only the quick share flag is cleared. Other apps get the settings
	// restriction message and icon values.
	if(ZohoCreatorUtil.isCreator5App(getAppLinkName()))
	{
		this.addToValueStack("ISQUICKSHARE",Boolean.FALSE);
	}
	else
	{
		this.addToValueStack("settingsScreen",true);
		this.addToValueStack("settingsTab","customerportal");
		this.addToValueStack("className","zc-c4-settings-restrict");
		this.addToValueStack("infoMsg",getText("zc.settings.usersAndPermissions.shareRestrictMessage"));
		this.addToValueStack("compDispName",getText("zc.settings.usersAndPermissions.share"));
		this.addToValueStack("iconClass","zc-c4-noedit-settings-icon");
		this.addToValueStack("type",type);
	}
}


public String showHideSectionComp()
{
	try
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		// parseBoolean yields false for a missing value or anything other than "true" in any case.
		Boolean showPageComp = Boolean.parseBoolean(request.getParameter("isvisible"));
		// A missing or non-numeric id throws here and falls to the catch below.
		Long sectionId = Long.parseLong(request.getParameter("sectionId"));
		Long compId = Long.parseLong(request.getParameter("pageCompId"));
		Integer deviceType = Integer.parseInt(request.getParameter("deviceType"));
		ApplicationBean appBean = new ApplicationBean();
		appBean.setAppLinkName(getAppLinkName());
		appBean.setOwnerZUID(getSharedByZUID());
		PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
        boolean sectionRefresh = false;
        if(deviceType == 2 || deviceType == 3)
        {
        	DataObject dobj = ZohoCreatorUtil.getDeviceSectionDO(app.getApplicationId(), deviceType);
			// If no device section data exists yet for this device type, it is populated first.
			// The requested sectionId is then replaced by the section that holds compId in the
			// newly populated device config, and the page is told to refresh its sections.
			if(dobj == null || dobj.isEmpty() || dobj.getRow("Application_Section") == null)
			{
				ZohoCreatorUtil.populateDeviceSectionAndPageComp(app, deviceType);
				sectionId = ZohoCreatorUtil.getSectionIdFromPageComponentId(compId, ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType));
                sectionRefresh = true;
                // The application is fetched again so that the sections just populated are
                // included, and each one is marked as modified.
                List<Application_Section> appSections = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationSectionList(deviceType);
				for(Application_Section section : appSections)
				{
					AppUpdateManager.getInstance().updateModifiedTime(PackageUtil.getPackageComponentTypeForDevice(deviceType).getIntValue(), section.getSectionId(), false);
				}
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTIONORDER, 
						MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId(), 
						 PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			}
        }
		populatePageDetails.updateSectionCompVisibility(app, appBean, sectionId, compId, showPageComp, deviceType);
		AppUpdateManager.getInstance().updateModifiedTime(PackageUtil.getPackageComponentTypeForDevice(deviceType).getIntValue(), sectionId, true);
		// Fetched again so the value stack reflects the visibility change just saved.
		app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
        addToValueStack("sectionRefresh", sectionRefresh);
		addToValueStack("ZCAPP", app);
        addToValueStack(SectionUtil.getSectionDetails(app, deviceType));
		addToValueStack("deviceType",deviceType);
		addToValueStack("sectionComp", SectionUtil.getDeviceComponentDetails(app, deviceType));
		return "success";
	}
	catch(Exception e)
	{
		logger.log(Level.SEVERE,e.getMessage(),e);
	}
	// Failures are logged and still return "success".
	return "success";
}

public static String getGMTTimeZone(TimeZone timeZone){
	String gmtDiff = "";	
	// Raw offset in milliseconds, excluding daylight saving. For example, +5:30 is 19800000 ms:
	// 19800 s, 330 min, hrs 5, availMin 30, giving "GMT+5:30". +1:00 gives hrs 1 and availMin 0,
	// so the result is "GMT1:00" with no plus sign.
	int offset = timeZone.getRawOffset();
	int sec = offset/1000;
	int totalMin = sec/60;
	int hrs = totalMin/60;
	int availMin = 0;
	// Integer division truncates toward zero, so hrs keeps the sign while the minutes are taken
	// from the absolute value.
	if(totalMin < 0){
		totalMin = -totalMin;
	}
	availMin = totalMin%60;
	
	// A nonzero offset of under one hour leaves hrs at 0 with availMin nonzero, and returns the
	// empty string.
	if(hrs == 0)
	{
		if(availMin == 0){
			gmtDiff = "GMT0:00";
		}
	}
	else if(availMin <= 10){	
		gmtDiff = "GMT"+hrs+":0"+availMin;	
	}
	else{
		gmtDiff = "GMT+"+hrs+":"+availMin;	
	}
	return gmtDiff;
}

public String validateAppName(String appName,String oldAppName,boolean isLinkName) throws Exception{
	// An empty result means the name passed. Later checks overwrite earlier messages, so only the
	// last failing check's message is returned.
	String result ="";
	if(isLinkName){
		if(appName.equals("")){
			
			result = getText("zc.settings.linknamemsg");
		}
		if(appName.length()>50){
			
			result = getText("zc.settings.shortnameforapplink");
		}
	}
	else{
		if (appName.equals("")) {
			result = getText("zc.settings.nameforapp");
		}
		if (appName.length() > 50) {
			
			result = getText("zc.settings.shortnameforapp");
		}
		// The duplicate check runs only for display names that differ from the old name ignoring
		// case, so a case-only rename never hits it.
		if (!oldAppName.equalsIgnoreCase(appName)) {
		    boolean isAppAlreadyPresent = AppCreatorUtil.isAppAlreadyPresent(appName);
		    if (isAppAlreadyPresent){
				List<String> args = new ArrayList<String>();
				// The name is HTML-encoded before it goes into the message text.
				args.add(IAMEncoder.encodeHTML(appName));
		    		result = getText("zc.settings.providediffnamemsg",args);
			}
		}
	}
	return result;
}
}
