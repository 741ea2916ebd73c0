/*
 * Holds the state for one user while a Commons Chain run adds or changes users, and as a
 * ContextBase it can also be used as a map. Values the caller did not set are filled from the
 * UsersUpdateContext returned by getMainContext. Profile and role ids are resolved by name and
 * cached, the app id is cached, and status and user id are looked up again on each read.
 * Email-keyed lookups and the app-user check go through the main context or the ZCAccountUsers
 * singleton using the email string, so setParentContext and setEmailString must come before them.
 * A second parent, the permission context, is only stored and returned.
 */
package com.zoho.creator.chain.edit.context;

import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import org.apache.commons.chain.impl.ContextBase;

public class UserContext extends ContextBase {

	private Long profileId = null;
    private Long appId = null;
     private UsersUpdateContext parentContext = null;
     
     private boolean isUserExistsInOrg = false;
     private boolean isUserExistsInWorkspace = false;
     private boolean isCreatorUser = false;
     private String emailString = null;
     private Long zuid = null;
     private Long roleId = null;
     private String screenName = null;
     private String displayName = null;
     private String firstName = null;
     private String lastName = null;
     private String status = null;
     
     private boolean isZohoUser=false;
     
     private String profileName = null;
     private String roleName = null;
     private Long userId = null;
     
     private Long appUserId = null;
     /**
      * These rows are stored and returned as given; nothing in this class reads them.
      */
     private Row usersRow = null;
     private Row appUsersRow = null;
     /**
      * Kept apart from parentContext: getMainContext never reads this field.
      */
     private UsersPermissionContext parentPermissionContext;
     private String modifiedEmailId = null;
     
     public String getEmailString() {
 		return emailString;
 	}

 	public void setZuid(Long zuid) {
 		this.zuid = zuid;
 	}

 	public void setEmailString(String emailString) {
 		this.emailString = emailString;
 	}
     
     /**
      * Resolves the id in this order and caches the first hit: this user's own profile name, then
      * the main context's profile id, then the main context's profile name. For example, with no
      * id here, "Admin" set as this user's profile name and id 5 in the main context, the id is
      * looked up by "Admin" and 5 is not used. If nothing is set, the result is null and the next
      * call tries again.
      */
     public Long getProfileId() throws Exception {
    	
     if(this.profileId == null && getProfileName() != null)
     {
    	 this.profileId = getMainContext().getProfileId(getProfileName());
     }
     
     else if(this.profileId == null)
     {
    	 if(getMainContext().getProfileId() != null)
    	 {
    	 this.profileId = getMainContext().getProfileId();
    	 }
    	 
    	 else if(getMainContext().getProfileName() != null)
    	 {
    		 this.profileId = getMainContext().getProfileId(getMainContext().getProfileName());
    	 }
     }
     
         return this.profileId;
     }
     
     public void setProfileId(Long profileId){
         this.profileId = profileId;
     }
     
     /**
      * This method and the two below look up by email on every call, passing "email" as the key
      * kind. Nothing is cached, and this user's own fields are not consulted.
      */
     public Long getRoleId(String emailId) throws Exception{
     	return getMainContext().getRoleId(emailId, "email");
     }
     
     public Long getProfileId(String emailId) throws Exception{
     	return getMainContext().getProfileId(emailId, "email");
     }
     
     public String getStatus(String emailId) throws Exception{
      	return getMainContext().getStatus(emailId, "email");
      }
     
     /**
      * Follows the same order and caching as getProfileId, using the role name and role id
      * instead.
      */
     public Long getRoleId() throws Exception {
         
         if(this.roleId == null && getRoleName() != null)
         {
        	 this.roleId = getMainContext().getRoleId(getRoleName());
         }
         
         else if(this.roleId == null)
         {
        	 if(getMainContext().getRoleId() != null)
        	 {
        	 this.roleId = getMainContext().getRoleId();
        	 }
        	 
        	 else if(getMainContext().getRoleName() != null)
        	 {
        		 this.roleId = getMainContext().getRoleId(getMainContext().getRoleName());
        	 }
         }
         
             return this.roleId;
         }
     
     public void setRoleId(Long roleId){
         this.roleId = roleId;
     }
     
     public void setScreenName(String screenName){
         this.screenName = screenName;
     }
     
     public void setParentContext(UsersUpdateContext parentContext){
         this.parentContext = parentContext;
     }
         
     public void setParentPermissionContext(UsersPermissionContext parentContext){
         this.parentPermissionContext = parentContext;
     }
     
     public UsersPermissionContext getParentPermissionContext(){
    	 return this.parentPermissionContext;
     }
        
     public UsersUpdateContext getMainContext(){
         return this.parentContext;
     }
     
     public Long getZuid()
     {
    	 return this.zuid;
     }
     
     public boolean isZohoUser()
     {
    	 return this.isZohoUser;
     }
     
     public String getScreenName()
     {
    	 return this.screenName;
     }
     
