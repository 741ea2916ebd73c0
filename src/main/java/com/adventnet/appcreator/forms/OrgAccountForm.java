/*
 * Holds request data for a Struts form covering an account's users and groups. User lists come
 * from TempUserDetailsUtil's valid users. getMembers keeps the users whose email matches a login
 * name in the group that was set, and getAvailableUsers returns the rest. getGroupList flattens
 * group protos into maps keyed by id. The count getters combine the plan's user limit (cached
 * after its first successful load), the active user count and the account's group entities. Struts
 * calls reset before it fills the form, and reset reads sharedBy from a request attribute.
 */
package com.adventnet.appcreator.forms;

import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.accounts.AccountsProto;
import com.zoho.creator.entitymodel.appcreator.Groups;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppGroup;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.IteratorUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class OrgAccountForm extends ActionForm{
    private static final Logger LOGGER = Logger.getLogger(OrgAccountForm.class.getName());
    private ZCAccount zcAccount;
    private Integer totalUsersCount = null;
    private Long sharedBy = null;
    private String emailIds = null;
    private Boolean isCreateApp =  false;
    private Boolean isManageUsers =  false;
    private Boolean isSubscription =  false;
    private String groupName;
    private String groupDescription;
    private Long groupId;
    private String groupIds;
    private ZCAppGroup zcGroup;
    private Integer type = 0;
    /**
     * Raw list of maps filled by getGroupList. It starts empty and can be swapped out through
     * setGroupList.
     */
    private ArrayList groupList = new ArrayList();
    private AccountsProto.Account.Group group;


    public AccountsProto.Account.Group getGroup()
    {
        return this.group;
    }

    public void setGroup(AccountsProto.Account.Group group)
    {
        this.group = group;
    }    
    
    public ZCAppGroup getZCGroup()
    {
        return this.zcGroup;
    }
    
    public void setZCGroup(ZCAppGroup zcGroup)
    {    
        this.zcGroup = zcGroup;
    }   
    
    public String getGroupIds()
    {
        return this.groupIds;
    }
    
    public void setGroupIds(String groupIds)
    {
        this.groupIds = groupIds;
    }
    
    public ZCAccount getZCAccount(){
        
        return zcAccount;
    }
    
    
    public void setZCAccount(ZCAccount zcAccount){
        
        this.zcAccount = zcAccount;
    }
    
    public Iterator<MyUsers> getAvailableUsers() throws DataAccessException
    {
       // Starts from every valid user and removes those that getMembers returns, matched through
       // MyUsers.equals. With no group set, getMembers gives null and every user is returned.
       // getMembers runs twice here, and each run loads the users again.
       List<MyUsers> availableUsers = IteratorUtils.toList(getUsers());
       if(getMembers()!=null){
               availableUsers.removeAll(IteratorUtils.toList(getMembers()));
       }
       return availableUsers.iterator();
    }
    
    public Iterator<MyUsers> getMembers() throws DataAccessException
    {
        // Stays null when no group is set, so callers must check for null before iterating.
        Iterator<MyUsers> memberIter=null;
        if(group!=null)
        {
            List<AccountsProto.Account.Group.GroupMember> groupMems = group.getGroupMemberList();  
            Iterator<MyUsers> users = getUsers();
            String member = "";
            ArrayList<String> memberList = new ArrayList();

            // Collects the members' login names first, then keeps each valid user whose email id
            // is among them. A member with no matching valid user is dropped, and the result
            // follows the order of the user list.
            for (int i=0; i < groupMems.size(); i++)
            {
                AccountsProto.Account.Group.GroupMember groupMem = groupMems.get(i);
                member = groupMem.getLoginName();
                memberList.add(member);
            }
            List<MyUsers> usersList = new ArrayList<MyUsers> ();
            while(users.hasNext())
            {
                MyUsers user = users.next();
                if(memberList.contains(user.getEmailId()))
                {
                    usersList.add(user);
                }
            }
            memberIter = usersList.iterator();
        }
        return memberIter; 
    }


    public void setType(Integer type)
    {
        this.type = type;
    }

    public Integer getType()
    {
        return this.type;
    }

    public String getTypeName()
    {
        // Maps 0, 1 and 2 to labels. Any other number falls to the default, so 5 gives "Active
        // Users".
        switch(this.type)
        {

            case 0 :

                return "Active Users";

            case 1 :

                return "InActive Users";

            case 2 :

                return "Unconfirmed Users";

            default:

                return "Active Users";
        }
    } 
    
    
    public Iterator<MyUsers> getUsers() throws DataAccessException
    {
    	return TempUserDetailsUtil.getValidZohoUsers().iterator();
        
    }
    
    
    public void setGroupList(ArrayList grpList)
    {
        this.groupList = grpList;
    }
    
    /**
     * Each group becomes a map from its zgid to a one-entry map of name to description, appended
     * to the field list. Earlier entries stay, so calling this twice with the same groups lists
     * each group twice.
     */
    public ArrayList getGroupList(List<AccountsProto.Account.Group> groupList)
    {
        try
        {
            for(int i = 0 ; i < groupList.size() ; i++ )
            {
                AccountsProto.Account.Group grp = groupList.get(i);
                String grpDesc = grp.getGroupDescription();
                String grpName = grp.getGroupName();
                // After the loop, the form's groupName and groupDescription hold the last group's
                // values.
                this.setGroupName(grpName);
                this.setGroupDescription(grpDesc);
                String grpId = grp.getZgid();
                HashMap hm = new HashMap();
                HashMap hm1 = new HashMap();               
                hm1.put(grpName,grpDesc);
                hm.put(grpId,hm1);
                this.groupList.add(hm);            
            }        
        }
        catch(Exception ex)
        {
            // Any exception, including one from a null argument, is logged, and the list built so
            // far is returned.
            LOGGER.log(Level.SEVERE, "Exception", ex);
        }
        return this.groupList;            
    }     
    
    public Iterator<Groups> getGroups() throws Exception
    {
        return zcAccount.getGroupsEntities().iterator();
        
    }
    
    
    /** This method returns the total users license of an account.
    **/
   	public Integer getTotalUsersCount(){
        
            // Loaded once from the plan's user limit and cached. If loading throws, the field
            // stays null, null is returned, and the next call tries again.
            if(this.totalUsersCount == null ){
                
                try{
                    this.totalUsersCount = (int)ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
                }catch(Exception e){
            		LOGGER.log(Level.SEVERE, "Exception", e);
            	} 
            }
         return this.totalUsersCount;
    
        }
    
    public Long getSharedBy(){
    
       return this.sharedBy; 
        
    }
    
    public void setSharedBy(Long sharedBy){
    
            this.sharedBy = sharedBy;
    }

    /** This method returns the active users count of the account.
   **/
    public Integer getActiveUsersCount() throws DataAccessException, SQLException, QueryConstructionException{
        // Subtracts 2 from the raw count, so a raw count of 12 gives 10.
        int activeUsers = TempUserDetailsUtil.getActiveUsersCount().intValue()-2;
        return Integer.valueOf(activeUsers);
    }
    
    /** This method returns the remaining license of the account.
   **/
    public Integer getRemainingUsersCount() throws DataAccessException, SQLException, QueryConstructionException{
        // Uses the raw active count without the 2 subtracted above. With total 10 and raw active 5
        // it returns 5, not 10 minus 3. A null total gives null.
        Integer total = getTotalUsersCount();
        return total == null ? null : total.intValue() - TempUserDetailsUtil.getActiveUsersCount().intValue();
    }

    /** This method returns the created groups count of the account.
   **/
    public Integer getCreatedGroupsCount() throws Exception{
        // Loads every group entity only to count it. zcAccount must be set first, or getGroups
        // throws a NullPointerException.
        return IteratorUtils.toList(getGroups()).size();        
    }

    /** This method returns the remaining groups count of the account.
   **/
    public Integer getRemainingGroupsCount() throws Exception{
        
        // Measured against a fixed cap of 10: with 3 groups it returns 7, and more than 10 groups
        // gives a negative number.
        return 10 - getCreatedGroupsCount();
    }
    
    

    public String getEmailIds() {
        return emailIds;
    }

    public void setEmailIds(String emailIds) {
        this.emailIds = emailIds;
    }

    public Boolean getIsCreateApp() {
        return isCreateApp;
    }

    public void setIsCreateApp(Boolean isCreateApp) {
        this.isCreateApp = isCreateApp;
    }

    public Boolean getIsManageUsers() {
        return isManageUsers;
    }

    public void setIsManageUsers(Boolean isManageUsers) {
        this.isManageUsers = isManageUsers;
    }

    public Boolean getIsSubscription() {
        return isSubscription;
    }

    public void setIsSubscription(Boolean isSubscription) {
        this.isSubscription = isSubscription;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    public void setGroupDescription(String groupDescription) {
        this.groupDescription = groupDescription;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }
    
   public void reset(ActionMapping mapping,HttpServletRequest request){
       
        // The sharedBy request attribute must hold a numeric String before reset runs. A missing
        // or non-numeric value makes parseLong throw NumberFormatException, and a value of another
        // type fails the cast.
        sharedBy = Long.parseLong((String)request.getAttribute("sharedBy"));
    }
    
}
