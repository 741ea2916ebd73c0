package com.zoho.creator.edit.action;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.application.Application;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.Packages;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONObject;

public class ApplicationSettings extends ApplicationEditBean{

  /**
   * Handles the settings form post and always answers in plain text. The answer is "success:" plus
   * the HTML-encoded new link name, a localized validation message, or "error" when anything
   * throws. The app properties below are written before the name checks, so a request rejected by
   * those checks still keeps its property changes.
   */
  public void saveAppSettings(){
    PrintWriter out=null;
    try{
      response.setContentType("text/html");
      response.setCharacterEncoding("UTF-8");
      out=response.getWriter();
      ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication( getAppLinkName());
      String oldAppName= app.getApplicationName();
      String oldAppLinkName = app.getApplicationLinkName();
      
      ApplicationBean appBean=new ApplicationBean();
      BeanUtils.populate(appBean, request.getParameterMap());
      String loginUserTimezone= request.getParameter("loginUserTimezone"); 
      // A ticked checkbox sends "on" and an unticked one sends nothing, so anything other than
      // "on" is stored as "false".
      if ("on".equals(loginUserTimezone))
      {
    	  loginUserTimezone="true";
      }
      else
      {
    	  loginUserTimezone="false"; 
      }
      int propId1 = 14;
      ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")), app.getApplicationId(), propId1, loginUserTimezone);
      
      
      appBean.setFeatureProperty(app.getFeatureProperty());
      String iconType = appBean.getAppIconType();
      String iconName = appBean.getAppIconName();
      String iconTheme = appBean.getAppIconTheme();
      //Icon properties are saved only when type, name and theme are all given
      if(iconType != null && iconName != null && iconTheme != null)
      {
        propId1 = 16;
        ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")), app.getApplicationId(), propId1, iconName);
        
        propId1 = 15;
        ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")), app.getApplicationId(), propId1, iconType);
        
        propId1= 17;
        ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")), app.getApplicationId(), propId1, iconTheme);
      }

      ArrayList<String> applnIds=new ArrayList();
      ArrayList<Long> ids=new ArrayList<Long>();
      Boolean showSignupLink=true;
      String signinUsingValue= "Zoho";
      String domainName= appBean.getDomainName();
      String[] allowedDomainName= null; 
      String[] allowSubDomainName= null;
      
      // When the field is absent the link stays shown, and any value other than "on" hides it;
      // federated login below follows the same rule.
      if(appBean.getShowSignupLink()!=null){
        showSignupLink =  ("on".equalsIgnoreCase(appBean.getShowSignupLink()));
      }
      
      Boolean showFederatedLogin = true;
      
       if(appBean.getShowFederatedLogin()!=null){
        showFederatedLogin =  ("on".equalsIgnoreCase(appBean.getShowFederatedLogin()));
      }
      // These two flags are saved only when sign-in is Zoho.
      if(appBean.getSigninUsing()!= null && appBean.getSigninUsing().equalsIgnoreCase("Zoho")){
        propId1= 1203;
        ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")), app.getApplicationId(), propId1, showFederatedLogin.toString());
        
        propId1 = 1204;
        ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")), app.getApplicationId(), propId1, showSignupLink.toString());
        
      }

      // Any other or missing sign-in value leaves "Zoho", and that value is always stored as
      // property 1201.
      if("Google".equalsIgnoreCase(appBean.getSigninUsing())){
        signinUsingValue= "Google";
      }
      else if("GoogleApps".equalsIgnoreCase(appBean.getSigninUsing())){
        signinUsingValue = "GoogleApps";
        // The domain is kept only when one is given; otherwise the stored value is left as it was.
        if(domainName!=null)
        {
          propId1 = 1202;
          ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")), app.getApplicationId(), propId1, domainName);
        }
       
      }
      else if("Yahoo".equalsIgnoreCase( appBean.getSigninUsing())){
        signinUsingValue = "Yahoo";
      }
      // A missing isOrg attribute counts as false.
      boolean isOrg=(Boolean)request.getAttribute("isOrg")==null?false:(Boolean)request.getAttribute("isOrg");
      if(isOrg){
        Long profileId = appBean.getDefaultProfile();
        if(profileId!=null)
        {
          propId1 = 1205;
          ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")), app.getApplicationId(), propId1, profileId.toString());
        }
        Long roleId = appBean.getDefaultRole();
        if(roleId!=null)
        {
          propId1 = 1206;
          ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")),app.getApplicationId(), propId1, roleId.toString());
        }
     }
     
     propId1=1201;
     ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")), app.getApplicationId(), propId1, signinUsingValue);
    
     appBean.setAppLinkName(getAppLinkName());
     appBean.setAppID(app.getApplicationId());
     // When the name is empty, an empty link name gets the link-name message first; otherwise the
     // name message is shown.
     if(appBean.getAppName().equals(""))
     {
        if(appBean.getNewAppLinkName().equals("")){
          out.print(getText("zc.settings.applnlinknamemsg"));
          return;
        }
          out.print(getText("zc.settings.nameforapp"));
          return;
     }

     if(appBean.getAppName().length()>50)
     {
        out.print(getText("zc.settings.shortnameforapp"));
        return;
     }
     if(appBean.getNewAppLinkName().equals(""))
     {
        out.print(getText("zc.settings.linknamemsg"));
        return;
     }
     else if(!appBean.getNewAppLinkName().matches("[a-zA-Z].*"))
     {
        out.print(getText("zc.settings.applinknamevalidation"));
        return;
     }
     
     if(appBean.getNewAppLinkName().length()>50)
     {
        out.print(getText("zc.settings.shortnameforapplink"));
        return;
     }
     
     // The duplicate-name lookup is skipped when only the letter case changes. The rename check
     // further down compares exactly, so a case-only change still renames the shared application.
     if (!oldAppName.equalsIgnoreCase(appBean.getAppName()))
     {
       boolean isAppAlreadyPresent = AppCreatorUtil.isAppAlreadyPresent(appBean.getAppName());
       if(isAppAlreadyPresent)
       {
         List<String> args = new ArrayList();
         args.add(IAMEncoder.encodeHTML(appBean.getAppName()));
         out.print(getText("zc.settings.providediffnamemsg", args));
         return;
       }
     }
     
     String newLinkName =ZohoCreatorUtil.replaceAppName(appBean.getNewAppLinkName());
     // Uniqueness and the portal rebrand run only when the normalized link name differs from the
     // current one.
     if(!appBean.getAppLinkName().equals(newLinkName))
     {
       List linknames = AppCreatorUtil.getLinkNames();
       int i = 1;
       // Make the link name unique by replacing or appending a counter
       while(linknames.contains(newLinkName))
       {
       if(newLinkName.indexOf(i+"") != -1){
           int ind=newLinkName.indexOf(i+"");
           i++;
           newLinkName=newLinkName.replace(newLinkName.charAt(ind),' ');
           newLinkName=ZohoCreatorUtil.removeSpace(newLinkName);
           newLinkName=newLinkName.concat(i+"");
        }else{
           newLinkName=newLinkName+i;
        }
       
       
       }

       // The portal rebrand keys are sent here, before the empty-name and public-status checks
       // further down, so a later early return does not undo them.
       DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(appBean.getAppID(), getSharedBy());
       if(!dobj.isEmpty()){
       Row row = dobj.getRow("Customer_Portals");
       
       String serverName;
       if(row.get("CUSTOM_DOMAIN") != null){
        SelectQuery selectQuery = new SelectQueryImpl(new Table("My_Domains"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.addJoin(new Join("My_Domains", "Customer_Portals", new String[]{"MY_DOMAIN_ID"}, new String[]{"CUSTOM_DOMAIN"}, 1));
        selectQuery.setCriteria(new Criteria(new Column("Customer_Portals", "APPLICATION_ID"), appBean.getAppID(), 0));
        DataObject mydomaindobj = ZohoCreatorUtil.getPersistence().get(selectQuery);
        Row domainRow = mydomaindobj.getRow("My_Domains");
        String portalDomainName = (String) domainRow.get("DOMAIN_NAME");
        serverName = "https://"+portalDomainName;
       }
       else{
       String subDomain = MetaManagerBeanImpl.getInstance().getAccount().getClientSubDomain();
       serverName = "https://" + subDomain + ClientPortalUtil.DEFAULT_PORTAL_DOMAIN;
       }
      
       JSONObject rebrandValues = new JSONObject();
       String portalUrl = serverName + "/portal/" + newLinkName;
       
       Row customerPortalRow = dobj.getRow("Customer_Portals");
       Long clientZAID = (Long) customerPortalRow.get("IAM_PORTAL_ID");
       rebrandValues.put("LINK_NAME", newLinkName);
       rebrandValues.put("PORTAL_URL", portalUrl);
       
       
       CreatorIAMUtil.updateRebrandKeys(clientZAID.toString(), rebrandValues);
       
     }
     }
     // Normalization can leave nothing, and an empty result is rejected here.
     if( newLinkName.isEmpty() )
      {
     		out.print(getText("zc.settings.linknamemsg"));
        return;
      }
     else{
    	 appBean.setNewAppLinkName(newLinkName);
     }
     appBean.setUpdate(true);
     appBean.setOwnerZUID(getSharedByZUID());
     
     // Making the app public needs the public status to be exactly 1.
     if(appBean.isPublic()) {
    	 int enablePublicStatus = AppCreatorUtil.getEnablePublicStatus();
    	 if(enablePublicStatus != 1) {
    		 out.print(getText("zc.settings.applicationdisablepublic"));
    		 return;
    	 }
     }
      Application apps=new  Application(appBean);
      Persistence pers = ZohoCreatorUtil.getPersistence(getSharedBy());
      DataObject dobj = pers.constructDataObject();
      Row row = apps.updateAppSettings();
      dobj.addRow(row);
      // A failure in the Zoho One notification is only logged and does not stop the save.
      if (!oldAppName.equalsIgnoreCase(appBean.getAppName())) {
    	  try {
    		  ZohoOneOrg org = ZohoOneUtil.getCurrentZohoOneOrg();
    		  if (org != null) {
    			  if (ZohoOneAPIUtil.isCustomAppPublishedInZO(org, appBean.getAppID().toString())) {
    				  logger.log(Level.SEVERE, "APP_EDIT_ZOHO_ONE_NOTIFICATION App Name Change sending notification for appID :: {0} orgID :: {1}", new String[] {appBean.getAppID().toString(), getSharedBy()});
    				  JSONObject resourceObject = new JSONObject();
    				  resourceObject.put("custom_action", "edit_display_name");
    				  resourceObject.put("customapp_id", appBean.getAppID());
    				  resourceObject.put("display_name", appBean.getAppName());
    				  ZohoOneAPIUtil.sendServiceNotification(org, Long.parseLong(getSharedBy()), "creator", ZohoOneUtil.Action.APPACCOUNT.name(), ZohoOneUtil.Operation.UPDATE, resourceObject, null);
    			  }
    		  }
    	  }
    	  catch (Exception ex) {
    		  logger.log(Level.SEVERE, "APP_EDIT_ZOHO_ONE_NOTIFICATION Exception sharedBy {0} :: appID :: {1}", new String[] {getSharedBy(), appBean.getAppID().toString()});
    		  logger.log(Level.SEVERE, "Exception", ex);
    	  }
      }

      // The portal account name is sent on every save, whether or not the name changed.
      Customer_Portals portalObj = app.getCustomerPortalEntity();
      if(portalObj!=null){
        Long zaid = portalObj.getIamPortalId();
        IAMProxy.getInstance().getClientPortalAPI(zaid.toString()).updateAccountName(zaid.toString(), appBean.getAppName(), appBean.getAppName());
      }

      // Shared-app renaming and the reports database follow both name and link-name changes.
      if(!oldAppName.equals(appBean.getAppName()) || !oldAppLinkName.equals(newLinkName)){
        ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(getSharedBy());
        zohoBean.renameSharedApplication(dobj,oldAppName,oldAppLinkName,String.valueOf(getSharedByZUID()));
        
        DataObject appDetailsDOReports=ReportsUtil.getAllZCAppVsRepDBDO(false);
  	
  	Row zcAppVsRepDBRow = appDetailsDOReports.getRow("ZCApp_Vs_ReportsDB",new Criteria(new Column("ZCApp_Vs_ReportsDB", "APPLICATION_ID"), appBean.getAppID(), 0));
		if(zcAppVsRepDBRow != null ){
		  Long zrDBID=(Long)zcAppVsRepDBRow.get("DATABASE_ID");
		  String zrDBName= (String)zcAppVsRepDBRow.get("DATABASE_NAME");
		  // The reports database is renamed only when its name differs from the app name and the
		  // chosen name is actually new.
		  if(!zrDBName.equals(appBean.getAppName()))
                  {
		    Criteria dbNameCri=new Criteria(new Column("ZCApp_Vs_ReportsDB", "APPLICATION_ID"), appBean.getAppID(), 1);
		    String newZRDBName=ReportsUtil.getZRDatabaseName(appDetailsDOReports, dbNameCri, appBean.getAppName());
		    if(!zrDBName.equals(newZRDBName))
                    {
		        zcAppVsRepDBRow.set("DATABASE_NAME",newZRDBName); 
		        appDetailsDOReports.updateRow(zcAppVsRepDBRow); 
		        AppCreatorUtil.getPersistence().update(appDetailsDOReports);
		        ReportsUtil.renameDBInZohoReports(null, zrDBID, newZRDBName);
		      }
		    }
		  }
    }

      // These are read before commitAppToDB. A null list, or a change limited to column index 5,
      // skips the page-component timestamp update below.
      List columnIndices = row.getChangedColumnIndices();
      apps.commitAppToDB();

  		if(!oldAppName.equals(appBean.getAppName())) {
  		  TranslationUtil.doTranslation(app, new String[]{appBean.getAppName()}, new String[]{"App."+app.getApplicationId()}, getSharedBy(), getLoginUser());
 		  ZCUsers zcUser=PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(Long.parseLong(getSharedBy()));
  		  if(zcUser.isCreatorDeveloperAccount()||zcUser.isServiceCreatorDeveloperAccount()) 
  		  {
  			  ZCAccount zcaccPackages=MetaManagerBeanImpl.getInstance().getAccount(); 
  			  if(zcaccPackages!=null&&zcaccPackages.getAppPackagesMap()!=null) {
  				  // Only the first package linked to the app is renamed.
  				  List<Packages> appPackages=(List)zcaccPackages.getAppPackagesMap().get(app.getApplicationId());
  				  if(!appPackages.isEmpty()) {
  					Long pacakgeId=appPackages.get(0).getPackageId();
  					UpdateQuery updateQuery=new UpdateQueryImpl("Packages");
  					Criteria criteria=new Criteria(new Column("Packages", "PACKAGE_ID"), pacakgeId, 0);
  					updateQuery.setCriteria(criteria);
  					updateQuery.setUpdateColumn("NAME",appBean.getAppName());
  					ZohoCreatorUtil.getPersistence().update(updateQuery);
  				  }
  			  }
  		  }
  		}
      if((columnIndices!=null)&&!(columnIndices.size()==1&&columnIndices.contains(5))){
        ZohoCreatorUtil.updateModifiedTimeForPageComp(appBean.getNewAppLinkName());
      }

      if(!isOrg){
      // new Long throws on a non-numeric value, which ends in the "error" response.
      Long developerId=appBean.getDevloperList()!=null? new Long(appBean.getDevloperList()):null;
      if(developerId!=null)
      {
        OrgUtil.addOrUpdateOrgAppOwner(appBean.getAppID(), developerId);		
      }
      }
      else{
        String dev= appBean.getDevloperList() != null ? appBean.getDevloperList(): "";
   		// For org accounts, "none" removes the app's users that hold its profile of type 3.
   		if(dev.equals("none")){
        Criteria devCriteria = new Criteria(new Column("Profiles", "TYPE"),3,0);
        devCriteria = devCriteria.and(new Criteria(new Column("Profiles", "APPLICATION_ID"),app.getApplicationId(),0));
        
        DataObject dob = ZohoCreatorUtil.getPersistence().get("Profiles", devCriteria);
        if(!dob.isEmpty()){
        	Long devProfileId = (Long)dob.getRow("Profiles").get("PROFILE_ID");
        	Criteria deleteCri = new Criteria(new Column("MyAppUsers", "PROFILE_ID"),devProfileId,0);
        	deleteCri = deleteCri.and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"),app.getApplicationId(),0));
        	ZohoCreatorUtil.getPersistence().delete(deleteCri);
        }
        }
      }
      int allowViewSaveStrip =2;
      // The value is 2 when the field is sent at all and 0 when it is absent; it is stored through
      // property 11.
      if(appBean.getAllowViewSaveStrip()==null)
      {
        allowViewSaveStrip = 0;
      }
      apps.addOrUpdateAllowViewSaveStrip(getSharedByZUID(), appBean.getAppID(), 11, allowViewSaveStrip+"");
      out.print("success"+":"+IAMEncoder.encodeHTML(appBean.getNewAppLinkName()));
    }
    catch(Exception e){
      logger.log(Level.SEVERE, e.getMessage(), e);
      out.print("error");
    }
  }

  
}