     public void setIsUserExistsInOrg(boolean isUserExistsInOrg)
     {
    	 this.isUserExistsInOrg = isUserExistsInOrg;
     }
     
     public boolean getIsUserExistsInOrg()
     {
    	 return this.isUserExistsInOrg;
     }
     
     public void setIsUserExistsInWorkspace(boolean isUserExistsInWorkspace)
     {
    	 this.isUserExistsInWorkspace = isUserExistsInWorkspace;
     }
     
     public boolean getIsUserExistsInWorkspace()
     {
    	 return this.isUserExistsInWorkspace;
     }
     
     public String getProfileName()
     {
    	 return this.profileName;
     }
     
     public String getRoleName()
     {
    	 return this.roleName;
     }
     
     public Long getAppId() throws Exception
     {
    	 // Cached after the first non-null read from the main context.
    	 if(this.appId == null)
    	 {
    		 this.appId = getMainContext().getAppId();
    	 }
    	 return this.appId;
     }
     
     public void setAppId(Long appId)
     {
    	 this.appId = appId;
     }
     
     /**
      * Falls back to the main context's status on every read without storing it.
      */
     public String getStatus(){
      	if(this.status == null){
      		return getMainContext().getStatus();
      	} else {
      		return this.status;
      	}
      }
      
      public void setStatus(String status){
      	this.status = status;
      }
      
      /**
       * True only when the email maps to a known user id and the main context's resource reports
       * that id as present. An email with no id gives false without the resource being asked.
       */
      public boolean isAppUser() throws Exception {
    	 Long userID = ZCAccountUsers.getInstance().getUserIdFromEmailid(getEmailString());
    	 if(userID != null) {
    		 return getMainContext().getZCResource().isUserPresent(userID);	 
    	 }
    	 
    	 return Boolean.FALSE;
      }
      
      public void setProfileName(String profileName)
      {
    	  this.profileName = profileName;
      }
      
      public void setRoleName(String roleName)
      {
    	  this.roleName = roleName;
      }
      
      public void setIsZohoUser(boolean isZohoUser)
      {
    	  this.isZohoUser = isZohoUser;
      }
      
      /**
       * When unset, the id is looked up by email on each call and not stored, so setUserId is the
       * only way to fix its value.
       */
      public Long getUserId() throws Exception{
    	  if(this.userId == null){
    		  return ZCAccountUsers.getInstance().getUserIdFromEmailid(getEmailString());
    	  }
      
    	  return this.userId;
      }
      
      public void setUserId(Long userId){
    	  this.userId = userId;
      }
      
      public Row getUsersRow(){
      	return this.usersRow ;
      }
      
      public void setUsersRow(Row usersRow){
      	this.usersRow =usersRow;
      }
      
      public Row getAppUsersRow(){
        return this.appUsersRow ;
      	
      }
      public void setAppUsersRow(Row appUsersRow){
      	this.appUsersRow =appUsersRow;
      }
      
      public String getDisplayName(){
    	  return this.displayName;
      }
      
      public void setDisplayName(String displayName){
    	  this.displayName =displayName;
      }
      
      public String getFirstName(){
    	  return this.firstName;
      }
      
      public void setFirstName(String firstName){
    	  this.firstName =firstName;
      }
      
      public String getLastName(){
    	  return this.lastName;
      }
      
      public void setLastName(String lastName){
    	  this.lastName =lastName;
      }

	public String getModifiedEmailId() {
		return modifiedEmailId;
	}

	public void setModifiedEmailId(String modifiedEmailId) {
		this.modifiedEmailId = modifiedEmailId;
	}
	
	/**
	 * Like the other boolean flags in this class, it starts false and changes only through its
	 * setter.
	 */
	private boolean isUserPersentInOtherOrg = false;
	
	public void setUserPersentInOtherOrg(boolean isUserPersentInOtherOrg)
	{
		this.isUserPersentInOtherOrg = isUserPersentInOtherOrg;
	}
	
	public boolean isUserPersentInOtherOrg()
	{
		return this.isUserPersentInOtherOrg;
	}
	
	private boolean isUserPersentInSameOrg = false;
	
	public void setUserPersentInSameOrg(boolean isUserPersentInSameOrg)
	{
		this.isUserPersentInSameOrg = isUserPersentInSameOrg;
	}
	
	public boolean isUserPersentInSameOrg()
	{
		return this.isUserPersentInSameOrg;
	}
	
	public void setIsCreatorUser(boolean isCreatorUser)
	{
		this.isCreatorUser = isCreatorUser;
	}
	
	public boolean isCreatorUser()
	{
		return this.isCreatorUser;
	}
	
	private boolean isAddedAsConfirmedUser = false;
	
	public boolean isAddedAsConfirmedUser()
	{
		return this.isAddedAsConfirmedUser;
	}
	
	public void setAddedAsConfirmedUser(boolean isAddedAsConfirmedUser)
	{
		this.isAddedAsConfirmedUser = isAddedAsConfirmedUser;
	}
}
