package com.zoho.creator.edit.action;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.MyAppGroup;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.ZCSharedComponent;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.collections.IteratorUtils;

// User listing and the role and profile update handlers of the application settings.
public class ApplicationSettings extends ApplicationEditBean
{
	private static final Logger LOGGER = Logger.getLogger(ApplicationSettings.class.getName());

	public String showUsers()
	{
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			Long appId = app.getApplicationId();
			addToValueStack("domainRestrictionEnabled", app.isDomainRestrictionEnabled());
			addToValueStack("isDomainRestrictionFeatureAllowed", AuthUtil.isDomainRestrictionTabVisible(appId));
			if(!AuthUtil.isAccountConfirmed(AppCreatorUtil.getOwnerZuid())){
				addToValueStack("unconfirmed", true);
				addToValueStack("isWorkspaceOwner",AppCreatorUtil.getLoginUserZuid().equals(AppCreatorUtil.getOwnerZuid().toString()));
			}

			if(ShareUtil.isShareToBeRestricted(appId))
			{
				fillValueStack("users");
				return "restrictShare";
			}
			ZCAccount account = mmb.getAccount();
			addToValueStack("adminDomain", AuthUtil.getDomainName(ZCAccountUsers.getInstance().getSuperAdminEmail()));
			int startIndex = request.getParameter("startIndex") != null ? Integer.parseInt(request.getParameter("startIndex")) : 1;

			int noOfRecords = request.getParameter("noOfRecords") != null ? Integer.parseInt(request.getParameter("noOfRecords")) : 200;
			String filterValue = request.getParameter("filterValue") != null ? request.getParameter("filterValue") : "";

			ZCResource resource = mmb.getResource(appId);

			int totalRecords = OrgUtil.getUserCount(appId, filterValue);
			List<Long> userList = OrgUtil.getUserList(appId, filterValue, startIndex, noOfRecords);

			List<HashMap<String, String>> usersList = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> userMap = null;

			String loginUser = ZohoCreatorUtil.getLoginUserZuid();
			Application_Owner appOwner = resource.getApplicationOwner();
			String appOwnerEmail = null;
			String appOwnerName = null;
			Long appOwnerZuid = null;
			String appOwnerRole = null;
			String appOwnerProfile = null;
			Long appOwnerUserId = null;
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(loginUser));
			boolean isApplicationOwner = (appOwner != null && appOwner.getUserId().equals(loginUserId));
			boolean permissionModel = app.isPermissionModelApp();
			for(Long userId : userList)
			{
				if(!resource.isUserPresent(userId))
				{
					continue;
				}

				MyUsers user = ZCAccountUsers.getInstance().getMyUserEntity(userId);
				if(ServiceUtil.needServiceCheck() && !ServiceUtil.checkService(user.getServices()))
				{
					continue;
				}
				else if(user.getRole() > 4 || DataModelConstants.ZC_EMAIL_IDS.contains(user.getEmailId()))
				{
					if(!permissionModel || !DataModelConstants.DOMAIN_USER_EMAILID.equals(user.getEmailId()))
					{
						continue;
					}
				}
				if("Developer".equals(resource.getProfileName(userId)))
				{
					continue;
				}

				Long roleId = resource.getRoleId(userId);
				boolean isLoginUser = loginUser.equals(String.valueOf(user.getZuid()));
				boolean isAppOwner = (appOwner != null && appOwner.getUserId().equals(user.getUserId()));
				if(!isAppOwner)
				{
					userMap = new HashMap<String, String>();
					userMap.put("zuid", String.valueOf(user.getZuid()));
					userMap.put("userName", user.getUserName());
					userMap.put("emailId", user.getEmailId());
					userMap.put("userId", String.valueOf(user.getUserId()));
					userMap.put("isLoginUser", String.valueOf(isLoginUser));
					userMap.put("roleName", resource.getRoleName(roleId));
					userMap.put("profileName", resource.getProfileName(userId));
					userMap.put("status",resource.isUserActive(userId)?"Active":"InActive");
					usersList.add(userMap);
				}
				else
				{
					appOwnerEmail = user.getEmailId();
					appOwnerName =  user.getUserName();
					appOwnerZuid = user.getZuid();
					appOwnerUserId = user.getUserId();
					appOwnerRole = resource.getRoleName(roleId);
					appOwnerProfile = resource.getProfileName(userId);
				}
			}


