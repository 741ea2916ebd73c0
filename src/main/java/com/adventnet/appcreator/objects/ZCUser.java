/*
 * Builds a user record of name, email and account ID through the static factory, which calls the
 * private constructor. The constructor picks the ID by the admin flag: admin users get the
 * super-admin ID from AuthUtil, and all others get the current IAM user's zuid.
 */
package com.adventnet.appcreator.objects;

import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;

public class ZCUser {
    private String userName = null;
    private String emailAddress = null;
    private Long zohoAccountID = null;

    public static ZCUser getUser(String userName, String emailAddress, boolean isAdminUser) throws Exception{
        return new ZCUser(userName, emailAddress, isAdminUser);
    }

    private ZCUser(String userName, String emailAddress, boolean isAdminUser) throws Exception{
        this.userName = userName;
        this.emailAddress = emailAddress;
        if( ! isAdminUser){
            // With no current IAM user, the ID falls back to -100L; setZUID can still overwrite it
            // later.
            zohoAccountID = CreatorIAMUtil.getCurrentUser() != null ? CreatorIAMUtil.getCurrentUser().getZuid() :-100L;
        }
        else{
            zohoAccountID = AuthUtil.getSuperAdminZuid();
        }
    }
    
    public String getUserName(){
        return userName;
    }
    
    public String getEmailAddress(){
        return emailAddress;
    }
    
    public void setZUID(Long zohoAccountID){
    	this.zohoAccountID = zohoAccountID;
    }
    
    public Long getZUID(){
    	return zohoAccountID;
    }
}
