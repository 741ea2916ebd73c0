/*
 * Struts form bean for inviting users to an application. It holds the typed email list, the invite
 * type, the app id and the profiles on offer. It turns the profiles into label/value Properties
 * for a selection list, and the last entry of that list becomes the default profile. Per-email
 * MyAppUsers beans are created on demand through getAppUser, so form fields can bind to them by
 * address. reset sets the invite type before each population, and validate reshapes the email text
 * into a comma-separated list.
 */
package com.adventnet.appcreator.forms;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.IteratorUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class AppUsersForm extends ActionForm {

    
    private ZCResource zcResource;
    private ZCAccount zcAccount;
    private List<Profiles> profiles;
    private ArrayList<Properties> rolesList=new ArrayList<Properties>();
    private ArrayList<Properties> profilesList=new ArrayList<Properties>();
    private Long defaultRoleId=null;
    private Long defaultProfileId=null;
    private String inviteType=null;
    private  Long appId=null;
    private String emailIds=null;
    private HashMap<String,MyAppUsers> appUsersMap=new HashMap<String,MyAppUsers>();
    private String loginUserEmail;
    public void setZCResource(ZCResource zcResource) {
        this.zcResource = zcResource;
    }

    public void setZCAccount(ZCAccount zcAccount) {
        this.zcAccount = zcAccount;
    }

    public void setProfiles(List<Profiles> profiles) {
        this.profiles = profiles;
    }

    public Iterator<MyUsers> getUsers() throws DataAccessException {
            return TempUserDetailsUtil.getValidZohoUsers().iterator();

        
    }

    /**
     * Creates and stores an empty MyAppUsers the first time an address is asked for, so repeated
     * calls with the same address return the same instance and binding never receives null.
     */
    public MyAppUsers getAppUser(String emailId){
        if(appUsersMap.get(emailId) != null){
            return appUsersMap.get(emailId);
        }
        appUsersMap.put(emailId, new MyAppUsers());
      
        return appUsersMap.get(emailId);
    }

    public HashMap<String, MyAppUsers> getAppUsersMap() {
        return appUsersMap;
    }
    
    

    /**
     * A null profiles list yields an empty iterator, so getProfilesList produces an empty list
     * instead of failing.
     */
    public Iterator<Profiles> getProfiles() {
        if(profiles!=null){
        return profiles.iterator();
        }
        return (Iterator<Profiles>) IteratorUtils.emptyIterator();
    }

    public ArrayList<Properties> getProfilesList() {
        // The list is built only while it is empty, so profiles set after the first successful
        // build are not reflected; if there are no profiles it stays empty and is rebuilt on each
        // call.
        if(profilesList.isEmpty()){
            Properties properties;
            
        
        Iterator<Profiles> profiles=getProfiles();
        while (profiles.hasNext()) {
            Profiles profile = profiles.next();
            properties=new Properties();
            properties.setProperty("label",profile.getName());
            properties.setProperty("value",profile.getProfileId().toString());
            profilesList.add(properties);
            
        }
   
        }
        return profilesList;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setDefaultRoleId(Long defaultRoleId) {
        this.defaultRoleId = defaultRoleId;
    }

    public Long getDefaultProfileId() {
        // Without an explicit value, the last profile in list order is used: profiles with ids 5
        // then 9 give 9. It stays null when there are no profiles.
        if(defaultProfileId==null){
            if(!this.getProfilesList().isEmpty()){
                defaultProfileId=Long.parseLong(this.getProfilesList().get(getProfilesList().size()-1).getProperty("value"));
            }
        }
      
        return defaultProfileId;
    }

    public void setDefaultProfileId(Long defaultProfileId) {
        this.defaultProfileId = defaultProfileId;
    }

    public String getInviteType() {
        return inviteType;
    }

    public void setInviteType(String inviteType) {
        this.inviteType = inviteType;
    }

    public String getEmailIds() {
        return emailIds;
    }

    public void setEmailIds(String emailIds) {
        this.emailIds = emailIds;
    }

    public String getLoginUserEmail() {
        return loginUserEmail;
    }

    public void setLoginUserEmail(String loginUserEmail) {
        this.loginUserEmail = loginUserEmail;
    }
    
    

    /**
     * Struts runs this before request parameters are populated, so inviteType is "Selected" unless
     * the request supplies another value.
     */
    @Override
    public void reset(ActionMapping mapping, HttpServletRequest request) {
         inviteType="Selected";

    }

    @Override
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        ActionErrors errors = new ActionErrors();
        if(emailIds!=null){
            emailIds=emailIds.replaceAll("\\r?\\n", ",");
            emailIds=emailIds.replaceAll(" , ", ",");
            emailIds=emailIds.replaceAll(", ", ",");
            emailIds=emailIds.replaceAll(" ,", ",");
        }
        return errors;
    }
    
}
