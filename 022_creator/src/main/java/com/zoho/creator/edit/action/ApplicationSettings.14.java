package com.zoho.creator.edit.action;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.Office365IntegrationUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.iam.Group;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsProto;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cassandra.metadata.GroupIn;
import com.zoho.creator.cassandra.metadata.InvitedApplication;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.chain.edit.processor.UsersProcessor;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.userpermission.AppUserContext;
import com.zoho.creator.edit.userpermission.AppUserProcessor;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Collectors;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ApplicationSettings extends ApplicationEditBean{

	public String showInviteUsers(){
		try{
			if(!AuthUtil.isAccountConfirmed(AppCreatorUtil.getOwnerZuid())){
				addToValueStack("unconfirmed", true);
				return "success";
			}
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAccount account = mmb.getAccount();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCResource resource = mmb.getResource(app.getApplicationId());
			List<HashMap<String,String>> usersList = new ArrayList<>();
			
			Set<String> addedEmails = new HashSet<>();

			Iterator<Row> allUsers = TempUserDetailsUtil.getUsersNotInApplicaiton(app.getApplicationId());

			while(allUsers.hasNext()){
				Row user = allUsers.next();
				if(!DataModelConstants.ZC_ZUIDS.contains((Long)user.get("ZUID")) && (Integer)user.get("ROLE") <= 4 && !user.get("STATUS").equals("Deleted")) {
					HashMap<String,String> userMap = new HashMap<>();
					userMap.put("zuid", String.valueOf(user.get("ZUID"))); //No I18N
					userMap.put("userName", (String) user.get("USER_NAME")); //No I18N
					userMap.put("emailId", (String) user.get("EMAIL_ID")); //No I18N
					addedEmails.add((String) user.get("EMAIL_ID")); //No I18N
					usersList.add(userMap);
				}
			}
			
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			String zaid = user.getZAID();
			logger.log(Level.SEVERE,"showInviteUsers :: ZAID - "+zaid);
			AccountsProto.Account.User[] existingUsers = zaid != null && SpaceUtil.getCurrentServiceOrg() == null ? CreatorIAMUtil.getUsers(zaid) : null;
			if(existingUsers != null && existingUsers.length > 0) {
				for(int i=0; i< existingUsers.length; i++) {
					AccountsProto.Account.User existingUser = existingUsers[i];
					if(existingUser.getUserEmailCount() > 0 && (!addedEmails.contains(existingUser.getUserEmail(0).getEmailId()))) {
						HashMap<String,String> userMap = new HashMap<>();
						userMap.put("zuid", existingUser.getZuid()); //No I18N
						userMap.put("userName", existingUser.getDisplayName()); //No I18N
						userMap.put("emailId", existingUser.getUserEmail(0).getEmailId()); //No I18N
						addedEmails.add(existingUser.getUserEmail(0).getEmailId());
						usersList.add(userMap);
					}
				}
			}	

			boolean isGUser = false;
			try {
				isGUser = GAppsIntegrationUtil.isGAppsUser();
			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}

			boolean permissionModel = app.isPermissionModelApp();
			List<Map> allgroups = new ArrayList<>();
			if (isGUser) {
				String sharedBy = (String)request.getAttribute("sharedBy"); //No I18N
				ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(Long.parseLong(sharedBy));

				String domainName = ShareUtil.getDomainName(ZohoCreatorUtil.getLoginUserEmail());
				boolean isO365Account = FeatureUtil.isFeatureEnabled(513);
				
				if (domainName.equals(zcUser.getDomainName())) {
					if (GAppsIntegrationUtil.INSTALLED == zcUser.getStatus()) {
						String jsonString = "";
						if(isO365Account) {
							jsonString = Office365IntegrationUtil.getAllOffice365Users();
						}
						else {
							jsonString = GAppsIntegrationUtil.getGAppsDomainList("getUsers");
						}
						if (!jsonString.isEmpty() && jsonString.indexOf("[") == 0) {
							JSONArray jsonArrUsers = new JSONArray(jsonString);
							for (int i = 0; i < jsonArrUsers.length(); i++) {
								JSONObject jsObj = (JSONObject) jsonArrUsers.get(i);
								if(!jsObj.has("error")) {
									String userName = (String)jsObj.get("user");  //No I18N
									String emailId = (String)jsObj.get("emailId"); //No I18N
									HashMap<String,String> userMap = new HashMap<>();
									if(!addedEmails.contains(emailId)) {
										userMap.put("userName", userName); //No I18N
										userMap.put("emailId", emailId); //No I18N
										addedEmails.add(emailId);
										usersList.add(userMap);
									}
								}
							}
						}
					}
				}
				if (permissionModel) {
					String jsonString = "";
					if(isO365Account) {
						jsonString = Office365IntegrationUtil.getAllGroups();
					}
					else {
						jsonString = GAppsIntegrationUtil.getGAppsDomainList("getDomainGroups");
					}
					if (!jsonString.isEmpty() && jsonString.indexOf("[") == 0) {
						JSONArray jsonArrUsers = new JSONArray(jsonString);
						for (int i = 0; i < jsonArrUsers.length(); i++) {
							Map<String,String> groupMap = new HashMap<>();
							JSONObject jsObj = (JSONObject) jsonArrUsers.get(i);
							if (jsObj != null && (jsObj.has("groupId") || (isO365Account && jsObj.has("id"))) && jsObj.has("groupName") && !"".equals(jsObj.get("groupName"))) {
								groupMap.put("GROUP_ID",(isO365Account ? jsObj.getString("id") : String.valueOf(jsObj.get("groupId"))));
								groupMap.put("GROUP_NAME",String.valueOf(jsObj.get("groupName")));
							}
							allgroups.add(groupMap);
						}
					}
				}
			}
			else if (permissionModel){
				List<com.adventnet.iam.Group> groupList = ShareUtil.getMyGroups(account.getZUID());
				for (Group group : groupList) {
					Map<String, String> groupMap = new HashMap<>();
					groupMap.put("GROUP_ID",String.valueOf(group.getZGID()));
					groupMap.put("GROUP_NAME",group.getGroupName());
					allgroups.add(groupMap);
				}
			}
			if(!allgroups.isEmpty()) {
				addToValueStack("GROUPS",allgroups);
			}
			addToValueStack("USERSLIST",usersList);
			addToValueStack("ROLESLIST",resource.getRoleEntitiesList());
			addToValueStack("PROFILESLIST",resource.getUserProfileEntitiesList());
			addToValueStack("adminDomain",AuthUtil.getDomainName(ZCAccountUsers.getInstance().getSuperAdminEmail()));
		}
		catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return "success";
	}
	
	public void inviteUsers(){
		PrintWriter out = null;
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.ADD);
			mainContext.setAppLinkName(getAppLinkName());
			mainContext.setAppId(app.getApplicationId());
			mainContext.setProfileId(Long.parseLong(request.getParameter("profileId")));
			mainContext.setRoleId(Long.parseLong(request.getParameter("roleId")));
			mainContext.setInvokedFromApp(true);
			mainContext.setInviteType(request.getParameter("inviteType"));
			mainContext.setRequest(request);
			BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
			mainContext.setBaseContext(baseContext);

			Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.parseLong(mainContext.getSharedBy()));
			if(creatorUserId != null && SpaceUtil.getSpaceType(Long.parseLong(mainContext.getSharedBy())) == 5) {
				mainContext.setHiddenAccount(true);
			}
			out  = response.getWriter();
			if(request.getParameter("emails") != null && !request.getParameter("emails").trim().isEmpty()) {
				String[] enteredEmailsList = request.getParameter("emails").split(",");

				Locale locale = mainContext.getRequest() != null ? mainContext.getRequest().getLocale() : Locale.getDefault();
				List<String> secEmails = AuthUtil.getSecondaryEmails(enteredEmailsList);
				if(!secEmails.isEmpty()) {
					if(enteredEmailsList.length <= 1) {
						throw new ZohoCreatorException(AppCreatorUtil.getMessage(locale, "zc.settings.addingsecndrymailfailmsg")+"<br>"+AppCreatorUtil.getMessage(locale, "zc.settings.sharingtosecndrymailsuggestmsg"));
					}else if(secEmails.size() >= 1) {
						String secEmailString = secEmails.stream().map(StringEscapeUtils::escapeHtml4).collect(Collectors.joining("<br>"));
						throw new ZohoCreatorException(AppCreatorUtil.getMessage(locale, "zc.settings.addingsecndrymailfailmsg")+"<br>"+AppCreatorUtil.getMessage(locale, "zc.settings.sharingtosecndrymailsuggestmsg")+"<br>"+AppCreatorUtil.getMessage(locale, "zc.settings.sharingtryagain")+"<br>"+secEmailString);
					}
				}

				if(app.isDomainRestrictionEnabled() && AuthUtil.isDomainRestrictionFeatureAllowedForAccount()) {
					String adminDomain = AuthUtil.getDomainName(baseContext.getAdminUserMailId());
					List<String> mismatchEmails = AuthUtil.getMismatchDomainEmails(enteredEmailsList, adminDomain);
					int domainMatchEmailsCnt = enteredEmailsList.length - mismatchEmails.size();
					if(!mismatchEmails.isEmpty()) {
						if(domainMatchEmailsCnt == 0) {
							throw new ZohoCreatorException("domainRestrictionMsg:"+AppCreatorUtil.getMessage(locale, "zc.settings.builder.domainrestriction.cantbeenabled"));//No I18N
						}
						throw new ZohoCreatorException("domainRestrictionMsgCnt:"+AppCreatorUtil.getMessage(locale , "zc.settings.builder.domainrestriction.notaddedmsg", new String[] {"@"+adminDomain, mismatchEmails.size()+""})+"<br><span>"+AppCreatorUtil.getMessage(locale , "zc.settings.builder.domainrestriction.shareanyway", new String[] {domainMatchEmailsCnt+""})+"</span>");//No I18N
					}
				}
			
				String filteredEmails = request.getParameter("emails");
				List<String> enteredEmails = Arrays.asList(enteredEmailsList);
				filteredEmails = enteredEmails
	                    .stream()
	                    .filter(email -> !DataModelConstants.ZC_EMAIL_IDS.contains(email))
	                    .collect(Collectors.joining(","));
				mainContext.setEmailIds(filteredEmails);
			}
			
			Long profileId = Long.parseLong(request.getParameter("profileId"));
			String profileName = mmb.getResource(app.getApplicationId()).getProfileEntity(profileId).getName();
			String groupIds = request.getParameter("groups");
			ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
			PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers zcusers = pmmb.getZCUsersByZuid(account.getZohoSpaceId());
			if(groupIds != null && !groupIds.isEmpty() && !profileName.equals("Administrator")) {
				String groups = request.getParameter("groups");
				mainContext.setGroupIds(groups);
				if (zcusers.isGAppAccount()) {
					mainContext.setGUser(true);
				}
			}
			
			if(request.getParameter("inviteType") != null && request.getParameter("inviteType").equals("All") ||
					(request.getParameter("emails") != null && !request.getParameter("emails").trim().isEmpty()) || 
					(groupIds != null && !groupIds.isEmpty() && !profileName.equals("Administrator"))) {
				UsersProcessor processor = new UsersProcessor(mainContext);
				mainContext.setZCApplication(app);
				processor.processAddContext();
				processor.process();
				
				if(groupIds != null && !groupIds.isEmpty() && !profileName.equals("Administrator")) {
					processGroupInvitation(groupIds, zcusers.isGAppAccount(), app);//Processing group invitation
				}
			}
			String developerEmail = mainContext.getDeveloperEmail();
			if(developerEmail != null) {
				//developer invitation
				mainContext.addError("DEVELOPEREXIST:"+"Already you have added "+StringEscapeUtils.escapeHtml4(developerEmail)+" as developer");
			}
			if(groupIds != null && !groupIds.isEmpty() && profileName.equals("Administrator")) {
				mainContext.addError("errorMsg:Administrator profile cannot be assigned to groups");
			}
			if(!mainContext.getErrors().isEmpty()) {
				out.print(mainContext.getErrors().get(0));
			}
			else{
				out.print("success");
			}
		}
		catch(Exception e){
			if(e instanceof ZohoCreatorException) {
				out.print("errorMsg:"+e.getMessage());
				e.getMessage();
			} else {
				logger.log(Level.SEVERE, e.getMessage(), e);
				out.print("error");
			}
		}
	}
	private void processGroupInvitation(String groupIds, boolean isGApp, ZCApplication app) {
		try {
			ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
			AppUserContext groupcontext = new AppUserContext(AppUserContext.UserAction.SENDNOTIFICATION);
			AppUserProcessor appProcessor = new AppUserProcessor(groupcontext);
			if (isGApp) {
				groupcontext.setEmailIds(groupIds.split(","));
				groupcontext.setApplication(app);
				groupcontext.setAccount(account);
				groupcontext.setNotificationEnabled(true);
				appProcessor.process();	
			} 
			else {
				String[] groupIDS = groupIds.split(",");
				List<String> gemail = null;
				for(String groupID : groupIDS) {
					gemail = ShareUtil.getGroupMemberEmails(Long.valueOf(groupID));
					String appOwnerEmailID = ZCAccountUsers.getInstance().getMyUserEntity(MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId()).getApplicationOwner().getUserId()).getEmailId();
					gemail.remove(appOwnerEmailID);
					if (gemail != null && !gemail.isEmpty()) {
						groupcontext.setEmailIds(gemail.toArray(new String[gemail.size()]));
						groupcontext.setApplication(app);
						groupcontext.setAccount(account);
						groupcontext.setNotificationEnabled(true);
						appProcessor.process();	
					}	
					InvitedApplication invitedApplication = new InvitedApplication(Long.valueOf(groupID));
					invitedApplication.insertSharedAppId(app.getApplicationId());
					GroupIn groupIn = new GroupIn(Long.parseLong(groupID));
					groupIn.insertGroupInZgid(account.getZohoSpaceId());
				}
			}

		} catch (Exception e) {	
			logger.log(Level.SEVERE, e.getMessage(), e);
		} 
	}
	
	public void updateStatus(){
		PrintWriter out = null;
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.UPDATEAPPSTATUS);
			String emailIds = request.getParameter("emails");
			int emailLength = emailIds.split(",").length;
			mainContext.updateCount(emailLength);
			String emails = request.getParameter("emails");
			String status = request.getParameter("status");
			out  = response.getWriter();
			
			if(app.isDomainRestrictionEnabled() && AuthUtil.isDomainRestrictionFeatureAllowedForAccount() && status.equals("Active")) {
				String adminDomain = AuthUtil.getDomainName(ZCAccountUsers.getInstance().getSuperAdminEmail());
				if(!emails.endsWith(adminDomain)) {
					String adminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
					String loginUserEmail = AppCreatorUtil.getLoginUserEmail();
					Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(loginUserEmail);
					Long appOwnerUserId = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId()).getApplicationOwner().getUserId();
					if(!(adminEmail.equals(loginUserEmail)||(loginUserId != null && loginUserId.equals(appOwnerUserId) && AuthUtil.isSameDomain(adminEmail, loginUserEmail)))) {
						out.print("errorMsg:restrictUpdateStatus");
						return;
					}
					out.print("errorMsg:");
					return;
				}
			}
			
			mainContext.setEmailIds(emails);
			mainContext.setAppId(app.getApplicationId());
			mainContext.setStatus(status);
			mainContext.setInvokedFromApp(true);
			mainContext.setRequest(request);
			BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
			mainContext.setBaseContext(baseContext);
			UsersProcessor processor = new UsersProcessor(mainContext);
			mainContext.setZCApplication(app);
			processor.processUpdateContext();
			processor.process();
			
			out.print("success");
		}
		catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}

}
