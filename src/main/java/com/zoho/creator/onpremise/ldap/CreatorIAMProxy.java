/*
 * Wraps the IAM user, org and group APIs behind two shared singletons. One calls the plain IAM
 * APIs, and the other, used by scheduled jobs, obtains each API object with an internal OAuth
 * access token. Every public operation fetches its API object from the chosen backend at call time
 * and runs inside execute, so callers only ever see unchecked exceptions. Some operations chain
 * several IAM calls, such as creating a user and then confirming its address, or leaving the old
 * org before joining a new one.
 */
package com.zoho.creator.onpremise.ldap;

import com.adventnet.iam.GroupAPI;
import com.adventnet.iam.GroupMember;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.OrgAPI;
import com.adventnet.iam.OrgPolicy;
import com.adventnet.iam.User;
import com.adventnet.iam.UserAPI;
import com.adventnet.iam.UserPreference;

import java.util.Iterator;

public final class CreatorIAMProxy {
	 /**
	  * Both instances are built eagerly when the class loads, and each backend reads
	  * IAMProxy.getInstance() at that point.
	  */
	 private static final CreatorIAMProxy LIVE_INSTANCE 	   = new CreatorIAMProxy(new LiveIamProxy());
	 private static final CreatorIAMProxy SCHEDULER_INSTANCE = new CreatorIAMProxy(new SchedulerIamProxy());
	
	 private final IamProxy proxy;
	 
	 //Static Classes
	 private interface IamProxy{
		 UserAPI getUserAPI();
		 OrgAPI getOrgAPI();
		 GroupAPI getGroupAPI();
	 }
	 private static class LiveIamProxy implements IamProxy {
		 private final IAMProxy iamProxy =IAMProxy.getInstance();
		@Override
		public UserAPI getUserAPI() {
			return iamProxy.getUserAPI();
		}

		@Override
		public OrgAPI getOrgAPI() {
			return iamProxy.getOrgAPI();
		}

		@Override
		public GroupAPI getGroupAPI() {
			return iamProxy.getGroupAPI();
		}
		 
	 }
	 
	 /**
	  * Asks the token holder for a valid access token on every API lookup, instead of keeping one
	  * API object.
	  */
	 private static class SchedulerIamProxy implements IamProxy{
		 private final IAMProxy iamProxy =IAMProxy.getInstance();
		 private final OAuthInternalToken token = OAuthInternalToken.getInstance();
		@Override
		public UserAPI getUserAPI() {
			return iamProxy.getSchedulerUserAPI(token.getValidAccessToken());
		}

		@Override
		public OrgAPI getOrgAPI() {
			return iamProxy.getSchedulerOrgAPI(token.getValidAccessToken());
		}

		@Override
		public GroupAPI getGroupAPI() {
			return iamProxy.getSchedulerGroupAPI(token.getValidAccessToken());
		}
		 
	 }
		 
	private CreatorIAMProxy(IamProxy proxy) {
		this.proxy=proxy;
	}
	
	public static CreatorIAMProxy getInstance() {
		return LIVE_INSTANCE;
	}
	public static CreatorIAMProxy getSchedulerInstance() {
		return SCHEDULER_INSTANCE;
	}
	
	@FunctionalInterface
	private interface Method<T>{
		T get() throws Exception;
	}
	
