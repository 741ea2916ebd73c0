/*
 * Struts form for creating or editing an organization. It holds the organization's name, link
 * name, time zone, date format, primary contact and audit fields, and supplies the option lists
 * for the time zone and date format choices. Each list is built once per form instance on first
 * read, and its setter ignores input, so request data never replaces it. validate runs after
 * population and collects every error under the single key orgNameErr. It checks that the name and
 * link name are present, that the current zaid has no app account of that name, and that the
 * primary contact is an organization user.
 */
package com.adventnet.appcreator.forms;

import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.resource.ResourceException;

import java.util.ArrayList;
import java.util.Properties;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
*OrganizationSettings is the ActionForm when the user tries to create or edit an organization.
*
**/
public class OrganizationSettings extends ActionForm{
    private static final Logger LOGGER = Logger.getLogger(OrganizationSettings.class.getName());
    /**
     * Fields start as empty strings and 0 rather than null. Because reset does nothing, a reused
     * form keeps earlier values for any field a request leaves out.
     */
    private String orgName = "";
    private Long orgId = 0l;
    private String orgLinkName = "";
    private String timeZone = "";
    private String dateFormat = "";
    private String primaryContact = "";
    private String createdBy = "";
    private String modifiedBy = "";
    private String modifiedDate = "";
    private String createdDate = "";
    /**
     * Each list stays null until its getter first runs, then is kept for later reads.
     */
    private ArrayList<Properties> timezonelist = null;
    private ArrayList<Properties> dateFormatList = null;
    
    public ArrayList<Properties> getTimezonelist(){
    
        if(this.timezonelist == null){
            
        
            // Each entry uses the zone ID as both its label and its value.
            String[] time = TimeZone.getAvailableIDs();
            this.timezonelist = new ArrayList();
            
            for(int i=0;i<time.length;i++){
                Properties props = new Properties();
                TimeZone.getTimeZone(time[i]);
                props.setProperty("label",time[i]);
                props.setProperty("value",time[i]);
                // Properties compares by its entries, so an entry whose label and value match an
                // earlier one is skipped. The list keeps the order in which the JDK returns the
                // IDs.
                if (timezonelist.contains(props)) {
                    continue;
                }
                timezonelist.add(props);
            } 
        }
        return timezonelist;
    }

    /**
     * Ignores its argument, so population cannot overwrite the built list.
     */
    public void setTimezonelist(ArrayList<Properties> timezonelist){}

    public ArrayList<Properties> getDateFormatList(){
        
        if(this.dateFormatList == null){
            
            String[] dispDateFormatList = DateTimeUtil.getDisplayDateFormatList();
            
            this.dateFormatList = new ArrayList();
            
            for(int i=0;i<dispDateFormatList.length;i++){
                // Empty format strings are left out of the options, and duplicates are skipped as
                // in getTimezonelist.
                if(!dispDateFormatList[i].isEmpty()){
                    Properties props = new Properties();
                    props.setProperty("label",dispDateFormatList[i]);
                    props.setProperty("value",dispDateFormatList[i]);
                    if (dateFormatList.contains(props)) {
                        continue;
                    }
                    dateFormatList.add(props);
                }
                
            }
        }
        return dateFormatList;
    }
    /**
     * Ignores its argument, as setTimezonelist does.
     */
    public void setDateFormatList(ArrayList<Properties> dateFormatList){}
    
    public String getOrgName(){
        
        return orgName;
    }
    
    public void setOrgName(String orgName){
        
        this.orgName = orgName;
    }
    
    public String getOrgLinkName(){
        
        return orgLinkName;
    }
    
    public void setOrgLinkName(String orgLinkName){
        
        this.orgLinkName = orgLinkName;
    }    
    
    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getPrimaryContact() {
        return primaryContact;
    }

    public void setPrimaryContact(String primaryContact) {
        this.primaryContact = primaryContact;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
    
    /**
     * Leaves every field as it is, so values carry over between requests on the same instance.
     */
    public void reset(ActionMapping mapping,HttpServletRequest req){}
    
    public ActionErrors validate(ActionMapping mapping,HttpServletRequest req){
        
        // Stays empty when every check passes. All messages share the key orgNameErr, so they show
        // together wherever that key is displayed.
        ActionErrors errors = new ActionErrors();
        
        if(orgName == null || orgName.equals("")){
            
            errors.add("orgNameErr",new ActionMessage("zc.error.reqorgname"));
        }
        if(orgLinkName == null || orgLinkName.equals("")){
            
            errors.add("orgNameErr",new ActionMessage("zc.error.reqorglinkname"));
        }
        
        
        try
        {
            // Checks orgName against the app accounts of the current zaid; a match adds the
            // already-present error.
            boolean isappAccountExist =  CreatorIAMUtil.getIsAppAccountExist(CreatorIAMUtil.getZaid(), orgName);
            if(isappAccountExist)  {
            
                errors.add("orgNameErr",new ActionMessage("zc.error.orgalreadypresent"));
                
            }
            
        }
        catch (ResourceException e)
        {
           // On ResourceException the error is only logged and no existence error is added, so
           // this check does not block the form.
           LOGGER.log(Level.SEVERE, "Exception", e);
        }
        
		// Short-circuit order means OrgUtil.isOrgUser is called only with a non-empty contact.
		if (primaryContact == null || primaryContact.equals("") || !OrgUtil.isOrgUser(primaryContact)) {

			errors.add("orgNameErr", new ActionMessage("zc.error.primaryconterr"));
		}
        
        return errors;
    }

}
