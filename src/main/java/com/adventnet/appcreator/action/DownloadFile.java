package com.adventnet.appcreator.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ImageAnnotationUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.criteriabuilder.object.CriteriaObject;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.MyAppGroup;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCSharedForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadFile extends DispatchAction
{
 // The logger
 private static Logger logger =
    Logger.getLogger(DownloadFile.class.getName());

 public ActionForward execute(ActionMapping mapping, ActionForm form,
                 HttpServletRequest request, HttpServletResponse response)
                    throws ServletException, DataAccessException, IOException, JSONException
 {
   String appOwnerZuid = AppCreatorUtil.getZohoSpaceId().toString();
   String accessBy = request.getParameter("accessBy");
   String appOwnerName = (String)request.getAttribute("sharedByDisp");
   String filePath= request.getParameter("filepath");
   String ipAddress = AppCreatorUtil.getIPAddress(request);
   InputStream input = null;
  int EOF = -1;
   try 
   {
     if (filePath!=null) {
       filePath = filePath.startsWith("/") ? filePath : "/"+filePath;
     }
     String loginUserZuid = AppCreatorUtil.getLoginUserZuid(request);
     String loginUserDisp;
     if (Boolean.parseBoolean(request.getParameter("isPortal"))) {
       loginUserDisp = (String)ClientPortalUtil.getUserDetails(appOwnerZuid, Long.parseLong(loginUserZuid)).get("userName");
     }else {
       loginUserDisp = AppCreatorUtil.getLoginUserName(request);
     }
     String loginUserEmail = AppCreatorUtil.getLoginUserEmail();
     String filePathName = AppCreatorUtil.findReplace(filePath, "/", "");
     String appLinkName = request.getParameter("appLinkName");
     String viewLinkName = request.getParameter("viewLinkName");
     String formLinkName = request.getParameter("formLinkName");
     String recLinkID = request.getParameter("recLinkID");
     String fieldLinkName = request.getParameter("fieldLinkName");
     String zcDownloadType = request.getParameter("zcDownloadType");
     String sharedByEmail = (String)request.getAttribute("sharedByEmailID"); 
     Long loginUserID = (Long) request.getAttribute("loginUserID");
     Boolean isCompressedImage = Boolean.parseBoolean(request.getParameter("isCompressedImage")) ;
     String imgType = request.getParameter("imageType");
     String thumb = request.getParameter("thumbType");
     int thumbType = 0 ;
     String imageName = request.getParameter("imageName");
    Integer imageType = 0;
    if(imgType!= null)
    {
       imageType = Integer.parseInt(request.getParameter("imageType"));
    }
     if(thumb!= null) 
    { 
      thumbType = Integer.parseInt(request.getParameter("thumbType")); 
    }
     if(fieldLinkName==null) {fieldLinkName="_";}
     if(appLinkName != null) {
       request.setAttribute("appLinkName", appLinkName);
     }
     if(viewLinkName != null) {
       request.setAttribute("viewLinkName", viewLinkName);
     }
     String baseLinkName =("".equals(formLinkName) || formLinkName==null) ? viewLinkName : formLinkName;
     request.setAttribute("type", "file");
     request.setAttribute("isDownloadFile", true);
     if(recLinkID != null) {
       JSONObject fieldMeta = new JSONObject(); 
       fieldMeta.put("recordID", recLinkID);
       fieldMeta.put("value", filePathName);
       fieldMeta.put("scopeName", appOwnerName);
       fieldMeta.put("appLinkName", appLinkName);
       fieldMeta.put("fieldLinkName", fieldLinkName);
       fieldMeta.put("componentLinkName", baseLinkName);
       request.setAttribute("redirecturl", ZohoCreatorUtil.formatFileFields(fieldMeta));
     }
     else {
       request.setAttribute("redirecturl", "/"+appOwnerName+"/"+appLinkName+"/"+baseLinkName+"/"+fieldLinkName+"/download/"+filePathName);
     }
     boolean isOwner = false;
     boolean isLinkedView = false;
     boolean isPublished = false;

     if(request.isUserInRole("2")){
       isOwner = true;
     }

     Long booleanExprID = null;
     List sortHashList = new ArrayList();
     Long origViewId = null;
     boolean isAllowed = false;
     boolean access = false;
     String viewPrivateLink = "";
     String prilink = request.getParameter("privatelink");
     if(prilink == null)
     {
     prilink = request.getParameter("privateLink");
     }
 try
 {
   DataObject appDetails = null;
   AuthModelContext authModelContext = new AuthModelContext (loginUserID, Long.parseLong(loginUserZuid), loginUserEmail );
   if(viewLinkName != null) {
   appDetails = AppCreatorUtil.getAppDetailsForViewName(appLinkName, viewLinkName, false,true);
       DataObject blankSubformDO = AppCreatorUtil.checkForBlankSubformView(appLinkName,viewLinkName);
       Row blankWebAppRow = blankSubformDO.getRow("WebApplication");
       logger.log(Level.INFO,  " DOWNLOAD FILE DEBUG appLinkName - {0} viewLinkName - {1} blankWebAppRow {2} appDetails {3} :::", new Object[]{appLinkName,viewLinkName,blankWebAppRow != null,appDetails != null});
       logger.log(Level.INFO,  " DOWNLOAD FILE DEBUG - {0} :::", new Object[]{appDetails != null && appDetails.getRow("AppCreator_Views") == null});
       if(blankWebAppRow != null){

         appDetails = DataAccess.constructDataObject();
         appDetails.merge(AppCreatorUtil.getAppDetailsForAppId(null, (String)blankWebAppRow.get("LINK_NAME")));

         Row viewRow = blankSubformDO.getRow("Page_Component");
         if(viewRow != null){
           Long viewID = (Long)viewRow.get("PAGE_COMPONENT_ID");
           request.setAttribute("viewID", viewID);

           DataObject viewDetailsDo = PersistenceUtil.getActualViewComponents(viewID);
           appDetails.merge(viewDetailsDo);
         }
         Row formRow = blankSubformDO.getRow("FORM_Page_Component");
         if(formRow != null){
           request.setAttribute("formID", formRow.get("PAGE_COMPONENT_ID"));
         }
         appLinkName=(String)blankWebAppRow.get("LINK_NAME");
       }    
   if(!isOwner && loginUserID != null)
   {
     Row appOwnerRow = appDetails.getRow("Application_Owner");
     if(appOwnerRow != null){
       Long userID = (Long)appOwnerRow.get("USER_ID");
       if(userID.longValue() == loginUserID.longValue() || ( AuthUtil.isPlatform() && userID != null)){
         isOwner = true;
       }
     }
   }
   if(appDetails == null || appDetails.getRow("AppCreator_Views")==null){
           logger.severe(" DOWNLOAD FILE LINE NO 228");
           return mapping.findForward("noaccess");
         }
   origViewId = (Long)appDetails.getRow("AppCreator_Views").get("VIEW_ID");

   logger.severe("::: IMAGE DOWNLOAD ACCESS PERMISSION PRIVATELINK :::"+prilink);
   if(prilink != null && !prilink.equals(""))
   {
     viewPrivateLink = AppCreatorUtil.getPageComponentLink(origViewId);
     isAllowed = viewPrivateLink.equals(prilink);
     isPublished = viewPrivateLink.equals(prilink);

   }
   
   }
   else if(formLinkName != null) {
    appDetails = AppCreatorUtil.getAppDetailsForformName(formLinkName, appLinkName);
   
   }



   logger.severe("::: IMAGE DOWNLOAD ACCESS PERMISSION IS_OWNER :::"+isOwner+" allowed :::"+isAllowed);



   boolean isOrg = request.getAttribute("isOrg") != null ? (Boolean)request.getAttribute("isOrg") : false;



   String linkedViewAppLinkName = request.getParameter("linkedViewAppLinkName");
   String linkedViewLinkName = request.getParameter("linkedViewLinkName");
   String linkedSubViewCompId = request.getParameter("linkSubViewCompId");
   String subFormLinkedViewId = request.getParameter("subFormLinkedViewId");
   Long linkedViewID = null ; 
   if(linkedViewLinkName != null){
     if(subFormLinkedViewId != null && !linkedViewAppLinkName.equals(appLinkName)){
       linkedViewAppLinkName = appLinkName;
     }
     DataObject linkViewAppDetailsDO = AppCreatorUtil.getAppDetailsForViewName(linkedViewAppLinkName, linkedViewLinkName,true);

     Row linkedViewPCRow = linkViewAppDetailsDO.getRow("Page_Component");
     linkedViewID = (Long) linkedViewPCRow.get("PAGE_COMPONENT_ID");
     SelectQuery linkedViewCompQuery = new SelectQueryImpl(new Table("View_Component"));
     linkedViewCompQuery.addSelectColumn(new Column(null,"*"));
     linkedViewCompQuery.addJoin(new Join("View_Component","SubView_Components",new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"},1));
     linkedViewCompQuery.addJoin(new Join("View_Component","Linked_View_Components",new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"},1));
     Criteria linkedViewCompCri = new Criteria(new Column("SubView_Components","SUBVIEW_COMPONENT_ID"),linkedSubViewCompId,0 );
     linkedViewCompCri =  linkedViewCompCri.and(new Criteria(new Column("Linked_View_Components","LINKED_TO"),origViewId,0));
     linkedViewCompQuery.setCriteria(linkedViewCompCri);
     DataObject linkedViewCompDO = AppCreatorUtil.getCachedPer().get(linkedViewCompQuery);
     if(linkedViewCompDO.containsTable("Linked_View_Components")){
       isLinkedView = true;
     MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
     Long linkedAppId = (Long)linkViewAppDetailsDO.getRow("WebApplication").get("APPLICATION_ID");
     ZCApplication linkedApplication = (ZCApplication) mmbi.getApplication(linkedAppId);
     if("image".equals(zcDownloadType) && linkedApplication.isPermissionModelApp())
                 {
                     Long profileId=null;
                     try
                     {
                         ZCAppResource zcresource = linkedApplication.getResource();
                         profileId = linkedApplication.getResource().getProfileId(loginUserID);
                         if(profileId != null && zcresource.getProfilePermissions(profileId).isPermitted(linkedViewID,ProfileConstants.ACCESS_RECORD))
                         {
                             isAllowed = true;
                         }
                     }
                     catch(Exception ex)
                     {
                         logger.severe("::: FILE DOWNLOAD IMAGE FOR LINKED VIEW PERMISSION " +  "EXCEPTION linkedAppId ::: " + linkedAppId + ", linkedViewID  ::: " + linkedViewID + "for profileId :::" + profileId);
                         logger.log(Level.SEVERE,"Exception occured while fetching Profile for linked view ", ex);
                         
                     }
                 } 
     if(!isAllowed && prilink != null && !prilink.equals(""))
       {
         String compPrivateLink = AppCreatorUtil.getPageComponentLink(linkedViewID);
         if(compPrivateLink.equals(prilink))
         {
           isAllowed = true;
           isPublished = true;
         }                
       } 

     }
   }
   
    logger.severe(" IMAGE DOWNLOAD ACCESS PERMISSION DOWNLOAD_TYPE " + zcDownloadType);
   if("profileImage".equals(zcDownloadType))
    { 
	    if(accessBy.equals(CreatorIAMUtil.getCurrentZuid().toString()))
	       {
           appOwnerZuid=CreatorIAMUtil.getCurrentZuid().toString();
		     access = true;
	    }
    }
    else{
   MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
   ZCSharedForm sharedForm = null;
   logger.severe("::: IMAGE DOWNLOAD ACCESS PERMISSION IS_ORG :::"+isOrg);
   if(isOrg)
   {
     Long appId = (Long) appDetails.getRow("WebApplication").get("APPLICATION_ID");
     Row subViewRow = appDetails.getRow("Sub_View");
     Row formRow = appDetails.getRow("Form");
     Long baseFormID = subViewRow != null ? (Long)subViewRow.get("FORM_ID") : (Long)formRow.get("FORM_ID");
     sharedForm = (ZCSharedForm)mmbi.getSharedForm(Long.parseLong(loginUserZuid), appId, baseFormID);
     ZCApplication application =( ZCApplication)  mmbi.getApplication(appId);
     if(!application.isPermissionModelApp())
     {
        logger.severe("::: IMAGE DOWNLOAD SHARED FORM PERMISSION CHECK :::"+sharedForm.isPermitted(ProfileConstants.ACCESS_RECORD));
        if(sharedForm.isAppUser() && sharedForm.isPermitted(ProfileConstants.ACCESS_RECORD)){
         isAllowed = true;
          }
     }
     else
     {
         ZCAppResource zcresource = application.getResource();
         Long profileId = zcresource.getProfileId(loginUserID);
        if(profileId == null)
	        {
            Long groupId = ShareUtil.getCurrentUserGroupId(appId);
            if(zcresource.isMyAppGroupExists(groupId))
            {
               MyAppGroup appGroup = zcresource.getMyAppGroupEntity(groupId);
               profileId = appGroup != null ? appGroup.getProfileId() : profileId;
             } 
             // Fall back to the domain-wide share when the user has no profile of their own
             if(profileId == null)
            {
              Long userId = ((ZCAccountUsers)ZCAccountUsers.getInstance()).getUserIdFromZuid(-101l);
	             String adminEmail = ((ZCAccountUsers)ZCAccountUsers.getInstance()).getSuperAdminEmail();
	            if(zcresource.isUserPresent(userId) && ShareUtil.isSameDomain(adminEmail, loginUserEmail))
	            {
	               profileId = zcresource.getProfileId(userId);
	             }
             }
           }
          AuthModel authModel = AuthModel.getInstance(appId,authModelContext);
            logger.severe("::: IMAGE DOWNLOAD PROFILE ID :::"+ profileId  + " ::: PROFILE PERMISSION CHECK :::" +(profileId != null && authModel.isViewRecordAllowed(origViewId)));
          if((profileId != null && authModel.isViewRecordAllowed(origViewId)))
	         {
	           isAllowed = true;
	          }
     }
   }

   if(!isAllowed)
   {
       isAllowed = AppCreatorUtil.checkSharedComponents(loginUserEmail,isOwner,linkedViewID,origViewId,appOwnerZuid,sharedByEmail,request);
     logger.severe("::: IMAGE DOWNLOAD SHARED COMP CHECK :::"+isAllowed);
   }
   if(!isAllowed){
     Long appId = (Long) appDetails.getRow("WebApplication").get("APPLICATION_ID");
     ZCApplication application = (ZCApplication)  mmbi.getApplication(appId);
     logger.severe("::: IMAGE DOWNLOAD PERMISSION MODEL APP :::"+application.isPermissionModelApp());
         	if("image".equals(zcDownloadType) && mmbi.getApplication(appId).isPermissionModelApp())
                 {
         	    try
         	    {   
         		ZCAppResource resource = application.getResource();
                         Long profileId = null;
         		Long userId = ((ZCAccountUsers)ZCAccountUsers.getInstance()).getUserIdFromZuid(-101l);
         		String adminEmail = ((ZCAccountUsers)ZCAccountUsers.getInstance()).getSuperAdminEmail();
         		AuthModel authModel = AuthModel.getInstance(appId,authModelContext);
         		if(resource.isUserPresent(userId) && ShareUtil.isSameDomain(adminEmail, loginUserEmail))
         		{ 
         	        profileId = resource.getProfileId(userId);
         		}
         		if(profileId != null&& authModel.isViewRecordAllowed(origViewId))
         		{
         		    isAllowed = true;
         		}
         	    }
         	    catch(Exception ex)
         	    {	 
         		logger.log(Level.SEVERE, "Exception occured while fetching Profile for Domain shared User "+ ex);
         	    }
         	}
   }
   if(imageName != null) {
     if(isAllowed && "templateImage".equals(zcDownloadType)) {
      access = true;
     }
   }
   logger.severe(" IMAGE DOWNLOAD ACCESS PERMISSION ALLOWED :::"+isAllowed+" ::: ACCESS :::"+access);
   if((!access && isAllowed) || isOwner) {
   Row subViewRow = appDetails.getRow("Sub_View");
   Row formRow = appDetails.getRow("Form");
   Long baseFormID = subViewRow != null ? (Long)subViewRow.get("FORM_ID") : (Long)formRow.get("FORM_ID");
   String tableNameforViewQuery = "t_" + baseFormID;
   Long formId = null;
   MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
   if(subFormLinkedViewId != null){
   formId = AppCreatorUtil.getFormIDFromViewID(Long.parseLong(subFormLinkedViewId));
      tableNameforViewQuery = "t_" + formId;
   }
   
   ZCForm zcForm = (ZCForm) mmb.getForm(baseFormID);
   
   if (formId != null) {
     zcForm = (ZCForm) mmb.getForm(formId);
   }
   // A compressed image name carries an extra segment after the timestamp; drop it to get the stored name
   if (isCompressedImage )
   {
     int index = filePathName.indexOf("_");
     String ZFS_timestamp = filePathName.substring(0, index);
     String comp_file = filePathName.substring((index + 1));
     String original_filename = comp_file.substring(comp_file.indexOf("_") + 1);
     filePathName = ZFS_timestamp + "_" + original_filename;
   }
       Criteria fileUploadCriteria = null;

       ZCApplication zcApp = (ZCApplication) mmb.getApplication(appLinkName);
        if(!"_".equals(fieldLinkName)) 
        { 
          boolean isPortal=request.getAttribute("isPortal") != null ? (Boolean)request.getAttribute("isPortal") : false;
          boolean isFieldAccessible = isFieldAccessible(baseFormID,zcForm,fieldLinkName,subFormLinkedViewId,isOwner,isPublished,isPortal);
          if(!isFieldAccessible){
            return mapping.findForward("noaccess");      
          }
       }
       if(!"_".equals(fieldLinkName) && zcDownloadType != null && !"oldimage".equals(zcDownloadType) && !"demofile".equals(zcDownloadType))
       {
    	   if(filePathName.indexOf('"') != -1 || !isFormFieldPath(zcForm, fieldLinkName))
    	   {
    		   return mapping.findForward("noaccess");
    	   }
    	   String dateFormat = zcApp.getDateFormat();
    	   String timeZone = zcApp.getTimeZone();
    	   String criteriaString = fieldLinkName+" == \""+filePathName+"\"";
    	   if("image".equals(zcDownloadType))
    	   {
    		   criteriaString = fieldLinkName+".contains(\""+filePathName+"\")";
    	   }
    	   if(recLinkID != null && !recLinkID.equals(""))
    	   {
    		   criteriaString = criteriaString+" && ID == "+Long.parseLong(recLinkID);
    	   }
    	   CriteriaObject cObj = new CriteriaObject(criteriaString, zcForm, dateFormat, timeZone);
    	   fileUploadCriteria = cObj.getMickeyCriteria();
       }
       else
       {
           if(!"_".equals(fieldLinkName) && fieldLinkName.contains(".")){
    	     String parentForm = fieldLinkName.split("\\.")[0];
           zcForm = zcApp.getPageComponentEntity(parentForm) != null ? zcApp.getForm(parentForm) :  zcForm.getFormField(parentForm).getRefForm();
           }
          ZCView zcView = (ZCView) mmb.getView(origViewId);
    	   	String tableName = zcForm.getTableName();
           Iterator<Form_Component> formCompItr;
           if(!zcView.isAllowToEditOnlyVisibleFields() && "/DownloadFileForPDF.do".equals(request.getRequestURI())){
             formCompItr = zcForm.getUploadComponents();
           }
           else{
    	     Iterator<ZCViewField> viewFieldsItr = zcView.getViewFields().iterator();
    	      formCompItr = CommonUtil.getViewFieldAsUploadComponents(viewFieldsItr).iterator();
           }
           if(!formCompItr.hasNext())
     {
      logger.severe(" DOWNLOAD FILE LINE NO 403");
       return mapping.findForward("noaccess");
        }
          String modifiedFilePath = request.getParameter("isannotation") != null && "true".equals(request.getParameter("isannotation")) ? filePathName.substring(0,filePathName.lastIndexOf("_")):filePathName;
            // Match the file against any of the upload columns
            while(formCompItr.hasNext())     
         {
            String colName = (formCompItr.next()).getColumnName();
         if(fileUploadCriteria != null)
            {
               fileUploadCriteria = fileUploadCriteria.or(ZCCriteria.get(new Column(tableName,colName),modifiedFilePath, 12));

       }
            else{
                 fileUploadCriteria = ZCCriteria.get(new Column(tableName,colName),modifiedFilePath, 12);

            }
     }
        }
   if(fileUploadCriteria != null && formLinkName==null) {
     DataObject viewDetailsDO = PersistenceUtil.getActualViewComponents(origViewId);
     if(subFormLinkedViewId != null){
         viewDetailsDO =    PersistenceUtil.getActualViewComponents(Long.parseLong(subFormLinkedViewId));
      Long appId = (Long) appDetails.getRow("WebApplication").get("APPLICATION_ID");
      sharedForm = (ZCSharedForm)mmbi.getSharedForm(Long.parseLong(loginUserZuid), appId, formId);
     }
     

     Hashtable workflowTempHash = new Hashtable();
     if(viewDetailsDO.containsTable("View_To_BaseCriteria")){
	    String sharedByEmailId = AppCreatorUtil.getEmailFromUserName(appOwnerZuid);
     AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash,appOwnerName,sharedByEmailId,loginUserDisp,loginUserEmail,ipAddress);
     }
         logger.severe("::: FILE UPLOAD CRITERIA LINE NO 556:::"+fileUploadCriteria+"::: IS ORG :::"+isOrg);
          if(isOrg && subFormLinkedViewId == null)
          {
            if(sharedForm.isAppUser() && sharedForm.getRuleCriteria(ZCSharedForm.Operation.READ) != null)
            {
               fileUploadCriteria = fileUploadCriteria.and(sharedForm.getRuleCriteria(ZCSharedForm.Operation.READ));
            }
          }
         logger.severe("::: FILE UPLOAD CRITERIA LINE NO 564:::"+fileUploadCriteria);
     Long basebooleanExprID = null;  
     if(!isLinkedView){
    	 boolean isNewPopulation = BusinessUtil.isNewPopulation();
     	if(subFormLinkedViewId != null){
         basebooleanExprID = ViewUtil.getBaseCriteriaExprID(viewDetailsDO, Long.parseLong(subFormLinkedViewId), isNewPopulation);
     	}
     	else{
         basebooleanExprID = ViewUtil.getBaseCriteriaExprID(viewDetailsDO, origViewId, isNewPopulation);
     	}
     }
     logger.severe("::: FILE DOWNLOAD BASE EXPRESSION ID :::"+basebooleanExprID);
     request.setAttribute("viewID",origViewId);
     if(subFormLinkedViewId != null){
         request.setAttribute("viewID",Long.parseLong(subFormLinkedViewId));
     }

     SelectQuery viewQuery = null;
     ZohoCreatorBean zcBean = (ZohoCreatorBean)AppCreatorUtil.getZohoCreatorBean();
     boolean isNewReportQuery = zcBean.getIsFeatureEnabled(53);
     if(isNewReportQuery){
    	viewQuery = ViewManager.getActualQueryForReport(request, Boolean.FALSE.booleanValue(), viewDetailsDO,appDetails,basebooleanExprID,booleanExprID, fileUploadCriteria, sortHashList,new ArrayList(),new ArrayList(),new HashMap(),new ArrayList(),false); 
     }
     else{
    	viewQuery = ViewManager.getActualQueryForPage(viewDetailsDO, appDetails, origViewId, basebooleanExprID,booleanExprID, workflowTempHash, fileUploadCriteria, null, sortHashList,tableNameforViewQuery,appOwnerZuid,new Hashtable(),new ArrayList(),new ArrayList(),new HashMap(),new HashMap());
     }
     logger.severe("::: FILE DOWNLOAD viewQuery :::"+viewQuery);
     List pkList = ViewManager.getPKListForView(viewQuery,null,tableNameforViewQuery);
     if(pkList != null && pkList.size() > 0){
     logger.severe(" IMAGE DOWNLOAD ACCESS PERMISSION PKLIST :::"+pkList.size());
       access = true;
          }
   }
   }
   }

   if(!access)
   {
       logger.severe(" DOWNLOAD FILE LINE NO 509");
       return mapping.findForward("noaccess");
   }
   }
    catch(Exception dae)
   {   
   logger.log(Level.SEVERE,"\n\n\nException Coming In PK List ", dae);  
   return mapping.findForward("noaccess");
   }
   logger.log(Level.INFO,"\n\n\nInfo Log Access Checking "+access+" "+filePath);
   String fName = filePath!= null ? filePath.substring(filePath.indexOf("_")+1) : imageName != null ? imageName.substring(imageName.indexOf("_")+1): "";
       try
     {
         if(appLinkName != null && viewLinkName != null && !"_".equals(fieldLinkName))
         {
               MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
               String subFormLinkedViewId = request.getParameter("subFormLinkedViewId");
               Long formId = null ; 
               ZCForm zcForm= null;
               if(subFormLinkedViewId != null){
               formId = ((ZCView)mmb.getView(Long.parseLong(subFormLinkedViewId))).getBaseFormId();
               }
                 String FlinkName = fieldLinkName;     
               if(formId != null){
                          zcForm = (ZCForm) mmb.getForm(formId);
               }
               if(zcForm == null){
               zcForm = ((ZCView)mmb.getApplication(appLinkName).getView(viewLinkName)).getBaseForm();
               }
               if (zcForm != null && FlinkName.contains("."))
               {
                  String tempFlinkName = FlinkName.split("\\.")[0];
                 zcForm = zcForm.getFormField(tempFlinkName).getRefFormField().getForm();
                 FlinkName = FlinkName.split("\\.")[1];      	
               }
               int ctype = zcForm.getFormComponentByLabelName(FlinkName).getComponentType();
               // These field types store one more prefix segment in the file name
               if(ctype == 137 || ctype == 138)
               {
                 fName = fName.substring(fName.indexOf("_")+1);
               }
         }
     }
     catch(Exception e)
     {
          logger.log(Level.SEVERE,"Exception NO 609",e);
     }
     try
     {
         if(appLinkName != null && viewLinkName != null && filePath != null)
         {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication zcApp = (ZCApplication) mmb.getApplication(appLinkName);
               ZCView zcView = (ZCView)zcApp.getView(viewLinkName);
                ZCForm zcForm = (ZCForm)zcView.getBaseForm();
               if(imageType.intValue() == 2){
                          String origFilePath = filePath.substring(0,filePath.indexOf("_")+1)+"220";
                          input=AppCreatorUtil.getFileAsStream(appOwnerZuid, appOwnerName,origFilePath,false);
                          if(input == null)
                             {
                               input=AppCreatorUtil.getFileAsStream(appOwnerZuid, appOwnerName,filePath,false);
                             }
                   }
                   else if(imageType.intValue() == 1){
                       String prevFilePath = filePath.substring(0,filePath.indexOf("_")+1) + "710";
                       input=AppCreatorUtil.getFileAsStream(appOwnerZuid, appOwnerName,prevFilePath,false);
                          if(input == null)
                             {
                               input=AppCreatorUtil.getFileAsStream(appOwnerZuid, appOwnerName,filePath,false);
                             }
                   }
                   else if (imageType.intValue() == 0)
		   {	  		
			   String zfsId = filePath.split("_")[0];
			   if( thumbType == 1 )
			   {
				   filePath = zfsId + "_710";
			   }
			   else if( thumbType == 2 )
			   {
				   filePath = zfsId + "_220";
			   }

                if(request.getParameter("isannotation") != null)
                {

                     String isAnnotation = request.getParameter("isannotation");
                     if(isAnnotation.equals("true")){


                		 if(request.getParameter("subFormFieldName") != null)
        				  {
        					 String subFormFieldName=request.getParameter("subFormFieldName");
        					 ZCFormField subformFieldObj = zcForm.getFormField(subFormFieldName);
        					 if(subformFieldObj!=null && subformFieldObj.isSubForm())
        	 				   {
        	 					 zcForm =  subformFieldObj.getRefForm();
        	 				   }
        				   }

                        // Annotation files are stored as <timestamp>_<form component id>_<suffix>
                        String origFilePath=filePath;
                        String modifiedFilePath = origFilePath.substring(0, filePath.indexOf("_"));
                        filePath=filePath.substring(filePath.indexOf("_")+1);
                        String fieldCompLinkName = filePath.substring(0, filePath.lastIndexOf("_"));

                      if(fieldLinkName!= null && !fieldLinkName.equals("_"))
                          {
                		  fieldCompLinkName = fieldLinkName.contains(".") ? fieldLinkName.substring(fieldLinkName.indexOf(".")+1) : fieldLinkName;
                          }
                      String lastExtension=filePath.substring(filePath.lastIndexOf("_")+1);
                      ZCFormField zcFormfield = zcForm.getFormField(fieldCompLinkName);
                         Long fcid=zcFormfield.getFormComponentId();


                      filePath="";
                      filePath=modifiedFilePath+"_"+fcid+"_"+lastExtension;
                      filePath.split("_");
                      int count = 0;
                        try  
                      {

					    logger.log(Level.SEVERE,"timestamp file format "+ filePath);
                           input=AppCreatorUtil.getFileAsStream(appOwnerZuid, appOwnerName,filePath,false);

                      }
                        catch (Exception e)
                      {
					       logger.log(Level.INFO,"\n\n\nLINE NO 683");
                              if(zcFormfield.getFormImageFieldEntity().getIsAnnotate())
                              {

						         String queryString = SecurityUtil.getDecodedQueryString(request);
                                String lastQueryString = queryString.substring(queryString.lastIndexOf("_")+1);
                                if(lastQueryString.equals("annotate"))
                                {

                                     JSONObject jsonobject =new JSONObject();
                                    input = new ByteArrayInputStream(jsonobject.toString().getBytes());

                                }
                                else
                                {

              				  String tableName=zcForm.getTableName();
                      		  String recLinkId=request.getParameter("reclinkid");
					      DataObject dataObject=ImageAnnotationUtil.getFormComponentObject(fcid);
                              Row formComponent = dataObject.getRow("Form_Component");
                              String columnName=(String) formComponent.get("COLUMN_NAME");
                              DataObject recDataObject=ImageAnnotationUtil.getImageDataFromRecId(tableName,recLinkId);
                              Row t_Table=recDataObject.getRow(tableName);
                                  String imgFilePath = (String) t_Table.get(columnName);
                                  imgFilePath = imgFilePath.substring(imgFilePath.indexOf("image/")+6);
                                  filePath = '/'+imgFilePath.substring(0,imgFilePath.indexOf("\""));
							 logger.log(Level.SEVERE,"get original file format "+ filePath);
							 input=AppCreatorUtil.getFileAsStream(appOwnerZuid, appOwnerName,filePath,false);

                              }
                           }
                     }



                } 
                }
                else
                {
                    AppCreatorUtil.getZohoCreatorBean();

                    if(request.getParameter("size")!=null)
                    {
                            int size = Integer.parseInt(request.getParameter("size"));
                            String timestamp = filePath.substring(0, filePath.indexOf("_"));
                            filePath.substring(filePath.lastIndexOf(".")+1);
                            size = ImageAnnotationUtil.checkDeviceSize(size);
                            String modifiedfilePath = timestamp+"_"+size;
                            try
                            {
                     input=AppCreatorUtil.getFileAsStream(appOwnerZuid, appOwnerName,modifiedfilePath,false);

                  }
                         catch(Exception e)
                         {
                             logger.log(Level.INFO,"\nLine No 729");
                         }


                    }
                    else
                    {
                input=AppCreatorUtil.getFileAsStream(appOwnerZuid, appOwnerName,filePath,false);
               
                    }

                } 
			}
         }
         else
         {
		if(imageName!=null) {
		String imgfileId = TemplatesUtil.getUploadImageId(imageName.replaceFirst("/",""));
		input = TemplatesUtil.getInstance().getFileStream(Long.valueOf(imgfileId));
		}
		else {
         input=AppCreatorUtil.getFileAsStream(appOwnerZuid, appOwnerName,filePath,false);

         }
		} 
     }
   catch(Exception e)
   {
    logger.log(Level.SEVERE,"Exception 765 ", e);
   }
     
   final int CACHE_DURATION_IN_SECOND = 60 * 60 * 24; // 24 hours
   if(input != null)
   {
   String pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']";
   fName = fName.replaceAll(pattern, "_");
   String contentType=AppCreatorUtil.getMimeContenType(fName);
   contentType = contentType == null ? "application/octet-stream" : contentType;
   response.setContentType(contentType);
   String usragnt = request.getHeader("user-agent");
   if( usragnt != null && usragnt.indexOf("Firefox") != -1 && usragnt.indexOf("Firefox/8.0") == -1 )
   {
  response.setHeader("Content-Disposition", "attachment;filename*=\""+ViewUtil.encodeExportFileName(fName)+"\"");
   }
   else
   {
   response.setHeader("Content-Disposition", "attachment;filename=\""+ViewUtil.encodeExportFileName(fName)+"\"");
   }
		logger.log(Level.INFO,"\n\nLog Line No 794");
	    final long now = System.currentTimeMillis();
	   response.setCharacterEncoding("UTF-8");
	   response.setHeader("Pragma", "public");
		response.setHeader("Cache-Control", "public,max-age=86400");
	   response.setDateHeader("Expires", now + 86400000l);
      OutputStream outi = response.getOutputStream();
		int length =  AppCreatorUtil.copy(input,outi);
	      if(length == EOF)
	      {
		logger.severe("Old code - Maximum file size reached");
	      }
	      response.setContentLength(length);
		  outi.close();
   
   }
  }
  finally
  {
  if(input != null)
   {
   input.close();
   }
   }
  logger.severe(" DOWNLOAD FILE LINE NO 751");
   return null;
   }

   private static boolean isFormFieldPath(ZCForm form, String fieldPath) throws DataAccessException, com.zoho.creator.metaobject.MissingMetaObjectException
   {
     String[] names = fieldPath.split("\\.", -1);
     if(names.length > 2) {
       return false;
     }
     ZCFormField field = form.getFormField(names[0]);
     if(field == null) {
       return false;
     }
     if(names.length == 1) {
       return true;
     }
     ZCForm refForm = field.getRefForm();
     return refForm != null && refForm.getFormField(names[1]) != null;
   }

   private boolean  isFieldAccessible(Long baseFormID,ZCForm zcForm,String fieldLinkName,String subFormLinkedViewId,boolean isOwner, boolean isPublished,boolean isPortal)
   {
     if(!isOwner && !isPublished)
     {
                try{
       MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
       String downloadFieldName = fieldLinkName;
       ZCForm baseForm = (ZCForm) mmb.getForm(baseFormID);
       Long baseAppId = baseForm.getApplicationId();
       if(fieldLinkName.contains(".")){
        if(subFormLinkedViewId != null){
         baseForm = zcForm;
        }
        String linkingFieldName = fieldLinkName.split("\\.")[0];
        ZCFormField linkingField = baseForm.getFormField(linkingFieldName);
        ZCForm refForm = linkingField.getRefForm();
         if(refForm.isInlineSubForm()) {
         	downloadFieldName= fieldLinkName.split("\\.")[0];
         }
         else {
         	baseForm = refForm;
             downloadFieldName= fieldLinkName.split("\\.")[1];
         }
       }
       else if(zcForm.isInlineSubForm()){
       downloadFieldName= zcForm.getParentFieldForInlineSubForm().getLabelName();
       }
       else if(!zcForm.isInlineSubForm() && subFormLinkedViewId != null){
         baseForm = zcForm;
       }
       if(isPortal && baseAppId != null && !baseAppId.equals(baseForm.getApplicationId())) {
         return true;
       }
       ZCFormField downloadField = baseForm.getFormField(downloadFieldName);
       boolean isFieldAccessible=ReportBuilderUtil.isFieldAccessible(downloadField,Boolean.toString(isOwner));
       if(!isFieldAccessible){
         logger.severe("::: FILE DOWNLOAD FIELD NOT PERMITTED form id ::: "+baseForm.getFormId()+" , field  ::: "+downloadField.getFormComponentId());
       }
       logger.severe("::: FILE DOWNLOAD form id  :::"+baseForm.getFormId()+" field :::: "+downloadField.getFormComponentId());
       logger.severe("::: FILE DOWNLOAD isPublished::: "+isPublished);
       return isFieldAccessible;
          }
          catch(Exception e)
          {

            logger.severe("::: FILE DOWNLOAD FIELD PERMISSION EXCEPTION form id ::: " +baseFormID+", field  ::: "+fieldLinkName);
             logger.log(Level.SEVERE,"FILE DOWNLOAD FIELD PERMISSION EXCEPTION", e);  
             return false;
          }
     }
      return true;
   }
}