			if(permissionModel)
			{
				PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(account.getZohoSpaceId());
				List<MyAppGroup> myappGroups = resource.getMyAppGroupEntities();
				ZCAccountUsers.getInstance();
				List<Map> allGroups = new ArrayList<Map>();
				Long groupId = null;
				for(MyAppGroup appGroup: myappGroups)
				{
					groupId = appGroup.getGroupId();
					Map<String,String> groupMap = new HashMap<String,String>();
					Profiles profiles = resource.getProfileForGroupId(groupId);
					String groupName = AppCreatorAuthUtil.getGroupName(groupId);
					groupMap.put("GROUP_NAME",groupName );
					groupMap.put("GROUP_ID",String.valueOf(groupId));
					groupMap.put("PROFILE_NAME",profiles.getName());

					if(filterValue.length() > 0)
					{
						if(groupName.toLowerCase().contains(filterValue.toLowerCase()))
						{
							allGroups.add(groupMap);
						}
					}
					else
					{
						allGroups.add(groupMap);
					}

				}
				addToValueStack("GROUPS",allGroups);
			}
			addToValueStack("PERMISSION_MODEL", permissionModel);
			addToValueStack("USERSLIST", usersList);
			addToValueStack("USERSLENGTH", totalRecords);
			addToValueStack("ISAPPLICATIONOWNER", isApplicationOwner);
			addToValueStack("APPOWNERUSERID", appOwnerUserId);
			addToValueStack("APPOWNEREMAIL", appOwnerEmail);
			addToValueStack("APPOWNERNAME", appOwnerName);
			addToValueStack("APPOWNERZUID", appOwnerZuid);
			addToValueStack("APPOWNERROLE", appOwnerRole);
			addToValueStack("APPOWNERPROFILE", appOwnerProfile);
			addToValueStack("filterValue", filterValue);

			int nextStartIndex = startIndex + noOfRecords;
			if(startIndex < noOfRecords)
			{
				addToValueStack("prevStartIndex", 1);
			}
			else
			{
				addToValueStack("prevStartIndex", startIndex - noOfRecords);
			}

			if((nextStartIndex-1) < totalRecords)
			{
				addToValueStack("nextStartIndex", nextStartIndex);
				addToValueStack("toIndex", nextStartIndex-1);
			}
			else
			{
				addToValueStack("nextStartIndex", startIndex);				
				addToValueStack("toIndex", totalRecords);
			}

			addToValueStack("startIndex", startIndex);
			
			addToValueStack("totalRecords", totalRecords);
			addToValueStack("noOfRecords",noOfRecords);
			addToValueStack("ROLES", IteratorUtils.toList(mmb.getResource(appId).getRoleEntities()));
			addToValueStack("PROFILES", resource.getUserProfileEntitiesList());
			
			//profile related changes
			List<Profiles> zcf=resource.getUserProfileEntitiesList();
			Boolean isAllProfileInActive=true;
			for(int i=0 ; i<zcf.size() ; i++){
				if(zcf.get(i).getStatus().equals("Active")){
					isAllProfileInActive=false;
				}
				if(isAllProfileInActive==false){
					break;
				}
			}
			
			addToValueStack("APPID", appId);
			addToValueStack("ZCAPP", app);
			
