/*
 * Offers application, form, view, sharing and user operations by forwarding most calls unchanged
 * to static helpers in ApiUtil, AppCreatorUtil, PersistenceUtil and AppCreatorAuthUtil. The bean
 * keeps no instance state, so calls need no set order. Only a few methods add logic of their own.
 * isShared searches one share-details DataObject for a user's shared-component row. editAppInfo
 * applies renames and a developer change read from a map and reports failures as an error code.
 * shareToUsers registers the emails as users before handing the sharing to the ZohoCreatorBean.
 */
package com.adventnet.appcreator.api.bean;

import com.adventnet.appcreator.api.ApiUtil;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.integration.util.ZohoIntegrationError;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.ActualData;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class Api implements Initializable, ApiBean{

	/**
	 * Nothing is set up here because the class has no fields; the bean DataObject is ignored.
	 */
	public void initialize(DataObject BeanDO) throws Exception{
	}
	 public Hashtable addRecord(HttpServletRequest request, Long formID, String owner, Hashtable valtable, Hashtable mulValtable, List wfInstanceList, String user, String adminMailID, String loginMailID, Locale locale) throws Exception
	{
		 // Delegates to the overload below with a null target DataObject.
		 return addRecord(null,request, formID, owner, valtable, mulValtable, wfInstanceList,user, adminMailID, loginMailID, locale);
	}
   public   Hashtable addRecord(DataObject todataobj, HttpServletRequest request, Long formID, String owner, Hashtable valtable, Hashtable mulValtable, List wfInstanceList, String user, String adminMailID, String loginMailID, Locale locale) throws Exception
	{
         // Passes every argument through, followed by a fixed trailing false flag.
         return AppCreatorUtil.addRecord(todataobj,request,formID,owner,valtable,mulValtable,wfInstanceList,user,adminMailID,loginMailID,locale,false);
	}
	public boolean isAllowedToAddData(Long userID, Long pgCompId) throws Exception{
		 return AppCreatorUtil.isAllowedToAddData(userID, pgCompId);
	}
	public boolean isAppPresent(String appName) throws Exception{
		return ApiUtil.isAppPresent(appName);
	}
	public boolean isAppIdPresent(Long appId) throws Exception{
		return ApiUtil.isAppIdPresent(appId);
	}
	public Long getAppId(String appname, Boolean islinkName) throws Exception{
		return AppCreatorUtil.getAppId(appname, islinkName);
	}
	public boolean isAppPublic(Long appID) throws DataAccessException{
		return AppCreatorUtil.isAppPublic(appID);
	}
	public boolean isFormPresent(String appName, String formName){
		return ApiUtil.isFormPresent(appName, formName);
	}
	public boolean isViewPresent(String appName, String formName) {
		return ApiUtil.isViewPresent(appName, formName);
	}	
	
	public DataObject getFormDetails (Long formId, boolean mergeMetaData, boolean cachePers, boolean sortByLabelName) throws DataAccessException{
		return PersistenceUtil.getFormDetails(formId, true, true, false);
	}
	public DataObject getFormComponentDetailsForFormId(Long formID, boolean mergeMetadata) throws DataAccessException{
		return PersistenceUtil.getFormComponentDetailsForFormId(formID, true);
	}
	public boolean isPageComponentShared (Long addFid, String loginUser){
		return ApiUtil.isPageComponentShared(addFid, loginUser);
	}
	public DataObject getFormViewDetails(String domain, String appName) throws DataAccessException{
		return AppCreatorUtil.getFormViewDetails(domain, appName);
	}
	public DataObject getApplicationUsers(Long appId) throws DataAccessException{
		return AppCreatorUtil.getApplicationUsers(appId);
	}
	
	public ActualData getInvitedAppList(int startIndex, int pageCount, String mode){
		// This short form always uses an English locale built here, so callers cannot choose one.
		return AppCreatorUtil.getInvitedAppList(startIndex, pageCount, mode,new java.util.Locale("en","EN"));
	}
	public ActualData getInvitedAppList(int startIndex, int pageCount, String mode, Hashtable hash, java.util.Locale locale, HashMap zgdpUsersMap, int userCategory, Long userId, String userEmailId){
		return AppCreatorUtil.getInvitedAppList(startIndex, pageCount, mode, hash, locale, zgdpUsersMap, userCategory, userId,userEmailId);
	}
	
	public DataObject getViewDetails(Long appId, String loginUser) throws DataAccessException{
		return AppCreatorUtil.getViewDetails(appId, loginUser);
	}
	public DataObject getSharedAppDetails(String appLinkName,String viewedByEmail) throws DataAccessException{
		return AppCreatorUtil.getSharedAppDetails(appLinkName,viewedByEmail);
	}
	public DataObject getSharedAppDetails(String appViewLinkName,String appLinkName,String loginId) throws DataAccessException
	{
		return AppCreatorUtil.getSharedAppDetails(appViewLinkName,appLinkName,loginId);
	}
	public DataObject getAppDetails(String appLinkName,String viewedByEmail, String appOwner) throws DataAccessException
	{
		// Reuses the shared-app lookup, passing fixed false flags and the given owner in place of
		// a login id.
		return AppCreatorUtil.getSharedAppDetails(appLinkName, viewedByEmail, false, appOwner,false);
	}
	public ActualData getUserAppList(String loginID,String ownerEmail,int startIndex,int pageCount,String mode,Hashtable hash)throws DataAccessException
	{
		return AppCreatorUtil.getUserAppList(loginID,ownerEmail,startIndex,pageCount,mode,hash);
	}
	public DataObject getApplicationUsers(String applinkName) throws DataAccessException
	{
		return ApiUtil.getApplicationUsers(applinkName);
	}
	public DataObject getFormDetailsForAnAppln(Long appID, String zuid, int startIndex, int endIndex) throws DataAccessException{
		return ApiUtil.getFormDetailsForAnAppln(appID, zuid, startIndex, endIndex);
	}
	public DataObject getViewDetailsForAnAppln(Long appID, String zuid, int startIndex, int endIndex) throws DataAccessException{
		return ApiUtil.getViewDetailsForAnAppln(appID, zuid, startIndex, endIndex);
	}
	public DataObject getShareDetailsDobj(String appownerZuid, String appLinkName) throws DataAccessException{
		return ApiUtil.getShareDetailsDobj(appownerZuid, appLinkName);
	}
	public long getUserId (String loginUser) throws DataAccessException{
		return AppCreatorAuthUtil.getUserID(loginUser);
	}
	public boolean isShared(String loginUser, String appowner, String appName, String formName) throws DataAccessException {
		// One share-details DataObject, fetched for the owner and app, serves both lookups below.
		DataObject dobj = ApiUtil.getShareDetailsDobj(appowner, appName);
		// Finds the form's Page_Component row by component name to get its PAGE_COMPONENT_ID.
		Criteria pageComcri =new Criteria(new Column("Page_Component","COMPONENT_NAME"),formName,0);
		Row pageCom =dobj.getRow("Page_Component",pageComcri);
	
		Long formComponentId = (Long) pageCom.get("PAGE_COMPONENT_ID");
		
		Long userid = getUserId(loginUser);
		
		// The AND of both criteria asks for a shared-component entry for this exact user and form
		// pair.
		Criteria usercri = new Criteria(new Column("My_Shared_Components","USER_ID"),userid,0);
		Criteria formcri = new Criteria (new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), formComponentId, 0);
		Criteria mySharedCom = usercri.and(formcri);
		Row sharedComRow = dobj.getRow("Page_Component", mySharedCom);
		// A matching row means the form is shared with the user; no row gives false.
		if(sharedComRow==null)
			return false;
		else
			return true;
	}
	/**
	 * Reads optional keys appid/appnewname, compid/compnewname and developer from detailsMap and
	 * applies each present one in that order. It returns an empty map on success, or errorcode and
	 * errordetails entries on failure.
	 */
	public HashMap<String, String> editAppInfo(HashMap<String, String> detailsMap, String appOwner, String loginUser) throws DataAccessException, Exception{
		Long appId = null;
		Long compId = null;
		// -1 means no error so far; each failure branch overwrites it with a specific code.
		Integer errorCode = -1;
		HashMap<String, String> resultMap = new HashMap<String, String>();
		// Only the owner may change the developer; comparing owner and login user ignores case. On
		// 1020, no later step runs, so renames are skipped as well.
		if (detailsMap.containsKey("developer")){
			if (!appOwner.equalsIgnoreCase(loginUser))
				errorCode = 1020;
		}
		if (errorCode == -1){
			// Parsing happens after trim; a non-numeric id throws out of the method. appId is kept
			// because the developer step needs it.
			if (detailsMap.containsKey("appid")){
				appId = Long.parseLong(detailsMap.get("appid").trim());
				String appNewName = detailsMap.get("appnewname");
				ZohoIntegrationUtil.editAppName(appId, appNewName);
			}
			if (detailsMap.containsKey("compid")){
				compId = Long.parseLong(detailsMap.get("compid").trim());
				String compNewName = detailsMap.get("compnewname");
				ZohoIntegrationUtil.editCompName(compId, compNewName);
			}
			if (detailsMap.containsKey("developer")){
				String developerEmail = detailsMap.get("developer").trim();
				// A developer change needs appid in the same map; without it the code is 1005,
				// though any compid rename has already been applied.
				if (appId == null)
					errorCode = 1005;
				else{
					// A non-empty email names the new developer; an empty string falls to the else
					// branch, which makes the owner the developer.
					if (!developerEmail.equalsIgnoreCase("")){
						Long userId = AppCreatorAuthUtil.getUserIdForEmail(developerEmail);
						List tempList = new ArrayList();
						// An unknown email is first added as a Developer user and then looked up
						// again. The list returned by addUsers stays in tempList.
						if (userId == null){
							List developerAddList = new ArrayList();
							developerAddList.add(developerEmail);
							tempList=ShareUtil.addUsers(appOwner, developerAddList, "Developer");
							userId = AppCreatorAuthUtil.getUserIdForEmail(developerEmail);
						}
						// tempList is empty either when the user already existed or when addUsers
						// returned nothing. Only then is the app owner record updated; otherwise
						// the code is 1021.
						if (tempList.size() == 0)
							OrgUtil.addOrUpdateOrgAppOwner(appId, userId);
						else
							errorCode = 1021;
					}else{
						try{
							Long ownerId = AppCreatorAuthUtil.getUserID(appOwner);
							OrgUtil.addOrUpdateOrgAppOwner(appId, ownerId); // no developer given: the owner becomes the developer
						}catch(Exception e){
							// Any failure while resolving or setting the owner maps to 1025
							// instead of propagating.
							errorCode = 1025;
						}
					}
				}
			}
		}
		// For example, a developer key sent by a non-owner yields errorcode "1020" with its
		// message from ZohoIntegrationError.
		if (errorCode != -1){
			resultMap.put("errorcode", errorCode.toString());
			resultMap.put("errordetails", ZohoIntegrationError.getErrorMsg(errorCode));
		}
		return resultMap;
	}
	
	/**
	 * Adds every email in the list with the "user" role on behalf of the admin.
	 */
	public void addUsers(List emailIdList, String adminUserZuid) throws DataAccessException, ZohoCreatorException
	{
		try
		{
			ShareUtil.addUsers(adminUserZuid,emailIdList,"user");
		}
		catch(DataAccessException | ZohoCreatorException e)
		{
			// These two exception types propagate unchanged, which matches this method's throws
			// clause.
			throw e;
		}
		catch(Exception e)
		{
			// Any other exception is wrapped, keeping its message and cause, so callers see only
			// the declared types.
			throw new ZohoCreatorException(e.getMessage(), e);
		}
	}
	public List shareToUsers(List emailIdList, String adminUserZuid, Long formComponentID, Long pageComponentId, Long appId, String mailSubject, String mailMessage, String sendInvitation, String mode, HttpServletRequest request) throws DataAccessException, ZohoCreatorException{
		ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
		// Users are added before sharing; if adding throws, the bean's share call never runs.
		addUsers(emailIdList, adminUserZuid);
		return zohoBean.shareToUsers(emailIdList, adminUserZuid, formComponentID, pageComponentId, appId, mailSubject, mailMessage, sendInvitation, mode, request);
	}
}
