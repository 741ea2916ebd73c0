/*
 * Handles a Struts request whose "action" parameter picks one of two tasks, and always forwards to
 * "success". "listPortals" builds a list of workspace maps for the login user and puts it, with
 * the default workspace's screen name, into request attributes. The user's own workspace is kept
 * apart while member spaces are scanned, then placed first. "makeDefaultPortal" stores a new
 * default workspace only when the requested name is the user's display name or the screen name of
 * a space the user belongs to. Exceptions inside either task are only logged, so the forward still
 * happens with whatever attributes were set.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cassandra.metadata.UserOf;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.newmigration.util.MigrationUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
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

public class PortalListing extends DispatchAction {

	private static Logger logger = Logger.getLogger(PortalListing.class.getName());

	 public ActionForward execute(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response)throws ServletException, IOException
	 {
		 	// The "action" parameter must be present: these comparisons sit outside both try
		 	// blocks, so a missing parameter throws out of execute instead of being logged.
		 	if(request.getParameter("action").equals("listPortals"))
			{
				try {
					List<HashMap<String,String>> portalList = new ArrayList<>();
		            // get the login user's zuid
					String loginUser = (String) request.getAttribute("loginUser");
				    // Stays empty unless an own-workspace entry is found, and an empty map is left
				    // out of the list at the end.
				    HashMap<String,String> ownWorkspaceDetails = new HashMap<>();
		            // get the default workspace if exist for the login user
					Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(ZohoCreatorUtil.getLoginUserZuid());
					// With no default workspace stored, the user's own entry is built from the
					// display name and is never pending.
					if(defaultWorkspace == null) {
                        HashMap<String,String> mMap = new HashMap<>();
                        mMap.put("portalName",(String) request.getAttribute("loginUserDisp"));
                        mMap.put("pendingStatus","false");
                        mMap.put("myWorkSpace","true");
                        logger.log(Level.SEVERE,"The map value --> "+mMap);
                        ownWorkspaceDetails = mMap;
					} else {
						PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
						ZCUsers user = pMmbi.getZCUsersByZuid(Long.parseLong(ZohoCreatorUtil.getLoginUserZuid()));
						// For a migrated account, pendingStatus is set only when a user id is
						// found for the zuid, so the map can lack that key. A non-migrated account
						// leaves ownWorkspaceDetails empty here.
						if(user.isMigratedAccount()){
							HashMap<String,String> mMap = new HashMap<>();
							mMap.put("portalName",(String) request.getAttribute("loginUserDisp"));
							ZCAccountUsers zcaccountusers = ZCAccountUsers.getInstance();
							Long userID = zcaccountusers.getUserIdFromZuid(Long.parseLong(ZohoCreatorUtil.getLoginUserZuid()));
							if(userID != null){
								if(zcaccountusers.isAccepted(userID)){
									mMap.put("pendingStatus","false");
								}else {
									mMap.put("pendingStatus","true");
								}
							}
							mMap.put("myWorkSpace","true");
							ownWorkspaceDetails=mMap;
							logger.log(Level.SEVERE,"The map value --> "+mMap);
						}
					}

					PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
					UserOf userOf = new UserOf(Long.parseLong(loginUser));
					// get the private space Id creator user Id for the login user
                    ZIDDetails zuidZidDetails = pMmbi.getZIDDetailsByCreatorUserID(pMmbi.getCreatorUserIdByZid(Long.parseLong(loginUser)));
                    Long ownSpaceIdCreatorUserId = null;
                    // Stays null when no details exist, and then no scanned space can match it as
                    // the user's own.
                    if(zuidZidDetails != null && zuidZidDetails.getSpaceIdCreatorUserId()!= null) {
                        ownSpaceIdCreatorUserId = zuidZidDetails.getSpaceIdCreatorUserId();
                    }
					for(Long spaceId : userOf.getUserOfList()) {
						ZCUsers user = pMmbi.getZCUsersByZuid(spaceId);
						 Long spaceIdCreatorUserId = pMmbi.getCreatorUserIdByZid(spaceId);
                         ZIDDetails zidDetails = pMmbi.getZIDDetailsByCreatorUserID(spaceIdCreatorUserId);
                         boolean isClosed = false;
						if( zidDetails != null) {
							isClosed = zidDetails.getIsMarkedForDeleted();
						}
						// Lists only organisation spaces that are not developer, service developer
						// or service client accounts and are not marked for deletion.
						if(user != null && user.getIsOrg() && !user.isCreatorDeveloperAccount() && !user.isServiceCreatorDeveloperAccount() && !isClosed && !user.isServiceCreatorClientAccount()) {
							ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",spaceId.toString());
							String screenName = user.getScreenName();
							HashMap<String,String> mMap = new HashMap<>();
							mMap.put("portalName",screenName);
							Long userID = zohoCreatorBean.getUserIdFromZuid(Long.parseLong(ZohoCreatorUtil.getLoginUserZuid()));
							// An "INVITED" confirmation status for the login user in that space
							// marks the entry as pending.
							if(userID != null && "INVITED".equals(zohoCreatorBean.getMyUserEntity(userID).getConfirmationStatus())){
								mMap.put("pendingStatus","true");
							}else {
								mMap.put("pendingStatus", "false");
							}
							if(spaceIdCreatorUserId != null && spaceIdCreatorUserId.equals(ownSpaceIdCreatorUserId)) {
								mMap.put("myWorkSpace","true");
								// Flags the migration upgrade option only for the space found to
								// be the user's own.
								request.setAttribute("isC5C6ShowUpgrade", MigrationUtil.isC6MigrationEnabled(spaceId));
							} else {
								mMap.put("myWorkSpace","false");
							}

							// Skips screen names starting with "ZS_" or "zs_" and any map equal to
							// one already listed, since map equality compares every key and value.
							if(!screenName.startsWith("ZS_") && !screenName.startsWith("zs_") && !portalList.contains(mMap)){
								logger.log(Level.SEVERE,"the map value --> "+mMap.toString());
								// A matching own space replaces any own entry built earlier, such
								// as the one from the display name.
								if(mMap.get("myWorkSpace").equals("true")) {
                                	ownWorkspaceDetails=mMap;
								}else{
									portalList.add(mMap);
								}
							}
						}
					}
					if(!ownWorkspaceDetails.isEmpty()) {
                        // Puts the own workspace at the head, so own space A and member spaces B
                        // and C give [A, B, C].
                        portalList.add(0,ownWorkspaceDetails);
                    }
					request.setAttribute("pageFrom",request.getParameter("pageFrom"));
					request.setAttribute("portalList",portalList);
					// An empty string tells the page there is no default workspace.
					request.setAttribute("defaultWorkspace",(defaultWorkspace == null) ? "" : SpaceUtil.getScreenNameFromZid(defaultWorkspace));
				} catch(Exception e){
					logger.log(Level.SEVERE,e.getMessage());
				}
			} else if(request.getParameter("action").equals("makeDefaultPortal")) {
				try{
					boolean isValidPortal = false;
					String loginUserName = (String) request.getAttribute("loginUserDisp");
					String loginUserZuid = ZohoCreatorUtil.getLoginUserZuid();
					String portalName = request.getParameter("portalName");

					// A null display name throws here, and the catch below only logs it.
					if(loginUserName.equals(portalName)) {
						isValidPortal = true;
					}

					if(isValidPortal) {
						SpaceUtil.updateDefaultWorkspace(Long.parseLong(loginUserZuid),portalName);
					} else {
						PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
						UserOf userOf = new UserOf(Long.parseLong(loginUserZuid));
						for(Long spaceId : userOf.getUserOfList()) {
							ZCUsers user = pMmbi.getZCUsersByZuid(spaceId);
							// A name that matches no member space leaves the default unchanged,
							// yet the request still forwards to "success".
							if(user != null && portalName != null && portalName.equals(user.getScreenName())) {
								SpaceUtil.updateDefaultWorkspace(Long.parseLong(loginUserZuid),portalName);
								// The first matching space ends the search, so the default is
								// updated at most once.
								break;
							}
						}
					}
				} catch (Exception e){
					logger.log(Level.SEVERE,e.getMessage());
				}
			}
		 	return mapping.findForward("success");
	}
}