			addToValueStack("isAllProfileInActive",isAllProfileInActive);
			addToValueStack("ADVANCESHARE", false);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return "success";
	}

	public void updateUserRole()
	{
		PrintWriter out = null;
		try {
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			String userId = getUserId();
			String[] userID = userId.split(",");
			Long roleId = getRoleId();
			Long appId = getAppId();
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmbi.getApplication(getAppLinkName());
			mmbi.getAccount();
			Application_Owner appOwner = mmbi.getResource(app.getApplicationId()).getApplicationOwner();
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(getLoginUserZuid());
			for(String appuserId : userID){
				if(appuserId.equals(loginUserId.toString()) && !appuserId.equals(appOwner.getUserId().toString()))
				{
					out.print("error");
					return;
				}
			}

			SelectQuery query = new SelectQueryImpl(new Table("MyAppUsers"));
			query.addSelectColumn(new Column(null, "*"));
			Criteria criteria1 = new Criteria(new Column("MyAppUsers","USER_ID"),userID,8);
			criteria1=criteria1.and(new Criteria(new Column("MyAppUsers","APPLICATION_ID"),appId,0));
			query.setCriteria(criteria1);
			DataObject dob = AppCreatorUtil.getPersistence().get(query);

			List<Long> roleIds = new ArrayList<Long>();
			Iterator<Row> iterator = dob.getRows("MyAppUsers");
			while(iterator.hasNext())
			{
				Row row = iterator.next();
				Long oldRoleId = (Long) row.get("ROLE_ID");
				roleIds.add(oldRoleId);
			}
			roleIds.add(roleId);

			Persistence pers = ZohoCreatorUtil.getPersistence();
			Criteria crit = new Criteria(new Column("MyAppUsers","USER_ID"),userID,8);
			crit=crit.and(new Criteria(new Column("MyAppUsers","APPLICATION_ID"),appId,0));
			UpdateQuery updQry = new UpdateQueryImpl("MyAppUsers");
			updQry.setCriteria(crit);
			updQry.setUpdateColumn("ROLE_ID",roleId);
			pers.update(updQry);
			try
			{
				List<Long> viewIdList = new ArrayList<Long>();
				SelectQuery selqry = new SelectQueryImpl(new Table("Shared_Components"));
				selqry.addSelectColumn(new Column(null,"*"));
				selqry.addJoin(new Join("Shared_Components","Unique_Resources",new String[]{"RESOURCE_ID"},new String[]{"RESOURCE_ID"},1));
				Criteria criteria = new Criteria(new Column("Unique_Resources","ROLE_ID"),roleIds.toArray(new Long[roleIds.size()]),8);
				selqry.setCriteria(criteria);
				DataObject dataObject = AppCreatorUtil.getPersistence().get(selqry);
				Row resourceRow=null;
				Iterator<Row> rows=null;
				for(Long rId : roleIds){
					resourceRow = dataObject.getRow("Unique_Resources",new Criteria(new Column("Unique_Resources","ROLE_ID"),rId,0));
					if(resourceRow!=null){
						Long resourceId = (Long)resourceRow.get("RESOURCE_ID");
						rows = dataObject.getRows("Shared_Components", new Criteria(new Column("Shared_Components", "RESOURCE_ID"), resourceId, 0));
						Row row=null;
						Long viewId=null;
						while (rows.hasNext())
						{
							row = rows.next();
							viewId = (Long)row.get("PAGE_COMPONENT_ID");
							if(!viewIdList.contains(viewId)){
								viewIdList.add(viewId);
							}
						}
					}
				}
				if(!viewIdList.isEmpty())
				{
					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
					ZCResource zcResource = mmb.getResource(appId);
					for(Long viewId : viewIdList){
						ZCSharedComponent sharedDetails = mmb.getComponent(viewId, false);
						List<Long> sharedUserIds = sharedDetails.getSelectedUserIds();
						try
						{
							List<Long> sharedRoleIds = sharedDetails.getSelectedRoleIds();
							for(Long tempRoleId : sharedRoleIds)
							{
								for(Long tempUserId : zcResource.getRoleUsers(tempRoleId))
								{
									if(!sharedUserIds.contains(tempUserId))
									{
										sharedUserIds.add(tempUserId);
									}
								}
							}
						}
						catch (Exception ex) {
							logger.log(Level.SEVERE,"Exception while computing view sharing", ex.getMessage());
						}

						try
						{
							Long customerUserId,appUserId;
							MetaManagerBeanImpl.getInstance().getAccount();

							customerUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(-103L);
							appUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(-102L);
							SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("User_Components"));
							selectQuery.addSelectColumn(new Column("User_Components","*"));
							Criteria cc = new Criteria(new Column("User_Components", "USER_ID"), customerUserId, 0);
							cc = cc.or(new Criteria(new Column("User_Components", "USER_ID"), appUserId, 0));
							cc = cc.and(new Criteria(new Column("User_Components", "PAGE_COMPONENT_ID"), viewId, 0));
							selectQuery.setCriteria(cc);
							DataObject dataObj = AppCreatorUtil.getPersistence(getSharedBy()).get(selectQuery);
							Iterator<Row> rowIter = dataObj.getRows("User_Components");
							while(rowIter.hasNext())
							{
								Row row = rowIter.next();
								if(row.get("USER_ID").equals(customerUserId))
								{
									sharedUserIds.add(customerUserId);	
								}
								else if(row.get("USER_ID").equals(appUserId))
								{
									sharedUserIds.add(appUserId);
								}
							}
						}
						catch(Exception ex)
						{
							logger.log(Level.SEVERE,"Exception while computing view sharing", ex.getMessage());
						}
						
						Row userRow =null;
						for(Long userId1:sharedUserIds){
							userRow = new Row("User_Components");
							userRow.set("PAGE_COMPONENT_ID", viewId);
							userRow.set("USER_ID", userId1);
							dataObject.addRow(userRow);
						}
					}
					AppCreatorUtil.getPersistence().delete(new Criteria(new Column("User_Components","PAGE_COMPONENT_ID"),viewIdList.toArray(new Long[viewIdList.size()]),8));

					AppCreatorUtil.getPersistence().update(dataObject);
				}
			}
			catch (Exception ex)
			{
				logger.log(Level.SEVERE,"Exception while computing view sharing", ex.getMessage());
			}
			out.print("success");
			return;
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE,"Exception", ex);
		}
		out.print("error");
	}




	public void updateUserProfile()
	{
		PrintWriter out = null;
		try {
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			mmb.getAccount();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			Long appId = app.getApplicationId();
			ZCResource zcresource = mmb.getResource(appId);
			Long profileId = getProfileId();
			String pName = (zcresource.getProfileEntity(profileId)).getName();
			Long signupNotifRecipient=ClientPortalUtil.getPortalSignupNotifRecipient(appId);
			Criteria crit;
			String groupId = request.getParameter("groupId");
			if(groupId!=null && !groupId.isEmpty()){
				if(!zcresource.getProfileEntity(profileId).getName().equals("Administrator")){
					String[] groupIds = groupId.split(",");
					crit = new Criteria(new Column("MyAppGroup", "GROUP_ID"),groupIds, 8);
					crit = crit.and(new Criteria(new Column("MyAppGroup", "APPLICATION_ID"),appId, 0));
					UpdateQuery upd = new UpdateQueryImpl("MyAppGroup");
					upd.setCriteria(crit);
					upd.setUpdateColumn("PROFILE_ID", profileId);
					ZohoCreatorUtil.getPersistence().update(upd);
				}
			}
			List<Long> updatedUserIds = new ArrayList<Long>();
			String userIdParam = getUserId();
			if(userIdParam != null && !userIdParam.isEmpty())
			{
				String[] userIds = userIdParam.split(",");
				Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(getLoginUserZuid());

				for(String appuserId : userIds){
					if(appuserId.equals(loginUserId.toString()))
					{
						out.print("error");
						return ;
					}
					updatedUserIds.add(Long.valueOf(appuserId));
					if(!ProfileConstants.restrictedProfiles.contains(pName)){
						if(signupNotifRecipient!=null && signupNotifRecipient.equals(Long.valueOf(appuserId))){
							ClientPortalUtil.resetPortalSignupNotifRecipient(appId);	
						}
					}
				}
				
				crit = new Criteria(new Column("MyAppUsers", "USER_ID"), userIds, 8);
				crit = crit.and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));					
				UpdateQuery updateQuery = new UpdateQueryImpl("MyAppUsers");
				updateQuery.setCriteria(crit);
				updateQuery.setUpdateColumn("PROFILE_ID", profileId);
				ZohoCreatorUtil.getPersistence().update(updateQuery);
				
				if (SpaceUtil.getCurrentServiceOrg() != null)
				{
					String profileName = zcresource.getProfileEntity(profileId).getName();
					int role = 0;
					if (profileName != null && "Administrator".equals(profileName))
					{
						role = 101;
					}
					else
					{
						role = 4;
					}
					for (String id : userIds)
					{
						Long zuid = ZCAccountUsers.getInstance().getMyUserEntity(Long.parseLong(id)).getZuid();
						SpaceUtil.addOrUpdateServiceOrgMember(zuid, role, null);
					}
				}
			}
			ZohoCreatorUtil.updateModifiedTimeForPageComp(getAppLinkName());
			out.print("success");
			return;
		}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		out.print("error");
	}
}
