/*
 * Backs the organization account screens for users and groups, carrying the selected account,
 * group and filter values and computing user lists and quota counts on demand. User data comes
 * from TempUserDetailsUtil, the user limit from ZCPlanMeta, and groups from either a protobuf
 * Group or the ZCAccount's group entities. getMembers matches group member login names against
 * user email ids, and getAvailableUsers removes those members from the full list. zcAccount must
 * be set before any group-count method runs.
 */
package com.adventnet.appcreator.forms;

import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.accounts.AccountsProto;
import com.zoho.creator.entitymodel.appcreator.Groups;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCGroup;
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

public class OrgAccountForm extends ActionForm 
  {
	private static final Logger LOGGER = Logger.getLogger(OrgAccountForm.class.getName());
	private ZCAccount zcAccount;
    /**
     * Lazily cached by getTotalUsersCount; stays null until a lookup succeeds.
     */
    private Integer totalUsersCount = null;
	private Long sharedBy = null;
	private String emailIds = null;
	private Boolean isCreateApp = false;
	private Boolean isManageUsers = false;
	private Boolean isSubscription = false;
	private String groupName;
	private String groupDescription;
	private Long groupId;
	private String groupIds;
	private ZCGroup zcGroup;
	private Integer type = 0;
	/**
	 * Raw list of maps, each keyed by a group's zgid and holding a one-entry map from group name
	 * to description; getGroupList appends without clearing.
	 */
	private ArrayList groupList = new ArrayList();
	private AccountsProto.Account.Group group;

	public AccountsProto.Account.Group getGroup() {
		return group;
	}
	public void setGroup(AccountsProto.Account.Group group) {
		this.group = group;
	}
	public ZCGroup getZCGroup() {
		return zcGroup;
	}
	public void setZCGroup(ZCGroup zcGroup) {
		this.zcGroup = zcGroup;
	}
	public String getGroupIds() {
		return groupIds;
	}
	public void setGroupIds(String groupIds) {
		this.groupIds = groupIds;
	}
	public ZCAccount getZCAccount() {
		return zcAccount;
	}
	public void setZCAccount(ZCAccount zcAccount) {
		this.zcAccount = zcAccount;
	}
	/**
	 * Drops everyone getMembers returns, matched by MyUsers equals; with no group set, getMembers
	 * yields null and every valid user is returned.
	 */
	public Iterator<MyUsers> getAvailableUsers() throws DataAccessException{
		List<MyUsers> availableUsers = IteratorUtils.toList(getUsers());
		
		if(this.getMembers() != null){
		availableUsers.removeAll(IteratorUtils.toList(this.getMembers()));
		}
		return availableUsers.iterator();
	}

	/**
	 * Returns null, not an empty iterator, when no protobuf group is set, so callers must check
	 * for it as getAvailableUsers does.
	 */
	public Iterator<MyUsers> getMembers()throws DataAccessException {
		Iterator<MyUsers> memberIter = null;
		if(group != null){
			 List<AccountsProto.Account.Group.GroupMember> groupMems = group.getGroupMemberList();
			Iterator<MyUsers> users = getUsers();
			String member = "";
			ArrayList<String> memberList = new ArrayList<String>();
			for(int i=0; i < groupMems.size();i++){
				AccountsProto.Account.Group.GroupMember groupMem = groupMems.get(i);
				member = groupMem.getLoginName();
				memberList.add(member);
			}
			// Keep only the users whose email id matches a group member's login name
			List<MyUsers> usersList = new ArrayList<MyUsers>();
			while(users.hasNext()){
				MyUsers user = users.next();
				// Matching is an exact, case-sensitive String comparison, and contains scans the
				// whole list, so cost grows as users times members.
				if(memberList.contains(user.getEmailId())){
					usersList.add(user);
				}
			}
			memberIter = usersList.iterator();
		}
		return memberIter;
	}
	
	public void setType(Integer type) {
		this.type = type;
	}
	public Integer getType() {
		return type;
	}
	
	/**
	 * Values other than 0, 1 and 2 fall back to "Active Users"; a null type makes the switch throw
	 * NullPointerException on unboxing.
	 */
	public String getTypeName(){
		switch(type){
	         case 0 : return "Active Users";
	         case 1 : return "InActive Users";
	         case 2 : return "Unconfirmed Users";
	         default : return "Active Users";
	    }
	}
	public Iterator<MyUsers> getUsers() throws DataAccessException {
        return TempUserDetailsUtil.getValidZohoUsers().iterator();
    }
    public void setGroupList(ArrayList grpList){
    	this.groupList = grpList;
    }
    /**
     * Mutates state: a group with zgid g1, name Sales and description Team appends
     * {g1={Sales=Team}}, and calling twice lists every group twice. groupName and groupDescription
     * end up holding the last group's values; any exception is logged and the partly filled list
     * returned.
     */
    public ArrayList getGroupList(List<AccountsProto.Account.Group> groupList){
       try{
        for(int i=0 ;i <groupList.size(); i++){
        	AccountsProto.Account.Group grp = groupList.get(i);
        	String grpDesc = grp.getGroupDescription();
        	String grpName = grp.getGroupName();
        	setGroupName(grpName);
        	setGroupDescription(grpDesc);
        	String grpId = grp.getZgid();
        	HashMap hm = new HashMap();
            HashMap hm1 = new HashMap();
            hm1.put(grpName, grpDesc);
            hm.put(grpId, hm1);
            this.groupList.add(hm);
        	
        }}catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception", ex);
   	     } 
       return this.groupList;
    }
    
    public Iterator<Groups> getGroups() throws Exception {
       return this.zcAccount.getGroupsEntities().iterator();
     }
    
    public Integer getTotalUsersCount() {
        // On failure the exception is logged and the count stays null, so this call returns null
        // and the next one retries.
        if (totalUsersCount == null) {
            try {
                totalUsersCount = (int) ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
            } catch (Exception e) {
            	LOGGER.log(Level.SEVERE, "Exception", e);
            }
        }
        return totalUsersCount;
    }
    
	public Long getSharedBy() {
		return sharedBy;
	}
	public void setSharedBy(Long sharedBy) {
		this.sharedBy = sharedBy;
	}
    
	public Integer getActiveUsersCount() throws DataAccessException, SQLException, QueryConstructionException{
		// Subtracts a fixed two from the utility's count, so 12 active users are reported as 10.
		return TempUserDetailsUtil.getActiveUsersCount().intValue() - 2;
	}
    
	public Integer getRemainingUsersCount() throws DataAccessException, SQLException, QueryConstructionException {
		// Uses the unadjusted active count, so a limit of 25 with 12 active users gives 13; a null
		// total makes intValue throw NullPointerException.
		return getTotalUsersCount().intValue() - TempUserDetailsUtil.getActiveUsersCount().intValue();
	}

	public Integer getCreatedGroupsCount() throws Exception{
		return (IteratorUtils.toList(this.getGroups())).size();
	}
	
	public Integer getRemainingGroupsCount() throws Exception{
		// Counts against a fixed cap of ten, so 3 groups leave 7, and more than ten gives a
		// negative result.
		return 10 - this.getCreatedGroupsCount().intValue();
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
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		// Struts calls reset before populating the form; the sharedBy attribute must be a decimal
		// String, since a missing one makes parseLong throw NumberFormatException. Other fields
		// keep their previous values.
		this.sharedBy = Long.parseLong((String)request.getAttribute("sharedBy"));
	}
  }