	/**
	 * Catches every Exception, unchecked ones included, and rethrows it as the cause of a new
	 * RuntimeException. A nested call such as confirmEmailAddress inside addUserToOrg therefore
	 * produces a RuntimeException wrapping another one.
	 */
	private <T> T execute(Method<T> method) {
		try {
			return method.get();
		}catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public UserAPI getUserAPI() { return proxy.getUserAPI(); }
	public OrgAPI getOrgAPI() { return proxy.getOrgAPI(); }
	public GroupAPI getGroupAPI() { return proxy.getGroupAPI(); }
	 
	public long addPartnersOrg(long partnerZOID, String orgName, String userEmailId) {
		// orgName fills both name arguments, and the remaining optional arguments are null.
		return execute(()-> proxy.getOrgAPI().addPartnersOrg(partnerZOID, orgName, orgName ,null, userEmailId, null, null));
	}
	
	public User getUser(String email) {
		return execute(()-> proxy.getUserAPI().getUser(email));
	}
	
	public void addUserProperty(long zuid, String value) {
		execute(()->  {proxy.getUserAPI().addUserProperty(zuid,"ldap_login_attribute",value); return null;});	
	}
	
	public void moveUserAcrossOrg(User user,long toOrg,int role) {
		execute(()->{
			// The code treats a ZOID of -1 as having no org to leave, so removal is skipped.
			// Otherwise the user leaves its old org before being assigned to the new one.
			if(user.getZOID() != -1) proxy.getOrgAPI().removeUserFromOrg(user.getZUID(), user.getZOID());
			proxy.getUserAPI().assignUserToOrg(user.getZuid(), String.valueOf(toOrg), role);
			return null;
		});
	}
	
	public void updateOrgContact(long orgId, long zuid) {
		execute(()-> proxy.getOrgAPI().updateOrgContact(String.valueOf(orgId), String.valueOf(zuid)));
	}
	
	public void deleteUser(long zuid) {
		execute(()->proxy.getUserAPI().deleteUser(zuid));
	}
	
	public void confirmEmailAddress(long zuid, String userEmail) {
		execute(()->proxy.getUserAPI().confirmEmailAddress(zuid, userEmail));
	}
	
	public long addUserToOrg(String userEmail, String orgId, String loginName) {
		return execute(()-> {
			String iamResponse = proxy.getUserAPI().addUserToOrg(userEmail, orgId, null,null,null,null,null,null,null,null,null,null, false);
			// The ZUID is the text after the first colon of the response, so a response of a:42
			// yields 42. A response without a colon throws, and execute wraps that exception.
			long zuid = Long.parseLong(iamResponse.split(":")[1]);
			// The new address is confirmed straight after creation, inside the same execute call.
			confirmEmailAddress(zuid, userEmail);
			return zuid;
		});
	}
	
	public void changeUserRole(long zuid, int role) {
		execute(()-> proxy.getUserAPI().changeUserRole(String.valueOf(zuid), role));
	}
	
	public void updateOrgDisplayName(long orgId, String displayName) {
		execute(()->proxy.getOrgAPI().updateOrgDisplayName(orgId, displayName));
	} 
	
	public long addGroup(String groupName, String groupDescription, long zuid) {
		return execute(()-> proxy.getGroupAPI().addGroup(-1L, groupName,groupDescription, zuid, null, null));
	}
	
	public void updateGroupName(long zgid, String groupName) {
		execute(()-> proxy.getGroupAPI().updateGroupName(zgid, groupName));
	}
	
	public void updateGroupDescription(long zgid, String groupDescription) {
		execute(()-> proxy.getGroupAPI().updateGroupDescription(zgid, groupDescription));
	}
	
	public void deleteGroup(long zgid) {
		execute(()-> proxy.getGroupAPI().deleteGroup(zgid));
	}
	
	public void addMemberInGroup(long zgid, long zuid) {
		execute(()-> proxy.getGroupAPI().addMemberInGroup(zgid, zuid,false,false, true));
	}
	
	public void deleteMembersFromGroup(long zgid, Long... zuids) {
		execute(()-> proxy.getGroupAPI().deleteMembersFromGroup(zgid, zuids));
	}
	
	public void deleteOrg(long orgId) {
		execute(() -> proxy.getOrgAPI().deleteOrg(orgId));
	}
	
	public boolean isUserExist(String email) {
		// A null result from getUser counts as a missing user, and sync relies on the same null
		// check.
		return execute(()-> proxy.getUserAPI().getUser(email)!=null);
	}
	
	public void updateOrgPolicy(long orgId) {
		// Sets the org's MAX_USERS policy to the fixed value 21000.
		execute(()->proxy.getOrgAPI().updateOrgPolicy(String.valueOf(orgId), OrgPolicy.Policy.MAX_USERS.toString(), "21000"));
	}
	
	public Iterator<User> getOrgUsersIterator(long orgId) { return execute(() -> proxy.getOrgAPI().getOrgUsersIterator(orgId)); }
	
	public Iterator<GroupMember> getGroupMembersIterator(long zgid) { return execute(() -> proxy.getGroupAPI().getGroupMembersIterator(zgid)); }
	
	public void removeUserFromOrg(long zuid, long orgId) {
		 execute(()-> { proxy.getOrgAPI().removeUserFromOrg(zuid, orgId); return null;});
	}
	
	public void assignUserToOrg(long zuid, long orgId, int role) { execute(()->proxy.getUserAPI().assignUserToOrg(String.valueOf(zuid), String.valueOf(orgId), role)); }

	public void deleteOrgAndAdmin(User user) {
		// Does nothing for a null user. Otherwise it swaps the primary address for a placeholder
		// built from the current time in milliseconds and confirms it. It then deletes the
		// original address, the user's org and finally the user. All steps share one execute call,
		// so the first failure stops the rest.
		if (user != null) execute(()-> {
			 String userMail = user.getPrimaryEmail();
			 String dummyEmail = "dummyUser"+System.currentTimeMillis()+"@temp.com";
			 proxy.getUserAPI().changePrimaryEmail(user.getZUID(), dummyEmail);
			 confirmEmailAddress(user.getZUID(), dummyEmail);	
			 proxy.getUserAPI().deleteEmail(userMail);
			 deleteOrg(user.getZOID());
			 proxy.getUserAPI().deleteUser(user.getZUID());
			 return null;
		});
	}

	public void changeUserPreference(long zuid, int permission) {
		 // Builds a fresh preference that holds only the photo view permission and a photo-exists
		 // flag.
		 execute(()->{UserPreference pref = new UserPreference();
						pref.setPhotoViewPermission(permission);
						pref.setIsUserPhotoExist(true);
						proxy.getUserAPI().changeUserPreference(zuid, pref);
						return null;					
		 });		
	}

}
